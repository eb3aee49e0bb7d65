/*
 * Keeps search conditions keyed by field name and converts them to and from ConfigProperties.
 * loadProperties clears the set, reads each child under "conditions" and rebuilds a condition from
 * its "type" string through createCondition. saveProperties writes each condition back through
 * toConfigProperties with the same type strings and keys, so a saved set can be loaded again.
 * Adding a condition whose field name is already present replaces the earlier one.
 */
package com.belnonex.xml.xbrl.repository.search.condition;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 検索条件の集合を表すクラスです．
 *
 */
public class SearchConditionSet implements Configurable {

    /** 検索条件のリスト */
    private Map conditionMap = new HashMap();

    public SearchConditionSet() {}

    /**
     * 検索条件をクリアします．
     */
    public void clear() {
        conditionMap.clear();
    }

    /**
     * 項目名を指定して検索条件を取得します．
     *
     * @param name 項目名
     * @preturn 該当する検索条件
     */
    public SearchCondition getSearchCondition(String name) {
        // Returns null when no condition is held under that exact field name.
        return (SearchCondition)conditionMap.get(name);
    }

    /**
     * 検索条件のイテレータを取得します．
     *
     * @preturn 検索条件のイテレータ
     */
    public Iterator getSearchConditions() {
        // The iterator walks a HashMap view, so conditions come back in no particular order, and
        // saveProperties writes them in that order.
        return conditionMap.values().iterator();
    }

    /**
     * 検索条件を追加します．
     *
     * @param condition 検索条件
     */
    public void addSearchCondition(SearchCondition condition) {
        // The key is the field name read at the time of adding, so renaming the condition
        // afterwards does not move its entry.
        conditionMap.put(condition.getFieldName(), condition);
    }

    /**
     * 検索条件を削除します．
     *
     * @param name 削除する検索条件の項目名
     */
    public void removeSearchCondition(String name) {
        conditionMap.remove(name);
    }

    /** プロパティから検索条件をロードします．*/
    public void loadProperties(ConfigProperties ps) {
        SearchCondition condition;
        ConfigProperties[] cs;
        // Clearing comes before the null check, so properties without a "conditions" child leave
        // the set empty rather than keeping old entries.
        clear();
        cs = ps.getChildArray("conditions");
        if(cs == null){
            return;
        }
        for(int i = 0; i < cs.length; i++){
            condition = createCondition(cs[i]);
            // A null from createCondition, caused by a missing name or an unknown type, is dropped
            // instead of stored.
            if(condition != null){
                addSearchCondition(condition);
            }
        }
    }

    /** プロパティから検索条件を生成します．*/
    private SearchCondition createCondition(ConfigProperties ps) {
        String type = ps.getProperty("type");
        String name = ps.getProperty("name");
        if(name == null){
            return null;
        }
        // Each type string here must match the one toConfigProperties writes, otherwise a saved
        // condition cannot be read back; the number type is stored as "number", not with the
        // "type" prefix.
        if("typeKeyword".equals(type)) {
            KeywordSearchCondition kcond = new KeywordSearchCondition();
            String keyword = ps.getProperty("keyword");
            boolean useRegExp = ps.getPropertyAsBoolean("useRegExp");
            kcond.setFieldName(name);
            kcond.setKeyword(keyword);
            kcond.setUseRegExp(useRegExp);
            return kcond;
        }
        if("typeList".equals(type)) {
            String[] select = ps.getPropertyAsStringArray("values");
            for ( int i = 0 ; i < select.length ; i ++ ) {
                // Null entries become empty strings before setValueLists, so {null, ""} collapses
                // to a single empty-string value.
                if ( select[i] == null ) select[i] = "";
            }
            ListSelectionSearchCondition ncond = new ListSelectionSearchCondition();
            ncond.setFieldName(name);
            ncond.setValueLists(select);
            return ncond;
        }
        if("typeBoolean".equals(type)) {
            String select = ps.getProperty("value");
            BooleanSearchCondition bcond = new BooleanSearchCondition();
            bcond.setFieldName(name);
            // Integer.parseInt throws NumberFormatException on a missing or non-numeric value,
            // which leaves conditionType at 0, CONDITION_TYPE_ALL, so the condition loads as
            // empty.
            try {
                bcond.setConditionType(Integer.parseInt(select));
            }
            catch(NumberFormatException e) { /* すべてのまま */ }
            return bcond;
        }
        if("typeDateRange".equals(type)) {
            String select_from = ps.getProperty("fromDate");
            String select_to   = ps.getProperty("toDate");
            DateRangeSearchCondition dcond = new DateRangeSearchCondition();
            dcond.setFieldName(name);
            dcond.setStartDate(select_from);
            dcond.setEndDate(select_to);
            return dcond;
        }
        if("number".equals(type)) {
            // Absent or unparsable values come back as null, and op1/op2 fall back to
            // OPERATOR_EQUAL; with both values null, the loaded condition reports isEmpty as true.
            BigDecimal value1 = getBigDecimalProperty(ps, "value1");
            BigDecimal value2 = getBigDecimalProperty(ps, "value2");
            int op1 = getIntProperty(ps, "op1");
            int op2 = getIntProperty(ps, "op2");
            boolean and = ps.getPropertyAsBoolean("and");
            NumberSearchCondition ncond = new NumberSearchCondition(name);
            ncond.setValue1(value1);
            ncond.setOperator1(op1);
            ncond.setValue2(value2);
            ncond.setOperator2(op2);
            ncond.setAnd(and);
            return ncond;
        }
        return null;
    }

