/*
 * Wraps an XWAND element declaration as a GNL link object. The constructor hands the source object
 * to the base class, reads the declaration back as an ElementDecl, and caches its namespace and
 * name as a QName that getQName and getQNameValue serve.
 */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLElementDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * <code>GNLElementDecl</code>のインターフェースを継承したクラス
 *
 */
public class GNLElementDeclImpl extends GNLLinkObjectImpl implements GNLElementDecl {

    /**
     * Set once in the constructor; because it is public and not final, an outside write changes
     * what both getters return.
     */
    public QName qName;
    
    /**
     * コンストラクタ
     * 
     * @param xwandLinkObject XBRL Generic Data Modelが保持する要素
     * @param dmContext XBRL Generic Data Modelの情報
     */
    public GNLElementDeclImpl(XWDLinkObject xwandLinkObject, GNLGenericLinkImpl dmContext) {
        super(xwandLinkObject, dmContext);
        // Works only after super has stored the anchor, and the cast in getXWandElementDecl fails
        // if that anchor is not an ElementDecl.
        ElementDecl decl = getXWandElementDecl();
        String name = decl.getName();
        String ns = decl.getNamespace();
        qName = new QName(ns, name);
    }

    /**
     * 要素のタイプを取得
     * 
     * @return 要素のタイプ
     */
    public short getLinkObjectType(){
        return GNLLinkObject.LINK_OBJECT_TYPE_ELEMENT_DECL;
    }

    /**
     * 要素のQNameを取得
     * 
     * @return QName
     */
    public QName getQName(){
        return qName;
    }

    /**
     * XBRL Generic Data Modelが保持する要素を取得
     * @return 要素
     */
    public ElementDecl getXWandElementDecl() {
        return (ElementDecl)getXWandAnchor();
    }

    /**
     * 要素のQNameを<code>QNameValue</code>として取得
     * @return 要素のQNameを保持する<code>QNameValue</code>
     */
    public QNameValue getQNameValue() {
        // Builds a new QNameValue from the cached qName on each call.
        return new QNameValue(qName);
    }

}
