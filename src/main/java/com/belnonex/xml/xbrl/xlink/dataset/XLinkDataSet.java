package com.belnonex.xml.xbrl.xlink.dataset;

/**
 *
 * XLink data root. This object performs as a factory for each link.
 */
public interface XLinkDataSet {

    /** 
     * Obtains the XML Documents indicated by entity URI in this scope.
     * 
     * @return The XML Documents. An empty <code>DocumentHashtable</code> means nothing.
     * If a document exists, the document object is never <code>null</code>.
     */
    public DocumentHashtable getDocumentsOnScope();
    /** 
     * Obtains the XLink Declarations included in this scope.
     * An extended link is one of XLink declaration.
     * 
     * @return The XLink Declarations. An empty <code>XLinkDeclarationHashtable</code> means nothing.
     * If a declaration exists, the list object is never <code>null</code>.
     */
    public XLinkDeclarationHashtable getXLinkDeclarations();
    /** 
     * Obtains the locators referencing to an entity located out of this scope.
     * 
     * @return The Locators. An empty <code>LocatorHashtable</code> means nothing.
     * If a locator exist, the list object is never <code>null</code>.
     */
    public LocatorHashtable getResourceObjects();
}
