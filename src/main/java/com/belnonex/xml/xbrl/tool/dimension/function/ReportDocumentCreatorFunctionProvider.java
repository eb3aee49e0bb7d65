/*
 * Exposes one ReportDocumentCreatorFunction through the FunctionProvider lookup. It is returned
 * only when asked for ReportDocumentCreatorFunction.TYPE, compared by identity; every other type
 * gets null and is reported as unsupported.
 */
package com.belnonex.xml.xbrl.tool.dimension.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/** レポートドキュメント作成機能を提供するFunctionProviderの実装です。 */
public class ReportDocumentCreatorFunctionProvider implements FunctionProvider {
  private ReportDocumentCreatorFunction function;
  /** コンストラクタです。*/
  public ReportDocumentCreatorFunctionProvider(ReportDocumentCreatorFunction function) {
    this.function = function;
  }
  
  public Object getFunction(FunctionType type) {
    // Identity comparison against the shared TYPE constant.
    if(type==ReportDocumentCreatorFunction.TYPE){
      return function;
    }
    return null;
  }
  public boolean isFunctionTypeSupported(FunctionType type) {
    return type==ReportDocumentCreatorFunction.TYPE;
  }
}
