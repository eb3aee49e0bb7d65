/*
 * Loads and checks XBRL 2.1 data held in a validation data container, whose payload may be a
 * single source, an array of sources, a pair of schema and linkbase source arrays, a loaded
 * instance, or a taxonomy set. Each validate call builds fresh XML and XBRL error handlers and
 * copies the option properties into one shared processor. It then picks a branch from both the
 * payload's Java type and the declared data type string, writes the loaded or checked object back
 * into the container, and derives the result from the handlers' state. Processor exceptions are
 * converted into validation exceptions and passed to the inherited error handler. The caller type
 * must be set through setProperty before validate, because a single source is loaded only when
 * that type is "taxonomy" or "instance".
 */
package com.belnonex.xml.xbrl.validation.spec21;

import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.URLDocumentBuilder;
import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * The processor, options, resolvers and error handlers are instance fields shared by validate and
 * its helpers, so two validate calls running at once on one instance would overwrite each other's
 * handlers.
 */
public class Spec21Validator extends AbstractValidator {
    
    /**
     * バリデーション名
     */
    private static final String VALIDATION_NAME = "SPEC21";

    /**
     * バリデータバージョン
     */
    private String version = "2.1";
    
    /**
     *  XBRLのプロセッサ
     */
    private XBRLProcessor xbrlProc;
    
    /**
     *  オプション設定
     */
    private Spec21Option option;
    
    /**
     * 処理結果
     */
    private Object result = null;
    
    /**
     * Reset to true at the start of each validate and set to false when either handler reports
     * failure; it is the value returned by every branch that completes normally.
     */
    private boolean resultFlg = true;
    
    /**
     * エラーハンドラ
     */
    private Spec21DefaultXBRLErrorHandler xbrlErrorHandler = null;
    /**
     * Receives parser errors through the document builder wrapped in setProcessorProps, while the
     * XBRL handler receives processor errors; validate recreates both so errors from one run do
     * not carry into the next.
     */
    private Spec21DefaultXMLErrorHandler xmlErrorHandler = null;
    
    /**
     *  XBRLのリゾルバ
     */
    private XBRLEntityResolver entResolver = null;

    /**
     *  タクソノミセットリゾルバ
     */
    private TaxonomySetResolver taxResolver = null;

    /**
     * メッセージ定義ファイル
     */
    private ValidationMessageCustomizeModel vmc = null;

    /**
     * Data type strings accepted as input, given to the base class by both constructors.
     */
    private final String[] AVAILABLE_INPUT = { 
          "TYPE_SOURCE"
        , "TYPE_MULTI_SOURCE"
        , "TYPE_INSTANCE"
        , "TYPE_TAXONOMY"
    };
    /**
     * Output types; validate only ever writes TYPE_TAXONOMY or TYPE_INSTANCE back into the
     * container.
     */
    private final String[] AVAILABLE_OUTPUT = { 
          "TYPE_TAXONOMY"
        , "TYPE_INSTANCE"
    };
    
    /**
     * 呼び出し元バリデーションのタイプ<br>
     * 
     * 呼び出し元からバリデーションの種類を指定する<br>
     * デフォルトは未指定<br>
     */
    private static final String CALLED_VALIDATION_TYPE = "calledValidationType";
    
    /**
     * 呼び出し元バリデーションのタイプ<br>
     */
    private String calledValiType = "";
    
    /**
     * Read by hasErrorOrFatal together with the two handlers' own error state.
     */
    private boolean throwableOccure = false;

    /**
     * コンストラクタ
     */
    public Spec21Validator() {
        
        // OPTION設定
        this.option = new Spec21Option();
       
        // プロセッサ初期化
        this.xbrlProc = new XBRLProcessor();
        
        // バージョン設定
        setVersion(this.version);
        
        // 対応入力タイプ設定
        setAvailableInputTypeSet(AVAILABLE_INPUT);
        
        // 対応出力タイプ設定
        setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
    }
    
