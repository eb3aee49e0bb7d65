package com.belnonex.xml.xbrl.util.xwand.comment.resolver;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * This class is an utility class for XBRLPointer classes.
 **/
public class XBRLPointerUtils {
	/** escapes a text string */
	public static final String escapeValue(final String text) {
		if (text == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			if (isDelimiter(c)) {
				// Each delimiter becomes '%' plus two lowercase hex digits, e.g. space (0x20)
				// gives "%20" and tab (9) gives "%09". All delimiters are below 0x80, so two
				// digits always suffice.
				buffer.append('%');
				if (c < 16) {
					buffer.append('0');
				}
				buffer.append(Integer.toString(c, 16));	// in hex
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
	/** unescapes a text string */
	public static final String unescapeValue(final String text) {
		if (text == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			// Any "%xx" is decoded, not only delimiters. A '%' without two hex digits after it
			// throws NumberFormatException or StringIndexOutOfBoundsException.
			if (c == '%') {
				buffer.append((char)Integer.parseInt(text.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
	/** delimiters for a text string */
	public static final String DELIMITERS = "()[]\"',=% \t\n\r\f";
	// is a delimiter character?
	private static boolean isDelimiter(char c) {
		return (DELIMITERS.indexOf(c) >= 0);
	}
	// get an XBRLObject which is loaded to the given document
	public static final Object getRelatedXBRLObject(final XBRLDocument document) {
		Object xbrlObject = null;
		// An instance document is its own XBRL object; any other document type maps to its related
		// taxonomy set.
		if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {	// instance
			xbrlObject = document;
		} else {
			xbrlObject = XWandUtils.getRelatedTaxonomySet(document);
		}
		return xbrlObject;
	}
	// get an anchor by the given ID in the given document
	public static final Anchor getAnchorById(final short linkType, final XBRLDocument document, final String id) {
		if (document == null || id == null) {
			return null;
		}
		Anchor anchor = null;
		// For an instance, the first UserElement whose id matches is used. For a schema (type 2),
		// an element declaration with that id is used.
		if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {	// instance
			Instance instance = (Instance)document;
			InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
				private final String filterId = id;
				public boolean accept(InstanceElement object) {
					if (object instanceof UserElement) {
						UserElement userElement = (UserElement)object;
						if (filterId.equals(userElement.getId())) {
							return true;
						}
					}
					return false;
				}
			});
			if (list.size() > 0) {
				anchor = (UserElement)list.get(0);
			}
		} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {	// schema
			XMLSchema schema = (XMLSchema)document;
			ElementDecl elementDecl = schema.getElementDeclById(id);
			if (elementDecl != null) {
				anchor = elementDecl;
			}
		}
		// Linkbase lookups are tried only for linkType 0, in this order: resource anchors, user
		// nodes, unresolved anchors.
		if (anchor == null) {
			if (linkType == 0) {
				anchor = LinkbaseUtils.getResourceAnchorById(document, id);	// first, look for in resources
				if (anchor == null) {
					anchor = LinkbaseUtils.getUserNodeById(document, id);	// second, look for in user nodes
				}
				if (anchor == null) {
	 				anchor = LinkbaseUtils.getUnresolvedAnchorById(document, id);	// last, look for in unresolved anchors
				}
			}
		}
		return anchor;
	}
	// get a resource by the given ID in the given document
	public static final Resource getResourceById(final XBRLDocument document, final String id) {
		if (document == null || id == null) {
			return null;
		}
		ResourceAnchor anchor = LinkbaseUtils.getResourceAnchorById(document, id);
		return (anchor != null) ? anchor.getResource() : null;
	}
	// get a link type by the given namespace URI and local name of a link element
	public static final short getLinkType(final String namespaceURI, final String localName) {
		if (namespaceURI == null || localName == null) {
			return 0;
		}
		if (XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
			if (XBRLStringManager.isLocalNamePresentationLink(localName)) {
				return 1;
			} else if (XBRLStringManager.isLocalNameCalculationLink(localName)) {
				return 2;
			} else if (XBRLStringManager.isLocalNameDefinitionLink(localName)) {
				return 3;
			} else if (XBRLStringManager.isLocalNameLabelLink(localName)) {
				return 4;
			} else if (XBRLStringManager.isLocalNameReferenceLink(localName)) {
				return 5;
			} else if (XBRLStringManager.isLocalNameFootnoteLink(localName)) {
				return 6;
			}
		}
		return 0;	// not found
	}
	// get a relation link by the given anchors on the source document
	public static final RelationLink getRelationLinkByAnchor(final Object document, final Anchor source, final short linkType) {
		// A taxonomy set answers relation-link codes 0 to 3; an instance answers only code 6,
		// since the second range is exactly 6.
		if (document instanceof TaxonomySet && linkType >= 0 && linkType <= 3) {
			return ((TaxonomySet)document).getRelationLinkByAnchor(linkType, source);
		} else if (document instanceof Instance && linkType >= 6 && linkType <= 6) {
			return ((Instance)document).getRelationLinkByAnchor(linkType, source);
		} else {
			return null;
		}
	}
	// get a resource link of the given linkType on the document
	public static final ResourceLink getResourceLink(final Object document, final short linkType) {
		// A taxonomy set answers resource-link codes 4 and 5; an instance answers only 6.
		// Everything else gives null.
		if (document instanceof TaxonomySet && linkType >= 4 && linkType <= 5) {
			return ((TaxonomySet)document).getResourceLink(linkType);
		} else if (document instanceof Instance && linkType == 6) {
			return ((Instance)document).getResourceLink(linkType);
		} else {
			return null;
		}
	}
}
