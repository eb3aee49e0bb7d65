package com.belnonex.xml.xbrl.merge;

import com.belnonex.xml.xbrl.merge.common.FrameworkProperties;
import com.belnonex.xml.xbrl.merge.component.MergeConceptOption;
import com.belnonex.xml.xbrl.merge.xmlschema.MergeXMLSchemaOption;

/**
 * Each sub-option is created with this object and has no setter; the getters always return those
 * same instances, so settings are changed through them.
 */
public class DTSMergeSupportOption {

    private MergeXMLSchemaOption mergeFileOption = new MergeXMLSchemaOption();
    private MergeConceptOption mergeConceptOption = new MergeConceptOption();
    private FrameworkProperties frameworkProperties = new FrameworkProperties();

    /**
     * Returns options for file merge.
     * @return the mergeFileOption
     */
    public MergeXMLSchemaOption getMergeFileOption() {
        return this.mergeFileOption;
    }

    /**
     * Returns options for concept merge.
     * @return the mergeConceptOption
     */
    public MergeConceptOption getMergeConceptOption() {
        return this.mergeConceptOption;
    }

    /**
     * Returns properties of the framework.
     * @return the frameworkProperties.
     */
    public FrameworkProperties getFrameworkProperties() {
        return this.frameworkProperties;
    }
}
