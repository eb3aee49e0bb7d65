package com.belnonex.xml.parser.lex;

public final class FiXmlCType {
    static final String MergedPrimary = "";
    static final String MergedSecondary = "";
    static final byte[] pageIndex = new byte[514];
    static final byte[] charFlags = new byte[2880];
    private static final char[] spaceTable = {0x2600, 0x0, 0x1};

    //  Unpacks the packed char tables into little-endian byte arrays
    static {
        int i, j;

        String o = MergedSecondary;
        for (j = o.length(), i = 0; i < j; i++) {
            char ch = o.charAt(i);
            pageIndex[i * 2] = (byte) (0xFF & ch);
            pageIndex[i * 2 + 1] = (byte) (0xFF & (ch >>> 8));
        }

        String s = MergedPrimary;
        for (j = s.length(), i = 0; i < j; i++) {
            char ch = s.charAt(i);
            charFlags[i * 2] = (byte) (0xFF & ch);
            charFlags[i * 2 + 1] = (byte) (0xFF & (ch >>> 8));
        }

    }

    private FiXmlCType() { }

    //  Validates the specified ASCII character as a digit
    static boolean isAsciiDigit(int ch) {
        return ch >= '0' && ch <= '9';
    }

    //  Validates the specified ASCII character as a letter
    static boolean isAsciiAlpha(int ch) {
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }

    //  Validates the specified code point as a valid UCS-4 character
    //      (surrogate code points are rejected)
    static boolean isUcs4Char(int ch) {
        return ((ch >= 0x0000 && ch < 0xD800) || (ch >= 0xE000 && ch < 0x10000)) && (((charFlags[pageIndex[ch >>> 7] << 6 | (ch >> 1) & 0x3F] >>> ((ch & 0x1) << 2)) & 0x8) != 0)
                || (ch >= 0x10000 && ch <= 0x10FFFF);
    }

    //  Validates the specified character as a valid space character.
    public static boolean isSpace(int ch) {
        return ch < 0x30 && (((spaceTable[ch >>> 4]) >>> (ch & 0xf)) & 1) != 0;
    }

    //  Validates the specified character as a valid name character
    public static boolean isNameChar(int ch) {
        return ch < 0x10000 && (((charFlags[pageIndex[ch >>> 7] << 6 | (ch >> 1) & 0x3F] >>> ((ch & 0x1) << 2)) & 0x4) != 0);
    }

    //  Validates the specified character as a valid name-start character
    public static boolean isNameStartChar(int ch) {
        return ch < 0x10000 && (((charFlags[pageIndex[ch >>> 7] << 6 | (ch >> 1) & 0x3F] >>> ((ch & 0x1) << 2)) & 0x2) != 0 || ch == '_' || ch == ':');
    }

    //  Validates the specified character as a valid version number character
    static boolean isVersionNumChar(int ch) {
        return isAsciiDigit(ch) || isAsciiAlpha(ch)
                || ch == '.' || ch == '-' || ch == '_' || ch == ':';
    }

    //  Validates the specified character as a valid encoding name character
    static boolean isEncNameChar(int ch) {
        return isAsciiDigit(ch) || isAsciiAlpha(ch)
                || ch == '.' || ch == '-' || ch == '_';
    }

    //  Validates the specified ASCII character as a hexadecimal digit
    static boolean isAsciiXDigit(int ch) {
        return isAsciiDigit(ch)
                || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
    }
}
