package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * 帳票表示情報のインスタンスファイル名からインスタンスを取得するリゾルバ
 */
public interface InstanceResolver {
	
	/**
	 * インスタンスを取得・解析する。<br>
	 * 処理中に解析エラーが発生した場合は、<code>logger</code>へログメッセージを出力しnullを返す。
	 * @param presentationInformationPath 帳票表示情報パス
	 * @param instanceFileName インスタンスのファイル名
	 * @param logger アプリケーションロガー
	 * @return インスタンスオブジェクト
	 */
	public abstract Instance getInstance(String presentationInformationPath, String instanceFileName, HTMLReporterLogger logger);
	
}
