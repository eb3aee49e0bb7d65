/*
 * Builds editable table layouts from an XBRL table linkbase. The constructor loads the table link
 * once from the dimensional taxonomy's taxonomy set and wraps it in resource and parameter
 * information lists. Each build or inspection entry point then takes the same path: it resolves a
 * TableOption, obtains the shared LayoutModelInformation (created lazily on first use and
 * refreshed when the instance changes), reports arc cycles and stops, applies formula parameters,
 * and walks parameter combinations with RNTableUtils.setNextUsedTableParameters. All errors go
 * through one lazily created wrapper handler around the user or default error handler. The builder
 * remembers the last parameter list applied, so XPath parameter information is rebuilt only when
 * the parameters change.
 */
package com.belnonex.xml.xbrl.table.builder.latest.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLSchemaImpl;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.MessageCreator;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.TLProcessExceptionKeys;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCompositionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDataModelContext;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLFilterNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSchema;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSelectionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTupleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableLinkImpl;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableList;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.ParameterResourceInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableTableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.ParameterResourceInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableLabelInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableOptionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableResourceInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableResourceInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathParameterInfoList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.EditableTableListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableLabelInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.internal.UserRelationLinkInt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Result;

/**
 * One builder holds a single loaded table link, and every public entry point reuses and overwrites
 * the shared rnInformation, preferredParams and errorHandlerEx fields, so one instance should not
 * be driven from several threads at once.
 */
public class TableLinkbaseLayoutModelBuilderImpl implements TableLinkbaseLayoutModelBuilder {

// ----------------------------------------------------------------------
// インスタンス変数
// ----------------------------------------------------------------------
    /**
     * dimensionタクソノミ
     */
    private DimensionalTaxonomy dimTax = null;

    /**
     * xwandのプロセッサ
     */
    private XBRLProcessor xbrlProc;

    /**
     * エラーハンドラ(table)<br>
     * nullの場合は TLDefaultProcessErrorHandler を使う
     */
    private TableLinkbaseProcessErrorHandler errorHandler;

    /**
     * デフォルトのエラーハンドラ(table)
     */
    private TableLinkbaseProcessErrorHandler default_errorHandler;

    /**
     * TableLinkbaseProcessException構築用エラーハンドラ(必要時に生成)
     */
    private TableLinkbaseProcessErrorHandler errorHandlerEx;

    /**
     * dimensionインスタンス
     */
    private DimensionalInstance dimIns = null;

    /**
     * テーブルリソース情報リスト
     */
    private TableResourceInformationList tables = null;

    /**
     * パラメータ情報リスト
     */
    private ParameterResourceInformationList parameters = null;

    /**
     * レイアウトモデル情報
     */
    private LayoutModelInformation rnInformation = null;

    /**
     * テーブルリンク
     */
    private TLTableLink tableLink = null;

    /**
     * ビルダの優先パラメータ<br>
     * 前回設定したパラメータリスト
     */
    private FormulaLinkParameterList preferredParams = null;

    /**
     * デフォルト
     */
    private final FormulaLinkParameterList defaultPreferredParams
            = new FormulaLinkParameterList();

    /**
     * ビルダで指定されたパラメータリスト
     */
    private FormulaLinkParameterList builderSpecifiedParameterList = null;

    /**
     * system-idをメッセージに出力するか
     */
    private boolean isOutputSystemIdInMessage = false;

// ----------------------------------------------------------------------
// static 初期化ブロック
// ----------------------------------------------------------------------
    static {
        // Registers the message resource bundle through the builder interface's class loader when
        // the class is initialised, so message keys from TLProcessExceptionKeys can be resolved
        // before any instance reports an error.
        MessageCreator.addResourceBundle(TLProcessExceptionKeys.RESOURCE_NAME
                , TableLinkbaseLayoutModelBuilder.class.getClassLoader());
    }

// ----------------------------------------------------------------------
// コンストラクタ
// ----------------------------------------------------------------------
    /**
     * コンストラクタ
     *
     * @param dimTax dimensionタクソノミ, nullダメ
     * @param xbrlProc XBRL-API for Wandプロセッサ
     * @param errorHandler エラーハンドラ nullの場合は、TLDefaultProcessErrorHandler が使われる
     * @exception TableLinkbaseProcessException データモデルが構築不能だった
     */
    public TableLinkbaseLayoutModelBuilderImpl(DimensionalTaxonomy dimTax
            , XBRLProcessor xbrlProc, TableLinkbaseProcessErrorHandler errorHandler)
            throws TableLinkbaseProcessException {
        // The processor is used only by saveLinkbase and saveSchema; loading the table link below
        // goes through the taxonomy set instead.
        this.xbrlProc = xbrlProc;
        this.dimTax = dimTax;
        // Each instance gets its own default handler, which is kept even when the caller supplies
        // a handler.
        this.default_errorHandler = new TLDefaultProcessErrorHandler();
        // preferredParams starts as the very same object as defaultPreferredParams, and
        // setParameterInfo tests that identity with == to detect that only defaults have been used
        // so far.
        this.preferredParams = this.defaultPreferredParams;
        // The handler must be assigned before createTableLink runs, because load and
        // createTableLink report through getErrorHandlerEx, which wraps getErrorHandler() once and
        // caches the wrapper.
        if (errorHandler == null) {
            this.errorHandler = this.default_errorHandler;
        } else {
            this.errorHandler = errorHandler;
        }

        // tables is still null at this point in construction, so the table link is always loaded
        // here; a null dimTax or taxonomy set fails with NullPointerException.
        if (this.tables == null) {
            this.tableLink = createTableLink(dimTax.getTaxonomySet());
            // The link can be null when loading failed and the error handler returned instead of
            // throwing; tables and parameters then stay null and getResourceInformations and
            // getParameterInformations return null.
            if (this.tableLink != null) {
                this.tables
                        = new TableResourceInformationListImpl(this.tableLink);
            }
        }

        if (this.tableLink != null) {
            this.parameters
                    = new ParameterResourceInformationListImpl(this.tableLink);
        }
    }

