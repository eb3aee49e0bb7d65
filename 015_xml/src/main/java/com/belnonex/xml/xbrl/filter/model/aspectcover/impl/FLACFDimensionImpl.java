/*
 * Models the `dimension` child of an aspect-cover filter as a QName model. It is built either
 * directly from a model or by reading the child named "dimension" in the aspect-cover namespace
 * from a resource element. `setResourceElement` writes it back as a new `dimension` element,
 * filling in the QName content when the model has QName info.
 */
package com.belnonex.xml.xbrl.filter.model.aspectcover.impl;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFDimension;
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

public class FLACFDimensionImpl extends FLNsDeclInfoImpl
implements FLACFDimension {

 /**
  * Takes the model as given, with no null check, unlike the setter.
  */
 public FLACFDimensionImpl(FLQNameModel dimension) {
	 this.dimension = dimension;
 }
public FLACFDimensionImpl(Element resourceElement,GNLGenericLinkImpl genericLink, Linkbase model)
		 throws GNLDataModelException{
	super(resourceElement);
	initDimension(resourceElement,genericLink,model);
}
@Override
public FLQNameModel getDimension() {
	return dimension;
}
/**
 * Parses the "dimension" child of the resource element in the aspect-cover namespace into a QName
 * model, resolved against the linkbase and generic link.
 */
private void initDimension(
		Element resourceElement, 
		GNLGenericLinkImpl genericLink, 
		Linkbase model)
throws GNLDataModelException {
	 this.dimension=new FLQNameModelImpl(resourceElement,
			 "dimension",
			 "http://xbrl.org/2010/filter/aspect-cover",
			 model,
			 genericLink);
}

/**
 * Rejects null, so `setResourceElement` can read the QName info without a null check on the model.
 */
public void setDimension(FLQNameModel dimension) {
	if(dimension==null){
		throw new NullPointerException();
	}
	this.dimension = dimension;
}

/**
 * Package-private, so classes in this package can bypass the setter's null check.
 */
FLQNameModel dimension;

 /**
  * Appends a `dimension` element to the resource element. The cast requires the QName info to be
  * the `FLQNameInfoImpl` implementation. When the info is null, an empty `dimension` element is
  * still appended.
  */
 public void setResourceElement(
			Linkbase linkbase,
			Document linkbaseDocument,
			Element resourceElement){

	 Element dimensionElement=Utility.createElementNS(linkbase,linkbaseDocument,
			 "http://xbrl.org/2010/filter/aspect-cover",
			 "dimension");
	
	 FLQNameInfoImpl qNameInfo=(FLQNameInfoImpl)dimension.getQNameInfo();
	 if(qNameInfo!=null){
		 qNameInfo.setResourceElement(
				linkbase,
				linkbaseDocument,
				dimensionElement,
				"http://xbrl.org/2010/filter/aspect-cover");
	 }
	 resourceElement.appendChild(dimensionElement);
 }
}
