/*
 * Builds an undoable replacement of a locator's user attributes as a sequence of child commands:
 * one removal for each entry of the old list, then one addition for each entry of the new array.
 * Every child gets a LocatorUserAttrModel built from the locator's owner document, the locator
 * model and the same oldAttrs list instance.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/** Replaces all user attributes of one Locator.
 */
public class UserAttrUpdateCommand extends DefaultSequenceCommand {


  /**
   * Immutable holder for one requested attribute (namespace URI, local name and value), read by
   * the constructor below when it queues the additions.
   */
  public static class Attr {
    private String namespaceURI;
    private String localName;
    private String value;

    public Attr(String namespaceURI, String localName, String value) {
      this.namespaceURI = namespaceURI;
      this.localName = localName;
      this.value = value;
    }

    public String getNamespaceURI() {
      return namespaceURI;
    }

    public String getLocalName() {
      return localName;
    }

    public String getValue() {
      return value;
    }
  }

  static {
    // Registers the tax editor resource bundle when the class loads, before any constructor asks
    // MessageCreator for the command's message key.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * oldAttrs and newAttrs must be non-null because their lengths are read directly. Either may be
   * empty: 3 old and 0 new attributes gives 3 removal commands and no additions.
   */
  public UserAttrUpdateCommand(Object source, LocatorModel locModel,
                               UserAttrList oldAttrs, Attr[] newAttrs) {
    super(source, MessageCreator.createMessage("taxeditor.command.editUserAttrs")); //($NON-NLS-1$

    setAbortWhenErrorOccurred(true);
    // first remove existing attributes
    int max = oldAttrs.getLength();
    // The name and value of each old attribute are read here, at construction, so the removals
    // describe the list as it was when the command was built.
    for (int i = 0; i < max; i++) {
      XBRLDocument doc = locModel.getLocator().getOwnerDocument();
      String namespaceURI = oldAttrs.getNamespaceURI(i);
      String localName = oldAttrs.getLocalName(i);
      String stringValue = oldAttrs.getValue(i);
      LocatorUserAttrModel locAttrModel = new LocatorUserAttrModel(doc, locModel, oldAttrs, namespaceURI, localName, stringValue);
      addCommand(new UserAttrRemoveCommand(source, locAttrModel));
    }
    // setup new attributes
    max = newAttrs.length;
    // Additions are queued only after every removal, so when an old and a new entry share a
    // namespace URI and local name, the removal comes first in the sequence.
    for (int i = 0; i < max; i++) {
      XBRLDocument doc = locModel.getLocator().getOwnerDocument();
      String namespaceURI = newAttrs[i].getNamespaceURI();
      String localName = newAttrs[i].getLocalName();
      String stringValue = newAttrs[i].getValue();
      // The model for a new attribute is also given oldAttrs, the list being rewritten, rather
      // than a list built from newAttrs.
      LocatorUserAttrModel locAttrModel = new LocatorUserAttrModel(doc, locModel, oldAttrs, namespaceURI, localName, stringValue);
      addCommand(new UserAttrAddCommand(source, locAttrModel, null));
    }

  }

}
