package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameModelImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Node;

/**
 * A dimension QName model that adds no state of its own to FLQNameModelImpl.
 */
public class FLDimensionModelImpl extends FLQNameModelImpl implements FLDimensionModel {

	/**
	 * Creates a dimension model from given element.
	 * @param element XML element of the dimension.
	 * @param localName Local name of the element.
	 * @param namespaceURI Namespace URI of the element.
	 * @param target Owner linkbase of given element.
	 * @param owner Generic link to own this object.
	 * @exception GNLDataModelException Failed to build the model.
	 */
	public FLDimensionModelImpl(Node element, String localName, String namespaceURI, Linkbase target, GNLGenericLinkImpl owner) throws GNLDataModelException {
		super(element, localName, namespaceURI, target, owner);
		// This hook has an empty body, so all state comes from the superclass constructor.
		setLocalVariableFromAttribute(element, localName, namespaceURI, target, owner);
	}

	/**
	 * Builds a dimension from another QName model's QName info.
	 * FLDimensionFilterImpl.setDimension(FLQNameModel) relies on it.
	 */
	public FLDimensionModelImpl(FLQNameModel qNameModel) {
		super(qNameModel.getQNameInfo());
	}

	private void setLocalVariableFromAttribute(Node element, String localName, String namespaceURI, Linkbase target, GNLGenericLinkImpl owner) throws GNLDataModelException {
	}
}
