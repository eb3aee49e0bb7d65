package com.belnonex.xml.xbrl.xwand.xmlschema;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.NamespaceNameList;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSAbsolutePath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLスキーマ文書を使用するためのクラスです。
 */

public class XMLSchemaPool{
	/**
	 * パースされたXMLスキーマ文書の内容
	 */
	private Vector schemas;
	/**
	 * パースされたXMLスキーマ文書のURI
	 */
	private Vector schemaUris;
	/**
	 * パース情報
	 */
	private Hashtable parsingContexts;
	/**
	 * XMLスキーマ文書のパーサー
	 */
	private XMLSchemaParser schemaParser;
	/**
	 * entity resolver
	 */
	private EntityResolver entityResolver;
	/**
	 * warning及びerrorを通知するかどうかを指定するflag
	 */
	private boolean notifyWarningError;
	/**
	 * 外部スキーマが指定されているかどうかを表すflag
	 */
	private boolean externalLocationAvailable;
	/**
	 * 外部スキーマのnamespace
	 */
	private int externalSchemaNamespaceId;
	/**
	 * 外部スキーマのロケーション
	 */
	private String externalSchemaLocation;
	/**
	 * このXMLSchemaPool object の親にあたるXMLSchemaPool objectです。
	 */
	private XMLSchemaPool parentPool;
	/**
	 * 親子のXMLSchemaPool object 同士で共有されるnamespaceのintern用リストです。
	 */
	private NamespaceNameList namespaceNameList;

	/**
	 * コンストラクタ
	 */
	public XMLSchemaPool(){
		// A root pool owns a fresh namespace list. Child pools share their parent's list, so an
		// interned ID means the same namespace in a pool and its ancestors.
		this(null, new NamespaceNameList());
	}

	/**
	 * コンストラクタ
	 * 既存の {@link XMLSchemaPool} object の情報を利用して作成します。<br>
	 * (この場合の {@link XMLSchemaPool} object が解析しているスキーマは、引数の
	 * {@link XMLSchemaPool} object が解析しているスキーマをimportしていると見なされます。)
	 * @param obj 親にあたる XMLSchemaPool object
	 */
	public XMLSchemaPool( XMLSchemaPool obj ){
		// obj must not be null. The child shares obj's namespace list and falls back to obj when a
		// lookup finds nothing.
		this(obj, obj.namespaceNameList);
	}

	/**
	 * private constructor
	 * @param obj
	 * @param namespaceNameList
	 */
	private XMLSchemaPool( XMLSchemaPool obj, NamespaceNameList namespaceNameList ){
		// schemas and schemaUris are parallel: entry i of one belongs with entry i of the other.
		// Only addSchema appends, and it appends to both.
		schemas             = new Vector();
		schemaUris          = new Vector();
		parsingContexts     = new Hashtable();
		schemaParser        = null;
		entityResolver      = null;
		notifyWarningError  = true;
		parentPool          = obj;
		this.namespaceNameList = namespaceNameList;
	}

	/**
	 * ターゲット名前空間を指定して、
	 * {@link XSCSchema} object を得ます。
	 *
	 * @param targetNamespace ターゲット名前空間
	 * @return 指定されたターゲット名前空間を持つすべての {@link XSCSchema} object を含む ArrayList
	 */
	public final ArrayList getSchemaByTargetNamespace( String targetNamespace ){
		ArrayList arlist = new ArrayList();
		Vector importedSchemas;
		int j, m;
		// Newest schemas first. Each schema and its direct imports, one level only, are checked.
		// contains drops repeats. A null target namespace matches schemas that have none.
		for( int i = schemas.size() - 1 ; i >= 0 ; i-- ){
			XSCSchema schema = (XSCSchema)schemas.elementAt(i);
			String tmp = schema.getTargetNamespace();
			if( (targetNamespace == null && targetNamespace == tmp) ||
				(targetNamespace != null && targetNamespace.equals(tmp))){
				if(!arlist.contains(schema)) arlist.add(schema);
			}
			importedSchemas = schema.getImportedSchemas();
			m = (importedSchemas == null) ? 0 : importedSchemas.size();
			for( j = 0 ; j < m ; j++ ){
				XSCSchema iSchema = (XSCSchema)importedSchemas.elementAt( j );
				tmp = iSchema.getTargetNamespace();
				if( (targetNamespace == null && targetNamespace == tmp) ||
					(targetNamespace != null && targetNamespace.equals(tmp))){
					if(!arlist.contains(iSchema)) arlist.add(iSchema);
				}
			}
		}

		// The parent is asked only when nothing matched here, so local matches hide the parent's.
		if(arlist.size() <= 0 && parentPool != null) return parentPool.getSchemaByTargetNamespace(targetNamespace);
		return arlist;
	}

