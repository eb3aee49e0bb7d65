/*
 * Checked exception raised during diff processing, built from either a message or a cause.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * 差分処理で発生した例外。
 */
public class XBRLDiffException extends Exception {

  private static final long serialVersionUID = 1L;

  public XBRLDiffException(String message) {
    super(message);
  }

  public XBRLDiffException(Throwable cause) {
    super(cause);
  }
}
