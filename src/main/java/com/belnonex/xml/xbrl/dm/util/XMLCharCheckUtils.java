package com.belnonex.xml.xbrl.dm.util;

/**
 * XMLの名前文字(NameChar / NameStartChar)を判定するユーティリティ。
 */
public final class XMLCharCheckUtils {

    /**
     * Character flags are stored as a two-level table covering the
     * characters 0x0000 to 0xFFFF.
     *
     * The page index holds one byte per block of 128 characters
     * (selected by the upper 9 bits of the character). That byte selects
     * a 64-byte block of the flag array.
     *
     * Within a block, each byte holds the flags for two neighbouring
     * characters: the low nibble for the even character and the high
     * nibble for the odd one.
     *
     * Both tables are packed into strings, two bytes per char (low byte
     * first), and unpacked when the class is loaded.
     */
    
    final static String pageIndexData = com.belnonex.xml.parser.lex.FiXmlCType.MergedPrimary; 
    final static String charFlagsData = com.belnonex.xml.parser.lex.FiXmlCType.MergedSecondary; 
    final static byte pageIndex[] = new byte[514]; 
    final static byte charFlags[] = new byte[2880]; 
    
    // Initialize the 'pageIndex' array and 'charFlags' array.
    static {
        final int pageLen = pageIndexData.length();
        for (int i = 0; i < pageLen; ++i) {
            final char c = pageIndexData.charAt(i);
            pageIndex[i*2] = (byte) (c & 0xFF);
            pageIndex[i*2+1] = (byte) ((c >>> 8) & 0xFF);
        }
        final int flagLen = charFlagsData.length();
        for (int i = 0; i < flagLen; ++i) {
            final char c = charFlagsData.charAt(i);
            charFlags[i*2] = (byte) (c & 0xFF);
            charFlags[i*2+1] = (byte) ((c >>> 8) & 0xFF);
        }
    } 

   /**
     * XML NameChar
     * 
     * Bit 2 represents NameChar
     *
     */
public static final boolean isNameChar(int c) {
    return c < 0x10000 && ((charFlags[(pageIndex[c >>> 7] << 6) |
            ((c >> 1) & 0x3f)] >>> ((c & 1) << 2)) & 0x4) != 0;
} 

   /** 
    * XML NameStartChar
    * 
    * Bit 1 represents NameStart
    */
   public static final boolean isNameStartChar(int c) {
      return (c < 0x10000
              && (((charFlags[(pageIndex[c >>> 7] << 6)
                             | ((c >> 1) & 0x3f)]
                   >>> ((c & 1) << 2)) & 0x2) != 0)
              || c == ':' || c == '_');
   } 

}
