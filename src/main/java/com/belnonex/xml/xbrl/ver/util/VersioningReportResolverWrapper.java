/*
 * Forwards report resolution to a replaceable VersioningReportResolver. The field starts as a
 * DefaultVersioningReportResolver, and the setter swaps null for a new default, so resolve always
 * has a delegate to call.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.processor.VersioningReportResolver;

/**
 * VersioningReportResolver をラップし、解決処理を委譲する。
 * リゾルバが設定されない場合はデフォルトのリゾルバを使用する。
 */
public final class VersioningReportResolverWrapper
  implements VersioningReportResolver {

  private VersioningReportResolver reportResolver = new DefaultVersioningReportResolver();

  /**
   * @return VersioningReportResolverを取得する。
   */
  public VersioningReportResolver getReportResolver(){
    return reportResolver;
  }

  /**
   * @param reportResolver VersioningReportResolverを設定する。
   */
  public void setReportResolver(VersioningReportResolver reportResolver){
    if(reportResolver == null){
      // This assigns the parameter, not the field; the next line then stores whichever resolver
      // resulted.
      reportResolver = new DefaultVersioningReportResolver();
    }
    this.reportResolver = reportResolver;
  }

  /*(非 Javadoc)
   * @see com.belnonex.xml.xbrl.ver.processor.VersioningReportResolver#resolve(java.lang.String,
   * java.lang.String)
   */
  public Report resolve(String fromConsolidatedSchemaId, String toConsolidatedSchemaId) {
    // Passes both schema identifiers through unchanged and returns the delegate's result as is.
    return reportResolver.resolve(fromConsolidatedSchemaId, toConsolidatedSchemaId);
  }

}
