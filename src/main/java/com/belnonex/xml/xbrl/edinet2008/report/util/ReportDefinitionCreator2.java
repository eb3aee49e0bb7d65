/*
 * Turns an XBRL instance into a report-definition DOM using a presentation document parsed once up
 * front. The constructor parses the presentation source and shares one error handler among the
 * parser, the DocumentInformationCreator and the ReportDefinitionCreator. createReportDefinition
 * selects the PresentationInstanceInformation whose filename matches the instance's file name
 * without its extension. It then builds DocumentInformation from the instance and combines the two
 * through ReportDefinitionCreator. A missing system ID or a filename with no match yields null
 * instead of an exception.
 */
package com.belnonex.xml.xbrl.edinet2008.report.util;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.impl.DocumentInformationCreator;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInformationParser;
import com.belnonex.xml.xbrl.edinet2008.report.impl.ReportDefinitionCreator;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Instance を ReportDefinition に変換するクラス。
 */
public class ReportDefinitionCreator2 {

	/**
	 * Constructor.
	 * @param precentationSource PresentationDocument のソース
	 * @param errorHandler ReportDefinitionErrorHandler
	 */
	public ReportDefinitionCreator2(Source precentationSource, ReportDefinitionErrorHandler errorHandler) throws ReportDefinitionException, SAXException, IOException, TransformerException {
		// The parser is local because only its parsed result is kept; setting the handler before
		// parse lets parse-time problems reach it.
		final PresentationInformationParser parser = new PresentationInformationParser();
		parser.setErrorHandler(errorHandler);
		this.reportDefinitionCreator.setErrorHandler(errorHandler);
		this.documentInformationCreator.setErrorHandler(errorHandler);

		//precentationSource からPresentationDocument を作成。
		this.presentationInformation = parser.parse(precentationSource);
	}

	/**
	 * ReportDefinition (Document) を作成します。<br>
	 * PresentationDocument のコンテンツ以外の INSTANCE への当ては引数のInstance に従います。
	 * @param inst Instance
	 * @return ReportDefinition (Document)
	 */
	public Document createReportDefinition(Instance inst) throws ReportDefinitionException {
		// Without a system ID there is no filename to match, so null is returned.
		String sysid = inst.getSystemId();
		if (sysid == null) {
			return null;
		}

		//ファイル名を抽出。
		final String targetInstName =
			URIUtils.getFileName(URIUtils.getUnescapedSystemId(sysid)).replaceAll("\\.[^.]*$","");

		//PresentationDocumentからファイル名が一致したもの(targetInstName)のInstanceInformationを引っ張り出す。
		for (int i = 0, l = this.presentationInformation.getInstanceInformationCount(); i < l; i++) {
			final PresentationInstanceInformation instanceInformation = this.presentationInformation.getInstanceInformation(i);
			// When several entries share the filename, the first one in presentation order is
			// used.
			if (targetInstName != null && targetInstName.equals(instanceInformation.getInstanceFilename())) {
				//引っ張り出したInstanceInformationとアーグメントのInstanceからreportDefDocを作成。
				return this.createReportDefinitionFor(instanceInformation, inst);
			}
		}
		//一致するものがなければ null を返す。
		return null;
	}

	private Document createReportDefinitionFor(PresentationInstanceInformation instanceInfo, Instance inst) throws ReportDefinitionException {
		final DocumentInformation documentInfo =
			this.documentInformationCreator.createDocumentInformation(inst, null);

		// Both creators report through the handler installed in the constructor.
		return this.reportDefinitionCreator.createReportDefinition(instanceInfo, documentInfo);
	}

	private PresentationInformation presentationInformation;
	private DocumentInformationCreator documentInformationCreator = new DocumentInformationCreator();
	private ReportDefinitionCreator reportDefinitionCreator = new ReportDefinitionCreator();
}
