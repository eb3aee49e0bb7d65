package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetInstanceList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * EDGARカスタムバリデーター(V43)の実装クラスです。
 *
 */
public class EDGARManualValidatorV43 implements EDGARManualValidator {

    /** 拡張Schemaを表すXMLSchemaリストを保持します。 */
    private List extensionSchemaList = null;
    /** 拡張CAを表すLinkbaseリストを保持します。 */
    private List extensionCalculationLinkbaseList = null;
    /** 拡張PAを表すLinkbaseリストを保持します。 */
    private List extensionPresentationLinkbaseList = null;
    /** 拡張DEを表すLinkbaseリストを保持します。 */
    private List extensionDefinitionLinkbaseList = null;
    /** 拡張LBを表すLinkbaseリストを保持します。 */
    private List extensionLabelLinkbaseList = null;
    /** 拡張REを表すLinkbaseリストを保持します。 */
    private List extensionReferenceLinkbaseList = null;
    /** 拡張UKを表すLinkbaseリストを保持します。 */
    private List extensionUnspecifiedLinkbaseList = null;

    /** BS,PLを選別するためのロールURIのリストを保持します。*/
    private List linkroleForBSorPL = null;

    /** us-typesの名前空間URIを保持します。 */
    private String usTypeURI = "";
    /** deiの名前空間URIを保持します。 */
    private String usDeiURI = "";
    /** 標準名前空間にUTR要素が含まれているかどうかを保持します。 */
    private boolean containsUTRElementInStandardNamespace;

    /** バリデーションオプションを保持します。 */
    private EDGARManualValidationOption option;
    /** インスタンスアクセス用のユーティリティを保持します。 */
    private InstanceAccessUtility instanceUtil = null;
    /** インスタンスに対するクエリを保持します。 */
    private SQLXBRLQuery query = null;
    /** 報告期間に対応するコンテキストを保持します。 */
    private Context requiredContext = null;
    /** DOMに対するバリデーターを保持します。 */
    private EDGARManualDOMValidator domValidator;
    /**
     * May be null. Taxonomy file list loading and the XBRL processor then run without a resolver.
     */
    private XBRLEntityResolver entityResolver;
    /** ディメンション付きインスタンスを保持します。 */
    private DimensionalInstance dimInstance = null;

    /**
     * EDGARカスタムバリデーター用のER/XLを保持します。<br>
     */
    private ERXL erxl = null;
    /** taxonomyfilelistの指定のある時のローディング失敗時のエラーメッセージを保持します。 */
    private String erxlLoadFailedMessage = null;

    /** バリデーションチェックから除外する文書のセットを保持します。 */
    private Set ignoreXBRLDocuments;

    /** リレーションリンク用のフィルターです。 */
    private RelationLinkFilter relDoNothingFilter;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;
    /** リソースリンク用のフィルターです。 */
    private ResourceLinkFilter resDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;

    /** ディメンションに関する警告のリストを保持します。 */
    private List dimWarningList = new ArrayList();
    /** 標準スキーマ管理(既定)を保持します。 */
    private StandardSchemaManager simpleStdSchemaManager = new SimpleStandardSchemaManager();
    /** 使用中の標準スキーマ管理を保持します。 */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
    /** インスタンスをファイルに出力するかどうかを指定するシステムプロパティ名です。 */
    private String SAVE_INSTANCE_FILE = "saveInstanceFile";
    /** 既にレポート済みのExceptionを保持します。 */
    private HashSet<Exception> exceptionSet;

    /**
     * XBRLのエラーハンドラ
     */
    private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler{

        /**
         * Every callback discards its exception, so the XBRL processor's own messages during
         * inline conversion are not reported through this handler.
         */
        public void message(XBRLProcessorException ex){
        }
        public void warning(XBRLProcessorException ex) {
        }
        public void error(XBRLProcessorException ex) {
        }
        public void fatalError(XBRLProcessorException ex){
        }
    }

