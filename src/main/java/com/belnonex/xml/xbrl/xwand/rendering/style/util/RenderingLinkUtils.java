/*
 * Loads an XBRL instance after adding a reference to a given rendering linkbase. The source is
 * turned into a DOM, the last link-namespace schemaRef child of the root element is found, and a
 * new linkbaseRef element is inserted right after it. The prefixes already used on that schemaRef
 * and on its xlink href attribute are reused for the new element and its attributes. The edited
 * document belongs to the same DOMSource that is then handed to the processor, so the edits are
 * what gets loaded.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.util;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Rendering Linkbaseを付加したインスタンスを返すRendering Processで
 * 共通に使用されるクラス
 */
public class RenderingLinkUtils {

    /**
     * 末尾のschemaRef要素の後にRendering LinkbaseへのlinkbaseRefを付加したインスタンスを返す
     * @param processor XBRLProcessor
     * @param src linkbase付加前のインスタンス文書のソース
     * @param linkbaseUri Rendering Linkbaseのurl
     * @return Rendering Linkbaseを追加した新たなインスタンス文書
     * @throws TransformerException
     * @throws SAXException
     * @throws IOException
     * @throws XBRLProcessorException
     */
    public static final Instance loadInstanceWithRenderingLinkbase(XBRLProcessor processor, 
                                                                   Source src,
                                                                   String linkbaseUri)
    throws TransformerException, SAXException, IOException, XBRLProcessorException {

        // ソースインスタンスをDOMNode化
        DOMSource dSrc = XMLUtils.getDOMSource(src);
        
        // instance文書をDOM ModelのDocumentとして取得
        Document doc = (Document)dSrc.getNode();
        
        // Only direct children of the root are searched, in document order, so the last item is
        // the final schemaRef.
        NodeList nl = XMLUtils.getChildElementsByTagNameNS(doc.getDocumentElement(),
                                                           "http://www.xbrl.org/2003/linkbase", 
                                                           "schemaRef");
        
        // With no schemaRef there is no anchor for the new element, so loading stops with an
        // IOException.
        if (nl.getLength() == 0) {
            throw new IOException("schemaRef element not found");
        }
        
        // 複数ある場合は末尾要素に対してlinkbaseRef要素を付加
        Node lastChild = nl.item(nl.getLength() - 1);
        
        // The prefix comes from the existing href attribute; for example "xlink" becomes "xlink:",
        // while no prefix gives unqualified names such as "href".
        String xlinkPrefix = ((Attr)lastChild.getAttributes().getNamedItemNS("http://www.w3.org/1999/xlink", "href")).getPrefix();
        if (xlinkPrefix != null && xlinkPrefix.length() > 0) {
            xlinkPrefix = xlinkPrefix + ":";
        } else {
            xlinkPrefix = "";
        }
        
        // Same rule for the element prefix, so "link" yields "link:linkbaseRef".
        String linkPrefix = lastChild.getPrefix();
        if (linkPrefix != null && linkPrefix.length() > 0) {
            linkPrefix = linkPrefix + ":";
        } else {
            linkPrefix = "";
        }

        Element le = doc.createElementNS("http://www.xbrl.org/2003/linkbase",
                                        linkPrefix + "linkbaseRef");
        // insertBefore on the next sibling keeps the new element directly after the schemaRef;
        // appendChild covers a schemaRef that is the root's last node.
        if (lastChild.getNextSibling() != null) {
            doc.getDocumentElement().insertBefore(le, lastChild.getNextSibling());
        } else {
            doc.getDocumentElement().appendChild(le);
        }
        
        le.setAttributeNS("http://www.w3.org/1999/xlink", xlinkPrefix + "type", "simple");
        // The target URI is escaped by URIUtils before being stored as the href.
        le.setAttributeNS("http://www.w3.org/1999/xlink", xlinkPrefix + "href", URIUtils.getEscapedSystemId(linkbaseUri));
        le.setAttributeNS("http://www.w3.org/1999/xlink", xlinkPrefix + "role", "http://www.belnonex.com/2006/role/renderingLinkbaseRef");
        le.setAttributeNS("http://www.w3.org/1999/xlink", xlinkPrefix + "arcrole", "http://www.w3.org/1999/xlink/properties/linkbase");
        
        return processor.loadInstance(dSrc);
    }

}
