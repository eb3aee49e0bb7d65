/*
 * Gives EditTupleContentModelCommand's detaching and reattaching of tuple children to an edit that
 * is a SequenceCommand. The sequence is handed to the parent as its edit command and also kept
 * here, and each SequenceCommand method forwards to it. Event dispatch and sub-command access come
 * from the sequence, while execute and undo keep the parent's handling of children.
 */
package com.belnonex.xml.xbrl.edittaxonomy.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class EditTupleContentModelSequenceCommand extends EditTupleContentModelCommand
                                                  implements SequenceCommand {

  /**
   * The same object the parent holds as its edit command, kept typed as SequenceCommand for
   * forwarding.
   */
  private SequenceCommand sequenceCommand;

  public EditTupleContentModelSequenceCommand(XBRLProcessor xbrlProc,
                                              SequenceCommand sequenceCommand,
                                              ElementDecl[] elementDecls,
                                              Instance instance,
                                              Runnable runnnable) {
    super(xbrlProc, sequenceCommand, elementDecls, instance, runnnable);
    this.sequenceCommand = sequenceCommand;
  }

  /**
   * Dispatch is forwarded unchanged; the child detaching done by the parent adds no events here.
   */
  public void dispatchExecuteEvents(ModelEventManager eventManager) {
    this.sequenceCommand.dispatchExecuteEvents(eventManager);
  }

  public void dispatchUndoEvents(ModelEventManager eventManager) {
    this.sequenceCommand.dispatchUndoEvents(eventManager);
  }

  public void dispatchRedoEvents(ModelEventManager eventManager) {
    this.sequenceCommand.dispatchRedoEvents(eventManager);
  }

  public boolean isEmpty() {
    return this.sequenceCommand.isEmpty();
  }

  public int getCommandCount() {
    return this.sequenceCommand.getCommandCount();
  }

  public Command getCommand(int index) {
    return this.sequenceCommand.getCommand(index);
  }
}
