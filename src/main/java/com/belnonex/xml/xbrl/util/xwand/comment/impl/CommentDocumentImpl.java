/*
 * Keeps an ordered list of comments, an index from comment ID to comment, and a map from namespace
 * URI to prefix for one comment taxonomy set and a fixed array of XBRL objects. Comments are
 * created through the create methods, which bind them to this document, and are then placed with
 * addComment or insertComment. Those methods check ownership and ID uniqueness before updating the
 * list and the ID index together, and removeComment updates both the same way. Item queries look
 * up element declarations in the comment taxonomy set and read their labels and parent-child
 * relationships.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.Action;
import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalComment;
import com.belnonex.xml.xbrl.util.xwand.comment.Attachment;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentList;
import com.belnonex.xml.xbrl.util.xwand.comment.Pointer;
import com.belnonex.xml.xbrl.util.xwand.comment.PointerList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * CommentDocumentインターフェースを実装するクラスです。
 * 
 */
public class CommentDocumentImpl extends CommentComponentImpl implements CommentDocument {

    private static final long serialVersionUID = 8979878203923306453L;

    /* メンバ変数 */

    private TaxonomySet m_comTaxSet;
    // コメントタクソノミセット

    private Object[] m_xbrlObjs;
    // XBRLオブジェクトの配列

    private CommentListImpl m_commentList; // コメントリスト

    private Map m_idToCommMap; // コメントIDからコメントへのマップ

    private Map m_nsURIToPrefixMap; // ネームスペースからPrefixへのマップ

