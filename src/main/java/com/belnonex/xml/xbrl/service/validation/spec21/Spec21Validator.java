/*
 * Runs XBRL 2.1 validation by configuring one XBRLProcessor in the constructor from the
 * Spec21Option flags, then loading a schema, a single linkbase or an instance through it in
 * validate. The class registers itself as the processor's XBRL error handler and as the SAX error
 * handler of the wrapped parser, so problems reported while loading come back through its error,
 * warning and fatalError methods. Those methods record problems in the caller's
 * Spec21ExceptionList, level 1 for errors and fatal errors and 2 for warnings, then forward them
 * to the optional handlers from setMessageReporter. Reporters and resolvers are read while
 * validate runs, so they should be set before calling it.
 */
package com.belnonex.xml.xbrl.service.validation.spec21;

import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.service.util.StatusReporter;
import com.belnonex.xml.xbrl.util.xwand.URLDocumentBuilder;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx2;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XBRL Spec2.1 Validatorクラス。
 *  このクラスは、XBRLの妥当性チェックを行う。
 * <p>  
 * Spec2.1に則り、validationを行う。
 * レポートのエラー、警告はXBRLErrorHandlerのメソッドとして、本クラスの利用者に通知される。
 * 進捗状況は、StatusReporterのメソッドとして、本クラスの利用者に通知される。
 *<p>
 * A class validates if an XBRL instance and/or Taxonomy meets the requirements of XBRL Spec2.1.
 *<p>
 */
public class Spec21Validator implements XBRLErrorHandler, ErrorHandler {

    /**
     * Supplied by the caller and read after validate returns; each entry carries level 1 (error or
     * fatal error) or 2 (warning, or a calculation inconsistency when the option downgrades it).
     */
    private Spec21ExceptionList exceptionList;
    /**
     * One processor reused by every validate call; all properties are set on it once in the
     * constructor, and the resolver setters change only its taxonomy set resolver.
     */
    private XBRLProcessor proc;
    /**
     * Read in the constructor to set processor properties and again in error, where it decides
     * whether calculation inconsistencies are downgraded to warnings.
     */
    private Spec21Option option;
        
    /**
     * Data model from the last load; validate resets it to null first, so a load that throws
     * leaves null rather than the previous result.
     */
    private Object result = null;
    
    /**
     * Optional; when null no progress is reported. It gets processStart and processEnd around each
     * validate and an update for each processor message.
     */
    private StatusReporter statusReporter=null;
    /**
     * Optional receivers for forwarded XBRL and SAX problems; when either is null, problems of
     * that kind are only recorded in exceptionList.
     */
    private XBRLErrorHandler xbrlErrorHandler=null;
    private ErrorHandler saxErrorHandler=null;

    /**
     * validate(String) asks the processor for its entity resolver rather than reading this field.
     */
    private XBRLEntityResolver entityResolver = null;
    /**
     * These three only keep what was last passed to each setter; the processor holds a single
     * resolver, the one from the most recent setter call or from the constructor.
     */
    private TaxonomySetResolver taxonomySetResolver = null;
    private TaxonomySetResolverEx taxonomySetResolverEx=null;
    private TaxonomySetResolverEx2 taxonomySetResolverEx2=null;
    
