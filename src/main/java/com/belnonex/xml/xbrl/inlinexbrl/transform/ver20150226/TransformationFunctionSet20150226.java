/*
 * Builds one static map from transformation rule names to function objects and answers namespace
 * checks and name lookups for this rule set. Most of the function classes come from the other
 * transform packages imported above, and only the keys chosen here tie them to this set. The map
 * is filled once when the class loads and is shared by every instance, so instances differ in
 * nothing. A caller can check a namespace with isFunctionNamespace and resolve a local name with
 * getFunction; neither method depends on the other being called first.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20150226;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionBooleanFalse;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionBooleanTrue;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateDayMonth;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateDayMonthEn;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateDayMonthYear;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateDayMonthYearEn;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateEraYearMonthDayJp;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateEraYearMonthJp;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateMonthDay;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateMonthDayEn;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateMonthDayYear;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateMonthDayYearEn;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateMonthYearEn;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateYearMonthCjk;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateYearMonthDayCjk;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionDateYearMonthEn;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionNoContent;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionNumCommaDecimal;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionNumDotDecimal;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionNumUnitDecimal;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionZeroDash;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630.TransformationFunctionDateDayMonthDk;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630.TransformationFunctionDateDayMonthYearDk;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630.TransformationFunctionDateMonthYearDk;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630.TransformationFunctionDateYearMonthDay;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514.TransformationFunctionDateCalinDayMonthYear;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514.TransformationFunctionDateDayMonthYearIn;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514.TransformationFunctionDateMonthYear;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514.TransformationFunctionDateMonthYearIn;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514.TransformationFunctionNumDotDecimalIn;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514.TransformationFunctionNumUnitDecimalIn;

import java.util.HashMap;
import java.util.Map;

/**
 * インライン XBRL 変換ルール集 http://www.xbrl.org/inlineXBRL/transformation/2015-02-26
 */
public class TransformationFunctionSet20150226 extends TransformationFunctionSet {

    // 変換ルール集の名前空間
    private final static String FUNCTION_NAMESPACE = TransformationConstants20150226.NS_URI_INLINE_XBRL_TRANS_20150226;

    // 変換ルールマップ
    private final static Map functionMap;

    static {
        // 変換ルールを変換ルールマップに登録する
        functionMap = new HashMap();
        // Keys are all lowercase rule names, and each value is one instance created here and
        // handed to every caller of getFunction, so any state such an object holds is shared
        // across all lookups and all instances.
        functionMap.put("booleanfalse", new TransformationFunctionBooleanFalse());
        functionMap.put("booleantrue", new TransformationFunctionBooleanTrue());
        // This key has no "date" prefix, unlike the other date keys, so a lookup of
        // "datecalindaymonthyear" finds nothing and returns null.
        functionMap.put("calindaymonthyear", new TransformationFunctionDateCalinDayMonthYear());
        functionMap.put("datedaymonth", new TransformationFunctionDateDayMonth());
        functionMap.put("datedaymonthdk", new TransformationFunctionDateDayMonthDk());
        functionMap.put("datedaymonthen", new TransformationFunctionDateDayMonthEn());
        functionMap.put("datedaymonthyear", new TransformationFunctionDateDayMonthYear());
        functionMap.put("datedaymonthyeardk", new TransformationFunctionDateDayMonthYearDk());
        functionMap.put("datedaymonthyearen", new TransformationFunctionDateDayMonthYearEn());
        functionMap.put("datedaymonthyearin", new TransformationFunctionDateDayMonthYearIn());
        functionMap.put("dateerayearmonthdayjp", new TransformationFunctionDateEraYearMonthDayJp());
        functionMap.put("dateerayearmonthjp", new TransformationFunctionDateEraYearMonthJp());
        functionMap.put("datemonthday", new TransformationFunctionDateMonthDay());
        functionMap.put("datemonthdayen", new TransformationFunctionDateMonthDayEn());
        functionMap.put("datemonthdayyear", new TransformationFunctionDateMonthDayYear());
        functionMap.put("datemonthdayyearen", new TransformationFunctionDateMonthDayYearEn());
        functionMap.put("datemonthyear", new TransformationFunctionDateMonthYear());
        functionMap.put("datemonthyeardk", new TransformationFunctionDateMonthYearDk());
        functionMap.put("datemonthyearen", new TransformationFunctionDateMonthYearEn());
        functionMap.put("datemonthyearin", new TransformationFunctionDateMonthYearIn());
        functionMap.put("dateyearmonthday", new TransformationFunctionDateYearMonthDay());
        functionMap.put("dateyearmonthdaycjk", new TransformationFunctionDateYearMonthDayCjk());
        functionMap.put("dateyearmonthcjk", new TransformationFunctionDateYearMonthCjk());
        functionMap.put("dateyearmonthen", new TransformationFunctionDateYearMonthEn());
        // Each name appears once in this block; putting an existing key again would silently
        // replace the earlier function, because HashMap keeps only the last value for a key.
        functionMap.put("nocontent", new TransformationFunctionNoContent());
        functionMap.put("numcommadecimal", new TransformationFunctionNumCommaDecimal());
        functionMap.put("numdotdecimal", new TransformationFunctionNumDotDecimal());
        functionMap.put("numdotdecimalin", new TransformationFunctionNumDotDecimalIn());
        functionMap.put("numunitdecimal", new TransformationFunctionNumUnitDecimal());
        functionMap.put("numunitdecimalin", new TransformationFunctionNumUnitDecimalIn());
        functionMap.put("zerodash", new TransformationFunctionZeroDash());
    }

