/*
 * Models one XBRL extended link: its id, language, title, role and the ordered link information it
 * holds, which may be arcs between two locators or single isolated locators. The insert and remove
 * methods keep both lists and the owner document's locator registry in step, and reject link
 * information whose type differs from the one the declaration already holds. Role checks run both
 * in setRole and on every insertion, so a role must fit the element name derived from the link
 * type. The create methods build owned but unregistered arcs, locators and link information that
 * callers then pass to the add or insert methods.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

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
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.internal.IsolatedLinkInformationInt;
import com.belnonex.xml.xbrl.xwand.common.internal.LinkInformationInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLocator;
import com.belnonex.xml.xbrl.xwand.instance.impl.FootnoteArcImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.FootnoteLocatorImpl;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.CalculationArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.CalculationLocatorImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.DefinitionArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.DefinitionLocatorImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LabelArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LabelLocatorImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.PresentationArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.PresentationLocatorImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ReferenceArcImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ReferenceLocatorImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.Serializable;

public class XLinkDeclImpl implements XLinkDeclInt, Serializable
{
    private static final long serialVersionUID = -880019286324013936L;

    /**
     * Element names indexed by link type: 1 to 6 follow the same order as the switches in
     * createArc and createLocator, and index 0 holds null for a declaration with no link type yet,
     * which makes the usedOn checks in checkRole and setRole skip the element-name test.
     */
    final static String[] EXPANDED_NAMES = 
    {
        null,
        "{http://www.xbrl.org/2003/linkbase}presentationLink",
        "{http://www.xbrl.org/2003/linkbase}calculationLink",
        "{http://www.xbrl.org/2003/linkbase}definitionLink",
        "{http://www.xbrl.org/2003/linkbase}labelLink",
        "{http://www.xbrl.org/2003/linkbase}referenceLink",
        "{http://www.xbrl.org/2003/linkbase}footnoteLink"
    };

    /**
     * Owning document; the constructor rejects null, so every lookup of role types, validators and
     * locator registration can dereference it directly.
     */
    protected final XBRLDocument xbrlDoc;
    
    private String id;

    private String lang;

    private String title;

    /**
     * Holds the title child elements, separate from the plain title string kept in the title
     * field.
     */
    private TitleHolderImpl titleHolder;
    
    /**
     * Ordered arcs between two locators; it shares one link type with the isolated list, since
     * hasLinkInformation looks at both lists.
     */
    private LinkInformationListImpl m_linkInfoList;
    
    /**
     * Ordered link information that carries one locator and an anchor, registered with the
     * document the same way as the two-locator entries.
     */
    private IsolatedLinkInformationListImpl m_isoLinkInfoList;

    private DocumentationHolderImpl docHolder;
    
    protected String m_role;
    
    /**
     * Records whether a role was given explicitly, as opposed to the default that the constructor
     * installs.
     */
    protected boolean m_isRoleSpecified;
    
    /**
     * Starts at 0 and is set from the first link information inserted; removals leave it
     * unchanged, so after emptying both lists the old value stays until the next insertion
     * overwrites it.
     */
    private short m_linkType;
    
    /**
     * Builds an empty declaration bound to one document, with the default role and no link type.
     */
    public XLinkDeclImpl(XBRLDocument xbrlDoc)
    {
        if (xbrlDoc == null)
        {
            throw new NullPointerException();
        }
        // The document must be assigned before setRole, because setRole looks up role types
        // through getOwnerDocument.
        this.xbrlDoc = xbrlDoc;
        titleHolder = new TitleHolderImpl();
        docHolder = new DocumentationHolderImpl();
        m_linkInfoList = new LinkInformationListImpl();
        m_isoLinkInfoList = new IsolatedLinkInformationListImpl();
        m_linkType = 0;
        
        // Passing null installs the default role through the same code path as an explicit role,
        // with link type 0 so no element-name check applies.
        this.setRole(null);
        // setRole always marks the role as specified, so the flag is cleared afterwards to show
        // that the default was not chosen by a caller.
        m_isRoleSpecified = false;
    }
    
    // base attribute
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getId()
     */
    public final String getId()
    {
        return id;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#setId(java.lang.String)
     */
    public final void setId(String id)
    {
        // The validator may be absent for the document; then the id is stored exactly as given.
        XBRLValidator validator = getValidator();
        XBRLDataProperties dataProps = getDataProperties();
        if (validator != null)
        {
            String normalizedValue = validator.validateID(id);
            // A normalized value replaces the caller's id only when the document's data properties
            // allow normalization; otherwise validation still runs, but the original string is
            // kept.
            if (normalizedValue != null && dataProps.isNormalizeValueEnabled())
            {
                id = normalizedValue;
            }
        }
        // The uniqueness check runs only when the id actually changes to a non-null value, so
        // resetting the same id or clearing it with null never asks the document to check
        // anything.
        if (id != null && !id.equals(this.id))
        {
            XBRLDocumentInt xbd = (XBRLDocumentInt)xbrlDoc;
            // A declaration that is not yet in the document's list skips the check; its id is
            // checked later, when the document takes it in.
            if (xbd.getXLinkDecls().contains(this))
            {
                xbd.checkId(id);
            }
        }
        this.id = id;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getLanguage()
     */
    public final String getLanguage()
    {
        return lang;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#setLanguage(java.lang.String)
     */
    public final void setLanguage(String language)
    {
        // As with setId, validation is skipped when the document has no validator.
        XBRLValidator validator = getValidator();
        XBRLDataProperties dataProps = getDataProperties();
        if (validator != null)
        {
            // The language is checked against the XML Schema language datatype.
            String normalizedValue =
                validator.validate(
                    language,
                    "http://www.w3.org/2001/XMLSchema",
                    "language");
            if (normalizedValue != null && dataProps.isNormalizeValueEnabled())
            {
                // The normalized language is interned, so repeated language codes share one string
                // instance.
                language = Utils.intern(normalizedValue);
            }
        }
        this.lang = language;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getTitle()
     */
    public final String getTitle()
    {
        return title;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#setTitle(java.lang.String)
     */
    public final void setTitle(String title)
    {
        // Stored with no validation, unlike id and language.
        this.title = title;
    }

    // link information
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getLinkInformationList()
     */
    public final LinkInformationList getLinkInformationList()
    {
        // Returns the live list that the insert and remove methods change, not a snapshot.
        return m_linkInfoList;
    }
   
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#addLinkInformation(com.belnonex.xml.xbrl.xwand.common.LinkInformation)
     */
    public final void addLinkInformation(LinkInformation linkInfo)
    {
        // Appends by passing no reference entry, which makes the insert use the end of the list as
        // its index.
        this.insertLinkInformation(linkInfo, null);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#insertLinkInformation(com.belnonex.xml.xbrl.xwand.common.LinkInformation, com.belnonex.xml.xbrl.xwand.common.LinkInformation)
     */
    public final void insertLinkInformation(
        LinkInformation linkInfo, LinkInformation refLinkInfo)
    {
        // Checks run before any change to the list or the document, so a rejected insert leaves
        // both untouched.
        if (linkInfo == null)
        {
            throw new NullPointerException();
        }
        
        // Link information must have been created for this declaration; an entry owned by another
        // declaration is rejected.
        if (linkInfo.getOwnerXLinkDecl() != this)
        {
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XLINK_DECLS_ARE_NOT_IDENTICAL, null, null);
        }
        
        // Computed before any removal, so moving the only entry still counts as having link
        // information and keeps the current link type.
        boolean hasLinkInfo = this.hasLinkInformation();
        if (hasLinkInfo && linkInfo.getLinkType() != getLinkType())
        {
            throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_MIXED, null, null);
        }
        
        // check id of locators
        if (!((LinkInformationInt)linkInfo).isRegisteredToXLinkDecl())
        {
            // Locator ids are checked only for entries not yet registered; a registered entry
            // being moved already went through these checks.
            Locator src, dest;       
            src  = linkInfo.getSrcLocator(); 
            dest = linkInfo.getDestLocator();
            
            // A source and destination that share one non-null id are rejected; two null ids pass
            // this test.
            if (src.getId() != null && src.getId().equals(dest.getId()))
            {
                String[] msgParms = { this.id };
                Object[] msgArgs = { src };
                throw new XBRLDataException(
                    XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR, msgParms, msgArgs);
            }
            
            // Only for a declaration already in the document: a locator the document does not yet
            // know must have an id the document accepts, while a known locator, for example one
            // shared with another arc, is not checked again.
            if (xbrlDoc.getXLinkDecls().contains(this))
            {
                if (!((XBRLDocumentInt)xbrlDoc).containsLocator(src))
                {
                    ((XBRLDocumentInt)xbrlDoc).checkId(src.getId());
                }
                if (!((XBRLDocumentInt)xbrlDoc).containsLocator(dest))
                {
                    ((XBRLDocumentInt)xbrlDoc).checkId(dest.getId());
                }
            }
        }
        
        // The entry's own link type is passed because an empty declaration still has link type 0,
        // so checkRole falls back to the element name that this entry's type implies.
        this.checkRole(linkInfo.getLinkType(), m_role);
        
        // The reference entry must already sit in this declaration; an unregistered entry or one
        // owned elsewhere cannot mark a position.
        if (refLinkInfo != null && 
            (!((LinkInformationInt)refLinkInfo).isRegisteredToXLinkDecl() ||
             refLinkInfo.getOwnerXLinkDecl() != this))
        {
            throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
        }
        
        // An entry that is already registered is moved: it is taken out of the list and put back
        // in front of the reference, and its locators stay registered with the document.
        if (((LinkInformationInt)linkInfo).isRegisteredToXLinkDecl())
        {
            // already registered: move it
            if (linkInfo == refLinkInfo)
            {
                // Inserting an entry before itself changes nothing.
                return;
            }
            // Removing first means the index below is computed on the shortened list: moving C
            // before A in [A, B, C] gives [A, B], index 0, then [C, A, B]; moving A before C gives
            // [B, C], index 1, then [B, A, C].
            m_linkInfoList.remove(linkInfo);
        }
        else
        {
            // register locators to the document
            if (xbrlDoc.getXLinkDecls().contains(this))
            {
                // Both locators are registered together with the entry that uses them, matching
                // the two removeLocator calls in removeLinkInformation.
                Locator src, dest;
                src  = linkInfo.getSrcLocator(); 
                dest = linkInfo.getDestLocator();
                
                ((XBRLDocumentInt)xbrlDoc).addLocator(src, linkInfo);
                ((XBRLDocumentInt)xbrlDoc).addLocator(dest, linkInfo);
            }
        }
        
        // No reference appends; otherwise the entry takes the reference's index and pushes the
        // reference one place along.
        int index = (refLinkInfo == null)
                ? m_linkInfoList.size()
                : m_linkInfoList.indexOf(refLinkInfo);
        m_linkInfoList.add(index, linkInfo);
        // The first entry sets the link type for the whole declaration; later entries of another
        // type are rejected by the check above.
        if (!hasLinkInfo)
        {
            this.setLinkType(linkInfo.getLinkType());
        }
        ((LinkInformationInt)linkInfo).setRegisteredToXLinkDecl(true);
    }
    
    /**
     * Check the role of this xlink:definition
     * 
     * @param linkType link type of link information
     * @param roleURI  role URI
     */
    protected void checkRole(short linkType, String roleURI)    
    {
        /* check role */
        if (roleURI != null && !XBRLStringManager.isXLinkRole(roleURI))
        {
            // This class's getExpandedName gives null while the link type is 0, so the entry's
            // type chooses the name instead; for example an empty declaration receiving a type-1
            // entry checks against presentationLink.
            String expandedName = (this.getExpandedName() != null) 
                    ? this.getExpandedName() 
                    : XLinkDeclImpl.EXPANDED_NAMES[linkType]; 
            // The lookup uses the stored role, not the roleURI argument; both callers pass m_role,
            // so they are the same.
            RoleTypeInt roleType = this.getRoleType();
            
            // A role that is not an XLink role must be defined by a role type in the document, or
            // the insertion fails with a role-affinity error.
            if (roleType == null) // does not find
            {
                String[] msgParms = { roleURI, expandedName };
                Object[] msgArgs = { roleType, this };
                throw new XBRLDataException(
                        XBRLDataException.ERROR_ROLE_AFFINITY, msgParms, msgArgs);
            }
            else // check whether usedOn or not
            {
                // A found role type must list the element name among its usedOn entries; with no
                // name, which happens only for index 0, this test is skipped.
                if (expandedName != null) 
                {
                    if (!roleType.hasUsedOn(expandedName))
                    {
                        String[] msgParms = { roleURI, expandedName };
                        Object[] msgArgs = { roleType, this };
                        throw new XBRLDataException(
                                XBRLDataException.ERROR_ROLE_AFFINITY, msgParms, msgArgs);
                    }
                }
            }
        }
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#removeLinkInformation(com.belnonex.xml.xbrl.xwand.common.LinkInformation)
     */
    public final boolean removeLinkInformation(LinkInformation linkInfo)
    {
        // Null is treated as "not present" rather than as an error, unlike the insert methods.
        if (linkInfo == null)
        {
            return false;
        }
        
        // An entry that is still referenced by a link cannot be removed; this test runs only for
        // registered entries owned by this declaration.
        if (linkInfo.getOwnerXLinkDecl() == this &&
            ((LinkInformationInt)linkInfo).isRegisteredToXLinkDecl())
        {
            if (linkInfo.getOwnerLink() != null)
            {
                String[] msgParms = null;
                Object[] msgArgs = { linkInfo.getOwnerLink() };
                throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_REFERED_BY_LINKS, msgParms, msgArgs);
            }
        }
        
        // The list removal decides the result, so an entry that is not in the list leaves the
        // document's locator registry and the entry's flag unchanged.
        boolean b = m_linkInfoList.remove(linkInfo);
        if (b)
        {
            // Both locators are unregistered from the document, in mirror of the two addLocator
            // calls made on insertion.
            Locator src  = linkInfo.getSrcLocator(); 
            Locator dest = linkInfo.getDestLocator();
                            
            ((XBRLDocumentInt)xbrlDoc).removeLocator(src, linkInfo);
            ((XBRLDocumentInt)xbrlDoc).removeLocator(dest, linkInfo);

            ((LinkInformationInt)linkInfo).setRegisteredToXLinkDecl(false);
        }
        return b;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getIsolatedLinkInformationList()
     */
    public final IsolatedLinkInformationList getIsolatedLinkInformationList()
    {
        return m_isoLinkInfoList;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#addIsolatedLinkInformation(com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation)
     */
    public final void addIsolatedLinkInformation(IsolatedLinkInformation linkInfo)
    {
        this.insertIsolatedLinkInformation(linkInfo, null);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#insertIsolatedLinkInformation(com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation, com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation)
     */
    public final void insertIsolatedLinkInformation(
        IsolatedLinkInformation linkInfo, IsolatedLinkInformation refLinkInfo)
    {
        // Same rules as insertLinkInformation, adapted to one locator: the owner must match, types
        // must not mix with either list, and roles are checked against the entry's type.
        if (linkInfo == null)
        {
            throw new NullPointerException();
        }
        
        if (linkInfo.getOwnerXLinkDecl() != this)
        {
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XLINK_DECLS_ARE_NOT_IDENTICAL, null, null);
        }
        
        // The type check spans both lists, so an isolated entry of one type cannot join
        // two-locator entries of another.
        boolean hasLinkInfo = this.hasLinkInformation();
        if (hasLinkInfo && linkInfo.getLinkType() != getLinkType())
        {
            throw new XBRLDataException(XBRLDataException.ERROR_LINK_INFORMATION_MIXED, null, null);
        }

        // check id of locators
        if (!((IsolatedLinkInformationInt)linkInfo).isRegisteredToXLinkDecl())
        {
            // There is no same-id check here, because an isolated entry has only one locator.
            Locator src = linkInfo.getLocator();  
            
            if (xbrlDoc.getXLinkDecls().contains(this))
            {
                if (!((XBRLDocumentInt)xbrlDoc).containsLocator(src))
                {
                    ((XBRLDocumentInt)xbrlDoc).checkId(src.getId());
                }
            }
        }
        
        // As in insertLinkInformation, the entry's type supplies the element name while this
        // declaration has no link type yet.
        this.checkRole(linkInfo.getLinkType(), m_role);
        
        // The reference must be a registered isolated entry of this declaration.
        if (refLinkInfo != null && 
            (!((IsolatedLinkInformationInt)refLinkInfo).isRegisteredToXLinkDecl() ||
             refLinkInfo.getOwnerXLinkDecl() != this))
        {
            throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
        }
        
        // Moving works as in insertLinkInformation: remove, then reinsert in front of the
        // reference, with no new document registration.
        if (((IsolatedLinkInformationInt)linkInfo).isRegisteredToXLinkDecl())
        {
            // already registered: move it
            if (linkInfo == refLinkInfo)
            {
                return;
            }
            // The index is taken after this removal, so it stays right whichever side of the
            // reference the entry started on.
            m_isoLinkInfoList.remove(linkInfo);
        }
        else
        {
            // register locator to the document
            if (xbrlDoc.getXLinkDecls().contains(this))
            {
                // The single locator is registered only when the declaration is already part of
                // the document.
                Locator src = linkInfo.getLocator();  
                
                ((XBRLDocumentInt)xbrlDoc).addLocator(src, linkInfo);
            }
        }
        
        // No reference appends; otherwise the entry takes the reference's place.
        int index = (refLinkInfo == null)
                ? m_isoLinkInfoList.size()
                : m_isoLinkInfoList.indexOf(refLinkInfo);
        m_isoLinkInfoList.add(index, linkInfo);
        // An isolated entry can also fix the declaration's link type when it is the first entry of
        // either kind.
        if (!hasLinkInfo)
        {
            this.setLinkType(linkInfo.getLinkType());
        }
        ((IsolatedLinkInformationInt)linkInfo).setRegisteredToXLinkDecl(true);
    }    
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#removeIsolatedLinkInformation(com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation)
     */
    public final boolean removeIsolatedLinkInformation(IsolatedLinkInformation linkInfo)
    {
        if (linkInfo == null)
        {
            return false;
        }
        
        // Unlike removeLinkInformation, no owner-link test guards this removal; only presence in
        // the list matters.
        boolean b = m_isoLinkInfoList.remove(linkInfo);
        if (b)
        {
            Locator src = linkInfo.getLocator();  
                            
            ((XBRLDocumentInt)xbrlDoc).removeLocator(src, linkInfo);

            ((IsolatedLinkInformationInt)linkInfo).setRegisteredToXLinkDecl(false);
        }
        return b;
    }

    // util
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getLocatorByLabel(java.lang.String)
     */
    public Locator getLocatorByLabel(String label)
    {
        // Delegates the search to LinkbaseUtils, passing this declaration as the link to search.
        return LinkbaseUtils.getLocatorByLabel(this, label);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getLocatorsByLabel(java.lang.String)
     */
    public LocatorList getLocatorsByLabel(String label)
    {
        return LinkbaseUtils.getLocatorsByLabel(this, label);
    }
    
    // title
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getTitles()
     */
    public final TitleList getTitles()
    {
        // The title and documentation methods forward to holders created in the constructor, so
        // they never see a null holder.
        return titleHolder.getTitles();
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#addTitle(com.belnonex.xml.xbrl.xwand.common.Title)
     */
    public final void addTitle(Title title)
    {
        titleHolder.addTitle(title);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#insertTitle(com.belnonex.xml.xbrl.xwand.common.Title, com.belnonex.xml.xbrl.xwand.common.Title)
     */
    public final void insertTitle(Title title, Title refTitle)
    {
        titleHolder.insertTitle(title, refTitle);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#removeTitle(com.belnonex.xml.xbrl.xwand.common.Title)
     */
    public final boolean removeTitle(Title title)
    {
        return titleHolder.removeTitle(title);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#hasTitles()
     */
    public final boolean hasTitles()
    {
        return titleHolder.hasTitles();
    }

    // documentation
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getDocumentations()
     */
    public final DocumentationList getDocumentations()
    {
        return docHolder.getDocumentations();
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#addDocumentation(com.belnonex.xml.xbrl.xwand.common.Documentation)
     */
    public final void addDocumentation(Documentation documentation)
    {
        docHolder.addDocumentation(documentation);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#insertDocumentation(com.belnonex.xml.xbrl.xwand.common.Documentation, com.belnonex.xml.xbrl.xwand.common.Documentation)
     */
    public final void insertDocumentation(
        Documentation documentation, Documentation refDocumentation)
    {
        docHolder.insertDocumentation(documentation, refDocumentation);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#removeDocumentation(com.belnonex.xml.xbrl.xwand.common.Documentation)
     */
    public final boolean removeDocumentation(Documentation documentation)
    {
        return docHolder.removeDocumentation(documentation);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getRoleType()
     */
    public final RoleTypeInt getRoleType()
    {
        // Resolves the current role through the owner document on each call; nothing is cached.
        XBRLDocument xbrlDoc = this.getOwnerDocument();
        String roleURI = this.getRole();
        RoleTypeInt roleType = null;
        // A null role gives null without a lookup.
        if (roleURI != null) {
            roleType =
                (RoleTypeInt)XBRLUtils.getRoleTypeByRoleURI(xbrlDoc, roleURI);
        }
        return roleType;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getRole()
     */
    public final String getRole()
    {
        return m_role;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#setRole(java.lang.String)
     */
    public void setRole(String role)
    {

        // Null selects the default link role, so after the constructor's call a role is present.
        if(role == null)
        {
            role = "http://www.xbrl.org/2003/role/link"; // default role
        }
        
        // The looked-up role type is used twice: by the checks below, and to supply the stored URI
        // string when one exists.
        RoleTypeInt roleType =
            (RoleTypeInt)XBRLUtils.getRoleTypeByRoleURI(
                this.getOwnerDocument(), role);
        
        // check role
        if (!XBRLStringManager.isXLinkRole(role))
        {
            // With link type 0 the name is null, so a role set before any link information is
            // checked for existence but not for usedOn; insertions check it again through
            // checkRole.
            String expandedName = (this.getExpandedName() != null) 
                    ? this.getExpandedName() 
                    : XLinkDeclImpl.EXPANDED_NAMES[this.getLinkType()]; 
            
            // The same conditions as checkRole, reported here as an illegal argument rather than a
            // data exception.
            if (roleType == null) // does not find
            {
                String[] msgParms = { role, expandedName };
                throw new XBRLIllegalArgumentException(
                    4150, msgParms);
            }
            else // check whether usedOn or not
            {
                // The usedOn test needs a known element name, so it applies only once the link
                // type is set or a subclass supplies a name.
                if (expandedName != null) 
                {
                    if (!roleType.hasUsedOn(expandedName))
                    {
                        String[] msgParms = { role, expandedName };
                        throw new XBRLIllegalArgumentException(
                            4146, msgParms);
                    }
                }
            }
            
            // Scheme URI is correct ?
            if (!XMLUtils.isAbsoluteURI(role))
            {
                // The absolute-URI test comes after the role-type tests, so a role that is both
                // undefined and relative reports the role-type error first.
                String[] msgParms =
                {
                    CommonResourceKeys.MESSAGE_CREATOR.createMessage(
                        4098, new String[] { role })
                };
                throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, msgParms, null);
            }
        }        
        
        // use the roleURI held by the role type, if exists
        m_role =
            (roleType != null)
                ? roleType.getRoleURI()
                : Utils.intern(role);
        
        // Any successful call marks the role specified, including the null-to-default case, which
        // is why the constructor clears the flag itself.
        m_isRoleSpecified = true;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#isRoleSpecified()
     */
    public final boolean isRoleSpecified()
    {
        return m_isRoleSpecified;
    }
    
    /**
     * Sets whether the role of this xlink:definition is specified.
     * 
     * @param b setting value(true/false)
     */
    public final void setRoleSpecified(boolean b)
    {
        // Lets callers adjust the flag without touching the role, for example after installing a
        // role that should not count as explicit.
        m_isRoleSpecified = b;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getOwnerDocument()
     */
    public final XBRLDocument getOwnerDocument()
    {
        return xbrlDoc;
    }
    
    protected String getExpandedName()
    {
        // Overridable: subclasses can name the element themselves, which checkRole and setRole
        // prefer over the link-type lookup; a link type outside 0 to 6 makes this array access
        // throw.
        return XLinkDeclImpl.EXPANDED_NAMES[this.getLinkType()];
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#getLinkType()
     */
    public short getLinkType()
    {
        return m_linkType;
    }
    
    /**
     * Sets link type.
     * 
     * @param type link type
     */
    public final void setLinkType(short type)
    {
        // No range check here; getExpandedName depends on the value staying between 0 and 6.
        m_linkType = type;
    }

    /**
     * Gets the XBRL value validator. 
     * 
     * @return the XBRL value validator
     */
    public final XBRLValidator getValidator()
    {
        // Fetched from the owner document on each call, so setId and setLanguage always use the
        // document's current validator.
        return XBRLUtils.getValidator(getOwnerDocument());
    }
    
    /**
     * Gets data properties. 
     * 
     * @return data properties
     */
    public final XBRLDataProperties getDataProperties()
    {
        // Also read per call; its normalize setting decides whether validated values replace the
        // caller's input.
        return XBRLUtils.getDataProperties(getOwnerDocument());
    }
    
    /**
     * Determines if this xlink:definition has at least one link information
     * or isolated link information.
     * @return boolean true if has link information.
     */
    private boolean hasLinkInformation()
    {
        // Counts both lists, so one isolated entry is enough to fix the link type for later
        // two-locator entries.
        return m_linkInfoList.size() > 0 || m_isoLinkInfoList.size() > 0;        
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createLinkInformation(com.belnonex.xml.xbrl.xwand.common.Locator, com.belnonex.xml.xbrl.xwand.common.Locator, com.belnonex.xml.xbrl.xwand.common.Arc)
     */
    public final LinkInformation createLinkInformation(
        Locator src, Locator dest, Arc arc) 
    {
        // The result is not added to this declaration; it becomes part of it only through
        // addLinkInformation or insertLinkInformation.
        return new LinkInformationImpl(src, dest, arc);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createLinkInformation(short, java.lang.String, java.lang.String, java.lang.String)
     */
    public LinkInformation createLinkInformation(
        short linkType, String srcLabel, String destLabel, String arcrole)
    {
        // only presentation, calculation, definition and footnote links
        if (linkType < 1 ||
            (linkType > 3 && linkType != 6))
        {
            // Only types 1, 2, 3 and 6 pass: type 4 fails since 4 > 3 and 4 != 6, type 6 passes,
            // and type 0 fails the lower bound.
            String[] msgParms = { String.valueOf(linkType) };
            throw new XBRLIllegalArgumentException(
                4144, msgParms);
        }
        // Source, destination and arc all share one link type, so the locators and arc match the
        // element name checked on insertion.
        return this.createLinkInformation(
            this.createLocator(linkType, srcLabel),
            this.createLocator(linkType, destLabel),
            this.createArc(linkType, arcrole));
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createLinkInformation(short, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public final LinkInformation createLinkInformation(
        short linkType, 
        String srcLabel, String destLabel, String destRole, String destId, 
        String arcrole)
    {
        // The link type is checked through LinkbaseUtils with the bounds 4 and 6 before any
        // locator is made.
        LinkbaseUtils.checkLinkType(
                linkType, (short) 4, (short) 6);
        // Both locators are made from the same link type and differ only by label.
        Locator src = this.createLocator(linkType, srcLabel);  
        Locator dest  = this.createLocator(linkType, destLabel); 
        // Only the destination gets a role and id; the source keeps just its label.
        dest.setRole(destRole);
        dest.setId(destId);
        
        return this.createLinkInformation(
            src, dest, this.createArc(linkType, arcrole));
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createIsolatedLinkInformation(com.belnonex.xml.xbrl.xwand.common.Locator, com.belnonex.xml.xbrl.xwand.common.Anchor)
     */
    public final IsolatedLinkInformation createIsolatedLinkInformation(
        Locator locator, Anchor anchor)
    {
        // As with two-locator entries, the result is registered only when it is passed to
        // addIsolatedLinkInformation or insertIsolatedLinkInformation.
        return new IsolatedLinkInformationImpl(locator, anchor);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createPresentationArc()
     */
    public final PresentationArc createPresentationArc()
    {
        // Arcs made here are bound to this declaration but are not attached to any link
        // information until one is built from them.
        return new PresentationArcImpl(this);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createPresentationArc(java.lang.String)
     */
    public final PresentationArc createPresentationArc(String arcrole)
    {
        // The arcrole is set after construction, through the same setter a caller would use.
        PresentationArc arc = createPresentationArc();
        arc.setArcrole(arcrole);
        return arc;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createCalculationArc()
     */
    public final CalculationArc createCalculationArc()
    {
        return new CalculationArcImpl(this);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createCalculationArc(java.lang.String)
     */
    public final CalculationArc createCalculationArc(String arcrole)
    {
        CalculationArc arc = createCalculationArc();
        arc.setArcrole(arcrole);
        return arc;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createDefinitionArc()
     */
    public final DefinitionArc createDefinitionArc()
    {
        return new DefinitionArcImpl(this);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createDefinitionArc(java.lang.String)
     */
    public final DefinitionArc createDefinitionArc(String arcrole)
    {
        DefinitionArc arc = createDefinitionArc();
        arc.setArcrole(arcrole);
        return arc;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createLabelArc()
     */
    public final LabelArc createLabelArc()
    {
        return new LabelArcImpl(this);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createLabelArc(java.lang.String)
     */
    public final LabelArc createLabelArc(String arcrole)
    {
        LabelArc arc = createLabelArc();
        arc.setArcrole(arcrole);
        return arc;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createReferenceArc()
     */
    public final ReferenceArc createReferenceArc()
    {
        return new ReferenceArcImpl(this);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createReferenceArc(java.lang.String)
     */
    public final ReferenceArc createReferenceArc(String arcrole)
    {
        ReferenceArc arc = createReferenceArc();
        arc.setArcrole(arcrole);
        return arc;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createFootnoteArc()
     */
    public final FootnoteArc createFootnoteArc()
    {
        return new FootnoteArcImpl(this);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createFootnoteArc(java.lang.String)
     */
    public final FootnoteArc createFootnoteArc(String arcrole)
    {
        FootnoteArc arc = createFootnoteArc();
        arc.setArcrole(arcrole);
        return arc;
    }


    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createArc(short)
     */
    public Arc createArc(short type)
    {
        // The switch below covers 1 to 6; any other value that gets past this check leaves the
        // result null.
        LinkbaseUtils.checkLinkType(
            type, (short) 1, (short) 6);
        
        Arc a = null;
        // Each case maps a link type to its arc kind in the order of EXPANDED_NAMES.
        switch (type)
        {
            case 1:
                a = createPresentationArc();
                break;
            case 2:
                a = createCalculationArc();
                break;
            case 3:
                a = createDefinitionArc();
                break;
            case 4:
                a = createLabelArc();
                break;
            case 5:
                a = createReferenceArc();
                break;
            case 6:
                a = createFootnoteArc();
                break;
            // No arc is built for an unknown type, so the method returns null.
            default:
                break;
        }
        return a;
    }
        
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createArc(short, java.lang.String)
     */
    public final Arc createArc(short type, String arcrole)
    {
        // Calls setArcrole on the result of createArc(short) at once, so this overload needs a
        // type that createArc maps to an arc.
        Arc arc = createArc(type);
        arc.setArcrole(arcrole);
        return arc;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createPresentationLocator()
     */
    public final PresentationLocator createPresentationLocator()
    {
        return new PresentationLocatorImpl(this);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createPresentationLocator(java.lang.String)
     */
    public final PresentationLocator createPresentationLocator(String label)
    {
        PresentationLocator loc = createPresentationLocator();
        loc.setLabel(label);
        return loc;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createCalculationLocator()
     */
    public final CalculationLocator createCalculationLocator()
    {
        return new CalculationLocatorImpl(this);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createCalculationLocator(java.lang.String)
     */
    public final CalculationLocator createCalculationLocator(String label)
    {
        CalculationLocator loc = createCalculationLocator();
        loc.setLabel(label);
        return loc;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createDefinitionLocator()
     */
    public final DefinitionLocator createDefinitionLocator()
    {
        return new DefinitionLocatorImpl(this);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createDefinitionLocator(java.lang.String)
     */
    public final DefinitionLocator createDefinitionLocator(String label)
    {
        DefinitionLocator loc = createDefinitionLocator();
        loc.setLabel(label);
        return loc;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createLabelLocator()
     */
    public final LabelLocator createLabelLocator()
    {
        return new LabelLocatorImpl(this);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createLabelLocator(java.lang.String)
     */
    public final LabelLocator createLabelLocator(String label)
    {
        LabelLocator loc = createLabelLocator();
        loc.setLabel(label);
        return loc;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createReferenceLocator()
     */
    public final ReferenceLocator createReferenceLocator()
    {
        return new ReferenceLocatorImpl(this);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createReferenceLocator(java.lang.String)
     */
    public final ReferenceLocator createReferenceLocator(String label)
    {
        ReferenceLocator loc = createReferenceLocator();
        loc.setLabel(label);
        return loc;        
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createFootnoteLocator()
     */
    public final FootnoteLocator createFootnoteLocator()
    {
        return new FootnoteLocatorImpl(this);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createFootnoteLocator(java.lang.String)
     */
    public final FootnoteLocator createFootnoteLocator(String label)
    {
        FootnoteLocator loc = createFootnoteLocator();
        loc.setLabel(label);
        return loc;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createLocator(short)
     */
    public Locator createLocator(short type)
    {
        // Same type handling as createArc: the switch covers 1 to 6 in the order of
        // EXPANDED_NAMES, and any other value yields null.
        LinkbaseUtils.checkLinkType(
            type, (short) 1, (short) 6);
        
        Locator loc = null;
        switch (type)
        {
            case 1:
                loc = createPresentationLocator();
                break;
            case 2:
                loc = createCalculationLocator();
                break;
            case 3:
                loc = createDefinitionLocator();
                break;
            case 4:
                loc = createLabelLocator();
                break;
            case 5:
                loc = createReferenceLocator();
                break;
            case 6:
                loc = createFootnoteLocator();
                break;
            default:
                break;
        }
        return loc;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl#createLocator(short, java.lang.String)
     */
    public final Locator createLocator(short type, String label)
    {
        // The label is set right away, so this overload needs a type that createLocator maps to a
        // locator.
        Locator loc = createLocator(type);
        loc.setLabel(label);
        return loc;
    }
    
    /**
     * Return the signature string of this xlink:definition.
     * 
     * @return the signature string of this xlink:definition
     */
    public String getSignature()
    {
        // The signature is built from the role alone, with a non-null string standing in for a
        // missing role.
        return Utils.getNonNullString(this.getRole());
    }
    
    public String toString()
    {
        // Shows the role when one is set; otherwise falls back to the default Object text.
        return (m_role != null) ? m_role : super.toString();
    }
    
}
