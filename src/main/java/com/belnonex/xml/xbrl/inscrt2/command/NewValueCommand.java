/*
 * Inserts a prepared item under a given parent: under the instance root it is appended, and under
 * a tuple the tuple chooses the position. Numeric items first have their unit checked against the
 * element declaration. If the instance has no prefix for the item's namespace, one is taken from
 * the first taxonomy schema that declares it. namespacePrefixAdded records that case, so undo
 * removes the prefix along with the item.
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
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * Command to set new value for an Item.
 */

public class NewValueCommand extends ValueCommandBase {

  private InstanceElement parent;

  /**
   * True only when execute found no prefix in the instance; undo reads it to decide whether to
   * remove the namespace prefix.
   */
  private boolean namespacePrefixAdded;


  /**
   * Constructor
   * @param owner Model that runs this Command
   * @param item Item
   * @param parent Parent Elements
   */
  public NewValueCommand(Object owner, Item item,
                         InstanceElement parent) {
    super(owner, item);
    namespacePrefixAdded = false;
    this.parent = parent;
  }

  /**
   * Sets new value for Item
   * @throws CommandExecutionException When fails in setting value
   */
  public void execute() throws CommandExecutionException {
    try {
      // An unsuitable unit throws XBRLProcessorException before anything is added, so a failed
      // check leaves the instance unchanged.
      if (item.getElementDecl().isNumericItemDecl()) {
        XWandUtils.checkAvailableUnit(item.getElementDecl(),
                                      ((NumericItem) item).getUnit());
      }

      if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
        parent.addChild(item);
      } else {
        // A false result means the tuple would not accept the item there, and the error names both
        // elements by their qualified names.
        if (!XWandUtils.addUserElementToCorrectPosition((Tuple) parent,
                                                        item)) {
          String itemName =
            XWandUtils.getQName(parent.getOwnerInstance(), item.getElementDecl());
          String tupleName =
            XWandUtils.getQName(parent.getOwnerInstance(),
                                ((Tuple) parent).getElementDecl());
          String msg = MessageCreator.createMessage("inscrt.errAddItem",
                                                    new String[] {itemName, tupleName});
          throw new CommandExecutionException(this, msg);
        }
      }

      String namespace = item.getElementDecl().getOwnerXMLSchema().
                  getTargetNamespaceOfIncludingSchema();
      String prefix = parent.getOwnerInstance().getNamespacePrefix(namespace);
      // The flag is set whenever the instance lacked a prefix, even if no schema supplies one.
      if (prefix == null) {
        String schemaPrefix = getPrefix(parent.getOwnerInstance(), namespace);
        if (schemaPrefix != null) {
          parent.getOwnerInstance().putNamespacePrefix(namespace, schemaPrefix);
        }
        namespacePrefixAdded = true;
      } else {
        namespacePrefixAdded = false;
      }

    } catch (XBRLDataException ex) {
      throw new CommandExecutionException(this, ex);
    } catch (XBRLProcessorException ex) {
      throw new CommandExecutionException(this, ex);
    }
  }


  /**
   * Scans every schema in the taxonomy set in list order and returns the first prefix declared for
   * the namespace, or null when no schema declares one.
   */
  private static String getPrefix(Instance instance, String namespace) {
    String prefix = null;

    XBRLDocumentList schemas =
      XWandUtils.getAllSchemas(instance.getTaxonomySet());
    for (int i = 0, n = schemas.size(); i < n; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      prefix = schema.getNamespacePrefix(namespace);
      if (prefix != null) {
        break;
      }
    }

    return prefix;
  }


  /**
   * Removes the item and, if execute registered a prefix, removes that prefix again from the
   * owning instance.
   */
  public void undo() throws CommandExecutionException {
    try {
      parent.removeChild(item);

      if (namespacePrefixAdded) {
        parent.getOwnerInstance().removeNamespacePrefix(
                    item.getElementDecl().getOwnerXMLSchema().
                    getTargetNamespaceOfIncludingSchema());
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


}
