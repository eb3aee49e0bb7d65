package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * インライン文書中の一つの要素<ix:footnote>に対応するターゲット情報をinstance文書に結びつけるデータです。
 * <p>
 * リスト内の要素は次のいずれかになります。
 * <ul>
 * <li>すべてのターゲット属性値が同一文書になる場合
 * <ul>
 * <li>ターゲット属性値が「null」となる要素を1つ持つ</li>
 * <li>ターゲット属性値は「null」となる</li>
 * </ul>
 * </li>
 * <li>ターゲット属性値が同一文書になるとは限らない場合
 * <ul>
 * <li>ターゲット属性値が「null」となる要素は持たない</li>
 * <li>ターゲット属性値はtargetRoleのIDに対応する</li>
 * </ul>
 * </li>
 * </ul>
 * @see Instance
 */
public interface InlineXBRLTargetInstanceList {
    /**
     * 引数のキーと対応づけられたinstance文書を返します。
     * 
     * @param targetValue
     *            ターゲット値。「null」はリンクロールを表します。
     * @return targetValueに対応づけられたinstance文書です。引数のキーを持つ要素がない場合は「null」を返します。
     */
    Instance getInstance(String targetValue);

    /**
     * 引数の０始まりの要素番号で示されるinstance文書を返します。
     * @param index 要素番号
     * @return indexに対応づけられたinstance文書を返します。
     * @exception IndexOutOfBoundsException 引数のインデックスに該当する要素が存在しない場合
     */
    Instance getInstance(int index);
    
    /**
     * このデータが持つinstance文書の数を返します。
     * 
     * @return instance文書の数
     */
    int getInstanceCount();
    
    /**
     * 引数の０始まり要素番号がindexであるターゲット値を取得します。
     * 
     * @param index
     *            要素番号
     * @return indexで指定した順序におけるターゲット値
     * @exception IndexOutOfBoundsException
     *                指定したindexが要素数を超える場合
     */
    String getTargetValue(int index);    
}
