package com.belnonex.xml.xmlschema;

import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCAttributeDeclaration;
import com.belnonex.xml.xmlschema.component.XSCAttributeGroupDefinition;
import com.belnonex.xml.xmlschema.component.XSCComplexTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCDataTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xmlschema.component.XSCModelGroupDefinition;
import com.belnonex.xml.xmlschema.component.XSCNotationDeclaration;
import com.belnonex.xml.xmlschema.component.XSCSchema;
import com.belnonex.xml.xmlschema.component.XSCSimpleTypeDefinition;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import javax.xml.parsers.SAXParser;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * スキーマ文書を読み込むクラス. <BR>
 * XMLSchemaPool クラスは、スキーマ文書の情報を読み取り、その内容を返します。
 *
 */
public class XMLSchemaPool {

  /**
   *  XMLSchemaAPI を使って構造化されたスキーマが格納されています。
   */
  private Vector m_SchemaPool = new Vector();

  /**
   *  引数に渡されたスキーマ文書の、
   *  エスケープ・絶対パス形式のURIが格納されています。
   */
  private Vector m_URI = new Vector();

  // **** プール全体の設定情報 ****

  /**
   *  スキーマ文書解析処理本体
   */
  private XMLSchemaParser m_parser = null;

  /**
   *  スキーマ文書解析時に使用する EntityResolver が保持されています。
   */
  private EntityResolver m_resolver = null;

  /**
   *  専用のErrorHandlerが設定されていない場合、デフォルトのErrorHandlerに対して、
   *  警告・エラーの通知を行うかどうかが、設定されています。
   */
  private boolean m_isNotifyWarningError = true;

//
// public method
//

