/*
 * Checked exception for the XBRL engine that carries either a free-text message or a numeric code
 * with replacement strings and supplement objects. The String constructor keeps the default code
 * ERROR_USER_DEFINED, so getMessage returns the given text. The code constructor stores the code,
 * and getMessage then asks MessageCreator to build the text from the code and replacement strings
 * on every call. The int constants are the codes, grouped by the section headers into messages
 * (0x1000 range), warnings (0x2000), ordinary errors (0x3000), fatal errors (0x4000) and other
 * errors (0x5000). XBRLErrorHandler receives these exceptions through its error, fatalError,
 * warning and message callbacks.
 */
package com.belnonex.xml.xbrl.processor;

import com.belnonex.xml.xbrl.processor.mes.MessageCreator;

/**
 * XBRLEngine で使用される例外です。
 */
public class XBRLProcessorException extends Exception{

  /**
   * Defaults to ERROR_USER_DEFINED, so an exception built from a plain String reports that String
   * from getMessage; only the code constructor overrides it.
   */
  private int code = ERROR_USER_DEFINED;
  /**
   * Replacement strings handed to MessageCreator for coded messages; starts empty and is never
   * null, because the code constructor swaps a null argument for an empty array.
   */
  private String[] repStrs = new String[0];
  /**
   * Supplement objects returned by getSupplementObjects; like repStrs it starts as an empty array
   * and is kept non-null.
   */
  private Object[] supObjs = new Object[0];

  /////////////////////////////////////////////////////////////////////
  //　コード種別
  /////////////////////////////////////////////////////////////////////

  /** 未定義のエラーです。 */
  public static final int ERROR_UNKNOWN = 0;
  /** （コンストラクタで）ユーザにより定義されたエラーです。 */
  public static final int ERROR_USER_DEFINED = 1;


  /////////////////////////////////////////////////////////////////////
  //　メッセージ
  /////////////////////////////////////////////////////////////////////

  /** 
   * 処理中のメッセージです。
   */
  public static final int MESSAGE_LOAD_TAXONOMY = 0x1001;
  /**
   * For any code other than ERROR_USER_DEFINED, including all of these, getMessage builds the text
   * through MessageCreator rather than using a detail string.
   */
  public static final int MESSAGE_LOAD_LINKBASE = 0x1002;
  public static final int MESSAGE_LOAD_DOCUMENT = 0x1003;
  public static final int MESSAGE_SAVE_XML_SCHEMA = 0x1004;
  public static final int MESSAGE_SAVE_LINKBASE = 0x1005;
  public static final int MESSAGE_SAVE_INSTANCE = 0x1006;
  public static final int MESSAGE_CREATE_XBRL_DATA = 0x1007;
  public static final int MESSAGE_CREATE_LINK_DATA = 0x1008;
  /**
   * 0x1009 is the last of the consecutive run that starts at 0x1001.
   */
  public static final int MESSAGE_CREATE_XBRL_DATA_FINISHED = 0x1009;
  /**
   * Jumps from 0x1009 to 0x100C; 0x100A and 0x100B are not defined in this class, so message codes
   * are not one contiguous range.
   */
  public static final int MESSAGE_PROCESS_LINKS_SS = 0x100C;
  /**
   * From here the codes run consecutively again, 0x100D up to 0x1015.
   */
  public static final int MESSAGE_ANALYZE_LINKBASE_REFS = 0x100D;
  public static final int MESSAGE_ANALYZE_LINKS_OF_TAXONOMY = 0x100E;
  public static final int MESSAGE_ANALYZE_LINKS_OF_LINKBASE = 0x100F;
  public static final int MESSAGE_ANALYZE_LINKS_OF_INSTANCE = 0x1010;
  public static final int MESSAGE_APPEND_RESOURCE = 0x1011;
  public static final int MESSAGE_EMBED_INSTANCE = 0x1012;
  public static final int MESSAGE_SERIALIZE_XBRL_DOCUMENT = 0x1013;
  public static final int MESSAGE_DESERIALIZE_XBRL_DOCUMENT = 0x1014;
  /**
   * Highest message code here, 0x1015; the warning codes start at 0x2001.
   */
  public static final int MESSAGE_IMPORT_XBRL_DOCUMENT = 0x1015;

  /////////////////////////////////////////////////////////////////////
  //　警告
  /////////////////////////////////////////////////////////////////////

  /** 
   * 要素を無視するときのメッセージです。
   */
  public static final int WARNING_IGNORE_ELEMENT = 0x2001;

  /** 
   * カウンターアークがないときのメッセージです。
   */
  public static final int WARNING_NO_COUNTER_ARC = 0x2003;

