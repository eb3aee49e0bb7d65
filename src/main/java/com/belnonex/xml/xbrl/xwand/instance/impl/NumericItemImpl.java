/*
 * Models a numeric fact that holds either a decimal value, with its precision, decimals and INF,
 * -INF or NaN flags, or a numerator and denominator pair, together with a unit. Text passed to
 * setSpecifiedValue is parsed into the specified NumericValue. calculate walks the summation-item
 * arcs of the item's calculation link and finds the contributing items under the same parent that
 * have the same context and unit. It sums them with the arc weights, optionally recursing into
 * each contributor first, and stores the rounded sum in the calculated NumericValue. It adds to
 * the returned list each item whose sum differs from its own value by more than the allowed error,
 * or whose precision is "0". The calculated value and the m_isCalcCompleted flag are written
 * during that recursion and read by the parent's pass. s_equals compares attributes and lexical
 * text. v_equals compares values at the smaller inferred precision or decimals, chosen by a system
 * property.
 */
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
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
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
 * NumericItem 実装クラス
 *
 */
public final class NumericItemImpl extends ItemImpl implements NumericItem {

	/*
	 * Constant values
	 */
	static private final long serialVersionUID = -2502690652436785867L;

	/**
	 * FRAC_SCALE_01 is the division scale used when a fraction contributes to a sum or is copied
	 * into the calculated value. FRAC_SCALE_02 is the scale at which a fraction item's own
	 * quotient and its summed value are compared.
	 */
	static private final int FRAC_SCALE_01 = 100;
	static private final int FRAC_SCALE_02 = 80;
	/**
	 * Shared constants: setSpecifiedValue_sub reuses them for the literals "0" and "1", and
	 * Calculation uses ZERO as the start of its sum and error.
	 */
	static private final BigDecimal ZERO = new BigDecimal("0");
	static private final BigDecimal ONE = new BigDecimal("1");
	/**
	 * Read once at class load. Any property value other than exactly "no", including an absent
	 * property, turns this on. It selects decimals-based comparison in v_equals and extra rounding
	 * of the sum by inferred decimals in calculate_sub.
	 */
	static private final boolean m_roundByDecimals;

	static {
		// "no" 以外はdecimalsによる丸めを行う
		m_roundByDecimals = !"no".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.instance.roundByDecimals"));
	}

	/*
	 * Instance variables
	 */
	private Unit unit;
	/**
	 * specified is created in the constructor and is never replaced. calculated stays null until
	 * getCalculatedValue or calculate_sub creates it.
	 */
	private NumericValue specified;
	private NumericValue calculated;
	/**
	 * True only after a calculation pass in which every child declaration contributed, or in which
	 * the own value was copied over, and the item was not added to the result list.
	 */
	private boolean m_isCalcCompleted;

	/*
	 * Constructor
	 */
	public NumericItemImpl(Instance ownerInstance, ElementDecl item) {
		// The declaration must be an ElementDeclInt, or the cast fails. The call treats it as
		// typed, with no validation info.
		this(ownerInstance, (ElementDeclInt)item, true, null);
	}

	public NumericItemImpl(Instance ownerInstance, ElementDeclInt item, boolean isTyped, ValidationInfo info) {
		super(ownerInstance, item, isTyped, info);

		// Whether the item is a fraction is fixed here: a fraction declaration gets an empty
		// Fraction, and isFraction only checks that this object exists.
		if (!item.isNumericItemDecl(isTyped, info)) {
			throw new XBRLDataException(XBRLDataException.ERROR_INVALID_ELEMENT_DECL, null, null);
		}
		if (item.isFractionItemDecl(isTyped, info)) {
			setFraction_int(new Fraction());
		}
		specified = new NumericValueImpl();
		m_isCalcCompleted = false;
	}

	/*
	 * XBRLDocument interface methods
	 */
	
	/* get unit */
	public Unit getUnit() {
		return unit;
	}
	
