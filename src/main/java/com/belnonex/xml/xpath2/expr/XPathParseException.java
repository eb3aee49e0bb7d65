/*
 * Signals an error found while parsing an XPath expression, carrying a numeric code, a zero-based
 * position, an optional wrapped Java exception and an error QName. The constructor builds the
 * message through a static MessageResolver, nesting the code's own message inside message 0
 * together with the one-based position. It picks the QName from a static table indexed by the
 * code. Package code may later attach a cause with setException or replace the QName with
 * setQNameValue.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.common.MessageResolver;
import com.belnonex.xml.common.NestedException;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.XPathErrors;

/**
* 当分析阶段解析输入XPath表达式时，<code>XPathParseException</code> 是可能产生的异常。
*/
public class XPathParseException extends Exception implements NestedException {

  private static final long serialVersionUID = 4036328121535759600L;

  /**
  * 错误代码和错误位置。
  */
  private final int m_code;
  /**
   * Kept zero-based; getPosition returns it unchanged, while the message text adds one.
   */
  private final int m_pos;
  /**
   * Not final, since setException may attach the cause after construction; it is null until then.
   */
  private Exception m_exception;
  /**
   * Starts as the table entry for the code and may be replaced through setQNameValue.
   */
  private AtomicQNameValue m_qname;

  /**
   * The code must lie in 0 to 40, the table's index range, or the QName lookup throws
   * ArrayIndexOutOfBoundsException; codes 0, 18, 25 and 29 yield a null QName.
   */
  XPathParseException(final int errorCode, final String[] argv, final int position) {
    // The code's message is resolved first and passed with the position as arguments to message 0;
    // for a position of 4 the second argument is "5".
    super(messageResolver.getMessage(0, new String[] { messageResolver.getMessage(errorCode, argv), String.valueOf(position + 1)} ));
    m_code = errorCode;
    m_pos = position;
    // 按错误代码查找QName。
    m_qname = qnameValues[errorCode];
  }

  /**
  * 为异常返回错误代码
  */
  public int getCode() { return m_code; }

  /**
  * 为异常报告错误位置
  */
  int getPosition() { return m_pos; }

  /**
  * getException()
  * @return 源Java异常，如果存在的话
  */
  public Exception getException() { return m_exception; }

  /**
   * Package-private; getException returns null if this was never called.
   */
  void setException(final Exception exception) { m_exception = exception; }

  public AtomicQNameValue getQNameValue() { return m_qname; }

  /**
   * This is the only way to give a non-null QName to codes whose table entry is null, such as
   * XPATH_EXCEPTION.
   */
  void setQNameValue(final AtomicQNameValue qname) { m_qname = qname; }

  // /////////////////////////////////////////////////////////////////////////
  // 定义常量的异常。

  public static final int ILLEGAL_CHARACTER = 1;
  /**
   * Codes double as indexes into qnameValues, so each new constant needs a table entry and, if it
   * is above 40, a larger array.
   */
  public static final int MISSING_QUOTE = 2;
  public static final int UNRECOGNIZED_OPERATOR_NAME = 3;
  public static final int UNEXPECTED_END_OF_EXPRESSION = 4;
  public static final int UNEXPECTED_TOKEN_IN_IF_EXPR = 5;
  public static final int UNEXPECTED_TOKEN_IN_QUANTIFIED_EXPR = 6;
  public static final int UNEXPECTED_TOKEN_IN_FOR_EXPR = 7;
  public static final int UNRECOGNIZED_AXIS = 8;
  public static final int NODE_TEST_EXPECTED = 9;
  public static final int RPAR_EXPECTED = 10;
  public static final int RSQB_EXPECTED = 11;
  public static final int INVALID_NUMBER_AS_DOUBLE = 12;
  public static final int INVALID_NUMBER_AS_INTEGER = 13;
  public static final int INVALID_NUMBER_AS_DECIMAL = 14;
  public static final int UNEXPECTED_TOKEN = 15;
  public static final int ELEMENT_QNAME_EXPANSION_ERROR = 16;
  public static final int UNDEFINED_PREFIX = 17;
  /**
   * Value 18 is not used by any constant, so qnameValues[18] stays null by default.
   */
  public static final int UNEXPECTED_TOKEN_IN_CASTABLE_EXPR = 19;
  public static final int UNEXPECTED_TOKEN_IN_SCHEMA_ELEMENT = 20;
  public static final int UNEXPECTED_TOKEN_IN_SCHEMA_ATTRIBUTE = 21;
  public static final int UNEXPECTED_TOKEN_IN_INSTANCE_OF_EXPR = 22;
  public static final int UNEXPECTED_TOKEN_IN_ELEMENT_TEST = 23;
  public static final int UNEXPECTED_TOKEN_IN_ATTRIBUTE_TEST = 24;
  /**
   * Value 25 is likewise skipped and its table slot left null.
   */
  public static final int UNEXPECTED_TOKEN_IN_DOCUMENT_NODE_TEST = 26;
  public static final int QNAME_NOT_ATOMIC_SIMPLE_TYPE = 27;
  public static final int UNEXPECTED_TOKEN_IN_TREAT_AS_EXPR = 28;
  public static final int XPATH_EXCEPTION = 29;
  public static final int FUNCTION_QNAME_EXPANSION_ERROR = 30;
  public static final int ATTRIBUTE_QNAME_EXPANSION_ERROR = 31;
  public static final int LITERAL_QNAME_EXPANSION_ERROR = 32;
  public static final int TYPE_QNAME_EXPANSION_ERROR = 33;
  public static final int VARIABLE_QNAME_EXPANSION_ERROR = 34;
  public static final int ELEM_DECL_NOT_FOUND = 35;
  public static final int TYPE_DECL_NOT_FOUND = 36;
  public static final int ATTR_DECL_NOT_FOUND = 37;
  public static final int UNEXPECTED_TOKEN_IN_QNAME_CONSTRUCTION = 38;
  public static final int UNRECOGNIZED_ITEMTYPE_IN_SEQUENCETYPE = 39;
  public static final int TOO_MANY_DIGITS_IN_DECIMAL = 40;

