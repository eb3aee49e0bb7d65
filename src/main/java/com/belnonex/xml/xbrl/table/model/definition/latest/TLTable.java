/*
 * Declares the table resource of a table linkbase and the operations that build it. A table is
 * assembled by attaching breakdowns, filters and parameters, each through a link model that joins
 * the table to the attached object within a linkbase and link declaration. Breakdowns are grouped
 * by axis type, so each breakdown getter and link-model getter takes a TLAxisType, and
 * changeAxisOfBreakdown moves a breakdown from one axis type to another. The getters come in
 * pairs: one returns the attached objects, and the other returns the link models that a
 * GNLLinkFilter narrows. Besides the current table namespace, the constants list several earlier
 * draft namespaces and the arcroles used for labels, messages and references.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

/**
 * テーブルリンクベースにおけるテーブルノードのデータモデルオブジェクトを表現するインタフェースです。
 * このオブジェクトを介して、リンクベース内に定義されるテーブルリンクベースの処理を行います。
 *
 * リンクベースではtable要素は拡張リソースとして定義されているため、このオブジェクトは GNLResourceインタフェースを継承しています。
 */
public interface TLTable
    extends GNLResource
{
    /** table要素のローカル名を表す文字列定数 */
    String ELEMENT_LOCAL_NAME = "table";
    /** テーブルネームスペースの接頭辞を定数提供する文字列定数 */
    String ELEMENT_PREFIX = "table";
    /** テーブルネームスペースを指定した文字列定数 */
    String NAMESPACE_URI = "http://xbrl.org/2014/table";
    /** プロポーズド・レコメンデーション版テーブルネームスペースを指定した文字列定数 */
    String NAMESPACE_URI_PR_2013_12_18 = "http://xbrl.org/PR/2013-12-18/table";
    /** キャンディデート・レコメンデーション版テーブルネームスペースを指定した文字列定数 */
    String NAMESPACE_URI_CR_2013_11_13 = "http://xbrl.org/CR/2013-11-13/table";
    /** パブリック・ワーキングドラフト版テーブルネームスペースを指定した文字列定数 */
    String NAMESPACE_URI_PWD_2013_08_28 = "http://xbrl.org/PWD/2013-08-28/table";
    /** パブリック・ワーキングドラフト版テーブルネームスペースを指定した文字列定数 */
    String NAMESPACE_URI_PWD_2013_05_17 = "http://xbrl.org/PWD/2013-05-17/table";
    /** パブリック・ワーキングドラフト版テーブルネームスペースを指定した文字列定数 */
    String NAMESPACE_URI_PWD_2013_01_16 = "http://xbrl.org/PWD/2013-01-16/table";
    /** パブリック・ワーキングドラフト版テーブルネームスペースを指定した文字列定数 */
    String NAMESPACE_URI_PWD_2012 = "http://xbrl.org/2011/table";
    /** テーブルにおいて、ラベルを定義するためのジェネリックリンクのアークロールを指定した文字列定数 */
    String ARCROLE_GENERIC_LABEL = "http://xbrl.org/arcrole/2008/element-label";
    /** definition-node-messageのジェネリックリンクのアークロールを指定した文字列定数 */
    String ARCROLE_GENERIC_MESSAGE = "http://xbrl.org/arcrole/PWD/2013-01-16/definition-node-message";
    /** element-referenceのジェネリックリンクのアークロールを指定した文字列定数 */
    String ARCROLE_GENERIC_REFERENCE = "http://xbrl.org/arcrole/2008/element-reference";
    /** aspectModelアトリビュートのローカル名定数 */
    String LOCAL_NAME_ASPECT_MODEL_ATTRIBUTE = "aspectModel";
    /** parentChildOrderアトリビュートのローカル名定数 */
    String LOCAL_NAME_PARENT_CHILD_ORDER_ATTRIBUTE = "parentChildOrder";

    /**
     * Attaches a breakdown to this table under the given axis type, inside the relation set that
     * linkbase and breakdownLink identify, and returns the link model joining the table to the
     * breakdown. The axis type decides which getBreakdowns(axisType) list the breakdown appears
     * in; to move it to another axis later, use changeAxisOfBreakdown rather than adding it a
     * second time. Throws GNLDataModelException when the operation breaks the GNL metamodel.
     */
    public TLTableBreakdownLinkModel addBreakdown( TLLinkbase linkbase,
                                                   TLLinkDecl breakdownLink,
                                                   TLBreakdown breakdown,
                                                   TLAxisType axisType )
        throws GNLDataModelException;

    /**
     * Inserts a breakdown into this table next to an existing breakdown, after, and returns the
     * link model created between the table and the breakdown. Unlike addBreakdown, it takes no
     * linkbase, link declaration or axis type, so it relies on the table's existing links for
     * where the breakdown goes. Failures during table linkbase processing are wrapped in
     * TableLinkbaseProcessException; read its detail message for the cause.
     */
    public TLTableBreakdownLinkModel insertBreakdown( TLBreakdown breakdown,
                                                      TLBreakdown after )
        throws TableLinkbaseProcessException;

    /**
     * 指定した軸種別のブレイクダウン（の実体）のリストを返します。
     *
     * @param axisType 軸の種別
     * @return ブレイクダウンの実体のリスト
     */
    public GNLLinkObjectList getBreakdowns( TLAxisType axisType );

    /**
     * ブレイクダウンに対するリンクモデルを返します。
     *
     * @param filter フィルター
     * @param axisType 軸の種別
     * @return リンクモデル
     * @see #getBreakdowns(TLAxisType)
     */
    public GNLLinkModelList getBreakdownLinkModels( GNLLinkFilter filter,
                                                    TLAxisType axisType );

    /**
     * table要素のaspectModel属性値をセットします。
     * @param aspectModel aspectModel属性値
     */
    public void setAspectModel( String aspectModel );

    /**
     * table要素のaspectModel属性値を返します。
     * @return aspectModel属性値
     */
    public String getAspectModel();

    /**
     * table要素のparentChildOrder属性値をセットします。
     * @param pcOrder parentChildOrder属性値
     */
    public void setParentChildOrder( TLParentChildOrder pcOrder );

    /**
     * table要素のparentChildOrder属性値を返します。
     * @return parentChildOrder属性値
     */
    public TLParentChildOrder getParentChildOrder();

    /**
     * Attaches a filter to this table within the relation set given by linkbase and
     * tableFilterLink, and returns the link model joining them. isComplement states whether the
     * filter is to be applied as its complement. The filter can then be read back through
     * getFilters and getFilterLinkModels, and detached with removeFilter or removeAllFilter.
     * Throws GNLDataModelException when the operation breaks the GNL metamodel.
     */
    public TLTableFilterLinkModel addFilter( TLLinkbase linkbase,
                                             TLLinkDecl tableFilterLink,
                                             FLFilter filter,
                                             boolean isComplement )
        throws GNLDataModelException;

    /**
     * テーブルにパラメータを追加します。
     * @param linkbase リンクベースオブジェクト
     * @param tableSimpleParameterLink パラメータのリンクオブジェクト
     * @param parameter パラメータ
     * @param qName パラメータ名
     * @return テーブルパラメータのリンクモデル
     */
    public TLTableParameterLinkModel addParameter( TLLinkbase linkbase,
                                                   TLLinkDecl tableSimpleParameterLink,
                                                   FLParameter parameter,
                                                   QNameValue qName )
        throws GNLDataModelException;

    /**
     * テーブルパラメータに対するリンクモデルのリストを返します。
     * @param filter フィルター
     * @return リンクモデル
     */
    public GNLLinkModelList getTableParameterLinkModels( GNLLinkFilter filter );

    /**
     * テーブルパラメータのリストを返します。
     * @return パラメータのリスト
     */
    public GNLLinkObjectList getParameters();

    /**
     * フィルターモデルに対するリンクモデルのリストを返します。
     * @param filter フィルター
     * @return リンクモデル
     */
    public GNLLinkModelList getFilterLinkModels( GNLLinkFilter filter );

    /**
     * フィルターのリストを返します。
     * @return フィルターのリスト
     */
    public GNLLinkObjectList getFilters();

    /**
     * フィルターオブジェクトを削除します。
     * @param filter 削除するフィルター
     */
    public void removeFilter( FLFilter filter );

    /**
     * すべてのフィルターを削除する。
     *
     */
    public void removeAllFilter();

    /**
     * ブレイクダウン軸（根軸）を削除します。
     * 
     * @param breakdown  ブレイクダウン
     */
    public void removeBreakdown( TLBreakdown breakdown );

    /**
     * テーブルのリソース情報を返します。
     * @return テーブルのリソース情報
     */
    public ResourceInformation getResourceInformation();

    /**
     * 指定したブレイクダウンを指定した項軸の種別に変更します。
     * 
     * @param breakdown ブレイクダウン
     * @param fromType 変更前の項軸
     * @param toType 変更後の項軸
     */
    public void changeAxisOfBreakdown( TLBreakdown breakdown,
                                       TLAxisType fromType,
                                       TLAxisType toType );
}
