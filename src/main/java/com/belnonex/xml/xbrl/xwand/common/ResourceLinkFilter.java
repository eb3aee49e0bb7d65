package com.belnonex.xml.xbrl.xwand.common;

/**
 * 親アンカーからフィルタをかけてリソースを取得するインタフェース
 */
public interface ResourceLinkFilter
{
	/**
	 * 親アンカーから取得した Resource にフィルタを適用します。
	 * @param parent リソースリンク
	 * @param anchor 親アンカー
	 * @param children 親アンカーから取得した Resource
	 * @param arcrole アークに要求する arcrole 値
	 * @param role 要求する role 値
	 * @return フィルタにより処理された Resource のリスト
	 */
	public ResourceList filter( ResourceLink parent, Anchor anchor, ResourceList children, String arcrole, String role );

	/**
	 * リンクモデルから取得した Resource にフィルタを適用します。
	 * @param models リンクモデル
	 * @param arcrole アークに要求する arcrole 値
	 * @param role 要求する role 値
	 * @return フィルタにより処理されたモデルのリスト
	 */
	public LinkModelList filter( LinkModelList models, String arcrole, String role );

}
