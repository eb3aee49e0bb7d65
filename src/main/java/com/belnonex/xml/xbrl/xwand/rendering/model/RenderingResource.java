/*
 * Common contract for rendering model objects that become linkbase resources. getResourceLabel and
 * getResourceTitle supply the label and title of each resource's locator.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

/**
 * XBRL Rendering 中のリソースを表すインタフェース.
 *
 */
public interface RenderingResource {
    
    /**
     * Codes for getResourceType; 5 through 9 are unassigned, and axis bags use 10.
     */
    public static final short RESOURCE_TYPE_DOCUMENT_ROOT = 0;
    public static final short RESOURCE_TYPE_CONTAINER     = 1;
    public static final short RESOURCE_TYPE_COMPONENT     = 2;
    public static final short RESOURCE_TYPE_RULE          = 3;
    public static final short RESOURCE_TYPE_FILTER        = 4;
    public static final short RESOURCE_TYPE_AXISBAG       =10;
    
    public short getResourceType();
    
    public String getResourceLabel();
    public String getResourceTitle();

    public ResourceAnchor getResourceAnchor();

}
