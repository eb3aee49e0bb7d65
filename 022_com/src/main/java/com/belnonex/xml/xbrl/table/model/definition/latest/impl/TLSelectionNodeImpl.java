/*
 * Models a selection node, an open definition node whose name, select expression and covered
 * aspect come from the attributes of its linkbase element. Parsing runs through
 * setLocalVariableFromAttribute: the superclass first reads its own attributes, then the three
 * fields are filled from the user attribute list. getDefaultResourceElement creates a blank
 * element for a new node. It chooses among several table namespaces according to which one the
 * linkbase declares a prefix for.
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
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TLSelectionNodeImpl extends TLOpenDefinitionNodeImpl
		implements TLSelectionNode {

	QNameValue name;

	/**
	 * Parsing leaves this null when the select attribute is missing or empty.
	 */
	String select;

	/**
	 * Kind of aspect the node covers; for a dimension only the kind is kept, not which dimension.
	 */
	TLCoveredAspectType coveredAspect;

	public TLSelectionNodeImpl(XWDLinkObject xWDLinkObject,
			GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
		super(xWDLinkObject, gnlGenericLink, TLOpenDefinitionNodeType.SELECTION_NODE);
	}

	@Override
	public QNameValue getName() {
		return name;
	}

	@Override
	public String getSelect() {
		return select;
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

	public static Element getDefaultResourceElement(Linkbase xWandLinkbase, Document doc) {

		// The table namespace used by TLRuleSetImpl is tried first, then two draft table
		// namespaces. If the linkbase declares a prefix for none of them, a selectionAxis element
		// is created in one more namespace without any prefix check.
		String tableNs = xWandLinkbase.getNamespacePrefix("http://xbrl.org/2014/table");

		Element elem = null;
		if (tableNs != null) {
			elem = Utility.createElementNS(xWandLinkbase, doc,
					"http://xbrl.org/2014/table", "selectionNode");
		} else if ((tableNs = xWandLinkbase
				.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table")) != null) {
			elem = Utility.createElementNS(xWandLinkbase, doc,
					"http://xbrl.org/PWD/2013-05-17/table", "selectionNode");
		} else if ((tableNs = xWandLinkbase
				.getNamespacePrefix("http://xbrl.org/PWD/2013-01-16/table")) != null) {
			elem = Utility.createElementNS(xWandLinkbase, doc,
					"http://xbrl.org/PWD/2013-01-16/table", "selectionNode");
		} else {
			elem = Utility.createElementNS(xWandLinkbase, doc,
					"http://xbrl.org/2011/table", "selectionAxis");
		}
		return elem;
	}

	@Override
	protected void setLocalVariableFromAttribute()
			throws GNLDataModelException {
			// After the superclass has read its attributes, this loop scans the same list and acts
			// only on name, select and coveredAspect, ignoring all other attributes.
			super.setLocalVariableFromAttribute();
	
			UserAttrList attrList = this.getXWandUserAttrList();
			int length = attrList.getLength();
	
	
			for (int i = 0; i < length; i++) {
	
				String localName = attrList.getLocalName(i);
				String value = attrList.getValue(i);
	
				if (localName.equals("name")) {
	
					// The prefixed value is resolved to a QName through the linkbase and this
					// node's namespace prefix map.
					QName resolvedQName = Utility.convertQName(value,
							this.getXWandLinkbase(), this.getNamespacePrefixMap(), true).getResultValue();
					this.setName(new QNameValue(resolvedQName));
	
				} else if (localName.equals("select")){
					
					// An empty select attribute is skipped, so any earlier select value stays in
					// place.
					if (value != null && value.length() != 0) {
						this.setSelect(value);
					} 
					
				} else if (localName
						.equals("coveredAspect")) {
	
					if (value.equals("concept")){
						this.setCoveredAspect(TLCoveredAspectType.CONCEPT);
					} else if (value.equals("entity-identifier")){
						this.setCoveredAspect(TLCoveredAspectType.ENTITY_IDENTIFIER);
					} else if (value.equals("period-start")){
						this.setCoveredAspect(TLCoveredAspectType.PERIOD_START);
					} else if (value.equals("period-end")){
						this.setCoveredAspect(TLCoveredAspectType.PERIOD_END);
					} else if (value.equals("period-instant")){
						this.setCoveredAspect(TLCoveredAspectType.PERIOD_INSTANT);
					} else if (value.equals("period-instant-end")){
						this.setCoveredAspect(TLCoveredAspectType.PERIOD_INSTANT_END);
					} else if (value.equals("unit")){
						this.setCoveredAspect(TLCoveredAspectType.UNIT);
					} else {
						// Any other value counts as a dimension only when it splits on colons into
						// exactly two parts. For example, "dim:Region" gives DIMENSION, while
						// "a:b:c" (three parts) or "Region" (one part) sets nothing and leaves
						// coveredAspect as it was.
						String[] aspect = value.split(":");
						if (aspect != null && aspect.length == 2){
							this.setCoveredAspect(TLCoveredAspectType.DIMENSION);
						}
					}
				}
	
			}
	}

}
