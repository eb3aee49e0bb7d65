/*
 * Maps an amount's sign, together with GL plusMinus and debitCredit markers, to a posting
 * direction, and reads children of an XBRL instance element by local name. getAssociationResult
 * turns its three inputs into a three-character key and looks it up in the static AmountResultMap
 * through getResult. The two child lookups walk getChildren() in document order. One returns the
 * first matching item's specified value; the other collects every matching tuple or item.
 */
package com.belnonex.xml.xbrl.gl.srcd.util;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * GL2インスタンスに対する便利メソッドを含むユーティリティクラスです。
 * </p>
 */
public class GLInstanceUtil {

    /**
     * Result values held by AmountResultMap; getAssociationResult returns one of these four
     * references. The error pair marks a negative amount combined with a minus marker and a debit
     * or credit marker.
     */
    public static String AmountDebit = "debit";
    public static String AmountCredit = "credit";
    public static String AmountDebitError = "debit_error";
    public static String AmountCreditError = "credit_error";

    //真価値一覧
    private static Map<String, String> AmountResultMap = new HashMap<String, String>() {
        {
            // Each key is three characters: the amount's sign (+ or -), the plusMinus marker (+, -
            // or space) and the debitCredit marker (D, C or space). All 18 combinations are
            // present, so a key built by getAssociationResult always finds a value; for example "-
            // C" (negative amount, credit) yields debit.
            put("+  ", AmountDebit);
            put("-  ", AmountCredit);
            put("+ D", AmountDebit);
            put("- D", AmountCredit);
            put("+ C", AmountCredit);
            put("- C", AmountDebit);
            put("++ ", AmountDebit);
            put("-+ ", AmountCredit);
            put("++D", AmountDebit);
            put("-+D", AmountCredit);
            put("++C", AmountCredit);
            put("-+C", AmountDebit);
            put("+- ", AmountCredit);
            put("-- ", AmountDebit);
            put("+-D", AmountCredit);
            put("--D", AmountDebitError);
            put("+-C", AmountDebit);
            put("--C", AmountCreditError);
        }
    };

    /**
     * Plain map lookup; any string outside the 18 keys, including one of the wrong length, returns
     * null.
     */
    public static String getResult(String key) {
        return AmountResultMap.get(key);
    }

    /**
     * <p>
     * 金額の符号と、gl-cor_plusMinus（"+" or "-"）と、gl-cor_debitCredit("D" or "C")の組み合わせによって、符号の真価値に合わせた方向を決定します。
     * </p>
     *
     * @param value 金額
     * @param plusMinus gl-cor_plusMinusの値
     * @param debitCredit gl-cor_debitCreditの値
     *
     * @return 真価値を反映した方向（GLInstanceUtil.AmountDebit or GLInstanceUtil.AmountCredit or GLInstanceUtil.AmountDebitError or GLInstanceUtil.AmountCreditError）
     */
    public static String getAssociationResult(java.math.BigDecimal value, String plusMinus, String debitCredit) {
        String result = "";

        String digit = "";

        // Zero counts as positive, so a zero amount builds a key starting with "+"; a null value
        // throws NullPointerException here.
        if (value.signum() == -1) {
            digit = "-";
        } else {
            digit = "+";
        }

        // The words plus and minus are compared case-insensitively but the symbols exactly; null
        // or any other text leaves a space in the second position.
        if (plusMinus == null) {
            digit += " ";
        } else if (plusMinus.toLowerCase().equals("plus") || plusMinus.equals("+")) {
            digit += "+";
        } else if (plusMinus.toLowerCase().equals("minus") || plusMinus.equals("-")) {
            digit += "-";
        } else {
            digit += " ";
        }

        // Both the whole words and the single letters are compared case-insensitively; null or
        // other text leaves a space in the third position.
        if (debitCredit == null) {
            digit += " ";
        } else if (debitCredit.toLowerCase().equals("debit") || debitCredit.toLowerCase().equals("d")) {
            digit += "D";
        } else if (debitCredit.toLowerCase().equals("credit") || debitCredit.toLowerCase().equals("c")) {
            digit += "C";
        } else {
            digit += " ";
        }

        // Example: value -100, plusMinus "minus", debitCredit "c" builds "--C" and returns
        // credit_error; value 100, plusMinus "-", debitCredit "D" builds "+-D" and returns credit.
        return getResult(digit);
    }

    /**
     * <p>
     * 指定したタプルから、指定したローカル名の子ノードの値（specifiedValue）を取得します。
     * </p>
     * <p>
     * 該当がない場合はnullが返ります。
     * また、名前空間は考慮しません。
     * </p>
     *
     * @param element 値を取得したい子ノードを含むタプル
     * @param localname 値を取得したい子ノードの名前
     *
     * @return 指定した要素の名前の、出現順で最初の子ノードの値
     */
    public static String getSpecifiedTupleChildValue(InstanceElement element, String localname) {
        InstanceElementList list = element.getChildren();
        int listSize = list.size();

        for (int i = 0; i < listSize; i++) {
            InstanceElement ie = list.get(i);
            Item item = null;

            // Only numeric and non-numeric items are checked, so a tuple child with the same name
            // is skipped and never ends the search; the name match is exact and case-sensitive.
            if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM
                    || ie.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                //fact（NonnumericもNumericも同じ扱い）を発見
                item = ((Item) ie);

                if (item.getName().equals(localname)) {
                    return item.getSpecifiedValue();
                }
            }
        }

        return null;
    }

    /**
     * <p>
     * 指定したタプルから、指定したローカル名の子ノードの一覧を取得します。
     * </p>
     * <p>
     * 該当がない場合は、サイズ０のリストが返ります。
     * また、名前空間は考慮しません。
     * </p>
     *
     * @param element 子ノードを取得したい子ノードを含むタプル
     * @param localname 子ノードを取得したい子ノードの名前
     *
     * @return 指定した要素の名前の子ノードの一覧
     */
    public static List<InstanceElement> getSpecifiedTupleChildren(InstanceElement element, String localname) {
        List<InstanceElement> result = new ArrayList<InstanceElement>();
        InstanceElement temp;
        String name = "";

        InstanceElementList list = element.getChildren();
        int listSize = list.size();

        for (int i = 0; i < listSize; i++) {
            temp = list.get(i);

            // Tuples and items are both matched by name, and matches are added in child order;
            // with no match the list stays empty.
            if (temp.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                //タプルを発見
                name = ((Tuple) temp).getName();
            } else if (temp.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM
                    || temp.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                //fact（NonnumericもNumericも同じ扱い）を発見
                name = ((Item) temp).getName();
            }

            if (name.equals(localname)) {
                result.add(temp);
            }
        }

        //結果を返す
        return result;
    }
}