    /**
     * コンストラクタ
     * @param option Spec21Option
     */
    public Spec21Validator(final Spec21Option option) {
        
        // OPTION設定
        this.option = option;
       
        // プロセッサ初期化
        this.xbrlProc = new XBRLProcessor();
        
        // バージョン設定
        setVersion(this.version);
        
        // 対応入力タイプ設定
        setAvailableInputTypeSet(AVAILABLE_INPUT);
        
        // 対応出力タイプ設定
        setAvailableOutputTypeSet(AVAILABLE_OUTPUT);
    }

    /**
     * OPTION設定
     * @param option 設定 Spec21Option
     */
    public void setOption(final Spec21Option option) {
        // Rejecting null here lets getProperty, setProperty and setProcessorProps use the option
        // without further checks.
        if (option == null) {
            throw new NullPointerException();
        }
        this.option = option;
    }
    
    /**
     * 内部変数のクリア<br>
     * プロセッサを再生成<br>
     */
    public void clean() {
        // OPTION設定
        this.option = new Spec21Option();
       
        // プロセッサ初期化
        this.xbrlProc = new XBRLProcessor();
        
        // エラーハンドラ設定
        this.xmlErrorHandler = new Spec21DefaultXMLErrorHandler(this, this.vmc, this.resultHandler, this.errorHandler);
        // The new handlers use whatever message model the last validate read, which is null before
        // any validate; the caller type and resolvers are not reset here.
        this.xbrlErrorHandler = new Spec21DefaultXBRLErrorHandler(this, this.vmc, this.resultHandler, this.errorHandler);
    }
    
    /**
     * プロパティの取得
     * @return プロパティ名リスト プロパティ名リスト
     */
    public String[] getAllPropertyNames() {
        // Delegates to the option object, so the names come from whichever option is set at the
        // time of the call.
        return this.option.getAllPropertiesName();
    }
    
    /**
     * バリデーション名の取得
     * @return バリデーション名
     */
    public String getName() {
        return VALIDATION_NAME;
    }
    
    /**
     * プロパティの取得
     * @param name プロパティ名
     * @return プロパティ
     */
    public Object getProperty(final String name) {
        // A null name is rejected before the option lookup.
        if (name == null) {
            throw new NullPointerException();
        }
        
        return this.option.getProperty(name);
        
    }
    
    /**
     * プロパティの設定
     * @param name プロパティ名
     * @param value プロパティ
     */
    public void setProperty(final String name, final Object value) {
        if (name == null || value == null) {
            throw new NullPointerException();
        }
        
        // The caller-type key is kept in its own field and never enters the option map, so
        // setProcessorProps never passes it to the processor; the value is cast to String.
        if ( name.equals(CALLED_VALIDATION_TYPE)) {
            calledValiType = (String)value;
        } else {
            this.option.setProperty(name, value);
        }
    }
    
