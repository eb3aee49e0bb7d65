package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * ロケータの編集を受け取ります。
 */
public interface LocatorListener extends EventListener {

	/**
	 * ロケータが変更されたときに呼び出されます。
	 */
	void changed(LocatorEvent e);
}
