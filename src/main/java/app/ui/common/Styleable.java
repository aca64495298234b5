package app.ui.common;

import ir.qteam.easytaxi.passenger.R;

/**
 * The attribute arrays the app's custom views read by index. BoldTextView: 0 drawableBottom,
 * 1 drawableRight, 2 bold, 3 rtl, 4 drawableLeft, 5 drawableTop. CustomDynamicButton: 0 background,
 * 1 size, 2 progressColor, 3 text, 4 textColor, 5 textSize, 6 isDefault, 7 textBold.
 */
public final class Styleable {
    public static final int[] BoldTextView = R.styleable.BoldTextView;
    public static final int[] CustomDynamicButton = R.styleable.CustomDynamicButton;
}
