/*
 * An ordered list of rendering resources that supports append, lookup by position, size and a
 * membership test, with no removal.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResourceList;

import java.util.ArrayList;

public class RenderingResourceListImpl implements RenderingResourceList {

    ArrayList data = new ArrayList();

    public RenderingResourceListImpl() {
    }

    /**
     * Membership is tested with equals on each stored resource, so the result depends on how the
     * resource classes define equality.
     */
    public boolean contains(RenderingResource resource) {
        return data.contains(resource);
    }

    public RenderingResource get(int index) {
        return (RenderingResource)data.get(index);
    }

    public int size() {
        return data.size();
    }

    public void add(RenderingResource resource) {
        data.add(resource);
    }

}
