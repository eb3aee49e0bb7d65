/*
 * A package part whose content is kept and returned as raw bytes.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import java.io.InputStream;

/**
 * 読み込んだバイト列のまま保持される部品。
 */
public interface OOXMLNonXMLFile extends OOXMLPart {
	
	public InputStream getInputStream();

}