  /** 
   * ルートが特定されなかったときのメッセージです。
   */
  public static final int WARNING_ROOT_NOT_SPECIFIED = 0x2005;

  /** 
   * ルートが特定されたときのメッセージです。
   */
  public static final int WARNING_ROOT_SPECIFIED = 0x2006;

  //////////////////////////////////////////////////////////////////
  //　通常エラー
  ////////////////////////////////////////////////////////////////// 

  /** 
   * 指定されたプロパティが異常値の場合のメッセージです。
   */
  public static final int ERROR_INVALID_VALUE_OF_PROPERTY = 0x3001;

  /** 
   * 未知のプロパティのメッセージです。
   */
  public static final int ERROR_UNKNOWN_PROPERTY = 0x3002;

  /** 
   * 属性<code>xlink:role</code>に対して不正な値が指定されたときのメッセージです。
   */
  public static final int ERROR_WRONG_ROLE_ATTRIBUTE = 0x3003;

  /** 
   * カリキュレーションリンクにおいて不正な要素が登録されているときのメッセージです。
   */
  public static final int ERROR_INVALID_CALCULATION_ELEMENT = 0x3005;
  
  /** 
   * コンテキストの種類が一致しないときのエラーです。
   */
  public static final int ERROR_CONTEXT_TYPE_NOT_IDENTICAL = 0x3006;

  /** 
   * アイテムが定義されていないときのエラーです。
   */
  public static final int ERROR_ITEM_NOT_DEFINED = 0x3007;

  /** 
   * コンテキストIDが見つからないときのエラーです。
   */
  public static final int ERROR_CONTEXT_ID_NOT_FOUND = 0x3008;

  /** 
   * 脚注がリンクされていないときのエラーです。
   */
  public static final int ERROR_FOOTNOTE_NOT_LINKED = 0x3009;

  /** 
   * order属性がないときのメッセージです。
   */
  public static final int ERROR_ORDER_ATTRIBUTE_NOT_FOUND = 0x300A;

  /** 
   * カリキュレーションアークにweight属性がないときのメッセージです。
   */
  public static final int ERROR_WEIGHT_ATTRIBUTE_NOT_FOUND = 0x300B;

  /** 
   * 参照されたIDが見つからないときのメッセージです。
   */
  public static final int ERROR_ID_REFERENCE_NOT_FOUND = 0x300C;

  /** 
   * パーサーが名前空間を処理できなければならないことを示すメッセージです。
   */
  public static final int ERROR_PARSER_MUST_BE_NAMESPACE_AWARE = 0x300D;
  
  /** xlinkのエラーです。*/
  public static final int ERROR_XLINK_ERROR = 0x300E;
  
  //////////////////////////////////////////////////////////////////
  //　致命的エラー
  ////////////////////////////////////////////////////////////////// 

  /** 
   * インスタンス情報がない場合のメッセージです。
   */
  public static final int FATAL_ERROR_NO_INSTANCE_INFORMATION = 0x4002;

  /** 
   * タクソノミのシステムIDがない場合のメッセージです。
   */
  public static final int FATAL_ERROR_NO_SYSTEM_ID_OF_TAXONOMY = 0x4003;

  /** 
   * リンクベースのシステムIDがない場合のメッセージです。
   */
  public static final int FATAL_ERROR_NO_SYSTEM_ID_OF_LINKBASE = 0x4004;

  /** 
   * インスタンスのシステムIDがない場合のメッセージです。
   */
  public static final int FATAL_ERROR_NO_SYSTEM_ID_OF_INSTANCE = 0x4005;

  /** 
   * タクソノミのターゲット名前空間がない場合のメッセージです。
   */
  public static final int FATAL_ERROR_NO_TARGET_NAMESPACE_OF_TAXONOMY = 0x4006;

  /** 
   * namespace属性またはschemaLocation属性がない場合のメッセージです。
   */
  public static final int FATAL_ERROR_NO_NAMESPACE_OR_SCHEMA_LOCATION_ATTRIBUTE = 0x4007;


  /** 
   * 必須要素が指定されなかった場合のメッセージです。<br>
   * entity要素
   */
  public static final int FATAL_ERROR_NO_ENTITY_ELEMENT = 0x4009;

  /** 
   * 必須要素が指定されなかった場合のメッセージです。<br>
   * identifier要素
   */
  public static final int FATAL_ERROR_NO_IDENTIFIER_ELEMENT = 0x400A;

  /** 
   * 必須要素が指定されなかった場合のメッセージです。<br>
   * period要素
   */
  public static final int FATAL_ERROR_NO_PERIOD_ELEMENT = 0x400C;

