/*
 * Read-only indexed list of rendering resources with a membership test.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface RenderingResourceList {
    
    public RenderingResource get(int index);
    
    public int size();
    
    public boolean contains(RenderingResource resource);

}
