package com.belnonex.xml.xlink.dataset;

/**
 *[Definition]<br>
 *  The scope of application of an [XLink Declaration].<br>
 * XLink Dataset shall be specified by the string, ENCODED_ABSOLUTE_URI (Address.EncodedAbsoluteURI) that is a URI of start document(s).<br>
 *[Property]<br>
 *  XLink Dataset denotes a retrieved data after [Interpretation] process. <br>
  It is implemented in a tabular form like the Document Cache for Perfect Generation.<br>
* XLink Dataset.XLink Declarations: A hash table whose keys are strings and values are XLink Declaration Lists, which include XLink declarations given in one (1) XLink document. XLink Declaration List entries belong to key =  Address.EncodedAbsoluteURI.<br>
* XLink Dataset.DocumentsOnScope: The list of Document Nodes that include the XLink Declaration.<br>
  : Initially, EncodedAbsoluteURI is set to the starting document. <br>
XLink Dataset.Resource Objects: A hash table whose keys are strings and values are linkbase Locator Lists. Resource Objects belong to key = Address.EncodedAbsoluteURI. Each Resource Object is identified by EncodedAbsoluteURI & Path_To_Resource. <br>
  It indicates Locator Objects and Resource Objects built in the  [XLink Declaration].<br>
  Basically, Resource Objects built for simple links and extended links are recorded, except the following: Generation by xlink:xlink:label attribute defined in other document. <br>
 *
 */

public interface XLinkDataSet {

	/**
	 *	This method returns the XLink Dataset.Documents On Scope.
	 *  This hash table collects Document Nodes whose keys are Addresses of Document Nodes.<br>
	 *	@return documentsOnScope
	 */
	public DocumentHashtable getDocumentsOnScope();
	
	/**
	 *	This method returns the XLink Dataset.XLink Declarations.
	 *  This hash table collects XLink Declarations whose keys are the Documents that hold them.<br>
	 *	@return xLinkDeclarations
	 */
	public XLinkDeclarationHashtable getXLinkDeclarations();

	/**
	 *	This method returns the XLink Dataset.Resource Objects (Locator Objects and Resource Objects).
	 *  This hash table collects Locator nodes whose keys are Document Nodes that include such Locators.<br>
	 *	@return resourceObjects
	 */
	public LocatorHashtable getResourceObjects();

}
