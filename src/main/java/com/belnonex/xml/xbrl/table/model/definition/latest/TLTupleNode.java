package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/**
 * タプルノード（タプル軸）を表現するインタフェースです。
 *
 */
public interface TLTupleNode
    extends TLRuleNode
{
    /** タプルノードのエレメントローカル名定数 */
    String ELEMENT_LOCAL_NAME = "tupleNode";
    /** 下位互換用のテーブルPWD 2012版のタプルノードのエレメントローカル名定数 */
    String ELEMENT_LOCAL_NAME_PWD_2012 = "tupleAxis";
    /** nameアトリビュートのローカル名定数 */
    String LOCAL_NAME_NAME_ATTRIBUTE = "name";

    /**
     * タプル軸のname属性を設定します。
     *
     * @param qname name属性に定義された値のQNameオブジェクト
     */
    public void setName( QNameValue qname );

    /**
     * タプル軸のname属性を返します。
     * @return タプル軸のname属性のQNameオブジェクト
     */
    public QNameValue getName();
}
