/*
 * Defines the container for a set of comments. It is both a CommentComponent and a NamespaceTable,
 * which maps namespace URIs to the prefixes used in pointers. It offers lookup by ID and by target
 * component, and creates new Comment, Pointer, Action, Attachment and AdditionalComment objects.
 * It also reads item metadata from the comment taxonomy set and summarises progress through
 * hasFinished, hasOverdue and getMinRemainingTime.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Iterator;

/**
 * コメント文書を表すインターフェースです。コメントのリスト、コメントを付ける対象の XBRL
 * オブジェクト、およびポインタで使う名前空間接頭辞の対応を保持します。
 */
public interface CommentDocument extends CommentComponent, NamespaceTable {

    /**
     * コメントが付けられている構成要素 (ポインタの指す対象) を返します。
     * ポインタを持たないコメントがあれば null も含みます。
     */
    public Iterator getComponents();

    /**
     * すべてのコメントを返します。
     */
    public CommentList getComments();

    /**
     * 指定の構成要素を指し示すコメントを返します。null を指定した場合はポインタを持たない
     * コメントを返します。
     */
    public CommentList getComments(Object commComponent);

    public Comment getCommentById(String id);

    /**
     * コメントのIDを索引に登録します。
     */
    public void addCommentId(Comment comment);

    /**
     * コメントのIDを索引から削除します。
     */
    public void removeCommentId(Comment comment);

    /**
     * コメントに指定のIDを設定できるかどうかを調べます。
     * @exception IllegalArgumentException IDが他のコメントで使用されている場合
     */
    public void checkComment(Comment comment, String id);

    public void addComment(Comment comment);

    /**
     * コメントを refComment の前に挿入します。refComment が null の場合は末尾に追加します。
     */
    public void insertComment(Comment comment, Comment refComment);

    /**
     * 他のコメント文書のコメントを複製して追加します。
     */
    public void addComments(CommentDocument commDoc);

    public boolean removeComment(Comment comment);

    public Comment createComment();

    public Pointer createPointer();

    public Action createAction();

    public Attachment createAttachment();

    public AdditionalComment createAddiftionalComment();

    public boolean isItemAvailable(QName item);

    public Iterator getItemValues(QName item);

    public String getItemLabel(QName item);

    public String getItemDescription(QName item);

    public String getItemValueLabel(QName item);

    public String getItemValueDescription(QName item);

    /**
     * コメントの項目を定義するコメントタクソノミセットを返します。
     */
    public TaxonomySet getCommentTaxonomySet();

    /**
     * コメントを付ける対象の XBRL オブジェクトの配列を返します。
     */
    public Object[] getXbrlObjects();

    /**
     * すべてのコメントが完了していれば true を返します。
     */
    public boolean hasFinished();

    /**
     * 期限切れのコメントがあれば true を返します。
     */
    public boolean hasOverdue();

    /**
     * コメントの残り時間の最小値を返します。
     */
    public long getMinRemainingTime();

    /**
     * Boolean counterpart to checkComment, which reports a taken ID by throwing instead of
     * returning.
     */
    public boolean isIdUsed(String id);

    public Iterator getNamespaceURIs();

    /**
     * CommentManager.newCommentDocument calls this only after checking that neither the URI nor
     * the prefix is already mapped, so the first declaration it meets wins.
     */
    public void putNamespacePrefix(String nsURI, String prefix);

    public boolean removeNamespacePrefix(String nsURI);
}
