/*
 * Starting corner of the curl; ordinals 0, 1 and 2 select CurlCalculator's geometry branches.
 */
package jallavo;

public enum CurlCorner {
    TopRightCorner,
    BottomRightCorner,
    Landscape;

    CurlCorner(){}
}
