/*
 * Decides whether a set of dimension components may appear together.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.Set;

/**
 * ２次元以上のインスタンスでは，許可されない組み合わせが存在する．
 */
public interface NotAllowdDimensionComponentManager {
  public boolean isAllowedCombination(final Set dimensionComponents);
}
