/*
 * Adapts the generic SAX resource-link maker to instance documents, where every anchor is handled
 * as a UserElement and every document as an Instance. The id, namespace, name, system id and owner
 * document of an anchor are all read from that element or its owning instance. When a link is
 * embedded, a from-locator is emitted as a locator and a to-locator as a resource. An isolated
 * locator is emitted according to what the resource map holds for it. Both anchor checks do
 * nothing here, and concrete subclasses supply the resource link for a given instance.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ResourceLinkMakerSax;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

/**
 * インスタンス用リソースリンク生成 (SAX Processor)
 */
public abstract class InstanceResourceLinkMakerSax extends ResourceLinkMakerSax
        implements XBRLNamespaceURIs, XBRLWords {
    /**
     * Passes all four collaborators unchanged to the generic SAX link maker.
     */
    public InstanceResourceLinkMakerSax(DocumentBuilder parser,
                                        Transformer transformer,
                                        XBRLErrorHandler errHandler,
                                        XBRLEntityResolver entResolver) {
        super(parser, transformer, errHandler, entResolver);
    }

    /**
     * リソースリンク上の fromLoc から各種ハンドラへのメッセージの送出
     */
    protected final void embedFrom(ContentHandler cHandler,
                                   LexicalHandler lHandler,
                                   Locator fromLoc,
                                   String arcRole,
                                   Map resMap,
                                   Map ancInfoMap,
                                   Set arcSet,
                                   HashSet arcSet2,
                                   Map fragIdMap)
            throws XBRLProcessorException, IOException, SAXException {
        // ancInfoMap is not used on this path, because a from side is always emitted as a locator;
        // arcSet2 fills the slot that the other methods give to the set of embedded resource arcs.
        embedLocator(cHandler, lHandler, fromLoc, arcRole, resMap,
                     arcSet, arcSet2, fragIdMap);
    }

    /**
     * リソースリンク上の toLoc から各種ハンドラへのメッセージの送出
     */
    protected final void embedTo(ContentHandler cHandler,
                                 LexicalHandler lHandler,
                                 Locator toLoc,
                                 String arcRole,
                                 Map resMap,
                                 Map ancInfoMap,
                                 Set arcSet,
                                 HashSet embeddedResArcSet,
                                 Map fragIdMap)
            throws XBRLProcessorException, IOException, SAXException {
        embedResource(cHandler, lHandler, toLoc, arcRole, resMap,
                      ancInfoMap, arcSet, embeddedResArcSet, fragIdMap);
    }

    /**
     * リソースリンク上の孤立ロケータから各種ハンドラへのメッセージの送出
     */
    protected final void embedIsolated(ContentHandler cHandler,
                                       LexicalHandler lHandler,
                                       Locator isoLoc,
                                       String arcRole,
                                       Map resMap,
                                       Map ancInfoMap,
                                       Set arcSet,
                                       HashSet embeddedResArcSet,
                                       Map fragIdMap)
            throws XBRLProcessorException, IOException, SAXException {
        // The branch order decides the output. A value that is an ElementDecl or UserElement gives
        // a locator. A ResourceAnchor, a Resource, or a locator that only appears as a key in
        // ancInfoMap gives a resource. Any other value, including null with no ancInfoMap entry,
        // emits nothing.
        Object ancInfo = resMap.get(isoLoc);
        if (ancInfo instanceof ElementDecl ||
            ancInfo instanceof UserElement) {
            // ElementDecl / UserElementの場合はLocatorを出力
            embedLocator(cHandler, lHandler, isoLoc, arcRole, resMap,
                         arcSet, embeddedResArcSet, fragIdMap);
        } else if (ancInfo instanceof ResourceAnchor) {
            // This call and the next one are identical; they are kept as separate branches only to
            // make the type cases explicit.
            embedResource(cHandler, lHandler, isoLoc, arcRole, resMap,
                          ancInfoMap, arcSet, embeddedResArcSet, fragIdMap);
        } else if (ancInfo instanceof Resource ||
                   ancInfoMap.containsKey(isoLoc)) {
            embedResource(cHandler, lHandler, isoLoc, arcRole, resMap,
                          ancInfoMap, arcSet, embeddedResArcSet, fragIdMap);
        }
        // その他の解析不能な場合は処理しない
    }

    /**
     * Declared final, so instance subclasses cannot add resource-link anchor checks.
     */
    protected final void checkAnchors(ResourceLink reslink)
            throws XBRLProcessorException, UnsupportedEncodingException {
        // nop
    }

    /**
     * Not final, unlike checkAnchors, so a subclass may override it to validate each from/to
     * anchor pair of an arc.
     */
    protected void checkLinkedAnchors(XBRLDocument doc,
                                      Object fromAncInfo, Object toAncInfo,
                                      Locator fromLoc, Locator toLoc,
                                      Arc arc)
            throws XBRLProcessorException {
        // nop
    }


    /**
     * The cast throws ClassCastException if an anchor that is not a UserElement reaches this
     * method or the getters below.
     */
    protected final String getId(Anchor anchor) {
        return ((UserElement) anchor).getId();
    }


    protected final String getNamespace(Anchor anchor) {
        return ((UserElement) anchor).getNamespace();
    }

    protected final String getName(Anchor anchor) {
        return  ((UserElement) anchor).getName();
    }

    protected final String getSystemId(Anchor anchor) {
        // The system id comes from the instance that owns the element, not from the element, so
        // every fact in one instance reports the same id.
        return ((UserElement) anchor).getOwnerInstance().getSystemId();
    }

    protected final XBRLDocument getOwnerDocument(Anchor anchor) {
        return ((UserElement) anchor).getOwnerInstance();
    }

    protected final ResourceLink getResourceLink(XBRLDocument doc) {
        // Narrows the generic document to Instance and dispatches to the abstract overload; a
        // non-Instance document throws ClassCastException.
        return getResourceLink((Instance) doc);
    }

    /**
     * Subclasses return the resource link that belongs to the given instance.
     */
    protected abstract ResourceLink getResourceLink(Instance instance);
}
