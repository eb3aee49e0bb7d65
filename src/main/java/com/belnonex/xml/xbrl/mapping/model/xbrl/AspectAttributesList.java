package com.belnonex.xml.xbrl.mapping.model.xbrl;

import java.util.List;

/**
 * {@link AspectAttributes}のリストです。
 */
public interface AspectAttributesList {
  /**
   * この要素属性のリストの要素数を返します。
   * @return 要素数
   */
  public int size();

  /**
   * この要素属性のリストに要素属性を追加します。
   * @param a 要素属性
   */
  public void add(AspectAttributes a);

  /**
   * この要素属性のリストのすべての内容をクリアします。
   */
  public void clear();

  /**
   * 要素属性のリストが指定の要素属性を含むかどうかを判定します。
   * @param a 要素属性
   * @return 要素属性のリストが指定の要素属性を含む場合{@code true}、それ以外の場合は{@code false}
   */
  public boolean contains(AspectAttributes a);

  /**
   * この要素属性のリストから指定のIDの要素属性を取得します。
   * @param id ID
   * @return 要素属性
   */
  public AspectAttributes getAspectAttributesById(String id);

  /**
   * この要素属性のID一覧を返します。
   * @return ID一覧
   */
  public List getIdList();
}
