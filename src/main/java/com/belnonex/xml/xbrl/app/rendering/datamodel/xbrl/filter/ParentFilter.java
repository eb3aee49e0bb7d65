/*
 * Filters instance elements by identity of their parent. accept passes a UserElement only when its
 * parent is the very same object as the held parent. Values of any other type pass unchanged.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 親要素をキーにしたフィルタ条件。
 */
public class ParentFilter implements ValueFilter, ParentHolder {

    private InstanceElement parent;

    /**
     * デフォルトコンストラクタ。
     */
    private ParentFilter() {
    }

    /**
     * フィルタ名
     */
    public String getName() {
        return "parent";
    }

    /**
     * フィルタ受け入れ処理。
     */
    public boolean accept(DocumentContext dc, Object value, FilterCondition fc) {

        if (value instanceof UserElement) {
            UserElement target = (UserElement) value;
            if (parent != null) {
                // Compares by reference (==), not equals, so an equivalent but distinct parent
                // object does not match.
                return target.getParent() == parent;
            } else {
                // With no parent held, every UserElement is rejected.
                return false;
            }
        }

        // Unlike FormulaFilter, values other than UserElement are accepted here.
        return true;
    }

    /**
     * フィルタ条件式。
     *
     * @return フィルタ条件式
     */
    public String getDescription() {
        return null;
    }

    public InstanceElement getParent(InstanceElement elem) {
        // The argument is ignored; the same held parent is returned for any element.
        return parent;
    }

    public String getParentPath() {
        return null;
    }

    public boolean isConditionEffective() {
        // Always false, so the FilterCondition argument never changes the result.
        return false;
    }

}
