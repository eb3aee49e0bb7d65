package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventObject;

/**
 * パートの一覧の編集をPartListenerに通知するイベントです。
 * 変更の場合、対象は変更された項目を表す番号です(追加、削除などでは0)。
 */
public class PartEvent extends EventObject {

	/** 対象を表す番号 */
	private int target;

	/** 対象の行 */
	private int row;

	/**
	 * @param source イベントの発生元
	 * @param target 対象を表す番号
	 * @param row 対象の行
	 */
	public PartEvent(Object source, int target, int row) {
		super(source);
		this.target = target;
		this.row = row;
	}

	/**
	 * 対象を表す番号を返却します。
	 */
	public int getTarget() {
		return target;
	}

	/**
	 * 対象の行を返却します。
	 */
	public int getRow() {
		return row;
	}
}
