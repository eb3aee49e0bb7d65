/*
 * Reports an element's depth in a structure and whether it is abstract.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

public interface StructureInformationHolder {

    public int getDepth();

    public boolean isAbstract();

    
}
