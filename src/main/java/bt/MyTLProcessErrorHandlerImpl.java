/*
 * Prints problems raised during table linkbase processing to standard output, tagged by severity.
 * Warnings get a "[WARNING] " prefix, while error and fatalError share the same "[ERROR] " prefix,
 * so the two look the same in the output; informational messages are discarded. No method
 * rethrows, so each callback returns normally to its caller.
 */
package bt;

import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;

/**
 * TableLinkbaseのバリデーション時の例外に対するエラーハンドラ
 */
public class MyTLProcessErrorHandlerImpl implements
		TableLinkbaseProcessErrorHandler {	
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler#warning(com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException)
	 */
	public void warning(TableLinkbaseProcessException e) {
		// Only the exception's message text is printed, with no stack trace.
		System.out.println("[WARNING] " + e.getMessage());
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler#message(java.lang.String)
	 */
	public void message(String msg) {
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler#fatalError(com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException)
	 */
	public void fatalError(TableLinkbaseProcessException e) {
		// Fatal errors are printed exactly like ordinary errors, with nothing to tell them apart.
		System.out.println("[ERROR] " + e.getMessage());
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler#error(com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException)
	 */
	public void error(TableLinkbaseProcessException e) {
		System.out.println("[ERROR] " + e.getMessage());
	}
}
