/*
 * Fills a table with the manager's IDs and the display names of the editor's perspectives, then
 * hands them to the shared VisibilityTableModel. getPerspectiveName is package-visible, so the
 * checkbox panel uses the same name lookup.
 */
package com.belnonex.xml.xbrl.framework.common.visibility;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.res.FrameworkCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.JTable;

/**
 * パースペクティブ(ビュー)の表示・非表示を編集する表です。
 */
public class PerspectiveVisibilityEditTable extends JTable {

	static {
		// Registers the bundle so that createMessage below can resolve framework.labelView.
		MessageCreator.addResourceBundle(FrameworkCommonResourceKeys.RESOURCE_NAME);
	}

	public PerspectiveVisibilityEditTable() {
	}

	/**
	 * 表を作ります。
	 * @param editor パースペクティブの名前を探すエディタ
	 * @param visibilityManager 編集する表示管理
	 * @param user 利用者の種類
	 */
	public void initialize(Editor editor, VisibilityManager visibilityManager, VisibilityManager.Customizability user) {
		String[] ids = visibilityManager.getIds();
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			names[i] = getPerspectiveName(editor, ids[i]);
		setModel(new MenuVisibilityEditTable.VisibilityTableModel(
			MessageCreator.createMessage("framework.labelView"), ids, names, visibilityManager, user));
	}

	/**
	 * ID のパースペクティブの表示名を返します。ない場合は ID です。
	 */
	static String getPerspectiveName(Editor editor, String id) {
		for (int i = 0, n = editor.getPerspectiveCount(); i < n; i++) {
			Perspective perspective = editor.getPerspective(i);
			// The first perspective with a matching ID and a non-null display name wins. id must
			// be non-null, since it is the receiver of equals.
			if (id.equals(perspective.getId()) && perspective.getDisplayName() != null)
				return perspective.getDisplayName();
		}
		// An ID with no named perspective is shown as the ID itself.
		return id;
	}
}
