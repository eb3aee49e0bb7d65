package com.belnonex.xml.xbrl.ver.util;

/**
 * Unchecked, so any method can throw it without declaring it. The constructors pass straight
 * through to RuntimeException.
 */
public class VersioningInternalError
  extends RuntimeException {

  private static final long serialVersionUID = -9168722835487500731L;

  public VersioningInternalError() {
  }

  /**
   * @param message メッセージ
   */
  public VersioningInternalError(String message) {
    super(message);
  }

  /**
   * @param cause 例外
   */
  public VersioningInternalError(Throwable cause) {
    super(cause);
  }

  /**
   * @param message メッセージ
   * @param cause 例外
   */
  public VersioningInternalError(String message, Throwable cause) {
    super(message, cause);
  }

}
