/*
 * Presents an XBRL tuple as an XPath 2.0 element node, building on the user-element base for its
 * name, nil state and schema lookup. The child list is the result of the inherited
 * createChildren(Tuple), copied into a fresh list. Attributes are added in this order: an
 * unqualified id when it is non-empty, xsi:nil when nil was explicitly specified, then every
 * user-defined attribute. The childrenObj field is plain storage exposed through the
 * getChildrenObj_int and setChildrenObj_int hooks.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2AttrImpl;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance文書内のtupleを要素ノードとして扱う。
 */
public final class XPath2TupleElemNodeImpl extends XPath2UserElemNodeBase {
    /**
     * Storage for the hook pair below. This class only hands the value back and forth and never
     * inspects it.
     */
    private Object childrenObj;

    /**
     * コンストラクタ。
     * @param parent 親ノード
     * @param tuple tuple
     */
    public XPath2TupleElemNodeImpl(final Node parent, final Tuple tuple) {
        super(parent, tuple);
    }

    protected List createChildren() {
        final List childrenList = new ArrayList();

        // The inherited result is copied into a new ArrayList, so the returned list is separate
        // from the one createChildren(Tuple) produced.
        childrenList.addAll(createChildren(getTuple()));

        return childrenList;
    }

    protected List createAttributes() {
        final Tuple tuple = getTuple();
        final UserAttrList userAttrs = getUserAttrs(tuple);
        // The capacity is 2 for id and xsi:nil plus one per user attribute. For example, 3 user
        // attributes give a capacity of 5.
        final List attrs = new ArrayList(2 + userAttrs.getLength());

        // id属性
        final String id = tuple.getId();
        // id has no namespace and is omitted when null or empty.
        if (id != null && id.length() > 0)
            attrs.add(new XPath2AttrImpl(this, null, "id", id));

        // xsi:nil属性
        if (tuple.isNilSpecified())
            attrs.add(new XPath2AttrImpl(this, "http://www.w3.org/2001/XMLSchema-instance",
                                         "nil",
                                         String.valueOf(tuple.isNil())));

        // ユーザ定義属性を追加
        final int userAttrsCnt = userAttrs.getLength();
        // User attributes keep their list order and are given their own namespace URI, local name
        // and value.
        for (int i = 0; i < userAttrsCnt; ++i)
            attrs.add(new XPath2AttrImpl(this,
                                          userAttrs.getNamespaceURI(i),
                                          userAttrs.getLocalName(i),
                                          userAttrs.getValue(i)));

        return attrs;
    }

    protected Object getChildrenObj_int() {
        return childrenObj;
    }

    protected void setChildrenObj_int(final Object childrenObj) {
        this.childrenObj = childrenObj;
    }

    /**
     * The cast holds because the constructor hands the Tuple to the base class, and the base's
     * final getXWandDataModel returns that same object.
     */
    private Tuple getTuple() {
        return (Tuple)getXWandDataModel();
    }
}
