package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * 各種バリデーションを行うクラスです。
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {

  /**
   * 無視する文書に属するリンクモデルを除外してから、委譲先のフィルタで処理を行うフィルタ。
   */
  private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
    private Set excludedDocuments;
    private ResourceLinkFilter delegate;

    ResourceLinkFilterImpl(Set excludedDocuments, ResourceLinkFilter delegate){
      this.excludedDocuments = excludedDocuments;
      this.delegate = delegate;
    }

    public ResourceList filter(
      ResourceLink link, Anchor anchor, ResourceList list,
      String sampleRoleUri, String documentUri) {
      // Resource-level filtering is passed through unchanged; ignored documents are removed only
      // at the link-model level.
      return delegate.filter(link, anchor, list, sampleRoleUri, documentUri);
    }

    public LinkModelList filter(LinkModelList list, String rootRoleUri, String sampleRoleUri) {
      // The filtered list is built fresh and sized to the input; the input list is not modified.
      LinkModelListImpl tmpList = new LinkModelListImpl(list.size());
      for(int i = 0, l = list.size(); i<l; ++i){
        LinkModel linkModel = list.get(i);
        // An owner document is excluded by the set's contains, that is by its equals and hashCode.
        // An empty set lets every link model through.
        if (!excludedDocuments.contains(linkModel.getLinkInformation().getOwnerDocument())) {
          tmpList.add(linkModel);
        }
      }
      return delegate.filter(tmpList, rootRoleUri, sampleRoleUri);
    }
  }

  /**
   * 無視する文書に属するリンクモデルを除外してから、委譲先のフィルタで処理を行うフィルタ。
   */
  private static class RelationLinkFilterImpl implements RelationLinkFilter {
    private Set excludedDocuments;
    private RelationLinkFilter delegate;

    RelationLinkFilterImpl(Set excludedDocuments, RelationLinkFilter delegate){
      this.excludedDocuments = excludedDocuments;
      this.delegate = delegate;
    }

    public LinkModelList filter(LinkModelList list, String rootRoleUri, String sampleRoleUri) {
      LinkModelListImpl tmpList = new LinkModelListImpl(list.size());
      for(int i = 0, l = list.size(); i<l; ++i){
        LinkModel linkModel = list.get(i);
        // The same exclusion rule as in ResourceLinkFilterImpl applies: link models owned by an
        // ignored document never reach the delegate.
        if (!excludedDocuments.contains(linkModel.getLinkInformation().getOwnerDocument())) {
          tmpList.add(linkModel);
        }
      }
      return delegate.filter(tmpList, rootRoleUri, sampleRoleUri);
    }

    /**
     * Link-level filtering is passed through unchanged, without the ignored-document check.
     */
    public LinkList filter(RelationLink link, LinkList list, String rootRoleUri, String resourceRoleUri) {
      return delegate.filter(link, list, rootRoleUri, resourceRoleUri);
    }

    public LinkList filter(LinkList list, RelationLink link, String rootRoleUri, String resourceRoleUri) {
      return delegate.filter(list, link, rootRoleUri, resourceRoleUri);
    }
  }

  private static final HashSet allowedAttributeNames = new HashSet();
  private static final HashSet referenceRoleUris = new HashSet();
  private static final HashSet labelRoleUris = new HashSet();
  private static final HashSet excludedNamespaces = new HashSet();
  private static final HashSet deiElementNames = new HashSet();
  // 通貨コード(3桁大文字英字)の一覧
  private static final HashSet iso4217Codes =  new HashSet();

  static {
    // The message bundle is registered once, when the class loads, so MessageCreator can resolve
    // keys from this resource name before any report is made.
    MessageCreator.addResourceBundle(
      EDGARManualResourceKeys.RESOURCE_NAME,
      EDGARManualValidatorV16.class.getClassLoader()
    );
    // This set holds arcrole URIs, not attribute names. Lookups are exact string matches.
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/parent-child");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/summation-item");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/essence-alias");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/general-special");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/requires-element");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/domain-member");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/all");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/notAll");
    allowedAttributeNames.add("http://xbrl.org/int/dim/arcrole/dimension-default");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/concept-label");
    allowedAttributeNames.add("http://www.xbrl.org/2003/arcrole/concept-reference");

    referenceRoleUris.add("http://www.xbrl.org/2003/role/commentaryRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/definitionRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/disclosureRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/exampleRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/measurementRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/presentationRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/reference");
    referenceRoleUris.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");

    labelRoleUris.add("http://www.xbrl.org/2003/role/commentaryGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/definitionGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/disclosureGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/documentation");
    labelRoleUris.add("http://www.xbrl.org/2003/role/exampleGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/label");
    labelRoleUris.add("http://www.xbrl.org/2003/role/measurementGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/negativeLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/periodEndLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/periodStartLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/positiveLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/presentationGuidance");
    labelRoleUris.add("http://www.xbrl.org/2003/role/terseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/totalLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/verboseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/zeroLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
    labelRoleUris.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");

    // Lookups are exact string matches on namespace URIs.
    excludedNamespaces.add("http://www.xbrl.org/2003/instance");
    excludedNamespaces.add("http://www.xbrl.org/2003/linkbase");
    excludedNamespaces.add("http://www.w3.org/2001/XMLSchema");
    excludedNamespaces.add("http://www.xbrl.org/2003/XLink");
    excludedNamespaces.add("http://www.w3.org/1999/xlink");
    excludedNamespaces.add("http://www.w3.org/2001/XMLSchema-instance");
    excludedNamespaces.add("http://www.xbrl.org/2004/ref");
    excludedNamespaces.add("http://www.xbrl.org/2006/ref");
    excludedNamespaces.add("http://xbrl.org/2005/xbrldt");
    excludedNamespaces.add("http://xbrl.org/2006/xbrldi");

    // These are bare local names without prefix or namespace.
    deiElementNames.add("DocumentType");
    deiElementNames.add("CurrentFiscalYearEndDate");
    deiElementNames.add("EntityCentralIndexKey");
    deiElementNames.add("EntityCurrentReportingStatus");
    deiElementNames.add("EntityFilerCategory");
    deiElementNames.add("EntityRegistrantName");
    deiElementNames.add("EntityVoluntaryFilers");
    deiElementNames.add("EntityWellKnownSeasonedIssuer");

    // Lookups are exact and case-sensitive, so "usd" is not found.
    iso4217Codes.add("AED");
    iso4217Codes.add("AFN");
    iso4217Codes.add("ALL");
    iso4217Codes.add("AMD");
    iso4217Codes.add("ANG");
    iso4217Codes.add("AOA");
    iso4217Codes.add("ARS");
    iso4217Codes.add("AUD");
    iso4217Codes.add("AWG");
    iso4217Codes.add("AZN");
    iso4217Codes.add("BAM");
    iso4217Codes.add("BBD");
    iso4217Codes.add("BDT");
    iso4217Codes.add("BGN");
    iso4217Codes.add("BHD");
    iso4217Codes.add("BIF");
    iso4217Codes.add("BMD");
    iso4217Codes.add("BND");
    iso4217Codes.add("BOB");
    iso4217Codes.add("BOV");
    iso4217Codes.add("BRL");
    iso4217Codes.add("BSD");
    iso4217Codes.add("BTN");
    iso4217Codes.add("BWP");
    iso4217Codes.add("BYR");
    iso4217Codes.add("BZD");
    iso4217Codes.add("CAD");
    iso4217Codes.add("CDF");
    iso4217Codes.add("CHE");
    iso4217Codes.add("CHF");
    iso4217Codes.add("CHW");
    iso4217Codes.add("CLF");
    iso4217Codes.add("CLP");
    iso4217Codes.add("CNY");
    iso4217Codes.add("COP");
    iso4217Codes.add("COU");
    iso4217Codes.add("CRC");
    iso4217Codes.add("CUC");
    iso4217Codes.add("CUP");
    iso4217Codes.add("CVE");
    iso4217Codes.add("CZK");
    iso4217Codes.add("DJF");
    iso4217Codes.add("DKK");
    iso4217Codes.add("DOP");
    iso4217Codes.add("DZD");
    iso4217Codes.add("EEK");
    iso4217Codes.add("EGP");
    iso4217Codes.add("ERN");
    iso4217Codes.add("ETB");
    iso4217Codes.add("EUR");
    iso4217Codes.add("FJD");
    iso4217Codes.add("FKP");
    iso4217Codes.add("GBP");
    iso4217Codes.add("GEL");
    iso4217Codes.add("GHS");
    iso4217Codes.add("GIP");
    iso4217Codes.add("GMD");
    iso4217Codes.add("GNF");
    iso4217Codes.add("GTQ");
    iso4217Codes.add("GYD");
    iso4217Codes.add("HKD");
    iso4217Codes.add("HNL");
    iso4217Codes.add("HRK");
    iso4217Codes.add("HTG");
    iso4217Codes.add("HUF");
    iso4217Codes.add("IDR");
    iso4217Codes.add("ILS");
    iso4217Codes.add("INR");
    iso4217Codes.add("IQD");
    iso4217Codes.add("IRR");
    iso4217Codes.add("ISK");
    iso4217Codes.add("JMD");
    iso4217Codes.add("JOD");
    iso4217Codes.add("JPY");
    iso4217Codes.add("KES");
    iso4217Codes.add("KGS");
    iso4217Codes.add("KHR");
    iso4217Codes.add("KMF");
    iso4217Codes.add("KPW");
    iso4217Codes.add("KRW");
    iso4217Codes.add("KWD");
    iso4217Codes.add("KYD");
    iso4217Codes.add("KZT");
    iso4217Codes.add("LAK");
    iso4217Codes.add("LBP");
    iso4217Codes.add("LKR");
    iso4217Codes.add("LRD");
    iso4217Codes.add("LSL");
    iso4217Codes.add("LTL");
    iso4217Codes.add("LVL");
    iso4217Codes.add("LYD");
    iso4217Codes.add("MAD");
    iso4217Codes.add("MDL");
    iso4217Codes.add("MGA");
    iso4217Codes.add("MKD");
    iso4217Codes.add("MMK");
    iso4217Codes.add("MNT");
    iso4217Codes.add("MOP");
    iso4217Codes.add("MRO");
    iso4217Codes.add("MUR");
    iso4217Codes.add("MVR");
    iso4217Codes.add("MWK");
    iso4217Codes.add("MXN");
    iso4217Codes.add("MXV");
    iso4217Codes.add("MYR");
    iso4217Codes.add("MZN");
    iso4217Codes.add("NAD");
    iso4217Codes.add("NGN");
    iso4217Codes.add("NIO");
    iso4217Codes.add("NOK");
    iso4217Codes.add("NPR");
    iso4217Codes.add("NZD");
    iso4217Codes.add("OMR");
    iso4217Codes.add("PAB");
    iso4217Codes.add("PEN");
    iso4217Codes.add("PGK");
    iso4217Codes.add("PHP");
    iso4217Codes.add("PKR");
    iso4217Codes.add("PLN");
    iso4217Codes.add("PYG");
    iso4217Codes.add("QAR");
    iso4217Codes.add("RON");
    iso4217Codes.add("RSD");
    iso4217Codes.add("RUB");
    iso4217Codes.add("RWF");
    iso4217Codes.add("SAR");
    iso4217Codes.add("SBD");
    iso4217Codes.add("SCR");
    iso4217Codes.add("SDG");
    iso4217Codes.add("SEK");
    iso4217Codes.add("SGD");
    iso4217Codes.add("SHP");
    iso4217Codes.add("SLL");
    iso4217Codes.add("SOS");
    iso4217Codes.add("SRD");
    iso4217Codes.add("STD");
    iso4217Codes.add("SVC");
    iso4217Codes.add("SYP");
    iso4217Codes.add("SZL");
    iso4217Codes.add("THB");
    iso4217Codes.add("TJS");
    iso4217Codes.add("TMT");
    iso4217Codes.add("TND");
    iso4217Codes.add("TOP");
    iso4217Codes.add("TRY");
    iso4217Codes.add("TTD");
    iso4217Codes.add("TWD");
    iso4217Codes.add("TZS");
    iso4217Codes.add("UAH");
    iso4217Codes.add("UGX");
    iso4217Codes.add("USD");
    iso4217Codes.add("USN");
    iso4217Codes.add("USS");
    iso4217Codes.add("UYI");
    iso4217Codes.add("UYU");
    iso4217Codes.add("UZS");
    iso4217Codes.add("VEF");
    iso4217Codes.add("VND");
    iso4217Codes.add("VUV");
    iso4217Codes.add("WST");
    iso4217Codes.add("XAF");
    iso4217Codes.add("XAG");
    iso4217Codes.add("XAU");
    iso4217Codes.add("XBA");
    iso4217Codes.add("XBB");
    iso4217Codes.add("XBC");
    iso4217Codes.add("XBD");
    iso4217Codes.add("XCD");
    iso4217Codes.add("XDR");
    iso4217Codes.add("XFU");
    iso4217Codes.add("XOF");
    iso4217Codes.add("XPD");
    iso4217Codes.add("XPF");
    iso4217Codes.add("XPT");
    iso4217Codes.add("XSU");
    iso4217Codes.add("YER");
    iso4217Codes.add("ZAR");
    iso4217Codes.add("ZMK");
    iso4217Codes.add("ZWL");
  }

  /**
   * デフォルトのEDGARManualValidationOptionV16を利用してバリデータを生成します。
   */
  public EDGARManualValidatorV16() {
    this(new EDGARManualValidationOptionV16());
  }

  /**
   * 与えられたEDGARManualValidationOptionV16を利用してバリデータを生成します。
   * nullが指定された場合、デフォルトのオプションを利用します。
   * @param validationOption オプション
   */
  public EDGARManualValidatorV16(EDGARManualValidationOptionV16 validationOption) {
    // A null option is replaced by a default one, so validationOption is never null after
    // construction.
    this.validationOption = validationOption;
    if (this.validationOption == null) {
      this.validationOption = new EDGARManualValidationOptionV16();
    }
  }

  /**
   * 指定したメッセージを構築し、バリデーションハンドラーに報告します。
   * @param key メッセージリソースキー
   * @param sourcePath メッセージの原因となった文書のURI（ない場合はnull）
   * @param documentVersion メッセージの原因となった文書のバージョン（ない場合はnull）
   * @param params メッセージパラメータ
   * @param severity 重要度
   */
  private void reportMessage (String key, String sourcePath,
                              String documentVersion, Object[] params,
                              int severity) {

    // The exception object is only a message carrier. It is handed to the handler, not thrown.
    EDGARManualValidationException e = new EDGARManualValidationException(key, sourcePath, documentVersion, params, severity);
    // Severity 1 goes to error, 2 to warning, and every other value to message; fatalError is
    // never reached from here.
    switch (severity) {
      case 1:
        validationHandler.error(e);
        break;
      case 2:
        validationHandler.warning(e);
        break;
      default:
        validationHandler.message(e);
    }
  }

  /**
   * このバリデータが利用しているオプションを返します。
   *
   * @return このバリデータが利用しているオプションを返します
   */
  public EDGARManualValidationOption getValidationOption () {
    // The held option object itself is returned, not a copy.
    return validationOption;
  }

  /**
   * このバリデータが利用するオプションを設定します。
   *
   * @param validationOption オプション
   * @throws NullPointerException validationOptionがnullの場合
   */
  public void setValidationOption (EDGARManualValidationOption validationOption) {
    // Unlike the constructor, this setter rejects null instead of substituting a default.
    if (validationOption == null) {
      throw new NullPointerException();
    }
    this.validationOption = validationOption;
  }

  /**
   * 文書エラーを受け取るバリデーションハンドラーを設定します。
   * nullが指定された場合、デフォルトの処理が行われます。
   *
   * @param validationHandler バリデーションハンドラー
   */
  public void setValidationHandler (EDGARManualValidationHandler validationHandler) {
    // A null handler is replaced by the default one, so reportMessage always has a handler to
    // call.
    if (validationHandler != null) {
      this.validationHandler = validationHandler;
    } else {
      this.validationHandler = new DefaultValidationHandler();
    }
  }

  /**
   * 文書エラーを受け取るバリデーションハンドラーを取得します。
   *
   * @return バリデーションハンドラー
   */
  public EDGARManualValidationHandler getValidationHandler () {
    return validationHandler;
  }

  /**
   * バリデータを初期化します。
   *
   * @param instance XBRLインスタンス
   * @param ignoredDocuments 無視する文書の一覧（nullの場合は空）
   */
  private void initialize (Instance instance, Set ignoredDocuments) {
    // The caller's set is copied, so later changes to it do not reach the six filters built below,
    // which all share this copy. A null set becomes an empty set, so no link model is excluded.
    this.ignoredDocuments = (ignoredDocuments != null)
        ? new HashSet(ignoredDocuments)
        : new HashSet(0);
    validationState = new ValidationState(instance);

    // collectedInstances is a field reused across runs, so it is cleared to drop results from a
    // previous instance.
    collectedInstances.clear();

    // dimensionalInstance
    dimensionalInstance = buildDimensionalInstance(instance);

    query = new SQLXBRLQuery(instance);

    // activeFilter is restored to the default so a listed-authority filter from an earlier run
    // does not persist when the list is absent or fails to load.
    activeFilter = defaultFilter;

    String taxonomyFileList = validationOption.getTaxonomyFileListLocation();
    // erxl and baseUri are cleared per run; after this block, a non-null value in one implies null
    // in the other.
    erxl = null;
    baseUri = null;

    if (taxonomyFileList != null) {
      Source source = null;
      // A resolver may redirect the list location. Only when it is absent or returns null is the
      // location opened directly as a stream source.
      if (entityResolver != null) {
        source = entityResolver.resolveInputEntity(null, taxonomyFileList);
      }
      if (source == null) {
        source = new StreamSource(taxonomyFileList);
      }
      try {
        erxl = ERXL.parse(source);
        // activeFilter is replaced only after ERXL.parse returns; on any exception it stays the
        // default checker that was restored above.
        activeFilter = new ListedAuthorityFilter(erxl);
      } catch (Exception ex) {
        String message = ex.getMessage();
        if (ex instanceof UnknownHostException) {
          message = MessageCreator.createMessage("common.errUnknownHost", new String[] {ex.getMessage()});
        } else if (ex instanceof FileNotFoundException) {
          // The message is replaced only if fixException throws a FileNotFoundException; otherwise
          // the original exception message is kept.
          try {
            URIUtils.fixException((FileNotFoundException)ex);
          } catch (FileNotFoundException fnfe) {
            message = fnfe.getMessage();
          }
        }
        // Despite its name, baseUri carries the load-failure warning and is non-null only when
        // loading failed, e.g. "<warnFailedToLoadTaxonomyFileList text> : taxonomies.xml
        // Connection refused".
        baseUri = new StringBuffer()
            .append(MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList"))
            .append(" : ").append(taxonomyFileList).append(" ").append(message)
            .toString();
      }
    }

    // スキーマ、各種リンクベースの一覧を構築
    schemas = collectSchemas(instance);
    calculationLinkbases = findReferencedLinkbases((short) 2, instance);
    labelLinkbases = findReferencedLinkbases((short) 1, instance);
    definitionLinkbases = findReferencedLinkbases((short) 3, instance);
    calculationLinkbases2 = findReferencedLinkbases((short) 4, instance);
    referenceLinkbases = findReferencedLinkbases((short) 5, instance);
    errorList = findReferencedLinkbases((short) 0, instance);

    balanceSheetItems = new ArrayList(5);
    TaxonomySet taxonomySet = instance.getTaxonomySet();
    // Each entry is a role URI; its definition text decides membership in balanceSheetItems.
    List presLinkbases = XWandUtils.getXLinkRolesAsList(taxonomySet, (short) 1);
    for (int i = 0, n = presLinkbases.size(); i < n; i++) {
      String linkbase = (String) presLinkbases.get(i);
      Definition def = XWandUtils.getDefinition(taxonomySet, linkbase);
      // Roles with no definition or a null title are left out of balanceSheetItems.
      if (def != null) {
        String title = def.getValue();
        if (title != null) {
          // The title is lower-cased and whitespace runs are collapsed before matching, e.g.
          // "Statement of Financial\n  Position" becomes "statement of financial position". The
          // pattern matches anywhere in the title, so any title containing "income" is also
          // collected.
          title = title.toLowerCase().replaceAll("\\s+", " ");
          if (title.matches(".*(income|balance|financial position).*")) {
            balanceSheetItems.add(linkbase);
          }
        }
      }
    }

    // failOnError is reset on every run and becomes true if any schema has the DTR numeric
    // namespace. documentName and currentSection are not reset here, so when several schemas
    // match, the last one seen wins. When none match, the value from an earlier run remains.
    failOnError = false;
    XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
    for (int i = 0, n = schemaList.size(); i < n; ++i) {
      XMLSchema schema = (XMLSchema) schemaList.get(i);
      String namespaceURI = schema.getTargetNamespace();
      // Schemas without a target namespace are skipped.
      if (namespaceURI != null) {
        if (isUsTypesSchema(namespaceURI)) {
          documentName = namespaceURI;
        } else if (isDeiSchema(namespaceURI)) {
          currentSection = namespaceURI;
        } else if ("http://www.xbrl.org/dtr/type/numeric".equals(namespaceURI)) {
          failOnError = true;
        }
      }
    }
    // 設定が未入力の場合CurrentPeriodのコンテキストを算出します。
    this.context = null;
    String periodStart = validationOption.getReportingPeriodStart();
    String periodEnd = validationOption.getReportingPeriodEnd();
    // Both option dates are required for this search; if either is null, getRequiredContext
    // chooses the context instead.
    if (periodStart != null && periodEnd != null) {
      // インスタンスから対象のcontextを算出します。
      ContextList contexts =  instance.getContexts();
      for (int i = 0, l = contexts.size(); i < l; i++) {
        Context context = contexts.get(i);
        // The CIK filter applies only when a CIK is configured, and the identifier value must
        // match exactly.
        if (validationOption.getCIKCode() != null) {
          if (!validationOption.getCIKCode().equals(context.getEntity().getIdentifier().getValue())) {
            continue;
          }
        }
        // Only contexts whose identifier scheme is exactly the SEC CIK URI are candidates.
        if (!"http://www.sec.gov/CIK".equals(context.getEntity().getIdentifier().getScheme())) {
          continue;
        }
        Period period = context.getPeriod();
        // 3: 期間（duration）
        if (period.getPeriodType() == 3) {
          // This cast relies on the period type 3 check above, so instant contexts never reach it.
          Duration duration = (Duration) period;
          String reportingPeriodStart = duration.getStartDate();
          String reportingPeriodEnd = duration.getEndDate();
          // Dates are compared as exact strings, so "2010-01-01" and "2010-01-01T00:00:00" do not
          // match. A segment or scenario counts as empty when absent or when it has no first
          // child.
          if (periodStart.equals(reportingPeriodStart)
              && periodEnd.equals(reportingPeriodEnd)
              && (context.getEntity().getSegment() == null || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
              && (context.getScenario() == null || context.getScenario().getScenarioElements().getFirstChild() == null)
          ) {
            // 該当するcontext
            this.context = context;
            // The first match in getContexts order wins; if nothing matches, context stays null.
            break;
          }
        }
      }
    } else {
      // 設定されていない場合いつもの通りのcontextを取得する
      this.context  = getRequiredContext(instance);
    }
    // The checker is given activeFilter, so it must be built after the taxonomy file list step;
    // moving it earlier would pin it to the default checker even when the list loads.
    footnoteLinkChecker = new LocationReferenceChecker(instance);
    footnoteLinkChecker.setEntityResolver(entityResolver);
    footnoteLinkChecker.setFilter(activeFilter);

    // These filters must be created after ignoredDocuments is assigned, because they keep a
    // reference to that set.
    linkFilter = new RelationLinkFilterImpl(this.ignoredDocuments, RelationLink.FILTER_DO_NOTHING);
    arcFilter = new RelationLinkFilterImpl(this.ignoredDocuments, RelationLink.FILTER_RESOLVING);
    arcFilter2 = new RelationLinkFilterImpl(this.ignoredDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
    resourceFilter = new ResourceLinkFilterImpl(this.ignoredDocuments, ResourceLink.FILTER_DO_NOTHING);
    labelFilter = new ResourceLinkFilterImpl(this.ignoredDocuments, ResourceLink.FILTER_RESOLVING);
    linkFilter2 = new ResourceLinkFilterImpl(this.ignoredDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
  }

  /**
   * インスタンスのタクソノミセットに含まれる全スキーマから一覧を集めます。
   * @param instance XBRLインスタンス
   * @return 集めた一覧
   */
  private List collectSchemas(Instance instance) {
    // A new list is returned on every call.
    ArrayList list = new ArrayList();
    addSchemas(instance.getTaxonomySet().getAllSchemas(), list);
    return list;
  }

  /**
   * インスタンスから集めたスキーマの一覧です。
   */
  private List schemas;

  private List calculationLinkbases;

  private List referenceLinkbases;

  private List labelLinkbases;

  private List definitionLinkbases;

  private List calculationLinkbases2;

  private List errorList;

  /**
   * 定義にincome、balance、financial positionを含むロールを集めます。
   */
  private List balanceSheetItems;

  /**
   * isUsTypesSchemaに該当したスキーマの名前空間です。
   */
  private String documentName = "";

  /**
   * isDeiSchemaに該当したスキーマの名前空間です。
   */
  private String currentSection = "";

  /**
   * 数値型のDTRスキーマが参照されているかどうか。
   */
  private boolean failOnError;

  /**
   * このバリデータが利用するオプションを保持します。
   */
  private EDGARManualValidationOption validationOption;

  /**
   * このバリデータが利用する文書エラーを受け取るハンドラーを保持します。
   * 未設定の場合、デフォルトの処理を行うハンドラーが設定されます。
   */
  private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();

  private ValidationState validationState = null;

  private SQLXBRLQuery query = null;

  /**
   * インスタンスから検出したContextの要素
   */
  private Context context = null;

  private LocationReferenceChecker footnoteLinkChecker;

  private XBRLEntityResolver entityResolver;

  private DimensionalInstance dimensionalInstance = null;

  /**
   * 読み込んだタクソノミファイルリストです。
   */
  private ERXL erxl;

  /**
   * タクソノミファイルリストの読み込みに失敗した場合の警告メッセージです。
   */
  private String baseUri;

  /**
   * 無視すべき文書の一覧。
   */
  private Set ignoredDocuments;

  private RelationLinkFilter linkFilter;
  private RelationLinkFilter arcFilter;
  private RelationLinkFilter arcFilter2;
  private ResourceLinkFilter resourceFilter;
  private ResourceLinkFilter labelFilter;
  private ResourceLinkFilter linkFilter2;

  /**
   * インスタンス文書収集結果格納用リスト
   */
  private List collectedInstances = new ArrayList();

  /**
   * デフォルトのスキーマロケーションチェッカーです。
   */
  private SchemaLocationChecker defaultFilter = new DefaultSchemaLocationChecker();

  /**
   * 現に利用されるスキーマロケーションチェッカーです。
   */
  private SchemaLocationChecker activeFilter = defaultFilter;

  /**
   * 文書エラーをデフォルト出力するバリデーションハンドラークラスです。
   */
  static class DefaultValidationHandler implements EDGARManualValidationHandler {

    /**
     * 指定したメッセージを標準エラー出力に出力します。
     * @param message 出力するメッセージ
     */
    private void print (String message) {
      // Every level is written to standard error, distinguished only by the prefix added by the
      // caller.
      System.err.println(message);
    }

    public void fatalError(EDGARManualValidationException e) {
      print("[Fatal Error] " + e.getMessage());
    }

    public void error(EDGARManualValidationException e) {
      print("[Error] " + e.getMessage());
    }

    public void warning(EDGARManualValidationException e) {
      print("[Warning] " + e.getMessage());
    }

    public void message(EDGARManualValidationException e) {
      print("[Message] " + e.getMessage());
    }
  }

}
