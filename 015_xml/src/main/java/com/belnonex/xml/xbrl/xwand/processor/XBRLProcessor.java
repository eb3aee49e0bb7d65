package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.extenum.ExtEnumerationValidator;
import com.belnonex.xml.xbrl.gnl.GenLinkValidator;
import com.belnonex.xml.xbrl.gpl.GenPrefLabelValidator;
import com.belnonex.xml.xbrl.utr.UTRValidator;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultTaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLPropertiesImpl;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessor;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRBinder;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.CalculationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.DefinitionLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LinkbaseMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.PresentationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.ReferenceLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.processor.user.UserRelationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.util.MessageDialog;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XBRLプロセッサ.
 * 
 */
public class XBRLProcessor {
    /**
     * ライセンスの例外.
     */
    public static class LicenseException extends RuntimeException {
        /** SERIAL VERSION ID. */
        private static final long serialVersionUID = -8384671248744309622L;
        /** ライセンスが期限切れエラー. */
        public static final int ERROR_LICENSE_EXPIRED = 12289;
        /** ライセンスファイルが見つからない、あるいは不正なファイルエラー. */
        public static final int ERROR_LICENSE_FILE_NOT_FOUND_OR_INVALID = 12290;
        /** MACアドレスが不正なエラー. */
        public static final int ERROR_LICENSE_INVALID_MAC_ADDRESS = 12291;

        /** エラーコード. */
        private int m_code;

        /** ライセンスファイルのパス. */
        private String m_lfPath;

        /**
         * コンストラクタ.
         *
         * @param message エラーメッセージ
         * @param code エラーコード
         * @param lfPath ライセンスファイルのパス
         */
        public LicenseException(final String message, final int code,
                final String lfPath) {
            super(message);
            m_code = code;
            m_lfPath = lfPath;
        }

        /**
         * エラーコードを返す.
         *
         * @return エラーコード
         */
        public int getCode() {
            return m_code;
        }

        /**
         * ライセンスファイルのパスを返す.
         *
         * @return ライセンスファイルのパス
         */
        public String getLicenseFilePath() {
            return m_lfPath;
        }
    }

    /** サポートするプロパティ名の集合. */
    private static final java.util.HashSet internalProperties = new java.util.HashSet();

    /** 追加処理のテストモード. */
    private static final boolean APPEND_TEST_MODE = "yes"
            .equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.appendTestMode"));

    /** 複製処理のテストモード. */
    private static final boolean CLONE_TEST_MODE = "yes"
            .equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.cloneTestMode"));

    /** 重複したスキーマをマージするかどうか. */
    private static final boolean MERGE_DUPLICATE_SCHEMA = "yes"
            .equals(System.getProperty("com.belnonex.xml.xbrl.xwand.instance.mergeDuplicateSchema"));

