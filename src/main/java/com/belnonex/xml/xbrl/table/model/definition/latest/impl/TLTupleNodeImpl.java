/*
 * Rule node of tuple type that adds a QName-valued name read from its resource element.
 * setLocalVariableFromAttribute runs the superclass reading first, then scans the user attributes
 * for name and stores the resolved value. Every other attribute is left to the superclass.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTupleNode;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import org.w3c.dom.Element;

public class TLTupleNodeImpl extends TLRuleNodeImpl implements
		TLTupleNode {
	private QNameValue name;

	public TLTupleNodeImpl(){
		super();
	}
	public TLTupleNodeImpl(XWDLinkObject xwdlo, GNLGenericLinkImpl ownergl) throws GNLDataModelException {
		super(xwdlo, ownergl);
	}

	/**
	 * Only delegates to TLRuleNodeImpl, so nothing in this class writes the name back to the
	 * element.
	 */
	protected void setResourceElementAttribute(Element elm) {
		super.setResourceElementAttribute(elm);
	}

	@Override
	protected void setLocalVariableFromAttribute() throws GNLDataModelException
	{
		super.setLocalVariableFromAttribute();

		UserAttrList attrs = this.getXWandUserAttrList();
		int len = attrs.getLength();
		for(int i=0;i<len;++i){
			String localName = attrs.getLocalName(i);
			String value = attrs.getValue(i);
			if(localName.equals("name")){
		        // The prefixed text is resolved through the linkbase and this node's namespace
		        // prefix map. If the attribute occurred twice, the later value would overwrite the
		        // earlier one.
		        QName qname = Utility.convertQName(
		        		value, this.getXWandLinkbase(), 
		        		this.getNamespacePrefixMap(), true).getResultValue();	
		        setName(new QNameValue(qname));			
	        }
		}
	}

	public QNameValue getName() {
		return name;
	}

	public void setName(QNameValue name) {
		this.name = name;
	}

	public NodeType getNodeType() {
		return NodeType.TUPLE_NODE;
	}
}
