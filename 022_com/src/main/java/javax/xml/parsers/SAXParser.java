package javax.xml.parsers;

import com.belnonex.xml.parser.lex.FiXmlUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * javax.xml.parsers.SAXParserクラス.
 */
public abstract class SAXParser {

  /**
   * 唯一のコンストラクタ.　インスタンス化せず、サブクラスでオーバライドします。
   */
  protected SAXParser() {
  }

  /**
   * XMLドキュメントの内容を解析するためSAXEventsするSAXParser.DocumentHandlerの呼び出しを実装します。
   * @param is パースするXMLを所持しているInputSource
   * @param hb 使用するHandlerBase
   * @exception SAXException 解析が中止され、例外が発生した場合
   * @exception IOException 入力パースエラーが発生した場合
   * @exception IllegalArgumentException IS == nullの場合
   */
  public void parse(InputSource is, HandlerBase hb) throws SAXException, IOException {
    // Checked before getParser, so a null source fails without creating or touching the parser.
    if (is == null) {
      throw new IllegalArgumentException();
    }

    Parser ps = getParser();

    // With a null handler nothing is registered, and the parser keeps whatever handlers it already
    // had.
    if (hb != null) {
      // One HandlerBase object receives document, DTD, entity and error callbacks alike.
      ps.setDocumentHandler(hb);
      ps.setDTDHandler(hb);
      ps.setEntityResolver(hb);
      ps.setErrorHandler(hb);
    }

    ps.parse(is);
  }

  /**
   * 指定されたInputStreamのコンテンツを解析し、SAXEventsするHandlerBaseの呼び出しを実装します。
   * InputStreamのbaseURIが不明の場合は相対URIが正しく解決されず、SAXEventsに報告されるシステムId は相対URIのままです。
   * SAX reader は、InputStream をクローズするアプリケーションになります。
   * @param is 解析するXMLデータを含むInputStream
   * @param hb 使用するHandlerBase
   * @exception SAXException 解析が中止され、例外が発生した場合
   * @exception IOException 入力パースエラーが発生した場合
   * @exception IllegalArgumentException is == nullの場合
   */
  public void parse(InputStream is, HandlerBase hb) throws SAXException, IOException {
    if (is == null) {
      throw new IllegalArgumentException();
    }

    // No system ID is set, so relative URIs in the document cannot be resolved against a base.
    parse(new InputSource(is), hb);
  }

  /**
   * 指定されたInputStreamとシステムIDのコンテンツを解析し、SAXEventsするHandlerBaseの呼び出しを実装します。
   * @param is 解析するXMLデータを含むInputStream
   * @param hb 使用するHandlerBase
   * @param systemId 相対URIを解決するためのベースとなるシステムID
   * @exception SAXException 解析が中止され、例外が発生した場合
   * @exception IOException 入力パースエラーが発生した場合
   * @exception IllegalArgumentException is == nullの場合
   */
  public void parse(InputStream is, HandlerBase hb, String systemId) throws SAXException, IOException {
    if (is == null) {
      throw new IllegalArgumentException();
    }

    InputSource in = new InputSource(is);
    // systemId is not checked. A null value leaves the source without a base URI.
    in.setSystemId(systemId);
    parse(in, hb);
  }

  /**
   * 指定されたURIをパースし、DocumentHandlerに渡す。
   * @param uri パースするドキュメントシステムID
   * @param hb 使用するHandlerBase
   * @exception SAXException 解析が中止され、例外が発生した場合
   * @exception IOException 入力パースエラーが発生した場合
   * @exception IllegalArgumentException uri == nullの場合
   */
  public void parse(String uri, HandlerBase hb) throws SAXException, IOException {
    if (uri == null) {
      throw new IllegalArgumentException();
    }

    // The string is used as a system ID, so it must be a URI, not a plain file path.
    parse(new InputSource(uri), hb);
  }

