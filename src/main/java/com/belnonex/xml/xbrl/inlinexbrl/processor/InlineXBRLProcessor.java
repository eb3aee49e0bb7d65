package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCompilerErrorHandler;
import com.belnonex.xml.xsc.SchemaCompilerException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;

/**
 * Instance Generator.
 */
public class InlineXBRLProcessor {
	/**
	 * The XBRL processor.
	 */
	private XBRLProcessor xbrlProcessor;
	/**
	 * The XBRL error handler.
	 */
	private InlineXBRLErrorHandler errorHandler;
	/**
	 * The default XBRL processor for creating Instance documents.
	 */
	private XBRLProcessor defaultXBRLProcessor;
	/**
	 * The default XBRL error handler.
	 */
	private InlineXBRLErrorHandler defaultErrorHandler;
	/**
	 * The schema files validator.
	 */
	private InlineXBRLSchemaValidator schemaValidator;
	/**
	 * The property list.
	 */
	private HashMap properties;
	/**
	 * The set of properties which are accepted by the InlineXBRLProcessor.
	 */
	private HashSet supportedProperties;

	/**
	 * The message texts for the numeric codes used in this class come from this resource.
	 */
	private static final MessageCreator messageCreator = new MessageCreator(
			"com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessorResource");

	/**
	 * Initializes a new instance of the InlineXBRLProcessor class.
	 */
	public InlineXBRLProcessor() {
		// The bridging handler is installed only on the default processor. A processor given to
		// setXBRLProcessor keeps whatever handler it already has.
		defaultXBRLProcessor = new XBRLProcessor();
		defaultXBRLProcessor
				.setErrorHandler(new MyXBRLErrorHandler(InlineXBRLProcessor.this));
		xbrlProcessor = defaultXBRLProcessor;

		defaultErrorHandler = new DefaultInlineXBRLErrorHandler();
		errorHandler = defaultErrorHandler;
		properties = new HashMap();

		supportedProperties = new HashSet();
		// This is the only property name that setProperty and getProperty accept. Any other name
		// fails with code 28675.
		supportedProperties.add("newUsableTranslateRuleNamespace");

		schemaValidator = new InlineXBRLSchemaValidator();
		// The bridging handlers keep this instance and read errorHandler on every call. A later
		// setErrorHandler therefore takes effect without reinstalling them.
		schemaValidator.setCompileErrorHandler(new MyCompileErrorHandler(
				InlineXBRLProcessor.this));
		schemaValidator.setValidateErrorHandler(new MyValidateErrorHandler(
				InlineXBRLProcessor.this));
	}

