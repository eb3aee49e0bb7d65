/*
 * Builds an XBRL instance document that reports the differences held by an XBRLRootDiffInfo tree,
 * using a report taxonomy that the constructor loads from classpath resources.
 * report(XBRLRootDiffInfo) sets up per-call state (the instance, context "c1", a string-sharing
 * map and the debug tracking sets). It then adds, under one diffReport tuple, the compared
 * documents, the settings (options and URI/system-id mappings), the nested diff tree and a
 * per-category summary, and clears that state in its finally block. addDiff walks the diff tree
 * depth first, using a stack to stop revisits, and tallies added, removed and modified counts into
 * Counter objects keyed by category raw name, which addSummaries then writes out. The overload
 * taking a system id also moves the report instance, its schema and its presentation and label
 * linkbases next to that id and saves them.
 */
package com.belnonex.xml.xbrl.diff.reporter;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.IsolatedLinkInformationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.UserOption;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.IdentifierInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.XLinkDeclDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionXLinkRoleDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.res.DiffNameResourceKeys;
import com.belnonex.xml.xbrl.diff.res.DiffResourceKeys;
import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.LinkbaseDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.XMLSchemaDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffConstants;
import com.belnonex.xml.xbrl.diff.util.DiffReporterConstants;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.EmptyErrorHandler;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * XBRL差分インスタンス文章レポート作成クラス
 */
public class InstanceReporter implements DiffReporterConstants
{

/** 差分レポート書式のシステム識別子 (XML スキーマ) */

    public static final String REPORT_XS_SYS_ID = "files/diffreport.xsd";

/** 差分レポート書式のシステム識別子 (表示リンク) */

    public static final String REPORT_PL_SYS_ID =
        "files/diffreport-presentation.xml";

/** 差分レポート書式のシステム識別子 (ラベルリンク) */

    public static final String REPORT_LL_SYS_ID =
        "files/diffreport-label.xml";

/** 種類スキップの場合の差分ドキュメントの種類 */

    public static final short TYPE_SKIPPED = 4;

/** リンクベース種類ごとの内部名称 */

    private static final String[] LINK_TYPE_NAMES = {
        "UnspecifiedLinkbase",
        "PresentationLinkbase",
        "CalculationLinkbase",
        "DefinitionLinkbase",
        "LabelLinkbase",
        "ReferenceLinkbase",
    };

/** 識別子に含めるラベル名の集合 */

    private static final Set ignoredLabels = new HashSet();
    /**
     * Fills the set of raw labels used by isIgnoredLabel: a child identifier whose raw label is
     * one of these three is kept and appended to a merged link or isolated identifier, and any
     * other child is dropped.
     */
    static
    {
        ignoredLabels.add("SystemId");
        ignoredLabels.add("XLinkRole");
        ignoredLabels.add("Arcrole");
    }

/** リソースバンドルの読み込み */

