/*
 * Holds an error raised while an expression is evaluated, carrying a numeric code, a message text,
 * an error QName, the evaluation context and an optional cause. The code-based constructors look
 * up the QName in a static table indexed by the code and resolve the message from the same code
 * and arguments, both once at construction. The other constructor takes the QName and message
 * directly. Package code may later overwrite the message or QName, and report passes the instance
 * to the context's error handler, which may throw it.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.common.MessageResolver;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
* <code>XPathExprException</code>是处理错误动态上下文时抛出的异常类。
* @see ExprErrorHandler
*
*/
public class XPathExprException extends XPathException {

  /**
   * Declared explicitly so the serialized form does not depend on the default identifier Java
   * would otherwise compute from the class's members.
   */
  private static final long serialVersionUID = -5992135369747854995L;

  /**
  * 构造一个<code>XPathExprException</code>.
  */
  protected XPathExprException(final int errorCode, final String[] args, final ItemIterator context, final Exception cause) {
    // errorCode must lie in 0..49, or the table lookup throws ArrayIndexOutOfBoundsException
    // before the message is built. For ERROR_FUNCTION_CALL, CAST_ERROR and OVERFLOW_UNDERFLOW the
    // looked-up QName is null.
    this(errorCode, args, qnameValues[errorCode], context, cause);
  }

  /**
  * 使用指定的错误代码和QName构造。
  */
  XPathExprException(final int errorCode, final String[] args, final AtomicQNameValue qname, final ItemIterator context, final Exception cause) {
    // The message text is resolved from errorCode and args once, here; setMessage can replace it
    // afterwards.
    super(errorCode, messageResolver.getMessage(errorCode, args), qname, context, cause);
  }

  /**
  * 使用指定的QName和消息构造。
  */
  protected XPathExprException(final AtomicQNameValue qname, final String message, final ItemIterator context) {
    // Code 0 is passed with a caller-supplied message and QName, so the code alone cannot tell
    // this case apart from ERROR_FUNCTION_CALL, which also has the value 0.
    super(0, message, qname, context, (Exception)null);
  }

  /**
  * 允许设置消息。
  * @param message 错误消息。
  */
  void setMessage(final String message) { m_message = message; }

  /**
  * 允许设置QName。
  * @param qname 错误QName。
  */
  void setQNameValue(final AtomicQNameValue qname) { m_qname = qname; }

  /**
  * 允许报告错误。
  * @param ctxt 描述context的对象
  */
  public void report(final ExprContext ctxt) throws XPathException {
    // With no context or no handler this returns quietly and nothing is thrown; any XPathException
    // comes only from the handler.
    if (ctxt != null) {
      // The handler is read from the context when report is called, not when the exception is
      // built, so the handler present at that moment is the one that receives it.
      ExprErrorHandler errorHandler = ctxt.getErrorHandler();
      if (errorHandler != null) {
        // The handler receives this same instance, so if the handler throws it, the caller sees
        // the same object.
        errorHandler.error(this);
      }
    }
  }

  // /////////////////////////////////////////////////////////////////////////
  // 错误代码的常量。

  /**
  * 提升由于一个或多个参数类型无效而由函数调用所引起的错误。
  */
  public static final int ERROR_FUNCTION_CALL = 0;

  /**
  * 当<code>item()</code>被指定为路径的第一个步骤并且上下文项是原子时返回。
  */
  public static final int ITEM_NOT_A_NODE = 1;

  /**
  * 当函数不存在或不能应用到给定参数时返回。
  */
  public static final int FUNCTION_NOT_FOUND = 2;

  /**
  * 当变量在给定的上下文中没有定义时返回。
  */
  public static final int VARIABLE_NOT_DEFINED = 3;

  /**
  * 当一个项的动态类型不匹配SequenceType中给定的项类型时返回
  * （但对于原子类型不匹配的情况，用错误代码
  * {@link #ATOMIC_TYPE_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE}报告）。
  */
  public static final int SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 4;

