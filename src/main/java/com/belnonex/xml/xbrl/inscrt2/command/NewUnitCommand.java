/*
 * Adds a single unit to an instance as an undoable command and removes it on undo. The unit and
 * its model come from UnitCommandBase, and the instance is fixed in the constructor. Data
 * exceptions from either direction are rethrown as command failures tagged with the unit's id.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * インスタンスに単位を追加するコマンドです。
 */
public class NewUnitCommand extends UnitCommandBase {

    /** 単位を追加するインスタンスです。 */
    private Instance instance;

    public NewUnitCommand(Object owner, Instance instance, Unit unit) {
        // The base class binds the model to the unit before the target instance is stored.
        super(owner, unit);
        this.instance = instance;
    }

    public ModelEventType getExecuteEventType() {
        return UnitModel.UNIT_ADDED;
    }

    public ModelEventType getUndoEventType() {
        return UnitModel.UNIT_REMOVED;
    }

    public void execute() throws CommandExecutionException {
        try {
            // Undo does not record a position, because it only reverses this addition by removing
            // the same unit object.
            instance.addUnit(unit);
        } catch (XBRLDataException ex) {
            // The unit id is appended so the message shows which unit the instance refused.
            throw new CommandExecutionException(this, ex.getMessage() + " : " + unit.getId(), ex);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            // Removal is by unit object, so it works wherever the unit ended up in the instance's
            // unit list.
            instance.removeUnit(unit);
        } catch (XBRLDataException ex) {
            throw new CommandExecutionException(this, ex.getMessage() + " : " + unit.getId(), ex);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comAddUnit");
    }
}
