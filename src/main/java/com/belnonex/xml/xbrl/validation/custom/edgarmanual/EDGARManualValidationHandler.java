package com.belnonex.xml.xbrl.validation.custom.edgarmanual;

/**
 * Receives the findings of an EDGAR manual validator, by severity (1 error, 2 warning, else
 * message).
 */
public interface EDGARManualValidationHandler {

	public void error(EDGARManualValidationException e);

	public void warning(EDGARManualValidationException e);

	public void message(EDGARManualValidationException e);
}
