package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;

/**
 * 名前空間接頭辞の編集を行う。
 * 
 *
 */
public interface PrefixEditFunction extends PrefixEditor {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

}
