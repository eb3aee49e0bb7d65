/*
 * Turns XBRL item values into display text for reports. Numeric items are scaled, optionally
 * sign-flipped, and formatted through a BigDecimalFormat that wraps a DecimalFormat; the default
 * pattern groups digits and shows up to two fraction digits. Other items show their written text.
 * The scale comes either from the item's decimals attribute or from a fixed scale setting,
 * depending on useDecimalsAsScale. The editing hooks return null or do nothing, so this handler
 * only produces view text.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.EditComponentDelegate;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatValueHandler implements NegatableValueHandler {

	/**
	 * Kept in step with bdFormat by setDecimalFormat. Its negative prefix and suffix are also used
	 * directly to mark a negative zero.
	 */
	protected DecimalFormat df;

	protected BigDecimalFormat bdFormat;

	/**
	 * Number of places the point is moved left when decimals are not used as the scale. For
	 * example, 3 shows 1234000 as 1,234.
	 */
	protected int scale;

	protected boolean useDecimalsAsScale;
	
	public NumberFormatValueHandler() {
		super();
		df = new DecimalFormat("###,###.##");
		bdFormat = new BigDecimalFormat(df);
		this.scale = 0;
		this.useDecimalsAsScale = false;
	}

	public String getName() {
		return "number";
	}

	/**
	 * Gives the number of places to move the point left. With useDecimalsAsScale on and decimals
	 * "-3", the result is 3. If decimals is "INF" or missing, or the flag is off, the fixed scale
	 * is used instead. Cells without a numeric item give 0.
	 */
	public int getActualScale(InstanceSheetValue cellValue) {
		// element type 2 is a numeric item
		if (cellValue.getUserElement() == null ||
			cellValue.getUserElement().getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
			return 0;
		}
		String sDecimals = ((NumericItem)cellValue.getUserElement()).getDecimals();
		
		if (this.useDecimalsAsScale == true && sDecimals != null && !("INF".equals(sDecimals))) {
			int d = Integer.parseInt(sDecimals);
			if (d != 0) {
				return -d;
			} else {
				return 0;
			}
		} else {
			if (this.scale != 0) {
				return scale;
			} else {
				return 0;
			}
		}
			
		
	}
	
	/**
	 * Editing is not supported here: this method and the other edit hooks below return null or do
	 * nothing.
	 */
	public String getEditStringValue(InstanceSheetValue cellValue) {
		return null;
	}

	public String getViewStringValue(InstanceSheetValue cellValue) {
		return getViewStringValue(cellValue, false);
	}

	public String getViewStringValue(InstanceSheetValue cellValue,
			boolean isNegative) {
		UserElement valueElement = cellValue.getUserElement();

		if (valueElement instanceof NumericItem) {
			NumericItem item = (NumericItem) valueElement;
			BigDecimal value = item.getValue();
			String specifiedValue = item.getSpecifiedValue();
			if (value != null) {
				// Scaling is applied before any sign change, so the check on the sign of zero
				// below sees the scaled value.
				int appValScale = getActualScale(cellValue);
				if (appValScale != 0) {
					value = value.movePointLeft(appValScale);
				}
				if (isNegative == false) {
					String formatted = format(value);
					// BigDecimal has no negative zero, so a written value such as "-0" would
					// format as plain zero. The format's negative prefix and suffix are added back
					// so the sign stays visible.
					if (specifiedValue.charAt(0) == '-'
							&& value.signum() == 0) {
						if (df.getNegativePrefix() != null) {
							formatted = df.getNegativePrefix() + formatted;
						}
						if (df.getNegativeSuffix() != null) {
							formatted = formatted + df.getNegativeSuffix();
						}
					}
					return formatted;
				} else {
					// In the negated view, a zero whose written text has no minus sign is shown
					// with the negative marks. For example, "0" is shown as "-0", matching how
					// non-zero values flip.
					value = value.negate();
					String formatted = format(value);
					if (specifiedValue.charAt(0) != '-'
							&& value.signum() == 0) {
						if (df.getNegativePrefix() != null) {
							formatted = df.getNegativePrefix() + formatted;
						}
						if (df.getNegativeSuffix() != null) {
							formatted = formatted + df.getNegativeSuffix();
						}
					}
					return formatted;
				}
			}
			// With no parsed value, the written text is used. Negation toggles a leading minus as
			// text, so "-5" becomes "5" and "5" becomes "-5".
			if (specifiedValue != null) {
				if (isNegative == false) {
					return specifiedValue;
				} else {
					if (specifiedValue.startsWith("-")) {
						return specifiedValue.substring(1);
					} else {
						return "-" + specifiedValue;
					}
				}
			}
			return "";
		} else if (valueElement instanceof Item) {
			Item item = (Item) valueElement;
			if (item.isNil()) {
				return "";
			}
			return item.getSpecifiedValue();
		} else {
			return "";
		}
	}

	public String getCalculatedStringValue(NumericValue calculationValue) {
		return null;
	}

	public void checkStringValue(InstanceSheetValue cellValue, String value) {
		;
	}

	public DecimalFormat getDecimalFormat() {
		return df;
	}

	/**
	 * Replaces the format in both places so that format() and the negative-zero marks stay
	 * consistent.
	 */
	public void setDecimalFormat(DecimalFormat decimalFormat) {
		this.df = decimalFormat;
		this.bdFormat.setDecimalFormat(decimalFormat);
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public String format(BigDecimal value) {
		return bdFormat.format(value);
	}

	public EditComponentDelegate getEditComponentDelegate() {
		return null;
	}

	public Command setValue(InstanceItemCreator instanceCreator,
			InstanceSheetValue cellValue, Object value) {
		return null;
	}

	public Command setValueToNil(InstanceItemCreator instanceCreator,
			InstanceSheetValue cellValue) {
		return null;
	}

	public boolean isUseDecimalsAsScale() {
		return useDecimalsAsScale;
	}

	public void setUseDecimalsAsScale(boolean useDecimalsAsScale) {
		this.useDecimalsAsScale = useDecimalsAsScale;
	}

	public void setItemValue(Item item, String value) {
		;
	}
	
	
}