  /** 
   * 必須要素が指定されなかった場合のメッセージです。<br>
   * unit要素
   */
  public static final int FATAL_ERROR_NO_UNIT_ELEMENT = 0x400D;

  /** 
   * 必須属性が指定されなかった場合のメッセージです。<br>
   * 数値コンテキストのid属性
   */
  public static final int FATAL_ERROR_NO_ID_ATTRIBUTE_IN_NUMERIC_CONTEXT = 0x401C;

  /** 
   * 必須属性が指定されなかった場合のメッセージです。<br>
   * 数値コンテキストのprecision属性
   */
  public static final int FATAL_ERROR_NO_PRECISION_ATTRIBUTE_IN_NUMERIC_CONTEXT = 0x401D;

  /** 
   * 必須属性が指定されなかった場合のメッセージです。<br>
   * 数値コンテキストのcwa属性
   */
  public static final int FATAL_ERROR_NO_CWA_ATTRIBUTE_IN_NUMERIC_CONTEXT = 0x401E;

  /** 
   * 必須属性が指定されなかった場合のメッセージです。<br>
   * 非数値コンテキストのid属性
   */
  public static final int FATAL_ERROR_NO_ID_ATTRIBUTE_IN_NON_NUMERIC_CONTEXT = 0x401F;

  /** リソースのラベルがnullの場合のエラーです。*/
  public static final int FATAL_ERROR_LABEL_OF_RESOURCE_IS_NULL = 0x400E;

  /** ロケータのラベルがnullの場合のエラーです。*/
  public static final int FATAL_ERROR_LABEL_OF_LOCATOR_IS_NULL = 0x400F;

  /** アークのアークロールがnullの場合のエラーです。*/
  public static final int FATAL_ERROR_ARCROLE_OF_ARC_IS_NULL = 0x4010;

  /** すでにインポートされているタクソノミであることを示すエラーです。*/
  public static final int FATAL_ERROR_TAXONOMY_ALREADY_IMPORTED = 0x4011;

  /** タクソノミ情報が供給されなかったことを示すエラーです。*/
  public static final int FATAL_ERROR_NO_TAXONOMY_INFORMATION = 0x4012;

  /** リンクベース情報が供給されなかったことを示すエラーです。*/
  public static final int FATAL_ERROR_NO_LINKBASE_INFORMATION = 0x4038;

  /** 
   * リンクベース情報が取得できなかったことを示すエラーです。
   */
  public static final int FATAL_ERROR_CAN_NOT_GET_LINKBASE_INFORMATION = 0x4015;

  /** 
   * locatorにhref属性がない場合のメッセージです。
   */
  public static final int FATAL_ERROR_LOCATOR_HAS_NO_HREF_ATTRIBUTE = 0x4016;

  /** 
   * ロケータが指すリソースが見つからない場合のメッセージです。
   */
  public static final int FATAL_ERROR_LOCATED_RESOURCE_NOT_FOUND = 0x4017;

  /** 
   * タクソノミ情報が取得できなかったことを示すエラーです。<br>
   */
  public static final int FATAL_ERROR_TAXONOMY_INFORMATION_NOT_FOUND = 0x4019;

  /** 
   * リンクベース情報が取得できなかったことを示すエラーです。<br>
   */
  public static final int FATAL_ERROR_LINKBASE_INFORMATION_NOT_FOUND = 0x401A;

  /** 
   * schemaLocation属性が正しくない場合のメッセージです。
   */
  public static final int FATAL_ERROR_INVALID_SCHEMA_LOCATION_ATTRIBUTE = 0x401B;

  /** 
   * periodの形式が正しくない場合のメッセージです。
   */
  public static final int FATAL_ERROR_INVALID_PERIOD_FORMAT = 0x4023;

  /** 
   * unitの形式が正しくない場合のメッセージです。
   */
  public static final int FATAL_ERROR_INVALID_UNIT_FORMAT = 0x4024;

  /** 
   * 「order」属性が非負の10進数ではない場合のメッセージです。
   */
  public static final int FATAL_ERROR_ORDER_MUST_BE_NON_NEGATIVE_DECIMAL = 0x4025;

  /** 
   * 「weight」属性が10進数ではない場合のメッセージです。
   */
  public static final int FATAL_ERROR_WEIGHT_MUST_BE_DECIMAL = 0x402E;

  /** 
   * 「priority」属性が整数ではないときのメッセージです。
   */
  public static final int FATAL_ERROR_PRIORITY_MUST_BE_INTEGER = 0x402F;

