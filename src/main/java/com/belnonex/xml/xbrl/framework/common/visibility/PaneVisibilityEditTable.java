/*
 * Lists every ID of the visibility manager in a table, showing each with a display name taken from
 * the editor's panes. The IDs, names, manager and user type all go to the shared
 * VisibilityTableModel, which handles the editing.
 */
package com.belnonex.xml.xbrl.framework.common.visibility;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.res.FrameworkCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.JTable;

/**
 * ペインの表示・非表示を編集する表です。
 */
public class PaneVisibilityEditTable extends JTable {

	static {
		// Registers the bundle once per class load so that createMessage below can resolve
		// framework.labelPane.
		MessageCreator.addResourceBundle(FrameworkCommonResourceKeys.RESOURCE_NAME);
	}

	public PaneVisibilityEditTable() {
	}

	/**
	 * 表を作ります。
	 * @param editor ペインの名前を探すエディタ
	 * @param visibilityManager 編集する表示管理
	 * @param user 利用者の種類
	 */
	public void initialize(Editor editor, VisibilityManager visibilityManager, VisibilityManager.Customizability user) {
		String[] ids = visibilityManager.getIds();
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// The name defaults to the ID when no pane supplies a display name.
			names[i] = ids[i];
			for (int j = 0, n = editor.getPaneCount(); j < n; j++) {
				EditorPane pane = editor.getPane(j);
				// A matching pane with a null display name is passed over, so a later pane with
				// the same ID can still supply the name.
				if (ids[i].equals(pane.getId()) && pane.getDisplayName() != null) {
					names[i] = pane.getDisplayName();
					break;
				}
			}
		}
		setModel(new MenuVisibilityEditTable.VisibilityTableModel(
			MessageCreator.createMessage("framework.labelPane"), ids, names, visibilityManager, user));
	}
}
