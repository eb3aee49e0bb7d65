/*
 * Helpers shared by link-base pointer writers that turn extended-link declarations and arcs into
 * qualified names and attribute strings. User-defined links and arcs supply their own namespace
 * and local name. Built-in ones use the standard linkbase namespace and a local name looked up by
 * type code in XLINK_NAMES or ARC_NAMES. Either way, the pair is passed to the inherited getQName
 * together with the owning document and the namespace table.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class XPWriterLinkBase extends AbstractXPWriter {
	/**
	 * Indexed by XLinkDeclInt.getLinkType(). Index 0 is an empty name and indexes 1 to 6 give
	 * presentationLink through footnoteLink; a code outside 0 to 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected final static String[] XLINK_NAMES = {
		"",
		"presentationLink",
		"calculationLink",
		"definitionLink",
		"labelLink",
		"referenceLink",
		"footnoteLink"
	};
	
	/**
	 * Same layout as XLINK_NAMES but for arc element names, indexed by Arc.getArcType().
	 */
	protected final static String[] ARC_NAMES = {
		"",
		"presentationArc",
		"calculationArc",
		"definitionArc",
		"labelArc",
		"referenceArc",
		"footnoteArc"
	};
	
	protected final String getQName(XLinkDecl decl, NamespaceTable nsTable) {
		String ns = getDeclNamespace(decl);
		String lname = getDeclLocalName(decl);
		return getQName(decl.getOwnerDocument(),
							ns, lname, nsTable);
	}
	
	protected final String getQName(Arc arc, NamespaceTable nsTable) {
		String ns = getArcNamespace(arc);
		String lname = getArcLocalName(arc);
		return getQName(arc.getOwnerDocument(),
				ns, lname, nsTable);
	}
	
	private String getDeclNamespace(XLinkDecl decl) {
		if (decl instanceof UserXLinkDecl) {
			return ((UserXLinkDecl)decl).getNamespaceURI();
		}
		return "http://www.xbrl.org/2003/linkbase";
	}
	
	private String getDeclLocalName(XLinkDecl decl) {
		if (decl instanceof UserXLinkDecl) {
			return ((UserXLinkDecl)decl).getLocalName();
		}
		// A declaration that is not a UserXLinkDecl is cast to XLinkDeclInt to read its link type,
		// so any other XLinkDecl implementation fails here with ClassCastException.
		XLinkDeclInt internal = (XLinkDeclInt)decl;
		return XLINK_NAMES[internal.getLinkType()];
	}
	
	private String getArcNamespace(Arc arc) {
		if (arc instanceof UserArc) {
			return ((UserArc)arc).getNamespaceURI();
		}
		return "http://www.xbrl.org/2003/linkbase";
	}
	
	private String getArcLocalName(Arc arc) {
		if (arc instanceof UserArc) {
			return ((UserArc)arc).getLocalName();
		}
		return ARC_NAMES[arc.getArcType()];
	}
	
	/**
	 * Builds a space-separated attribute string. order always comes first, then preferredLabel for
	 * presentation arcs or weight for calculation arcs when set, then each user attribute in list
	 * order. Example: a calculation arc with order 2 and a weight whose string form is -1 gives
	 * order='2.0' weight='-1'.
	 */
	protected final String getAttributes(Arc arc, NamespaceTable nsTable) {
		List list = new ArrayList();
		double order = arc.getOrder();
		// order is a double and is written in Java's double form, so an order of 1 appears as
		// '1.0'.
		list.add("order='" + order + "'");
		
		if (arc instanceof PresentationArc) {
			String preferredLabel = ((PresentationArc)arc).getPreferredLabel();
			if (preferredLabel != null) {
				// Free-text values go through escapeValue before being wrapped in single quotes,
				// while the numeric order and weight are written without escaping.
				list.add("preferredLabel='" + escapeValue(preferredLabel) + "'");
			}
		}
		else if (arc instanceof CalculationArc) {
			BigDecimal weight = ((CalculationArc)arc).getWeight();
			if (weight != null) {
				list.add("weight='" + weight + "'");
			}
		}
		
		
		UserAttrList userAttrList = arc.getUserAttrs();
		int length = userAttrList.getLength();
		for (int i = 0; i < length; i++) {
			String ns = userAttrList.getNamespaceURI(i);
			String lname = userAttrList.getLocalName(i);
			String value = userAttrList.getValue(i);
			// User attribute names are qualified through the same namespace table and owner
			// document as the arc's own name.
			String qname = getQName(arc.getOwnerDocument(), ns, lname, nsTable);
			list.add(qname + "='" + escapeValue(value) + "'");
		}
		
		String[] args = new String[list.size()];
		list.toArray(args);
		return StringUtils.join(args, " ");
	}
}
