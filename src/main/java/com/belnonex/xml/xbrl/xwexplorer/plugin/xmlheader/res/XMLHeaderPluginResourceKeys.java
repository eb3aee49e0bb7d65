package com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.res;

/**
 * XMLHeaderPluginResourceKeys.<br>
 * 
 */
public class XMLHeaderPluginResourceKeys {

    /** resource name. */
    public static final String RESOURCE_NAME = 
            XMLHeaderPluginResourceKeys.class.getPackage().getName() + ".XMLHeaderPluginResource";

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

}
