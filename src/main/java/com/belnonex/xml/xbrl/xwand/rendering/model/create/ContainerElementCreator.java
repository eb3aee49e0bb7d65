/*
 * Writes a container and picks its element name from its axes: a non-empty axis list makes a
 * repeatingContainer, otherwise a plain container. createResourceElement is overridden to build
 * the root under that name, apply base attributes when the resource implements BaseAttrs, and then
 * call appendChildElements. That method writes the optional condition first and, for a repeating
 * container, an axes wrapper holding one child per axis. isSupportedObject accepts rendering
 * resources of RESOURCE_TYPE_CONTAINER.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.BaseAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ContainerElementCreator extends
        RenderingResourceElementCreatorBase {
    public Element createResourceElement(
            RenderingResourceElementCreatorManager manager,
            Linkbase linkbase, Object resource) {
        Document doc = manager.getDocument();
        Container cont = (Container) resource;

        String localName = "container";
        // Null and empty axis lists both count as non-repeating: two axes give repeatingContainer,
        // zero give container.
        if (cont.getAxes() != null && cont.getAxes().size() > 0) {
            localName = "repeatingContainer";
        }
        String qName = getQName(linkbase, getResourceNamespaceURI() , localName);
        Element root = doc.createElementNS(
                getResourceNamespaceURI(),qName);

        if (resource instanceof BaseAttrs) {
            setBaseAttrs(linkbase, root, (BaseAttrs) resource);
        }
        // Children are appended only after base attributes are set on the root.
        appendChildElements(manager,linkbase,resource,root);
        return root;
    }

    protected void appendChildElements(
            RenderingResourceElementCreatorManager manager,
            Linkbase linkbase, Object resource, Element element) {
        Document doc = manager.getDocument();
        Container cont = (Container) resource;

        if (cont.getCondition() != null) {
            appendModelElement(manager,linkbase,cont.getCondition(),element);
        }

        // axes for a repeating container
        if (cont.getAxes() != null && cont.getAxes().size() > 0) {
            // Uses the same non-empty test as createResourceElement, so the axes wrapper appears
            // exactly when the element is named repeatingContainer.
            String axesName = getQName(linkbase, getResourceNamespaceURI(),"axes");
            Element axes =
                    doc.createElementNS(getResourceNamespaceURI(),axesName);
            element.appendChild(axes);

            AxisList list = cont.getAxes();
            int max = list.size();
            for (int i = 0; i < max; i++) {
                appendModelElement(manager, linkbase,
                        list.get(i),axes);
            }

        }
    }

    /**
     * createResourceElement in this class builds the element name itself and does not call this
     * method.
     */
    protected String getResourceLocalName() {
        return "container";
    }

    public boolean isSupportedObject(Object resource) {
        if (!(resource instanceof RenderingResource)) {
            return false;
        }
        return (((RenderingResource)resource).getResourceType() == RenderingResource.RESOURCE_TYPE_CONTAINER);
    }

}
