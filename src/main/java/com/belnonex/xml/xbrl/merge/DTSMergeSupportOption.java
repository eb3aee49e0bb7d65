package com.belnonex.xml.xbrl.merge;

import com.belnonex.xml.xbrl.merge.common.FrameworkProperties;
import com.belnonex.xml.xbrl.merge.component.MergeConceptOption;
import com.belnonex.xml.xbrl.merge.xmlschema.MergeXMLSchemaOption;

/**
 * This class hold options in this package. 
 */
public class DTSMergeSupportOption {
    
    //Object
    private MergeXMLSchemaOption mergeFileOption = new MergeXMLSchemaOption();
    /**
     * Each option object builds its own defaults, so a new instance resets all three parts
     * together.
     */
    private MergeConceptOption mergeConceptOption = new MergeConceptOption();
    /**
     * The getters return these live objects rather than copies. Edits made through them reach any
     * engine holding the same instance.
     */
    private FrameworkProperties frameworkProperties = new FrameworkProperties();
    
    /**
     * get option for merging xml-schema.
     * 
     * @return MergeXMLSchemaOption.
     */
    public MergeXMLSchemaOption getMergeFileOption() {
        return mergeFileOption;
    }
    
    /**
     * get option for merging concepts.
     * 
     * @return MergeConceptOption.
     */
    public MergeConceptOption getMergeConceptOption() {
        return mergeConceptOption;
    }
    
    /**
     * get framework properties.
     * 
     * @return FrameworkProperties.
     */
    public FrameworkProperties getFrameworkProperties() {
        return frameworkProperties;
    }
}
