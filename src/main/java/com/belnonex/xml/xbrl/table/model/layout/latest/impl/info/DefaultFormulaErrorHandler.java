/*
 * Adapts the formula link error callbacks onto TableExceptionUtils, so each warning or error is
 * recorded against the one LayoutModelInformation given at construction.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;

/** Forwards formula processor errors and warnings to the layout model information. */
public class DefaultFormulaErrorHandler implements FormulaLinkErrorHandler{
	private LayoutModelInformation information;

	public DefaultFormulaErrorHandler(LayoutModelInformation information){
		this.information = information;
	}

	public void warning(FormulaLinkException e) {
		TableExceptionUtils.createWarningFormulaProcessorProcess(e, this.information);
	}

	/**
	 * Fatal errors take the same path as error, so the two are recorded alike.
	 */
	public void fatalError(FormulaLinkException e){
		TableExceptionUtils.createErrorFormulaProcessorProcess(e, this.information);
	}

	public void error(FormulaLinkException e){
		TableExceptionUtils.createErrorFormulaProcessorProcess(e, this.information);
	}

	/**
	 * Plain messages are dropped; nothing reaches the layout model information.
	 */
	public void message(String message){

	}
}
