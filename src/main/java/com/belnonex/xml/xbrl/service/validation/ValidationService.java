/*
 * Runs a chain of XBRL checks over one or more targets and writes a report per target, plus a
 * combined summary when several targets are given. perform reads the parameters, may swap in a
 * named configuration, wraps the entity resolver so a merged Inline XBRL document can be served
 * from memory, builds the target list and calls validateTarget for each target in turn.
 * validateTarget resets the shared per-target fields, then runs Spec 2.1 first, because its result
 * supplies the taxonomy set and instance that the dimension, FRTA, FRIS, formula, query and add-on
 * stages need; each stage adds a ValidationSummaryInfo to that target's summary list. writeReport
 * turns the summary list and the exception lists into report handlers, and the create*Sheet
 * methods lay the summaries out in grids with SummaryHeaderInfo and NormalizedSummaryInfo.
 * Per-target results live in instance fields, so one perform call has to finish before another
 * starts on the same object.
 */
package com.belnonex.xml.xbrl.service.validation;

import com.belnonex.xml.xbrl.access.table.inline.ElementMapFactMap;
import com.belnonex.xml.xbrl.access.table.inline.IXElementFactElementMapCreator;
import com.belnonex.xml.xbrl.access.table.inline.InlineFactTable;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.fris.FRISExceptionList;
import com.belnonex.xml.xbrl.frta.FRTAExceptionList;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetDocumentList;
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
import com.belnonex.xml.xbrl.service.util.Util;
import com.belnonex.xml.xbrl.service.util.file.FileIterator;
import com.belnonex.xml.xbrl.service.util.report.HTMLFrameInfo;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.util.report.ReportCreator;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo.CountValidationSummarySubInfo;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo.ErrorCountValidationSummarySubInfo;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo.StringValidationSummarySubInfo;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo.ValidationSummaryErrorInfo;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo.ValidationSummarySubInfo;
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
import com.belnonex.xml.xbrl.service.validation.ixbrl.InlineXBRLExceptionList;
import com.belnonex.xml.xbrl.service.validation.ixbrl.InlineXBRLExceptionListLogWriter;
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
import com.belnonex.xml.xbrl.swing.file.filter.InlineXBRLFileFilter;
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
import java.io.FileFilter;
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

/**
* XBRL validation service.
*/
public class ValidationService implements ServiceDescription, Service {

  /**
   * Holds whatever Spec21Validator.getResult returned for the current target. validateTarget reads
   * it as either a TaxonomySet or an Instance, and a null value means the document could not be
   * loaded, which ends that target early with an error state.
   */
  private Object validationResult = null;
  /**
   * Optional progress sink. Every use in this class checks for null first, so the service also
   * runs with no status reporter set.
   */
  private StatusReporter statusReporter = null;
  /**
   * Receives messages and error callbacks from every validator and processor below. Its service
   * message handler is a composite built up by addServiceMessageHanlder, and it also acts as the
   * error handler of the formula taxonomy processor.
   */
  private ValidationMessageReporter messageReporter = new ValidationMessageReporter();
  /**
   * Supplies the entity resolver, URI map, taxonomy set resolver and message map. perform replaces
   * its entity resolver for the length of a run and puts the original back at the end;
   * validateTarget restores its URI map whenever a stage fails.
   */
  private PropertyOrganizer propertyOrganizer = new PropertyOrganizer();
  /**
   * The active configuration. perform replaces it when a named configuration directory exists, and
   * the replacement stays in place for later calls on this service.
   */
  private ValidationOption validationOption = new ValidationOption();
  /**
   * Each of the following result lists is shared by all targets: validateTarget clears them at the
   * start of every target, the stages fill them, and writeReport reads them to build that target's
   * report, so they only ever hold one target's findings.
   */
  private Spec21ExceptionList spec21Exceptions = new Spec21ExceptionList();
  private DimensionExceptionList dimensionExceptions = new DimensionExceptionList();
  private FRTAExceptionList frtaExceptions = new FRTAExceptionList();
  private FRISExceptionList frisExceptions = new FRISExceptionList();
  private QueryResultSetList queryResults = new QueryResultSetList();
  private FormulaResultOutput formulaResults = new FormulaResultOutput();
  private InlineXBRLExceptionList inlineXBRLExceptions = new InlineXBRLExceptionList();
  /**
   * Derived from validationResult: set directly for a taxonomy target, or taken from the loaded
   * instance. Stages that need a taxonomy are skipped while it is null.
   */
  private TaxonomySet taxonomySet = null;
  /**
   * Non-null only when Spec 2.1 loaded an instance. FRIS, formula evaluation and the document
   * information extractors all require it.
   */
  private Instance instance = null;
  /**
   * Formula taxonomy loaded from the configured path. It is kept across targets and across perform
   * calls, so it is loaded at most once per service object.
   */
  private TaxonomySet formulaTaxonomySet = null;
  /**
   * Set before the load is attempted, so a formula taxonomy that fails to load is not retried; the
   * formula stage then falls back to the target's own taxonomy set.
   */
  private boolean formulaTaxonomyLoaded = false;
  /**
   * Joined into the message chain by the constructor. It writes nothing until perform gives it a
   * log file path.
   */
  private LogServiceMessageHandler logHandler = new LogServiceMessageHandler();
  /**
   * One summary list per validated target for the current perform call. It is cleared at the start
   * of perform and feeds the combined summary report, which is written only when it holds more
   * than one list.
   */
  private List summaryLists = new ArrayList();

  /**
   * Exists only during perform: created there around the organizer's resolver and set back to null
   * at the end. validateTarget dereferences it without a null check, so it may only be called from
   * within perform.
   */
  private DOMInstanceEntityResolver instanceEntityResolver;

  /**
   * Index-aligned with parameterDescriptions; getParameterName and getParameterDescription use the
   * same index for both arrays. The names are the keys perform reads from ServiceParameters.
   */
  private static final String [] parameterNames = new String [] {
    "sysid",
    "outputDir",
    "outputSummary",
    "outputErrorDetailList",
    "outputLog",
    "validationConfig",
    "validationTarget"
  };

  private static final String [] parameterDescriptions = new String [] {
    "system identifier or directory to validate",
    "Output directory to save validation report",
    "if yes, validation summary will be reported (default : yes)",
    "if yes, error detail list will be reported (default : no)",
    "if yes, a log file will be outputted (default : yes)",
    "name of validation configuration. if omitted, default configuration will be used",
    "file type for validation (\"instance\" or \"taxonomy\"). if omitted, validation target will be \"instance\""
  };

  /**
   * Index-aligned with resultDescriptions, read through getResultName and getResultDescription.
   */
  private static final String [] resultNames = new String [] {
    "TaxonomySet",
    "Instance"
  };

  /**
  * The name of result of workbook.
  */
  public static final String RESULT_NAME_WORKBOOK = "Workbook";

  private static final String [] resultDescriptions = new String [] {
    "TaxonomySet class object as the result of validation.",
    "Instance class object as the result of validation."
  };

  /**
  * Creates an instance.
  */
  public ValidationService () {
    // Passes null so the two-argument path falls back to the addon.dir system property.
    this (null);
  }

  /**
  * Creates an instance.
  * @param addOnDir Path to addon directory.
  */
  public ValidationService (String addOnDir) {
    // A null argument is replaced by the addon.dir system property; if that is also unset, the
    // add-on directory is left at whatever ValidationOption starts with.
    if (addOnDir==null) {
      addOnDir = System.getProperty ("addon.dir");
    }
    if (addOnDir!=null) {
      validationOption.setAddOnDirectory (addOnDir);
    }
    // Add-ons are loaded before the properties. Any exception from loading the properties is
    // ignored, so construction still succeeds and the option keeps the values it already had.
    validationOption.loadAddOns ();
    try {
      validationOption.loadProperties ();
    } catch (Exception e) {
      ;
    }
    // The log handler is added to the message chain at construction, so once perform sets a log
    // file every message the reporter forwards also reaches the file.
    addServiceMessageHanlder (logHandler);
  }

  public String getName () {
    return "validation";
  }

  public String getDescription() {
    return "XBRL Document Validation Service";
  }

  public int getParameterCount () {
    return parameterNames.length;
  }

  public String getParameterName (int index) {
    // An index at or beyond the array length gives null rather than throwing; the same bound check
    // is used by the other indexed getters below.
    return (parameterNames.length>index) ? parameterNames[index] : null;
  }

  public String getParameterDescription (int index) {
    return (parameterDescriptions.length>index) ? parameterDescriptions[index] : null;
  }

  public String getParameterDefaultValue (int index) {
    return null;
  }

  public int getResultDataCount () {
    return resultNames.length;
  }

  public String getResultName (int index) {
    return (resultNames.length>index) ? resultNames[index] : null;
  }

  public String getResultDescription (int index) {
    return (resultDescriptions.length>index) ? resultDescriptions[index] : null;
  }

  /**
   * The message map is applied only when the organizer says to use one. The organizer is read at
   * call time, so an organizer passed to setPropertyOrganizer afterwards needs another initialize
   * call for its map to apply.
   */
  public void initialize () {
    if (propertyOrganizer.isUseMessageMap()) {
      messageReporter.setExceptionMessageMapper (propertyOrganizer.getMessageMap());
    }
  }

  public ServiceDescription getServiceDescription () {
    return this;
  }

  /**
  * Sets property organizer.
  */
  public void setPropertyOrganizer (PropertyOrganizer organizer) {
    propertyOrganizer = organizer;
  }

  /**
  * Adds service message handler.
  */
  public void addServiceMessageHanlder (ServiceMessageHandler handler) {
    // Wraps the current handler and the new one in a composite, so handlers accumulate: each call
    // nests the existing chain inside a new composite, and every handler added so far keeps
    // receiving messages.
    messageReporter.setServiceMessageHandler (CompositeServiceMessageHandler.createCompositeServiceMessageHandler (
      messageReporter.getServiceMessageHandler (),
      handler));
  }

  /**
  * Sets the service message handler.
  * @param handler Service message handler.
  */
  public void setServiceMessageHanlder (ServiceMessageHandler handler) {
    // Replaces the whole chain with the log handler plus the given handler, so handlers added
    // earlier through addServiceMessageHanlder stop receiving messages while file logging
    // continues.
    messageReporter.setServiceMessageHandler (
      CompositeServiceMessageHandler.createCompositeServiceMessageHandler (
        logHandler,
        handler));
  }

  public boolean checkParameters (ServiceParameters parameters) {
    // Only outputDir and sysid are required; every other parameter has a default that perform
    // applies when it is absent.
    return (parameters.get ("outputDir")!=null && parameters.get ("sysid")!=null);
  }

