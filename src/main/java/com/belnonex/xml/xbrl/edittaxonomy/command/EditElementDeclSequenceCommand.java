/*
 * Gives EditElementDeclCommand's handling of instance elements to an edit that is a
 * SequenceCommand. The sequence is passed to the parent as its edit command and also kept here,
 * and each SequenceCommand method forwards to it. Event dispatch and the list of sub-commands
 * therefore come from the sequence, while execute and undo keep the parent's removal and
 * restoration of elements.
 */
package com.belnonex.xml.xbrl.edittaxonomy.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ItemAttributeProvider;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class EditElementDeclSequenceCommand extends EditElementDeclCommand
                                            implements SequenceCommand {
  /**
   * The same object the parent holds as its edit command, kept with its SequenceCommand type for
   * forwarding.
   */
  private SequenceCommand sequenceCommand;

  public EditElementDeclSequenceCommand(XBRLProcessor xbrlProc, ItemAttributeProvider attrProvider,
                                        SequenceCommand sequenceCommand,
                                        ElementDecl elementDecl,
                                        Instance instance, boolean isFacetEdit, Runnable runnnable) {
    super(xbrlProc, attrProvider, sequenceCommand, elementDecl, instance, isFacetEdit, runnnable);
    this.sequenceCommand = sequenceCommand;
  }

  /**
   * Dispatch is forwarded unchanged; the element removals and restorations done by the parent add
   * no events of their own here.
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
