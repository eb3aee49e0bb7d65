/*
 * Represents a definition arc, with no state of its own beyond the generic arc. It reports arc
 * type 3. Its name getters return the superclass value, or the linkbase definitionArc name when
 * the superclass returns null. It also holds a table of the standard definition arcroles together
 * with their cycle settings.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;

public final class DefinitionArcImpl extends ArcImpl implements DefinitionArc {

	private static final long serialVersionUID = 7930762950039927068L;

	/**
	 * Four arcroles give eight entries; the entry at index 2k is a URI and index 2k+1 is its
	 * setting. For example, index 4 is similar-tuples and index 5 is "any".
	 */
	public static final String[] DEFINITION_ARCROLE_STD_DEFINITIONS = {
		// arcroleURI, arcroleCyclesAllowedを交互に列挙
		"http://www.xbrl.org/2003/arcrole/general-special", "undirected",
		"http://www.xbrl.org/2003/arcrole/essence-alias", "undirected",
		"http://www.xbrl.org/2003/arcrole/similar-tuples", "any",
		"http://www.xbrl.org/2003/arcrole/requires-element", "any",
	};

  public DefinitionArcImpl(XLinkDeclInt xldecl){
		super(xldecl);
	}

	/**
	 * @return xbrl.org:definitionArc
	 */
	public short getArcType() {
		return 3;
	}
	
	/**
	 * @return 期待されるコンテント・モデルの拡大名
	 */
	protected String getExpandedName() {
		String expandedName = super.getExpandedName();
		return (expandedName != null) ? expandedName : "{http://www.xbrl.org/2003/linkbase}definitionArc";
	}
	/**
	 * @return 期待される名前空間URI
	 */
	public String getNamespaceURI() {
		String namespaceURI = super.getNamespaceURI();
		return (namespaceURI != null) ? namespaceURI : "http://www.xbrl.org/2003/linkbase";
	}
	/**
	 * @return 期待されるローカル名
	 */
	public String getLocalName() {
		String localName = super.getLocalName();
		return (localName != null) ? localName : "definitionArc";
	}
}
