/*
 * An IllegalArgumentException whose text is built from an error code rather than stored. The code
 * constants name the failure kinds. The code constructor keeps a code plus replacement strings,
 * which getMessage hands to a shared MessageCreator built from the VersioningIAResource class
 * name. The message constructor marks the exception USER_DEFINED and keeps its literal text.
 * toString returns that message, or the standard form when it is null.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.res.VersioningIAResource;

public class VersioningIllegalArgumentException
  extends IllegalArgumentException {
  private static final long serialVersionUID = 8688921693048208603L;

  /**
   * コード
   */
  private final String m_code;

  /**
   * ユーザー定義のエラー
   */
  public final static String USER_DEFINED = "USER_DEFINED";

  /**
   * 空の配列
   */
  public final static String ERROR_EMPTY_ARRAY = "ERROR_EMPTY_ARRAY";

  /**
   * 無効な配列
   */
  public final static String ERROR_INVALID_ARRAY = "ERROR_INVALID_ARRAY";

  /**
   * 配列のサイズが一致しない
   */
  public final static String ERROR_ARRAY_SIZE_MISMATCH = "ERROR_ARRAY_SIZE_MISMATCH";

  /**
   * システム識別子が無い
   */
  public final static String ERROR_NO_SYSTEM_ID = "ERROR_NO_SYSTEM_ID";

  /**
   * すべての引数がNULL/非NULLでなければならない
   */
  public final static String ERROR_ALL_ARGUMENTS_MUST_BE_NULL_OR_NON_NULL = "ERROR_ALL_ARGUMENTS_MUST_BE_NULL_OR_NON_NULL";

  /**
   * 属性の識別子に"xmlns"が許可されない
   */
  public final static String ERROR_XMLNS_NOT_ALLOWED = "ERROR_XMLNS_NOT_ALLOWED";

  /**
   * 属性の識別子に"xml"または"xmlns"が許可されない
   */
  public final static String ERROR_XML_OR_XMLNS_NOT_ALLOWED = "ERROR_XML_OR_XMLNS_NOT_ALLOWED";

  /**
   * 名前空間および/またはローカル名がNULLである
   */
  public final static String ERROR_NAMESPACE_URI_OR_LOCAL_NAME_IS_NULL = "ERROR_NAMESPACE_URI_OR_LOCAL_NAME_IS_NULL";

  /**
   * テキストノードは許可されない
   */
  public final static String ERROR_TEXT_NODE_NOT_ALLOWED = "ERROR_TEXT_NODE_NOT_ALLOWED";

  /**
   * 要素の子要素の型が想定外である
   */
  public final static String ERROR_UNEXPECTED_CHILD = "ERROR_UNEXPECTED_CHILD";

  /**
   * 無効な相対URI
   */
  public final static String ERROR_INVALID_ANY_URI = "ERROR_INVALID_ANY_URI";

  /**
   * メッセージを生成する処理
   */
  private final static MessageCreator messageCreator;

  /**
   * 置換するモノ
   */
  private final String[] m_repStrs;

  /**
   * メッセージリソースのクラス名
   */
  private final static String resourceName = VersioningIAResource.class.getName()
  ;

  static {
    // resourceName is declared above this block, so under source-order static initialization it
    // already holds the class name when the creator is built here.
    messageCreator = new MessageCreator(resourceName);
  }

  // ---------------------------------------------
  // Constructors
  // ---------------------------------------------

  /**
   *  コンストラクタ：メッセージなどを指定する
   * @param code エラーコード
   * @param repStrs 置換するモノ
   */
  public VersioningIllegalArgumentException(final String code, final String[] repStrs) {
    m_code = code;
    // A null array is replaced by an empty one so createMessage is never handed null replacements;
    // the superclass message stays null for this constructor.
    m_repStrs = (repStrs == null) ? new String[0] : repStrs;
  }

  /**
   * コンストラクタ：ユーザー定義
   * @param message メッセージ
   */
  public VersioningIllegalArgumentException(final String message) {
    super(message);
    m_code = USER_DEFINED;
    m_repStrs = new String[0];
  }

  /**
   * コード取得
   * @return String コード
   */
  public String getCode() {
    return m_code;
  }

  // ---------------------------------------------
  // Methods
  // ---------------------------------------------

  /**
   * (非 Javadoc)
   * @see java.lang.Exception#getMessage()
   */
  public String getMessage() {
    // The code is compared by reference, so only the USER_DEFINED constant itself selects the
    // stored message. Any other code, including a separate string with the same characters, goes
    // through messageCreator.
    return (m_code == USER_DEFINED) ? super.getMessage()
                                  : messageCreator.createMessage(m_code, m_repStrs);
  }

  /**
   * (非 Javadoc)
   * @see java.lang.Throwable#toString()
   */
  public String toString() {

    final String msg = getMessage();
    // When no message can be produced, this falls back to Throwable.toString, which then gives
    // just the class name.
    return (msg != null) ? msg
                       : super.toString();

  }
}
