/*
 * Holds the text value of one aspect-cover `aspect` element. The value is read from the DOM when
 * the element-based constructor runs, and written back as a child element in the aspect-cover
 * namespace.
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

public class FLACFAspectImpl extends FLNsDeclInfoImpl
implements FLACFAspect {

	/**
	 * Replaces the stored aspect with the element's text value.
	 */
	public void setLocalVariableFromTextData(Element resourceElement){
		aspect=Utility.getElementValue(resourceElement);
	}
	
	 public FLACFAspectImpl(String aspect) {
		 this.aspect = aspect;
	 }


	 /**
	  * The generic link and linkbase are accepted but unused here. Only the element's text is
	  * read.
	  */
	 public FLACFAspectImpl(Element resourceElement,GNLGenericLinkImpl genericLink, Linkbase model)
	 throws GNLDataModelException {
		super(resourceElement);
		setLocalVariableFromTextData(resourceElement);
	 }
	@Override
	public String getAspect() {
		return aspect;
	}
	/**
	 * Rejects null, so a value set through this setter always gives `setResourceElement` text to
	 * write.
	 */
	public void setAspect(String aspect){
		if(aspect==null){
			throw new NullPointerException();
		}
		this.aspect=aspect;
	}


	private String aspect;


	/**
	 * Writes a default `aspect` child whose text is "all", without needing an instance.
	 */
	static public void setDefaultResourceElement(
			Linkbase model,
			Document linkbaseDocument,
			Element ResourceElement){
		Element openElement=Utility.createElementNS(model,
						linkbaseDocument,
						"http://xbrl.org/2010/filter/aspect-cover",
						"aspect");
		 openElement.appendChild(Utility.createTextNode(linkbaseDocument, "all"));
		 ResourceElement.appendChild(openElement);
	}
	
	/**
	 * Serializes the current aspect value as a new child element of the given resource element.
	 */
	public void setResourceElement(Linkbase linkbase,Document linkbaseDocument,Element resourceElement){
		Element aspectElement=Utility.createElementNS(linkbase,
						linkbaseDocument,
						"http://xbrl.org/2010/filter/aspect-cover",
						"aspect");
		
		aspectElement.appendChild(Utility.createTextNode(linkbaseDocument,aspect));
		resourceElement.appendChild(aspectElement);
	}
	
}
