package com.belnonex.xml.xbrl.xwand.user;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * Interface to editing xlink:documentation defining nodes, used in the
 * user-defined link (generic link).
 * 
 * <li>
 * <b>About editing API (creating new XLinkDecl's and appending them into the
 * TaxonomySet)</b></li>
 * Creates a new <strong>xlink:documentation</strong> declaration node (
 * UserXLinkDecl ) like a locator or arc. Creates them in the following manner.
 * Note that you can more easily create them by using Document#getXLinkDecl
 * method (except XSD file defining new UserXLinkDecl) from the specified
 * TaxonomySet object. Refer to the <b><u>Method Call Scheme</b></u> in the
 * following pages.
 <ul>
 *   <li>com.belnonex.xml.xbrl.xwand.taxonomy.Document#getXLinkDecl(String) - > </li>
 *   <li>com.belnonex.xml.xbrl.xwand.common.UndefinedLocator#define(String,
 *      String) -></li> 
 *   <li>com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl#createUserLocator()
 *      -></li> 
 *   <li>com.belnonex.xml.xbrl.xwand.user.UserLocator#clone(XLinkDecl)->
 * </li>
 *   <li>TaxonomyFactory#addXLinkDecl(String, short) -></li>
 *   <li>UserXLinkDecl#addUserLocator(UserLocator) -></li>
 *   <li>UserXLinkDecl#setActuate(short) -></li>
 *   <li>UserXLinkDecl#addUserLocator(UserLocator) - &gt;</li>
 *   <li>UserLocator#addTitle(Title)</li>
 * </ul>
 * 
 * <li>
 * You can also create a UserXLinkDecl by using
 * UnderdevelopmentUtils#appendXLinkDecl(TaxonomySet, UserXLinkDecl,
 * com.belnonex.xml.xbrl.xwand.common.XBRLDocument)</li>
 * 
 * <li>
 * <b>Creating Note</b><br>
 * Creating the definition of user-defined link never result in creating their
 * resources and these definition can be used with many resources in addition to
 * with their resources. Therefore, XWand determines the TaxonomySet that the
 * user-defined link is owned by, from the TaxonomySet which is linked to their
 * TaxonomySetDoc implicitly at the point of time to call
 * TaxonomySetDocInt#addUserLocator(TaxonomySet) method. Refer to the flow about
 * the processing dependency in the above part.</li><br>
 * 
 * <li>
 * <b>About the role URI and arc role of general link they create</b></li> The
 * role URI is generated in the manner that unique or almost unique string is
 * "appended" to the specified base string. This generated role URI is assigned
 * to this UserXLinkDecl, and the value in TaxonomySet is filled in the
 * <code>xlink:role</code> XML attribute value of the ExtendedElement. The same
 * value as the generated role URI is assigned to the arc role URI, and filled
 * in the <code>xlink:role</code> XML attribute value of the arc.
 * 
 * @xwand.apidevelop
 */
public interface UserXLinkDecl extends XLinkDecl {

    /**
     * Gets the namespace URI of this element.
     * 
     * @return the namespace URI of this element.
     */
    String getNamespaceURI();

    /**
     * Gets the local name of this element.
     * 
     * @return the local name of this element.
     */
    String getLocalName();

    /**
     * Sets the namespace URI and the local name of this element.
     * 
     * @param namespaceURI
     *            namespace URI of this element.
     * @param localName
     *            local name of this element.
     */
    void setName(String namespaceURI, String localName);

    /**
     * Returns whether this link has a generic type.
     * 
     * @return <code>true</code> when this link has a generic type, otherwise
     *         <code>false</code>.
     * 
     * @xwand.see #isExtended()
     * @xwand.see UserLocator#isGeneric()
     */
    boolean isGeneric();

    /**
     * Gets xml:base settings.
     * 
     * @return xml:base settings
     */
    String getBaseURI();

    /**
     * Sets xml:base settings.
     * 
     * @param baseURI
     *            xml:base settings.
     */
    void setBaseURI(String baseURI);

    /**
     * Gets the list of namespace-qualified attributes.
     * 
     * @return a UserAttrList
     */
    UserAttrList getUserAttrs();

    /**
     * Creates a UserLocator which can be owned by this UserXLinkDecl.
     * 
     * <li>
     * <b>Note on creating new UserLocator</b></li>
     * Since this method creates a UserLocator that does not appear in any
     * extended link, the DO_CREATE_NEW_XBRLOBJ occurs.
     * 
     * @return a new UserLocator instance.
     * 
     * @xwand.see #createUserLocator(String, String)
     * @xwand.see TaxonomySetDoc#attachTaxonomySet(TaxonomySet)
     * @xwand.see com.belnonex.xml.xbrl.xwand.common.UndefinedLocator#define(
     *      String, String)
     * @xwand.see com.belnonex.xml.xbrl.xwand.taxonomy.XBRLTaxonomySetInt#
     *      addUserLocator
     */
    UserLocator createUserLocator();

