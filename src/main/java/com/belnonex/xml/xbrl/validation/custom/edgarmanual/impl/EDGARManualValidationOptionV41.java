/*
 * Behaves exactly like V40, which it extends; it only calls super().
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

public class EDGARManualValidationOptionV41  extends EDGARManualValidationOptionV40
{

    public EDGARManualValidationOptionV41( ){
		super();
	}
}