	/**
	 * Creates instances from a inline XBRL document.
	 * 
	 * @param source
	 *            The inline XBRL document to be embedded.
	 * @return The list of created instances.
	 * @throws NullPointerException
	 *             If the given source is 'null'.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetInstanceList createInstance(Source source)
			throws InlineXBRLException {
		if (source == null) {
			throw new NullPointerException();
		}

		return createInstanceWithMap(new Source[] { source });
	}

	/**
	 * Creates instances from inline XBRL documents.
	 * 
	 * @param sources
	 *            The inline XBRL documents to be embedded.
	 * @return The list of created instances.
	 * @throws NullPointerException
	 *             If the given source is 'null'.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetInstanceList createInstance(Source[] sources)
			throws InlineXBRLException {
		// A null array is passed on, and buildResult throws NullPointerException for it.
		return createInstanceWithMap(sources);
	}

	/**
	 * Creates instances from a inline XBRL document.
	 * 
	 * @param source
	 *            The inline XBRL document to be embedded.
	 * @param map
	 *            The Translation Rule Map to be used when embedding the inline
	 *            XBRL document.
	 * @return The list of created instances.
	 * @throws NullPointerException
	 *             If the given source is 'null'.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetInstanceList createInstance(Source source, Map map)
			throws InlineXBRLException {
		if (source == null) {
			throw new NullPointerException();
		}
		if (map == null) {
			throw new NullPointerException();
		}

		return createInstanceWithMap2(new Source[] { source }, map);
	}

	/**
	 * Creates instances from an array of inline XBRL documents.
	 * 
	 * @param sources
	 *            The inline XBRL documents to be embedded.
	 * @param map
	 *            The Translation Rule Map to be used when embedding the inline
	 *            XBRL documents.
	 * @return The list of created instances.
	 * @throws NullPointerException
	 *             If the given source is 'null'.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetInstanceList createInstance(Source[] sources, Map map)
			throws InlineXBRLException {
		if (map == null) {
			throw new NullPointerException();
		}

		return createInstanceWithMap2(sources, map);
	}

	/**
	 * Validates a inline XBRL document.
	 * 
	 * @param source
	 *            The inline XBRL document to be validated.
	 * @param map
	 *            The Translation Rule Map to be used when validating the inline
	 *            XBRL document.
	 * @throws NullPointerException
	 *             If the given source is 'null'.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public void validate(Source source, Map map) throws InlineXBRLException {
		if (source == null) {
			throw new NullPointerException();
		}
		if (map == null) {
			throw new NullPointerException();
		}

		// Validation is a full instance build whose result is discarded. Problems surface through
		// the error handler and the thrown exception.
		createInstance(source, map);
	}

	/**
	 * Validates inline XBRL documents.
	 * 
	 * @param sources
	 *            The inline XBRL documents to be validated.
	 * @param map
	 *            The Translation Rule Map to be used when validating the inline
	 *            XBRL documents.
	 * @throws NullPointerException
	 *             If the given source is 'null'.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public void validate(Source[] sources, Map map) throws InlineXBRLException {
		if (map == null) {
			throw new NullPointerException();
		}

		// Like the single-source form, this builds the instances and discards them.
		createInstance(sources, map);
	}

	/**
	 * Creates instances by parsing XBRL documents and then saves them in List.
	 * 
	 * @param sources
	 *            The XBRL documents to be parsed.
	 * @return The list of created instances.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetInstanceList createInstanceWithMap(Source[] sources)
			throws InlineXBRLException {
		// With no result handler, the XBRL processor also receives a null Translation Rule Map.
		return createInstanceWithMap(sources, null);
	}

	/**
	 * Creates instances by parsing XBRL documents and then saves them in List.
	 * 
	 * @param sources
	 *            The XBRL documents to be parsed.
	 * @param map
	 *            The map for processing with XBRLProcessor. This map will be
	 *            passed to XBRLProcessor as the Translation Rule Map.
	 * @return The list of created instances.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetInstanceList createInstanceWithMap2(
			Source[] sources, Map map) throws InlineXBRLException {
		return createInstanceWithMap2(sources, null, map);
	}

	/**
	 * Creates instances by parsing XBRL documents and then notifies the
	 * InlineXBRLInstanceResultHandler.
	 * 
	 * @param sources
	 *            The XBRL documents to be parsed.
	 * @param resultHandler
	 *            The InlineXBRLInstanceResultHandler object.
	 * @return The list of created instances.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetInstanceList createInstanceWithMap(Source[] sources,
			InlineXBRLInstanceResultHandler resultHandler)
			throws InlineXBRLException {
		// A resultType of 1 selects instances. No map is passed on this path.
		return buildResult(sources, null, resultHandler, 1,
				null).toInstances();
	}

	/**
	 * Creates instances by parsing XBRL documents and then notifies the
	 * InlineXBRLInstanceResultHandler.
	 * 
	 * @param sources
	 *            The XBRL documents to be parsed.
	 * @param resultHandler
	 *            The InlineXBRLInstanceResultHandler object.
	 * @param map
	 *            The map for processing with XBRLProcessor. This map will be
	 *            passed to XBRLProcessor as the Translation Rule Map.
	 * @return The list of created instances.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetInstanceList createInstanceWithMap2(
			Source[] sources, InlineXBRLInstanceResultHandler resultHandler,
			Map map) throws InlineXBRLException {
		return buildResult(sources, null, resultHandler, 1,
				map).toInstances();
	}

	/**
	 * Creates intermediate documents by parsing XBRL documents and then saves
	 * them in List.
	 * 
	 * @param source
	 *            The XBRL document to be parsed.
	 * @return The list of created intermediate documents.
	 * @throws NullPointerException
	 *             If the given source is 'null'.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetDocumentList createDocument(Source source)
			throws InlineXBRLException {
		if (source == null) {
			throw new NullPointerException();
		}

		return createDocumentWithMap(new Source[] { source });
	}

	/**
	 * Creates intermediate documents by parsing XBRL documents and then saves
	 * them in List.
	 * 
	 * @param sources
	 *            The XBRL documents to be parsed.
	 * @return The list of created intermediate documents.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetDocumentList createDocument(Source[] sources)
			throws InlineXBRLException {
		return createDocumentWithMap(sources);
	}

	/**
	 * Creates intermediate documents by parsing XBRL documents and then saves
	 * them in List.
	 * 
	 * @param sources
	 *            The XBRL documents to be parsed.
	 * @return The list of created intermediate documents.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetDocumentList createDocumentWithMap(Source[] sources)
			throws InlineXBRLException {
		return createDocumentWithMap(sources, null);
	}

	/**
	 * Creates intermediate documents by parsing XBRL documents and then
	 * notifies the InlineXBRLDocumentResultHandler.
	 * 
	 * @param sources
	 *            The XBRL documents to be parsed.
	 * @param resultHandler
	 *            The InlineXBRLDocumentResultHandler object.
	 * @return The list of created intermediate documents.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public InlineXBRLTargetDocumentList createDocumentWithMap(Source[] sources,
			InlineXBRLDocumentResultHandler resultHandler)
			throws InlineXBRLException {
		// A resultType of 0 selects intermediate documents. The document path never carries a map.
		return buildResult(sources, resultHandler, null, 0,
				null).toDocuments();
	}

	/**
	 * Builds the results.
	 * 
	 * @param sources
	 *            The XBRL documents to be parsed.
	 * @param documentHandler
	 *            The InlineXBRLDocumentResultHandler object
	 * @param instanceHandler
	 *            The InlineXBRLInstanceResultHandler object
	 * @param resultType
	 *            The result type (1 for instances, 0 for documents).
	 * @param map
	 *            The map for processing with XBRLProcessor. This map will be
	 *            passed to XBRLProcessor as the Translation Rule Map.
	 * @return The result builder.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	private InlineXBRLResultBuilder buildResult(Source[] sources,
			InlineXBRLDocumentResultHandler documentHandler,
			InlineXBRLInstanceResultHandler instanceHandler, int resultType,
			Map map) throws InlineXBRLException {
		// A null array throws NullPointerException. An empty array fails with code 28673 and a
		// null element with code 28674. All of these checks run before any source is read.
		if (sources == null) {
			throw new NullPointerException();
		}
		if (sources.length == 0) {
			String s = messageCreator
					.createMessage(
							28673,
							new String[] {});
			throw new IllegalArgumentException(s);
		}
		for (int idx = 0; idx < sources.length; ++idx) {
			if (sources[idx] == null) {
				String s = messageCreator
						.createMessage(
								28674,
								new String[] {});
				throw new IllegalArgumentException(s);
			}
		}

		InlineXBRLException processException = null;
		try {
			// The system IDs are taken from the caller's sources before reading, and every rebuilt
			// source gets the same one. Both passes and the result builder therefore see the
			// caller's identifier, not a bare in-memory stream.
			String[] systemIds = new String[sources.length];
			for (int i = 0, length = sources.length; i < length; ++i) {
				systemIds[i] = sources[i].getSystemId();
			}
			// Every source is read fully into memory once, because a stream can be consumed only
			// once but is needed twice, first for schema validation and then for parsing. Each
			// call to rebuildSources wraps the same contents in new readers.
			Object[] sources2 = readSourceContents(sources);

			// Validation reads its own rebuilt set to the end. The set built at the next step
			// starts again from the first byte. Reusing one set would hand the parser exhausted
			// streams.
			validateSources(rebuildSources(sources2, systemIds));

			processException = null;
			Source[] sources3 = rebuildSources(sources2, systemIds);
			Document[] documents = new Document[sources.length];
			for (int i = 0; i < documents.length; ++i) {
				documents[i] = parseDocument(sources3[i]);
			}
			// The current processor, properties, error handler and map are handed to the builder.
			// On the document path (resultType 0) the map is always null.
			return new InlineXBRLResultBuilder(documents, xbrlProcessor, true,
					documentHandler, instanceHandler, properties, resultType,
					systemIds, getErrorHandler(), map);
		} catch (InlineXBRLException e) {
			// InlineXBRLException is caught before Throwable so that it is rethrown as it is, not
			// rewrapped with code 0. It is not passed to notifyFatal here. Where validateSources
			// notifies, it does so before throwing.
			processException = e;
			throw e;
		} catch (IOException e) {
			// I/O failures from readSourceContents and parseDocument arrive here with code 16386.
			// validateSources has already turned its own I/O failures into code 16385.
			processException = new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_LOADING_INPUT_DATA, messageCreator
							.createMessage(
									16386,
									new String[] {}), e);
			// If the handler's fatalError throws, notifyFatal throws a 16403 exception instead,
			// and this throw is never reached.
			notifyFatal(processException);
			throw processException;
		} catch (SAXException e) {
			// SAX failures, including the ones unwrapped from a TransformerException while
			// reading, get code 16387.
			processException = new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_XML_PROCESSING_INPUT_DATA, messageCreator
							.createMessage(
									16387,
									new String[] {}), e);
			notifyFatal(processException);
			throw processException;
		} catch (Throwable e) {
			// Runtime exceptions and errors are also caught here, including any from the result
			// builder, and are all reported with code 0.
			processException = new InlineXBRLException(
					InlineXBRLException.INTERNAL_ERROR, messageCreator
							.createMessage(
									0,
									new String[] {}), e);
			notifyFatal(processException);
			throw processException;
		}
	}

	/**
	 * Validates an inline XBRL document.
	 * 
	 * @param source
	 *            The inline XBRL document to be validated.
	 * @throws NullPointerException
	 *             If the given source is 'null'.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public void validate(Source source) throws InlineXBRLException {
		if (source == null) {
			throw new NullPointerException();
		}

		// Builds instances with no Translation Rule Map and discards them.
		createInstance(source);
	}

	/**
	 * Validates inline XBRL documents.
	 * 
	 * @param sources
	 *            The inline XBRL documents to be validated.
	 * @throws NullPointerException
	 *             If the given source is 'null'.
	 * @throws InlineXBRLException
	 *             If a fatal error occurs.
	 */
	public void validate(Source[] sources) throws InlineXBRLException {
		createInstance(sources);
	}

