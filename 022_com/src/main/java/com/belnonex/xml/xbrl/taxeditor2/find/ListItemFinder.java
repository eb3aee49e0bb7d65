package com.belnonex.xml.xbrl.taxeditor2.find;

import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.find.FinderEx;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;
import com.belnonex.xml.xbrl.util.xwand.find.WordFinder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A class that find the List specified string from the <code>JList</code>.<br>
 * <p>
 * You can specify the <code>JList</code> that is finding the object and the find option to
 * generate the instance of this class.
 * The <code>WordFindOption</code> is the option of word finding.
 * If it set to regular expression, you can use regular expression in
 * <code>findNext()</code> method's parameter.
 * <p>
 * After construction and setting the <code>JList</code>, you have to select
 * the first position of the <code>JList</code>.
 * Otherwise the find may not work correctly.
 * <p>
 * If you change the <code>JList</code>'s selection, you have to reset the selection in
 * the finder.
 * Otherwise we couldn't know where is the current position.
 * If the <code>JList</code>'s selection has been changed, you have to call the <code>move()</code>,
 * <code>jump()</code> or <code>find()</code> method.
 * @see com.belnonex.xml.xbrl.util.xwand.find.WordFindOption
 */
public class ListItemFinder extends WordFinder implements FinderEx {
	/** The list. */
	private JList jList;
	/** The feature row which will be checked. */
	private int currentListItemRow;
	/** The matcher with regexp. */
	private RegexpMatcher regexpMatcher = new RegexpMatcher();

	/**
	 * Constructs the ListItemFinder instance.
	 * @param list list of finding.
	 * @param wordFindOption this option
	 * controls find behavior(search forward or backward and regular expression support).
	 */
	public ListItemFinder(JList list, WordFindOption wordFindOption) {
		super(wordFindOption);
		setList(list);
	}

	/**
	 * Gets component which is the object of find processing.
	 * @return the list.
	 */
	public JList getList() {
		return jList;
	}

	/**
	 * Sets the object of find processing.
	 * @param list the object of find processing.
	 */
	public void setList(JList list) {
		jList = list;
		// The list's current selection becomes the starting point. A null list leaves the row at
		// -1.
		move();
	}

	/**
	 * Gets current feature the focus. This method is used for search process.
	 * @return current feature the focus.
	 */
	protected int getCurrentListItemRow() {
		return currentListItemRow;
	}

	/**
	 * Sets current feature the focus.
	 * @param row integer.
	 */
	protected void setCurrentListItem(int row) {
		currentListItemRow = row;
	}

	/**
	 * Gets the matcher that have regexp.
	 * @return matcher.
	 */
	protected RegexpMatcher getMatcher() {
		return regexpMatcher;
	}

	// From FinderEx
	/**
	 * Search word. It is overrode for the object which is not String
	 * type.
	 * @param word word for search.
	 * @return 0 if the word is found on the sheet,
	 * otherwises return 1.
	 */
	public short findNext(Object word) {
		if (word instanceof String) {
			return findNext((String) word);
		}
		else {
			return 1; // Not found.
		}
	}

	/**
	 * Search word. If the word is found, selection is changed to the new item.
	 * @param word word for search.
	 * @return 0 if the word is found on the sheet,
	 * otherwises return 1.
	 */
	public short findNext(String word) {
		JList list = getList();
		if (list == null) {
			return 1; // Not found.
		}
		WordFindOption option = getWordFindOption();

		int row = getCurrentListItemRow();

		// Any direction other than 2 scans forward from the row after the current one and does not
		// wrap. For example, with row 3 and 10 items, rows 4 to 9 are tested. With row -1 the scan
		// starts at row 0.
		if (option.getDirection() != 2) { // Forward.
			int rowC = list.getModel().getSize();

			for (int i = 0; i < rowC; i++) {
				if (i > row) {
					if (matchItem(i, word, option)) {
						list.setSelectedValue(list.getModel().getElementAt(i), true);
						// Selection and stored row change together, so the next call continues
						// after this match.
						setCurrentListItem(i);

						return 0; // Found.
					}
				}
			}

		}
		else { // Backward.
			// Row -1 (no selection, or after reset) is treated as one past the end, so the
			// backward scan starts at the last item. For example, with 5 items, rows 4 down to 0
			// are tested.
			if (row < 0) {
				row = list.getModel().getSize();
			}

			int rowC = list.getModel().getSize();

			for (int i = rowC - 1; i >= 0; i--) {
				if (i < row) {
					if (matchItem(i, word, option)) {
						list.setSelectedValue(list.getModel().getElementAt(i), true);
						setCurrentListItem(i);

						return 0; // Found.
					}
				}
			}

		}
		return 1; // Not found.
	}

