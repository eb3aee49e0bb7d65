package com.belnonex.xml.xbrl.tool.diff.util;

import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * exceptionやSystem.out/errorのmessage表示用共通コンポーネント。
 * JTextAreaMessageにてのインプリメントが想定される。
 */
public interface MessageReporter extends XBRLErrorHandler, ErrorHandler {
    /**
     * メッセージ
     * @param msg String
     */
    public void message(String msg);
    
    /**
     * ERROR
     * @param ex Exception
     */
    public void error(DiffException ex);
    
    /**
     * FATAL_ERROR
     * @param ex Exception
     */
    public void fatalError(DiffException ex);
    
    /**
     * WARNING
     * @param ex Exception
     */
    public void warning(DiffException ex); 
    
    /**
     * ERROR
     * @param ex Exception
     */
    public void error(XBRLProcessorException ex);
    
    /**
     * FATAL_ERROR
     * @param ex Exception
     */
    public void fatalError(XBRLProcessorException ex);
    
    /**
     * WARNING
     * @param ex Exception
     */
    public void warning(XBRLProcessorException ex);    

    /**
     * DocumentLoader uses this to report I/O failures as plain messages instead of errors.
     */
    public void message(XBRLProcessorException exception);

    /**
     * These SAX methods are declared again without a throws clause. Implementations therefore
     * cannot throw SAXException, and one object can serve as the handler for both the processor
     * and the DOM parser.
     */
    public void warning(SAXParseException exception);

    public void error(SAXParseException exception);

    public void fatalError(SAXParseException exception);


}
