package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.io.Serializable;

/**
 * 単位IDのフィルター (unitRef)
 */
public class UnitIdFilter implements ValueFilter, Serializable {

	public static final String NAME = "unitId";

	private String unitId;

	/**
	 * Constructor.
	 * @param unitId 単位ID
	 */
	public UnitIdFilter(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitId() {
		return unitId;
	}

	/**
	 * A numeric fact is accepted when its unit has this id; a non-numeric fact, having no unit,
	 * is rejected. Values other than facts are accepted.
	 */
	public boolean accept(DocumentContext documentContext, Object value, FilterCondition condition) {
		if (value instanceof NumericItem) {
			Unit unit = ((NumericItem)value).getUnit();
			return unit != null && unitId.equals(unit.getId());
		}
		if (value instanceof Item) {
			return false;
		}
		return true;
	}

	public String getName() {
		return NAME;
	}

	public boolean isConditionEffective() {
		return false;
	}
}
