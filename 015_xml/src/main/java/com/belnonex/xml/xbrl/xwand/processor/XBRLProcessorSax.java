/*
 * Loads and saves XBRL instances on behalf of an XBRLProcessor. Each public load overload turns
 * its argument into an InputSource and, when the report-message property is set, reports the load.
 * It then requires a non-empty system id and hands off to InstanceProcessorSax, with the given
 * taxonomy set or null. Saving first copies the processor's current components and properties into
 * InstanceMakerSax and applies the enabled fixes to writable instances. It then resolves an output
 * target if none was given and runs the maker's XMLReader through the processor's transformer into
 * the result. Property get and set calls are accepted but store nothing.
 */
package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.ext.InstanceLoader;
import com.belnonex.xml.xbrl.xwand.processor.ext.InstanceSaver;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMakerSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessorSax;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** このクラスは<code>InstanceLoader</code>と<code>InstanceSaver</code>インターフェイス
 * を実装し、<code>XBRLProcessor</code>にこれらの機能を提供します。
 */
public class XBRLProcessorSax implements InstanceLoader, InstanceSaver {
  /**
   * Nothing in this class adds to this set, so isPropertySupported returns false for every URI.
   */
  private static final Set<String> SUPPORTED_PROPERTIES = new HashSet<>();
  /** このプロセッサを管理する<code>XBRLProcessor</code>を保持します。
   */
  private XBRLProcessor processor;

  /** インスタンスを読み込むインスタンスプロセッサです。
   */
  private InstanceProcessorSax instanceProcessor;

  /** インスタンスを保存するインスタンスプロセッサです。
   */
  private InstanceMakerSax instanceMaker;

  /** このクラスを構築します。
   * インスタンスを読み込むインスタンスプロセッサ<code>instanceProcessor</code>
   * を構築します。
   * インスタンスを保存するインスタンスプロセッサ<code>instanceMaker</code>を
   * 指定された引数で構築します。
   * @param proc このクラスを管理する<code>XBRLProcessor</code>
   */
  public XBRLProcessorSax( XBRLProcessor proc ){
    // A null processor is rejected before any field is assigned.
    if( proc == null ){
      throw new NullPointerException();
    }
    processor = proc;
    instanceProcessor = new InstanceProcessorSax();
    // The maker gets the processor's components here, but configureInstanceMaker reassigns them
    // before each save, so later changes on the processor still take effect.
    instanceMaker = new InstanceMakerSax(proc.getParser(), proc.getTransformer(), proc.getErrorHandler(), proc.getEntityResolver());
  }
  
  public boolean isPropertySupported( String uri ){
    return SUPPORTED_PROPERTIES.contains( uri );
  }

  /** このインタフェースではプロパティは扱わないため何もしません。
   * @param uri プロパティ名
   * @return <code>null</code>
   */
  public Object getProperty( String uri ){
    return null;
  }
  
  /** このインタフェースではプロパティは扱わないため何もしません。
   * @param uri プロパティ名
   * @param obj プロパティ値
   * @return 常に<code>true</code>
   */
  public boolean setProperty( String uri, Object obj ){
    // The value is discarded; true is returned regardless of the URI or value.
    return true;
  }

  /** 指定された入力ソースからインスタンスを読み込み、その結果を新しい<code>Instance</code>
   * オブジェクトとして返します。
   * @param source 読み込むインスタンスファイルに対する入力ソース
   * @return 新しい<code>Instance</code>オブジェクト
   * @throws IOException インスタンスの読み込みに失敗したとき。
   * @throws SAXException インスタンスに致命的エラーがあるとき。
   * @throws XBRLProcessorException ターゲットとなるタクソノミーセットの指定に失敗したとき。
   */
  public Instance loadInstance( Source source )
  throws IOException, SAXException, XBRLProcessorException{
    // Conversion only; reporting and the system-id check happen in the InputSource overload.
    InputSource input = XMLUtils.sourceToInputSource(source);
    return loadInstance( input );
  }

  /** 指定された入力ソースからインスタンスを読み込み、その結果を新しい<code>Instance</code>
   * オブジェクトとして返します。
   * @param taxonomy ターゲットとなるタクソノミーセット
   * @param source 読み込むインスタンスファイルに対する入力ソース
   * @return 新しい<code>Instance</code>オブジェクト
   * @throws IOException インスタンスの読み込みに失敗したとき。
   * @throws SAXException インスタンスに致命的エラーがあるとき。
   * @throws XBRLProcessorException ターゲットとなるタクソノミーセットの指定に失敗したとき。
   */
  public Instance loadInstance( TaxonomySet taxonomy, Source source )
  throws IOException, SAXException, XBRLProcessorException{
    InputSource input = XMLUtils.sourceToInputSource(source);
    return loadInstance( taxonomy, input );
  }

