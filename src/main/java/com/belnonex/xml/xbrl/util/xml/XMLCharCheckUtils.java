/*
 * Classifies characters by code point for XML lexing. The character, content, name and letter
 * tests read a 4-bit property entry per UTF-16 code unit from a two-level table. That table is
 * unpacked at class load from two strings held in FiXmlCType. The space and public-ID tests read
 * 16-bit masks from tables there, and the ASCII, version-number, encoding-name and hex tests are
 * plain range checks. All state is built once in the static initializer and only read afterwards.
 */
package com.belnonex.xml.xbrl.util.xml;

public final class XMLCharCheckUtils {

    /**
     * Constants.
     * Two-level lookup table: blockIndex maps each block of 128 characters
     * to a row of 64 bytes in charProperties; each byte holds the 4-bit
     * property flags of two characters.
     */
    static final byte[] blockIndex =
        new byte[514];

    /**
     * 2880 bytes form 45 rows of 64 bytes; each row covers 128 characters, two per byte.
     */
    static final byte[] charProperties =
        new byte[2880];

    /**
     * Each char is a 16-bit mask for 16 consecutive code points below 128, so eight entries are
     * indexed.
     */
    private static final char[] pubidCharBits = com.belnonex.xml.parser.lex.FiXmlCType.pubidTable;

    /**
     * Indexed like pubidCharBits, for code points below 0x30.
     */
    static final char[] spaceBits = com.belnonex.xml.parser.lex.FiXmlCType.spaceTable;


    /**
     * Static constructor.
     * Initialize the blockIndex and charProperties arrays
     */
    static{

        final String blockIndexChar = com.belnonex.xml.parser.lex.FiXmlCType.MergedPrimary;


        // Each char of the packed string carries two bytes, so the byte count is twice its length.
        int blockSize = blockIndexChar.length() << 1;

        for (int i = 0 ; i < blockSize ; i++)
        {
            char c =
                blockIndexChar.charAt(i >> 1);

            // Even positions take the low byte and odd positions the high byte; a char 0x1234
            // would unpack as 0x34 then 0x12.
            if ((i % 2) == 0) {
                c = (char)(0xFF & c);
            }
            else{
                c = (char)(0xFF & (c >>> 8));
            }

            // The string must hold at most 257 chars for the 514-byte array, or class
            // initialization fails with ArrayIndexOutOfBoundsException.
            blockIndex[i] = (byte)c;

        }


        final String charPropertiesChar = com.belnonex.xml.parser.lex.FiXmlCType.MergedSecondary;


        int charPropertiesSize= charPropertiesChar.length() << 1;

        for (int i = 0 ; i < charPropertiesSize ; i++)
        {
            char c =
                charPropertiesChar.charAt(i >> 1);

            if ((i % 2) == 0) {
                c = (char)(0xFF & c);
            }
            else{
                c = (char)(0xFF & (c >>> 8));
            }

            // Same unpacking; the string must hold at most 1440 chars for 2880 bytes.
            charProperties[i] = (byte)c;

        }

    }


    /**
     * Tells if the character is an ASCII digit.
     * @param c the character to be checked.
     */
    public static final boolean isAsciiDigit(int c){
        return c >= 0x0030 && c <=  0x0039;
    }//isAsciiDigit(int):boolean

    public static final boolean isAsciiUpperCase(int c){
            return c >= 0x0041 && c <=  0x005A;
    }//isAsciiUpperCase(int):boolean

    public static final boolean isAsciiLowerCase(int c){
            return c >= 0x0061 && c <=  0x007A;
    }//isAsciiLowerCase(int):boolean

    public static final boolean isAsciiAlpha(int c){
            return (c >= 0x0061 && c <=  0x007A)||
                      (c >= 0x0041 && c <=  0x005A);
    }//isAsciiAlpha(int):boolean

    public static final boolean isChar(int c){

                // Block number c>>>7 picks a row, and (c>>1)&0x3f picks the byte within it; OR
                // works as addition because the row start is a multiple of 64. Odd c takes the
                // high nibble. For c=0x41 this is byte 32 of row blockIndex[0], high nibble, bit
                // 0x8. Code points from 0x10000 up return false, and a negative c passes the bound
                // and indexes past the table.
                return c < 0x10000 &&
                ((charProperties[
                (blockIndex[
                (
                        c >>> 7)] << 6)| ((c >> 1) & 0x3f)] >>> ((c &0x01)<<2)) & 0x8)!=0;

    }//isChar(int):boolean