    /**
     * コンストラクタ
     *
     * @param dimIns DimensionalInstance
     * @param xbrlProc XBRL-API for Wandプロセッサ
     * @param errorHandler エラーハンドラ nullの場合は、TLDefaultProcessErrorHandler が使われる
     * @exception TableLinkbaseProcessException データモデルが構築不能だった
     */
    public TableLinkbaseLayoutModelBuilderImpl(DimensionalInstance dimIns
            , XBRLProcessor xbrlProc, TableLinkbaseProcessErrorHandler errorHandler)
            throws TableLinkbaseProcessException {
        // The taxonomy constructor does the full load first, and only afterwards is dimIns
        // recorded; later calls to getLayoutModelInformation and the create methods then take the
        // instance-based branches. A null dimIns fails here with NullPointerException.
        this(dimIns.getDimensionalTaxonomy(), xbrlProc, errorHandler);
        this.dimIns = dimIns;
    }

    /**
     * dimensionタクソノミを取得します。
     *
     * @return DimensionTaxonomy
     */
    public DimensionalTaxonomy getDimensionalTaxonomy() {
        return this.dimTax;
    }

    /**
     * dimensionインスタンスを取得します。
     *
     * @return DimensionalInstance
     */
    public DimensionalInstance getDimensionalInstance() {
        return this.dimIns;
    }

    /**
     * データモデルの妥当性を全て検証します。<br>
     *
     * @return 妥当性の如何
     * @exception TableLinkbaseProcessException tableプロセスに関するエラーが発生した
     * @exception NullPointerException dimTax がnull
     */
    public boolean validate() throws TableLinkbaseProcessException {
        // Stays true only if no table has cycles and every validator pass succeeds; all tables are
        // still visited after the first failure.
        boolean ret = true;
        // Enforces the documented precondition before any work starts.
        if (this.dimTax == null) {
            throw new NullPointerException();
        }
        GNLLinkObjectList tables = this.tableLink.getTables();
        // Uses the builder's own table link, so rnInformation is created here if no earlier call
        // has created it.
        this.rnInformation = getLayoutModelInformation(this.tableLink);
        // startValidation and endValidation bracket the whole loop over tables.
        this.rnInformation.startValidation();
        // Resets the parameter combinations to the first one before iterating.
        this.rnInformation.initXPathParamInfoList();
        for (int i = 0, length = tables.size(); i < length; i++) {
            TLTable table = (TLTable) tables.get(i);
            //循環参照チェック
            Set cycleSet = this.rnInformation.getCyclicResult(table);
            // A table with arc loops gets one error reported per loop through the wrapper handler
            // and is not validated further; the result becomes false.
            if (cycleSet.size() > 0) {
                for (List loop : (Set<List>) cycleSet) {
                    TableExceptionUtils.createErrorLoopOfArcsDetected(
                            loop, getErrorHandlerEx(), isOutputSystemIdInMessage());
                }
                ret = false;
            } else {
                // The parameter infos used by this table drive the do-while below; the loop runs
                // once per combination and always at least once, even with no parameters.
                List tableParameterInfoList = this.rnInformation.getXPathParamInfoList().getTableParameterInfoList(table);
                LayoutModelTableInformation rnTableInformation
                        = new LayoutModelTableInformation(table, this.rnInformation);
                // バリデート
                do {
                    // A fresh validator is created for each parameter combination, and its result
                    // is combined into ret without stopping early.
                    TLDataModelValidator validator = new TLDataModelValidator();
                    if (validator.validate(table, getErrorHandlerEx(), rnTableInformation, this.rnInformation) == false) {
                        ret = false;
                    }
                } while (RNTableUtils.setNextUsedTableParameters(tableParameterInfoList, 0));
            }
        }
        // Closes the validation bracket opened before the loop.
        this.rnInformation.endValidation();

        return ret;
    }

    /**
     * データモデルを持つlinkbaseを保存先に保存します。<br>
     *
     * @param linkbase linkbase　nullダメ
     * @param result 保存先
     * @exception TableLinkbaseProcessException 保存がうまくいかなかった場合
     */
    public void saveLinkbase(TLLinkbase linkbase, Result result)
            throws TableLinkbaseProcessException {
        // The linkbase must be a GNLLinkbaseImpl, which is what this builder's data model
        // produces; any other implementation fails the cast.
        Linkbase xWandLinkbase
                = ((GNLLinkbaseImpl) linkbase).getXWandLinkbase();
        // Declares the gen prefix for the generic link namespace on the underlying linkbase before
        // it is written, so generic elements are serialised with that prefix.
        xWandLinkbase.putNamespacePrefix(
                "http://xbrl.org/2008/generic", "gen");
        // Any save failure is passed to createFatalErrorSaveDataModel; a RuntimeException thrown
        // by the handler during that report is wrapped and thrown as a
        // TableLinkbaseProcessException, and otherwise the outcome depends on what that report
        // call does.
        try {
            this.xbrlProc.saveLinkbase(xWandLinkbase, result);
        } catch (Exception ex) {
            try {
                TableExceptionUtils.createFatalErrorSaveDataModel(
                        getErrorHandlerEx(), ex);
            } catch (RuntimeException ex2) {
                throw TableExceptionUtils
                        .createFatalErrorUserDefinedHandlerResolverThrownException(
                                getErrorHandlerEx(), ex2);
            }
        }
    }

