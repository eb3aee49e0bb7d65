package com.belnonex.xml.xbrl.manifest.processor;

/**
 * マニフェストファイルを処理するサービスのエラーハンドラ
 */
public interface ManifestErrorHandler {

	/**
	 * 処理中のステータスメッセージ
	 */
	public void message(String text);

	/**
	 * ワーニング
	 */
	public void warning(ManifestProcessorException ex);

	/**
	 * エラー。処理を継続可能
	 */
	public void error(ManifestProcessorException ex);

	/**
	 * 致命的なエラー。処理の継続は不可能
	 */
	public void fatalError(ManifestProcessorException ex);

}

// end of file