  public ServiceResult perform (ServiceParameters parameters) {

    // load validation configuration
    String configName = parameters.get ("validationConfig");
    // A named configuration is looked up as a directory under a fixed settings folder in the
    // user's home directory. If that path is not a directory, the current option stays in effect
    // and nothing is reported.
    if (configName!=null) {
      String configPath =
        System.getProperty ("user.home")+File.separatorChar+"FujitsuXBRLTools"+File.separatorChar+
        "ValidationSetting"+File.separatorChar+configName;
      File configDir = new File (configPath);
      if (configDir.isDirectory()) {
        ValidationOption option = new ValidationOption (configPath);
        // The new option inherits the add-on directory of the current one, so add-ons resolve from
        // the same place, and is then loaded in the same order as in the constructor, with
        // property errors ignored.
        option.setAddOnDirectory (validationOption.getAddOnDirectory());
        option.loadAddOns ();
        try {
          option.loadProperties ();
        } catch (Exception e) {
          ;
        }
        setValidationOption (option);
      }
    }

    // Drops the summaries of any earlier perform call, so the combined report covers only the
    // targets of this run.
    summaryLists.clear ();

    // The organizer's resolver is saved and wrapped: the wrapper answers the merged Inline XBRL
    // document's system id from memory and hands every other lookup to the saved resolver. The
    // saved resolver is put back just before perform returns.
    XBRLEntityResolver entityResolver = propertyOrganizer.getEntityResolver();
    instanceEntityResolver = new DOMInstanceEntityResolver (entityResolver);
    propertyOrganizer.setEntityResolver (instanceEntityResolver);

    CustomValidationModuleManager customValidationModuleManager =
      validationOption.getCustomValidationModuleManager ();
    // Enabled modules are initialized with the organizer and option and given the reporter's
    // current handler chain; a LRR is attached only when the option is set to load one. Document
    // information extractors are initialized whether or not any module is enabled.
    if (customValidationModuleManager!=null) {
      int customValidationModuleCount = customValidationModuleManager.getCustomValidationModuleCount();
      for (int i=0; i<customValidationModuleCount; i++) {
        CustomValidationModule customValidationModule = customValidationModuleManager.getCustomValidationModule (i);
        if (customValidationModule.isEnabled()) {
          customValidationModule.initialize (propertyOrganizer, validationOption);
          customValidationModule.setMessageHandler (messageReporter.getServiceMessageHandler());
          if (validationOption.isLoadLRR()) {
            customValidationModule.setLRR (validationOption.getLRR (messageReporter));
          }
        }
      }
      int documentInformationExtractorCount = customValidationModuleManager.getDocumentInformationExtractorCount();
      for (int i=0; i<documentInformationExtractorCount; i++) {
        customValidationModuleManager.getDocumentInformationExtractor(i).initialize (propertyOrganizer, validationOption);
      }
    }

    ServiceResult result = new ServiceResult();

    String sysid = parameters.get ("sysid");

    String outputDir = parameters.get ("outputDir");
    // Flag parsing: summary and log output stay on unless the value is exactly "no", the detail
    // list is on only for exactly "yes", "ixbrl" selects Inline XBRL targets and "taxonomy"
    // selects taxonomy targets. For example, an absent validationTarget gives validateInlineXBRL
    // false and validateInstance true, so every entry is validated as an instance.
    boolean outputSummary = ("no".equals (parameters.get ("outputSummary"))) ? false : true;
    boolean outputErrorDetailList = ("yes".equals (parameters.get ("outputErrorDetailList"))) ? true : false;
    boolean createLog = ("no".equals (parameters.get ("outputLog"))) ? false : true;
    boolean validateInlineXBRL = ("ixbrl".equals (parameters.get ("validationTarget"))) ? true : false;
    boolean validateInstance = ("taxonomy".equals (parameters.get ("validationTarget"))) ? false : true;


    // The output directory, including missing parents, is created up front so that the log file
    // and the report writers have a place to write.
    File outputDirFile = new File (outputDir);
    if (!outputDirFile.exists()) {
      outputDirFile.mkdirs ();
    }

    // create log
    if (createLog) {
      // The pattern puts hyphens in the time part, so the log name contains no colon characters; a
      // new log file is started for each perform call.
      Date timestamp = new Date ();
      SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd'T'HH-mm-ss");
      String text = dateFormat.format (timestamp);
      String logFile = new File (outputDirFile, "log_"+text+".txt").getAbsolutePath();
      logHandler.setLogFile (logFile);
    }

    List validationTargetList = new ArrayList ();

    // In Inline XBRL mode each newline-separated line of sysid becomes one target, and its
    // tab-separated entries are the documents of that target. For example, "a.htm", a tab, "dir",
    // a newline and "b.htm" give two targets: a.htm plus the accepted files in dir, and b.htm
    // alone.
    if (validateInlineXBRL) {
      InlineXBRLFileFilter filter = new InlineXBRLFileFilter ();
      // multiple instance
      StringTokenizer multipleValues = new StringTokenizer (sysid, "\n");
      while (multipleValues.hasMoreTokens()) {
        String multipleValue = multipleValues.nextToken();
        final List targetList = new ArrayList ();
        StringTokenizer sysidValues = new StringTokenizer (multipleValue, "\t");
        while (sysidValues.hasMoreTokens()) {
          String value = sysidValues.nextToken();
          // The directory test uses the unescaped form of the value, while a plain file entry is
          // added to the target in its original form.
          File file = new File (URIUtils.getUnescapedSystemId (value));
          if (file.isDirectory()) {
            // listFiles is used only to visit the directory's entries: the inner accept always
            // returns false, so the returned array is empty and the matching paths are gathered in
            // targetList as a side effect. targetList is final so the anonymous class can capture
            // it.
            file.listFiles (new FileFilter () {
              public boolean accept (File f) {
                if (filter.accept (f)) {
                  targetList.add (f.getAbsolutePath());
                }
                return false;
              }
            });
          } else {
            targetList.add (value);
          }
        }
        validationTargetList.add (ValidationTarget.createInlineXBRLTarget ((String [])targetList.toArray (new String [targetList.size()])));
      }
    } else {
      // multiple sysids
      FileIterator fileIterator = null;
      // The file iterator is created with a different mode argument for instance and for taxonomy
      // validation, and each value it yields becomes a single-document target.
      if (validateInstance) {
        fileIterator = Util.createFileIterator (sysid, 2);
      } else {
        fileIterator = Util.createFileIterator (sysid, 1);
      }
      while (fileIterator.hasNext()) {
        String v = fileIterator.next();
        if (validateInstance) {
          validationTargetList.add (ValidationTarget.createInstanceTarget (v));
        } else {
          validationTargetList.add (ValidationTarget.createTaxonomyTarget (v));
        }
      }
    }

    // The state is set to success once here, when there is at least one target; validateTarget can
    // only lower it to RESULT_ERRORS, so a single failing target leaves the whole run in the error
    // state. An empty list gives RESULT_NOT_PERFORMED.
    if (!validationTargetList.isEmpty ()) {
      result.setState (ServiceResult.RESULT_SUCCESS);
    } else {
      result.setState (ServiceResult.RESULT_NOT_PERFORMED);
    }

    int validationTargetCount = validationTargetList.size ();
    // Targets are validated one after another in list order. The same ServiceResult is passed to
    // each call, so the per-call return value adds nothing and is ignored.
    for (int i=0; i<validationTargetCount; i++) {
      ValidationTarget target = (ValidationTarget)validationTargetList.get (i);
      validateTarget (target, outputDir, outputSummary, outputErrorDetailList, result);
    }


    // With a single target its summary already appears in that target's own report, so the
    // combined summary file is written only when two or more targets produced summary lists.
    if (outputSummary && summaryLists.size()>1) {
      writeSummaryReport (summaryLists, outputDir, outputErrorDetailList);
    }

    // Clean-up mirrors the setup above: clean is called on enabled modules only, but on every
    // document information extractor.
    if (customValidationModuleManager!=null) {
      int customValidationModuleCount = customValidationModuleManager.getCustomValidationModuleCount();
      for (int i=0; i<customValidationModuleCount; i++) {
        CustomValidationModule customValidationModule = customValidationModuleManager.getCustomValidationModule (i);
        if (customValidationModule.isEnabled()) {
          customValidationModule.clean ();
        }
      }
      int documentInformationExtractorCount = customValidationModuleManager.getDocumentInformationExtractorCount();
      for (int i=0; i<documentInformationExtractorCount; i++) {
        customValidationModuleManager.getDocumentInformationExtractor(i).clean();
      }
    }

    // Puts back the resolver saved at the start and drops the wrapper, so later users of the
    // organizer resolve entities as before.
    propertyOrganizer.setEntityResolver (entityResolver);
    instanceEntityResolver = null;

    return result;
  }

