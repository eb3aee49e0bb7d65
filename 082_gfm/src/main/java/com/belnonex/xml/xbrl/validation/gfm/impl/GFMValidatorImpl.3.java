package com.belnonex.xml.xbrl.validation.gfm.impl;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetDocumentList;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import org.xml.sax.SAXException;

public class GFMValidatorImpl implements GFMValidator {
  private List extensionSchemaList = null;
  private List extensionCalculationLinkbaseList = null;
  private List extensionPresentationLinkbaseList = null;
  private List extensionDefinitionLinkbaseList = null;
  private List extensionLabelLinkbaseList = null;
  private List extensionReferenceLinkbaseList = null;
  private List extensionUnspecifiedLinkbaseList = null;
  private XBRLErrorHandler xbrlErrorHandler;
  private GFMValidationOption option;
  private GFMDOMValidator domValidator;
  private XBRLEntityResolver entityResolver;
  private TaxonomySetResolver taxonomySetResolver;
  private Set ignoreXBRLDocuments;
  private boolean isInlineXBRL = false;
  /**
   * When true, 1.10.7 is skipped even if it is targeted. It is read only after the combined 1.10.x
   * check has run.
   */
  private boolean is1_10_8fail = false;


/**
 * Validates inline XBRL sources. If instance is null, it is loaded from the first target document;
 * otherwise it must carry a system ID. The inline-specific checks run first, then the shared
 * checks through the three-argument overload.
 */
public Instance validateImpl(Source[] sources, Instance instance) throws InlineXBRLException {
  if (instance != null && instance.getSystemId() == null) throw new IllegalArgumentException("instance system ID is null");
  // Set before any check so that 1.1.1, 1.1.3 and 1.1.8 leave the instance out of their document
  // lists.
  isInlineXBRL = true;
  if (sources == null) throw new NullPointerException();
  InlineXBRLDocumentInfo[] infos = new InlineXBRLDocumentInfo[sources.length];
  // sources1 holds what the processor loads. The original sources are kept for their system IDs in
  // 1.1.1 and for the DOMSource below.
  Source[] sources1 = new Source[sources.length];
  for (int i = 0; i < sources.length; i++) {
    Source source = sources[i];
    if (source == null) throw new NullPointerException();
    infos[i] = new InlineXBRLDocumentInfo(source);
    sources1[i] = infos[i].getSourceForLoading();
  }

  InlineXBRLProcessor processor = new InlineXBRLProcessor();
  XBRLProcessor xbrlProcessor = processor.getXBRLProcessor();
  try {
    // If the processor rejects this property, the exception is ignored and loading continues.
    xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
  }
  catch (XBRLProcessorException ex) {
  }
  xbrlProcessor.setEntityResolver(entityResolver);
  xbrlProcessor.setTaxonomySetResolver(taxonomySetResolver);
  if (xbrlErrorHandler != null) xbrlProcessor.setErrorHandler(xbrlErrorHandler);
  else {
    // All four callbacks discard the exception, so without a caller-supplied handler the
    // processor's diagnostics are dropped.
    xbrlProcessor.setErrorHandler(new XBRLErrorHandler() {
        public void warning(XBRLProcessorException exception) {}
        public void message(XBRLProcessorException exception) {}
        public void fatalError(XBRLProcessorException exception) {}
        public void error(XBRLProcessorException exception) {}
    });
  }

  // This handler collects inline processing errors, which are passed on to 1.10.1, 1.10.2 and
  // 2.9.6.
  InlineXBRLErrorHandlerImpl impl = new InlineXBRLErrorHandlerImpl();
  processor.setErrorHandler(impl);

  InlineXBRLTargetDocumentList list = processor.createDocument(sources1);
  // If loading the first target document fails with any exception, the instance is built from all
  // loading sources instead, and the first one is taken.
  if (instance == null) {
    try {
      instance = processor.getXBRLProcessor().loadInstance(
          new DOMSource(list.getDocument(0), sources[0].getSystemId()));
    } catch (Exception e) {
      instance = processor.createInstance(sources1).getInstance(0);
    }
  }

  // Runs before every section check below.
  initialize(instance, list.getDocument(0), ignoreXBRLDocuments);

  if (option.isTargetSection("1.1.1")) checkGM_1_1_1_inline(sources);
  if (option.isTargetSection("1.1.3")) checkGM_1_1_3_inline(infos);
  if (option.isTargetSection("1.1.7")) checkGM_1_1_7_inline(infos);
  if (option.isTargetSection("1.10.1")) checkGM_1_10_1(instance, infos, impl);
  if (option.isTargetSection("1.10.2")) checkGM_1_10_2(instance, infos, impl);
  // The combined check runs once if any of its sections is targeted; each flag tells it which
  // sections to report.
  if ((option.isTargetSection("1.10.3")) ||
      (option.isTargetSection("1.10.4")) ||
      (option.isTargetSection("1.10.5")) ||
      (option.isTargetSection("1.10.8")) ||
      (option.isTargetSection("1.10.10")) ||
      (option.isTargetSection("1.10.12")) ||
      (option.isTargetSection("1.10.14"))) {
    checkGM_1_10_3__5_8_10_12_14(instance, infos, option.isTargetSection("1.10.3"), option.isTargetSection("1.10.4"),
        option.isTargetSection("1.10.5"), option.isTargetSection("1.10.8"), option.isTargetSection("1.10.10"),
        option.isTargetSection("1.10.12"), option.isTargetSection("1.10.14"));
  }
  if (option.isTargetSection("1.10.6")) checkGM_1_10_6(instance, infos);
  if ((option.isTargetSection("1.10.7")) && (!is1_10_8fail)) checkGM_1_10_7(instance, infos);
  if (option.isTargetSection("2.9.6")) checkGM_2_9_6(instance, infos, impl);


  // The shared checks get the first target document and null in place of ignoreXBRLDocuments.
  validateImpl(instance, list.getDocument(0), null);
  return instance;
}

/**
 * A null filename pattern disables the check. String.matches needs the whole file name to match:
 * the pattern abc-\d{3}\.xsd accepts "abc-123.xsd" but not "abc-123.xsd.bak". Every mismatch is
 * reported, and unspecified linkbases are not checked here.
 */
private boolean checkGM_1_1_1(Instance instance) {
  boolean result = true;
   // フォーマットパターンの取得
  String filenamePattern = option.getFilenamePattern();
  if (filenamePattern == null) return true;

  // インスタンスファイル名
  if (!isInlineXBRL) {
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(instance.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_ins",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {instance}, 1);
      result = false;
    }
  }

  int size = extensionSchemaList.size();
  int i;
  for (i = 0; i < size; i++) {
    XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(schema.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_sch",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {schema}, 1);
      result = false;
    }
  }
  int size1 = extensionCalculationLinkbaseList.size();
  for (i = 0; i < size1; i++) {
    Linkbase linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_cal",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {linkbase}, 1);
      result = false;
    }
  }
  int size2 = extensionPresentationLinkbaseList.size();
  for (i = 0; i < size2; i++) {
    Linkbase linkbase = (Linkbase)extensionPresentationLinkbaseList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_pre",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {linkbase}, 1);
      result = false;
    }
  }
  int size3 = extensionDefinitionLinkbaseList.size();
  for (i = 0; i < size3; i++) {
    Linkbase linkbase = (Linkbase)extensionDefinitionLinkbaseList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_def",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {linkbase}, 1);
      result = false;
    }
  }
  int size4 = extensionLabelLinkbaseList.size();
  for (i = 0; i < size4; i++) {
    Linkbase linkbase = (Linkbase)extensionLabelLinkbaseList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_lab",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {linkbase}, 1);
      result = false;
    }
  }
  int size5 = extensionReferenceLinkbaseList.size();
  for (i = 0; i < size5; i++) {
    Linkbase linkbase = (Linkbase)extensionReferenceLinkbaseList.get(i);
    String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()));
    if (!file.matches(filenamePattern)) {
      reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_ref",
        new String[] {URIUtils.getUnescapedSystemId(file)}), new XBRLDocument[] {linkbase}, 1);
      result = false;
    }
  }

  return result;
}


