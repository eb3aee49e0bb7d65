/*
 * Reads reference-link resources into the taxonomy data model. createResource turns each reference
 * resource node into a Reference whose Parts come from the node's element children, and it records
 * the Reference-to-node pairing in m_refToResNodeMap. processLinks first lets the base class build
 * the link, which is where createResource is called. It then walks every anchor, resource and
 * link-information entry of the taxonomy set's reference link, and uses that map to register each
 * part's namespace prefix on the document that owns the link. clear resets both maps between runs,
 * and canProcess together with isTargetXLinkDecl decides which link elements reach this processor.
 */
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

public final class ReferenceLinkProcessor extends TaxonomyResourceLinkProcessor
{
    /**
    * コンストラクター
    */
    public ReferenceLinkProcessor(
        DocumentBuilder builder, Transformer transformer,
        XBRLErrorHandler handler, XBRLEntityResolver entityResolver)
    {
        super(builder, transformer, handler, entityResolver);
    }

   /**
    * Both maps are replaced after the base class clears. As a result, Reference-to-node entries
    * and interned values from an earlier run cannot leak into the next one.
    */
   public void clear()
    {
        super.clear();

        m_refToResNodeMap = new HashMap();

        // 重複回避のための文字列インターン用マップ
        m_strToNrmMap = new HashMap();
    }
    
    protected boolean isTargetXLinkDecl(Element xlinkDeclElement)
    {
        return      XBRLStringManager.isXbrlLinkbaseNsURI(xlinkDeclElement.getNamespaceURI())
                &&  XBRLStringManager.isLocalNameReferenceLink(xlinkDeclElement.getLocalName());
    }

    /**
     * Accepts a link when its namespace is null or empty, or maps to link type 5. Type 0 is also
     * accepted, but only while user linkbase processing is enabled. For example, a type-0
     * namespace with that option off gives false.
     */
    public boolean canProcess(String linkNamespace, String linkName, String roleRef)
    {
        boolean processUserLinkbase = isProcessUserLinkbaseEnabled();
        short linkType = LinkbaseUtils.getLinkType(linkNamespace);

        return  linkNamespace == null
                ||  linkNamespace.length() == 0 // ネームスペースが指定されていない場合

                ||  linkType == 5
                ||  (processUserLinkbase && linkType == 0);
    }


    /**
     * Both the namespace URI and the local name are tested for null first, so the
     * XBRLStringManager checks only ever receive non-null strings.
     */
    public boolean canProcess(XLinkDeclaration xlkDecl)
    {
        Node linkNode = xlkDecl.getDefinition();
        String linkNsUri = linkNode.getNamespaceURI();
        String linkLocalName = linkNode.getLocalName();

        return  linkNsUri!= null
                &&  linkLocalName != null
                &&  XBRLStringManager.isLocalNameReferenceLink(linkLocalName)
                &&  XBRLStringManager.isXbrlLinkbaseNsURI(linkNsUri);
    }


    /**
     * The base call must come first, because it creates the Reference objects and fills
     * m_refToResNodeMap that the loops below read. The link-information entries are visited for
     * each anchor and resource pair so that each owning document gets its own prefix registration.
     */
    protected final void processLinks(
        final Object baseObj,
        final XLinkProcessor xlinkProcessor,
        final ProcessInformation procInfo)
        throws XBRLProcessorException, IOException, SAXException,
        XMLDocumentNotLoadedException
    {
        super.processLinks(baseObj, xlinkProcessor, procInfo);

        final ReferenceLink rootResLink = (ReferenceLink)getResourceLink(baseObj);

        final AnchorList anchors = rootResLink.getAnchors();
        for(int i = 0, size = anchors.size() ; i < size ; i++)
        {
            final Anchor anchor = anchors.get(i);

            final ResourceList resources = rootResLink.getResources(anchor);
            for(int j = 0, sizeR = resources.size() ; j < sizeR ; j++)
            {
                final Reference res = (Reference)resources.get(j);

                final LinkInformationList linkInfos = rootResLink.getLinkInformationList(anchor, res);
                for(int k = 0, sizeLinkInfo = linkInfos.size(); k < sizeLinkInfo ; k++)
                {
                    final XBRLDocument currentDocument = linkInfos.get(k).getOwnerDocument();
                    final Node         resNode         = (Node)m_refToResNodeMap.get(res);
                    // A Reference that this instance did not create through createResource since
                    // the last clear has no recorded node. Such a Reference is skipped.
                    if (resNode == null)
                    {
                        continue;
                    }
                    final NodeList children           = resNode.getChildNodes();
                    final int          lenChildren     = children.getLength();

                    for(int l = 0 ; l < lenChildren ; l++)
                    {
                        final Node part = children.item(l);
                        if(part.getNodeType() != Node.ELEMENT_NODE)
                        {
                            continue;
                        }
                        String prefix = Utils.getNonNullString(part.getPrefix());
                        String partNsUri = Utils.getNonNullString(part.getNamespaceURI());
                        // A prefix is registered only when the part has a namespace, the document
                        // has no prefix yet for that URI, and XBRLStringManager.isPhPrefix rejects
                        // the prefix. The first prefix seen for a URI therefore stays. For
                        // example, a later part using another prefix for the same URI leaves the
                        // mapping unchanged.
                        if(partNsUri.length() > 0
                           && currentDocument.getNamespacePrefix(partNsUri) == null
                           && !XBRLStringManager.isPhPrefix(prefix))
                        {
                            try
                            {
                                currentDocument.putNamespacePrefix(
                                    partNsUri, prefix);
                            }
                            catch(RuntimeException e)
                            {
                                // A RuntimeException from putNamespacePrefix is reported against
                                // the part node and the document's system id, and the scan
                                // continues with the next child.
                                dataModelCreationError(e, part, currentDocument.getSystemId());
                            }
                        }
                    }
                } // for k
            } // for j
        } // for i

    } // processLinks()