  /**
   * XMLスキーマのターゲット名前空間を指定して、
   * スキーマコンポーネントを含む読み込み済のスキーマ文書を取得します。
   *
   * @param  namespace スキーマ文書中の、コンポーネントのターゲット名前空間。
   * @return     指定したターゲット名前空間のスキーマコンポーネントを含む
   * 　　　　　　読み込み済みのスキーマ文書、のVector。
   */
  public final Vector getSchemaByTargetNamespace( String namespace ) {
    // Each pooled schema appears at most once, in pool order. When nothing matches the result is
    // empty, never null.
    Vector idx = new Vector();     // return value.

    // ターゲット名前空間のチェック
    int size = m_SchemaPool.size();
    XSCSchema s = null;
    XSCAttributeDeclaration[] ad;
    int adSize;
    XSCElementDeclaration[] ed;
    int edSize;
    XSCAttributeGroupDefinition[] agd;
    int agdSize;
    XSCModelGroupDefinition[] mgd;
    int mgdSize;
    XSCNotationDeclaration[] nd;
    int ndSize;
    XSCDataTypeDefinition[] td;
    int tdSize;
    String ns;
    boolean isFound = false;
    // Component kinds are checked in a fixed order: types, attributes, elements, attribute groups,
    // model groups, then notations. The first match of any kind adds the schema and skips the
    // remaining kinds.
    for ( int i=0; i<size; i++ ) {
      s = (XSCSchema)m_SchemaPool.elementAt(i);

      // --- simple type && complex type ---
      td = s.getTypeDefinitions();
      // A null array counts as having no components of that kind.
      tdSize = (td==null)? 0 : td.length;
      for ( int j=0; j<tdSize; j++ ) {
        // Every entry that is not a simple type is cast to a complex type definition.
        if ( td[j].isSimpleTypeDefinition() ) {
          // 単純タイプ.
          ns = ((XSCSimpleTypeDefinition)td[j]).getTargetNamespace();
          // A null target namespace matches only a null argument; otherwise equals decides. A
          // schema without a targetNamespace is therefore found by passing null.
          if ( ( ns==null && ns==namespace )
            || ( ns!=null && ns.equals(namespace) ) ) {

            // マッチした！
            idx.addElement(s);
            isFound = true;
            break;
          }
        }
        else {
          // 複雑タイプ.
          ns = ((XSCComplexTypeDefinition)td[j]).getTargetNamespace();
          if ( ( ns==null && ns==namespace )
            || ( ns!=null && ns.equals(namespace) ) ) {

            // マッチした！
            idx.addElement(s);
            isFound = true;
            break;
          }
        }
      }
      // The flag is reset before moving on so the next schema starts unmatched, and continue keeps
      // the schema from being added a second time.
      if ( isFound ) {
        isFound=false;
        continue;
      }

      // --- global attribute ---
      ad = s.getAttributeDeclarations();
      adSize = (ad==null)? 0 : ad.length;
      for ( int j=0; j<adSize; j++) {
        ns = ad[j].getTargetNamespace();
        if ( ( ns==null && ns==namespace )
          || ( ns!=null && ns.equals(namespace) ) ) {

          // マッチした！
          idx.addElement(s);
          isFound = true;
          break;
        }
      }
      if ( isFound ) {
        isFound=false;
        continue;
      }

      // --- global element ---
      ed = s.getElementDeclarations();
      edSize = (ed==null)? 0 : ed.length;
      for ( int j=0; j<edSize; j++) {
        ns = ed[j].getTargetNamespace();
        if ( ( ns==null && ns==namespace )
          || ( ns!=null && ns.equals(namespace) ) ) {

          // マッチした！
          idx.addElement(s);
          isFound = true;
          break;
        }
      }
      if ( isFound ) {
        isFound=false;
        continue;
      }

      // --- attribute group ---
      agd = s.getAttributeGroupDefinitions();
      agdSize = (agd==null)? 0 : agd.length;
      for ( int j=0; j<agdSize; j++) {
        ns = agd[j].getTargetNamespace();
        if ( ( ns==null && ns==namespace )
          || ( ns!=null && ns.equals(namespace) ) ) {

          // マッチした！
          idx.addElement(s);
          isFound = true;
          break;
        }
      }
      if ( isFound ) {
        isFound=false;
        continue;
      }

      // --- model group ---
      mgd = s.getModelGroupDefinitions();
      mgdSize = (mgd==null)? 0 : mgd.length;
      for ( int j=0; j<mgdSize; j++) {
        ns = mgd[j].getTargetNamespace();
        if ( ( ns==null && ns==namespace )
          || ( ns!=null && ns.equals(namespace) ) ) {

          // マッチした！
          idx.addElement(s);
          isFound = true;
          break;
        }
      }
      if ( isFound ) {
        isFound=false;
        continue;
      }

      // --- notation ---
      nd = s.getNotationDeclarations();
      ndSize = (nd==null)? 0 : nd.length;
      for ( int j=0; j<ndSize; j++) {
        ns = nd[j].getTargetNamespace();
        if ( ( ns==null && ns==namespace )
          || ( ns!=null && ns.equals(namespace) ) ) {

          // マッチした！
          idx.addElement(s);
          isFound = true;
          break;
        }
      }
      if ( isFound ) {
        isFound=false;
        continue;
      }

    } // end: loop for schems.


    return idx;
  }

  /**
   * XMLスキーマの情報を格納しているスキーマ文書のURIを指定して、
   * そのスキーマ文書がすでに読み込み済かどうかの検索をおこないます。
   *
   * @param  uri スキーマ文書のURI.
   * @return     当該スキーマ文書中のスキーマ情報。
   */
  public final XSCSchema getSchemaByURI( String uri ) {
    // A null URI returns null without searching.
    if ( uri==null ) {
      return null;
    }

    int idx = -1;
    String tmp = uri;
    // 絶対パス形式に変換する。
    try {
      // If conversion fails, the raw string is compared instead, so only an identical stored entry
      // matches.
      tmp = com.belnonex.xml.xmlschema.util.XSAbsolutePath.toEscapedUri(uri);
    }
    catch (java.io.IOException e) {
      // アクセス拒否などの IOException は
      // 警告などを通知する必要はない。
    }

    // m_URI and m_SchemaPool are parallel: index i of one belongs to index i of the other. The
    // first match wins, so if a URI was loaded twice the earlier schema is returned.
    int size = m_URI.size();
    for ( int i=0; i<size; i++ ) {
      if ( tmp.equals(m_URI.elementAt(i)) ) {
	idx = i;
	break;
      }
    }

    XSCSchema pObject = null;
    if ( idx!=-1 ) {
      pObject = (XSCSchema) m_SchemaPool.elementAt(idx);
    }

    return pObject;
  }

