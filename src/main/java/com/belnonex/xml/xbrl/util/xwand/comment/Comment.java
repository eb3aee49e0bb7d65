package com.belnonex.xml.xbrl.util.xwand.comment;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

import org.w3c.dom.DocumentFragment;

/**
 * コメント (指摘) を表すインターフェースです。
 * <p>
 * 日付 (発行日、期限) は xs:date 形式 (yyyy-MM-dd) の文字列で保持します。
 * </p>
 */
public interface Comment extends CommentComponent {

    /**
     * コメントIDを返します。
     * @return コメントID。未設定の場合は null
     */
    public String getId();

    /**
     * コメントIDを設定します。
     * @param id コメントID
     * @exception IllegalArgumentException 同じ文書の他のコメントが既に使用しているIDの場合
     */
    public void setId(String id);

    public String getTitle();

    public void setTitle(String title);

    public String getContent();

    public void setContent(String content);

    public QName getType();

    public void setType(QName type);

    public QName getSubtype();

    public void setSubtype(QName subtype);

    public QName getPriority();

    public void setPriority(QName priority);

    public QName getSeverity();

    public void setSeverity(QName severity);

    public QName getStatus();

    public void setStatus(QName status);

    public QName getResolution();

    public void setResolution(QName resolution);

    public String getIssuer();

    public void setIssuer(String issuer);

    public String getIssueDate();

    /**
     * 発行日を設定します。
     * @param issueDate yyyy-MM-dd 形式の日付、または null
     * @exception IllegalArgumentException 日付として解釈できない場合
     */
    public void setIssueDate(String issueDate);

    public String getAssignedTo();

    public void setAssignedTo(String assignedTo);

    public String getDueDate();

    /**
     * 期限を設定します。
     * @param dueDate yyyy-MM-dd 形式の日付、または null
     * @exception IllegalArgumentException 日付として解釈できない場合
     */
    public void setDueDate(String dueDate);

    public String getStartId();

    public void setStartId(String startId);

    public String getEndId();

    public void setEndId(String endId);

    public QName getTarget();

    public void setTarget(QName target);

    public DocumentFragment getExtension();

    public void setExtension(DocumentFragment extension);

    /**
     * このコメントが指し示す対象のポインタのリストを返します。
     */
    public PointerList getPointers();

    public void addPointer(Pointer pointer);

    public boolean removePointer(Pointer pointer);

    public ActionList getActions();

    public void addAction(Action action);

    public AttachmentList getAttachments();

    public void addAttachment(Attachment attachment);

    public AdditionalCommentList getAdditionalComments();

    public void addAdditionalComment(AdditionalComment additionalComment);

    /**
     * 追加コメントを挿入します。
     * @param additionalComment 追加コメント
     * @param refAdditionalComment この追加コメントの前に挿入します。null の場合は末尾に追加します。
     */
    public void insertAdditionalComment(AdditionalComment additionalComment,
                                        AdditionalComment refAdditionalComment);

    /**
     * 関連するコメントのリストを返します。
     */
    public CommentList getCommentRefs();

    public void addCommentRef(Comment comment);

    /**
     * 状態が resolved, verified, closed のいずれかであれば true を返します。
     */
    public boolean isFinished();

    /**
     * 完了しておらず、期限の日が過ぎていれば true を返します。
     */
    public boolean isOverdue();

    /**
     * 期限の日の終わりまでの残り時間 (ミリ秒) を返します。期限が過ぎていれば負の値、
     * 完了しているか期限がなければ Long.MAX_VALUE を返します。
     */
    public long getRemainingTime();
}
