/*
 * Supplies an integrated view strategy that is only offered for taxonomies defining a table of
 * contents XLink role. Its report creator asks the superclass for every page, including pages that
 * show all dimension members, and then reorders them. Table of contents pages come first, then the
 * pages for each detail role in the order the roles are returned, then every remaining page drawn
 * in dark pink. Each page is added exactly once, because a copied list loses each page as it is
 * placed.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.integratedview.function.GeneralIntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.manifest.processor.util.ManifestUtils;
import com.belnonex.xml.xbrl.tool.dimension.page.GeneralRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NextEdinetIntegratedViewStrategyFunction extends GeneralIntegratedViewStrategyFunction {

	/**
	 * The item size limit is passed on as the creator's border size.
	 */
	public RenderingReportDocumentCreator createRenderingReportDocumentCreator(DimensionalInstance entityInstance, int maxItemSizeOfMap) throws Exception {
		return new MyRenderingReportDocumentCreator(entityInstance, maxItemSizeOfMap);
	}

	/**
	 * Available exactly when ManifestUtils finds a table of contents XLink role in the instance's
	 * taxonomy set.
	 */
	public boolean isAvailable(DimensionalInstance entityInstance) {
		TaxonomySet schemaSet = entityInstance.getDimensionalTaxonomy().getTaxonomySet();
		String tocXLinkRole = ManifestUtils.getTOCXLinkRole(schemaSet);
		if (tocXLinkRole != null) {
			return true;
		}
		else {
			return false;
		}
	}

	private static class MyRenderingReportDocumentCreator extends GeneralRenderingReportDocumentCreator {
		public MyRenderingReportDocumentCreator(DimensionalInstance instance, int borderSize) throws XBRLDimensionException {
			super(instance, borderSize);
			super.setCreateShowAllDimensionMembersPage(true);
		}

		public RenderingReportDocument createRenderingReportDocument() {
			RenderingReportDocument renderingReportDocument = super.createRenderingReportDocument();
			int pageCount = renderingReportDocument.getPageCount();

			// The pages are copied before the document is emptied, because removeAllPages clears
			// the only other reference to them.
			List pageList = new ArrayList(pageCount);	// ページの順番を並び替えて再設定するのに使用
			for (int i = 0; i < pageCount; i++) {
				RenderingReportPage page = renderingReportDocument.getPage(i);
				pageList.add(page);
			}

			// 目次のXLinkロール
			TaxonomySet schemaSet = getInstance().getTaxonomySet();
			String tocXLinkRole = ManifestUtils.getTOCXLinkRole(schemaSet);
			// Without a table of contents role, the superclass order is kept unchanged.
			if (tocXLinkRole == null) {
				// 目次のXLinkロールがない場合はそのまま返す
				return renderingReportDocument;
			}

			renderingReportDocument.removeAllPages();

			// 目次のXLinkロールをもつページ群を追加
			addPageToDocWithXLinkRole(renderingReportDocument, pageList, tocXLinkRole);

			// 詳細のXLinkロールをもつページ群を追加
			String[] detailXLinkRoles = ManifestUtils.getDetailXLinkRoles(schemaSet);
			for (int i = 0; i < detailXLinkRoles.length; i++) {
				addPageToDocWithXLinkRole(renderingReportDocument, pageList, detailXLinkRoles[i]);
			}

			// 残りのページ群を文字色を変えて追加
			Iterator itr = pageList.iterator();
			while (itr.hasNext()) {
				RenderingReportPage page = (RenderingReportPage)itr.next();
				// Any page that matched no table of contents or detail role ends up here, after
				// all matched pages.
				page.setForegroundColor(Color.PINK.darker());
				renderingReportDocument.addPage(page);
			}

			return renderingReportDocument;
		}

		/**
		 * 指定したXLinkロールをもつページを総合報告書に追加。
		 *
		 * @param renderingReportDocument 総合報告書
		 * @param pageList 総合報告書のページ群
		 * @param xLinkRole 対象のXLinkロール
		 */
		private void addPageToDocWithXLinkRole(RenderingReportDocument renderingReportDocument, List pageList, String xLinkRole) {
			// Keeps the list order within a role and removes each moved page, so a page whose role
			// appears again in a later call is not added twice; pages with a null role never
			// match.
			Iterator itr = pageList.iterator();
			while (itr.hasNext()) {
				RenderingReportPage page = (RenderingReportPage)itr.next();
				if (xLinkRole.equals(page.getXLinkRole())) {
					renderingReportDocument.addPage(page);
					itr.remove();
				}
			}
		}
	}
}
