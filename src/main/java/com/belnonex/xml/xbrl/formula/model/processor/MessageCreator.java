/*
 * Turns numeric message codes into localized text from a named resource bundle and can substitute
 * numbered $n placeholders. Bundles are cached per default locale in a map that is not serialized.
 * After deserialization, readResolve rebuilds an instance with an empty cache.
 */
package com.belnonex.xml.xbrl.formula.model.processor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public final class MessageCreator
    implements Serializable {

  /*---------------------------------------------------------------*
   |       定義                                                     |
   *---------------------------------------------------------------*/
  /**
   * 置換文字列の直前文字
   */
  public static final String REP_WORD_PREFIX = "$";

  /*---------------------------------------------------------------*
   |       フィールド                                                  |
   *---------------------------------------------------------------*/
  private static final long serialVersionUID = -1927389702342423668L;

  /*---------------------------------------------------------------*
   |       プライベート変数宣言                                              |
   *---------------------------------------------------------------*/
  /**
   * ロケールとリソースバンドルのマップを取得するハッシュマップ
    */
  private final transient Map m_localeToResBunMap = new HashMap();

  /**
   * リソース名
   */
  private final String m_res;


  /*---------------------------------------------------------------*
   |       コンストラクタ                                              |
   *---------------------------------------------------------------*/

  /**
   * リソース名を設定し、このクラスのインスタンスを構築する。
   * @param res リソース名
   */
  public MessageCreator( String res ) {
    m_res = res;
  }

  /**
   * The transient map would be null after deserialization, because field initializers do not run
   * then. Returning a new instance built from the resource name gives a fresh, empty map.
   */
  private Object readResolve() {
    return new MessageCreator( m_res );
  }


  /*---------------------------------------------------------------*
   |       パブリックメソッド                                              |
   *---------------------------------------------------------------*/

  /**
   * コードと置換文字列によって、メッセージを作成する。
   *
   * @param    messageCode メッセージコード
   * @param    words       置換するメッセージの引数
   * @return   作成したメッセージ
   */
  public String createMessage( int messageCode, String[] words ) {
      return formatMessage(createMessage(messageCode), words);
  }

  /**
   * コードによって、メッセージを作成する。
   *
   * @param    messageCode メッセージコード
   * @return   作成したメッセージ
   */
  public String createMessage( int messageCode ) {
    // The code is converted to lowercase hex before lookup, so 0x1001 becomes "1001". getString
    // throws MissingResourceException if no bundle in the chain has that key.
    return getResourceBundle().getString(Integer.toString(messageCode, 16));
  }


  /**
   * 指定したメッセージを、指定した置換文字列で置換する。
   * @param    mes 置換する元のメッセージ
   * @param    words 置換する文字列
   * @return   作成したメッセージ
   */
  private String formatMessage(String mes, String[] words) {
    // words must be non-null, because its length is read before any replacement.
    int    wordNum = words.length;
    StringBuffer retMes = new StringBuffer(mes);

    // Placeholder i+1 is replaced only at its first occurrence. For "$1 of $2" with {"a", null},
    // the result is "a of ", because null becomes the empty string.
    for (int i = 0; i < wordNum; i++) {
      int streWord = i + 1;
      String prepareWord = REP_WORD_PREFIX + streWord;
      // 置換文字が存在しないときは、空文字列。
      String formatWord = ( words[i] == null ) ? "" : words[i];

      int start = retMes.indexOf( prepareWord );
      if ( start >= 0 ) {
        retMes.replace( start, start + prepareWord.length(), formatWord );
      }
    }
    return retMes.toString();
  }


  /**
   * ResourceBundleを取得する。
   * @return   リソースバンドル。
   */
  private synchronized ResourceBundle getResourceBundle() {
    // Synchronized because the cache is a plain HashMap shared by all callers. The default locale
    // is read on every call, so changing it later loads and caches another bundle.
    Locale locale = Locale.getDefault();
    ResourceBundle resBun = (ResourceBundle)m_localeToResBunMap.get(locale);
    if ( resBun == null ) {
      resBun = ResourceBundle.getBundle( m_res, locale );
      m_localeToResBunMap.put( locale, resBun );
    }
    return resBun;
  }

}
