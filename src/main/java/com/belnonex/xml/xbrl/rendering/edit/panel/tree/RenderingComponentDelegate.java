/*
 * Pairs a display name with any object, so a tree node shows the name through toString while
 * callers reach the wrapped object through getDelegate.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.tree;

/**
 * ツリー上で、名前を付けてレンダリングコンポーネント (軸の一覧、概念の一覧など) を
 * 表すノードの値。getDelegate が元のオブジェクトを返す。
 */
public class RenderingComponentDelegate {

    private String name;
    private Object delegate;

    public RenderingComponentDelegate(String name, Object delegate) {
        this.name = name;
        this.delegate = delegate;
    }

    public String getName() {
        return name;
    }

    public Object getDelegate() {
        return delegate;
    }

    /**
     * A null name makes this return null.
     */
    public String toString() {
        return name;
    }
}