  /**
  * 调用一个具有少于该函数要求的参数的函数时返回
  * （注意错误代码{@link #FUNCTION_NOT_FOUND}用于具有与函数
  * 规范相同参数的函数不存在时）。
  */
  public static final int FUNCTION_CALL_WITH_TOO_FEW_ARGUMENTS = 5;

  /**
  * 调用一个具有多于函数需要的参数的函数时返回
  * （注意错误代码{@link #FUNCTION_NOT_FOUND}用于具有与函数
  * 规范相同参数的函数不存在时）。
  */
  public static final int FUNCTION_CALL_WITH_TOO_MANY_ARGUMENTS = 6;

  /**
  * 当序列中的项的数目多于SequenceType中指定的序列类型时返回
  * （项过少的情况用错误代码
  * {@link #TOO_FEW_ITEMS_IN_ITEM_SEQUENCE}报告）。
  */
  public static final int TOO_MANY_ITEMS_IN_ITEM_SEQUENCE = 7;

  /**
  * 当序列中的项的数目少于SequenceType中指定的序列类型时返回
  * （项过多的情况用错误代码
  * {@link #TOO_MANY_ITEMS_IN_ITEM_SEQUENCE}报告）。
  */
  public static final int TOO_FEW_ITEMS_IN_ITEM_SEQUENCE = 8;

  /**
  * 当一个项由于转换规则无效而无法转换时返回。
  */
  public static final int CAST_ERROR = 9;

  /**
  * 当序列的元素不是正确的原子类型时返回（当SequenceType指定原子类型）。
  */
  public static final int ATOMIC_TYPE_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 10;

  /**
   * Each code is an index into qnameValues, so a new code must stay below that array's length.
   */
  public static final int ATTRIBUTE_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 11;
  /**
   * Codes 11 through 22 each name one kind of expected item type, and the static table gives every
   * one of them the same XPTY0004 QName, so only the code and the resolved message tell them
   * apart.
   */
  public static final int COMMENT_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 12;
  public static final int DOCUMENT_NODE_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 13;
  public static final int ELEMENT_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 14;
  public static final int NODE_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 15;
  public static final int NUMERIC_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 16;
  public static final int PI_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 17;
  public static final int SCHEMA_ATTRIBUTE_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 18;
  public static final int SCHEMA_ELEMENT_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 19;
  public static final int TEXT_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 20;
  public static final int QUANTITY_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 21;
  public static final int SCALAR_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE = 22;

  /**
   * From here on, several codes share a QName, such as INVALID_BASE_URI and INVALID_RELATIVE_URI,
   * which both map to FORG0002, so code that branches on the QName cannot separate them and must
   * use the code instead.
   */
  public static final int INVALID_COMBINATION_OF_OPERANDS = 23;
  public static final int INVALID_ARGUMENT_TYPE = 24;
  public static final int INVALID_UNARY_OPERAND = 25;
  public static final int INVALID_REGEXP = 26;
  public static final int REGEXP_MATCHES_ZERO_LENGTH_STRING = 27;
  public static final int INVALID_REPLACEMENT_STRING = 28;
  public static final int TYPED_VALUE_OF_ELEMENT_ONLY_CONTEXT_ELEM = 29;
  public static final int INVALID_REGEXP_FLAGS = 30;
  public static final int CONTEXT_ITEM_UNDEFINED = 31;
  public static final int UNSUPPORTED_COLLATION = 32;
  public static final int NODE_WITH_NO_TYPED_VALUE = 33;
  public static final int NaN_OPERAND = 34;
  public static final int OVERFLOW_UNDERFLOW = 35;
  public static final int INVALID_QNAME_LEXICAL_VALUE = 36;
  public static final int UNRESOLVABLE_QNAME = 37;
  public static final int INVALID_TIMEZONE_VALUE = 38;
  public static final int BASE_URI_UNDEFINED_IN_CONTEXT = 39;
  public static final int INVALID_BASE_URI = 40;
  public static final int INVALID_RELATIVE_URI = 41;
  public static final int TIMEZONE_CONFLICT = 42;
  public static final int ZERO_OR_ONE_ERROR = 43;
  public static final int ONE_OR_MORE_ERROR = 44;
  public static final int EXACTLY_ONE_ERROR = 45;
  public static final int DOC_FUNCTION_INVALID_ARGUMENT = 46;
  public static final int COLLECTION_FUNCTION_INVALID_ARGUMENT = 47;
  public static final int COLLECTION_FUNCTION_NO_DEFAULT_COLLECTION = 48;
  public static final int DIVISION_BY_ZERO = 49;

