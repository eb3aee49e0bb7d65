package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventObject;

/**
 * URI対応表の編集をURIMapListenerに通知するイベントです。
 * 変更の場合、対象は変更された項目を表す番号です(追加、削除などでは0)。
 */
public class URIMapEvent extends EventObject {

	/** 対象を表す番号 */
	private int target;

	/** 対象の行 */
	private int[] rows;

	/**
	 * @param source イベントの発生元
	 * @param target 対象を表す番号
	 * @param rows 対象の行
	 */
	public URIMapEvent(Object source, int target, int[] rows) {
		super(source);
		this.target = target;
		this.rows = rows;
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
	public int[] getRows() {
		return rows;
	}
}
