/*
 * Converts an XBRL instance built on an old taxonomy set into a new instance built on the
 * destination taxonomy set of a taxonomy versioning report. A single update() call first checks
 * that the source instance's taxonomy set holds every namespace of the report's source schemas. It
 * then copies, in a fixed order, the instance properties, the contexts, the units, the facts
 * (recursing through tuples) and finally the footnote links. The order matters because facts look
 * up their mapped contexts and units in the shared InstanceMapLog, and footnotes look up their
 * mapped facts there. Each fact's declaration is mapped through the report and classified by
 * getConversionType; each fact is either copied or logged as unmapped with a numeric code.
 * Problems during conversion go to the message handler rather than being thrown.
 */
package com.belnonex.xml.xbrl.versioning.processor.instance;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.versioning.InstanceMapLog;
import com.belnonex.xml.xbrl.versioning.InstanceVersioningReport;
import com.belnonex.xml.xbrl.versioning.MappedElementDecl;
import com.belnonex.xml.xbrl.versioning.SimpleInstanceVersioningReport;
import com.belnonex.xml.xbrl.versioning.TaxonomyVersioningReport;
import com.belnonex.xml.xbrl.versioning.processor.ProgressEventHandler;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLocator;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;

/**
 * Intended use is to construct it, optionally set the option, handlers and output folder, call
 * update once, and then read the versioning report and the map log. The output folder must be set
 * before update, because copyInstanceProperties reads it while mapping the system ID.
 */
public class InstanceUpdater {
  /**
   * Holds the source instance, the empty destination instance built in the constructor, and the
   * taxonomy report; every copy step reads all three from here.
   */
  private final InstanceVersioningReport m_insVerRep;
  /**
   * Filled in during conversion with source-to-destination mappings for contexts, units and facts,
   * and with unmapped elements tagged by numeric codes. Later steps use it as their lookup table,
   * and callers read it as the result afterwards.
   */
  private final InstanceMapLog log;

  /**
   * Two of its flags are read here: isProcessConflictedElements is passed to the declaration
   * mapping, and isSkipUnmappedTupleDescendants decides whether the children of an unconvertible
   * tuple are dropped or moved to the instance root.
   */
  private InstanceUpdaterOption option = new InstanceUpdaterOption();

  private ProgressEventHandler progress = new DefaultProgressEventHandler(); //always != null
  private InstanceUpdaterErrorMessageEventHandler handler = new DefaultErrorHandler(); //always != null

  /**
   * When null, the new instance's system ID is mapped through the taxonomy report; otherwise it is
   * built from this folder and the source file name.
   */
  private String outputFolder;
  /**
   * Set before the conversion runs, so a second update call is refused even when the first one
   * returned false.
   */
  private boolean m_finished = false;

  /**
   * Codes returned by getConversionType, one for each combination of source and target category.
   * Only codes 1, 4, 13, 16 and 17 create a new fact. Codes 18 and 20 also keep going into the
   * tuple's children; every other code logs the element as unmapped and stops.
   */
  private static final int NO_FACT_CONVERSION = 0;
  private static final int NUMERIC_DURATION_TO_NUMERIC_DURATION = 1;
  private static final int NUMERIC_DURATION_TO_NUMERIC_INSTANT = 2;
  private static final int NUMERIC_INSTANT_TO_NUMERIC_DURATION = 3;
  private static final int NUMERIC_INSTANT_TO_NUMERIC_INSTANT = 4;
  private static final int NUMERIC_DURATION_TO_NONNUMERIC_DURATION = 5;
  private static final int NUMERIC_DURATION_TO_NONNUMERIC_INSTANT = 6;
  private static final int NUMERIC_INSTANT_TO_NONNUMERIC_DURATION = 7;
  private static final int NUMERIC_INSTANT_TO_NONNUMERIC_INSTANT = 8;
  private static final int NONNUMERIC_DURATION_TO_NUMERIC_DURATION = 9;
  private static final int NONNUMERIC_DURATION_TO_NUMERIC_INSTANT = 10;
  private static final int NONNUMERIC_INSTANT_TO_NUMERIC_DURATION = 11;
  private static final int NONNUMERIC_INSTANT_TO_NUMERIC_INSTANT = 12;
  private static final int NONNUMERIC_DURATION_TO_NONNUMERIC_DURATION = 13;
  private static final int NONNUMERIC_DURATION_TO_NONNUMERIC_INSTANT = 14;
  private static final int NONNUMERIC_INSTANT_TO_NONNUMERIC_DURATION = 15;
  private static final int NONNUMERIC_INSTANT_TO_NONNUMERIC_INSTANT = 16;
  /**
   * Tuple and abstract combinations; getConversionType tests abstractness before item or tuple, so
   * an abstract declaration always falls into the ABSTRACT_* or *_TO_ABSTRACT codes.
   */
  private static final int TUPLE_TO_TUPLE = 17;
  private static final int TUPLE_TO_ITEM = 18;
  private static final int ITEM_TO_TUPLE = 19;
  private static final int TUPLE_TO_ABSTRACT = 20;
  private static final int ITEM_TO_ABSTRACT = 21;
  private static final int ABSTRACT_TO_TUPLE = 22;
  private static final int ABSTRACT_TO_ITEM = 23;
  private static final int ABSTRACT_TO_ABSTRACT = 24;