  /**
  * 消息分解器。
  */
  private static final MessageResolver messageResolver = new MessageResolver(XPathExprException.class);

  /**
   * Shared by all instances and filled once in the static initializer before any constructor can
   * run; every index from 0 to 49 is assigned below, so exceptions with the same code start out
   * holding the same QName object.
   */
  private static final AtomicQNameValue[] qnameValues;
  static {
    // Length 50 is the highest code, DIVISION_BY_ZERO at 49, plus one.
    qnameValues = new AtomicQNameValue[50];
    // A null entry means the exception carries no QName unless one is set later with
    // setQNameValue.
    qnameValues[ERROR_FUNCTION_CALL] = null;
    qnameValues[ITEM_NOT_A_NODE] = XPathErrors.QNAME_XPTY0020;
    // FUNCTION_NOT_FOUND and both wrong-argument-count codes below share XPST0017, so a wrong
    // arity looks the same as an unknown function by QName alone.
    qnameValues[FUNCTION_NOT_FOUND] = XPathErrors.QNAME_XPST0017;
    qnameValues[VARIABLE_NOT_DEFINED] = XPathErrors.QNAME_XPST0008;
    // The type-mismatch codes, the cardinality codes 7 and 8, and the operand codes 23 and 25 all
    // fall back on this one QName, XPTY0004.
    qnameValues[SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[FUNCTION_CALL_WITH_TOO_FEW_ARGUMENTS] = XPathErrors.QNAME_XPST0017;
    qnameValues[FUNCTION_CALL_WITH_TOO_MANY_ARGUMENTS] = XPathErrors.QNAME_XPST0017;
    // Too many and too few items get the same QName as an item-type mismatch, so the
    // sequence-count cases are separated only by code.
    qnameValues[TOO_MANY_ITEMS_IN_ITEM_SEQUENCE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[TOO_FEW_ITEMS_IN_ITEM_SEQUENCE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[CAST_ERROR] = null;
    qnameValues[ATOMIC_TYPE_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[ATTRIBUTE_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[COMMENT_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[DOCUMENT_NODE_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[ELEMENT_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[NODE_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[NUMERIC_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[PI_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[SCHEMA_ATTRIBUTE_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[SCHEMA_ELEMENT_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[TEXT_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[QUANTITY_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[SCALAR_SEQUENCE_TYPE_MISMATCH_ITEM_TYPE] = XPathErrors.QNAME_XPTY0004;
    qnameValues[INVALID_COMBINATION_OF_OPERANDS] = XPathErrors.QNAME_XPTY0004;
    // Unlike its neighbours at 23 and 25, which use XPTY0004, an invalid argument type maps to
    // FORG0006.
    qnameValues[INVALID_ARGUMENT_TYPE] = XPathErrors.QNAME_FORG0006;
    qnameValues[INVALID_UNARY_OPERAND] = XPathErrors.QNAME_XPTY0004;
    // The regular-expression codes spread over FORX0001 to FORX0004: the pattern takes FORX0002
    // here, while the flags code at 30 takes FORX0001.
    qnameValues[INVALID_REGEXP] = XPathErrors.QNAME_FORX0002;
    qnameValues[REGEXP_MATCHES_ZERO_LENGTH_STRING] = XPathErrors.QNAME_FORX0003;
    qnameValues[INVALID_REPLACEMENT_STRING] = XPathErrors.QNAME_FORX0004;
    // This code and NODE_WITH_NO_TYPED_VALUE both map to FOTY0012, so the two typed-value failures
    // share a QName.
    qnameValues[TYPED_VALUE_OF_ELEMENT_ONLY_CONTEXT_ELEM] = XPathErrors.QNAME_FOTY0012;
    qnameValues[INVALID_REGEXP_FLAGS] = XPathErrors.QNAME_FORX0001;
    // CONTEXT_ITEM_UNDEFINED is the only entry in this table that takes a dynamic XPDY QName; the
    // others use XPST, XPTY or function-library QNames, or null.
    qnameValues[CONTEXT_ITEM_UNDEFINED] = XPathErrors.QNAME_XPDY0002;
    qnameValues[UNSUPPORTED_COLLATION] = XPathErrors.QNAME_FOCH0002;
    qnameValues[NODE_WITH_NO_TYPED_VALUE] = XPathErrors.QNAME_FOTY0012;
    qnameValues[NaN_OPERAND] = XPathErrors.QNAME_FOCA0005;
    qnameValues[OVERFLOW_UNDERFLOW] = null;
    // The lexical-form failure and the unresolvable-prefix failure get different QNames, FOCA0002
    // and FONS0004, so a caller can tell a malformed name from one whose prefix has no binding.
    qnameValues[INVALID_QNAME_LEXICAL_VALUE] = XPathErrors.QNAME_FOCA0002;
    qnameValues[UNRESOLVABLE_QNAME] = XPathErrors.QNAME_FONS0004;
    // A bad timezone value takes FODT0003, while a timezone conflict at code 42 takes FORG0008.
    qnameValues[INVALID_TIMEZONE_VALUE] = XPathErrors.QNAME_FODT0003;
    qnameValues[BASE_URI_UNDEFINED_IN_CONTEXT] = XPathErrors.QNAME_FONS0005;
    // Both URI codes here map to FORG0002, whereas an undefined base URI at code 39 maps to
    // FONS0005.
    qnameValues[INVALID_BASE_URI] = XPathErrors.QNAME_FORG0002;
    qnameValues[INVALID_RELATIVE_URI] = XPathErrors.QNAME_FORG0002;
    qnameValues[TIMEZONE_CONFLICT] = XPathErrors.QNAME_FORG0008;
    // Each of the three cardinality-checking codes gets its own QName, FORG0003, FORG0004 and
    // FORG0005 in order, unlike the sequence-type count codes, which share XPTY0004.
    qnameValues[ZERO_OR_ONE_ERROR] = XPathErrors.QNAME_FORG0003;
    qnameValues[ONE_OR_MORE_ERROR] = XPathErrors.QNAME_FORG0004;
    qnameValues[EXACTLY_ONE_ERROR] = XPathErrors.QNAME_FORG0005;
    // The doc and collection codes use the FODC group, with the missing default collection at
    // FODC0002 and the invalid collection argument at FODC0004.
    qnameValues[DOC_FUNCTION_INVALID_ARGUMENT] = XPathErrors.QNAME_FODC0005;
    qnameValues[COLLECTION_FUNCTION_INVALID_ARGUMENT] = XPathErrors.QNAME_FODC0004;
    qnameValues[COLLECTION_FUNCTION_NO_DEFAULT_COLLECTION] = XPathErrors.QNAME_FODC0002;
    // This fills the last slot, index 49. No code in this class writes to the table after this
    // point; setQNameValue changes only the QName held by one exception.
    qnameValues[DIVISION_BY_ZERO] = XPathErrors.QNAME_FOAR0001;
  }
}
