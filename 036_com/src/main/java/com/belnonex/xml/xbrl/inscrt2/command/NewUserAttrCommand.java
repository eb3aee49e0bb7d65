/*
 * Records a change to one attribute of a user element so that it can be undone. The constructor
 * captures the attribute's current value before anything changes. execute writes the new value,
 * and undo either writes the captured value back or removes the attribute. Both directions report
 * an item-edited event.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class NewUserAttrCommand extends UserAttrCommandBase {
    private String namespaceURI;
    private String localName;
    private String value;
    /**
     * Value the attribute had when the command was built, or null if it had none. Null makes undo
     * remove the attribute, and makes the description read as an addition rather than an edit.
     */
    private String orgValue;

    public NewUserAttrCommand(Object src, UserElement elem,
                              String namespaceURI, String localName, String value) {
        super(src, elem);
        this.namespaceURI = namespaceURI;
        this.localName = localName;
        this.value = value;
        // An unqualified attribute named id is read from the element's own id rather than from its
        // user attribute list.
        if (this.namespaceURI == null && "id".equals(localName)) {
            orgValue = userElement.getId();
        } else {
            UserAttrList userAttrs = userElement.getUserAttrs();
            orgValue = XWandUtils.getUserAttrValue(userAttrs, this.namespaceURI, localName);
        }
    }

    public ModelEventType getExecuteEventType() {
        return UserElementModel.ITEM_EDITED;
    }

    public ModelEventType getUndoEventType() {
        return UserElementModel.ITEM_EDITED;
    }

    public void execute() throws CommandExecutionException {
        UserAttrList userAttrs = userElement.getUserAttrs();
        userAttrs.setAttribute(namespaceURI, localName, value);
    }

    public void undo() throws CommandExecutionException {
        UserAttrList userAttrs = userElement.getUserAttrs();
        if (orgValue != null) {
            userAttrs.setAttribute(namespaceURI, localName, orgValue);
        } else {
            userAttrs.removeAttribute(XWandUtils.getIndexOfUserAttr(userAttrs, namespaceURI, localName));
        }
    }

    public String getDescription() {
        if (orgValue == null) {
            return MessageCreator.createMessage("inscrt.comAddUserAttr");
        }
        return MessageCreator.createMessage("inscrt.comEditUserAttr");
    }
}
