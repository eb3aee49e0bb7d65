/*
 * Validates an edited description cell through TaxPackPluginUtils.validateDescription, using the
 * inherited table and row to find the entry-point model.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;

public class TaxPackListEditDescStringCellEditor extends TaxPackListEditCellEditorBase {

    private static final long serialVersionUID = 454394338652363322L;

    protected void validateValue(String value) {

        TaxPackEntryPointTableModel model =
            (TaxPackEntryPointTableModel) table.getModel();

        // A null value falls back to the description already stored in that row.
        if (value == null) {
            value = model.getDescription(row);
        }

        TaxPackPluginUtils.validateDescription(value, model, row);
    }
}
