/*
 * Validates an edited name cell with TaxPackPluginUtils.validateNameString, passing the
 * entry-point model and the inherited row.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;

public class TaxPackListEditNameStringCellEditor extends TaxPackListEditCellEditorBase {

    private static final long serialVersionUID = 5095328098400780158L;

    protected void validateValue(String value) {

        // The cast assumes the table's model is a TaxPackEntryPointTableModel; any other model
        // throws ClassCastException here.
        TaxPackEntryPointTableModel model =
            (TaxPackEntryPointTableModel) table.getModel();

        // A null value falls back to the name already stored in that row.
        if (value == null) {
            value = model.getName(row);
        }

        TaxPackPluginUtils.validateNameString(value, model, row);
    }
}
