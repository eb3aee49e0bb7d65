/*
 * Turns the aspectModelAdd, aspectModelDelete and aspectModelChange elements of the 2013
 * versioning-dimensions namespace into AspectModelEventImpl components whose type short is 1, 2 or
 * 3 respectively. createComponent simply forwards to createComponentInt. The nested factory builds
 * the same implementation from a namespace, local name and type instead of a DOM node.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.impl.AspectModelEventImpl;
import com.belnonex.xml.xbrl.ver.processor.base.SPEventBase;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;

import org.w3c.dom.Node;

public final class SPAspectModelEvent extends SPEventBase {

    public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT;

    public VersioningComponentInt createComponentInt(VersioningComponent component,
            Node node, int index, boolean forUser, ProcessInformation sysProp) {
        VersioningComponentInt comp = null;
        InnerInformation innerInfo = sysProp.getInnerInformation();
        VersioningOption vOption = sysProp.getVersioningOption();
        // event type: 1 = add, 2 = delete, 3 = change
        if (isElement(node, index, "http://xbrl.org/2013/versioning-dimensions", "aspectModelAdd", forUser, sysProp)) {
            // The new event belongs to the same report as the parent component, and the node's own
            // namespace and local name are stored rather than the constants tested above.
            comp = new AspectModelEventImpl(component.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(), index, (short) 1, innerInfo, vOption);
        } else if (isElement(node, index, "http://xbrl.org/2013/versioning-dimensions", "aspectModelDelete", forUser, sysProp)) {
            comp = new AspectModelEventImpl(component.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(), index, (short) 2, innerInfo, vOption);
        } else if (isElement(node, index, "http://xbrl.org/2013/versioning-dimensions", "aspectModelChange", forUser, sysProp)) {
            comp = new AspectModelEventImpl(component.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(), index, (short) 3, innerInfo, vOption);
        }
        return comp;
    }

    public VersioningComponent.VersioningComponentType getComponentType() {
        return TYPE;
    }

    public VersioningComponentFactory newComponentFactory() {
        return new ComponentFactoryImpl();
    }

    /**
     * Used when an event is built without a DOM node; it takes the event type as an argument and
     * passes -1 where createComponentInt passes the element index.
     */
    private static final class ComponentFactoryImpl extends VersioningComponentFactoryBase {

        private static final long serialVersionUID = 4697098237641431585L;

        private ComponentFactoryImpl() {
        }

        public VersioningComponentInt createComponent(Report ownerReport,
                String namespaceURI, String localName, short type, InnerInformation innerInfo, VersioningOption versioningOption) {
            return new AspectModelEventImpl(ownerReport, namespaceURI, localName, -1, type, innerInfo, versioningOption);
        }

        public VersioningComponent.VersioningComponentType getComponentType() {
            return TYPE;
        }
    }

    /**
     * The value named sysId is forwarded unchanged as the index argument of createComponentInt.
     */
    public VersioningComponent createComponent(
            VersioningComponent ownerComponent, Node childNode, int sysId,
            boolean isUserXml, ProcessInformation sysProp) {
        return createComponentInt(ownerComponent, childNode, sysId, isUserXml, sysProp);
    }
}
