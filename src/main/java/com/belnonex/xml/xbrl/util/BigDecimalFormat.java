/*
 * Formats BigDecimal values as text without going through double, following the prefix, suffix,
 * grouping, fraction-digit and multiplier settings of a DecimalFormat. format first scales the
 * value by the multiplier and rounds it half-up to the maximum fraction digits. It then renders
 * the result in plain, non-exponent notation with convertBigDecimalToString and rebuilds the
 * output character by character from the pattern's settings. With no DecimalFormat set, format
 * returns the plain-notation string alone. The DecimalFormat is held by reference, so later
 * changes to it affect later calls.
 */
package com.belnonex.xml.xbrl.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * {@link BigDecimal}を、設定された{@link DecimalFormat}の書式に従って文字列に整形します。<br/>
 * {@link DecimalFormat}が設定されていない場合は、指数表記を使わない文字列に変換します。
 *
 */
public class BigDecimalFormat {
    /** 100 */
    private static final BigDecimal ONE_HUNDRED = new BigDecimal("100");
    /** 1000 */
    private static final BigDecimal ONE_THOUSAND = new BigDecimal("1000");
    /** フォマッター */
    protected DecimalFormat format;

    /**
     * コンストラクタ.
     */
    public BigDecimalFormat() {
        super();
    }

    /**
     * コンストラクタ.
     * 
     * @param df
     *            対応するDecimalFormat
     */
    public BigDecimalFormat(DecimalFormat df) {
        super();
        // Stores the given format as is; null leaves the instance in plain-notation mode.
        setDecimalFormat(df);
    }

    /**
     * フォーマットする。
     * 
     * @param value
     *            フォーマット対象のBigDecimal
     * @return フォーマット済みの文字列
     */
    public String format(BigDecimal value) {
        // Allocates a fresh buffer for each call and returns its contents.
        return format(value, new StringBuffer()).toString();
    }

    /**
     * フォーマットする。
     * 
     * @param value
     *            フォーマット対象のBigDecimal
     * @param out
     *            StringBuffer
     * @return フォーマット済みのStringBuffer
     */
    public StringBuffer format(BigDecimal value, StringBuffer out) {
        // Without a DecimalFormat, only the plain-notation string is appended, with no rounding,
        // grouping, prefix or suffix.
        if (format == null) {
            return out.append(convertBigDecimalToString(value));
        }
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        // Percent and per-mille multipliers use exact constants, and any other multiplier except 1
        // goes through a BigDecimal built from a double. Scaling comes before rounding, so 0.12345
        // with multiplier 100 and one fraction digit becomes 12.345 and then 12.3.
        int m = format.getMultiplier();
        if (m == 100) {
            value = value.multiply(ONE_HUNDRED);
        } else if (m == 1000) {
            value = value.multiply(ONE_THOUSAND);
        } else if (m != 1) {
            value = value.multiply(new BigDecimal((double) m));
        }

        int f = format.getMaximumFractionDigits();
        // Rounds half-up to the maximum fraction digits. A small negative value that rounds to
        // zero, such as -0.001 at two digits, has signum 0 and is printed with the positive
        // prefix.
        value = value.setScale(f, BigDecimal.ROUND_HALF_UP);
        String s = convertBigDecimalToString(value);
        boolean isNegative = value.signum() < 0;
        // The minus sign is removed from the digits because the negative prefix supplies it.
        if (isNegative) {
            s = s.substring(1);
        }

        // Strip trailing zeros from the fraction part
        int pointPos = s.indexOf('.');
        // Drops trailing fraction zeros and, if nothing is left after the point, the point too. So
        // "12.50" becomes "12.5", and "12.00" becomes "12" with pointPos set to -1.
        if (pointPos != -1) {
            int newLength = s.length();
            for (int pos = s.length() - 1; pos > pointPos; pos--) {
                if (s.charAt(pos) != '0') {
                    break;
                }
                newLength--;
            }
            if (newLength == pointPos + 1) {
                newLength = pointPos;
                pointPos = -1; // Indicate that no point is necessary
            }
            s = s.substring(0, newLength);
        }

        // Calculate number of integers & decimals
        int numInts = pointPos == -1 ? s.length() : pointPos;
        int numDecs = pointPos == -1 ? 0 : s.length() - pointPos - 1;

        // Write prefix
        if (!isNegative) {
            out.append(format.getPositivePrefix());
        } else {
            out.append(format.getNegativePrefix());
        }

        // Write integer part
        if (format.isGroupingUsed() && format.getGroupingSize() > 0) {
            // Inserts the grouping separator before each digit whose remaining count is a multiple
            // of the group size. For "1234" with size 3 the check is true at i = 1, giving
            // "1,234".
            for (int i = 0; i < numInts; i++) {
                // Add group separator if necessary
                if (((numInts - i) % format.getGroupingSize()) == 0 && i > 0) {
                    out.append(symbols.getGroupingSeparator());
                }

                // Append integer part
                out.append(s.charAt(i));
            }
        } else
            out.append(s.substring(0, numInts));

        // Write decimal part, if necessary
        // Is there some decimal part to write?
        boolean writeDecimals = true;
        // Decimals are written when fraction digits remain or when the minimum fraction digits
        // call for zero padding.
        if (numDecs <= 0) {
            // No real decimal part
            if (format.getMinimumFractionDigits() <= 0) {
                writeDecimals = false;
            }
        }

        // The separator alone is also written when the pattern always shows it, so 12 can print as
        // "12.".
        if (writeDecimals || format.isDecimalSeparatorAlwaysShown()) {
            out.append(symbols.getDecimalSeparator());
        }

        if (writeDecimals) {
            // Pads with zeros up to the minimum. For example, "1234.5" with minimum 2 yields "5"
            // and then one "0", so with grouping the whole result is "1,234.50".
            if (numDecs < format.getMinimumFractionDigits()) {
                // add some extra fraction digits
                if (numDecs > 0) {
                    // Simply write decimals
                    out.append(s.substring(pointPos + 1, pointPos + 1 + numDecs));
                }

                // Write needed additional zeros
                for (int i = numDecs; i < format.getMinimumFractionDigits(); i++) {
                    out.append('0');
                }
            } else {
                out.append(s.substring(pointPos + 1));
            }
        }

        // Write suffix
        if (!isNegative) {
            out.append(format.getPositiveSuffix());
        } else {
            out.append(format.getNegativeSuffix());
        }

        return out;
    }

