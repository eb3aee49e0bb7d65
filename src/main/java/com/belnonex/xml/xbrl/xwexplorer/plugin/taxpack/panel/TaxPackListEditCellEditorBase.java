/*
 * Shared base for the entry-point table's text cell editors: it treats each cell value as a String
 * and leaves the check of an entered value to validateValue in each subclass.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.table.editor.AbstractValidationTextCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public abstract class TaxPackListEditCellEditorBase
    extends AbstractValidationTextCellEditor {

    static {
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private static final long serialVersionUID = -6753010453565842236L;

    protected String getTextValue(Object value) {

        // A non-String value fails this cast with ClassCastException; null passes through as null.
        return (String) value;
    }

    protected abstract void validateValue(String value);
}
