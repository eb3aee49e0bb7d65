/*
 * Holds namespace prefix bindings plus a default element namespace and a default function
 * namespace, and expands qualified names into Name objects from the owning NameTableImpl. Bindings
 * sit in one flat array of prefix and URI pairs, kept in prefix order by _bind. The _bind and
 * _unbind methods never change a map; they build the new state, create a map through the table's
 * createNamespacePrefixMap and pass it to intern, so maps with the same bindings resolve to one
 * shared instance. equals and hashCode compare by value, which is what intern relies on.
 */
package com.belnonex.xml.xpath2.util;

import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 名前空間接頭辞の集合。<br>
 * 構文木中の各節点からの情報としても用いる。
 *
 */
public abstract class NamespacePrefixMapImpl
{
    /**
     * Table that creates the Names returned by the expand methods and builds and interns every
     * derived map.
     */
    protected final NameTableImpl m_nameTable;

    // 接頭辞と名前空間URIとのペアの配列
    // アルファベット順に整列
    private final String[] prefixesAndNamespaces;

    // 既定要素名前空間
    private final String defaultNamespace;

    // 既定関数名前空間
    private final String functionDefaultNamespace;

    // ハッシュ値 (lazy)
    private boolean hashCalculated;
    /**
     * Meaningful only once hashCalculated is set; both are written under the hashCode lock.
     */
    private int hash;

    /**
     * 新たな接頭辞マップを構築します。
     */
    protected NamespacePrefixMapImpl(NameTableImpl table)
    {
        // An empty pair array and no defaults: every prefixed name other than an xml-prefixed one
        // fails to expand with PREFIX_NOT_BOUND.
        this(table, new String[0], (String)null, (String)null);
    }

    protected NamespacePrefixMapImpl(
            NameTableImpl table,
            String[] prefixesAndNamespaces,
            String defaultNamespace,
            String functionDefaultNamespace
            )
    {
        this.m_nameTable = table;
        // No method here writes into this array, so derived maps that change only a default
        // namespace reuse it.
        this.prefixesAndNamespaces = prefixesAndNamespaces; // 注意 clone していません
        this.defaultNamespace = defaultNamespace;
        this.functionDefaultNamespace = functionDefaultNamespace;
        this.hashCalculated = false;
        this.hash = 0;
    }


    public final int getSize()
    {
        // Pairs take two slots each, so a 6-element array holds 3 bindings.
        return prefixesAndNamespaces.length >> 1;
    }

    public final String getPrefix(int i)
    {
        // Binding i keeps its prefix at slot 2i; for i = 2 that is slot 4, with the URI at slot 5.
        return prefixesAndNamespaces[i<<1];
    }

    public final String getNamespace(int i)
    {
        return prefixesAndNamespaces[(i<<1)|1];
    }

    public final String getPrefix(String namespace)
    {
        // Scans the URI slots and returns the prefix just before the first match, so with several
        // prefixes on one URI the earliest in array order wins; namespace must not be null.
        for (int i = 1; i < prefixesAndNamespaces.length; i += 2) {
            if (namespace.equals(prefixesAndNamespaces[i])) {
                return prefixesAndNamespaces[i-1];
            }
        }

        return null;
    }

    public final String getNamespace(String prefix)
    {
        // Linear scan of the prefix slots, returning null for an unbound prefix; the xml prefix
        // gets no special handling here, unlike in the expand methods.
        for (int i = 0; i < prefixesAndNamespaces.length; i += 2) {
            if (prefix.equals(prefixesAndNamespaces[i])) {
                return prefixesAndNamespaces[i+1];
            }
        }

        return null;
    }


    public final String getDefaultNamespace()
    {
        return this.defaultNamespace;
    }

    public final String getFunctionDefaultNamespace()
    {
        return this.functionDefaultNamespace;
    }


