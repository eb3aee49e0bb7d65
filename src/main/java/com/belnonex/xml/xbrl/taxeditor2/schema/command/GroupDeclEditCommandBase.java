/*
 * Base class for commands that edit a group declaration. It keeps the event source and the result
 * of cloneModel on the passed model (null stays null), and exposes both through the Command
 * getters. It reports GROUP_DECL_CHANGED for both execute and undo unless a subclass overrides
 * these methods.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;

/**
 * グループ宣言編集コマンドの基底クラスです。
 * 
 */
public abstract class GroupDeclEditCommandBase implements Command {

    /** コマンドの発火元 */
    protected Object m_source;

    /** グループ宣言モデル */
    protected GroupDeclModel m_model;

    /**
     * グループ宣言編集コマンドのコンストラクタです。
     * 
     * @param source
     * @param model
     */
    public GroupDeclEditCommandBase(Object source, GroupDeclModel model) {
        m_source = source;
        // m_model keeps what cloneModel returned, and getModel hands out that object rather than
        // the argument.
        m_model = model != null ? (GroupDeclModel) model.cloneModel() : null;
    }

    public ModelEventType getExecuteEventType() {
        return GroupDeclModel.GROUP_DECL_CHANGED;
    }

    public Model getModel() {
        return m_model;
    }

    public Object getSource() {
        return m_source;
    }

    public ModelEventType getUndoEventType() {
        return GroupDeclModel.GROUP_DECL_CHANGED;
    }
}
