/*
 * Tags which of three kinds of object FactCreationHandler.result receives.
 */
package com.belnonex.xml.xbrl.table.model.layout;

public enum CreationObjectType {
	CONTEXT,
	UNIT,
	FACT;
}
