/*
 * Narrows the inherited component-list wrapper by a component subtype fixed at construction.
 * isSupported first applies the parent's test, then compares the subtype of components that
 * implement ComponentSubTypeHolder. A negative subtype turns this extra check off.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.common.ComponentSubTypeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;

public final class VersioningComponentListWrapperForSubTypeHolder<T extends VersioningComponent>
  extends VersioningComponentListWrapper<T> {

  private static final long serialVersionUID = 5175693012038143695L;

  /**
   * サブタイプ
   */
  private final short m_subType;

  /**
   * コンストラクタ
   * @param list VersioningComponentList
   * @param systemType VersioningComponentType
   * @param subType サブタイプ（負の値の場合はサブタイプを問わない）
   */
  public VersioningComponentListWrapperForSubTypeHolder(
    VersioningComponentList<VersioningComponent> list
    , VersioningComponent.VersioningComponentType systemType
    , short subType) {

    super(list, systemType);
    m_subType = subType;
  }

  /**
   * (非 Javadoc)
   * @see com.belnonex.xml.xbrl.ver.util.VersioningComponentListWrapper#isSupported(com.belnonex.xml.xbrl.ver.common.VersioningComponent)
   */
  protected boolean isSupported(VersioningComponent o) {
    boolean r = false;
    if(super.isSupported(o)){
      // A negative subtype accepts everything the parent accepts. Otherwise a component that does
      // not implement ComponentSubTypeHolder stays rejected, and a holder matches only on an equal
      // subtype, so with subType 3 only holders reporting 3 pass.
      if(m_subType < 0)
        r = true;
      else if(o instanceof ComponentSubTypeHolder)
        r = ( ((ComponentSubTypeHolder)o).getComponentSubType() == m_subType )? true : false;
    }
    return r;
  }

}
