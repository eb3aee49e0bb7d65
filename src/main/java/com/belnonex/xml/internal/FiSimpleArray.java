/*
 * A growable object list backed by an array that expands in steps of GLOW_UNIT slots. It keeps one
 * cursor that first and next share. Out-of-range reads return null instead of throwing, so a
 * stored null cannot be told apart from a miss. Removals null the freed slots but never shrink the
 * array.
 */
package com.belnonex.xml.internal;

/**
 * オブジェクトを配列に格納する可変長配列。<br>
 * first、nextで先頭から順に参照できる。<br>
 */
public class FiSimpleArray {
	private static final int GLOW_UNIT = 16;	// 配列の拡張単位

	private Object[] m_array = null;
	private int m_nSize = 0;			// 格納済みの項目数

	// first、nextで使う(first()で0にセットされる)
	private int m_nIterateIndex;

	/**
	 * コンストラクタ
	 */
	public FiSimpleArray() {
	}

	private final void ensureCapacity(int size) {
		int capacity = (m_array == null) ? 0 : m_array.length;
		if (size > capacity) {
			// Example: when a full 16-slot array receives a 17th item, it becomes 32 slots and the
			// 16 existing items are copied across.
			int newCapacity = capacity + GLOW_UNIT;
			if (newCapacity < size) {
				newCapacity = size;
			}
			Object[] temp = new Object[newCapacity];
			for (int i = 0; i < m_nSize; i++) {
				temp[i] = m_array[i];
			}
			m_array = temp;
		}
	}

	/**
	 * 配列の最後に項目を追加する。<br>
	 */
	public final void addElement(Object obj) {
		ensureCapacity(m_nSize + 1);
		m_array[m_nSize++] = obj;
	}

	/**
	 * 指定されたインデックスの項目を返す。範囲外ならnull。<br>
	 */
	public final Object elementAt(int index) {
		if (index < 0 || index >= m_nSize) {
			return null;
		}
		return m_array[index];
	}

	/**
	 * 最後の項目を返す。空ならnull。<br>
	 */
	public final Object lastElement() {
		if (m_nSize <= 0) {
			return null;
		}
		return m_array[m_nSize - 1];
	}

	/**
	 * 最後の項目を削除する。<br>
	 */
	public final void removeLast() {
		if (m_nSize > 0) {
			// Clearing the slot drops the reference so the removed object can be garbage
			// collected.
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
	public final Object first() {
		// Resetting this single cursor restarts any iteration already in progress, so nested or
		// interleaved loops over the same array disturb each other.
		m_nIterateIndex = 0;
		return next();
	}

	/**
	 * 次の項目を返す。終わりならnull。<br>
	 */
	public final Object next() {
		if (m_nIterateIndex >= m_nSize) {
			return null;
		}
		return m_array[m_nIterateIndex++];
	}
}
