/*
 * Wraps a given combo box in a panel with a small button on its east side that opens an
 * item-selection dialog. The button is shown only while the combo holds at least the threshold
 * number of items and is visible and enabled. A list-data listener on the combo's model and a
 * property listener on the combo rerun updateButtons whenever items, model or other properties
 * change. Pressing the button runs openDialog, which fills a lazily created
 * ItemSelectionTablePanel with the current items and shows it in an OK/Cancel dialog. On
 * acceptance, openDialog writes the chosen item back as the combo's selection. The table panel,
 * its renderer and the option object persist across openings.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.TableCellRenderer;

/**
 * 組み合わせボックスと項目選択ボタンを持つパネルです。
 * 組み合わせボックスに指定された数以上の項目が存在する場合に項目選択ボタンが表示されます。
 * ボタンを表示する組み合わせボックスの項目数は、システムプロパティ「ITEM_SELECTION_BOX_ENABLED」で
 * 
 * java ~ -DITEM_SELECTION_BOX_ENABLED=5 ~
 * というように指定できます(未指定の場合は30)。
 * このパネルを用いることで組み合わせボックスの項目選択ボタンから項目選択ダイアログを開くことができ、
 * 組み合わせボックスに追加された項目を選択することができるようになります。
 * 
 */
public class ItemSelectionComboBoxPanel extends JPanel {
//====================================================================================================
	
	/** シリアルバージョンID */
	private static final long serialVersionUID = -4020094356536291116L;

	/** 項目選択組み合わせボックスの作成可能となる項目数のデフォルト値 */
	public static final int  DEFAULT_SIZE = System.getProperty("ITEM_SELECTION_BOX_ENABLED") != null ? Integer.parseInt(System.getProperty("ITEM_SELECTION_BOX_ENABLED")) :  30;

	/** 組み合わせボックス */
	private JComboBox m_comboBox;

	/** 項目表示を行うボタン */
	private JButton m_openDialogButton;

	/** 項目パネル */
	private ItemSelectionTablePanel m_itemPanel;

	/** 項目選択時に使用するオプション設定 */
	private WordFindOption m_option;

	/** 項目選択ボタンが表示する境界となる項目テーブルの大きさ */
	private int m_size;

	/** リスナー */
	private ListDataListener m_listener;

