/*
 * Classifies linkbase anchors and resources as generic labels, generic references or concepts, and
 * reports their namespace URI and local name by delegating to LinkbaseUtils. The label and
 * reference checks go through the private isElement helpers, which require both the local name and
 * the namespace to match. The concept check first narrows an anchor to an element declaration with
 * getElementDecl.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.util;

import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public abstract class GNLUtils {
	public static final String GENERIC_LINK_NS_URI = "http://xbrl.org/2008/generic";
	public static final String GENERIC_LABEL_NS_URI = "http://xbrl.org/2008/label";
	public static final String GENERIC_REFERENCE_NS_URI = "http://xbrl.org/2008/reference";	
	
	public static final String GENERIC_LABEL_ARCROLE = "http://xbrl.org/arcrole/2008/element-label";
	public static final String GENERIC_REFERENCE_ARCROLE = "http://xbrl.org/arcrole/2008/element-reference";
	
	public static final String GENERIC_LABEL_ROLE = "http://www.xbrl.org/2008/role/label";
	public static final String GENERIC_REFERENCE_ROLE = "http://www.xbrl.org/2008/role/reference";
	

	public static final boolean isLabel(Anchor anchor){
		return isElement(anchor, GENERIC_LABEL_NS_URI, "label");
	}

	public static final boolean isReference(Anchor anchor){
		return isElement(anchor, GENERIC_REFERENCE_NS_URI, "reference");
	}
	
	public static final boolean isLabel(Resource res){
		return isElement(res, GENERIC_LABEL_NS_URI, "label");
	}
	public static final boolean isReference(Resource res){
		return isElement(res, GENERIC_REFERENCE_NS_URI, "reference");
	}
	
	/**
	 * Any anchor that is not an element declaration gives false here, because getElementDecl
	 * returns null for it.
	 */
	public static final boolean isConcept(Anchor anchor){
		ElementDecl decl =  getElementDecl(anchor);
		
		if(decl != null){
			return decl.isItemDecl() || decl.isTupleDecl();
		} else {
			return false;
		}
	}
	
	public static final String getNamespaceURI(Anchor anchor){
		return LinkbaseUtils.getAnchorNamespace(anchor);
	}
	public static final String getLocalName(Anchor anchor){
		return LinkbaseUtils.getAnchorName(anchor);
	}
	
	public static final String getNamespaceURI(Resource res){
		return LinkbaseUtils.getResourceNamespace(res);
	}
	public static final String getLocalName(Resource res){
		return LinkbaseUtils.getResourceName(res);
	}

	
	/**
	 * Callers get null for every other anchor type, so the result must be checked before use.
	 */
	public static final ElementDecl getElementDecl(Anchor anchor){
		// anchor type 1 denotes an element declaration
		if(anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL){
			return (ElementDecl) anchor;
		} else {
			return null;
		}
	}
	
	
	/**
	 * Calling equals on the fixed arguments means a null name or namespace from the anchor gives
	 * false instead of throwing.
	 */
	private static final boolean isElement(Anchor anchor, String NS, String localName){
		String ns = getNamespaceURI(anchor);
		
		return localName.equals(getLocalName(anchor)) && NS.equals(ns);
	}
	
	/**
	 * A resource named label in the generic reference namespace gives false, because the name and
	 * the namespace must both match.
	 */
	private static final boolean isElement(Resource res, String NS, String localName){
		String ns = getNamespaceURI(res);
		
		return localName.equals(getLocalName(res)) && NS.equals(ns);
	}
	
}
