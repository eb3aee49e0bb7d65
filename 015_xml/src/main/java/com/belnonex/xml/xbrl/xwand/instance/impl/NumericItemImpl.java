/*
 * Implements a numeric XBRL fact that holds either a decimal value with precision or decimals or,
 * when its declaration is a fraction type, a numerator and a denominator, and checks that fact
 * against calculation relationships. Setters keep the text held by the superclass and a parsed
 * NumericValue in step, while a second NumericValue, created lazily, holds the result of
 * calculation. The calculate overloads fill in defaults and reach calculateItem, which finds the
 * item's calculation link, sums the same-context, same-unit children by arc weight, recurses into
 * children when asked, and collects items whose reported value disagrees. The equality helpers
 * compare items by context, unit and value after rounding both to the coarser accuracy of the two.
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
 * Fraction handling is fixed at construction: isFractionItem is true exactly when a Fraction
 * holder exists, and the only shown place that stores one is the constructor. On such items the
 * decimal setters do nothing and the getters return null or "INF", so numerator and denominator
 * hold the value; on other items the numerator and denominator accessors throw
 * UnsupportedOperationException.
 */
public final class NumericItemImpl extends ItemImpl implements NumericItem {

    private static final long serialVersionUID = -2502690652436785867L;

    /**
     * Shared constants that trySetSpecialValue reuses for the texts "0" and "1", and that each
     * Calculation uses as its starting sum and error bound.
     */
    private static final BigDecimal ZERO = new BigDecimal("0");
    private static final BigDecimal ONE  = new BigDecimal("1");
    /**
     * Read once when the class loads. Any property value other than "no", including an absent
     * property, selects decimals-based comparison in v_equals and the extra rounding by inferred
     * decimals in calculateItem; only "no" selects precision-based comparison.
     */
    private static final boolean roundByDecimals = !"no".equals(
            System.getProperty("com.belnonex.xml.xbrl.xwand.instance.roundByDecimals"));

    /**
     * Null until setUnit is called; setUnit only accepts a registered unit of the same owner
     * instance.
     */
    private Unit unit;
    /**
     * Parsed form of the reported value, created in the constructor and never replaced; setters
     * update it alongside the superclass text, and fraction items leave it untouched.
     */
    private NumericValue specified;
    /**
     * Result of the latest calculation, created lazily and then overwritten in place on each run,
     * so a caller holding the object returned by getCalculatedValue sees later results.
     */
    private NumericValue calculated;
    /**
     * Set only by a calculateItem run that accounted for every child concept, or used the item's
     * own value, without finding an inconsistency; parents read it through isCalculationCompleted
     * to decide whether a child's calculated value may be used.
     */
    private boolean m_isCalcCompleted;

    /**
     * Always checks the declaration type and passes no validation info; decl must be an
     * ElementDeclInt, or the cast fails.
     */
    public NumericItemImpl(Instance instance, ElementDecl decl) {
        this(instance, (ElementDeclInt) decl, true, null);
    }

    /**
     * Rejects non-numeric declarations with XBRLDataException before any state is set up. For
     * fraction declarations it allocates the Fraction holder that makes every fraction check in
     * this class true.
     */
    public NumericItemImpl(Instance instance,
                           ElementDeclInt decl,
                           boolean checkType,
                           ValidationInfo validationInfo) {
        super(instance, decl, checkType, validationInfo);

        if (!decl.isNumericItemDecl(checkType, validationInfo)) {
            throw new XBRLDataException(4104, null, null);
        }
        if(decl.isFractionItemDecl(checkType, validationInfo)) {
            setFraction(new Fraction());
        }
        this.specified = new NumericValueImpl();
        m_isCalcCompleted = false;
    }

    @Override
    public Unit getUnit() {
        return this.unit;
    }

    /**
     * Null is accepted and clears the unit without checks. A non-null unit must belong to this
     * item's owner instance and be registered; otherwise XBRLDataException is thrown and the old
     * unit stays.
     */
    @Override
    public void setUnit(Unit unit) {
        if (unit != null) {
            Instance owner = getOwnerInstance();
            if (unit.getOwnerInstance() != owner) {
                throw new XBRLDataException(4195, null, null);
            }
            // The cast assumes that every Unit passed in is a UnitImpl.
            if (!((UnitImpl) unit).isRegistered()) {
                throw new XBRLDataException(4146, null, null);
            }

        }
        this.unit = unit;
    }

    /**
     * Fraction items have no single text value, so null is returned even if the superclass holds
     * text.
     */
    @Override
    public final String getSpecifiedValue() {
        if (isFractionItem()) {
            return null;
        }
        return super.getSpecifiedValue();
    }

    /**
     * The text goes to the superclass before parsing, so a value that fails to parse in non-strict
     * mode keeps its text while the parsed value becomes null. Example: "12.50" stores BigDecimal
     * 12.50, "INF" sets the infinity flag, and "abc" throws when a validator is set and otherwise
     * clears the numeric value.
     */
    @Override
    public void setSpecifiedValue(String specifiedValue) {
        if (isFractionItem()) {
            return;
        }
        super.setSpecifiedValue(specifiedValue);

        if (specifiedValue != null) {
            try {
                // Special tokens are tried first because new BigDecimal throws on INF, -INF and
                // NaN.
                if (!trySetSpecialValue(specifiedValue)) {
                    this.specified.setValue(new BigDecimal(specifiedValue));
                }
            } catch (NumberFormatException nfe) {
                // The presence of a validator is what selects strict over lenient handling of
                // unparsable text.
                if (getValidator() != null) {
                    // strict
                    throw new XBRLDataException(4226, new String[] {specifiedValue}, null);
                } else {
                    // non-strict
                    this.specified.setValue(null);
                }
            }
        } else {
            this.specified.setValue(null);
        }
    }

