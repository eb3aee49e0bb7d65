/*
 * Static helpers convert an XBRL instance between TDnet and EDINET naming. They parse and build
 * file-name prefixes, schema prefixes and namespace URIs from a TDnetDocumentModel, then rewrite
 * context identifiers, instant dates, system IDs and namespace prefixes, and add or remove the
 * TDnet document-information facts. convertToEdinet and convertToTDnet drive the others in a fixed
 * order: keep the caller's report count and date, fill a model, call setContexts, then
 * updateSystemId, then updateFilingDate, and last remove or create the document-information facts.
 * Most fact helpers find their element declarations through getTDnetDocumentInfoSchema, so that
 * schema must already be in the taxonomy set, which addTDnetTaxonomy arranges. Path helpers split
 * directories only at a backslash.
 */
package com.belnonex.xml.xbrl.inscrt2.tdnet;

import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInformationParser;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInstanceInformationImpl;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.TDnetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModelUtils;
import com.belnonex.xml.xbrl.inscrt2.edinet.util.EdinetEntityResolver;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * TDnetUtilitiesクラス.
 */
public class TDnetUtilities {

  /**
   * インスタンス文書に書類情報の事実を追加します.
   * 
   * @param instance インスタンス文書
   * @param xs タクソノミ
   * @param id 略称ID
   * @param context コンテキスト
   * @param value 値
   */
  public static void addDocumentInfoFact(Instance instance, XMLSchema xs,
      String id, Context context, String value) {
    // Null values are skipped, so an unset model field produces no fact rather than an empty one;
    // an element name the schema does not declare is skipped the same way.
    if (value == null) return;
    ElementDecl elemDecl = xs.getElementDeclByName(id);
    if (elemDecl == null) return;
    // The item is only built against the instance here; it does not appear in the document until
    // addChild appends it.
    NonNumericItem nnItem = 
      instance.createNonNumericItem(elemDecl, context, value);
    instance.addChild(nnItem);
  }

  /**
   * タクソノミセットにTDNetタクソノミをインポートします.
   * 
   * @param taxonomySet タクソノミセット
   * @param tdnetTaxonomy TDNetタクソノミ
   * @throws IOException 入出力エラー
   * @throws XBRLProcessorException XBRL処理エラー
   * @throws SAXException XML解析エラー
   */
  public static void addTDnetTaxonomy(TaxonomySet taxonomySet,
      TDnetTaxonomy tdnetTaxonomy)
  throws IOException, XBRLProcessorException, SAXException {
    XBRLProcessor xbrlProcessor = null;;
    xbrlProcessor = new XBRLProcessor();
    
    // TDnetエンティティリゾルバを設定
    EdinetEntityResolver resolver = new EdinetEntityResolver();
    
    // Registers the taxonomy's domain-to-folder mapping so that required schema URLs can resolve
    // to local copies.
    resolver.add(tdnetTaxonomy.getDomain(), tdnetTaxonomy.getFolder());
    xbrlProcessor.setEntityResolver(resolver);

    // One source slot per required schema; each slot gets the resolver's local source when it
    // returns one, otherwise a plain stream source on the original system ID.
    Source[] tdnetSources = new Source[tdnetTaxonomy.getRequiredSchemaCount()];
    int count = tdnetTaxonomy.getRequiredSchemaCount();
    for (int i = 0; i < count; i++) {
      String systemId = tdnetTaxonomy.getRequiredSchema(i);
      StreamSource source = new StreamSource(systemId);
      Source resolvedSource = resolver.resolveInputEntity(null, systemId);
      if (resolvedSource != null) {
        tdnetSources[i] = resolvedSource;
      } else {
        tdnetSources[i] = source;
      }
    }

    // タクソノミをロードしてEDINETタクソノミと統合
    TaxonomySet tdnetTaxonomySet = xbrlProcessor.loadTaxonomySet(tdnetSources);
    // Merges the loaded TDnet schemas into the caller's set, which can leave that set with several
    // primary schemas.
    xbrlProcessor.importTaxonomySet(taxonomySet, tdnetTaxonomySet);
    
    // 複数のスキーマ文書をベーススキーマの基本スキーマとして追加
    XMLSchema primarySchemaBase = (XMLSchema)taxonomySet.getPrimarySchemas().get(0);
    // The count is taken once, before any removal; with primaries [A, B, C] it is 3, pass one
    // moves B, pass two moves C, and A is left alone with bases B and C.
    int primarySchemaCount = taxonomySet.getPrimarySchemas().size();
    // Each removal shrinks the live list, so the next schema to move is always at index 1.
    for (int i = 1; i < primarySchemaCount; i++) {
      XMLSchema baseSchema = (XMLSchema)taxonomySet.getPrimarySchemas().get(1);
      taxonomySet.removePrimarySchema((XMLSchema)taxonomySet.getPrimarySchemas().get(1));
      primarySchemaBase.addBaseSchema(baseSchema);
    }
  }

