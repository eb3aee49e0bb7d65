/*
 * Command that changes the unit of a numeric item. Execute sets the new unit, and undo restores
 * the unit read when the command was built.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * 数値アイテムの単位を変更するコマンドです。
 */
public class EditValueUnitCommand extends ValueCommandBase {

    private Unit newUnit;
    private Unit oldUnit;

    public EditValueUnitCommand(Object source, Item item, Unit newUnit) {
        super(source, item);
        this.newUnit = newUnit;
        // The cast requires a NumericItem. Any other item makes the constructor throw
        // ClassCastException before the command exists.
        this.oldUnit = ((NumericItem) item).getUnit();
    }

    public void execute() throws CommandExecutionException {
        // Execute and undo cast the same item again, so they depend on the type already checked by
        // the constructor's cast.
        try {
            ((NumericItem) item).setUnit(newUnit);
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            ((NumericItem) item).setUnit(oldUnit);
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    /**
     * Uses the same message key as the context edit command, so both show the same description.
     */
    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comEditValue");
    }

    public ModelEventType getExecuteEventType() {
        return UserElementModel.ITEM_EDITED;
    }

    public ModelEventType getUndoEventType() {
        return UserElementModel.ITEM_EDITED;
    }
}
