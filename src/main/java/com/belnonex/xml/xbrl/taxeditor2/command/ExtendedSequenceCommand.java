/*
 * Wraps the execute, redo and undo event dispatch of a sequence command between a SEQUENCE_STARTED
 * and a SEQUENCE_ENDED event. Listeners can then treat the events of the contained commands as one
 * batch. Each bracket event carries a new SequenceCommandModel that wraps this command. The
 * bracket is only sent when the sequence holds two or more commands.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.taxeditor2.model.SequenceCommandModel;

public class ExtendedSequenceCommand extends DefaultSequenceCommand {

    public ExtendedSequenceCommand(Object src, String descrpt) {
        super(src, descrpt);
    }

    public void dispatchExecuteEvents(ModelEventManager manager) {
        try {
            // started runs before the superclass dispatch, and the finally block runs ended even
            // when that dispatch throws, so a started event is always followed by its ended event.
            started(manager);
            super.dispatchExecuteEvents(manager);
        } finally {
            ended(manager);
        }
    }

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
        // A sequence of zero or one command sends no bracket events, only the events of the
        // command itself.
        if (getCommandCount() >= 2) {
            manager.dispatchModelEvent(getSource(),
                                       new SequenceCommandModel(this),
                                       SequenceCommandModel.SEQUENCE_STARTED);
        }
    }

    private void ended(ModelEventManager manager) {
        if (getCommandCount() >= 2) {
            manager.dispatchModelEvent(getSource(),
                                       new SequenceCommandModel(this),
                                       SequenceCommandModel.SEQUENCE_ENDED);
        }
    }

}
