/*
 * Command that moves one item to another context. Execute sets the new context, and undo puts back
 * the context the item had when the command was built.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * アイテムのコンテキストを変更するコマンドです。
 */
public class EditValueContextCommand extends ValueCommandBase {

    private Context newContext;
    private Context oldContext;

    public EditValueContextCommand(Object source, Item item, Context newContext) {
        super(source, item);
        this.newContext = newContext;
        // Captured at construction, not in execute, so undo restores the context from that moment.
        this.oldContext = item.getContext();
    }

    public void execute() throws CommandExecutionException {
        try {
            item.setContext(newContext);
        } catch (XBRLDataException e) {
            // The data exception is wrapped together with this command, so the caller receives a
            // command failure.
            throw new CommandExecutionException(this, e);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            item.setContext(oldContext);
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comEditValue");
    }

    /**
     * Execute and undo both report ITEM_EDITED, so listeners handle the two alike.
     */
    public ModelEventType getExecuteEventType() {
        return UserElementModel.ITEM_EDITED;
    }

    public ModelEventType getUndoEventType() {
        return UserElementModel.ITEM_EDITED;
    }
}
