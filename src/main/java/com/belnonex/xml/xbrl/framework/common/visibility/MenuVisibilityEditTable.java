/*
 * initialize builds a VisibilityTableModel over a VisibilityManager's IDs, naming each row by its
 * menu string when the MenuManager finds one and by the ID otherwise. The model keeps only the
 * rows the given user may change and shows a visibility column and a name column, plus, for a
 * super user, a third column for whether general users may change the row. Edits go straight to
 * the VisibilityManager, and the edited row is repainted.
 */
package com.belnonex.xml.xbrl.framework.common.visibility;

import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.res.FrameworkCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * メニュの表示・非表示を編集する表です。
 * 利用者が変えられる ID だけを表示し、スーパーユーザには一般ユーザが変えられるかどうかの列も表示します。
 * 編集は指定の表示管理に直接反映します。
 */
public class MenuVisibilityEditTable extends JTable {

	static {
		MessageCreator.addResourceBundle(FrameworkCommonResourceKeys.RESOURCE_NAME);
	}

	public MenuVisibilityEditTable() {
	}

	/**
	 * 表を作ります。
	 * @param menuManager メニュ名を探すメニュマネージャ
	 * @param visibilityManager 編集する表示管理
	 * @param user 利用者の種類
	 */
	public void initialize(MenuManager menuManager, VisibilityManager visibilityManager, VisibilityManager.Customizability user) {
		String[] ids = visibilityManager.getIds();
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// A null menu manager, an unknown ID or a null menu string all fall back to showing
			// the ID.
			MenuItemInfo item = menuManager != null ? menuManager.getMenuItemInfoById(ids[i]) : null;
			names[i] = item != null && item.getMenuString() != null ? item.getMenuString() : ids[i];
		}
		// The rows are fixed here; IDs added to the manager later appear only after initialize is
		// called again.
		setModel(new VisibilityTableModel(MessageCreator.createMessage("framework.labelMenu"), ids, names, visibilityManager, user));
	}

	/**
	 * 表示管理の ID ごとの表示と、一般ユーザが変えられるかどうかを編集する表のモデルです。
	 */
	static class VisibilityTableModel extends AbstractTableModel {

		private List ids = new ArrayList();

		private List names = new ArrayList();

		private String nameColumn;

		private VisibilityManager visibilityManager;

		private boolean superUser;

		VisibilityTableModel(String nameColumn, String[] allIds, String[] allNames, VisibilityManager visibilityManager, VisibilityManager.Customizability user) {
			this.nameColumn = nameColumn;
			this.visibilityManager = visibilityManager;
			// Only SUPER_USER_CUSTOMIZABLE counts as a super user; any other value gives the
			// two-column table.
			this.superUser = user == VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE;
			for (int i = 0; i < allIds.length; i++) {
				// For example, for a general user an ID that is SUPER_USER_CUSTOMIZABLE gets no
				// row, while a GENERAL_USER_CUSTOMIZABLE ID does.
				if (isCustomizable(visibilityManager.getCustomizability(allIds[i]), user)) {
					ids.add(allIds[i]);
					names.add(allNames[i]);
				}
			}
		}

		/**
		 * 利用者が表示を変えられるかどうかを判定します。
		 */
		static boolean isCustomizable(VisibilityManager.Customizability c, VisibilityManager.Customizability user) {
			// This is the same rule containsCustomizableComponents applies, so that method is true
			// exactly when this model would have at least one row.
			if (c == VisibilityManager.Customizability.GENERAL_USER_CUSTOMIZABLE)
				return true;
			return c == VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE
				&& user == VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE;
		}

		public int getRowCount() {
			return ids.size();
		}

		public int getColumnCount() {
			return superUser ? 3 : 2;
		}

		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return MessageCreator.createMessage("framework.labelVisible");
			case 1:
				return nameColumn;
			default:
				return MessageCreator.createMessage("framework.labelChangableByEndUser");
			}
		}

		public Class getColumnClass(int column) {
			// Reporting Boolean for columns 0 and 2 makes JTable show and edit them as check
			// boxes.
			return column == 1 ? String.class : Boolean.class;
		}

		public boolean isCellEditable(int row, int column) {
			// Only the name column is read-only.
			return column != 1;
		}

		public Object getValueAt(int row, int column) {
			String id = (String) ids.get(row);
			switch (column) {
			case 0:
				return Boolean.valueOf(visibilityManager.isVisible(id));
			case 1:
				return names.get(row);
			default:
				// A tick means GENERAL_USER_CUSTOMIZABLE; any other customizability shows
				// unticked.
				return Boolean.valueOf(visibilityManager.getCustomizability(id) == VisibilityManager.Customizability.GENERAL_USER_CUSTOMIZABLE);
			}
		}

		public void setValueAt(Object value, int row, int column) {
			String id = (String) ids.get(row);
			// Boolean.TRUE.equals turns null or any non-Boolean value into false.
			boolean b = Boolean.TRUE.equals(value);
			if (column == 0)
				visibilityManager.setVisible(id, b);
			else if (column == 2)
				visibilityManager.setCustomizability(id, b
					? VisibilityManager.Customizability.GENERAL_USER_CUSTOMIZABLE
					: VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE);
			// Only this row is refreshed; the row set is not rebuilt after an edit.
			fireTableRowsUpdated(row, row);
		}
	}
}