	/**
	 * ファイルのURIを指定して、
	 * {@link XSCSchema} object を得ます。
	 *
	 * @param uri 取得したいXMLスキーマ文書のURI
	 * @return 指定したURIを指す {@link XSCSchema} object
	 */
	public final XSCSchema getSchemaByURI( String uri ){
		if( uri == null )
			return null;
		// Escape the URI before comparing with the stored ones
		String absURI = XSAbsolutePath.toEscapedUri(uri);
		// Both sides pass through toEscapedUri, so stored and queried URIs are compared in the
		// same escaped form. The first match wins, so a URI added twice returns its earlier
		// schema.
		int size = schemaUris.size();
		for( int i = 0; i < size; i++ )
			if( absURI.equals(schemaUris.elementAt(i) ))
				return (XSCSchema)schemas.elementAt(i);
		// The parent receives the raw uri and escapes it again.
		if(parentPool != null) return parentPool.getSchemaByURI(uri);
		return null;
	}

	/**
	 * <p>ファイルのURIを指して、XMLスキーマ文書の情報を読み込みます。</p>
	 * <p>このメソッドは、XMLスキーマ文書を読み込むpublic メソッドです。<br>
	 * 取得したいXMLスキーマ文書のURIをuriに指定します。<br>
	 * 通常はこのメソッドを使用します。</p>
	 *
	 * @param uri 取得したいXMLスキーマ文書のURI
	 */
	public final void loadSchema(String uri)
			throws SAXException, XMLSchemaException, IOException {
		// The casts pick the XMLReader/ErrorHandler overload; null for both means defaults.
		loadSchema(uri, (XMLReader)null, (ErrorHandler)null );
	}

	/**
	 * <p>XMLスキーマ文書のInputSourceを指して、XMLスキーマ文書の情報を読み込みます。</p>
	 * <p>このメソッドは、XMLスキーマ文書を読み込むpublic メソッドです。<br>
	 * 取得したいXMLスキーマ文書のInputSourceをisに指定します。</p>
	 *
	 * @param is 取得したいXMLスキーマ文書のInputSource
	 */
	public final void loadSchema(InputSource is )
			throws SAXException, XMLSchemaException, IOException {
		loadSchema(is, (XMLReader)null, (ErrorHandler)null );
	}

	/**
	 * <p>ファイルのURIを指して、XMLスキーマ文書の情報を読み込みます。</p>
	 * <p>このメソッドは、XMLスキーマ文書を読み込むpublic メソッドです。<br>
	 * 取得したいXMLスキーマ文書のURIをuriに指定します。<br>
	 * error handlerを指定したいときに使用します。</p>
	 *
	 * @param uri 取得したいXMLスキーマ文書のURI
	 * @param errorHandler error イベントを受け取る {@link ErrorHandler} object
	 */
	public final void loadSchema(String uri, ErrorHandler errorHandler )
			throws SAXException, XMLSchemaException, IOException {
		loadSchema(uri, (XMLReader)null, errorHandler);
	}

	/**
	 * <p>XMLスキーマ文書のInputSourceを指して、XMLスキーマ文書の情報を読み込みます。</p>
	 * <p>このメソッドは、XMLスキーマ文書を読み込むpublic メソッドです。<br>
	 * 取得したいXMLスキーマ文書のInputSourceをisに指定します。<br>
	 * error handlerを指定したいときに使用します。</p>
	 *
	 * @param is 取得したいXMLスキーマ文書のInputSource
	 * @param errorHandler error イベントを受け取る {@link ErrorHandler} object
	 */
	public final void loadSchema(InputSource is, ErrorHandler errorHandler )
			throws SAXException, XMLSchemaException, IOException {
		loadSchema(is, (XMLReader)null, errorHandler);
	}

