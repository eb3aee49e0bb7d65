/*
 * Static helpers for the comment model. getQName maps a name to a shared constant instance.
 * createUniqueId and changeToUniqueId pick IDs not yet used in a CommentDocument. The ordered
 * lists rank priority, severity and status names, and other helpers compare related-comment lists
 * by ID and parse xs:date text. The lists are declared before the map, so they are already filled
 * when the static block copies them into it.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Arrays;

/**
 * コメントモデルのユーティリティクラスです。
 * 
 */
public class CommentUtils {

    /** 優先度 (高い順) */
    private static final List PRIORITIES = Arrays.asList(new QName[] {
            CommentComponent.PRIORITY_P1, CommentComponent.PRIORITY_P2,
            CommentComponent.PRIORITY_P3, CommentComponent.PRIORITY_P4,
            CommentComponent.PRIORITY_P5 });

    /** 重要度 (高い順) */
    private static final List SEVERITIES = Arrays.asList(new QName[] {
            CommentComponent.SEVERITY_BLOCKER, CommentComponent.SEVERITY_MAJOR,
            CommentComponent.SEVERITY_NORMAL, CommentComponent.SEVERITY_ENHANCEMENT });

    /** 状態 (進行順) */
    private static final List STATUSES = Arrays.asList(new QName[] {
            CommentComponent.STATUS_UNCONFIRMED, CommentComponent.STATUS_NEW,
            CommentComponent.STATUS_ASSIGNED, CommentComponent.STATUS_REOPENED,
            CommentComponent.STATUS_RESOLVED, CommentComponent.STATUS_VERIFIED,
            CommentComponent.STATUS_CLOSED });

    /** 定義済みの値 (QName → 定数) */
    private static final Map s_constants = new HashMap();

    static {
        // Named values that have no ordering but still take part in the constant lookup.
        QName[] others = { CommentComponent.TYPE_ERRATA, CommentComponent.SUBTYPE_EDITORIAL,
                CommentComponent.SUBTYPE_TYPO, CommentComponent.SUBTYPE_MISSING,
                CommentComponent.SUBTYPE_COMMENT, CommentComponent.SUBTYPE_ERROR,
                CommentComponent.RESOLUTION_FIXED };
        List[] lists = { PRIORITIES, SEVERITIES, STATUSES, Arrays.asList(others) };
        for (int i = 0; i < lists.length; i++) {
            for (int j = 0, n = lists[i].size(); j < n; j++) {
                // Each constant is mapped to itself, so a lookup with any equal QName returns the
                // shared instance.
                s_constants.put(lists[i].get(j), lists[i].get(j));
            }
        }
    }

    private CommentUtils() {
    }

    /**
     * QName を返します。定義済みの値 (CommentComponent の定数) と等しい場合はその定数そのもの
     * を返すため、結果は == で定数と比較できます。
     * 
     * @param namespace
     *            名前空間URI
     * @param localName
     *            ローカル名
     * @return QName
     */
    public static QName getQName(String namespace, String localName) {
        // The new QName is only a lookup key, and it is returned as is when no constant matches.
        QName qName = new QName(namespace, localName);
        QName constant = (QName) s_constants.get(qName);
        return (constant != null) ? constant : qName;
    }

    /**
     * 文書中で使われていないIDを作ります。指定のIDが使われていなければそのまま返し、使われて
     * いれば「ID_1」「ID_2」... のうち最初の未使用のものを返します。
     * 
     * @param commDoc
     *            コメントドキュメント
     * @param id
     *            元のID (nullの場合は "comment")
     * @return 未使用のID
     */
    public static String createUniqueId(CommentDocument commDoc, String id) {
        // An empty string also falls back to "comment", not only null.
        String base = (id != null && id.length() > 0) ? id : "comment";
        if (!commDoc.isIdUsed(base)) {
            return base;
        }
        int n = 1;
        // If "c" and "c_1" are both used, this checks "c_1" (used), then "c_2" (unused), and
        // returns "c_2".
        while (commDoc.isIdUsed(base + "_" + n)) {
            n++;
        }
        return base + "_" + n;
    }

    /**
     * コメントのIDが未設定か、文書中の他のコメントで使われている場合に、未使用のIDに付け替え
     * ます。
     * 
     * @param commDoc
     *            コメントドキュメント
     * @param comment
     *            コメント
     */
    public static void changeToUniqueId(CommentDocument commDoc, Comment comment) {
        String id = comment.getId();
        // An ID that this same comment already holds is kept. The ID is replaced only when it is
        // null or owned by a different comment.
        if (id == null || (commDoc.isIdUsed(id) && commDoc.getCommentById(id) != comment)) {
            comment.setId(createUniqueId(commDoc, id));
        }
    }

    /**
     * source の優先度が target より高いかどうか。値のない側は最も低いものとします。
     */
    public static boolean isHigherPriority(QName source, QName target) {
        // P1 ranks 5 and P5 ranks 1, while null or unknown ranks -1. For example,
        // isHigherPriority(P2, null) compares 4 > -1 and gives true, and two unknown values give
        // false.
        return rank(PRIORITIES, source) > rank(PRIORITIES, target);
    }

    /**
     * source の重要度が target より高いかどうか。値のない側は最も低いものとします。
     */
    public static boolean isHigherSeverity(QName source, QName target) {
        return rank(SEVERITIES, source) > rank(SEVERITIES, target);
    }

    /**
     * source の状態が target より後の段階かどうか。値のない側は最も前のものとします。
     */
    public static boolean isLaterStatus(QName source, QName target) {
        // The list index is used directly, from UNCONFIRMED at 0 to CLOSED at 6, and unknown is
        // -1. For example, isLaterStatus(CLOSED, NEW) compares 6 > 1.
        return rankInOrder(STATUSES, source) > rankInOrder(STATUSES, target);
    }

    /**
     * 関連コメントのリストをIDで比べます。
     * 
     * @return 同じ数のコメントが同じ順に同じIDを持てばtrue
     */
    public static boolean equalsRef(CommentList list1, CommentList list2) {
        // This also covers both lists being null, which counts as equal.
        if (list1 == list2) {
            return true;
        }
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0, n = list1.size(); i < n; i++) {
            if (!XWandUtils.equals(list1.get(i).getId(), list2.get(i).getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * xs:date 形式 (yyyy-MM-dd) の日付を解釈します。
     * 
     * @param date
     *            日付の文字列
     * @return 日付 (その日の 0 時)。nullの場合はnull
     * @exception IllegalArgumentException
     *                日付として解釈できない場合
     */
    public static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        // A fixed locale keeps parsing independent of the default locale. The default time zone
        // still sets which instant counts as midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        sdf.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        // With a ParsePosition, parse returns null on failure instead of throwing.
        Date result = sdf.parse(date, pos);
        // The position check rejects trailing text, such as a time-zone suffix, that parse would
        // otherwise ignore.
        if (result == null || pos.getIndex() != date.length()) {
            throw new IllegalArgumentException(date);
        }
        return result;
    }

    // 高い順のリストでの順位 (大きいほど高い)。ない値は最も低い
    private static int rank(List order, QName value) {
        int index = order.indexOf(value);
        // In a 5-element list, index 0 gives 5 and index 4 gives 1. Absent values get -1, below
        // every listed value.
        return (index < 0) ? -1 : order.size() - index;
    }

    // 進行順のリストでの位置 (大きいほど後)。ない値は最も前
    private static int rankInOrder(List order, QName value) {
        return order.indexOf(value);
    }
}
