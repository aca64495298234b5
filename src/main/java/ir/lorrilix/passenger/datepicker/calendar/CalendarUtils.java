package ir.lorrilix.passenger.datepicker.calendar;

/**
 * Persian (Jalali) calendar arithmetic: the 33-year-cycle rule with the historical break years.
 * Valid for Persian years -61 to 3177.
 */
public class CalendarUtils {

    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    public static boolean isLeapYear(int year) {
        return leapIndex(year) == 0;
    }

    /**
     * The day of March (Gregorian year year + 621) on which the Persian year starts.
     */
    static int getNowruzMarchDay(int year) {
        int gy = year + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        for (int i = 1; i < BREAKS.length; i++) {
            int jump = BREAKS[i] - jp;
            if (year < BREAKS[i])
                break;
            leapJ += jump / 33 * 8 + jump % 33 / 4;
            jp = BREAKS[i];
        }
        int n = year - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jumpOf(year) % 33 == 4 && jumpOf(year) - n == 4)
            leapJ++;
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        return 20 + leapJ - leapG;
    }

    /**
     * Position of the year in its 4-year run; 0 marks a leap year.
     */
    private static int leapIndex(int year) {
        int jp = BREAKS[0];
        for (int i = 1; i < BREAKS.length && year >= BREAKS[i]; i++) {
            jp = BREAKS[i];
        }
        int jump = jumpOf(year);
        int n = year - jp;
        if (jump - n < 6)
            n = n - jump + (jump + 4) / 33 * 33;
        int leap = ((n + 1) % 33 - 1) % 4;
        return leap == -1 ? 4 : leap;
    }

    /**
     * Length of the break interval that holds the year.
     */
    private static int jumpOf(int year) {
        int jp = BREAKS[0];
        for (int i = 1; i < BREAKS.length; i++) {
            if (year < BREAKS[i])
                return BREAKS[i] - jp;
            jp = BREAKS[i];
        }
        return 0;
    }
}
