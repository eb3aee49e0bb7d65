/*
 * Holds an XML Schema duration as separate year, month, day, hour and minute integers, a double
 * seconds value and a negative-sign flag. Values come from the numeric constructors, which set
 * fields directly and leave the sign unset, or from setYears(String), a single-pass parser that
 * checks the lexical form and fills only the fields whose designator letter appears. getYears()
 * writes every field back out in the long form, zeros included. compareTo orders two durations by
 * adding each to four reference date-times from XSDateTime and requires all four comparisons to
 * agree, while equals compares the stored fields one by one without normalising.
 */
package com.belnonex.xml.xmlschema.util;

import com.belnonex.xml.xmlschema.component.OrderRelationException;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;

import java.text.DecimalFormat;

/**
 * duration型の詳細表現クラス
 *
 */

public class XSDuration {

    /**
     * Each component is stored as written, with no carry into the next unit, so PT90M keeps 90
     * minutes rather than 1 hour and 30 minutes; all start at zero, so components absent from a
     * parsed string stay 0 on a fresh instance.
     */
    protected int m_years = 0;
    protected int m_months = 0;
    protected int m_days = 0;
    protected int m_hours = 0;
    protected int m_minutes = 0;
    /**
     * Seconds is the only component that may hold a fraction; the parser fills it with
     * Double.parseDouble.
     */
    protected double m_seconds = 0;
    /**
     * True means the whole duration is negative; only a leading '-' in setYears(String) sets it,
     * and the numeric constructors never touch it.
     */
    boolean m_sign = false;

    /**
     * Return values of compareTo; they are private, so callers only see the raw numbers 0, -1 and
     * 1.
     */
    private static final int EQUAL_TIMEDURATION    =  0;  // 二つのDurationが等しい
    private static final int LESS_TIMEDURATION     = -1;  // 二つのDurationの比較での前側が小さい
    private static final int GREAT_TIMEDURATION    =  1;  // 二つのDurationの比較での前側が大きい

    /** double値のフォーマットオブジェクト：小数点以下の桁数の最大数 */
    private static DecimalFormat m_secFormat
            = new DecimalFormat("0");

    /**
     * デフォルトコンストラクタ。
     */
    public XSDuration() {
        // All fields keep their zero defaults and the sign stays unset, so getYears() on this
        // instance returns P0Y0M0DT0H0M0S.
        super();
    }

    /**
     * コンストラクタ（年）。
     *
     *@param
        y 年
     */
    public XSDuration(int y) {
        super();
        m_years = y;
    }

    /**
     * コンストラクタ（年、月）。
     *
     *@param
        y 年
     *@param
        m 月
     */
    public XSDuration(int y, int m) {
        m_years = y;
        m_months = m;
    }

    /**
     * コンストラクタ（年、月、日）。
     *
     *@param
        y 年
     *@param
        m 月
     *@param
        d 日
     */
    public XSDuration(int y, int m, int d) {
        super();
        m_years = y;
        m_months = m;
        m_days = d;
    }


    /**
     * コンストラクタ（年、月、日、時）。
     *
     *@param
        y 年
     *@param
        m 月
     *@param
        d 日
     *@param
        h 時
     */
    public XSDuration(int y, int m, int d, int h) {
        super();
        m_years = y;
        m_months = m;
        m_days = d;
        m_hours = h;
    }

    /**
     * コンストラクタ（年、月、日、時、分）。
     *
     *@param
        y 年
     *@param
        m 月
     *@param
        d 日
     *@param
        h 時
     *@param
        min 分
     */
    public XSDuration(int y, int m, int d, int h, int min) {
        super();
        m_years     = y;
        m_months    = m;
        m_days      = d;
        m_hours     = h;
        m_minutes   = min;
    }

    /**
     * コンストラクタ（年、月、日、時、分、秒）。
     *
     *@param
        y 年
     *@param
        m 月
     *@param
        d 日
     *@param
        h 時
     *@param
        min 分
     *@param
        s 秒
     */
    public XSDuration(int y, int m, int d, int h, int min, double s) {
        super();
        m_years     = y;
        m_months    = m;
        m_days      = d;
        m_hours     = h;
        m_minutes   = min;
        m_seconds   = s;
    }


