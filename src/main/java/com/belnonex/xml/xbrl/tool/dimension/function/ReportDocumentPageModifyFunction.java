package com.belnonex.xml.xbrl.tool.dimension.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/** レポートページ変更機能のインターフェースです。*/
public interface ReportDocumentPageModifyFunction {
  /** 機能タイプです。*/
  static final FunctionType TYPE=new FunctionType();
  /** インスタンスに応じてページを調整し、調整後のページを返します。*/
  RenderingReportPage adjustPage(Instance instance, RenderingReportPage page);
  /** 次元コンポーネントの分類に応じた次元コンポーネントの変更を行います。*/
  DimensionComponent adjustDimensionComponent(DimensionComponentCategory category,DimensionComponent dimensionComponent);
}
