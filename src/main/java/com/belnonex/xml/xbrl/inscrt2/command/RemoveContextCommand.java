package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * Command to remove Context.
 */

public class RemoveContextCommand extends ContextCommandBase {

  //Instance that has Context(s) to be removed
  private Instance instance;

  //Index of Context(s) to be removed
  private int[] contextIndexes;


  /**
   * Constructor
   * @param owner Model that runs this Command
   * @param context Context to be removed
   */
  public RemoveContextCommand(Object owner, Context context) {
    this(owner, new Context[] {context});
  }


  /**
   * Constructor
   * @param owner Model that runs this Command
   * @param contexts Contexts to be removed
   */
  public RemoveContextCommand(Object owner, Context[] contexts) {
    super(owner, contexts);
    // The array must not be empty, and all contexts must belong to one instance. The first one
    // fixes the instance.
    this.instance = contexts[0].getOwnerInstance();
    contextIndexes = new int[contexts.length];
  }


  public ModelEventType getExecuteEventType() {
    return ContextModel.CONTEXT_REMOVED;
  }


  public ModelEventType getUndoEventType() {
    return ContextModel.CONTEXT_ADDED;
  }


  /**
   * Removes Context
   * @throws CommandExecutionException When fails in removing Context
   */
  public void execute() throws CommandExecutionException {
    for (int i = 0; i < contexts.length; i++) {
      Context context = contexts[i];
      // The index is taken just before each removal, so it is relative to the list after earlier
      // removals.
      contextIndexes[i] = XWandUtils.getIndexOfContext(instance, context);
      try {
        instance.removeContext(context);
      } catch (XBRLDataException ex) {
        throw new CommandExecutionException(this, ex.getMessage() + " : " + context.getId(), ex);
      }
    }
  }


  public void undo() throws CommandExecutionException {
    // Reinserting in reverse order makes each recorded index valid again. Removing A at 0 and then
    // C at 1 from [A, B, C] is undone by appending C to [B], then inserting A before B.
    for (int i = contexts.length - 1; i >= 0 ; i--) {
      Context context = contexts[i];
      int index = contextIndexes[i];

      try {
        // An index equal to the size means the context was last, so it is appended.
        if (index == instance.getContexts().size()) {
          instance.addContext(context);
        } else {
          instance.insertContext(context, instance.getContexts().get(index));
        }
      } catch (XBRLDataException ex) {
        throw new CommandExecutionException(this, ex.getMessage() + " : " + context.getId(), ex);
      }
    }
  }


  public String getDescription() {
    return MessageCreator.createMessage("inscrt.comRemoveContext");
  }


}
