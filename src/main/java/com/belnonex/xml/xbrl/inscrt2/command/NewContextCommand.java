/*
 * Adds one or more contexts to an instance as an undoable command. Execute adds them in array
 * order and undo removes them in reverse order. The contexts array comes from the base class, and
 * the instance is kept here so both directions act on the same instance. The event types report an
 * addition on execute and a removal on undo.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * インスタンスにコンテキストを追加するコマンドです。
 */
public class NewContextCommand extends ContextCommandBase {

    /** コンテキストを追加するインスタンスです。 */
    private Instance instance;

    public NewContextCommand(Object owner, Instance instance, Context context) {
        // A single context is wrapped in a one-element array, so both constructors share the same
        // array-based execute and undo.
        this(owner, instance, new Context[] {context});
    }

    public NewContextCommand(Object owner, Instance instance, Context[] contexts) {
        super(owner, contexts);
        this.instance = instance;
    }

    public ModelEventType getExecuteEventType() {
        return ContextModel.CONTEXT_ADDED;
    }

    public ModelEventType getUndoEventType() {
        return ContextModel.CONTEXT_REMOVED;
    }

    public void execute() throws CommandExecutionException {
        // Example with three contexts where the third fails: contexts 1 and 0 are removed again,
        // in that order, before the error is thrown.
        for (int i = 0; i < contexts.length; i++) {
            try {
                instance.addContext(contexts[i]);
            } catch (XBRLDataException ex) {
                // 追加済みのものを取り除いてから失敗を伝えます。
                for (int j = i - 1; j >= 0; j--) {
                    instance.removeContext(contexts[j]);
                }
                // The failing context's id is appended to the message so the user can tell which
                // one was rejected.
                throw new CommandExecutionException(this, ex.getMessage() + " : " + contexts[i].getId(), ex);
            }
        }
    }

    public void undo() throws CommandExecutionException {
        // Walking backwards mirrors execute. A failure stops the loop, so contexts earlier in the
        // array stay in the instance.
        for (int i = contexts.length - 1; i >= 0; i--) {
            try {
                instance.removeContext(contexts[i]);
            } catch (XBRLDataException ex) {
                throw new CommandExecutionException(this, ex.getMessage() + " : " + contexts[i].getId(), ex);
            }
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comAddContext");
    }
}
