/*
 * Lazily builds XSLT processors and runs stylesheet loads and transformations through them. The
 * first parseXSL, transform, transformFile or resolver setter runs init(), which creates a SAX
 * parser by reflection and binds a processor to an output handler. If the parser's toString
 * contains the default parser class name, init() also builds a second processor over a validating
 * parser. Each operation uses that second processor only when bDoValidate and bIsFujitsuParser are
 * both true, and the first otherwise. The line separator and DTD declaration are stored so init()
 * can apply them later, but parameters reach only processors that already exist.
 */
package com.belnonex.xml.xslt.processor;

import com.belnonex.xml.xslt.om.XSLException;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Wraps one or two XSLProcessorImpl instances created lazily by init(). The validating pair
 * (val_xsl, val_outputHandler) exists only when the source parser is detected as
 * com.belnonex.xml.parser.Parser, and each operation picks it only when bDoValidate is also true.
 */
public class FXSLP {

	/*
	 * フィールド
	 */
	protected XSLProcessor xsl = null;				//XSLProcessor
	/**
	 * Second processor, fed by xml_valparser; it is non-null only after init detected the default
	 * parser class and createValidatingParser found a matching constructor.
	 */
	protected XSLProcessor val_xsl = null;			//Validate XSLProcessor
	protected InputSource in_xsl = null;			//スタイルシートファイル
	protected EntityResolver externalXMLEntityResolver;    //外部EntityResolver(XML用)
	protected EntityResolver externalXSLEntityResolver;    //外部EntityResolver(SheetXSL用)
	/**
	 * The transform methods read this on every call, so changing it after init switches processors
	 * per call without rebuilding anything.
	 */
	protected boolean bDoValidate;					//validate_flag
	boolean bIsFujitsuParser;				//FujitsuParser使用フラグ
	/**
	 * Its null state triggers init in parseXSL, transform and transformFile.
	 */
	OutputMethodHandlerImpl outputHandler = null;	//OutputMethodHandler
	OutputMethodHandlerImpl val_outputHandler = null;			//Validate OutputMethodHandler
	protected String internalDtdDeclContents = null;	//内部DTD宣言
	/**
	 * Keys passed to setParameter on xsl, recorded so resetAllParameter can remove exactly those;
	 * val_paramAll does the same for val_xsl.
	 */
	private Vector xsl_paramAll;			//現在設定されている変数名(XSL)をすべて保存
	private Vector val_paramAll;			//現在設定されている変数名(XSL)をすべて保存
	/**
	 * Set to "\n" by the constructor unless replaced; init copies it into each handler it creates.
	 */
	private String m_lineSeparator;                //行区切り文字

	/**
	 * ロケール
	 */
	public static Locale m_locale;

	/*
	 * Parser Factory Field
	 */
	protected Parser xml_parser;			//SAX Parser 
	/**
	 * Created only in init, and only when the detected parser is the default class, so it stays
	 * null otherwise.
	 */
	protected Parser xml_valparser;			//Validating SAX Parser 
	/**
	 * Created only when init creates xml_parser itself, so a parser supplied beforehand leaves
	 * this null and xsl gets the one-argument setParser.
	 */
	protected Parser xsl_parser;			//XSLT Parser
	/**
	 * Used by createParser only when the org.xml.sax.parser system property is unset.
	 */
	protected String saxParser;   			//SAX Parser Class name
	protected String saxValParser;			//SAX Validating Parser Class name

	/**
	 * コンストラクタ
	 */
	public FXSLP() {

		// Both class names must be in place before init, because createParser and
		// createValidatingParser load them by reflection.
		saxParser = new String("com.belnonex.xml.parser.Parser");
		saxValParser = new String("com.belnonex.xml.parser.ValidatingParser");

		//
		//フィールドを初期化する
		//
		xsl = null;
		val_xsl = null;
		in_xsl = null;
		bDoValidate = false;
		bIsFujitsuParser = false;
		externalXMLEntityResolver = null;
		externalXSLEntityResolver = null;
		outputHandler = null;
		val_outputHandler = null;
		//ロケールを設定する
		setLocale(null);

		//parameter格納領域を初期化する
		xsl_paramAll = new Vector();
		val_paramAll = new Vector();

		//行区切り文字設定
		setLineSeparator("");

	}