  /**
   *  スキーマ文書を読み込み、構造化します。
   *  必要に応じて、SAX 2.0 に準拠したインタフェース経由で
   *  エラーや警告が通知される場合があります。
   *  設定されている EntityResolver, NotifyWarningError に従って
   *  スキーマ文書を読み込みます。
   *  本メソッドがスキーマ文書を読み込む際に、
   *  エラーや警告などは通知しません。
   *
   *  @param systemUri スキーマ文書のSYSTEM識別子.
   */
  public final void loadSchema ( String systemUri )
  throws  org.xml.sax.SAXException,
	  com.belnonex.xml.xmlschema.component.XMLSchemaException,
	  java.io.IOException {

    // The casts pick the XMLReader/ErrorHandler overload, with no reader and no error handler.
    loadSchema(systemUri,(XMLReader)null,null);
  }

  /**
   *  スキーマ文書を読み込み、構造化します。
   *  必要に応じて、SAX 2.0 に準拠したインタフェース経由で
   *  エラーや警告が通知される場合があります。
   *  設定されている EntityResolver, NotifyWarningError に従って
   *  スキーマ文書を読み込みます。
   *  本メソッドがスキーマ文書を読み込む際に、
   *  エラーや警告などは通知しません。
   *
   *  @param inputsource スキーマ文書のSYSTEM識別子.
   */
  public final void loadSchema ( org.xml.sax.InputSource inputsource )
  throws  org.xml.sax.SAXException,
	  com.belnonex.xml.xmlschema.component.XMLSchemaException,
	  java.io.IOException {

    loadSchema(inputsource,(XMLReader)null,null);
  }

  /**
   * スキーマ情報を取得できなかった場合に例外をスローする. <BR>
   * XMLSchemaPool クラスは、スキーマ文書の情報を読み取り、その内容を返します。
   *
   *  @param systemUri スキーマ文書のSYSTEM識別子.
   */
  public final void loadSchema( String systemUri,
		                ErrorHandler pErrorHandler)
  throws org.xml.sax.SAXException,
	 com.belnonex.xml.xmlschema.component.XMLSchemaException,
	 java.io.IOException {

    loadSchema(systemUri, (XMLReader)null, pErrorHandler);
  }

  /**
   * スキーマ情報を取得できなかった場合に例外をスローする. <BR>
   * XMLSchemaPool クラスは、スキーマ文書の情報を読み取り、その内容を返します。
   *
   *  @param inputsource スキーマ文書のSYSTEM識別子.
   */
  public final void loadSchema( org.xml.sax.InputSource inputsource,
		                ErrorHandler pErrorHandler)
  throws  org.xml.sax.SAXException,
	  com.belnonex.xml.xmlschema.component.XMLSchemaException,
	  java.io.IOException {

    loadSchema(inputsource, (XMLReader)null, pErrorHandler);
  }

  /**
   *  スキーマ文書を読み込み、構造化します。
   *  必要に応じて、SAX 2.0 に準拠したインタフェース経由で
   *  エラーや警告が通知される場合があります。
   *
   *  @param systemUri スキーマ文書のSYSTEM識別子.
   */
  public final void loadSchema ( String systemUri,
				 XMLReader reader,
		                 ErrorHandler pErrorHandler)
  throws org.xml.sax.SAXException,
	 com.belnonex.xml.xmlschema.component.XMLSchemaException,
	 java.io.IOException {

    // no system-id.
    if ( systemUri==null ) throw new XMLSchemaException((short)6126);

    // change to escaped-uri with absolute path.
    String tmp = com.belnonex.xml.xmlschema.util.XSAbsolutePath.toEscapedUri(systemUri);

    // The InputSource overload converts getSystemId again, so the stored URI goes through
    // toEscapedUri twice.
    InputSource inputsource = new InputSource(tmp);

    loadSchema(inputsource,reader,pErrorHandler);
  }

