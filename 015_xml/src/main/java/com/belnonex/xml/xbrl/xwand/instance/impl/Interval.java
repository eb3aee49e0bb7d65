package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;

/**
 * Interval used to represent precision and covering interval.
 * This interval is immutable and has it's
 * start and end point with information if they are contained in interval or not.
 *
 */
public final class Interval
{
	/** Default empty interval. */
	public static final Interval EMPTY = new Interval();

	/**
	 * Compared against a precision error to detect "no error".
	 */
	private static final BigDecimal zero = new BigDecimal("0");
	private final BigDecimal startPoint;
	private final BigDecimal endPoint;
	private final boolean startContained;
	private final boolean endContained;

	private Interval()
	{
		this.startPoint = null;
		this.endPoint = null;
		this.startContained = false;
		this.endContained = false;
	}

	/** Constructs new interval with start and end point
	 * with presumption that point is contained in interval.
	 * Equals to {@link #Interval(BigDecimal, BigDecimal, boolean, boolean) Interval(point, point, true, true)}.
	 */
	public Interval(BigDecimal point)
	{
		this(point, point, true, true);
	}

	/** Constructs new interval with start and end point
	 * and information if start and end point is contained in interval.
	 */
	public Interval(BigDecimal startPoint, BigDecimal endPoint, boolean startContained, boolean endContained)
	{
		// Invariant: start is less than or equal to end, and a single point must be closed at both
		// ends. Only the private constructor makes an interval with null points, which is EMPTY.
		if (startPoint == null || endPoint == null)
			throw new NullPointerException();
		if (startPoint.compareTo(endPoint) > 0)
		{
			throw new IllegalArgumentException();
		}
		else if (startPoint.compareTo(endPoint) == 0)
		{
			if (!(startContained && endContained))
				throw new IllegalArgumentException();
		}
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.startContained = startContained;
		this.endContained = endContained;
	}

	/** Returns the start point of interval. */
	public BigDecimal getStartPoint()
	{
		return startPoint;
	}
	/** Returns the end point of interval. */
	public BigDecimal getEndPoint()
	{
		return endPoint;
	}
	/** Returns true if start point of interval is contained in interval. */
	public boolean isStartPointContained()
	{
		return startContained;
	}
	/** Returns true if end point of interval is contained in interval. */
	public boolean isEndPointContained()
	{
		return endContained;
	}

	/** Returns true if interval is empty. */
	public boolean isEmpty()
	{
		return getStartPoint() == null && getEndPoint() == null;
	}

	/** Returns true if interval contain only one point. */
	public boolean isPoint()
	{
		return getStartPoint() != null 
				&& getEndPoint() != null
				&& getStartPoint().compareTo(getEndPoint()) == 0;
	}

	/** Returns new interval created as sum of one interval to another. */
	public Interval add(Interval b)
	{
		// An empty interval acts as the identity for add, unlike multiply, where it yields EMPTY.
		if (isEmpty())
			return b;
		if (b.isEmpty())
			return this;

		// Starts add to starts and ends to ends. For example, [1, 2) + [10, 11] gives [11, 13),
		// and an end is closed only if both ends were closed.
		BigDecimal p1 = getStartPoint().add(b.getStartPoint());
		BigDecimal p2 = getEndPoint().add(b.getEndPoint());
		boolean c1 = isStartPointContained() && b.isStartPointContained();
		boolean c2 = isEndPointContained() && b.isEndPointContained();

		// A single point with an open end would make the constructor throw, so EMPTY is returned
		// instead.
		if (p1.compareTo(p2) == 0 && ! (c1 && c2))
			return EMPTY;
		else
			return new Interval(p1, p2, c1, c2);
	}

	/** Returns new interval created as multiplication of one interval with another. */
	public Interval multiply(Interval b)
	{
		if (isEmpty() || b.isEmpty())
			return EMPTY;

		// All four products of the bounds are formed and the smallest and largest are taken. For
		// example, [-3, -2] * [1, 2] gives -3, -6, -2 and -4, so the result is [-6, -2]. A bound is
		// closed if any product equal to it comes from two closed bounds.
		BigDecimal[] products = {
				getStartPoint().multiply(b.getStartPoint()),
				getStartPoint().multiply(b.getEndPoint()),
				getEndPoint().multiply(b.getStartPoint()),
				getEndPoint().multiply(b.getEndPoint()) };
		boolean[] contained = {
				isStartPointContained() && b.isStartPointContained(),
				isStartPointContained() && b.isEndPointContained(),
				isEndPointContained() && b.isStartPointContained(),
				isEndPointContained() && b.isEndPointContained() };
		BigDecimal p1 = products[0];
		BigDecimal p2 = products[0];
		boolean c1 = contained[0];
		boolean c2 = contained[0];
		for (int i = 1; i < products.length; i++)
		{
			int cmp = products[i].compareTo(p1);
			if (cmp < 0)
			{
				p1 = products[i];
				c1 = contained[i];
			}
			else if (cmp == 0)
				c1 = c1 || contained[i];
			cmp = products[i].compareTo(p2);
			if (cmp > 0)
			{
				p2 = products[i];
				c2 = contained[i];
			}
			else if (cmp == 0)
				c2 = c2 || contained[i];
		}

		if (p1.compareTo(p2) < 0)
			return new Interval(p1, p2, c1, c2);
		else if (p1.compareTo(p2) > 0)
			return new Interval(p2, p1, c2, c1);
		else // p1 equals p2
			return c1 && c2 ? new Interval(p1, p2, c1, c2) : EMPTY;
	}

