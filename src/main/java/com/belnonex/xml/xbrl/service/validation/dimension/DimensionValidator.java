/*
 * Runs XBRL dimension validation through an XBRLDimensionProcessor and records what it reports in
 * a shared DimensionExceptionList. The validator registers itself as the processor's error
 * handler, so findings arrive through the callback methods below rather than as return values.
 * error and fatalError are stored as errors and warning as a warning. Optional status and message
 * reporters receive start and end notices and a copy of each callback.
 */
package com.belnonex.xml.xbrl.service.validation.dimension;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.service.util.StatusReporter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Validator for XBRL Dimension
 */
public class DimensionValidator implements XBRLDimensionErrorHandler {
  private final DimensionExceptionList exceptionList;
  private final XBRLDimensionProcessor processor;
  private StatusReporter statusReporter = null;
  private XBRLDimensionErrorHandler messageReporter = null;

  public DimensionValidator(DimensionExceptionList exceptionList) {
    this.exceptionList = exceptionList;
    processor = new XBRLDimensionProcessor();
    processor.setErrorHandler(this);
  }

  public void setStatusReporter(StatusReporter reporter) {
    statusReporter = reporter;
  }

  public void setMessageReporter(XBRLDimensionErrorHandler reporter) {
    messageReporter = reporter;
  }

  public void validate(TaxonomySet taxonomySet) {
    // Only the taxonomy pass clears the list, so validating an instance afterwards appends its
    // findings to the taxonomy results.
    exceptionList.clear();
    if (statusReporter != null) {
      statusReporter.processStart();
    }
    try {
      // A thrown XBRLDimensionException is discarded here; only findings passed to the handler
      // methods reach the list.
      processor.validateTaxonomySet(taxonomySet);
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
      processor.validateInstance(instance);
    } catch (XBRLDimensionException e) {
    }
    if (statusReporter != null) {
      statusReporter.processEnd();
    }
  }

  //
  // XBRLDimensionErrorHandler Implementation
  //
  public void error(XBRLDimensionException e) {
    exceptionList.addException(e, 1);
    if (messageReporter != null) {
      messageReporter.error(e);
    }
  }

  public void fatalError(XBRLDimensionException e) {
    exceptionList.addException(e, 1);
    if (messageReporter != null) {
      messageReporter.fatalError(e);
    }
  }

  /**
   * Progress text goes to both reporters and is never stored in the list.
   */
  public void message(String msg) {
    if (messageReporter != null) {
      messageReporter.message(msg);
    }
    if (statusReporter != null) {
      statusReporter.update(msg);
    }
  }

  public void warning(XBRLDimensionException e) {
    exceptionList.addException(e, 2);
    if (messageReporter != null) {
      messageReporter.warning(e);
    }
  }
}
