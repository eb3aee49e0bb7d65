package com.belnonex.xml.xbrl.util.xwand.dts;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * DTS作成用のハンドラ基底クラス.<p>
 * 内部的利用.<p>
 * Base class of handler for creating a DTS
 * 
 */
public abstract class ContentHandlerBase
implements ContentHandler, XBRLWords, XBRLNamespaceURIs, Serializable
{

/**
 * Changing this value makes previously serialized instances unreadable.
 */
private static final long serialVersionUID = -8143420547097722593L;
	// Processor
	/** プロセッサへの参照。<br>A reference to the processor.<br>*/
	private transient XBRLProcessor processor;
	/** 当該ファイルを表すオブジェクト.<p>
	 * 解析中の一時参照用.<br>An object which represents the file; Temporary reference during analysis<br>*/
	private com.belnonex.xml.xbrl.xwand.common.XBRLDocument m_xbrlDoc;
	/** システムID.<br>System ID.<br>*/
	private String m_sysId;
	/** 現在のベースURI.<br>Base URI.<br>*/
	private String m_baseURI;
	/** ベースURIのスタック.
     * ネストが深くなる時に使用される.<p>
	 * Stack of base URI; Used when nest is deep.<br>
	*/
	private Stack m_baseURIStack;

	/** マップ。<br>Map.<br>*/
	private ContentHandlerMap m_map;

	/** 名前空間プリフィクスマップ（プリフィクス－＞URI）.<br>Namespace Prefix Map(Prefix->URI).<br>*/
	private Map m_prefixMap;


	/**
	 * コンストラクタ(1)－派生クラスコンストラクタから使用.<p>
	 * <em>Constructor(1): Used from derived class constructor.</em>
	 */
	public ContentHandlerBase()
	{
	}


	/**
	 * コンストラクタ(2).<p>
	 * 
     * XBRLプロセッサと参照DTSおよびハンドラマップを指定。<p>
     * マップが<code>null</code>の場合は参照DTSに対するマップを自動生成する。<p>
     * プロセッサまたは参照DTSが<code>null</code>の場合は<code>NullPointerException</code>を投げる。<br>
     * <em>Specifies XBRL processor, reference DTS, and handler map.<br>
     * If the map is <code>null</code>, generate the map for reference DTS.<br>
     * If the processor or the reference DTS is <code>null</code>, <code>NullPointerException</code> will be thrown.</em><br>
	 * @param processor コンテントハンドラ基底クラスのプロセッサ
	 * @param tset ターゲット IDTS
	 * @param map コンテントハンドラマップへの参照
	 */
	public ContentHandlerBase(
        XBRLProcessor processor,
		TaxonomySet tset,
		ContentHandlerMap map
	){
        // Both are required; the map can be derived from the taxonomy set but the processor
        // cannot.
        if(processor == null || tset == null){
            throw new NullPointerException();
        }

		if(map == null){
			// A null map is replaced by one built for the given taxonomy set.
			map = new ContentHandlerMap(tset);
		}

		this.processor = processor;
		m_map = map;
		// データを初期化
		m_prefixMap = new HashMap();
		m_baseURI = null;
		m_baseURIStack = null; // 深いネストの時に使用
	}

    /**
     * プロセッサを取得。<p>
     * <em>Gets processor.</em>
     * @return プロセッサ
     */
    public final XBRLProcessor getProcessor(){
        return this.processor;
    }

    /**
     * プロセッサを設定。<p>
     * <em>Sets processor.</em>
     * @param processor プロセッサ
     */
    public final void setProcessor(XBRLProcessor processor){
        this.processor = processor;
    }



	/**
	 * システムIDを取得.<br>
	 * <em>Gets the system ID.</em><br>
	 * @return システムID
	 */
	public final String getSystemId(){ return m_sysId; }

	/**
	 * システムIDを絶対URI形式で設定.<br>
	 * 直後の解析の時に利用される.<br>
	 *
	 *  <em>Sets the system ID in absolute URI format.<br>Used by the next analysis.<br></em>
	 * @param sysId システムID
	 */
	public void setSystemId( String sysId ){
		// Clearing the document makes the next parse collect prefix mappings again.
		m_sysId = toEscapedAbsoluteURIString( sysId );
		// この情報だけが設定された時、今までのファイル情報（dtsに設定済み）は利用しない
		m_xbrlDoc = null;
	}

	/**
	 * ベースURIを取得<br>
	 * <em>Gets base URI.</em><br>
	 * @return ベースURI
	 */
	public final String getBaseURI(){
		return m_baseURI;
	}

	/**
	 * 当該ファイルを表すオブジェクトを取得.<br>
	 * 事前条件：解析中または解析完了したもの<br>
	 * 
	 *  <em>Gets the object which represents the file.<br>
	 * Precondition: Analyzing or analyzed<br></em>
	 * @return 当該ファイルを表すオブジェクト
	 */
	public final com.belnonex.xml.xbrl.xwand.common.XBRLDocument getDocument(){
		return m_xbrlDoc;
	}

	/**
	 * 当該ファイルを表すオブジェクトを設定.<br>
	 * <em>Sets the object which represents the file.<br></em>
	 */
	protected void setDocument( com.belnonex.xml.xbrl.xwand.common.XBRLDocument xd ){
		m_xbrlDoc = xd;
	}

	/**
	 * XBRL要素に対するハンドラマップを取得.<br>
	 * <em>Gets the handler map for XBRL elements.<br></em>
	 * @return マップ
	 */
	public final ContentHandlerMap getMap(){ return m_map; }

	/**
	 * 名前空間プリフィクスに対する名前空間URIを取得.<br>
	 * 解析中または解析完了後のみに利用可.<br>
	 * 
	 *  <em>Gets the namespace URI of the specified namespace prefix.<br>
	 * Available during analysis or after analysis.<br></em>
	 * @param pfx 名前空間プリフィクス 
	 * @return 名前空間URI
	 */
	public final String getNamespaceURI( String pfx ){
		// null の場合の対応
		return(m_prefixMap != null && pfx != null ? (String)m_prefixMap.get( pfx ) : null);
	}

	// ContentHandlerインターフェース用
	/** ドキュメントロケータ設定。何もしない.<br>
	 * <em>Sets document locator. Do nothing.</em>
	 * @param locator ロケータ */
	public void setDocumentLocator( Locator locator ){}

	/** ドキュメントの解析開始時の動作. データ初期化を行う.<br>
	 * <em>Does at first when the analysis of the document starts. Initializes data.</em>
	 * @throws SAXException SAXException
	 */
	public void startDocument()
	throws SAXException{
		// データを初期化
		m_prefixMap.clear();
		// Relative xml:base values on the root element are resolved against the system ID.
		m_baseURI = m_sysId;
	}
	/** ドキュメントの解析完了時の動作. ベースURIとそのスタックを解放する. <br>
	 * <em>Does at the end when the analysis of the document is completed. Clears the base URI and its stack.</em>
	 * @throws SAXException SAXException
	 */
	public void endDocument()
	throws SAXException{
		// The stack is reset so a later parse with this handler starts in the no-push mode.
		m_baseURI = null;
		m_baseURIStack = null;
	}
	
	/** プリフィックスマッピング開始時の動作. プリフィクスマップを設定<br>
	 * <em>Does at the start of prefix mapping. Sets prefix map.</em>
	 * @param prefix 名前空間プリフィクス
	 * @param uri 名前空間URI
	 * @throws SAXException SAXException
	 */
	public void startPrefixMapping( String prefix, String uri )
	throws SAXException{
		// Prefixes are collected only while no document object is set. The first URI seen for a
		// prefix wins, and later redeclarations in nested scopes are ignored because
		// endPrefixMapping never removes entries.
		if( m_xbrlDoc == null && prefix != null && uri != null && !m_prefixMap.containsKey(prefix) ){
			m_prefixMap.put( prefix, uri );
		}
	}
	/** プリフィックスマッピング終了時の動作. 何もしない.<br>
	 * <em>Does at the end of prefix mapping. Do nothing.</em><br>
	 * @param prefix 名前空間プリフィクス
	 * @throws SAXException SAXException
	 */
	public void endPrefixMapping( String prefix ) throws SAXException{}
	
	/** 要素の開始時の動作. 主にベースURIスタックの退避を行う.<br>
	 * <em>Does at the start of an element. Mainly keeps the base URI stack.</em>
	 * @param uri 名前空間URI、または空文字列
	 * @param localName 要素名
	 * @param name 修飾要素名
	 * @param atts 要素属性
	 * @throws SAXException SAXException
	 */
	public void startElement( String uri, String localName, String name, Attributes atts )
	throws SAXException{
		// ベースURIの退避。空文字列の場合はそのまま設定
		if ( m_baseURIStack != null ){ m_baseURIStack.push( m_baseURI ); } // ネストが深くなった場合
		// Once any ancestor has set xml:base, the stack is non-null and every element pushes
		// exactly once (above or at the first-push below), so each endElement pop restores the
		// base that was current before that element.
		String baseURI = atts.getValue( "http://www.w3.org/XML/1998/namespace", "base" );
		if ( baseURI != null && baseURI.length() > 0 ){
			// Until the first non-empty xml:base, no stack exists and elements push nothing. An
			// empty xml:base is ignored and the inherited base stays.
			if ( m_baseURIStack == null ){ // 初回の退避
				m_baseURIStack = new Stack();
				m_baseURIStack.push( m_baseURI );
			}
			// The new base is resolved against the current one, so nested relative xml:base values
			// accumulate.
			m_baseURI = toEscapedAbsoluteURIString( m_baseURI, baseURI );
		}
	}
	/** 要素の終了時の動作. 主にベースURIスタックの復元を行う.<br>
	 * <em>Does at the end of an element. Mainly restores the base URI stack.</em>
	 * @param uri 名前空間URI、または空文字列
	 * @param localName 要素名
	 * @param name 修飾要素名
	 * @throws SAXException SAXException
	 */
	public void endElement( String uri, String localName, String name )
	throws SAXException{
		// ベースURIの復元
		if ( m_baseURIStack != null ){
			m_baseURI = (String)m_baseURIStack.pop();
			// Dropping the stack when empty returns to the no-push mode, keeping later elements
			// that have no xml:base out of the stack.
			if ( m_baseURIStack.isEmpty() ){ m_baseURIStack = null; }
		}
	}
	
	/** 文字データの読み込み時の動作. 何もしない.<br>
	 * <em>Does when character data was read. Do nothing.<br></em>
	 * @param ch 文字列(charの配列)
	 * @param start 文字列の読み込み領域の開始位置
	 * @param length 文字列の読み込み領域の長さ
	 * @throws SAXException SAXException
	 */
	public void characters( char[] ch, int start, int length )
	throws SAXException{}
	
	/** 空白文字の読み込み時の動作. 何もしない.<br>
	 * <em>Does when ignorable whitespace was read. Do nothing.</em>
	 * @param ch 空白文字列(charの配列)
	 * @param start 文字列の読み込み領域の開始位置
	 * @param length 文字列の読み込み領域の長さ
	 * @throws SAXException SAXException
	 */
	public void ignorableWhitespace( char[] ch, int start, int length )
	throws SAXException{}
	
	/** 処理命令の読み込み時の動作. 何もしない.<br>
	 * <em>Does when a processing instruction was read. Do nothing.</em>
	 * @param target ターゲット名
	 * @param pidata 処理命令のデータ
	 * @throws SAXException SAXException
	 */
	public void processingInstruction( String target, String pidata )
	throws SAXException{}
	
	/** 解析されなかったエンティティについての動作. 何もしない.<br>
	 * <em>Does about not analyzed entities. Do nothing.</em>
	 * @param name エンティティ
	 * @throws SAXException SAXException
	 */
	public void skippedEntity( String name )
	throws SAXException{}

	
	/**
     * インスタンスの場合のプリフィクスを更新。<p>
	 * <em>Updates prefixes in instance.</em>
	*/
	protected final void updatePrefix(){
		if ( m_xbrlDoc != null ){ // インスタンスの時
			for ( Iterator i = m_prefixMap.entrySet().iterator(); i.hasNext(); ){
				Map.Entry entry = (Map.Entry)i.next();
				String pfx = (String)entry.getKey();
				String uri = (String)entry.getValue();
				String oldPfx = m_xbrlDoc.getNamespacePrefix( uri );
				// An existing prefix for the URI in the document is kept. A failure for one entry
				// is reported and the loop continues with the rest.
				if ( oldPfx == null ){ // 新規の場合のみ
					try {
						m_xbrlDoc.putNamespacePrefix( uri, pfx );
					} catch ( XBRLDataException e ){
						reportError( e );
					} catch ( IllegalArgumentException e ){
						reportError( e );
					}
				}
			}
		}
	}

	/**
	 * 例外をエラーハンドラに報告する。
	 * 
	 * @param e 例外
	 */
	protected final void reportError( Exception e ){
		MinXBRLErrorHandler eh = m_map.getErrorHandler();
		if ( eh != null ){
			try {
				// Exceptions thrown by the error handler are swallowed so reporting never stops
				// parsing. With no handler the error is dropped.
				eh.error( new XMLParseException( e.getMessage(), m_sysId ) );
			} catch ( Exception e2 ){}
		}
	}

	/**
	 * href属性値から#以降を除去。
	 * @param attr 要素属性
	 * @return System ID形式のURI
	 */
	protected final String getSystemIdFromHref( Attributes attr ){
		String systemId = attr.getValue( "http://www.w3.org/1999/xlink", "href" );
		if ( systemId != null ){
			int idx = systemId.indexOf( '#' );
			// Only the path part is kept, e.g. "a.xsd#item" gives "a.xsd". A bare fragment "#item"
			// gives the empty string and so null below.
			if( idx >= 0 ){ systemId = systemId.substring( 0, idx ); }
		}
		return ( systemId != null && systemId.length() > 0 ? systemId : null );
	}

	/**
	 * role属性値から対象のリンクタイプ番号を取得。
	 * @param attr 要素属性
	 * @return linkTypeを表す数字。00:unknown 01:presentation 02:calculation 03:definition 04:label 05:reference
	 */
	protected final short getLinkTypeFromRole( Attributes attr ){
		String roleURI = attr.getValue( "http://www.w3.org/1999/xlink", "role" );
		if ( roleURI != null && roleURI.length() > 0 ){
			// The first matching check decides the result. A missing, empty or unrecognised role
			// gives 0.
			if( XBRLStringManager.isLinkbaseRefPresentationLink( roleURI ) ){
				return 1;
			} else if( XBRLStringManager.isLinkbaseRefCalculationLink( roleURI ) ){
				return 2;
			} else if( XBRLStringManager.isLinkbaseRefDefinitionLink( roleURI ) ){
				return 3;
			} else if( XBRLStringManager.isLinkbaseRefLabelLink( roleURI ) ){
				return 4;
			} else if( XBRLStringManager.isLinkbaseRefReferenceLink( roleURI ) ){
				return 5;
			}
		}
		return 0;
	}
	
	/**
	 * 文字列をエスケープ済みの絶対URI文字列に変換する.<p>
	 * 
	 * @param suri 文字列
	 * @return URI文字列
	 */
	protected final String toEscapedAbsoluteURIString( String suri ){
		return URIUtils.toEscapedAbsoluteURIStringNE( suri );
	}
	
	/**
	 * ベースURIに対して参照URIを解決し、エスケープ済みの絶対URI文字列に変換する.<p>
	 * 
	 * @param suri スキーマURI文字列
	 * @param ruri 参照URI文字列
	 * @return URI文字列
	 */
	protected final String toEscapedAbsoluteURIString( String suri, String ruri ){
		return URIUtils.toEscapedAbsoluteURIStringNE( suri, ruri );
	}
}
