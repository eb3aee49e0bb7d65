/*
 * Builds XBRLProcessor objects from settings collected through setters. Each createXWand call
 * makes a new processor, wraps its parser in a URLDocumentBuilder, and applies the stored
 * handlers, resolvers and Spec21Option flags. The constructor runs init, which installs a default
 * Spec21Option and an XBRL error handler that ignores every callback. Calling init again resets
 * only those two fields and leaves the entity resolver, taxonomy-set resolver and SAX handler as
 * they were set.
 */
package com.belnonex.xml.xbrl.service.util;

import com.belnonex.xml.xbrl.service.validation.spec21.Spec21Option;
import com.belnonex.xml.xbrl.util.xwand.URLDocumentBuilder;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import javax.xml.parsers.DocumentBuilder;

import org.xml.sax.ErrorHandler;

public class XWandFactory {

	/**
	 * Any of these left null is not applied to the processor, which then keeps its own default.
	 */
	private XBRLErrorHandler xbrlErrorHandler = null;
	private XBRLEntityResolver entityResolver = null;
	private TaxonomySetResolver taxonomySetResolver = null;

	private ErrorHandler saxErrorHandler = null;

	private Spec21Option spec21Option = null;

	public XWandFactory() {
		init();
	}

	public void init() {
		spec21Option = new Spec21Option();
		xbrlErrorHandler = new XBRLErrorHandler() {

			public void fatalError(XBRLProcessorException xbrlProcessorException)throws XBRLProcessorException {
			}

			public void error(XBRLProcessorException xbrlProcessorException)throws XBRLProcessorException {
			}
			
			public void warning(XBRLProcessorException xbrlProcessorException)throws XBRLProcessorException {
			}
			
			public void message(XBRLProcessorException xbrlProcessorException)throws XBRLProcessorException {
			}
		};
	}

	/**
	 * Passing null skips the whole option block in createXWand, including installing the wrapped
	 * parser.
	 */
	public void setSpec21Option(Spec21Option newSpec21Option) {
		spec21Option = newSpec21Option;
	}

	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.entityResolver = entityResolver;
	}

	public void setTaxonomySetResolver(TaxonomySetResolver taxonomySetResolver) {
		this.taxonomySetResolver = taxonomySetResolver;
	}

	public void setErrorHandler(ErrorHandler errorHandler) {
		saxErrorHandler = errorHandler;
	}

	public void setXBRLErrorHandler(XBRLErrorHandler errorHandler) {
		this.xbrlErrorHandler = errorHandler;
	}


	public XBRLProcessor createXWand() {
		XBRLProcessor xbrlProcessor = new XBRLProcessor();
		DocumentBuilder documentBuilder = null;
		// Any exception here ends configuration at that point; the processor is still returned,
		// carrying only the settings applied before the failure.
		try {
			// The wrapper is built around the processor's current parser and receives the SAX
			// error handler, so that handler takes effect only once the wrapper is set back as the
			// parser property below.
			documentBuilder = new URLDocumentBuilder(
					(DocumentBuilder)xbrlProcessor.getProperty("http://www.belnonex.com/xml/xwand/parser"));
			if (saxErrorHandler != null) {
				documentBuilder.setErrorHandler(saxErrorHandler);
			}
			if (entityResolver != null) {
				xbrlProcessor.setEntityResolver(entityResolver);
			}
			if (xbrlErrorHandler != null) {
				xbrlProcessor.setErrorHandler(xbrlErrorHandler);
			}
			if (taxonomySetResolver != null) {
				xbrlProcessor.setTaxonomySetResolver(taxonomySetResolver);
			}
			if (spec21Option != null) {
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/parser", documentBuilder);
				// Each boolean option is turned into the string "yes" or "no", the form these
				// properties take.
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-presentation-link", (spec21Option.getProcessPresentationLink()) ? "yes" : "no");
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-calculation-link", (spec21Option.getProcessCalculationLink()) ? "yes" : "no");
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-definition-link", (spec21Option.getProcessDefinitionLink()) ? "yes" : "no");
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-label-link", (spec21Option.getProcessLabelLink()) ? "yes" : "no");
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-reference-link", (spec21Option.getProcessReferenceLink()) ? "yes" : "no");
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-footnote-link", (spec21Option.getProcessFootnoteLink()) ? "yes" : "no");
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/check-item-consistency", (spec21Option.getProcessItemConsistency()) ? "yes" : "no");
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/check-calculation", (spec21Option.getProcessCalculationCheck()) ? "yes" : "no");
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/check-network-cycles", (spec21Option.getProcessCycleCheck()) ? "yes" : "no");
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/calculation-option", spec21Option.getCalculationOption());
				// Merging of included schemas is turned off regardless of the options.
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
				// Schema validation is only ever switched on here; when the option is false, the
				// property keeps the processor's default.
				if (spec21Option.getProcessSchemaValidation()) {
					xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
				}
			}
		} catch (Exception ex) {
		}
		return xbrlProcessor;
	}
}
