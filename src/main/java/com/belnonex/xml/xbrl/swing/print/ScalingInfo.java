/*
 * Holds one of three scaling modes and a percentage scale, defaulting to manual at 100; the
 * scaling dialog reads and fills these fields.
 */
package com.belnonex.xml.xbrl.swing.print;

public class ScalingInfo
{
    public static final int MODE_MANUAL = 0;
    public static final int MODE_ONE_PAGE = 1;
    public static final int MODE_PAGE_WIDTH = 2;

    private int scale = 100;
    private int scalingMode = MODE_MANUAL;

    public int getScale()
    {
        return scale;
    }

    public int getScalingMode()
    {
        return scalingMode;
    }

    public void setScale(int scale)
    {
        this.scale = scale;
    }

    public void setScalingMode(int scalingMode)
    {
        this.scalingMode = scalingMode;
    }
}
