/*
 * Declares a sparse list of values keyed by int position, where reads, writes and tests act on one
 * position and clear acts on the whole list.
 */
package com.belnonex.xml.xbrl.swing.grid;

/**
 * インデックス位置に値を持つスパースなデータコンテナです。値を持たない位置を含むことが
 * できます。サイズは値を持つ最大のインデックス位置の次の整数です。
 */
public interface IndexList {

	/**
	 * 指定したインデックス位置の値を返却します。値が無い場合は<code>null</code>です。
	 */
	Object get(int index);

	/**
	 * 指定したインデックス位置に値を設定し、以前の値を返却します。
	 */
	Object set(int index, Object element);

	/**
	 * 指定したインデックス位置が値を持つかどうかを返却します。
	 */
	boolean hasValue(int index);

	/**
	 * 指定したオブジェクトを持つ位置を1つ削除します。
	 * @return 削除した場合<code>true</code>
	 */
	boolean remove(Object target);

	/**
	 * Gaps count toward the size, so values at only 0 and 5 give a size of 6.
	 */
	int size();

	/**
	 * 全ての位置を値を持たない状態にします。
	 */
	void clear();
}
