package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * The value of an expression: a location set (type 1), a string (2), a number (3) or a boolean (4),
 * converted to the other types by the rules of XPath 1.0.
 */
public class ExpressionResult {
	public static final short LOCATION_SET = 1;
	public static final short STRING = 2;
	public static final short NUMBER = 3;
	public static final short BOOLEAN = 4;

	private short type;
	private LocationSet locations;
	private String string;
	private double number;
	private boolean bool;

	public ExpressionResult(LocationSet locations) {
		setResult(locations);
	}

	public ExpressionResult(String value) {
		setResult(value);
	}

	public ExpressionResult(double value) {
		setResult(value);
	}

	public ExpressionResult(boolean value) {
		setResult(value);
	}

	/**
	 * Copies the value; a location set is copied into a new set so the copies can change apart.
	 */
	public ExpressionResult(ExpressionResult original) {
		this.type = original.type;
		this.string = original.string;
		this.number = original.number;
		this.bool = original.bool;
		if (null != original.locations) {
			this.locations = new LocationSetImpl(original.locations);
		}
	}

	/**
	 * Keeps a copy of the set, so the caller may go on to change or clear the set it passed.
	 */
	public void setResult(LocationSet value) {
		type = LOCATION_SET;
		locations = new LocationSetImpl(value);
	}

	public void setResult(String value) {
		type = STRING;
		string = value;
		locations = null;
	}

	public void setResult(double value) {
		type = NUMBER;
		number = value;
		locations = null;
	}

	public void setResult(boolean value) {
		type = BOOLEAN;
		bool = value;
		locations = null;
	}

	/**
	 * Empties the result into an empty location set.
	 */
	public void reset() {
		setResult(new LocationSetImpl());
	}

	public short getResultType() {
		return type;
	}

	/**
	 * The number of locations; 0 for a result that is not a location set.
	 */
	public int getSize() {
		return LOCATION_SET == type ? locations.size() : 0;
	}

	public Location getLocation(int index) throws XPointerException {
		if (LOCATION_SET != type) {
			throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8204);
		}
		return locations.getLocation(index);
	}

	public LocationSet getResultAsLocationSet() throws XPointerException {
		if (LOCATION_SET != type) {
			throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8204);
		}
		return locations;
	}

	public boolean getResultAsBoolean() {
		switch (type) {
		case LOCATION_SET:
			return 0 != locations.size();
		case STRING:
			return 0 != string.length();
		case NUMBER:
			return 0 != number && !Double.isNaN(number);
		default:
			return bool;
		}
	}

	public double getResultAsNumber() {
		switch (type) {
		case NUMBER:
			return number;
		case BOOLEAN:
			return bool ? 1 : 0;
		default:
			return NumberFunction.parseNumber(getResultAsString());
		}
	}

	public String getResultAsString() {
		switch (type) {
		case LOCATION_SET:
			return 0 == locations.size() ? "" : locations.getLocation(0).getStringValue();
		case STRING:
			return string;
		case NUMBER:
			return numberToString(number);
		default:
			return bool ? "true" : "false";
		}
	}

	/**
	 * XPath 1.0 string of a number: NaN, Infinity, -Infinity, integers without a fraction,
	 * others in plain decimal notation.
	 */
	static String numberToString(double n) {
		if (Double.isNaN(n)) {
			return "NaN";
		}
		if (Double.isInfinite(n)) {
			return n > 0 ? "Infinity" : "-Infinity";
		}
		if (n == Math.rint(n) && Math.abs(n) < 1e18) {
			return Long.toString((long) n);
		}
		return new java.math.BigDecimal(Double.toString(n)).stripTrailingZeros().toPlainString();
	}
}
