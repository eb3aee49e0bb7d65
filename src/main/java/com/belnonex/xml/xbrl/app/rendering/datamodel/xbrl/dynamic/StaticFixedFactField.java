/*
 * Holds a fact field whose text, fact info, scale and maximum fraction digits are all fixed at
 * construction. The rounding mode is always half-up. Because update does nothing, the text changes
 * only through setText.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;

public class StaticFixedFactField extends StaticInlineBase implements FactField {
	private FactInfo factInfo;
	private String value;
	private int scale;
	private int maximumFractionDigits;

	public StaticFixedFactField(FactInfo factInfo, String value, int scale, int maximumFractionDigits) {
		this.factInfo = factInfo;
		this.value = value;
		this.scale = scale;
		this.maximumFractionDigits = maximumFractionDigits;
	}
	
	/**
	 * Nothing is recomputed here, unlike the filter-driven field.
	 */
	public void update() {
	}

	public FactInfo getFactInfo() {
		return factInfo;
	}

	public String getText() {
		return value;
	}

	public void setText(String value) {
		this.value = value;
	}

	public int getScale() {
		return scale;
	}

	public int getRoundMode() {
		return FactField.ROUND_MODE_HALF_UP;
	}

	public int getMaximumFractionDigits() {
		return maximumFractionDigits;
	}
}
