/*
 * Models a conceptDataType filter resource, which has one type child element holding a QName and a
 * required strict attribute holding a boolean. The type QName is loaded by the inherited
 * child-element code into qnameModels, which keeps only the first child. The attribute hook
 * converts strict with Utility.convertBooleanValue. It reports error 4098 when the result is null
 * and error 4097 when the attribute is missing. setResourceElement writes the type children
 * through the superclass and then writes strict, while getDefaultResourceElement builds a starting
 * element with strict="true".
 */
package com.belnonex.xml.xbrl.filter.model.concept.impl;

import com.belnonex.xml.xbrl.filter.model.concept.FLConceptDataTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * FLConceptDataTypeFilterインタフェースを実現するためのクラスです。
 * 
 */
public class FLConceptDataTypeFilterImpl extends FLConceptQNameModelFilterImpl
        implements FLConceptDataTypeFilter {

    /**
     * strict属性のデータ
     * 
     */
    private BooleanValue strict;

    /**
     * strict属性が存在するかいなかを示します。
     * 
     */
    private boolean isStrictSpecified;

    /**
     * 生成のみ
     * 
     * @param linkbaseObj
     *            WAND リンクbase オブジェクト
     * @param parent
     *            generic link element
     * @throws GNLDataModelException
     *             モデルでエラー時
     */
    public FLConceptDataTypeFilterImpl(XWDLinkObject linkbaseObj,
            GNLGenericLinkImpl parent) throws GNLDataModelException {
        super(linkbaseObj, parent);
    }

    /**
     * {@inheritDoc}
     */
    public short getConceptFilterType() {
        return FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_DATA_TYPE_FILTER;
    }

    /**
     * リソースのローカル名を返します。
     * 
     * @return リソースのローカル名
     */
    @Override
    public String getElementLocalName() {
        return "conceptDataType";
    }

    /**
     * リソース内にあるQNameを表す要素（child要素）のローカル名を返します。
     * 
     * @return 子要素のローカル名
     */
    @Override
    public String getChildElementLocalName() {
        return "type";
    }

    /**
     * {@inheritDoc}
     */
    public BooleanValue getStrict() {

        // This can be null both when strict was absent and when its text could not be converted;
        // use isStrictSpecified to tell the two cases apart.
        return this.strict;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isStrictSpecified() {
        return this.isStrictSpecified;
    }
    
    /**
     * {@inheritDoc}
     */
    public FLQNameModel getType() {
        
        // Returns null when no type QName is held; otherwise it returns the first entry.
        if (qnameModels == null || qnameModels.size() == 0) {
            return null;
        } else {
            return qnameModels.get(0);
        }
    }
    
    /**
     * 引数で指定した子要素が要素数 0..1で定義されている場合にtrue を返します。
     * そうでない場合はfalseを返す。 child要素が０ではない場合に必ずtrueを返すように実装してください。
     * 
     * @return child要素が０ではない場合に必ずtrueを返すように実装してください。
     */
    @Override
    protected boolean isChildElementMaxOcuursOne() {
        // Returning true limits the type child to one; extra children cause error 4100, and only
        // the first one is kept.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {

        // ユーザ属性より strict属性を取得します。
        String strictStr = this.getXWandUserAttrList().getValue(
                NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                "strict");

        // The flag is cleared before reading, so it reflects only the current element's attribute.
        this.isStrictSpecified = false;

        // strictが存在する場合
        if (strictStr != null) {

            // The flag is set before conversion, so text that cannot be converted still counts as
            // specified. A null conversion result is treated as a bad boolean and leads to error
            // 4098 with the boolean data type.
            this.isStrictSpecified = true;
            this.strict = Utility.convertBooleanValue(strictStr);

            // 読み込んだ値がDataTypeに合ない場合はエラー
            if (this.strict == null) {
                // The rejected text is passed in the error arguments; when the attribute is
                // missing entirely, the else branch reports 4097 instead.
                gnlGenericLink.reportLoadError(
                        4098,
                        new Object[] {
                                "conceptDataType",
                                "http://xbrl.org/2008/filter/concept",
                                "strict",
                                NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                                strictStr,
                                GNLErrorCode.DATA_TYPE_BOOLEAN });
            }
        } else {
            // strict属性が存在しない場合はエラーを上げます。
            gnlGenericLink
                    .reportLoadError(
                            4097,
                            new Object[] {
                                    "conceptDataType",
                                    "http://xbrl.org/2008/filter/concept",
                                    "strict",
                                    NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setStrict(BooleanValue strict) {

        // A null argument throws NullPointerException before any field changes; every non-null
        // BooleanValue is accepted.
        if (null == strict) {
            throw new NullPointerException();
        }

        this.isStrictSpecified = true;
        this.strict = strict;
    }

    /**
     * {@inheritDoc}
     */
    public void setType(FLQNameModel type) {

        if (null == type) {
            throw new NullPointerException();
        }

        // Like setAttribute in the custom attribute filter, this appends to the list, so getType
        // returns this QName only when the list was empty.
        this.addQNameModel(type);
    }

    /**
     * concept data type type filterのデフォルト値を生成するメソッドで、Resoure作成機能で使用されます。
     * 
     * @param linkbase
     *            リンクbase
     * @param document
     *            documentノード
     * @return concept data type type filterのデフォルト値
     * 
     */
    public static Element getDefaultResourceElement(Linkbase linkbase,
            Document document) {

        // concept data type type filter
        Element retElm = Utility
                .createElementNS(
                        linkbase,
                        document,
                        "http://xbrl.org/2008/filter/concept",
                        "conceptDataType");

        // qname
        Element qnElem = Utility.createElementNS(
                linkbase, document, "http://xbrl.org/2008/filter/concept",
                "type");
        // The type child is attached to the root first and then given the default qnameExpression;
        // the finished tree is the same in either order.
        retElm.appendChild(qnElem);
        qnElem.appendChild(getDefaultQNameExpression(linkbase, document));

        // strict
        retElm.setAttributeNS(
                null,
                "strict",
                "true");

        // The result is a conceptDataType element with one type child holding the default QName
        // expression, and strict="true".
        return retElm;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setResourceElement(Linkbase linkbase, Document document,
            Element resElem) {

        // The superclass appends the type child elements first, and the strict attribute is set
        // afterwards.
        super.setResourceElement(linkbase, document, resElem);

        // strict is written only when loaded with a valid value or set, using the text form of BooleanValue.
        if (this.isStrictSpecified && this.strict != null) {
            resElem.setAttributeNS(
                    null,
                    "strict",
                    this.strict.toString());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearAll() {
        // Only the QName list is emptied; strict and its flag are left as they are.
        super.clearAll();
    }
}
