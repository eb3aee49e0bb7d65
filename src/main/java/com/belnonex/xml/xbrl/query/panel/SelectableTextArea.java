/*
 * A query text area is paired with an arrow button that opens a combo box's popup. The combo box
 * itself takes up no height. The popup lists the registered queries, sorted by name, followed by
 * the history strings. Choosing an entry copies the history text, or the registered query's
 * statement, into the text area. selectableTextList and registeredQueryList hold the state. Every
 * mutator that changes them calls refreshCombo, which rebuilds the combo items from both lists.
 * The history is capped at maximumHistoryCount by trimming from the end. PopupMenuListenerImpl
 * records whether the popup was cancelled, which decides if the selection is applied.
 */
package com.belnonex.xml.xbrl.query.panel;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.JTextComponent;

/**
 * テキストエリアの表示に加え、履歴・登録クエリのコンボボックスを表示するクエリ用テキストコンポーネント。
 */
public class SelectableTextArea extends JPanel {
	// Instance members ---------------------------------------------------
	
	/** 
	 * テキストエリア。
	 */
	protected JTextComponent textComponent;
	
	/** 
	 * 非表示のコンボボックスを出現させるボタン。
	 */
	protected JButton popupButton;
	
	/** 
	 * コンボボックス。
	 */
	protected JComboBox combo;
	
	/** 
	 * 最大履歴件数。
	 */
	private int maximumHistoryCount = 10;
	
	/**
	 * コンボボックスに表示するテキストの履歴リスト。
	 */
	protected List selectableTextList;
	
	/**
	 * コンボボックスに表示する登録クエリ一覧。
	 */
	protected List registeredQueryList;
	
	// Constructors -------------------------------------------------------