  /** 指定されたシステム識別子に対応するファイルからインスタンスを読み込み、
   * その結果を新しい<code>Instance</code>オブジェクトとして返します。
   * @param system インスタンスのシステム識別子
   * @return 新しい<code>Instance</code>オブジェクト
   * @throws NullPointerException 引数<code>system</code>が<code>null</code>であるとき
   * @throws IOException インスタンスの読み込みに失敗したとき。
   * @throws SAXException インスタンスに致命的エラーがあるとき。
   * @throws XBRLProcessorException ターゲットとなるタクソノミーセットの指定に失敗したとき。
   */
  public Instance loadInstance( String system )
  throws IOException, SAXException, XBRLProcessorException{
    // Only this String overload checks for null itself. In the taxonomy variant below, a null
    // string gives an InputSource with no system id, which checkSourceSystemId then rejects.
    if( system == null ){
      throw new NullPointerException();
    } else {
      return loadInstance( new InputSource( system ) );
    }
  }

  /** 指定されたシステム識別子に対応するファイルから、指定されたタクソノミーセットを
   * 対象としてインスタンスを読み込み、その結果を新しい<code>Instance</code>
   * オブジェクトとして返します。
   * @param taxonomy ターゲットとなるタクソノミーセット
   * @param system システム識別子
   * @return 新しいインスタンス
   * @throws IOException インスタンスの読み込みに失敗したとき。
   * @throws SAXException インスタンスに致命的エラーがあるとき。
   * @throws XBRLProcessorException ターゲットとなるタクソノミーセットの指定に失敗したとき。
   */
  public Instance loadInstance( TaxonomySet taxonomy, String system )
  throws IOException, SAXException, XBRLProcessorException{
    return loadInstance( taxonomy, new InputSource( system ) );
  }

  /** 指定された入力ソースからインスタンスを読み込み、その結果を新しい<code>Instance</code>
   * オブジェクトとして返します。
   * このメソッドはインスタンスの読み込みの中心処理を担当します。
   * @param source 読み込むインスタンスファイルに対する入力ソース
   * @return 新しい<code>Instance</code>オブジェクト
   * @throws IOException インスタンスの読み込みに失敗したとき。
   * @throws SAXException インスタンスに致命的エラーがあるとき。
   * @throws XBRLProcessorException ターゲットとなるタクソノミーセットの指定に失敗したとき。
   */
  public Instance loadInstance( InputSource source )
  throws IOException, SAXException, XBRLProcessorException{
    // The id is read before it is validated, so the load message can be reported for a null or
    // empty id just before the check throws.
    final String system = source.getSystemId();

    if( SAXProcUtils.isYes( processor, "http://www.belnonex.com/xml/xwand/report-message" ) ){
      reportLoadMessage(system);
    }

    checkSourceSystemId(source);
    
    // Passing null leaves the instance processor with no explicit target taxonomy set.
    return loadInstanceInternal(null, source);
  }

  /** 指定された入力ソースからインスタンスを読み込み、その結果を新しい<code>Instance</code>
   * オブジェクトとして返します。
   * このメソッドはインスタンスの読み込みの中心処理を担当します。
   * @param taxonomy ターゲットとなるタクソノミーセット
   * @param source 読み込むインスタンスファイルに対する入力ソース
   * @return 新しい<code>Instance</code>オブジェクト
   * @throws IOException インスタンスの読み込みに失敗したとき。
   * @throws SAXException インスタンスに致命的エラーがあるとき。
   * @throws XBRLProcessorException ターゲットとなるタクソノミーセットの指定に失敗したとき。
   */
  public Instance loadInstance( TaxonomySet taxonomy, InputSource source )
  throws IOException, SAXException, XBRLProcessorException{
    final String system = source.getSystemId();

    if( SAXProcUtils.isYes( processor, "http://www.belnonex.com/xml/xwand/report-message" ) ){
      reportLoadMessage(system);
    }

    checkSourceSystemId(source);
    
    return loadInstanceInternal(taxonomy, source);
  }