    /**
     *  指定されたQNameの接頭辞を名前空間URIに解決します．
     *
     *  @param qName 名前空間接頭辞で修飾された適格名
     *  @return 指定された名前を名前空間URIと接頭辞を使って表したもの
     *  @throws XPathException 名前空間接頭辞に対応する名前空間が見つからなかった場合にスローされます．
     */
    public Name expandAttributeName(String qName)
            throws XPathException
    {
        int colon = qName.indexOf(':');
        // Unprefixed attribute names take no namespace; the default element namespace does not
        // apply to them.
        if (colon == -1) {
            return this.m_nameTable.createName(qName);
        }
        // The xml prefix maps to the XML namespace with no binding needed; colon == 3 checks that
        // the prefix is exactly three characters, so "xmlx:a" does not match.
        if (colon == 3 && qName.regionMatches(0, "xml", 0, 3)) {
            return this.m_nameTable.createName(qName,
                    "http://www.w3.org/XML/1998/namespace");
        }
        for (int i = 0; i < prefixesAndNamespaces.length; i += 2) {
            String prefix = prefixesAndNamespaces[i];
            // Compares the prefix in place, without a substring: for "foo:bar" colon is 3 and only
            // a bound prefix of length 3 equal to "foo" matches; the full qName, prefix included,
            // is passed on.
            if (prefix.length() == colon && qName.regionMatches(0, prefix, 0, colon)) {
                return this.m_nameTable.createName(qName, prefixesAndNamespaces[i+1]);
            }
        }
        // Only the unbound prefix is reported, "foo" for "foo:bar".
        throw new XPathDataModelException(XPathDataModelException.PREFIX_NOT_BOUND,
                new String[]{qName.substring(0,colon)}, (ItemIterator)null, (Exception)null);
    }

    /**
     *  指定されたQNameの接頭辞を名前空間URIに解決します．
     *  接頭辞がない場合は既定要素名前空間を用います．
     *
     *  @param qName 名前空間接頭辞で修飾された適格名
     *  @return 指定された名前を名前空間URIと接頭辞を使って表したもの
     *  @throws XPathException 名前空間接頭辞に対応する名前空間が見つからなかった場合にスローされます．
     */
    public Name expandElementTypeName(String qName)
            throws XPathException
    {
        int colon = qName.indexOf(':');
        if (colon == -1) {
            // Unprefixed element and type names take the default element namespace when one is
            // set, otherwise no namespace.
            return defaultNamespace != null
                ? this.m_nameTable.createName(qName, defaultNamespace)
                : this.m_nameTable.createName(qName);
        }
        if (colon == 3 && qName.regionMatches(0, "xml", 0, 3)) {
            return this.m_nameTable.createName(qName,
                    "http://www.w3.org/XML/1998/namespace");
        }
        for (int i = 0; i < prefixesAndNamespaces.length; i += 2) {
            String prefix = prefixesAndNamespaces[i];
            if (prefix.length() == colon && qName.regionMatches(0, prefix, 0, colon)) {
                return this.m_nameTable.createName(qName, prefixesAndNamespaces[i+1]);
            }
        }
        throw new XPathDataModelException(XPathDataModelException.PREFIX_NOT_BOUND,
                new String[]{qName.substring(0,colon)}, (ItemIterator)null, (Exception)null);
    }

    /**
     * 指定されたQNameの接頭辞を名前空間URIに解決します．
     *  接頭辞がない場合は既定関数名前空間を用います．
     *  @param qName 名前空間接頭辞で修飾された適格名
     *  @return 指定された名前を名前空間URIと接頭辞を使って表したもの
     *  @throws XPathException 名前空間接頭辞に対応する名前空間が見つからなかった場合にスローされます．
     */
    public Name expandFunctionName(String qName)
            throws XPathException
    {
        int colon = qName.indexOf(':');
        if (colon == -1) {
            // Unprefixed function names take the default function namespace instead, so the same
            // local name can resolve differently as a function and as an element.
            return functionDefaultNamespace != null
                ? this.m_nameTable.createName(qName, functionDefaultNamespace)
                : this.m_nameTable.createName(qName);
        }
        if (colon == 3 && qName.regionMatches(0, "xml", 0, 3)) {
            return this.m_nameTable.createName(qName,
                    "http://www.w3.org/XML/1998/namespace");
        }
        for (int i = 0; i < prefixesAndNamespaces.length; i += 2) {
            String prefix = prefixesAndNamespaces[i];
            if (prefix.length() == colon && qName.regionMatches(0, prefix, 0, colon)) {
                return this.m_nameTable.createName(qName, prefixesAndNamespaces[i+1]);
            }
        }
        throw new XPathDataModelException(XPathDataModelException.PREFIX_NOT_BOUND,
                new String[]{qName.substring(0,colon)}, (ItemIterator)null, (Exception)null);
    }

