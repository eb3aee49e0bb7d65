/*
 * Removes a unit from its owning instance and reinserts it at its former position on undo. The
 * instance is taken from the unit in the constructor. The unit's index is recorded at execute
 * time, just before removal, and undo uses it to pick between appending and inserting before the
 * unit that now occupies that index.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * インスタンスから単位を削除するコマンドです。
 */
public class RemoveUnitCommand extends UnitCommandBase {

    /** 単位を持つインスタンスです。 */
    private Instance instance;

    /** 削除前の単位の位置です。 */
    private int unitIndex;

    public RemoveUnitCommand(Object owner, Unit unit) {
        super(owner, unit);
        // The owner is read while the unit is still attached, so execute and undo both target the
        // instance that held it.
        this.instance = unit.getOwnerInstance();
    }

    public ModelEventType getExecuteEventType() {
        return UnitModel.UNIT_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return UnitModel.UNIT_ADDED;
    }

    public void execute() throws CommandExecutionException {
        // The index is taken before removal, while the unit is still in the list.
        unitIndex = XWandUtils.getIndexOfUnit(instance, unit);
        try {
            instance.removeUnit(unit);
        } catch (XBRLDataException ex) {
            throw new CommandExecutionException(this, ex.getMessage() + " : " + unit.getId(), ex);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            // 末尾にあった単位は追加し、それ以外は元の位置に挿入します。
            if (unitIndex == instance.getUnits().size()) {
                instance.addUnit(unit);
            } else {
                instance.insertUnit(unit, instance.getUnits().get(unitIndex));
            }
        } catch (XBRLDataException ex) {
            // The id is appended so the message shows which unit could not be restored.
            throw new CommandExecutionException(this, ex.getMessage() + " : " + unit.getId(), ex);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comRemoveUnit");
    }
}
