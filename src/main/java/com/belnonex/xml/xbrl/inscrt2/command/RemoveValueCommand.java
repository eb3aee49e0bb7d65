/*
 * Detaches an item from its parent and puts it back in the same place on undo. The parent is
 * captured in the constructor, and the next sibling at execute time serves as the anchor for
 * reinsertion. The item and its model come from ValueCommandBase, and the event types report item
 * removal and re-addition.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * アイテムを親要素から削除するコマンドです。
 */
public class RemoveValueCommand extends ValueCommandBase {

    private InstanceElement parent;

    /** 削除前にアイテムの次にあった要素です。末尾の場合はnullです。 */
    private InstanceElement next;

    public RemoveValueCommand(Object source, Item item) {
        super(source, item);
        // The parent is read while the item is still attached, because undo must reinsert it there
        // after it has been detached.
        this.parent = item.getParent();
    }

    public void execute() throws CommandExecutionException {
        InstanceElementList children = parent.getChildren();
        int i = XWandUtils.getIndexOfInstanceElement(item);
        next = (i + 1 < children.size()) ? children.get(i + 1) : null;
        parent.removeChild(item);
    }

    public void undo() throws CommandExecutionException {
        // A null sibling means the item was last, so appending restores its position.
        if (next != null) {
            parent.insertChild(item, next);
        } else {
            parent.addChild(item);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comRemoveValue");
    }

    public ModelEventType getExecuteEventType() {
        // The item events are shared with other item commands through UserElementModel.
        return UserElementModel.ITEM_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return UserElementModel.ITEM_ADDED;
    }
}