	/**
	 * <p>XMLスキーマ文書のInputSourceを指して、XMLスキーマ文書の情報を読み込みます。</p>
	 * <p>このメソッドは、XMLスキーマ文書を読み込むpublic メソッドです。<br>
	 * 取得したいXMLスキーマ文書のInputSourceをisに指定します。<br>
	 * XMLReaderを指定したいときに使用します。</p>
	 *
	 * @param is 取得したいXMLスキーマ文書のInputSource
	 * @param xmlReader 実際に使用する {@link XMLReader} object
	 */
	public final void loadSchema(InputSource is, XMLReader xmlReader )
			throws SAXException, XMLSchemaException, IOException{
		loadSchema(is, xmlReader, null);
	}

	/**
	 * <p>ファイルのURIを指して、XMLスキーマ文書の情報を読み込みます。</p>
	 * <p>このメソッドは、XMLスキーマ文書を読み込むpublic メソッドです。<br>
	 * 取得したいXMLスキーマ文書のURIをuriに指定します。<br>
	 * error handlerを指定したいときに使用します。</p>
	 *
	 * @param uri 取得したいXMLスキーマ文書のURI
	 * @param xmlReader 実際に使用する {@link XMLReader} object
	 * @param errorHandler error イベントを受け取る {@link ErrorHandler} object
	 */
	public final void loadSchema(String uri, XMLReader xmlReader, ErrorHandler errorHandler)
			throws SAXException, XMLSchemaException, IOException {
		// A null URI raises the same code as a null InputSource in the full overload.
		if( uri == null )
			throw new XMLSchemaException( (short) 6126 );
		// Escape the URI used for loading the schema
		String absURI = XSAbsolutePath.toEscapedUri(uri);
		InputSource is = new InputSource(absURI);
		loadSchema(is, xmlReader, errorHandler);
	}

	/**
	 * <p>XMLスキーマ文書のInputSourceを指して、XMLスキーマ文書の情報を読み込みます。</p>
	 * <p>このメソッドは、XMLスキーマ文書を読み込むpublic メソッドです。<br>
	 * 取得したいXMLスキーマ文書のInputSourceをisに指定します。<br>
	 * error handlerを指定したいときに使用します。</p>
	 *
	 * @param is 取得したいXMLスキーマ文書のInputSource
	 * @param xmlRdr 実際に使用する {@link XMLReader} object
	 * @param errorHandler error イベントを受け取る {@link ErrorHandler} object
	 */
	public final void loadSchema(InputSource is, XMLReader xmlRdr, ErrorHandler errorHandler)
			throws SAXException, XMLSchemaException, IOException {
		if( is == null ){
			throw new XMLSchemaException( (short) 6126 );
		}
		// Create the parser on first use, otherwise reset it
		if(schemaParser == null){
			schemaParser = new XMLSchemaParser( namespaceNameList );
			schemaParser.setSchemaPool(this);
		}else{
			schemaParser.reset();
		}

		schemaParser.setEntityResolver(entityResolver);
		// The reader's own resolver, when it has one, takes the place of the pool's.
		if(xmlRdr != null){
			EntityResolver er = xmlRdr.getEntityResolver();
			if(er != null){
				schemaParser.setEntityResolver(er);
			}
		}

		try{
			schemaParser.parse( is, xmlRdr, errorHandler );
		}catch( ParserConfigurationException ex ){
			// A configuration failure surfaces as XMLSchemaException code 5893, so callers see
			// only the declared exception types.
			throw new XMLSchemaException( (short) 5893,	new String[] { "" } );
		}
	}

	/**
	 * <p>ファイルのURIを指して、XMLスキーマ文書の情報を読み込みます。</p>
	 * <p>このメソッドは、XMLスキーマ文書を読み込むpublic メソッドです。<br>
	 * 取得したいXMLスキーマ文書のURIをuriに指定します。<br>
	 * DefaultHandlerを指定したいときに使用します。</p>
	 *
	 * @param uri 取得したいXMLスキーマ文書のURI
	 * @param defHandler イベントを受け取る {@link DefaultHandler} object
	 */
	public final void loadSchema(String uri, DefaultHandler defHandler )
			throws SAXException, XMLSchemaException, IOException{
		if( uri == null )
			throw new XMLSchemaException( (short) 6126 );
		// Escape the URI used for loading the schema
		String absURI = XSAbsolutePath.toEscapedUri(uri);
		InputSource is = new InputSource(absURI);
		// The SAXParser cast picks the DefaultHandler path rather than the XMLReader one.
		loadSchema(is, (SAXParser)null, defHandler);
	}

