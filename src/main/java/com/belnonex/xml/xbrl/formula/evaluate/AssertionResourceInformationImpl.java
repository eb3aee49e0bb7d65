/*
 * Assertion resource information that lazily resolves and caches its severity. The first call
 * looks up the GNL resource's severities, and later calls reuse the cached outcome.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.SeverityResourceInformation;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.validation.model.FLSeverity;

/**
 * Base class of formula resources(Assertion)'s ResourceInformationImpl.
 * 
 */
public abstract class AssertionResourceInformationImpl
    extends ResourceInformationImpl {

  /**
   * This sentinel is cached when there is no single severity, so that result is remembered rather
   * than looked up again. It is never returned to callers.
   */
  private static final SeverityResourceInformationImpl NO_SEVERITY_RESOURCE =
      new SeverityResourceInformationImpl(null);

  private SeverityResourceInformationImpl severityResourceInformations = null;

  /**
   * Constructor
   * 
   * @param gnlResource
   *            assertion resource
   */
  public AssertionResourceInformationImpl(GNLResource gnlResource) {
    super(gnlResource);
  }

  // === API ===

  /**
   * get severity resource information.
   * 
   * @return ResourceInformation of severity(null can be)
   */
  public SeverityResourceInformation getSeverityResourceInformation() {

    // cached
    if (severityResourceInformations == null) {
      FLSeverity[] flss =
          FormulaUtils.getAssertionSeverities(getGNLResource());
      // Zero severities and several, for example two, are both treated as none.
      if (flss == null || flss.length != 1) {
        severityResourceInformations = NO_SEVERITY_RESOURCE;
      } else {
        severityResourceInformations =
            new SeverityResourceInformationImpl(flss[0]);
      }
    }
    return (severityResourceInformations == NO_SEVERITY_RESOURCE)
        ? null
        : severityResourceInformations;
  }
}
