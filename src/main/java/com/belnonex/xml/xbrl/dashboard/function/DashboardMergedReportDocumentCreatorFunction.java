package com.belnonex.xml.xbrl.dashboard.function;

import com.belnonex.xml.xbrl.dashboard.merge.MergedRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/** マージ表示用のレポートドキュメント作成機能のインターフェースです。*/
public interface DashboardMergedReportDocumentCreatorFunction {
  /** 機能タイプです。*/
  static final FunctionType TYPE=new FunctionType();
  /** マージ表示が可能であれば、trueを返します。*/
  boolean isAvailable(TaxonomySet taxSetForCompare, DimensionalInstance[] dimensionalInstancesForMerge);
  /** マージ表示用のレポートドキュメント作成オブジェクトを作成します。*/
  MergedRenderingReportDocumentCreator createMergedRenderingReportDocumentCreator(TaxonomySet taxSetForCompare,
    DimensionalInstance[] dimensionalInstancesForMerge, DimensionalInstance[] dimensionalInstancesForIndividualView,
    XBRLDocumentComponentMap xbrlDocCompMap, EditorView editorView, ReportDocumentCreatorFunction reportDocCreatorFunction,
    ReportDocumentPageModifyFunction pageModifyFunction, DashboardComparisonFunction comparisonFunction);
}
