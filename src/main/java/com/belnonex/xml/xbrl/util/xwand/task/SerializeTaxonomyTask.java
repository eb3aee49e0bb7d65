/*
 * Writes a taxonomy set to the caller's stream in the processor's own serialization format. The
 * constructor creates a dedicated processor with a TaskXBRLErrorHandler bound to this task.
 * Processor messages therefore drive the status text and progress, and every callback checks for
 * cancellation. performTask buffers the output, always closes it together with the caller's
 * stream, and logs the elapsed time.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public class SerializeTaxonomyTask extends Task {
    XBRLProcessor processor;
    TaxonomySet   taxonomySet;
    OutputStream  output;

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * Affects only the processor created in the constructor, so call it before the task runs.
     */
    public void setOutputSetting(OutputSetting setting) {
        XWandUtils.applyTransformerOutputSetting(processor, setting);
    }

    public SerializeTaxonomyTask(TaxonomySet taxonomySet, OutputStream output) {
        setName(MessageCreator.createMessage(
                "common_xwand.msgSerTaxonomy"));

        this.taxonomySet = taxonomySet;
        this.output = output;
        processor = XWandUtils.createXBRLProcessor();
        TaskXBRLErrorHandler errorHandler = new TaskXBRLErrorHandler(this);
        processor.setErrorHandler(errorHandler);
    }

    protected void performTask() throws Exception {
        if (getStatusHandler() != null) {
            getStatusHandler().setIndeterminate(true);
        }

        long start = System.currentTimeMillis();

        // Closing the buffer in finally flushes any pending bytes before the caller's stream is
        // closed.
        BufferedOutputStream out = new BufferedOutputStream(output);
        try {
            processor.serializeTaxonomySet(taxonomySet, out);
        } finally {
            out.close();
        }

        long end = System.currentTimeMillis();
        getLogHandler().log(0,
                            MessageCreator.createMessage("common.message.serializeCompleted",
                                new Object[]{new Long(end - start)}));

    }

}
