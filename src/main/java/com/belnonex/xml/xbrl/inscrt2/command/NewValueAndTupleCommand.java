/*
 * Places an item into an XBRL instance, either at the root or inside a tuple reached by a
 * pseudo-XPath location path, and creates any tuples missing along that path. execute first fills
 * in the item's context and unit through updateItem when the item has no context. It then resolves
 * the parent through resolveTargetParent and findOrCreateTuple, and lets findMatchingItem decide
 * whether an existing item is overwritten instead of a new one being added. An overwrite keeps the
 * old values in copiedItem, while an addition records the created tuples and their parents, so
 * undo can either restore the values or remove the item and tuples. Failures are wrapped as
 * ImportException carrying lineNumber, which stays -1 unless setLineNumber was called.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ImportUtils;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ValueImportOption;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultItemAttributeProvider;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ItemAttributeProvider;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.csv.ImportException;
import com.belnonex.xml.xbrl.util.LocationPath;
import com.belnonex.xml.xbrl.util.LocationStep;
import com.belnonex.xml.xbrl.util.PseudoXPathException;
import com.belnonex.xml.xbrl.util.xwand.pxpath.PseudoXPathUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Command to set new value for an Item and to insert a new Item and
 * Tuple(s) unless the Item already exists and override values.
 */

public class NewValueAndTupleCommand extends ValueCommandBase {

  /**
   * Decides whether an existing item may be overwritten and which attributes must match; the first
   * constructor uses a default ValueImportOption.
   */
  private ValueImportOption importOption;
  private Instance instance;
  /**
   * Tuples created by findOrCreateTuple, in creation order, so undo can remove them newest first.
   */
  private List createdTuples;
  /**
   * Maps each created tuple to the element it was added under, because undo needs that parent to
   * remove it.
   */
  private Map tupleParents;
  private String locationPath;
  /**
   * Element the item is placed under; execute reuses it when it is already set, and the add branch
   * of undo clears it.
   */
  private InstanceElement targetParent;
  private String contextId;
  private String unitId;
  /**
   * Non-fatal unit substitution reported by updateItem; execute throws it only after the item has
   * been placed.
   */
  private CommandExecutionException pendingException;
  private int lineNumber = -1;
  /**
   * Snapshot of existingItem's values taken before an overwrite; when non-null, undo restores
   * values instead of removing the item.
   */
  private Item copiedItem;
  private Item existingItem;
  /**
   * Set only by the last constructor; when it is null, updateItem falls back to
   * DefaultItemAttributeProvider.
   */
  private ItemAttributeProvider attributeProvider;


  /**
   * Without contextId or unitId, updateItem can only take the unit from the default attribute
   * provider.
   */
  public NewValueAndTupleCommand(Object owner, Instance instance,
                                 Item item, String locationPath) {
    super(owner, item);
    this.instance = instance;
    this.locationPath = locationPath;
    tupleParents = new HashMap();
    createdTuples = new ArrayList(2);
    importOption = new ValueImportOption();
  }

  public NewValueAndTupleCommand(Object owner, Instance instance,
                                 Item item, String locationPath,
                                 ValueImportOption importOption) {
    super(owner, item);
    this.instance = instance;
    this.locationPath = locationPath;
    tupleParents = new HashMap();
    createdTuples = new ArrayList(2);
    this.importOption = importOption;
  }

  public NewValueAndTupleCommand(Object owner, Instance instance,
                                 Item item, String contextId,
                                 String locationPath,
                                 ValueImportOption importOption) {
    super(owner, item);
    this.instance = instance;
    this.contextId = contextId;
    this.locationPath = locationPath;
    this.importOption = importOption;
    tupleParents = new HashMap();
    createdTuples = new ArrayList(2);
  }

  public NewValueAndTupleCommand(Object owner, Instance instance,
                                 Item item,
                                 String contextId, String unitId,
                                 String locationPath,
                                 ValueImportOption importOption,
                                 ItemAttributeProvider attributeProvider) {
    super(owner, item);
    this.instance = instance;
    this.contextId = contextId;
    this.unitId = unitId;
    this.locationPath = locationPath;
    this.importOption = importOption;
    // A null provider is replaced so that updateItem always has a unit source in this constructor.
    if (attributeProvider == null) {
      this.attributeProvider = DefaultItemAttributeProvider.INSTANCE;
    } else {
      this.attributeProvider = attributeProvider;
    }
    tupleParents = new HashMap();
    createdTuples = new ArrayList(2);
  }
  
