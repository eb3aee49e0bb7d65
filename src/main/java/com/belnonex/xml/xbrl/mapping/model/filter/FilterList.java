package com.belnonex.xml.xbrl.mapping.model.filter;

/**
 * フィルタリストインターフェース。
 * 
 */
public interface FilterList {

    /**
     * フィルタ数を返します。
     * 
     * @return フィルタ数
     */
    public int size();

    /**
     * 対象フィルタを返します。
     * 
     * @param index
     *            フィルタ位置
     * @return フィルタ
     */
    public Filter get(int index);

    /**
     * フィルタを追加します。
     * 
     * @param f
     *            フィルタ
     */
    public void add(Filter f);

    /**
     * フィルタを追加します。
     * 
     * @param index
     *            追加ポイント
     * @param f
     *            フィルタ
     */
    public void add(int index, Filter f);

    /**
     * フィルタを削除します。
     * 
     * @param f
     *            削除対象
     */
    public void remove(Filter f);

    /**
     * フィルタを削除します。
     * 
     * @param index
     *            削除対象インデックス
     */
    public void remove(int index);

    /**
     * フィルタの内容を置換します。
     * 
     * @param index
     *            置換対象インデックス
     * @param f
     *            置換内容
     */
    public void set(int index, Filter f);

    /**
     * 全フィルタを削除します。
     * 
     */
    public void clear();

    /**
     * フィルタの存在確認を行います。
     * 
     * @param f
     *            対象フィルタ
     * @return 存在すればtrue
     */
    public boolean contains(Filter f);

    /**
     * フィルタのインデックス位置を返します。
     * 
     * @param f
     *            対象フィルタ
     * @return インデックス値（存在しない場合-1）
     */
    public int indexOf(Filter f);

    /**
     * 指定IDを持つフィルタを返します。
     * 
     * @param id
     *            ID
     * @return 該当フィルタが存在すればフィルタ、なければnull
     */
    public Filter getFilterById(String id);
}
