/*
 * Interns names so that each qualified name and namespace pair maps to one Name object per table,
 * and interns namespace prefix maps by value. Names with a namespace live in a per-URI table
 * inside namesByNamespace, names without one in noNamespaceNames. A prefixed name is linked to the
 * interned unprefixed name of the same URI, and its local part and hash code come from that name.
 * Subclasses supply the concrete prefix map type through createNamespacePrefixMap.
 */
package com.belnonex.xml.xpath2.util;

import com.belnonex.xml.xpath2.dm.Name;

import java.util.Hashtable;

public abstract class NameTableImpl
{

    // 名前空間URIをキーとして，その名前空間の名前のハッシュ表を値とするハッシュ表
    // （名前空間を持っている名前を入れる）
    private Hashtable namesByNamespace = new Hashtable();

    // 名前をキーとして，その名前を値とするハッシュ表
    // （名前空間を持っていない名前を入れる）
    private Hashtable noNamespaceNames = new Hashtable();

    // 名前空間接頭辞マップ
    protected final Hashtable prefixMaps = new Hashtable();

    private final Name xsiNilName;

    /** 名前空間接頭辞マップの生成。 */
    protected abstract NamespacePrefixMapImpl createNamespacePrefixMap(
        String[] prefixesAndNamespaces,
        String defaultElementTypeNamespace,
        String defaultFunctionNamespace);


    /**
     * 新たな<code>NameTableImpl</code> を構築します．
     */
    protected NameTableImpl()
    {
        // Field initializers run before this body, so the name tables already exist when the nil
        // name in the XML Schema instance namespace is registered.
        this.xsiNilName = this.createName("nil", "http://www.w3.org/2001/XMLSchema-instance");
    }

    // このFODMの名前を内部的なテーブルに登録します．
    public Name createName(String qName, String uri)
    {
        Hashtable localNames = null;
        // The outer table is locked only to find or add the per-URI table; the name itself is
        // looked up under that table's own lock. uri must not be null here because Hashtable
        // rejects null keys; names without a namespace go through the one-argument overload.
        synchronized(namesByNamespace) {
            localNames = (Hashtable)namesByNamespace.get(uri);
            if (localNames == null) {
                localNames = new Hashtable();
                namesByNamespace.put(uri, localNames);
            }
        }

        return this.getOrCreateName(localNames, qName, uri);
    }

    // このFODMの名前を内部的なテーブルに登録します．
    // このメソッドは名前空間を持ていない名前に関して呼び出されます．
    public Name createName(String lQName)
    {
        return this.getOrCreateName(this.noNamespaceNames, lQName, null);
    }

    // このFODMの名前を内部的なテーブルに登録します．
    NameImpl getOrCreateName(Hashtable nameSet, String qname, String uri)
    {
        // For "xs:int" the recursive call first interns "int" in the same table and uses it as the
        // canonical name, so both share a local part and hash code; the recursion takes the same
        // monitor again, which Java allows.
        synchronized(nameSet) {

            // 指定された名前が，既に登録されているかを調べ，
            // 見つかった場合には，それを返す
            NameImpl n = (NameImpl)nameSet.get(qname);
            if (n != null)
                return n;

            // 指定された名前が，まだ登録されていない場合，以下の処理を行う

            // 1) 名前のインスタンスを生成
            if (qname.indexOf(':') == -1)
                n = new NameImpl(qname, uri);
            else
                n = new NameImpl(qname, uri, 
                        getOrCreateName(nameSet, qname.substring(qname.indexOf(':')+1), uri));

            // 2) 名前のインスタンスをハッシュ表に登録
            nameSet.put(qname, n);

            // 3) 生成したインスタンスを返す
            return n;
        }
    }

    // NamePrefixMap の登録
    NamespacePrefixMapImpl intern(NamespacePrefixMapImpl m)
    {
        // Looks up by the map's value-based equals and hashCode and returns the first equal map
        // stored, so equal maps share one instance.
        synchronized(prefixMaps) {
            Object rv = prefixMaps.get(m);
            if (rv != null)
                return (NamespacePrefixMapImpl)rv;
            prefixMaps.put(m, m);
            return m;
        }
    }

    public Name getXsiNil()
    {
        return this.xsiNilName;
    }

    private final class NameImpl extends Name
    {
        private String qName;
        private String namespace;
        private final NameTableImpl owner;
        private NameImpl canonical;

        // 接頭辞を持っていない名前を生成
        NameImpl(String qName, String namespace)
        {
            owner = NameTableImpl.this;
            this.qName = qName;
            this.namespace = namespace;
            this.canonical = this;
        }

        // 接頭辞を持っている名前を生成（ln はローカル名だけからなる名前）
        NameImpl(String qName, String namespace, NameImpl ln)
        {
            owner = NameTableImpl.this;
            this.qName = qName;
            this.namespace = namespace;
            this.canonical = ln;
        }

        public String getNamespace()
        {
            return namespace;
        }

        public String getLocalPart()
        {
            // The local part is the qName of the canonical name, "int" for "xs:int".
            return canonical.qName;
        }

        public String getPrefix()
        {
            int index = qName.indexOf(':');
            if (index < 0)
                return null;
            return qName.substring(0, index);
        }

        public String getQName()
        { return qName; }

        public boolean equals(Object o)
        {
            if (o == null) return false;
            if (!(o instanceof Name)) return false;
            Name n = (Name)o;
            return NameTableImpl.equal(this.getLocalPart(), n.getLocalPart()) &&
                NameTableImpl.equal(this.namespace, n.getNamespace());
        }

        public String toString() { return qName; }

        public int hashCode()
        {
            // Prefixed and unprefixed forms of a name in one table share a canonical object, so
            // they hash alike, in line with equals, which ignores the prefix.
            return System.identityHashCode(canonical);
        }
    }

    /**
     * Cheap checks run first: identity, which also makes two nulls equal, then null, length and
     * hash code, before the full comparison.
     */
    private static final boolean stringsEqual(String str1, String str2)
    {
        if (str1 == str2) return true;
        if (str1 == null || str2 == null) return false;
        if (str1.length() != str2.length()) return false;
        if (str1.hashCode() != str2.hashCode()) return false;
        return str1.equals(str2);
    }

    // 名前が同じかどうかを判定する
    static boolean equal(String str1, String str2)
    {
        return stringsEqual(str1, str2);
    }
}
