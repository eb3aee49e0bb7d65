package com.belnonex.xml.xbrl.formula;

import com.belnonex.xml.xbrl.formula.evaluate.DefaultGNLDataModelLoadErrorHandler;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.Properties;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.FLTuple;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.transform.Source;

/**
 *  Creates an instance of {@link FormulaLinkProcessor}
 *  or specifies different configurations for created
 *  processors.
 */
public class FormulaLinkProcessorFactory {
    /**
     * Null means fatal errors are only thrown, not reported. Read at each creation, so a change
     * affects later processors only.
     */
    private FormulaLinkErrorHandler errorHandler = null;
    private XBRLProcessor userXbrlProc = null;
    private XBRLProcessor defaultXbrlProc = null;
    private final Properties properties = new Properties();

    protected FormulaLinkProcessorFactory(){
    }

    /**
     * Created and set up on first use, then reused for every later load by this factory.
     */
    private XBRLProcessor getDefaultXBRLProcessor(){
        if (defaultXbrlProc != null){
            return defaultXbrlProc;
        }
        defaultXbrlProc = new XBRLProcessor();
        setUpXBRLProcessor(defaultXbrlProc);
        return defaultXbrlProc;
    }

    /**
     * Returns a new instance of {@link FormulaLinkProcessor}.
     * The sources are loaded into a taxonomy set with the
     * {@link XBRLProcessor} set by {@link #setXBRLProcessor},
     * or with a default one if none is set.
     * @param sources array of taxonomy sources.
     * @param linkbaseSources array of linkbase sources.
     * @throws NullPointerException If either array is null.
     * @throws FormulaLinkLoadException If the sources cannot be loaded
     *         or the formula linkbase is erroneous.
     * @see com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor#loadTaxonomySet(Source[], Source[])
     */
    public FormulaLinkProcessor createFormulaLinkProcessor(Source[] sources, Source[] linkbaseSources) throws FormulaLinkLoadException{
        // Checked here because loadFormulaLinkbase wraps every exception, so a null array would
        // otherwise surface as a code 1200 load failure.
        if (sources == null || linkbaseSources == null){
            throw new NullPointerException();
        }
        return createFormulaLinkProcessorImpl(loadFormulaLinkbase(sources, linkbaseSources));
    }

    /**
     * Failures here are thrown as code 1200 with the cause's message, but are never passed to the
     * error handler.
     */
    private TaxonomySet loadFormulaLinkbase(Source[] sources,
                                            Source[] linkbaseSources) throws FormulaLinkLoadException{
        try{
            XBRLProcessor proc = userXbrlProc;
            if (userXbrlProc == null){
                proc = getDefaultXBRLProcessor();
            }
            return proc.loadTaxonomySet(sources, linkbaseSources);
        }catch(Exception exc){
            throw new FormulaLinkLoadException(1200,
                                               new Object[]{exc.getMessage()},
                                               null,
                                               exc);
        }
    }

    /**
     * Schema errors are collected by the handler rather than thrown, so they are checked only
     * after construction succeeds.
     */
    private FLFormulaLink load(TaxonomySet tset,
                               boolean detectionOfNoResourceRequired) throws FormulaLinkLoadException{
        final DefaultGNLDataModelLoadErrorHandler errHandler =
            new DefaultGNLDataModelLoadErrorHandler(errorHandler);
        final GNLDataModelContext context = new GNLDataModelContext();
        context.setLoadErrorHandler(errHandler);
        FLFormulaLinkImpl ret;
        try{
            ret = new FLFormulaLinkImpl(tset, context);
            ret.setDataModelContext(null);//dispose context
        }catch(GNLDataModelException exc){
            final Throwable cause = exc.getCause();
            int code = 1200;
            if (exc.code == 16385){
                code = 1002;
            }
            final FormulaLinkLoadException loadExc =
                new FormulaLinkLoadException(code,
                                             new Object[]{cause.getClass().getName()},
                                             null,
                                             cause);
            fatalError(loadExc);
            throw loadExc;
        }

        if (errHandler.hasSchemaError()){
            final FormulaLinkLoadException loadExc =
                new FormulaLinkLoadException(1200,
                                             new Object[]{MessageCreator.getMessage("schemaErrorDetected", null)},
                                             null);
            fatalError(loadExc);
            throw loadExc;
        }
        // With detection off, a linkbase without formulae or assertions loads without error.
        if (detectionOfNoResourceRequired){
            final FLFormula[] formulae = FormulaUtils.getFormulaeIsolateOrUnderAssertion(ret);
            final FLResource[] assertions = FormulaUtils.getAssertions(ret);
            final FLTuple[] tuples = new FLTuple[0];
            if (formulae.length == 0 &&
                assertions.length == 0 &&
                tuples.length == 0){
                final FormulaLinkLoadException loadExc =
                    new FormulaLinkLoadException(1200,
                                                 new Object[]{MessageCreator.getMessage("noResourcesToEvaluate", null)},
                                                 null);
                fatalError(loadExc);
                throw loadExc;
            }
        }
        return ret;
    }

    /**
     * Returns a new instance of {@link FormulaLinkProcessor}.
     * @param tset taxonomy set containing the formula linkbase.
     * @throws NullPointerException If {@code tset} is null.
     * @throws FormulaLinkLoadException If the formula linkbase is erroneous.
     *         Fatal errors are reported to {@code FormulaLinkErrorHandler}.
     */
    public FormulaLinkProcessor createFormulaLinkProcessor(TaxonomySet tset) throws FormulaLinkLoadException{
        return createFormulaLinkProcessorImpl(tset);
    }

