package com.belnonex.xml.xbrl.util.xwand.comment;

import java.util.Date;

/**
 * コメントへの追加コメントを表します。
 */
public interface AdditionalComment extends CommentComponent {

    public String getContent();

    public void setContent(String content);

    public String getIssuer();

    public void setIssuer(String issuer);

    public String getIssueDate();

    /**
     * 発行日を設定します。
     * @param issueDate yyyy-MM-dd 形式の日付、または null
     * @exception IllegalArgumentException 日付として解釈できない場合
     */
    public void setIssueDate(String issueDate);

    /**
     * 発行日を Date として返します。発行日がない場合は null。
     */
    public Date getIssueDateAsDateObject();
}
