package com.belnonex.xml.xbrl.tool.dimension.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.tool.dimension.context.DimensionContextIdGenerator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/** 組み込み指標のコンテキストID生成機能のインターフェースです。
 */
public interface DimensionContextIdGenerationFunction extends DimensionContextIdGenerator {
  /** 機能タイプです。*/
  static final FunctionType TYPE=new FunctionType();
  /** 機能が利用可能であればtrueを返します。*/
  boolean isAvailable(Instance instance);
} /* ENDINTERFACE */