  private ServiceResult validateTarget (
    ValidationTarget target,
    String outputDir,
    boolean outputSummary,
    boolean outputErrorDetailList,
    ServiceResult result) {

    // A copy of the organizer's URI map taken before any stage runs. Every failure path below
    // clears the organizer's map and refills it from this copy, returning it to its state at the
    // start of the target.
    URIMap uriMap = new URIMap ();
    uriMap.addAll (propertyOrganizer.getURIMap ());

    // Reset so nothing from the previous target leaks in: the wrapper stops serving the old merged
    // document, and the result fields start as null.
    instanceEntityResolver.setDocument (null);
    validationResult = null;
    taxonomySet = null;
    instance = null;

    // clean
    inlineXBRLExceptions.clear ();
    spec21Exceptions.clear ();
    dimensionExceptions.clear ();
    frtaExceptions.clear ();
    frisExceptions.clear ();
    queryResults.clear ();
    formulaResults.clear ();


    // create summary list

    List summaryList = new ArrayList ();
    // The Input category holds one Filename entry: its value is the newline-joined file names of
    // the target's documents, its comment the newline-joined unescaped full paths, with a width of
    // 300.
    ValidationSummaryInfo inputInfo = new ValidationSummaryInfo ("Input");
    StringBuffer inputsb = new StringBuffer ();
    StringBuffer systemIdssb = new StringBuffer ();
    int systemIdCount = target.getSystemIdCount ();
    for (int i=0; i<systemIdCount; i++) {
      if (i>0) {
        inputsb.append ('\n');
        systemIdssb.append ('\n');
      }
      String f = URIUtils.getUnescapedSystemId (target.getSystemId (i));
      inputsb.append (URIUtils.getFileName (f));
      systemIdssb.append (f);
    }
    inputInfo.add (new StringValidationSummarySubInfo ("Filename", inputsb.toString(), systemIdssb.toString(), 300));
    summaryList.add (inputInfo);

    // Spec 2.1 validation

    validationOption.getSpec21Option().setFormulaLinkbaseAware (
      validationOption.getFormulaOption().doesProcessFormulaLinkbase());

    messageReporter.message ("************Start Validation*************\n");

    String entryPoint = null;
    DOMSource [] inlineXBRLDocuments = null;
    Map elementMap = null;

    // Inline XBRL

    if (target.getType()==ValidationTarget.TYPE_INLINE_XBRL) {

      if (messageReporter!=null) {
        messageReporter.message ("<<< Start Inline XBRL Validation >>>\n");
      }

      long startTime = System.currentTimeMillis ();
      if (statusReporter!=null) {
        statusReporter.update ("Inline XBRL Validation.");
      }


      // do Inline XBRL validation.

      InlineXBRLProcessor inlineXBRLProcessor = new InlineXBRLProcessor ();
      // Errors and fatal errors are stored in inlineXBRLExceptions with level 1 and warnings with
      // level 2, and those stored entries are what the Inline XBRL summary and log writer report.
      // Information and plain messages are only forwarded to the reporter.
      inlineXBRLProcessor.setErrorHandler (
        new InlineXBRLErrorHandler () {
          public void error (InlineXBRLException e) {
            inlineXBRLExceptions.addException (e, 1);
            if (messageReporter!=null) {
              messageReporter.error (e);
            }
          }

          public void fatalError (InlineXBRLException e) {
            inlineXBRLExceptions.addException (e, 1);
            if (messageReporter!=null) {
              messageReporter.fatalError (e);
            }
          }

          public void information (InlineXBRLException e) {
            if (messageReporter!=null) {
              messageReporter.message ("(Information) "+e);
            }
          }

          public void message (String message) {
            if (messageReporter!=null) {
              messageReporter.message (message);
            }
          }

          public void warning (InlineXBRLException e) {
            inlineXBRLExceptions.addException (e, 2);
            if (messageReporter!=null) {
              messageReporter.warning (e);
            }
          }

        });

      try {

        // Each system id is first offered to the wrapper resolver; its document was just reset to
        // null, so the saved resolver answers. When that gives nothing a StreamSource on the id is
        // used, and any source that is not already a DOMSource is then parsed into one, because
        // the processor takes a DOMSource array.
        Source [] inputSources = new Source [target.getSystemIdCount ()];
        for (int i=0; i<inputSources.length; i++) {
          Source source = instanceEntityResolver.resolveInputEntity (null, target.getSystemId(i));
          if (source==null) {
            source = new StreamSource (target.getSystemId(i));
          }
          inputSources[i] = source;
        }
        DOMSource [] inputDomSources = new DOMSource [inputSources.length];
        for (int i=0; i<inputDomSources.length; i++) {
          Source source = inputSources[i];
          if (source instanceof DOMSource) {
            inputDomSources [i] = (DOMSource)source;
          } else {
            inputDomSources [i] = XMLUtils.getDOMSource (source);
          }
        }

        // The creator records how Inline XBRL elements map to the generated fact elements; that
        // map is later handed to query validation so facts can be traced back to the Inline
        // documents.
        IXElementFactElementMapCreator creator = new IXElementFactElementMapCreator ();
        InlineXBRLTargetDocumentList inlineXBRLTargetDocumentList = inlineXBRLProcessor.createDocumentWithMap (inputDomSources, creator);

        // Only the first document of the processor's output is used as the merged instance for the
        // later stages.
        if (inlineXBRLTargetDocumentList.getDocumentCount()>0) {

          Document mergedResultDocument = inlineXBRLTargetDocumentList.getDocument (0);
          String systemId = target.getFirstSystemId ();
          // Builds an in-memory system id for the merged instance. If the last path segment after
          // a slash or backslash contains a dot, the extension is folded into the name; otherwise
          // ".xbrl" is simply appended. For example "C:\r\a.htm" becomes "C:\r\a_htm.xbrl", and
          // "dir/report" becomes "dir/report.xbrl".
          if (systemId.matches (".*[\\\\/][^\\\\/]+\\.[^\\\\/]+$")) {
            int lastDotIndex = systemId.lastIndexOf ('.');
            systemId = systemId.substring (0, lastDotIndex)+"_"+systemId.substring (lastDotIndex+1)+".xbrl";
          } else {
            systemId += ".xbrl";
          }
          entryPoint = systemId;
          // Registering the merged document under that id means Spec 2.1 validation, which loads
          // entryPoint through the organizer's resolver, receives this in-memory document rather
          // than reading a file at that path.
          instanceEntityResolver.setDocument (new DOMSource (mergedResultDocument, entryPoint));
          inlineXBRLDocuments = inputDomSources;
          elementMap = creator.getIXElementFactElementMap();
        } else {
          // When processing yields no document, the URI map is restored, the state becomes
          // RESULT_ERRORS and the target ends here, so no report is written and no summary is
          // added for it.
          propertyOrganizer.getURIMap().clear ();
          propertyOrganizer.getURIMap().addAll (uriMap);
          result.setState (ServiceResult.RESULT_ERRORS);
          if (messageReporter!=null) {
            messageReporter.message ("Failed to load Inline XBRL files");
          }
          return result;
        }

      } catch (Exception e) {
        // Any exception while loading or processing the Inline documents ends the target the same
        // way as an empty result, with the exception's message appended to the failure message.
        propertyOrganizer.getURIMap().clear ();
        propertyOrganizer.getURIMap().addAll (uriMap);
        result.setState (ServiceResult.RESULT_ERRORS);
        if (messageReporter!=null) {
          messageReporter.message ("Failed to load Inline XBRL files :"+e.getMessage());
        }
        return result;
      }

      messageReporter.message ("[PROCESSING TIME] "+(System.currentTimeMillis() - startTime)+"ms\n");

      messageReporter.message ("<<< End Inline XBRL Validation >>>\n");

    } else {
      // For instance and taxonomy targets the first system id is validated directly.
      entryPoint = target.getFirstSystemId ();
    }

    // do XBRL 2.1 validation.

    if (statusReporter!=null) {
      statusReporter.update ("Processing Spec 2.1 Validation.");
    }

    try {
      // An exception from Spec 2.1 validation marks the run as failed but does not end the target
      // here; the null check on validationResult below decides whether the target can go on.
      runSpec21Validation (entryPoint);
    } catch (Exception e) {
    	propertyOrganizer.getURIMap().clear ();
    	propertyOrganizer.getURIMap().addAll (uriMap);
      result.setState (ServiceResult.RESULT_ERRORS);
    }

    // Without a loaded document no later stage can run, so the target ends with an error state and
    // no report is written.
    if (validationResult==null) {
        propertyOrganizer.getURIMap().clear ();
        propertyOrganizer.getURIMap().addAll (uriMap);
        result.setState (ServiceResult.RESULT_ERRORS);
        messageReporter.message ("UNKNOWN ERROR FOUND. MISSED TO LOAD XBRL DOCUMENT.\n");
      return result;
    } else {
      // A taxonomy target yields a TaxonomySet, and any other result is treated as an Instance
      // whose taxonomy set is then used by the taxonomy-based stages.
      if (validationResult instanceof TaxonomySet) {
        taxonomySet = (TaxonomySet)validationResult;

      } else {
        instance = (Instance)validationResult;
        if (instance!=null) {
          taxonomySet = instance.getTaxonomySet ();
        }
      }
    }

    CustomValidationModuleManager customValidationModuleManager =
      validationOption.getCustomValidationModuleManager ();
    // Runs only for instances. Each extractor that reports itself available can add a further
    // Input summary and can prune calculation inconsistencies from spec21Exceptions. This has to
    // happen before the Spec 2.1 counts are read below, so the pruned inconsistencies are not
    // counted.
    if (customValidationModuleManager!=null && instance!=null) {
      int documentInformationExtractorCount = customValidationModuleManager.getDocumentInformationExtractorCount();
      for (int i=0; i<documentInformationExtractorCount; i++) {
        DocumentInformationExtractor documentInformationExtractor =
          customValidationModuleManager.getDocumentInformationExtractor(i);
        if (documentInformationExtractor.isAvailable (taxonomySet, instance)) {
          DocumentInformationComponent [] components =
            documentInformationExtractor.extractDocumentInformation (taxonomySet, instance);
          if (components!=null) {
            ValidationSummaryInfo extInfo = new ValidationSummaryInfo ("Input");
            for (int j=0; j<components.length; j++) {
              DocumentInformationComponent component = components [j];
              extInfo.add (new StringValidationSummarySubInfo (component.getName(), component.getValue(), component.getWidth()));
            }
            summaryList.add (extInfo);
          }
          if (documentInformationExtractor.getCalculationOption (instance)!=null) {
            spec21Exceptions.removeUnnecessaryInconsistency (documentInformationExtractor.getCalculationOption (instance));
          }
        }
      }
    }

    // add Inline XBRL summary
    if (target.getType()==ValidationTarget.TYPE_INLINE_XBRL) {
      ValidationSummaryInfo ixInfo = new ValidationSummaryInfo ("Inline XBRL");
      int errorCount = inlineXBRLExceptions.getErrorCount ();
      ixInfo.add (new ErrorCountValidationSummarySubInfo("Error", errorCount));
      int warningCount = inlineXBRLExceptions.getWarningCount ();
      ixInfo.add (new ErrorCountValidationSummarySubInfo("Warning", warningCount));
      addInlineXBRLErrors (ixInfo, inlineXBRLExceptions);
      summaryList.add (ixInfo);
    }

    // add Spec 2.1 summary
    ValidationSummaryInfo info21 = new ValidationSummaryInfo ("Spec2.1");
    int errorCount = spec21Exceptions.getErrorCount ();
    info21.add (new ErrorCountValidationSummarySubInfo("Error", errorCount));
    int warningCount = spec21Exceptions.getWarningExceptInconsistencyCount ();
    info21.add (new ErrorCountValidationSummarySubInfo("Warning", warningCount));
    int inconsistency = spec21Exceptions.getInconsistencyCount ();
    info21.add (new ErrorCountValidationSummarySubInfo("Inconsistency", inconsistency));
    addSpec21Errors (info21, spec21Exceptions);
    summaryList.add (info21);

    // do XBRL Dimensions Validation.
    if (taxonomySet!=null) {
      if (statusReporter!=null) {
        statusReporter.update ("Processing Dimension Validation.");
      }
      TaxonomySet targetTaxonomySet = taxonomySet;
      Instance targetInstance = instance;
      try {
        validateDimensions (targetTaxonomySet, targetInstance);
        // add Dimension summary
        ValidationSummaryInfo dimInfo = new ValidationSummaryInfo ("Dimensions");
        dimInfo.add (new ErrorCountValidationSummarySubInfo ("Error", dimensionExceptions.getErrorCount()));
        dimInfo.add (new ErrorCountValidationSummarySubInfo ("Warning", dimensionExceptions.getWarningCount()));
        addDimensionErrors (dimInfo, dimensionExceptions);
        summaryList.add (dimInfo);
      } catch (Exception e) {
    	propertyOrganizer.getURIMap().clear ();
    	propertyOrganizer.getURIMap().addAll (uriMap);
        result.setState (ServiceResult.RESULT_ERRORS);
      }
    }



    // do FRTA validation.
    if (statusReporter!=null) {
      statusReporter.update ("Processing FRTA Validation.");
    }
    // FRTA runs only when the option lists at least one target section and a taxonomy set was
    // loaded; the status line above is updated even when the stage is skipped.
    if (validationOption.getFRTAOption().getTargetSections().length>0 && taxonomySet!=null) {
      TaxonomySet targetTaxonomySet = taxonomySet;
      try {
        validateFRTA (targetTaxonomySet);

        // add FRTA summary
        ValidationSummaryInfo frtaInfo = new ValidationSummaryInfo ("FRTA");
        frtaInfo.add (new ErrorCountValidationSummarySubInfo ("Must", frtaExceptions.getMustCount()));
        frtaInfo.add (new ErrorCountValidationSummarySubInfo ("Should", frtaExceptions.getShouldCount()));
        frtaInfo.add (new ErrorCountValidationSummarySubInfo ("May", frtaExceptions.getMayCount()));
        addFRTAErrors (frtaInfo, frtaExceptions);
        summaryList.add (frtaInfo);
      } catch (Exception e) {
    	propertyOrganizer.getURIMap().clear ();
    	propertyOrganizer.getURIMap().addAll (uriMap);
        result.setState (ServiceResult.RESULT_ERRORS);
      }

    }


    // do FRIS Instance validation.
    if (statusReporter!=null) {
      statusReporter.update ("Processing FRIS Validation.");
    }
    // FRIS checks an instance, so it is skipped for taxonomy targets even when sections are
    // configured.
    boolean runFRISValidation = (validationOption.getFRISOption().getTargetSections().length>0) ? true : false;
    if (runFRISValidation && instance!=null) {
      Instance targetInstance = instance;
      try {
        validateFRIS (targetInstance);
        ValidationSummaryInfo frisInfo = new ValidationSummaryInfo ("FRIS");
        frisInfo.add (new ErrorCountValidationSummarySubInfo ("Must", frisExceptions.getMustCount()));
        frisInfo.add (new ErrorCountValidationSummarySubInfo ("Should", frisExceptions.getShouldCount()));
        frisInfo.add (new ErrorCountValidationSummarySubInfo ("May", frisExceptions.getMayCount()));
        addFRISErrors (frisInfo, frisExceptions);
        summaryList.add (frisInfo);
      } catch (Exception e) {
    	propertyOrganizer.getURIMap().clear ();
    	propertyOrganizer.getURIMap().addAll (uriMap);
        result.setState (ServiceResult.RESULT_ERRORS);
      }

    }

    // do Formula linkbase evaluation.
    if (instance!=null && validationOption.getFormulaOption().doesProcessFormulaLinkbase ()) {
      if (statusReporter!=null) {
        statusReporter.update ("Processing Formula Linkbase Evaluation.");
      }
      String formulaTaxonomyPath = validationOption.getFormulaOption().getFormulaTaxonomyPath ();
      // The formula taxonomy is loaded at most once. The loaded flag is set before the attempt and
      // load errors are ignored, so after a failure formulaTaxonomySet stays null and every later
      // target uses its own taxonomy set.
      if (!formulaTaxonomyLoaded && formulaTaxonomyPath!=null) {
        messageReporter.message ("Loading formula taxonomy (" +formulaTaxonomyPath+")");
        XBRLProcessor processor = XWandUtils.createXBRLProcessor ();
        FormulaLinkProcessorFactory.setUpXBRLProcessor (processor);
        processor.setEntityResolver (propertyOrganizer.getEntityResolver());
        processor.setTaxonomySetResolver (propertyOrganizer.getTaxonomySetResolverEx2());
        processor.setErrorHandler (messageReporter);

        formulaTaxonomyLoaded = true;
        try {
          formulaTaxonomySet = processor.loadTaxonomySet (new StreamSource (formulaTaxonomyPath));
        } catch (Exception e) {
          ;
        }
      }
      // A separately loaded formula taxonomy set takes precedence over the taxonomy set of the
      // target.
      TaxonomySet targetTaxonomySet = (formulaTaxonomySet!=null) ? formulaTaxonomySet : taxonomySet;
      Instance targetInstance = instance;
      try {
        evaluateFormulas (targetTaxonomySet, targetInstance);
        ValidationSummaryInfo formulaInfo = new ValidationSummaryInfo ("Assertion");
        formulaInfo.add (new ErrorCountValidationSummarySubInfo ("Unsatisfied", formulaResults.getUnsatisfiedAssertionCount()));
        addFormulaResults (formulaInfo, formulaResults);
        summaryList.add (formulaInfo);

      } catch (Exception e) {
    	propertyOrganizer.getURIMap().clear ();
    	propertyOrganizer.getURIMap().addAll (uriMap);
      result.setState (ServiceResult.RESULT_ERRORS);
      }
    }

    // do query validation
    if (taxonomySet!=null) {
      if (statusReporter!=null) {
        statusReporter.update ("Processing XBRL Query Validation.");
      }
      // Query validation also needs the option switch and at least one configured query. The
      // Inline documents and element map are non-null only for Inline XBRL targets; for other
      // targets runQueryValidation receives nulls and adds no Inline fact table.
      if (validationOption.getQueryOption().processQueryValidation ()
          && validationOption.getQueryOption().size()>0 ) {
        TaxonomySet targetTaxonomySet = taxonomySet;
        Instance targetInstance = instance;
        try {
          runQueryValidation (targetTaxonomySet, targetInstance, inlineXBRLDocuments, elementMap);
          ValidationSummaryInfo queryInfo = new ValidationSummaryInfo ("Query");
          int queryResultCount = queryResults.size ();
          for (int i=0; i<queryResultCount; i++) {
            int er = queryResults.getEvalResult (i);
            // The summary holds one entry per query, showing 0 when the evaluation result is 0 and
            // 1 for any other result. A count of 1 is drawn in the red error style by the sheet
            // builders.
            int exitCode = (er!=0) ? 1 : 0;
            queryInfo.add (new ErrorCountValidationSummarySubInfo(queryResults.getName (i), exitCode));
          }
          addQueryResults (queryInfo, queryResults);
          summaryList.add (queryInfo);
        } catch (Exception e) {
        	propertyOrganizer.getURIMap().clear ();
        	propertyOrganizer.getURIMap().addAll (uriMap);
            result.setState (ServiceResult.RESULT_ERRORS);
        }
      }
    }

    // Add-on modules run only when a taxonomy set exists. Advanced modules are always offered the
    // target and decide for themselves through canValidate; plain modules are called only when an
    // instance exists or the module says it can validate taxonomies.
    if (customValidationModuleManager!=null && taxonomySet!=null) {
      if (statusReporter!=null) {
        statusReporter.update ("Processing Add-on Validations.");
      }
      int customValidationModuleCount = customValidationModuleManager.getCustomValidationModuleCount ();
      for (int i=0; i<customValidationModuleCount; i++) {
        CustomValidationModule customValidationModule = customValidationModuleManager.getCustomValidationModule (i);
        if (customValidationModule.isEnabled()) {
          if (customValidationModule instanceof AdvancedCustomValidationModule) {
            runAdvancedCustomValidation (
              (AdvancedCustomValidationModule)customValidationModule,
              taxonomySet,
              instance,
              target,
              summaryList);
          } else if (instance!=null || (customValidationModule.isTaxonomyValidationAvailable())) {
            runCustomValidation (
              customValidationModule,
              taxonomySet,
              instance,
              summaryList);
          }
        }
      }
    }

    if (statusReporter!=null) {
      statusReporter.update ("Creating Validation Report.");
    }

    // The report name comes from the entry point, so for Inline XBRL targets it is based on the
    // derived .xbrl id rather than the input file name.
    String fileName = createReportFileName (entryPoint);
    // Without summary output the list is set to null, so writeReport adds no sheet handler;
    // otherwise it is added to summaryLists before the report is written, so the combined report
    // includes this target.
    if (!outputSummary) {
      summaryList = null;
    } else {
      summaryLists.add (summaryList);
    }
    writeReport (entryPoint, target, outputDir, fileName, result, summaryList, outputErrorDetailList);
    messageReporter.message ("************End Validation*************\n");

    return result;
  }

  /**
  * Sets the status reporter.
  */
  public void setStatusReporter (StatusReporter reporter) {
    statusReporter = reporter;
  }

  /**
  * Gets the status reporter.
  */
  public StatusReporter getStatusReporter () {
    return statusReporter;
  }

  // for configuration

  /**
  * Sets the validation option.
  */
  public void setValidationOption (ValidationOption option) {
    validationOption = option;
  }

  /**
  * Gets the validation option.
  */
  public ValidationOption getValidationOption () {
    return validationOption;
  }

  // spec 2.1 validation