	/*
	 * SAX Parser が返される
	 * Validation を行う場合は Validating SAX Parser が返される
	 * @return SAX Parser
	 */
	public Parser getXMLParser(){

		// xml_valparser stays null until init detects the default parser class, so with validation
		// on this can return null.
		if (bDoValidate){
			return xml_valparser;
		}else {
			return xml_parser;
		}

	}


	/*
	 * Validation の有効無効判定
	 * @param validate_flag	Validation を行う場合 true
	 *				行わない場合 false
	 */
	public void isValidation(boolean validate_flag){
		bDoValidate = validate_flag;
	}

	/*
	 * スタイルシートを設定する
	 * @param in_xsl	スタイルシート(InputSource)
	 */
	public void parseXSL(InputSource in_xsl)
		throws XSLException, IOException, SAXException {

		// The stylesheet goes into only the processor chosen by the current flags, so a later
		// transform under different flags uses a processor that has not loaded it.
		if (in_xsl == null ){
			throw new XSLException();
		}

		if (outputHandler == null){
			init();
		}

		// The one-argument transform and transformFile rely on the stylesheet loaded into the
		// processor here.
		this.in_xsl = in_xsl;
		if (bDoValidate && bIsFujitsuParser) {				//FujitsuParserの場合のみ
			val_xsl.loadStylesheet(this.in_xsl);
		} else {
			xsl.loadStylesheet(this.in_xsl);
		}
	}

	/*
	 * スタイルシートを適用する(結果をOutputStreamとして指定する場合）
	 *
	 * @param in_xml		XMLデータ(SourceInputSource)
	 * @param os		出力
	 */
	public void transform(InputSource in_xml, OutputStream os)
		throws XSLException, IOException, SAXException {

		if (in_xml == null){
			throw new XSLException();
		}

		if (outputHandler == null){
			init();
		}

		// The destination goes on the handler before parse, so the serialized result is written to
		// os.
		OutputStreamDestination dst = new OutputStreamDestination(os);

		if (bDoValidate && bIsFujitsuParser){			//FujitsuParserの場合のみ
			val_outputHandler.setDestination(dst);
			val_xsl.parse(in_xml);
		} else {
			outputHandler.setDestination(dst);
			xsl.parse(in_xml);
		}

	}

	/*
	 * スタイルシートを適用(変換）する（結果をOutputStreamとして指定する場合）
	 * @param in_xml		XMLファイル(SourceInputSource)
     * @param in_xsl        スタイルシートファイル
	 * @param os		出力
	 */
	public void transform(InputSource in_xml, InputSource in_xsl,OutputStream os)
		throws XSLException, IOException, SAXException {

		// Loads in_xsl into the chosen processor and parses in_xml right after with that same
		// processor, so no earlier parseXSL is needed.
		if ((in_xml == null)||(in_xsl == null)){
			throw new XSLException();
		}

		if (outputHandler == null){
			init();
		}

		OutputStreamDestination dst = new OutputStreamDestination(os);

		if (bDoValidate && bIsFujitsuParser){			//FujitsuParserの場合のみ
			val_outputHandler.setDestination(dst);
			val_xsl.loadStylesheet(in_xsl);
			val_xsl.parse(in_xml);
		} else {
			outputHandler.setDestination(dst);
			xsl.loadStylesheet(in_xsl);
			xsl.parse(in_xml);
		}

	}

	/*
	 * スタイルシートを適用(変換）する（結果をファイルに出力する場合）
	 * @param in_xml		XMLファイル(SourceInputSource)
	 * @param fnamexsl		出力ファイル名(nullの場合は標準出力)
	 */
	public void transformFile(InputSource in_xml, String fnamexsl)
		throws XSLException, IOException, SAXException {

		if (in_xml == null){
			throw new XSLException();
		}

		if (outputHandler == null){
			init();
		}

		GenericDestination dst;
		// 出力を標準出力に出力する
		if (fnamexsl == null) {
			// A null file name sends the result to the process's standard output descriptor
			// instead of a file.
			dst = new FileDescriptorDestination(
				FileDescriptor.out);
		} else {
			dst = new FileDestination(fnamexsl);
		}

		if (bDoValidate && bIsFujitsuParser) {			//FujitsuParserの場合のみ
			val_outputHandler.setDestination(dst);
			val_xsl.parse(in_xml);
		} else {
			outputHandler.setDestination(dst);
			xsl.parse(in_xml);
		}

	}

