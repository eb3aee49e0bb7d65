/*
 * Default paste listener, which LinkTreeTableModel installs in its constructor. It throws when a
 * row's editable target columns include a LinkSystemIdColumn together with any other column. The
 * throw stops the paste before that row's values are set.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.model;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkSystemIdColumn;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ツリーテーブルのペースト時に利用される<br>
 * ペーストリスナのデフォルト実装。<br/>
 */
public class LinkTreeTablePasteListenerImpl
	implements LinkTreeTablePasteListener {
	static {
		// リソースバンドルの登録
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public void pasteRow(
		Object[] data,
		TreeTableColumn[] columns,
		Object node) {
		// 他のカラムと同時にSystemIdカラムをペーストすることは認めない
		if (columns.length >= 2) {
			// A paste into the system id column alone has length 1, so it passes this check.
			for (int i = 0; i < columns.length; ++i) {
				if (columns[i] instanceof LinkSystemIdColumn) {
					throw new TERuntimeException(
						MessageCreator.createMessage(
							"taxeditor.msg.canNotChangeLinkbaseSystemIdWithOtherColumns"));
				}
			}
		}
	}
}
