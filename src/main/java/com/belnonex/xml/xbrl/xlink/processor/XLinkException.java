/*
 * Unchecked exception for XLink processing that carries a short category type and an optional
 * numeric message code. getMessage starts with a bracketed category label. It then appends either
 * the description given to the constructor or, when the code is nonzero, text that MessageCreator
 * builds from that code.
 */
package com.belnonex.xml.xbrl.xlink.processor;

import com.belnonex.xml.xbrl.xlink.util.MessageCreator;

public class XLinkException
  extends RuntimeException
{
  public short type;
  private int code;

  private XLinkException()
  {
    this.type = XLINK_UNKNOWN;
    this.code = 0;
  }

  public XLinkException(short   type_,
                        String  description_)
  {
    super(description_);
    this.type = type_;
    this.code = 0;
  }

  /**
   * No description reaches the superclass here. With a code of 0, getMessage would append
   * super.getMessage(), which is null, and StringBuffer writes that as the text "null".
   */
  public XLinkException(short   type_,
                        int  code_)
  {
    this.type = type_;
    this.code = code_;
  }

  public final static short XLINK_UNKNOWN = 0x00;
  public final static short XLINK_SYNTAX_ERROR = 0x01;
  public final static short XLINK_RESOURCE_ERROR = 0x02;
  public final static short XLINK_PROCESSOR_ERROR = 0x03;
  public final static short XLINK_SYNTAX_WARNING = 0x04;

  public String getMessage() {
    StringBuffer messageBuffer = new StringBuffer(128);
    messageBuffer.append("[XLINK ");
    switch (this.type) {
      case XLINK_SYNTAX_ERROR:
        messageBuffer.append("SYNTAX ERROR] ");
        break;
      case XLINK_RESOURCE_ERROR:
        messageBuffer.append("RESOURCE ERROR] ");
        break;
      case XLINK_PROCESSOR_ERROR:
        messageBuffer.append("PROCESSOR ERROR] ");
        break;
      case XLINK_SYNTAX_WARNING:
        messageBuffer.append("WARNING] ");
        break;
      // Any type outside 1 to 4, including XLINK_UNKNOWN, falls here. For example, type 7 with
      // description "x" gives "[XLINK UNKNOWN ERROR] x".
      default:
        messageBuffer.append("UNKNOWN ERROR] ");
        break;
    }

    // A nonzero code takes precedence, and a fresh MessageCreator is made for each call.
    messageBuffer.append(
        0 == this.code ? super.getMessage()
            : new MessageCreator().createMessage(this.code));

    return messageBuffer.toString();
  }

}
