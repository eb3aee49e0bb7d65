package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;

/**
 * ルールの条件指定を行うruleSet要素に対応するデータモデルオブジェクトを表現するインタフェースです。
 */
public interface TLRuleSet
    extends FLNsDeclInfo
{
    /** ruleSet要素の名前を表す文字列定数 */
    String ELEMENT_LOCAL_NAME = "ruleSet";
    /** ruleSet要素のタグ属性のローカル名を表す文字列定数 */
    String LOCAL_NAME_TAG_ATTRIBUTE = "tag";

    /**
     * ルール側のアスペクトを追加します。
     * @param ruleAspect ルール側のアスペクトオブジェクト
     */
    public void addAspect( FLAspect ruleAspect );

    /**
     * ruleSet要素内のアスペクト要素に対応するデータモデルオブジェクトを返します。
     * @return アスペクトオブジェクトのリスト
     */
    public FLAspectList getAspects();

    /**
     * このruleSetに対応付けられているルール側のアスペクトオブジェクトを削除します。
     * @param ruleAspect このruleSetから削除するアスペクトオブジェクト
     */
    public void removeAspect( FLAspect ruleAspect );

    /**
     * このruleSetに対応づけられたすべてのアスペクトオブジェクトを削除します。
     */
    public void removeAllAspects();

    /**
     * ruleSetのタグ属性の値をセットします。
     * @param tag ruleSetのタグ属性の値（名前）
     */
    public void setTag( String tag );

    /**
     * ruleSetのタグ属性の値（名前）を返します。
     * @return ruleSetのタグ属性の値（名前）
     */
    public String getTag();

    /**
     * このルール条件のオーナーのルールノードを返します。
     * @return 親のルールノード
     */
    public TLRuleNode getOwnerRuleNode();
}
