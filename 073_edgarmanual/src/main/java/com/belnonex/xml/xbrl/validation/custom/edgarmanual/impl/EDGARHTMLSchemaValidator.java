/*
 * Validates an XBRL HTML fragment against the EDGAR HTML schema bundled as a classpath resource.
 * The constructor compiles dtd/edbody.xsd into a schema corpus and builds a SAXValidator rooted at
 * the body declaration. It installs that validator as the content handler of a namespace-aware SAX
 * reader, whose entity resolver serves only bundled DTD files. validate(String) wraps the fragment
 * in a DOCTYPE line and a body element, then passes it to validate(Source), which parses it
 * through that reader. Schema violations flow to an inner handler that collects them with line
 * numbers shifted back to the fragment, and reader parse errors are dropped. The reader, validator
 * and handlers are per-instance state reused on every call.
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
import javax.xml.parsers.SAXParser;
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

/**
 * EDGAR HTML レポートのスキーマバリデータ。
 * このクラスのインスタンスを生成すると、XSC が実行され、EDGAR HTML スキーマに
 * 基づくバリデーション実行のための内部状態が保持される。
 * インスタンス化されたオブジェクトによるバリデーションにより生成される
 * EDGARHTMLSchemaException のメッセージは、EDGARManualResourceKeys.RESOURCE_NAME
 * リソースバンドルで定義される。
 */
public class EDGARHTMLSchemaValidator {
    /**
     * Built once in the constructor and installed as xmlReader's content handler, so every parse
     * feeds its events into this validator.
     */
    private SAXValidator    saxValidator;
    private XMLReader       xmlReader;

    /**
     * Collects the schema violations that validate returns; kept as its concrete type because
     * validate calls clearErrors and getErrors on it.
     */
    private DefaultValidateErrorHandler     validateErrorHandler    = new DefaultValidateErrorHandler();
    /**
     * Installed on the reader itself, so parse problems the reader reports go here and are not
     * returned.
     */
    private ErrorHandler    xmlErrorHandler         = new DefaultXMLValidateErrorHandler();
    /**
     * Passed to loadSchemaCorpus; it only prints compile problems to standard error.
     */
    private SchemaCompilerErrorHandler      compileErrorHandler     = new DefaultCompileErrorHandler();


    static {
        // Registers the bundle when the class loads, so MessageCreator can resolve the message key
        // used in the EDGARHTMLSchemaException constructor.
        MessageCreator.addResourceBundle(
            EDGARManualResourceKeys.RESOURCE_NAME,
            EDGARHTMLSchemaValidator.class.getClassLoader());
    }


    /**
     * EDGAR HTML スキーマに基づくバリデーション機構を構築する。
     *
     * @throws  RuntimeException
     *          バリデータ構築時にエラーが生じた場合。
     */
    public EDGARHTMLSchemaValidator() {
        // Any failure in the steps below, checked or not, is rethrown as a RuntimeException, so a
        // constructed instance always has both saxValidator and xmlReader set.
        try {
            SchemaCorpus    schemaCorpus
                = loadSchemaCorpus(compileErrorHandler);
            // The root declaration is "body", which matches the wrapper element that
            // validate(String) adds around the fragment; true is passed through as the
            // skipRootWildcard flag.
            saxValidator =
                createValidator(
                    schemaCorpus,
                    "body",
                    true);
            SAXParser   parser = SAXParserFactory.newInstance().newSAXParser();
            xmlReader =
                parser.getXMLReader();
            // Namespace processing is on and prefix attributes are off, so xmlns declarations
            // reach the validator as namespace mappings rather than as ordinary attributes.
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            xmlReader.setContentHandler(saxValidator);
            // setting entity resolver for dtd
            EntityResolver  entResolver = new EntityResolver() {
                // Resolves a system ID by its file name alone under the class's own dtd package
                // directory. For example, "edxhtml.dtd" from the DOCTYPE that validate(String)
                // adds resolves to the bundled dtd/edxhtml.dtd resource.
                public InputSource resolveEntity(String pubid, String systmId)
                    throws SAXException, IOException {
                    if(systmId != null) {
                        String  fileName = URIUtils.getFileName(systmId);
                        String  path = "dtd/" + fileName;
                        InputStream in = EDGARHTMLSchemaValidator.class.getResourceAsStream(path);
                        if(in != null) {
                            return new InputSource(in);
                        }
                    }
                    // entities that are not bundled are not fetched from outside
                    return new InputSource(new StringReader(""));
                }
            };
            xmlReader.setEntityResolver(entResolver);
        } catch(Exception e) {
            throw new RuntimeException("Failed to initialize EDGARHTMLSchemaValidator", e);
        }
    }

