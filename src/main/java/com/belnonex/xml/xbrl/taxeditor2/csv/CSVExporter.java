package com.belnonex.xml.xbrl.taxeditor2.csv;

import java.io.File;

/**
 * エクスポートCSVファイル情報並びに出力ステータスを本インターフェースとして定義
 *
 */
public interface CSVExporter
{
	/**
	 * 初期化される
	 */
	void initialize();

	/**
	 * 終了処理をする
	 */
	void finalize();

	/**
	 * 本エクスポーターのタイトルを返す
	 *
	 * @return エクスポーターのタイトル文字列
	 */
	String getExporterTitle();

	/**
	 * CSVエクスポートを行うか否かを返す
	 *
	 * @return true 実行する/false 実行しない
	 */
	boolean isExportEnabled();

	/**
	 * CSVエクスポートを行うか否かをセットする
	 *
	 * @param enabled true 実行する/false 実行しない
	 */
	void setExportEnabled(boolean enabled);

	/**
	 * 同期をとるCSVファイルを返す
	 *
	 * @param master このオブジェクトを起点に同期を取る
	 * @return 同期をとったCSVファイル
	 */
	File getSyncExportCSVFile(File master);

	/**
	 * CSVファイルを返す
	 *
	 * @return CSVファイル あるいは、まだ設定されていない場合は null を返す
	 */
	File getExportCSVFile();

	/**
	 * CSVファイルをセットする
	 *
	 * @param file CSVファイル
	 * @throws CSVToolException CSVファイルオブジェクト生成エラー
	 */
	void setExportCSVFile(File file) throws CSVToolException;

	/**
	 * 設定可能なCSVカラムを返す
	 *
	 * @return CSVカラム
	 */
	CSVColumn[] getAllCSVColumns();

	/**
	 * 選択されたCSVカラムを返す
	 *
	 * @return CSVカラム
	 */
	CSVColumn[] getExportCSVColumns();

	/**
	 * エクスポートを開始する
	 */
	void startExport();

	/**
	 * エクスポートを終了する
	 */
	void endExport();

	/**
	 * 選択カラムをセットする
	 *
	 * @param columns 選択されたCSVカラム
	 * @throws CSVToolException
	 */
	void setExportCSVColumns(CSVColumn[] columns) throws CSVToolException;

	/**
	 * CSVファイルにエクスポートする
	 *
	 * @param handler
	 * @param record
	 * @throws CSVToolException
	 */
	void export(CSVToolHandler handler, CSVExportRecord record) throws CSVToolException;
}
