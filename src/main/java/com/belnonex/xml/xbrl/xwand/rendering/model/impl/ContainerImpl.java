/*
 * Component that owns two ordered lists, its child components and its axes, each returned as is by
 * its getter so later additions show through. It overrides the resource type inherited from
 * ComponentImpl to mark a container, and ComponentTableImpl, which extends it, switches that back.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;

/**
 * Container and repeatingContainer: child components and the axes they repeat along.
 */
public class ContainerImpl extends ComponentImpl implements Container {
    ComponentListImpl containedComponents = new ComponentListImpl();
    AxisListImpl axes = new AxisListImpl();

    public ContainerImpl() {}

    /**
     * Resource type code 1 marks a container.
     */
    public short getResourceType() {
        return RenderingResource.RESOURCE_TYPE_CONTAINER;
    }

    public short getComponentType() {
        return Component.COMPONENT_TYPE_CONTAINER;
    }

    public ComponentList getContainedComponents() {
        return containedComponents;
    }

    public void addContainedComponent(Component component) {
        containedComponents.add(component);
    }

    /**
     * Inserts at index and shifts later children right; index may equal the count to append, and a
     * value outside 0..count throws IndexOutOfBoundsException.
     */
    public void addContainedComponent(int index, Component component) {
        containedComponents.add(index, component);
    }

    /**
     * Removes only the first equal child; one not in the list leaves it as is.
     */
    public void removeContainedComponent(Component component) {
        containedComponents.remove(component);
    }

    public AxisList getAxes() {
        return axes;
    }

    public void addAxis(Axis axis) {
        axes.add(axis);
    }
}
