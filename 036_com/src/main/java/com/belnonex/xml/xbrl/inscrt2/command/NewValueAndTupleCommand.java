/*
 * Adds one item to an XBRL instance, either at top level or inside a chain of tuples named by a
 * pseudo XPath, creating missing tuples along the way. When the import option asks for overriding,
 * it instead copies the new values onto a matching existing item. execute first fills in a missing
 * context and unit through updateItem, then resolves the parent, looks for an item to override,
 * and adds or replaces. Each tuple it creates is recorded with its parent so undo can remove them
 * innermost first, and an overridden item is backed up so undo can copy its old values back.
 * Errors carry lineNumber so an importer can report the source row.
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

public class NewValueAndTupleCommand extends ValueCommandBase {
    /**
     * Import settings: whether overriding is on, and which override flags are set, decide what
     * getOverrideItem treats as the same fact.
     */
    private ValueImportOption option;

    private Instance instance;
    /**
     * Tuples created by createTuplesSub, in creation order; undo walks it backwards so inner
     * tuples are removed before their parents.
     */
    private List createdTupleList;
    /**
     * Maps each created tuple to the element it was added to, so undo removes it from the right
     * parent.
     */
    private Map tupleParentMap;
    private String tuplePXPath;
    /**
     * Element the item goes into: the instance or the deepest tuple on the path. It is kept after
     * execute so a re-execute reuses the same tuple, and undo resets it to null only on the path
     * where it also removes the created tuples.
     */
    private InstanceElement parent;

    private String contextId;
    private String unitId;

    /**
     * A non-fatal problem found by updateItem, here the fallback to another unit. execute
     * completes the addition first and only then throws it, so the item stays in place while the
     * caller still gets the message.
     */
    private CommandExecutionException warningException;

    /**
     * Source line passed to every ImportException this command builds, always with column -1; it
     * stays -1 unless setLineNumber is called.
     */
    private int lineNumber = -1;
    /**
     * Copy of the overridden item's values, taken before replacement. Null means the item was
     * added rather than overriding an existing one, which is how undo chooses its path.
     */
    private Item replacedItem;
    private Item overrideItem;

    /**
     * Only the last constructor sets this; while it is null, updateItem takes units from
     * DefaultItemAttributeProvider.
     */
    private ItemAttributeProvider attrProvider;

    /**
     * Uses a fresh ValueImportOption; contextId, unitId and attrProvider stay null.
     */
    public NewValueAndTupleCommand(Object src, Instance instance, Item item,
                                   String tuplePXPath) {
        super(src, item);
        this.instance = instance;
        this.tuplePXPath = tuplePXPath;
        tupleParentMap = new HashMap();
        createdTupleList = new ArrayList(2);
        option = new ValueImportOption();
    }

    public NewValueAndTupleCommand(Object src, Instance instance, Item item,
                                   String tuplePXPath, ValueImportOption option) {
        super(src, item);
        this.instance = instance;
        this.tuplePXPath = tuplePXPath;
        tupleParentMap = new HashMap();
        createdTupleList = new ArrayList(2);
        this.option = option;
    }

    public NewValueAndTupleCommand(Object src, Instance instance, Item item,
                                   String contextId, String tuplePXPath,
                                   ValueImportOption option) {
        super(src, item);
        this.instance = instance;
        this.contextId = contextId;
        this.tuplePXPath = tuplePXPath;
        this.option = option;
        tupleParentMap = new HashMap();
        createdTupleList = new ArrayList(2);
    }

    public NewValueAndTupleCommand(Object src, Instance instance, Item item,
                                   String contextId, String unitId,
                                   String tuplePXPath,
                                   ValueImportOption option,
                                   ItemAttributeProvider attrProvider) {
        super(src, item);
        this.instance = instance;
        this.contextId = contextId;
        this.unitId = unitId;
        this.tuplePXPath = tuplePXPath;
        this.option = option;
        if (attrProvider == null) {
            this.attrProvider = DefaultItemAttributeProvider.INSTANCE;
        } else {
            this.attrProvider = attrProvider;
        }
        tupleParentMap = new HashMap();
        createdTupleList = new ArrayList(2);
    }

    public void execute() throws CommandExecutionException {
        // Cleared on each run so that a warning from an earlier execute is not thrown again.
        warningException = null;
        try {
            //Contextと単位を設定(実行時までに実体が作成される場合もあり)
            if (item.getContext() == null) {
                // Context and unit are filled in only when the item has no context yet, so an item
                // that already carries a context keeps whatever unit it has.
                updateItem();
            }
            //Tupleを作成し、そこへ追加する
            if (tuplePXPath == null || tuplePXPath.length() == 0) {
                //tuplePXPathが指定されていない場合は、Instanceを親とする
                parent = instance;
                //値を更新する場合は、該当Itemの置換処理へ回す
                overrideItem = getOverrideItem(parent);
                if (overrideItem == null) {
                    parent.addChild(item);
                } else {
                    //undo時に復元するために、コピーをとっておく
                    backupItem(overrideItem);
                    replaceItem(item, overrideItem);
                }
            } else {
                // Tuples are resolved only on the first run or after undo has cleared parent; a
                // redo after an override reuses the tuple found before.
                if (parent == null) {
                    parent = createTuples();
                }
                //値を更新する場合は、該当Itemの置換処理へ回す
                overrideItem = getOverrideItem(parent);
                if (overrideItem == null) {
                    // Insertion fails when the tuple's content leaves no valid place for the item;
                    // the message names both elements by prefixed QName.
                    if (!XWandUtils.addUserElementToCorrectPosition((Tuple)parent, item)) {
                        String prefixQName = XWandUtils.getQName(parent.getOwnerInstance(),
                                                                 item.getElementDecl());
                        String tuplePrefixQName
                                = XWandUtils.getQName(parent.getOwnerInstance(),
                                                      ((Tuple)parent).getElementDecl());
                        String errorMessage
                                = MessageCreator.createMessage("inscrt.errAddItem",
                                                               new String[] {prefixQName,
                                                                             tuplePrefixQName});
                        throw new CommandExecutionException(this, 
                                                            new ImportException(errorMessage,
                                                                                lineNumber, -1));
                    }
                } else {
                    //undo時に復元するために、コピーをとっておく
                    backupItem(overrideItem);
                    replaceItem(item, overrideItem);
                }
            }
            if (warningException != null) {
                throw warningException;
            }
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, new ImportException(e, lineNumber, -1));
        } catch (CommandExecutionException e) {
            throw e;
        } catch (Exception e) {
            // Any other exception is wrapped the same way, so callers only ever see
            // CommandExecutionException.
            throw new CommandExecutionException(this, new ImportException(e, lineNumber, -1));
        }
    }

    /**
     * The existing element object stays in the tree and only receives the new item's values; the
     * new item object itself is not attached anywhere.
     */
    private void replaceItem(Item item_, Item override) {
        XWandUtils.copyItem(item_, override);
    }

    /**
     * Creates an item of the same kind, numeric or non-numeric, to hold the old values, because
     * undo has to copy them back onto the object that stays in the tree.
     */
    private void backupItem(Item override) {
        if (override.getElementDecl().isNumericItemDecl()) {
            replacedItem = override.getOwnerInstance().createNumericItem(override.getElementDecl());
        } else {
            replacedItem=override.getOwnerInstance().createNonNumericItem(override.getElementDecl());
        }
        XWandUtils.copyItem(override, replacedItem);
    }

    //上書き対象のItemが存在しなければnullを返す
    private Item getOverrideItem(InstanceElement parent) {
        if (!option.isOverrideValues()) {
            return null;
        }
        // Only direct children of parent are scanned, and the first item with the same element
        // declaration that passes every requested check wins. Flag 2 requires equal context ids.
        // For non-numeric items, flag 16 requires the same language. For numeric items, flag 4
        // requires equal unit ids, and flag 8 requires equal precision, or equal decimals when the
        // existing item has no precision; an existing item with neither attribute matches. A
        // failing check moves on to the next child.
        ElementDecl decl = item.getElementDecl();
        InstanceElementList list = parent.getChildren();
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            InstanceElement ele = list.get(i);
            if (ele instanceof Item) {
                Item existItem = (Item)ele;
                if ((existItem).getElementDecl().equals(decl)) {
                    if (!option.isOverrideFlagSpecified(2)
                        || existItem.getContext().getId().equals(item.getContext().getId())) {
                        if (!decl.isNumericItemDecl()) {
                            NonNumericItem existNonNumericItem = (NonNumericItem)existItem;
                            NonNumericItem nonNumericItem = (NonNumericItem)item;
                            if (!option.isOverrideFlagSpecified(16)) {
                                return existItem;
                            }
                            String exLang = existNonNumericItem.getLanguage();
                            // Two null languages count as equal. Example: existing language en and
                            // new language null fails, so the search continues with the next
                            // child.
                            if (exLang == null && nonNumericItem.getLanguage() != null
                                || exLang != null && !exLang.equals(nonNumericItem.getLanguage())) {
                                continue;
                            }
                            return existItem;
                        } else {
                            NumericItem existNumericItem = (NumericItem)existItem;
                            NumericItem numericItem = (NumericItem)item;
                            // With flag 4 set, a new item without a unit never matches. Existing
                            // unit JPY and new unit USD also fail, so that child is skipped.
                            if (!option.isOverrideFlagSpecified(4)
                              || numericItem.getUnit() != null
                              && existNumericItem.getUnit().getId().equals(numericItem.getUnit().getId())) {
                                if (!option.isOverrideFlagSpecified(8)) {
                                    return existItem;
                                }
                                String exPrecision = existNumericItem.getPrecision();
                                String exDecimals = existNumericItem.getDecimals();
                                if (exPrecision != null) {
                                    if (exPrecision.equals(numericItem.getPrecision())) {
                                        return existItem;
                                    }
                                } else if (exDecimals != null) {
                                    if (exDecimals.equals(numericItem.getDecimals())) {
                                        return existItem;
                                    }
                                } else {
                                    return existItem;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private InstanceElement createTuples() throws CommandExecutionException {
        LocationPath path;
        try {
            path = PseudoXPathUtils.process(tuplePXPath);
        } catch (PseudoXPathException e) {
            // A path that does not parse is reported as an import error at lineNumber.
            throw new CommandExecutionException(this, new ImportException(e, lineNumber, -1));
        }
        // Each location step descends one level starting from the instance, so the returned
        // element is the tuple named by the last step.
        InstanceElement parent = instance;
        int pathLength = path.getLength();
        for (int i = 0; i < pathLength; i++) {
            LocationStep step = path.item(i);
            parent = createTuplesSub(parent, step);
        }
        return parent;
    }

    private InstanceElement createTuplesSub(InstanceElement ele, LocationStep step)
        throws CommandExecutionException {
        // Positions are 1-based and count only sibling tuples whose declaration's including-schema
        // target namespace and name equal the step's namespace and local name.
        int index = 1;
        InstanceElementList list = ele.getChildren();
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            InstanceElement subEle = list.get(i);
            if (subEle instanceof Tuple) {
                Tuple tuple = (Tuple)subEle;
                ElementDecl tupleDecl = tuple.getElementDecl();
                if (step.getNamespaceURI().equals(tupleDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())
                    && step.getLocalName().equals(tupleDecl.getName())) {
                    if (index == step.getPosition()) {
                        return tuple;
                    }
                    index++;
                }
            }
        }
        //該当するTupleが存在しないので新しく作成する
        ElementDecl decl = ImportUtils.getElementDecl(instance.getTaxonomySet(),
                                                      step.getNamespaceURI(),
                                                      step.getLocalName());
        Tuple tuple = null;
        // Creates just enough tuples to reach the requested position. With position 3 and two
        // matching tuples present, index ends at 3 and one tuple is created. With none present,
        // index stays 1 and three are created, the last one returned. A position below 1 creates
        // nothing and returns null.
        int count = step.getPosition() - index + 1;
        for (int i = 0; i < count; i++) {
            tuple = instance.createTuple(decl);
            // Each created tuple and its parent are recorded for undo before the tuple is
            // inserted.
            createdTupleList.add(tuple);
            tupleParentMap.put(tuple, ele);
            // When the parent's element type is 1, the tuple is added directly to the instance.
            // Any other parent is cast to Tuple, and the new tuple goes where that tuple's content
            // allows.
            if (ele.getElementType() == 1) {
                instance.addChild(tuple);
            } else if (!XWandUtils.addUserElementToCorrectPosition((Tuple)ele, tuple)) {
                String prefixQName = XWandUtils.getQName(ele.getOwnerInstance(),
                                                         tuple.getElementDecl());
                String tuplePrefixQName = XWandUtils.getQName(ele.getOwnerInstance(),
                                                              ((Tuple)ele).getElementDecl());
                String errorMessage = MessageCreator.createMessage("inscrt.errAddTuple",
                                                                   new String[] {prefixQName,
                                                                                 tuplePrefixQName});
                throw new CommandExecutionException(this, 
                                                    new ImportException(errorMessage,
                                                                        lineNumber, -1));
            }
        }
        return tuple;
    }

    public void undo() throws CommandExecutionException {
        try {
            // A null backup means execute added the item, so the item and every tuple created for
            // it are removed. Otherwise the backed-up values are copied back onto the item that
            // was overridden.
            if (replacedItem == null) {
                parent.removeChild(item);
                int size = createdTupleList.size();
                for (int i = 0; i < size; i++) {
                    // Reverse order removes the innermost tuple first. For example, if A was
                    // created and then B inside A, B is removed from A before A is removed from
                    // its parent.
                    Tuple deleteTuple = (Tuple)createdTupleList.get(size  - i - 1);
                    InstanceElement parentEle = (InstanceElement)tupleParentMap
                                              .get(deleteTuple);
                    parentEle.removeChild(deleteTuple);
                }
                // Clearing parent and the records makes a later execute resolve the path and
                // create the tuples afresh.
                parent = null;
                createdTupleList.clear();
                tupleParentMap.clear();
            } else {
                XWandUtils.copyItem(replacedItem, overrideItem);
            }
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comNewValue");
    }

    /**
     * These events are reported even when execute only overrode an existing item.
     */
    public ModelEventType getExecuteEventType() {
        return UserElementModel.ITEM_ADDED;
    }

    public ModelEventType getUndoEventType() {
        return UserElementModel.ITEM_REMOVED;
    }

    /**
     * The context is set only when it is missing, and its period type must suit the element. If
     * unitId is given, the item is cast to NumericItem. If it is absent, numeric items without a
     * unit take the unit from attrProvider, or from DefaultItemAttributeProvider when it is null.
     */
    public void updateItem() throws CommandExecutionException {
        if (item.getContext() == null) {
            // Looks the context up by contextId in this instance; an unknown id is an error naming
            // the id.
            Context context = XWandUtils.getContextById(instance, contextId);
            if (context == null) {
                throw new CommandExecutionException
                        (this,
                         new ImportException(MessageCreator.createMessage
                                             ("inscrt.errContextNotFound",
                                              new String[]{contextId}),
                                             lineNumber, -1));
            }
            // The context is rejected when its period does not suit the element's period type, and
            // the item is then left without a context.
            if (!XWandUtils.isPeriodTypeMatched(item.getElementDecl(), context)) {
                throw new CommandExecutionException
                        (this,
                         new ImportException
                            (MessageCreator.createMessage("inscrt.errPeriodTypeUnmatched"),
                             lineNumber, -1));
            }
            item.setContext(context);
        }
        if (unitId != null) {
            NumericItem numericItem = (NumericItem)item;
            // An item that already has a unit keeps it, and unitId is ignored.
            if (numericItem.getUnit() == null) {
                Unit unit = XWandUtils.getUnitById(instance, unitId);
                if (unit == null) {
                    throw new CommandExecutionException
                            (this,
                             new ImportException
                                (MessageCreator.createMessage("inscrt.errUnitNotFound",
                                                              new String[] {unitId}),
                                 lineNumber, -1));
                }
                try {
                    // If the named unit is not allowed for the element, the unit from
                    // XWandUtils.getUnit is used instead and only a warning is recorded. If that
                    // lookup also finds nothing, the original check failure becomes the error.
                    XWandUtils.checkAvailableUnit(item.getElementDecl(), unit);
                } catch (XBRLProcessorException e) {
                    unit = XWandUtils.getUnit(instance, item.getElementDecl());
                    if (unit == null) {
                        throw new CommandExecutionException
                                (this, new ImportException(e, lineNumber, -1));
                    } else {
                        // The warning names the requested unit, the element and the substituted
                        // unit; execute throws it only after the item is placed.
                        warningException= new CommandExecutionException
                            (this,
                             new ImportException
                                (MessageCreator.createMessage("inscrt.errUnitNotSpecified",
                                                              new String[] {unitId,
                                                                            item.getElementDecl().getName(),
                                                                            unit.getId()}),
                                 lineNumber, -1), 2);
                    }
                }
                numericItem.setUnit(unit);
            }
        } else {
            if (item.getElementDecl().isNumericItemDecl()) {
                NumericItem numericItem = (NumericItem)item;
                if (numericItem.getUnit() == null) {
                    Unit unit = (attrProvider != null ? attrProvider
                                 : DefaultItemAttributeProvider.INSTANCE)
                            .getUnit(instance, item.getElementDecl());
                    if (unit == null) {
                        // Builds the element name for the error message. It uses prefix:name, or
                        // the bare name when the namespace maps to the empty prefix, or
                        // {namespace}name when the instance has no prefix for it.
                        String name;
                        ElementDecl decl = numericItem.getElementDecl();
                        String prefix = instance.getNamespacePrefix(decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema());
                        if (prefix != null) {
                            if (prefix.length() == 0) {
                                name = decl.getName();
                            } else {
                                name = prefix + ":" + decl.getName();
                            }
                        } else {
                            name = "{" + decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema() + "}" + decl.getName();
                        }
                        String[] messageArg = new String[] {name};
                        throw new CommandExecutionException
                            (this,
                             new ImportException(MessageCreator.createMessage("inscrt.errUnitForElementNotDefined",
                                                                              messageArg),
                                                 lineNumber, -1));
                    }
                    numericItem.setUnit(unit);
                }
            }
        }
    }

    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * Set by the caller before execute so that errors point at the source line.
     */
    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }
}
