package com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.res;

/**
 * XMLHeaderPluginResourceKeys.<br>
 * 
 */
public class XMLHeaderPluginResourceKeys {

    /** resource name. */
    public static final String RESOURCE_NAME = 
            (XMLHeaderPluginResourceKeys.pluginClass == null ? (XMLHeaderPluginResourceKeys.pluginClass = loadClass(
            "com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.res.XMLHeaderPluginResourceKeys")) : XMLHeaderPluginResourceKeys.pluginClass).getPackage().getName() + ".XMLHeaderPluginResource";

    /** resource key : panel.viewXmlHeader. */
    public static final String PANEL_VIEW_XML_HEADER = "xwexplorer.plugin.xmlheader.panel.viewXmlHeader";

    /** resource key : panel.viewXmlHeaderDesc. */
    public static final String PANEL_VIEW_XML_HEADER_DESC = 
        "xwexplorer.plugin.xmlheader.panel.viewXmlHeaderDesc";

    /** resource key : msg.processingDocuments. */
    public static final String MSG_PROCESSING_DOCUMENTS = 
            "xwexplorer.plugin.xmlheader.msg.processingDocuments";

    /** resource key : msg.processingDocumentsComp. */
    public static final String MSG_PROCESSING_DOCUMENTS_COMP = 
            "xwexplorer.plugin.xmlheader.msg.processingDocumentsComp";

    /** resource key : msg.failedToProcessDocument. */
    public static final String MSG_FAILED_TO_PROCESS_DOCUMENTS = 
            "xwexplorer.plugin.xmlheader.msg.failedToProcessDocument";

    /** This class object. */
    static Class pluginClass;

    /**
     * loads a java class.<br>
     * 
     * @param className class name.
     * @return java class.
     */
    static Class loadClass(String className) {
        // Used only to build RESOURCE_NAME from this class's package, giving
        // "com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.res.XMLHeaderPluginResource". Moving
        // these classes to another package keeps the bundle name in step.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Rethrown as an Error so the failure can leave the static field initializer; the
            // class then fails to load.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
