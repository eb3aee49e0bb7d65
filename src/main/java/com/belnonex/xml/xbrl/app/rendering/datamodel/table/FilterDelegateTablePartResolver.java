/*
 * Wraps a table part with an extra filter that is added whenever the part is resolved. While
 * resolving keeps giving a result that is not fully static, a new wrapper that holds the merged
 * filter is returned, so later resolve calls still apply it. The wrapper itself is never static
 * and cannot be converted.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.io.Serializable;

public class FilterDelegateTablePartResolver implements DynamicTablePart, Serializable {
  /**
   * The wrapped part that resolve delegates to.
   */
  private DynamicTablePart resolver;
  /**
   * Filter added to the caller's filter on each resolve.
   */
  private   CategorizedFilter filter;

  /**
   * 委譲ラッパーの新しいインスタンスを初期化します。
   * @param resolver 処理を委譲する表要素
   * @param filter   委譲時に追加するフィルタ
   */
  public FilterDelegateTablePartResolver(
    DynamicTablePart resolver,
    CategorizedFilter filter
  ) {
    this.resolver = resolver;
    this.filter = filter;
  }

  /**
   * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#convertToStaticTablePart()
   */
  public StaticTablePart convertToStaticTablePart() throws ConvertException {
    throw new ConvertException("Not static");
  }

  /**
   * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#isStaticTablePart()
   */
  public boolean isStaticTablePart() {
    return false;
  }

  /**
   * resolver が保持する変換メソッドに処理を委譲します。
   * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#resolve(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext, com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter, com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager)
   */
  public DynamicTablePart resolve(
    DocumentContext doc,
    CategorizedFilter filter,
    FormatterManager formatterManager
  ) {
    // If both filters are empty there is nothing to merge, and the wrapped part's result is
    // returned as it is, without a new wrapper.
    if(this.filter.isEmpty() && filter.isEmpty()){
      return resolver.resolve(doc, filter, formatterManager);
    }

    // The caller's filter gets this wrapper's filter added, and the result of addAll is used for
    // the delegated call.
    final CategorizedFilter mergedFilter = filter.addAll(this.filter);
    DynamicTablePart tmp = resolver.resolve(doc, mergedFilter, formatterManager);
    // Wrapping stops only when the result is a static part whose contents are also static
    // elements; a static part that still holds dynamic elements is wrapped again.
    if(tmp.isStaticTablePart()){
      final StaticTablePart tmpStatic = tmp.convertToStaticTablePart();
      if(tmpStatic.isStaticElement()){
        return tmpStatic; //Staticに処理できた場合に、上位にFilterの解決を依頼しない
      }
    }
    return new FilterDelegateTablePartResolver(tmp, mergedFilter);
  }
}
