package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 要素宣言のマージを行う。
 * 
 *
 */
public interface ElementMergeFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * マージを行う。
   * @param mergedElement マージ後に残る要素宣言
   * @param removedElements マージで消される要素宣言
   * @return マージに成功した場合<code>true</code>、失敗した場合<code>false</code>
   */
  boolean merge(ElementDecl mergedElement,
                ElementDecl[] removedElements);

  /**
   * 指定された要素宣言がマージ済みの要素かを判定する。
   * @param elementDecl 判定対象の要素宣言
   * @return マージ済み要素の場合<code>true</code>、そうでない場合<code>false</code>
   */
  boolean isMerged(ElementDecl elementDecl);

}
