/*
 * Reports formula link problems by writing them to standard error: errors, fatal errors and
 * warnings each print the exception's stack trace, and plain messages print as one line. The
 * handler itself neither throws nor records anything. Whether processing goes on after a fatal
 * error is therefore left to the code that calls it.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.utils;

import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;

public class DefaultFormulaErrorHandler implements FormulaLinkErrorHandler {

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler#error(com.belnonex.xml.xbrl.formula.FormulaLinkException)
	 */
	@Override
	public void error(FormulaLinkException e) {
		e.printStackTrace();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler#fatalError(com.belnonex.xml.xbrl.formula.FormulaLinkException)
	 */
	@Override
	public void fatalError(FormulaLinkException e) {
		// Handled exactly like error and warning, so the output does not show the severity.
		e.printStackTrace();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler#message(java.lang.String)
	 */
	@Override
	public void message(String msg) {
		System.err.println(msg);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler#warning(com.belnonex.xml.xbrl.formula.FormulaLinkException)
	 */
	@Override
	public void warning(FormulaLinkException e) {
		e.printStackTrace();
	}

}
