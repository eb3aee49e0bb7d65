package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import java.util.Arrays;

/**
 * カスタムフォーマットなどをサポートするカウンター情報クラスです。<br>
 */
public class CustomCounterInfo extends CounterInfo {

    private String[] countStrings;

    /**
     * コンストラクタです。<br>
     *
     * @param level カウンタのレベル(階層)。
     * @param initial カウンタの初期値。
     * @param name カウンタの名前。
     * @param strings カスタムフォーマットの文字列配列。
     * @param increase trueなら値を1加算して返すカウンタ、falseなら増加させ
     * ないカウンタ。
     */
    public CustomCounterInfo(int level,
            int initial,
            String name,
            String[] strings,
            boolean increase) {
        super(level, initial, name, increase);
        if (strings == null) {
            throw new NullPointerException("Count strings is null");
        }
        // Cloned so later changes to the caller's array cannot alter this counter's strings or its
        // equality.
        this.countStrings = strings.clone();
    }

    /**
     * カウントに応じた文字列を返します。<br>
     *
     * @param count カウント
     * @return カウントに応じたカスタムフォーマットの文字列、または数値フォー
     * マットの文字列。
     */
    public String getCountString(int count) {
        // Counts map one-based onto the array: count 1 gives strings[0]. With three strings, count
        // 4 and above fall back to the plain number, e.g. "4".
        if (count > 0 && count - 1 < countStrings.length) {
            return countStrings[count - 1];
        } else {
            return super.getCountString(count);
        }
    }

    /**
     * このカウンタと指定されたオブジェクトが等しいかどうかを返します。<br>
     * このクラスの内容だけでなく、親クラスの内容を含めて等価かどうか判断さ
     * れます。<br>
     *
     * @param cnt このオブジェクトと評価したいオブジェクト。
     * @return 指定されたオブジェクトがこのカウンタと等しければtrue。
     */
    public boolean equals(Object cnt) {
        // 引数がnull, 親クラスのequalsの中で設定した型と違う、
        // 親クラスの内容が違えば、falseを返す。
        if (!super.equals(cnt)) {
            return false;
        }

        // The cast cannot fail because the parent equals already required the exact same class.
        // hashCode is inherited, so counters that differ only in strings share a hash code but
        // stay distinct keys.
        CustomCounterInfo counterInfo = (CustomCounterInfo) cnt;
        if (!Arrays.equals(countStrings, counterInfo.countStrings)) {
            return false;
        } else {
            return true;
        }
    }
}
