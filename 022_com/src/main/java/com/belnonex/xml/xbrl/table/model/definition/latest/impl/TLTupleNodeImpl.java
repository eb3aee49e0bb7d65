/*
 * Models a tuple node: a rule node that also carries a name attribute, resolved to a qualified
 * name when the node's attributes are read. Everything else, including parsing of other attributes
 * and writing the element back out, is handled by TLRuleNodeImpl.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTupleNode;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import org.w3c.dom.Element;

public class TLTupleNodeImpl extends TLRuleNodeImpl implements TLTupleNode {

	// attribute
	private QNameValue name;


	/**
	 * Builds a node without a link object; name stays null until setName is called.
	 */
	public TLTupleNodeImpl() {

	}

	public TLTupleNodeImpl(XWDLinkObject xWDLinkObject,
			GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
		super(xWDLinkObject, gnlGenericLink);
	}

	@Override
	protected void setResourceElementAttribute(Element ruleSetElem) {
		super.setResourceElementAttribute(ruleSetElem);
	}

	@Override
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		// The superclass reads its attributes first. This loop then handles only the name
		// attribute, resolving its prefixed value through the linkbase and this node's namespace
		// prefix map.
		super.setLocalVariableFromAttribute();

		UserAttrList attrList = this.getXWandUserAttrList();
		int length = attrList.getLength();


		for (int i = 0; i < length; i++) {

			String localName = attrList.getLocalName(i);
			String value = attrList.getValue(i);

			if (localName.equals("name")) {

				QName resolvedQName = Utility.convertQName(value,
						this.getXWandLinkbase(), this.getNamespacePrefixMap(), true).getResultValue();
				this.setName(new QNameValue(resolvedQName));

			} 
		}
	}
	
	public void setName(QNameValue name){
		this.name = name;
	}
	
	@Override
	public QNameValue getName(){
		return this.name;
	}

}
