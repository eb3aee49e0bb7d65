package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation;

import com.belnonex.xml.xbrl.access.table.inline.ElementMapFactMap;
import com.belnonex.xml.xbrl.access.table.inline.InlineFactTable;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.fris.FRISExceptionList;
import com.belnonex.xml.xbrl.frta.FRTAExceptionList;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inscrt2.plugin.manifest.ManifestFileFilter;
import com.belnonex.xml.xbrl.manifest.model.InstanceFileInfo;
import com.belnonex.xml.xbrl.manifest.model.ManifestInfo;
import com.belnonex.xml.xbrl.manifest.processor.ManifestErrorHandler;
import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessHandler;
import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessor;
import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessorException;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.service.CompositeServiceMessageHandler;
import com.belnonex.xml.xbrl.service.Service;
import com.belnonex.xml.xbrl.service.ServiceDescription;
import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.ServiceResult;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.util.StatusReporter;
import com.belnonex.xml.xbrl.service.util.file.DirectoryFileIterator;
import com.belnonex.xml.xbrl.service.util.file.FileIterator;
import com.belnonex.xml.xbrl.service.util.report.HTMLFrameInfo;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.util.report.ReportCreator;
import com.belnonex.xml.xbrl.service.validation.ValidationMessageReporter;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo;
import com.belnonex.xml.xbrl.service.validation.ValidationTarget;
import com.belnonex.xml.xbrl.service.validation.custom.AdvancedCustomValidationModule;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModuleManager;
import com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationComponent;
import com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationExtractor;
import com.belnonex.xml.xbrl.service.validation.dimension.DimensionExceptionList;
import com.belnonex.xml.xbrl.service.validation.dimension.DimensionExceptionListLogWriter;
import com.belnonex.xml.xbrl.service.validation.dimension.DimensionValidator;
import com.belnonex.xml.xbrl.service.validation.formula.FormulaResult;
import com.belnonex.xml.xbrl.service.validation.formula.FormulaResultOutput;
import com.belnonex.xml.xbrl.service.validation.formula.FormulaResultOutputLogWriter;
import com.belnonex.xml.xbrl.service.validation.formula.FormulaValidator;
import com.belnonex.xml.xbrl.service.validation.fris.FRISChecker;
import com.belnonex.xml.xbrl.service.validation.fris.FRISExceptionListLogWriter;
import com.belnonex.xml.xbrl.service.validation.frta.FRTAChecker;
import com.belnonex.xml.xbrl.service.validation.frta.FRTAExceptionListLogWriter;
import com.belnonex.xml.xbrl.service.validation.query.QueryResultSetList;
import com.belnonex.xml.xbrl.service.validation.query.QueryResultSetListLogWriter;
import com.belnonex.xml.xbrl.service.validation.query.QueryValidator;
import com.belnonex.xml.xbrl.service.validation.spec21.ExceptionContainer;
import com.belnonex.xml.xbrl.service.validation.spec21.Spec21ExceptionList;
import com.belnonex.xml.xbrl.service.validation.spec21.Spec21ExceptionListLogWriter;
import com.belnonex.xml.xbrl.service.validation.spec21.Spec21Validator;
import com.belnonex.xml.xbrl.service.validation.util.XMLSSExcelCreator;
import com.belnonex.xml.xbrl.service.validation.util.XMLSSStyledSheetExporter;
import com.belnonex.xml.xbrl.service.validation.util.XMLSSUtils;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheetHTMLExporter;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class ManifestValidationService implements ServiceDescription, Service {

    private static final String SERVICE_NAME = "validation";
    private static final String SERVICE_DESC = "XBRL Document Validation Service";

    private static final String PRAM_NAME_SYSID = "sysid";
    private static final String PRAM_DESC_SYSID = "system identifier or directory to validate";
    private static final String PRAM_NAME_OUTDIR = "outputDir";
    private static final String PRAM_DESC_OUTDIR = "Output directory to save validation report";
    private static final String PRAM_NAME_OUTPUT_SUMMARY = "outputSummary";
    private static final String PRAM_DESC_OUTPUT_SUMMARY = "if yes, validation summary will be reported (default : yes)";
    private static final String PRAM_NAME_VALIDATION_CONFIG_NAME = "validationConfig";
    private static final String PRAM_DESC_VALIDATION_CONFIG_NAME = "name of validation configuration. if omitted, default configuration will be used";
    private static final String PRAM_NAME_VALIDATION_TARGET = "validationTarget";
    private static final String PRAM_DESC_VALIDATION_TARGET = "file type for validation (\"instance\" or \"taxonomy\"). if omitted, validation target will be \"instance\"";
    private static final String PRAM_NAME_OUTPUT_LOG = "outputLog";
    private static final String PRAM_DESC_OUTPUT_LOG = "if yes, a log file will be outputted (default : yes)";
    private static final String PRAM_NAME_OUTPUT_ERROR_DETAIL_LIST = "outputErrorDetailList";
    private static final String PRAM_DESC_OUTPUT_ERROR_DETAIL_LIST = "if yes, error detail list will be reported (default : no)";

    private static final String RESULT_NAME_TAXOSET = "TaxonomySet";
    private static final String RESULT_DESC_TAXOSET = "TaxonomySet class object as the result of validation.";
    private static final String RESULT_NAME_INSTANCE = "Instance";
    private static final String RESULT_DESC_INSTANCE = "Instance class object as the result of validation.";

    private static final String[] parameters = {PRAM_NAME_SYSID,
                                                PRAM_NAME_OUTDIR,
                                                PRAM_NAME_OUTPUT_SUMMARY,
                                                PRAM_NAME_OUTPUT_ERROR_DETAIL_LIST,
                                                PRAM_NAME_OUTPUT_LOG,
                                                PRAM_NAME_VALIDATION_CONFIG_NAME,
                                                PRAM_NAME_VALIDATION_TARGET};

    private static final String[] parameterDescs = {PRAM_DESC_SYSID,
                                                    PRAM_DESC_OUTDIR,
                                                    PRAM_DESC_OUTPUT_SUMMARY,
                                                    PRAM_DESC_OUTPUT_ERROR_DETAIL_LIST,
                                                    PRAM_DESC_OUTPUT_LOG,
                                                    PRAM_DESC_VALIDATION_CONFIG_NAME,
                                                    PRAM_DESC_VALIDATION_TARGET};

    private static final String[] results = {RESULT_NAME_TAXOSET,
                                             RESULT_NAME_INSTANCE};

    private static final String[] resultDescs = {RESULT_DESC_TAXOSET,
                                                 RESULT_DESC_INSTANCE};

    public static final String RESULT_NAME_WORKBOOK = "Workbook";

    /**
     * The result of validation
     */
    private Object result = null;

    private StatusReporter statusReporter = null;

    /**
     * Reporter of validation messages
     */
    private ValidationMessageReporter messageReporter = new ValidationMessageReporter();

    /**
     * PropertyOrganizer
     */
    private PropertyOrganizer m_props = new PropertyOrganizer();

    /**
     * Options for validation
     */
    private ValidationOption m_option = new ValidationOption();

    private ManifestExceptionList manifestExceptions = new ManifestExceptionList();

    /**
     * ExceptionList for Inline XBRL
     */
    private InlineXBRLExceptionList inlineExceptionList = new InlineXBRLExceptionList();

    /**
     * ExceptionList
     */
    private Spec21ExceptionList exceptionList = new Spec21ExceptionList();

    /**
     * ExceptionList for XBRL Dimensions
     */
    private DimensionExceptionList dimensionExceptionList = new DimensionExceptionList();

    /**
     * ExceptionList for FRTA Validation
     */
    private FRTAExceptionList frtaExceptionList = new FRTAExceptionList();

    /**
     * ExceptionList for FRIS Validation
     */
    private FRISExceptionList frisExceptionList = new FRISExceptionList();

    /**
     * QueryResultList for XWand Query Validation
     */
    private QueryResultSetList queryResultSetList = new QueryResultSetList();

    private FormulaResultOutput formulaResultOutput = new FormulaResultOutput();

    /**
     * TaxonomySet of the current validation
     */
    private TaxonomySet taxSet = null;

    /**
     * Instance of the current validation
     */
    private Instance instance = null;

    private TaxonomySet formulaTaxonomySet = null;
    private boolean formulaTaxonomySetLoaded = false;

    private LogServiceMessageHandler logMessageHandler = new LogServiceMessageHandler();

    private List summaryList = new ArrayList();

    private List manifestSummaryList = new ArrayList();

    /**
     * Creates ValidationService
     *
     */
    public ManifestValidationService(){
        this(null);
    }

    /**
     * Creates ValidationService with the base directory for the addon.
     */
    public ManifestValidationService(String addOnDirectory){
        if(addOnDirectory == null){
            addOnDirectory = System.getProperty("addon.dir");
        }
        if(addOnDirectory != null){
            m_option.setAddOnDirectory(addOnDirectory);
        }

        m_option.loadAddOns();
        try{
            m_option.loadProperties();
        }catch(Exception ex){  // ignored
        }

        addServiceMessageHanlder(logMessageHandler);
    }

    /**
     * Gets service name
     */
    public String getName(){
        return SERVICE_NAME;
    }

    /**
     * Gets service description
     */
    public String getDescription(){
        return SERVICE_DESC;
    }

    /**
     * Gets the parameter count
     */
    public int getParameterCount(){
        return parameters.length;
    }

    /**
     * Gets the parameter name
     */
    public String getParameterName(int index){
        return (parameters.length > index) ? parameters[index] : null;
    }

    /**
     * Gets the parameter description
     */
    public String getParameterDescription(int index){
        return (parameterDescs.length > index) ? parameterDescs[index] : null;
    }

    /**
     * Gets the parameter default value
     */
    public String getParameterDefaultValue(int index){
        return null;
    }

    /**
     * Gets the result data count
     */
    public int getResultDataCount(){
        return results.length;
    }

    /**
     * Gets the result name
     */
    public String getResultName(int index){
        return (results.length > index) ? results[index] : null;
    }

    /**
     * Gets the result description
     */
    public String getResultDescription(int index){
        return (resultDescs.length > index) ? resultDescs[index] : null;
    }

    /**
     * Service initialization
     */
    public void initialize(){
        if(m_props.isUseMessageMap()){
            messageReporter.setExceptionMessageMapper(m_props.getMessageMap());
        }
    }

    /**
     * Gets the service description
     */
    public ServiceDescription getServiceDescription(){
        return this;
    }

    /**
     * Sets the PropertyOrganizer
     */
    public void setPropertyOrganizer(PropertyOrganizer props){
        m_props = props;
    }

    /**
     * Adds the ServiceMessageHandler
     */
    public void addServiceMessageHanlder(ServiceMessageHandler handler){
        messageReporter.setServiceMessageHandler(
            CompositeServiceMessageHandler.createCompositeServiceMessageHandler(messageReporter.getServiceMessageHandler(), handler)
        );
    }

    /**
     * Sets the ServiceMessageHandler
     */
    public void setServiceMessageHanlder(ServiceMessageHandler handler){
        messageReporter.setServiceMessageHandler(
            CompositeServiceMessageHandler.createCompositeServiceMessageHandler(logMessageHandler, handler)
        );
    }


    /**
     * Checks the service parameters
     */
    public boolean checkParameters(ServiceParameters params){
        return(  (params.get(PRAM_NAME_OUTDIR)     != null)
              && (params.get(PRAM_NAME_SYSID) != null)
        );
    }

    /**
     * Performs the ValidationService
     */
    public ServiceResult perform(ServiceParameters params){

        //change validation configuration for each sysid if it is specified
        String config = params.get(PRAM_NAME_VALIDATION_CONFIG_NAME);
        if(config != null){
            String configdir = System.getProperty("user.home") + File.separator + "FujitsuXBRLTools" + File.separator + "ValidationSetting" + File.separator + config;
            if(new File(configdir).isDirectory()){
                ValidationOption option = new ValidationOption(configdir);
                option.setAddOnDirectory(m_option.getAddOnDirectory());

                option.loadAddOns();
                try{
                    option.loadProperties();
                }catch(Exception ex){  // ignored
                }

                setValidationOption(option);
            }
        }

        summaryList.clear();
        manifestSummaryList.clear();

        CustomValidationModuleManager cvmm = m_option.getCustomValidationModuleManager();
        if(cvmm != null){
            int moduleCount = cvmm.getCustomValidationModuleCount();
            for(int i = 0; i < moduleCount; i++){
                CustomValidationModule module = cvmm.getCustomValidationModule(i);
                if(module.isEnabled()){
                    module.initialize(m_props, m_option);
                    module.setMessageHandler(messageReporter.getServiceMessageHandler());
                    if(m_option.isLoadLRR()){
                        module.setLRR(m_option.getLRR(messageReporter));
                    }
                }
            }
            int sizeIE2 = cvmm.getDocumentInformationExtractorCount();
            for (int i = 0 ; i < sizeIE2; i++){
                DocumentInformationExtractor ie = cvmm.getDocumentInformationExtractor(i);
                ie.initialize(m_props, m_option);
            }
        }


        ServiceResult serviceResult = new ServiceResult();
        // retrives parameters
        String sysid = params.get(PRAM_NAME_SYSID);
        String outputDir = params.get(PRAM_NAME_OUTDIR);
        boolean msout = !"no".equals(params.get(PRAM_NAME_OUTPUT_SUMMARY));
        boolean errorDetailList = "yes".equals(params.get(PRAM_NAME_OUTPUT_ERROR_DETAIL_LIST));
        boolean log = !"no".equals(params.get(PRAM_NAME_OUTPUT_LOG));
        boolean instanceTarget = !"taxonomy".equals(params.get(PRAM_NAME_VALIDATION_TARGET));

        File outDir = new File( outputDir );
        if( !outDir.exists() ){ outDir.mkdirs(); }

        if(log){
            Date d = new Date();
            String timestamp = (new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss")).format(d);
            String logFile = new File(outDir,"log_" + timestamp + ".txt").getAbsolutePath();

            logMessageHandler.setLogFile(logFile);
        }

        FileIterator fi = new DirectoryFileIterator(sysid, new ManifestFileFilter(), true);

        if(fi.hasNext()){
            serviceResult.setState(ServiceResult.RESULT_SUCCESS);
        }else{
            serviceResult.setState(ServiceResult.RESULT_NOT_PERFORMED);
        }

        //validation for each manifest
        while(fi.hasNext()){
            //validation procedure is continued even if the exception is found.
            serviceResult = perform_manifest(fi.next(), outputDir, msout, errorDetailList, serviceResult);
        }

        if(msout && manifestSummaryList.size() > 1){
            outputSummary("ManifestValidationSummary", manifestSummaryList, outputDir, errorDetailList);
        }

        if(msout && summaryList.size() > 1){
            outputSummary("ValidationSummary", summaryList, outputDir, errorDetailList);
        }
        if(cvmm != null){
            int moduleCount = cvmm.getCustomValidationModuleCount();
            for(int i = 0; i < moduleCount; i++){
                CustomValidationModule module = cvmm.getCustomValidationModule(i);
                if(module.isEnabled()){
                    module.clean();
                }
            }
            int sizeIE2 = cvmm.getDocumentInformationExtractorCount();
            for (int i = 0 ; i < sizeIE2; i++){
                DocumentInformationExtractor ie = cvmm.getDocumentInformationExtractor(i);
                ie.clean();
            }
        }

        return serviceResult;
    }

    /**
     * Picks up manifest file and start validation
     */
    private ServiceResult perform_manifest(String mfstSysid,
                                           String outputDir,
                                           boolean msout,
                                           boolean errorDetailList,
                                           ServiceResult serviceResult){
        // Creates ManifestProcessor
        ManifestProcessor processor = new ManifestProcessor();
        processor.getXBRLProcessor().setEntityResolver(m_props.getEntityResolver());

        final List domSourcesList = new ArrayList();

        MultipleInlineXBRLDocumentResultHandlerImpl domSourcesFactMapHandlers = new MultipleInlineXBRLDocumentResultHandlerImpl();
        processor.setInlineXBRLDocumentResultHandler(domSourcesFactMapHandlers);

        ManifestProcessHandler manifestProcessHandler = new ManifestProcessHandler(){
            public void inlineXBRLParsed(InstanceFileInfo info, DOMSource[] domSources){
                domSourcesList.add(domSources);
            }
        };
        processor.setManifestProcessHandler(manifestProcessHandler);

        // Sets ErrorHandler
        manifestExceptions.clear();

        processor.setErrorHandler(new ManifestErrorHandler(){
            public void error(final ManifestProcessorException ex){
                if (ex.getErrorCode() == ManifestProcessorException.ERROR_DIMENSIONS_SPEC ||
                    ex.getErrorCode() == ManifestProcessorException.ERROR_XBRL_SPEC ||
                    ex.getErrorCode() == ManifestProcessorException.ERROR_INLINE_XBRL_SPEC)
                    return;
                manifestExceptions.addException(ex, 1);
                if(messageReporter != null){
                    messageReporter.error(ex.getMessage());
                }
            }

            public void fatalError(final ManifestProcessorException ex){
                manifestExceptions.addException(ex, 1);
                if(messageReporter != null){
                    messageReporter.fatalError(ex.getMessage());
                }
            }

            public void message(String msg) {
                if(messageReporter != null){
                    messageReporter.message(msg);
                }
            }

            public void warning(final ManifestProcessorException ex){
                if (ex.getErrorCode() == ManifestProcessorException.WARNING_DIMENSIONS_SPEC ||
                    ex.getErrorCode() == ManifestProcessorException.WARNING_XBRL_SPEC ||
                    ex.getErrorCode() == ManifestProcessorException.WARNING_INLINE_XBRL_SPEC)
                    return;
                manifestExceptions.addException(ex, 2);
                if(messageReporter != null){
                    messageReporter.warning(ex.getMessage());
                }
            }
        });

        try{
            messageReporter.message("<<< Start Manifest Validation >>>\n");
            long start = System.currentTimeMillis();

            // Processes the Manifest
            if(statusReporter != null){
                statusReporter.update("Loading Manifest");
            }
            ManifestInfo info = processor.loadManifest(new StreamSource(mfstSysid));
            processor.analyzeManifest(info);
            long time = System.currentTimeMillis() - start;
            messageReporter.message("[PROCESSING TIME] " + time + "ms\n");
            messageReporter.message("<<< End Manifest Validation >>>\n");

            // reports the result of Manifest validation
            if(statusReporter != null){
                statusReporter.update("Creating Manifest Validation Report.");
            }
            String reportPrefix = createOutputKey(mfstSysid);
            this.reportManifestValidationResult(mfstSysid, outputDir, reportPrefix, serviceResult);

            ArrayList summary= new ArrayList(2);

            // Input Information
            ValidationSummaryInfo vsiMSInput = new ValidationSummaryInfo("Input");
            String absoluteURL = URIUtils.getUnescapedSystemId(mfstSysid);
            vsiMSInput.add(new ValidationSummaryInfo.StringValidationSummarySubInfo("Filename",URIUtils.getFileName(absoluteURL),absoluteURL,300));
            summary.add(vsiMSInput);

            // Validation result
            ValidationSummaryInfo vsiMS = new ValidationSummaryInfo("Manifest");
            vsiMS.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Error",manifestExceptions.getErrorCount()));
            vsiMS.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Warning",manifestExceptions.getWarningCount()));
            summary.add(vsiMS);

            manifestSummaryList.add(summary);

            //InlineXBRL validation
            final int size = info.getInstanceFileCount();
            for(int i = 0; i < size; i++){
                InstanceFileInfo ifinfo = info.getInstanceFile(i);

                String[] sysids = new String[ifinfo.getInlineXBRLFileCount()];

                for(int j = 0; j < sysids.length; j++){
                    String systemId_base = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(mfstSysid, ifinfo.getInlineXBRLFileInfo(j).getSystemId()));
                    sysids[j] = systemId_base;
                }

                //validates each instance of the manifest
                perform_sub(ValidationTarget.createInlineXBRLTarget(sysids),
                            info.getInstance(i),
                            (DOMSource[])domSourcesList.get(i),
                            domSourcesFactMapHandlers.getIXElementFactElementMap(i),
                            outputDir,
                            msout,
                            errorDetailList,
                            serviceResult
                );
            }

        }catch(Exception ex){
            serviceResult.setState(ServiceResult.RESULT_ERRORS);
        }
        return serviceResult;
    }

    /**
     * Performs instance validation etc. for DimensionalInstance
     */
    private ServiceResult perform_sub(ValidationTarget target,
                                      DimensionalInstance dInstance,
                                      DOMSource[] domSources,
                                      Map ixElementFactElementMap,
                                      String outputDir,
                                      boolean msout,
                                      boolean errorDetailList,
                                      ServiceResult serviceResult){

        String systemId = URIUtils.getUnescapedSystemId(dInstance.getInstance().getSystemId());

        URIMap originalURIMap = new URIMap();
        originalURIMap.addAll(m_props.getURIMap());

        // Cleanups the results of previous validation
        taxSet = null;
        instance = null;
        result = null;

        inlineExceptionList.clear();
        exceptionList.clear();
        dimensionExceptionList.clear();
        frtaExceptionList.clear();
        frisExceptionList.clear();
        queryResultSetList.clear();
        formulaResultOutput.clear();

        messageReporter.message("************Start Validation*************\n");

        List summary = new ArrayList();

        // Input Information
        ValidationSummaryInfo vsiInput = new ValidationSummaryInfo("Input");
        String absoluteURL = URIUtils.getUnescapedSystemId(systemId);
        vsiInput.add(new ValidationSummaryInfo.StringValidationSummarySubInfo("Filename",URIUtils.getFileName(absoluteURL),absoluteURL,300));
        summary.add(vsiInput);

        m_option.getSpec21Option().setFormulaLinkbaseAware(m_option.getFormulaOption().doesProcessFormulaLinkbase());

        //Inline Xbrl Processing
        messageReporter.message("<<< Start Inline XBRL Validation >>>\n");
        long start = System.currentTimeMillis();

        // Processes the instance for Inline XBRL
        if(statusReporter != null){
            statusReporter.update("Inline XBRL Validation.");
        }

        // Creates InlineXBRLProcessor
        InlineXBRLProcessor processor = new InlineXBRLProcessor();

        // Sets ErrorHandler
        processor.setErrorHandler(new InlineXBRLErrorHandler(){
            public void error(InlineXBRLException ex){
                inlineExceptionList.addException(ex, 1);
                if(messageReporter != null){
                    messageReporter.error(ex.getMessage());
                }
            }

            public void fatalError(InlineXBRLException ex){
                inlineExceptionList.addException(ex, 1);
                if(messageReporter != null){
                    messageReporter.fatalError(ex.getMessage());
                }
            }

            public void information(InlineXBRLException ex){
                if(messageReporter != null){
                    messageReporter.message("(Information) " + ex.getMessage());
                }
            }

            public void message(String msg){
                if(messageReporter != null){
                    messageReporter.message(msg);
                }
            }

            public void warning(InlineXBRLException ex){
                inlineExceptionList.addException(ex, 2);
                if(messageReporter != null){
                    messageReporter.warning(ex.getMessage());
                }
            }
        });

        // Processes the Inline XBRL
        Document doc;
        try{
            doc = processor.createDocument(domSources).getDocument(0);
        }catch(InlineXBRLException ex){
            m_props.getURIMap().clear();
            m_props.getURIMap().addAll(originalURIMap);
            serviceResult.setState(ServiceResult.RESULT_ERRORS);
            messageReporter.message("Failed to load Inline XBRL files :" + ex.getMessage());
            return serviceResult;
        }
        


        long time = System.currentTimeMillis() - start;
        messageReporter.message("[PROCESSING TIME] " + time + "ms\n");
        messageReporter.message("<<< End Inline XBRL Validation >>>\n");

        // Validates the instance
        if(statusReporter != null){
            statusReporter.update("Processing Spec 2.1 Validation.");
        }
        try{

                validateSpec21(systemId, doc);

        }catch(Exception ex){
            m_props.getURIMap().clear();
            m_props.getURIMap().addAll(originalURIMap);
            serviceResult.setState(ServiceResult.RESULT_ERRORS);
        }

        if(result == null){
            m_props.getURIMap().clear();
            m_props.getURIMap().addAll(originalURIMap);
            serviceResult.setState(ServiceResult.RESULT_ERRORS);
            messageReporter.message("UNKNOWN ERROR FOUND. MISSED TO LOAD XBRL DOCUMENT.\n");
            return serviceResult;
        }

        // Gets the result
        if(result instanceof TaxonomySet){
            taxSet = (TaxonomySet)result;
        }else{
            instance = (Instance)result;
            if(instance != null){
                taxSet = instance.getTaxonomySet();
            }
        }

        CustomValidationModuleManager cvmm = m_option.getCustomValidationModuleManager();
        if(cvmm != null && instance != null){
            int sizeIE2 = cvmm.getDocumentInformationExtractorCount();
            for (int i = 0 ; i < sizeIE2; i++){
                DocumentInformationExtractor ie = cvmm.getDocumentInformationExtractor(i);
                if (ie.isAvailable(taxSet,instance)){
                    DocumentInformationComponent[] components = ie.extractDocumentInformation(taxSet, instance);
                    if (components != null){
                        ValidationSummaryInfo sumInfo = new ValidationSummaryInfo("Input");
                        for (int j = 0; j < components.length; j++){
                            DocumentInformationComponent comp = components[j];
                            sumInfo.add(new ValidationSummaryInfo.StringValidationSummarySubInfo(comp.getName(),comp.getValue(),comp.getWidth()));
                        }
                        summary.add(sumInfo);
                    }
                    if (ie.getCalculationOption(instance) != null){
                        exceptionList.removeUnnecessaryInconsistency(ie.getCalculationOption(instance));
                    }

                }

            }
        }

        //Inline XBRL validation result
        ValidationSummaryInfo vsiIL = new ValidationSummaryInfo("Inline XBRL");
        vsiIL.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Error",inlineExceptionList.getErrorCount()));
        vsiIL.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Warning",inlineExceptionList.getWarningCount()));
        this.addInlineXBRLErrorInfo(vsiIL,inlineExceptionList);
        summary.add(vsiIL);

        // Validation result
        ValidationSummaryInfo vsiSP = new ValidationSummaryInfo("Spec2.1");
        vsiSP.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Error",exceptionList.getErrorCount()));
        vsiSP.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Warning",exceptionList.getWarningExceptInconsistencyCount()));
        vsiSP.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Inconsistency",exceptionList.getInconsistencyCount()));
        addSpecErrorInfo(vsiSP,exceptionList);
        summary.add(vsiSP);

        if(taxSet != null){
            // Processes XBRL Dimensions
            if(statusReporter != null){
                statusReporter.update("Processing Dimension Validation.");
            }
            final TaxonomySet cts = this.taxSet;
            final Instance cinstance = this.instance;
            try{
                validateDimension(cts,cinstance);
                // Validation result
                ValidationSummaryInfo vsiDimension = new ValidationSummaryInfo("Dimensions");
                vsiDimension.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Error",dimensionExceptionList.getErrorCount()));
                vsiDimension.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Warning",dimensionExceptionList.getWarningCount()));
                addDimensionErrorInfo(vsiDimension,dimensionExceptionList);
                summary.add(vsiDimension);
            }catch(Exception ex){
                m_props.getURIMap().clear();
                m_props.getURIMap().addAll(originalURIMap);
                serviceResult.setState(ServiceResult.RESULT_ERRORS);
            }
        }

        // Processes FRTA
        if(statusReporter != null){
            statusReporter.update("Processing FRTA Validation.");
        }
        if(m_option.getFRTAOption().getTargetSections().length > 0 && this.taxSet != null){
            final TaxonomySet cts = this.taxSet;
            try{
                validateFRTA(cts);
                // Validation result
                ValidationSummaryInfo vsiFRTA = new ValidationSummaryInfo("FRTA");
                vsiFRTA.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Must",frtaExceptionList.getMustCount()));
                vsiFRTA.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Should",frtaExceptionList.getShouldCount()));
                vsiFRTA.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("May",frtaExceptionList.getMayCount()));
                addFRTAErrorInfo(vsiFRTA,frtaExceptionList);
                summary.add(vsiFRTA);
            }catch(Exception ex){
                m_props.getURIMap().clear();
                m_props.getURIMap().addAll(originalURIMap);
                serviceResult.setState(ServiceResult.RESULT_ERRORS);
            }
        }

        // Processes FRIS
        if(statusReporter != null){
            statusReporter.update("Processing FRIS Validation.");
        }
        boolean doFRISValidation = (m_option.getFRISOption().getTargetSections().length > 0);
        if(doFRISValidation && this.instance != null){
            final Instance cinstance = this.instance;
            try{
                validateFRIS(cinstance, doc);
                // Validation result
                ValidationSummaryInfo vsiFRIS = new ValidationSummaryInfo("FRIS");
                vsiFRIS.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Must",frisExceptionList.getMustCount()));
                vsiFRIS.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Should",frisExceptionList.getShouldCount()));
                vsiFRIS.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("May",frisExceptionList.getMayCount()));
                addFRISErrorInfo(vsiFRIS,frisExceptionList);
                summary.add(vsiFRIS);
            }catch(Exception ex){
                m_props.getURIMap().clear();
                m_props.getURIMap().addAll(originalURIMap);
                serviceResult.setState(ServiceResult.RESULT_ERRORS);
            }
        }

        if(this.instance != null && m_option.getFormulaOption().doesProcessFormulaLinkbase()){
            if(statusReporter != null){
                statusReporter.update("Processing Formula Linkbase Evaluation.");
            }
            String formulaTaxonomyPath = m_option.getFormulaOption().getFormulaTaxonomyPath();
            if(!formulaTaxonomySetLoaded && formulaTaxonomyPath != null){
                messageReporter.message("Loading formula taxonomy (" + formulaTaxonomyPath + ")");
                XBRLProcessor formulaXBRLProcessor = XWandUtils.createXBRLProcessor();
                FormulaLinkProcessorFactory.setUpXBRLProcessor(formulaXBRLProcessor);
                formulaXBRLProcessor.setEntityResolver(m_props.getEntityResolver());
                formulaXBRLProcessor.setTaxonomySetResolver(m_props.getTaxonomySetResolverEx2());
                formulaXBRLProcessor.setErrorHandler(messageReporter);
                formulaTaxonomySetLoaded = true;
                try{
                    this.formulaTaxonomySet = formulaXBRLProcessor.loadTaxonomySet(new StreamSource(formulaTaxonomyPath));
                }catch(Exception ex){
                }
            }
            final TaxonomySet cts = (formulaTaxonomySet != null) ? formulaTaxonomySet : this.taxSet;
            final Instance cinstance = this.instance;
            try{
                this.evaluateWithFormulaLinkbase(cts, cinstance);
                // Validation result
                ValidationSummaryInfo vsiAssertion = new ValidationSummaryInfo("Assertion");
                vsiAssertion.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Unsatisfied",this.formulaResultOutput.getUnsatisfiedAssertionCount()));
                addFormulaErrorInfo(vsiAssertion,this.formulaResultOutput);
                summary.add(vsiAssertion);
            }catch(Exception ex){
                m_props.getURIMap().clear();
                m_props.getURIMap().addAll(originalURIMap);
                serviceResult.setState(ServiceResult.RESULT_ERRORS);
            }
        }


        // Reports the start of Rendering Linkbase Validation
        messageReporter.message("<<< Start Rendering Linkbase Validation >>>\n");
        start = System.currentTimeMillis();

        if(statusReporter != null){
            statusReporter.update("Processing Rendering Linkbase Validation.");
        }

        if(this.taxSet != null){
            if(statusReporter != null){
                statusReporter.update("Processing XBRL Query Validation.");
            }
            if(m_option.getQueryOption().processQueryValidation() && m_option.getQueryOption().size() > 0){
                final TaxonomySet cts = this.taxSet;
                final Instance cinstance = this.instance;
                try{
                    executeQuery(cts,cinstance,domSources,ixElementFactElementMap);
                    // Validation result
                    ValidationSummaryInfo vsiFormulaAssertion = new ValidationSummaryInfo("Query");
                    int size = queryResultSetList.size();
                    for(int i = 0; i < size; i++){
                        int result = queryResultSetList.getEvalResult(i);
                        boolean isSat = (result == 0);
                        vsiFormulaAssertion.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo(queryResultSetList.getName(i),(isSat ? 0 : 1)));
                    }
                    addQueryErrorInfo(vsiFormulaAssertion,queryResultSetList);
                    summary.add(vsiFormulaAssertion);
                }catch(Exception ex){
                    m_props.getURIMap().clear();
                    m_props.getURIMap().addAll(originalURIMap);
                    serviceResult.setState(ServiceResult.RESULT_ERRORS);
                }
            }
        }

        if(cvmm != null && this.taxSet != null){
            if(statusReporter != null){
                statusReporter.update("Processing Add-on Validations.");
            }
            int moduleCount = cvmm.getCustomValidationModuleCount();
            for(int i = 0; i < moduleCount; i++){
                CustomValidationModule module = cvmm.getCustomValidationModule(i);
                if(module.isEnabled()){
                    if(module instanceof AdvancedCustomValidationModule){
                        validateAdvancedCustomValidationModule((AdvancedCustomValidationModule)module, this.taxSet, this.instance,target, summary);
                    }else if(this.instance != null || module.isTaxonomyValidationAvailable()){
                        validateCustomValidationModule(module, this.taxSet, this.instance, summary);
                    }
                }
            }
        }

        // Reports the result of validation
        if(statusReporter != null){
            statusReporter.update("Creating Validation Report.");
        }
        String xmlPrefix = createOutputKey(systemId);

        //create multiple instance validation message summary
        if(!msout){
            summary = null;
        }else{
            summaryList.add(summary);
        }

        this.reportValidationResult(systemId, outputDir, xmlPrefix, serviceResult, summary, errorDetailList);



        messageReporter.message("************End Validation*************\n");

        return serviceResult;
    }

    /**
     * Sets the StatusReporter
     */
    public void setStatusReporter(StatusReporter reporter){
        statusReporter = reporter;
    }

    /**
     * Gets the StatusReporter
     */
    public StatusReporter getStatusReporter(){
        return statusReporter;
    }

    /**
     * Sets the ValidationOption
     */
    public void setValidationOption(ValidationOption option){
        m_option = option;
    }

    /**
     * Gets the ValidationOption
     */
    public ValidationOption getValidationOption(){
        return m_option;
    }

    /**
     * Validates the XBRL document as 2.1
     */
    private void validateSpec21(String systemId, Document doc){
        Spec21Validator validator = new Spec21Validator(exceptionList,
                                                        m_option.getSpec21Option(),
                                                        m_props.getEntityResolver(),
                                                        m_props.getTaxonomySetResolverEx2(),
                                                        m_option.getLRR(messageReporter));

        validator.setMessageReporter(messageReporter, messageReporter);

        messageReporter.message("\n");
        messageReporter.message("<<< Start XBRL 2.1 Validation >>>\n");
        long start = System.currentTimeMillis();

        validator.validate(new DOMSource(doc, systemId));
        result = validator.getResult();

        int warningCount = exceptionList.getWarningCount();
        int errorCount = exceptionList.getErrorCount();
        messageReporter.message("[VALIDATION RESULT] " + warningCount + " warnings, " + errorCount + " errors.\n");
        long time = System.currentTimeMillis() - start;
        messageReporter.message("[PROCESSING TIME] " + time + "ms\n");
    }

    /**
     * Adds Error Information to the Validation Summary
     */
    private void addInlineXBRLErrorInfo(ValidationSummaryInfo vsi, InlineXBRLExceptionList exceptionList){
        List errorInfoList = new ArrayList();
        Enumeration enume1 = exceptionList.getErrorNames();
        while(enume1.hasMoreElements()){
            String code = (String)enume1.nextElement();
            List exs = exceptionList.getErrors(code);
            if(exs != null && exs.size() > 0){
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Error",code);
                errorInfo.addExceptions(exs);
                errorInfoList.add(errorInfo);
            }
        }
        Enumeration enume2 = exceptionList.getWarningNames();
        while(enume2.hasMoreElements()){
            String code = (String)enume2.nextElement();
            List exs = exceptionList.getWarnings(code);
            if(exs != null && exs.size() > 0){
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Warning",code);
                errorInfo.addExceptions(exs);
                errorInfoList.add(errorInfo);
            }
        }
        Collections.sort(errorInfoList,new Comparator(){
            public int compare(Object o1, Object o2){
                ValidationSummaryInfo.ValidationSummaryErrorInfo e1 = (ValidationSummaryInfo.ValidationSummaryErrorInfo)o1;
                ValidationSummaryInfo.ValidationSummaryErrorInfo e2 = (ValidationSummaryInfo.ValidationSummaryErrorInfo)o2;
                int i = e1.getLevel().compareTo(e2.getLevel());
                if (i != 0){
                    return i;
                }
                return e1.getCode().compareTo(e2.getCode());
            }
        });
        int size = errorInfoList.size();
        for (int i = 0 ; i < size; i++){
            vsi.add((ValidationSummaryInfo.ValidationSummaryErrorInfo)errorInfoList.get(i));
        }
    }

    /**
     * Adds Error Information to the Validation Summary
     */
    private void addSpecErrorInfo(ValidationSummaryInfo vsi, Spec21ExceptionList exceptionList){
        Map errorinfos = new TreeMap();
        List infoList = new ArrayList();
        // Error
        int errorCount = exceptionList.getErrorCount();
        for (int j = 0; j < errorCount; j++){
            ExceptionContainer ec = exceptionList.getErrorExceptionContainer(j);
            Exception e= ec.getException();
            String ecode = getExceptionErrorCode(e);
            ValidationSummaryInfo.ValidationSummaryErrorInfo errorinfo = (ValidationSummaryInfo.ValidationSummaryErrorInfo)errorinfos.get(ecode);
            if(errorinfo == null){
                errorinfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Error",ecode);
                errorinfos.put(ecode,errorinfo);
                infoList.add(errorinfo);
            }
            errorinfo.addMessage(e.getMessage());
        }
        // Warning
        int warningCount = exceptionList.getWarningCount();
        for (int j = 0; j < warningCount; j++){
            ExceptionContainer ec = exceptionList.getWarningExceptionContainer(j);
            Exception e= ec.getException();
            String level = "Warning";
            if(exceptionList.isCalculationInconsistency(ec)){
                level = "Inconsistency";
            }
            String ecode = getExceptionErrorCode(e);
            ValidationSummaryInfo.ValidationSummaryErrorInfo errorinfo = (ValidationSummaryInfo.ValidationSummaryErrorInfo)errorinfos.get(ecode);
            if(errorinfo == null){
                errorinfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo(level,ecode);
                errorinfos.put(ecode,errorinfo);
                infoList.add(errorinfo);
            }
            errorinfo.addMessage(e.getMessage());
        }

        Collections.sort(infoList,new Comparator(){
            public int compare(Object o1, Object o2){
                ValidationSummaryInfo.ValidationSummaryErrorInfo e1 = (ValidationSummaryInfo.ValidationSummaryErrorInfo)o1;
                ValidationSummaryInfo.ValidationSummaryErrorInfo e2 = (ValidationSummaryInfo.ValidationSummaryErrorInfo)o2;
                int i = e1.getLevel().compareTo(e2.getLevel());
                if (i != 0){
                    return i;
                }
                return e1.getCode().compareTo(e2.getCode());
            }
        });

        int size = infoList.size();
        for (int i = 0 ; i < size; i++){
            vsi.add((ValidationSummaryInfo.ValidationSummaryErrorInfo)infoList.get(i));
        }
    }

    private String getExceptionErrorCode(Exception e){
        if(e instanceof XBRLProcessorException){
            XBRLProcessorException ex = (XBRLProcessorException)e;
            int code = ex.getCode();
            Field[] fields = ex.getClass().getFields();
            try{
                for(int i = 0; i < fields.length; i++){
                    Field f = fields[i];
                    // if static field
                    if((f.getModifiers() & Modifier.STATIC) != 0){
                        int value = f.getInt(null);
                        if(value == code){
                            return f.getName();
                        }
                    }
                }
            }catch(Exception ex2){
                return "Unknown";
            }
            return "Unknown";
        }else if (e instanceof InlineXBRLException){
            InlineXBRLException ex = (InlineXBRLException)e;
            int code = ex.getCode();
            Field[] fields = ex.getClass().getFields();
            try{
                for(int i = 0; i < fields.length; i++){
                    Field f = fields[i];
                    // if static field
                    if((f.getModifiers() & Modifier.STATIC) != 0){
                        int value = f.getInt(null);
                        if(value == code){
                            return f.getName();
                        }
                    }
                }
            }catch(Exception ex2){
                return "Unknown";
            }
            return "Unknown";
        }
        return "Unknown";
    }

    /**
     * Validates XBRL Dimensions
     */
    private void validateDimension(TaxonomySet taxSet, Instance instance){
        DimensionValidator validator = new DimensionValidator(dimensionExceptionList);

        validator.setMessageReporter(messageReporter);

        messageReporter.message("\n");
        messageReporter.message("<<< Start XBRL Dimensions Validation >>>\n");
        long start = System.currentTimeMillis();

        if(instance != null){
            validator.validate(instance);
        }else{
            validator.validate(taxSet);
        }

        int warningCount = dimensionExceptionList.getWarningCount();
        int errorCount = dimensionExceptionList.getErrorCount();
        messageReporter.message("[XBRL Dimensions VALIDATION RESULT] " + warningCount + " warnings, " + errorCount + " errors.\n");
        long time = System.currentTimeMillis() - start;
        messageReporter.message("[PROCESSING TIME] " + time + "ms\n");
        messageReporter.message("<<< End XBRL Dimensions Validation >>>\n");
    }

    /**
     * Adds Error Information to the Validation Summary
     */
    private void addDimensionErrorInfo(ValidationSummaryInfo vsi, DimensionExceptionList exceptionList){
        List infoList = new ArrayList();
        Enumeration enu1 = exceptionList.getErrorNames();
        while(enu1.hasMoreElements()){
            String code = (String)enu1.nextElement();
            List exs = exceptionList.getErrors(code);
            if(exs != null && exs.size() > 0){
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Error",code);
                errorInfo.addExceptions(exs);
                infoList.add(errorInfo);
            }
        }
        Enumeration enu2 = exceptionList.getWarningNames();
        while(enu2.hasMoreElements()){
            String code = (String)enu2.nextElement();
            List exs = exceptionList.getWarnings(code);
            if(exs != null && exs.size() > 0){
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Warning",code);
                errorInfo.addExceptions(exs);
                infoList.add(errorInfo);
            }
        }
        Collections.sort(infoList,new Comparator(){
            public int compare(Object o1, Object o2){
                ValidationSummaryInfo.ValidationSummaryErrorInfo e1 = (ValidationSummaryInfo.ValidationSummaryErrorInfo)o1;
                ValidationSummaryInfo.ValidationSummaryErrorInfo e2 = (ValidationSummaryInfo.ValidationSummaryErrorInfo)o2;
                int i = e1.getLevel().compareTo(e2.getLevel());
                if (i != 0){
                    return i;
                }
                return e1.getCode().compareTo(e2.getCode());
            }
        });
        int size = infoList.size();
        for (int i = 0 ; i < size; i++){
            vsi.add((ValidationSummaryInfo.ValidationSummaryErrorInfo)infoList.get(i));
        }
    }

    /**
     * Validates the TaxonomySet as FRTA
     */
    private void validateFRTA(TaxonomySet taxSet){
        FRTAChecker checker = new FRTAChecker(frtaExceptionList,
                                              m_option.getFRTAOption(),
                                              m_option.getFRTAPropertyTable(),
                                              m_props.getEntityResolver(),
                                              m_option.getLRR(messageReporter));

        checker.setMessageReporter(messageReporter);

        messageReporter.message("<<< Start FRTA Validation >>>\n");
        long start = System.currentTimeMillis();

        checker.check(taxSet);

        int warningCount = exceptionList.getWarningCount();
        int errorCount = exceptionList.getErrorCount();
        messageReporter.message("[VALIDATION RESULT] " + warningCount + " warnings, " + errorCount + " errors.\n");

        String mustResult;
        if(m_option.getFRTAOption().isProcessFRTAMustCheck()){
            mustResult = frtaExceptionList.getMustCount() + " MUST violations, ";
        }else{
            mustResult = "Skipped MUST validation, ";
        }
        String shouldResult;
        if(m_option.getFRTAOption().isProcessFRTAShouldCheck()){
            shouldResult = frtaExceptionList.getShouldCount() + " SHOULD violations, ";
        }else{
            shouldResult = "Skipped SHOULD validation, ";
        }
        String mayResult;
        if(m_option.getFRTAOption().isProcessFRTAMayCheck()){
            mayResult = frtaExceptionList.getMayCount() + " MAY violations.\n";
        }else{
            mayResult = "Skipped MAY validation.\n";
        }
        messageReporter.message("[FRTA VALIDATION RESULT] " + mustResult + shouldResult + mayResult);

        long time = System.currentTimeMillis() - start;
        messageReporter.message("[FRTA Validation TIME] " + time + "ms\n");
        messageReporter.message("<<< End FRTA Validation >>>\n");
    }

    /**
     * Adds Error Information to the Validation Summary
     */
    private void addFRTAErrorInfo(ValidationSummaryInfo vsi, FRTAExceptionList exceptionList){
        List infoList = new ArrayList();
        Enumeration enu1 = exceptionList.getMustErrorSections();
        while(enu1.hasMoreElements()){
            String code = (String)enu1.nextElement();
            List exs = exceptionList.getMustErrors(code);
            if(exs != null && exs.size() > 0){
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Must",code);
                errorInfo.addExceptions(exs);
                infoList.add(errorInfo);
            }
        }
        Enumeration enu2 = exceptionList.getShouldErrorSections();
        while(enu2.hasMoreElements()){
            String code = (String)enu2.nextElement();
            List exs = exceptionList.getShouldErrors(code);
            if(exs != null && exs.size() > 0){
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Should",code);
                errorInfo.addExceptions(exs);
                infoList.add(errorInfo);
            }
        }
        Enumeration enu3 = exceptionList.getMayErrorSections();
        while(enu3.hasMoreElements()){
            String code = (String)enu3.nextElement();
            List exs = exceptionList.getMayErrors(code);
            if(exs != null && exs.size() > 0){
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("May",code);
                errorInfo.addExceptions(exs);
                infoList.add(errorInfo);
            }
        }
        Collections.sort(infoList,new Comparator(){
            public int compare(Object o1, Object o2){
                ValidationSummaryInfo.ValidationSummaryErrorInfo e1 = (ValidationSummaryInfo.ValidationSummaryErrorInfo)o1;
                ValidationSummaryInfo.ValidationSummaryErrorInfo e2 = (ValidationSummaryInfo.ValidationSummaryErrorInfo)o2;
                return compareSection(e1.getCode(), e2.getCode());
            }
        });

        int size = infoList.size();
        for (int i = 0 ; i < size; i++){
            vsi.add((ValidationSummaryInfo.ValidationSummaryErrorInfo)infoList.get(i));
        }
    }

    private int compareSection(String s1,String s2){
        String str1 = getSectionStringForCompare(s1);
        String str2 = getSectionStringForCompare(s2);
        return str1.compareTo(str2);
    }

    private String getSectionStringForCompare(String str){
        StringBuffer sb = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(str,".");
        while(tokenizer.hasMoreTokens()){
            String tok = tokenizer.nextToken();
            if(tok.length() < 2){
                tok = "0" + tok;
            }
            sb.append(tok);
        }
        return sb.toString();
    }

    /**
     * Validates the Instance as FRIS
     */
    private void validateFRIS(Instance taxSet, Document doc){
        DOMSource source = new DOMSource(doc,URIUtils.getUnescapedSystemId(taxSet.getSystemId()));
        FRISChecker checker = new FRISChecker(frisExceptionList,
                                              m_option.getFRISOption(),
                                              m_option.getFRISPropertyTable(),
                                              new MyEntityResolver(source, m_props.getEntityResolver()),
                                              m_option.getLRR(messageReporter));

        checker.setMessageReporter(messageReporter);

        messageReporter.message("<<< Start FRIS Validation >>>\n");
        long start = System.currentTimeMillis();

        checker.check(taxSet);

        int warningCount = exceptionList.getWarningCount();
        int errorCount = exceptionList.getErrorCount();
        messageReporter.message("[VALIDATION RESULT] " + warningCount + " warnings, " + errorCount + " errors.\n");

        String mustResult;
        if(m_option.getFRISOption().isProcessFRISMustCheck()){
            mustResult = frisExceptionList.getMustCount() + " MUST violations, ";
        }else{
            mustResult = "Skipped MUST validation, ";
        }
        String shouldResult;
        if(m_option.getFRISOption().isProcessFRISShouldCheck()){
            shouldResult = frisExceptionList.getShouldCount() + " SHOULD violations, ";
        }else{
            shouldResult = "Skipped SHOULD validation, ";
        }
        String mayResult;
        if(m_option.getFRISOption().isProcessFRISMayCheck()){
            mayResult = frisExceptionList.getMayCount() + " MAY violations.\n";
        }else{
            mayResult = "Skipped MAY validation.\n";
        }
        messageReporter.message("[FRIS VALIDATION RESULT] " + mustResult + shouldResult + mayResult);

        long time = System.currentTimeMillis() - start;
        messageReporter.message("[FRIS Validation TIME] " + time + "ms\n");
        messageReporter.message("<<< End FRIS Validation >>>\n");
    }

    /**
     * Adds Error Information to the Validation Summary
     */
    private void addFRISErrorInfo(ValidationSummaryInfo vsi, FRISExceptionList exceptionList){
        List infoList = new ArrayList();
        Enumeration enu1 = exceptionList.getMustErrorSections();
        while(enu1.hasMoreElements()){
            String code = (String)enu1.nextElement();
            List exs = exceptionList.getMustErrors(code);
            if(exs != null && exs.size() > 0){
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Must",code);
                errorInfo.addExceptions(exs);
                infoList.add(errorInfo);
            }
        }
        Enumeration enu2 = exceptionList.getShouldErrorSections();
        while(enu2.hasMoreElements()){
            String code = (String)enu2.nextElement();
            List exs = exceptionList.getShouldErrors(code);
            if(exs != null && exs.size() > 0){
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Should",code);
                errorInfo.addExceptions(exs);
                infoList.add(errorInfo);
            }
        }
        Enumeration enu3 = exceptionList.getMayErrorSections();
        while(enu3.hasMoreElements()){
            String code = (String)enu3.nextElement();
            List exs = exceptionList.getMayErrors(code);
            if(exs != null && exs.size() > 0){
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("May",code);
                errorInfo.addExceptions(exs);
                infoList.add(errorInfo);
            }
        }
        Collections.sort(infoList,new Comparator(){
            public int compare(Object o1, Object o2){
                ValidationSummaryInfo.ValidationSummaryErrorInfo e1 = (ValidationSummaryInfo.ValidationSummaryErrorInfo)o1;
                ValidationSummaryInfo.ValidationSummaryErrorInfo e2 = (ValidationSummaryInfo.ValidationSummaryErrorInfo)o2;
                return compareSection(e1.getCode(), e2.getCode());
            }
        });

        int size = infoList.size();
        for (int i = 0 ; i < size; i++){
            vsi.add((ValidationSummaryInfo.ValidationSummaryErrorInfo)infoList.get(i));
        }
    }

    private void evaluateWithFormulaLinkbase(TaxonomySet taxonomySet, Instance instance){
        FormulaValidator v = new FormulaValidator(this.m_option.getFormulaOption(), formulaResultOutput, messageReporter, messageReporter);
        messageReporter.message("\n");
        messageReporter.message("<<< Start Formula Linkbase Evaluation >>>\n");
        long start = System.currentTimeMillis();
        if(instance != null){
            v.evaluateInstance(taxonomySet, instance);
        }else{
            v.evaluateFormulaLinkbase(taxonomySet);
        }
        int assertCount = formulaResultOutput.getAssertionResultCount();
        messageReporter.message("[FORMULA EVALUATION RESULT] " + assertCount + " assertions.\n");
        long time = System.currentTimeMillis() - start;
        messageReporter.message("[PROCESSING TIME] " + time + "ms\n");
        messageReporter.message("<<< End Formula Evaluation >>>\n");
    }

    /**
     * Adds Error Information to the Validation Summary
     */
    private void addFormulaErrorInfo(ValidationSummaryInfo vsi, FormulaResultOutput output){
        Map infoMap = new TreeMap();
        int size = output.getAssertionResultCount();
        for(int i = 0; i < size; i++){
            FormulaResult result = output.getAssertionResult(i);
            if(result.getAssertionResult() == false){
                String code = result.getId();
                if(code == null){
                    code = result.getResourceInformation().getLabel();
                }
                if(code == null){
                    code = "";
                }
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = (ValidationSummaryInfo.ValidationSummaryErrorInfo)infoMap.get(code);
                if(errorInfo == null){
                    errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Error",code);
                    infoMap.put(code, errorInfo);
                }
                errorInfo.addMessage("Unsatisfied assertion : " + code);
            }
        }
        Iterator iter = infoMap.keySet().iterator();
        while(iter.hasNext()){
            String code = (String)iter.next();
            ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = (ValidationSummaryInfo.ValidationSummaryErrorInfo)infoMap.get(code);
            vsi.add(errorInfo);
        }
    }

    /**
     * Performs query validation
     */
    private void executeQuery(TaxonomySet taxonomySet, Instance instance,DOMSource[] sources,Map ixElementFactElementMap ){
        QueryValidator validator = new QueryValidator(m_option.getQueryOption());
        //set fact table manager
        InlineFactTable fact = new InlineFactTable(sources,new ElementMapFactMap(instance, sources,ixElementFactElementMap));
        validator.getAdditionalSQLTableManager().addTable(fact);

        validator.setMessageReporter(messageReporter);

        messageReporter.message("\n");
        messageReporter.message("<<< Start XWand Query Validation >>>\n");
        long start = System.currentTimeMillis();

        if(instance != null){
            queryResultSetList.addTarget(instance);
            validator.execute(instance, queryResultSetList);
        }else{
            queryResultSetList.addTarget(taxonomySet);
            validator.execute(taxonomySet, queryResultSetList);
        }

        long time = System.currentTimeMillis() - start;
        messageReporter.message("[PROCESSING TIME] " + time + "ms\n");
        messageReporter.message("<<< End XWand Query Validation >>>\n");
    }

    /**
     * Adds Error Information to the Validation Summary
     */
    private void addQueryErrorInfo(ValidationSummaryInfo vsi, QueryResultSetList resultList){
        List infoList = new ArrayList();
        int size = resultList.size();
        for (int i = 0; i < size; i++) {
            int result = resultList.getEvalResult(i);
            String level = null;
            switch (result) {
            case 1:
                level = "Error";
                break;
            case 10:
                level = "Unknown";
                break;
            case 11:
                level = "Exception";
                break;
            }

            if(level != null){
                ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo(level,resultList.getName(i));
                String message = resultList.getDescription(i);
                if(message != null){
                    message = message.replace('\n',' ');
                }
                errorInfo.addMessage(message);
                vsi.add(errorInfo);
            }
        }
    }

    /**
     * Performs validation using the option for Custom Validation
     */
    private void validateCustomValidationModule(CustomValidationModule module, TaxonomySet taxSet, Instance instance, List summary){

        if(module.canValidate(taxSet, instance)){

            messageReporter.message("\n");
            messageReporter.message("<<< Start Validation: " + module.getName() + " >>>\n");

            long start = System.currentTimeMillis();

            ValidationSummaryInfo vsi = module.validate(taxSet, instance);
            summary.add(vsi);

            long time = System.currentTimeMillis() - start;
            messageReporter.message("[PROCESSING TIME] " + time + "ms\n");
            messageReporter.message("<<< End Validation: " + module.getName() + "  >>>\n");
        }
    }

    private void validateAdvancedCustomValidationModule(AdvancedCustomValidationModule module, TaxonomySet taxSet, Instance instance, ValidationTarget target,List summary){

        if(module.canValidate(taxSet, instance,target)){

            messageReporter.message("\n");
            messageReporter.message("<<< Start Validation: " + module.getName() + " >>>\n");

            long start = System.currentTimeMillis();

            ValidationSummaryInfo vsi = module.validate(taxSet, instance,target);
            summary.add(vsi);

            long time = System.currentTimeMillis() - start;
            messageReporter.message("[PROCESSING TIME] " + time + "ms\n");
            messageReporter.message("<<< End Validation: " + module.getName() + "  >>>\n");
        }
    }

    /**
     * Creates the result of validation
     */
    private void reportValidationResult(String systemId, String outputDir, String reportPrefix, ServiceResult serviceResult, List summary, boolean errorDetailList){

        ReportCreator reportCreator = new ReportCreator();
        //set up report creation event handler for MS Excel
        int errorListColumnCount = 0;
        if(summary != null && summary.size() > 0){
            List list = new ArrayList(1);
            list.add(summary);
            DefaultStyledSheet summarySheet = createSummarySheet(list);
            DefaultStyledSheet errorListSheet = createErrorListSheet(list);
            DefaultStyledSheet errorListDetailSheet = (!errorDetailList) ? null : createErrorListDetailSheet(list);
            errorListColumnCount = (errorListSheet != null) ? errorListSheet.getColumnCount() : 0;
            reportCreator.addHandler(new SheetReportCreator(summarySheet, errorListSheet, errorListDetailSheet));
        }

        reportCreator.addHandler(new InlineXBRLExceptionListLogWriter(systemId, inlineExceptionList, m_props.getMessageMap()));
        reportCreator.addHandler(new Spec21ExceptionListLogWriter(systemId, exceptionList, m_props.getMessageMap()));


        if(taxSet != null && DimensionalTaxonomyUtils.isDimensionalTaxonomy(taxSet)){
            reportCreator.addHandler(new DimensionExceptionListLogWriter(systemId, dimensionExceptionList, m_props.getMessageMap()));
        }
        if(m_option.getFRTAOption().getTargetSections().length > 0 && taxSet != null){
            reportCreator.addHandler(new FRTAExceptionListLogWriter(systemId, frtaExceptionList, m_props.getMessageMap()));
        }
        if((m_option.getFRISOption().getTargetSections().length > 0) && instance != null){
            reportCreator.addHandler(new FRISExceptionListLogWriter(systemId, frisExceptionList, m_props.getMessageMap()));
        }
        if(instance != null && m_option.getFormulaOption().doesProcessFormulaLinkbase()){
            reportCreator.addHandler(new FormulaResultOutputLogWriter(systemId, formulaResultOutput, m_props.getMessageMap()));
        }

        if(m_option.getQueryOption().processQueryValidation() && m_option.getQueryOption().size() > 0){
            reportCreator.addHandler(new QueryResultSetListLogWriter(systemId,queryResultSetList,m_option.getQueryOption()));
        }

        CustomValidationModuleManager cvmm = m_option.getCustomValidationModuleManager();
        if(cvmm != null){
            int moduleCount = cvmm.getCustomValidationModuleCount();
            for(int i = 0; i < moduleCount; i++){
                CustomValidationModule module = cvmm.getCustomValidationModule(i);
                if(module.isEnabled() && module.canValidate(taxSet,instance)){
                    reportCreator.addHandler(module.getReportCreaterEventHandler());
                }
            }
        }

        boolean validated = false;
        if(m_option.isOutputToHTML()){
            reportCreator.writeToHTML(createParentDir(outputDir, reportPrefix + "_HTM"), "validation result");
            validated = true;
        }
        if(m_option.isOutputToSingleTextFile()){
            String textFile = outputDir + File.separatorChar + reportPrefix + ".txt";
            reportCreator.writeToSingleTextFile(textFile);
            validated = true;
        }
        if(m_option.isOutputToMultiTextFiles()){
            reportCreator.writeToMultiTextFiles(createParentDir(outputDir, reportPrefix + "_TXT"));
            validated = true;
        }
        if(m_option.isOutputToSingleCSVFile()){
            String csvFile = outputDir + File.separatorChar + reportPrefix + ".csv";
            reportCreator.writeToSingleCSVFile(csvFile);
            validated = true;
        }
        if(m_option.isOutputToMultiCSVFiles()){
            reportCreator.writeToMuitiCSVFiles(createParentDir(outputDir, reportPrefix + "_CSV"));
            validated = true;
        }
        if(!validated || m_option.isOutputToXMLSS()){
            String xmlFile = outputDir + File.separatorChar + reportPrefix + ".xml";
            Workbook workbook = XMLSSUtils.createWorkbook();
            reportCreator.writeToXMLSS(xmlFile, workbook);

            if(workbook.getWorksheets().size() > 1){
                Worksheet ws = workbook.getWorksheets().get(1);
                if(errorListColumnCount > 0){
                    ws.createAutoFilter().setWindowLocation(3, 3, 1, errorListColumnCount);
                }
            }
        }
    }

    /**
     * Creates the result of validation for manifest
     */
    private void reportManifestValidationResult(String sysid, String outputDir, String reportPrefix, ServiceResult serviceResult){

        ReportCreator reportCreator = new ReportCreator();
        reportCreator.addHandler(new ManifestExceptionListLogWriter(sysid, manifestExceptions, m_props.getMessageMap()));

        boolean validated = false;
        if(m_option.isOutputToHTML()){
            reportCreator.writeToHTML(createParentDir(outputDir, reportPrefix + "_HTM"), "validation result");
            validated = true;
        }
        if(m_option.isOutputToSingleTextFile()){
            String textFile = outputDir + File.separatorChar + reportPrefix + ".txt";
            reportCreator.writeToSingleTextFile(textFile);
            validated = true;
        }
        if(m_option.isOutputToMultiTextFiles()){
            reportCreator.writeToMultiTextFiles(createParentDir(outputDir, reportPrefix + "_TXT"));
            validated = true;
        }
        if(m_option.isOutputToSingleCSVFile()){
            String csvFile = outputDir + File.separatorChar + reportPrefix + ".csv";
            reportCreator.writeToSingleCSVFile(csvFile);
            validated = true;
        }
        if(m_option.isOutputToMultiCSVFiles()){
            reportCreator.writeToMuitiCSVFiles(createParentDir(outputDir, reportPrefix + "_CSV"));
            validated = true;
        }
        if(!validated || m_option.isOutputToXMLSS()){
            String xmlFile = outputDir + File.separatorChar + reportPrefix + ".xml";
            reportCreator.writeToXMLSS(xmlFile, XMLSSUtils.createWorkbook());
        }
    }

    /**
     * Creates the parent directory for the report with specified name
     */
    private String createParentDir(String dir, String name){
        String parent = dir + File.separatorChar + name;
        File file = new File(parent);
        if(!file.exists()){
            file.mkdirs();
        }
        return parent;
    }

    /**
     * Creates the key for the report from the file name and a timestamp.
     * Characters not allowed in file names are replaced with '_'.
     */
    private String createOutputKey(String instanceSysId){
        int index1 = instanceSysId.lastIndexOf('\\');
        String name;
        if((index1 > 0) && (index1 < (instanceSysId.length() - 1))){
            name = instanceSysId.substring(index1 + 1);
        }else{
            name = instanceSysId;
        }
        int index2 = name.lastIndexOf('/');
        if((index2 > 0) && (index2 < (instanceSysId.length() - 1))){
            name = name.substring(index2 + 1);
        }

        String prefix = "REPORT_";

        for(int i = 0; i < name.length(); i++){
            char ch = name.charAt(i);
            if((ch == ',')  ||
               (ch == ';')  ||
               (ch == ':')  ||
               (ch == '*')  ||
               (ch == '?')  ||
               (ch == '"')  ||
               (ch == '<')  ||
               (ch == '>')  ||
               (ch == '|')){
                prefix = prefix + "_";
            }else{
                prefix = prefix + ch;
            }
        }

        Date d = new Date();
        String timestamp = (new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss")).format(d);
        return prefix + "_" + timestamp;
    }

    private void outputSummary(String prefix, List summary,String outputDir, boolean errorDetailList){
        if(summary == null || summary.size() == 0){
            return;
        }
        DefaultStyledSheet summarySheet = createSummarySheet(summary);
        DefaultStyledSheet errorListSheet = createErrorListSheet(summary);
        DefaultStyledSheet errorListDetailSheet = (errorListSheet != null && errorDetailList) ? createErrorListDetailSheet(summary) : null;

        Date d = new Date();
        String timestamp = (new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss")).format(d);
        String baseName = prefix + "_" + timestamp;
        SheetReportCreator reportCreator = new SheetReportCreator(summarySheet, errorListSheet, errorListDetailSheet);

        try{
            boolean hasSheet = false;
            if(m_option.isOutputToHTML()){
                reportCreator.writeToHTML(outputDir + File.separatorChar + baseName + ".html",null);
                hasSheet = true;
            } if(m_option.isOutputToXMLSS() || !hasSheet){
                    String xmlFile = outputDir + File.separatorChar + baseName + ".xml";
                    Workbook workbook = new Workbook();
                    reportCreator.writeToXMLSS(workbook);
                    Worksheet wb = workbook.getWorksheets().get(0);
                    wb.createAutoFilter().setWindowLocation(4, 4, 1, summarySheet.getColumnCount());
                    if(errorListSheet != null){
                        Worksheet errorWorksheet = workbook.getWorksheets().get(1);
                        errorWorksheet.createAutoFilter().setWindowLocation(3, 3, 1, errorListSheet.getColumnCount());
                    }
                    if(errorListSheet != null && errorDetailList){
                        Worksheet errorDetailWorksheet = workbook.getWorksheets().get(2);
                        errorDetailWorksheet.createAutoFilter().setWindowLocation(3, 3, 1, errorListDetailSheet.getColumnCount());

                    }
                    XMLSSExcelCreator creator = new XMLSSExcelCreator();
                    creator.writeWorkbook(workbook,new FileOutputStream(xmlFile));
            }
        }catch(Exception e){
            if(messageReporter != null){
                messageReporter.error("Failed to output validation summary : " + e.getMessage());
            }
        }
    }

    private DefaultStyledSheet createSummarySheet(List summaryList){
        List list = new ArrayList(summaryList.size());
        for(int i = 0; i < summaryList.size(); i++){
            List summary = (List)summaryList.get(i);
            List listSub = new ArrayList(summary);
            ValidationSummaryInfo vsi = new ValidationSummaryInfo("Input");
            vsi.add(new ValidationSummaryInfo.CountValidationSummarySubInfo("No.", i + 1,50));
            listSub.add(0,vsi);
            list.add(listSub);
        }
        SummaryHeaderInfo summaryHeaderInfo = new SummaryHeaderInfo(list);
        int colCount = summaryHeaderInfo.getHeaderCount();

        DefaultStyledSheet summarySheet = new DefaultStyledSheet(list.size() + 4,colCount);

        GridCellStyle normalCellStyle = new GridCellStyle();
        normalCellStyle.setLineWrap(true);
        normalCellStyle.getFont().setName("Tahoma");
        normalCellStyle.setBorderColor(Color.BLACK);
        normalCellStyle.setBorderStyle(1);
        normalCellStyle.setBorderWidth(1);

        GridCellStyle countCellStyle = new GridCellStyle(normalCellStyle);
        countCellStyle.setHorizontalAlignment(GridCellStyle.RIGHT);

        GridCellStyle errorCountCellStyle = new GridCellStyle(countCellStyle);
        errorCountCellStyle.setFont(new GridCellFont(normalCellStyle.getFont()));
        errorCountCellStyle.getFont().setBold(true);
        errorCountCellStyle.getFont().setColor(Color.RED);

        GridCellStyle headerStyle = new GridCellStyle(normalCellStyle);
        headerStyle.setBackground(Color.YELLOW);
        headerStyle.setHorizontalAlignment(GridCellStyle.CENTER);
        headerStyle.setFont(new GridCellFont(normalCellStyle.getFont()));
        headerStyle.getFont().setBold(true);

        GridCellStyle mainHeaderStyle = new GridCellStyle(headerStyle);
        mainHeaderStyle.setBackground(Color.ORANGE);

        GridCellStyle titleCellStyle = new GridCellStyle();
        titleCellStyle.getFont().setName("Tahoma");
        titleCellStyle.getFont().setBold(true);
        titleCellStyle.getFont().setSize((short)14);
        titleCellStyle.setLineWrap(false);

        LabelGridCell titleCell = new LabelGridCell("Validation Summary",0,0,1,1,titleCellStyle);
        summarySheet.addCell(titleCell);

        //create header
        int col = 0;
        int row = 2;
        //add main header
        String[] mainHeaders = summaryHeaderInfo.getParentHeaders();
        for(int i = 0; i < mainHeaders.length; i++){
            String mainHeader = mainHeaders[i];
            String[] subHeaders = summaryHeaderInfo.getChildHeaders(mainHeader);
            int[] sizes = summaryHeaderInfo.getChildHeaderWidths(mainHeader);
            LabelGridCell mainHeaderCell = new LabelGridCell(mainHeader,row,col,1,subHeaders.length,mainHeaderStyle);
            summarySheet.addCell(mainHeaderCell);
                //add sub header
            for(int j = 0; j < subHeaders.length; j++){
                String subHeader = subHeaders[j];
                LabelGridCell subHeaderCell = new LabelGridCell(subHeader,row + 1,col + j,1,1,headerStyle);
                summarySheet.addCell(subHeaderCell);
                summarySheet.setColumnWidth(col + j,sizes[j]);
            }
            col = col + subHeaders.length;
        }
        row = row + 2;
        //add a row for each summary
        for(int i = 0; i < list.size(); i++){
            List subList = (List)list.get(i);
            NormalizedSummaryInfo nsi = new NormalizedSummaryInfo(subList);
            col = 0;
            //add values
            for(int j = 0; j < mainHeaders.length; j++){
                String mainHeader = mainHeaders[j];
                String[] subHeaders = summaryHeaderInfo.getChildHeaders(mainHeader);
                for(int k = 0; k < subHeaders.length; k++){
                    String subHeader = subHeaders[k];
                    ValidationSummaryInfo.ValidationSummarySubInfo subInfo = nsi.getValue(mainHeader,subHeader);
                    GridCellStyle style = normalCellStyle;
                    if(subInfo instanceof ValidationSummaryInfo.CountValidationSummarySubInfo){
                        ValidationSummaryInfo.CountValidationSummarySubInfo countSubInfo = (ValidationSummaryInfo.CountValidationSummarySubInfo)subInfo;
                        style = (countSubInfo.getCount() == 0 || !(subInfo instanceof ValidationSummaryInfo.ErrorCountValidationSummarySubInfo)) ? countCellStyle : errorCountCellStyle;
                    }
                    if(subInfo != null){
                        LabelGridCell cell = new LabelGridCell(subInfo.getValue(),row,col,1,1,style);
                        if(subInfo.getComment() != null && subInfo.getComment().length() > 0){
                            cell.setComment(subInfo.getComment());
                        }
                        summarySheet.addCell(cell);
                    }else{
                        summarySheet.addCell(new LabelGridCell("",row,col,1,1,style));
                    }
                    col++;
                }
            }
            row++;
        }
        return summarySheet;
    }

    private DefaultStyledSheet createErrorListSheet(List summaryList){
        List list = new ArrayList(summaryList.size());
        boolean hasError = false;
        int rowSom = 0;
        for(int i = 0; i < summaryList.size(); i++){
            List summary = (List)summaryList.get(i);
            List listSub = new ArrayList();
            for(int j = 0; j < summary.size(); j++){
                ValidationSummaryInfo vsi = (ValidationSummaryInfo)summary.get(j);
                if("Input".equals(vsi.getCategoryName()) && summaryList.size() > 1){
                    listSub.add(vsi);
                }
                rowSom = rowSom + vsi.getErrorInfoCount();
            }
            list.add(listSub);
        }
        SummaryHeaderInfo summaryHeaderInfo = new SummaryHeaderInfo(list);
        int colCount = summaryHeaderInfo.getHeaderCount();

        DefaultStyledSheet summarySheet = new DefaultStyledSheet(rowSom + 4,colCount + 5);

        GridCellStyle normalCellStyle = new GridCellStyle();
        normalCellStyle.setLineWrap(true);
        normalCellStyle.getFont().setName("Tahoma");
        normalCellStyle.setBorderColor(Color.BLACK);
        normalCellStyle.setBorderStyle(1);
        normalCellStyle.setBorderWidth(1);

        GridCellStyle countCellStyle = new GridCellStyle(normalCellStyle);
        countCellStyle.setHorizontalAlignment(GridCellStyle.RIGHT);

        GridCellStyle errorCountCellStyle = new GridCellStyle(countCellStyle);
        errorCountCellStyle.setFont(new GridCellFont(normalCellStyle.getFont()));
        errorCountCellStyle.getFont().setBold(true);
        errorCountCellStyle.getFont().setColor(Color.RED);

        GridCellStyle headerStyle = new GridCellStyle(normalCellStyle);
        headerStyle.setBackground(Color.YELLOW);
        headerStyle.setHorizontalAlignment(GridCellStyle.CENTER);
        headerStyle.setFont(new GridCellFont(normalCellStyle.getFont()));
        headerStyle.getFont().setBold(true);

        GridCellStyle mainHeaderStyle = new GridCellStyle(headerStyle);
        mainHeaderStyle.setBackground(Color.ORANGE);

        GridCellStyle titleCellStyle = new GridCellStyle();
        titleCellStyle.getFont().setName("Tahoma");
        titleCellStyle.getFont().setBold(true);
        titleCellStyle.getFont().setSize((short)14);
        titleCellStyle.setLineWrap(false);

        LabelGridCell titleCell = new LabelGridCell("Error Count List",0,0,1,1,titleCellStyle);
        summarySheet.addCell(titleCell);

        //create header
        int col = 1;
        int row = 2;
        LabelGridCell idCell = new LabelGridCell("No.",row,0,1,1,headerStyle);
        summarySheet.addCell(idCell);
        summarySheet.setColumnWidth(0,50);
        //add main header
        String[] mainHeaders = summaryHeaderInfo.getParentHeaders();
        for(int i = 0; i < mainHeaders.length; i++){
            String mainHeader = mainHeaders[i];
            String[] subHeaders = summaryHeaderInfo.getChildHeaders(mainHeader);
            int[] sizes = summaryHeaderInfo.getChildHeaderWidths(mainHeader);
                //add sub header
            for(int j = 0; j < subHeaders.length; j++){
                String subHeader = subHeaders[j];
                LabelGridCell subHeaderCell = new LabelGridCell(subHeader,row,col + j,1,1,headerStyle);
                summarySheet.addCell(subHeaderCell);
                summarySheet.setColumnWidth(col + j,sizes[j]);
            }
            col = col + subHeaders.length;
        }

        //add Error Information
        int errorInfoCol = col;

        LabelGridCell errorInfoCategory = new LabelGridCell("Category",row,errorInfoCol,1,1,headerStyle);
        summarySheet.addCell(errorInfoCategory);
        summarySheet.setColumnWidth(errorInfoCol,120);

        LabelGridCell errorInfoLevel = new LabelGridCell("Level",row,errorInfoCol + 1,1,1,headerStyle);
        summarySheet.addCell(errorInfoLevel);
        summarySheet.setColumnWidth(errorInfoCol + 1,120);

        LabelGridCell errorInfoCode = new LabelGridCell("Code",row,errorInfoCol + 2,1,1,headerStyle);
        summarySheet.addCell(errorInfoCode);
        summarySheet.setColumnWidth(errorInfoCol + 2,120);

        LabelGridCell errorInfoMessageCount = new LabelGridCell("Count",row,errorInfoCol + 3,1,1,headerStyle);
        summarySheet.addCell(errorInfoMessageCount);
        summarySheet.setColumnWidth(errorInfoCol + 3,70);

        row = row + 1;
        //add a row for each error information
        int rowCount = row;
        for(int i = 0; i < list.size(); i++){

            List subList = (List)list.get(i);
            NormalizedSummaryInfo nsi = new NormalizedSummaryInfo(subList);

            List summary = (List)summaryList.get(i);
            for(int j = 0; j < summary.size(); j++){
                ValidationSummaryInfo vsi = (ValidationSummaryInfo)summary.get(j);
                for(int k = 0; k < vsi.getErrorInfoCount(); k++){
                    hasError = true;
                    ValidationSummaryInfo.ValidationSummaryErrorInfo vsei = vsi.getErrorInfo(k);
                    LabelGridCell lc = new LabelGridCell(String.valueOf(row - rowCount + 1),row,0,1,1,countCellStyle);
                    summarySheet.addCell(lc);
                    col = 1;
                    //add input values
                    for(int l = 0; l < mainHeaders.length; l++){
                        String mainHeader = mainHeaders[l];
                        String[] subHeaders = summaryHeaderInfo.getChildHeaders(mainHeader);
                        for(int m = 0; m < subHeaders.length; m++){
                            String subHeader = subHeaders[m];
                            ValidationSummaryInfo.ValidationSummarySubInfo subInfo = nsi.getValue(mainHeader,subHeader);
                            GridCellStyle style = normalCellStyle;
                            if(subInfo instanceof ValidationSummaryInfo.CountValidationSummarySubInfo){
                                ValidationSummaryInfo.CountValidationSummarySubInfo countSubInfo = (ValidationSummaryInfo.CountValidationSummarySubInfo)subInfo;
                                style = (countSubInfo.getCount() == 0 || !(subInfo instanceof ValidationSummaryInfo.ErrorCountValidationSummarySubInfo)) ? countCellStyle : errorCountCellStyle;
                            }
                            if(subInfo != null){
                                LabelGridCell cell = new LabelGridCell(subInfo.getValue(),row,col,1,1,style);
                                if(subInfo.getComment() != null && subInfo.getComment().length() > 0){
                                    cell.setComment(subInfo.getComment());
                                }
                                summarySheet.addCell(cell);
                            }else{
                                summarySheet.addCell(new LabelGridCell("",row,col,1,1,style));
                            }
                            col++;
                        }
                    }

                    LabelGridCell cc = new LabelGridCell(vsi.getCategoryName(),row,errorInfoCol,1,1,normalCellStyle);
                    summarySheet.addCell(cc);

                    LabelGridCell lc1 = new LabelGridCell(vsei.getLevel(),row,errorInfoCol + 1,1,1,normalCellStyle);
                    summarySheet.addCell(lc1);

                    LabelGridCell cc1 = new LabelGridCell(String.valueOf(vsei.getCode()),row,errorInfoCol + 2,1,1,normalCellStyle);
                    summarySheet.addCell(cc1);

                    LabelGridCell cc2 = new LabelGridCell(String.valueOf(vsei.getMessageCount()),row,errorInfoCol + 3,1,1,errorCountCellStyle);
                    summarySheet.addCell(cc2);

                    row++;
                }
            }

        }
        return (hasError) ? summarySheet : null;
    }

    private DefaultStyledSheet createErrorListDetailSheet(List summaryList){
        List list = new ArrayList(summaryList.size());
        boolean hasError = false;
        int rowSom = 0;
        for(int i = 0; i < summaryList.size(); i++){
            List summary = (List)summaryList.get(i);
            List listSub = new ArrayList();
            for(int j = 0; j < summary.size(); j++){
                ValidationSummaryInfo vsi = (ValidationSummaryInfo)summary.get(j);
                if("Input".equals(vsi.getCategoryName()) && summaryList.size() > 1){
                    listSub.add(vsi);
                }
                for(int k = 0; k < vsi.getErrorInfoCount(); k++){
                    rowSom = rowSom + vsi.getErrorInfo(k).getMessageCount();
                }
            }
            list.add(listSub);
        }
        SummaryHeaderInfo summaryHeaderInfo = new SummaryHeaderInfo(list);
        int colCount = summaryHeaderInfo.getHeaderCount();

        DefaultStyledSheet summarySheet = new DefaultStyledSheet(rowSom + 4,colCount + 5);

        GridCellStyle normalCellStyle = new GridCellStyle();
        normalCellStyle.setLineWrap(true);
        normalCellStyle.getFont().setName("Tahoma");
        normalCellStyle.setBorderColor(Color.BLACK);
        normalCellStyle.setBorderStyle(1);
        normalCellStyle.setBorderWidth(1);

        GridCellStyle countCellStyle = new GridCellStyle(normalCellStyle);
        countCellStyle.setHorizontalAlignment(GridCellStyle.RIGHT);

        GridCellStyle errorCountCellStyle = new GridCellStyle(countCellStyle);
        errorCountCellStyle.setFont(new GridCellFont(normalCellStyle.getFont()));
        errorCountCellStyle.getFont().setBold(true);
        errorCountCellStyle.getFont().setColor(Color.RED);

        GridCellStyle headerStyle = new GridCellStyle(normalCellStyle);
        headerStyle.setBackground(Color.YELLOW);
        headerStyle.setHorizontalAlignment(GridCellStyle.CENTER);
        headerStyle.setFont(new GridCellFont(normalCellStyle.getFont()));
        headerStyle.getFont().setBold(true);

        GridCellStyle mainHeaderStyle = new GridCellStyle(headerStyle);
        mainHeaderStyle.setBackground(Color.ORANGE);

        GridCellStyle titleCellStyle = new GridCellStyle();
        titleCellStyle.getFont().setName("Tahoma");
        titleCellStyle.getFont().setBold(true);
        titleCellStyle.getFont().setSize((short)14);
        titleCellStyle.setLineWrap(false);

        LabelGridCell titleCell = new LabelGridCell("Error Detail List",0,0,1,1,titleCellStyle);
        summarySheet.addCell(titleCell);

        //create header
        int col = 1;
        int row = 2;

        LabelGridCell idCell = new LabelGridCell("No.",row,0,1,1,headerStyle);
        summarySheet.addCell(idCell);
        summarySheet.setColumnWidth(0,50);
        //add main header
        String[] mainHeaders = summaryHeaderInfo.getParentHeaders();
        for(int i = 0; i < mainHeaders.length; i++){
            String mainHeader = mainHeaders[i];
            String[] subHeaders = summaryHeaderInfo.getChildHeaders(mainHeader);
            int[] sizes = summaryHeaderInfo.getChildHeaderWidths(mainHeader);
                //add sub header
            for(int j = 0; j < subHeaders.length; j++){
                String subHeader = subHeaders[j];
                LabelGridCell subHeaderCell = new LabelGridCell(subHeader,row,col + j,1,1,headerStyle);
                summarySheet.addCell(subHeaderCell);
                summarySheet.setColumnWidth(col + j,sizes[j]);
            }
            col = col + subHeaders.length;
        }

        //add Error Information
        int errorInfoCol = col;

        LabelGridCell errorInfoCategory = new LabelGridCell("Category",row,errorInfoCol,1,1,headerStyle);
        summarySheet.addCell(errorInfoCategory);
        summarySheet.setColumnWidth(errorInfoCol,120);

        LabelGridCell errorInfoLevel = new LabelGridCell("Level",row,errorInfoCol + 1,1,1,headerStyle);
        summarySheet.addCell(errorInfoLevel);
        summarySheet.setColumnWidth(errorInfoCol + 1,120);

        LabelGridCell errorInfoCode = new LabelGridCell("Code",row,errorInfoCol + 2,1,1,headerStyle);
        summarySheet.addCell(errorInfoCode);
        summarySheet.setColumnWidth(errorInfoCol + 2,120);

        LabelGridCell errorInfoMessageCount = new LabelGridCell("Message",row,errorInfoCol + 3,1,1,headerStyle);
        summarySheet.addCell(errorInfoMessageCount);
        summarySheet.setColumnWidth(errorInfoCol + 3,400);

        row = row + 1;
        //add a row for each message
        int rowCount = row;
        for(int i = 0; i < list.size(); i++){

            List subList = (List)list.get(i);
            NormalizedSummaryInfo nsi = new NormalizedSummaryInfo(subList);

            List summary = (List)summaryList.get(i);
            for(int j = 0; j < summary.size(); j++){
                ValidationSummaryInfo vsi = (ValidationSummaryInfo)summary.get(j);
                for(int k = 0; k < vsi.getErrorInfoCount(); k++){
                    hasError = true;
                    ValidationSummaryInfo.ValidationSummaryErrorInfo vsei = vsi.getErrorInfo(k);
                    int count = vsei.getMessageCount();
                    for(int l = 0; l < count; l++){
                        String msg = vsei.getMessage(l);
                        LabelGridCell lc = new LabelGridCell(String.valueOf(row - rowCount + 1),row,0,1,1,countCellStyle);
                        summarySheet.addCell(lc);
                        col = 1;
                        //add input values
                        for(int m = 0; m < mainHeaders.length; m++){
                            String mainHeader = mainHeaders[m];
                            String[] subHeaders = summaryHeaderInfo.getChildHeaders(mainHeader);
                            for(int n = 0; n < subHeaders.length; n++){
                                String subHeader = subHeaders[n];
                                ValidationSummaryInfo.ValidationSummarySubInfo subInfo = nsi.getValue(mainHeader,subHeader);
                                GridCellStyle style = normalCellStyle;
                                if(subInfo instanceof ValidationSummaryInfo.CountValidationSummarySubInfo){
                                    ValidationSummaryInfo.CountValidationSummarySubInfo countSubInfo = (ValidationSummaryInfo.CountValidationSummarySubInfo)subInfo;
                                    style = (countSubInfo.getCount() == 0 || !(subInfo instanceof ValidationSummaryInfo.ErrorCountValidationSummarySubInfo)) ? countCellStyle : errorCountCellStyle;
                                }
                                if(subInfo != null){
                                    LabelGridCell cell = new LabelGridCell(subInfo.getValue(),row,col,1,1,style);
                                    if(subInfo.getComment() != null && subInfo.getComment().length() > 0){
                                        cell.setComment(subInfo.getComment());
                                    }
                                    summarySheet.addCell(cell);
                                }else{
                                    summarySheet.addCell(new LabelGridCell("",row,col,1,1,style));
                                }
                                col++;
                            }
                        }

                        LabelGridCell cc = new LabelGridCell(vsi.getCategoryName(),row,errorInfoCol,1,1,normalCellStyle);
                        summarySheet.addCell(cc);

                        LabelGridCell lc1 = new LabelGridCell(vsei.getLevel(),row,errorInfoCol + 1,1,1,normalCellStyle);
                        summarySheet.addCell(lc1);

                        LabelGridCell cc1 = new LabelGridCell(String.valueOf(vsei.getCode()),row,errorInfoCol + 2,1,1,normalCellStyle);
                        summarySheet.addCell(cc1);

                        LabelGridCell cc2 = new LabelGridCell(msg,row,errorInfoCol + 3,1,1,normalCellStyle);
                        summarySheet.addCell(cc2);

                        row++;
                    }
                }
            }

        }
        return (hasError) ? summarySheet : null;
    }

    /**
     * Returns the given DOMSource for its own system identifier and delegates other entities
     */
    private static class MyEntityResolver implements XBRLEntityResolver{
        private DOMSource domSource;
        private XBRLEntityResolver resolver;

        public MyEntityResolver(DOMSource domSource, XBRLEntityResolver resolver){
            this.domSource = domSource;
            this.resolver = resolver;
        }

        /**
         * Resolves the system identifier or the base URI for the external entity
         */
        public Source resolveInputEntity(String publicId, String systemId){
            if(URIUtils.getUnescapedSystemId(systemId).equals(URIUtils.getUnescapedSystemId(domSource.getSystemId()))){
                return domSource;
            }else if(resolver != null){
                return resolver.resolveInputEntity(publicId, systemId);
            }else{
                return null;
            }
        }

        public Result resolveOutputEntity(String publicId, String systemId){
            return null;
        }
    }

    private final static class LogServiceMessageHandler implements ServiceMessageHandler{
        private String logFile;

        public void error(String message){
            log(message);
        }

        public void fatalError(String message){
            log(message);
        }

        public void message(String message){
            log(message);
        }

        public void warning(String message){
            log(message);
        }

        private synchronized void log(String message){
            if(logFile == null){
                return;
            }

            PrintWriter writer = null;
            try{
                writer = new PrintWriter(new FileWriter(logFile, true));
                writer.println(message.trim());
                writer.flush();
            }catch(Exception ex){
                return;
            }finally{
                if(writer != null){
                    writer.close();
                }
            }
        }

        public String getLogFile(){
            return logFile;
        }

        public void setLogFile(String logFile){
            this.logFile = logFile;
        }
    }

    private static class NormalizedSummaryInfo{
        private Map valueMap;

        public NormalizedSummaryInfo(List category){
            this.valueMap = new HashMap();

            int catSize = category.size();
            for(int i = 0; i < catSize; i++){
                ValidationSummaryInfo subCategory = (ValidationSummaryInfo)category.get(i);
                String categoryName = subCategory.getCategoryName();
                int size = subCategory.getSubInfoCount();
                for(int j = 0; j < size; j++){
                    ValidationSummaryInfo.ValidationSummarySubInfo info = subCategory.getSubInfo(j);
                    String subCategoryName = info.getSubCategoryName();
                    String key = getKey(categoryName,subCategoryName);
                    this.valueMap.put(key,info);
                }
            }
        }

        private String getKey(String categoryName, String subCategoryName){
            return categoryName + '\u0000' + subCategoryName;
        }

        public ValidationSummaryInfo.ValidationSummarySubInfo getValue(String category,String subCategory){
            return (ValidationSummaryInfo.ValidationSummarySubInfo)this.valueMap.get(getKey(category,subCategory));
        }
    }

    private static class SummaryHeaderInfo{
        List parentHeaderList;
        Map subHeaderMap;
        Map subHeaderWidthMap;
        int headerCount;

        public SummaryHeaderInfo(List category){
            parentHeaderList = new ArrayList();
            subHeaderMap = new HashMap();
            subHeaderWidthMap = new HashMap();
            headerCount = 0;
            int catSize = category.size();
            for(int i = 0; i < catSize; i++){
                List subCategory = (List)category.get(i);
                int subCatSize = subCategory.size();
                for(int j = 0; j < subCatSize; j++){
                    ValidationSummaryInfo info = (ValidationSummaryInfo)subCategory.get(j);
                    String mainHeaderName = info.getCategoryName();
                    if(!parentHeaderList.contains(mainHeaderName)){
                        parentHeaderList.add(mainHeaderName);
                    }
                    List subHeaderList = (List)subHeaderMap.get(mainHeaderName);
                    List widthList = (List)subHeaderWidthMap.get(mainHeaderName);
                    if(subHeaderList == null){
                        subHeaderList = new ArrayList(5);
                        subHeaderMap.put(mainHeaderName, subHeaderList);
                        widthList = new ArrayList(5);
                        subHeaderWidthMap.put(mainHeaderName, widthList);
                    }
                    int infoSize = info.getSubInfoCount();
                    for(int k = 0; k < infoSize; k++){
                        ValidationSummaryInfo.ValidationSummarySubInfo subInfo = info.getSubInfo(k);
                        if(!subHeaderList.contains(subInfo.getSubCategoryName())){
                            headerCount++;
                            subHeaderList.add(subInfo.getSubCategoryName());
                            widthList.add(new Integer(subInfo.getWidth()));
                        }
                    }
                }
            }
        }

        public int getHeaderCount(){
            return headerCount;
        }

        public String[] getParentHeaders(){
            return (String[])parentHeaderList.toArray(new String[parentHeaderList.size()]);
        }

        public String[] getChildHeaders(String header){
            List subList = (List)subHeaderMap.get(header);
            if(subList == null){
                return new String[0];
            }else{
                return (String[])subList.toArray(new String[subList.size()]);
            }
        }

        public int[] getChildHeaderWidths(String header){
            List widthList = (List)subHeaderWidthMap.get(header);
            if(widthList == null){
                return new int[0];
            }
            int[] widths = new int[widthList.size()];
            for(int i = 0; i < widths.length; i++){
                widths[i] = ((Integer)widthList.get(i)).intValue();
            }
            return widths;
        }
    }

    /**
     * ReportCreationEventHandler for MS Excel
     */
    private static class SheetReportCreator implements ReportCreationEventHandler{
        private DefaultStyledSheet summarySheet;
        private DefaultStyledSheet errorSheet;
        private DefaultStyledSheet errorDetailSheet;
        private Book book;

        public SheetReportCreator(DefaultStyledSheet summarySheet, DefaultStyledSheet errorSheet, DefaultStyledSheet errorDetailSheet){
            this.summarySheet = summarySheet;
            this.errorSheet = errorSheet;
            this.errorDetailSheet = errorSheet;

            this.book = new Book();
            this.book.addSheet("Summary", summarySheet);
            if(errorSheet != null){
                this.book.addSheet("Error Count List", errorSheet);
            }
            if(errorDetailSheet != null){
                this.book.addSheet("Error Detail List", errorDetailSheet);
            }
        }

        public void writeToCSV(String fileName) throws IOException{
        }

        public void writeToCSV(OutputStreamWriter writer) throws IOException{
        }

        public void writeToHTML(String fileName, HTMLFrameInfo frameInfo) throws IOException{
            String saveFileName;
            if(frameInfo == null){
                saveFileName = fileName;
            }else{
                String pageFilePath = "summary" + ".html";
                frameInfo.addPage("Summary", pageFilePath);
                saveFileName = new File(fileName,pageFilePath).getAbsolutePath();
            }
            Document doc = StyledSheetHTMLExporter.exportToHTML(summarySheet);
            Transformer transformer = XMLUtils.createCopyTransformer();
            try{
                transformer.transform(new DOMSource(doc), new StreamResult(saveFileName));
            }catch(TransformerException ex){
                IOException e = new IOException("Transform error");
                e.initCause(ex);
                throw e;
            }

            if(frameInfo != null && errorSheet != null){
                String errorfileName = "errorlist" + ".html";
                frameInfo.addPage("Error List", errorfileName);
                String str = new File(fileName,errorfileName).getAbsolutePath();
                Document doc2 = StyledSheetHTMLExporter.exportToHTML(errorSheet);
                try{
                    transformer.transform(new DOMSource(doc2), new StreamResult(str));
                }catch(TransformerException ex){
                    IOException e = new IOException("Transform error");
                    e.initCause(ex);
                    throw e;
                }
            }
        }

        public void writeToText(String fileName) throws IOException{
        }

        public void writeToText(OutputStreamWriter writer) throws IOException{
        }

        public void writeToXMLSS(Workbook customizedWorkbook){
            XMLSSStyledSheetExporter.exportToExcel(this.book, customizedWorkbook);

        }

    }
}
