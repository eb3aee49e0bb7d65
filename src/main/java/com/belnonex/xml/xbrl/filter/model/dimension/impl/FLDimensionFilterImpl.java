package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionModel;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Shared base for explicit and typed dimension filters. It holds the single dimension child, which
 * is written before any subclass-specific children.
 */
public abstract class FLDimensionFilterImpl extends FLFilterImpl implements FLDimensionFilter {

	protected FLDimensionModel dimension;

	/**
	 * Constructor.
	 * @param xwdLinkObject Link object in XWD.
	 * @param owner owner generic link object.
	 * @exception GNLDataModelException Failed to build the filter model.
	 */
	protected FLDimensionFilterImpl(XWDLinkObject xwdLinkObject, GNLGenericLinkImpl owner) throws GNLDataModelException{
		super(xwdLinkObject, owner);
	}

	public FLDimensionModel getDimension() {
		return dimension;
	}

	public short getFilterType() {
		return FLFilter.FILTER_TYPE_DIMENSION_FILTER;
	}

	public void setDimension(FLDimensionModel dimension) {
		if(dimension == null) {
			throw new NullPointerException();
		}
		this.dimension = dimension;
	}

	public void setDimension(FLQNameModel qNameModel) {
		if (qNameModel == null) {
			throw new NullPointerException();
		}

		// A QName model is not stored directly; a new dimension model is built from its QName
		// info.
		this.dimension = new FLDimensionModelImpl(qNameModel);
	}

	/**
	 * Builds the qnameExpression child used in newly created filters, so the default dimension
	 * element is never empty.
	 */
	protected static Element getDefaultDimensionQNameExpression(Linkbase targetLinkbase, Document reportDoc) {

		// qnameExpression
		Element qnameExpressionElem
			= Utility.createElementNS(targetLinkbase, reportDoc,
							    FLDimensionFilter.NAMESPACE_URI,
							    "qnameExpression");

		java.lang.String defaultQNameExpression = "QName('', 'name')";

		qnameExpressionElem.appendChild(Utility.createTextNode(reportDoc, defaultQNameExpression));

		return qnameExpressionElem;
	}

	/**
	 * Sets dimension filter dependent part of the linkbase.
	 * @param targetLinkbase Owner linkbase of generic link to which filter is
	 *  dependent.
	 * @param reportDoc Document of targetLinkbase.
	 * @param resourceElem Filter element to which child elements are appended.
	 */
	public void setResourceElement(Linkbase targetLinkbase, Document reportDoc,
			Element resourceElem) {

		// Nothing is written when no dimension is set. A dimension whose QName info is null still
		// produces an empty dimension element.
		if (dimension != null) {
			Element dimensionElem
				= Utility.createElementNS(targetLinkbase, reportDoc,
										FLDimensionFilter.NAMESPACE_URI,
									    FLDimensionFilter.CHILD_DIMENSION_ELEMENT_LOCAL_NAME);

			FLQNameInfo dimensionQNameInfo = dimension.getQNameInfo();
			// The cast assumes every QName info comes from FLQNameInfoImpl.
			if (dimensionQNameInfo != null) {
				((FLQNameInfoImpl) dimensionQNameInfo).setResourceElement(targetLinkbase, reportDoc, dimensionElem,FLDimensionFilter.NAMESPACE_URI);
			}
			resourceElem.appendChild(dimensionElem);

		}
	}

	/**
	 * Subclasses extend this to clear their own children as well.
	 */
	public void clearAll() {
		dimension = null;
	}

	public void unsetDimension() {
		dimension = null;
	}

	/**
	 * Change variable names in internal filter model to be used as
	 * reference variable names.
	 * @param oldName Replaced variable name.
	 * @param newName New variable name.
	 * @return <code>true</code> if any change happened.
	 */
	public boolean changeReferenceVariableName(QName oldName, QName newName) {
		// Only the dimension is examined here. Subclasses add their own children and combine the
		// results.
		return ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(), dimension, oldName, newName);
	}

	/**
	 * Change element name in internal filter model to be used as
	 * reference element name by replacing such element name string which matches with oldName.
	 * @param oldName Replaced element name.
	 * @param newName New element name.
	 * @return <code>true</code> if any change happened.
	 */
	public boolean changeReferenceElementName(QName oldName, QName newName) {
		return ModelChangeUtils.replaceReferenceElementName(dimension, oldName, newName);
	}
}