  /**
   * TDnetインスタンスをEDINETインスタンスに変換します.
   * 
   * @param instance インスタンス
   * @param model TDnet文書モデル
   * @param directory 出力先フォルダ
   */
  public static void convertToEdinet(Instance instance, TDnetDocumentModel model, 
      String directory) {
    // 書類提出回数、提出日を保持
    String reportCount = model.getReportCount();
    // Report count and date come from the caller's model rather than the instance, because they
    // overwrite the values parsed from the TDnet file name below.
    String reportDate  = model.getReportDate();
    
    // インスタンスから情報を取得
    
    TDnetDocumentModel tdnetModel = 
      TDnetUtilities.getTDnetDocumentModel(instance);
    tdnetModel.setReportCount(reportCount);
    tdnetModel.setReportDate(reportDate);
    // The quarter comes from the document-information flags, not from the file name.
    tdnetModel.setQuarterNumber(TDnetUtilities.getQuarterNumber(instance));
    // The EDINET prefix built from the model is parsed back into properties, whose EDINET code and
    // sub code form the new context identifier.
    EdinetDocumentProperties edinetProp = 
      TDnetUtilities.getEdinetDocumentProperties(tdnetModel);

    // コンテキストを変更
    String scheme = "http://info.edinet-fsa.go.jp";
    // Code and sub code are joined with a hyphen, e.g. code ABCDEF with sub code 000 gives
    // ABCDEF-000.
    String value = edinetProp.getEdinetCode() + "-" + edinetProp.getSubCode();       
    setContexts(instance, scheme, value);

    // システムID、スキーマを変更
    TDnetDocumentModel newModel = 
      TDnetUtilities.getTDnetDocumentModel(instance);
    updateSystemId(instance, newModel, edinetProp, true, directory);

    // 報告日を更新
    updateFilingDate(instance, edinetProp.getReportDate(), newModel.getReportDate());

    // TDnet書類情報を削除
    removeTDnetDocumentInfo(instance);
    
    // TDnet書類情報タクソノミをタクソノミセットから削除
    XMLSchema tdnetXS = getTDnetDocumentInfoSchema(instance.getTaxonomySet());
    XMLSchema primaryXS =
      (XMLSchema)instance.getTaxonomySet().getPrimarySchemas().get(0);
    // The document-information schema stops being a base schema of the primary schema, so it
    // leaves the taxonomy reached from the instance.
    primaryXS.removeBaseSchema(tdnetXS);                  
  }

  /**
   * EDINETインスタンスをTDnetインスタンスに変換します.
   * 
   * @param instance インスタンス
   * @param model TDnet文書モデル
   * @param directory 出力先フォルダ
   */
  public static void convertToTDnet(Instance instance, TDnetDocumentModel model,
      String directory) {
    // The base schemas of this first primary schema decide the consolidated and specific-company
    // flags below.
    XMLSchema primaryXS = 
      (XMLSchema)instance.getTaxonomySet().getPrimarySchemas().get(0);

    // 書類提出回数、提出日を保持
    String reportDate  = model.getReportDate();
    String reportCount = model.getReportCount();

    // インスタンスに書類情報を設定
    parseEdinetFilename(instance.getSystemId(), model);
    model.setReportCount(reportCount);
    model.setReportDate(reportDate);
    model.setReportTypeFlag();
    if (isConsolidated(primaryXS)) {
      model.setConsolidatedType("c");
    } else {
      model.setConsolidatedType("n");
    }
    // A specific-company base schema overrides the report type with s after the type has been
    // parsed from the file name.
    if (TDnetUtilities.isSpecificCompany(primaryXS)) {
      model.setReportType("s");
    }

    // コンテキストを変更
    String scheme = "http://www.tse.or.jp/sicc";
    // TDnet contexts identify the entity by securities code instead of EDINET code.
    String value = model.getSecuritiesCode();       
    setContexts(instance, scheme, value);

    // EDINET文書プロパティを取得
    EdinetDocumentProperties edinetProp = 
      EdinetDocumentProperties.parseEdinetFilename(instance.getSystemId());

    // システムID、スキーマを変更
    updateSystemId(instance, model, edinetProp, false, directory);

    // 報告日を更新
    updateFilingDate(instance, model.getReportDate(), edinetProp.getReportDate());

    // TDnet書類情報を作成
    createTDnetDocumentInfo(instance, model);

  }

  /**
   * TDNet書類情報を作成します.
   * @param instance インスタンス文書
   * @param model TdnetDocumentModel
   */
  public static void createTDnetDocumentInfo(Instance instance,
                                             TDnetDocumentModel model) {
    // All facts below share the document-information context obtained for the model's report date.
    Context context =
      InformationModelUtils.getDocumentInfoContext(instance,
                                                   model.getReportDate());
    
    // The index walks the six report-type flags in order, 0 for Annual through 5 for FifthQuarter,
    // so these calls must stay in the model's flag order.
    int index = 0;
    XMLSchema tdnetXS = getTDnetDocumentInfoSchema(instance.getTaxonomySet());
    addDocumentInfoFact(instance, tdnetXS,"SecuritiesCode" ,context,
                        model.getSecuritiesCode());
    // Code and sub code are concatenated with no separator; getTDnetDocumentModel later splits
    // this value at character six.
    addDocumentInfoFact(instance, tdnetXS,"EDINETCode" ,context,
        model.getEdinetCode() + model.getSubCode());            
    addDocumentInfoFact(instance, tdnetXS,"FiscalYearEnd" ,context,
                        model.getEndDate());
    addDocumentInfoFact(instance, tdnetXS,"DateOfSubmission" ,context,
                        model.getReportDate());
    addDocumentInfoFact(instance, tdnetXS,"TypeOfReports-Annual" ,context,
                        model.getReportTypeFlagIndex(index++));
    addDocumentInfoFact(instance, tdnetXS,"TypeOfReports-FirstQuarter" ,context,
                        model.getReportTypeFlagIndex(index++));
    addDocumentInfoFact(instance, tdnetXS,"TypeOfReports-SecondQuarter" ,context,
                        model.getReportTypeFlagIndex(index++));
    addDocumentInfoFact(instance, tdnetXS,"TypeOfReports-ThirdQuarter" ,context,
                        model.getReportTypeFlagIndex(index++));
    addDocumentInfoFact(instance, tdnetXS,"TypeOfReports-FourthQuarter" ,context,
                        model.getReportTypeFlagIndex(index++));
    addDocumentInfoFact(instance, tdnetXS,"TypeOfReports-FifthQuarter" ,context,
                        model.getReportTypeFlagIndex(index++));
  }  

