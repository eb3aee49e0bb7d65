/*
 * Runs a FRIS conformance check on an XBRL instance and collects what the check reports. The
 * constructor builds the validator and registers this object as its handler, so the validator's
 * findings come back through the four handler methods. Each handler method adds the exception to
 * the shared list when one was given, then passes it to the optional message handler under the
 * same severity. Both reporters are optional and should be set before check is called.
 */
package com.belnonex.xml.xbrl.service.validation.fris;

import com.belnonex.xml.xbrl.fris.FRISException;
import com.belnonex.xml.xbrl.fris.FRISExceptionList;
import com.belnonex.xml.xbrl.fris.FRISOption;
import com.belnonex.xml.xbrl.fris.FRISValidationHandler;
import com.belnonex.xml.xbrl.fris.FRISValidator;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.service.util.StatusReporter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

public class FRISChecker implements FRISValidationHandler {
  private StatusReporter statusReporter = null;
  /**
   * The constructor hands this same list to the validator; when it is null, findings are only
   * forwarded and not stored.
   */
  private FRISExceptionList exceptionList = null;
  /**
   * Stays null until setMessageReporter is called, in which case findings are only stored in the
   * list.
   */
  private FRISValidationHandler messageHandler = null;
  private XBRLEntityResolver entityResolver = null;
  private FRISValidator validator = null;

  /**
   *
   * @param exceptions FRISExceptionList
   * @param options FRISOption
   * @param propertyTable FRISPropertyTable
   * @param entityResolver XBRLEntityResolver
   * @param lrr LinkRoleRegistryDataModel
   */
  public FRISChecker(FRISExceptionList exceptions, FRISOption options,
                     FRISPropertyTable propertyTable,
                     XBRLEntityResolver entityResolver,
                     LinkRoleRegistryDataModel lrr) {
    this.exceptionList = exceptions;
    this.entityResolver = entityResolver;
    this.validator = new FRISValidator(exceptions, options);
    // Registering this object routes every finding through the handler methods below instead of
    // straight to the caller.
    validator.setValidationHandler(this);
    validator.setEntityResolver(this.entityResolver);
    // A null registry is allowed and leaves the validator's link role registry data unset.
    if (lrr != null) {
      validator.setLinkRoleRegistryData(lrr);
    }
    // The table must not be null, or construction fails with a NullPointerException; its
    // properties are applied after the handler and resolver are in place.
    propertyTable.reflectProperties(validator);
  }

  /**
   *
   * @param statusReporter StatusReporter
   */
  public void setStatusReporter(StatusReporter statusReporter) {
    this.statusReporter = statusReporter;
  }

  /**
   *
   * @param messageHandler FRISValidationHandler
   */
  public void setMessageReporter(FRISValidationHandler messageHandler) {
    this.messageHandler = messageHandler;
  }

  /**
   *
   * @param instance Instance
   */
  public void check(Instance instance) {
    // Start and end are reported only when a status reporter has been set.
    if (statusReporter != null) {
      statusReporter.processStart();
    }
    validator.checkFRISConformance(instance);
    if (statusReporter != null) {
      statusReporter.processEnd();
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.fris.FRISValidationHandler#mayViolation(com.belnonex.xml.xbrl.fris.FRISException)
   */
  @Override
  public void mayViolation(FRISException exception) {
    if (this.exceptionList != null) {
      this.exceptionList.addException(exception);
    }
    // The finding is forwarded under the same severity that the validator reported.
    if (this.messageHandler != null) {
      this.messageHandler.mayViolation(exception);
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.fris.FRISValidationHandler#mustViolation(com.belnonex.xml.xbrl.fris.FRISException)
   */
  @Override
  public void mustViolation(FRISException exception) {
    if (this.exceptionList != null) {
      this.exceptionList.addException(exception);
    }
    if (this.messageHandler != null) {
      this.messageHandler.mustViolation(exception);
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.fris.FRISValidationHandler#processError(com.belnonex.xml.xbrl.fris.FRISException)
   */
  @Override
  public void processError(FRISException exception) {
    if (this.exceptionList != null) {
      this.exceptionList.addException(exception);
    }
    if (this.messageHandler != null) {
      this.messageHandler.processError(exception);
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.fris.FRISValidationHandler#shouldViolation(com.belnonex.xml.xbrl.fris.FRISException)
   */
  @Override
  public void shouldViolation(FRISException exception) {
    if (this.exceptionList != null) {
      this.exceptionList.addException(exception);
    }
    if (this.messageHandler != null) {
      this.messageHandler.shouldViolation(exception);
    }
  }

}