	/*
	 * スタイルシートを適用(変換）する（結果をファイルに出力する場合）
	 * @param in_xml		XMLファイル(SourceInputSource)
     * @param in_xsl		スタイルシートファイル(InputSource)
	 * @param fnameout		XML出力ファイル
	 */
	public void transformFile(InputSource in_xml, InputSource in_xsl,String fnameout)
		throws XSLException, SAXParseException, IOException, SAXException {

		if ((in_xml == null)||(in_xsl == null)){
			throw new XSLException();
		}

		if (outputHandler == null){
			init();
		}

		GenericDestination dst;
		// 出力を標準出力に出力する
		if (fnameout == null) {
			dst = new FileDescriptorDestination(
				FileDescriptor.out);
		} else {
			dst = new FileDestination(fnameout);
		}

		if (bDoValidate && bIsFujitsuParser) {			//FujitsuParserの場合のみ
			val_outputHandler.setDestination(dst);
			val_xsl.loadStylesheet(in_xsl);
			val_xsl.parse(in_xml);
		} else {
			outputHandler.setDestination(dst);
			xsl.loadStylesheet(in_xsl);
			xsl.parse(in_xml);
		}

	}

	/*
	 * 外部エンティティリゾルバ(XML)を設定する
	 * @param externalXMLEntityResolver 外部EntityResolverオブジェクト
	 */
	public void setXMLEntityResolver(EntityResolver externalXMLEntityResolver)
		throws XSLException{
		this.externalXMLEntityResolver = externalXMLEntityResolver;

		// init is forced so the processors exist to receive the resolver; a parser given later
		// through setXMLParser(Parser) is then ignored, because init has already run.
		if (xsl==null){
			init();
		}

		//外部EntityResolverをセットする(XML用)
		xsl.setSourceEntityResolver(this.externalXMLEntityResolver);
		// The validating processor gets the same resolver, so both paths resolve source entities
		// alike.
		if (bIsFujitsuParser){//FujitsuParserの場合のみ
			val_xsl.setSourceEntityResolver(this.externalXMLEntityResolver);
		}
	}

	/*
	 * 外部エンティティリゾルバ(XSL)を設定する
	 * @param externalXSLEntityResolver 外部EntityResolverオブジェクト
	 */
	public void setXSLEntityResolver(EntityResolver externalXSLEntityResolver)
		throws XSLException{
		this.externalXSLEntityResolver = externalXSLEntityResolver;

		if (xsl==null) {
			init();
		}

		//外部EntityResolverをセットする(SheetXSL用)
		xsl.setSheetEntityResolver(this.externalXSLEntityResolver);
		if (bIsFujitsuParser) {//FujitsuParserの場合のみ
			val_xsl.setSheetEntityResolver(this.externalXSLEntityResolver);
		}
	}

	/**
	 * 外部EntityResolver(XML用)を取得する
	 * @return 外部EntityResolverオブジェクト
	 */
	public EntityResolver getXMLEntityResolver(){
		return externalXMLEntityResolver;
	}

	/**
	 * 外部EntityResolver(XSL用)を取得する
	 * @return 外部EntityResolverオブジェクト
	 */
	public EntityResolver getXSLEntityResolver(){
		return externalXSLEntityResolver;
	}

	/**
	 * Parameterを設定する
	 */
	public void setParameter(String name, Object value) {
		// Before init both processors are null, so the value is dropped and not recorded; call
		// parseXSL or a resolver setter first, as FjXSLT does.
		if (xsl != null) {
			xsl.setParameter(name, value);
			// The contains check keeps each key once, so setting one name repeatedly still needs
			// only one removal.
			if (!xsl_paramAll.contains(name)) {
				xsl_paramAll.addElement(name);
			}
		}
		if (val_xsl != null) {
			val_xsl.setParameter(name, value);
			if (!val_paramAll.contains(name)) {
				val_paramAll.addElement(name);
			}
		}
	}

	/**
	 * Parameterを設定する
	 * @param namespaceURIを追加
	 */
	public void setParameter(String name, Object value, String namespaceURI) {
		String key;
		String prefix;

		prefix = namespaceURI;

		// A non-empty namespace is joined to the name with '^', e.g. namespace "urn:a" and name
		// "p" give key "urn:a^p"; an empty namespace leaves the key as just "p".
		if ( prefix!= null && prefix.length() > 0) {
			prefix = prefix + '^';
		}
		key = prefix + name;
		if (xsl != null) {
			xsl.setParameter(key, value);
			if (!xsl_paramAll.contains(key)) {
				xsl_paramAll.addElement(key);
		    }
	    }
		if (val_xsl != null) {
			val_xsl.setParameter(key, value);
			if (!val_paramAll.contains(key)) {
				val_paramAll.addElement(key);
		    }
	    }
	}

