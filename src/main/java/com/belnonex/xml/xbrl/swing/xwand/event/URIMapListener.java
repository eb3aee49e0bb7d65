package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * URI対応表の編集を受け取ります。
 */
public interface URIMapListener extends EventListener {

	/**
	 * URI対応表の項目が追加されたときに呼び出されます。
	 */
	void added(URIMapEvent e);

	/**
	 * URI対応表の項目が削除されたときに呼び出されます。
	 */
	void removed(URIMapEvent e);

	/**
	 * URI対応表の項目が変更されたときに呼び出されます。
	 */
	void changed(URIMapEvent e);
}
