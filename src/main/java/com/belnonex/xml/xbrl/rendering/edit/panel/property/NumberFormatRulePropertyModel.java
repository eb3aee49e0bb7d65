/*
 * Adds nine number formatting properties after the five shared fact format properties registered
 * by the base constructor, so the panel lists the shared ones first. Values move as text. Numeric
 * and boolean properties are converted with String.valueOf on read and parsed on write, and
 * unparsable numbers leave the rule unchanged. The negative sign type is translated between names
 * and short codes. Every model casts the target to NumberFormatRuleImpl, which isSupportedObject
 * checks.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.NumberFormatRuleImpl;

public class NumberFormatRulePropertyModel extends FactFormatRulePropertyModelBase {

    public NumberFormatRulePropertyModel() {
	addSinglePropertyModel(new ScaleModel());
	addSinglePropertyModel(new SeparatorModel());
	addSinglePropertyModel(new DecimalSeparatorModel());
	addSinglePropertyModel(new IsPercentageModel());
	addSinglePropertyModel(new SuffixModel());
	addSinglePropertyModel(new FractionSizeModel());
	addSinglePropertyModel(new NegativeSignTypeModel());
	addSinglePropertyModel(new NegativeSignPrefixModel());
	addSinglePropertyModel(new NegativeSignSuffixModel());
    }

    public boolean isSupportedObject(Object obj) {
	return (obj instanceof NumberFormatRuleImpl);
    }

    private static class ScaleModel extends SinglePropertyModelBase {
	public String getName() {
	    return "scale";
	}

	public Object getValue(Object target) {
	    int scale = ((NumberFormatRuleImpl)target).getScale();
	    return String.valueOf(scale);
	}

	/**
	 * Any integer is accepted, including zero and negatives, so "-3" sets a scale of -3. Null or
	 * non-numeric text makes Integer.parseInt throw, and the old scale is kept.
	 */
	public void setValue(Object target, String newValue) {
	    NumberFormatRuleImpl rule = (NumberFormatRuleImpl)target;
	    try {
		int val = Integer.parseInt(newValue);
		rule.setScale(val);
	    } catch (NumberFormatException e) {
		// invalid input leaves the scale unchanged
	    }
	}
    }

    private static class SeparatorModel extends SinglePropertyModelBase {
	public String getName() {
	    return "separator";
	}

	public Object getValue(Object target) {
	    return ((NumberFormatRuleImpl)target).getSeparator();
	}

	public void setValue(Object target, String newValue) {
	    ((NumberFormatRuleImpl)target).setSeparator(newValue);
	}
    }

    private static class DecimalSeparatorModel extends SinglePropertyModelBase {
	public String getName() {
	    return "decimalSeparator";
	}

	public Object getValue(Object target) {
	    return ((NumberFormatRuleImpl)target).getDecimalSeparator();
	}

	public void setValue(Object target, String newValue) {
	    // Only the exact empty string becomes null. Input is not trimmed, so a single space is
	    // kept as the decimal separator.
	    NumberFormatRuleImpl rule = (NumberFormatRuleImpl)target;
	    if (newValue != null && newValue.length() == 0) newValue = null;
	    rule.setDecimalSeparator(newValue);
	}
    }

    private static class IsPercentageModel extends SinglePropertyModelBase {
	public String getName() {
	    return "isPercentage";
	}

	public Object getValue(Object target) {
	    boolean isPercent = ((NumberFormatRuleImpl)target).isPercentage();
	    return String.valueOf(isPercent);
	}

	/**
	 * Boolean.valueOf ignores case, so "TRUE" and "true" both set the flag, while null or any
	 * other text sets it to false.
	 */
	public void setValue(Object target, String newValue) {
	    ((NumberFormatRuleImpl)target).setPercentage(Boolean.valueOf(newValue));
	}
    }

    private static class SuffixModel extends SinglePropertyModelBase {
	public String getName() {
	    return "Suffix";
	}

	/**
	 * Unlike the other string getters here, the suffix passes through String.valueOf before it
	 * reaches the panel.
	 */
	public Object getValue(Object target) {
	    return String.valueOf(((NumberFormatRuleImpl)target).getSuffix());
	}

	public void setValue(Object target, String newValue) {
	    ((NumberFormatRuleImpl)target).setSuffix(newValue);
	}
    }

    private static class FractionSizeModel extends SinglePropertyModelBase {
	public String getName() {
	    return "fractionSize";
	}

	public Object getValue(Object target) {
	    return String.valueOf(((NumberFormatRuleImpl)target).getFractionSize());
	}

	/**
	 * Zero and positive counts are applied, so "2" sets 2. Negative numbers, null and non-numeric
	 * text leave the fraction size as it was.
	 */
	public void setValue(Object target, String newValue) {
	    NumberFormatRuleImpl rule = (NumberFormatRuleImpl)target;
	    try {
		int val = Integer.parseInt(newValue);
		if (val >= 0) rule.setFractionSize(val);
	    } catch (NumberFormatException e) {
		// invalid input leaves the fraction size unchanged
	    }
	}
    }

    private static class NegativeSignTypeModel extends SinglePropertyModelBase {
	public String getName() {
	    return "negativeSignType";
	}

	/**
	 * Decodes codes 0 to 3 into minus, parenthesis, prefix and suffix; any other code shows an
	 * empty string.
	 */
	public Object getValue(Object target) {
	    NumberFormatRuleImpl rule = (NumberFormatRuleImpl)target;
	    short neg = rule.getNegativeSignType();
	    String retVal = "";
	    switch (neg) {
	    case 0: retVal = "minus"; break;
	    case 1: retVal = "parenthesis"; break;
	    case 2: retVal = "prefix"; break;
	    case 3: retVal = "suffix"; break;
	    }
	    return retVal;
	}

	/**
	 * Anything that is not prefix, suffix or parenthesis falls to code 0, which getValue shows as
	 * minus. That includes null, misspellings and "minus" itself, so an unknown name resets the
	 * sign type instead of being ignored.
	 */
	public void setValue(Object target, String newValue) {
	    NumberFormatRuleImpl rule = (NumberFormatRuleImpl)target;
	    if ("prefix".equals(newValue)) {
		rule.setNegativeSignType((short) 2);
	    } else if ("suffix".equals(newValue)) {
		rule.setNegativeSignType((short) 3);
	    } else if ("parenthesis".equals(newValue)) {
		rule.setNegativeSignType((short) 1);
	    } else {
		rule.setNegativeSignType((short) 0);
	    }
	}
    }

    private static class NegativeSignPrefixModel extends SinglePropertyModelBase {
	public String getName() {
	    return "negativeSignPrefix";
	}

	public Object getValue(Object target) {
	    return ((NumberFormatRuleImpl)target).getNegativeSignPrefixString();
	}

	public void setValue(Object target, String newValue) {
	    ((NumberFormatRuleImpl)target).setNegativeSignPrefixString(newValue);
	}
    }

    private static class NegativeSignSuffixModel extends SinglePropertyModelBase {
	public String getName() {
	    return "negativeSignSuffix";
	}

	public Object getValue(Object target) {
	    return ((NumberFormatRuleImpl)target).getNegativeSignSuffixString();
	}

	public void setValue(Object target, String newValue) {
	    ((NumberFormatRuleImpl)target).setNegativeSignSuffixString(newValue);
	}
    }
}