	/**
	 * Parameterを取得する
	 */
	public Object getParameter(String name) {
		// Reads only from xsl; val_xsl receives the same values through setParameter, so it is not
		// consulted.
		if ( xsl != null) {
			return xsl.getParameter(name);
		} else {
			return null;
		}
	}

	/**
	 * Parameterを取得する
	 * @param namespaceURIを追加
	 */
	public Object getParameter(String name, String namespaceURI) {
		String key;
		String prefix;

		prefix = namespaceURI;
		if (prefix != null && prefix.length() > 0) {
			prefix = prefix + '^';
		}

		key = prefix + name;

		if (xsl != null) {
			return xsl.getParameter(key);
		} else {
			return null;
		}
	}

	public void removeParameter(String name) {
		// Removal also drops the key from the recorded lists, so resetAllParameter does not remove
		// it a second time.
		if (xsl != null) {
			xsl.removeParameter(name);
			if (xsl_paramAll.contains(name)) {
				xsl_paramAll.removeElement(name);
			}
		}
		if (val_xsl != null) {
			val_xsl.removeParameter(name);
			if (val_paramAll.contains(name)) {
				val_paramAll.removeElement(name);
			}
		}
	}

	/**
	 * Parameterを削除する
	 * @param namespaceURIを追加
	 */
	public void removeParameter(String name, String namespaceURI) {
		String key;
		String prefix;

		prefix = namespaceURI;
		if ( prefix!= null && prefix.length() > 0) {
			prefix = prefix + '^';
		}

		key = prefix + name;

		if (xsl != null) {
			xsl.removeParameter(key);
			if (xsl_paramAll.contains(key)) {
				xsl_paramAll.removeElement(key);
			}
		}
		if (val_xsl != null) {
			val_xsl.removeParameter(key);
			if (val_paramAll.contains(key)) {
				val_paramAll.removeElement(key);
			}
		}
	}

	/**
	 * 設定されているParameterをすべて削除する
	 */
	public void resetAllParameter() {

		//setされている分を削除する
		if (xsl != null) {
			// Only keys recorded by setParameter are removed; parameters set on the processors by
			// other means are left in place.
			for (int i = 0; i < xsl_paramAll.size(); ++i) {
				String name = (String) xsl_paramAll.elementAt(i);
				xsl.removeParameter(name);
			}
		}
		if (val_xsl != null) {
			for (int i = 0; i < val_paramAll.size(); ++i) {
				String name = (String) val_paramAll.elementAt(i);
				val_xsl.removeParameter(name);
			}
		}

		//保存データを削除する
		xsl_paramAll.removeAllElements();
		// The lists are emptied even when the processors are null, so the bookkeeping always
		// starts clean afterwards.
		val_paramAll.removeAllElements();

	}

	/**
	 * 内部DTD宣言を設定する
	 */
	public void setInternalDtdDecl(String contents) {
		// Stored first, so init passes it to handlers it creates later; handlers that already
		// exist get it at once.
		internalDtdDeclContents = contents;
		if (outputHandler != null) {
			outputHandler.setInternalDtdDecl(internalDtdDeclContents);
		}
		if (val_outputHandler != null) {
			val_outputHandler.setInternalDtdDecl(internalDtdDeclContents);
		}
	}

	/**
	 * 内部DTD宣言を取得する
	 * @return 内部DTD宣言
	 */
	public String getInternalDtdDecl() {
		return internalDtdDeclContents;
	}

	/**
	 * ロケールを設定する
	 * @param l ロケール
	 */
	public void setLocale(Locale l) {
		// m_locale is static, so this changes the locale for every FXSLP, and each new instance
		// resets it to the JVM default through the constructor's setLocale(null).
		if (l != null) {
			m_locale = l;
		} else {
			m_locale = Locale.getDefault();
		}
	}

	/**
	 * 行区切り文字を設定する
	 * @param lineSeparator 行区切り文字
	 */
	public void setLineSeparator(String lineSeparator) {
		// Null or empty input falls back to "\n"; the value goes to any existing handlers now and
		// to new ones through init.
		if (lineSeparator != null && !lineSeparator.equals("")) {
			m_lineSeparator = lineSeparator;
		} else {
			char[] defaultLine = new char[1];
			defaultLine[0] = '\n';
			m_lineSeparator = new String(defaultLine);
		}
		if (outputHandler != null) {
			outputHandler.setLineSeparator(m_lineSeparator);
		}
		if (val_outputHandler != null) {
			val_outputHandler.setLineSeparator(m_lineSeparator);
		}
	}

