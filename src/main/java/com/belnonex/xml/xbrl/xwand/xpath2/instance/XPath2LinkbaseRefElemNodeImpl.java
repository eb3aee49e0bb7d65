/*
 * Builds a link:linkbaseRef element node for one linkbase referenced from the instance, and
 * creates its XLink attributes on demand. createAttributes always emits xlink:type="simple" and
 * adds each other attribute only when its getter returns a non-empty value. Most getters look up
 * the stored SimpleLinkProps for this kind and linkbase through getInstance().getLinkbaseRefProps,
 * repeating that lookup on every call. getHref derives its value from the instance and linkbase
 * system IDs, and getRole falls back to a standard role chosen by kind.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2AttrImpl;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * link:linkbaseRef 要素ノードの実装クラスです
 */
public final class XPath2LinkbaseRefElemNodeImpl
    extends XPath2InstanceElemNodeBase
{

    /**
     * コンストラクタです
     */
    public XPath2LinkbaseRefElemNodeImpl(final Node peerNode,
                                         final Linkbase linkbase,
                                         final short linkbaseKind)
    {
        super(peerNode);
        this.linkbase = linkbase;
        kind = linkbaseKind;
    }

    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#createName()
     */
    protected Name createName() {
        return createName("http://www.xbrl.org/2003/linkbase", "linkbaseRef");
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2DocumentNodeBase#createAttributes()
     */
    protected List createAttributes()
    {
        // Capacity 8 matches the most this method can add: type plus the seven optional
        // attributes.
        final List attributes = new ArrayList(8);
        // xlink:type is added first and unconditionally, so it is present even when no props are
        // stored for this linkbase.
        attributes.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink", "type", "simple"));
        final String href = getHref();
        if (href != null && href.length() > 0) {
            attributes.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink", "href", href));
        }
        final String role = getRole();
        if (role != null && role.length() > 0) {
            attributes.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink", "role", role));
        }
        final String arcrole = getArcrole();
        if (arcrole != null && arcrole.length() > 0) {
            attributes.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink", "arcrole", arcrole));
        }
        final String title = getTitle();
        if (title != null && title.length() > 0) {
            attributes.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink", "title", title));
        }
        final String show = getShow();
        if (show != null && show.length() > 0) {
            attributes.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink", "show", show));
        }
        final String actuate = getActuate();
        if (actuate != null && actuate.length() > 0) {
            attributes.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink", "actuate", actuate));
        }
        final String lang = getLang();
        // lang is placed in the XML namespace rather than XLink, giving xml:lang.
        if (lang != null && lang.length() > 0) {
            attributes.add(new XPath2AttrImpl(this, "http://www.w3.org/XML/1998/namespace", "lang", lang));
        }
        return attributes;
    }

    /**
     * @see com.belnonex.xml.xpath2.dm.ElementNode#getXWandDataModel()
     */
    public Object getXWandDataModel()
    {
        // Returns the owning instance, not the Linkbase held in this node's field.
        return getInstance();
    }

    /**
     * HREF属性値を取得します
     */
    private String getHref()
    {
        // The href is derived from the two system IDs through Utils.toEscapedRelativeURLString,
        // and a non-empty fragment from the stored props is appended afterwards.
        final String instanceUrl = getInstance().getSystemId();
        final String linkbaseUrl = linkbase.getSystemId();
        final String fragment = getFragment();
        try
        {
            String href = Utils.toEscapedRelativeURLString(instanceUrl, linkbaseUrl);
            if (fragment != null && fragment.length() > 0)
            {
                // For example, a relative result "a.xml" with fragment "f" becomes "a.xml#f"; a
                // null or empty fragment leaves the URL unchanged.
                href += "#" + fragment;
            }
            return href;
        }
        catch (IOException e)
        {
            // On IOException the href is null, and createAttributes then omits xlink:href
            // entirely.
            return null;
        }
    }

    /**
     * ROLE属性値を取得します
     */
    private String getRole()
    {
        final SimpleLinkProps linkProps = getInstance().getLinkbaseRefProps(kind, linkbase);
        // A role stored in the props takes priority; only when none is stored does the switch pick
        // a default from kind.
        if (linkProps != null && linkProps.getRole() != null)
        {
            return linkProps.getRole();
        }
        // リンクベース種別ごとの既定ロール
        switch (kind)
        {
            // Kinds 1 to 5 map to the five standard linkbaseRef roles; for example, kind 4 yields
            // the labelLinkbaseRef role.
            case 1 :
                return "http://www.xbrl.org/2003/role/presentationLinkbaseRef";
            case 2 :
                return "http://www.xbrl.org/2003/role/calculationLinkbaseRef";
            case 3 :
                return "http://www.xbrl.org/2003/role/definitionLinkbaseRef";
            case 4 :
                return "http://www.xbrl.org/2003/role/labelLinkbaseRef";
            case 5 :
                return "http://www.xbrl.org/2003/role/referenceLinkbaseRef";
            default :
                // Any other kind returns null, so no xlink:role attribute is emitted.
                return null;
        }
    }

    /**
     * ARCROLE属性値を取得します
     */
    private String getArcrole()
    {
        final SimpleLinkProps linkProps = getInstance().getLinkbaseRefProps(kind, linkbase);
        return linkProps != null ? linkProps.getArcrole() : null;
    }

    /**
     * TITLE属性値を取得します
     */
    private String getTitle()
    {
        final SimpleLinkProps linkProps = getInstance().getLinkbaseRefProps(kind, linkbase);
        return linkProps != null ? linkProps.getTitle() : null;
    }

    /**
     * SHOW属性値を取得します
     */
    private String getShow()
    {
        final SimpleLinkProps linkProps = getInstance().getLinkbaseRefProps(kind, linkbase);
        return linkProps != null ? linkProps.getShow() : null;
    }

    /**
     * ACTUATE属性値を取得します
     */
    private String getActuate()
    {
        final SimpleLinkProps linkProps = getInstance().getLinkbaseRefProps(kind, linkbase);
        return linkProps != null ? linkProps.getActuate() : null;
    }

    /**
     * LANG属性値を取得します
     */
    private String getLang()
    {
        final SimpleLinkProps linkProps = getInstance().getLinkbaseRefProps(kind, linkbase);
        return linkProps != null ? linkProps.getLanguage() : null;
    }

    /**
     * フラグメント識別子を取得します
     */
    private String getFragment()
    {
        final SimpleLinkProps linkProps = getInstance().getLinkbaseRefProps(kind, linkbase);
        return linkProps != null ? linkProps.getFragmentIdentifier() : null;
    }

    /**
     * Linkbase kind code, used both as a key for getLinkbaseRefProps and to choose the default
     * role.
     */
    private final short kind;

    /**
     * The referenced linkbase; its system ID feeds the href, and it keys the props lookup.
     */
    private final Linkbase linkbase;

}