    /**
     * バリデーションに必要な情報を初期化します。<br>
     *
     * @param instance インスタンスです。
     * @param ignoreSet バリデーションチェックから除外する文書のセットです。
     * @param doc インスタンスのDOMです。
     */
    private void initialize(Instance instance, Set ignoreSet, Document doc) {
        // The caller's set is copied, so later changes to it do not affect this run. A null set is
        // treated as empty.
        if (ignoreSet != null) {
            ignoreXBRLDocuments = new HashSet(ignoreSet);
        } else {
            ignoreXBRLDocuments = new HashSet(0);
        }
        instanceUtil = new InstanceAccessUtility(instance);
        dimWarningList.clear();
        dimInstance = getDimensionalInstance(instance);
        query = new SQLXBRLQuery(instance);
        // Reset to the default manager before the optional taxonomy file list load, so a failed
        // load leaves the simple manager in use rather than one from a previous call.
        stdSchemaManager = simpleStdSchemaManager;

        //taxonomyfilelistの読み込み
        String erxlLocation = option.getTaxonomyFileListLocation();
        erxl = null;
        erxlLoadFailedMessage = null;
        if (erxlLocation != null) {
            Source erxlSource = null;
            if (entityResolver != null) {
                // The resolver gets the first chance to supply the taxonomy file list. The raw
                // location is opened directly when there is no resolver or it returns null.
                erxlSource = entityResolver.resolveInputEntity(null, erxlLocation);
            }
            if (erxlSource == null) {
                erxlSource = new StreamSource(erxlLocation);
            }
            try {
                erxl = ERXL.parse(erxlSource);
                stdSchemaManager = new ERXLStandardSchemaManager(erxl);
            } catch (Exception e) {
                String detail = e.getMessage();
                if (e instanceof UnknownHostException) {
                    detail = MessageCreator.createMessage("common.errUnknownHost", new String[]{e.getMessage()});
                } else if (e instanceof FileNotFoundException) {
                    try {
                        URIUtils.fixException((FileNotFoundException)e);
                    } catch (FileNotFoundException fe) {
                        detail = fe.getMessage();
                    }
                }
                erxlLoadFailedMessage = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
                        + " : " + erxlLocation + " " + detail;
            }
        }

        //拡張スキーマ・拡張リンクベースの抽出
        extensionSchemaList = createExtensionScehma(instance);
        // These lists depend on stdSchemaManager and ignoreXBRLDocuments, so they must be built
        // after both are set above.
        extensionCalculationLinkbaseList = createExtensionLinkbases((short)2, instance);
        extensionPresentationLinkbaseList = createExtensionLinkbases((short)1, instance);
        extensionDefinitionLinkbaseList = createExtensionLinkbases((short)3, instance);
        extensionLabelLinkbaseList = createExtensionLinkbases((short)4, instance);
        extensionReferenceLinkbaseList = createExtensionLinkbases((short)5, instance);
        extensionUnspecifiedLinkbaseList = createExtensionLinkbases((short)0, instance);

        //BS,PLのロールURIを抽出
        linkroleForBSorPL = new ArrayList(5);
        TaxonomySet ts = instance.getTaxonomySet();
        List roles = XWandUtils.getXLinkRolesAsList(ts, (short)1);
        int roleSize = roles.size();
        for (int i = 0; i < roleSize; i++) {
            String role = (String)roles.get(i);
            Definition def = XWandUtils.getDefinition(ts, role);
            if (def != null) {
                String defValue = def.getValue();
                if (defValue != null) {
                    // Lowercasing makes the match case-insensitive, and collapsing whitespace
                    // tolerates extra spaces. E.g. "100 - Statement -  Balance Sheet" becomes "100
                    // - statement - balance sheet" and matches. "Statement-Income", with no spaces
                    // around the hyphen, does not match.
                    String normalized = defValue.toLowerCase().replaceAll("\\s+", " ");
                    if (normalized.matches(".* - [Ss]tatement - .*")
                            && normalized.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*")) {
                        linkroleForBSorPL.add(role);
                    }
                }
            }
        }

        //us-types, deiの名前空間とUTR要素の有無
        containsUTRElementInStandardNamespace = false;
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int schemaSize = schemas.size();
        for (int i = 0; i < schemaSize; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String tns = schema.getTargetNamespace();
            if (tns != null) {
                // If several schemas match, the one latest in list order wins.
                if (isUsTypeURI(tns)) {
                    usTypeURI = tns;
                } else if (isUsDeiURI(tns)) {
                    usDeiURI = tns;
                }
                // Once a standard schema declaring UTR is found, the flag stays true and no
                // further schemas are looked up.
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(tns)
                        && !containsUTRElementInStandardNamespace) {
                    containsUTRElementInStandardNamespace = schema.getElementDeclByName("UTR") != null;
                }
            }
        }