	/**
	 * 行区切り文字を設定する
	 * @param lineSeparatorChar 行区切り文字(charの配列)
	 */
	public void setLineSeparator(char[] lineSeparatorChar) {
		// Only null falls back to "\n"; any other array becomes the separator as given.
		if (lineSeparatorChar != null) {
			m_lineSeparator = new String(lineSeparatorChar);
		} else {
			char[] defaultLine = new char[1];
			defaultLine[0] = '\n';
			m_lineSeparator = new String(defaultLine);
		}
		if (outputHandler != null) {
			outputHandler.setLineSeparator(m_lineSeparator);
		}
		if (val_outputHandler != null) {
			val_outputHandler.setLineSeparator(m_lineSeparator);
		}
	}

	/**
	 * 行区切り文字を獲得する
	 * @return lineSeparator 行区切り文字
	 */
	public String getLineSeparator() {
		return m_lineSeparator;
	}

	/**
	 * SAX Parser を設定する
	 * @param parserClassName実行形式 Parser Class名
	 */
	public void setXMLParser(String parserClassName){

		// Affects only a later createParser, and only while the org.xml.sax.parser property is
		// unset; after init it changes nothing.
		if (parserClassName != null){
			saxParser = parserClassName;
		}
	}
	/*
	 * SAX Parser (com.belnonex.xml.parser.Parser) を設定する
	 * @param parser com.belnonex.xml.parser.Parserオブジェクト
	 */
	public void setXMLParser(Parser parser){

		// Takes effect only if set before init, because init creates no parser while xml_parser is
		// non-null; use setSourceParser to change processors that already exist.
		if (parser != null){
			xml_parser = parser;
		}
	}
	
	/**
	 * SAX Parser を設定する
	 * 生成済みのXSLProcessorのParserも変更する。
	 * @param parser com.belnonex.xml.parser.Parserオブジェクト
	 */
	public void setSourceParser(Parser parser){

		if (parser != null){
			xml_parser = parser;
		}
		// Unlike setXMLParser(Parser), this also reaches the processors init has already built.
		if (xsl != null){
			xsl.changeParser(parser);
		}
		if (val_xsl != null){
			val_xsl.changeParser(parser);
		}

	}

