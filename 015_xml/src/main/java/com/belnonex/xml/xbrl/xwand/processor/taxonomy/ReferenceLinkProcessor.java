package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.XLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.XMLDocumentNotLoadedException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This is the processor for reference links.
 */
public final class ReferenceLinkProcessor extends TaxonomyResourceLinkProcessor
{
    /** Stores the nodes from which reference was created as a Map with key == reference */
    private Map referenceNodes = new HashMap();

    /**
     * Constructor.
     *
     * @param documentBuilder The <code>DocumentBuilder</code> object
     * @param identityTransformer The <code>Transformer</code> object
     * @param errorHandler The <code>XBRLErrorHandler</code> object
     * @param entityResolver The <code>XBRLEntityResolver</code> object
     */
    public ReferenceLinkProcessor(
        DocumentBuilder       documentBuilder,
        Transformer           identityTransformer,
        XBRLErrorHandler      errorHandler,
        XBRLEntityResolver    entityResolver)
    {
        super(
            documentBuilder,
            identityTransformer,
            errorHandler,
            entityResolver);
    }

    /**
     * Clears the object.
     */
    public void clear()
    {
        super.clear();
        // A fresh map drops every reference-to-node entry, so a later run cannot pick up
        // references from an earlier one.
        referenceNodes = new HashMap();
    }

    /**
     * Returns <code>true</code> if the specified XLink definition is target for
     * processing by this <code>LinkProcessor</code>.
     */
    protected boolean isTargetXLinkDecl(Element xlinkDef)
    {
        String nsURI = xlinkDef.getNamespaceURI();
        return XBRLStringManager.isXbrlLinkbaseNsURI(nsURI) &&
               XBRLStringManager.isLocalNameReferenceLink(xlinkDef.getLocalName());
    }

    /** Checks whether this <code>LinkProcessor</code> can process specified link */
    public boolean canProcess(String linkRole, String title, String linkbaseURI)
    {
        boolean isUserEnabled = isProcessUserLinkbaseEnabled();
        short linkType = LinkbaseUtils.getLinkType(linkRole);
        // A null or empty role is always accepted. Otherwise the type must be 5 (what getLinkType
        // returns here), or 0 when user linkbase processing is enabled.
        return
            (linkRole == null) || (linkRole.length() == 0) ||
            (linkType == 5) ||
            ((isUserEnabled) && (linkType == 0));
    }

    /** Checks whether this <code>LinkProcessor</code> can process specified XLink declaration. */
    public boolean canProcess(XLinkDeclaration xLinkDecl)
    {
        Node definition = xLinkDecl.getDefinition();
        String nsURI = definition.getNamespaceURI();
        String localName = definition.getLocalName();
        // The null checks come first, so the string manager never receives null.
        return
            (nsURI != null) && (localName != null) &&
            XBRLStringManager.isLocalNameReferenceLink(localName) &&
            XBRLStringManager.isXbrlLinkbaseNsURI(nsURI);
    }