	/* set unit */
	public void setUnit(Unit unit) {
		// null clears the unit. A non-null unit must belong to the same instance and already be
		// registered, and the cast requires a UnitImpl.
		if (unit != null) {
			Instance ownerInstance = getOwnerInstance();
			if (unit.getOwnerInstance() != ownerInstance) {
				throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL, null, null);
			}
			if (!((UnitImpl)unit).isRegistered()) {
				throw new XBRLDataException(XBRLDataException.ERROR_UNIT_NOT_REGISTERED_TO_INSTANCE, null, null);
			}
		}
		this.unit = unit;
	}
	
	/* get specified value */
	public final String getSpecifiedValue() {
		// Fraction items carry no lexical value, so this returns null even if the superclass has
		// text.
		if (isFraction()) return null;
		return super.getSpecifiedValue();
	}

	/* set specified value */
	public void setSpecifiedValue(String specifiedValue) {
		// Fraction items ignore the call. Otherwise the raw text is stored in the superclass
		// first, and then its parsed form goes into specified.
		if (isFraction()) return;
		super.setSpecifiedValue(specifiedValue);
		if (specifiedValue != null) {
			try {
				// The special literals are handled first. Any other text goes to the BigDecimal
				// constructor, which throws NumberFormatException on text that is not numeric.
				if (!setSpecifiedValue_sub(specifiedValue)) {
					specified.setValue(new BigDecimal(specifiedValue));
				}
			} catch (NumberFormatException e) {
				// Text that is not numeric throws only when a validator is present. Without one,
				// the raw text stays stored while the numeric value becomes null, so
				// getSpecifiedValue and getValue then disagree.
				if (getValidator() != null) {
					String[] str = new String[1];
					str[0] = specifiedValue;
					throw new XBRLDataException(XBRLDataException.ERROR_SPECIFIED_VALUE_IS_NOT_NUMERIC, str, null);
				}
				specified.setValue(null);
			}
		} else {
			specified.setValue(null);
		}
	}

	/**
	 * Checks the length first and then matches exactly "0", "1", "INF", "NaN" or "-INF", returning
	 * true when it has set specified. Any other spelling, such as "+INF" or "00", returns false
	 * and is left to BigDecimal parsing.
	 */
	private boolean setSpecifiedValue_sub(String specifiedValue) {
		int l = specifiedValue.length();
		if (l == 1) {
			if ("0".equals(specifiedValue)) {	//$NON-NLS-1$
				specified.setValue(ZERO);
				return true;
			} else if ("1".equals(specifiedValue)) {	//$NON-NLS-1$
				specified.setValue(ONE);
				return true;
			}
		} else if (l == 3) {
			if ("INF".equals(specifiedValue)) {	//$NON-NLS-1$
				// Only the flag is set here; no BigDecimal is stored for INF, -INF or NaN, so
				// getValue stays null for them.
				specified.setInfinity(true);
				return true;
			} else if ("NaN".equals(specifiedValue)) {	//$NON-NLS-1$
				specified.setNaN(true);
				return true;
			}
		} else if (l == 4) {
			if ("-INF".equals(specifiedValue)) {	//$NON-NLS-1$
				specified.setNegativeInfinity(true);
				return true;
			}
		}
		return false;
	}

	/* get specified value */
	public BigDecimal getValue() {
		if (isFraction()) return null;
		return specified.getValue();
	}
	
	/* set specified value */
	public void setValue(BigDecimal value) {
		// Keeps the text and the number in step by writing Utils.toString of the value as the
		// specified text; null clears both.
		if (isFraction()) return;
		if (value != null) {
			super.setSpecifiedValue(Utils.toString(value));
		} else {
			super.setSpecifiedValue(null);
		}
		specified.setValue(value);
	}
	
	/* get calculated value */
	public synchronized NumericValue getCalculatedValue() {
		// Synchronized, so concurrent first calls share a single lazily created object.
		if (calculated == null) calculated = new NumericValueImpl();
		return calculated;
	}
	
	/* get rounded value */
	public BigDecimal getRoundedValue() {
		return specified.getRoundedValue();
	}
	
	/* get rounded value */
	public BigDecimal getRoundedValue(int roundingMode) {
		return specified.getRoundedValue(roundingMode);
	}
	
	/* get precision */
	public String getPrecision() {
		// Fraction items report precision "INF" and decimals null, and their setters are no-ops.
		if (isFraction()) return "INF";
		return specified.getPrecision();
	}
	
	/* set precision */
	public void setPrecision(String precision) {
		if (isFraction()) return;
		// Setting precision fails while the item is nil; setNil in turn refuses nil while
		// precision or decimals is set.
		if ((precision != null) && isNil()) {
			throw new XBRLIllegalStateException(4167, null);
		}
		specified.setPrecision(precision);
	}
	
	/* get decimals */
	public String getDecimals() {
		if (isFraction()) return null;
		return specified.getDecimals();
	}
	
	/* set decimals */
	public void setDecimals(String decimals) {
		if (isFraction()) return;
		// Setting decimals follows the same nil rule as setPrecision, with its own error code.
		if ((decimals != null) && isNil()) {
			throw new XBRLIllegalStateException(4168,null);
		}
		specified.setDecimals(decimals);
	}
	
	/* get inferred precision */
	public String getInferredPrecision() {
		if (isFraction()) return "INF";
		return getInferredPrecision_sub();
	}

	/* get inferred precision */
	public String getInferredPrecision_sub() {
		// An explicit precision wins. Otherwise the result is null when there is no value or the
		// value is NaN, and "INF" when decimals is absent or "INF" or the numeric value is null
		// (INF or -INF). The result is the count of significant digits that decimals leaves,
		// clamped at 0.
		String precision = getPrecision();
		if (precision != null) return precision;

		String decimals = getDecimals();
		String specifiedValue = getSpecifiedValue();
		BigDecimal geted = getValue();

		if (!isValueSpecified() || isNaN()) return null;
		
		if ((decimals == null) || decimals.equals("INF") || (geted == null)) {
			return "INF";
		}

		// Splits the lexical value at 'e' or 'E' into a mantissa and an exponent. A trailing 'e'
		// with no digits after it leaves the exponent at "0".
		int e_caret = specifiedValue.indexOf('e');
		if (e_caret < 0) e_caret = specifiedValue.indexOf('E');
		String ValueStr = (e_caret < 0 ? specifiedValue : specifiedValue.substring(0, e_caret));
		String ValueVal = Utils.toString(new BigDecimal(ValueStr).abs());
		String ExpStr = "0";
		if (e_caret>=0 && e_caret!=specifiedValue.length()-1) {
			ExpStr = specifiedValue.substring(e_caret+1, specifiedValue.length());
		}
		int Exp = Integer.parseInt(Utils.toString(new BigDecimal(ExpStr)));
		int Base;
		int index = ValueVal.indexOf('.');
		// Base is the count of integer digits in the absolute mantissa, for example 3 when
		// ValueVal comes out as "123.45".
		Base = (index<0 ? ValueVal.length() : index);

		// decimals must be integer text here; anything else throws NumberFormatException.
		int iDecimal = Integer.parseInt(decimals);

		double dblVal = Double.parseDouble(ValueVal);
		if (dblVal >= 1) {
			// Example for a magnitude of 1 or more: "123.45" with decimals "1" gives 1+3+0 = 4,
			// and "1.2e3" with decimals "-2" gives -2+1+3 = 2.
			int resultDigit = iDecimal + Base + Exp;
			StringBuffer sb = new StringBuffer();
			sb.append(resultDigit < 0 ? 0 : resultDigit);
			return sb.toString();
		}
		int cntZero = 0;
		int len = ValueVal.length();
		int i;
		// Counts the zeros right after the point. For "0.00123" the index is 1 and the first
		// nonzero digit is at 4, so cntZero = 2; with decimals "5" the result is -2+5+0 = 3.
		for (i = index + 1; i < len; i++) {
			if (ValueVal.charAt(i) != '0') break;
		}
		cntZero = i - index - 1;
		if (i >= len) {
			int resultDigit = iDecimal + Exp;
			return String.valueOf(resultDigit < 0 ? 0 : resultDigit);
		}

		int resultDigit = -cntZero + iDecimal + Exp;
		return String.valueOf(resultDigit < 0 ? 0 : resultDigit);
	}

	/* get inferred decimals */
	public String getInferredDecimals() {
		if (isFraction()) return "INF";
		return getInferredDecimals_sub();
	}

	/* get inferred decimals */
	public String getInferredDecimals_sub() {
		// The counterpart of getInferredPrecision_sub: an explicit decimals wins. Otherwise the
		// result is null for no value, NaN, a null numeric value or precision "0", and "INF" for
		// absent or "INF" precision or a zero value. Results here are not clamped, so they can be
		// negative.
		String decimals = getDecimals();
		if (decimals != null) return decimals;

		String precision = getPrecision();
		String specifiedValue = getSpecifiedValue();
		BigDecimal geted = getValue();

		if (!isValueSpecified() || isNaN()) return null;

		if ((precision == null) || (precision.equals("INF"))) {
			return "INF";
		}

		if (geted == null) return null;
		if (geted.compareTo(ZERO) == 0) return "INF";

		int e_caret = specifiedValue.indexOf('e');
		if (e_caret < 0) e_caret = specifiedValue.indexOf('E');
		String ValueStr = (e_caret < 0 ? specifiedValue : specifiedValue.substring(0, e_caret));
		String ValueVal = Utils.toString(new BigDecimal(ValueStr).abs());
		String ExpStr = "0";
		if (e_caret>=0 && e_caret!=specifiedValue.length()-1) {
			ExpStr = specifiedValue.substring(e_caret+1, specifiedValue.length());
		}
		int Exp = Integer.parseInt(Utils.toString(new BigDecimal(ExpStr)));
		int Base;
		int index = ValueVal.indexOf('.');
		Base = (index<0 ? ValueVal.length() : index);

		int iPrecision = Integer.parseInt(precision);
		int result = 0;

		if (iPrecision == 0) {
			return null;
		}

		double dblVal = Double.parseDouble(ValueVal);
		if (dblVal >= 1) {
			// Example: "123.45" with precision "4" gives 4-3-0 = 1, and "1.2e3" with precision "2"
			// gives 2-1-3 = -2. These are the inverses of the getInferredPrecision_sub examples.
			result = -Base - Exp + iPrecision;
			return String.valueOf(result);
		}

		int cntZero = 0;
		int len = ValueVal.length();
		int i;
		for (i = index + 1; i < len; i++) {
			if (ValueVal.charAt(i) != '0') break;
		}
		cntZero = i - index - 1;
		if (i >= len) {
			result = -Exp + iPrecision;
			return String.valueOf(result);
		}
		// Example: "0.00123" with precision "3" has cntZero 2, giving 2-0+3 = 5 decimals.
		result = cntZero - Exp + iPrecision;
		return String.valueOf(result);
	}

	/* set numerator */
	public void setNumerator(BigDecimal numerator) {
		// Only fraction items accept a numerator; a nil item accepts only null.
		if (!isFraction()) {
			throw new UnsupportedOperationException();
		}
		if (isNil() && (numerator != null)) {
			throw new XBRLIllegalStateException(4161, null);
		}
		getFraction_int().numerator = numerator;
	}

	/* get numerator */
	public BigDecimal getNumerator() {
		if (!isFraction()) {
			throw new UnsupportedOperationException();
		}
			return getFraction_int().numerator;
	}

	/* set denominator */
	public void setDenominator(BigDecimal denominator) {
		if (!isFraction()) {
			throw new UnsupportedOperationException();
		}
		// Any numerically zero denominator is rejected, including scales such as "0.00", because
		// the check uses compareTo.
		if ((denominator != null) && (denominator.compareTo(ZERO) == 0)) {
			throw new XBRLIllegalArgumentException(4120, null);
		}
		if (isNil() && (denominator != null)) {
			throw new XBRLIllegalStateException(4161, null);
		}
		getFraction_int().denominator = denominator;
	}

	/* get denominator */
	public BigDecimal getDenominator() {
		if (!isFraction()) {
			throw new UnsupportedOperationException();
		}
		return getFraction_int().denominator;
	}

	//// calculate
	/* calculate inferred value using calculation linkbase */
	public InstanceElementList calculate() {
		// Defaults to half-even rounding and the standard link role.
		return calculate(BigDecimal.ROUND_HALF_EVEN);
	}

	/* calculate inferred value using calculation linkbase */
	public InstanceElementList calculate(String role) {
		// 6 is the int value of BigDecimal.ROUND_HALF_EVEN, so this matches the rounding of
		// calculate().
		return calculate(role, 6);
	}

	/* calculate inferred value using calculation linkbase */
	public InstanceElementList calculate(int roundingMode) {
		return calculate("http://www.xbrl.org/2003/role/link", roundingMode);
	}

	/* calculate inferred value using calculation linkbase */
	public InstanceElementList calculate(String role, int roundingMode) {
		CalculationOption cc = new CalculationOption();
		cc.setRoundingMode(roundingMode);
		return calculate(role, cc);
	}

	/* calculate inferred value */
	public InstanceElementList calculate(String role, CalculationOption cc) {
		return calculate(role, cc, null);
	}

	//// calculate
	/* calculate inferred value */
	public InstanceElementList calculate(String role, CalculationOption cc, Map calced_numerics) {
		return calculate(role, cc, calced_numerics, null, null, null, null);
	}

	//// calculate
	/* calculate inferred value */
	public InstanceElementList calculate(String role, CalculationOption cc, Map calced_numerics, Map mapDecl_CalcLinks, Map mapCalcLink_LMs, RelationLinkMap rlmap, Map equalsMap) {
		// A null option becomes the defaults. The two caches are created per call when not
		// supplied, so callers that pass shared maps reuse resolved links and child models across
		// items. A fresh Stack tracks the calculation links on the current recursion path.
		if (cc == null) cc = new CalculationOption();

		InstanceElementListImpl result = new InstanceElementListImpl();
		if (mapDecl_CalcLinks == null) mapDecl_CalcLinks = new HashMap();
		if (mapCalcLink_LMs == null) mapCalcLink_LMs = new HashMap();

		calculate_sub(role, cc, result, calced_numerics, mapDecl_CalcLinks, mapCalcLink_LMs, rlmap, equalsMap, new Stack());
		return result;
	}

	/**
	 * Synchronized on this item. Recursion into contributors also takes each contributor's lock
	 * while this one is held. result, the caches and callers are shared by the whole recursive
	 * pass.
	 */
	private synchronized void calculate_sub(String role, CalculationOption cc, InstanceElementListImpl result, Map calced_numerics, Map mapDecl_CalcLinks, Map mapCalcLink_LMs, RelationLinkMap rlmap, Map equalsMap, Stack callers) {
		// Created before any early return, so callers that read getCalculatedValue after this pass
		// always get an object.
		if (calculated == null) {
			calculated = new NumericValueImpl();	// calculatedを初期化しておく
		}
		// Reset on entry; only the branches that copy or fully sum values set it to true again.
		m_isCalcCompleted = false;

		InstanceElement parent = getParent();
		// Contributing items are searched for under the parent, so an item without a parent cannot
		// be calculated.
		if (parent == null) {
			throw new XBRLDataException(XBRLDataException.ERROR_CAN_NOT_CALCULATE_WITHOUT_PARENT, null, new Object[] {this});
		}

		CalculationFilter filter = cc.getCalculationFilter();
		// A rejected item keeps whatever calculated value it had and is left incomplete.
		if (filter != CalculationOption.FILTER_ACCEPT_ALL) {
			if (!filter.accept(this, role, cc)) return;	// 受理されない場合は処理実績なしand未算出
		}

		ElementDecl host = getElementDecl();
		// Only links that are found get cached, so declarations without a calculation link are
		// looked up again on every call.
		CalculationLink calcLink = (CalculationLink)mapDecl_CalcLinks.get(host);
		if (calcLink == null) {
			calcLink = (CalculationLink)host.getOwnerXMLSchema().getOwnerTaxonomySet().getRelationLinkByAnchor(
				(short) 2, host);
			if (calcLink != null) {
				mapDecl_CalcLinks.put(host, calcLink);
			}
		}

		if (calcLink == null) {	// 計算リンクベースが定義されていない場合は無条件で処理実績なしand未算出
			setCalculated(null, null, null);
			return;	// 本メソッド呼び出し元の子要素取得メソッドにて除去されるため、本メソッドでのresultへのset及びcalced_numericsへのset不要
		} else if (callers.contains(calcLink)) {	// 循環防止
			return;
		}

		// The push is paired with the pop in finally, so an exception cannot leave a stale entry
		// that blocks later calls.
		callers.push(calcLink);
		try {
			int roundingMode = cc.getRoundingMode();

			LinkModelList lms = (LinkModelList)mapCalcLink_LMs.get(calcLink);
			if (lms == null) {
				// Resolved summation-item children for the role are cached per link, including
				// empty lists. With a RelationLinkMap, resolve drops prohibited arcs; otherwise
				// the resolving filter is passed to the link.
				lms = (rlmap != null) ? resolve(rlmap.getChildModels(role, calcLink)) : calcLink.getChildModels(RelationLink.FILTER_RESOLVING, role, "http://www.xbrl.org/2003/arcrole/summation-item");
				mapCalcLink_LMs.put(calcLink, lms);
			}
			// With no children, an item that is itself a child in some summation and has its own
			// value copies that value into calculated and counts as complete, so its parent can
			// use it. Any other leaf gets a cleared calculated value.
			if (lms.size() == 0) {
				LinkModelList lms2 = (rlmap != null) ? resolve(rlmap.getParentModels(role, calcLink)) : calcLink.getParentModels(RelationLink.FILTER_RESOLVING, role, "http://www.xbrl.org/2003/arcrole/summation-item");
				if (lms2.size() > 0) {
					if (isValueSpecified() || isFractionSpecified()) {
						copySpecifiedToCalculated(roundingMode);
						m_isCalcCompleted = true;
						if (isPrecisionZero()) {
							result.add(this);
							m_isCalcCompleted = false;
						}
						return;
					}
				}
				setCalculated(null, null, null);
				return;
			}

			// Checks the balance and weight rules before any summing, so an invalid link throws
			// without changing results.
			checkChildren(lms);
			Map elemDecls_LinkItems = createElemDeclToLinkInfoListMap(lms);	// 算出に必要なLinkInformationのリストをElementDeclsと対応付け
			ElementDecl[] decls = getElementDecls(lms);		// 算出に関わるElementDecl一式を取得
			Calculation calculation = createCalculation(lms);

			boolean is_unequalItem = false;

			// With calced_numerics, candidates come from that map, keyed by declaration, and are
			// filtered by ancestry; otherwise all descendants of the parent with a child
			// declaration are searched.
			InstanceElementList items = (calced_numerics != null)? getDescendantAndSelf(parent, decls, calced_numerics) : InstanceUtils.getDescendantAndSelf(parent, decls);	// 算出に必要なInstanceItem一式を取得

			// Unless only specified values may contribute, each child declaration with no matching
			// item gets a new item with this item's context and unit, so recursion can compute a
			// value for it.
			if (cc.getContributingItemType() != CalculationOption.CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY) {
				addLackingItems((InstanceElementListImpl)items, calculation.notCalculatedChildren, equalsMap);	// 欠損itemがある場合に項目を追加
			}
			int items_size = items.size();

			for (int i = 0; i < items_size; i++) {
				NumericItemImpl item = (NumericItemImpl)items.get(i);
				// Only items with the same context and unit as this item contribute.
				if (!item.c_equals(this, equalsMap)) continue;	// 必要条件で絞り込み
				if (!item.u_equals(this, equalsMap)) continue;	// 必要条件で絞り込み
				// A candidate for which any listed item reports isDuplicate is skipped. The flag
				// then keeps this item out of the result list.
				if (containsDuplicateItem(items, item, equalsMap)) {
					is_unequalItem = true;
					continue;	// 次の要素の算出へ
				}

				// One entry per arc to the item's declaration, so a declaration linked twice
				// contributes twice, once with each weight.
				LinkInformationList infos = (LinkInformationList)elemDecls_LinkItems.get(item.getElementDecl());

				if (cc.isRecursive()) {
					// Contributors are calculated first in recursive mode. During loading, a
					// contributor that already holds a calculated value is not recomputed.
					if (!isLoading() || !item.getCalculatedValue().isValueSpecified()) {	// ロード処理で、すでに計算結果をもつ場合スキップ
						item.calculate_sub(role, cc, result, calced_numerics, mapDecl_CalcLinks, mapCalcLink_LMs, rlmap, equalsMap, callers);	// ネストした計算済numericを取得
					}
				}

				int infos_size = infos.size();
				for (int j = 0; j < infos_size; j++) {
					LinkInformation info = infos.get(j);
					CalculationArc arc = (CalculationArc) info.getArc();

					BigDecimal w = arc.getWeight();

					// Calculated first: the specified value or fraction is used when the
					// contributor has no calculated value, or when it is incomplete and incomplete
					// results are ignored.
					if (cc.getContributingItemType() == CalculationOption.CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED) {	// 計算項目のみ許可（優先：計算値、ただし計算済でない場合、入力値）
						if (((!item.isCalculationCompleted()) && cc.isIncompleteCalculationIgnored()) || (!item.getCalculatedValue().isValueSpecified())) {	// 未計算が許されない、もしくは計算値がない場合
							if (item.isValueSpecified()) {									// 値を持っていれば
								calculateBySpecified(calculation, item, w, cc);				//   入力値を適用
							} else if (item.isFractionSpecified()) {
								calculateByFraction(calculation, item, w, cc);			// 分割値からの計算
							}
						} else {
							calculateByCalculated(calculation, item, w, cc);				//   計算値を適用
						}
					} else if (cc.getContributingItemType() == CalculationOption.CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED) {	// 入力項目のみ許可（優先：入力値、なければ計算値）
						if (item.isValueSpecified()) {										// 値を持っていれば
							calculateBySpecified(calculation, item, w, cc);					//   入力値を適用
						} else if (item.isFractionSpecified()) {
							calculateByFraction(calculation, item, w, cc);				// 分割値からの計算
						} else {
							if ((item.isCalculationCompleted() || !cc.isIncompleteCalculationIgnored())  && item.getCalculatedValue().isValueSpecified()) {	// 計算済が対象、もしくは未計算が許されて、計算値がある場合
								calculateByCalculated(calculation, item, w, cc);			// 計算値を適用
							}
						}
					} else {																// デフォルト（入力値のみ適用）
						if (item.isValueSpecified()) {										// 値を持っていれば
							calculateBySpecified(calculation, item, w, cc);					//   入力値を適用
						} else if (item.isFractionSpecified()) {
							calculateByFraction(calculation, item, w, cc);			// 分割値からの計算
						}
					}
				}
			}

			// No contributor supplied anything. An item with its own value treats that value as
			// its calculated one, and an item without one is cleared.
			if (!calculation.calced) {	// 取込値が一つもない場合
				if (!isValueSpecified() && !isFractionSpecified()) {	// 自分の値もない場合は無条件で処理実績なしand未算出
					setCalculated(null, null, null);
					return;
				}	// 本メソッド呼び出し元の子要素取得メソッドにて除去されるため、本メソッドでのresultへのset及びcalced_numericsへのset不要

				// 入力値を計算値として設定
				copySpecifiedToCalculated(roundingMode);
				m_isCalcCompleted = true;

				//  属性値のPrecisionが0の場合は計算値を設定してC-Uオンリーとして算出対象とする
				if (isPrecisionZero()) {
					result.add(this);
					m_isCalcCompleted = false;
				}

				return;
			}

			// ここまでくれば、計算済設定をして、処理実績を付加する
			BigDecimal spe = null;
			BigDecimal cal = null;
			String d = null;

			// For a finite sum, the sum is rounded with this item's precision and decimals, and
			// spe is the item's own rounded value. When m_roundByDecimals is on and a precision is
			// given, cal is also rounded to the inferred decimals before the comparison.
			if (calculation.valueStatus == 0) {
				if (m_roundByDecimals && (getPrecision() != null)) {
					d = getInferredDecimals();
				}
				calculation.value = NumericValueImpl.getRoundedValue(calculation.value, getPrecision(), getDecimals(), roundingMode);
				spe = getRoundedValue(roundingMode);
				cal = calculation.value;
				if (d != null) {
					cal = NumericValueImpl.getRoundedValue(cal, null, d, roundingMode);
				}
				// For fractions, spe is the quotient at scale 80, and cal is brought to the same
				// scale so that the subtraction below compares equal scales.
				if (isFraction()) {	// fractionの場合は、計算値は分数の除算
					spe = ((getNumerator() != null) && (getDenominator() != null)) ? getNumerator().divide(getDenominator(),FRAC_SCALE_02,roundingMode) : null;
					cal = cal.setScale(FRAC_SCALE_02, roundingMode);
				}
				// Stores the rounded sum, not cal, with this item's own precision and decimals.
				setCalculated(getPrecision(), getDecimals(), calculation.value);
			} else if (calculation.valueStatus == 1) {	// 正の無限大
				calculated.setInfinity(true);
			} else if (calculation.valueStatus == 2) {	// 負の無限大
				calculated.setNegativeInfinity(true);
			} else if( calculation.valueStatus == 3) { // NaN

				calculated.setNaN(true);
			}

			boolean rtn = false;	// 処理実績フラグ
			// Duplicate contexts among the candidates, or duplicate siblings, leave rtn false and
			// the item incomplete.
			if (is_unequalItem || InstanceUtils.hasDuplicateSiblings(this, equalsMap)) {	// コンテキスト値重複したり、兄弟要素内に存在重複がある場合、未算出となる
			} else {
				// An empty pending set means every child declaration contributed.
				if (calculation.notCalculatedChildren.size() == 0) {
					m_isCalcCompleted = true;
				}
				if (m_isCalcCompleted || !cc.isIncompleteCalculationIgnored()) {	// 子要素をすべて算出している場合、もしくは未算出対象の場合
					if (calculation.valueStatus==0) {
						if ((spe != null) && (cal != null)) {
							// Flags the item when the difference is strictly greater than the
							// accumulated error. For example, cal 100 against spe 101 is flagged
							// when the error is 0, but not when the error is 1.
							rtn = (cal.subtract(spe)).abs().compareTo(calculation.error) > 0;
						} else if (isValueSpecified()) {
							// The item also counts as flagged when spe or cal is missing but the
							// item has its own value.
							rtn = true;	// 自己でしか入力値を持っていない場合は無条件で処理実績
						}
					} else {
						// For an infinite or NaN sum, the item is flagged unless its own INF, -INF
						// and NaN flags all match the calculated ones.
						rtn = !(calculated.isInfinity() == this.isInfinity()
							&& calculated.isNegativeInfinity() == this.isNegativeInfinity()
							&& calculated.isNaN() == this.isNaN());
					}

					if (rtn) {
						result.add(this);
						// Clearing completion means a parent that ignores incomplete results falls
						// back to this item's specified value.
						m_isCalcCompleted = false;
					}
				}
			}

			//  属性値のPrecisionが0の場合は計算値を設定してC-Uオンリーとして算出対象とする
			if (!rtn && isPrecisionZero()) {
				result.add(this);
				m_isCalcCompleted = false;
			}
		} finally {
			callers.pop();
		}
	}

	/**
	 * Non-fraction items copy either their INF, -INF or NaN flag or their value rounded by their
	 * own precision and decimals. Fraction items store numerator divided by denominator at scale
	 * 100, which needs both parts to be non-null.
	 */
	private void copySpecifiedToCalculated(int roundingMode) {
		if (!isFraction()) {
			if (getValue() == null) {	// 入力値無（無限大やNaNが入力されている場合は、その値を適用）
				if (isInfinity()) {		// 正の無限大を入力値としてもつ
					calculated.setInfinity(true);
				} else if (isNegativeInfinity()) {	// 負の無限大
					calculated.setNegativeInfinity(true);
				} else if (isNaN()) {	// NaN
					calculated.setNaN(true);
				}
			} else {
				setCalculated(getPrecision(), getDecimals(), getRoundedValue(roundingMode));
			}
		} else {	// 内部維持情報
			BigDecimal ans = getNumerator().divide(getDenominator(),FRAC_SCALE_01,roundingMode);
			setCalculated(getPrecision(), getDecimals(), ans);
		}
	}

	/**
	 * Every child anchor must be a numeric item declaration. When both parent and child declare a
	 * balance, the same balance requires weight >= 0 and different balances require weight <= 0,
	 * so a zero weight passes both. For example, a debit parent with a credit child and weight 1
	 * throws.
	 */
	private void checkChildren(LinkModelList lms_) {
		RelationLinkModel rlm = null;
		RelationLink parentRLink = null;
		RelationLink childRLink = null;
		ElementDecl parent = null;
		ElementDecl child = null;
		LinkInformation linkInformation = null;
		CalculationArc arc = null;
		BigDecimal w = null;
		int lms_size = lms_.size();
		for (int i = 0; i < lms_size; i++) {
			rlm = (RelationLinkModel) lms_.get(i);
			parentRLink = rlm.getParentRelationLink();
			childRLink = rlm.getChildRelationLink();
			parent = (ElementDecl) parentRLink.getAnchor();
			child = (ElementDecl) childRLink.getAnchor();
			linkInformation = rlm.getLinkInformation();
			if (child == null) {
				throw new XBRLDataException(XBRLDataException.ERROR_ANCHOR_NOT_REGISTERED_TO_LINK, null,null);
			} else if (! child.isNumericItemDecl()) {
				String namespaceURI = child.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
				String elementName = child.getName();
				String[] msgs = new String[]{namespaceURI, elementName};
				Object[] targets2 = new Object[]{child};
				throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_OTHER_THAN_NUMERIC_ITEM_CONNECTED_BY_CALCULATION_LINK, msgs, targets2);
			} else if (parent.getBalance() != null && child.getBalance() != null) {
				// Balance属性を持つ要素間の組み合わせのみチェック
				arc = (CalculationArc)linkInformation.getArc();
				w = arc.getWeight();
				if (parent.getBalance().equals(child.getBalance())) {
					if (w.signum() < 0) {	// 同じBalance属性であるのに、Weightが負値を取っているとエラー
						String[] msgs = new String[]{parent.getBalance(), child.getBalance(), Utils.toString(w)};
						Object[] targets2 = new Object[]{parentRLink, childRLink, arc};
						throw new XBRLDataException(XBRLDataException.ERROR_INVALID_BALANCE, msgs, targets2);
					}
				} else {
					if (w.signum() > 0) {	// 異なるBalance属性であるのに、Weightが正値を取っているとエラー
						String[] msgs = new String[]{parent.getBalance(), child.getBalance(), Utils.toString(w)};
						Object[] targets2 = new Object[]{parentRLink, childRLink, arc};
						throw new XBRLDataException(XBRLDataException.ERROR_INVALID_BALANCE, msgs, targets2);
					}
				}
			}
		}
	}

	/**
	 * Maps each child declaration to its arcs in model order. Repeated arcs to the same
	 * declaration add up in one list.
	 */
	private Map createElemDeclToLinkInfoListMap(LinkModelList lms) {
		Map map = new HashMap();
		RelationLinkModel rlm = null;
		ElementDecl elemDecl = null;
		LinkInformation info = null;
		LinkInformationListImpl infos = null;
		int lms_size = lms.size();
		for (int i = 0; i < lms_size; i++) {
			rlm = (RelationLinkModel) lms.get(i);
			elemDecl = (ElementDecl) rlm.getChildRelationLink().getAnchor();
			info = rlm.getLinkInformation();
			infos = (LinkInformationListImpl) map.get(elemDecl);
			if (infos == null) {
				infos = new LinkInformationListImpl();
				map.put(elemDecl, infos);
			}
			infos.add(info);
		}
		return map;
	}

	/**
	 * Returns each child declaration once, in first-seen order.
	 */
	private ElementDecl[] getElementDecls(LinkModelList lms) {
		List list = new ArrayList();
		RelationLinkModel rlm = null;
		ElementDecl decl = null;
		int lms_size = lms.size();
		for (int i = 0; i < lms_size; i++) {
			rlm = (RelationLinkModel) lms.get(i);
			decl = (ElementDecl) rlm.getChildRelationLink().getAnchor();
			if (!list.contains(decl)) {
				list.add(decl);
			}
		}
		ElementDecl[] decls = new ElementDecl[list.size()];
		list.toArray(decls);
		return decls;
	}

	/**
	 * Every child declaration starts out pending. Each contribution removes one, and an empty set
	 * later marks the sum as complete.
	 */
	private Calculation createCalculation(LinkModelList lmList) {
		Calculation calculation = new Calculation();
		RelationLinkModel rlm = null;
		ElementDecl decl = null;
		int lmList_size = lmList.size();
		for (int i = 0; i < lmList_size; i++) {
			rlm = (RelationLinkModel) lmList.get(i);
			decl = (ElementDecl) rlm.getChildRelationLink().getAnchor();
			calculation.notCalculatedChildren.add(decl);
		}
		return calculation;
	}

	/**
	 * Removes the declarations that already have an item with this context and unit, then creates
	 * one item for each remaining declaration under the same parent. The order of HashSet
	 * iteration decides the order in which they are added.
	 */
	private void addLackingItems(InstanceElementListImpl items, HashSet lackingDecls, Map equalsMap) {
		NumericItemImpl item = null;
		ElementDecl decl = null;
		InstanceElement parent = getParent();
		Set decls = new HashSet(lackingDecls);
		int items_size = items.size();
		for (int i = 0; i < items_size; i++) {
			item = (NumericItemImpl) items.get(i);
			if (!item.c_equals(this, equalsMap)) continue;	// 必要条件で絞り込み
			if (!item.u_equals(this, equalsMap)) continue;	// 必要条件で絞り込み
			decls.remove(item.getElementDecl());
		}
		Iterator iter = decls.iterator();
		while (iter.hasNext()) {
			decl = (ElementDecl) iter.next();
			item = (NumericItemImpl)getOwnerInstance().createNumericItem(decl, getContext(), getUnit(), null);
			item.setParent(parent);
			items.add(item);
		}
	}

	/**
	 * INF, -INF and NaN contributors only change valueStatus. Otherwise the rounded calculated
	 * value times the weight is added, so a calculated value of 50 with weight -1 lowers the sum
	 * by 50. The maximum error for its inferred precision is added when computation error is
	 * allowed.
	 */
	private void calculateByCalculated(Calculation calculation, NumericItem item, BigDecimal weight, CalculationOption cc) {
		if (!processInfinityAndNaN(calculation, item.getCalculatedValue(), weight)) {
			int roundingMode = cc.getRoundingMode();
			BigDecimal operand = item.getCalculatedValue().getRoundedValue(roundingMode);
			calculation.value = calculation.value.add(operand.multiply(weight));

			if (cc.isComputationErrorAllowed()) {
				calculation.error = calculation.error.add(getError(operand, item.getCalculatedValue().getInferredPrecision()));
			}
		}

		// Unlike specified values, a calculated value settles its declaration only when the
		// contributor itself is complete; calced is set either way.
		if (item.isCalculationCompleted()) {	// 子要素もすべて算出値を持っていた場合、計算未完了管理から除去
			calculation.notCalculatedChildren.remove(item.getElementDecl());
		}
		calculation.calced = true;
	}

	/**
	 * Mirrors calculateByCalculated, but uses the contributor's rounded specified value and always
	 * removes its declaration from the pending set.
	 */
	private void calculateBySpecified(Calculation calculation, NumericItem item, BigDecimal weight, CalculationOption cc) {
		if (!processInfinityAndNaN(calculation, item, weight)) {
			int roundingMode = cc.getRoundingMode();
			BigDecimal operand = item.getRoundedValue(roundingMode);
			calculation.value = calculation.value.add(operand.multiply(weight));

			if (cc.isComputationErrorAllowed()) {
				calculation.error = calculation.error.add(getError(operand, item.getInferredPrecision()));
			}
		}

		calculation.notCalculatedChildren.remove(item.getElementDecl());	// 子要素はすべて算出値を持っていたことになるので、計算未完了管理から除去
		calculation.calced = true;
	}

	/**
	 * Adds numerator divided by denominator at scale 100 times the weight, with no INF or NaN
	 * handling and no error contribution.
	 */
	private void calculateByFraction(Calculation calculation, NumericItem item, BigDecimal weight, CalculationOption cc) {
		int roundingMode = cc.getRoundingMode();
		BigDecimal converted = item.getNumerator().divide(item.getDenominator(),FRAC_SCALE_01,roundingMode);
		calculation.value = calculation.value.add(converted.multiply(weight));

		calculation.notCalculatedChildren.remove(item.getElementDecl());	// 子要素はすべて算出値を持っていたことになるので、計算未完了管理から除去
		calculation.calced = true;
	}

	/**
	 * Returns true when the operand is not finite, so the caller skips the numeric addition. The
	 * weight's sign flips the direction of an infinity: -INF with weight -1 counts as +INF. A
	 * weight of 0 on an infinity gives NaN. +INF added after -INF, or the reverse, gives NaN, and
	 * NaN stays NaN from then on.
	 */
	private boolean processInfinityAndNaN(Calculation calculation, NumericValue item, BigDecimal weight) {
		boolean inf = item.isInfinity();
		boolean neg = item.isNegativeInfinity();
		int sig = weight.signum();

		boolean posInf = (inf && (sig>0)) || (neg && (sig<0));
		boolean negInf = (inf && (sig<0)) || (neg && (sig>0));
		boolean nan = item.isNaN() || ((inf || neg) && !(posInf||negInf));

		if (posInf) {
			if (calculation.valueStatus == 0 || calculation.valueStatus == 1) {	// 数値に＋無限大の値が加わっていればPositive Inf
				calculation.valueStatus = 1;
			} else if (calculation.valueStatus == 2 || calculation.valueStatus == 3) {	// 負の無限大に＋無限大が加わっていればNaN
				calculation.valueStatus = 3;
			}
			return true;
		}
		if (negInf) {
			if (calculation.valueStatus == 0 || calculation.valueStatus == 2) {	// 数値に－無限大の値が加わっていればNegative Inf
				calculation.valueStatus = 2;
			} else if (calculation.valueStatus == 1 || calculation.valueStatus == 3) {	// 正の無限大に－無限大が加わっていればNaN
				calculation.valueStatus = 3;
			}
			return true;
		}
		if (nan) {	// NaN、または重み0の無限大が加わっていればNaN
			calculation.valueStatus = 3;
			return true;
		}
		return false;
	}

	/**
	 * Clears all three fields before setting the new ones, so nothing from an earlier pass
	 * remains; a null value leaves calculated empty.
	 */
	private void setCalculated(String ene, String ndecend, BigDecimal price)  {
		calculated.setPrecision(null);
		calculated.setDecimals(null);
		calculated.setValue(null);

		calculated.setPrecision(ene);
		calculated.setDecimals(ndecend);
		calculated.setValue(price);
	}

	private boolean containsDuplicateItem(InstanceElementList items, NumericItem target, Map equalsMap) {
		int items_size = items.size();
		for (int i = 0; i < items_size; i++) {
			if (((NumericItem)items.get(i)).isDuplicate(target, equalsMap)) return true;
		}
		return false;
	}
	/**
	 * Only a positive integer precision yields an error bound. A null, "INF", zero, negative or
	 * non-integer precision contributes ZERO, and the NumberFormatException is dropped on purpose.
	 */
	private BigDecimal getError(BigDecimal value, String precision) {
		BigDecimal result = null;
		try {
			if (precision != null && !"INF".equals(precision)) {
				int curPresision = Integer.parseInt(precision);
				if (curPresision > 0) {
					result = Utils.getMaximumError(value, curPresision);
				}
			}
		} catch (NumberFormatException e) {
		}

		if (result == null) result = ZERO;

		return result;
	}


	// 属性値のPrecisionが0の場合
	private boolean isPrecisionZero() {
		// Matches only the exact text "0"; "00" is not treated as zero precision.
		if ("0".equals(getPrecision())) {
			return true;
		} else {
			return false;
		}
	}


	/********************
	 * UserElementオーバーライド
	 */
	public final synchronized boolean hasUserAttrs() {
		// Does not create the attribute list; getUserAttrs creates it on first use.
		return getAtts_int() != null && getAtts_int().getLength() > 0;
	}

	public final synchronized UserAttrList getUserAttrs() {
		if (getAtts_int() == null) {
			setAtts_int(new NumericItemAttrListImpl(this));
		}
		return getAtts_int();
	}

	public boolean s_equals(UserElement item) {
		return s_equals(item, null);
	}
	/**
	 * Structural equality: same element type, context and unit, then both fractions with equal
	 * parts, or both decimals with equal decimals and precision text and d_equals on the lexical
	 * values. A fraction is never equal to a non-fraction.
	 */
	public boolean s_equals(UserElement item, Map equalsMap) {
		if (item == null) return false;
		if (item.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) return false;
		NumericItemImpl bnum = (NumericItemImpl) item;

		// uniform comparison test
		if (!bnum.c_equals(this, equalsMap)) return false;
		if (!bnum.u_equals(this, equalsMap)) return false;

		// item-spec comparison test
		if (this.isFraction() && bnum.isFraction()) {
			if (!(XBRLUtils.s_equals(bnum.getNumerator(), this.getNumerator()))) return false;
			if (!(XBRLUtils.s_equals(bnum.getDenominator(), this.getDenominator()))) return false;
		} else if ((!this.isFraction()) && (!bnum.isFraction())) {
			if (!(XBRLUtils.equals(bnum.getDecimals(), this.getDecimals()))) return false;
			if (!(XBRLUtils.equals(bnum.getPrecision(), this.getPrecision()))) return false;
			if (!(XBRLUtils.d_equals(bnum.getSpecifiedValue(), this.getSpecifiedValue()))) return false;
		} else {
			return false;
		}

		return true;
	}



	/********************
	 * Itemインライン置換実装
	 */
	public boolean v_equals(Item item) {
		return v_equals(item, null);
	}
	/**
	 * Value equality after the same context and unit checks. m_roundByDecimals picks the
	 * decimals-based or precision-based comparison for decimal values.
	 */
	public boolean v_equals(Item item, Map equalsMap) {
		if (item == null) return false;
		if (item.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) return false;
		NumericItemImpl num = (NumericItemImpl) item;

		// uniform comparison test
		if (!num.c_equals(this, equalsMap)) return false;
		if (!num.u_equals(this, equalsMap)) return false;

		// item-val comparison test
		if (this.isFraction() && num.isFraction()) {
			return v_equals_fraction(num);
		} else if ((!this.isFraction()) && (!num.isFraction())) {
			if (m_roundByDecimals) {
				return v_equals_others_byDecimals(num);
			} else {
				return v_equals_others(num);
			}
		} else {
			return false;
		}
	}

	private boolean v_equals_fraction(NumericItem num) {
		BigDecimal ibase_num = this.getNumerator();
		BigDecimal ainc_num = num.getNumerator();
		BigDecimal ibase_den = this.getDenominator();
		BigDecimal ainc_den = num.getDenominator();

		// First equal when both numerators and both denominators are the same reference or compare
		// equal. Then unequal when any part is null. Otherwise the fractions are cross-multiplied,
		// so 1/2 and 2/4 match because 1*4 = 2*2.
		if ((ibase_num == ainc_num ||
			(ibase_num!=null && ainc_num!=null && ibase_num.compareTo(ainc_num)==0)) &&
			(ibase_den == ainc_den ||
			(ibase_den!=null && ainc_den!=null && ibase_den.compareTo(ainc_den)==0))) {

			return true;
		} else if ((ibase_num == ainc_num && ibase_den == ainc_den) ||
				(ibase_num==null || ainc_num==null || ibase_den==null || ainc_den==null)){
			return false;
		} else {
			BigDecimal exp_A = ibase_num.multiply(ainc_den);
			BigDecimal exp_B = ainc_num.multiply(ibase_den);
			return exp_A.compareTo(exp_B)==0;
		}
	}

	/**
	 * Both texts null means equal, and one null means unequal. The smaller inferred precision is
	 * applied; when one side is null or "INF", the other side's value is used as is.
	 */
	private boolean v_equals_others(NumericItem num) {
		if ((num.getSpecifiedValue() == null) && (this.getSpecifiedValue() == null)) {
			return true;
		} else if ((num.getSpecifiedValue() == null) || (this.getSpecifiedValue() == null)) {
			return false;
		}

		// 小さい方のprecision範囲での比較をする
		String thisPrecision = this.getInferredPrecision();
		String numPrecision = num.getInferredPrecision();
		String applyPrecision;
		if (thisPrecision == null || thisPrecision.equals("INF")) {
			applyPrecision = numPrecision;
		} else if (numPrecision == null || numPrecision.equals("INF")) {
			applyPrecision = thisPrecision;
		} else {
			applyPrecision = (Integer.parseInt(thisPrecision) < Integer.parseInt(numPrecision)) ? thisPrecision : numPrecision;
		}

		BigDecimal ibase = this.getValue();
		BigDecimal ainc = num.getValue();
		// INF, -INF and NaN have no BigDecimal, so such values are compared by their lexical text
		// instead.
		if ((ibase ==null) || (ainc ==null)) {
			return num.getSpecifiedValue().equals(this.getSpecifiedValue());
		}

		return InstanceUtils.convertPrecision(ibase,applyPrecision,BigDecimal.ROUND_HALF_EVEN).compareTo(
				InstanceUtils.convertPrecision(ainc,applyPrecision,BigDecimal.ROUND_HALF_EVEN)
		)==0;
	}

	/**
	 * Like v_equals_others, but rounds both values to the smaller inferred decimals; for example,
	 * decimals "1" and "2" compare at "1".
	 */
	private boolean v_equals_others_byDecimals(NumericItem num) {
		if ((num.getSpecifiedValue() == null) && (this.getSpecifiedValue() == null)) {
			return true;
		} else if ((num.getSpecifiedValue() == null) || (this.getSpecifiedValue() == null)) {
			return false;
		}

		// 小さい方のdecimals範囲での比較をする（inferredDecimalsを使用）
		String thisDecimals = this.getInferredDecimals();
		String numDecimals = num.getInferredDecimals();
		String applyDecimals;
		if (thisDecimals == null || thisDecimals.equals("INF")) {
			applyDecimals = numDecimals;
		} else if (numDecimals == null || numDecimals.equals("INF")) {
			applyDecimals = thisDecimals;
		} else {
			applyDecimals = (Integer.parseInt(thisDecimals) < Integer.parseInt(numDecimals)) ? thisDecimals : numDecimals;
		}

		BigDecimal ibase = this.getValue();
		BigDecimal ainc = num.getValue();
		if ((ibase ==null) || (ainc ==null)) {
			return num.getSpecifiedValue().equals(this.getSpecifiedValue());
		}

		return InstanceUtils.convertDecimal(ibase,applyDecimals,BigDecimal.ROUND_HALF_EVEN).compareTo(
				InstanceUtils.convertDecimal(ainc,applyDecimals,BigDecimal.ROUND_HALF_EVEN)
				)==0;
	}

	public boolean u_equals(NumericItem num) {
		return u_equals(num, null);
	}
	/**
	 * Units match when both references are the same, including both null, or when the other item's
	 * unit is s_equals to this one. A null unit on the other side with a non-null unit here never
	 * matches.
	 */
	public boolean u_equals(NumericItem num, Map equalsMap) {
		if (num == null) return false;
		Unit aUnit = num.getUnit();
		Unit iUnit = this.getUnit();

		return (aUnit == iUnit ||
				(aUnit != null && aUnit.s_equals(iUnit, equalsMap)));
	}

	/*
	 * @see com.belnonex.xml.xbrl.xwand.instance.impl.ItemImpl#isDuplicate_NPE(com.belnonex.xml.xbrl.xwand.instance.UserElement, java.util.Map)
	 */
	final protected boolean isDuplicate_NPE(UserElement element, Map equalsMap) {
		// For numeric items, a duplicate is any item with the same context and unit, whatever its
		// value.
		NumericItem item = (NumericItem)element;
		if (!item.c_equals(this, equalsMap)) return false;
		if (!item.u_equals(this, equalsMap)) return false;
		return true;
	}

	/********************
	 * Instance element
	 */
	public short getElementType() { return InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM; }

	/*
	 * 計算処理が完結しているか否か
	 */
	public boolean isCalculationCompleted() {
		return m_isCalcCompleted;
	}



	/*
	 * Internal setNil method
	 */
	public void setNil(boolean nil) {
		// Refuses nil on a non-fraction item that still has precision or decimals. Fraction items
		// skip this check, but their numerator and denominator setters refuse values while nil.
		if (nil && !isFraction() && ((getPrecision() != null) || (getDecimals() != null))) {
			throw new XBRLIllegalStateException(4166, null);
		}
		super.setNil(nil);
	}

	public boolean isInfinity() {
		if (isFraction()) return false;
		return specified.isInfinity();
	}

	public void setInfinity(boolean isInfinity) {
		if (isFraction()) return;
		// Setting true also writes the matching lexical token; setting false leaves the text
		// unchanged.
		if (isInfinity) {
			super.setSpecifiedValue("INF"); //$NON-NLS-1$
		}
		specified.setInfinity(isInfinity);
	}

	public boolean isNegativeInfinity() {
		if (isFraction()) return false;
		return specified.isNegativeInfinity();
	}
	public void setNegativeInfinity(boolean isNegativeInfinity) {
		if (isFraction()) return;
		if (isNegativeInfinity) {
			super.setSpecifiedValue("-INF"); //$NON-NLS-1$
		}
		specified.setNegativeInfinity(isNegativeInfinity);
	}

	public boolean isNaN() {
		if (isFraction()) return false;
		return specified.isNaN();
	}

	public void setNaN(boolean isNaN) {
		if (isFraction()) return;
		if (isNaN) {
			super.setSpecifiedValue("NaN"); //$NON-NLS-1$
		}
		specified.setNaN(isNaN);
	}

	public boolean isValueSpecified() {
		return specified.isValueSpecified();
	}

	public boolean isFractionSpecified() {
		// Both parts must be present; a fraction with only a numerator does not count as
		// specified.
		return (isFraction() && (getNumerator() != null) && (getDenominator() != null));
	}


	/*
	 * Private methods
	 */
	private boolean isLoading() {
		// Assumes that the owner instance is an InstanceImpl.
		return ((InstanceImpl)getOwnerInstance()).isLoading();

	}

	private boolean isFraction() {
		return getFraction_int() != null;
	}

	/**
	 * Drops arcs whose use is prohibited. When none are prohibited, the same list comes back
	 * without a copy, and the marker array is allocated only when needed.
	 */
	private LinkModelList resolve(LinkModelList rlmList) {
		int size = rlmList.size();
		boolean[] prohibiteds = null;
		for (int i=0; i<size; i++) {
			if (XBRLStringManager.isUseProhibited(((RelationLinkModel)rlmList.get(i)).getLinkInformation().getArc().getUse())) {
				if (prohibiteds == null) {
					prohibiteds = new boolean[size];
				}
				prohibiteds[i] = true;
			}
		}
		if (prohibiteds != null) {
			LinkModelListImpl list = new LinkModelListImpl(size);
			for (int i=0; i<size; i++) {
				if (prohibiteds[i]) continue;
				list.add((RelationLinkModel)rlmList.get(i));
			}
			return list;
		} else {
			return rlmList;
		}
	}

	/**
	 * Collects, in declaration order, the cached items for each declaration for which
	 * isDescendantOfSelf holds under the given parent.
	 */
	private final InstanceElementList getDescendantAndSelf(InstanceElement parent, ElementDecl[] decls, Map calced_numerics) {	// 複数宣言を保持
		InstanceElementListImpl items = new InstanceElementListImpl();
		for (int i = 0; i < decls.length; i++) {
			InstanceElementList items2 = (InstanceElementList)calced_numerics.get(decls[i]);
			if (items2 != null) {
				int items2_size = items2.size();
				for (int j = 0; j < items2_size; j++) {
					NumericItem item = (NumericItem) items2.get(j);
					if (isDescendantOfSelf(parent, item)) {
						items.add(item);
					}
				}
			}
		}
		return items;
	}

	/*
	 * Data structure for fraction item, numberator and denominator.
	 */
	private static class Fraction implements Serializable {
		static private final long serialVersionUID = -7466496164536120007L;
		/**
		 * Both parts stay null until their setters run.
		 */
		BigDecimal numerator;
		BigDecimal denominator;
	}

	/*
	 * Data structure for calculation
	 */
	static private class Calculation {
		/**
		 * value is the running weighted sum and error the accumulated tolerance; calced records
		 * whether any contributor was applied.
		 */
		BigDecimal value;
		HashSet notCalculatedChildren;
		BigDecimal error;
		boolean calced;
		short valueStatus = 0;	// 0:A number, 1:positive infinity, 2:Negative infinity, 3:NaN

		Calculation() {
			notCalculatedChildren = new HashSet();
			value =  ZERO;
			error = ZERO;
			calced = false;
		}
	}


	/********************
	 * UnCommonInfo
	 */
	private Fraction getFraction_int() {
		// Reads without creating the extension info. The setters create it only for a non-null
		// value, so clearing never allocates.
		UnCommonInfo_nItem info = getUnCommonInfo_nItem(false);
		return(info!=null? info.m_fraction : null);
	}
	private void setFraction_int(Fraction value) {
		UnCommonInfo_nItem info = getUnCommonInfo_nItem(false);
		if (info != null) {
			info.m_fraction = value;
		} else if (value != null) {
			getUnCommonInfo_nItem(true).m_fraction = value;
		}
	}

	private UserAttrList getAtts_int() {
		UnCommonInfo_nItem info = getUnCommonInfo_nItem(false);
		return(info!=null? info.m_atts : null);
	}
	private void setAtts_int(UserAttrList value) {
		UnCommonInfo_nItem info = getUnCommonInfo_nItem(false);
		if (info != null) {
			info.m_atts = value;
		} else if (value != null) {
			getUnCommonInfo_nItem(true).m_atts = value;
		}
	}


	private final UnCommonInfo_nItem getUnCommonInfo_nItem(boolean create) {
		return (UnCommonInfo_nItem)getUnCommonInfo(create);
	}

	/**
	 * Supplies the subtype that the cast in getUnCommonInfo_nItem relies on.
	 */
	protected UnCommonInfo createUnCommonInfo() {
		return new UnCommonInfo_nItem();
	}
	/**
	 * UserElementImplの拡張情報
	 */
	static private class UnCommonInfo_nItem extends UnCommonInfo {
		static private final long serialVersionUID = -1233000227805654855L;
		/**
		 * Holds the fraction parts and the user attribute list.
		 */
		private Fraction m_fraction;
		private UserAttrList m_atts;
	}
}
