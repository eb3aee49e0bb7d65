package com.belnonex.xml.xbrl.te.tablelink.inscrt.processor;

/**
 * Exception class for Excel form generation.
 *
 */
public class ExcelFormException extends Exception
{
  /**
   * Create a new exception.
   */
  public ExcelFormException()
  {
  }
  
  /**
   * Create a new exception. The message is not stored.
   * @param message Message for the exception.
   */
  public ExcelFormException( String message )
  {
  }
}
