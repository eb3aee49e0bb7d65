/*
 * Keeps one process-wide map from a function namespace URI to the transformation function set that
 * serves it, and answers lookups against that map. The static initializer builds all five sets
 * once, at class load. It keys each set by the namespace that the set reports for itself, so every
 * registry instance sees the same entries.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform;

import com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831.TransformationFunctionSetSEC20150831;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionSet20110731;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630.TransformationFunctionSet20130630;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514.TransformationFunctionSet20140514;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20150226.TransformationFunctionSet20150226;

import java.util.HashMap;
import java.util.Map;

/**
 * 変換ルールを保持（レジストリ）するクラスです。
 */
public class TransformationRegistry {
    /**
     * Raw HashMap shared by every instance; a later put with an equal namespace key would replace
     * the set stored earlier.
     */
    private static final Map functionSetMap = new HashMap();


    static {
        TransformationFunctionSet fs20110731 = new TransformationFunctionSet20110731();
        TransformationFunctionSet fs20130630 = new TransformationFunctionSet20130630();
        TransformationFunctionSet fs20140514 = new TransformationFunctionSet20140514();
        TransformationFunctionSet fs20150226 = new TransformationFunctionSet20150226();
        TransformationFunctionSet fssec20150831 = new TransformationFunctionSetSEC20150831();

        //既存のTransformationFunctionSet.
        functionSetMap.put(fs20110731.getFunctionNamespace(), fs20110731);
        functionSetMap.put(fs20130630.getFunctionNamespace(), fs20130630);
        functionSetMap.put(fs20140514.getFunctionNamespace(), fs20140514);
        functionSetMap.put(fs20150226.getFunctionNamespace(), fs20150226);
        functionSetMap.put(fssec20150831.getFunctionNamespace(), fssec20150831);
    }


    /**
     * 変換ルールのマップを取得します。
     * 
     * @return 変換ルールのマップ（key=String(関数の名前空間), value=TransformationFunctionSet）
     */
    public Map getFunctionSetMap() {
        // Returns the live static map, not a copy, so any change a caller makes is seen by all
        // later lookups.
        return functionSetMap;
    }

    /**
     * 関数の名前空間より変換ルールを取得します。
     * 
     * @param functionNamespace 関数の名前空間
     * @return 関数の名前空間に対応する変換ルール
     */
    public TransformationFunctionSet getFunctionSet(String functionNamespace) {
        // HashMap accepts a null key and would simply return null, so null is rejected here
        // explicitly; an unregistered namespace still yields null.
        if (functionNamespace == null) {
            throw new NullPointerException();
        }

        return (TransformationFunctionSet)functionSetMap.get(functionNamespace);
    }
}
