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
 * ルールノードの実行時データモデルオブジェクトを表現するインタフェースです。
 */
public interface TLRuleNode
    extends TLClosedDefinitionNode
{
    /** ルールノードのエレメントローカル名定数 */
    String ELEMENT_LOCAL_NAME = "ruleNode";
    /** 下位互換用のテーブルPWD 2012版のルールノードのエレメントローカル名定数 */
    String ELEMENT_LOCAL_NAME_PWD_2012 = "ruleAxis";
    /** mergeアトリビュートのローカル名定数 */
    String LOCAL_NAME_MERGE_ATTRIBUTE = "merge";

    /**
     * ruleノード要素のabstract属性値をセットします。
     * @param gnlBooleanValue ruleノード要素のabstract属性値
     */
    public void setAbstract(BooleanValue gnlBooleanValue);

    /**
     * ruleノード要素のabstract属性値を返します。
     * @return ruleノード要素のabstract属性値
     */
    public BooleanValue isAbstract();

    /**
     * ruleノード要素のmerge属性値をセットします。
     * @param gnlBooleanValue ruleノード要素のmerge属性値
     */
    public void setMerge(BooleanValue gnlBooleanValue);

    /**
     * ruleノード要素のmerge属性値を返します。
     * @return ruleノード要素のmerge属性値
     */
    public BooleanValue isMerge();

    /**
     * ルールノードにルール側のアスペクトを対応付けます。
     * @param aspect 対象ルール側のアスペクトオブジェクト
     */
    public void addAspect(FLAspect aspect);

    /**
     * ルールノードにルール条件を対応づけます。
     * @param ruleSet ruleSetのオブジェクト
     */
    public void addRuleSet(TLRuleSet ruleSet);

    /**
     * 指定したルール条件を削除します。
     * @param ruleSet ruleSetのオブジェクト
     */
    public void removeRuleSet(TLRuleSet ruleSet);

    /**
     * このルールノードに対応付けられているアスペクトを返します。
     * @return アスペクトオブジェクトのリスト
     */
    public FLAspectList getAspects();

    /**
     * このルールノードに対応付けられているルール条件を返します。
     * @return ruleSetのリスト
     */
    public TLRuleSetList getRuleSets();

    /**
     * このルールノードに対応付けられている、指定したアスペクトモデルのアスペクトを持つアスペクトオブジェクトを返します。
     * @param aspectModel アスペクトモデルを表す文字列
     * @return アスペクトオブジェクトのリスト
     */
    public FLAspectList getAspects(String[] aspectModel);

    /**
     * このルールノードに対応付けられ、更にその祖先ノードから承継されるアスペクトを返します。
     * @return アスペクトオブジェクトのリスト
     */
    public FLAspectList getAspectsWithAncestors();

    /**
     * このルールノードに対応付けられ、さらにその祖先ノードから承継されるアスペクトのうち、
     * 指定したアスペクトモデルのアスペクトを持つアスペクトオブジェクトを返します。
     * @param aspectModel アスペクトモデルを表す文字列
     * @return アスペクトオブジェクトのリスト
     * @see #getAspectsWithAncestors()
     */
    public FLAspectList getAspectsWithAncestors(String[] aspectModel);

    /**
     * 指定したルールノード側のアスペクトオブジェクトをこのルールノードから削除します。
     * @param aspect 削除対象ルールノード側アスペクトオブジェクト
     */
    public void removeAspect(FLAspect aspect);

    /**
     * ルールノードが持つアスペクトのすべてを解除します。
     */
    public void removeAllAspects();

    /**
     * ルールノードに子軸を追加します。
     * @param relationSetLink リレーションセットを定義しているリンクベース要素を表すオブジェクトを指定します。
     * @param locatorLink 軸定義のロケータリンクを表すオブジェクトを指定します。
     * @param childAxis 追加する子軸を表すオブジェクトを指定します。
     * @return 自身との間に挿入した親子リレーションシップ要素を表すオブジェクトを返します。
     * @throws GNLDataModelException GNLメタモデルに反する操作が行われた場合に発生します。
     */
    public TLDefinitionNodeSubtreeLinkModel addChildAxis( TLLinkbase relationSetLink,
                                                          TLLinkDecl locatorLink,
                                                          TLDefinitionNode childAxis )
        throws GNLDataModelException;

    /**
     * ルールノードに子軸を挿入します。
     * @param childAxis 追加する子軸を表すオブジェクトを指定します。
     * @param after どのノードの次（右隣）に挿入するかを表すオブジェクトを指定します。nullが指定された場合は先頭に挿入されます。
     * @return 自身との間に挿入した親子リレーションシップ要素を表すオブジェクトを返します。
     * @throws TableLinkbaseProcessException テーブルリンクベース要素の処理過程において発生した例外のラッパー例外です。エラーの原因などは例外の詳細メッセージを参照してください。
     */
    public TLDefinitionNodeSubtreeLinkModel insertChildAxis( TLDefinitionNode childAxis,
                                                             TLDefinitionNode after )
        throws TableLinkbaseProcessException;

    /**
     * ルールノードの子軸を返します。
     * @return ルールノードの子軸のリストを返します。
     */
    public GNLLinkObjectList getChildAxes();

    /**
     * 子軸のリンクモデルを返します。
     * @param filter リンクモデルのフィルターを指定します。
     * @return リンクモデルを返します。
     */
    public GNLLinkModelList getChildAxisLinkModels( GNLLinkFilter filter );

    /**
     * ルールノードから子軸を解除します。
     * @param childAxis 子軸を表すオブジェクトを指定します。この子軸がルールノードから参照されなくなります。
     */
    public void removeChildAxis( TLDefinitionNode childAxis );

    /**
     * このノード自身を含めて、指定されたノードが自身の子孫ノードとして含まれているか否かを返します。
     * クエリ処理であり、状態を変化させません。
     * @param node ノードを表すオブジェクトを指定します。
     * @return 子孫軸の中にノードが存在する場合はtrueを、そうでない場合はfalseを返します。
     */
    public boolean contains( TLDefinitionNode node );
}
