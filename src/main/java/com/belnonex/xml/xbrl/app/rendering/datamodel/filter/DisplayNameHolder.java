/*
 * Anything that can give a name for display through getDisplayName.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

public interface DisplayNameHolder {
    public String getDisplayName();
}