    /**
     * データモデルを持つschemaを保存します。<br>
     *
     * @param schema スキーマ nullダメ
     * @param result 保存先
     * @exception TableLinkbaseProcessException 保存がうまくいかなかった場合
     */
    public void saveSchema(TLSchema schema, Result result)
            throws TableLinkbaseProcessException {
        // The schema must be a GNLSchemaImpl; errors from the processor are reported exactly as in
        // saveLinkbase.
        XMLSchema xWandXMLSchema = ((GNLSchemaImpl) schema).getXWandXMLSchema();
        try {
            this.xbrlProc.saveXMLSchema(xWandXMLSchema, result);
        } catch (Exception ex) {
            try {
                TableExceptionUtils.createFatalErrorSaveDataModel(
                        getErrorHandlerEx(), ex);
            } catch (RuntimeException ex2) {
                throw TableExceptionUtils
                        .createFatalErrorUserDefinedHandlerResolverThrownException(
                                getErrorHandlerEx(), ex2);
            }
        }
    }

    /**
     * TLProcessErrorHandlerを設定します。 nullの場合はデフォルトエラーハンドラが設定されます。
     *
     * @param errorHandler TLProcessErrorHandler
     */
    public void setErrorHandler(TableLinkbaseProcessErrorHandler errorHandler) {
        // A null argument installs a newly created default handler rather than the one created in
        // the constructor.
        if (errorHandler == null) {
            this.errorHandler = new TLDefaultProcessErrorHandler();
        } else {
            this.errorHandler = errorHandler;
        }
        //TableLinkbaseProcessException構築用エラーハンドラを新しいものにセット
        this.errorHandlerEx = null;
        // An existing LayoutModelInformation is given the new wrapper at once, so later messages
        // from it also reach the new handler.
        if (this.rnInformation != null) {
            this.rnInformation.setErrorHandler(getErrorHandlerEx());
        }
    }

    /**
     * エラーハンドラを返します<br>
     *
     * @return TLProcessErrorHandler
     */
    public TableLinkbaseProcessErrorHandler getErrorHandler() {
        // The fallback builds a new default handler on every call and does not store it, although
        // the constructor and setErrorHandler always leave a non-null handler.
        if (this.errorHandler == null) {
            return new TLDefaultProcessErrorHandler();
        } else {
            return this.errorHandler;
        }
    }

    /**
     * TableLinkbaseProcessException構築用エラーハンドラを返します
     *
     * @return エラーハンドラ
     */
    public TableLinkbaseProcessErrorHandler getErrorHandlerEx() {
        // The wrapper is created once around the current handler and reused until setErrorHandler
        // clears it; all reports in this class go through it.
        if (this.errorHandlerEx == null) {
            this.errorHandlerEx
                    = new TLProcessErrorHandlerExImpl(getErrorHandler());
        }
        return this.errorHandlerEx;
    }

    /**
     * layout modelのもつtableリソースの情報リストを返します.
     *
     * @return list リソース情報リスト
     */
    public TableResourceInformationList getResourceInformations() {
        return this.tables;
    }

    /**
     * テーブルリンクを取得します
     *
     * @return TLTableLink
     */
    public TLTableLink getTableLink() {
        return this.tableLink;
    }

    /**
     * Table のインスタンス(table model)を構築します。 errorの場合はnullが返ります。
     *
     * @param information テーブルリソースの情報, null禁止
     * @param option オプション, nullの場合はデフォルトのものが使われます。
     * @return table, error の場合、null
     */
    public EditableTable createTable(TableResourceInformation information,
            TableOption option) {
        // Null information fails fast; the information must be a TableResourceInformationImpl from
        // this builder's lists, because it is cast below.
        if (information == null) {
            throw new NullPointerException();
        }
        TableOption use_option;
        // Without an option, createOption builds one whose parameters come from the builder.
        if (option == null) {
            use_option = createOption(information);
        } else {
            use_option = option;
        }

        TLTableImpl gnlTable
                = (TLTableImpl) ((TableResourceInformationImpl) information)
                .getGNLResource();
        // The table's own generic link is passed on, but getLayoutModelInformation uses it only
        // when rnInformation does not exist yet.
        TLTableLink link = (TLTableLink) gnlTable.getGNLGenericLink();
        EditableTableImpl table = null;
        this.rnInformation = getLayoutModelInformation(link);
        // With no formula evaluation context, no table can be built, and null is returned without
        // reporting an error here.
        if (this.rnInformation.getFormulaEvalContext() == null) {
            return null;
        }
        //循環参照チェック
        Set cycleSet = this.rnInformation.getCyclicResult(gnlTable);
        if (cycleSet.size() > 0) {
            for (List loop : (Set<List>) cycleSet) {
                TableExceptionUtils.createErrorLoopOfArcsDetected(
                        loop, getErrorHandlerEx(), isOutputSystemIdInMessage());
            }
            return null;
        }

        // Parameters must be applied, and the combinations reset to the first one, before the
        // table information is built from them.
        setParameterInfo(use_option);

        // This overload builds only the first parameter combination; use the numbered createTable
        // or createTables to get the others.
        LayoutModelTableInformation rnTableInformation
                = new LayoutModelTableInformation(gnlTable, this.rnInformation);
        // The table is built against the instance when one was given, and otherwise against the
        // taxonomy alone.
        if (this.dimIns == null) {
            table = new EditableTableImpl(
                    gnlTable, use_option, this.dimTax, getErrorHandlerEx(),
                    rnTableInformation, this.rnInformation);
        } else {
            table = new EditableTableImpl(
                    gnlTable, use_option, this.dimIns, getErrorHandlerEx(),
                    rnTableInformation, this.rnInformation);
        }
        return table;
    }

