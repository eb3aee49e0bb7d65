/*
 * Holds the QName model of one excluded dimension of an aspect-cover filter, read from an
 * excludeDimension element or supplied directly, and writes it back as an excludeDimension
 * element. It mirrors FLACFDimensionImpl except for the local name, which is passed to
 * FLQNameModelImpl on read and used on write. setResourceElement emits the model's QName info,
 * when present, inside the new element.
 */
package com.belnonex.xml.xbrl.filter.model.aspectcover.impl;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFExcludeDimension;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameInfoImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameModelImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLACFExcludeDimensionImpl extends FLNsDeclInfoImpl implements FLACFExcludeDimension {

	/**
	 * Package-private; code in this package may assign it directly, bypassing the null check in
	 * setExcludeDimension.
	 */
	FLQNameModel qnameModel;

	public FLACFExcludeDimensionImpl(FLQNameModel qnameModel) {
		this.qnameModel = qnameModel;
	}

	public FLACFExcludeDimensionImpl(Element elem, GNLGenericLinkImpl gnlGenericLink, Linkbase xWandLinkbase)
		 throws GNLDataModelException {
		super(elem);
		setLocalVariableFromTextData(elem, gnlGenericLink, xWandLinkbase);
	}

	public FLQNameModel getExcludeDimension() {
		return this.qnameModel;
	}

	// 要素からQNameモデルを生成してメンバ変数に設定
	private void setLocalVariableFromTextData(Element elem, GNLGenericLinkImpl gnlGenericLink,
													Linkbase xWandLinkbase) throws GNLDataModelException {
		// A GNLDataModelException from building the model propagates out of the constructor, so
		// the filter's load stops before it assigns its lists.
		this.qnameModel = new FLQNameModelImpl(elem, "excludeDimension", "http://xbrl.org/2010/filter/aspect-cover",
												   xWandLinkbase, gnlGenericLink);
	}

	public void setExcludeDimension(final FLQNameModel qnameModel) {

		if (qnameModel == null) {
			throw new NullPointerException();
		}
		this.qnameModel = qnameModel;
	}

	public void setResourceElement(Linkbase linkbase, Document parentDoc, Element parentElem) {

		Element elem = Utility.createElementNS(linkbase, parentDoc,
		                            "http://xbrl.org/2010/filter/aspect-cover", "excludeDimension");

		final FLQNameInfoImpl qnameInfocImpl = (((FLQNameInfoImpl) qnameModel.getQNameInfo()));
		// Missing QName info still yields an appended, empty excludeDimension element.
		if (qnameInfocImpl != null) {
			qnameInfocImpl.setResourceElement(linkbase, parentDoc, elem, "http://xbrl.org/2010/filter/aspect-cover");
		}
		parentElem.appendChild(elem);
	}
}
