/*
 * Sets or clears nil on a tuple and restores its previous nil state on undo. Execute records both
 * the nil value and whether nil was explicitly specified before calling setNil. Undo writes both
 * back. Both directions report the same edited event for the tuple's model.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

/**
 * タプルのnilを設定するコマンドです。
 */
public class SetTupleToNilCommand implements Command {

    private Object source;
    private Tuple tuple;
    private boolean nil;
    /**
     * Both fields are filled only by execute, so undo relies on execute having run first.
     */
    private boolean oldNil;
    private boolean oldNilSpecified;
    private TupleModel model;

    public SetTupleToNilCommand(Object source, Tuple tuple, boolean nil) {
        this.source = source;
        this.tuple = tuple;
        this.nil = nil;
        this.model = new TupleModel();
        this.model.setTuple(tuple);
    }

    public void execute() throws CommandExecutionException {
        // The old state is captured before setNil, because the call changes what these getters
        // return.
        oldNil = tuple.isNil();
        oldNilSpecified = tuple.isNilSpecified();
        try {
            tuple.setNil(nil);
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            tuple.setNil(oldNil);
            // The specified flag is written after setNil, so the recorded value decides the final
            // state, whatever setNil left it as.
            tuple.setNilSpecified(oldNilSpecified);
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comSetNil");
    }

    public Object getSource() {
        return source;
    }

    public Model getModel() {
        return model;
    }

    public ModelEventType getExecuteEventType() {
        return TupleModel.TUPLE_EDITED;
    }

    public ModelEventType getUndoEventType() {
        return TupleModel.TUPLE_EDITED;
    }
}
