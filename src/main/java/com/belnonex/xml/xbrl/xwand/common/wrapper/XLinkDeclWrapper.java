package com.belnonex.xml.xbrl.xwand.common.wrapper;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.LocatorList;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.IsolatedLinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Read-only wrapper of an xlink element; reads are delegated to the original
 * declaration and all modifications are rejected.
 */
public class XLinkDeclWrapper implements XLinkDeclInt, Serializable {

    /**
     * for serialization.
     */
    private static final long serialVersionUID = -6286782514454941630L;


    /**
     * Reads go to the original declaration, and navigation goes through this wrapping document.
     * Both are fixed at construction.
     */
    protected final XBRLDocumentWrapper m_wrpXbrlDoc;
    protected final XLinkDecl m_orgXlDecl;
    /**
     * Filled only by initLinkInformationList during construction, and never reassigned in this
     * class, even though the field is not final.
     */
    protected LinkInformationListImpl m_wrpLinkInfoList;
    protected IsolatedLinkInformationListImpl m_wrpIsoLinkInfoList;

    public XLinkDeclWrapper(
            XBRLDocumentWrapper wrpXbrlDoc,
            XLinkDecl orgXlDecl) {
        m_wrpXbrlDoc = wrpXbrlDoc;
        m_orgXlDecl = orgXlDecl;
        // The fields must be assigned before this call, because building the lists calls
        // getTaxonomySet(), which reads m_wrpXbrlDoc. If there is at least one link information, a
        // null document fails here with a NullPointerException.
        initLinkInformationList();
    }


    /**
     * Gives access to the unwrapped declaration. Changes made through it bypass the read-only
     * contract of this wrapper.
     */
    public XLinkDecl getOrgXLinkDecl() {
        return m_orgXlDecl;
    }


    // XLinkDecl interfaces
    //--------------------------------------------------------------------------

    /**
     * Returns the id attribute.
     *
     * @return the id attribute if it is specified.
     */
    public final String getId() {
        return m_orgXlDecl.getId();
    }