  /**
  * 消息分解程序
  */
  private static final MessageResolver messageResolver = new MessageResolver(XPathParseException.class);

  /**
   * Maps each error code to its XPath error QName and is filled once in the static block below.
   */
  private static final AtomicQNameValue[] qnameValues;
  static {
    // Length 41 gives one slot for every value from 0 to 40, the highest code being
    // TOO_MANY_DIGITS_IN_DECIMAL.
    qnameValues = new AtomicQNameValue[41];
    // Slot 0 belongs to no constant and is set to null explicitly.
    qnameValues[0] = null;
    qnameValues[ILLEGAL_CHARACTER] = XPathErrors.QNAME_XPST0003;
    qnameValues[MISSING_QUOTE] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNRECOGNIZED_OPERATOR_NAME] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNEXPECTED_END_OF_EXPRESSION] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNEXPECTED_TOKEN_IN_IF_EXPR] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNEXPECTED_TOKEN_IN_QUANTIFIED_EXPR] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNEXPECTED_TOKEN_IN_FOR_EXPR] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNRECOGNIZED_AXIS] = XPathErrors.QNAME_XPST0003;
    qnameValues[NODE_TEST_EXPECTED] = XPathErrors.QNAME_XPST0003;
    qnameValues[RPAR_EXPECTED] = XPathErrors.QNAME_XPST0003;
    qnameValues[RSQB_EXPECTED] = XPathErrors.QNAME_XPST0003;
    qnameValues[INVALID_NUMBER_AS_DOUBLE] = XPathErrors.QNAME_XPST0003;
    qnameValues[INVALID_NUMBER_AS_INTEGER] = XPathErrors.QNAME_XPST0003;
    qnameValues[INVALID_NUMBER_AS_DECIMAL] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNEXPECTED_TOKEN] = XPathErrors.QNAME_XPST0003;
    // The QName-expansion and prefix codes share XPST0081, while most syntax codes map to
    // XPST0003.
    qnameValues[ELEMENT_QNAME_EXPANSION_ERROR] = XPathErrors.QNAME_XPST0081;
    qnameValues[UNDEFINED_PREFIX] = XPathErrors.QNAME_XPST0081;
    qnameValues[UNEXPECTED_TOKEN_IN_CASTABLE_EXPR] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNEXPECTED_TOKEN_IN_SCHEMA_ELEMENT] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNEXPECTED_TOKEN_IN_SCHEMA_ATTRIBUTE] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNEXPECTED_TOKEN_IN_INSTANCE_OF_EXPR] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNEXPECTED_TOKEN_IN_ELEMENT_TEST] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNEXPECTED_TOKEN_IN_ATTRIBUTE_TEST] = XPathErrors.QNAME_XPST0003;
    qnameValues[UNEXPECTED_TOKEN_IN_DOCUMENT_NODE_TEST] = XPathErrors.QNAME_XPST0003;
    qnameValues[QNAME_NOT_ATOMIC_SIMPLE_TYPE] = XPathErrors.QNAME_XPST0051;
    qnameValues[UNEXPECTED_TOKEN_IN_TREAT_AS_EXPR] = XPathErrors.QNAME_XPST0003;
    qnameValues[XPATH_EXCEPTION] = null;
    qnameValues[FUNCTION_QNAME_EXPANSION_ERROR] = XPathErrors.QNAME_XPST0081;
    qnameValues[ATTRIBUTE_QNAME_EXPANSION_ERROR] = XPathErrors.QNAME_XPST0081;
    qnameValues[LITERAL_QNAME_EXPANSION_ERROR] = XPathErrors.QNAME_XPST0081;
    qnameValues[TYPE_QNAME_EXPANSION_ERROR] = XPathErrors.QNAME_XPST0081;
    qnameValues[VARIABLE_QNAME_EXPANSION_ERROR] = XPathErrors.QNAME_XPST0081;
    qnameValues[ELEM_DECL_NOT_FOUND] = XPathErrors.QNAME_XPST0008;
    qnameValues[TYPE_DECL_NOT_FOUND] = XPathErrors.QNAME_XPST0008;
    qnameValues[ATTR_DECL_NOT_FOUND] = XPathErrors.QNAME_XPST0008;
    // This is the only code mapped to XPTY0004, just as TOO_MANY_DIGITS_IN_DECIMAL is the only one
    // mapped to FOCA0006.
    qnameValues[UNEXPECTED_TOKEN_IN_QNAME_CONSTRUCTION] = XPathErrors.QNAME_XPTY0004;
    qnameValues[UNRECOGNIZED_ITEMTYPE_IN_SEQUENCETYPE] = XPathErrors.QNAME_XPST0003;
    qnameValues[TOO_MANY_DIGITS_IN_DECIMAL] = XPathErrors.QNAME_FOCA0006;
  }
}
