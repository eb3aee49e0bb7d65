package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

/**
 * **表組み** の基本オブジェクトを表します。
 */
public interface TLTable
        extends GNLResource {

    /* XML local names */
    public static final String ELEMENT_LOCAL_NAME = "table";
    /**
     * The prefix equals the element local name, so a prefixed element reads "table:table". The
     * NAMESPACE_URI constants below repeat the same strings declared in TLAspectNodeChildElement,
     * but that interface has no PWD_2013_01_16 or PWD_2012 entry, so keep the two lists in step.
     * NAMESPACE_URI_PWD_2012 is the only draft URI whose path has no "PWD" segment, so it can be
     * recognised only by comparing with this constant, not by pattern.
     */
    public static final String ELEMENT_PREFIX = "table";

    /* Begin namespace URI */
    public final static String NAMESPACE_URI = "http://xbrl.org/2014/table";
    /**
     * Proposed Recommendation 18 December 2013 時点のネームスペース URI。
     */
    public final static String NAMESPACE_URI_PR_2013_12_18
            = "http://xbrl.org/PR/2013-12-18/table";
    /**
     * Candidate Recommendation 13 November 2013 時点のネームスペース URI。
     */
    public final static String NAMESPACE_URI_CR_2013_11_13
            = "http://xbrl.org/CR/2013-11-13/table";
    /**
     * Public Working Draft 28 August 2013 時点のネームスペース URI。
     */
    public final static String NAMESPACE_URI_PWD_2013_08_28
            = "http://xbrl.org/PWD/2013-08-28/table";
    /**
     * Public Working Draft 17 May 2013 時点のネームスペース URI。
     */
    public final static String NAMESPACE_URI_PWD_2013_05_17
            = "http://xbrl.org/PWD/2013-05-17/table";
    /**
     * Public Working Draft 16 January 2013 時点のネームスペース URI。
     */
    public final static String NAMESPACE_URI_PWD_2013_01_16
            = "http://xbrl.org/PWD/2013-01-16/table";
    /**
     * Public Working Draft 2012 時点のネームスペース URI。
     *
     * @see #NAMESPACE_URI NAMESPACE_URI
     */
    public static final String NAMESPACE_URI_PWD_2012
            = "http://xbrl.org/2011/table";
    /* End namespace URI */

    public final static String ARCROLE_GENERIC_LABEL
            = "http://xbrl.org/arcrole/2008/element-label";

    public final static String ARCROLE_GENERIC_MESSAGE
            = "http://xbrl.org/arcrole/PWD/2013-01-16/definition-node-message";

    public final static String ARCROLE_GENERIC_REFERENCE
            = "http://xbrl.org/arcrole/2008/element-reference";

    /* XML local names */
    public static final String LOCAL_NAME_ASPECT_MODEL_ATTRIBUTE
            = "aspectModel";
    /**
     * These are the local names of the aspectModel and parentChildOrder attributes, set through
     * setAspectModel and setParentChildOrder. XML attribute names are case-sensitive, so the camel
     * case must stay exact. The filter methods here differ from TLAspectNode: addFilter takes a
     * complement but no include value, and the bulk remove is removeAllFilter, singular, not
     * removeAllFilters.
     */
    public static final String LOCAL_NAME_PARENT_CHILD_ORDER_ATTRIBUTE
            = "parentChildOrder";

    /**
     * この<i>Table</i>モデルオブジェクトにBreakdownを関連づけます。
     * 
     * @see #getBreakdowns(TLAxisType)
     * @param linkbase breakdown要素が属するリンクベース
     * @param linkDecl breakdown要素への参照に使われるリンク宣言
     * @param breakdown <i>Table</i>に関連づけられるbreakdown。
     * @param axisType 軸タイプ
     * @return <i>Breakdown</i>に対する <i>Table</i>のリンクモデルオブジェクト
     * @throws GNLDataModelException リンクモデルの構築に失敗した場合に送出されます。
     */
    public TLTableBreakdownLinkModel addBreakdown(
            TLLinkbase linkbase, TLLinkDecl linkDecl,
            TLBreakdown breakdown, TLAxisType axisType)
            throws GNLDataModelException;

    /**
     * 既存のBreakdownの直前に新たなBreakdownを挿入します。
     * 
     * @param existingBreakdown 既存のBreakdown
     * @param newBreakdown 新たに挿入するBreakdown
     * @return BreakdownにおけるTableのLink Modelの参照
     * @throws TableLinkbaseProcessException 挿入失敗時に送出されます。
     */
    public TLTableBreakdownLinkModel insertBreakdown(
            TLBreakdown existingBreakdown,
            TLBreakdown newBreakdown) throws TableLinkbaseProcessException;

    /**
     * この<i>Table</i>モデルオブジェクトに関連づいた<i>Breakdown</i>オブジェクトの
     * {@link GNLLinkObjectList}を取得します。
     * 
     * @see #addBreakdown(TLLinkbase, TLLinkDecl, TLBreakdown, TLAxisType)
     * @param axisType 検索させたい Breakdown の軸タイプ
     * @return Breakdownの{@link GNLLinkObjectList}
     */
    public GNLLinkObjectList getBreakdowns(TLAxisType axisType);

    /**
     * この<i>Table</i>モデルオブジェクトに関連づいた<i>Breakdown</i>オブジェクトの
     * {@link GNLLinkModelList}を取得します。
     * 
     * @see #getBreakdowns(TLAxisType)
     * @param linkFilter 対象リンクベースに対する<tt>linkFilter</tt>
     * @param axisType 検索する軸タイプ
     * @return 関係オブジェクトの{@link GNLLinkModelList}
     */
    public GNLLinkModelList getBreakdownLinkModels(
            GNLLinkFilter linkFilter, TLAxisType axisType);

    /**
     * この表のアスペクトモデルを設定します。
     * 
     * @param aspectModel アスペクトモデル
     */
    public void setAspectModel(String aspectModel);

    /**
     * この表のアスペクトモデルを取得します。
     * 
     * @return アスペクトモデル
     */
    public String getAspectModel();

    /**
     * 親ノードと子ノードのオーダー（順序)を設定します。
     * 
     * @param parentChildOrder 親ノードと子ノードのオーダー（順序)
     */
    public void setParentChildOrder(TLParentChildOrder parentChildOrder);

    /**
     * 親ノードと子ノードのオーダー（順序)を取得します。
     * 
     * @return 親ノードと子ノードのオーダー（順序)
     */
    public TLParentChildOrder getParentChildOrder();

    /**
     * この表にフィルタを関連づけます。
     * 
     * @see TLAspectNode#addFilter(TLLinkbase, TLLinkDecl, FLFilter, BooleanValue, BooleanValue)
     * @param linkbase この表のためのフィルタを宣言するリンクベース。
     * @param linkDecl <tt>FLFilter</tt>オブジェクトを参照するために使用される
     * リンク宣言
     * @param filter この表に関連付けられる<tt>FLFilter</tt>
     * @param complement complement 属性値。
     * @return この表に対して<tt>FLFilter</tt>を持っているリンクモデルオブジェクト。
     * @throws GNLDataModelException LinkModel（リンクモデル）の構築が失敗したとき
     * に送出されます。
     */
    public TLTableFilterLinkModel addFilter(
            TLLinkbase linkbase, TLLinkDecl linkDecl,
            FLFilter filter, BooleanValue complement)
            throws GNLDataModelException;

    /**
     * この表にパラメータを関連づけます。
     *
     * @param linkbase 表組みパラメータを宣言したリンクベース
     * @param linkDecl 参照パラメータを含むリンク宣言
     * @param parameter 関連付ける<tt>FLParameter</tt>
     * @param name パラメータの名前の<tt>QNameValue</tt>
     * @return この表にパラメータとして設定された<tt>FLParameter</tt>を持つ
     * Link Model。
     * @throws GNLDataModelException Link Model（リンクモデル）の構築が失敗した
     * ときに送出されます。
     */
    public TLTableFilterLinkModel addParameter(
            TLLinkbase linkbase, TLLinkDecl linkDecl,
            FLParameter parameter, QNameValue name)
            throws GNLDataModelException;
    
    /**
     * この表に対するテーブルパラメータのリンクモデルを取得します。
     *
     * @param linkFilter 対象リンクベースに対する <tt>linkFilter</tt>。
     * @return テーブルパラメータのリンクモデルのリスト
     */
    public GNLLinkModelList getTableParameterLinkModels(GNLLinkFilter linkFilter);    

    /**
     * 表内のパラメータとして登録されている、<tt>FLParameter</tt>の一覧を取得します。
     *
     * @return <tt>FLParameter</tt>のリスト
     */
    public GNLLinkObjectList getParameters();

    /**
     * 表内のフィルタの{@link GNLLinkModelList}を取得します。
     *
     * @param linkFilter 対象リンクベースに対する<tt>linkFilter</tt>。
     * @return 関係オブジェクトの{@link GNLLinkModelList}
     */
    public GNLLinkModelList getFilterLinkModels(GNLLinkFilter linkFilter);    

    /**
     * 表内のフィルタのリストとして<tt>GNLLinkObjectList</tt>を取得します。
     * 
     * @return <tt>FLFilter</tt>の{@link GNLLinkObjectList}
     * @see #getFilterLinkModels(GNLLinkFilter)
     */
    public GNLLinkObjectList getFilters();

    /**
     * 指定された表フィルタを除去します。
     * 
     * @param filter 削除するフィルタ
     */
    public void removeFilter(FLFilter filter);

    /**
     * すべての表フィルタを除去します。
     */
    public void removeAllFilter();

    /**
     * このリソースの情報を取得します。
     *
     * @return 表リソースの<tt>ResourceInformation</tt>オブジェクト
     */
    public ResourceInformation getResourceInformation();
    
    

}
