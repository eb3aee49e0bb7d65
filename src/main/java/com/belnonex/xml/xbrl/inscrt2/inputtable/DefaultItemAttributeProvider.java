/*
 * Default rules for the attributes of a new item. The context is the first one whose period type
 * fits the element declaration, the unit comes from XWandUtils, and decimals is the scale of the
 * entered value. Decimals is always reported as provided and precision never is, so
 * DefaultInstanceItemCreator calls getDecimals with this provider.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/**
 * 新しいアイテムの属性(コンテキスト、単位、decimals)の標準の決め方です。
 */
public class DefaultItemAttributeProvider implements ItemAttributeProvider {

    /**
     * A shared instance with no state, registered as the first provider by
     * DefaultInstanceItemCreator.
     */
    public static final ItemAttributeProvider INSTANCE = new DefaultItemAttributeProvider();

    public boolean isDecimalsProvided() {
        return true;
    }

    public boolean isPrecisionProvided() {
        return false;
    }

    /**
     * 値の小数点以下の桁数をdecimalsとします。数値でない場合は"0"です。
     */
    public String getDecimals(ElementDecl elementDecl, String value) {
        if (value == null) {
            return "0";
        }
        try {
            // BigDecimal's scale counts the digits after the point: "12.50" gives "2", "100" gives
            // "0", and "1E+3" gives "-3".
            return String.valueOf(new BigDecimal(value).scale());
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    public String getPrecision(ElementDecl elementDecl, String value) {
        // Used only if precision is asked for, which isPrecisionProvided returning false avoids in
        // DefaultInstanceItemCreator.
        return "INF";
    }

    public Unit getUnit(Instance instance, ElementDecl decl) {
        return XWandUtils.getUnit(instance, decl);
    }

    /**
     * 要素の期間種別に合う最初のコンテキストを返します。ない場合はnullです。
     */
    public Context getContext(ElementDecl elementDecl, List contexts) {
        // List order decides the result: the earliest fitting context wins, and an empty list
        // gives null.
        for (Iterator i = contexts.iterator(); i.hasNext();) {
            Context context = (Context) i.next();
            if (isSpecifiableContext(elementDecl, context)) {
                return context;
            }
        }
        return null;
    }

    /**
     * An "instant" declaration needs an instant context, while a "duration" declaration accepts
     * any period that is not an instant. Any other declared period type matches nothing.
     */
    protected boolean isSpecifiableContext(ElementDecl elementDecl, Context context) {
        // A context without a period can satisfy neither rule.
        if (context.getPeriod() == null) {
            return false;
        }
        // 期間種別 1 は時点(instant)を表す
        return (("instant".equals(elementDecl.getPeriodType()) && context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT)
                || ("duration".equals(elementDecl.getPeriodType()) && context.getPeriod().getPeriodType() != Period.PERIOD_TYPE_INSTANT));
    }
}
