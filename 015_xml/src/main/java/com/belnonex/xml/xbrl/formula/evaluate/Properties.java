/*
 * Holds the value-assertion evaluation options, which are four yes/no switches and a thread count,
 * read and written through five fixed property URIs. setProperty checks the name against the
 * static whitelist, validates the value for that name, updates the matching typed field and then
 * keeps the raw value in a map. getProperty turns the typed field back into "yes"/"no" or a
 * decimal string. The typed getters at the bottom read the fields directly for evaluation code.
 * The default thread count can be raised at class load time from a JVM system property, and each
 * new instance starts from that default.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 
 *         バリューアサーションプロパティ.
 * 
 */
public class Properties {
    /** バリューアサーションプロパティ名 */
    private static final HashSet validPropertyNames = new HashSet();

    /**
     * Raw values as passed to setProperty, keyed by property URI; a value is stored only after it
     * has passed the validation for its name.
     */
    private Map properties = new HashMap();
    private boolean outputFormulaFacts = false;
    /**
     * Backs check_formula_with_input_taxonomy_when_load; the only switch that starts as yes.
     */
    private boolean checkFormulaWhenLoad = true;
    private boolean compatibleObjectMapping = false;
    /**
     * Copies the static default when the instance is created, so a value read from the system
     * property at class load is already in effect here; later changes to the static field do not
     * reach existing instances.
     */
    private int maxThreadCount = DEFAULT_MAX_THREAD_COUNT_FOR_VALUE_ASSERTION;
    /**
     * Backs discard_output_fact.
     */
    private boolean discardOutput = false;

    /** バリューアサーション 評価スレッド数プロパティ */
    public static final String PROP_MAX_THREAD_COUNT_FOR_VALUE_ASSERTION =
        "com.belnonex.xml.xbrl.formula.processor.maxThreadCountValueAssertion";

    /** デフォルトのバリューアサーション評価スレッド数 */
    public static int DEFAULT_MAX_THREAD_COUNT_FOR_VALUE_ASSERTION = 1;
    
    static {
        // Whitelist of the five names that getProperty and setProperty accept; any other name is
        // rejected with IllegalArgumentException.
        validPropertyNames
            .add("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion");
        validPropertyNames
            .add("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load");
        validPropertyNames
            .add("http://www.belnonex.com/xml/xbrl/formula/use_compatible_object_mapping");
        validPropertyNames
            .add("http://www.belnonex.com/xml/xbrl/formula/max-thread-count-value-assertion");
        validPropertyNames
            .add("http://www.belnonex.com/xml/xbrl/formula/discard_output_fact");
 
        // Reads the JVM system property once, when the class is loaded. If it is absent,
        // System.getProperty returns null and parseInt throws, so the catch keeps the default.
        // Only values above 1 take effect: a setting of 4 makes the default 4, while 0, 1 or a
        // negative number leave it at 1.
        try {
            int max =
                Integer.parseInt(System.getProperty(PROP_MAX_THREAD_COUNT_FOR_VALUE_ASSERTION));
            if (max > 1) {
                DEFAULT_MAX_THREAD_COUNT_FOR_VALUE_ASSERTION = max;
            }
        }
        catch (Exception ex) {
            // 未設定または不正な値の場合はデフォルト値のまま
        }
    }

    /**
     * バリューアサーションプロパティを返す
     * @param propertyName プロパティ名
     * @return　プロパティ名に対するの値
     */
    public synchronized Object getProperty(String propertyName) {
        // Null is checked before the whitelist lookup so that it fails with NullPointerException
        // rather than IllegalArgumentException.
        if (propertyName == null) {
            throw new NullPointerException();
        }
        if (!validPropertyNames.contains(propertyName)) {
            throw new IllegalArgumentException("unknown property name :"
                + propertyName);
        }
        // Each known name is answered from its typed field, not from the map, so the result
        // reflects the value in effect even if setProperty was never called. A new instance
        // reports no, yes, no, no for the four switches and the default count as a string such as
        // "1".
        if ("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion"
            .equals(propertyName)) {
            if (outputFormulaFacts) {
                return "yes";
            }
            else {
                return "no";
            }
        }
        else if ("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load"
            .equals(propertyName)) {
            if (checkFormulaWhenLoad) {
                return "yes";
            }
            else {
                return "no";
            }
        }
        else if ("http://www.belnonex.com/xml/xbrl/formula/max-thread-count-value-assertion"
            .equals(propertyName)) {
            // The count comes back as a String, the same form setProperty requires for this name.
            return Integer.toString(maxThreadCount);
        }
        if ("http://www.belnonex.com/xml/xbrl/formula/use_compatible_object_mapping"
            .equals(propertyName)) {
            if (compatibleObjectMapping) {
                return "yes";
            }
            else {
                return "no";
            }
        }
        if ("http://www.belnonex.com/xml/xbrl/formula/discard_output_fact"
            .equals(propertyName)) {
            if (discardOutput) {
                return "yes";
            }
            else {
                return "no";
            }
        }

        return properties.get(propertyName);
    }

