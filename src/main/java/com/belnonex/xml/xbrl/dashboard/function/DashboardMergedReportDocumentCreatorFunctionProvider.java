/*
 * Wraps one DashboardMergedReportDocumentCreatorFunction and returns it only for that interface's
 * TYPE; every other type yields null, and isFunctionTypeSupported gives the same answer.
 */
package com.belnonex.xml.xbrl.dashboard.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/** マージ表示用のレポートドキュメント作成機能を提供するFunctionProviderの実装です。 */
public class DashboardMergedReportDocumentCreatorFunctionProvider implements FunctionProvider {
  private DashboardMergedReportDocumentCreatorFunction function;
  /** コンストラクタです。*/
  public DashboardMergedReportDocumentCreatorFunctionProvider(DashboardMergedReportDocumentCreatorFunction function) {
    // Stored as given; a null function makes getFunction return null even for TYPE.
    this.function = function;
  }
  public Object getFunction(FunctionType type) {
    // Identity check against the shared TYPE constant; equals is not used.
    if(type==DashboardMergedReportDocumentCreatorFunction.TYPE){
      return function;
    }
    return null;
  }
  public boolean isFunctionTypeSupported(FunctionType type) {
    return type==DashboardMergedReportDocumentCreatorFunction.TYPE;
  }
}
