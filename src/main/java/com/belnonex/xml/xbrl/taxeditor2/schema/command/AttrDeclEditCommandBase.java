/*
 * Base class for commands that edit one attribute declaration. It stores the source and a clone of
 * the model, and it reports ATTR_DECL_CHANGED for both execute and undo. Subclasses such as the
 * add command override these event types.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;

/**
 * 属性宣言の編集コマンドの基底クラスです。
 * 
 */
public abstract class AttrDeclEditCommandBase implements Command {
	protected Object m_source;
	protected AttrDeclModel m_model;

	/**
	 * 属性宣言の編集コマンドを構築します。
	 * @param source			コマンドの実行元オブジェクト
	 * @param model 			属性宣言
	 */
	public AttrDeclEditCommandBase(Object source, AttrDeclModel model) {
		m_source = source;
		// The command works on its own clone of the model, not on the caller's object. A null
		// model stays null, so subclasses that call getAttrDecl need a non-null model.
		m_model = model != null ? (AttrDeclModel)model.cloneModel() : null;
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return AttrDeclModel.ATTR_DECL_CHANGED;
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
	 */
	public Model getModel() {
		return m_model;
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
	 */
	public Object getSource() {
		return m_source;
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return AttrDeclModel.ATTR_DECL_CHANGED;
	}

}
