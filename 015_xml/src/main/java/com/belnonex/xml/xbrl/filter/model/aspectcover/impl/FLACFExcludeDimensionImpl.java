/*
 * Models the `excludeDimension` child of an aspect-cover filter as a QName model. It is built
 * either from a given model or by parsing the "excludeDimension" child in the aspect-cover
 * namespace of a resource element. `setResourceElement` writes it back as a new `excludeDimension`
 * element under the resource element, and fills in the QName content only when the model carries
 * QName info.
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

public class FLACFExcludeDimensionImpl extends FLNsDeclInfoImpl
implements FLACFExcludeDimension {
	
	 /**
	  * Stores the model without a null check, so an instance built this way can hold null until
	  * the setter is used.
	  */
	 public FLACFExcludeDimensionImpl(FLQNameModel dimension) {
		 this.excludeDimension = dimension;
	 }
	public FLACFExcludeDimensionImpl(Element resourceElement,GNLGenericLinkImpl genericLink, Linkbase model)
			 throws GNLDataModelException{
		super(resourceElement);
		initExcludeDimension(resourceElement,genericLink,model);
	}

	@Override
	public FLQNameModel getExcludeDimension() {
		return excludeDimension;
	}
	/**
	 * Builds the QName model from the resource element's "excludeDimension" child in the
	 * aspect-cover namespace, resolved against the linkbase and generic link.
	 */
	private void initExcludeDimension(
			Element resourceElement, 
			GNLGenericLinkImpl genericLink, 
			Linkbase model)
	throws GNLDataModelException {
		 this.excludeDimension=new FLQNameModelImpl(resourceElement,
				 "excludeDimension",
				 "http://xbrl.org/2010/filter/aspect-cover",
				 model,
				 genericLink);
	}

	/**
	 * Rejects null, so later serialization can call `getQNameInfo` on the model.
	 */
	public void setExcludeDimension(FLQNameModel excludeDimension) {
		if(excludeDimension==null){
			throw new NullPointerException();
		}
		this.excludeDimension = excludeDimension;
	}

	/**
	 * Package-private, so code in this package can set it without the setter's null check.
	 */
	FLQNameModel excludeDimension;

	 /**
	  * Appends an `excludeDimension` element. The cast requires the QName info to be
	  * `FLQNameInfoImpl`. If the info is null, the element is appended with no QName content
	  * rather than skipped.
	  */
	 public void setResourceElement(
				Linkbase linkbase,
				Document linkbaseDocument,
				Element resourceElement){

		 Element excludeDimensionElement=Utility.createElementNS(linkbase,linkbaseDocument,
				 "http://xbrl.org/2010/filter/aspect-cover",
				 "excludeDimension");
		
		 FLQNameInfoImpl qNameInfo=(FLQNameInfoImpl)excludeDimension.getQNameInfo();
		 if(qNameInfo!=null){
			 qNameInfo.setResourceElement(
					linkbase,
					linkbaseDocument,
					excludeDimensionElement,
					"http://xbrl.org/2010/filter/aspect-cover");
		 }
		 resourceElement.appendChild(excludeDimensionElement);
	 }
}
