/*
 * Compares two strings through the wrapped comparator after inverting the case of each character,
 * so upper- and lower-case forms trade places in the resulting order.
 */
package com.belnonex.xml.xslt.util;

/**
 * 大文字小文字を入れ替えて比較するクラスです。
 */
class SwapCaseComparator implements Comparator {
    private Comparator cmp;
    /**
     * 比較クラスを指定してインスタンスを作成します。
     * @param   cmp 比較クラス
     */
    SwapCaseComparator(Comparator cmp) {
	this.cmp = cmp;
    }
    /**
     * 文字列の大文字小文字を入れ替えて比較します。
     */
    public int compare(Object o1, Object o2) { 
	return cmp.compare(swapCase((String)o1), swapCase((String)o2));
    }
    
    /**
     * 文字列の大文字小文字を入れ替える。
     */
    private String swapCase(String s) {
	char chars[] = new char[s.length()];
	s.getChars(0, chars.length, chars, 0);
	for(int i = 0; i < chars.length; i++) {
	    chars[i] = swapCase(chars[i]);
	}
	return new String(chars);
    }
    
    /**
     * 文字の大文字小文字を入れ替える。
     */
    char swapCase(char c) {
	// Example: 'a' becomes 'A'; for 'A' upper-casing changes nothing, so it is lower-cased to 'a';
	// digits come back unchanged.
	char d = Character.toUpperCase(c);
	if(c != d) return d;
	return Character.toLowerCase(c);
    }
}
