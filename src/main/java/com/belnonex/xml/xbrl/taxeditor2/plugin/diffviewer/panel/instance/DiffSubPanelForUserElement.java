/*
 * Shows one user element from each side of an instance comparison. Selecting a row in the two diff
 * tables calls tableSelected, which refills two item view panels on the first tab and two
 * read-only user attribute tables on the second. It colours changed fields and sets each tab's
 * icon. Item fields are coloured directly by markItemDiffs. Attribute cells are coloured lazily by
 * a UserAttrColorResolver for each side: it holds the element being shown and looks up its
 * attribute diffs in the shared instance diff info whenever the table asks for a cell colour. Both
 * updates first clear the previous element, so a row that is not a user element leaves both sides
 * empty.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.swing.table.ColorResolver;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * ユーザ要素比較パネルクラス
 */
public class DiffSubPanelForUserElement extends DiffSubPanel {

	/** 拡張要素パネルクラス(比較元) */
	private ItemViewPanel m_itemPanel1;

	/** 拡張要素パネルクラス(比較先) */
	private ItemViewPanel m_itemPanel2;

	/** ユーザ属性パネルクラス(比較元) */
	private UserAttrListEditPanel m_uaPanel1;

	/** ユーザ属性パネルクラス(比較先) */
	private UserAttrListEditPanel m_uaPanel2;

	/** ユーザ属性背景色リゾルバ(比較元) */
	private ColorResolver m_uaColResolver1;

	/** ユーザ属性背景色リゾルバ(比較先) */
	private ColorResolver m_uaColResolver2;

	/** タブ付きパネル */
	private JTabbedPane m_tabPanel;

	/**
	 * ユーザ要素比較パネルクラス・コンストラクタ
	 */
	public DiffSubPanelForUserElement(Frame frame) {
		super();

		// タブ（拡張要素 /ユーザ属性）付きパネル
		m_tabPanel = new JTabbedPane();

		// panel1a sits in the NORTH slot, so the two item panels keep their preferred height
		// instead of stretching over the tab; panel1b is itself the second tab, so the attribute
		// tables fill it.
		JPanel panel1 = new JPanel(new BorderLayout());
		JPanel panel1a = new JPanel(new GridLayout(1, 2));
		JPanel panel1b = new JPanel(new GridLayout(1, 2));
		panel1.add(panel1a, BorderLayout.NORTH);

		// Tab order matters: updateItemPanel sets the icon at index 0 and updateUserAttrPanel sets
		// the icon at index 1.
		m_tabPanel.addTab(MessageCreator.createMessage("panel.title.basicAttr"), panel1); // タイトル(拡張要素)
		m_tabPanel.addTab(MessageCreator.createMessage("panel.title.otherAttr"), panel1b); // タイトル(ユーザ属性)
		m_panel.add(m_tabPanel, "bottom");
		m_panel.setDividerLocation(350);

		// 初期化
		m_itemPanel1 = new ItemViewPanel();
		m_itemPanel2 = new ItemViewPanel();

		// The attribute panels are display only: editing, buttons, menus and double-click editing
		// are all turned off.
		m_uaPanel1 = new UserAttrListEditPanel(frame);
		m_uaPanel2 = new UserAttrListEditPanel(frame);
		m_uaPanel1.setEditable(false);
		m_uaPanel2.setEditable(false);
		m_uaPanel1.setButtonsAndMenusVisible(false);
		m_uaPanel2.setButtonsAndMenusVisible(false);
		m_uaPanel1.setDoubleClickEditEnabled(false);
		m_uaPanel2.setDoubleClickEditEnabled(false);

		// 画面配置
		panel1a.add(m_itemPanel1);
		panel1a.add(m_itemPanel2);
		panel1b.add(m_uaPanel1);
		panel1b.add(m_uaPanel2);

		// 背景色リゾルバ
		m_uaColResolver1 = new UserAttrColorResolver(m_uaPanel1, true);
		m_uaColResolver2 = new UserAttrColorResolver(m_uaPanel2, false);
		m_uaPanel1.setColorResolver(m_uaColResolver1);
		m_uaPanel2.setColorResolver(m_uaColResolver2);

		// 背景色をリセット
		resetItemBackground(m_itemPanel1);
		resetItemBackground(m_itemPanel2);
	}

	/**
	 * 差分テーブルパネルを生成する
	 * @return 差分テーブルパネル
	 */
	@Override
	public DiffTablePanel createDiffTablePanel() {
		// The model of this table panel supplies the DiffNode rows that updateItemPanel and
		// updateUserAttrPanel read.
		return new DiffTablePanelForUserElement();
	}

	/**
	 * タブ付きパネルを取得する
	 * @return タブ付きパネル
	 */
	public JTabbedPane getTabbedPane() {
		return m_tabPanel;
	}