    /**
     * コンストラクタ（文字型指定）。
     * duration文字型からXSDurationを生成する。
    <pre>
          文法<BR>
           -?P((yyyy)Y(mm)M(dd)D)T((hh)H(mm)M(ss.s)S)?
    </pre>
     * <br>
     *@param
        aDuration durationを表す文字列
     */
    public XSDuration(String aDuration) throws XMLSchemaException{
        // Any XMLSchemaException from the parser propagates, so no instance is created from an
        // invalid string.
        super();
        try {
            // 年月日設定
            setYears(aDuration);

        } catch (XMLSchemaException xsce) {
            throw xsce;
        }
    }

    /**
     * durationを文字列で取り出す。
     *
     *@return
        durationを表す文字列
     */
    public String getYears() {
        // Writes all six components and the T separator even when they are zero, so a duration
        // parsed from -P1Y2M3DT4H5M6.5S comes back in exactly that form, and PT1H comes back as
        // P0Y0M0DT1H0M0S.
        StringBuffer sbuffer = new StringBuffer();

        if(m_sign) {
            sbuffer.append("-");
        }

        sbuffer.append("P");

        sbuffer.append(Integer.toString(m_years));
        sbuffer.append("Y");

        sbuffer.append(Integer.toString(m_months));
        sbuffer.append("M");

        sbuffer.append(Integer.toString(m_days));
        sbuffer.append("D");

        sbuffer.append("T");

        sbuffer.append(Integer.toString(m_hours));
        sbuffer.append("H");

        sbuffer.append(Integer.toString(m_minutes));
        sbuffer.append("M");

        // The DecimalFormat is static and shared by every instance, and its fraction-digit setting
        // is changed here, so the setting and the format call run under one lock on it; the
        // pattern "0" gives at least one integer digit and no grouping, so 0.25 prints as 0.25 and
        // 12.0 as 12.
        synchronized (m_secFormat) {
            m_secFormat.setMaximumFractionDigits(2000);
            sbuffer.append(m_secFormat.format(m_seconds));
        }

        sbuffer.append("S");

        return sbuffer.toString();
    }

    /**
     * 年の情報を設定する。
     *
     *@param
        aYear 年
     */
    public void setYears(int aYear) {
        m_years = aYear;
    }

