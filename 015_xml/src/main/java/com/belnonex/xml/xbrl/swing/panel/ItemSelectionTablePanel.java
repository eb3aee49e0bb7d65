/*
 * Shows the objects of a caller-supplied list in a read-only, one-column table that can be sorted,
 * with a text field above it that filters the rows. Each edit of the field, and each call to
 * setWord or setItems, runs updateDisplay. It rebuilds the model from the items whose displayed
 * text matches the word under the current WordFindOption, then selects the same object again by
 * identity. Selection changes call validateForms, which reports an error event while nothing is
 * selected. Renderers set with setRenderer decide both how cells are drawn and which text the
 * filter matches.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * フィルタ機能とソート機能を備えたテーブルに特化した一覧パネルです。<br>
 *
 * <p><strong>このクラスはスレッドセーフではありません</strong><br></p>
 */
public class ItemSelectionTablePanel extends FormValidationPanel {

	private static final long serialVersionUID = 8164617956244308750L; 

	/** 降順に整列します。 */
	public static final int DESCENDING = -1;
	/** 整列しません。 */
	public static final int NOT_SORTED = 0;
	/** 昇順に整列します。 */
	public static final int ASCENDING = 1;

	private JLabel m_wordLb;
	private JTextField m_wordTf;
	private JButton m_closeBtn;
	private JTable m_itemTable;
	/**
	 * One column titled from the resource key, plus one empty starting row that the constructor's
	 * updateDisplay call removes.
	 */
	private DefaultTableModel m_model = new MyTableModel(this, new Object[]{MessageCreator.createMessage("swing.labelItem")}, 1);
	/**
	 * The table is built on the sorter, not the model, so the row indices used by getRow and
	 * getSelectedItem are sorted view rows.
	 */
	private TableSorter m_sorter = new TableSorter(m_model);

	/**
	 * Held by reference, and getItems returns this same list; changes made to it appear only after
	 * the next updateDisplay.
	 */
	private List m_list = new ArrayList();
	/**
	 * Read again by match on every rebuild, so setOption takes effect at the next filter change.
	 */
	private WordFindOption m_option = new WordFindOption();

