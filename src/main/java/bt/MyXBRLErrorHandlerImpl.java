/*
 * Prints XBRL validation problems to standard output with a severity prefix. Warnings read
 * "[WARNING] ", while error and fatalError share "[ERROR] ". The message callback ignores its
 * exception. Every method declares XBRLProcessorException, but none throws, so each problem is
 * reported and control goes back to the caller.
 */
package bt;

import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * XBRLのバリデーション時の例外に対するエラーハンドラ
 */
public class MyXBRLErrorHandlerImpl implements XBRLErrorHandler {
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#warning(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
	 */
	public void warning(XBRLProcessorException e) throws XBRLProcessorException {
		System.out.println("[WARNING] " + e.getMessage());
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#message(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
	 */
	public void message(XBRLProcessorException e) throws XBRLProcessorException {
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#fatalError(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
	 */
	public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
		// Printed the same way as error, so fatal and non-fatal problems share one prefix.
		System.out.println("[ERROR] " + e.getMessage());
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#error(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
	 */
	public void error(XBRLProcessorException e) throws XBRLProcessorException {
		System.out.println("[ERROR] " + e.getMessage());
	}
}