  /**
   * Spec21Validatorクラスのコンストラクタ
   * エラーが発生した場合は、exceptionListに格納する。
   * @param exceptionlist  エラーが発生した場合に、エラーを格納するListオブジェクト
   * @param option         validationに際しての抑制オプションを指定する。
   * @param entityResolver
   * @param resolver       {@link TaxonomySetResolver}オブジェクトを指定する。
   * @param linkRoleRegistryDataModel {@link LinkRoleRegistryDataModel}オブジェクトを指定する。
   *
   *
   */       
    public Spec21Validator(
            Spec21ExceptionList exceptionlist,
            Spec21Option option,
            XBRLEntityResolver entityResolver,
            TaxonomySetResolver resolver,
            LinkRoleRegistryDataModel linkRoleRegistryDataModel) {
                
        exceptionList = exceptionlist;
        this.entityResolver = entityResolver;
        this.option = option;

        proc = new XBRLProcessor();
        
        try {

            proc.setEntityResolver(this.entityResolver);

            proc.setTaxonomySetResolver( resolver );

            /*
             *  URLDocumentBuilderを用いる。
             */
            DocumentBuilder docBld1 = (DocumentBuilder) 
                new URLDocumentBuilder( (DocumentBuilder) proc.getProperty( "http://www.belnonex.com/xml/xwand/parser"));
            // The wrapper takes the processor's parser as its delegate; making this object its
            // error handler routes SAX parse warnings and errors into the SAXParseException
            // methods below.
            docBld1.setErrorHandler(this);
            // Stored under the same key the original parser was read from, so the wrapper replaces
            // it.
            proc.setProperty( "http://www.belnonex.com/xml/xwand/parser", docBld1);

            // Routes the processor's XBRL errors, warnings and messages to the XBRLErrorHandler
            // methods of this class.
            proc.setErrorHandler( this );   // setting another XBRLErrorHandler in proc object

            /* Following are configurable properties of proc object */

            /* Validation related stuffs */
            proc.setProperty( "http://www.belnonex.com/xml/xwand/process-presentation-link",
                    this.option.getProcessPresentationLink() ? "yes":"no" );        
            // Each boolean option is passed as the string "yes" or "no"; for example
            // getProcessCalculationLink() returning false sets this property to "no".
            proc.setProperty( "http://www.belnonex.com/xml/xwand/process-calculation-link",
                    this.option.getProcessCalculationLink() ? "yes":"no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/process-definition-link",
                    this.option.getProcessDefinitionLink() ? "yes":"no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/process-label-link",
                    this.option.getProcessLabelLink() ? "yes":"no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/process-reference-link",
                    this.option.getProcessReferenceLink() ? "yes":"no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/process-footnote-link",
                    this.option.getProcessFootnoteLink() ? "yes":"no" );

            proc.setProperty( "http://www.belnonex.com/xml/xwand/check-item-consistency",
                    this.option.getProcessItemConsistency() ? "yes":"no" );

            proc.setProperty( "http://www.belnonex.com/xml/xwand/check-calculation",
                    this.option.getProcessCalculationCheck() ? "yes":"no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/check-network-cycles",
                    this.option.getProcessCycleCheck() ? "yes":"no" );

            // Passed unconverted, unlike the boolean options above.
            proc.setProperty( "http://www.belnonex.com/xml/xwand/calculation-option",
                    this.option.getCalculationOption() );

            // These two are fixed values, not taken from the option.
            proc.setProperty( "http://www.belnonex.com/xml/xwand/merge-included-schema", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/normalize-value", "yes" );

            // Only a true flag sets this property; when false it stays at whatever the processor
            // already had instead of being set to "no".
            if (this.option.getProcessSchemaValidation())
                proc.setProperty( "http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes" );

            proc.setProperty( "http://www.belnonex.com/xml/xwand/append-user-link",  "yes" );

            // The value is a namespace URI followed by a schema URL, in schemaLocation form.
            proc.setProperty( "http://www.belnonex.com/xml/xwand/default-schema-location",
                              "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
                              
            /* For Formula Linkbase */
            if (this.option.getFormulaLinkbaseAware()) {
                // Formula linkbase support is added only when the option asks for it, after every
                // other property is set.
                FormulaLinkProcessorFactory.setUpXBRLProcessor(proc);

            }
        } 
        catch (Exception e) {
            // A failure during setup is printed and not rethrown, so the validator is still built,
            // keeping the properties set before the failure.
            e.printStackTrace();
        };
    }

  /**
   * 処理の進捗状況を外部に通知するためのstatusReporterを設定する。
   * このメソッドで登録したstatusReporterに対して進捗状況を通知する。
   * @param  statusReporter   処理の進捗状況を通知する{@link StatusReporter}オブジェクト
   */       
    public void setStatusReporter(StatusReporter statusReporter) {
        this.statusReporter = statusReporter;
    }
      
  /**
   * XBRLErrorHandlerインターフェイスを持つオブジェクトを受け取る。
   * 本クラスでエラーが発生した場合は、このメソッドで指定したオブジェクトのerrorメソッドで通知する。
   * @param  xbrlErrHandler   XBRLErrorHandlerインタフェースを持つオブジェクト
   */       
    public void setMessageReporter(XBRLErrorHandler xbrlErrHandler, ErrorHandler saxErrHandler) {
        // Either argument may be null; problems of that kind are then recorded but not forwarded.
        this.xbrlErrorHandler = xbrlErrHandler;
        this.saxErrorHandler = saxErrHandler;
    }


  /**
   * Setting TaxonomySetResolver object
   * @param taxonomySetResolver 
   */
    public void setTaxonomySetResolver(TaxonomySetResolver taxonomySetResolver) {
        this.taxonomySetResolver = taxonomySetResolver;
        // Replaces whatever resolver the processor held, including one from the constructor or
        // another setter; the Ex and Ex2 setters below do the same.
        proc.setTaxonomySetResolver( this.taxonomySetResolver );
    }

  /**
   * Setting TaxonomySetResolverEx object
   * @param taxonomySetResolverEx 
   */
    public void setTaxonomySetResolverEx(TaxonomySetResolverEx taxonomySetResolverEx) {
        this.taxonomySetResolverEx = taxonomySetResolverEx;
        proc.setTaxonomySetResolver( this.taxonomySetResolverEx );
    }

  /**
   * Setting TaxonomySetResolverEx2 object
   * @param taxonomySetResolverEx2
   */
    public void setTaxonomySetResolverEx2(TaxonomySetResolverEx2 taxonomySetResolverEx2) {
        this.taxonomySetResolverEx2 = taxonomySetResolverEx2;
        proc.setTaxonomySetResolver( this.taxonomySetResolverEx2 );
    }

  /**
   * SAX parserが理解できるファイルを指定して、validationを実行する。
   * @param systemID validation処理の対象となるschemaファイルを指すURL
   */       
    public void validate(String systemID) {

        // The processor returns the resolver passed in the constructor.
        XBRLEntityResolver entityResolver = proc.getEntityResolver();
        Source source = null;
        if (entityResolver!=null) {
            // With a null public ID only the system ID can match; a null return falls through to a
            // plain StreamSource on the system ID.
            source = entityResolver.resolveInputEntity(null, systemID);
        }
        if (source==null) {
            source = new StreamSource(systemID);
        }
        validate(source);
    }

  /**
   * Source オブジェクトで指定されるファイルに対してvalidationを実行する。
   * @param source validation処理の対象となるschemaファイルに対応するSourceオブジェクト
   */       
    public void validate(Source source) {

        // processStart and processEnd bracket the load even when it fails, since each exception
        // caught below falls through to the processEnd call.
        if (statusReporter != null) statusReporter.processStart();

        // The ending of the system ID picks the kind of load.
        String systemID = source.getSystemId();
        result = null;

        try {

            // For example "a/b.xsd" loads as a taxonomy, "x_label.xml" as a lone linkbase, and
            // "report.xml" as an instance.
            if (systemID.endsWith( ".xsd" )) {
                result = proc.loadTaxonomySet(source);
            }
            else if (systemID.endsWith("presentation.xml")
                || systemID.endsWith("definition.xml")
                || systemID.endsWith("calculation.xml")
                || systemID.endsWith("reference.xml")
                || systemID.endsWith("label.xml"))
            {
                // A linkbase is loaded with an empty schema list and a new StreamSource built from
                // its system ID, not the passed Source, so only the Source's ID is used.
                Source[] dts = new Source[]{};
                result = proc.loadTaxonomySet(dts,
                                                   new Source[]{new StreamSource(systemID)});
            }
            else {
                result = proc.loadInstance(source);
            }

        }
        catch (IOException e) {
            // An I/O failure is the one case this method reports itself: fatalError on the outside
            // handler, then level 1 in the list; an exception thrown back by the handler is
            // dropped so the recording still happens.
            try {
                if (xbrlErrorHandler!=null)
                  xbrlErrorHandler.fatalError(new XBRLProcessorException(e.getMessage()));
            }
            catch (XBRLProcessorException ex) {
                // No operation
            }
            exceptionList.addException(e, 1);
        }
        catch (SAXException e) {
            // No operation
        }
        catch (XBRLProcessorException e) {
            // No operation
        }
        
        // Reached after any of the caught exceptions, with result still null.
        if (statusReporter != null) statusReporter.processEnd();

    }

  /**
   * SAX parserから返されるデータモデルオブジェクトを返す。validation失敗の場合はnullを返す。
   * @return nullまたはvalidationによる妥当性チェック済みのデータモデルオブジェクト
   */       
    public Object getResult() {
        // Null before the first validate and after a load that threw.
        return result;
    }

/* ======================================================= */
// implementation of abstract error handling methods
/* ======================================================= */

    public void error(XBRLProcessorException e) throws XBRLProcessorException {
        // Treat "calculation inconsistency" as warning
        if (option.isTreatCalculationInconsistencyAsWarning() && e.getCode() == XBRLProcessorException.ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM) {
            // Downgraded case: recorded at level 2 and forwarded as a warning, so the outside
            // handler never sees it as an error.
            exceptionList.addException(e, 2);
            if (xbrlErrorHandler!=null)
                xbrlErrorHandler.warning(e);
        }
        else {
            // Every other error is level 1 and forwarded unchanged; an exception thrown by the
            // outside handler propagates to the caller.
            exceptionList.addException(e, 1);
            if (xbrlErrorHandler!=null)
                xbrlErrorHandler.error(e);
        }
      };

    public void fatalError(XBRLProcessorException e) throws XBRLProcessorException{
        exceptionList.addException(e, 1);
        if (xbrlErrorHandler!=null)
      xbrlErrorHandler.fatalError(e);
    };

    public void warning(XBRLProcessorException e) throws XBRLProcessorException{
        exceptionList.addException(e, 2);
        if (xbrlErrorHandler!=null)
        xbrlErrorHandler.warning(e);
    };

    /**
     * Messages are informational: forwarded and shown as progress text, but never added to
     * exceptionList.
     */
    public void message(XBRLProcessorException e) throws XBRLProcessorException{
        if (xbrlErrorHandler!=null) {
            xbrlErrorHandler.message(e);
        }
        if (statusReporter!=null) 
            statusReporter.update(e.getMessage());
    }
     
    public void warning(SAXParseException exception)  throws SAXException {
        exceptionList.addException(exception, 2);
        if(saxErrorHandler!=null)
            saxErrorHandler.warning(exception);
    };

    public void error(SAXParseException exception) throws SAXException {
        // Ignore the notice that the schema resource for validation is locked
        if(exception.getMessage().startsWith("The XML Schema resource for validation is lucked.")) {
            // Returning here also skips the outside SAX handler, not only the list.
            return;
        }
        exceptionList.addException(exception, 1);
        if(saxErrorHandler!=null)
            saxErrorHandler.error(exception);
  
    };

    /**
     * Fatal parse errors share level 1 with ordinary errors; only the forwarded call tells them
     * apart.
     */
    public void fatalError(SAXParseException exception) throws SAXException {
        exceptionList.addException(exception, 1);
        if(saxErrorHandler!=null)
            saxErrorHandler.fatalError(exception);
    };

}
