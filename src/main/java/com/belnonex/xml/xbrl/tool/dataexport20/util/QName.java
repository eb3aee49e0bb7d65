package com.belnonex.xml.xbrl.tool.dataexport20.util;

/**
 * 修飾名をクライアント側で取り扱う為のクラスです。
 */
	
public class QName {
    /** 文字列属性「名前空間URI」です。 */
    private String m_namespaceURI;
    /** 文字列属性「局所名」です。 */
    private String m_localName;

    /**
     * コンストラクタです。
     * @param namespaceURI 名前空間URIを受け取ります。
     * @param localName 局所名を受け取ります。
     */
    public QName(String namespaceURI, String localName) {
        setValue(namespaceURI, localName);
    }

    /**
     * 局所名を返します。
     * @return String 局所名を返します。
     */
    public final String getLocalName() { return m_localName; }

    /**
     * 名前空間URIを返します。
     * @return String 名前空間URIを返します。
     */
    public final String getNamespaceURI() { return m_namespaceURI; }

    /**
     * 修飾名を設定します。
     * @param namespaceURI 名前空間URIを受け取ります。
     * @param localName 局所名を受け取ります。
     */
    private void setValue(String namespaceURI, String localName) {
        // Both parts are interned, so repeated names share one String instance.
        m_namespaceURI = null == namespaceURI ? null : namespaceURI.intern();
        m_localName = null == localName ? null : localName.intern();
    }

    /**
     * 修飾名をキーにした文字列表現を返します。
     * @return String 受け取った名前空間URIと局所名を返します。
     */
    public final String toString() {
        // Both null gives null. A null or empty namespace gives the bare local name. An empty
        // local name gives "{ns}". Otherwise the result is "{ns}local".
        if (null == getNamespaceURI() && null == getLocalName())
            return null;
        else if (null == getNamespaceURI() || 0 == getNamespaceURI().length())
            return getLocalName();
        else if (null == getLocalName() || 0 == getLocalName().length())
            return new StringBuffer().append("{").append(getNamespaceURI()).append("}").toString();
        else
            return new StringBuffer().append("{").append(getNamespaceURI()).append("}").append(getLocalName()).toString();
    }

    /**
     * 比較です。<br>
     * <p/>
     * 名前空間URIと局所名の両方が比較確認対象である、とする。<br>
     * <p/>
     * このオブジェクトと引数を比較して、一致しているかどうかを確認する。<br>
     * はじめに、引数が{@code null}ではなく、さらにQNameクラスのインスタンスか、さらにはそのサブクラスかどうかを確認する。
     * その上で、同じ名前空間と同じ局所名を保持しているか、を以って同じかどうか判断する。
     * @param other 比較対象のオブジェクトを受け取ります。
     * @return boolean 等しいかどうか。true or false。
     */
    public final boolean equals(Object other) {
        if (other == this)
            return true;
        // Subclass instances are accepted. A null part equals only another null part.
        if (null == other || false == other instanceof QName)
            return false;
        QName q = (QName) other;
        if (false == s_equals(getLocalName(), q.getLocalName()))
            return false;
        if (false == s_equals(getNamespaceURI(), q.getNamespaceURI()))
            return false;
        return true;
    }

    /**
     * ハッシュ値を返します。<br>
     * QNameクラスのtoString表現（"{名前空間URI}局所名"）のハッシュ値と合っています。
     * @return int ハッシュ値。
     */
    public final int hashCode() {
        // For a non-null local name this matches toString().hashCode(), except that a null or
        // empty namespace hashes as "{}local". For example, a null namespace with local "a" hashes
        // "{}a".
        String s = getNamespaceURI();
        String l = getLocalName();
        // 局所名が null の場合、super クラスの hashCode を返す。
        if (null == l)
            return super.hashCode();
        // 名前空間URIがnullならば空文字列に置き換え。
        s = (null == s) ? "" : s;
        // 修飾名表現を得る toString の実装を流用している。
        return new StringBuffer().append("{").append(s).append("}").append(l).toString().hashCode();
    }

    /**
     * 文字列比較です。文字列{@code s1}と文字列{@code s2}を比較して、一致しているかどうかを確認する。<br>
     * <p/>
     * 双方共に{@code null}ではなく、等しい文字列が渡された場合に {@code true} をご返却いたします。
     * 双方共に{@code null}の場合も、{@code true} をご返却いたします。
     * @param s1 文字列を受け取ります。
     * @param s2 文字列を受け取ります。
     * @return boolean 等価であれば {@code true}、不一致の場合は {@code false}。
     */
    private final boolean s_equals(String s1, String s2) {
        // True when both are null or both hold equal text, whichever order the arguments come in.
        return (s1 != null && s1.equals(s2)) || (s1 == null && s2 == null);
    }
}