	/**
	 * <p>XMLスキーマ文書のInputSourceを指して、XMLスキーマ文書の情報を読み込みます。</p>
	 * <p>このメソッドは、XMLスキーマ文書を読み込むpublic メソッドです。<br>
	 * 取得したいXMLスキーマ文書のInputSourceをisに指定します。<br>
	 * DefaultHandlerを指定したいときに使用します。</p>
	 *
	 * @param is 取得したいXMLスキーマ文書のInputSource
	 * @param defHandler イベントを受け取る {@link DefaultHandler} object
	 */
	public final void loadSchema(  InputSource is, DefaultHandler defHandler )
			throws SAXException, XMLSchemaException, IOException{
		loadSchema(is, (SAXParser)null, defHandler);
	}

	/**
	 * <p>ファイルのURIを指して、XMLスキーマ文書の情報を読み込みます。</p>
	 * <p>このメソッドは、XMLスキーマ文書を読み込むpublic メソッドです。<br>
	 * 取得したいXMLスキーマ文書のURIをuriに指定します。<br>
	 * SAXParserを指定したいときに使用します。</p>
	 *
	 * @param uri 取得したいXMLスキーマ文書のURI
	 * @param saxPsr 実際に使用する {@link SAXParser} object
	 * @param defHandler イベントを受け取る {@link DefaultHandler} object
	 */
	public final void loadSchema(String uri, SAXParser saxPsr, DefaultHandler defHandler )
			throws SAXException, XMLSchemaException, IOException{
		if( uri == null )
			throw new XMLSchemaException( (short) 6126 );
		// Escape the URI used for loading the schema
		String absURI = XSAbsolutePath.toEscapedUri(uri);
		InputSource is = new InputSource(absURI);
		loadSchema(is, saxPsr, defHandler);
	}

	/**
	 * <p>XMLスキーマ文書のInputSourceを指して、XMLスキーマ文書の情報を読み込みます。</p>
	 * <p>このメソッドは、XMLスキーマ文書を読み込むpublic メソッドです。<br>
	 * 取得したいXMLスキーマ文書のInputSourceをisに指定します。<br>
	 * SAXParserを指定したいときに使用します。</p>
	 *
	 * @param is 取得したいXMLスキーマ文書のInputSource
	 * @param saxPsr 実際に使用する {@link SAXParser} object
	 * @param defHandler イベントを受け取る {@link DefaultHandler} object
	 */
	public final void loadSchema( InputSource is, SAXParser saxPsr, DefaultHandler defHandler )
			throws SAXException, XMLSchemaException, IOException{
		if( is == null ){
			throw new XMLSchemaException( (short) 6126 );
		}
		// Create the parser on first use, otherwise reset it
		if(schemaParser == null){
			// Same lazy creation and reset as the XMLReader path, so both paths share one parser.
			schemaParser = new XMLSchemaParser( namespaceNameList );
			schemaParser.setSchemaPool(this);
		}else{
			schemaParser.reset();
		}

		try{
			schemaParser.setEntityResolver(entityResolver);
			schemaParser.parse( is, saxPsr, defHandler );
		}catch( ParserConfigurationException ex ){
			throw new XMLSchemaException( (short) 5893,	new String[] { "" } );
		}
	}

	/**
	 * 外部スキーマを指定スキーマプールに加えます。
	 *
	 * @param is              XMLスキーマ文書の場所を指す{@link InputSource} object
	 * @param schema          追加する {@link XSCSchema} object
	 * @param parsingContext  追加する {@link XMLSchemaParsingContext} object
	 * @return 追加した場合はtrue, それ以外の場合はfalse
	 */
	public final boolean addSchema( InputSource is, XSCSchema schema,
									 XMLSchemaParsingContext parsingContext){
		// Returns false without storing anything if is or schema is null. parsingContext must not
		// be null, since Hashtable rejects null values. No duplicate check is made.
		if( is == null || schema == null )
			return false;
		// Escape the URI used for loading the schema
		String absURI = is.getSystemId();
		absURI = XSAbsolutePath.toEscapedUri(is.getSystemId());

		// Appended together to keep the two vectors aligned.
		schemas.addElement( schema ); // Save the schema component
		schemaUris.addElement( absURI ); // Save the URI that located the
										 // schema component
		parsingContexts.put( schema, parsingContext ); // Save the parsing
													   // context
		return true;
	}

