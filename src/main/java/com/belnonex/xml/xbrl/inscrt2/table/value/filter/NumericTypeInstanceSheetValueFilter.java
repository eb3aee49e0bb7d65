/*
 * Accepts sheet values whose element declaration is a numeric item, and names itself with a
 * localized label.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 数値アイテムの値を選ぶフィルタです。
 */
public class NumericTypeInstanceSheetValueFilter implements InstanceSheetValueFilter {

    static {
        // This runs when the class loads, so the bundle is registered before getName looks up the
        // label.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    public boolean accept(InstanceSheetValue value) {
        ElementDecl decl = value.getElementDecl();
        // A value with no element declaration is rejected instead of throwing.
        return decl != null && decl.isNumericItemDecl();
    }

    public String getName() {
        // The label is looked up on each call, not fixed when the object is built.
        return MessageCreator.createMessage("inscrt.labelNumericItems");
    }
}
