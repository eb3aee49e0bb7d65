/*
 * Base for item commands: keeps the issuing source and the target item, and builds a
 * UserElementModel bound to that item. Besides the Command getters, it exposes the item itself to
 * callers.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * Itemを操作するコマンドの基底クラスです。
 */
public abstract class ValueCommandBase implements Command {

    /** コマンドの発行元です。 */
    protected Object source;

    /** 操作対象です。 */
    protected Item item;

    /** 変更を通知するモデルです。 */
    protected UserElementModel model;

    public ValueCommandBase(Object source, Item item) {
        this.source = source;
        this.item = item;
        this.model = new UserElementModel();
        // Items are passed to the same user-element model type, so item commands share their model
        // with other user-element commands.
        this.model.setUserElement(item);
    }

    public Object getSource() {
        return source;
    }

    public Model getModel() {
        return model;
    }

    /**
     * Lets callers reach the item without going through the model.
     */
    public Item getItem() {
        return item;
    }
}