  /** 指定された出力先にインスタンスを保存します。
   * <p>
   * なお、保存にあたり、以下の例外的な動作があることに注意してください。
   * <ul>
   * <li><code>result</code>がnullの場合は<code>instance</code>の保存されている
   *     システム識別子が利用されます。</li>
   * </ul></p>
   * @param instance 保存するインスタンス
   * @param result 保存するための出力先
   * @throws IOException インスタンスの保存に失敗した場合
   * @throws SAXException インスタンスに致命的エラーがあるとき。
   * @throws XBRLProcessorException インスタンスにプライマリスキーマが設定されていない等
   */
  public void saveInstance( Instance instance, Result result )
  throws IOException, SAXException, XBRLProcessorException{
    // Runs before the null check, so the maker is reconfigured even when the call then throws
    // NullPointerException.
    configureInstanceMaker();

    if( instance == null ){
      throw new NullPointerException();
    } else {
      final String system = instance.getSystemId();

      if( SAXProcUtils.isYes( processor, "http://www.belnonex.com/xml/xwand/report-message" ) ){
        reportSaveMessage(system);
      }
      // Fixes run before the output target is resolved and before the primary-schema check, so
      // they change the instance even when the save later fails.
      applyInstanceFixes(instance);
      
      // With no result given, the instance's own system id must be non-empty. The entity resolver
      // is asked for an output target first, and a StreamResult on the unescaped URI string is the
      // fallback.
      if( result == null ){ //引数のresultがnullだった場合
        checkInstanceSystemId(instance);
        result = processor.getEntityResolver().resolveOutputEntity(null, system);
        if( result == null ){
          result = new StreamResult( Utils.toUnescapedURIString(system) );
        }
      }
      
      // An instance whose taxonomy set has zero primary schemas is reported as fatal and not
      // written.
      if( instance.getTaxonomySet().getPrimarySchemas().size() == 0 ){ // プライマリスキーマ未設定
        throw noPrimarySchemaError(instance);
      }

      // The maker's reader generates the instance events itself. The SAXSource pairs that reader
      // with an InputSource whose system id is fixed.
      XMLReader reader = instanceMaker.process( instance );
      SAXSource source = new SAXSource( reader, new InputSource( "dummy.xbrl" ) );
      // During the transform the result carries the unescaped form of its id. The original is put
      // back only after a successful transform, so on an exception the unescaped id remains.
      final String oldId = result.getSystemId();
      result.setSystemId( Utils.toUnescapedURIString(oldId) );
      try {
        XBRLUtils.transform(processor.getTransformer(), source, result, processor.getErrorHandler());
      }catch(SAXException se){
        // ラップされた例外が IOException か XBRLProcessorException
        // の場合はこれを取り出して送出する。
        Exception e = se.getException();
        if( e instanceof IOException){
          throw (IOException)e;
        }else if( e instanceof XBRLProcessorException){
          throw (XBRLProcessorException)e;
        }else{
          throw se;
        }
      }
      result.setSystemId( oldId );
    }
  }
  
  /* 内部メソッド */
  
  private Instance loadInstanceInternal( TaxonomySet taxonomy, InputSource source ) throws IOException, SAXException, XBRLProcessorException{
    source.getSystemId();
    
    // The processor is passed along so the instance processor can use its settings and handlers.
    return instanceProcessor.loadInstance(processor, taxonomy, source);
  }
  