    static {
        // These are the only property names loadManifestProperties and loadSystemProperties accept
        // unless isExternallySupported also accepts the name. The same set is what main lists.
        internalProperties.add("http://www.belnonex.com/xml/xwand/parser");
        internalProperties.add("http://www.belnonex.com/xml/xwand/transformer");
        internalProperties.add("http://www.belnonex.com/xml/xwand/skip-schema-uris");
        internalProperties.add("http://www.belnonex.com/xml/xwand/comments");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-presentation-link");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-calculation-link");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-definition-link");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-label-link");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-reference-link");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-footnote-link");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-user-linkbase");
        internalProperties.add("http://www.belnonex.com/xml/xwand/check-item-consistency");
        internalProperties.add("http://www.belnonex.com/xml/xwand/check-calculation");
        internalProperties.add("http://www.belnonex.com/xml/xwand/check-network-cycles");
        internalProperties.add("http://www.belnonex.com/xml/xwand/validate-tuple");
        internalProperties.add("http://www.belnonex.com/xml/xwand/output-relative-path");
        internalProperties.add("http://www.belnonex.com/xml/xwand/output-verbose-xml");
        internalProperties.add("http://www.belnonex.com/xml/xwand/normalize-value");
        internalProperties.add("http://www.belnonex.com/xml/xwand/contributing-item-type");
        internalProperties.add("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation");
        internalProperties.add("http://www.belnonex.com/xml/xwand/allow-computation-error");
        internalProperties.add("http://www.belnonex.com/xml/xwand/rounding-mode");
        internalProperties.add("http://www.belnonex.com/xml/xwand/calculation-option");
        internalProperties.add("http://www.belnonex.com/xml/xwand/check-id-attr-decl");
        internalProperties.add("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple");
        internalProperties.add("http://www.belnonex.com/xml/xwand/merge-included-schema");
        internalProperties.add("http://www.belnonex.com/xml/xwand/perform-schema-validation");
        internalProperties.add("http://www.belnonex.com/xml/xwand/use-sax-parser");
        internalProperties.add("http://www.belnonex.com/xml/xwand/default-schema-location");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-ext-enumeration");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-gen-link");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-gen-pref-label");
        internalProperties.add("http://www.belnonex.com/xml/xwand/id-mode");
        internalProperties.add("http://www.belnonex.com/xml/xwand/validating");
        internalProperties.add("http://www.belnonex.com/xml/xwand/software-version");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-xml-base");
        internalProperties.add("http://www.belnonex.com/xml/xwand/auto-namespace-correction");
        internalProperties.add("http://www.belnonex.com/xml/xwand/fast-s-equal");
        internalProperties.add("http://www.belnonex.com/xml/xwand/xlink-element-order");
        internalProperties.add("http://www.belnonex.com/xml/xwand/embed-copyright");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-lrr");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-utr");
        internalProperties.add("http://www.belnonex.com/xml/xwand/lrr-version-date");
        internalProperties.add("http://www.belnonex.com/xml/xwand/report-message");
        internalProperties.add("http://www.belnonex.com/xml/xwand/lrr-validation-rules");
        internalProperties.add("http://www.belnonex.com/xml/xwand/add-iso-lb-as-xs-child");
        internalProperties.add("http://www.belnonex.com/xml/xwand/expand-std-schemas");
        internalProperties.add("http://www.belnonex.com/xml/xwand/use-multi-thread");
        internalProperties.add("http://www.belnonex.com/xml/xwand/max-thread-count");
        internalProperties.add("http://www.belnonex.com/xml/xwand/process-generic-linkbase");
        internalProperties.add("http://www.belnonex.com/xml/xwand/append-user-link");
        internalProperties.add("http://www.belnonex.com/xml/xwand/spec-version");
        internalProperties.add("http://www.belnonex.com/xml/xwand/fix-schema-location");
        internalProperties.add("http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id");
        internalProperties.add("http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning");
        internalProperties.add("http://www.belnonex.com/xml/xwand/omit-default-attribute");
        internalProperties.add("http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs");
        internalProperties.add("http://www.belnonex.com/xml/xwand/use-entity-resolver-in-finalization");
        internalProperties.add("http://www.belnonex.com/xml/xwand/use-child-sequence");
        internalProperties.add("http://www.belnonex.com/xml/xwand/use-custom-name");
        internalProperties.add("http://www.belnonex.com/xml/xwand/perform-model-validation");
        internalProperties.add("http://www.belnonex.com/xml/xwand/external-xbrl-processor");
    }

    /**
     * メインメソッド.
     *
     * @param args 引数
     * @throws XBRLProcessorException 処理エラー
     */
    public static void main(final String[] args) throws XBRLProcessorException {
        // Building the processor runs the license check first, so this listing never appears when
        // the license is rejected; a LicenseException escapes from main instead.
        XBRLProcessor processor = new XBRLProcessor();

        StringBuffer buff = new StringBuffer();
        buff.append("[Basic Property]\n");
        buff.append("Name: ").append("Acme XWand").append("\n");
        buff.append("Version: ").append("B0216C").append("\n");
        buff.append("\n");
        buff.append("[Optional Property]").append("\n");
        // Properties are listed in sorted order so the dialog output is stable between runs. The
        // Java properties below are listed in whatever order the Properties object gives.
        Iterator iter = new TreeSet(internalProperties).iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            // An unset property is shown with an empty value rather than "null".
            String value = processor.getProperty(key) != null
                    ? processor.getProperty(key).toString() : "";
            buff.append(key + ": " + value + "\n");
        }

        buff.append("\n");
        buff.append("[Java Property]").append("\n");
        Properties prop = System.getProperties();
        java.util.Enumeration keys = prop.propertyNames();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = prop.getProperty(key) != null
                    ? prop.getProperty(key) : "";
            buff.append(key + ": " + value + "\n");
        }

        String res = buff.toString();
        MessageDialog diag = new MessageDialog(null,
                "Acme XWand B0216C", true);
        diag.setSize(640, 480);
        diag.moveToCenter();
        diag.setText(res);
        diag.setVisible(true);

        // The process ends here once the dialog call returns.
        System.exit(0);
    }

    private XBRLPropertiesImpl properties;

    /** ドキュメントビルダ. */
    private DocumentBuilder documentBuilder;

    /** トランスフォーマ. */
    private Transformer transformer;

    /** エラーハンドラ. */
    private XBRLErrorHandler errorHandler;

    /** エンティティリゾルバ. */
    private final DefaultEntityResolver entityResolver;

    private TaxonomySetResolver taxonomySetResolver;

    private QNameResolver qNameResolver;

    private LocationHandler locationHandler;

    /** スキップするtargetNamespaceの集合. */
    private HashSet skipSchemaUris;

    private boolean fixStdSchemaIds;

    private boolean looseMode;

    private boolean resolveRelativeUris;

    private boolean messagesEnabled;

    /** データプロバティ. */
    private XBRLDataProperties dataProperties;

    /** スキーマプロセッサ. */
    private XMLSchemaProcessor schemaProcessor;

    /** Presentationリンクベースプロセッサ. */
    private PresentationLinkProcessor presentationLinkProcessor;

    /** Calculationリンクベースプロセッサ. */
    private CalculationLinkProcessor calculationLinkProcessor;

    /** Definitionリンクベースプロセッサ. */
    private DefinitionLinkProcessor definitionLinkProcessor;

    /** Labelリンクベースプロセッサ. */
    private LabelLinkProcessor labelLinkProcessor;

    /** Referenceリンクベースプロセッサ. */
    private ReferenceLinkProcessor referenceLinkProcessor;

    /** ユーザ連結リンクベースプロセッサ. */
    private UserRelationLinkProcessor userRelationLinkProcessor;

    /** リンクベースプロセッサのリスト. */
    private ArrayList activeLinkProcessors;

    /** XMLスキーママッパ. */
    private XMLSchemaMaker schemaMaker;

    /** リンクベースマッパ. */
    private LinkbaseMaker linkbaseMaker;

    /** インスタンスプロセッサ. */
    private InstanceProcessor instanceProcessor;

    /** インスタンスマッパ. */
    private InstanceMaker instanceMaker;

    private TaxonomySetImporter taxonomySetImporter;

    private DOMResource domResource;

    private Instance instance;

    /** LRR結合オブジェクト. */
    private LRRBinder lrrBinder;

    private List lrrRules;

    private List activeValidators;

    /** UTR検証オブジェクト. */
    private UTRValidator utrValidator;

    /** ユーザの定義による列挙可能な型 検証オブジェクト. */
    private ExtEnumerationValidator extEnumerationValidator;

    /** 汎用リンクの検証オブジェクト. */
    private GenLinkValidator genLinkValidator;

    /** 汎用ラベルリンクの検証オブジェクト. */
    private GenPrefLabelValidator genPrefLabelValidator;

    private boolean addIsoLbAsXsChild;

    private boolean expandStdSchemas;

    private boolean useAlternateFinalization;

    private int maxThreadCount;

    /** default version date. */
    private String defaultVersionDate = "2006-12-18";

    private boolean fixSchemaLocation;

    private boolean validating;

    private boolean appendLinksEnabled;

    private boolean removeUnusedRoleRefs;

    private String additionalText;

    private boolean cacheUsesWrapper;

    /**
     * The external XBRL processor.
     */
    private ExternalXBRLProcessor externalProcessor;

    /**
     * コンストラクタ.
     */
    public XBRLProcessor() {
		// ライセンス検証
		checkLicense();

        // パーサと変換器の作成
        documentBuilder = createDocumentBuilder();
        transformer = createTransformer();

        // XBRLPropertiesの作成
        properties = new XBRLPropertiesImpl();

        // XBRLDataPropertiesの作成
        dataProperties = new XBRLDataProperties();

        // エラーハンドラの作成
        errorHandler = new DefaultErrorHandler();

        // エンティティリゾルバの作成
        entityResolver = new DefaultEntityResolver();

        // TaxonomySetリゾルバの作成
        taxonomySetResolver = new DefaultTaxonomySetResolver();

        // QNameリゾルバは未設定
        qNameResolver = null;

        // LocationHandlerは未設定
        locationHandler = null;

        // リンクベースプロセッサのリスト
        activeLinkProcessors = new java.util.ArrayList();

        // スキップするtargetNamespaceの集合
        skipSchemaUris = new HashSet();
        // The built-in skip list is copied into the same set instance that is handed to the schema
        // processor below. Changes to this set after construction are seen through that shared
        // reference.
        for (int i = 0; i < XBRLWords.SKIP_SCHEMA_URIS.length; i++) {
            skipSchemaUris.add(XBRLWords.SKIP_SCHEMA_URIS[i]);
        }

        // スキーマプロセッサの作成
        schemaProcessor = new XMLSchemaProcessor(documentBuilder, transformer,
                activeLinkProcessors, skipSchemaUris, errorHandler, entityResolver,
                taxonomySetResolver);

        // リンクベースの各プロセッサ (presentation, calculation, definition, label, reference)
        presentationLinkProcessor = new PresentationLinkProcessor(documentBuilder,
                transformer, errorHandler, entityResolver);
        // Every link processor, maker and importer here is given the same builder, transformer,
        // error handler and entity resolver instances. The resolvers installed further down
        // therefore reach all of them.
        calculationLinkProcessor = new CalculationLinkProcessor(documentBuilder,
                transformer, errorHandler, entityResolver);
        definitionLinkProcessor = new DefinitionLinkProcessor(documentBuilder,
                transformer, errorHandler, entityResolver);
        labelLinkProcessor = new LabelLinkProcessor(documentBuilder,
                transformer, errorHandler, entityResolver);
        referenceLinkProcessor = new ReferenceLinkProcessor(documentBuilder,
                transformer, errorHandler, entityResolver);

        // ユーザ連結リンクベースプロセッサ
        userRelationLinkProcessor = new UserRelationLinkProcessor(documentBuilder,
                transformer, errorHandler, entityResolver);

        // XMLスキーママッパ
        schemaMaker = new XMLSchemaMaker(documentBuilder, transformer,
                errorHandler, entityResolver);

        // リンクベースマッパ
        linkbaseMaker = new LinkbaseMaker(documentBuilder, transformer,
                errorHandler, entityResolver);

        // インスタンスプロセッサ
        instanceProcessor = new InstanceProcessor(documentBuilder, transformer,
                errorHandler, entityResolver);

        // インスタンスマッパ
        instanceMaker = new InstanceMaker(documentBuilder, transformer, errorHandler, entityResolver);

        // タクソノミインポータ
        taxonomySetImporter = new TaxonomySetImporter(errorHandler);

        // This is installed after the processors are built. They all share this builder, so the
        // resolver still applies to them. The public identifier is ignored; only the system
        // identifier is looked up.
        documentBuilder.setEntityResolver(new EntityResolver() {
            /**
             * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
             */
            public InputSource resolveEntity(final String publicId, final String systemId) throws SAXException, IOException {
                return XMLUtils.sourceToInputSource(entityResolver.resolveInputEntity(null, systemId));
            }
        });

        // The href is first combined with the base into one URI string, so relative stylesheet
        // imports are looked up by absolute location.
        transformer.setURIResolver(new URIResolver() {
            /**
             * @see javax.xml.transform.URIResolver#resolve(java.lang.String, java.lang.String)
             */
            public Source resolve(final String href, final String base) throws TransformerException {
                return entityResolver.resolveInputEntity(null, Utils.toAbsoluteURIString(base, href));
            }
        });

        lrrRules = new ArrayList();

        activeValidators = new ArrayList();

        // 検証オブジェクトの作成
        utrValidator = new UTRValidator(this);
        // The validators receive this processor while it is still being constructed, before any
        // property defaults below have been applied.
        extEnumerationValidator = new ExtEnumerationValidator(this);
        genLinkValidator = new GenLinkValidator(this);
        genPrefLabelValidator = new GenPrefLabelValidator(this);

        // Defaults are applied first. Manifest values and then system properties are applied after
        // them, so for the same name a system property is set last.
        try {
            // デフォルト値の設定
            setProperty("http://www.belnonex.com/xml/xwand/parser", documentBuilder);
            setProperty("http://www.belnonex.com/xml/xwand/transformer", transformer);
            setProperty("http://www.belnonex.com/xml/xwand/skip-schema-uris", new java.util.HashSet());
            setProperty("http://www.belnonex.com/xml/xwand/comments", new ArrayList());
            setProperty("http://www.belnonex.com/xml/xwand/process-presentation-link", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/process-calculation-link", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/process-definition-link", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/process-label-link", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/process-reference-link", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/process-footnote-link", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/process-user-linkbase", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/check-item-consistency", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/check-calculation", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/check-network-cycles", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/validate-tuple", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/output-relative-path", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/output-verbose-xml", "no");
            setProperty("http://www.belnonex.com/xml/xwand/normalize-value", "no");
            setProperty("http://www.belnonex.com/xml/xwand/calculation-option", new CalculationOption());
            setProperty("http://www.belnonex.com/xml/xwand/check-id-attr-decl", "no");
            setProperty("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple", "no");
            setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "no");
            setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "");
            setProperty("http://www.belnonex.com/xml/xwand/process-ext-enumeration", "no");
            setProperty("http://www.belnonex.com/xml/xwand/process-gen-link", "no");
            setProperty("http://www.belnonex.com/xml/xwand/process-gen-pref-label", "no");
            setProperty("http://www.belnonex.com/xml/xwand/id-mode", "loose");
            setProperty("http://www.belnonex.com/xml/xwand/validating", "yes");
            // Software version goes straight to the property store instead of through setProperty,
            // so none of setProperty's handling runs for it.
            properties.setProperty("http://www.belnonex.com/xml/xwand/software-version", "B0216C");
            setProperty("http://www.belnonex.com/xml/xwand/process-xml-base", "no");
            setProperty("http://www.belnonex.com/xml/xwand/auto-namespace-correction", "no");
            setProperty("http://www.belnonex.com/xml/xwand/fast-s-equal", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/xlink-element-order", "each-link");
            setProperty("http://www.belnonex.com/xml/xwand/embed-copyright", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/process-lrr", "no");
            setProperty("http://www.belnonex.com/xml/xwand/process-utr", "no");
            setProperty("http://www.belnonex.com/xml/xwand/lrr-version-date", "latest");
            setProperty("http://www.belnonex.com/xml/xwand/report-message", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/lrr-validation-rules", new ArrayList());

            setProperty("http://www.belnonex.com/xml/xwand/add-iso-lb-as-xs-child", "no");
            setProperty("http://www.belnonex.com/xml/xwand/expand-std-schemas", "no");
            setProperty("http://www.belnonex.com/xml/xwand/use-multi-thread", "no");
            // Numeric and boolean options are given as strings ("1", "yes", "no"), the same form
            // they take when read from a manifest or a system property.
            setProperty("http://www.belnonex.com/xml/xwand/max-thread-count", "1");
            setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "no");
            setProperty("http://www.belnonex.com/xml/xwand/spec-version", "2006-12-18");
            setProperty("http://www.belnonex.com/xml/xwand/fix-schema-location", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id", "no");
            setProperty("http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning", "no");
            setProperty("http://www.belnonex.com/xml/xwand/omit-default-attribute", "no");

            setProperty("http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs", "no");

            setProperty("http://www.belnonex.com/xml/xwand/use-entity-resolver-in-finalization", "no");

            setProperty("http://www.belnonex.com/xml/xwand/use-child-sequence", "no");
            setProperty("http://www.belnonex.com/xml/xwand/use-custom-name", "no");

            setProperty("http://www.belnonex.com/xml/xwand/perform-model-validation", "yes");

            // Any failure while reading manifests is discarded, and the defaults above stay in
            // effect. This also holds when one manifest fails partway through.
            try {
                loadManifestProperties();
            } catch (Exception ex) {
            }

            // Any failure while reading system properties is discarded. Values applied before the
            // failure remain set.
            try {
                loadSystemProperties();
            } catch (Exception ex) {
            }
        } catch (XBRLProcessorException ex) {
            // The constructor declares no checked exceptions, so a default that setProperty
            // rejects surfaces as an unchecked exception wrapping the cause.
            throw new RuntimeException(ex);
        }
    }

	/**
	 * ライセンスを検証する.
	 */
	private void checkLicense() {
		LicenseManager lm = LicenseManager.getInstance();
		// Nothing else is checked unless the license manager reports expiry. Every branch below
		// throws, so construction stops before any parser or processor is created.
		if (lm.isExpired()) {
			String lfPath = lm.getLicensePath();
			// A null expiry date is reported with the file-not-found-or-invalid code, together
			// with the license file path.
			if (lm.getExpireDate() == null) {
				String message;
				if ("B0216C".endsWith("T")) {
					message = CommonResourceKeys.MESSAGE_CREATOR.createMessage(
							LicenseException.ERROR_LICENSE_FILE_NOT_FOUND_OR_INVALID,
							new String[] { lfPath });
				} else {
					message = CommonResourceKeys.MESSAGE_CREATOR.createMessage(
							LicenseException.ERROR_LICENSE_EXPIRED,
							new String[] { lfPath });
				}
				throw new LicenseException(message,
						LicenseException.ERROR_LICENSE_FILE_NOT_FOUND_OR_INVALID, lfPath);
			} else if (lm.isMacAddressValid()) {
				String message;
				if ("B0216C".endsWith("T")) {
					message = CommonResourceKeys.MESSAGE_CREATOR.createMessage(
							12292,
							new String[] {});
				} else {
					message = CommonResourceKeys.MESSAGE_CREATOR.createMessage(
							LicenseException.ERROR_LICENSE_INVALID_MAC_ADDRESS,
							new String[] {});
				}
				throw new LicenseException(message,
						LicenseException.ERROR_LICENSE_EXPIRED, lfPath);
			} else {
				String message;
				if ("B0216C".endsWith("T")) {
					message = CommonResourceKeys.MESSAGE_CREATOR.createMessage(
							12294, new String[] {});
				} else {
					message = CommonResourceKeys.MESSAGE_CREATOR.createMessage(
							12293, new String[] {});
				}
				throw new LicenseException(message,
						LicenseException.ERROR_LICENSE_INVALID_MAC_ADDRESS, lfPath);
			}
		}
	}

    /**
     * ドキュメントビルダの作成.
     *
     * @return ドキュメントビルダ
     */
    private DocumentBuilder createDocumentBuilder() {
        return XMLUtils.newDocumentBuilder();
    }

    /**
     * 変換器の作成.
     *
     * @return 変換器
     */
    private Transformer createTransformer() {
        return XMLUtils.newTransformer();
    }

    /**
     * xwand.jarのマニフェストからプロパティ情報を読み込む.
     *
     * @throws IOException 入出力エラー
     */
    private void loadManifestProperties() throws IOException {
        // A null class loader means the bootstrap loader, which is not asked for resources. In
        // that case no manifest properties are read.
        ClassLoader loader = getClass().getClassLoader();
        Enumeration<URL> urls = (loader != null)
            ? loader.getResources("META-INF/MANIFEST.MF") : null;

        if (urls == null) {
            return;
        }

        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            // Only manifests whose URL contains "xwand.jar" are read. Manifests of any other jar
            // on the class path are skipped.
            if (url.toString().indexOf("xwand.jar") < 0) {
                continue;
            }

            InputStream is = new BufferedInputStream(url.openStream());
            try {
                Manifest mf = new Manifest(is);
                // Properties come from the named per-entry sections, not from the main attributes.
                // Each section name is a property name, for example a section named with the
                // check-calculation property URI.
                Map entries = mf.getEntries();
                for (Iterator iter = entries.entrySet().iterator();
                        iter.hasNext();) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    // Section names that are neither built-in nor externally supported are ignored
                    // rather than rejected.
                    if (!internalProperties.contains(key)
                            && !isExternallySupported(key)) {
                        continue;
                    }

                    Attributes attrs = (Attributes) entry.getValue();
                    String name = key;
                    // A section without a "Value" attribute passes null to setProperty.
                    String value = attrs.getValue("Value");
                    // A value rejected by setProperty is dropped for that one property, so the
                    // remaining sections are still applied.
                    try {
                        setProperty(name, value);
                    } catch (XBRLProcessorException ex) {
                    }
                }
            } finally {
                // The stream is closed even when the manifest cannot be parsed. The IOException
                // then propagates, and any later manifest URLs are not read.
                is.close();
            }
        }
    }

    /**
     * システムプロパティからプロパティ情報を読み込む.
     */
    private void loadSystemProperties() {
        Properties props = System.getProperties();
        // Every system property is visited, but only names in the supported set are applied.
        // Unrelated JVM properties therefore pass through untouched.
        Enumeration keys = props.keys();
        while (keys.hasMoreElements()) {
            String name = (String) keys.nextElement();
            // A non-String value stored in the system properties would throw here and end the
            // loop. The constructor discards that exception.
            String value = (String) props.get(name);

            // The membership test must match exactly, including case and the full URI. A near
            // match is ignored without any message.
            if (!internalProperties.contains(name)
                    && !isExternallySupported(name)) {
                continue;
            }

            try {
                // A rejected value is ignored for this name only. The property keeps its default
                // or manifest value, and the loop moves on.
                setProperty(name, value);
            } catch (XBRLProcessorException ex) {
            }
        }
    }
}
