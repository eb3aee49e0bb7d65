/*
 * Searches a JList's items, downward or upward, for a text using a RegexpMatcher set up from the
 * WordFindOption, and selects the first hit. The current position is a row index, with -1 meaning
 * none. setList and move copy it from the list's selected index, reset sets it to -1, and each
 * successful findNext stores the matched row. An item's searchable text is the text its cell
 * renderer shows when the renderer returns a JLabel; otherwise it is the item's toString, with
 * arrays joined.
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
 * JListの要素を検索するクラスです。
 * 指定されたJListを検索対象とします。
 * 
 */
public class ListItemFinder extends WordFinder {
	private JList list;
	/**
	 * -1 means no position, so a downward search starts at row 0 and an upward search at the last
	 * row.
	 */
	private int currentListItemRow;
    private RegexpMatcher matcher = new RegexpMatcher();

	public ListItemFinder(JList list, WordFindOption option) {
		super(option);
		setList(list);
	}

	public JList getList() {
		return list;
	}
	public void setList(JList list) {
		this.list = list;
		move();
	}

	protected int getCurrentListItemRow() {
		return currentListItemRow;
	}
	protected void setCurrentListItem(int row) {
		currentListItemRow = row;
	}
	protected RegexpMatcher getMatcher() {
		return matcher;
	}

	/**
	 * 次の要素を検索します。
	 * 
	 * @param target 検索する対象
	 * @return 見つかった場合 0、見つからない場合 1
	 */
	public short findNext(Object target) {
		if (target instanceof String) {
			    return findNext((String)target);
		} else {
			return 1;
		}
	}
	public short findNext(String target) {
		JList list = getList();
		if (list==null) {
			return 1;
		}
		WordFindOption wordFindOption = getWordFindOption();
		int currentRow = getCurrentListItemRow();
		
		// 方向 2 は上方向への検索
		if (wordFindOption.getDirection()!=2) {
			int size = list.getModel().getSize();
            // Every row is visited, but only rows after currentRow are tested. For example,
            // currentRow 2 in a 5-row list tests rows 3 and 4, and currentRow -1 tests all rows.
            // There is no wrap-around.
            for (int i = 0; i < size; i++) {
                if (i>currentRow && acceptItemAt(i, target, wordFindOption)) {
                    // Selects the item by value and scrolls it into view.
                    list.setSelectedValue(list.getModel().getElementAt(i), true);
                    setCurrentListItem(i);
                    return 0;
                }
            }
		} else {
			int startIndex = currentRow;
			// A negative row becomes the size, so every row down to 0 passes i < startIndex.
			// Example: size 5 and currentRow 2 test row 1, then row 0.
			if (startIndex<0) startIndex = list.getModel().getSize(); 
            for (int i = list.getModel().getSize()-1; i >= 0; i--) {
                if (i<startIndex && acceptItemAt(i, target, wordFindOption)) {
                    list.setSelectedValue(list.getModel().getElementAt(i), true);
                    setCurrentListItem(i);
                    return 0;
                }
            }
		}
		return 1;
	}

	/**
	 * 現在選択されている要素の位置に移動します。
	 */
	public void move() {
		JList list = getList();
		if (list!=null) {
			setCurrentListItem(list.getSelectedIndex());
		} else {
			setCurrentListItem(-1);
		}
	}

	/**
	 * 現在選択されている要素をリセットします。
	 */
	public void reset() {
		setCurrentListItem(-1);
	}

	/**
	 * 指定した行の値が検索条件に一致するかどうかチェックします。
	 * @param index 行
	 * @param target 検索する対象文字 
	 * @param wordFindOption FindOption
	 * @return 一致する場合true、しない場合はfalse
	 */
	private boolean acceptItemAt(int index, String target, WordFindOption wordFindOption) {
		JList list = getList();
		if (list==null) {
			return false;
		}
		// Indexes outside the current model size do not match.
		if (target == null || index <0 || index >= list.getModel().getSize()) {
            return false;
		} else {
            String str = getStringValueAt(list, index);
            if (matchesText(str, target, wordFindOption)) {
                return true;
            }
		}
		return false;
	}

    protected String getStringValueAt(JList list, int index) {
        Object item = list.getModel().getElementAt(index);
        // レンダラがJLabelを返す場合は、その表示文字列を検索対象とする
        ListCellRenderer listCellRenderer = list.getCellRenderer();
        if (listCellRenderer!=null) {
            // The renderer is asked for its non-selected, unfocused component. An empty label text
            // counts as no text, so that row cannot match.
            Component comp = listCellRenderer.getListCellRendererComponent(list, item, index, false, false);
            if (comp instanceof JLabel) {
                String ret = ((JLabel) comp).getText();
                if (ret!=null && ret.length()>0) {
                    item = ret;
                } else {
                    item = null;
                }
            }
        }
        return toString(item);
    }

    protected String toString(Object item) {
        // Array items are flattened recursively into one string with null parts skipped, so {"ab",
        // null, "c"} yields abc.
        if (item instanceof Object[]) {
            StringBuffer buf = new StringBuffer();
            Object[] items = (Object[]) item;
            for (int i = 0; i < items.length; i++) {
                String s = toString(items[i]);
                if (s!=null) {
                    buf.append(s);
                }
            }
            return buf.toString();
        } else if (item!=null){
            return item.toString();
        } else {
            return null;
        }
    }

    private boolean matchesText(String text, String target, WordFindOption wordFindOption) {
        // The single matcher is reconfigured on every call. It is case-insensitive unless the
        // option is case-sensitive, and uses mode 2 when the option asks for regular expressions
        // and mode 1 otherwise. A null text, target or option never matches.
        if (text!= null && target!=null && wordFindOption != null) {
            RegexpMatcher rm = getMatcher();
            rm.setWord(target);
            rm.setCaseInsensitive(!wordFindOption.isCaseSensitive());
            if (wordFindOption.isUseRegexp()) {
                rm.setMode(2);
            } else {
                rm.setMode(1);
            }
            return rm.matches(text);
        }
        return false;
    }

}
