/*
 * Rewrites an XBRL linkbase document in three passes over its DOM. The first pass walks every
 * element, deletes each xlink extended link that has no child elements, and collects the xlink
 * role, xlink arcrole and xbrldt targetRole values of the elements that remain. The next two
 * passes delete each roleRef whose roleURI, and each arcroleRef whose arcroleURI, is not among
 * those collected values. Each deletion also removes whitespace-only text nodes directly before
 * the element and is reported to an optional handler with the source's system id. The boolean
 * result tells the caller whether anything was removed.
 */
package com.belnonex.xml.xbrl.tool.utilplugin;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * リンクベースを整理するツールだ。<br/>
 * 行う処理は次の二点である。<br/>
 * ＊　extended linkがempty（子要素がない場合）場合、そのlinkを削除。<br/>
 * ＊　roleRefとarcroleRefがextended linkで使用されない場合削除。<br/>
 *
 */
public class LinkbaseCleaner
{
    /**
     * 指定したリンクベースのDocumentノードから<br/>
     * 不要なRoleRef,ArcroleRefを削除する。<br/>
     * @param source リンクベースファイル
     * @param result リンクベーズを出力するResult
     * @param handler 削除情報をログとして扱うHandler
     * @return 変更がなければfalse
     */
    public static boolean removeUnusedRoleRefs(Source source, Result result, LinkbaseCleanerHandler handler)
        throws IllegalArgumentException, TransformerException, SAXException, IOException {
        // Delegates with a fresh copy transformer from XMLUtils; callers that clean many files can
        // use the other overload to share one configured Transformer.
        return removeUnusedRoleRefs(source, result, XMLUtils.createCopyTransformer(), handler);
    }

    /**
     * 指定したリンクベースのDocumentノードから<br/>
     * 不要なRoleRef,ArcroleRefを削除する。<br/>
     * @param source リンクベースファイル
     * @param result リンクベーズを出力するResult
     * @param transformer 変換のヘルプTransformer
     * @param handler 削除情報をログとして扱うHandler
     * @return 変更がなければfalse
     */
    public static boolean removeUnusedRoleRefs(Source source, Result result, Transformer transformer,
        LinkbaseCleanerHandler handler) throws IllegalArgumentException, TransformerException, SAXException,
        IOException {

        // Raw sets of the values still referenced after empty links are dropped; the later passes
        // only test membership, so duplicate values collapse into one entry.
        Set roles = new HashSet();
        Set arcroles = new HashSet();
        boolean changed = false;

        // Non-DOM sources are parsed into a DOMSource first, because every pass below edits the
        // tree in place.
        if (!(source instanceof DOMSource)) {
            source = XMLUtils.getDOMSource(source);
        }

        Node node = ((DOMSource)source).getNode();

        // Only a whole Document is accepted; a DOMSource that wraps an element or nothing ends
        // here with IllegalArgumentException before any change is made.
        if (node == null || node.getNodeType() != Node.DOCUMENT_NODE) {
            throw new IllegalArgumentException("DOM source does not contain a document node");
        }

        Document document = (Document)node;

        // 最初に、使用されているロールとアークロールを集める
        NodeList nodeList = document.getElementsByTagNameNS("*", "*");
        // The list from getElementsByTagNameNS is live and in document order, so removals below
        // shrink it; length is kept in step by hand.
        int length = nodeList.getLength();

        for (int i = 0; i < length; i++) {
            Element element = (Element)nodeList.item(i);

            // extended link
            String type = element.getAttributeNS("http://www.w3.org/1999/xlink", "type");
            String role = element.getAttributeNS("http://www.w3.org/1999/xlink", "role");

            // extendedが空の場合、拡張リンク自身を削除する
            if ("extended".equals(type) && element.getElementsByTagNameNS("*", "*").getLength() == 0) {
                Node prev = element.getPreviousSibling();

                // Strips whitespace-only text nodes just before the link so the removed element
                // does not leave its indentation and line break behind; the loop stops at the
                // first node that is not a blank text node.
                while (prev != null && prev.getNodeType() == Node.TEXT_NODE &&
                        (prev.getNodeValue() == null
                        || prev.getNodeValue().trim().length() == 0)) {
                    Node before = prev.getPreviousSibling();
                    prev.getParentNode().removeChild(prev);
                    prev = before;
                }

                element.getParentNode().removeChild(element);
                changed = true;
                // NodeListは動的なので、削除した分だけ位置を戻す
                i--;
                length--;

                if (handler != null) {
                    // The role reported is the removed link's xlink:role, which getAttributeNS
                    // gives as an empty string when the attribute is absent.
                    handler.emptyExtendedLinkRemoved(source.getSystemId(), role);
                }
            } else {

                // getAttributeNS returns an empty string for a missing attribute, so the length
                // check keeps blank values out of the sets; elements of every kind contribute, not
                // only links and arcs.
                if (role != null && role.length() > 0) {
                    roles.add(role);
                }

                String arcrole = element.getAttributeNS("http://www.w3.org/1999/xlink", "arcrole");

                if (arcrole != null && arcrole.length() > 0) {
                    arcroles.add(arcrole);
                }

                // A dimension arc's xbrldt:targetRole names a link role, so it keeps the matching
                // roleRef alive.
                String targetRole = element.getAttributeNS("http://xbrl.org/2005/xbrldt", "targetRole");

                if (targetRole != null && targetRole.length() > 0) {
                    roles.add(targetRole);
                }
            }
        }

        // 不要なRoleRefを削除する

        nodeList = document.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "roleRef");

