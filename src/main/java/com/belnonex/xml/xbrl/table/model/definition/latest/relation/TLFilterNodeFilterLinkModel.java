/*
 * Names the filterNodeFilterArc element and its earlier axisFilterArc form, each with an arcrole
 * constant, plus the complement and cover attribute names. Both attributes are held as
 * BooleanValue with their own setter and getter, and a null result separates an absent attribute
 * from an explicit false, so callers handle null before reading either flag.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation;

import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

/**
 * ARCROLE here holds a PWD-stage URI, while the sibling arc interfaces keep draft URIs under dated
 * names and give ARCROLE the final one.
 */
public interface TLFilterNodeFilterLinkModel extends TLLinkModel {

    /** Arcroleの固有値宣言 */
    public static final String ARCROLE = "http://xbrl.org/arcrole/PWD/2013-01-16/filter-node-filter";

    /** Arcroleの固有値宣言 2012仕様 */
    public static final String ARCROLE_PWD_2012 = "http://xbrl.org/arcrole/2011/axis-filter";


    /** 要素ローカル名 */
    public static final String ELEMENT_LOCAL_NAME = "filterNodeFilterArc";

    /** 要素ローカル名 2012仕様 */
    public static final String ELEMENT_LOCAL_NAME_PWD_2012 = "axisFilterArc";

    /** FilterNodeFilterLinkModelのcomplement属性のLocalName定義 */
    public static final String ATTRIBUTE_COMPLEMENT_LOCAL_NAME = "complement";

    /** FilterNodeFilterLinkModelのcover属性のLocalName定義 */
    public static final String ATTRIBUTE_COVER_LOCAL_NAME = "cover";

    /**
     * FilterNodeFilterModelのcomplement属性をセットする
     *
     * @param complement
     */
    public void setComplement(BooleanValue complement);

    /**
     * FilterNodeFilterModelのcomplement属性を取得する
     *
     * @return complement 属性が存在しない場合nullを返す
     */
    public BooleanValue getComplement();

    /**
     * FilterNodeFilterModelのcover属性をセットする
     *
     * @param cover
     */
    public void setCover(BooleanValue cover);

    /**
     * FilterNodeFilterModelのcover属性を取得する
     *
     * @return cover 属性が存在しない場合nullを返す
     */
    public BooleanValue getCover();


}
