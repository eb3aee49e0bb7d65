/*
 * Exposes one DimensionContextIdGenerationFunction through the FunctionProvider lookup. The
 * wrapped instance is returned only for that interface's TYPE, matched by identity; any other type
 * yields null and is reported as unsupported.
 */
package com.belnonex.xml.xbrl.tool.dimension.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/** コンテキストID生成機能を提供するFunctionProviderの実装です。 */
public class DimensionContextIdGenerationFunctionProvider implements FunctionProvider {
  private DimensionContextIdGenerationFunction function;
  
  /** コンストラクタです。*/
  public DimensionContextIdGenerationFunctionProvider(DimensionContextIdGenerationFunction function) {
    this.function = function;
  }
  public Object getFunction(FunctionType type) {
    // TYPE is a single shared FunctionType object, so == identity is the match.
    if(type==DimensionContextIdGenerationFunction.TYPE){
      return function;
    }else{
      return null;
    }
  }
  public boolean isFunctionTypeSupported(FunctionType type) {
    return type==DimensionContextIdGenerationFunction.TYPE;
  }
}
