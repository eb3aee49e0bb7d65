package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

/**
 * A structured table concept allows information about hierarchical nesting depth and abstractness.
 */
public interface StructuredConceptInfo
{
    /**
     * @return the hierarchical nesting depth
     */
    public int getDepth();
    
    /**
     * @return true if the referenced concept was abstract
     */
    public boolean isAbstract();
}
