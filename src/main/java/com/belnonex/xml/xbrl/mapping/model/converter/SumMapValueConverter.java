/*
 * Reduces the many values of a multi-value source to one by adding them as BigDecimal numbers, in
 * the export direction only. Import is reported as unsupported and importValues returns null.
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.BigDecimalMapValue;
import com.belnonex.xml.xbrl.mapping.model.MapValue;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;
import com.belnonex.xml.xbrl.mapping.util.MappingUtils;

import java.math.BigDecimal;

/**
 * SumMapValueConverter
 * 
 */

public class SumMapValueConverter extends AbstractMapValueConverter {

	/****************************************************************************
	 * 
	 * Public Methods
	 * 
	 ***************************************************************************/

	/**
	 * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#getName()
	 */
	public String getName() {
		return "Sum";
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#exportValues(com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,
	 *      com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,
	 *      com.belnonex.xml.xbrl.mapping.model.MapValueList)
	 */
	public MapValueList exportValues(SingleMapLocation left,
			SingleMapLocation right, MapValueList leftList) {
		BigDecimal sum = null;

		// TODO ロケール情報を反映させる
		for (int i = 0, len = leftList.getValueCount(); i < len; i++) {
			MapValue value = leftList.getValue(i);
			// The string goes through MappingUtils before parsing, but on a parse failure the raw,
			// unnormalized string is what gets returned.
			String normalizedNumericValue = MappingUtils.normalizeNumericValueByEnglishLocale(value.getString());

			try {
				BigDecimal decimal = new BigDecimal(normalizedNumericValue);

				// The first number starts the sum, so the values "1.5" and "2" give 3.5; with no
				// values the sum stays null and that null is what gets wrapped.
				if (sum == null) {
					sum = decimal;
				} else {
					sum = sum.add(decimal);
				}
			} catch (NumberFormatException ex) {
				// 数値ではないものが入っている場合はその値をそのまま出力する
				return new StringMapValue(value.getString());
			}
		}

		// Reached only when every value parsed; the first non-number ends the loop and its partial
		// sum is discarded.
		return new BigDecimalMapValue(sum);
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#importValues(com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,
	 *      com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,
	 *      com.belnonex.xml.xbrl.mapping.model.MapValueList)
	 */
	public MapValueList importValues(SingleMapLocation left,
			SingleMapLocation right, MapValueList rightList) {
		return null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#isImportSupported()
	 */
	public boolean isImportSupported() {
		return false;
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#isAvailableLocations(com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,
	 *      com.belnonex.xml.xbrl.mapping.model.SingleMapLocation)
	 */
	public boolean isAvailableLocations(SingleMapLocation left,
			SingleMapLocation right) {
		// Needs a multi-location source and a single-location destination, matching the collapse
		// of a list into one value.
		return !left.isSingleLocation() && right.isSingleLocation();
	}

}
