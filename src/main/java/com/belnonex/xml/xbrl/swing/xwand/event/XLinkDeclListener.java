package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * 拡張リンクの宣言の編集を受け取ります。
 */
public interface XLinkDeclListener extends EventListener {

	/**
	 * 拡張リンクの宣言が変更されたときに呼び出されます。
	 */
	void changed(XLinkDeclEvent e);
}
