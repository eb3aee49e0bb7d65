/*
 * Flattens XBRL instance documents into table rows, one row per fact, and collects the rows across
 * calls. work parses a file, takes two codes from the file name, and walks the root's children:
 * xbrli context and unit elements are indexed by id, linkbase elements are skipped, and other
 * elements are kept as facts when the option allows, with their children walked as well.
 * finalTouch then resolves each fact's context and unit through per-document caches and appends an
 * InstanceAnalysisLineItems row to queryTable. Per-document state is cleared before and after a
 * successful work call, while queryTable keeps growing until clearAll; rows can also be saved to
 * CSV and appended from CSV.
 */
package com.belnonex.xml.xbrl.analysis.instance;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisButler;
import com.belnonex.xml.xbrl.analysis.util.CSVUtilities;
import com.belnonex.xml.xbrl.analysis.util.DOMUtilities;
import com.belnonex.xml.xbrl.report.util.CSVLoader;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InstanceAnalysisButler implements ReportAnalysisButler {
	
	public static final String NS_XBRLI = "http://www.xbrl.org/2003/instance";
	public static final String LOCAL_XBRL = "xbrl";
	public static final String LOCAL_CONTEXT = "context";
	public static final String LOCAL_ENTITY = "entity";
	public static final String LOCAL_IDENTIFIER = "identifier";
	public static final String LOCAL_SEGMENT = "segment";
	public static final String LOCAL_SCENARIO = "scenario";
	public static final String LOCAL_PERIOD = "period";
	public static final String LOCAL_INSTANT = "instant";
	public static final String LOCAL_STARTDATE = "startDate";
	public static final String LOCAL_ENDDATE = "endDate";
	public static final String LOCAL_FOREVER = "foever";
	public static final String LOCAL_UNIT = "unit";
	public static final String LOCAL_MEASURE = "measure";
	public static final String LOCAL_DIVIDE = "divide";
	public static final String LOCAL_UNIT_NUMERATOR = "unitNumerator";
	public static final String LOCAL_UNIT_DENOMINATOR = "unitDenominator";

	public static final String ATT_ID = "id";
	public static final String ATT_PRECISION = "precision";
	public static final String ATT_DECIMALS = "decimals";
	public static final String ATT_CONTEXTREF = "contextRef";
	public static final String ATT_SCHEME = "scheme";
	public static final String ATT_UNITREF = "unitRef";

	public static final String NS_XBRLL = "http://www.xbrl.org/2003/linkbase";

	public static final String CONTEXT_PERIOD_TYPE_INSTANT = "instant";
	public static final String CONTEXT_PERIOD_TYPE_DURATION = "duration";
	public static final String CONTEXT_PERIOD_TYPE_FOREVER = "forever";

	public static final String NS_XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public static final String ATT_NIL = "nil";

	/**
	 * work_sub consults this for every element outside the xbrli and linkbase namespaces; a
	 * replacement takes effect on the next work call.
	 */
	private InstanceAnalysisButlerOption option = new InstanceAnalysisButlerOption();

	public InstanceAnalysisButlerOption getOption(){
		return option;
	}

	public void setOption( InstanceAnalysisButlerOption option ){
		this.option = option;
	}
	
	private DOMUtilities xml_util = new DOMUtilities();

	private Document instance = null;
	private String parentDirName = "";
	private String fileName = "";
	private String edinetCode = "";
	private String edinetOiban = "";
	
	/**
	 * The Nodes tables map an id attribute to its element and are filled during the walk; the
	 * Infos tables cache the derived context arrays and unit strings per ref, so each context or
	 * unit is parsed at most once per document.
	 */
	private Hashtable contextNodes = new Hashtable();
	private Hashtable unitNodes = new Hashtable();
	private Hashtable contextInfos = new Hashtable();
	private Hashtable unitInfos = new Hashtable();
	
	/**
	 * Facts in document order, each parent before its children, because an element is added before
	 * its subtree is walked.
	 */
	private ArrayList factNodes = new ArrayList();

	/**
	 * Rows from every processed document; clearDocumentData leaves it alone and only clearAll
	 * empties it.
	 */
	private ArrayList queryTable = new ArrayList();
	
	public void clearAll(){
		queryTable.clear();
		instance = null;
		fileName = "";
		parentDirName = "";
		edinetCode = "";
		edinetOiban = "";
		factNodes.clear();
		contextNodes.clear();
		unitNodes.clear();
		contextInfos.clear();
		unitInfos.clear();
	}

	/**
	 * Returns the live list rather than a copy, so callers see rows added later and their own
	 * changes affect this butler.
	 */
	public List getQueryTable(){
		return queryTable;
	}
	
	/**
	 * Resets all per-document state but keeps queryTable.
	 */
	public void clearDocumentData(){
		instance = null;
		fileName = "";
		parentDirName = "";
		edinetCode = "";
		edinetOiban = "";
		factNodes.clear();
		contextNodes.clear();
		unitNodes.clear();
		contextInfos.clear();
		unitInfos.clear();
	}

	public void saveQueryTableToCSV( File file ) throws IOException {

		// Overwrites the file and writes one escaped CSV line per row, in the 22-field layout that
		// loadQueryTableFromCSV reads back.
		PrintWriter writer = new PrintWriter( new FileOutputStream( file ) );

		int size = queryTable.size();

		for( int ii = 0; ii < size; ii++ ){

			writer
				.println( CSVUtilities
					.escapeCSVLine( 
						((InstanceAnalysisLineItems) queryTable.get( ii )).toStringArray() ) );
		}

		writer.flush();
		
		writer.close();

	}

	/**
	 * Appends rows to queryTable without clearing it. Any exception is printed and stops the
	 * reading, and rows already added are kept.
	 */
	public void loadQueryTableFromCSV( File file ){

		try{

			CSVLoader loader = new CSVLoader();
			
			loader.init( file );

			loader.setMinimumLineTokenSize( 21 );
			while( loader.hasMoreLines() ){
				String[] lines = loader.nextLine();
				// each saved line holds the 22 fields of InstanceAnalysisLineItems
				if( lines.length != 22 ){ continue; }
				InstanceAnalysisLineItems items = 
					new InstanceAnalysisLineItems( 
							lines[  0 ],
							lines[  1 ],
							lines[  2 ],
							lines[  3 ],
							lines[  4 ],
							lines[  5 ],
							lines[  6 ],
							lines[  7 ],
							lines[  8 ],
							lines[  9 ],
							lines[ 10 ],
							lines[ 11 ],
							lines[ 12 ],
							lines[ 13 ],
							lines[ 14 ],
							lines[ 15 ],
							lines[ 16 ],
							lines[ 17 ],
							lines[ 18 ],
							lines[ 19 ],
							lines[ 20 ],
							lines[ 21 ] );
				queryTable.add( items );
			}

		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns false when parsing yields null or the root is not xbrli:xbrl; in those cases the
	 * fields set up to that point are left as they are. On success the rows are appended and the
	 * per-document data is cleared again, so only queryTable keeps the result.
	 */
	public boolean work( String parentDirName, File file ){

		clearDocumentData();
		
		instance = xml_util.build( file );
		fileName = file.getName();
		this.parentDirName = parentDirName;
		edinetCode = "";
		edinetOiban = "";
		
		// Tokens are split on '-'; the third becomes edinetCode and the fourth edinetOiban. For
		// example, jpfr-a-b-c-d.xml gives edinetCode b and edinetOiban c. A name with fewer tokens
		// leaves them empty.
		if( fileName.startsWith( "jpfr" ) ){

			StringTokenizer st = new StringTokenizer( fileName, "-" );
			
			int ii = 0;
			
			while( st.hasMoreTokens() ){

				if( ii == 2 ){
					edinetCode = st.nextToken();
				} else if( ii == 3 ){
					edinetOiban = st.nextToken();
					break;
				} else {
					st.nextToken();
				}

				ii++;

			}

		}

		if( instance == null ){

			return false;

		}

		Element root = instance.getDocumentElement();

		String ns = root.getNamespaceURI();

		if( !LOCAL_XBRL.equals( root.getLocalName() ) || !NS_XBRLI.equals( ns ) ) {

			return false;

		}

		work_sub( root );

		// Runs only after the whole walk, because a fact may refer to a context or unit that
		// appears later in the document.
		finalTouch();		
	
		clearDocumentData();
		
		return true;

	}
	
	/**
	 * Looks only at the element children of node. A kept fact is walked recursively, so elements
	 * nested inside it become facts too, and context or unit elements found there are indexed.
	 */
	private void work_sub( Node node ){
		
		NodeList nl = node.getChildNodes();

		int len = nl.getLength();
		
		for( int ii = 0; ii < len; ii++ ){
			
			Node child = nl.item( ii );
			
			switch( child.getNodeType() ){
				
				case Node.ELEMENT_NODE :
					{
						String ns = child.getNamespaceURI();
						String ln = child.getLocalName();
						
						Element child_element = (Element) child;

						if( NS_XBRLI.equals( ns ) ){
							
							handleXBRLIElement( child_element );
							
						} else if( NS_XBRLL.equals( ns ) ){
							
							continue;
							
						} else {

							// When analyze-all is off, an element whose namespace and local name
							// are not registered is skipped along with its whole subtree.
							if ( !option.isAnalyzeAll() && !option.isAnalyze( ns, ln ) ) {
								
								continue;
								
							}
							factNodes.add( child );
							
							work_sub( child );

						}
						
					}
					break;
					
				default :
					break;
					
			}
			
		}
		
	}
	
	/**
	 * Indexes context and unit elements by their id; a later element with the same id replaces the
	 * earlier one. Other xbrli elements are ignored.
	 */
	private void handleXBRLIElement( Element child_element ){
		
		String ln = child_element.getLocalName();
		
		if( LOCAL_CONTEXT.equals( ln ) ){

			String m_id = child_element.getAttribute( ATT_ID );

			if( m_id != null ){

				contextNodes.put( m_id, child_element );

			}

		} else if( LOCAL_UNIT.equals( ln ) ){
			
			String m_id = child_element.getAttribute( ATT_ID );

			if( m_id != null ){

				unitNodes.put( m_id, child_element );

			}

		}
		
	}
	
	/**
	 * Slots are 0 namespace, 1 local name, 2 text, 3 decimals, 4 precision, 5 contextRef, 6
	 * unitRef and 7 xsi:nil. DOM getAttribute returns an empty string for a missing attribute, so
	 * absent attributes leave empty slots.
	 */
	private String[ ] extractFactInfo( Element factNode ){
		
		String[ ] factInfo = { "", "", "", "", "", "", "", "" };
		
		factInfo[ 0 ] = factNode.getNamespaceURI();

		factInfo[ 1 ] = factNode.getLocalName();

		factInfo[ 2 ] = xml_util.getTextValue( factNode, "" );

		factInfo[ 3 ] = factNode.getAttribute( ATT_DECIMALS );
		
		factInfo[ 4 ] = factNode.getAttribute( ATT_PRECISION );
	
		factInfo[ 5 ] = factNode.getAttribute( ATT_CONTEXTREF );
		
		factInfo[ 6 ] = factNode.getAttribute( ATT_UNITREF );
		
		factInfo[ 7 ] = factNode.getAttributeNS( NS_XSI, ATT_NIL );
		
		return factInfo;

	}
	
	/**
	 * Slots are 0 period type, 1 context id, 2 identifier text, 3 scheme, 4 segment markup, 5
	 * instant, 6 startDate, 7 endDate, 8 LOCAL_FOREVER text and 9 scenario markup. An empty ref
	 * returns ten empty strings and is not cached; otherwise the array is cached, and every fact
	 * with that ref gets the same array.
	 */
	private String[ ] extractContextInfo( String contextRef ){

		String[ ] ret = { "","","","","","","","","","" };

		if( contextRef == null || contextRef.length() == 0 ){
			
			return ret;
			
		}

		String[ ] contextInfo = (String[ ]) contextInfos.get( contextRef );

		if( contextInfo != null ){

			return contextInfo;

		}

		ret[ 1 ] = contextRef;

		// The ref is resolved only through contextNodes, so it relies on the walk having indexed a
		// context with that id.
		Element node = (Element) contextNodes.get( contextRef );
		NodeList nl = node.getChildNodes();

		int len = nl.getLength();

		for( int ii = 0; ii < len; ii++ ){

			Node child = nl.item( ii );

			switch( child.getNodeType() ){

				case Node.ELEMENT_NODE :

					String ln = child.getLocalName();

					Element child_element = (Element) child;

					// Of the entity's children, only identifier (text and scheme attribute) and
					// segment (as serialized markup) are read.
					if( LOCAL_ENTITY.equals( ln ) ){

						NodeList nl2 = child_element.getChildNodes();

						int len2 = nl2.getLength();

						for( int jj = 0; jj < len2; jj++ ){

							Node child2 = nl2.item( jj );

							String ln2 = child2.getLocalName();

							switch( child2.getNodeType() ){

								case Node.ELEMENT_NODE :

									if( LOCAL_IDENTIFIER.equals( ln2 ) ){

										Element ele = (Element) child2;

										ret[ 2 ] = xml_util.getTextValue( ele, "" );
										ret[ 3 ] = ele.getAttribute( ATT_SCHEME );

									} else if( LOCAL_SEGMENT.equals( ln2 ) ){

										ret[ 4 ] = XMLUtils.nodeToString( child2 );

									}

									break;

								default  :
									break;

							}

						}

					} else if( LOCAL_PERIOD.equals( ln ) ){

						NodeList nl2 = child_element.getChildNodes();

						int len2 = nl2.getLength();

						for( int jj = 0; jj < len2; jj++ ){

							Node child2 = nl2.item( jj );

							String ln2 = child2.getLocalName();

							switch( child2.getNodeType() ){

								case Node.ELEMENT_NODE :

									// Slot 0 is set by instant, startDate or the LOCAL_FOREVER
									// match; endDate fills slot 7 but leaves the type to
									// startDate.
									if( LOCAL_INSTANT.equals( ln2 ) ){

										ret[ 5 ] = xml_util.getTextValue( (Element) child2, "" );

										ret[ 0 ] = CONTEXT_PERIOD_TYPE_INSTANT;

									} else if( LOCAL_STARTDATE.equals( ln2 ) ){

										ret[ 6 ] = xml_util.getTextValue( (Element) child2, "" );

										ret[ 0 ] = CONTEXT_PERIOD_TYPE_DURATION;

									} else if( LOCAL_ENDDATE.equals( ln2 ) ){

										ret[ 7 ] = xml_util.getTextValue( (Element) child2, "" );

									} else if( LOCAL_FOREVER.equals( ln2 ) ){

										ret[ 8 ] = xml_util.getTextValue( (Element) child2, "" );

										ret[ 0 ] = CONTEXT_PERIOD_TYPE_FOREVER;

									}

									break;

								default  :
									break;

							}

						}

					} else if( LOCAL_SCENARIO.equals( ln ) ){

						// The whole scenario element is kept as serialized markup.
						ret[ 9 ] = XMLUtils.nodeToString( child_element );

					}

				default :
					break;

			}

		}

		contextInfos.put( contextRef, ret );
		return ret;

	}
	
	/**
	 * Renders a unit as text. Direct measures are joined with " * ", so iso4217:JPY and pure give
	 * "iso4217:JPY * pure". A divide gives "( numerator ) / ( denominator )", with each side
	 * joined the same way, for example "( iso4217:JPY ) / ( xbrli:shares )". An empty ref returns
	 * "" uncached; otherwise the result is cached by ref.
	 */
	private String extractUnitInfo( String unitRef ){

		String ret = null;

		if( unitRef == null || unitRef.length() == 0 ){
			
			return "";
			
		}

		String unitInfo = (String) unitInfos.get( unitRef );

		if( unitInfo != null ){

			return unitInfo;

		}

		Element node = (Element) unitNodes.get( unitRef );
		NodeList nl = node.getChildNodes();

		int len = nl.getLength();

		for( int ii = 0; ii < len; ii++ ){

			Node child = nl.item( ii );

			switch( child.getNodeType() ){

				case Node.ELEMENT_NODE :

					String ln = child.getLocalName();

					Element child_element = (Element) child;

					if( LOCAL_MEASURE.equals( ln ) ){

						String measure = xml_util.getTextValue( child_element, "" );

						if( ret == null ){

							ret = measure;

						} else {

							ret = ret + " * " + measure;

						}

					} else if( LOCAL_DIVIDE.equals( ln ) ){

						String numerator = null;
						String denominator = null;

						NodeList nl2 = child_element.getChildNodes();

						int len2 = nl2.getLength();

						for( int jj = 0; jj < len2; jj++ ){

							Node child2 = nl2.item( jj );

							String ln2 = child2.getLocalName();

							switch( child2.getNodeType() ){

								case Node.ELEMENT_NODE :

									if( LOCAL_UNIT_DENOMINATOR.equals( ln2 ) ){

										NodeList nl3 = ((Element) child2).getChildNodes();

										int len3 = nl3.getLength();

										for( int kk = 0; kk < len3; kk++ ){

											Node child3 = nl3.item( kk );

											switch( child3.getNodeType() ){

												case Node.ELEMENT_NODE :

													{

														String ln3 = child3.getLocalName();

														Element child3_element = (Element) child3;

														if( LOCAL_MEASURE.equals( ln3 ) ){

															String measure = xml_util.getTextValue( child3_element, "" );

															if( denominator == null ){

																denominator = measure;

															} else {

																denominator = denominator + " * " + measure;

															}

														}

													}
													break;

												default  :
													break;

											}

										}

									} else if( LOCAL_UNIT_NUMERATOR.equals( ln2 ) ){

										NodeList nl3 = ((Element) child2).getChildNodes();

										int len3 = nl3.getLength();

										for( int kk = 0; kk < len3; kk++ ){

											Node child3 = nl3.item( kk );

											switch( child3.getNodeType() ){

												case Node.ELEMENT_NODE :

													{

														String ln3 = child3.getLocalName();

														Element child3_element = (Element) child3;

														if( LOCAL_MEASURE.equals( ln3 ) ){

															String measure = xml_util.getTextValue( child3_element, "" );

															if( numerator == null ){

																numerator = measure;

															} else {

																numerator = numerator + " * " + measure;

															}

														}

													}
													break;

												default  :
													break;

											}

										}

									}
									break;
									
								default  :
									break;

							}
						
						}
						
						// This assignment replaces whatever earlier direct measures built up.
						ret = "( " + numerator + " ) / ( " + denominator + " )";

					}
					
				default :
					break;

			}
			
		}
		
		// A unit with no measure or divide children is stored as an empty string.
		if( ret == null ){

			ret = "";

		}
			
		unitInfos.put( unitRef, ret );
		return ret;
		
	}
	
	/**
	 * Builds one row per collected fact, in collection order. The context id column comes from
	 * contextInfo[1] rather than factInfo[5], so a fact without contextRef gets empty context
	 * columns, while the Unit ID column passes the raw unitRef.
	 */
	private void finalTouch(){
		
		int size = factNodes.size();
		
		for( int i = 0; i < size; i++ ){
			
			Element factNode = (Element) factNodes.get( i );
			
			String[ ] factInfo = extractFactInfo( factNode );
			
			String[ ] contextInfo = extractContextInfo( factInfo[ 5 ] );
			
			String unitInfo = extractUnitInfo( factInfo[ 6 ] );
			
			InstanceAnalysisLineItems lineItems = new InstanceAnalysisLineItems(
				fileName,           /* ファイル名        */
				parentDirName,      /* 親ディレクトリ名   */
				edinetCode,         /* EDINETコード      */
				edinetOiban,        /* 財務書類種類コード */
				factInfo[ 0 ],      /* 名前空間          */
				factInfo[ 1 ],      /* タグ名            */
				factInfo[ 2 ],      /* 値                */
				factInfo[ 3 ],      /* decimals          */
				factInfo[ 4 ],      /* precision         */
				factInfo[ 7 ],      /* nil属性           */
				contextInfo[ 0 ],   /* タイプ(context)   */
				contextInfo[ 1 ],   /* ID                */
				contextInfo[ 2 ],   /* identifier        */
				contextInfo[ 3 ],   /* schemeURI         */
				contextInfo[ 4 ],   /* segment           */
				contextInfo[ 5 ],   /* 日付              */
				contextInfo[ 6 ],   /* 開始日            */
				contextInfo[ 7 ],   /* 終了日            */
				contextInfo[ 8 ],   /* FOREVER           */
				contextInfo[ 9 ],   /* Scenario          */
				factInfo[ 6 ],      /* Unit ID           */
				unitInfo            /* unit              */
			);

			queryTable.add( lineItems );
			
		}

	}
	
}
