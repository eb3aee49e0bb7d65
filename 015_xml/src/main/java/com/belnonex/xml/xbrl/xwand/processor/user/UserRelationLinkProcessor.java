package com.belnonex.xml.xbrl.xwand.processor.user;

import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.RelationLinkProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.XLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.XMLDocumentNotLoadedException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This is the processor for user-defined relation links.
 */
public final class UserRelationLinkProcessor extends RelationLinkProcessorBase
{
    /** Stores <code>LinkInformation</code> objects created for this process */
    private List linkInformations;

    /** Stores <code>IsolatedLinkInformation</code> objects created for this process */
    private List isolatedLinkInformations;

    /** Stores <code>XlinkDecl</code> objects created for this process */
    private List xLinkDecls;

    /** Whether this processor should create child relational-sequences tree (true) */
    private boolean childSequence;

    /**
     * Constructor.
     *
     * @param documentBuilder The <code>DocumentBuilder</code> object
     * @param identityTransformer The <code>Transformer</code> object
     * @param errorHandler The <code>XBRLErrorHandler</code> object
     * @param entityResolver The <code>XBRLEntityResolver</code> object
     */
    public UserRelationLinkProcessor(
        DocumentBuilder         documentBuilder,
        Transformer             identityTransformer,
        XBRLErrorHandler        errorHandler,
        XBRLEntityResolver      entityResolver)
    {
        super(
            documentBuilder,
            identityTransformer,
            errorHandler,
            entityResolver);
    }

    /** Retrieves whether this processor should create child relational-sequences tree */
    public boolean isChildSequence()
    {
        return childSequence;
    }

    /**
     * Sets whether this processor should create child relational-sequences tree
     *
     * @param childSequence Whether this processor should create child relational-sequences tree
     */
    public void setChildSequence(boolean childSequence)
    {
        this.childSequence = childSequence;
    }

    /**
     * Returns <code>true</code> if the specified XLink definition is target for
     * processing by this <code>LinkProcessor</code>.
     */
    protected boolean isTargetXLinkDecl(Element xlinkDef)
    {
        // Every definition passes this check. Filtering is done by canProcess(XLinkDeclaration),
        // which rejects the XBRL linkbase namespace.
        return true;
    }

    /** Checks whether this <code>LinkProcessor</code> can process specified link */
    public boolean canProcess(String linkRole, String title, String linkbaseURI)
    {
        short linkType = LinkbaseUtils.getLinkType(linkRole);
        // Unlike the reference processor, type 0 is accepted here without any user-linkbase
        // setting.
        return
            (linkRole == null) || (linkRole.length() == 0) ||
            (linkType == 0);
    }

    /** Checks whether this <code>LinkProcessor</code> can process specified XLink declaration. */
    public boolean canProcess(XLinkDeclaration xLinkDecl)
    {
        Node definition = xLinkDecl.getDefinition();
        String nsURI = definition.getNamespaceURI();
        String localName = definition.getLocalName();
        return
            (nsURI != null) && (localName != null) &&
            (! XBRLStringManager.isXbrlLinkbaseNsURI(nsURI));
    }

    /**
     * Processes the links of the specified context. Unless links are appended,
     * the user-defined links created during this process are removed afterwards.
     *
     * @param ctx The context object of the processor
     * @param handler The <code>XLinkProcessor</code> object
     * @param processInfo The set of parameters passed from the client application
     */
    protected void processLinks(
        Object                  ctx,
        XLinkProcessor          handler,
        ProcessInformation      processInfo)
        throws  XBRLProcessorException,
                XMLDocumentNotLoadedException,
                IOException,
                SAXException
    {
        // When links are appended, the lists are not created. They are null after any earlier run
        // because of the finally below, so nothing is tracked and nothing is removed.
        if (! m_appendLinks)
        {
            linkInformations = new ArrayList();
            isolatedLinkInformations = new ArrayList();
            xLinkDecls = new ArrayList();
        }
        try
        {
            super.processLinks(ctx, handler, processInfo);
            // Removal runs only when super.processLinks returns normally. If it throws, the links
            // created so far stay, but the tracking lists are still dropped.
            if (! m_appendLinks)
                removeUserLinks(ctx);
        }
        finally
        {
            // Clearing here means the add* overrides record only during a non-append run. Calls
            // made outside processLinks are never tracked.
            linkInformations = null;
            isolatedLinkInformations = null;
            xLinkDecls = null;
        }
    }

