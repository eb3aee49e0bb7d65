/*
 * Presentation-relationship exporter that plugs a TECSVColumnsPL column set and the presentation
 * file-name suffix into the relation-link export of TECSVExporterRelationLink. That export walks
 * each role's relation tree and calls exportLinkInformation once per relationship. This exporter
 * adds one column, the arc's preferred label, on top of the shared locator and arc columns. It
 * stores its enabled flag and column choice under its own property keys.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.io.File;
import java.util.Properties;

/**
 * リンク表示関係をエクスポートします。
 * 
 */
public class TECSVExporterPL extends TECSVExporterRelationLink {
	
	
	/**
	 * The keys carry the class name, so these settings sit beside TECSVExporterRL's in one
	 * Properties object without clashing.
	 */
	private static final String PKEY_ENABLED = "TECSVExporterPL.enabled";
	private static final String PKEY_EXPORT_COLUMN_NAMES = "TECSVExporterPL.exportColumnNames";
	
	public void saveProperties(Properties properties) {
		saveProperties(properties, PKEY_ENABLED,
		               PKEY_EXPORT_COLUMN_NAMES);
	}
	
	public void loadProperties(Properties properties) {
		loadProperties(properties, PKEY_ENABLED,
		               PKEY_EXPORT_COLUMN_NAMES);
	}
	
	
	/**
	 * A single instance serves as both the link and the relation-link column set, so both getters
	 * return the same columns.
	 */
	private TECSVColumnsPL _columns;
	
	
	/**
	 * コンストラクタ.
	 * @param taxSetModel
	 * @param editabilityModel
	 * @param uriResolver
	 */
	public TECSVExporterPL(
		TaxonomySetModel           taxSetModel,
		TaxonomyEditabilityModel   editabilityModel,
		
		File                       uriResolver) {
		super((short) 1,
		      taxSetModel,
		      editabilityModel,
		      uriResolver);
		
		_columns = new TECSVColumnsPL();
		
		// Starts with the column set's default columns selected in the inherited _exportColumns.
		_exportColumns =
			_columns.getDefaultExportColumns();
		
	}
	
	
	/**
	 * リンク情報のカラム定義を返します。
	 * <P>
	 * このメソッドの返すカラムがプロパティとして読み書きされます。
	 * @return              リンク情報のカラム定義
	 */
	protected TECSVColumnsLink getTECSVColumnsLink() {
		return _columns;
	}
	
	
	/**
	 * リレーションリンク情報のカラム定義を返します。
	 * @return              リレーションリンク情報のカラム定義
	 */
	protected TECSVColumnsRelationLink getTECSVColumnsRelationLink() {
		return _columns;
	}
	
	
	/**
	 * エクスポータのGUIタイトルを返します.
	 * タイトルは選択ダイアログなどに表示されます。
	 * @return エクスポータのGUIタイトル
	 */
	public String getExporterTitle() {
		return _columns.getTitle();
	}
	
	
	/**
	 * エクスポート可能な CSV カラムのリストを返します。
	 * @return CSV カラムのリスト
	 */
	public CSVColumn[] getAllCSVColumns() {
		return _columns.getAllColumns();
	}
	
	
	
	// overrides TECSVExporterLink
	
	/**
	 * このエクスポータに関連するリンクファイル名のサフィックスを返します。
	 * このメソッドの返す value はCSVファイル名の生成に使用されます。
	 * @return              リンクファイル名のサフィックス
	 */
	protected String getLinkbaseSuffix() {
		// For a schema named sample.xsd, getSyncExportCSVFile turns this into
		// sample-presentation.csv.
		return "presentation";
	}
	
	
	/**
	 * 表示関係を出力します。
	 * @param handler       CSV出力ツールインターフェース
	 * @param record        エクスポート中のレコード
	 * @param li            現在の表示関係
	 * @throws com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException CSVツールで問題が発生した場合
	 */
	protected void exportLinkInformation(
		CSVToolHandler                 handler,
		CSVExportRecord                record,
		
		LinkInformation                li)
	throws CSVToolException {
	// super fills the locator and arc columns first, and the preferred label is added after. The
	// caller writes the record once this returns.
	super.exportLinkInformation(handler, record, li);
	
	Arc arc = li.getArc();
	record.setValue(_columns.getArcPrefLabel(),   getArcPrefLabelString(arc));
	}
	
	
	/**
	 * presentationLinkbase用の優先ラベル文字列を与えられたArcから取得します。
	 * このメソッドはPresentationArcのgetPreferredLabel()の値を
	 * 優先ラベルとして返します。
	 * 優先ラベルがない場合は、空文字列を返します。
	 * @param arc           Arc
	 * @return              優先ラベル文字列
	 */
	protected String  getArcPrefLabelString(Arc arc) {
	// The cast holds only for PresentationArc instances; any other Arc raises ClassCastException,
	// so only arcs from presentation links may reach here.
	PresentationArc pArc = (PresentationArc)arc;
	String pref = pArc.getPreferredLabel();
	// A missing preferred label becomes an empty string, so the column is written blank rather
	// than null.
	if(null != pref) {
	    return pref;
	} else {
	    return("");
	}
	}
	
	
	
	
	
}
