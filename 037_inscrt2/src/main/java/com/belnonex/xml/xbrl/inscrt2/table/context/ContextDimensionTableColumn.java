/*
 * Supplies one column of a context table that shows which member each context carries for a fixed
 * dimension. getValue searches the entity segment first and then the scenario. It stops at the
 * first xbrldi element whose dimension attribute resolves to this column's declaration. An
 * explicit member yields its ElementDecl, a typed member the serialized first child element, and
 * no match an empty string. QNames resolve through xmlns attributes on the element and its
 * ancestors, then through the owning instance's prefixes, and are then looked up in its taxonomy
 * set.
 */
package com.belnonex.xml.xbrl.inscrt2.table.context;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContextDimensionTableColumn implements ContextListTableColumn {
	public static final String XBRLDI_NS_URI = "http://xbrl.org/2006/xbrldi";
	
	public static final String ELEMNT_TYPED_MEMBER = "typedMember";
	public static final String ELEMNT_EXPLICIT_MEMBER = "explicitMember";
	/**
	 * Compared by reference throughout: member matching, equals and hashCode all depend on this
	 * exact ElementDecl object.
	 */
	private ElementDecl dimensionDecl;
	private EditorView editorView;
	
	public ContextDimensionTableColumn(ElementDecl dimDecl) {
		this.dimensionDecl = dimDecl;
	}

	public String getColumnId() {
		return dimensionDecl.toString();
	}
	
	public String getColumnName() {
		if (editorView == null) {
			return dimensionDecl.getPrefix() + ":" + dimensionDecl.getName();
		} else {
			return editorView.getLabelString(dimensionDecl);
		}
	}
	
	/**
	 * When both the segment and the scenario carry the dimension, the segment's member wins.
	 */
	public Object getValue(Object comp) {
		Context context = (Context) comp;
		
		ContextEntity entity = context.getEntity();
		if (entity != null) {
			Segment segment = entity.getSegment();
			if (segment != null) {
				Object value = findInFragment(context, segment.getSegmentElements());
				if (value != null) {
					return value;
				}
			}
		}
		Scenario scenario = context.getScenario();
		if (scenario != null) {
			Object value = findInFragment(context, scenario.getScenarioElements());
			if (value != null) {
				return value;
			}
		}
		return "";
	}

	public String getValueAsString(Object comp) {
		Object value = getValue(comp);
		// Explicit members become a label, or prefix:name without an editor view; typed-member
		// text and the empty no-match value are Strings and pass through.
		if (value instanceof ElementDecl) {
			if (editorView != null) {
				return editorView.getLabelString((ElementDecl) value);
			} else {
				ElementDecl decl = (ElementDecl) value;
				return decl.getPrefix() + ":" + decl.getName();
			}
		} else if (value instanceof String) {
			return (String) value;
		}
		return "";
	}
	

	private Object findInFragment(Context context, DocumentFragment frag) {
		if (frag == null) return null;
		NodeList nl = frag.getChildNodes();
		int length = nl.getLength();
		for (int i = 0;i < length;i++) {
			Node n = nl.item(i);
			// Text, comments and other non-element children of the fragment are skipped.
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				Object value = findInMember(context, (Element) n);
				if (value != null) {
					return value;
				}
			}
		}
		return null;
	}
	
	public EditorView getEditorView() {
		return editorView;
	}
	
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}

	public static ElementDecl getDimensionElementDecl(Context context, Element elem) {
		if (XBRLDI_NS_URI.equals(elem.getNamespaceURI())) {
			// Under DOM rules an absent attribute comes back as an empty string, so the length
			// check covers it.
			String dimension = elem.getAttributeNS(null, "dimension");
			if (dimension != null && dimension.length() > 0) {
				return resolveQName(context, elem, dimension);
			}
		}
		return null;
	}
	
	public Class getColumnClass() {
		return Object.class;
	}

	private Object findInMember(Context context, Element elem) {		
		// Reference comparison: a member of another dimension, or one whose dimension does not
		// resolve, returns null so the search moves on.
		if (getDimensionElementDecl(context, elem) != dimensionDecl) {
			return null;
		}
		if (ELEMNT_EXPLICIT_MEMBER.equals(elem.getLocalName())) {
			String valuestr = XMLUtils.getElementContent(elem);
			ElementDecl valueDecl = resolveQName(context, elem, valuestr);
			if (valueDecl != null) {
				return valueDecl;
			}
		} else if (ELEMNT_TYPED_MEMBER.equals(elem.getLocalName())) {
			NodeList nl = elem.getChildNodes();
			int length = nl.getLength();
			for (int i = 0;i < length;i++) {
				Node n = nl.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					// Only the first element child is serialized; later siblings are ignored.
					return XMLUtils.nodeToString(n, true);
				}
			}
		}
		return null;
	}

	private static ElementDecl resolveQName(Context context,
			Element elem, String valuestr) {
		if (valuestr != null) {
			valuestr = valuestr.trim();
		}
		// Splits at the first colon, e.g. "ex:Member" gives prefix "ex" and local name "Member";
		// with no colon the prefix is empty and the default namespace is looked up.
		int sep = valuestr.indexOf(':');
		String prefix;
		String localName;
		if (sep == -1) {
			prefix = "";
			localName = valuestr;
		} else {
			prefix = valuestr.substring(0, sep);
			localName = valuestr.substring(sep + 1);
		}
		String nsuri = findNamespaceDecl(elem, prefix);
		if (nsuri == null) {
			nsuri = XWandUtils.getNamespaceURI(context.getOwnerInstance(), prefix);
		}
		if (nsuri == null) return null;
		ElementDecl valueDecl = XWandUtils.getElementDecl(context.getOwnerInstance().getTaxonomySet(),
				nsuri, localName);
		return valueDecl;
	}

	// Looks up the namespace declaration for the prefix on the element and its ancestors.
	private static String findNamespaceDecl(Element elem, String prefix) {
		String namespaceURI;
		if (prefix == null || "".equals(prefix)) {
			namespaceURI = elem.getAttribute("xmlns");
		} else {
			namespaceURI = elem.getAttribute("xmlns:" + prefix);
		}
		// A missing attribute reads as an empty string and moves the search to the parent; the
		// walk returns null at the first non-element ancestor, such as the document.
		if ("".equals(namespaceURI)) {
			Node parent = elem.getParentNode();
			if (parent.getNodeType() != Node.ELEMENT_NODE) return null;
			return findNamespaceDecl((Element) parent, prefix);
		} else {
			return namespaceURI;
		}
	}
	
	/**
	 * Two columns are equal when they show the same dimension object, consistent with hashCode.
	 */
	public boolean equals(Object o) {
		if (o instanceof ContextDimensionTableColumn) {
			ContextDimensionTableColumn that = (ContextDimensionTableColumn) o;
			return this.dimensionDecl == that.dimensionDecl;
		} else {
			return super.equals(o);
		}
	}

	public int hashCode() {
		return dimensionDecl.hashCode();
	}

}
