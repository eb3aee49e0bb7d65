package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.mapping.model.SingleMapping;

/**
 * 要素属性をあらわすインタフェースです。
 */
public interface AspectAttributes {
  /**
   * この要素属性のIDを返します。
   * @return ID
   */
  public String getId();

  /**
   * この要素属性のIDを設定します。
   * @param id ID
   */
  public void setId(String id);

  /**
   * この要素属性のシングルマッピングを返します。
   * @return シングルマッピング
   */
  public SingleMapping getSingleMapping();

  /**
   * この要素属性のシングルマッピングを設定します。
   * @param singleMapping シングルマッピング
   */
  public void setSingleMapping(SingleMapping singleMapping);
}
