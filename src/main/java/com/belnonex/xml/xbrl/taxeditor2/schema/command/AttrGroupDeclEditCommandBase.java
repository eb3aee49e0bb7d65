/*
 * Holds the event source and a cloned copy of the edited attribute group model for the attribute
 * group commands. It supplies changed as the default event for both execute and undo, which the
 * add, move and remove commands override.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;

/**
 * 属性グループ宣言編集コマンド基底クラス。
 */
public abstract class AttrGroupDeclEditCommandBase implements Command {

    /** イベントソース Object */
    protected Object m_source;

    /** 編集対象の属性グループ宣言Model */
    protected AttrGroupDeclModel m_model;

    /**
     * 指定されたオブジェクトをイベントソースとし、属性グループ宣言Modelに対し属性グループ宣言編集コマンドを生成する。
     *
     * @param source    イベントソース。
     * @param model  この編集コマンドの編集対象Model。
     */
    public AttrGroupDeclEditCommandBase(Object source, AttrGroupDeclModel model) {
        super();
        m_source = source;
        // getModel returns this clone, not the caller's instance; a null model stays null.
        m_model = (model != null)? (AttrGroupDeclModel)model.cloneModel() : null;
    }

    public ModelEventType getExecuteEventType() {
        return AttrGroupDeclModel.ATTR_GROUP_DECL_CHANGED;
    }

    public Model getModel() {
        return m_model;
    }

    public Object getSource() {
        return m_source;
    }

    public ModelEventType getUndoEventType() {
        return AttrGroupDeclModel.ATTR_GROUP_DECL_CHANGED;
    }
}