    /**
     * Removes all user-defined relational links
     */
    private void removeUserLinks(Object ctx)
    {
        TaxonomySet taxonomySet = null;
        // For a context that is neither a TaxonomySet nor an Instance, root links are left alone,
        // but the tracked informations and declarations are still removed.
        if (ctx instanceof TaxonomySet)
            taxonomySet = ((TaxonomySet)ctx);
        else if (ctx instanceof Instance)
            taxonomySet = ((Instance)ctx).getTaxonomySet();
        if (taxonomySet != null)
            clearRootUserRelationLinks(taxonomySet);

        // Link informations are removed before the declarations, while each one can still reach
        // its container through getOwnerXLinkDecl.
        if (linkInformations != null)
            removeLinkInformations(linkInformations);
        if (isolatedLinkInformations != null)
            removeIsolatedLinkInformations(isolatedLinkInformations);
        if (xLinkDecls != null)
            removeXLinkDecls(xLinkDecls);
    }

    /**
     * Clears the root user relation links.
     */
    private void clearRootUserRelationLinks(TaxonomySet taxonomySet)
    {
        LinkList links = taxonomySet.getRootUserRelationLinks();
        // Walks the indexes from size-1 down to 0 (size 3 visits 2, 1, 0). If the list reflects
        // each removal, the entries not yet visited keep their indexes.
        for (int cnt = links.size();  0 <= --cnt; )
                taxonomySet.removeRootUserRelationLink((UserRelationLink)links.get(cnt));
    }

    /**
     * Removes LinkInformations from its containers
     */
    private void removeLinkInformations(List links)
    {
        int cnt = links.size();
        for (int i = 0; i < cnt; i++)
        {
            LinkInformation linkInfo = (LinkInformation)links.get(i);
            RelationLinkModel rlModel = (RelationLinkModel)linkInfo.getOwnerLinkModel();
            // Only informations that belong to a relation link model are detached from the parent
            // relation link. Every information is removed from its owner declaration.
            if (rlModel != null)
                rlModel.getParentRelationLink().removeLinkInformation(rlModel.getChildRelationLink(), linkInfo);
            // The owner declaration is assumed to be non-null for every tracked information.
            linkInfo.getOwnerXLinkDecl().removeLinkInformation(linkInfo);
        }
    }

    /**
     * Removes IsolatedLinkInformations from its containers
     */
    private void removeIsolatedLinkInformations(List links)
    {
        int cnt = links.size();
        for (int i = 0; i < cnt; i++)
        {
            IsolatedLinkInformation linkInfo = (IsolatedLinkInformation)links.get(i);
            linkInfo.getOwnerXLinkDecl().removeIsolatedLinkInformation(linkInfo);
        }
    }

    /**
     * Removes XLinkDecls from its containers
     */
    private void removeXLinkDecls(List decls)
    {
        int cnt = decls.size();
        for (int i = 0; i < cnt; i++)
        {
            XLinkDecl decl = (XLinkDecl)decls.get(i);
            // Removes the declaration from the document that owns it, not from a document passed
            // in.
            decl.getOwnerDocument().removeXLinkDecl(decl);
        }
    }

    protected void addLinkInformation(XLinkDecl xlinkDecl, LinkInformation inf)
    {
        // The base class stores the information first. It is then recorded for removal at the end
        // of a non-append run.
        super.addLinkInformation(xlinkDecl, inf);
        if (linkInformations != null)
            linkInformations.add(inf);
    }

    protected void addXLinkDecl(XBRLDocumentInt doc, XLinkDecl xlinkDecl)
    {
        // Recorded only while a non-append run is in progress; otherwise the list is null and this
        // step is skipped.
        super.addXLinkDecl(doc, xlinkDecl);
        if (xLinkDecls != null)
            xLinkDecls.add(xlinkDecl);
    }

    protected void addIsolatedLinkInformation(XLinkDecl xlinkDecl, IsolatedLinkInformation inf)
    {
        // Same tracking rule as for link informations: recorded only during a non-append run.
        super.addIsolatedLinkInformation(xlinkDecl, inf);
        if (isolatedLinkInformations != null)
            isolatedLinkInformations.add(inf);
    }

    /**
     * Retrieves the user anchors indicated by the specified <code>Locator</code>.
     * If none is found, an array holding the single anchor returned by
     * <code>getUserAnchor</code> is returned.
     *
     * @param ctx The context object of the processor
     * @param locator The XLink's locator definition which points to the target anchor
     * @param processInfo The set of parameters passed from the client application
     * @return The array of anchor
     * @throws XBRLProcessorException Thrown when this method fails to perform normal processing
     */
    protected Anchor[] getAnchors(Object ctx, Locator locator, ProcessInformation processInfo)
        throws XBRLProcessorException
    {
        // If no user anchors are found, the result falls back to one anchor from getUserAnchor, so
        // the array returned is never empty.
        Anchor[] anchors = getUserAnchors(ctx, locator, processInfo);
        if (anchors.length == 0)
        {
            Anchor anchor = getUserAnchor(ctx, locator, processInfo);
            anchors = new Anchor[] { anchor };
        }
        return anchors;
    }

