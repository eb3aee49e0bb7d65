/*
 * Group of children laid out along a direction. resolve turns it into a StaticComponentTableImpl
 * when every resolved child is static. Otherwise it produces a new DynamicComponentTable holding
 * the partly resolved children. User attributes are resolved into either result.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticComponentTableImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数階層等で表を分割して記述することを可能にする要素の動的構造クラスです。<br>
 * 詳細は{@link com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticComponentTableImpl}を参照してください。<br>
 *
 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticComponentTableImpl
 */
public class DynamicComponentTable extends AbstractDynamicElementGroup {

    /**
     * Passed through unchanged to both results; its meaning is defined by
     * StaticComponentTableImpl.
     */
    private int direction;

    public DynamicComponentTable(int direction) {
        this.direction = direction;
    }

    public DynamicElement resolve(DocumentContext docCtx,
            CategorizedFilter filter,
            FormatterManager fmtMan) {

        boolean allStatic = true;
        List resolvedChildList = new ArrayList(getChildCount());

        int length = getChildDynamicElementCount();
        for (int i = 0; i < length; i++) {
            DynamicElement eachChild = getChildDynamicElement(i);
            // Null entries are skipped and do not appear in the result.
            if (eachChild != null) {
                DynamicElement resolvedChild
                    = eachChild.resolve(docCtx, filter, fmtMan);
                // Static results are converted at once, so the static table receives StaticElement
                // instances; a dynamic result is kept as it is and marks the whole table dynamic.
                if (resolvedChild.isStaticElement()) {
                    StaticElement staticResolvedChild
                        = resolvedChild.convertToStaticElement();
                    resolvedChildList.add(staticResolvedChild);
                } else {
                    resolvedChildList.add(resolvedChild);
                    allStatic = false;
                }
            }
        }

        // Example: with three children where only the second still depends on data, allStatic is
        // false, and the new dynamic table holds the first and third already converted plus the
        // second in resolved form.
        if (allStatic) {
            StaticElement[] children
                = (StaticElement[])
                    resolvedChildList.toArray(
                        new StaticElement[resolvedChildList.size()]);
            StaticComponentTableImpl table
                = new StaticComponentTableImpl(children, direction);
            // User attributes are resolved against the same context, filter and formatter manager
            // as the children.
            table.copyResolvedUserAttributes(this, docCtx, filter, fmtMan);
            return table;

        } else {
            DynamicComponentTable resolved
                = new DynamicComponentTable(direction);
            resolved.copyResolvedUserAttributes(this, docCtx, filter, fmtMan);
            for (int i = 0; i < resolvedChildList.size(); i++) {
                DynamicElement resolvedChild
                    = (DynamicElement) resolvedChildList.get(i);
                // Each addChild narrows the new table's static flag as children arrive.
                resolved.addChild(resolvedChild);
            }
            return resolved;
        }
    }

}
