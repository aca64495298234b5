// Stand-in for DiscreteScrollView's DSVOrientation: the scroll axis.
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL, VERTICAL
}
