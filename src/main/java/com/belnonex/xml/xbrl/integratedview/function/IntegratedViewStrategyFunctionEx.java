/*
 * Extends the strategy contract with a creator factory that also takes whether level information
 * is supported, alongside the inherited two-argument form.
 */
package com.belnonex.xml.xbrl.integratedview.function;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;

public interface IntegratedViewStrategyFunctionEx extends
  IntegratedViewStrategyFunction {

  public RenderingReportDocumentCreator createRenderingReportDocumentCreator(
    DimensionalInstance instance,
    int pageInterval,
    boolean isLevelInfoSupported) throws Exception;
}
