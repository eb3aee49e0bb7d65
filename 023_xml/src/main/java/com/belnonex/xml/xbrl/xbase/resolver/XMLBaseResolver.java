package com.belnonex.xml.xbrl.xbase.resolver;

import com.belnonex.xml.xbrl.xbase.resolver.helper.URI;
import com.belnonex.xml.xbrl.xbase.resolver.helper.Utils;
import com.belnonex.xml.xbrl.xbase.resolver.helper.XBaseErrorCode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLBaseResolver {

  private static final boolean unsafeChars[] = new boolean[127];
  public static final String XML_BASE_ATTR_NAME = "xml:base";

  /**
   * 内部的に使用するクラスのフィールドの設定. マルチバイトコードはUTF-8で処理されるため、基本的にはASCII文字のみで対応可能
   */
  static {
    for (int i = 0; i < unsafeChars.length; i++) {
      if (i >= 0x00 && i <= 0x20 || i >= 0x7f ||
              i == '"' || i == '<' || i == '>' || i == '{' ||
              i == '}'
              || i == '|' || i == '\\' || i == '^' || i == '`'
              || i == '[' || i == ']') {
        unsafeChars[i] = true;
      }
    }
  }
  private URI baseUri;

  /** Creates a new instance of XMLBaseResolver */
  private XMLBaseResolver() {
  }

  public XMLBaseResolver(String uri) throws XBaseException {
    setDocumentBaseURI(uri);
  }

  /**
   * Documentに対して、ベースとなるURIを設定する
   * @param baseUriStr　設定したいベースURIを文字列にして、設定する
   * @throws XBaseException 絶対URIが指定されなかった場合
   */
  public void setDocumentBaseURI(String baseUriStr) throws XBaseException {

    URI uri = new URI(baseUriStr);
    if (!uri.isValid() || !uri.isAbsolute()) {
      throw new XBaseException(XBaseException.XBASE_SYNTAX_ERROR, XBaseErrorCode.ERR_NO_ABSOLUTE_URI_SPECIFIED);
    }
    this.baseUri = uri;

    // フラグメントは取り除いて保持する
    if (null != uri.getFragment()) {
      String base = uri.toString();
      base = base.substring(0, base.indexOf('#'));
      uri = new URI(base);
      this.baseUri=uri;
    }

    // フラグメントを除いたURIも絶対URIでなければならない
    if (!this.baseUri.isValid() || !this.baseUri.isAbsolute()) {
      throw new XBaseException(XBaseException.XBASE_SYNTAX_ERROR, XBaseErrorCode.ERR_NO_ABSOLUTE_URI_SPECIFIED);
    }
  }

  /**
   * Documentに対して、ベースとなるベースURIを取得する.
   * Documentに対して設定するために、XML_BASE_ATTR_NAME(xml:base)属性
   * ではなく、内部的にベースURIとして保持されているURIを返す.
   *
   * @return Documentに対するベースURI
   */
  public String getDocumentBaseURI() {
    return this.baseUri.toString();
  }


  public String resolveAbsoluteURI(Node node, String relativeURI) {
    String baseURI = resolveBaseURI(node);
    String absoluteURI = toAbsoluteUrl(baseURI, relativeURI);
    return absoluteURI;
  }

  public String resolveBaseURI(Node node) {

    URI base = null;
    List<String> pendingList = new ArrayList<String>();
    Node currentNode = node;
    NamedNodeMap attrMap;


    while (currentNode != null) {
      // ツリー上位側で xml:base属性が見つかるまでツリーを遡る
      // なければ ルートまで行ってしまって、正常終了だが base は null のまま
      attrMap = currentNode.getAttributes();
      if (attrMap != null) {
        Node att = attrMap.getNamedItem("xml:base");
        if (att != null) {
          String base_spec = att.getNodeValue();
          // 見つかった base の URI構文解析(解析エラーもありうる)
          URI tbase = new URI(base_spec);
          if (!tbase.isValid()) {
          } else if (tbase.isAbsolute()) {
            // xml:base値 が 絶対URI の場合は終了
            base = tbase;
            break;
          } else {
            // xml:base値 が 相対URI の場合は後にまわす
            pendingList.add(base_spec);
          }
        }
      } else if (currentNode.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
        Document doc = currentNode.getOwnerDocument();
        if (doc != null) {
          DocumentType doc_type = doc.getDoctype();
          if (doc_type != null) {
            NamedNodeMap entityMap = doc_type.getEntities();
            if (entityMap != null) {
              Entity ent = (Entity) entityMap.getNamedItem(currentNode.getNodeName());
              // An internal entity has no system ID, so the walk goes on to the parent.
              if (ent != null && ent.getSystemId() != null) {
                URI tbase = new URI(ent.getSystemId());
                if (!tbase.isValid()) {
                } else {
                  base = tbase;
                }
                break;
              }
            }
          }
        }
      }
      // 現在のノードの親ノードに対して xml:base を探しに行く
      currentNode = currentNode.getParentNode();
    }
    // ツリーを遡って絶対URIが見つからなかった場合は、ドキュメントのベースURIを使う
    if (null == base) {
      base = baseUri;
    }
    // この時点で base は絶対 URI

    //base-uriが相対URIとして指定されていた場合、上記の処理で絶対URIを獲得できるはず
    for (int i = pendingList.size() - 1; i >= 0; i--) {
      //こんどはとりあえずはエラーでも無視。
      String path = (String) pendingList.get(i);
      URI prevTbase = new URI(base, path);
      if (prevTbase.isValid()) {
        base = prevTbase;
      }
    }

    String baseUrl = base.toString();
    if (null != base.getFragment()) {
      baseUrl = baseUrl.substring(0, baseUrl.indexOf('#'));
    }
    return baseUrl;
  }

  /**
   * This method returns valid URI representation of the specified URI
   * appending special characters with percent sign (%). If the input
   * String already has this property it is returned without
   * modification.
   *
   * @param uri reference to the original Java String object; null or
   * empty is returned as is
   * @return reference to the newly created String object or reference
   * to the original argument if URI already has escaped special
   * characters.
   * @throws UnsupportedEncodingException
   */
  public static String toEscapedUri(String uri)
          throws java.io.UnsupportedEncodingException {

    // Check argument and convert to byte array
    if (uri == null || uri.length() == 0) {
      return uri;
    }
    byte[] bytes = toUtf8Bytes(uri);
    if (!needsEscape(bytes)) {
      return uri;
    }


    // O.K. Now it is time to escape complicated things ...
    UriComponentMatch comp = UriComponentMatch.parse(uri);

    if (comp == null || comp.getStart() < 0) {
      return percentEncode(uri, bytes);
    }

    String tmp = uri;
    int endHead = comp.getStart() + comp.getLength();
    int startTail = (comp.getPrefixStart() >= 0)
            ? comp.getPrefixStart() + comp.getPrefixLength() : comp.getStart();
    String head = tmp.substring(0, startTail);
    String body = tmp.substring(startTail, endHead);
    String tail = tmp.substring(endHead);
    head = percentEncode(head, null);
    tail = percentEncode(tail, null);
    return new StringBuffer().append(head).append(body).append(tail).toString();
  }

  /**
   * Append percent sign before special characters in a byte array.
   *
   * @param str reference to the String object having
   * special characters; null or empty is returned as is
   * @param bytes UTF-8 bytes of str, or null to compute them
   * @return reference to the newly appended String object
   * @throws UnsupportedEncodingException
   */
  private static String percentEncode(String str, byte[] bytes)
          throws java.io.UnsupportedEncodingException {

    if (str == null || str.length() == 0) {
      return str;
    }

    if (bytes == null) {
      bytes = toUtf8Bytes(str);
    }

    StringBuffer os = new StringBuffer(str.length());
    for (int i = 0; i < bytes.length; i++) {
      char c = (char) (bytes[i] & 0xff);

      if (c < unsafeChars.length && (!unsafeChars[c])) {
        os.append(c);
      } else {
        os.append('%');
        if (c < 0x10) {
          os.append('0');
        }
        os.append(Integer.toString(c, 16));
      }
    }
    return new String(os);
  }

  /**
   * The UTF-8 byte array representation of the specified string
   */
  private final static byte[] toUtf8Bytes(String str)
          throws java.io.UnsupportedEncodingException {

    if (str == null || str.length() == 0) {
      return null;
    }
    return str.getBytes("UTF-8");
  }

  /**
   * Does the byte string need escape?
   * @param bytes Byte String
   * @return true if need.
   * @throws java.io.UnsupportedEncodingException
   */
  private final static boolean needsEscape(byte bytes[])
          throws java.io.UnsupportedEncodingException {
    for (int i = 0; i < bytes.length; i++) {
      char c = (char) (bytes[i] & 0xff);
      if (c >= unsafeChars.length || unsafeChars[c]) {
        return true;
      }
    }
    return false;
  }

  private String toAbsoluteUrl(String baseUriStr, String spec) {
    String resolvedUrl = Utils.toAbsoluteURLString(baseUriStr, spec);
    if(resolvedUrl == null){
      resolvedUrl="";
    }
    return resolvedUrl;
  }
}
