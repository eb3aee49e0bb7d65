/*
 * Attribute list for presentation arcs. It treats the no-namespace preferredLabel attribute as
 * valid but not settable through the generic list, and leaves every other attribute name to
 * ArcAttrListImpl.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.ArcAttrListImpl;

import java.util.HashSet;

/**
 * PresentationArc専用のATTRIBUTE実装クラスです。
 *
 *
 * @see PresentationArc
 * @see PresentationArcImpl
 */
public final class PresentationArcAttrListImpl extends ArcAttrListImpl
{
    private static final long serialVersionUID = 259901346650048767L;

    private static final HashSet phLNSet; // placeholder
    private static final HashSet okLNSet; // 許容

    static
    {
        // Both sets hold only preferredLabel: phLNSet drives the settable check and okLNSet drives
        // the valid check.
        phLNSet = new HashSet();
        phLNSet.add("preferredLabel");

        okLNSet = new HashSet();
        okLNSet.add("preferredLabel");
    }

    /**
     * コンストラクタです。
     *
     * @param base 親element
     */
    public PresentationArcAttrListImpl(PresentationArcImpl base)
    {
        super(base);
    }

    /**
     * 名前空間なしのpreferredLabel属性は設定不可としてfalseを返します。
     * それ以外は親クラスの判定に従います。
     */
    public boolean isSettableAttribute(String nsUri, String localName)
    {
        // The namespace test uses the inherited isEmpty; a null localName never matches and falls
        // through to the parent's decision.
        if (isEmpty(nsUri)
            && localName != null && phLNSet.contains(localName))
        {
            return false;
        }

        return super.isSettableAttribute(nsUri, localName);
    }

    /**
     * 名前空間なしのpreferredLabel属性は有効としてtrueを返します。
     * それ以外は親クラスの判定に従います。
     */
    public boolean isValidAttribute(String nsUri, String localName)
    {
        if (isEmpty(nsUri)
            && localName != null && okLNSet.contains(localName))
        {
            return true;
        }

        return super.isValidAttribute(nsUri, localName);
    }
}
