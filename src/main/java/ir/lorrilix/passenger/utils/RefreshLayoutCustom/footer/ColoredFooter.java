package ir.lorrilix.passenger.utils.RefreshLayoutCustom.footer;

import android.content.Context;

import ir.lorrilix.passenger.utils.RefreshLayoutCustom.header.ColoredHeader;

/**
 * The strip shown below the list while it is pulled up or loading more; it looks like the header.
 */
public class ColoredFooter extends ColoredHeader {

    public ColoredFooter(Context context) {
        super(context);
    }
}