    /**
     * Creates a UserLocator which can be owned by this UserXLinkDecl.
     * 
     * <li>
     * <b>Note on creating new UserLocator</b></li>
     * Since this method creates a UserLocator that does not appear in any
     * extended link, the DO_CREATE_NEW_XBRLOBJ occurs.
     * 
     * @param namespaceURI
     *            namespace URI of locators.
     * @param localName
     *            local name of locators.
     * @return a new UserLocator instance
     * 
     * @xwand.see #createUserLocator()
     * @xwand.see TaxonomySetDoc#attachTaxonomySet(TaxonomySet)
     * @xwand.see com.belnonex.xml.xbrl.xwand.common.UndefinedLocator#define(
     *      String, String)
     * @xwand.see com.belnonex.xml.xbrl.xwand.taxonomy.XBRLTaxonomySetInt
     *      #addUserLocator
     */
    UserLocator createUserLocator(String namespaceURI, String localName);

    /**
     * Creates a UserLocator which can be owned by this UserXLinkDecl.
     * 
     * <li>
     * <b>Note on creating new UserLocator</b></li>
     * Since this method creates a UserLocator that does not appear in any
     * extended link, the DO_CREATE_NEW_XBRLOBJ occurs.
     * 
     * @param namespaceURI
     *            namespace URI of locators.
     * @param localName
     *            local name of locators.
     * @param label
     *            label of locators.
     * @return a new UserLocator instance
     * 
     * @xwand.see #createUserLocator()
     * @xwand.see TaxonomySetDoc#attachTaxonomySet(TaxonomySet)
     * @xwand.see com.belnonex.xml.xbrl.xwand.common.UndefinedLocator#define(
     *      String, String)
     * @xwand.see com.belnonex.xml.xbrl.xwand.taxonomy.XBRLTaxonomySetInt
     *      #addUserLocator
     */
    UserLocator createUserLocator(String namespaceURI, String localName,
            String label);

    /**
     * Creates a UserArc which can be owned by this UserXLinkDecl.
     * 
     * <li>
     * <b>Note on creating new UserArc</b></li>
     * Since this method creates a UserArc that does not appear in any extended
     * link, the DO_CREATE_NEW_XBRLOBJ occurs.
     * 
     * @return a new UserArc instance
     * 
     * @xwand.see #createUserArc(String, String)
     * @xwand.see #createUserArc(String, String, String)
     * @xwand.see com.belnonex.xml.xbrl.xwand.base.Arc#setFrom(Locator)})
     * @xwand.see com.belnonex.xml.xbrl.xwand.base.Arc#setTo(Locator)})
     * @xwand.see TaxonomySetDoc#attachTaxonomySet(TaxonomySet)
     */
    UserArc createUserArc();

    /**
     * Creates a UserArc which can be owned by this UserXLinkDecl.
     * 
     * <li>
     * <b>Note on creating new UserArc</b></li>
     * Since this method creates a UserArc that does not appear in any extended
     * link, the DO_CREATE_NEW_XBRLOBJ occurs.
     * 
     * @param namespaceURI
     *            namespace URI of locators.
     * @param localName
     *            local name of locators.
     * @return a new UserArc instance
     * 
     * @xwand.see #createUserArc()
     * @xwand.see #createUserArc(String, String, String)
     * @xwand.see com.belnonex.xml.xbrl.xwand.base.Arc#setFrom(Locator)})
     * @xwand.see com.belnonex.xml.xbrl.xwand.base.Arc#setTo(Locator)})
     * @xwand.see TaxonomySetDoc#attachTaxonomySet(TaxonomySet)
     * @xwand.see com.belnonex.xml.xbrl.xwand.taxonomy.XBRLTaxonomySetInt
     *      #addUserArc
     */
    UserArc createUserArc(String namespaceURI, String localName);

    /**
     * Creates a UserArc which can be owned by this UserXLinkDecl.
     * 
     * <li>
     * <b>Note on creating new UserArc</b></li>
     * Since this method creates a UserArc that does not appear in any extended
     * link, the DO_CREATE_NEW_XBRLOBJ occurs.
     * 
     * @param namespaceURI
     *            namespace URI of locators.
     * @param localName
     *            local name of locators.
     * @param arcRole
     *            arcrole of locators.
     * @return a new UserArc instance
     * 
     * @xwand.see #createUserArc()
     * @xwand.see #createUserArc(String, String)
     * @xwand.see com.belnonex.xml.xbrl.xwand.base.Arc#setFrom(Locator)})
     * @xwand.see com.belnonex.xml.xbrl.xwand.base.Arc#setTo(Locator)})
     * @xwand.see TaxonomySetDoc#attachTaxonomySet(TaxonomySet)
     * @xwand.see com.belnonex.xml.xbrl.xwand.taxonomy.XBRLTaxonomySetInt
     *      #addUserArc
     */
    UserArc createUserArc(String namespaceURI, String localName, String arcRole);
}
