package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * EDGAR-Manual-Validator
 * Version 4.3.
 */

public class EDGARManualValidatorV43 implements EDGARManualValidator {

  private HashSet<Exception> exceptionSet;

  private static class RelationLinkFilterImpl implements RelationLinkFilter {
    private Set ignoreLinkbaseSet;
    private RelationLinkFilter delegate;
    
    RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate) {
      this.ignoreLinkbaseSet = ignoreLinkbaseSet;
      this.delegate = delegate;
    }
    /**
     * For the parameter linkModelList (that is List<LinkModel>),
     * Select LinkModels whose link information is owned by the documents except the ignoreLinkbaseSet.
     * and call delegate.filter
     */
    public LinkModelList filter(LinkModelList linkModelList, String role, String arcrole) {
      // Sized to the incoming list, since at most every link survives the ignore check.
      LinkModelListImpl linkModelList0 = new LinkModelListImpl(linkModelList.size());
      for (int i=0, n=linkModelList.size(); i < n; i++) {
        LinkModel linkModel = linkModelList.get(i);
        // A link is kept only when its owner document is not in ignoreLinkbaseSet. The delegate
        // never sees links from ignored linkbases, so its filtering works on the reduced list.
        if (!ignoreLinkbaseSet.contains(linkModel.getLinkInformation().getOwnerDocument())) {
          linkModelList0.add(linkModel);
        }
      }
      LinkModelList linkModelList1 = delegate.filter(linkModelList0, role, arcrole);
      return linkModelList1;
    }

    /**
     * Just call delegate.filter
     */
    public LinkList filter(RelationLink relationLink, LinkList list, String role, String arcrole) {
      // Unlike the LinkModelList overload, this does not apply ignoreLinkbaseSet; the list passes
      // to the delegate unchanged.
      LinkList list2 = delegate.filter(relationLink, list, role, arcrole);
      return list2;
    }

    /**
     * Just call delegate.filter
     */
    public LinkList filter(LinkList list, RelationLink relationLink, String role, String arcrole) {
      LinkList list2 = delegate.filter(list, relationLink, role, arcrole);
      return list2;
    }
  }

  /**
   * Handler that prints messages to System.err.
   */
  static class DefaultValidationHandler implements EDGARManualValidationHandler {

    /**
     * Output goes to System.err, one line per call, prefixed with its severity.
     */
    private void msgOut(String msg) {
      System.err.println(msg);
    }

    public void fatalError(EDGARManualValidationException ex) {
      msgOut("[Fatal Error] " + ex.getMessage());
    }

    public void error(EDGARManualValidationException ex) {
      msgOut("[Error] " + ex.getMessage());
    }

    public void warning(EDGARManualValidationException ex) {
      msgOut("[Warning] " + ex.getMessage());
    }

    public void message(EDGARManualValidationException ex) {
      msgOut("[Message] " + ex.getMessage());
    }
  }
  
  /**
   * Start date-time, start date-time + P1D and end date-time of a context's duration period.
   */
  class DurationInfo {
    // duration start date time
    public Date date_s;
    // duration start date time + P1D
    public Date date_s_plus_P1D;
    // duration end date time
    public Date date_e;
    
    public Context context;

    public DurationInfo(Context cont) {
      context = cont;
      // The cast throws ClassCastException when the context period is not a Duration, so only
      // duration contexts may be passed.
      Duration period = (Duration) cont.getPeriod();
      // Date_s
      date_s = getDurationStartDateTime(period);
      // Date_s + P1D
      date_s_plus_P1D = getDatePlusP1D(date_s);
      // Date_e
      date_e = getDurationEndDateTime(period);
    }

    public boolean isIntevalOver24h() {
      // The comparison is strict, so a period of exactly one day is not over 24h. A start at 00:00
      // and an end at 00:00 the next day gives false; any later end gives true.
      boolean isIntervalOver24h = compareDate(date_e, date_s_plus_P1D) > 0; 
      return isIntervalOver24h;
    }

    public boolean isOverlapBy24hOrLess(DurationInfo d0) {
      // True only when d0 starts before this period, ends before this end, and ends after this
      // start but no later than this start plus one day. If d0 ends 12 hours after this start, the
      // result is true; if d0 ends exactly at this start, it is false.
      boolean isOverlapBy24hOrLess = compareDate(d0.date_s, date_s) < 0 &&
                                     compareDate(d0.date_e, date_e) < 0 &&
                                     compareDate(d0.date_e, date_s) > 0 &&
                                     compareDate(d0.date_e, date_s_plus_P1D) <= 0;
      return isOverlapBy24hOrLess;
    }
  }
  
  /**
   * Every processor error, fatal or not, is discarded here.
   */
  private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {
    public void error(XBRLProcessorException ex) throws XBRLProcessorException {
    }

    public void fatalError(XBRLProcessorException ex) throws XBRLProcessorException {
    }

    public void message(XBRLProcessorException ex) throws XBRLProcessorException {
    }

    public void warning(XBRLProcessorException ex) throws XBRLProcessorException {
    }
  }

  private class InlineXBRLErrorHandlerForEFMV implements InlineXBRLErrorHandler {
    public void error(InlineXBRLException e) {
      int code = e.getCode();
      switch (code) {
        case 12324:
        case 12327:
        case 12370:
        case 12357:
          // 5.2.5.12: unsupported transformation rules
          if (getValidationOption().isTargetSection("5.2.5.12")) {
            String msg = e.getMessage();
            reportError("5.2.5.12",
                        "EDGAR support Inline XBRL Transformation Registries.",
                        MessageCreator.createMessage("edgarManual.err5_2_5_12_unsupportedTransformationRules") + msg,
                        new Object[]{e},
                        1);
          }
          break;

        default:
          // 5.2.5.2: invalid Inline XBRL
          if (getValidationOption().isTargetSection("5.2.5.2")) {
            String msg = e.getMessage();
            reportError("5.2.5.2",
                        "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
                        MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(msg),
                        new Object[]{e},
                        1);
          }
          break;
      }
    }

    public void fatalError(InlineXBRLException e) {
      // 5.2.5.2: invalid Inline XBRL
      if (getValidationOption().isTargetSection("5.2.5.2")) {
        int code = e.getCode();
        String msg = e.getMessage();
        reportError("5.2.5.2",
                    "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
                    MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(msg),
                    new Object[]{e},
                    1);
        
        if (!exceptionSet.contains(e)) {
          exceptionSet.add(e);
        }
      }
    }

    /**
     * Information and plain messages produce no report.
     */
    public void information(InlineXBRLException e) {
    }

    public void message(String msg) {
    }

    public void warning(InlineXBRLException e) {
      int code = e.getCode();
      switch (code) {
        // Warnings are reported whether or not their section is a target section. Codes other than
        // these two are dropped.
        case 4099:
          // 5.2.5.1: DOCTYPE declaration not allowed
          reportError("5.2.5.1",
                      "There must be no <DOCTYPE> declaration.",
                      MessageCreator.createMessage("edgarManual.err5_2_5_1_doctypeDisallowed"),
                      new Object[]{e},
                      1);
          break;
          
        case 4098:
          // 5.2.5.13: ix:header displayed
          reportError("5.2.5.13",
                      "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
                      MessageCreator.createMessage("edgarManual.err5_2_5_13_headerDisplayNone"),
                      new Object[]{e},
                      2);
          break;
      }
    }
  }
}
