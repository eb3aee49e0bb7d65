/*
 * Turns dimension-versioning "concepts" elements into ConceptsImpl components. It overrides
 * neither componentAdded nor validateComponent, so whatever SubProcessorBase does in those steps
 * applies unchanged. The nested factory creates the same component type from a report, namespace
 * and local name when there is no DOM node.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.impl.ConceptsImpl;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;

import org.w3c.dom.Node;

public final class SPConcepts
extends SubProcessorBase {

  public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_CONCEPTS;

  @Override
  public VersioningComponentInt createComponent(VersioningComponent parentComponent, Node node, int position, boolean identified, ProcessInformation pi) {
    // Stays null for any node that is not a concepts element, which tells the caller this
    // processor does not handle the node.
    VersioningComponentInt component = null;

    InnerInformation ii = pi.getInnerInformation();
    VersioningOption vo = pi.getVersioningOption();

    if (isElement(node, position, "http://xbrl.org/2013/versioning-dimensions", "concepts", identified, pi)) {
      // The namespace and local name come from the matched node, and the owner report comes from
      // the parent component.
      component = new ConceptsImpl(parentComponent.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(), position, ii, vo);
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

    private static final long serialVersionUID = -8903118753513113178L;

    private ComponentFactoryImpl() {
      /* Do nothing. */
    }

    @Override
    public VersioningComponentInt createComponent(Report report, String namespace, String localName, InnerInformation ii, VersioningOption vo) {
      // With no node to take a position from, the component is given -1 as its position.
      return new ConceptsImpl(report, namespace, localName, -1, ii, vo);
    }


    @Override
    public VersioningComponent.VersioningComponentType getComponentType() {
      return TYPE;
    }

  }

}