    /**
     * XSC の実行に必要なスキーマコーパスを構築して返す。
     *
     * @throws  IOException
     *          I/O にエラーが生じた場合。
     * @throws  SchemaCompilerException
     *          XSC の実行でエラーが生じた場合。
     */
    private SchemaCorpus loadSchemaCorpus(SchemaCompilerErrorHandler eh)
        throws IOException, SchemaCompilerException {

        SchemaCorpus    corpus      = null;
        SchemaCompiler  compiler    = null;

        compiler = new SchemaCompiler();
        // Loaded relative to this class's package, so the schema must be packaged next to the
        // class.
        URL base = EDGARHTMLSchemaValidator.class.getResource("dtd/edbody.xsd");

        if (base == null) {
            // file not found
            throw new IOException(
                "The internal files of EDGAR schema are not found. location=dtd/edbody.xsd");
        }
        InputStream     in          = null;
        InputSource     is          = null;
        try {
            in = base.openStream();
            is = new InputSource(in);
            // Setting the system ID to the resource URL gives the compiler a base for resolving
            // relative references inside the schema.
            is.setSystemId(base.toString());
            // Set before compile so problems reported during compilation reach eh.
            compiler.setCompilerErrorHandler(eh);
            corpus = compiler.compile(is, new XMLSchemaPool());
        } catch(IOException e) {
            throw e;
        } catch(SchemaCompilerException e) {
            throw e;
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
            } catch(IOException e) {
                throw e;
            }
        }
        return corpus;
    }

    /**
     * 指定した XBRL HTML を EDGAR HTML スキーマに基づきバリデーションを実行する。
     * 指定した XBRL HTML には、バリデーション用の body タグが無くてもよい。
     *
     * @param       html
     *              バリデーションする XBRL HTML。
     *
     * @return      EDGAR HTML スキーマ違反の情報を表す EDGARHTMLSchemaException の配列を返す。
     *              違反が無い場合には長さ 0 のオブジェクトが返される。
     *
     * @throws      IOException
     *              XBRL HTML の読み込みにおいて I/O にエラーが生じた場合。
     * @throws      SchemaCompilerException
     *              XBRL HTML のバリデーション時に XSC の実行でエラーが生じた場合。
     */
    public EDGARHTMLSchemaException[] validate(String html)
        throws IOException, SchemaCompilerException,
               SAXNotSupportedException, SAXNotRecognizedException,
               ParserConfigurationException, SAXException {

        StringBuffer    bodyTag = new StringBuffer();
        bodyTag.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
        bodyTag.append("<body>\n");
        // The fragment is inserted as raw markup, not escaped, so its elements become children of
        // the wrapper body.
        bodyTag.append(html);
        bodyTag.append("\n</body>");

        return validate(
            new StreamSource(
                new StringReader(bodyTag.toString())));
    }

    /**
     * バリデーション対象の XBRL HTML をバリデーションする。
     * インスタンス化されたバリデーターはマルチスレッドにバリデーションを実行することはできない。
     *
     * @param       source
     *              バリデーション対象を含む Source インスタンス。
     *
     * @return      EDGAR HTML スキーマ違反の情報を表す EDGARHTMLSchemaException の配列を返す。
     *              違反が無い場合には長さ 0 のオブジェクトが返される。
     *
     * @throws      IOException
     *              source の読み込みにおいて I/O にエラーが生じた場合。
     * @throws      SchemaCompilerException
     *              source のバリデーション時に XSC の実行でエラーが生じた場合。
     */
    public EDGARHTMLSchemaException[] validate(Source inputXMLSource)
        throws IOException, SchemaCompilerException,
               SAXNotSupportedException, SAXNotRecognizedException,
               ParserConfigurationException, SAXException {
        // The handler is set and emptied before parsing so that errors left from an earlier call
        // are not returned with this one.
        saxValidator.setErrorHandler(validateErrorHandler);
        validateErrorHandler.clearErrors();

        // other's error
        xmlReader.setErrorHandler(xmlErrorHandler);

        InputSource        is
            = XMLUtils.sourceToInputSource(inputXMLSource);

        // Parsing drives saxValidator through the content handler set in the constructor;
        // violations accumulate in validateErrorHandler while the parse runs.
        xmlReader.parse(is);

        EDGARHTMLSchemaException[]  rt = validateErrorHandler.getErrors();
        // Emptied after copying so the instance does not hold this call's errors until the next
        // validate.
        validateErrorHandler.clearErrors();
        return rt;
    }

    /**
     * 指定したスキーマコーパスと要素宣言名に基づき SAXValidator を生成して返す。
     *
     * @param       corpus
     *              スキーマコーパス。
     * @param       statusDeclName
     *              検証の起点となる要素宣言の名前。
     *
     * @return      スキーマコーパスと要素宣言名に基づき生成された SAXValidator。
     */
    private SAXValidator
    createValidator(SchemaCorpus corpus,
                    String statusDeclName,
                    boolean skipRootWildcard) {
        // Wraps the corpus in a fresh SchemaVMCache on each call; the constructor calls this once.
        return  createValidatorFromCache(
            new SchemaVMCache(corpus),
            statusDeclName,
            skipRootWildcard);
    }

    /**
     * 指定した SchemaVM キャッシュと要素宣言名に基づき SAXValidator を生成して返す。
     *
     * @param       svmCache
     *              SchemaVM キャッシュ。
     * @param       statusDeclName
     *              検証の起点となる要素宣言の名前。
     *
     * @return      SchemaVM キャッシュと要素宣言名に基づき生成された SAXValidator。
     */
    private SAXValidator
    createValidatorFromCache(SchemaVMCache svmCache,
                             String statusDeclName,
                             boolean skipRootWildcard) {
        // Looks up the SchemaVM for the element declaration named statusDeclName, then passes
        // skipRootWildcard straight to setValidatingSubtree.
        SchemaVM    svm = svmCache.getSchemaVM(null, statusDeclName);
        svm.setValidatingSubtree(skipRootWildcard);
        SAXValidator validator
            = new SAXValidator(svm);
        return  validator;
    }

    // ------------------------------------------------------------------
    //
    // Inner classes
    //
    // ------------------------------------------------------------------

    /**
     * EDGAR HTML スキーマ違反を表す例外クラス。
     */
    public static final class EDGARHTMLSchemaException extends Exception {
        private int         line;
        private int         column;
        private String      plainMessage;

        /**
         * The formatted message built from the resource key includes the raw message, line and
         * column; plainMessage keeps the raw text alone.
         */
        public EDGARHTMLSchemaException(String message, int line, int column) {
            super(
                MessageCreator.createMessage(
                    "edgarManual.err6_5_16_invalidcontent2",
                    new String[] {
                        message,
                        String.valueOf(line),
                        String.valueOf(column)
                    }));
            this.plainMessage = message;
            this.line   = line;
            this.column = column;
        }

        public int getLine() {
            return line;
        }

        public int getColumn() {
            return column;
        }

        public String getPlainMessage() {
            return plainMessage;
        }
    }

    /**
     * None of its methods throw, so a reported problem does not by itself end loadSchemaCorpus
     * with an exception.
     */
    private class DefaultCompileErrorHandler implements SchemaCompilerErrorHandler {
        public void error(SchemaCompilerException ex) throws SchemaCompilerException {
            System.err.println("[SC_ERROR] " + ex.getMessage());
        }

        public void fatalError(SchemaCompilerException ex) throws SchemaCompilerException {
            System.err.println("[SC_FATAL_ERROR] " + ex.getMessage());
        }

        public void warning(SchemaCompilerException ex) throws SchemaCompilerException {
            System.err.println("[SC_WARNING] " + ex.getMessage());
        }
    }

    /**
     * Every callback returns without recording anything, so reader-reported errors never appear in
     * the results of validate.
     */
    private class DefaultXMLValidateErrorHandler implements ErrorHandler {
        public void error(SAXParseException ex)
            throws SAXException {
                // parse error is ignored
            }


        public void fatalError(SAXParseException ex)
            throws SAXException {
                // parse error is ignored
            }


        public void warning(SAXParseException ex)
            throws SAXException {
                // ignored
            }
    }


    /**
     * Only error records anything; fatal errors and warnings from the validator are dropped.
     */
    private class DefaultValidateErrorHandler implements ErrorHandler {

        /**
         * Holds EDGARHTMLSchemaException objects in report order; the list is shared across calls
         * and emptied by clearErrors.
         */
        private List  errors = new ArrayList();

        public void error(SAXParseException ex)
            throws SAXException {
            // adjust -2(added prefix and wrapper node)
            String message = ex.getMessage();
            EDGARHTMLSchemaException    e = new EDGARHTMLSchemaException(
                    message,
                    ex.getLineNumber() - 2,
                    ex.getColumnNumber());
            errors.add(e);
        }


        public void fatalError(SAXParseException ex)
            throws SAXException {
            // parse error is ignored
        }


        public void warning(SAXParseException ex)
            throws SAXException {
            // ignored
        }

        public void clearErrors() {
            errors.clear();
        }

        public EDGARHTMLSchemaException[] getErrors() {
            // Copies into a new array sized to the list, so later clearing of the list does not
            // affect the returned array.
            return (EDGARHTMLSchemaException[])
                errors.toArray(
                    new EDGARHTMLSchemaException[errors.size()]);
        }
    }

}
