package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.CalculationFilter;
import com.belnonex.xml.xbrl.xwand.instance.CalculationInfo;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * The <code>NumericItemImpl</code> class represents numeric items.
 * 
 * <p>Numeric items have optional unit, precision, decimals, and fraction specification in addition to
 * the common item information.
 */
public final class NumericItemImpl extends ItemImpl implements NumericItem {

	private static final long serialVersionUID = -2502690652436785867L;
	
	private static final BigDecimal ZERO = new BigDecimal("0");
	private static final BigDecimal ONE = new BigDecimal("1");
	
	/**
	 * Scale used when dividing fractions for values.
	 */
	private static final int FRAC_SCALE_01 = 100;
	/**
	 * Scale used when comparing a fraction item's specified and calculated values.
	 */
	private static final int FRAC_SCALE_02 = 80;
	
	/**
	 * Read once at class load. Rounding by decimals is on unless the property is exactly "no"; it
	 * affects v_equals and the rounding of calculated values.
	 */
	private static final boolean m_roundByDecimals = ! "no".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.instance.roundByDecimals"));


	
	private Unit unit;
    	// the corresponding unit

	private NumericValue specified;
    	// the specified value
	private NumericValue calculated;
    	// the calculated value
	private boolean m_isCalcCompleted;
    	// indicates that the calculation of the item is complete in which no missing children is found while
    	// performing calculation


	public NumericItemImpl(Instance ownerInstance, ElementDecl elementDecl) {
		this(ownerInstance, (ElementDeclInt)elementDecl, true, null);
	}
	
