package com.belnonex.xml.xbrl.xwand.util;

public final class XMLCharCheckUtils {

    static final String pageTableSource = com.belnonex.xml.parser.lex.FiXmlCType.MergedPrimary;
    static final String charTableSource = com.belnonex.xml.parser.lex.FiXmlCType.MergedSecondary;

    static final byte[] pageTable = new byte[514];
    static final byte[] charTable = new byte[2880];

    // Unpack each source char into two bytes, low byte first
    static {
	for (int c = 0; c < pageTableSource.length(); c++) {
	    char ch = pageTableSource.charAt(c);
	    pageTable[c*2] = (byte)(0xff & ch);
	    pageTable[c*2+1] = (byte)(0xff & (ch>>>8));
	}
	for (int c = 0; c < charTableSource.length(); c++) {
	    char ch = charTableSource.charAt(c);
	    charTable[c*2] = (byte)(0xff & ch);
	    charTable[c*2+1] = (byte)(0xff & (ch>>>8));
	}
    }

    // Two-level lookup: the page table selects a 64-byte block, each byte holds flags for two chars
    public static final boolean isNameChar(int c) {
	return c < 0x10000
		&& ((charTable[
			pageTable[c>>>7]<<6
				| ((c>>1) & 0x3f)
			   ] >>> ((c&1)<<2))
		    & 0x04) != 0;
    }

    public static final boolean isNameStartChar(int c) {
	return c < 0x10000
		&& (((charTable[
			pageTable[c>>>7]<<6
				| ((c>>1) & 0x3f)
			   ] >>> ((c&1)<<2))
		    & 0x02) != 0
			|| c == 0x5f || c == 0x3a);
    }

}
