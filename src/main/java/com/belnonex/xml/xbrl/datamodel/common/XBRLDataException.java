/*
 * Runtime exception for data-model errors that carries either a plain message or a numeric error
 * code with replacement strings and supplementary objects. The string constructor leaves the code
 * at its default of 1, so getMessage returns that text unchanged. The coded constructor makes
 * getMessage build the text from the code and the replacement strings through MessageCreator.
 * Codes are grouped by their leading hex digit, as the group comments below mark: for example,
 * 0x2xxx is used for registration errors and 0x5xxx for duplicates.
 */
package com.belnonex.xml.xbrl.datamodel.common;

import com.belnonex.xml.xbrl.datamodel.common.mes.MessageCreator;

public class XBRLDataException extends RuntimeException {

  // Common Errors
  private int code = 1;
  /**
   * Replacement strings handed to MessageCreator with the code. Both arrays start empty, so
   * neither is ever null, even after the string constructor runs.
   */
  private String[] repStrs = new String[0];
  /**
   * Extra objects for callers to inspect; getMessage does not use them.
   */
  private Object[] supObjs = new Object[0];
  /**
   * ERROR_USER_DEFINED equals the field default and the literal tested in getMessage, so it is the
   * only code that reports the superclass message.
   */
  public static final int ERROR_UNKNOWN = 0;
  public static final int ERROR_USER_DEFINED = 1;

  public static final int ERROR_NO_LINK_INFORMATION = 0x1001;
  public static final int ERROR_PRECISION_MUST_BE_POSITIVE_INTEGER = 0x1003;
  public static final int ERROR_ORDER_MUST_BE_NON_NEGATIVE_DECIMAL = 0x1004;
  public static final int ERROR_STOCK_FLOW_IS_STOCK_BUT_PERIOD_IS_INVALID = 0x1005;
  public static final int ERROR_STOCK_FLOW_IS_FLOW_BUT_PERIOD_IS_INVALID = 0x1006;
  public static final int ERROR_UNKNOWN_USE = 0x100A;
  public static final int ERROR_UNKNOWN_ARCROLE = 0x100B;
  public static final int ERROR_UNKNOWN_OPERATOR_NAME = 0x100C;
  public static final int ERROR_UNKNOWN_BALANCE = 0x100D;

  public static final int ERROR_VALIDATION_ERROR = 0x1100;

  public static final int ERROR_SUBSTITUTION_GROUP_MUST_NOT_ITEM_OR_TUPLE = 0x100F;
  public static final int ERROR_CAN_NOT_ADD_VALUE_TO_ABSTRACT_ITEM = 0x1010;

  /**
   * Error : Registered Scope Wrong
   */
  public static final int ERROR_ELEMENT_NOT_REGISTERED = 0x2001;
  public static final int ERROR_CONTEXT_NOT_REGISTERED = 0x2002;
  public static final int ERROR_TAXONOMY_NOT_REGISTERED = 0x2003;
  public static final int ERROR_INSTANCE_NOT_REGISTERED = 0x2004;
  public static final int ERROR_SPECIFIED_LABEL_NOT_REGISTERED = 0x2005;
  public static final int ERROR_SPECIFIED_REFERENCE_NOT_REGISTERED = 0x2006;
  public static final int ERROR_SPECIFIED_FOOTNOTE_NOT_REGISTERED = 0x2007;
  public static final int ERROR_VALUE_NOT_REGISTERED = 0x2008;

  /**
   * Error : Invalid Operation
   */
  public static final int ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL = 0x3001;
  public static final int ERROR_OWNER_XLINK_DECLS_ARE_NOT_IDENTICAL = 0x3002;
  public static final int ERROR_CONTEXT_TYPE_AND_VALUE_TYPES_ARE_NOT_IDENTICAL = 0x3003;
  public static final int ERROR_ARC_TYPES_ARE_NOT_IDENTICAL = 0x3004;
  public static final int ERROR_OWNER_DOCUMENT_INFORMATION_IS_NOT_IDENTICAL = 0x3005;
  public static final int ERROR_OWNER_LINK_DATA_IS_NOT_IDENTICAL = 0x3006;
  public static final int ERROR_NUMERIC_CONTEXT_CAN_NOT_BE_SET = 0x3007;
  public static final int ERROR_NON_NUMERIC_CONTEXT_CAN_NOT_BE_SET = 0x3008;

