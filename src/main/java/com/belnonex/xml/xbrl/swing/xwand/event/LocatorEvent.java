package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventObject;

/**
 * ロケータの編集をLocatorListenerに通知するイベントです。
 * 変更の場合、対象は変更された項目を表す番号です(追加、削除などでは0)。
 */
public class LocatorEvent extends EventObject {

	/** 対象を表す番号 */
	private int target;

	/**
	 * @param source イベントの発生元
	 * @param target 対象を表す番号
	 */
	public LocatorEvent(Object source, int target) {
		super(source);
		this.target = target;
	}

	/**
	 * 対象を表す番号を返却します。
	 */
	public int getTarget() {
		return target;
	}
}
