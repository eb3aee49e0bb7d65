package com.belnonex.xml.xbrl.manifest.processor;

import com.belnonex.xml.xbrl.manifest.model.InstanceFileInfo;

import javax.xml.transform.dom.DOMSource;

/**
 * マニフェストファイルを処理するサービスのイベントハンドラ
 */
public interface ManifestProcessHandler {

	/**
	 * インラインXBRLファイル解析完了イベント
	 */
	void inlineXBRLParsed(InstanceFileInfo info, DOMSource[] src);

}

// end of file