  /**
   * TDnet文書モデルに対応したEdinetPropertiesを取得します.
   * 
   * @param model TDnet文書モデル
   * @return EdinetProperties
   */
  public static EdinetDocumentProperties getEdinetDocumentProperties(TDnetDocumentModel model) {
    // The model's fields are rendered into an EDINET-style name and handed to the properties
    // parser, so the properties reflect the model.
    String edinetPrefix = getEdinetPrefix(model);
    return EdinetDocumentProperties.parseEdinetFilename(edinetPrefix);
  }

  /**
   * TDnetファイル名からEdinetファイル名に変換します.
   * 
   * @param tdnetSystemId TDnetファイル名
   * @param model TDnet文書モデル
   * @return Edinetファイル名
   */
  public static String getEdinetNameFromTDnetDocumentModel(String tdnetSystemId, 
      TDnetDocumentModel model) {
    String edinetPrefix = getEdinetPrefix(model);    
    // Keeps everything up to and including the last backslash; with no backslash lastIndexOf gives
    // -1 and the directory part is empty, so just the bare file name is returned.
    String dir = tdnetSystemId.substring(0, tdnetSystemId.lastIndexOf("\\") + 1);
    return dir + edinetPrefix + ".xbrl";
  }

  /**
   * TDnet文書モデルからEdinetプリフィクスを生成します.
   * 
   * @param model TDnet文書モデル
   * @return Edinetプリフィクス
   */
  public static String getEdinetPrefix(TDnetDocumentModel model) {
    // 報告種類
    String reportType = "jpfr-";
    // Type a gives asr; q and s both give q plus the quarter number plus r, e.g. quarter 2 gives
    // q2r; any other type leaves only jpfr-. The result then reads
    // jpfr-q2r-code-subcode-end-count-date.
    if (model.getReportType().equals("a")) {
      reportType += "asr-";
    } else if (model.getReportType().equals("q") || 
        model.getReportType().equals("s")) {
      reportType += "q" + model.getQuarterNumber() + "r-";
    }
    // EDINETコード、サブコード
    String edinetCode = reportType + 
      model.getEdinetCode() + "-" + model.getSubCode() + "-";
    // 決算日、報告回数、提出日
    return edinetCode + model.getEndDate() + "-" + 
        model.getReportCount() + "-" + model.getReportDate();
  }

  /**
   * Edinetインスタンスから PresentationInformationを生成します.
   * 
   * @param edinetInstanceId EDINETインスタンスのシステムID
   * @param instanceSystemId PresentationInformationに設定されるインスタンスのファイル名
   * @return PresentationInformation
   * @throws IOException 読み込みエラー
   * @throws ReportDefinitionException 報告定義情報エラー
   * @throws SAXException XMLパースエラー
   */
  public static PresentationInformation getPresentationInformation(
      String edinetInstanceId, String instanceSystemId) 
  throws IOException, ReportDefinitionException, SAXException {
    // システムIDからプレゼンテーション情報のシステムIDを取得
    String baseId = edinetInstanceId.substring(0, edinetInstanceId.length() - 5);
    String informationId = baseId + "-information.xml";

    // プレゼンテーション情報を設定
    PresentationInformation info = null;    
    PresentationInformationParser parser = new PresentationInformationParser();
    info = parser.parse(informationId);

    // PresentaionInformationにインスタンスファイル名を設定
    PresentationInstanceInformationImpl instanceInfo =
      (PresentationInstanceInformationImpl)info.getInstanceInformation(0);

    // Takes the text after the last backslash and drops the final five characters, so C:\d\x.xbrl
    // gives x.
    String instanceFilename = instanceSystemId.substring(
        instanceSystemId.lastIndexOf("\\") + 1, instanceSystemId.length() - 5);    
    instanceInfo.setInstanceFilename(instanceFilename);

    return info;
  }

  /**
   * TDnet書類情報の報告書種類フラグから四半期番号を取得します.
   * @param instance インスタンス文書
   * @return 四半期番号（該当なしの場合は0）
   */
  public static int getQuarterNumber(Instance instance) {
    // The flags are checked from first to fifth quarter; the first one whose value is true gives
    // its position plus one, e.g. only SecondQuarter true returns 2. When none is true the result
    // is 0.
    XMLSchema tdnetXS = TDnetUtilities.getTDnetDocumentInfoSchema(instance.getTaxonomySet());    
    String [] flagIds = {
        "TypeOfReports-FirstQuarter",
        "TypeOfReports-SecondQuarter",
        "TypeOfReports-ThirdQuarter",
        "TypeOfReports-FourthQuarter",
        "TypeOfReports-FifthQuarter" };
    for (int i = 0; i < flagIds.length; i++) {
      String value = getTDnetDocumentValue(instance, tdnetXS, flagIds[i]);
      if (value.equals("true")) {
        return i + 1;
      }
    }
    return 0;
  }
  