  private void runSpec21Validation (String systemId) {
    // The validator writes straight into the shared spec21Exceptions list and resolves documents
    // through the organizer's current resolver, which during perform is the wrapper that can serve
    // the merged Inline XBRL document.
    Spec21Validator spec21Validator =
      new Spec21Validator (
        spec21Exceptions,
        validationOption.getSpec21Option(),
        propertyOrganizer.getEntityResolver(),
        propertyOrganizer.getTaxonomySetResolverEx2(),
        validationOption.getLRR (messageReporter));
    spec21Validator.setMessageReporter (
      messageReporter,
      messageReporter);
    messageReporter.message ("\n");
    messageReporter.message ("<<< Start XBRL 2.1 Validation >>>\n");
    long startTime = System.currentTimeMillis ();
    // Exceptions thrown here are not caught in this method; validateTarget catches them, and the
    // stored result stays null in that case.
    spec21Validator.validate (systemId);
    // Stored in the field rather than returned; validateTarget reads the field right after this
    // call.
    validationResult = spec21Validator.getResult ();

    messageReporter.message ("[VALIDATION RESULT] "+spec21Exceptions.getWarningCount()+" warnings, "+spec21Exceptions.getErrorCount()+" errors.\n");
    messageReporter.message ("[PROCESSING TIME] "+(System.currentTimeMillis() - startTime)+"ms\n");
  }

  /**
   * Groups Spec 2.1 findings into one summary entry per code name. Errors are processed before
   * warnings, so a code seen in both keeps the Error level and collects every message; for
   * example, code X with two errors and one warning gives one Error entry with three messages.
   * Entries are then sorted by level string and then code, so Error comes before Inconsistency and
   * Warning.
   */
  private void addSpec21Errors (ValidationSummaryInfo info, Spec21ExceptionList spec21ExceptionList) {
    Map errorInfos = new TreeMap ();
    List addedErrorInfos = new ArrayList ();
    int errorCount = spec21ExceptionList.getErrorCount();
    for (int i=0; i<errorCount; i++) {
      ExceptionContainer exceptionContainer = spec21ExceptionList.getErrorExceptionContainer (i);
      Exception exception = exceptionContainer.getException();
      String level = "Error";
      String code = getExceptionName (exception);
      ValidationSummaryErrorInfo errorInfo =
        (ValidationSummaryErrorInfo)errorInfos.get (code);
      if (errorInfo==null) {
        errorInfo =
          new ValidationSummaryErrorInfo (
            level,
            code);
        errorInfos.put (code, errorInfo);
        addedErrorInfos.add (errorInfo);
      }
      errorInfo.addMessage (exception.getMessage());
    }
    int warningCount = spec21ExceptionList.getWarningCount();
    for (int i=0; i<warningCount; i++) {
      ExceptionContainer exceptionContainer = spec21ExceptionList.getWarningExceptionContainer (i);
      Exception exception = exceptionContainer.getException();
      String level = "Warning";
      // Calculation inconsistencies are warnings in the list but get their own Inconsistency
      // level, matching the separate count in the Spec 2.1 summary.
      if (spec21ExceptionList.isCalculationInconsistency (exceptionContainer)) {
        level = "Inconsistency";
      }
      String code = getExceptionName (exception);
      ValidationSummaryErrorInfo errorInfo =
        (ValidationSummaryErrorInfo)errorInfos.get (code);
      if (errorInfo==null) {
        errorInfo =
          new ValidationSummaryErrorInfo (
            level,
            code);
        errorInfos.put (code, errorInfo);
        addedErrorInfos.add (errorInfo);
      }
      errorInfo.addMessage (exception.getMessage());
    }
    Collections.sort (addedErrorInfos, new Comparator () {
      public int compare (Object a, Object b) {
        ValidationSummaryErrorInfo aInfo = (ValidationSummaryErrorInfo)a;
        ValidationSummaryErrorInfo bInfo = (ValidationSummaryErrorInfo)b;
        int result = aInfo.getLevel().compareTo (bInfo.getLevel());
        if (result!=0) {
        	return result;
        }
        return aInfo.getCode().compareTo (bInfo.getCode());
      }
    });
    int count = addedErrorInfos.size();
    for (int i=0; i<count; i++) {
      info.add ((ValidationSummaryErrorInfo)addedErrorInfos.get (i));
    }
  }

  /**
   * Finds the name of the public static field of the exception's runtime class whose int value
   * equals the exception's code, so the summary shows a readable code. Exceptions of any other
   * type, codes with no matching field, and any exception raised during the reflective lookup all
   * give "Unknown", which means those findings are grouped under a single Unknown entry.
   */
  private String getExceptionName (Exception e) {
    if (e instanceof XBRLProcessorException) {
      XBRLProcessorException processorException = (XBRLProcessorException)e;
      int code = processorException.getCode ();
      Field [] fields = processorException.getClass().getFields ();
      try {
        for (int i=0; i<fields.length; i++) {
          Field f = fields [i];
          if ((f.getModifiers() & Modifier.STATIC)!=0) {
            if (f.getInt (null)==code) {
              return f.getName();
            }
          }
        }
        return "Unknown";
      } catch (Exception ex) {
        return "Unknown";
      }
    }
    return "Unknown";
  }

  /**
   * Unlike the Spec 2.1 grouping, errors and warnings with the same code become separate entries,
   * one per level and code; codes whose list is null or empty are skipped. The list is sorted by
   * level and then code, so Error entries come before Warning entries.
   */
  private void addInlineXBRLErrors (ValidationSummaryInfo info, InlineXBRLExceptionList exceptionList) {
    List addedErrorInfos = new ArrayList ();
    Enumeration errorCodes = exceptionList.getErrorNames ();
    while (errorCodes.hasMoreElements()) {
      String errorCode = (String)errorCodes.nextElement();
      List errorList = exceptionList.getErrors (errorCode);
      if (errorList!=null && errorList.size()>0) {
        ValidationSummaryErrorInfo errorInfo =
          new ValidationSummaryErrorInfo (
            "Error",
            errorCode);
        errorInfo.addExceptions (errorList);
        addedErrorInfos.add (errorInfo);
      }
    }
    Enumeration warningCodes = exceptionList.getWarningNames ();
    while (warningCodes.hasMoreElements()) {
      String warningCode = (String)warningCodes.nextElement();
      List errorList = exceptionList.getWarnings (warningCode);
      if (errorList!=null && errorList.size()>0) {
        ValidationSummaryErrorInfo errorInfo =
          new ValidationSummaryErrorInfo (
            "Warning",
            warningCode);
        errorInfo.addExceptions (errorList);
        addedErrorInfos.add (errorInfo);
      }
    }
    Collections.sort (addedErrorInfos, new Comparator () {
      public int compare (Object a, Object b) {
        ValidationSummaryErrorInfo aInfo = (ValidationSummaryErrorInfo)a;
        ValidationSummaryErrorInfo bInfo = (ValidationSummaryErrorInfo)b;
        int result = aInfo.getLevel().compareTo (bInfo.getLevel());
        if (result!=0) {
        	return result;
        }
        return aInfo.getCode().compareTo (bInfo.getCode());
      }
    });
    int count = addedErrorInfos.size();
    for (int i=0; i<count; i++) {
      info.add ((ValidationSummaryErrorInfo)addedErrorInfos.get (i));
    }
  }

  // for XBRL Dimensions Validation

  private void validateDimensions (TaxonomySet targetTaxonomySet, Instance targetInstance) {
    // When an instance was loaded its dimensions are validated; otherwise the taxonomy set itself
    // is checked. Findings go into the shared dimensionExceptions list that the summary and the
    // log writer read.
    DimensionValidator dimensionValidator = new DimensionValidator (dimensionExceptions);
    dimensionValidator.setMessageReporter (messageReporter);
    messageReporter.message ("\n");
    messageReporter.message ("<<< Start XBRL Dimensions Validation >>>\n");
    long startTime = System.currentTimeMillis ();
    if (targetInstance!=null) {
      dimensionValidator.validate (targetInstance);
    } else {
      dimensionValidator.validate (targetTaxonomySet);
    }
    messageReporter.message ("[XBRL Dimensions VALIDATION RESULT] "+dimensionExceptions.getWarningCount()+" warnings, "+dimensionExceptions.getErrorCount()+" errors.\n");
    messageReporter.message ("[PROCESSING TIME] "+(System.currentTimeMillis() - startTime)+"ms\n");
    messageReporter.message ("<<< End XBRL Dimensions Validation >>>\n");
  }

  /**
   * Same grouping and ordering as for Inline XBRL: one entry per level and code, empty code lists
   * skipped, sorted by level and then code.
   */
  private void addDimensionErrors (ValidationSummaryInfo info, DimensionExceptionList dimensionExceptionList) {
    List addedErrorInfos = new ArrayList ();
    Enumeration errorCodes = dimensionExceptionList.getErrorNames ();
    while (errorCodes.hasMoreElements()) {
      String errorCode = (String)errorCodes.nextElement();
      List errorList = dimensionExceptionList.getErrors (errorCode);
      if (errorList!=null && errorList.size()>0) {
        ValidationSummaryErrorInfo errorInfo =
          new ValidationSummaryErrorInfo (
            "Error",
            errorCode);
        errorInfo.addExceptions (errorList);
        addedErrorInfos.add (errorInfo);
      }
    }
    Enumeration warningCodes = dimensionExceptionList.getWarningNames ();
    while (warningCodes.hasMoreElements()) {
      String warningCode = (String)warningCodes.nextElement();
      List errorList = dimensionExceptionList.getWarnings (warningCode);
      if (errorList!=null && errorList.size()>0) {
        ValidationSummaryErrorInfo errorInfo =
          new ValidationSummaryErrorInfo (
            "Warning",
            warningCode);
        errorInfo.addExceptions (errorList);
        addedErrorInfos.add (errorInfo);
      }
    }
    Collections.sort (addedErrorInfos, new Comparator () {
      public int compare (Object a, Object b) {
        ValidationSummaryErrorInfo aInfo = (ValidationSummaryErrorInfo)a;
        ValidationSummaryErrorInfo bInfo = (ValidationSummaryErrorInfo)b;
        int result = aInfo.getLevel().compareTo (bInfo.getLevel());
        if (result!=0) {
        	return result;
        }
        return aInfo.getCode().compareTo (bInfo.getCode());
      }
    });
    int count = addedErrorInfos.size();
    for (int i=0; i<count; i++) {
      info.add ((ValidationSummaryErrorInfo)addedErrorInfos.get (i));
    }
  }
  // for FRTA validation

  private void validateFRTA (TaxonomySet targetTaxonomySet) {
    // The checker records into the shared frtaExceptions list, which addFRTAErrors and the FRTA
    // log writer read afterwards.
    FRTAChecker frtaChecker =
      new FRTAChecker (
          frtaExceptions,
          validationOption.getFRTAOption(),
          validationOption.getFRTAPropertyTable (),
          propertyOrganizer.getEntityResolver(),
          validationOption.getLRR(messageReporter));
    frtaChecker.setMessageReporter (messageReporter);
    messageReporter.message ("<<< Start FRTA Validation >>>\n");
    long startTime = System.currentTimeMillis ();
    frtaChecker.check (targetTaxonomySet);

    messageReporter.message ("[VALIDATION RESULT] "+spec21Exceptions.getWarningCount()+" warnings, "+spec21Exceptions.getErrorCount()+" errors.\n");

    // Each of the three parts reports its violation count only when that level of check is enabled
    // in the FRTA option; a disabled level is reported as skipped.
    String mustResult =
      validationOption.getFRTAOption().isProcessFRTAMustCheck() ?
      frtaExceptions.getMustCount()+" MUST violations, " :
      "Skipped MUST validation, ";
    String shouldResult =
      validationOption.getFRTAOption().isProcessFRTAShouldCheck() ?
      frtaExceptions.getShouldCount()+" SHOULD violations, " :
      "Skipped SHOULD validation, ";
    String mayResult =
      validationOption.getFRTAOption().isProcessFRTAMayCheck() ?
      frtaExceptions.getMayCount()+" MAY violations.\n" :
      "Skipped MAY validation.\n";
    messageReporter.message ("[FRTA VALIDATION RESULT] "+mustResult+shouldResult+mayResult);

    messageReporter.message ("[FRTA Validation TIME] "+(System.currentTimeMillis() - startTime)+"ms\n");
    messageReporter.message ("<<< End FRTA Validation >>>\n");
  }

  /**
   * Builds one entry per level and section from the Must, Should and May lists. The sort compares
   * only the normalized section codes, so entries of different levels are interleaved by section
   * number rather than grouped by level.
   */
  private void addFRTAErrors (ValidationSummaryInfo info, FRTAExceptionList frtaExceptionList) {
    List addedErrorInfos = new ArrayList ();
    Enumeration errorCodes = frtaExceptionList.getMustErrorSections();
    while (errorCodes.hasMoreElements()) {
      String errorCode = (String)errorCodes.nextElement();
      List errorList = frtaExceptionList.getMustErrors (errorCode);
      if (errorList!=null && errorList.size()>0) {
        ValidationSummaryErrorInfo errorInfo =
          new ValidationSummaryErrorInfo (
            "Must",
            errorCode);
        errorInfo.addExceptions (errorList);
        addedErrorInfos.add (errorInfo);
      }
    }
    errorCodes = frtaExceptionList.getShouldErrorSections();
    while (errorCodes.hasMoreElements()) {
      String errorCode = (String)errorCodes.nextElement();
      List errorList = frtaExceptionList.getShouldErrors (errorCode);
      if (errorList!=null && errorList.size()>0) {
        ValidationSummaryErrorInfo errorInfo =
          new ValidationSummaryErrorInfo (
            "Should",
            errorCode);
        errorInfo.addExceptions (errorList);
        addedErrorInfos.add (errorInfo);
      }
    }
    errorCodes = frtaExceptionList.getMayErrorSections();
    while (errorCodes.hasMoreElements()) {
      String errorCode = (String)errorCodes.nextElement();
      List errorList = frtaExceptionList.getMayErrors (errorCode);
      if (errorList!=null && errorList.size()>0) {
        ValidationSummaryErrorInfo errorInfo =
          new ValidationSummaryErrorInfo (
            "May",
            errorCode);
        errorInfo.addExceptions (errorList);
        addedErrorInfos.add (errorInfo);
      }
    }
    Collections.sort (addedErrorInfos, new Comparator () {
      public int compare (Object a, Object b) {
        ValidationSummaryErrorInfo aInfo = (ValidationSummaryErrorInfo)a;
        ValidationSummaryErrorInfo bInfo = (ValidationSummaryErrorInfo)b;
        return compareVersionStrings (aInfo.getCode(), bInfo.getCode());
      }
    });
    int count = addedErrorInfos.size();
    for (int i=0; i<count; i++) {
      info.add ((ValidationSummaryErrorInfo)addedErrorInfos.get (i));
    }
  }

