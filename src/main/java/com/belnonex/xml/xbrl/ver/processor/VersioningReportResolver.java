/*
 * Contract for finding the Report between two consolidated schemas, given their identifiers.
 */
package com.belnonex.xml.xbrl.ver.processor;

import com.belnonex.xml.xbrl.ver.base.Report;

/**
 * 二つの統合スキーマの識別子から、その間の帳票を解決します。<br/>
 */
public interface VersioningReportResolver {

  Report resolve(String fromConsolidatedSchemaId, String toConsolidatedSchemaId);
}
