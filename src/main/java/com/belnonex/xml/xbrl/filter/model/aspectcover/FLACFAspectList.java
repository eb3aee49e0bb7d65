package com.belnonex.xml.xbrl.filter.model.aspectcover;

/**
 * The <code>aspectCover:aspect</code>のリスト。。
 * @see FLACFAspect
 */
public interface FLACFAspectList {

	/** リスト中の要素数を取得する。
	 * @return リスト中の要素数
	 */
	public int size();

	/** 指定された<code>aspectCover:aspect</code>番号の要素を取得する。
	 * <p>
	 * @param i 番号の通し番号（0から）
	 * @return 指定した<code>aspectCover:aspect</code>の要素
	 */
	public FLACFAspect get(int i);

	/** 指定された要素が存在するかどうか調べる。
	 * <p>
	 * @param aspect
	 * 要素
	 * @return もし存在していた場合は<code>true</code>
	 */
	public boolean contains(FLACFAspect aspect);

	/** 指定された要素をリストに追加する。
	 * <p>
	 * @param aspect 追加する<code>aspectCover:aspect</code>の要素
	 */
	public void add(FLACFAspect aspect);
}
