/*
 * Callback that receives an object, an EditableValueCell and a CreationObjectType.
 */
package com.belnonex.xml.xbrl.table.model.layout;

public interface FactCreationHandler {
	public void result(Object obj, EditableValueCell cell, CreationObjectType objType);
}