	static {
		// Runs before the instance field initializers, so the createMessage calls that build the
		// column title and labels can find their keys.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}


	/**
	 * インスタンス化します。<br>
	 */
	public ItemSelectionTablePanel() {

		m_wordLb = new JLabel(MessageCreator.createMessage("common_xwand.filter"));
		m_wordTf = new JTextField();
		m_closeBtn = new JButton(Icons.COLLAPSE_ICON);
		m_itemTable = new JTable(m_sorter);

		m_closeBtn.setPreferredSize(new Dimension(18, 18));

		m_itemTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_itemTable.getTableHeader().setReorderingAllowed(false);

		JScrollPane itemSp = new JScrollPane(m_itemTable);
		JPanel filterPn = new JPanel(new BorderLayout());
		JPanel itemPn = new JPanel(new BorderLayout());

		filterPn.setBorder(BorderFactory.createEtchedBorder());
		itemPn.setBorder(BorderFactory.createEtchedBorder());

		filterPn.add(m_wordLb, BorderLayout.WEST);
		filterPn.add(m_wordTf, BorderLayout.CENTER);
		filterPn.add(m_closeBtn, BorderLayout.EAST);
		itemPn.add(itemSp, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(filterPn, BorderLayout.NORTH);
		add(itemPn, BorderLayout.CENTER);

		// All three document events rebuild the table, so each typed or deleted character
		// refilters the whole list.
		m_wordTf.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				updateDisplay();
			}
			public void insertUpdate(DocumentEvent e) {
				updateDisplay();
			}
			public void removeUpdate(DocumentEvent e) {
				updateDisplay();
			}
		});
		m_closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Emptying the field fires the document listener, and setWord then rebuilds once
				// more, so all items come back and the button hides.
				setWord(null);
			}
		});
		m_itemTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				validateForms();
			}
		});

		m_sorter.setTableHeader(m_itemTable.getTableHeader());

		// Removes the model's starting row and hides the close button, since the word starts
		// empty.
		updateDisplay();
	}


	/**
	 * フィルタリングに使用される文字列を参照します。<br>
	 * @return フィルタリング文字列
	 */
	public String getWord() {
		return m_wordTf.getText();
	}

	/**
	 * フィルタリングに使用される文字列を設定します。<br>
	 * @param word フィルタリング文字列
	 */
	public void setWord(String word) {
		m_wordTf.setText(word);
		updateDisplay();
	}

	/**
	 * フィルタリング文字列を入力するテキストフィールドを参照します。<br>
	 * 
	 * @return フィルタリング文字列フィールド
	 */
	public JTextField getWordTextField() {
		return m_wordTf;
	}

	/**
	 * テーブルを参照します。<br>
	 * 
	 * @return テーブル
	 */
	public JTable getItemTable() {
		return m_itemTable;
	}

	/**
	 * フィルタ結果からユーザが選択したオブジェクトを参照します。<br>
	 * オブジェクトが選択されていない場合は、<code>null</code>を返します。<br>
	 * なお、渡されたリストに存在しないオブジェクトが選択状態にある場合はそのオブジェクトを参照します。
	 * 
	 * @return ユーザが選択しているオブジェクト
	 */
	public Object getSelectedItem() {

		Object ret = null;

		int row = m_itemTable.getSelectedRow();
		int col = m_itemTable.getSelectedColumn();

		// With no selection, row and column are -1, so this check makes the method return null.
		if ((row >= 0) && (row < m_itemTable.getRowCount()) && (col >=0) && (col < m_itemTable.getColumnCount())) {
			ret = m_itemTable.getValueAt(row, col);
		}

		return ret;
	}

	/**
	 * ユーザが選択しているオブジェクトの状態にします。<br>
	 * オブジェクトが表示されていない場合は選択を解除します。<br>
	 * @param o 設定するオブジェクト
	 */
	public void setSelectedItem(Object o) {

		// The lookup is by identity among the visible rows; null or a filtered-out object gives -1
		// and clears the selection.
		int row = getRow(o);

		if ((row >= 0) && (row < m_itemTable.getRowCount())) {
			JTableUtils.select(m_itemTable, row);
		} else {
			m_itemTable.clearSelection();
		}

		// Runs on every path, so clearing the selection also reports the invalid state.
		validateForms();
	}


	/**
	 * 一覧するオブジェクトのリストを参照します。<br>
	 * @return 一覧するオブジェクトのリスト
	 */
	public List getItems() {
		return m_list;
	}

	/**
	 * 一覧するオブジェクトのリストを設定します。<br>
	 * @param list 一覧するオブジェクトのリスト
	 */
	public void setItems(List list) {

		if (list == null) {
			// Null is replaced by a new empty list, so updateDisplay and getItems never see null.
			list = new ArrayList();
		}

		m_list = list;

		// Clears the selection first, so the rebuild that follows has no old item to reselect.
		setSelectedItem(null);
		updateDisplay();
	}

	/**
	 * フィルタリング機能のオプションを参照します。<br>
	 * @return フィルタリング機能のオプション
	 */
	public WordFindOption getOption() {
		return m_option;
	}

	/**
	 * フィルタリング機能のオプションを設定します。<br>
	 * null値を設定すると、初期のオプションが設定されます。<br>
	 * @param option 設定するフィルタリング機能のオプション
	 */
	public void setOption(WordFindOption option) {

		if (option == null) {
			option = new WordFindOption();
		}

		m_option = option;
	}

	/**
	 * テーブルで要素を描画するための<code>javax.swing.table.TableCellRenderer</code>を設定します。<br>
	 * 
	 * つまり、テーブルでは<code>javax.swing.table.TableModel#getValueAt(int, int)</code>で取得されたオブジェクトを<br>
	 * 内部で自動で&nbsp;<code>java.lang.Object#toString()</code>で文字列に変換するのではなく、<br>
	 * <code>javax.swing.table.TableCellRenderer</code>に渡して描画します。<br>
	 * 
	 * <p>ちなみに、渡した<code>javax.swing.table.TableCellRenderer</code>はフィルタ文字列で<br>
	 * マッチングするときにも使われます。その場合、<code>javax.swing.table.TableCellRenderer</code>は、<br>
	 * <code>java.awt.Component</code>のサブクラス<code>javax.swing.JLabel</code>を生成し、<br>
	 * そのテキストを取得してマッチングに使います。<br>
	 * 
	 * <p>テーブル表示以外の他の用途に使っていたレンダラーをそのまま使いまわしたくて、<br>
	 * 表示以外の用途でマッチングすると困る場合は、<code>#setRenderer(ListCellRenderer)</code>の方を使ってください。
	 * 
	 * @param renderer 設定する<code>javax.swing.table.TableCellRenderer</code>
	 */
	public void setRenderer(TableCellRenderer renderer) {
		// DefaultTableModel reports Object for every column, so a renderer registered for Object
		// draws every cell. JTable's class lookup walks superclasses, so getString reaches it for
		// any item whose class has no renderer of its own.
		setDefaultRenderer(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, renderer);
	}

	/**
	 * テーブルで要素を描画するための<code>javax.swing.ListCellRenderer</code>を設定します。<br>
	 * 
	 * つまり、テーブルでは<code>javax.swing.table.TableModel#getValueAt(int, int)</code>で取得されたオブジェクトを<br>
	 * <code>#setRenderer(TableCellRenderer)</code>と同じく内部で自動で&nbsp;<code>java.lang.Object#toString()</code>で<br>
	 * 文字列に変換するのではなく、<code>javax.swing.ListCellRenderer</code>に渡して描画します。<br>
	 * 
	 * <p><code>javax.swing.ListCellRenderer</code>はテーブル用のレンダラーに包んで設定されます。<br>
	 * <code>null</code>を渡すとレンダラーの設定が解除されます。<br>
	 * 
	 * @param renderer 設定する<code>javax.swing.ListCellRenderer</code>
	 */
	public void setRenderer(ListCellRenderer renderer) {
		if (renderer != null) {
			// The wrapper gets the sorter as its model, so the JList handed to the list renderer
			// sees rows in display order.
			setDefaultRenderer(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, new TableCellRendererWrapper(m_sorter, renderer));
		} else {
			// Null here makes setDefaultRenderer install the default, so cells and filter text go
			// back to toString.
			setDefaultRenderer(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, null);
		}
	}

	/**
	 * 一覧の現在のソート状態を参照します。<br>
	 * 
	 * @return 一覧の現在のソート状態
	 */
	public int getSortingStatus() {
		// The panel has a single column, so only column 0's status is read or set.
		return m_sorter.getSortingStatus(0);
	}

	/**
	 * 一覧のソート状態を設定します。<br>
	 * 
	 * @param status 一覧のソート状態
	 */
	public void setSortingStatus(int status) {
		m_sorter.setSortingStatus(0, status);
	}

	/**
	 * 一覧のソートに使用する<code>java.util.Comparator</code>を設定します。<br>
	 * 
	 * @param c 設定する<code>java.util.Comparator</code>
	 */
	public void setComparator(Comparator c) {
		m_sorter.setColumnComparator(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, c);
	}

	private void setDefaultRenderer(Class clazz, TableCellRenderer r) {
		// A null renderer is replaced by a fresh default renderer, never left null.
		m_itemTable.setDefaultRenderer(clazz, r != null ? r : new javax.swing.table.DefaultTableCellRenderer.UIResource());
	}

	private void updateDisplay() {

		// Taken before the rows are removed, because removing them loses the selection.
		Object old = getSelectedItem();

		// Removal runs from the last row back to 0, so indices not yet visited stay valid.
		for (int i=m_model.getRowCount()-1; i>=0; i--) {
			m_model.removeRow(i);
		}

		String word = getWord();
		int size = m_list.size();
		Object o;

		for (int i=0; i<size; i++) {
			o = m_list.get(i);
			// A null or empty word keeps every item; otherwise only matching items are added, in
			// list order.
			if ((word == null) || (word.length() == 0) || match(o, word)) {
				m_model.addRow(new Object[]{o});
			}
		}

		m_model.fireTableDataChanged();
		// If the old object was filtered out, getRow returns -1 and the selection is cleared.
		setSelectedItem(old);

		// The close button shows only while a filter word is present.
		m_closeBtn.setVisible((word != null) && (word.length() > 0));
	}

	private boolean match(Object o, String word) {
		// Matches against the displayed text from getString, using the option's case-sensitivity
		// and regular-expression flags.
		return StringUtils.accept(getString(o), word, m_option.isCaseSensitive(), m_option.isUseRegexp());
	}

	private String getString(Object o) {
		String ret = null;
		try {
			// Renders the item as an unselected cell at row 0, column 0; when the component is a
			// JLabel, its text is the string matched, so filtering follows what the user sees.
			TableCellRenderer r = m_itemTable.getDefaultRenderer(o.getClass());
			Component c = r.getTableCellRendererComponent(m_itemTable, o, false, false, 0, 0);
			if (c instanceof JLabel) {
				ret = ((JLabel)c).getText();
			}
		} catch (Exception e) {
		}
		// Any exception from rendering, a non-label component or empty label text falls back to
		// toString.
		if ((ret == null) || (ret.length() == 0)) {
			ret = o.toString();
		}
		return ret;
	}

	private int getRow(Object o) {

		int size = m_itemTable.getRowCount();

		for (int i=0; i<size; i++) {
			// The test is ==, so an item that is equal to o but a distinct instance does not
			// match.
			if (m_itemTable.getValueAt(i, 0) == o) {
				return i;
			}
		}

		return -1;
	}


	/** オブジェクトが選択されていない場合、無効になるようにします。 */
	public void validateForms() {

		Object o = getSelectedItem();

		if (o == null) {
			// Code 0, the message key text and the table as the related component mark the form
			// invalid until an item is chosen.
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("swing.msgChooseItem"), m_itemTable));
			return;
		}
		// An event with only the source reports that the form is valid.
		notifyValidationResult(new FormValidationEvent(this));
	}


	private static class MyTableModel extends DefaultTableModel {

		final private ItemSelectionTablePanel m_owner;

		private static final long serialVersionUID = -7776602124874075175L;

		public MyTableModel(ItemSelectionTablePanel owner, Object[] columns, int rows) {
			super(columns, rows);
			m_owner = owner;
		}

		/**
		 * Every cell is read-only, so a double click never opens an editor on an item.
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	static Class objectClass;
	/**
	 * A ClassNotFoundException is turned into NoClassDefFoundError, an unchecked error, so callers
	 * need no throws clause.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Adapts a ListCellRenderer to the table by calling it with a JList that mirrors the table's
	 * rows.
	 */
	private static class TableCellRendererWrapper implements TableCellRenderer {
		final private JList m_list;
		final private ListCellRenderer m_renderer;

		public TableCellRendererWrapper(TableModel model, ListCellRenderer reneder) {
			m_list = new JList(createListModel(model));
			m_renderer = reneder;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The table row becomes the list index, and hasFocus is passed as the list's
			// cell-has-focus flag; the column is ignored.
			return m_renderer.getListCellRendererComponent(m_list, value, row, isSelected, hasFocus);
		}

		private ListModel createListModel(TableModel model) {
			return new ListModelWrapper(model);
		}
	}

	private static class ListModelWrapper implements ListModel {

		final private TableModel m_model;

		public ListModelWrapper(TableModel model) {
			m_model = model;
		}

		/**
		 * Listener registration is ignored, so the JList gets no change events; getSize and
		 * getElementAt read the live table model on each call instead.
		 */
		public void addListDataListener(ListDataListener listener) {
		}

		public Object getElementAt(int index) {
			// Each list element is the value in the table's only column at that row.
			return m_model.getValueAt(index, 0);
		}

		public int getSize() {
			return m_model.getRowCount();
		}

		public void removeListDataListener(ListDataListener listener) {
		}
	}
}
