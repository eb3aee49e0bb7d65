/*
 * Collects the text of the XML comments that come before a document's root element. The public
 * getComments gets an InputSource from XWandUtils, or falls back to the system ID (with a
 * GZIP-aware stream for HTTP IDs), and hands it to the private getComments. That method runs a
 * namespace-aware SAX parser with MyHandler as both content and lexical handler. MyHandler stores
 * each comment and throws MySAXException at the first start tag to end parsing early.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.util;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XBRL Explorer プラグイン ( XML Header 表示) 用のユーティリティ・クラスです。
 */
public abstract class XMLHeaderPluginUtils {
	/**
	 * 対象ファイルのコメントを列挙します。
	 * 対象ファイルの行頭のコメントを取り出します。
	 *  
	 * @param targetNs 対象XMLファイルのターゲットネームスペース
	 * @param sysId 対象ファイルのシステムID
	 * @param entResolver EntityResolver (FileLocatorを含む)
	 * @return コメントの配列 (解析に失敗した場合は null)
	 */
	public static final String[] getComments( String targetNs , String sysId , XBRLEntityResolver entResolver ){
		InputSource is;
		
		is = XWandUtils.getInputSource( targetNs , sysId , entResolver );
		
		// When nothing is resolved, the system ID itself becomes the source, so a non-HTTP ID is
		// opened by the parser directly.
		if( is == null ){
			is = new InputSource( sysId );
			
		    try {
		    	if( URIUtils.isHttpFile( sysId ) ){
		    		// If opening the stream fails, the InputSource keeps only the system ID and
		    		// parsing still goes ahead.
		    		is.setByteStream( URIUtils.openStreamGZIP( new URL( sysId ) ) );
				}
				
			} catch (Exception e) {
				//例外は無視し、systemId から読み込む
			}			
		}
		
		return getComments( is );
	}
	
	private static final String[] getComments( InputSource source ){
		String[] coms;
		
	    try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware( true );
			//外部エンティティは解決しない
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

			SAXParser parser = factory.newSAXParser();
			MyHandler handler = new MyHandler();

			try{
				// Without this lexical-handler property, comment events never reach
				// MyHandler.comment and the result would always be empty.
				parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler );
			    parser.parse( source , handler );
			    
			}catch( MySAXException e ){
				//最初の要素で解析を打ち切る
			}
			
			// Reached after the deliberate stop at the first element, returning the comments
			// gathered up to that point.
			coms = handler.getComments();
			
		} catch ( Exception e ){
			// Any other failure, such as parser setup, an unreadable source or a malformed prolog,
			// yields null rather than a partial list.
			coms = null;
		}
		
		return coms;
	}
	
	/**
	 * A separate subclass lets the stop signal be told apart from real parse errors in the catch.
	 */
	private static class MySAXException extends SAXException {
		private static final long serialVersionUID = 5825149560224667842L;

		public MySAXException( String str ){
			super( str );
		}
	}
	
	private static class MyHandler extends DefaultHandler implements LexicalHandler {
		/**
		 * Comment texts in the order the parser reports them.
		 */
		private List m_commentList;
		
		public MyHandler(){
			m_commentList = new ArrayList();
		}
		
		public String[] getComments(){
			String[] ary = new String[ m_commentList.size() ];
			m_commentList.toArray( ary );
			
			return ary;		
		}

	    public void startElement( String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Stopping here means comments after the root start tag are never read.
			throw new MySAXException( "stop" );
		}

		public void startDTD( String name, String publicId, String systemId ) throws SAXException {
		}

		public void endDTD() throws SAXException {
		}

		public void startEntity( String name ) throws SAXException {
		}

		public void endEntity( String name ) throws SAXException {
		}

		public void startCDATA() throws SAXException {
		}

		public void endCDATA() throws SAXException {
		}

		public void comment( char[] ch, int start, int length ) throws SAXException {
			// Stores only the comment's text, without its delimiters.
			m_commentList.add( new String( ch , start , length ) );
		}
	}	
}
