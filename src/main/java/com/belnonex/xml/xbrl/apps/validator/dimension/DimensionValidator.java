/*
 * Runs dimension validation over a taxonomy set or an instance and collects the results in a
 * DimensionExceptionList shared with the caller. The validator registers itself as the processor's
 * error handler, so each error, fatal error or warning it receives is filed into that list and,
 * when one is set, forwarded to a second handler. A StatusReporter, if set, is told when a run
 * starts and ends and receives every message. Both reporters are read at call time, so they should
 * be set before validate runs.
 */
package com.belnonex.xml.xbrl.apps.validator.dimension;

import com.belnonex.xml.xbrl.apps.validator.model.StatusReporter;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class DimensionValidator implements XBRLDimensionErrorHandler {
    final private DimensionExceptionList exceptions;
    final private XBRLDimensionProcessor processor;

    private StatusReporter statusReporter = null;
    private XBRLDimensionErrorHandler messageReporter = null;

    /**
     * The caller owns the list and reads results from that same object after validate returns;
     * each run writes into it.
     */
    public DimensionValidator(DimensionExceptionList exceptions) {
        this.exceptions = exceptions;
        this.processor = new XBRLDimensionProcessor();

        this.processor.setErrorHandler(this);
    }

    public void setStatusReporter(StatusReporter statusReporter) {
        this.statusReporter = statusReporter;
    }

    public void setMessageReporter(XBRLDimensionErrorHandler messageReporter2) {
        this.messageReporter = messageReporter2;
    }

    public void validate(TaxonomySet schemas) {
        // Only the taxonomy run clears earlier results; validate(Instance) adds to whatever is
        // already in the list.
        exceptions.clear();
        if (statusReporter != null) {
            statusReporter.processStart();
        }
        try {
            // An XBRLDimensionException escaping the processor ends this run but not the method:
            // processEnd is still reported, and only exceptions already passed to the handler
            // methods are in the list.
            this.processor.validateTaxonomySet(schemas);
        } catch (XBRLDimensionException e) {
        }
        if (statusReporter != null) {
            statusReporter.processEnd();
        }
    }

    public void validate(Instance instance) {

        if (statusReporter != null) {
            statusReporter.processStart();
        }

        try {
            this.processor.validateInstance(instance);
        } catch (XBRLDimensionException e) {
        }
        if (statusReporter != null) {
            statusReporter.processEnd();
        }
    }

    /**
     * エラーハンドリングを行う。
     */
    public void error(XBRLDimensionException e) {
        // Errors and fatal errors are both stored as type 1, so the list cannot tell them apart;
        // only the forwarded handler sees the difference.
        exceptions.addException(e, 1);

        if (messageReporter != null) {
            messageReporter.error(e);
        }
    }

    /**
     * 致命的エラーのアクションを行う。
     */
    public void fatalError(XBRLDimensionException e) {
        exceptions.addException(e, 1);
        if (messageReporter != null) {
            messageReporter.fatalError(e);
        }
    }

    public void message(String message) {
        if (messageReporter != null) {
            messageReporter.message(message);
        }

        if (statusReporter != null) {
            statusReporter.update(message);
        }
    }

    public void warning(XBRLDimensionException e) {
        // Type 2 is the only value DimensionExceptionList files as a warning.
        exceptions.addException(e, 2);
        if (messageReporter != null) {
            messageReporter.warning(e);
        }
    }
}
