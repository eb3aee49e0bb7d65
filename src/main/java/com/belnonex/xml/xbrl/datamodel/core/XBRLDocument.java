package com.belnonex.xml.xbrl.datamodel.core;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.DefinitionLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.LabelLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.ReferenceLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;

/**
* This interface is the model of XBRL Document.
*/
public interface XBRLDocument {
	
	/**
	* This method gets the root PresentationLinkData object at the specified 
	* index.
	* 
	*/
	public PresentationLinkData getRootPresentationLinkData(int index);


	/**
	* This method gets a number of root presentation link data.
	* 
	*/
	public int getRootPresentationLinkDataCount();


	/**
	* This method adds the root PresentationLinkData object.
	* 
	*/
	public void addRootPresentationLinkData(PresentationLinkData rootPLD);


	/**
	* This method inserts the root PresentationLinkData object at the position 
	* just before the specified other root PresentationLinkData object 
	* (whose link group location is specified as information).
	* 
	*/
	public void insertRootPresentationLinkData(PresentationLinkData rootPLD,
											   PresentationLinkData before);


	/**
	* This method removes the root PresentationLinkData object.
	* 
	*/
	public boolean removeRootPresentationLinkData(PresentationLinkData rootPLD);


	/**
	* This method checks the root PresentationLinkData object.
	* 
	*/
	public boolean containsRootPresentationLinkData(PresentationLinkData rootPLD);


	/**
	* This method gets the root CalculationLinkData object at the specified 
	* index.
	* 
	*/
	public CalculationLinkData getRootCalculationLinkData(int index);


	/**
	* This method gets a number of root calculation link data.
	* 
	*/
	public int getRootCalculationLinkDataCount();


	/**
	* This method adds the root CalculationLinkData object.
	* 
	*/
	public void addRootCalculationLinkData(CalculationLinkData rootCLD);


	/**
	* This method inserts the root CalculationLinkData object at the position 
	* just before the specified other root CalculationLinkData object 
	* (whose link group location is specified as information).
	* 
	*/
	public void insertRootCalculationLinkData(CalculationLinkData rootCLD,
											  CalculationLinkData before);


	/**
	* This method removes the root CalculationLinkData object.
	*
	* 
	*/
	public boolean removeRootCalculationLinkData(CalculationLinkData rootCLD);


	/**
	* This method checks the root CalculationLinkData object.
	* 
	*/
	public boolean containsRootCalculationLinkData(CalculationLinkData rootCLD);


	/**
	* This method gets the root DefinitionLinkData object at the specified 
	* index.
	* 
	*/
	public DefinitionLinkData getRootDefinitionLinkData(int index);


	/**
	* This method gets a number of root definition link data.
	* 
	*/
	public int getRootDefinitionLinkDataCount();


	/**
	* This method adds the root DefinitionLinkData object.
	* 
	*/
	public void addRootDefinitionLinkData(DefinitionLinkData rootDLD);


	/**
	* This method inserts the root DefinitionLinkData object at the position 
	* just before the specified other root DefinitionLinkData object 
	* (whose link group location is specified as information).
	* 
	*/
	public void insertRootDefinitionLinkData(DefinitionLinkData rootDLD,
											 DefinitionLinkData before);


	/**
	* This method checks the root DefinitionLinkData object.
	* 
	*/
	public boolean containsRootDefinitionLinkData(DefinitionLinkData rootDLD);


	/**
	* This method removes the root DefinitionLinkData object.
	* 
	*/
	public boolean removeRootDefinitionLinkData(DefinitionLinkData rootDLD);


	/**
	* This method gets the LabelLinkData object.
	* 
	*/
	public LabelLinkData getLabelLinkData();



	/**
	* This method sets the LabelLinkData object.
	* 
	*/
	public void setLabelLinkData(LabelLinkData labelLD);


	/**
	* This method gets the ReferenceLinkData object.
	* 
	*/
	public ReferenceLinkData getReferenceLinkData();


	/**
	* This method sets the ReferenceLinkData object.
	* 
	*/
	public void setReferenceLinkData(ReferenceLinkData referenceLD);


	/**
	* This method gets the FootnoteLinkData object.
	* 
	*/
	public FootnoteLinkData getFootnoteLinkData();