  /**
   * 指定されたインスタンスからTDnet文書モデルを取得します.
   * @param instance Instance
   * @return TDnet文書モデル
   */
  public static TDnetDocumentModel getTDnetDocumentModel(Instance instance) {
    // Type, consolidated type, securities code, end date, count and date come from the file name;
    // EDINET code, sub code and quarter come from the facts.
    TDnetDocumentModel tdnetModel = parseTDnetFilename(instance.getSystemId());
    
    XMLSchema tdnetXS = getTDnetDocumentInfoSchema(instance.getTaxonomySet());
    String edinetCode = getTDnetDocumentValue(instance, tdnetXS, "EDINETCode");
    // The first six characters become the code and the rest the sub code, e.g. ABCDEF000 gives
    // ABCDEF and 000; a value shorter than six characters makes substring throw.
    tdnetModel.setEdinetCode(edinetCode.substring(0, 6));
    tdnetModel.setSubCode(edinetCode.substring(6, edinetCode.length()));
    tdnetModel.setQuarterNumber(TDnetUtilities.getQuarterNumber(instance));
    return tdnetModel;
  }

  /**
   * インスタンス文書からTDNet書類情報タクソノミを取得します.
   * @param taxonomySet TaxonomySet
   * @return TDNet書類情報タクソノミ
   */
  public static XMLSchema getTDnetDocumentInfoSchema(
      TaxonomySet taxonomySet) {
    // The first schema in the set whose target namespace starts with the document-information base
    // is returned; null when none matches.
    String uri = "http://www.xbrl.tdnet.info/jp/br/tdnet/o/di/";
    XBRLDocumentList schemas = taxonomySet.getAllSchemas();
    for (int i = 0, n = schemas.size(); i < n; i++) {
      XMLSchema schema = (XMLSchema)schemas.get(i);
      if (schema.getTargetNamespace().startsWith(uri)) {
        return schema;
      }
    }
    return null;
  }

  /**
   * インスタンスから指定された書類情報要素の値を取得します.
   * @param instance インスタンス文書
   * @param xs TDnet書類情報タクソノミ
   * @param elemDeclId 要素名
   * @return 要素の値（要素宣言がない場合はnull）
   */
  public static String getTDnetDocumentValue(
      Instance instance, XMLSchema xs, 
      String elemDeclId) {
    ElementDecl countryEntry = 
      xs.getElementDeclByName(elemDeclId);
    if (countryEntry == null) return null;
    InstanceElementList list = 
      instance.getDescendantsAndSelf(countryEntry);
    
    // Only the first matching fact is read, and it is cast to a non-numeric item.
    NonNumericItem item = (NonNumericItem)list.get(0);
    return item.getSpecifiedValue();
  }
  
  /**
   * TDnet文書モデルからTDnetインスタンス文書の名前空間URIを取得します.
   * @param tdnetModel TDnet文書モデル
   * @return TDnetインスタンス文書の名前空間URI
   */
  public static String getTDnetNamespaceUri(TDnetDocumentModel tdnetModel) {
    // Joins base, report type, consolidated type, /edjp/fr/, securities code, end date, count and
    // date; type q with c gives a namespace ending in qc/edjp/fr/code/end/count/date.
    String base = "http://www.xbrl.tdnet.info/jp/br/tdnet/";
    String tpc = base + 
    tdnetModel.getReportType() + tdnetModel.getConsolidatedType();

    String tpc2 = tpc + "/edjp/fr/" + 
    tdnetModel.getSecuritiesCode() + "/" + tdnetModel.getEndDate() + "/";

    return tpc2 + tdnetModel.getReportCount() + "/" + tdnetModel.getReportDate();
  }

  /**
   * TDnet文書モデルからTDnetのスキーマプリフィクスを取得します. 
   * @param model TDnet文書モデル
   * @return スキーマプリフィクス.
   */
  public static String getTDnetSchemaPrefix(TDnetDocumentModel model) {
    // Unlike the file prefix this one has no dates, e.g. type a, n and code 12340 give
    // tdnet-anedjpfr-12340.
    return "tdnet-" + model.getReportType() + 
    model.getConsolidatedType() + "edjpfr-" + model.getSecuritiesCode();
  }

  /**
   * TDnet文書モデルからTDnetのプリフィクスを取得します. 
   * @param model TDnet文書モデル
   * @return プリフィクス.
   */
  public static String getTDnetPrefix(TDnetDocumentModel model) {
    // A null model gives a null prefix.
    if (model == null) return null;
    String tdnet = "tdnet-";
    String reportType = tdnet + model.getReportType() + model.getConsolidatedType();
    String codes = reportType + "edjpfr-" + model.getSecuritiesCode() + 
    "-" + model.getEndDate();
    // Gives tdnet-qcedjpfr-12340-end-count-date, the shape that isTDnetFileName and
    // parseTDnetFilename recognise.
    return codes + "-" + model.getReportCount() + "-" + model.getReportDate();
  }