        length = nodeList.getLength();

        for (int i = 0; i < length; i++) {
            Element element = (Element)nodeList.item(i);

            // roleURI is read with no namespace; when it is absent it is an empty string, which is
            // never in roles, so such a roleRef is removed.
            String roleURI = element.getAttributeNS(null, "roleURI");

            // Example: if roles = {R1} and the document has roleRefs for R1 and R2, only the R2
            // roleRef is removed and changed becomes true.
            if (!roles.contains(roleURI)) {
                changed = true;

                Node before = null;
                Node prev = element.getPreviousSibling();

                while (prev != null && prev.getNodeType() == Node.TEXT_NODE &&
                    (prev.getNodeValue() == null
                    || prev.getNodeValue().trim().length() == 0)) {
                    before = prev.getPreviousSibling();
                    prev.getParentNode().removeChild(prev);
                    prev = before;
                }

                element.getParentNode().removeChild(element);
                // NodeListは動的なので、削除した分だけ位置を戻す
                i--;
                length--;

                if (handler != null) {
                    handler.roleTypeRemoved(source.getSystemId(), roleURI);
                }
            }
        }

        // 不要なArcroleRefを削除する
        nodeList = document.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "arcroleRef");

        length = nodeList.getLength();

        for (int i = 0; i < length; i++) {
            Element element = (Element)nodeList.item(i);

            // Same rule as for roleRefs, matched against arcrole values only; a targetRole never
            // keeps an arcroleRef alive.
            String arcroleURI = element.getAttributeNS(null, "arcroleURI");

            if (!arcroles.contains(arcroleURI)) {
                changed = true;

                Node before = null;
                Node prev = element.getPreviousSibling();

                while (prev != null && prev.getNodeType() == Node.TEXT_NODE &&
                    (prev.getNodeValue() == null
                    || prev.getNodeValue().trim().length() == 0)) {
                    before = prev.getPreviousSibling();
                    prev.getParentNode().removeChild(prev);
                    prev = before;
                }

                element.getParentNode().removeChild(element);
                // NodeListは動的なので、削除した分だけ位置を戻す
                i--;
                length--;

                if (handler != null) {
                    handler.arcroleTypeRemoved(source.getSystemId(), arcroleURI);
                }
            }
        }

        // The result is written only when a link or ref was removed. Otherwise it is left untouched, and
        // the caller keeps the file as it is.
        if (changed) {
            transformer.transform(new DOMSource(document), result);
        }

        return changed;
    }

    /**
     *　ログハンドラ
     *
     */
    public interface LinkbaseCleanerHandler
    {
        /**
         * 空の拡張リンクが削除されたときに呼ばれる。
         * @param systemId ベースURI
         * @param role ロール
         */
        public void emptyExtendedLinkRemoved(String systemId, String role);

        /**
         * 未使用のRoleTypeのRoleRefが削除されたときに呼ばれる。
         * @param systemId　ベースURI
         * @param roleUri ロールURI
         */
        public void roleTypeRemoved(String systemId, String roleUri);

        /**
         * 未使用のArcroleTypeのArcroleRefが削除されたときに呼ばれる。
         * @param systemId　ベースURI
         * @param arcroleUri アークロールURI
         */
        public void arcroleTypeRemoved(String systemId, String arcroleUri);

    }

}
