package com.belnonex.xml.xbrl.dimension.util;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * リンクモデルリストの実装クラス。<p>
 */
public final class LinkModelListImpl implements LinkModelList,Serializable{
	private static final long serialVersionUID = -2805448247681267038L;
	/**
	 * Created only on the first add, so an unused list costs no array. Until then every query
	 * behaves as if the list were empty.
	 */
	private ArrayList list;

	/**
	 * Read only when the first add creates the backing list.
	 */
	private int m_initialCapacity;

	/**
	 * デフォルトコンストラクタ。<p>
	 */
	public LinkModelListImpl() {
		this(10);
	}

	/**
	 * 初期化コンストラクタ。<p>
	 */
	public LinkModelListImpl(int initialCapacity) {
		m_initialCapacity=initialCapacity;
	}

	/**
	 * 指定位置のリンクモデルを返す。<p>
	 *
	 * @param index 位置
	 * @return リンクモデル
	 */
	public LinkModel get(int index) {
		// With no backing list yet, every index is out of range, just as with an empty ArrayList.
		if (list==null) throw new IndexOutOfBoundsException();
		return (LinkModel)list.get(index);
	}

	/**
	 * リストのサイズを取得する。<p>
	 *
	 * @return リストのサイズ
	 */
	public int size() {
		if (list==null) return 0;
		return list.size();
	}

	/**
	 * 指定されたリンクモデルが含まれているかどうかを返す。<p>
	 *
	 * @param model チェック対象リンクモデル
	 * @return 指定されたリンクモデルが含まれていれば、true
	 */
	public boolean contains(LinkModel model){
		if (list==null) return false;
		return list.contains(model);
	}

	/**
	 * リンクモデルをリストの最後に加える。<p>
	 *
	 * @param model 加えるリンクモデル
	 * @return リンクモデルリストに変化があれば、true
	 */
	public boolean add(LinkModel model) {
		if (list==null) list=new ArrayList(m_initialCapacity);
		return list.add(model);
	}

	/**
	 * リンクモデルを指定位置に加える(既存のリンクモデルはシフトする)。<p>
	 *
	 * @param index リンクモデルを加える位置
	 * @param model 加えるリンクモデル
	 */
	public void add(int index,LinkModel model) {
		if (list==null) list=new ArrayList(m_initialCapacity);
		list.add(index,model);
	}

	/**
	 * 指定されたリンクモデルをリストから除去する。<p>
	 *
	 * @param model 除去するリンクモデル
	 * @return リンクモデルリストに変化があれば、true
	 */
	public boolean remove(LinkModel model) {
		if (list==null) return false;
		return list.remove(model);
	}

	/**
	 * 指定されたリンクモデルがリスト中のどこにあるかを返す。<p>
	 *
	 * @param model 調べるリンクモデル
	 * @return リンクモデル位置。含まれていない場合は-1
	 */
	public int indexOf(LinkModel model) {
		if (list==null) return -1;
		return list.indexOf(model);
	}

	/**
	 * リンクモデルのリスト文字列表現を返す。<p>
	 *
	 * @return リンクモデルのリスト文字列表現
	 */
	public String toString(){
		if(list == null)
			return super.toString();
		return list.toString();
	}

}
