/*
 * Sparse map from int keys to values, kept in two parallel arrays: keys in ascending order in
 * indexArray, and values in objectArray at the same slot. Every lookup binary-searches indexArray.
 * Slots past internalSize hold Integer.MAX_VALUE, so the whole array stays sorted and can be
 * searched without tracking length. set and remove shift the tail of both arrays to open or close
 * a slot. size reports the largest key plus one, and the shift methods renumber the keys at or
 * above a position.
 */
package com.belnonex.xml.xbrl.swing.grid;

import java.util.Arrays;
import java.util.Iterator;

/**
 * これは Array を内部に使用してarrayをエミュレーションするデータコンテナです。
 * 指定したインデックスの位置に値を持ちます。これはスパースで、値を持たない位置を含むことができます。
 * このコンテナは、ある位置は値を持たず、他の位置は値を持つ、と
 * いったように配置可能です。
 */
public class ArrayIndexList implements IndexList {

	/**
	 * 値を持つ要素の個数を表します。
	 */
	private int internalSize = 0;

	/**
	 * 外部コードから観測可能なこのリストのサイズを表します。これは最大のインデックス位置の
	 * 次の整数です。
	 */
	private int externalSize = 0;

	/**
	 * indexArrayです。これは値を持つ要素のインデックスを常にソートされた状態で含みます。
	 */
	private int[] indexArray;

	/**
	 * indexArrayのインデックス位置に対応するオブジェクトです。
	 */
	private Object[] objectArray;

	/**
	 * このコンテナのデフォルトコンストラクタです。
	 */
	public ArrayIndexList() {
		// Default capacity of ten slots; the arrays grow when all slots are full.
		this(10);
	}

	/**
	 * 指定された数の要素を保持できるコンテナを作成します。 initialSize 要素数 &gt; 0
	 */
	public ArrayIndexList(int initialSize) {
		// The Integer.MAX_VALUE padding keeps unused slots sorted above every real key, which the
		// full-array binarySearch relies on.
		indexArray = new int[initialSize];
		for (int i = 0; i < indexArray.length; i++) {
			indexArray[i] = Integer.MAX_VALUE;
		}
		objectArray = new Object[initialSize];
	}

	/**
	 * 与えられたインデックス番号についての、オブジェクトを返却します。存在しない場合は <code>null</code> を
	 * 返却します。戻り値が <code>null</code> であることは、必ずしも与えられたインデックス値に要素が存在しない
	 * ことを意味するのではありません。ペイロード要素は <code>null</code> を使う可能性があります。
	 */
	public Object get(int index) {
		int pos = getArrayIndex(index);
		if (pos < 0) {
			return null;
		}
		return objectArray[pos];
	}

	/**
	 * @param index
	 *            検索するインデックス番号
	 * @return indexArray 上で応答するインデックスの位置のindex値です。 この値が負の場合、索引キーが利用可能ではないことを示します。
	 *         indexArrayにおけるindexのそれぞれの値は、アレイ内部で有効なオブジェクトを意味します。
	 * @see java.util.Arrays#binarySearch(int[], int)
	 */
	private int getArrayIndex(int index) {
		// Searches the full array, padding included. A miss returns -(insertion point)-1; for
		// example, keys [2,5] and index 3 give -2.
		int pos = Arrays.binarySearch(indexArray, index);
		return pos;
	}

	/**
	 * オブジェクトのコンテナをソートされたindex番号とともにiterateできるようにします。
	 * 
	 * @return {@link java.util.Iterator}
	 */
	public Iterator iterator() {
		return new ObjectArrayIterator();
	}

	/**
	 * このIndexListから、与えたインデックス番号のオブジェクトを削除します。 もしその位置にオブジェクトが存在しない場合、
	 * <code>null</code>が返却されます。
	 * 
	 * @param index
	 *            削除の対象となる要素に対応づいたインデックス
	 * @return 対象要素が削除された場合はその要素、そうでなければ<code>null</code>
	 */
	public Object remove(int index) {
		int pos = getArrayIndex(index);
		if (pos < 0) {
			return null;
		}
		// Both arrays are shifted left over the removed slot, and then the freed last slot is
		// reset so the padding stays sorted and no reference is kept.
		Object r = objectArray[pos];
		System.arraycopy(indexArray, pos + 1, indexArray, pos, internalSize
				- pos - 1);
		System.arraycopy(objectArray, pos + 1, objectArray, pos, internalSize
				- pos - 1);
		internalSize--;
		indexArray[internalSize] = Integer.MAX_VALUE;
		objectArray[internalSize] = null;
		if (internalSize == 0) {
			this.externalSize = 0;
		} else {
			// The size follows the new highest key. For example, removing 9 from keys [2,5,9]
			// leaves size 6.
			this.externalSize = indexArray[internalSize - 1] + 1;
		}
		return r;
	}

	/**
	 * 指定の要素をこのIndexListに与えられたindex値とともに配置、または置き換えます。
	 * <code>null</code>は有効な入力です。
	 */
	public Object set(int index, Object element) {
		int pos = getArrayIndex(index);
		if (pos < 0) {
			// insert element.
			if (indexArray.length == internalSize) {
				// extend
				extendArray();
			}
			// Decodes the insertion point. For example, keys [2,5] and set(3, x) give pos -2 and
			// insert 1; key 5 moves to slot 2, and the result is [2,3,5].
			int insert = -(pos + 1);
			System.arraycopy(indexArray, insert, indexArray, insert + 1,
					internalSize - insert);
			System.arraycopy(objectArray, insert, objectArray, insert + 1,
					internalSize - insert);
			indexArray[insert] = index;
			objectArray[insert] = element;
			internalSize++;
			externalSize = Math.max(externalSize, index + 1);
			// A null return means either a fresh insert or a replaced null value.
			return null;
		} else {
			// replace
			Object old = objectArray[pos];
			objectArray[pos] = element;
			return old;
		}
	}