	/**
	 * Sets XBRL processor which is used for constructing Instance documents.
	 * 
	 * @param xbrlProcessor
	 *            XBRL processor which is used for constructing Instance
	 *            documents.
	 */
	public void setXBRLProcessor(XBRLProcessor xbrlProcessor) {
		// Passing null restores the default processor. As a result the field is never null, and
		// the check in getXBRLProcessor only guards this rule.
		if (xbrlProcessor == null) {
			this.xbrlProcessor = defaultXBRLProcessor;
		} else {
			this.xbrlProcessor = xbrlProcessor;
		}
	}

	/**
	 * Gets the XBRL Processor which is used for constructing Instance
	 * documents.
	 * 
	 * @return The XBRL Processor which is used for constructing Instance
	 *         documents.
	 */
	public XBRLProcessor getXBRLProcessor() {
		if (xbrlProcessor == null) {
			return defaultXBRLProcessor;
		} else {
			return xbrlProcessor;
		}
	}

	/**
	 * Sets inline XBRL error handler which is used for receiving notification.
	 * 
	 * @param inlineXBRLErrorHandler
	 *            inline XBRL error handler which is used for receiving
	 *            notification.
	 */
	public void setErrorHandler(InlineXBRLErrorHandler inlineXBRLErrorHandler) {
		// Passing null restores the default handler, so notifications always have a handler to
		// call.
		if (inlineXBRLErrorHandler == null) {
			this.errorHandler = defaultErrorHandler;
		} else {
			this.errorHandler = inlineXBRLErrorHandler;
		}
	}

	/**
	 * Gets the XBRL error handler which is used for receiving notification.
	 * 
	 * @return The XBRL error handler which is used for receiving notification.
	 */
	public InlineXBRLErrorHandler getErrorHandler() {
		if (errorHandler == null) {
			return defaultErrorHandler;
		} else {
			return errorHandler;
		}
	}

