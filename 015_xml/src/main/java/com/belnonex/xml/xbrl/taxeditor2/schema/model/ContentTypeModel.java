/*
 * Wraps a ContentType from the schema and edits its attribute content: a single any-attribute
 * slot, a list of attribute declarations and a list of attribute group references. Children arrive
 * as ContentModelModel objects. Each add, insert and remove call dispatches on getContentModelType
 * and casts to the matching model to reach the underlying schema object; contains instead checks
 * the child's user object. Inserts refuse a second any-attribute, or a declaration or group
 * reference that duplicates an existing entry. Removals refuse a target that is absent. Both cases
 * throw TERuntimeException, with text from the resource bundle registered in the static block.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * 指定されたコンテントタイプを表すモデル（「スキーマ構成」タブにおける"content:"を含むノード）です。
 * @see ContentType
 */
public abstract class ContentTypeModel extends DerivedTypeModel {
    /**
     * 子ノードとなり得るコンテントモデルの種別を表すビットの組み合わせです。
     */
    public static final int CHILD_TYPE = 10252;

    /**
     * このクラスの型を表す <code>ModelType</code> オブジェクトです。
     */
    public static final ModelType TYPE = new ModelType(DerivedTypeModel.TYPE);

    /**
     * コンテントタイプが変更されたことを表す新しい <code>ModelEventType</code> を作成します。
     */
    public static final ModelEventType CONTENT_TYPE_CHANGED = new ModelEventType(DERIVED_TYPE_CHANGED);

    /**
     * コンテントタイプが追加されたことを表す新しい <code>ModelEventType</code> を作成します。
     */
    public static final ModelEventType CONTENT_TYPE_ADDED = new ModelEventType(DERIVED_TYPE_ADDED);

    /**
     * コンテントタイプが削除されたことを表す新しい <code>ModelEventType</code> を作成します。
     */
    public static final ModelEventType CONTENT_TYPE_REMOVED = new ModelEventType(DERIVED_TYPE_REMOVED);

    /**
     * コンテントタイプが移動されたことを表す新しい <code>ModelEventType</code> を作成します。
     */
    public static final ModelEventType CONTENT_TYPE_MOVED = new ModelEventType(DERIVED_TYPE_MOVED);

