package com.belnonex.xml.xbrl.formula.model.processor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class represents 
 * a message creator.
 */
public final class MessageCreator implements Serializable {

  /** ID */
  private static final long serialVersionUID = -1927389702342423668L;

  /** マップ */
  private final Map m_localeToResBunMap = new HashMap();

  /** リソース */
  private final String m_res;

  /** 置換文字列のプレフィックス */
  public static final String REP_WORD_PREFIX = "$";

  /**
   * Constructor.
   * 
   * @param res
   */
  public MessageCreator(String res) {
    super();
    m_res = res;
  }

  /**
   * createMessage. 
   * 
   * @param errorCode
   * @param reps
   * @return メッセージ
   */
  public String createMessage(int errorCode, String[] reps) {
    // リソースバンドルからの取得
    String errorMsg = createMessage(errorCode);
    // 置換文字列の置換
    errorMsg = replaceParameters(errorMsg, reps);
    return errorMsg;
  }

  /**
   * createMessage. 
   * 
   * @param errorCode
   * @return メッセージ
   */
  public String createMessage(int errorCode) {
    ResourceBundle rb = getResourceBundle();
    // The key is the code in hexadecimal, so createMessage(16386) reads "4002". A key that is
    // absent throws MissingResourceException.
    return rb.getString(Integer.toString(errorCode, 16));
  }

  /**
   * エラーメッセージ内の置換文字列を置換する<br>
   * 例) <br>
   * "$1 および $2," + {"abc", "def"} ==>
   * "abc および def,"
   *
   * @param errorMsg 置換対象のエラーメッセージ
   * @param repl     置換文字列
   * @return         エラーメッセージ(文字列置換後)
   */
  private String replaceParameters(String errorMsg, String[] repl) {
    // エラーメッセージの置換文字列
    String repWord = null;
    // 置換文字列
    String replace = null;
    // 置換文字列インデックス
    int wordIdx = 0;
    // 置換文字列の長さ
    int rLen = repl.length;

    // Each $n, with n counted from 1, is replaced by reps[n-1] at its first occurrence only. A
    // null entry becomes empty text, and a $n not present is skipped. reps itself must not be
    // null.
    for (int i = 0; i < rLen; i++) {
      // エラーメッセージの置換文字列インデックス
      repWord = REP_WORD_PREFIX + (i + 1);
      replace = (repl[i] == null) ? "" : repl[i];
      wordIdx = errorMsg.indexOf(repWord);
      if (wordIdx >= 0) {
        // 置換
        errorMsg = errorMsg.substring(0, wordIdx)
                   + replace
                   + errorMsg.substring(wordIdx + repWord.length(), errorMsg.length());
      }
    }
    return errorMsg;
  }

  /**
   * getResourceBundle.
   * 
   * @return ResourceBundle
   */
  private synchronized ResourceBundle getResourceBundle() {
    // Bundles are cached per default locale, so a later change of Locale.getDefault() loads and
    // caches a separate bundle.
    Locale locale = Locale.getDefault();
    // The map is a plain HashMap, so every read and write stays inside this synchronized method.
    ResourceBundle resBun = (ResourceBundle) m_localeToResBunMap.get(locale);
    if (resBun == null) {
      resBun = ResourceBundle.getBundle(m_res, locale);
      m_localeToResBunMap.put(locale, resBun);
    }
    return resBun;
  }
}
