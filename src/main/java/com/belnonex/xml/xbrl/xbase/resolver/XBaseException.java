/*
 * Carries an xml:base failure as an unchecked exception with a short type and either a text
 * message or a numeric code. getMessage prefixes "[XBASE SYNTAX ERROR] " or "[XBASE UNKNOWN ERROR]
 * ". A nonzero code is turned into text through MessageCreator, and code 0 uses the constructor's
 * message.
 */
package com.belnonex.xml.xbrl.xbase.resolver;

import com.belnonex.xml.xbrl.xbase.resolver.helper.MessageCreator;

public class XBaseException extends RuntimeException {

  private short type = XBASE_UNKNOWN;
  public static final short XBASE_UNKNOWN = 0;
  public static final short XBASE_SYNTAX_ERROR = 1;

  private int code;

  public XBaseException(short type, String message) {
    super(message);
    this.type = type;
    this.code = 0;
  }

  /**
   * With a code, the superclass message stays unset, and getMessage builds the text from the code.
   */
  public XBaseException(short type, int code) {
    this.type = type;
    this.code = code;
  }

  public String getMessage() {
    StringBuffer sb = new StringBuffer(256);
    sb.append("[XBASE ");
    switch (this.type) {
      case XBASE_SYNTAX_ERROR:
        sb.append("SYNTAX ERROR] ");
        break;
      default:
        sb.append("UNKNOWN ERROR] ");
        break;

    }
    sb.append(0 == this.code ? super.getMessage() : MessageCreator.createMessage(this.code));
    return sb.toString();
  }

}
