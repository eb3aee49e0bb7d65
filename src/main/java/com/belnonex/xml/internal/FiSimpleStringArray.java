/*
 * A growable String list that works like FiSimpleArray: misses return null, iteration uses a
 * shared first/next cursor, and the array grows in GLOW_UNIT steps. It adds lookup by equality,
 * replacement in place, and replacement that extends the list.
 */
package com.belnonex.xml.internal;

/**
 * String型のオブジェクトを配列に格納する可変長配列。<br>
 * first、nextで先頭から順に参照できる。<br>
 */
public class FiSimpleStringArray {
	private static final int GLOW_UNIT = 16;	// 配列の拡張単位

	private String[] m_array = null;
	private int m_nSize = 0;			// 格納済みの項目数

	// first、nextで使う(first()で0にセットされる)
	private int m_nIterateIndex;

	/**
	 * コンストラクタ
	 */
	public FiSimpleStringArray() {
	}

	private final void ensureCapacity(int size) {
		int capacity = (m_array == null) ? 0 : m_array.length;
		if (size > capacity) {
			int newCapacity = capacity + GLOW_UNIT;
			if (newCapacity < size) {
				newCapacity = size;
			}
			String[] temp = new String[newCapacity];
			for (int i = 0; i < m_nSize; i++) {
				temp[i] = m_array[i];
			}
			m_array = temp;
		}
	}

	/**
	 * 配列の最後に項目を追加する。<br>
	 */
	public final void addElement(String obj) {
		ensureCapacity(m_nSize + 1);
		m_array[m_nSize++] = obj;
	}

	/**
	 * 指定されたインデックスの項目を返す。範囲外ならnull。<br>
	 */
	public final String elementAt(int index) {
		if (index < 0 || index >= m_nSize) {
			return null;
		}
		return m_array[index];
	}

	/**
	 * 指定されたインデックスの項目を置き換える。範囲外なら何もしない。<br>
	 */
	public final void setElementAt(String obj, int index) {
		// Unlike setElementAtGrow, this never changes the size.
		if (index < 0 || index >= m_nSize) {
			return;
		}
		m_array[index] = obj;
	}

	/**
	 * 指定されたインデックスの項目を置き換える。配列が足りなければ拡張する。<br>
	 */
	public final void setElementAtGrow(String obj, int index) {
		// Writing past the end raises the size to index + 1 and leaves the skipped slots null.
		// Example: on a 2-item list, setElementAtGrow(s, 5) gives size 6 with slots 2 to 4 null. A
		// negative index is not checked and throws.
		if (index >= m_nSize) {
			ensureCapacity(index + 1);
			m_nSize = index + 1;
		}
		m_array[index] = obj;
	}

	/**
	 * 指定された文字列と等しい最初の項目のインデックスを返す。見つからない場合は-1。<br>
	 */
	public final int indexOf(String obj) {
		for (int i = 0; i < m_nSize; i++) {
			// A null argument matches a stored null; other values are compared with equals. When
			// there are duplicates, the lowest index wins.
			if (obj == null ? m_array[i] == null : obj.equals(m_array[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 最後の項目を削除する。<br>
	 */
	public final void removeLast() {
		if (m_nSize > 0) {
			m_array[--m_nSize] = null;
		}
	}

	/**
	 * 全項目を削除する。<br>
	 */
	public final void removeAllElements() {
		for (int i = 0; i < m_nSize; i++) {
			m_array[i] = null;
		}
		m_nSize = 0;
	}

	public final int size() {
		return m_nSize;
	}

	/**
	 * 先頭の項目を返す。空ならnull。<br>
	 */
	public final String first() {
		m_nIterateIndex = 0;
		return next();
	}

	/**
	 * 次の項目を返す。終わりならnull。<br>
	 */
	public final String next() {
		if (m_nIterateIndex >= m_nSize) {
			return null;
		}
		return m_array[m_nIterateIndex++];
	}
}
