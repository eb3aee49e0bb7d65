/*
 * Exception for failures while a formula link is loaded. The constructors forward an info code,
 * message arguments and optional supplement objects and cause to FormulaLinkException, and
 * getExceptionType reports EXCEPTION_TYPE_LOAD.
 */
package com.belnonex.xml.xbrl.formula;

public class FormulaLinkLoadException extends FormulaLinkException
{
  public FormulaLinkLoadException(int info, Object[] msgArgs)
  {
    super(info, msgArgs);
  }
  
  public FormulaLinkLoadException(int info, Object[] msgArgs, Object[] supplementObjects)
  {
    super(info, msgArgs, supplementObjects);
  }
  
  public FormulaLinkLoadException(int info, Object[] msgArgs, Object[] supplementObjects, Throwable cause)
  {
    super(info, msgArgs, supplementObjects, cause);
  }
  
  /**
   * Converts an evaluate exception by copying its info code, arguments, supplements and cause, so
   * only the reported exception type differs.
   */
  public FormulaLinkLoadException(FormulaLinkEvaluateException exception)
  {
    super(exception.getInfo(), exception.getMsgArgs(), exception.getSupplementObjects(), exception.getCause());
  }
  
  public short getExceptionType()
  {
    return FormulaLinkException.EXCEPTION_TYPE_LOAD;
  }
}