/**
 * Sources without a system ID are skipped rather than reported.
 */
private boolean checkGM_1_1_1_inline(Source[] sources) {
  boolean result = true;
  // フォーマットパターンの取得
  String filenamePattern = option.getFilenamePattern();
  if (filenamePattern == null) return true;

  int length = sources.length;
  for (int i = 0; i < length; i++) {
    if (sources[i].getSystemId() != null) {
      String file = URIUtils.getFileName(URIUtils.getUnescapedSystemId(sources[i].getSystemId()));
      if (!file.matches(filenamePattern)) {
        reportError("1.1.1", MessageCreator.createMessage("gfm.err1_1_1_format_inline",
            new String[] {URIUtils.getUnescapedSystemId(file)}), new Source[] {sources[i]}, 1);
        result = false;
      }
    }
  }
  return result;
}


private boolean checkGM_1_1_2(Instance instance) {
  // Uses severity argument 3 rather than the 1 passed for failures, and never fails.
  reportError("1.1.2", MessageCreator.createMessage("gfm.mesDoneByXMLValidation"), null, 3);
  return true;
}


/**
 * If reading a document throws IOException or SAXException, the exception message is reported
 * under 1.1.3 and the check fails.
 */
private boolean checkGM_1_1_3(Instance instance) {

  List documentList = new ArrayList();
  if (!isInlineXBRL) documentList.add(instance);
  documentList.addAll(extensionSchemaList);
  documentList.addAll(extensionPresentationLinkbaseList);
  documentList.addAll(extensionCalculationLinkbaseList);
  documentList.addAll(extensionDefinitionLinkbaseList);
  documentList.addAll(extensionLabelLinkbaseList);
  documentList.addAll(extensionReferenceLinkbaseList);


  try {
    GFMDOMValidator.InvalidLocationReference[] invalidLocRefs = domValidator.getInvalidLocationReference(documentList);
    for (int i = 0; i < invalidLocRefs.length; i++) {
      GFMDOMValidator.InvalidLocationReference ref = invalidLocRefs[i];
      reportError("1.1.3",
          MessageCreator.createMessage("gfm.err1_1_3",
          new String[] {URIUtils.getUnescapedSystemId(ref.getSystemId()), ref.getElementName(), ref.getAttributeName(), ref.getValue()}),
          new Object[] {ref.getSourceObject()}, 1);
    }
    return invalidLocRefs.length == 0;
  }
  catch (IOException ex) {
    reportError("1.1.3", ex.getMessage(), null, 1);
    return false;
  }
  catch (SAXException ex) {
    reportError("1.1.3", ex.getMessage(), null, 1);
    return false;
  }
}