	/**
	 * エディタWANDビューの元設定。
	 * @param view
	 */
	@Override
	public void setFirstEditorView(EditorView view) {
		super.setFirstEditorView(view);
		// The first attribute panel is tied to the same view as the first side.
		m_uaPanel1.setEditorView(view);
	}

	/**
	 * エディタWANDビューの先設定。
	 * @param view
	 */
	@Override
	public void setSecondEditorView(EditorView view) {
		super.setSecondEditorView(view);
		m_uaPanel2.setEditorView(view);
	}

	/**
	 * １つのテーブルが選択された時の処理
	 */
	@Override
	protected void tableSelected() {

		// 画面更新
		updateItemPanel(getFirstDiffTablePanel(), m_itemPanel1);
		// Each side sets the icon of the same tab, so after these calls the icons reflect the
		// second table's selection; the superclass handler runs only after the panels are
		// refreshed.
		updateItemPanel(getSecondDiffTablePanel(), m_itemPanel2);
		updateUserAttrPanel(getFirstDiffTablePanel(), m_uaPanel1);
		updateUserAttrPanel(getSecondDiffTablePanel(), m_uaPanel2);
		super.tableSelected();
	}

	/**
	 * 拡張要素パネルを更新する
	 * @param table 差分テーブルパネル
	 * @param panel 拡張要素パネル
	 */
	private void updateItemPanel(DiffTablePanel table, ItemViewPanel panel) {
		// Clearing the colours and the item first means no stale highlight or element survives a
		// change of selection, including a change to no row or to a row that is not a user
		// element.
		resetItemBackground(panel);

		panel.setItem(null);
		// type stays 0 unless the row holds a modified user element.
		int type = 0;

		int row = table.getSelectedRow();
		// getSelectedRow may be -1 when nothing is selected; the bounds check also guards an index
		// beyond the current row count.
		if (0 <= row && row < table.getRowCount()) {
			DiffNode node = table.getDiffNodeAt(row);
			Object nodeObject = node.getObject();
			if (nodeObject instanceof UserElement) {
				UserElement elem = (UserElement) nodeObject;
				if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
					// 差分があるときのみマーク
					type = markItemDiffs(panel, elem);
				}
				// Unmodified elements are still shown, just without coloured fields.
				panel.setItem(elem);
			}
		}

		Icon icon = DiffViewerUtils.getDiffIcon(type);
		m_tabPanel.setIconAt(0, icon);

