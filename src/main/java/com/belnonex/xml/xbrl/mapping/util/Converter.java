/*
 * Turns a double into plain decimal text with no exponent and no trailing ".0". It starts from
 * Double.toString and then moves the decimal point by hand whenever that output is in scientific
 * form. Magnitudes of 2^53 and above are handed to BigDecimalFormat through an exact BigDecimal
 * instead.
 */
package com.belnonex.xml.xbrl.mapping.util;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;

/**
 * 値変換のためのユーティリティクラスです。
 *
 */
public final class Converter {
	
	private Converter() {}
	
	/**
	 * 倍精度浮動小数点数を文字列に変換します。
	 * <p>
	 * 小数部が0の場合は省略されます、例えば3.0は"3"に変換されます。
	 * </p>
	 * 
	 * @param value 変換する倍精度浮動小数点数
	 * @return 変換後の文字列
	 */
	public static String toString(double value) {
		// 2^53 以上の絶対値は double で整数を正確に表せないため BigDecimal で変換する
		if (Double.isInfinite(value) || !(value >= 9.007199254740992E15 || -value >= 9.007199254740992E15)) {
			// Infinity and NaN also take this path, because new BigDecimal would reject them, and
			// they come back as the plain Double.toString text.
			String s = Double.toString(value);
			int length = s.length();
			if (s.charAt(length - 2) == '.' && s.charAt(length - 1) == '0') {
				String result = s.substring(0, length - 2);
				// Negative zero prints as "-0.0", so after stripping it is folded to "0".
				if (result.equals("-0")) {
					return "0";
				}
				else {
					return result;
				}
			}
			else {
				int e = s.indexOf('E');
				if (e < 0) {
					return s;
				}
				else {
					// The exponent tells how far the point moves, e.g. "1.2345E7" has e at 6 and
					// shift 7.
					int shift = Integer.parseInt(s.substring(e + 1));
					String sign;
					if (s.charAt(0) == '-') {
						sign = "-";
						s = s.substring(1);
						// Dropping the sign shifts the 'E' index left by one.
						--e;
					}
					else {
						sign = "";
					}
					int mantissa = e - 2;  // skip leading digit and "."

					// With "1.2345E7", mantissa 4 and shift 7, this gives "1"+"2345"+"000" =
					// "12345000".
					if (shift >= mantissa) {
						return sign
								+ s.substring(0, 1)
								+ s.substring(2, e)
								+ zeros(shift - mantissa);
					}
					else if (shift > 0) {
						// With "1.23456789E7", shift 7 is less than mantissa 8, so the point goes
						// inside the digits: "12345678.9".
						return sign
								+ s.substring(0, 1)
								+ s.substring(2, 2 + shift)
								+ "."
								+ s.substring(2 + shift, e);
					}
					else {
						// Negative exponent, e.g. "1.5E-4" gives "0." + "000" + "15" = "0.00015".
						return sign
								+ "0."
								+ zeros(-1 - shift)
								+ s.substring(0, 1)
								+ s.substring(2, e);
					}
				}
			}
		}
		else {
			return BigDecimalFormat.convertBigDecimalToString(new BigDecimal(value));
		}
	}
	
	/**
	 * toString(double) の下請け.
	 * 0の文字を繰り返した文字列を作成します。
	 * 
	 * @param n 繰り返す数
	 * @return 作成された文字列
	 */
	private static String zeros(int n) {
		char[] buf = new char[n];
		for (int i = 0; i < n; ++i) {
			buf[i] = '0';
		}
		return new String(buf);
	}
	
}
