/*
 * Groups validation exceptions into three tables by type (1 is an error, 2 a warning, anything
 * else a message), each keyed by section string and holding an ArrayList per section, and keeps a
 * running count for each type. addException is the only way entries and counts grow, and clear is
 * the only way they shrink, so each count always equals the total list length of its table. The
 * key getters copy a table's key set and sort it with compareSection, which compares the
 * zero-padded forms built by getSectionStringForCompare, so numbered sections come out in numeric
 * rather than plain string order.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin.gui;

import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 検証結果を管理するクラス。
 *
 *
 */
public class GFMValidationExceptionList {

    /**
     * エラーを保持する <code>Hashtable</code>。
     */
    private Hashtable errorTable = new Hashtable();

    /**
     * 警告を保持する <code>Hashtable</code>。
     */
    private Hashtable warningTable = new Hashtable();

    /**
     * その他のメッセージを保持する <code>Hashtable</code>。
     */
    private Hashtable messageTable = new Hashtable();

    /**
     * エラー数。
     */
    private int errorCount = 0;

    /**
     * 警告数。
     */
    private int warningCount = 0;

    /**
     * メッセージ数。
     */
    private int messageCount = 0;

    /**
     * エラー、警告を初期化する。
     */
    public void clear() {

        // Tables and counts are reset together so the counts stay equal to the number of stored
        // exceptions.
        errorTable.clear();
        warningTable.clear();
        messageTable.clear();
        errorCount = 0;
        warningCount = 0;
        messageCount = 0;
    }

    /**
     * エラーまたは警告を追加する。
     *
     * @param e 例外
     */
    public void addException(GFMValidationException e) {

        Hashtable table;
        // 1: エラー、2: 警告、それ以外: その他のメッセージ
        switch (e.getType()) {
        case 1:
            table = errorTable;
            // Counts are per exception, not per section: two errors in the same section give
            // errorCount 2 but only one error key.
            errorCount++;
            break;
        case 2:
            table = warningTable;
            warningCount++;
            break;
        default:
            table = messageTable;
            messageCount++;
            break;
        }
        // The section string is the Hashtable key, so a null section makes the following get throw
        // NullPointerException.
        String key = e.getSection();
        ArrayList list = (ArrayList) table.get(key);
        // The first exception of a section creates its list, and later ones append to it, so each
        // list keeps insertion order.
        if (list == null) {
            list = new ArrayList();
            table.put(key, list);
        }
        list.add(e);
    }

    /**
     * エラー数を取得する。
     *
     * @return エラー数
     */
    public int getErrorCount() {

        return errorCount;
    }

    /**
     * 警告数を取得する。
     *
     * @return 警告数
     */
    public int getWarningCount() {

        return warningCount;
    }

    /**
     * メッセージ数を取得する。
     *
     * @return メッセージ数
     */
    public int getMessageCount() {

        return messageCount;
    }

    /**
     * エラーのある条項一覧を取得する。 条項はソートされた順番で返される。
     *
     * @return 条項の配列
     */
    public Iterator getErrorKeys() {

        return createSortedEnumeration(errorTable.keySet());
    }

    /**
     * エラーの一覧を取得する。
     *
     * @param key 条項
     * @return エラーの配列
     */
    public final List getErrorExcepitons(String key) {

        // Returns the stored list itself, not a copy, or null when the section has no errors.
        return (List) errorTable.get(key);
    }

    /**
     * 警告のある条項一覧を取得する。 条項はソートされた順番で返される。
     *
     * @return 条項の配列
     */
    public Iterator getWarningKeys() {

        return createSortedEnumeration(warningTable.keySet());
    }

    /**
     * 警告の一覧を取得する。
     *
     * @param key 条項
     * @return 警告の配列
     */
    public final List getWarningExceptions(String key) {

        return (List) warningTable.get(key);
    }

    /**
     * その他のメッセージのある条項一覧を取得する。 条項はソートされた順番で返される。
     *
     * @return 条項の配列
     */
    public Iterator getMessageKeys() {

        return createSortedEnumeration(messageTable.keySet());
    }

    /**
     * その他のメッセージの一覧を取得する。
     *
     * @param key 条項
     * @return その他のメッセージの配列
     */
    public final List getMessages(String key) {

        return (List) messageTable.get(key);
    }

    /**
     * すべての例外を取得する。
     *
     * @return すべての例外の <code>Iterator</code>
     */
    public Iterator getAllExceptions() {

        // Collects errors, then warnings, then messages; sections within each table follow
        // Hashtable iteration order and are not sorted.
        List list = new ArrayList();
        Iterator iterator = errorTable.values().iterator();
        while (iterator.hasNext()) {
            list.addAll((List) iterator.next());
        }
        iterator = warningTable.values().iterator();
        while (iterator.hasNext()) {
            list.addAll((List) iterator.next());
        }
        iterator = messageTable.values().iterator();
        while (iterator.hasNext()) {
            list.addAll((List) iterator.next());
        }

        return list.iterator();
    }

    /**
     * コレクションから表示分に反映されるソートされたイテレータを取得する。 条項はソートされた順番で返される。
     *
     * @param c コレクション
     * @return ソートされた <code>Iterator</code>
     */
    private Iterator createSortedEnumeration(Collection c) {

        // Sorts a copy so the table's own key set is left untouched.
        List list = new ArrayList(c);
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                String section1 = (String) o1;
                String section2 = (String) o2;
                return compareSection(section1, section2);
            }
        });
        return list.iterator();
    }

    /**
     * 条項の比較を行う。
     *
     * @param sectionString1 条項１
     * @param sectionString2 条項２
     * @return 比較結果（０：同値、＜０：１の前、＞０：１の後）
     */
    private int compareSection(String sectionString1, String sectionString2) {

        // Compares the padded forms lexicographically, so "1.9" becomes "0109" and "1.10" becomes
        // "0110", and 1.9 sorts first.
        return getSectionStringForCompare(sectionString1).compareTo(getSectionStringForCompare(sectionString2));
    }

    /**
     * 条項の比較をするための文字列を取得する。
     *
     * @param sectionString 条項文字列
     * @return 比較をするための文字列
     */
    private String getSectionStringForCompare(String sectionString) {

        // Drops the dots and pads one-character tokens to two, e.g. "3.2.1" becomes "030201";
        // longer tokens are kept as they are, and "1.2" and "01.02" give the same string and so
        // compare as equal.
        StringBuffer sb = new StringBuffer();
        StringTokenizer todoType = new StringTokenizer(sectionString, ".");
        while (todoType.hasMoreTokens()) {
            String token = todoType.nextToken();
            if (token.length() < 2) {
                token = "0" + token;
            }
            sb.append(token);
        }
        return sb.toString();
    }

}
