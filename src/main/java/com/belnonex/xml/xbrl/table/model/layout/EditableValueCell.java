/*
 * Value cell that can build a context, unit or fact. Each build method takes an AspectResolver and
 * a FactCreationHandler. FactCreationHandler.result is tagged with a CreationObjectType of the
 * same three kinds.
 */
package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public interface EditableValueCell extends ValueCell {
	public Context createContext(AspectResolver resolver, FactCreationHandler handler);
	public Unit createUnit(AspectResolver resolver, FactCreationHandler handler);
	public InstanceElement createFact(AspectResolver resolver, FactCreationHandler handler);

	/**
	 * getFact returns one UserElement; the next three methods return lists of facts, units and
	 * dimensional contexts.
	 */
	public UserElement getFact();
	public InstanceElementList getFacts();
	public UnitList getUnits();
	public DimensionalContextList getContexts();
}