private boolean checkGM_1_1_3_inline(InlineXBRLDocumentInfo[] infos) {

  GFMDOMValidator.InvalidLocationReference[] invalidLocRefs = domValidator.getInvalidLocationReference(infos);
  for (int i = 0; i < invalidLocRefs.length; i++) {
    GFMDOMValidator.InvalidLocationReference ref = invalidLocRefs[i];
    reportError("1.1.3",
        MessageCreator.createMessage("gfm.err1_1_3",
        new String[] {URIUtils.getUnescapedSystemId(ref.getSystemId()), ref.getElementName(), ref.getAttributeName(), ref.getValue()}),
        new Object[] {ref.getSourceObject()}, 1);
  }
  return invalidLocRefs.length == 0;
}

private boolean checkGM_1_1_4(Instance instance) {
  reportError("1.1.4", MessageCreator.createMessage("gfm.msgDoneByXBRLValidation"), null, 3);
  return true;
}


private boolean checkGM_1_1_5(Instance instance) {
  // Skipped when no standard taxonomy manager is configured. The check passes if at least one
  // schema in the taxonomy set is standard; otherwise a single error is reported.
  if (!isStandardTaxonomyManagerSpecified()) return true;

  boolean result = false;
  XBRLDocumentList list = instance.getTaxonomySet().getAllSchemas();
  int size = list.size();
  for (int i = 0; i < size; i++) {
    XMLSchema schema = (XMLSchema)list.get(i);
    if (option.getStandardTaxonomyManager().isStandardTaxonomySystemId(schema.getSystemId())) {
      result = true;
      break;
    }
  }
  if (!result) reportError("1.1.5", MessageCreator.createMessage("gfm.err1_1_5"), null, 1);

  return result;
}


private boolean checkGM_1_1_6(Instance instance) {
  // At least one extension schema is required.
  if (extensionSchemaList.size() < 1) {
    reportError("1.1.6", MessageCreator.createMessage("gfm.err1_1_6", null), null, 1);
    return false;
  }
  return true;
}


