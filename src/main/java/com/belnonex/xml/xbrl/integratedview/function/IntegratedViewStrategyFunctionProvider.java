/*
 * Wraps one strategy so the function framework can find it. Only
 * IntegratedViewStrategyFunction.TYPE is recognized, and it is matched by reference identity.
 */
package com.belnonex.xml.xbrl.integratedview.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

public class IntegratedViewStrategyFunctionProvider implements
  FunctionProvider {

  private IntegratedViewStrategyFunction function;

  public IntegratedViewStrategyFunctionProvider(IntegratedViewStrategyFunction function) {
    this.function = function;
  }

  public Object getFunction(FunctionType functionType) {
    // Any other type, null included, yields null. The stored strategy may itself be null if the
    // constructor received null.
    if (functionType == IntegratedViewStrategyFunction.TYPE) {
      return function;
    }
    return null;
  }

  public boolean isFunctionTypeSupported(FunctionType functionType) {
    return functionType == IntegratedViewStrategyFunction.TYPE;
  }

}
