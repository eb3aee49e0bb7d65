/*
 * Error handler for both the XBRL processor and the dimension processor whose eight callbacks all
 * have empty bodies, so every fatal error, error, warning and message is dropped and nothing is
 * rethrown or recorded.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * 何も報告しないエラーハンドラ。
 */
public class EmptyErrorHandler implements XBRLErrorHandler, XBRLDimensionErrorHandler {

  public void fatalError(XBRLProcessorException pex) {
  }

  public void error(XBRLProcessorException pex) {
  }

  public void warning(XBRLProcessorException pex) {
  }

  public void message(XBRLProcessorException pex) {
  }

  public void fatalError(XBRLDimensionException exception) {
  }

  public void error(XBRLDimensionException exception) {
  }

  public void warning(XBRLDimensionException exception) {
  }

  /**
   * The dimension message callback takes a plain String rather than an exception.
   */
  public void message(String message) {
  }
}
