/*
 * Holds the lookup keys for the common mapping labels and the name of the bundle class that
 * supplies their default texts. The key strings are compile-time constants, so classes that use
 * them get the values inlined and do not load this class. RESOURCE_NAME is built by loading that
 * bundle class when this class is initialized.
 */
package com.belnonex.xml.xbrl.mapping.common.res;

public abstract class MappingCommonResourceKeys {

    /**
     * Set in the static block to the fully qualified name of MappingCommonResource, obtained from
     * the loaded class.
     */
    public static final String RESOURCE_NAME;
    public static final String labelPreview = "mappingcommon.labelPreview";
    public static final String labelNowInitializing = "mappingcommon.labelNowInitializing";
    public static final String labelScalingSetting = "mappingcommon.labelScalingSetting";
    public static final String labelNextPage = "mappingcommon.labelNextPage";
    public static final String labelPrevPage = "mappingcommon.labelPrevPage";
    public static final String labelStatus = "mappingcommon.labelStatus";
    public static final String labelManual = "mappingcommon.labelManual";
    public static final String labelNowprintingPage = "mappingcommon.labelNowprintingPage";
    public static final String labelScalingtofitthepagewidth = "mappingcommon.labelScalingtofitthepagewidth";
    public static final String labelScalingtofitonepage = "mappingcommon.labelScalingtofitonepage";
    public static final String labelPrint = "mappingcommon.labelPrint";
    public static final String labelInvalidscale = "mappingcommon.labelInvalidscale";
    public static final String labelPageSetting = "mappingcommon.labelPageSetting";
    public static final String labelScale = "mappingcommon.labelScale";
    public static final String labelProperty = "mappingcommon.labelProperty";
    public static final String labelPropertyName = "mappingcommon.labelPropertyName";
    public static final String labelValue = "mappingcommon.labelValue";

    /**
     * Static initializers run in source order, so this field is assigned before the static block
     * that reads it.
     */
    static final Class resourceClass = classForName("com.belnonex.xml.xbrl.mapping.common.res.MappingCommonResource");
    
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying it as cause,
     * which a static field initializer is allowed to throw; a missing bundle class then makes
     * initialization of this class fail.
     */
    static Class classForName(String name) {
        Class clazz = null;
        
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            NoClassDefFoundError ncdf = new NoClassDefFoundError();
            ncdf.initCause(cnfe);
            throw ncdf;
        }
        
        return clazz;
    }
    
    static {
        // Reading the name from the loaded class, not a literal, means a missing bundle class
        // fails here rather than during a later bundle lookup.
        RESOURCE_NAME = resourceClass.getName();
    }
}
