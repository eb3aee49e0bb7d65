/*
 * Formats a number under an Excel fraction pattern. The constructor derives the largest
 * denominator from the pattern, and format(double) tries every denominator up to it to pick the
 * closest fraction.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.excelmapping.excel;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Excel's fraction formats "# ?/?" and "# ??/??": a whole part and the nearest fraction whose
 * denominator has at most as many digits as the pattern has '?' after the slash.
 */
public class SVFractionalFormat extends Format {

	/** largest denominator: 9 for "?/?", 99 for "??/??" */
	private int maxDenominator;

	public SVFractionalFormat(String formatStr) {
		int slash = formatStr.indexOf('/');
		// Counts the characters after the slash. For "# ?/?" (slash at 3, length 5) that is 1,
		// giving 10 - 1 = 9.
		int digits = formatStr.length() - slash - 1;
		maxDenominator = 1;
		for (int i = 0; i < digits; i++) {
			maxDenominator *= 10;
		}
		maxDenominator--;
	}

	/**
	 * 1.5 gives "1 1/2", 0.25 gives "1/4", 2.0 gives "2".
	 */
	public String format(double f) {
		boolean negative = f < 0;
		double abs = Math.abs(f);
		long whole = (long) Math.floor(abs);
		double fraction = abs - whole;
		long bestNumerator = 0;
		long bestDenominator = 1;
		// Starts from 0/1. The strict less-than keeps the smallest denominator on ties, so 0.25
		// settles on 1/4 at d = 4.
		double bestError = fraction;
		for (int d = 1; d <= maxDenominator; d++) {
			long n = Math.round(fraction * d);
			double error = Math.abs(fraction - (double) n / d);
			if (error < bestError) {
				bestError = error;
				bestNumerator = n;
				bestDenominator = d;
			}
		}
		// A fraction that rounds up to a whole one is carried over. 0.97 keeps 1/1 and prints "1".
		if (bestNumerator == bestDenominator) {
			whole++;
			bestNumerator = 0;
		}
		StringBuffer sb = new StringBuffer();
		// Leaves out the sign when everything rounded to zero, so -0.01 gives "0".
		if (negative && (whole != 0 || bestNumerator != 0)) {
			sb.append('-');
		}
		if (whole != 0 || bestNumerator == 0) {
			sb.append(whole);
		}
		if (bestNumerator != 0) {
			if (whole != 0) {
				sb.append(' ');
			}
			sb.append(bestNumerator).append('/').append(bestDenominator);
		}
		return sb.toString();
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return toAppendTo.append(format(((Number) obj).doubleValue()));
	}

	public Object parseObject(String source, ParsePosition pos) {
		return null;
	}
}