    /**
     * Matches only exact, case-sensitive tokens and dispatches on length first, so most numeric
     * texts are rejected after one length comparison. It returns false for everything else,
     * including "inf" or "+INF", which then go to BigDecimal parsing; "0" and "1" reuse the shared
     * constants instead of being parsed.
     */
    private boolean trySetSpecialValue(final String specifiedValue) {
        final int specifiedValueLength = specifiedValue.length();
        if (specifiedValueLength == 1) {
            if ("0".equals(specifiedValue)) {
                this.specified.setValue(ZERO);
                return true;
            }
            if ("1".equals(specifiedValue)) {
                this.specified.setValue(ONE);
                return true;
            }
        } else if (specifiedValueLength == 3) {
            if ("INF".equals(specifiedValue)) {
                this.specified.setInfinity(true);
                return true;
            }
            if ("NaN".equals(specifiedValue)) {
                this.specified.setNaN(true);
                return true;
            }
        } else if (specifiedValueLength == 4) {
            if ("-INF".equals(specifiedValue)) {
                this.specified.setNegativeInfinity(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Fraction items always yield null here; otherwise this returns the BigDecimal held by the
     * parsed value.
     */
    @Override
    public BigDecimal getValue() {
        if (isFractionItem()) {
            return null;
        }
        return this.specified.getValue();
    }

    /**
     * Writes the number's string form to the superclass, or null to clear both, so the text and
     * the parsed value stay in step; fraction items ignore the call.
     */
    @Override
    public void setValue(BigDecimal value) {
        if(isFractionItem()) {
            return;
        }
        if(value != null) {
            super.setSpecifiedValue(Utils.toString(value));
        } else {
            super.setSpecifiedValue(null);
        }
        this.specified.setValue(value);
    }

    /**
     * Synchronized lazy creation, so concurrent callers share one NumericValue, the same object
     * that calculateItem later overwrites.
     */
    @Override
    public synchronized NumericValue getCalculatedValue() {
        if (this.calculated == null) {
            this.calculated = new NumericValueImpl();
        }
        return this.calculated;
    }

    /**
     * Rounding of the reported value is delegated to the parsed value, which uses its own
     * precision or decimals; calculation uses the overload that takes a rounding mode.
     */
    @Override
    public BigDecimal getRoundedValue() {
        return this.specified.getRoundedValue();
    }

    @Override
    public BigDecimal getRoundedValue(int roundingMode) {
        return this.specified.getRoundedValue(roundingMode);
    }

    /**
     * Fraction items report "INF" because numerator and denominator are exact.
     */
    @Override
    public String getPrecision() {
        if (isFractionItem()) {
            return "INF";
        }
        return this.specified.getPrecision();
    }

    /**
     * Precision cannot be set on a nil item, but clearing it with null is always allowed. Together
     * with the check in setNil, this keeps a nil non-fraction item free of precision whichever is
     * set first.
     */
    @Override
    public void setPrecision(String precision) {
        if(isFractionItem()) {
            return;
        }
        if(precision != null && isNil()) {
            throw new XBRLIllegalStateException(4167, null);
        }
        this.specified.setPrecision(precision);
    }

    @Override
    public String getDecimals() {
        if (isFractionItem()) {
            return null;
        }
        return this.specified.getDecimals();
    }

    /**
     * Same nil rule as setPrecision, applied to decimals.
     */
    @Override
    public void setDecimals(String decimals) {
        if(isFractionItem()) {
            return;
        }
        if(decimals != null && isNil()) {
            throw new XBRLIllegalStateException(4168, null);
        }
        this.specified.setDecimals(decimals);
    }

    /**
     * Fraction items are treated as exact; other items go through getInferredPrecision_sub.
     */
    @Override
    public String getInferredPrecision() {
        if (isFractionItem()) {
            return "INF";
        }
        return getInferredPrecision_sub();
    }

    /**
     * Derives significant digits from decimals and the lexical value when precision is absent. It
     * returns the explicit precision if set, null when no value is specified or the value is NaN,
     * and "INF" when decimals is missing or "INF" or there is no BigDecimal to measure. Otherwise
     * it splits off the exponent, counts integer digits for values of at least one or leading
     * fraction zeros for smaller values, adds exponent and decimals, and clamps the result at
     * zero.
     */
    public String getInferredPrecision_sub() {
        String precision = getPrecision();
        if (precision != null) {
            return precision;
        }

        String decimals = getDecimals();
        String specified = getSpecifiedValue();
        // check if NaN or INF.
        BigDecimal value = getValue();
        if (!isValueSpecified() || isNaN()) {
            return null;
        }
        if (decimals == null || decimals.equals("INF") || value == null) {
            return "INF";
        }

        // fact has number value. return inferred precision.
        int exponentIndex = specified.indexOf('e');
        // Both e and E are accepted as exponent markers. rawValue is the mantissa made
        // non-negative, so a minus sign is not counted as a digit.
        if (exponentIndex < 0) {
            exponentIndex = specified.indexOf('E');
        }
        String rawValue =
            (exponentIndex < 0 ? specified : specified.substring(0, exponentIndex));
        rawValue = Utils.toString(new BigDecimal(rawValue).abs());
        String rawExponent = "0";
        // A trailing marker with nothing after it leaves the exponent at 0.
        if (exponentIndex >= 0 && exponentIndex != specified.length() - 1) {
            rawExponent =
                specified.substring(exponentIndex + 1, specified.length());
        }
        rawExponent = Utils.toString(new BigDecimal(rawExponent));

        int decimalSeparator = rawValue.indexOf('.');
        if (decimalSeparator < 0) {
            decimalSeparator = rawValue.length();
        }
        int decimalsValue = Integer.parseInt(decimals);
        int exponentValue = Integer.parseInt(rawExponent);
        // Example: "123.45" with decimals 2 has three integer digits, giving 3 + 0 + 2 = 5;
        // "1.2e3" with decimals -2 gives 1 + 3 - 2 = 2.
        if (Double.parseDouble(rawValue) >= 1.0) {
            int _precision =
                decimalSeparator + exponentValue + decimalsValue;
            // A negative result, as when decimals rounds away every reported digit, is clamped to
            // 0.
            if (_precision < 0) {
                _precision = 0;
            }
            return String.valueOf(_precision);
        } else {
            int rawLength = rawValue.length();
            // Finds the first non-zero fraction digit. For "0.0123" with decimals 4 it sits at
            // index 3, so the result is -(3 - 1 - 1) + 0 + 4 = 3 significant digits.
            for (int i=decimalSeparator + 1; i < rawLength; i++) {
                if (rawValue.charAt(i) != '0') {
                    int _precision = -(i - decimalSeparator - 1)
                                     + exponentValue + decimalsValue;
                    if (_precision < 0) {
                        _precision = 0;
                    }
                    return String.valueOf(_precision);
                }
            }
            // reached when all fraction digits are zero.
            int _precision = exponentValue + decimalsValue;
            // Example for the all-zero case: "0.00" with decimals 2 gives 0 + 2 = 2, clamped at 0
            // if negative.
            if (_precision < 0) {
                _precision = 0;
            }
            return String.valueOf(_precision);
        }
    }

    @Override
    public String getInferredDecimals() {
        if (isFractionItem()) {
            return "INF";
        }
        return getInferredDecimals_sub();
    }

    /**
     * Mirror of getInferredPrecision_sub. It returns explicit decimals, null for no value or NaN,
     * "INF" for missing or "INF" precision and for a zero value, null when there is no BigDecimal
     * or precision is 0, and otherwise the number of decimal places implied by precision and the
     * position of the first significant digit.
     */
    public String getInferredDecimals_sub() {
        String decimals = getDecimals();
        if (decimals != null) {
            return decimals;
        }

        String precision = getPrecision();
        String specified = getSpecifiedValue();
        // check if NaN or INF.
        BigDecimal value = getValue();
        if (!isValueSpecified() || isNaN()) {
            return null;
        }
        if (precision == null || precision.equals("INF")) {
            return "INF";
        }
        if (value == null) {
            return null;
        }
        // Zero has no first significant digit to count from, so it is treated as exact; compareTo
        // makes 0.00 count as zero too.
        if (value.compareTo(ZERO) == 0) {
            return "INF";
        }

        int exponentIndex = specified.indexOf('e');
        if (exponentIndex < 0) {
            exponentIndex = specified.indexOf('E');
        }
        String rawValue =
            (exponentIndex < 0 ? specified : specified.substring(0, exponentIndex));
        rawValue = Utils.toString(new BigDecimal(rawValue).abs());
        String rawExponent = "0";
        if (exponentIndex >= 0 && exponentIndex != specified.length() - 1) {
            rawExponent =
                specified.substring(exponentIndex + 1, specified.length());
        }
        rawExponent = Utils.toString(new BigDecimal(rawExponent));

        int decimalSeparator = rawValue.indexOf('.');
        if (decimalSeparator < 0) {
            decimalSeparator = rawValue.length();
        }
        int precisionValue = Integer.parseInt(precision);
        int exponentValue = Integer.parseInt(rawExponent);
        // Precision 0 gives no digit positions to work from, so decimals are reported as unknown.
        if (precisionValue == 0) {
            return null;
        }
        // Example: "123.45" with precision 5 gives -3 - 0 + 5 = 2 decimals; "1.2e3" with precision
        // 2 gives -1 - 3 + 2 = -2.
        if (Double.parseDouble(rawValue) >= 1.0) {
            return String.valueOf(-decimalSeparator - exponentValue + precisionValue);
        } else {
            int rawLength = rawValue.length();
            // For "0.0123" with precision 3, the first non-zero digit is at index 3, giving (3 - 1
            // - 1) - 0 + 3 = 4 decimals. Results here are returned as computed, without clamping.
            for (int i=decimalSeparator + 1; i < rawLength; i++) {
                if (rawValue.charAt(i) != '0') {
                    return String.valueOf((i - decimalSeparator - 1)
                                     - exponentValue + precisionValue);
                }
            }
            // reached when all fraction digits are zero.
            return String.valueOf(-exponentValue + precisionValue);
        }
    }

    /**
     * Only fraction items accept a numerator, and on a nil item it may only be cleared to null.
     */
    @Override
    public void setNumerator(BigDecimal numerator) {
        if(!isFractionItem()) {
            throw new UnsupportedOperationException();
        }
        if(isNil() && numerator != null) {
            throw new XBRLIllegalStateException(4161, null);
        }
        getFraction().numerator = numerator;
    }

    @Override
    public BigDecimal getNumerator() {
        if(!isFractionItem()) {
            throw new UnsupportedOperationException();
        }
        return getFraction().numerator;
    }

    /**
     * Zero is rejected before the nil check and regardless of nil state; compareTo makes 0.00
     * count as zero as well.
     */
    @Override
    public void setDenominator(BigDecimal denominator) {
        if(!isFractionItem()) {
            throw new UnsupportedOperationException();
        }
        if(denominator != null && denominator.compareTo(ZERO) == 0) {
            throw new XBRLIllegalArgumentException(4120, null);
        }
        if(isNil() && denominator != null) {
            throw new XBRLIllegalStateException(4161, null);
        }
        getFraction().denominator = denominator;
    }

    @Override
    public BigDecimal getDenominator() {
        if(!isFractionItem()) {
            throw new UnsupportedOperationException();
        }
        return getFraction().denominator;
    }

    /**
     * Defaults to half-even rounding and then to the standard link role.
     */
    @Override
    public InstanceElementList calculate() {
        return calculate(BigDecimal.ROUND_HALF_EVEN);
    }

    @Override
    public InstanceElementList calculate(String role) {
        return calculate(role, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * The role string is the standard XBRL link role URI.
     */
    @Override
    public InstanceElementList calculate(int decimalRounding) {
        return calculate("http://www.xbrl.org/2003/role/link",
                         decimalRounding);
    }

    /**
     * Wraps the rounding mode in a fresh CalculationOption and leaves all other options at their
     * defaults.
     */
    @Override
    public InstanceElementList calculate(String role,
                                         int decimalRounding) {
        final CalculationOption option = new CalculationOption();
        option.setRoundingMode(decimalRounding);
        return calculate(role, option);
    }

    @Override
    public InstanceElementList calculate(String role,
                                         CalculationOption option) {
        return calculate(role, option, null);
    }

    /**
     * Passes no precomputed descendant map and no relation map, so children are found by searching
     * under the parent and arcs are read from the link.
     */
    @Override
    public InstanceElementList calculate(String role,
                                         CalculationOption option,
                                         final Map ownerByChild) {
        return calculate(role, option,
                         null,
                         null, null,
                         null,
                         ownerByChild);
    }

    /**
     * Entry point for all overloads: it fills in a default option and empty cache maps, then runs
     * calculateItem with a fresh cycle-detection stack. The returned list holds each item found
     * inconsistent or with precision 0. Callers calculating many items can pass the same
     * linkByCalcAnchor and modelsByCalcLink maps to reuse lookups across calls.
     */
    @Override
    public InstanceElementList calculate(String role,
                                         CalculationOption option,
                                         Map calcRelatedElementsByCalcAnchor,
                                         Map linkByCalcAnchor,
                                         Map modelsByCalcLink,
                                         RelationLinkMap relation,
                                         Map ownerByChild) {
        if (option == null) {
            option = new CalculationOption();
        }
        // This local result list is distinct from the calculated field, which holds this item's
        // computed value.
        InstanceElementListImpl calculated = new InstanceElementListImpl();

        if (linkByCalcAnchor == null) {
            linkByCalcAnchor = new HashMap();
        }
        if (modelsByCalcLink == null) {
            modelsByCalcLink = new HashMap();
        }
        calculateItem(role, option, calculated,
                      calcRelatedElementsByCalcAnchor,
                      linkByCalcAnchor, modelsByCalcLink,
                      relation,
                      ownerByChild, new Stack());
        return calculated;
    }

    /**
     * Computes this item's calculated value from its calculation children and appends reportable
     * items to the shared result list. It creates the value lazily, resets completion, requires a
     * parent, applies the filter, finds and caches the link, guards against cycles, caches child
     * models, handles leaves, validates balances, collects children, optionally recurses,
     * accumulates weighted values and then compares. It is synchronized on this item, and
     * recursion locks each child in turn.
     */
    private synchronized void calculateItem(String role,
                                            CalculationOption option,
                                            InstanceElementListImpl calculated,
                                            Map calcRelatedElementsByCalcAnchor,
                                            Map linkByCalcAnchor, Map modelsByCalcLink,
                                            RelationLinkMap relation,
                                            Map ownerByChild,
                                            Stack stack) {
        if (this.calculated == null) {
            this.calculated = new NumericValueImpl();
        }
        // Resetting first means every early return below leaves the item incomplete unless a
        // branch sets the flag again.
        m_isCalcCompleted = false;
        InstanceElement parent = getParent();
        // Child items are searched under the parent, so an item without a parent cannot be
        // calculated.
        if (parent == null) {
            throw new XBRLDataException(4186,
                                        null, new Object[] {this});
        }

        final CalculationFilter filter = option.getCalculationFilter();
        // FILTER_ACCEPT_ALL is compared by identity to skip the accept call. A rejected item keeps
        // whatever calculated value it had before.
        if (filter != CalculationOption.FILTER_ACCEPT_ALL
                && !filter.accept(this, role, option)) {
            return;
        }

        // obtain calc-link; if there is none, clear the calculated value and return.
        ElementDecl decl = (ElementDecl) getElementDecl();
        // linkByCalcAnchor caches links per declaration for the whole run, recursive calls
        // included. Absent links are not cached, so they are looked up again each time.
        CalculationLink link =
            (CalculationLink) linkByCalcAnchor.get(decl);
        if (link == null) {
            link = (CalculationLink)
                decl.getOwnerXMLSchema().getOwnerTaxonomySet().
                getRelationLinkByAnchor((short) 2,
                                        decl);
            if (link != null) {
                linkByCalcAnchor.put(decl,link);
            }
        }
        if (link == null) {
            // Without a link the item takes part in no calculation, so any earlier calculated
            // value is cleared.
            setCalculated((String) null, (String) null, (BigDecimal) null);
            return;
        }

        // The stack holds the links of the chain now being processed. Meeting one again means the
        // network loops back, so the item is skipped instead of recursing forever; the push below
        // is paired with the pop in finally, so every exit unwinds it.
        if (stack.contains(link)) {
            // if infinite loop detected, skip.
            return;
        }
        stack.push(link);

        try {
            int decimalRounding = option.getRoundingMode();

            // check if member child exists.
            LinkModelList children = (LinkModelList) modelsByCalcLink.get(link);
            // Child models are cached per link. With a relation map, prohibited arcs are dropped
            // by removeProhibited; otherwise the link supplies summation-item children filtered
            // with FILTER_RESOLVING.
            if (children == null) {
                children = (relation != null)
                    ? removeProhibited(
                        relation.getChildModels(role, link))
                    : link.getChildModels(RelationLink.FILTER_RESOLVING, role,
                                      "http://www.xbrl.org/2003/arcrole/summation-item");
                modelsByCalcLink.put(link, children);
            }
            // Leaf concept: if it appears as a child in some summation and has a value, its own
            // rounded value becomes the calculated value so that parents can use it; otherwise the
            // calculated value is cleared. A precision-0 item is added to the result and left
            // incomplete.
            if (children.size() == 0) {
                LinkModelList parents = (relation != null)
                    ? removeProhibited(
                        relation.getParentModels(role, link))
                    : link.getParentModels(RelationLink.FILTER_RESOLVING, role,
                                       "http://www.xbrl.org/2003/arcrole/summation-item");
                if ((parents.size() > 0)
                        && (isValueSpecified() || isFractionSpecified())) {
                    setCalculatedRounded(decimalRounding);
                    m_isCalcCompleted = true;
                    if (isPrecisionZero()) {
                        calculated.add(this);
                        m_isCalcCompleted = false;
                    }
                } else {
                    setCalculated((String) null, (String) null, (BigDecimal) null);
                }
                return;
            }

            // validate balance
            validateBalance(children);

            // obtain child-elements
            Map linkInfoByToTarget = createLinkInfoMap(children);
            // validateBalance has already passed by this point, so a balance conflict aborts
            // before any item is touched. The deduplicated declarations drive the item search,
            // while the Calculation tracks the contributors still owed a value.
            ElementDecl[] elementDecl = getChildAnchors(children);
            Calculation calculation = createCalculation(children);
            boolean findDuplicate = false;
            // With the precomputed map, only listed elements under the parent are kept; otherwise
            // InstanceUtils searches the parent and its descendants for the child declarations.
            InstanceElementList childItems =
                (calcRelatedElementsByCalcAnchor != null)
                    ? collectDescendants(parent, elementDecl,
                                         calcRelatedElementsByCalcAnchor)
                    : InstanceUtils.getDescendantAndSelf(parent, elementDecl);

            // For any contributing item type other than 0, an empty item is created for each child
            // concept that has no same-context, same-unit fact, so that its calculated value can
            // be recursed into and used.
            if (option.getContributingItemType() != 0) {
                addMissingItems((InstanceElementListImpl)childItems, calculation.contributors,
                                ownerByChild);
            }
            int i_max = childItems.size();
            for (int i = 0; i < i_max; i++) {
                NumericItemImpl item = (NumericItemImpl) childItems.get(i);
                // Only children that share this item's context and unit contribute.
                if(!item.c_equals(this, ownerByChild)
                    || !item.u_equals(this, ownerByChild)) {
                    // skip items with another context or unit.
                    continue;
                }
                // Duplicated child facts are left out of the sum, and findDuplicate later
                // suppresses the comparison.
                if (isDuplicateIn(childItems, item, ownerByChild)) {
                    findDuplicate = true;
                    continue;
                }

                LinkInformationList linkInfo =
                    (LinkInformationList) linkInfoByToTarget.get(item.getElementDecl());
                // Recursion computes the child's calculated value before it is read below. While
                // the instance is loading, a child that already has a calculated value is reused
                // instead of being computed again.
                if (option.isRecursive()
                        // while the instance is loading, an item whose calculated
                        // value is already specified is not calculated again.
                        && !(isInstanceLoading()
                                && item.getCalculatedValue().isValueSpecified())) {
                    item.calculateItem(role, option, calculated,
                                       calcRelatedElementsByCalcAnchor,
                                       linkByCalcAnchor, modelsByCalcLink,
                                       relation,
                                       ownerByChild, stack);
                }

                int i_max2 = linkInfo.size();
                for (int j = 0; j < i_max2; j++) {
                    BigDecimal weight =
                        ((CalculationArc) linkInfo.get(j).getArc()).getWeight();
                    // Source preference: type 2 prefers the child's calculated value and falls
                    // back to its reported value or fraction; type 1 prefers the reported value or
                    // fraction and falls back to the calculated value; any other type uses
                    // reported values and fractions only. A calculated value is used only if the
                    // child completed its calculation or incomplete calculations are not ignored.
                    if (option.getContributingItemType() == 2) {
                        if ((item.isCalculationCompleted()
                                || !option.isIncompleteCalculationIgnored())
                                && item.getCalculatedValue().isValueSpecified()) {
                            accumulateCalculated(calculation, item,
                                                 weight, option);
                        } else if (item.isValueSpecified()) {
                            accumulateRounded(calculation, item,
                                              weight, option);
                        }
                        else if (item.isFractionSpecified()) {
                            accumulateFraction(calculation, item, weight,
                                               option);
                        }
                    } else if (option.getContributingItemType() == 1) {
                        if (item.isValueSpecified()) {
                            accumulateRounded(calculation, item,
                                              weight, option);
                        } else if (item.isFractionSpecified()) {
                            accumulateFraction(calculation, item, weight,
                                               option);
                        } else if ((item.isCalculationCompleted()
                                || !option.isIncompleteCalculationIgnored())
                                && item.getCalculatedValue().isValueSpecified()) {
                            accumulateCalculated(calculation, item,
                                                 weight, option);
                        }
                    } else {
                        if (item.isValueSpecified()) {
                            accumulateRounded(calculation, item,
                                              weight, option);
                        } else if (item.isFractionSpecified()) {
                            accumulateFraction(calculation, item, weight,
                                               option);
                        }
                    }
                }
            }
            // No child contributed, so the item is treated like a leaf: its own rounded value
            // becomes the calculated value and no comparison is made.
            if (!calculation.hasContributions) {
                if(isValueSpecified() || isFractionSpecified()) {
                    setCalculatedRounded(decimalRounding);
                    m_isCalcCompleted = true;
                    if(isPrecisionZero()) {
                        calculated.add(this);
                        m_isCalcCompleted = false;
                    }
                } else {
                    setCalculated((String) null, (String) null, (BigDecimal) null);
                }
                return;
            }

            // calculates and sets calculated-value.
            BigDecimal rounded = null, redundant = null;
            // Only a finite sum is rounded and compared numerically; a special state copies the
            // matching infinity or NaN flag instead.
            if (calculation.specialState == 0) {
                String decimals = null;
                // With roundByDecimals and a precision present, the comparison sum is also rounded
                // at the decimal place that the precision implies for the reported value. Example:
                // "123.45" with precision 4 infers 1 decimal.
                if (roundByDecimals
                        && getPrecision() != null) {
                    decimals = getInferredDecimals();
                }
                // The sum is first rounded with the item's own precision or decimals, and that
                // rounded sum is what gets stored as the calculated value.
                calculation.sum = NumericValueImpl.getRoundedValue(
                        calculation.sum, getPrecision(), getDecimals(), decimalRounding);
                rounded = getRoundedValue(decimalRounding);
                redundant = calculation.sum;
                if (decimals != null) {
                    redundant = NumericValueImpl.getRoundedValue(
                            redundant, null, decimals,
                            decimalRounding);
                }
                // recalculate rounded, redundant in case of fraction.
                if(isFractionItem()) {
                    // Fractions are compared at 80 decimal places: the exact ratio
                    // numerator/denominator against the sum rescaled to the same scale.
                    rounded = (getNumerator() != null && getDenominator() != null)
                        ? getNumerator().divide(getDenominator(),
                                                80,
                                                decimalRounding)
                        : null;
                    redundant = redundant.setScale(80, decimalRounding);
                }
                setCalculated(getPrecision(), getDecimals(), calculation.sum);
            } else if (calculation.specialState == 1) {
                // +INF
                this.calculated.setInfinity(true);
            } else if (calculation.specialState == 2) {
                // -INF
                this.calculated.setNegativeInfinity(true);
            } else if (calculation.specialState == 3) {
                // NaN
                this.calculated.setNaN(true);
            }

            // check difference between calculated and specified.
            boolean diff = false;

            // duplicated facts are not compared.
            if (!findDuplicate
                && !InstanceUtils.hasDuplicateSiblings(this, ownerByChild)) {
                // Reached only when neither this item nor any of its children has duplicates. An
                // empty contributor set means every child concept was covered by a final
                // contribution, so the calculation counts as complete.
                if (calculation.contributors.size() == 0) {
                    m_isCalcCompleted = true;
                }

                if (m_isCalcCompleted
                    || (!option.isIncompleteCalculationIgnored())) {
                    // compare calculated and specified
                    if (calculation.specialState == 0) {
                        if(rounded != null
                                && redundant != null) {
                            // The item is inconsistent when the difference exceeds the summed
                            // error bound. When computation error is not allowed, the bound stays
                            // 0, so any difference counts; with a sum of 100, a reported 99 and a
                            // bound of 0.5, the difference 1 exceeds 0.5. If either side is null,
                            // a mismatch is reported only when the item has a specified value.
                            BigDecimal diff_value = redundant.subtract(rounded);
                            diff = (diff_value.abs().compareTo(calculation.errorBound) > 0);
                        } else {
                            // specified value not exists
                            diff = isValueSpecified();
                        }
                    } else {
                        // special values must match.
                        diff = !((this.calculated.isInfinity() == isInfinity())
                                    && (this.calculated.isNegativeInfinity()
                                            == isNegativeInfinity())
                                    && (this.calculated.isNaN() == isNaN()));
                    }
                    // An inconsistent item is reported and marked incomplete, so its parents treat
                    // its calculated value as unfinished.
                    if (diff) {
                        calculated.add(this);
                        m_isCalcCompleted = false;
                    }
                }
            }
            // A precision-0 item is reported and left incomplete even when no difference was
            // found, so each such item appears in the result once.
            if (!diff && isPrecisionZero()) {
                calculated.add(this);
                m_isCalcCompleted = false;
            }

        } finally {
            stack.pop();
        }
    }

    /**
     * Copies the item's own value into the calculated value: a finite value rounded with the given
     * mode together with its precision and decimals, the matching special flag, or, for fractions,
     * the ratio at 100 decimal places. Both callers first require isValueSpecified or
     * isFractionSpecified.
     */
    private void setCalculatedRounded(int decimalRounding) {
        if(!isFractionItem()) {
            if(getValue() != null) {
                setCalculated(getPrecision(),
                              getDecimals(),
                              getRoundedValue(decimalRounding));
            } else if(isInfinity()) {
                calculated.setInfinity(true);
            } else if (isNegativeInfinity()) {
                calculated.setNegativeInfinity(true);
            } else if (isNaN()) {
                calculated.setNaN(true);
            }
        } else {
            BigDecimal fractionedValue =
                getNumerator().divide(getDenominator(),
                                      100,
                                      decimalRounding);
            setCalculated(getPrecision(),
                          getDecimals(),
                          fractionedValue);
        }
    }

    /**
     * Checks every child arc before any summing. The child anchor must exist and be a numeric
     * item; when both concepts have a balance, equal balances forbid a negative weight and
     * different balances forbid a positive one, while weight 0 passes either way. Example: two
     * concepts with the same balance joined with weight -1 throw.
     */
    private void validateBalance(LinkModelList children) {
        for (int i=0, i_max=children.size(); i<i_max; i++) {
            RelationLinkModel model = (RelationLinkModel) children.get(i);
            RelationLink parentLink = model.getParentRelationLink();
            RelationLink childLink = model.getChildRelationLink();
            ElementDecl parent = (ElementDecl) parentLink.getAnchor();
            ElementDecl child = (ElementDecl) childLink.getAnchor();
            LinkInformation link = (LinkInformation) model.getLinkInformation();
            if (child == null) {
                throw new XBRLDataException(4187, null, null);
            } else if (!child.isNumericItemDecl()) {
                // child must be numericItem.
                throw new XBRLDataException(4188,
                                            new String[] {
                                                child.getOwnerXMLSchema().
                                                    getTargetNamespaceOfIncludingSchema(),
                                                child.getName()},
                                            new Object[] {child});
            }
            if (parent.getBalance() != null
                    && child.getBalance() != null) {
                CalculationArc arc = (CalculationArc) link.getArc();
                BigDecimal weight = arc.getWeight();
                if (parent.getBalance().equals(child.getBalance())) {
                    if (weight.signum() < 0) {
                        throw new XBRLDataException(4189,
                                                    new String[] {parent.getBalance(),
                                                                  child.getBalance(),
                                                                  Utils.toString(weight)},
                                                    new Object[] {parentLink,
                                                                  childLink,
                                                                  arc});
                    }
                } else {
                    // different balances must not have a positive weight.
                    if (weight.signum() > 0) {
                        throw new XBRLDataException(4189,
                                                    new String[] {parent.getBalance(),
                                                                  child.getBalance(),
                                                                  Utils.toString(weight)},
                                                    new Object[] {parentLink,
                                                                  childLink,
                                                                  arc});
                    }
                }
            }
        }
    }

    /**
     * Groups arcs by child declaration and keeps arc order within each list. The accumulation loop
     * applies every arc's weight, so two arcs to the same child add that child twice.
     */
    private Map createLinkInfoMap(LinkModelList rawModels) {
        Map result = new HashMap();
        for (int i=0, i_max=rawModels.size(); i<i_max; i++) {
            RelationLinkModel model = (RelationLinkModel) rawModels.get(i);
            ElementDecl child =
                (ElementDecl) model.getChildRelationLink().getAnchor();
            LinkInformation link = (LinkInformation) model.getLinkInformation();
            LinkInformationListImpl children =
                (LinkInformationListImpl) result.get(child);
            if (children == null) {
                children = new LinkInformationListImpl();
                result.put(child, children);
            }
            children.add(link);
        }
        return result;
    }

    /**
     * Uses a list rather than a set so that the declarations keep the order of the models, with
     * repeats from multiple arcs dropped.
     */
    private ElementDecl[] getChildAnchors(LinkModelList rawModels) {
        List result = new ArrayList();
        for(int i=0, i_max=rawModels.size(); i<i_max; i++) {
            RelationLinkModel model = (RelationLinkModel) rawModels.get(i);
            RelationLink decl = model.getChildRelationLink();
            ElementDecl childDecl = (ElementDecl) decl.getAnchor();
            if(!result.contains(childDecl)) {
                result.add(childDecl);
            }
        }
        ElementDecl[] elementDecl = new ElementDecl[result.size()];
        result.toArray(elementDecl);
        return elementDecl;
    }

    /**
     * Seeds contributors with every child declaration, and the HashSet absorbs repeats from
     * multiple arcs. Contributions remove entries, and an empty set after the loop marks the
     * calculation complete.
     */
    private Calculation createCalculation(LinkModelList rawModels) {
        Calculation calculation = new Calculation();
        // NOTE: multiple arcs may be connected between same parent-child anchors !!!
        for(int i=0, i_max=rawModels.size(); i<i_max; i++) {
            RelationLinkModel model = (RelationLinkModel) rawModels.get(i);
            RelationLink decl = model.getChildRelationLink();
            ElementDecl childDecl = (ElementDecl) decl.getAnchor();
            calculation.contributors.add(childDecl);
        }
        return calculation;
    }

    /**
     * Drops from a copy of the contributor set every declaration that already has a fact with this
     * item's context and unit. For each one left, it asks the owner instance for an empty numeric
     * item with this context and unit, attaches it to the same parent and appends it. The HashSet
     * gives the new items no fixed order.
     */
    private void addMissingItems(InstanceElementListImpl childElements,
                                 HashSet childDecls,
                                 Map ownerByItem) {
        InstanceElement parent = getParent();
        Set contributors = new HashSet(childDecls);
        for (int i=0, i_max=childElements.size(); i<i_max; i++) {
            NumericItemImpl item = (NumericItemImpl) childElements.get(i);
            if (item.c_equals(this, ownerByItem)
                 && item.u_equals(this, ownerByItem)) {
                contributors.remove(item.getElementDecl());
            }
        }
        for (Iterator iterator = contributors.iterator(); iterator.hasNext();) {
            ElementDecl contributor = (ElementDecl) iterator.next();
            NumericItemImpl item = (NumericItemImpl)
                getOwnerInstance().createNumericItem(contributor, getContext(), getUnit(), null);
            item.setParent(parent);
            childElements.add(item);
        }
    }

    /**
     * Adds weight times the child's calculated value rounded with the option's mode, or records
     * its special state. When computation error is allowed, the error bound grows by the maximum
     * error for the calculated value's inferred precision. The child leaves contributors only if
     * its own calculation completed, so an incomplete chain keeps this item incomplete.
     */
    private void accumulateCalculated(Calculation calculation,
                                      NumericItem item,
                                      BigDecimal weight,
                                      CalculationOption option) {
        if (!applySpecialValue(calculation, item.getCalculatedValue(), weight)) {
            int roundingMode = option.getRoundingMode();
            BigDecimal decimalAdjustedValue =
                item.getCalculatedValue().getRoundedValue(roundingMode);
            calculation.sum = calculation.sum.add(
                decimalAdjustedValue.multiply(weight));
            if(option.isComputationErrorAllowed()) {
                calculation.errorBound =
                    calculation.errorBound.add(
                        getErrorBound(decimalAdjustedValue,
                                      item.getCalculatedValue().getInferredPrecision()));
            }
        }
        if (item.isCalculationCompleted()) {
            calculation.contributors.remove(item.getElementDecl());
        }
        calculation.hasContributions = true;
    }

    /**
     * Works like accumulateCalculated but reads the child's reported value and inferred precision,
     * and always removes the child from contributors because a reported value is final.
     */
    private void accumulateRounded(Calculation calculation,
                                   NumericItem item,
                                   BigDecimal weight,
                                   CalculationOption option) {
        if (!applySpecialValue(calculation, item, weight)) {
            BigDecimal decimalAdjustedValue =
                item.getRoundedValue(option.getRoundingMode());
            calculation.sum = calculation.sum.add(decimalAdjustedValue.multiply(weight));
            if(option.isComputationErrorAllowed()) {
                calculation.errorBound =
                    calculation.errorBound.add(
                        getErrorBound(decimalAdjustedValue,
                                      item.getInferredPrecision()));
            }
        }
        calculation.contributors.remove(item.getElementDecl());
        calculation.hasContributions = true;
    }

    /**
     * Adds weight times numerator/denominator at 100 decimal places; a fraction with weight 2 adds
     * twice that rounded ratio. Fractions add nothing to the error bound and are never checked for
     * special values.
     */
    private void accumulateFraction(Calculation calculation,
                                    NumericItem item,
                                    BigDecimal weight,
                                    CalculationOption option) {
        int roundingMode = option.getRoundingMode();
        BigDecimal fractionedValue =
            item.getNumerator().divide(item.getDenominator(),
                                       100,
                                       roundingMode);
        calculation.sum =
            calculation.sum.add(fractionedValue.multiply(weight));
        calculation.contributors.remove(item.getElementDecl());
        calculation.hasContributions = true;
    }

    /**
     * Folds an infinity or NaN into specialState and returns true, or returns false for a finite
     * value that the caller then adds. The weight's sign decides the direction, so +INF with
     * weight -1 counts as -INF and any infinity with weight 0 becomes NaN. Opposite infinities, or
     * any NaN, end in state 3, and once there the state stays 3.
     */
    private boolean applySpecialValue(Calculation calculation,
                                      NumericValue value,
                                      BigDecimal weight) {

        boolean isInf = value.isInfinity();
        boolean isMinusInf = value.isNegativeInfinity();
        int weightSignum = weight.signum();
        boolean isPlusInf =
            (isInf && weightSignum > 0) || (isMinusInf && weightSignum < 0);
        boolean isMinusInfWeighted =
            (isInf && weightSignum < 0) || (isMinusInf && weightSignum > 0);
        boolean isNaN =
            (value.isNaN()
                || (isInf || isMinusInf) && !(isPlusInf || isMinusInfWeighted));
        if(isPlusInf) {
            if(calculation.specialState == 0 || calculation.specialState == 1)
            {
                // apply positive infinity
                calculation.specialState = 1;
            } else if (calculation.specialState == 2 || calculation.specialState == 3) {
                // negative infinity and/or NaN already exists and plus so far.
                calculation.specialState = 3;
            }
            return true;
        }
        if(isMinusInfWeighted) {
            if(calculation.specialState == 0 || calculation.specialState == 2)
            {
                // apply negative infinity
                calculation.specialState = 2;
            } else if (calculation.specialState == 1 || calculation.specialState == 3) {
                // positive infinity and/or NaN already exists and minus so far.
                calculation.specialState = 3;
            }
            return true;
        }
        if(isNaN) {
            calculation.specialState = 3;
            return true;
        }
        return false;
    }

    /**
     * Clearing precision, decimals and value first means no setting left from an earlier run is
     * combined with the new ones while they are applied.
     */
    private void setCalculated(String precision, String decimals, BigDecimal value) {
        this.calculated.setPrecision(null);
        this.calculated.setDecimals(null);
        this.calculated.setValue(null);
        this.calculated.setPrecision(precision);
        this.calculated.setDecimals(decimals);
        this.calculated.setValue(value);
    }

    /**
     * A linear scan that returns true as soon as any element reports itself a duplicate of
     * srcItem; the caller runs it once per child.
     */
    private boolean isDuplicateIn(InstanceElementList items,
                                  NumericItem srcItem,
                                  Map ownerByChildMap) {
        for (int i=0, i_max=items.size(); i<i_max; i++) {
            if (((NumericItem) items.get(i)).isDuplicate(srcItem, ownerByChildMap)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns Utils.getMaximumError only for a positive whole inferred precision, and ZERO for
     * null, "INF", 0, negative numbers or non-integer text. An exact or unknown value therefore
     * widens the tolerance by nothing.
     */
    private BigDecimal getErrorBound(BigDecimal value, String inferredPrecision) {
        try {
            if (inferredPrecision != null
                    && !"INF".equals(inferredPrecision)) {
                int inferredPrecisionValue = Integer.parseInt(inferredPrecision);
                if( inferredPrecisionValue > 0) {
                    return Utils.getMaximumError(value, inferredPrecisionValue);

                }
            }
        }
        catch (NumberFormatException e) {
            // do nothing
        }
        return ZERO;
    }

    /**
     * Matches only the exact text "0" returned by getPrecision, which is "INF" for fraction items.
     */
    private boolean isPrecisionZero() {
        return "0".equals(getPrecision());
    }

    /**
     * Only tests the list and does not create it, unlike getUserAttrs.
     */
    public final synchronized boolean hasUserAttrs() {
        return (getAttrList() != null
                    && getAttrList().getLength() > 0);
    }

    /**
     * Creates the list on first use, which also allocates the holder for uncommon data.
     */
    public final synchronized UserAttrList getUserAttrs() {
        if(getAttrList() == null) {
            setAttrList(new NumericItemAttrListImpl(this));
        }
        return getAttrList();
    }

    @Override
    public boolean s_equals(UserElement item) {
        return s_equals(item, null);
    }

    /**
     * Structural equality: the other element must report the same type code as this class and
     * share context and unit. Then both must be fractions with equal numerator and denominator, or
     * both non-fractions with equal decimals, precision and specified text compared by
     * XBRLUtils.d_equals; a fraction never equals a non-fraction.
     */
    @Override
    public boolean s_equals(UserElement item, Map ownerByChild) {
        if (item == null
            || !(item.getElementType() == 2)) {
            return false;
        }
        NumericItemImpl nitem = (NumericItemImpl) item;
        // Despite its name, diff stays true only while the items match.
        boolean diff =
            true;
        diff &= nitem.c_equals(this, ownerByChild);
        diff &= nitem.u_equals(this, ownerByChild);
        // fraction
        if (isFractionItem() && nitem.isFractionItem()) {
            diff &= XBRLUtils.s_equals(nitem.getNumerator(), getNumerator());
            diff &= XBRLUtils.s_equals(nitem.getDenominator(), getDenominator());
            if(!diff) {
                return false;
            }
        } else if (isFractionItem() || nitem.isFractionItem()) {
            return false;
        } else {
            diff &= XBRLUtils.equals(nitem.getDecimals(), getDecimals());
            if (!diff) {
                return false;
            }

            diff &= XBRLUtils.equals(nitem.getPrecision(), getPrecision());
            if (!diff) {
                return false;
            }

            diff &= XBRLUtils.d_equals(nitem.getSpecifiedValue(), getSpecifiedValue());
            if (!diff) {
                return false;
            }
        }
        return diff;
    }

    @Override
    public boolean v_equals(Item item) {
        return v_equals(item, null);
    }

    /**
     * Value equality: same context and unit, then fractions compared by cross-multiplying, and
     * other values rounded to the coarser accuracy of the two, by decimals or by precision
     * depending on roundByDecimals.
     */
    @Override
    public boolean v_equals(Item item, Map ownerByChild) {
        if (item == null
            || !(item.getElementType() == 2)) {
            return false;
        }
        NumericItemImpl nitem = (NumericItemImpl) item;
        boolean diff = true;
        diff &= nitem.c_equals(this, ownerByChild);
        diff &= nitem.u_equals(this, ownerByChild);

        if (!diff) {
            return false;
        } else if (isFractionItem() || nitem.isFractionItem()) {
            if(isFractionItem() && nitem.isFractionItem()) {
                return fractionsEqual(nitem);
            }
            return false;
        } else if (roundByDecimals) {
            return valuesEqualByDecimals(nitem);
        } else {
            return valuesEqualByPrecision(nitem);
        }
    }

    /**
     * Components are first compared directly, with identical references, both null included,
     * counting as equal. If they differ, any null component gives false, and otherwise the ratios
     * are compared by cross-multiplying, so 1/2 equals 2/4 because 1 × 4 = 2 × 2.
     */
    private boolean fractionsEqual(NumericItem nitem) {
        BigDecimal numerator = getNumerator();
        BigDecimal nitemNumerator = nitem.getNumerator();
        BigDecimal denominator = getDenominator();
        BigDecimal nitemDenominator = nitem.getDenominator();
        if((numerator != nitemNumerator
                && (numerator == null || nitemNumerator == null
                    || numerator.compareTo(nitemNumerator) != 0))
           || (denominator != nitemDenominator
                && (denominator == null || nitemDenominator == null
                    || denominator.compareTo(nitemDenominator) != 0))) {
            if(numerator == null || nitemNumerator == null ||
               denominator == null || nitemDenominator == null) {
                return false;
            }
            return numerator.multiply(nitemDenominator)
                        .compareTo(nitemNumerator.multiply(denominator)) == 0;
        }
        return true;
    }

    /**
     * Two nil items are equal and a single nil item is not. Otherwise the smaller inferred
     * precision is used, or the other item's precision when one is null or "INF"; with precisions
     * 5 and 3, both values are compared at 3. Special values, which have no BigDecimal, are
     * compared by their text.
     */
    private boolean valuesEqualByPrecision(NumericItem nitem) {
        if(nitem.getSpecifiedValue() == null && getSpecifiedValue() == null) {
            // if specifiedValues are null, both are nil.
            return true;
        } else if(nitem.getSpecifiedValue() == null || getSpecifiedValue() == null) {
            // if only one is nil, both are not equal.
            return false;
        } else {
            String precision = "";
            String nitemPrecision = nitem.getInferredPrecision();
            String thisPrecision = getInferredPrecision();
            if(thisPrecision == null || thisPrecision.equals("INF")) {
                precision = nitemPrecision;
            } else if(nitemPrecision == null || nitemPrecision.equals("INF")) {
                precision = thisPrecision;
            } else {
                precision = Integer.parseInt(thisPrecision)
                    < Integer.parseInt(nitemPrecision) ? thisPrecision : nitemPrecision;
            }
            BigDecimal thisValue = getValue();
            BigDecimal nitemValue = nitem.getValue();
            // special values are compared by their text.
            if(thisValue == null || nitemValue == null) {
                return (nitem.getSpecifiedValue().equals(getSpecifiedValue()));
            }
            thisValue = InstanceUtils.convertPrecision(thisValue, precision, BigDecimal.ROUND_HALF_EVEN);
            nitemValue = InstanceUtils.convertPrecision(nitemValue, precision, BigDecimal.ROUND_HALF_EVEN);
            return (thisValue.compareTo(nitemValue) == 0);
        }
    }

    /**
     * Uses the same scheme with inferred decimals: with decimals 2 and 0, both values are
     * converted with decimals 0 and then compared by compareTo, which ignores scale.
     */
    private boolean valuesEqualByDecimals(NumericItem nitem) {
        if(nitem.getSpecifiedValue() == null && getSpecifiedValue() == null) {
            // if specifiedValues are null, both are nil.
            return true;
        } else if(nitem.getSpecifiedValue() == null || getSpecifiedValue() == null) {
            // if only one is nil, both are not equal.
            return false;
        } else {
            String decimals = "";
            String nitemDecimals = nitem.getInferredDecimals();
            String thisDecimals = getInferredDecimals();
            if(thisDecimals == null || thisDecimals.equals("INF")) {
                decimals = nitemDecimals;
            } else if(nitemDecimals == null || nitemDecimals.equals("INF")) {
                decimals = thisDecimals;
            } else {
                decimals = Integer.parseInt(thisDecimals)
                    < Integer.parseInt(nitemDecimals) ? thisDecimals : nitemDecimals;
            }
            BigDecimal thisValue = getValue();
            BigDecimal nitemValue = nitem.getValue();
            // special values are compared by their text.
            if(thisValue == null || nitemValue == null) {
                return (nitem.getSpecifiedValue().equals(getSpecifiedValue()));
            }
            thisValue = InstanceUtils.convertDecimal(thisValue, decimals, BigDecimal.ROUND_HALF_EVEN);
            nitemValue = InstanceUtils.convertDecimal(nitemValue, decimals, BigDecimal.ROUND_HALF_EVEN);
            return (thisValue.compareTo(nitemValue) == 0);
        }
    }

    @Override
    public boolean u_equals(NumericItem nitem) {
        return u_equals(nitem, null);
    }

    /**
     * Identical units, both null included, match; otherwise the other item's unit must be non-null
     * and structurally equal to this one, so the result is false when nitem has no unit and this
     * item has one.
     */
    @Override
    public boolean u_equals(NumericItem nitem, Map ownerByChild) {
        if (nitem == null) {
            return false;
        }
        Unit unit1 = nitem.getUnit();
        Unit unit2 = getUnit();
        return ((unit1 == unit2)
                || (unit1 != null
                        && unit1.s_equals(unit2, ownerByChild)));
    }

    /**
     * Numeric items count as duplicates here when their context and unit match.
     */
    @Override
    protected final boolean isDuplicate_NPE(UserElement item, Map ownerByChild) {
        NumericItem nitem = (NumericItem) item;
        return nitem.c_equals(this, ownerByChild)
               && nitem.u_equals(this, ownerByChild);
    }

    /**
     * The code returned here is what s_equals and v_equals require of the other item before
     * casting it to NumericItemImpl.
     */
    @Override
    public short getElementType() {
        return 2;
    }

    /**
     * Reflects only the latest calculateItem run, which resets the flag before doing any work.
     */
    public boolean isCalculationCompleted() {
        return m_isCalcCompleted;
    }

    /**
     * Setting nil is refused while a non-fraction item has precision or decimals, so those must be
     * cleared first; unsetting nil is always allowed.
     */
    @Override
    public void setNil(boolean nil) {
        if(nil && !isFractionItem()
           && (getPrecision() != null || getDecimals() != null)) {
            throw new XBRLIllegalStateException(4166, null);
        }
        super.setNil(nil);
    }

    @Override
    public boolean isInfinity() {
        if(isFractionItem()) {
            return false;
        }
        return this.specified.isInfinity();
    }

    /**
     * Only a true flag rewrites the superclass text to "INF"; clearing the flag leaves the text as
     * it was, and fraction items ignore the call.
     */
    @Override
    public void setInfinity(boolean infinityFlag) {
        if(isFractionItem()) {
            return;
        }
        if (infinityFlag) {
            super.setSpecifiedValue("INF");
        }
        this.specified.setInfinity(infinityFlag);
    }

    @Override
    public boolean isNegativeInfinity() {
        if(isFractionItem()) {
            return false;
        }
        return this.specified.isNegativeInfinity();
    }

    /**
     * Same pattern as setInfinity, with "-INF" as the text.
     */
    @Override
    public void setNegativeInfinity(boolean negativeInfinityFlag) {
        if(isFractionItem()) {
            return;
        }
        if (negativeInfinityFlag) {
            super.setSpecifiedValue("-INF");
        }
        this.specified.setNegativeInfinity(negativeInfinityFlag);
    }

    @Override
    public boolean isNaN() {
        if(isFractionItem()) {
            return false;
        }
        return this.specified.isNaN();
    }

    /**
     * Same pattern as setInfinity, with "NaN" as the text.
     */
    @Override
    public void setNaN(boolean NaNFlag) {
        if(isFractionItem()) {
            return;
        }
        if (NaNFlag) {
            super.setSpecifiedValue("NaN");
        }
        this.specified.setNaN(NaNFlag);
    }

    /**
     * Reports only the decimal value; fractions are checked through isFractionSpecified.
     */
    @Override
    public boolean isValueSpecified() {
        return this.specified.isValueSpecified();
    }

    /**
     * A fraction counts as specified only when both parts are present.
     */
    @Override
    public boolean isFractionSpecified() {
        return isFractionItem()
                && getNumerator() != null && getDenominator() != null;
    }

    /**
     * Casts the owner to InstanceImpl to read its loading state.
     */
    private boolean isInstanceLoading() {
        return ((InstanceImpl) getOwnerInstance()).isLoading();
    }

    private boolean isFractionItem() {
        return getFraction() != null;
    }

    /**
     * Flags prohibited arcs in an array allocated only on the first hit. If none are found the
     * source list itself is returned; otherwise a new list keeps the remaining models in order.
     */
    private LinkModelList removeProhibited(LinkModelList src) {
        boolean[] prohibited = null;
        for(int i=0, i_max=src.size(); i<i_max; i++) {
            if(XBRLStringManager.isUseProhibited(
                   ((RelationLinkModel) src.get(i)).
                       getLinkInformation().getArc().getUse())) {
                if(prohibited == null) {
                    prohibited = new boolean[i_max];
                }
                prohibited[i] = true;
            }
        }
        if(prohibited != null) {
            LinkModelListImpl removed = new LinkModelListImpl(src.size());
            for(int i=0, i_max=src.size(); i<i_max; i++) {
                if(!prohibited[i]) {
                    removed.add((RelationLinkModel) src.get(i));
                }
            }
            return removed;
        }
        return src;
    }

    /**
     * Uses the caller's map of elements per declaration instead of searching the tree, keeping
     * only those that isDescendantOfSelf places under parent. Results are grouped by declaration
     * in the order of elementDecl, and each element is cast to NumericItem.
     */
    private final InstanceElementList collectDescendants(InstanceElement parent,
                                                         ElementDecl[] elementDecl,
                                                         Map calcRelatedElementsByCalcAnchor) {
        InstanceElementListImpl results = new InstanceElementListImpl();
        for(int i=0; i<elementDecl.length; i++) {
            InstanceElementList elements =
                (InstanceElementList)
                    calcRelatedElementsByCalcAnchor.get(elementDecl[i]);
            if(elements != null) {
                for(int j=0, j_max=elements.size(); j<j_max; j++) {
                    NumericItem element = (NumericItem) elements.get(j);
                    if(isDescendantOfSelf(parent, element)) {
                        results.add(element);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Fraction and attribute list live in a holder created lazily, so plain items carry no fields
     * for them; the holder lookup without creation may return null.
     */
    private Fraction getFraction() {
        UnCommonInfo_nItem unCommonInfoItem = getUnCommonInfoItem(false);
        return (unCommonInfoItem != null) ? unCommonInfoItem.m_fraction : null;
    }

    /**
     * The holder is created only when a non-null fraction is stored; storing null when no holder
     * exists does nothing.
     */
    private void setFraction(Fraction fraction) {
        UnCommonInfo_nItem unCommonInfoItem = getUnCommonInfoItem(false);
        if (unCommonInfoItem != null) {
            unCommonInfoItem.m_fraction = fraction;
        } else if (fraction != null) {
            unCommonInfoItem = getUnCommonInfoItem(true);
            unCommonInfoItem.m_fraction = fraction;
        }
    }

    private UserAttrList getAttrList() {
        UnCommonInfo_nItem unCommonInfoItem = getUnCommonInfoItem(false);
        return (unCommonInfoItem != null) ? unCommonInfoItem.m_atts : null;
    }

    /**
     * Same lazy-holder rule as setFraction, applied to the attribute list.
     */
    private void setAttrList(UserAttrList attrList) {
        UnCommonInfo_nItem unCommonInfoItem = getUnCommonInfoItem(false);
        if (unCommonInfoItem != null) {
            unCommonInfoItem.m_atts = attrList;
        } else if (attrList != null) {
            unCommonInfoItem = getUnCommonInfoItem(true);
            unCommonInfoItem.m_atts = attrList;
        }
    }

    /**
     * Null parts mean unset; setDenominator keeps the denominator non-zero.
     */
    private static class Fraction implements Serializable {
        private static final long serialVersionUID = -7466496164536120007L;
        private BigDecimal numerator;
        private BigDecimal denominator;
    }

    /**
     * Per-run accumulator: the contributor declarations still owed a value, the weighted sum, the
     * total tolerated error, whether anything contributed, and the special-value state.
     */
    private static class Calculation {
        HashSet contributors;
        BigDecimal sum;
        BigDecimal errorBound;
        boolean hasContributions;

        // state values are 0, 1(+inf), 2(-inf), and 3(NaN).
        short specialState;

        Calculation() {
            contributors = new HashSet();
            sum = ZERO;
            errorBound = ZERO;
            hasContributions = false;

            specialState = 0;
        }
    }

    private final UnCommonInfo_nItem getUnCommonInfoItem(final boolean create) {
        return (UnCommonInfo_nItem) getUnCommonInfo(create);
    }

    /**
     * Supplies the holder type with slots for fraction and attributes, which getUnCommonInfoItem
     * casts to.
     */
    protected UnCommonInfo createUnCommonInfo() {
        return new UnCommonInfo_nItem();
    }

    private static class UnCommonInfo_nItem extends UnCommonInfo {

        private static final long serialVersionUID = -1233000227805654855L;

        private Fraction      m_fraction;
        private UserAttrList  m_atts;
    }

}
