package com.belnonex.xml.xbrl.tool.dimension.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;

/**
 * ページデータのモデルクラスです。
 */
public class RenderingReportPageModel implements Model
{
	/** このモデルのタイプを表します。 */
	public static final ModelType TYPE = new ModelType();

	/** ページ情報 (report document) が読み込まれたときのイベント */
	public static final ModelEventType REPORT_DOCUMENT_LOADED = new ModelEventType();

	/** 選択されたタブが変更された (新しく Page が選択された) と思われる際のイベント */
	public static final ModelEventType REPORT_PAGE_SELECTION_CHANGED = new ModelEventType();

	/** タブ名が変更された時のイベント */
	public static final ModelEventType REPORT_PAGE_TITLE_CHANGED = new ModelEventType();

	/** 現在のページ情報に変化があったことを知らせるイベント */
	public static final ModelEventType UPDATE_CURRENT_PAGE_INFORMATION = new ModelEventType();

	/** レポートドキュメント */
	private RenderingReportDocument reportDocument;
	
	/** 選択されているページ */
	private RenderingReportPage reportPage;
	
	/** 選択オブジェクト */
	private Object selectionObject;

	/** テーブルを強制的に初期化するか否か */
	private boolean forceToInitializeTable;

	/**
	 * 初期状態の RenderingReportPageModel オブジェクトを構築します。呼び出し元は必要に応じて
	 * RenderingReportDocument と RenderingReportPage を設定します。
	 */
	public RenderingReportPageModel()
	{
		// The document, page and selection start as null, and the force-initialize flag starts as
		// false.
		super();
	}

	/**
	 * 指定された RenderingReportDocument をもとに、RenderingReportPageModel オブジェクトを構築します。
	 *
	 * @param reportDocument ページデータを生成するための元データ
	 */
	public RenderingReportPageModel(
		RenderingReportDocument reportDocument)
	{
		// Only the document is set. The page stays null until setReportPage is called.
		this.reportDocument = reportDocument;
	}

	/**
	 * 指定されたモデルタイプ (この Model がサポートするか否) を調べます。
	 *
	 * @param modelType 調べるモデルタイプ
	 * @return 指定のモデルタイプであれば true、そうでなければ false
	 */
	public boolean isModelTypeSupported(ModelType modelType)
	{
		return TYPE.isModelTypeSupported(modelType);
	}
	
	/*---------------------------------------------------------------------
	 * Constructor
	 *---------------------------------------------------------------------*/
	/**
	 * 呼び出し元で構築された RenderingReportDocument と RenderingReportPage をもとに、RenderingReportPageModel オブジェクトを構築します。
	 *
	 * @param reportDocument ページデータを生成するための元データ
	 * @param reportPage 選択されたページ情報
	 */
	public RenderingReportPageModel(
		RenderingReportDocument reportDocument,
		RenderingReportPage reportPage)
	{
		// Both are stored as given. Nothing checks that the page belongs to the document.
		this.reportDocument = reportDocument;
		this.reportPage = reportPage;
	}

	/*---------------------------------------------------------------------
	 * public Method
	 *---------------------------------------------------------------------*/
	/**
	 * @return Returns the reportDocument.
	 */
	public RenderingReportDocument getReportDocument() {
		return this.reportDocument;
	}

	/**
	 * @param reportDocument The reportDocument to set.
	 */
	public void setReportDocument(RenderingReportDocument reportDocument) 
	{
		// This replaces the document only. The current page and selection are left as they were.
		this.reportDocument = reportDocument;
	}

	/**
	 * ページ (表名のついた単位) 情報を取得します。
	 * 
	 * @return ページ情報
	 */
	public RenderingReportPage getReportPage() {
		return this.reportPage;
	}

	/**
	 * @param reportPage The reportPage to set.
	 */
	public void setReportPage(RenderingReportPage reportPage) 
	{
		// This only stores the page. No REPORT_PAGE_SELECTION_CHANGED event is raised here.
		this.reportPage = reportPage;
	}
	
	public boolean isForceToInitializeTable() {
		return forceToInitializeTable;
	}

	/**
	 * This class never clears the flag, so it stays true until it is set to false again.
	 */
	public void setForceToInitializeTable(boolean forceToInitializeTable) {
		this.forceToInitializeTable = forceToInitializeTable;
	}

	/**
	 * @return Returns the selectionObject.
	 */
	public Object getSelectionObject() {
		return selectionObject;
	}

	/**
	 * @param selectionObject The selectionObject to set.
	 */
	public void setSelectionObject(Object selectionObject) {
		// The selection is held as Object, so readers must check its runtime type before casting.
		// Null is accepted.
		this.selectionObject = selectionObject;
	}
}