  /**
   * 指定されたFileをパースし、DocumentHandlerに渡す。
   * @param f パースするXMLデータを含むFileオブジェクト
   * @param hb 使用するHandlerBase
   * @exception SAXException 解析が中止され、例外が発生した場合
   * @exception IOException 入力パースエラーが発生した場合
   * @exception IllegalArgumentException f == nullの場合
   */
  public void parse(File f, HandlerBase hb) throws SAXException, IOException {
    if (f == null) {
      throw new IllegalArgumentException();
    }

    String s = null;
    // The path is canonicalised, so "." and ".." are resolved. An IOException from the file system
    // propagates.
    s = f.getCanonicalPath();
    // Backslash separators become '/', e.g. "C:\x\a.xml" becomes "C:/x/a.xml".
    if (File.separatorChar != '/') {
      s = s.replace(File.separatorChar, '/');
    }
    s = FiXmlUtility.toEscapedUri2(s);
    String fileURI = (s.charAt(0) == '/') ?
                     ("file://" + s) : ("file:///" + s);

    parse(new InputSource(fileURI), hb);
  }

  /**
   * 下位のSAXParser Parser.を返します。
   * @return 下位のSAXパーサXMLドキュメントを解析するために使用
   * @exception SAXException 発生する例外、SAXParser Parser.オブジェクトの作成のエラー発生した場合
   */
  public abstract Parser getParser() throws SAXException;

  /**
   * このSAXParserが名前空間に認識する場合はtrueを返します。
   * @return このSAXParserが名前空間に認識する場合はtrueに設定
   */
  public abstract boolean isNamespaceAware();

  /**
   * この SAXParserが妥当性検証する場合はtrueを返します。
   * @return このSAXParserが妥当性検証する場合はtrueに設定
   */
  public abstract boolean isValidating();

  /**
   * 指定されたInputStreamのコンテンツを解析し、SAXEventsするDefaultHandler コールを実装します。
   * InputStreamのbaseURIが不明の場合は相対URIが正しく解決されず、SAXEventsに報告されるシステムId は相対URIのままです。
   * SAX reader は、InputStream をクローズするアプリケーションになります。
   * @param is 解析するXMLデータを含むInputStream
   * @param handler パースのハンドラ
   * @exception SAXException 解析キャンセルされ、例外が発生した場合
   * @exception IOException 入力パースエラーが発生した場合
   * @exception IllegalArgumentException is == nullの場合
   */
  public void parse(InputStream is, DefaultHandler handler)
      throws SAXException, IOException {

    if (is == null) {
      throw new IllegalArgumentException();
    }

    parse(new InputSource(is), handler);
  }

  /**
   * 指定されたInputSourceの内容を解析し、SAXEventsするDefaultHandler コールを実装します。
   * @param is 解析するXMLデータを含むInputSource
   * @param handler パースのハンドラ
   * @exception SAXException 解析キャンセルされ、例外が発生した場合
   * @exception IOException 入力パースエラーが発生した場合
   * @exception IllegalArgumentException is == nullの場合
   */
  public void parse(InputSource is, DefaultHandler handler) throws
      SAXException, IOException {
    // HandlerBase and DefaultHandler are unrelated classes, so a call with a literal null handler
    // must cast it to pick this overload or the HandlerBase one.
    if (is == null) {
      throw new IllegalArgumentException();
    }

    // This overload goes through XMLReader, while the HandlerBase overloads go through the older
    // Parser from getParser.
    XMLReader reader = getXMLReader();

    // A null handler leaves the reader's current handlers in place.
    if (handler != null) {
      // One DefaultHandler is registered for content, DTD, entity and error events.
      reader.setContentHandler(handler);
      reader.setDTDHandler(handler);
      reader.setEntityResolver(handler);
      reader.setErrorHandler(handler);
    }

    reader.parse(is);
  }

  /**
   * 指定されたInputStreamのコンテンツをパース、SAXEventsに対するDefaultHandlerのコールを実装します。
   * InputStreamのbaseURIが不明の場合は相対URIが正しく解決されず、SAXEventsに報告されたシステムIDは相対URIのままです。
   * SAX リーダーは、InputStream をクローズするアプリケーションになります。
   * @param is 解析するXMLデータを含むInputStream
   * @param handler パースのハンドラ
   * @param systemId ベースとしてシステムIDは、入力文書を解析するために使用
   * @exception SAXException 例外が発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IOException 入力パースエラーが発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IllegalArgumentException is == nullの場合
   */
  public void parse(InputStream is, DefaultHandler handler, String systemId) throws
      SAXException, IOException {

    if (is == null) {
      throw new IllegalArgumentException();
    }

    InputSource in = new InputSource(is);
    // Same rule as the HandlerBase form: a null systemId simply leaves no base URI.
    in.setSystemId(systemId);
    parse(in, handler);
  }