  public void execute() throws CommandExecutionException {
    // Cleared so that a warning from an earlier run is not rethrown.
    pendingException = null;

    try {
      // If the value of 'contextId' is null, context of item should have
      // been set before.
      if (item.getContext() == null) {
        updateItem();
      }
      // A null or empty path means the item belongs directly under the instance root.
      if (locationPath == null || locationPath.length() == 0) {
        targetParent = instance;
        existingItem = findMatchingItem(targetParent);
        if (existingItem == null) {
          // Root children are appended with addChild, without any position lookup.
          targetParent.addChild(item);
        } else {
          backupItem(existingItem);
          copyValue(item, existingItem);
        }
      } else {
        // On a repeated execute after an overwrite, the already resolved parent is reused and the
        // path is not parsed again.
        if (targetParent == null) {
          targetParent = resolveTargetParent();
        }

        existingItem = findMatchingItem(targetParent);
        if (existingItem == null) {
          // A non-empty path resolves to a tuple, so the cast holds; a false result means the
          // tuple would not accept the item there, and the error names both elements by their
          // qualified names.
          if (!XWandUtils.addUserElementToCorrectPosition(
                      (Tuple) targetParent, item)) {
            String itemName =
              XWandUtils.getQName(targetParent.getOwnerInstance(),
                                  item.getElementDecl());
            String tupleName =
              XWandUtils.getQName(targetParent.getOwnerInstance(),
                                  ((Tuple) targetParent).getElementDecl());
            String msg = MessageCreator.createMessage("inscrt.errAddItem",
                                                      new String[] {itemName,
                                                                    tupleName});
            throw new CommandExecutionException(this,
                                                new ImportException(msg, lineNumber, -1));
          }
        } else {
          backupItem(existingItem);
          copyValue(item, existingItem);
        }
      }

      // Thrown only now, so the item already carries the substitute unit and sits in the instance
      // when the warning reaches the caller.
      if (pendingException != null) {
        throw pendingException;
      }

    } catch (XBRLDataException ex) {
      throw new CommandExecutionException(this,
                                          new ImportException(ex,
                                                              lineNumber, -1));

    } catch (CommandExecutionException ex) {
      // Rethrown unchanged so that it is not wrapped a second time.
      throw ex;

    } catch (Exception ex) {
      // Any other failure is wrapped with the current line number, just like data errors.
      throw new CommandExecutionException(this,
                                          new ImportException(ex,
                                                              lineNumber, -1));
    }

  }


  private void copyValue(Item src, Item dst) {
    XWandUtils.copyItem(src, dst);
  }

  /**
   * Creates an unattached item of the same numeric or non-numeric kind and copies the existing
   * values into it, so undo can copy them back.
   */
  private void backupItem(Item item) {
    if (item.getElementDecl().isNumericItemDecl()) {
      copiedItem = item.getOwnerInstance().createNumericItem(item.getElementDecl());
    } else {
      copiedItem = item.getOwnerInstance().createNonNumericItem(item.getElementDecl());
    }
    XWandUtils.copyItem(item, copiedItem);
  }


  /**
   * Returns the first child of parent with the same element declaration that passes every enabled
   * override check: flag 2 compares context ids, 16 compares language for non-numeric items, 4
   * compares unit ids and 8 compares precision or decimals. When overriding is off, this returns
   * null, so execute always adds.
   */
  private Item findMatchingItem(InstanceElement parent) {
    if (!importOption.isOverrideValues()) {
      return null;
    }

    ElementDecl elem = item.getElementDecl();

    InstanceElementList children = parent.getChildren();
    for (int i = 0, n = children.size(); i < n; i++) {
      InstanceElement child = children.get(i);
      if (child instanceof Item) {
        Item child_ = (Item) child;
        if (child_.getElementDecl().equals(elem)) {
          // context must match
          if (importOption.isOverrideFlagSpecified(2)) {
            if (!child_.getContext().getId().equals(item.getContext().getId())){
              continue;
            }
          }

          if (!elem.isNumericItemDecl()) {
            NonNumericItem nonNumeric = (NonNumericItem) child_;
            NonNumericItem source = (NonNumericItem) item;

            // language must match
            if (importOption.isOverrideFlagSpecified(16)) {
              String lang = nonNumeric.getLanguage();
              // Two null languages count as a match; a null on only one side is a mismatch.
              if ((lang == null && source.getLanguage() != null) ||
                (lang != null && !lang.equals(source.getLanguage()))) {
                continue;
              }
            }
          } else {
            NumericItem numeric = (NumericItem) child_;
            NumericItem source = (NumericItem) item;

            // unit must match
            if (importOption.isOverrideFlagSpecified(4)) {
              // A source item without a unit never matches while unit matching is enabled.
              if (source.getUnit() == null ||
                  !numeric.getUnit().getId().equals(source.getUnit().getId())) {
                continue;
              }
            }

            // precision, or decimals when no precision is set, must match
            if (importOption.isOverrideFlagSpecified(8)) {
              String prec = numeric.getPrecision();
              String dec = numeric.getDecimals();
              // Example: an existing precision of "4" against a source precision of "INF" skips
              // the child; with no existing precision, decimals "2" against "2" match; when both
              // are null, the child matches.
              if (prec != null ? !prec.equals(source.getPrecision())
                  : (dec != null && !dec.equals(source.getDecimals()))) {
                continue;
              }
            }
          }

          //All conditions are matched
          return child_;
        }
      }
    }

    return null;
  }


