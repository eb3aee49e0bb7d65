/*
 * Narrows the inherited component-list wrapper to Measure components of one measure type. The list
 * and system type go to the parent constructor. The measure type given here is fixed for the
 * wrapper's lifetime, and isSupported uses it as an extra filter on top of the parent's test.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.insasp.Measure;

/**
 * Measure 用の VersioningComponentList
 */
public final class VersioningComponentListWrapperForMeasure<T extends Measure>
  extends VersioningComponentListWrapper<T> {

  private static final long serialVersionUID = -7350557646286940400L;

  /**
   * Measureタイプ
   */
  private final short m_measureType;

  /**
   * コンストラクタ
   * @param list VersioningComponentList
   * @param systemType VersioningComponentType
   * @param measureType Measureタイプ
   */
  public VersioningComponentListWrapperForMeasure(
    VersioningComponentList<VersioningComponent> list
    , VersioningComponent.VersioningComponentType systemType
    , short measureType) {

    super(list, systemType);
    m_measureType = measureType;
  }

  /*
   * (非 Javadoc)
   * @see com.belnonex.xml.xbrl.ver.util.VersioningComponentListWrapper#isSupported(com.belnonex.xml.xbrl.ver.common.VersioningComponent)
   */
  protected boolean isSupported(VersioningComponent o) {
    boolean r = false;
    if(super.isSupported(o)){
      // This is reached only once the parent test has accepted o. o is then cast to Measure and
      // matches only if its measure type equals the value given at construction; for example, a
      // wrapper built with 2 rejects a Measure of type 1.
      r = ( ((Measure)o).getMeasureType() == m_measureType )? true : false;
    }
    return r;
  }

}
