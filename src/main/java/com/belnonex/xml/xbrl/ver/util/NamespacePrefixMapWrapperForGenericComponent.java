/*
 * Adapts a generic linkbase component to NamespacePrefixMap by resolving prefixes through the
 * linkbase that owns the component, not through the component itself.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xsc.NamespacePrefixMap;

/**
 * 名前空間プレフィックスと名前空間 URI のマップのインターフェースをラップするアダプタです。
 * 該当インスタンスの所有リンクベースを対象とします。
 */
public final class NamespacePrefixMapWrapperForGenericComponent implements NamespacePrefixMap
{
    private final GenericLinkbase ownerLinkbase;

    /**
     * 汎用リンクベースコンポーネントを指定して <code>NamespacePrefixMapWrapperForGenericComponent</code> を構築します。
     * @param component 汎用リンクベースコンポーネントです。
     */
    public NamespacePrefixMapWrapperForGenericComponent(GenericComponent component)
    {
        if (component == null)
            throw new NullPointerException();
        // The owner linkbase is read once here, and every later lookup goes to this same linkbase.
        this.ownerLinkbase = component.getOwnerLinkbase();
    }

    /**
     * {@inheritDoc}
     */        
    public String getDefaultNamespace()
    {
        // The default namespace is looked up as the empty prefix, the same convention
        // NamespacePrefixMapWrapper uses.
        return getNamespace("");
    }

    /**
     * {@inheritDoc}
     */
    public String getNamespace(String prefix)
    {
        return StringUtils.nullify(ownerLinkbase.getNamespaceURI(prefix));
    }
}
