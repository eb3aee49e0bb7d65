/*
 * Context grouping contract: a group name plus a kind given by one of three TYPE constants.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.context;

public interface ContextGrouping {
    public static final int TYPE_GENERAL=1;

    public static final int TYPE_EXPLICIT=2;

    public static final int TYPE_CATEGORY=3;

    int getType();
    
    String getGroupName();
}