  /** 
   * 「precision」属性が正の整数ではない場合のメッセージです。
   */
  public static final int FATAL_ERROR_PRECISION_MUST_BE_POSITIVE_INTEGER = 0x4030;

  /** 
   * リンク種別が未知のときのエラーです。<br>
   */
  public static final int FATAL_ERROR_UNKNOWN_LINK_TYPE = 0x4026;

  /** 
   * アークロールが未知のときのエラーです。<br>
   */
  public static final int FATAL_ERROR_UNKNOWN_ARCROLE = 0x4029;


  /** 
   * 必須属性が指定されなかった場合のメッセージです。<br>
   * 要素のid属性
   */
  public static final int FATAL_ERROR_NO_ID_ATTRIBUTE_IN_ELEMENT = 0x402B;

  /** 
   * 必須属性が指定されなかった場合のメッセージです。<br>
   * 要素のname属性
   */
  public static final int FATAL_ERROR_NO_NAME_ATTRIBUTE_IN_ELEMENT = 0x402C;


  /////////////////////////////////////////////////////////////
  //　擬似XPathロケータ
  /////////////////////////////////////////////////////////////

  /** 
   * 擬似XPathが正しくないときのメッセージです。
   */
  public static final int FATAL_ERROR_INVALID_PSEUDO_XPATH = 0x4100;
  
  /** 
   * 擬似XPathのstepが正しくないときのメッセージです。
   */
  public static final int FATAL_ERROR_INVALID_LOCATION_STEP = 0x4101;
  
  /////////////////////////////////////////////////////////////
  //　リンクデータ
  /////////////////////////////////////////////////////////////

  /** 
   * 指定した要素がリンクデータに存在しないときのコードです。
   */
  public static final int FATAL_ERROR_ELEMENT_NOT_FOUND_IN_LINK_DATA = 0x4102;

  /** 
   * 同じ要素が異なるリンクデータで使用されているときのコードです。
   */
  public static final int FATAL_ERROR_SAME_ELEMENT_IS_USED_IN_DIFFERENT_LINK_DATA = 0x4103;

  /** 
   * <code>LinkInformation</code>がないときのコードです。
   */
  public static final int FATAL_ERROR_NO_LINK_INFORMATION = 0x4104;

  /** 
   * リンクのループが検出されたことを示すエラーのコードです。
   */
  public static final int FATAL_ERROR_LOOP_OF_LINK = 0x4031;
  
  /** 
   * part要素にローカル名がない場合のエラーコードです。
   */
  public static final int FATAL_ERROR_NO_LOCAL_NAME_IN_PART_ELEMENT = 0x4032;

  /** 
   * 不明なuse属性のエラーコードです。
   */
  public static final int FATAL_ERROR_UNKNOWN_USE = 0x4034;

  /**
   * 不明なオペレーター名のエラーコードです。
   */
  public static final int FATAL_ERROR_UNKNOWN_OPERATOR_NAME = 0x4035;
  
  /**
   * 不明なbalanceのエラーコードです。
   */
  public static final int FATAL_ERROR_UNKNOWN_BALANCE = 0x4036;

  /**
   * ContentHandlerが設定されていないときのエラーコードです。
   */
  public static final int FATAL_ERROR_CONTENT_HANDLER_NOT_SET = 0x4037;

  /**
   * アークのfromとtoが同じであるときのエラーコードです。
   */
  public static final int FATAL_ERROR_FROM_AND_TO_OF_ARC_ARE_SAME = 0x403A;

  /**
   * 対象のドキュメントがタクソノミではないエラーコードです。
   */
  public static final int FATAL_ERROR_DOCUMENT_IS_NOT_TAXONOMY = 0x403B;

  /**
   * 対象のドキュメントがリンクベースではないエラーコードです。
   */
  public static final int FATAL_ERROR_DOCUMENT_IS_NOT_LINKBASE = 0x403C;

  /**
   * 対象のドキュメントがインスタンスではないエラーコードです。
   */
  public static final int FATAL_ERROR_DOCUMENT_IS_NOT_INSTANCE = 0x403D;

  /**
   * 「cwa」属性が「true」でも「false」でもないときのメッセージです。
   */
  public static final int FATAL_ERROR_CWA_MUST_BE_TRUE_OR_FALSE = 0x403E;

  /** 
   * データモデル作成中にエラーを検出した場合のエラーコードです。
   */
  public static final int FATAL_ERROR_DATAMODEL_CREATION_ERROR = 0x4040;

  /** 
   * 同じロケーターが使用されたことを示すエラーコードです。
   */
  public static final int FATAL_ERROR_SAME_LOCATOR_IS_USED = 0x4041;
  
