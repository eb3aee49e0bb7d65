/*
 * Decides whether an instance uses a taxonomy set whose schemas include one with an xbrl.us
 * namespace. When it does, it builds the general report renderer with its page showing all
 * dimension members turned on.
 */
package com.belnonex.xml.xbrl.integratedview.edinet;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.GeneralRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * EDGARタクソノミのための統合ビュー処理
 */
public class EDGARIntegratedViewStrategyFunction implements IntegratedViewStrategyFunction {

  public RenderingReportDocumentCreator createRenderingReportDocumentCreator(DimensionalInstance dimensionalInstance, int accuracy) throws Exception {
    GeneralRenderingReportDocumentCreator renderer = new GeneralRenderingReportDocumentCreator(dimensionalInstance, accuracy);
    renderer.setCreateShowAllDimensionMembersPage(true);
    return renderer;
  }

  /**
   * String.matches must match the whole namespace, so the leading and trailing .* make this a
   * substring test for xbrl.us. The first matching schema ends the loop, and schemas with no
   * target namespace are skipped.
   */
  public boolean isAvailable(DimensionalInstance dimensionalInstance) {
    XBRLDocumentList schemas = dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet().getAllSchemas();
    for(int i = 0, l = schemas.size(); i < l; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      if(schema.getTargetNamespace() != null && schema.getTargetNamespace().matches(".*xbrl\\.us.*")) {
        return true;
      }
    }
    return false;
  }

}
