/*
 * Checks a fragment of HTML-like markup against a bundled XML Schema whose start element is
 * "body". The constructor compiles the schema once and wires a namespace-aware SAX reader so its
 * parse events drive the schema validator, with entities resolved from bundled "dtd/" resources.
 * validate(String) wraps the fragment in a DOCTYPE and a body element and hands it to
 * validate(Source). That method parses the markup and returns schema errors as exceptions whose
 * line numbers are shifted back to the fragment's own lines. One instance keeps a single error
 * list for all calls, cleared before and after each parse.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SAXValidator;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCompilerErrorHandler;
import com.belnonex.xml.xsc.SchemaCompilerException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaVM;
import com.belnonex.xml.xsc.SchemaVMCache;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class EDGARHTMLSchemaValidator {
    /**
     * Relative path, so Class.getResource resolves it against this class's package rather than the
     * classpath root.
     */
    private static final String EFM_SCHEMA = "dtd/edbody.xsd";
    static {
        // Registers the message bundle at class load, before any EDGARHTMLSchemaException can be
        // built, so MessageCreator can find the key used in that constructor.
        MessageCreator.addResourceBundle(
                EDGARManualResourceKeys.RESOURCE_NAME,
                EDGARHTMLSchemaValidator.class.getClassLoader());
    }
    /**
     * Number of lines validate(String) puts before the caller's fragment (the DOCTYPE line and the
     * "<body>" line); subtracted from parser line numbers so errors point into the fragment.
     */
    private static final int ADJUST_ROW_SIZE = 2;

    /**
     * Receives schema validation errors from saxValidator during a parse; validate(Source) reads
     * and clears it.
     */
    private DefaultValidateErrorHandler validateErrorHandler =
            new DefaultValidateErrorHandler();
    /**
     * Set on the XML reader itself; all of its methods are empty, so errors the reader reports
     * through this handler are dropped and do not reach the returned array.
     */
    private ErrorHandler xmlValidateErrorHandler =
            new DefaultXMLValidateErrorHandler();
    private SchemaCompilerErrorHandler compileErrorHandler =
            new DefaultCompileErrorHandler();
    private SAXValidator saxValidator;
    private XMLReader xmlReader;

    /**
     * The message passed to super is formatted from a resource key with the raw message, line and
     * column, while getPlainMessage returns the raw message alone.
     */
    public static final class EDGARHTMLSchemaException extends Exception {
        private int line;
        private int column;
        private String plainMessage;

        public EDGARHTMLSchemaException(String message, int line, int column) {
            super(MessageCreator.createMessage(
                    "edgarManual.err6_5_16_invalidcontent2",
                    new String[] {message, String.valueOf(line),
                            String.valueOf(column)}));
            this.plainMessage = message;
            this.line = line;
            this.column = column;
        }

        public int getLine() {
            return this.line;
        }

        public int getColumn() {
            return this.column;
        }

        public String getPlainMessage() {
            return this.plainMessage;
        }
    }

    public EDGARHTMLSchemaValidator() {
        try {
            // The schema is compiled per instance; "body" is the element validation starts from,
            // and true is passed as the validatingSubtree flag.
            this.saxValidator = createSAXValidator(
                    getSchemaCorpus(compileErrorHandler), "body", true);

            // Initialize the parser.
            xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // Namespace processing on and namespace-prefixes off means xmlns attributes are not
            // reported as ordinary attributes to the content handler.
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // Validation happens inside the content handler, so each parse event goes through the
            // schema validator.
            xmlReader.setContentHandler(saxValidator);
            // Entities are resolved from the bundled "dtd/" resources only; anything else resolves to empty content.
            EntityResolver resolver = new EntityResolver(){
                public InputSource resolveEntity(String publicId, String systemId)
                throws SAXException, IOException {
                    // With no system id there is nothing to look up, so an empty document is
                    // supplied instead of letting the parser fetch anything.
                    if (systemId == null) {
                        return new InputSource(new StringReader(""));
                    }
                    // Only the file name is kept, so any directory or host in the system id is
                    // ignored; a system id ending in "edxhtml.dtd" maps to the resource
                    // "dtd/edxhtml.dtd" beside this class.
                    String filename = URIUtils.getFileName(systemId);
                    String location = "dtd/" + filename;
                    InputStream in = EDGARHTMLSchemaValidator.class.getResourceAsStream(location);
                    if (in == null) {
                        return new InputSource(new StringReader(""));
                    }
                    return new InputSource(in);
                }
            };
            xmlReader.setEntityResolver(resolver);
        } catch (Exception ex) {
            // Any failure while compiling or configuring is rethrown unchecked, so a constructed
            // instance always has both a validator and a reader.
            throw new RuntimeException("Failed to initialize EDGARHTMLSchemaValidator", ex);
        }
    }

    private SchemaCorpus getSchemaCorpus(SchemaCompilerErrorHandler handler)
            throws IOException, SchemaCompilerException {
        SchemaCompiler compiler = new SchemaCompiler();
        URL url = EDGARHTMLSchemaValidator.class.getResource(EFM_SCHEMA);
        // A null URL means the schema resource is not on the classpath beside this class.
        if (url == null) {
            throw new IOException(
                    "The internal files of EDGAR schema are not found. location=" +
                            EFM_SCHEMA);
        }
        InputStream in = null;
        try {
            in = url.openStream();
            InputSource is = new InputSource(in);
            // Giving the source its URL lets relative references inside the schema resolve against
            // the bundled resource location.
            is.setSystemId(url.toString());
            compiler.setCompilerErrorHandler(handler);
            return compiler.compile(is, new XMLSchemaPool());
        } catch (IOException ex) {
            throw ex;
        } catch (SchemaCompilerException ex) {
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                throw ex;
            }
        }
    }

    public EDGARHTMLSchemaException[] validate(String htmlcontent)
            throws IOException, SchemaCompilerException, SAXNotSupportedException,
            SAXNotRecognizedException, ParserConfigurationException, SAXException {
        StringBuffer extendedValue = new StringBuffer();
        extendedValue.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
        extendedValue.append("<body>\n");
        extendedValue.append(htmlcontent);
        extendedValue.append("\n</body>");
        return this.validate(new StreamSource(new StringReader(extendedValue.toString())));
    }

    public EDGARHTMLSchemaException[] validate(Source source)
            throws IOException, SchemaCompilerException, SAXNotSupportedException,
            SAXNotRecognizedException, ParserConfigurationException, SAXException {
        // The handler is reattached and emptied first, so errors left by an earlier parse that
        // ended in an exception are not returned again.
        this.saxValidator.setErrorHandler(validateErrorHandler);
        this.validateErrorHandler.clear();
        this.xmlReader.setErrorHandler(xmlValidateErrorHandler);
        InputSource inputSource = XMLUtils.sourceToInputSource(source);
        // A SAXException thrown here leaves the collected errors in place until the next call
        // clears them.
        xmlReader.parse(inputSource);
        // The errors are copied into an array before clearing, so the returned array does not
        // change on later calls.
        EDGARHTMLSchemaException[] ret = this.validateErrorHandler.getErrors();
        this.validateErrorHandler.clear();
        return ret;
    }

    /**
     * create an instance of SAXValidator by the specified compiled schema information and other information.
     */
    private SAXValidator createSAXValidator(SchemaCorpus corpus,
            String startElementName, boolean validFirstElementOnly) {
        return createSAXValidator(new SchemaVMCache(corpus), startElementName,
                validFirstElementOnly);
    }

    /**
     * creates an instance of SAXValidator by using the specified SchemaVMCache
     * and other information.
     *
     * @param cache
     *            schema VM cache used to validate instance files.
     * @param startElementName
     *            the element name validates first.
     * @param validFirstElementOnly
     *            the flag to validate first element only.
     */
    private SAXValidator createSAXValidator(SchemaVMCache cache,
            String startElementName, boolean validFirstElementOnly) {
        SchemaVM vm = cache.getSchemaVM(null, startElementName);
        // Takes the flag passed in by the caller; the constructor passes true.
        vm.setValidatingSubtree(validFirstElementOnly);
        return new SAXValidator(vm);
    }

    /**
     * Each method only prints the compiler message to standard error with a severity prefix and
     * throws nothing.
     */
    private class DefaultCompileErrorHandler implements
            SchemaCompilerErrorHandler {
        public void error(SchemaCompilerException ex)
                throws SchemaCompilerException {
            System.err.println("[SC_ERROR] " + ex.getMessage());
        }

        public void fatalError(SchemaCompilerException ex)
                throws SchemaCompilerException {
            System.err.println("[SC_FATAL_ERROR] " + ex.getMessage());
        }

        public void warning(SchemaCompilerException ex)
                throws SchemaCompilerException {
            System.err.println("[SC_WARNING] " + ex.getMessage());
        }
    }

    private class DefaultXMLValidateErrorHandler implements ErrorHandler {
        public DefaultXMLValidateErrorHandler() {
        }

        /* (非 Javadoc)
         * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
         */
        public void error(SAXParseException ex) throws SAXException {
        }

        /* (非 Javadoc)
         * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
         */
        public void fatalError(SAXParseException ex) throws SAXException {
        }

        /* (非 Javadoc)
         * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
         */
        public void warning(SAXParseException ex) throws SAXException {
        }
    }

    /**
     * Only error() records anything; fatalError and warning are ignored, so the returned array
     * holds recoverable schema errors only.
     */
    private class DefaultValidateErrorHandler implements ErrorHandler {
        // errors:[EDGARHTMLSchemaException]
        private List errors = new ArrayList();

        public DefaultValidateErrorHandler() {
        }

        /* (非 Javadoc)
         * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
         */
        public void error(SAXParseException ex) throws SAXException {
            // The line is shifted by ADJUST_ROW_SIZE so it matches the caller's fragment; the
            // column is kept as reported.
            String message = ex.getMessage();
            EDGARHTMLSchemaException exception =
                    new EDGARHTMLSchemaException(message, ex.getLineNumber() - ADJUST_ROW_SIZE,
                            ex.getColumnNumber());
            this.errors.add(exception);
        }

        /* (非 Javadoc)
         * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
         */
        public void fatalError(SAXParseException ex) throws SAXException {
        }

        /* (非 Javadoc)
         * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
         */
        public void warning(SAXParseException ex) throws SAXException {
        }

        public void clear() {
            this.errors.clear();
        }

        public EDGARHTMLSchemaException[] getErrors() {
            // Passing a typed array of exact size makes toArray fill and return it, giving an
            // EDGARHTMLSchemaException[] rather than Object[].
            return (EDGARHTMLSchemaException[])this.errors.toArray(new EDGARHTMLSchemaException[this.errors.size()]);
        }
    }
}
