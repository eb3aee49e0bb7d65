package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

/**
 * 動的な表要素の情報を表します。
 */
public interface DynamicTablePart {

  /**
   * ある DynamicTablePart のコピーを生成して返します。コピーは、このオブジェクトに対
   * する引数の情報による処理の結果として生成されます。つまり、コピーではなくこのオブジ
   * ェクトが返される可能性があります。
   * @param doc                文書のコンテキスト
   * @param filter             適用するフィルタ
   * @param formatterManager   フォーマッタの集合
   * @return 結果として生成された DynamicTablePart を返します。
   */
  DynamicTablePart resolve(
    DocumentContext doc,
    CategorizedFilter filter,
    FormatterManager formatterManager
  );

  /**
   * このインスタンスが静的かどうかを返します。
   * @return このインスタンスが静的である場合は true を返します。
   */
  boolean isStaticTablePart();

  /**
   * 静的表要素を表す{@link StaticTablePart}に変換して返します。
   * @return 変換された静的表要素のインスタンスを返します。
   */
  StaticTablePart convertToStaticTablePart() throws ConvertException;
}
