/*
 * Models a singleMeasure unit filter whose state is one measure, held as a QName model built from
 * the measure child element. Loading scans the element's children for measure elements in the unit
 * filter namespace and keeps the first. setMeasure, unsetMeasure and clearAll change the measure
 * afterwards, and setResourceElement writes it back as a new measure child.
 * getDefaultResourceElement builds a new element with a measure wrapping a default
 * qnameExpression. changeReferenceVariableName passes the measure to ModelChangeUtils to rename
 * variable references.
 */
package com.belnonex.xml.xbrl.filter.model.unit.impl;

import com.belnonex.xml.xbrl.filter.model.unit.FLSingleMeasureFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameInfoImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameModelImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class FLSingleMeasureFilterImpl extends FLUnitFilterImpl implements FLSingleMeasureFilter {

	/**
	 * Null when no measure child was found, or after unsetMeasure or clearAll; setResourceElement
	 * then writes no measure child.
	 */
	private FLQNameModel measure;

	public FLSingleMeasureFilterImpl(XWDLinkObject xwd, GNLGenericLinkImpl linkObject) throws GNLDataModelException {
		super(xwd, linkObject);
	}

	public short getUnitFilterType() {
		return FLUnitFilter.UNIT_FILTER_TYPE_SINGLE_MEASURE_FILTER;
	}

	public FLQNameModel getMeasure() {
		return measure;
	}

	protected void setLocalVariableFromChildElement() throws GNLDataModelException {

		Linkbase xWandLinkbase = getXWandLinkbase();
		List resultList = Utility.getChildElementNodeList(getChildNodes(), CHILD_MEASURE_ELEMENT_LOCAL_NAME, NAMESPACE_URI);
		// Cleared before counting so that a reload finding no measure child keeps no value from an
		// earlier load.
		measure = null;
		int count = resultList.size();
		if (count == 0) {
			gnlGenericLink.reportLoadError(
					4099,
					new Object[] { ELEMENT_LOCAL_NAME, NAMESPACE_URI,
					CHILD_MEASURE_ELEMENT_LOCAL_NAME, NAMESPACE_URI });
		} else {
			// More than one measure child is reported as error 4100, but loading goes on with the
			// first; for example, three children give one error and a measure built from child 0.
			if (count > 1) {
				gnlGenericLink.reportLoadError(
						4100,
						new Object[] { ELEMENT_LOCAL_NAME, NAMESPACE_URI,
						CHILD_MEASURE_ELEMENT_LOCAL_NAME, NAMESPACE_URI });
			}

			Element childElement = (Element) resultList.get(0);
			measure = new FLQNameModelImpl(childElement, CHILD_MEASURE_ELEMENT_LOCAL_NAME, NAMESPACE_URI, 
					xWandLinkbase, gnlGenericLink);
		}
	}

	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		return;
	}

	public String getElementLocalName() {
		return ELEMENT_LOCAL_NAME;
	}

	public void setMeasure(FLQNameModel measure) {
		if (measure == null) {
			throw new NullPointerException();
		}
		this.measure = measure;
	}

	private static Element getDefaultQNameExpression(Linkbase xWandLinkbase, Document doc) {

		Element ownerElement = Utility.createElementNS(xWandLinkbase, doc, 
				NAMESPACE_URI, "qnameExpression");

		String defaultText = "QName('', 'name')";
		Text textNode = Utility.createTextNode(doc, defaultText);
		ownerElement.appendChild(textNode);
		return ownerElement;
	}

	public static Element getDefaultResourceElement(Linkbase xWandLinkbase, Document doc) {
		Element ownerElement = Utility.createElementNS(xWandLinkbase, doc, 
				NAMESPACE_URI, ELEMENT_LOCAL_NAME);
		Element childElement = Utility.createElementNS(xWandLinkbase, doc, 
				NAMESPACE_URI, CHILD_MEASURE_ELEMENT_LOCAL_NAME);
		// Nests as singleMeasure > measure > qnameExpression, so a new filter already has the one
		// measure child that loading looks for.
		childElement.appendChild(getDefaultQNameExpression(xWandLinkbase, doc));

		ownerElement.appendChild(childElement);

		return ownerElement;
	}

	public void setResourceElement(Linkbase xWandLinkbase, Document doc, Element ownerElement) {

		if (measure != null) {
			FLQNameModel model = measure;
			Element childElement = Utility.createElementNS(xWandLinkbase, doc, 
					NAMESPACE_URI, CHILD_MEASURE_ELEMENT_LOCAL_NAME);

			FLQNameInfo qNameInfo = model.getQNameInfo();
			// With no QName info the measure element is still appended, but it is empty.
			if (qNameInfo != null) {
				((FLQNameInfoImpl) qNameInfo).setResourceElement(xWandLinkbase, doc, childElement,
						NAMESPACE_URI);
			}
			ownerElement.appendChild(childElement);
		}
	}

	public void clearAll() {
		measure = null;
	}

	public void unsetMeasure() {
		measure = null;
	}

	public boolean changeReferenceVariableName(QName variableQName,
			QName newQName) {

		// Returns whatever ModelChangeUtils reports for the current measure, which may be null
		// here.
		return ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(), measure, variableQName, newQName);
	}
}