    static {
        // メッセージリソースを登録
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * <p>
     * コメントドキュメントインスタンスを生成します。
     * </p>
     * 
     * @param taxset
     *            コメントを利用可能なコメントタクソノミセット
     * @param xbrlObjs
     *            コメントを記録可能なXBRLオブジェクトの配列
     * @exception NullPointerException
     *                コメントタクソノミセットまたはXBRLオブジェクトの配列に
     *                nullが指定された場合にスローされます。
     * @exception IllegalArgumentException
     *                XBRLオブジェクトの配列中にnullが含まれる場合にスローされます。
     */
    public CommentDocumentImpl(TaxonomySet taxset, Object[] xbrlObjs) {
        // The document passes no owner to the superclass because it owns itself;
        // getCommentDocument returns this instead.
        super(null); // nullのオーナーコメントドキュメントを指定
        if (taxset == null || xbrlObjs == null) {
            throw new NullPointerException();
        }
        // Every element is checked before any field is assigned, so one null entry rejects the
        // whole array.
        for (Object xbrlObj : xbrlObjs) {
            if (xbrlObj == null) {
                throw new IllegalArgumentException();
            }
        }
        m_comTaxSet = taxset;
        m_xbrlObjs = xbrlObjs;
        m_commentList = new CommentListImpl();
        m_idToCommMap = new HashMap();
        // The map starts empty, and the call below adds one built-in entry that maps the comment
        // namespace to the prefix "xwc".
        m_nsURIToPrefixMap = new HashMap();
        // XWand固有の
        // 「名前空間URI→プリフィックス」をxwcに変換するマップエントリーを登録
        putNamespacePrefix("http://xbrl.belnonex.com/xwand/support/comments", "xwc");
    }

    /**
     * {@inheritDoc}
     */
    public Iterator getComponents() {
        // Holds each distinct component that at least one comment points to, in first-seen order,
        // deduplicated with List.contains.
        List commComponents = new ArrayList();
        CommentList commList = getComments();
        int size = commList.size();
        for (int i = 0; i < size; ++i) {
            Comment comment = commList.get(i);
            PointerList pointers = comment.getPointers();
            // A comment without pointers adds null at most once, so null stands for comments that
            // are not attached to any component.
            if (pointers.size() == 0) {
                Object commNameValue = null;
                if (!commComponents.contains(commNameValue)) {
                    commComponents.add(commNameValue);
                }
            } else {
                int pointerNum = pointers.size();
                for (int j = 0; j < pointerNum; ++j) {
                    Object commComponent = pointers.get(j).getComponent();
                    if (!commComponents.contains(commComponent)) {
                        commComponents.add(commComponent);
                    }
                }
            }
        }
        return commComponents.iterator();
    }

    /**
     * {@inheritDoc}
     */
    public CommentList getComments() {
        return m_commentList;
    }

    /**
     * {@inheritDoc}
     */
    public CommentList getComments(Object commComponent) {
        // A new list is built on each call, so changing it does not change the document's
        // comments.
        CommentListImpl commList = new CommentListImpl();

        CommentList allCommList = getComments();
        int size = allCommList.size();
        for (int i = 0; i < size; ++i) {
            Comment comment = allCommList.get(i);
            PointerList pointers = comment.getPointers();
            if (pointers.size() == 0) {
                // Only a null argument selects pointerless comments, which mirrors the null entry
                // produced by getComponents.
                if (commComponent == null && !commList.contains(comment)) {
                    commList.add(comment);
                }
            } else {
                int pointerNum = pointers.size();
                for (int j = 0; j < pointerNum; ++j) {
                    // Components are compared by reference, not equals; the contains check keeps a
                    // comment from being added twice when several of its pointers hit the same
                    // component.
                    if (commComponent == pointers.get(j).getComponent()
                            && !commList.contains(comment)) {
                        commList.add(comment);
                    }
                }
            }
        }

        return commList;
    }

    /**
     * {@inheritDoc}
     */
    public Comment getCommentById(String id) {
        if (id == null) {
            throw new NullPointerException();
        }
        // An unknown ID returns null; only IDs registered through addCommentId can be found.
        return (Comment) m_idToCommMap.get(id);
    }

    /**
     * {@inheritDoc}
     */
    public void addCommentId(Comment comment) {
        if (comment == null) {
            return;
        }
        String id = comment.getId();
        if (id == null) {
            return; // IDはまだセットされていない
        }
        // A later comment with the same ID replaces the earlier entry; insertComment prevents this
        // by calling checkId first.
        m_idToCommMap.put(id, comment);
    }

    /**
     * {@inheritDoc}
     */
    public void removeCommentId(Comment comment) {
        if (comment == null) {
            return;
        }
        String id = comment.getId();
        if (id == null) {
            return; // IDはまだセットされていない
        }
        m_idToCommMap.remove(id);
    }

    /**
     * {@inheritDoc}
     */
    public void checkComment(Comment comment, String id) {
        // コメントがこの文書に含まれているか
        boolean commentOwned = false;
        if (comment != null) {
            // Ownership is tested against the comment list, not against the comment's owner
            // document.
            commentOwned = getComments().contains(comment);
        }
        // コメントID文字列をチェック
        if (id != null) {
            // 既にこの文書が持っているコメントで
            // ID文字列が同じ場合は重複チェックを行わない。
            if (!(commentOwned && id.equals(comment.getId()))) {
                // For example, if comment A in the list has ID "c1", checkComment(A, "c1") passes,
                // but checkComment(B, "c1") throws because "c1" is already in the index.
                checkId(id);
            }
        }
    }

    public void checkId(String id) {
        // A null ID counts as unused, so comments without an ID always pass this check.
        if (isIdUsed(id)) {
            throw new IllegalArgumentException(MessageCreator
                    .createMessage("common_xwand.repository.msgSameIdAlreadyUsed"));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void addComment(Comment comment) {
        insertComment(comment, null);
    }

    /**
     * {@inheritDoc}
     */
    public void insertComment(Comment comment, Comment refComment) {
        if (comment == null) {
            throw new NullPointerException();
        }
        // 他のコメントドキュメントに属するコメントは受け付けない
        if (comment.getCommentDocument() != this) {
            // Comments must come from this document's create methods, because ownership is fixed
            // when a component is created.
            throw new IllegalArgumentException(MessageCreator
                    .createMessage("common_xwand.repository.msgOwnerComDocNotIdentical"));
        }

        // リファレンスコメントがリストになければ例外
        if (refComment != null && !m_commentList.contains(refComment)) {
            throw new IllegalArgumentException(MessageCreator
                    .createMessage("common_xwand.repository.msgRefInfoNotFound"));
        }
        // 既にコメントリストに含まれていればいったん削除
        // (IDチェックは不要)
        // リファレンスコメント自身の位置へは移動しない
        if (m_commentList.contains(comment)) {
            // Inserting a comment before itself would leave it in place, so this case returns
            // without any change.
            if (comment == refComment) {
                return;
            }
            // いったん削除して改めて指定された位置に追加
            m_commentList.remove(comment);
        }
        // 既存のコメントでなければIDの重複チェック
        else {
            // Only new comments are checked; an existing comment's ID is already its own entry in
            // the index and would falsely count as a duplicate.
            checkId(comment.getId());
        }

        // refComment==null の場合は現在のサイズのインデックス位置が指定される
        int index = (refComment == null) ? m_commentList.size()
                : m_commentList.indexOf(refComment);
        // The index is computed after the removal above, so it reflects the shifted positions: for
        // [A,B,C], insertComment(A, C) removes A to give [B,C], finds C at 1 and yields [B,A,C].
        m_commentList.add(index, comment);
        // Registering the ID after the list insert keeps the index in step with the list; a
        // comment with a null ID is listed but not indexed.
        addCommentId(comment);
    }

    /**
     * {@inheritDoc}
     */
    public void addComments(CommentDocument commDoc) {
        CommentList srcCommList = commDoc.getComments();
        // The size is read once, so if commDoc is this document, only the comments present at the
        // start are copied, not the clones added during the loop.
        int size = srcCommList.size();
        for (int i = 0; i < size; ++i) {
            Comment orgComment = srcCommList.get(i);
            // The clone is bound to this document so that addComment's ownership check accepts it.
            Comment clonedComment = (Comment) orgComment.cloneCommentComponent(this);
            // IDs are made unique before addComment, because a clashing ID would make checkId
            // throw partway through the copy.
            CommentUtils.changeToUniqueId(this, clonedComment);
            addComment(clonedComment);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean removeComment(Comment comment) {
        boolean result = m_commentList.remove(comment);
        if (result) {
            // The ID entry is dropped only when the comment was really in the list.
            removeCommentId(comment);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public Comment createComment() {
        // The new comment is owned by this document but not listed until addComment or
        // insertComment is called with it.
        return new CommentImpl(this);
    }

    /**
     * {@inheritDoc}
     */
    public Pointer createPointer() {
        return new PointerImpl(this);
    }

    /**
     * {@inheritDoc}
     */
    public Action createAction() {
        return new ActionImpl(this);
    }

    /**
     * {@inheritDoc}
     */
    public Attachment createAttachment() {
        return new AttachmentImpl(this);
    }

    /**
     * {@inheritDoc}
     */
    public AdditionalComment createAddiftionalComment() {
        return new AdditionalCommentImpl(this);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isItemAvailable(QName item) {
        // An item is available when its declaration in the comment taxonomy has at least one
        // parent in a parent-child relationship.
        return hasParentItem(item);
    }

    /**
     * {@inheritDoc}
     */
    public Iterator getItemValues(QName item) {
        return getChildItemNames(item);
    }

    /**
     * {@inheritDoc}
     */
    public String getItemLabel(QName item) {
        return getLabelText(item, "http://www.xbrl.org/2003/role/label");
    }

    /**
     * {@inheritDoc}
     */
    public String getItemDescription(QName item) {
        return getLabelText(item, "http://www.xbrl.org/2003/role/documentation");
    }

    /**
     * {@inheritDoc}
     */
    public String getItemValueLabel(QName item) {
        // Uses the same standard label role as getItemLabel, so item and value labels come from
        // the same lookup.
        return getLabelText(item, "http://www.xbrl.org/2003/role/label");
    }

    /**
     * {@inheritDoc}
     */
    public String getItemValueDescription(QName item) {
        return getLabelText(item, "http://www.xbrl.org/2003/role/documentation");
    }

    /**
     * {@inheritDoc}
     */
    public TaxonomySet getCommentTaxonomySet() {
        return m_comTaxSet;
    }

    /**
     * {@inheritDoc}
     */
    public Object[] getXbrlObjects() {
        return m_xbrlObjs;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasFinished() {
        // With no comments the loop does not run and the result is true.
        CommentList commList = getComments();
        int commNum = commList.size();
        for (int i = 0; i < commNum; ++i) {
            if (!commList.get(i).isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasOverdue() {
        CommentList commList = getComments();
        int commNum = commList.size();
        for (int i = 0; i < commNum; ++i) {
            // With no comments the result is false.
            if (commList.get(i).isOverdue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public long getMinRemainingTime() {
        // Long.MAX_VALUE is returned unchanged when there are no comments.
        long time = Long.MAX_VALUE;
        CommentList commList = getComments();
        int commNum = commList.size();
        for (int i = 0; i < commNum; ++i) {
            time = Math.min(time, commList.get(i).getRemainingTime());
        }
        return time;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isIdUsed(String id) {
        if (id == null) {
            return false;
        }
        return m_idToCommMap.containsKey(id);
    }

    /**
     * {@inheritDoc}
     */
    public Iterator getNamespaceURIs() {
        return m_nsURIToPrefixMap.keySet().iterator();
    }

    /**
     * {@inheritDoc}
     */
    public String getNamespacePrefix(String nsURI) {
        return (String) m_nsURIToPrefixMap.get(nsURI);
    }

    /**
     * {@inheritDoc}
     */
    public String getNamespaceURI(String prefix) {
        // The lookup scans the entries in HashMap order, so if two URIs share a prefix, either one
        // may be returned; a null prefix never matches.
        Iterator it = getNamespaceURIs();
        while (it.hasNext()) {
            String nsURI = (String) it.next();
            String pf = getNamespacePrefix(nsURI);
            if (pf != null && pf.equals(prefix)) {
                return nsURI;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void putNamespacePrefix(String nsURI, String prefix) {
        // A second call for the same URI replaces its prefix.
        m_nsURIToPrefixMap.put(nsURI, prefix);
    }

    /**
     * {@inheritDoc}
     */
    public boolean removeNamespacePrefix(String nsURI) {
        // Returns false both when the URI was absent and when it was mapped to a null prefix.
        return m_nsURIToPrefixMap.remove(nsURI) != null;
    }

    /**
     * {@inheritDoc}
     */
    public CommentDocument getCommentDocument() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    public CommentComponent cloneCommentComponent(CommentDocument commDoc) {
        // コメント文書のクローンは実装しない
        throw new UnsupportedOperationException(MessageCreator
                .createMessage("common_xwand.repository.msgCanNotCloneComDoc"));
    }

    /**
     * 指定されたQName、ロールに対応するテキストを取り出します。
     * 
     * @param item
     *            アイテムのQName
     * @param role
     *            Label の role 値
     * @return テキスト、ただしラベルがなければnull
     */
    private String getLabelText(QName item, String role) {
        // Both a null QName and one missing its namespace or local name are rejected before the
        // taxonomy is searched.
        if (item == null) {
            throw new NullPointerException();
        }
        String namespace = item.getNamespaceURI();
        String name = item.getLocalName();
        if (namespace == null || name == null) {
            throw new IllegalArgumentException(MessageCreator
                    .createMessage("common_xwand.repository.msgInvalidQName"));
        }
        // An item that is not declared in the comment taxonomy has no label, so null is returned.
        ElementDecl elElem = getCommentTaxonomySet().getElementDecl(namespace, name);
        if (elElem == null) {
            return null;
        }

        // 初めは標準のロケール言語で取得を試みる
        String lang = Locale.getDefault().getLanguage();
        // Lookup falls back in three steps, from the default locale's language (for example "ja"),
        // to "en", to a null language.
        Label label = elElem.getLabel(role, lang);
        // 結果がなければ英語で取得
        if (label == null) {
            label = elElem.getLabel(role, "en");
        }
        // 結果がなければlang引数をnullにして取得
        if (label == null) {
            label = elElem.getLabel(role, null);
        }

        // Label に見つかれば返す
        if (label != null) {
            return label.getLabelElementsAsString();
        }

        return null;
    }

    /**
     * 指定されたQNameをもつアイテムに親アイテムが存在するかどうか。
     * 
     * @param item
     *            アイテム名のQName
     * @return 存在すればtrue、しなければfalse
     */
    private boolean hasParentItem(QName item) {
        if (item == null) {
            throw new NullPointerException();
        }
        String namespace = item.getNamespaceURI();
        String name = item.getLocalName();
        if (namespace == null || name == null) {
            throw new IllegalArgumentException(MessageCreator
                    .createMessage("common_xwand.repository.msgInvalidQName"));
        }

        ElementDecl elElem = getCommentTaxonomySet().getElementDecl(namespace, name);
        if (elElem != null) {
            // Asks for parent relationship links in the standard link role and parent-child
            // arcrole, with resolving and ordering applied to the result.
            LinkModelList list = elElem
                    .getParentRelationLinkModels(
                            (short) 1,
                            RelationLink.FILTER_RESOLVING_AND_ORDERING,
                            "http://www.xbrl.org/2003/role/link",
                            "http://www.xbrl.org/2003/arcrole/parent-child");
            if (list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 子アイテムのQName一覧を返します。
     * 
     * @param item
     *            アイテムの名前
     * @return 子アイテムのQName一覧
     */
    private Iterator getChildItemNames(QName item) {
        if (item == null) {
            throw new NullPointerException();
        }
        String namespace = item.getNamespaceURI();
        String name = item.getLocalName();
        if (namespace == null || name == null) {
            throw new IllegalArgumentException(MessageCreator
                    .createMessage("common_xwand.repository.msgInvalidQName"));
        }

        // The QNames are returned in the order of the child link models, with later duplicates
        // skipped.
        List names = new ArrayList();
        ElementDecl elElem = getCommentTaxonomySet().getElementDecl(namespace, name);

        if (elElem != null) {

            LinkModelList list = elElem
                    .getChildRelationLinkModels(
                            (short) 1,
                            RelationLink.FILTER_RESOLVING_AND_ORDERING,
                            "http://www.xbrl.org/2003/role/link",
                            "http://www.xbrl.org/2003/arcrole/parent-child");

            int size = list.size();
            for (int i = 0; i < size; ++i) {
                RelationLinkModel linkmodel = (RelationLinkModel) list.get(i);
                RelationLink relLink = linkmodel.getChildRelationLink();
                Anchor anchor = relLink.getAnchor();
                // 要素宣言のアンカーのみ対象とする
                if (anchor != null && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                    ElementDecl eldecl = (ElementDecl) anchor;
                    QName fromQName = CommentUtils.getQName(eldecl.getNamespace(), eldecl.getName());
                    // 重複を避ける
                    if (!names.contains(fromQName)) {
                        names.add(fromQName);
                    }
                }
            }
        }

        return names.iterator();
    }

    /**
     * int式で文書のハッシュ値を取得する。
     * 
     * @return int式のハッシュ値
     */
    public int hashCode() {
        // Only the comment list takes part, which matches equals; the taxonomy set, the XBRL
        // objects and the namespace prefixes do not affect the result.
        return 31 * CommentDocument.class.hashCode() + XWandUtils.hashCode(getComments());
    }

    /**
     * この文書と引数値のオブジェクトでの等価性を取得します。
     * 
     * @param rhs
     *            対象
     * @return マッチすればtrue、そうでなければfalse
     */
    public boolean equals(Object rhs) {
        if (rhs == this) {
            return true;
        }
        if (rhs instanceof CommentDocument) {
            CommentDocument lhs = (CommentDocument) rhs;
            // Any CommentDocument implementation with equal comment lists counts as equal,
            // whatever its taxonomy set, XBRL objects or namespace map.
            return XWandUtils.equals(lhs.getComments(), getComments());
        } else {
            return false;
        }
    }
}
