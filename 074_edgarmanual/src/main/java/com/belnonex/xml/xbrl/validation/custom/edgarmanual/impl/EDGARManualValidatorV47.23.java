package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class EDGARManualValidatorV47 implements EDGARManualValidator {
    /**
     * Only the LinkModelList overload excludes ignored linkbases; the ResourceList overload passes
     * straight through. ignoreLinkbaseSet must not be null.
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
        private Set ignoreLinkbaseSet = null;

        private ResourceLinkFilter delegate = null;

        ResourceLinkFilterImpl(Set s, ResourceLinkFilter rf) {
            this.ignoreLinkbaseSet = s;
            this.delegate = rf;
        }

        public ResourceList filter(ResourceLink ownerResourceLink, Anchor ownerResourceAnchor, ResourceList rl, String arcRole, String targetRole) {
            return this.delegate.filter(ownerResourceLink, ownerResourceAnchor, rl, arcRole, targetRole);
        }

        // Drops links owned by an ignored linkbase document before delegating.
        public LinkModelList filter(LinkModelList sourceLinkList, String arcRole, String targetRole) {
            LinkModelListImpl ret = new LinkModelListImpl(sourceLinkList.size());
            for (int i = 0, num = sourceLinkList.size(); i < num; ++i) {
                LinkModel l = sourceLinkList.get(i);
                // The surviving links keep their original order. An empty input, or all links
                // ignored, still reaches the delegate as an empty list.
                if (!this.ignoreLinkbaseSet.contains(l.getLinkInformation().getOwnerDocument()))
                    ret.add(l);
            }
            return this.delegate.filter(ret, arcRole, targetRole);
        }
    }

    private static class RelationLinkFilterImpl implements RelationLinkFilter {
        private Set ignoreLinkbaseSet = null;

        private RelationLinkFilter delegate = null;

        RelationLinkFilterImpl(Set s, RelationLinkFilter rf) {
            this.ignoreLinkbaseSet = s;
            this.delegate = rf;
        }

        // Drops links owned by an ignored linkbase document before delegating.
        public LinkModelList filter(LinkModelList sourceLinkList, String arcRole, String targetRole) {
            LinkModelListImpl ret = new LinkModelListImpl(sourceLinkList.size());
            for (int i = 0, num = sourceLinkList.size(); i < num; ++i) {
                LinkModel l = sourceLinkList.get(i);
                if (!this.ignoreLinkbaseSet.contains(l.getLinkInformation().getOwnerDocument()))
                    ret.add(l);
            }
            return this.delegate.filter(ret, arcRole, targetRole);
        }

        public LinkList filter(RelationLink ownerRelationLink, LinkList ll, String arcRole, String targetRole) {
            return this.delegate.filter(ownerRelationLink, ll, arcRole, targetRole);
        }

        public LinkList filter(LinkList ll, RelationLink ownerRelationLink, String arcRole, String targetRole) {
            return this.delegate.filter(ll, ownerRelationLink, arcRole, targetRole);
        }
    }

    /**
     * This handler writes each event to System.err with a severity prefix and throws nothing, so
     * even a fatal error does not stop validation.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {
        private void msgOut(String message) {
            System.err.println(message);
        }

        public void fatalError(EDGARManualValidationException e) {
            msgOut("[Fatal Error] " + e.getMessage());
        }

        public void error(EDGARManualValidationException e) {
            msgOut("[Error] " + e.getMessage());
        }

        public void warning(EDGARManualValidationException e) {
            msgOut("[Warning] " + e.getMessage());
        }

        public void message(EDGARManualValidationException e) {
            msgOut("[Message] " + e.getMessage());
        }
    }

    /**
     * This is an inner class because it calls the outer validator's date helpers. All three dates
     * are computed once at construction and never recomputed.
     */
    class DurationInfo {
        public Context context;

        public Date date_s;

        public Date date_s_plus_P1D;

        public Date date_e;

        public DurationInfo(Context con) {
            this.context = con;
            // The cast requires the context's period to be a Duration; any other period type
            // throws ClassCastException here.
            Duration duration = (Duration)con.getPeriod();
            this.date_s = EDGARManualValidatorV47.this.getDurationStartDateTime(duration);
            this.date_s_plus_P1D = EDGARManualValidatorV47.this.getDatePlusP1D(this.date_s);
            this.date_e = EDGARManualValidatorV47.this.getDurationEndDateTime(duration);
        }

        /**
         * The comparison is strict, so a duration ending exactly at date_s_plus_P1D is not over 24
         * hours.
         */
        public boolean isIntevalOver24h() {
            return (EDGARManualValidatorV47.this.compareDate(this.date_e, this.date_s_plus_P1D) > 0)
                   ? true
                   : false;
        }

        /**
         * True only when d2 starts strictly before this duration, ends strictly before this one
         * ends, and ends strictly after this one starts, but no later than date_s_plus_P1D. A d2
         * ending exactly at date_s counts as no overlap, and one ending exactly at date_s_plus_P1D
         * counts.
         */
        public boolean isOverlapBy24hOrLess(DurationInfo d2) {
            if (EDGARManualValidatorV47.this.compareDate(d2.date_s, this.date_s) < 0 && EDGARManualValidatorV47.this
                .compareDate(d2.date_e, this.date_e) < 0 && EDGARManualValidatorV47.this
                .compareDate(d2.date_e, this.date_s) > 0 && EDGARManualValidatorV47.this
                .compareDate(d2.date_e, this.date_s_plus_P1D) <= 0)
                return true;
            return false;
        }
    }

    /**
     * This handler discards every processor event and never rethrows, so processing continues past
     * them.
     */
    private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {
        public void message(XBRLProcessorException ipe) throws XBRLProcessorException {}

        public void warning(XBRLProcessorException ipe) throws XBRLProcessorException {}

        public void error(XBRLProcessorException ipe) throws XBRLProcessorException {}

        public void fatalError(XBRLProcessorException ipe) throws XBRLProcessorException {}
    }

    private class InlineXBRLErrorHandlerForEFMV implements InlineXBRLErrorHandler {
        /**
         * Plain messages are ignored, as is information().
         */
        public void message(String message) {}

        public void warning(InlineXBRLException ipe) {
            int code = ipe.getCode();
            // Only these two warning codes are reported, with 1 and 2 as the last argument; every
            // other warning is dropped. Unlike error(), nothing here checks isTargetSection.
            if (code == 4099) {
                EDGARManualValidatorV47.this.reportError("5.2.5.1", "There must be no <DOCTYPE> declaration.", MessageCreator.createMessage("edgarManual.err5_2_5_1_doctypeDisallowed"), new Object[] { ipe }, 1);
            } else if (code == 4098) {
                EDGARManualValidatorV47.this.reportError("5.2.5.13", "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".", MessageCreator.createMessage("edgarManual.err5_2_5_13_headerDisplayNone"), new Object[] { ipe }, 2);
            }
        }

        public void error(InlineXBRLException ipe) {
            int code = ipe.getCode();
            // These codes are reported as unsupported transformation rules.
            if (code == 12324 || code == 12327 || code == 12370 || code == 12357) {
                if (EDGARManualValidatorV47.this.getValidationOption().isTargetSection("5.2.5.12")) {
                    String detailMsg = ipe.getMessage();
                    EDGARManualValidatorV47.this.reportError("5.2.5.12", "EDGAR support Inline XBRL Transformation Registries.", MessageCreator.createMessage("edgarManual.err5_2_5_12_unsupportedTransformationRules") + detailMsg, new Object[] { ipe }, 1);
                }
            } else {
                String detailMsg = ipe.getMessage();
                if (EDGARManualValidatorV47.this.getValidationOption().isTargetSection("5.2.5.2"))
                    EDGARManualValidatorV47.this.reportError("5.2.5.2", "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.", MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + EDGARManualValidatorV47.this
                                                         .formatDetailMessage(detailMsg), new Object[] { ipe }, 1);
            }
        }

        public void fatalError(InlineXBRLException ipe) {
            if (EDGARManualValidatorV47.this.getValidationOption().isTargetSection("5.2.5.2")) {
                ipe.getCode();
                String detailMsg = ipe.getMessage();
                EDGARManualValidatorV47.this.reportError("5.2.5.2", "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.", MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + EDGARManualValidatorV47.this
                                                     .formatDetailMessage(detailMsg), new Object[] { ipe }, 1);
                if (!EDGARManualValidatorV47.this.exceptionSet.contains(ipe))
                    EDGARManualValidatorV47.this.exceptionSet.add(ipe);
            }
        }

        public void information(InlineXBRLException ipe) {}
    }

    private HashSet<Exception> exceptionSet;
}