  /**
   * Orders dotted section codes by comparing their normalized forms as plain strings.
   */
  private int compareVersionStrings(String s1, String s2) {
    return normalizeVersion(s1).compareTo (normalizeVersion (s2));
  }
  /**
   * Pads every one-character token with a leading zero and joins the tokens without dots, so that
   * string order follows number order for up to two digits. For example, "3.2" becomes "0302" and
   * "3.10" becomes "0310", which puts 3.2 before 3.10; "3.2.1" becomes "030201" and still sorts
   * before "0310". Tokens of two or more characters are left as they are.
   */
  private String normalizeVersion (String s) {
    StringBuffer sb = new StringBuffer ();
    StringTokenizer st = new StringTokenizer (s, ".");
    while (st.hasMoreTokens()) {
      String token = st.nextToken ();
      if (token.length ()<2) {
        token = "0"+token;
      }
      sb.append (token);
    }
    return sb.toString();
  }

  // for FRIS validation

  private void validateFRIS (Instance targetInstance) {
    // The FRIS checker writes into the shared frisExceptions list and checks an instance, never a
    // taxonomy set.
    FRISChecker frisChecker =
      new FRISChecker (
          frisExceptions,
          validationOption.getFRISOption(),
          validationOption.getFRISPropertyTable (),
          propertyOrganizer.getEntityResolver(),
          validationOption.getLRR(messageReporter));
    frisChecker.setMessageReporter (messageReporter);
    messageReporter.message ("<<< Start FRIS Validation >>>\n");
    long startTime = System.currentTimeMillis ();
    frisChecker.check (targetInstance);

    messageReporter.message ("[VALIDATION RESULT] "+spec21Exceptions.getWarningCount()+" warnings, "+spec21Exceptions.getErrorCount()+" errors.\n");

    // As for FRTA, each level reports its count only when that level is enabled and is otherwise
    // reported as skipped.
    String mustResult =
      validationOption.getFRISOption ().isProcessFRISMustCheck() ?
      frisExceptions.getMustCount()+" MUST violations, " :
      "Skipped MUST validation, ";
    String shouldResult =
      validationOption.getFRISOption ().isProcessFRISShouldCheck() ?
      frisExceptions.getShouldCount()+" SHOULD violations, " :
      "Skipped SHOULD validation, ";
    String mayResult =
      validationOption.getFRISOption ().isProcessFRISMayCheck() ?
      frisExceptions.getMayCount()+" MAY violations.\n" :
      "Skipped MAY validation.\n";
      messageReporter.message ("[FRIS VALIDATION RESULT] "+mustResult+shouldResult+mayResult);

    messageReporter.message ("[FRIS Validation TIME] "+(System.currentTimeMillis() - startTime)+"ms\n");
    messageReporter.message ("<<< End FRIS Validation >>>\n");
  }

  /**
   * Same scheme as the FRTA grouping: one entry per level and section, ordered only by normalized
   * section code.
   */
  private void addFRISErrors (ValidationSummaryInfo info, FRISExceptionList frisExceptionList) {
    List addedErrorInfos = new ArrayList ();
    Enumeration errorCodes = frisExceptionList.getMustErrorSections();
    while (errorCodes.hasMoreElements()) {
      String errorCode = (String)errorCodes.nextElement();
      List errorList = frisExceptionList.getMustErrors (errorCode);
      if (errorList!=null && errorList.size()>0) {
        ValidationSummaryErrorInfo errorInfo =
          new ValidationSummaryErrorInfo (
            "Must",
            errorCode);
        errorInfo.addExceptions (errorList);
        addedErrorInfos.add (errorInfo);
      }
    }
    errorCodes = frisExceptionList.getShouldErrorSections();
    while (errorCodes.hasMoreElements()) {
      String errorCode = (String)errorCodes.nextElement();
      List errorList = frisExceptionList.getShouldErrors (errorCode);
      if (errorList!=null && errorList.size()>0) {
        ValidationSummaryErrorInfo errorInfo =
          new ValidationSummaryErrorInfo (
            "Should",
            errorCode);
        errorInfo.addExceptions (errorList);
        addedErrorInfos.add (errorInfo);
      }
    }
    errorCodes = frisExceptionList.getMayErrorSections();
    while (errorCodes.hasMoreElements()) {
      String errorCode = (String)errorCodes.nextElement();
      List errorList = frisExceptionList.getMayErrors (errorCode);
      if (errorList!=null && errorList.size()>0) {
        ValidationSummaryErrorInfo errorInfo =
          new ValidationSummaryErrorInfo (
            "May",
            errorCode);
        errorInfo.addExceptions (errorList);
        addedErrorInfos.add (errorInfo);
      }
    }
    Collections.sort (addedErrorInfos, new Comparator () {
      public int compare (Object a, Object b) {
        ValidationSummaryErrorInfo aInfo = (ValidationSummaryErrorInfo)a;
        ValidationSummaryErrorInfo bInfo = (ValidationSummaryErrorInfo)b;
        return compareVersionStrings (aInfo.getCode(), bInfo.getCode());
      }
    });
    int count = addedErrorInfos.size();
    for (int i=0; i<count; i++) {
      info.add ((ValidationSummaryErrorInfo)addedErrorInfos.get (i));
    }
  }

  // for formula evaluation

  private void evaluateFormulas (TaxonomySet targetTaxonomySet, Instance targetInstance) {
    // The formula validator stores assertion results in the shared formulaResults output and
    // reports through the message reporter on both reporter parameters.
    FormulaValidator formulaValidator = new FormulaValidator (
      validationOption.getFormulaOption(),
      formulaResults,
      messageReporter,
      messageReporter);
    messageReporter.message ("\n");
    messageReporter.message ("<<< Start Formula Linkbase Evaluation >>>\n");
    long startTime = System.currentTimeMillis ();
    // With an instance the assertions are evaluated against its facts; without one only the
    // formula linkbase of the taxonomy set is evaluated.
    if (targetInstance!=null) {
      formulaValidator.evaluateInstance (targetTaxonomySet, targetInstance);
    } else {
      formulaValidator.evaluateFormulaLinkbase (targetTaxonomySet);
    }
    messageReporter.message ("[FORMULA EVALUATION RESULT] "+formulaResults.getAssertionResultCount()+" assertions.\n");
    messageReporter.message ("[PROCESSING TIME] "+(System.currentTimeMillis() - startTime)+"ms\n");
    messageReporter.message ("<<< End Formula Evaluation >>>\n");
  }

  /**
   * Only unsatisfied assertions are listed. Each is keyed by its id, else by its resource label,
   * else by the empty string, so assertions without either share one entry. Every unsatisfied
   * result adds one message to its key's entry, and the TreeMap yields the entries sorted by key,
   * all at Error level.
   */
  private void addFormulaResults (ValidationSummaryInfo info, FormulaResultOutput formulaOutput) {
    Map assertions = new TreeMap ();
    int assertionCount = formulaOutput.getAssertionResultCount();
    for (int i=0; i<assertionCount; i++) {
      FormulaResult assertionResult = formulaOutput.getAssertionResult (i);
      if (!assertionResult.getAssertionResult()) {
        String al = assertionResult.getId();
        if (al==null) {
          al = assertionResult.getResourceInformation().getLabel ();
        }
        if (al==null) {
          al = "";
        }
        ValidationSummaryErrorInfo assertionInfo = (ValidationSummaryErrorInfo)assertions.get (al);
        if (assertionInfo==null) {
          assertionInfo = new ValidationSummaryErrorInfo (
            "Error",
            al);
          assertions.put (al, assertionInfo);
        }
        assertionInfo.addMessage ("Unsatisfied assertion : "+al);
      }
    }
    Iterator assertionIds = assertions.keySet().iterator();
    while (assertionIds.hasNext()) {
      String assertionId = (String)assertionIds.next();
      ValidationSummaryErrorInfo assertionInfo = (ValidationSummaryErrorInfo)assertions.get (assertionId);
      info.add (assertionInfo);
    }
  }

  // query validation

  private void runQueryValidation (TaxonomySet targetTaxonomySet, Instance targetInstance, DOMSource [] inlineXBRLDocuments, Map elementMap) {
    // Query validation always gets the instance or taxonomy set; for Inline XBRL targets it also
    // gets an extra table of Inline facts, built from the source documents and the element map so
    // queries can reach the Inline markup.
    QueryValidator queryValidator = new QueryValidator (validationOption.getQueryOption());
    if (inlineXBRLDocuments!=null && elementMap!=null) {
      InlineFactTable inlineFactTable = new InlineFactTable (inlineXBRLDocuments, new ElementMapFactMap (targetInstance, inlineXBRLDocuments, elementMap));
      queryValidator.getAdditionalSQLTableManager().addTable (inlineFactTable);
    }
    queryValidator.setMessageReporter (messageReporter);
    messageReporter.message ("\n");
    messageReporter.message ("<<< Start XWand Query Validation >>>\n");
    long startTime = System.currentTimeMillis ();
    // The target is registered in queryResults before execution, with the instance taking
    // precedence over the taxonomy set, as in the other stages.
    if (targetInstance!=null) {
      queryResults.addTarget (targetInstance);
      queryValidator.execute (targetInstance, queryResults);
    } else {
      queryResults.addTarget (targetTaxonomySet);
      queryValidator.execute (targetTaxonomySet, queryResults);
    }
    messageReporter.message ("[PROCESSING TIME] "+(System.currentTimeMillis() - startTime)+"ms\n");
    messageReporter.message ("<<< End XWand Query Validation >>>\n");
  }

  /**
   * Maps evaluation results to levels: 1 gives Error, 2 Manual, 10 Unknown and 11 Exception. Any
   * other result, including 0, produces no entry. Newlines in the description are replaced with
   * spaces so each message stays on one line; a null description is passed through unchanged.
   */
  private void addQueryResults (ValidationSummaryInfo info, QueryResultSetList queryResults) {
    List errorInfos = new ArrayList ();
    int queryResultCount = queryResults.size ();
    for (int i=0; i<queryResultCount; i++) {
      int er = queryResults.getEvalResult (i);
      String level = null;
      switch (er) {
        case 1:
          level = "Error";
          break;
        case 2:
          level = "Manual";
          break;
        case 10:
          level = "Unknown";
          break;
        case 11:
          level = "Exception";
          break;
      }
      if (level!=null) {
        ValidationSummaryErrorInfo errorInfo = new ValidationSummaryErrorInfo (level, queryResults.getName (i));
        String description = queryResults.getDescription(i);
        if (description!=null) {
          description = description.replace ('\n', ' ');
        }
        errorInfo.addMessage (description);
        info.add (errorInfo);
      }
    }
  }

  // custom validation

  private void runCustomValidation (CustomValidationModule module, TaxonomySet taxonomySet, Instance instance, List summary) {
    if (module.canValidate (taxonomySet, instance)) {
      messageReporter.message ("\n");
      messageReporter.message ("<<< Start Validation: "+module.getName()+" >>>\n");
      long startTime = System.currentTimeMillis ();

      summary.add (module.validate (taxonomySet, instance));
      messageReporter.message ("[PROCESSING TIME] "+(System.currentTimeMillis() - startTime)+"ms\n");
      messageReporter.message ("<<< End Validation: "+module.getName()+"  >>>\n");
    }
  }

  /**
   * Same flow as runCustomValidation, except the module also receives the validation target, both
   * when deciding whether it can validate and when validating.
   */
  private void runAdvancedCustomValidation (AdvancedCustomValidationModule module, TaxonomySet taxonomySet, Instance instance, ValidationTarget target, List summary) {
    if (module.canValidate (taxonomySet, instance, target)) {
      messageReporter.message ("\n");
      messageReporter.message ("<<< Start Validation: "+module.getName()+" >>>\n");
      long startTime = System.currentTimeMillis ();
      summary.add (module.validate (taxonomySet, instance, target));
      messageReporter.message ("[PROCESSING TIME] "+(System.currentTimeMillis() - startTime)+"ms\n");
      messageReporter.message ("<<< End Validation: "+module.getName()+"  >>>\n");
    }
  }


  // for finalizing results

