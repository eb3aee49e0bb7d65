/*
 * Supplies the table column that shows and edits the unit of numeric items. An edit arrives either
 * as a Unit or as a unit id String. setValue resolves it against the instance that owns the sheet
 * value, throws if no unit has that id, and returns an EditValueUnitCommand only when the resolved
 * unit differs from the current one. getTransferValue hands out the Unit object itself, which
 * setValue accepts back through its Unit branch.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.editor.UnitCellEditor;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.UnitTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * ユニットカラム
 */
public class UnitColumn implements InstanceElementColumn {
    /** カラム名 */
    public static final String NAME = "Unit";

    /**
     * These instances are shared by all cells in the column, and getStringValue reads its text
     * through the same renderer.
     */
    UnitTableCellRenderer renderer = new UnitTableCellRenderer();
    UnitCellEditor editor = new UnitCellEditor();

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public TableCellEditor getEditor() {
        return editor;
    }

    /**
     * Any other value type, including null, leaves newUnit null and gives null, so
     * removeValue-style clearing is not handled here.
     */
    public Command setValue(InstanceTableModel model, InstanceSheetValue sheetValue, Object value) {
        UserElement e = sheetValue.getUserElement();
        if (!(e instanceof NumericItem)) {
            return null;
        }
        NumericItem i = (NumericItem) e;
        Unit oldUnit = i.getUnit();
        Unit newUnit = null;
        // A Unit is reduced to its id and then looked up again in this sheet value's instance. A
        // Unit copied from another instance is therefore replaced by the unit with the same id
        // here.
        if (value instanceof Unit) {
            value = ((Unit) value).getId();
        }
        if (value instanceof String) {
            String id = (String) value;
            newUnit = XWandUtils.getUnitById(sheetValue.getInstance(), id);
            if (newUnit == null) {
                // An unknown id is reported as an exception using message key
                // inscrt.errUnitNotFound with the id, rather than as a null result.
                throw new XBRLDataException(MessageCreator.createMessage("inscrt.errUnitNotFound", new String[] { id }));
            }
        }
        if (newUnit == null) {
            return null;
        }
        // Units are compared by reference, so a command is made only when the lookup returns a
        // different object from the item's current unit.
        if (oldUnit == newUnit) {
            return null;
        }

        return new EditValueUnitCommand(this, i, newUnit);
    }

    public Object getTransferValue(InstanceSheetValue sheetValue) {
        if (!sheetValue.isEmpty()) {
            UserElement ue = sheetValue.getUserElement();
            if (ue instanceof NumericItem) {
                return ((NumericItem) ue).getUnit();
            }
        }
        return null;
    }

    public boolean isAcceptableValue(Object value) {
        return false;
    }

    public String getName() {
        return NAME;
    }

    public String getStringValue(ValueHandlerManager handlerManager, InstanceSheetValue sheetValue) {
        return renderer.getStringValue(sheetValue);
    }

    /**
     * Unlike the precision column, fraction items are not excluded, so any non-empty numeric item
     * has an editable unit.
     */
    public boolean isCellEditable(InstanceTableModel model, InstanceSheetValue sheetValue) {
        if (sheetValue.isEmpty()) {
            return false;
        }
        UserElement ue = sheetValue.getUserElement();
        if (!(ue instanceof NumericItem)) {
            return false;
        }
        return true;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return this.getClass().equals(obj.getClass());
    }

    public Command removeValue(InstanceTableModel model, InstanceSheetValue sheetValue) {
        return null;
    }

    public void setObjectMarkManager(ObjectMarkManager omm) {
    }

    public void setEditorView(EditorView view) {
    }
    /**
     * Preferred width is 100, and the column stays resizable because isFixedWidth returns false.
     */
    public int getPreferredWidth() {
        return 100;
    }

    public boolean isFixedWidth() {
        return false;
    }

}
