/*
 * Wraps one DashboardComparisonFunction and hands it out only for
 * DashboardComparisonFunction.TYPE; any other type gets null and is reported unsupported.
 */
package com.belnonex.xml.xbrl.dashboard.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/** ダッシュボードでの比較機能を提供するFunctionProviderの実装です。 */
public class DashboardComparisonFunctionProvider implements FunctionProvider {
  private DashboardComparisonFunction function;
  /** コンストラクタです。*/
  public DashboardComparisonFunctionProvider(DashboardComparisonFunction function) {
    this.function = function;
  }
  public Object getFunction(FunctionType type) {
    // Types are compared by identity, so only that exact TYPE instance matches.
    if(type==DashboardComparisonFunction.TYPE){
      return function;
    }
    return null;
  }
  public boolean isFunctionTypeSupported(FunctionType type) {
    return type==DashboardComparisonFunction.TYPE;
  }
}