    /**
     * Sets the id attribute.
     *
     * @param id the id.
     */
    public final void setId(String id) {
        // Every mutator in this class throws UnsupportedOperationException unconditionally,
        // whatever the argument, including null. The wrapper reflects the original's state and
        // never alters it.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the xml:lang attribute.
     *
     * @return the xml:lang attribute if it is specified.
     */
    public final String getLanguage() {
        return m_orgXlDecl.getLanguage();
    }

    /**
     * Sets the xml:lang attribute.
     *
     * @param language the language.
     */
    public final void setLanguage(String language) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the xlink:title attribute.
     *
     * @return the xlink:title attribute if it is specified.
     */
    public final String getTitle() {
        return m_orgXlDecl.getTitle();
    }

    /**
     * Sets the xlink:title attribute.
     *
     * @param title the title.
     */
    public final void setTitle(String title) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the xlink:role attribute.
     *
     * @return the xlink:role attribute if it is specified.
     */
    public final String getRole() {
        return m_orgXlDecl.getRole();
    }

    /**
     * Sets the xlink:role attribute.
     *
     * @param role the role.
     */
    public final void setRole(String role) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns true if the "xlink:role" attribute is specified in XML instance, false otherwise.
     * This just means whether the "xlink:role" attribute is specified in XML instance or not,
     * not whether it, even if specified, is valid or not invalid.
     *
     * @return true if the "xlink:role" attribute is specified in XML instance.
     */
    public final boolean isRoleSpecified() {
        return m_orgXlDecl.isRoleSpecified();
    }

    /**
     * Rejected like the other setters, so the specified flag always mirrors the original.
     */
    public final void setRoleSpecified(boolean yesOrNo) {
        throw new UnsupportedOperationException();
    }


    /**
     * Returns the link information list.
     *
     * @return the link information list.
     */
    public final LinkInformationList getLinkInformationList() {
        // Returns the list built at construction. Entries added to the original afterwards do not
        // appear here.
        return m_wrpLinkInfoList;
    }

    /**
     * Initialize the LinkInformationList.
     */
    private void initLinkInformationList() {

        // One map is passed to every wrapper created in this call, both plain and isolated. All
        // wrappers built for this declaration therefore share the same map instance.
        HashMap map = new HashMap();

        // wrap the link informations
        LinkInformationList orgLinkInfoList = m_orgXlDecl.getLinkInformationList();
        // The list is sized to the original's count, so each wrapped entry is at the same index as
        // its original.
        m_wrpLinkInfoList = new LinkInformationListImpl(orgLinkInfoList.size());
        int csize = orgLinkInfoList.size();
        for (int i = 0; i < csize; i++) {
            LinkInformation orgLinkInfo = orgLinkInfoList.get(i);
            // Wrappers are cached in the taxonomy set, keyed by the original link information. An
            // original reached from several declarations therefore gets exactly one wrapper. A
            // cached wrapper is reused even if it was created with another XLinkDeclWrapper as its
            // owner.
            LinkInformation wrpLinkInfo = getTaxonomySet().getWrpLinkInfo(orgLinkInfo);
            if (wrpLinkInfo == null) {
                wrpLinkInfo = new LinkInformationWrapper(this, orgLinkInfo, map);
                // The new wrapper is registered before it is added here, so later declarations
                // that share this original pick it up instead of creating another one.
                getTaxonomySet().putWrpLinkInfo(orgLinkInfo, wrpLinkInfo);
            }
            m_wrpLinkInfoList.add(wrpLinkInfo);
        }

        // wrap the isolated link informations
        IsolatedLinkInformationList orgIsoLinkInfoList = m_orgXlDecl.getIsolatedLinkInformationList();
        m_wrpIsoLinkInfoList = new IsolatedLinkInformationListImpl(orgIsoLinkInfoList.size());
        int bsize = orgIsoLinkInfoList.size();
        for (int i = 0; i < bsize; i++) {
            IsolatedLinkInformation orgLinkInfo = orgIsoLinkInfoList.get(i);
            // Isolated link informations use the generic object cache rather than the link
            // information cache. The cast relies on that cache holding only an
            // IsolatedLinkInformation under an isolated original key.
            IsolatedLinkInformation wrpLinkInfo = (IsolatedLinkInformation) getTaxonomySet().getWrpObj(orgLinkInfo);
            if (wrpLinkInfo == null) {
                wrpLinkInfo = new IsolatedLinkInformationWrapper(this, orgLinkInfo, map);
                // Registered in the shared cache for the same reason as plain link informations:
                // one wrapper per original across the taxonomy set.
                getTaxonomySet().putWrpObj(orgLinkInfo, wrpLinkInfo);
            }
            m_wrpIsoLinkInfoList.add(wrpLinkInfo);
        }
    }


    /**
     * Adds a link information to this XLinkDecl.
     *
     * @param linkInfo the link information.
     */
    public final void addLinkInformation(LinkInformation linkInfo) {
        // Adding, inserting and removing link informations are all rejected, so the wrapped list
        // always matches what was built in the constructor.
        throw new UnsupportedOperationException();
    }

    /**
     * Inserts a link information at the same position of another link information.
     *
     * @param linkInfo    the link information to be inserted.
     * @param refLinkInfo the reference link information.
     */
    public final void insertLinkInformation(LinkInformation linkInfo, LinkInformation refLinkInfo) {
        throw new UnsupportedOperationException();
    }

    /**
     * Removes a link information.
     *
     * @param linkInfo the link information to be removed.
     * @return whether or not the link information is successfully removed.
     */
    public final boolean removeLinkInformation(LinkInformation linkInfo) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the isolated link information list.
     *
     * @return the isolated link information list.
     */
    public final IsolatedLinkInformationList getIsolatedLinkInformationList() {
        // Returns the isolated list built at construction, with the same snapshot behaviour as
        // getLinkInformationList.
        return m_wrpIsoLinkInfoList;
    }


    /**
     * Adds a isolated link information to this XLinkDecl.
     *
     * @param linkInfo the isolated link information.
     */
    public final void addIsolatedLinkInformation(IsolatedLinkInformation linkInfo) {
        throw new UnsupportedOperationException();
    }

    /**
     * Inserts a isolated link information at the same position of another isolated link information.
     *
     * @param linkInfo    the isolated link information to be inserted.
     * @param refLinkInfo the reference isolated link information.
     */
    public final void insertIsolatedLinkInformation(IsolatedLinkInformation linkInfo, IsolatedLinkInformation refLinkInfo) {
        throw new UnsupportedOperationException();
    }

    /**
     * Removes a isolated link information.
     *
     * @param linkInfo the isolated link information to be removed.
     * @return whether or not the link information is successfully removed.
     */
    public final boolean removeIsolatedLinkInformation(IsolatedLinkInformation linkInfo) {
        throw new UnsupportedOperationException();
    }


    /**
     * Returns the locator that has the specified label.
     *
     * @param label the Locator label.
     * @return the locator in this.
     */
    public final Locator getLocatorByLabel(String label) {
        // Passing this wrapper rather than the original makes the lookup run over this object's
        // own lists, so matches come back as wrapped locators.
        return LinkbaseUtils.getLocatorByLabel(this, label);
    }

    /**
     * Returns the locators that has the specified label.
     *
     * @param label the Locator label.
     * @return the locator in this.
     */
    public final LocatorList getLocatorsByLabel(String label) {
        return LinkbaseUtils.getLocatorsByLabel(this, label);
    }




//--------- Node interfaces implementation --------------------------

    /**
     * Returns the owner document.
     *
     * @return the owner document under which this node exists.
     */
    public final XBRLDocument getOwnerDocument() {
        // Returns the wrapping document, not the original declaration's owner, so navigation from
        // here stays on the wrapper side.
        return m_wrpXbrlDoc;
    }


//--------- Factory interfaces implementation --------------------------

    public final LinkInformation createLinkInformation(
            Locator fromLocator,
            Locator toLocator,
            Arc arc) {
        // Factory methods are rejected as well, because creating a new component would require a
        // mutable declaration.
        throw new UnsupportedOperationException();
    }

    public final LinkInformation createLinkInformation(
            short linkType,
            String fromLabel,
            String toLabel,
            String arcRole) {
        throw new UnsupportedOperationException();
    }

    public final LinkInformation createLinkInformation(
            short linkType,
            String fromLabel,
            String toLabel,
            String arcRole,
            String fromTitle,
            String toTitle) {
        throw new UnsupportedOperationException();
    }


    public final IsolatedLinkInformation createIsolatedLinkInformation(
            Locator locator,
            Anchor anchor) {
        throw new UnsupportedOperationException();
    }




//--------- The following methods are used for creating a new Arc element --------------------------


    /**
     * Creates a presentation arc.
     *
     * @return the new presentation arc.
     */
    public final PresentationArc createPresentationArc() {
        // All arc and locator factories below throw UnsupportedOperationException, whether or not
        // a label attribute is given.
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a presentation arc.
     *
     * @param labelAttr the label attribute.
     * @return the new presentation arc.
     */
    public final PresentationArc createPresentationArc(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a calculation arc.
     *
     * @return the new calculation arc.
     */
    public final CalculationArc createCalculationArc() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a calculation arc.
     *
     * @param labelAttr the label attribute.
     * @return the new calculation arc.
     */
    public final CalculationArc createCalculationArc(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a definition arc.
     *
     * @return the new definition arc.
     */
    public final DefinitionArc createDefinitionArc() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a definition arc.
     *
     * @param labelAttr the label attribute.
     * @return the new definition arc.
     */
    public final DefinitionArc createDefinitionArc(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a label arc.
     *
     * @return the new label arc.
     */
    public final LabelArc createLabelArc() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a label arc.
     *
     * @param labelAttr the label attribute.
     * @return the new label arc.
     */
    public final LabelArc createLabelArc(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a reference arc.
     *
     * @return the new reference arc.
     */
    public final ReferenceArc createReferenceArc() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a reference arc.
     *
     * @param labelAttr the label attribute.
     * @return the new reference arc.
     */
    public final ReferenceArc createReferenceArc(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a footnote arc.
     *
     * @return the new footnote arc.
     */
    public final FootnoteArc createFootnoteArc() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a footnote arc.
     *
     * @param labelAttr the label attribute.
     * @return the new footnote arc.
     */
    public final FootnoteArc createFootnoteArc(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates an Arc with the specified arc type.
     *
     * @param arcType the arc type.
     * @return the new arc.
     */
    public final Arc createArc(short arcType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates an Arc with the specified arc type.
     *
     * @param arcType   the arc type.
     * @param labelAttr the label attribute.
     * @return the new arc.
     */
    public final Arc createArc(short arcType, String labelAttr) {
        throw new UnsupportedOperationException();
    }


//--------- The following methods are used for creating a new Locator element --------------------------


    /**
     * Creates a presentation locator.
     *
     * @return the new presentation locator.
     */
    public final PresentationLocator createPresentationLocator() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a presentation locator.
     *
     * @param labelAttr the label attribute.
     * @return the new presentation locator.
     */
    public final PresentationLocator createPresentationLocator(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a calculation locator.
     *
     * @return the new calculation locator.
     */
    public final CalculationLocator createCalculationLocator() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a calculation locator.
     *
     * @param labelAttr the label attribute.
     * @return the new calculation locator.
     */
    public final CalculationLocator createCalculationLocator(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a definition locator.
     *
     * @return the new definition locator.
     */
    public final DefinitionLocator createDefinitionLocator() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a definition locator.
     *
     * @param labelAttr the label attribute.
     * @return the new definition locator.
     */
    public final DefinitionLocator createDefinitionLocator(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a label locator.
     *
     * @return the new label locator.
     */
    public final LabelLocator createLabelLocator() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a label locator.
     *
     * @param labelAttr the label attribute.
     * @return the new label locator.
     */
    public final LabelLocator createLabelLocator(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a reference locator.
     *
     * @return the new reference locator.
     */
    public final ReferenceLocator createReferenceLocator() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a reference locator.
     *
     * @param labelAttr the label attribute.
     * @return the new reference locator.
     */
    public final ReferenceLocator createReferenceLocator(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a footnote locator.
     *
     * @return the new footnote locator.
     */
    public final FootnoteLocator createFootnoteLocator() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a footnote locator.
     *
     * @param labelAttr the label attribute.
     * @return the new footnote locator.
     */
    public final FootnoteLocator createFootnoteLocator(String labelAttr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a Locator with the specified locator type.
     *
     * @param locatorType the locator type.
     * @return the new locator.
     */
    public final Locator createLocator(short locatorType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a Locator with the specified locator type.
     *
     * @param locatorType the locator type.
     * @param labelAttr   the label attribute.
     * @return the new locator.
     */
    public final Locator createLocator(short locatorType, String labelAttr) {
        throw new UnsupportedOperationException();
    }


//--------- The following methods are used for creating an xlink:title component --------------------------

    /**
     * Returns the TitleList component.
     *
     * @return the title list.
     */
    public final TitleList getTitles() {
        // The title list comes straight from the original and is not wrapped, unlike the link
        // information lists.
        return m_orgXlDecl.getTitles();
    }

    /**
     * Adds a Title.
     *
     * @param title the Title to be added.
     */
    public final void addTitle(Title title) {
        throw new UnsupportedOperationException();
    }

    /**
     * Inserts a Title at the same position of another Title.
     *
     * @param newTitle the Title to be inserted.
     * @param refTitle the reference Title.
     */
    public final void insertTitle(Title newTitle, Title refTitle) {
        throw new UnsupportedOperationException();
    }

    /**
     * Removes a Title.
     *
     * @param title the Title to be removed in this element.
     */
    public final boolean removeTitle(Title title) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns true if it has 1 or more titles, false otherwise.
     *
     * @return true if it has 1 or more titles, false otherwise.
     */
    public final boolean hasTitles() {
        return m_orgXlDecl.hasTitles();
    }


//--------- The following methods are used for creating an xbrli:documentation component --------------------------

    /**
     * Returns the DocumentationList component.
     *
     * @return the documentation list.
     */
    public final DocumentationList getDocumentations() {
        // The documentation list also comes straight from the original and is not wrapped.
        return m_orgXlDecl.getDocumentations();
    }

    /**
     * Adds a Documentation.
     *
     * @param documentation the Documentation to be added.
     */
    public final void addDocumentation(Documentation documentation) {
        throw new UnsupportedOperationException();
    }

    /**
     * Inserts a Documentation at the same position of another Documentation.
     *
     * @param newDocumentation the Documentation to be inserted.
     * @param refDocumentation the reference Documentation.
     */
    public final void insertDocumentation(Documentation newDocumentation, Documentation refDocumentation) {
        throw new UnsupportedOperationException();
    }

    /**
     * Removes a Documentation.
     *
     * @param documentation the Documentation to be removed in this element.
     */
    public final boolean removeDocumentation(Documentation documentation) {
        throw new UnsupportedOperationException();
    }


//--------- Properties --------------------------


    /**
     * Returns the link type.
     *
     * @return the link type of this xlink element.
     */
    public final short getLinkType() {
        // This cast throws ClassCastException if the original declaration does not implement
        // XLinkDeclInt. getDataProperties, getValidator and getSignature make the same cast.
        return ((XLinkDeclInt) m_orgXlDecl).getLinkType();
    }

    /**
     * Sets the link type.
     *
     * @param linkType the link type.
     */
    public final void setLinkType(short linkType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the data properties.
     *
     * @return the data property.
     */
    public final XBRLDataProperties getDataProperties() {
        return ((XLinkDeclInt) m_orgXlDecl).getDataProperties();
    }

    /**
     * Returns the validator.
     *
     * @return the validator.
     */
    public final XBRLValidator getValidator() {
        return ((XLinkDeclInt) m_orgXlDecl).getValidator();
    }

    /**
     * Returns the signature of the original xlink element.
     *
     * @return the signature of the original xlink element.
     */
    public String getSignature() {
        // Unlike the other accessors, this method is not final, so subclasses may replace how the
        // signature is reported.
        return ((XLinkDeclInt) m_orgXlDecl).getSignature();
    }


//--------- Internal use --------------------------


    /**
     * Returns the RoleType definition to which this XLinkDecl refers.
     *
     * @return the RoleType definition to which this XLinkDecl refers, or null if no role is set.
     */
    public final RoleTypeInt getRoleType() {
        final XBRLDocument doc = getOwnerDocument();
        final String roleURI = getRole();
        // A missing role returns null without any lookup. Otherwise the role URI is resolved
        // against the wrapping owner document, and the result is cast to RoleTypeInt.
        return roleURI != null ? (RoleTypeInt) XBRLUtils.getRoleTypeByRoleURI(doc, roleURI) : null;
    }


    /**
     * Returns the TaxonomySet of the owner document.
     *
     * @return the TaxonomySet of the owner document.
     */
    public final TaxonomySetWrapper getTaxonomySet() {
        // Every call goes through the owner document, so the result follows whatever taxonomy set
        // that document reports at the time.
        return m_wrpXbrlDoc.getTaxonomySet();
    }


//--------- String interface --------------------------

    public final String toString() {
        // Delegates, so the text is identical to that of the original declaration.
        return m_orgXlDecl.toString();
    }

}