	/**
	 * 新しいクエリ用テキストコンポーネントを作成する。
	 */
	public SelectableTextArea() {
		super();
		setLayout(new BorderLayout());

		// テキストエリア部
		JPanel queryTextPanel = new JPanel(new BorderLayout());
		add(queryTextPanel, BorderLayout.CENTER);
		
		// The text area takes the default label font, and it wraps lines so that no horizontal
		// scroll bar is needed.
		textComponent = new JTextArea();
		((JTextArea)textComponent).setLineWrap(true);
		textComponent.setFont(new JLabel().getFont());
		queryTextPanel.add(new JScrollPane(textComponent,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER),
			BorderLayout.CENTER);

		// ボタン部
		popupButton = new BasicArrowButton(BasicArrowButton.SOUTH);
		// The popup is opened on mouse press, and only if it is not already showing, so a press
		// while the list is up does not reopen it.
		popupButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if(!combo.isPopupVisible())
					showHistoryPopup();
			}
			
		});
		add(popupButton, BorderLayout.EAST);

		// コンボボックスは見えないようにぎりぎりの高さにしておく
		selectableTextList = new ArrayList(5);
		registeredQueryList = new ArrayList(5);
		
		combo = new JComboBox();
		queryTextPanel.add(combo, BorderLayout.SOUTH);
		// Zero height keeps the combo box out of sight while its popup can still open under the
		// text area. The south position of the layout stretches it across the panel.
		combo.setPreferredSize(new Dimension(0, 0));
		combo.setMaximumSize(new Dimension(Integer.MAX_VALUE, 0));
		combo.addPopupMenuListener(new PopupMenuListenerImpl());
		// The hidden combo box is kept out of focus traversal, so keyboard focus stays on the text
		// area.
		combo.setFocusable(false);
		
		ComboBoxRendererImpl renderer = new ComboBoxRendererImpl();
		combo.setRenderer(renderer);
	}

	// Private methods ----------------------------------------------------
	
	private void showHistoryPopup() {
		// A disabled panel opens no popup.
		if(!combo.isEnabled()) return;

		String text = getText();
		// A non-editable combo box selects the text only when an equal item exists, so an
		// identical history entry appears highlighted.
		combo.setSelectedItem(text);

		combo.requestFocusInWindow();
		combo.showPopup();
	}
	
	// Public methods -----------------------------------------------------
	
	/**
	 * テキストコンポーネントを返す。
	 * @return テキストコンポーネント
	 */
	public JTextComponent getTextComponent() {
		return textComponent;
	}
	
	/**
	 * テキストを返す。
	 * @return クエリ文字列
	 */
	public String getText() {
		return textComponent.getText();
	}

	/**
	 * クエリテキストを設定する。
	 *
	 * @param query クエリ文字列
	 */
	public void setText(String query) {
		textComponent.setText(query);
	}

	/**
	 * 履歴を保存する最大件数を指定する。
	 *
	 * @param count - 最大保存件数
	 */
	public void setMaximumHistoryCount(int count) {
		maximumHistoryCount = count;
		trimHistory();
	}
	
	/**
	 * 最大件数を越えた履歴を末尾から削除する。
	 */
	private void trimHistory() {
		// Entries are removed from the end downward until the size equals the maximum. For
		// example, with a maximum of 10 and 12 entries, indices 11 and 10 are removed. A count of
		// 0 empties the history.
		for(int i = selectableTextList.size() - 1; i >= maximumHistoryCount; i--) {
			selectableTextList.remove(i);
		}
	}
	
	/**
	 * 保存されているクエリの履歴の個数を取得する。
	 * 
	 * @return 保存されているクエリの個数
	 */
	public int getHistoryCount() {
		return selectableTextList.size();
	}
	
	/**
	 * クエリの履歴を末尾に追加する。
	 * 最大件数を超えた分は末尾から削除する。
	 *
	 * @param query - クエリ 
	 */
	public void addHistoryText(String query) {
		selectableTextList.add(query);
		trimHistory();
		
		refreshCombo();
	}
	
	/**
	 * クエリの履歴を追加する。
	 * 最大件数を超えた分は末尾から削除する。
	 * 
	 * @param index index 番目にクエリを追加する。
	 * @param query クエリ 
	 */
	public void addHistoryText(int index, String query) {
		// Inserting at index 0 keeps the newest entry first, and trimming then drops the oldest
		// from the end. For example, 10 entries plus one at index 0 lose the entry at index 10.
		selectableTextList.add(index, query);
		trimHistory();
		
		refreshCombo();
	}
	
	/**
	 * クエリの履歴に同一の文字列があるかどうかを返す。
	 * 改行や連続するスペースなどは無視する。
	 * @param query クエリ文字列
	 * @return クエリの履歴に同一の文字列があれば true, 無ければ false
	 */
	public boolean containsHistoryText(String query) {
		// Runs of whitespace collapse to one space on both sides, so "select *\n  from t" matches
		// "select * from t". Leading and trailing whitespace is not trimmed.
		String process = query.replaceAll("\\s+", " ");
		
		int size = selectableTextList.size();
		for(int i = 0; i < size; i++) {
			String token = ((String)selectableTextList.get(i)).replaceAll("\\s+", " ");
			if(process.equals(token)) return true;
		}
		
		return false;
	}
	
	/**
	 * クエリの履歴に指定されたものがあれば削除し、
	 * 後ろにある履歴をひとつずつ前へ移動する。
	 *
	 * @param query - クエリ 
	 */
	public void removeHistoryText(String query) {
		// Only the first exactly equal entry is removed, with no whitespace folding as in
		// containsHistoryText.
		selectableTextList.remove(query);
		refreshCombo();
	}
	
	/**
	 * クエリの履歴に index 番目にあるものを削除し、
	 * 後ろにある履歴をひとつずつ前へ移動する。
	 *
	 * @param index - インデックス
	 */
	public void removeHistoryText(int index) {
		selectableTextList.remove(index);
		refreshCombo();
	}
	
	/**
	 * クエリの履歴をすべて削除する。
	 */
	public void removeAllHistoryTexts() {
		selectableTextList.clear();
		refreshCombo();
	}
	
	/**
	 * index 番目にあるクエリの履歴を取得する。
	 *
	 * @param index - クエリのインデックス
	 * @return クエリ文字列
	 *
	 * @exception IndexOutOfBoundsException index が正しくないときに発生する。
	 */
	public String getHistoryTextAt(int index) {
		return (String)selectableTextList.get(index);
	}
	
	/**
	 * 保存されているクエリの履歴すべてを取得する。
	 *
	 * @return クエリ文字列の配列
	 */
	public String[] getHistoryTexts() {
		String[] queries = new String[selectableTextList.size()];
		return (String[]) selectableTextList.toArray(queries);
	}
	
	/**
	 * クエリの履歴をセットする。
	 *
	 * @param queries - クエリ文字列の配列
	 */
	public void setHistoryTexts(String[] queries) {
		selectableTextList.clear();
		
		int size = queries.length;
		for(int i = 0; i < size; i++) {
			selectableTextList.add(queries[i]);
		}
		// Trimming applies here too, so excess entries at the end of the array are dropped.
		trimHistory();
		refreshCombo();
	}
	
	/**
	 * 指定した RegisteredQuery をリストに追加する。
	 * 同じ名前が登録済みの場合は上書きする。
	 * @param query - RegisteredQuery
	 */
	public void addRegisteredQuery(RegisteredQuery query) {
		// A query without a name is ignored, so the sort below never meets a null name from this
		// path.
		if(query.getName() == null) return;
		
		boolean done = false;
		
		int size = registeredQueryList.size();
		for(int i = 0; i < size; i++) {
			RegisteredQuery temp = (RegisteredQuery)registeredQueryList.get(i);
			// A query with an equal name replaces the entry in place; otherwise it is appended
			// before sorting.
			if(query.getName().equals(temp.getName())) {
				registeredQueryList.set(i, query);
				done = true;
				break;
			}
		}
		if(!done) {
			registeredQueryList.add(query);
		}
		
		Collections.sort(registeredQueryList, new Comparator() {
				public int compare(Object q1, Object q2) {
					RegisteredQuery query1 = (RegisteredQuery)q1;
					RegisteredQuery query2 = (RegisteredQuery)q2;
					
					String name1 = query1.getName();
					String name2 = query2.getName();
					
					name1 = (name1 == null ? "" : name1);
					name2 = (name2 == null ? "" : name2);
					
					// String.compareTo is case-sensitive, so upper-case names sort before
					// lower-case ones.
					return name1.compareTo(name2);
				}
			});
		refreshCombo();
	}
	
	/**
	 * クエリの一覧をすべて削除する。
	 */
	public void removeAllRegisteredQueries() {
		registeredQueryList.clear();
		refreshCombo();
	}
	
	/**
	 * クエリの一覧のクエリ数を取得する。
	 * 
	 * @return クエリ数
	 */
	public int getRegisteredQueryCount() {
		return registeredQueryList.size();
	}
	
	/**
	 * 登録クエリ一覧の index 番目にあるクエリを取得する。
	 * @param index index
	 * @return 登録クエリ
	 */
	public RegisteredQuery getRegisteredQueryAt(int index) {
		return (RegisteredQuery)registeredQueryList.get(index);
	}
	
	/**
	 * コンボボックスの内容をクエリリスト、履歴リストの順で設定しなおす。
	 */
	private void refreshCombo() {
		// Registered queries are added before history texts, which fixes the popup's order.
		combo.removeAllItems();
		int size = registeredQueryList.size();
		for(int i = 0; i < size; i++) combo.addItem(registeredQueryList.get(i));
		size = selectableTextList.size();
		for(int i = 0; i < size; i++) combo.addItem(selectableTextList.get(i));
	}
	
	/* (非 Javadoc)
	 * @see java.awt.Container#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// A disabled area still shows its text but cannot be edited.
		textComponent.setEditable(enabled);
		combo.setEnabled(enabled);
		popupButton.setEnabled(enabled);
	}
	
	/**
	 * コンボボックスで選択された項目についてテキスト文字列またはクエリを設定する。
	 */
	private void applySelectedItem() {
		Object selectedItem = combo.getSelectedItem();
		// Any other selection, such as null, leaves the text unchanged, but focus still returns to
		// the text area.
		if(selectedItem instanceof RegisteredQuery) {
			RegisteredQuery query = (RegisteredQuery)selectedItem;
			textComponent.setText(query.getQueryStatement());
		} else if(selectedItem instanceof String) {
			String queryText = (String)combo.getSelectedItem();
			textComponent.setText(queryText);
		}
		textComponent.requestFocusInWindow();
	}
	
	// ----------------------------------------------------------------------
	
	/**
	 * 文字列の空白文字をスペースに置換し、登録クエリには見出しを付けて名前を表示するレンダラ。
	 * @see javax.swing.ListCellRenderer
	 */
	private static class ComboBoxRendererImpl extends DefaultListCellRenderer {		
		public Component getListCellRendererComponent(
			JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
		{
			if(value instanceof String) {
				// Each whitespace character becomes a space, so a multi-line query fits on one
				// row. Unlike containsHistoryText, runs are not collapsed.
				value = value.toString().replaceAll("\\s", " ");
			} else if(value instanceof RegisteredQuery) {
				// A registered query shows a parenthesised label followed by its name, rather than
				// its statement.
				value = "(" + MessageCreator.createMessage("queryTable.labelRegisteredQuery") +
						") " + ((RegisteredQuery)value).getName();
			}
			return super.getListCellRendererComponent(
				list, value, index, isSelected, cellHasFocus);
		}

	}
	
	// ----------------------------------------------------------------------
	
	private class PopupMenuListenerImpl implements PopupMenuListener {
		/**
		 * The flag is reset each time the popup opens and set on cancel. The listener relies on a
		 * cancel being reported before the popup hides.
		 */
		boolean canceled;
		private final SelectableTextArea area;

		private PopupMenuListenerImpl() {
			this.area = SelectableTextArea.this;
		}
		
		public void popupMenuCanceled(PopupMenuEvent e) {
			canceled = true;
		}
		
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			if(!canceled) {
				area.applySelectedItem();
			} else {
				// コンボボックスがキャンセルされたときはテキストエリアにフォーカスを戻す
				area.textComponent.requestFocusInWindow();
			}
		}
		
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			canceled = false;
		}
		
	}                        

}