	/**
	 * Sets the value of a property. These property is the input information for
	 * inline XBRL format to the generating process of Instance document.
	 * 
	 * @param propertyName
	 *            The name of the property.
	 * @param value
	 *            The value of the property.
	 * @throws NullPointerException
	 *             If the specified proeprty name or value are 'null'.
	 * @throws IllegalArgumentException
	 *             If the specified property is not supported or the type of
	 *             value is not supported.
	 */
	public void setProperty(String propertyName, Object value) {
		if (propertyName == null || value == null) {
			throw new NullPointerException();
		}

		if (!supportedProperties.contains(propertyName)) {
			String message = messageCreator
					.createMessage(
							28675,
							new String[] { propertyName });
			throw new IllegalArgumentException(message);
		}

		// Only non-empty strings are stored, which is what lets getProperty cast the stored value
		// to String. A non-string value is rejected with the same code, 28676, as an empty string,
		// and its toString() appears in the message.
		if (value instanceof String) {
			String stringValue = (String) value;
			if (stringValue.length() == 0) {
				String message = messageCreator
						.createMessage(
								28676,
								new String[] { stringValue });
				throw new IllegalArgumentException(message);
			}
		} else {
			String message = messageCreator.createMessage(
					28676,
					new String[] { value.toString() });
			throw new IllegalArgumentException(message);
		}

		properties.put(propertyName, value);
	}

	/**
	 * Gets the value of a property. These property is the input information for
	 * inline XBRL format to the generating process of Instance document.
	 * 
	 * @param propertyName
	 *            The name of the property.
	 * @return The value of the specified property. If no property was specified
	 *         before, returns 'null'.
	 * @throws NullPointerException
	 *             If the specified proeprty name is 'null'.
	 * @throws IllegalArgumentException
	 *             If the specified property is not supported.
	 */
	public String getProperty(String propertyName) {
		if (propertyName == null) {
			throw new NullPointerException();
		}
		if (!supportedProperties.contains(propertyName)) {
			String s = messageCreator
					.createMessage(
							28675,
							new String[] { propertyName });
			throw new IllegalArgumentException(s);
		}

		if (properties.containsKey(propertyName)) {
			return (String) properties.get(propertyName);
		} else {
			return null;
		}
	}

	/**
	 * It notifies the fatal error. The notification will be sent to the
	 * InlineXBRLErrorHandler.
	 * 
	 * @param e
	 *            The InlineXBRLException which represents a fatal error.
	 * @throws InlineXBRLException
	 *             If the InlineXBRLErrorHandler's fatalError method has thrown
	 *             any exception.
	 */
	private void notifyFatal(InlineXBRLException e) throws InlineXBRLException {
		// If the handler itself throws, that throwable is wrapped in a 16403 exception and thrown
		// instead of e.
		try {
			errorHandler.fatalError(e);
		} catch (Throwable e2) {
			throw wrapAsInlineXBRLException(e2);
		}
	}

	/**
	 * It notifies the fatal error. The notification will be sent to the
	 * InlineXBRLErrorHandler. If the fatalError method has thrown any
	 * exception, it will be ignored.
	 * 
	 * @param e
	 *            The InlineXBRLException which represents a fatal error.
	 */
	private void notifyFatalQuietly(InlineXBRLException e) {
		// Used by MyCompileErrorHandler, whose callbacks may only throw SchemaCompilerException. A
		// failure in the user's handler is dropped so that compiling continues.
		try {
			errorHandler.fatalError(e);
		} catch (Throwable e2) {
			// nothing to do
		}
	}

	/**
	 * It notifies the fatal error. The notification will be sent to the
	 * InlineXBRLErrorHandler.
	 * 
	 * @param e
	 *            The InlineXBRLException which represents a fatal error.
	 * @throws SAXException
	 *             If the InlineXBRLErrorHandler's fatalError method has thrown
	 *             any exception, an SAXException which has this exception as
	 *             cause will be thrown.
	 */
	private void notifyFatalSax(InlineXBRLException e) throws SAXException {
		try {
			errorHandler.fatalError(e);
		} catch (Throwable e2) {
			// The handler's failure travels as the cause of a SAXException, the checked type that
			// ErrorHandler callbacks declare. validateSources takes that cause back out.
			SAXException e3 = new SAXException("");
			e3.initCause(wrapAsInlineXBRLException(e2));
			throw e3;
		}
	}

	/**
	 * It notifies the fatal error. The notification will be sent to the
	 * InlineXBRLErrorHandler.
	 * 
	 * @param e
	 *            The InlineXBRLException which represents a fatal error.
	 * @throws XBRLProcessorException
	 *             If the InlineXBRLErrorHandler's fatalError method has thrown
	 *             any exception, an XBRLProcessorException which has this
	 *             exception as additional object will be thrown.
	 */
	private void notifyFatalXbrl(InlineXBRLException e)
			throws XBRLProcessorException {
		try {
			errorHandler.fatalError(e);
		} catch (Throwable e2) {
			// The wrapped failure is carried as the first additional object of an
			// XBRLProcessorException, the checked type that XBRLErrorHandler callbacks declare.
			// The fixed message text says where to find it.
			throw toXBRLProcessorException(e2);
		}
	}

	/**
	 * It notifies the recoverable error. The notification will be sent to the
	 * InlineXBRLErrorHandler. If the error method has thrown any exception, it
	 * will be ignored.
	 * 
	 * @param e
	 *            The InlineXBRLException which represents a recoverable error.
	 */
	private void notifyErrorQuietly(InlineXBRLException e) {
		try {
			errorHandler.error(e);
		} catch (Throwable e2) {
			// nothing to do
		}
	}

	/**
	 * It notifies the recoverable error. The notification will be sent to the
	 * InlineXBRLErrorHandler.
	 * 
	 * @param e
	 *            The InlineXBRLException which represents a recoverable error.
	 * @throws SAXException
	 *             If the InlineXBRLErrorHandler's error method has thrown any
	 *             exception, an SAXException which has this exception as cause
	 *             will be thrown.
	 */
	private void notifyErrorSax(InlineXBRLException e) throws SAXException {
		try {
			errorHandler.error(e);
		} catch (Throwable e2) {
			SAXException e3 = new SAXException("");
			e3.initCause(wrapAsInlineXBRLException(e2));
			throw e3;
		}
	}