    /**
     * パラメータ情報を設定します
     */
    public void setParameterInfo(TableOption option) {
        // Does nothing until some call has created rnInformation.
        if (this.rnInformation != null) {
            FormulaLinkParameterList params = null;
            // The option must be a TableOptionImpl. Options that report their parameters as
            // builder-set use the builder's list as it is now, not the list stored in the option.
            if (((TableOptionImpl) option).isParameterSetByBuilder()) {
                params = getFormulaLinkParameterList();
            } else {
                params = option.getFormulaLinkParameterList();
            }

            // Fast path: nothing but defaults has been applied so far and no parameters are
            // requested, so only the combinations are reset.
            if (this.preferredParams == this.defaultPreferredParams
                    && params.getLength() == 0) {
                //以前もデフォ設定
                this.rnInformation.initXPathParamInfoList();
            } else {
                // パラメータが変わった場合のみパラメータ情報を作り直す
                if (RNTableUtils
                        .equalsFormulaParameterList(this.preferredParams,
                                                    params) == false) {
                    this.rnInformation.setPreferredParams(params);
                    this.preferredParams = params;
                    // Old parameter information is cleared before the new XPathParameterInfoList
                    // is built against the builder's table link.
                    this.rnInformation.clearParameterInfo();
                    XPathParameterInfoList xPathParamInfoList
                            = new XPathParameterInfoList(this.tableLink, this.rnInformation);
                    this.rnInformation.setXPathParamInfoList(xPathParamInfoList);
                }
                // Every path through this method leaves the combinations at the first one, so
                // callers can iterate from the start.
                this.rnInformation.initXPathParamInfoList();
            }
        }
    }

    /**
     * 1or2以上のTable のインスタンス(table model)を構築します。 errorの場合には空リストが返ります。<br>
     *
     * @param information テーブルリソースの情報, null禁止
     * @param option オプション, nullの場合はデフォルトのものが使われます。
     * @return table 空リストの場合もあり得ます
     */
    public EditableTableList createTables(
            TableResourceInformation information, TableOption option) {
        // Same preconditions as createTable; failures yield an empty list rather than null.
        if (information == null) {
            throw new NullPointerException();
        }

        TableOption use_option;
        if (option == null) {
            use_option = createOption(information);
        } else {
            use_option = option;
        }

        TLTableImpl gnlTable
                = (TLTableImpl) ((TableResourceInformationImpl) information)
                .getGNLResource();
        TLTableLink link = (TLTableLink) gnlTable.getGNLGenericLink();

        EditableTableListImpl editableTables = new EditableTableListImpl();
        this.rnInformation = getLayoutModelInformation(link);
        if (this.rnInformation.getFormulaEvalContext() == null) {
            // With no formula evaluation context, the empty list is returned and nothing is
            // reported here.
            return editableTables;
        }
        //循環参照チェック
        Set cycleSet = this.rnInformation.getCyclicResult(gnlTable);
        if (cycleSet.size() > 0) {
            for (List loop : (Set<List>) cycleSet) {
                TableExceptionUtils.createErrorLoopOfArcsDetected(
                        loop, getErrorHandlerEx(), isOutputSystemIdInMessage());
            }
            // Cycles are reported, and the list is still returned empty.
            return editableTables;
        }

        // Copies the builder's current list into the option, so the tables built below carry the
        // same parameters that setParameterInfo applies.
        if (((TableOptionImpl) use_option).isParameterSetByBuilder()) {
            use_option.setFormulaLinkParameterList(getFormulaLinkParameterList());
        }
        setParameterInfo(use_option);
        List tableParameterInfoList = this.rnInformation.getXPathParamInfoList().getTableParameterInfoList(gnlTable);
        // number is the 0-based combination index handed to each table's information.
        int number = 0;
        // One table is built per parameter combination. Example: if setNextUsedTableParameters
        // returns true twice and then false, three tables numbered 0, 1 and 2 are added.
        do {
            EditableTableImpl table = null;
            LayoutModelTableInformation rnTableInformation
                    = new LayoutModelTableInformation(gnlTable, number, this.rnInformation);
            if (this.dimIns == null) {
                table = new EditableTableImpl(
                        gnlTable, use_option, this.dimTax, getErrorHandlerEx(),
                        rnTableInformation, this.rnInformation);
            } else {
                table = new EditableTableImpl(
                        gnlTable, use_option, this.dimIns, getErrorHandlerEx(),
                        rnTableInformation, this.rnInformation);
            }
            editableTables.add(table);
            number++;
        } while (RNTableUtils.setNextUsedTableParameters(tableParameterInfoList, 0));
        return editableTables;
    }

    /**
     * Table のインスタンス(table model)を構築します。
     * errorの場合、または指定番号のパラメータの組が存在しない場合はnullが返ります。
     *
     * @param information テーブルリソースの情報, null禁止
     * @param option オプション, nullの場合はデフォルトのものが使われます。
     * @param number インスタンスの番号。0オリジン
     * @return table, エラーの場合、null
     */
    public EditableTable createTable(TableResourceInformation information,
            TableOption option, int number) {
        // Same preconditions and failure results as the unnumbered createTable, plus a null result
        // when combination number does not exist.
        if (information == null) {
            throw new NullPointerException();
        }
        TableOption use_option;
        if (option == null) {
            use_option = createOption(information);
        } else {
            use_option = option;
        }

        TLTableImpl gnlTable = (TLTableImpl) ((TableResourceInformationImpl) information)
                .getGNLResource();

        this.rnInformation = getLayoutModelInformation((TLTableLink) gnlTable
                .getGNLGenericLink());
        if (this.rnInformation.getFormulaEvalContext() == null) {
            return null;
        }
        //循環参照チェック
        Set cycleSet = this.rnInformation.getCyclicResult(gnlTable);
        if (cycleSet.size() > 0) {
            for (List loop : (Set<List>) cycleSet) {
                TableExceptionUtils.createErrorLoopOfArcsDetected(
                        loop, getErrorHandlerEx(), isOutputSystemIdInMessage());
            }
            return null;
        }

        // Resets the combinations to the first one, so counting below always starts at index 0.
        setParameterInfo(use_option);
        List tableParameterInfoList = this.rnInformation.getXPathParamInfoList().getTableParameterInfoList(gnlTable);

        /* 指定番号のパラメータの組まで進める */
        int count = 0;
        boolean is = false;
        do {
            if (count == number) {
                is = true;
                break;
            }
            count++;
        } while (RNTableUtils.setNextUsedTableParameters(tableParameterInfoList, 0));
        if (is == false) {
            return null;
        }

        // The combination reached by the loop stays current while the table is built with the same
        // number.
        LayoutModelTableInformation rnTableInformation
                = new LayoutModelTableInformation(gnlTable, number, this.rnInformation);
        EditableTableImpl table = null;
        if (this.dimIns == null) {
            table = new EditableTableImpl(
                    gnlTable, use_option, this.dimTax, getErrorHandlerEx(),
                    rnTableInformation, this.rnInformation);
        } else {
            table = new EditableTableImpl(
                    gnlTable, use_option, this.dimIns, getErrorHandlerEx(),
                    rnTableInformation, this.rnInformation);
        }
        return table;
    }

