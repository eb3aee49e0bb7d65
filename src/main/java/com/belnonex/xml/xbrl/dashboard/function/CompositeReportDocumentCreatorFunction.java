/*
 * Combines two report creator functions, preferring the first. Creation goes to the first when it
 * accepts the instance and to the second otherwise. Availability is true when either one accepts.
 */
package com.belnonex.xml.xbrl.dashboard.function;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;

/**
 * 複数のReportDocumentCreatorFunctionを順番に使えるようにする関数です。
 */
public class CompositeReportDocumentCreatorFunction implements ReportDocumentCreatorFunction
{
	private ReportDocumentCreatorFunction first;
	private ReportDocumentCreatorFunction second;

	/**
	 * インスタンス化します。
	 */
	public CompositeReportDocumentCreatorFunction(ReportDocumentCreatorFunction first, ReportDocumentCreatorFunction second)
	{
		this.first = first;
		this.second = second;
	}

	/**
	 * 新しいRenderingReportDocumentCreatorを取得します。
	 *
	 * @param	targetInstance	XBRLインスタンス
	 * @param	rootPane	エディタビュー
	 * @param	mainFunctionAdapter	ページ調整関数
	 * @return	組み立てられたページクリエイタ
	 */
	public RenderingReportDocumentCreator 	createRenderingReportDocumentCreator(DimensionalInstance targetInstance, EditorView rootPane, ReportDocumentPageModifyFunction mainFunctionAdapter)
	{
		if (this.first.isAvailable(targetInstance))
		{
			return this.first.createRenderingReportDocumentCreator(targetInstance, rootPane, mainFunctionAdapter);
		}
		else
		{
			// This fallback does not ask second.isAvailable, so it runs even when neither function
			// accepts the instance.
			return this.second.createRenderingReportDocumentCreator(targetInstance, rootPane, mainFunctionAdapter);
		}
	}

	/**
	 * この関数でインスタンスを取り扱えるかどうか事前チェックします。
	 *
	 * @param	dimensionInstance	ディメンション対応インスタンス
	 * @return	扱えればTrue、扱えなければFalse
	 */
	public boolean isAvailable(DimensionalInstance dimensionInstance)
	{
		// The || short-circuits, so second.isAvailable is not called when first already accepts
		// the instance.
		return this.first.isAvailable(dimensionInstance) || this.second.isAvailable(dimensionInstance);
	}
}
