/*
 * Turns instance-aspects "entityIdentifier" elements into EntityIdentifierImpl components owned by
 * the parent's report. It overrides neither componentAdded nor validateComponent, so the base
 * class alone handles those steps. The nested factory creates the same component type without a
 * DOM node.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.impl.EntityIdentifierImpl;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;

import org.w3c.dom.Node;

public final class SPEntityIdentifier
    extends SubProcessorBase {

  public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_ENTITY_IDENTIFIER;

  @Override
  public VersioningComponentInt createComponent(VersioningComponent parentComponent, Node node, int position, boolean identified, ProcessInformation pi) {
    // Stays null for any node that is not an entityIdentifier element in the instance-aspects
    // namespace.
    VersioningComponentInt component = null;

    InnerInformation ii = pi.getInnerInformation();
    VersioningOption vo = pi.getVersioningOption();

    if (isElement(node, position, "http://xbrl.org/2010/versioning-instance-aspects", "entityIdentifier", identified, pi)) {
      // The namespace and local name come from the matched node, and the owner report comes from
      // the parent, so the parent must already be attached to a report.
      component = new EntityIdentifierImpl(parentComponent.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(), position, ii, vo);
    }

    return component;
  }


  @Override
  public VersioningComponent.VersioningComponentType getComponentType() {
    return TYPE;
  }


  @Override
  public VersioningComponentFactory newComponentFactory() {
    return new ComponentFactoryImpl();
  }


  private static final class ComponentFactoryImpl
      extends VersioningComponentFactoryBase {

    private static final long serialVersionUID = -7206399164026460754L;

    private ComponentFactoryImpl() {
      /* Do nothing. */
    }

    @Override
    public VersioningComponentInt createComponent(Report report, String namespace, String localName, InnerInformation ii, VersioningOption vo) {
      // With no node to take a position from, the component gets -1.
      return new EntityIdentifierImpl(report, namespace, localName, -1, ii, vo);
    }


    @Override
    public VersioningComponent.VersioningComponentType getComponentType() {
      return TYPE;
    }

  }

}
