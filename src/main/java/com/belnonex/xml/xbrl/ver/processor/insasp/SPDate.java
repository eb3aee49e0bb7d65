/*
 * Turns the four period elements of the instance-aspects namespace (startDate, endDate, instant
 * and forever) into DateImpl components. Each element name becomes a short type code that is
 * stored on the component. componentAdded then reads the element's text and stores it as the date
 * value. The nested factory takes the type code from its caller, because it has no node to derive
 * the code from.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.Date;
import com.belnonex.xml.xbrl.ver.insasp.impl.DateImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class SPDate
    extends SubProcessorBase {

  public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_DATE;

  @Override
  public VersioningComponentInt createComponent(VersioningComponent parentComponent, Node node, int position, boolean identified, ProcessInformation pi) {
    VersioningComponentInt component = null;

    InnerInformation ii = pi.getInnerInformation();
    VersioningOption vo = pi.getVersioningOption();

    // -1 means no match; only the four recognised element names replace it with a code from 1 to
    // 4.
    short dateType = -1;

    if (isElement(node, position, "http://xbrl.org/2010/versioning-instance-aspects", "startDate", identified, pi)) {
      // The codes follow the test order: startDate 1, endDate 2, instant 3, forever 4.
      dateType = 1;
    } else if (isElement(node, position, "http://xbrl.org/2010/versioning-instance-aspects", "endDate", identified, pi)) {
      dateType = 2;
    } else if (isElement(node, position, "http://xbrl.org/2010/versioning-instance-aspects", "instant", identified, pi)) {
      dateType = 3;
    } else if (isElement(node, position, "http://xbrl.org/2010/versioning-instance-aspects", "forever", identified, pi)) {
      dateType = 4;
    }

    // Any node matching none of the four names keeps -1 and yields a null component.
    if (dateType >= 0) {
      component = new DateImpl(parentComponent.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(), position, dateType, ii, vo);
    }


    return component;
  }

  @Override
  public void componentAdded(VersioningComponent component, Node node, ProcessInformation pi) throws VersioningProcessorException, IOException, SAXException {
    super.componentAdded(component, node, pi);
    
    Date date = (Date)component;

    // The node's string content becomes the date value after StringUtils.getNonEmpty processes it.
    String value = XMLUtils.getString(node);
    value = StringUtils.getNonEmpty(value);
    // A value that the date rejects is reported as a wrapped error against the component and not
    // thrown, so processing goes on.
    try {
      date.setValue(value);
    } catch (VersioningDataException ex) {
      reportError_WRAPPED_ERROR(component, ex, pi);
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

    private static final long serialVersionUID = -7206399164026460754L;

    private ComponentFactoryImpl() {
      /* Do nothing. */
    }

    @Override
    public VersioningComponentInt createComponent(Report report, String namespace, String localName, short dateType, InnerInformation ii, VersioningOption vo) {
      // The component has no source node, so -1 stands for its position.
      return new DateImpl(report, namespace, localName, -1, dateType, ii, vo);
    }


    @Override
    public VersioningComponent.VersioningComponentType getComponentType() {
      return TYPE;
    }

  }

}