  /**
   * Error : Reference Damaged
   */
  public static final int ERROR_REFERENCE_LINK_NOT_FOUND = 0x4001;
  public static final int ERROR_REFERENCE_ELEMENT_NOT_FOUND = 0x4002;
  public static final int ERROR_REFERENCE_CONTEXT_NOT_FOUND = 0x4003;
  public static final int ERROR_REFERENCE_TAXONOMY_NOT_FOUND = 0x4004;
  public static final int ERROR_REFERENCE_PART_NOT_FOUND = 0x4005;
  public static final int ERROR_REFERENCE_IMPORT_NOT_FOUND = 0x4006;
  public static final int ERROR_REFERENCE_LINKBASE_NOT_FOUND = 0x4007;

  /**
   * Error : Unknown Type
   */
  public static final int ERROR_UNKNOWN_VALUE_TYPE = 0x4101;
  public static final int ERROR_UNKNOWN_LINK_TYPE = 0x4102;
  public static final int ERROR_UNKNOWN_CONTEXT_TYPE = 0x4103;
  public static final int ERROR_UNKNOWN_ELEMENT_TYPE = 0x4104;
  public static final int ERROR_UNKNOWN_PERIOD_TYPE = 0x4105;
  public static final int ERROR_UNKNOWN_UNIT_TYPE = 0x4106;
  public static final int ERROR_UNKNOWN_ARC_TYPE = 0x4107;

  /**
   * Error : Duplicated
   */
  public static final int ERROR_ELEMENT_NAME_ALREADY_USED = 0x5001;
  public static final int ERROR_ELEMENT_ID_ALREADY_USED = 0x5002;
  public static final int ERROR_CONTEXT_ID_ALREADY_USED = 0x5003;
  public static final int ERROR_ELEMENT_REFERED = 0x5004;
  public static final int ERROR_CONTEXT_REFERED = 0x5005;
  public static final int ERROR_VALUE_REFERED = 0x5006;
  public static final int ERROR_TAXONOMY_REFERED = 0x5007;
  public static final int ERROR_INSTANCE_REFERED = 0x5008;

  /**
   * Error : Relation Damaged
   */
  public static final int ERROR_INVALID_LINK_DATA = 0x6001;
  public static final int ERROR_INVALID_LINK_INFORMATION = 0x6002;
  public static final int ERROR_ELEMENT_IS_NOT_ITEM = 0x6004;
  public static final int ERROR_LINK_DATA_IS_NOT_CHILD = 0x6005;
  public static final int ERROR_NO_ITEM_IS_SET = 0x6006;
  public static final int ERROR_LOOP_OF_LINK = 0x6007;
  public static final int ERROR_LOOP_OF_LINKBASE = 0x6008;

  /**
   * Error : Illegal Expression
   */
  public static final int ERROR_INVALID_PSEUDO_XPATH = 0x7000;
  public static final int ERROR_INVALID_LOCATION_STEP = 0x7001;

  /**
   * Keeps the default code 1, so the message given here is what getMessage and toString return.
   */
  public XBRLDataException(String s) {
    super(s);
  }

  /**
   * Null arrays become empty arrays, while non-null arrays are stored as passed rather than
   * copied, so later changes by the caller show through. No message goes to the superclass, so for
   * any code other than 1 the text comes only from MessageCreator.
   */
  public XBRLDataException(int code, String[] repStrs, Object[] supObjs) {
    this.code = code;
    this.repStrs = (repStrs != null) ? repStrs : new String[0];
    this.supObjs = (supObjs != null) ? supObjs : new Object[0];
  }

  public int getCode() {
    return code;
  }

  /**
   * Returns the stored array itself, so edits to it change what later callers see.
   */
  public Object[] getSupplementObjects() {
    return supObjs;
  }

  /**
   * For example, new XBRLDataException(ERROR_ELEMENT_NOT_REGISTERED, strs, null) has code 0x2001,
   * fails the test against 1, and so passes 0x2001 and strs to MessageCreator; the supplementary
   * objects play no part.
   */
  public String getMessage() {
    // user-defined errors carry their own message text
    if (this.code == 1) {
      return super.getMessage();
    }
    return MessageCreator.createMessage(this.code,
                                        this.repStrs);
  }

  /**
   * Returns only the message, without the class-name prefix that Throwable.toString would add.
   */
  public String toString() {
    return getMessage();
  }

}
