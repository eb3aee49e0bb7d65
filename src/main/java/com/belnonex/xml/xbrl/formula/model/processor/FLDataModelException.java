/*
 * Checked exception for formula-link data-model work that carries an integer code beside its
 * message. The codes pair a severity (warning, error or fatal) with a phase (creating or saving).
 * getMessage appends the cause's message, so one string holds both texts.
 */
package com.belnonex.xml.xbrl.formula.model.processor;

/*
 ****************CLASS_COMMENT*************************
 * FLDataModelException：FormulaLinkのデータモデルの処理時の例外を表す。
 **********************************************************
 */

public class FLDataModelException extends Exception {

  /** 内部エラー */
  public static final int INTERNAL_ERROR = 0;

  /** FormulaLinkのデータモデルの作成中に警告が検出された場合 */
  public static final int WARNING_CREATING_DATA_MODEL = 0x1001;

  /** FormulaLinkのデータモデルの作成中にエラーが検出された場合 */
  public static final int ERROR_CREATING_DATA_MODEL = 0x2001;

  /** FormulaLinkのデータモデルの作成中に致命的エラーが検出された場合 */
  public static final int FATAL_ERROR_CREATING_DATA_MODEL = 0x4001;

  /** FormulaLinkのデータモデルの保存中に警告が検出された場合 */
  public static final int WARNING_SAVING_DATA_MODEL = 0x1002;

  /** FormulaLinkのデータモデルの保存中にエラーが検出された場合 */
  public static final int ERROR_SAVING_DATA_MODEL = 0x2002;

  /** FormulaLinkのデータモデルの保存中に致命的エラーが検出された場合 */
  public static final int FATAL_ERROR_SAVING_DATA_MODEL = 0x4002;

  /**
   * Holds one of the constants above; it stays 0, the INTERNAL_ERROR value, when the protected
   * no-argument constructor is used.
   */
  private int code;

  protected FLDataModelException() {
  }

  /**
   * 例外を構築する。
   * @param code エラーコード。
   * @param message エラーメッセージ。
   */
  public FLDataModelException(int code, String message) {
    super(message);
    this.code = code;
  }

  /**
   * 例外を構築する。
   * @param code エラーコード。
   * @param message エラーメッセージ。
   * @param cause 発生を招いた例外。
   */
  public FLDataModelException(int code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  /**
   * エラーコードを戻す。
   * @return エラーコード。
   */
  public int getCode() {
    return code;
  }

  public String getMessage() {
    // Example: an own message "Save failed." with a cause whose message is "disk full" gives "Save
    // failed. disk full"; a null or empty cause message leaves the own message as it is.
    String ms = super.getMessage();
    Throwable th = getCause();
    if (th != null) {
      String ms1 = th.getMessage();
      if (ms1 != null && ms1.length() > 0)
        ms += (" " + ms1);
    }
    return ms;
  }
}