	/**
	 * Tests whether this object matches a specified word.
	 * @param obj object that will be tested.
	 * @param word word to be matched.
	 * @return whether it can match with word.
	 */
	public boolean accept(Object obj, Object word) {
		if (word instanceof String) {
			return accept(obj, (String) word);
		}
		else {
			// A non-String word accepts every object, whereas findNext(Object) finds nothing for
			// it.
			return true;
		}
	}

	/**
	 * Tests whether this object matches a specified word.
	 * @param obj object that will be tested.
	 * @param word word to be matched.
	 * @return whether it can match with word.
	 */
	public boolean accept(Object obj, String word) {
		JList list = getList();
		if (list == null) {
			// Without a list every object is accepted.
			return true;
		}
		WordFindOption option = getWordFindOption();

		// Row -1 is passed to the renderer because the object's position is not known here.
		String s = getStringValueAt(list, obj, -1);
		if (matchText(s, word, option)) {
			return true;
		}
		return false;
	}

	// implementation of interface FinderEx.
	/**
	 * Moves the finder to the current selection of the list.
	 * This makes the find process search after the moved target.
	 */
	public void move() {
		JList list = getList();
		if (list != null) {
			int row = list.getSelectedIndex();
			// getSelectedIndex gives -1 when nothing is selected, and both scans then start from
			// their outer end.
			setCurrentListItem(row);
		}
		else {
			setCurrentListItem(-1);
		}
	}

	/**
	 * Resets position of the search impossible.
	 */
	public void reset() {
		// After this, the next forward search starts at row 0 and the next backward search starts
		// at the last row.
		setCurrentListItem(-1);
	}

	// Private methods.
	/**
	 * Matches the <code>JList</code> object will the specified String.
	 * @param row the line of JList.
	 * @param word searched word.
	 * @param option the option that controls strict conditions of searching.
	 * @return whether it will match.
	 */
	private boolean matchItem(int row, String word, WordFindOption option) {
		JList list = getList();
		if (list == null) {
			return false;
		}

		// A null word or a row outside the model never matches.
		if (word == null || row < 0 || row >= list.getModel().getSize() ) {
			return false;
		}
		String s = getStringValueAt(list, row);
		if (matchText(s, word, option)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the String value containing list at specified row.
	 * @param list list that has object to convert.
	 * @param row row number(beginning at 0)
	 * @return String value converted from object
	 */
	protected String getStringValueAt(JList list, int row) {
		return getStringValueAt(list, list.getModel().getElementAt(row), row);
	}

	/**
	 * Gets the String value of object in the specified list.
	 * @param list <code>JList</code>.
	 * @param obj corresponding <code>Object</code>.
	 * @param row the row number starting from 0.
	 * @return string.
	 */
	protected String getStringValueAt(JList list, Object obj, int row) {
		ListCellRenderer func = list.getCellRenderer();
		if (func != null) {
			// The renderer is asked for an unselected, unfocused cell so that matching uses the
			// text the user sees. A JLabel's text replaces the object, and empty text becomes
			// null, which never matches. Other components fall back to the object's own toString.
			Component comp = func.getListCellRendererComponent(list, obj, row, false, false);
			if (comp instanceof JLabel) {
				JLabel label = (JLabel)comp;
				String s = label.getText();
				if (s != null && s.length() > 0) {
					obj = s;
				}
				else {
					obj = null;
				}
			}
		}

		return toString(obj); // Converts the object to string.
	}

	/**
	 * Converts specified object to String.
	 * @param obj <code>Object</code>.
	 * @return String.
	 */
	protected String toString(Object obj) {
		// Array elements are joined with no separator and null elements are skipped, so {"ab",
		// null, "cd"} gives "abcd". Nested arrays are flattened the same way.
		if (obj instanceof Object[]) {// If array.
			StringBuffer sb = new StringBuffer();
			Object[] aobj = (Object[])obj;
			for (int i = 0; i < aobj.length; i++) {
				String s = toString(aobj[i]);

				if (s != null) {
					sb.append(s);
				}
			}
			return sb.toString();
		}

		if (obj != null) {
			return obj.toString();
		}
		return null;
	}

	/**
	 * Checks whether specified String will match at word and passes the option conditions.
	 * @param word word
	 * @param pattern the pattern to be matched
	 * @param option describes the option is applied
	 * @return whether the sheet has the word.
	 */
	private boolean matchText(String word, String pattern, WordFindOption option) {
		if (word == null || pattern == null || option == null) {
			return false;
		}

		//Create matcher.
		RegexpMatcher matcher = getMatcher();
		// The single shared matcher is reconfigured on every call, so two matches running at once
		// would overwrite each other's word, case and mode.
		matcher.setWord(pattern);
		matcher.setCaseInsensitive( ! option.isCaseSensitive() ); // If case-sensitive is false, it's caseinsensitive.

		//Set the matching mode.
		if (option.isUseRegexp()) { //regular expression.
			matcher.setMode(2);
		}
		else {
			matcher.setMode(1);
		}

		if (matcher.matches(word)) {
			return true;
		}

		return false;
	}

}
