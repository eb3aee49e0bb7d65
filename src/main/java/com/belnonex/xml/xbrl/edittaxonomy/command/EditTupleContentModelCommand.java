/*
 * Wraps a command that changes the content model of tuple declarations. Execute finds every tuple
 * that uses each declaration, saves and detaches its children through one TupleUserElementReplacer
 * per tuple, and runs the wrapped command. It then finalizes the taxonomy set, runs the runnable
 * once and reattaches the children, so they are out of their tuples only while the declarations
 * change. Undo detaches the same children again, reverts the edit, finalizes and reattaches them.
 * Failures from the wrapped command, finalization or the runnable restore the children and surface
 * as CommandExecutionException.
 */
package com.belnonex.xml.xbrl.edittaxonomy.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.xwand.instance.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

public class EditTupleContentModelCommand implements Command {

  /**
   * One replacer per matching tuple across all declarations, in the order found; restore and undo
   * walk it in that order.
   */
  protected List replacerList;
  protected Command editCommand;
  protected ElementDecl[] elementDecls;
  protected Instance instance;
  protected XBRLProcessor xbrlProc;
  protected Runnable runnable;

  public EditTupleContentModelCommand(XBRLProcessor xbrlProc,
                                      Command editCommand,
                                      ElementDecl[] elementDecls,
                                      Instance instance,
                                      Runnable runnable) {
    this.xbrlProc = xbrlProc;
    this.editCommand = editCommand;
    this.elementDecls = elementDecls;
    this.instance = instance;
    this.runnable = runnable;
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
    try {
      this.replacerList = new ArrayList();
      for (int i = 0, n = this.elementDecls.length; i < n; i++) {
        ElementDecl elementDecl = this.elementDecls[i];
        InstanceElementList userElements =
          this.instance.getDescendantsAndSelf(new ElementDeclFilter(elementDecl));
        for (int j = 0, m = userElements.size(); j < m; j++) {
          // Every matching element is cast to Tuple; a non-tuple match throws ClassCastException,
          // which the outer catch wraps.
          Tuple tuple = (Tuple) userElements.get(j);
          // The replacer copies the children on construction, before removeChildren detaches them,
          // so it can reattach them later.
          TupleUserElementReplacer replacer = new TupleUserElementReplacer(tuple);
          this.replacerList.add(replacer);
          replacer.removeChildren();
        }
      }

      try {
        // execute the real edit command
        this.editCommand.execute();
      } catch (CommandExecutionException e) {
        restoreAllChildren();
        throw e;
      } catch (Exception e) {
        restoreAllChildren();
        throw new CommandExecutionException(this, e);
      }

      try {
        // Unlike the other edit commands, a finalization failure is not ignored here: the children
        // are restored and the error is raised, and the runnable runs inside this try too.
        this.xbrlProc.finalizeTaxonomySet(this.instance.getTaxonomySet(), false);
        // run runnable (only once)
        if (this.runnable != null) {
          this.runnable.run();
          this.runnable = null;
        }
      } catch (Exception e) {
        restoreAllChildren();
        throw new CommandExecutionException(this, e);
      }

      // On success the children are put back after the edit and finalization, through the same
      // replacers undo uses.
      restoreAllChildren();

    } catch (CommandExecutionException e) {
      // Errors already of the right type pass through unchanged; anything else is wrapped with
      // this command as source.
      throw e;
    } catch (Exception e) {
      throw new CommandExecutionException(this, e);
    }
  }

  private void restoreAllChildren() {
    for (int i = 0, n = this.replacerList.size(); i < n; i++) {
      TupleUserElementReplacer replacer = (TupleUserElementReplacer) this.replacerList.get(i);
      replacer.restoreChildren();
    }
  }

  public void undo() throws CommandExecutionException {
    // The replacers keep their first snapshot, so undo detaches and later reattaches the same
    // child elements.
    for (int i = 0, n = this.replacerList.size(); i < n; i++) {
      TupleUserElementReplacer replacer = (TupleUserElementReplacer) this.replacerList.get(i);
      replacer.removeChildren();
    }

    this.editCommand.undo();
    try {
      this.xbrlProc.finalizeTaxonomySet(this.instance.getTaxonomySet(), false);
    } catch (Exception e) {
    }

    restoreAllChildren();
    // Dropped so the next execute collects tuples afresh.
    this.replacerList = null;
  }

  public String getDescription() {
    return this.editCommand.getDescription();
  }
}
