/*
 * Numbering settings for items at one depth: the number style (normal or roman), the starting
 * number, and optional prefix and suffix strings.
 */
package com.belnonex.xml.xbrl.app.report.model;

public class ItemNumberInfo {

    public static final int NUMBER_TYPE_NORMAL = 0;
    public static final int NUMBER_TYPE_ROMAN = 1;

    private int depth = 0;
    private int startNumber = 1;
    private int numberType = NUMBER_TYPE_NORMAL;
    private String prefix = null;
    private String suffix = null;

    /**
     * Both shorter constructors delegate to the five-argument one, so every instance starts from
     * its arguments rather than the field initializers. Here that gives depth 0, normal numbering,
     * start 1 and no prefix or suffix.
     */
    public ItemNumberInfo(){
        this(0, NUMBER_TYPE_NORMAL, 1, null, null);
    }

    /**
     * Fills in start number 1 with null prefix and suffix, so depth 2 with NUMBER_TYPE_ROMAN
     * starts at 1 with no decoration.
     */
    public ItemNumberInfo(int depth, int numberType){
        this(depth, numberType, 1, null, null);
    }

    /**
     * No value is checked: numberType may be any int, not only the two constants, and startNumber
     * may be zero or negative.
     */
    public ItemNumberInfo(int depth, int numberType, int startNumber, String prefix, String suffix){
        this.depth = depth;
        this.numberType = numberType;
        this.startNumber = startNumber;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public int getDepth() {
        return depth;
    }
    public void setDepth(int depth) {
        this.depth = depth;
    }
    public int getNumberType() {
        return numberType;
    }
    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }
    public String getPrefix() {
        return prefix;
    }
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    public int getStartNumber() {
        return startNumber;
    }
    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
