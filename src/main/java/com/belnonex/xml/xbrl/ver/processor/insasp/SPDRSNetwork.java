/*
 * Turns dimension-versioning "drsNetwork" elements into DRSNetworkImpl components and checks their
 * link role during validation. createComponent builds the component only for a matching node,
 * taking its owner report from the parent. validateComponent runs the base checks first and then
 * reports an invalid-URI error for a link role that is set but fails either of two checks in
 * VersioningUtils. The private nested factory builds the same component type without a source
 * node.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.DRSNetwork;
import com.belnonex.xml.xbrl.ver.insasp.impl.DRSNetworkImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class SPDRSNetwork
    extends SubProcessorBase {

  public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_DRS_NETWORK;

  @Override
  public VersioningComponentInt createComponent(VersioningComponent parent, Node node, int position, boolean identified, ProcessInformation pi) {
    // Stays null unless the node is a drsNetwork element in the dimension-versioning namespace.
    VersioningComponentInt component = null;

    InnerInformation ii = pi.getInnerInformation();
    VersioningOption vo = pi.getVersioningOption();
    
    if (isElement(node, position, "http://xbrl.org/2013/versioning-dimensions", "drsNetwork", identified, pi)) {
      component = new DRSNetworkImpl(parent.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(), position, ii, vo);
    }
    return component;
  }

  @Override
  public void validateComponent(VersioningComponent component, Node node, ProcessInformation pi) throws VersioningProcessorException, IOException, SAXException {
    super.validateComponent(component, node, pi);
    //check linkrole validity
    DRSNetwork drsNetwork = (DRSNetwork)component;
    String linkroleuri = drsNetwork.getLinkrole();
    // A missing link role is not checked here at all. A set one must both be valid and be in use:
    // a URI that passes isValidLinkrole but fails isUsedLinkrole is still reported, and so is one
    // that fails isValidLinkrole.
    if(null != linkroleuri
        && (false == VersioningUtils.isValidLinkrole(component, linkroleuri) || false == VersioningUtils.isUsedLinkrole(component, linkroleuri))) {
      // The error is reported through the processing information and validation goes on; nothing
      // is thrown for this case.
      reportError_ERROR_DIM_INVALID_URI(component, linkroleuri, pi);
    }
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

    private static final long serialVersionUID = 513677053204579469L;

    /**
     * The constructor is private, so instances come only from newComponentFactory.
     */
    private ComponentFactoryImpl() {
    }

    @Override
    public VersioningComponentInt createComponent(Report report, String namespace, String localName, InnerInformation ii, VersioningOption vo) {
      // Components built this way have no node position and are given -1.
      return new DRSNetworkImpl(report, namespace, localName, -1, ii, vo);
    }

    @Override
    public VersioningComponent.VersioningComponentType getComponentType() {
      return TYPE;
    }
  }

}