//  1.1.7  xmlbaseの使用は禁止されるため
private boolean checkGM_1_1_7(Instance instance) {
  // Unlike 1.1.3 and 1.1.8, the instance is added regardless of isInlineXBRL.
  List documentList = new ArrayList();
  documentList.add(instance);
  documentList.addAll(extensionSchemaList);
  documentList.addAll(extensionPresentationLinkbaseList);
  documentList.addAll(extensionCalculationLinkbaseList);
  documentList.addAll(extensionDefinitionLinkbaseList);
  documentList.addAll(extensionLabelLinkbaseList);
  documentList.addAll(extensionReferenceLinkbaseList);

  boolean result = true;
  int size = documentList.size();

  for (int i = 0; i < size; i++) {
    XBRLDocument document = (XBRLDocument) documentList.get(i);
    if (domValidator.containsXMLBase(document)) {
      result = false;
      reportError("1.1.7", MessageCreator.createMessage("gfm.err1_1_7",
          new String[] {URIUtils.getUnescapedSystemId(document.getSystemId())}), new Object[] {document}, 1);
    }
  }

  return result;
}

private boolean checkGM_1_1_7_inline(InlineXBRLDocumentInfo[] infos) {
  boolean result = true;

  for (InlineXBRLDocumentInfo info : infos) {
    if (domValidator.containsXMLBase(info.getDocument())) {
      result = false;
      reportError("1.1.7", MessageCreator.createMessage("gfm.err1_1_7",
          new String[] {URIUtils.getUnescapedSystemId(info.getSystemId())}), new Object[] {info.getSourceForLoading()}, 1);
    }
  }

  return result;
}

/**
 * Unlike the other document checks, this one also covers unspecified linkbases.
 */
private boolean checkGM_1_1_8(Instance instance) {
  boolean result = true;
  List documentList = new ArrayList();
  if (!isInlineXBRL) documentList.add(instance);
  documentList.addAll(extensionSchemaList);
  documentList.addAll(extensionPresentationLinkbaseList);
  documentList.addAll(extensionCalculationLinkbaseList);
  documentList.addAll(extensionDefinitionLinkbaseList);
  documentList.addAll(extensionLabelLinkbaseList);
  documentList.addAll(extensionReferenceLinkbaseList);
  documentList.addAll(extensionUnspecifiedLinkbaseList);

  int size = documentList.size();

  for (int i = 0; i < size; i++) {
    XBRLDocument document = (XBRLDocument)documentList.get(i);
    String systemId = URIUtils.getUnescapedSystemId(document.getSystemId());
    // UTF-8 以外の文字コードが指定されていないかどうかをチェックするため
    if (!isUTF8Encoding(systemId)) {
      reportError("1.1.8", MessageCreator.createMessage("gfm.err1_1_8",
        new String[] {systemId}), new Object[] {document}, 1);
    }
  }
  return result;
}

/**
 * Reads only the first line, decoded as UTF-8 and lowercased, and looks for encoding="..."
 * followed by ?> on that same line. A first line of <?xml version="1.0" encoding="Shift_JIS"?>
 * yields "shift_jis", which is not "utf-8", so the result is false. No declaration, or one spread
 * over several lines, leaves true. When the entity resolver returns a Source, no stream is opened
 * here and the result stays true. A missing file also returns true, while any other IOException
 * returns false.
 */
private boolean isUTF8Encoding (String systemId)
{
  InputStream in = null;
  BufferedReader reader = null;
  boolean result = true;

  try {
    Source source = null;
    if (entityResolver != null) source = entityResolver.resolveInputEntity(null, systemId);

    if (source == null) {
      // A system ID recognised as a local file is opened as a path; anything else is opened as a
      // URL.
      if (URIUtils.isLocalFile(systemId)) in = new FileInputStream(systemId);
      else in = new URL(systemId).openStream();
    }

    if (in != null) {
      InputStreamReader inReader = new InputStreamReader(in, "utf-8");
      reader = new BufferedReader(inReader);
      String line = reader.readLine();
      if (line != null) {
        line = line.toLowerCase();
        Pattern p = Pattern.compile("encoding *= *[\"\']([^\"\']+)[\"\'].*\\?>");
        Matcher m = p.matcher(line);

        if (m.find() && !m.group( 1 ) .equalsIgnoreCase( "utf-8" ))
        {
          result = false;
        }
      }
    }
  }
  catch (FileNotFoundException fe) {
      // file not found
  }
  catch (IOException fe) {
      // 読み込みエラーあるいはその他の理由でファイルを開けなかった場合
    result = false;
  }
  finally {
    try {
      if (reader != null) reader.close();
    }
    catch (IOException ex) {
    }
  }

  return result;
}

