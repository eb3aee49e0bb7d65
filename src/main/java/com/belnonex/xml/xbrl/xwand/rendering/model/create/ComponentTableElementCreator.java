/*
 * Writes a component table as a componentTable element: its condition and title become children
 * when present, condition first, and its direction becomes a direction attribute.
 * isSupportedObject accepts component resources whose component type is
 * COMPONENT_TYPE_COMPONENT_TABLE.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class ComponentTableElementCreator extends RenderingResourceElementCreatorBase {

    protected void appendChildElements(
            RenderingResourceElementCreatorManager manager,
            Linkbase linkbase, Object resource, Element element) {
        ComponentTable table = (ComponentTable) resource;
        if (table.getCondition() != null) {
            appendModelElement(manager,linkbase,table.getCondition(),element);
        }
        if (table.getTitle() != null) {
            outputTitle(manager, linkbase, table.getTitle(), element);
        }
        // Only the two known directions set the attribute; any other value leaves direction off.
        switch (table.getDirection()) {
            case ComponentTable.DIRECTION_VERTICAL:
                element.setAttributeNS(null, "direction", "vertical");
                break;
            case ComponentTable.DIRECTION_HORIZONTAL:
                element.setAttributeNS(null, "direction", "horizontal");
                break;
        }
    }

    protected String getResourceLocalName() {
        return "componentTable";
    }

    public boolean isSupportedObject(Object resource) {
        if (!(resource instanceof RenderingResource)) {
            return false;
        }
        RenderingResource res = (RenderingResource) resource;
        // The && short-circuit means the cast to Component runs only after the resource type is
        // confirmed as a component.
        return ((res.getResourceType() == RenderingResource.RESOURCE_TYPE_COMPONENT) &&
                 (((Component)res).getComponentType() == Component.COMPONENT_TYPE_COMPONENT_TABLE));
    }

}
