/*
 * Writes reference resources into a DOM when a reference link is serialised. For each Part held by
 * a Reference, addInfoToResource creates a child element named by the part's namespace and local
 * name under the resource element. It trims surplus namespace declarations from that element and
 * stores the part value as its text. The remaining overrides give the base maker fixed element
 * names, the link type code 5 and the taxonomy set's reference link. They also state that
 * references take no language attribute and may not be overridden.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public final class ReferenceLinkMaker extends TaxonomyResourceLinkMaker
{
    public ReferenceLinkMaker(
        final DocumentBuilder builder, final Transformer transformer,
        final XBRLErrorHandler errorHandler, final XBRLEntityResolver entityResolver)
    {
        super(builder, transformer, errorHandler, entityResolver);

    }

    /**
     * The resource must be a Reference or the cast fails. Parts are written in list order, so
     * element order in the output matches getParts(), and every new element is created in the
     * owner document of resourceElement. Errors are attributed to the XBRL document that owns the
     * locator's XLink declaration.
     */
    protected void addInfoToResource(
        final Locator locator, final Resource resource,
        final Element resourceElement)
        throws XBRLProcessorException
    {
        // 当該リファレンス内に規定されているパートのリスト取得
        final PartList parts        = ((Reference)resource).getParts();
        // 要素作成時に使用
        final Document domDocument = resourceElement.getOwnerDocument();
        // 現在処理しているロケーターの含まれる、タクソノミー情報作成元のXBRLドキュメント取得
        final XBRLDocument currentDocument
            = locator.getOwnerXLinkDecl().getOwnerDocument();
        int size = parts.size();
        for(int i = 0 ; i < size ; i++)
        {
            final Part part = parts.get(i);
            String partNsUri = Utils.getNonNullString(part.getNamespaceURI());
            final String partName = part.getLocalName();
            final String partValue = part.getValue();
            // A null or empty local name cannot form an element. It is reported through fatalError
            // with the part as argument, the owning document's system id, and -1 for both line and
            // column, since no source position is known.
            if(partName == null || partName.length() == 0)
            {
                final String systemId = currentDocument.getSystemId();
                fatalError(new XBRLProcessorException(
                    XBRLProcessorException.ERROR_LOCAL_NAME_OF_PART_NOT_SPECIFIED,
                    new String[0],
                    new Object[]{part},
                    null,
                    systemId,
                    -1,
                    -1));

            }
                        // パートに対応したDOM要素の作成
            final Element partElement = createElementNS(currentDocument, domDocument, partNsUri,partName);
            // The part element is attached to the resource before XMLUtils.optimizeNamespace runs.
            // A non-null return names an invalid node, which is reported while the loop goes on to
            // the next part.
            resourceElement.appendChild(partElement);

            // 作成された要素には余計なネームスペース宣言が
            // 含まれることがあるので、除去する。
            // 不正なノードがあった場合はそのノードが返る。
            Element error =XMLUtils.optimizeNamespace(partElement, m_nodeTypeResolver);
            if(error != null)
            {
                reportError_ERROR_INVALID_NODE(currentDocument, error);
            }

            // A null value leaves the part element empty. An empty string still adds a text node
            // of length zero.
            if(partValue != null)
            {
                final Text partTextNode = domDocument.createTextNode(partValue);
                partElement.appendChild(partTextNode);
            }
        }

    }


    protected String getLocatorName(Locator locator)
    {
        return "loc";
    }

    protected String getArcName(Arc arc)
    {
        return "referenceArc";
    }

    protected String getResourceName(Resource resource)
    {
        return "reference";
    }


    protected String getXLinkDeclName(XLinkDecl xlinkDecl)
    {
        return "referenceLink";
    }

    /**
     * Link type code 5 is the same value that ReferenceLinkProcessor.getLinkType returns and that
     * its canProcess accepts.
     */
    protected short getLinkType()
    {
        return 5;
    }

    protected ResourceLink getResourceLink(TaxonomySet taxonomySet)
    {
        return taxonomySet.getReferenceLink();
    }


    protected String getName(Resource resource)
    {
        return XBRLUtils.getName((Reference)resource);
    }

    protected boolean isLanguageRequired()
    {
        return false;
    }
    protected boolean isLanguageProhibited()
    {
        return true;
    }

    protected boolean isOverrideProhibited()
    {
        return true;
    }
}