    /**
     * 生成可能なTableインスタンス数を返します
     *
     * @param option null可
     * @param information TableResourceInformation
     * @return 生成可能なTableインスタンス数
     */
    public int getTableNum(TableResourceInformation information, TableOption option) {
        // Builds nothing; it runs the same checks and parameter setup as the create methods and
        // returns 0 on a missing evaluation context or on cycles.
        if (information == null) {
            throw new NullPointerException();
        }

        TableOption use_option;
        if (option == null) {
            use_option = createOption(information);
        } else {
            use_option = option;
        }

        TLTableImpl gnlTable = (TLTableImpl) ((TableResourceInformationImpl) information)
                .getGNLResource();

        this.rnInformation = getLayoutModelInformation((TLTableLink) gnlTable
                .getGNLGenericLink());
        if (this.rnInformation.getFormulaEvalContext() == null) {
            return 0;
        }
        //循環参照チェック
        Set cycleSet = this.rnInformation.getCyclicResult(gnlTable);
        if (cycleSet.size() > 0) {
            for (List loop : (Set<List>) cycleSet) {
                TableExceptionUtils.createErrorLoopOfArcsDetected(
                        loop, getErrorHandlerEx(), isOutputSystemIdInMessage());
            }
            return 0;
        }

        // This resets the combinations, and the counting loop below leaves them advanced, so later
        // build calls depend on their own setParameterInfo call to reset them again.
        setParameterInfo(use_option);
        List tableParameterInfoList = this.rnInformation.getXPathParamInfoList().getTableParameterInfoList(gnlTable);

        /* パラメータの組の数を数える */
        int count = 0;
        // The count is 1 plus the number of successful advances. Example: two true returns and
        // then false give 3, matching the tables createTables would build.
        do {
            count++;
        } while (RNTableUtils.setNextUsedTableParameters(tableParameterInfoList, 0));
        return count;
    }

    /**
     * LayoutModelInformation を取得します。<br>
     * 未生成の場合は生成し、インスタンスが更新されていれば更新します。
     *
     * @param tableLink ターゲットとなっているTableLink
     * @return LayoutModelInformation
     */
    public LayoutModelInformation getLayoutModelInformation(TLTableLink tableLink) {
        // The information is created only once per builder; the tableLink argument matters only on
        // that first call, and later calls return the same object whatever link they pass.
        if (this.rnInformation == null) {
            if (this.dimIns == null) {
                // The instance variant is preferred when the builder was constructed from a
                // DimensionalInstance.
                this.rnInformation
                        = new LayoutModelInformation(this.dimTax, tableLink, this, getErrorHandlerEx());
            } else {
                this.rnInformation
                        = new LayoutModelInformation(this.dimIns, tableLink, this, getErrorHandlerEx());
            }
            // Parameter information must exist before any caller asks getXPathParamInfoList for
            // table parameter infos.
            XPathParameterInfoList xPathParamInfoList
                    = new XPathParameterInfoList(tableLink, this.rnInformation);
            this.rnInformation.setXPathParamInfoList(xPathParamInfoList);
        }
        // Refreshes the shared information when its instance has changed since the last use.
        if (this.rnInformation.isUpdatedInstance()) {
            this.rnInformation.update();
        }
        return this.rnInformation;
    }

    /**
     * 与えられたtable追加用の情報をもつ場合のTableOptionを作成します。
     *
     * @param information TableResourceInformation
     * @return use_option
     */
    public TableOption createOption(TableResourceInformation information) {
        // The information must be a TableResourceInformationImpl; its table becomes the option's
        // table.
        if (information == null) {
            throw new NullPointerException();
        }
        TableResourceInformationImpl resourceInformationImpl = (TableResourceInformationImpl) information;
        TableOptionImpl use_option = new TableOptionImpl((TLTable) resourceInformationImpl.getGNLResource());
        // The option is filled with the builder's current parameter list; because it is marked as
        // builder-set, setParameterInfo rereads the builder's list when the table is built.
        use_option.setFormulaLinkParameterList(this.getFormulaLinkParameterList(), true);
        return use_option;
    }

    /**
     * 与えられたTableResourceInformationに対し、TableOption
     * に対してlabel情報をリソースの構造にもとづき追加します
     *
     * @param information TableResourceInformation
     * @param option TableOption
     */
    public void setUpTableOption(TableResourceInformation information,
            TableOption option) {
        // Both arguments are required; the option is modified in place and nothing is returned.
        if (information == null || option == null) {
            throw new NullPointerException();
        } else {
            // Creates or refreshes the shared information, which is needed for the cycle check
            // below.
            this.rnInformation = getLayoutModelInformation(this.tableLink);
            TLTable table = (TLTable) ((TableResourceInformationImpl) information)
                    .getGNLResource();
            //循環参照チェック
            Set cycleSet = this.rnInformation.getCyclicResult(table);
            // On cycles the loops are reported and the option is left unchanged.
            if (cycleSet.size() > 0) {
                for (List loop : (Set<List>) cycleSet) {
                    TableExceptionUtils.createErrorLoopOfArcsDetected(
                            loop, getErrorHandlerEx(), isOutputSystemIdInMessage());
                }
                return;
            }

            //各軸のbreakdown配下のラベル情報をオプションに設定
            setUpTableOptionBreakdown(
                    table.getBreakdowns(TLAxisType.X),
                    HeaderType.COLUMN, option);
            setUpTableOptionBreakdown(
                    table.getBreakdowns(TLAxisType.Y),
                    HeaderType.ROW, option);
            setUpTableOptionBreakdown(
                    table.getBreakdowns(TLAxisType.Z),
                    HeaderType.Z, option);
        }
    }

