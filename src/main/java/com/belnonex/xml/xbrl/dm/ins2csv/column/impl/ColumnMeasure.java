/*
 * Writes the measures of a unit as text. The unit comes from the object's numeric item when there
 * is one and from the object otherwise. For a multiply unit, the measure local names are joined
 * with " * ". For a divide unit, the result is "(numerator) / (denominator)", each side joined the
 * same way.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * ユニットに定義されたmeasure要素の文字列表現を表すコンポーネントです。 <br>
 */
public final class ColumnMeasure extends AbstractColumn {

	public ColumnMeasure() {
	}

	public String getString(Object object) throws MappingProcessorException {
		NumericItem numericItem = DMUtils.getNumericItem(object);
		Unit unit = null;
		if (numericItem != null) {
			unit = numericItem.getUnit();
		} else {
			unit = DMUtils.getUnit(object);
		}

		// A null unit fails both instanceof tests and falls through to the final null.
		if (unit instanceof Multiply) {
			return checkString(numericItem, unit,
					getValue(numericItem, unit, ((Multiply) unit).getMeasures()));
		} else if (unit instanceof Divide) {
			Divide divide = (Divide) unit;
			String n = getValue(numericItem, unit, divide.getNumeratorMeasures());
			String d = getValue(numericItem, unit, divide
					.getDenominatorMeasures());
			// For numerator [JPY] and denominator [shares], the string is "(JPY) / (shares)". If
			// either side is empty, null is passed to checkString instead.
			return checkString(numericItem, unit, ((n != null) && (d != null)) ? "(" + n + ") / (" + d + ")" : null);
		}
		// not found
		return null;
	}

	private String getValue(NumericItem numericItem, Unit unit,
			MeasureList measures) throws MappingProcessorException {
		String value = null;
		List list = new ArrayList();
		int size = measures.size();
		for (int i = 0; i < size; i++) {
			// Each local name is filtered through checkString, and names that come back null are
			// skipped rather than joined.
			value = checkString(numericItem, unit, measures.get(i)
					.getLocalName());
			if (value != null) {
				list.add(value);
			}
		}
		// A list that ends up empty yields null, so callers can tell that there were no measures,
		// as opposed to an empty string.
		if (list.size() > 0) {
			String[] arr = new String[list.size()];
			list.toArray(arr);
			// For measures [a, b], the result is "a * b".
			return DMUtils.join(arr, " * ");
		}
		return null;
	}
}