	private void extendArray() {
		// Only called when full, so internalSize equals the length and this doubles the capacity;
		// the new upper half is padded with Integer.MAX_VALUE.
		int mul = internalSize * 2;
		int[] old = indexArray;
		// extend index array
		indexArray = new int[mul];
		System.arraycopy(old, 0, indexArray, 0, old.length);
		Arrays.fill(indexArray, old.length, indexArray.length, Integer.MAX_VALUE);
		// extend object array
		Object[] objs = objectArray;
		objectArray = new Object[mul];
		System.arraycopy(objs, 0, objectArray, 0, objs.length);
	}

	/**
	 * 要素が構成する全体のサイズを返却します。これは最大indexに対応する要素の次を返却します。
	 * 
	 * @return max(indexes) + 1
	 * @see com.belnonex.xml.xbrl.swing.grid.IndexList#size()
	 */
	public int size() {
		return this.externalSize;
	}

	/**
	 * 有効コンテンツがindexArrayの指定した位置に存在するならば<code>true</code>を、そうでないならば
	 * <code>false</code>を返却します。
	 * 
	 * @param index
	 *            有効コンテンツが存在する可能性のある位置のインデックス値
	 * @return 有効なコンテンツを持つならば<code>true</code>
	 */
	public boolean hasValue(int index) {
		return getArrayIndex(index) >= 0;
	}

	/**
	 * オブジェクトのコンテナを空にして、全ての位置を「存在しない」状態にします。
	 */
	public void clear() {
		// Capacity is kept; only contents and sizes reset.
		internalSize = 0;
		Arrays.fill(this.indexArray, Integer.MAX_VALUE);
		Arrays.fill(this.objectArray, null);
		this.externalSize = 0;
	}

	/**
	 * 指定したオブジェクトと同一の要素のインデックス値を返却します。存在しない場合は-1を返却します。
	 * 
	 * @return 指定のオブジェクトを持つIndex値、存在しない場合は-1
	 */
	public int indexOf(Object obj) {
		// Compares by identity (==), not equals. The first match in ascending key order wins, and
		// its key is returned.
		for (int i = 0; i < objectArray.length; i++) {
			if (obj == objectArray[i]) {
				return indexArray[i];
			}
		}
		return -1;
	}

	/**
	 * 指定したオブジェクトがこのIndexListの中に存在するならば<code>true</code>、そうでないならば
	 * <code>false</code>を返却します。
	 * 
	 * @param o
	 *            存在の有無を確認するオブジェクト
	 * @return 指定されたオブジェクトがこのIndexListに含まれるならば<code>true</code>
	 */
	public boolean contains(Object o) {
		return indexOf(o) != -1;
	}

	/**
	 * 指定されたオブジェクトをこのIndexListから削除します。
	 * 
	 * @param target
	 *            このIndexListから削除されるオブジェクト
	 * @return 指定のオブジェクトがこのIndexListに含まれるならば<code>true</code>
	 */
	public boolean remove(Object target) {
		// Removes by the key found, so an object stored under several keys loses only its lowest
		// one.
		int index = indexOf(target);
		if (index != -1) {
			remove(index);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 指定したインデックス以降の要素のインデックスを1つ左にずらします。
	 * 
	 * @param index
	 *            左にシフトを開始する位置のインデックス値
	 */
	public void shiftLeft(int index) {
		// 指定したindex >= index を-1ずらす。
		int r = getArrayIndex(index);
		// r becomes the first slot whose key is >= index. A key 0 there is removed first, because
		// it cannot move below 0.
		if (r < 0) {
			r = -(r + 1);
		}
		if (r < internalSize && indexArray[r] == 0) {
			// インデックス0の要素は削除する
			this.remove(0);
		}
		// For example, keys [2,5] and shiftLeft(3) give [2,4] and size 5.
		for (int i = r; i < this.internalSize; i++) {
			indexArray[i]--;
		}
		this.externalSize = internalSize == 0 ? 0 : this.indexArray[internalSize - 1] + 1;
	}

	public void shiftRight(int index) {
		// 指定したindex >= index を+1ずらす
		int r = getArrayIndex(index);
		if (r < 0) {
			r = -(r + 1);
		}
		// For example, keys [2,5] and shiftRight(3) give [2,6] and size 7.
		for (int i = r; i < this.internalSize; i++) {
			System.err.println("before = " + this.indexArray[i]);
			indexArray[i]++;
			System.err.println("after = " + this.indexArray[i]);
		}
		this.externalSize = internalSize == 0 ? 0 : this.indexArray[internalSize - 1] + 1;
	}

	/**
	 * これはオブジェクト配列を順に返却するIteratorです。
	 * 
	 */
	private class ObjectArrayIterator implements Iterator {

		/**
		 * 次に返却する要素の位置
		 */
		int index = 0;

		/**
		 * @see java.util.Iterator#hasNext()
		 */
		public boolean hasNext() {
			// Walks only the occupied slots in key order and yields values, not keys. It reads the
			// live arrays, so changes made during iteration show up.
			return index < ArrayIndexList.this.internalSize;
		}

		/**
		 * @see java.util.Iterator#next()
		 */
		public Object next() {
			return ArrayIndexList.this.objectArray[index++];
		}

		/**
		 * @see java.util.Iterator#remove()
		 */
		public void remove() {
			// Removal through the iterator is refused; use remove(int) on the list.
			throw new UnsupportedOperationException();
		}
	}
}
