package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * パートの一覧の編集を受け取ります。
 */
public interface PartListener extends EventListener {

	/**
	 * パートの一覧の項目が追加されたときに呼び出されます。
	 */
	void added(PartEvent e);

	/**
	 * パートの一覧の項目が削除されたときに呼び出されます。
	 */
	void removed(PartEvent e);

	/**
	 * パートの一覧の項目が変更されたときに呼び出されます。
	 */
	void changed(PartEvent e);
}
