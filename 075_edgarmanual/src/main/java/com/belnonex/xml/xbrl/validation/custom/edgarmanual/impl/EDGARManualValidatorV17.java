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

public class EDGARManualValidatorV17 implements EDGARManualValidator
{
    /**
     * 標準のアークロール。
     */
    private static final HashSet standardArcroles;

    /**
     * 標準の参照ロール。
     */
    private static final HashSet standardReferenceRoles;

    /**
     * 標準のラベルロール。
     */
    private static final HashSet standardLabelRoles;

    /**
     * 標準の名前空間。
     */
    private static final HashSet standardNamespaces;

    /**
     * 必須DEIプロパティーを保持する。
     */
    private static final HashSet deiElementNames;

    /**
     * 通貨コードを保持する。
     */
    private static final HashSet allowedRoles;

    /**
     * 検証で使用するDTS内のスキーマ。
     */
    private List schemas = null;

    /** 算出関係リンクベース。 */
    private List calculationLinkbases = null;
    /** 表示関係リンクベース。 */
    private List presentationLinkbases = null;
    private List calculationLinkbases2 = null;
    /** ラベルリンクベース。 */
    private List labelLinkbases = null;
    /** 参照リンクベース。 */
    private List referenceLinkbases = null;
    /** 数式リンクベース。 */
    private List formulaLinkbases = null;

    /** 定義が損益・貸借・財政状態を表す表示ロール。 */
    private List allLinkbases = null;

    /**
     * ドメインの名前空間。
     */
    private String domainNamespace = "";

    /**
     * DEIの名前空間。
     */
    private String deiNamespace = "";

    /**
     * DTS内にnumericTypesがあるか
     */
    private boolean numericTypesPresent;

    /** 検証結果のハンドラ。 */
    private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();

    /**
     * 検証オプション。
     */
    private EDGARManualValidationOption validationOption;

    /**
     * インスタンスのインデックス。
     */
    private InstanceIndex currentState = null;
    private SQLXBRLQuery query = null;
    private Context context = null;

    /**
     * フットノートのチェック。
     */
    private FootnoteLinkChecker validationState;

    private XBRLEntityResolver entityResolver;

    private DimensionalInstance dimensionalInstance = null;
    private ERXL erxl;
    private String documentLanguage;
    private Set elementSet;

    private RelationLinkFilter linkbaseRelationFilter;
    private RelationLinkFilter definitionFilter;
    private RelationLinkFilter arcFilter;
    private ResourceLinkFilter linkbaseResourceFilter;
    private ResourceLinkFilter resolvingResourceFilter;
    private ResourceLinkFilter instanceResourceFilter;

    private List collectedItems = new ArrayList();

    /**
     * One shared no-op filter. activeAccessor returns to it at the start of every run.
     */
    private DocumentFilter defaultAccessor = new NoOpDocumentFilter();
    private DocumentFilter activeAccessor = defaultAccessor;

    static {
        // Registered once per class load, with this class's loader, so the resource keys used by
        // createMessage below and during validation resolve.
        MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME,
                EDGARManualValidatorV17.class.getClassLoader());