    /**
     * For each breakdown, labels are collected from its whole node tree into a fresh map and
     * applied to the option with the same header type, so every breakdown on an axis sets the same
     * node-type and header-type pairs again.
     */
    private static void setUpTableOptionBreakdown(GNLLinkObjectList breakdowns,
            HeaderType headerType, TableOption option) {
        for (int i = 0, size = breakdowns.size(); i < size; i++) {
            TLBreakdown breakdown = (TLBreakdown) breakdowns.get(i);
            setOption(
                    createLabelInfoList(breakdown.getRootNodes(), null, option),
                    headerType, option);
        }
    }

    /**
     * HeaderTypeとTableLabelInformationListとを対応付けて、NodeTypeの種類毎にTableOptionに追加します。
     *
     * @param infoLists NodeType毎のラベル情報リスト
     * @param headerType ヘッダタイプ
     * @param option 設定先のTableOption
     */
    private static void setOption(
            Map<NodeType, TableLabelInformationListImpl> infoLists,
            HeaderType headerType, TableOption option) {
        // Only the first entry of each node type's list is applied; node types with no collected
        // label are skipped and get no header label.
        for (Map.Entry<NodeType, TableLabelInformationListImpl> entry
                : infoLists.entrySet()) {
            TableLabelInformationListImpl infoList = entry.getValue();
            if (infoList.size() > 0) {
                option.setHeaderLabelInformation(
                        entry.getKey(), headerType, infoList.get(0));
            }
        }
    }

    /**
     * 第一引数listはTLBreakdown.getRootNodes() または子ノードの getChildAxes() の返値
     *
     * @param list ノードのリスト
     * @param infoLists 追加先のマップ, nullの場合は新規に作成
     * @param option TableOption
     * @return NodeType毎のラベル情報リスト
     */
    private static Map<NodeType, TableLabelInformationListImpl> createLabelInfoList(
            GNLLinkObjectList list,
            Map<NodeType, TableLabelInformationListImpl> infoLists,
            TableOption option) {
        // A null map marks the top-level call, which creates one empty list for each of the eight
        // node types; recursive calls pass that same map, so labels from the whole subtree
        // accumulate in it.
        Map<NodeType, TableLabelInformationListImpl> retMap = null;
        if (infoLists != null) {
            retMap = infoLists;
        } else {
            retMap = new HashMap<NodeType, TableLabelInformationListImpl>();
            // The set is only a source for the keys, so the order in which it is iterated does not
            // matter.
            Set<NodeType> set = new HashSet<NodeType>();
            set.add(NodeType.COMPOSITION_NODE);
            set.add(NodeType.CONCEPT_RELATIONSHIP_NODE);
            set.add(NodeType.DIMENSION_RELATIONSHIP_NODE);
            set.add(NodeType.FILTER_NODE);
            set.add(NodeType.ASPECT_NODE);
            set.add(NodeType.RULE_NODE);
            set.add(NodeType.SELECTION_NODE);
            set.add(NodeType.TUPLE_NODE);
            for (NodeType nodeType : set) {
                retMap.put(nodeType, new TableLabelInformationListImpl());
            }
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            TLDefinitionNode tLDefinitionNode = (TLDefinitionNode) list.get(i);
            // Messages are collected before labels for each node, so when the first node of a type
            // has both, its message sits at index 0 of that type's list and is the one setOption
            // applies.
            addLabel(tLDefinitionNode, retMap, LabelType.GENERIC_MESSAGE);
            addLabel(tLDefinitionNode, retMap, LabelType.GENERIC_LABEL);
            // Recursion descends only through rule, composition and aspect nodes; any other closed
            // node and any other open node is treated as a leaf.
            if (TLDefinitionNodeType.CLOSED_DEFINITION_NODE
                    .equals(tLDefinitionNode.getDefinitionNodeType())) {
                TLClosedDefinitionNode closedDefinitionNode = (TLClosedDefinitionNode) tLDefinitionNode;
                if (closedDefinitionNode.getClosedDefinitionNodeType()
                        .equals(TLClosedDefinitionNodeType.RULE_NODE)) {
                    createLabelInfoList(((TLRuleNode) closedDefinitionNode).getChildAxes(), retMap, option);
                } else if (closedDefinitionNode.getClosedDefinitionNodeType()
                        .equals(TLClosedDefinitionNodeType.COMPOSITION_NODE)) {
                    createLabelInfoList(((TLCompositionNode) closedDefinitionNode).getChildAxes(), retMap, option);
                }
            } else {
                // Every node that is not closed is cast as open.
                TLOpenDefinitionNode openDefinitionNode = (TLOpenDefinitionNode) tLDefinitionNode;
                if (openDefinitionNode.getOpenDefinitionNodeType()
                        .equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
                    createLabelInfoList(((TLAspectNode) openDefinitionNode).getChildAxes(), retMap, option);
                }
            }
        }
        return retMap;
    }

