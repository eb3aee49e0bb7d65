/*
 * Static helpers for DOM work in the versioning code. Several methods only forward to the xwand
 * XMLUtils or to XBRLUtils. The rest are local: resolving a namespace prefix by walking up element
 * ancestors, replacing a node's children with one text node, forming a QName string, and copying a
 * node's children into a DocumentFragment with optional whitespace trimming. Another adds a
 * namespace/location pair to an xsi:schemaLocation value. The methods keep no state, so calls can
 * be made in any order.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * ユーティリティクラス
 */
public abstract class XMLUtils {

  /**
   * Sourceより、InputSource取得
   * @param source Source
   * @return InputSource
   * @throws IOException IO出力で異常発生
   */
  public static final InputSource sourceToInputSource(Source source)
    throws IOException {

    return com.belnonex.xml.xbrl.xwand.util.XMLUtils.sourceToInputSource(source);
  }

  /**
   * 要素より、Namespace URIをPrefixから取得する。
   * @param element Element
   * @param prefix Prefix
   * @return String，namespace URI;不明な場合はnullを返す。
   */
  public static String getNamespaceURIByPrefix(Element element, String prefix) {
    // A null prefix short-circuits to null without looking at any attribute or ancestor.
    if(prefix != null) {
      NamedNodeMap attributes = element.getAttributes();
      int len = attributes.getLength();
      for(int i = 0; i < len; i++) {
        Attr attr = (Attr)attributes.item(i);
        String attrNamespace = attr.getNamespaceURI();
        String attrName = attr.getNodeName();
        // An attribute counts as a namespace declaration either by its namespace URI or by the
        // bare name xmlns, which also covers declarations whose namespace URI is not set.
        if(StringUtils.isXmlnsNsURI(attrNamespace) || VersioningWords.W_XMLNS.equals(attrName)) {
          String prefixName = attr.getLocalName();
          // The default declaration has no prefix of its own, so its local name, null or xmlns, is
          // mapped to VersioningWords.EMPTY; a caller asks for the default namespace by passing
          // that value.
          if(prefixName == null || VersioningWords.W_XMLNS.equals(prefixName)) prefixName = VersioningWords.EMPTY;
          if(StringUtils.equals(prefixName, prefix)) {
            return attr.getValue();
          }
        }
      }

      Node parent = element.getParentNode();
      // The element's own declarations are checked first, so the nearest declaration wins. The
      // search climbs while the parent is an element and returns null once it reaches the Document
      // or another non-element node.
      if(parent != null && parent.getNodeType() == Node.ELEMENT_NODE) {
        return getNamespaceURIByPrefix((Element)parent, prefix);
      }
      else {
        return null;
      }

    } else {
      return null;
    }
  }

  /**
   * テキストNodeチェック
   * @param node Node
   * @return boolean
   */
  public static final boolean isTextNode(Node node) {
    return com.belnonex.xml.xbrl.xwand.util.XMLUtils.isTextNode(node);
  }

  /**
   * ノードが持つ文字列を取得する。
   * @param node 
   * @return String，ノードの値（文字列）;ノードの文字列値が未設定の場合はnullを返す。
   */
  public static final String getString(Node node) {
    return com.belnonex.xml.xbrl.xwand.util.XMLUtils.getString(node);
  }

  /**
   * ノードに文字列（TextNode）をセットする。
   * @param node
   * @param s
   */
  public static final void setString(Node node, String s) {

    Document document = node.getOwnerDocument();
    NodeList nodeList = node.getChildNodes();
    // Child lists are live, so removing from the last index down keeps the remaining indexes
    // valid; counting upward would skip every other child.
    for(int i = nodeList.getLength() - 1; i >= 0; i--) {
      node.removeChild(nodeList.item(i));
    }

    // With a null s the node is left with no children at all.
    if(s != null) {
      Text tn = document.createTextNode(s);
      node.appendChild(tn);
    }

  }

  /**
   * ノードより、QName文字列の取得
   * @param node Node
   * @return String
   */
  public static final String getQName(Node node) {

    String ns = node.getNamespaceURI();
    String ln = node.getLocalName();
    String pf = node.getPrefix();
    // Nodes created without namespace support have no local name, so the full node name is used
    // instead.
    if(ln == null) {
      ln = node.getNodeName();
    }
    return StringUtils.getQName(ns, ln, pf);
  }

  /**
   * ２つの文書フラグメントが文字列として等しいかどうか判断する。
   * @param a DocumentFragment
   * @param b DocumentFragment
   * @return boolean 同じであればtrue
   */
  public static final boolean s_equals(DocumentFragment a, DocumentFragment b) {
    return XBRLUtils.s_equals(a, b);
  }