		panel.repaint();
	}

	/**
	 * ユーザ属性パネルを更新する
	 * @param table 差分テーブルパネル
	 * @param panel ユーザ属性パネル
	 */
	private void updateUserAttrPanel(DiffTablePanel table, UserAttrListEditPanel panel) {
		panel.setUserAttrs(null); // ユーザ属性表を空にする
		((UserAttrColorResolver) panel.getColorResolver()).clearElement();
		int type = 0;

		int row = table.getSelectedRow();
		if (0 <= row && row < table.getRowCount()) {
			DiffNode node = table.getDiffNodeAt(row);
			Object nodeObject = node.getObject();
			if (nodeObject instanceof UserElement) {
				UserElement elem = (UserElement) nodeObject;
				if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
					// 差分があるときのみマーク
					type = computeUserAttrDiffType(panel, elem);
				}
				panel.setUserAttrs(elem.getUserAttrs()); // ユーザ属性を設定する

				((UserAttrColorResolver) panel.getColorResolver()).setElement(elem);
			}
		}

		Icon icon = DiffViewerUtils.getDiffIcon(type);
		// The guard keeps setIconAt from being called with an index the tabbed pane does not have.
		if (m_tabPanel.getTabCount() > 1) {
			m_tabPanel.setIconAt(1, icon);
		}

		panel.repaint();
		panel.getTable().clearSelection();
	}

	/**
	 * 拡張要素の差分設定を行う
	 * @param panel パネル
	 * @param elem 拡張要素
	 */
	private int markItemDiffs(ItemViewPanel panel, UserElement elem) {
		int type = 0;

		// Every diff recorded for the element is scanned, and only UserElementDiffInfo entries of
		// type 3 count; each changed field gets its colour from getColor and is folded into type
		// through getDiffType.
		DiffInfoList diffs = getInstanceDiffInfo().getDiffInfoList(elem);
		int size = diffs.size();
		for (int i = 0; i < size; i++) {
			DiffInfo diff = diffs.get(i);
			if (diff instanceof UserElementDiffInfo) {
				UserElementDiffInfo ued = (UserElementDiffInfo) diff;
				if (ued.getType() == 3) { // only for modified
					// 拡張要素に固有のプロパティ
					ItemDiffInfo itd = (diff instanceof ItemDiffInfo) ? (ItemDiffInfo) diff : null;
					NumericItemDiffInfo nid = (diff instanceof NumericItemDiffInfo) ? (NumericItemDiffInfo) diff : null;
					NonNumericItemDiffInfo tid = (diff instanceof NonNumericItemDiffInfo) ? (NonNumericItemDiffInfo) diff : null;

					// 要素Id
					if (ued.isIdModified()) {
						panel.setBackgroundForId(getColor(ued, "Id"));
						type = getDiffType(type, ued, "Id");
					}

					// 値
					if (itd != null && itd.isValueModified()) {
						panel.setBackgroundForValue(getColor(ued, "Value"));
						type = getDiffType(type, ued, "Value");
					}
					else if (nid != null && nid.isNumeratorModified()) {
						panel.setBackgroundForValue(getColor(ued, "Numerator"));
						type = getDiffType(type, ued, "Numerator");
					}
					else if (nid != null && nid.isDenominatorModified()) {
						panel.setBackgroundForValue(getColor(ued, "Denominator"));
						type = getDiffType(type, ued, "Denominator");
					}

					// コンテキストId
					if (itd != null && itd.isContextRefModified()) {
						panel.setBackgroundForContextId(getColor(ued, "ContextId"));
						type = getDiffType(type, ued, "ContextId");
					}

					// ユニットId
					if (nid != null && nid.isUnitRefModified()) {
						panel.setBackgroundForUnitId(getColor(ued, "UnitId"));
						type = getDiffType(type, ued, "UnitId");
					}

					// Nil
					if (ued.isNilModified()) {
						panel.setBackgroundForNil(getColor(ued, "Nil"));
						type = getDiffType(type, ued, "Nil");
					}

					// Precision
					if (nid != null && nid.isPrecisionModified()) {
						panel.setBackgroundForPrecision(getColor(ued, "Precision"));
						type = getDiffType(type, ued, "Precision");
					}

					// Decimals
					if (nid != null && nid.isDecimalsModified()) {
						panel.setBackgroundForDecimals(getColor(ued, "Decimals"));
						type = getDiffType(type, ued, "Decimals");
					}

					// xml:lang
					if (tid != null && tid.isLanguageModified()) {
						panel.setBackgroundForLanguage(getColor(ued, "Language"));
						type = getDiffType(type, ued, "Language");
					}
				}
			}
		}
		return type;
	}

	/**
	 * ユーザ属性の差分設定を行う
	 * @param panel パネル
	 * @param elem 拡張要素
	 */
	private int computeUserAttrDiffType(UserAttrListEditPanel panel, UserElement elem) {
		int type = 0;

		// The result is 0 when no type 3 user element diff has attribute diffs. Otherwise each
		// such diff reassigns type: 2 if any of its attribute diffs reports isConflictingUBI, else
		// 1. So the last qualifying diff decides; for example, lists [conflicting] then [plain]
		// yield 1.
		DiffInfoList diffs = getInstanceDiffInfo().getDiffInfoList(elem);
		int size = diffs.size();
		for (int i = 0; i < size; i++) {
			DiffInfo diff = diffs.get(i);
			if (diff.getType() == 3) {
				if (diff instanceof UserElementDiffInfo) {
					UserElementDiffInfo ued = (UserElementDiffInfo) diff;
					DiffInfoList list = ued.getUserAttrDiffInfoList();
					if (list.size() > 0) {
						type = 1;
						int size2 = list.size();
						for (int j = 0; j < size2; j++) {
							if (list.get(j).isConflictingUBI()) {
								type = 2;
								break;
							}
						}
					}
				}
			}
		}
		return type;
	}

	/**
	 * 拡張要素パネルの背景色をリセットする。
	 * @param panel 拡張要素パネル
	 */
	private void resetItemBackground(ItemViewPanel panel) {
        // UIManager supplies the current look-and-feel text field colour, so reset fields look
        // like ordinary text fields.
        panel.setBackgroundForAll(UIManager.getColor("TextField.background"));
	}

	/**
	 * ユーザ属性パネルの色リゾルバ
	 */
	private class UserAttrColorResolver implements ColorResolver {

		/** ユーザ属性パネル */
		private UserAttrListEditPanel panel;

		/** 拡張要素 */
		private UserElement element;

		/** ユーザ属性パネルが最初のパネルかどうか */
		private boolean firstPanel;

		/**
		 * コンストラクタ
		 * @param panel　ユーザ属性パネル
		 * @param firstPanel 先頭パネルかどうか
		 */
		public UserAttrColorResolver(UserAttrListEditPanel panel, boolean firstPanel) {
			super();
			this.panel = panel;
			this.firstPanel = firstPanel;
		}

		/**
		 * 要素をクリアする
		 */
		public synchronized void clearElement() {
			// With no element, resolveBackground colours nothing and returns the table's plain
			// background.
			this.element = null;
		}

		/**
		 * 要素を設定する
		 * @param element 要素
		 */
		public synchronized void setElement(UserElement element) {
			// All three methods are synchronized, so a resolveBackground call in progress sees
			// either the old element or the new one, never a change halfway through.
			clearElement();
			this.element = element;
		}

		/**
		 * 背景色を解決する
		 * @param row 行番号
		 * @param col 列番号
		 * @return 色
		 */
		public synchronized Color resolveBackground(int row, int col) {
			if (col != 1) {
				return null; // ユーザ属性のQnameセル以外は適用しない
			}
			else if (hasElement()) {
				// 属性対応の差分があれば色を返す
				UserAttrList list = getUserAttrList();
				// Rows past the element's attribute count fall back to the plain background.
				if (row < list.getLength()) {
					// The namespace is normalised to a non-null string before it is compared with
					// each diff's attribute.
					String uri = StringUtils.getNonNullString(list.getNamespaceURI(row));
					String local = list.getLocalName(row);
					DiffInfoList parents = getElementDiffInfoList();
					int size = parents.size();
					for (int k = 0; k < size; k++) {
						DiffInfo diff = parents.get(k);
						if (diff.getType() == 3) {
							DiffInfoList list2 = getUserAttrDiffInfoList2(diff);
							if (list2 != null) {
								int size2 = list2.size();
								for (int i = 0; i < size2; i++) {
									UserAttrDiffInfo uad = (UserAttrDiffInfo) list2.get(i);
									UserAttr ua1 = uad.getFirstUserAttr();
									UserAttr ua2 = uad.getSecondUserAttr();
									// A match needs an equal local name and namespace URI. The
									// second panel checks each diff's second attribute and accepts
									// types 1 or 3; the first panel checks the first attribute and
									// accepts types 2 or 3. The first match returns its colour.
									if (!firstPanel && ua2 != null) {
										if (DiffUtils.equals(ua2.getLocalName(), local)
												&& DiffUtils.equals(ua2.getNamespaceURI(), uri)
												&& (uad.getType() == 1
												|| uad.getType() == 3)) {
											return getColor(uad);
										}
									}
									else if (firstPanel && ua1 != null) {
										if (DiffUtils.equals(ua1.getLocalName(), local)
												&& DiffUtils.equals(ua1.getNamespaceURI(), uri)
												&& (uad.getType() == 2
												|| uad.getType() == 3)) {
											return getColor(uad);
										}
									}
								}
							}
						}
					}
				}
			}
			// Cells with no matching diff use the table's own background.
			if (panel != null) {
				return panel.getTable().getBackground();
			}
			return null;
		}

		/**
		 * 選択時の背景色を解決する
		 * @param row 行
		 * @param col 列
		 * @return 色
		 */
		public Color resolveSelectionBackground(int row, int col) {
			// Selection and foreground colours are not customised; these methods return null for
			// every cell.
			return null;
		}

		/**
		 * 前景色を解決する
		 * @param row 行
		 * @param col 列
		 * @return 色
		 */
		public Color resolveForeground(int row, int col) {
			return null;
		}

		/**
		 * 選択時の前景色を解決する
		 * @param row 行
		 * @param col 列
		 * @return 色
		 */
		public Color resolveSelectionForeground(int row, int col) {
			return null;
		}

		/**
		 * 要素はあるかどうか返す
		 * @return 要素はあるかどうか
		 */
		private boolean hasElement() {
			return (element != null);
		}

		/**
		 * ユーザ属性リストを取得する
		 * @return ユーザ属性リスト
		 */
		private UserAttrList getUserAttrList() {
			if (element != null) {
				return element.getUserAttrs();
			}
			return null;
		}

		/**
		 * 拡張要素の差分情報リストを取得する。
		 * @return 要素の差分リスト
		 */
		private DiffInfoList getElementDiffInfoList() {
			// In resolveBackground this is reached only after hasElement has returned true.
			InstanceDiffInfo info = getInstanceDiffInfo();
			if (element != null) {
				return info.getDiffInfoList(element);
			}
			return null;
		}

		/**
		 * ユーザ属性の差分情報リストを取得する
		 * @return ユーザ属性の差分情報リスト
		 */
		private DiffInfoList getUserAttrDiffInfoList2(DiffInfo parent) {
			// Diffs of other kinds yield null, which resolveBackground skips.
			if (element != null && (parent instanceof UserElementDiffInfo)) {
				return ((UserElementDiffInfo) parent).getUserAttrDiffInfoList();
			}
			return null;
		}
	}
}