    /**
     * TableLabelInformation を追加します。
     *
     * @param tLLabelDefinitionNode ターゲットのラベルの親ノード
     * @param labelInfoLists 追加先のNodeType毎のラベル情報リスト
     * @param labelType ラベルタイプ
     */
    private static void addLabel(
            TLDefinitionNode tLLabelDefinitionNode,
            Map<NodeType, TableLabelInformationListImpl> labelInfoLists,
            LabelType labelType) {

        // Only the two generic label types select a list; for any other type labels stays null and
        // nothing is added.
        GNLLinkModelList labels = null;
        if (labelType.equals(LabelType.GENERIC_LABEL)) {
            labels = tLLabelDefinitionNode.getLabelLinkModels(
                    null, null, null, null, null);
        } else if (labelType.equals(LabelType.GENERIC_MESSAGE)) {
            labels = tLLabelDefinitionNode.getMessageLinkModels(
                    null, null, null, null, null);
        }

        if (labels != null) {
            for (int i = 0, size = labels.size(); i < size; i++) {
                GNLLinkModelImpl labelImpl = (GNLLinkModelImpl) labels.get(i);
                String resourceRole = labelImpl.getOwnerXLinkDecl().getRole();
                String arcRole = labelImpl.getArcRole();
                String destinationLocatorRole = labelImpl
                        .getDestinationLocatorRole();
                UserRelationLinkInt internalLink = (UserRelationLinkInt) labelImpl
                        .getXWandRelLinkModel().getChildRelationLink();
                Anchor anchor = internalLink.getAnchor();
                // Only labels whose child link is anchored on a resource are used, since the
                // language is read from that resource.
                if (anchor instanceof ResourceAnchor) {
                    ResourceAnchor resAnchor = (ResourceAnchor) anchor;
                    String lang = resAnchor.getResource().getLanguage();

                    TableLabelInformation newInformation
                            = new TableLabelInformationImpl(
                                    resourceRole, arcRole, destinationLocatorRole, lang,
                                    labelType);
                    // Entries with an empty resource role, and entries equal to one already held
                    // for this node type, are skipped.
                    if (resourceRole.length() == 0
                            || contains(tLLabelDefinitionNode, labelInfoLists, newInformation) == true) {
                        continue;
                    }
                    TableLabelInformationListImpl retInformationList = labelInfoLists.get(getNodeType(tLLabelDefinitionNode));
                    // Each node type keeps at most one entry per label type, the first one met in
                    // depth-first order. Example: a first rule node with only a label and a second
                    // rule node with a message give the list [label, message], so setOption
                    // applies the label.
                    if (retInformationList.getSpecifiedTypes(newInformation.getLabelType()).size() == 0) {
                        retInformationList.add(newInformation);
                    }
                }
            }
        }
    }

    /**
     * The first matching instanceof check wins, so the order matters for any class that implements
     * several node interfaces; null is returned when none match.
     */
    private static NodeType getNodeType(TLDefinitionNode node) {
        NodeType nodeType = null;
        if (node instanceof TLRuleNode) {
            nodeType = NodeType.RULE_NODE;
        } else if (node instanceof TLConceptRelationshipNode) {
            nodeType = NodeType.CONCEPT_RELATIONSHIP_NODE;
        } else if (node instanceof TLDimensionRelationshipNode) {
            nodeType = NodeType.DIMENSION_RELATIONSHIP_NODE;
        } else if (node instanceof TLAspectNode) {
            nodeType = NodeType.ASPECT_NODE;
        } else if (node instanceof TLFilterNode) {
            nodeType = NodeType.FILTER_NODE;
        } else if (node instanceof TLSelectionNode) {
            nodeType = NodeType.SELECTION_NODE;
        } else if (node instanceof TLCompositionNode) {
            nodeType = NodeType.COMPOSITION_NODE;
        } else if (node instanceof TLTupleNode) {
            nodeType = NodeType.TUPLE_NODE;
        }

        return nodeType;
    }

    /**
     * A node of unknown type is reported as not contained.
     */
    private static boolean contains(TLDefinitionNode node,
            Map<NodeType, TableLabelInformationListImpl> labelInfoLists,
            TableLabelInformation newInformation) {
        NodeType nodeType = getNodeType(node);
        if (nodeType != null) {
            return contains(labelInfoLists.get(nodeType), newInformation);
        }

        return false;
    }