  /** 
   * 同じfromとtoを持つアークが存在したときのエラーコードです。
   */
  public static final int FATAL_ERROR_ARCS_HAVE_SAME_FROM_AND_TO = 0x4042;
  
  /** 
   * シリアライズされたデータがXBRL文書ではないときのエラーコードです。
   */
  public static final int FATAL_ERROR_SERIALIZED_DATA_IS_NOT_XBRL_DOCUMENT = 0x4043;

    
  /** 
   * ソース文書のシステムIDがないときのエラーコードです。
   */
  public static final int FATAL_ERROR_NO_SYSTEM_ID_OF_SOURCE = 0x4044;

  /** 
   * アークロールがアークの方向と合わないことを示すエラーコードです。
   */
  public static final int FATAL_ERROR_ARCROLE_DOES_NOT_CONFORM_TO_ARC_DIRECTION = 0x4045;

  /**
   * abstract属性の値が「true」でも「false」でもないときのエラーコードです。
   */
  public static final int FATAL_ERROR_ABSTRACT_MUST_BE_TRUE_OR_FALSE = 0x4046;

  /**
   * 名前空間の宣言がなされていないときに発生するエラーです
   * 例えば、<code>gr:fuga</code>という要素で接頭辞名がgrの名前空間宣言がない場合
   */
  public static final int FATAL_ERROR_NO_NAMESPACE_DEFINITION = 0x4047;

  ////////////////////////////////////////////////////////////////////
  //　その他のエラー
  ////////////////////////////////////////////////////////////////////

  /**
   * 要素が存在しないときのエラーコードです。
   */
  public static final int OTHER_ERROR_ELEMENT_NOT_FOUND = 0x5001;

  /**
   * ルートが一意的に選ばれなかった時のエラーコードです。
   */
  public static final int OTHER_ERROR_ROOT_MUST_BE_SINGLE = 0x5002;

  /**
   * メッセージを指定して例外を生成します。
   */
  public XBRLProcessorException(String s){
    // Leaves code at ERROR_USER_DEFINED, so getMessage and toString return s unchanged and
    // MessageCreator is not consulted.
    super(s);
  }

  /**
   * コード、置換文字列、補足オブジェクトを指定して例外を生成します。
   */
  public XBRLProcessorException(int code, String[] s, Object[] o) {
    // No detail message is set here, so super.getMessage() stays null; if code is
    // ERROR_USER_DEFINED, getMessage therefore returns null instead of consulting MessageCreator.
    super();

    // Any int is accepted, including values with no constant in this class; only MessageCreator
    // turns it into text.
    this.code = code;

    // A null array becomes an empty one, so getMessage never passes null to MessageCreator; for
    // example, new XBRLProcessorException(ERROR_UNKNOWN_PROPERTY, null, null) leads getMessage to
    // call createMessage(0x3002, new String[0]).
    if(s==null){
      this.repStrs = new String[0];
    }else{
      // The caller's array is kept by reference, not copied, so later changes to its elements show
      // up in the text built by later getMessage calls.
      this.repStrs = s;
    }
    
    if(o==null){
      // Same null-to-empty rule, so getSupplementObjects never returns null.
      this.supObjs = new Object[0];
    }else{
      // Stored by reference; getSupplementObjects hands back this same array, so the caller and
      // every reader share and can modify it.
      this.supObjs = o;
    }

  }

  /**
   * エラータイプのコードを返します。
   */
  public int getCode(){
    // Returns the constructor's code, or ERROR_USER_DEFINED (1) after the String constructor;
    // handlers can compare it with the constants above.
    return this.code;
  }

  /**
   * 補足オブジェクトを返します。
   */
  public Object[] getSupplementObjects(){
    // Returns the stored array itself, which is empty after the String constructor or when null
    // was passed.
    return this.supObjs;
  }

  /**
   * エラーメッセージを返します。
   */
  public String getMessage(){
    // Picks the text source by code alone: 1 means the detail string, and any other value,
    // including ERROR_UNKNOWN (0), goes to MessageCreator with repStrs.
    if(code == ERROR_USER_DEFINED){
      // After the String constructor this is the text passed in, which may itself be null.
      return super.getMessage();
    }else{
      // Rebuilt on every call, not cached, so it reflects the current contents of repStrs.
      return MessageCreator.createMessage(code, repStrs);
    }
  }
  
  /**
   * Overrides Throwable.toString, which would prefix the class name; here the result is exactly
   * getMessage() and is null whenever getMessage is.
   */
  public String toString(){
    return getMessage();
  }

}