    /**
     *  指定された接頭辞の束縛を解除します．
     *
     *  @param prefix 束縛を解除する接頭辞
     *  @return 指定された接頭辞を削除したマップ
     */
    public NamespacePrefixMapImpl _unbind(String prefix)
    {
        // For pairs [a, U1, b, U2, c, U3], unbinding b matches at i = 2; the two copies keep slots
        // 0 to 1 and move slots 4 to 5 down, giving [a, U1, c, U3], which stays in order.
        for (int i = 0; i < this.prefixesAndNamespaces.length; i += 2) {
            if (prefix.equals(this.prefixesAndNamespaces[i])) {
                // 要素を取り出し!
                String[] newPrefixesAndNamespaces = new String[this.prefixesAndNamespaces.length - 2];
                System.arraycopy(this.prefixesAndNamespaces, 0, newPrefixesAndNamespaces, 0, i);
                System.arraycopy(this.prefixesAndNamespaces, i + 2, newPrefixesAndNamespaces, i,
                        this.prefixesAndNamespaces.length - i - 2);
                NamespacePrefixMapImpl rv = this.m_nameTable.createNamespacePrefixMap(newPrefixesAndNamespaces,
                    defaultNamespace,
                    functionDefaultNamespace);
                return this.m_nameTable.intern(rv);
            }
        }
        // An unbound prefix leaves the map as it is, so no new map is created or interned.
        return this; // 元を返す
    }

    /**
     *  指定された接頭辞をそのURIに束縛し，得られた束縛と，既存の束縛を用いて新たな <code>NamespacePrefixMap</code> を作成します．
     *
     *  @param prefix 接頭辞
     *  @param namespaceURI 指定された接頭辞が束縛されるURI．
     *  @return 指定された束縛を施した <code>NamespacePrefixMap</code>
     */
    public NamespacePrefixMapImpl _bind(String prefix, String namespaceURI)
    {
        int i;
        for (i = 0; i < prefixesAndNamespaces.length; i += 2) {
            // Scans in prefix order and stops at the first larger prefix, which is the insert
            // position; an equal prefix either keeps this map or replaces just the URI in a copy.
            int bit = prefix.compareTo(prefixesAndNamespaces[i]);
            if (bit < 0) {
                break;
            } else if (bit == 0) {
                if (namespaceURI.equals(prefixesAndNamespaces[i + 1])) {
                    // 自分を返す．
                    return this;
                } else {
                    // The array is copied before the URI changes, since this map and maps derived
                    // from it may share it.
                    String[] newPrefixesAndNamespaces = this.prefixesAndNamespaces.clone();
                    newPrefixesAndNamespaces[i + 1] = namespaceURI;
                    NamespacePrefixMapImpl rv = this.m_nameTable.createNamespacePrefixMap(newPrefixesAndNamespaces,
                        defaultNamespace,
                        functionDefaultNamespace);
                    rv = this.m_nameTable.intern(rv);

                    return rv;
                }
            }
        }

        // 整列順を保つ位置に挿入
        String[] newPrefixesAndNamespaces = new String[prefixesAndNamespaces.length + 2];
        // For [a, U1, c, U3] and prefix b, the loop stops at i = 2 on c; a, U1 are copied, b, U2
        // go into slots 2 and 3, and c, U3 move to 4 and 5. If no larger prefix is found, i equals
        // the length and the pair is appended.
        System.arraycopy(prefixesAndNamespaces, 0, newPrefixesAndNamespaces, 0, i);
        newPrefixesAndNamespaces[i] = prefix;
        newPrefixesAndNamespaces[i + 1] = namespaceURI;
        System.arraycopy(prefixesAndNamespaces, i, newPrefixesAndNamespaces, i + 2,
                prefixesAndNamespaces.length - i);

        NamespacePrefixMapImpl rv = this.m_nameTable.createNamespacePrefixMap(newPrefixesAndNamespaces,
            defaultNamespace,
            functionDefaultNamespace);
        rv = this.m_nameTable.intern(rv);

        return rv;
    }

    /**
     *
     *  @param elementNamespaceURI 名前が接頭辞を含まない要素・型名の名前空間スタックを解決するための名前空間 URI
     *  @return 名前が接頭辞を含まない要素・型名の名前空間スタックを <code>namespaceURI</code> に解決する新しい <code>NamespacePrefixMap</code>
     */
    public NamespacePrefixMapImpl _bindElementDefault(String elementNamespaceURI)
    {
        // The URI must not be null, as equals is called on it; clearing the default is done by
        // _unbindElementDefault.
        if (elementNamespaceURI.equals(this.defaultNamespace)) {
            return this; // 自分を返す
        }
        NamespacePrefixMapImpl rv = this.m_nameTable.createNamespacePrefixMap(this.prefixesAndNamespaces,
            elementNamespaceURI,
            functionDefaultNamespace);
        rv = this.m_nameTable.intern(rv);
        return rv;
    }