	/**
	 * It notifies the recoverable error. The notification will be sent to the
	 * InlineXBRLErrorHandler.
	 * 
	 * @param e
	 *            The InlineXBRLException which represents a recoverable error.
	 * @throws XBRLProcessorException
	 *             If the InlineXBRLErrorHandler's error method has thrown any
	 *             exception, an XBRLProcessorException which has this exception
	 *             as additional object will be thrown.
	 */
	private void notifyErrorXbrl(InlineXBRLException e)
			throws XBRLProcessorException {
		try {
			errorHandler.error(e);
		} catch (Throwable e2) {
			throw toXBRLProcessorException(e2);
		}
	}

	/**
	 * It notifies the warning. The notification will be sent to the
	 * InlineXBRLErrorHandler. If the warning method has thrown any exception,
	 * it will be ignored.
	 * 
	 * @param e
	 *            The InlineXBRLException which represents a warning.
	 */
	private void notifyWarningQuietly(InlineXBRLException e) {
		try {
			errorHandler.warning(e);
		} catch (Throwable e2) {
			// nothing to do
		}
	}

	/**
	 * It notifies the warning. The notification will be sent to the
	 * InlineXBRLErrorHandler.
	 * 
	 * @param e
	 *            The InlineXBRLException which represents a warning.
	 * @throws SAXException
	 *             If the InlineXBRLErrorHandler's warning method has thrown any
	 *             exception, an SAXException which has this exception as cause
	 *             will be thrown.
	 */
	private void notifyWarningSax(InlineXBRLException e) throws SAXException {
		try {
			errorHandler.warning(e);
		} catch (Throwable e2) {
			SAXException e3 = new SAXException("");
			e3.initCause(wrapAsInlineXBRLException(e2));
			throw e3;
		}
	}

	/**
	 * It notifies the warning. The notification will be sent to the
	 * InlineXBRLErrorHandler.
	 * 
	 * @param e
	 *            The InlineXBRLException which represents a warning.
	 * @throws XBRLProcessorException
	 *             If the InlineXBRLErrorHandler's warning method has thrown any
	 *             exception, an XBRLProcessorException which has this exception
	 *             as additional object will be thrown.
	 */
	private void notifyWarningXbrl(InlineXBRLException e)
			throws XBRLProcessorException {
		try {
			errorHandler.warning(e);
		} catch (Throwable e2) {
			throw toXBRLProcessorException(e2);
		}
	}

	/**
	 * It notifies the message. The notification will be sent to the
	 * InlineXBRLErrorHandler.
	 * 
	 * @param e
	 *            The InlineXBRLException which represents a message.
	 * @throws XBRLProcessorException
	 *             If the InlineXBRLErrorHandler's message method has thrown any
	 *             exception, an XBRLProcessorException which has this exception
	 *             as additional object will be thrown.
	 */
	private void notifyMessageXbrl(InlineXBRLException e)
			throws XBRLProcessorException {
		try {
			// Only the text from getMessage() reaches the handler. The code 24577 and the wrapped
			// XBRLProcessorException are not passed on.
			errorHandler.message(e.getMessage());
		} catch (Throwable e2) {
			throw toXBRLProcessorException(e2);
		}
	}

	/**
	 * The InlineXBRLException contains the specified Throwable as the error
	 * cause.
	 * 
	 * @param e
	 *            The Throwable thrown.
	 * @return The InlineXBRLException which has the specified Throwable as the
	 *         error cause.
	 */
	private InlineXBRLException wrapAsInlineXBRLException(Throwable e) {
		// Code 16403 marks a failure raised by the user's error handler, not by the input.
		String s = messageCreator
				.createMessage(16403,
						new String[] {});

		return new InlineXBRLException(
				InlineXBRLException.FATAL_ERROR_IXBRL_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER, s, e);
	}

	/**
	 * The XBRLProcessorException contains the specified Throwable as additional
	 * object.
	 * 
	 * @param e
	 *            The Throwable thrown.
	 * @return The XBRLProcessorException which has the specified Throwable as
	 *         additional object.
	 */
	private XBRLProcessorException toXBRLProcessorException(Throwable e) {
		InlineXBRLException ie = wrapAsInlineXBRLException(e);

		return new XBRLProcessorException(XBRLProcessorException.USER_DEFINED,
				new String[] { "This exception has the error cause (InlineXBRLException) in the first additional object." },
				new Object[] { ie });
	}

