/*
 * Receives formula-link callbacks and forwards each reported exception to TableExceptionUtils,
 * together with the layout information given at construction. Errors and fatal errors go through
 * the same error path, warnings go through the warning path, and plain messages are dropped.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;

public class DefaultFormulaErrorHandler implements FormulaLinkErrorHandler {

	private LayoutModelInformation layoutInfo;
	
	public DefaultFormulaErrorHandler(LayoutModelInformation layoutInfo) {
		super();
		this.layoutInfo = layoutInfo;
	}

  public void error(FormulaLinkException exception) {
		TableExceptionUtils.createErrorFormulaProcessorProcess(exception, layoutInfo);
  }

  /**
   * A fatal error is treated exactly like error, with no handling of its own.
   */
  public void fatalError(FormulaLinkException exception) {
  	TableExceptionUtils.createErrorFormulaProcessorProcess(exception, layoutInfo);
  }

  public void message(String msg) {

  }

  public void warning(FormulaLinkException exception) {
  	TableExceptionUtils.createWarningFormulaProcessorProcess(exception, layoutInfo);
  }
}