    /**
     * 年の情報を設定する。
     * XML Schemaで規定されている年月日の文法に準拠する<br>
    <pre>
          P((yyyy)Y(mm)M(dd)D)T((hh)H(mm)M(ss.ss)S)? or
          P(yyyy)Y(mm)M(dd)DT((hh)H(mm)M(ss.ss)S)? or
          P(yyyy)Y(mm)M(dd)D or P((yyyy)Y(mm)M(dd)D)T((hh)H(mm)M(ss.ss)S)?
    </pre>

     * <br>
     * 入力ソースの文法チェックを行う。
     *
     *@param
        aDuration durationを表す文字列
     *@exception
        XMLSchemaException エラー種別：5985-5995
     */
    public void setYears(String aDuration) throws XMLSchemaException {

        // エラーメッセージには元の文字列を使う
        String original = aDuration;

        // TAOCC(Trim All Of the Char Code @00h-1fh)
        aDuration = aDuration.trim();

        //--------------------------------------------
        int len = aDuration.length();
        // baseCur is the scan position, startn the index where the pending number began (just past
        // the last designator), hasDot records a '.' seen so far, and referTime the last
        // designator accepted: 1 Y, 2 month M, 3 D, 4 T, 5 H, 6 minute M, 7 S; the checks on
        // referTime enforce the order Y, M, D, T, H, M, S.
        int baseCur = 0;
        boolean hasDot= false;
        int startn = -1;
        int referTime = 0;

        // 変換文字列長が1より小さい場合、エラーとする。
        if(len <= 0) {
            // An empty or all-whitespace string fails here after trimming; a null string has
            // already thrown NullPointerException at trim().
            throw new XMLSchemaException((short) 5992);
        }

        // A leading '-' sets the sign and is skipped; a leading '+' fails with 5994.
        if (aDuration.charAt(baseCur) == '-') {
            m_sign = true;
            baseCur++;
        } else if (aDuration.charAt(baseCur) == '+') {
            throw new XMLSchemaException((short) 5994);
        }

        // The character after the optional sign must be P, so a bare "-" or any other start fails
        // with 5993 in the else branch.
        if (baseCur < len && aDuration.charAt(baseCur) == 'P') {
            startn = ++baseCur;

            // Digits and '.' only advance the cursor; each designator takes the text from startn
            // up to itself as its number and moves startn past itself. For -P1Y2M3DT4H5M6.5S this
            // yields years 1, months 2, days 3, hours 4, minutes 5 and seconds 6.5, with startn
            // ending equal to the length.
            for (; baseCur < len; baseCur++) {
                switch (aDuration.charAt(baseCur)) {
                    case 'Y':
                        // ピリオドがある場合
                        if (hasDot) {
                            // A '.' is allowed only in the seconds value, so once one is seen any
                            // later Y, M, D, T or H fails; P1.5Y is rejected with 5994.
                            throw new XMLSchemaException((short) 5994);
                        }

                        // 年度が二重設定の場合
                        if (referTime > 1) {
                            // Y is rejected once a month, day, T or time part was accepted, so
                            // P1M2Y fails with 5991.
                            throw new XMLSchemaException((short) 5991);
                        }

                        // 年度設定が存在しない場合
                        if (startn == baseCur) {
                            // An empty number, as in PY where startn and baseCur are both 1, fails
                            // with 5995.
                            throw new XMLSchemaException((short) 5995, new String[]{original});
                        }
                        try {
                            // Only digits reach this substring, so parseInt fails only on int
                            // overflow: P3000000000Y becomes error 5995.
                            m_years = Integer.parseInt(aDuration.substring(startn, baseCur));
                            startn = baseCur + 1;
                            referTime = 1;
                        } catch (NumberFormatException ne) {
                            throw new XMLSchemaException((short) 5995, new String[]{original});
                        }
                        break;
                    // M means months while no T has been seen (referTime below 4) and minutes
                    // after it.
                    case 'M':
                        // ピリオドがある場合
                        if (hasDot) {
                            throw new XMLSchemaException((short) 5994);
                        }

                        // Tの前の場合
                        if (referTime < 4) {
                            // 日のあとは月度
                            if (referTime > 2) {
                                // Months after days, as in P1D2M, fail with 5989.
                                throw new XMLSchemaException((short) 5989);
                            }

                            // 月度設定が存在しない場合
                            if (startn == baseCur) {
                                throw new XMLSchemaException((short) 5995, new String[]{original});
                            }
                            try {
                                m_months = Integer.parseInt(aDuration.substring(startn, baseCur));
                                referTime = 2;
                            } catch (NumberFormatException ne) {
                                throw new XMLSchemaException((short) 5995, new String[]{original});
                            }
                            // Tの後の場合
                        } else {
                            // 時の後は分
                            if (referTime > 6) {
                                // Minutes after seconds, as in PT1S2M, fail with 5988.
                                throw new XMLSchemaException((short) 5988);
                            }

                            // 分設定が存在しない場合
                            if (startn == baseCur) {
                                throw new XMLSchemaException((short) 5995, new String[]{original});
                            }
                            try {
                                m_minutes = Integer.parseInt(aDuration.substring(startn, baseCur));
                                referTime = 6;
                            } catch (NumberFormatException ne) {
                                throw new XMLSchemaException((short) 5995, new String[]{original});
                            }
                        }
                        // Reached only when either branch parsed a value, so startn moves past the
                        // M for both meanings.
                        startn = baseCur + 1;
                        break;
                    case 'D':
                        // ピリオドがある場合
                        if (hasDot) {
                            throw new XMLSchemaException((short) 5994);
                        }
                        // Tの後の場合
                        if (referTime > 3) {
                            // D after T fails with 5986, so PT1D is rejected.
                            throw new XMLSchemaException((short) 5986);
                        }

                        // 日度設定が存在しない場合
                        if (startn == baseCur) {
                            throw new XMLSchemaException((short) 5995, new String[]{original});
                        }

                        // --- 日度設定 ---
                        try {
                            m_days = Integer.parseInt(aDuration.substring(startn, baseCur));
                            startn = baseCur + 1;
                            referTime = 3;

                        } catch (NumberFormatException ne) {
                            throw new XMLSchemaException((short) 5995, new String[]{original});
                        }
                        break;
                    case 'T':
                        // ピリオドがある場合
                        if (hasDot) {
                            throw new XMLSchemaException((short) 5994);
                        }

                        // 時の後の場合
                        if (referTime > 4) {
                            // T is rejected once an hour, minute or second was accepted.
                            throw new XMLSchemaException((short) 5990);
                        }

                        // 直前に未処理の数字がない場合
                        if (startn == baseCur) {
                            // T carries no number, so it is accepted only when no digits are
                            // pending; P1T2H fails with 5994 because the 1 has no designator.
                            startn = baseCur + 1;
                            referTime = 4;
                        } else {
                        throw new XMLSchemaException((short) 5994);
                        }

                        break;
                    case 'H':
                        // ピリオドがある場合
                        if (hasDot) {
                            throw new XMLSchemaException((short) 5994);
                        }

                        // 時の後の場合
                        if (referTime > 5) {
                            // An H after minutes or seconds fails with 5987, and an H before any T
                            // fails with 5994 below.
                            throw new XMLSchemaException((short) 5987);
                        }

                        // Tの前の場合
                        if (referTime < 4) {
                            throw new XMLSchemaException((short) 5994);
                        }

                        //時設定が存在しない場合
                        if (startn == baseCur) {
                            throw new XMLSchemaException((short) 5995, new String[]{original});
                        }

                        try {
                            m_hours = Integer.parseInt(aDuration.substring(startn, baseCur));
                            startn = baseCur + 1;
                            referTime = 5;
                        } catch (NumberFormatException ne) {
                            throw new XMLSchemaException((short) 5995, new String[]{original});
                        }
                        break;
                    // S has no hasDot check, which makes seconds the only field that accepts a
                    // decimal point: PT.5S gives 0.5, while PT1..5S reaches parseDouble with
                    // "1..5" and fails with 5995.
                    case 'S':
                        // 秒の後の場合
                        if (referTime > 7) {
                            throw new XMLSchemaException((short) 5988);
                        }

                        // Tの前の場合
                        if (referTime < 4) {
                            throw new XMLSchemaException((short) 5994);
                        }

                        //秒設定が存在しない場合
                        if (startn == baseCur) {
                            throw new XMLSchemaException((short) 5995, new String[]{original});
                        }
                        try {
                            m_seconds = Double.parseDouble(aDuration.substring(startn, baseCur));
                            startn = baseCur + 1;
                            referTime = 7;
                        } catch (NumberFormatException ne) {
                            throw new XMLSchemaException((short) 5995, new String[]{original});
                        }
                        break;
                    case '.':
                        hasDot = true;
                        break;
                    case '0':

                    case '1':

                    case '2':

                    case '3':

                    case '4':

                    case '5':

                    case '6':

                    case '7':

                    case '8':

                    case '9':
                        //Do nothing
                        break;
                    // Any other character, such as an inner space, a lowercase letter or a second
                    // sign as in P-1Y, fails with 5994.
                    default:
                        throw new XMLSchemaException((short) 5994);
                } //end of switch

            } //end of for

            // No designator at all, as in P alone or P12, fails with 5995.
            if (referTime == 0) {
                throw new XMLSchemaException((short) 5995, new String[]{original});
            }

            // 末尾に未処理の数字が残る場合
            if (startn != len) {
                // Digits left after the last designator fail: in P1Y2 startn is 3 but the length
                // is 4.
                throw new XMLSchemaException((short) 5995, new String[]{original});
            }

            // 文字型の最後がTの場合、エラーとする
            if (referTime == 4) {
                // A string ending in T, such as PT or P1YT, passes the trailing-digit test because
                // startn equals the length, and fails here with 5985.
                throw new XMLSchemaException((short) 5985);
            }
        } else {
            throw new XMLSchemaException((short) 5993);
        }
    }