	/**
	 * Parses one rebuilt source into a DOM Document. A DOMSource whose node is a Document is
	 * returned as it is. A DOMSource holding any other node is parsed again from its system ID,
	 * and the node is ignored. If such a source has a null or empty system ID, null is returned.
	 */
	private Document parseDocument(Source source) throws SAXException,
			IOException {
		String systemId = source.getSystemId();
		DocumentBuilder parser = null;
		Document inlineXBRLDocument = null;

		parser = XMLUtils.createDocumentBuilder();
		if (source instanceof StreamSource) {
			StreamSource streamSource = (StreamSource) source;
			InputSource inputSource = new InputSource();
			// Both streams are copied across. When both are set, the SAX parser reads the
			// character stream.
			inputSource.setByteStream(streamSource.getInputStream());
			inputSource.setCharacterStream(streamSource.getReader());
			inputSource.setPublicId(streamSource.getPublicId());
			inputSource.setSystemId(systemId);
			// A new InputSource has no encoding set, so this test only means "no stream at all".
			// Only http system IDs are opened here. Any other system ID is left for the parser to
			// resolve through setSystemId.
			if (inputSource.getByteStream() == null
					&& inputSource.getCharacterStream() == null
					&& inputSource.getEncoding() == null) {
				if (Utils.isHttpFile(systemId)) {
					URL url = new URL(systemId);
					inputSource.setByteStream(new BufferedInputStream(url
							.openStream()));
				}
			}
			inlineXBRLDocument = parser.parse(inputSource);
		} else if (source instanceof DOMSource) {
			Node node = ((DOMSource) source).getNode();
			if (node != null && node.getNodeType() == Node.DOCUMENT_NODE) {
				inlineXBRLDocument = (Document) node;
			} else if (source.getSystemId() != null
					&& source.getSystemId().length() != 0) {
				inlineXBRLDocument = parser.parse(source.getSystemId());
			}
		} else if (source instanceof SAXSource) {
			try {
				Transformer transformer = TransformerFactory.newInstance()
						.newTransformer();
				// The SAXSource is replayed into a new empty Document through an identity
				// transform, with the system ID attached to the result.
				inlineXBRLDocument = parser.newDocument();
				transformer.transform(source, new DOMResult(inlineXBRLDocument,
						systemId));
			} catch (TransformerException e) {
				if (e.getException() instanceof IOException) {
					throw (IOException) e.getException();
				} else if (e.getException() instanceof SAXException) {
					throw (SAXException) e.getException();
				} else {
					throw new SAXException(e);
				}
			}
		}

		return inlineXBRLDocument;
	}