        //報告期間に対応するコンテキスト
        requiredContext = null;
        String periodStart = option.getReportingPeriodStart();
        String periodEnd = option.getReportingPeriodEnd();
        // The search runs only when both period bounds are given. A context qualifies only with
        // the CIK scheme, a matching CIK when one is set, start and end dates equal as exact
        // strings, and no segment or scenario children. The first such context wins. If none
        // matches, requiredContext stays null and getRequiredContext is not consulted.
        if (periodStart != null && periodEnd != null) {
            ContextList contexts = instance.getContexts();
            int ctxSize = contexts.size();
            for (int i = 0; i < ctxSize; i++) {
                Context ctx = contexts.get(i);
                if ((option.getCIKCode() == null
                        || option.getCIKCode().equals(ctx.getEntity().getIdentifier().getValue()))
                        && "http://www.sec.gov/CIK".equals(ctx.getEntity().getIdentifier().getScheme())) {
                    Period period = ctx.getPeriod();
                    //期間型(duration)のみ対象
                    if (period.getPeriodType() == 3) {
                        Duration duration = (Duration)period;
                        String start = duration.getStartDate();
                        String end = duration.getEndDate();
                        if (periodStart.equals(start) && periodEnd.equals(end)
                                && (ctx.getEntity().getSegment() == null
                                || ctx.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
                                && (ctx.getScenario() == null
                                || ctx.getScenario().getScenarioElements().getFirstChild() == null)) {
                            requiredContext = ctx;
                            break;
                        }
                    }
                }
            }
        } else {
            requiredContext = getRequiredContext(instance);
        }

        // Built after the taxonomy file list load so the DOM validator receives the manager
        // actually in use.
        domValidator = new EDGARManualDOMValidator(instance, doc);
        domValidator.setEntityResolver(entityResolver);
        domValidator.setStandardSchemaManager(stdSchemaManager);

        // All six filters share the copied ignore set made at the start of initialize.
        relDoNothingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_DO_NOTHING);
        relResolvingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments, RelationLink.FILTER_RESOLVING);
        relResolvingOrderingFilter = new RelationLinkFilterImpl(ignoreXBRLDocuments,
                RelationLink.FILTER_RESOLVING_AND_ORDERING);
        resDoNothingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_DO_NOTHING);
        resResolvingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments, ResourceLink.FILTER_RESOLVING);
        resResolvingOrderingFilter = new ResourceLinkFilterImpl(ignoreXBRLDocuments,
                ResourceLink.FILTER_RESOLVING_AND_ORDERING);
    }

    /**
     *  拡張Schemaを生成します。<br>
     *
     *  @param instance インスタンスです。
     */
    private List createExtensionScehma(Instance instance) {
        List ret = new ArrayList();
        createExtensionSchemaSub(instance.getTaxonomySet().getAllSchemas(), ret);
        return ret;
    }

    /**
     *  拡張Schemaを生成します。<br>
     *
     *  @param schemaList スキーマ群です。
     *  @param target 拡張Schemaの追加先です。
     */
    private void createExtensionSchemaSub(XBRLDocumentList schemaList, List target) {
        int size = schemaList.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema)schemaList.get(i);
            String tns = schema.getTargetNamespace();
            if (tns == null) {
                // ターゲット名前空間がない場合は空文字として扱う
                tns = "";
            }
            String sysId =  schema.getSystemId();
            // A schema in a standard namespace but at a non-standard system ID is still treated as
            // an extension, unless isnotExtensionList excludes it.
            if (!isXBRLPublicURI(tns) && !ignoreXBRLDocuments.contains(schema)) {
                if (stdSchemaManager.isStandardTaxonomyTargetNamespace(tns) && stdSchemaManager.isStandardTaxonomySystemId(sysId)) {
                } else if (isnotExtensionList(sysId)) {
          //Do Nothing;
                } else {
                    target.add(schema);
                }
            }
        }
    }

    /**
     * 特定の拡張関連リンクベースを生成します。<br>
     *
     * @param type リンクベースタイプです。
     * @param instance インスタンスです。
     */
    private List createExtensionLinkbases(short type, Instance instance) {
        // A linkbase is kept only when some extension schema holds a linkbaseRef to it. Linkbases
        // at standard system IDs, on the ignore list or excluded by isnotExtensionList are
        // skipped.
        List ret = new ArrayList();
        List eSchema = getExtensionSchemas(instance);
        XBRLDocumentList linkbases = instance.getTaxonomySet().getAllLinkbases(type);
        int size = linkbases.size();
        for (int i = 0; i < size; i++) {
            Linkbase lb = (Linkbase)linkbases.get(i);
            String sysId = lb.getSystemId();
            if (stdSchemaManager.isStandardTaxonomySystemId(sysId) || ignoreXBRLDocuments.contains(lb)) {
                // do Nothing;
            } else if (isnotExtensionList(sysId)) {
                //Do Nothing;
            } else {
                int size2 = eSchema.size();
                for (int j = 0; j < size2; j++) {
                    XMLSchema schema = (XMLSchema)eSchema.get(j);
                    // Stop at the first referencing schema so each linkbase is added once.
                    if(schema.getLinkbaseRefProps(lb) != null){
                        ret.add(lb);
                        break;
                    }
                }
            }
        }
        return ret;
    }


    //-----------------------
    // instance
    //-----------------------
    /**
     * EntityResolver を返します。<br>
     * 設定されていない場合は、null が返ります。
     * @return EntityResolverです。
     */
    public XBRLEntityResolver getEntityResolver() {
        return entityResolver;
    }

    /**
     * EntityResolver を設定します。<br>
     * nullを指定することでEntityResolverにnullをセットすることができます。
     *
     * @param entityResolver
     *            EntityResolverです。
     */
    public void setEntityResolver(XBRLEntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    /**
     * 指定されたインライン XBRL 文書に対して、EDGAR Manuval に記述されたバリデーションチェックを実施します。<br>
     *
     * @param source 入力ソースです。
     */
    public void validate(Source source) {
        // No documents are excluded.
        validate(source, new HashSet(0));
    }

    /**
     * 指定されたインライン XBRL 文書、およびインスタンスに対して、EDGAR Manuval に記述されたバリデーションチェックを実施します。<br>
     *
     * @param source 入力ソースです。
     * @param ignoreXBRLDocuments
     *            バリデーションチェックから除外するインスタンスが参照する DTS (拡張スキーマ・リンクベース)の中に、含まれている拡張ラベルリンクベースや拡張参照リンクベースのセットです。<br>
     *            例えば、インスタンス内のタグ付けと無関係の拡張スキーマが分析対象の DTS に含まれている場合に、その DTS を参照する拡張ラベルリンクベースに記述された ID 値が拡張スキーマ中に無い場合、
     *            一連のバリデーターは ID 値に関するエラーを報告しますが、このセットにエリメントとして拡張ラベルリンクベースを含めておくことにより、そのような状況に対しては ID 値に関するエラーの報告は行われません。
     *
     */
    public void validate(Source source, Set ignoreXBRLDocuments){
        // A system ID is required because the XML instance's system ID is derived from it below.
        if (source == null) {
            throw new NullPointerException();
        }
        if (source.getSystemId() == null) {
            throw new IllegalArgumentException("source system ID is null");
        }

        Document hDoc = null;
        try{
            hDoc = getDocument(source);
        }catch(SAXException e){
            if(getValidationOption().isTargetSection("5.2.5.4")){
                reportError("5.2.5.4",
                        "HTML syntax not allowed in Inline XBRL Documents in EDGAR.",
                        MessageCreator.createMessage("edgarManual.err5_2_5_4"),
                        new Object[]{e},
                        1);
                return;
            }
        }catch(IOException e){
            e.printStackTrace();
        }
        if(hDoc == null){
            return;
        }

        // Created fresh for each call. An exception already in this set is not reported again
        // under 5.2.5.2.
        exceptionSet = new HashSet();

        if (getValidationOption().isTargetSection("5.2.5.0") && !checkEM_5_2_5_0(hDoc)) {
          return;
        }

        if (getValidationOption().isTargetSection("5.2.5.3")) {
            checkEM_5_2_5_3(hDoc);
        }

        if(getValidationOption().isTargetSection("5.2.5.7")) {
            checkEM_5_2_5_7(hDoc);
        }
        if(getValidationOption().isTargetSection("5.2.5.8")) {
            checkEM_5_2_5_8(hDoc);
        }
        if(getValidationOption().isTargetSection("5.2.5.11")) {
            checkEM_5_2_5_11(hDoc);
        }
        if(getValidationOption().isTargetSection("5.2.5.5")
        || getValidationOption().isTargetSection("5.2.5.6")
        || getValidationOption().isTargetSection("5.2.5.9")
        || getValidationOption().isTargetSection("5.2.5.11")
        || getValidationOption().isTargetSection("5.2.5.13")
        ) {
            checkEM_5_2_5_5__6__9__11__13(hDoc);
        }
        if(getValidationOption().isTargetSection("5.2.5.10")) {
            checkEM_5_2_5_10(source, hDoc);
        }

        //Inline XBRL Processorへルーティング
        InlineXBRLProcessor irp = new InlineXBRLProcessor();
        XBRLProcessor xp = new XBRLProcessor();
        XBRLEntityResolver resolver = this.getEntityResolver();
        InlineXBRLTargetInstanceList list = null;
        XBRLErrorHandlerForEFMV iEHFEFMV = new XBRLErrorHandlerForEFMV();
        // The resolver and the discarding error handler are attached only when a resolver is set.
        // Errors from these setters are ignored.
        if(resolver!=null){
            try{
                xp.setEntityResolver(resolver);
                xp.setErrorHandler(iEHFEFMV);
            }catch(Exception e){
            }
        }
        irp.setXBRLProcessor(xp);
        irp.setErrorHandler(new InlineXBRLErrorHandlerForEFMV());

        // On an InlineXBRLException, list stays null, so validation ends at the instance check
        // below.
        try{
            //パースして
            list = irp.createInstance(source);
        }catch(InlineXBRLException e){
            String eStr = e.getMessage();
            if(getValidationOption().isTargetSection("5.2.5.2") && !this.exceptionSet.contains(e)){
                String errmsg = "An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.";
                String detailMsg = MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(eStr);
                reportError("5.2.5.2",errmsg,detailMsg,new Object[]{e},1);
            }
        }

        //Instanceを取得
        Instance instance = null;
        // Only the first target instance is validated. Any others are ignored.
        if (list != null && list.getInstanceCount() > 0) {
            instance = list.getInstance(0);
        }
        if(instance == null){
            return;
        }

        Document rDoc = null;
        try{
            //InlineXBRL → XLinkの延長でXMLに書き出す
            String s = source.getSystemId();
            int cut = s.lastIndexOf(".");
            s = s.substring(0,cut+1);
            String systemId = s;
            systemId = systemId + "xml";
            instance.setSystemId(systemId);

            // The instance is saved, reloaded and saved again. Later checks use the reloaded
            // instance and its DOM (rDoc), not the object built from the inline source. Any
            // failure here ends validation without a report.
            DOMResult dr = new DOMResult();
            dr.setSystemId(systemId);
            xp.saveInstance(instance,dr);
            Document dom = (Document) dr.getNode();

            //parse
            DOMSource ds = new DOMSource(dom);
            ds.setSystemId(systemId);
            instance = xp.loadInstance(ds);
            dr = new DOMResult();
            dr.setSystemId(systemId);
            xp.saveInstance(instance,dr);
            rDoc = (Document) dr.getNode();

           //System Property saveInstanceFileがtrueの場合XMLファイルとして出力する
           if (Boolean.valueOf(System.getProperty(SAVE_INSTANCE_FILE))){
               EDGARManualHTMLUtils.saveInstance(xp, instance ,systemId);
           }
        }catch(Exception XBRLMissedEx){
            return;
        }

        // HTML checking is switched off only while the instance is validated. The finally block
        // turns it back on even if a check throws.
        this.setIfCheckHTML(false);

        try{
        if(getValidationOption().isTargetSection("5.2.5.14")){
            checkEM_5_2_5_14(hDoc,instance);
        }
        //無印Validator
        validate(instance,ignoreXBRLDocuments,rDoc);

        }finally{
            this.setIfCheckHTML(true);
        }
    }

    /**
     * 指定されたインスタンスに対して、EDGAR Manuval に記述されたバリデーションチェックを実施します。<br>
     *
     * @param in 入力インスタンスです。
     */
    public void validate(Instance in) {
        // No documents are excluded.
        validate(in, new HashSet(0));
    }

    /**
     * 指定されたインスタンスに対して、EDGAR Manuval に記述されたバリデーションチェックを実施します。<br>
     *
     * @param in
     *            入力インスタンスです。
     * @param ignoreXBRLDocuments
     *            バリデーションチェックから除外するインスタンスが参照する DTS (拡張スキーマ・リンクベース)の中に、含まれている拡張ラベルリンクベースや拡張参照リンクベースのセットです。<br>
     *            例えば、インスタンス内のタグ付けと無関係の拡張スキーマが分析対象の DTS に含まれている場合に、その DTS を参照する拡張ラベルリンクベースに記述された ID 値が拡張スキーマ中に無い場合、
     *            一連のバリデーターは ID 値に関するエラーを報告しますが、このセットにエリメントとして拡張ラベルリンクベースを含めておくことにより、そのような状況に対しては ID 値に関するエラーの報告は行われません。
     */
    public void validate(Instance in, Set ignoreXBRLDocuments) {
        // No DOM is passed for a directly supplied instance.
        validate(in, ignoreXBRLDocuments, null);
    }
}
