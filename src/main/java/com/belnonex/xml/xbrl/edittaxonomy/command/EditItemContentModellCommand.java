/*
 * Wraps a command that changes the content model of item declarations and keeps each declaration's
 * instance elements in step. Execute builds one replacer per declaration in array order, each
 * removing its elements, then runs the wrapped command; if that fails, every replacer restores its
 * elements. On success the taxonomy set is finalized, every replacer rebuilds its elements and the
 * runnable runs once. Undo removes the rebuilt elements, reverts the edit, finalizes again and
 * restores the original elements.
 */
package com.belnonex.xml.xbrl.edittaxonomy.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultItemAttributeProvider;
import com.belnonex.xml.xbrl.xwand.instance.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class EditItemContentModellCommand implements Command{

  protected Command editCommand;
  protected ElementDecl[] elementDecls;
  protected Instance instance;
  protected UserElementReplacer[] replacers;
  protected XBRLProcessor xbrlProc;
  protected Runnable runnable;
  /**
   * Handed to every replacer before it removes anything.
   */
  protected UserElementReplacerErrorHandler errorHandler;

  public EditItemContentModellCommand(XBRLProcessor xbrlProc,
                                      Command editCommand,
                                      ElementDecl[] elementDecls,
                                      Instance instance,
                                      Runnable runnable,
                                      UserElementReplacerErrorHandler errorHandler) {
    this.xbrlProc = xbrlProc;
    this.editCommand = editCommand;
    this.elementDecls = elementDecls;
    this.instance = instance;
    this.runnable = runnable;
    this.errorHandler = errorHandler;
  }

  public Object getSource() {
    return this.editCommand.getSource();
  }

  public ModelEventType getExecuteEventType() {
    return this.editCommand.getExecuteEventType();
  }

  public ModelEventType getUndoEventType() {
    return this.editCommand.getUndoEventType();
  }

  public Model getModel() {
    return this.editCommand.getModel();
  }

  public void execute() throws CommandExecutionException {
    // A new array is built on each execute, one slot per declaration; with an empty array nothing
    // is removed but the wrapped command still runs.
    this.replacers = new UserElementReplacer[this.elementDecls.length];
    for (int i = 0, n = this.elementDecls.length; i < n; i++) {
      ElementDecl elementDecl = this.elementDecls[i];
      InstanceElementList userElements =
        this.instance.getDescendantsAndSelf(new ElementDeclFilter(elementDecl));
      UserElementReplacer replacer =
        new UserElementReplacer(new DefaultItemAttributeProvider(), this.instance, userElements);
      replacer.setErrorHandler(this.errorHandler);
      this.replacers[i] = replacer;
      replacer.removeUserElements();
    }
    try {
      // execute the real edit command
      this.editCommand.execute();
    } catch (CommandExecutionException e) {
      restoreAllReplacers();
      throw e;
    } catch (Exception e) {
      restoreAllReplacers();
      throw new CommandExecutionException(this, e);
    }

    // Exceptions from finalization are ignored, and the rebuild still happens.
    try {
      this.xbrlProc.finalizeTaxonomySet(this.instance.getTaxonomySet(), false);
    } catch (Exception e) {
    }

    for (int i = 0, n = this.replacers.length; i < n; i++) {
      // Elements are rebuilt for every declaration, with no check of what the edit changed.
      this.replacers[i].replaceUserElements();
    }

    // run runnable (only once)
    if (this.runnable != null) {
      // Cleared after its first run, so a redo does not repeat it.
      this.runnable.run();
      this.runnable = null;
    }
  }

  public void undo() throws CommandExecutionException {
    // Rebuilt elements are removed first, while they still match the edited declarations.
    for (int i = 0, n = this.replacers.length; i < n; i++) {
      this.replacers[i].removeReplacedUserElements();
    }

    this.editCommand.undo();
    try {
      this.xbrlProc.finalizeTaxonomySet(this.instance.getTaxonomySet(), false);
    } catch (Exception e) {
    }

    restoreAllReplacers();
    // Dropped so the next execute builds new replacers from the current instance.
    this.replacers = null;
  }

  private void restoreAllReplacers() {
    for (int i = 0, n = this.replacers.length; i < n; i++) {
      this.replacers[i].restoreUserElements();
    }
  }

  public String getDescription() {
    return this.editCommand.getDescription();
  }
}