	//--------------------------------------------------
	// リソースバンドルを登録します。
	//--------------------------------------------------
	static {
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	//--------------------------------------------------
	/**
	 * 組み合わせに追加可能な項目が指定されたサイズ以上の場合に項目選択ボタンが表示される組み合わせボックスをつくります。
	 * 組み合わせボックスを構成する際にはシステムプロパティ「ITEM_SELECTION_BOX_ENABLED」でサイズを指定することを推奨します。
	 * 
	 * 例 : 組み合わせボックスに10個項目があれば、項目選択ボタンを取得するようにします。
	 * <pre>
	 * java ~ -DITEM_SELECTION_BOX_ENABLED=10 ~
	 * </pre>
	 * 
	 * @param comboBox 組み合わせボックス
	 * @throws NullPointerException <code>comboBox</code>が<code>null</code>の場合
	 */
	public ItemSelectionComboBoxPanel(final JComboBox comboBox) {
		// DEFAULT_SIZE is read once, when the class loads, from the ITEM_SELECTION_BOX_ENABLED
		// system property, and is 30 when that property is unset.
		this(comboBox, DEFAULT_SIZE);
	}
	
	//--------------------------------------------------
	/**
	 * 組み合わせに追加可能な項目が指定されたサイズ以上の場合に項目選択ボタンが表示される組み合わせボックスをつくります。
	 * 
	 * @param comboBox 組み合わせボタン
	 * @param size 組み合わせの項目の数のうち指定された数以上の場合に項目選択ボタンが表示されます。
	 * <code>size</code>が0以下の場合は、常に項目選択ボタンが表示されます。
	 * @throws NullPointerException <code>comboBox</code>が<code>null</code>の場合
	 */
	public ItemSelectionComboBoxPanel(final JComboBox comboBox, int size) {

		super();

		if (comboBox == null) {
			throw new NullPointerException();
		}
		// A negative threshold is raised to 0; since an item count is never negative, the button
		// then shows whenever the combo is visible and enabled.
		if (size < 0) {
			size = 0;
		}

		m_comboBox = comboBox;
		m_option = new WordFindOption();
		m_size = size;
		m_openDialogButton = new JButton(Icons.ITEM_SELECTION_ICON);
		m_openDialogButton.setPreferredSize(new Dimension(20, 20));
		String toolTipText = MessageCreator.createMessage("swing.msgDisplayItemSelectionDialog");
		m_openDialogButton.setToolTipText(toolTipText);

		setLayout(new BorderLayout());
		add(m_comboBox, BorderLayout.CENTER);
		add(m_openDialogButton, BorderLayout.EAST);

		// One shared listener instance is kept in a field so it can be detached from a model that
		// is later replaced.
		m_listener = new ListDataListener() {
			public void contentsChanged(final ListDataEvent e) {
				updateButtons();
			}
			public void intervalAdded(final ListDataEvent e) {
				updateButtons();
			}
			public void intervalRemoved(final ListDataEvent e) {
				updateButtons();
			}
		};
		m_comboBox.getModel().addListDataListener(m_listener);
		m_comboBox.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent e) {

				// When the model is replaced, the listener moves from the old model to the new
				// one, so item counts keep being tracked and the old model stops triggering
				// updates.
				if ("model".equals(e.getPropertyName())) {

					ComboBoxModel oldModel = (ComboBoxModel) e.getOldValue();
					ComboBoxModel newModel = (ComboBoxModel) e.getNewValue();
					if (oldModel != null) {
						oldModel.removeListDataListener(m_listener);
					}
					if (newModel != null) {
						newModel.addListDataListener(m_listener);
					}

				} else if ("renderer".equals(e.getPropertyName())) {

					// Before the dialog has been opened once, there is no table panel yet;
					// openDialog then picks up whatever renderer is current when it creates the
					// panel.
					ListCellRenderer r = (ListCellRenderer) e.getNewValue();
					if (m_itemPanel != null) {
						m_itemPanel.setRenderer(r);
					}

				}

				// Runs for every property change of the combo, not only model and renderer, so a
				// change such as the enabled state also refreshes the button.
				updateButtons();

			}
		});
		m_openDialogButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				openDialog();
			}
		});

		// Sets the button's initial visibility from the combo's current state.
		updateButtons();

	}

	//--------------------------------------------------
	/**
	 * 項目選択ダイアログの設定を取得します。
	 * 
	 * @return 設定
	 */
	public WordFindOption getOption() {
		return m_option;
	}

	//--------------------------------------------------
	/**
	 * 項目選択ダイアログの設定を変更します。
	 * nullが指定された場合は、デフォルトの設定が指定されます。
	 * 
	 * @param option 設定
	 */
	public void setOption(WordFindOption option) {
		// A null option is replaced by a new default WordFindOption, so getOption never returns
		// null.
		if (option == null) {
			option = new WordFindOption();
		}
		m_option = option;
	}

	//--------------------------------------------------
	// ボタンを状態に応じて更新します。
	//--------------------------------------------------
	private void updateButtons() {

		// With a threshold of 30, a combo holding 29 items hides the button and one holding 30
		// shows it.
		boolean visible = (m_comboBox.getItemCount() >= m_size && m_comboBox.isVisible() && m_comboBox.isEnabled());
		m_openDialogButton.setVisible(visible);

	}

	//--------------------------------------------------
	// 項目選択ダイアログを表示します。
	//--------------------------------------------------
	private void openDialog() {

		// The table panel is created once and reused, so its renderer and comparator are set only
		// here; the option is reapplied on every opening because setOption may have replaced it.
		if (m_itemPanel == null) {

			m_itemPanel = new ItemSelectionTablePanel();
			m_itemPanel.setRenderer(m_comboBox.getRenderer());
			m_itemPanel.setComparator(new MyComparator(m_itemPanel.getItemTable()));

		}
		m_itemPanel.setOption(m_option);

		// The items are copied from the combo on each opening, so the dialog always lists the
		// combo's current contents.
		List itemList = new ArrayList();
		int count = m_comboBox.getItemCount();
		for (int i = 0; i < count; i++) {
			itemList.add(m_comboBox.getItemAt(i));
		}
		m_itemPanel.setItems(itemList);

		m_itemPanel.setSelectedItem(m_comboBox.getSelectedItem());

		// A new dialog is built on each call around the reused table panel.
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this), MessageCreator.createMessage("swing.labelItemSelection"), m_itemPanel);
		dialog.setResizable(true);
		dialog.pack();

		Dimension size = dialog.getSize();
		// Caps the packed width at 800 pixels and keeps the height; for example, 1000 by 400
		// becomes 800 by 400.
		if (size.width > 800) {
			dialog.setSize(800, size.height);
		}
		SwingUtils.centeringComponent(dialog);
		JTable t = m_itemPanel.getItemTable();
		// A double-click in the table confirms the dialog, but only while its OK button is
		// enabled.
		MouseAdapter mouseListener = new MouseAdapter() {
			public void mousePressed(final MouseEvent e) {
				if (e.getClickCount() == 2) {
					if (dialog.isOKButtonEnabled()) {
						dialog.pressOK();
					}
				}
			}
		};
		t.addMouseListener(mouseListener);
		KeyAdapter keyListener = new KeyAdapter() {
			public void keyPressed(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (dialog.isOKButtonEnabled()) {
						dialog.pressOK();
					}
				}
			}
		};
		t.addKeyListener(keyListener);
		// Unbinds Enter from the table's standard action, which moves the selection to the next
		// row, so the key listener confirms the row the user is actually on.
		t.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
		// The mouse and key listeners are removed in the finally block even if showing fails, so
		// they do not pile up on the reused table across openings.
		try {
			dialog.setVisible(true);
		} finally {
			t.removeMouseListener(mouseListener);
			t.removeKeyListener(keyListener);
		}

		// Only an accepted dialog changes the combo; cancelling leaves its selection as it was.
		if (dialog.isAccepted()) {
			Object selectedItem = m_itemPanel.getSelectedItem();
			m_comboBox.setSelectedItem(selectedItem);
		}

	}

