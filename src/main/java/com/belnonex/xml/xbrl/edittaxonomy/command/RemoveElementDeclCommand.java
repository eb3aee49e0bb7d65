/*
 * Wraps a command that removes an element declaration, first taking out of the instance every
 * element that uses it. If the wrapped removal fails, those elements are restored and the failure
 * is raised as a CommandExecutionException. Undo reverts the wrapped removal before restoring the
 * elements, so the declaration is back when they return. No taxonomy finalization or element
 * rebuild happens here.
 */
package com.belnonex.xml.xbrl.edittaxonomy.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.xwand.instance.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.List;

public class RemoveElementDeclCommand implements Command {

  protected List userElementList;
  protected Command removeCommand;
  protected ElementDecl elementDecl;
  protected Instance instance;
  protected UserElementReplacer replacer;

  public RemoveElementDeclCommand(Command removeCommand,
                                ElementDecl elementDecl,
                                Instance instance) {
    this.removeCommand = removeCommand;
    this.elementDecl = elementDecl;
    this.instance = instance;
  }

  public Object getSource() {
    return this.removeCommand.getSource();
  }

  public ModelEventType getExecuteEventType() {
    return this.removeCommand.getExecuteEventType();
  }

  public ModelEventType getUndoEventType() {
    return this.removeCommand.getUndoEventType();
  }

  public Model getModel() {
    return this.removeCommand.getModel();
  }

  public void execute() throws CommandExecutionException {
    // set up user element replacer
    InstanceElementList userElements =
      this.instance.getDescendantsAndSelf(new ElementDeclFilter(elementDecl));
    // Only removeUserElements and restoreUserElements are called on this replacer, and it is given
    // no attribute provider.
    this.replacer = new UserElementReplacer(null, this.instance, userElements);

    // remove all elements
    this.replacer.removeUserElements();
    // Failures of the wrapped removal put the elements back before propagating; other exceptions
    // are wrapped with this command as source.
    try {
      this.removeCommand.execute();
    } catch (CommandExecutionException e) {
      this.replacer.restoreUserElements();
      throw e;
    } catch (Exception e) {
      this.replacer.restoreUserElements();
      throw new CommandExecutionException(this, e);
    }
  }

  public void undo() throws CommandExecutionException {
    // The declaration is reinstated first so the restored elements have it to refer to.
    this.removeCommand.undo();

    this.replacer.restoreUserElements();
    // Dropped so a later execute collects the elements afresh.
    this.replacer = null;
  }

  public String getDescription() {
    return this.removeCommand.getDescription();
  }
}
