package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/**
 * {@link TLAspectNode} の子要素を表すスーパー・インターフェイスです。
 */
public interface TLAspectNodeChildElement extends FLNsDeclInfo {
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
    /* End namespace URI */
    
    public static final String LOCAL_NAME_INCLUDE_UNREPORTEDVALUE_ATTRIBUTE
            = "includeUnreportedValue";

    /**
     * この子要素の要素タイプを取得します。
     *
     * @return この子要素の要素タイプ
     */
    public TLAspectNodeChildElementType getTLAspectNodeChildElementType();
    
    /**
     * ディメンションの {@link QNameValue} を取得します。
     * 
     * @return ディメンションの <tt>QNameValue</tt>
     */
    public QNameValue getDimensionQName();

    /**
     * ディメンションの <tt>QNameValue</tt> を設定します。
     * 
     * @param dimensionName ディメンションの <tt>QNameValue</tt>
     */
    public void setDimensionName(QNameValue dimensionName);

    /**
     * includeUnreportedValueの真偽値を取得します。
     *
     * @return includeUnreportedValueの真偽値
     */
    public BooleanValue isIncludeUnreportedValue();

    /**
     * includeUnreportedValueの真偽値を設定します。
     *
     * @param includeUnreportedValue 設定するincludeUnreportedValueの真偽値。
     */
    public void setIncludeUnreportedValue(BooleanValue includeUnreportedValue);
}