  private void writeReport (String taxonomyUrl, ValidationTarget target, String reportDir, String reportName, ServiceResult result, List summary, boolean outputErrorDetailList) {

    ReportCreator creator = new ReportCreator ();

    int errorCountListColumnCount = 0;
    // The single summary list is wrapped in a one-element list so the same sheet builders used for
    // the combined summary can be reused; the No. entry is then always 1, and Input columns are
    // left out of the error sheets because there is only one list.
    if (summary!=null && summary.size()>0) {
      List summaryLists = new ArrayList (1);
      summaryLists.add (summary);
      DefaultStyledSheet summarySheet = createSummarySheet (summaryLists);
      DefaultStyledSheet errorListSheet = createErrorCountSheet (summaryLists);
      DefaultStyledSheet errorSheet = outputErrorDetailList ? createErrorDetailSheet (summaryLists) : null;
      // The error count sheet is null when there were no error entries; its column count is kept
      // for the auto filter set on the XMLSS output at the end.
      errorCountListColumnCount = (errorListSheet!=null) ? errorListSheet.getColumnCount() : 0;
      creator.addHandler (new SheetReportCreator (summarySheet, errorListSheet, errorSheet));
    }

    if (target.getType ()==ValidationTarget.TYPE_INLINE_XBRL) {
      // The Inline log writer gets every document of the target, not only the derived entry point.
      String [] systemIds = new String [target.getSystemIdCount ()];
      for (int i=0; i<systemIds.length; i++) {
        systemIds [i] = target.getSystemId (i);
      }
      creator.addHandler (new InlineXBRLExceptionListLogWriter (systemIds, inlineXBRLExceptions, propertyOrganizer.getMessageMap()));
    }

    creator.addHandler (new Spec21ExceptionListLogWriter (taxonomyUrl, spec21Exceptions, propertyOrganizer.getMessageMap()));

    // The dimension log is added only when the taxonomy set is dimensional, whereas the dimension
    // stage itself ran for any loaded taxonomy set.
    if (taxonomySet!=null && DimensionalTaxonomyUtils.isDimensionalTaxonomy (taxonomySet)) {
      creator.addHandler (new DimensionExceptionListLogWriter (taxonomyUrl, dimensionExceptions, propertyOrganizer.getMessageMap()));
    }
    if (validationOption.getFRTAOption().getTargetSections().length>0 && taxonomySet!=null) {
      creator.addHandler (new FRTAExceptionListLogWriter (taxonomyUrl, frtaExceptions, propertyOrganizer.getMessageMap()));
    }
    if ((validationOption.getFRISOption().getTargetSections().length>0) && instance!=null) {
      creator.addHandler (new FRISExceptionListLogWriter (taxonomyUrl, frisExceptions, propertyOrganizer.getMessageMap()));
    }
    if (instance!=null && validationOption.getFormulaOption().doesProcessFormulaLinkbase ()) {
      creator.addHandler (new FormulaResultOutputLogWriter (taxonomyUrl, formulaResults, propertyOrganizer.getMessageMap()));
    }
    if (validationOption.getQueryOption().processQueryValidation () && validationOption.getQueryOption().size()>0) {
      creator.addHandler (new QueryResultSetListLogWriter (taxonomyUrl, queryResults, validationOption.getQueryOption()));
    }

    // custom validation
    CustomValidationModuleManager customValidationModuleManager =
      validationOption.getCustomValidationModuleManager ();
    if (customValidationModuleManager!=null) {
      int customValidationModuleCount = customValidationModuleManager.getCustomValidationModuleCount();
      for (int i=0; i<customValidationModuleCount; i++) {
        CustomValidationModule customValidationModule = customValidationModuleManager.getCustomValidationModule (i);
        if (customValidationModule.isEnabled()) {

          // Advanced modules are asked again with the target whether they apply, and only those
          // that apply contribute their report section; plain modules are asked with the taxonomy
          // set and instance only.
          if (customValidationModule instanceof AdvancedCustomValidationModule) {
            if (((AdvancedCustomValidationModule)customValidationModule).canValidate (taxonomySet, instance, target)) {
              creator.addHandler (customValidationModule.getReportCreaterEventHandler());
            }
          } else if (customValidationModule.isEnabled() && customValidationModule.canValidate (taxonomySet, instance)) {
            creator.addHandler (customValidationModule.getReportCreaterEventHandler());
          }
        }
      }
    }


    // Every enabled format is written. When no other format is enabled, or XMLSS is enabled, an
    // XMLSS workbook is also written, so each report call produces at least one output.
    boolean created = false;
    if (validationOption.isOutputToHTML ()) {

      creator.writeToHTML (createOutputDirectory (reportDir, reportName+"_HTM"), "validation result");

      created = true;
    }
    if (validationOption.isOutputToSingleTextFile ()) {

      creator.writeToSingleTextFile (reportDir+File.separatorChar+reportName+".txt");

      created = true;
    }
    if (validationOption.isOutputToMultiTextFiles ()) {

      creator.writeToMultiTextFiles (createOutputDirectory (reportDir, reportName+"_TXT"));

      created = true;
    }
    if (validationOption.isOutputToSingleCSVFile ()) {

      creator.writeToSingleCSVFile (reportDir+File.separatorChar+reportName+".csv");

      created = true;
    }
    if (validationOption.isOutputToMultiCSVFiles ()) {

      creator.writeToMuitiCSVFiles (createOutputDirectory (reportDir, reportName+"_CSV"));

      created = true;
    }
    if (!created || validationOption.isOutputToXMLSS()) {

      String s = reportDir+File.separatorChar+reportName+".xml";
      Workbook xmlssWorkbook = XMLSSUtils.createWorkbook ();
      creator.writeToXMLSS (s, xmlssWorkbook);
      // The auto filter is applied to the second worksheet only when the workbook has more than
      // one sheet and the error count sheet had columns.
      if (xmlssWorkbook.getWorksheets().size()>1) {
        Worksheet worksheet = xmlssWorkbook.getWorksheets().get(1);
        if (errorCountListColumnCount>0) {
          worksheet.createAutoFilter ().setWindowLocation (3, 3, 1, errorCountListColumnCount);
        }

      }

    }
  }

  /**
   * Creates the directory, including parents, if it is missing, and returns the path as built from
   * the two parts.
   */
  private String createOutputDirectory (String reportDir, String name) {
    String dirName = reportDir+File.separatorChar+name;
    File dir = new File (dirName);
    if (!dir.exists()) {
      dir.mkdirs ();
    }
    return dirName;
  }

  /**
   * Builds a report name from the last path segment of the target. The segment is cut after the
   * last backslash and then after the last slash, but only when the separator is neither the first
   * nor the last character. The characters , ; : * ? " < > | are replaced with underscores, and a
   * timestamp is appended. For example "C:\data\a:b.xbrl" gives "REPORT_a_b.xbrl_" followed by the
   * timestamp.
   */
  private String createReportFileName (String target) {
    String fn = target;
    int lastslash = fn.lastIndexOf ('\\');
    if (lastslash>0 && lastslash<target.length()-1) {
      fn = fn.substring (lastslash+1);
    }
    lastslash = fn.lastIndexOf ('/');
    if (lastslash>0 && lastslash<target.length()-1) {
      fn = fn.substring (lastslash+1);
    }
    String s = "REPORT_";
    for (int i=0; i<fn.length(); i++) {
      char v = fn.charAt (i);
      switch (v) {
        case ',':
        case ';':
        case ':':
        case '*':
        case '?':
        case '"':
        case '<':
        case '>':
        case '|':
          s += "_";
          break;
        default:
          s += v;
      }
    }


    Date timestamp = new Date ();
    SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd'T'HH-mm-ss");
    String text = dateFormat.format (timestamp);
    s += ("_"+text);
    return s;
  }

  /**
   * Writes the combined summary for all targets of the run under a timestamped ValidationSummary
   * name. HTML goes to a single file because no frame info is given, and XMLSS is written when it
   * is enabled or when HTML is not. Any failure is reported through the message reporter instead
   * of being thrown.
   */
  private void writeSummaryReport (List summaryLists, String reportDir, boolean outputErrorDetailList) {
    if (summaryLists==null || summaryLists.size()==0) {
      return;
    }

    DefaultStyledSheet summarySheet = createSummarySheet (summaryLists);
    DefaultStyledSheet errorListSheet = createErrorCountSheet (summaryLists);
    // The detail sheet is built only when an error count sheet exists, so the worksheet indexes
    // used below match the order in which SheetReportCreator adds its sheets: summary, error count
    // list, error detail list.
    DefaultStyledSheet errorSheet = errorListSheet!=null && outputErrorDetailList ? createErrorDetailSheet (summaryLists) : null;

    Date timestamp = new Date ();
    SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd'T'HH-mm-ss");
    String text = dateFormat.format (timestamp);
    String fileName = "ValidationSummary_"+text;

    SheetReportCreator creator = new SheetReportCreator (summarySheet, errorListSheet, errorSheet);

    try {
      boolean created = false;
      if (validationOption.isOutputToHTML ()) {
        creator.writeToHTML (reportDir+File.separatorChar+fileName+".html", null);
        created = true;
      }
      if (validationOption.isOutputToXMLSS() || !created) {
        String s = reportDir+File.separatorChar+fileName+".xml";
        Workbook xmlssWorkbook = new Workbook ();
        creator.writeToXMLSS (xmlssWorkbook);
        xmlssWorkbook.getWorksheets().get(0).createAutoFilter ()
          .setWindowLocation (4, 4, 1, summarySheet.getColumnCount ());
        if (errorListSheet!=null) {
          xmlssWorkbook.getWorksheets().get(1).createAutoFilter ()
            .setWindowLocation (3, 3, 1, errorListSheet.getColumnCount ());
          if (errorListSheet!=null && outputErrorDetailList) {
            xmlssWorkbook.getWorksheets().get(2).createAutoFilter ()
              .setWindowLocation (3, 3, 1, errorSheet.getColumnCount ());
          }
        }
        XMLSSExcelCreator xc = new XMLSSExcelCreator ();
        xc.writeWorkbook (xmlssWorkbook, new FileOutputStream (s));
      }


    } catch (Exception e) {
      if (messageReporter!=null) {
        messageReporter.error ("Failed to output validation summary : "+e.getMessage());
      }

    }

  }

  /**
   * Adapts up to three prepared sheets to the report handler interface. Only HTML and XMLSS output
   * carry data; the CSV and text methods do nothing, so this handler adds nothing to those
   * formats. The book holds the sheets in the order summary, count list, detail list, and skips
   * those that are null.
   */
  private static class SheetReportCreator implements ReportCreationEventHandler {

    private DefaultStyledSheet summarySheet;
    private DefaultStyledSheet errorListSheet;
    private DefaultStyledSheet errorSheet;
    private Book book;

    public SheetReportCreator (DefaultStyledSheet summarySheet, DefaultStyledSheet listSheet, DefaultStyledSheet errorSheet) {
      this.summarySheet = summarySheet;
      this.errorListSheet = listSheet;
      this.errorSheet = errorSheet;
      book = new Book ();
      book.addSheet ("Summary", summarySheet);
      if (listSheet!=null) {
        book.addSheet ("Error Count List", listSheet);
      }
      if (errorSheet!=null) {
        book.addSheet ("Error Detail List", errorSheet);
      }
    }

    public void writeToCSV (String outputDir) throws IOException {
      ;
    }

    public void writeToCSV (OutputStreamWriter writer) throws IOException {
      ;
    }

    /**
     * With no frame info, outputDir is taken as the full path of the summary file and only the
     * summary is written. With frame info, summary.html and, when present, errorlist.html are
     * registered as pages and written into outputDir. The detail sheet is never exported to HTML.
     * Transformer errors are rethrown as IOException with the original exception as the cause.
     */
    public void writeToHTML (String outputDir, HTMLFrameInfo frameInfo) throws IOException {
      String summaryFileName = null;
      if (frameInfo==null) {
        summaryFileName = outputDir;
      } else {
        String fileName = "summary"+".html";
        frameInfo.addPage ("Summary", fileName);
        summaryFileName = new File (outputDir, fileName).getAbsolutePath();
      }
      Document doc = StyledSheetHTMLExporter.exportToHTML (summarySheet);
      Transformer transformer = XMLUtils.createCopyTransformer ();
      try {
        transformer.transform (
          new DOMSource (doc),
          new StreamResult (summaryFileName));
      } catch (TransformerException e) {
        IOException ie = new IOException ("Transform error");
        ie.initCause (e);
        throw ie;
      }
      if (frameInfo!=null && errorListSheet!=null) {
        String fileName = "errorlist"+".html";
        frameInfo.addPage ("Error List", fileName);
        String errorListFileName = new File (outputDir, fileName).getAbsolutePath();
        Document errorListDoc = StyledSheetHTMLExporter.exportToHTML (errorListSheet);
        try {
          transformer.transform (
            new DOMSource (errorListDoc),
            new StreamResult (errorListFileName));
        } catch (TransformerException e) {
          IOException ie = new IOException ("Transform error");
          ie.initCause (e);
          throw ie;
        }

      }

      return;
    }

    public void writeToText (String outputDir) throws IOException {
      ;
    }

    public void writeToText (OutputStreamWriter writer) throws IOException {
      ;
    }

    /**
     * Exports every sheet in the book, in book order, as worksheets of the given workbook.
     */
    public void writeToXMLSS (Workbook xmlssWorkbook) {
      XMLSSStyledSheetExporter.exportToExcel (book, xmlssWorkbook);
    }

  }

