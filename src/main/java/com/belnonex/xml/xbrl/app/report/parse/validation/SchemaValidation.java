/*
 * Validates report definition documents against the bundled report schema. The constructor
 * compiles the schema resource found next to this class and keeps a validation machine for the
 * reportDefinition root element. validate then streams a Source through the supplied Transformer
 * as SAX events, passes them through a wrapper that strips namespace declaration attributes, and
 * feeds them into a fresh SAXValidator that reports problems to the configured ErrorHandler. If
 * schema compilation fails, validation does nothing.
 */
package com.belnonex.xml.xbrl.app.report.parse.validation;

import com.belnonex.xml.xsc.SAXValidator;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCompilerErrorHandler;
import com.belnonex.xml.xsc.SchemaCompilerException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaVM;
import com.belnonex.xml.xsc.SchemaVMCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXResult;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public final class SchemaValidation {
	
	/**
	 * Supplied by the caller and reused for every validate call.
	 */
	private Transformer transformer;
	
	private SchemaVM schemaVM;

    private ErrorHandler errorHandler;

	public SchemaValidation(Transformer transformer) {
		// Resolved relative to this class's package on the classpath.
		final InputStream is=getClass().getResourceAsStream("report-2007-03-31.xsd");

		this.transformer=transformer;
		final SchemaCompiler schemaCompiler=new SchemaCompiler();
		try {
			InputSource reportDefinitionSource=new InputSource(is);
			// Gives the in-memory stream a system id: the schema's file name made absolute against
			// the current working directory.
			reportDefinitionSource.setSystemId(new File("report-2007-03-31.xsd").getAbsolutePath());
			// Compiler diagnostics of every severity are only printed to standard error; none of
			// them rethrows.
			schemaCompiler.setCompilerErrorHandler(new SchemaCompilerErrorHandler() {
				public void warning(SchemaCompilerException exception)
					throws SchemaCompilerException {
					System.err.println("[Schema Warning] "+exception.getMessage());
				}
				public void error(SchemaCompilerException exception)
					throws SchemaCompilerException {
					System.err.println("[Schema Error] "+exception.getMessage());
				}
				public void fatalError(SchemaCompilerException exception)
					throws SchemaCompilerException {
					System.err.println("[Schema Fatal Error] "+exception.getMessage());
				}
			});
			final SchemaCorpus schemaCorpus=schemaCompiler.compile(reportDefinitionSource);
			// Selects validation for documents whose root is reportDefinition in the report
			// namespace.
			schemaVM=new SchemaVMCache(schemaCorpus).getSchemaVM("http://xbrl.belnonex.com/2007/report", "reportDefinition");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SchemaCompilerException e) {
			e.printStackTrace();
		}
	};

    public void validate(Source source) throws TransformerException {
    	if (schemaVM == null) return;
        // A new validator per call, so no validation state carries over between documents.
        final SAXValidator saxValidator=new SAXValidator(schemaVM);
        final ContentHandler handler=new ContentHandlerWrapper(saxValidator);
        // Sets whatever the current handler is, which is null if setErrorHandler was never called.
        saxValidator.setErrorHandler(errorHandler);
        final SAXResult saxResult=new SAXResult(handler);
        transformer.transform(source, saxResult);
    }
	
	public ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}
	
    /**
     * Removes namespace declaration attributes before passing events to the validator.
     */
	private static class ContentHandlerWrapper implements ContentHandler {
		
		private ContentHandler contentHandler;
		
		public ContentHandlerWrapper(ContentHandler contentHandler) {
			this.contentHandler=contentHandler;
		}

		public void characters(char[] ch, int start, int length) throws SAXException {
			contentHandler.characters(ch, start, length);
		}

		public void endDocument() throws SAXException {
			contentHandler.endDocument();
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			contentHandler.endElement(uri, localName, qName);
		}

		public void endPrefixMapping(String prefix) throws SAXException {
			contentHandler.endPrefixMapping(prefix);
		}

		public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
			contentHandler.ignorableWhitespace(ch, start, length);
		}

		public void processingInstruction(String target, String data) throws SAXException {
			contentHandler.processingInstruction(target, data);
		}

		public void setDocumentLocator(Locator locator) {
			contentHandler.setDocumentLocator(locator);
		}

		public void skippedEntity(String name) throws SAXException {
			contentHandler.skippedEntity(name);
		}

		public void startDocument() throws SAXException {
			contentHandler.startDocument();
		}

		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
			AttributesImpl newAtts=new AttributesImpl();
			int len = atts.getLength();
			for (int i=0;i<len;i++) {
				// A declaration is dropped if its namespace URI is the xmlns one or, failing that,
				// if its qualified name is xmlns or starts with xmlns:, so it is caught whichever
				// way the parser reports it. For example xmlns:r and xmlns attributes are removed
				// while id="t1" passes through unchanged.
				if ("http://www.w3.org/2000/xmlns/".equals(atts.getURI(i))) {
					continue;
				}
				String qN = atts.getQName(i);
				if ("xmlns".equals(qN)) continue;
				if (qN.startsWith("xmlns:")) continue;
				
				// Include other attributes
				newAtts.addAttribute(
					atts.getURI(i), atts.getLocalName(i), atts.getQName(i), atts.getType(i), atts.getValue(i));
			}
			contentHandler.startElement(uri, localName, qName, newAtts);
		}

		/**
		 * Prefix mappings still reach the validator even though their declaration attributes are
		 * removed.
		 */
		public void startPrefixMapping(String prefix, String uri) throws SAXException {
			contentHandler.startPrefixMapping(prefix, uri);
		}
		
	}

}