    /**
     * バリデーション開始
     * @param vdc 検証対象ファイル情報
     * @return true: エラー無し, false: エラーありまたはValidationExceptionが発生
     * @throws ValidationProcessException
     */
    public boolean validate(final ValidationDataContainer vdc) throws ValidationProcessException {

        // フラグクリア
        this.resultFlg = true;
        
        // リゾルバ取得
        this.taxResolver = vdc.getTaxonomySetResolver();
        // Either resolver may be null; it is only installed on the processor below when non-null,
        // so a null leaves whatever resolver the processor already held.
        this.entResolver = vdc.getEntityResolver();
        
        // メッセージ定義ファイル取得
        this.vmc  = vdc.getValidationMessageCustomizeModel();
        
        // エラーハンドラ設定
        this.xmlErrorHandler = new Spec21DefaultXMLErrorHandler(this, this.vmc, this.resultHandler, this.errorHandler);
        // The handlers must exist before setProcessorProps, which attaches the XML handler to the
        // parser and the XBRL handler to the processor.
        this.xbrlErrorHandler = new Spec21DefaultXBRLErrorHandler(this, this.vmc, this.resultHandler, this.errorHandler);
        
        // プロセッサプロパティセット
        setProcessorProps(this.xbrlProc);
        
        String dataType = vdc.getDataType();

        if (this.entResolver != null) {
            this.xbrlProc.setEntityResolver(this.entResolver);
        }
        
        if (this.taxResolver != null) {
            this.xbrlProc.setTaxonomySetResolver(this.taxResolver);
        }

        // These codes classify the payload by Java type only; a branch also needs the matching
        // data type string, so a Source[] declared as TYPE_SOURCE falls through to the
        // unsupported-input error.
        final int CD_SRC = 1;
        final int CD_MULTI_SRC = 2;
        final int CD_MULTI_MULTI_SRC = 3;
        final int CD_INS = 4;
        final int CD_TAX = 5;
        
        Object data = vdc.getData();
        
        int cd = 0;
        // A Source[] is also an Object[], but it is caught by the earlier branch; the pair case
        // needs exactly two elements that are both Source[], such as new Object[]{schemaSources,
        // linkbaseSources}.
        if (data instanceof Source) {
            cd = CD_SRC;
        } else if (data instanceof Source[]) {
            cd = CD_MULTI_SRC;
        } else if (data instanceof Object[]
                && ((Object[])data).length == 2
                && ((Object[])data)[0] instanceof Source[]
                && ((Object[])data)[1] instanceof Source[]) {
            cd = CD_MULTI_MULTI_SRC;
        } else if (data instanceof Instance) {
            cd = CD_INS;
        } else if (data instanceof TaxonomySet) {
            cd = CD_TAX;
        }

        try {
            // When the caller type is neither "taxonomy" nor "instance" (the default is empty),
            // nothing is loaded and the container keeps its source, but the handler checks below
            // still run.
            if (cd == CD_SRC && dataType != null && dataType.equals("TYPE_SOURCE")) {
                Source source = (Source)vdc.getData();
                
                // 呼び出し元のタイプでロード処理を切り替える
                if ( calledValiType.equals("taxonomy")) {
                    this.result = xbrlProc.loadTaxonomySet(source);
                    vdc.setData(this.result, "TYPE_TAXONOMY");
                } else if ( calledValiType.equals("instance")) {
                    this.result = xbrlProc.loadInstance(source);
                    vdc.setData(this.result, "TYPE_INSTANCE");
                }
                
                // The first recorded handled error is converted and reported; only when the list
                // is empty do the two handlers' success flags decide the return value.
                List handleErrorList = this.xbrlErrorHandler.getHandleErrorList();
                if (handleErrorList.size() > 0) {
                    this.setProcessException( (Exception)handleErrorList.get(0) );
                } else {
                    if (!this.xbrlErrorHandler.isSuccess() || !this.xmlErrorHandler.isSuccess()) {
                        this.resultFlg = false;
                    }
                }
                return this.resultFlg;
                
            } else if (cd == CD_MULTI_SRC && dataType != null && dataType.equals("TYPE_MULTI_SOURCE")) {
                // An array of sources is always loaded as a taxonomy set, whatever the caller
                // type.
                Source[] source = (Source[])vdc.getData();
                this.result = xbrlProc.loadTaxonomySet(source);
                vdc.setData(this.result, "TYPE_TAXONOMY");
                
                List handleErrorList = this.xbrlErrorHandler.getHandleErrorList();
                if (handleErrorList.size() > 0) {
                    this.setProcessException( (Exception)handleErrorList.get(0) );
                } else {
                    if (!this.xbrlErrorHandler.isSuccess() || !this.xmlErrorHandler.isSuccess()) {
                        this.resultFlg = false;
                    }
                }
                return this.resultFlg;
                
            } else if (cd == CD_MULTI_MULTI_SRC && dataType != null && dataType.equals("TYPE_MULTI_SOURCE")) {
                // スキーマとリンクベースのSOURCE配列の組
                Object[] tempData = (Object[])vdc.getData();
                Source[] tempSchemaSourceArray = (Source[])tempData[0];
                Source[] tempLinkbaseSourceArray = (Source[])tempData[1];

                // Schemas and linkbases are passed to the processor as two separate arrays.
                this.result = xbrlProc.loadTaxonomySet(tempSchemaSourceArray, tempLinkbaseSourceArray);
                vdc.setData(this.result, "TYPE_TAXONOMY");
                
                List handleErrorList = this.xbrlErrorHandler.getHandleErrorList();
                if (handleErrorList.size() > 0) {
                    this.setProcessException( (Exception)handleErrorList.get(0) );
                } else {
                    if (!this.xbrlErrorHandler.isSuccess() || !this.xmlErrorHandler.isSuccess()) {
                        this.resultFlg = false;
                    }
                }
                return this.resultFlg;
                
            } else if (cd == CD_INS && dataType != null && dataType.equals("TYPE_INSTANCE")) {
                // The instance is serialised into a local buffer only for the "instance" caller
                // type; the bytes are not read afterwards and the container is set back to the
                // same instance.
                Instance instance = (Instance)(vdc.getData());
                
                // 呼び出し元のタイプがinstanceの場合のみインスタンスを出力する
                if ( calledValiType.equals("instance")) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    StreamResult sr = new StreamResult(outputStream);

                    xbrlProc.saveInstance(instance, sr);

                    vdc.setData(instance,"TYPE_INSTANCE");
                }
                
                List handleErrorList = this.xbrlErrorHandler.getHandleErrorList();
                if (handleErrorList.size() > 0) {
                    this.setProcessException( (Exception)handleErrorList.get(0) );
                } else {
                    if (!this.xbrlErrorHandler.isSuccess() || !this.xmlErrorHandler.isSuccess()) {
                        this.resultFlg = false;
                    }
                }
                return this.resultFlg;
                
            } else if (cd == CD_TAX && dataType != null && dataType.equals("TYPE_TAXONOMY")) {
                TaxonomySet taxonomy = (TaxonomySet)(vdc.getData());
                
                // validateTaxonomySet swaps the processor's resolvers and error handler during its
                // reload and puts them back before returning.
                this.validateTaxonomySet(taxonomy);
                vdc.setData(taxonomy, "TYPE_TAXONOMY");
                
                List handleErrorList = this.xbrlErrorHandler.getHandleErrorList();
                if (handleErrorList.size() > 0) {
                    this.setProcessException( (Exception)handleErrorList.get(0) );
                } else {
                    if (!this.xbrlErrorHandler.isSuccess() || !this.xmlErrorHandler.isSuccess()) {
                        this.resultFlg = false;
                    }
                }
                return this.resultFlg;
                
            } else {
                // invalid input type error
                String severity = "fatal";
                String code = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
                String[] targetObjects = new String[]{
                      VALIDATION_NAME
                    , vdc.getDataType()
                };
                String message = MessageCreator.createMessage(code, targetObjects);
                
                ValidationProcessException ve =  new ValidationProcessException(
                    VALIDATION_NAME, // validator
                    code,            // code
                    severity,        // severity
                    null,            // systemId
                    message,         // description
                    message,         // localized message
                    targetObjects,   // supplement objects to replace variables
                    null             // cause
                );
                try {
                    this.errorHandler.fatalError(this, ve);
                } catch (Exception e) {
                    this.setProcessException(e);
                }
            }
        } catch (IOException ioe) {
                // I/O and SAX failures are wrapped as processor exceptions and handed to the XBRL
                // handler as fatal; if the handler throws, that exception is reported with fatal
                // severity, and the first handled error, if any, is reported as well.
                try {
                    this.xbrlErrorHandler.fatalError( new XBRLProcessorException(ioe.getMessage()) );
                } catch (XBRLProcessorException e) {
                    this.setProcessException(e, "fatal");
                }
            
            List handleErrorList = this.xbrlErrorHandler.getHandleErrorList();
            if (handleErrorList.size() > 0) {
                this.setProcessException( (Exception)handleErrorList.get(0) );
            }
        } catch (SAXException se) {
                try {
                    this.xbrlErrorHandler.fatalError( new XBRLProcessorException(se.getMessage()) );
                } catch (XBRLProcessorException e) {
                    this.setProcessException(e, "fatal");
                }
            
            List handleErrorList = this.xbrlErrorHandler.getHandleErrorList();
            if (handleErrorList.size() > 0) {
                this.setProcessException( (Exception)handleErrorList.get(0) );
            }
        } catch (XBRLProcessorException e) {
            // The exception is added and reported only when it is not already in the handler's
            // error list, so one the handler recorded and rethrew is not reported twice.
            List errorList = this.xbrlErrorHandler.getErrorList();
            if (!errorList.contains(e)) {
	            errorList.add(e);
	            this.setProcessException(e, "fatal");
            }

        } catch (ValidationProcessException e) {
            // Validation exceptions go to the caller unchanged, while any other exception is
            // reported and swallowed.
            throw e;
        } catch (Exception e) {
            this.setProcessException(e);
        }
        // Every path that does not return from a branch ends here with false.
        return false;
    
    }

    /**
     * プロセッサにプロパティをセットする。
     * プロパティをプロセッサに渡す際にここで整形すれば良い。
     */
    private void setProcessorProps(XBRLProcessor processor) throws ValidationProcessException {
        
        // Processor property names used below.
        final String propName_append_user_link = "http://www.belnonex.com/xml/xwand/append-user-link";
        final String propName_merge_included_schema = "http://www.belnonex.com/xml/xwand/merge-included-schema";
        final String propName_parser = "http://www.belnonex.com/xml/xwand/parser";
        
    // Fixed values that override whatever the option map holds for these two properties.
    final String propValue_append_user_link = "yes";
    final String propValue_merge_included_schema = "no";
        
        // Each option entry is copied to the processor, except merge-included-schema, which is
        // always set to "no".
        Map propMap = this.option.getPropMap();
        try {
            for (Iterator it = propMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                String name = (String)e.getKey();
                Object value = e.getValue();
                                            
                // merge-included-schemaはno固定
                if (name.equals(propName_merge_included_schema)) {
                    processor.setProperty(propName_merge_included_schema, propValue_merge_included_schema);
                } else  {
                    processor.setProperty(name, value);
                }
                
            }

            // The processor's current parser is wrapped in a URL document builder, given the XML
            // error handler, and stored back, so parser errors reach the XML handler.
            DocumentBuilder p = new URLDocumentBuilder((DocumentBuilder)processor.getProperty(propName_parser));
            p.setErrorHandler(this.xmlErrorHandler);
            processor.setProperty(propName_parser, p);
            processor.setErrorHandler(this.xbrlErrorHandler);

            // Set after the option loop, so this value wins over any option entry with the same
            // name.
            processor.setProperty(propName_append_user_link, propValue_append_user_link);
            // Adds a default schema location pair for the xbrldi namespace before formula support
            // is configured on the processor.
            processor.addDefaultSchemaLocation("http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");

            //
            // formula
            //
            FormulaLinkProcessorFactory.setUpXBRLProcessor(processor);

        } catch (XBRLProcessorException e) {
            // Setup failures are reported with fatal severity instead of being thrown, so validate
            // continues into its branches.
            this.setProcessException(e,"fatal");
        }
    }

    
    /**
     * 呼び出し元でもCatchできるプロセッサからの例外をValidationProcessExceptionに変換して登録
     * @param xpe XBRLProcessorException
     * @param errorLevel エラーレベル
     * @throws ValidationProcessException
     */
    private void setProcessException(XBRLProcessorException xpe, String errorLevel) throws ValidationProcessException {
        // The code is built from the processor exception's class name and numeric code; the
        // description is replaced by a customised message for the default locale when a message
        // model exists and contains one.
        String code = this.getCode(XBRLProcessorException.class.getName(), xpe.getCode());
        String description = xpe.getMessage();
        Locale locale = Locale.getDefault();
        if (this.vmc != null ) {
            String message = this.getCustomizedMessageFromSectionId(VALIDATION_NAME, code, locale.toString(), this.vmc);
            if (message != null) {
                description = message;
            }
        }
        String location = null;
        // A null supplement array becomes empty so message variable substitution always receives
        // an array.
        Object[] supplementObjects = xpe.getSupplementObjects();
        if (supplementObjects == null) {
            supplementObjects = new Object[0];
        }
        ValidationProcessException newVe = new ValidationProcessException(
                VALIDATION_NAME,                // validator
                code,                           // code
                errorLevel,                     // severity
                xpe.getSystemId(),              // systemId
                xpe.getDescription(),           // description
                description,                    // localized message
                supplementObjects,              // supplement objects to replace variables
                xpe                             // cause
        );
        try {
            // Only "fatal", "information" and "message" are dispatched; "message" sends just the
            // description text, any other level builds the exception but sends nothing, and a
            // failure in the handler goes to the one-argument overload.
            if (errorLevel.equals("fatal")) {
                this.errorHandler.fatalError(this, newVe);
            } else if (errorLevel.equals("information")) {
                this.errorHandler.information(this, newVe);
            } else if (errorLevel.equals("message")) {
                this.errorHandler.message(this,description);
            }
        } catch(Exception e) {
            this.setProcessException(e);
        }
    }

    /**
     * プロセッサの取得
     * @return プロセッサ
     */
    
    public XBRLProcessor getXBRLProcessor() {
        // Returns the live processor, which clean replaces with a new one.
        return this.xbrlProc;
    }

    /**
     * Delegates unchanged to the base class, as does the override below.
     */
    @Override
    public String getCode(String className, int code) {
        return super.getCode(className,code);
    }
    
    @Override
    public String getCustomizedMessageFromSectionId(String validatorName,String code,String outputLocale, ValidationMessageCustomizeModel vmc) {
        return super.getCustomizedMessageFromSectionId(validatorName,code,outputLocale,vmc);
    }

    /**
     * Requires validate or clean to have run first, because both handler fields start out null.
     */
    public boolean hasErrorOrFatal() {
        if (this.xbrlErrorHandler.hasErrorOrFatal() || this.xmlErrorHandler.hasErrorOrFatal() || this.throwableOccure) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Works in three steps: saves every schema and linkbase that is not bundled into in-memory
     * buffers, reloads the primary documents from those buffers with a filtering error handler,
     * and then restores the previous resolvers and handler.
     */
    protected void validateTaxonomySet(TaxonomySet taxonomySet) throws UnsupportedEncodingException, IOException, SAXException, XBRLProcessorException {
        // The plain wrapper forwards everything except messages during saving; the finalizing
        // wrapper filters errors during the reload.
        final XBRLErrorHandlerWrapper wrapper = new XBRLErrorHandlerWrapper(this.xbrlErrorHandler);
        final XBRLErrorHandlerWrapperForFinalizing wrapperFF = new XBRLErrorHandlerWrapperForFinalizing(this.xbrlErrorHandler);
        final MyEntityResolver entityResolver = new MyEntityResolver();

        // The taxonomy set resolver is cleared so that the reload finds documents only through the
        // in-memory resolver.
        xbrlProc.setTaxonomySetResolver(null);
        xbrlProc.setEntityResolver(entityResolver);

        xbrlProc.setErrorHandler(wrapper);
        // 1. re-put included specs into entityResolver
        {
	        // Schemas found in XBRLFiles or XBRLFilesNC are skipped; each other schema is written
	        // into a buffer registered under its including namespace and system id.
	        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
	        int schemasSize = schemas.size();
	        for (int i = 0; i < schemasSize; i++) {
	            XMLSchema schema = (XMLSchema)schemas.get(i);
	            String namespace = schema.getTargetNamespaceOfIncludingSchema();
	            String systemId = schema.getSystemId();
	            Source res = XBRLFiles.getSchemaSource(namespace, systemId);
	            if (res == null) {
	                res = XBRLFilesNC.getSchemaSource(namespace, systemId); 
	            }
	            if (res == null) {
	                Result result = entityResolver.resolveOutputEntity(namespace, systemId);
	                xbrlProc.saveXMLSchema(schema, result);
	            }
	        }

	        // Linkbases are collected for each type code from 0 through 5 inclusive.
	        for (short linkbaseType = 0; 
	                   linkbaseType <= 5; 
	                   linkbaseType++)
	        {
	            XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(linkbaseType);
	            int linkbasesSize = linkbases.size();
	            for (int i = 0; i < linkbasesSize; i++) {
	                Linkbase l = (Linkbase)linkbases.get(i);
	                String systemId = l.getSystemId();
	                // Linkbases are looked up and registered with a null namespace.
	                Source res = XBRLFiles.getSchemaSource(null, systemId);
	                if (res == null) {
	                    res = XBRLFilesNC.getSchemaSource(null, systemId); 
	                }
	                if (res == null) {
	                    Result result = entityResolver.resolveOutputEntity(null, systemId);
	                    xbrlProc.saveLinkbase(l, result);
	                }
	            }
	        }
        }
        
        // 2. reload taxonomyset with some selected errors handled as error by wrapperFF.
        xbrlProc.setErrorHandler(wrapperFF);
        Source schemas[], linkbases[];
        {
        	// Primary schemas resolve to bundled copies first, otherwise to the buffers saved in
        	// step 1; a document found in neither makes the resolver throw a RuntimeException.
        	List tmpSchemas = new ArrayList();
	        XBRLDocumentList sl = taxonomySet.getPrimarySchemas();
	        int slSize = sl.size();
	        for (int i = 0; i < slSize; i++) {
	            XMLSchema d = (XMLSchema)sl.get(i);
	            tmpSchemas.add(
	                entityResolver.resolveInputEntity(
	                	d.getTargetNamespaceOfIncludingSchema(), d.getSystemId()
	                )
	            );
	        }
	        schemas = new Source[tmpSchemas.size()];
	        tmpSchemas.toArray(schemas);
	        
	        List tmpLinkbases = new ArrayList();
	        for (short linkbaseType = 0; 
	                   linkbaseType <= 5; 
	                   linkbaseType++)
	        {
		        sl = taxonomySet.getPrimaryLinkbases(linkbaseType);
		        slSize = sl.size();
		        for (int i = 0; i < slSize; i++) {
		            Linkbase d = (Linkbase)sl.get(i);
		            tmpLinkbases.add(
		                entityResolver.resolveInputEntity(null, d.getSystemId())
		            );
		        }
	        }
	        linkbases = new Source[tmpLinkbases.size()];
	        tmpLinkbases.toArray(linkbases);
        }
        // The reload runs under the finalizing wrapper, so only the error codes it selects reach
        // the real XBRL handler.
        xbrlProc.loadTaxonomySet(schemas, linkbases);

        // 3. restore resolvers and error handler
        if (this.entResolver != null) xbrlProc.setEntityResolver(this.entResolver);
        if (this.taxResolver != null) xbrlProc.setTaxonomySetResolver(this.taxResolver);
        if (this.xbrlErrorHandler != null) xbrlProc.setErrorHandler(this.xbrlErrorHandler);
    }

    /**
     * With true, the finalizing wrapper's warning override never throws; a subclass returning
     * false turns code 0x2004 warnings into exceptions during the reload.
     */
    public boolean isLinkbaseReloadingAllowed() {
        return true;
    }

    /**
     * Falls back to the raw string when unescaping throws, so building a message never fails on a
     * malformed URI.
     */
    private String toUnescapedURIString(String uri) {
        try {
            return URIUtils.toUnescapedURIString(uri);
        } catch (Exception ex) {
            return uri;
        }
    }
    
    /**
     * Fatal errors pass through the base wrapper; errors pass only for the three listed codes, and
     * all warnings are dropped unless the reload check below throws.
     */
    protected class XBRLErrorHandlerWrapperForFinalizing extends XBRLErrorHandlerWrapper {

        public XBRLErrorHandlerWrapperForFinalizing(XBRLErrorHandler wrapped) {
            super(wrapped);
        }

        // 特定のエラーコードのみエラーとして通知する
        @Override
        public void error(XBRLProcessorException xpe) throws XBRLProcessorException {
            switch (xpe.getCode()) {
	            case 0x3133:
	            case 0x9000:
	            case 0x9999:
	            	super.error(xpe);
        	}
        }
        
        @Override
        public void warning(XBRLProcessorException xpe) throws XBRLProcessorException {
            // The new exception carries the cannot-detach message built from the first supplement
            // object, which is cast to String and unescaped.
            if (!isLinkbaseReloadingAllowed() && xpe.getCode() == 0x2004) {
                throw new XBRLProcessorException(
                    MessageCreator.createMessage(
                        "common.err.cannotDetachLinkbase", 
                        new Object[] { toUnescapedURIString((String)xpe.getSupplementObjects()[0]) }
                    )
                );
            }
        }
        
    }
    /**
     * Forwards fatal errors, errors and warnings to the wrapped handler and drops processor
     * messages.
     */
    protected class XBRLErrorHandlerWrapper implements XBRLErrorHandler {
        protected XBRLErrorHandler m_errHandler;
        
        public XBRLErrorHandlerWrapper(XBRLErrorHandler wrapped) {
            this.m_errHandler = wrapped;
        }
        public void fatalError(XBRLProcessorException xpe) throws XBRLProcessorException {
            this.m_errHandler.fatalError(xpe);
        }
        public void error(XBRLProcessorException xpe) throws XBRLProcessorException {
            this.m_errHandler.error(xpe);
        }
        public void warning(XBRLProcessorException xpe) throws XBRLProcessorException {
            this.m_errHandler.warning(xpe);
        }
        public void message(XBRLProcessorException xpe) throws XBRLProcessorException {
        }
    }
    
    /**
     * Keeps a map from a namespace and system id key to the buffer written for that document, so
     * documents saved in step 1 can be read back during the reload.
     */
    protected class MyEntityResolver implements XBRLEntityResolver {
        private Map m_cache = new HashMap();
            
        /**
         * Bundled sources take priority; otherwise the cached buffer's bytes are copied at call
         * time, so this must run after the save into that buffer has finished, and a missing key
         * throws.
         */
        public Source resolveInputEntity(String namespace, String systemId) {
            Source input = XBRLFiles.getSchemaSource(namespace, systemId);
            if (input == null) {
                input = XBRLFilesNC.getSchemaSource(namespace, systemId);
            }
            if (input == null) {
                ByteArrayOutputStream tmp = getByteArrayOutputStream(namespace, systemId);
                input = new StreamSource(new ByteArrayInputStream(tmp.toByteArray()));
                input.setSystemId(systemId);
            }
            return input;
        }
            
        /**
         * Returns a result that writes into a fresh buffer, registered before the processor writes
         * anything to it.
         */
        public Result resolveOutputEntity(String namespace, String systemId) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Result output = new StreamResult(out);
            output.setSystemId(systemId);
            this.putByteArrayOutputStream(namespace, systemId, out);
            return output;
        }
            
        public void clear() {
            m_cache.clear();
        }
        
        public ByteArrayOutputStream getByteArrayOutputStream(String namespace, String systemId) {
            String id = getId(namespace, systemId);
            ByteArrayOutputStream tmp = (ByteArrayOutputStream)m_cache.get(id);
            if (tmp == null) {
                throw new RuntimeException("internal error: no id: " + id);
            } else {
                return tmp;
            }
        }
        
        /**
         * Stored under the namespaced key and also under the null-namespace key, so a lookup that
         * passes a null namespace still finds the buffer; registering the same ids again replaces
         * the earlier buffer.
         */
        public void putByteArrayOutputStream(String namespace, String systemId, ByteArrayOutputStream tmp) {
            String id1 = getId(namespace, systemId);
            String id2 = getId(null, systemId);
            m_cache.put(id1, tmp);
            m_cache.put(id2, tmp);
        }

        /**
         * The key is the escaped namespace inside braces followed by the escaped absolute system
         * id, so relative and absolute forms of one document give the same key; any URI failure
         * becomes a RuntimeException.
         */
        private String getId(String namespace, String systemId) {
            try {
                return "{" + URIUtils.toEscapedURIString(namespace) + "}" 
                	       + URIUtils.toEscapedAbsoluteURIString(systemId);
            } catch (Exception e) {
                throw new RuntimeException("internal error: invalid uri: " + e.getMessage());
            }
        }
    }
}
