/*
 * Stores the current value of each counter in a map keyed by CounterInfo equality. getCount
 * returns the initial value on first use. After that, increasing counters are incremented, and
 * every counter at a deeper level is cleared so that nested numbering restarts under each new
 * parent.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * カウンターの管理クラスです。<br>
 */
public class CounterManager {

    private Map counterMap = new HashMap();

    /**
     * 指定したカウンタの値を取得します。<br>
     * 初回の呼び出しでは初期値を返します。<br>
     * 加算するカウンタの場合、以後の呼び出しは1インクリメントされた結果を返し、
     * 指定されたカウンタより階層が深いカウンタはリセットされます。<br>
     *
     * @param info カウンタ情報。
     * @return カウント結果文字列。
     */
    public String getCount(CounterInfo info) {
        // The lookup matches on level and name (plus subclass fields), not on the identity of the
        // info object.
        Integer value = (Integer) counterMap.get(info);
        int intValue;
        if (value == null) {
            value = new Integer(info.getInitialCount());
            counterMap.put(info, value);
            // The first call returns the initial count unchanged, even for an increasing counter;
            // incrementing starts on the second call. Example: initial 1 yields 1, 2, 3 on
            // successive calls.
            return info.getCountString(info.getInitialCount());
        } else {
            intValue = value.intValue();
        }

        if (info.isIncrease()) {
            // Non-increasing counters skip this block and keep returning the stored value.
            intValue++;
            value = new Integer(intValue);
            counterMap.put(info, value);

            // 深い階層のカウンタはクリアする。
            Iterator iter = counterMap.keySet().iterator();
            while (iter.hasNext()) {
                CounterInfo ci = (CounterInfo) iter.next();
                // Deeper means a strictly larger level; same-level counters are kept. Example:
                // incrementing a level-1 counter removes level-2 and level-3 entries, so they
                // restart at their initial values. Removal goes through the iterator because the
                // map is being iterated.
                if (ci.getLevel() > info.getLevel()) {
                    iter.remove();
                }
            }
        }

        // Formatting uses the caller's info rather than the stored key, which may differ in fields
        // outside equals.
        return info.getCountString(intValue);
    }

    /**
     * カウンターをすべて初期化します。<br>
     */
    public void resetAll() {
        counterMap.clear();
    }

    /**
     * 指定されたカウンタ名を初期化します。<br>
     */
    public void reset(String name) {
        // キーはCounterInfoなので名前で照合して削除する。
        Iterator iter = counterMap.keySet().iterator();
        while (iter.hasNext()) {
            CounterInfo ci = (CounterInfo) iter.next();
            // Removes the entries for that name at every level, so each of them restarts from its
            // initial value.
            if (ci.getName().equals(name)) {
                iter.remove();
            }
        }
    }

}