	/**
	 * Validate the inline XBRL document.
	 * 
	 * @param sources
	 *            The inline XBRL documents to be validated.
	 * @throws InlineXBRLException
	 *             If there is an error in the inline XBRL document layout.
	 */
	private void validateSources(Source[] sources) throws InlineXBRLException {
		// Validates the sources in array order and stops at the first one that throws. Failures
		// become code 16385, except unexpected throwables, which get code 0.
		try {
			for (int idx = 0, length = sources.length; idx < length; ++idx) {
				schemaValidator.validate(sources[idx]);
			}
		} catch (IOException e) {
			InlineXBRLException fatalException = new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA, messageCreator
							.createMessage(
									16385,
									new String[] {}), e);
			notifyFatal(fatalException);
			throw fatalException;
		} catch (SchemaCompilerException e) {
			// Schema compiler exceptions, and SAXParseException below, are thrown without
			// notifyFatal. Every other branch notifies the handler before throwing.
			throw new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA, messageCreator
							.createMessage(16385
									, new String[] {}), e);
		} catch (SAXNotSupportedException e) {
			// These SAX subclass catches must stay above the SAXException catch. Java rejects a
			// subclass catch placed after its superclass.
			InlineXBRLException fatalException = new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA, messageCreator
							.createMessage(16385
									, new String[] {}), e);
			notifyFatal(fatalException);
			throw fatalException;
		} catch (SAXNotRecognizedException e) {
			InlineXBRLException fatalException = new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA, messageCreator
							.createMessage(16385
									, new String[] {}), e);
			notifyFatal(fatalException);
			throw fatalException;
		} catch (ParserConfigurationException e) {
			InlineXBRLException fatalException = new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA, messageCreator
							.createMessage(16385
									, new String[] {}), e);
			notifyFatal(fatalException);
			throw fatalException;
		} catch (SAXParseException e) {
			throw new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA, messageCreator
							.createMessage(16385
									, new String[] {}), e);
		} catch (SAXException e) {
			// A SAXException whose cause is an InlineXBRLException comes from notifyErrorSax,
			// notifyFatalSax or notifyWarningSax after the user's handler threw during validation.
			// That exception is rethrown unchanged, and the handler is not called a second time.
			Throwable cause = e.getCause();
			InlineXBRLException ex = null;
			if (cause instanceof InlineXBRLException) {
				ex = ((InlineXBRLException) cause);
			}
			if (ex == null) {
				InlineXBRLException fatalException = new InlineXBRLException(
						InlineXBRLException.FATAL_ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA, messageCreator
								.createMessage(16385
										, new String[] {}), e);
				notifyFatal(fatalException);
				throw fatalException;
			} else {
				throw ex;
			}
		} catch (Throwable e) {
			InlineXBRLException fatalException = new InlineXBRLException(
					InlineXBRLException.INTERNAL_ERROR, messageCreator
							.createMessage(
									0
									, new String[] {}), e);
			notifyFatal(fatalException);
			throw fatalException;
		}
	}

	/**
	 * Read the contents of sources.
	 * 
	 * @param sources
	 *            The sources.
	 * @return An array containing the contents of source.
	 * @throws IOException
	 *             If an I/O error occurs.
	 * @throws SAXException
	 *             If an SAX parse error occurs.
	 */
	private Object[] readSourceContents(Source[] sources) throws IOException,
			SAXException {
		Object[] sources2 = new Object[sources.length];
		for (int idx = 0, length = sources.length; idx < length; ++idx) {
			if (sources[idx] instanceof DOMSource) {
				sources2[idx] = sources[idx];
			} else if (sources[idx] instanceof StreamSource) {
				StreamSource streamSource = (StreamSource) sources[idx];
				Reader reader = streamSource.getReader();
				InputStream inputStream = streamSource.getInputStream();
				String systemId = streamSource.getSystemId();
				// When a StreamSource has both, the reader is used instead of the input stream.
				// The caller's reader or stream is read to the end and closed here, so it cannot
				// be read again after this call.
				if (reader != null) {
					CharArrayWriter writer = new CharArrayWriter();
					char[] buffer = new char[4096];
					for (int len; (len = reader.read(buffer)) >= 0;) {
						writer.write(buffer, 0, len);
					}
					writer.close();
					reader.close();
					sources2[idx] = writer.toCharArray();
				} else if (inputStream != null) {
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int len; (len = inputStream.read(buffer)) >= 0;) {
						outputStream.write(buffer, 0, len);
					}
					outputStream.close();
					inputStream.close();
					sources2[idx] = outputStream.toByteArray();
				} else if (systemId != null) {
					InputStream is = Utils.openStreamGZIP(new URL(Utils
							.toAbsoluteURLString(systemId)));
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int len; (len = is.read(buffer)) >= 0;) {
						outputStream.write(buffer, 0, len);
					}
					outputStream.close();
					is.close();
					sources2[idx] = outputStream.toByteArray();
				}
			} else {
				// Any other Source type, such as a SAXSource, is serialized to bytes by an
				// identity transform, so both later passes see it as a byte StreamSource.
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				StreamResult result = new StreamResult(outputStream);
				try {
					Transformer transformer = TransformerFactory.newInstance()
							.newTransformer();
					synchronized (transformer) {
						transformer.transform(sources[idx], result);
					}
				} catch (TransformerException e) {
					// The wrapped cause is taken out so that buildResult maps it to the
					// IOException or SAXException code rather than the generic code 0.
					if (e.getException() instanceof IOException) {
						throw (IOException) e.getException();
					} else if (e.getException() instanceof SAXException) {
						throw (SAXException) e.getException();
					} else {
						throw new SAXException(e);
					}
				} finally {
					outputStream.close();
				}
				sources2[idx] = outputStream.toByteArray();
			}
		}

		return sources2;
	}

	/**
	 * Rebuild the sources.
	 * 
	 * @param contents
	 *            The contents of sources.
	 * @param systemIds
	 *            The systemIds of sources.
	 * @return The rebuilt sources.
	 */
	private Source[] rebuildSources(Object[] contents, String[] systemIds) {
		// Returns a new array on each call. Char and byte contents get new readers and streams
		// positioned at the start. A DOMSource is returned as the same object each time, so
		// validation and parsing share one tree.
		Source[] sources = new Source[contents.length];

		for (int idx = 0, length = contents.length; idx < length; ++idx) {
			if (contents[idx] instanceof DOMSource) {
				sources[idx] = (DOMSource) contents[idx];
			} else if (contents[idx] instanceof char[]) {
				char[] content = (char[]) contents[idx];
				CharArrayReader reader = new CharArrayReader(content);
				sources[idx] = new StreamSource(reader, systemIds[idx]);
			} else if (contents[idx] instanceof byte[]) {
				byte[] content = (byte[]) contents[idx];
				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						content);
				sources[idx] = new StreamSource(inputStream, systemIds[idx]);
			}
		}

		return sources;
	}

	/**
	 * The class to publish information for error processing easily using
	 * error(), fatalError() methods when the XBRLProcessorException occurred.
	 */
	private class MyXBRLErrorHandler implements XBRLErrorHandler {
		/**
		 * The InlineXBRLProcessor which is using this class.
		 */
		private InlineXBRLProcessor processor;

		/**
		 * Initializes a new instance of the MyXBRLErrorHandler class.
		 * 
		 * @param processor
		 *            The InlineXBRLProcessor which uses this class.
		 */
		public MyXBRLErrorHandler(InlineXBRLProcessor processor) {
			this.processor = processor;
		}

		/**
		 * The method which is called when the XBRL processor detects a
		 * recoverable error.
		 * 
		 * @param e
		 *            The XBRLProcessorException occurred.
		 * @throws XBRLProcessorException
		 *             If the error method has thrown any exception.
		 */
		public void error(XBRLProcessorException e)
				throws XBRLProcessorException {
			// Each callback wraps the processor exception in its own code: 12407 for error, 16392
			// for fatal, 4104 for warning and 24577 for message. A failure in the user's handler
			// propagates back into the XBRL processor.
			InlineXBRLException exception = new InlineXBRLException(
					InlineXBRLException.ERROR_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA,
					messageCreator
							.createMessage(12407
									, new String[] {}), e);

			processor.notifyErrorXbrl(exception);
		}

		/**
		 * The method which is called when the XBRL processor detects an
		 * unrecoverable error.
		 * 
		 * @param e
		 *            The XBRLProcessorException occurred.
		 * @throws XBRLProcessorException
		 *             If the fatalError method has thrown any exception.
		 */
		public void fatalError(XBRLProcessorException e)
				throws XBRLProcessorException {
			InlineXBRLException exception = new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA
					, messageCreator.createMessage(
							16392
							, new String[] {}), e);

			processor.notifyFatalXbrl(exception);
		}

		/**
		 * The method which is called when the XBRL processor detects a
		 * warning.
		 * 
		 * @param e
		 *            The XBRLProcessorException occurred.
		 * @throws XBRLProcessorException
		 *             If the warning method has thrown any exception.
		 */
		public void warning(XBRLProcessorException e)
				throws XBRLProcessorException {
			InlineXBRLException exception = new InlineXBRLException(
					InlineXBRLException.WARNING_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA,
					messageCreator
							.createMessage(4104
									, new String[] {}), e);

			processor.notifyWarningXbrl(exception);
		}

		/**
		 * The method which is called when the XBRL processor detects a message.
		 * 
		 * @param e
		 *            The XBRLProcessorException occurred.
		 * @throws XBRLProcessorException
		 *             If the message method has thrown any exception.
		 */
		public void message(XBRLProcessorException e)
				throws XBRLProcessorException {
			InlineXBRLException exception = new InlineXBRLException(
					InlineXBRLException.MESSAGE_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA,
					messageCreator
							.createMessage(24577
									, new String[] {}), e);

			processor.notifyMessageXbrl(exception);
		}
	}

	/**
	 * The class to publish information for error processing easily using
	 * error(), fatalError() methods when the SchemaCompilerException occurred.
	 */
	private static class MyCompileErrorHandler implements
			SchemaCompilerErrorHandler {
		/**
		 * The InlineXBRLProcessor which is using this class.
		 */
		private InlineXBRLProcessor processor;

		/**
		 * Initializes a new instance of the MyCompileErrorHandler class.
		 * 
		 * @param processor
		 *            The InlineXBRLProcessor which uses this class.
		 */
		public MyCompileErrorHandler(InlineXBRLProcessor processor) {
			this.processor = processor;
		}

		/**
		 * The method which is called when the Schema compiler detects a
		 * recoverable error.
		 * 
		 * @param e
		 *            The SchemaCompilerException occurred.
		 * @throws SchemaCompilerException
		 *             If the error method has thrown any exception.
		 */
		public void error(SchemaCompilerException e)
				throws SchemaCompilerException {
			// Compile errors and warnings use the same codes as the validation handler, 12294 and
			// 4101, and fatal errors use 16385. None of these callbacks ever throws.
			InlineXBRLException exception = new InlineXBRLException(
					InlineXBRLException.ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA,
					messageCreator
							.createMessage(12294
									, new String[] {}), e);

			processor.notifyErrorQuietly(exception);
		}

		/**
		 * The method which is called when the Schema compiler detects an
		 * unrecoverable error.
		 * 
		 * @param e
		 *            The SchemaCompilerException occurred.
		 * @throws SchemaCompilerException
		 *             If the fatalError method has thrown any exception.
		 */
		public void fatalError(SchemaCompilerException e)
				throws SchemaCompilerException {
			InlineXBRLException exception = new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA
					, messageCreator.createMessage(
							16385
							, new String[] {}), e);

			processor.notifyFatalQuietly(exception);
		}

		/**
		 * The method which is called when the Schema compiler detects a
		 * warning.
		 * 
		 * @param e
		 *            The SchemaCompilerException occurred.
		 * @throws SchemaCompilerException
		 *             If the warning method has thrown any exception.
		 */
		public void warning(SchemaCompilerException e)
				throws SchemaCompilerException {
			InlineXBRLException exception = new InlineXBRLException(
					InlineXBRLException.WARNING_IXBRL_SCHEMA_VALIDATION_INPUT_DATA,
					messageCreator
							.createMessage(4101
									, new String[] {}), e);

			processor.notifyWarningQuietly(exception);
		}
	}

	/**
	 * The class to publish information for error processing.
	 */
	private class MyValidateErrorHandler implements ErrorHandler {
		/**
		 * The InlineXBRLProcessor which is using this class.
		 */
		private InlineXBRLProcessor processor;

		/**
		 * Initializes a new instance of the MyValidateErrorHandler class.
		 * 
		 * @param processor
		 *            The InlineXBRLProcessor which uses this class.
		 */
		public MyValidateErrorHandler(InlineXBRLProcessor processor) {
			this.processor = processor;
		}

		/**
		 * The method which is called when the validator detects a
		 * recoverable error.
		 * 
		 * @param e
		 *            The SAXParseException occurred.
		 * @throws SAXException
		 *             If the error method has thrown any exception.
		 */
		public void error(SAXParseException e) throws SAXException {
			// Unlike the compile handler, a failure in the user's handler is passed back to the
			// validator inside a SAXException, which ends validation.
			InlineXBRLException exception = new InlineXBRLException(
					InlineXBRLException.ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA,
					messageCreator
							.createMessage(12294
									, new String[] {}), e);

			processor.notifyErrorSax(exception);
		}

		/**
		 * The method which is called when the validator detects an
		 * unrecoverable error.
		 * 
		 * @param e
		 *            The SAXParseException occurred.
		 * @throws SAXException
		 *             If the fatalError method has thrown any exception.
		 */
		public void fatalError(SAXParseException e)
				throws SAXException {
			InlineXBRLException exception = new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA
					, messageCreator.createMessage(
							16385
							, new String[] {}), e);

			processor.notifyFatalSax(exception);
		}

		/**
		 * The method which is called when the validator detects a
		 * warning.
		 * 
		 * @param e
		 *            The SAXParseException occurred.
		 * @throws SAXException
		 *             If the warning method has thrown any exception.
		 */
		public void warning(SAXParseException e)
				throws SAXException {
			InlineXBRLException exception = new InlineXBRLException(
					InlineXBRLException.WARNING_IXBRL_SCHEMA_VALIDATION_INPUT_DATA,
					messageCreator
							.createMessage(4101
									, new String[] {}), e);

			processor.notifyWarningSax(exception);
		}
	}

	/**
	 * The default InlineXBRLErrorHandler.
	 */
	private class DefaultInlineXBRLErrorHandler implements
			InlineXBRLErrorHandler {
		/**
		 * The default handler only prints to standard error and never throws. A fatal notification
		 * is therefore followed by the thrown exception itself.
		 */
		public void error(InlineXBRLException e) {
			System.err.println("[ERROR] " + e.getMessage()); //$NON-NLS-1$
		}

		public void fatalError(InlineXBRLException e) {
			System.err.println("[FATAL ERROR] " + e.getMessage()); //$NON-NLS-1$
		}

		public void warning(InlineXBRLException e) {
			System.err.println("[WARNING] " + e.getMessage()); //$NON-NLS-1$
		}

		public void information(InlineXBRLException e) {
			System.err.println("[INFORMATION] " + e.getMessage()); //$NON-NLS-1$
		}

		public void message(String message) {
			System.err.println("[MESSAGE] " + message); //$NON-NLS-1$
		}
	}
}