  /**
   * 指定されたシステムIDと同じフォルダのTDnetインスタンス文書のシステムIDを取得します.
   * @param systemId システムID
   * @param model TDnet文書モデル
   * @return TDnetインスタンス文書のシステムID
   */
  public static String getTDnetInstanceSystemId(String systemId,
                                                TDnetDocumentModel model) {
    // Keeps the directory up to the last backslash; with none, the result is the bare file name.
    String dir = systemId.substring(0, systemId.lastIndexOf("\\") + 1);
    return dir + getTDnetPrefix(model) + ".xbrl";
    
  }

  /**
   * 指定されたシステムIDと同じフォルダのTDnetスキーマ文書のシステムIDを取得します.
   * @param systemId システムID
   * @param model TDnet文書モデル
   * @return TDnetスキーマ文書のシステムID
   */
  public static String getTDnetSchemaSystemId(String systemId,
                                                TDnetDocumentModel model) {
    // Same directory rule as the instance name, with the .xsd extension.
    String dir = systemId.substring(0, systemId.lastIndexOf("\\") + 1);
    return dir + getTDnetPrefix(model) + ".xsd";
    
  }

  /**
   * パターンリンクベースをインポートします.
   * @param resolver resolver
   * @param taxonomySet taxonomySet
   * @param linkbaseUris リンクベースのURI
   */
  public static void importPatternLinkbase(EdinetEntityResolver resolver,
      TaxonomySet taxonomySet, String[] linkbaseUris) {
    // リゾルバにEDINETリゾルバを設定
    XBRLProcessor xbrlProcessor = new XBRLProcessor();
    // The caller's resolver maps the linkbase URIs to local copies where it can.
    xbrlProcessor.setEntityResolver(resolver);

    // Each slot takes the resolver's source when one is returned, otherwise a stream source on the
    // URI itself.
    Source[] linkbaseSources = new Source[linkbaseUris.length];
    for (int i = 0; i < linkbaseUris.length; i++) {
      String systemId = linkbaseUris[i];
      StreamSource source = new StreamSource(systemId);
      Source resolvedSource = resolver.resolveInputEntity(null, systemId);
      if (resolvedSource != null) {
        linkbaseSources[i] = resolvedSource;
      } else {
        linkbaseSources[i] = source;
      }
    }
    try {
      // タクソノミを読み込み、正規モデルにインポート
      XMLSchema edinetXS = (XMLSchema)taxonomySet.getPrimarySchemas().get(0);
      // Loads linkbases only; the empty schema array adds no schemas.
      TaxonomySet patternSet = xbrlProcessor.loadTaxonomySet(new Source[0], linkbaseSources);
      xbrlProcessor.importTaxonomySet(taxonomySet, patternSet);
      
      for (int i = 0; i < taxonomySet.getPrimarySchemas().size(); i++) {
        XMLSchema xs = (XMLSchema)taxonomySet.getPrimarySchemas().get(i);
        // Every primary schema whose system ID contains the EDINET host is removed, and the set's
        // primary linkbases of kind 0 are moved onto the captured schema.
        if (xs.getSystemId().indexOf("http://info.edinet-fsa.go.jp/") != -1) {
          // EDINETタクソノミの場合はスキーマを削除し、リンクバースを移動
          taxonomySet.removePrimarySchema(xs);
          // The list has shrunk, so the next schema is now at i; look at it next.
          i--;

          // リンクバースを移動
          XBRLDocumentList lbs = taxonomySet.getPrimaryLinkbases((short)0);
          
          // A linkbase whose system ID contains presentation is attached as kind 1; any other is
          // attached as kind 2.
          for (int j = 0; j < lbs.size(); j++) {
            Linkbase lb = (Linkbase)lbs.get(j);
            if (lb.getSystemId().indexOf("presentation") != -1) {
              edinetXS.addLinkbase((short)1, lb);
            } else {
              edinetXS.addLinkbase((short)2, lb);              
            }
          }
          
          // Detaches the moved linkbases from the set's kind-0 primary list now that they hang off
          // the captured schema.
          for (int j = 0; j < lbs.size(); j--, j++) {
              taxonomySet.removePrimaryLinkbase((short)0,
                                                (Linkbase)lbs.get(j));
          }
        }
      }
    } catch (IOException ioex) {
      // Failures are only printed, not thrown, so the caller gets no signal and the set may be
      // left partly imported.
      ioex.printStackTrace();
    } catch (XBRLProcessorException xbrlex) {
      xbrlex.printStackTrace();
    } catch (SAXException saxex) {
      saxex.printStackTrace();
    }
  }

  /**
   * スキーマ文書の持つベーススキーマのURIから連結・個別区分を取得します.
   * @param xmlSchema XMLスキーマ
   * @return 連結の場合はtrue
   */
  public static boolean isConsolidated(XMLSchema xmlSchema) {
    // All base schemas are scanned, and the flag stays true once any of them matches.
    boolean isConsolidated = false;
    String prefix = "http://info.edinet-fsa.go.jp/jp/fr/gaap/r/";
    for (int i = 0; i < xmlSchema.getBaseSchemas().size(); i++) {
      String schemaUri = xmlSchema.getBaseSchemas().get(i).getSystemId();
      if (schemaUri.startsWith(prefix)) {
        // Reads the two characters that start 17 before the end of the URI, e.g. characters 43 and
        // 44 of a 60-character URI. The prefix check already guarantees a URI far longer than 17
        // characters, so the index cannot go negative.
        int index = schemaUri.length() - 17;
        String suffix = schemaUri.substring(index, index + 2);
        if (suffix.equals("ac") ||
            suffix.equals("sc") || // 特定事業会社(連結)
            suffix.equals("qc")) {
          isConsolidated = true;
        }
      }
    }
    return isConsolidated;
  }

