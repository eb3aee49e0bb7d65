/*
 * Maps one remote URI or namespace to a local location. An entry with a non-empty namespace
 * answers any lookup that carries that same namespace. An entry whose namespace is empty answers
 * lookups whose system id equals its remote id, or lies beneath it as a directory. In the
 * directory case the remaining path is unescaped and joined onto the local id with the platform
 * file separator.
 */
package com.belnonex.xml.xbrl.util.resolver.entity;

/**
 * URIと名前空間からそれに対応するローカルのURIを取得するためのクラス。<br>
 * <br>
 * 通常使うことはないクラスであり、このクラスはこのパッケージで定義された
 * 他のクラスによって利用されることが前提のクラスだが、
 * アプリケーションで独自にこのクラスを使ってリゾルバを実装したい場合には、
 * このクラスを使うことができる。
 * 
 */
public class URIMap
{
    private String namespace;
    private String rSysId;
    private String lSysId;
    
    public URIMap(
    	String namespace,
    	String rSysId,
    	String lSysId )
    {
        this.namespace = namespace;
        this.rSysId = rSysId;
        this.lSysId = lSysId;
    }

    /**
     * 自分がもっている情報から、引数で与えたURIに対応するローカルのURIを算出する。
     * 算出できない場合はnullを返すが、これは対応するローカルのURIが存在しないことを示す。
     * 
     * @param namespace	名前空間
     * @param sysId URI
     * @return ローカルのURIを表す文字列。算出できない場合はnullを返す。
     */
    public String getLocalSystemId(String namespace, String sysId)
    {
    	// 名前空間が与えられ、保持している名前空間と一致する場合はローカルシステムIDを返す。
        if ((namespace != null) && (!namespace.equals("")) && (namespace.equals(this.namespace))) {
            return lSysId;
        }
    	// Only entries stored with an empty namespace are compared by system id. An entry with a
    	// namespace can match only through the namespace test above.
    	if ((sysId != null) && (!sysId.equals("")) && (this.namespace.equals("")))
    	{
    	    // 名前空間を持たないエントリの場合は、URIの規則に従うという前提で、
    		// 次の処理を行う

    	    // URIがこのクラスで保持しているURIと一致する場合は
    		// ローカルシステムIDを返す。
    		if (sysId.equals(rSysId))
    		{
    			return lSysId;
    		}

    		// URIがこのクラスで保持しているURIと前方一致している場合は
    		// このクラスで保持しているローカルのURIへのディレクトリだと解釈して
    		// 残りの部分をつなげて、それに対応するローカルのURIを返す。
	    	String rsi = rSysId;
	    	// The trailing slash makes the prefix test match whole path segments only. With remote
	    	// id "a:/t", the id "a:/tt/x.xsd" does not match, while "a:/t/x.xsd" does.
	    	if (!rsi.endsWith("/")) rsi += '/';
	    	if (sysId.startsWith(rsi))
	    	{
	    	    String lsi = lSysId;
	    	    if (!lsi.endsWith(java.io.File.separator)) lsi += java.io.File.separator;
	    		String part = Utility.toUnescapedURIString(sysId.substring(rsi.length()));
	    		if (!java.io.File.separator.equals("/"))
	    		{
	    			// 残りの部分は区切りが"/"なので、javaのプラットフォーム
	    			// 依存のセパレータに直す必要がある。
	    			part = part.replace('/', java.io.File.separatorChar);
	    		}
	    		// Example with '/' as the separator: remote "a:/t", local "/d" and sysId
	    		// "a:/t/x/y.xsd" give rsi "a:/t/", part "x/y.xsd" and the result "/d/x/y.xsd".
	    		return (lsi + part);
	    	}
    	}
    	return null;
    }

}
