/*
 * The common base of package parts, exposing only the part's name.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

/**
 * OOXMLパッケージ内の部品。部品名は先頭にスラッシュを付けない。
 */
public interface OOXMLPart {
	
	public String getPartName();

}