  /**
   *  スキーマ文書を読み込み、構造化します。
   *  必要に応じて、SAX 2.0 に準拠したインタフェース経由で
   *  エラーや警告が通知される場合があります。
   *
   *  @param inputsource スキーマ文書のSYSTEM識別子.
   */
  public final void loadSchema ( org.xml.sax.InputSource inputsource,
				 XMLReader reader )
  throws  org.xml.sax.SAXException,
	  com.belnonex.xml.xmlschema.component.XMLSchemaException,
	  java.io.IOException {

    // Passes a null error handler.
    loadSchema(inputsource,reader,null);
  }

  /**
   *  スキーマ文書を読み込み、構造化します。
   *  必要に応じて、SAX 2.0 に準拠したインタフェース経由で
   *  エラーや警告が通知される場合があります。
   *
   *  @param inputsource スキーマ文書のSYSTEM識別子.
   */
  public final void loadSchema ( org.xml.sax.InputSource inputsource,
				 XMLReader reader,
		                 ErrorHandler pErrorHandler)
  throws  org.xml.sax.SAXException,
	  com.belnonex.xml.xmlschema.component.XMLSchemaException,
	  java.io.IOException {

    // no system-id.
    if ( inputsource==null ) throw new XMLSchemaException((short)6126);

    // change to escaped-uri with absolute path.
    String tmp  = com.belnonex.xml.xmlschema.util.XSAbsolutePath.toEscapedUri(inputsource.getSystemId());

    // A single parser is created on first use and reused afterwards; reset clears what the
    // previous load left in it.
    if ( m_parser==null ) {
      m_parser = new XMLSchemaParser(this);
    }
    else {
      m_parser.reset();
    }

    // 情報を引き継ぐ. The reader's resolver is carried over when it has one; otherwise the pool's
    // resolver is applied, so a null pool resolver then replaces any earlier one.
    EntityResolver resolver = ( reader!=null ) ? reader.getEntityResolver() : null;
    m_parser.setEntityResolver( resolver!=null ? resolver : m_resolver );

    // Parse
    XSCSchema schema = null;
    // A ParserConfigurationException becomes an XMLSchemaException; other exceptions propagate,
    // and in either case nothing is added to the pool.
    try {
      schema = m_parser.parse(inputsource, reader, pErrorHandler);
    }
    catch (javax.xml.parsers.ParserConfigurationException e) {
      // 参照先スキーマのエラーとして通知する.
      throw new XMLSchemaException((short)5893,new String[] {""} );
    }

    // 構造化された情報をプールに追加
    // TODO:	同じSystem-idのスキーマがすでに読まれていた場合は、
    //		置き換えるべきかなぁ.
    //		コンポーネントのfq名からも頭に
    //		同じスキーマが登録されていたら消すべか？
    //		エラーとして警告するか.
    m_SchemaPool.addElement(schema);
    // Both vectors are appended together to keep their indexes aligned. The same URI can be added
    // more than once.
    m_URI.addElement(tmp);
  }


  /**
   *  loadSchema(String systemId, ErrorHandler pErrorHandler) のオーバーロード.
   *  HandlerBase インターフェースを使用する場合に呼び出されます。
   *  パーサとしては、デフォルトのパーサを使用します。
   *  HandlerBase は DocumentHandler, ErrorHandler, DTDHandler, EntityResolver
   *  の4つのSAXインタフェースをまとめたデフォルトアダプクラスと
   *  (場合によっては)同様の働きをさせることができる利便のよさ、
   *  また、元々SAX API の初期の段階で有用だった経緯から、
   *  JAXPに残っています。 しかし、新しく記述するコードでは DefaultHandler を使用してください。
   *  NOTE: SAX 2 以降は HandlerBase は推奨されていない.
   *      XMLReader によるパーサ独立性を保証するため,
   *      特定のパーサに依存するような動作は適用できない場合がある.
   *
   * @param systemId -- 文書を取得するための入力ソース
   * @param pHandlerBase -- HandlerBase インターフェースの実装
   */
  public final void loadSchema( String systemId,
		      HandlerBase pHandlerBase)
  throws
    org.xml.sax.SAXException,
    XMLSchemaException,
    java.io.IOException {

    // no system-id.
    if ( systemId==null ) throw new XMLSchemaException((short)6126);

    // change to escaped-uri with absolute path.
    String tmp = com.belnonex.xml.xmlschema.util.XSAbsolutePath.toEscapedUri(systemId);

    InputSource inputsource = new InputSource(tmp);

    // The (SAXParser) cast selects the HandlerBase overload with the default parser.
    loadSchema(inputsource,(SAXParser)null,pHandlerBase);
  }