    /**
     *  名前が接頭辞を含まない要素・型名の名前空間スタックを無名前空間に束縛します．
     *  @return 新しい <code>NamespacePrefixMap</code>
     */
    public NamespacePrefixMapImpl _unbindElementDefault()
    {
        if (this.defaultNamespace == null) {
            return this; // 自分を返す
        }
        NamespacePrefixMapImpl rv = this.m_nameTable.createNamespacePrefixMap(this.prefixesAndNamespaces,
            null,
            functionDefaultNamespace);
        rv = this.m_nameTable.intern(rv);
        return rv;
    }

    /**
     *  名前が接頭辞を含まない関数名の名前空間スタックに対して，既定関数名前空間を束縛します．
     */
    public NamespacePrefixMapImpl _bindFunctionDefault(String functionNamespaceURI)
    {
        // The URI must not be null, as equals is called on it; clearing the default is done by
        // _unbindFunctionDefault.
        if (functionNamespaceURI.equals(this.functionDefaultNamespace)) {
            return this; // 自分を返す
        }
        NamespacePrefixMapImpl rv = this.m_nameTable.createNamespacePrefixMap(this.prefixesAndNamespaces,
            defaultNamespace,
            functionNamespaceURI);
        rv = this.m_nameTable.intern(rv);
        return rv;
    }

    /**
     *  名前が接頭辞を含まない関数名の名前空間スタックに対して，既定束縛を削除します．
     */
    public NamespacePrefixMapImpl _unbindFunctionDefault()
    {
        if (this.functionDefaultNamespace == null) {
            return this; // 自分を返す
        }
        NamespacePrefixMapImpl rv = this.m_nameTable.createNamespacePrefixMap(this.prefixesAndNamespaces,
            defaultNamespace,
            (String)null);
        rv = this.m_nameTable.intern(rv);
        return rv;
    }

    /*
     * ハッシュ値は初回呼び出し時に計算して保持する
     */
    public final synchronized int hashCode()
    {
        // Computed once under the method's lock; a flag marks this rather than hash == 0, because
        // a valid hash can be 0, as for an empty map with no defaults.
        if (!this.hashCalculated) {
            this.hashCalculated = true;
            this.hash = this.computeHash(this.prefixesAndNamespaces, this.defaultNamespace, this.functionDefaultNamespace);
        }
        return this.hash;
    }
    private int computeHash(String[] namespaces, String defaultNs, String functionDefaultNs)
    {
        // XOR of the two defaults and every prefix and URI string, so maps with equal arrays and
        // defaults always hash alike; a null default contributes 0.
        int h = 0;
        h ^= (defaultNs != null) ? defaultNs.hashCode() : 0;
        h ^= (functionDefaultNs != null) ? functionDefaultNs.hashCode() : 0;
        for (int pos = 0; pos < namespaces.length; pos++) {
            h ^= namespaces[pos].hashCode();
        }

        return h;
    }

    public final boolean equals(Object o)
    {
        boolean rv = false;
        do_calculate:
            {
                // Breaking out of the labelled block leaves rv false; only reaching the block's
                // end sets it true.
                if (o == null || !(o instanceof NamespacePrefixMapImpl)) break do_calculate;
                NamespacePrefixMapImpl target = (NamespacePrefixMapImpl)o;

                // default NS
                if (this.defaultNamespace == null) {
                    if (target.defaultNamespace != null)
                        break do_calculate;
                } else if (!this.defaultNamespace.equals(target.defaultNamespace)) {
                    break do_calculate;
                }

                // func default NS
                if (this.functionDefaultNamespace == null) {
                    if (target.functionDefaultNamespace != null)
                        break do_calculate;
                } else if (!this.functionDefaultNamespace.equals(target.functionDefaultNamespace)) {
                    break do_calculate;
                }

                // prefixes, namespace
                if (this.prefixesAndNamespaces.length != target.prefixesAndNamespaces.length)
                    break do_calculate;
                for (int i = 0; i < this.prefixesAndNamespaces.length; i++) {
                    if (!this.prefixesAndNamespaces[i].equals(target.prefixesAndNamespaces[i])) {
                        break do_calculate;
                    }
                }

                // all match
                rv = true;
            }

        return rv;
    }

}

/* EOF */
