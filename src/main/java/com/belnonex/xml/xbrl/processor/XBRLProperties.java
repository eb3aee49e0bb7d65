package com.belnonex.xml.xbrl.processor;

/**
 * XBRLEngineのプロパティです。
 */
public interface XBRLProperties {

  /////////////////////////////////////////////////////////////////
  // IDモード
  ////////////////////////////////////////////////////////////////

  /** 
   * <code>XBRLDocument</code>をロードするときのID動作モードです。
   */    
  public static final String ID_MODE = "http://www.belnonex.com/xml/xbrl/id-mode";

  /**
   * ルースモードのIDのときに指定します。
   */
  public final static String ID_MODE_LOOSE  = "loose";
  
  /**
   * 厳格モードのIDのときに指定します。
   */
  public final static String ID_MODE_STRICT  = "strict";

  /////////////////////////////////////////////////////////////////
  // パーサー
  ////////////////////////////////////////////////////////////////

  /**
   * 使用するパーサーを指定します。
   */    
  public static final String PARSER = "http://www.belnonex.com/xml/xbrl/parser";

  /////////////////////////////////////////////////////////////////////////
  // トランスフォーマー
  /////////////////////////////////////////////////////////////////////////

  /**
   * 使用するトランスフォーマーを指定します。
   */    
  public static final String TRANSFORMER = "http://www.belnonex.com/xml/xbrl/transformer";


  /////////////////////////////////////////////////////////////////////////
  // カウンターアークの補完
  /////////////////////////////////////////////////////////////////////////


  /**
   * カウンターアークの補完を実行するかを指定します。<br>
   * <code>XBRLProperties.COMPLEMENT_COUNTER_ARC_YES</code>を指定した場合には、
   * 不足しているカウンターアークを補完します。
   */    
  public static final String COMPLEMENT_COUNTER_ARC = "http://www.belnonex.com/xml/xbrl/complement-counter-arc";

  /**
   * カウンターアークを補完する
   * <code>COMPLEMENT_COUNTER_ARC</code>プロパティに指定するために定義されています。
   */    
  public static final String COMPLEMENT_COUNTER_ARC_YES = "yes";

  /**
   * カウンターアークを補完しない
   * <code>COMPLEMENT_COUNTER_ARC</code>プロパティに指定するために定義されています。
   */    
  public static final String COMPLEMENT_COUNTER_ARC_NO = "no";

  /////////////////////////////////////////////////////////////////////////
  // 特殊読取り文書の指定
  /////////////////////////////////////////////////////////////////////////

  /**
   * 参照されるが読み取るべきではないドキュメントを指定します。
   * 複数指定するときにはスペースで区切ってください。<br>
   * 例：
   * <code><br>
   * config.setProperty(XBRLProperties.SKIP_FILES,<br>
   *                    "http://taxonomy.example/fiscal/sample.xsd ");<br>
   * </code><br>
   */
  public static final String SKIP_FILES = "http://www.belnonex.com/xml/xbrl/skip-files"; 

  
 /**
  * インスタンス文書の文書要素を指定するプロパティです。<br>
  */
  public static final String INSTANCE_DOCUMENT_ELEMENT = 
    "http://www.belnonex.com/xml/xbrl/instance-document-element";    
}
