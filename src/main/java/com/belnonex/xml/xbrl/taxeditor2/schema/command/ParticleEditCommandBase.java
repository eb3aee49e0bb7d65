/*
 * Base for commands that edit a particle of a content model. It keeps the command's source and a
 * copy of the target model, and reports a particle-changed event for both execute and undo. The
 * subclasses shown add execute, undo and getDescription on top of it.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel;

/**
 * コンテントモデルコンポジタに対する編集コマンドの 基底クラス
 * 
 */
public abstract class ParticleEditCommandBase implements Command {
	
	/** コマンドの発生オブジェクト */
	protected Object m_source;

	// モデル
	/** パーティクルモデルオブジェクト */
	protected ParticleModel m_model;

	/**
	 * コンストラクタ
	 * 
	 * @param source
	 *            コマンドの発生オブジェクト
	 * @param model
	 *            パーティクルモデルオブジェクト
	 */
	public ParticleEditCommandBase(Object source, ParticleModel model) {
		m_source = source;
		// Commands work on the object returned by cloneModel rather than the caller's model
		// instance, and getModel returns that copy. A null model stays null.
		m_model = (model != null) ? (ParticleModel) model.cloneModel() : null;
	}

	/**
	 * パラメータとして受け付けるモデルが変更完了したことを表すイベントタイプ。
	 * 
	 * @return モデルが変更完了したことを表すイベントタイプ
	 */
	public ModelEventType getExecuteEventType() {
		return ParticleModel.PARTICLE_CHANGED;
	}

	/**
	 * コマンドの対象モデルを返す。 
	 * 
	 * @return 対象モデル。
	 */
	public Model getModel() {
		return m_model;
	}

	/**
	 * コマンドの発生オブジェクトを返す。
	 * 
	 * @return コマンドの発生オブジェクト。
	 */
	public Object getSource() {
		return m_source;
	}

	/**
	 * execute()による変更を取り消したことを表すイベントタイプ。
	 * 
	 * @return execute()による変更を取り消したことを表すイベントタイプ
	 */
	public ModelEventType getUndoEventType() {
		return ParticleModel.PARTICLE_CHANGED;
	}
}
