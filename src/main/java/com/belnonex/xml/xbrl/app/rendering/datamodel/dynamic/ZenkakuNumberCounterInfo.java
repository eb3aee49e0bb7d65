package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

public class ZenkakuNumberCounterInfo extends CounterInfo {
    public ZenkakuNumberCounterInfo(int level, int initial, String name, boolean increase) {
        super(level, initial, name, increase);
    }

    /**
     * Writes count as full-width decimal digits, for example 12 gives "１２" (U+FF11, U+FF12).
     */
    public String getCountString(int count) {
        String digits = String.valueOf(count);
        StringBuffer stringBuffer = new StringBuffer();
        int length = digits.length();
        // maps each ASCII digit to its full-width form (U+FF10..U+FF19)
        for (int index = 0; index < length; index++) {
            stringBuffer.append((char) (65296 + (digits.charAt(index) - '0')));
        }
        return stringBuffer.toString();
    }
}
