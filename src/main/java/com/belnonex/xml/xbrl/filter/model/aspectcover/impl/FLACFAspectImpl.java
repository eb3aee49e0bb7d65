/*
 * Holds one aspect token of an aspect-cover filter and writes it back as an aspect element in the
 * aspect-cover namespace. The value comes from the trimmed text of a parsed element, from the
 * String constructor or from setAspect. setResourceElement writes whatever value is held when it
 * is called.
 */
package com.belnonex.xml.xbrl.filter.model.aspectcover.impl;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFAspect;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLACFAspectImpl extends FLNsDeclInfoImpl implements FLACFAspect {

	/**
	 * Trimmed token text, such as "period"; it is null only if the String constructor was given
	 * null.
	 */
	private String aspect;

	public FLACFAspectImpl(String aspect) {
		this.aspect = aspect;
	}

	public FLACFAspectImpl(Element elem, GNLGenericLinkImpl gnlGenericLink, Linkbase xWandLinkbase)
		 throws GNLDataModelException {
		super(elem);
		setLocalVariableFromTextData(elem);
	}

	public String getAspect() {
		return this.aspect;
	}

	// テキストノードの値をメンバ変数に設定
	public void setLocalVariableFromTextData(Element elem) {
		this.aspect = Utility.getElementValueTrim(elem);
	}

	/**
	 * Rejects null, unlike the String constructor, so a value set here is never null.
	 */
	public void setAspect(final String aspect) {
		if (aspect == null) {
			throw new NullPointerException();
		}

		this.aspect = aspect;
	}

	/**
	 * Builds a new aspect element whose text is always "all", whatever any instance holds.
	 */
	public static void setDefaultResourceElement(Linkbase linkbase, Document parentDoc, Element parentElem) {

		final Element aspectElem =
			 Utility.createElementNS(linkbase, parentDoc,
										"http://xbrl.org/2010/filter/aspect-cover", "aspect");
		aspectElem.appendChild(Utility.createTextNode(parentDoc, "all"));
		parentElem.appendChild(aspectElem);
	}

	public void setResourceElement(Linkbase linkbase, Document parentDoc, Element parentElem) {

		final Element aspectElem =
			 Utility.createElementNS(linkbase, parentDoc,
										"http://xbrl.org/2010/filter/aspect-cover", "aspect");
		aspectElem.appendChild(Utility.createTextNode(parentDoc, aspect));
		parentElem.appendChild(aspectElem);
	}
}
