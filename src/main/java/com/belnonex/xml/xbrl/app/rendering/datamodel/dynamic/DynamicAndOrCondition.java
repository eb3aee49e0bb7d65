/*
 * Combines sub-conditions using the and flag chosen at construction. Resolving builds a new
 * combined condition from the resolved sub-conditions and leaves this one unchanged. The
 * combination is static only when every sub-condition is, and it converts to a
 * StaticAndOrCondition built from the converted sub-conditions.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticAndOrCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 動的AndOr条件を表します。<br>
 */
public class DynamicAndOrCondition implements DynamicCondition {

    /**
     * Passed unchanged to both the resolved and the static forms.
     */
    private boolean and;
    private List conditions;

    public DynamicAndOrCondition(boolean and) {
        this.and = and;
        conditions = new ArrayList(2);
    }

    /**
     * Any sub-condition that cannot convert throws ConvertException and aborts the whole
     * conversion; with no sub-conditions the result is an empty static combination.
     */
    public StaticCondition convertToStaticCondition() throws ConvertException {
        StaticAndOrCondition condition = new StaticAndOrCondition(and);
        int size = conditions.size();
        for (int i = 0; i < size; i++) {
            DynamicCondition sub = (DynamicCondition) conditions.get(i);
            condition.addCondition(sub.convertToStaticCondition());
        }
        return condition;
    }

    /**
     * With no sub-conditions this returns true.
     */
    public boolean isStaticCondition() {
        int size = conditions.size();
        for (int i = 0; i < size; i++) {
            DynamicCondition sub = (DynamicCondition) conditions.get(i);
            if (!sub.isStaticCondition()) {
                return false;
            }
        }
        return true;
    }

    public DynamicCondition resolve(DocumentContext docCtx,
            CategorizedFilter filter,
            FormatterManager fmtMan) {
        // A new instance is built instead of changing this one, so the unresolved tree can be
        // resolved again with another filter.
        DynamicAndOrCondition newCondition = new DynamicAndOrCondition(and);
        int size = conditions.size();
        for (int i = 0; i < size; i++) {
            DynamicCondition sub = (DynamicCondition) conditions.get(i);
            DynamicCondition conditionSub = sub.resolve(docCtx, filter, fmtMan);
            newCondition.addCondition(conditionSub);
        }
        return newCondition;
    }

    public void addCondition(DynamicCondition condition) {
        // Order of addition is kept through resolve and conversion.
        conditions.add(condition);
    }

}
