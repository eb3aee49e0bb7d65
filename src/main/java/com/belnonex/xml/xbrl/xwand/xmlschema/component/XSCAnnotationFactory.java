/*
 * Parses an xs:annotation element as a stackable SAX content handler. A parent factory calls
 * parseAnnotation, which stores the parsing context, pushes this handler and checks the id and
 * foreign attributes. It then builds the XSCAnnotation and attaches the qualified attributes
 * inherited from enclosing elements together with its own. While this handler is on the stack,
 * startElement sends appinfo and documentation children to sub-factories that write into two
 * StringBuffers, and other schema-namespace children are reported and swallowed. When the handler
 * is popped, poped copies each non-empty buffer into the annotation, so parseAnnotation must run
 * before any child event arrives.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XSCAnnotationFactory
    extends StackableContentHandlerImpl
    implements XMLSchemaComponentFactory {
  //--------------------------------------------------------------------------
  // メンバ変数
  //--------------------------------------------------------------------------
  private XMLSchemaParsingContext parseContext;
  //
  private XSCAnnotation annotation = null;
  /**
   * Both sub-factories are created on their first child and reused afterwards, and setLog points
   * them at the current buffers, which resetBuffers may have replaced.
   */
  private XSCAnnotationAppinfoFactory appinfoFactory = null;
  private XSCAnnotationDocumentationFactory documentationFactory = null;
  //
  private StringBuffer appinfoBuffer = new StringBuffer();
  /**
   * resetBuffers replaces these buffers; without it a reused factory would still hold what earlier
   * annotations wrote.
   */
  private StringBuffer documentationBuffer = new StringBuffer();

  //--------------------------------------------------------------------------
  // メソッド
  //--------------------------------------------------------------------------
  /**
   * @return XMLSchemaComponent
   * @throws SAXException
   * @param atts Attributes
   */
  public final XMLSchemaComponent create(XMLSchemaParsingContext parseContext,
                                         Attributes atts,
                                         XMLSchemaComponent parentComp) throws
      SAXException {
    // The public factory entry always reports an error and returns null; annotations are built
    // only through parseAnnotation.
    parseContext.m_parser.
        OnError((short) 5893, (new String[] {""}),
                parseContext.m_locator);
    return null;
  }

  //--------------------------------------------------------------------------
  // アノテーションの解析
  final XMLSchemaComponent parseAnnotation(XMLSchemaParsingContext parseContext,
                                           Attributes atts,
                                           XMLSchemaComponent parentComp,
                                           Attributes inheritedAtts) throws
      SAXException {
    // このクラスのオーナを設定
    this.parseContext = parseContext;
    // スタックに保存
    push(this.parseContext.m_reader, this);
    // id属性，非スキーマ属性の処理
    int attsLen = atts.getLength();
    String id = null;
    AttributesImpl nonSchemaAtts = null;
    for (int i = 0; i < attsLen; i++) {
      String uri = atts.getURI(i);
      // Attributes with a null namespace URI are skipped silently.
      if (uri == null) {
        // none.
      }
      else if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
        // スキーマ属性
        parseContext.m_parser.
            OnError((short) 5929,
                    (new String[] {atts.getQName(i), "annotation"}),
                    parseContext.m_locator);
      }
      else if (uri.equals("")) {
        // 属性：idをチェック
        String localName = atts.getLocalName(i);
        // checkIdAttribute returns the value that is later stored through setId.
        if (localName.equals("id")) {
          id = parseContext.
              checkIdAttribute(atts.getValue(i), "annotation",
                               parseContext.namespaceNameList.idTypeInstance);
        }
        else {
          parseContext.m_parser.
              OnError((short) 5929,
                      (new String[] {atts.getQName(i), "annotation"}),
                      parseContext.m_locator);
        }
      }
      else {
        // 非スキーマ属性
        if (nonSchemaAtts == null) {
          // The list is created only when needed, so an annotation with no foreign attributes
          // never gets setNonSchemaNsAttributes.
          nonSchemaAtts = new AttributesImpl();
        }
        nonSchemaAtts.addAttribute(uri, atts.getLocalName(i), atts.getQName(i),
                                   atts.getType(i), atts.getValue(i));
      }
    }
    // アノテーションの追加
    annotation = new XSCAnnotation(parseContext.m_root, parentComp);
    // 属性を継承
    AttributesImpl inherited = new AttributesImpl();
    // Only namespace-qualified attributes of the enclosing elements carry over, and unqualified
    // ones are dropped.
    if (inheritedAtts != null) {
      attsLen = inheritedAtts.getLength();
      for (int i = 0; i < attsLen; i++) {
        String uri = inheritedAtts.getURI(i);
        if (uri == null || uri.equals("")) {
          continue;
        }
        else {
          inherited.addAttribute(uri, inheritedAtts.getLocalName(i),
                                 inheritedAtts.getQName(i),
                                 inheritedAtts.getType(i),
                                 inheritedAtts.getValue(i));
        }
      }
    }
    // 現在の属性を継承情報に追加
    attsLen = atts.getLength();
    // The element's own qualified attributes are added after the inherited ones. For example,
    // inherited a:x and own b:y with id give [a:x, b:y], and b:y also goes into nonSchemaAtts.
    // addAttribute does not remove an earlier entry with the same name.
    for (int i = 0; i < attsLen; i++) {
      String uri = atts.getURI(i);
      if (uri == null || uri.equals("")) {
        continue;
      }
      else {
        inherited.addAttribute(uri, atts.getLocalName(i), atts.getQName(i),
                               atts.getType(i), atts.getValue(i));
      }
    }
    // 属性を設定
    if (inherited.getLength() > 0) {
      // If there are no qualified attributes, setAttributes is not called at all.
      annotation.setAttributes(inherited);
    }
    if (id != null) {
      annotation.setId(id);
    }
    if (nonSchemaAtts != null) {
      annotation.setNonSchemaNsAttributes(nonSchemaAtts);
    }
    return annotation;
  }

  //--------------------------------------------------------------------------
  /**
   * @param qName String
   * @param localName String
   * @param uri String
   * @throws SAXException
   * @param atts Attributes
   */
  public final void startElement(String uri, String localName, String qName,
                                 Attributes atts) throws SAXException {
    // Children outside the schema namespace are ignored without an error and without a handler
    // being pushed.
    if (!uri.equals("http://www.w3.org/2001/XMLSchema")) {
      return;
    }
    if (localName.equals("appinfo")) {
      // アプリケーション情報を作成
      if (appinfoFactory == null) {
        appinfoFactory = new XSCAnnotationAppinfoFactory(appinfoBuffer);
      }
      else {
        appinfoFactory.setLog(appinfoBuffer);
      }
      // create pushes the sub-factory, so it receives this child's content; the return value is
      // not used.
      appinfoFactory.create(parseContext, atts, annotation);
    }
    else if (localName.equals("documentation")) {
      // ユーザ情報
      if (documentationFactory == null) {
        documentationFactory = new XSCAnnotationDocumentationFactory(
            documentationBuffer);
      }
      else {
        documentationFactory.setLog(documentationBuffer);
      }
      documentationFactory.create(parseContext, atts, annotation);
    }
    else {
      // エラー：規定されていない要素
      parseContext.m_parser.
          OnError((short) 6120,
                  (new String[] {localName, "annotation"}),
                  parseContext.m_locator);
      // The null handler takes the content of the unknown element so that none of it reaches this
      // factory.
      pushNullHandler();
    }
  }

  //--------------------------------------------------------------------------
  public final void poped() {
    // ログを設定
    if (appinfoBuffer.length() > 0) {
      // An empty buffer leaves the property unset instead of storing an empty string.
      annotation.setApplicationInformation(appinfoBuffer.toString());
    }
    if (documentationBuffer.length() > 0) {
      annotation.setUserInformation(documentationBuffer.toString());
    }
  }

  //--------------------------------------------------------------------------
  final void resetBuffers() {
    // New objects are used rather than clearing the old ones, and startElement's setLog moves the
    // existing sub-factories onto them.
    appinfoBuffer = new StringBuffer();
    documentationBuffer = new StringBuffer();
  }

  //--------------------------------------------------------------------------
  /**
   * pushNullHandler
   */
  private final void pushNullHandler(){
    // スタッカを積み重ね
    push(parseContext.m_reader, parseContext.m_nullContentHandler);
  }

  /**
   * @param annotation XSCAnnotation
   * @return XSCAnnotation
   */
  static final XSCAnnotation copyAnnotation(XSCAnnotation annotation) {
    // copyFrom fills the copy, and then the attribute list is replaced by a new AttributesImpl, so
    // changing the copy's attributes leaves the original unchanged.
    XSCAnnotation newAnnotation = new XSCAnnotation();
    newAnnotation.copyFrom(annotation);
    // 属性
    if (newAnnotation.getAttributes() != null) {
      newAnnotation.setAttributes(new AttributesImpl(newAnnotation.
          getAttributes()));
    }
    return newAnnotation;
  }

}
