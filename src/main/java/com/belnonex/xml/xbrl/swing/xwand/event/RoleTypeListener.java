package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * roleTypeの一覧の編集を受け取ります。
 */
public interface RoleTypeListener extends EventListener {

	/**
	 * roleTypeの一覧の一連の変更が始まるときに呼び出されます。
	 */
	void started(RoleTypeEvent e);

	/**
	 * roleTypeの一覧の一連の変更が終わったときに呼び出されます。
	 */
	void ended(RoleTypeEvent e);

	/**
	 * roleTypeの一覧の項目が追加されたときに呼び出されます。
	 * @return 追加を受け入れる場合<code>true</code>
	 */
	boolean added(RoleTypeEvent e);

	/**
	 * roleTypeの一覧の項目が削除されたときに呼び出されます。
	 */
	void removed(RoleTypeEvent e);

	/**
	 * roleTypeの一覧の項目が変更されたときに呼び出されます。
	 */
	void changed(RoleTypeEvent e);
}
