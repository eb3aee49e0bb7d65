/*
 * Default strategy that accepts any dimensional instance and builds a general rendering report
 * creator for it, with the page that shows all dimension members turned on.
 */
package com.belnonex.xml.xbrl.integratedview.function;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.tool.dimension.page.GeneralRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;

public class GeneralIntegratedViewStrategyFunction implements
  IntegratedViewStrategyFunctionEx {

  public RenderingReportDocumentCreator createRenderingReportDocumentCreator(
    DimensionalInstance instance,
    int pageInterval) throws Exception {
    // The two-argument form delegates with level information enabled, so both entry points
    // configure the creator the same way.
    return createRenderingReportDocumentCreator(instance, pageInterval, true);
  }

  public RenderingReportDocumentCreator createRenderingReportDocumentCreator(
    DimensionalInstance instance,
    int pageInterval,
    boolean isLevelInfoSupported) throws Exception {
    GeneralRenderingReportDocumentCreator creator =
      new GeneralRenderingReportDocumentCreator(instance, pageInterval, isLevelInfoSupported);
    creator.setCreateShowAllDimensionMembersPage(true);
    return creator;
  }

  /**
   * Reports availability for every instance, null included, without inspecting it.
   */
  public boolean isAvailable(DimensionalInstance instance) {
    return true;
  }
}