  /**
   * Parses locationPath into steps and walks them from the instance root, so for a two-step path
   * the first step picks or creates a tuple under the root and the second step picks or creates
   * one inside it.
   */
  private InstanceElement resolveTargetParent() throws CommandExecutionException {
    LocationPath path;

    try {
      path = PseudoXPathUtils.process(locationPath);
    } catch (PseudoXPathException ex) {
      // A path that cannot be parsed is reported as an import error with the line number.
      throw new CommandExecutionException(this,
                                          new ImportException(ex,
                                                              lineNumber, -1));
    }

    InstanceElement parent = instance;
    int n = path.getLength();

    for (int i = 0; i < n; i++) {
      LocationStep step = path.item(i);
      parent = findOrCreateTuple(parent, step);
    }

    return parent;
  }


  /**
   * Counts same-named tuples among parent's children from 1 and returns the one whose count equals
   * the step's position; a tuple matches when both its schema's including target namespace and its
   * local name equal the step's.
   */
  private InstanceElement findOrCreateTuple(InstanceElement parent,
                                     LocationStep step) throws CommandExecutionException {
    int index = 1;

    InstanceElementList children = parent.getChildren();
    for (int i = 0, n = children.size(); i < n; i++) {
      InstanceElement child = children.get(i);
      if (child instanceof Tuple) {
        Tuple child_ = (Tuple) child;
        ElementDecl elem = child_.getElementDecl();
        if (step.getNamespaceURI().equals(
                    elem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()) &&
                    step.getLocalName().equals(elem.getName())) {
          if (index == step.getPosition()) {
            return child_;
          }
          index++;
        }
      }
    }

    // Not found, so position - index + 1 tuples are created: for position 3 with two matching
    // tuples present, index ends at 3 and one tuple is made; with none present, three are made and
    // the last is returned.
    Tuple lastTuple = null;
    ElementDecl elem = ImportUtils.getElementDecl(instance.getTaxonomySet(),
                                    step.getNamespaceURI(), step.getLocalName());
    for (int i = 0, n = step.getPosition() - index + 1; i < n; i++) {
      lastTuple = instance.createTuple(elem);
      // Each tuple is recorded as it is created so that undo can detach it from this parent.
      createdTuples.add(lastTuple);
      tupleParents.put(lastTuple, parent);
      // Tuples whose parent is the root are appended; a tuple parent decides the position instead
      // and can refuse the new tuple.
      if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {  // tuples under the instance are added directly to it
        instance.addChild(lastTuple);
      } else {
        if (!XWandUtils.addUserElementToCorrectPosition((Tuple) parent,
                                                        lastTuple)) {
          String newTupleName =
            XWandUtils.getQName(parent.getOwnerInstance(),
                                lastTuple.getElementDecl());
          String tupleName =
            XWandUtils.getQName(parent.getOwnerInstance(),
                                ((Tuple) parent).getElementDecl());
          String msg =
            MessageCreator.createMessage("inscrt.errAddTuple",
                                         new String[] {newTupleName, tupleName});
          throw new CommandExecutionException(this,
                                              new ImportException(msg, lineNumber, -1));
        }
      }
    }

    return lastTuple;
  }


  /**
   * For an addition, undo removes the item first, then the created tuples from last to first, so
   * that nested tuples go before their parents; it then clears the state so the next execute
   * resolves the path and creates tuples again. For an overwrite, it copies the saved values back
   * into the existing item.
   */
  public void undo() throws CommandExecutionException {
    try {
      if (copiedItem == null) {
        targetParent.removeChild(item);

        for (int i = 0, n = createdTuples.size(); i < n; i++) {
          Tuple tuple = (Tuple) createdTuples.get(n - i - 1);
          InstanceElement parent = (InstanceElement) tupleParents.get(tuple);
          parent.removeChild(tuple);
        }

        targetParent = null;
        createdTuples.clear();
        tupleParents.clear();
      } else {
        XWandUtils.copyItem(copiedItem, existingItem);
      }

    } catch (XBRLDataException ex) {
      throw new CommandExecutionException(this, ex);
    }
  }


