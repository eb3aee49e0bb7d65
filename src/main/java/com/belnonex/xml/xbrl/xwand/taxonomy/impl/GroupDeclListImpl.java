package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全部の拡張定義のグループを収納するリストクラス.
 * <p/>
 */

public final class GroupDeclListImpl implements GroupDeclList, Serializable {

	private static final long serialVersionUID = -7600085228048214810L;
	
	/**
	 * There is no hash index here, unlike ElementDeclListImpl. contains and remove scan the list
	 * using equals, duplicates are allowed, and remove drops only the first copy.
	 */
	private ArrayList list = new ArrayList();

	/**
	 * 指定位置のグループを取得する.
	 * 
	 * @param index 指定位置
	 * @return 指定位置のグループ
	 * @throws IndexOutOfBoundsException index < 0 or index >= size()
	 */	
	public GroupDecl get(int index) {
		return (GroupDecl)list.get(index);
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
   * 現在のリストには指定した概念が含めるか否かを判定する.
   * 
   * @param gcd 指定する概念
   * @return 指定した概念が存在すれば、true
   */
	public boolean contains(GroupDecl gcd) {
		return list.contains(gcd);
	}

  /**
   * 指定した概念をリストに追加する.
   * 
   * @param gcd 追加する概念
   * @return 指定した概念が追加できない場合false
   */
	public boolean add(GroupDecl gcd) {
		// ArrayList.add always returns true.
		return list.add(gcd);
	}

  /**
   * 指定のリストの位置にの概念を追加する.
   * 
   * @param index 指定のリストの位置
   * @param gcd 指定した概念
   */
	public void add(int index, GroupDecl gcd) {
		list.add(index, gcd);
	}
	
  /**
   * 指定した概念を削除する.
   * 
   * @param gcd 指定する概念
   * @return 指定した概念を削除できるか否かをあらわすboolean
   */
	public boolean remove(GroupDecl gcd) {
		return list.remove(gcd);
	}

  /**
   * 指定した概念の位置を返す.
   * 
   * @param gcd 指定する概念
   * @return 指定した概念の位置。指定した概念が含まれていなければ-1を返す
   */
	public int indexOf(GroupDecl gcd) {
		return list.indexOf(gcd);
	}

	public String toString() {
		return list.toString();
	}
}
