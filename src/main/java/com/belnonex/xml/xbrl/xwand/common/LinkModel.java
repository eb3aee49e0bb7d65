package com.belnonex.xml.xbrl.xwand.common;

/**
 * Wraps one relationship: its Link and its LinkInformation. overrideLink and prohibitLink each
 * create a new LinkModel owned by the given XLinkDecl or XBRLDocument. Equivalent entries are then
 * gathered by getEquivalentAndSelfLinkInformationList.
 */
public interface LinkModel
{
	/**
	 * 自己のリンクを取得します。
	 * @return 自己の Link を返します。
	 */
	public Link getLink();

	/**
	 * 自身のリンク情報を取得します。
	 * @return 自身のリンク情報を返します。
	 */
	public LinkInformation getLinkInformation();

	/**
	 * 自身のリンク情報と同義のリンク情報を含めたリストが返ります。
	 * @return 自身のリンク情報と同義のものを含めたリストを返します。
	 */
	public LinkInformationList getEquivalentAndSelfLinkInformationList();

	/**
	 * 優先度の最も高いリンク情報を取得します。
	 * @return 優先度の最も高いリンク情報を返します。
	 */
	public LinkInformation getHighestPriorityLinkInformation();

	// Link model operation

	/**
	 * 自身のリンク情報のオーバーライド linkModel を生成します。
	 * @param newOwnerLinkDecl オーバーライドを所有するリンク
	 * @return 生成された LinkModel を返します。
	 */
	public LinkModel overrideLink( XLinkDecl newOwnerLinkDecl );

	/**
	 * 自身のリンク情報のオーバーライド linkModel を生成します。
	 * @param newOwnerDocument オーバーライドを所有するインスタンス文書
	 * @return 生成された LinkModel を返します。
	 */
	public LinkModel overrideLink( XBRLDocument newOwnerDocument );

	/**
	 * 自身のリンク情報のプロヒビット linkModel を生成します。
	 * @param newOwnerLinkDecl プロヒビットを所有するリンク
	 * @return 生成された LinkModel を返します。
	 */
	public LinkModel prohibitLink( XLinkDecl newOwnerLinkDecl );

	/**
	 * 自身のリンク情報のプロヒビット linkModel を生成します。
	 * @param newOwnerDocument プロヒビットを所有するインスタンス文書
	 * @return 生成された LinkModel を返します。
	 */
	public LinkModel prohibitLink( XBRLDocument newOwnerDocument );
}
