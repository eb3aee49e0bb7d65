/*
 * Contract for a strategy that says whether it applies to a dimensional instance and builds its
 * rendering report creator for a page interval. TYPE is matched by reference in the provider.
 */
package com.belnonex.xml.xbrl.integratedview.function;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;

public interface IntegratedViewStrategyFunction {

  public static final FunctionType TYPE = new FunctionType();

  public boolean isAvailable(DimensionalInstance instance);

  public RenderingReportDocumentCreator createRenderingReportDocumentCreator(
    DimensionalInstance instance, int pageInterval) throws Exception;

}
