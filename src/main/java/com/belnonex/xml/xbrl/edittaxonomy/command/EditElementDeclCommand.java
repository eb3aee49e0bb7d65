/*
 * Wraps another command that edits an element declaration so that the instance elements using that
 * declaration stay in step with it. Execute collects and removes the matching user elements, runs
 * the wrapped edit, and then checks the result. If the substitution group changed, or an item was
 * left without a period type (or without a type, unless only the facet was edited), the edit is
 * undone, the elements are restored and the command fails. After a successful edit the taxonomy
 * set is finalized, and a replace mode chosen from what changed decides how elements come back;
 * undo reads that mode to reverse the steps.
 */
package com.belnonex.xml.xbrl.edittaxonomy.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ItemAttributeProvider;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.List;

public class EditElementDeclCommand implements Command {

  protected List userElementList;
  protected Command editCommand;
  /**
   * The declaration whose properties are read again after the wrapped command runs, to compare
   * against the snapshot fields below.
   */
  protected ElementDecl elementDecl;
  /**
   * Snapshot of the declaration before any edit, taken in the constructor; type, period type and
   * balance are filled only for item declarations and stay null otherwise.
   */
  protected boolean isItemDecl;
  protected boolean isAbstract;
  protected boolean isNillable;
  protected boolean isFraction;
  protected boolean isFacetEdit;
  protected String typeURI;
  protected String typeLocalName;
  protected String subGroupURI;
  protected String subGroupLocalName;
  protected String periodType;
  protected String balance;
  protected Instance instance;
  /**
   * Built anew by each execute from the elements matched at that moment, and set to null by undo.
   */
  protected UserElementReplacer replacer;
  /**
   * Replace mode for undo: 1 means elements were rebuilt, 2 means all removed elements were
   * restored by execute, 0 means undo must still restore them.
   */
  protected int replaceType;
  protected XBRLProcessor xbrlProc;
  protected ItemAttributeProvider attrProvider;
  /**
   * Cleared after its first run, so redoing the command does not run it again.
   */
  protected Runnable runnable;

  /**
   * Creates a <code>EditElementDeclCommand</code> for editing the properties of the given
   * element declaration. The substitution group can not be changed.
   * @param editCommand a command object for editing properties
   * @param elementDecl element declaration to edit
   * @param instance corresponding instance
   */
  public EditElementDeclCommand(XBRLProcessor xbrlProc, ItemAttributeProvider attrProvider, 
                                Command editCommand, ElementDecl elementDecl, Instance instance,
                                boolean isFacetEdit, Runnable runnable) {
    this.xbrlProc = xbrlProc;
    this.editCommand = editCommand;
    this.elementDecl = elementDecl;
    this.instance = instance;
    this.attrProvider = attrProvider;
    this.runnable = runnable;
    this.isFacetEdit = isFacetEdit;

    // Because the snapshot is taken once, a redo still compares against the declaration as it was
    // before the first execute.
    this.isItemDecl = this.elementDecl.isItemDecl();
    this.isAbstract = this.elementDecl.isAbstract();
    this.isNillable = this.elementDecl.isNillable();
    this.isFraction = this.elementDecl.isFractionItemDecl();
    this.subGroupURI = this.elementDecl.getSubstitutionGroupNamespaceURI();
    this.subGroupLocalName = this.elementDecl.getSubstitutionGroupLocalName();
    if (this.isItemDecl){
      this.typeURI = this.elementDecl.getTypeNamespaceURI();
      this.typeLocalName = this.elementDecl.getTypeLocalName();
      this.periodType = this.elementDecl.getPeriodType();
      this.balance = this.elementDecl.getBalance();
    }
  }

  /**
   * Source, event types, model and description all come from the wrapped command, so listeners see
   * this wrapper as that edit.
   */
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