        // 標準のアークロールを登録
        standardArcroles = new HashSet();
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/parent-child");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/summation-item");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/essence-alias");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/general-special");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/requires-element");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/domain-member");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/all");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/notAll");
        standardArcroles.add("http://xbrl.org/int/dim/arcrole/dimension-default");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/concept-label");
        standardArcroles.add("http://www.xbrl.org/2003/arcrole/concept-reference");

        // 標準の参照ロールを登録
        standardReferenceRoles = new HashSet();
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/commentaryRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/definitionRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/disclosureRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/exampleRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/measurementRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/presentationRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/reference");
        standardReferenceRoles.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");

        // 標準のラベルロールを登録
        standardLabelRoles = new HashSet();
        standardLabelRoles.add("http://www.xbrl.org/2003/role/commentaryGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/definitionGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/disclosureGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/documentation");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/exampleGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/label");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/measurementGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/negativeLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/periodEndLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/periodStartLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/positiveLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/presentationGuidance");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/terseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/totalLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/verboseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/zeroLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
        standardLabelRoles.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");

        // 標準の名前空間を登録
        standardNamespaces = new HashSet();
        standardNamespaces.add("http://www.xbrl.org/2003/instance");
        standardNamespaces.add("http://www.xbrl.org/2003/linkbase");
        standardNamespaces.add("http://www.w3.org/2001/XMLSchema");
        standardNamespaces.add("http://www.xbrl.org/2003/XLink");
        standardNamespaces.add("http://www.w3.org/1999/xlink");
        standardNamespaces.add("http://www.w3.org/2001/XMLSchema-instance");
        standardNamespaces.add("http://www.xbrl.org/2004/ref");
        standardNamespaces.add("http://www.xbrl.org/2006/ref");
        standardNamespaces.add("http://xbrl.org/2005/xbrldt");
        standardNamespaces.add("http://xbrl.org/2006/xbrldi");

        // 必須プロパティーを登録
        ArrayList sec100RequiredProperty = new ArrayList(8);
        sec100RequiredProperty.add("DocumentType");
        sec100RequiredProperty.add("CurrentFiscalYearEndDate");
        sec100RequiredProperty.add("EntityCentralIndexKey");
        sec100RequiredProperty.add("EntityCurrentReportingStatus");
        sec100RequiredProperty.add("EntityFilerCategory");
        sec100RequiredProperty.add("EntityRegistrantName");
        sec100RequiredProperty.add("EntityVoluntaryFilers");
        sec100RequiredProperty.add("EntityWellKnownSeasonedIssuer");
        deiElementNames = new HashSet(sec100RequiredProperty);

        // 通貨コードを登録。
        HashSet listedCurrencies = new HashSet();
        listedCurrencies.add("AED");
        listedCurrencies.add("AFN");
        listedCurrencies.add("ALL");
        listedCurrencies.add("AMD");
        listedCurrencies.add("ANG");
        listedCurrencies.add("AOA");
        listedCurrencies.add("ARS");
        listedCurrencies.add("AUD");
        listedCurrencies.add("AWG");
        listedCurrencies.add("AZN");
        listedCurrencies.add("BAM");
        listedCurrencies.add("BBD");
        listedCurrencies.add("BDT");
        listedCurrencies.add("BGN");
        listedCurrencies.add("BHD");
        listedCurrencies.add("BIF");
        listedCurrencies.add("BMD");
        listedCurrencies.add("BND");
        listedCurrencies.add("BOB");
        listedCurrencies.add("BOV");
        listedCurrencies.add("BRL");
        listedCurrencies.add("BSD");
        listedCurrencies.add("BTN");
        listedCurrencies.add("BWP");
        listedCurrencies.add("BYR");
        listedCurrencies.add("BZD");
        listedCurrencies.add("CAD");
        listedCurrencies.add("CDF");
        listedCurrencies.add("CHE");
        listedCurrencies.add("CHF");
        listedCurrencies.add("CHW");
        listedCurrencies.add("CLF");
        listedCurrencies.add("CLP");
        listedCurrencies.add("CNY");
        listedCurrencies.add("COP");
        listedCurrencies.add("COU");
        listedCurrencies.add("CRC");
        listedCurrencies.add("CUC");
        listedCurrencies.add("CUP");
        listedCurrencies.add("CVE");
        listedCurrencies.add("CZK");
        listedCurrencies.add("DJF");
        listedCurrencies.add("DKK");
        listedCurrencies.add("DOP");
        listedCurrencies.add("DZD");
        listedCurrencies.add("EEK");
        listedCurrencies.add("EGP");
        listedCurrencies.add("ERN");
        listedCurrencies.add("ETB");
        listedCurrencies.add("EUR");
        listedCurrencies.add("FJD");
        listedCurrencies.add("FKP");
        listedCurrencies.add("GBP");
        listedCurrencies.add("GEL");
        listedCurrencies.add("GHS");
        listedCurrencies.add("GIP");
        listedCurrencies.add("GMD");
        listedCurrencies.add("GNF");
        listedCurrencies.add("GTQ");
        listedCurrencies.add("GYD");
        listedCurrencies.add("HKD");
        listedCurrencies.add("HNL");
        listedCurrencies.add("HRK");
        listedCurrencies.add("HTG");
        listedCurrencies.add("HUF");
        listedCurrencies.add("IDR");
        listedCurrencies.add("ILS");
        listedCurrencies.add("INR");
        listedCurrencies.add("IQD");
        listedCurrencies.add("IRR");
        listedCurrencies.add("ISK");
        listedCurrencies.add("JMD");
        listedCurrencies.add("JOD");
        listedCurrencies.add("JPY");
        listedCurrencies.add("KES");
        listedCurrencies.add("KGS");
        listedCurrencies.add("KHR");
        listedCurrencies.add("KMF");
        listedCurrencies.add("KPW");
        listedCurrencies.add("KRW");
        listedCurrencies.add("KWD");
        listedCurrencies.add("KYD");
        listedCurrencies.add("KZT");
        listedCurrencies.add("LAK");
        listedCurrencies.add("LBP");
        listedCurrencies.add("LKR");
        listedCurrencies.add("LRD");
        listedCurrencies.add("LSL");
        listedCurrencies.add("LTL");
        listedCurrencies.add("LVL");
        listedCurrencies.add("LYD");
        listedCurrencies.add("MAD");
        listedCurrencies.add("MDL");
        listedCurrencies.add("MGA");
        listedCurrencies.add("MKD");
        listedCurrencies.add("MMK");
        listedCurrencies.add("MNT");
        listedCurrencies.add("MOP");
        listedCurrencies.add("MRO");
        listedCurrencies.add("MUR");
        listedCurrencies.add("MVR");
        listedCurrencies.add("MWK");
        listedCurrencies.add("MXN");
        listedCurrencies.add("MXV");
        listedCurrencies.add("MYR");
        listedCurrencies.add("MZN");
        listedCurrencies.add("NAD");
        listedCurrencies.add("NGN");
        listedCurrencies.add("NIO");
        listedCurrencies.add("NOK");
        listedCurrencies.add("NPR");
        listedCurrencies.add("NZD");
        listedCurrencies.add("OMR");
        listedCurrencies.add("PAB");
        listedCurrencies.add("PEN");
        listedCurrencies.add("PGK");
        listedCurrencies.add("PHP");
        listedCurrencies.add("PKR");
        listedCurrencies.add("PLN");
        listedCurrencies.add("PYG");
        listedCurrencies.add("QAR");
        listedCurrencies.add("RON");
        listedCurrencies.add("RSD");
        listedCurrencies.add("RUB");
        listedCurrencies.add("RWF");
        listedCurrencies.add("SAR");
        listedCurrencies.add("SBD");
        listedCurrencies.add("SCR");
        listedCurrencies.add("SDG");
        listedCurrencies.add("SEK");
        listedCurrencies.add("SGD");
        listedCurrencies.add("SHP");
        listedCurrencies.add("SLL");
        listedCurrencies.add("SOS");
        listedCurrencies.add("SRD");
        listedCurrencies.add("STD");
        listedCurrencies.add("SVC");
        listedCurrencies.add("SYP");
        listedCurrencies.add("SZL");
        listedCurrencies.add("THB");
        listedCurrencies.add("TJS");
        listedCurrencies.add("TMT");
        listedCurrencies.add("TND");
        listedCurrencies.add("TOP");
        listedCurrencies.add("TRY");
        listedCurrencies.add("TTD");
        listedCurrencies.add("TWD");
        listedCurrencies.add("TZS");
        listedCurrencies.add("UAH");
        listedCurrencies.add("UGX");
        listedCurrencies.add("USD");
        listedCurrencies.add("USN");
        listedCurrencies.add("USS");
        listedCurrencies.add("UYI");
        listedCurrencies.add("UYU");
        listedCurrencies.add("UZS");
        listedCurrencies.add("VEF");
        listedCurrencies.add("VND");
        listedCurrencies.add("VUV");
        listedCurrencies.add("WST");
        listedCurrencies.add("XAF");
        listedCurrencies.add("XAG");
        listedCurrencies.add("XAU");
        listedCurrencies.add("XBA");
        listedCurrencies.add("XBB");
        listedCurrencies.add("XBC");
        listedCurrencies.add("XBD");
        listedCurrencies.add("XCD");
        listedCurrencies.add("XDR");
        listedCurrencies.add("XFU");
        listedCurrencies.add("XOF");
        listedCurrencies.add("XPD");
        listedCurrencies.add("XPF");
        listedCurrencies.add("XPT");
        listedCurrencies.add("XSU");
        listedCurrencies.add("YER");
        listedCurrencies.add("ZAR");
        listedCurrencies.add("ZMK");
        listedCurrencies.add("ZWL");
        // The currency codes listed above become allowedRoles. Membership is an exact,
        // case-sensitive HashSet match, so "usd" is not in the set.
        allowedRoles = listedCurrencies;
    }

    /**
     * コンストラクタ。
     */
    public EDGARManualValidatorV17() {
        this(new EDGARManualValidationOptionV17());
    }

    /**
     * 検証定義に任意の定義を使用したコンストラクタ。
     * @param   validationOption    検証定義を設定した検証オプション。
     */
    public EDGARManualValidatorV17(EDGARManualValidationOptionV17 validationOption)
    {
        super();
        this.validationOption = validationOption;
        if (this.validationOption == null) {
            this.validationOption = new EDGARManualValidationOptionV17();
        }
    }

    private void reportMessage(final String prefix, final String messageID,
        final String linkbaseRole, final Object[] arguments,
        final int messageType)
    {
        final EDGARManualValidationException exception;

        // The exception is built but never thrown; the handler decides what to do with it.
        exception = new EDGARManualValidationException(prefix, messageID,
            linkbaseRole, arguments, messageType);

        // 1:エラー、2:警告、それ以外:メッセージ
        switch (messageType) {
        case 1:
            validationHandler.error(exception);
            break;
        case 2:
            validationHandler.warning(exception);
            break;
        // Every type other than 1 or 2, including 0 and negative values, is reported as a plain
        // message. fatalError is never reached from here.
        default:
            validationHandler.message(exception);
            break;
        }

        return;
    }

    /**
     * 検証オプションを戻す。
     * @return  設定した検証オプションを戻す。
     */
    public EDGARManualValidationOption getValidationOption() {
        return validationOption;
    }

    /**
     * 検証オプションを設定する。
     * @param   option  検証オプション。
     * @throws  NullPointerException
     *          指定された検証オプションが <code>null</code> だった。
     */
    public void setValidationOption(final EDGARManualValidationOption option)
    {
        // Rejecting null keeps getValidationOption from ever returning null after construction.
        if (option == null) {
            throw new NullPointerException();
        }
        this.validationOption = option;
    }

    /**
     * 検証エラーを処理するハンドラを設定する。
     * @param   handler 検証処理で検出されたエラーを処理する
     * ハンドラを指定する。<code>null</code>の場合はデフォルトのハンドラを使う。
     */
    public void setValidationHandler(EDGARManualValidationHandler handler) {
        // Null installs a fresh default handler, so getValidationHandler never returns null.
        if (handler != null) {
            validationHandler = handler;
        } else {
            validationHandler = new DefaultValidationHandler();
        }
    }

    /**
     * 検証エラーを処理するハンドラを戻す。
     * @return  <code>setValidationHandler()</code>で設定されたハンドラ、
     * または、デフォルトのハンドラを返す。
     */
    public EDGARManualValidationHandler getValidationHandler() {
        return validationHandler;
    }

    /** 検証を行う際に、何らかの状態の初期化が必要なとき、ここで行う. */
    private void initialize(final Instance instance, Set elementSet)
    {
        // A copy isolates the filters from later changes the caller makes to its set. A null set
        // becomes empty, so the filters exclude nothing. All six filters below share this one
        // copy.
        this.elementSet = (elementSet != null) ? new HashSet(elementSet) : new HashSet(0);

        currentState = new InstanceIndex(instance);
        // The list is kept across runs and emptied here, so items from an earlier instance are
        // never reported again.
        collectedItems.clear();
        dimensionalInstance = createDimensionalInstance(instance);
        query = new SQLXBRLQuery(instance);

        // Start each run with the no-op filter. The list-based filter replaces it only after the
        // taxonomy file list parses successfully.
        activeAccessor = defaultAccessor;

        final String documentLanguageFile;

        documentLanguageFile = validationOption.getTaxonomyFileListLocation();

        // Reset so a list or warning from a previous run cannot leak into this one. After loading,
        // documentLanguage is null on success and holds warning text on failure.
        erxl = null;
        documentLanguage = null;

        if (documentLanguageFile != null) {
            final Source src;

            // The entity resolver gets the first chance to supply the source. If there is no
            // resolver, or it returns null, the location is opened directly as a StreamSource.
            src = (entityResolver != null)
                ? entityResolver.resolveInputEntity(null, documentLanguageFile)
                : null;

            try {
                erxl = ERXL.parse((src != null) ? src : new StreamSource(documentLanguageFile));

                // Reached only after parse returns, so any parse failure leaves the no-op filter
                // in place.
                activeAccessor = new ListedAuthorityFilter(erxl);

            } catch (Exception exception) {
                String reason = exception.getMessage();

                if (exception instanceof UnknownHostException) {
                    reason = MessageCreator.createMessage("common.errUnknownHost",
                            new String [] {exception.getMessage()});
                } else if (exception instanceof FileNotFoundException) {
                    // If fixException returns without throwing, reason keeps the original
                    // exception message.
                    try {
                        URIUtils.fixException((FileNotFoundException)exception);

                    } catch (FileNotFoundException ferr) {
                        reason = ferr.getMessage();
                    }
                }

                // The text reads "<warning> : <location> <reason>". A null reason is appended by
                // StringBuffer as the four characters "null".
                documentLanguage = new StringBuffer()
                .append(MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList"))
                .append(" : ").append(documentLanguageFile)
                .append(" ").append(reason)
                .toString();
            }
        }

        schemas = collectSchemas(instance);
        calculationLinkbases = findReferencedLinkbases((short) 2, instance);
        presentationLinkbases = findReferencedLinkbases((short) 1, instance);
        calculationLinkbases2 = findReferencedLinkbases((short) 3, instance);
        labelLinkbases = findReferencedLinkbases((short) 4, instance);
        referenceLinkbases = findReferencedLinkbases((short) 5, instance);
        formulaLinkbases = findReferencedLinkbases((short) 0, instance);

        // Five is only an initial capacity; any number of matching roles may be added.
        allLinkbases = new ArrayList(5);

        final TaxonomySet taxonomySet;

        taxonomySet = instance.getTaxonomySet();

        // Only roles that have a Definition with non-null text are considered below; others are
        // skipped.
        final List array = XWandUtils.getXLinkRolesAsList(taxonomySet, (short) 1);

        for (int loop = 0, nloop = array.size(); loop < nloop; loop++)
        {
            final String roleURL = (String)array.get(loop);
            final Definition definition;

            definition = XWandUtils.getDefinition(taxonomySet, roleURL);

            if (definition != null) {
                final String text = definition.getValue();

                // Lowercasing and collapsing every whitespace run to one space lets a definition
                // such as "Statement of Financial\n   Position" become "statement of financial
                // position" and match. The leading and trailing .* turn the whole-string matches()
                // into a substring test, so "Statement of Comprehensive Income" is also selected.
                // Role URIs, not linkbases, are stored.
                if (text != null && text.toLowerCase().replaceAll("\\s+", " ").matches(".*(income|balance|financial position).*")) {
                    allLinkbases.add(roleURL);
                }
            }
        }

        // 名前空間の推定をする。
        numericTypesPresent = false;
        // numericTypesPresent is reset just above, unlike the two namespace fields, so it reflects
        // only the current DTS.
        XBRLDocumentList schemasInDTS = instance.getTaxonomySet().getAllSchemas();
        for (int schemaLoop = 0, schemaCntnr = schemasInDTS.size(); schemaLoop < schemaCntnr; schemaLoop++) {
            XMLSchema currentSchema = (XMLSchema)schemasInDTS.get(schemaLoop);
            String targetNamespace = currentSchema.getTargetNamespace();
            if (targetNamespace != null) {
                // The first test that matches decides which field a schema sets. When several
                // schemas match, the last one in DTS order wins. domainNamespace and deiNamespace
                // are only assigned on a match and are not cleared here, so a value from an
                // earlier run stays when this DTS has no match.
                if (isUsTypesNamespace(targetNamespace) == true) {
                    domainNamespace = targetNamespace;
                } else if (isDeiNamespace(targetNamespace) == true) {
                    deiNamespace = targetNamespace;
                } else if ("http://www.xbrl.org/dtr/type/numeric".equals(targetNamespace)) {
                    numericTypesPresent = true;
                }
            }
        }

        // Cleared first so a context from an earlier run never survives into this one.
        context = null;

        String periodStart = validationOption.getReportingPeriodStart();
        String periodEnd = validationOption.getReportingPeriodEnd();
        if (periodStart != null && periodEnd != null) {
            ContextList contexts = instance.getContexts();
            for (int cntLoop = 0, cntCntnr = contexts.size(); cntLoop < cntCntnr; cntLoop++) {
                Context currentContext = contexts.get(cntLoop);
                // A null CIK option accepts every entity. Otherwise the identifier value must
                // equal the option exactly as a string, so "0000012345" and "12345" do not match.
                if (validationOption.getCIKCode() == null || validationOption.getCIKCode().equals(currentContext.getEntity().getIdentifier().getValue())) {
                    // The scheme must be exactly this string; an identifier under any other scheme
                    // is never chosen here, even with a matching value.
                    if ("http://www.sec.gov/CIK".equals(currentContext.getEntity().getIdentifier().getScheme())) {
                        Period currentPeriod = currentContext.getPeriod();
                        // 3:期間(duration)
                        if (currentPeriod.getPeriodType() == 3) {
                            Duration currentDuration = (Duration)currentPeriod;
                            // Start and end are compared as raw strings against the options, so a
                            // date written with a time part does not match the same plain date.
                            String startDate = currentDuration.getStartDate();
                            String endDate = currentDuration.getEndDate();

                            // セグメント・シナリオを持たないコンテキストのみ対象とする
                            if (periodStart.equals(startDate) && periodEnd.equals(endDate)
                                    && (currentContext.getEntity().getSegment() == null
                                    || currentContext.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
                                    && (currentContext.getScenario() == null
                                    || currentContext.getScenario().getScenarioElements().getFirstChild() == null)) {
                                context = currentContext;
                                // The first qualifying context in document order wins; later
                                // duplicates are ignored.
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // Without both period options the context comes from getRequiredContext instead. In
            // the other branch it stays null when no context qualifies.
            context = getRequiredContext(instance);
        }

        // Must follow the list loading above, because the checker takes whichever filter
        // activeAccessor holds at this point.
        validationState = new FootnoteLinkChecker(instance);
        validationState.setEntityResolver(entityResolver);

        validationState.setFilter(activeAccessor);

        // Rebuilt on every run so that each filter wraps this run's element set.
        linkbaseRelationFilter = new RelationLinkFilterImpl(
            this.elementSet, RelationLink.FILTER_DO_NOTHING
        );
        definitionFilter = new RelationLinkFilterImpl(
            this.elementSet, RelationLink.FILTER_RESOLVING
        );
        arcFilter = new RelationLinkFilterImpl(
            this.elementSet, RelationLink.FILTER_RESOLVING_AND_ORDERING
        );

        linkbaseResourceFilter = new ResourceLinkFilterImpl(
            this.elementSet, ResourceLink.FILTER_DO_NOTHING
        );
        resolvingResourceFilter = new ResourceLinkFilterImpl(
            this.elementSet, ResourceLink.FILTER_RESOLVING
        );

        instanceResourceFilter = new ResourceLinkFilterImpl(
            this.elementSet, ResourceLink.FILTER_RESOLVING_AND_ORDERING
        );
    }

    /**
     * DTS内の全スキーマを収集して戻す。
     */
    private List collectSchemas(final Instance instance)
    {
        final ArrayList list;

        list = new ArrayList();

        collectSchemas(instance.getTaxonomySet().getAllSchemas(), list);

        return list;
    }

    /**
     * 指定された文書に属するリンクを除外してから元のフィルタに委譲する。
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {

        private Set knownLinkbaseAddressSet;
        private ResourceLinkFilter filterObject;

        ResourceLinkFilterImpl(final Set address, final ResourceLinkFilter filterObject) {
            this.knownLinkbaseAddressSet = address;
            this.filterObject = filterObject;
        }

        /**
         * Resource lists pass straight to the delegate; only the link-model list overload excludes
         * by document.
         */
        public ResourceList filter(final ResourceLink thisLink, final Anchor fromPoint, final ResourceList thisList, final String extraKey, final String extraValue) {
            return filterObject.filter(thisLink, fromPoint, thisList, extraKey, extraValue);
        }

        public LinkModelList filter(final LinkModelList thisList, final String extraAttributeName, final String extraAttributeValue) {
            final LinkModelListImpl modList;
            final int nCount;

            // Sized to the input, since at most every model survives. An empty input yields an
            // empty list that is still passed to the delegate.
            modList = new LinkModelListImpl(thisList.size());
            nCount = thisList.size();

            for (int loop = 0; loop < nCount; loop++) {
                final LinkModel model = thisList.get(loop);

                // Exclusion is decided by the set's contains on the owner document value, using
                // its equals and hashCode. Links whose owner document is not in the set are kept
                // in their original order.
                if (!knownLinkbaseAddressSet.contains(model.getLinkInformation().getOwnerDocument())) {
                    modList.add(model);
                }
            }
            // The delegate only ever sees the models left after exclusion.
            return filterObject.filter(modList, extraAttributeName, extraAttributeValue);
        }
    }

    /**
     * Applies the same owner-document exclusion as ResourceLinkFilterImpl to link-model lists.
     * Both parent/children overloads delegate untouched.
     */
    private static class RelationLinkFilterImpl implements RelationLinkFilter {

        private Set knownLinkbaseAddressSet;
        private RelationLinkFilter filterObject;

        RelationLinkFilterImpl(final Set address, final RelationLinkFilter filterObject) {
            this.knownLinkbaseAddressSet = address;
            this.filterObject = filterObject;
        }

        public LinkModelList filter(final LinkModelList thisList, final String extraAttributeName, final String extraAttributeValue) {
            final LinkModelListImpl modList;
            final int nCount;

            modList = new LinkModelListImpl(thisList.size());
            nCount = thisList.size();

            for (int loop = 0; loop < nCount; loop++) {
                final LinkModel model = thisList.get(loop);

                if (!knownLinkbaseAddressSet.contains(model.getLinkInformation().getOwnerDocument())) {
                    modList.add(model);
                }
            }
            return filterObject.filter(modList, extraAttributeName, extraAttributeValue);
        }

        /**
         * No exclusion on this path; children are filtered only by the delegate.
         */
        public LinkList filter(final RelationLink parentLink, final LinkList children, final String extraAttributeName, final String extraAttributeValue) {
            return filterObject.filter(parentLink, children, extraAttributeName, extraAttributeValue);
        }

        public LinkList filter(final LinkList children, final RelationLink parentLink, final String extraAttributeName, final String extraAttributeValue) {
            return filterObject.filter(children, parentLink, extraAttributeName, extraAttributeValue);
        }
    }

    /**
     * Writes each report to System.err with a level prefix. For example, an error becomes "[Error]
     * " followed by the exception message.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {

        /**
         * 一般メッセージ表示用。
         */
        private void printMessage(final String messageText) {
            System.err.println(messageText);
        }

        public void fatalError(EDGARManualValidationException exception) {
            printMessage("[Fatal Error] " + exception.getMessage());
        }

        public void error(EDGARManualValidationException exception) {
            printMessage("[Error] " + exception.getMessage());
        }

        public void warning(EDGARManualValidationException exception) {
            printMessage("[Warning] " + exception.getMessage());
        }

        public void message(EDGARManualValidationException exception) {
            printMessage("[Message] " + exception.getMessage());
        }
    }
}