    /**
     * フォーマットを返す。
     * 
     * @return format
     */
    public DecimalFormat getDecimalFormat() {
        return format;
    }

    /**
     * フォーマットを設定する。
     * 
     * @param df
     *            format
     */
    public void setDecimalFormat(DecimalFormat df) {
        // Replaces the format used by later calls; null switches back to plain notation.
        format = df;
    }

    /**
     * BigDecimalを、同じ値を表す指数表記を使わない {@link String}に変換する。
     * 
     * @param d
     *            変換する{@link BigDecimal}
     * @return 指数表記を使わない文字列
     */
    public static final String convertBigDecimalToString(BigDecimal d) {
        // Builds the plain form from the unscaled digits and the scale, where pow is the number of
        // digits that come before the decimal point.
        int sign = d.signum();
        String absV = d.unscaledValue().abs().toString();
        int and = d.scale();
        int pow = absV.length() - and;
        // All digits fall after the point: unscaled 12 with scale 2 gives "0.12".
        if (pow == 0) {
            return new StringBuffer().append(sign < 0 ? "-0." : "0.").append(absV).toString();
        } else if (pow > 0) {
            StringBuffer ret = new StringBuffer(absV);
            // The point falls inside the digits: unscaled 12345 with scale 2 gives pow 3 and
            // "123.45". A zero or negative scale appends zeros instead, so unscaled 12 with scale
            // -2 gives "1200".
            if (pow < absV.length()) {
                ret.insert(pow, '.');
            } else {
                for (int i = absV.length(); i < pow; i++) {
                    ret.append('0');
                }
            }
            if (sign < 0) {
                ret.insert(0, '-');
            }
            return ret.toString();
        } else {
            // Leading zeros follow the point: unscaled 12 with scale 5 gives pow -3, so three
            // zeros follow "0." and the result is "0.00012". The capacity covers the sign, "0.",
            // the zeros and the digits.
            StringBuffer ret = new StringBuffer(3 - pow + absV.length());
            ret.append(sign < 0 ? "-0." : "0.");
            for (int i = 0; i < -pow; i++) {
                ret.append('0');
            }
            ret.append(absV);
            return ret.toString();
        }
    }
}