	/**
	* This method sets the FootnoteLinkData object.
	* 
	*/
	public void setFootnoteLinkData(FootnoteLinkData footnoteld);


	/**
	* This method gets the XBRLElement object at the specified index.
	* 
	*/
	public XBRLElement getElement(int index);



	/**
	* This method gets the XBRLElement object which matches the Taxonomy Information, and
	* whose name is equal to the name.
	* 
	*/
	public XBRLElement getElementByName(TaxonomyInformation ti,
										String name);


	/**
	* This method gets the XBRLElement object which matches the Taxonomy Information, and
	* whose id is equal to the id.
	* 
	*/
	public XBRLElement getElementById(TaxonomyInformation ti,
									  String id);


	/**
	* This gets the number of XBRLElement object.
	* 
	*/
	public int getElementCount();


	/**
	* This method adds the XBRLElement object.
	* 
	*/
	public void addElement(XBRLElement element);


	/**
	* This method inserts the XBRLElement object at the position just before
	* the specified other XBRLElement object.
	* 
	*/
	public void insertElement(XBRLElement element,
							  XBRLElement before);


	/**
	* This method removes the XBRLElement object.
	* 
	*/
	public boolean removeElement(XBRLElement element);


	/**
	* This method checks the XBRLElement object.
	* 
	*/
	public boolean containsElement(XBRLElement element);


	/**
	* This method gets the Context object at the specified index.
	* 
	*/
	public Context getContext(int index);


	/**
	* This method gets the number of Context object. 
	* 
	*/
	public int getContextCount();


	/**
	* This method adds the Context object.
	* 
	*/
	public void addContext(Context context);


	/**
	* This method inserts the Context object at the position just before 
	* the specified other Context object.
	* 
	*/
	public void insertContext(Context context,
							  Context before);


	/**
	* This method removes the Context object. 
	* 
	*/
	public boolean removeContext(Context context);


	/**
	* This method checks the Context object. 
	* 
	*/
	public boolean containsContext(Context context);


	/**
	* This method gets the TaxonomyInformation object at the specified index.
	* 
	*/
	public TaxonomyInformation getTaxonomyInformation(int index);


	/**
	* This method gets the number of TaxonomyInformation object. 
	* 
	*/
	public int getTaxonomyInformationCount();


	/**
	* This method adds the TaxonomyInformation object. 
	* 
	*/
	public void addTaxonomyInformation(TaxonomyInformation ti);


	/**
	* This method inserts the TaxonomyInformation object at the position just 
	* before the specified other TaxonomyInformation object. 
	* 
	*/
	public void insertTaxonomyInformation(TaxonomyInformation ti,
										  TaxonomyInformation before);


	/**
	* This method removes the TaxonomyInformation object. 
	* 
	*/
	public boolean removeTaxonomyInformation(TaxonomyInformation ti);


	/**
	* This method checks the TaxonomyInformation object. 
	* 
	*/
	public boolean containsTaxonomyInformation(TaxonomyInformation ti);


	/**
	* This method gets the InstanceInformation object.
	* 
	*/
	public InstanceInformation getInstanceInformation();


	/**
	* This method sets the InstanceInformation object.
	* 
	*/
	public void setInstanceInformation(InstanceInformation ii);



	/**
	* This method creates a LinkData object characterized by the link type.
	* 
	*/
	public LinkData createLinkData(short linkType);


	/**
	* This method creates a TaxonomyInformation object.
	* 
	*/
	public TaxonomyInformation createTaxonomyInformation();


	/**
	* This method creates the InstanceInformation object.
	* 
	*/
	public InstanceInformation createInstanceInformation();


	/**
	* This method creates the Context object.
	* 
	*/
	public Context createContext(InstanceInformation ii, short subcategoryType);


	/**
	* This method creates a XBRLElement object characterized by the element 
	* type.
	* 
	*/
	public XBRLElement createElement(TaxonomyInformation ti, short elementType);                   
	
	
	/**
	 * Clears the instance-side data of this document. The taxonomy-side model (elements, linkbase
	 * roots, label and reference data) is declared through separate add/remove methods. Callers
	 * should not expect those to be reset by this call unless the implementation documents it.
	 */
	public void clearInstance();                   
}
