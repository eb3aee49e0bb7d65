/*
 * Stores an ordered list of element declarations in an ArrayList and mirrors it in a HashSet so
 * that contains is a hash lookup, not a linear scan. The list may hold duplicates, while the set
 * holds each distinct declaration once. Because the set is transient, readObject rebuilds it from
 * the list after deserialization.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 概念のリストをArrayListを使って実装したクラス.
 * <p/>
 */

public final class ElementDeclListImpl implements ElementDeclList, Serializable {

	private static final long serialVersionUID = -6770166679668260172L;

	private ArrayList list;
	
	/**
	 * Must always hold exactly the distinct declarations in list; every method that changes list
	 * also updates it.
	 */
	private transient Set m_liSet;
	
	public ElementDeclListImpl() {
		this(10);
	}
	
	public ElementDeclListImpl(int initialCapacity) {
		list = new ArrayList(initialCapacity);
		// Both collections are sized from the same initial capacity.
		m_liSet = new HashSet(initialCapacity);
	}
	
  /**
   * 指定した位置にある概念を取得する.
   * 
   * @param index 概念の位置
   * @return 指定した位置にある概念
   */
	public ElementDecl get(int index) {
		return (ElementDecl)list.get(index);
	}

  /**
   * 概念リストのサイズを取得する.
   * 
   * @return 概念リストのサイズ
   */
	public int size() {
		return list.size();
	}

  /**
   * 指定した概念を含んでいるか否かを判定する.
   * 
   * @param ed 指定する概念
   * @return 指定した概念を含んでいる場合、true
   */
	public boolean contains(ElementDecl ed) {
		// Answers from the set, so the result depends on the equals and hashCode of ElementDecl,
		// not on list order.
		return m_liSet.contains(ed);
	}

  /**
   * 概念リストに指定した概念を追加する.
   * 
   * @param ed 追加する概念
   * @return 指定した概念を追加できるか否かをあらわすboolean
   */
	public boolean add(ElementDecl ed) {
		// ArrayList.add always returns true, so this returns true even when the declaration was
		// already present.
		boolean result = list.add(ed);
		m_liSet.add(ed);
		return result;
	}

  /**
   * 概念リストの指定した位置に概念を追加する.
   * 
   * @param index ここで追加する概念の位置を指定
   * @param ed 追加する概念
   */
	public void add(int index, ElementDecl ed) {
		list.add(index, ed);
		m_liSet.add(ed);
	}
	
  /**
   * 指定した概念を削除する.
   * 
   * @param ed 削除する概念
   * @return 指定した概念を削除できるか否かをあらわすboolean
   */
	public boolean remove(ElementDecl ed) {
		boolean result = list.remove(ed);
		// list.remove drops only the first occurrence. With [a, b, a], removing a leaves [b, a],
		// so a stays in the set until its last copy is gone.
		if (result && !list.contains(ed)) {
			m_liSet.remove(ed);
		}
		return result;
	}

  /**
   * 指定した概念の位置を返す.
   * 
   * @param ed 指定する概念
   * @return 概念リストの概念の位置。指定した概念が含まれていなければ-1を返す
   */
	public int indexOf(ElementDecl ed) {
		return list.indexOf(ed);
	}

	/**
	 * 文字列で返す
	 */
	public String toString() {
		return list.toString();
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		// デフォルト・シリアライズ可能属性を読み込む.
		ois.defaultReadObject();

		// Rebuilds the transient set after default deserialization, which leaves it null.
		m_liSet = new HashSet(list.size());
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
        	m_liSet.add(list.get(i));
        }
	}
}
