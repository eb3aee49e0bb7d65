package com.belnonex.xml.xbrl.util.xwand.comment.impl;

/**
 * コメント文書 (XBRL インスタンス形式) の名前空間に関する定数です。
 */
public interface CommentConstants {

    /** コメントの要素と値を定義する名前空間URI */
    public static final String COMMENT_NAMESPACE_URI = "http://xbrl.belnonex.com/xwand/support/comments";

    /** コメントの名前空間の接頭辞 */
    public static final String COMMENT_NAMESPACE_PREFIX = "xwc";
}
