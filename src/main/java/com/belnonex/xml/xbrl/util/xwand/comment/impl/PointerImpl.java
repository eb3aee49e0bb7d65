/*
 * Comment component that refers to an arbitrary object. Cloning binds a new pointer to another
 * comment document but keeps the same referenced object. Equality and hash depend only on that
 * object, so pointers in different documents to one component compare equal.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.Pointer;

/**
 * Pointerインターフェースを実装するクラスです。
 * 
 */
public class PointerImpl extends CommentComponentImpl implements Pointer {

    private static final long serialVersionUID = -6437010342858467361L;

    /**
     * May be null until setComponent is called.
     */
    private Object m_component; // 指し示す構成要素

    public PointerImpl(CommentDocument commDoc) {
        super(commDoc);
    }

    /**
     * {@inheritDoc}
     */
    public Object getComponent() {
        return m_component;
    }

    /**
     * {@inheritDoc}
     */
    public void setComponent(Object component) {
        m_component = component;
    }

    /**
     * {@inheritDoc}
     */
    public CommentComponent cloneCommentComponent(CommentDocument commDoc) {
        // 構成要素そのものは共有する
        PointerImpl pointer = new PointerImpl(commDoc);
        // The reference is shared, so both pointers see any later change to the component's state.
        pointer.m_component = m_component;
        return pointer;
    }

    public int hashCode() {
        // Uses only getComponent, matching equals, which accepts any Pointer implementation.
        return 31 * Pointer.class.hashCode() + XWandUtils.hashCode(getComponent());
    }

    /**
     * 指し示す構成要素が等しければ等しいものとします (属するコメントドキュメントは問いません)。
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Pointer) {
            // Any Pointer implementation is compared through getComponent, not only PointerImpl.
            return XWandUtils.equals(((Pointer) obj).getComponent(), getComponent());
        }
        return false;
    }
}
