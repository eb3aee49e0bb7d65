/*
 * Row filter named after a calculation link role. It passes non-empty item values whose context
 * and unit match the given ones by identity; a null context or unit is not checked.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 計算リンクのロールを名前とし、コンテキストと単位が一致する値の行を通すフィルタです。
 */
public class RoleContextUnitFilter extends AbstractSimpleInstanceSheetFilter {

    private Context context;
    private Unit unit;

    public RoleContextUnitFilter(String xlinkRole, Context context, Unit unit) {
        super(xlinkRole);
        this.context = context;
        this.unit = unit;
    }

    public boolean accept(InstanceSheetValue value) {
        if (value == null || value.isEmpty()) return false;
        UserElement elem = value.getUserElement();
        // Tuples and other non-item elements are rejected here, unlike the column filters, which
        // let tuples through.
        if (!(elem instanceof Item)) return false;
        if (context != null && ((Item) elem).getContext() != context) return false;
        // A set unit also excludes non-numeric items, since they have no unit.
        if (unit != null && (!(elem instanceof NumericItem) || ((NumericItem) elem).getUnit() != unit)) return false;
        return true;
    }
}
