package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;

/**
 * Base of the components. Related components are those reached by component-construct arcs.
 */
abstract public class ComponentImpl extends ConstructImpl implements Component {
    ComponentListImpl relatedComponents = new ComponentListImpl();

    /**
     * Resource type code 2 marks a component; ContainerImpl returns 1.
     */
    public short getResourceType() {
        return RenderingResource.RESOURCE_TYPE_COMPONENT;
    }

    public ComponentList getRelatedComponents() {
        return relatedComponents;
    }

    public void addRelatedComponent(Component component) {
        relatedComponents.add(component);
    }
}
