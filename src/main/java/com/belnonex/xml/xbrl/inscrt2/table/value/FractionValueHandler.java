/*
 * Edits fraction items as "numerator/denominator" text. The same parser checks the text, writes it
 * into an item, and builds the command that changes an existing item. Because the parser throws
 * NumberFormatException on bad input, checking and writing reject the same strings.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.EditFractionValueCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;

import java.math.BigDecimal;

/**
 * 分数(xbrli:fractionItemType)のアイテムを扱うハンドラです。値は「分子/分母」の形で編集します。
 */
public class FractionValueHandler extends ValueHandlerBase {

    /**
     * 「分子/分母」を分子と分母に分けます。形が正しくない場合は例外を投げます。
     */
    private BigDecimal[] parseFraction(String text) {
        // Only the first slash splits the text, so "1/2/3" gives the denominator text "2/3", which
        // BigDecimal rejects.
        int slash = text.indexOf('/');
        if (slash < 0) {
            throw new NumberFormatException(text);
        }
        // Both sides are trimmed, so " 3 / 4 " gives 3 and 4. An empty side, as in "/4", makes
        // BigDecimal throw.
        BigDecimal numerator = new BigDecimal(text.substring(0, slash).trim());
        BigDecimal denominator = new BigDecimal(text.substring(slash + 1).trim());
        // signum catches every zero form, so "1/0.00" is rejected as well.
        if (denominator.signum() == 0) {
            throw new NumberFormatException(text);
        }
        return new BigDecimal[] {numerator, denominator};
    }

    public void checkStringValue(InstanceSheetValue value, String text) {
        // The parse result is thrown away; only its exception matters. Empty text has no slash, so
        // it fails too.
        parseFraction(text);
    }

    public String getEditStringValue(InstanceSheetValue value) {
        if (value.getUserElement() instanceof NumericItem) {
            NumericItem item = (NumericItem) value.getUserElement();
            // For a numerator of 1 and a denominator of 3, the edit text is "1/3". A nil item, or
            // one missing either part, gives an empty string.
            if (!item.isNil() && item.getNumerator() != null && item.getDenominator() != null) {
                return item.getNumerator().toString() + "/" + item.getDenominator().toString();
            }
        }
        return "";
    }

    public void setItemValue(Item item, String value) {
        // Parsing happens before either setter runs, so bad text leaves both parts unchanged.
        BigDecimal[] fraction = parseFraction(value);
        ((NumericItem) item).setNumerator(fraction[0]);
        ((NumericItem) item).setDenominator(fraction[1]);
    }

    public Command setValue(InstanceItemCreator creator, InstanceSheetValue value, Object storedValue) {
        // 既存の分数アイテムの値を変える場合は分子と分母をまとめて変えます。
        if (storedValue instanceof String && ((String) storedValue).length() != 0
                && !value.isEmpty() && value.getUserElement() instanceof NumericItem) {
            // Only non-empty text for a value that already holds a numeric item reaches this
            // point, and that text is parsed again here.
            BigDecimal[] fraction = parseFraction((String) storedValue);
            return new EditFractionValueCommand(this, (NumericItem) value.getUserElement(),
                    fraction[0], fraction[1]);
        }
        // Empty text, a value with no element, or a non-string stored value are passed on to
        // ValueHandlerBase.
        return super.setValue(creator, value, storedValue);
    }

    public String getCalculatedStringValue(NumericValue calculated) {
        // An item with no calculated value shows an empty string.
        if (calculated == null) {
            return "";
        }
        return XWandUtils.getStringForNumericValue(calculated, true);
    }
}