	/**
	 * 以降の処理でスキーマの警告やエラーを通知するかどうか
	 * を設定します。
	 *
	 * @param notify  警告・エラーを通知するかどうかを表すboolean値
	 * @see           #getNotifyWarningError()
	 */
	public final void setNotifyWarningError( boolean notify ){
		notifyWarningError = notify;
	}

    /**
     * スキーマパース時に生じる警告や致命的でないエラーを
     * 呼び出し元プログラムに通知するかどうかを返します。
     *
     * @return           警告・エラーを通知するかどうかを表すboolean値
     * @see              #setNotifyWarningError(boolean)
     */
    public final boolean getNotifyWarningError(){
        return notifyWarningError;
    }

	/*
	 *  XMLSchemaPoolに対するentityResolvingの設定
	 */
	public final void setEntityResolver( EntityResolver resolver ){
		entityResolver = resolver;
	}

	/**
	 * Copies the collections shallowly: new Vector and Hashtable objects hold the same schemas and
	 * contexts as obj. The parser object is not shared; this pool creates its own on the next
	 * load. This pool keeps its own namespace
	 * list.
	 */
	public void clone( XMLSchemaPool obj ){
		schemas             = (Vector)(obj.schemas.clone());
		schemaUris          = (Vector)(obj.schemaUris.clone());
		parsingContexts     = (Hashtable)(obj.parsingContexts.clone());
		schemaParser        = null;
		entityResolver      = obj.entityResolver;
		notifyWarningError  = obj.notifyWarningError;
		externalLocationAvailable = obj.externalLocationAvailable;
		externalSchemaNamespaceId  = namespaceNameList.intern( obj.getExternalSchemaNamespace() );
		externalSchemaLocation  = obj.externalSchemaLocation;
		parentPool          = obj.parentPool;
		//namespaceNameListはコピーしない。
	}

	/**
	 * XMLSchemaPoolに対して外部のスキーマファイルの場所を指定します。
	 *
	 * @param external_namespace       外部スキーマのnamespace
	 * @param external_schema_location 外部スキーマの場所
	 */
	public void setExternalSchemaLocation( String external_namespace, String external_schema_location ){
		// A null location only clears the flag; the earlier namespace ID and location stay stored.
		if( external_schema_location == null ){
			externalLocationAvailable = false;
			return;
		}
		// Stored as an ID in the shared list; getExternalSchemaNamespace maps it back.
		externalSchemaNamespaceId = namespaceNameList.intern( external_namespace );
		externalSchemaLocation = external_schema_location;
		externalLocationAvailable = true;
	}

	/**
	 * XMLスキーマプールに登録された外部スキーマの場所情報が使用可能かどうかを返します。
	 */
	public boolean isAvailableExternalSchemaLocation(){
		return externalLocationAvailable;
	}

	/**
	 * XMLスキーマプールに登録された外部スキーマのnamespaceを返します。
	 */
	public String getExternalSchemaNamespace(){
		// Meaningful only while isAvailableExternalSchemaLocation is true.
		return (String)namespaceNameList.get( externalSchemaNamespaceId );
	}

	/**
	 * XMLスキーマプールに登録された外部スキーマの場所情報を返します。
	 */
	public String getExternalSchemaLocation(){
		return externalSchemaLocation;
	}

	/**
	 * XMLスキーマプールに登録されたスキーマの個数を返します。
	 *
	 * @return XMLスキーマプールに登録されたスキーマの個数
	 */
	public int getSchemaCount(){
		// Counts this pool only, not the parent.
		return schemas.size();
	}

	/**
	 * XMLスキーマプールに登録された指定スキーマのパース用コンテキストを返します。
	 */
	public XMLSchemaParsingContext getParsingContext( XSCSchema schema ){
		// Keyed by the schema object. Gives null for a schema not added to this pool; the parent
		// is not consulted.
		return (XMLSchemaParsingContext)parsingContexts.get( schema );
	}
	
	/**
	 * return managed NamespaceNameList
	 */
	public NamespaceNameList getNamespaceNameList(){
		return namespaceNameList;
	}
}
