/*
 * Turns a system identifier into a URI string: it is used as given if it parses as a valid URI,
 * otherwise it is treated as a local file path, made absolute and given a file scheme; null is
 * returned when neither attempt succeeds.
 */
package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xbase.resolver.XMLBaseResolver;
import com.belnonex.xml.xbase.resolver.helper.URI;

import java.io.File;

final public class PathFormConvert {

	public final static String systemidToURI( String systemid ) {
		if (null == systemid || 0 == systemid.length()) {
			return null;
		}
		try {
			XMLBaseResolver.toEscapedUri( systemid );
			URI aUri = new URI( systemid );
			if (aUri.isValid()) {
				return aUri.toString();
			}
		} catch (Exception e) { /*Just lose.*/ }
		String fileUri, absolutePath = new File( systemid ).getAbsolutePath();
		if ('\\' == File.separatorChar) {
//			Can't handle as relative URI. We doesn't have base URI here.
			String fileHead =  ( hasDriveLetter( absolutePath )) ? "file:///": "file:";
			fileUri = fileHead + absolutePath.replace( File.separatorChar, '/' );
			try {
				String escaped = XMLBaseResolver.toEscapedUri( fileUri );
				URI aUri = new URI( escaped );
				if (aUri.isValid()) {
					return aUri.toString();
				}
			} catch (Exception e) { /*Just lose.*/ }
		} else {
//			Can't handle as relative URI. We doesn't have base URI here.
			try {
				String escaped = XMLBaseResolver.toEscapedUri( "file:" + absolutePath );
				URI aUri = new URI( escaped );
				if (aUri.isValid()) {
					return aUri.toString();
				}
			} catch (Exception e) { /*Just lose.*/ }		
		}
		return null;
	}

	/**
	 * True only for strings of three or more characters that begin with an ASCII letter followed
	 * by a colon, such as "C:\".
	 */
	final private static boolean hasDriveLetter( String file ) {
		if ( file.length() >= 3 ) {
			char tmp = file.charAt( 0 );
			return (( tmp >= 'a' && tmp <= 'z' ) || ( tmp >= 'A' && tmp <= 'Z' )) &&
								':' == file.charAt( 1 );
		}
		return false;
	}
}
