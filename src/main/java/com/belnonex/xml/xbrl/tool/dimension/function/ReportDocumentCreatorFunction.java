package com.belnonex.xml.xbrl.tool.dimension.function;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;

/** レポートドキュメント作成機能のインターフェースです。*/
public interface ReportDocumentCreatorFunction {
  /** 機能タイプです。*/
  static final FunctionType TYPE=new FunctionType();
  /** 機能が利用可能であれば、trueを返します。*/
  boolean isAvailable(DimensionalInstance instance);
  /** レンダリングレポートドキュメント作成オブジェクトの作成要求を受けます。*/
  RenderingReportDocumentCreator createRenderingReportDocumentCreator(
    DimensionalInstance instance,EditorView editorView,ReportDocumentPageModifyFunction pageModifyFunction);
}
