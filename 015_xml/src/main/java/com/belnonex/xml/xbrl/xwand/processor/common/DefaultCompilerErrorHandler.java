/*
 * Receives schema compiler warnings and errors, drops the errors whose codes appear in the ignore
 * tables, and forwards the rest to the XBRL error handler as processor exceptions. Warnings are
 * always forwarded; errors are filtered first by the compiler's own code and then, for wrapped
 * parse exceptions, by the parser's code.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.FjParseException;
import com.belnonex.xml.xsc.SchemaCompilerErrorHandler;
import com.belnonex.xml.xsc.SchemaCompilerException;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Internal error handler for Schema Compiler.
 */
public final class DefaultCompilerErrorHandler implements SchemaCompilerErrorHandler {

  /**
   * Compiler error codes that error() discards without reporting; warnings are not filtered
   * against this table.
   */
  public static final int[] IGNORE_XSC_ERROR_CODES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 15, 21};
  /**
   * Parser codes matched against an FjParseException found inside a SAXParseException that the
   * compiler exception wraps.
   */
  public static final int[] IGNORE_XML_ERROR_CODES = {
    5928, 6118, 6110, 6116, 6123, 4503, 6035, 6163, 6187, 6041,
    6059, 5978, 5979, 5980, 6174, 6176, 6177, 6108, 6159, 6081,
    6077, 6079, 6076, 6078, 6004, 5960, 6154, 6072, 6071, 6057,
    5996, 6058, 6060, 6080, 5930, 6160, 6083, 5906, 5905, 6088,
    6086, 5931, 5933, 6174, 6008
  };

  private XBRLErrorHandler errorHandler;

  public DefaultCompilerErrorHandler(XBRLErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
  }

  public void warning(SchemaCompilerException e)
    throws SchemaCompilerException {
    report(e, (short) 2);
  }

  public void error(SchemaCompilerException e)
    throws SchemaCompilerException {
    // ignore selected schema compiler errors
    for (int i = 0; i < IGNORE_XSC_ERROR_CODES.length; i++) {
      final int code = IGNORE_XSC_ERROR_CODES[i];
      if (e.getCode() == code)
        return;
    }
    // ignore some parse errors
    if ((e.getException() instanceof SAXParseException)) {
      SAXParseException pe = (SAXParseException)e.getException();
      if (((Object) pe.getException() instanceof FjParseException)) {
        FjParseException fe = (FjParseException) (Object) pe.getException();
        for (int i = 0; i < IGNORE_XML_ERROR_CODES.length; i++) {
          final int code = IGNORE_XML_ERROR_CODES[i];
          if (fe.getCode() == code)
            return;
        }
      }
    }
    report(e, (short) 3);
  }

  public void fatalError(SchemaCompilerException e) throws SchemaCompilerException {
  }

  /**
   * Without a locator the exception carries null identifiers and line and column -1. Severity 2
   * goes to warning and 3 goes to error; any other value reaches neither.
   */
  private void report(SchemaCompilerException e, short severity) throws SchemaCompilerException {
    String publicId = null;
    String systemId = null;
    int lineNumber = -1;
    int columnNumber = -1;
    Locator locator = e.getLocator();
    if (locator != null) {
      publicId = locator.getPublicId();
      systemId = locator.getSystemId();
      lineNumber = locator.getLineNumber();
      columnNumber = locator.getColumnNumber();
    }
    XBRLProcessorException processorEx = new XBRLProcessorException(
      12595,
      new String[] {e.getMessage()},
      new Object[] {e},
      publicId,
      systemId,
      lineNumber,
      columnNumber);
    try {
      if (severity == 2) {
        errorHandler.warning(processorEx);
      } else if (severity == 3) {
        errorHandler.error(processorEx);
      }
    } catch (XBRLProcessorException ep) {
      // the handler rejected the problem: rethrow the original exception
      throw e;
    }
  }
}
