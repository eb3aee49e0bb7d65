/*
 * Keeps a set of components for each dimension name and judges a set of dimension values against
 * them. The values match when, for every dimension with a non-null set, at least one of its
 * components is among the values. isAllowed returns the constructor flag on a match and its
 * inverse otherwise, so one class can describe either an allowed or a disallowed combination.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** 互換性チェック
 * 
 * このクラスはディメンション毎の構成要素の組合せを内部に保持します。
 * {@code isAllowed}は、<code>addDimensionComponent</code>等の方法で登録された各ディメンションの構成要素を
 * 含むかどうか調べ、すべて含んでいた場合はコンストラクタで指定したフラグの値を、
 * 含まない場合はその逆を返します。
 */
public class DefaultCategoryDimensionCombination 
        implements CategoryDimensionCombination {
    
    /**
     * ディメンション毎のディメンション構成要素のMap
     */
    private Map componentsByDimension = new HashMap(3);
    
    /**
     * コンストラクタ
     * @param flag 登録された組合せに一致したときの判定結果。一致しないときはその逆となる
     */
    public DefaultCategoryDimensionCombination(boolean flag) {
        defaultAllowed = flag;
    }
    
    /** 組合せの構成要素を登録します。
     * 
     * @param dimension ディメンション
     * @param component ディメンション構成
     */
    public void addDimensionComponent(String dimension, DimensionComponent component) {
        // The set is created on the first add for a dimension, and later adds extend that same
        // set.
        Set set = (Set) componentsByDimension.get(dimension);
        if (set == null) {
            set = new HashSet(2);
            componentsByDimension.put(dimension, set);
        }
        set.add(component);
    }
    
    public void removeDimensionComponent(String dimension, DimensionComponent component) {
        Set set = (Set) componentsByDimension.get(dimension);
        if (set != null) {
            set.remove(component);
        }
    }
    
    public boolean containsDimensionComponent(String dimension, DimensionComponent component) {
        Set set = (Set) componentsByDimension.get(dimension);
        if (set != null) {
            return set.contains(component);
        }
        return false;
    }
    
    public Set getDimensionComponents(String dimension) {
        // Returns the stored set itself, or null for an unknown dimension, so changes to it affect
        // isAllowed.
        return (Set) componentsByDimension.get(dimension);
    }
    
    public void setDimensionComponents(String dimension, Set components) {
        // The set is stored as given; checkConsistency skips a null set, while an empty set always
        // fails because nothing can be found in it.
        componentsByDimension.put(dimension, components);
    }
    
    /** ディメンション値の組合せが許可されるかどうか。
     * 登録されたすべてのディメンションについて、その構成要素のいずれかを含む場合は
     * フラグの値を、そうでない場合はその逆を返します。
     */
    public boolean isAllowed(Set dimensionValues) {
        // With flag false, A mapped to {a1, a2} and B mapped to {b1}, the values {a2, b1, x} match
        // and give false, while {a2} misses B and gives true. With no dimensions registered, any
        // values match.
        if (!checkConsistency(dimensionValues))
            return !defaultAllowed;
        return defaultAllowed;
    }
    
    private boolean checkConsistency(Set dimensionValues) {
        Iterator it = componentsByDimension.keySet().iterator();
        while(it.hasNext()) {
            String dimension = (String) it.next();
            Set components = (Set) componentsByDimension.get(dimension);
            if (components != null && !containsAny(components, dimensionValues))
                return false;
        }
        return true;
    }
    
    private boolean containsAny(Set a, Set b) {
        Iterator it = b.iterator();
        while(it.hasNext()) {
            Object o = it.next();
            if (a.contains(o)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * このコンポーネントの組み合わせと合致したときの判定結果
     */
    private boolean defaultAllowed;
    
    public String toString() {
        return "Disallowed Combination : " + componentsByDimension;
    }
}
