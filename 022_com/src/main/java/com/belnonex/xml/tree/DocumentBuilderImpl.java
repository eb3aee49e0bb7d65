/*
 * Wraps one Parser and one XmlDocumentBuilder, which are created together in the constructor and
 * linked by setParserFj so the builder receives the parser's output. The configuration flags are
 * captured once as final fields. Each parse call pushes them onto the builder again, passes the
 * current entity resolver and error handler to the parser, runs the parser and returns the
 * builder's document. The attributes from the factory's table are applied to the parser once, at
 * construction. The same parser and builder pair is reused for every parse call.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.parser.Parser;

import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DocumentBuilder 実装クラス。このクラス必ずしも直接利用する必要はない。
 * DocumentBuilderFactory#newDocumentBuilder から生成される。
 *
 */
class  DocumentBuilderImpl extends DocumentBuilder {


    /**
     * Null until setEntityResolver is called. It is handed to the parser on every parse, so a
     * change made between two parses takes effect on the next one.
     */
    private EntityResolver er_set ;
    private ErrorHandler eh_set ;
    private final boolean m_bContentwhitespace;
    private final boolean m_bExpandEntity;
    private final boolean m_bIgnoreComment;
    private final boolean m_bCoalescing;

    private final boolean NamespaceAwareness;
    private final boolean Validating_info;

    private final XmlDocumentBuilder builder;
    private final Parser parser ;

    /**
     * コンストラクタ。
     * @param namespaceAware 名前空間対応の有無を指定
     * @param validiting バリデーションの有無を指定
     * @param ignoringElementContentWhitespace 無視可能スペースを無視するか
     * @param expandEntityReferences エンティティ参照を展開するか
     * @param ignoringComments コメントを無視するか
     * @param coalescing 隣接するテキストノードを結合するか
     * @param Hash 拡張パラメータ
     *
     */
    DocumentBuilderImpl(boolean namespaceAware, boolean validiting, boolean ignoringElementContentWhitespace,
                        boolean expandEntityReferences, boolean ignoringComments,boolean coalescing,Hashtable Hash) throws SAXException {

        this.NamespaceAwareness = namespaceAware ;
        this.Validating_info  = validiting ;
        this.er_set = null;
        this.eh_set = null ;
        this.m_bContentwhitespace = ignoringElementContentWhitespace ;
        this.m_bExpandEntity = expandEntityReferences ;
        this.m_bIgnoreComment = ignoringComments ;
        this.m_bCoalescing = coalescing ;
        this.builder = new XmlDocumentBuilder();
        this.parser = new Parser() ;
        // The parser is touched only when validation is requested; otherwise its validation
        // setting is left as the Parser constructor made it.
        if (validiting){
            parser.setDisableValidation( false );
        }
        builder.setParserFj( parser );
        // A null table means the factory never stored an attribute, so no properties or features
        // are set on the parser.
        if (Hash != null){
            setAtts(parser,Hash);
        }
    }

    /**
     * InputSourceのinterface で受ける方の parse メソッド
     * @param is  (InputSource) 
     * @return XmlDocument
	 *【例外】
	 * @exception IllegalArgumentException nullの場合
     * @exception IOException 入出力エラー
     * @exception SAXException 構文的異常及び実装構文エラー
     */
    public Document parse(InputSource is) throws SAXException, IOException {
            // A null input is rejected before any builder or parser state is changed.
            if (is == null)
                throw new IllegalArgumentException();
           // The builder takes a disable switch, so the namespace-awareness flag is inverted.
           builder.setDisableNamespaces( !(this.NamespaceAwareness ) );
           builder.setCoalescing( this.m_bCoalescing );
           builder.setIgnoringComments ( this.m_bIgnoreComment );
           builder.setIgnoreElementContentWhitespace(this.m_bContentwhitespace);
           // The expansion mode is passed as 1 when entity references are to be expanded and as 0
           // otherwise.
           if (this.m_bExpandEntity)
              builder.setEntityRefExpantionMode((short)1);
           else
              builder.setEntityRefExpantionMode((short)0); 
           parser.setEntityResolver(this.er_set);
           parser.setErrorHandler(this.eh_set);

        // Because the parser and builder persist between calls, getDocument returns the tree built
        // by this parse call.
        parser.parse( is );
        return builder.getDocument();
    }

    /**
     * 拡張パラメータ（Hashtable 内部クラス）を取得して属性設定する。
     * @param pars Parser
     * @param Hash 拡張パラメータ（Hashtable 内部クラス）
     * @return Parser 
     */
    private Parser setAtts(Parser pars,Hashtable Hash) throws SAXException {
        String strSCHEMAS_Language = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
        String strSCHEMAS_Source = "http://java.sun.com/xml/jaxp/properties/schemaSource";
        String strFEATURES_datanor = "http://xml.belnonex.com/xml/features/datatype-normalization";

        // Both schema properties are always set, to null when absent, and the normalization
        // feature defaults to false. For example, a table holding only the language sets the
        // source property to null and the feature to false. A SAXException from these calls fails
        // the constructor.
        if (Hash != null)
        {
           pars.setProperty(strSCHEMAS_Language,Hash.get(strSCHEMAS_Language));
           pars.setProperty(strSCHEMAS_Source,Hash.get(strSCHEMAS_Source));
           pars.setFeature(strFEATURES_datanor,
                                Hash.get(strFEATURES_datanor) == null ? false :
                                   ((Boolean)Hash.get(strFEATURES_datanor)).booleanValue() );
        }
        return pars ;
    }
    /**
     * Document  オブジェクトを新生し返す。
     *【返却】
     * @return XmlDocument
     */
    public Document newDocument() {
        // Returns an empty document that is independent of the parser and of this builder's flags.
        return new XmlDocument() ;
    }

  /**
   * 名前空間対応の有無を返す。
   * @return 名前空間対応の有無
   */
    public boolean isNamespaceAware() {
        return this.NamespaceAwareness ;
    }

  /**
   * バリデーションの有無を返す。
   * @return バリデーションの有無
   */
    public boolean isValidating() {
        return this.Validating_info ;
    }

    /**
     * エンティティリゾルバ設定。
     * @param er エンティティリゾルバ
     */
    public void setEntityResolver(EntityResolver er) {
        this.er_set = er ;
    }

    /**
     * エラーハンドラ設定。
     * @param eh エラーハンドラ
     */
    public void setErrorHandler(ErrorHandler eh) {
        this.eh_set = eh ;
    }

    /**
     * DOMImplementation を返す。
     * @return FiDOMImplementation
     */
    public DOMImplementation getDOMImplementation() {
        // Every builder returns the same shared DOMImplementation instance.
        return FiDOMImplementation.getImplementation();
    }
}
