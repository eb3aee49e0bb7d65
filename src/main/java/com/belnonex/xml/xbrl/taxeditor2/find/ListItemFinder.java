/*
 * Finds the next or previous JList row whose displayed text matches a word, using wildcard or
 * regular-expression matching with optional case sensitivity, and selects that row. findNext scans
 * rows relative to the remembered row. accept turns each row into text through getStringValueAt
 * and toString, then configures the shared RegexpMatcher for that one test. A hit becomes the
 * remembered row, so repeated calls step through the matches; move copies the list's selection in
 * and reset sets -1. Searches stop at either end without wrapping.
 */
package com.belnonex.xml.xbrl.taxeditor2.find;

import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;
import com.belnonex.xml.xbrl.util.xwand.find.WordFinder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * <p>Title: リスト項目検索<br>
 * Description: リスト項目検索クラス<br>
 * </p>
 */
public class ListItemFinder extends WordFinder
{
	private JList m_list;
	/**
	 * Row the search continues from; -1 means no position, so forward starts at row 0 and backward
	 * starts at the last row.
	 */
	private int m_row;
	/**
	 * One matcher is reused for every row, and accept resets its word, case and mode before each
	 * match.
	 */
	private RegexpMatcher m_matcher;

	/**
	 * コンストラクタ
	 * @param list JList
	 */
	public ListItemFinder(JList list, WordFindOption option)
	{
		super(option);
		this.m_matcher = new RegexpMatcher();
		setList(list);
	}

	/**
	 * JListを返す。
	 * @return JList
	 */
	public JList getList() {
		return m_list;
	}

	/**
	 * JListを設定する。
	 * @param list JList
	 */
	public void setList(JList list)
	{
		m_list = list;
		move();
	}

	/**
	 * 現在の選択リスト項目の行番号を返す。
	 * @return 行番号
	 */
	protected int getCurrentListItemRow()
	{
		return m_row;
	}

	/**
	 * 現在の選択リスト項目を設定する。
	 * @param row 行番号
	 */
	protected void setCurrentListItem(int row)
	{
		m_row = row;
	}

	protected RegexpMatcher getMatcher()
	{
		return m_matcher;
	}
	
	/**
	 * 選択リスト項目を次に進める。
	 * @param obj 検索条件
	 * @return 0: 見つかった、1: 見つからない
	 */
	public short findNext(Object obj)
	{
		if (obj instanceof String)
			return findNext((String)obj);
		return 1;
	}

	/**
	 * 選択リスト項目を次に進める。
	 *
	 * @param key 検索条件
	 * @return 0: 見つかった、1: 見つからない
	 */
	public short findNext(String key)
	{
		JList list = getList();
		if (list == null)
			return 1;

		WordFindOption option = getWordFindOption();
		int current = getCurrentListItemRow();

		if (option.getDirection() != 2)
		{
			// 順方向
			int size = list.getModel().getSize();
			for (int i = 0; i < size; i++)
			{
				// Skips rows up to and including the current one. For example, current 2 in 5 rows
				// checks rows 3 and 4, and current -1 checks every row.
				if (i <= current)
					continue;
				if (accept(i, key, option))
				{
					// The second argument true makes the list scroll to the selected row.
					list.setSelectedValue
						(list.getModel().getElementAt(i), true);
					setCurrentListItem(i);
					return 0;
				}
			}
		}
		else
		{
			// 逆方向
			if (current < 0)
				current = list.getModel().getSize();
			for (int i = list.getModel().getSize() - 1; i >= 0; i--)
			{
				if (i >= current)
					continue;
				if (accept(i, key, option))
				{
					list.setSelectedValue
						(list.getModel().getElementAt(i), true);
					setCurrentListItem(i);
					return 0;
				}
			}
		}

		return 1;
	}

	/**
	 * 現在の状態に反映させる。
	 */
	public void move()
	{
		JList list = getList();
		if (list != null)
			setCurrentListItem(list.getSelectedIndex());
		else
			setCurrentListItem(-1);
	}

	/**
	 * 選択項目をリセットする。
	 */
	public void reset()
	{
		setCurrentListItem(-1);
	}

	private boolean accept(int row, String key, WordFindOption option)
	{
		JList list = getList();
		if (list == null)
			return false;
		if (key == null)
			return false;
		if (row < 0 || row >= list.getModel().getSize())
			return false;
		String value = getStringValueAt(list, row);
		if (accept(value, key, option))
			return true;

		return false;
	}
	
	protected String getStringValueAt(JList list, int row)
	{
		// Matches the text the renderer would show rather than the raw model value. A JLabel
		// renderer's non-empty text replaces the value, and empty text makes the row unmatchable.
		// Other renderers leave the model value as it is.
		Object value = list.getModel().getElementAt(row);
		ListCellRenderer renderer = list.getCellRenderer();
		// リスト項目取得
		if (renderer != null)
		{
			Component component = renderer.getListCellRendererComponent
				(list, value, row, false, false);
			if (component instanceof JLabel)
			{
				String text = ((JLabel)component).getText();
				if (text != null && text.length() > 0)
					value = text;
				else
					value = null;
			}
		}

		return toString(value);
	}

	/**
	 * Object配列の場合、文字列として連結する。
	 * @param value 表示用配列
	 * @return 文字列
	 */
	protected String toString(Object value)
	{
		// Concatenates array elements, recursing into nested arrays and dropping nulls; for
		// example, {"ab", null, {"c"}} gives "abc", and an empty array gives an empty string.
		if (value instanceof Object[])
		{
			StringBuffer buff = new StringBuffer();
			Object array[] = (Object[])value;
			for (int i = 0; i < array.length; i++)
			{
				String str = toString(array[i]);
				if (str != null)
					buff.append(str);
			}
			return buff.toString();
		}
		else if (value != null)
			return value.toString();
		return null;
	}

	private boolean accept(String value, String key, WordFindOption option)
	{
		if (value == null)
			return false;
		if (key == null)
			return false;
		if (option == null)
			return false;
	
		RegexpMatcher matcher = getMatcher();
		matcher.setWord(key);
		//大文字小文字を区別しない
		matcher.setCaseInsensitive(!option.isCaseSensitive());
		// 2: 正規表現、1: 通常検索
		if (option.isUseRegexp())
			matcher.setMode(RegexpMatcher.MODE_REGEXP);
		else
			matcher.setMode(RegexpMatcher.MODE_WILDCARD);
		//一致したらtrueを返す
		return matcher.matches(value);
	}
}
