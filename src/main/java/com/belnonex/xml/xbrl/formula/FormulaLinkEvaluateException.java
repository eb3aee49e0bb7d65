/*
 * Exception for failures while a formula link is evaluated. Each constructor passes an info code,
 * message arguments and optional supplement objects and cause up to FormulaLinkException, and
 * getExceptionType reports EXCEPTION_TYPE_EVALUATE.
 */
package com.belnonex.xml.xbrl.formula;

public class FormulaLinkEvaluateException extends FormulaLinkException
{
  public FormulaLinkEvaluateException(int info, Object[] msgArgs)
  {
    super(info, msgArgs);
  }
  
  public FormulaLinkEvaluateException(int info, Object[] msgArgs, Object[] supplementObjects)
  {
    super(info, msgArgs, supplementObjects);
  }
  
  public FormulaLinkEvaluateException(int info, Object[] msgArgs, Object[] supplementObjects, Throwable cause)
  {
    super(info, msgArgs, supplementObjects, cause);
  }
  
  /**
   * Converts a load exception by copying its info code, arguments, supplements and cause, so the
   * only thing that changes is the type that getExceptionType reports.
   */
  public FormulaLinkEvaluateException(FormulaLinkLoadException exception)
  {
    super(exception.getInfo(), exception.getMsgArgs(), exception.getSupplementObjects(), exception.getCause());
  }
  
  public short getExceptionType()
  {
    return FormulaLinkException.EXCEPTION_TYPE_EVALUATE;
  }
}
