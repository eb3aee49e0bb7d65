package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * 要素宣言の編集を受け取ります。
 */
public interface ElementDeclListener extends EventListener {

	/**
	 * 要素宣言が変更されたときに呼び出されます。
	 */
	void changed(ElementDeclEvent e);
}