//====================================================================================================
	/**
	 * テーブルのデフォルトレンダラが表示する文字列に基づいて項目を比較するコンパレータです。
	 */
	private class MyComparator implements Comparator {
		/** テーブル */
		private JTable m_table;

		//--------------------------------------------------
		/**
		 * 対応するテーブルを指定して、コンパレータを生成します。
		 * 
		 * @param t テーブル
		 */
		public MyComparator(final JTable t) {
			m_table = t;
		}

		//--------------------------------------------------
		/**
		 * デフォルトのレンダラによる文字列に基づいて項目を比較します。
		 * 
		 * @param o1 比較対象
		 * @param o2 比較対象
		 */
		public int compare(final Object o1, final Object o2) {

			// Compares the text that the table's default renderer for each object's class would
			// display; for Integer values the text is compared as strings, so 10 sorts before 9.
			TableCellRenderer r1 = m_table.getDefaultRenderer(o1.getClass());
			TableCellRenderer r2 = m_table.getDefaultRenderer(o2.getClass());

			// Falls back to toString ordering when no renderer is found for either class.
			if (r1 == null || r2 == null) {
				return o1.toString().compareTo(o2.toString());
			}

			try {

				// Row and column 0 are passed only to obtain a rendered component; their values
				// play no part in the comparison.
				Component c1 = r1.getTableCellRendererComponent(m_table, o1, false, false, 0, 0);
				String s1 = c1 instanceof JLabel ? ((JLabel) c1).getText() : null;

				Component c2 = r2.getTableCellRendererComponent(m_table, o2, false, false, 0, 0);
				String s2 = c2 instanceof JLabel ? ((JLabel) c2).getText() : null;

				// A renderer component that is not a JLabel, or one that yields null text, also
				// falls back to toString ordering.
				if (s1 == null || s2 == null) {
					return o1.toString().compareTo(o2.toString());
				}

				return s1.compareTo(s2);

			} catch (Exception e) {
				// Any exception thrown while rendering is treated the same way, falling back to
				// toString ordering.
				return o1.toString().compareTo(o2.toString());
			}

		}

	}

//====================================================================================================

}
