/*
 * Reuses every V39 default unchanged; its constructor only calls super().
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

public class EDGARManualValidationOptionV40  extends EDGARManualValidationOptionV39
{

    public EDGARManualValidationOptionV40( ){
		super();
	}
}
