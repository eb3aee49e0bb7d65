/*
 * Maps validation result IDs to DataRepairer classes and turns them into new, configured repairer
 * instances on request. registerRepairerClass fills the ID-to-class map, and setProperty fills a
 * property map. getRepairers looks up the result's ID, creates each registered class through
 * createRepairer, and gives every instance the result and a copy of each current property. Both
 * maps are created lazily, so nothing is allocated until the first registration or property is
 * set.
 */
package com.belnonex.xml.xbrl.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * {@link DataRepairerManager}の実装のための簡易な抽象クラスです。<br/>
 * ValidationResultのIdに対して{@link DataRepairer}を対応づけるための仕組みは
 * 当クラスでサポートします。<br/>
 * {@link #registerRepairerClass(java.lang.String, java.lang.Class)}
 * によって、ValidationResult ID に対して{@link DataRepairer}のクラスを登録して
 * おきます。{@link #getRepairers(com.belnonex.xml.xbrl.validate.DataValidationResult)}
 * ，{@link #hasRepairers(com.belnonex.xml.xbrl.validate.DataValidationResult)}
 * を実行することで、対応するDataRepairer[]を取得、もしくはDataRepairerが存在するか
 * 否かの情報が得られることになります。
 * getRepairers呼び出し時におけるDataRepairerの生成時に、あらかじめ登録しておい
 * たプロパティ集合が注入されます。
 */

public abstract class AbstractDataRepaierManager implements DataRepairerManager {
    
    /**
     * 対応するDataRepairerが登録されていない場合に返す空の配列
     */
    private static final DataRepairer[] EMPTY_REPAIRERS = new DataRepairer[0];
    
    /**
     * Keyed by result ID. Each value is either a single Class, or a List of Class objects once a
     * second distinct class is registered for that ID.
     */
    private Map repairerClasses;
    /**
     * Copied into every repairer when it is created. A later setProperty call here does not reach
     * repairers that were already created.
     */
    private Map properties;
    
    /**
     * {@link DataValidationResult#getId()}に対してDataRepairerのクラスが登録されて
     * いれば、それぞれのインスタンスを生成して順に配列化して戻します。<br/>
     * 見つからなければサイズが０の空の配列を戻します。<br/>
     * クラスが一つも登録されていない場合はnullを戻します。<br/>
     * 生成されたDataRepairerには、登録されたプロパティ集合がセットされます。
     */
    public DataRepairer[] getRepairers(DataValidationResult result) {
        // This null case applies only before any registration. Once the map exists, an ID with
        // nothing registered gets the empty array instead.
        if (this.repairerClasses == null) return null;
        Object value = this.repairerClasses.get(result.getId());
        // The single-class form gives a one-element array. The list form keeps registration order:
        // registering A and then B for "E1" yields new instances [A, B].
        if (value instanceof Class) {
            Class clazz = (Class)value;
            DataRepairer repairer = this.createRepairer(clazz, result);
            return new DataRepairer[] {repairer};
        } else if (value instanceof List) {
            List list = (List)value;
            DataRepairer[] repairers = new DataRepairer[list.size()];
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Class clazz = (Class)list.get(i);
                repairers[i] = this.createRepairer(clazz, result);
            }
            return repairers;
        }
        // The one shared empty array is returned for every ID that has no registration.
        return EMPTY_REPAIRERS;
    }

    /**
     * ValidationResultのIDに関してDataRepairerのクラスが登録されているかをチェック
     * します。
     */
    public boolean hasRepairers(DataValidationResult result) {
        if (this.repairerClasses == null) return false;
        // Any stored value, whether a Class or a List, counts as a registration. This matches
        // getRepairers returning a non-empty array.
        return this.repairerClasses.get(result.getId()) != null;
    }

    /**
     * クラスからDataRepairerのインスタンスを生成して、targetとしてresultをセット
     * します。<br/>
     * また登録されたプロパティ集合をすべてセットします。
     */
    private DataRepairer createRepairer(Class clazz, DataValidationResult result) {
        DataRepairer repairer;
        try {
            // newInstance needs an accessible no-argument constructor. Every call returns a fresh
            // instance, so repairers are never shared between results.
            repairer = (DataRepairer)clazz.newInstance();
        } catch (Exception ex) {
            // A failed instantiation, or a registered class that does not implement DataRepairer,
            // is rethrown unchecked. The original exception is kept as the cause.
            throw new RuntimeException("Internal error", ex);
        }
        // The target is set before the properties are copied, so a repairer's setProperty can
        // already read its target.
        repairer.setTarget(result);
        if (this.properties != null) {
            Iterator keys = this.properties.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String)keys.next();
                Object value = this.properties.get(key);
                repairer.setProperty(key, value);
            }
        }
        return repairer;
    }
    
    /**
     * ValidationResultのIdに対してDataRepairerのクラスを登録します。<br/>
     * 一つのIdに複数のクラスを登録できます。同じクラスは重複して登録されません。
     */
    public void registerRepairerClass(String resultId, Class repairerClass) {
        if (this.repairerClasses == null) {
            this.repairerClasses = new HashMap();
        }
        Object value = this.repairerClasses.get(resultId);
        // The first class for an ID is stored on its own, without a list.
        if (value == null) {
            this.repairerClasses.put(resultId, repairerClass);
        } else if (value instanceof Class) {
            // Classes are compared by identity here. Registering A twice leaves the single entry
            // unchanged, while a different class B promotes the entry to the list [A, B].
            if (value != repairerClass) {
                List list = new ArrayList(2);
                list.add(value);
                list.add(repairerClass);
                this.repairerClasses.put(resultId, list);
            }
        } else if (value instanceof List) {
            List list = (List)value;
            // Once the entry is a list, duplicates are skipped with contains. New classes are
            // appended, so they are created last.
            if (!list.contains(repairerClass)) {
                list.add(repairerClass);
            }
        }
    }
    
    /**
     * このManagerが持つプロパティ値を返します。
     * @param name プロパティ名
     * @return プロパティ値
     */
    public Object getProperty(String name) {
        if (this.properties == null) return null;
        return this.properties.get(name);
    }

    /**
     * プロパティ値を設定します。
     * @param name  プロパティ名
     * @param value プロパティ値　nullも設定できます。
     */
    public void setProperty(String name, Object value) {
        // The map is created only when the first property is set. Until then getProperty returns
        // null for every name.
        if (this.properties == null) {
            this.properties = new HashMap(2);
        }
        this.properties.put(name, value);
    }
    
}