    /**
     * Returns the anchor Map
     */
    protected OrderedHashMap createAnchorToRelationLinkMap(Object ctx)
    {
        // An Instance context is handled through its taxonomy set. Any other context gets an empty
        // map.
        if (ctx instanceof TaxonomySet)
            return LinkbaseUtils.createAnchorToRelationLinkMap((TaxonomySet)ctx, getLinkType());
        else if (ctx instanceof Instance)
            return LinkbaseUtils.createAnchorToRelationLinkMap(
                            ((Instance)ctx).getTaxonomySet(), getLinkType());
        else
            return new OrderedHashMap(1);
    }

    /**
     * Returns the relation link. Returns null if context is not recognized.
     */
    protected RelationLink createRelationLink(Object ctx)
    {
        // Any context other than a TaxonomySet or an Instance gives null, and callers must handle
        // that.
        if (ctx instanceof TaxonomySet)
            return newUserRelationLink((TaxonomySet)ctx);
        else if (ctx instanceof Instance)
            return newUserRelationLink(((Instance)ctx).getTaxonomySet());
        else
            return null;
    }

    /**
     * Returns the list of root relation links
     */
    protected LinkList getRootRelationLinks(Object ctx)
    {
        // For an unrecognised context a new empty list is returned, so additions to it are not
        // kept anywhere.
        if (ctx instanceof TaxonomySet)
            return getRootUserRelationLinks((TaxonomySet)ctx);
        else if (ctx instanceof Instance)
            return getRootUserRelationLinks(((Instance)ctx).getTaxonomySet());
        else
            return new LinkListImpl(1);
    }

    /**
     * Add the root relation link
     */
    protected void addRootRelationLink(Object ctx, RelationLink root)
    {
        // For an unrecognised context the root link is silently not added.
        if (ctx instanceof TaxonomySet)
            addRootUserRelationLink((TaxonomySet)ctx, root);
        else if (ctx instanceof Instance)
            addRootUserRelationLink(((Instance)ctx).getTaxonomySet(), root);
    }

    /**
     * Removes the root relation link
     */
    protected void removeRootRelationLink(Object ctx, RelationLink root)
    {
        // For an unrecognised context nothing is removed.
        if (ctx instanceof TaxonomySet)
            removeUserRelationLink((TaxonomySet)ctx, root);
        else if (ctx instanceof Instance)
            removeUserRelationLink(((Instance)ctx).getTaxonomySet(), root);
    }

    /**
     * Returns the arcrole types used on elements outside the XBRL linkbase namespace
     */
    protected ArcroleType[] getArcroleTypes(Object ctx)
    {
        // For an unrecognised context an empty array is returned, never null.
        if (ctx instanceof TaxonomySet)
            return collectUsedArcroleTypes((TaxonomySet)ctx);
        else if (ctx instanceof Instance)
            return collectUsedArcroleTypes(((Instance)ctx).getTaxonomySet());
        else
            return (new ArcroleType[0]);
    }

    protected void checkLinkedAnchors(XBRLDocument instanceDoc,
                                      Anchor sourceAnchor,
                                      Anchor targetAnchor,
                                      com.belnonex.xml.xbrl.xwand.common.Locator fromLocator,
                                      com.belnonex.xml.xbrl.xwand.common.Locator toLocator,
                                      Arc arc,
                                      Node fromNode,
                                      Node toNode,
                                      Node arcNode,
                                      Set fallbacks)
        throws XBRLProcessorException
    {
        // No checks for user-defined links
    }

    //-----------------------------------------------------------------------
    //   XBRLValidator specific Methods
    //-----------------------------------------------------------------------

    /** Gets <code>XBRLValidator</code> instance according to the specified context */
    protected XBRLValidator getValidator(Object context)
    {
        return XBRLUtils.getValidator(context);
    }

    /**
     * Whether to check the xlink definitions are properly
     * located under appropriate container elements.
     */
    protected boolean isXLinkDeclContainerCheckEnabled()
    {
        return false;
    }

    protected boolean isDocumentReloadEnabled()
    {
        return true;
    }

