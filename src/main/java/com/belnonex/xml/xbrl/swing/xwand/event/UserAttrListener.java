package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * ユーザ定義属性の一覧の編集を受け取ります。
 */
public interface UserAttrListener extends EventListener {

	/**
	 * ユーザ定義属性の一覧の項目が追加されたときに呼び出されます。
	 */
	void added(UserAttrEvent e);

	/**
	 * ユーザ定義属性の一覧の項目が削除されたときに呼び出されます。
	 */
	void removed(UserAttrEvent e);

	/**
	 * ユーザ定義属性の一覧の項目が変更されたときに呼び出されます。
	 */
	void changed(UserAttrEvent e);
}
