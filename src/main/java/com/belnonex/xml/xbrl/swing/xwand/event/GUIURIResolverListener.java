package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * URIリゾルバの設定の編集を受け取ります。
 */
public interface GUIURIResolverListener extends EventListener {

	/**
	 * URIリゾルバの設定が変更されたときに呼び出されます。
	 */
	void changed(GUIURIResolverEvent e);
}