    /**
     * コンストラクタ
     */
    public TransformationFunctionSet20150226() {
        // No per-instance setup is needed because the rule map and namespace are static and
        // already filled when the class loaded.
        super();
    }

    /**
     * 本クラスが表す変換ルール集の名前空間を返す。
     * 
     * @return 変換ルール集の名前空間
     */
    public String getFunctionNamespace() {
        // Returns the same constant for every instance, so two instances always report equal
        // namespaces.
        return FUNCTION_NAMESPACE;
    }

    /**
     * 変換ルールマップを返す。
     * 
     * @return 変換ルールマップ
     */
    public Map getFunctionMap() {
        // Returns the static map itself rather than a copy, so a put or remove made through the
        // result changes what getFunction returns for every instance; the raw Map type means
        // callers must cast its values.
        return functionMap;
    }

    /**
     * 指定した名前空間URIが本クラスの名前空間URIと一致するか調べる。
     * 
     * @param namespaceURI 名前空間URI
     * @return 指定した名前空間URIが本クラスの名前空間URIと一致するか
     * @throws NullPointerException namespaceURIがnullの場合
     */
    public boolean isFunctionNamespace(String namespaceURI) {
        // Rejects null explicitly; without this check equals would simply return false for null,
        // so a missing namespace would look like a foreign one instead of raising an error.
        if (namespaceURI == null)
            throw new NullPointerException();
        // Comparison is exact and case-sensitive, so a URI differing only by letter case or a
        // trailing slash returns false.
        return FUNCTION_NAMESPACE.equals(namespaceURI);
    }

    /**
     * 指定した変換ルール名をキーにして変換ルールマップを検索し、
     * 該当する変換ルールを返す。
     * 
     * @param name 変換ルール名
     * @return 変換ルール(変換ルールマップに該当するものが存在しない場合はnull)
     * @throws NullPointerException nameがnullの場合
     */
    public TransformationFunction getFunction(String name) {
        // HashMap accepts a null key and would return null for it, so this check makes a null name
        // an error rather than an ordinary miss.
        if (name == null)
            throw new NullPointerException();
        // Lookup is exact and case-sensitive: "numdotdecimal" finds its function, but
        // "NumDotDecimal" or an unregistered name returns null, which callers must handle before
        // invoking the result.
        return (TransformationFunction) functionMap.get(name);
    }

}
