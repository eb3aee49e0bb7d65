/*
 * A package part whose content is written as XML from getSource.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import javax.xml.transform.Source;

/**
 * XMLとして出力される部品。
 */
public interface OOXMLFile extends OOXMLPart {
	
	public Source getSource();

}
