/*
 * Entity resolver that redirects requests for remote documents to local files listed in a URI
 * mapping file. The constructor loads the mapping into a URIMapList. Both resolve methods
 * normalize the requested system id, look up a local path and open that file as a StreamSource,
 * returning null when nothing maps. resolveEntity looks up with an empty namespace, so only
 * mapping entries without a namespace can answer it.
 */
package com.belnonex.xml.xbrl.util.resolver.entity;

import com.belnonex.xml.xbrl.formula.FormulaLinkEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * 標準で使用すべきURI<->ローカルファイルのマッピングリゾルバ。<br>
 * <br>
 * URIマップを読み込んで、ローカルファイルのURIにマッピングを行う。
 *
 */
public class XBRLEntityResolverImplUseURIMap implements XBRLEntityResolver, FormulaLinkEntityResolver
{
    private URIMapList uriMapList;
    public XBRLEntityResolverImplUseURIMap(String localSystemId)
	    throws javax.xml.parsers.FactoryConfigurationError,
	        javax.xml.parsers.ParserConfigurationException,
	        org.xml.sax.SAXException,
	        java.io.IOException
    {
        uriMapList = new URIMapList(localSystemId);
    }
    
    /**
     * {@linkplain XBRLEntityResolver XBRLEntityResolver}を実装する。<br>
     * <br>
     * <b>XBRLEntityResolver</b><br>
     * <br>
	 * 名前空間とシステムIDから、URIマップにより対応するローカルファイルを求め、
	 * その内容を読み込む<code>Source</code>を返す。
	 * 対応するローカルファイルがない場合はnullを返す。
	 * 
	 * @param namespace
	 *   処理したいファイルの名前空間
	 * @param sysId
	 *   処理したいファイルのシステムID
	 * @return
	 *   引数に対応した<code>Source</code>
	 */
	public Source resolveInputEntity(String namespace, String sysId)
	{
	    StreamSource ret = null;
	    if (uriMapList != null)
	    {
	        // Converted so that it compares equal to the remote ids that URIMapList.setup stored
	        // after the same conversion.
	        String rSysId = Utility.toEscapedAbsoluteURIString(sysId);
	        String lSysId = uriMapList.get(namespace, rSysId);
	        if (lSysId != null)
	        {
		        try {
		            // The original sysId is kept as the source's system id, so relative references
		            // inside the local file are still resolved against the remote location.
		            ret = new StreamSource(new java.io.FileInputStream(lSysId), sysId);
		        } catch (java.io.FileNotFoundException e) {
		            // A mapped path whose file cannot be opened is reported as a RuntimeException
		            // naming the namespace, sysId and local path, rather than as null.
		            throw new RuntimeException(
		        		"It failed to resolve the input entity. " +
		        		"namespace=" + namespace + ", sysId=" + sysId + ", lSysId=" + lSysId, e);
		        }
	        }
	    }
		return ret;
	}

	public Result resolveOutputEntity(String namespace, String uri)
	{
	    // Output entities are never redirected; every call returns null.
	    return null;
	}

	/**
	 * {@linkplain FormulaLinkEntityResolver FormulaLinkEntityResolver}を実装する。<br>
	 * <br>
	 * <b>FormulaLinkEntityResolver</b><br>
	 * <br>
	 * 関数式リンクで使われるXML Schemaをリゾルブするためのリゾルバー。
	 * <br>
	 * 
	 * @param sysId
	 *   処理したいファイルのシステムID
	 * @return
	 *   引数に対応した<code>Source</code>
	 */
	public Source resolveEntity(String sysId)
	{
	    StreamSource ret = null;
	    if (uriMapList != null)
	    {
	        String rSysId = Utility.toEscapedAbsoluteURIString(sysId);
	        // The empty namespace fails the namespace test in URIMap, so only system id matching
	        // against namespace-less entries applies.
	        String lSysId = uriMapList.get("", rSysId);
	        if (lSysId != null)
	        {
		        try {
		            ret = new StreamSource(new java.io.FileInputStream(lSysId), sysId);
		        } catch (java.io.FileNotFoundException e){
		            throw new RuntimeException(
		        		"It failed to resolve the input entity. " +
		        		"sysId=" + sysId + ", lSysId=" + lSysId, e);
		        }
	        }
	    }
		return ret;
	}
}