  /**
   * Every boolean option is true only when its property equals exactly "yes"; any other value,
   * including null, turns it off. The comments list and the calculation option are cast directly
   * from their property values.
   */
  private void configureInstanceMaker() throws XBRLProcessorException{
    instanceMaker.setDocumentBuilder(processor.getParser());
    instanceMaker.setTransformer(processor.getTransformer());
    instanceMaker.setErrorHandler(processor.getErrorHandler());
    instanceMaker.setEntityResolver(processor.getEntityResolver());
    instanceMaker.setComments((List)processor.getProperty("http://www.belnonex.com/xml/xwand/comments"));
    instanceMaker.setEmbedCopyrightEnabled("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/embed-copyright")));
    instanceMaker.setOmitDefaultAttribute("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/omit-default-attribute")));
    instanceMaker.setOutputRelativePath("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/output-relative-path")));
    instanceMaker.setOutputVerboseXML("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/output-verbose-xml")));
    instanceMaker.setReportMessage("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/report-message")));
    instanceMaker.setXLinkElementOrder(getXLinkElementOrder(processor));
    instanceMaker.setXMLBase("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/process-xml-base")));
    instanceMaker.setCalculationOption((CalculationOption)processor.getProperty("http://www.belnonex.com/xml/xwand/calculation-option"));
    instanceMaker.setCheckCalculationEnabled("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/check-calculation")));
    instanceMaker.setCheckConsistencyEnabled("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/check-item-consistency")));
    instanceMaker.setDuplicationCheckEnabled("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple")));
    instanceMaker.setReportCalculationErrorAsWarning("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning")));
    instanceMaker.setValidateTupleEnabled("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/validate-tuple")));
  }
  
  // "loc-res-arc" が指定されていれば 2、それ以外は 1 を返す
  private short getXLinkElementOrder( XBRLProcessor proc ) throws XBRLProcessorException{
    short ret = 1;
    String name = "loc-res-arc";
    // The property value is cast to String, so a non-String value throws ClassCastException
    // instead of falling back to 1.
    if(name.equals((String)proc.getProperty("http://www.belnonex.com/xml/xwand/xlink-element-order"))){
      ret = 2;
    }else{
      ret = 1;
    }
    return ret;
  }
  
  private void applyInstanceFixes(Instance instance)
      throws MalformedURLException, UnsupportedEncodingException,
             XBRLProcessorException {
    // Read-only instances get no fixes at all.
    if(instance.isReadOnly()){
      return;
    }

    // Locking the instance keeps two saves of the same instance from applying these fixes at the
    // same time. The fixes run in a fixed order: standard schema system id, then schema location,
    // then removal of unused role and arcrole refs.
    synchronized(instance){
      if("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id"))){
        XBRLUtils.fixXbrlStdSchemaSystemId(instance, processor.getErrorHandler());
      }

      if("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/fix-schema-location"))){
        XBRLUtils.fixSchemaLocation(instance, processor.getErrorHandler());
      }
      if("yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs"))){
        XBRLUtils.removeUnusedRoleRefs(instance, processor.getErrorHandler());
      }      
    }
  }
  
  private void checkSourceSystemId(InputSource source) throws XBRLProcessorException{
    String system = source.getSystemId();
    // A null or empty system id is treated as missing.
    if( system == null || system.length() == 0 ){
      throw missingSourceSystemIdError(source);
    }
  }
  
  private void checkInstanceSystemId(Instance instance) throws XBRLProcessorException{
    String system = instance.getSystemId();
    if( system == null || system.length() == 0 ){
      throw instanceError(instance);
    }
  }

  private void reportLoadMessage(String system) throws XBRLProcessorException{
    String[] tokens = {};
    Object[] args = { system };
    // The system id serves both as the message argument and as the location, with line and column
    // both -1.
    processor.getErrorHandler().message( new XBRLProcessorException( 4097, tokens, args, null, system, -1, -1 ) );
  }
  
  private void reportSaveMessage(String system) throws XBRLProcessorException{
    String[] tokens = {};
    Object[] args = { system };
    processor.getErrorHandler().message( new XBRLProcessorException( 4100, tokens, args, null, system, -1, -1 ) );
  }
  
  /**
   * The error is reported to the handler as fatal and then returned for the caller to throw. If
   * the handler throws its own XBRLProcessorException, that exception propagates instead.
   */
  private XBRLProcessorException missingSourceSystemIdError(InputSource source) throws XBRLProcessorException {
    String[] tokens = {};
    Object[] args = { source };
    XBRLProcessorException ex = new XBRLProcessorException( 12309, tokens, args );
    processor.getErrorHandler().fatalError( ex );
    return ex;
  }
  
  private XBRLProcessorException instanceError(Instance instance) throws XBRLProcessorException {
    String[] tokens = null;
    Object[] args = { instance };
    XBRLProcessorException ex = new XBRLProcessorException( 12304, tokens, args );
    processor.getErrorHandler().fatalError( ex );
    return ex;
  }

  private XBRLProcessorException noPrimarySchemaError(Instance instance) throws XBRLProcessorException {
    final String system = instance.getSystemId();
    String[] tokens = {};
    Object[] args = { instance };
    // Unlike the other error builders, this one records the instance's system id as the error
    // location.
    XBRLProcessorException ex = new XBRLProcessorException( 12600, tokens, args, null, system, -1, -1 );
    processor.getErrorHandler().fatalError( ex );
    return ex;
  }

}