    /**
     * 二つのdurationを比較する。
     *
     *@param
        aXSDuration durationを表すデータ
     *@return
        二つのdurationの比較結果
     *       EQUAL_TIMEDURATION = 0; // 二つのDurationが等しい
     *       LESS_TIMEDURATION = -1; // 二つのDurationの比較での前側が小さい
     *       GREAT_TIMEDURATION = 1; // 二つのDurationの比較での前側が大きい
     */
    public int compareTo(XSDuration aXSDuration) throws OrderRelationException {

            // Both durations are added to the same four reference date-times, giving four pairs of
            // end points to compare.
            XSDateTime currentInstanceDateTime = XSDateTime.AddDurationToDateTime(XSDateTime.DATETIME01,this);
            XSDateTime compareInstanceDateTime = XSDateTime.AddDurationToDateTime(XSDateTime.DATETIME01,aXSDuration);

            XSDateTime currentInstanceDateTime02 = XSDateTime.AddDurationToDateTime(XSDateTime.DATETIME02,this);
            XSDateTime compareInstanceDateTime02 = XSDateTime.AddDurationToDateTime(XSDateTime.DATETIME02,aXSDuration);

            XSDateTime currentInstanceDateTime03 = XSDateTime.AddDurationToDateTime(XSDateTime.DATETIME03,this);
            XSDateTime compareInstanceDateTime03 = XSDateTime.AddDurationToDateTime(XSDateTime.DATETIME03,aXSDuration);

            XSDateTime currentInstanceDateTime04 = XSDateTime.AddDurationToDateTime(XSDateTime.DATETIME04,this);
            XSDateTime compareInstanceDateTime04 = XSDateTime.AddDurationToDateTime(XSDateTime.DATETIME04,aXSDuration);

            // LESS only when this duration ends earlier in all four pairs; each XSDateTime
            // comparison is tested against exactly -1.
            if((currentInstanceDateTime.compareTo(compareInstanceDateTime) == -1)&&
               (currentInstanceDateTime02.compareTo(compareInstanceDateTime02) == -1)&&
               (currentInstanceDateTime03.compareTo(compareInstanceDateTime03) == -1)&&
               (currentInstanceDateTime04.compareTo(compareInstanceDateTime04) == -1)){

                return LESS_TIMEDURATION;
            }else{
                // GREAT only when the argument ends earlier in all four pairs.
                if((compareInstanceDateTime.compareTo(currentInstanceDateTime) == -1)&&
                   (compareInstanceDateTime02.compareTo(currentInstanceDateTime02) == -1)&&
                   (compareInstanceDateTime03.compareTo(currentInstanceDateTime03) == -1)&&
                   (compareInstanceDateTime04.compareTo(currentInstanceDateTime04) == -1)){

                   return GREAT_TIMEDURATION;
                }else{
                   if((currentInstanceDateTime.compareTo(compareInstanceDateTime) == 0)&&
                       (currentInstanceDateTime02.compareTo(compareInstanceDateTime02) == 0)&&
                       (currentInstanceDateTime03.compareTo(compareInstanceDateTime03) == 0)&&
                       (currentInstanceDateTime04.compareTo(compareInstanceDateTime04) == 0)){

                       return EQUAL_TIMEDURATION;
                   }else{
                       // A mixed outcome, such as earlier at one reference point and equal or
                       // later at another, means the durations have no defined order and is
                       // reported as OrderRelationException.
                       throw new OrderRelationException();
                   }
                }
            }
    }

    /**
     * 二つのdurationが等しいかどうかを判定する。
     *
     *@param
        aXSDuration durationを表すデータ
     *@return
     *       boolean 二つのdurationが等しい :true<br>
     *               等しくない             :false<br>
     */
    public boolean equals(XSDuration aXSDuration) {

            // Compares stored fields rather than lengths of time, so PT60M and PT1H are not equal
            // here, and seconds use exact double equality; taking an XSDuration parameter, this
            // overloads rather than overrides Object.equals, and a null argument throws
            // NullPointerException.
            if((m_years == aXSDuration.m_years)&&
               (m_months == aXSDuration.m_months)&&
               (m_days == aXSDuration.m_days)&&
               (m_hours == aXSDuration.m_hours)&&
               (m_minutes == aXSDuration.m_minutes)&&
               (m_seconds == aXSDuration.m_seconds)&&
               (m_sign == aXSDuration.m_sign)){

                return true;
            }else{
                return false;
            }
    }

}