  /**
   * スキーマ文書の持つベーススキーマのURIから特定事業・一般事業を取得します.
   * @param xmlSchema XMLスキーマ
   * @return 特定事業の場合はtrue
   */
  public static boolean isSpecificCompany(XMLSchema xmlSchema) {
    // Uses the same two-character position as isConsolidated but returns at the first match, on sc
    // or sn.
    String prefix = "http://info.edinet-fsa.go.jp/jp/fr/gaap/r/";
    for (int i = 0; i < xmlSchema.getBaseSchemas().size(); i++) {
      String schemaUri = xmlSchema.getBaseSchemas().get(i).getSystemId();
      if (schemaUri.startsWith(prefix)) {
        int index = schemaUri.length() - 17;
        String suffix = schemaUri.substring(index, index + 2);
        if (suffix.equals("sc")  || // 特定事業会社(連結)
            suffix.equals("sn")) { // 特定事業会社 (個別)
          return true;
        }
      }
    }
    return false;
  }

  /**
   * TDnet標準のファイル名か判定します.
   * 
   * @param systemId システムID
   * @return TDnet標準のファイル名の場合はtrue
   */
  public static boolean isTDnetFileName(String systemId) {
    // The securities code is five digits or four digits plus one letter, the count is two digits,
    // and the dates are checked only by digit shape.
    Pattern pattern = Pattern.compile(
    "^.*tdnet-(a|s|q)(c|n)edjpfr-(\\d{5}|\\d{4}[a-z]|\\d{4}[A-Z])-(\\d{4}-\\d{2}-\\d{2})-(\\d{2})-(\\d{4}-\\d{2}-\\d{2}).*$");
    // グループ1：報告書の種類
    // グループ2：連結・個別
    // グループ3：証券コード
    // グループ4：決算日
    // グループ5：報告書の提出回数
    // グループ6：報告書の提出日
    Matcher matcher = pattern.matcher(systemId);
    // This pattern always has six groups, so the result rests on matches(), which needs the whole
    // string to match.
    if (matcher.matches() && matcher.groupCount() == 6) {
      return true;
    }
    return false;
  }

  /**
   * Edinetプリフィクスを解析します.
   * @param systemId システムID
   * @param model TDnet文書モデル
   */
  public static void parseEdinetFilename(String systemId,
      TDnetDocumentModel model) {
    // The report type is asr, ssr, srs or q plus a digit plus r; the EDINET code is upper-case
    // letters and digits, and the sub code is three digits.
    Pattern pattern = Pattern.compile(
        "^.*jpfr-(asr|ssr|srs|q\\dr)-([A-Z0-9]+)-(\\d{3})-(\\d{4}-\\d{2}-\\d{2})-(\\d{2})-(\\d{4}-\\d{2}-\\d{2}).*$");
    // グループ1：報告書の種類
    // グループ2：EDINETコード
    // グループ3：サブコード
    // グループ4：決算日
    // グループ5：報告書の提出回数
    // グループ6：報告書の提出日
    Matcher matcher = pattern.matcher(systemId);
    if (matcher.matches() && matcher.groupCount() == 6) {
      String reportType = matcher.group(1);
      // srs matches the pattern but falls through every branch, so the model keeps its earlier
      // report type.
      if (reportType.equals("asr")) {
        model.setReportType("a");
      } else if (reportType.equals("ssr")) {
        model.setReportType("s");
      } else if (reportType.startsWith("q")) {
        model.setReportType("q");
        // The quarter digit sits at position 1, so q3r gives 3.
        model.setQuarterNumber(Integer.parseInt(reportType.substring(1, 2)));
      }
      model.setEdinetCode(matcher.group(2));
      model.setSubCode(matcher.group(3));
      model.setEndDate(matcher.group(4));
      model.setReportCount(matcher.group(5));
      model.setReportDate(matcher.group(6));
    }
  }

  /**
   * TDnetプリフィクスを解析してTDnet文書モデルを生成します.
   * @param systemId システムID
   * @return TDnet文書モデル
   */
  public static TDnetDocumentModel parseTDnetFilename(String systemId) {
    Pattern pattern = Pattern.compile("^.*tdnet-(a|s|q)(c|n)edjpfr-(\\d{5}|\\d{4}[a-z]|\\d{4}[A-Z])-(\\d{4}-\\d{2}-\\d{2})-(\\d{2})-(\\d{4}-\\d{2}-\\d{2}).*$");
    // グループ1：報告書の種類
    // グループ2：連結・個別
    // グループ3：証券コード
    // グループ4：決算日
    // グループ5：報告書の提出回数
    // グループ6：報告書の提出日
    Matcher matcher = pattern.matcher(systemId);
    // A name that does not match returns null, so callers must have a TDnet-style name.
    if (matcher.matches() && matcher.groupCount() == 6) {
      TDnetDocumentModel tdnetModel = new TDnetDocumentModel();
      tdnetModel.setReportType(matcher.group(1));
      tdnetModel.setConsolidatedType(matcher.group(2));        
      tdnetModel.setSecuritiesCode(matcher.group(3));
      tdnetModel.setEndDate(matcher.group(4));
      tdnetModel.setReportCount(matcher.group(5));
      tdnetModel.setReportDate(matcher.group(6));
      return tdnetModel; 
    }
    return null;
  }
  
