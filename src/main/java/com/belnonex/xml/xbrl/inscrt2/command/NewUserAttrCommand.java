/*
 * Sets a user attribute on an element and undoes it by restoring the value it had when the command
 * was constructed, or by removing the attribute when it had none. The original value is read once
 * in the constructor, not in execute, so the command must be built against the element's current
 * state.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * ユーザー属性を新規追加/編集するクラス<p>
 * 実行時、取り消し時ともに ModelEventType [ITEM_EDITED]が通知される。
 */
public class NewUserAttrCommand extends UserAttrCommandBase {

    private String namespace;
    private String name;
    private String value;
    private String originalValue;

    public NewUserAttrCommand(
        Object source, UserElement userElement,
        String   namespace, String   name, String value) {
        super(source, userElement);

        this.namespace = namespace;
        this.name      = name;
        this.value     = value;

        // An attribute named id with no namespace is read from the element's id rather than from
        // its user attribute list.
        if (this.namespace == null && "id".equals(name)) {
            originalValue = this.userElement.getId();
        } else {
            originalValue = XWandUtils.getUserAttrValue(
                this.userElement.getUserAttrs(), this.namespace, name);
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
        userAttrs.setAttribute(namespace, name, value);
    }

    public void undo() throws CommandExecutionException {
        UserAttrList userAttrs = userElement.getUserAttrs();
        // A null original means the attribute was absent, so undo removes it by index instead of
        // setting a value.
        if (originalValue != null) {
            userAttrs.setAttribute(namespace, name, originalValue);
        } else {
            userAttrs.removeAttribute(
                XWandUtils.getIndexOfUserAttr(userAttrs, namespace, name)
            );
        }
    }

    public String getDescription() {
        // The same null test picks the message: a previously absent attribute is described as an
        // addition, an existing one as an edit.
        if (originalValue == null) {
            return MessageCreator.createMessage("inscrt.comAddUserAttr");
        } else {
            return MessageCreator.createMessage("inscrt.comEditUserAttr");
        }
    }
}
