/*
 * Renders the unit of a numeric fact, or of a unit source, as text built from measure local names.
 * A multiply unit gives its names joined with " * ", and a divide unit gives "(num) / (den)". Each
 * name and the final string pass through checkString.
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
 * ファクトクラス｜タクソノミ情報列| ユニット列クラス
 **/
public final class ColumnMeasure extends AbstractColumn {
	public String getString(Object sourceObject)
		throws MappingProcessorException {
		NumericItem item = DMUtils.getNumericItem(sourceObject);
		// The numeric item's own unit is preferred; otherwise the source itself is asked for a
		// unit, and item stays null.
		Unit unit = (item != null) ? item.getUnit() : DMUtils.getUnit(sourceObject);
		
		if (unit instanceof Multiply) {
			Multiply multiply = (Multiply) unit;
			MeasureList measures = multiply.getMeasures();

			return checkString(item, unit, getValue(item, unit, measures));
		} else if (unit instanceof Divide) {
			Divide divide = (Divide) unit;
			String num = getValue(item, unit, divide.getNumeratorMeasures());
			String den = getValue(item, unit, divide.getDenominatorMeasures());
			// For example, numerator JPY and denominator shares give "(JPY) / (shares)", and a
			// side with no names makes the whole value null.
			String value =
				((num != null) && (den != null))
					? "(" + num + ") / (" + den + ")"
					: null;
			return checkString(item, unit, value);
		}

		// A null unit, or a unit that is neither Multiply nor Divide, gives null.
		return null;
	}

	private String getValue(
		NumericItem item,
		Unit unit,
		MeasureList measures)
		throws MappingProcessorException {
		List list = new ArrayList();
		int size = measures.size();
		for (int i = 0; i < size; i++) {
			String name = checkString(item, unit, measures.get(i).getLocalName());

			// Names that checkString turns to null are dropped, and if none remain the result is
			// null.
			if (name != null) list.add(name);
		}

		if (list.size() > 0) {
			String[] args = new String[list.size()];
			list.toArray(args);

			return DMUtils.join(args, " * ");
		} else {
			return null;
		}
	}
}
