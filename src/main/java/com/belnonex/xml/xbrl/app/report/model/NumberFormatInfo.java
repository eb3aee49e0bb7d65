/*
 * Named number format for one item kind, made of a pattern, a scale string and a flag for using
 * decimals as the scale. A new instance is the monetary type named "monetary" with pattern "#,###"
 * and scale "0".
 */
package com.belnonex.xml.xbrl.app.report.model;

public class NumberFormatInfo {

    public static final int ITEM_TYPE_MONETARY = 0;
    public static final int ITEM_TYPE_SHARES = 1;
    public static final int ITEM_TYPE_PURE = 2;
    public static final int ITEM_TYPE_DECIMAL = 3;
    public static final int ITEM_TYPE_OTHER = 4;

    private int itemType = ITEM_TYPE_MONETARY;
    /**
     * Kept as a string; nothing here parses or checks it.
     */
    private String scale = "0";
    private String name = "monetary";
    private String pattern = "#,###";
    private boolean useDecimalsAsScale = false;

    public int getItemType() {
        return itemType;
    }

    /**
     * Not range-checked against the five ITEM_TYPE constants, and not tied to name, so changing
     * one does not update the other.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public boolean isUseDecimalsAsScale() {
        return useDecimalsAsScale;
    }

    public void setUseDecimalsAsScale(boolean useDecimalsAsScale) {
        this.useDecimalsAsScale = useDecimalsAsScale;
    }
}
