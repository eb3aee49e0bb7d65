package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * アークの編集を受け取ります。
 */
public interface ArcListener extends EventListener {

	/**
	 * アークが変更されたときに呼び出されます。
	 */
	void changed(ArcEvent e);
}
