package ir.lorrilix.passenger.datepicker.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A Persian (Jalali) date. The month is 0-based (0 = Farvardin), the day 1-based. A new model
 * holds today's date, or that of the Gregorian calendar it is given.
 */
public class CalendarModel {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private int year;
    private int month;
    private int day;

    public CalendarModel() {
        this(Calendar.getInstance());
    }

    /**
     * The Persian date of the given (Gregorian) calendar's day.
     */
    public CalendarModel(Calendar date) {
        long today = utcDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        year = date.get(Calendar.YEAR) - 621;
        long nowruz = utcDay(year + 621, Calendar.MARCH, CalendarUtils.getNowruzMarchDay(year));
        if (today < nowruz) {
            year--;
            nowruz = utcDay(year + 621, Calendar.MARCH, CalendarUtils.getNowruzMarchDay(year));
        }
        int k = (int) (today - nowruz);
        if (k < 186) {
            month = k / 31;
            day = k % 31 + 1;
        } else {
            month = 6 + (k - 186) / 30;
            day = (k - 186) % 30 + 1;
        }
    }

    private static long utcDay(int gy, int gm, int gd) {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(gy, gm, gd);
        return c.getTimeInMillis() / DAY_MILLIS;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
