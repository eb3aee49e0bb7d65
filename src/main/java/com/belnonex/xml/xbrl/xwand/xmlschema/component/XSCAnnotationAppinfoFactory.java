/*
 * Handles an appinfo element of a schema annotation. create checks its attributes and registers
 * this object with the reader. The SAX callbacks then write the nested markup and text into the
 * m_log buffer as escaped XML text. Attributes in the XML Schema namespace and unknown unqualified
 * ones are reported, and so is an empty source. m_log must be set by the second constructor or by
 * setLog before any callback runs.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 注釈文書内のアプリケーション文書に対する業務処置
 *
 */
public class XSCAnnotationAppinfoFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {

    /**
     * 解析情報
     */
    protected StringBuffer m_log;


    /**
     * コンストラクタ①
     */
    protected XSCAnnotationAppinfoFactory() {
    }

    /**
     * コンストラクタ②
     *
     * @param log   解析情報
     */
    XSCAnnotationAppinfoFactory(StringBuffer log) {
        m_log = log;
    }



    /**
     * 構造体の更新
     *
     * @param context       スキーマコンテキスト
     * @param attrs         各種属性群
     * @param parent        親構成要素
     * @return <code>XMLSchemaComponent</code>
     * @throws SAXException SAXの例外処理
     */
    public XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent)
    throws SAXException {
        // Registers this object with context.m_reader through push before the attributes are
        // checked; create always returns null, and the appinfo content goes only into m_log.
        push(context.m_reader, this);
        int n = attrs.getLength();
        for (int i = 0; i < n; i++) {
            String uri = attrs.getURI(i);
            // Attributes with a null URI are skipped, and those in any namespace other than the
            // schema namespace and the empty one pass without a check.
            if (uri == null) continue;
            if (uri.equals(XMLSchemaComponent.XMLSCHEMA_NAMESPACEURI)) {
                context.m_parser.OnError((short) 5929, new String[]{attrs.getQName(i),XMLSchemaComponentFactory.ANNOTATION_ELEM}, context.m_locator);
            } else if (uri.equals(XMLSchemaComponentFactory.EMPTY_STRING)) {
                // Only source is allowed without a namespace, and it must not be empty.
                if (attrs.getLocalName(i).equals(XMLSchemaComponentFactory.SOURCE_ATTR)) {
                    String source = attrs.getValue(i);
                    if (source.length() == 0) {
                        context.m_parser.OnError((short) 5932, new String[]{XMLSchemaComponentFactory.APPINFO_ELEM, XMLSchemaComponentFactory.SOURCE_ATTR}, context.m_locator);
                    } else {
                        BaseSimpleTypeDefinition.applyWhiteSpaceFacet(source, 4);
                    }
                } else {
                    context.m_parser.OnError((short) 5929, new String[]{attrs.getQName(i),XMLSchemaComponentFactory.APPINFO_ELEM}, context.m_locator);
                }
            }
        }
        return null;
    }


    /**
     * XML要素の開始
     *
     * @param uri       名前空間
     * @param name      ローカル名称
     * @param qname     接頭辞付ﾌﾙ名称
     * @param attrs     属性群
     */
    public final void startElement(String uri, String name, String qname, Attributes attrs) 
    throws SAXException {
        int nattrs = (attrs == null) ? 0 : attrs.getLength();

        // Tags are written by local name and attributes by local name, so prefixes from the source
        // markup are not kept.
        m_log.append("<"+name);
        for (int i = 0; i < nattrs; i++) {
            m_log.append(" "+attrs.getLocalName(i)+"=\"");
            String value = attrs.getValue(i);
            int len = value.length();
            // Attribute values are escaped with double quotes included; example: a"b&c becomes
            // a&quot;b&amp;c.
            for (int j = 0; j < len; j++) appendEscapedChar(value.charAt(j), true);
            m_log.append("\"");
        }
        m_log.append(">");
    }

    /**
     * XML要素の終了
     *
     * @param uri       名前空間
     * @param name      ローカル名称
     * @param qname     接頭辞付ﾌﾙ名称
     */
    public final void endElement(String uri, String name, String qname) 
    throws SAXException {
        m_log.append("</"+name+">");
    }

    /**
     * XML要素ではない文字ﾃﾞｰﾀの取得
     *
     * @param buffer    文字配列
     * @param offset    文字ﾌﾟﾛｯｸの開始ﾎﾟｼﾞｼｮﾝ
     * @param len       長さ
     */
    public final void characters(char[] buffer, int offset, int len) 
    throws SAXException {
        for (int i = 0; i < len; i++) {
            // Character data escapes only & and <, so a quote or > is copied as is.
            appendEscapedChar(buffer[offset+i], false);
        }
    }

    /**
     * ソース上の無視可能な文字ﾃﾞｰﾀの取得
     *
     * @param buffer    文字配列
     * @param offset    文字ﾌﾟﾛｯｸの開始ﾎﾟｼﾞｼｮﾝ
     * @param len       長さ
     */
    public final void ignorableWhitespace(char[] buffer, int offset, int len) 
    throws SAXException {
        // Ignorable whitespace is copied without escaping.
        m_log.append(buffer, offset, len);
    }

    /**
     * 処置命令部の取得
     *
     * @param target    処置対象
     * @param data      処理内容
     */
    public final void processingInstruction(String target, String data) 
    throws SAXException {
        // The target and data are joined with a single space.
        m_log.append("<?" + target + " " + data + "?>");
    }

    /**
     * スキップされた、または非解析ｴﾝﾃｨ-の名称の取得
     *
     * @param name      名称
     */
    public final void skippedEntity(String name) 
    throws SAXException {
        m_log.append("&"+name+";");
    }


    /**
     * 解析情報の設定
     *
     * @param log 解析情報
     */
    final void setLog(StringBuffer log) {
        m_log = log;
    }


    /**
     * 特殊文字の逐語化
     *
     * @param c         逐語化する文字
     * @param attr      属性
     */
    private void appendEscapedChar(char c, boolean attr) {
        // Only &, < and, inside attribute values, the double quote are replaced by entity
        // references; every other character is appended unchanged.
        if (c == '&') {
            m_log.append("&amp;");
        } else if (c == '<') {
            m_log.append("&lt;");
        } else if (attr && c == '\"') {
            m_log.append("&quot;");
        } else {
            m_log.append(c);
        }
    }

}
