package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

/**
 * URIとファイルの関係を解決する。
 * 
 *
 */
public interface EntityResolveFunction extends XBRLEntityResolver {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

}
