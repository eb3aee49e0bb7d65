/*
 * Turns an XBRL GL instance into summary target instances. Each summaryReportingTaxonomies entry
 * yields a target instance, and each xbrlInfo yields a target element, context, unit and precision
 * setting. Each matching entryDetail then adds a fact, or is summed into an existing one with a
 * sign taken from its debit/credit and sign codes and the element's balance. process() parses and
 * applies entryDetails in one pass, while parseTemplate() parses once and processWithParsedSRCD()
 * applies the parsed filters as XPath, optionally on a thread pool. Per-run state
 * (errorConditions, sumupResults, setContexts, setUnits) exists only inside a run, which ends by
 * pruning unused contexts and units, validating dimensions and reporting sum sources.
 */
package com.belnonex.xml.xbrl.gl.srcd;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.function.XPath2DimensionDataModelManager;
import com.belnonex.xml.xbrl.gl.srcd.model.EntryDetailInformation;
import com.belnonex.xml.xbrl.gl.srcd.model.RichTextCommentInformation;
import com.belnonex.xml.xbrl.gl.srcd.model.SRCDInformation;
import com.belnonex.xml.xbrl.gl.srcd.model.SRCDSumupResults;
import com.belnonex.xml.xbrl.gl.srcd.model.SRCDSumupSourceInfo;
import com.belnonex.xml.xbrl.gl.srcd.model.TargetDTSInformation;
import com.belnonex.xml.xbrl.gl.srcd.model.XBRLInfoInformation;
import com.belnonex.xml.xbrl.gl.srcd.resource.SRCDMessages;
import com.belnonex.xml.xbrl.gl.srcd.util.GLInstanceUtil;
import com.belnonex.xml.xbrl.gl.srcd.util.LocationPathManager;
import com.belnonex.xml.xbrl.gl.srcd.util.SystemUtil;
import com.belnonex.xml.xbrl.gl.srcd.util.XPath2ProcessEnvironment;
import com.belnonex.xml.xbrl.gl.srcd.util.XPathEvaluationModel;
import com.belnonex.xml.xbrl.gl.srcd.util.XPathEvaluationTask;
import com.belnonex.xml.xbrl.gl.srcd.util.XWandAccessKit;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.EmptyVariableSet;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathExprException;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SRCDを処理し，target instance文書を生成するクラス
 */
public class SRCDProcessor
{

    /**
     * 処理情報を保持するオブジェクト
     */
    SRCDInformation srcd = new SRCDInformation();

    /**
     * 処理オプションを保持するオブジェクト
     */
    SRCDProcessorOption option = new SRCDProcessorOption();

    /**
     * エラーハンドラ
     */
    SRCDProcessorErrorHandler handler = new SRCDProcessorErrorHandler(){
        // Default handler: every notification, informational ones included, is printed through
        // SystemUtil.println behind a severity label in brackets. setErrorHandler replaces this
        // object, and the wrapping handler below then forwards to the replacement.
        private void message(String message){
            SystemUtil.println(message);
        }
        // The run's start and end notices reach this method directly from process, so the default
        // prints them whether or not fullmessage is set.
        public void message(SRCDProcessorException e){
            message("[INFORMATION] " + e.getMessage());
        }
        public void warning(SRCDProcessorException e){
            message("[WARNING] " + e.getMessage());
        }
        public void error(SRCDProcessorException e){
            message("[ERROR] " + e.getMessage());
        }
        public void fatalError(SRCDProcessorException e){
            message("[FATAL ERROR] " + e.getMessage());
        }
    };

    /**
     * 現在のエラーハンドラへ委譲するハンドラ（message は fullmessage 指定時のみ通知）
     */
    SRCDProcessorErrorHandler wrapingHandler = new SRCDProcessorErrorHandler(){
        // Reads the handler field on each call, so a handler installed later with setErrorHandler
        // still receives these notifications. Informational messages pass only when
        // option.fullmessage() is true at call time, while warnings and errors always pass. This
        // wrapper is what saveInstance and TargetDTSInformation.createInstance receive.
        public void message(SRCDProcessorException e){
            if ( option.fullmessage() ) {
                handler.message(e);
            }
        }
        public void warning(SRCDProcessorException e){
            handler.warning(e);
        }
        public void error(SRCDProcessorException e){
            handler.error(e);
        }
        public void fatalError(SRCDProcessorException e){
            handler.fatalError(e);
        }
    };

    /**
     * 進捗ハンドラ
     */
    SRCDProcessorProgressHandler progress = new SRCDProcessorProgressHandler(){
        // Default progress handler discards every report; callers install their own with
        // setProgressHandler to see the percentages computed by the processing methods.
        public void process(int percent, String message){
            // nothing to do.
        }
    };

    /**
     * 進捗通知の刻み幅（パーセント）
     */
    int progressStepLength = 5;

    /**
     * detailedContentFilter からアカウントIDを取り出す正規表現
     */
    private static final String ACCOUNT_MAIN_ID_PATTERN = "accountMainID='([0-9]+)'";
    
    /**
     * アカウントID取得パターン
     */
    private static final Pattern PATTERN = Pattern.compile(ACCOUNT_MAIN_ID_PATTERN);
    
    /**
     * balance 未定義の警告を出力済みのエレメント名
     */
    ArrayList<String> balanceNull = new ArrayList<String>();
    
    /**
     * エラーが発生しているSummaryReportingElementの数値項目
     */
    private ErrorConditions errorConditions; 

    /**
     * 新しい名前空間プレフィックスの基となる文字列
     */
    private static final String NEW_PREFIX_BASE = "s";

    /**
     * @see SRCDProcessorOption
     */
    public SRCDProcessorOption getOption(){
        return option;
    }

    /**
     * 処理オプションの設定
     */
    public void setOption(SRCDProcessorOption option){
        // Takes effect for calls made afterwards. The wrapping handler and the validation handler
        // read option on every notification, so changing it between runs also changes which
        // informational messages get through.
        this.option = option;
    }

    /**
     * 現在のエラーハンドラを取得
     */
    public SRCDProcessorErrorHandler getErrorHandler(){
        return this.handler;
    }

    /**
     * エラーハンドラの設定
     * 与えるエラーハンドラが null の場合は何もしない。
     */
    public void setErrorHandler(SRCDProcessorErrorHandler handler){
        // A null argument leaves the current handler in place, so the handler field stays non-null
        // for the many notifications sent during a run.
        if (handler == null) {
            return;
        }
        this.handler = handler;
    }

    /**
     * 現在の進捗ハンドラを取得
     */
    public SRCDProcessorProgressHandler getProgressHandler(){
        return this.progress;
    }

    /**
     * 進捗ハンドラの設定
     * 与える進捗ハンドラが null の場合は何もしない。
     */
    public void setProgressHandler(SRCDProcessorProgressHandler progress){
        // A null argument is ignored, keeping progress non-null for the progress calls made
        // throughout parsing and processing.
        if (progress == null) {
            return;
        }
        this.progress = progress;
    }


    /**
     * 処理情報を保持するオブジェクトを取得する。
     * @return 処理情報を保持するオブジェクト
     */
    public SRCDInformation getSRCDInformation(){
        // Returns the field's current object. clear(), and therefore process and parseTemplate,
        // replace the field, so a reference obtained earlier no longer reflects later runs.
        return srcd;
    }

    /**
     * 生成された Target DTS の Instance のインスタンスを取得する。<br>
     * デフォルトの Target DTS のインスタンスがあればそれも含める。
     * @return 生成された Target DTS の Instance 文書のリスト。
     */
    public List<Instance> getInstances(){
        // Collects the instance of each target taxonomy entry, in the key order of the underlying
        // Hashtable rather than document order, and skips entries whose instance is null. It then
        // appends the option's default target instance if it has one, which saveInstances does not
        // do.
        List<Instance> list = new ArrayList<Instance>();
        Enumeration enumeration = ( (Hashtable)srcd.
                                    getTargetTaxonomyInformation() ).keys();
        while ( enumeration.hasMoreElements() ) {
            Instance instance = ( srcd.
                                  getTargetTaxonomyInformation().
                                  get(enumeration.nextElement()) ).
                                getInstance();
            if ( instance != null ) {
                list.add(instance);
            }
        }

        TargetDTSInformation tdi = option.getDefaultTargetDTSInformation();
        if ( tdi != null ) {
            Instance instance = tdi.getInstance();
            if ( instance != null ) {
                list.add(instance);
            }
        }

        return list;
    }

    /**
     * 生成した Target DTS のインスタンスをすべて保存する。
     */
    public void saveInstances(){
        // Saves only the entries of the target taxonomy map, one saveInstance call per taxonomy
        // ID; the option's default target instance is not saved here.
        Enumeration enumeration = ( (Hashtable)srcd.
                                    getTargetTaxonomyInformation() ).keys();
        while ( enumeration.hasMoreElements() ) {
            saveInstance( (String)enumeration.nextElement() );
        }
    }

    /**
     * 生成した Target DTS のインスタンスを保存する。<br>
     * targetId には該当エントリの targetTaxonomyID を指定する。
     * 該当するエントリがない場合は何も行わない。
     */
    public void saveInstance(String targetId){
        // Looks up the entry by taxonomy ID, and an unknown ID does nothing. Indentation settings
        // and the entity resolver come from the current option, and save notifications go through
        // the wrapping handler, so informational ones depend on fullmessage.
        TargetDTSInformation tdi = srcd.
            getTargetTaxonomyInformation().get(targetId);
        if ( tdi != null ) {
            XWandAccessKit.saveInstance(tdi.getInstance(), this.wrapingHandler,
                                        this.option.getXBRLEntityResolver(),
                                        this.option.isIndentOutputInstanceFlag(),
                                        this.option.getDefaultOutputInstanceIndentAmountAsInteger());
        }
    }

    /**
     * 生成された XBRL インスタンスの XDT による妥当性チェックを行う。
     * エラーが該当する場合は、 handler のエラーに通知される。<br>
     * すべて正常に妥当性ありの場合はなにもしない。
     */
    private void validateInstancesAgainstXBRLDimension(){
        // Walks the target taxonomy entries and, for each that has an instance, prunes then
        // validates it. The pruning reads setContexts and setUnits, so this must run inside
        // process or processWithParsedSRCD before those sets are released. The option's default
        // target instance is neither pruned nor validated here.
        Enumeration e = ((Hashtable)srcd.getTargetTaxonomyInformation()).keys();
        while ( e.hasMoreElements() ) {
            Instance instance = ( srcd.
                                  getTargetTaxonomyInformation().
                                  get(e.nextElement()) ).
                                getInstance();
            if ( instance != null ) {
                // not used context, unit remove
                removeUnusedContextsAndUnits(instance);
                validateInstanceAgainstXBRLDimension(instance);
            }
        }
    }

