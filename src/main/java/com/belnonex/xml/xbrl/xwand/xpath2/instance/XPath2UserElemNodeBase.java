/*
 * Base class for element nodes backed by a user element from an instance document. The element
 * name comes from its declaration: the declaration's name in the target namespace of the schema
 * that includes it. The nilled property mirrors UserElement.isNil. Finding the schema element node
 * first tries the declaration's own node index. It falls back to the superclass search when the
 * declaration belongs to a different schema corpus or yields no index. User-defined attributes
 * come from the element, except that a UserElementImpl reporting none receives one shared empty
 * list. Subclasses build their children and attributes on these helpers.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.xpath2.util.EmptyUserAttrList;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * ユーザが定義した要素、あるいはユーザが定義した要素を拡張した要素
 * へのアクセス機能を実装するための基底アブストラクトクラス。
 */
public abstract class XPath2UserElemNodeBase extends XPath2InstanceElemNodeBase {
    // 空のユーザ定義属性リスト。
    private final static UserAttrList EMPTY_USER_ATTRS =
        new EmptyUserAttrList();

    /**
     * The model object behind the node. The name, nil state, schema lookup and getXWandDataModel
     * all read from it.
     */
    private final UserElement userElement;

    /**
     * コンストラクタ。
     * @param parent 親ノード
     * @param userElement ユーザ要素
     */
    public XPath2UserElemNodeBase(final Node parent,
                                         final UserElement userElement) {
        super(parent);
        this.userElement = userElement;
    }

    // スキーマ上のこの要素のelement nodeを取得。
    protected final int getSchemaNodeForElem() {
        // 自オブジェクトに紐づくスキーマのelement node。
        int schemaNode = -1;

        // スキーマからelement nodeを取得
        final ElementDecl eDecl = userElement.getElementDecl();
        // A declaration that is not an ElementDeclInt, including a null one, skips the direct
        // lookup and goes straight to the fallback.
        if (eDecl instanceof ElementDeclInt) {
            final ElementDeclInt eDeclInt = (ElementDeclInt)eDecl;

            // elementDeclのスキーマコーパスが
            // 現在のスキーマコーパスと一致する場合のみ使用する
            if (eDeclInt.getSchemaCorpus() == getSchemaCorpus())
                schemaNode = eDeclInt.getElementNode();
        }

        // -1 marks "not found". This covers a mismatched corpus, a non-internal declaration, or
        // getElementNode itself returning -1.
        if (schemaNode == -1)
            // ElementDeclからelement nodeを特定できない場合は
            // 親クラスの方法で検索。
            schemaNode = super.getSchemaNodeForElem();

        return schemaNode;
    }

    public int getSchemaTypeNode() {
        return super.getSchemaTypeNode();
    }

    /**
     * Maps the element's boolean nil flag onto the XPath atomic boolean constants.
     */
    public final AtomicBooleanValue isNilled() {
        return (userElement.isNil())? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
    }

    // 名前作成。
    protected final Name createName() {
        // The namespace is taken from the declaration's owning schema, using the target namespace
        // of its including schema rather than any namespace on the element.
        final ElementDecl eDecl = userElement.getElementDecl();
        return createName(eDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                          eDecl.getName());
    }

    // ユーザ定義属性リストを取得
    protected final UserAttrList getUserAttrs(final UserElement userElement) {
        UserAttrList attrs;
        // Only UserElementImpl can be asked hasUserAttrs first. For any other implementation,
        // getUserAttrs is always called.
        if (userElement instanceof UserElementImpl) {
            if (((UserElementImpl)userElement).hasUserAttrs())
                attrs = userElement.getUserAttrs();
            else
                // ユーザ定義属性がない場合は空のリストを使う。
                attrs = EMPTY_USER_ATTRS;
        } else
            attrs = userElement.getUserAttrs();
        return attrs;
    }

    /**
     * Final, so every subclass reports the same UserElement that was given to the constructor.
     * XPath2TupleElemNodeImpl's cast to Tuple relies on this.
     */
    public final Object getXWandDataModel() {
        return userElement;
    }
}