  /**
   * Builds a sheet in which the summary categories run along the row index and each target fills
   * one column. Each list is copied with an extra Input entry holding its running number, so the
   * caller's lists are not modified. Category labels go in column 2, sub-category labels in column
   * 3, and the values of target i in column 4 plus i, so each value lines up with its header.
   */
  private DefaultStyledSheet createSummarySheet (List summaryLists) {

    List newSummaryLists = new ArrayList (summaryLists.size());
    int summaryListCount = summaryLists.size ();
    for (int i=0; i<summaryListCount; i++) {
      List summaryList = (List)summaryLists.get (i);
      List newSummaryList = new ArrayList (summaryList);
      ValidationSummaryInfo info = new ValidationSummaryInfo ("Input");
      info.add (new CountValidationSummarySubInfo ("No.", i+1, 50));
      newSummaryList.add (0, info);
      newSummaryLists.add (newSummaryList);
    }

    SummaryHeaderInfo headerInfo = new SummaryHeaderInfo (newSummaryLists);

    int columnCount = headerInfo.getColumnCount();

    DefaultStyledSheet sheet = new DefaultStyledSheet (newSummaryLists.size()+4, columnCount);

    GridCellStyle cellStyle = new GridCellStyle ();
    cellStyle.setLineWrap (true);
    cellStyle.getFont().setName ("Tahoma");
    cellStyle.setBorderColor (Color.BLACK);
    cellStyle.setBorderStyle (1);
    cellStyle.setBorderWidth (1);

    // Derived styles are created through the copy constructor, and fonts are replaced with new
    // copies before bold or colour is set, so these changes do not alter the base style's font.
    GridCellStyle rightAlignedCellStyle = new GridCellStyle (cellStyle);
    rightAlignedCellStyle.setHorizontalAlignment (GridCellStyle.RIGHT);

    GridCellStyle rightAlignedErrorCellStyle = new GridCellStyle (rightAlignedCellStyle);
    rightAlignedErrorCellStyle.setFont (new GridCellFont (cellStyle.getFont ()));
    rightAlignedErrorCellStyle.getFont().setBold (true);
    rightAlignedErrorCellStyle.getFont().setColor (Color.RED);

    GridCellStyle headerCellStyle = new GridCellStyle (cellStyle);
    headerCellStyle.setBackground (Color.YELLOW);
    headerCellStyle.setHorizontalAlignment (GridCellStyle.CENTER);
    headerCellStyle.setFont (new GridCellFont (cellStyle.getFont ()));
    headerCellStyle.getFont().setBold (true);

    GridCellStyle categoryCellStyle = new GridCellStyle (headerCellStyle);
    categoryCellStyle.setBackground (Color.ORANGE);

    GridCellStyle titleCellStyle = new GridCellStyle ();
    titleCellStyle.getFont ().setName ("Tahoma");
    titleCellStyle.getFont ().setBold (true);
    titleCellStyle.getFont ().setSize ((short)14);
    titleCellStyle.setLineWrap (false);
    LabelGridCell label = new LabelGridCell (
      "Validation Summary", 0, 0, 1, 1, titleCellStyle);
    sheet.addCell (label);

    int row = 0;
    int column = 2;
    String [] categories = headerInfo.getCategories ();
    for (int i=0; i<categories.length; i++) {
      String category = categories [i];
      String [] subCategories = headerInfo.getSubCategories (category);
      int [] widths = headerInfo.getWidths (category);
      // Each category label spans as many rows as the category has sub-categories, starting at the
      // category's first row.
      label = new LabelGridCell(category, column, row, 1, subCategories.length, categoryCellStyle);
      sheet.addCell (label);
      int subCategoryCount = subCategories.length;
      for (int j=0; j<subCategoryCount; j++) {
        String subCategory = subCategories [j];
        label = new LabelGridCell (subCategory, column+1, row+j, 1, 1, headerCellStyle);
        sheet.addCell (label);
        sheet.setColumnWidth(row+j, widths[j]);
      }
      row += subCategories.length;
    }

    column += 2;

    summaryListCount = newSummaryLists.size ();
    for (int i=0; i<summaryListCount; i++) {
      List summaryList = (List)newSummaryLists.get (i);
      NormalizedSummaryInfo normalizedSummaryInfo = new NormalizedSummaryInfo (summaryList);
      row = 0;
      for (int j=0; j<categories.length; j++) {
        String category = categories [j];
        String [] subCategories = headerInfo.getSubCategories (category);
        int subCatrgoryCount = subCategories.length;
        for (int k=0; k<subCatrgoryCount; k++) {
          String subCategory = subCategories [k];
          // A target that lacks this category or sub-category gets null here and an empty cell
          // below. Count values are right aligned, and an error count other than zero uses the
          // bold red style.
          ValidationSummarySubInfo subInfo = normalizedSummaryInfo.getSubInfo (category, subCategory);

          // set style
          GridCellStyle style = cellStyle;
          if (subInfo instanceof CountValidationSummarySubInfo) {
            CountValidationSummarySubInfo countSubInfo = (CountValidationSummarySubInfo)subInfo;
            if (countSubInfo.getCount()!=0 && countSubInfo instanceof ErrorCountValidationSummarySubInfo) {
              style = rightAlignedErrorCellStyle;
            } else {
              style = rightAlignedCellStyle;
            }
          }

          if (subInfo!=null) {
            LabelGridCell summaryLabel =
              new LabelGridCell (
                subInfo.getValue(),
                column, row, 1, 1,
                style);
            if (subInfo.getComment()!=null && subInfo.getComment().length()>0) {
              summaryLabel.setComment (subInfo.getComment());
            }
            sheet.addCell (summaryLabel);
          } else {
            sheet.addCell (new LabelGridCell ("", column, row, 1, 1, style));
          }
          row ++;
        }
      }
      column ++;
    }

    return sheet;
  }

  /**
   * Builds a sheet with one column per error entry across all targets. Input entries are kept for
   * the header only when there is more than one summary list, so a single-target report shows just
   * the error data. The sheet is sized from the total number of error entries, and the method
   * returns null when no entry exists at all.
   */
  private DefaultStyledSheet createErrorCountSheet (List summaryLists) {

    List newSummaryLists = new ArrayList (summaryLists.size());
    int summaryListCount = summaryLists.size ();
    int errorInfoCount = 0;
    for (int i=0; i<summaryListCount; i++) {
      List summaryList = (List)summaryLists.get (i);
      List newSummaryList = new ArrayList ();
      int infoCount = summaryList.size ();
      for (int j=0; j<infoCount; j++) {
        ValidationSummaryInfo info = (ValidationSummaryInfo)summaryList.get (j);
        if ("Input".equals (info.getCategoryName()) && summaryLists.size()>1) {
          newSummaryList.add (info);
        }
        errorInfoCount += info.getErrorInfoCount ();
      }
      newSummaryLists.add (newSummaryList);
    }

    SummaryHeaderInfo summaryHeaderInfo = new SummaryHeaderInfo (newSummaryLists);
    int columnCount = summaryHeaderInfo.getColumnCount();

    DefaultStyledSheet sheet = new DefaultStyledSheet (errorInfoCount+4, columnCount+5);

    GridCellStyle cellStyle = new GridCellStyle ();
    cellStyle.setLineWrap (true);
    cellStyle.getFont().setName ("Tahoma");
    cellStyle.setBorderColor (Color.BLACK);
    cellStyle.setBorderStyle (1);
    cellStyle.setBorderWidth (1);

    GridCellStyle rightAlignedCellStyle = new GridCellStyle (cellStyle);
    rightAlignedCellStyle.setHorizontalAlignment (GridCellStyle.RIGHT);

    GridCellStyle rightAlignedErrorCellStyle = new GridCellStyle (rightAlignedCellStyle);
    rightAlignedErrorCellStyle.setFont (new GridCellFont (cellStyle.getFont ()));
    rightAlignedErrorCellStyle.getFont().setBold (true);
    rightAlignedErrorCellStyle.getFont().setColor (Color.RED);

    GridCellStyle headerCellStyle = new GridCellStyle (cellStyle);
    headerCellStyle.setBackground (Color.YELLOW);
    headerCellStyle.setHorizontalAlignment (GridCellStyle.CENTER);
    headerCellStyle.setFont (new GridCellFont (cellStyle.getFont ()));
    headerCellStyle.getFont().setBold (true);

    GridCellStyle categoryCellStyle = new GridCellStyle (headerCellStyle);
    categoryCellStyle.setBackground (Color.ORANGE);

    GridCellStyle titleCellStyle = new GridCellStyle ();
    titleCellStyle.getFont ().setName ("Tahoma");
    titleCellStyle.getFont ().setBold (true);
    titleCellStyle.getFont ().setSize ((short)14);
    titleCellStyle.setLineWrap (false);
    LabelGridCell label = new LabelGridCell (
      "Error Count List", 0, 0, 1, 1, titleCellStyle);
    sheet.addCell (label);

    int row = 1;
    int column = 2;

    // Row 0 holds the running number of each error column, rows from 1 hold the kept Input fields,
    // and four fixed rows after them hold the category, level, code and count.
    label = new LabelGridCell("No.", column, 0, 1, 1, headerCellStyle);
    sheet.addCell (label);
    sheet.setColumnWidth (0, 50);

    String [] categories = summaryHeaderInfo.getCategories ();
    for (int i=0; i<categories.length; i++) {
      String category = categories [i];
      String [] subCategories = summaryHeaderInfo.getSubCategories (category);
      int [] widths = summaryHeaderInfo.getWidths(category);
      int subCategoryCount = subCategories.length;
      for (int j=0; j<subCategoryCount; j++) {
        String subCategory = subCategories [j];
        label = new LabelGridCell (subCategory, column, row+j, 1, 1, headerCellStyle);
        sheet.addCell (label);
        sheet.setColumnWidth (row+j, widths[j]);
      }
      row += subCategories.length;
    }

    int fixedRow = row;
    label = new LabelGridCell("Category", column, fixedRow, 1, 1, headerCellStyle);
    sheet.addCell (label);
    sheet.setColumnWidth (fixedRow, 120);

    label = new LabelGridCell("Level", column, fixedRow+1, 1, 1, headerCellStyle);
    sheet.addCell (label);
    sheet.setColumnWidth (fixedRow+1, 120);

    label = new LabelGridCell("Code", column, fixedRow+2, 1, 1, headerCellStyle);
    sheet.addCell (label);
    sheet.setColumnWidth (fixedRow+2, 120);

    label = new LabelGridCell("Count", column, fixedRow+3, 1, 1, headerCellStyle);
    sheet.addCell (label);
    sheet.setColumnWidth (fixedRow+3, 70);
    column ++;

    int startColumn = column;

    boolean didAddValues = false;

    summaryListCount = newSummaryLists.size ();
    // newSummaryLists and summaryLists have the same size and order, so index i gives both the
    // reduced header list and the full list of the same target.
    for (int i=0; i<summaryListCount; i++) {
      List summaryList = (List)newSummaryLists.get (i);
      NormalizedSummaryInfo normalizedSummaryInfo = new NormalizedSummaryInfo (summaryList);

      // add error list
      List summaryList2 = (List)summaryLists.get(i);
      int summaryListCount2 = summaryList2.size();
      for (int j=0; j<summaryListCount2; j++) {

        ValidationSummaryInfo summaryInfo2 = (ValidationSummaryInfo)summaryList2.get (j);
        int errorInfoCount2 = summaryInfo2.getErrorInfoCount();

        // Each error entry gets its own column, numbered from 1. The target's Input values are
        // repeated in every column so that each column still shows which target it came from. For
        // example, entries A with three messages and B with one in the first target, and C with
        // two in the second, give columns 1 to 3 with counts 3, 1 and 2.
        for (int k=0; k<errorInfoCount2; k++) {
          didAddValues = true;
          ValidationSummaryErrorInfo errorInfo = summaryInfo2.getErrorInfo (k);

          // Number
          label = new LabelGridCell (String.valueOf (column-startColumn+1), column, 0, 1, 1, rightAlignedCellStyle);
          sheet.addCell (label);

          int errorListSummarySheetRow = 1;

          // column values
          for (int l=0; l<categories.length; l++) {
            String category = categories [l];
            String [] subCategories = summaryHeaderInfo.getSubCategories (category);
            int subCatrgoryCount = subCategories.length;
            for (int m=0; m<subCatrgoryCount; m++) {
              String subCategory = subCategories [m];
              ValidationSummarySubInfo subInfo = normalizedSummaryInfo.getSubInfo (category, subCategory);

              // set style
              GridCellStyle style = cellStyle;
              if (subInfo instanceof CountValidationSummarySubInfo) {
                CountValidationSummarySubInfo countSubInfo = (CountValidationSummarySubInfo)subInfo;
                if (countSubInfo.getCount()!=0 && countSubInfo instanceof ErrorCountValidationSummarySubInfo) {
                  style = rightAlignedErrorCellStyle;
                } else {
                  style = rightAlignedCellStyle;
                }
              }

              if (subInfo!=null) {
                LabelGridCell summaryLabel =
                  new LabelGridCell (
                    subInfo.getValue(),
                    column, errorListSummarySheetRow, 1, 1,
                    style);
                if (subInfo.getComment()!=null && subInfo.getComment().length()>0) {
                  summaryLabel.setComment (subInfo.getComment());
                }
                sheet.addCell (summaryLabel);
              } else {
                sheet.addCell (new LabelGridCell ("", column, errorListSummarySheetRow, 1, 1, style));
              }
              errorListSummarySheetRow ++;
            }
          }

          // error list detail
          label = new LabelGridCell (
            summaryInfo2.getCategoryName(),
            column, fixedRow, 1, 1,
            cellStyle);
          sheet.addCell (label);

          label = new LabelGridCell (
            errorInfo.getLevel(),
            column, fixedRow+1, 1, 1,
            cellStyle);
          sheet.addCell (label);

          label = new LabelGridCell (
            String.valueOf (errorInfo.getCode()),
            column, fixedRow+2, 1, 1,
            cellStyle);
          sheet.addCell (label);

          // The count is the number of messages gathered in the entry and always uses the red
          // error style.
          label = new LabelGridCell (
            String.valueOf (errorInfo.getMessageCount()),
            column, fixedRow+3, 1, 1,
            rightAlignedErrorCellStyle);
          sheet.addCell (label);

          column ++;
        }

      }
    }

    if (!didAddValues) {
      return null;
    }

    return sheet;
  }

