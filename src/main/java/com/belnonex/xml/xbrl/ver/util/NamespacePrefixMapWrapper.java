/*
 * Adapts a NamespaceDeclarationHolder to NamespacePrefixMap. A prefix is resolved against the
 * declarations of the holder itself and of its ancestors.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.common.NamespaceDeclarationHolder;
import com.belnonex.xml.xsc.NamespacePrefixMap;

/**
 * 名前空間プレフィックスと名前空間 URI のマップのインターフェースをラップするアダプタです。
 * 該当インスタンスの祖先および該当インスタンスを対象とします。
 */
public final class NamespacePrefixMapWrapper implements NamespacePrefixMap
{
    private final NamespaceDeclarationHolder holder;

    /**
     * 名前空間宣言の保持クラスを指定して <code>NamespacePrefixMapWrapper</code> を構築します。
     * @param holder 名前空間宣言の保持クラスです。
     */
    public NamespacePrefixMapWrapper(NamespaceDeclarationHolder holder)
    {
        // Fails at construction instead of on the first lookup.
        if (holder == null)
            throw new NullPointerException();
        this.holder = holder;
    }

    /**
     * {@inheritDoc}
     */        
    public String getDefaultNamespace()
    {
        // The default namespace is looked up as the empty prefix.
        return getNamespace("");
    }

    /**
     * {@inheritDoc}
     */        
    public String getNamespace(String prefix)
    {
        return StringUtils.nullify(holder.getNamespaceURIByPrefixFromAncestorOrSelf(prefix));
    }
}
