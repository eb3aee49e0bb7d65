/*
 * Narrows the parent wrapper's filtered view to components whose fragment type also equals the
 * short given at construction. The parent rebuilds its cached list through isSupported whenever
 * the backing list's modification count changes, so this extra test runs on every rebuild.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.insasp.Fragment;

public final class VersioningComponentListWrapperForFragment<T extends Fragment>
  extends VersioningComponentListWrapper<T>
{

  private static final long serialVersionUID = 5029403109090787922L;

  private final short m_fragType;
  
  /**
   * Constructor
   * @param list        targeted VersioningComponentList.
   * @param type        component type 
   * @param fragType    Fragment type
   */
  public VersioningComponentListWrapperForFragment(final VersioningComponentList<VersioningComponent> list,
                                                   final VersioningComponent.VersioningComponentType type, 
                                                   final short fragType)
  {
    super(list, type);
    this.m_fragType = fragType;
  }
  
  /**
   *  Return will be true if Fragment type also matches
   */
  @Override
  protected boolean isSupported(VersioningComponent component)
  {
    // The cast to Fragment runs only after the parent's component-type test passes, because &&
    // short-circuits.
    return super.isSupported(component) && (((Fragment)component).getFragmentType() == m_fragType);
  }
    
}