  /**
   *  loadSchema(String systemId, ErrorHandler pErrorHandler) のオーバーロード.
   *  HandlerBase インターフェースを使用する場合に呼び出されます。
   *  パーサとしては、デフォルトのパーサを使用します。
   *  HandlerBase は DocumentHandler, ErrorHandler, DTDHandler, EntityResolver
   *  の4つのSAXインタフェースをまとめたデフォルトアダプクラスと
   *  (場合によっては)同様の働きをさせることができる利便のよさ、
   *  また、元々SAX API の初期の段階で有用だった経緯から、
   *  JAXPに残っています。 しかし、新しく記述するコードでは DefaultHandler を使用してください。
   *  NOTE: SAX 2 以降は HandlerBase は推奨されていない.
   *      XMLReader によるパーサ独立性を保証するため,
   *      特定のパーサに依存するような動作は適用できない場合がある.
   *
   * @param inputsource -- 文書を取得するための入力ソース
   * @param pHandlerBase -- HandlerBase インターフェースの実装
   */
  public final void loadSchema( org.xml.sax.InputSource inputsource,
		      HandlerBase pHandlerBase)
  throws
    org.xml.sax.SAXException,
    XMLSchemaException,
    java.io.IOException {

    loadSchema(inputsource,(SAXParser)null,pHandlerBase);
  }

  /**
   *  loadSchema(String systemId, ErrorHandler pErrorHandler) のオーバーロード.
   *  HandlerBase インターフェースを使用する場合に呼び出されます。
   *  HandlerBase は DocumentHandler, ErrorHandler, DTDHandler, EntityResolver
   *  の4つのSAXインタフェースをまとめたデフォルトアダプクラスと
   *  (場合によっては)同様の働きをさせることができる利便のよさ、
   *  また、元々SAX API の初期の段階で有用だった経緯から、
   *  JAXPに残っています。 しかし、新しく記述するコードでは DefaultHandler を使用してください。
   *  NOTE: SAX 2 以降は HandlerBase は推奨されていない.
   *      XMLReader によるパーサ独立性を保証するため,
   *      特定のパーサに依存するような動作は適用できない場合がある.
   *
   * @param systemId -- 文書を取得するための入力ソース
   * @param parser -- パーサ
   * @param pHandlerBase -- HandlerBase インターフェースの実装
   */
  public final void loadSchema ( String systemId,
				 SAXParser parser,
		                 HandlerBase pHandlerBase)
  throws org.xml.sax.SAXException,
	 XMLSchemaException,
	 java.io.IOException {

    // no system-id.
    if ( systemId==null ) throw new XMLSchemaException((short)6126);

    // change to escaped-uri with absolute path.
    String tmp = com.belnonex.xml.xmlschema.util.XSAbsolutePath.toEscapedUri(systemId);

    InputSource inputsource = new InputSource(tmp);

    loadSchema(inputsource,parser,pHandlerBase);
  }