    /**
     * プロパティから指定したキーのBigDecimalを取得します．
     *
     * @param ps プロパティ
     * @param name キー
     */
    private BigDecimal getBigDecimalProperty(ConfigProperties ps, String name) {
        String s = ps.getProperty(name);
        // For example, "12.50" gives 12.50, while "abc" or a missing key gives null, leaving that
        // side of the number condition unset.
        if(s != null){
            try {
                return new BigDecimal(s);
            }
            catch(NumberFormatException e) {/* 数値でない場合は処理を中断せず，条件設定しないことにする．*/}
        }
        return null;
    }

    /**
     * プロパティから指定したキーの整数を取得します．
     *
     * @param ps プロパティ
     * @param name キー
     */
    private int getIntProperty(ConfigProperties ps, String name) {
        String s = ps.getProperty(name);
        // For example, "3" gives 3 (OPERATOR_GREATER_THAN), while "x" or a missing key gives 0
        // (OPERATOR_EQUAL); the result is not checked against the operator constants.
        if(s != null){
            try {
                return Integer.parseInt(s);
            }
            catch(NumberFormatException e) { /* 数値でない場合は OPERATOR_EQUAL とする．*/ }
        }
        return NumberSearchCondition.OPERATOR_EQUAL;
    }

    /** プロパティに検索条件を保存します．*/
    public void saveProperties(ConfigProperties ps) {
        // Conditions that toConfigProperties cannot convert are left out of the saved array.
        List list = new ArrayList();
        for(Iterator i = getSearchConditions(); i.hasNext(); ){
            ConfigProperties p = toConfigProperties((SearchCondition)i.next());
            if(p != null){
                list.add(p);
            }
        }
        // The array is stored under "conditions", the same key loadProperties reads.
        ps.addChildArray("conditions", (ConfigProperties[])list.toArray(new ConfigProperties[list.size()]));
    }

    /** 検索条件をプロパティに変換します．*/
    private ConfigProperties toConfigProperties(SearchCondition condition) {
        ConfigProperties ps = new ConfigProperties();
        // The name is written for every type because createCondition rejects entries without one.
        ps.setProperty("name", condition.getFieldName());
        switch(condition.getType()) {
            case SearchCondition.TYPE_KEYWORD:
                // The cast relies on getType matching the concrete class; an object reporting
                // TYPE_KEYWORD that is not a KeywordSearchCondition would throw ClassCastException
                // here.
                KeywordSearchCondition kcond = (KeywordSearchCondition)condition;
                ps.setProperty("type", "typeKeyword");
                ps.setProperty("keyword", kcond.getKeyword());
                ps.setProperty("useRegExp", kcond.isUseRegExp());
                break;
            case SearchCondition.TYPE_LIST:
                ListSelectionSearchCondition ncond = (ListSelectionSearchCondition)condition;
                ps.setProperty("type", "typeList");
                ps.setProperty("values", ncond.getValueLists());
                break;
            case SearchCondition.TYPE_BOOLEAN:
                BooleanSearchCondition bcond = (BooleanSearchCondition)condition;
                ps.setProperty("type", "typeBoolean");
                ps.setProperty("value", bcond.getConditionType());
                break;
            case SearchCondition.TYPE_DATE_RANGE:
                DateRangeSearchCondition dcond = (DateRangeSearchCondition)condition;
                ps.setProperty("type", "typeDateRange");
                ps.setProperty("fromDate", dcond.getStartDate());
                ps.setProperty("toDate", dcond.getEndDate());
                break;
            case SearchCondition.TYPE_NUMBER:
                NumberSearchCondition numberCond = (NumberSearchCondition)condition;
                ps.setProperty("type", "number");
                // Null values are not written, so on load the key is absent, getBigDecimalProperty
                // returns null again, and the round trip holds.
                if(numberCond.getValue1() != null){
                    ps.setProperty("value1", BigDecimalFormat.convertBigDecimalToString(numberCond.getValue1()));
                }
                if(numberCond.getValue2() != null){
                    ps.setProperty("value2", BigDecimalFormat.convertBigDecimalToString(numberCond.getValue2()));
                }
                ps.setProperty("op1", numberCond.getOperator1());
                ps.setProperty("op2", numberCond.getOperator2());
                ps.setProperty("and", numberCond.isAnd());
                break;
            // Any other type code yields null, which saveProperties skips.
            default:
                return null;
        }
        return ps;
    }
}
