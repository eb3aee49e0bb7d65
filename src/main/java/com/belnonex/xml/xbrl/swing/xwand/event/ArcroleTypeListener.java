package com.belnonex.xml.xbrl.swing.xwand.event;

import java.util.EventListener;

/**
 * arcroleTypeの一覧の編集を受け取ります。
 */
public interface ArcroleTypeListener extends EventListener {

	/**
	 * arcroleTypeの一覧の一連の変更が始まるときに呼び出されます。
	 */
	void started(ArcroleTypeEvent e);

	/**
	 * arcroleTypeの一覧の一連の変更が終わったときに呼び出されます。
	 */
	void ended(ArcroleTypeEvent e);

	/**
	 * arcroleTypeの一覧の項目が追加されたときに呼び出されます。
	 * @return 追加を受け入れる場合<code>true</code>
	 */
	boolean added(ArcroleTypeEvent e);

	/**
	 * arcroleTypeの一覧の項目が削除されたときに呼び出されます。
	 */
	void removed(ArcroleTypeEvent e);

	/**
	 * arcroleTypeの一覧の項目が変更されたときに呼び出されます。
	 */
	void changed(ArcroleTypeEvent e);
}