  /**
   * パースするファイルが特定のURI、SAXEventsにDefaultHandler を呼び出す。
   * @param uri パースのシステムID
   * @param handler パースのハンドラ
   * @exception SAXException 解析キャンセルされ、例外が発生した場合
   * @exception IOException 入力パースエラーが発生した場合
   * @exception IllegalArgumentException uri == nullの場合
   */
  public void parse(String uri, DefaultHandler handler) throws
      SAXException, IOException {

    if (uri == null) {
      throw new IllegalArgumentException();
    }

    parse(new InputSource(uri), handler);
  }

  /**
   * 指定されたファイルの内容を解析し、SAXEventsにDefaultHandler を呼び出す。
   * @param f 解析するXMLデータを含むファイル
   * @param handler パースのハンドラ
   * @exception SAXException 例外が発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IOException 入力パースエラーが発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IllegalArgumentException f == nullの場合
   */
  public void parse(File f, DefaultHandler handler) throws SAXException, IOException {

    if (f == null) {
      throw new IllegalArgumentException();
    }

    // Same file-to-URI conversion as the HandlerBase overload, without the StringBuffer. Both must
    // stay in step so the same file gives the same system ID.
    String s = f.getCanonicalPath();
    if (File.separatorChar != '/') {
      s = s.replace(File.separatorChar, '/');
    }
    s = FiXmlUtility.toEscapedUri2(s);
    String fileURI = (s.charAt(0) == '/') ?
                     ("file://" + s) : ("file:///" + s);

    parse(new InputSource(fileURI), handler);
  }

  /**
   * このクラスのインスタンスを使用して使用される準備のXMLReaderを返します。
   * @return このクラスのインスタンスを使用して使用される準備のXMLReader
   * @exception SAXException 発生する例外、XMLReaderオブジェクトの作成のエラー発生した場合
   */
  public abstract XMLReader getXMLReader() throws SAXException;

  /**
   * 下位- XMLReader または SAXParser 実装の特性の状態を設定します。
   * 特定のプロパティが認識されないか、この場合 SAXNotRecognizedException をスローするまたは既存のサポート状態を置き換える下位の XMLReader または SAXParser implementation,の場合にこのメソッドは失敗します。
   * @param name プロパティの名前
   * @param value 割り当てる必要がある、プロパティのオブジェクトの値
   * @exception SAXNotRecognizedException このプロパティは、認識されていません。（このクラスのインスタンスと下位 XMLReader または SAXParser としてマッチングのバージョンを使用して発生させでき、「インスタンスを使用して無効」。)
   * @exception SAXNotSupportedException このプロパティが認識されていますが、割り当てられた値は、サポートされていません。（このクラスのインスタンスと下位 XMLReader または SAXParser としてマッチングのバージョンを使用する場合に発生させるでき、「このプロパティの値が認識できない」無効 "。)
   * @exception NullPointerException nameパラメータがnullの場合に発生
   */
  public abstract void setProperty(String name, Object value) throws
      SAXNotRecognizedException, SAXNotSupportedException;

  /**
   * 下位XMLReaderまたはSAXParser 実装の特性の状態を返します。
   * 特性が認識されない、またはこの場合 SAXNotRecognizedException をスローするまたは状態設定Depricated下位 XMLReader または SAXParser 実装,を取得する場合は、このメソッドは、失敗します。
   * @param name 取得対象の属性の名前
   * @return 属性値は、オブジェクトの形式。
   * @exception SAXNotRecognizedException this propertyが認識されません。（このクラスのインスタンスと下位XMLReaderまたはSAXParser としてマッチングのバージョンを使用して発生する場合があります。
   * @exception SAXNotSupportedException このプロパティが認識されていますが、現在のSAXParser によってサポートされていません。(This exception may be thrown by an instance of this class and by the matching version of underlying XMLReader or SAXParser.)
   * @exception NullPointerException nameパラメータがnullの場合に発生
   */
  public abstract Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException;
}