    /**
     * Linear scan using equals on the label information.
     */
    private static boolean contains(TableLabelInformationListImpl infoList,
            TableLabelInformation otherInfo) {
        for (int i = 0, length = infoList.size(); i < length; i++) {
            if (infoList.get(i).equals(otherInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * loads linkbase. (table linkbase)
     *
     * @param dts タクソノミセット
     * @return result
     * @throws TableLinkbaseProcessException データモデルが構築不能だった
     */
    private TLTableLink load(TaxonomySet dts)
            throws TableLinkbaseProcessException {
        // Load errors are collected by a handler that forwards to the wrapper; the context gets
        // both so that problems found while loading and while processing reach the same place.
        DefaultTLDataModelLoadErrorHandler loadErrorHandler
                = new DefaultTLDataModelLoadErrorHandler(getErrorHandlerEx());
        TLDataModelContext tlDataModelContext = new TLDataModelContext();
        tlDataModelContext.setLoadErrorHandler(loadErrorHandler);
        tlDataModelContext.setTableProcessErrorHandler(getErrorHandlerEx());

        TLTableLinkImpl tlTableModelImpl = null;
        try {
            // The system-id flag is read here, during construction, so setOutputSystemIdInMessage
            // has no effect on messages produced while loading.
            tlTableModelImpl = new TLTableLinkImpl(dts, tlDataModelContext, isOutputSystemIdInMessage());
        } catch (GNLDataModelException e) {
            try {
                TableExceptionUtils.createFatalErrorCreateDataModel(
                        getErrorHandlerEx(), e);
            } catch (RuntimeException ex2) {
                throw TableExceptionUtils
                        .createFatalErrorUserDefinedHandlerResolverThrownException(
                                getErrorHandlerEx(), ex2);
            }
        }
        // Schema errors recorded by the load handler are reported as fatal even when the link
        // itself was built.
        if (loadErrorHandler.hasSchemaError()) {
            try {
                TableExceptionUtils.createFatalErrorHasSchemaException(
                        getErrorHandlerEx());
            } catch (RuntimeException ex2) {
                throw TableExceptionUtils
                        .createFatalErrorUserDefinedHandlerResolverThrownException(
                                getErrorHandlerEx(), ex2);
            }
        }
        return tlTableModelImpl;
    }

    /**
     * タクソノミセットからTLTableLinkを構築します。
     *
     * @param dts タクソノミセット, nullダメ
     * @return TLTableLink
     * @exception TableLinkbaseProcessException データモデルの構築に失敗した場合
     */
    private TLTableLink createTableLink(TaxonomySet dts)
            throws TableLinkbaseProcessException {

        // A null taxonomy set fails before any loading starts.
        if (dts == null) {
            throw new NullPointerException();
        }

        TLTableLink result = null;
        try {
            result = load(dts);
        } catch (TableLinkbaseProcessException ex) {
            throw ex;
        } catch (Exception e) {
            try {
                TableExceptionUtils.createFatalErrorCreateDataModel(
                        getErrorHandlerEx(), e);
            } catch (RuntimeException ex) {
                throw TableExceptionUtils
                        .createFatalErrorUserDefinedHandlerResolverThrownException(
                                getErrorHandlerEx(), ex);
            }
        }
        return result;
    }

    /**
     * TableResourceInformation に対応する情報を持つlabel情報を返します。
     *
     * @param information TableResourceInformation
     * @return TableLabelInformationList
     */
    public TableLabelInformationList getLabelInformations(TableResourceInformation information) {
        // Equivalent to passing false as argTag.
        return getLabelInformations(information, false);
    }

    /**
     * TableResourceInformation に対応する情報を持つlabel情報を返します。<br>
     * argTag=false == getLabelInformations(TableResourceInformation)
     *
     * @param information TableResourceInformation
     * @param argTag RNTableUtils.getAllLabelInfo に渡すフラグ
     * @return TableLabelInformationList
     */
    public TableLabelInformationList getLabelInformations(TableResourceInformation information, boolean argTag) {
        // Requires information; unlike the create methods, the cycle check runs through
        // RNTableUtils on the table itself and not through rnInformation.
        if (information == null) {
            throw new NullPointerException();
        } else {
            // The shared information is created or refreshed even though the label lookup below
            // does not read it.
            this.rnInformation = getLayoutModelInformation(this.tableLink);
            TLTable gnlEditItem = (TLTable) ((TableResourceInformationImpl) information).getGNLResource();
            Set loopRels = RNTableUtils.getCyclicRelations(gnlEditItem);
            // On cycles each loop is reported and an empty list is returned instead of labels.
            if (loopRels.size() > 0) {
                for (List loopRel : (Set<List>) loopRels) {
                    TableExceptionUtils.createErrorLoopOfArcsDetected(loopRel, getErrorHandlerEx(), isOutputSystemIdInMessage());
                }
                //空を返す
                return new TableLabelInformationListImpl();
            } else {
                // argTag is passed through unchanged.
                return RNTableUtils.getAllLabelInfo(information, argTag);
            }
        }
    }

    /**
     * 与えられたtable情報がmulti-instanceか否か。常にfalseを返します。
     *
     * @param information TableResourceInformation
     * @return multi-instanceか否か
     */
    public boolean isMultipleTables(TableResourceInformation information) {
        // Always false whatever the input; getTableNum and createTables give the actual number of
        // tables per parameter combination.
        return false;
    }

    /**
     * layout modelのもつparameterリソースの情報リストを返します。
     *
     * @return list リソース情報リスト
     */
    public ParameterResourceInformationList getParameterInformations() {
        // Null when the table link could not be loaded in the constructor.
        return this.parameters;
    }

    /**
     * LayoutModelInformationを返します.
     *
     * @return LayoutModelInformation
     */
    public LayoutModelInformation getInformation() {
        // Null until validate, setUpTableOption, getLabelInformations or one of the build or count
        // methods has created the information.
        return this.rnInformation;
    }

    /**
     * LayoutModelInformationを更新します.
     */
    public void updateInformation() {
        // Requires that the information has already been created by one of those calls.
        this.rnInformation.update();
    }

    /**
     * エラーメッセージにsystemIdを出力するかをセットします。<br>
     * 初期状態はfalse
     *
     * @param isOutputSystemIdInMessage 出力するならtrue,しないならfalse
     */
    public void setOutputSystemIdInMessage(
            boolean isOutputSystemIdInMessage) {
        // Affects later cycle and error messages; the value used during the constructor's load is
        // already fixed.
        this.isOutputSystemIdInMessage = isOutputSystemIdInMessage;
    }

    /**
     * エラーメッセージにsystemIdを出力するか否か
     *
     * @return 出力する場合はtrue,しない場合はfalse
     */
    public boolean isOutputSystemIdInMessage() {
        return this.isOutputSystemIdInMessage;
    }

    /**
     * ビルダで使うlinkParameterの集合をセットします。nullの場合はデフォルトが使われます。
     *
     * @param parameterList FormulaLinkParameterList
     */
    public void setFormulaLinkParameterList(FormulaLinkParameterList parameterList) {
        // Null stores the default list itself, keeping the reference identity that
        // setParameterInfo compares against.
        if (parameterList == null) {
            this.builderSpecifiedParameterList = this.defaultPreferredParams;
        } else {
            this.builderSpecifiedParameterList = parameterList;
        }
    }

    /**
     * ビルダで使うlinkParameterの集合を返します
     *
     * @return FormulaLinkParameterList
     */
    public FormulaLinkParameterList getFormulaLinkParameterList() {
        // Before any list has been set, the default list is returned, so createOption and
        // builder-set options fall back to it.
        if (this.builderSpecifiedParameterList == null) {
            return this.defaultPreferredParams;
        }
        return this.builderSpecifiedParameterList;
    }
}