    static {
        // The bundle is registered once at class load, before any createMessage call in this class
        // runs.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * 指定されたコンテントタイプが持つコンテントモデルモデルとコンテントタイプを保持するためのクラスを生成します。
     *
     * @param node      ルートスキーマ
     * @param userObject  {@see ModelObject#setUserObject}
     * @param contentType 指定されたコンテントタイプ
     * @see ContentType
     */
    public ContentTypeModel(XMLSchema node, Object userObject, ContentType contentType) {
        super(node, userObject, contentType);
    }

    /**
     * このコンテントタイプモデルで保持しているコンテントタイプを返します。
     *
     * @return 指定されたコンテントタイプ
     * @see ContentType
     */
    public ContentType getContentType() {
        return (ContentType) getDerivedType();
    }

    /**
     * 指定されたコンテントモデルをこのコンテントタイプの属性または参照リストに追加します。
     * 指定できるコンテントモデルは属性・属性グループ参照・任意属性のいずれかです。
     * 指定されたコンテントモデルが上記以外の場合、このメソッドは何も行いません。
     *
     * @param child コンテントタイプに追加する子となる特定の属性・属性参照または任意の属性を表すコンテントモデル
     * @return 子となる要素が属性・属性グループ参照・任意の属性のいずれでもない場合、false
     * @see AnyAttrModel
     * @see AttrDeclModel
     * @see AttrGroupRefModel
     * @see ContentModelModel
     */
    protected boolean addChild_sub(ContentModelModel child) {
        // Delegates with a null sibling, so the list insert calls below receive null as their
        // position.
        return insertChild_sub(child, null);
    }

    /**
     * 指定されたコンテントモデルを、このコンテントタイプの属性または属性グループ参照リストにおける
     * 指定された兄弟の前に挿入します。
     *
     * @see ContentTypeModel#addChild_sub
     * @see ContentTypeModel#insertChild_sub
     */
    protected boolean insertChild_sub(ContentModelModel child,
                                      ContentModelModel nextSibling) {
        ContentType cType = getContentType();
        // Type 8 is handled as an AnyAttrModel. The content type holds only one any-attribute, so
        // adding another throws instead of replacing the first.
        if (child.getContentModelType() == 8) {
            AnyAttr anyAttr = ((AnyAttrModel) child).getAnyAttr();
            if (cType.getAnyAttr() != null)
                throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.anyAttrAlreadySpecified"));
            cType.setAnyAttr(anyAttr);
        } else if (child.getContentModelType() == 4) {
            AttrDecl attrDecl = ((AttrDeclModel) child).getAttrDecl();
            // The check runs before the insert, so a rejected declaration leaves the list
            // unchanged.
            if (isAttrDeclDuplicate(attrDecl))
                throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.attrDeclAlreadyExist"));
            // The sibling serves as a position only when it is the same kind as the child. For
            // example, inserting an attribute declaration before an attribute group reference
            // passes null, because the two live in separate lists.
            cType.insertAttrDecl(attrDecl, (nextSibling != null && nextSibling.getContentModelType() == 4) ?
                    ((AttrDeclModel) nextSibling).getAttrDecl() : null);
        } else if (child.getContentModelType() == 2048) {
            AttrGroupRef attrGroupRef = ((AttrGroupRefModel) child).getAttrGroupRef();
            if (isAttrGroupRefDuplicate(attrGroupRef))
                throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.attrGroupRefAlreadyExist"));
            cType.insertAttrGroupRef(attrGroupRef, (nextSibling != null && nextSibling.getContentModelType() == 2048) ?
                    ((AttrGroupRefModel) nextSibling).getAttrGroupRef() : null);
        } else return false;
        // Reached only after one of the three branches changed the content type; a type other than
        // 8, 4 or 2048 returns false with no change.
        return true;
    }

    /**
     * 指定されたコンテントモデルを、このコンテントタイプが持つ属性または参照リストから削除します。
     *
     * @param child 削除する特定の属性、属性参照または任意の属性を表すコンテントモデル
     * @return 指定されたコンテントモデルが、属性・属性参照・任意の属性のいずれかの場合、true
     * @see AnyAttrModel
     * @see AttrDeclModel
     * @see AttrGroupRefModel
     * @see ContentModelModel
     */
    protected boolean removeChild_sub(ContentModelModel child) {
        ContentType cType = getContentType();
        if (child.getContentModelType() == 8) {
            AnyAttr anyAttr = ((AnyAttrModel) child).getAnyAttr();
            // Compared by identity: the slot is cleared only when it holds this child's own
            // AnyAttr.
            if (cType.getAnyAttr() != anyAttr)
                throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.anyAttrNotFound"));
            cType.setAnyAttr(null);
        } else if (child.getContentModelType() == 4) {
            // The remove call reports whether anything was removed, and false becomes a
            // TERuntimeException rather than a silent no-op.
            if (!cType.removeAttrDecl(((AttrDeclModel) child).getAttrDecl()))
                throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.attrDeclNotFound"));
        } else if (child.getContentModelType() == 2048) {
            if (!cType.removeAttrGroupRef(((AttrGroupRefModel) child).getAttrGroupRef()))
                throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.attrGroupRefNotFound"));
        } else return false;
        return true;
    }

    /**
     * 指定された属性、属性参照、任意の属性を表すコンテントモデルが、コンテントタイプが
     * 保持するリスト内に存在するかどうかを返します。
     *
     * @param child 特定の属性・属性参照または任意の属性を表すモデル
     * @return 指定されたコンテントモデルがこのコンテントタイプ内に存在する場合は true
     */
    protected boolean containsChild_sub(ContentModelModel child) {
        ContentType cType = getContentType();
        // Membership is judged by the child's user object, not its model type. It is compared by
        // identity for the any-attribute and through each list's contains for the other two kinds.
        Object child_so = child.getUserObject();
        return ((cType.getAnyAttr() == child_so) ||
                (child_so instanceof AttrDecl && cType.getAttrDecls().contains((AttrDecl) child_so)) ||
                (child_so instanceof AttrGroupRef && cType.getAttrGroupRefs().contains((AttrGroupRef) child_so)));
    }

    /**
     * Scans the declaration list in order. It treats as a duplicate any entry that matches on
     * reference local name plus reference namespace, or on name plus namespace. For example, an
     * entry named a in namespace N clashes with a new declaration named a in N. Namespaces are
     * compared with XWandUtils.s_equals, while names must be non-null on the list entry to match.
     */
    private boolean isAttrDeclDuplicate(AttrDecl attrDecl)
    {
        AttrDeclList list = getContentType().getAttrDecls();
        for( int i = 0, size = list.size(); i < size; i++) {
            AttrDecl currentDecl = list.get(i);
            if( currentDecl == attrDecl ) {
                // Reaching the same object ends the scan with false, so a declaration is never
                // reported as a duplicate of itself, and entries after it are not compared.
                return false;
            }
            else if((currentDecl.getRefLocalName() != null && 
                     currentDecl.getRefLocalName().equals(attrDecl.getRefLocalName()) &&
                     XWandUtils.s_equals(currentDecl.getRefNamespaceURI(), attrDecl.getRefNamespaceURI())) ||
                    (currentDecl.getName() != null && currentDecl.getName().equals(attrDecl.getName()) &&
                     XWandUtils.s_equals(currentDecl.getNamespace(), attrDecl.getNamespace()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two group references clash when they point at the same AttrGroupDecl object, compared by
     * identity. As with declarations, reaching the reference itself first ends the scan with
     * false.
     */
    private boolean isAttrGroupRefDuplicate(AttrGroupRef attrGroupRef)
    {
        AttrGroupRefList list = getContentType().getAttrGroupRefs();
        for( int i = 0, size = list.size(); i < size; i++) {
            AttrGroupRef currentRef = list.get(i);
            if( currentRef == attrGroupRef ) {
                return false;
            }
            else if( currentRef.getAttrGroupDecl() == attrGroupRef.getAttrGroupDecl()) {
                return true;
            }
        }
        return false;
    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }
}