  /**
   * Edit the element declaration. Before execution,
   * remove all the user elements that will become invalid.
   * After execution, create new user elements if necessary.
   * @throws CommandExecutionException
   */
  public void execute() throws CommandExecutionException {
    // set up user element replacer
    InstanceElementList userElements =
      this.instance.getDescendantsAndSelf(new ElementDeclFilter(elementDecl));
    // Elements are collected and removed before the wrapped command runs, while they still match
    // the declaration as it was.
    this.replacer = new UserElementReplacer(this.attrProvider, this.instance, userElements);
    // then remove them
    this.replacer.removeUserElements();
    // Any failure in this block, whether from a check below or the wrapped command, restores the
    // removed elements before it propagates.
    try {
      // execute the real edit command
      this.editCommand.execute();
      // Both parts of the group name are compared, with null equal to null; a URI that went from
      // null to a value counts as a change.
      if (equalOrBothNull(this.subGroupURI, this.elementDecl.getSubstitutionGroupNamespaceURI()) == false
          || equalOrBothNull(this.subGroupLocalName, this.elementDecl.getSubstitutionGroupLocalName()) == false) {
        // substitution group must not be changed
        this.editCommand.undo();
        throw new CommandExecutionException(this,
                MessageCreator.createMessage("edittax.errCannotChangeSubstGroup"));
      }

      // Item declarations must keep a period type after the edit, whatever was changed.
      if (this.elementDecl.isItemDecl() == true) {
        if (this.elementDecl.getPeriodType() == null) {
          this.editCommand.undo();
          throw new CommandExecutionException(this,
                  MessageCreator.createMessage("edittax.errPeriodTypeMustBeSpecified"));
        } else if (this.isFacetEdit == false){
          // the type check is skipped when only the facet is edited
          if ((this.elementDecl.getTypeLocalName() == null)) {
            this.editCommand.undo();
            throw new CommandExecutionException(this,
                    MessageCreator.createMessage("edittax.errTypeMustBeSpecified"));
          }
        }
      }
    } catch (CommandExecutionException e) {
      // The same exception is rethrown after the restore; other exceptions are wrapped below with
      // this command as source.
      this.replacer.restoreUserElements();
      throw e;
    } catch (Exception e) {
      this.replacer.restoreUserElements();
      throw new CommandExecutionException(this, e);
    }

    try {
      // Exceptions from finalization are ignored, and the mode selection continues.
      this.xbrlProc.finalizeTaxonomySet(this.instance.getTaxonomySet(), false);
    } catch (Exception e) {
    }

    this.replaceType = 0;
    // A fraction item before or after the edit leads to no replacer call here, so the elements
    // removed at the start stay out of the instance.
    if (this.isFraction == true || this.elementDecl.isFractionItemDecl() == true){
      this.replaceType = 0;
    } else if (this.elementDecl.isItemDecl() == true &&
        (this.isFacetEdit == true || equalOrBothNull(this.typeURI, this.elementDecl.getTypeNamespaceURI()) == false
        || equalOrBothNull(this.typeLocalName, this.elementDecl.getTypeLocalName()) == false
        || equalOrBothNull(this.periodType, this.elementDecl.getPeriodType()) == false)
    ) {
      // Items are rebuilt when the facet was edited or the type or period type changed; for
      // example, a period type going from one value to another selects mode 1.
      this.replaceType = 1;
      this.replacer.replaceUserElements();
    } else {
      // With no type or period change, a nillable change decides: becoming nillable restores every
      // element (mode 2), losing it restores only non-nil ones and keeps mode 0 so undo restores
      // all.
      if (this.isNillable != this.elementDecl.isNillable()) {
        if (this.elementDecl.isNillable() == true) {
          this.replaceType = 2;
          this.replacer.restoreUserElements();
        } else {
          this.replaceType = 0;
          this.replacer.restoreNonNilUserElements();
        }

      // balance changed
      } else if ((this.balance == null && this.elementDecl.getBalance() != null) ||
          (this.balance != null && this.balance.equals(this.elementDecl.getBalance()) == false )) {
        // A balance going from null to a value, or from a value to anything unequal including
        // null, restores every element; if neither nillable nor balance changed, mode stays 0 with
        // no restore here.
        this.replaceType = 2;
        this.replacer.restoreUserElements();
      }
    }

    // run runnable (only once)
    if (this.runnable != null) {
      this.runnable.run();
      this.runnable = null;
    }
  }

  /**
   * Returns true if expected is same as actual or both are nulls.
   */
  private boolean equalOrBothNull(String expected, String actual) {
    // A null expected value matches only a null actual; otherwise String.equals decides, which is
    // false for a null actual.
    if (expected == null) {
      return actual == null;
    } else {
      return expected.equals(actual);
    }
  }

  public void undo() throws CommandExecutionException {
    // Rebuilt elements of mode 1 are removed before the declaration is reverted, while they still
    // match the edited declaration.
    switch (this.replaceType) {
      case 0:
        break;
      case 1:
        this.replacer.removeReplacedUserElements();
        break;
      case 2:
        break;
    }
    this.editCommand.undo();
    try {
      this.xbrlProc.finalizeTaxonomySet(this.instance.getTaxonomySet(), false);
    } catch (Exception e) {
    }
    // Modes 0 and 1 put back the elements removed at the start; in mode 2 they are already in the
    // instance.
    switch (this.replaceType) {
      case 0:
        this.replacer.restoreUserElements();
        break;
      case 1:
        this.replacer.restoreUserElements();
        break;
      case 2:
        break;
    }
    // Dropped so the next execute builds a fresh replacer from the current instance.
    this.replacer = null;
  }

  public String getDescription() {
    return this.editCommand.getDescription();
  }
}