  /**
   * Same layout as the error count sheet, but with one column per message rather than per error
   * entry, and with a wide Message row in place of the count. An entry with three messages fills
   * three columns that repeat its category, level and code. The sheet is sized from the total
   * message count and is null when no error entry exists.
   */
  private DefaultStyledSheet createErrorDetailSheet (List summaryLists) {

    List newSummaryLists = new ArrayList (summaryLists.size());
    int summaryListCount = summaryLists.size ();
    int errorMessageCount = 0;

    for (int i=0; i<summaryListCount; i++) {
      List summaryList = (List)summaryLists.get (i);
      List newSummaryList = new ArrayList ();
      int infoCount = summaryList.size ();
      for (int j=0; j<infoCount; j++) {
        ValidationSummaryInfo info = (ValidationSummaryInfo)summaryList.get (j);
        if ("Input".equals (info.getCategoryName()) && summaryLists.size()>1) {
          newSummaryList.add (info);
        }
        int errorInfoCount = info.getErrorInfoCount ();
        for (int k=0; k<errorInfoCount; k++) {
          ValidationSummaryErrorInfo errorInfo = info.getErrorInfo(k);
          errorMessageCount += errorInfo.getMessageCount ();
        }
      }
      newSummaryLists.add (newSummaryList);
    }

    SummaryHeaderInfo headerInfo = new SummaryHeaderInfo (newSummaryLists);

    int columnCount = headerInfo.getColumnCount();

    DefaultStyledSheet sheet = new DefaultStyledSheet (errorMessageCount+4, columnCount+5);

    GridCellStyle cellStyle = new GridCellStyle ();
    cellStyle.setLineWrap (true);
    cellStyle.getFont().setName ("Tahoma");
    cellStyle.setBorderColor (Color.BLACK);
    cellStyle.setBorderStyle (1);
    cellStyle.setBorderWidth (1);

    GridCellStyle rightAlignedCellStyle = new GridCellStyle (cellStyle);
    rightAlignedCellStyle.setHorizontalAlignment (GridCellStyle.RIGHT);

    GridCellStyle rightAlignedErrorCellStyle = new GridCellStyle (rightAlignedCellStyle);
    rightAlignedErrorCellStyle.setFont (new GridCellFont (cellStyle.getFont ()));
    rightAlignedErrorCellStyle.getFont().setBold (true);
    rightAlignedErrorCellStyle.getFont().setColor (Color.RED);

    GridCellStyle headerCellStyle = new GridCellStyle (cellStyle);
    headerCellStyle.setBackground (Color.YELLOW);
    headerCellStyle.setHorizontalAlignment (GridCellStyle.CENTER);
    headerCellStyle.setFont (new GridCellFont (cellStyle.getFont ()));
    headerCellStyle.getFont().setBold (true);

    GridCellStyle categoryCellStyle = new GridCellStyle (headerCellStyle);
    categoryCellStyle.setBackground (Color.ORANGE);

    GridCellStyle titleCellStyle = new GridCellStyle ();
    titleCellStyle.getFont ().setName ("Tahoma");
    titleCellStyle.getFont ().setBold (true);
    titleCellStyle.getFont ().setSize ((short)14);
    titleCellStyle.setLineWrap (false);
    LabelGridCell label = new LabelGridCell (
      "Error Detail List", 0, 0, 1, 1, titleCellStyle);
    sheet.addCell (label);

    int row = 1;
    int column = 2;

    label = new LabelGridCell("No.", column, 0, 1, 1, headerCellStyle);
    sheet.addCell (label);
    sheet.setColumnWidth (0, 50);

    String [] categories = headerInfo.getCategories ();
    for (int i=0; i<categories.length; i++) {
      String category = categories [i];
      String [] subCategories = headerInfo.getSubCategories (category);
      int [] widths = headerInfo.getWidths(category);
      int subCategoryCount = subCategories.length;
      for (int j=0; j<subCategoryCount; j++) {
        String subCategory = subCategories [j];
        label = new LabelGridCell (subCategory, column, row+j, 1, 1, headerCellStyle);
        sheet.addCell (label);
        sheet.setColumnWidth (row+j, widths[j]);
      }
      row += subCategories.length;
    }

    int fixedRow = row;
    label = new LabelGridCell("Category", column, fixedRow, 1, 1, headerCellStyle);
    sheet.addCell (label);
    sheet.setColumnWidth (fixedRow, 120);

    label = new LabelGridCell("Level", column, fixedRow+1, 1, 1, headerCellStyle);
    sheet.addCell (label);
    sheet.setColumnWidth (fixedRow+1, 120);

    label = new LabelGridCell("Code", column, fixedRow+2, 1, 1, headerCellStyle);
    sheet.addCell (label);
    sheet.setColumnWidth (fixedRow+2, 120);

    label = new LabelGridCell("Message", column, fixedRow+3, 1, 1, headerCellStyle);
    sheet.addCell (label);
    sheet.setColumnWidth (fixedRow+3, 400);
    column ++;

    int startColumn = column;
    boolean didAddValues = false;

    summaryListCount = newSummaryLists.size ();
    for (int i=0; i<summaryListCount; i++) {
      List summaryList = (List)newSummaryLists.get (i);
      NormalizedSummaryInfo normalizedSummaryInfo = new NormalizedSummaryInfo (summaryList);

      // add error list
      List summaryList2 = (List)summaryLists.get(i);
      int summaryListCount2 = summaryList2.size();
      for (int j=0; j<summaryListCount2; j++) {

        ValidationSummaryInfo summaryInfo2 = (ValidationSummaryInfo)summaryList2.get (j);
        int errorInfoCount2 = summaryInfo2.getErrorInfoCount();

        for (int k=0; k<errorInfoCount2; k++) {
          didAddValues = true;
          ValidationSummaryErrorInfo errorInfo = summaryInfo2.getErrorInfo (k);

          int messageCount = errorInfo.getMessageCount();
          for (int l=0; l<messageCount; l++) {
            String message = errorInfo.getMessage (l);
            // Number
            label = new LabelGridCell (String.valueOf (column-startColumn+1), column, 0, 1, 1, rightAlignedCellStyle);
            sheet.addCell (label);

            int errorListSummarySheetRow = 1;

            // column values
            for (int m=0; m<categories.length; m++) {
              String category = categories [m];
              String [] subCategories = headerInfo.getSubCategories (category);
              int subCatrgoryCount = subCategories.length;
              for (int n=0; n<subCatrgoryCount; n++) {
                String subCategory = subCategories [n];
                ValidationSummarySubInfo subInfo = normalizedSummaryInfo.getSubInfo (category, subCategory);

                // set style
                GridCellStyle style = cellStyle;
                if (subInfo instanceof CountValidationSummarySubInfo) {
                  CountValidationSummarySubInfo countSubInfo = (CountValidationSummarySubInfo)subInfo;
                  if (countSubInfo.getCount()!=0 && countSubInfo instanceof ErrorCountValidationSummarySubInfo) {
                    style = rightAlignedErrorCellStyle;
                  } else {
                    style = rightAlignedCellStyle;
                  }
                }

                if (subInfo!=null) {
                  LabelGridCell summaryLabel =
                    new LabelGridCell (
                      subInfo.getValue(),
                      column, errorListSummarySheetRow, 1, 1,
                      style);
                  if (subInfo.getComment()!=null && subInfo.getComment().length()>0) {
                    summaryLabel.setComment (subInfo.getComment());
                  }
                  sheet.addCell (summaryLabel);
                } else {
                  sheet.addCell (new LabelGridCell ("", column, errorListSummarySheetRow, 1, 1, style));
                }
                errorListSummarySheetRow ++;
              }
            }

            // error list detail
            label = new LabelGridCell (
              summaryInfo2.getCategoryName(),
              column, fixedRow, 1, 1,
              cellStyle);
            sheet.addCell (label);

            label = new LabelGridCell (
              errorInfo.getLevel(),
              column, fixedRow+1, 1, 1,
              cellStyle);
            sheet.addCell (label);

            label = new LabelGridCell (
              String.valueOf (errorInfo.getCode()),
              column, fixedRow+2, 1, 1,
              cellStyle);
            sheet.addCell (label);

            label = new LabelGridCell (
              message,
              column, fixedRow+3, 1, 1,
              cellStyle);
            sheet.addCell (label);

            column ++;
          }
        }

      }
    }
    if (!didAddValues) {
      return null;
    }

    return sheet;
  }

  /**
   * Collects the union of categories across all summary lists in first-seen order, and for each
   * category the union of sub-category names in first-seen order, with the width taken from the
   * first occurrence. columnCount is the number of distinct category and sub-category pairs; for
   * example, one target with Spec2.1 Error, Warning and Inconsistency plus another that adds
   * Dimensions Error and Warning gives 5. Several infos with the same category name are merged
   * into one category.
   */
  private static class SummaryHeaderInfo {
    List categories;
    Map subCategories;
    Map widths;
    int columnCount = 0;

    SummaryHeaderInfo (List summaryLists) {
      this.categories = new ArrayList ();
      this.subCategories = new HashMap ();
      this.widths = new HashMap ();
      int summaryListCount = summaryLists.size ();
      for (int i=0; i<summaryListCount; i++) {
        List summaryList = (List)summaryLists.get (i);
        int summaryCount = summaryList.size ();
        for (int j=0; j<summaryCount; j++) {
          ValidationSummaryInfo summaryInfo = (ValidationSummaryInfo)summaryList.get (j);
          String category = summaryInfo.getCategoryName ();
          if (!categories.contains (category)) {
            categories.add (category);
          }
          List subCategoryList = (List)subCategories.get (category);
          List widthList = (List)widths.get (category);
          if (subCategoryList==null) {
            subCategoryList = new ArrayList (5);
            subCategories.put (category, subCategoryList);
            widthList = new ArrayList (5);
            widths.put (category, widthList);
          }
          int subInfoCount = summaryInfo.getSubInfoCount();
          for (int k=0; k<subInfoCount; k++) {
            ValidationSummarySubInfo subInfo = summaryInfo.getSubInfo (k);
            if (!subCategoryList.contains (subInfo.getSubCategoryName())) {
              columnCount ++;
              subCategoryList.add (subInfo.getSubCategoryName());
              widthList.add (new Integer (subInfo.getWidth()));
            }
          }

        }
      }
    }

    public int getColumnCount () {
      return columnCount;
    }

    public String [] getCategories () {
      return (String [])categories.toArray (new String [categories.size()]);
    }

    public String [] getSubCategories (String category) {
      List subCategoryList = (List)subCategories.get (category);
      // An unknown category gives an empty array rather than null, so callers can loop over the
      // result directly.
      if (subCategoryList==null) {
        return new String [0];
      }
      return (String [])subCategoryList.toArray (new String [subCategoryList.size()]);
    }

    public int [] getWidths (String category) {
      List widthList = (List)widths.get (category);
      if (widthList==null) {
        return new int [0];
      }
      int [] ret = new int [widthList.size()];
      for (int i=0; i<ret.length; i++) {
        ret[i] = ((Integer)widthList.get (i)).intValue();
      }
      return ret;
    }
  }

  /**
   * Indexes one target's sub-infos by category and sub-category name so the sheet builders can
   * fill the cell for each header pair. When two infos share a category and sub-category name, as
   * two Input infos could, the later one replaces the earlier; pairs not present give null.
   */
  private static class NormalizedSummaryInfo {

    private Map subInfos = new HashMap ();

    NormalizedSummaryInfo (List summaryList) {
      int summaryCount = summaryList.size ();
      for (int j=0; j<summaryCount; j++) {
        ValidationSummaryInfo summaryInfo = (ValidationSummaryInfo)summaryList.get (j);
        String category = summaryInfo.getCategoryName ();
        int subInfoCount = summaryInfo.getSubInfoCount();
        for (int k=0; k<subInfoCount; k++) {
          ValidationSummarySubInfo subInfo = summaryInfo.getSubInfo (k);
          String key = key (category, subInfo.getSubCategoryName());
          subInfos.put (key, subInfo);
        }
      }
    }

    private String key (String category, String subCategory) {
      return category+"\ufffd\ufffd"+subCategory; // separator between category and sub category
    }

    public ValidationSummarySubInfo getSubInfo (String category, String subCategory) {
      return (ValidationSummarySubInfo)subInfos.get (key (category, subCategory));
    }

  }

  /**
   * Resolver wrapper that returns the registered DOMSource when the requested system id equals its
   * system id exactly as a string, and otherwise asks the wrapped resolver, or gives null when
   * there is none. Output entities always resolve to null.
   */
  private static final class DOMInstanceEntityResolver
    implements XBRLEntityResolver {

    private DOMSource document;

    private XBRLEntityResolver delegate;

    public DOMInstanceEntityResolver (XBRLEntityResolver resolver) {
      delegate = resolver;
    }

    public Source resolveInputEntity (String publicId, String systemId) {
      // The document's system id is always the entry point it was registered with, so the
      // comparison never runs on a null id; a null requested id simply does not match.
      if (this.document!=null && this.document.getSystemId().equals (systemId)) {
        return this.document;
      }
      if (this.delegate!=null) {
        return this.delegate.resolveInputEntity (publicId, systemId);
      }
      return null;
    }

    public Result resolveOutputEntity (String publicId, String systemId) {
      return null;
    }

    /**
     * Passing null stops in-memory serving, so every later lookup goes to the wrapped resolver.
     */
    public void setDocument (DOMSource document) {
      this.document = document;
    }
  }

  /**
   * Writes every message to the log file the same way, whatever its level, with no level marker.
   */
  private static final class LogServiceMessageHandler
    implements ServiceMessageHandler {

    private String logFile;
    public void error (String message) {
      writeLog (message);
    }

    public void fatalError (String message) {
      writeLog (message);
    }

    public void message (String message) {
      writeLog (message);
    }

    public void warning (String message) {
      writeLog (message);
    }

    /**
     * Opens the file in append mode for each message, writes the trimmed message as one line and
     * closes it again. It is synchronized so lines from concurrent callers are not interleaved.
     * With no file set it does nothing, and any write failure is ignored so logging never
     * interrupts validation.
     */
    private synchronized void writeLog (String message) {
      if (logFile==null) {
        return;
      }
      PrintWriter pw = null;
      try {
        pw = new PrintWriter (new FileWriter (logFile, true));
        pw.println (message.trim ());
        pw.flush ();
      } catch (Exception e) {
        ;
      } finally {
        if (pw!=null) {
          pw.close ();
        }
      }
    }

    public String getLogFile () {
      return logFile;
    }

    public void setLogFile (String logFile) {
      this.logFile = logFile;
    }
  }
}
