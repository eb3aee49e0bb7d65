/*
 * A growable int list that expands in steps of GLOW_UNIT and has a shared first/next cursor. The
 * value -1 signals both an out-of-range index and the end of iteration, so a stored -1 cannot be
 * told apart from those cases.
 */
package com.belnonex.xml.internal;

/**
 * int値を配列に格納する可変長配列。<br>
 * first、nextで先頭から順に参照できる(終わりは-1)。<br>
 */
public class FiSimpleIntArray {
	private static final int GLOW_UNIT = 16;	// 配列の拡張単位

	private int[] m_array = null;
	private int m_nSize = 0;			// 格納済みの項目数

	// first、nextで使う(first()で0にセットされる)
	private int m_nIterateIndex;

	/**
	 * コンストラクタ
	 */
	public FiSimpleIntArray() {
	}

	/**
	 * 配列の最後に値を追加する。<br>
	 */
	public final void addElement(int value) {
		if (m_array == null || m_nSize >= m_array.length) {
			// Example: 16 values fill the first array; the 17th value allocates 32 slots and
			// copies the existing 16.
			int[] temp = new int[m_nSize + GLOW_UNIT];
			for (int i = 0; i < m_nSize; i++) {
				temp[i] = m_array[i];
			}
			m_array = temp;
		}
		m_array[m_nSize++] = value;
	}

	/**
	 * 指定されたインデックスの値を返す。範囲外なら-1。<br>
	 */
	public final int elementAt(int index) {
		if (index < 0 || index >= m_nSize) {
			return -1;
		}
		return m_array[index];
	}

	/**
	 * 全項目を削除する。<br>
	 */
	public final void removeAllElements() {
		// Only the count is reset. Old values stay in the array but can no longer be reached
		// through elementAt or next.
		m_nSize = 0;
	}

	public final int size() {
		return m_nSize;
	}

	/**
	 * 先頭の値を返す。空なら-1。<br>
	 */
	public final int first() {
		m_nIterateIndex = 0;
		return next();
	}

	/**
	 * 次の値を返す。終わりなら-1。<br>
	 */
	public final int next() {
		if (m_nIterateIndex >= m_nSize) {
			return -1;
		}
		return m_array[m_nIterateIndex++];
	}
}