	/**
	 * Constructor.
	 * 
	 * <p><code>XBRLDataException</code> with error-code 4104 is thrown if the element declaration
	 * is not a declaration of a numeric item element.
	 * 
	 * @param ownerInstance
	 *            the owner instance
	 * @param elementDecl
	 *            reference to the element decl
	 * @param validate
	 *            flag to validate or not to validate
	 * @param info
	 *            error details if validate = <code>true</code>; can be <code>null</code> if validate = <code>false</code>
	 */
	public NumericItemImpl(Instance ownerInstance, ElementDeclInt elementDecl, boolean validate, ValidationInfo info) {
		super(ownerInstance, elementDecl, validate, info);
		
		// Throws 4104 when the declaration is not a numeric item declaration, before any field of
		// this class is set.
		if (! elementDecl.isNumericItemDecl(validate, info)) 
			throw new XBRLDataException(4104, null, null);
		
		// Fraction state depends only on this holder, which is created only here, so an item is a
		// fraction item for its whole life.
		if (elementDecl.isFractionItemDecl(validate, info)) setFraction_int(new Fraction());
		
		this.specified = new NumericValueImpl();
		
		m_isCalcCompleted = false;
	}
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#getUnit()
	 */
	public Unit getUnit() {
		/* Designer's Note: immutable method
		 */
		return unit;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#setUnit(com.belnonex.xml.xbrl.xwand.instance.Unit)
	 */
	public void setUnit(Unit unit) {
		
		if (unit != null) {
			Instance instance = getOwnerInstance();
			// A unit must belong to the same instance (4195) and be registered (4146); null clears
			// the unit.
			if (unit.getOwnerInstance() != instance) {
				throw new XBRLDataException(4195, null, null);
			}
			if (! ((UnitImpl)unit).isRegistered()) {
				throw new XBRLDataException(4146, null, null);
			}
		}

		this.unit = unit;
	}

	/**
	 * Returns the specified value. If fraction is specified, 
	 * <code>null</code> is returned because specified value is
	 * not present in this case. If no specified value is present,
	 * <code>null</code> is also returned.
	 * 
	 * @return the specified value of this element or <code>null</code> if no
	 *         value is present
	 */
	public final String getSpecifiedValue() {
		/* Designer's Note: immutable method
		 */
		if (isFraction()) return null;
		return super.getSpecifiedValue();
	}

	/**
	 * Sets the specified value. If this is a fractional item, nothing is done.
	 * If the specified argument is <code>null</code>, the
	 * specified value which is previously set is removed. 
	 * 
	 * <p>If the value cannot be parsed as a number and a validator is present,
	 *    <code>XBRLDataException</code> with error-code 4226 is thrown.
	 * 
	 * @param value
	 *            the specified value to set
	 */
	public void setSpecifiedValue(String value) {
		if (isFraction()) return; // fractional state
		// The string is stored before parsing, so it remains even when parsing fails without a
		// validator.
		super.setSpecifiedValue(value);
		//
		if (value != null) {
			try {
				boolean simple = setSpecifiedValue_sub(value);
				// Values other than the simple forms are parsed by BigDecimal. INF and NaN must be
				// caught by setSpecifiedValue_sub first, since BigDecimal rejects them.
				if (! simple) specified.setValue(new BigDecimal(value));
			} catch (NumberFormatException e) {
				// With a validator an unparsable value throws 4226. Without one, the string stays
				// stored but the numeric value is null.
				if (getValidator() != null) {
					String[] messageArguments = new String[]{value};
					throw new XBRLDataException(4226, messageArguments, null);
				}
				// in this mode, we leave the numeric field (BigDecimal) null
				specified.setValue(null);
			}
		} else {
			specified.setValue(null);
		}
	}
	
	/**
	 * If the value string specifies a simple value (NaN, INF, -INF, 0, or 1)
	 * then it is set and true is returned. Otherwise,
	 * false is returned.
	 * 
	 * @param value the specified value
	 * @return true if value is simple
	 */
	private boolean setSpecifiedValue_sub(String value) {
		boolean simple = false;
		int len = value.length();
		if (len == 1) {
			if ("0".equals(value)) {
				specified.setValue(ZERO);
				simple = true;
			} else if ("1".equals(value)) {
				specified.setValue(ONE);
				simple = true;
			}
		} else if (len == 3) {
			if ("INF".equals(value)) {
				specified.setInfinity(true);
				simple = true;
			} else if ("NaN".equals(value)) {
				specified.setNaN(true);
				simple = true;
			}
		} else if (len == 4) {
			if ("-INF".equals(value)) {
				specified.setNegativeInfinity(true);
				simple = true;
			}
		}
		//
		return simple;
	}

	/**
	 * Returns the specified numeric value, or <code>null</code> for fractional items.
	 * 
	 * @return the specified numeric value.
	 */
	public BigDecimal getValue() {
		/* Designer's Note: immutable method
		 */
		if (isFraction()) return null;
		return specified.getValue();
	}

	/**
	 * Sets the specified value of this element to the given value.
	 * If a <code>null</code> value is specified, then the specified value
	 * of this element is set to <code>null</code>. Nothing is done
	 * for fractional items.
	 * 
	 * @param value
	 *            the value to set
	 */
	public void setValue(BigDecimal value) {
		if (isFraction()) return; // fractional state
		// Keeps the stored string in step with the numeric value.
		if (value != null) super.setSpecifiedValue(Utils.toString(value));
		else super.setSpecifiedValue(null);
		specified.setValue(value);
	}
	
	/**
	 * Returns the calculated numeric value, creating it if needed.
	 * 
	 * @return the calculated value object of this element, not <code>null</code>
	 */
	public synchronized NumericValue getCalculatedValue() {
		// Created lazily; calculate_sub creates it the same way.
		if (calculated == null) calculated = new NumericValueImpl();
		return calculated;
	}
	
	/**
	 * Returns the specified value rounded using the specified
	 * precision or decimals.
	 * 
	 * @return the rounded value
	 */
	public BigDecimal getRoundedValue() {
		return specified.getRoundedValue();
	}
	
	/**
	 * Returns the rounded value using the rounding mode specified by <code>roundingMode</code>. 
	 * 
	 * @param roundingMode the rounding mode used for rounding
	 * @return the rounded value
	 */
	public BigDecimal getRoundedValue(int roundingMode) {
		return specified.getRoundedValue(roundingMode);
	}
	
	/**
	 * Returns the precision.
	 * 
	 * If the fraction is specified, then "INF" is always 
	 * returned since no rounding is needed.
	 * 
	 * @return the precision value of a fractional item (always "INF"), or the contents of the precision attribute if not fractional, or <code>null</code>
	 */
	public String getPrecision() {
		if (isFraction()) return "INF";
		return specified.getPrecision();
	}

	/**
	 * Sets the precision attribute of this element to the given value.
	 * No action is done if fraction is specified.
	 * 
	 * @param precision
	 *            the value to be set
	 * @throws XBRLIllegalStateException if a non-null precision is set on a nil item
	 */
	public void setPrecision(String precision) {
		if (isFraction()) return;
		// A nil item cannot carry precision; setNil enforces the same rule from the other side.
		if (precision != null && isNil()) throw new XBRLIllegalStateException(4167, null);
		specified.setPrecision(precision);
	}

	/**
	 * Returns the decimals.
	 * 
	 * If the fraction is specified, then <code>null</code> is returned.
	 * 
	 * @return the decimals value of this element, or <code>null</code> if the
	 *         decimals attribute was not set
	 */
	public String getDecimals() {
		if (isFraction()) return null;
		return specified.getDecimals();
	}
	
	/**
	 * Sets the decimals attribute of this element to the given value.
	 * If fractional state is detected, then this method simply 
	 * returns.
	 * 
	 * @param decimals
	 *            the value to be set
	 * @throws XBRLIllegalStateException if non-null decimals are set on a nil item
	 */
	public void setDecimals(String decimals) {
		if (isFraction()) return;
		// A nil item cannot carry decimals; setNil enforces the same rule from the other side.
		if (decimals != null && isNil()) throw new XBRLIllegalStateException(4168, null);
		specified.setDecimals(decimals);
	}
	
	/**
	 * Returns the inferred precision of this item.
	 * 
	 * <p>"INF" is returned when this is a fractional item.
	 * If precision is specified, it is returned. If a value other than NaN is specified,
	 * the precision is inferred from decimals and the magnitude of the value
	 * (negative results become 0), or "INF" if decimals is absent or "INF".
	 * Otherwise <code>null</code> is returned.
	 * 
	 * @return the inferred precision
	 */
	public String getInferredPrecision() {
		if (isFraction()) return "INF";
		return getInferredPrecision_sub();
	}
	
	/**
	 * Infers the precision of a non-fractional item.
	 * 
	 * @return the inferred precision
	 */
	public String getInferredPrecision_sub() {
		String precision = getPrecision();
		if (precision != null) return precision;
		//
		String decimals = getDecimals();
		String value = getSpecifiedValue();
		BigDecimal bval = getValue();
		if (! isValueSpecified() || isNaN()) {
			return null;
		} else if (decimals == null || decimals.equals("INF") || bval == null) {
			return "INF";
		} else {
			// we extract numbers before the exponential part,
			// ignore the sign and decimal point,
			// and check for zero digits
			int exp = value.indexOf('e');
			if (exp < 0) exp = value.indexOf('E');
			//
			String mval = exp < 0 ? value : value.substring(0, exp);
			mval = Utils.toString(new BigDecimal(mval).abs());
			String eval;
			// A trailing 'e' or 'E' with nothing after it is taken as exponent 0.
			if (exp < 0 || exp == value.length() - 1) {
				eval = "0";
			} else {
				eval = value.substring(exp + 1, value.length());
			}
			eval = Utils.toString(new BigDecimal(eval));
			//
			int dcm = mval.indexOf('.');
			if (dcm < 0) dcm = mval.length();
			//
			int dcmVal = Integer.parseInt(decimals);
			int expVal = Integer.parseInt(eval);
			//
			if (Double.parseDouble(mval) >= 1) {
				// Worked example: "123.45" with decimals 2 gives 3 integer digits + 0 + 2 = 5.
				// "1.5E3" with decimals -2 gives 1 + 3 - 2 = 2. Negative results are clamped to 0.
				int result = dcm + expVal + dcmVal;
				if (result < 0) result = 0;
				return String.valueOf(result);
			} else {
				int zeroPlaces = 0;
				int mlen = mval.length();
				boolean isAllZeros = false;
				for (int i = dcm + 1; i < mlen; i++) {
					if (mval.charAt(i) == '0') {
						zeroPlaces++;
					} else {
						// The flag is set when a nonzero digit ends the run of leading zeros.
						isAllZeros = true;
						break;
					}
				}
				if (isAllZeros) {
					// Leading zeros after the point reduce precision. "0.00123" with decimals 5
					// gives -2 + 0 + 5 = 3.
					int result = -zeroPlaces + expVal + dcmVal;
					if (result < 0) result = 0;
					return String.valueOf(result);
				} else {
					// Reached only when the mantissa has no nonzero digit, that is a zero value.
					// "0.00" with decimals 2 gives 0 + 2 = 2.
					int result = expVal + dcmVal;
					if (result < 0) result = 0;
					return String.valueOf(result);
				}
			}
		}
	}

	/**
	 * Returns the inferred decimals of this item.
	 * 
	 * <p>"INF" is returned when this is a fractional item.
	 * If decimals is specified, it is returned. If a value other than NaN is specified,
	 * the decimals are inferred from precision and the magnitude of the value;
	 * "INF" is returned if precision is absent or "INF" or the value is zero, and
	 * <code>null</code> if precision is 0. Otherwise <code>null</code> is returned.
	 * 
	 * @return the inferred decimals
	 */
	public String getInferredDecimals() {
		if (isFraction()) return "INF";
		return getInferredDecimals_sub();
	}

	/**
	 * Infers the decimals of a non-fractional item.
	 * 
	 * @return the inferred decimals
	 */
	public String getInferredDecimals_sub() {
		String decimals = getDecimals();
		if (decimals != null) return decimals;
		//
		String precision = getPrecision();
		String value = getSpecifiedValue();
		BigDecimal bval = getValue();
		if (! isValueSpecified() || isNaN()) {
			return null;
		} else if (precision == null || precision.equals("INF")) {
			return "INF";
		} else {
			// Unlike precision inference, an unparsed value with a precision yields null.
			if (bval == null) return null;
			//
			if (bval.compareTo(ZERO) == 0) return "INF";
			// we extract numbers before the exponential part,
			// ignore the sign and decimal point,
			// and check for zero digits
			int exp = value.indexOf('e');
			if (exp < 0) exp = value.indexOf('E');
			//
			String mval = exp < 0 ? value : value.substring(0, exp);
			mval = Utils.toString(new BigDecimal(mval).abs());
			String eval;
			if (exp < 0 || exp == value.length() - 1) {
				eval = "0";
			} else {
				eval = value.substring(exp + 1, value.length());
			}
			eval = Utils.toString(new BigDecimal(eval));
			//
			int dcm = mval.indexOf('.');
			if (dcm < 0) dcm = mval.length();
			//
			int preVal = Integer.parseInt(precision);
			int expVal = Integer.parseInt(eval);
			//
			if (preVal == 0) return null;
			//
			if (Double.parseDouble(mval) >= 1) {
				// Worked example: "123.45" with precision 4 gives -3 - 0 + 4 = 1. "1.5E3" with
				// precision 2 gives -1 - 3 + 2 = -2.
				return String.valueOf(-dcm - expVal + preVal);
			} else {
				int zeroPlaces = 0;
				int mlen = mval.length();
				boolean isAllZeros = false;
				for (int i = dcm + 1; i < mlen; i++) {
					if (mval.charAt(i) == '0') {
						zeroPlaces++;
					} else {
						isAllZeros = true;
						break;
					}
				}
				if (isAllZeros) {
					// "0.00123" with precision 2 gives 2 - 0 + 2 = 4.
					return String.valueOf(zeroPlaces - expVal + preVal);
				} else {
					return String.valueOf(-expVal + preVal);
				}
			}
		}
	}
	
	/**
	 * Sets the numerator of a fractional item.
	 * 
	 * @param numerator the numerator; can be <code>null</code>
	 * 
	 * @throws    UnsupportedOperationException
	 *             when this is not a fractional item
	 * @throws    XBRLIllegalStateException
	 *             if a non-null numerator is set on a nil item
	 */
	public void setNumerator(BigDecimal numerator) {
		if (! isFraction()) throw new UnsupportedOperationException();
		if (isNil() && numerator != null) throw new XBRLIllegalStateException(4161, null);
		getFraction_int().numerator = numerator;
	}

	/**
	 * Returns the part of the item that represents the numerator of
	 * a fractional number.
	 * 
	 * @return the object that defines the numerator of this item
	 * 
	 * @throws    UnsupportedOperationException
	 *             when this is not a fractional item
	 */
	public BigDecimal getNumerator() {
		if (! isFraction()) throw new UnsupportedOperationException();
		return getFraction_int().numerator;
	}

	/**
	 * Sets the denominator of a fractional item.
	 * 
	 * @param denominator the denominator; can be <code>null</code>
	 * @throws XBRLIllegalArgumentException
	 *             if <code>denominator</code> is zero (0)
	 * @throws    XBRLIllegalStateException
	 *             if a non-null denominator is set on a nil item
	 * @throws    UnsupportedOperationException
	 *             when this is not a fractional item
	 */
	public void setDenominator(BigDecimal denominator) {
		if (! isFraction()) throw new UnsupportedOperationException();
		// A zero denominator is rejected here, which is why division in this class never sees one.
		if (denominator != null && denominator.compareTo(ZERO) == 0) throw new XBRLIllegalArgumentException(4120, null);
		if (isNil() && denominator != null) throw new XBRLIllegalStateException(4161, null);
		getFraction_int().denominator = denominator;
	}

	/**
	 * Returns the part of the item that represents the denominator of
	 * a fractional number.
	 * 
	 * @return the object that defines the denominator of this item
	 * 
	 * @throws UnsupportedOperationException
	 *             when this is not a fractional item
	 */
	public BigDecimal getDenominator() {
		if (! isFraction()) throw new UnsupportedOperationException();
		return getFraction_int().denominator;
	}

	/**
	 * Calculates the value of this numeric item with the default rounding mode
	 * in the standard link role.
	 * 
	 * @return the list of items whose calculation is inconsistent
	 */
	public InstanceElementList calculate() {
		// 6 is BigDecimal.ROUND_HALF_EVEN.
		return calculate(6);
	}
	
	/**
	 * Calculates the value of this numeric item for the given network of calculations
	 * with the default rounding mode.
	 * 
	 * @param extendedLinkRole the extended link role that specifies a specific calculation network
	 * @return the list of items whose calculation is inconsistent
	 */
	public InstanceElementList calculate(String extendedLinkRole) {
		return calculate(extendedLinkRole, 6);
	}

	/**
	 * Calculates the value of this numeric item in the standard link role.
	 * 
	 * @param roundingMode rounding mode
	 * @return the list of items whose calculation is inconsistent
	 */
	public InstanceElementList calculate(int roundingMode) {
		return calculate("http://www.xbrl.org/2003/role/link", roundingMode);
	}

	/**
	 * Calculates the value of this numeric item for the given network of calculations.
	 * 
	 * <p>This is equivalent to
	 *    <code>calculate(extendedLinkRole, option)</code> with an option whose rounding mode is
	 *    <code>roundingMode</code>.
	 *    
	 * @param extendedLinkRole the extended link role that specifies a specific calculation network
	 * @param roundingMode rounding mode
	 * @return the list of items whose calculation is inconsistent
	 */
	public InstanceElementList calculate(String extendedLinkRole, int roundingMode) {
		CalculationOption option = new CalculationOption();
		option.setRoundingMode(roundingMode);
		return calculate(extendedLinkRole, option);
	}

	/**
	 * <p>This is identical to {@link #calculate(String, CalculationOption, Map)} with <code>cache</code> set
	 * to <code>null</code>.
	 */
	public InstanceElementList calculate(String extendedLinkRole, CalculationOption option) {
		return calculate(extendedLinkRole, option, null);
	}

	/**
	 * <p>This is identical to {@link #calculate(String, CalculationOption, Map, Map, Map, RelationLinkMap, Map)} with
	 * <code>cache</code> used as the equality cache and all other caches set to <code>null</code>.
	 */
	public InstanceElementList calculate(String extendedLinkRole, CalculationOption option, Map cache) {
		return calculate(extendedLinkRole, option, null, null, null, null, cache);
	}

	/**
	 * Calculates the value of this numeric item for the given network of calculations.
	 * 
	 * @param cache if not <code>null</code>, used instead of
	 * <code>InstanceUtils.getDescendantAndSelf</code> for finding the contributing items
	 * @param informationListCache if not <code>null</code>, it is used for caching the CalculationLink
	 * of each ElementDecl
	 * @param linkModelListCache if not <code>null</code>, it is used
	 * for caching the LinkModelList of each CalculationLink that is encountered in processing
	 * @param relationLinkMap if not <code>null</code>, then the relations in this object
	 * are used
	 * @param insterfaceElementListCache cache used for the equality checks of contexts and units
	 * @return the list of items whose calculation is inconsistent
	 */
	public InstanceElementList calculate(String extendedLinkRole, CalculationOption option, Map cache, Map informationListCache, 
	                                     Map linkModelListCache, RelationLinkMap relationLinkMap, Map insterfaceElementListCache) {
		InstanceElementListImpl result = new InstanceElementListImpl();
		calculate(extendedLinkRole, option, result, null, cache, informationListCache, linkModelListCache, relationLinkMap, insterfaceElementListCache);
		return result;
	}
	
	/**
	 * Same as {@link #calculateEx(String, CalculationOption, Map)} with <code>null</code> cache.
	 *    
	 * @param extendedLinkRole the extended link role that specifies a specific calculation network
	 * @param option options that affect the calculation
	 * @return {@link CalculationInfo} object, which contains the computation information for this numeric item
	 */
	public CalculationInfo calculateEx(String extendedLinkRole, CalculationOption option) {
		return calculateEx(extendedLinkRole, option, null);
	}
	
	/**
	 * Calculates the value of this numeric item for the given network of calculations
	 * and returns information about the items that contributed to the calculation.
	 *    
	 * @param extendedLinkRole the extended link role that specifies a specific calculation network
	 * @param option options that affect the calculation
	 * @param insterfaceElementListCache cache used for the equality checks of contexts and units
	 * @return {@link CalculationInfo} object, which contains the computation information for this numeric item
	 */
	public CalculationInfo calculateEx(String extendedLinkRole, CalculationOption option, Map insterfaceElementListCache) {
		return calculateEx(extendedLinkRole, option, null, null, null, null, insterfaceElementListCache);
	}
	
	/**
	 * Same as {@link #calculateEx(int)} with the default rounding mode.
	 * 
	 * @return {@link CalculationInfo} object, which contains the computation information for this numeric item
	 */
	public CalculationInfo calculateEx() {
		return calculateEx(6);
	}
	
	/**
	 * Same as {@link #calculateEx(String, int)} with the default rounding mode.
	 * 
	 * @param extendedLinkRole the extended link role that specifies a specific calculation network
	 * @return {@link CalculationInfo} object, which contains the computation information for this numeric item
	 */
	public CalculationInfo calculateEx(String extendedLinkRole) {
		return calculateEx(extendedLinkRole, 6);
	}
	
	/**
	 * Calculates in the standard link role.
	 * 
	 * @param roundingMode rounding mode
	 * @return {@link CalculationInfo} object, which contains the computation information for this numeric item
	 */
	public CalculationInfo calculateEx(int roundingMode) {
		return calculateEx("http://www.xbrl.org/2003/role/link", roundingMode);
	}
	
	
	/**
	 * Calculates the value of this numeric item for the given network of calculations.
	 * 
	 * <p>This is equivalent to
	 *    <code>calculateEx(extendedLinkRole, option)</code> with an option whose rounding mode is
	 *    <code>roundingMode</code>.
	 *    
	 * @param extendedLinkRole the extended link role that specifies a specific calculation network
	 * @param roundingMode rounding mode
	 * @return {@link CalculationInfo} object, which contains the computation information for this numeric item
	 */
	public CalculationInfo calculateEx(String extendedLinkRole, int roundingMode) {
		CalculationOption option = new CalculationOption();
		option.setRoundingMode(roundingMode);
		return calculateEx(extendedLinkRole, option);
	}
	
	/**
	 * Calculates the value of this numeric item and collects the calculation information.
	 * The caches have the same meaning as in
	 * {@link #calculate(String, CalculationOption, Map, Map, Map, RelationLinkMap, Map)}.
	 * 
	 * @param extendedLinkRole the extended link role that specifies a specific calculation network
	 * @return {@link CalculationInfo} object, which contains the computation information for this numeric item
	 */
	public CalculationInfo calculateEx(String extendedLinkRole, CalculationOption option, Map interfaceElementListCache, Map informationListCache, 
            Map linkModelListCache, RelationLinkMap relationLinkMap, Map inscache) {
		InstanceElementListImpl result = new InstanceElementListImpl();
		CalculationInfoImpl calculationInfo = new CalculationInfoImpl(this, extendedLinkRole, option, result);
		calculate(extendedLinkRole, option, result, calculationInfo, interfaceElementListCache, informationListCache, linkModelListCache, relationLinkMap, inscache);
		return calculationInfo;
	}

	/**
	 * Prepares defaults and starts the calculation process.
	 */
	private void calculate(String extendedLinkRole, CalculationOption option, InstanceElementListImpl result, CalculationInfoImpl calculationInfo, 
	                        Map insCacheArg, Map calcLinkCache, Map linkModelListCache, RelationLinkMap relationLinkMap, Map inscache) {
		
		if (option == null) option = new CalculationOption();
		if (calcLinkCache == null) calcLinkCache = new HashMap();
		if (linkModelListCache == null) linkModelListCache = new HashMap();
		//
		Stack calcLinkStack = new Stack();
		calculate_sub(extendedLinkRole, option, result, calculationInfo, insCacheArg, calcLinkCache, linkModelListCache, relationLinkMap, inscache, calcLinkStack);
	}
	
	/**
	 * This actually controls the calculation process.
	 * 
	 * @param calcLinkStack holds CalculationLinks that are currently being used.
	 * If a calculation link is already in this stack, then a cycle has been detected in the calculation network. 
	 */
	private synchronized void calculate_sub(String extendedLinkRole, CalculationOption option, InstanceElementListImpl result, CalculationInfoImpl calculationInfo,
	                                        Map insCacheArg, Map calcLinkCache, Map linkModelListCache, RelationLinkMap relationLinkMap, Map inscache, Stack calcLinkStack) {
		//
		if (calculated == null) calculated = new NumericValueImpl();
		m_isCalcCompleted = false;
		InstanceElement parentArg = getParent();
		// Contributing items are searched under this item's parent, so the item must already be
		// attached; error 4186 otherwise.
		if (parentArg == null) {
			// error: this is not yet added as a child of an instance element
			Object[] causeObjs = new Object[]{this};
			throw new XBRLDataException(4186, null, causeObjs);
		}
		//
		CalculationFilter calcFilter = option.getCalculationFilter();
        if (calcFilter == CalculationOption.FILTER_ACCEPT_ALL || calcFilter.accept(this, extendedLinkRole, option)) {
        	// we find the relevant CalculationLink; if not found, we obtain it from the associated taxonomy
        	// and cache the result
        	ElementDecl elementDecl = getElementDecl();  // fetch only once to minimize calls
        	// Only found links are cached, so an element without a calculation link is looked up
        	// again on every call.
        	CalculationLink calcLink = (CalculationLink)calcLinkCache.get(elementDecl);
        	if (calcLink == null) {
        		calcLink = (CalculationLink)elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet().getRelationLinkByAnchor((short)2, elementDecl);
        		if (calcLink != null) calcLinkCache.put(elementDecl, calcLink);
        	}
        	//
        	if (calcLink == null) {
        		setCalculated(null, null, null);
        	} else if (calcLinkStack.contains(calcLink)) {
        		// if already put in the stack, this is already in an endless cycle--
        		// return immediately
        		return;
        	} else {
        		// put into stack, so we know if we come this way again
        		calcLinkStack.push(calcLink);
    			try {
        			//
        			int roundingMode = option.getRoundingMode();
        			// The cache key is the CalculationLink alone, but the list it holds also
        			// depends on extendedLinkRole and on whether relationLinkMap is given. A
        			// linkModelListCache passed in by a caller must therefore only be shared
        			// between calls that use the same role and the same relation source.
        			LinkModelList cChildLinkModels = (LinkModelList)linkModelListCache.get(calcLink);
        			if (cChildLinkModels == null) {
        				// The relationLinkMap path drops prohibited arcs through resolve; the
        				// other path filters with FILTER_RESOLVING.
        				cChildLinkModels = relationLinkMap != null 
        				                   ? resolve(relationLinkMap.getChildModels(extendedLinkRole, calcLink))
        				                   : calcLink.getChildModels(RelationLink.FILTER_RESOLVING, extendedLinkRole, "http://www.xbrl.org/2003/arcrole/summation-item");
        				linkModelListCache.put(calcLink, cChildLinkModels);
        			}
        			//
        			if (cChildLinkModels.size() == 0) {
        				LinkModelList cParentLinkModels = relationLinkMap != null 
        				                                  ? resolve(relationLinkMap.getParentModels(extendedLinkRole, calcLink))
        				                                  : calcLink.getParentModels(RelationLink.FILTER_RESOLVING, extendedLinkRole, "http://www.xbrl.org/2003/arcrole/summation-item");
        				if (cParentLinkModels.size() > 0 && (isValueSpecified() || isFractionSpecified())) {
        					copySpecifiedToCalculated(roundingMode);
        					m_isCalcCompleted = true;
                			if (isPrecisionZero()) {
    			    			result.add(this);
                				m_isCalcCompleted = false;
                			}
        				} else {
        					setCalculated(null, null, null);
        				}
        				//
        				return;
        			}
        			//
        			checkChildren(cChildLinkModels);  // throws exception if found with error
        			// create Map with ElementDecl to LinkInformation list to be used for arc ancestry
        			Map elemDeclToLinkInfoListMap = createElemDeclToLinkInfoListMap(cChildLinkModels);
        			ElementDecl[] elemDecls = getElementDecls(cChildLinkModels);
        			Calculation calc = createCalculation(cChildLinkModels);
        			boolean duplicateFound = false;
        			//
        			InstanceElementList relationsToCalculatedItems = 
        							insCacheArg != null 
        							? getDescendantAndSelf(parentArg, elemDecls, insCacheArg)
        							: InstanceUtils.getDescendantAndSelf(parentArg, elemDecls);
        			// For contributing item types other than 0, declarations with no matching item
        			// get empty placeholders, so they are still visited and can receive a
        			// calculated value from their own children.
        			if (option.getContributingItemType() != 0) addLackingItems((InstanceElementListImpl)relationsToCalculatedItems, calc.notCalculatedChildren, inscache);

                	// The size is read after addLackingItems so that the appended placeholders are
                	// also iterated.
                	int relationsSize = relationsToCalculatedItems.size();
                	int i1;
                	NumericItemImpl cChildItem;
                	for (i1 = 0; i1 < relationsSize; i1++) {
    					cChildItem = (NumericItemImpl)relationsToCalculatedItems.get(i1);
    					// Only items with the same context and unit as this item contribute.
    					if (cChildItem.c_equals(this, inscache) && cChildItem.u_equals(this, inscache)) {
    						// A child with a duplicate contributes nothing. duplicateFound then
    						// switches off the consistency check further down, so a duplicate
    						// never produces an inconsistency report.
    						if (containsDuplicateItem(relationsToCalculatedItems, cChildItem, inscache)) {
    							duplicateFound = true;
    						} else {
    							CalculationInfoImpl childCalcInfo = calculationInfo != null ? calculationInfo.createCalculationInfo(cChildItem) : null;
    							// One declaration can be the target of several summation arcs.
    							// Each arc adds the child once more with its own weight, so a
    							// child on two arcs of weight 1 counts twice.
    							LinkInformationList linkInfos = (LinkInformationList)elemDeclToLinkInfoListMap.get(cChildItem.getElementDecl());
	    						// Children are recalculated before their values are read. While
	    						// the instance is loading, a child that already has a calculated
	    						// value is not recalculated.
	    						if (option.isRecursive() && (! isLoading() || ! cChildItem.getCalculatedValue().isValueSpecified())) {
	    							cChildItem.calculate_sub(extendedLinkRole, option, result, childCalcInfo, insCacheArg, calcLinkCache, linkModelListCache, relationLinkMap, inscache, calcLinkStack);
	    						}
            					int linkInfoSize = linkInfos.size();
            					LinkInformation linkInfo;
        						BigDecimal weight;
            					for (int i2 = 0; i2 < linkInfoSize; i2++) {
            						// the contributing item type decides whether the specified or
            						// the calculated value of the child is used
            						linkInfo = (LinkInformation)linkInfos.get(i2);
            						weight = ((CalculationArc)linkInfo.getArc()).getWeight();
                            		// Contributing item type 2 prefers the child's calculated
                            		// value and falls back to its specified value or fraction when
                            		// the calculated value is missing, or when it is incomplete
                            		// and incomplete calculations are ignored. Type 1 prefers the
                            		// specified value and falls back to the calculated value. Any
                            		// other type uses only specified values and fractions.
                            		if (option.getContributingItemType() == 2) {

                            			// calculated values are used unless they are missing, or incomplete and ignored
                    					if (! cChildItem.isCalculationCompleted() && option.isIncompleteCalculationIgnored() || ! cChildItem.getCalculatedValue().isValueSpecified()) {
                    						if (cChildItem.isValueSpecified()) {
                    							calculateBySpecified(calc, cChildItem, weight, linkInfo, calculationInfo, childCalcInfo, option);

                    		            	} else if (cChildItem.isFractionSpecified()) {
                    							calculateByFraction(calc, cChildItem, weight, linkInfo, calculationInfo, childCalcInfo, option);
                    						}
                    					} else {
                    						calculateByCalculated(calc, cChildItem, weight, linkInfo, calculationInfo, childCalcInfo, option);
                    					}

                            		} else if (option.getContributingItemType() == 1) {
                            			
                            			if (cChildItem.isValueSpecified()) {
                            				// if a value is specified, consider it regardless
                    						calculateBySpecified(calc, cChildItem, weight, linkInfo, calculationInfo, childCalcInfo, option);
                            			} else if (cChildItem.isFractionSpecified()) {
                            				// if a fraction is specified, consider it regardless
                    						calculateByFraction(calc, cChildItem, weight, linkInfo, calculationInfo, childCalcInfo, option);
                    					} else if (! cChildItem.isCalculationCompleted() && option.isIncompleteCalculationIgnored()) {
                    		            	// incomplete calculated value is ignored
                    		            	continue;
                                		} else if (cChildItem.getCalculatedValue().isValueSpecified()) {
	                                		calculateByCalculated(calc, cChildItem, weight, linkInfo, calculationInfo, childCalcInfo, option);
                            			}

                            		} else {
                            			
        								// only specified values are used
	                            		if (cChildItem.isValueSpecified()) {
	                        				calculateBySpecified(calc, cChildItem, weight, linkInfo, calculationInfo, childCalcInfo, option);
	                                	} else if (cChildItem.isFractionSpecified()) {
	    						    		calculateByFraction(calc, cChildItem, weight, linkInfo, calculationInfo, childCalcInfo, option);
	                            		}
                            		}
            					}
    						}
    					}
                	}
        			//
        			if (! calc.calced) {
    					if (isValueSpecified() || isFractionSpecified()) {
    						copySpecifiedToCalculated(roundingMode);
    						// calculation is completed even if no child items are calculated
    						m_isCalcCompleted = true;
                			if (isPrecisionZero()) {
    			    			result.add(this);
                				m_isCalcCompleted = false;
                			}
    					} else {
    						// no calculation performed
            				setCalculated(null, null, null);
    					}
    				} else {
    					//
    					BigDecimal specifiedRounded = null;
    					BigDecimal calculatedRounded = null;
    					//
        				if (calc.valueStatus == 0) {
            				String decimalOfCalculated = null;
            				// With rounding by decimals and an explicit precision, the calculated
            				// value is rounded a second time to the decimals inferred from this
            				// item's specified value, so that both sides are compared at the same
            				// decimal place.
            				if (m_roundByDecimals && getPrecision() != null) decimalOfCalculated = getInferredDecimals();
        					// round calculated value according to specified rounding-attribute and mode
            				calc.value = NumericValueImpl.getRoundedValue(calc.value, getPrecision(), getDecimals(), roundingMode);
            				// round specified value according to specified rounding-attribute and mode
            				specifiedRounded = getRoundedValue(roundingMode);
					        //
            				calculatedRounded = calc.value;
            				if (decimalOfCalculated != null) calculatedRounded = NumericValueImpl.getRoundedValue(calculatedRounded, null, decimalOfCalculated, roundingMode);
					        //
            				if (isFraction()) {
            					// Fraction items compare numerator/denominator at scale
            					// FRAC_SCALE_02. If either part is missing, the specified side is
            					// null, and the check below then reports an inconsistency only if
            					// a value is specified.
            					specifiedRounded = getNumerator() != null && getDenominator() != null
            							? getNumerator().divide(getDenominator(), FRAC_SCALE_02, roundingMode)
            							: null;
            					// The calculated side is rescaled to the same FRAC_SCALE_02, so
            					// both operands of the subtraction carry the same scale.
            					calculatedRounded = calculatedRounded.setScale(FRAC_SCALE_02, roundingMode);
		    				}
        					//
        					setCalculated(getPrecision(), getDecimals(), calc.value);
        				} else if (calc.valueStatus == 1) {
        					calculated.setInfinity(true);
        				} else if (calc.valueStatus == 2) {
        					calculated.setNegativeInfinity(true);
        				} else if (calc.valueStatus == 3) {
        					calculated.setNaN(true);
        				}
        				//
        				boolean logTheErrors = false;
        				// inconsistencies are not checked when duplicates are involved
        				if (! duplicateFound && ! InstanceUtils.hasDuplicateSiblings(this, inscache)) {
	    					// The calculation counts as complete only when every expected child
	    					// declaration has been removed from notCalculatedChildren by a
	    					// contribution.
	    					if (calc.notCalculatedChildren.size() == 0) m_isCalcCompleted = true;
	        				if (m_isCalcCompleted || ! option.isIncompleteCalculationIgnored()) {
	        					if (calc.valueStatus == 0) {
	        						if (specifiedRounded != null && calculatedRounded != null) {
	        							// An inconsistency is reported only when the gap exceeds
	        							// the summed child errors. With an error of 0.5 and a gap
	        							// of 0.4 nothing is reported. With computation error off,
	        							// calc.error stays zero and any nonzero gap is reported.
	        							logTheErrors = calculatedRounded.subtract(specifiedRounded).abs().compareTo(calc.error) > 0;
	    							} else if (isValueSpecified()) {
	    								logTheErrors = true;
	    							}
	    						} else if (calculated.isInfinity() != isInfinity()
	    								   || calculated.isNegativeInfinity() != isNegativeInfinity()
	    								   || calculated.isNaN() != isNaN()) {
	    							logTheErrors = true;
	    						}
	        					//
	        					if (logTheErrors) {
	        						result.add(this);
	        						m_isCalcCompleted = false;
	        					}
	        				}
        				}
        				//
	        			if (! logTheErrors && isPrecisionZero()) {
	    			    	result.add(this);
	        				m_isCalcCompleted = false;
	        			}
    				}
        		} finally {
            		// The pop is in finally because the stack is shared by the whole recursive
            		// walk. Without it, an exception from checkChildren or from a child would
            		// leave this link on the stack, and it would look like a cycle to the caller.
            		calcLinkStack.pop();  // remove calcLink
    			}
        	}
		}
	}

	private void copySpecifiedToCalculated(int roundingMode) {
		if (! isFraction()) {
			if (getValue() != null) {
				setCalculated(getPrecision(), getDecimals(), getRoundedValue(roundingMode));
			} else if (isInfinity()) {
				calculated.setInfinity(true);
			} else if (isNegativeInfinity()) {
				calculated.setNegativeInfinity(true);
			} else if (isNaN()) {
				calculated.setNaN(true);
			}
		} else {
			// The fraction branch is reached only when isFractionSpecified is true, so neither
			// part is null here.
			BigDecimal value = getNumerator().divide(
			                   getDenominator(), 
			                   FRAC_SCALE_01,
			                   roundingMode);

			setCalculated(getPrecision(), getDecimals(), value);
		}
	}

	private void checkChildren(LinkModelList links) {
		RelationLinkModel model;
    	RelationLink parentLink;
    	RelationLink childLink;
    	ElementDecl parentElemDecl;
    	ElementDecl childElemDecl;
		LinkInformation linkInfo;
		// check the children for numeric data types
		//   and check that the sign of the weight
		//   is in accordance with the "balance" attribute
        int surveySize = links.size();
        int i;
        for (i = 0; i < surveySize; i++) {
        	model = (RelationLinkModel)links.get(i);
        	parentLink = model.getParentRelationLink();
        	childLink = model.getChildRelationLink();
        	parentElemDecl = (ElementDecl)parentLink.getAnchor();
        	childElemDecl = (ElementDecl)childLink.getAnchor();
        	linkInfo = model.getLinkInformation();
        	// check if the child element decl is not null
        	if (childElemDecl == null) {
        		// Every summation child must resolve to a declaration (4187) of a numeric item
        		// (4188). Otherwise the whole calculation of this item is aborted before any value
        		// changes.
        		throw new XBRLDataException(4187, null, null);
        	}
        	//
        	if (! childElemDecl.isNumericItemDecl()) {
            	String targetNamespace = childElemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
            	String localName = childElemDecl.getName();
            	String[] messageArguments = new String[]{targetNamespace, localName};
            	Object[] causeObjs = new Object[]{childElemDecl};
            	// not a numeric item declaration
            	throw new XBRLDataException(4188, messageArguments, causeObjs);
        	}
        	//
        	if (parentElemDecl.getBalance() != null && childElemDecl.getBalance() != null) {
            	CalculationArc calcArc = (CalculationArc)linkInfo.getArc();
        		// A weight of zero passes both sign checks below.
        		BigDecimal weight = calcArc.getWeight();
        		//
        		if (parentElemDecl.getBalance().equals(childElemDecl.getBalance())) { // credit-credit or debit-debit
        			// if balance attributes match, then weight should be
        			// a non-negative number
            		if (weight.signum() < 0) {
        				String[] messageArguments = new String[]{parentElemDecl.getBalance(), childElemDecl.getBalance(), Utils.toString(weight)};
        				Object[] causeObjs = new Object[]{parentLink, childLink, calcArc};
        				throw new XBRLDataException(4189, messageArguments, causeObjs);
            		}
        		} else { // debit-credit or credit-debit
        			// if balance attributes do not match, then weight should be
        			// a non-positive number
            		if (weight.signum() > 0) {
        				String[] messageArguments = new String[]{parentElemDecl.getBalance(), childElemDecl.getBalance(), Utils.toString(weight)};
        				Object[] causeObjs = new Object[]{parentLink, childLink, calcArc};
        				throw new XBRLDataException(4189, messageArguments, causeObjs);
            		}
        		}
        	}
        }
	}
	
	private Map createElemDeclToLinkInfoListMap(LinkModelList links) {
		Map map = new HashMap();
		int length = links.size();
		RelationLinkModel linkModel;
		ElementDecl elementDecl;
		LinkInformation linkInfo;
		LinkInformationListImpl infoList;
		//
		for (int i = 0; i < length; i++) {
			linkModel = (RelationLinkModel)links.get(i);
			elementDecl = (ElementDecl)linkModel.getChildRelationLink().getAnchor();
			linkInfo = linkModel.getLinkInformation();
			//
			infoList = (LinkInformationListImpl)map.get(elementDecl);
			if (infoList == null) {
				infoList = new LinkInformationListImpl();
				map.put(elementDecl, infoList);
			}
			infoList.add(linkInfo);
		}
		//
		return map;
	}

	private ElementDecl[] getElementDecls(LinkModelList links) {
		// Declarations are kept in first-seen order without repeats.
		List elemDeclList = new ArrayList();  // intentionally List since we need to find out if the element is already there
		RelationLinkModel model;
    	RelationLink childLink;
    	ElementDecl childElemDecl;
        int surveySize = links.size();
        int i;
        for (i = 0; i < surveySize; i++) {
        	model = (RelationLinkModel)links.get(i);
        	childLink = model.getChildRelationLink();
        	childElemDecl = (ElementDecl)childLink.getAnchor();
        	//
            if (! elemDeclList.contains(childElemDecl)) elemDeclList.add(childElemDecl);
        }
        //
        ElementDecl[] array = new ElementDecl[elemDeclList.size()];
        elemDeclList.toArray(array);
		//
		return array;
	}

	private Calculation createCalculation(LinkModelList links) {
		Calculation calc = new Calculation();
		//
		RelationLinkModel model;
		RelationLink childLink;
		ElementDecl childElemDecl;
		int surveySize = links.size();
        int i;
        for (i = 0; i < surveySize; i++) {
        	model = (RelationLinkModel)links.get(i);
        	childLink = model.getChildRelationLink();
        	childElemDecl = (ElementDecl)childLink.getAnchor();
        	//
        	calc.notCalculatedChildren.add(childElemDecl);
        }
        //
		return calc;
	}

	/**
     * Adds new empty items, with the context and unit of this item, for the expected
     * child declarations that have no matching item in the given list.
	 */
	private void addLackingItems(InstanceElementListImpl relationsToCalculatedItems, HashSet calcCachedChildren, Map insCacheArg) {
		//
		InstanceElement parentArg = getParent();

		// The set is copied so that calc.notCalculatedChildren keeps every expected declaration;
		// it is used later to decide completeness.
		Set notCalculatedExpectedItems = new HashSet(calcCachedChildren);
		
		NumericItemImpl numeric;
		int size = relationsToCalculatedItems.size();
		for (int i = 0; i < size; i++) {
			numeric = (NumericItemImpl)relationsToCalculatedItems.get(i);
			if (numeric.c_equals(this, insCacheArg) && numeric.u_equals(this, insCacheArg)) {
				notCalculatedExpectedItems.remove(numeric.getElementDecl());
			}
		}
		//
		Iterator iter = notCalculatedExpectedItems.iterator();
		NumericItemImpl newItem;
		ElementDecl elementDecl;
		while (iter.hasNext()) {
			elementDecl = (ElementDecl)iter.next();
			// Placeholders take this item's context and unit, so they pass the c_equals/u_equals
			// test in the caller's loop and go through the same contribution logic as real items.
			newItem = (NumericItemImpl)getOwnerInstance().createNumericItem(elementDecl, getContext(), getUnit(), null);
			// The parent is set so that a placeholder passed to calculate_sub by the recursion
			// below does not fail the parent check at the top of calculate_sub.
			newItem.setParent(parentArg);
			relationsToCalculatedItems.add(newItem);
		}
	}

	private void calculateByCalculated(Calculation calc, NumericItem cChildItem, BigDecimal weight, LinkInformation linkInfo, CalculationInfoImpl calculationInfo, CalculationInfoImpl childCalcInfo, CalculationOption option) {
		if (! processInfinityAndNaN(calc, cChildItem.getCalculatedValue(), weight)) {
    		int roundingMode = option.getRoundingMode();
        	BigDecimal rval = cChildItem.getCalculatedValue().getRoundedValue(roundingMode);
        	//
        	calc.value = calc.value.add(rval.multiply(weight));
        	// Each contribution widens the allowed gap by the child's maximum error, derived from
        	// its inferred precision.
        	if (option.isComputationErrorAllowed()) 
        		calc.error = calc.error.add(getError(rval, cChildItem.getCalculatedValue().getInferredPrecision()));
		}
		//
		if (cChildItem.isCalculationCompleted()) calc.notCalculatedChildren.remove(cChildItem.getElementDecl());
		calc.calced = true; // set calculated to true
		//
		option.getCalculationHandler().added(this, cChildItem, linkInfo, option); // notify decision
		if (calculationInfo != null && childCalcInfo != null) calculationInfo.addChild(childCalcInfo, linkInfo);
	}

	private void calculateBySpecified(Calculation calc, NumericItem cChildItem, BigDecimal weight, LinkInformation linkInfo, CalculationInfoImpl calculationInfo, CalculationInfoImpl childCalcInfo, CalculationOption option) {
		if (! processInfinityAndNaN(calc, cChildItem, weight)) {
			BigDecimal rval = cChildItem.getRoundedValue(option.getRoundingMode());
        	calc.value = calc.value.add(rval.multiply(weight));
        	if (option.isComputationErrorAllowed()) 
        		calc.error = calc.error.add(getError(rval, cChildItem.getInferredPrecision()));
		}
		//
		calc.notCalculatedChildren.remove(cChildItem.getElementDecl());
		calc.calced = true; // set calculated to true
		//
		option.getCalculationHandler().added(this, cChildItem, linkInfo, option); // notify decision
		if (calculationInfo != null && childCalcInfo != null) calculationInfo.addChild(childCalcInfo, linkInfo);
	}

	/**
	 * Fractions contribute without INF/NaN handling and add no error. Callers reach this only when
	 * isFractionSpecified is true, so both parts are non-null, and setDenominator keeps the
	 * denominator nonzero.
	 */
	private void calculateByFraction(Calculation calc, NumericItem cChildItem, BigDecimal weight, LinkInformation linkInfo, CalculationInfoImpl calculationInfo, CalculationInfoImpl childCalcInfo, CalculationOption option) {
		// processInfinityAndNaN not supported for fraction
		int roundingMode = option.getRoundingMode();
    	// The child fraction is divided at scale FRAC_SCALE_01, a scale above the comparison scale
    	// FRAC_SCALE_02.
    	BigDecimal rval = cChildItem.getNumerator().divide(
    			cChildItem.getDenominator(), 
    			FRAC_SCALE_01,
    			roundingMode);
    	// add the result to the total
    	calc.value = calc.value.add(rval.multiply(weight));
    	// no error value is added for fractions
    	//
    	calc.notCalculatedChildren.remove(cChildItem.getElementDecl());
		calc.calced = true; // set calculated to true
		//
		option.getCalculationHandler().added(this, cChildItem, linkInfo, option); // notify decision
		if (calculationInfo != null && childCalcInfo != null) calculationInfo.addChild(childCalcInfo, linkInfo);
	}
	
	/**
	 * Updates the value status of the calculation for infinite and NaN values.
	 * 
	 * @param calc the current state of the calculation
	 * @param value the value to be processed
	 * @param weight the weight value that will be applied to the value
	 * @return <code>true</code> if the value was handled here; <code>false</code> if otherwise
	 */
	private boolean processInfinityAndNaN(Calculation calc, NumericValue value, BigDecimal weight) {
		boolean isInfinity = value.isInfinity();
		boolean isNegativeInfinity = value.isNegativeInfinity();
		int weightSign = weight.signum();
		boolean posInfinity = (isInfinity && weightSign > 0) || (isNegativeInfinity && weightSign < 0); // weighted value is INF
		boolean negInfinity = (isInfinity && weightSign < 0) || (isNegativeInfinity && weightSign > 0); // weighted value is -INF
		// An infinite value reaches the isNaN branch below only when the weight is zero, because
		// any nonzero weight already sets posInfinity or negInfinity. So infinity times a zero
		// weight is counted as NaN.
		boolean isNaN = value.isNaN() || ((isInfinity || isNegativeInfinity) && (! posInfinity || ! negInfinity));
		//
		boolean handled = true;
		// valueStatus goes 0 number, 1 INF, 2 -INF, 3 NaN. Adding INF to a running -INF (or the
		// reverse) gives NaN, and NaN never reverts. A finite value leaves the status untouched
		// and returns false, so the caller adds it to calc.value instead.
		if (posInfinity) {
			if (calc.valueStatus == 0 || calc.valueStatus == 1) {
				calc.valueStatus = 1;
			} else if (calc.valueStatus == 2 || calc.valueStatus == 3) {
				calc.valueStatus = 3;
			}
		} else if (negInfinity) {
			if (calc.valueStatus == 0 || calc.valueStatus == 2) {
				calc.valueStatus = 2;
			} else if (calc.valueStatus == 1 || calc.valueStatus == 3) {
				calc.valueStatus = 3;
			}
		} else if (isNaN) {
			calc.valueStatus = 3;
		} else {
			handled = false;
		}
		//
		return handled;
	}

	/**
	 * Resets and then sets the calculated precision, decimals and value.
	 */
	private void setCalculated(String precision, String decimals, BigDecimal value) {
		// All three fields are cleared first so nothing from an earlier result is combined with
		// the new precision, decimals or value.
		calculated.setPrecision(null);
		calculated.setDecimals(null);
		calculated.setValue(null);
		//
		calculated.setPrecision(precision);
		calculated.setDecimals(decimals);
		calculated.setValue(value);
	}

	/**
	 * Search a list if it contains a duplicate for the given item.
	 * 
	 * @param items the list to search on
	 * @param item the item to search
	 * @param insCacheArg cache used for the equality checks
	 * 
	 * @return <code>true</code> if a duplicate was found; <code>false</code> otherwise
	 */
	private boolean containsDuplicateItem(InstanceElementList items, NumericItem item, Map insCacheArg) {
		int size = items.size();
		NumericItem temp;
		for (int i = 0; i < size; i++) {
			temp = (NumericItem)items.get(i);
			if (temp.isDuplicate(item, insCacheArg)) return true;
		}
		return false;
	}
	
	/**
	 * Returns the error on the given value, as specified by the
	 * given precision. If the precision cannot be resolved into a positive integer,
	 * ZERO is returned.
	 * 
	 * @return the maximum error on the value
	 */
	private BigDecimal getError(BigDecimal value, String roundingAttr) {
		try {
			// Only a positive integer precision yields an error term. null, "INF", 0, negatives
			// and non-integers all give zero.
			if (roundingAttr != null && ! "INF".equals(roundingAttr)) {
				int intPrecision = Integer.parseInt(roundingAttr);
				if (intPrecision > 0) {
					return Utils.getMaximumError(value, intPrecision);
				}
			}
		} catch (NumberFormatException e) {
			// not a number: ZERO is returned
		}
		return NumericItemImpl.ZERO;
	}
	
	/**
	 * Returns <code>true</code> if specified precision is 0.
	 * 
	 * @return <code>true</code> if specified precision is 0
	 */
	private boolean isPrecisionZero() {
		String prec = getPrecision();
		// Only the exact string "0" counts; a form such as "00" does not.
		return "0".equals(prec);
	}

	/**
	 * Returns <code>true</code> if the attribute list exists and is not empty.
	 */
	public final synchronized boolean hasUserAttrs() {
		return getAtts_int() != null && getAtts_int().getLength() > 0;
	}

	/**
	 * Returns the attribute list, which is created the first time this is called.
	 */
	public final synchronized UserAttrList getUserAttrs() {
		if (getAtts_int() == null) setAtts_int(new NumericItemAttrListImpl(this));
		return getAtts_int();
	}

	/**
	 * Same as s_equals(UserElement, null).
	 */
	public boolean s_equals(UserElement other) {
		return s_equals(other, null);
	}
	
	/**
	 * Same as {@link #s_equals(UserElement)} with a cache for equality results.
	 * 
	 * @param cachedEqualityMap used for applying cached results of internal s_equals calls
	 */
	public boolean s_equals(UserElement other, Map cachedEqualityMap) {
		// Type 2 is what getElementType returns for this class. The cast below assumes every
		// element of that type is a NumericItemImpl.
		if (other == null || other.getElementType() != 2) {
			return false;
		} else {
			NumericItemImpl otherElem = (NumericItemImpl)other;
			boolean equal = false;
			//
			equal_block: {
				if (! otherElem.c_equals(this, cachedEqualityMap)) break equal_block;
				if (! otherElem.u_equals(this, cachedEqualityMap)) break equal_block;
				if (isFraction() && otherElem.isFraction()) {
					// compute fraction data
					if (! XBRLUtils.s_equals(otherElem.getNumerator(), getNumerator())) break equal_block;
					if (! XBRLUtils.s_equals(otherElem.getDenominator(), getDenominator())) break equal_block;
				} else if (! isFraction() && ! otherElem.isFraction()) {
					// compute decimal data
					if (! XBRLUtils.equals(otherElem.getDecimals(), getDecimals())) break equal_block;
					if (! XBRLUtils.equals(otherElem.getPrecision(), getPrecision())) break equal_block;
					if (! XBRLUtils.d_equals(otherElem.getSpecifiedValue(), getSpecifiedValue())) break equal_block;
				} else {
					// A fraction and a non-fraction item are never s-equal.
					break equal_block;
				}
				//
				equal = true;
			}
			//
			return equal;
		}
	}
	
	/**
	 * <p>Both items must be numeric items with equal contexts and units.
	 * 
	 * <p>Fractions are equal if
	 * their ratios are equal; in order to avoid division by zero,
	 * numerator1 * denominator2 = numerator2 * denominator1 is checked.
	 * 
	 * <p>Non-fractional values are compared after rounding to the smaller of
	 * both inferred decimals (or precisions, depending on the rounding setting).
	 */
	public boolean v_equals(Item other) {
		return v_equals(other, null);
	}
	
	/**
	 * <p>This is identical to {@link #v_equals(Item)} with a cache for equality results.
	 * 
	 * @param cachedEqualityMap used for applying cached results of internal equality calls
	 */
	public boolean v_equals(Item other, Map cachedEqualityMap) {
		if (other == null || other.getElementType() != 2) {
			return false;
		} else {
			NumericItemImpl otherElem = (NumericItemImpl)other;
			boolean equal = false;
			equal_block: {
				if (! otherElem.c_equals(this, cachedEqualityMap)) break equal_block;
				if (! otherElem.u_equals(this, cachedEqualityMap)) break equal_block;
				//
				if (isFraction() && otherElem.isFraction()) {
					// compute fraction data
					equal = v_equals_fraction(otherElem);
				} else if (! isFraction() && ! otherElem.isFraction()) {
					// compute decimal data
					if (m_roundByDecimals) {
						equal = v_equals_others_byDecimals(otherElem);
					} else {
						equal = v_equals_others(otherElem);
					}
				}
			}
			return equal;
		}
	}
	
	/**
	 * @param other must not be <code>null</code> and must be a fraction
	 */
	private boolean v_equals_fraction(NumericItem other) {
		BigDecimal numerator1 = getNumerator();
		BigDecimal numerator2 = other.getNumerator();
		BigDecimal denominator1 = getDenominator();
		BigDecimal denominator2 = other.getDenominator();
		//
		return (numerator1 == numerator2 || (numerator1 != null && numerator2 != null && numerator1.compareTo(numerator2) == 0))
		       && (denominator1 == denominator2 || (denominator1 != null && denominator2 != null && denominator1.compareTo(denominator2) == 0))
		       || numerator1 != null && numerator2 != null && denominator1 != null && denominator2 != null // <--- protect against possible null fractions
		          && numerator1.multiply(denominator2).compareTo(numerator2.multiply(denominator1)) == 0;
	}

	/**
	 * <p>Compares the values after rounding both to the smaller of both inferred precisions.
	 * If one of the numeric values is missing, the specified strings are compared.
	 * 
	 * @param other must not be <code>null</code> and must not be a fraction
	 */
	private boolean v_equals_others(NumericItem other) {
		if (other.getSpecifiedValue() == null && getSpecifiedValue() == null) {
			return true;
		} else if (other.getSpecifiedValue() == null || getSpecifiedValue() == null) {
			return false;
		} else {
			// the smaller of both inferred precisions is used, "INF" and null being ignored
			String otherPrecision = other.getInferredPrecision();
			String thisPrecision = getInferredPrecision();
			String precision;
			// "INF" or null on one side defers to the other side, which may itself be "INF" or
			// null.
			if (thisPrecision == null || thisPrecision.equals("INF")) {
				precision = otherPrecision;
			} else if (otherPrecision == null || otherPrecision.equals("INF")) {
				precision = thisPrecision;
			} else {
				precision = Integer.parseInt(thisPrecision) < Integer.parseInt(otherPrecision) ? thisPrecision : otherPrecision;
			}
			//
			BigDecimal thisValue = getValue();
			BigDecimal otherValue = other.getValue();
			//
			if (thisValue == null || otherValue == null) {
				return other.getSpecifiedValue().equals(getSpecifiedValue());
			} else {
				// Both values are rounded half-even to the common precision; for example 12.34 and
				// 12.3 with precision 3 both become 12.3.
				BigDecimal thisConverted = InstanceUtils.convertPrecision(thisValue, precision, 6);
				BigDecimal otherConverted = InstanceUtils.convertPrecision(otherValue, precision, 6);
				return thisConverted.compareTo(otherConverted) == 0;
			}
		}
	}

	/**
	 * <p>Compares the values after rounding both to the smaller of both inferred decimals.
	 * If one of the numeric values is missing, the specified strings are compared.
	 * 
	 * @param other must not be <code>null</code> and must not be a fraction
	 */
	private boolean v_equals_others_byDecimals(NumericItem other) {
		if (other.getSpecifiedValue() == null && getSpecifiedValue() == null) {
			return true;
		} else if (other.getSpecifiedValue() == null || getSpecifiedValue() == null) {
			return false;
		} else {
			// the smaller of both inferred decimals is used, "INF" and null being ignored
			String otherDecimals = other.getInferredDecimals();
			String thisDecimals = getInferredDecimals();
			String decimals;
			// Example: decimals 2 and 1 give 1, so 12.34 and 12.3 both round half-even to 12.3 and
			// compare equal.
			if (thisDecimals == null || thisDecimals.equals("INF")) {
				decimals = otherDecimals;
			} else if (otherDecimals == null || otherDecimals.equals("INF")) {
				decimals = thisDecimals;
			} else {
				decimals = Integer.parseInt(thisDecimals) < Integer.parseInt(otherDecimals) ? thisDecimals : otherDecimals;
			}
			//
			BigDecimal thisValue = getValue();
			BigDecimal otherValue = other.getValue();
			//
			if (thisValue == null || otherValue == null) {
				return other.getSpecifiedValue().equals(getSpecifiedValue());
			} else {
				BigDecimal thisConverted = InstanceUtils.convertDecimal(thisValue, decimals, 6);
				BigDecimal otherConverted = InstanceUtils.convertDecimal(otherValue, decimals, 6);
				return thisConverted.compareTo(otherConverted) == 0;
			}
		}
	}

	/**
	 * <p>Returns <code>true</code> if both items have the same or equal units.
	 * <code>false</code> is returned for a <code>null</code> argument.
	 * 
	 * @param other the other item
	 */
	public boolean u_equals(NumericItem other) {
		return u_equals(other, null);
	}
	
	/**
	 * Same as {@link #u_equals(NumericItem)} with a cache for equality results.
	 * 
	 * @param cachedEqualityMap used for applying cached results of internal s_equals calls
	 */
	public boolean u_equals(NumericItem other, Map cachedEqualityMap) {
		if (other == null) return false;
		Unit otherUnit = other.getUnit();
		Unit thisUnit = getUnit();
		// Identical units, including both null, are equal; otherwise the other unit must be
		// present and s-equal.
		return otherUnit == thisUnit || otherUnit != null && otherUnit.s_equals(thisUnit, cachedEqualityMap);
	}
	
	protected final boolean isDuplicate_NPE(UserElement other, Map cachedEqualityMap) {
		if (! super.isDuplicate_NPE(other, cachedEqualityMap)) return false;
		// Duplicates must also share the unit.
		return ((NumericItem)other).u_equals(this, cachedEqualityMap);
	}
	
	protected boolean isEquivalent_NPE(UserElement other, ComparisonOption option) {
		if (! super.isEquivalent_NPE(other, option)) return false;
		NumericItemImpl otherItem = (NumericItemImpl)other;
		if (! otherItem.u_equals(this, null)) return false;
		//
		if (option.isPrecisionDecimalsUsed()) {
			if (! XBRLUtils.equals(otherItem.getDecimals(), getDecimals())) return false;
			if (! XBRLUtils.equals(otherItem.getPrecision(), getPrecision())) return false;
		}
		if (option.isItemValueUsed()) {
			if (isFraction() && otherItem.isFraction()) {
				if (! XBRLUtils.s_equals(otherItem.getNumerator(), getNumerator())) return false;
				if (! XBRLUtils.s_equals(otherItem.getDenominator(), getDenominator())) return false;
			} else if (isFraction() || otherItem.isFraction()) {
				return false;
			} else {
				if (! XBRLUtils.d_equals(otherItem.getSpecifiedValue(), getSpecifiedValue())) return false;
			}
		}
		//
		return true;
	}
	
	protected String getESignature_NPE(ComparisonOption option) {
		String sign = super.getESignature_NPE(option);
		String unitSign = Utils.getSignature((UnitImpl)getUnit());
		// Only the parts that isEquivalent_NPE compares under the same options enter the
		// signature.
		String precision = option.isPrecisionDecimalsUsed() ? Utils.getNonNullString(getPrecision()) : "";
		String decimals = option.isPrecisionDecimalsUsed() ? Utils.getNonNullString(getDecimals()) : "";
		String specValue = "";
		if (option.isItemValueUsed()) {
			if (isFraction()) {
				// a "/" separates numerator and denominator
				String num = getNumerator() != null ? Utils.toStringNoTrailingZero(getNumerator()) : "";
				String den = getDenominator() != null ? Utils.toStringNoTrailingZero(getDenominator()) : "";
				// "/" separates the two parts, so a missing numerator and a missing denominator
				// give different signatures.
				specValue = new StringBuffer(num).append("/").append(den).toString();
			} else {
				specValue = getValue() != null ? Utils.toStringNoTrailingZero(getValue()) : "";
			}
		}
		return Utils.getSignature(sign, unitSign, precision, decimals, specValue);
	}
	
	/**
	 * Returns the element type of this element.
	 * 
	 * @return the element type of numeric items
	 */
	public short getElementType() {
		return 2;
	}

	
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#isCalculationCompleted()
	 */
	public boolean isCalculationCompleted() {
		//
		return m_isCalcCompleted;
	}

	/**
	 * Sets the nil state of this item.
	 * 
	 * @param nil
	 * 
	 * @throws XBRLIllegalStateException if <code>nil = true</code>, this is not a fractional
	 *             item, and precision or decimals is present
	 */
	public void setNil(boolean nil) {
		// The reverse of the checks in setPrecision and setDecimals: an item with precision or
		// decimals cannot become nil.
		if (nil && ! isFraction() && (getPrecision() != null || getDecimals() != null)) throw new XBRLIllegalStateException(4166, null);
		super.setNil(nil);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#isInfinity()
	 */
	public boolean isInfinity() {
		if (isFraction()) return false;
		return specified.isInfinity();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#setInfinity(boolean)
	 */
	public void setInfinity(boolean infinity) {
		if (isFraction()) return;
		// if value becomes infinity, then we set
		// the specified value to positive infinity
		
		if (infinity == true) super.setSpecifiedValue("INF");
		
		specified.setInfinity(infinity);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#isNegativeInfinity()
	 */
	public boolean isNegativeInfinity() {
		if (isFraction()) return false;
		return specified.isNegativeInfinity();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#setNegativeInfinity(boolean)
	 */
	public void setNegativeInfinity(boolean negativeInfinity) {
		if (isFraction()) return;
		// if value becomes negative infinity, then we set
		// the specified value to negative infinity
		
		if (negativeInfinity == true) super.setSpecifiedValue("-INF");

		specified.setNegativeInfinity(negativeInfinity);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#isNaN()
	 */
	public boolean isNaN() {
		if (isFraction()) return false;
		return specified.isNaN();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#setNaN(boolean)
	 */
	public void setNaN(boolean nan) {
		if (isFraction()) return;
		// if NaN becomes valued, then we set
		// the specified value to NaN
		
		if (nan == true) super.setSpecifiedValue("NaN");

		specified.setNaN(nan);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#isValueSpecified()
	 */
	public boolean isValueSpecified() {
		return specified.isValueSpecified();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.NumericItem#isFractionSpecified()
	 */
	public boolean isFractionSpecified() {
		return isFraction() && getNumerator() != null && getDenominator() != null;
	}

	private boolean isLoading() {
		return ((InstanceImpl)getOwnerInstance()).isLoading();
	}
	
	private boolean isFraction() {
		return getFraction_int() != null;
	}
	
	/**
	 * Removes the models whose arcs are prohibited.
	 */
	private LinkModelList resolve(LinkModelList models) {
		// The flag array is allocated only once a prohibited arc is found; the same list is
		// returned when none is.
		boolean[] rejects = null;
		int size = models.size();
		for (int i = 0; i < size; i++) {
			RelationLinkModel model = (RelationLinkModel)models.get(i);
			if (XBRLStringManager.isUseProhibited(model.getLinkInformation().getArc().getUse())) {
				if (rejects == null) rejects = new boolean[size];
				rejects[i] = true;
			}
		}
		if (rejects != null) {
			LinkModelListImpl newList = new LinkModelListImpl(size);
			for (int i = 0; i < size; i++) {
				if (! rejects[i]) newList.add((RelationLinkModel)models.get(i));
			}
			models = newList;
		}
		return models;
	}
	
	/**
	 * Only items listed in the cache under one of the declarations are found, and only those under
	 * parent.
	 */
	private final InstanceElementList getDescendantAndSelf(InstanceElement parent, ElementDecl[] elementDecls, Map cache) {
		InstanceElementListImpl result = new InstanceElementListImpl();
		//
		for (int i = 0; i < elementDecls.length; i++) {
			InstanceElementList list = (InstanceElementList)cache.get(elementDecls[i]);
			if (list != null) {
				int size = list.size();
				for (int j = 0; j < size; j++) {
					NumericItem elem = (NumericItem)list.get(j);
					if (isDescendantOfSelf(parent, elem)) {
						result.add(elem);
					}
				}
			}
		}
		//
		return result;
	}
	
	private Fraction getFraction_int() {
		UnCommonInfo_nItem uci = getUnCommonInfo_nItem(false);
		return uci != null ? uci.m_fraction : null;
	}
	
	private void setFraction_int(Fraction frac) {
		// No side object is created just to store null.
		UnCommonInfo_nItem uci = getUnCommonInfo_nItem(false);
		if (uci != null) {
			uci.m_fraction = frac;
		} else if (frac != null) {
			uci = getUnCommonInfo_nItem(true);
			uci.m_fraction = frac;
		}
	}
	
	private UserAttrList getAtts_int() {
		UnCommonInfo_nItem uci = getUnCommonInfo_nItem(false);
		return uci != null ? uci.m_atts : null;
	}
	
	private void setAtts_int(UserAttrList atts) {
		UnCommonInfo_nItem uci = getUnCommonInfo_nItem(false);
		if (uci != null) {
			uci.m_atts = atts;
		} else if (atts != null) {
			uci = getUnCommonInfo_nItem(true);
			uci.m_atts = atts;
		}
	}
	
	private final UnCommonInfo_nItem getUnCommonInfo_nItem(boolean forceInit) {
		return (UnCommonInfo_nItem)getUnCommonInfo(forceInit);
	}
	
	protected UserElementImpl.UnCommonInfo createUnCommonInfo() {
		return new UnCommonInfo_nItem();
	}
	
	/**
	 * Fraction and attribute data live in a side object created on demand, so plain items carry
	 * neither.
	 */
	private static class UnCommonInfo_nItem extends UserElementImpl.UnCommonInfo {

		private static final long serialVersionUID = -1233000227805654855L;
		
		private Fraction m_fraction;
		private UserAttrList m_atts;
		
	}
	
	private static class Fraction implements Serializable {

		private static final long serialVersionUID = -7466496164536120007L;

		private BigDecimal numerator;
		private BigDecimal denominator;
	}
	
	private static class Calculation {
		// data members with package scope and initialization;
		// scoped for access by NumericItemImpl
		HashSet notCalculatedChildren = new HashSet();
		BigDecimal value = NumericItemImpl.ZERO;
		//
		BigDecimal error = NumericItemImpl.ZERO;
		boolean calced = false;
		/**
		 * Only finite contributions are summed into value; the status records INF, -INF or NaN
		 * instead.
		 */
		short valueStatus = 0; // 0: number, 1: INF, 2: -INF, 3: NaN
	}
}
