/*
 * Brackets event dispatch for execute, redo and undo between a started event and an ended event
 * for the stored instance. The children's events are left to the base class.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * インスタンスをまとめて変更するコマンドの列です。イベントを送る前後に
 * INSTANCE_MODIFICATION_STARTED と INSTANCE_MODIFICATION_ENDED を送り、画面の更新を一度にまとめます。
 */
public class InstanceModificationSequenceCommand extends DefaultSequenceCommand {

    private Instance instance;

    public InstanceModificationSequenceCommand(Object source, String description, Instance instance) {
        super(source, description);
        this.instance = instance;
    }

    public void dispatchExecuteEvents(ModelEventManager manager) {
        try {
            started(manager);
            super.dispatchExecuteEvents(manager);
        } finally {
            ended(manager);
        }
    }

    /**
     * Redo and undo use the same bracket as execute.
     */
    public void dispatchRedoEvents(ModelEventManager manager) {
        try {
            started(manager);
            super.dispatchRedoEvents(manager);
        } finally {
            ended(manager);
        }
    }

    public void dispatchUndoEvents(ModelEventManager manager) {
        try {
            started(manager);
            super.dispatchUndoEvents(manager);
        } finally {
            ended(manager);
        }
    }

    private void started(ModelEventManager manager) {
        // A new InstanceModel is built for each event, always over the same instance given to the
        // constructor.
        manager.dispatchModelEvent(getSource(), new InstanceModel(instance),
                InstanceModel.INSTANCE_MODIFICATION_STARTED);
    }

    private void ended(ModelEventManager manager) {
        manager.dispatchModelEvent(getSource(), new InstanceModel(instance),
                InstanceModel.INSTANCE_MODIFICATION_ENDED);
    }
}
