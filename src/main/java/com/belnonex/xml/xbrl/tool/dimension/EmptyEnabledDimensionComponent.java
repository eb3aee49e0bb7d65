/*
 * Extends a dimension component with a test for holding no data.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public interface EmptyEnabledDimensionComponent extends DimensionComponent {
  /**
   * このDimensionComponentに属するデータの数が０個（つまり空のセルである）の場合，
   * trueを返す。
   * @return boolean
   */
  public boolean isEmpty();
}
