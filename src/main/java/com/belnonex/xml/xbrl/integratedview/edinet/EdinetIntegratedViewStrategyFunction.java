/*
 * Treats an instance as EDINET when a companion "-information.xml" file next to it parses as
 * presentation information. Such instances get the EDINET report renderer, with its page showing
 * all dimension members turned on.
 */
package com.belnonex.xml.xbrl.integratedview.edinet;

import com.belnonex.xml.xbrl.dashboard.support.page.EdinetRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionProcessor;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.util.URIUtils;

import javax.xml.transform.stream.StreamSource;

/**
 * EDINETタクソノミのための統合ビュー処理
 */
public class EdinetIntegratedViewStrategyFunction implements IntegratedViewStrategyFunction {

	public RenderingReportDocumentCreator createRenderingReportDocumentCreator(DimensionalInstance dimensionalInstance, int accuracy) throws Exception {
		EdinetRenderingReportDocumentCreator renderer = new EdinetRenderingReportDocumentCreator(dimensionalInstance, accuracy);
		renderer.setCreateShowAllDimensionMembersPage(true);
		return renderer;
	}

	public boolean isAvailable(DimensionalInstance dimensionalInstance) {
		// Every error, warning and message the processor reports is discarded, so availability
		// rests only on whether parsing throws.
		ReportDefinitionProcessor processor = new ReportDefinitionProcessor();
		processor.setErrorHandler(new ReportDefinitionErrorHandler(){
			public void error(ReportDefinitionException exception) {
				// 無視
			}
			public void fatalError(ReportDefinitionException exception) {
				// 無視
			}
			public void warning(ReportDefinitionException exception) {
				// 無視
			}
			public void message(String message) {	
				// 無視						
			}
		});
		
		// Replaces the last "." and what follows it; for example, report.xbrl becomes
		// report-information.xml. With no dot at all, the ID is left unchanged.
		String systemId = URIUtils.getUnescapedSystemId(dimensionalInstance.getInstance().getSystemId()).replaceAll("\\.[^.]+$", "-information.xml");

		try {
			processor.parsePresentationInformation(new StreamSource(systemId));
			return true;
		}
		catch(ReportDefinitionException ex) {
			return false;
		}
	}

}
