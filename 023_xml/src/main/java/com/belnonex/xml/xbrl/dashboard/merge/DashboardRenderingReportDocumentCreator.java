/*
 * Builds the dashboard's report document by letting the general creator produce all pages, then
 * pruning that document in place. One pass strips "(Presentation)" and what follows it from each
 * title, records the link roles of pages without a primary item, and notes pages with no value in
 * the instance. Later passes drop each page whose primary item's link role was recorded, then each
 * page without data. Pages made by createPageForPresentationLink go through the optional
 * page-modify function.
 */
package com.belnonex.xml.xbrl.dashboard.merge;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.GeneralRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dashboard 用の RenderingReportDocumentCreator 。<br>
 * <ol>
 * <li>ページの調整、不要なページの削除(ページの属性を設定するためのメソッド
 * <code>createPageForPresentationLink</code> を拡張)</li>
 * <li>データが存在しないページを出力しない</li>
 * <li>Dashboardにおいてリンクロールは、(Presentation)が付いていないものだけでよい
 * </ol>
 * <br>
 */
public class DashboardRenderingReportDocumentCreator extends GeneralRenderingReportDocumentCreator {
	/** ページの表示をカスタマイズするためのインタフェース */
	private ReportDocumentPageModifyFunction pageModifyFunction;

	/**
	 * コンストラクタ
	 * 
	 * @param instance
	 *            インスタンス
	 * @param viewType
	 *            ビュータイプ
	 * @param pageModifyFunction
	 *            ページを修正するためのインタフェース。ノードラベルの調整などに利用可能。
	 * 
	 * @throws com.belnonex.xml.xbrl.dimension.XBRLDimensionException
	 *             例外
	 */
	public DashboardRenderingReportDocumentCreator(DimensionalInstance instance, int viewType, ReportDocumentPageModifyFunction pageModifyFunction) throws XBRLDimensionException {
		super(instance, viewType);
		this.pageModifyFunction = pageModifyFunction;
	}

	/**
	 * 不要なページを削除する。
	 * 
	 * @see com.belnonex.xml.xbrl.tool.dimension.page.GeneralRenderingReportDocumentCreator#createRenderingReportDocument()
	 */
	public RenderingReportDocument createRenderingReportDocument() {
		RenderingReportDocument rtn = super.createRenderingReportDocument();

		// 不要なノードを削除する

		Set linkrolesets = new HashSet();
		// Pages with a primary item are checked only after the first loop has finished, so a role
		// page that comes later in the list still causes removal.
		List children = new ArrayList();

		// データが存在しないページ
		List dataNotExistpages = new ArrayList();

		int childCount = rtn.getPageCount();
		for (int i = 0; i < childCount; ++i) {
			// The title regex cuts from "(Presentation)" to the end, so "Sales (Presentation) 2"
			// becomes "Sales " and keeps its trailing space.
			RenderingReportPage value = rtn.getPage(i);

			// ページ名から、(Presentation)以降を削除する
			value.setTitle(value.getTitle().replaceAll("\\(Presentation\\).*$", ""));

			// A page with neither a primary item nor a link role goes into neither list and is
			// kept unless it has no data.
			if (value.getPrimaryItem() == null && value.getXLinkRole() != null) {
				linkrolesets.add(value.getXLinkRole());
			} else if (value.getPrimaryItem() != null) {
				children.add(value);
			}

			// データが存在しないページが存在するか確認
			if (value.hasValueInInstance() == false) {
				dataNotExistpages.add(value);
			}
		}

		// プライマリアイテムのリンクロールが別ページとして存在するページを削除する。
		int childCount2 = children.size();
		for (int i = 0; i < childCount2; ++i) {
			RenderingReportPage page = (RenderingReportPage) children.get(i);
			// Example: a page with no primary item and role R puts R in the set, so a page whose
			// primary item has link role R is removed here.
			if (linkrolesets.contains(page.getPrimaryItem().getXLinkRole())) {
				rtn.removePage(page);
			}
		}

		// データが存在しないページを出力しない
		int childCount3 = dataNotExistpages.size();
		for (int i = 0; i < childCount3; i++) {
			RenderingReportPage page = (RenderingReportPage) dataNotExistpages.get(i);
			rtn.removePage(page);
		}

		return rtn;
	}

	/**
	 * ページ情報を作成する。
	 * 
	 * @see com.belnonex.xml.xbrl.tool.dimension.page.GeneralRenderingReportDocumentCreator#createPageForPresentationLink(String,
	 *      boolean, String, DimensionComponentCategory)
	 */
	public RenderingReportPage createPageForPresentationLink(String xLinkRole, 
	        boolean expanded,
	        String arcrole, 
	        DimensionComponentCategory category) {
		RenderingReportPage page = super.createPageForPresentationLink(xLinkRole, expanded, arcrole, category);
		if (page != null) {
			if (pageModifyFunction != null) {
				// The function receives the instance and the page and may return another page,
				// which replaces it; a null page from the superclass skips the function.
				page = pageModifyFunction.adjustPage(getInstance(), page);
			}
		}
		return page;
	}
}
