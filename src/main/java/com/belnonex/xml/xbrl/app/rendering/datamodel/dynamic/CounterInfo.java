/*
 * Describes a counter by level, name, initial value and whether it increments, and serves as the
 * map key in CounterManager. Equality and the hash use only the exact class, the level and the
 * name. Two infos that differ only in initial value or increase flag therefore address the same
 * stored count.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

/**
 * カウント用のクラスです。<br>
 */
public class CounterInfo {

    private int level; //階層の深さ
    private int initialCount = 1; //初期カウント
    private String name;
    /**
     * Mutable through setIncrease; it is not part of equals or hashCode, so changing it does not
     * move the key in a map.
     */
    private boolean increase;

    /**
     * コンストラクタです。<br>
     *
     * @param level カウンタのレベル(階層)。
     * @param initial カウンタの初期値。
     * @param name カウンタの名前。
     * @param increase trueなら値を1加算して返すカウンタ、falseなら増加させ
     * ないカウンタ。
     */
    public CounterInfo(int level, int initial,
            String name, boolean increase) {
        this.level = level;
        initialCount = initial;
        this.name = name;
        this.increase = increase;
    }

    public int getInitialCount() {
        return initialCount;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /**
     * カウントに応じた文字列を返します<br>
     *
     * @param count カウント
     * @return カウントに応じた文字列
     */
    public String getCountString(int count) {
        // Plain decimal text; subclasses override this to map counts to other strings.
        return String.valueOf(count);
    }

    public int hashCode() {
        // Consistent with equals, since the same level and name give the same hash; name must be
        // non-null here and in equals.
        return level + name.hashCode();
    }

    /**
     * このカウンタと指定されたオブジェクトが等しいかどうかを返します。<br>
     * クラス、レベル、名前がすべて等しい場合に等価と判断されます。<br>
     *
     * @param cnt このオブジェクトと評価したいオブジェクト。
     * @return 指定されたオブジェクトがこのカウンタと等しければtrue。
     */
    public boolean equals(Object cnt) {
        // 引数がnull, 型が違う場合、falseを返す。
        if (!(cnt instanceof CounterInfo)) {
            return false;
        }

        CounterInfo counterInfo = (CounterInfo) cnt;
        // The exact-class check keeps equality symmetric between this class and its subclasses: a
        // base instance never equals a subclass instance with the same level and name.
        if (this.getClass() != counterInfo.getClass()) {
            return false;
        }

        if (level != counterInfo.getLevel()) {
            return false;
        }
        if (!name.equals(counterInfo.getName())) {
            return false;
        }

        return true;
    }

    public boolean isIncrease() {
        return increase;
    }

    public void setIncrease(boolean increase) {
        this.increase = increase;
    }
}