	/** Returns new interval with intersection of two intervals. */
	public Interval and(Interval b)
	{
		// a1 < b2 && a2 > b1
		if (isEmpty() || b.isEmpty())
			return EMPTY;
		// Disjoint intervals give EMPTY. Touching ones such as [1, 2) and [2, 3] pass this test
		// and are caught at the single-point check below.
		if (getEndPoint().compareTo(b.getStartPoint()) < 0 
				|| getStartPoint().compareTo(b.getEndPoint()) > 0)
		{
			return EMPTY;
		}
		else
		{
			BigDecimal newStartPoint;
			boolean startPointContained;
			// The larger start wins. On equal starts the bound is closed only if both were closed.
			if (getStartPoint().compareTo(b.getStartPoint()) > 0)
			{ // a1 > b1
				newStartPoint = getStartPoint();
				startPointContained = isStartPointContained();
			}
			else if (getStartPoint().compareTo(b.getStartPoint()) == 0)
			{ // a1 == b1
				newStartPoint = getStartPoint();
				startPointContained = isStartPointContained() && b.isStartPointContained();
			}
			else
			{ // a1 < b1
				newStartPoint = b.getStartPoint();
				startPointContained = b.isStartPointContained();
			}

			BigDecimal newEndPoint;
			boolean endPointContained;
			// The smaller end wins. On equal ends the bound is closed only if both were closed.
			if (getEndPoint().compareTo(b.getEndPoint()) < 0)
			{ // a2 < b2
				newEndPoint = getEndPoint();
				endPointContained = isEndPointContained();
			}
			else if (getEndPoint().compareTo(b.getEndPoint()) == 0)
			{ // a2 == b2
				newEndPoint = getEndPoint();
				endPointContained = isEndPointContained() && b.isEndPointContained();
			}
			else
			{ // a2 > b2
				newEndPoint = b.getEndPoint();
				endPointContained = b.isEndPointContained();
			}
			if (newStartPoint.compareTo(newEndPoint) == 0 && ! (startPointContained && endPointContained))
				return EMPTY;
			else
				return new Interval(newStartPoint, 
						newEndPoint, 
						startPointContained, 
						endPointContained);
		}
	}

	/** Return human-readable form of interval. Interval can have several forms of string presentation.
	 * Where "start point" and "end point" is parameter passed to constructor,
	 * strings of interval is:
	 * <ul>
	 * <li>"EMPTY" if {@link #isEmpty()}</li>
	 * <li>"{start point}" if {@link #isPoint()}</li>
	 * <li>"([start point, end point)" where "[" if {@link #isStartPointContained()} and 
	 * "]" if {@link #isEndPointContained()}.</li>
	 * </ul>
	 */
	public String toString()
	{
		if (isEmpty())
		{
			return "EMPTY";
		}
		else if (isPoint())
		{
			return "{" + getStartPoint() + "}";
		}
		else
		{
			String startPoint = (isStartPointContained() ? "[" : "(");
			String endPoint = (isEndPointContained() ? "]" : ")");
			return startPoint + getStartPoint() + ", " + getEndPoint() + endPoint;
		}
	}

	/** Creates interval defined in an instance numeric item as precision or fraction. */
	public static final Interval createSpecifiedInterval(NumericItem item)
	{
		NumericValue nv = item;
		BigDecimal value = nv.getRoundedValue(1);
		BigDecimal numerator = null;
		BigDecimal denominator = null;

		if (item.isFractionSpecified())
		{
			numerator = item.getNumerator();
			denominator = item.getDenominator();
		}

		// Fraction fallback, truncated toward zero at 100 decimal places. For example, 1/3 gives
		// 0.333… with 100 threes.
		if (value == null && numerator != null && denominator != null)
			value = numerator.divide(denominator, 100, BigDecimal.ROUND_DOWN);

		return createIntervalWithPrecision(nv, value);
	}

	/** Creates interval defined by an instance numeric item value and rounded
	 * usin rounding rules specified in schema.
	 */
	public static final Interval createCalculatedInterval(NumericItem item)
	{
		NumericValue nv = item.getCalculatedValue();
		return createIntervalWithPrecision(nv, nv.getRoundedValue(1));
	}

	// ----------------------------------------------------- private methods

	private static Interval createIntervalWithPrecision(NumericValue nv,
			BigDecimal value)
	{
		// precision INF
		String preciseStr = nv.getPrecision();
		String decimalPrecise = nv.getDecimals();
		// Without precision and decimals, or when either is INF, the value is taken as exact and
		// becomes a point interval.
		if ((preciseStr == null && decimalPrecise == null)
				|| (preciseStr != null && preciseStr.equals("INF"))
				|| (decimalPrecise != null && decimalPrecise.equals("INF")))
		{
			return value != null ? new Interval(value): EMPTY;
		}

		String inferredPrecision = nv.getInferredPrecision();
		if (value != null)
		{
			// Result is half-open, [value - error, value + error).
			BigDecimal bPrecise = getPrecisionError(value, inferredPrecision);
			// A zero error gives EMPTY, not a point. This happens for inferred precision that is
			// null, INF, not positive or not an integer.
			if (bPrecise.compareTo(zero) != 0)
				return new Interval(value.subtract(bPrecise), value.add(bPrecise), true, false);
		}
		return EMPTY;
	}

	private static final BigDecimal getPrecisionError(BigDecimal value, String preciseStr)
	{
		try
		{
			final BigDecimal bPrecise;
			if (preciseStr != null && !"INF".equals(preciseStr))
			{
				int precise = Integer.parseInt(preciseStr);
				if (precise > 0)
					bPrecise = Utils.getMaximumError(value, precise);
				else
					bPrecise = zero;
			}
			else
				bPrecise = zero;
			return bPrecise;

		} catch (NumberFormatException e)
		{
			return zero;
		}
	}
}