    //-----------------------------------------------------------------------
    //   Error Methods
    //-----------------------------------------------------------------------
    protected void noAnchorsFound(XBRLDocument baseDocument, Locator locator, Node targetNode)
        throws XBRLProcessorException
    {
        // A locator that reached a node but yielded no anchor is reported as pointing at a
        // non-XBRL element. With no node at all, the anchor is reported as not found.
        if (targetNode != null)
            reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR(baseDocument, locator, targetNode);
        else
            reportError_ERROR_ANCHOR_NOT_FOUND(baseDocument, locator);
    }

    //-----------------------------------------------------------------------
    //   Factory Methods
    //-----------------------------------------------------------------------
    protected UserResource createUserResource(Object ctx)
    {
        // An unrecognised context yields no resource (null).
        if (ctx instanceof TaxonomySet)
            return ((TaxonomySet)ctx).createUserResource();
        else if (ctx instanceof Instance)
            return ((Instance)ctx).getTaxonomySet().createUserResource();
        else
            return null;
    }

    protected UnresolvedAnchor createUnresolvedAnchor(Object ctx)
    {
        // An unrecognised context yields no unresolved anchor (null).
        if (ctx instanceof TaxonomySet)
            return ((TaxonomySet)ctx).createUnresolvedAnchor();
        else if (ctx instanceof Instance)
            return ((Instance)ctx).getTaxonomySet().createUnresolvedAnchor();
        else
            return null;
    }

     //-----------------------------------------------------------------------
     //   XBRLDataModel specific Methods
     //-----------------------------------------------------------------------

    /** Get new <code>UserRelationLink</code> from the specified <code>TaxonomySet</code>. */
    private RelationLink newUserRelationLink(TaxonomySet taxoSet)
    {
        return taxoSet.createUserRelationLink();
    }

    /**
     * Gets the list of root <code>UserRelationLink</code>s of the specified <code>TaxonomySet</code>.
     */
    private LinkList getRootUserRelationLinks(TaxonomySet taxoSet)
    {
        return taxoSet.getRootUserRelationLinks();
    }

    /**
     * Add <code>UserRelationLink</code> into the specified <code>TaxonomySet</code>.
     */
    private void addRootUserRelationLink(TaxonomySet taxoSet, RelationLink link)
    {
        // The cast throws ClassCastException if the link is not a UserRelationLink.
        taxoSet.addRootUserRelationLink((UserRelationLink) link);
    }

    /**
     * Remove <code>UserRelationLink</code> from the specified <code>TaxonomySet</code>.
     */
    private void removeUserRelationLink(TaxonomySet taxoSet, RelationLink link)
    {
        // The same cast rule applies as when adding.
        taxoSet.removeRootUserRelationLink((UserRelationLink) link);
    }

    //-----------------------------------------------------------------------
    //   Assistant Methods
    //-----------------------------------------------------------------------

    /**
     * Gathers the arcroleTypes of this <code>TaxonomySet</code> that are used on
     * elements outside the XBRL linkbase namespace.
     */
    private ArcroleType[] collectUsedArcroleTypes(TaxonomySet taxon)
    {
        List roleTypes = new ArrayList();

        XBRLDocumentList docList = taxon.getAllSchemas();
        for (int i = 0, catCnt = docList.size(); i < catCnt; i++)
        {
            XMLSchema schema = (XMLSchema) docList.get(i);
            ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
            for (int cnt = 0, endCnt = arcroleTypes.size(); cnt < endCnt; cnt++)
            {
                ArcroleType arcType = arcroleTypes.get(cnt);
                UsedOnList usedOnList = arcType.getUsedOns();
                for (int j = 0, jCnt = usedOnList.size(); j < jCnt; j++)
                {
                    // The break adds an arcrole type once, however many of its usedOn entries lie
                    // outside the XBRL linkbase namespace.
                    if (! XBRLStringManager.isXbrlLinkbaseNsURI(usedOnList.get(j).getNamespaceURI()))
                    {
                        roleTypes.add(arcType);
                        break;
                    }
                }
            }
        }

        // The array is empty when no arcrole type qualifies. Its order follows the schemas, then
        // the arcrole types within each schema.
        ArcroleType[] ret = new ArcroleType[roleTypes.size()];
        roleTypes.toArray(ret);
        return ret;
    }

    //-----------------------------------------------------------------------------------------
    //    Accessor
    //-----------------------------------------------------------------------------------------
    /**
     * Retrieves the name by which this <code>LinkProcessor</code> is known.
     *
     * @return The name representing this <code>LinkProcessor</code>
     */
    public String getName()
    {
        return "user-defined";
    }

    /**
     * Returns the link type which is handled by this link processor.
     * @return The constant value representing the link type handled by this processor
     */
    public short getLinkType()
    {
        return 0;
    }
}
