package com.belnonex.xml.xbrl.util.urimap;

/**
 * リモートのシステムIDを、対応するローカルのシステムIDへ解決する。
 * リモートへの接続の開始と終了の通知も受け取る。
 */
public interface URIResolver {
	/**
	 * システムIDを解決する。
	 * @param namespaceURI 名前空間URI (ない場合は null)
	 * @param systemId システムID
	 * @return 解決したシステムID。解決できない場合は null
	 */
	String resolveURI(String namespaceURI, String systemId);

	/**
	 * 実行中の接続を打ち切ってよいかどうかを返す。
	 */
	boolean canTerminateConnection();

	/**
	 * リモートへの接続が開始されたときに呼ばれる。
	 */
	void connectionStarted();

	/**
	 * リモートへの接続が終了したときに呼ばれる。
	 */
	void connectionFinished();
}
