/*
 * Common base for every node of the taxonomy package model. Each node keeps its root, its parent,
 * its own child list and its own attribute list, and subclasses decide through isValidChild what
 * addChild accepts. Base URIs are computed on demand by walking up the parent chain to the root,
 * which starts from its system id, and applying any xml:base attribute at each level.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackAttrList;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElemList;

/**
 * 全ての要素ノードの基底クラス。
 * すべての抽象メソッドをオーバーライドするわけではない。
 *
 */
public abstract class TaxPackElemImpl implements TaxPackElem
{
    /**
     * ルート要素のノードオブジェクト。コンストラクタにて設定する。
     */
    private TaxPack m_root;

    /**
     * 親要素のノードオブジェクト。コンストラクタにて設定する。
     */
    private TaxPackElem m_parent;

    /**
     * 子要素。コンストラクタにて設定する。
     */
    private TaxPackElemListImpl m_children;

    /** 自身に対する属性たち */
    private TaxPackAttrListImpl m_attrList;


    /**
     * コンストラクタ
     *
     * @param root ルート要素のノードオブジェクト
     * @param parent 親要素のノードオブジェクト
     */
    public TaxPackElemImpl(TaxPack root, TaxPackElem parent)
    {
        super();
        m_root = root;
        m_parent = parent;
        m_children = new TaxPackElemListImpl();
        m_attrList = new TaxPackAttrListImpl();
    }

    // ========================================================================
    // TaxPackElem
    // ========================================================================

    public String getNamespaceURI()
    {
        TaxPack root = getRoot();
        // The root overrides this method with its own namespace, so the fixed fallback is used
        // only by a node created with a null root.
        return root != null ? root.getNamespaceURI() : "http://xbrl.org/PWD/2014-01-15/taxonomy-package";
    }

    /**
     * For a child of the root, getBaseURI_int asks the root, whose base is its system id adjusted
     * by the root's own xml:base. The child's xml:base, if present, is then resolved against that
     * result.
     */
    public String getBaseURI()
    {
        //System-ID で baseURI を返す
        String sid = getBaseURI_int();

        //xml:base があったら、それを baseURI とする。
        //ただし、絶対 URI表現に変換する。
        String baseAttr = getAttributes().getAttributeValue("http://www.w3.org/XML/1998/namespace", "base");

        if (baseAttr != null) {
            sid = URIUtils.toSystemId(
                        URIUtils.toAbsoluteURIString(sid, baseAttr));
        }

        return sid;
    }

    protected String getBaseURI_int()
    {
        TaxPackElem parent = getParent();
        // A node with no parent has no inherited base and gets null here; only the root replaces
        // this method, returning its system id.
        String sid = parent != null ? parent.getBaseURI() : null;
        return sid;
    }

    public TaxPack getRoot()
    {
        return m_root;
    }

    public TaxPackElem getParent()
    {
        return m_parent;
    }

    public TaxPackElemList getChildren()
    {
        return m_children;
    }

    public TaxPackAttrList getAttributes()
    {
        return m_attrList;
    }

    /**
     * 属性を追加する。
     */
    public void addAttribute(String uri, String lname, String value)
    {
        //名前空間は "" と、NULL は同値とする。
        if (uri!=null && uri.length()==0)
        {
            // Normalising the empty namespace to null lets lookups such as getAttributeValue(null,
            // "href") find attributes that were reported with an empty namespace string.
            uri = null;
        }
        //ローカル名NULL は無効値とする。
        if (lname==null)
        {
            throw new NullPointerException();
        }
        TaxPackAttrImpl attr = new TaxPackAttrImpl(uri, lname, value);
        m_attrList.add(attr);
    }

    /**
     * 直下の子要素を追加する。
     */
    public void addChild(TaxPackElem child)
    {
        if (isValidChild(child))
        {
            m_children.add(child);
        }
        else
        {
            // Rejected children are not silently dropped. Every leaf subclass returns false from
            // isValidChild, so adding any child to one of them ends here.
            throw new RuntimeException("unexpected child: " + child);
        }
    }

    /**
     * 直下の子要素として指定の要素を取れるか否かを判断する。
     *
     * @return 指定の要素を直下の子要素として取れるならば true。そうでない場合は false。
     */
    protected abstract boolean isValidChild(TaxPackElem child);

    public String toString()
    {
        return getLocalName();
    }

}