  /**
   * 要素をインスタンスから削除します.
   * @param instance
   * @param xs
   * @param id
   */
  public static void removeElementDecl(Instance instance, 
      XMLSchema xs, 
      String id) {
    // Every fact of the named element is removed; a name the schema does not declare removes
    // nothing.
    ElementDecl entry = xs.getElementDeclByName(id);
    if (entry == null) return;
    InstanceElementList nnItems = instance.getDescendantsAndSelf(entry);
    for (int i = 0; i < nnItems.size(); i++) {
      instance.removeChild(nnItems.get(i));
    }
  }

  /**
   * TDnet書類情報を削除します.
   * @param instance インスタンス文書
   */
  public static void removeTDnetDocumentInfo(Instance instance) {
    // TDnet書類情報の要素を削除
    XMLSchema tdnetXS = getTDnetDocumentInfoSchema(instance.getTaxonomySet());

    // Removes the same ten elements that createTDnetDocumentInfo adds, looked up through the
    // document-information schema.
    removeElementDecl(instance, tdnetXS, "SecuritiesCode");
    removeElementDecl(instance, tdnetXS, "EDINETCode");
    removeElementDecl(instance, tdnetXS, "FiscalYearEnd");
    removeElementDecl(instance, tdnetXS, "DateOfSubmission");
    removeElementDecl(instance, tdnetXS, "TypeOfReports-Annual");
    removeElementDecl(instance, tdnetXS, "TypeOfReports-FirstQuarter");
    removeElementDecl(instance, tdnetXS, "TypeOfReports-SecondQuarter");
    removeElementDecl(instance, tdnetXS, "TypeOfReports-ThirdQuarter");
    removeElementDecl(instance, tdnetXS, "TypeOfReports-FourthQuarter");
    removeElementDecl(instance, tdnetXS, "TypeOfReports-FifthQuarter");
  }

  /**
   * インスタンス文書内の各コンテキストのエンティティを設定します.
   * 
   * @param instance インスタンス
   * @param scheme スキーム
   * @param value 値
   */
  public static void setContexts(Instance instance, String scheme, String value) {
    // Every context gets the same scheme and value, replacing whatever identifier it had.
    ContextList contexts = instance.getContexts();
    for (int i = 0; i < contexts.size(); i++) {
      Context context = contexts.get(i);
      Identifier identifier = context.getEntity().getIdentifier();
      identifier.setScheme(scheme);
      identifier.setValue(value);
    }
  }

  /**
   * TDnetコンテキストのエンティティを設定します.
   * 
   * @param context コンテキスト
   * @param model TDnet文書モデル
   */
  public static void setTDnetContext(Context context, TDnetDocumentModel model) {
    // Does for a single context what setContexts does for all of them, using the securities code.
    Identifier identifier = context.getEntity().getIdentifier();
    String scheme = "http://www.tse.or.jp/sicc";
    String value = model.getSecuritiesCode();       
    identifier.setScheme(scheme);
    identifier.setValue(value);
  }

