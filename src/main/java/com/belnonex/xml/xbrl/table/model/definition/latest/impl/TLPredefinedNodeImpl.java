/*
 * Base for closed definition nodes, holding the closed-node subtype plus the optional
 * parentChildOrder and abstract settings. setLocalVariableFromAttribute reads those two settings
 * from the element's user attributes after the superclass has run. setResourceElementAttribute
 * writes them back out, so values that were read in are written out again unless the setters
 * change them.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import org.w3c.dom.Element;

/**
 * クローズドノード(定義済みノード)の拡張関数インターフェース
 */
public abstract class TLPredefinedNodeImpl
extends TLDefinitionNodeImpl
implements TLClosedDefinitionNode {

	TLClosedDefinitionNodeType predefinedType;

	/**
	 * Null when the attribute is absent or has an unrecognised value; EMPTY when it is present but
	 * blank.
	 */
	TLParentChildOrder parentChildOrder;
	/**
	 * Null means abstract is absent or empty; otherwise it holds true or false.
	 */
	BooleanValue abs;

	public TLPredefinedNodeImpl(TLClosedDefinitionNodeType type) {
		super(TLDefinitionNodeType.CLOSED_DEFINITION_NODE);
		this.predefinedType = type;
	}

	public TLPredefinedNodeImpl(XWDLinkObject xWandLinkObject, GNLGenericLinkImpl gnlGenericLink, TLClosedDefinitionNodeType type)
	throws GNLDataModelException {
		super(xWandLinkObject, gnlGenericLink, TLDefinitionNodeType.CLOSED_DEFINITION_NODE);
		this.predefinedType = type;
	}

	public TLParentChildOrder getParentChildOrder() {
		return parentChildOrder;
	}

	public TLClosedDefinitionNodeType getClosedDefinitionNodeType() {
		return predefinedType;
	}

	public void setParentChildOrder(TLParentChildOrder parentChildOrder) {
		this.parentChildOrder = parentChildOrder;
	}


	/**
	 * abstractが使用されている時、その値を保存する。
	 * @param abs
	 */
	public void setAbstract(BooleanValue abs) {
		this.abs = abs;
	}

	/**
	 * abstractの値を返す
	 * @return abstractが使用されているとき、その値。使用されていないときは、nullを返す。
	 */
	public BooleanValue isAbstract() {
		return abs;
	}

	@Override
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		super.setLocalVariableFromAttribute();

		UserAttrList list = getXWandUserAttrList();
		int i = 0;
		int len = list.getLength();
		for (i=0; i<len; i++) {
			String localName = list.getLocalName(i);
			String value = list.getValue(i);
			// Only exact values match "parent-first", "children-first" or ""; anything else, for
			// example "Parent-First", resets the order to null.
			if (localName.equals("parentChildOrder")) {
				TLParentChildOrder order = null;
				if (value.equals("parent-first")) {
					order = TLParentChildOrder.PARENT_FIRST;
				}
				else if (value.equals("children-first")) {
					order = TLParentChildOrder.CHILDREN_FIRST;
				}
				else if (value.equals("")) {
					order = TLParentChildOrder.EMPTY;
				}
				setParentChildOrder(order);
			}
			else if (localName.equals("abstract")) {
				// An empty value clears abs, while a value other than "true" or "false", for
				// example "1", leaves the previous abs unchanged.
				if (value != null && value.length() == 0) {
					setAbstract(null);
				}
				else if (value != null && (value.equals("true") || value.equals("false"))) {
					setAbstract(new BooleanValue(Boolean.valueOf(value)));
				}
			}
		}
	}

	@Override
	protected void setResourceElementAttribute(Element xWandElement) {
		super.setResourceElementAttribute(xWandElement);
		// Attributes are written only when set, and the EMPTY order writes nothing, so a blank
		// parentChildOrder that was read in is dropped on output.
		if (abs != null) {
			xWandElement.setAttributeNS(null, "abstract", abs.toString());
		}
		if (parentChildOrder != null) {
			if (parentChildOrder.equals(TLParentChildOrder.PARENT_FIRST)) {
				xWandElement.setAttributeNS(null, "parentChildOrder", "parent-first");
			}
			else if (parentChildOrder.equals(TLParentChildOrder.CHILDREN_FIRST)) {
				xWandElement.setAttributeNS(null, "parentChildOrder", "children-first");
			}
		}
	}

}
