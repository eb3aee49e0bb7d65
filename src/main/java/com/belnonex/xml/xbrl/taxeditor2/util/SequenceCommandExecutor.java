package com.belnonex.xml.xbrl.taxeditor2.util;

/**
 * <code> SequenceCommandExecutor </code> はシーケンスコマンド実行インタフェース。
 */
public interface SequenceCommandExecutor {

	/**
	 * シーケンスコマンド実行
	 */
	void sequenceEnded();

}
