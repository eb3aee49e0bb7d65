/*
 * Picks the editing handler for a static field from its fact's element declaration. A non-abstract
 * numeric element gets a NumericFactFieldHandler, any other non-abstract element gets a
 * FactFieldHandler, and everything else gets null.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;

import java.util.HashMap;
import java.util.Map;

public class DefaultStaticFieldHandlerFactory
	implements StaticFieldHandlerFactory
{	
	private Map map = new HashMap();
	
	public StaticFieldHandler getStaticFieldHandler(StaticField field)
	{
		if (field instanceof FactField) {
			FactField factField = (FactField)field;
			// An abstract declaration yields null, the same result as a field that is not a
			// FactField.
			if (factField.getFactInfo().getElementDecl().isAbstract()) {
				return null;
			} else if (factField.getFactInfo().getElementDecl().isNumericItemDecl()) {
				return new NumericFactFieldHandler();
			} else {
				return new FactFieldHandler();
			}
		}
		return null;
	}

}