    /**
     * Of the load exceptions from static analysis, only code 1001, and code 1005 with inner code
     * 100, reach the error handler; others are thrown unreported.
     */
    private FormulaLinkProcessor createFormulaLinkProcessorImpl(FLFormulaLink impl,
                                                                TaxonomySet tset) throws FormulaLinkLoadException{
        final FormulaLinkProcessor ret = new FormulaLinkProcessor(impl, properties);
        ret.setErrorHandler(errorHandler);
        try{
            ret.staticAnalysis(tset);
            return ret;
        }catch(FormulaLinkLoadException exc){
            if (exc.getCode() == FormulaLinkException.FJE_INTERNAL_ERROR){
                fatalError(exc);
            }
            // For code 1005 the first supplement object must be an InvalidFormulaException,
            // otherwise the cast throws ClassCastException.
            if (exc.getCode() == FormulaLinkException.FJE_INVALID_FORMULA_ERROR &&
                ((InvalidFormulaException)exc.getSupplementObjects()[0]).getCode() ==
                InvalidFormulaException.FJE_SCHEMA_ERROR){
                fatalError(exc);
            }
            throw exc;
        }catch(RuntimeException exc){
            final FormulaLinkLoadException loadExc = FormulaUtils.createLoadInternalError(exc);
            fatalError(loadExc);
            throw loadExc;
        }
    }

    /**
     * Creates a new instance of {@code FormulaLinkProcessorFactory} and
     * returns it.
     */
    public static FormulaLinkProcessorFactory newInstance(){
        return new FormulaLinkProcessorFactory();
    }

    /**
     * Registers {@link FormulaLinkErrorHandler}.
     * If this method is called with 'null', current setting
     * will be cleared.
     * @param errHandler The ErrorHandler object.
     */
    public void setErrorHandler(FormulaLinkErrorHandler errHandler){
        this.errorHandler = errHandler;
    }

    /**
     * Returns the handler previously set by {@link #setErrorHandler}.
     */
    public FormulaLinkErrorHandler getErrorHandler(){
        return this.errorHandler;
    }

    /**
     * Sets this XBRL processor is used to load XBRL taxonomy sources.
     * Every time this method is called, {@link XBRLProcessor} specifed
     * with this method gets following configuration:
     * <ul>
     * <li>Appends user link files</li>
     * <li>Performs schema validation</li>
     * <li>Adds the default schema location of xbrldi</li>
     * </ul>
     *
     * @param proc {@link XBRLProcessor} object.
     * Specifiy null to cancel the current setting.
     */
    public void setXBRLProcessor(XBRLProcessor proc){
        // Set-up runs on every call, even for a processor set before; null makes loading fall back
        // to the default processor.
        userXbrlProc = proc;
        if (userXbrlProc != null){
            setUpXBRLProcessor(userXbrlProc);
        }
    }

    /**
     * Returns the {@link XBRLProcessor} object previously
     * set by {@link #setXBRLProcessor}.
     */
    public XBRLProcessor getXBRLProcessor(){
        return userXbrlProc;
    }

    /**
     * Sets up {@link XBRLProcessor} to be able to perform
     * linkbase validation.
     * @param xbrlProc {@link XBRLProcessor} object.
     * @throws NullPointerException If {@code xbrlProc} is null.
     */
    public static void setUpXBRLProcessor(final XBRLProcessor xbrlProc){
        if (xbrlProc == null){
            throw new NullPointerException();
        }
        // All three steps share one try block, so if one throws XBRLProcessorException the rest
        // are skipped and the processor stays partly set up, with no notice to the caller.
        try{
            xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/append-user-link",
                                 "yes");
            xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", 
                                 "yes");
            xbrlProc.addDefaultSchemaLocation("http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
        }catch(XBRLProcessorException exc){
            //ignored
        }
    }

    /**
     * Returns current property setting.
     */
    public synchronized Object getProperty(final String name){
        return properties.getProperty(name);
    }

    /**
     * Sets a property of this class.
     */
    public synchronized void setProperty(final String name,
                                         final Object val){
        properties.setProperty(name, val);
    }

    /**
     * Does nothing without a handler. A runtime exception from the handler becomes a code 1002
     * load exception; a FormulaLinkLoadException thrown by the handler propagates in place of the
     * one the caller was about to throw.
     */
    private void fatalError(final FormulaLinkLoadException exc) throws FormulaLinkLoadException{
        try{
            if (errorHandler != null){
                errorHandler.fatalError(exc);
            }
        }catch(RuntimeException rexcessionRuntime){
            final FormulaLinkLoadException loadExc =
                new FormulaLinkLoadException(1002,
                                             new Object[]{rexcessionRuntime.getClass().getName()},
                                             null,
                                             rexcessionRuntime);
            throw loadExc;
        }
    }

    /**
     * A null set fails before any property is read, with an exception that is neither wrapped nor
     * reported.
     */
    private FormulaLinkProcessor createFormulaLinkProcessorImpl(final TaxonomySet tset) throws FormulaLinkLoadException{
        if (tset == null){
            throw new NullPointerException();
        }
        // Both settings are read once per creation. With synchronization on, the lock is the class
        // object, so creation is serialized across all factory instances.
        final boolean synchronize = properties.shyncronizeFormulaprocCreation();
        final boolean detection = properties.detectErrorWhenNoFormulaAssertion();
        FLFormulaLink flink;
        if (synchronize){
            synchronized(FormulaLinkProcessorFactory.class){
                flink = load(tset, detection);
                return createFormulaLinkProcessorImpl(flink, tset);
            }
        }else{
            flink = load(tset, detection);
            return createFormulaLinkProcessorImpl(flink, tset);
        }
    }

    /**
     * Class name of this class.
     */
    protected static final String PROPERTY_FACTORY_CLASS_NAME = "com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory";
}
