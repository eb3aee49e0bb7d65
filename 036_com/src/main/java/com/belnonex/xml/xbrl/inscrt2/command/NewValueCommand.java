/*
 * Adds an already built item under a given parent, either the instance or a tuple, after checking
 * that a numeric item's unit is allowed for its element. When the instance has no namespace prefix
 * for the item's target namespace, the first prefix found among the taxonomy set's schemas is
 * copied into the instance. undo removes the item and that prefix registration again.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public class NewValueCommand extends ValueCommandBase {
    private InstanceElement parent;

    /**
     * True when execute found no prefix in the instance for the item's namespace. undo then
     * removes the prefix for that namespace, which it also does when no schema offered one.
     */
    private boolean prefixRegistered = false;

    public NewValueCommand(Object src, Item item, InstanceElement parent) {
        super(src, item);
        this.parent = parent;
    }

    public void execute() throws CommandExecutionException {
        try {
            ElementDecl decl = item.getElementDecl();
            if (decl.isNumericItemDecl()) {
                NumericItem numericItem = (NumericItem)item;
                Unit unit = numericItem.getUnit();
                // Runs before anything changes, so a rejected unit leaves the tree untouched; its
                // XBRLProcessorException is rethrown wrapped.
                XWandUtils.checkAvailableUnit(decl, unit);
            }
            // When the parent's element type is 1, it takes the item directly. Any other parent is
            // cast to Tuple, and the item goes where that tuple's content allows, failing when
            // there is no such place.
            if (parent.getElementType() == 1) {
                parent.addChild(item);
            } else if (!XWandUtils.addUserElementToCorrectPosition((Tuple)parent, item)) {
                String prefixQName = XWandUtils.getQName(parent.getOwnerInstance(),
                                                         item.getElementDecl());
                String tuplePrefixQName = XWandUtils.getQName(parent.getOwnerInstance(),
                                                              ((Tuple)parent).getElementDecl());
                String errorMessage = MessageCreator.createMessage("inscrt.errAddItem",
                                                                   new String[] {prefixQName,
                                                                                 tuplePrefixQName});
                // Thrown with a message only; it passes outside the catch blocks, and no prefix
                // has been touched yet.
                throw new CommandExecutionException(this, errorMessage);
            }
            //メンバ要素のprefixが無いものであれば、適当なprefixを割り当てる
            ElementDecl elementDecl = item.getElementDecl();
            String targetNamespace = elementDecl.getOwnerXMLSchema()
                                     .getTargetNamespaceOfIncludingSchema();
            Instance instance = parent.getOwnerInstance();
            String prefix = instance.getNamespacePrefix(targetNamespace);
            // Schemas are searched in list order, and the first one that declares a prefix for the
            // namespace decides.
            if (prefix == null) {
                //一応DTSを探す
                XBRLDocumentList list = XWandUtils.getAllSchemas(instance.getTaxonomySet());
                int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    XMLSchema schema = (XMLSchema)list.get(i);
                    prefix = schema.getNamespacePrefix(targetNamespace);
                    if (prefix != null) {
                        break;
                    }
                }
                if (prefix != null) {
                    instance.putNamespacePrefix(targetNamespace, prefix);
                }
                prefixRegistered = true;
            } else {
                prefixRegistered = false;
            }
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
        } catch (XBRLProcessorException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            parent.removeChild(item);
            // The prefix is removed only when this command's execute found none registered, so a
            // prefix present beforehand survives undo.
            if (prefixRegistered) {
                parent.getOwnerInstance().removeNamespacePrefix(item.getElementDecl().getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema());
            }
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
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
}
