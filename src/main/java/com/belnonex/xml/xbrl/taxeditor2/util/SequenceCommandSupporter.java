/*
 * Counts nested sequence start and end events from a model and calls the executor only when the
 * outermost sequence ends. This lets a whole batch of changes trigger one command.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.SequenceCommandModel;

/**
 * <code> SequenceCommandSupporter </code> はシーケンスコマンド処理サポートクラス。
 * <ul>
 * SequnceCommandModel のイベントを処理し, シーケンス終了の際にコマンドを実行する。
 * </ul>
 */
public class SequenceCommandSupporter
	implements ModelEventListener {

	/** コンストラクタ */
	public SequenceCommandSupporter() {}

	/** 
	 * 実行インタフェース
	 * @param executor 実行インタフェース
	 */
	public void setExecutor(SequenceCommandExecutor executor) {
		// May be null. End events still decrement the counter, but nothing is run.
		m_executor = executor;
	}

	/**
	 * シーケンス終了済かどうか
	 * @return シーケンス終了済ならtrue, そうでなければfalse
	 */
	public boolean isSequenceEnded() {
		return m_seqCount == 0;
	}

	/** {@inheritDoc} */
	public void eventOccurred(Object info, Model model, ModelEventType type) {
		// Nesting example: started, started, ended, ended moves the count 1, 2, 1, 0, and the
		// executor runs once, on the last event.
		if (type.isEventTypeSupported(SequenceCommandModel.SEQUENCE_STARTED)) {
			++m_seqCount;
		} else if (type.isEventTypeSupported(SequenceCommandModel.SEQUENCE_ENDED) &&
					(m_seqCount > 0)) {
			--m_seqCount;
			if (m_seqCount == 0)
				if (m_executor != null)
					m_executor.sequenceEnded();
		}
	}

	/** シーケンスカウンタ */
	private int m_seqCount;
	/** 実行インタフェース */
	private SequenceCommandExecutor m_executor;

}
