/*
 * Shared base for commands that edit a single arc. It keeps the command's source and an ArcModel
 * of its own, built from the caller's link model, link information and arc. It also supplies a
 * generic arc-changed event for execute and undo, which each concrete arc command in this package
 * replaces with a more specific one.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;

/**
 * アークを編集するコマンドの基底クラス
 */
public abstract class ArcEditCommandBase implements Command {
	protected Object source;
	protected ArcModel model;

	public ArcEditCommandBase(Object source, ArcModel model) {
        this.source = source;
        // A new ArcModel is built from the caller's three parts rather than keeping the caller's
        // object. A null model stays null, and subclasses call model.getArc() in execute, so they
        // need a non-null model.
        this.model = (model != null) ? new ArcModel(model.getLinkModel(), model.getLinkInformation(), model.getArc()) : null;
	}

	/**
	 * 変更対象のArcモデルを取得する
	 *
	 * @return Arcモデル
	 */
	public Model getModel() {
		return model;
	}

	/**
	 * コマンドの発生元
	 *
	 * @return コマンドの発生元
	 */
	public Object getSource() {
		return source;
	}

    /* (不明なタグ)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        // Generic event type; subclasses override it with the type for the attribute they change.
        return ArcModel.ARC_CHANGED;
    }

    /* (不明なタグ)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcModel.ARC_CHANGED;
    }
}
