/*
 * Validates an Inline XBRL document against a schema bundled as a class resource, reporting
 * problems only through SAX-style error handlers. The first validate call runs initialize, which
 * compiles the schema through compileSchema, finds the XHTML namespace and its html element, and
 * wraps them in a SAXValidator. That validator becomes the content handler of a namespace-aware
 * SAX reader that does not load external entities or external DTDs, and later calls reuse both
 * objects. The compile handler is read only during that first initialization, while the validation
 * handler is reattached on every call. The default handlers print each report to standard error
 * through one of two formatError overloads and do not throw.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.xwand.util.Utils;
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
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Inline XBRL文書からdiagnostic情報を収集するスキーマバリデータクラスです。
 *
 * <br>
 * Inline XBRL.xsdに従って、Inline XBRL文書にバリデーションを実施します。<br>
 *
 */
public class InlineXBRLSchemaValidator {

    /**
     * デフォルトのバリデーションエラーハンドラ
     */
    private ErrorHandler defaultValidateErrorHandler   = new DefaultValidateErrorHandler();

    /**
     * バリデーションエラーハンドラ
     */
    private ErrorHandler validateErrorHandler          = new DefaultValidateErrorHandler();

    /**
     * デフォルトのコンパイルエラーハンドラ
     */
    private SchemaCompilerErrorHandler defaultCompileErrorHandler
                                                       = new DefaultCompileErrorHandler();

    /**
     * コンパイルエラーハンドラ
     */
    private SchemaCompilerErrorHandler compileErrorHandler
                                                       = new DefaultCompileErrorHandler();

    /**
     * SAXバリデータ
     */
    private SAXValidator saxValidator                  = null;

    /**
     * XML Reader
     */
    private XMLReader xmlReader                        = null;

    /**
     * デフォルトのエラーハンドラクラス
     */
    private class DefaultValidateErrorHandler implements ErrorHandler {
        /**
         * Each method prints the report with a tag naming its validation severity and returns
         * without throwing, so a report alone does not halt the parse; the SV_ prefix separates
         * these reports from the SC_ compile reports below.
         */
        public void error(SAXParseException e) throws SAXException {
            System.err.println("[SV_ERROR] " + formatError(e));
        }
        public void fatalError(SAXParseException e) throws SAXException {
            System.err.println("[SV_FATAL_ERROR] " + formatError(e));
        }
        public void warning(SAXParseException e) throws SAXException {
            System.err.println("[SV_WARNING] " + formatError(e));
        }
    }

    /**
     * デフォルトのエラーハンドラクラス
     */
    private class DefaultCompileErrorHandler implements SchemaCompilerErrorHandler {
        /**
         * Same pattern for schema compilation: reports are printed and swallowed, so whether
         * compilation goes on after an error is decided by SchemaCompiler, not by this handler.
         */
        public void error(SchemaCompilerException e) throws SchemaCompilerException {
            System.err.println("[SC_ERROR] " + formatError(e));
        }
        public void fatalError(SchemaCompilerException e) throws SchemaCompilerException {
            System.err.println("[SC_FATAL_ERROR] " + formatError(e));
        }
        public void warning(SchemaCompilerException e) throws SchemaCompilerException {
            System.err.println("[SC_WARNING] " + formatError(e));
        }
    }

    /**
     * mainメソッド
     *
     * @param args Inline XBRL インスタンス文書のURIもしくはローカルURL<br>
     */
    public static void main(String[] args) {
        // Needs one argument; without it the program exits with status 1 before building anything.
        if (args.length < 1) {
            System.err.println("usage: java InlineXBRLSchemaValidator <input_file>.");
            System.exit(1);
        }
        InlineXBRLSchemaValidator validator = new InlineXBRLSchemaValidator();
        try {
            // StreamSource(String) takes the argument as a system id, so it is opened as a URI or
            // URL.
            validator.validate(new StreamSource(args[0]));
        } catch (Throwable e) {
            // Any failure, including initialization errors, is printed and main then returns
            // normally, so the exit status is 0 whenever an argument is given; validation findings
            // appear only through the handlers.
            e.printStackTrace();
        }
    }

