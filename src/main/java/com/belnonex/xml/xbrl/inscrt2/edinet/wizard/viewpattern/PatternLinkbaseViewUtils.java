package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.viewpattern;

public class PatternLinkbaseViewUtils {

	
	// http または https で始まらないシステムIDをローカルファイルとみなす。
	public static boolean isLocalFile(String systemID) {
		return !systemID.matches("https?://.*");
	}
	
	
	
}
