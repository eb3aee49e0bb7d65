package com.belnonex.xml.xbrl.xwand.common;

/**
 * 関係リンクから取得する際のフィルタを実行するインタフェース
 */
public interface RelationLinkFilter
{
	/**
	 * 親関係リンクから取得した子関係リンクにフィルタを適用します。
	 * @param parent 親関係リンク
	 * @param children 親関係リンクから取得した子関係リンク
	 * @param arcrole アークに要求する arcrole 値
	 * @param role 要求する role 値
	 * @return フィルタにより処理された Link のリスト
	 */
	public LinkList filter( RelationLink parent, LinkList children, String arcrole, String role );

	/**
	 * 子関係リンクから取得した親関係リンクにフィルタを適用します。
	 * @param children 子関係リンク
	 * @param parent 子関係リンクから取得した親関係リンク
	 * @param arcrole アークに要求する arcrole 値
	 * @param role 要求する role 値
	 * @return フィルタにより処理された Link のリスト
	 */
	public LinkList filter( LinkList children, RelationLink parent, String arcrole, String role );

	/**
	 * リンクモデルから取得した子(親)リンクにフィルタを適用します。
	 * @param models リンクモデル
	 * @param arcrole アークに要求する arcrole 値
	 * @param role 要求する role 値
	 * @return フィルタにより処理されたモデルのリスト
	 */
	public LinkModelList filter( LinkModelList models, String arcrole, String role );

}