    /**
     * バリデータの初期化を行います。<br>
     * @exception IOException XBRLスキーマファイルが読み込めない場合、例外を生成します。
     * @exception SchemaCompilerException スキーマコンパイルに失敗した場合、例外を生成します。
     * @exception SAXNotSupportedException SAX処理に失敗した場合、例外を生成します。
     * @exception SAXNotRecognizedException SAX処理に失敗した場合、例外を生成します。
     * @exception ParserConfigurationException XMLパーサーの生成に失敗した場合、例外を生成します。
     * @exception SAXException XMLパーサーの生成に失敗した場合、例外を生成します。
     */
    private void initialize()
      throws IOException, SchemaCompilerException, SAXNotSupportedException,
             SAXNotRecognizedException, ParserConfigurationException, SAXException {
        // Compiles with whichever compile handler is set at this moment; a later call to
        // setCompileErrorHandler has no effect on this corpus.
        SchemaCorpus corpus = compileSchema(compileErrorHandler);
        // The lookup on the first compiled schema returns -1 when it has no XHTML namespace, which
        // is treated as a broken bundled schema.
        int xhtmlNs = corpus.getNamespaceOfSchema(corpus.getSchema(0), "http://www.w3.org/1999/xhtml");
        if (xhtmlNs == -1) {
            throw new IOException("The internal files of Inline XBRL schema are not correct.");
        }
        // The validator is rooted at the html element declared in that namespace, with subtree
        // validation switched on in its SchemaVM.
        saxValidator = createValidator(corpus, corpus.getElemOfNamespace(xhtmlNs, "html"), true);

        // SAXパーサの生成
        xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        // With namespaces on and namespace-prefixes off, the validator receives namespace URIs and
        // local names, and xmlns declarations are not passed as attributes.
        xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
        xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
        // 外部一般実体は展開しない
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // External parameter entities and the external DTD are not loaded either.
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // This feature is specific to Apache Xerces based parsers; a JAXP parser that does not
        // recognise it throws SAXNotRecognizedException, which initialize passes on.
        xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // From here every parse event goes to the validator; this link is made once and kept for
        // all later validate calls.
        xmlReader.setContentHandler(saxValidator);
    }