    public static final boolean isContentChar(int c){
        // Same lookup as isChar, testing bit 0x1 of the nibble.
        return c < 0x10000 &&
        ((charProperties[
        (blockIndex[
        (
                c >>> 7)] << 6)| ((c >> 1) & 0x3f)] >>> ((c &0x01)<<2)) & 0x1)!=0;

    }//isContentChar(int):boolean


    public static final boolean isUcs4Char(int c){
        // Rejects the range 0xD800-0xDFFF and negatives without a lookup. It accepts every code
        // point from 0x10000 to 0x10FFFF without consulting the table.
        return   (((c >= 0 && c <    0xD800 ) ||
           ( c >= 0xE000 && c <    0x10000)) &&
           ((charProperties[
            (blockIndex[
            (
                c >>> 7)] << 6)| ((c >> 1) & 0x3f)
            ] >>> ((c &0x01)<<2)) & 0x8)!=0) ||
            (c >= 0x10000 && c <= 0x10FFFF);


    }//isUcs4Char(int):boolean

    public static final boolean isSpace(int c){
        // c>>>4 selects mask 0, 1 or 2, and c&0xf the bit; for c=0x0A that is bit 10 of mask 0.
        return  c < 0x30 &&
        (((spaceBits[
            (c >>> 4)]) >>>
                (c & 0xf)) & 0x1)!=0;
    }//isSpace(int):boolean


    public static final boolean isNameChar(int c){
        // Same lookup as isChar, testing bit 0x4.
        return c < 65536 &&
        ((charProperties[
            (blockIndex[
                (c >>> 7)] << 6)| ((c >> 1) & 0x3f)
                ] >>> ((c &0x01)<<2)) & 0x4)!=0;

    }//isNameChar(int):boolean


    public static final boolean isNameStartChar(int c){
        // Bit 0x2 of the table, with '_' and ':' accepted outright whatever the table says.
        return c < 65536 &&
       (

           ((charProperties[
            (blockIndex[
            (
                c >>> 7)] << 6)| ((c >> 1) & 0x3f)] >>> ((c &0x01)<<2)) & 0x2)!=0
                ||
                ((c == 0x5F) || (c == 0x3A))
       );
    }//isNameStartChar(int):boolean


    public static final boolean isPubidChar(int c){
        // Bounded to 128 so the index stays within the eight mask entries.
        return c < 128 &&
        (((pubidCharBits[
            (c >>> 4)]) >>>
            (c & 0xf)) & 0x1)!=0;


    }//isPubidChar(int):boolean



    /**
     * Same bit 0x2 as isNameStartChar, but without the '_' and ':' additions.
     */
    public static final boolean isLetter(int c){
        return c < 65536 &&
        ((charProperties[
            (blockIndex[
             (
                c >>> 7)] << 6)| ((c >> 1) & 0x3f)] >>> ((c &0x01)<<2)) & 0x2)!=0;
    }//isLetter(int):boolean



    /**
     * ASCII letters and digits plus '.', '-', '_' and ':'.
     */
    public static final boolean isVersionNumChar(int c){
        return isAsciiDigit(c)
                       || isAsciiAlpha(c)
                       ||  c == 0x002E
                       ||  c == 0x002D
                       ||  c == 0x005F
                       || c == 0x003A;

    }//isVersionNumChar(int):boolean


    /**
     * Like isVersionNumChar but without ':'.
     */
    public static final boolean isEncNameChar(int c){
        return isAsciiDigit(c)
                       || isAsciiAlpha(c)
                       ||  c == 0x002E
                       ||  c == 0x002D
                       ||  c == 0x005F;
    }//isEncNameChar(int):boolean


    /**
     * Digits plus a-f and A-F.
     */
    public static final boolean isAsciiXDigit(int c){

                return  isAsciiDigit(c)
                || ( c >= 0x0061 && c <=  0x0066)
                ||(c >= 0x0041 && c <=  0x0046);
    }//isAsciiXDigit(int):boolean.

}//class XMLCharCheckUtils
