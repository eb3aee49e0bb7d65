/*
 * Packs an XBRL instance and what is needed to rebuild it into a zip archive written to the
 * caller's stream. The constructor creates a dedicated processor whose error handler ignores
 * progress messages. performTask writes the entries in a fixed order: the Java-serialized taxonomy
 * set, the Java-serialized system id, the optional properties as XML, and last the instance
 * document produced by the processor. The zip stream, and with it the caller's stream, is closed
 * when performTask ends, whether it succeeds or fails. setOutputSetting changes the processor that
 * performTask uses, so it only matters if called before the task runs.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.StreamXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.stream.StreamResult;

public class SerializeInstanceTask extends Task {
    XBRLProcessor processor;
    Instance      instance;
    OutputStream  output;
    /**
     * May be null, in which case the archive has no "properties" entry and readers must cope with
     * its absence.
     */
    ConfigProperties properties;

    static {
        // Registers both bundles once at class load, before any constructor asks MessageCreator
        // for the keys used below.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    public void setOutputSetting(OutputSetting setting) {
        XWandUtils.applyTransformerOutputSetting(processor, setting);
    }

    public SerializeInstanceTask(Instance instance, ConfigProperties properties, OutputStream output) {
        setName(MessageCreator.createMessage("common_xwand.msgSerializingInstance"));

        this.instance = instance;
        this.output = output;
        processor = XWandUtils.createXBRLProcessor();
        this.properties = properties;

        // Overriding message drops progress messages, so the processor never updates status or
        // progress and no cancellation check runs on messages. Errors, warnings and fatal errors
        // still reach the task's handlers through the inherited methods.
        TaskXBRLErrorHandler errorHandler = new TaskXBRLErrorHandler(this) {
                public void message(XBRLProcessorException e) throws
                    XBRLProcessorException {
                    // do nothing
                }
            };
        processor.setErrorHandler(errorHandler);

    }

    protected void performTask() throws Exception {
        getLogHandler().log(0,
                            MessageCreator.createMessage(
            "common_xwand.msgNowSerializingInstance"));
        if (getStatusHandler() != null) {
            getStatusHandler().setIndeterminate(true);
            getStatusHandler().setCurrentStatus(
                    MessageCreator.createMessage(
                            "common_xwand.msgNowSerializingInstance"));
        }

        long start = System.currentTimeMillis();

        // Wraps the caller's stream directly, so closing this zip in the finally block also closes
        // the caller's stream.
        ZipOutputStream zipOutput = new ZipOutputStream(output);

        ZipEntry taxonomyEntry = new ZipEntry("taxonomy");
        ZipEntry instanceSystemIdEntry = new ZipEntry("instanceSystemId");
        ZipEntry instanceEntry = new ZipEntry("instance");
        ZipEntry propertiesEntry = new ZipEntry("properties");

        try {
            // taxonomy
            zipOutput.putNextEntry(taxonomyEntry);
            // Each entry gets a fresh ObjectOutputStream with its own stream header, so each entry
            // can be read back with its own ObjectInputStream.
            ObjectOutputStream objectOutput = new ObjectOutputStream(zipOutput);
            objectOutput.writeObject(instance.getTaxonomySet());
            zipOutput.closeEntry();

            // instance systemid
            zipOutput.putNextEntry(instanceSystemIdEntry);
            objectOutput = new ObjectOutputStream(zipOutput);
            objectOutput.writeObject(instance.getSystemId());
            zipOutput.closeEntry();

            // properties
            if (properties!=null) {
                // Written only when properties were given, and placed before the instance entry,
                // so entry order depends on whether properties is null.
                zipOutput.putNextEntry(propertiesEntry);
                StreamXMLConfigPropertiesMarshaler propMarshaler =
                    new StreamXMLConfigPropertiesMarshaler(null, zipOutput, false);
                propMarshaler.marshal(properties);
                zipOutput.closeEntry();
            }

            // instance
            zipOutput.putNextEntry(instanceEntry);
            StreamResult streamResult = new StreamResult(zipOutput);
            // Attaches the same system id that was stored in the instanceSystemId entry to the
            // result the processor writes into.
            streamResult.setSystemId(instance.getSystemId());
            processor.saveInstance(instance, streamResult);

            zipOutput.closeEntry();

        } finally {
            // Closing finishes the archive and closes the caller's stream, so nothing can be
            // appended afterwards.
            zipOutput.close();
        }

        long end = System.currentTimeMillis();
        // The elapsed milliseconds are the only message argument; for example, start 1000 and end
        // 1450 log 450. This line is reached only when no exception escaped.
        getLogHandler().log(0,
                            MessageCreator.createMessage("common.message.serializeCompleted",
                                new Object[]{new Long(end - start)}));
    }
}
