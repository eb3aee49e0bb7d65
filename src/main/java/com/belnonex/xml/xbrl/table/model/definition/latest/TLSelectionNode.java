package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/**
 * 選択定義を構成する選択ノードの実行時データモデルオブジェクトを表現するインタフェースです。
 */
public interface TLSelectionNode
    extends TLDefinitionNode
{
    /** 選択ノードのエレメントローカル名定数 */
    String ELEMENT_LOCAL_NAME = "selectionNode";
    /** 下位互換用のテーブルPWD 2012版の選択ノードのエレメントローカル名定数 */
    String ELEMENT_LOCAL_NAME_PWD_2012 = "selectionAxis";
    /** nameアトリビュートのローカル名定数 */
    String LOCAL_NAME_NAME_ATTRIBUTE = "name";
    /** selectアトリビュートのローカル名定数 */
    String LOCAL_NAME_SELECT_ATTRIBUTE = "select";
    /** coveredAspectアトリビュートのローカル名定数 */
    String LOCAL_NAME_COVERED_ASPECT_ATTRIBUTE = "coveredAspect";

    /**
     * 選択ノードの名前を表す属性値をセットします。
     * @param qname 選択ノードの名前をQNameオブジェクトで表したもの
     */
    public void setName( QNameValue qname );

    /**
     * 選択ノードの名前を表す属性値を返します。
     * @return 選択ノードの名前をQNameオブジェクトで表したもの
     */
    public QNameValue getName();

    /**
     * 選択ノードのselect属性値をセットします。
     * @param selectExpression select属性の属性値
     */
    public void setSelect( String selectExpression );

    /**
     * 選択ノードのselect属性の属性値を返します。
     *
     * @return select属性の属性値
     */
    public String getSelect();

    /**
     * 選択ノードのcoveredAspect属性値をセットします。
     * @param coveredAspectType coveredAspect属性の属性値
     */
    public void setCoveredAspect( TLCoveredAspectType coveredAspectType );

    /**
     * 選択ノードのcoveredAspect属性値カバードアスペクトを返します。
     * @return カバードアスペクトの種別
     */
    public TLCoveredAspectType getCoveredAspect();
}