    /**
     * Inline XBRL Schemaファイルをコンパイルします。
     *
     * @param handler スキーマコンパイルエラーハンドラ
     * @return SchemaCorpusオブジェクト
     * @exception IOException IOエラー発生時、例外を生成します。
     * @exception SchemaCompilerException スキーマコンパイルエラー発生時、例外を生成します。
     */
    private SchemaCorpus compileSchema(SchemaCompilerErrorHandler handler)
      throws IOException, SchemaCompilerException {
        SchemaCorpus corpus     = null;
        InputStream  inStream   = null;
        SchemaCompiler compiler = new SchemaCompiler();
        String xhtmlSchemaLoc   = getIxbrlSchemaLocation();
        // A path without a leading slash is resolved relative to this class's package, so the
        // schema must sit in a files folder beside the class on the classpath; a null URL means it
        // is absent.
        URL xhtmlSchemaURL = InlineXBRLSchemaValidator.class.getResource(xhtmlSchemaLoc);
        if (xhtmlSchemaURL == null) {
            throw new IOException("The internal files of Inline XBRL schema are not found. location=" + xhtmlSchemaLoc);
        }
        try {
            inStream = xhtmlSchemaURL.openStream();
            InputSource iSrc = new InputSource(inStream);
            // A stream carries no location of its own, so the resource URL is set as the system id
            // to give the compiler a base location.
            iSrc.setSystemId(xhtmlSchemaURL.toString());

            //スキーマコンパイルエラーハンドラの設定
            compiler.setCompilerErrorHandler(handler);
            // A fresh XMLSchemaPool is used, so nothing compiled here is shared with other
            // compilations.
            corpus = compiler.compile(iSrc, new XMLSchemaPool());
        } catch (IOException ex) {
            // Both checked exceptions pass on unchanged; the finally block still closes the stream
            // first.
            throw ex;
        } catch (SchemaCompilerException ex) {
            throw ex;
        } finally {
            // If close itself fails, its IOException replaces any exception already leaving the
            // try block.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                inStream = null;
            } catch (IOException ex) {
                throw ex;
            }
        }
        return corpus;
    }

    /**
     * SAXバリデータを実行します。
     *
     * @param source インスタンス文書
     * @exception IOException XBRLスキーマファイルが読み込めない場合、例外を生成します。
     * @exception SchemaCompilerException スキーマコンパイルに失敗した場合、例外を生成します。
     * @exception SAXNotSupportedException SAX処理に失敗した場合、例外を生成します。
     * @exception SAXNotRecognizedException SAX処理に失敗した場合、例外を生成します。
     * @exception ParserConfigurationException XMLパーサーの生成に失敗した場合、例外を生成します。
     * @exception SAXException XMLパーサーの生成に失敗した場合、例外を生成します。
     */
    public void validate(Source source)
      throws IOException, SchemaCompilerException, SAXNotSupportedException,
             SAXNotRecognizedException, ParserConfigurationException, SAXException {

        // 初期化
        if (xmlReader == null) {
            // Initialization is lazy and keyed on xmlReader, so one instance compiles the schema
            // once and reuses it for every later document.
            initialize();
        }
        // The handler is set again on each call, so a handler changed with setValidateErrorHandler
        // between calls takes effect; both the validator and the reader get it, so parser and
        // validator reports reach the same place.
        saxValidator.setErrorHandler(validateErrorHandler);
        xmlReader.setErrorHandler(validateErrorHandler);

        InputSource inSource = XMLUtils.sourceToInputSource(source);
        // Parsing drives the events into saxValidator; problems go to the handler, and the method
        // returns normally unless a handler or the parser throws.
        xmlReader.parse(inSource);
    }

    /**
     * SchemaVMを新規に生成し、SAXバリデータを作成します。
     *
     * @param corpus SchemaCorpusオブジェクト
     * @param elem element ID
     * @param validatingSubtree boolean値
     * @return SAXバリデータ
     */
    private SAXValidator createValidator(SchemaCorpus corpus, int elem, boolean validatingSubtree) {
        // Each call wraps the corpus in a new SchemaVMCache; initialize calls this once per
        // validator instance.
        return createValidator(new SchemaVMCache(corpus), elem, validatingSubtree);
    }

    /**
     * 既存のSchemaVMを使ってSAXバリデータを作成します。
     *
     * @param svmC SchemaVMCacheオブジェクト
     * @param elem element ID
     * @param validatingSubtree boolean値
     * @return SAXバリデータ
     */
    private SAXValidator createValidator(SchemaVMCache svmC, int elem, boolean validatingSubtree) {
        // The SchemaVM is taken for the given element ID, and the subtree flag is set on it before
        // the SAXValidator is built around it.
        SchemaVM svm = svmC.getSchemaVM(elem);
        svm.setValidatingSubtree(validatingSubtree);
        return new SAXValidator(svm);
    }

    /**
     * エラー文脈付加処理を実施します。
     * (バリデーションエラー用)
     *
     * @param ex 収集したエラー
     * @return 文脈付加済みエラー
     */
    private String formatError(SAXParseException ex) {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(ex.getMessage()).append("(");
        String sysId = ex.getSystemId();
        try {
            sysId = Utils.toUnescapedURIString(sysId);
        } catch (Throwable t) {
            ex.printStackTrace();
        }
        strBuf.append(sysId).append(" [line=").append(ex.getLineNumber()).append(", col=");
        strBuf.append(ex.getColumnNumber()).append("])");;
        return strBuf.toString();
    }

    /**
     * エラー文脈付加処理を実施します。
     * (XBRLスキーマコンパイルエラー用)
     *
     * @param ex 収集したエラー
     * @return 文脈付加済みエラー
     */
    private String formatError(SchemaCompilerException ex) {
        // Same format as the validation overload, but the system id and position come from the
        // exception's Locator, so getLocator must return non-null here.
        Locator locator = ex.getLocator();
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(ex.getMessage()).append("(");
        String sysId = locator.getSystemId();
        try{
            sysId = Utils.toUnescapedURIString(sysId);
        } catch (Throwable t) {
            ex.printStackTrace();
        }
        strBuf.append(sysId).append(" [line=").append(locator.getLineNumber()).append(", col=");
        strBuf.append(locator.getColumnNumber()).append("])");;
        return strBuf.toString();
    }

    /**
     * Gets the version of the Inline XBRL Specification which this validator supports.
     * @return the version of the Inline XBRL Specification.
     */
    public String getIxbrlSchemaVersion() {
        // Fixed version string for callers; nothing in this class reads it.
        return "1.0";
    }

    /**
     * Gets the location of the internal Inline XBRL schema file, relative to this class.
     * @return the location of the internal Inline XBRL schema file.
     */
    public String getIxbrlSchemaLocation() {
        // compileSchema loads this path with Class.getResource, so a subclass overriding it
        // changes which schema is compiled.
        return "files/xhtml-inlinexbrl-1_0.xsd";
    }

    /**
     * バリデーションエラーハンドラを設定します。<br>
     * 引数に null を設定すると、デフォルトのハンドラが適用されます。
     *
     * @param handler バリデーションエラーハンドラ
     */
    public void setValidateErrorHandler(ErrorHandler handler) {
        // Null restores the default printing handler, so the field never holds null and validate
        // always has a handler to install.
        if (handler == null) {
            validateErrorHandler = defaultValidateErrorHandler;
        } else {
            validateErrorHandler = handler;
        }
    }

    /**
     * バリデーションエラーハンドラを取得します。
     *
     * @return バリデーションエラーハンドラ
     */
    public ErrorHandler getValidateErrorHandler() {
        return validateErrorHandler;
    }

    /**
     * スキーマコンパイルエラーハンドラを設定します。<br>
     * 引数に null を設定すると、デフォルトのハンドラが適用されます。
     *
     * @param handler スキーマコンパイルエラーハンドラ
     */
    public void setCompileErrorHandler(SchemaCompilerErrorHandler handler) {
        // Null restores the default; the value matters only before the first validate, because the
        // schema is compiled just once.
        if (handler == null) {
            compileErrorHandler = defaultCompileErrorHandler;
        } else {
            compileErrorHandler = handler;
        }
    }

    /**
     * コンパイルエラーハンドラを取得します。
     *
     * @return コンパイルエラーハンドラ
     */
    public SchemaCompilerErrorHandler getCompileErrorHandler() {
        return compileErrorHandler;
    }

}
//end of InlineXBRLSchemaValidator
