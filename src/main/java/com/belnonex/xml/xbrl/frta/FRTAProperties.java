package com.belnonex.xml.xbrl.frta;

/**
 * ファイナンシャル・レポーティング・ガイドライン形式検査を行うための属性値を表すインターフェースです。
 * 
 */
public interface FRTAProperties {

    /**
     * ラベルに対するTrim処理で比較を行うかどうかを設定する属性です。
     * 属性には以下のいずれかの文字列値を <code>String</code> 型として与えて下さい。
     *   <ul>
     *     <li><code>yes</code> 
     *     <li><code>no</code>
     *   </ul>
     * 大文字・小文字は区別されます。
     * @see #YES
     * @see #NO
     */
    public static final String TRIM_IN_COMPARE_2_1_11
      = "http://www.belnonex.com/xml/xbrl/frta/trim-in-compare-2.1.11";

    /**
     * セクション 2.1.11 の違反をブロックごとに通知するかどうかを設定する属性です。
     * 属性には以下のいずれかの文字列値を <code>String</code> 型として与えて下さい。
     *   <ul>
     *     <li><code>yes</code> 
     *     <li><code>no</code>
     *   </ul>
     * 大文字・小文字は区別されます。
     * @see #YES
     * @see #NO
     */
    public static final String NOTIFY_FOR_EACH_BLOCK_2_1_11
    = "http://www.belnonex.com/xml/xbrl/frta/notify-for-block-2.1.11";

    /**
     * ディメンションに対応させる設定を行う属性です。
     * 属性には以下のいずれかの文字列値を <code>String</code> 型として与えて下さい。
     *   <ul>
     *     <li><code>yes</code> 
     *     <li><code>no</code>
     *   </ul>
     * 大文字・小文字は区別されます。
     * @see #YES
     * @see #NO
     */
    public static final String DIMENSION_SUPPORT
      = "http://www.belnonex.com/xml/xbrl/frta/dimension-support";

    /**
     * セクション 2.1.11 のラベル検査の際の対象ロールを設定する属性です。
     * 属性にはロールを <code>String</code> 型として与えて下さい。
     */
    public static final String TARGET_LABEL_ROLE_2_1_11
      = "http://www.belnonex.com/xml/xbrl/frta/target-label-role-2.1.11";

    /**
     * 肯定を表す文字列値を表します。
     * @see #TRIM_IN_COMPARE_2_1_11
     * @see #DIMENSION_SUPPORT
     * @see #NOTIFY_FOR_EACH_BLOCK_2_1_11
     */
    public final static String YES = "yes";

    /**
     * 否定を表す文字列値を表します。
     * @see #TRIM_IN_COMPARE_2_1_11
     * @see #DIMENSION_SUPPORT
     * @see #NOTIFY_FOR_EACH_BLOCK_2_1_11
     */
    public final static String NO = "no";

}