    static
    {
        // Registers both resource bundles once at class load, so every
        // MessageCreator.createMessage call below can resolve keys such as DOC_TYPES_KEY entries,
        // option keys and the yes/no marks.
        MessageCreator.addResourceBundle(DiffNameResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
    }

/** XBRLプロセッサ */

    private XBRLProcessor processor;

/** 差分レポート書式のタクソノミセット */

    private TaxonomySet taxonomySet;

/** 作成する文章レポート */

    private Instance instance;

/** 文章レポートのアイテムのコンテキスト */

    private Context context;

/** 文字列の間引き用 */

    private Map internedStrings;

/** 未処理の差分情報 */

    private Set unreportedDiffInfos;

/** マップされた差分情報 */

    private Set mappedDiffInfos;

/** 短縮システム識別子フラグ */

    private boolean shortSystemIdEnabled = true;

/** 短縮ロールフラグ */

    private boolean shortRoleEnabled = true;

/** DTS部品の出力フラグ */

    private boolean outputDTSAsRootEnabled = false;

/** リンクモデルの出力フラグ */

    private boolean outputLinkAsRootEnabled = false;

/** リンクベースの分割フラグ */

     private boolean divideLinkbaseEnabled = true;

/** すべてのオプション出力フラグ */

    private boolean outputAllOptionsEnabled = false;

/** 値のタイプ判定に使うクラスのキャッシュ */

/**
 * コンストラクタ
 */

    public InstanceReporter()
    {
        // Any failure here is only passed to DiffUtils.reportError and is not rethrown, so the
        // instance can be built with processor or taxonomySet left null.
        try {
            // The processor created here has the custom entity resolver and most link processing
            // and validation switched off; it is reused for every report call to create the report
            // instance.
            this.processor = createProcessor();
            // Resolves the report schema through MyEntityResolver, which matches either the report
            // namespace as public id or a system id ending in REPORT_XS_SYS_ID, and returns a
            // classpath stream.
            Source is = processor.getEntityResolver()
                .resolveInputEntity("http://www.belnonex.com/xbrl/diffreport", REPORT_XS_SYS_ID);
            // The loaded taxonomy set supplies every element declaration that createTuple and
            // createItem look up in the report namespace.
            this.taxonomySet = processor.loadTaxonomySet(is);
        } catch (Exception ex) {
            // Errors are reported rather than thrown.
            DiffUtils.reportError(ex);
        }
    }

/**
 * 差分文章レポートの作成
 * @param rootDiffInfo XBRL差分情報ルート
 * @param reportSystemId 宛の文章レポートのシステム識別子
 * @exception XBRLDiffException 例外
 */

    public void report(XBRLRootDiffInfo rootDiffInfo, String reportSystemId)
        throws XBRLDiffException
    {
        // Builds the whole report in memory first; the rest of this method only relocates and
        // saves the resulting documents.
        Instance reportInstance = report(rootDiffInfo);

        // 差分インスタンスのシステム識別子の設定
        String absReportSystemId =
            StringUtils.toAbsoluteURIString(reportSystemId);
        // The instance is given the absolute form of the caller's system id, and that absolute id
        // becomes the base for the schema and linkbase locations below.
        reportInstance.setSystemId(absReportSystemId);

        // 差分スキーマ、差分リンクベースのシステム識別子の設定
        TaxonomySet repTaxonomySet = reportInstance.getTaxonomySet();
        // Assumes the report taxonomy has at least one primary schema; get(0) fails on an empty
        // list.
        XMLSchema primarySchema =
            (XMLSchema)repTaxonomySet.getPrimarySchemas().get(0);
        // Link types 1 and 4 are the indices that LINK_TYPE_NAMES names PresentationLinkbase and
        // LabelLinkbase, matching the presentation and label resources served by MyEntityResolver;
        // each list must be non-empty.
        Linkbase primaryPL =
            (Linkbase)primarySchema.getLinkbases((short)1).get(0);
        Linkbase primaryLL =
            (Linkbase)primarySchema.getLinkbases((short)4).get(0);

        // Takes the last path part of each document's current system id and resolves it against
        // the report's absolute id, so the schema and both linkbases are written beside the report
        // instance.
        primarySchema.setSystemId(
            StringUtils.toAbsoluteURIString(absReportSystemId,
                StringUtils.getLastPath(primarySchema.getSystemId())));
        primaryPL.setSystemId(
            StringUtils.toAbsoluteURIString(absReportSystemId,
                StringUtils.getLastPath(primaryPL.getSystemId())));
        primaryLL.setSystemId(
            StringUtils.toAbsoluteURIString(absReportSystemId,
                StringUtils.getLastPath(primaryLL.getSystemId())));

        // 差分インスタンス、差分スキーマ、差分リンクベースの保存
        XBRLProcessor processor = new XBRLProcessor();
        // A separate processor is used for saving, with an error handler installed; saving the
        // schema comes first, then the instance, and any failure is wrapped in XBRLDiffException.
        processor.setErrorHandler(new EmptyErrorHandler());
        try {
            processor.saveTaxonomy(primarySchema);
            processor.saveInstance(reportInstance, null);
        } catch (Exception ex) {
            throw new XBRLDiffException(ex);
        }
    }

/**
 * 差分文章レポートの作成
 * @param rootDiffInfo XBRL差分情報ルート
 * @return 差分文章レポート
 * @exception XBRLDiffException 例外
 */

    public synchronized Instance report(XBRLRootDiffInfo rootDiffInfo)
        throws XBRLDiffException
    {
        // Synchronized because the build steps share the per-call fields instance, context,
        // internedStrings and the debug sets; two concurrent calls would overwrite each other's
        // state.
        try {

            // 未処理の差分情報・処理済の差分情報の収集
            collectDiffInfos(rootDiffInfo);

            // 差分文章レポートの構築
            this.instance = this.processor.newInstance(this.taxonomySet);
            // Binds the report namespace to the "dr" prefix before any tuple or item is created,
            // so serialized elements use that prefix.
            this.instance.putNamespacePrefix("http://www.belnonex.com/xbrl/diffreport", "dr");
            // Every item in the report shares one context: entity identifier "DIFFERENCE" in the
            // report namespace and an instant period from DiffReporterUtils.getDateString.
            ContextEntity cEntity = this.instance.createContextEntity();
            cEntity.setIdentifier(
                this.instance.createIdentifier("DIFFERENCE", "http://www.belnonex.com/xbrl/diffreport"));
            Instant cPeriod =
                this.instance.createInstant(DiffReporterUtils.getDateString());
            // The context must be stored in the field before createItem runs, because createItem
            // attaches this.context to each item.
            this.context =
                this.instance.createContext("c1", cEntity, cPeriod);
            this.instance.addContext(context);

            // A fresh map per call, so string sharing through intern lasts only for one report and
            // is released in the finally block.
            this.internedStrings = new HashMap();
            // createTuple depends on this.instance, which is why the instance is created before
            // any element is built.
            Tuple rootElement = createTuple("diffReport");
            this.instance.addChild(rootElement);

            // 差分分類ごとの集計の対応付け
            Map diffInfoMap = new LinkedHashMap();

            // The order of these four steps fixes the child order under diffReport: docInfo,
            // settings, the diff tree, then summaries.
            addDocInfo(rootDiffInfo, rootElement);

            addSettings(rootDiffInfo, rootElement);

            // Fills diffInfoMap with one Counter per category raw name while building the diff
            // tree; the LinkedHashMap keeps the categories in the order they were first met.
            addDiffs(rootDiffInfo, rootElement, diffInfoMap);

            // Must run after addDiffs because it only reads the counters that addDiffs filled in.
            addSummaries(rootDiffInfo, rootElement, diffInfoMap);

            // 未レポートの差分情報の確認
            verifyAllReported();

            // The finally block still clears the fields after this return, but the returned
            // instance stays fully usable.
            return this.instance;

        } catch (XBRLProcessorException ex) {
            throw new XBRLDiffException(ex);
        } finally {
            // Clearing the per-call state means createTuple, createItem and intern work only
            // during a report call, and no large objects are held between calls.
            this.instance = null;
            this.context = null;
            this.internedStrings = null;
            this.unreportedDiffInfos = null;
            this.mappedDiffInfos = null;
        }
    }
/**
 * 未処理の差分情報の収集
 * @param rootDiffInfo XBRL差分情報ルート
 */

    private void collectDiffInfos(XBRLRootDiffInfo rootDiffInfo)
    {
        // The tracking sets exist only in debug builds; with DEBUG off they stay null, and
        // markReported and verifyAllReported leave them untouched.
        if (DiffConstants.DEBUG) {
            this.unreportedDiffInfos = new HashSet();
            this.mappedDiffInfos = new HashSet();
            // Each diff in the root's main list starts out both mapped (allowed to be reported)
            // and unreported; markReported moves entries out of the unreported set.
            DiffInfoList main =
                rootDiffInfo.getDiffInfoList(null);
            int mainSize = main.size();
            for (int i = 0; i < mainSize; ++i) {
                DiffInfo diffInfo = main.get(i);
                this.unreportedDiffInfos.add(diffInfo);
                this.mappedDiffInfos.add(diffInfo);
            }
        }
    }
/**
 * 未処理の内部差分情報の収集
 * @param innerInfo 内部差分情報
 */

    private void collectInnerDiffInfos(InnerInformation innerInfo)
    {
        // Used only after addDiff rebuilds a diff with a new InnerInformation: the rebuilt diff's
        // children are new objects, so they must be added to both sets or markReported would flag
        // them as unmapped.
        if (DiffConstants.DEBUG) {
            DiffInfoList subs =
                innerInfo.getDiffInfoMap().getDiffInfoList(null);
            int subSize = subs.size();
            for (int j = 0; j < subSize; ++j) {
                DiffInfo diffInfo = subs.get(j);
                this.unreportedDiffInfos.add(diffInfo);
                this.mappedDiffInfos.add(diffInfo);
            }
        }
    }
/**
 * 未レポートの差分の確認
 */

    private void verifyAllReported()
    {
        // After the report is built, any diff still in the unreported set is printed to System.err
        // unless isReportSkipped says filtering left it out on purpose.
        if (DiffConstants.DEBUG) {
            boolean pass = true;
            for (Iterator iter = this.unreportedDiffInfos.iterator();
                iter.hasNext(); )
            {
                DiffInfo diffInfo = (DiffInfo)iter.next();
                // Skipped diffs are not failures: they are deliberately absent from the report.
                if (!isReportSkipped(diffInfo)) {
                    String s = describeDiffInfo(diffInfo);
                    System.err.println(s);
                    pass = false;
                }
            }
            // One summary error is raised after all leftover diffs have been printed, not one per
            // diff.
            if (!pass) {
                DiffUtils.reportError("Unreported diffInfo exists.");
            }
        }
    }
/**
 * フィルタ処理で差分レポートへ出力されない情報か
 * @param diffInfo 差分情報
 * @return 差分レポートへ出力されない場合<code>true</code>
 */

    private boolean isReportSkipped(DiffInfo diffInfo)
    {
        // Decides whether a diff may stay unreported: the root itself always may, and so may some
        // DTS parts and diffs under a root that has a target class resolver.
        if (diffInfo instanceof XBRLRootDiffInfo) {
            return true;
        }
        // With DTS parts not output at the top, a DTS part whose first or second model has no
        // parent document is treated as filtered out.
        if (!this.outputDTSAsRootEnabled
            && diffInfo instanceof DTSPartModelDiffInfo)
        {
            DTSPartModelDiffInfo dtsDiffInfo = (DTSPartModelDiffInfo)diffInfo;
            DTSPartModel docA = dtsDiffInfo.getFirstDTSPartModel();
            DTSPartModel docB = dtsDiffInfo.getSecondDTSPartModel();
            if ((docA != null && docA.getParentDocument() == null)
                || (docB != null && docB.getParentDocument() == null))
            {
                return true;
            }

            // For an instance root, a DTS part is also treated as filtered out when either
            // compared instance document was marked skipped on its side.
            InstanceDiffInfo instDiffInfo =
                dtsDiffInfo.getXBRLRootDiffInfo() instanceof InstanceDiffInfo ?
                    (InstanceDiffInfo)dtsDiffInfo.getXBRLRootDiffInfo() :
                    null;
            if (instDiffInfo != null) {
                if ((instDiffInfo.getFirstInstance() != null
                    && instDiffInfo.isFirstDocumentSkipped(
                        instDiffInfo.getFirstInstance()))
                    || (instDiffInfo.getSecondInstance() != null
                    && instDiffInfo.isSecondDocumentSkipped(
                        instDiffInfo.getSecondInstance())))
                {
                    return true;
                }
            }
        }
        // Any diff whose root implementation has a non-null target class resolver in its inner
        // information counts as filtered out, whatever its type.
        if (diffInfo instanceof XBRLDiffInfo) {
            XBRLRootDiffInfo rootDiffInfo =
                ((XBRLDiffInfo)diffInfo).getXBRLRootDiffInfo();
            if (rootDiffInfo instanceof XBRLRootDiffInfoImpl) {
                XBRLRootDiffInfoImpl rootDiffInfoImpl = (XBRLRootDiffInfoImpl)rootDiffInfo;
                if ((rootDiffInfoImpl.getInnerInformation().getTargetClassResolver() != null)) {
                    return true;
                }
            }
        }
        // Everything else is expected to appear in the report.
        return false;
    }
/**
 * 差分報告済のマーキング
 * @param diffInfo 差分情報
 */

    private void markReported(DiffInfo diffInfo)
    {
        // Debug-only bookkeeping; reporting a diff that was never collected is flagged as an
        // error, which is how rebuilt diffs missing from collectInnerDiffInfos would show up.
        if (DiffConstants.DEBUG) {
            if (this.mappedDiffInfos.contains(diffInfo)) {
                this.unreportedDiffInfos.remove(diffInfo);
            } else {
                String s = describeDiffInfo(diffInfo);
                DiffUtils.reportError("No map exists: " + s);
            }
        }
    }
/**
 * 差分情報を表す文字列の取得
 * @param diffInfo 差分情報
 * @return 差分情報を表す文字列
 */

    private String describeDiffInfo(DiffInfo diffInfo)
    {
        // Produces text such as `Label: IdLabel="IdValue"` for debug output, or just the diff's
        // label when it has no identifier.
        String s;
        IdentifierInfo idInfo = diffInfo.getIdentifierInfo();
        if (idInfo != null) {
            s = new StringBuffer()
                .append(diffInfo.getLabel())
                .append(": ")
                .append(idInfo.getLabel())
                .append("=\"")
                .append(idInfo.getValue())
                .append("\"")
                .toString();
        } else {
            s = diffInfo.getLabel();
        }
        return s;
    }
/**
 * 短縮システム識別子フラグの取得
 * @return 短縮システム識別子を使う場合<code>true</code>
 */

    public synchronized boolean isShortSystemIdEnabled()
    {
        return this.shortSystemIdEnabled;
    }
/**
 * 短縮システム識別子フラグの設定
 * @param flag 短縮システム識別子を使う場合<code>true</code>
 */

    public synchronized void setShortSystemIdEnabled(boolean flag)
    {
        this.shortSystemIdEnabled = flag;
    }
/**
 * 短縮ロールフラグの取得
 * @return 短縮ロールを使う場合<code>true</code>
 */

    public synchronized boolean isShortRoleEnabled()
    {
        return this.shortRoleEnabled;
    }
/**
 * 短縮ロールフラグの設定
 * @param flag 短縮ロールを使う場合<code>true</code>
 */

    public synchronized void setShortRoleEnabled(boolean flag)
    {
        this.shortRoleEnabled = flag;
    }
/**
 * DTS部品の出力フラグの取得
 * @return DTS部品の出力フラグ
 */

    public synchronized boolean isOutputDTSAsRootEnabled()
    {
        return this.outputDTSAsRootEnabled;
    }
/**
 * DTS部品の出力フラグの設定
 * @param outputDTSAsRootEnabled DTS部品の出力フラグ
 */

    public synchronized void setOutputDTSAsRootEnabled(
        boolean outputDTSAsRootEnabled)
    {
        this.outputDTSAsRootEnabled = outputDTSAsRootEnabled;
    }

    /** コンソーシアム向け機能を提供するかどうか(既定はfalse) */
    private boolean consortiumFunction = false;

    /**
     * The consortium flag has no other use in this class than choosing which option names
     * DiffReporterUtils.getPublicOptions returns for the settings section.
     */
    public synchronized boolean isConsortiumFunctionEnabled()
    {
        return consortiumFunction;
    }

    public synchronized void setConsortiumFunctionEnabled(boolean enabled)
    {
        consortiumFunction = enabled;
    }
/**
 * リンクモデルの出力フラグの取得
 * @return リンクモデルの出力フラグ
 */

    public synchronized boolean isOutputLinkAsRootEnabled()
    {
        return this.outputLinkAsRootEnabled;
    }
/**
 * リンクモデルの出力フラグの設定
 * @param outputLinkAsRootEnabled リンクモデルの出力フラグ
 */

    public synchronized void setOutputLinkAsRootEnabled(
        boolean outputLinkAsRootEnabled)
    {
        this.outputLinkAsRootEnabled = outputLinkAsRootEnabled;
    }
/**
 * リンクべースの分割フラグの取得
 * @return リンクべースの分割フラグ
 */

    public synchronized boolean isDivideLinkbaseEnabled()
    {
        return this.divideLinkbaseEnabled;
    }
/**
 * リンクベースの分割フラグの設定
 * @param divideLinkbaseEnabled リンクベースの分割フラグ
 */

    public synchronized void setDivideLinkbaseEnabled(
        boolean divideLinkbaseEnabled)
    {
        this.divideLinkbaseEnabled = divideLinkbaseEnabled;
    }
/**
 * すべてのオプション出力フラグの取得
 * @return すべてのオプション出力フラグ
 */

    public synchronized boolean isOutputAllOptionsEnabled()
    {
        return this.outputAllOptionsEnabled;
    }
/**
 * すべてのオプション出力フラグの設定
 * @param outputAllOptionsEnabled すべてのオプション出力フラグ
 */

    public synchronized void setOutputAllOptionsEnabled(
        boolean outputAllOptionsEnabled)
    {
        this.outputAllOptionsEnabled = outputAllOptionsEnabled;
    }
/**
 * ドキュメント情報の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param rootElement ルート要素
 */

    private void addDocInfo(XBRLRootDiffInfo rootDiffInfo,
        InstanceElement rootElement)
    {
        // docInfo holds two children, docFrom and docTo, filled from the root's first and second
        // compared objects; isFirst selects which side's skip test addDocumentRecursive applies.
        Tuple docInfo = createTuple("docInfo");
        rootElement.addChild(docInfo);
        Tuple docFrom = createTuple("docFrom");
        docInfo.addChild(docFrom);
        addDocuments(rootDiffInfo, rootDiffInfo.getFirstObject(),
            docFrom, true);
        Tuple docTo = createTuple("docTo");
        docInfo.addChild(docTo);
        addDocuments(rootDiffInfo, rootDiffInfo.getSecondObject(),
            docTo, false);
    }
/**
 * ドキュメント情報の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param object Instance/TaxonomySet
 * @param docs ドキュメント要素
 * @param isFirst ファースト・オブジェクトの場合はtrue
 */

    private void addDocuments(XBRLRootDiffInfo rootDiffInfo, Object object,
        InstanceElement docs, boolean isFirst)
    {
        // An Instance is listed as a single document tree; any other object type except
        // TaxonomySet adds nothing.
        if (object instanceof Instance) {
            Instance instance = (Instance)object;
            XBRLDocument xbrlDoc = instance;
            // A link type of -1 means no linkType item is written for this document.
            addDocument(rootDiffInfo, xbrlDoc, (short)(-1), docs, isFirst);
        } else if (object instanceof TaxonomySet) {
            TaxonomySet taxonomySet = (TaxonomySet)object;
            // For a taxonomy set, primary schemas are listed first, then primary linkbases for
            // each link type 0 through 5, which are the six LINK_TYPE_NAMES indices.
            XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
            int sSize = schemas.size();
            for (int i = 0; i < sSize; ++i) {
                XBRLDocument xbrlDoc = (XMLSchema)schemas.get(i);
                addDocument(rootDiffInfo, xbrlDoc, (short)(-1), docs, isFirst);
            }
            for (short linkType = 0;
                linkType <= 5; ++linkType)
            {
                XBRLDocumentList linkbases =
                    taxonomySet.getPrimaryLinkbases(linkType);
                int lSize = linkbases.size();
                for (int i = 0; i < lSize; ++i) {
                    XBRLDocument xbrlDoc = (Linkbase)linkbases.get(i);
                    // Each primary document starts its own recursion, so a document reachable from
                    // two primary documents is listed under both.
                    addDocument(rootDiffInfo, xbrlDoc, linkType, docs, isFirst);
                }
            }
        }
    }
/**
 * ドキュメント情報の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param xbrlDoc XBRLドキュメント・スキーマ or リンクベース
 * @param linkType リンク種類
 * @param docs ドキュメント要素
 * @param isFirst ファースト・オブジェクトの場合はtrue
 */

    private void addDocument(XBRLRootDiffInfo rootDiffInfo,
        XBRLDocument xbrlDoc, short linkType,
        InstanceElement docs, boolean isFirst)
    {
        // A new visited set per top-level document keeps the recursion from repeating or looping
        // within that document's tree only.
        addDocumentRecursive(rootDiffInfo, xbrlDoc, linkType,
            docs, true, new HashSet(), isFirst);
    }
/**
 * ドキュメント情報の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param xbrlDoc XBRLドキュメント・スキーマ or リンクベース
 * @param linkType リンク種類
 * @param docs ドキュメント要素
 * @param recursion 再帰する場合はtrue
 * @param addedDocs 作成済ドキュメントの集合
 * @param isFirst ファースト・オブジェクトの場合はtrue
 */

    private void addDocumentRecursive(XBRLRootDiffInfo rootDiffInfo,
        XBRLDocument xbrlDoc, short linkType,
        InstanceElement docs, boolean recursion, Set addedDocs, boolean isFirst)
    {
        // Stops on a document already listed in this tree, which also breaks reference cycles
        // between schemas and linkbases.
        if (addedDocs.contains(xbrlDoc)) {
            return;
        }
        addedDocs.add(xbrlDoc);

        String s;
        String ns;
        String sysId;

        // The document type is used directly as an index into DOC_TYPES_KEY and DOC_TYPES_RAW, so
        // it must be within those arrays' range.
        short docType = xbrlDoc.getDocumentType();

        Tuple docEl = createTuple("doc");
        docs.addChild(docEl);

        // ドキュメント種類
        s = MessageCreator.createMessage(DOC_TYPES_KEY[docType]);
        // addRawItem stores the localized text as the item value and the internal name as the
        // rawName attribute; the same pattern is used for every coded field in the report.
        addRawItem(docEl, "docType", s, DOC_TYPES_RAW[docType]);

        // リンク種類
        if (linkType >= 0) {
            // linkType indexes LINK_TYPES_KEY and LINK_TYPES_RAW and is only read when
            // non-negative.
            s = MessageCreator.createMessage(LINK_TYPES_KEY[linkType]);
            addRawItem(docEl, "linkType", s, LINK_TYPES_RAW[linkType]);
        }

        // ターゲットネームスペース
        ns = docType == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA ?
            ((XMLSchema)xbrlDoc).getTargetNamespaceOfIncludingSchema() : null;
        // Only XML schemas have a target namespace here; for them the namespace of the including
        // schema is used, and a null result writes neither namespace nor prefix.
        if (ns != null) {
            addRawItem(docEl, "docNsURI", ns, ns);
        }

        // 名前空間接頭辞
        String prefix = ns != null ?
            xbrlDoc.getNamespacePrefix(ns) : null;
        if (prefix != null) {
            addRawItem(docEl, "docPrefix", prefix, prefix);
        }

        // システム識別子
        sysId = StringUtils.getUnescapedSystemId(xbrlDoc.getSystemId());
        // The unescaped system id gives two items: the bare file name as docName and the full id
        // as docSysId.
        if (sysId != null) {
            s = StringUtils.getFileName(sysId);
            addRawItem(docEl, "docName", s, s);
            addRawItem(docEl, "docSysId", sysId, sysId);
        }

        // 差分種類
        XBRLDocumentDiffInfo diffInfo = DiffUtils.getXBRLDocumentDiffInfo(rootDiffInfo, xbrlDoc);
        // diffType starts at 0 and is left there when no rule below applies, so the document gets
        // index 0 of DIFF_TYPES_KEY.
        short diffType = 0;
        if (diffInfo != null) {
            diffType = DiffUtils.getDiffType(diffInfo);
            // A type-1 diff is counted against its second document and a type-2 diff against its
            // first; when this side's document is not that one, it is shown as skipped (4). For
            // example, a type-2 diff seen from the docTo side becomes 4.
            if (diffType == 1
                && diffInfo.getSecondXBRLDocument() != xbrlDoc
                || diffType == 2
                && diffInfo.getFirstXBRLDocument() != xbrlDoc)
            {
                diffType = TYPE_SKIPPED;
            }
        } else if (!rootDiffInfo.getDiffOption().isProcTaxonomySetOfInstanceEnabled()
            && rootDiffInfo instanceof InstanceDiffInfo
            && xbrlDoc.getDocumentType() != XBRLDocument.DOCUMENT_TYPE_INSTANCE)
        {
            // For an instance root with taxonomy-set processing off, every non-instance document
            // without its own diff is shown as skipped.
            diffType = TYPE_SKIPPED;
        } else if (isFirst && rootDiffInfo.isFirstDocumentSkipped(xbrlDoc)
            || !isFirst && rootDiffInfo.isSecondDocumentSkipped(xbrlDoc))
        {
            // Otherwise the root's per-side skip test decides, using the first-side test for
            // docFrom and the second-side test for docTo.
            diffType = TYPE_SKIPPED;
        }
        s = MessageCreator.createMessage(DIFF_TYPES_KEY[diffType]);
        // No diffType item is written when the message for the chosen index is null.
        if (s != null) {
            addRawItem(docEl, "diffType", s, DIFF_TYPES_RAW[diffType]);
        }

        // 説明文
        String[] descs = DiffReporterUtils.getDescriptions(xbrlDoc);
        // Null descriptions are skipped; each remaining one becomes a desc item without a rawName
        // attribute.
        for (int i = 0; i < descs.length; ++i) {
            String desc = descs[i];
            if (desc != null) {
                addItem(docEl, "desc", desc);
            }
        }

        // Child documents are nested inside this document's doc tuple, so the report mirrors the
        // reference tree.
        if (recursion) {
            // リンクベース
            for (short type = 0;
                type <= 5; ++type)
            {
                XBRLDocumentList linkbases =
                    xbrlDoc.getLinkbases(type);
                int lSize = linkbases.size();
                for (int i = 0; i < lSize; ++i) {
                    addDocumentRecursive(rootDiffInfo,
                        (Linkbase)linkbases.get(i), type,
                        docEl, recursion, addedDocs, isFirst);
                }
            }

            // 基底スキーマ・包含スキーマ
            if (xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                // Base schemas are walked first, then included schemas; both get link type -1.
                XBRLDocumentList baseSchemas = ((XMLSchema)xbrlDoc).getBaseSchemas();
                int bSize = baseSchemas.size();
                for (int i = 0; i < bSize; ++i) {
                    addDocumentRecursive(rootDiffInfo,
                        (XMLSchema)baseSchemas.get(i), (short)(-1),
                        docEl, recursion, addedDocs, isFirst);
                }
                // Included schemas share the same visited set, so a schema both based on and
                // included appears only once, under the first path that reached it.
                XBRLDocumentList incSchemas = ((XMLSchema)xbrlDoc).getIncludedSchemas();
                int iSize = incSchemas.size();
                for (int i = 0; i < iSize; ++i) {
                    addDocumentRecursive(rootDiffInfo,
                        (XMLSchema)incSchemas.get(i), (short)(-1),
                        docEl, recursion, addedDocs, isFirst);
                }
            }
            // 参照スキーマ
            else if (xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
                // With taxonomy-set processing off, the instance's schemas are still listed, but
                // recursion is switched off so their linkbases and base or included schemas are
                // not.
                if (!rootDiffInfo.getDiffOption().isProcTaxonomySetOfInstanceEnabled()) {
                    recursion = false;
                }
                // The recursion flag is changed before this loop and applies to every schema the
                // instance references.
                XBRLDocumentList schemas = ((Instance)xbrlDoc).getSchemas();
                int sSize = schemas.size();
                for (int i = 0; i < sSize; ++i) {
                    addDocumentRecursive(rootDiffInfo,
                        (XMLSchema)schemas.get(i), (short)(-1),
                        docEl, recursion, addedDocs, isFirst);
                }
            }
        }
    }
/**
 * アイテム追加
 * @param parent 親要素
 * @param name 要素名
 * @param value 値
 * @param rawValue 生の値
 */

    private NonNumericItem addRawItem(InstanceElement parent,
        String name, String value, String rawValue)
    {
        // Both strings pass through intern, so equal values across the report share one String
        // object; a null value or raw value stays null.
        NonNumericItem item = createItem(name);
        parent.addChild(item);
        item.setSpecifiedValue(intern(value));
        // Every coded item carries its internal value in the report namespace's rawName attribute
        // next to its localized text.
        item.getUserAttrs().setAttribute("http://www.belnonex.com/xbrl/diffreport",
            "rawName", intern(rawValue));
        return item;
    }
/**
 * アイテム追加
 * @param parent 親要素
 * @param name 要素名
 * @param value 値
 */

    private NonNumericItem addItem(InstanceElement parent,
        String name, String value)
    {
        // Unlike addRawItem, no rawName attribute is set and the value is not shared through
        // intern; used for free text such as descriptions.
        NonNumericItem item = createItem(name);
        parent.addChild(item);
        item.setSpecifiedValue(value);
        return item;
    }
/**
 * アイテムのタイプ設定
 * @param item アイテム
 * @param type アイテムのタイプ
 */

    private void setItemType(NonNumericItem item, String type)
    {
        // "string" is the assumed default, so only other types ("number", "boolean", "dateTime"
        // from getValueType) are written as a type attribute.
        if (!"string".equals(type)) {
            item.getUserAttrs().setAttribute("http://www.belnonex.com/xbrl/diffreport", "type", type);
        }
    }
/**
 * 設定情報の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param rootElement ルート要素
 */

    private void addSettings(XBRLRootDiffInfo rootDiffInfo,
        InstanceElement rootElement)
    {
        // settings holds options first and mappings second.
        Tuple settings = createTuple("settings");
        rootElement.addChild(settings);
        addOptions(rootDiffInfo, settings);
        addMappings(rootDiffInfo, settings);
    }
/**
 * オプション情報の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param settings 設定要素
 */

    private void addOptions(XBRLRootDiffInfo rootDiffInfo,
        InstanceElement settings)
    {
        Tuple options = createTuple("options");
        settings.addChild(options);

        // Options are written in three groups: user entries marked as not after, then the
        // DiffOption flags, then user entries marked as after.
        DiffOption diffOption = rootDiffInfo.getDiffOption();
        UserOption userOption = diffOption.getUserOption();
        addUserOptions(options, userOption, false);
        addOptionValues(options, diffOption);
        addUserOptions(options, userOption, true);
    }
/**
 * オプション情報の追加
 * @param options オプション要素
 * @param option オプション
 */

    private void addOptionValues(Tuple options, DiffOption option)
    {
        try {
            // Options are read by reflection from DiffOption's public boolean getters rather than
            // through a fixed list of calls.
            Class optionClass = option.getClass();
            if (this.outputAllOptionsEnabled) {
                // In all-options mode every public method returning primitive boolean whose name
                // starts with "is" and is longer than 10 characters is written; Class.getMethods
                // returns methods in no fixed order, so the option order can vary.
                Method[] methods = optionClass.getMethods();
                for (int i = 0; i < methods.length; ++i) {
                    Method method = methods[i];
                    if (method.getReturnType().equals(boolean.class)) {
                        String methodName = method.getName();
                        // The length test needs more than the 9 characters of "is" plus "Enabled",
                        // so a method such as "isProcTaxonomySetOfInstanceEnabled" passes and
                        // gives the option name "ProcTaxonomySetOfInstance".
                        if (methodName.length() > 10
                            && methodName.startsWith("is"))
                        {
                            addOption(options, option, method);
                        }
                    }
                }
            } else {
                // Otherwise only the names from DiffReporterUtils.getPublicOptions are written, in
                // that list's order; the consortium flag selects which list is used.
                String[] publicOptions = DiffReporterUtils.getPublicOptions(isConsortiumFunctionEnabled());
                for (int i = 0; i < publicOptions.length; ++i) {
                    String optionName = publicOptions[i];
                    // Each name N is looked up as the public method "isNEnabled"; if a name has no
                    // such method, getMethod throws and the catch below ends the whole loop, so
                    // later options are not written.
                    Method method = optionClass.getMethod(
                        new StringBuffer()
                            .append("is")
                            .append(optionName)
                            .append("Enabled").toString());
                    addOption(options, option, method);
                }
            }
       } catch (Exception ex) {
            // Any reflection failure is reported, not rethrown, and the options written before it
            // stay in the report.
            DiffUtils.reportError(ex);
        }
    }
/**
 * オプション情報の追加
 * @param options オプション要素
 * @param option オプション
 * @param method オプションメソッド
 */

    private void addOption(Tuple options, DiffOption option,
        Method method)
        throws IllegalArgumentException,
            IllegalAccessException,
            InvocationTargetException
    {
        // Expects a name of the form isXxxEnabled; the option name is the text between the leading
        // "is" and the trailing 7 characters.
        String methodName = method.getName();
        // The getter takes no arguments and returns a boolean, which reflection boxes as Boolean.
        Boolean value = (Boolean)method.invoke(option);
        // For "isDivideEnabled", characters 2 through length-7 give "Divide".
        String optionName = methodName.substring(
            2, methodName.length() - "Enabled".length());
        // The readable label comes from the key "com.belnonex.xml.xbrl.diff.option." plus the
        // option name.
        String optionLabel = MessageCreator.createMessage(
            "com.belnonex.xml.xbrl.diff.option." + optionName);
        // The raw value is the identifier value built by DiffReporterUtils.getIdentifierInfo from
        // the Boolean; a null identifier gives a null raw value.
        IdentifierInfo valueIdInfo =
            DiffReporterUtils.getIdentifierInfo(value, null, null, option, true);
        String optionValue =
            valueIdInfo != null ? valueIdInfo.getValue() : null;
        // Only the raw value "true" shows the yes mark; "false", null or any other value shows the
        // no mark.
        addOptionEntry(options, optionLabel, optionName,
            "true".equals(optionValue) ?
                MessageCreator.createMessage(
                    "com.belnonex.xml.xbrl.diff.word.yesMark") :
                MessageCreator.createMessage(
                    "com.belnonex.xml.xbrl.diff.word.noMark"),
            optionValue);
    }
/**
 * オプション情報の追加
 * @param options オプション要素
 * @param option ユーザー・オプション
 * @param after ユーザー・オプションの後の場合はtrue
 */

    private void addUserOptions(Tuple options, UserOption option, boolean after)
    {
        // Walks all user entries in list order and writes only those whose isAfter flag matches
        // the requested group.
        for (int i = 0, size = option.size(); i < size; ++i) {
            UserOption.Entry entry = option.get(i);
            if (entry.isAfter() == after) {
                String optionName = entry.getRawName();
                String optionLabel = entry.getName();
                String optionValue;
                String rawValue = entry.getRawValue();
                // Raw "true" and "false" are shown as the localized yes and no marks, matching how
                // DiffOption flags appear; any other raw value shows the entry's own display
                // value.
                if ("true".equals(rawValue)) {
                    optionValue = MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.diff.word.yesMark");
                } else if ("false".equals(rawValue)) {
                    optionValue = MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.diff.word.noMark");
                } else {
                    optionValue = entry.getValue();
                }
                addOptionEntry(options,
                    optionLabel, optionName, optionValue, rawValue);
            }
        }
    }
/**
 * オプション情報の追加
 * @param options オプション要素
 * @param optionLabel オプションの説明可読名称
 * @param optionName オプションの内部名称
 * @param optionValue オプションの説明用値
 * @param rawValue オプションの内部値
 */

    private void addOptionEntry(Tuple options,
        String optionLabel, String optionName,
        String optionValue, String rawValue)
    {
        // Each option is one tuple with a name item (label and internal name) and a value item
        // (display value and raw value).
        Tuple eachOption = createTuple("option");
        options.addChild(eachOption);
        addRawItem(eachOption, "name", optionLabel, optionName);
        addRawItem(eachOption, "value", optionValue, rawValue);
    }
/**
 * 対応付け情報の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param settings 設定要素
 */

    private void addMappings(XBRLRootDiffInfo rootDiffInfo,
        InstanceElement settings)
    {
        // Writes five mapping groups in a fixed order; each group tuple is added even when its map
        // is empty.
        Tuple mappings = createTuple("mappings");
        settings.addChild(mappings);
        addNamespaceMappings(rootDiffInfo, mappings);
        addSystemIdMappings(rootDiffInfo, mappings);
        addXLinkRoleMappings(rootDiffInfo, mappings);
        addArcroleMappings(rootDiffInfo, mappings);
        addResourceRoleMappings(rootDiffInfo, mappings);
    }
/**
 * 対応付け情報の追加 (ネームスペースURI)
 * @param rootDiffInfo XBRL差分情報ルート
 * @param mappings 対応付け要素
 */

    private void addNamespaceMappings(XBRLRootDiffInfo rootDiffInfo,
        Tuple mappings)
    {
        // Each first-side namespace URI is paired with the second-side URI the map holds for it.
        Tuple eachMapping = createTuple("nsURIMappings");
        mappings.addChild(eachMapping);
        URIMap uriMap = rootDiffInfo.getNamespaceURIMap();
        for (Iterator iter = uriMap.getFirstURIs(); iter.hasNext(); ) {
            String nsFileURI = (String)iter.next();
            addMappingEntry(eachMapping,
                nsFileURI, uriMap.getSecondURI(nsFileURI));
        }
    }
/**
 * 対応付け情報の追加 (システム識別子)
 * @param rootDiffInfo XBRL差分情報ルート
 * @param mappings 対応付け要素
 */

    private void addSystemIdMappings(XBRLRootDiffInfo rootDiffInfo,
        Tuple mappings)
    {
        // System ids are unescaped before being written so the report shows readable paths.
        Tuple eachMapping = createTuple("sysIdMappings");
        mappings.addChild(eachMapping);
        SystemIdMap systemIdMap = rootDiffInfo.getSystemIdMap();
        for (Iterator iter = systemIdMap.getFirstSystemIds(); iter.hasNext(); ) {
            String sysIdFileURI =
                StringUtils.getUnescapedSystemId((String)iter.next());
            String presentationUri =
                StringUtils.getUnescapedSystemId(
                    systemIdMap.getSecondSystemId(sysIdFileURI));
            addMappingEntry(eachMapping, sysIdFileURI, presentationUri);
        }
    }
/**
 * 対応付け情報の追加 (XLinkロール)
 * @param rootDiffInfo XBRL差分情報ルート
 * @param mappings 対応付け要素
 */

    private void addXLinkRoleMappings(XBRLRootDiffInfo rootDiffInfo,
        Tuple mappings)
    {
        Tuple eachMapping = createTuple("xlinkRoleMappings");
        mappings.addChild(eachMapping);
        URIMap uriMap = rootDiffInfo.getXLinkRoleMap();
        for (Iterator iter = uriMap.getFirstURIs(); iter.hasNext(); ) {
            String roleFileURI = (String)iter.next();
            addMappingEntry(eachMapping,
                roleFileURI, uriMap.getSecondURI(roleFileURI));
        }
    }
/**
 * 対応付け情報の追加 (Arcroleロール)
 * @param rootDiffInfo XBRL差分情報ルート
 * @param mappings 対応付け要素
 */

    private void addArcroleMappings(XBRLRootDiffInfo rootDiffInfo,
        Tuple mappings)
    {
        Tuple eachMapping = createTuple("arcroleMappings");
        mappings.addChild(eachMapping);
        URIMap uriMap = rootDiffInfo.getArcroleMap();
        for (Iterator iter = uriMap.getFirstURIs(); iter.hasNext(); ) {
            String arcroleFileURI = (String)iter.next();
            addMappingEntry(eachMapping,
                arcroleFileURI, uriMap.getSecondURI(arcroleFileURI));
        }
    }
/**
 * 対応付け情報の追加 (XLinkリソースのロール)
 * @param rootDiffInfo XBRL差分情報ルート
 * @param mappings 対応付け要素
 */

    private void addResourceRoleMappings(XBRLRootDiffInfo rootDiffInfo,
        Tuple mappings)
    {
        Tuple eachMapping = createTuple("resroleMappings");
        mappings.addChild(eachMapping);
        URIMap uriMap = rootDiffInfo.getResourceRoleMap();
        for (Iterator iter = uriMap.getFirstURIs(); iter.hasNext(); ) {
            String resKindFileURI = (String)iter.next();
            addMappingEntry(eachMapping,
                resKindFileURI, uriMap.getSecondURI(resKindFileURI));
        }
    }
/**
 * 対応付け情報のエントリの追加
 * @param parent 対応付け要素
 * @param valueFrom 対応付け元値
 * @param valueTo 対応付け先値
 */

    private void addMappingEntry(Tuple parent, String valueFrom, String valueTo)
    {
        // valueFrom and valueTo each use the same string for display and raw name; a null side
        // gives an item with a null value.
        Tuple eachMapping = createTuple("mapping");
        parent.addChild(eachMapping);
        addRawItem(eachMapping, "valueFrom", valueFrom, valueFrom);
        addRawItem(eachMapping, "valueTo", valueTo, valueTo);
    }
/**
 * 差分の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param rootElement ルート要素
 * @param diffInfoMap 差分分類の内部名称から集計への対応付け
 */

    private void addDiffs(XBRLRootDiffInfo rootDiffInfo,
        InstanceElement rootElement, Map diffInfoMap)
    {
        // The stack holds the diffs currently being processed; addDiff pushes and pops in pairs,
        // so it must be empty when the walk finishes.
        Stack stack = new Stack();
        if (rootDiffInfo instanceof InstanceDiffInfo) {
            addInstanceDiffs(
                (InstanceDiffInfo)rootDiffInfo, rootElement, diffInfoMap, stack);
        } else {
            addTaxonomySetDiffs(
                (TaxonomySetDiffInfo)rootDiffInfo, rootElement, diffInfoMap, stack);
        }
        // A non-empty stack here would mean a push without a matching pop, which is reported as an
        // error.
        if (stack.size() > 0) {
            DiffUtils.reportError("stack not empty");
        }
    }
/**
 * インスタンスの差分の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param rootElement ルート要素
 * @param diffInfoMap 差分分類の内部名称から集計への対応付け
 * @param stack 処理中の差分情報
 */

    private void addInstanceDiffs(InstanceDiffInfo rootDiffInfo,
        InstanceElement rootElement, Map diffInfoMap, Stack stack)
    {
        // Writes one top-level diff tuple for the instance root, then its categorized children in
        // a fixed order: DTS parts, the instance itself, schemas, linkbases, link models, then
        // dimensional rules.
        short rootDiffType = rootDiffInfo.getType();

        // diff要素
        Tuple diff = addDiffElement(
            rootDiffInfo, rootElement);

        // 分類ごとの差分情報の追加
        if (rootDiffType != 0) {

            // 分類ごとの差分情報の取得
            DiffInfoList[] diffInfoListArray =
                rootDiffInfo.getDiffInfoLists();

            // インスタンス・インスタンスDTSの差分
            if (this.outputDTSAsRootEnabled) {
                // DTS-part lists appear at the top only when that flag is set; otherwise they are
                // reached only through the instance's own entry in addModifications.
                for (int i = 0; i < diffInfoListArray.length; ++i) {
                    DiffInfoList diffInfoList = diffInfoListArray[i];
                    if (DiffReporterUtils.isDTSPartModelDiffInfoList(diffInfoList)) {
                        for (int j = 0, dSize = diffInfoList.size();
                            j < dSize; ++j)
                        {
                            DiffInfo diffInfo = diffInfoList.get(j);
                            addDiff(diffInfo, diff, false, null, diffInfoMap, stack);
                        }
                    }
                }
            }
            // Type 3 is the index addModifications uses for modifications, so the instance's own
            // entry is added only when the instance document itself was modified.
            if (rootDiffInfo.getTypeOfSelf() == 3) {
                // インスタンス自身の差分の追加
                addDiff(rootDiffInfo, diff, false, null, diffInfoMap, stack);
            }

            // スキーマの差分の追加
            for (int i = 0; i < diffInfoListArray.length; ++i) {
                // Schema and linkbase lists are always written at the top for an instance root,
                // which is why addModifications skips these structural lists under the instance
                // entry.
                DiffInfoList diffInfoList = diffInfoListArray[i];
                if (DiffReporterUtils.isXMLSchemaDiffInfoList(diffInfoList)) {
                    for (int j = 0, dSize = diffInfoList.size();
                        j < dSize; ++j)
                    {
                        DiffInfo diffInfo = diffInfoList.get(j);
                        addDiff(diffInfo, diff, false, null, diffInfoMap, stack);
                    }
                }
            }
            // リンクベースの差分の追加
            for (int i = 0; i < diffInfoListArray.length; ++i) {
                DiffInfoList diffInfoList = diffInfoListArray[i];
                if (DiffReporterUtils.isLinkbaseDiffInfoList(diffInfoList)) {
                    for (int j = 0, dSize = diffInfoList.size();
                        j < dSize; ++j)
                    {
                        DiffInfo diffInfo = diffInfoList.get(j);
                        addDiff(diffInfo, diff, false, null, diffInfoMap, stack);
                    }
                }
            }
            // インスタンス・リンクモデルの差分
            if (this.outputLinkAsRootEnabled) {
                // Link-model lists appear at the top only when the link flag is set.
                for (int i = 0; i < diffInfoListArray.length; ++i) {
                    DiffInfoList diffInfoList = diffInfoListArray[i];
                    if (DiffReporterUtils.isLinkModelDiffInfoList(diffInfoList)) {
                        for (int j = 0, dSize = diffInfoList.size();
                            j < dSize; ++j)
                        {
                            DiffInfo diffInfo = diffInfoList.get(j);
                            addDiff(diffInfo, diff, false, null, diffInfoMap, stack);
                        }
                    }
                }
            }
            // インスタンス・ディメンション・ルールの差分
            DimensionalTaxonomyDiffInfo dimensionalTaxonomyDiffInfo =
                rootDiffInfo.getDimensionalTaxonomyDiffInfo();
            // The dimensional rules diff, if present, comes last and gets its own counter
            // category.
            if (dimensionalTaxonomyDiffInfo != null) {
                addDiff(dimensionalTaxonomyDiffInfo, diff, false, null, diffInfoMap, stack);
            }
        }
    }
/**
 * スキーマの差分の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param rootElement ルート要素
 * @param diffInfoMap 差分分類の内部名称から集計への対応付け
 * @param stack 処理中の差分情報
 */

    private void addTaxonomySetDiffs(TaxonomySetDiffInfo rootDiffInfo,
        InstanceElement rootElement, Map diffInfoMap, Stack stack)
    {
        // For a taxonomy set, all child lists are written in the order the root returns them, and
        // only the two flag-controlled kinds are filtered out.
        short rootDiffType = rootDiffInfo.getType();

        // diff要素
        Tuple diff = addDiffElement(
            rootDiffInfo, rootElement);

        // 分類ごとの差分情報の追加
        if (rootDiffType != 0) {

            // 分類ごとの差分情報の取得
            DiffInfoList[] diffInfoListArray =
                rootDiffInfo.getDiffInfoLists();

            // スキーマ差分の差分の追加
            for (int i = 0; i < diffInfoListArray.length; ++i) {
                DiffInfoList diffInfoList = diffInfoListArray[i];
                // A list is written unless it is a DTS-part list with that flag off, or a
                // link-model list with that flag off.
                if ((this.outputDTSAsRootEnabled
                        || !DiffReporterUtils.isDTSPartModelDiffInfoList(diffInfoList))
                    && (this.outputLinkAsRootEnabled
                        || !DiffReporterUtils.isLinkModelDiffInfoList(diffInfoList)))
                {
                    for (int j = 0, dSize = diffInfoList.size();
                    j < dSize; ++j)
                    {
                        DiffInfo diffInfo = diffInfoList.get(j);
                        addDiff(diffInfo, diff, false, null, diffInfoMap, stack);
                    }
                }
            }
            // スキーマ差分・ディメンション・ルールの差分
            DimensionalTaxonomyDiffInfo dimensionalTaxonomyDiffInfo =
                rootDiffInfo.getDimensionalTaxonomyDiffInfo();
            if (dimensionalTaxonomyDiffInfo != null) {
                addDiff(dimensionalTaxonomyDiffInfo, diff, false, null, diffInfoMap, stack);
            }
        }
    }
/**
 * 差分要素の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param rootElement ルート要素
 * @return 差分要素
 */

    private Tuple addDiffElement(XBRLRootDiffInfo rootDiffInfo,
        InstanceElement rootElement)
    {
        // The root's type indexes DIFF_TYPES_KEY and DIFF_TYPES_RAW directly; the root tuple gets
        // no number because it is not counted.
        short rootDiffType = rootDiffInfo.getType();

        // diff要素
        Tuple diff = createTuple("diff");
        rootElement.addChild(diff);

        // 差分種類の追加
        String s = MessageCreator.createMessage(DIFF_TYPES_KEY[rootDiffType]);
        // The name follows getDiffName and getDiffRawName, so linkbase division affects this label
        // as well.
        addRawItem(diff, "diffType", s, DIFF_TYPES_RAW[rootDiffType]);
        // 名前の追加
        s = getDiffName(rootDiffInfo);
        String rawName = getDiffRawName(rootDiffInfo);
        addRawItem(diff, "name", s, rawName);

        return diff;
    }
/**
 * 差分の追加
 * @param diffInfo XBRL差分情報
 * @param parent 作成先の親要素
 * @param warnedObject 構成要素を登録した差分情報の配下を処理中の場合はtrue
 * @param counter 差分の集計
 * @param diffInfoMap 差分分類の内部名称から集計への対応付け
 * @param stack 処理中の差分情報
 * @return 作成した差分要素
 */

    private InstanceElement addDiff(DiffInfo diffInfo,
        InstanceElement parent, boolean warnedObject, Counter counter, Map diffInfoMap, Stack stack)
    {
        // Returns null for a null diff or a diff already on the stack; otherwise builds this
        // diff's tuple and, recursively, all its modifications and children.
        if (diffInfo == null) {
            return null;
        }

        // 再登場の場合、処理を終了する
        if (stack.contains(diffInfo)) {
            // A diff already being processed further up is skipped, which stops infinite recursion
            // when the diff graph refers back to an ancestor.
            return null;
        }

        // The push is paired with the pop in the finally block, so the stack is balanced even if
        // building throws.
        stack.push(diffInfo);
        try {

            // 報告済のマーキング
            markReported(diffInfo);

            // 集計オブジェクトの取得
            if (counter == null) {
                // Only top-level calls pass a null counter; the category is then found or created
                // by raw name, and children inherit it, so nested diffs count toward their
                // top-level category.
                String rawName = getDiffRawName(diffInfo);
                counter = (Counter)diffInfoMap.get(rawName);
                // The first diff of a category fixes that Counter's display title and raw title
                // for the summaries.
                if (counter == null) {
                    String name = getDiffName(diffInfo);
                    counter = new Counter();
                    counter.m_title = name;
                    counter.m_rawTitle = rawName;
                    diffInfoMap.put(rawName, counter);
                }
            }

            short diffType = diffInfo.getType();
            // 追加・削除されたドキュメントの場合、構成要素も登録した差分情報を作り直す
            if ((diffType == 1
                || diffType == 2)
                && ((diffInfo instanceof XMLSchemaDiffInfo)
                || (diffInfo instanceof LinkbaseDiffInfo)
                || (diffInfo instanceof XLinkDeclDiffInfo)))
            {
                // An added or removed schema, linkbase or link declaration is rebuilt, unless this
                // is already inside a rebuilt one or the option is already on, so that its
                // component parts are reported as children.
                XBRLRootDiffInfo xbrlDiffInfo = ((XBRLDiffInfo)diffInfo)
                        .getXBRLRootDiffInfo();
                DiffOption diffOption =
                    xbrlDiffInfo.getDiffOption();
                // warnedObject true means an ancestor was already rebuilt, and its new option
                // already covers this subtree.
                if (!warnedObject
                    && !diffOption.isRegistAddedRemovedDocCompEnabled())
                {
                    // The caller's DiffOption is copied rather than changed, so the enabled flag
                    // affects only the rebuilt subtree.
                    DiffOption newOption = new DiffOption(diffOption);
                    newOption.setRegistAddedRemovedDocCompEnabled(true);
                    InnerInformation innerInfo =
                        ((XBRLRootDiffInfoImpl)xbrlDiffInfo).getInnerInformation();
                    // The inner information is copied as well, giving the rebuilt diff its own
                    // diff map; the cast assumes the root is an XBRLRootDiffInfoImpl.
                    InnerInformation newInnerInfo = new InnerInformation(innerInfo);
                    if (diffInfo instanceof XMLSchemaDiffInfo) {
                        XMLSchemaDiffInfo schemaDiffInfo =
                            (XMLSchemaDiffInfo)diffInfo;
                        // The replacement keeps the same root, parent and compared documents,
                        // changing only the option and the inner information.
                        diffInfo = new XMLSchemaDiffInfoImpl(
                            (TaxonomySetDiffInfo)schemaDiffInfo.getXBRLRootDiffInfo(),
                            schemaDiffInfo.getParentDiffInfo(),
                            schemaDiffInfo.getFirstXMLSchema(),
                            schemaDiffInfo.getSecondXMLSchema(),
                            newInnerInfo,
                            newOption);
                        warnedObject = true;
                    } else if (diffInfo instanceof LinkbaseDiffInfo) {
                        LinkbaseDiffInfo linkbaseDiffInfo =
                            (LinkbaseDiffInfo)diffInfo;
                        diffInfo = new LinkbaseDiffInfoImpl(
                            (TaxonomySetDiffInfo)linkbaseDiffInfo.getXBRLRootDiffInfo(),
                            linkbaseDiffInfo.getParentDiffInfo(),
                            linkbaseDiffInfo.getFirstLinkbase(),
                            linkbaseDiffInfo.getSecondLinkbase(),
                            newInnerInfo,
                            newOption);
                        warnedObject = true;
                    } else if (diffInfo instanceof XLinkDeclDiffInfo) {
                        XLinkDeclDiffInfo linkDeclDiffInfo =
                            (XLinkDeclDiffInfo)diffInfo;
                        diffInfo = new XLinkDeclDiffInfoImpl(
                            linkDeclDiffInfo.getXBRLRootDiffInfo(),
                            linkDeclDiffInfo.getParentDiffInfo(),
                            linkDeclDiffInfo.getFirstXLinkDecl(),
                            linkDeclDiffInfo.getSecondXLinkDecl(),
                            newInnerInfo,
                            newOption);
                        warnedObject = true;
                    }
                    // The stack top is swapped for the rebuilt object, so cycle checks and the
                    // finally pop refer to the diff actually being reported.
                    if (warnedObject) {
                        // The rebuilt subtree's new children are registered as mapped first, so
                        // markReported accepts them, and the new object itself is then marked
                        // reported.
                        collectInnerDiffInfos(newInnerInfo);
                        stack.pop();
                        stack.push(diffInfo);
                        markReported(diffInfo);
                    }
                }
            }

            // 差分要素の追加
            Tuple diff = addDiffTuple(diffInfo, parent, counter);
            // 修正と下位階層の差分
            addModifications(diffInfo, diff, warnedObject, counter, stack);

            return diff;

        } finally {
            // An already empty stack here would mean an extra pop elsewhere; it is reported before
            // this pop runs.
            if (stack.size() == 0) {
                DiffUtils.reportError("stack already empty");
            }
            stack.pop();
       }
    }
/**
 * 差分要素の追加
 * @param diffInfo XBRL差分情報
 * @param parent 作成先の親要素
 * @param counter 差分の集計
 */

    private Tuple addDiffTuple(DiffInfo diffInfo,
        InstanceElement parent, Counter counter)
    {
        String s;

        // diffType indexes the DIFF_TYPES arrays; types 1 and 2 are also counted as added and
        // removed in the category counter.
        short diffType = diffInfo.getType();

        // diff要素
        Tuple diff = createTuple("diff");
        parent.addChild(diff);

        // 番号属性
        if (diffType == 1) {
            // Counting happens before the number is written, so the number is the category's
            // running total including this diff. For example, added 2, removed 1 and modified 0
            // before a new add gives number 4.
            ++counter.m_added;
        } else if (diffType == 2){
            ++counter.m_removed;
        }
        // Only added and removed entries get a number here; modifications are numbered in
        // addModifications.
        if (diffType == 1
            || diffType == 2)
        {
            s = String.valueOf(getTotal(counter));
            setItemType(addRawItem(diff, "number", s, s), "number");
        }

        // 差分種類
        s = MessageCreator.createMessage(DIFF_TYPES_KEY[diffType]);
        addRawItem(diff, "diffType", s, DIFF_TYPES_RAW[diffType]);

        // 名前
        s = getDiffName(diffInfo);
        String rawName = getDiffRawName(diffInfo);
        addRawItem(diff, "name", s, rawName);

        // 識別子
        IdentifierInfo firstIdInfo = diffInfo.getIdentifierInfo();
        // The identifier section is written only when the identifier has a non-empty value; espan,
        // if set, marks the character range of the main name inside the displayed identifier.
        if (firstIdInfo != null && firstIdInfo.getValue() != null
            && firstIdInfo.getValue().length() > 0)
        {
            String first = null;
            String rawFirst = null;
            String second;
            String rawSecond;
            String espan = null;
            // For element declarations, the span comes from the identifier itself: the text before
            // " (raw)" in its value.
            if ((diffInfo instanceof ElementDeclDiffInfo))
            {
                first = firstIdInfo.getLabel();
                rawFirst = firstIdInfo.getRawLabel();
                second = firstIdInfo.getValue();
                // When the identifier is a system id and short ids are enabled, only the file name
                // is shown; this check repeats in each branch.
                if (this.shortSystemIdEnabled
                    && "SystemId".equals(rawFirst))
                {
                    second = StringUtils.getFileName(second);
                }
                rawSecond = firstIdInfo.getRawValue();
                espan = getSpan(firstIdInfo);
            } else if ((diffInfo instanceof UserElementDiffInfo)
                && firstIdInfo.getChildCount() >= 1)
            {
                first = firstIdInfo.getLabel();
                rawFirst = firstIdInfo.getRawLabel();
                second = firstIdInfo.getValue();
                if (this.shortSystemIdEnabled
                    && "SystemId".equals(rawFirst))
                {
                    second = StringUtils.getFileName(second);
                }
                rawSecond = firstIdInfo.getRawValue();
                // For user elements, the span comes from the first child identifier rather than
                // the parent.
                espan = getSpan(firstIdInfo.getChild(0));
            } else if ((diffInfo instanceof XLinkDeclDiffInfo)
                || diffInfo instanceof XBRLDocumentDiffInfo
                || diffInfo instanceof ContextDiffInfo
                || diffInfo instanceof UnitDiffInfo
                || diffInfo instanceof DimensionXLinkRoleDiffInfo)
            {
                first = firstIdInfo.getLabel();
                rawFirst = firstIdInfo.getRawLabel();
                second = firstIdInfo.getValue();
                if (this.shortSystemIdEnabled
                    && "SystemId".equals(rawFirst))
                {
                    second = StringUtils.getFileName(second);
                }
                rawSecond = firstIdInfo.getRawValue();
                // For these types the whole displayed value is the span, from 0 to its length;
                // "a.xsd" gives "0-5". The length is taken after any shortening.
                espan = new StringBuffer()
                        .append(Integer.toString(0))
                        .append("-")
                        .append(second.length())
                        .toString();
            } else {
                first = firstIdInfo.getLabel();
                rawFirst = firstIdInfo.getRawLabel();
                second = firstIdInfo.getValue();
                if (this.shortSystemIdEnabled
                    && "SystemId".equals(rawFirst))
                {
                    second = StringUtils.getFileName(second);
                }
                rawSecond = firstIdInfo.getRawValue();
                // For DTS parts with two or more children, the identifier shows the old and new
                // values joined by " -- ", each shortened to a file name when short ids are
                // enabled and nulls shown via getNonNullString.
                if ((diffInfo instanceof DTSPartModelDiffInfo)
                    && firstIdInfo.getChildCount() >= 2)
                {
                    IdentifierInfo idInfoOld = firstIdInfo.getChild(0);
                    IdentifierInfo idInfoNew = firstIdInfo.getChild(1);
                    String v1 = this.shortSystemIdEnabled ?
                        StringUtils.getFileName(idInfoOld.getValue()) :
                        idInfoOld.getValue();
                    String v2 = this.shortSystemIdEnabled ?
                        StringUtils.getFileName(idInfoNew.getValue()) :
                        idInfoNew.getValue();
                    second = new StringBuffer()
                        .append(StringUtils.getNonNullString(v1))
                        .append(" -- ")
                        .append(StringUtils.getNonNullString(v2))
                        .toString();

                } else if (diffInfo instanceof LinkModelDiffInfo
                    && firstIdInfo.getChildCount() >= 2)
                {
                    // For link models, child 0 is the linkbase system id and child 1 the link; for
                    // resource link models the link identifier is first merged with its resource
                    // details by link type.
                    IdentifierInfo sysIdInfo = firstIdInfo.getChild(0);
                    IdentifierInfo linkIdInfo =
                        diffInfo instanceof ResourceLinkModelDiffInfo ?
                            mergeResourceIdentifier(
                                DiffUtils.getLinkType((ResourceLinkModelDiffInfo)diffInfo),
                                firstIdInfo.getChild(1)) :
                            firstIdInfo.getChild(1);
                    String desc = sysIdInfo.getValue();
                    // Extra children start at index 2 when link models are output at the top and
                    // at index 3 otherwise, so a different set of detail children feeds the merged
                    // identifier.
                    IdentifierInfo newIdInfo = mergeLinkIdentifiers(
                        diffInfo, firstIdInfo, sysIdInfo, linkIdInfo,
                        this.outputLinkAsRootEnabled ? 2 : 3);
                    first = newIdInfo.getLabel();
                    rawFirst = newIdInfo.getRawLabel();
                    second = newIdInfo.getValue();
                    rawSecond = newIdInfo.getRawValue();
                    if (diffInfo instanceof RelationLinkModelDiffInfo) {
                        String espanLinkbase = getSpan(sysIdInfo);
                        // The link's span is shifted by the length of the system id text plus the
                        // 4-character " -- " separator, so for "pl.xml" it starts at 6 + 4 = 10 in
                        // the merged value.
                        String espanLink = getSpanWithOffset(
                            linkIdInfo, desc != null ?
                                desc.length()  + " -- ".length() :
                                " -- ".length());
                        espan = joinSpans(espanLinkbase, espanLink);
                    } else if (diffInfo instanceof ResourceLinkModelDiffInfo) {
                        // Resource link models mark only the linkbase part, using the system id's
                        // first child when there is one.
                        if (sysIdInfo.getChildCount() >= 1) {
                            espan = getSpan(sysIdInfo.getChild(0));
                        } else {
                            espan = getSpan(sysIdInfo);
                        }
                    }
                } else if (diffInfo instanceof IsolatedLinkInformationDiffInfo
                    && firstIdInfo.getChildCount() >= 1)
                {
                    IdentifierInfo sysIdInfo = firstIdInfo.getChild(0);
                    // Isolated link information keeps child 0 as the system id and takes its extra
                    // detail from children 2 onwards.
                    IdentifierInfo newIdInfo = mergeIsolatedIdentifier(
                        diffInfo, firstIdInfo, sysIdInfo);
                    first = newIdInfo.getLabel();
                    rawFirst = newIdInfo.getRawLabel();
                    second = newIdInfo.getValue();
                    rawSecond = newIdInfo.getRawValue();
                    espan = getSpan(sysIdInfo);
                } else if (diffInfo instanceof ResourceDiffInfo
                    && firstIdInfo.getChildCount() >= 3)
                {
                    // Resources with at least three children are merged by resource type; no span
                    // is set for them.
                    IdentifierInfo newIdInfo = mergeResourceIdentifier(
                        DiffUtils.getResourceType((ResourceDiffInfo)diffInfo),
                        firstIdInfo);
                    first = newIdInfo.getLabel();
                    rawFirst = newIdInfo.getRawLabel();
                    second = newIdInfo.getValue();
                    rawSecond = newIdInfo.getRawValue();
                } else if (diffInfo instanceof DimensionRelationshipDiffInfo
                    && firstIdInfo.getChildCount() >= 2)
                {
                    IdentifierInfo sysIdInfo = firstIdInfo.getChild(0);
                    IdentifierInfo linkIdInfo = firstIdInfo.getChild(1);
                    String desc = sysIdInfo.getValue();
                    // Dimension relationships always take detail children from index 3 and get the
                    // same joined two-part span as relation link models.
                    IdentifierInfo newIdInfo = mergeLinkIdentifiers(
                        diffInfo, firstIdInfo, sysIdInfo, linkIdInfo, 3);
                    first = newIdInfo.getLabel();
                    rawFirst = newIdInfo.getRawLabel();
                    second = newIdInfo.getValue();
                    rawSecond = newIdInfo.getRawValue();
                    String espanLinkbase = getSpan(sysIdInfo);
                    String espanLink = getSpanWithOffset(
                        linkIdInfo, desc != null ?
                            desc.length() + " -- ".length() : " -- ".length());
                    espan = joinSpans(espanLinkbase, espanLink);
                }
            }
            // The identifierType item is written only when both its label and raw label are known;
            // the identifier item itself is always written in this section.
            if (first != null && rawFirst != null) {
                addRawItem(diff, "identifierType", first, rawFirst);
            }
            // The identifier's displayed text and raw text go to the value and the rawName
            // attribute; espan is added as a report-namespace attribute only when a range was
            // found.
            NonNumericItem idItem = addRawItem(diff, "identifier", second, rawSecond);
            if (espan != null) {
                idItem.getUserAttrs().setAttribute(
                    "http://www.belnonex.com/xbrl/diffreport",
                    "espan", espan);
            }
        }

        return diff;
    }
/**
 * 二の範囲指定をジョインする
 * @param span1 範囲指定
 * @param span2 範囲指定
 */

    private String joinSpans(String span1, String span2)
    {
        String joined;
        // Joins two ranges with a comma; with one missing the other is returned, and with both
        // missing the result is null.
        if (span1 != null && span2 != null) {
            joined = new StringBuffer().append(span1).append(",").append(span2).toString();
        } else if (span1 != null) {
            joined = span1;
        } else {
            joined = span2;
        }
        return joined;
    }
/**
 * <code>IdentifierInfo</code>のマージ
 * @param diffInfo 差分情報
 * @param idInfo 識別子情報
 * @param sysIdInfo 系統ID
 * @param linkIdInfo リンク識別子情報
 * @param offset 子の識別子情報の開始位置
 * @return マージした識別子情報
 */

    private IdentifierInfo mergeLinkIdentifiers(DiffInfo diffInfo,
        IdentifierInfo idInfo,
        IdentifierInfo sysIdInfo,
        IdentifierInfo linkIdInfo, int offset)
    {
        // The merged base value is "systemId -- link" for both the display and the raw forms;
        // detail children are then added to it by DiffReporterUtils.getLabel.
        String v1 = sysIdInfo.getValue();
        String rawV1 = sysIdInfo.getRawValue();
        String v2 = linkIdInfo.getValue();
        String rawV2 = linkIdInfo.getRawValue();

        List valueList = new ArrayList();
        List rawValueList = new ArrayList();
        List labelList = new ArrayList();
        List rawLabelList = new ArrayList();
        // Children before the offset are skipped; later ones are kept only when their raw label is
        // SystemId, XLinkRole or Arcrole.
        for (int i = offset, size = idInfo.getChildCount();
            i < size; ++i)
        {
            IdentifierInfo child = idInfo.getChild(i);
            String label1 = child.getLabel();
            String rawLabel1 = child.getRawLabel();
            String value1 = child.getValue();
            String rawValue1 = child.getRawValue();

            // System ids are cut to their last path part when short ids are enabled; role values
            // are cut only when they are standard XBRL roles and short roles are enabled.
            if (isIgnoredLabel(diffInfo, rawLabel1)) {
                if ("SystemId".equals(rawLabel1)) {
                    if (this.shortSystemIdEnabled) {
                        value1 = StringUtils.getLastPath(value1);
                    }
                } else {
                    if (this.shortRoleEnabled
                        && StringUtils.isXbrlStdRole(value1))
                    {
                        value1 = StringUtils.getLastPath(value1);
                    }
                }
                // Nulls are turned into strings by getNonNullString, so the four lists stay
                // aligned index by index.
                valueList.add(StringUtils.getNonNullString(value1));
                rawValueList.add(StringUtils.getNonNullString(rawValue1));
                labelList.add(StringUtils.getNonNullString(label1));
                rawLabelList.add(StringUtils.getNonNullString(rawLabel1));
            }
        }

        String[] values = StringUtils.toArray(valueList);
        String[] rawValues = StringUtils.toArray(rawValueList);
        String[] labels = StringUtils.toArray(labelList);
        String[] rawLabels = StringUtils.toArray(rawLabelList);

        // The raw form uses the children's raw values, so the same structure exists in both
        // display and raw text without any shortening.
        String rawValue =
            new StringBuffer()
            .append(StringUtils.getNonNullString(rawV1))
            .append(" -- ")
            .append(StringUtils.getNonNullString(rawV2))
            .toString();
        String value =
            new StringBuffer()
            .append(StringUtils.getNonNullString(v1))
            .append(" -- ")
            .append(StringUtils.getNonNullString(v2))
            .toString();
        // Display and raw values are merged the same way, and the label is built from the
        // parent-to-child label helpers with the kept child labels.
        rawValue = DiffReporterUtils.getLabel(rawValue, rawValues, true);
        value = DiffReporterUtils.getLabel(value, values, true);
        String label = DiffReporterUtils.getParentToChildLabel(idInfo, labels, true);
        String rawLabel = DiffReporterUtils.getParentToChildRawLabel(idInfo, rawLabels, true);

        return new IdentifierInfoImpl(label, rawLabel, value, rawValue);
    }
/**
 * <code>IdentifierInfo</code>のマージ
 * @param resType リソース種類
 * @param information 識別子情報
 * @return マージした識別子情報
 */

    private IdentifierInfo mergeResourceIdentifier(short resType, IdentifierInfo information)
    {
        // Merges only identifiers with at least three children whose first child has the raw label
        // "Value"; any other identifier is returned unchanged.
        if (information.getChildCount() >= 3
            && "Value".equals(information.getChild(0).getRawLabel()))
        {
            IdentifierInfo idInfo = information.getChild(0);

            List valueList = new ArrayList();
            List rawValueList = new ArrayList();
            List labelList = new ArrayList();
            List rawLabelList = new ArrayList();

            // Children from index 1 onwards are candidates, filtered by isIgnoredLabelForType for
            // the given resource type.
            for (int i = 1, size = information.getChildCount();
                i < size; ++i)
            {
                IdentifierInfo child = information.getChild(i);
                String label = child.getLabel();
                String rawLabel = child.getRawLabel();
                String value = child.getValue();
                String rawValue = child.getRawValue();

                // Kept values that are standard XBRL roles are cut to their last path part when
                // short roles are enabled.
                if (isIgnoredLabelForType(resType, rawLabel)) {
                    if (this.shortRoleEnabled
                        && StringUtils.isXbrlStdRole(value))
                    {
                        value = StringUtils.getLastPath(value);
                    }
                    valueList.add(StringUtils.getNonNullString(value));
                    rawValueList.add(StringUtils.getNonNullString(rawValue));
                    labelList.add(StringUtils.getNonNullString(label));
                    rawLabelList.add(StringUtils.getNonNullString(rawLabel));
                }
            }

            String[] values = StringUtils.toArray(valueList);
            String[] rawValues = StringUtils.toArray(rawValueList);
            String[] labels = StringUtils.toArray(labelList);
            String[] rawLabels = StringUtils.toArray(rawLabelList);

            String rawValue = StringUtils.getNonNullString(idInfo.getRawValue());
            String value = StringUtils.getNonNullString(idInfo.getValue());
            String rawLabel = StringUtils.getNonNullString(idInfo.getRawLabel());
            String label = StringUtils.getNonNullString(idInfo.getLabel());

            // The first child's value, raw value, label and raw label each become the base that
            // its kept details are added to.
            rawValue = DiffReporterUtils.getLabel(rawValue, rawValues);
            value = DiffReporterUtils.getLabel(value, values);
            rawLabel = DiffReporterUtils.getLabel(rawLabel, rawLabels);
            label = DiffReporterUtils.getLabel(label, labels);

            return new IdentifierInfoImpl(label, rawLabel, value, rawValue);
        }
        return information;
    }
/**
 * <code>IdentifierInfo</code>のマージ
 * @param diffInfo 差分情報
 * @param idInfo 識別子情報
 * @param sysIdInfo 系統ID
 * @return マージした識別子情報
 */

    private IdentifierInfo mergeIsolatedIdentifier(DiffInfo diffInfo,
        IdentifierInfo idInfo, IdentifierInfo sysIdInfo)
    {
        // The system id (child 0) is the base value; detail children come from index 2 onwards and
        // get the same label filter and shortening as in mergeLinkIdentifiers.
        String value = sysIdInfo.getValue();
        String rawValue = sysIdInfo.getRawValue();

        List valueList = new ArrayList();
        List rawValueList = new ArrayList();
        List labelList = new ArrayList();
        List rawLabelList = new ArrayList();
        for (int i = 2, size = idInfo.getChildCount();
            i < size; ++i)
        {
            IdentifierInfo child = idInfo.getChild(i);
            String label1 = child.getLabel();
            String rawLabel1 = child.getRawLabel();
            String value1 = child.getValue();
            String rawValue1 = child.getRawValue();

            if (isIgnoredLabel(diffInfo, rawLabel1)) {
                if ("SystemId".equals(rawLabel1)) {
                    if (this.shortSystemIdEnabled) {
                        value1 = StringUtils.getLastPath(value1);
                    }
                } else {
                    if (this.shortRoleEnabled
                        && StringUtils.isXbrlStdRole(value1))
                    {
                        value1 = StringUtils.getLastPath(value1);
                    }
                }
                valueList.add(StringUtils.getNonNullString(value1));
                rawValueList.add(StringUtils.getNonNullString(rawValue1));
                labelList.add(StringUtils.getNonNullString(label1));
                rawLabelList.add(StringUtils.getNonNullString(rawLabel1));
            }
        }

        String[] values = StringUtils.toArray(valueList);
        String[] rawValues = StringUtils.toArray(rawValueList);
        String[] labels = StringUtils.toArray(labelList);
        String[] rawLabels = StringUtils.toArray(rawLabelList);

        rawValue = StringUtils.getNonNullString(rawValue);
        value = StringUtils.getNonNullString(value);
        rawValue = DiffReporterUtils.getLabel(rawValue, rawValues, true);
        value = DiffReporterUtils.getLabel(value, values, true);
        String label = DiffReporterUtils.getIsolatedAnchorLabel(idInfo, labels, true);
        String rawLabel = DiffReporterUtils.getIsolatedAnchorRawLabel(idInfo, rawLabels, true);

        return new IdentifierInfoImpl(label, rawLabel, value, rawValue);
    }
/**
 * <code>IdentifierInfo</code>から範囲指定符号データの作成
 * @param idInfo 識別子情報
 * @return 範囲指定符号データ
 */

    private String getSpan(IdentifierInfo idInfo)
    {
        // A span from the start of the displayed value.
        return getSpanWithOffset(idInfo, 0);
    }
/**
 * <code>IdentifierInfo</code>から範囲指定符号データの作成
 * @param idInfo 識別子情報
 * @param offset オフセット
 * @return 範囲指定符号データ
 */

    private String getSpanWithOffset(IdentifierInfo idInfo, int offset)
    {
        String espan = null;
        // The span covers the text before the last " (raw)" in the displayed value, shifted by
        // offset. For value "Sales (jp:Sales)" and raw "jp:Sales", the index is 5, giving "0-5".
        String begin =
            idInfo.getValue();
        String end =
            idInfo.getRawValue();
        // Either part being null gives no span.
        if (begin != null && end != null) {
            int startAt = offset;
            int endWith = startAt +
                begin.lastIndexOf(
                    new StringBuffer().append(" (").append(end).append(")").toString());
            // If the marker is missing, lastIndexOf gives -1 and endWith falls below startAt; if
            // it is at index 0 they are equal. Either way no span is returned.
            if (endWith > startAt) {
                espan = new StringBuffer()
                    .append(startAt)
                    .append("-")
                    .append(endWith)
                    .toString();
            }
        }

        return espan;
    }
/**
 * 差分概略の追加
 * @param rootDiffInfo XBRL差分情報ルート
 * @param rootElement ルート要素
 * @param diffInfoMap 差分分類の内部名称から集計への対応付け
 */

    private void addSummaries(XBRLRootDiffInfo rootDiffInfo,
        InstanceElement rootElement, Map diffInfoMap)
    {
        String s;

        // summary要素
        Tuple summaries = createTuple("summaries");
        rootElement.addChild(summaries);

        // 差分の集計の追加
        int total = 0;
        // Writes one summary per category in the order the categories were first met during
        // addDiffs.
        for (Iterator siter = diffInfoMap.values().iterator();
            siter.hasNext(); )
        {
            Counter counter = (Counter)siter.next();
            // total accumulates across categories, so the raw value of each "total" item is the
            // running grand total.
            int subTotal = getTotal(counter);
            total += subTotal;
            Tuple summary = createTuple("summary");
            summaries.addChild(summary);

            // カテゴリ
            addRawItem(summary, "category", counter.m_title, counter.m_rawTitle);

            // 追加
            s = String.valueOf(counter.m_added);
            setItemType(addRawItem(summary, "added", s, s), "number");
            // 削除
            s = String.valueOf(counter.m_removed);
            setItemType(addRawItem(summary, "removed", s, s), "number");
            // 変更
            s = String.valueOf(counter.m_modified);
            setItemType(addRawItem(summary, "modified", s, s), "number");
            // 総計
            s = String.valueOf(subTotal);
            // The displayed total is this category's sum, while rawName holds the cumulative total
            // so far; categories of 3 and 2 show 3 and 2 with raw 3 and 5.
            setItemType(addRawItem(summary, "total", s, String.valueOf(total)), "number");
        }
    }
/**
 * 識別子に含めるラベルの判定
 * @param diffInfo 差分情報
 * @param rawLabel 生のラベル
 * @return 識別子に含めるラベルの場合<code>true</code>
 */

    private boolean isIgnoredLabel(DiffInfo diffInfo, String rawLabel)
    {
        // True only for a non-null raw label in ignoredLabels; a caller keeps a child exactly when
        // this returns true.
        return rawLabel != null && ignoredLabels.contains(rawLabel);
    }
/**
 * 識別子に含めるラベルの判定
 * @param linkType リンクタイプ
 * @param rawLabel 生のラベル
 * @return 識別子に含めるラベルの場合<code>true</code>
 */

    private boolean isIgnoredLabelForType(short linkType, String rawLabel)
    {
        // DestLocatorRole is always kept; Language is kept for every type except 5; any other
        // label, including null, is dropped.
        if ("DestLocatorRole".equals(rawLabel)) {
            return true;
        } else if ("Language".equals(rawLabel)) {
            return linkType != 5;
        }
        return false;
    }
/**
 * 修正と下位階層の差分の追加
 * @param diffInfo XBRL差分情報
 * @param parent 作成先の親要素
 * @param warnedObject 構成要素を登録した差分情報の配下を処理中の場合はtrue
 * @param counter 差分の集計
 * @param stack 処理中の差分情報
 */

    private void addModifications(DiffInfo diffInfo,
        InstanceElement parent, boolean warnedObject, Counter counter, Stack stack)
    {
        // 下位階層の差分のリスト
        ModifiedInfo[] modifiedInfoDatas = diffInfo.getModifiedInfos();
        // Modifications are written first, then single child diffs, then child lists, all as
        // siblings under the same parent tuple.
        DiffInfo[] diffInfos = diffInfo.getDiffInfos();
        DiffInfoList[] diffInfoLists = diffInfo.getDiffInfoLists();

        // 修正の追加
        for (int i = 0; i < modifiedInfoDatas.length; ++i) {
            // Each modification becomes a diff tuple of type index 3, numbered with the category
            // total after this modification is counted.
            ModifiedInfo modifiedInfo = modifiedInfoDatas[i];

            // diff要素
            Tuple diff = createTuple("diff");
            parent.addChild(diff);

            // 修正の追加
            ++counter.m_modified;
            // getTotal is called twice after the increment, so the display value and the raw value
            // are the same number.
            setItemType(addRawItem(diff, "number",
                String.valueOf(getTotal(counter)),
                String.valueOf(getTotal(counter))), "number");
            // 差分種類の追加
            String s = MessageCreator
                    .createMessage(DIFF_TYPES_KEY[3]);
            addRawItem(diff, "diffType", s, DIFF_TYPES_RAW[3]);
            // 名前の追加
            s = getModifiedName(modifiedInfo);
            String rawName = getModifiedRawName(modifiedInfo);
            addRawItem(diff, "name", s, rawName);
            // 修正前の値の追加
            s = getFirstValue(modifiedInfo);
            // The before and after values are shown as non-null text, with their type attribute
            // taken from the value object's class.
            setItemType(addRawItem(diff, "valueFrom", s, s),
                getFirstValueType(modifiedInfo));
            // 修正後の値の追加
            s = getSecondValue(modifiedInfo);
            setItemType(addRawItem(diff, "valueTo", s, s),
                getSecondValueType(modifiedInfo));
        }

        // 下位階層の差分の追加
        boolean isInstance = (diffInfo instanceof InstanceDiffInfo);
        // Children get a null map because they always receive this diff's non-null counter, so the
        // map is never read below the top level.
        for (int i = 0; i < diffInfos.length; ++i) {
            addDiff(diffInfos[i], parent, warnedObject, counter, null, stack);
        }
        for (int i = 0; i < diffInfoLists.length; ++i) {
            DiffInfoList diffInfoList = diffInfoLists[i];
            // Under an instance, structural lists are skipped because addInstanceDiffs already
            // wrote them at the top level.
            if (!isInstance
                || !isStructuralList(diffInfoList))
            {
                if (isInstance
                    && DiffReporterUtils.isDTSPartModelDiffInfoList(diffInfoList)) {
                    InstanceDiffInfo instanceDiffInfo = (InstanceDiffInfo)diffInfo;
                    // Under an instance, the DTS-part list is swapped for the instance's own
                    // DTS-part list.
                    diffInfoList = instanceDiffInfo.getDTSPartModelDiffInfoListOfSelf();
                }
                for (int j = 0, dSize = diffInfoList.size();
                    j < dSize; ++j)
                {
                    DiffInfo eachDiffInfo = diffInfoList.get(j);
                    addDiff(eachDiffInfo, parent, warnedObject, counter, null, stack);
                }
            }
        }
    }
/**
 * 構造差分のリスト判定
 * @param diffInfoList 差分情報リスト
 * @return 構造差分のリストの場合<code>true</code>
 */

    private boolean isStructuralList(DiffInfoList diffInfoList)
    {
        // A list is structural when it is a schema, linkbase or link-model list.
        return DiffReporterUtils.isXMLSchemaDiffInfoList(diffInfoList)
            || DiffReporterUtils.isLinkbaseDiffInfoList(diffInfoList)
            || DiffReporterUtils.isLinkModelDiffInfoList(diffInfoList);
    }
/**
 * XBRLプロセッサの作成
 * @return XBRLプロセッサ
 */

    private XBRLProcessor createProcessor()
    {
        // Errors from the XBRL processor are passed to an error handler, and the custom resolver
        // serves the report taxonomy's schema and linkbases from the classpath.
        XBRLProcessor processor = new XBRLProcessor();
        processor.setErrorHandler(new EmptyErrorHandler());
        processor.setEntityResolver(new MyEntityResolver());
        try {
            // Switches off calculation, definition, reference, footnote and user linkbase
            // processing as well as the consistency checks and validation; the report taxonomy is
            // used only through its schema, presentation and label linkbases.
            processor.setProperty("http://www.belnonex.com/xml/xwand/process-calculation-link", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/process-definition-link", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/process-reference-link", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/process-footnote-link", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/process-user-linkbase", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/check-calculation", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/check-id-attr-decl", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/check-item-consistency", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/check-network-cycles", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/validate-tuple", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/validating", "no");
        } catch (XBRLProcessorException ex) {
            // A property that cannot be set is reported, and the processor is still returned with
            // the settings applied before it.
            DiffUtils.reportError(ex);
        }
        // Saved documents are indented by two spaces through the standard indent output property
        // and Apache's indent-amount extension.
        processor.setOutputProperty("indent", "yes");
        processor.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        return processor;
    }
/**
 * 差分文章レポートのタプル作成
 * @param name タプル名
 * @return タプル
 */

    private Tuple createTuple(String name)
    {
        // Valid only during report, since this.instance is null outside it; the name must be
        // declared in the report namespace of the loaded taxonomy.
        return this.instance.createTuple(
            this.taxonomySet.getElementDecl("http://www.belnonex.com/xbrl/diffreport", name));
    }
/**
 * 差分文章レポートのノンニューメリックアイテム作成
 * @param name アイテム名
 * @return ノンニューメリックアイテム
 */

    private NonNumericItem createItem(String name)
    {
        NonNumericItem item = this.instance.createNonNumericItem(
            this.taxonomySet.getElementDecl("http://www.belnonex.com/xbrl/diffreport", name));
        // Every item gets the single context created in report, as XBRL requires each item to have
        // a context.
        item.setContext(this.context);
        return item;
    }
/**
 * 差分の名前の取得
 * @param diffInfo 差分情報
 * @return 名前
 */

    private String getDiffName(DiffInfo diffInfo)
    {
        // With linkbase division on, a linkbase diff is named by its link type's message instead
        // of its own label, so each link type forms its own summary category.
        if (this.divideLinkbaseEnabled
            && diffInfo instanceof LinkbaseDiffInfo)
        {
            return MessageCreator.createMessage(getDiffRawName(diffInfo));
        } else {
            return diffInfo.getLabel();
        }
    }
/**
 * 差分の内部名称の取得
 * @param diffInfo 差分情報
 * @return 内部名称
 */

    private String getDiffRawName(DiffInfo diffInfo)
    {
        if (this.divideLinkbaseEnabled
            && diffInfo instanceof LinkbaseDiffInfo)
        {
            LinkbaseDiffInfo linkbaseDiffInfo = (LinkbaseDiffInfo)diffInfo;
            Linkbase firstLinkbase = linkbaseDiffInfo.getFirstLinkbase();
            Linkbase secondLinkbase = linkbaseDiffInfo.getSecondLinkbase();
            // The link type is taken from the first linkbase, or from the second when the first is
            // missing, as in an added linkbase.
            short linkType = XWandUtils.getLinkType(
                firstLinkbase != null ? firstLinkbase : secondLinkbase);
            // The result indexes LINK_TYPE_NAMES, so the link type must be between 0 and 5; the
            // name is both the category key and the message key used by getDiffName.
            return LINK_TYPE_NAMES[linkType];
        } else {
            return diffInfo.getRawLabel();
        }
    }
/**
 * 修正の名前の取得
 * @param modifiedInfo 修正情報
 * @return 名前
 */

    private String getModifiedName(ModifiedInfo modifiedInfo)
    {
        // Null labels become non-null strings, so every modification writes a name item.
        return StringUtils.getNonNullString(
            modifiedInfo.getLabel());
    }
/**
 * 修正の内部用名称の取得
 * @param modifiedInfo 修正情報
 * @return 内部用名称
 */

    private String getModifiedRawName(ModifiedInfo modifiedInfo)
    {
        return StringUtils.getNonNullString(
            modifiedInfo.getRawLabel());
    }
/**
 * 修正前の値の取得
 * @param modifiedInfo 修正情報
 * @return 修正前の値
 */

    private String getFirstValue(ModifiedInfo modifiedInfo)
    {
        return StringUtils.getNonNullString(
            modifiedInfo.getFirstValue());
    }
/**
 * 修正後の値の取得
 * @param modifiedInfo 修正情報
 * @return 修正後の値
 */

    private String getSecondValue(ModifiedInfo modifiedInfo)
    {
        return StringUtils.getNonNullString(
            modifiedInfo.getSecondValue());
    }
/**
 * 修正前の値のタイプの取得
 * @param modifiedInfo 修正情報
 * @return 修正前の値のタイプ
 */

    private String getFirstValueType(ModifiedInfo modifiedInfo)
    {
        // The type comes from the value object's class, not from its text.
        return getValueType(modifiedInfo.getFirstValueObject());
    }
/**
 * 修正後の値のタイプの取得
 * @param modifiedInfo 修正情報
 * @return 修正後の値のタイプ
 */

    private String getSecondValueType(ModifiedInfo modifiedInfo)
    {
        return getValueType(modifiedInfo.getSecondValueObject());
    }
/**
 * 値のタイプ
 * @param obj 値のオブジェクト
 * @return 値のタイプ
 */

    private String getValueType(Object obj)
    {
        // The result is passed to setItemType, where "string", the fallback for null and for
        // unknown classes, writes no attribute.
        Class objClass = obj != null ? obj.getClass() : null;
        String valueType;
        if (objClass != null) {
            // Order matters: String, Number, Boolean, then java.sql.Date. Null and anything else count as "string".
            if (String.class
                .isAssignableFrom(objClass))
            {
                valueType = "string";
            } else if (Number.class
                .isAssignableFrom(objClass))
            {
                valueType = "number";
            } else if (Boolean.class
                .isAssignableFrom(objClass))
            {
                valueType = "boolean";
            } else if (Date.class
                .isAssignableFrom(objClass))
            {
                valueType = "dateTime";
            } else {
                valueType = "string";
            }
        } else {
            valueType = "string";
        }
        return valueType;
    }
/**
 * 総計の取得
 * @param counter 差分の集計
 * @return 総計
 */

    private int getTotal(Counter counter)
    {
        // Added, removed and modified counts are summed; this is both the running entry number and
        // the category subtotal.
        return counter.m_added + counter.m_removed + counter.m_modified;
    }
/**
 * 文字列の間引き
 * @param s 文字列
 * @return 間引きした文字列
 */

    private String intern(String s)
    {
        // Returns the first String with equal content seen in this report, so repeated values
        // share one object; null is returned unchanged.
        if (s == null) {
            return null;
        }
        // Requires internedStrings to exist, which is true only while report is running.
        String interned = (String)this.internedStrings.get(s);
        if (interned == null) {
            interned = s;
            this.internedStrings.put(s, interned);
        }
        return interned;
    }
/**
 * EntityResolverの実装
 */

    private static class MyEntityResolver implements XBRLEntityResolver
    {

/**
 * <code>XBRLEntityResolver#resolveInputEntity</code>の実装
 */

        public Source resolveInputEntity(String publicId, String systemId)
        {
            // Returns null for any id it does not recognize, and also when a resource is missing
            // or cannot be opened, because every exception is swallowed.
            StreamSource src = null;
            try {
                // The schema is matched by the report namespace as public id or by a system id
                // ending in its path; the linkbases are matched by system id ending only.
                if ((publicId != null && publicId.equals("http://www.belnonex.com/xbrl/diffreport"))
                    || (systemId != null && systemId.endsWith(REPORT_XS_SYS_ID)))
                {
                    // Class.getResource resolves the relative path against this class's package,
                    // and the stream's system id is the resource URL, so relative links inside the
                    // schema resolve to the other bundled files.
                    URL url = getClass().getResource(REPORT_XS_SYS_ID);
                    src = new StreamSource(url.openStream(), url.toString());
                } else if (systemId != null && systemId.endsWith(REPORT_PL_SYS_ID)) {
                    URL url = getClass().getResource(REPORT_PL_SYS_ID);
                    src = new StreamSource(url.openStream(), url.toString());
                } else if (systemId != null && systemId.endsWith(REPORT_LL_SYS_ID)) {
                    URL url = getClass().getResource(REPORT_LL_SYS_ID);
                    src = new StreamSource(url.openStream(), url.toString());
                }
            } catch (Exception ex) {}
            return src;
        }
/**
 * <code>XBRLEntityResolver#resolveOutputEntity</code>の実装
 */

        public Result resolveOutputEntity(String publicId, String systemId)
        {
            // No output redirection is done; null is returned for every output entity.
            return null;
        }

    }
/**
 * 差分の集計
 */

    protected static class Counter
    {

/** タイトル */

        public String m_title;

/** 内部用のタイトル */

        public String m_rawTitle;

/** 追加 */

        public int m_added = 0;

/** 削除 */

        public int m_removed = 0;

/** 修正 */

        public int m_modified = 0;

    }

}