	/*
	 * Parserを生成し、XSLProcessorと出力先を初期化する
	 */
	private void init() throws XSLException{

		// Set when the created object implements XMLProcessorEx; such a parser skips the Parser
		// cast and is never treated as the default parser.
		boolean bIsXMLProcessorEx = false;

		/*
		 * Parserの取得（xml_parserが設定されていない場合)
		 * XMLProcessorExオブジェクトの場合は直接XSLProcessorImplに渡す
		 */

		Object ex_parser = null;       //Parser格納用
		// A parser supplied earlier through setXMLParser or setSourceParser is reused, and no
		// stylesheet parser is created.
		if( xml_parser == null ){
		   ex_parser = createParser();
		   if( ex_parser instanceof XMLProcessorEx ) {
		       bIsXMLProcessorEx = true;
		   }else{
		       xml_parser = (Parser)ex_parser;
		       // A separate instance of the same class parses stylesheets and is later passed with
		       // xml_parser to the two-argument setParser.
		       xsl_parser = (Parser)createParser();
		   }
		}

		//Fujitsu Parserかどうかを検査する
		//XMLProcessorExインターフェースを実装するプロセッサの場合は
		//Fujitsu Parserとはみなさない
		bIsFujitsuParser = false;
		// Detection relies on the parser's toString() containing the class name, as
		// Object.toString does by default ("com.belnonex.xml.parser.Parser@1a2b"). A parser that
		// overrides toString is treated as non-Fujitsu and gets no validating processor.
		if( bIsXMLProcessorEx==false &&
		    xml_parser.toString().indexOf("com.belnonex.xml.parser.Parser") != -1 ){
			// Only this branch builds a validating parser, so val_xsl can exist only when the
			// default parser class was detected.
			bIsFujitsuParser = true;
			xml_valparser = createValidatingParser();
		}

		// Throws when no parser was supplied or created; with an XMLProcessorEx, ex_parser is
		// non-null and init goes on.
		if (xml_parser == null && ex_parser == null){
			throw new XSLException();
		}

		xsl = new XSLProcessorImpl();
		if( bIsXMLProcessorEx == true ){
		    ( (XSLProcessorImpl) xsl ).setParser((XMLProcessorEx) ex_parser);
		} else {  //setParser
            if (xsl_parser == null) {
            	xsl.setParser(xml_parser);
            } else {
        		xsl.setParser(xml_parser, xsl_parser);
        	}
		}
		// The handler is bound to xsl and registered back on it, so this processor's output goes
		// to whatever destination the handler holds.
		outputHandler = new OutputMethodHandlerImpl(xsl);
		//内部DTD宣言が設定されていた場合は出力先にセットする
		if (internalDtdDeclContents != null) {
			outputHandler.setInternalDtdDecl(internalDtdDeclContents);
		}
		xsl.setOutputMethodHandler(outputHandler);

		if (bIsFujitsuParser){//FujitsuParser専用(Validate処理を行う場合)
			if (xml_valparser == null) {
				XSLException xslex = new XSLException();
			} else {
				// The validating path has its own processor and handler but shares xsl_parser for
				// stylesheets, so setting a destination on one path leaves the other untouched.
				val_xsl = new XSLProcessorImpl();
				val_xsl.setParser(xml_valparser, xsl_parser);
				val_outputHandler = new OutputMethodHandlerImpl(val_xsl);

				//内部DTD宣言が設定されていた場合は出力先にセットする
				if (internalDtdDeclContents != null) {
					val_outputHandler.setInternalDtdDecl(internalDtdDeclContents);
				}

				val_xsl.setOutputMethodHandler(val_outputHandler);
			}
		}

		//行区切り文字を設定する（内部DTD宣言より後に）
		if (outputHandler != null) {
			// m_lineSeparator always holds a value from the constructor, so every handler starts
			// with the current separator.
			outputHandler.setLineSeparator(m_lineSeparator);
		}
		if (val_outputHandler != null) {
			val_outputHandler.setLineSeparator(m_lineSeparator);
		}

	}

	/*
	 * EntityResolverの解除
	 */
	public void clearResolveEntity() throws XSLException{

		// The stored resolvers are cleared as well, so both getters return null afterwards; init
		// is not triggered here.
		externalXMLEntityResolver = null;
		externalXSLEntityResolver = null;
		if (xsl != null) {
			xsl.setSourceEntityResolver(null);	//nullをセットする
			xsl.setSheetEntityResolver(null);
		}

		if (bIsFujitsuParser && val_xsl != null) {
			val_xsl.setSourceEntityResolver(null);//nullをセットする
			val_xsl.setSheetEntityResolver(null);
		}


	}

   Object createParser() throws XSLException {
		String parserName = null;
		Object parser;

		// The org.xml.sax.parser system property overrides saxParser; with the property unset, the
		// class named by saxParser is instantiated.
		if( parserName == null )
		    parserName = System.getProperty( "org.xml.sax.parser" );


	try{
		// システムプロパティ未指定の場合は既定のParserクラスを使う
		if (parserName == null) {
			parser = Class.forName(saxParser).newInstance();
		} else {
			parser = Class.forName(parserName).newInstance();
		}

	} catch( Throwable t ) {
		// Any failure, such as a missing class or a throwing constructor, is rethrown as
		// XSLException carrying only its message.
		throw new XSLException(t.getMessage());
	}

	// Returned as Object so init can test for XMLProcessorEx before casting to Parser.
	return parser;

}

	/*
	 * Validating Parser を boolean 引数のコンストラクタで生成する
	 * 該当するコンストラクタが無い場合は null を返す
	 */
	Parser createValidatingParser() throws XSLException{

	// The single Boolean true is the argument for the boolean constructor looked up below.
	Object[] args = new Object[1];
	Boolean yes = new Boolean(true);
	args[0] = yes;


	try {
		// Constructors are matched by their toString text against one fixed public single-boolean
		// signature, and null is returned when none matches.
		Constructor[] con = Class.forName( saxValParser ).getConstructors();
		int con_len = con.length;
		for( int i = 0; i<con_len; i++ ) {
		    if( con[i].toString().equals ( "public com.belnonex.xml.parser.ValidatingParser(boolean)" ) )
		    	return (Parser) ( con[i].newInstance ( args ) );
		}
	} catch( Throwable t ) {
		throw new XSLException(t.getMessage());
	}

	return null;

}

}
