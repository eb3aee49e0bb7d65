/*
 * Turns a double into Excel-style fraction text by trying every denominator from 1 up to a maximum
 * taken from the pattern and keeping the closest fraction, then carrying a fraction that rounds to
 * one into the integer part.
 */
package com.belnonex.xml.xbrl.mapping.common.sheet;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Excelの分数書式("# ?/?"、"# ??/??")で数値を文字列にします。
 * 分母の "?" の数が分母の最大桁数で、その範囲で最も近い分数を選びます。
 * 整数部が0の場合は分数だけ、分子が0の場合は整数部だけになります。例えば "# ?/?" で 1.5 は "1 1/2"。
 */
public class SVFractionalFormat extends Format {

    /** 分母の最大値 */
    private int maxDenominator;

    /**
     * @param pattern "# ?/?" の形の書式。"/" の後ろの桁数が分母の最大桁数
     */
    public SVFractionalFormat(String pattern) {
        // The digit count is the number of characters after '/': "# ??/??" has length 7 with '/'
        // at 4, giving 2 digits and a maximum denominator of 99.
        int digits = pattern.length() - pattern.indexOf('/') - 1;
        int max = 1;
        for (int i = 0; i < digits; i++) {
            max *= 10;
        }
        // Math.max keeps the maximum at least 1 when nothing follows '/', since 10^0 - 1 would be
        // 0.
        this.maxDenominator = Math.max(1, max - 1);
    }

    public String format(double value) {
        boolean negative = value < 0;
        double abs = Math.abs(value);
        long whole = (long) Math.floor(abs);
        double fraction = abs - whole;

        int bestNum = 0;
        int bestDen = 1;
        // The search starts from the error of 0/1, and only a strictly smaller error replaces the
        // best, so ties keep the lowest denominator.
        double bestError = fraction;
        for (int den = 1; den <= maxDenominator; den++) {
            int num = (int) Math.round(fraction * den);
            double error = Math.abs(fraction - (double) num / den);
            if (error < bestError) {
                bestError = error;
                bestNum = num;
                bestDen = den;
            }
        }
        // With maximum 9, 0.97 is closest to 1/1, so 1.97 prints as "2".
        if (bestNum == bestDen) {
            whole++;
            bestNum = 0;
        }

        StringBuffer buf = new StringBuffer();
        // The sign is dropped when everything rounds to zero, so -0.01 prints as "0".
        if (negative && (whole != 0 || bestNum != 0)) {
            buf.append('-');
        }
        // A value with no fraction part prints just the integer, and 0.5 prints as "1/2" alone.
        if (whole != 0 || bestNum == 0) {
            buf.append(whole);
        }
        if (bestNum != 0) {
            if (whole != 0) {
                buf.append(' ');
            }
            buf.append(bestNum).append('/').append(bestDen);
        }
        return buf.toString();
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        return toAppendTo.append(format(((Number) obj).doubleValue()));
    }

    public Object parseObject(String source, ParsePosition pos) {
        return null;
    }
}
