package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;

/**
 * ルールノードで使用されるアスペクトのセットを表現します。
 */
public interface TLRuleSet
        extends GNLResource {

    /* XML local name */
    public static final String ELEMENT_LOCAL_NAME = "ruleSet";

    /* XML local names */
    /**
     * このクラスで扱う"tag"属性のローカル名。
     * 
     * @see TLRuleSet#setTag(String)
     * @see TLRuleSet#getTag()
     */
    public static final String LOCAL_NAME_TAG_ATTRIBUTE = "tag";

    /**
     * このモデルオブジェクトにアスペクトを追加します。{@link #removeAspect(FLAspect) removeAspect}と
     * {@link #removeAllAspects() removeAllAspects}も参照して下さい。
     * 
     * @param aspect このモデルオブジェクトに追加されるアスペクト。
     */
    public void addAspect(FLAspect aspect);

    /**
     * このルールセットに属しているアスペクトを返します。
     * 
     * @return このルールセットのアスペクトの`FLAspectList`
     */
    public FLAspectList getAspects();

    /**
     * 当オブジェクトに属する既存のアスペクトを削除します。
     * 
     * @param aspect 当ルールセットから削除されるアスペクト
     */
    public void removeAspect(FLAspect aspect);

    /**
     * このモデルオブジェクトから、すべてのアスペクトを取り除きます。
     */
    public void removeAllAspects();

    /**
     * tag属性を設定します。
     * 
     * @param tag ルールセットのtag属性値
     */
    public void setTag(String tag);

    /**
     * tag属性を取得します。
     * 
     * @return ルールセットのtag属性値
     */
    public String getTag();
    
    /**
     * このルールセットが帰属するルールノードを取得します。
     * 
     * @return このルールセットが帰属するルールノード
     */
    public TLRuleNode getOwnerRuleNode();
}
