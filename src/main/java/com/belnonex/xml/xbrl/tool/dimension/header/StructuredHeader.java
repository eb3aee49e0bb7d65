package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

/**
 * 見出しの構造を表すインターフェースです。
 */
public interface StructuredHeader {
  /**
   * 階層の深さを返します。
   *
   * @return int
   */
  int getDepth();

  /**
   * 自分の見出しのheaderObjectを返します。
   *
   * @return Object
   */
  Object getHeaderObject();

  /**
   * 自分の親階層も含めて、depthの階層のheaderObjectを返します。
   *
   * @param depth int
   * @return Object
   */
  Object getHeaderObjectAt(int depth);

  /**
   * 自分の見出しのDimensionComponentを返します。
   *
   * @return DimensionComponent
   */
  DimensionComponent getDimensionComponent();

  /**
   * 自分の親階層も含めて、depthの階層のDimensionComponentを返します。
   *
   * @param depth int
   * @return DimensionComponent
   */
  DimensionComponent getDimensionComponentAt(int depth);
}
