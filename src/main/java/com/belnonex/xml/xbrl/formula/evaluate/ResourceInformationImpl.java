/*
 * Adapts a GNLResource to the ResourceInformation view by delegating each query to the wrapped
 * resource. Identity and language come from its definition locator. Labels, references and
 * messages are fetched through link models or FormulaUtils and wrapped one-for-one in
 * GenericLabelImpl, GenericReferenceImpl and GenericMessageImpl objects. Apart from the resource,
 * the only state is a lazily cached link role.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.GenericLabel;
import com.belnonex.xml.xbrl.formula.GenericMessage;
import com.belnonex.xml.xbrl.formula.GenericReference;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLReference;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;

public abstract class ResourceInformationImpl implements ResourceInformation{
	private GNLResource gnlResource = null;
	/**
	 * Cache for getXLinkRole; null means the role has not been looked up yet, so a role that
	 * itself resolves to null is fetched again on each call.
	 */
	private String xlinkRole = null;
	public ResourceInformationImpl(GNLResource gnlResource){
		this.gnlResource = gnlResource;
	}
	public String getLanguage(){
		return gnlResource.getLanguage();
	}
	public String getLabel(){
		return gnlResource.getDefinitionLocatorLabel();
	}
	public String getId(){
		return gnlResource.getDefinitionLocatorId();
	}
	public String getSystemId(){
		return gnlResource.getOwnerLinkbase().getSystemId();
	}
	public String getRole(){
		return gnlResource.getDefinitionLocatorRole();
	}
	public String getXLinkRole(){
		if(xlinkRole == null){
			xlinkRole = gnlResource.getDefinitionLocatorOwnerLinkDecl().getRole();
		}
		return xlinkRole;
	}
	/**
	 * The three-argument forms fix the arc role to the generic element-label arcrole and defer to
	 * the four-argument overloads below.
	 */
	public String getGenericLabelAsString(String extendedLinkRole,String labelRole,String language){
		return getGenericLabelAsString(extendedLinkRole,"http://xbrl.org/arcrole/2008/element-label",labelRole,language);
	}
	public GenericLabel[] getGenericLabels(String extendedLinkRole,String labelRole,String language){
		return getGenericLabels(extendedLinkRole,"http://xbrl.org/arcrole/2008/element-label",labelRole,language);
	}
	/**
	 * Builds one GenericReferenceImpl per link model, in the order the resolving-and-ordering
	 * filter returns them. Each model's destination is cast to GNLReference, so a destination of
	 * another type throws ClassCastException.
	 */
	public GenericReference[] getGenericReferences(String extendedLinkRole,String arcRole){
		GNLLinkModelList linkModels = gnlResource.getReferenceLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,extendedLinkRole,arcRole);

		GenericReference[] ret = new GenericReference[linkModels.size()];
		int c=linkModels.size();
		for(int i=0;i<c;i++){
			GNLReference gnlReference = (GNLReference)linkModels.get(i).getDestinationLinkObject();
			ret[i] = new GenericReferenceImpl(gnlReference);
		}
		return ret;
	}
	public GNLResource getGNLResource(){
		return this.gnlResource;
	}

	/**
	 * The result array has the same length and order as the array FormulaUtils.getGNLLabels
	 * returns, with each entry wrapped in a GenericLabelImpl; no labels gives an empty array.
	 */
	public GenericLabel[] getGenericLabels(String extendedLinkRole,String arcRole,String labelRole,String language){
		GNLLabel[] labels = FormulaUtils.getGNLLabels(gnlResource,extendedLinkRole,arcRole,labelRole,language);
		GenericLabel[] genericLabels = new GenericLabel[labels.length];
		for(int i=0,c=labels.length;i<c;i++){
			genericLabels[i] = new GenericLabelImpl(labels[i]);
		}
		return genericLabels;
	}
	public String getGenericLabelAsString(String extendedLinkRole,String arcRole,String labelRole,String language){
		return gnlResource.getLabel(extendedLinkRole,arcRole,labelRole,language);	
	}
	/**
	 * Same one-for-one wrapping as the label lookup, but for the messages from
	 * FormulaUtils.getGNLMessages.
	 */
	public GenericMessage[] getGenericMessages(String extendedLinkRole,String arcRole,String messageRole,String language){
		GNLMessage[] msgs = FormulaUtils.getGNLMessages(gnlResource,extendedLinkRole,arcRole,messageRole,language);	
		GenericMessage[] genMsgs = new GenericMessage[msgs.length];
		for(int i=0,c=msgs.length;i<c;i++){
			genMsgs[i] = new GenericMessageImpl(msgs[i]);
		}
		return genMsgs;	
	}
}
