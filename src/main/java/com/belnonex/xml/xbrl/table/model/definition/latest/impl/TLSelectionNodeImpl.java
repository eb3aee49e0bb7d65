/*
 * Models an open definition node of selection type, which holds a name, a select expression and a
 * covered aspect taken from its resource element's attributes. The constructor passes the link
 * object to TLOpenDefinitionNodeImpl with the SELECTION_NODE type. setLocalVariableFromAttribute
 * first lets the superclass read its attributes, then walks the user attribute list and fills the
 * three fields through their setters. getDefaultResourceElement is a static helper that creates a
 * new element in whichever table namespace the linkbase already declares a prefix for.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCoveredAspectType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSelectionNode;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TLSelectionNodeImpl extends TLOpenDefinitionNodeImpl implements
		TLSelectionNode {
	QNameValue name;
	String select;
	TLCoveredAspectType coveredAspect;

	public TLSelectionNodeImpl(XWDLinkObject xwdlo, GNLGenericLinkImpl ownergl)
			throws GNLDataModelException {
		super(xwdlo, ownergl, TLOpenDefinitionNodeType.SELECTION_NODE);
	}

	@Override
	public QNameValue getName() {
		return this.name;
	}

	@Override
	public String getSelect() {
		return this.select;
	}

	@Override
	public void setName(QNameValue name) {
		this.name = name;
	}

	@Override
	public void setSelect(String select) {
		this.select = select;
	}

	@Override
	public void setCoveredAspect(TLCoveredAspectType coveredAspect) {
		this.coveredAspect = coveredAspect;
	}

	@Override
	public TLCoveredAspectType getCoveredAspect() {
		return this.coveredAspect;
	}

	@Override
	public NodeType getNodeType() {
		return NodeType.SELECTION_NODE;
	}

	/**
	 * Namespace URIs are checked in the order written, and the first one the linkbase has a prefix
	 * for decides the element. A linkbase that declares several gets the element of the earliest
	 * one checked.
	 */
	public static Element getDefaultResourceElement(Linkbase xwandLinkbase,
			Document doc) {
		Element defaultElement = null;
		String namespacePrefix = xwandLinkbase
				.getNamespacePrefix("http://xbrl.org/2014/table");
		if (namespacePrefix != null) {
			defaultElement = Utility.createElementNS(xwandLinkbase, doc,
					"http://xbrl.org/2014/table", "selectionNode");
		} else if (xwandLinkbase
				.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table") != null) {
			defaultElement = Utility.createElementNS(xwandLinkbase, doc,
					"http://xbrl.org/PWD/2013-05-17/table", "selectionNode");
		} else if (xwandLinkbase
				.getNamespacePrefix("http://xbrl.org/PWD/2013-01-16/table") != null) {
			defaultElement = Utility.createElementNS(xwandLinkbase, doc,
					"http://xbrl.org/PWD/2013-01-16/table", "selectionNode");
		} else {
			// When none of the three is declared, this falls back to the last namespace even
			// without a prefix for it, and the element is named selectionAxis instead of
			// selectionNode.
			defaultElement = Utility.createElementNS(xwandLinkbase, doc,
					"http://xbrl.org/2011/table", "selectionAxis");
		}
		return defaultElement;
	}

	@Override
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		// The superclass reads its own attributes first. This loop then handles only name, select
		// and coveredAspect, and any other local name is ignored.
		super.setLocalVariableFromAttribute();
		UserAttrList attrs = this.getXWandUserAttrList();
		int len = attrs.getLength();
		for (int i = 0; i < len; ++i) {
			String localName = attrs.getLocalName(i);
			String value = attrs.getValue(i);
			if (localName.equals("name")) {
				// The prefixed attribute text is resolved to a QName through the linkbase and this
				// node's namespace prefix map, and is then wrapped in a QNameValue.
				QName qname = Utility.convertQName(value, this.getXWandLinkbase(),
						this.getNamespacePrefixMap(), true).getResultValue();
				setName(new QNameValue(qname));

			} else if (localName.equals("select")) {
				// An empty select attribute is ignored, so any earlier select value, null by
				// default, stays in place.
				if (value != null && value.length() != 0) {
					setSelect(value);
				}

	        } else if (localName.equals("coveredAspect")) {
	            // Aspect keywords are matched exactly and case-sensitively. Anything else falls
	            // through to the dimension test below, and a value that fails that test leaves the
	            // covered aspect as it was, which is null if nothing set it.
	            if (value.equals("concept")) {
	                this.setCoveredAspect(TLCoveredAspectType.CONCEPT);
	            } else if (value.equals("entity-identifier")) {
	                this.setCoveredAspect(TLCoveredAspectType.ENTITY_IDENTIFIER);
	            } else if (value.equals("period-start")) {
	                this.setCoveredAspect(TLCoveredAspectType.PERIOD_START);
	            } else if (value.equals("period-end")) {
	                this.setCoveredAspect(TLCoveredAspectType.PERIOD_END);
	            } else if (value.equals("period-instant")) {
	                this.setCoveredAspect(TLCoveredAspectType.PERIOD_INSTANT);
	            } else if (value.equals("period-instant-end")) {
	                this.setCoveredAspect(TLCoveredAspectType.PERIOD_INSTANT_END);
	            } else if (value.equals("unit")) {
	                this.setCoveredAspect(TLCoveredAspectType.UNIT);
	            } else {
	            	// A value with exactly one colon is taken as a dimension name and covers the
	            	// dimension aspect. For example "a:b" splits to 2 parts and is used. "a:b:c"
	            	// gives 3 parts and "a:" gives 1, since split drops trailing empties, so both
	            	// are skipped.
	            	String[] slt = value.split(":");
	            	if (slt != null && slt.length == 2) {
	            		setCoveredAspect(TLCoveredAspectType.DIMENSION);
	            	}
	            }
			}
		}
	}
}
