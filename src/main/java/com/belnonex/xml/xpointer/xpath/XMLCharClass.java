package com.belnonex.xml.xpointer.xpath;

/**
 * Character classes of XML 1.0 (Appendix B; letters and combining characters by the name
 * character ranges of the fifth edition).
 */
public final class XMLCharClass {

    private XMLCharClass() {
    }

    /** S: #x20, #x9, #xD, #xA */
    public static boolean isWhiteSpace(char c) {
        return c == 0x20 || c == 0x9 || c == 0xD || c == 0xA;
    }

    public static boolean isLetter(char c) {
        return isBaseChar(c) || isIdeographic(c);
    }

    public static boolean isBaseChar(char c) {
        if (isIdeographic(c)) {
            return false;
        }
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
            || (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6)
            || (c >= 0xF8 && c <= 0x2FF) || (c >= 0x370 && c <= 0x37D)
            || (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D)
            || (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF)
            || (c >= 0x3001 && c <= 0xD7FF) || (c >= 0xF900 && c <= 0xFDCF)
            || (c >= 0xFDF0 && c <= 0xFFFD);
    }

    public static boolean isIdeographic(char c) {
        return (c >= 0x4E00 && c <= 0x9FA5) || c == 0x3007 || (c >= 0x3021 && c <= 0x3029);
    }

    public static boolean isCombiningChar(char c) {
        if ((c >= 0x300 && c <= 0x36F) || (c >= 0x203F && c <= 0x2040)) {
            return true;
        }
        int type = Character.getType(c);
        return type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK
            || type == Character.ENCLOSING_MARK;
    }

    public static boolean isDigit(char c) {
        return Character.isDigit(c);
    }

    public static boolean isExtender(char c) {
        return c == 0xB7 || c == 0x2D0 || c == 0x2D1 || c == 0x387 || c == 0x640 || c == 0xE46
            || c == 0xEC6 || c == 0x3005 || (c >= 0x3031 && c <= 0x3035)
            || (c >= 0x309D && c <= 0x309E) || (c >= 0x30FC && c <= 0x30FE);
    }

    /** NCNameChar: Letter | Digit | '.' | '-' | '_' | CombiningChar | Extender */
    public static boolean isNCNameChar(char c) {
        return isLetter(c) || isDigit(c) || c == '.' || c == '-' || c == '_'
            || isCombiningChar(c) || isExtender(c);
    }
}
