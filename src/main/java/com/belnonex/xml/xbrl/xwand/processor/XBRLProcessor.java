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
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import java.math.BigDecimal;
import java.util.Set;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.XMLDocumentNotLoadedException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xsc.SchemaCorpus;
import java.util.Stack;
import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaTranscriber;
import com.belnonex.xml.xsc.XMLSchemaPool;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;
import javax.xml.transform.dom.DOMSource;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLErrorAccumulator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.XMLSchemaImpl;
import java.util.Arrays;
import javax.xml.transform.stream.StreamSource;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.processor.common.SchemaTextCache;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xsc.SchemaCompilerException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.processor.ext.InstanceLoader;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import java.io.ByteArrayOutputStream;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.ext.InstanceSaver;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRValidationRule;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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
            // The message goes to RuntimeException so getMessage returns it; the code and path are
            // kept beside it so a caller catching this unchecked exception can tell the kinds of
            // license failure apart and report which file was looked at.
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
        // Every property URI the processor handles itself. setProperty, getProperty and both
        // property loaders accept a name only if it is in this set or an external processor claims
        // it, and main lists the set sorted. Some names here get no default in the constructor
        // because getProperty computes their values from the calculation option or the external
        // processor.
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
        // Building the processor runs the license check first, so an invalid or expired license
        // ends main here with a LicenseException before any dialog appears.
        XBRLProcessor processor = new XBRLProcessor();

        StringBuffer buff = new StringBuffer();
        buff.append("[Basic Property]\n");
        buff.append("Name: ").append("Acme XWand").append("\n");
        buff.append("Version: ").append("B0216C").append("\n");
        buff.append("\n");
        buff.append("[Optional Property]").append("\n");
        // A TreeSet copy lists the supported property names in sorted order; each value comes from
        // getProperty, so computed properties such as rounding-mode show their derived string and
        // names with no value show an empty string.
        Iterator iter = new TreeSet(internalProperties).iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = processor.getProperty(key) != null
                    ? processor.getProperty(key).toString() : "";
            buff.append(key + ": " + value + "\n");
        }

        buff.append("\n");
        buff.append("[Java Property]").append("\n");
        // All JVM system properties follow, in the order the Properties enumeration gives, which
        // is not sorted.
        Properties prop = System.getProperties();
        java.util.Enumeration keys = prop.propertyNames();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = prop.getProperty(key) != null
                    ? prop.getProperty(key) : "";
            buff.append(key + ": " + value + "\n");
        }

        String res = buff.toString();
        // The report text is shown in a 640 by 480 dialog centred on screen; the JVM exits with
        // status 0 once setVisible returns.
        MessageDialog diag = new MessageDialog(null,
                "Acme XWand B0216C", true);
        diag.setSize(640, 480);
        diag.moveToCenter();
        diag.setText(res);
        diag.setVisible(true);

        System.exit(0);
    }

    /**
     * Plain store of every accepted property value, written by the last line of setProperty after
     * the value has been applied; getProperty answers most names from here, apart from the names
     * it computes or passes to the external processor.
     */
    private XBRLPropertiesImpl properties;

    /** ドキュメントビルダ. */
    private DocumentBuilder documentBuilder;

    /** トランスフォーマ. */
    private Transformer transformer;

    /** エラーハンドラ. */
    private XBRLErrorHandler errorHandler;

    /** エンティティリゾルバ. */
    private final DefaultEntityResolver entityResolver;

    /**
     * Consulted by loadInstance(Source) to supply a taxonomy set for an instance's schema
     * references before anything is loaded; setTaxonomySetResolver replaces null with a
     * DefaultTaxonomySetResolver, so the field is not null after construction.
     */
    private TaxonomySetResolver taxonomySetResolver;

    /**
     * Null until setQNameResolver is called; handed to the schema processor, the six link
     * processors and the instance processor, but not to the makers.
     */
    private QNameResolver qNameResolver;

    /**
     * Only stored and returned by its accessors in this class.
     */
    private LocationHandler locationHandler;

    /** スキップするtargetNamespaceの集合. */
    private HashSet skipSchemaUris;

    /**
     * Set by the fix-xbrl-std-schema-system-id property; when true, verifySchemas, fixSchema,
     * fixLinkbase, applyLoadFixes and prepareInstance rewrite the system ids of standard XBRL
     * schemas through XBRLUtils.
     */
    private boolean fixStdSchemaIds;

    /**
     * Written only by the perform-model-validation property and read only by
     * createValidatorForCorpus, where it becomes the validator's validation-enabled flag; the
     * id-mode property reaches the processors through setLooseMode instead and does not touch this
     * field.
     */
    private boolean looseMode;

    /**
     * When true, relative schema locations are resolved against the xml:base in effect at the
     * referring element; when false, against the escaped directory of the document itself. Read by
     * parseSchemaLocations and loadImportedSchemas.
     */
    private boolean resolveRelativeUris;

    /**
     * Mirror of the report-message property; gates the progress messages this class sends to
     * errorHandler.message, while setReportMessage pushes the same flag to every processor and
     * maker.
     */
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

    /**
     * Copies the contents of one taxonomy set into another in importTaxonomySet, and is cleared
     * after each import whether it failed or not.
     */
    private TaxonomySetImporter taxonomySetImporter;

    /**
     * Holds the instance resource while loadInstance(Source) runs; reset to null in the finally
     * blocks of both the taxonomy load and the instance load.
     */
    private DOMResource domResource;

    /**
     * Instance created while the instance document is loaded as part of its taxonomy set;
     * loadInstanceFromResource reuses it instead of creating a second one, and
     * loadInstance(Source) clears it in its finally block.
     */
    private Instance instance;

    /** LRR結合オブジェクト. */
    private LRRBinder lrrBinder;

    /**
     * List set by lrr-validation-rules and kept by reference; when process-lrr is yes, each
     * element is cast to LRRValidationRule and run, in list order, after a taxonomy set or
     * instance has been loaded.
     */
    private List lrrRules;

    /**
     * ExternalXBRLValidator objects turned on by the process-utr, process-ext-enumeration,
     * process-gen-link and process-gen-pref-label properties; their position in this list is the
     * order in which init and the validate methods are called.
     */
    private List activeValidators;

    /** UTR検証オブジェクト. */
    private UTRValidator utrValidator;

    /** ユーザの定義による列挙可能な型 検証オブジェクト. */
    private ExtEnumerationValidator extEnumerationValidator;

    /** 汎用リンクの検証オブジェクト. */
    private GenLinkValidator genLinkValidator;

    /** 汎用ラベルリンクの検証オブジェクト. */
    private GenPrefLabelValidator genPrefLabelValidator;

    /**
     * From add-iso-lb-as-xs-child: when true, addLinkbaseToSet attaches stand-alone linkbases to
     * the first primary schema instead of making them primary linkbases of the set.
     */
    private boolean addIsoLbAsXsChild;

    /**
     * From expand-std-schemas: when false, removeSkippedSchemaContent empties schemas whose
     * including namespace is on the old skip list.
     */
    private boolean expandStdSchemas;

    /**
     * From use-multi-thread: when true, dispatchFinalization runs each active link processor in
     * its own thread instead of one after another.
     */
    private boolean useAlternateFinalization;

    /**
     * Parsed from max-thread-count and passed only to the instance processor; it does not limit
     * the threads that runLinkProcessorsThreaded starts, which is one per active link processor.
     */
    private int maxThreadCount;

    /** default version date. */
    private String defaultVersionDate = "2006-12-18";

    /**
     * From fix-schema-location; when true, schemaLocation attributes are rewritten through
     * XBRLUtils after loading and before saving schemas, linkbases and instances.
     */
    private boolean fixSchemaLocation;

    /**
     * From the validating property; when false, createValidator and createValidatorForCorpus
     * return null, so no schema is compiled for taxonomy sets.
     */
    private boolean validating;

    /**
     * Shared by append-user-link and process-generic-linkbase; when true, a taxonomy set without
     * primary schemas is still accepted as long as it has at least one primary linkbase.
     */
    private boolean appendLinksEnabled;

    /**
     * From remove-unused-role-refs-and-arcrole-refs; when true, unused roleRef and arcroleRef
     * entries are removed after loading and before saving.
     */
    private boolean removeUnusedRoleRefs;

    /**
     * Value of default-schema-location as whitespace-separated namespace and location pairs;
     * appendAdditionalText and compileInputSources add these pairs whenever a schema corpus is
     * updated, and addDefaultSchemaLocation merges new pairs into it.
     */
    private String additionalText;

    /**
     * From use-entity-resolver-in-finalization; when true, the user entity resolver takes part in
     * finalizeTaxonomySet and getXBRLSchema, and finalization keeps every required schema location
     * rather than only those found in the text cache.
     */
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
        // Parser and transformer exist before any component because every processor and maker
        // constructor below receives these same two objects; replacing them later goes through
        // applyDocumentBuilder and applyTransformer, which hand the new object to each component.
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
        // Built-in skip list seeded here; setSkipSchemaUris re-seeds it the same way, so a user
        // set can only add namespaces to it, never remove the built-in ones.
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
        // The schema processor above receives the activeLinkProcessors list object while it is
        // still empty; the process-*-link defaults below fill and change that same list object
        // rather than replacing it. Each link processor shares the one builder, transformer, error
        // handler and entity resolver.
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

        // Every entity the DOM parser meets is routed through the shared DefaultEntityResolver;
        // because that field is final and setEntityResolver only changes its inner resolver, a
        // user resolver set later applies to parsing without registering this callback again.
        documentBuilder.setEntityResolver(new EntityResolver() {
            /**
             * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
             */
            public InputSource resolveEntity(final String publicId, final String systemId) throws SAXException, IOException {
                // The public id is dropped and no namespace hint is given; the resolver's Source
                // is converted to a SAX InputSource for the parser.
                return XMLUtils.sourceToInputSource(entityResolver.resolveInputEntity(null, systemId));
            }
        });

        // Resources the transformer pulls in while transforming are resolved through the same
        // DefaultEntityResolver as parsed documents.
        transformer.setURIResolver(new URIResolver() {
            /**
             * @see javax.xml.transform.URIResolver#resolve(java.lang.String, java.lang.String)
             */
            public Source resolve(final String href, final String base) throws TransformerException {
                // href is first combined with base into an absolute URI string, so the resolver
                // sees a location rather than a relative reference.
                return entityResolver.resolveInputEntity(null, Utils.toAbsoluteURIString(base, href));
            }
        });

        // Empty until lrr-validation-rules is set; the default below replaces it with another
        // empty list.
        lrrRules = new ArrayList();

        // The validators are created next but join this list only when their process-* property
        // becomes yes.
        activeValidators = new ArrayList();

        // 検証オブジェクトの作成
        utrValidator = new UTRValidator(this);
        extEnumerationValidator = new ExtEnumerationValidator(this);
        genLinkValidator = new GenLinkValidator(this);
        genPrefLabelValidator = new GenPrefLabelValidator(this);

        // Defaults are applied through setProperty so each one passes the same checks and has the
        // same side effects as a user call, for example adding link processors to
        // activeLinkProcessors and handing the calculation option to the instance side.
        try {
            // デフォルト値の設定
            setProperty("http://www.belnonex.com/xml/xwand/parser", documentBuilder);
            setProperty("http://www.belnonex.com/xml/xwand/transformer", transformer);
            setProperty("http://www.belnonex.com/xml/xwand/skip-schema-uris", new java.util.HashSet());
            setProperty("http://www.belnonex.com/xml/xwand/comments", new ArrayList());
            // The five yes values add the presentation, calculation, definition, label and
            // reference processors in that order, then process-user-linkbase adds the user
            // relation processor; that list order is the order in which runLinkProcessors runs
            // them.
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
            // One CalculationOption object goes to both the instance processor and the instance
            // maker, and getProperty later reads the four calculation property names from the
            // object stored here.
            setProperty("http://www.belnonex.com/xml/xwand/calculation-option", new CalculationOption());
            setProperty("http://www.belnonex.com/xml/xwand/check-id-attr-decl", "no");
            setProperty("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple", "no");
            setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "no");
            // An empty default leaves additionalText empty, so no extra namespace and location
            // pairs are added to compiled corpora until the property is set.
            setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "");
            setProperty("http://www.belnonex.com/xml/xwand/process-ext-enumeration", "no");
            setProperty("http://www.belnonex.com/xml/xwand/process-gen-link", "no");
            setProperty("http://www.belnonex.com/xml/xwand/process-gen-pref-label", "no");
            // loose calls setLooseMode(true) on the schema processor, every link processor and the
            // instance processor.
            setProperty("http://www.belnonex.com/xml/xwand/id-mode", "loose");
            setProperty("http://www.belnonex.com/xml/xwand/validating", "yes");
            // Stored directly because setProperty returns early for software-version without
            // storing anything, which keeps the value read-only for callers.
            properties.setProperty("http://www.belnonex.com/xml/xwand/software-version", "B0216C");
            setProperty("http://www.belnonex.com/xml/xwand/process-xml-base", "no");
            setProperty("http://www.belnonex.com/xml/xwand/auto-namespace-correction", "no");
            setProperty("http://www.belnonex.com/xml/xwand/fast-s-equal", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/xlink-element-order", "each-link");
            setProperty("http://www.belnonex.com/xml/xwand/embed-copyright", "yes");

            // With process-lrr no, no LRR binder exists and the schema processor is given null, so
            // the lrr-version-date default two lines below is only stored.
            setProperty("http://www.belnonex.com/xml/xwand/process-lrr", "no");
            setProperty("http://www.belnonex.com/xml/xwand/process-utr", "no");
            setProperty("http://www.belnonex.com/xml/xwand/lrr-version-date", "latest");
            setProperty("http://www.belnonex.com/xml/xwand/report-message", "yes");
            setProperty("http://www.belnonex.com/xml/xwand/lrr-validation-rules", new ArrayList());

            setProperty("http://www.belnonex.com/xml/xwand/add-iso-lb-as-xs-child", "no");
            setProperty("http://www.belnonex.com/xml/xwand/expand-std-schemas", "no");
            // Link processing is sequential by default; the max-thread-count value 1 is parsed
            // with Integer.parseInt and sent to the instance processor.
            setProperty("http://www.belnonex.com/xml/xwand/use-multi-thread", "no");
            setProperty("http://www.belnonex.com/xml/xwand/max-thread-count", "1");
            setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "no");
            // spec-version also sets defaultVersionDate and schemaVersion and passes the date on
            // to the schema processor, instance processor and taxonomy set importer.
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

            // Manifest entries and then system properties are applied after the defaults, so
            // system properties win over the manifest and both win over the defaults; a failure in
            // either loader is swallowed so construction still completes.
            try {
                loadManifestProperties();
            } catch (Exception ex) {
            }

            try {
                loadSystemProperties();
            } catch (Exception ex) {
            }
        } catch (XBRLProcessorException ex) {
            // A checked exception from a default can only come from the error handler throwing on
            // a report; it is wrapped so the constructor declares no checked exceptions.
            throw new RuntimeException(ex);
        }
    }

	/**
	 * ライセンスを検証する.
	 */
	private void checkLicense() {
		// LicenseManager is a per-JVM singleton that reads the license file once, on its first
		// use.
		LicenseManager lm = LicenseManager.getInstance();
		// isExpired is true both for a missing, unreadable or undecryptable file and for a good
		// file whose date has passed; the branches below tell these cases apart.
		if (lm.isExpired()) {
			String lfPath = lm.getLicensePath();
			// No parsed expiry date means the file was absent, could not be decrypted, failed its
			// hash, or had no usable eight-digit date.
			if (lm.getExpireDate() == null) {
				String message;
				// The built-in version string does not end in T, so the second message of each
				// pair in this method is the one produced.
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
        // XMLUtils supplies the default parser; setParser(null) falls back to a fresh one from
        // here.
        return XMLUtils.newDocumentBuilder();
    }

    /**
     * 変換器の作成.
     *
     * @return 変換器
     */
    private Transformer createTransformer() {
        // Likewise the default transformer, which setTransformer(null) reuses.
        return XMLUtils.newTransformer();
    }

    /**
     * xwand.jarのマニフェストからプロパティ情報を読み込む.
     *
     * @throws IOException 入出力エラー
     */
    private void loadManifestProperties() throws IOException {
        // A class loaded by the bootstrap loader has a null class loader, in which case no
        // manifest is read at all.
        ClassLoader loader = getClass().getClassLoader();
        Enumeration<URL> urls = (loader != null)
            ? loader.getResources("META-INF/MANIFEST.MF") : null;

        if (urls == null) {
            return;
        }

        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            // getResources returns the manifest of every jar on the class path; only the one whose
            // URL contains this library's jar file name is read.
            if (url.toString().indexOf("xwand.jar") < 0) {
                continue;
            }

            InputStream is = new BufferedInputStream(url.openStream());
            try {
                Manifest mf = new Manifest(is);
                // Each named manifest section whose name is a property URI becomes one property,
                // with its value taken from the section's Value attribute.
                Map entries = mf.getEntries();
                for (Iterator iter = entries.entrySet().iterator();
                        iter.hasNext();) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    // Section names that are not property URIs are skipped silently rather than
                    // reported as unsupported properties.
                    if (!internalProperties.contains(key)
                            && !isExternallySupported(key)) {
                        continue;
                    }

                    Attributes attrs = (Attributes) entry.getValue();
                    String name = key;
                    String value = attrs.getValue("Value");
                    try {
                        // An invalid value is reported to the error handler by setProperty; if the
                        // handler throws, the exception is ignored here and the next entry is
                        // tried.
                        setProperty(name, value);
                    } catch (XBRLProcessorException ex) {
                    }
                }
            } finally {
                // Closed in finally so the jar stream is released even when a manifest cannot be
                // parsed.
                is.close();
            }
        }
    }

    /**
     * システムプロパティからプロパティ情報を読み込む.
     */
    private void loadSystemProperties() {
        // Any system property whose key is a supported property URI is applied, so starting the
        // JVM with a -D option naming such a URI overrides both the defaults and the manifest.
        Properties props = System.getProperties();
        Enumeration keys = props.keys();
        while (keys.hasMoreElements()) {
            String name = (String) keys.nextElement();
            String value = (String) props.get(name);

            if (!internalProperties.contains(name)
                    && !isExternallySupported(name)) {
                continue;
            }

            try {
                // As with manifest entries, a rejected value is ignored here once it has been
                // reported.
                setProperty(name, value);
            } catch (XBRLProcessorException ex) {
            }
        }
    }


	/**
	 * Gets the value of a property.
	 * 
	 * @param s  URI of the property.
	 * 
	 * @return value of the property.
	 * 
	 * @throws XBRLProcessorException  if any error occurs.
	 */
	public synchronized Object getProperty(String s) throws XBRLProcessorException {
		// A null name throws at once, before any handler sees it.
		if (s == null)
			throw new NullPointerException();
		// An unknown name is reported as an error; if the handler returns normally, the lookup
		// carries on and ends in the stored properties.
		if (!(internalProperties.contains(s) || isExternallySupported(s)))
			reportUnsupportedProperty(s);
		// The four calculation names below are not stored as strings: their values are computed
		// from the CalculationOption object stored under calculation-option.
		CalculationOption calOpt= (CalculationOption) properties.getProperty("http://www.belnonex.com/xml/xwand/calculation-option");
		if (s.equals("http://www.belnonex.com/xml/xwand/contributing-item-type")) {
			// Maps the option's contributing-item constant back to one of the three strings
			// setProperty accepts for contributing-item-type.
			if (calOpt.getContributingItemType() == CalculationOption.CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY)
				return "specified-only";
			else if (calOpt.getContributingItemType() == CalculationOption.CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED)
				return "specified-then-calculated";
			else if (calOpt.getContributingItemType() == CalculationOption.CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED)
				return "calculated-then-specified";
			else {
				// A constant outside the three known types is reported as an internal error and
				// null is returned.
				String msgArray[] = {"Unknown contributing item type"};
				errorHandler.error(new XBRLProcessorException(XBRLProcessorException.INTERNAL_ERROR, msgArray, null));
				return null;
			}
		} else if (s.equals("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation")) {
			return (calOpt.isIncompleteCalculationIgnored()? "yes": "no");
		} else if (s.equals("http://www.belnonex.com/xml/xwand/allow-computation-error")) {
			return (calOpt.isComputationErrorAllowed()? "yes": "no");
		} else if (s.equals("http://www.belnonex.com/xml/xwand/rounding-mode")) {
			// The rounding mode is compared against the BigDecimal ROUND_* int constants and named
			// with the same strings setProperty accepts for rounding-mode.
			if (calOpt.getRoundingMode() == BigDecimal.ROUND_UP)
				return "ROUND_UP";
			else if (calOpt.getRoundingMode() == BigDecimal.ROUND_DOWN)
				return "ROUND_DOWN";
			else if (calOpt.getRoundingMode() == BigDecimal.ROUND_CEILING)
				return "ROUND_CEILING";
			else if (calOpt.getRoundingMode() == BigDecimal.ROUND_FLOOR)
				return "ROUND_FLOOR";
			else if (calOpt.getRoundingMode() == BigDecimal.ROUND_HALF_UP)
				return "ROUND_HALF_UP";
			else if (calOpt.getRoundingMode() == BigDecimal.ROUND_HALF_DOWN)
				return "ROUND_HALF_DOWN";
			else if (calOpt.getRoundingMode() == BigDecimal.ROUND_HALF_EVEN)
				return "ROUND_HALF_EVEN";
			else if (calOpt.getRoundingMode() == BigDecimal.ROUND_UNNECESSARY)
				return "ROUND_UNNECESSARY";
			else {
				String msgArray[] = {"Unknown rounding mode"};
				errorHandler.error(new XBRLProcessorException(XBRLProcessorException.INTERNAL_ERROR, msgArray, null));
				return null;
			}
		} else if (s.equals("http://www.belnonex.com/xml/xwand/use-sax-parser")) {
			// use-sax-parser is computed: yes only when an external processor is set and its class
			// name is the SAX processor class that setProperty installs for yes.
			if (externalProcessor != null && "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorSax".equals(externalProcessor.getClass().getName()))
				return "yes";
			else
				return "no";
		} else if (!internalProperties.contains(s) && isExternallySupported(s)) {
			// Names known only to the external processor are answered by it; the local store is
			// not consulted for them.
			return externalProcessor.getProperty(s);
		} else {
			return properties.getProperty(s);
		}
	}


	private boolean isExternallySupported(String uri) {
		// False whenever no external processor is set, so only the internal names are accepted
		// then.
		return (externalProcessor!=null && externalProcessor.isPropertySupported(uri));
	}


	private void reportUnsupportedProperty(String propertyName) throws XBRLProcessorException {
		// Reported as an error, not a fatal error: whether processing stops depends on whether the
		// handler throws.
		String arg[]={propertyName};
			errorHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_UNKNOWN_PROPERTY_NAME, arg, null));
	}

	/**
	 * Read once when the class is loaded; loadTaxonomySetImpl checks this flag and cloneTestMode
	 * below.
	 */
	private static final boolean appendTestMode = "yes"
			.equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.appendTestMode"));

	private static final boolean cloneTestMode = "yes"
			.equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.cloneTestMode"));


    /**
     * Adds namespace and location pairs to the default-schema-location property. A namespace that
     * is already listed keeps its location.
     *
     * @param schemaLocation pairs of namespace URI and location, separated by white space
     */
    public synchronized void addDefaultSchemaLocation(String schemaLocation) {
        String current = Utils.getNonNullString(additionalText);
        // Both the current text and the argument are split into tokens read as namespace, location
        // pairs.
        String[] present = Utils.split(current);
        String[] added = Utils.split(schemaLocation);
        StringBuffer result = new StringBuffer(current);
        // Pairs are read two tokens at a time, and a trailing unpaired token is ignored. For
        // example, current text "nsA a.xsd" and argument "nsA b.xsd nsB c.xsd" give "nsA a.xsd nsB
        // c.xsd": nsA keeps a.xsd and only the nsB pair is added.
        for (int i = 0; i + 1 < added.length; i += 2) {
            boolean found = false;
            // Only the namespace positions of the existing pairs are compared; locations play no
            // part in the match.
            for (int j = 0; j + 1 < present.length; j += 2) {
                if (present[j].equals(added[i])) {
                    found = true;
                }
            }
            if (!found) {
                // A separating space is written only when text is already present, so an empty
                // start gives no leading space.
                if (result.length() > 0) {
                    result.append(' ');
                }
                result.append(added[i]).append(' ').append(added[i + 1]);
            }
        }
        // Only the field changes; the stored default-schema-location value that getProperty
        // returns stays as it was.
        additionalText = result.toString();
    }


    /**
     * Sets a property for this <code>XBRLProcessor</code>.<br>
     *
     * All XBRL common properties for taxonomy processing are
     * available (see <code>com.belnonex.xml.xbrl.xwand.common.XBRLPropertyNames</code>).
     *
     * @param name the property name, which is a non-null fully-qualified URI.
     * @param value the requested non-null value of the property.
     */
    public synchronized void setProperty(String name, Object value)
            throws XBRLProcessorException {

        // Null name or value throws before any check or report.
        if (name == null || value == null) throw new NullPointerException();

        // An unsupported name is reported; if the handler returns, none of the branches below
        // match it and the value is still stored by the final line.
        if (!internalProperties.contains(name) && !isExternallySupported(name)) {
            reportUnsupportedProperty(name);
        }

        // Each branch below follows one pattern: a value outside the accepted set is reported and
        // the method returns without storing it, while an accepted value is applied to the
        // components and then stored by the final line.
        if (name.equals("http://www.belnonex.com/xml/xwand/id-mode")) {
            boolean mode;
            if (value.equals("loose")) {
                mode = true;
            } else if (value.equals("strict")) {
                mode = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setLooseMode(mode);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/parser")) {
            // The parser must be a DocumentBuilder and must be namespace-aware; the two failures
            // are reported with different error codes.
            if (!(value instanceof DocumentBuilder)) {
                reportPropertyError(name, value);
                return;
            }
            DocumentBuilder db = (DocumentBuilder) value;
            if (!db.isNamespaceAware()) {
                reportPropertyValueError(name, value);
                return;
            }
            applyDocumentBuilder(db);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/transformer")) {
            if (!(value instanceof Transformer)) {
                reportPropertyError(name, value);
                return;
            }
            applyTransformer((Transformer) value);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/skip-schema-uris")) {
            // Must be a Set; setSkipSchemaUris keeps the built-in namespaces and adds these to
            // them.
            if (!(value instanceof Set)) {
                reportPropertyError(name, value);
                return;
            }
            setSkipSchemaUris((Set) value);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-presentation-link")) {
            if (value.equals("yes")) {
                // The contains check keeps the processor from being listed twice. Re-enabling
                // after no appends it at the end, which changes processing order: turning
                // calculation off and on again gives presentation, definition, label, reference,
                // user relation, then calculation.
                if (!activeLinkProcessors.contains(presentationLinkProcessor)) {
                    activeLinkProcessors.add(presentationLinkProcessor);
                }
            } else if (value.equals("no")) {
                // remove does nothing when the processor is not listed, so no twice in a row is
                // harmless.
                activeLinkProcessors.remove(presentationLinkProcessor);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-calculation-link")) {
            if (value.equals("yes")) {
                if (!activeLinkProcessors.contains(calculationLinkProcessor)) {
                    activeLinkProcessors.add(calculationLinkProcessor);
                }
            } else if (value.equals("no")) {
                activeLinkProcessors.remove(calculationLinkProcessor);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-definition-link")) {
            if (value.equals("yes")) {
                if (!activeLinkProcessors.contains(definitionLinkProcessor)) {
                    activeLinkProcessors.add(definitionLinkProcessor);
                }
            } else if (value.equals("no")) {
                activeLinkProcessors.remove(definitionLinkProcessor);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-label-link")) {
            if (value.equals("yes")) {
                if (!activeLinkProcessors.contains(labelLinkProcessor)) {
                    activeLinkProcessors.add(labelLinkProcessor);
                }
            } else if (value.equals("no")) {
                activeLinkProcessors.remove(labelLinkProcessor);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-reference-link")) {
            if (value.equals("yes")) {
                if (!activeLinkProcessors.contains(referenceLinkProcessor)) {
                    activeLinkProcessors.add(referenceLinkProcessor);
                }
            } else if (value.equals("no")) {
                activeLinkProcessors.remove(referenceLinkProcessor);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-footnote-link")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            // Footnote links have no separate link processor here; the instance processor only
            // gets an on/off flag.
            instanceProcessor.setFootnoteLinkEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-user-linkbase")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
                // The user relation processor joins the list, and every link processor is also
                // told separately whether user linkbases are to be processed.
                if (!activeLinkProcessors.contains(userRelationLinkProcessor)) {
                    activeLinkProcessors.add(userRelationLinkProcessor);
                }
            } else if (value.equals("no")) {
                enabled = false;
                activeLinkProcessors.remove(userRelationLinkProcessor);
            } else {
                reportPropertyError(name, value);
                return;
            }
            setProcessUserLinkbaseEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/append-user-link")
                || name.equals("http://www.belnonex.com/xml/xwand/process-generic-linkbase")) {
            // Both property names drive one flag, so setting either one overrides the effect of
            // the other, though each keeps its own stored value.
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setAppendLinksEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/check-item-consistency")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            // Both the instance processor, used when loading, and the instance maker, used when
            // saving and for checkCalculation, receive the consistency setting; the next two
            // checks go to the same pair.
            setCheckConsistencyEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/check-calculation")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setCheckCalculationEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/check-network-cycles")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setCheckCycles(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/validating")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            // Only the field changes; it takes effect at the next validator creation, not on
            // taxonomy sets already loaded.
            validating = enabled;

        } else if (name.equals("http://www.belnonex.com/xml/xwand/perform-schema-validation")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setSchemaValidationEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/use-sax-parser")) {
            boolean use;
            if (value.equals("yes")) {
                use = true;
            } else if (value.equals("no")) {
                use = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            // yes names the SAX processor class and no names the empty string, which, once passed
            // on below, removes the external processor.
            String procName = use ? "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorSax" : "";
            try {
                // The class is loaded here only as a check, so an unavailable class is reported as
                // an invalid value; the nested setProperty then loads it again and installs it.
                XBRLUtils.getExternalXBRLProcessor(this, procName);
                setProperty("http://www.belnonex.com/xml/xwand/external-xbrl-processor", procName);
            } catch (Throwable th) {
                // not found
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/perform-model-validation")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            // Feeds looseMode, which createValidatorForCorpus uses to switch the validator's
            // validation on or off.
            looseMode = enabled;

        } else if (name.equals("http://www.belnonex.com/xml/xwand/software-version")) {
            // this property is read-only
            return;

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-xml-base")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            // The xml:base setting goes to every processor and maker and is mirrored in the
            // xmlBase field.
            setXMLBase(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-lrr")) {
            if (value.equals("yes")) {
                // The binder is created once and reused while process-lrr stays yes; it takes the
                // stored lrr-version-date, the current parser and an entity resolver wrapper bound
                // to the spec version date.
                if (lrrBinder == null) {
                    lrrBinder = new LRRBinder();
                    // check lrr version date
                    String verDate = (String) this.getProperty("http://www.belnonex.com/xml/xwand/lrr-version-date");
                    setLrrVersionDate(verDate);
                    lrrBinder.setDocumentBuilder(documentBuilder);
                    EntityResolverWrapper er = new EntityResolverWrapper(entityResolver, null, defaultVersionDate);
                    lrrBinder.setEntityResolver(er);
                }
                // Every yes clears the binder's data model, so the next load builds it again with
                // the current settings.
                lrrBinder.setLrrDataModel(null); // reset
                schemaProcessor.setLRRBinder(lrrBinder);
            } else if (value.equals("no")) {
                // no drops the binder entirely, so a later yes builds a new one and the schema
                // processor is left without one meanwhile.
                if (lrrBinder != null) {
                    lrrBinder.setLrrDataModel(null);
                    lrrBinder = null;
                }
                schemaProcessor.setLRRBinder(null);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/lrr-version-date")) {
            if (!(value instanceof String)) {
                reportPropertyError(name, value);
                return;
            }
            // Without a binder the date is only stored and is picked up when process-lrr becomes
            // yes; with one, the data model is reset so the new date is used on the next load.
            if (lrrBinder != null) {
                lrrBinder.setLrrDataModel(null);
                setLrrVersionDate((String) value);
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/lrr-validation-rules")) {
            if (!(value instanceof List)) {
                reportPropertyError(name, value);
                return;
            }
            // The caller's list is kept, not copied, so later changes to that list change the
            // rules that run.
            lrrRules = (List) value;

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-utr")) {
            if (value.equals("yes")) {
                // Each validator is added at most once; the order in which they are turned on is
                // the order in which they run.
                if (!activeValidators.contains(utrValidator)) {
                    activeValidators.add(utrValidator);
                }
            } else if (value.equals("no")) {
                activeValidators.remove(utrValidator);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-ext-enumeration")) {
            if (value.equals("yes")) {
                if (!activeValidators.contains(extEnumerationValidator)) {
                    activeValidators.add(extEnumerationValidator);
                }
            } else if (value.equals("no")) {
                activeValidators.remove(extEnumerationValidator);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-gen-link")) {
            if (value.equals("yes")) {
                if (!activeValidators.contains(genLinkValidator)) {
                    activeValidators.add(genLinkValidator);
                }
            } else if (value.equals("no")) {
                activeValidators.remove(genLinkValidator);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-gen-pref-label")) {
            if (value.equals("yes")) {
                if (!activeValidators.contains(genPrefLabelValidator)) {
                    activeValidators.add(genPrefLabelValidator);
                }
            } else if (value.equals("no")) {
                activeValidators.remove(genPrefLabelValidator);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/validate-tuple")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setValidateTupleEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/auto-namespace-correction")) {
            if (value.equals("yes")) {
                // Data properties reach taxonomy sets and instances only when those are created,
                // each as a new XBRLDataProperties built from this object.
                dataProperties.setAutoNSCorrectionEnabled(true);
            } else if (value.equals("no")) {
                dataProperties.setAutoNSCorrectionEnabled(false);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/fast-s-equal")) {
            if (value.equals("yes")) {
                dataProperties.setFastSEqualEnabled(true);
            } else if (value.equals("no")) {
                dataProperties.setFastSEqualEnabled(false);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/comments")) {
            if (value instanceof List) {
                // A list is copied and a single string is wrapped in a one-element list, so in
                // both accepted cases the makers get a new list that the caller does not hold.
                setComments(new ArrayList((List) value));
            } else if (value instanceof String) {
                List list = new ArrayList(2);
                list.add(value);
                setComments(list);
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/output-relative-path")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setOutputRelativePath(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/normalize-value")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            dataProperties.setNormalizeValueEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/fix-schema-location")) {
            if (value.equals("yes")) {
                fixSchemaLocation = true;
            } else if (value.equals("no")) {
                fixSchemaLocation = false;
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id")) {
            if (value.equals("yes")) {
                fixStdSchemaIds = true;
            } else if (value.equals("no")) {
                fixStdSchemaIds = false;
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setReportCalculationErrorAsWarning(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/omit-default-attribute")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setOmitDefaultAttribute(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs")) {
            if (value.equals("yes")) {
                removeUnusedRoleRefs = true;
            } else if (value.equals("no")) {
                removeUnusedRoleRefs = false;
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/output-verbose-xml")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setOutputVerboseXML(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/contributing-item-type")) {
            // The three names map to the raw shorts 0, 1 and 2; getProperty maps the option's
            // CalculationOption constants back to the same names.
            short itemType;
            if (value.equals("specified-only")) {
                itemType = 0;
            } else if (value.equals("specified-then-calculated")) {
                itemType = 1;
            } else if (value.equals("calculated-then-specified")) {
                itemType = 2;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setContributingItemType(itemType);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation")) {
            boolean ignore;
            if (value.equals("yes")) {
                ignore = true;
            } else if (value.equals("no")) {
                ignore = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setIncompleteCalculationIgnored(ignore);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/allow-computation-error")) {
            boolean allow;
            if (value.equals("yes")) {
                allow = true;
            } else if (value.equals("no")) {
                allow = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setComputationErrorAllowed(allow);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/rounding-mode")) {
            // BigDecimal's int rounding constants are narrowed to short for the calculation option
            // held by the instance processor and maker.
            short mode;
            if (value.equals("ROUND_UP")) {
                mode = BigDecimal.ROUND_UP;
            } else if (value.equals("ROUND_DOWN")) {
                mode = BigDecimal.ROUND_DOWN;
            } else if (value.equals("ROUND_CEILING")) {
                mode = BigDecimal.ROUND_CEILING;
            } else if (value.equals("ROUND_FLOOR")) {
                mode = BigDecimal.ROUND_FLOOR;
            } else if (value.equals("ROUND_HALF_UP")) {
                mode = BigDecimal.ROUND_HALF_UP;
            } else if (value.equals("ROUND_HALF_DOWN")) {
                mode = BigDecimal.ROUND_HALF_DOWN;
            } else if (value.equals("ROUND_HALF_EVEN")) {
                mode = BigDecimal.ROUND_HALF_EVEN;
            } else if (value.equals("ROUND_UNNECESSARY")) {
                mode = BigDecimal.ROUND_UNNECESSARY;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setRoundingMode(mode);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/calculation-option")) {
            if (!(value instanceof CalculationOption)) {
                reportPropertyError(name, value);
                return;
            }
            // The whole option object is handed to both the instance processor and the instance
            // maker, replacing what they held.
            setCalculationOption((CalculationOption) value);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/check-id-attr-decl")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setIdAttrDeclCheckEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setDuplicationCheckEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/merge-included-schema")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            // The schema processor applies merging; loadTaxonomySetImpl also reads the stored
            // value back to mark each loaded set as merged or not.
            schemaProcessor.setMergeIncludedSchemaEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/xlink-element-order")) {
            short sortskind;
            // each-link becomes 1 and loc-res-arc 2, the order codes handed to the three makers.
            if (value.equals("each-link")) {
                sortskind = 1;
            } else if (value.equals("loc-res-arc")) {
                sortskind = 2;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setXLinkElementOrder(sortskind);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/embed-copyright")) {
            boolean embed;
            if (value.equals("yes")) {
                embed = true;
            } else if (value.equals("no")) {
                embed = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setEmbedCopyrightEnabled(embed);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/report-message")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            setReportMessage(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/add-iso-lb-as-xs-child")) {
            if (value.equals("yes")) {
                addIsoLbAsXsChild = true;
            } else if (value.equals("no")) {
                addIsoLbAsXsChild = false;
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/expand-std-schemas")) {
            if (value.equals("yes")) {
                expandStdSchemas = true;
            } else if (value.equals("no")) {
                expandStdSchemas = false;
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/use-multi-thread")) {
            if (value.equals("yes")) {
                // use-multi-thread only selects the threaded path in dispatchFinalization; the
                // thread count is not taken from max-thread-count there.
                useAlternateFinalization = true;
            } else if (value.equals("no")) {
                useAlternateFinalization = false;
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/max-thread-count")) {
            try {
                // Text that is not an integer is reported and the field keeps its old value, since
                // the assignment happens only after parsing succeeds; for example "4" sends 4 to
                // the instance processor.
                maxThreadCount = Integer.parseInt(value.toString());
            } catch (Exception ex) {
                reportPropertyError(name, value);
                return;
            }
            setMaxThreadCount(maxThreadCount);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/spec-version")) {
            // Only the two spec dates the processor knows are accepted; anything else is reported
            // and nothing changes.
            if (value.equals("2005-11-07")) {
                defaultVersionDate = "2005-11-07";
            } else if (value.equals("2006-12-18")) {
                defaultVersionDate = "2006-12-18";
            } else {
                reportPropertyError(name, value);
                return;
            }
            // schemaVersion, used when validators and the fallback corpus are built, and
            // defaultVersionDate, used by resolvers and compilation, are kept equal here, and the
            // schema processor, instance processor and importer get the same date.
            schemaVersion = defaultVersionDate;
            schemaProcessor.setSpecVersion(defaultVersionDate);
            instanceProcessor.setSpecVersion(defaultVersionDate);
            taxonomySetImporter.setSpecVersion(defaultVersionDate);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/default-schema-location")) {
            if (!(value instanceof String)) {
                reportPropertyError(name, value);
                return;
            }
            // Replaces the whole pair list, unlike addDefaultSchemaLocation, which only adds
            // namespaces not yet present.
            additionalText = (String) value;

        } else if (name.equals("http://www.belnonex.com/xml/xwand/use-entity-resolver-in-finalization")) {
            if (value.equals("yes")) {
                cacheUsesWrapper = true;
            } else if (value.equals("no")) {
                cacheUsesWrapper = false;
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/use-child-sequence")) {
            boolean use;
            if (value.equals("yes")) {
                use = true;
            } else if (value.equals("no")) {
                use = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            // Child sequence reaches the label, reference and user relation processors and the
            // instance processor, not the presentation, calculation or definition processors.
            labelLinkProcessor.setChildSequence(use);
            referenceLinkProcessor.setChildSequence(use);
            userRelationLinkProcessor.setChildSequence(use);
            instanceProcessor.setChildSequence(use);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/use-custom-name")) {
            boolean useCustomName;
            if (value.equals("yes")) {
                useCustomName = true;
            } else if (value.equals("no")) {
                useCustomName = false;
            } else {
                reportPropertyError(name, value);
                return;
            }
            // The custom-name flag goes to all six link processors and the instance processor, but
            // not to the makers.
            presentationLinkProcessor.setCustomName(useCustomName);
            calculationLinkProcessor.setCustomName(useCustomName);
            definitionLinkProcessor.setCustomName(useCustomName);
            labelLinkProcessor.setCustomName(useCustomName);
            referenceLinkProcessor.setCustomName(useCustomName);
            userRelationLinkProcessor.setCustomName(useCustomName);
            instanceProcessor.setCustomName(useCustomName);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/external-xbrl-processor")) {
            // An ExternalXBRLProcessor object is used as is; a string is trimmed and loaded by
            // class name, and an empty string removes the external processor. Any Throwable while
            // loading is reported as an invalid value and nothing is stored.
            if (value instanceof ExternalXBRLProcessor) {
                externalProcessor = (ExternalXBRLProcessor) value;
            } else if (value instanceof String) {
                String procName = ((String) value).trim();
                if (procName.length() > 0) {
                    try {
                        externalProcessor = XBRLUtils.getExternalXBRLProcessor(this, procName);
                    } catch (Throwable th) {
                        reportPropertyError(name, value);
                        return;
                    }
                } else {
                    externalProcessor = null;
                }
            } else {
                reportPropertyError(name, value);
                return;
            }

        } else if (isExternallySupported(name)) {
            // A name the external processor claims is passed to it and not stored here, which
            // matches getProperty asking the external processor for it; a false return is reported
            // as an invalid value.
            if (!externalProcessor.setProperty(name, value)) {
                // unsupported property
                reportPropertyError(name, value);
            }
            return;
        }

        // Reached only after the value was accepted and applied, so the store mirrors the last
        // accepted value of each name.
        properties.setProperty(name, value);
    }

	private boolean active;

	/**
	 * Mirror of the last process-xml-base value; the processors and makers each get the flag
	 * through setXMLBase.
	 */
	private boolean xmlBase;

	private ArrayList processorList;

	private boolean extEnumerationEnabled;

	private boolean checkEnabled;

	private String versionDate;

	private boolean optionEnabled;


	// "latest" leaves the LRR version date unset
	private void setLrrVersionDate(String date) {
		// Callers reach this only while lrrBinder is not null.
		if ("latest".equals(date)) {
			lrrBinder.setVersionDate(null);
		} else {
			lrrBinder.setVersionDate(date);
		}
	}


	/**
	 * Covers the schema processor, all six link processors and the instance processor; the makers
	 * are not given this mode here.
	 */
	private void setLooseMode(boolean enabled) {
		schemaProcessor.setLooseMode(enabled);
		presentationLinkProcessor.setLooseMode(enabled);
		calculationLinkProcessor.setLooseMode(enabled);
		definitionLinkProcessor.setLooseMode(enabled);
		labelLinkProcessor.setLooseMode(enabled);
		referenceLinkProcessor.setLooseMode(enabled);
		userRelationLinkProcessor.setLooseMode(enabled);
		instanceProcessor.setLooseMode(enabled);
	}


	/**
	 * Every processor and maker is given the new builder; the LRR binder only when it exists,
	 * since process-lrr hands the current builder to a new binder itself.
	 */
	private void applyDocumentBuilder(DocumentBuilder documentBuilder) {
		this.documentBuilder = documentBuilder;
		schemaProcessor.setDocumentBuilder(this.documentBuilder);
		presentationLinkProcessor.setDocumentBuilder(this.documentBuilder);
		calculationLinkProcessor.setDocumentBuilder(this.documentBuilder);
		definitionLinkProcessor.setDocumentBuilder(this.documentBuilder);
		labelLinkProcessor.setDocumentBuilder(this.documentBuilder);
		referenceLinkProcessor.setDocumentBuilder(this.documentBuilder);
		userRelationLinkProcessor.setDocumentBuilder(this.documentBuilder);
		instanceProcessor.setDocumentBuilder(this.documentBuilder);
		schemaMaker.setDocumentBuilder(this.documentBuilder);
		linkbaseMaker.setDocumentBuilder(this.documentBuilder);
		instanceMaker.setDocumentBuilder(this.documentBuilder);
		// A binder created later gets the builder current at that time, so only an existing one
		// needs updating here.
		if (lrrBinder != null) {
			lrrBinder.setDocumentBuilder(this.documentBuilder);
		}
	}


	/**
	 * Every processor and maker gets the new transformer; the LRR binder is not given one.
	 */
	private void applyTransformer(Transformer transformer) {
		this.transformer = transformer;
		schemaProcessor.setTransformer(this.transformer);
		presentationLinkProcessor.setTransformer(this.transformer);
		calculationLinkProcessor.setTransformer(this.transformer);
		definitionLinkProcessor.setTransformer(this.transformer);
		labelLinkProcessor.setTransformer(this.transformer);
		referenceLinkProcessor.setTransformer(this.transformer);
		userRelationLinkProcessor.setTransformer(this.transformer);
		instanceProcessor.setTransformer(this.transformer);
		schemaMaker.setTransformer(this.transformer);
		linkbaseMaker.setTransformer(this.transformer);
		instanceMaker.setTransformer(this.transformer);
	}


	// the built-in skipped schema URIs always come first
	private void setSkipSchemaUris(Set uris) {
		// The set is cleared and refilled rather than replaced, because the schema processor was
		// given this same HashSet object in the constructor and must see the change.
		skipSchemaUris.clear();
		for (int i = 0; i < XBRLWords.SKIP_SCHEMA_URIS.length; i++) {
			skipSchemaUris.add(XBRLWords.SKIP_SCHEMA_URIS[i]);
		}
		skipSchemaUris.addAll(uris);
	}


	/**
	 * All six link processors learn whether user linkbases are processed; process-user-linkbase
	 * calls this after adding or removing the user relation processor.
	 */
	private void setProcessUserLinkbaseEnabled(boolean enabled) {
		presentationLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
		calculationLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
		definitionLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
		labelLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
		referenceLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
		userRelationLinkProcessor.setProcessUserLinkbaseEnabled(enabled);
	}


	private void setAppendLinksEnabled(boolean appendLinksEnabled) {
		// Kept in a field as well, because loadTaxonomySetImpl and verifySchemas check it when a
		// set has no primary schema.
		this.appendLinksEnabled = appendLinksEnabled;
		schemaProcessor.setAppendLinksEnabled(appendLinksEnabled);
		presentationLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		calculationLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		definitionLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		labelLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		referenceLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		userRelationLinkProcessor.setAppendLinksEnabled(appendLinksEnabled);
		instanceProcessor.setAppendLinksEnabled(appendLinksEnabled);
	}


	private void setCheckConsistencyEnabled(boolean enabled) {
		instanceProcessor.setCheckConsistencyEnabled(enabled);
		instanceMaker.setCheckConsistencyEnabled(enabled);
	}


	private void setCheckCalculationEnabled(boolean enabled) {
		instanceProcessor.setCheckCalculationEnabled(enabled);
		instanceMaker.setCheckCalculationEnabled(enabled);
	}


	/**
	 * Cycle checks reach the presentation, calculation, definition and user relation processors
	 * and the schema and linkbase makers; the label and reference processors and the instance side
	 * are not included.
	 */
	private void setCheckCycles(boolean enabled) {
		presentationLinkProcessor.setCheckCycles(enabled);
		calculationLinkProcessor.setCheckCycles(enabled);
		definitionLinkProcessor.setCheckCycles(enabled);
		userRelationLinkProcessor.setCheckCycles(enabled);
		schemaMaker.setCheckCycles(enabled);
		linkbaseMaker.setCheckCycles(enabled);
	}


	/**
	 * Schema validation applies to the schema processor and instance processor only, not to the
	 * makers.
	 */
	private void setSchemaValidationEnabled(boolean enabled) {
		schemaProcessor.setSchemaValidationEnabled(enabled);
		instanceProcessor.setSchemaValidationEnabled(enabled);
	}


	private void setXMLBase(boolean enabled) {
		xmlBase = enabled;
		schemaProcessor.setXMLBase(enabled);
		presentationLinkProcessor.setXMLBase(enabled);
		calculationLinkProcessor.setXMLBase(enabled);
		definitionLinkProcessor.setXMLBase(enabled);
		labelLinkProcessor.setXMLBase(enabled);
		referenceLinkProcessor.setXMLBase(enabled);
		userRelationLinkProcessor.setXMLBase(enabled);
		instanceProcessor.setXMLBase(enabled);
		schemaMaker.setXMLBase(enabled);
		linkbaseMaker.setXMLBase(enabled);
		instanceMaker.setXMLBase(enabled);
	}


	private void setValidateTupleEnabled(boolean enabled) {
		instanceProcessor.setValidateTupleEnabled(enabled);
		instanceMaker.setValidateTupleEnabled(enabled);
	}


	/**
	 * The same list object is shared by the three makers, which write it when saving.
	 */
	private void setComments(List comments) {
		schemaMaker.setComments(comments);
		linkbaseMaker.setComments(comments);
		instanceMaker.setComments(comments);
	}


	private void setOutputRelativePath(boolean enabled) {
		schemaMaker.setOutputRelativePath(enabled);
		linkbaseMaker.setOutputRelativePath(enabled);
		instanceMaker.setOutputRelativePath(enabled);
	}


	private void setOutputVerboseXML(boolean enabled) {
		schemaMaker.setOutputVerboseXML(enabled);
		linkbaseMaker.setOutputVerboseXML(enabled);
		instanceMaker.setOutputVerboseXML(enabled);
	}


	/**
	 * Changes the option objects the instance processor and maker already hold, in place, rather
	 * than replacing them as setCalculationOption does; the next three setters work the same way.
	 */
	private void setContributingItemType(short type) {
		instanceProcessor.getCalculationOption().setContributingItemType(type);
		instanceMaker.getCalculationOption().setContributingItemType(type);
	}


	private void setIncompleteCalculationIgnored(boolean ignored) {
		instanceProcessor.getCalculationOption().setIncompleteCalculationIgnored(ignored);
		instanceMaker.getCalculationOption().setIncompleteCalculationIgnored(ignored);
	}


	private void setComputationErrorAllowed(boolean allowed) {
		instanceProcessor.getCalculationOption().setComputationErrorAllowed(allowed);
		instanceMaker.getCalculationOption().setComputationErrorAllowed(allowed);
	}


	private void setRoundingMode(short mode) {
		instanceProcessor.getCalculationOption().setRoundingMode(mode);
		instanceMaker.getCalculationOption().setRoundingMode(mode);
	}


	/**
	 * Both receive the very same option object.
	 */
	private void setCalculationOption(CalculationOption option) {
		instanceProcessor.setCalculationOption(option);
		instanceMaker.setCalculationOption(option);
	}


	private void setIdAttrDeclCheckEnabled(boolean enabled) {
		schemaProcessor.setIdAttrDeclCheckEnabled(enabled);
		schemaMaker.setIdAttrDeclCheckEnabled(enabled);
	}


	private void setDuplicationCheckEnabled(boolean enabled) {
		instanceProcessor.setDuplicationCheckEnabled(enabled);
		instanceMaker.setDuplicationCheckEnabled(enabled);
	}


	private void setXLinkElementOrder(short order) {
		schemaMaker.setXLinkElementOrder(order);
		linkbaseMaker.setXLinkElementOrder(order);
		instanceMaker.setXLinkElementOrder(order);
	}


	private void setEmbedCopyrightEnabled(boolean enabled) {
		schemaMaker.setEmbedCopyrightEnabled(enabled);
		linkbaseMaker.setEmbedCopyrightEnabled(enabled);
		instanceMaker.setEmbedCopyrightEnabled(enabled);
	}


	private void setReportMessage(boolean enabled) {
		// Kept locally because this class sends its own progress messages, and pushed to every
		// processor and maker.
		messagesEnabled = enabled;
		schemaProcessor.setReportMessage(enabled);
		presentationLinkProcessor.setReportMessage(enabled);
		calculationLinkProcessor.setReportMessage(enabled);
		definitionLinkProcessor.setReportMessage(enabled);
		labelLinkProcessor.setReportMessage(enabled);
		referenceLinkProcessor.setReportMessage(enabled);
		userRelationLinkProcessor.setReportMessage(enabled);
		instanceProcessor.setReportMessage(enabled);
		schemaMaker.setReportMessage(enabled);
		linkbaseMaker.setReportMessage(enabled);
		instanceMaker.setReportMessage(enabled);
	}


	private void setReportCalculationErrorAsWarning(boolean enabled) {
		instanceProcessor.setReportCalculationErrorAsWarning(enabled);
		instanceMaker.setReportCalculationErrorAsWarning(enabled);
	}


	private void setOmitDefaultAttribute(boolean enabled) {
		schemaMaker.setOmitDefaultAttribute(enabled);
		linkbaseMaker.setOmitDefaultAttribute(enabled);
		instanceMaker.setOmitDefaultAttribute(enabled);
	}


	private void setMaxThreadCount(int count) {
		instanceProcessor.setMaxThreadCount(count);
	}


	/**
	 * Reports an invalid value as an error; when the handler returns normally, setProperty returns
	 * and the property stays unchanged.
	 */
	private void reportPropertyError(String name, Object value) throws XBRLProcessorException {
		String[] names = {name};
		Object[] values = {value};
		errorHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_INVALID_PROPERTY_VALUE, names, values));
	}


	/**
	 * Used only for a DocumentBuilder that is not namespace-aware.
	 */
	private void reportPropertyValueError(String name, Object value) throws XBRLProcessorException {
		String[] names = {name};
		Object[] values = {value};
		errorHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_PARSER_MUST_BE_NAMESPACE_AWARE, names, values));
	}


	/**
	 * @return the parser
	 */
	public synchronized DocumentBuilder getParser() {
		return documentBuilder;
	}


	/**
	 * @param documentBuilder the parser to set
	 */
	public synchronized void setParser(DocumentBuilder documentBuilder) {
		// A null argument installs a fresh default parser instead of leaving the components
		// without one.
		if (documentBuilder == null) {
			documentBuilder = createDocumentBuilder();
		}
		applyDocumentBuilder(documentBuilder);
	}


	/**
	 * @return the transformer
	 */
	public synchronized Transformer getTransformer() {
		return transformer;
	}


	/**
	 * @param transformer the transformer to set
	 */
	public synchronized void setTransformer(Transformer transformer) {
		// Same rule for the transformer: null gives a fresh default.
		if (transformer == null) {
			transformer = createTransformer();
		}
		applyTransformer(transformer);
	}


	/**
	 * Sets an output property.  Specified names and values are used as is.
	 * 
	 * @param name the property name
	 * @param value the property value
	 */
	public void setOutputProperty(String name, String value) {
		// Locks on the transformer object, shared by every component, rather than on this
		// processor; name and value reach the transformer unchanged.
		synchronized (transformer) {
			transformer.setOutputProperty(name, value);
		}
	}


	/**
	 * @return the errorHandler
	 */
	public synchronized XBRLErrorHandler getErrorHandler() {
		return errorHandler;
	}


	/**
	 * @param errorHandler the errorHandler to set
	 */
	public synchronized void setErrorHandler(XBRLErrorHandler errorHandler) {
		// A null handler is replaced by a new DefaultErrorHandler, so the components are given a
		// handler rather than null.
		this.errorHandler = errorHandler != null ?
				errorHandler : new DefaultErrorHandler();
		
		schemaProcessor.setErrorHandler(this.errorHandler);
		presentationLinkProcessor.setErrorHandler(this.errorHandler);
		calculationLinkProcessor.setErrorHandler(this.errorHandler);
		definitionLinkProcessor.setErrorHandler(this.errorHandler);
		labelLinkProcessor.setErrorHandler(this.errorHandler);
		referenceLinkProcessor.setErrorHandler(this.errorHandler);
		userRelationLinkProcessor.setErrorHandler(this.errorHandler);
		
		instanceProcessor.setErrorHandler(this.errorHandler);
		schemaMaker.setErrorHandler(this.errorHandler);
		linkbaseMaker.setErrorHandler(this.errorHandler);
		instanceMaker.setErrorHandler(this.errorHandler);
		// The importer gets the handler too; the LRR binder and the external validators are not
		// given one here.
		taxonomySetImporter.setErrorHandler(this.errorHandler);
	}


	/**
	 * Returns the entity resolver set by the user, or the default one
	 * if none is set.
	 * 
	 * @return the entityResolver
	 */
	public synchronized XBRLEntityResolver getEntityResolver() {
		// Returns the user's resolver when one is set inside the DefaultEntityResolver and the
		// wrapper itself otherwise, so the result is never null.
		XBRLEntityResolver entityResolver = this.entityResolver.getEntityResolver();
		
		if (entityResolver != null) {
			return entityResolver;
		}
		return this.entityResolver;
	}


	/**
	 * Sets the entity resolver.
	 * 
	 * @param entityResolver the entityResolver to set
	 */
	public synchronized void setEntityResolver(XBRLEntityResolver entityResolver) {
		// The DefaultEntityResolver object stays the same and only its inner resolver changes, so
		// the parser and transformer callbacks installed in the constructor follow the change.
		this.entityResolver.setEntityResolver(entityResolver);
		
		schemaProcessor.setEntityResolver(this.entityResolver);
		presentationLinkProcessor.setEntityResolver(this.entityResolver);
		calculationLinkProcessor.setEntityResolver(this.entityResolver);
		definitionLinkProcessor.setEntityResolver(this.entityResolver);
		labelLinkProcessor.setEntityResolver(this.entityResolver);
		referenceLinkProcessor.setEntityResolver(this.entityResolver);
		userRelationLinkProcessor.setEntityResolver(this.entityResolver);
		
		instanceProcessor.setEntityResolver(this.entityResolver);
		schemaMaker.setEntityResolver(this.entityResolver);
		linkbaseMaker.setEntityResolver(this.entityResolver);
		instanceMaker.setEntityResolver(this.entityResolver);
		
		if (lrrBinder != null) {
			// The LRR binder gets a new EntityResolverWrapper over the same wrapper, bound to the
			// current spec date.
			lrrBinder.setEntityResolver(new EntityResolverWrapper(this.entityResolver, null, defaultVersionDate));
		}
	}


	/**
	 * @return the taxonomySetResolver
	 */
	public synchronized TaxonomySetResolver getTaxonomySetResolver() {
		return taxonomySetResolver;
	}


	/**
	 * @param taxonomySetResolver the taxonomySetResolver to set
	 */
	public synchronized void setTaxonomySetResolver(TaxonomySetResolver taxonomySetResolver) {
		// Null is replaced by a DefaultTaxonomySetResolver; only the schema processor is given it,
		// and loadInstance(Source) reads the field.
		this.taxonomySetResolver = taxonomySetResolver != null ?
				taxonomySetResolver : new DefaultTaxonomySetResolver();
		
		schemaProcessor.setTaxonomySetResolver(this.taxonomySetResolver);
	}


	/**
	 * @return the qNameResolver
	 */
	public synchronized QNameResolver getQNameResolver() {
		return qNameResolver;
	}


	/**
	 * @param qNameResolver the qNameResolver to set
	 */
	public synchronized void setQNameResolver(QNameResolver qNameResolver) {
		// Null is accepted here and passed on as is.
		this.qNameResolver = qNameResolver;
		
		schemaProcessor.setQNameResolver(this.qNameResolver);
		presentationLinkProcessor.setQNameResolver(this.qNameResolver);
		calculationLinkProcessor.setQNameResolver(this.qNameResolver);
		definitionLinkProcessor.setQNameResolver(this.qNameResolver);
		labelLinkProcessor.setQNameResolver(this.qNameResolver);
		referenceLinkProcessor.setQNameResolver(this.qNameResolver);
		userRelationLinkProcessor.setQNameResolver(this.qNameResolver);

		instanceProcessor.setQNameResolver(this.qNameResolver);
	}


	/**
	 * Returns the location handler.
	 * 
	 * @return a location handler
	 */
	public synchronized LocationHandler getLocationHandler() {
		return locationHandler;
	}


	/**
	 * Sets the location handler.
	 * 
	 * @param locationHandler a location handler
	 */
	public synchronized void setLocationHandler(LocationHandler locationHandler) {
		this.locationHandler = locationHandler;
	}


	/**
	 * Returns a new empty taxonomy set.
	 * 
	 * @return a taxonomy
	 */
	public TaxonomySet newTaxonomySet() {
		// With validating off the validator is null and the wrapper is built without one; with it
		// on, the validator starts from no corpus.
		XBRLValidator validator = this.createValidatorForCorpus(
				(XBRLValidator) null,
				(SchemaCorpus) null
			);
		// The new set gets its own XBRLDataProperties built from the processor's current settings.
		return new TaxonomySetWrapper(validator, new XBRLDataProperties(dataProperties));
	}


	/**
	 * Loads a new taxonomy set from the specified source.  This method is
	 * equivalent to a call of
	 * <code>appendTaxonomySet(null, source)</code>.
	 *
	 * @see #appendTaxonomySet(TaxonomySet, Source)
	 *
	 * @param source a taxonomy document
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet loadTaxonomySet(Source source) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(null, source);
	}


	/**
	 * Loads a new taxonomy set from specified sources.  This method is
	 * equivalent to a call of
	 * <code>appendTaxonomySet(null, sources)</code>.
	 *
	 * @see #appendTaxonomySet(TaxonomySet, Source[])
	 *
	 * @param sources taxonomy documents
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet loadTaxonomySet(Source[] sources) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(null, sources);
	}


	/**
	 * Loads a new taxonomy set from specified sources.  This method is
	 * equivalent to a call of
	 * <code>appendTaxonomySet(null, importChain, schemaSources)</code>.
	 * 
	 * @param importChain taxonomy documents
	 * @param schemaSources further taxonomy documents
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet loadTaxonomySet(Source[] importChain, Source[] schemaSources) throws IOException, SAXException, XBRLProcessorException {
		// All loadTaxonomySet and appendTaxonomySet overloads end in the four-argument
		// appendTaxonomySet; a null set there means a fresh one is built.
		return appendTaxonomySet(null, importChain, schemaSources);
	}


	private TaxonomySet createTaxonomySet(DOMResource[] importChain, DOMResource[] schemas, DocumentCache cache, Set schemaSystemIds) throws IOException, SAXException, XBRLProcessorException {
		// Used by the reload path: there is no existing set, and the flag that decides wrapping is
		// true.
		return loadTaxonomySetImpl(null, importChain, schemas, true, cache, schemaSystemIds);
	}


	private TaxonomySetImpl createTaxonomySetWrapper(TaxonomySet taxonomySet, XBRLValidator validator, XBRLDataProperties dataProperties) {
		return new TaxonomySetWrapper(taxonomySet, validator, dataProperties);
	}


	/**
	 * Loads a taxonomy document and appends the result to the specified
	 * taxonomy set.  This method is equivalent to a call of
	 * <code>appendTaxonomySet(taxonomySet, new Source[] {taxonomySource})</code>.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySource a taxonomy document
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source taxonomySource) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(taxonomySet, new Source[] {taxonomySource});
	}


	/**
	 * Loads a taxonomy document and appends the result to the specified
	 * taxonomy set.  This method is equivalent to a call of
	 * <code>appendTaxonomySet(taxonomySet, new Source[] {taxonomySource}, flag)</code>.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySource a taxonomy document
	 * @param flag passed on to the building of the taxonomy set
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source taxonomySource, boolean flag) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(taxonomySet, new Source[] {taxonomySource}, flag);
	}


	/**
	 * Loads taxonomy documents and appends the result to the specified
	 * taxonomy set.  This method is equivalent to a call of
	 * <code>appendTaxonomySet(taxonomySet, taxonomySources, new Source[0])</code>.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySources taxonomy documents
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source[] taxonomySources) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(taxonomySet, taxonomySources, new Source[0]);
	}


	/**
	 * Loads taxonomy documents and appends the result to the specified
	 * taxonomy set.  This method is equivalent to a call of
	 * <code>appendTaxonomySet(taxonomySet, taxonomySources, new Source[0], flag)</code>.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySources taxonomy documents
	 * @param flag passed on to the building of the taxonomy set
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source[] taxonomySources, boolean flag) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(taxonomySet, taxonomySources, new Source[0], flag);
	}


	/**
	 * Loads taxonomy documents and appends the result to the specified
	 * taxonomy set.  This method is equivalent to a call of
	 * <code>appendTaxonomySet(taxonomySet, taxonomySources, newSources, true)</code>.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySources taxonomy documents
	 * @param newSources new taxonomy documents
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source[] taxonomySources, Source[] newSources) throws IOException, SAXException, XBRLProcessorException {
		return appendTaxonomySet(taxonomySet, taxonomySources, newSources, true);
	}


	/**
	 * Loads taxonomy documents and appends the result to the specified
	 * taxonomy set.  The schema compiler and pool of the resulting
	 * validator are released afterwards.
	 * 
	 * @param taxonomySet a taxonomy, or <code>null</code>
	 * @param taxonomySources taxonomy documents
	 * @param newSources new taxonomy documents
	 * @param unvalidated passed on to the building of the taxonomy set
	 * @return a new taxonomy set
	 * @throws IOException if reading fails
	 * @throws SAXException if parsing fails
	 * @throws XBRLProcessorException if processing fails
	 */
	public synchronized TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source[] taxonomySources, Source[] newSources, boolean unvalidated) throws IOException, SAXException, XBRLProcessorException {
		// System ids are normalised once here, into arrays parallel to the sources, and those ids
		// rather than the sources' own serve as cache keys and document ids throughout the load.
		String[] taxonomySystemIds = new String[taxonomySources.length];
		String[] newSystemIds = new String[newSources.length];
		for (int i = 0; i < taxonomySources.length; ++i ) {
			taxonomySystemIds[i] = Utils.fixFileURL(taxonomySources[i].getSystemId());
		}
		for (int i = 0; i < newSources.length; ++i ) {
			newSystemIds[i] = Utils.fixFileURL(newSources[i].getSystemId());
		}
		// In finally the compiler and pool are detached from the resulting set's validator;
		// getXBRLSchema and finalizeTaxonomySet build their own when they compile again.
		TaxonomySetImpl taxonomyWrapper = null;
		try {
			taxonomyWrapper = (TaxonomySetImpl) loadTaxonomySources(taxonomySet, taxonomySources, newSources, taxonomySystemIds, newSystemIds, unvalidated);
		} finally {
			XBRLValidator validator = XBRLUtils.getValidator(taxonomyWrapper);
			if (validator != null) {
				validator.setSchemaCompiler(null);
				validator.setSchemaPool(null);
			}
		}
		return taxonomyWrapper;
	}


	private TaxonomySet loadTaxonomySources(TaxonomySet taxonomySet, Source[] taxonomySources, Source[] newSources, String[] taxonomySystemIds, String[] newSystemIds, boolean unvalidated) throws IOException, SAXException, XBRLProcessorException {
		// importChain receives the first group of sources, processed as schemas, and schemaSources
		// the second group, processed as linkbases.
		DOMResource[] importChain = new DOMResource[taxonomySources.length];
		DOMResource[] schemaSources = new DOMResource[newSources.length];
		// One cache serves the whole load and is keyed by system id; loadTaxonomySetImpl clears it
		// before the link processors run.
		DocumentCache cache = new DocumentCache(transformer);
		// Collects escaped absolute ids of the documents the caller named; later steps treat
		// documents in this set as requested, which decides what becomes primary.
		Set docSysIdSet = new HashSet();
		
		if (messagesEnabled) {
			errorHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_CREATING_TAXONOMY_SET, null, null));
		}
		
		for (int i = 0; i < taxonomySources.length; ++i) {
			
			Source docToLoad = taxonomySources[i];
			String sysId = taxonomySystemIds[i];
			
			boolean foundInCache = false;
			// A document whose system id is already cached is used instead of the given source, so
			// two sources with one id are parsed from the same stored content.
			Source newDoc = (cache != null) ? cache.get(null, sysId) : null;
			if (newDoc != null) {
				foundInCache = true;
			}
			if (newDoc == null) {
				newDoc = docToLoad;
			}
			
			if (messagesEnabled) {
				errorHandler.message(new XBRLProcessorException(
						XBRLProcessorException.MESSAGE_LOADING_XML_SCHEMA,
						new String[0],
						new Object[] {sysId},
						null,
						sysId,
						-1,
						-1
					));
			}
			
			// The source is stored and read back, so parsing below uses the cache's stored form; a
			// null system id is never cached.
			if (!foundInCache && cache != null && sysId != null && !cache.contains(null, sysId)) {
				cache.put(null, sysId, newDoc);
				newDoc = cache.get(null, sysId);
			}
			
			// The fourth argument is true exactly when no system id is known for the source.
			importChain[i] = XBRLUtils.getDOMResource(
					documentBuilder,
					transformer,
					newDoc,
					sysId == null,
					errorHandler
				);
			// The parsed resource takes the normalised id, whatever id the source itself reported.
			importChain[i].setSystemId(sysId);
			docSysIdSet.add(Utils.toEscapedAbsoluteURIString(importChain[i].getSystemId()));
		}
		
		for (int i = 0; i < newSources.length; ++i) {
			
			Source docToLoad = newSources[i];
			String sysId = newSystemIds[i];
			
			// these sources are never taken from the cache
			boolean foundInCache = false;
			Source newDoc = null;
			
			if (newDoc != null) {
				foundInCache = true;
			}
			if (newDoc == null) {
				newDoc = docToLoad;
			}
			
			// Second-group sources are announced as linkbases, matching how they are processed.
			if (messagesEnabled) {
				errorHandler.message(new XBRLProcessorException(
						XBRLProcessorException.MESSAGE_LOADING_LINKBASE,
						new String[0],
						new Object[] {sysId},
						null,
						sysId,
						-1,
						-1
					));
			}
			
			schemaSources[i] = XBRLUtils.getDOMResource(
					documentBuilder,
					transformer,
					newDoc,
					sysId == null,
					errorHandler
				);
			schemaSources[i].setSystemId(sysId);
			docSysIdSet.add(Utils.toEscapedAbsoluteURIString(schemaSources[i].getSystemId()));
		}
		
		// A caller-supplied set must be a TaxonomySetImpl, as the cast requires.
		return loadTaxonomySetImpl((TaxonomySetImpl) taxonomySet, importChain, schemaSources, unvalidated, cache, docSysIdSet);
	}


	private TaxonomySet loadTaxonomySetImpl(TaxonomySetImpl taxonomySet, DOMResource[] importChain, DOMResource[] schemaSources, boolean unvalidated, DocumentCache cache, Set docSysIdSet) throws IOException, SAXException, XBRLProcessorException {

		// In append test mode a load without a base set first loads the schemas named by the
		// import elements through a separate processor and appends the requested documents to that
		// result.
		if (taxonomySet == null && appendTestMode) {
			System.err.println("***** APPEND TEST MODE *****");
			taxonomySet = loadImportedSchemas(importChain);
		}

		TaxonomySetImpl newTaxonomySet = null;

		try {
			// Status 0 marks taxonomy loading; this class uses 1 for instance loading and saving,
			// 2 for schema saving and 3 for linkbase saving.
			initExternalValidators((short)0);
			// The validator is compiled before any schema is processed, from the schema resources
			// in the import chain.
			newTaxonomySet = buildTaxonomySet(taxonomySet, importChain, unvalidated, cache);
			// The loading flag stays set until the finally block below.
			newTaxonomySet.setLoading(true);
			newTaxonomySet.setMerged("yes".equals(getProperty("http://www.belnonex.com/xml/xwand/merge-included-schema")));
			ProcessInformation info = new ProcessInformation();
			// When appending, the document maps are seeded from the set being appended to, so its
			// schemas and linkbases are found rather than processed again.
			if (taxonomySet != null) {
				info.addInformation(newTaxonomySet);
			}
			Stack importStack = new Stack();

			// Order matters: schemas first, so namespaces and declarations are known, then
			// linkbases, then the instance document when one is being loaded, and last any
			// documents reached through locators, repeated until none are new.
			this.processSchemaResources(newTaxonomySet, importChain, info, importStack, cache, docSysIdSet);
			this.processLinkbaseResources(newTaxonomySet, schemaSources, info, importStack, cache, docSysIdSet);
			this.loadInstance(newTaxonomySet, info, importStack, cache, docSysIdSet);
			this.loadReferencedDocuments(newTaxonomySet, info, importStack, cache, docSysIdSet);

			Object pending = null;

			// Parsed documents are no longer needed once everything reachable has been processed.
			cache.clear();

			// Every schema met during the load is now offered to updateSchemaInSet, which settles
			// which ones are primary.
			processDocumentSchemas(newTaxonomySet, info, docSysIdSet);
			// Schemas are added to the linkbase map so addLinkbasesFromDocuments walks every
			// document; it filters by document type itself.
			info.docToLinkbaseMap.putAll(info.docToSchemaMap);

			// Element references are resolved only now, when the declarations of all schemas are
			// known, and tuple content is checked after that.
			schemaProcessor.embedReferencedElementDecls(newTaxonomySet, info.elemRefToElemDeclIdMap, info.elemRefToElemRefElemMap, info.elemDeclMap);
			schemaProcessor.checkTupleContent(newTaxonomySet);

			// documents that could not be loaded cause a reload from scratch
			try {
				// Link processors may record documents they could not load. Then the partly built
				// set is dropped, its compiler and pool released, and the whole load starts again
				// with those documents added as extra roots.
				dispatchFinalization(newTaxonomySet, info);
				if (info.notLoadedDocSysIdList.size() > 0) {
					String[] notLoadedDocSysIdArray = new String[info.notLoadedDocSysIdList.size()];
					info.notLoadedDocSysIdList.toArray(notLoadedDocSysIdArray);
					XBRLValidator validator = newTaxonomySet.getValidator();
					clearProcessors();
					newTaxonomySet = null;
					Object discarded = null;
					if (validator != null) {
						validator.setSchemaCompiler(null);
						validator.setSchemaPool(null);
					}
					return createTaxonomySetFromResources(importChain, schemaSources, notLoadedDocSysIdArray, cache, docSysIdSet);
				}
			} catch (XMLDocumentNotLoadedException e) {
				// A processor that throws for one missing document is handled the same way, with
				// that single id as the extra root.
				String[] notLoadedDocSysIdArray = {e.getSystemId()};
				XBRLValidator validator = newTaxonomySet.getValidator();
				clearProcessors();
				newTaxonomySet = null;
				Object discarded = null;
				if (validator != null) {
					validator.setSchemaCompiler(null);
					validator.setSchemaPool(null);
				}
				return createTaxonomySetFromResources(importChain, schemaSources, notLoadedDocSysIdArray, cache, docSysIdSet);
			}

			// The requested id set tells addLinkbasesFromDocuments which linkbases the caller
			// named.
			addLinkbasesFromDocuments(newTaxonomySet, info, docSysIdSet);

			verifySchemas(newTaxonomySet, info);

			// LRR rules and then the external validators see the finished set.
			runLrrOnTaxonomySet(newTaxonomySet);

			validateTaxonomySetExternally(newTaxonomySet);
		} catch (XBRLDataException e) {
			// Data-model exceptions become ERROR_DATA_MODEL_CREATION_ERROR reports; if the handler
			// returns, the acceptance check below still runs.
			reportError(e, null);
		} catch (IllegalArgumentException e) {
			reportError(e, null);
		} catch (IllegalStateException e) {
			reportError(e, null);
		} finally {
			// Also runs after a reload has returned: processor state is cleared, and the loading
			// flag is reset whenever a set is still held.
			clearProcessors();
			domResource = null;
			if (newTaxonomySet != null) {
				newTaxonomySet.setLoading(false);
			}
		}

		// Reads as: no set, or no primary schema and not both appendLinksEnabled and a primary
		// linkbase. With append links on, zero primary schemas and one primary linkbase, the set
		// is accepted; fatalError throws, so the lines below run only for an accepted set.
		if (newTaxonomySet == null || (newTaxonomySet.getPrimarySchemas().size() == 0) &&
				(!appendLinksEnabled || !hasPrimaryLinkbases(newTaxonomySet))) {
			fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_NO_VALID_XML_SCHEMA, null, null));
		}

		// A fresh load counts as unmodified even though loading itself changed the set.
		newTaxonomySet.setModified(false);

		// Clone test mode re-wraps the result and repoints the current instance at the wrapper.
		if (cloneTestMode) {
			System.err.println("***** CLONE TEST MODE *****");
			newTaxonomySet = createTaxonomySetWrapper(newTaxonomySet, newTaxonomySet.getValidator(), new XBRLDataProperties(dataProperties));
			newTaxonomySet.setModified(false);
			if (instance != null) {
				((InstanceImpl) instance).setTaxonomySet(newTaxonomySet);
			}
		}

		return newTaxonomySet;
	}



    /**
     * Gates the loading messages of loadReferencedDocuments.
     */
    private boolean reportingEnabled;

    private ArrayList linkProcessors;


    /**
     * Set only while loadInstance(Source) runs, so the instance document is loaded as part of its
     * own taxonomy set.
     */
    private DOMResource instanceResource;


    /**
     * When true, linkbases named by the caller are not made primary linkbases by
     * processLinkbaseResources.
     */
    private boolean suppressPrimaryLinkbases;


    /**
     * Spec date used to build validators and the fallback corpus; spec-version keeps it equal to
     * defaultVersionDate.
     */
    private String schemaVersion = "2006-12-18";



    /**
     * Builds the taxonomy set for the given resources, reusing or wrapping an existing one.
     * @param ts existing taxonomy set, may be null
     * @param initialDocs resources to compile
     * @param useWrapper whether the existing set is wrapped
     * @param cache resource cache
     * @return the taxonomy set to use
     * @throws IOException
     * @throws XBRLProcessorException
     * @throws SAXException
     */
    private TaxonomySetImpl buildTaxonomySet(
            TaxonomySetImpl ts, DOMResource[] initialDocs, boolean useWrapper, DocumentCache cache)
            throws IOException, XBRLProcessorException, SAXException {

        // バリデータ生成
        XBRLValidator validator = createValidator(ts, initialDocs, cache);

        // 新TaxonomySet生成
        TaxonomySetImpl targetTs = null;
        // Three outcomes: appending with the flag set wraps the existing set in a new one with the
        // new validator; appending without it changes the existing set itself; with no set, a
        // fresh wrapper is built.
        if (ts != null) {
            if (useWrapper) {
                targetTs = createTaxonomySetWrapper(ts, validator, new XBRLDataProperties(dataProperties));
            } else {
                // replace the validator only when its user schema corpus differs
                targetTs = ts;
                // The validator is swapped only when both exist and the new one's user schema
                // corpus is a different object; with validation off, createValidator gave null and
                // the set keeps its validator.
                if (validator != null && targetTs.getValidator() != null) {
                    if (validator.getUsrSchemaCorpus() != targetTs.getValidator().getUsrSchemaCorpus()) {
                        targetTs.setValidator(validator);
                    }
                }
            }
        } else {
            // The fresh set gets its own data properties built from the processor's settings.
            targetTs = new TaxonomySetWrapper(validator, new XBRLDataProperties(dataProperties));
        }

        return targetTs;
    }


    /**
     * Checks whether the taxonomy set has any primary linkbase.
     * @param ts taxonomy set
     * @return true if a primary linkbase of any type exists
     */
    private boolean hasPrimaryLinkbases(TaxonomySet ts) {

        // Link types 0 to 5 are scanned; the first type with any primary linkbase answers true.
        for (short i = 0; i <= 5; ++i) {
            if (ts.getPrimaryLinkbases(i).size() > 0) {
                return true;
            }
        }

        return false;
    }



    /**
     * Clear current state information after loading a xbrl target.
     */
    private void clearProcessors() {
        // Clears the schema processor and the six link processors, not the makers or the instance
        // processor; called after every taxonomy load and before a reload.
        schemaProcessor.clear();
        presentationLinkProcessor.clear();
        calculationLinkProcessor.clear();
        definitionLinkProcessor.clear();
        labelLinkProcessor.clear();
        referenceLinkProcessor.clear();
        userRelationLinkProcessor.clear();
    }


    /**
     * Create a new validator.
     * 
     * @return The new validator, or null if the schema compiler is not used.
     * @throws IOException
     * @throws XBRLProcessorException 
     * @throws SAXException 
     */
    private XBRLValidator createValidator(
            TaxonomySetImpl valueSet, DOMResource[] initialDocs, DocumentCache cache)
            throws IOException, XBRLProcessorException, SAXException {

        // With validating off no schema is compiled and null is returned, which buildTaxonomySet
        // accepts.
        if (!validating) {return null;}

        DefaultEntityResolver tes = this.entityResolver;
        // The wrapper combines the entity resolver with this load's document cache and the spec
        // date.
        EntityResolverWrapper ers = new EntityResolverWrapper(tes, cache, schemaVersion);

        SchemaCompiler tsc = new SchemaCompiler();
        tsc.setCompilerErrorHandler(new DefaultCompilerErrorHandler(this.errorHandler));

        // Create the pool and the schema corpus.
        XMLSchemaPool tv = null;
        // When appending, the pool starts from the existing set's pool; otherwise a new pool is
        // built on the wrapper.
        XMLSchemaPool tp = (valueSet != null) ? valueSet.getSchemaPool() : null;
        if (tp != null) {
            tv = new XMLSchemaPool(tp);
        } else {
            tv = new XMLSchemaPool(ers);
        }
        tv.setEntityResolver(ers);

        SchemaCorpus usrSchemaCorpus = null;
        // Only resources whose root is xs:schema are compiled; a compile failure is reported and
        // gives null.
        usrSchemaCorpus = compileResources(tsc, tv, initialDocs, cache);

        // Null falls back to the built-in XBRL corpus for the spec date.
        if (usrSchemaCorpus == null) {
            usrSchemaCorpus = XBRLValidator.getXBRLSchemaCorpus(schemaVersion);
        }
        if (valueSet != null) {
            // The existing set is finalized first so its corpus reflects its current schemas
            // before the comparison.
            finalizeTaxonomySet(valueSet);
            // merge the existing corpus when it holds schemas missing from the new one
            if (!XMLSchemaUtils.containsAllSchemas(usrSchemaCorpus, valueSet)) {
                SchemaCorpus valusCorpus1 = valueSet.getSchemaCorpus();
                if (valusCorpus1 != null) {
                    // The old corpus comes first and the new one is appended, so the result covers
                    // both.
                    SchemaTranscriber transcriber2 = new SchemaTranscriber(valusCorpus1);
                    transcriber2.append(usrSchemaCorpus);
                    usrSchemaCorpus = transcriber2.toSchemaCorpus();
                }
            }
        }
        // The new validator starts from the existing set's validator when there is one.
        XBRLValidator rr = XBRLUtils.getValidator(valueSet);
        XBRLValidator tt = createValidatorForCorpus(rr, usrSchemaCorpus);
        // Compiler and pool stay on the validator until appendTaxonomySet's finally block removes
        // them.
        tt.setSchemaCompiler(tsc);
        tt.setSchemaPool(tv);

        return tt;
    }


    /** Creates a validator for the given corpus based on an existing validator.
     * @param nv     existing validator
     * @param corpus schema corpus
     * @return the new validator, or null if the schema compiler is not used
     */
    private XBRLValidator createValidatorForCorpus(
            XBRLValidator nv, SchemaCorpus corpus) {

        if (!validating) {return null;}

        XBRLValidator rv = new XBRLValidator(nv, corpus, schemaVersion);

        // perform-model-validation decides, through looseMode, whether the validator validates.
        rv.setValidationEnabled(this.looseMode);

        return rv;
    }


    /**
     * Processes a set of schema resources.
     * 
     * @param valueSet
     * @param schemaSet
     * @param docInfo
     * @param documentStack
     * @param cache
     * @param schemaToBeProcessedSet
     * @throws IOException 
     * @throws SAXException 
     * @throws XBRLProcessorException 
     */
    private void processSchemaResources(TaxonomySetImpl valueSet, DOMResource[] schemaSet,
            ProcessInformation docInfo, Stack documentStack,
            DocumentCache cache, Set schemaToBeProcessedSet)
            throws IOException, SAXException, XBRLProcessorException {

        // With two or more schemas in one batch, the namespace and system id of each schema that
        // has both are passed to the schema processor first, so schemas of the same batch can be
        // found by namespace; a single schema skips this.
        if (schemaSet.length >= 2) {
            List namespaceURIList = new ArrayList();
            List systemIdList = new ArrayList();
            for (int j = 0; j < schemaSet.length; j++) {
                DOMResource schemaResource = schemaSet[j];
                Document schemaDoc = schemaResource.getDocument();
                String schemaSystemId = schemaResource.getSystemId();

                String namespaceURI = XMLUtils.getAttribute(schemaDoc.getDocumentElement(), "targetNamespace");
                if (schemaSystemId != null && schemaSystemId.length() > 0) {
                    if (namespaceURI != null && namespaceURI.length() > 0) {
                        namespaceURIList.add(namespaceURI);
                        systemIdList.add(schemaSystemId);
                    }
                }
            }

            if (namespaceURIList.size() > 0 && namespaceURIList.size() == systemIdList.size()) {
                String[] namespaceURIs = new String[namespaceURIList.size()];
                String[] systemIds = new String[systemIdList.size()];
                namespaceURIList.toArray(namespaceURIs);
                systemIdList.toArray(systemIds);
                schemaProcessor.updateSchemaCorpus(valueSet, namespaceURIs, systemIds);
            }
        }

        for (int i = 0; i < schemaSet.length; i++) {
            DOMResource schemaResource = schemaSet[i];
            Document schemaDoc = schemaResource.getDocument();
            String schemaSystemId = schemaResource.getSystemId();

            XMLSchema xmlSchema = null;
            String namespaceURI = XMLUtils
                    .getAttribute(schemaDoc.getDocumentElement(), "targetNamespace");
            // A namespace already mapped in this load reuses the schema built for it instead of
            // processing the document again.
            if (namespaceURI != null &&
                    docInfo.nsURIToSchemaMap.containsKey(namespaceURI)) {
                xmlSchema = (XMLSchema) docInfo.nsURIToSchemaMap.get(namespaceURI);
                if (xmlSchema != null && xmlSchema.getSystemId() != null && schemaSystemId != null) {
                    // If the caller named this document but not the schema already built for the
                    // namespace, the built schema's id is added to the requested set so it still
                    // becomes primary.
                    if (!schemaToBeProcessedSet.contains(Utils.toEscapedAbsoluteURIString(xmlSchema.getSystemId()))
                            && schemaToBeProcessedSet.contains(Utils.toEscapedAbsoluteURIString(schemaSystemId))) {
                        schemaToBeProcessedSet.add(Utils.toEscapedAbsoluteURIString(xmlSchema.getSystemId()));
                    }

                    docInfo.docToSchemaMap.put(schemaDoc, xmlSchema);
                    if (schemaSystemId != null && schemaSystemId.length() > 0) {
                        docInfo.sysIdToSchemaMap.put(
                                Utils.toEscapedAbsoluteURIString(schemaSystemId), xmlSchema);
                    }

                    // Just in case a processor has not been cleared properly.
                    if (!XBRLStringManager.isXbrlIgnorableNsURI(namespaceURI) &&
                            !xmlSchema.isReadOnly() && !((XBRLDocumentInt) xmlSchema).isInvalid()) {
                        // Only editable, valid schemas outside ignorable namespaces are fed to the
                        // link processors again.
                        int size = activeLinkProcessors.size();
                        for (int j = 0; j < size; ++j) {
                            LinkProcessor processor = (LinkProcessor) activeLinkProcessors.get(j);
                            processor.addDocument(schemaResource);
                        }
                    }
                }
            } else {
                // New namespace: the schema processor builds the schema together with its imports
                // and includes.
                xmlSchema = schemaProcessor.processTaxonomy(
                        valueSet, schemaDoc, schemaSystemId, docInfo, documentStack,
                        cache, schemaToBeProcessedSet);
            }
            if (xmlSchema != null) {
                // A schema already in the set matters only if either id was requested; a different
                // system id for the same schema is then recorded as an alias and either merged in
                // or warned about, depending on MERGE_DUPLICATE_SCHEMA.
                if (valueSet.getAllSchemas().contains(xmlSchema)) {
                    if (schemaToBeProcessedSet.contains(
                            Utils.toEscapedAbsoluteURIString(xmlSchema.getSystemId()))
                            ||
                            schemaToBeProcessedSet.contains(
                                    Utils.toEscapedAbsoluteURIString(schemaSystemId))
                    ) {
                        if (!Utils.isSameURI(xmlSchema.getSystemId(), schemaSystemId)) {
                            // already processed under another system ID
                            docInfo.sysIdToSchemaMap.put(
                                    Utils.toEscapedAbsoluteURIString(schemaSystemId), xmlSchema);
                            if (MERGE_DUPLICATE_SCHEMA) {
                                schemaProcessor.embedSchemaComponents(
                                        xmlSchema, schemaDoc, schemaSystemId, docInfo,
                                        documentStack, cache, schemaToBeProcessedSet);
                            } else {
                                reportSchemaWarning(xmlSchema, schemaSystemId);
                            }
                        }
                    }
                } else {
                    // A schema not yet in the set is added and may become primary.
                    updateSchemaInSet(valueSet, xmlSchema, schemaDoc, schemaToBeProcessedSet);
                }
            }
        }
    }


    /**
     * Processes linkbase resources.
     * 
     * @param valueSet
     * @param lbResources
     * @param docInfo
     * @param documentStack
     * @param cache
     * @param schemaToBeProcessedSet
     * @throws UnsupportedEncodingException 
     * @throws MalformedURLException 
     * @throws IOException 
     * @throws SAXException 
     * @throws XBRLProcessorException 
     */
    private void processLinkbaseResources(TaxonomySetImpl valueSet, DOMResource[] lbResources,
            ProcessInformation docInfo, Stack documentStack,
            DocumentCache cache, Set schemaToBeProcessedSet) throws MalformedURLException, UnsupportedEncodingException, IOException, SAXException, XBRLProcessorException {

        for (int i = 0; i < lbResources.length; i++) {
            DOMResource lbResource = lbResources[i];
            Document lbDoc = lbResource.getDocument();
            String lbSystemId = lbResource.getSystemId();
            String lbUri = lbSystemId;
            // The escaped absolute id serves as the map key; lbProcessed says whether the caller
            // named this linkbase.
            String lbNr = Utils.toEscapedAbsoluteURIString(lbSystemId);
            boolean lbProcessed = schemaToBeProcessedSet.contains(
                    Utils.toEscapedAbsoluteURIString(lbSystemId));
            Linkbase xmlLinkbase = null;
            // A linkbase seen earlier in this load is reused and given this resource's id; an id
            // the linkbase rejects is reported, not thrown.
            if (lbNr != null && docInfo.sysIdToLbMap.containsKey(lbNr)) {
                xmlLinkbase = (Linkbase) docInfo.sysIdToLbMap.get(lbNr);
                try {
                    xmlLinkbase.setSystemId(lbSystemId);
                } catch (RuntimeException e) {
                    reportErrorAt(e, lbDoc, lbSystemId);
                }

                // Just in case a processor has not been cleared properly.
                if (!xmlLinkbase.isReadOnly() && !((XBRLDocumentInt) xmlLinkbase).isInvalid()) {
                    int size = activeLinkProcessors.size();
                    for (int j = 0; j < size; ++j) {
                        LinkProcessor processor = (LinkProcessor) activeLinkProcessors.get(j);
                        // Only processors whose canProcess accepts this URI get the document
                        // again.
                        if (processor.canProcess("", lbUri, "")) {
                            processor.addDocument(lbResource);
                        }
                    }
                }

            } else {
                xmlLinkbase = schemaProcessor.processLinkbase(
                        valueSet, lbDoc, lbSystemId, "", lbUri,
                        docInfo, documentStack, cache, schemaToBeProcessedSet);
                // make sure that the linkbase has been saved to prevent second-inclusion
                if (lbNr != null) {
                    docInfo.sysIdToLbMap.put(lbNr, xmlLinkbase);
                }
                docInfo.docToLinkbaseMap.put(lbDoc, xmlLinkbase);
                // roleRef and arcroleRef targets of the new linkbase are loaded into the set right
                // after it is recorded.
                schemaProcessor.embedRoleRefsAndArcroleRefs(
                        xmlLinkbase, lbDoc, lbSystemId,
                        docInfo, documentStack, cache, schemaToBeProcessedSet);
            }
            // A linkbase the caller named becomes a primary type 0 linkbase unless primaries are
            // suppressed or it is already primary.
            if (!suppressPrimaryLinkbases && lbProcessed) {
                if (!XBRLUtils.containsAsPrimaryLinkbase(xmlLinkbase)) {
                    valueSet.addPrimaryLinkbase((short) 0, xmlLinkbase);
                }
            }
        }
    }


    /**
     * load instance.
     * @param ts
     * @param docInfo
     * @param documentStack
     * @param cache
     * @param schemaToBeProcessedSet
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    private void loadInstance(TaxonomySetImpl ts, ProcessInformation docInfo,
            Stack documentStack, DocumentCache cache,
            Set schemaToBeProcessedSet) throws XBRLProcessorException, IOException, SAXException {

        // Runs only inside loadInstance(Source), which sets instanceResource; the instance is
        // created without auto-initialisation, its roleRefs and links are loaded like a
        // linkbase's, and it is kept in the instance field for loadInstanceFromResource.
        if (instanceResource != null) {
            Document resDoc = instanceResource.getDocument();
            String resSysId = instanceResource.getSystemId();
            Instance xmlInstance = createInstance(ts,  resSysId, false);
            schemaProcessor.embedRoleRefsAndArcroleRefs(
                    xmlInstance, resDoc, resSysId,
                    docInfo, documentStack, cache, schemaToBeProcessedSet);
            schemaProcessor.loadLinkbase(xmlInstance, resDoc, resSysId,
                    docInfo, documentStack, cache, schemaToBeProcessedSet);
            this.instance = xmlInstance;
        }
    }


    /**
     * load any referenced documents that are not yet in scope, until nothing new is found.
     * @param ts
     * @param docInfo
     * @param documentStack
     * @param cache
     * @param schemaToBeProcessedSet
     * @throws IOException
     * @throws SAXException
     * @throws XBRLProcessorException
     */
    private void loadReferencedDocuments(TaxonomySetImpl ts, ProcessInformation docInfo,
            Stack documentStack, DocumentCache cache,
            Set schemaToBeProcessedSet) throws IOException, SAXException, XBRLProcessorException {

        boolean hasMore = true;

        // Repeats until a pass loads nothing new: each pass gathers locator targets outside the
        // documents in scope, loads them, and processing them can add new locators for the next
        // pass. For example, a calculation link pointing into b.xsd loads b.xsd in one pass, and
        // links reached through b.xsd can point into c.xsd, loaded in the next.
        while (hasMore) {
            hasMore = false;
            List uriList = new ArrayList();
            Map primaryLinkbaseNrs = new HashMap();

            int size = activeLinkProcessors.size();
            for (int i = 0; i < size; ++i) {

                LinkProcessor processor = (LinkProcessor) activeLinkProcessors.get(i);
                XLinkDataSet xLinkDataSet = processor.getXLinkDataSet();
                if (xLinkDataSet != null) {
                    // A link type other than 0 marks its targets as targets of primary links,
                    // which must turn out to be schemas or linkbases.
                    boolean primaryLinkbaseType = processor.getLinkType() != 0;

                    Enumeration linkDeclLists = xLinkDataSet.getXLinkDeclarations().elements();
                    while (linkDeclLists.hasMoreElements()) {
                        XLinkDeclarationList linkDeclarations = (XLinkDeclarationList) linkDeclLists.nextElement();

                        int length2 = linkDeclarations.getLength();
                        for (int j = 0; j < length2; ++j) {
                            XLinkDeclaration linkDecl = linkDeclarations.item(j);
                            if (!processor.canProcess(linkDecl)) {
                                continue;
                            }

                            // collect targets of resource-less loc locators that are not yet in scope
                            LocatorList locators = linkDecl.getLocators();
                            int length3 = locators.getLength();
                            for (int m = 0; m < length3; ++m) {
                                Locator locator = locators.item(m);
                                // Only loc locators without resources, in the XBRL linkbase
                                // namespace, are followed to other documents.
                                if (locator.getResources().getLength() == 0) {
                                    if (locator.getType() == Locator.TYPE_LOCATOR) {
                                        if ("loc".equals(locator.getDefinition().getLocalName())) {
                                            if (XBRLStringManager.isXbrlLinkbaseNsURI(locator.getDefinition().getNamespaceURI())) {
                                                Address locAddr = locator.getHref();
                                                String targetSystemId = (locAddr != null) ? locAddr.getEncodedAbsoluteURI() : null;
                                                if (targetSystemId != null &&
                                                        !xLinkDataSet.getDocumentsOnScope().containsKey(targetSystemId)) {
                                                    // uriList keeps each target once, in order of
                                                    // discovery.
                                                    if (!uriList.contains(targetSystemId)) {
                                                        uriList.add(targetSystemId);
                                                    }
                                                    if (primaryLinkbaseType && !primaryLinkbaseNrs.containsKey(targetSystemId)) {
                                                        primaryLinkbaseNrs.put(targetSystemId, Boolean.TRUE);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (uriList.size() > 0) {
                List schemaList = new ArrayList();
                List linkbaseList = new ArrayList();
                int length = uriList.size();
                for (int i = 0; i < length; ++i) {
                    String uri = (String) uriList.get(i);
                    // スキーマもリンクベースも該当無ければ
                    if (!(XBRLUtils.isContainedInInstanceOrTaxonomySet(ts, uri, docInfo))) {
                        // Documents parsed earlier in this load come from the cache; others are
                        // loaded and stored in the cache as a DOMSource.
                        Source src = cache.get(null, uri);
                        DOMResource resource = null;
                        DOMSource domsrc = null;
                        if (src != null) {
                            resource = XBRLUtils.getDOMResource(this.documentBuilder, transformer, src, uri == null, this.errorHandler);
                        } else {
                            resource = loadDOMResource(uri);
                            domsrc = new DOMSource(resource.getDocument(), resource.getSystemId());
                            cache.put(null, uri, domsrc);
                        }
                        resource.setSystemId(uri);
                        // Type 2 is a schema and type 3 a linkbase, the same codes
                        // createTaxonomySetFromResources uses.
                        short type = XBRLUtils.getDocumentType(resource.getDocument());
                        if (type == 2) {
                            if (reportingEnabled) {this.errorHandler.message(
                                    new XBRLProcessorException(XBRLProcessorException.MESSAGE_LOADING_XML_SCHEMA, new String[0], new Object[] {uri}, null, uri, -1, -1));}
                            schemaList.add(resource);
                        } else if (type == 3) {
                            if (reportingEnabled) {this.errorHandler.message(
                                    new XBRLProcessorException(XBRLProcessorException.MESSAGE_LOADING_LINKBASE, new String[0], new Object[] {uri}, null, uri, -1, -1));}
                            linkbaseList.add(resource);
                        } else if (primaryLinkbaseNrs.containsKey(uri)) {
                            // a primary link target is neither a schema nor a linkbase
                            String[] values = {};
                            Object[] args = new Object[] {uri};
                            // A primary link pointing at anything else is fatal; other
                            // unrecognised targets are skipped.
                            fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_INVALID_DOCUMENT_REFERRED_BY_LINK, values, args, null, uri, -1, -1));
                        }
                    }
                }

                DOMResource[] domressrc = new DOMResource[schemaList.size()];
                DOMResource[] lbressrc = new DOMResource[linkbaseList.size()];
                schemaList.toArray(domressrc);
                linkbaseList.toArray(lbressrc);

                if (domressrc.length > 0) {
                    processSchemaResources(ts, domressrc,
                            docInfo, documentStack,
                            cache, schemaToBeProcessedSet);
                    // hasMore is set only when something was processed, so the loop ends on the
                    // first pass that processes nothing.
                    hasMore = true;
                }
                if (lbressrc.length > 0) {
                    processLinkbaseResources(ts, lbressrc,
                            docInfo, documentStack,
                            cache, schemaToBeProcessedSet);
                    hasMore = true;
                }
            }
        }
    }


    /**
     * makes a set of XMLSchema files in the value set as primary schemas.
     * 
     * @param valueSet target taxonomy set where the schemas will be addded
     * @param docInfo specified document information
     * @param schemaToBeProcessedSet schema URI set
     * @throws MalformedURLException
     * @throws UnsupportedEncodingException 
     * @throws XBRLProcessorException 
     */
    private void processDocumentSchemas(TaxonomySetImpl valueSet, ProcessInformation docInfo,
            Set schemaToBeProcessedSet) throws XBRLProcessorException, MalformedURLException,
            UnsupportedEncodingException {

        // Schemas can appear under several DOM documents, so the set makes sure each is handled
        // once.
        Set schemaSet = new HashSet();
        Iterator schemaValues = docInfo.docToSchemaMap.values();
        while (schemaValues.hasNext()) {
            XMLSchemaInt xmlSchema = (XMLSchemaInt) schemaValues.next();
            if (schemaSet.contains(xmlSchema)) {
                continue;
            }
            schemaSet.add(xmlSchema);
            updateSchemaInSet(valueSet, xmlSchema, null, schemaToBeProcessedSet);
        }
    }


    /** loads a schema file into the value set.
     * @param valueSet
     * @param schema
     * @param schemaDoc
     * @param schemaToBeProcessedSet
     * @throws MalformedURLException
     * @throws UnsupportedEncodingException 
     * @throws XBRLProcessorException 
     */
    private void updateSchemaInSet(TaxonomySet valueSet, XMLSchema schema, Node schemaDoc,
            Set schemaToBeProcessedSet) throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException {

        // Whether the caller named this schema decides whether it ends up primary.
        boolean isReqToBeProcessed = schemaToBeProcessedSet.contains(
                Utils.toEscapedAbsoluteURIString(schema.getSystemId()));

        try {

            // get schemas already in the value set.
            XBRLDocumentList allSchemas = valueSet.getAllSchemas();
            XBRLDocumentList primarySchemas = valueSet.getPrimarySchemas();
            XBRLDocumentList refSchemas = schema.getDescendantAndSelfSchemas();

            int length = primarySchemas.size();
            // Walks backwards because primaries are removed during the walk. A primary schema this
            // one reaches, that does not reach back and was not named, stops being primary:
            // requesting a.xsd that imports primary b.xsd makes b.xsd lose its primary place while
            // a.xsd is added.
            for (int i = length - 1; i >= 0; i--) {
                XMLSchema prsc = (XMLSchema) primarySchemas.get(i);
                // a primary schema reached from this schema is no longer primary
                if (refSchemas.contains(prsc)
                        && !prsc.getDescendantAndSelfSchemas().contains(schema)
                        && !schemaToBeProcessedSet.contains(
                        Utils.toEscapedAbsoluteURIString(prsc.getSystemId()))
                        ) {
                    valueSet.removePrimarySchema(prsc);
                }
            }

            // Primary linkbases of every type reachable from this schema are removed from the
            // primaries the same way unless the caller named them.
            for (short i = 0; i <= 5; ++i) {

                XBRLDocumentList primaryLinkbases = valueSet.getPrimaryLinkbases(i);
                int length3 = primaryLinkbases.size();
                for (int j = length3 - 1; j >= 0; --j) {
                    Linkbase linkbase = (Linkbase) primaryLinkbases.get(j);
                    if (XBRLUtils.containsAsLinkbaseDescendantOfSelf(schema, linkbase) &&
                            !schemaToBeProcessedSet.contains(
                                    Utils.toEscapedAbsoluteURIString(linkbase.getSystemId()))) {
                        valueSet.removePrimaryLinkbase(i, linkbase);
                    }
                }
            }

            // Added as primary when new to the set, or when named but so far only present as a
            // supporting schema.
            if (!allSchemas.contains(schema)
                    // if already added as a supplement schema then set it as primary.
                    || (isReqToBeProcessed
                    && !primarySchemas.contains(schema))) {
                XBRLUtils.addPrimarySchemaFixRoleTypes(valueSet, schema, this.errorHandler, schemaDoc);

                // A primary schema the caller did not name is flagged as not reached through a
                // schemaRef.
                if (!isReqToBeProcessed) {
                    ((TaxonomySetImpl) valueSet).setReferencedBySchemaRef(schema, false);
                }
            }
        } catch (RuntimeException e) {
            // Data-model errors become reports at the schema's location instead of stopping the
            // load.
            reportErrorAt(e, schemaDoc, schema.getSystemId());
        }
    }



    /**
     * finalizes taxonomy set.
     * 
     * @param taxonomySet
     * @param docInfo
     * @throws IOException 
     * @throws SAXException 
     * @throws XMLDocumentNotLoadedException 
     * @throws XBRLProcessorException 
     */
    private void dispatchFinalization(TaxonomySet taxonomySet, ProcessInformation docInfo)
            throws XBRLProcessorException, XMLDocumentNotLoadedException, IOException, SAXException {
        if (useAlternateFinalization) {
            runLinkProcessorsThreaded(taxonomySet, docInfo);
        } else {
            runLinkProcessors(taxonomySet, docInfo);
        }
    }

    /**
     * The class MyThread is to enable multi-threading on linkbase processing.
     */
    private class MyThread
            extends Thread {

        /** The linkbase processor. */
        private final LinkProcessor linkProcessor;

        /** The working taxonomy set. */
        private final TaxonomySet   taxonomySet;

        /** The auxiliary information. */
        private final ProcessInformation
                                    processInformation;

        /** The current error. */
        private Exception           error = null;

        /**
         * Instantiates a new MyThread.
         *
         * @param lnkProc the linkbase processor
         * @param tSet the working taxonomy set
         * @param pi the auxiliary information
         */
        public MyThread (
                LinkProcessor lnkProc,
                TaxonomySet tSet,
                ProcessInformation pi) {
            super ();
            this.linkProcessor = lnkProc;
            this.taxonomySet = tSet;
            this.processInformation = pi;
        }

        /**
         * The unit of task for the thread.
         */
        public void run () {
            try {
                // The message goes to the processor's own handler, which during threaded runs is
                // its accumulator.
                if (XBRLProcessor.this.messagesEnabled) {
                    XBRLErrorHandler eh = this.linkProcessor.getErrorHandler ();
                    String s = this.linkProcessor.getName ();
                    Short t = new Short (this.linkProcessor.getLinkType ());
                    String[] ss = new String[] {s};
                    Object[] os = new Object[] {t};

                    eh.message (new XBRLProcessorException (
                            XBRLProcessorException.MESSAGE_PROCESSING_LINKS, ss,
                            os));
                }
                this.linkProcessor.process (this.taxonomySet,
                                            this.processInformation);
            } catch (Exception e) {
                // Any Exception is kept for the caller to rethrow after join; an Error is not
                // caught here.
                this.error = e;
            }
        }

        /**
         * Gets the error if any occured while executing
         * {@link #run()}.
         *
         * @return the error
         */
        public Exception getError2 () {
            return this.error;
        }
    }


    /**
     * Runs the link processors with taxonomy loading being
     * threaded.
     *
     * @param tSet the working taxonomy set
     * @param pi the auxiliary information
     * @throws XBRLProcessorException
     * @throws XMLDocumentNotLoadedException
     * @throws IOException
     * @throws SAXException
     */
    private void runLinkProcessorsThreaded (
            TaxonomySet tSet,
            ProcessInformation pi)
            throws XBRLProcessorException, XMLDocumentNotLoadedException,
                   IOException, SAXException {
        // One accumulator and one thread per active processor; all threads work on the same
        // taxonomy set and process information at the same time.
        XBRLErrorAccumulator[] eAcc
                = new XBRLErrorAccumulator[this.activeLinkProcessors.size ()];
        MyThread[] thgp = new MyThread[this.activeLinkProcessors.size ()];
        int size = this.activeLinkProcessors.size ();

        for (int i = 0; i < size; i++) {
            LinkProcessor lnkProc
                    = (LinkProcessor) this.activeLinkProcessors.get (i);

            eAcc[i] = new XBRLErrorAccumulator ();
            // Each processor reports into its own accumulator, so reports from concurrent threads
            // are replayed in processor order on this thread.
            lnkProc.setErrorHandler (eAcc[i]);
            thgp[i] = new MyThread (lnkProc, tSet, pi);
            thgp[i].start ();
        }

        size = this.activeLinkProcessors.size ();
        for (int i = 0; i < size; i++) {
            try {
                // An interrupted join is ignored and the next thread is joined.
                thgp[i].join ();
            } catch (Exception ignored) {}
        }

        // Handlers are restored before replay, in list order.
        size = this.activeLinkProcessors.size ();
        for (int i = 0; i < size; i++) {
            ( (LinkProcessor) this.activeLinkProcessors.
             get (i)).setErrorHandler (this.errorHandler);
            int c = eAcc[i].getCount ();

            for (int j = 0; j < c; j++) {
                XBRLProcessorException ex = eAcc[i].getError (j);
                String cls = eAcc[i].getType (j);

                // Messages are replayed only when enabled; warnings, errors and fatal errors are
                // always replayed, and a handler that throws stops the replay.
                if (cls.equals ("TYPE_MESSAGE")) {
                    if (this.messagesEnabled) {
                        this.errorHandler.message (ex);
                    }
                } else if (cls.equals ("TYPE_WARNING")) {
                    this.errorHandler.warning (ex);
                } else if (cls.equals ("TYPE_ERROR")) {
                    this.errorHandler.error (ex);
                } else if (cls.equals ("TYPE_FATAL_ERROR")) {
                    this.errorHandler.fatalError (ex);
                }
            }
            // The first failed thread in list order has its exception rethrown, and buffered
            // reports of later processors are then not passed on.
            if (thgp[i].getError2 () instanceof XBRLProcessorException) {
                throw (XBRLProcessorException) thgp[i].getError2 ();
            }
            if (thgp[i].getError2 () instanceof XMLDocumentNotLoadedException) {
                throw (XMLDocumentNotLoadedException) thgp[i].getError2 ();
            }
            if (thgp[i].getError2 () instanceof IOException) {
                throw (IOException) thgp[i].getError2 ();
            }
            if (thgp[i].getError2 () instanceof SAXException) {
                throw (SAXException) thgp[i].getError2 ();
            }
            if (thgp[i].getError2 () instanceof RuntimeException) {
                throw (RuntimeException) thgp[i].getError2 ();
            }
        }
    }


    /**
     * Runs the link processors.
     *
     * @param tSet the taxonomy set to load
     * @param pi the auxiliary information
     * @throws XBRLProcessorException
     * @throws XMLDocumentNotLoadedException
     * @throws IOException
     * @throws SAXException
     */
    private void runLinkProcessors (
            TaxonomySet tSet,
            ProcessInformation pi)
            throws XBRLProcessorException, XMLDocumentNotLoadedException,
                   IOException, SAXException {
        // Processors run in list order, and the first exception stops the rest.
        int size = this.activeLinkProcessors.size ();
        for (int i = 0; i < size; i++) {
            LinkProcessor lnkProc
                    = (LinkProcessor) this.activeLinkProcessors.get (i);

            if (this.messagesEnabled) {
                XBRLErrorHandler eh = lnkProc.getErrorHandler ();
                String s = lnkProc.getName ();
                Short t = new Short (lnkProc.getLinkType ());
                String[] ss = new String[] {s};
                Object[] os = new Object[] {t};

                eh.message (new XBRLProcessorException (
                        XBRLProcessorException.MESSAGE_PROCESSING_LINKS,
                        ss, os));
            }
            lnkProc.process (tSet, pi);
        }
    }


    /**
     * Adds lonely linkbases to the taxonomy set to the primary
     * linkbases of the root schemas.
     *
     * @param tSet the working taxonomy set
     * @param pi the auxiliary information
     * @param effectivePrimName the name of the effective primary schema
     * @throws MalformedURLException
     * @throws UnsupportedEncodingException
     * @throws XBRLProcessorException
     */
    private void addLinkbasesFromDocuments (
            TaxonomySetImpl tSet,
            ProcessInformation pi,
            Set effectivePrimName)
            throws MalformedURLException, UnsupportedEncodingException,
                   XBRLProcessorException {

        // The map holds schemas too since they were merged in, so only linkbases pass, each once
        // even when several DOM documents map to it.
        Set av = new HashSet ();

        for (Iterator i = pi.docToLinkbaseMap.values (); i.hasNext ();) {
            XBRLDocument xbdoc = (XBRLDocument) i.next ();

            if (xbdoc.getDocumentType () != XBRLDocument.DOCUMENT_TYPE_LINKBASE ||
                av.contains (xbdoc)) {
                continue;
            }
            av.add (xbdoc);
            this.addLinkbaseToSet (tSet, xbdoc, null, effectivePrimName);
        }
    }


    /**
     * Adds a linkbase either to the first primary schema or to the
     * primary linkbases of the taxonomy set.
     *
     * @param tSet the working taxonomy set
     * @param xbdoc the linkbase document
     * @param locator the node used to locate errors
     * @param effectivePrimName the name of the effective primary schema
     * @throws MalformedURLException
     * @throws UnsupportedEncodingException
     * @throws XBRLProcessorException
     */
    private void addLinkbaseToSet (
            TaxonomySetImpl tSet,
            XBRLDocument xbdoc,
            Node locator,
            Set effectivePrimName)
            throws MalformedURLException, UnsupportedEncodingException,
                   XBRLProcessorException {
        // effective means the caller named this linkbase.
        boolean effective = effectivePrimName.contains (
                Utils.toEscapedAbsoluteURIString (xbdoc.getSystemId ()));
        try {
            // Only named linkbases and ones no schema refers to are considered.
            if (effective || XBRLUtils.getParentSchema (xbdoc) == null) {
                // With add-iso-lb-as-xs-child the linkbase goes under the first primary schema as
                // type 0 and its linkbaseRef properties there are removed; nothing happens when
                // there is no primary schema or it is read-only.
                if (this.addIsoLbAsXsChild) {
                    XBRLDocumentList prims = tSet.getPrimarySchemas ();
                    if (prims.size () > 0) {
                        XMLSchema xs = (XMLSchema) prims.get (0);
                        if ( ! xs.isReadOnly ()
                            && ! XBRLUtils.containsAsLinkbase (xs, (Linkbase) xbdoc)) {
                            xs.addLinkbase ((short) 0, (Linkbase) xbdoc);
                            ( (XMLSchemaInt) xs).removeLinkbaseRefProps (
                                    (short) 0, (Linkbase) xbdoc);
                        }
                    }
                } else if ( ! XBRLUtils.containsAsLinkbase ((Linkbase) xbdoc)
                           || effective
                              && ! XBRLUtils.containsAsPrimaryLinkbase ((Linkbase) xbdoc)) {
                    // Otherwise it becomes a primary linkbase when no document holds it yet, or
                    // when named but not yet primary; one the caller did not name is flagged as
                    // not reached through a linkbaseRef.
                    tSet.addPrimaryLinkbase ((short) 0, (Linkbase) xbdoc);
                    if ( ! effective) {
                        tSet.setReferencedByLinkbaseRef (
                                (short) 0, (Linkbase) xbdoc, false);
                    }
                }
            }
        } catch (RuntimeException re) {
            this.reportErrorAt (re, locator, xbdoc.getSystemId ());
        }
    }


    /**
     * Verifies schemas.
     *
     * @param tSet the taxonomy set to have verified
     * @param pi the auxiliary information
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    private void verifySchemas (
            TaxonomySetImpl tSet,
            ProcessInformation pi)
            throws XBRLProcessorException, IOException, SAXException {

        // Checks preferred labels.
        LinkbaseUtils.checkPreferredLabel (tSet, null, this.errorHandler);

        // Same acceptance test as at the end of loadTaxonomySetImpl, made before base schema fixes
        // change the set.
        if (tSet.getPrimarySchemas ().size () == 0
            && ( ! this.appendLinksEnabled
                || ! this.hasPrimaryLinkbases (tSet))) {
            this.fatalError (new XBRLProcessorException (
                    XBRLProcessorException.ERROR_NO_VALID_XML_SCHEMA, null, null));
        }

        // Builds importees list.
        List importees = new ArrayList ();
        XBRLDocumentList schemas = tSet.getAllSchemas ();
        int size = schemas.size ();
        for (int i = 0; i < size; i++) {
            XMLSchema xs = (XMLSchema) schemas.get (i);

            // Read-only schemas cannot be fixed and are left out.
            if (xs.isReadOnly ()) {
                continue;
            }
            importees.add (xs);
        }

        // Verifies the importees list.
        size = importees.size ();
        for (int i = 0; i < size; i++) {
            XMLSchema importer = (XMLSchema) importees.get (i);
            // Schemas in ignorable namespaces are not verified.
            if (XBRLStringManager.
                isXbrlIgnorableNsURI (importer.getTargetNamespace ())) {
                continue;
            }
            // Each required base namespace listed here is reported as not imported, and an import
            // is added when a matching schema can be found or created.
            String[] usi = importer.getRequiredBaseSchemas ();

            for (int j = 0; j < usi.length; j++) {
                String reqdNs = usi[j];
                Document locDoc = pi.getDocument (importer);

                this.reportBaseSchemaError (importer, reqdNs, locDoc);
                try {
                    this.addBaseSchemaFixes (importer, reqdNs);
                } catch (RuntimeException re) {
                    this.reportErrorAt (re, locDoc, importer.getSystemId ());
                }
            }
        }

        // Standard schemas that must not be expanded are emptied after the fixes.
        this.removeSkippedSchemaContent (importees);

        // System ID is modified if necessary.
        if (this.fixStdSchemaIds) {
            XBRLUtils.fixXbrlStdSchemaSystemId (tSet, this.errorHandler);
        }

        // schemaLocation attr is modified if necessary.
        if (this.fixSchemaLocation) {
            XBRLUtils.fixSchemaLocation (tSet, this.errorHandler);
        }

        // Removes unused role refs if necessary.
        if (this.removeUnusedRoleRefs) {
            XBRLUtils.removeUnusedRoleRefs (tSet, this.errorHandler);
        }
    }


    /**
     * Removes taxonomy components if it must not be loaded.
     */
    private void removeSkippedSchemaContent (List impList) {
        int size = impList.size ();
        for (int imp = 0; imp < size; imp++) {
            XMLSchema importer = (XMLSchema) impList.get (imp);

            // Applies only when expand-std-schemas is off, to XMLSchemaImpl objects whose
            // including namespace is on the old skip list; every declaration, type, group, import
            // and include is removed.
            if ( ! this.expandStdSchemas
                && XBRLStringManager.isSkipSchemaUriOld (
                importer.getTargetNamespaceOfIncludingSchema ())
                && (importer instanceof XMLSchemaImpl)) {
                ElementDeclList eList = importer.getElementDecls ();
                int s = eList.size ();
                // Each list is walked from the end so removals do not shift entries still to
                // visit.
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeElementDecl (eList.get (j));
                }

                AttrDeclList aList = importer.getAttrDecls ();
                s = aList.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeAttrDecl (aList.get (j));
                }

                SimpleTypeList sList = importer.getSimpleTypes ();
                s = sList.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeSimpleType (sList.get (j));
                }

                ContentTypeList cList = importer.getContentTypes ();
                s = cList.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeContentType (cList.get (j));
                }

                GroupDeclList gList = importer.getGroupDecls ();
                s = gList.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeGroupDecl (gList.get (j));
                }

                AttrGroupDeclList agList = importer.getAttrGroupDecls ();
                s = agList.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeAttrGroupDecl (agList.get (j));
                }

                // Imports
                XBRLDocumentList bsl = importer.getBaseSchemas ();
                s = bsl.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeBaseSchema ( (XMLSchema) bsl.get (j));
                }

                // Includes
                bsl = importer.getIncludedSchemas ();
                s = bsl.size ();
                for (int j = s - 1; j >= 0; j--) {
                    importer.removeIncludedSchema ( (XMLSchema) bsl.get (j));
                }
            }
        }
    }


    /**
     * Reports a warning on the given schema.
     *
     * @param importer the schema concerned
     * @param systemId the system ID the warning is reported at
     * @throws XBRLProcessorException
     */
    private void reportSchemaWarning (XMLSchema importer, String systemId)
            throws XBRLProcessorException {
        // Creates exception instance.
        String[] ss = new String[] {importer.getTargetNamespace ()};
        Object[] os = new Object[] {importer};

        // A warning, not an error: the duplicate id is named and loading continues.
        this.errorHandler.warning (new XBRLProcessorException (
                XBRLProcessorException.WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS, ss, os,
                null, systemId, -1, -1));
    }


    /**
     * Reports base schema error.
     */
    private void reportBaseSchemaError (XMLSchema importer, String targetNamespace,
                                        Document locator)
            throws XBRLProcessorException {
        String systemId = importer.getSystemId ();
        // Creates exception instance.
        String[] ss = new String[] {targetNamespace};
        Object[] os = new Object[] {locator};
        this.errorHandler.error (new XBRLProcessorException (
                XBRLProcessorException.ERROR_XML_SCHEMA_NOT_IMPORTED, ss, os, null,
                systemId, -1, -1));
    }


    /**
     * Appends linkbase resources to the given taxonomy set.
     *
     * @param schemas the schemas
     * @param linkbases the linkbases
     * @param schemaUrls the schema locations to be appended.
     * @param cache the document cache
     * @param effectivePrimName the name of the effective primary schema
     * @return the combined taxonomy set
     * @throws IOException
     * @throws SAXException
     * @throws XBRLProcessorException
     */
    private TaxonomySet createTaxonomySetFromResources (
            DOMResource[] schemas, DOMResource[] linkbases,
            String[] schemaUrls, final DocumentCache cache,
            Set effectivePrimName)
            throws IOException, SAXException, XBRLProcessorException {

        // Copies are made so the caller's arrays stay untouched while documents are added.
        List schemaList = new ArrayList (Arrays.asList (schemas));
        List linkbaseList = new ArrayList (Arrays.asList (linkbases));

        for (int i = 0; i < schemaUrls.length; i++) {
            String urlString = schemaUrls[i];
            // Loads the resource.
            DOMResource instanceResource = loadDOMResource (urlString);
            // The first parse is turned into a DOMSource, and the resource kept below is parsed
            // from that DOM.
            DOMSource instanceSource = new DOMSource (
                    instanceResource.getDocument (),
                    instanceResource.getSystemId ());
            instanceResource.setSystemId (urlString);

            // Categorizes by document type.
            Document doc = instanceResource.getDocument ();
            short type = XBRLUtils.getDocumentType (doc);

            // Schemas and linkbases the first attempt could not load are warned about as not
            // imported and added as extra roots.
            if (type == 2) {
                // Reports the fact.
                String[] ss2 = new String[] {};
                Object[] os2 = new Object[] {urlString};
                this.errorHandler.warning (new XBRLProcessorException (
                        XBRLProcessorException.WARNING_XML_SCHEMA_NOT_IMPORTED, ss2, os2, null,
                        urlString, -1, -1));
                if (this.messagesEnabled) {
                    String[] ss3 = new String[] {};
                    Object[] os3 = new Object[] {urlString};
                    this.errorHandler.message (new XBRLProcessorException (
                            XBRLProcessorException.MESSAGE_LOADING_XML_SCHEMA, ss3, os3, null,
                            urlString, -1, -1));
                }
                DOMResource dr = XBRLUtils.getDOMResource (
                        this.documentBuilder,
                        this.transformer,
                        instanceSource,
                        (urlString == null),
                        errorHandler);
                dr.setSystemId (urlString);
                schemaList.add (dr);
            }
            // For linkbases.
            else if (type == 3) {

                // Reports the fact.
                String[] ss2 = new String[] {};
                Object[] os2 = new Object[] {urlString};
                this.errorHandler.warning (new XBRLProcessorException (
                        XBRLProcessorException.WARNING_LINKBASE_NOT_IMPORTED, ss2, os2, null,
                        urlString, -1, -1));
                if (this.messagesEnabled) {
                    String[] ss3 = new String[] {};
                    Object[] os3 = new Object[] {urlString};
                    this.errorHandler.message (new XBRLProcessorException (
                            XBRLProcessorException.MESSAGE_LOADING_LINKBASE, ss3, os3, null,
                            urlString, -1, -1));
                }
                DOMResource dr = XBRLUtils.getDOMResource (
                        this.documentBuilder,
                        this.transformer,
                        instanceSource,
                        (urlString == null),
                        errorHandler);
                dr.setSystemId (urlString);
                linkbaseList.add (dr);
            } else {
                // Neither of them. So it is fatal error.
                String[] ss2 = new String[] {};
                Object[] os2 = new Object[] {urlString};

                // A missing document that is neither schema nor linkbase is fatal.
                this.fatalError (new XBRLProcessorException (
                        XBRLProcessorException.ERROR_INVALID_DOCUMENT_REFERRED_BY_LINK, ss2, os2, null,
                        urlString, -1, -1));
            }
        }

        DOMResource[] allSchemas = new DOMResource[schemaList.size ()];
        DOMResource[] allLinkbases = new DOMResource[linkbaseList.size ()];
        schemaList.toArray (allSchemas);
        linkbaseList.toArray (allLinkbases);

        int linkProcessorsCount = this.activeLinkProcessors.size ();
        for (int i = 0; i < linkProcessorsCount; i++) {
            LinkProcessor lnkProc
                    = (LinkProcessor) this.activeLinkProcessors.get (i);

            // Active link processors are cleared so the reload starts from empty state.
            lnkProc.clear ();
        }
        // The reload is a fresh load with the extra roots; the same requested id set is passed on,
        // so the added documents count as requested only if they already were.
        return this.createTaxonomySet (
                allSchemas, allLinkbases, cache, effectivePrimName);
    }


    /**
     * Loads the DOMResource instance with the given URL string.
     *
     * @param urlString the location URL string to load
     * @return the loaded DOMResource instance
     * @throws IOException
     * @throws SAXException
     * @throws XBRLProcessorException
     */
    private DOMResource loadDOMResource (String urlString)
            throws IOException, SAXException,
                   XBRLProcessorException {
        // Resolution falls through four stages, each tried only when the one before gave nothing;
        // the built-in stages choose files for the current spec date.
        Source source;

        // Tries the session resolver.
        source = XBRLFiles.getSchemaSource (null,
                                            urlString,
                                            this.defaultVersionDate);
        // Tries the entity resolver, if session resolver fails.
        if (source == null) {
            source = this.entityResolver.resolveInputEntity (null, urlString);
        }
        // Tries the ultimate resolver, if entity resolver also fails.
        if (source == null) {
            source = XBRLFilesNC.getSchemaSource (null,
                                                  urlString,
                                                  this.defaultVersionDate);
        }
        // Falls back to a plain stream source if all resolvers fail.
        if (source == null) {
            // The last resort reads the location directly.
            source = new StreamSource (urlString);
        }
        return XBRLUtils.getDOMResource (
                this.documentBuilder,
                this.transformer,
                source, (urlString == null),
                errorHandler);
    }


    /**
     * Gets the schema associated with the specified namespace.
     *
     * @param taxonomySet the taxonomy set to work on
     * @param targetNs the target namespace of the schema to get, or null if it is to be indeterminate
     * @param schemaUriStr the string representation of the schema URI
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public synchronized XMLSchema getXBRLSchema (
            final TaxonomySet taxonomySet,
            String targetNs, String schemaUriStr)
            throws IOException, SAXException, XBRLProcessorException {
        if (taxonomySet == null) {
            throw new NullPointerException ();
        }
        // Tries finding the schema in ones in the tset.
        XMLSchema xs = null;
        // A schema already in the set for this namespace is returned without loading anything.
        if (targetNs != null) {
            xs = taxonomySet.getXMLSchema (targetNs);
        }

        if (xs == null) {
            // Tries the session resolver
            Source source = XBRLFiles.
                                    getSchemaSource (targetNs,
                                                     schemaUriStr,
                                                     this.defaultVersionDate);

            // The user entity resolver is tried only when use-entity-resolver-in-finalization is
            // yes.
            if (source == null && this.cacheUsesWrapper) {
                // Tries the entity resolver, if session resolver fails.
                source = this.entityResolver.
                         resolveInputEntity (targetNs, schemaUriStr);
            }

            if (source == null) {
                // Tries the ultimate resolver, if entity resolver also fails.
                source = XBRLFilesNC.getSchemaSource (targetNs,
                        schemaUriStr,
                        this.defaultVersionDate);
            }
            // No source at all leaves the result null.
            if (source != null) {
                // Without a location, the source's own system id is used.
                if (schemaUriStr == null) {
                    schemaUriStr = source.getSystemId ();
                }
                // The schema loading begins.
                DOMResource dr = XBRLUtils.
                    getDOMResource (this.documentBuilder,
                        this.transformer,
                        source,
                        false,
                        errorHandler);
                DOMResource[] doms = new DOMResource[] {dr};
                Document doc = dr.getDocument ();
        
                ProcessInformation pi = new ProcessInformation ();
                Stack schemaStack = new Stack ();
                final DocumentCache docCache
                        = new DocumentCache (this.transformer);
                Set jmtvNames = new HashSet ();
        
                // The set is locked while it is changed, and its loading flag stays set until the
                // finally block.
                synchronized (taxonomySet) {
                    try {
                        pi.addInformation (taxonomySet);
        
                        ( (TaxonomySetImpl) taxonomySet).setLoading (true);
        
                        XBRLValidator val = XBRLUtils.getValidator (taxonomySet);
        
                        SchemaCorpus fc = XBRLUtils.getSchemaCorpus (taxonomySet);
        
                        // Compilation runs only when the set has a validator and the namespace is
                        // unknown or not yet in its corpus.
                        if (val != null && (targetNs == null ||
                                            ! XMLSchemaUtils.containsSchema (fc, targetNs))) {
        
                            EntityResolverWrapper erw = new EntityResolverWrapper (
                                    this.cacheUsesWrapper ? this.entityResolver
                                    : null, docCache, this.defaultVersionDate);
        
                            SchemaCompiler compiler = new SchemaCompiler ();
                            compiler.setCompilerErrorHandler
                                    (new DefaultCompilerErrorHandler (this.errorHandler));
                            XMLSchemaPool pool =
                                taxonomySet instanceof TaxonomySetImpl ?
                                ( (TaxonomySetImpl) taxonomySet).getSchemaPool () :
                                null;
        
                            XMLSchemaPool xsp =
                                pool != null ? new XMLSchemaPool (pool) :
                                new XMLSchemaPool (erw);
                            xsp.setEntityResolver (erw);
        
                            SchemaCorpus sc =
                                    this.compileResources (compiler, xsp, doms, docCache);
        
                            SchemaCorpus all = null;
        
                            // The new corpus is appended to the set's corpus; when one of them is
                            // null, the other is used alone.
                            if (fc != null && sc != null) {
                                SchemaTranscriber st = new SchemaTranscriber (fc);
                                st.append (sc);
                                all = st.toSchemaCorpus ();
                            } else if (fc != null) {
                                all = fc;
                            } else if (sc != null) {
                                all = sc;
                            }
                            XBRLUtils.setValidator (taxonomySet,
                                    createValidatorForCorpus (val, all));
                        }
        
                        // Processed against the set with a fresh process information, stack, cache
                        // and requested set.
                        xs = this.schemaProcessor.
                            processTaxonomy (taxonomySet, doc, schemaUriStr, pi,
                            schemaStack, docCache, jmtvNames);
                
                        try {
                            // Made primary only for the element reference resolution below, then
                            // removed again.
                            taxonomySet.addPrimarySchema (xs);
                        } catch (RuntimeException ex) {
                            this.reportErrorAt (ex, doc, xs.getSystemId ());
                        }
                        // Resolves element references.
                        this.schemaProcessor.
                            embedReferencedElementDecls (taxonomySet,
                            pi.elemRefToElemDeclIdMap,
                            pi.elemRefToElemRefElemMap,
                            pi.elemDeclMap);
                
                        taxonomySet.removePrimarySchema (xs);
        
                        // Editable schemas reached from the new one are checked against the skip
                        // rule, as verifySchemas does for a full load.
                        List impList = new ArrayList ();
                        XBRLDocumentList xdl = xs.getDescendantAndSelfSchemas ();
                        int size = xdl.size ();
                        for (int i = 0; i < size; i++) {
                            XMLSchema importer = (XMLSchema) xdl.get (i);
                
                            if (importer.isReadOnly ()) {
                                continue;
                            }
                            impList.add (importer);
                        }
        
                        this.removeSkippedSchemaContent (impList);
        
                    } finally {
                        ((TaxonomySetImpl) taxonomySet).setLoading (false);
                    }
                }
            }
        }
        return xs;
    }


    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2003/instance.
     *
     * @param t the taxonomy set to search for the schema
     * @return  the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLInstanceSchema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        // Namespace and standard location of the well-known schema; the location is used only when
        // the set does not already hold the namespace.
        return this.getXBRLSchema (t,
                                   "http://www.xbrl.org/2003/instance",
                                   "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
    }


    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2003/linkbase.
     *
     * @param t the taxonomy set
     * @return   the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLLinkbaseSchema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        return this.getXBRLSchema (t,
                                   "http://www.xbrl.org/2003/linkbase",
                                   "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd");
    }


    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2003/XLink.
     *
     * @param t the taxonomy set
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLXLinkSchema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        return this.getXBRLSchema (t,
                                   "http://www.xbrl.org/2003/XLink",
                                   "http://www.xbrl.org/2003/xl-2003-12-31.xsd");
    }


    /**
     * Gets the XML Schema with the namespace of http://www.w3.org/1999/xlink.
     *
     * @param t the taxonomy set
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXLinkSchema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        return this.getXBRLSchema (t,
                                   "http://www.w3.org/1999/xlink",
                                   "http://www.xbrl.org/2003/xlink-2003-12-31.xsd");
    }


    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2004/ref.
     *
     * @param t the taxonomy set
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLRef2004Schema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        return this.getXBRLSchema (t,
                                   "http://www.xbrl.org/2004/ref",
                                   "http://www.xbrl.org/2004/ref-2004-08-10.xsd");
    }


    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2004/ref.
     *
     * @param t the taxonomy set
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLRefSchema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        // Delegates to getXBRLRef2004Schema.
        return this.getXBRLRef2004Schema (t);
    }


    /**
     * Gets the XML Schema with the namespace of http://www.xbrl.org/2006/ref.
     *
     * @param t the taxonomy set
     * @return the XMLSchema object
     * @throws XBRLProcessorException
     * @throws IOException
     * @throws SAXException
     */
    public XMLSchema getXBRLRef2006Schema (TaxonomySet t)
            throws IOException, SAXException,
            XBRLProcessorException {
        return this.getXBRLSchema (t,
                                   "http://www.xbrl.org/2006/ref",
                                   "http://www.xbrl.org/2006/ref-2006-02-27.xsd");
    }


    /**
     * Gets the XBRL Dimensions 2005 taxonomy schema (xbrldt).
     */
    public XMLSchema getXBRLDimensionT2005Schema(TaxonomySet taxonomySet)
            throws IOException, SAXException, XBRLProcessorException {

        return getXBRLSchema(taxonomySet,
                "http://xbrl.org/2005/xbrldt",
                "http://www.xbrl.org/2005/xbrldt-2005.xsd");
    }


    /**
     * Gets the XBRL Dimensions 2006 instance schema (xbrldi).
     */
    public XMLSchema getXBRLDimensionI2006Schema(TaxonomySet taxonomySet)
            throws IOException, SAXException, XBRLProcessorException {

        return getXBRLSchema(taxonomySet,
                "http://xbrl.org/2006/xbrldi",
                "http://www.xbrl.org/2006/xbrldi-2006.xsd");
    }


    /**
     * Imports one taxonomy set into another.
     */
    public synchronized void importTaxonomySet(TaxonomySet dstTaxonomySet, TaxonomySet srcTaxonomySet)
            throws XBRLProcessorException {

        if (dstTaxonomySet == null || srcTaxonomySet == null)
            throw new NullPointerException();

        // Importing a set into itself is fatal; fatalError throws.
        if (dstTaxonomySet == srcTaxonomySet)
            fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_SAME_TAXONOMY_SET_SPECIFIED, null, null));

        if (messagesEnabled)
            errorHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_IMPORTING_TAXONOMY_SET, null, null));

        try {
            // The destination is locked for the whole import.
            synchronized (dstTaxonomySet) {
                XBRLValidator dstTaxonomySetValidator = XBRLUtils.getValidator(dstTaxonomySet);
                XBRLValidator srcTaxonomySetValidator = XBRLUtils.getValidator(srcTaxonomySet);
                SchemaCorpus dstCorpus = dstTaxonomySetValidator != null ? dstTaxonomySetValidator.getUsrSchemaCorpus() : null;
                SchemaCorpus srcCorpus = srcTaxonomySetValidator != null ? srcTaxonomySetValidator.getUsrSchemaCorpus() : null;
                // When the destination has a validator, it is rebuilt over both corpora before the
                // import, so imported schemas are covered.
                if (dstTaxonomySetValidator != null) {
                    SchemaCorpus concatCorpus = null;
                    if (dstCorpus != null && srcCorpus != null) {
                        SchemaTranscriber transcriber = new SchemaTranscriber(dstCorpus);
                        transcriber.append(srcCorpus);
                        concatCorpus = transcriber.toSchemaCorpus();
                    } else if (dstCorpus != null)
                        concatCorpus = dstCorpus;
                    else if (srcCorpus != null)
                        concatCorpus = srcCorpus;
                    dstTaxonomySetValidator = createValidatorForCorpus(dstTaxonomySetValidator, concatCorpus);
                    XBRLUtils.setValidator(dstTaxonomySet, dstTaxonomySetValidator);
                }
                try {
                    taxonomySetImporter.importTaxonomySet(dstTaxonomySet, srcTaxonomySet);

                    // Updates ((TaxonomySetImpl)dstTaxonomySet).isModified().
                    if (((TaxonomySetImpl) srcTaxonomySet).isModified())
                        ((TaxonomySetImpl) dstTaxonomySet).setModified(true);
                } catch (XBRLProcessorException e) {
                    // On failure the destination gets a validator over its original corpus again
                    // before the exception is rethrown.
                    if (dstCorpus != null && dstTaxonomySetValidator != null)
                        XBRLUtils.setValidator(
                                dstTaxonomySet, createValidatorForCorpus(dstTaxonomySetValidator, dstCorpus));
                    throw e;
                } finally {
                    // The importer is cleared after every import, failed or not.
                    taxonomySetImporter.clear();
                }
            }
        } catch (XBRLDataException e) {
            // Reports the exception as an error.
            reportError(e, null);
        } catch (IllegalArgumentException e) {
            // Reports the exception as an error.
            reportError(e, null);
        } catch (IllegalStateException e) {
            // Reports the exception as an error.
            reportError(e, null);
        }
    }


    /**
     * Saves an XML Schema.
     */
    public void saveXMLSchema(XMLSchema schema, Result result) throws IOException,
            SAXException, XBRLProcessorException {
        // Messages are on for a direct save; resolveSchemaSources calls the writer with them off.
        writeXMLSchema(schema, result, true);
    }


    private synchronized void writeXMLSchema(XMLSchema schema, Result result, boolean doMessages) throws IOException,
            SAXException, XBRLProcessorException {

        if (schema == null)
            throw new NullPointerException();

        String schemaSystemId = schema.getSystemId();

        if (messagesEnabled) {
            if (doMessages)
                errorHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_SAVING_XML_SCHEMA, new String[0],
                        new Object[] {schemaSystemId}, null, schemaSystemId, -1, -1));
        }

        // Fixes run before the output is built, so saving can change the schema object itself.
        fixSchema(schema);

        // Without a Result, the output goes where the entity resolver says or to the system id as
        // a stream; a schema without a system id is fatal.
        if (result == null) {
            String nsURI = schema.getTargetNamespaceOfIncludingSchema();
            if (schemaSystemId == null || schemaSystemId.length() == 0)
                fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_XML_SCHEMA, null, new Object[] {schema}));
            result = entityResolver.resolveOutputEntity(nsURI, schemaSystemId);
            if (result == null)
                result = new StreamResult(Utils.toUnescapedURIString(schemaSystemId));
        }

        // Status 2 marks schema saving for the external validators.
        initExternalValidators((short) 2);

        Document outputDoc = schemaMaker.process(schema, doMessages);
        DOMSource source = new DOMSource(outputDoc, schemaSystemId);

        // The Result's id is unescaped only for the transform and then restored, so the caller's
        // Result keeps its id.
        String resultSystemId = result.getSystemId();
        result.setSystemId(Utils.toUnescapedURIString(resultSystemId));
        XBRLUtils.transform(transformer, source, result, errorHandler);
        result.setSystemId(resultSystemId);

        // External validators check the schema after it has been written.
        validateSchemaExternally(schema);
    }


    private void fixSchema(XMLSchema schema) throws XBRLProcessorException, IOException, SAXException,
            MalformedURLException, UnsupportedEncodingException {
        // Read-only schemas and schemas in ignorable namespaces are left as they are.
        if (schema.isReadOnly())
            return;
        synchronized (schema) {
            // Checks if required schemas are imported explicitly.
            String nsURI = schema.getTargetNamespace();
            if (XBRLStringManager.isXbrlIgnorableNsURI(nsURI))
                return;
            String[] requiredSchemas = schema.getRequiredBaseSchemas();
            int len = requiredSchemas.length;
            // Each required base namespace is reported as not imported, then an import is added if
            // a schema for it can be found or created.
            for (int i = 0; i < len; ++i) {
                String requiredSchema = requiredSchemas[i];
                reportMissingBaseSchema(schema, requiredSchema);
                addBaseSchemaFixes(schema, requiredSchema);
            }
            if (fixStdSchemaIds)
                XBRLUtils.fixXbrlStdSchemaSystemId(schema, errorHandler);
            if (fixSchemaLocation)
                XBRLUtils.fixSchemaLocation(schema, errorHandler);
            if (removeUnusedRoleRefs)
                XBRLUtils.removeUnusedRoleRefs(schema, errorHandler);
        }
    }


    private void addBaseSchemaFixes(XMLSchema schema, String baseSchemaNsURI) throws XBRLProcessorException,
            IOException, SAXException {
        // Looks first in the owner set by namespace; a schema outside the set searches its own
        // descendants; for an ignorable standard namespace a schema is created at its default
        // system id.
        TaxonomySet taxonomySet = schema.getOwnerTaxonomySet();
        XMLSchema baseSchema = taxonomySet.getXMLSchema(baseSchemaNsURI);
        if (baseSchema == null
                && !taxonomySet.getAllSchemas().contains(schema))
            baseSchema = schema.getDescendantOrSelfSchema(baseSchemaNsURI);
        if (baseSchema == null && XBRLStringManager.isXbrlIgnorableNsURI(baseSchemaNsURI)) {
            String systemId = XBRLStringManager.getDefaultSystemId(baseSchemaNsURI);
            baseSchema = taxonomySet.createXMLSchema(systemId, baseSchemaNsURI);
        }
        if (baseSchema != null)
            XBRLUtils.addBaseSchemaFixRoleTypes(schema, baseSchema, errorHandler, null);
    }


    private void reportMissingBaseSchema(XMLSchema schema, String baseSchemaNsURI) throws XBRLProcessorException {
        String systemId = schema.getSystemId();
        errorHandler.error(new XBRLProcessorException(
                XBRLProcessorException.ERROR_XML_SCHEMA_NOT_IMPORTED, new String[] {baseSchemaNsURI}, new Object[] {schema}, null, systemId, -1, -1));
    }


    /**
     * Saves a linkbase.
     */
    public synchronized void saveLinkbase(Linkbase linkbase, Result result)
            throws IOException, SAXException, XBRLProcessorException {

        if (linkbase == null)
            throw new NullPointerException();

        String linkbaseSystemId = linkbase.getSystemId();

        if (messagesEnabled)
            errorHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_SAVING_LINKBASE, new String[0],
                    new Object[] {linkbaseSystemId}, null, linkbaseSystemId, -1, -1));

        // Fixes run before output, as for schemas.
        fixLinkbase(linkbase);

        if (result == null) {
            if (linkbaseSystemId == null || linkbaseSystemId.length() == 0)
                fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_LINKBASE, null, new Object[] {linkbase}));
            result = entityResolver.resolveOutputEntity(null, linkbaseSystemId);
            if (result == null)
                result = new StreamResult(Utils.toUnescapedURIString(linkbaseSystemId));
        }

        // Status 3 marks linkbase saving.
        initExternalValidators((short) 3);

        Document outputDoc = linkbaseMaker.process(linkbase);

        // Checks preferred labels if the linkbase uses any.
        Set linkbasesToCheck = new HashSet();
        linkbasesToCheck.add(linkbase);
        // Preferred labels are checked only for this linkbase and only when it uses any.
        if (hasPreferredLabel(linkbase))
            LinkbaseUtils.checkPreferredLabel(linkbase.getOwnerTaxonomySet(), linkbasesToCheck, errorHandler);

        DOMSource source = new DOMSource(outputDoc, linkbaseSystemId);

        String resultSystemId = result.getSystemId();
        result.setSystemId(Utils.toUnescapedURIString(resultSystemId));
        XBRLUtils.transform(transformer, source, result, errorHandler);
        result.setSystemId(resultSystemId);

        validateLinkbaseExternally(linkbase);
    }


    private void fixLinkbase(Linkbase linkbase) throws MalformedURLException, UnsupportedEncodingException,
            XBRLProcessorException {
        if (linkbase.isReadOnly())
            return;
        synchronized (linkbase) {
            if (fixStdSchemaIds)
                XBRLUtils.fixXbrlStdSchemaSystemId(linkbase, errorHandler);
            if (fixSchemaLocation)
                XBRLUtils.fixSchemaLocation(linkbase, errorHandler);
            if (removeUnusedRoleRefs)
                XBRLUtils.removeUnusedRoleRefs(linkbase, errorHandler);
        }
    }


    private boolean hasPreferredLabel(Linkbase linkbase) {
        XLinkDeclList declList = linkbase.getXLinkDecls();
        int declListLen = declList.size();
        for (int i = 0; i < declListLen; ++i) {
            XLinkDecl decl = declList.get(i);
            // Link type 1 is the presentation link; its arcs are cast to PresentationArc.
            if (((XLinkDeclInt)decl).getLinkType() == 1) { // presentationLink.
                LinkInformationList llist = decl.getLinkInformationList();
                int llistLen = llist.size();
                for (int j = 0; j < llistLen; ++j) {
                    PresentationArc arc = (PresentationArc) llist.get(j).getArc();
                    if (arc.getPreferredLabel() != null)
                        return true;
                }
            }
        }
        return false;
    }


    /**
     * Saves a schema and the linkbases it refers to.
     */
    public void saveTaxonomy(XMLSchema schema) throws IOException, SAXException, XBRLProcessorException {

        // The schema goes to its default location, then every linkbase it holds.
        saveXMLSchema(schema, null);
        saveLinkbasesOf(schema);
    }


    private void saveLinkbasesOf(XBRLDocument doc) throws IOException, SAXException, XBRLProcessorException {

        // A linkbase is saved directly; a schema's linkbases of types 0 to 5 each come through
        // here once, so the recursion stops one level down.
        if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE)
            saveLinkbase((Linkbase) doc, null);
        else
            for (short type = 0; type <= 5; ++type) {
                XBRLDocumentList lbs = doc.getLinkbases(type);
                int len = lbs.size();
                for (int i = 0; i < len; ++i)
                    saveLinkbasesOf((Linkbase) lbs.get(i));
            }
    }


    /**
     * Serializes a taxonomy set.
     */
    public void serializeTaxonomySet(TaxonomySet tset, OutputStream ostream)
            throws IOException, XBRLProcessorException {
        if (tset == null || ostream == null)
            throw new NullPointerException();

        if (messagesEnabled)
            errorHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_SERIALIZING_TAXONOMY_SET, null, null));

        // Java serialization over a deflater tuned for speed; closing the object stream also
        // closes the caller's stream.
        ObjectOutputStream oostream = new ObjectOutputStream(new DeflaterOutputStream(
                 ostream, new Deflater(Deflater.BEST_SPEED)));
        try {
            oostream.writeObject(tset);
        } finally {
            oostream.close();
        }
    }


    /**
     * Deserializes a taxonomy set.
     */
    public TaxonomySet deserializeTaxonomySet(InputStream istream)
            throws IOException, ClassNotFoundException, XBRLProcessorException {

        if (istream == null)
            throw new NullPointerException();

        if (messagesEnabled)
            errorHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_DESERIALIZING_TAXONOMY_SET, null, null));

        TaxonomySet tset = null;
        // Inflates and reads back what serializeTaxonomySet wrote; a stored object of another type
        // is fatal, and ClassNotFoundException passes up to the caller.
        ObjectInputStream iistream = new ObjectInputStream(new InflaterInputStream(istream));
        try {
            tset = (TaxonomySet) iistream.readObject();
        } catch (ClassCastException e) {
            fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_SERIALIZED_DATA_IS_NOT_TAXONOMY_SET, null, null));
        } finally {
            // Closing also closes the caller's stream.
            iistream.close();
        }

        return tset;
    }


    private SchemaCorpus compileResources(SchemaCompiler schemaCompiler, XMLSchemaPool schemaPool,
            DOMResource[] resources, DocumentCache docCache) throws IOException, XBRLProcessorException {
        List schemaSourceList = new ArrayList();
        for (int i = 0; i < resources.length; ++i) {
            Document doc = resources[i].getDocument();
            // Only documents whose root is xs:schema are compiled; a cached source is preferred
            // over the DOM so the compiler reads the same content that was stored.
            if (XBRLUtils.isXMLSchemaRootElement(doc.getDocumentElement())) {
                String systemId = resources[i].getSystemId();
                Source schemaSource = docCache != null ? docCache.get(null, systemId) : null;
                if (schemaSource == null)
                    schemaSource = new DOMSource(doc, systemId);
                schemaSourceList.add(schemaSource);
            }
        }
        Source[] schemaSources = new Source[schemaSourceList.size()];
        schemaSourceList.toArray(schemaSources);

        return compileSources(schemaCompiler, schemaPool, schemaSources);
    }


    private SchemaCorpus compileSources(SchemaCompiler schemaCompiler, XMLSchemaPool schemaPool,
            Source[] schemaSources) throws IOException, XBRLProcessorException {
        List is = new ArrayList();
        for (int i = 0; i < schemaSources.length; ++i) {
            Source schemaSource = schemaSources[i];
            String schemaSystemId = schemaSource.getSystemId();
            // Sources without a system id are dropped; the others get absolute URL ids.
            if (schemaSystemId != null) {
                InputSource schemaInputSource = XMLUtils.sourceToInputSource(schemaSource);
                schemaInputSource.setSystemId(Utils.toAbsoluteURLString(schemaInputSource.getSystemId()));
                is.add(schemaInputSource);
            }
        }
        InputSource[] schemaInputSources = new InputSource[is.size()];
        is.toArray(schemaInputSources);

        return compileInputSources(schemaCompiler, schemaPool, schemaInputSources);
    }


    private SchemaCorpus compileInputSources(SchemaCompiler schemaCompiler, XMLSchemaPool schemaPool,
            InputSource[] schemaInputSources) throws IOException, XBRLProcessorException {
        SchemaCorpus corpus = null;
        try {
            // No sources means the built-in corpus for the spec date; the default-schema-location
            // pairs are then compiled in as well.
            corpus = schemaInputSources.length > 0 ? schemaCompiler.compile(
                    schemaInputSources, schemaPool
                    ) : XBRLValidator.getXBRLSchemaCorpus(defaultVersionDate);
            SchemaCorpus updatedCorpus = XMLSchemaUtils.updateSchemaCorpus(additionalText,
                    null,
                    schemaCompiler,
                    schemaPool,
                    corpus, defaultVersionDate);
            if (updatedCorpus != null) {
                corpus = updatedCorpus;
            }
        } catch (SchemaCompilerException e) {
            // A compile failure is reported with the locator's position when there is one, and
            // null is returned.
            org.xml.sax.Locator locator = e.getLocator();
            String publicId = null;
            String systemId = null;
            int lineNumber = -1;
            int columnNumber = -1;
            if (locator != null) {
                publicId = locator.getPublicId();
                systemId   = locator.getSystemId();
                lineNumber = locator.getLineNumber();
                columnNumber = locator.getColumnNumber();
            }
            errorHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_XML_SCHEMA_COMPILATION_FAILED, new String[] {e.getMessage()},
                  new Object[] {e}, publicId, systemId, lineNumber, columnNumber));
        }
        return corpus;
    }


    /**
     * Finalizes a taxonomy set.
     */
    public TaxonomySet finalizeTaxonomySet(TaxonomySet taxonomySet) throws IOException,
            SAXException, XBRLProcessorException {
        return finalizeTaxonomySet(taxonomySet, false);
    }


    /**
     * Finalizes a taxonomy set. Compiles its primary schemas and sets a
     * validator for the resulting schema corpus.
     * @param taxonomySet target taxonomy set.
     * @param ignoreFileURIsInImports if {@code true}, the primary schemas are
     *                  resolved directly; if {@code false}, they are read
     *                  through a schema text cache.
     */
    public synchronized TaxonomySet finalizeTaxonomySet(
            TaxonomySet taxonomySet, boolean ignoreFileURIsInImports) throws IOException, SAXException,
            XBRLProcessorException {

        // No validator means there is nothing to compile, and a finalized set is returned as is;
        // the cast requires a TaxonomySetImpl.
        if (((TaxonomySetImpl) taxonomySet).getValidator() == null
            || ((TaxonomySetImpl) taxonomySet).isFinalized())
            return taxonomySet;

        synchronized (taxonomySet) {
            // Gives temporary system ids to schemas that have none; they are
            // reset afterwards.
            HashSet schemaSet = new HashSet();
            XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
            int xmlSchemaListLen = xmlSchemaList.size();
            // Schemas without a system id get a placeholder id built from the loop index so they
            // can be compiled; the finally block sets them back to null.
            for (int i = 0; i < xmlSchemaListLen; ++i) {
                XMLSchema xmlSchema = (XMLSchema) xmlSchemaList.get(i);
                if (xmlSchema.getSystemId() == null
                        || xmlSchema.getSystemId().length() == 0) {
                    xmlSchema.setSystemId("http://www.xbrl-tool.example/2004/xbrl/tmp" + i + "xsd");
                    schemaSet.add(xmlSchema);
                }
            }

            try {
                SchemaCompiler schemaCompiler = null;
                EntityResolverWrapper entityManager = new EntityResolverWrapper(
                        entityResolver, null, defaultVersionDate
                        );
                XMLSchemaPool schemaPool = new XMLSchemaPool(entityManager);
                SchemaTextCache schemaTextCache = null;

                InputSource[] primarySchemaInputSources = null;
                // Two ways to feed the compiler: with the flag set, each primary schema is
                // resolved by location through the built-in files, the entity wrapper, the
                // fallback files and finally its raw id; without it, each schema is written into
                // an in-memory text cache and compiled from there, so unsaved changes are
                // included.
                if (ignoreFileURIsInImports) {
                    XBRLDocumentList primarySchemaList = taxonomySet.getPrimarySchemas();
                    int primarySchemaListLen = primarySchemaList.size();
                    primarySchemaInputSources = new InputSource[primarySchemaListLen];
                    // With no primary schemas in this branch, no compiler is built and nothing is
                    // compiled.
                    if (primarySchemaListLen > 0) {
                        for (int i = 0; i < primarySchemaListLen; ++i) {
                            XMLSchema primarySchema = (XMLSchema) primarySchemaList.get(i);

                            String primarySchemaSystemId = primarySchema.getSystemId();
                            if (primarySchemaSystemId == null)
                                fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_XML_SCHEMA, null, new Object[] {primarySchema}));
                            String targetNamespaceOfIncludingSchema = primarySchema.getTargetNamespaceOfIncludingSchema();
                            InputSource primarySchemaInputSource = XBRLFiles.getSchemaInputSource(
                                    targetNamespaceOfIncludingSchema, primarySchemaSystemId, defaultVersionDate);
                            if (primarySchemaInputSource == null)
                                primarySchemaInputSource = entityManager.resolveEntity(
                                        null, primarySchemaSystemId, targetNamespaceOfIncludingSchema);
                            if (primarySchemaInputSource == null)
                                primarySchemaInputSource = XBRLFilesNC.getSchemaInputSource(
                                        targetNamespaceOfIncludingSchema, primarySchemaSystemId, defaultVersionDate);
                            if (primarySchemaInputSource == null)
                                primarySchemaInputSource = XMLUtils.createInputSource(primarySchemaSystemId);

                            primarySchemaInputSources[i] = primarySchemaInputSource;
                            primarySchemaInputSources[i].setSystemId(Utils.toAbsoluteURLString(
                                    primarySchemaInputSources[i].getSystemId()));
                        }
                        schemaCompiler = new SchemaCompiler();
                        schemaPool.setEntityResolver(entityManager);
                    }
                } else {
                    schemaTextCache = new SchemaTextCache(
                            cacheUsesWrapper ? entityManager : null, defaultVersionDate);
                    primarySchemaInputSources = resolveSchemaSources(
                            taxonomySet.getPrimarySchemas(), schemaTextCache, new Stack());

                    schemaCompiler = new SchemaCompiler();
                    // The pool resolves through the text cache, where resolveSchemaSources also
                    // stored included and base schemas.
                    schemaPool.setEntityResolver(schemaTextCache);
                }
                if (schemaCompiler != null) {
                    schemaCompiler.setCompilerErrorHandler(
                            new DefaultCompilerErrorHandler(errorHandler));

                    SchemaCorpus corpus = primarySchemaInputSources.length > 0 ? compileInputSources(
                         schemaCompiler,
                         schemaPool,
                         primarySchemaInputSources
                         ) : XBRLValidator.getXBRLSchemaCorpus(defaultVersionDate);

                    if (corpus != null) {
                        // Required namespaces missing from the DTS, plus the
                        // default-schema-location pairs, are compiled into the corpus.
                        String srcText = appendAdditionalText(XMLSchemaUtils.getRequiredNonDtsSchemas(
                            corpus, (TaxonomySetImpl) taxonomySet
                        ));
                        // Without the entity resolver, only pairs found in the text cache are
                        // kept.
                        if (!cacheUsesWrapper && schemaTextCache != null)
                            srcText = filterCachedEntities(srcText, schemaTextCache);
                        SchemaCorpus updatedCorpus = XMLSchemaUtils.updateSchemaCorpus(
                                srcText, null, schemaCompiler, schemaPool, corpus, defaultVersionDate
                                );
                        if (updatedCorpus != null) {
                            corpus = updatedCorpus;
                        }

                        // The set's old validator is the base of the new one.
                        XBRLValidator xbrlValidator = createValidatorForCorpus(
                            XBRLUtils.getValidator(taxonomySet), corpus
                        );
                        XBRLUtils.setValidator(taxonomySet, xbrlValidator);
                    }
                }
            } finally {
                Iterator schemas = schemaSet.iterator();
                while (schemas.hasNext()) {
                    XMLSchema schema = (XMLSchema) schemas.next();
                    schema.setSystemId(null);
                }
                // Resets systemIds.
            }

            ((TaxonomySetImpl) taxonomySet).setModified(false);
        }
        return taxonomySet;
    }


    private boolean processingTaxonomySetInstance;


    /**
     * スキーマをキャッシュに登録し、その入力ソースを取得する。
     */
    private InputSource[] resolveSchemaSources(XBRLDocumentList schemas, SchemaTextCache cache, Stack stack) throws IOException, SAXException, XBRLProcessorException {
        // The stack holds the lists being expanded, so a cycle of includes or imports returns an
        // empty array instead of recursing without end.
        if (stack.contains(schemas)) {
            return new InputSource[0];
        }
        stack.push(schemas);
        try {
            List results = new ArrayList();
            for (int i = 0, l = schemas.size(); i < l; i++) {
                XMLSchema xmlSchema = (XMLSchema)schemas.get(i);
                if (xmlSchema == null) continue;

                String sid = xmlSchema.getSystemId();
                // A schema without a system id is fatal.
                if (sid == null || sid.length() <= 0) {
                    String[] args = null;
                    Object[] misc = {xmlSchema};
                    fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_XML_SCHEMA, args, misc));
                    continue;
                }

                // 無視可能な名前空間を持つスキーマはスキップする。
                String targetNamespace = xmlSchema.getTargetNamespaceOfIncludingSchema();
                if (XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)) {
                    continue;
                }

                // A schema not yet cached is written to memory without messages, which also runs
                // fixSchema and the external validators, and is stored under its id; its included
                // and base schemas follow recursively.
                if (!cache.containsEntity(null, sid, targetNamespace)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    StreamResult streamResult = new StreamResult(sid);
                    streamResult.setOutputStream(out);
                    writeXMLSchema(xmlSchema, streamResult, false);

                    cache.putEntity(sid, out.toByteArray());

                    XBRLDocumentList importedSchemas = xmlSchema.getIncludedSchemas();
                    if (importedSchemas != null) {
                        resolveSchemaSources(importedSchemas, cache, stack);
                    }
                    XBRLDocumentList baseSchemas = xmlSchema.getBaseSchemas();
                    if (baseSchemas != null) {
                        resolveSchemaSources(baseSchemas, cache, stack);
                    }
                }
                // Only this level's schemas are returned; deeper schemas are only put into the
                // cache, which the pool uses as its resolver.
                InputSource cached = cache.resolveEntity(null, sid, targetNamespace);
                results.add(cached);
            }

            InputSource[] resultArray = new InputSource[results.size()];
            for (int i = 0; i < resultArray.length; i++) {
                resultArray[i] = (InputSource)results.get(i);
            }
            return resultArray;
        } finally {
            stack.pop();
        }
    }


    /**
     * 追加テキストを付加する。
     *
     * @param text 既存のテキスト。（nullあり）
     * @return 既存のテキストに追加テキストを付加したテキスト。
     */
    private String appendAdditionalText(String text) {
        // Joins with one space. Text "nsA a.xsd" and default pairs "nsB b.xsd" give "nsA a.xsd nsB
        // b.xsd"; empty or null text gives the default pairs alone.
        if (additionalText != null && additionalText.length() > 0) {
            if (text != null && text.length() > 0) {
                text = text + " " + additionalText;
            } else {
                text = additionalText;
            }
        }
        return text;
    }


    /**
     * キャッシュに登録されている名前空間, schema location の組だけを残す。
     *
     * @param schemaLocations schema location 文字列。
     * @param cache
     * @return フィルタ後の schema location 文字列。
     */
    private String filterCachedEntities(String schemaLocations, SchemaTextCache cache) {
        if (schemaLocations != null && schemaLocations.length() > 0 && cache != null) {
            String[] locations = Utils.split(schemaLocations);
            List results = new ArrayList();
            // Pairs are read two tokens at a time and a trailing odd token is dropped. With "nsA
            // a.xsd nsB b.xsd" and only a.xsd cached, the result is "nsA a.xsd".
            for (int i = 0; i < locations.length / 2; i++) {
                String namespace = locations[i * 2 + 0];
                String systemId = locations[i * 2 + 1];
                if (!cache.containsEntity(null, systemId, namespace)) continue;
                results.add(namespace);
                results.add(systemId);
            }
            String[] filtered = new String[results.size()];
            results.toArray(filtered);
            schemaLocations = Utils.join(filtered, " ");
        }
        return schemaLocations;
    }


    public Instance newInstance(TaxonomySet taxonomySet) throws XBRLProcessorException {
        return newInstance(taxonomySet, null);
    }


    public Instance newInstance(TaxonomySet taxonomySet, String baseUri) throws XBRLProcessorException {
        String[] args = null;

        try {
            // I/O and parse failures while finalizing are reported as internal errors and the
            // instance is still created.
            finalizeTaxonomySet(taxonomySet);
        } catch (IOException e) {
            args = new String[] { e.getMessage() };
            errorHandler.error(new XBRLProcessorException(XBRLProcessorException.INTERNAL_ERROR, args, null));
        } catch (SAXException e) {
            args = new String[] { e.getMessage() };
            errorHandler.error(new XBRLProcessorException(XBRLProcessorException.INTERNAL_ERROR, args, null));
        }

        // Auto-initialisation is on for new, empty instances and off when an instance is loaded
        // from a document.
        return createInstance(taxonomySet, baseUri, true);
    }


    private Instance createInstance(TaxonomySet taxonomySet, String baseUri, boolean autoInit) throws XBRLProcessorException {

        // The instance gets the validating flag and its own data properties built from the current
        // ones; an unusable base URI is reported, not thrown.
        Instance instance = new InstanceImpl(taxonomySet, validating, new XBRLDataProperties(dataProperties), autoInit);

        try {
            instance.setSystemId(baseUri);

        } catch (XBRLDataException e) {
            reportErrorAt(e, null, baseUri);

        } catch (IllegalArgumentException e) {
            reportErrorAt(e, null, baseUri);

        } catch (IllegalStateException e) {
            reportErrorAt(e, null, baseUri);
        }

        return instance;
    }


    /**
     * 指定のタクソノミセットを適用してインスタンスを読み込む。
     *
     * @param source インスタンスファイルデータ。
     * @return インスタンス。
     * @throws IOException
     */
    public synchronized Instance loadInstance(TaxonomySet taxonomySet, Source source) throws IOException, SAXException, XBRLProcessorException {
        // An external processor that loads instances replaces the whole local path; LRR rules and
        // external validators still run on its result.
        if (externalProcessor instanceof InstanceLoader) {
            initExternalValidators((short) 1);
            Instance instance = ((InstanceLoader)externalProcessor).loadInstance(taxonomySet, source);
            runLrrOnInstance(instance);
            validateInstanceExternally(instance);
            return instance;
        }

        // The source's system id serves as the document id and base for everything below.
        String publicId = source.getSystemId();

        if (messagesEnabled) {
            String[] args = {};
            Object[] misc = {publicId};
            errorHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_LOADING_INSTANCE, args, misc, null, publicId, -1, -1));
        }

        // インスタンスのドキュメントデータを作成する。
        DOMResource rs = XBRLUtils.getDOMResource(documentBuilder, transformer, source, publicId == null, errorHandler);
        rs.setSystemId(publicId);

        Document document = rs.getDocument();
        Element element = document.getDocumentElement();

        if (!checkInstanceRoot(document, publicId, element)) return null;

        // The set is finalized so its validator is current before facts are read.
        finalizeTaxonomySet(taxonomySet);

        return loadInstanceFromResource(taxonomySet, rs);
    }


    /**
     * 指定のインスタンスドキュメントデータを読み込む。
     */
    private synchronized Instance loadInstanceFromResource(TaxonomySet taxonomySet, DOMResource rs) throws IOException, SAXException, XBRLProcessorException {
        Document document = rs.getDocument();
        String baseUri = rs.getSystemId();

        // The instance created during the DTS load is reused when there is one.
        Instance instance = this.instance != null ? this.instance : createInstance(taxonomySet, baseUri, false);
        ((InstanceImpl)instance).setLoading(true);
        try {
            initExternalValidators((short) 1);

            // インスタンスの処理を行う。
            instance = instanceProcessor.processInstance(instance, taxonomySet, document, baseUri);

            // Fixes, then LRR rules, then external validators, all on the loaded instance.
            applyLoadFixes(instance);

            runLrrOnInstance(instance);

            validateInstanceExternally(instance);

        } catch (XBRLDataException e) {
            // Data-model errors are reported at the instance's id; the document is still attached
            // afterwards.
            reportErrorAt(e, document, instance.getSystemId());

        } catch (IllegalArgumentException e) {
            reportErrorAt(e, document, instance.getSystemId());

        } catch (IllegalStateException e) {
            reportErrorAt(e, document, instance.getSystemId());

        } finally {
            ((InstanceImpl)instance).setLoading(false);
        }

        // インスタンスドキュメントを設定する。
        ((InstanceImpl)instance).setDocument(document);

        return instance;
    }


    private void applyLoadFixes(Instance instance) throws XBRLProcessorException, IOException, SAXException {
        // Read-only instances are left alone.
        if (instance.isReadOnly()) return;

        // スキーマSystemID を修正。
        if (fixStdSchemaIds) {
            XBRLUtils.fixXbrlStdSchemaSystemId(instance, errorHandler);
        }
        // スキーマの location を修正。
        if (fixSchemaLocation) {
            XBRLUtils.fixSchemaLocation(instance, errorHandler);
        }
        // 不要な roleRef を削除。
        if (removeUnusedRoleRefs) {
            XBRLUtils.removeUnusedRoleRefs(instance, errorHandler);
        }
    }


    /**
     * インスタンスを読み込む。
     */
    public synchronized Instance loadInstance(Source source) throws IOException, SAXException, XBRLProcessorException {
        if (externalProcessor instanceof InstanceLoader) {
            initExternalValidators((short) 1);
            Instance instance = ((InstanceLoader)externalProcessor).loadInstance(source);
            runLrrOnInstance(instance);
            validateInstanceExternally(instance);
            return instance;
        }

        String publicId = source.getSystemId();

        if (messagesEnabled) {
            String[] args = {};
            Object[] misc = {publicId};
            errorHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_LOADING_INSTANCE, args, misc, null, publicId, -1, -1));
        }

        // インスタンスのドキュメントデータを作成する。
        DOMResource rs = XBRLUtils.getDOMResource(this.documentBuilder, transformer, source, publicId == null, errorHandler);
        rs.setSystemId(publicId);

        Document document = rs.getDocument();
        Element element = document.getDocumentElement();

        if (!checkInstanceRoot(document, publicId, element)) return null;

        // スキーマ参照を取得。
        ArrayList uris = new ArrayList();
        // スキーマ参照と名前空間の対応マップ。
        HashMap namespaceByUri = new HashMap();

        // schemaRef elements come first; xsi:schemaLocation is the fallback.
        collectSchemaLocations(element, publicId, uris, namespaceByUri);

        // An instance with no schema reference is fatal.
        if (uris.size() == 0) {
            String[] args = {};
            Object[] misc = {document};

            fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_NO_SCHEMA_REFERENCE_IN_INSTANCE, args, misc, null, publicId, -1, -1));
        }

        String[] schemaUris = new String[uris.size()];
        uris.toArray(schemaUris);

        // リンクベースの場所を取得する。
        String[] lbUris = getLinkbaseRefUris(element, publicId);

        // スキーマ参照に対応する名前空間。
        String[] namespaces = translateUris(schemaUris, namespaceByUri);

        // These fields make the taxonomy load include the instance document itself; the finally
        // block clears them.
        this.domResource = rs;
        this.instanceResource = rs;

        InstanceImpl instanceImpl = null;
        TaxonomySet taxonomySet = null;

        // Validator lock of a set loaded here, put back in the finally block.
        Object lock = null;

        try {
            TaxonomySet resolved = null;
            // Stays true unless an Ex2 resolver returns sets, and is passed on as the flag that
            // decides whether the set is wrapped.
            boolean newInstance = true;

            // タクソノミセットの取得をリゾルバに任せる。
            if (taxonomySetResolver instanceof TaxonomySetResolverEx2) {
                // Returned sets are appended one by one into a fresh set, with the document maps
                // extended after each.
                TaxonomySet[] alts = ((TaxonomySetResolverEx2)taxonomySetResolver).resolve((short) 1, null, Utils.toAbsoluteURIString(publicId), namespaces, schemaUris, lbUris);

                // 戻り値の配列に non-null なアイテムがひとつでもあれば、それらを一つのタクソノミセットにまとめる。
                if (!Utils.containsNonNullItem(alts)) alts = null;
                if (alts != null) {
                    resolved = newTaxonomySet();
                    newInstance = false;

                    ProcessInformation info = new ProcessInformation();
                    for (int i = 0; i < alts.length; i++) {
                        TaxonomySet alt = alts[i];
                        if (alt == null) continue;

                        ((TaxonomySetWrapper)resolved).appendTaxonomySet(alt, info);
                        info.addInformation(resolved);
                    }
                }

            } else if (taxonomySetResolver instanceof TaxonomySetResolverEx) {
                resolved = ((TaxonomySetResolverEx)taxonomySetResolver).resolve(namespaces, schemaUris, lbUris);

            } else {
                // A plain resolver's result is used as is and nothing else is loaded for it.
                taxonomySet = taxonomySetResolver.resolve(schemaUris, lbUris);
            }

            // 解決済みのタクソノミセットに含まれるスキーマとリンクベースを除外して、残りを読み込む。
            if (resolved != null) {
                // Documents the resolved set already holds are left out; the rest are loaded on
                // top of it.
                schemaUris = filterUnresolvedSchemas(resolved, namespaces, schemaUris);
                namespaces = translateUris(schemaUris, namespaceByUri);
                lbUris = filterUnresolvedLinkbases(resolved, lbUris);

                taxonomySet = loadTaxonomySources(resolved, createSchemaSources(namespaces, schemaUris), createEntitySources(lbUris), schemaUris, lbUris, newInstance);
            }
            // Nothing resolved: a full load from the references.
            if (taxonomySet == null) {
                taxonomySet = loadTaxonomySources(null, createSchemaSources(namespaces, schemaUris), createEntitySources(lbUris), schemaUris, lbUris, true);
                lock = XBRLUtils.getValidatorLock(taxonomySet);
            }

            // 名前空間の整合性。
            XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
            // Each primary schema and everything it includes or imports is checked against the
            // namespace the instance gave for its location.
            for (int i = 0, listSize = schemas.size(); i < listSize; i++) {
                XMLSchema xsd = (XMLSchema)schemas.get(i);
                checkSchemaNamespaces(document, publicId, xsd, namespaceByUri, new Stack());
            }

            finalizeTaxonomySet(taxonomySet);

            // The lock is lifted while the instance is loaded.
            if (lock != null) {
                ((TaxonomySetImpl)taxonomySet).setValidatorLock(null);
            }

            instanceImpl = (InstanceImpl)loadInstanceFromResource(taxonomySet, rs);

        } finally {
            // Clearing these makes the next taxonomy load ignore this instance.
            this.domResource = null;
            this.instanceResource = null;
            this.instance = null;

            // The instance validator's compiler and pool are released once loading ends.
            XBRLValidator instanceValidator = XBRLUtils.getValidator(instanceImpl);
            if (instanceValidator != null) {
                instanceValidator.setSchemaCompiler(null);
                instanceValidator.setSchemaPool(null);
            }

            // The lock goes back only if the set still has none.
            if (lock != null && taxonomySet != null && XBRLUtils.getValidatorLock(taxonomySet) == null) {
                XBRLUtils.setValidatorLock(taxonomySet, lock);
            }
        }

        return instanceImpl;
    }


    private void collectSchemaLocations(Element element, String publicId, ArrayList uris, Map namespaceByUri) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {

        // A validator without a corpus, used only to check the xsi:schemaLocation attribute.
        XBRLValidator validator = createValidatorForCorpus((XBRLValidator) null, (SchemaCorpus) null);

        // schemaRef 要素から取得。
        collectSchemaRefs(element, publicId, uris, namespaceByUri, validator);

        // A missing schemaRef is reported as an error, after which xsi:schemaLocation is read.
        if (uris.size() == 0) {
            reportInvalidDocument(element.getOwnerDocument(), publicId);

            // xsi:schemaLocation 属性から取得。
            collectSchemaLocationAttrs(element, publicId, uris, namespaceByUri, validator);
        }
    }


    /**
     * タクソノミセットに含まれないスキーマの URI だけを残す。
     */
    private String[] filterUnresolvedSchemas(TaxonomySet resolved, String[] namespaces, String[] uris) {
        List results = new ArrayList();

        for (int i = 0, listSize = uris.length; i < listSize; i++) {
            String publicId = uris[i];
            // Null entries are kept; other locations are dropped when the resolved set already
            // holds a schema with that id.
            if (publicId == null) {
                // null はそのまま残す。
            } else if (XBRLUtils.getXMLSchemaBySystemId(resolved, publicId) != null) {
                continue;
            }
            results.add(publicId);
        }

        String[] filtered = new String[results.size()];
        results.toArray(filtered);
        return filtered;
    }


    /**
     * タクソノミセットに含まれないリンクベースの URI だけを残す。
     */
    private String[] filterUnresolvedLinkbases(TaxonomySet taxonomySet, String[] lbUris) {
        List results = new ArrayList();

        for (int i = 0, listSize = lbUris.length; i < listSize; i++) {
            String publicId = lbUris[i];
            if (publicId == null) {
                // null はそのまま残す。
            } else if (((TaxonomySetImpl)taxonomySet).getLinkbaseBySystemId(publicId) != null) {
                continue;
            }
            results.add(publicId);
        }

        String[] filtered = new String[results.size()];
        results.toArray(filtered);
        return filtered;
    }


    /**
     * invalidDocument エラーを報告する。
     */
    private void reportInvalidDocument(Document document, String baseUri) throws XBRLProcessorException {
        String[] args = {};
        Object[] misc = {document};

        errorHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_NO_SCHEMA_REF_IN_INSTANCE, args, misc, null, baseUri, -1, -1));
    }


    /**
     * インスタンス中のスキーマ参照(schemaRef)要素をスキーマ参照リストに追加する。
     */
    private void collectSchemaRefs(Element element, String baseUri, ArrayList uris, Map namespaceByUri, XBRLValidator validator) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        String path = Utils.toAbsoluteURLString(baseUri);

        // スキーマ位置とその名前空間のマップを作成する。
        OrderedHashMap map = parseSchemaLocations(element, path, validator);

        // Only direct children named schemaRef in the linkbase namespace count.
        NodeList nodeList = XMLUtils.getChildElementsByTagNameNS(element, "http://www.xbrl.org/2003/linkbase", "schemaRef");
        for (int i = 0, l = nodeList.getLength(); i < l; i++) {
            Element schemaRefElement = (Element)nodeList.item(i);

            // schemaRef/@xlink:href値を取得する。
            String uri = XMLUtils.getAttributeNS(schemaRefElement, "http://www.w3.org/1999/xlink", "href");
            // A schemaRef without href is reported and skipped.
            if (uri == null || uri.length() == 0) {
                reportMissingSchemaRefHref(schemaRefElement, path);
                continue;
            }

            // フラグメント部を除く。空の場合は文書自身を指す。
            int hashIndex = uri.indexOf('#');
            // The fragment is cut off, and an href that is only a fragment points to the instance
            // itself: "a.xsd#x" gives "a.xsd", while "#x" gives the instance's own path.
            String relativePath = hashIndex < 0 ? uri : uri.substring(0, hashIndex);
            if (relativePath == null || relativePath.length() == 0) {
                relativePath = path;
            }

            // ベースURIを基に相対パスを絶対URIに変換する。
            String xsdUri = Utils.toAbsoluteURLString(Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(path), schemaRefElement)), relativePath);
            // The escaped form matches the keys parseSchemaLocations wrote.
            String key = Utils.toEscapedURIString(xsdUri);

            // スキーマの場所から名前空間を取得する。
            String namespace = (String)map.get(key);

            // A namespace is recorded only when xsi:schemaLocation lists the same location.
            if (xsdUri != null && namespace != null) namespaceByUri.put(Utils.toEscapedURIString(xsdUri), namespace);

            // Every resolved location is added, even when no namespace is known for it.
            uris.add(xsdUri);
        }
    }


    private void reportMissingSchemaRefHref(Element element, String baseUri) throws XBRLProcessorException {
        String[] args = {};
        Object[] misc = {element};
        errorHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_HREF_OF_SCHEMA_REF_NOT_SPECIFIED, args, misc, null, baseUri, -1, -1));
    }


    /**
     * スキーマソースを作成する。
     */
    private Source[] createSchemaSources(String[] namespaces, String[] uris) throws UnsupportedEncodingException, MalformedURLException {
        // Each schema is resolved as in loadDOMResource but with its namespace: built-in files,
        // entity resolver, fallback files, then the raw location.
        Source[] sources = new Source[uris.length];

        for (int i = 0, l = uris.length; i < l; i++) {
            String xsdUri = uris[i];
            String namespace = namespaces[i];

            Source source = XBRLFiles.getSchemaSource(namespace, xsdUri, defaultVersionDate);

            if (source == null) {
                source = entityResolver.resolveInputEntity(namespace, xsdUri);
            }

            if (source == null) {
                source = XBRLFilesNC.getSchemaSource(namespace, xsdUri, defaultVersionDate);
            }

            if (source == null) {
                source = new StreamSource(xsdUri);
            }

            sources[i] = source;
        }

        return sources;
    }


    /**
     * リンクベースソースを作成する。
     */
    private Source[] createEntitySources(String[] uris) throws UnsupportedEncodingException, MalformedURLException {
        Source[] sources = new Source[uris.length];

        for (int i = 0, l = uris.length; i < l; i++) {
            String lbUri = uris[i];
            // Linkbases skip the built-in file lookups.
            Source source = entityResolver.resolveInputEntity(null, lbUri);
            if (source == null) {
                source = new StreamSource(lbUri);
            }
            sources[i] = source;
        }

        return sources;
    }


    /**
     * インスタンス中のリンクベース参照(linkbaseRef)要素から、リンクベースのURIを取得する。
     *
     * @param element インスタンスルート要素
     * @param baseUri 文書ベースURI
     * @return リンクベースURIリスト。
     * @throws MalformedURLException
     * @throws UnsupportedEncodingException
     */
    private String[] getLinkbaseRefUris(Element element, String baseUri) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        // Only direct linkbaseRef children count; their hrefs are handled like schemaRef hrefs.
        NodeList list = XMLUtils.getChildElementsByTagNameNS(element, "http://www.xbrl.org/2003/linkbase", "linkbaseRef");
        ArrayList uris = new ArrayList();

        String path = Utils.toAbsoluteURLString(baseUri);

        for (int i = 0, l = list.getLength(); i < l; i++) {
            Element element2 = (Element)list.item(i);

            // linkbaseRef/@xlink:href値を取得する。
            String uri = XMLUtils.getAttributeNS(element2, "http://www.w3.org/1999/xlink", "href");
            if (uri == null || uri.length() == 0) {
                reportMissingLinkbaseHref(element2, path);
                continue;
            }

            // フラグメント部を除く。空の場合は文書自身を指す。
            int hashIndex = uri.indexOf('#');
            String relativePath = hashIndex < 0 ? uri : uri.substring(0, hashIndex);
            if (relativePath == null || relativePath.length() == 0) {
                relativePath = path;
            }

            // ベースURIを基に相対パスを絶対URIに変換。
            String xsdUri = Utils.toAbsoluteURLString(Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(path), element2)), relativePath);

            uris.add(xsdUri);
        }

        String[] strings = new String[uris.size()];
        uris.toArray(strings);
        return strings;
    }


    private void reportMissingLinkbaseHref(Element element, String baseUri) throws XBRLProcessorException {
        String[] args = {};
        Object[] misc = {element};

        errorHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED, args, misc, null, baseUri, -1, -1));
    }


    /**
     * スキーマ参照位置に対応する名前空間の配列を取得する。
     * @param uris schema location URI 配列。
     * @param map スキーマ位置から名前空間へのマップ。
     */
    private String[] translateUris(String[] uris, Map map) throws MalformedURLException, UnsupportedEncodingException {
        String[] namespaces = new String[uris.length];

        for (int i = 0; i < uris.length; i++) {
            // Keys are escaped absolute locations; an unknown or null location gives a null
            // namespace.
            namespaces[i] = uris[i] != null ? (String)map.get(Utils.toEscapedAbsoluteURIString(uris[i])) : null;
        }
        return namespaces;
    }


    /**
     * xsi:schemaLocation 属性からスキーマの URI を取得する。
     */
    private void collectSchemaLocationAttrs(Element element, String baseUri, ArrayList uris, Map namespaceByUri, XBRLValidator validator) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        String path = baseUri;

        // スキーマ位置とその名前空間のマップを作成する。
        OrderedHashMap map = parseSchemaLocations(element, path, validator);

        // Keys come in the attribute's order because the map keeps insertion order.
        Iterator iterator = map.keys();
        int index = 0;
        while (iterator.hasNext()) {
            String uri = (String)iterator.next();
            uri = Utils.toAbsoluteURLString(uri);
            String namespace = (String)map.get(Utils.toEscapedURIString(uri));

            // エスケープ済み絶対URIをキーとして名前空間を格納。
            namespaceByUri.put(Utils.toEscapedURIString(uri), namespace);

            uris.add(uri);
            index++;
        }
    }


    /**
     * xsi:schemaLocation 属性を解析し、スキーマ位置からその名前空間へのマップを取得する。
     *
     * @param element 対象文書のドキュメントエレメント。
     * @param baseUri 対象文書の URI。
     * @return スキーマ位置（エスケープ済み絶対URI）から名前空間へのマップ。
     */
    private OrderedHashMap parseSchemaLocations(Element element, String baseUri, XBRLValidator validator) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        String path = Utils.toAbsoluteURLString(baseUri);

        OrderedHashMap map = new OrderedHashMap();

        // The attribute is split into tokens and checked as a whole before pairs are read.
        String schemaLocationValue = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
        String[] s = Utils.split(schemaLocationValue);

        ValidationUtils.validateSchemaLocation(path, element, schemaLocationValue, validator, errorHandler);

        // Locations are resolved against the xml:base or the document's own directory, depending
        // on resolveRelativeUris.
        String relativePath = resolveRelativeUris ? Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(path), element)) : Utils.toShortDirectory(Utils.toEscapedURIString(path));

        // Tokens pair as namespace then location, and a trailing odd token is ignored: "nsA a.xsd
        // nsB b.xsd" in a document inside folder d maps d/a.xsd to nsA and d/b.xsd to nsB.
        for (int i = 0; i < s.length / 2; i++) {
            // スキーマの相対パスを絶対URIに変換。
            String uri = Utils.toAbsoluteURLString(relativePath, s[i * 2 + 1]);

            String namespace = s[i * 2 + 0];
            // スキーマの場所を名前空間に対応させる。
            map.put(Utils.toEscapedURIString(uri), namespace);
        }

        return map;
    }


    /**
     * 取得したスキーマの名前空間の整合性をチェックする。
     *
     * <pre>
     *        # 取得したスキーマの名前空間と、参照に記されているスキーマの名前空間とが、
     *        # 一致しない場合はエラーにする。</pre>
     * @param document
     * @param baseUri
     * @param xsd
     * @param namespaceByUri
     */
    private void checkSchemaNamespaces(Document document, String baseUri, XMLSchema xsd, Map namespaceByUri, Stack stack) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
        // The stack guards against include and import cycles; a schema reached twice by different
        // paths is checked again.
        if (stack.contains(xsd)) return;
        stack.push(xsd);
        try {
            String uri = Utils.toEscapedAbsoluteURIString(xsd.getSystemId());
            String namespace = xsd.getTargetNamespace();

            // Nothing is compared when the id or namespace is missing or the instance gave no
            // namespace for this location; only a real mismatch is reported.
            if (uri == null || namespace == null) {
            } else if (!namespaceByUri.containsKey(uri)) {
            } else if (!namespaceByUri.get(uri).equals(namespace)) {
                reportNamespaceMismatch(document, baseUri);
            }

            // include されたスキーマと基底スキーマを再帰的にチェックする。
            XBRLDocumentList children = xsd.getIncludedSchemas();
            for (int i = 0; i < children.size(); i++) {
                XMLSchema child = (XMLSchema)children.get(i);
                checkSchemaNamespaces(document, baseUri, child, namespaceByUri, stack);
            }
            children = xsd.getBaseSchemas();
            for (int i = 0; i < children.size(); i++) {
                XMLSchema child = (XMLSchema)children.get(i);
                checkSchemaNamespaces(document, baseUri, child, namespaceByUri, stack);
            }
        } finally {
            stack.pop();
        }
    }


    private void reportNamespaceMismatch(Document document, String baseUri) throws XBRLProcessorException {
        String[] args = {};
        Object[] misc = {document};
        errorHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_DIFFERENT_NAMESPACE_NAMES_BY_SCHEMA_LOCATION, args, misc, null, baseUri, -1, -1));
    }


    /**
     * The class used to handle the license related setting.
     *
     */
    static public class LicenseManager {
        /**
         * Key bytes for the triple-DES decryption of the license file, used only in
         * loadLicenseFile.
         */
        private static final byte[] licenseKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        /**
         * Created lazily by getInstance.
         */
        private static LicenseManager instance = null;
        /**
         * Holds the day after the date written in the file, so the stated last day still counts as
         * valid.
         */
        private Date expireDate;
        /**
         * True only when the file was read and decrypted, passed its hash check when it has a
         * hash, and any date in it parsed.
         */
        private boolean valid;
        /**
         * The factory method for SingletonClass
         */
        static synchronized public LicenseManager getInstance() {
            // The synchronized factory builds the single instance on first use; later calls share
            // it.
            if (instance == null) {
                instance = new LicenseManager();
            }
            return instance;
        }

        /**
         * Loads the license file.
         */
        private LicenseManager() {
            // The file is read only here, so a license replaced after first use is not read again
            // during this run.
            String licenseFilePath = this.getLicensePath();
            this.loadLicenseFile(new File(licenseFilePath));
        }

        private void loadLicenseFile(File lFile) {
            Properties props = new Properties();
            expireDate = null;
            valid = false;
            // A missing or unreadable file leaves the license invalid with no date.
            if (lFile.isFile() == false || lFile.exists() == false || lFile.canRead() == false) {
                return;
            }
            try { // Read file
                FileInputStream fis = new FileInputStream(lFile);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The file is copied into memory ten bytes at a time.
                byte[] buf = new byte[10];
                int len = 0;
                while (len != -1) {
                    len = fis.read(buf, 0, 10);
                    if (len == -1) {
                        break;
                    }
                    baos.write(buf, 0, len);
                }
                fis.close();
                baos.close();
                // decrypt
                SecretKeySpec desKey = new SecretKeySpec(licenseKey, "DESede");
                // Decrypts the whole file with DESede; a wrong key or damaged file throws and
                // leaves the license invalid.
                Cipher cipher = Cipher.getInstance("DESede");
                cipher.init(Cipher.DECRYPT_MODE, desKey);
                byte[] dataInput = baos.toByteArray();
                byte[] dataDecrypted = cipher.doFinal(dataInput);
                // load properties
                ByteArrayInputStream bais = new ByteArrayInputStream(dataDecrypted);
                // The decrypted text is read as Java properties.
                props.load(bais);
                bais.close();
            } catch (Exception ignoreEx) {
                return;
            }
            // Validate
            if (props.containsKey("hash")) {
                // When a hash entry is present it must equal the lower-case hex SHA-1 of
                // networkInterface when given, then user and expireDate, in that order; a mismatch
                // or a missing user or date leaves the license invalid.
                byte[] tmp;
                MessageDigest md = null;
                try {
                    md = MessageDigest.getInstance("SHA1");
                    if (props.getProperty("networkInterface") != null) {
                        md.update(props.getProperty("networkInterface").getBytes("utf-8"));
                    }
                    md.update(props.getProperty("user").getBytes("utf-8"));
                    md.update(props.getProperty("expireDate").getBytes("utf-8"));
                    tmp = md.digest();
                    if (new String(encodeHex(tmp)).equals(props.getProperty("hash")) == false) {
                        return;
                    }
                } catch (Exception ignoreEx) {
                    return;
                }
            }
            // parse the expire date
            try {
                String tempExpDate = props.getProperty("expireDate");
                // The date must be eight digits: four for the year, two for the month, lowered by
                // one for the zero-based calendar, and two for the day. Any other length leaves
                // the date unset though the file still counts as valid; digits that do not parse
                // leave it invalid.
                if (tempExpDate != null && tempExpDate.length() == 8) {
                    int year = Integer.parseInt(tempExpDate.substring(0, 4));
                    int month = Integer.parseInt(tempExpDate.substring(4, 6)) - 1;
                    int date = Integer.parseInt(tempExpDate.substring(6, 8));
                    GregorianCalendar tmpGC = new GregorianCalendar(year, month, date);
                    // One day is added so that before() treats the whole stated day as good.
                    tmpGC.add(Calendar.DAY_OF_MONTH, 1);
                    expireDate = tmpGC.getTime();
                }
            } catch (Exception ignoreEx) {
                return;
            }
            valid = true;
            return;
        }

        /**
         * Returns the license file path.
         */
        public String getLicensePath() {
            /** system file separator */
            String _fs = System.getProperty("file.separator");
            // Lookup order: the license system property, then the environment variable of the same
            // name, then the userprofile variable, then user.home.
            String strJvmSysProp = System.getProperty("XWAND_LICENSE");
            String strEnv = getLicenseFromEnv();
            String strUserProfile = getProfileDirectory();

            strJvmSysProp = (strJvmSysProp == null ? strEnv : strJvmSysProp);
            strJvmSysProp = (strJvmSysProp == null ? strUserProfile : strJvmSysProp);
            // A separator is added only when the directory does not already end in one.
            return (strJvmSysProp.endsWith(_fs) ? strJvmSysProp.concat("xwand-license") :
                    strJvmSysProp.concat(_fs).concat("xwand-license"));
        }

        private String getLicenseFromEnv() {
            String strLicense = null;
            try {
                String version = java.lang.System.getProperty("java.version");
                // System.getenv is not called on a 1.4 JVM.
                if (version != null && version.startsWith("1.4") == false) {
                    strLicense = System.getenv("XWAND_LICENSE");
                }
            } catch (Throwable e) {
            }
            return strLicense;
        }

        private String getProfileDirectory() {
            String strUserProfile = null;
            try {
                String version = java.lang.System.getProperty("java.version");
                if (version != null && version.startsWith("1.4") == false) {
                    strUserProfile = System.getenv("userprofile");
                }
            } catch (Throwable e) {
            }
            if (strUserProfile == null)
                    strUserProfile = java.lang.System.getProperty("user.home");
            return strUserProfile;
        }

        public boolean isExpired() {
            boolean expired = false;
            Date now = new GregorianCalendar().getTime();
            if (isExpiredAt(now)) expired = true;
            return expired;
        }

        private boolean isExpiredAt(Date now) {
            // Not expired only when valid, dated, and now is strictly before the stored day-after
            // date.
            return !(valid && expireDate != null && now != null && now.before(expireDate));
        }

        public Date getExpireDate() {
            if (expireDate == null) {
                return null;
            }
            GregorianCalendar tmpGC = new GregorianCalendar();
            tmpGC.setTime(expireDate);
            // The added day is taken back so the caller sees the date as written in the file.
            tmpGC.add(Calendar.DAY_OF_MONTH, -1);
            return tmpGC.getTime();
        }

        public boolean isMacAddressValid() {
            return valid;
        }

        protected byte[] decodeHex(String pValue) throws Exception {
            if (null == pValue) {
                return null;
            }

            // Reads pairs of hex digits into bytes, skipping whitespace between them; upper and
            // lower case are both accepted. "a 1" gives the single byte 0xA1: the first digit is
            // shifted left by four, the second by zero.
            ByteArrayOutputStream pOut = new ByteArrayOutputStream();
            try {
                final int len = pValue.length();
                int accum = 0;
                int codePointA = (int) 'a';
                int codepoint0 = (int) '0';
                for (int i = 0; i < len; ) {
                    int cnt;

                    /* handle whitespace
                     */
                    for (cnt = 0; cnt < 2 && i < len; ++i) {
                        char ch = pValue.charAt(i);

                        if (Character.isWhitespace(ch))
                            continue;
                        ++cnt;

                        if (codePointA <= (int) ch) {
                            if ((int) 'f' < (int) ch) {
                                throw new Exception("INVALID_HEX_BINARY");
                            } else {
                                accum |= ((10 + ((int) ch - codePointA)) << (4 * (2 - cnt)));
                            }
                        } else if ((int) ch < (int) ':') {
                            if ((int) ch < codepoint0) {
                                throw new Exception("INVALID_HEX_BINARY");
                            } else {
                                accum |= (((int) ch - codepoint0) << (4 * (2 - cnt)));
                            }
                        } else if ((int) '@' < (int) ch && (int) ch < (int) 'G') {
                            accum |= ((10 + ((int) ch - (int) 'A')) << (4 * (2 - cnt)));
                        } else {
                            throw new Exception("INVALID_HEX_BINARY");
                        }
                    }

                    // A lone final digit throws once the input runs out.
                    if (cnt < 2) {
                        throw new Exception("INVALID_HEX_BINARY");
                    }

                    pOut.write(accum);

                    accum = 0;

                }

            } finally {
                try {
                    pOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return pOut.toByteArray();
        }

        /* helper function
         */
        protected String encodeHex(final byte[] pValue) {
            // Writes two lower-case hex digits per byte. For the byte -95, which is 0xA1, the
            // arithmetic shift gives -6, masked to 10 for "a", and the low half is 1, so the
            // output is "a1".
            StringBuffer pSB = new StringBuffer(64);
            if (null != pValue) {
                final String digits = "0123456789abcdef";
                final int len = pValue.length;
                int val0, val1; // value of first,second half
                for (int i = 0; i < len; ++i) {
                    val0 = (val1 = (int) pValue[i]) >> 4;

                    if (val0 < 0) {
                        val0 &= 0x0000000f;
                    }

                    val1 &= 0x0000000f;

                    pSB.append(digits.charAt(val0));
                    pSB.append(digits.charAt(val1));
                }
            } else {
                // Null gives the empty string.
                return "";
            }
            return pSB.toString();
        }

    }

    private static final boolean mergeDuplicateSchema = "yes"
            .equals(System.getProperty("com.belnonex.xml.xbrl.xwand.instance.mergeDuplicateSchema"));


    /** Saves XBRL instance document.  <br>
     * @param instance
     *            the instance to be saved.
     * @param output
     *            Result where the instance is output to.
     * @exception IOException
     *            thrown if an I/O error occurs.
     * @exception SAXException
     *            thrown if a SAX parsing error occurs.
     * @exception XBRLProcessorException
     *            thrown if a critical problem that indicates this method can not proceed
     *            found is detected.
     */
    synchronized public void saveInstance(Instance instance, Result output) throws IOException, SAXException, XBRLProcessorException {
        // Argument check
        if (instance == null) {
            throw new NullPointerException();
        }
        // An external saver replaces the local path; the external validators still see the
        // instance.
        if (externalProcessor instanceof InstanceSaver) {
            initExternalValidators((short) 1);
            ((InstanceSaver) externalProcessor).saveInstance(instance, output);
            validateInstanceExternally(instance);
            return;
        }

        String instanceSystemId = instance.getSystemId();
        if (messagesEnabled) { // message
            String[] p = {};
            Object[] aobj1 =
                    {
                            instanceSystemId
                    };
            errorHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_SAVING_INSTANCE, p, aobj1, null, instanceSystemId, -1, -1));
        }

        // Fixes run before output, so saving can change the instance itself.
        prepareInstance(instance);

        // Sets the output destination
        if (output == null) {
            // Without a Result and without a system id there is nowhere to write, which is fatal.
            if (instanceSystemId == null || instanceSystemId.length() == 0) {
                String[] p = null;
                Object[] aobj1 =
                        {
                                instance
                        };
                fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_INSTANCE, p, aobj1));
            }
            output = entityResolver.resolveOutputEntity(null, instanceSystemId);
            if (output == null) {
                output = new StreamResult(Utils.toUnescapedURIString(instanceSystemId));
            }
        }

        // Check if taxonomy is available
        if (instance.getTaxonomySet()
                .getPrimarySchemas().size() == 0) {
            // An instance whose set has no primary schema cannot be saved; fatalError throws.
            String[] p = {};
            Object[] aobj1 =
                    {
                            instance
                    };
            fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_NO_SCHEMA_REFERENCE_IN_INSTANCE, p, aobj1, null, instanceSystemId, -1, -1));
        }
        // Status 1 covers instance saving as well as loading.
        initExternalValidators((short) 1);
        Document doc = instanceMaker.process(instance);
        DOMSource source = new DOMSource(doc, instanceSystemId);
        // Use the unescaped URI while transforming
        String outputId = output.getSystemId();
        // The unescaped id is used only for the transform, and the caller's id is put back after
        // it.
        output.setSystemId(Utils.toUnescapedURIString(outputId));
        XBRLUtils.transform(transformer, source, output, errorHandler);
        // Restore the original output system ID
        output.setSystemId(outputId);
        validateInstanceExternally(instance);
    }


    private void prepareInstance(Instance instance) throws
            MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
        if (instance.isReadOnly()) {
            return;
        }
        synchronized (instance) {

            if (fixStdSchemaIds == true) {
                XBRLUtils.fixXbrlStdSchemaSystemId(instance, errorHandler);
            }
            if (fixSchemaLocation == true) {
                XBRLUtils.fixSchemaLocation(instance, errorHandler);
            }
            if (removeUnusedRoleRefs == true) {
                XBRLUtils.removeUnusedRoleRefs(instance, errorHandler);
            }

        }
    }


    /**
     * Check calculation rule
     */
    synchronized public void checkCalculation(Instance instance) throws XBRLProcessorException {
        // Runs the maker's calculation check with its current calculation settings.
        instanceMaker.checkCalLink(instance);
    }


    /**
     * Checks whether an instance document belongs to XBRL 2.1.  <br>
     * Returns <b>true</b> if it belongs to XBRL 2.1.  <br>
     * Reports a warning if the instance uses the XBRL 2.0 version, and
     * a fatal error if the root element is not an XBRL 2.1 instance root.
     */
    private boolean checkInstanceRoot(Document doc, String docId, Element xbrlRoot)
            throws XBRLProcessorException {
        // Report a warning if the instance is using the old specification
        if (XBRLUtils.equals(XBRLUtils.estimateVersion(xbrlRoot), "2.0")) {
            {
                String[] p = {};
                Object[] aobj1 =
                        {
                                doc
                        };
                // An instance marked as the older XBRL version is only warned about.
                XBRLProcessorException wrn = new XBRLProcessorException(XBRLProcessorException.WARNING_INVALID_XBRL_VERSION, p, aobj1, null, docId, -1, -1);
                errorHandler.warning(wrn);

            }
        }
        // A root that is not an XBRL 2.1 instance root is fatal; reportNotXbrlDocument throws
        // through fatalError.
        if (XBRLUtils.isXBRL21InstanceRootElement(xbrlRoot) == false) {
            reportNotXbrlDocument(doc, docId);
            return false;
        }
        return true;
    }
 // checkInstanceRoot

    /**
     * Runs LRR to validate TaxonomySet.  <br>
     */
    private void runLrrOnTaxonomySet(TaxonomySetImpl taxonomySet)
            throws XBRLProcessorException {
        // The stored process-lrr value decides; rules run in list order with the processor's error
        // handler.
        if ("yes".equals(getProperty("http://www.belnonex.com/xml/xwand/process-lrr"))) {
            int i, cnt = lrrRules.size();
            for (i = 0; i < cnt; i++) {
                ((LRRValidationRule) lrrRules.get(i)).validate(taxonomySet, errorHandler);
            }
        }
    }


    /**
     * Runs LRR to validate instance.  <br>
     */
    private void runLrrOnInstance(Instance instance)
            throws XBRLProcessorException {
        if ("yes".equals(getProperty("http://www.belnonex.com/xml/xwand/process-lrr"))) {
            int i, cnt = lrrRules.size();
            for (i = 0; i < cnt; i++) {
                ((LRRValidationRule) lrrRules.get(i)).validate(instance, errorHandler);
            }
        }
    }


    /**
     * Initializes the external validators with the given status.  <br>
     */
    private void initExternalValidators(short status) throws XBRLProcessorException, IOException, SAXException {
        // Each active validator is reset with the status of the operation about to run.
        int i, cnt = activeValidators.size();
        for (i = 0; i < cnt; i++) {
            ExternalXBRLValidator v = (ExternalXBRLValidator) activeValidators.get(i);
            v.init(status);
        }
    }


    /**
     * Passes the TaxonomySet to the external validators.  <br>
     */
    private void validateTaxonomySetExternally(TaxonomySet taxonomySet) throws XBRLProcessorException, IOException, SAXException {
        int i, cnt = activeValidators.size();
        for (i = 0; i < cnt; i++) {
            ExternalXBRLValidator v =
                    (ExternalXBRLValidator) activeValidators.get(i);
            v.validateTaxonomySet(taxonomySet);
        }
    }


    private void validateSchemaExternally(XMLSchema schema) throws XBRLProcessorException, IOException, SAXException {
        int i, cnt = activeValidators.size();
        for (i = 0; i < cnt; i++) {
            ExternalXBRLValidator v = (ExternalXBRLValidator) activeValidators.get(i);
            v.validateXMLSchema(schema);
        }
    }


    private void validateLinkbaseExternally(Linkbase lb) throws XBRLProcessorException, IOException, SAXException {
        int i, cnt = activeValidators.size();
        for (i = 0; i < cnt; i++) {
            ExternalXBRLValidator v = (ExternalXBRLValidator) activeValidators.get(i);
            v.validateLinkbase(lb);
        }
    }


    private void validateInstanceExternally(Instance doc) throws XBRLProcessorException, IOException, SAXException {
        int i, cnt = activeValidators.size();
        for (i = 0; i < cnt; i++) {
            ExternalXBRLValidator v = (ExternalXBRLValidator) activeValidators.get(i);
            v.validateInstance(doc);
        }
    }


    private void reportNotXbrlDocument(Document doc, String notXbrlInstanceId)
            throws XBRLProcessorException {
        String[] p = {};
        Object[] aobj1 =
                {
                        doc
                };
        fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_DOCUMENT_IS_NOT_INSTANCE, p, aobj1, null, notXbrlInstanceId, -1, -1));
    }


    private void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
        // The handler is told first and the same exception is thrown after it, so code after a
        // fatalError call does not run.
        errorHandler.fatalError(e);
        throw e;
    }


    private void reportError(Exception ex, Node instanceOrElement) throws XBRLProcessorException {
        this.reportErrorAt(ex, instanceOrElement, null);
    }


    private void reportErrorAt(Exception ex, Node instanceOrElement, String errorLocation) throws XBRLProcessorException {
        // The original message becomes the argument and the exception and node travel along; as an
        // error, it stops processing only if the handler throws.
        String[] p = {ex.getMessage()};
        Object[] aobj1 =
                {
                        ex, instanceOrElement
                };
        errorHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR, p, aobj1, null, errorLocation, -1, -1));
    }


    /**
     * Loads the schema files imported by other XMLSchema.  <br>
     * Searches all the import schema elements from the
     * XMLSchema document whose DOM contained in the DOMResource.  <br>
     * All the taxonomy schema files named in the import elements
     * are parsed and constructed as taxonomy.  <br>
     *
     * @param schemaAry
     *            An array of DOMResources that contain XMLSchema document root as top level node
     *            of their DOMs.
     * @return
     *            loaded TaxonomySet, or null if nothing is imported
     */
    private TaxonomySetImpl loadImportedSchemas(DOMResource[] schemaAry) throws IOException, SAXException, XBRLProcessorException {
        ArrayList schemaList = new ArrayList();
        for (int i = 0; i < schemaAry.length; ++i) {
            Document doc = schemaAry[i].getDocument();
            String schemaId = schemaAry[i].getSystemId();
            // Only direct xs:import children of each schema are read.
            NodeList children = XMLUtils
                    .getChildElementsByTagNameNS(doc.getDocumentElement(),
                            "http://www.w3.org/2001/XMLSchema", "import");
            int cntChildren = children.getLength();
            for (int ix = 0; ix < cntChildren; ix++) {
                Element importNode = (Element) children.item(ix);
                String uri = XMLUtils.getAttribute(importNode, "namespace");
                String dir = XMLUtils.getAttribute(importNode, "schemaLocation");
                // An import with neither namespace nor location is skipped; one with only a
                // location is loaded with no namespace.
                if (uri == null || uri.length() == 0) {
                    if (dir == null || dir.length() == 0) {
                        continue;
                    }
                    uri = null;
                }
                // Skip if the namespace is already processed in this TaxonomySet instance
                if (null != uri &&
                        (skipSchemaUris.contains(uri) || XBRLStringManager.isXbrlIgnorableNsURI(uri))) {
                    continue;
                }
                // Relative locations are resolved against the schema's id or, without one, the
                // working directory.
                String parentId = (schemaId != null) ?
                        schemaId :
                        System.getProperty("user.dir");
                parentId =
                        (resolveRelativeUris) ?
                                Utils.toShortDirectory(XMLUtils.resolveBaseURI(Utils.toShortDirectory(parentId), importNode)) :
                                Utils.toShortDirectory(Utils.toEscapedURIString(parentId));
                String impSchemaId = (parentId != null &&
                        dir != null && dir.length() != 0) ?
                        Utils.toAbsoluteURLString(parentId, dir) :
                        null;
                if (impSchemaId != null) {
                    // Resolution order: built-in files, the entity resolver, fallback files, then
                    // the raw location.
                    Source e = XBRLFiles.getSchemaSource(uri, impSchemaId);
                    if (e == null) {
                        e = entityResolver.resolveInputEntity(uri, impSchemaId);
                    }
                    if (e == null) {
                        e = XBRLFilesNC.getSchemaSource(uri, impSchemaId);
                    }
                    if (e == null) {
                        e = new StreamSource(impSchemaId);
                    }
                    schemaList.add(e);
                }
            }
        }
        if (schemaList.size() > 0) { // If some schema is newly imported
            Source[] impSchemaAry = new Source[schemaList.size()];
            schemaList.toArray(impSchemaAry);
            // Load the imported schema modules with a new processor
            // that shares this processor's settings
            XBRLProcessor processor = new XBRLProcessor();

            // A second processor loads the imports; building it runs the license check and its own
            // defaults, then it takes this processor's resolvers and handler.
            processor.setEntityResolver(getEntityResolver());
            processor.setErrorHandler(getErrorHandler());
            processor.setTaxonomySetResolver(getTaxonomySetResolver());

            Iterator iter = internalProperties.iterator();
            while (iter.hasNext()) {
                String propName = (String) iter.next();
                Object value = getProperty(propName);
                if (value != null) {
                    processor.setProperty(propName, value);
                }
            }

            return (TaxonomySetImpl) processor.loadTaxonomySet(impSchemaAry);
        }

        return null;
    }
 // loadImportedSchemas

    // Accessors used by the nested classes
    static DefaultEntityResolver getDefaultEntityResolver(XBRLProcessor processor) {
        return processor.entityResolver;
    }


    static boolean isMessagesEnabled(XBRLProcessor processor) {
        return processor.messagesEnabled;
    }
}
