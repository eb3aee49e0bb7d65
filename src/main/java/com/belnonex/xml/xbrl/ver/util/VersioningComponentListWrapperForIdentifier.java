package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;

/**
 * The VersioningComponentListWrapperForIdentifier implements VersioningComponentList interface and wraps VersioningComponentList 
 * to provide the specific type object iterator.
 */
public final class VersioningComponentListWrapperForIdentifier<T extends Identifier>
  extends VersioningComponentListWrapper<T>
{

  private static final long serialVersionUID = 5175693012038143695L;

  private final short m_idType;

  /**
   * Constructor for VersioningComponentListWrapperForIdentifier.
   * @param list        targeted VersioningComponentList.
   * @param type        component type
   * @param identifierType identifierType to wrap.
   */
  public VersioningComponentListWrapperForIdentifier(final VersioningComponentList<VersioningComponent> list,
                                                     final VersioningComponent.VersioningComponentType type,
                                                     final short identifierType)
  {
    super(list, type);
    this.m_idType = identifierType;
  }

  @Override
  protected boolean isSupported(VersioningComponent component)
  {
    // The type check runs first, so the cast applies only to components of m_compType. These must
    // be Identifier instances, and they are kept only when their identifier type matches.
    return super.isSupported(component) && (((Identifier)component).getIdentifierType() == m_idType);
  }

}
