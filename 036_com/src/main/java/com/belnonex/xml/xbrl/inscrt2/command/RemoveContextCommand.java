/*
 * Removes one or more contexts from their instance and puts them back at their former positions on
 * undo. execute records each context's index just before removing it. undo reinserts in reverse
 * order, so each recorded index refers to the same list state it was taken from.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class RemoveContextCommand extends ContextCommandBase {
    private Instance instance;
    private int[] indexes;

    public RemoveContextCommand(Object src, Context context) {
        this(src, new Context[] {context});
    }

    public RemoveContextCommand(Object src, Context[] contexts) {
        super(src, contexts);
        // The instance is taken from the first context, so the array must hold at least one
        // context, and all of them are treated as belonging to that instance.
        instance = contexts[0].getOwnerInstance();
        indexes = new int[contexts.length];
    }

    public ModelEventType getExecuteEventType() {
        return ContextModel.CONTEXT_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return ContextModel.CONTEXT_ADDED;
    }

    public void execute() throws CommandExecutionException {
        for (int i = 0; i < contexts.length; i++) {
            Context context = contexts[i];
            // Indexes are taken after the earlier removals. If a removal fails, the contexts
            // already removed stay removed, and the error names the failing context's id.
            indexes[i] = XWandUtils.getIndexOfContext(instance, context);
            try {
                instance.removeContext(context);
            } catch (XBRLDataException e) {
                throw new CommandExecutionException(this, e.getMessage() + " : " + context.getId(), e);
            }
        }
    }

    public void undo() throws CommandExecutionException {
        // Example: in [A,B,C,D], removing B then D records indexes 1 and 2. Undo adds D at the end
        // of [A,C] because 2 equals the size, then inserts B before C, giving [A,B,C,D].
        for (int i = contexts.length - 1; i >= 0; i--) {
            Context context = contexts[i];
            int index = indexes[i];
            try {
                if (index == instance.getContexts().size()) {
                    instance.addContext(context);
                } else {
                    instance.insertContext(context, instance.getContexts().get(index));
                }
            } catch (XBRLDataException e) {
                throw new CommandExecutionException(this, e.getMessage() + " : " + context.getId(), e);
            }
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comRemoveContext");
    }
}
