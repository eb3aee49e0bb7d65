package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import java.util.Date;
import java.util.HashSet;

public class EDGARManualValidatorV39 implements EDGARManualValidator {

    /**
     * This holds the fatal Inline XBRL exceptions that were reported under section 5.2.5.2.
     */
    private HashSet<Exception> exceptionSet;

    // Default implementation for error handler
    static class DefaultValidationHandler implements EDGARManualValidationHandler {
        /**
         * All output goes to standard error, prefixed with the severity.
         */
        private void msgOut(String msg) {
            System.err.println(msg);
        }

        public void fatalError(EDGARManualValidationException exception) {
            msgOut("[Fatal Error] " + exception.getMessage());
        }

        @Override
        public void error(EDGARManualValidationException exception) {
            msgOut("[Error] " + exception.getMessage());
        }

        @Override
        public void warning(EDGARManualValidationException exception) {
            msgOut("[Warning] " + exception.getMessage());
        }

        @Override
        public void message(EDGARManualValidationException exception) {
            msgOut("[Message] " + exception.getMessage());
        }
    }

    class DurationInfo {
        public Context context;
        public Date date_s;
        public Date date_s_plus_P1D;
        public Date date_e;

        public DurationInfo(Context context) {
            this.context = context;

            // The context's period must be a Duration; any other period type fails this cast.
            Duration duration = (Duration) context.getPeriod();
            this.date_s = EDGARManualValidatorV39.this.getDurationStartDateTime(duration);
            // The start plus one day is computed once here so that both 24-hour checks compare
            // against the same value.
            this.date_s_plus_P1D = EDGARManualValidatorV39.this.getDatePlusP1D(this.date_s);
            this.date_e = EDGARManualValidatorV39.this.getDurationEndDateTime(duration);
        }

        public boolean isIntevalOver24h() {
            // True only when the end is strictly later than start plus one day, so a duration of
            // exactly 24 hours does not count as over 24 hours.
            return (EDGARManualValidatorV39.this.compareDate(this.date_e, this.date_s_plus_P1D) > 0) ? true : false;
        }

        /**
         * True when the given duration starts and ends before this one and its end falls after
         * this start but no later than this start plus one day. For example, with this starting at
         * hour 48, another ending at hour 60 qualifies, one ending at hour 73 does not, and one
         * ending at hour 48 does not either.
         */
        public boolean isOverlapBy24hOrLess(DurationInfo durationInfo) {
            if (EDGARManualValidatorV39.this.compareDate(durationInfo.date_s, this.date_s) < 0 &&
                EDGARManualValidatorV39.this.compareDate(durationInfo.date_e, this.date_e) < 0 &&
                EDGARManualValidatorV39.this.compareDate(durationInfo.date_e, this.date_s) > 0 &&
                EDGARManualValidatorV39.this.compareDate(durationInfo.date_e, this.date_s_plus_P1D) <= 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    // Ignores all XBRL processor errors
    private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {

        public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
            // DO NOTHING
        }

        public void message(XBRLProcessorException exception) throws XBRLProcessorException {
            // DO NOTHING
        }

        public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
            // DO NOTHING
        }

        public void error(XBRLProcessorException exception) throws XBRLProcessorException {
            // DO NOTHING
        }
    }

    // Reports Inline XBRL processor problems as EDGAR Manual errors
    private class InlineXBRLErrorHandlerForEFMV implements InlineXBRLErrorHandler {
        public void warning(InlineXBRLException exception) {
            // Warnings with codes other than these two are dropped without a report.
            int errorNo = exception.getCode();

            if (errorNo == 4099) {
                // 5.2.5.1 There must be no <DOCTYPE> declaration.
                reportError("5.2.5.1",
                    "There must be no <DOCTYPE> declaration.",
                    MessageCreator.createMessage("edgarManual.err5_2_5_1_doctypeDisallowed"),
                    new Object[]{ exception }, 1);
            }

            else if (errorNo == 4098) {
                // 5.2.5.13 There are restrictions on attribute "xsi:schemaLocation" and Element "ix:header".
                reportError("5.2.5.13",
                    "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
                    MessageCreator.createMessage("edgarManual.err5_2_5_13_headerDisplayNone"),
                    new Object[]{ exception }, 2);
            }
        }

        public void error(InlineXBRLException exception) {
            int errorNo = exception.getCode();

            // These codes are reported as unsupported transformation rules
            if (errorNo == 12324 ||
                errorNo == 12327 ||
                errorNo == 12370 ||
                errorNo == 12357 ) {
                // If the section is not targeted, the error is neither reported nor reported under
                // another section.
                if (getValidationOption().isTargetSection("5.2.5.12")) {
                    String detailErrMsg = exception.getMessage();
                    reportError("5.2.5.12",
                        "EDGAR support Inline XBRL Transformation Registries.",
                        MessageCreator.createMessage("edgarManual.err5_2_5_12_unsupportedTransformationRules")
                                + detailErrMsg, new Object[]{ exception }, 1);
                }
            }
            // Otherwise
            else {
                if (getValidationOption().isTargetSection("5.2.5.2")) {
                    String detailErrMsg = exception.getMessage();
                    reportError("5.2.5.2",
                        "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
                        MessageCreator.createMessage("edgarManual.err5_2_5_2") + " "
                                + formatDetailMessage(detailErrMsg), new Object[]{ exception }, 1);
                }
            }
        }

        public void fatalError(InlineXBRLException exception) {
            // If it's a fatal error,
            if (getValidationOption().isTargetSection("5.2.5.2")) {
                exception.getCode();
                String detailErrMsg = exception.getMessage();
                reportError("5.2.5.2",
                    "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
                    MessageCreator.createMessage("edgarManual.err5_2_5_2") + " "
                            + formatDetailMessage(detailErrMsg), new Object[]{ exception }, 1);

                // If the error is not found in exception set,
                if (exceptionSet.contains(exception) == false) {
                    // Add it to the exception set
                    exceptionSet.add(exception);
                }
            }
        }

        /**
         * Plain messages and information-level exceptions are ignored.
         */
        public void message(String message) {
            // DO NOTHING.
        }

        public void information(InlineXBRLException exception) {
            // DO NOTHING.
        }
    }
}
