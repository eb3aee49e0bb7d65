/*
 * Passes a page, or a dimension component, through two adjustment functions in order. The first
 * function's output becomes the second's input, and a null from the first means "unchanged". The
 * second function's result is returned as it is, including null.
 */
package com.belnonex.xml.xbrl.dashboard.function;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 *	二つの調整関数を順番に使ってレポートページの調整を行う調整関数です。
 */
public class CompositeReportDocumentPageModifyFunction implements ReportDocumentPageModifyFunction
{
	private ReportDocumentPageModifyFunction first;
	private ReportDocumentPageModifyFunction second;

	/**
	 * インスタンス化します。
	 */
	public CompositeReportDocumentPageModifyFunction(ReportDocumentPageModifyFunction first, ReportDocumentPageModifyFunction second)
	{
		this.first = first;
		this.second = second;
	}

	/**
	 * ページを調整します
	 *
	 * @param	instance	XBRLインスタンス
	 * @param	page	ページクラス
	 * @return	二番目の調整関数が戻すページクラス
	 */
	public RenderingReportPage adjustPage(Instance instance, RenderingReportPage page)
	{
		// 最初の調整関数を使って、与えられたページかその修正バージョンを得ます。
		RenderingReportPage result = this.first.adjustPage(instance, page);
		// リザルトが nullだったら修正されていないことになるので、元のページを使います。
		if (result == null)
		{
			// For example, if first returns null, second receives the original page and can still
			// apply its own change.
			result = page;
		}
		// 二番目の調整関数に通すことで二段階の修正ができるようにします。
		return this.second.adjustPage(instance, result);
	}

	/**
	 * ディメンションコンポーネント単位で修正をかけることができます
	 *
	 * @param	dimensionComponentCategory	コンポーネントのカテゴリ
	 * @param	targetDimensionComponent	調整対象の次元コンポーネント
	 * @return	二番目の調整関数が戻すコンポーネント
	 */
	public DimensionComponent adjustDimensionComponent(DimensionComponentCategory dimensionComponentCategory, DimensionComponent targetDimensionComponent)
	{
		// 最初の調整関数から、修正結果があるか確認します。
		// nullならそのままなので、targetDimensionComponent を使うようにします。
		DimensionComponent result = this.first.adjustDimensionComponent(dimensionComponentCategory, targetDimensionComponent);
		if (result == null)
		{
			// A null from first falls back to the original component, so second always receives a
			// component to adjust.
			result = targetDimensionComponent;
		}
		// 二番目の調整関数に通すことで二段階の修正ができるようにします。
		return this.second.adjustDimensionComponent(dimensionComponentCategory, result);
	}
}