// 1.2.1 Identifierのschemeがパターンに一致するか
private boolean checkGM_1_2_1(Instance instance) {
  String schemePattern = option.getSchemePattern();
  if (schemePattern == null) return true;

  boolean result = true;
  ContextList contextList = instance.getContexts();
  int size = contextList.size();
  for (int i = 0; i < size; i++) {
    Context context = contextList.get(i);
    ContextEntity entity = context.getEntity();
    if (entity != null) {
      Identifier id = entity.getIdentifier();
      if ((id != null) && ((id.getScheme() == null) || (!id.getScheme().matches(schemePattern)))) {
        result = false;
        reportError("1.2.1", MessageCreator.createMessage("gfm.err1_2_1",
            new String[] {context.getId(), StringUtils.getNonNullString(id.getScheme())}), new Context[] {context}, 1);
      }
    }
  }
  return result;
}

// 1.2.2 Identifierに含まれるEntityの正規表現
private boolean checkGM_1_2_2(Instance instance) {
    String identifierPattern = option.getIdentifierPattern();
    if (identifierPattern == null) return true;
    boolean result = true;

    ContextList contextList = instance.getContexts();
    int size = contextList.size();
    for (int i = 0; i < size; i++) {
      Context context = contextList.get(i);
      ContextEntity entity = context.getEntity();
      if (entity != null) {
        Identifier id = entity.getIdentifier();
        if (id != null) {
          String value = id.getValue();
          if (value != null) value = value.trim();
          if (value != null && !value.matches(identifierPattern)) {
            result = false;
            reportError("1.2.2", MessageCreator.createMessage("gfm.err1_2_2",
              new String[] { context.getId(), value}), new Context[] { context }, 1);
          }
        }
      }
    }
    return result;
}



// 1.2.3  全contextのentity identifierが同じかどうか
private boolean checkGM_1_2_3(Instance instance) {
    boolean result = true;


    ContextList contextList = instance.getContexts();
    List values = new ArrayList();
    if(contextList.size() > 0) {
        String preValue = contextList.get(0).getEntity().getIdentifier().getValue();
        if (preValue == null) preValue = "";
        preValue = preValue.trim();
        values.add(preValue);

        int size = contextList.size();
        for (int i = 1; i < size; i++) {
          String value = contextList.get(i).getEntity().getIdentifier().getValue();
          if (value != null) value = value.trim();

          if (!preValue.equals(value)) {
            result = false;
            if(!values.contains(value)){
              values.add(value);
            }
          }
        }
    }

    if(!result) {
      int len = values.size();
      String detail = MessageCreator.createMessage("gfm.err1_2_3_detail") + "[" + len + "]{";
      String valueStr = detail + "'" + values.get(0) + "'";
      for(int i = 1 ; i < len; i++){
        valueStr += ", '" + values.get(i) + "'";
      }
      valueStr += "}.";
      reportError("1.2.3", MessageCreator.createMessage("gfm.err1_2_3", 
        new String[] {valueStr}), null, 1);
    }

    return result;
}

// 1.2.4 : SegmentとScenarioを同時に使用してはいけない
private boolean checkGM_1_2_4(Instance instance) {
  boolean result = true;
  ContextList contextList = instance.getContexts();
  boolean hasScenario = false;
  boolean hasSegment = false;
  int size = contextList.size();
  for (int i = 0; i < size; i++) {
    Context context = contextList.get(i);
    if (context.getScenario() != null) hasScenario = true;
    if (context.getEntity() == null) continue;
    if (context.getEntity().getSegment() != null) hasSegment = true;
  }
  if (hasSegment && hasScenario) {
    result = false;
    reportError("1.2.4", MessageCreator.createMessage("gfm.err1_2_4"), null, 1);
  }
  return result;
}

}