  /**
   * 文書フラグメントを取得する。
   * @param document Document
   * @param rootNode Node
   * @param ignoreSpace スペースを無視するかどうか。true のとき、スペースは無視される。
   * @return DocumentFragment
   */
  public static final DocumentFragment getDocumentFragment(Document document
    , Node rootNode, boolean ignoreSpace) {

    DocumentFragment df = document.createDocumentFragment();
    NodeList nl = rootNode.getChildNodes();
    int cnt = nl.getLength();
    for(int j=0; j<cnt; j++) {
      Node n = nl.item(j);
      // With ignoreSpace set, only elements are copied whole. Text nodes are trimmed and kept only
      // if something remains, and every other node kind is dropped. For children "  ", <a/>, " x "
      // the fragment gets <a/> and "x".
      if(ignoreSpace && n.getNodeType() != Node.ELEMENT_NODE) {
        // 要素以外はテキストノードのみ、前後の空白を除いて追加する
        if(ignoreSpace && n.getNodeType() == Node.TEXT_NODE) {
          String s = n.getNodeValue();
          if(s != null) {
            s = s.trim();
          }
          if(!StringUtils.isNullOrEmpty(s)) {
            df.appendChild(document.createTextNode(s));
          }
        }
        continue;
      }
      // importNode makes a deep copy owned by document, so rootNode's tree is left as it was and
      // the copy can join a fragment of another document.
      df.appendChild(document.importNode(n, true));
    }

    return df;
  }

  /**
   * 空の文書フラグメントに対して、null値を返却する
   * @param df DocumentFragment
   * @return DocumentFragmentまたはnull
   */
  public static final DocumentFragment getNonEmptyDocumentFragment(DocumentFragment df) {
    // A null fragment and one without children both map to null.
    boolean empty = (df == null) || (!df.hasChildNodes());
    return empty? null : df;
  }

  /**
   * 文書フラグメントの中身をバイト配列に変換する。
   * @param df DocumentFragment
   * @param ntr NodeTypeResolver
   * @return バイト配列
   * @throws IOException
   */
  public static final byte[] convertDocumentFragmentToByteArray(DocumentFragment df,
    com.belnonex.xml.xbrl.xwand.util.XMLUtils.NodeTypeResolver ntr)
    throws IOException {

    return com.belnonex.xml.xbrl.xwand.util.XMLUtils.convertDocumentFragmentToByteArray(df, ntr);
  }

  /**
   * バイト配列をDocumentFragmentに変換する。
   * @param document Document
   * @param b byte[]
   * @return DocumentFragment
   * @throws IOException
   */
  public static final DocumentFragment convertByteArrayToDocumentFragment(Document document, byte[] b)
    throws IOException {

    return com.belnonex.xml.xbrl.xwand.util.XMLUtils.convertByteArrayToDocumentFragment(document, b);
  }

  /**
   * ドキュメントインスタンス生成
   * @return Document
   */
  public static final Document newDocument() {
    return com.belnonex.xml.xbrl.xwand.util.XMLUtils.newDocument();
  }

  /**
   * ノードを持つDocumentの取得
   * @param node Node
   * @return Document 当該ノードを持つDocument;ノードがDocumentの場合は同じノードであることに注意する。
   */
  public static final Document getDocument(Node node) {
    // getOwnerDocument gives null for a Document node, hence the separate case.
    return (node.getNodeType() == Node.DOCUMENT_NODE)? (Document) node
                                                     : node.getOwnerDocument();
  }

  /**
   * エントリを追加した後の xsi:schemaLocation の属性値を返却する。
   */
  public static final String addSchemaLocationEntry(
    String base,             // IN - ベース URI。相対的な URI を絶対化する。
    String cur,              // IN - 現在の xsi:schemaLocation の属性値
    String namespaceURI,     // IN - 名前空間 URI
    String uri)              // IN - スキーマ文書への相対/絶対 URI
  {
    // check parameters
    if(base == null)
      base = ".";
    // A null base defaults to ".", but a null namespace or location is rejected. Both are trimmed
    // before the empty check, so whitespace-only values also fail.
    if((namespaceURI == null) || (uri == null))
      throw new NullPointerException();
    namespaceURI = namespaceURI.trim();
    uri = uri.trim();
    if((namespaceURI.length() == 0) || (uri.length() == 0))
      throw new IllegalArgumentException("empty string");

    // 相対化して URI をエスケープする
    uri = StringUtils.toEscapedRelativeURIString(base, uri);

    // 既存のエントリを残し、未登録の名前空間 URI のみ追加する
    if(cur != null) {
      // 名前空間 URI とスキーマ文書の URI の対を含むローカルエントリリスト
      // を作成する。
      boolean b = false;
      List<String> list = new ArrayList<String>();
      final String[] old = StringUtils.split(cur);
      // Tokens are read as namespace/location pairs. With an odd count the last token has no
      // partner and is dropped; for example, five tokens give two pairs.
      final int max = (old.length / 2);
      for(int i = 0; i < max; ++i) {
        final String nsuri = old[i * 2 + 0];
        final String suri = old[i * 2 + 1];
        list.add(nsuri);
        list.add(suri);
        // All existing pairs are kept as they are, so a namespace already present keeps its old
        // location and the new uri is not used.
        if(nsuri.equals(namespaceURI))
          b = true;
      }

      // Take cur "a x.xsd" and namespace b whose location relativizes to y.xsd: the result is "a
      // x.xsd b y.xsd". With namespace a it is "a x.xsd" again.
      if(b == false) {
        list.add(namespaceURI);
        list.add(uri);
      }

      // 返却する属性値をつくる。
      final String[] local = StringUtils.toArray(list);
      return StringUtils.join(local, " ");
    } else {
      // Without a current value, the result is just the new pair.
      final String[] array = {namespaceURI, uri};
      return StringUtils.join(array, " ");
    }
  }
}
