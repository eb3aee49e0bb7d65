package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;

/**
 * Container that lays its components out in one direction, vertical (0) by default.
 */
public class ComponentTableImpl extends ContainerImpl implements ComponentTable {
    int direction = 0;

    public ComponentTableImpl() {}

    /**
     * Unlike a plain container, a component table is read as a component (resource type 2) of
     * component type 101.
     */
    public short getResourceType() {
        return RenderingResource.RESOURCE_TYPE_COMPONENT;
    }

    public short getComponentType() {
        return Component.COMPONENT_TYPE_COMPONENT_TABLE;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * A component table is read with its direction only, so it carries no title.
     */
    public Singleton getTitle() {
        return null;
    }
}
