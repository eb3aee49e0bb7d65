package com.belnonex.xml.xbrl.xwand.common;

/**
 * リンク情報を表すインタフェースです。
 */
public interface LinkInformation
{
	/**
	 * source ロケータを取得します。
	 * @return source ロケータを返します。
	 */
	public Locator getSrcLocator();

	/**
	 * destination ロケータを取得します。
	 * @return destination ロケータを返します。
	 */
	public Locator getDestLocator();

	/**
	 * 親子関係を表す線を取得します。
	 * @return Arc を返します。
	 */
	public Arc getArc();

	/**
	 * 指定のリンク情報と同義かどうかを調べます。<br>
	 * arc の arcrole が同じで
	 * locator の href と label が同じな場合に同義と判定します。
	 * @param linkInfo 同等を比べるもの
	 * @return true = 同義、false = 同義ではない
	 */
	public boolean isEquivalent( LinkInformation linkInfo );

	/**
	 * デバッグ用のクローンを作成します。<br>
	 * このメソッドでクローンした場合はすべての情報が正しい親子関係までコピーされるわけでは無いので注意して下さい。
	 * @param earlyClonedLink コピー先
	 * @return LinkInformation を返します。
	 */
	public LinkInformation clone( XLinkDecl	earlyClonedLink );

	/**
	 * インスタンス文書を取得します。
	 * @return XBRLDocument を返します。
	 */
	public XBRLDocument getOwnerDocument();

	/**
	 * 所有するリンクを取得します。
	 * @return linkbase 内の XLinkDecl を返します。
	 * ドキュメントが異なる場合は null を返します。
	 */
	public XLinkDecl getOwnerXLinkDecl();

	/**
	 * 所有する Linkを取得します。
	 * @return 所有する Link を返します。
	 */
	public Link getOwnerLink();

	/**
	 * 所有するリンクモデルを取得します。<br>
	 * ルート以外のリンクモデルは null を返します。
	 * @return 所有するリンクモデルを返します。
	 */
	public LinkModel getOwnerLinkModel();

	/**
	 * リンクタイプを取得します。
	 * @return LINK_TYPE_XXXXX を返します。
	 */
	public short getLinkType();

}