  /**
   * インスタンス文書に含まれる、変更前の日付を持つインスタントコンテキストの日付を変更します.
   * 
   * @param instance インスタンス文書
   * @param currentFilingDate 変更後の日付
   * @param previousFilingDate 変更前の日付
   */
  public static void updateFilingDate(Instance instance, String currentFilingDate,
      String previousFilingDate) {
    // Instant dates are formatted as yyyy-MM-dd so they compare with date strings of the same
    // shape.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    ContextList contexts = instance.getContexts();
    for (int i = 0, n = contexts.size(); i < n; i++) {
      Context context = contexts.get(i);
      Period period = context.getPeriod();
      // インスタント期間のみ対象
      if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
        Instant instant = (Instant) period;
        String filingDate = sdf.format(instant.getDateAsDateObject());
        // An instant equal to previousFilingDate is set to currentFilingDate; any other instant
        // stays as it is.
        if (previousFilingDate.equals(filingDate)) {
          instant.setDate(currentFilingDate);
        }
      }
    }
  }

  /**
   * インスタンス文書に含まれるタクソノミの名前空間接頭辞、名前空間URI、
   * 要素IDを指定されたものに置き換えてから、ファイル名を変更します.
   * 
   * タクソノミ文書やリンクベース文書名は <変換先の接頭辞＋変換元の接頭辞以降>に変更されます.
   *   
   * @param instance インスタンス文書
   * @param tdnetModel TDnet文書モデル
   * @param edinetProps EDINET文書プロパティ
   * @param fromTDnet TDnetからEDINETの変換の場合はtrue
   * @param directory インスタンス文書とタクソノミ文書ファイルの配置先フォルダ
   */
  public static void updateSystemId(Instance instance, 
      TDnetDocumentModel tdnetModel, 
      EdinetDocumentProperties edinetProps, 
      boolean fromTDnet, String directory) {
    // Renames the instance, the first primary schema, and those linkbases of kinds 1 to 4 whose
    // file names start with the source prefix; each is moved into the given directory.
    XMLSchema primaryXS = 
      (XMLSchema)instance.getTaxonomySet().getPrimarySchemas().get(0);

    // インスタンス、スキーマ、タクソノミ文書を格納
    List documentList = new ArrayList();
    documentList.add(instance);
    documentList.add(primaryXS);

    String fromPrefix = null;
    String fromSchemaPrefix = null;
    String fromSchemaNamespaceUri = null;
    String toPrefix = null;
    String toSchemaPrefix = null;
    String toSchemaNamespaceUri = null;

    // The direction flag only decides which side supplies the from and to prefixes and namespace.
    if (fromTDnet) {
      fromPrefix = getTDnetPrefix(tdnetModel);
      fromSchemaPrefix = getTDnetSchemaPrefix(tdnetModel);
      fromSchemaNamespaceUri = getTDnetNamespaceUri(tdnetModel);
      toPrefix = edinetProps.getFilenamePrefix();
      toSchemaPrefix = edinetProps.getSchemaPrefix();
      toSchemaNamespaceUri = edinetProps.getSchemaNamespaceURI();
    } else {  // toTDnet
      toPrefix = getTDnetPrefix(tdnetModel);
      toSchemaPrefix = getTDnetSchemaPrefix(tdnetModel);
      toSchemaNamespaceUri = getTDnetNamespaceUri(tdnetModel);
      fromPrefix = edinetProps.getFilenamePrefix();
      fromSchemaPrefix = edinetProps.getSchemaPrefix();
      fromSchemaNamespaceUri = edinetProps.getSchemaNamespaceURI();
    }

    // リンクバースを取得
    short[] linkbaseNames = {1, 2, 3, 4};
    
    XBRLDocumentList linkbases;    
    for (int i = 0; i < linkbaseNames.length; i++) {
      short linkbaseName = linkbaseNames[i];
      linkbases = primaryXS.getLinkbases(linkbaseName);
      for (int j = 0, n = linkbases.size(); j < n; j++) {
        XBRLDocument lb = linkbases.get(j);
        String filename = URIUtils.getFileName(URIUtils.getUnescapedSystemId(lb.getSystemId()));
        // Linkbases with other names stay out of the list and keep their system IDs and prefix
        // mappings.
        if (filename.startsWith(fromPrefix)) {
          documentList.add(lb);
        }
      }
    }

    for (int i = 0; i < documentList.size(); i++) {
    	XBRLDocument document = (XBRLDocument)documentList.get(i);

    	String filename = URIUtils.getFileName(URIUtils.getUnescapedSystemId(
    			document.getSystemId()));

    	// A name starting with the source prefix keeps its tail, so a file named after the TDnet
    	// prefix plus -pre.xml ends up as the EDINET prefix plus -pre.xml; other names keep their
    	// name but still move to the directory.
    	if (filename.startsWith(fromPrefix)) {
    		filename = toPrefix + filename.substring(fromPrefix.length());
    	}

    	String systemIdWills = directory
    	+ File.separator + filename;

    	document.setSystemId(systemIdWills);

    	// スキーマ文書の場合
    	if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
    		if (document.getNamespacePrefix(fromSchemaNamespaceUri) != null) {
    			document.removeNamespacePrefix(fromSchemaNamespaceUri);
    			document.putNamespacePrefix(toSchemaNamespaceUri, toSchemaPrefix);
    		}
    	} else {
    		if (document.getNamespacePrefix(fromSchemaNamespaceUri) != null) {
    			document.removeNamespacePrefix(fromSchemaNamespaceUri);
    		}
    		document.putNamespacePrefix(toSchemaNamespaceUri, toSchemaPrefix);
    	}
    }

    // After the target namespace changes, element IDs are rewritten too; replaceFirst treats the
    // old prefix as a regular expression, and the TDnet prefixes built here hold only letters,
    // digits and hyphens, which match themselves.
    primaryXS.setTargetNamespace(toSchemaNamespaceUri);
    ElementDeclList elems = primaryXS.getElementDecls();
    for (int i = 0, n = elems.size(); i < n; i++) {
      ElementDecl elem = elems.get(i);
      elem.setId(elem.getId().replaceFirst(fromSchemaPrefix, toSchemaPrefix));
    }
  }

  /**
   * インスタンス文書に書類情報の事実更新します。
   * 
   * @param instance インスタンス文書
   * @param model TDnet文書モデル
   */
  public static void updateTDnetDocumentInfo(Instance instance, TDnetDocumentModel model) {
    // コンテキスト
    Context context =
      InformationModelUtils.getDocumentInfoContext(instance,
                                                   model.getReportDate());
    
    // Updates the securities code, EDINET code and submission date facts through
    // InformationModelUtils in the document-information context for the model's report date.
    XMLSchema tdnetXS = getTDnetDocumentInfoSchema(instance.getTaxonomySet());
    InformationModelUtils.setFactValue(instance, tdnetXS,
                          "SecuritiesCode", context, model.getSecuritiesCode());
    InformationModelUtils.setFactValue(instance, tdnetXS,
        "EDINETCode", context, model.getEdinetCode() + model.getSubCode());
    InformationModelUtils.setFactValue(instance, tdnetXS,
        "EDINETCode", context, model.getEdinetCode() + model.getSubCode());
    InformationModelUtils.setFactValue(instance, tdnetXS,
                          "DateOfSubmission", context, model.getReportDate());
  }

}