    /**
     * 個々の XBRL インスタンスの XDT による妥当性チェックを行う。
     * エラーが該当する場合は、 handler のエラーに通知される。<br>
     * すべて正常に妥当性ありの場合はなにもしない。
     */
    private void validateInstanceAgainstXBRLDimension(Instance instance){
        // A fresh validator per instance. Its handler maps dimension warnings, errors and fatal
        // errors to SRCDProcessorException codes and forwards them to the current handler
        // directly, while plain messages are forwarded only when fullmessage is set.
        XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
        processor.setErrorHandler(new XBRLDimensionErrorHandler(){
            public void warning(XBRLDimensionException e){
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.WARNING_DIM_VALIDATION, e.getMessage(), e);
                SRCDProcessor.this.handler.warning(exception);
            }
            public void message(String message){
                if ( option.fullmessage() ) {
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.MESSAGE_DIM_VALIDATION, message);
                    SRCDProcessor.this.handler.message(exception);
                }
            }
            public void fatalError(XBRLDimensionException e){
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.FATAL_ERROR_DIM_VALIDATION, e.getMessage(), e);
                SRCDProcessor.this.handler.fatalError(exception);
            }
            public void error(XBRLDimensionException e){
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.ERROR_DIM_VALIDATION, e.getMessage(), e);
                SRCDProcessor.this.handler.error(exception);
            }
        });
        try {
            processor.validateInstance(instance);
        }
        catch ( Exception e ) {
            // Any exception thrown by the validator is reported as one error for this instance and
            // swallowed, so the remaining target instances are still validated.
            String message = SRCDMessages.createMessage(12355, new String[]{e.getMessage()});
            SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.MISSED_DIM_VALIDATION, message, e);
            this.handler.error(exception);
        }
    }

    /**
     * ファクトから参照されていない Context, Unit を削除する
     */
    private  void removeUnusedContextsAndUnits(Instance instance) {
        // Contexts and units are first collected and only then removed, so the indexed loops never
        // run over a list that is being shortened. setContexts and setUnits receive a context or
        // unit only when performEntryDetail2 creates a new fact with it, so anything else in the
        // instance is dropped.
        List delList = new ArrayList();
        ContextList contextList = instance.getContexts();
        int size = contextList.size();
        for (int i = 0; i < size; i++) {
            Context context = contextList.get(i);
            if (!setContexts.contains(context)) {
                delList.add(context);
            }
        }
        size = delList.size();
        for (int i = 0; i < size; i++) {
            instance.removeContext((Context)delList.get(i));
        }
        delList = new ArrayList();
        UnitList unitList = instance.getUnits();
        size = unitList.size();
        for (int i = 0; i < size; i++) {
            Unit unit = unitList.get(i);
            if (!setUnits.contains(unit)) {
                delList.add(unit);
            }
        }
        size = delList.size();
        for (int i = 0; i < size; i++) {
            instance.removeUnit((Unit)delList.get(i));
        }
    }

    /**
     * 保持していた情報を初期化する。
     */
    public void clear(){
        // Replaces only the parsed SRCD information. Options, handlers and the balanceNull list
        // survive, so an undefined-balance warning already given for an element name is not
        // repeated in later runs on this processor.
        srcd = new SRCDInformation();
    }

    /**
     * 引数で与えられた GL インスタンスを処理して Target DTS のインスタンスを生成する。
     * 解析した SRCD の情報は <code>getSRCDInformation()</code>
     * によって取得できる。
     * @param glInstance GL Instance 文書
     */
    public void process(Instance glInstance){
        SRCDProcessorException exception;

        // The start notice goes to handler itself, not to the wrapper, so the default handler
        // prints it regardless of fullmessage.
        exception = new SRCDProcessorException(SRCDProcessorException.PROCESS_STARTED, SRCDMessages.createMessage(4096));
        handler.message(exception);

        long t1 = System.currentTimeMillis();

        // Clearing first empties the target taxonomy map, so the duplicate taxonomy ID check in
        // parseSummaryReportingTaxonomiess only compares entries from this GL instance.
        clear();

        // Per-run state used by performEntryDetail2, getComputationMethod and the pruning step. It
        // is created here and set back to null at the end of this method, so those helpers must
        // only run in between.
        this.errorConditions = new ErrorConditions();

        sumupResults = new SRCDSumupResults();

        setContexts = new HashSet();
        setUnits = new HashSet();

        // Only the first accountingEntries tuple among the root children is processed, and later
        // ones are ignored by the break; processWithParsedSRCD, by contrast, handles every one.
        InstanceElementList list = glInstance.getChildren();
        for (int i=0; i<list.size(); i++) {
            InstanceElement fie = list.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "accountingEntries".equals(((Tuple)fie).getName())) {
                // Control returns here even when the entries stop early for lack of a target
                // taxonomy, so validation and result notification still run on whatever instances
                // exist.
                this.processAccountingEntries(fie, glInstance);
                break;
            }
        }
        this.progress.process( 95, SRCDMessages.createMessage(4101) );

        // Validation and sum notification come after all entries, so the result handler sees final
        // summed values in instances already stripped of unused contexts and units.
        this.validateInstancesAgainstXBRLDimension();
        this.notifySRCDSumupResults();
        
        long t2 = System.currentTimeMillis();

        // The difference is in milliseconds from System.currentTimeMillis, and it is passed as the
        // only argument of the end notice.
        String sec = Long.toString(t2-t1);
        exception = new SRCDProcessorException(SRCDProcessorException.PROCESS_ENDED,SRCDMessages.createMessage(4097, new String[]{sec}));
        handler.message(exception);

        this.errorConditions = null;
        this.sumupResults = null;
        setContexts = null;
        setUnits = null;
    }

    /**
     * アカウンティングエントリの処理を行う。
     * SRCD の書き出し中にエラーが発生してもthrowはしない。
     * エラーが発生したらエラーハンドラに通知するだけ。
     */
    protected void processAccountingEntries(InstanceElement ae, Instance glInstance)
    {
        // Runs in a fixed order. documentInfo comes first, because parsing it creates the target
        // instances that every later xbrlInfo refers to. entityInformation is then located for
        // later date lookups, and finally each entryHeader's tuple children are processed as
        // entryDetails.
        InstanceElementList children = ae.getChildren();

        XPath2ProcessEnvironment xe;
        xe = this.createXPath2ProcessEnvironment(glInstance);
        Tuple documentInfo = null;
        Tuple entityInformation = null;

        // step 1 の 1 (documentInfo)
        this.progress.process( 10, SRCDMessages.createMessage(4098) );
        // Only the first documentInfo tuple is parsed. When there is none, no target instance is
        // created here and only the option's default target can still receive facts.
        for (int i = 0; i < children.size(); i++) {
            InstanceElement fie = children.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "documentInfo".equals(((Tuple)fie).getName())) {
                this.parseDocumentInformation(fie);
                documentInfo = (Tuple)fie; // get documentInfo
                break;
            }
        }

        // step 1 の 2 (entityInformation)
        this.progress.process( 20, SRCDMessages.createMessage(4099) );
        for (int i = 0; i < children.size(); i++) {
            InstanceElement fie = children.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "entityInformation".equals(((Tuple)fie).getName())) {
                // Tuple の値判定なし
                entityInformation = (Tuple)fie;
                break;
            }
        }

        // step 1 が重要なので、 step 1 の結果によってはそれ以降をキャンセルする。
        if ( this.srcd.getTargetTaxonomyInformation().size() == 0 &&
             this.option.getDefaultTargetDTSInformation() == null ) {
            // Reached only when documentInfo produced no target taxonomy and the option supplies
            // no default target. Every xbrlInfo would then fail to find a target, so the entry
            // details are not processed at all.
            SRCDProcessorException exception;

            exception = new SRCDProcessorException(SRCDProcessorException.NO_TARGET_TAXONOMY_INFO, SRCDMessages.createMessage(12292), ae);
            this.handler.error(exception);
            return;
        }

        // step 2 以降の項目ごとの処理
        this.progress.process( 30, SRCDMessages.createMessage(4100) );
        // Progress for entry details advances from 30 in steps of subProgressLength points.
        // subProgressCount counts the steps already reported and is shared across all entryHeaders
        // rather than reset per header.
        int subProgressLength = 5;
        int subProgressCount = 1;

        for (int i = 0; i < children.size(); i++) {
            InstanceElement fie = children.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "entryHeader".equals(((Tuple)fie).getName())) {
                InstanceElementList children2 = fie.getChildren();
                // Threshold per reported step for this header. Example: 10 accountingEntries
                // children and 13 children in this header give rate = 10 * 13 * 5 / 65 = 10. With
                // i = 0 the first report (35) fires when j reaches 11, and the next needs (i+1)*j
                // above 20.
                double rate = (double) children.size() * children2.size() * subProgressLength / 65d;
                for (int j = 0; j < children2.size(); j++) {
                    InstanceElement fie2 = children2.get(j);
                    if (fie2.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                        // Only tuple children are treated as entryDetails; header-level items are
                        // skipped but still count toward the progress condition below.
                        this.processEntryDetails(fie2, documentInfo, entityInformation, glInstance, xe);
                    }
                    // step 2～の処理項目をカウントして progress に通知する処理
                    if ( (double) (i+1)*j > subProgressCount*rate ) {
                        // Reported percentages are 35, 40, 45 and so on, counted by
                        // subProgressCount across all headers of the entries.
                        this.progress.process( 30 + subProgressCount * subProgressLength, SRCDMessages.createMessage(4100) );
                        subProgressCount++;
                    }
                }
            }
        }
    }

    /**
     * Entry Details 単位の処理を行う。
     * SRCD の書き出し中にエラーが発生してもthrowはしない。
     * エラーが発生したらエラーハンドラに通知するだけ。
     */
    protected boolean processEntryDetails(InstanceElement ed, Tuple documentInfo, Tuple entityInformation, Instance glInstance, XPath2ProcessEnvironment xe)
    {
        // parseEntryDetails also registers the new EntryDetailInformation in srcd.
        // performEntryDetail runs only if every xbrlInfo of this detail parsed, so one bad
        // xbrlInfo suppresses the facts of its sibling xbrlInfos as well.
        EntryDetailInformation edinfo = new EntryDetailInformation();

        boolean result = this.parseEntryDetails(edinfo, ed, documentInfo, entityInformation, glInstance);

        if (result) {
             result = this.performEntryDetail(edinfo, ed, documentInfo, entityInformation, glInstance, xe);
        }

        return result;
    }

    /**
     * テンプレートとなる GL インスタンスから SRCD の情報を解析する。
     */
    public void parseTemplate(Instance glInstance) {
        // Parses the SRCD settings without writing any fact. Target instances, contexts and units
        // are created, but errorConditions, sumupResults and the context and unit sets are not
        // touched, so this may run outside a processing run.
        SRCDProcessorException exception;
        exception = new SRCDProcessorException(SRCDProcessorException.PROCESS_STARTED, SRCDMessages.createMessage(4096));
        handler.message(exception);
        long t1 = System.currentTimeMillis();
        // Discards earlier parsed information before parsing this template; as in process, only
        // the first accountingEntries tuple is parsed.
        clear();
        InstanceElementList list = glInstance.getChildren();
        for (int i=0; i<list.size(); i++) {
            InstanceElement fie = list.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "accountingEntries".equals(((Tuple)fie).getName())) {
                this.parseTemplateAccountingEntries(fie, glInstance);
                break;
            }
        }
        if (srcd != null) {
            // Kept so that createXPath2ProcessEnvironment binds the template's namespace prefixes
            // when the parsed filters are later evaluated against another GL instance.
            srcd.setTemplateGLInstance(glInstance);
        }
        long t2 = System.currentTimeMillis();
        String sec = Long.toString(t2-t1);
        exception = new SRCDProcessorException(SRCDProcessorException.PROCESS_ENDED,SRCDMessages.createMessage(4097, new String[]{sec}));
        handler.message(exception);
    }

    protected void parseTemplateAccountingEntries(InstanceElement ae, Instance glInstance) {
        InstanceElementList children = ae.getChildren();
        int childrenSize = children.size();
        Tuple documentInfo = null;
        Tuple entityInformation = null;
        this.progress.process(10, SRCDMessages.createMessage(4098));
        for (int i = 0; i < childrenSize; i++) {
            InstanceElement fie = children.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "documentInfo".equals(((Tuple)fie).getName())) {
                parseDocumentInformation(fie);
                documentInfo = (Tuple)fie;
                break;
            }
        }
        this.progress.process(25, SRCDMessages.createMessage(4099));
        for (int i = 0; i < childrenSize; i++) {
            InstanceElement fie = children.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "entityInformation".equals(((Tuple)fie).getName())) {
                entityInformation = (Tuple)fie;
                break;
            }
        }
        // Same guard as in processAccountingEntries: without target taxonomies and without a
        // default target, no entryDetail is parsed and progress ends here at 30.
        if (srcd.getTargetTaxonomyInformation().size() == 0 && option.getDefaultTargetDTSInformation() == null) {
            String msg = SRCDMessages.createMessage(12292);
            SRCDProcessorException e = new SRCDProcessorException(SRCDProcessorException.NO_TARGET_TAXONOMY_INFO, msg, ae);
            handler.error(e);
            return;
        }
        this.progress.process(30, SRCDMessages.createMessage(4100));
        // Estimates the total number of entryHeader children from the first twelve
        // accountingEntries children. Example: 102 children where indices 2 to 11 are headers of 4
        // details each give 40, and at i = 11 the estimate becomes 40 * 102 / 11 = 370 by integer
        // division.
        int doneCounter = 0;
        int totalCount = 0;
        for (int i = 0; i < childrenSize; i++) {
            InstanceElement fie = children.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "entryHeader".equals(((Tuple)fie).getName())) {
                totalCount += fie.getChildren().size();
            }
            if (i > 10) {
                // 最初の10件しかcountしていないので、件数を推測する
                totalCount = totalCount*childrenSize / i;
                break;
            }
        }
        // No headers among the children examined leave 0, which would divide by zero in the
        // percentage below, so the child count is used instead.
        if (totalCount == 0) {
            totalCount = childrenSize;
        }
        int currProcessedCounter;
        int progressCercentage;
        int preProgressCercentage = 0;
        
        int cntEnt = 1;
        for (int i = 0; i < childrenSize; i++) {
            InstanceElement fie = children.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE
                    && "entryHeader".equals(((Tuple)fie).getName())) {
                InstanceElementList children2 = fie.getChildren();
                int children2Size = children2.size();
                // After the first eleven children the estimate is multiplied by an integer rate of
                // at least 1. Example: doneCounter 40, a header of 4 details and cntEnt 1 give
                // rate 44. On the next such header doneCounter is 44, so with 4 more details the
                // rate is (44 + 4) / 2 = 24.
                if (i > 10) {
                    int rate = (doneCounter + children2Size)/cntEnt++;
                    if (0 == rate){
                        rate++;
                    }

                    totalCount *= rate; // 増加率をかける
                }
                currProcessedCounter = doneCounter + children2Size;
                // Parsing is mapped onto the 70 points between 30 and 100, and this is the
                // projected share after the current header. Example: 12 of 370 done gives 70 * 12
                // / 370 = 2 by integer division.
                progressCercentage = 70 * currProcessedCounter / totalCount;
                int delta = (progressCercentage - preProgressCercentage);
                // Reports inside the header are sent only when the header is projected to advance
                // at least one whole step of progressStepLength points; otherwise value is 0 or -1
                // and none are sent.
                int value = delta > 0 ? delta / progressStepLength : -1;
                for (int j = 0; j < children2Size; j++) {
                    InstanceElement fie2 = children2.get(j);
                    if (fie2.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                        // A fresh EntryDetailInformation is parsed and registered in srcd for each
                        // tuple child. Unlike process, nothing is written here, and a parse
                        // failure does not stop the loop.
                        parseEntryDetails(new EntryDetailInformation(), fie2, documentInfo, entityInformation, glInstance);
                    }
                    doneCounter++;
                    if (value > 0) {
                        // Reports are aligned down to a multiple of the step. Example: a previous
                        // value of 5 and a current value of 13 with step 5 satisfy 13 >= 10, so
                        // the previous value becomes 13 - 3 = 10 and 40 is reported.
                        int currentPercentage = 70 * doneCounter / totalCount;
                        if (currentPercentage >= (preProgressCercentage + progressStepLength)) {
                            preProgressCercentage = currentPercentage - currentPercentage % progressStepLength;
                            this.progress.process(30 + preProgressCercentage, SRCDMessages.createMessage(4100));
                        }
                    }
                }
                // The baseline moves to the header's projected percentage even when no report was
                // sent, so the next header's delta is measured from there.
                preProgressCercentage = progressCercentage;
            }
        }
        // A final report of 100 is sent when the last baseline is below 70, that is when the
        // estimates above never reached the end of the range.
        if (preProgressCercentage < 70) {
            this.progress.process(100, SRCDMessages.createMessage(4100));
        }
    }

    /**
     * 解析済みの SRCD 情報を用いて、引数で与えられたインスタンスを処理し
     * Target DTS のインスタンスを生成する。
     */
    public void processWithParsedSRCD(Instance glInstance, SRCDInformation srcd){
        // A null argument keeps the SRCD information already held, typically what parseTemplate
        // parsed on this processor. Unlike process, nothing is cleared or parsed here, so
        // documentInfo and xbrlInfo settings all come from the stored information.
        if (srcd != null) {
            this.srcd = srcd;
        }
        XPath2ProcessEnvironment xe;
        // Built before the run state below. It binds the stored template's prefixes when a
        // template is set, otherwise those of this GL instance, and it is shared by every filter
        // evaluation in the run.
        xe = this.createXPath2ProcessEnvironment(glInstance);

        SRCDProcessorException exception;

        exception = new SRCDProcessorException(SRCDProcessorException.PROCESS_STARTED, SRCDMessages.createMessage(4096));
        handler.message(exception);

        long t1 = System.currentTimeMillis();

        // targetTaxonomyのアップデート処理
        this.srcd.prepareNewInstances(this.option, this.handler, this.option.getXBRLEntityResolver());

        // Same per-run state as in process, released at the end of this method after validation
        // and notification.
        this.errorConditions = new ErrorConditions();

        sumupResults = new SRCDSumupResults();

        setContexts = new HashSet();
        setUnits = new HashSet();

        InstanceElementList list = glInstance.getChildren();
        int childrenSize = list.size();
        // Every accountingEntries tuple is processed and gets its own slice of the 0 to 95
        // progress range. Example: 4 root children and the tuple at index 1 give a slice starting
        // at 95 * 1 / 4 = 23.75 with width 23.75.
        for (int i=0; i<childrenSize; i++) {
            InstanceElement fie = list.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "accountingEntries".equals(((Tuple)fie).getName())) {
                this.processWithParsedSRCDAccountingEntries(fie, glInstance, xe, 95.0 * i / childrenSize, 95.0 / childrenSize);
            }
        }

        this.progress.process( 95, SRCDMessages.createMessage(4101) );

        this.validateInstancesAgainstXBRLDimension();

        this.notifySRCDSumupResults();

        long t2 = System.currentTimeMillis();

        String sec = Long.toString(t2-t1);
        exception = new SRCDProcessorException(SRCDProcessorException.PROCESS_ENDED,SRCDMessages.createMessage(4097, new String[]{sec}));
        handler.message(exception);

        this.errorConditions = null;
        this.sumupResults = null;
        setContexts = null;
        setUnits = null;
    }

    /**
     * アカウンティングエントリの処理を行う。
     * SRCD の書き出し中にエラーが発生してもthrowはしない。
     * エラーが発生したらエラーハンドラに通知するだけ。
     */
    protected void processWithParsedSRCDAccountingEntries(InstanceElement ae, Instance glInstance, XPath2ProcessEnvironment xe,
            double progressPercentage, double progressStep){
        // Only locates documentInfo and entityInformation, which performEntryDetail2 searches for
        // reporting dates; their content is not parsed again. Progress points lie 5/95, 10/95 and
        // 20/95 of the slice width past its start, e.g. 5, 10 and 20 for a slice of width 95
        // starting at 0.
        InstanceElementList children = ae.getChildren();

        Tuple documentInfo = null;
        Tuple entityInformation = null;

        // step 1 の 1 (documentInfo)
        this.progress.process( (int)(progressPercentage + 5.0 * progressStep / 95.0), SRCDMessages.createMessage(4098) );
        for (int i = 0; i < children.size(); i++){
            InstanceElement fie = children.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "documentInfo".equals(((Tuple)fie).getName())) {
                // 解析は parseTemplate で済んでいる
                documentInfo = (Tuple)fie; // get documentInfo
                break;
            }
        }

        // step 1 の 2 (entityInformation)
        this.progress.process( (int)(progressPercentage + 10.0 * progressStep / 95.0), SRCDMessages.createMessage(4099) );
        for (int i = 0; i < children.size(); i++) {
            InstanceElement fie = children.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "entityInformation".equals(((Tuple)fie).getName())) {
                // Tuple の値判定なし
                entityInformation = (Tuple)fie;
                break;
            }
        }

        // step 1 が重要なので、 step 1 の結果によってはそれ以降をキャンセルする。
        if ( this.srcd.getTargetTaxonomyInformation().size() == 0 &&
             this.option.getDefaultTargetDTSInformation() == null ) {
            // The check looks at the stored target taxonomy map, so it fails when the parsed
            // template had no usable summaryReportingTaxonomies and the option has no default
            // target.
            String message = SRCDMessages.createMessage(12292);
            SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.NO_TARGET_TAXONOMY_INFO, message, ae);
            this.handler.error(exception);
            return;
        }

        // step 2 以降の項目ごとの処理
        double subProgressPercentage = progressPercentage + 20.0 * progressStep / 95.0;
        this.progress.process( (int)subProgressPercentage, SRCDMessages.createMessage(4100) );
        // The XPath environment built once per run is reused for every header, so all filters
        // share the same namespace bindings and data model manager.
        this.processWithNormalMode(children, documentInfo, entityInformation, glInstance, xe, progressPercentage, subProgressPercentage, progressStep);
    }

    /**
     * For each entryHeader, the rest of the slice is split by the number of accountingEntries
     * children less one, not by the number of headers. Example: a slice from 0 with width 95 and a
     * sub start of 20 give a range of 75, and with 6 children the first header starts at 20 and
     * gets 75 / 5 = 15 points. A configured thread count above one selects the thread-pool
     * variant.
     */
    private void processWithNormalMode(InstanceElementList children, Tuple documentInfo, Tuple entityInformation, Instance glInstance, XPath2ProcessEnvironment xe, double progressPercentage, double subProgressPercentage, double progressStep) {
        int count = 0;
        int size = children.size();
        for (int i = 0; i < size; i++) {
            InstanceElement fie = children.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && "entryHeader".equals(((Tuple)fie).getName())) {
                double rangePercentage = progressStep + progressPercentage - subProgressPercentage;
                if (option.getMaxThreadCount() > 1) {
                    // count advances only for entryHeader children, so headers get consecutive
                    // sub-slices even when other children sit between them.
                    this.evaluateXPathWithParsedSRCDEntryDetails_mulThread(fie, documentInfo, entityInformation, glInstance, xe, subProgressPercentage + rangePercentage * count++ / (size - 1), rangePercentage / (size - 1));
                }else {
                    this.evaluateXPathWithParsedSRCDEntryDetails(fie, documentInfo, entityInformation, glInstance, xe, subProgressPercentage + rangePercentage * count++ / (size - 1), rangePercentage / (size - 1));
                }
            }
        }
    }

    /**
     * Entry Details 単位の処理を行う。
     * SRCD の書き出し中にエラーが発生してもthrowはしない。
     * エラーが発生したらエラーハンドラに通知するだけ。
     */
    protected boolean processWithParsedSRCDEntryDetails(InstanceElement ed, Tuple documentInfo, Tuple entityInformation, Instance glInstance, XPath2ProcessEnvironment xe, ArrayList<EntryDetailInformation> edInfos) {
        // Evaluates each xbrlInfo's detailedContentFilter as a boolean with the entryDetail as the
        // starting node, and writes facts for those that hold. Results are cached by filter text
        // within this call, so identical filters in several xbrlInfos are evaluated once. A null
        // list returns true at once.
        boolean result = true;
        if (edInfos == null) {
            return result;
        }
        Map filterResults = new HashMap();
        for (int k = 0, ksiz = edInfos.size(); k < ksiz; k++) {
            EntryDetailInformation edinfo = edInfos.get(k);
            List infos = edinfo.getXBRLInfoInformationList();
            for (int i = 0, size = infos.size(); i < size; i++) {
                XBRLInfoInformation xbrlinfo = (XBRLInfoInformation) infos.get(i);
                // An xbrlInfo whose target has no instance is reported and skipped, and the call's
                // result becomes false, but the remaining xbrlInfos are still handled.
                if(xbrlinfo.getTargetDTSInformation().getInstance() == null) {
                    // perform 時に対象がないことが判ったエラー
                    result = false;
                    String message = SRCDMessages.createMessage(12321);
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.NO_INSTANCE_COULD_BE_ASSIGNED, message, xbrlinfo);
                    this.handler.error(exception);
                    continue;
                }
                String xpathestr = xbrlinfo.getDetailedContentFilter();
                Boolean bval;
                // A cached true writes the fact for this xbrlInfo without evaluating again; a
                // cached false skips it.
                if (filterResults.containsKey(xpathestr)) {
                    // キャッシュ判定
                    bval = (Boolean) filterResults.get(xpathestr);
                    if (bval.booleanValue()) {
                        this.performEntryDetail2(edinfo, ed, documentInfo, entityInformation, glInstance, xbrlinfo, xe);
                    }
                    continue;
                }
                bval = XWandAccessKit.evaluateXPathAsBoolean(
                            xe.getDataModelManager(), xe.getExprContext(),
                            xe.getNamespacePrefixMap(), glInstance, (UserElement)ed,
                            xpathestr, xe.getErrorHandler(),
                            this.handler);
                // A null result means the evaluation failed. It is reported and the entryDetail is
                // treated as matching, and that true is what the cache keeps for the same filter
                // text.
                if (bval == null) { // とりあえず true と判断する
                    String message = SRCDMessages.createMessage(12323, new String[]{xpathestr});
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.ERROR_FOUND_BEFORE_EVALUATION, message, xbrlinfo);
                    this.handler.error(exception);
                    bval = Boolean.TRUE;
                }
                // The result is cached before the false check, so a later xbrlInfo with the same
                // filter text skips evaluation whether it matched or not.
                filterResults.put(xpathestr, bval);
                if (!bval.booleanValue()) {
                    // フィルタリングの結果マッチしなかったら、この entryDetail は処理対象外。
                    continue;
                }
                // boolean result を評価結果で上書きしない。個々の評価でエラーが発生した時にエラーを潰さないため。
                this.performEntryDetail2(edinfo, ed, documentInfo, entityInformation, glInstance, xbrlinfo, xe);
            }
        }
        return result;
    }

    /**
     * Entry Details 単位の処理を行う。
     * SRCD の書き出し中にエラーが発生してもthrowはしない。
     * エラーが発生したらエラーハンドラに通知するだけ。
     */
    protected boolean performEntryDetail(
        EntryDetailInformation edinfo, InstanceElement ed,
        Tuple documentInfo, Tuple entityInformation, Instance glInstance, XPath2ProcessEnvironment xe)
    {
        // Same per-xbrlInfo flow as the cached variant, but without a cache, and an empty or null
        // filter is not evaluated: the xbrlInfo then applies to this entryDetail unconditionally.
        // Failures inside performEntryDetail2 are reported there and do not change the returned
        // value.
        boolean result = true;

        List infos = edinfo.getXBRLInfoInformationList();

        for (int k = 0, ksiz = infos.size(); k < ksiz; k++) {
            XBRLInfoInformation xbrlinfo = (XBRLInfoInformation) infos.get(k);

            if(xbrlinfo.getTargetDTSInformation().getInstance() == null) {
                // perform 時に対象がないことが判ったエラー
                result = false;
                String message = SRCDMessages.createMessage(12321);
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.NO_INSTANCE_COULD_BE_ASSIGNED, message, xbrlinfo);
                this.handler.error(exception);
                continue;
            }

            // detailedContentFilter を評価してみて対象になるかどうかの判定
            String detailedContentFilter = xbrlinfo.getDetailedContentFilter();
            if ( detailedContentFilter != null && detailedContentFilter.length() > 0 ) {
                Boolean bval = XWandAccessKit.evaluateXPathAsBoolean(
                            xe.getDataModelManager(), xe.getExprContext(),
                            xe.getNamespacePrefixMap(), glInstance, (UserElement)ed,
                            detailedContentFilter, xe.getErrorHandler(),
                            this.handler);

                // A failed evaluation is reported and the entryDetail is still written for this
                // xbrlInfo; only an evaluated false skips it.
                if  (bval == null) {
                    // エラーは出しておき、処理対象とする。
                    String message = SRCDMessages.createMessage(12323, new String[]{detailedContentFilter});
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.ERROR_FOUND_BEFORE_EVALUATION, message, xbrlinfo);
                    this.handler.error(exception);
                } else if (!bval.booleanValue()) {
                    // フィルタリングの結果マッチしなかったら、この xbrlInfo は処理対象外。
                    continue;
                }
            }
            // boolean result を評価結果で上書きしない。個々の評価でエラーが発生した時にエラーを潰さないため。
            this.performEntryDetail2(edinfo, ed, documentInfo, entityInformation, glInstance, xbrlinfo, xe);
        }

        return result;
    }

    /**
     * 一つの xbrlInfo について摘要ファクトを作成（または集計）する。
     */
    private boolean performEntryDetail2(EntryDetailInformation edinfo, InstanceElement ed, Tuple documentInfo, Tuple entityInformation, Instance glInstance, XBRLInfoInformation xbrlinfo, XPath2ProcessEnvironment xe) {
        // Writes one fact for a single xbrlInfo. It finds the GL fact, checks its type against the
        // summary element, settles context and unit, then either sums into an existing numeric
        // fact or creates a new fact, appends it and adds footnotes. Returns false when the GL
        // fact is missing, the types do not match or no sign could be determined.
        boolean result = true;
        
        List richTextCommentInformationnList = edinfo.getRichTextCommentInformationnList();

        // targetTaxonomyについて
        ElementDecl detailMatchingElement;
        TargetDTSInformation targetDTSInformation;
        Instance ti;
        InstanceElement parent;
        String spath;

        detailMatchingElement = xbrlinfo.getDetailMatchingElement();
        targetDTSInformation = xbrlinfo.getTargetDTSInformation();
        ti = targetDTSInformation.getInstance();
        // Without a detailMatchingElement, the first schema in the GL taxonomy set declaring the
        // local name amount is used. The result is stored on the xbrlinfo, so later calls for it
        // skip this lookup.
        if (detailMatchingElement == null) {
            // DetailMatchingElement が存在しない場合、デフォルトである"amount"を対象にする。
            detailMatchingElement = getElementDecl(glInstance.getTaxonomySet(), "amount");
            xbrlinfo.setDetailMatchingElement(detailMatchingElement);
        }
        parent = ti;
        Item newFact = null;

        // もしSRCDでsummaryTuplePathが指定されていたら、該当するTupleの下に作成したエレメントを追加する。
        spath = xbrlinfo.getSummaryTuplePath();
        // A non-empty summaryTuplePath makes LocationPathManager find or create the tuple in the
        // target instance. If it returns null, the fact goes directly under the target instance.
        if ( spath != null && spath.length() > 0 ) {
            LocationPathManager lpm = new LocationPathManager(this.handler);
            InstanceElement t = lpm.createOrGetTuple(spath, ti);
            if ( t != null ) {
                parent = t;
            }
        }
        
        // 元GLファクトの値を調べておく
        Item glfact = this.lookupFacts(ed, detailMatchingElement);
        String glfactValue = "";
        // A missing fact, a nil fact and a fact without a specified value are treated alike: one
        // error and an early return, before any context, unit or fact is created in the target
        // instance.
        if (glfact == null) {
            result = false;
        } else if (glfact.isNil()) {
            result = false;
        } else {
            glfactValue = glfact.getSpecifiedValue();
            if (glfactValue == null) {
                result = false;
            }
        }
        if (!result) {
            // error しか出さない。
            String message = SRCDMessages.createMessage(12322);
            SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.NO_FACT_IN_GL_INSTANCE_FOUND, message, xbrlinfo);
            this.handler.error(exception);
            return result;
        }

        // detailMatchingElement が summaryReportingElement の type と互換かどうかチェック
        ElementDecl summaryReportingElement = xbrlinfo.getSummaryReportingElement();
        // The detail element's type must match the summary element's type as
        // hasDescendantOrSelfTypeOf checks it; otherwise the xbrlInfo is reported and abandoned
        // without touching the target instance.
        boolean match = detailMatchingElement.hasDescendantOrSelfTypeOf(
            summaryReportingElement.getTypeNamespaceURI(), summaryReportingElement.getTypeLocalName());
        if ( !match ) {
            result = false;
            String message = SRCDMessages.createMessage(12327, new String[]{
                detailMatchingElement.getNamespace(), detailMatchingElement.getName(),
                summaryReportingElement.getNamespace(), summaryReportingElement.getName()
            });
            SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.DATA_TYPE_AND_VALUE_MISMATCH, message, xbrlinfo);
            this.handler.error(exception);
            return result;
        }

        boolean contextCreated = false;
        // This is the context prepared by parseContext from summaryContext, if there was one; that
        // context is already held by the target instance.
        Context context = xbrlinfo.getContext();
        if (context == null) {
            // 存在しなければ必要になるのでデフォルトの context を作成する。
            context = this.option.createDefaultContext(ti, summaryReportingElement.getPeriodType());
            ContextList contextList = ti.getContexts();
            match = true;
            for (int i = 0, isize = contextList.size(); i < isize; i++) {
                Context context2 = contextList.get(i);
                if (context2.s_equals(context)) {
                    match = false;
                    context = context2;
                    break;
                }
            }
            if (match) {
                // setContextID is called before addContext, so the new context carries its
                // identifier when it joins the instance.
                targetDTSInformation.setContextID(context);
                ti.addContext(context);
            }
            contextCreated = true;
        }

        // Dates from reportingDateSelector replace the period only for a context built by default
        // here, or for one the xbrlinfo flags as having a default period; a summaryPeriod that
        // agreed with the element's period type is kept.
        if (contextCreated || xbrlinfo.isContextCreatedByDefaultPeriodValue()) {
            // summaryReportingElementのperiod typeを調べる
            boolean isInstantElement = "instant".equals(summaryReportingElement.getPeriodType());
            boolean isBeginPeriod = true;

            // summaryReportingElementのperiodの開始日、終了日
            String reportingStartDate = null, reportingEndDate = null;

            List reportingDateSelector = xbrlinfo.getReportingDateSelector();
            // 取得できた日付
            ArrayList<String> time = new ArrayList<String>();
            for (int i = 0, isize = reportingDateSelector.size(); i < isize; ++i) {
                ElementDecl dateElement = (ElementDecl) reportingDateSelector.get(i);
                // Date items are searched in the entryDetail first, recursively, and then among
                // the direct children of its parent, of documentInfo and of entityInformation, in
                // that order.
                Item dateFact = this.lookupFacts(ed, dateElement);
                if (dateFact == null) {
                    // EntryDetails内容から取得できなければ、他の箇所から取得して見る
                    dateFact = lookupFactFromChild(ed.getParent(), dateElement);
                    if (dateFact == null && documentInfo != null) {
                        dateFact = lookupFactFromChild(documentInfo, dateElement);
                    }
                    if (dateFact == null && entityInformation != null) {
                        dateFact = lookupFactFromChild(entityInformation, dateElement);
                    }
                }

                if (dateFact != null) {
                    String datestr = dateFact.getSpecifiedValue();
                    // createInstant serves only as a date check here. An unparsable date is
                    // reported and that selector is skipped, so the next selector's date can take
                    // its place.
                    try {
                        // 日付が正しいかを調べる
                        ti.createInstant(datestr);
                    } catch (Exception e) {
                        String message = SRCDMessages.createMessage(12329,
                                        new String[]{dateElement.getNamespace(), dateElement.getName(), datestr});
                        SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.MISSED_CONVERT_TO_PERIOD_FROM_REPORTINGDATESELECTOR, message);
                        this.handler.error(exception);
                        continue;
                    }
                    // Only dates that passed the check are kept, in selector order.
                    time.add(datestr);
                }
            }

            // instant なら最初の日付、duration なら最初の2つを開始日・終了日とする
            for (int i = 0, isize = time.size(); i < isize; ++i) {
                // An instant element takes the first valid date, and a duration takes the first
                // two as start and end. Example: dates a, b and c give start a and end b, while a
                // single date leaves end null and falls to the branch that reports that no
                // appropriate dates were found.
                String periodDate = time.get(i);
                if (isInstantElement) {
                    reportingStartDate = periodDate;
                    break;
                }
                if (!isBeginPeriod) {
                    reportingEndDate = periodDate;
                    break;
                }
                reportingStartDate = periodDate;
                isBeginPeriod = false;
            }

            // The period is set on a copy, so the context shared by other facts is not altered.
            // When copying fails, the context chosen above is used unchanged.
            Context periodContext = XWandAccessKit.copyContext(ti, context, this.handler);
            if (periodContext == null) {
                String message = SRCDMessages.createMessage(12324);
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.USE_DEFAULT_PERIOD_CONTEXT, message);
                this.handler.error(exception);
            } else {
                Object oPeriod = null;
                boolean errorPeriod = false;
                // An instant needs only the start date; a duration needs both dates.
                if (isInstantElement && reportingStartDate != null) {
                    oPeriod = ti.createInstant(reportingStartDate);
                } else if (!isInstantElement && reportingStartDate != null && reportingEndDate != null) {
                    String[] dates = new String[]{reportingStartDate, reportingEndDate};
                    try {
                        // A duration whose dates cannot be built in this order is reported and
                        // retried with start and end swapped. If that also fails, errorPeriod
                        // keeps the unchanged context.
                        oPeriod = ti.createDuration(reportingStartDate, reportingEndDate);
                    } catch (Exception e) {
                        // 正しく作成できない場合、start, endを入替え、もう一度試す
                        String message = SRCDMessages.createMessage(12336, dates);
                        SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.MISSED_EARLY_DATE_FOR_ENDDATE_IN_DURATION_PERIOD_FROM_REPORTINGDATESELECTOR, message);
                        this.handler.error(exception);

                        try{
                            oPeriod = ti.createDuration(reportingEndDate, reportingStartDate);
                        } catch (Exception e2) {
                            message = SRCDMessages.createMessage(12337, dates);
                            exception = new SRCDProcessorException(SRCDProcessorException.MISSED_CONVERT_DURATION_PERIOD_FROM_REPORTINGDATESELECTOR, message);
                            this.handler.error(exception);
                            errorPeriod = true;
                        }
                    }
                } else if (reportingDateSelector.size() == 0) {
                    // Having no selectors at all is not an error here: the context keeps the
                    // period it already has.
                    errorPeriod = true;
                } else {
                    String message = SRCDMessages.createMessage(12325);
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.COULD_NOT_FIND_APPROPRIATE_DATES_BY_DATE_FILTER, message);
                    this.handler.error(exception);
                    errorPeriod = true;
                }
                // period作成に失敗している場合は元の context を使う
                if (!errorPeriod) {
                    // The dated copy is merged with an equal existing context when there is one;
                    // otherwise it is registered with an identifier. Either way, context now
                    // points at the object the fact will reference.
                    periodContext.setPeriod((Period)oPeriod);
                    boolean newContext = true;
                    ContextList contextList = ti.getContexts();
                    for (int tmpi = 0, tmpSize = contextList.size(); tmpi < tmpSize; tmpi++) {
                        Context tmpContext = contextList.get(tmpi);
                        if (tmpContext.s_equals(periodContext)) {
                            newContext = false;
                            context = tmpContext;
                            break;
                        }
                    }
                    if (newContext) {
                        targetDTSInformation.setContextID(periodContext);
                        ti.addContext(periodContext);
                        context = periodContext;
                    }
                }
            }
        }

        // True if NumericItem already exists
        boolean isExsiting = false;
        // Numeric summary elements need a unit, and the xbrlinfo's unit is used unless it is
        // absent or unsuitable. Monetary elements need a single ISO 4217 measure and shares
        // elements need the shares measure, while other numeric types accept any unit.
        if (summaryReportingElement.isNumericItemDecl()) {
            Unit unit = xbrlinfo.getUnit();
            boolean useDefaultUnit = false;
            if (unit == null) {
                useDefaultUnit = true;
            } else if (!isUnitAndItemTypeMatch(unit, summaryReportingElement)) {
                useDefaultUnit = true;
                String message = SRCDMessages.createMessage(12320, new String[]{
                    summaryReportingElement.getNamespace(), summaryReportingElement.getName()
                });
                SRCDProcessorException exception;
                exception = new SRCDProcessorException(SRCDProcessorException.UNITTYPE_MISMATCH, message);
                this.handler.error(exception);
            }
            if (useDefaultUnit) {
                // 存在しなければ必要になるのでデフォルトの unit を作成する。
                unit = this.option.createDefaultUnit(ti, summaryReportingElement);
                match = true;
                UnitList unitlist = ti.getUnits();
                for (int i = 0; i < unitlist.size(); i++) {
                    Unit un = unitlist.get(i);
                    if (un.s_equals(unit)) {
                        match = false;
                        unit = un;
                        break;
                    }
                }
                if (match) {
                    targetDTSInformation.setUnitID(unit);
                    ti.addUnit(unit);
                }
            }
            // 集計対象となる既存の摘要ファクトを探す
            NumericItem ne = null;
            // Summing looks only at direct children of the chosen parent and matches by object
            // identity of element declaration, context and unit. Identity finds equal settings
            // because contexts and units are deduplicated against the instance when they are
            // created.
            if (option.isSumupNumericItemFlag()) {
                InstanceElementList children = parent.getChildren();
                int size = children.size();
                for (int tmp = 0; tmp < size; ++tmp) {
                    InstanceElement child = children.get(tmp);
                    if (child.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                        NumericItem numericItem = (NumericItem)child;
                        if (summaryReportingElement == numericItem.getElementDecl()
                                && context == numericItem.getContext()
                                && unit == numericItem.getUnit()) {
                            ne = numericItem;
                            isExsiting = true;
                            break;
                        }
                    }
                }
            }
            if (ne != null) {
                // When the stop option is set and this element, context and unit already had a
                // sign or code error, the existing fact is left unchanged and nothing new is added
                // for this entry.
                if (!option.isStopSumupNumericItemWithErrorConditionFlag()
                        || !errorConditions.contains(summaryReportingElement, context, unit)) {
                    // 計算結果により符号を付加する
                    BigDecimal nevalue = ne.getRoundedValue(this.option.getCalcRoundingMode());
                    BigDecimal value = ((NumericItem)glfact).getRoundedValue(this.option.getCalcRoundingMode());

                    // Both values are rounded with the option's rounding mode before they are
                    // combined. Example: an existing 100, a GL amount of 30 and sign -1 give 70.
                    int sign = getComputationMethod(value, ed, summaryReportingElement, context, unit, edinfo);
                    if (sign == 1) {
                        ne.setValue(nevalue.add(value));
                        // Each contribution is recorded with its rounded value and sign against
                        // the summed fact for the final notification to the result handler.
                        this.sumupResults.addSumupSourceInfo(xbrlinfo, ne, (NumericItem)glfact, value, sign);
                    } else if (sign == -1) {
                        ne.setValue(nevalue.subtract(value));
                        this.sumupResults.addSumupSourceInfo(xbrlinfo, ne, (NumericItem)glfact, value, sign);
                    } else if (sign == 0) {
                        this.sumupResults.addSumupSourceInfo(xbrlinfo, ne, (NumericItem)glfact, value, sign);
                    } else {
                        // Any other sign signals an error found by getComputationMethod; the
                        // existing total stays as it was and false is returned.
                        return false;
                    }
                }
            } else {
                // A new numeric fact registers its context in setContexts, so pruning keeps that
                // context.
                NumericItem item = ti.createNumericItem(summaryReportingElement);
                item.setContext(context);
                if (!setContexts.contains(context)) {
                    setContexts.add(context);
                }
                // set decimals or precision
                switch (xbrlinfo.getPrecisionAndDecimalsType()) {
                    // Type codes come from parsePrecisionDecimals: 0 is a decimals value, 1
                    // decimals INF, 2 a precision value and 3 precision INF; any other code falls
                    // to decimals 0.
                    case 0: // decimals 数値
                        item.setDecimals(Integer.toString(xbrlinfo.getPrecisionAndDecimalsValue()));
                        break;
                    case 1: // decimals INF
                        item.setDecimals("INF");
                        break;
                    case 2: // precision 数値
                        item.setPrecision(Integer.toString(xbrlinfo.getPrecisionAndDecimalsValue()));
                        break;
                    case 3: // precision INF
                        item.setPrecision("INF");
                        break;
                    default:
                        item.setDecimals("0");
                }
                // The unit is registered in setUnits, so pruning keeps it.
                item.setUnit(unit);
                if (!setUnits.contains(unit)) {
                    setUnits.add(unit);
                }
                newFact = item;
            }
        }
        else {
            // Non-numeric summary elements are never summed: each matching entryDetail adds its
            // own fact, and that fact's context is registered for pruning.
            NonNumericItem item = ti.createNonNumericItem(summaryReportingElement);
            item.setContext(context);
            if (!setContexts.contains(context)) {
                setContexts.add(context);
            }
            newFact = item;
        }

        if (!isExsiting) {
            if (newFact.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                // A new numeric fact starts from zero and takes the rounded GL amount with the
                // computed sign. Example: a GL amount of 250 and sign -1 give -250.
                BigDecimal value = new BigDecimal(0);
                BigDecimal nevalue = ((NumericItem)glfact).getRoundedValue(this.option.getCalcRoundingMode());
                // 符号の付加
                int sign = getComputationMethod(nevalue, ed, summaryReportingElement, context, ((NumericItem)newFact).getUnit(), edinfo);
                if (sign == 1) {
                    value = value.add(nevalue);
                    ((NumericItem)newFact).setValue(value);
                    sumupResults.addSumupSourceInfo(xbrlinfo, (NumericItem)newFact, (NumericItem)glfact, nevalue, sign);
                } else if (sign == -1) {
                    value = value.subtract(nevalue);
                    ((NumericItem)newFact).setValue(value);
                    sumupResults.addSumupSourceInfo(xbrlinfo, (NumericItem)newFact, (NumericItem)glfact, nevalue, sign);
                } else if (sign == 0) {
                    ((NumericItem)newFact).setValue(value);
                    sumupResults.addSumupSourceInfo(xbrlinfo, (NumericItem)newFact, (NumericItem)glfact, nevalue, sign);
                } else {
                    return false;
                }
               
            } else {
                // The text value is copied unchanged from the GL fact's specified value.
                newFact.setSpecifiedValue(glfactValue);
            }
        }

        if (!isExsiting) {
            // append fact
            if ( parent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE ) {
                // A tuple whose content model cannot hold the summary element is reported, and the
                // fact goes directly under the target instance instead.
                Tuple t = (Tuple)parent;
                if ( !t.canAddAsChild(summaryReportingElement) ) {
                    String message = SRCDMessages.createMessage(12328, new String[]{
                        t.getElementDecl().getNamespace(), t.getElementDecl().getName(),
                        summaryReportingElement.getNamespace(), summaryReportingElement.getName()
                    });
                    SRCDProcessorException exception;
                    exception = new SRCDProcessorException(SRCDProcessorException.CONTENT_MODEL_ERROR_TUPLE_PATH, message, t);
                    this.handler.error(exception);
                    // 追加できない場合はインスタンス直下に追加する
                    parent = t.getOwnerInstance();
                }
            }
            // Only new facts are appended; a summed fact is already in place under its parent.
            parent.addChild(newFact);
        }


        // footnote作成処理
        for (int i = 0, isize = richTextCommentInformationnList.size(); i < isize; i++) {
            // Each richTextComment becomes either a plain footnote in the option's default
            // language or a fact-explanatory-fact footnote that may use the XPath environment;
            // comments of other kinds add nothing.
            RichTextCommentInformation rtcinfo = (RichTextCommentInformation) richTextCommentInformationnList.get(i);
            if (rtcinfo.isFootnote()) {
                rtcinfo.addFootnote(ti, newFact, targetDTSInformation, this.option.getDefaultLanguage());
            }
            else if (rtcinfo.isFactExplanatoryFactFootnote()) {
                rtcinfo.addFEFFootnote(ti, newFact, targetDTSInformation, xe, this.handler);
            }
        }

        return result;
    }
 
    /**
     * summaryReportingElementの型とunitが一致しているかどうかをチェック
     */
    private boolean isUnitAndItemTypeMatch(Unit unit, ElementDecl summaryReportingElement) {
        // Only monetary and shares items are checked against the unit; any other numeric item
        // accepts the unit as given.
        if (summaryReportingElement.isMonetaryItemDecl()) {
            return isMonetaryUnit(unit); // ISO4217 unit
        } else if (summaryReportingElement.isSharesItemDecl()) {
            return isSharesUnit(unit); // instance:shares
        }
        return true;
    }

    /**
     * monetaryUnit か判定する
     */
    private boolean isMonetaryUnit(Unit unit) {
        // Accepts only a multiply unit with exactly one measure in the ISO 4217 namespace,
        // whatever its currency code; divide units and units with several measures fail.
        if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) { // divide
            return false;
        }
        MeasureList measureList = ((Multiply)unit).getMeasures();
        if (measureList.size() != 1) {
            return false;
        }
        Measure measure = measureList.get(0);
        final String ISO4217_UNIT = "http://www.xbrl.org/2003/iso4217";
        return ISO4217_UNIT.equals( measure.getNamespaceURI() );
    }

    /**
     * sharesUnit か判定する
     */
    private boolean isSharesUnit(Unit unit) {
        // Accepts only a single-measure multiply unit whose measure is shares in the XBRL instance
        // namespace.
        if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) { // divide
            return false;
        }
        MeasureList measureList = ((Multiply)unit).getMeasures();
        if (measureList.size() != 1) {
            return false;
        }
        Measure measure = measureList.get(0);
        final String INSTANCE_NS = "http://www.xbrl.org/2003/instance";
        return INSTANCE_NS.equals( measure.getNamespaceURI() ) &&
               "shares".equals( measure.getLocalName() );
    }

    /**
     * pureUnit か判定する
     */
    private boolean isPureUnit(Unit unit) {
        // Same single-measure test, with the local name pure in the XBRL instance namespace.
        if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) { // divide
            return false;
        }
        MeasureList measureList = ((Multiply)unit).getMeasures();
        if (measureList.size() != 1) {
            return false;
        }
        Measure measure = measureList.get(0);
        final String INSTANCE_NS = "http://www.xbrl.org/2003/instance";
        return INSTANCE_NS.equals( measure.getNamespaceURI() ) &&
               "pure".equals( measure.getLocalName() );
    }

    /**
     * 指定された親要素の子孫から指定された要素のファクトを検索する
     */
    protected Item lookupFacts(InstanceElement parent, ElementDecl summaryReportingElement) {
        // Recurses into tuples and root elements before moving to the next sibling. Returns the
        // first item that is the same declaration or has the same name and namespace, and null
        // when nothing matches.
        InstanceElementList children = parent.getChildren();
        for (int i = 0; i < children.size(); i++) {
            InstanceElement child = children.get(i);
            if (child.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE || child.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
                // タプルは再帰的に検索する
                Item tempFact = lookupFacts(child, summaryReportingElement);
                if (tempFact != null) {
                    return tempFact;
                }
            } else if ( child.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ||
                        child.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ) {
                Item fact = (Item)child;
                ElementDecl glfeledecl = fact.getElementDecl();
                // Identity of the declaration object is tried before the name and namespace
                // comparison.
                if (glfeledecl == summaryReportingElement) {
                    return fact;
                }
                // 別の ElementDecl でも名前と名前空間が一致すれば同じ要素とみなす
                if (summaryReportingElement.getName().equals(glfeledecl.getName())
                        && summaryReportingElement.getNamespace().equals(glfeledecl.getNamespace())) {
                    return fact;
                }
            }
        }

        return null;
    }

    /**
     * 指定された親要素の直下の子から指定された要素のファクトを検索する
     */
    protected Item lookupFactFromChild(InstanceElement parent, ElementDecl sedElement) {
        // Unlike lookupFacts, this looks only at direct children, with the same
        // identity-or-name-and-namespace match.
        InstanceElementList children = parent.getChildren();
        for (int i = 0; i < children.size(); i++) {
            InstanceElement child = children.get(i);
            if ( child.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ||
                        child.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ) {
                Item item = (Item)child;
                ElementDecl glfeledecl = item.getElementDecl();
                if (sedElement == glfeledecl) {
                    return item;
                } else {
                    // 別の ElementDecl でも名前と名前空間が一致すれば同じ要素とみなす
                    if (sedElement.getName().equals(glfeledecl.getName()) && sedElement.getNamespace().equals(glfeledecl.getNamespace())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * documentInfo の子エレメント(summaryReportingTaxonomies)を処理する
     */
    protected boolean parseDocumentInformation(InstanceElement documentInfo)
    {
        // Each summaryReportingTaxonomies tuple is parsed even after one fails; the result is
        // false if any of them failed.
        boolean result = true;

        // Tuple の値判定なし
        List summarys = GLInstanceUtil.getSpecifiedTupleChildren(documentInfo, "summaryReportingTaxonomies");
        for (int i = 0; i < summarys.size(); i++) {
            InstanceElement summary = (InstanceElement)summarys.get(i);
            if ( !this.parseSummaryReportingTaxonomiess(summary) ) {
                result = false; // 後続の処理では result は false に変更しない。
            }
        }

        return result;
    }

    /**
     * summaryReportingTaxonomies を処理する
     */
    protected boolean parseSummaryReportingTaxonomiess(InstanceElement summarys)
    {
        // Missing descriptive values default to empty strings, but the taxonomy ID is required. A
        // missing or empty ID, or one already in the map, is reported and returns false, so with
        // duplicates the first tuple's target instance is kept.
        String taxonomyID = "";
        String systemIDRef = "";
        String header = "";
        String description = "";

        String taxonomyID_s = GLInstanceUtil.getSpecifiedTupleChildValue(summarys, "summaryReportingTaxonomyID");
        String systemIDRef_s = GLInstanceUtil.getSpecifiedTupleChildValue(summarys, "summaryReportingTaxonomySchemaRefHref");
        String header_s = GLInstanceUtil.getSpecifiedTupleChildValue(summarys, "summaryReportingTaxonomyHeader");
        String description_s = GLInstanceUtil.getSpecifiedTupleChildValue(summarys, "summaryReportingTaxonomyDescription");

        if (systemIDRef_s != null) {
            systemIDRef = systemIDRef_s;
        }
        if (header_s != null) {
            header = header_s;
        }
        if (description_s != null) {
            description = description_s;
        }

        if ( taxonomyID_s == null || taxonomyID_s.length() == 0 ) {
            String message = SRCDMessages.createMessage(12288);
            SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.NO_SUMMARY_REPORTING_TAXONOMY_ID_FOUND, message, summarys);
            this.handler.error(exception);
            return false;
        } else if ( this.srcd.getTargetTaxonomyInformation().containsKey(taxonomyID_s) ) {
            taxonomyID = taxonomyID_s;
            String message = SRCDMessages.createMessage(12289, new String[]{taxonomyID});
            SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.IDENTICAL_SUMMARY_REPORTING_TAXONOMY_ID_FOUND, message, summarys);
            this.handler.error(exception);
            return false;
        } else {
            taxonomyID = taxonomyID_s;
            TargetDTSInformation tdi = new TargetDTSInformation(taxonomyID, systemIDRef, header, description, this.option.getBaseInstanceSystemIDPath());

            Instance glInstance = summarys.getOwnerInstance();
            // namespaceの一覧を取得し、Hashtableに対応づける(URI, prefix)。GLの名前空間は除去する
            Hashtable namespaceURIs = new Hashtable();
            // Every namespace declared in the GL instance is copied to the new target instance
            // with its prefix, except those under the XBRL GL namespace base.
            Enumeration enumeration = glInstance.getNamespaceURIs();
            while ( enumeration.hasMoreElements() ) {
                String namespaceURI = (String)enumeration.nextElement();
                if ( !namespaceURI.startsWith("http://www.xbrl.org/int/gl/") ) {
                    namespaceURIs.put(namespaceURI, glInstance.getNamespacePrefix(namespaceURI));
                }
            }
            // Only an instance created successfully is added to the map, so an xbrlInfo referring
            // to this ID later finds no entry, reports it and falls back to the default target.
            if ( tdi.createInstance(this.option.createInstanceSystemID(taxonomyID), namespaceURIs, this.wrapingHandler, this.option.getXBRLEntityResolver()) ) {
                this.srcd.addTargetTaxonomyInformation(tdi);
            }
            else {
                String message = SRCDMessages.createMessage(12290, new String[]{taxonomyID});
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.MISSED_INSTANCE_CREATION, message, summarys);
                this.handler.error(exception);
                return false;
            }
        }

        return true;
    }

    /**
     * entryDetailを解析しEntryDetailInformationにセットする
     */
    protected boolean parseEntryDetails(EntryDetailInformation edinfo, InstanceElement ed, Tuple documentInfo, Tuple entityInformation, Instance glInstance)
    {
        // Each xbrlInfo is parsed independently: a failure is reported and makes the result false,
        // while the others are still added. Rich text comments are always added.
        boolean result = true;

        List xbrlInfos = GLInstanceUtil.getSpecifiedTupleChildren(ed, "xbrlInfo");
        for (int i = 0; i < xbrlInfos.size(); i++) {
            InstanceElement xbrlinfo = (InstanceElement)xbrlInfos.get(i);
            // parseXBRLInfo returns null when no target is found, not even the default one, or
            // when summaryReportingElement cannot be resolved.
            XBRLInfoInformation xbrlinfoInfo = this.parseXBRLInfo(xbrlinfo, glInstance);
            if (xbrlinfoInfo == null) {
                result = false;
                String message = SRCDMessages.createMessage(12291, new String[]{xbrlinfo.toString()});
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.MISSED_XBRLINFO_CREATION, message, xbrlinfo);
                this.handler.error(exception);
            } else {
                edinfo.addXBRLInfoInformation(xbrlinfoInfo);
            }
        }

        List richTextComments = GLInstanceUtil.getSpecifiedTupleChildren(ed, "richTextComment");
        for (int i = 0; i < richTextComments.size(); i++) {
            InstanceElement richTextComment = (InstanceElement)richTextComments.get(i);
            RichTextCommentInformation rtcinfo = this.parseRichTextComment(richTextComment);
            edinfo.addRichTextCommentInformation(rtcinfo);
        }

        // The detail is registered in srcd even when some xbrlInfo failed. The entryDetail prefix
        // is overwritten on each call, so the last parsed detail's prefix is the one used to build
        // XPath paths later.
        this.srcd.addEntryDetail(edinfo);
        this.srcd.setEntryDetailsPrefix(((UserElement)ed).getPrefix());

        return result;
    }

    /**
     * RichTextCommentを作成する。
     */
    protected RichTextCommentInformation parseRichTextComment(InstanceElement richTextComment)
    {
        // Absent child values become empty strings, so the created information never carries null
        // for these four fields.
        String code = "";
        String description = "";
        String content = "";
        String location = "";

        String code_s = GLInstanceUtil.getSpecifiedTupleChildValue(richTextComment, "richTextCommentCode");
        if (code_s != null) {
            code = code_s;
        }
        String description_s = GLInstanceUtil.getSpecifiedTupleChildValue(richTextComment, "richTextCommentDescription");
        if (description_s != null) {
            description = description_s;
        }
        String content_s = GLInstanceUtil.getSpecifiedTupleChildValue(richTextComment, "richTextCommentContent");
        if (content_s != null) {
            content = content_s;
        }
        String location_s = GLInstanceUtil.getSpecifiedTupleChildValue(richTextComment, "richTextCommentLocator");
        if (location_s != null) {
            location = location_s;
        }

        return new RichTextCommentInformation(code, description, content, location);
    }
 
    /**
     * XBRLInfoを作成する。
     */
    protected XBRLInfoInformation parseXBRLInfo(InstanceElement xbrlinfo, Instance glInstance)
    {
        String include = "";
        String stp = "";
        String dcfilter = "";

        // Only the first xbrlInclude is read. Its value is stored, but a warning is issued for it.
        List xbrlIncludes = GLInstanceUtil.getSpecifiedTupleChildren(xbrlinfo, "xbrlInclude");
        if ( xbrlIncludes.size() > 0 ) {
            InstanceElement xbrlInclude = (InstanceElement)xbrlIncludes.get(0);
            include = ((NonNumericItem)xbrlInclude).getSpecifiedValue();
            // xbrlInclude 機能サポート外のメッセージを出力
            String message = SRCDMessages.createMessage(8192, new String[]{xbrlInclude.toString()});
            SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.FOUND_XBRLINCLUDE, message);
            this.handler.warning(exception);
        }

        String stp_s = GLInstanceUtil.getSpecifiedTupleChildValue(xbrlinfo, "summaryTuplePath");
        if (stp_s != null) {
            stp = stp_s;
        }
        String dcfilter_s = GLInstanceUtil.getSpecifiedTupleChildValue(xbrlinfo, "detailedContentFilter");
        if (dcfilter_s != null) {
            dcfilter = dcfilter_s;
        }

        // The information is created with include, summaryTuplePath and filter, each an empty
        // string when absent; the remaining settings are attached below.
        XBRLInfoInformation xbrlInfoInfo = new XBRLInfoInformation(include, stp, dcfilter);

        // SummaryReportingTaxonomyIDRef
        String systemIDRef_s = GLInstanceUtil.getSpecifiedTupleChildValue(xbrlinfo, "summaryReportingTaxonomyIDRef");
        // An explicit summaryReportingTaxonomyIDRef must name a parsed taxonomy ID. An unknown one
        // is reported and falls through to the option's default target below.
        TargetDTSInformation ti = null;
        if ( systemIDRef_s != null ) {
            ti = srcd.getTargetTaxonomyInformation().get(systemIDRef_s);
            if (ti == null) {
                String message = SRCDMessages.createMessage(12296, new String[]{systemIDRef_s});
                SRCDProcessorException exception= new SRCDProcessorException(SRCDProcessorException.MISSED_TO_FIND_TAXONOMYINFO, message);
                this.handler.error(exception);
            }
        } else {
            // 指定がない場合は最初のエントリを使う
            Hashtable targetTaxonomies = (Hashtable)srcd.getTargetTaxonomyInformation();
            // Without a reference, the first key of the Hashtable's enumeration is taken, which
            // follows hashing order rather than document order. An error is reported both when
            // that entry was the only one and when one was picked among several.
            int srcdSize = targetTaxonomies.size();
            Enumeration keys = targetTaxonomies.keys();
            if ( keys.hasMoreElements() ) {
                String key = (String)keys.nextElement();
                ti = (TargetDTSInformation)targetTaxonomies.get(key);
                if (srcdSize == 1) {
                    String message = SRCDMessages.createMessage(12293);
                    SRCDProcessorException exception= new SRCDProcessorException(SRCDProcessorException.SET_REPORTINGDTS_FOR_NO_TAXONOMYIDREF, message);
                    this.handler.error(exception);
                } else {
                    String message = SRCDMessages.createMessage(12294, new String[]{key});
                    SRCDProcessorException exception= new SRCDProcessorException(SRCDProcessorException.SET_REPORTINGDTS_PICK_ONE_FOR_NO_TAXONOMYIDREF, message);
                    this.handler.error(exception);
                }
            }
        }
        // With no target found, the option's default is used and reported. Without a default this
        // returns null, and the caller reports the xbrlInfo as not created.
        if (ti == null) {
            ti = this.option.getDefaultTargetDTSInformation();
            if (ti == null) {
                return null;
            } else {
                String message = SRCDMessages.createMessage(12295);
                SRCDProcessorException exception= new SRCDProcessorException(SRCDProcessorException.SET_REPORTINGDTS_FROM_OPTION, message);
                this.handler.error(exception);
            }
        }

        xbrlInfoInfo.setTargetDTSInformation(ti);
        // The target taxonomy set resolves summaryReportingElement; detailMatchingElement and
        // reportingDateSelector are resolved against the GL instance's taxonomy set.
        TaxonomySet ts = ti.getTaxonomySet();

        // SummaryReportingElement ElementDecl
        String summaryReportingElement_s = GLInstanceUtil.getSpecifiedTupleChildValue(xbrlinfo, "summaryReportingElement");
        if ( summaryReportingElement_s == null ) {
            summaryReportingElement_s = GLInstanceUtil.getSpecifiedTupleChildValue(xbrlinfo, "summaryReportingElement");
        }
        // The QName is resolved with the GL instance's prefix declarations, and an unresolvable
        // one makes the whole xbrlInfo fail by returning null.
        if ( summaryReportingElement_s != null ) {
            ElementDecl ed = XWandAccessKit.parseQName(summaryReportingElement_s, glInstance, ts, this.handler);
            if (ed == null) {
                return null;
            }
            xbrlInfoInfo.setSummaryReportingElement(ed);
        }
        
        // DetailMatchingElement ElementDecl
        String detailMatchElement_s = GLInstanceUtil.getSpecifiedTupleChildValue(xbrlinfo, "detailMatchingElement");
        // An unresolvable detailMatchingElement is reported and, like an absent one, replaced by
        // the first amount declaration in the GL taxonomy set.
        if (detailMatchElement_s != null) {
            // GLインスタンスのtaxonomySetから取得する
            ElementDecl detailElement = XWandAccessKit.parseQName(detailMatchElement_s, glInstance, glInstance.getTaxonomySet(), this.handler);
            if (detailElement != null) {
                xbrlInfoInfo.setDetailMatchingElement(detailElement);
            }
            else {
                String message = SRCDMessages.createMessage(12326);
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.USE_GL_CORE_AMOUNT_FOR_DETAILMATCHINGELEMENT_INSTEAD, message);
                this.handler.error(exception);

                // 取得できなければ "amount" にしておく
                xbrlInfoInfo.setDetailMatchingElement(this.getElementDecl(glInstance.getTaxonomySet(), "amount"));
            }
        } else {
            // 指定なしの場合は "amount" にしておく
            xbrlInfoInfo.setDetailMatchingElement(this.getElementDecl(glInstance.getTaxonomySet(), "amount"));
        }

        String reportingDateSelector_s = GLInstanceUtil.getSpecifiedTupleChildValue(xbrlinfo, "reportingDateSelector");
        // The value may hold several QNames. They are parsed into a list of declarations in the
        // order given, which decides which dates become start and end in performEntryDetail2.
        if ( reportingDateSelector_s != null ) {
            xbrlInfoInfo.setReportingDateSelector(XWandAccessKit.parseQNames(reportingDateSelector_s, glInstance, glInstance.getTaxonomySet(), this.handler));
        }

        List precisionsAndDecimalses = GLInstanceUtil.getSpecifiedTupleChildren(xbrlinfo, "summaryPrecisionDecimals");
        // Only the first summaryPrecisionDecimals tuple counts; without one, no precision type is
        // set here.
        if ( precisionsAndDecimalses.size() > 0 ) {
            InstanceElement precisionsAndDecimals = (InstanceElement)precisionsAndDecimalses.get(0);
            this.parsePrecisionDecimals(precisionsAndDecimals, xbrlInfoInfo);
        }

        Instance ti2 = ti.getInstance();

        // xbrldi の名前空間に "xbrldi" のプレフィックスを割り当てる
        String prefix = ti2.getNamespacePrefix("http://xbrl.org/2006/xbrldi");
        if (prefix == null) {
            ti2.putNamespacePrefix("http://xbrl.org/2006/xbrldi", "xbrldi");
        } else if ("xbrldi".equals(prefix)) {
            ti2.removeNamespacePrefix("http://xbrl.org/2006/xbrldi");
            ti2.putNamespacePrefix("http://xbrl.org/2006/xbrldi", "xbrldi");
        }

        // summary Context 確保
        List contexts = GLInstanceUtil.getSpecifiedTupleChildren(xbrlinfo, "summaryContext");
        // Only the first summaryContext and summaryUnit are used. Without them, no context or unit
        // is set here, and performEntryDetail2 builds defaults when it finds none.
        if ( contexts.size() > 0 ) {
            InstanceElement context = (InstanceElement)contexts.get(0);
            this.parseContext(context, glInstance, ti2, xbrlInfoInfo);
        }

        // summary Unit 確保
        List units = GLInstanceUtil.getSpecifiedTupleChildren(xbrlinfo, "summaryUnit");
        if ( units.size() > 0 ) {
            InstanceElement unit = (InstanceElement)units.get(0);
            this.parseUnit(unit, glInstance, ti2, xbrlInfoInfo);
        }

        return xbrlInfoInfo;
    }

    /**
     * summaryPrecision か summaryDecimals かの種別に対して、適切な項目の値を設定する
     *
     */
    protected boolean parsePrecisionDecimals(InstanceElement precisionsAndDecimals, XBRLInfoInformation xbrlInfoInfo)
    {
        // Precedence is summaryPrecision, summaryPrecisionINF, summaryDecimals, then
        // summaryDecimalsINF; with none, an error is reported and decimals INF is recorded. A
        // non-integer value makes Integer.parseInt throw NumberFormatException, which this method
        // does not catch.
        String summaryPrecision = GLInstanceUtil.getSpecifiedTupleChildValue(precisionsAndDecimals, "summaryPrecision");
        if ( summaryPrecision != null ) {
            xbrlInfoInfo.setPrecisionAndDecimalsValue(2, Integer.parseInt(summaryPrecision));
        }
        else {
            List summaryPrecisionINFs = GLInstanceUtil.getSpecifiedTupleChildren(precisionsAndDecimals, "summaryPrecisionINF");
            if ( summaryPrecisionINFs.size() > 0 ) {
                // summaryPrecisionINF、値はない
                xbrlInfoInfo.setPrecisionAndDecimalsValue(3, 0);
            }
            else {
                // summaryPrecisionも summaryPrecisionINF もない場合は summaryDecimals
                String summaryDecimals = GLInstanceUtil.getSpecifiedTupleChildValue(precisionsAndDecimals, "summaryDecimals");
                if ( summaryDecimals != null ) {
                    xbrlInfoInfo.setPrecisionAndDecimalsValue(0, Integer.parseInt(summaryDecimals));
                }
                else {
                    List summaryDecimalsINFs = GLInstanceUtil.getSpecifiedTupleChildren(precisionsAndDecimals, "summaryDecimalsINF");
                    if ( summaryDecimalsINFs.size() > 0 ) {
                        // summaryDecimalsINF、値はない
                        xbrlInfoInfo.setPrecisionAndDecimalsValue(1, 0);
                    }
                    else {
                         // summaryPrecision, summaryPrecisionINF, summaryDecimals, summaryDecimalsINF も全部ない場合
                         String message = SRCDMessages.createMessage(12297);
                         SRCDProcessorException exception= new SRCDProcessorException(SRCDProcessorException.INCORRECT_PRECISION_DECIMAL_SETTING, message);
                         this.handler.error(exception);
                         xbrlInfoInfo.setPrecisionAndDecimalsValue(1, 0);
                         return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * 摘要用ContextをXBRLInfoInformationに設定する
     */
    protected boolean parseContext(InstanceElement summarycontext, Instance glInstance, Instance ti, XBRLInfoInformation xbrlInfoInfo)
    {
        // These flags are true when the entity or the period came from defaults rather than from
        // the summaryContext, and they are stored with the context through setContext.
        boolean addEntity = true;
        boolean addPeriod = true;

        // The context is built detached and is added to the target instance only after the
        // duplicate check at the end.
        Context context = ti.createContext();

        // Only the first summaryEntity is read; its segment, if any, is handled by parseEntity.
        List summaryEntities = GLInstanceUtil.getSpecifiedTupleChildren(summarycontext, "summaryEntity");
        if ( summaryEntities.size() > 0 ) {
            InstanceElement summaryEntity = (InstanceElement)summaryEntities.get(0);
            this.parseEntity(summaryEntity, context, ti);
            addEntity = false;
        } else {
            // オプションのデフォルト値で Entity を作成する。
            ContextEntity ce = ti.createContextEntity();
            // Without summaryEntity, the identifier and scheme come from the option's defaults.
            Identifier identifer = ti.createIdentifier(this.option.getDefaultIdentifier(), this.option.getDefaultScheme());
            ce.setIdentifier(identifer);
            context.setEntity(ce);
        }

        List summaryPeriods = GLInstanceUtil.getSpecifiedTupleChildren(summarycontext, "summaryPeriod");
        if ( summaryPeriods.size() > 0 ) {
            InstanceElement summaryPeriod = (InstanceElement)summaryPeriods.get(0);
            this.parsePeriod(summaryPeriod, context, ti);
            // The parsed period must agree with the element's period type. An instant context for
            // a non-instant element, or a duration or forever context for an instant element, is
            // reported and replaced by the default period. A period that parsePeriod could not
            // build stays null and is replaced without a further message, since parsePeriod
            // already reported it.
            String reportingElementPeriodType = xbrlInfoInfo.getSummaryReportingElement().getPeriodType();
            // period type 1 は instant
            if (context.getPeriod() == null) {
                // 期間を作成できなかった場合はデフォルトの期間を設定する（エラーは parsePeriod で通知済み）
            } else if (context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT && !"instant".equals(reportingElementPeriodType)) {
                String message = SRCDMessages.createMessage(12306, new String[]{"(Element = duration, Context = instant)"});
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.PERIODTYPE_MISMATCH, message, summaryPeriod);
                this.handler.error(exception);
            } else if (context.getPeriod().getPeriodType() != Period.PERIOD_TYPE_INSTANT && "instant".equals(reportingElementPeriodType)) {
                String message = SRCDMessages.createMessage(12306, new String[]{"(Element = instant, Context = duration)"});
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.PERIODTYPE_MISMATCH, message, summaryPeriod);
                this.handler.error(exception);
            } else {
                addPeriod = false;
            }
            if (addPeriod) {
                // period type が一致しない場合はデフォルトの期間を設定する
                context.setPeriod(createDefaultPeriod(xbrlInfoInfo.getSummaryReportingElement(), ti));
            }
        } else {
            // <summaryPeriod>が存在しないことは正常ケース
            context.setPeriod(createDefaultPeriod(xbrlInfoInfo.getSummaryReportingElement(), ti));
        }

        List summaryScenarios = GLInstanceUtil.getSpecifiedTupleChildren(summarycontext, "summaryScenario");
        if ( summaryScenarios.size() > 0 ) {
            InstanceElement summaryScenario = (InstanceElement)summaryScenarios.get(0);
            this.parseScenario(summaryScenario, context, ti);
        }

        // An equal context already in the target instance is used instead of the new one;
        // otherwise the new one gets an identifier and is added. Either way the xbrlinfo refers to
        // an object held by the instance.
        ContextList contextList = ti.getContexts();
        boolean match = true;
        for (int i = 0; i < contextList.size(); i++) {
            Context context2 = contextList.get(i);
            if (context2.s_equals(context)) {
                match = false;
                xbrlInfoInfo.setContext(context2, addEntity, addPeriod);
                break;
            }
        }
        if (match) {
            xbrlInfoInfo.getTargetDTSInformation().setContextID(context);
            ti.addContext(context);
            xbrlInfoInfo.setContext(context, addEntity, addPeriod);
        }

        return true;
    }

    /**
     * 与えられたElementDeclのperiod typeに合わせて、オプションのデフォルト値からPeriodを作成する
     *
     * @param reportElement summaryReportingElement
     * @return 作成したPeriodオブジェクト
     */
    private Period createDefaultPeriod(ElementDecl reportElement, Instance ti) {
        // Instant elements get the option's default instant, and all others a duration from the
        // default start and end dates; a forever period is never produced here.
        Period period = null;
        if ("instant".equals(reportElement.getPeriodType())) {
            period = ti.createInstant(this.option.getDefaultPeriodInstant());
        } else { // duration
            period = ti.createDuration(this.option.getDefaultPeriodStartDate(), this.option.getDefaultPeriodEndDate());
        }
        return period;
    }

    /**
     * summaryEntity から Entity を作成し context に設定する
     */
    protected boolean parseEntity(InstanceElement summaryEntity, Context context, Instance ti)
    {
        // Identifier and scheme are overridden independently, so a summaryEntity with only
        // summaryIdentifier still uses the default scheme.
        String identifierString = this.option.getDefaultIdentifier();
        String identifierSchemaString = this.option.getDefaultScheme();

        String identifierString_s = GLInstanceUtil.getSpecifiedTupleChildValue(summaryEntity, "summaryIdentifier");
        if (identifierString_s != null) {
            // summaryIdentifierを指定された場合のみ上書き
            identifierString = identifierString_s;
        }

        String idschema_s = GLInstanceUtil.getSpecifiedTupleChildValue(summaryEntity, "summaryScheme");
        if (idschema_s != null) {
            // summarySchemeを指定された場合のみ上書き
            identifierSchemaString = idschema_s;
        }

        // Identifier作成
        Identifier identifier = ti.createIdentifier(identifierString, identifierSchemaString);

        // ContextEntity作成
        ContextEntity ce = ti.createContextEntity();

        // Identifierのセット
        ce.setIdentifier(identifier);

        // Contextへセット
        context.setEntity(ce);

        // Entity直下のSummarySegmentを処理する
        List summarySegments = GLInstanceUtil.getSpecifiedTupleChildren(summaryEntity, "summarySegment");
        // Only the first summarySegment is used, and its result becomes this method's result.
        if ( summarySegments.size() > 0 ) {
            InstanceElement summarySegment = (InstanceElement)summarySegments.get(0);
            return this.parseEntitySegment(summarySegment, ce, context, ti);
        }

        return true;
    }

    /**
     * SummarySegmentを処理する
     */
    protected boolean parseEntitySegment(InstanceElement summarySegmentTuple, ContextEntity ce, Context context, Instance ti)
    {
        // A segment is created only when the fragment has content. Any exception while building it
        // is reported and true is returned regardless, leaving the entity without a segment.
        try {
            // DocumentFragment を取得する。
            DocumentFragment fragment = this.parseSegmentOrScenarioTuple(summarySegmentTuple, context);

            // 内容がある場合のみ Segment を生成する。
            if (fragment.hasChildNodes()) {
                Segment segment = ti.createSegment();
                segment.setSegmentElements(fragment);
                ce.setSegment(segment);
            }
        }
        catch (Exception e) {
            String message = SRCDMessages.createMessage(12307, new String[]{e.getMessage()});
            SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.SEGMENT_CONTENT_ERROR, message, summarySegmentTuple);
            this.handler.error(exception);
        }

        return true;
    }

    /**
     * SummaryPeriodから Period を作成し context に設定する
     */
    protected boolean parsePeriod(InstanceElement summaryPeriod, Context context, Instance ti)
    {
        // Precedence is summaryInstant, then summaryForever, then start and end dates. A missing
        // start or end date is reported and returns false with the context's period left
        // untouched, which is null for a fresh context from parseContext.
        Period period = null;
        String instantDate;
        instantDate = GLInstanceUtil.getSpecifiedTupleChildValue(summaryPeriod, "summaryInstant");
        if ( instantDate != null ) {
            // summaryInstantがあった場合 Instant生成
            period = ti.createInstant(instantDate);
        }
        else if ( GLInstanceUtil.getSpecifiedTupleChildren(summaryPeriod, "summaryForever").size() > 0 ) {
            // summaryForeverがあった場合
            period = ti.createForever();
        }
        else {            
            // summaryStartDateとsummaryEndDateが存在しなければエラー通知
            String startDate = GLInstanceUtil.getSpecifiedTupleChildValue(summaryPeriod, "summaryStartDate");
            if (startDate == null) {
                String message = SRCDMessages.createMessage(12304);
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.INSUFFICIENT_PERIOD_INFORMATION_PROVIDED, message, summaryPeriod);
                this.handler.error(exception);
                return false;
            }
            String endDate = GLInstanceUtil.getSpecifiedTupleChildValue(summaryPeriod, "summaryEndDate");
            if (endDate == null) {
                String message = SRCDMessages.createMessage(12305);
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.INSUFFICIENT_PERIOD_INFORMATION_PROVIDED_ENDDATE, message, summaryPeriod);
                this.handler.error(exception);
                return false;
            }
            // summaryStartDate, summaryEndDateがあった場合 Duration生成
            period = ti.createDuration(startDate, endDate);
        }

        // Reached only when a period was built; the early returns above leave the context as it
        // was.
        context.setPeriod(period);

        return true;
    }

    /**
     * SummaryScenarioを処理する
     */
    protected boolean parseScenario(InstanceElement summaryScenario, Context context, Instance ti)
    {
        // Same pattern as parseEntitySegment, with the scenario set on the context rather than on
        // the entity.
        try {
            // DocumentFragment を取得する。
            DocumentFragment fragment = this.parseSegmentOrScenarioTuple(summaryScenario, context);

            // 内容がある場合のみ Scenario を生成する。
            if ( fragment.hasChildNodes() ) {
                Scenario scenario = ti.createScenario();
                scenario.setScenarioElements(fragment);
                context.setScenario(scenario);
            }
        }
        catch (Exception e) {
            String message = SRCDMessages.createMessage(12308, new String[]{e.getMessage()});
            SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.SCENARIO_CONTENT_ERROR, message, summaryScenario);
            this.handler.error(exception);
        }

        return true;
    }

    /**
     * summarySegment または summaryScenario の内容から
     * segment / scenario の子要素となる DocumentFragment を作成する。
     *
     * @param summary summarySegment または summaryScenario のタプル
     * @return segment または scenario の子要素の断片
     * @throws ParserConfigurationException
     */
    protected DocumentFragment parseSegmentOrScenarioTuple(InstanceElement summary, Context context)
            throws ParserConfigurationException
    {
        // Nodes are created in a new empty document that declares xbrldi, and the returned
        // fragment belongs to it. Children are appended in a fixed order: explicit members, typed
        // members, simple elements, then the raw contents; any tuple not named summarySegment is
        // read with the scenario child names.
        Document document = XWandAccessKit.
                            createEmptyDocument("http://xbrl.org/2006/xbrldi", "xbrldi");
        DocumentFragment fragment = document.createDocumentFragment();

        // SummarySegmentを処理する
        if (((Tuple)summary).getName().equals("summarySegment")) {
            // <summarySegmentExplicitDimension>
            List edimensions = GLInstanceUtil.getSpecifiedTupleChildren(summary, "summarySegmentExplicitDimension");
            // Each explicit dimension becomes an xbrldi:explicitMember with the dimension QName
            // text as its dimension attribute and the member QName as text content.
            for (int i = 0; i < edimensions.size(); i++) {
                String dimension;
                String member;

                InstanceElement edimension = (InstanceElement)edimensions.get(i);
                dimension = GLInstanceUtil.getSpecifiedTupleChildValue(edimension, "summarySegmentExplicitDimensionElement");
                member = GLInstanceUtil.getSpecifiedTupleChildValue(edimension, "summarySegmentExplicitDimensionValue");
                // explicitMember処理
                Element elem2 = document.createElementNS("http://xbrl.org/2006/xbrldi", "xbrldi:explicitMember");
                elem2.setAttribute("dimension", dimension);
                elem2.appendChild(document.createTextNode(member));

                fragment.appendChild(elem2);
            }

            // <summarySegmentTypedDimension>
            List tdimensions = GLInstanceUtil.getSpecifiedTupleChildren(summary, "summarySegmentTypedDimension");
            for (int i = 0; i < tdimensions.size(); i++) {
                InstanceElement tdimension = (InstanceElement)tdimensions.get(i);
                String dimension = GLInstanceUtil.getSpecifiedTupleChildValue(tdimension, "summarySegmentTypedDimensionElement");
                String member = GLInstanceUtil.getSpecifiedTupleChildValue(tdimension, "summarySegmentTypedDimensionValue");
                // A typed value is parsed as XML after an optional CDATA wrapper is removed, and
                // its root element is placed under xbrldi:typedMember. A value that fails to parse
                // is reported by parseCDATA and skipped.
                if (member != null) {
                    Document doc2 = this.parseCDATA(member, true, (Tuple)summary, "summarySegmentTypedDimensionValue");
                    if (doc2 != null){
                        // typedMember処理
                        Node memberDoc = document.importNode(doc2.getDocumentElement(), true);
                        Element elem2 = document.createElementNS("http://xbrl.org/2006/xbrldi", "xbrldi:typedMember");
                        elem2.setAttribute("dimension", dimension);
                        elem2.appendChild(memberDoc);
                        fragment.appendChild(elem2);
                    }
                }
            }

            // <summarySegmentSimpleElementContent>
            List selements = GLInstanceUtil.getSpecifiedTupleChildren(summary, "summarySegmentSimpleElementContent");
            for (int i = 0; i < selements.size(); i++) {
                String dimensionns = null;
                String dimensionlocalname = null;
                String qname = null;
                String value = null;

                InstanceElement tsele = (InstanceElement)selements.get(i);

                dimensionns = GLInstanceUtil.getSpecifiedTupleChildValue(tsele, "summarySimpleElementURI");
                dimensionlocalname = GLInstanceUtil.getSpecifiedTupleChildValue(tsele, "summarySimpleElementName");

                // The simple element's declaration is looked up in the taxonomy set of the
                // context's owner instance; without one, the entry is reported and skipped.
                ElementDecl eledecl = context.getOwnerInstance().getTaxonomySet().getElementDecl(dimensionns, dimensionlocalname);
                if (eledecl == null) {
                    String message = SRCDMessages.createMessage(12342, new String[]{dimensionns + ":" + dimensionlocalname}); 
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.COULD_NOT_FIND_APPROPRIATE_ELEMENT_DECL, message);
                    this.handler.error(exception);
                    continue;
                }
                qname = eledecl.getPrefix();
                
                value = GLInstanceUtil.getSpecifiedTupleChildValue(tsele, "summarySegmentSimpleElementValue");
                // 名前空間に該当するprefixを取得
                String prefix = getPrefix(context.getOwnerInstance(), dimensionns, qname);
                if (prefix.length() > 0) {
                    qname = prefix + ":" + dimensionlocalname;
                } else {
                    qname = dimensionlocalname;
                }
                try {
                    // A name the DOM rejects, such as a malformed QName, is reported and that
                    // element is left out.
                    Element elem2 = document.createElementNS(dimensionns, qname);
                    elem2.appendChild(document.createTextNode(value));
                    fragment.appendChild(elem2);
                } catch (Exception e) {
                    String message = SRCDMessages.createMessage(12338, new String[]{"summarySegmentSimpleElementContentElement", dimensionns, qname});
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.CONTEXT_SUB_ELEMENT_INVALID_NAME, message, summary);
                    this.handler.error(exception);
                }
            }
            // <summarySegmentContents>
            String contentbuf = GLInstanceUtil.getSpecifiedTupleChildValue(summary, "summarySegmentContents");
            if (contentbuf != null) {
                // The contents are parsed as one XML document, so they must have a single root
                // element; only that root is imported into the fragment.
                Document doc2 = this.parseCDATA(contentbuf, false, (Tuple)summary, "summarySegmentTypedDimensionValue");
                if (doc2 != null) {
                    fragment.appendChild(document.importNode(doc2.getDocumentElement(), true));
                }
            }
        } else {
            // <summaryScenarioExplicitDimension>
            List edimensions = GLInstanceUtil.getSpecifiedTupleChildren(summary, "summaryScenarioExplicitDimension");
            // The scenario branch mirrors the segment branch element for element, using the
            // summaryScenario child names.
            for (int i = 0; i < edimensions.size(); i++) {
                String dimension = null;
                String member = null;

                InstanceElement edimension = (InstanceElement)edimensions.get(i);

                dimension = GLInstanceUtil.getSpecifiedTupleChildValue(edimension, "summaryScenarioExplicitDimensionElement");
                member = GLInstanceUtil.getSpecifiedTupleChildValue(edimension, "summaryScenarioExplicitDimensionValue");
                // explicitMember処理
                Element elem2 = document.createElementNS("http://xbrl.org/2006/xbrldi", "xbrldi:explicitMember");
                elem2.setAttribute("dimension", dimension);
                elem2.appendChild(document.createTextNode(member));

                fragment.appendChild(elem2);
            }

            // <summaryScenarioTypedDimension>
            List tdimensions = GLInstanceUtil.getSpecifiedTupleChildren(summary, "summaryScenarioTypedDimension");
            for (int i = 0; i < tdimensions.size(); i++) {
                String dimension = null;
                String member = null;

                InstanceElement tdimension = (InstanceElement)tdimensions.get(i);
                dimension = GLInstanceUtil.getSpecifiedTupleChildValue(tdimension, "summaryScenarioTypedDimensionElement");
                member = GLInstanceUtil.getSpecifiedTupleChildValue(tdimension, "summaryScenarioTypedDimensionValue");
            
                if (member != null) {
                    Document doc2 = this.parseCDATA(member, true, (Tuple)summary, "summaryScenarioTypedDimensionValue");
                    if (doc2 != null){
                        // typedMember処理
                        Node memberDoc = document.importNode(doc2.getDocumentElement(), true);
                        Element elem2 = document.createElementNS("http://xbrl.org/2006/xbrldi", "xbrldi:typedMember");
                        elem2.setAttribute("dimension", dimension);
                        elem2.appendChild(memberDoc);
                        fragment.appendChild(elem2);
                    }
                }               
            }

            // <summaryScenarioSimpleElementContent>
            List selements = GLInstanceUtil.getSpecifiedTupleChildren(summary, "summaryScenarioSimpleElementContent");
            for (int i = 0; i < selements.size(); i++) {
                String dimensionns = null;
                String dimensionlocalname = null;
                String qname = null;
                String value = null;

                InstanceElement tsele = (InstanceElement)selements.get(i);

                dimensionns = GLInstanceUtil.getSpecifiedTupleChildValue(tsele, "summarySimpleElementURI");
                dimensionlocalname = GLInstanceUtil.getSpecifiedTupleChildValue(tsele, "summarySimpleElementName");

                ElementDecl eledecl = context.getOwnerInstance().getTaxonomySet().getElementDecl(dimensionns, dimensionlocalname);
                if (eledecl == null) {
                    String message = SRCDMessages.createMessage(12342, new String[]{dimensionns + ":" + dimensionlocalname}); 
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.COULD_NOT_FIND_APPROPRIATE_ELEMENT_DECL, message);
                    this.handler.error(exception);
                    continue;
                }
                qname = eledecl.getPrefix();

                value = GLInstanceUtil.getSpecifiedTupleChildValue(tsele, "summaryScenarioSimpleElementValue");

                // 名前空間に該当するprefixを取得
                String prefix = getPrefix(context.getOwnerInstance(), dimensionns, qname);
                if (prefix.length() > 0) {
                    qname = prefix + ":" + dimensionlocalname;
                } else {
                    qname = dimensionlocalname;
                }
                try {
                    Element elem2 = document.createElementNS(dimensionns, qname);
                    elem2.appendChild(document.createTextNode(value));
                    fragment.appendChild(elem2);
                } catch (Exception e) {
                    String message = SRCDMessages.createMessage(12338, new String[]{"summaryScenarioSimpleElementContentElement", dimensionns, qname});
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.CONTEXT_SUB_ELEMENT_INVALID_NAME, message, summary);
                    this.handler.error(exception);
                }
            }
            // <summaryScenarioContents>
            String contentbuf = GLInstanceUtil.getSpecifiedTupleChildValue(summary, "summaryScenarioContents");
            if (contentbuf != null) {
                Document doc2 = this.parseCDATA(contentbuf, false, (Tuple)summary, "summaryScenarioTypedDimensionValue");
                if (doc2 != null) {
                    fragment.appendChild(document.importNode(doc2.getDocumentElement(), true));
                }
            }
        }

        return fragment;
    }

    /**
     * CDATAで囲まれた（または素の）XML文字列を解析してDocumentを生成する。
     *
     * @param buf 解析する文字列
     * @param isTypedMember true なら typed dimension 値、false なら contents の解析エラーとして通知する
     * @return 解析できなかった場合は null
     */
    private Document parseCDATA(String buf, boolean isTypedMember, Tuple basic, String elem)
    {
        // Strips an optional CDATA wrapper before parsing. Example: '  <![CDATA[<a>1</a>]]> '
        // yields '<a>1</a>'. Without the start marker, parsing starts at index 0, and a closing
        // marker is still cut off when it is found after the first character.
        String buf2 = buf;
        Document doc2 = null;

        String cdatastr = "<![CDATA[";
        String cdataend = "]]>";

        int min = 0;
        int max = 0;
        int index = buf.indexOf(cdatastr);
        if (index < 0) {
            min = 0;
        }
        else {
            min = index + cdatastr.length();
        }  
        max = buf.lastIndexOf(cdataend);
        if (max > 0) {
            buf2 = buf.substring(min, max);
        } else {
            buf2 = buf.substring(min);
        }
        
        // Surrounding whitespace is trimmed, so leading blanks do not stand before an XML
        // declaration and make the parse fail.
        buf2 = buf2.trim();

        try {
            // getBytes encodes the text with the platform default charset before the bytes are
            // parsed.
            ByteArrayInputStream in = new ByteArrayInputStream(buf2.getBytes());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness keeps prefixed element names bound to their URIs when the root
            // is imported into the namespace-aware target document.
            factory.setNamespaceAware(true);
            factory.setIgnoringElementContentWhitespace(true);
            // 外部エンティティを読み込まない
            try {
                // These features turn off loading of external general entities, external parameter
                // entities and external DTDs. They share one try block, so a parser that rejects
                // the first feature also skips the other two, and parsing continues either way.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException pce) {
                // 未対応のパーサではそのまま続ける
            }
            // XInclude processing is turned off, so include elements in the text stay ordinary
            // elements.
            factory.setXIncludeAware(false);

            doc2 = factory.newDocumentBuilder().parse(in);
        } catch (Exception e){
            // SRCDProcessorExceptionで通知
            int errorid;
            // The error code depends on whether a typed dimension value or a contents block was
            // parsed. The message carries the element name given by the caller, the stripped text
            // and the parser's message, and null is returned.
            if (isTypedMember) {
                errorid = 12310;
            } else {
                errorid = 12309;
            }
            String message = SRCDMessages.createMessage(errorid, new String[]{
                elem, buf2, e.getMessage()});
            SRCDProcessorException exception = new SRCDProcessorException(errorid, message, basic);
            this.handler.error(exception);
        }

        return doc2;
    }

    /**
     * summaryUnit から Unit を作成し XBRLInfo に設定する
     */
    protected void parseUnit(InstanceElement summaryUnit, Instance glInstance, Instance ti, XBRLInfoInformation xbrlInfoInfo)
    {
        // A divide unit needs both summaryNumerator and summaryDenominator, and a multiply unit
        // only a numerator. A denominator alone, or a value yielding no QNames, leaves unit null,
        // which is reported, and no unit is set.
        boolean addUnit = true;

        // divide型か、それ以外かの判定
        List denominatorlist = GLInstanceUtil.getSpecifiedTupleChildren(summaryUnit, "summaryDenominator");
        List numeratorlist = GLInstanceUtil.getSpecifiedTupleChildren(summaryUnit, "summaryNumerator");
        InstanceElement ue_n = null;
        if ( numeratorlist.size() > 0 ) {
            ue_n = (InstanceElement)numeratorlist.get(0);
        }
        InstanceElement ue_d = null;
        if ( denominatorlist.size() > 0 ) {
            ue_d = (InstanceElement)denominatorlist.get(0);
        }

        ArrayList list;
        Unit unit = null;
        if ( ue_d != null && ue_n != null ) {
            Divide divide = ti.createDivide();
            String dval = ((NonNumericItem)ue_d).getSpecifiedValue();

            // QNameを名前空間URIとローカル名の対(String[2])のリストに分解する
            list = XWandAccessKit.parseQNamesToStringArrayList(dval, glInstance, false, this.handler);
            if ( list.size() == 0 ) {
                String message = SRCDMessages.createMessage(12312, new String[]{dval});
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.INVALID_DENOMINATOR_VALUE, message, summaryUnit);
                this.handler.error(exception);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    String[] pair = (String[])list.get(i);
                    // Measures are added in the order the QNames appear in the value.
                    divide.addDenominatorMeasure(ti.createMeasure(pair[0], pair[1]));
                }

                String nval = ((NonNumericItem)ue_n).getSpecifiedValue();
                list = XWandAccessKit.parseQNamesToStringArrayList(nval, glInstance, false, this.handler);
                if ( list.size() == 0 ) {
                    String message = SRCDMessages.createMessage(12311, new String[]{nval});
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.INVALID_NUMERATOR_VALUE, message, summaryUnit);
                    this.handler.error(exception);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        String[] pair = (String[])list.get(i);
                        divide.addNumeratorMeasure(ti.createMeasure(pair[0], pair[1]));
                    }
                    // unit is set only after both lists produced measures, so a bad numerator
                    // leaves it null even though the denominator was already filled.
                    unit = divide;
                }
            }
        }
        else if ( ue_n != null ){
            Multiply multiply = ti.createMultiply();
            String nval = ((NonNumericItem)ue_n).getSpecifiedValue();
            list = XWandAccessKit.parseQNamesToStringArrayList(nval, glInstance, false, this.handler);
            if ( list.size() == 0 ) {
                String message = SRCDMessages.createMessage(12311, new String[]{nval});
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.INVALID_NUMERATOR_VALUE, message, summaryUnit);
                this.handler.error(exception);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    String[] pair = (String[])list.get(i);
                    multiply.addMeasure(ti.createMeasure(pair[0], pair[1]));
                }
                unit = multiply;
            }
        }

        // An equal unit already in the target instance is used instead; only a new unit gets an
        // identifier and is added, so a built unit recorded on xbrlinfo is always one held by the
        // instance.
        if ( unit != null ) {
            // 同じ unit が既にあればそれを使う
            UnitList unitList = ti.getUnits();
            for (int i = 0; i < unitList.size(); i++) {
                Unit u2 = unitList.get(i);
                if (u2.s_equals(unit)) {
                    xbrlInfoInfo.setUnit(u2);
                    addUnit = false;
                    xbrlInfoInfo.setUnit(u2);
                    break;
                }
            }

        } else {
            // 作成失敗
            addUnit = false;
            String message = SRCDMessages.createMessage(12313);
            SRCDProcessorException exception= new SRCDProcessorException(SRCDProcessorException.MISSED_TO_CREATE_UNIT, message, summaryUnit);
            this.handler.error(exception);
        }

        if ( addUnit ) {
            // この unit をインスタンスに登録する.
            xbrlInfoInfo.getTargetDTSInformation().setUnitID(unit);
            // setUnitID comes before addUnit, as with contexts, so the unit has its identifier
            // when it joins the instance.
            ti.addUnit(unit);

            xbrlInfoInfo.setUnit(unit);
        }
    }

    /**
     * XPath 評価のための環境を生成する。
     * 名前空間の対応はテンプレート GL インスタンス（なければ引数のインスタンス）から取得する。
     */
    private XPath2ProcessEnvironment
    createXPath2ProcessEnvironment(Instance glInstance){

        // ExprErrorHandler の生成
        ExprErrorHandler erh = new ExprErrorHandler(){
            // XPath evaluation errors are wrapped with their localized message and sent to the
            // processor's current handler as errors.
            public void error(XPathExprException e)
                throws XPathException{
                SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.ERROR_XPATH_EXPRESSION_EVALUATE, e.getLocalizedMessage(), e);
                SRCDProcessor.this.handler.error(exception);
            }
        };

        XPath2DimensionDataModelManager dmm = null;
        // If the data model or the expression context cannot be created, the stack trace is
        // printed and null is returned instead of an environment.
        try {
            dmm = new XPath2DimensionDataModelManager(glInstance);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        EmptyVariableSet symbolTable = new EmptyVariableSet();

        XBRLFunctionExprContext xec = null;
        try {
            xec = new XBRLFunctionExprContext(symbolTable);
            xec.setErrorHandler(erh);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // XBRL function NS, fn NS
        ExprNamespacePrefixMap exnsm = xec.getExprNameTable().getEmptyExprNamespacePrefixMap();
        // The prefixes xfi and fn are bound first, followed by every prefix declared in the
        // namespace source instance.
        exnsm = exnsm.bind("xfi", "http://www.xbrl.org/2008/function/instance").bind("fn", "http://www.w3.org/2005/xpath-functions");

        // インスタンスの名前空間宣言を bind する
        Instance ti = this.srcd.getTemplateGLInstance() != null ? this.srcd.getTemplateGLInstance() : glInstance;
        // The template GL instance stored by parseTemplate takes precedence, so filters written
        // with the template's prefixes resolve even when the processed instance declares different
        // ones. An empty or null prefix becomes the default element namespace.
        Enumeration e = ti.getNamespaceURIs();
        while ( e.hasMoreElements() ) {
            String namespaceURI = (String)e.nextElement();
            String prefix = ti.getNamespacePrefix(namespaceURI);
            // prefix == "" -> Default NS
            if(prefix==null || "".equals(prefix)){
                exnsm = exnsm.bindDefault(namespaceURI);
            }else {
                exnsm = exnsm.bind(prefix, namespaceURI);
            }
        }
        // Unprefixed function names resolve to the standard XPath functions namespace.
        ExprNamespacePrefixMap nsprefixMap = exnsm.bindFunctionDefault("http://www.w3.org/2005/xpath-functions");

        XPath2ProcessEnvironment xe = new XPath2ProcessEnvironment();
        xe.setDataModelManager(dmm);
        xe.setExprContext(xec);
        xe.setNamespacePrefixMap(nsprefixMap);
        xe.setErrorHandler(erh);
        return xe;
    }

    /**
     * detailedContentFilter の XPath で選択された entryDetail ごとに摘要ファクトを作成する。
     */
    private void evaluateXPathWithParsedSRCDEntryDetails(InstanceElement ed, Tuple documentInfo, Tuple entityInformation, Instance glInstance, XPath2ProcessEnvironment xe, double progressPercentage, double subProgressPercentage)
    {
        // Applies every parsed xbrlInfo to this entryHeader. Each filter is turned into an XPath
        // that selects entryDetail tuples from the header, and each selected entryDetail is
        // written through performEntryDetail2. The last two parameters are the progress start and
        // the progress width for this header.
        List edss = srcd.getEntryDetails();
        String entryDetailPrefix = srcd.getEntryDetailsPrefix();
        // The prefix recorded while parsing entryDetails is preferred; without one, the header
        // tuple's own prefix is used for the entryDetail name.
        if (entryDetailPrefix == null) {
            entryDetailPrefix = ((Tuple)ed).getPrefix();
        }

        boolean result = true;
        int size = edss.size();
        // progressPercentageInt holds the last reported value, the baseline for the next report.
        int progressPercentageInt = (int)progressPercentage;
        for (int k = 0; k < size; k++) {
            EntryDetailInformation edInfo = (EntryDetailInformation)edss.get(k);

            List xbrlinfos = edInfo.getXBRLInfoInformationList();
            for (int i = 0, xsize = xbrlinfos.size(); i < xsize; i++) {
                XBRLInfoInformation xbrlinfo = (XBRLInfoInformation) xbrlinfos.get(i);

                if(xbrlinfo.getTargetDTSInformation().getInstance() == null) {
                    // perform 時に対象がないことが判ったエラー
                    String message = SRCDMessages.createMessage(12321);
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.NO_INSTANCE_COULD_BE_ASSIGNED, message, xbrlinfo);
                    this.handler.error(exception);
                    continue;
                }
                String xpathstr = "";
                String detailedContentFilter = xbrlinfo.getDetailedContentFilter();
                // Path building with prefix p: '//amount > 0' becomes 'p:entryDetail[amount > 0]',
                // an absolute '/x' is used as it is, 'account/accountMainID' becomes
                // 'p:entryDetail[account/accountMainID]', and an empty filter becomes
                // 'p:entryDetail', selecting every entryDetail of the header. parseXBRLInfo stores
                // an empty string for an absent filter.
                if (detailedContentFilter.startsWith("//")) {
                    StringBuilder sb = new StringBuilder("");
                    sb.append(entryDetailPrefix).append(":").append("entryDetail").append("[")
                        .append(detailedContentFilter.substring(2)).append("]");
                    xpathstr = sb.toString();
                } else if (detailedContentFilter.startsWith("/")) {
                    // 絶対パスはそのまま
                    xpathstr = detailedContentFilter;
                } else {
                    StringBuilder sb = new StringBuilder("");
                    sb.append(entryDetailPrefix).append(":").append("entryDetail");
                    if (detailedContentFilter.length() > 0) {
                        sb.append("[").append(detailedContentFilter).append("]");
                    }
                    xpathstr = sb.toString();
                }
                // XPath filtering
                ArrayList glfs = XWandAccessKit.evaluateXPathAsFacts(
                        xe.getDataModelManager(), xe.getExprContext(),
                        xe.getNamespacePrefixMap(), (UserElement)ed,
                        xpathstr, xe.getErrorHandler(),
                        this.handler);
                
                if (glfs != null) {
                    // Matched entryDetails are written in the order returned, and the loop stops
                    // at the first one for which performEntryDetail2 returns false.
                    for (int j = 0, jsize = glfs.size(); j < jsize && result; j++) {
                        result = this.performEntryDetail2(edInfo, (InstanceElement)glfs.get(j), documentInfo, entityInformation, glInstance, xbrlinfo, xe);
                    }
                }
            }
            // Progress advances by an equal share per parsed entry detail and is reported only
            // when it crosses a multiple of progressStepLength and stays below 95. Example: start
            // 20, width 15 and 3 entries give 25, 30 and 35, each of them reported.
            progressPercentage += subProgressPercentage/size;
            int preProgressPercentageInt = (int)progressPercentage;
            if (progressPercentageInt < preProgressPercentageInt - preProgressPercentageInt % progressStepLength) {
                preProgressPercentageInt = preProgressPercentageInt - preProgressPercentageInt % progressStepLength;
                progressPercentageInt = preProgressPercentageInt;
                if (progressPercentageInt < 95) {
                    this.progress.process(preProgressPercentageInt, SRCDMessages.createMessage(4100));
                }
            }
        }

    }

    /*
     * evaluateXPathWithParsedSRCDEntryDetails の XPath 評価を複数スレッドで行う版。
     */
    private void evaluateXPathWithParsedSRCDEntryDetails_mulThread(InstanceElement ed, Tuple documentInfo, Tuple entityInformation, Instance glInstance, XPath2ProcessEnvironment xe, double progressPercentage, double subProgressPercentage)
    {
        // Builds the same XPath strings as the single-threaded variant but evaluates them as tasks
        // on a pool of maxThreadCount threads. performEntryDetail2 still runs only on this calling
        // thread, which takes results in completion order, so facts and sums are applied in the
        // order evaluations finish rather than in parsed order.
        List edss = srcd.getEntryDetails();

        String entryDetailPrefix = srcd.getEntryDetailsPrefix();
        if (entryDetailPrefix == null) {
            entryDetailPrefix = ((Tuple)ed).getPrefix();
        }

        int size = edss.size();
        int progressPercentageInt = (int)progressPercentage;
        boolean result = true;
        int maxThreadCount = this.option.getMaxThreadCount();

        List<XPathEvaluationTask> tasks = new ArrayList<XPathEvaluationTask>();
        for (int k = 0; k < size; k++) {
            EntryDetailInformation edInfo = (EntryDetailInformation)edss.get(k);

            List xbrlinfos = edInfo.getXBRLInfoInformationList();
            for (int i = 0, xsize = xbrlinfos.size(); i < xsize; i++) {
                XBRLInfoInformation xbrlinfo = (XBRLInfoInformation) xbrlinfos.get(i);

                if(xbrlinfo.getTargetDTSInformation().getInstance() == null) {
                    // perform 時に対象がないことが判ったエラー
                    String message = SRCDMessages.createMessage(12321);
                    SRCDProcessorException exception = new SRCDProcessorException(SRCDProcessorException.NO_INSTANCE_COULD_BE_ASSIGNED, message, xbrlinfo);
                    this.handler.error(exception);
                    continue;
                }
                String xpathstr = "";
                String detailedContentFilter = xbrlinfo.getDetailedContentFilter();
                if (detailedContentFilter.startsWith("//")) {
                    StringBuilder sb = new StringBuilder("");
                    sb.append(entryDetailPrefix).append(":").append("entryDetail").append("[")
                        .append(detailedContentFilter.substring(2)).append("]");
                    xpathstr = sb.toString();
                } else if (detailedContentFilter.startsWith("/")) {
                    // 絶対パスはそのまま
                    xpathstr = detailedContentFilter;
                } else {
                    StringBuilder sb = new StringBuilder("");
                    sb.append(entryDetailPrefix).append(":").append("entryDetail");
                    if (detailedContentFilter.length() > 0) {
                        sb.append("[").append(detailedContentFilter).append("]");
                    }
                    xpathstr = sb.toString();
                }
                // Each task carries its xbrlinfo and EntryDetailInformation so the result can be
                // paired with the settings that produced it. All tasks share one data model
                // manager, expression context and prefix map.
                XPathEvaluationTask xpetask = new XPathEvaluationTask(xe.getDataModelManager(), xe.getExprContext(), xe.getNamespacePrefixMap(),
                    (UserElement)ed, xpathstr, xe.getErrorHandler(), this.handler, xbrlinfo, edInfo);
                tasks.add(xpetask);
           }
        }

        // A new pool is created for each entryHeader and shut down at the end of this method.
        ExecutorService es = Executors.newFixedThreadPool(maxThreadCount);
        CompletionService completionService = new ExecutorCompletionService(es);
        for (XPathEvaluationTask task : tasks) {
            completionService.submit(task);
        }
        // Here the number of submitted tasks, not the number of entry details, divides the
        // progress width.
        int submitTaskCount = tasks.size();
        for (int ec = 0; ec < submitTaskCount; ec++) {
            // Progress advances before the result is taken, so a failed task still counts toward
            // the header's share.
            progressPercentage += subProgressPercentage/submitTaskCount;
            try {
                // take blocks until some task has finished, so this loop takes each submitted
                // task's result once.
                XPathEvaluationModel xpem = (XPathEvaluationModel)completionService.take().get();
                ArrayList items = xpem.getFilteredItems();

                if (items != null) {
                    // For each task, writing stops at the first false from performEntryDetail2, as
                    // in the single-threaded variant.
                    for (int j = 0, jsize = items.size(); j < jsize && result; j++) {
                        result = performEntryDetail2(xpem.getEd(), (InstanceElement)items.get(j), documentInfo, entityInformation, glInstance, xpem.getXbrlinfo(), xe);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                continue;
            } catch (ExecutionException e) {
                e.printStackTrace();
                continue;
            }

            int preProgressPercentageInt = (int)progressPercentage;
            if (progressPercentageInt < preProgressPercentageInt - preProgressPercentageInt % progressStepLength) {
                preProgressPercentageInt = preProgressPercentageInt - preProgressPercentageInt % progressStepLength;
                progressPercentageInt = preProgressPercentageInt;
                if (progressPercentageInt < 95) {
                    this.progress.process(preProgressPercentageInt, SRCDMessages.createMessage(4100));
                }
            }
        }

        try {
            // After all results are taken, the pool is shut down and awaited for up to ten
            // seconds. If it has not terminated, remaining threads are interrupted with
            // shutdownNow, also when the wait itself is interrupted.
            es.shutdown();
            es.awaitTermination(10L, TimeUnit.SECONDS);
        } catch (InterruptedException e1) {
            return;
        } finally {
            if (!es.isTerminated()) {
                es.shutdownNow();
            }
        }
    }

    /**
     * entryDetail の account から accountMainID の値を取り出す。見つからなければ "" を返す。
     */
    private String getAccountMainId(InstanceElement inste) {
        // Looks only at direct child tuples named account and their direct items. The first
        // accountMainID found is returned as its specified value, and an empty string when there
        // is none.
        InstanceElementList children = inste.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            InstanceElement elem = children.get(i);
            if (elem.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                Tuple tuple = (Tuple)elem;
                if ("account".equals(tuple.getName())) {
                    InstanceElementList catchildren = tuple.getChildren();
                    for (int j = 0, catsize = catchildren.size(); j < catsize; ++j) {
                        InstanceElement catelem = catchildren.get(j);
                        if ((catelem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) || (catelem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)) {
                            Item catgoryfact = (Item)catelem;
                            if ("accountMainID".equals(catgoryfact.getName())) {
                                return catgoryfact.getSpecifiedValue();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /*
     * すべての entryHeader 配下の entryDetail を accountMainID 別にグループ分けする
     */
    private LinkedHashMap<String, ArrayList<InstanceElement>> groupEntryDetailByMainID(InstanceElementList accentri) {
        // LinkedHashMap keeps accountMainID keys in first-seen order. Every tuple child of every
        // entryHeader is grouped, and details without an accountMainID share the empty-string key.
        LinkedHashMap<String, ArrayList<InstanceElement>> accEntDetail = new LinkedHashMap<String, ArrayList<InstanceElement>>();
        int size = accentri.size();
        for (int i = 0; i < size; i++) {
            InstanceElement fie = accentri.get(i);
            if (fie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE
                    && "entryHeader".equals(((Tuple)fie).getName())) {
                InstanceElementList entdet = fie.getChildren();
                for (int j = 0, entdetSize = entdet.size(); j < entdetSize; ++j) {
                    InstanceElement eded = entdet.get(j);
                    if (eded.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                        String accMainID = getAccountMainId(eded);
                        ArrayList<InstanceElement> list = accEntDetail.get(accMainID);
                        if (list == null) {
                            list = new ArrayList<InstanceElement>();
                        }
                        list.add(eded);
                        accEntDetail.put(accMainID, list);
                    }
                }
            }
        }
        return accEntDetail;
    }

    /*
     * detailedContentFilter に含まれる accountMainID をキーとして、
     * EntryDetailInformation をグループ分けする
     */
    private HashMap<String, ArrayList<EntryDetailInformation>> groupEdFiltersByMainID() {
        // The key is the digits of the first accountMainID='...' in each xbrlInfo's filter; for
        // example, account[accountMainID='1100'] gives key 1100. An EntryDetailInformation is
        // added once per matching xbrlInfo, so one with two such filters appears twice, and
        // filters using double quotes or non-digit IDs are not grouped.
        HashMap<String, ArrayList <EntryDetailInformation>> accOrEntCond = new HashMap<String, ArrayList<EntryDetailInformation>>();
        List edss = this.srcd.getEntryDetails();
        for (int k = 0, size = edss.size(); k < size; k++) {
            EntryDetailInformation edInfo = (EntryDetailInformation)edss.get(k);
            List xbrlinfos = edInfo.getXBRLInfoInformationList();
            for (int i = 0, xsize = xbrlinfos.size(); i < xsize; i++) {
                XBRLInfoInformation xbrlinfo = (XBRLInfoInformation) xbrlinfos.get(i);
                String detailedContentFilter = xbrlinfo.getDetailedContentFilter();
                Matcher m = PATTERN.matcher(detailedContentFilter);
                if (m.find()) {
                    String accid = m.group(1);
                    ArrayList<EntryDetailInformation> list = accOrEntCond.get(accid);
                    if (list == null) {
                        list = new ArrayList<EntryDetailInformation>();
                    }
                    list.add(edInfo);
                    accOrEntCond.put(accid, list);
                }
            }
        }
        return accOrEntCond;
    }

    /**
     * 金額の加算方法を判定する。
     * @return 1: 加算, -1: 減算, 負の他の値: エラーにより集計しない
     */
    private int getComputationMethod(BigDecimal nevalue, InstanceElement fie, ElementDecl eledecl, Context contxt, Unit unt, EntryDetailInformation edinfo) {

        // Scans the direct items of the entryDetail for the first debitCreditCode and signOfAmount
        // and combines them with the amount through GLInstanceUtil.getAssociationResult and the
        // element's balance; 1 means add and -1 subtract. -2 and -3 mark a present but valueless
        // debitCreditCode or signOfAmount, and -4 an inconsistent combination when the stop option
        // is set; the first error found sets the value.
        SRCDProcessorException exception = null;
        int sign = 10;
        boolean signed = false;
        if (nevalue.signum() == 0) {
            sign = 0;
        }

        boolean debitCreditfound = false;
        boolean signfound = false;
        String debitcreditValue = null;
        String signValue = null;

        InstanceElementList children = fie.getChildren();
        for (int j = 0; j < children.size(); j++) {
            InstanceElement amountField = children.get(j);
            // Tuples among the entryDetail's children are skipped; every other child is treated as
            // an item.
            if (amountField.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                continue;
            }
            Item amountFactField = (Item)amountField;
            String name = amountFactField.getName();
            if (!debitCreditfound && "debitCreditCode".equals(name)) {
                // A nil code is treated as not given and is only announced as an informational
                // message.
                if(amountFactField.isNil()) {
                    String message = SRCDMessages.createMessage(4103, new String[]{amountFactField.getContext().getId()});
                    SRCDProcessorException ex1 = new SRCDProcessorException(SRCDProcessorException.REGARD_NIL_VALUE_GL_COR_DEBIT_CREDIT_CODE_AS_NOT_SPECIFIED, message);
                    this.handler.message(ex1);
                } else {
                    debitcreditValue = amountFactField.getSpecifiedValue();
                    if (debitcreditValue == null) {
                        String message = SRCDMessages.createMessage(12360, new String[]{amountFactField.getContext().getId()});
                        // exception is shared by both invalid-value cases, so at most one of these
                        // two errors is reported per call, while every invalid case is still
                        // recorded in errorConditions.
                        if (exception == null) {
                            exception = new SRCDProcessorException(SRCDProcessorException.INVALID_VALUE_GL_COR_DEBIT_CREDIT_CODE, message);
                            this.handler.error(exception);
                        }
                        this.errorConditions.add(eledecl, contxt, unt);
                        if (!signed) {
                            signed = true;
                            sign = -2;
                        }
                    }
                }
                debitCreditfound = true;
 
            } else if(!signfound && "signOfAmount".equals(name)) {
                if(amountFactField.isNil()){
                    String message = SRCDMessages.createMessage(4102, new String[]{amountFactField.getContext().getId()});
                    SRCDProcessorException ex2 = new SRCDProcessorException(SRCDProcessorException.REGARD_NIL_VALUE_GL_COR_SIGN_OF_AMOUNT_AS_NOT_SPECIFIED, message);
                    this.handler.message(ex2);
                } else {
                    signValue = amountFactField.getSpecifiedValue();
                    if (signValue == null) {
                        String message = SRCDMessages.createMessage(12359, new String[]{amountFactField.getContext().getId()});
                        if(exception==null){
                            exception = new SRCDProcessorException(SRCDProcessorException.INVALID_VALUE_GL_COR_SIGN_OF_AMOUNT, message);
                            this.handler.error(exception);
                        }
                        this.errorConditions.add(eledecl, contxt, unt);
                        if (!signed) {
                            signed = true;
                            sign = -3;
                        }
                    }
                }
                signfound = true;
            }
            // Scanning stops once both codes were seen, so codes repeated after the first of each
            // are ignored.
            if (debitCreditfound && signfound) {
                break;
            }
        }
        
        // With the stop option unset, an inconsistent combination is only reported, and the sign
        // is still taken from the balance below.
        String cdr = GLInstanceUtil.getAssociationResult(nevalue, signValue, debitcreditValue);
        if (cdr.equals(GLInstanceUtil.AmountDebitError) || cdr.equals(GLInstanceUtil.AmountCreditError)) {
            notifyErrorMessageForInvalidAppliedMonetaryAmountField(eledecl, nevalue, signValue, debitcreditValue);
            if (this.option.isStopSumupNumericItemWithErrorConditionFlag()) {
                this.errorConditions.add(eledecl, contxt, unt);
                if (!signed){
                    sign = -4;
                    signed = true;
                }
            }
        }

        // The balance decides the direction when no error was found. Example: balance credit and
        // an association result starting with credit give 1, while any other result gives -1.
        // Without a balance, a result starting with GLInstanceUtil.AmountCredit adds and anything
        // else subtracts, and the warning is given once per element local name for the processor's
        // lifetime.
        String balance = eledecl.getBalance();
        if (!signed) {
            if (balance == null || balance.trim().length() == 0){
                // balance 未定義の警告はエレメントごとに一回だけ出力する
                if (!balanceNull.contains(eledecl.getName())) {
                    String message = SRCDMessages.createMessage(8193, new String[]{eledecl.getNamespace(), eledecl.getName()});
                    SRCDProcessorException ex = new SRCDProcessorException(SRCDProcessorException.NOT_DEFINED_BALANCE_ATTRIBUTE_OF_MONETARY_ITEM_OF_TARGET_INSTANCE, message);
                    this.handler.warning(ex);
                    balanceNull.add(eledecl.getName());
                }
                if (cdr.startsWith(GLInstanceUtil.AmountCredit)) {
                    sign = 1;
                } else {
                    sign = -1;
                }
            } else {
                if (cdr.startsWith(balance.toLowerCase())) {
                    sign = 1;
                } else {
                    sign = -1;
                }
            }
        }
        
        return sign;
        
    }

    /**
     * 借方貸方のフィールドと符号フィールドの関係が不正であることを通知する。
     */
    private void notifyErrorMessageForInvalidAppliedMonetaryAmountField(ElementDecl eledecl, BigDecimal nevalue, String signValue, String debitcreditValue) {
        // The message ID depends on the stop option, and missing sign or debit/credit values
        // appear as None in the message parameters.
        int errMessageId = 12357;
        if (this.option.isStopSumupNumericItemWithErrorConditionFlag()) {
            errMessageId = 12358;
        }
        String[] messageParams = new String[]{eledecl.getNamespace(), eledecl.getName(), nevalue.toString(), "", ""};
        if (signValue != null) {
            messageParams[3] = signValue;
        } else {
            messageParams[3] = "None";
        }
        if (debitcreditValue != null) {
            messageParams[4] = debitcreditValue;
        } else {
            messageParams[4] = "None";
        }
        String message = SRCDMessages.createMessage(errMessageId, messageParams);
        SRCDProcessorException ex = new SRCDProcessorException(errMessageId, message);
        this.handler.error(ex);
    }

    /**
     * 名前空間に対応するprefixを取得する。
     * 未定義の場合は preferprefix（null なら新しいprefix）をインスタンスに登録して返す。
     */
    private String getPrefix(Instance instance, String namespaceAndlocalname, String preferprefix) {
        // The string passed as namespaceAndlocalname is used as a namespace URI. An existing
        // prefix for it is returned as it is; otherwise the preferred prefix, or a generated one
        // when that is null, is registered on the instance and returned.
        String prefix = instance.getNamespacePrefix(namespaceAndlocalname);
        if (prefix == null) {
            prefix = preferprefix;
            if (prefix == null) {
                prefix = getNewPrefix(instance, NEW_PREFIX_BASE);
            }
            instance.putNamespacePrefix(namespaceAndlocalname, prefix);
        }
        return prefix;
    }

    /**
     * candidate の後に 0, 1, 2, ... を付けて、インスタンスで未使用のprefixを返す
     */
    private String getNewPrefix(Instance instance, String candidate) {
        // Collects the prefixes of all declared namespaces and returns candidate followed by the
        // smallest unused number. Example: with s0 and s1 in use, s2 is returned. The loop ends
        // because only finitely many prefixes are declared.
        Set prefixes = new HashSet(5);
        Enumeration elementLocalnameSpaces = instance.getNamespaceURIs();
        while (elementLocalnameSpaces.hasMoreElements() ) {
            String elementLocalnameSpace = (String)elementLocalnameSpaces.nextElement(); // namespace
            prefixes.add(instance.getNamespacePrefix(elementLocalnameSpace));
        }
        int i = 0;
        while (true) {
            String retvalue = candidate + i;
            if (!prefixes.contains(retvalue)) {
                return retvalue;
            } else {
                i++;
            }
        }
    }

    /**
     * Sum sources gathered during a run; created at the run's start and set to null at its end.
     */
    private SRCDSumupResults sumupResults;
    /**
     * 集計結果を通知するハンドラ
     */
    SRCDProcessorSumupResultHandler resultHandler = new SRCDProcessorSumupResultHandler(){
        // The default result handler ignores every sum result until setSumupResultHandler installs
        // another.
        public void result(List<SRCDSumupSourceInfo> sumupSourceInfos, NumericItem sumupNumericItem) {
            // do nothing
        }
    };

    public SRCDProcessorSumupResultHandler getSumupResultHandler()
    {
        return this.resultHandler;
    }

    public void setSumupResultHandler(SRCDProcessorSumupResultHandler resulthandler)
    {
        // A null argument is ignored, so resultHandler stays non-null when results are sent.
        if (resulthandler == null) {
            return;
        }
        this.resultHandler = resulthandler;
    }

    /**
     * 集計結果の NumericItem ごとに、集計元情報のリストを resultHandler に通知する
     */
    private void notifySRCDSumupResults() {
        // Each entry maps a summed NumericItem to the list of contributions recorded for it, and
        // each entry is passed to the result handler once.
        Iterator it = sumupResults.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            NumericItem sumupNumericItem = (NumericItem)entry.getKey();
            List<SRCDSumupSourceInfo> sumupSourceInfos = (List<SRCDSumupSourceInfo>)entry.getValue();
            this.resultHandler.result(sumupSourceInfos, sumupNumericItem);
        }
    }

    /**
     * Taxonomyのスキーマから、指定したローカル名のElementDeclを検索して返す
     */
    private ElementDecl getElementDecl(TaxonomySet taxonomySet, String localname) {
        // Returns the first declaration with this local name in the order of getAllSchemas. The
        // namespace is not checked, so whichever schema comes first decides.
        ElementDecl element = null;
        XBRLDocumentList docSet = taxonomySet.getAllSchemas();
        int size_ = docSet.size();
        for (int i = 0; i < size_; i++) {
            XMLSchema schemas = (XMLSchema)docSet.get(i);
            element = schemas.getElementDeclByName(localname);
            if (element != null) {
                return element;
            }
        }
        return null;
    }

    /**
     * Key of a summed fact: element declaration, context and unit, compared by identity, matching
     * how performEntryDetail2 finds existing facts to sum into.
     */
    class NumericItemInfo {
        ElementDecl eDecl;
        Context context;
        Unit unit;

        public NumericItemInfo(ElementDecl eDecl, Context context, Unit unit) {
            this.eDecl = eDecl;
            this.context = context;
            this.unit = unit;
        }

        public boolean matches(ElementDecl eDecl, Context context, Unit unit){
            return (this.eDecl == eDecl && this.context == context && this.unit == unit);
        }
    }
    /**
     * エラーが発生していたNumericItemを管理するためのクラス
     * ArrayList<NumericItemInfo>
     */
    class ErrorConditions extends ArrayList {
        /**
         * Adds the triple once, and a repeat returns false. this.add with a NumericItemInfo
         * argument resolves to ArrayList.add(Object), not to this overload, so there is no
         * recursion; contains is a linear scan.
         */
        public boolean add(ElementDecl eDecl, Context context, Unit unit) {
            if (this.contains(eDecl, context, unit)){
                return false;
            }
            this.add(new NumericItemInfo(eDecl, context, unit));
            return true;
        }

        public boolean contains(ElementDecl eDecl, Context context, Unit unit){
            for (int i = 0, size = this.size(); i < size; i++){
                NumericItemInfo info = (NumericItemInfo)this.get(i);
                if (info.matches(eDecl, context, unit)) {
                    return true;
                }
            }
            return false;
        }
    }

    // ファクトから参照されている Context / Unit（未使用のものの削除に使う）
    private Set setContexts;
    /**
     * setContexts and setUnits hold every context and unit used by a newly created fact in the
     * run, and removeUnusedContextsAndUnits drops everything else. Both are null outside a run.
     */
    private Set setUnits;
}
