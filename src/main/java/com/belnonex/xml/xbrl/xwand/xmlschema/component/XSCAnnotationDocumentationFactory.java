/*
 * Checks the attributes of a documentation child of an annotation. Unqualified source and xml:lang
 * are accepted, and any other attribute is reported through the parser's OnError with its
 * qualified name. A non-empty source gets the whitespace facet, an empty source or empty lang is
 * reported, and a non-empty lang must pass the context's token check. The factory pushes itself
 * before the checks so that it receives the element's content. The buffer it writes into comes
 * from the constructor, and XSCAnnotationFactory reads that same buffer when it is popped. No
 * component is built, so the only results are diagnostics and buffered text.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XSCAnnotationDocumentationFactory
    extends XSCAnnotationAppinfoFactory {
  //--------------------------------------------------------------------------
  // メソッド
  //--------------------------------------------------------------------------
  XSCAnnotationDocumentationFactory(StringBuffer buffer) {
    // The buffer goes to the superclass, and XSCAnnotationFactory later swaps it through setLog
    // before each reuse.
    super(buffer);
  }

  //--------------------------------------------------------------------------
  /**
   * create
   * @param parseContext XMLSchemaParsingContext
   * @param atts Attributes
   * @param parentComp XMLSchemaComponent
   * @return XMLSchemaComponent
   * @throws SAXException
   */
  public XMLSchemaComponent create(XMLSchemaParsingContext parseContext,
                                   Attributes atts,
                                   XMLSchemaComponent parentComp) throws
      SAXException {
    // xml:lang属性，source属性の処理
    push(parseContext.m_reader, this);
    // SAX does not allow duplicate attribute names, so source and lang are each set at most once
    // here.
    int attsLen = atts.getLength();
    String source = null, lang = null;
    for (int i = 0; i < attsLen; i++) {
      String uri = atts.getURI(i);
      // An attribute with a null namespace URI is skipped: it is neither accepted nor reported.
      if (uri == null) {
        // none.
      }
      else if (uri.equals("")) {
        // 属性：source
        String localName = atts.getLocalName(i);
        // Among unqualified attributes only source is allowed; any other, such as id, is reported
        // with the element name "documentation".
        if (localName.equals("source")) {
          source = atts.getValue(i);
        }
        else {
          parseContext.m_parser.
              OnError((short) 5929,
                      (new String[] {atts.getQName(i), "documentation"}),
                      parseContext.m_locator);
        }
      }
      else if (uri.equals("http://www.w3.org/XML/1998/namespace")) {
        // In the XML namespace only lang is accepted; for example xml:space would be reported with
        // the same code as an unknown attribute.
        String localName = atts.getLocalName(i);
        if (localName.equals("lang")) {
          lang = atts.getValue(i);
        }
        else {
          // エラー：規定されていない属性
          parseContext.m_parser.
              OnError((short) 5929,
                      (new String[] {atts.getQName(i), "documentation"}),
                      parseContext.m_locator);
        }
      }
      else {
        // エラー：規定されていない属性
        parseContext.m_parser.
            OnError((short) 5929,
                    (new String[] {atts.getQName(i), "documentation"}),
                    parseContext.m_locator);
      }
    }
    // A source attribute that is present but empty is reported and not processed further; an
    // absent one needs no check.
    if (source != null) {
      if (source.length() == 0) {
        // エラー：空白文字列のanyURI
        parseContext.m_parser.OnError((short) 5932,
                                      (new String[] {"documentation", "source"}),
                                      parseContext.m_locator);
      }
      else {
        // TODO:source属性の文法チェック
        BaseSimpleTypeDefinition.applyWhiteSpaceFacet(source, 4);
      }
    }
    if (lang != null) {
      if (lang.length() == 0) {
        // エラー：空白文字列のstring
        String xmlLang = atts.getQName(atts.getIndex(
            "http://www.w3.org/XML/1998/namespace", "lang"));
        parseContext.m_parser.OnError((short) 5932,
                                      (new String[] {"documentation", xmlLang}),
                                      parseContext.m_locator);
      }
      else {
        try {
          // validateTokenXMLRepresentation either returns a value that replaces lang or throws
          // XMLSchemaException.
          lang = parseContext.validateTokenXMLRepresentation(lang);
        }
        catch (XMLSchemaException ex) {
          // エラー：tokenの文法違反
          String xmlLang = atts.getQName(atts.getIndex(
              "http://www.w3.org/XML/1998/namespace", "lang"));
          // Because the assignment above did not finish, lang still holds the original text, and
          // that text goes into the message.
          parseContext.m_parser.OnError((short) 5931,
                                        (new String[] {"documentation", xmlLang,
                                        lang}),
                                        parseContext.m_locator);
        }
      }
    }
    // The caller, XSCAnnotationFactory.startElement, ignores this return value.
    return null;
  }

}
