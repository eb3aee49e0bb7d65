/*
 * Prints dimension validation problems from an XBRL instance to standard output. Warnings are
 * prefixed "[WARNING] ", while error and fatalError both use "[ERROR] " and look the same in the
 * output. Informational messages are dropped, and every callback returns normally without
 * rethrowing.
 */
package bt;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;

/**
 * XBRLインスタンスのバリデーション時の例外に対するエラーハンドラ
 */
public class MyXBRLDimensionErrorHandlerImpl implements XBRLDimensionErrorHandler {

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler#warning(com.belnonex.xml.xbrl.dimension.XBRLDimensionException)
	 */
	public void warning(XBRLDimensionException e) {
		// Only getMessage is printed, so any detail the exception holds elsewhere is not shown.
		System.out.println("[WARNING] " + e.getMessage());
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler#message(java.lang.String)
	 */
	public void message(String msg) {
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler#fatalError(com.belnonex.xml.xbrl.dimension.XBRLDimensionException)
	 */
	public void fatalError(XBRLDimensionException e) {
		System.out.println("[ERROR] " + e.getMessage());
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler#error(com.belnonex.xml.xbrl.dimension.XBRLDimensionException)
	 */
	public void error(XBRLDimensionException e) {
		System.out.println("[ERROR] " + e.getMessage());
	}
}