  /**
   *  loadSchema(String systemId, ErrorHandler pErrorHandler) のオーバーロード.
   *  HandlerBase インターフェースを使用する場合に呼び出されます。
   *  HandlerBase は DocumentHandler, ErrorHandler, DTDHandler, EntityResolver
   *  の4つのSAXインタフェースをまとめたデフォルトアダプクラスと
   *  (場合によっては)同様の働きをさせることができる利便のよさ、
   *  また、元々SAX API の初期の段階で有用だった経緯から、
   *  JAXPに残っています。 しかし、新しく記述するコードでは DefaultHandler を使用してください。
   *  NOTE: SAX 2 以降は HandlerBase は推奨されていない.
   *      XMLReader によるパーサ独立性を保証するため,
   *      特定のパーサに依存するような動作は適用できない場合がある.
   *
   * @param inputsource -- 文書を取得するための入力ソース
   * @param parser -- パーサ
   * @param pHandlerBase -- HandlerBase インターフェースの実装
   */
  public final void loadSchema ( org.xml.sax.InputSource inputsource,
				 SAXParser parser,
		                 HandlerBase pHandlerBase)
  throws  org.xml.sax.SAXException,
	  XMLSchemaException,
	  java.io.IOException {

    // no system-id.
    if ( inputsource==null ) throw new XMLSchemaException((short)6126);

    // change to escaped-uri with absolute path.
    String tmp  = com.belnonex.xml.xmlschema.util.XSAbsolutePath.toEscapedUri(inputsource.getSystemId());

    // This path takes no XMLReader, so the pool's resolver is the only one set on the parser.
    if ( m_parser==null ) {
      m_parser = new XMLSchemaParser(this);
    }
    else {
      m_parser.reset();
    }

    // Parse
    XSCSchema schema = null;
    try {
      m_parser.setEntityResolver(m_resolver);
      schema = m_parser.parse(inputsource, parser, pHandlerBase);
    }
    catch (javax.xml.parsers.ParserConfigurationException e) {
      // 参照先スキーマのエラーとして通知する.
      throw new XMLSchemaException((short)5893,new String[] {""} );
    }

    // 構造化された情報をプールに追加
    // TODO:	同じSystem-idのスキーマがすでに読まれていた場合は、
    //		置き換えるべきかなぁ.
    //		コンポーネントのfq名からも頭に
    //		同じスキーマが登録されていたら消すべか？
    //		エラーとして警告するか.
    m_SchemaPool.addElement(schema);
    // Appended together with the schema to keep the two vectors aligned.
    m_URI.addElement(tmp);
  }

  /**
   *  DefaultHandler インターフェースを使用する場合に呼び出されます。
   *  パーサとしては、デフォルトのパーサを使用します。
   *
   * @param systemId -- 文書を取得するための入力ソース
   * @param pHandlerBase -- DefaultHandler インターフェースの実装
   */
  public final void loadSchema( String systemId,
		      DefaultHandler pHandlerBase)
  throws
    org.xml.sax.SAXException,
    XMLSchemaException,
    java.io.IOException {

    // no system-id.
    if ( systemId==null ) throw new XMLSchemaException((short)6126);

    // change to escaped-uri with absolute path.
    String tmp = com.belnonex.xml.xmlschema.util.XSAbsolutePath.toEscapedUri(systemId);

    InputSource inputsource = new InputSource(tmp);

    // The (SAXParser) cast selects the DefaultHandler overload with the default parser.
    loadSchema(inputsource,(SAXParser)null,pHandlerBase);
  }

  /**
   *  DefaultHandler インターフェースを使用する場合に呼び出されます。
   *  パーサとしては、デフォルトのパーサを使用します。
   *
   * @param inputsource -- 文書を取得するための入力ソース
   * @param pHandlerBase -- DefaultHandler インターフェースの実装
   */
  public final void loadSchema( org.xml.sax.InputSource inputsource,
		      DefaultHandler pHandlerBase)
  throws
    org.xml.sax.SAXException,
    XMLSchemaException,
    java.io.IOException {

    loadSchema(inputsource,(SAXParser)null,pHandlerBase);
  }

  /**
   *  DefaultHandler インターフェースを使用する場合に呼び出されます。
   *
   * @param systemId -- 文書を取得するための入力ソース
   * @param parser -- パーサ
   * @param pHandlerBase -- DefaultHandler インターフェースの実装
   */
  public final void loadSchema ( String systemId,
				 SAXParser parser,
		                 DefaultHandler pHandlerBase)
  throws org.xml.sax.SAXException,
	 XMLSchemaException,
	 java.io.IOException {

    // no system-id.
    if ( systemId==null ) throw new XMLSchemaException((short)6126);

    // change to escaped-uri with absolute path.
    String tmp = com.belnonex.xml.xmlschema.util.XSAbsolutePath.toEscapedUri(systemId);

    InputSource inputsource = new InputSource(tmp);

    loadSchema(inputsource,parser,pHandlerBase);
  }