    /**
     * Only element children become parts, so text and comment nodes between them are ignored.
     * After all parts are added, the Reference is mapped to resNode for the prefix pass in
     * processLinks.
     */
    protected Resource createResource(
        final TaxonomySet taxonomySet,
        final Node        resNode,
        final XBRLDocument document,
        final RoleRefChecker         roleRefChecker,
         final Set requiredRoleRefs)
        throws NumberFormatException, NullPointerException,
        IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException
    {
        final Reference res = taxonomySet.createReference();

        final NodeList children           = resNode.getChildNodes();
        final int          lenChildren     = children.getLength();

        for(int i = 0 ; i < lenChildren ; i++)
        {
            final Node part = children.item(i);
            if(part.getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }

            String partNsUri = part.getNamespaceURI();
            // An empty namespace URI is turned into null, so parts without a namespace store null
            // rather than "".
            if(partNsUri != null && partNsUri.length() == 0)
            {
                partNsUri = null;
            }

            String partName = part.getLocalName();

            String partValue = XMLUtils.getString(part);
            final Part pt = taxonomySet.createPart();
            try
            {
                if(partNsUri != null)
                {
                    partNsUri = Utils.intern(partNsUri);
                }
                if(partName != null)
                {
                    partName = Utils.intern(partName);
                }
                pt.setName(partNsUri, partName);
            }
            catch (RuntimeException e)
            {
                // If naming the part fails, the error is reported and the part is dropped. The
                // continue skips both setValue and addPart.
                dataModelCreationError(e, part, document.getSystemId());
                continue;
            }

            // 値を取得しパートにセットする
            // 空文字の場合もセットする
            try
            {
                // The value is set even when it is an empty string. If setValue fails, the error
                // is reported but the part is still added to the Reference, without a value.
                pt.setValue(intern(partValue));
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, part, document.getSystemId());
            }

            res.addPart(pt);
        }

        // putNamespacePrefix() 用の辞書に追加
        m_refToResNodeMap.put(res, resNode);

        return res;
    }



    protected ResourceLink getResourceLink(TaxonomySet taxonomySet)
    {
        return taxonomySet.getReferenceLink();
    }



    protected boolean isLanguageRequired()
    {
        return false;
    }
    protected boolean isLanguageProhibited()
    {
        return true;
    }


    public String getName()
    {
        return "reference";
    }

    public short getLinkType()
    {
        return 5;
    }


    /**
     * Interns through the per-instance m_strToNrmMap, so equal part values read by this processor
     * share one String until clear replaces the map.
     */
    private String intern(String remarkableString)
    {
        return Utils.intern_local(remarkableString, m_strToNrmMap);
    }

    // putNamespacePrefix() 用の
    // リファレンス -> リソースノード マップ
    private Map m_refToResNodeMap = new HashMap();
    /**
     * Holds the intern table used by intern(); it is separate from the names interned globally
     * through Utils.intern.
     */
    private Map   m_strToNrmMap      = new HashMap();
}
