/*
 * Registers report-format descriptors with the editor's InstanceReporterDescriptorManager,
 * choosing formats by which optional libraries could be loaded. A static block probes for iText
 * and POI once, when the class is initialized. initialize then adds XSLT in every case, PDF and
 * RTF when iText is present, and Excel when POI is present and the consortium flag is on.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.report;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.inscrt2.report.xslt.XSLTInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.util.CommonConstants;

/**
 * Plugin to extends instance report feature
 *
 */
public class InstanceReportExtensionPlugin implements Plugin {
    private static boolean iTextAvailable = false;
    private static boolean poiAvailable = false;
    // Report formats are only offered when their libraries are on the classpath
    static {
        // Catching Throwable means linkage errors such as NoClassDefFoundError also mark the
        // library as absent, instead of making class initialization fail.
        try {
            Class.forName("com.lowagie.text.Document");
            iTextAvailable = true;
        } catch (Throwable ignore) {
            iTextAvailable = false;
        }

        try {
            Class.forName("org.apache.poi.ss.usermodel.Workbook");
            poiAvailable = true;
        } catch (Throwable ignore) {
            poiAvailable = false;
        }
    }

    /**
     * Constructor
     */
    public InstanceReportExtensionPlugin(){
    }

    public void initialize(EditorComponent component) {
        // Throws ClassCastException if the component is not an Editor. A missing manager ends
        // registration with nothing added.
        InstanceReporterDescriptorManager man = (InstanceReporterDescriptorManager) ((Editor)component).getProperty("InstanceReporterDescriptorManager");
        if (man == null)
            return;
        man.addDescriptor(new XSLTInstanceReporterDescriptor());

        if (iTextAvailable) {
            man.addDescriptor(new PDFInstanceReporterDescriptor());
            man.addDescriptor(new RTFInstanceReporterDescriptor());
        }
        if (poiAvailable && CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            man.addDescriptor(new ExcelInstanceReporterDescriptor());
        }
    }

    public void dispose() {
    }

}
