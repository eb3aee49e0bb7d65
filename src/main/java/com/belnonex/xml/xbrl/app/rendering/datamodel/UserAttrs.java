/*
 * User attributes, read by namespace URI and local name, or by position below getLength with each
 * position's name parts.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel;

/**
 * ユーザー属性を提供します。
 * 
 * 
 */
public interface UserAttrs {
	String getValue(String nsURI, String localName);

	int getLength();

	String getValue(int index);

	String getNamespaceURI(int index);

	String getLocalName(int index);

	String getPrefix(int index);

	String getQName(int index);
}
