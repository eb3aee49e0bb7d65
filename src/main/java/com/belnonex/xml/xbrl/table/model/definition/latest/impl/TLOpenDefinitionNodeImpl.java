/*
 * Base for open definition nodes: each constructor marks the instance as an OPEN_DEFINITION_NODE
 * and stores the open-node subtype supplied by the concrete class, which getOpenDefinitionNodeType
 * returns. The two overrides only delegate to the superclass.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;

import org.w3c.dom.Element;

/**
 * オープンノードの拡張関数インターフェース
 */
public abstract class TLOpenDefinitionNodeImpl
extends TLDefinitionNodeImpl
implements TLOpenDefinitionNode {

	/**
	 * Subtype passed in by the concrete class, set once in the constructor.
	 */
	TLOpenDefinitionNodeType openDefinitionNodeType;
	TLClosedDefinitionNode ownerAxis;

	public TLOpenDefinitionNodeImpl(TLOpenDefinitionNodeType openDefinitionNodeType) {
		super(TLDefinitionNodeType.OPEN_DEFINITION_NODE);
		this.openDefinitionNodeType = openDefinitionNodeType;
	}

	/**
	 * Wraps an existing link object; if the superclass constructor throws GNLDataModelException,
	 * no object is created.
	 */
	public TLOpenDefinitionNodeImpl(XWDLinkObject xWandLinkObject, GNLGenericLinkImpl gnlGenericLink, TLOpenDefinitionNodeType openDefinitionNodeType)
	throws GNLDataModelException {
		super(xWandLinkObject, gnlGenericLink, TLDefinitionNodeType.OPEN_DEFINITION_NODE);
		this.openDefinitionNodeType = openDefinitionNodeType;
	}

	public TLOpenDefinitionNodeType getOpenDefinitionNodeType() {
		return openDefinitionNodeType;
	}

	@Override
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		super.setLocalVariableFromAttribute();
	}

	@Override
	protected void setResourceElementAttribute(Element xWandElement) {
		super.setResourceElementAttribute(xWandElement);
	}

}