  /**
   *  DefaultHandler インターフェースを使用する場合に呼び出されます。
   *
   * @param inputsource -- 文書を取得するための入力ソース
   * @param parser -- パーサ
   * @param pHandlerBase -- DefaultHandler インターフェースの実装
   */
  public final void loadSchema ( org.xml.sax.InputSource inputsource,
				 SAXParser parser,
		                 DefaultHandler pHandlerBase)
  throws  org.xml.sax.SAXException,
	  XMLSchemaException,
	  java.io.IOException {

    // no system-id.
    if ( inputsource==null ) throw new XMLSchemaException((short)6126);

    // change to escaped-uri with absolute path.
    String tmp  = com.belnonex.xml.xmlschema.util.XSAbsolutePath.toEscapedUri(inputsource.getSystemId());

    if ( m_parser==null ) {
      m_parser = new XMLSchemaParser(this);
    }
    else {
      m_parser.reset();
    }

    // Parse
    XSCSchema schema = null;
    try {
      m_parser.setEntityResolver(m_resolver);
      schema = m_parser.parse(inputsource, parser, pHandlerBase);
    }
    catch (javax.xml.parsers.ParserConfigurationException e) {
      // 参照先スキーマのエラーとして通知する.
      throw new XMLSchemaException((short)5893,new String[] {""} );
    }

    // 構造化された情報をプールに追加
    // TODO:	同じSystem-idのスキーマがすでに読まれていた場合は、
    //		置き換えるべきかなぁ.
    //		コンポーネントのfq名からも頭に
    //		同じスキーマが登録されていたら消すべか？
    //		エラーとして警告するか.
    m_SchemaPool.addElement(schema);
    m_URI.addElement(tmp);
  }

  /**
   * このメソッドを呼び出すと XSCSchema をプールに追加します。
   * @param inputsource スキーマ文書の入力ソース.
   * @param pSchema 追加する XSCSchema.
   * @return true - 成功.
   */
  public final boolean addSchema ( org.xml.sax.InputSource inputsource,
				   XSCSchema pSchema ) {

    // Both arguments must be non-null; otherwise the pool is unchanged and false is returned.
    if ( inputsource!=null && pSchema!=null ) {
      // 構造化された情報をプールに追加
      // TODO:	同じSystem-idのスキーマがすでに読まれていた場合は、
      //		置き換えるべきかなぁ.
      m_SchemaPool.addElement(pSchema);
      // The system id is stored as given, without toEscapedUri. getSchemaByURI only finds it if it
      // already equals the escaped absolute form; a null id is never found.
      m_URI.addElement(inputsource.getSystemId());
      return true;
    }

    return false;
  }

  /**
   * スキーマ解析エラーの通知を制御します。<BR>
   * XMLSchemaPool クラスは、スキーマ文書の情報を読み取り、その内容を返します。
   *
   *  @param notifying 通知を許可するかどうか.
   */
  public final void setNotifyWarningError ( boolean notifying ) {
    m_isNotifyWarningError = notifying;
  }

  /**
   * スキーマ解析エラー通知フラグを取得します。
   * @return このクラスのエラー通知フラグ.
   */
  public final boolean getNotifyWarningError () {
    return m_isNotifyWarningError;
  }

  /**
   * スキーマを解析する際に使用する EntityResolver を設定します。
   *
   * @param pResolver -- EntityResolver インターフェースの実装
   */
  public final void setEntityResolver( EntityResolver pResolver ) {
    // Takes effect at the next load, where it is set on the parser before parsing.
    m_resolver = pResolver;
  }

  /**
   * このクラスの状態を、指定した他のインスタンスが持つ状態と
   * 同じにします。
   *
   * @param pschemapool 同じ状態にさせたい XMLSchemaPool.
   */
  public void clone ( com.belnonex.xml.xmlschema.XMLSchemaPool pschemapool ) {
    // The vectors are copied but their XSCSchema entries are shared, so loads into either pool
    // afterwards do not show up in the other.
    m_SchemaPool = (Vector)pschemapool.m_SchemaPool.clone();
    m_URI = (Vector)pschemapool.m_URI.clone();
    // The parser is not shared; this pool creates its own, bound to itself, on the next load.
    m_parser = null;
    m_resolver = pschemapool.m_resolver; // 参照を代入.
    m_isNotifyWarningError = pschemapool.m_isNotifyWarningError;
  }
}
