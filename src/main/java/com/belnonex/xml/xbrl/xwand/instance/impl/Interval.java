/*
 * Immutable interval of BigDecimal values with open or closed ends, used to bound numeric item
 * values. It is either a single point, a range, or the shared EMPTY value. Addition,
 * multiplication and intersection each return EMPTY when the result holds no value. The factory
 * methods build an interval from an item's value, widened by the maximum error for its inferred
 * precision unless the precision is infinite or absent.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;

public final class Interval {

	/**
	 * The only instance with null bounds, which isEmpty tests for.
	 */
	public static final Interval EMPTY = new Interval();

	private static final BigDecimal ZERO = new BigDecimal("0");
	
	private final BigDecimal m_startPoint;
	private final BigDecimal m_endPoint;
	private final boolean m_spContained;
	private final boolean m_epContained;

	private Interval() {
		m_startPoint = null;
		m_endPoint = null;
		m_spContained = false;
		m_epContained = false;
	}
	
	public Interval(BigDecimal value) {
		this(value, value, true, true);
	}
	
	/**
	 * Bounds must be non-null and ordered. Equal bounds are accepted only when both ends are
	 * closed, since an interval like (x, x] would hold no value.
	 */
	public Interval(
		BigDecimal startPoint,
		BigDecimal endPoint,
		boolean spContained,
		boolean epContained)
	{
		if(startPoint == null || endPoint == null)
			throw new NullPointerException();
		if(startPoint.compareTo(endPoint) > 0)
			throw new IllegalArgumentException();
		if(startPoint.compareTo(endPoint) == 0 && !(spContained && epContained))
			throw new IllegalArgumentException();
		m_startPoint = startPoint;
		m_endPoint = endPoint;
		m_spContained = spContained;
		m_epContained = epContained;
	}

	public BigDecimal getStartPoint() {
		return m_startPoint;
	}

	public BigDecimal getEndPoint() {
		return m_endPoint;
	}

	public boolean isStartPointContained() {
		return m_spContained;
	}

	public boolean isEndPointContained() {
		return m_epContained;
	}

	public boolean isEmpty() {
		return (getStartPoint() == null) && (getEndPoint() == null);
	}

	public boolean isPoint() {
		return 
			(getStartPoint() != null 
				&& getEndPoint() != null 
				&& getStartPoint().compareTo(getEndPoint()) == 0);
	}

	public Interval add(Interval interval) {
		if (isEmpty()) {
			return interval;
		} else if (interval.isEmpty()) {
			return this;
		}
		// Bounds add pairwise, and an end stays closed only if it is closed in both inputs; [1,2]
		// + [3,4) gives [4,6).
		BigDecimal sp = getStartPoint().add(interval.getStartPoint());
		BigDecimal ep = getEndPoint().add(interval.getEndPoint());
		boolean spContained =
			isStartPointContained() && interval.isStartPointContained();
		boolean epContained =
			isEndPointContained() && interval.isEndPointContained();
		if(sp.compareTo(ep) == 0 && !(spContained && epContained))
			return EMPTY;
		return new Interval(sp, ep, spContained, epContained);
	}

	public Interval multiply(Interval interval) {
		if (isEmpty() || interval.isEmpty()) {
			return EMPTY;
		}
		// All four products of the bounds are formed; the smallest and the largest are the new
		// bounds, closed if any equal product comes from two closed bounds.
		BigDecimal[] products = {
			getStartPoint().multiply(interval.getStartPoint()),
			getStartPoint().multiply(interval.getEndPoint()),
			getEndPoint().multiply(interval.getStartPoint()),
			getEndPoint().multiply(interval.getEndPoint()) };
		boolean[] contained = {
			isStartPointContained() && interval.isStartPointContained(),
			isStartPointContained() && interval.isEndPointContained(),
			isEndPointContained() && interval.isStartPointContained(),
			isEndPointContained() && interval.isEndPointContained() };
		// For example, [-1,2] × [3,4) gives products -3, -4, 6 and 8, closed as true, false, true
		// and false, so the result is (-4, 8).
		BigDecimal sp = products[0];
		BigDecimal ep = products[0];
		boolean spContained = contained[0];
		boolean epContained = contained[0];
		for (int i = 1; i < products.length; i++) {
			int cmp = products[i].compareTo(sp);
			if (cmp < 0) {
				sp = products[i];
				spContained = contained[i];
			} else if (cmp == 0) {
				spContained = spContained || contained[i];
			}
			cmp = products[i].compareTo(ep);
			if (cmp > 0) {
				ep = products[i];
				epContained = contained[i];
			} else if (cmp == 0) {
				epContained = epContained || contained[i];
			}
		}
		if (sp.compareTo(ep) < 0) {
			return new Interval(sp, ep, spContained, epContained);
		} else if (sp.compareTo(ep) > 0) {
			return new Interval(ep, sp, epContained, spContained);
		} else {
			// A zero-width result is kept only when both ends are closed; otherwise EMPTY is
			// returned.
			if (spContained && epContained) {
				return new Interval(sp, ep, spContained, epContained);
			} else {
				return EMPTY;
			}
		}
	}

	/**
	 * Overlapping intervals keep the larger start and the smaller end, and a bound shared by both
	 * is closed only if closed in both. [1,3] and (2,5] give (2,3], while [1,2) and [2,3] meet
	 * only at an open end and give EMPTY.
	 */
	public Interval and(Interval interval) {
		if (isEmpty() || interval.isEmpty()) {
			return EMPTY;
		} else if (
			getEndPoint().compareTo(interval.getStartPoint()) >= 0
				&& getStartPoint().compareTo(interval.getEndPoint()) <= 0) {
			BigDecimal sp;
			boolean spContained;
			if (getStartPoint().compareTo(interval.getStartPoint()) > 0) {
				sp = getStartPoint();
				spContained = isStartPointContained();
			} else if (getStartPoint().compareTo(interval.getStartPoint()) == 0) {
				sp = getStartPoint();
				spContained =
					isStartPointContained() && interval.isStartPointContained();
			} else {
				sp = interval.getStartPoint();
				spContained = interval.isStartPointContained();
			}
			BigDecimal ep;
			boolean epContained;
			if (getEndPoint().compareTo(interval.getEndPoint()) < 0) {
				ep = getEndPoint();
				epContained = isEndPointContained();
			} else if (getEndPoint().compareTo(interval.getEndPoint()) == 0) {
				ep = getEndPoint();
				epContained = isEndPointContained() && interval.isEndPointContained();
			} else {
				ep = interval.getEndPoint();
				epContained = interval.isEndPointContained();
			}
			if(sp.compareTo(ep) == 0 && !(spContained && epContained))
				return EMPTY;
			return new Interval(sp, ep, spContained, epContained);
		} else {
			return EMPTY;
		}
	}

	/**
	 * Prints EMPTY, {x} for a point, or bracket notation with [ ] for closed ends and ( ) for open
	 * ends.
	 */
	public String toString() {
		if (isEmpty()) {
			return "EMPTY";
		} else if (isPoint()) {
			return new StringBuffer().append("{").append(getStartPoint()).append(
				"}").toString();
		} else {
			String spSymbol = isStartPointContained() ? "[" : "(";
			String epSymbol = isEndPointContained() ? "]" : ")";
			return new StringBuffer().append(spSymbol).append(
				getStartPoint()).append(
				", ").append(
				getEndPoint()).append(
				epSymbol).toString();
		}
	}
	

	/**
	 * Starts from the item's rounded value, or, for a fraction without one, numerator over
	 * denominator; createInterval_int then widens it.
	 */
	public static final Interval createSpecifiedInterval(NumericItem numeric){
		NumericValue value = numeric; 
		BigDecimal a = value.getRoundedValue(1);
		BigDecimal num = null;
		BigDecimal den = null;
		if(numeric.isFractionSpecified()){
			num = numeric.getNumerator();
			den = numeric.getDenominator();
		}
		// A fraction without a rounded value is divided out to 100 decimal places; ROUND_DOWN
		// rounds toward zero.
		if (a == null && num != null && den != null) {
			a = num.divide(den, 100, BigDecimal.ROUND_DOWN);
		}
		return createInterval_int(value, a);
	}

	/**
	 * Builds the interval the same way from the item's calculated value, with no fraction
	 * fallback.
	 */
	public static final Interval createCalculatedInterval(NumericItem numeric) {
		NumericValue value = numeric.getCalculatedValue();
		return createInterval_int(
			value, 
			value.getRoundedValue(1));
	}
	
	private static Interval createInterval_int(
		NumericValue value, BigDecimal a)
	{
		String precision = value.getPrecision();
		String decimals = value.getDecimals();
		
		// Having neither precision nor decimals, or INF in either one, means the value is exact:
		// the result is a point interval, or EMPTY when there is no value.
		if (
			(precision == null && decimals == null)
				||
			(precision != null && precision.equals("INF"))
				||
			(decimals != null && decimals.equals("INF"))
		) 
		{
			return (a != null) ? (new Interval(a)) : EMPTY ;
		} else {
			String inferredPrecision = value.getInferredPrecision();
			if(a != null) {
				BigDecimal error = getError(a, inferredPrecision);
				// The result is [a - error, a + error), closed only at the low end; a = 100 with
				// error 0.5 gives [99.5, 100.5). A zero error yields EMPTY rather than a point.
				if(error.compareTo(ZERO) != 0) 
					return new Interval(a.subtract(error), a.add(error), true, false);
				else
					return EMPTY;
			} else {
				return EMPTY;
			}
		}
	}

	/**
	 * Returns ZERO for a null, INF, non-numeric or non-positive precision, which makes the caller
	 * return EMPTY.
	 */
	private static final BigDecimal getError(BigDecimal value, String precision) {
		try {
			if (precision != null && !"INF".equals(precision)) {
				int precisionAsInt = Integer.parseInt(precision);
				if (precisionAsInt > 0) {
					return Utils.getMaximumError(value, precisionAsInt);
				}
			}
		} catch (NumberFormatException nfe) {
		}
		return ZERO;
	}

}
