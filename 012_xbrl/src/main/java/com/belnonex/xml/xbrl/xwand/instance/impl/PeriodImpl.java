package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * This class is an abstract super class of individual period classes.
 *
 */
public abstract class PeriodImpl
	implements
		Period,
		XBRLComparable,
		SignatureHolder,
		SignatureHolderFormula,
		SHashCodeHolder,
		Serializable {

	private static final long serialVersionUID = -9138491664880471688L;

	/**
	 * Tests whether the two <code>java.util.Date</code>s are
	 * the same time or not
	 * @return true if the two times are the same
	 */
	protected final boolean s_equals(Date arg_date1, Date arg_date2) {
		// The same reference, including two nulls, counts as equal.
		if (arg_date1 == arg_date2) {
			return true;
		}

		if (arg_date1 == null || arg_date2 == null) {
			return false;
		}

		// Date.equals compares the millisecond instant, so distinct Date objects for the same
		// moment are equal.
		return arg_date1.equals(arg_date2);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.helper.XBRLComparable#s_equals(XBRLComparable)
	 */
	public boolean s_equals(XBRLComparable arg_period, Map arg_equivInfo) {
		// Null and non-Period arguments are unequal. arg_equivInfo is not used, and the comparison
		// goes to s_equals(Period).
		if (arg_period == null || !(arg_period instanceof Period)) {
			return false;
		}

		return s_equals((Period) arg_period);
	}

}
