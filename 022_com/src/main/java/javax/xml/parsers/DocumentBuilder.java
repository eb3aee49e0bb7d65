package javax.xml.parsers;

import com.belnonex.xml.parser.lex.FiXmlUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * javax.xml.parsers.DocumentBuilderクラス.
 */
public abstract class DocumentBuilder {

  /**
   * 唯一のコンストラクタ.　インスタンス化せずサブクラスではオーバライドします。
   */
  protected DocumentBuilder() {
  }

  /**
   * 指定されたInputSourceの内容を解析し、Documentを返します。
   * @param is パースするXMLを所持しているInputSource
   * @return DOM Document
   * @exception SAXException 例外が発生した場合
   * @exception IOException 入力パースエラーが発生した場合
   */
  public abstract Document parse(InputSource is) throws SAXException, IOException;

  /**
   * 指定されたInputStreamのコンテンツを解析し、DOM Documentを返します。
   * @param is 解析するXMLデータを含むInputStream
   * @return DOM Document
   * @exception SAXException 例外が発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IOException 入力パースエラーが発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IllegalArgumentException is == nullの場合
   */
  public Document parse(InputStream is) throws SAXException, IOException {
    // A null stream is rejected here rather than wrapped, so the failure is an
    // IllegalArgumentException and not whatever the parser would do with an empty InputSource.
    if (is == null) {
      throw new IllegalArgumentException();
    }

    return parse(new InputSource(is));
  }

  /**
   * 指定されたURIをパースして、DOM Documentを返します。
   * @param uri パースするドキュメントシステムID
   * @return DOM Document
   * @exception SAXException 例外が発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IOException 入力パースエラーが発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IllegalArgumentException uri == nullの場合
   */
  public Document parse(String uri) throws SAXException, IOException {
    if (uri == null) {
      throw new IllegalArgumentException();
    }

    return parse(new InputSource(uri));
  }

  /**
   * 指定されたFileをパースして、DOM Documentを返します。
   * @param f パースするXMLデータを含むFileオブジェクト
   * @return DOM Document
   * @exception SAXException 例外が発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IOException 入力パースエラーが発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IllegalArgumentException f == nullの場合
   */
  public Document parse(File f) throws SAXException, IOException {
    if (f == null) {
      throw new IllegalArgumentException();
    }

    String s = null;
    // getCanonicalPath resolves "." and ".." and may itself throw IOException, which propagates to
    // the caller.
    s = f.getCanonicalPath();
    // On platforms whose separator is not '/', the path is normalised to URI form, e.g.
    // "C:\data\a.xml" becomes "C:/data/a.xml".
    if (File.separatorChar != '/') {
      s = s.replace(File.separatorChar, '/');
    }
    s = FiXmlUtility.toEscapedUri2(s);

    String fileURI = (s.charAt(0) == '/') ?
                     new StringBuffer("file://").append(s).toString() :
                     new StringBuffer("file:///").append(s).toString();

    return parse(new InputSource(fileURI));
  }

  /**
   * 指定されたInputStreamとシステムIDのコンテンツを解析し、DOM Documentを返します。
   * @param is 解析するXMLデータを含むInputStream
   * @param systemId 相対URIを解決するためのベースとなるシステムID
   * @return Document DOM Document
   * @exception SAXException 例外が発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IOException 入力パースエラーが発生した場合、詳細については、実装クラスの説明を参照してください
   * @exception IllegalArgumentException is == nullの場合
   */
  public Document parse(InputStream is, String systemId) throws SAXException, IOException {
    if (is == null) {
      throw new IllegalArgumentException();
    }

    InputSource in = new InputSource(is);
    // systemId is not checked, so null is stored as given and relative URIs then have no base.
    in.setSystemId(systemId);
    return parse(in);
  }

  /**
   * このDocumentBuilderが 名前空間に認識する場合はtrueを返します。
   * @return このDocumentBuilderを 名前空間に認識する場合はtrueに設定
   */
  public abstract boolean isNamespaceAware();

  /**
   * このDocumentBuilderが妥当性検証を要する場合trueを返します。
   * @return DocumentBuilderが妥当性検証を要する場合、trueに設定
   */
  public abstract boolean isValidating();

  /**
   * このDocumentBuilderにEntityResolverを設定します。
   * @param er EntityResolverを設定
   */
  public abstract void setEntityResolver(EntityResolver er);

  /**
   * このDocumentBuilderにErrorHandlerを設定します。
   * @param eh ErrorHandlerを設定
   */
  public abstract void setErrorHandler(ErrorHandler eh);

  /**
   * DocumentBuilderから新しいDocumentインスタンスを新規作成します。
   * @return DOM Document
   */
  public abstract Document newDocument();

  /**
   * このDocumentBuilderのDOMImplementationを返します。
   * @return このDocumentBuilderのDOMImplementation
   */
  public abstract DOMImplementation getDOMImplementation();
}
