package com.belnonex.xml.xbrl.xwand.rendering.style.util;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * テーブルに同一表示されるItemに設定できるのはStart Date,End Date が同じitemだけ。
 * このクラスはコンテキスト期間の開始日と終了日の情報を持ち、インスタンス中の表示テーブル
 * に表示されるコンテキストを区別する。
 * テーブルはStart Date,End Date毎に生成されるため、テーブルに同時に表示されるコンテキストは
 * Start Date,End Date が同じコンテキストのみとなる。
 */
public class PeriodDuration implements Comparable {
    private Date startDate;
    private Date endDate;

    /**
     * コンストラクタ
     * @param startDate 開始日
     * @param endDate 終了日
     */
    public PeriodDuration(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * コンテキストをもとにPeriodDurationを生成する
     * @param context コンテキスト
     * @return 生成したインスタンス
     */
    public static PeriodDuration createPeriodDuration(Context context) {
        Period p = context.getPeriod();
        
        // periodが存在するかチェック
        if (p == null) {
            return null;
        }
        
        // 1: instant, 3: duration
        if (p.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
            Instant i = (Instant)p;
            // An instant becomes a zero-length period with equal start and end dates, so it only
            // groups with a duration having exactly those dates.
            return new PeriodDuration(i.getDateAsDateObject(), i.getDateAsDateObject());
        } else if (p.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
            Duration d = (Duration)p;
            return new PeriodDuration(d.getStartDateAsDateObject(), d.getEndDateAsDateObject());
        } else {
            // Any other period type gives null, as does a missing period, so callers must handle
            // null.
            return null;
        }
    }
    
    /**
     * 開始日を取得する
     * @return 開始日
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * 終了日を取得する
     * @return 終了日
     */    
    public Date getEndDate() {
        return endDate;
    }

    /* (非 Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Both dates must be non-null or this throws; equal start and end dates always give equal
        // hashes, matching equals.
        return startDate.hashCode() * 31 + endDate.hashCode();
    }

    /* (非 Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof PeriodDuration)) {
            return false;
        }
        PeriodDuration pd = (PeriodDuration) obj;
        return startDate.equals(pd.getStartDate()) && endDate.equals(pd.getEndDate());
    }

    /* (非 Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        return new StringBuffer().append("[startDate : ").append(f.format(startDate)).
        append(", endDate : ").append(f.format(endDate)).append("]").toString();
    }

    /**
     * このオブジェクトと指定したオブジェクトとを比較します。<br>
     * 指定したオブジェクトと比較して、 それが小さい場合には負の整数を、 等しい場合にはゼロを、 大きい場合には正の整数を返します。
     * このオブジェクトと指定したオブジェクトを比較できない場合、 ClassCastException をスローします。<br>
     * 比較の順序の基準は終了日、開始日の順です。
     * @param o 比較対象オブジェクト
     * @return 比較結果
     * @throws ClassCastException このオブジェクトと指定したオブジェクトが比較できない場合
     */
    public int compareTo(Object o) {
        // Any argument that is not a PeriodDuration throws ClassCastException.
        PeriodDuration pd = (PeriodDuration)o;
        
        // Sorted by end date first, then start date, so periods ending on the same day sit
        // together. Zero results exactly when equals is true.
        int result = getEndDate().compareTo(pd.getEndDate());
        if (result != 0) {
            return result;
        }

        return getStartDate().compareTo(pd.getStartDate());
    }
}
