/*
 * Exposes one ReportDocumentPageModifyFunction through the FunctionProvider lookup. It is returned
 * only for ReportDocumentPageModifyFunction.TYPE, compared by identity; any other type gets null
 * and is reported as unsupported.
 */
package com.belnonex.xml.xbrl.tool.dimension.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/** レポートページ変更機能を提供するFunctionProviderの実装です。 */
public class ReportDocumentPageModifyFunctionProvider implements FunctionProvider {
  private ReportDocumentPageModifyFunction function;
  /** コンストラクタです。*/
  public ReportDocumentPageModifyFunctionProvider(ReportDocumentPageModifyFunction function) {
    this.function = function;
  }
  
  public Object getFunction(FunctionType type) {
    // Identity comparison against the shared TYPE constant.
    if(type==ReportDocumentPageModifyFunction.TYPE){
      return function;
    }
    return null;
  }
  public boolean isFunctionTypeSupported(FunctionType type) {
    return type==ReportDocumentPageModifyFunction.TYPE;
  }
}
