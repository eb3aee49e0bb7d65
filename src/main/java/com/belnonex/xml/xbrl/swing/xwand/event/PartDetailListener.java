package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * パートの詳細の編集を受け取ります。
 */
public interface PartDetailListener extends EventListener {

	/**
	 * パートの詳細が変更されたときに呼び出されます。
	 */
	void changed(PartDetailEvent e);
}