  //register the message resources
  static {
    // Runs once at class load, so every message key used below resolves before any updater exists.
    MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME, DTSUpdaterResourceKeys.class.getClassLoader());
  }

  /**
   * Builds the empty destination instance from the report's target taxonomy set right away. It
   * throws NullPointerException for a null argument, and an IllegalStateException from newInstance
   * can escape if the processor fails.
   */
  public InstanceUpdater(Instance ins, TaxonomyVersioningReport taxVerRep) {
    if (ins == null || taxVerRep == null) {
      throw new NullPointerException();
    }
    // The destination instance exists from construction on, so getInstanceVersioningReport can
    // return it before update runs.
    Instance newIns = newInstance(taxVerRep.getToTaxononomySet());
    m_insVerRep = new SimpleInstanceVersioningReport(ins, newIns, taxVerRep);
    log = new InstanceMapLog();
  }

  /**
   * Processor messages go to EmptyErrorHandler and are not shown; an XBRLProcessorException is
   * rethrown as an IllegalStateException. Namespace declarations are stripped from the new instance.
   */
  private Instance newInstance(TaxonomySet destTax) {
    XBRLProcessor proc = new XBRLProcessor();
    proc.setErrorHandler(new EmptyErrorHandler());
    try {
      Instance ins = proc.newInstance(destTax);
      // The stripped document comes back as a general type and is cast back to Instance.
      return (Instance) DTSUpdaterUtils.removeNamespaceDeclarations(ins);
    } catch (XBRLProcessorException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  public InstanceUpdaterOption getOpiton() {
    return option;
  }

  /**
   * A null argument restores the default options instead of storing null, which keeps the later
   * option reads free of null checks.
   */
  public void setOption(InstanceUpdaterOption option) {
    if (option == null) {
      this.option = new InstanceUpdaterOption();
    } else {
      this.option = option;
    }
  }

  public ProgressEventHandler getProgressEventHanlder() {
    return progress;
  }

  /**
   * This method is a mutator for ProgressEventHandler. If the specified ProgressEventHandler is null, then a default handler is set.
   */
  public void setProgressEventHanlder(ProgressEventHandler handler) {
    if (handler == null) {
      this.progress = new DefaultProgressEventHandler();
    } else {
      this.progress = handler;
    }
  }

  public InstanceUpdaterErrorMessageEventHandler getErrorMessageEventHandler() {
    return handler;
  }

  /**
   * This method is a mutator for ErrorMessageEventHandler. If the specified ErrorMessageEventHanler is null, then a default handler is set.
   */
  public void setErrorMessageEventHandler(InstanceUpdaterErrorMessageEventHandler messageEventHandler) {
    if (messageEventHandler == null) {
      this.handler = new DefaultErrorHandler();
    } else {
      this.handler = messageEventHandler;
    }
  }

  public InstanceVersioningReport getInstanceVersioningReport() {
    return m_insVerRep;
  }

  public InstanceMapLog getInstanceMapLog() {
    return log;
  }

  public String getOutputFolder() {
    return outputFolder;
  }

  public void setOutputFolder(String outputFolder) {
    this.outputFolder = outputFolder;
  }

  /**
   * Returns false and sends an error to the handler on any call after the first; otherwise returns
   * the result of the single conversion pass. Conversion messages are wrapped in
   * InstanceUpdaterException objects and passed to the handler, not thrown.
   */
  public boolean update() throws InstanceUpdaterException {
    if (m_finished) {
      String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.alreadyUpdated");
      handler.error(new InstanceUpdaterException(msg));
      return false;
    }
    // The flag is set before conversion starts, so a partial run still counts as finished.
    m_finished = true;
    return revise();
  }

  /**
   * Sends the start messages and the 5% progress step, then hands the real work to revise_sub.
   */
  private boolean revise() {
    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.insConvStarted");
    handler.information(new InstanceUpdaterException(msg));
    msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.constTaxVer");
    // Progress values are fixed percentages tied to stages (5, 20, 30, 40, 50, 90); they do not
    // reflect how many elements have been processed.
    progress.process(5,msg);
    handler.information(new InstanceUpdaterException(msg));

    return revise_sub();
  }

  /**
   * Returns false only when the source instance fails the taxonomy check. Every other failure is
   * logged per element or reported, and the method still returns true, so callers must inspect the
   * map log to see what was dropped.
   */
  private boolean revise_sub() {
    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.initConvProc");
    progress.process(20,msg);
    handler.information(new InstanceUpdaterException(msg));

    Instance fromIns = m_insVerRep.getFromInstance();
    TaxonomySet ts = fromIns.getTaxonomySet();
    // If this check fails, nothing is copied and the destination instance stays empty.
    if (!isFromTaxonomySetBased(ts)) {
      msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.insNotBasedOnTax");
      handler.fatalError(new InstanceUpdaterException(msg));
      return false;
    }

    Instance toIns = m_insVerRep.getToInstance();

    //copy the properties of fromIns to the toIns
    copyInstanceProperties(fromIns, toIns);

    msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.copyingContext");
    progress.process(30,msg);
    handler.information(new InstanceUpdaterException(msg));
    //first copy the contexts(of fromIns) to toIns
    copyContexts(fromIns.getContexts(),toIns);

    msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.copyingUnits");
    progress.process(40,msg);
    handler.information(new InstanceUpdaterException(msg));
    //second copy units(units of fromIns) to toIns
    copyUnits(fromIns.getUnits(),toIns);

    msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.copyingFacts");
    progress.process(50,msg);
    handler.information(new InstanceUpdaterException(msg));
    //third copy facts from root of fromIns to toIns
    InstanceElementList insEleList = fromIns.getChildren();
    // Only top-level UserElement children are walked here; tuple contents are reached by recursion
    // inside copyUserElements.
    for (int i = 0; i < insEleList.size(); ++i) {
      InstanceElement insEle = insEleList.get(i);
      if (insEle instanceof UserElement) {
        //copy the facts
        UserElement fromFact = (UserElement) insEle;
        // At the top level the parent and the destination instance are the same object.
        copyUserElements(fromFact, toIns, toIns);
      }
    }
    msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.copyingFootnoteLinks");
    progress.process(90,msg);
    handler.information(new InstanceUpdaterException(msg));
    //at last copy the footnote link
    copyFootenoteLink(fromIns.getFootnoteLink(), fromIns, toIns);

    msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.insConvCompleted");
    handler.information(new InstanceUpdaterException(msg));

    return true;
  }

  /**
   * True when every schema in the report's source taxonomy set has its target namespace in the
   * given set. Extra namespaces in the given set do not matter, and an empty source set gives
   * true.
   */
  public boolean isFromTaxonomySetBased(TaxonomySet fromTax) {
    TaxonomyVersioningReport taxVerRep = m_insVerRep.getTaxonomyVersioningReport();
    return isTaxonomySetBased(taxVerRep.getFromTaxononomySet(), fromTax);
  }

  private boolean isTaxonomySetBased(TaxonomySet fromTax, TaxonomySet basedOnTax) {
    XBRLDocumentList docList = fromTax.getAllSchemas();
    for (int i = 0; i < docList.size(); ++i) {
      // Each entry of getAllSchemas is cast to XMLSchema, so the list is expected to hold only
      // schemas.
      XMLSchema xs = (XMLSchema) docList.get(i);
      if (basedOnTax.getXMLSchema(xs.getTargetNamespace()) == null) {
        return false;
      }
    }
    return true;
  }

  /**
   * Copies the root-level settings: the system ID, namespace prefixes, language, id and
   * schemaLocation entries. Namespace URIs are mapped through the report; prefixes and language
   * are kept as they are.
   */
  private void copyInstanceProperties(Instance from, Instance to) {
    TaxonomyVersioningReport taxVerRep = m_insVerRep.getTaxonomyVersioningReport();
    //system ID
    String mappedSystemId = null;
    String systemId = from.getSystemId();
    // With an output folder, the path is cut after the last '/' and then after the last platform
    // separator. For example, "file:/in/a/report.xml" with folder "out" becomes "out" + separator
    // + "report.xml".
    if (systemId != null && outputFolder != null) {
      int i = systemId.lastIndexOf("/") + 1;
      systemId = systemId.substring(i);
      i = systemId.lastIndexOf(File.separatorChar) + 1;
      systemId = systemId.substring(i);
      mappedSystemId = outputFolder+File.separator+systemId;
    }
    else {
      // This branch also covers a null source system ID, which is passed to the report as is.
      mappedSystemId = taxVerRep.getMappedSystemId(systemId);
    }
    to.setSystemId(mappedSystemId);

    Enumeration enumer = from.getNamespaceURIs();
    while (enumer.hasMoreElements()) {
      String uri = (String) enumer.nextElement();
      String prefix = from.getNamespacePrefix(uri);
      // Each prefix keeps its text but is bound to the mapped namespace URI.
      to.putNamespacePrefix(taxVerRep.getMappedNsURI(uri), prefix);
    }

    //lang
    to.setLanguage(from.getLanguage());

    //id
    try {
      // A failed id copy is reported and the conversion goes on without the id.
      to.setId(from.getId());
    }
    catch (Exception e) {
      reportError(e,"SystemId["+URIUtils.getFileName(to.getSystemId())+"]");
    }

    //schemaLocation
    int cnt = from.getSchemaLocationEntryCount();
    for (int i = 0; i < cnt; ++i) {
      String ns = from.getSchemaLocationEntryNamespaceURI(i);
      ns = taxVerRep.getMappedNsURI(ns);
      String sysId = from.getSchemaLocationEntrySystemId(i);
      // Each location is resolved against the source instance's system ID, mapped through the
      // report, and then made relative to the new instance's system ID set earlier in this method.
      sysId = URIUtils.toEscapedAbsoluteURIStringNE(from.getSystemId(), sysId);
      sysId = URIUtils.toEscapedRelativeURIStringNE(to.getSystemId(), taxVerRep.getMappedSystemId(sysId));
      to.addSchemaLocationEntry(ns, sysId);
    }
  }

  /**
   * Returns null in three cases, each logged and reported: no mapped context (code 10), no mapped
   * unit (code 11), or a fraction value whose target declaration is not a fraction item (code 14).
   * The caller then adds its own code -1 entry, so a rejected fact has two log entries.
   */
  private NumericItem copyNumericItem(NumericItem fromFact, ElementDecl mappedEleDecl, Instance toIns) {
    Context fromContext = fromFact.getContext();
    Unit fromUnit = fromFact.getUnit();

    // Relies on copyContexts having run; a context that was never mapped gives null here.
    Context context = log.getMappedContext(fromContext);
    if (context == null) {
      String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noAppropriateContext", new Object[] {DTSUpdaterUtils.getFQName(fromFact)});
      log.addUnmappedInstanceElement(fromFact,10,msg);
      handler.error(new InstanceUpdaterException(msg));
      return null;
    }
    Unit unit = log.getMappedUnit(fromUnit);
    if (unit == null) {
      String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noAppropriateUnit", new Object[] {DTSUpdaterUtils.getFQName(fromFact)});
      log.addUnmappedInstanceElement(fromFact,11,msg);
      handler.error(new InstanceUpdaterException(msg));
      return null;
    }

    // The new item is created but not attached; the caller attaches it with addChild after
    // recording the mapping.
    NumericItem toFact = toIns.createNumericItem(mappedEleDecl);
    toFact.setContext(context);
    toFact.setUnit(unit);

    //id
    try {
      toFact.setId(fromFact.getId());
    }
    catch (Exception e) {
      reportError(e,"Item='" + DTSUpdaterUtils.getFQName(toFact) + "'");
    }

    //value
    if (fromFact.isNil()) {
      try {
        toFact.setNil(true);
      }
      catch (Exception e) {
        reportError(e,"Item='" + DTSUpdaterUtils.getFQName(toFact) + "'");
      }
    }
    else {
      if (fromFact.isFractionSpecified()) {
        //FractionItem
        if (mappedEleDecl.isFractionItemDecl()) {

          try {
            // Numerator and denominator are set in one try block, so if the denominator setter
            // throws, the numerator is not set.
            toFact.setDenominator(fromFact.getDenominator());
            toFact.setNumerator(fromFact.getNumerator());
          }
          catch (Exception e) {
            reportError(e,"Item='" + DTSUpdaterUtils.getFQName(toFact) + "'");
          }
        }
        else {
          // The item already created above is dropped and not attached anywhere.
          String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.fracToNonFrac", new Object[] {DTSUpdaterUtils.getFQName(fromFact)});
          log.addUnmappedInstanceElement(fromFact,14,msg);
          handler.error(new InstanceUpdaterException(msg));
          return null;
        }
      }
      else {
        //NumericItem
      	try {
      		// The source item is cast to NumericValue to read its plain value; setter failures are
      		// reported and the item is still returned.
      		toFact.setValue(((NumericValue) fromFact).getValue());
      	} catch (Exception e) {
          reportError(e,"Item='" + DTSUpdaterUtils.getFQName(toFact) + "'");
        }
      }
    }

    //precision
    String precision = fromFact.getPrecision();
    // Precision and decimals are each copied only when present in the source, so an item with
    // neither keeps the defaults of the new item.
    if (precision != null) {
      try {
        toFact.setPrecision(precision);
      }
      catch (Exception e) {
        reportError(e,"Item='" + DTSUpdaterUtils.getFQName(toFact) + "'");
      }
    }

    //decimals
    String decimals = fromFact.getDecimals();
    if (decimals != null) {
      try {
        toFact.setDecimals(decimals);
      }
      catch (Exception e) {
        reportError(e,"Item='" + DTSUpdaterUtils.getFQName(toFact) + "'");
      }
    }

    //infinity
    toFact.setInfinity(fromFact.isInfinity());
    //nan
    toFact.setNaN(fromFact.isNaN());
    //neg
    toFact.setNegativeInfinity(fromFact.isNegativeInfinity());

    copyUserAttrs(fromFact.getUserAttrs(), toFact.getUserAttrs());

    return toFact;
  }

  /**
   * Returns null only when the context has no mapping (code 10). Value, id, language and user
   * attributes are copied; setter failures are reported but the item is still returned.
   */
  private NonNumericItem copyNonNumericItem(NonNumericItem fromFact, ElementDecl decl, Instance toIns) {
    Context fromContext = fromFact.getContext();

    Context context = log.getMappedContext(fromContext);
    if (context == null) {
      String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noAppropriateContext", new Object[] {DTSUpdaterUtils.getFQName(fromFact)});
      log.addUnmappedInstanceElement(fromFact, 10, msg);
      handler.error(new InstanceUpdaterException(msg));
      return null;
    }
    NonNumericItem toFact = toIns.createNonNumericItem(decl);
    toFact.setContext(context);

    //value
    if (fromFact.isNil()) {
      try {
        toFact.setNil(true);
      }
      catch (Exception e) {
        reportError(e,"Item='" + DTSUpdaterUtils.getFQName(toFact) + "'");
      }
    }
    else {
      try {
        toFact.setSpecifiedValue(fromFact.getSpecifiedValue());
      }
      catch (Exception e) {
        reportError(e,"Item='" + DTSUpdaterUtils.getFQName(toFact) + "'");
      }
    }

    //id
    try {
      toFact.setId(fromFact.getId());
    }
    catch (Exception e) {
      reportError(e,"Item='" + DTSUpdaterUtils.getFQName(toFact) + "'");
    }

    //lang
    toFact.setLanguage(fromFact.getLanguage());

    copyUserAttrs(fromFact.getUserAttrs(), toFact.getUserAttrs());

    return toFact;
  }

  /**
   * Copies only the tuple's own id, nil flag and user attributes. Its children are copied later by
   * the recursion in copyUserElements, which uses the returned tuple as their parent.
   */
  private Tuple copyTuple(Tuple fromTpl, ElementDecl mappedEleDecl, Instance toIns) {
    Tuple toTpl = toIns.createTuple(mappedEleDecl);

    //id
    try {
      toTpl.setId(fromTpl.getId());
    }
    catch (Exception e) {
      reportError(e,"Tuple='" + DTSUpdaterUtils.getFQName(toTpl) + "'");
    }
    //nil
    if (fromTpl.isNil()) {
      try {
        toTpl.setNil(true);
      }
      catch (Exception e) {
        reportError(e,"Tuple='" + DTSUpdaterUtils.getFQName(toTpl) + "'");
      }
    }
    copyUserAttrs(fromTpl.getUserAttrs(), toTpl.getUserAttrs());
    return toTpl;
  }

  /**
   * Each attribute keeps its local name and value, with its namespace URI mapped through the
   * report. A failure on one attribute is reported and the loop goes on with the next.
   */
  private void copyUserAttrs(UserAttrList fromUAttrs, UserAttrList toUAttrs) {
    TaxonomyVersioningReport taxVerRep = m_insVerRep.getTaxonomyVersioningReport();
    for (int i = 0; i < fromUAttrs.getLength(); ++i) {
      try {
        toUAttrs.setAttribute(taxVerRep.getMappedNsURI(fromUAttrs.getNamespaceURI(i)),
                              fromUAttrs.getLocalName(i), fromUAttrs.getValue(i));
      }
      catch (Exception e) {
        reportError(e,"UserAttr='" + DTSUpdaterUtils.getFQName(taxVerRep.getMappedNsURI(fromUAttrs.getNamespaceURI(i)),
                  fromUAttrs.getLocalName(i)) + "'");
      }
    }
  }

  /**
   * Attaches a copied fact to its destination parent. A tuple parent first checks whether its
   * declaration allows the child. When it does not, the parent is logged with code 12 and the
   * child is attached at the instance root instead, so it is kept but loses its nesting.
   */
  private void addChild(InstanceElement parent, UserElement fact) {
    if (parent instanceof Tuple) {
      if (((Tuple) parent).canAddAsChild(fact.getElementDecl())) {
        parent.addChild(fact);
      }
      else {
        String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.invalidTupleChild", new Object[] {DTSUpdaterUtils.getFQName(parent)});
        log.addUnmappedInstanceElement(parent,12,msg);
        handler.error(new InstanceUpdaterException(msg));
        parent.getOwnerInstance().addChild(fact);
      }
    }
    else {
      try {
        // For a non-tuple parent a failed add is only reported; the fact has already been recorded
        // in the log by the caller, so it stays mapped even though it is not attached.
        parent.addChild(fact);
      }
      catch (Exception e) {
        reportError(e,"Item/Tuple='" + DTSUpdaterUtils.getFQName(fact) + "'");
      }
    }
  }

  /**
   * Converts one source fact and, for tuples, its descendants. The declaration is mapped through
   * the report, the mapping result is checked, the conversion type is classified, and then the
   * fact is either copied into parent or logged with a code. Only the three tuple cases that break
   * out of the switch reach the child loop at the end.
   */
  private void copyUserElements(UserElement fromEle, InstanceElement parent, Instance toIns) {
    // A null parent ends the recursion for this branch without logging anything.
    if (parent == null) {
      return;
    }

    TaxonomyVersioningReport taxVerRep = m_insVerRep.getTaxonomyVersioningReport();

    ElementDecl fromEleDecl = fromEle.getElementDecl();
    ElementDecl newEleDecl = null;

    String targetDoc = MessageCreator.createMessage("label.instance");

    // The option flag is passed straight to the report's mapping lookup and decides how
    // conflicting mappings are resolved there.
    MappedElementDecl mappedEleDecl = taxVerRep.getMappedElementDecl(fromEleDecl, option.isProcessConflictedElements());
    newEleDecl = mappedEleDecl.getElementDecl();
    String msg;
    // The two error results (codes 1 and 8) stop here. The three warning results log code 8 but go
    // on with the declaration the report chose, so such an element can appear both in the unmapped
    // list and as a mapped fact. Any other result goes on with no message.
    switch (mappedEleDecl.getResult()) {
      case MappedElementDecl.RESULT_ERROR_NOT_FOUND:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTarget", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl), targetDoc});
        log.addUnmappedInstanceElement(fromEle,1,msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case MappedElementDecl.RESULT_ERROR_MULTIPLE_ELEMENT:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMap", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl), targetDoc});
        log.addUnmappedInstanceElement(fromEle,8,msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case MappedElementDecl.RESULT_WARNING_EXTENSION_USED:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseExtension", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl), targetDoc});
        log.addUnmappedInstanceElement(fromEle,8,msg);
        handler.warning(new InstanceUpdaterException(msg));
        break;
      case MappedElementDecl.RESULT_WARNING_FIRST_USED:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseFirst", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl), targetDoc});
        log.addUnmappedInstanceElement(fromEle,8,msg);
        handler.warning(new InstanceUpdaterException(msg));
        break;
      case MappedElementDecl.RESULT_WARNING_UNMAPPED_USED:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTargetUseSameName", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl), targetDoc});
        log.addUnmappedInstanceElement(fromEle,8,msg);
        handler.warning(new InstanceUpdaterException(msg));
        break;
    }

    // Classifies the pair of source and chosen declarations. In the example from a numeric instant
    // item to a numeric duration item, it returns code 3, which is rejected below with code 5.
    switch (getConversionType(fromEleDecl, newEleDecl)) {
      case NO_FACT_CONVERSION:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.factToNonConcept", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle,0,msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NUMERIC_DURATION_TO_NUMERIC_DURATION:
        if (isNumericItemTypeConvertable(fromEleDecl, newEleDecl)) {
          NumericItem toFact = copyNumericItem((NumericItem) fromEle, newEleDecl, toIns);
          if (toFact != null) {
            // The mapping is recorded before addChild, so later footnote lookups find this fact
            // even if it ends up at the instance root.
            log.mapFact(fromEle, new InstanceElement[]{toFact});
            addChild(parent, toFact);
          }
          else {
            // Reached when copyNumericItem returned null; it adds a second log entry with code -1
            // after the more specific one.
            msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownMappingError", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
            log.addUnmappedInstanceElement(fromEle,-1,msg);
            handler.error(new InstanceUpdaterException(msg));
          }
        }
        else {
          msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.incompatibleFact", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
          log.addUnmappedInstanceElement(fromEle,14,msg);
          handler.error(new InstanceUpdaterException(msg));
          return;
        }
        return;
      // A change of period type is never converted: the fact is logged with code 5 and skipped.
      case NUMERIC_DURATION_TO_NUMERIC_INSTANT:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.differentPeriodType", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle,5,msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NUMERIC_INSTANT_TO_NUMERIC_DURATION:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.differentPeriodType", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle,5,msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NUMERIC_INSTANT_TO_NUMERIC_INSTANT:
        if (isNumericItemTypeConvertable(fromEleDecl, newEleDecl)) {
          NumericItem toFact = copyNumericItem((NumericItem) fromEle, newEleDecl, toIns);
          if (toFact != null) {
            log.mapFact(fromEle, new InstanceElement[]{toFact});
            addChild(parent, toFact);
          }
          else {
            msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownMappingError", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
            log.addUnmappedInstanceElement(fromEle,-1,msg);
            handler.error(new InstanceUpdaterException(msg));
          }
        }
        else {
          msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.incompatibleFact", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
          log.addUnmappedInstanceElement(fromEle,14,msg);
          handler.error(new InstanceUpdaterException(msg));
          return;
        }
        return;
      // Numeric-to-non-numeric changes are logged with code 6 and skipped, for every period
      // combination.
      case NUMERIC_DURATION_TO_NONNUMERIC_DURATION:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.numericToNonNumeric", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle, 6, msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NUMERIC_DURATION_TO_NONNUMERIC_INSTANT:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.numericToNonNumeric", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle, 6, msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NUMERIC_INSTANT_TO_NONNUMERIC_DURATION:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.numericToNonNumeric", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle, 6, msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NUMERIC_INSTANT_TO_NONNUMERIC_INSTANT:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.numericToNonNumeric", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle, 6, msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      // Non-numeric-to-numeric changes are logged with code 7 and skipped, for every period
      // combination.
      case NONNUMERIC_DURATION_TO_NUMERIC_DURATION:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.nonNumericToNumeric", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle, 7, msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NONNUMERIC_DURATION_TO_NUMERIC_INSTANT:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.nonNumericToNumeric", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle, 7, msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NONNUMERIC_INSTANT_TO_NUMERIC_DURATION:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.nonNumericToNumeric", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle, 7, msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NONNUMERIC_INSTANT_TO_NUMERIC_INSTANT:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.nonNumericToNumeric", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle, 7, msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NONNUMERIC_DURATION_TO_NONNUMERIC_DURATION:
        // toFact is declared in this case and reused by the
        // NONNUMERIC_INSTANT_TO_NONNUMERIC_INSTANT case below, because a local declared in a
        // switch block is in scope for the rest of the block. Removing or moving this case would
        // stop that later case from compiling.
        NonNumericItem toFact = copyNonNumericItem((NonNumericItem)fromEle, newEleDecl,toIns);
        if (toFact != null) {
          log.mapFact(fromEle, new InstanceElement[]{toFact});
          addChild(parent, toFact);
        }
        else {
          msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownMappingError", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
          log.addUnmappedInstanceElement(fromEle,-1,msg);
          handler.error(new InstanceUpdaterException(msg));
        }
        return;
      case NONNUMERIC_DURATION_TO_NONNUMERIC_INSTANT:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.differentPeriodType", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle,5,msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NONNUMERIC_INSTANT_TO_NONNUMERIC_DURATION:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.differentPeriodType", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle,5,msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case NONNUMERIC_INSTANT_TO_NONNUMERIC_INSTANT:
        // Same copy path as the duration case, reusing the variable declared there.
        toFact = copyNonNumericItem((NonNumericItem)fromEle, newEleDecl,toIns);
        if (toFact != null) {
          log.mapFact(fromEle, new InstanceElement[]{toFact});
          addChild(parent, toFact);
        }
        else {
          msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownMappingError", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
          log.addUnmappedInstanceElement(fromEle,-1,msg);
          handler.error(new InstanceUpdaterException(msg));
        }
        return;
      // The tuple itself is dropped with code 2. The option then either drops the whole subtree or
      // sends the children to the instance root through the loop after the switch.
      case TUPLE_TO_ABSTRACT:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.factToAbstract", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle,2,msg);
        handler.error(new InstanceUpdaterException(msg));
        if (option.isSkipUnmappedTupleDescendants()) {
          return;
        }
        else {
          //descendants are copied directly under the instance
          parent = toIns;
          break;
        }
      // The tuple is dropped with code 4; its children follow the same option-driven choice as in
      // the abstract case.
      case TUPLE_TO_ITEM:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.tupleToItem", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle,4,msg);
        handler.error(new InstanceUpdaterException(msg));
        if (option.isSkipUnmappedTupleDescendants()) {
          return;
        }
        else {
          //descendants are copied directly under the instance
          parent = toIns;
          break;
        }
      // The copied tuple becomes the parent for the children. If it comes back null, the children
      // go to the instance root instead. addChild may put the tuple itself at the root, but its
      // children still go inside it.
      case TUPLE_TO_TUPLE:
        Tuple tuple = copyTuple((Tuple) fromEle, newEleDecl, toIns);
        if (tuple != null) {
          log.mapFact(fromEle, new InstanceElement[]{tuple});
          addChild(parent, tuple);
          parent = tuple;
        }
        else {
          msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownMappingError", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
          log.addUnmappedInstanceElement(fromEle,-1,msg);
          handler.error(new InstanceUpdaterException(msg));
          parent = toIns;
        }
        break;
      // An item cannot become a tuple; it is logged with code 3 and has no children to carry over.
      case ITEM_TO_TUPLE:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.itemToTuple", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle,3,msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      case ITEM_TO_ABSTRACT:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.factToAbstract", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle,2,msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
      // Abstract sources and any unlisted code share one path: code -1 and no copy.
      case ABSTRACT_TO_TUPLE:
      case ABSTRACT_TO_ITEM:
      case ABSTRACT_TO_ABSTRACT:
      default:
        msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownMappingError", new Object[] {DTSUpdaterUtils.getFQName(fromEleDecl)});
        log.addUnmappedInstanceElement(fromEle, -1, msg);
        handler.error(new InstanceUpdaterException(msg));
        return;
    }

    // Only the tuple cases that break reach this point, so the source element is cast to Tuple and
    // each UserElement child is converted under the chosen parent.
    InstanceElementList insEleList = ((Tuple) fromEle).getChildren();
    for (int i = 0; i < insEleList.size(); ++i) {
      InstanceElement insEle = insEleList.get(i);
      if (insEle instanceof UserElement) {
        copyUserElements((UserElement)insEle, parent, toIns);
      }
    }
  }

  private boolean isNumericItemTypeConvertable(ElementDecl ed1, ElementDecl ed2) {
    //MonetaryItemType,PureItemType,SharesItemType
    if (ed1.isMonetaryItemDecl() && ed2.isMonetaryItemDecl() ||
        ed1.isPureItemDecl() && ed2.isPureItemDecl() ||
        ed1.isSharesItemDecl() && ed2.isSharesItemDecl()) {
      return true;
    }
    return true;
  }

  /**
   * Walks a decision tree over the two declarations. Abstractness is tested first, then item
   * versus tuple on both sides, then numeric versus non-numeric, then period type. Only the value
   * "instant" is tested, so any other period type counts as duration. Example: a non-abstract
   * numeric item with period "duration" mapped to a non-abstract non-numeric item with period
   * "instant" gives NUMERIC_DURATION_TO_NONNUMERIC_INSTANT (6).
   */
  private int getConversionType(ElementDecl fromEleDecl, ElementDecl toEleDecl) {
    boolean isFromAbstract = fromEleDecl.isAbstract();
    boolean isFromItem = fromEleDecl.isItemDecl();
    boolean isFromTuple = fromEleDecl.isTupleDecl();

    boolean isToAbstract = toEleDecl.isAbstract();
    boolean isToItem = toEleDecl.isItemDecl();
    boolean isToTuple = toEleDecl.isTupleDecl();

    if (isFromAbstract) {
      if (isToAbstract) {
        return ABSTRACT_TO_ABSTRACT;
      }
      else if (isToItem) {
        return ABSTRACT_TO_ITEM;
      }
      else if (isToTuple) {
        return ABSTRACT_TO_TUPLE;
      }
      else {
        // An abstract source whose target is neither abstract, an item nor a tuple cannot hold a
        // fact.
        return NO_FACT_CONVERSION;
      }
    }
    else {
      //not fromAbstract
      if (isToAbstract) {
        if (isFromItem) {
          return ITEM_TO_ABSTRACT;
        }
        else if (isFromTuple) {
          return TUPLE_TO_ABSTRACT;
        }
        else {
          return NO_FACT_CONVERSION;
        }
      }
      else {
        //not toAbstract
        if (isToItem) {
          if (isFromItem) {
            // In this branch both sides are non-abstract items; the four period combinations are
            // then split by whether each side is numeric.
            if (fromEleDecl.isNumericItemDecl()) {
              if (toEleDecl.isNumericItemDecl()) {
                if (equals(fromEleDecl.getPeriodType(), "instant")) {
                  if (equals(toEleDecl.getPeriodType(), "instant")) {
                    return NUMERIC_INSTANT_TO_NUMERIC_INSTANT;
                  }
                  else {
                    return NUMERIC_INSTANT_TO_NUMERIC_DURATION;
                  }
                }
                else {
                  if (equals(toEleDecl.getPeriodType(), "instant")) {
                    return NUMERIC_DURATION_TO_NUMERIC_INSTANT;
                  }
                  else {
                    return NUMERIC_DURATION_TO_NUMERIC_DURATION;
                  }
                }
              }
              //numeric item to non-numeric item
              else {
                if (equals(fromEleDecl.getPeriodType(), "instant")) {
                  if (equals(toEleDecl.getPeriodType(), "instant")) {
                    return NUMERIC_INSTANT_TO_NONNUMERIC_INSTANT;
                  }
                  else {
                    return NUMERIC_INSTANT_TO_NONNUMERIC_DURATION;
                  }
                }
                else {
                  if (equals(toEleDecl.getPeriodType(), "instant")) {
                    return NUMERIC_DURATION_TO_NONNUMERIC_INSTANT;
                  }
                  else {
                    return NUMERIC_DURATION_TO_NONNUMERIC_DURATION;
                  }
                }
              }
            }
            else {
              //non-numeric item to item
              if (toEleDecl.isNumericItemDecl()) {
                if (equals(fromEleDecl.getPeriodType(), "instant")) {
                  if (equals(toEleDecl.getPeriodType(), "instant")) {
                    return NONNUMERIC_INSTANT_TO_NUMERIC_INSTANT;
                  }
                  else {
                    return NONNUMERIC_INSTANT_TO_NUMERIC_DURATION;
                  }
                }
                else {
                  if (equals(toEleDecl.getPeriodType(), "instant")) {
                    return NONNUMERIC_DURATION_TO_NUMERIC_INSTANT;
                  }
                  else {
                    return NONNUMERIC_DURATION_TO_NUMERIC_DURATION;
                  }
                }
              }
              else {
                //non-numeric item to non-numeric item
                if (equals(fromEleDecl.getPeriodType(), "instant")) {
                  if (equals(toEleDecl.getPeriodType(), "instant")) {
                    return NONNUMERIC_INSTANT_TO_NONNUMERIC_INSTANT;
                  }
                  else {
                    return NONNUMERIC_INSTANT_TO_NONNUMERIC_DURATION;
                  }
                }
                else {
                  if (equals(toEleDecl.getPeriodType(), "instant")) {
                    return NONNUMERIC_DURATION_TO_NONNUMERIC_INSTANT;
                  }
                  else {
                    return NONNUMERIC_DURATION_TO_NONNUMERIC_DURATION;
                  }
                }
              }
            }
          }
          else if (isFromTuple) {
            return TUPLE_TO_ITEM;
          }
          else {
            return NO_FACT_CONVERSION;
          }
        }
        //not toItem
        else if (isToTuple) {
          if (isFromItem) {
            return ITEM_TO_TUPLE;
          }
          else if (isFromTuple) {
            return TUPLE_TO_TUPLE;
          }
          else {
            return NO_FACT_CONVERSION;
          }
        } //not toTuple
        else {
          // A non-abstract target that is neither an item nor a tuple cannot hold a fact, whatever
          // the source is.
          return NO_FACT_CONVERSION;
        }
      }
    }
  }

  /**
   * Copies contexts in source order and records each pair in the log, which the fact copy later
   * relies on.
   */
  private void copyContexts(ContextList cl, Instance to) {
    for (int i = 0; i < cl.size(); ++i) {
      Context fromContext = cl.get(i);
      Context toContext = copyContext(fromContext, to);
      log.mapContext(fromContext, toContext);
    }
  }

  /**
   * Builds a new context in the destination instance. Entity identifier value and scheme are
   * copied unchanged; segment and scenario content go through copyDocumentFragment with the
   * taxonomy report; the period is rebuilt by type. Failures are reported and the partly built
   * context is still returned and mapped.
   */
  private Context copyContext(Context fromContext, Instance to) {
    Context toContext = to.createContext();
    try {
      // The context is added before its id is set, and both are in one try block: if the add
      // throws, the id is not set either.
      to.addContext(toContext);
      toContext.setId(fromContext.getId());
    }
    catch (Exception e) {
      reportError(e,"Context='" + fromContext.getId() + "'");
    }
    ContextEntity fromEntity = fromContext.getEntity();
    ContextEntity toEntity = to.createContextEntity();
    toContext.setEntity(toEntity);

    Identifier fromIden = fromEntity.getIdentifier();

    Identifier toIden = to.createIdentifier(fromIden.getValue(), fromIden.getScheme());
    toEntity.setIdentifier(toIden);

    Segment fromSeg = fromEntity.getSegment();
    if (fromSeg != null) {
      Segment toSeg = to.createSegment();
      try {
        toEntity.setSegment(toSeg);
        toSeg.setSegmentElements(copyDocumentFragment(fromSeg.getSegmentElements()));
      }
      catch (Exception e) {
        reportError(e,"Context='" + fromContext.getId() + "'");
      }
    }

    Period fromPeriod = fromContext.getPeriod();
    Period toPeriod = null;
    // Only the instant, forever and duration types are handled; for any other type, toPeriod stays
    // null when it is passed to setPeriod.
    switch (fromPeriod.getPeriodType()) {
      //instant
      case Period.PERIOD_TYPE_INSTANT:
        toPeriod = to.createInstant(((Instant) fromPeriod).getDate());
        break;
      //forever
      case Period.PERIOD_TYPE_FOREVER:
        toPeriod = to.createForever();
        break;
      //duration
      case Period.PERIOD_TYPE_DURATION:
        toPeriod = to.createDuration(((Duration) fromPeriod).getStartDate(), ((Duration) fromPeriod).getEndDate());
        break;
    }
    toContext.setPeriod(toPeriod);

    Scenario fromScenario = fromContext.getScenario();
    if (fromScenario != null) {
      Scenario toScenario = to.createScenario();
      try {
        toContext.setScenario(toScenario);
        toScenario.setScenarioElements(copyDocumentFragment(fromScenario.getScenarioElements()));
      }
      catch (Exception e) {
        reportError(e,"Context='" + fromContext.getId() + "'");
      }
    }
    return toContext;
  }

  /**
   * Every document fragment copy in this class goes through this method, so segments, scenarios
   * and footnote content are all copied against the same taxonomy report.
   */
  private DocumentFragment copyDocumentFragment(DocumentFragment df) {
    return DTSUpdaterUtils.copyDocumentFragment(df, m_insVerRep.getTaxonomyVersioningReport());
  }

  /**
   * Copies units in source order and records each pair in the log for the numeric fact copy.
   */
  private void copyUnits(UnitList ul, Instance to) {
    for (int i = 0; i < ul.size(); ++i) {
      Unit fromUnit = ul.get(i);
      Unit toUnit = copyUnit(fromUnit, to);
      log.mapUnit(fromUnit, toUnit);
    }
  }

  /**
   * Rebuilds multiply and divide units with each measure's namespace mapped through the report and
   * its local name kept. Any other unit type yields null, and copyUnits records that null as the
   * mapping. The unit is added to the instance before its id is set, in one try block.
   */
  private Unit copyUnit(Unit fu, Instance to) {
    TaxonomyVersioningReport taxVerRep = m_insVerRep.getTaxonomyVersioningReport();
    Unit u = null;
    switch (fu.getUnitType()) {
      //Multiply
      case Unit.UNIT_TYPE_MULTIPLY:
        u = to.createMultiply();
        Multiply mul = (Multiply)u;
        MeasureList ml = ((Multiply) fu).getMeasures();
        for (int j = 0; j < ml.size(); ++j) {
          Measure fromMeasure = ml.get(j);
          Measure measure = to.createMeasure(taxVerRep.getMappedNsURI(fromMeasure.getNamespaceURI()), fromMeasure.getLocalName());
          mul.addMeasure(measure);
        }
        break;

      //Divide
      case Unit.UNIT_TYPE_DIVIDE:
        u = to.createDivide();
        Divide div = (Divide)u;
        MeasureList nml = ((Divide) fu).getNumeratorMeasures();
        for (int j = 0; j < nml.size(); ++j) {
          Measure fm = nml.get(j);
          Measure m = to.createMeasure(taxVerRep.getMappedNsURI(fm.getNamespaceURI()), fm.getLocalName());
          div.addNumeratorMeasure(m);
        }
        MeasureList dml = ((Divide) fu).getDenominatorMeasures();
        for (int j = 0; j < dml.size(); ++j) {
          Measure fm = dml.get(j);
          Measure m = to.createMeasure(taxVerRep.getMappedNsURI(fm.getNamespaceURI()), fm.getLocalName());
          div.addDenominatorMeasure(m);
        }
        break;
    }
    try {
      if (u != null) {
        to.addUnit(u);
        u.setId(fu.getId());
      }
    }
    catch (Exception e) {
      reportError(e,"Unit='" + fu.getId() + "'");
    }
    return u;
  }

  /**
   * Works in two passes. First, it copies every XLink declaration of the source instance and keeps
   * a map from source to copy. Then, for each anchor of the source footnote link, it resolves the
   * anchor to its mapped fact and rebuilds each footnote relation under the copied declaration.
   * footnoteMap caches copied footnotes, locators and arcs by their source object, so a shared one
   * is copied only once.
   */
  private void copyFootenoteLink(FootnoteLink ficLink, Instance fromIns, Instance to) {
    TaxonomyVersioningReport taxVerRep = m_insVerRep.getTaxonomyVersioningReport();
    Map xlinkMap = new HashMap();
    // Passed to every id collision check and createNewID call in this method; an id already in
    // this set counts as a collision.
    Set IDSet = new HashSet();

    //copy xlinkdecls of fromIns to toIns
    XLinkDeclList fromXLinkDecls = fromIns.getXLinkDecls();
    for (int i = 0; i < fromXLinkDecls.size(); ++i) {
      XLinkDecl fromXLinkDecl = fromXLinkDecls.get(i);
      // If copying one declaration fails, it is reported and left out of xlinkMap, so every
      // relation owned by it is skipped later without a message.
      try {
        XLinkDecl toXLinkDecl = null;
        if (fromXLinkDecl instanceof UserXLinkDecl) {
          UserXLinkDecl fromUXLinkDecl = (UserXLinkDecl) fromXLinkDecl;
          toXLinkDecl = to.createUserXLinkDecl(fromUXLinkDecl.getNamespaceURI(), fromUXLinkDecl.getLocalName());
        }
        else {
          toXLinkDecl = to.createXLinkDecl();
        }
        //copy each props of xlinkdecls
        copyXLinkDecl(fromXLinkDecl, toXLinkDecl, IDSet);
        // The entry is stored before addXLinkDecl, so a declaration whose add throws is still in
        // the map.
        xlinkMap.put(fromXLinkDecl, toXLinkDecl);
        to.addXLinkDecl(toXLinkDecl);
      }
      catch (Exception e) {
        String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyXLinkDecl", new Object[] {e.getMessage()});
        handler.error(new InstanceUpdaterException(msg,e));
      }
    }

    Map footnoteMap = new HashMap();
    FootnoteLink toFicLink = to.getFootnoteLink();

    AnchorList inAList = ficLink.getAnchors();
    for (int i = 0; i < inAList.size(); ++i) {
      InstanceElement anchor = (InstanceElement) inAList.get(i);

      InstanceElement[] mappedFacts = log.getMappedFact(anchor);

      LinkModelList lmList = ficLink.getResourceModels(
      (Anchor) anchor, ResourceLink.FILTER_DO_NOTHING, null, null, null, null);

        // Each resource link model of the anchor is handled separately, so an anchor with several
        // footnotes logs once per footnote when its fact has no single mapping.
        for (int j = 0; j < lmList.size(); ++j) {
          ResourceLinkModel lm = (ResourceLinkModel) lmList.get(j);
          // Code 0 for an anchor whose fact was not copied, code 1 for one mapped to several
          // facts; in both cases the footnote is not carried over.
          if (mappedFacts == null || mappedFacts.length == 0) {
            String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTargetForFootnote", new Object[] {DTSUpdaterUtils.getFQName(anchor)});
            log.addUnmappedFootnote(lm,0,msg);
            handler.error(new InstanceUpdaterException(msg));
          }
          else if (mappedFacts.length > 1) {
            String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.multipleMappingTargetForFootnote", new Object[] {DTSUpdaterUtils.getFQName(anchor)});
            log.addUnmappedFootnote(lm,1,msg);
            handler.error(new InstanceUpdaterException(msg));
          }
          else {
            InstanceElement mappedFact = mappedFacts[0];
            Footnote footnote = (Footnote) lm.getResource();
            // A footnote linked from several facts is copied once and reused. Content is copied as
            // an element fragment when the source holds elements, and as a string otherwise.
            Footnote toFootnote = (Footnote) footnoteMap.get(footnote);
            if (toFootnote == null) {
              toFootnote = to.createFootnote();
              if (((DocumentFragmentHolder)footnote).hasElements()) {
                toFootnote.setFootnoteElements(copyDocumentFragment(footnote.getFootnoteElements()));
              }
              else {
                toFootnote.setFootnoteElementsAsString(footnote.getFootnoteElementsAsString());
              }

              toFootnote.setLanguage(footnote.getLanguage());
              footnoteMap.put(footnote, toFootnote);
            }
            LinkInformation lf = lm.getLinkInformation();
            XLinkDecl xlinkDecl = lf.getOwnerXLinkDecl();
            FootnoteLocator srcLocator = (FootnoteLocator) lf.getSrcLocator();
            FootnoteLocator destLocator = (FootnoteLocator) lf.getDestLocator();
            FootnoteArc arc = (FootnoteArc) lf.getArc();

            // A missing entry means the owning declaration failed to copy in the first pass; the
            // relation is then skipped.
            XLinkDecl toXLinkDecl = (XLinkDecl) xlinkMap.get(xlinkDecl);
            if (toXLinkDecl != null) {
              FootnoteLocator toSrcLocator = (FootnoteLocator) footnoteMap.get(srcLocator);
              if (toSrcLocator == null) {
                // The source locator's role is cleared while the clone is made, so the clone
                // starts without the old role. The mapped role is then set on the clone, and the
                // finally block restores the source role even if cloning fails.
                String srcLabel = srcLocator.getRole();
                try {
                  srcLocator.setRole(null);
                  toSrcLocator = (FootnoteLocator) ((Locator) srcLocator).clone(toXLinkDecl);
                  footnoteMap.put(srcLocator, toSrcLocator);
                  //check the id
                  String id = toSrcLocator.getId();
                  // The clone's id is checked against ids in the source instance and the shared
                  // set. When it collides, a new id from createNewID is used, and the warning
                  // gives both the new id and the old one.
                  if (fromIns.isIdUsed(id) || IDSet.contains(id)) {
                    id = createNewID(id, fromIns, IDSet);
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.idModified", new Object[] {id, toSrcLocator.getId()});
                    handler.warning(new InstanceUpdaterException(msg));
                  }
                  toSrcLocator.setId(id);
                  toSrcLocator.setRole(taxVerRep.getMappedResourceRole(srcLabel));
                }
                catch (Exception e) {
                  String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyLocator", new Object[] {e.getMessage()});
                  handler.error(new InstanceUpdaterException(msg,e));
                }
                finally {
                  srcLocator.setRole(srcLabel);
                }
              }

              FootnoteLocator toDestLocator = (FootnoteLocator) footnoteMap.get(destLocator);
              if (toDestLocator == null) {
                // Same clone, re-id and role-mapping steps as for the source locator, applied to
                // the destination locator.
                String destLabel = destLocator.getRole();
                try {
                  destLocator.setRole(null);
                  toDestLocator = (FootnoteLocator) ((Locator) destLocator).clone(toXLinkDecl);
                  footnoteMap.put(destLocator, toDestLocator);

                  String id = toDestLocator.getId();
                  if (fromIns.isIdUsed(id) || IDSet.contains(id)) {
                    id = createNewID(id, fromIns, IDSet);
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.idModified", new Object[] {id, toDestLocator.getId()});
                    handler.warning(new InstanceUpdaterException(msg));
                  }
                  toDestLocator.setId(id);
                  toDestLocator.setRole(taxVerRep.getMappedResourceRole(destLabel));
                }
                catch (Exception e) {
                  String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyLocator", new Object[] {e.getMessage()});
                  handler.error(new InstanceUpdaterException(msg,e));
                }
                finally {
                  destLocator.setRole(destLabel);
                }
              }

              FootnoteArc toArc = (FootnoteArc) footnoteMap.get(arc);
              if (toArc == null) {
                // The arcrole is cleared during the clone in the same way as the locator roles.
                // The clone gets the mapped arcrole, and the source gets its original one back in
                // finally.
                String arcName = arc.getArcrole();
                try {
                  arc.setArcrole(null);
                  toArc = (FootnoteArc) ((Arc) arc).clone(toXLinkDecl);
                  footnoteMap.put(arc, toArc);
                  toArc.setArcrole(taxVerRep.getMappedArcrole(arcName));
                }
                catch (Exception e) {
                  String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyArc", new Object[] {e.getMessage()});
                  handler.error(new InstanceUpdaterException(msg,e));
                }
                finally {
                  arc.setArcrole(arcName);
                }
              }

              //add linkInformation
              try {
                // If an earlier clone failed, its null value is passed on here; any exception from
                // this block is reported and only this relation is lost.
                LinkInformation toLF = toXLinkDecl.createLinkInformation(toSrcLocator, toDestLocator, toArc);
                toXLinkDecl.addLinkInformation(toLF);
                // The footnote is registered for the mapped fact before the link information that
                // ties them together.
                toFicLink.addFootnote((UserElement) mappedFact, toFootnote);
                toFicLink.addLinkInformation((UserElement) mappedFact, toFootnote, toLF);
              }
              catch (Exception e) {
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyLinkInfo", new Object[] {e.getMessage()});
                handler.error(new InstanceUpdaterException(msg,e));
              }
            }
          }
        }
    }
  }

  //copy the properties of an xlinkdecl
  private void copyXLinkDecl(XLinkDecl fromXLinkDecl, XLinkDecl toXLinkDecl, Set xlinkIDSet) {
    TaxonomyVersioningReport taxVerRep = m_insVerRep.getTaxonomyVersioningReport();
    //role
    try {
      toXLinkDecl.setRole(taxVerRep.getMappedXLinkRole(fromXLinkDecl.getRole()));
    }
    catch (Exception e) {
      reportError(e,"XLinkDecl='" + taxVerRep.getMappedXLinkRole(fromXLinkDecl.getRole()) + "'");
    }
    //id
    String id = fromXLinkDecl.getId();
    XBRLDocument xbrlDoc = toXLinkDecl.getOwnerDocument();
    // Unlike the locator checks, this one tests the id against the destination declaration's own
    // document together with the shared set.
    if (xbrlDoc.isIdUsed(id) || xlinkIDSet.contains(id)) {
      id = createNewID(id, xbrlDoc, xlinkIDSet);
      String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.idModified", new Object[] {id, fromXLinkDecl.getId()});
      handler.warning(new InstanceUpdaterException(msg));
    }
    try {
      toXLinkDecl.setId(id);
    }
    catch (Exception e) {
      reportError(e,"XLinkDecl='" + toXLinkDecl.getRole() + "'");
    }
    //lang
    toXLinkDecl.setLanguage(fromXLinkDecl.getLanguage());
    //title
    toXLinkDecl.setTitle(fromXLinkDecl.getTitle());
    //documentation
    DocumentationList docList = fromXLinkDecl.getDocumentations();
    for (int i = 0; i < docList.size(); ++i) {
      Documentation doc = docList.get(i);
      Documentation toDoc = toXLinkDecl.getOwnerDocument().createDocumentation();
      copy(doc, toDoc);
      toXLinkDecl.addDocumentation(toDoc);
    }

    //set link type
    ((XLinkDeclInt)toXLinkDecl).setLinkType(((XLinkDeclInt)fromXLinkDecl).getLinkType());
  }

  private String createNewID(String id, XBRLDocument xbrlDoc, Set xlinkIDSet) {
    return DTSUpdaterUtils.createNewID(id, xbrlDoc, xlinkIDSet);
  }

  /**
   * Documentation keeps its language and value; its user attributes get mapped namespaces through
   * copyUserAttrs.
   */
  private void copy(Documentation ds, Documentation targetDs) {
    targetDs.setLanguage(ds.getLanguage());
    targetDs.setValue(ds.getValue());
    copyUserAttrs(ds.getUserAttrs(), targetDs.getUserAttrs());
  }

  private boolean equals(String obj1, String obj2) {
    return DTSUpdaterUtils.equals(obj1, obj2);
  }

  /**
   * Appends the location text to the exception message. For example, the message "duplicate id"
   * with the part "Context='c1'" gives "duplicate id Context='c1'". A null message shows as
   * "null", because of Java string concatenation.
   */
  private void reportError(Exception e, String errorPart) {
    String s = e.getMessage() + " " + errorPart;
    handler.error(new InstanceUpdaterException(s, e));
  }

  /**
   * Default handler that prints each message to standard output with a fixed-width severity tag
   * and takes no other action. In particular, a fatal error does not stop anything by itself.
   */
  private static class DefaultErrorHandler implements InstanceUpdaterErrorMessageEventHandler {
    public void fatalError(InstanceUpdaterException ex) {
      System.out.println("[FATAL ERROR] " + ex.getMessage());
    }

    public void error(InstanceUpdaterException ex) {
      System.out.println("[   ERROR   ] " + ex.getMessage());
    }

    public void warning(InstanceUpdaterException ex) {
      System.out.println("[  WARNING  ] " + ex.getMessage());
    }

    public void information(InstanceUpdaterException ex) {
      System.out.println("[INFORMATION] " + ex.getMessage());
    }
  }

  private static class DefaultProgressEventHandler implements ProgressEventHandler {
    public void process(int progress, String msg) {
      // For example, process(30, "Copying contexts") prints "[Message] Copying contexts,
      // [Progress] 30%".
      System.out.println("[Message] " + msg + ",  [Progress] " + progress + "%");
    }
  }
}
