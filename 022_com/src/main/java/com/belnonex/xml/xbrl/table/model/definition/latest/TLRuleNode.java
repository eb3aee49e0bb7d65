package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;

/**
 * ルールノードを表します。ルールノードはアスペクトと<tt>ruleSets</tt>を含むことができます。
 */
public interface TLRuleNode
        extends TLClosedDefinitionNode {

    /**
     * "ruleNode" is the name for the other namespaces. Under TLTable.NAMESPACE_URI_PWD_2012 the
     * element is named "ruleAxis" (ELEMENT_LOCAL_NAME_PWD_2012), so the name to read or write
     * depends on the namespace in use.
     */
    public static final String ELEMENT_LOCAL_NAME = "ruleNode";
    /**
     * ネームスペース URI が {@link TLTable#NAMESPACE_URI_PWD_2012} の時に使用されたエレメントのローカル名。
     * 
     * @see #ELEMENT_LOCAL_NAME ELEMENT_LOCAL_NAME
     * @see TLTable#NAMESPACE_URI_PWD_2012 NAMESPACE_URI_PWD_2012
     */
    public static final String ELEMENT_LOCAL_NAME_PWD_2012 = "ruleAxis";

    /* XML local names */
    public static final String LOCAL_NAME_MERGE_ATTRIBUTE = "merge";
    
    /**
     * Sets the abstract attribute that isAbstract() reads back. Like merge, it is held as a
     * BooleanValue rather than a primitive boolean, so the getter returns that type too.
     */
    public void setAbstract(BooleanValue isAbstract);

    /**
     * この軸が抽象であるかを取得します。
     * 
     * @see #setAbstract(BooleanValue)
     * @return abstract 属性値。
     */
    public BooleanValue isAbstract();
    
    /**
     * merge属性を設定します。
     * 
     * @param merge <tt>merge</tt> 属性値
     */
    public void setMerge(BooleanValue merge);
    
    /**
     * merge属性を取得します。
     * 
     * @return <tt>merge</tt> 属性値
     */
    public BooleanValue isMerge();
    
    /**
     * このルール軸にアスペクトを追加します。
     * 
     * @param aspect 追加される <tt>aspect</tt>
     */
    public void addAspect(FLAspect aspect);

    /**
     * ルール軸に直接関連づけられたアスペクトを取得します。
     * Ancestor ルールノードのアスペクトも読み出すには、{@link #getAspectsWithAncestors()}を参照して下さい。
     * 
     * @return ルール軸に直接関連づけられたアスペクト
     */
    public FLAspectList getAspects();

    /**
     * このルール軸に直接属するルールセットのリストを取得します。
     * 
     * @return ルール軸に直接属するルールセットのリスト
     */
    public TLRuleSetList getRuleSets();

    /**
     * 指定された文字列に該当するアスペクトを取得します。
     * 
     * @param ruleDest 対象を指定する文字列の配列
     * @return 該当するアスペクトのリスト
     */
    public FLAspectList getAspects(String[] ruleDest);

    /**
     * Ancestor ルールノードから継承するものを含めてアスペクトを取得します。
     * 
     * @return このルール軸と Ancestor のアスペクトのリスト
     */
    public FLAspectList getAspectsWithAncestors();

    /**
     * 指定された文字列に該当するアスペクトを、Ancestor ルールノードから継承するものを含めて取得します。
     * 
     * @param ruleDest 対象を指定する文字列の配列
     * @return このルール軸と Ancestor のアスペクトのリスト
     */
    public FLAspectList getAspectsWithAncestors(String[] ruleDest);

    /**
     * このルール軸から指定されたアスペクトを取り除きます。
     * 
     * @param aspect 取り除くアスペクト
     */
    public void removeAspect(FLAspect aspect);

    /**
     * このルール軸から全てのアスペクトを取り除きます。
     */
    public void removeAllAspects();

    /**
     * 関連するリンクモデルオブジェクトを作成して与えられた子ノードをルール軸に追加します。
     * 
     * @param linkbase 追加されるリソースが帰属するリンクベース
     * @param linkDecl 追加されるリソースが帰属するリンク宣言
     * @param childAxis ルール軸の子軸
     * @return 子軸の<tt>TLDefinitionNodeSubtreeLinkModel</tt>オブジェクト
     * @throws GNLDataModelException リンクモデルの構築に失敗した場合に送出されます。
     */
    public TLDefinitionNodeSubtreeLinkModel addChildAxis(
            TLLinkbase linkbase, TLLinkDecl linkDecl, TLDefinitionNode childAxis)
            throws GNLDataModelException;

    /**
     * 既存の軸定義ノードの直前に別の軸定義ノードを挿入するインタフェースです。
     * 
     * @param existingAxis 自身の子として存在する定義ノード
     * @param newAxis 自身の子ノードの間に挿入する新しい定義ノード
     * @return 子軸の<tt>TLDefinitionNodeSubtreeLinkModel</tt>オブジェクト
     * @throws TableLinkbaseProcessException 挿入失敗時に送出されます。
     */
    public TLDefinitionNodeSubtreeLinkModel insertChildAxis(
            TLDefinitionNode existingAxis,
            TLDefinitionNode newAxis) throws TableLinkbaseProcessException;

    /**
     * このルール軸に関連づけられた子軸を返します。
     *
     * @return 子軸の{@link GNLLinkObjectList}
     */
    public GNLLinkObjectList getChildAxes();

    /**
     * このルール軸に関連づけられた子軸の{@link GNLLinkModelList}を返します。
     * 
     * @param linkFilter 対象リンクベースに対する<tt>linkFilter</tt>。
     * @return 子軸の関係オブジェクトのリスト
     */
    public GNLLinkModelList getChildAxisLinkModels(GNLLinkFilter linkFilter);

    /**
     * 当ルール軸から引数として与えられた子の軸を削除します。
     * 
     * @param child 削除する子軸
     */
    public void removeChildAxis(TLDefinitionNode child);

    /**
     * 引数で指定された<tt>TLDefinitionNode</tt>がこのノードに含まれるか調べます。
     * 
     * @param node チェックを行う対象の<tt>TLDefinitionNode</tt>
     * @return TRUE, このノードに含まれるとき。(FALSE, 含まれないとき)
     */
    public boolean contains(TLDefinitionNode node);
}
