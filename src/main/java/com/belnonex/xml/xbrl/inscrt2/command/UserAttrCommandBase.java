/*
 * Base for commands on a user element: keeps the issuing source and the target element, and builds
 * a UserElementModel bound to it, exposing both through the Command getters. Subclasses supply the
 * execute, undo, description and event types.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * UserElementを操作するコマンドの基底クラスです。
 */
public abstract class UserAttrCommandBase implements Command {

    /** コマンドの発行元です。 */
    protected Object source;

    /** 操作対象です。 */
    protected UserElement userElement;

    /** 変更を通知するモデルです。 */
    protected UserElementModel model;

    public UserAttrCommandBase(Object source, UserElement userElement) {
        this.source = source;
        this.userElement = userElement;
        this.model = new UserElementModel();
        // The model is bound once, here, so every event from a subclass refers to this element.
        this.model.setUserElement(userElement);
    }

    public Object getSource() {
        return source;
    }

    public Model getModel() {
        return model;
    }
}
