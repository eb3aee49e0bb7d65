/*
 * Base class for commands that edit a derived type definition. It keeps the event source and the
 * result of cloneModel on the passed model (null stays null), and exposes both through the Command
 * getters. It reports DERIVED_TYPE_CHANGED for both execute and undo unless a subclass overrides
 * these methods.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;

/**
 * 派生型定義編集式のコマンドの基底クラスです
 * 
 */
public abstract class DerivedTypeEditCommandBase implements Command {

	protected Object m_source;

	protected DerivedTypeModel m_model;

	/**
	 * DerivedTypeEditCommandBase コンストラクタです。
	 * 
	 * @param source
	 * @param orgModel
	 */
	public DerivedTypeEditCommandBase(Object source, DerivedTypeModel orgModel) {
		m_source = source;
		// 編集前のモデルの複製を保持しておく
		m_model = orgModel != null ? (DerivedTypeModel) orgModel.cloneModel()
				: null;
	}

	public ModelEventType getExecuteEventType() {
		return DerivedTypeModel.DERIVED_TYPE_CHANGED;
	}

	public Model getModel() {
		return m_model;
	}
	
	public Object getSource() {
		return m_source;
	}

	public ModelEventType getUndoEventType() {
		return DerivedTypeModel.DERIVED_TYPE_CHANGED;
	}

}