    /**
     * バリューアサーションプロパティを設定する.
     * @param propertyName プロパティ名
     * @param value プロパティ値.
     */
    public synchronized void setProperty(String propertyName, Object value) {
        // Both name and value must be non-null, so a null value cannot be used to clear an entry.
        if (propertyName == null || value == null) {
            throw new NullPointerException();
        }
        if (!validPropertyNames.contains(propertyName)) {
            throw new IllegalArgumentException("unknown property name :"
                + propertyName);
        }
        if ("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion"
            .equals(propertyName)) {
            // Switch values must be exactly the strings "yes" or "no", case-sensitive; a Boolean
            // or "YES" is rejected and the field keeps its previous value.
            if ("yes".equals(value)) {
                outputFormulaFacts = true;
            }
            else if ("no".equals(value)) {
                outputFormulaFacts = false;
            }
            else {
                throw new IllegalArgumentException("unknown property value :"
                    + value);
            }
        }
        else if ("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load"
            .equals(propertyName)) {
            if ("yes".equals(value)) {
                checkFormulaWhenLoad = true;
            }
            else if ("no".equals(value)) {
                checkFormulaWhenLoad = false;
            }
            else {
                throw new IllegalArgumentException("unknown property value :"
                    + value);
            }
        }
        else if ("http://www.belnonex.com/xml/xbrl/formula/use_compatible_object_mapping"
            .equals(propertyName)) {
            if ("yes".equals(value)) {
                compatibleObjectMapping = true;
            }
            else if ("no".equals(value)) {
                compatibleObjectMapping = false;
            }
            else {
                throw new IllegalArgumentException("unknown property value :"
                    + value);
            }
        }
        else if ("http://www.belnonex.com/xml/xbrl/formula/discard_output_fact"
            .equals(propertyName)) {
            if ("yes".equals(value)) {
                discardOutput = true;
            }
            else if ("no".equals(value)) {
                discardOutput = false;
            }
            else {
                throw new IllegalArgumentException("unknown property value :"
                    + value);
            }
        }
        else if ("http://www.belnonex.com/xml/xbrl/formula/max-thread-count-value-assertion"
            .equals(propertyName)) {

            // The thread count must be a String holding a positive decimal integer: "4" sets 4,
            // while "0", "-2", "abc" or an Integer object are rejected. The exception for a
            // non-positive count is raised inside the try, caught below and rethrown with the same
            // message, so callers see one kind of error for every bad value.
            if (value instanceof String) {
                try {
                    int count = Integer.parseInt(value.toString());
                    if (count <= 0) {
                        throw new IllegalArgumentException(
                            "invalie property value :" + value);
                    }
                    this.maxThreadCount = count;
                }
                catch (Exception ex) {
                    throw new IllegalArgumentException(
                        "invalie property value :" + value);
                }
            }
            else {
                throw new IllegalArgumentException("invalie property value :"
                    + value);
            }
        }
        // Reached only after the branch for this name accepted the value, because every rejection
        // throws first; the map therefore holds only values that passed validation.
        properties.put(propertyName, value);
    }

    /**
     * <br>
     *         バリューアサーション評価処理の中でXBRLインスタンス上の処理によって生成されるfactデータの出力の有無を返す.<br>
     *         Gets whether the facts generated by the processing on the xbrl
     *         instance are output in the value assertion evaluation.
     * 
     * @return バリューアサーション評価処理の中でXBRLインスタンス上の処理によって生成されるfactデータの出力を実行するか
     *         (Whether the facts generated by the processing on the xbrl
     *         instance are output in the value assertion evaluation.)
     */
    public boolean isOutputFormulaFactsUnderAssertion() {
        return outputFormulaFacts;
    }

    /**
     * <br>
     *         バリューアサーション評価処理の中でTaxnomyチェックを実施するかのチェック
     * 
     * @return バリューアサーション評価処理で Taxnomyチェックを実施するか(Is
     *         checked preformed on taxonomy document in the value assertion
     *         evaluation).
     */
    public boolean isCheckFormulaWithInputTaxonomyWhenLoad() {
        return checkFormulaWhenLoad;
    }

    /**
     * <br>
     *         Gets whether the object model wants to use the compatible object
     *         model definition which is defined in older version of
     *         specifcation.
     * 
     * @return 一つ前のバージョンの仕様で定義されたOperator
     *         Objectの互換型を使用するかどうかのチェック
     *         (Whether use the compatible object model defined in older version
     *         specification).
     */
    public boolean useCompatibleObjectMapping() {
        return compatibleObjectMapping;
    }

    /**
     * バリューアサーションの評価スレッド数
     */
    public int getMaxThreadCount() {
        // Always at least 1: the default is 1 or a system value above 1, and setProperty accepts
        // only positive counts.
        return maxThreadCount;
    }

    /**
     * 出力factを出力しない場合
     */
    public boolean discardOutputFacts() {
        return this.discardOutput;
    }
}