  public String getDescription() {
    return MessageCreator.createMessage("inscrt.comNewValue");
  }


  public ModelEventType getExecuteEventType() {
    return UserElementModel.ITEM_ADDED;
  }


  public ModelEventType getUndoEventType() {
    return UserElementModel.ITEM_REMOVED;
  }


  /**
   * Resolves the context by contextId, checks its period type against the element and sets it; a
   * given unitId is looked up and checked the same way. An unknown id fails at once, while a unit
   * the element does not allow is replaced by the element's own unit, with a warning left in
   * pendingException. Without a unitId, a numeric item takes its unit from the attribute provider.
   * The cast on the unitId path expects a numeric item.
   */
  public void updateItem() throws CommandExecutionException {
    if (item.getContext() == null) {
      Context context = XWandUtils.getContextById(instance, contextId);
      if (context == null) {
        throw new CommandExecutionException(this,
                                            new ImportException(MessageCreator.createMessage(
                                                                        "inscrt.errContextNotFound",
                                                                        new String[] {contextId}), lineNumber, -1));
      }

      // Check period type
      if (!XWandUtils.isPeriodTypeMatched(item.getElementDecl(), context)) {
        throw new CommandExecutionException(this,
                                            new ImportException(MessageCreator.createMessage(
                                                                        "inscrt.errPeriodTypeUnmatched"), lineNumber, -1));
      }

      item.setContext(context);
    }

    if (unitId != null) {
      if (((NumericItem) item).getUnit() == null) {
        Unit unit = XWandUtils.getUnitById(instance, unitId);
        if (unit == null) {
          throw new CommandExecutionException(this,
                                              new ImportException(MessageCreator.createMessage(
                                                                          "inscrt.errUnitNotFound", new String[] {unitId}), lineNumber, -1));
        }

        try {
          // On rejection, XWandUtils.getUnit supplies a fallback unit for the element; only when
          // none exists does the import fail.
          XWandUtils.checkAvailableUnit(item.getElementDecl(), unit);
        } catch (XBRLProcessorException ex) {
          unit = XWandUtils.getUnit(instance, item.getElementDecl());
          if (unit == null) {
            throw new CommandExecutionException(this,
                                                new ImportException(ex, lineNumber, -1));
          } else {
            // The warning carries the requested id, the element name and the substitute unit's id,
            // and is created with the extra argument 2.
            pendingException = new CommandExecutionException(this,
                                                             new ImportException(MessageCreator.createMessage(
                                                                                         "inscrt.errUnitNotSpecified", new String[] {
                                                                                           unitId, item.getElementDecl().getName(),
                                                                                           unit.getId()}), lineNumber, -1),
                                                             2);
          }
        }

        ((NumericItem) item).setUnit(unit);
      }
    } else {
      // If no unit id is given, the unit of a numeric item is taken
      // from the ItemAttributeProvider, or DefaultItemAttributeProvider when it is null.
      if (item.getElementDecl().isNumericItemDecl()) {
        NumericItem numericItem = (NumericItem) item;
        if (numericItem.getUnit() == null) {
          Unit defaultUnit = (attributeProvider != null ? attributeProvider
                              : DefaultItemAttributeProvider.INSTANCE)
                  .getUnit(instance, item.getElementDecl());
          if (defaultUnit == null) {
            ElementDecl elemDecl = numericItem.getElementDecl();
            // The display name depends on the prefix: an empty prefix gives the bare local name,
            // "ab" gives "ab:name", and no prefix gives "{namespace}name".
            String nsPrefix = instance.getNamespacePrefix(elemDecl.getOwnerXMLSchema().
                        getTargetNamespaceOfIncludingSchema());
            String elemDisplayName;
            if (nsPrefix != null) {
              if (nsPrefix.length() == 0) {
                elemDisplayName = elemDecl.getName();
              } else {
                elemDisplayName = nsPrefix + ":" + elemDecl.getName(); 
              }
            } else {
              elemDisplayName = "{" + elemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() + "}" + elemDecl.getName();
            }
            throw new CommandExecutionException(this,
                                                new ImportException(MessageCreator.createMessage(
                                                                          "inscrt.errUnitForElementNotDefined",
                                                                          new String[]{elemDisplayName}), lineNumber, -1));
          } else {
            numericItem.setUnit(defaultUnit);
          }
        }
      }
    }

  }


  public int getLineNumber() {
    return lineNumber;
  }


  public void setLineNumber(int lineNumber) {
    this.lineNumber = lineNumber;
  }


}