    /**
     * Registers the namespace prefixes used by the <code>part</code>s of references
     * in the documents that own the link information.
     *
     * @param ctx The context object of the processor
     * @param handler The <code>XLinkProcessor</code> object
     * @param processInfo The set of parameters passed from the client application
     */
    protected final void
        processLinks(Object ctx, XLinkProcessor handler, ProcessInformation processInfo)
        throws    XBRLProcessorException,
                IOException,
                SAXException,
                XMLDocumentNotLoadedException
    {
        // Must run first: it fills the reference link read on the next line. referenceNodes is
        // filled only in createResource, so references made outside it are skipped below.
        super.processLinks(ctx, handler, processInfo);
        ReferenceLink refLink = (ReferenceLink) getResourceLink(ctx);

        AnchorList anchors = refLink.getAnchors();
        for (int i = 0, iCnt = anchors.size(); i < iCnt; i++)
        {
            Anchor anchor = anchors.get(i);
            ResourceList resources = refLink.getResources(anchor);

            for (int j = 0, jCnt = resources.size(); j < jCnt; j++)
            {
                Reference ref = (Reference) resources.get(j);
                LinkInformationList lil = refLink.getLinkInformationList(anchor, ref);
                for (int k = 0, kCnt = lil.size(); k < kCnt; k++)
                {
                    // One reference may be linked from several documents. Each owning document
                    // gets its own registration.
                    XBRLDocument referencingDocument = lil.get(k).getOwnerDocument();
                    // A reference with no recorded node, for example one created before the last
                    // clear, is skipped rather than reported.
                    Node refNode = (Node) referenceNodes.get(ref);

                    if (refNode == null)
                        continue;

                    NodeList nList = refNode.getChildNodes();

                    // Only element children are looked at; text and comment nodes are ignored.
                    for (int m = 0, mCnt = nList.getLength(); m < mCnt; m++)
                    {
                        Node node = nList.item(m);
                        if (node.getNodeType() == Node.ELEMENT_NODE)
                        {
                            String prefix = Utils.getNonNullString(node.getPrefix());
                            String nsURI = Utils.getNonNullString(node.getNamespaceURI());
                            // A prefix is registered only when the namespace is non-empty and the
                            // document has no prefix for that namespace yet. So the first prefix
                            // seen wins and an existing mapping is never overwritten. Prefixes
                            // matched by isPhPrefix are never registered.
                            if ((0 < nsURI.length()) &&
                                (referencingDocument.getNamespacePrefix(nsURI) == null) &&
                                (! XBRLStringManager.isPhPrefix(prefix)))
                            {
                                // A failure is reported and the loop moves on to the next child,
                                // so one bad prefix does not stop the rest.
                                try
                                {
                                    referencingDocument.putNamespacePrefix(nsURI, prefix);
                                }
                                catch (RuntimeException e)
                                {
                                    dataModelCreationError(e, node, referencingDocument.getSystemId());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates <code>Reference</code> object and sets the children of the specified
     * reference DOM element as <code>Part</code> objects of the reference.
     *
     * @param taxonomySet The taxonomy set which is being created
     * @param node The <code>org.w3c.dom.Node</code> object that specifies the target resource
     * @param ownerDocument The XBRLDocument to which presented resource belongs
     * @param roleRefChecker The <code>RoleRefChecker</code> object to be used to check
     *      <code>RoleRef extended</code> link if necessary, or <code>null</code> otherwise
     * @param incompleteTargetRoles The set of <code>String</code>s which holds targetRole
     *      URIs not defined yet at that point.
     * @return The created resource
     */
    protected Resource createResource(
        TaxonomySet             taxonomySet,
        Node                    node,
        XBRLDocument            ownerDocument,
        RoleRefChecker          roleRefChecker,
        Set                     incompleteTargetRoles)
        throws  NumberFormatException,
                NullPointerException,
                IndexOutOfBoundsException,
                UnsupportedEncodingException,
                XBRLProcessorException
    {
        // Each element child becomes one Part; non-element children are skipped.
        Reference ref = taxonomySet.createReference();

        NodeList nl = node.getChildNodes();
        for (int i = 0, nlEnd = nl.getLength(); i < nlEnd; i++)
        {
            Node curChild = nl.item(i);
            if (curChild.getNodeType() == Node.ELEMENT_NODE)
            {
                String nsuri = curChild.getNamespaceURI();

                // An empty namespace is turned into null, so a part with no namespace always gets
                // a null URI.
                if ((nsuri != null) && (nsuri.length() == 0))
                    nsuri = null;
                String name = curChild.getLocalName();

                String value = XMLUtils.getString(curChild);

                Part part = taxonomySet.createPart();
                try
                {
                    if (nsuri != null)
                        nsuri = Utils.intern(nsuri);
                    if (name != null)
                        name = Utils.intern(name);
                    part.setName(nsuri, name);
                }
                catch (RuntimeException e)
                {
                    // A part whose name cannot be set is reported and left out of the reference;
                    // continue skips addPart.
                    dataModelCreationError(e, curChild, ownerDocument.getSystemId());
                    continue;
                }
                try
                {
                    part.setValue(intern(value));
                }
                catch (RuntimeException e)
                {
                    // A value failure is reported, but the part is still added with its name
                    // already set.
                    dataModelCreationError(e, curChild, ownerDocument.getSystemId());
                }
                ref.addPart(part);
            }
        }

        // Every created reference is recorded, even one with no element children or whose parts
        // all failed. processLinks later reads this node back to register the namespace prefixes
        // of its parts.
        referenceNodes.put(ref, node);

        return ref;
    }

    /**
     * Retrieves the <code>ReferenceLink</code> object of the specified taxonomy set.
     *
     * @param taxonomySet The TaxonomySet object supposed to hold the resource link
     * @return The reference link of the taxonomy set
     */
    protected ResourceLink getResourceLink(TaxonomySet taxonomySet)
    {
        return taxonomySet.getReferenceLink();
    }

    /**
     * Returns whether the {@code xml:lang} attribute is required
     * on this link type.
     * @return true if the {@code xml:lang} attribute is required, false if not
     */
    protected boolean isLanguageRequired()
    {
        return false;
    }

    /**
     * Returns whether the {@code xml:lang} attribute is prohibited
     * on this link type.
     * @return true if the {@code xml:lang} attribute is prohibited, false if not
     */
    protected boolean isLanguageProhibited()
    {
        return true;
    }

    /**
     * Retrieves the name by which this <code>LinkProcessor</code> is known.
     *
     * @return The name representing this <code>LinkProcessor</code>
     */
    public String getName()
    {
        return "reference";
    }

    /**
     * Returns the link type which is handled by this link processor.
     * @return The constant value representing the link type handled by this processor
     */
    public short getLinkType()
    {
        // Must stay equal to the type that canProcess(String, String, String) accepts besides an
        // empty role.
        return 5;
    }
}
