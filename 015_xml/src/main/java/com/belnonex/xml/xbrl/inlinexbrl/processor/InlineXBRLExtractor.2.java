package com.belnonex.xml.xbrl.inlinexbrl.processor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Turns one or more Inline XBRL documents into XBRL instances, one for each distinct target
 * attribute value. The result is either DOM documents or instance objects of the processor.
 */
class InlineXBRLExtractor {

    /**
     * Creates the empty output document for each target and must be set before extraction.
     */
    private DocumentBuilder documentBuilder;
    private Set itemElementNames;
    /**
     * Replaced on every target pass, so it holds the tuples of the current target only.
     */
    private TupleManager tupleManager;
    /**
     * href of the first base element in the first document's head, or null. Reset on every target
     * pass.
     */
    private String baseURI;
    private boolean outputIndent = true;
    private Set indentElements = new HashSet();
    private Set indentEndTagElements = new HashSet();
    /**
     * Format 1 results are put here by target. This method never clears it, so instances
     * accumulate across calls on the same extractor.
     */
    private InlineXBRLTargetInstanceListImpl targetInstanceList;

    /** id属性値が重複していないかを判定するためのSet. */
    private HashSet idSet;
    /**
     * Replaced with an empty set at the start of every extraction call.
     */
    private HashSet allFactIdSet;
    /**
     * Created on first use and then reused, together with its entity resolver, for every call.
     */
    private XBRLProcessor xbrlProc;
    /**
     * Taxonomy of the current target in format 1. It is taken from resourceMap or loaded from the
     * schemaRef, roleRef, arcroleRef and linkbaseRef locations.
     */
    private TaxonomySet tSet;
    /** ixbrl本文のxmlns宣言のprefixとnamespace URIを保持しておくMap. */
    private HashMap namespaceMap;

    private static final MessageCreator mesCreator = new MessageCreator(
            "com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessorResource" );//メッセージリソースを読み込み

    /**
     * Name of a system property. When its value is "true" in any case, schemaRef and linkbaseRef
     * hrefs are rewritten in the input document to their resolved URIs.
     */
    private static String RESOLVE_HREF_RELATIVE_URI;

    /**
     * Parallel to REQUIRED_NAMESPACE_DECL_PREFIX: entry i of each makes one declaration added to
     * every output root.
     */
    private static final String[] REQUIRED_NAMESPACE_DECL_URI;

    private static final String[] REQUIRED_NAMESPACE_DECL_PREFIX;

    // 分数の数値変換に失敗したかどうかを表す変数
    private boolean isTransformationFailed = false;
    /**
     * Namespace URI of the Inline XBRL version being read, which must be set before extraction. It
     * selects version-specific checks, and the 2013 value enables the 1.1 footnote builders and
     * explanatory-fact notices.
     */
    private String ixbrlNsURI;
    /**
     * RelationshipInfo entries, resolved after all targets are built.
     */
    private List explanatoryFactRelationshipList = new ArrayList();

    /**
     * A format attribute value held as a namespace URI and a local name.
     */
    class FormatValue {
    	String namespaceURI = null;
    	String localName = null;
    	FormatValue(String namespaceURI, String localName){
    		this.namespaceURI=namespaceURI;
    		this.localName=localName;
    	}
    	/**
    	 * Example: namespace "urn:t" with local name "num" gives "{urn:t}num"; with a null or
    	 * empty namespace, just "num".
    	 */
    	String getString(){
    		String ret=localName;
    		if(namespaceURI!=null && namespaceURI.length()>0)
    			ret="{"+namespaceURI+"}"+localName;
    		return ret;
    	}
    	/**
    	 * This overload takes a FormatValue, so Object.equals and hash-based collections still use
    	 * identity. Two values with no namespace and null local names compare equal.
    	 */
    	boolean equals(FormatValue format){
    		if(getString()!=null && getString().equals(format.getString()))
    			return true;
    		else if(getString()==null && format.getString()==null)
    			return true;
    		else
    			return false;

    	}
    }

    /**
     * outputFormatが0のときは抽出したインスタンス文書(DOM)のリストを、
     * 1のときはタクソノミセットを読み込んで作成したインスタンスのリストを返す.
     */
    private InlineXBRLTargetObjectList createInstanceDocumentWithMap(Document[] doc,
            InlineXBRLDocumentResultHandler docHandler,
            InlineXBRLInstanceResultHandler instanceHandler,
            int outputFormat,
            String[] extLinkRolesIxbrl, Map resourceMap )
            throws InlineXBRLException {

        if( xbrlProc == null ){
            xbrlProc = new XBRLProcessor();
        }

        InlineXBRLTargetDocumentListImpl targetDocumentList = new InlineXBRLTargetDocumentListImpl();
        allFactIdSet = new HashSet();
        Map elementsByTarget = new HashMap();
        namespaceMap = getNamespaceMap( doc );//xmlns宣言部のprefixとnamespaceを持たせるMap
        List continuationElements = null;
        Map idAttrMap = new HashMap();
        HashMap atAttrMap = new HashMap();
        Map allIFactMap = new HashMap();
        // The matching tests below treat a null target as the default target, which matches an
        // empty target attribute.
        HashSet allTargetSet = getElementsHavingTargetAttribute( doc );//inlineXBRL内のtarget属性値の一覧を取得する。
        int targetNum = allTargetSet.size();
        // With no target at all, 16391 is raised. If error() returns, the loop runs zero times and
        // an empty result comes back.
        if( targetNum == 0 ) {
            int errCode = 16391;
            String msg = mesCreator.createMessage( errCode, new String[0] );
            error( new InlineXBRLException( errCode, msg ) );
        }

        // One output document per target, indexed by docCounter in the set's iteration order,
        // which a HashSet does not fix. Results are stored by target, not by index.
        Document[] targetDocArray = new Document[targetNum];
        Iterator targetIt = allTargetSet.iterator();
        int docCounter = 0;
        while( targetIt.hasNext() ) {
            // Every collected entry is a two-slot Element array. Slot 1 is the source Inline XBRL
            // element and slot 0 is the element written to the output. Slot 0 stays null until a
            // copy or conversion is made, and later steps rely on that null to skip entries.
            List shRefList = new ArrayList();//<schemaRef>のリスト
            List lbRefList = new ArrayList();//<linkbaseRef>のリスト
            List rlRefList = new ArrayList();//<roleRef>のリスト
            List alRefList = new ArrayList();//<arcroleRef>のリスト
            List footnoteList = new ArrayList();//<footnote>のリスト
            List fractionList = new ArrayList();//<fraction>のリスト
            List nonfractionList = new ArrayList();//<nonFraction>
            List nonnumericList = new ArrayList();//<nonNumeric>
            List tupleList = new ArrayList();//<tuple>のリスト
            List contextList = new ArrayList();//<context>のリスト
            List unitList = new ArrayList();//<unit>のリスト
            List contextLinkList = new ArrayList();
            List unitLinkList = new ArrayList();
            List nonnumericLinkList = new ArrayList();
            List fractionLinkList = new ArrayList();
            List nonfractionLinkList = new ArrayList();
            List tupleLinkList = new ArrayList();

            HashMap ixfractionMap = new HashMap();
            HashMap ixnfractionMap = new HashMap();
            HashMap ixnnumericMap = new HashMap();
            HashMap ixtupleMap = new HashMap();
            HashMap footnoteRefsMap = new HashMap();
            HashMap footnoteMap = new HashMap();
            HashMap footnotesOfContinuation = new HashMap();

            String target = (String)targetIt.next();
            // Ids are checked per target. The set starts empty on each pass and collects header
            // reference and resource ids, which the facts are then checked against.
            idSet = new HashSet();
            targetDocArray[docCounter] = documentBuilder.newDocument();
            NodeList[] htmlEleArray = new NodeList[doc.length];
            int docLen = doc.length;
            // All input documents are checked again on every target pass.
            for( int i = 0; i < docLen; i++ ) {// xhtml(html部分)を取得
                Document domtree = doc[i];
                getRootElement( domtree );
                checkAllExcludeElementAncestor( domtree );
                checkAllParentHeaderElement( domtree );
                checkDoctypeDecl( domtree );
                htmlEleArray[i] = doc[i].getElementsByTagNameNS(
                        "http://www.w3.org/1999/xhtml",
                        "html" );
            }

            // Only the first document's html element supplies the version check, the namespace
            // check and the attributes copied to the output root.
            int idx = 0;
            Element html = (Element)htmlEleArray[idx].item( 0 );
            checkVersionAttributeOfHtmlElement( html );
            checkXhtmlNamespaceDeclaration( html );
            baseURI = null;
            // base is read from the first document's head only, and an empty href is ignored.
            NodeList headNl = doc[0].getElementsByTagNameNS(
                    "http://www.w3.org/1999/xhtml", "head" );
            if( headNl.getLength() > 0 ) {//head要素がある
                Element head = (Element)headNl.item( 0 );
                NodeList baseNl = head.getElementsByTagNameNS(
                        "http://www.w3.org/1999/xhtml", "base" );
                if( baseNl.getLength() > 0 ) {//base要素がある
                    Element base = (Element)baseNl.item( 0 );
                    String href = base.getAttributeNS( null, "href" );//href属性値を取得
                    if(( href != null )&&( href.length() > 0 )) {
                        baseURI = href;
                    }
                }
            }
            Element instance = null;
            String instanceprefix = null;//instanceの名前空間に付与されている接頭辞
            // Takes the first prefix found for the instance namespace and leaves both the loop and
            // the block at once. With several such prefixes, the HashMap order decides.
            obj: if( namespaceMap != null ) {
                Iterator it = namespaceMap.keySet().iterator();
                while( it.hasNext() ) {
                    String prefix = (String)it.next();//接頭辞
                    String nsuri = (String)namespaceMap.get( prefix );//namespace
                    if( "http://www.xbrl.org/2003/instance".equals( nsuri ) ) {
                        instanceprefix = prefix;
                        break obj;
                    }
                }
            }
            // With no declared prefix, "xbrli" is used. An empty prefix, the default namespace,
            // gives an unprefixed root. Example: "xbrli" gives "xbrli:xbrl", and "" gives "xbrl".
            if(( instanceprefix == null )) {//instanceの接頭辞がない
                instanceprefix = "xbrli";
            }
            if( instanceprefix.length() > 0 ) {//instanceの接頭辞がある
                instanceprefix += ":";
            }
            instance =
                    targetDocArray[docCounter].createElementNS(
                            "http://www.xbrl.org/2003/instance", instanceprefix + "xbrl" );//xbrli:xbrl要素作成
            targetDocArray[docCounter].appendChild( instance );//出力ドキュメントに追加
            tupleManager = new TupleManager( doc, targetDocArray[docCounter], target, docCounter );
            Iterator it2 = namespaceMap.keySet().iterator();
            while( it2.hasNext() ) {
                String prefix = (String)it2.next();//prefix
                String nsuri = (String)namespaceMap.get( prefix );//nsURI

                boolean addNS = true;
                // xhtml, the Inline XBRL namespace and the transformation registries are not
                // declared on the output root. ixbrlNsURI must not be null here.
                if( "http://www.w3.org/1999/xhtml".equals( nsuri )
                        || (ixbrlNsURI).equals(nsuri)
                        || "http://www.xbrl.org/inlineXBRL/transformation/2010-04-20".equals(nsuri)
                        || "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(nsuri)
                        || "http://www.xbrl.org/inlineXBRL/transformation/2013-06-30".equals(nsuri)
                        || "http://www.xbrl.org/inlineXBRL/transformation/2014-05-14".equals(nsuri)
                        || "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(nsuri)
                        || "http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(nsuri)) {
                    addNS = false;
                }
                if(( addNS == false )) {
                } else if(( "xmlns" ).equals( prefix )) {//prefixがxmlns
                    instance.setAttributeNS( null, prefix, nsuri );
                } else {
                    instance.setAttributeNS(
                            "http://www.w3.org/2000/xmlns/", "xmlns:" + prefix,
                            nsuri );
                }
            }
            int reqlength = REQUIRED_NAMESPACE_DECL_URI.length;
            for( int i = 0; i < reqlength; i++ ) {
                addNsDeclToRootElement( instance,
                        REQUIRED_NAMESPACE_DECL_URI[i],
                        REQUIRED_NAMESPACE_DECL_PREFIX[i] );
            }
            NamedNodeMap nnm = html.getAttributes();//html要素のattributesを取得
            int nnmNum = nnm.getLength();//属性値の個数
            for( int i = 0; i < nnmNum; i++ ) {
                Node node = nnm.item( i );
                String nodeName = node.getNodeName();//属性名
                String namespaceURI = node.getNamespaceURI();
                // Every other html attribute is copied to the root, except namespace declarations,
                // version and xsi:schemaLocation.
                if( !nodeName.startsWith( "xmlns" ) && !nodeName.equals( "version" )
                        && ( !node.getLocalName().equals( "schemaLocation" ) || !namespaceURI.equals(
                        "http://www.w3.org/2001/XMLSchema-instance" ) ) ) {
                    instance.setAttributeNS( namespaceURI, nodeName,
                            node.getNodeValue() );
                }
            }
            Element[] xrE;
            // References are requested with the current target, while resources are requested with
            // a null target. The resources are scanned again on every pass, with idSet rebuilt
            // each time.
            Element[] hE = getHeaderElement( doc, target );//ix:headerの出力目標
            xrE = getElementFromHeaderElement( hE, "references", target );//ix:header直下のreferencesを取得
            checkPrefixXbrliAttributesOfReferencesElement( Arrays.asList(xrE) ) ;
            checkReferencesNamespace( Arrays.asList( xrE ), target );
            checkReferencesPrefix( Arrays.asList( xrE ), target );
            checkReferencesElementAttribute( xrE, target );
            Element[] reE = getElementFromHeaderElement( hE, "resources", null );
            //ix:header直下のresources要素を取得
            boolean isReEle = false;
            // At least one resources element is required, and none is fatal error 16390. The
            // references check below reports 16391 the same way.
            for( int i = 0; i < reE.length; i++ ) {
                if( reE[i] != null )isReEle = true;
            }
            if( isReEle == false ) {// ix:header直下にresources要素が一つも存在しない場合
                int errCode = 16390;
                String msg = mesCreator.createMessage( errCode, new String[0] );
                fatalError( new InlineXBRLException( errCode, msg ) );
            }

            boolean isXrEle = false;
            for( int i = 0; i < xrE.length; i++ ) {
                if( xrE[i] != null )isXrEle = true;
            }
            if( isXrEle == false ) {// ix:header直下にreferences要素が一つも存在しない場合
                int errCode = 16391;
                String msg = mesCreator.createMessage( errCode, new String[0] );
                fatalError( new InlineXBRLException( errCode, msg ) );
            }

            for( int i = 0; i < xrE.length; i++ ) {
                Element xrEle = xrE[i];
                if( xrEle != null ) {
                    String xrid = xrEle.getAttributeNS( null, "id" );
                    if(( xrid != null )&&( xrid.length() != 0 )) {
                        // A duplicate id is reported as 12328, but the element's schemaRef and
                        // linkbaseRef children are still collected.
                        if( idSet.contains( xrid ) ) {//id属性値が重複している
                            String[] scc =
                                { xrid, xrEle.getLocalName() };
                            Object[] xergeObj = new Object[] { xrEle };
                            String[] xerrmsgArray =
                                    createErrorMessage( xrEle, scc, 12328,
                                            true );
                            String[] nstArray =
                                { "id" };
                            xerrmsgArray[0] +=
                                    getAttrMessage( xrEle, nstArray );
                            error( new InlineXBRLException( 12328,
                                    xerrmsgArray[0], xergeObj, xerrmsgArray[1], "Inline XBRL Part1. Section 11.1.2" ) );
                        }
                    }
                    NodeList xrcl = xrEle.getChildNodes();
                    int xrclLen = xrcl.getLength();
                    for( int x = 0; x < xrclLen; x++ ) {
                        Node xrcNode = xrcl.item( x );
                        String nodeLocalName = xrcNode.getLocalName();
                        if( nodeLocalName != null ) {
                            Element[] elementset ={null,(Element)xrcNode};
                            if( nodeLocalName.equals( "schemaRef") ) {
                            	// Slot 0 is still null here, so only the source element is
                            	// rewritten. Because the input DOM changes, later target passes
                            	// read the already resolved href.
                            	if("true".equalsIgnoreCase(System.getProperty(RESOLVE_HREF_RELATIVE_URI))){
                            		for(int j=0;j<elementset.length;j++){
                            			Element e=elementset[j];
                            			if(e != null && e.getNodeType()==Node.ELEMENT_NODE){
                            				e.setAttribute("xlink:href",resolveHrefRelativeURI(e));
                            				elementset[j]=e;
                            			}
                            		}
                            	}
                                shRefList.add( elementset );
                            }
                            else if( nodeLocalName.equals( "linkbaseRef") ) {
                            	if("true".equalsIgnoreCase(System.getProperty(RESOLVE_HREF_RELATIVE_URI))){
                            		for(int j=0;j<elementset.length;j++){
                            			Element e=elementset[j];
                            			if(e != null && e.getNodeType()==Node.ELEMENT_NODE){
                            				e.setAttribute("xlink:href",resolveHrefRelativeURI(e));
                            				elementset[j]=e;
                            			}
                            		}
                            	}
                                lbRefList.add( elementset );
                            }
                        }
                    }
                    if(( xrid != null )&&( xrid.length() != 0 )) {
                        if(( idSet.contains( xrid ) ) == false ) {
                            idSet.add( xrid );//idを登録
                        }
                    }
                }
            }
            // sLocs, lLocs and purpose run parallel to shRefList and lbRefList.
            String sLocs[] = new String[shRefList.size()];
            String lLocs[] = new String[lbRefList.size()];
            short purpose[] = new short[lbRefList.size()];
            int slLen = shRefList.size();
            for( int i = 0; i < slLen; i++ ) {
                Element[] elementset = (Element[])shRefList.get( i );
                Element sE = (Element)elementset[1];
                // The copy goes to the output root and into slot 0, while the location is resolved
                // from the source element.
                Element newE = copyNode( sE, instance.getOwnerDocument() );
                elementset[0]=(Element)newE;
                appendChildWithIndent( instance, (Element)newE,false );
                sLocs[i] = resolveHrefRelativeURI(sE);
            }
            int llLen = lbRefList.size();
            for( int i = 0; i < llLen; i++ ) {
                Element[] eleset = (Element[])lbRefList.get( i );
                Element lE = (Element)eleset[1];
                Element newE = copyNode( lE, instance.getOwnerDocument() );
                eleset[0]=(Element)newE;
                appendChildWithIndent( instance, (Element)newE,false );
                lLocs[i] = resolveHrefRelativeURI(lE);
                // linkbaseRefのpurposeを登録
                String role = lE.getAttributeNS( "http://www.w3.org/1999/xlink",//role属性値を取得
                        "role" );
                // purpose follows the linkbaseRef role: presentation 1, calculation 2, definition
                // 3, label 4, reference 5, and anything else or absent 0.
                if( "http://www.xbrl.org/2003/role/calculationLinkbaseRef".equals( role ) ) {
                    purpose[i] = 2;
                } else if( "http://www.xbrl.org/2003/role/definitionLinkbaseRef".equals( role ) ) {
                    purpose[i] = 3;
                } else if( "http://www.xbrl.org/2003/role/labelLinkbaseRef".equals( role ) ) {
                    purpose[i] = 4;
                } else if( "http://www.xbrl.org/2003/role/presentationLinkbaseRef".equals( role ) ) {
                    purpose[i] = 1;
                } else if( "http://www.xbrl.org/2003/role/referenceLinkbaseRef".equals( role ) ) {
                    purpose[i] = 5;
                } else {//想定外の値が属性にセットされていた
                    purpose[i] = 0;
                }
            }

            int rfLen = reE.length;
            for( int i = 0; i < rfLen; i++ ) {
                if( reE[i] != null ) {
                    Element refE = reE[i];
                    NodeList cl = refE.getChildNodes();
                    ArrayList delNode = new ArrayList();
                    int clLen = cl.getLength();
                    for( int x = 0; x < clLen; x++ ) {
                        Node nd = cl.item( x );
                        // An element without an id is kept only if it is a roleRef or arcroleRef,
                        // so a context or unit without an id is dropped. A duplicate id reports
                        // 12328 and queues the element for removal. Otherwise the id is registered
                        // and the element collected.
                        if(( nd != null )&& ( nd.getNodeType() == Node.ELEMENT_NODE )) {
                            Element replEle = (Element)cl.item( x );
                            String idset = replEle.getAttributeNS( null, "id" );
                            if(( idset != null )&&( idset.length() == 0 )) {
                                String nodeLocalName = nd.getLocalName();
                                Element[] elementset ={null,(Element)nd};
                                if( nodeLocalName != null ) {
                                    if( nodeLocalName.equals( "roleRef") ) {
                                        rlRefList.add( elementset );
                                    } else if( nodeLocalName.equals(
                                            "arcroleRef") ) {
                                        alRefList.add( elementset );
                                    }
                                }
                            } else if( idSet.contains( idset ) ) {
                                String[] scc ={ idset, replEle.getLocalName() };
                                Object[] xergeObj ={ replEle };
                                String[] xerrmsgArray =createErrorMessage( replEle, scc, 12328, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( replEle,nstArray );
                                InlineXBRLException xe = null;
                                if(( replEle.getLocalName().equals("context")))
                                    xe = new InlineXBRLException( 12328,xerrmsgArray[0], xergeObj, xerrmsgArray[1] ,"Inline XBRL Part1. Section 12.1.2");
                                else if(( replEle.getLocalName().equals("unit")))
                                    xe = new InlineXBRLException( 12328,xerrmsgArray[0], xergeObj, xerrmsgArray[1] ,"Inline XBRL Part1. Section 12.1.2");
                                else
                                    xe = new InlineXBRLException( 12328,xerrmsgArray[0], xergeObj, xerrmsgArray[1] );

                                error(
                                        xe );
                                delNode.add( nd );
                            }
                            else {// 通常の場合、id属性値の登録(idSetに対して行う)。
                                idSet.add( idset );
                                String nodeLocalName = nd.getLocalName();
                                Element[] elementset ={null,(Element)nd};
                                if( nodeLocalName != null ) {
                                    if( nodeLocalName.equals( "roleRef") ) {
                                        rlRefList.add( elementset );
                                    } else if( nodeLocalName.equals(
                                            "arcroleRef") ) {
                                        alRefList.add( elementset );
                                    } else if( nodeLocalName.equals(
                                            "context") ) {
                                        contextList.add( elementset );
                                    }
                                    else if( nodeLocalName.equals(
                                    "unit") ) {
                                        unitList.add( elementset );
                                    }
                                }
                            }
                        }
                    }
                    // Duplicates are removed only after the scan because the child NodeList is
                    // live. Removing inside the loop would shift later indexes and skip a sibling.
                    // The removal changes the input document, so later target passes no longer see
                    // the duplicate.
                    int removeNode = delNode.size();
                    for( int i2 = 0; i2 < removeNode; i2++ ) {
                        refE.removeChild( (Node)delNode.get( i2 ) );
                    }
                }
            }
            String rLocs[] = new String[rlRefList.size()];
            String aLocs[] = new String[alRefList.size()];
            String rURIs[] = new String[rlRefList.size()];
            String aURIs[] = new String[alRefList.size()];
            int rlLen = rlRefList.size();
            for( int i = 0; i < rlLen; i++ ) {
                Element[] eles = (Element[])rlRefList.get( i );
                Element rLoc = (Element)eles[1];
                NamedNodeMap nnm2 = rLoc.getAttributes();
                Node uri = nnm2.getNamedItem( "roleURI" );
                // roleURI is read from the unprefixed attribute. The fragment is cut from the
                // resolved href, so "types.xsd#r1" becomes "types.xsd", the document to load.
                rURIs[i] = ((Attr)uri).getValue();
                String urihref = resolveHrefRelativeURI(rLoc);
                int idx2 = urihref.indexOf("#");
                if(idx2 != -1){
                	String[] urihrefs = urihref.split("#");
                	rLocs[i] = urihrefs[0];
                }else{
                	rLocs[i] = urihref;
                }
            }
            int alLen = alRefList.size();
            for( int i = 0; i < alLen; i++ ) {
                Element[] eles = (Element[])alRefList.get( i );
                Element aLoc = (Element)eles[1];
                NamedNodeMap nnm2 = aLoc.getAttributes();
                Node uri = nnm2.getNamedItem( "arcroleURI" );
                aURIs[i] = ((Attr)uri).getValue();
                String uriref = resolveHrefRelativeURI(aLoc);
                int idx2 = uriref.indexOf("#");
                if(idx2 != -1){
                	String[] urirefs = uriref.split("#");
                	aLocs[i] = urirefs[0];
                }else{
                	aLocs[i] = uriref;
                }
            }
            // Schema, roleRef and arcroleRef documents are merged with duplicates removed, in
            // whatever order the HashSet yields. linkbaseRef locations stay separate.
            Set refSetAll = new HashSet();//locが重複したものを除去するためのセット
            for( int i = 0; i < sLocs.length; i++ ) {
                if(( refSetAll.contains( sLocs[i] ) ) == false ) {
                    refSetAll.add( sLocs[i] );
                }
            }
            for( int i = 0; i < rLocs.length; i++ ) {
                if(( refSetAll.contains( rLocs[i] ) ) == false ) {
                    refSetAll.add( rLocs[i] );
                }
            }
            for( int i = 0; i < aLocs.length; i++ ) {
                if(( refSetAll.contains( aLocs[i] ) ) == false ) {
                    refSetAll.add( aLocs[i] );
                }
            }
            String[] refLoc = (String[])refSetAll.toArray( new String[0] );//setをString型の配列に変換
            Instance ins = null;
            Source[] src = new Source[refLoc.length];
            Source[] lsrc = new Source[lLocs.length];
            try {
                int rfloclen = refLoc.length;
                for( int i = 0; i < rfloclen; i++ ) {
                    // The processor's resolver may map a location to a local Source, and null
                    // means the location is opened as a URI. Any failure while building sources is
                    // thrown as 16406.
                    Source tempSource = xbrlProc.getEntityResolver().resolveInputEntity(null, refLoc[i] );
                    if( tempSource == null ) {
                        src[i] = new StreamSource( refLoc[i] );
                    } else {
                        src[i] = tempSource;
                    }
                }
                int llocslen = lLocs.length;
                for( int i = 0; i < llocslen; i++ ) {
                    Source tempSource = xbrlProc.getEntityResolver().resolveInputEntity(null, lLocs[i] );
                    if( tempSource == null ) {
                        lsrc[i] = new StreamSource( lLocs[i] );
                    } else {
                        lsrc[i] = tempSource;
                    }
                }
            } catch( Throwable th ) {
                String msg = mesCreator.createMessage( 16406, new String[0] );
                throw new InlineXBRLException( 16406, msg, th );
            }

            if( outputFormat == 1 ) {
                try {
                    boolean taxonomyFound = false;
                    // A TaxonomySet stored in resourceMap under the target, or under "" for the
                    // default target, is used instead of loading. Any other value there is
                    // ignored.
                    if( resourceMap != null ) {
                        String key = target;
                        if( key == null ) {
                            key = "";
                        }
                        if( resourceMap.containsKey( key ) ) {
                            Object obj = resourceMap.get( key );
                            if( obj instanceof TaxonomySet ) {
                                tSet = (TaxonomySet)obj;
                                taxonomyFound = true;
                            }
                        }
                    }
                    if( taxonomyFound == false ) {
                        // Linkbases from linkbaseRef are loaded together with the schemas whenever
                        // any exist.
                        if(( lsrc != null ) && lsrc.length != 0 ) {//linkbaseRefのhrefが存在
                            tSet =xbrlProc.loadTaxonomySet( src, lsrc );
                        } else {
                            tSet =xbrlProc.loadTaxonomySet( src);
                        }
                    }
                    ins = xbrlProc.newInstance( tSet );
                }
                catch( XBRLProcessorException pe ) {
                    // A code-1 processor error carrying exactly one InlineXBRLException is
                    // rethrown as that exception. Every other processor error is wrapped as 16392.
                    if( pe.getCode() == 1 ) {
                        Object[] obj = pe.getSupplementObjects();
                        if( obj.length == 1 ) {
                            if( obj[0] instanceof InlineXBRLException ) {
                                throw (InlineXBRLException)obj[0];
                            }
                        }
                    }
                    int errCode = 16392;
                    String msg = mesCreator.createMessage( errCode, new String[0] );
                    throw new InlineXBRLException( errCode, msg, pe );
                }
                catch( IOException ie ) {
                    int errCode = 16393;
                    String msg = mesCreator.createMessage( errCode, new String[0] );
                    fatalError( new InlineXBRLException( errCode, msg, ie ) );
                }
                catch( SAXException se ) {
                    int errCode = 16400;
                    String msg = mesCreator.createMessage( errCode, new String[0] );
                    fatalError( new InlineXBRLException( errCode, msg, se ) );
                }

                replaceLinkbase( ins, lLocs, purpose, ins.getLinkbases( (short)0 ) );
                Element rootEle = doc[idx].getDocumentElement();
                try {
                    // namespace宣言をinstanceに追加
                    Iterator ite = namespaceMap.keySet().iterator();
                    String prefix = null;
                    String nsuri = null;
                    while( ite.hasNext() ) {
                        prefix = (String)ite.next();
                        nsuri = (String)namespaceMap.get( prefix );
                        // Prefixes are registered on the instance for every namespace except the
                        // XBRL, XML, xhtml, Inline XBRL and transformation ones, and except the
                        // reserved prefixes xbrli, link, xsi, xlink, xml and xmlns.
                        if(
                                (!nsuri.equals( "http://www.xbrl.org/2003/instance" ))&&
                                (!nsuri.equals( "http://www.xbrl.org/2003/linkbase" ))&&
                                (!nsuri.equals(
                                        "http://www.w3.org/2001/XMLSchema-instance" )) &&
                                (!nsuri.equals( "http://www.w3.org/1999/xlink" )) &&
                                (!nsuri.equals( "http://www.w3.org/XML/1998/namespace" )) &&
                                (!nsuri.equals( "http://www.w3.org/2000/xmlns/" )) &&
                                (!nsuri.equals( "http://www.w3.org/1999/xhtml" )) &&
                                (!nsuri.equals( ixbrlNsURI ) )&&
                                (!nsuri.equals( "http://www.xbrl.org/inlineXBRL/transformation/2010-04-20" ))&&
                                (!nsuri.equals( "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31" ))&&
                                (!nsuri.equals( "http://www.xbrl.org/inlineXBRL/transformation/2013-06-30" ))&&
                                (!nsuri.equals( "http://www.xbrl.org/inlineXBRL/transformation/2014-05-14" ))&&
                                (!nsuri.equals( "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26" ))&&
                                (!nsuri.equals( "http://www.sec.gov/inlineXBRL/transformation/2015-08-31" ))&&
                                (!prefix.equals( "xbrli" )) &&
                                (!prefix.equals( "link" )) &&
                                (!prefix.equals( "xsi" )) &&
                                (!prefix.equals( "xlink" )) &&
                                (!prefix.equals( "xml" )) &&
                                (!prefix.equals( "xmlns" )) ) {
                            ins.putNamespacePrefix( nsuri, prefix );
                        }
                    }
                }
                catch( Exception ex ) {
                    // Any failure is reported as 16404 against the first document's root element.
                    Element ele = (Element)rootEle;
                    String eleName = ele.getLocalName();
                    String idAttr = ele.getAttributeNS( null, "id" );//id属性値
                    String[] scc ={ eleName, idAttr };
                    Object[] xergeObj ={ ele };
                    String[] xerrmsgArray =createErrorMessage( ele, scc, 16404, true );
                    String[] nstArray ={ "id"};
                    xerrmsgArray[0] += getAttrMessage( ele, nstArray );
                    fatalError( new InlineXBRLException( 16404, xerrmsgArray[0],
                            xergeObj, xerrmsgArray[1], ex ) );
                }
            }

            // Format 0 copies roleRef and arcroleRef into the output. Format 1 instead registers
            // every role and arcrole type the taxonomy defines for each URI.
            if( outputFormat == 0 ) {
                appendChildrenWithMap( rlRefList,instance );// roleRef要素を追加
                appendChildrenWithMap( alRefList,instance );// arcroleRef要素追加
            }
            if( outputFormat == 1 ) {
                for( int i = 0; i < rURIs.length; i++ ) {
                    RoleTypeList rlist = tSet.getRoleTypesByRoleURI( rURIs[i] );
                    int rlistSize = rlist.size();
                    for( int j = 0; j < rlistSize; j++ ) {
                        ins.addReferencedRoleType( rlist.get( j ) );
                    }
                }
                for( int i = 0; i < aURIs.length; i++ ) {
                    ArcroleTypeList alist = tSet.getArcroleTypesByArcroleURI( aURIs[i] );
                    int alistSize = alist.size();
                    for( int j = 0; j < alistSize; j++ ) {
                        ins.addReferencedArcroleType( alist.get( j ) );
                    }
                }
            }

            // Context content is checked in both formats before contexts are output.
            checkDescendantElementOfContext( contextList );

            if( outputFormat == 0 ) {
                appendChildrenWithMap( contextList, instance );// context要素追加
                appendChildrenWithMap( unitList, instance );// unit要素追加
            }

            NodeList[] xbrlchildNl
            = getHiddenElementsFromHeaderElement( hE );
            //ix:header直下のhidden要素を取得
            List cssList = new ArrayList();

            HashSet idSetAll = new HashSet();
            int cssnum = xbrlchildNl.length;
            for( int i = 0; i < cssnum; i++ ) {
                if( xbrlchildNl[i] != null ) {
                    int ncnum = xbrlchildNl[i].getLength();
                    for( int cnt = 0; cnt < ncnum; cnt++ ) {
                        NodeList childNl = ((Element)xbrlchildNl[i].item( cnt )).getChildNodes();//cnt番目のNodeの子ノード列を取得
                        int childNlLen = childNl.getLength();
                        for( int cnt2 = 0; cnt2 < childNlLen; cnt2++ ) {
                            Node nd = childNl.item( cnt2 );
                            if(( nd != null )&&( nd.getNodeType() != Node.ELEMENT_NODE )) {
                                continue;
                            }
                            Element ele = (Element)childNl.item( cnt2 );
                            if( ele != null ) {
                                String id = ele.getAttributeNS( null, "id" );
                                if(( id != null )&&( id.length() == 0 )) {// id属性値なし
                                    if( itemElementNames.contains( ele.getLocalName() )
                                            || ele.getLocalName().equals( "tuple" ) ) {
                                        String eleTarget = ele.getAttributeNS( null, "target" );
                                        if( eleTarget.equals( target ) || eleTarget.length() == 0 && target == null ) {
                                            String localName = nd.getLocalName();
                                            Element eleset[] ={null,(Element)nd};
                                            if( localName != null ) {
                                                if( localName.equals( "footnote") ) {
                                                    footnoteList.add( eleset );
                                                } else if( localName.equals(
                                                        "fraction" ) ) {
                                                    fractionList.add( eleset );
                                                } else if( localName.equals(
                                                        "nonFraction" ) ) {
                                                    nonfractionList.add( eleset );
                                                } else if( localName.equals(
                                                        "nonNumeric" ) ) {
                                                    nonnumericList.add( eleset );
                                                } else if( localName.equals(
                                                "tuple" ) ) {
                                                    tupleList.add( eleset );
                                                }
                                            }
                                        }
                                    }
                                } else if(
                                        (( itemElementNames.contains( ele.getLocalName() ) )||( (ele.getLocalName()).equals( "tuple" ) ) ) && (id != null)&& (( id.length() > 0 )&&( idSetAll.contains( id ) == false ))
                                        ) {
                                    String eleTarget = ele.getAttributeNS( null, "target" );
                                    if( eleTarget.equals( target ) || eleTarget.length() == 0 && target == null ) {
                                        idSetAll.add( id );
                                        String lclnm = nd.getLocalName();
                                        Element eles[] ={null,(Element)nd};
                                        if( lclnm != null ) {
                                            if( lclnm.equals( "footnote") ) {
                                                footnoteList.add( eles );
                                            } else if( lclnm.equals( "fraction") ) {
                                                fractionList.add( eles );
                                            } else if( lclnm.equals( "nonFraction" ) ) {
                                                nonfractionList.add( eles );
                                            } else if( lclnm.equals( "nonNumeric" ) ) {
                                                nonnumericList.add( eles );
                                            } else if( lclnm.equals( "tuple") ) {
                                                tupleList.add( eles );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            cssList.addAll( footnoteList );
            cssList.addAll( fractionList );
            cssList.addAll( nonfractionList );
            cssList.addAll( nonnumericList );
            cssList.addAll( tupleList );
            // Facts are gathered per target from all documents, then checked by version: overlap
            // only for the 2008 namespace, fraction and nonFraction ancestors only for the 2013
            // namespace.
            List footnoteMapList = getFactElementsWithMap( doc,target,
                    "footnote" );
            checkAllFootnoteElementSelfAndAncestor( footnoteMapList );
            List fractionMapList = getFactElementsWithMap( doc,target,"fraction" );
            checkAllFractionElementSelfAndDescendant( fractionMapList );
            checkPrefixXbrliAttributesOfFractionElement( fractionMapList );
            List nonfractionMapList = getFactElementsWithMap( doc,target,"nonFraction" );
            checkAllNonFractionElementSelf( nonfractionMapList );
            checkPrefixXbrliAttributesOfNonFractionElement(nonfractionMapList);
            List nonnumericMapList = getFactElementsWithMap( doc,target,"nonNumeric" );
            checkPrefixXbrliAttributesOfNonNumericElement( nonnumericMapList );
            List tupleMapList = tupleManager.getTupleList();
            checkPrefixXbrliAttributesOfTupleElement( tupleMapList );
            if( ixbrlNsURI.equals("http://www.xbrl.org/2008/inlineXBRL")){
                checkOverlappingOfNestedElements( nonnumericMapList );
                checkOverlappingOfNestedElements( footnoteMapList );
            }
    		if( "http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI) ) {
    			checkFractionAncestor( fractionMapList );
    			checkNonFractionAncestor( nonfractionMapList );
    		}

            // Continuation elements are gathered only on the first target pass, using that pass's
            // target. The same list is reused for every later target, and their at-attributes go
            // into atAttrMap only once.
            if( continuationElements == null ) {
                continuationElements = getFactElementsWithMap( doc,target,"continuation" );
                setAtAttributesMap(continuationElements, atAttrMap);
            }
            // idAttrMap is rebuilt from that list on each pass. It is handed to the fact,
            // continuation and footnote builders and is checked across all targets after the loop.
            idAttrMap = getIdAttributesMap(continuationElements);
            setAtAttributesMap(footnoteMapList, atAttrMap);
            setAtAttributesMap(nonnumericMapList, atAttrMap);

            List facteleList = new ArrayList();
            // Tuples are not part of this list; they are handled through tupleManager.
            facteleList.addAll( fractionMapList );
            facteleList.addAll( nonfractionMapList );
            facteleList.addAll( nonnumericMapList );
            checkOrderAttribute( facteleList );

            List ixfacteleList = new ArrayList();//fact要素のxbrl版を作るためのlist
            int faclen = facteleList.size();
            for( int f = 0; f < faclen; f++ ) {
                Element[] eles = (Element[])facteleList.get( f );
                Element iele = (Element)eles[1];
                String checkid = iele.getAttributeNS( null, "id" );
                // A fact whose id is already used by a header reference or resource reports 12328
                // and gets no output element.
                if(( checkid != null )&&( checkid.length() != 0 )
                        && idSet.contains( checkid )) {
                    String[] scc ={ checkid, iele.getLocalName() };
                    Object[] xergeObj ={ iele };
                    String[] xerrmsgArray =createErrorMessage( iele, scc, 12328, true );
                    String[] nstArray ={ "id"};
                    xerrmsgArray[0] += getAttrMessage( iele, nstArray );
                    InlineXBRLException xe = null;

                    if(( iele.getLocalName().equals("fraction")))
                        xe = new InlineXBRLException( 12328,xerrmsgArray[0], xergeObj, xerrmsgArray[1] ,"Inline XBRL Part1. Section 6.1.2");
                    else if(( iele.getLocalName().equals("nonFraction")))
                        xe = new InlineXBRLException( 12328,xerrmsgArray[0], xergeObj, xerrmsgArray[1] ,"Inline XBRL Part1. Section 9.1.2");
                    else if(( iele.getLocalName().equals("nonNumeric")))
                        xe = new InlineXBRLException( 12328,xerrmsgArray[0], xergeObj, xerrmsgArray[1] ,"Inline XBRL Part1. Section 10.1.2");
                    else
                        xe = new InlineXBRLException( 12328,xerrmsgArray[0], xergeObj, xerrmsgArray[1]);
                    error(xe );
                } else {
                    Element ixele = createXBRLFactElement( targetDocArray[docCounter],iele, outputFormat, idAttrMap );
                    eles[0]=ixele;
                    if( ixele != null ) {
                        ixfacteleList.add( ixele );//出力先の要素をixfacteleListに追加
                    }
                }
            }

            // elementsByTarget keeps each target's output facts and tuples. Format 0 uses it after
            // the loop to resolve relationship ids across targets.
            List bFactEleList = new ArrayList( ixfacteleList );//事実要素
            bFactEleList.addAll( tupleManager.getTupleElement() );
            elementsByTarget.put(target, bFactEleList);

            tupleManager.appendUserElements( instance );

            if( outputFormat == 1 ) {
                int ctxNum = contextList.size();
                for( int i = 0; i < ctxNum; i++ ) {
                    Context context = ins.createContext();
                    Element ctx = (Element) ((Element[])contextList.get( i ))[1];
                    String ctxId = ctx.getAttributeNS( null, "id" );
                    try {
                        context.setId( ctxId );
                    } catch( Exception ex ) {
                        String eleName = ctx.getLocalName();
                        String idAttr = ctx.getAttributeNS( null, "id" );//id属性値
                        String[] scc ={ eleName, idAttr };
                        Object[] xergeObj ={ ctx };
                        String[] xerrmsgArray =
                                createErrorMessage( ctx, scc, 16404, true );
                        String[] nstArray ={ "id"};
                        xerrmsgArray[0] += getAttrMessage( ctx, nstArray );
                        fatalError( new InlineXBRLException( 16404, xerrmsgArray[0],
                                xergeObj, xerrmsgArray[1], ex ) );
                    }
                    NodeList childctx = ctx.getChildNodes();
                    int clLenCtx = childctx.getLength();
                    for( int ct2 = 0; ct2 < clLenCtx; ct2++ ) {
                        Node nd = childctx.item( ct2 );
                        if( nd.getNodeType() != Node.ELEMENT_NODE ) {
                            continue;
                        }
                        Element cele = (Element)childctx.item( ct2 );
                        // Only children in the instance namespace count. The first identifier and
                        // the first segment are used and the rest ignored, and an entity without
                        // an identifier sets no entity on the context.
                        if( cele.getLocalName().equals( "entity" ) ) {
                            Identifier ident = null;
                            Segment seg = null;

                            NodeList entityNLs = cele.getChildNodes();
                            int entityNLsLen = entityNLs.getLength();

                            for( int ct3 = 0; ct3 < entityNLsLen; ct3++ ) {
                                Node ctxnlNode = entityNLs.item( ct3 );
                                if( (ctxnlNode.getNodeType() == Node.ELEMENT_NODE)&& "http://www.xbrl.org/2003/instance".equals(
                                        ctxnlNode.getNamespaceURI() ) ) {
                                    if( (ident==null)&&( "identifier" ).equals(
                                            ctxnlNode.getLocalName() ) ) {
                                        ident =
                                                getIdentifier( ins,(Element)ctxnlNode );
                                    }
                                    else if( (seg==null)&&( "segment" ).equals(
                                            ctxnlNode.getLocalName() ) ) {
                                        DocumentFragment dFEle =
                                                getChildElementDocumentFragment(
                                                        (Element)ctxnlNode );
                                        seg = ins.createSegment();
                                        try {
                                            seg.setSegmentElements( dFEle );
                                        } catch( Exception ex ) {
                                            String eleName =
                                                    ctx.getLocalName();
                                            String idAttr =
                                                    ctx.getAttributeNS( null,"id" );
                                            String[] scc ={ eleName,idAttr };
                                            Object[] xergeObj ={ ctx };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( ctx,scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] +=
                                                    getAttrMessage( ctx, nstArray );
                                            fatalError( new InlineXBRLException(
                                                    16404,  xerrmsgArray[0],
                                                    xergeObj, xerrmsgArray[1],ex ) );
                                        }
                                    }
                                }
                                if(( ident != null )&&( seg != null )) {
                                    break;
                                }
                            }
                            if( ident != null ) { //identがある場合
                                ContextEntity ctxEntity =ins.createContextEntity();
                                ctxEntity.setIdentifier( ident );
                                if( seg != null ) { //segがある場合
                                    ctxEntity.setSegment( seg );
                                }
                                context.setEntity( ctxEntity );
                            }
                        }

                        else if( cele.getLocalName().equals( ("period") )) {
                            NodeList periodNL = cele.getChildNodes();
                            String instn = "";
                            String stdate = "";
                            String endate = "";
                            boolean foreverFlag = false;
                            int leProd = periodNL.getLength();
                            for( int p = 0; p < leProd; p++ ) {
                                if( periodNL.item( p ).getNodeType() != Node.ELEMENT_NODE ) {
                                    continue;
                                }
                                Element ctxele = (Element)periodNL.item( p );
                                String eleName = ctxele.getLocalName();
                                // forever ends the scan. A child's value is its last text node, so
                                // text split into several nodes keeps only the last piece.
                                if( eleName.equals( "forever" ) ) {
                                    foreverFlag = true;
                                    break;
                                }
                                NodeList chdnl = ctxele.getChildNodes();
                                int chdNodeNum = chdnl.getLength();
                                for( int c = 0; c < chdNodeNum; c++ ) {
                                    Node chdnd = chdnl.item( c );
                                    if( chdnd.getNodeType() == Node.TEXT_NODE ) {
                                        if( eleName.equals( "instant" ) ) {
                                            instn = chdnd.getNodeValue();
                                        }
                                        else if( eleName.equals( "startDate" ) ) {
                                            stdate = chdnd.getNodeValue();
                                        }
                                        else if( eleName.equals( "endDate" ) ) {
                                            endate = chdnd.getNodeValue();
                                        }
                                    }
                                }
                            }
                            // instant wins over start and end dates, a duration needs both dates,
                            // and forever is used only when neither applies. A period with only
                            // one date sets no period.
                            if( instn.length() != 0 ) {
                                Instant ins2 = ins.createInstant();
                                try {
                                    ins2.setDate( instn );
                                } catch( Exception ex ) {
                                    String eleName = cele.getLocalName();
                                    String idAttr = cele.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName,idAttr };
                                    Object[] xergeObj ={ cele };
                                    String[] xerrmsgArray =createErrorMessage( cele,scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( cele,nstArray );
                                    fatalError( new InlineXBRLException( 16404,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                                context.setPeriod( ins2 );
                            } else if(( stdate.length() != 0 )&&( endate.length() != 0 )) {
                                Duration duObj =ins.createDuration();
                                try {
                                    duObj.setStartDate( stdate );
                                } catch( Exception ex ) {
                                    String eleName = cele.getLocalName();
                                    String idAttr = cele.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName,idAttr };
                                    Object[] xergeObj ={ cele };
                                    String[] xerrmsgArray =createErrorMessage( cele,scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( cele,nstArray );
                                    fatalError( new InlineXBRLException( 16404,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                                try {
                                    duObj.setEndDate( endate );
                                } catch( Exception ex ) {
                                    String eleName = cele.getLocalName();
                                    String idAttr = cele.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName,idAttr };
                                    Object[] xergeObj ={ cele };
                                    String[] xerrmsgArray =createErrorMessage( cele,scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( cele,nstArray );
                                    fatalError( new InlineXBRLException( 16404,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex ) );
                                }
                                context.setPeriod( duObj );
                            } else if( foreverFlag != false ) {
                                context.setPeriod( ins.createForever() );
                            }
                        }
                        else if( cele.getLocalName().equals( "scenario") ) {
                            DocumentFragment dF = getChildElementDocumentFragment(cele);
                            Scenario scene = ins.createScenario();
                            try {
                                scene.setScenarioElements( dF );
                            } catch( Exception ex ) {
                                String eleName = ctx.getLocalName();
                                String idAttr = ctx.getAttributeNS( null,"id" );//id属性値
                                String[] scc ={ eleName,idAttr };
                                Object[] xergeObj ={ ctx };
                                String[] xerrmsgArray =createErrorMessage( ctx,scc, 16404, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( ctx, nstArray );
                                fatalError( new InlineXBRLException( 16404,
                                        xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex ) );
                            }
                            context.setScenario( scene );
                        }
                    }
                    // Each link set holds exactly one model object and its source Element. Lookups
                    // scan the set for the wanted type, so the HashSet's iteration order does not
                    // matter.
                    Set sethash = new HashSet();
                    sethash.add( context );
                    sethash.add( ctx );
                    contextLinkList.add( sethash );
                    try {
                        ins.addContext( context );
                    } catch( Exception ex ) {
                        String eleName = ctx.getLocalName();
                        String idAttr = ctx.getAttributeNS( null, "id" );//id属性値
                        String[] scc ={ eleName, idAttr };
                        Object[] xergeObj ={ ctx };
                        String[] xerrmsgArray =
                                createErrorMessage( ctx, scc, 16404, true );
                        String[] nstArray ={ "id"};
                        xerrmsgArray[0] += getAttrMessage( ctx, nstArray );
                        fatalError( new InlineXBRLException( 16404, xerrmsgArray[0],
                                xergeObj, xerrmsgArray[1], ex ) );
                    }
                }
            }

            // A unit with measure children becomes a Multiply; without them, getDivide builds it,
            // and a null result leaves the unit out.
            if( outputFormat == 1 ) {//unit用
                int unitlinkLen = unitList.size();
                for( int i = 0; i < unitlinkLen; i++ ) {
                    Element utEl = (Element)((Element[])unitList.get( i ))[1];
                    List measList = getMeasures( ins,utEl );
                    int measListSize = measList.size();
                    Object unitObj;//Multiply か Divide
                    if( measListSize > 0 ) {// unit要素の子要素にmeasureを持つ場合Multiply作成
                        unitObj = ins.createMultiply();
                        for( int j = 0; j < measListSize; j++ ) {
                            Measure meas = (Measure)measList.get( j );
                            try {
                                ( (Multiply)unitObj ).addMeasure( meas );
                            }
                            catch( Exception ex ) {
                                String eleName = utEl.getLocalName();
                                String idAttr = utEl.getAttributeNS( null, "id" );//id属性値
                                String[] scc ={ eleName, idAttr };
                                Object[] xergeObj ={ utEl };
                                String[] xerrmsgArray =
                                        createErrorMessage( utEl, scc, 16404, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( utEl, nstArray );
                                fatalError( new InlineXBRLException( 16404,
                                        xerrmsgArray[0],
                                        xergeObj, xerrmsgArray[1], ex ) );
                            }
                        }
                    }
                    else {// unit要素の子要素にmeasureを持たない場合Divide作成
                        unitObj = getDivide( ins,utEl );
                    }
                    if( unitObj != null ) {
                        String unitID = utEl.getAttributeNS( null, "id" );

                        try {
                            ( (Unit)unitObj ).setId( unitID );
                        }
                        catch( Exception ex ) {
                            String eleName = utEl.getLocalName();
                            String idAttr = utEl.getAttributeNS( null, "id" );//id属性値
                            String[] scc ={ eleName, idAttr };
                            Object[] xergeObj ={ utEl };
                            String[] xerrmsgArray =
                                    createErrorMessage( utEl, scc, 16404, true );
                            String[] nstArray ={ "id"};
                            xerrmsgArray[0] += getAttrMessage( utEl, nstArray );
                            fatalError( new InlineXBRLException( 16404,
                                    xerrmsgArray[0],
                                    xergeObj, xerrmsgArray[1], ex ) );
                        }
                        Set sethash = new HashSet();
                        sethash.add( unitObj );
                        sethash.add( utEl );
                        unitLinkList.add( sethash );
                        try {
                            ins.addUnit( (Unit)unitObj );
                        }
                        catch( Exception ex ) {
                            String eleName = utEl.getLocalName();
                            String idAttr = utEl.getAttributeNS( null, "id" );//id属性値
                            String[] scc ={ eleName, idAttr };
                            Object[] xergeObj ={ utEl };
                            String[] xerrmsgArray =
                                    createErrorMessage( utEl, scc, 16404, true );
                            String[] nstArray ={ "id"};
                            xerrmsgArray[0] += getAttrMessage( utEl, nstArray );
                            fatalError( new InlineXBRLException( 16404,
                                    xerrmsgArray[0],
                                    xergeObj, xerrmsgArray[1], ex ) );
                        }
                    }
                }
            }
            if( outputFormat == 1 ) {
                int factNum = facteleList.size();
                for( int f = 0; f < factNum; f++ ) {
                    Element[] elmsetnNF = (Element[])facteleList.get( f );
                    // A null slot 0 means the fact got no output element: its id clashed with a
                    // header reference or resource, or conversion returned null. Such a fact gets
                    // no instance item either.
                    if( (Element)elmsetnNF[0] == null )continue;
                    Element elmnNF = (Element)elmsetnNF[1];
                    NamedNodeMap fact = elmnNF.getAttributes();

                    Node name = fact.getNamedItemNS( null, "name" );
                    Node reflist = fact.getNamedItemNS( null, "footnoteRefs" );
                    // The name is split on ':' and the prefix is looked up in namespaceMap. A name
                    // without a colon has no second part, and the resulting exception is caught
                    // and reported as 16404.
                    String[] nsName = name.getNodeValue().split( ":" );
                    ElementDecl factDecl = null;
                    try{
                        factDecl = tSet.getElementDecl( (String)namespaceMap.get(nsName[0]), nsName[1] );
                    } catch( Exception ex ) {
                        String eleName   = elmnNF.getLocalName();
                        String idAttr    = elmnNF.getAttributeNS( null, "id" );//id属性値
                        String[] scc        = { eleName, idAttr };
                        Object[] xergeObj   = { elmnNF };
                        String xerrmsg[] = createErrorMessage(elmnNF,scc,16404,true);
                        String xstArray[] = {"id"};
                        xerrmsg[0] += getAttrMessage( elmnNF, xstArray );
                        fatalError( new InlineXBRLException( 16404, xerrmsg[0], xergeObj, xerrmsg[1] ,ex ));
                    }
                    if(( factDecl == null )) {
                        String eleName   = elmnNF.getLocalName();
                        String idAttr    = elmnNF.getAttributeNS( null, "id" );//id属性値
                        String[] scc        = { eleName, idAttr };
                        Object[] xergeObj   = { elmnNF };
                        String xerrmsg[] = createErrorMessage(elmnNF,scc,16404,true);
                        String xstArray[] = {"id"};
                        xerrmsg[0] += getAttrMessage( elmnNF, xstArray );
                        Exception xe = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                        fatalError(new InlineXBRLException( 16404, xerrmsg[0],xergeObj, xerrmsg[1], xe ));
                    }
                    // Facts that tupleManager places under a parent tuple are skipped here. Only
                    // facts without one become direct children of the instance.
                    if(( factDecl != null )&&( tupleManager.getParentElement(elmnNF) == null )) {
                        FormatValue factFormat=getFormat(elmnNF, false);
                        String formatLocalName=factFormat.localName;

                        if( elmnNF.getLocalName().equals("nonNumeric")) {
                            String nnnname = elmnNF.getAttributeNS( null,"name");
                            String nnncontext = elmnNF.getAttributeNS( null,"contextRef").trim();
                            if((nnnname==null||(nnnname!=null&&nnnname.length()==0))
                               ||(nnncontext==null||(nnncontext!=null&&nnncontext.length()==0))){
                                String[] scc ={elmnNF.getLocalName() };
                                Object[] xergeObj ={ elmnNF };
                                String[] xerrmsgArray =
                                        createErrorMessage( elmnNF, scc, 12359 , true);
                                String[] nstArray ={ };
                                xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                error( new InlineXBRLException( 12359, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                            }
                            NonNumericItem item = ins.createNonNumericItem( factDecl );
                            if(( nnncontext != null )&&( nnncontext.length() > 0 )) {//contextRefの値を取得
                                // Linear scan in which the first context whose id equals
                                // contextRef wins. A contextRef with no matching context leaves
                                // the item without a context here; the reference check after
                                // conversion reports it as 12368.
                                int ctxLinkNum = contextLinkList.size();
                                for( int c = 0; c < ctxLinkNum; c++ ) {
                                    Context conlkCtx = null;
                                    Iterator titeSet = ((HashSet)contextLinkList.get( c )).iterator();
                                    while( titeSet.hasNext() ) {
                                        Object obj = titeSet.next();
                                        if( obj instanceof Context ) {
                                            conlkCtx = (Context)obj;
                                            break;
                                        }
                                    }
                                    if(( conlkCtx != null )&&nnncontext.equals(
                                            conlkCtx.getId() ) ) {
                                        try {
                                            item.setContext( conlkCtx );
                                        } catch( Exception ex ) {
                                            String eleName = elmnNF.getLocalName();
                                            String idAttr = elmnNF.getAttributeNS( null, "id" );//id属性値
                                            String[] scc ={ eleName, idAttr };
                                            Object[] xergeObj ={ elmnNF };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( elmnNF, scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                            fatalError( new InlineXBRLException( 16404,
                                                    xerrmsgArray[0],
                                                    xergeObj, xerrmsgArray[1], ex ) );
                                        }
                                        break;
                                    }
                                }
                            }
                            String nnnisnil = elmnNF.getAttributeNS( "http://www.w3.org/2001/XMLSchema-instance",
                                    "nil" );
                            // nil is true for "true" or "1", the two xsd:boolean spellings. Any
                            // other value, including an absent attribute, gives a normal value.
                            if( !"true".equals(nnnisnil) && !"1".equals(nnnisnil) ) {
                                String crtEscp = elmnNF.getAttributeNS( null,
                                        "escape" );
                                String resDcOEL;
                                // escape="true" or "1" reads the content through the escaped
                                // reader; otherwise getNonNumericElementContent is used.
                                // Continuations follow the same choice, so one fact never mixes
                                // the two readers.
                                if( !"true".equals(crtEscp) && !"1".equals(crtEscp) ) {
                                	resDcOEL = getNonNumericElementContent(elmnNF);
                                } else {
                                	resDcOEL = getEscapedElementContent( elmnNF);
                                }

                                String continuedAtStrNode = elmnNF.getAttributeNS( null,"continuedAt" );
                                if(( continuedAtStrNode != null )&&( continuedAtStrNode.length() != 0 )) {
                                    if( !"true".equals(crtEscp) && !"1".equals(crtEscp) ) {
                                        // A fresh empty set is passed for each fact, so nothing
                                        // recorded while following one fact's continuation chain
                                        // carries over to the next.
                                        resDcOEL += getContinuedContent(continuedAtStrNode, elmnNF,elmnNF,idAttrMap,new HashSet(),false );
                                    } else {
                                        resDcOEL += getEscapedContinuedContent(continuedAtStrNode, elmnNF,elmnNF,idAttrMap,new HashSet(),false );
                                    }
                                }
								// The format is applied to the full text after all continuations
								// are joined, so the transformation sees the value as one string.
								if(formatLocalName!=null && formatLocalName.length()>0){
                               	 	resDcOEL=getTranslatedNonNumericValue(resDcOEL,factFormat,"nonNumeric",elmnNF, false);
								}
                                try{
                                    item.setSpecifiedValue(resDcOEL );
                                }
								catch(Exception ex){
                                    String eleName   = elmnNF.getLocalName();
                                    String idAttr    = elmnNF.getAttributeNS( null, "id" );//id属性値
                                    String[] scc        = { eleName, idAttr };
                                    Object[] xergeObj   = { elmnNF };
                                    String xerrmsg[] = createErrorMessage( elmnNF,scc,16404,true);
                                    String xstArray[] = {"id"};
                                    xerrmsg[0] += getAttrMessage( elmnNF, xstArray );
                                    fatalError( new InlineXBRLException( 16404, xerrmsg[0],xergeObj, xerrmsg[1], ex ) );
                                }
                            } else { //nil属性値がついている場合
                                try{
                                    item.setNil(true);
                                }
								catch (Exception ex) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null, "id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( 16404,
                                            xerrmsgArray[0], xergeObj,
                                            xerrmsgArray[1], ex ) );
                                }
                            }
							String lang1=elmnNF.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang");
							if(lang1!=null && lang1.length()>0)
                                try{
                                    item.setLanguage(lang1);
                                }
								catch (Exception ex) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null, "id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( 16404,
                                            xerrmsgArray[0], xergeObj,
                                            xerrmsgArray[1], ex ) );
                                }
                            // id and the other attributes are copied before the item is added to
                            // the instance.
                            copyIdAttrToUserElement(elmnNF,item);
                            copyOtherAttrToUserElement(elmnNF,item,ins);
                            // Link set pairing this item with its source element. The checks and
                            // notifications below read it back.
                            Set addItem = new HashSet();
                            addItem.add(item);
                            addItem.add(elmnNF);
                            nonnumericLinkList.add(addItem);
                            try {
                                ins.addChild( item );
                            } catch( Exception ex ) {
                                String eleName = elmnNF.getLocalName();
                                String idAttr = elmnNF.getAttributeNS( null, "id" );//id属性値
                                String[] scc ={ eleName, idAttr };
                                Object[] xergeObj ={ elmnNF };
                                String[] xerrmsgArray =
                                        createErrorMessage( elmnNF, scc, 16404, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                fatalError( new InlineXBRLException( 16404,
                                        xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                            }
                            if(( reflist != null )) {
                                String refKey = reflist.getNodeValue();
                                // footnoteRefs is split on single spaces, so "fn1 fn2" gives two
                                // registrations. Two adjacent spaces yield an empty token, which
                                // is passed on as is.
                                if(refKey.indexOf(" ")!=-1){
                                	String[] refArray = refKey.split(" ");
                                	for(int x =0;x<refArray.length;x++){
                                		addFactSetWithFootnoteRef2Map(refArray[x],elmnNF, item,  ixnnumericMap, footnoteRefsMap);
                                	}
                                }else
                                    addFactSetWithFootnoteRef2Map(refKey,elmnNF, item,  ixnnumericMap, footnoteRefsMap);
                            }
                        } else if( elmnNF.getLocalName().equals("nonFraction") ) {
                            String name3 = elmnNF.getAttributeNS( null,"name");
                            String contextId = elmnNF.getAttributeNS(null,"contextRef").trim();
                            String unitId    = elmnNF.getAttributeNS(null,"unitRef").trim();
                            if((name3==null||(name3!=null&&name3.length()==0))//nonFraction要素にname属性値がない場合
                               ||(contextId==null||(contextId!=null&&contextId.length()==0))//context属性値なし
                               ||(unitId==null||(unitId!=null&&unitId.length()==0))){//unit属性値なし
                                String id      =  elmnNF.getAttributeNS( null, "id");
                                String[] scc        =  { id };
                                ArrayList missingAttrList = new ArrayList();
                                // Only the first missing attribute is listed, contextRef before
                                // unitRef. A missing name is reported without a list entry.
                                if( contextId == null || contextId.length() == 0 )
                                    missingAttrList.add( "contextRef" );
                                else if( unitId == null || unitId.length() == 0 )
                                    missingAttrList.add( "unitRef" );

                                Object[] xergeObj   = { elmnNF,missingAttrList };
                                String xerrmsg[] = createErrorMessage( elmnNF,scc,12341,true);
                                String xstArray[] = {"id"};
                                xerrmsg[0] += getAttrMessage( elmnNF, xstArray );
                                error(new InlineXBRLException( 12341, xerrmsg[0] ,xergeObj, xerrmsg[1]));
                            }
                            NumericItem nFitem = ins.createNumericItem( factDecl );
                            if(( contextId != null )&&( contextId.length() > 0 )) {//contextRefの値を取得
                                int ctxLinkNum = contextLinkList.size();
                                for( int c = 0; c < ctxLinkNum; c++ ) {
                                    Set trialSet = (HashSet)contextLinkList.get( c );
                                    Context conlkCtx = null;
                                    Iterator titeSet = trialSet.iterator();
                                    while( titeSet.hasNext() ) {
                                        Object obj = titeSet.next();
                                        if( obj instanceof Context ) {
                                            conlkCtx = (Context)obj;
                                            break;
                                        }
                                    }
                                    if(( conlkCtx != null )&&contextId.equals(
                                            conlkCtx.getId() ) ) {
                                        try {
                                            nFitem.setContext( conlkCtx );
                                        } catch( Exception ex ) {
                                            String eleName = elmnNF.getLocalName();
                                            String idAttr = elmnNF.getAttributeNS( null,"id" );//id属性値
                                            String[] scc ={ eleName, idAttr };
                                            Object[] xergeObj ={ elmnNF };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( elmnNF, scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                            fatalError( new InlineXBRLException( 16404,
                                                    xerrmsgArray[0], xergeObj,
                                                    xerrmsgArray[1], ex ) );
                                        }
                                        break;
                                    }
                                }
                            }

                            if(( unitId != null )&&( unitId.length() > 0 )) {//unitRefの値を取得
                                int unitLinkNum = unitLinkList.size();
                                for( int u = 0; u < unitLinkNum; u++ ) {
                                    Set trialSet = (HashSet)unitLinkList.get( u );
                                    Unit conlkU = null;
                                    Iterator titeSet = trialSet.iterator();
                                    while( titeSet.hasNext() ) {
                                        Object obj = titeSet.next();
                                        if( obj instanceof Unit ) {
                                            conlkU = (Unit)obj;
                                            break;
                                        }
                                    }
                                    if(( conlkU != null )&&unitId.equals(
                                            conlkU.getId() ) ) {
                                        try {
                                            nFitem.setUnit( conlkU );
                                        } catch( Exception ex ) {
                                            String eleName = elmnNF.getLocalName();
                                            String idAttr = elmnNF.getAttributeNS( null,"id" );//id属性値
                                            String[] scc ={ eleName, idAttr };
                                            Object[] xergeObj ={ elmnNF };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( elmnNF, scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                            fatalError( new InlineXBRLException( 16404,
                                                    xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                        }
                                        break;
                                    }
                                }
                            }

                            String isnli = elmnNF.getAttributeNS( "http://www.w3.org/2001/XMLSchema-instance","nil" );
                            if( !"true".equals(isnli) && !"1".equals(isnli) ) {//nil属性値がない場合
                                String sign2st = elmnNF.getAttributeNS( null, "sign" );
                                String scale2st = elmnNF.getAttributeNS( null, "scale" );
                                checkSignAttributeValueOfNonFractionElement(elmnNF, sign2st);
                                String resDcOE = getNonFractionValue(elmnNF);
                                // The sign checks run on the raw text before transformation.
                                // Translation then receives that text together with format, scale
                                // and sign.
                                checkNegativeValueWithSignAttribute(factFormat,sign2st,resDcOE,"nonFraction",elmnNF);
								String translatedValue=getTranslatedNumberItemValue(resDcOE,factFormat,scale2st,sign2st,"nonFraction",elmnNF, false);
                                try{
                                    nFitem.setSpecifiedValue( translatedValue );
                                } catch( Exception ex ) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( 16404,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                                String rawDccStr = elmnNF.getAttributeNS(null,
                                        "decimals");
                                // decimals and precision are set only when the attribute is
                                // non-empty. Text the model rejects is reported as 16404.
                                if(( rawDccStr != null )&&( rawDccStr.length() > 0 )) try {
                                    nFitem.setDecimals( rawDccStr );
                                }
                                catch( Exception ex ) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( 16404,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                                String rawPCIStr = elmnNF.getAttributeNS(null,
                                        "precision");
                                if(( rawPCIStr != null )&&( rawPCIStr.length() > 0 )) try {
                                    nFitem.setPrecision( rawPCIStr );
                                }
                                catch( Exception ex ) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( 16404,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                            } else {
                                try {
                                    nFitem.setNil( true );
                                } catch( Exception ex ) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null,"id");//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( 16404,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                            }
                            copyIdAttrToUserElement(elmnNF,nFitem);
                            copyOtherAttrToUserElement(elmnNF,nFitem,ins);
                            Set addItem2 = new HashSet();
                            addItem2.add(nFitem);
                            addItem2.add(elmnNF);
                            nonfractionLinkList.add(addItem2);
                            try {
                                ins.addChild( nFitem );
                            } catch( Exception ex ) {
                                String eleName = elmnNF.getLocalName();
                                String idAttr = elmnNF.getAttributeNS( null, "id" );//id属性値
                                String[] scc ={ eleName, idAttr };
                                Object[] xergeObj ={ elmnNF };
                                String[] xerrmsgArray =
                                        createErrorMessage( elmnNF, scc, 16404, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                fatalError( new InlineXBRLException( 16404,
                                        xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                            }
                            if( reflist != null ) {
                                String refkey2 = reflist.getNodeValue();
                                if(refkey2.indexOf(" ")!=-1){
                                	String[] refArray2 = refkey2.split(" ");
                                	for(int x =0;x<refArray2.length;x++){
                                		addFactSetWithFootnoteRef2Map(refArray2[x],elmnNF, nFitem,  ixnfractionMap, footnoteRefsMap);
                                	}
                                }else
                                addFactSetWithFootnoteRef2Map(refkey2,elmnNF, nFitem,  ixnfractionMap, footnoteRefsMap);
                            }
                        }
                        else if( elmnNF.getLocalName().equals("fraction") ) {
                            NumericItem fracItem = ins.createNumericItem( factDecl );
                            String name3 = elmnNF.getAttributeNS( null,"name");
                            String contextId = elmnNF.getAttributeNS( null,
                                    "contextRef" ).trim();
                            String unitId = elmnNF.getAttributeNS( null,
                                    "unitRef" ).trim();

                            if((name3==null||(name3!=null&&name3.length()==0))//fraction要素にname属性値がない場合
                               ||(contextId==null||(contextId!=null&&contextId.length()==0))//context属性値なし
                               ||(unitId==null||(unitId!=null&&unitId.length()==0))){//unit属性値なし
                                String id      =  elmnNF.getAttributeNS( null, "id");
                                String[] scc        =  { id };
                                ArrayList missingAttrList = new ArrayList();
                                // Only the first missing attribute is listed, checked in the order
                                // name, contextRef, unitRef.
                                if( name3 == null || name3.length() == 0 )
                                    missingAttrList.add( "name" );
                                else if( contextId == null || contextId.length() == 0 )
                                    missingAttrList.add( "contextRef" );
                                else if( unitId == null || unitId.length() == 0 )
                                    missingAttrList.add( "unitRef" );
                                Object[] xergeObj   = { elmnNF,missingAttrList };
                                String xerrmsg[] = createErrorMessage( elmnNF,scc,12306,true);
                                String xstArray[] = {"id"};
                                xerrmsg[0] += getAttrMessage( elmnNF, xstArray );
                                error( new InlineXBRLException( 12306, xerrmsg[0],xergeObj, xerrmsg[1]));
                            }
                            if(( contextId != null )&&( contextId.length() > 0 )) {
                                int ctxLinkNum = contextLinkList.size();
                                for( int c = 0; c < ctxLinkNum; c++ ) {
                                    Set trialSet = (HashSet)contextLinkList.get( c );
                                    Context conlkCtx = null;
                                    Iterator titeSet = trialSet.iterator();
                                    while( titeSet.hasNext() ) {
                                        Object obj = titeSet.next();
                                        if( obj instanceof Context ) {
                                            conlkCtx =(Context)obj;
                                            break;
                                        }
                                    }
                                    if(( conlkCtx != null )&&contextId.equals(
                                            conlkCtx.getId() ) ) {
                                        try {
                                            fracItem.setContext( conlkCtx );
                                        } catch( Exception ex ) {
                                            String eleName = elmnNF.getLocalName();
                                            String idAttr = elmnNF.getAttributeNS(null, "id");//id属性値
                                            String[] scc ={ eleName,idAttr };
                                            Object[] xergeObj ={ elmnNF };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( elmnNF,scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] +=
                                                    getAttrMessage( elmnNF, nstArray );
                                            fatalError( new InlineXBRLException( 16404,
                                                    xerrmsgArray[0], xergeObj,
                                                    xerrmsgArray[1], ex ) );
                                        }
                                        break;
                                    }
                                }
                            }

                            if(( unitId != null )&&( unitId.length() > 0 )) {
                                int unitLinkNum = unitLinkList.size();
                                for( int u = 0; u < unitLinkNum; u++ ) {
                                    Set trialSet = (HashSet)unitLinkList.get( u );
                                    Unit conlkU = null;
                                    Iterator titeSet = trialSet.iterator();
                                    while( titeSet.hasNext() ) {
                                        Object obj = titeSet.next();
                                        if( obj instanceof Unit ) {
                                            conlkU =(Unit)obj;
                                            break;
                                        }
                                    }
                                    if(( conlkU != null )&&unitId.equals(conlkU.getId() )) {
                                        try {
                                            fracItem.setUnit( conlkU );
                                        } catch( Exception ex ) {
                                            String eleName = elmnNF.getLocalName();
                                            String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
                                            String[] scc ={ eleName, idAttr };
                                            Object[] xergeObj ={ elmnNF };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( elmnNF, scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] +=
                                                    getAttrMessage( elmnNF, nstArray );
                                            fatalError( new InlineXBRLException( 16404,
                                                    xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                        }
                                        break;
                                    }
                                }
                            }

                            String isnli =elmnNF.getAttributeNS( "http://www.w3.org/2001/XMLSchema-instance","nil");
                            if( !"true".equals(isnli) && !"1".equals(isnli) ) {
                                // A non-nil fraction needs exactly one numerator and one
                                // denominator. getElementsByTagNameNS counts them at any depth, so
                                // a fraction holding a nested fraction sees more than one and is
                                // reported as 16404.
                                NodeList fracNum =
                                        elmnNF.getElementsByTagNameNS(
                                                ixbrlNsURI, "numerator" );
                                if( fracNum.getLength() != 1 ) {// numeratorがちょうど1つでない場合
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( 16404,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1] ) );
                                } else {
                                    Element fNu = (Element)fracNum.item( 0 );
                                    FormatValue numFormat = getFormat(fNu, false);
                                    String scale =
                                            fNu.getAttributeNS( null, "scale" );
                                    String sign =
                                            fNu.getAttributeNS( null, "sign" );
                                    String fNuVa =
                                            com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent( fNu );
                                    checkSignAttributeValueOfNumeratorElement(fNu);
                                    checkNegativeValueWithSignAttribute(numFormat,sign,fNuVa,"numerator",fNu);
									fNuVa=getTranslatedNumberItemValue(fNuVa,numFormat,scale,sign,"numerator",fNu, false);
                                    Exception isEt = null;
                                    // isTransformationFailed is a field and may already be true
                                    // from the value transformation. While it is set, the value is
                                    // not parsed and 16404 is reported. This method never sets it
                                    // back to false.
                                    if( isTransformationFailed ==false ) {
                                        try {
                                            // BigDecimal needs plain decimal text after
                                            // transformation, such as "1234.5" or "-3". Text like
                                            // "1,234" throws and is reported through the same
                                            // 16404 path.
                                            fracItem.setNumerator(
                                                    new BigDecimal( fNuVa )
                                                            );
                                        } catch( Exception ex ) {
                                            isTransformationFailed =true;
                                            isEt = ex;
                                        }
                                    }
                                    if( isTransformationFailed ==true ) {
                                        String eleName = elmnNF.getLocalName();
                                        String idAttr =
                                                elmnNF.getAttributeNS( null, "id" );//id属性値
                                        String[] scc ={ eleName, idAttr };
                                        Object[] xergeObj ={ elmnNF };
                                        String[] xerrmsgArray =
                                                createErrorMessage( elmnNF, scc, 16404, true );
                                        String[] nstArray ={ "id"};
                                        xerrmsgArray[0] +=
                                                getAttrMessage( elmnNF, nstArray );
                                        InlineXBRLException ex = null;
                                        if( isEt == null ) ex = new InlineXBRLException( 16404,
                                                xerrmsgArray[0],xergeObj, xerrmsgArray[1] );
                                        else ex = new InlineXBRLException( 16404,
                                                xerrmsgArray[0],xergeObj, xerrmsgArray[1],isEt  );
                                        fatalError(ex);
                                    }
                                }
                                NodeList fracDen =
                                        elmnNF.getElementsByTagNameNS(
                                                ixbrlNsURI, "denominator" );
                                if( fracDen.getLength() != 1 ) {// denominatorがちょうど1つでない場合
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( 16404,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1] ) );
                                } else {
                                    Element fDe = (Element)fracDen.item( 0 );
                                    FormatValue denFormat = getFormat(fDe, false);
                                    String scale =
                                            fDe.getAttributeNS( null, "scale" );
                                    String sign =
                                            fDe.getAttributeNS( null, "sign" );
                                    String fDeVa =
                                            com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent( fDe );
                                    checkSignAttributeValueOfDenominatorElement(fDe);
                                    checkNegativeValueWithSignAttribute(denFormat,sign,fDeVa,"denominator",fDe);
									fDeVa=getTranslatedNumberItemValue(fDeVa,denFormat,scale,sign,"denominator",fDe, false);
                                    Exception isEt = null;
                                    if( isTransformationFailed ==false ) {
                                        try {
                                            fracItem.setDenominator(
                                                    new BigDecimal( fDeVa )
                                                            );
                                        } catch( Exception ex ) {
                                            isTransformationFailed =true;
                                            isEt = ex;
                                        }
                                    }
                                    if( isTransformationFailed ==true ) {
                                        String eleName = elmnNF.getLocalName();
                                        String idAttr =
                                                elmnNF.getAttributeNS( null, "id" );//id属性値
                                        String[] scc ={ eleName, idAttr };
                                        Object[] xergeObj ={ elmnNF };
                                        String[] xerrmsgArray =
                                                createErrorMessage( elmnNF, scc, 16404, true );
                                        String[] nstArray ={ "id"};
                                        xerrmsgArray[0] +=
                                                getAttrMessage( elmnNF, nstArray );
                                        InlineXBRLException ex = null;
                                        if( isEt == null ) ex = new InlineXBRLException( 16404,
                                                xerrmsgArray[0],xergeObj, xerrmsgArray[1] );
                                        else ex = new InlineXBRLException( 16404,
                                                xerrmsgArray[0],xergeObj, xerrmsgArray[1],isEt  );
                                        fatalError(ex);
                                    }
                                }

                                // A fraction sets only precision; decimals is not read for
                                // fractions here.
                                Node pciStrNode =
                                        fact.getNamedItemNS( null,
                                                "precision" );
                                if( pciStrNode != null ) {
                                    String rawPCIStr = pciStrNode.getNodeValue();
                                    try {
                                        fracItem.setPrecision( rawPCIStr );
                                    }
                                    catch( Exception ex ) {
                                        String eleName = elmnNF.getLocalName();
                                        String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
                                        String[] scc ={ eleName, idAttr };
                                        Object[] xergeObj ={ elmnNF };
                                        String[] xerrmsgArray =
                                                createErrorMessage( elmnNF, scc, 16404, true );
                                        String[] nstArray ={ "id"};
                                        xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                        fatalError( new InlineXBRLException( 16404,
                                                xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                    }
                                }
                            } else {// 要素がnil属性を持つ場合
                            	try{
                                    fracItem.setNil( true );
								} catch(Exception ex){
									String eleName = elmnNF.getLocalName();
									String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
									String[] scc ={ eleName, idAttr };
									Object[] xergeObj ={ elmnNF };
									String[] xerrmsgArray =
											createErrorMessage( elmnNF, scc, 16404, true );
									String[] nstArray ={ "id"};
									xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
									fatalError( new InlineXBRLException( 16404, xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex ) );
                            	}
                            }
                            copyIdAttrToUserElement(elmnNF,fracItem);
                            copyOtherAttrToUserElement(elmnNF,fracItem,ins);
                            Set addItem2 = new HashSet();
                            addItem2.add(fracItem);
                            addItem2.add(elmnNF);
                            fractionLinkList.add(addItem2);
                            try {
                                ins.addChild( fracItem );
                            } catch( Exception ex ) {
                                String eleName = elmnNF.getLocalName();
                                String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
                                String[] scc ={ eleName, idAttr };
                                Object[] xergeObj ={ elmnNF };
                                String[] xerrmsgArray =
                                        createErrorMessage( elmnNF, scc, 16404, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                fatalError( new InlineXBRLException( 16404,
                                        xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                            }

                            if( reflist != null ) {
                                String refkey2 = reflist.getNodeValue();
                                if(refkey2.indexOf(" ")!=-1){
                                	String[] refArray2 = refkey2.split(" ");
                                	for(int x =0;x<refArray2.length;x++){
                                		addFactSetWithFootnoteRef2Map(refArray2[x],elmnNF, fracItem,  ixfractionMap, footnoteRefsMap);
                                	}
                                }else
                                addFactSetWithFootnoteRef2Map(refkey2,elmnNF, fracItem,  ixfractionMap, footnoteRefsMap);
                            }
                        }
                    }
                }
            }

            // Format 0 checks tuples from the source here; format 1 converts them in the next
            // block.
            if( outputFormat == 0 && tupleMapList != null ) {
                int tupleNum = tupleMapList.size();
                for( int i = 0; i < tupleNum; i++ ) {
                    boolean hasFact = false;
                    boolean hasTupleId = false;
                    Element tupleElement = (Element)((Element[])tupleMapList.get( i ))[1];
                    String tupleId = null;
                    Node tupleIdNode = tupleElement.getAttributeNodeNS( null, "tupleID" );
                    if( tupleIdNode != null ) {
                        String tupleIdValue = tupleIdNode.getNodeValue();
                        if( tupleIdValue != null && tupleIdValue.length() > 0 ) {
                            tupleId = tupleIdValue;
                            hasTupleId = true;
                        }
                    }
                    // 子孫に事実要素があるかを調べる
                    NodeList descNl = tupleElement.getElementsByTagNameNS( ixbrlNsURI, "*" );
                    int descLen = descNl.getLength();
                    for( int d = 0; d < descLen; d++ ) {
                        String nodeName = descNl.item( d ).getNodeName();
                        // Matching is on the qualified name, so only fact elements written with
                        // the prefix "ix" count.
                        if( nodeName.equals( "ix:fraction" ) || nodeName.equals( "ix:nonFraction" )
                                || nodeName.equals( "ix:nonNumeric" ) || nodeName.equals( "ix:tuple" ) ) {
                            hasFact = true;
                        }
                    }
                    String tupleNil = tupleElement.getAttributeNS( "http://www.w3.org/2001/XMLSchema-instance", "nil" );
                    // A tuple with no fact descendants that is not nil must be referenced through
                    // tupleRef by some fact in the same html element; otherwise 12386 is reported.
                    if( !hasFact && ( tupleNil == null || tupleNil != null && tupleNil.length() == 0
                            || tupleNil != null && tupleNil.equals( "false" ) ) ) {
                        boolean referenced = false;
                        if( hasTupleId ) {
                            // tupleRefで参照されているかをhtml要素以下から探す
                            Node parentNode;
                            // Climbs to the nearest ancestor whose local name is html in any case.
                            // The tupleRef search then covers everything below that element.
                            for( parentNode = tupleElement.getParentNode(); parentNode != null
                                    && !"html".equals( parentNode.getLocalName().toLowerCase() ); parentNode = parentNode.getParentNode() ) {}
                            NodeList htmlDescNl = ((Element)parentNode).getElementsByTagNameNS( ixbrlNsURI, "*" );
                            int htmlDescLen = htmlDescNl.getLength();
                            for( int d = 0; d < htmlDescLen; d++ ) {
                                Node descNode = htmlDescNl.item( d );
                                String nodeName = descNode.getNodeName();
                                if(( nodeName.equals( "ix:fraction" ) || nodeName.equals( "ix:nonFraction" )
                                        || nodeName.equals( "ix:nonNumeric" ) || nodeName.equals( "ix:tuple" ) )
                                        && tupleId.equals( ((Element)descNode).getAttributeNS( null, "tupleRef" ) ) ) {
                                    referenced = true;
                                    break;
                                }
                            }
                        } else {
                            referenced = false;
                        }
                        if( !referenced ) {
                            String[] scc ={ tupleElement.getAttributeNS( null, "id" ) };
                            Object[] xergeObj ={ tupleElement };
                            String[] xerrmsgArray =createErrorMessage( tupleElement, scc, 12386, true );
                            String[] nstArray ={ "id" };
                            xerrmsgArray[0] += getAttrMessage( tupleElement, nstArray );
                            error( new InlineXBRLException( 12386, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                        }
                    }
                    // A nil tuple, "true" or "1", may not contain facts; that case is reported as
                    // 12400.
                    if(( "true".equals( tupleNil ) || "1".equals( tupleNil ) ) && hasFact ) {
                        String[] scc ={ tupleElement.getAttributeNS( null, "id" ) };
                        Object[] xergeObj ={ tupleElement };
                        String[] xerrmsgArray =createErrorMessage( tupleElement, scc, 12400, true );
                        String[] nstArray ={ "id" };
                        xerrmsgArray[0] += getAttrMessage( tupleElement, nstArray );
                        error( new InlineXBRLException( 12400, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                    }
                }
            }
            if( outputFormat == 1 ) {
                int tupleNum = tupleMapList.size();
                for( int i = 0; tupleMapList != null && i < tupleNum; i++ ) {
                    Element tupleElement = (Element)((Element[])tupleMapList.get( i ))[1];
                    int tupleLinkNum = tupleLinkList.size();
                    boolean alreadyCreated = false;
                    for( int t = 0; t < tupleLinkNum; t++ ) {
                        Iterator hasIt = ((HashSet)tupleLinkList.get( t )).iterator();
                        Element linkedEle = null;
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                linkedEle = (Element)obj;
                                break;
                            }
                        }
                        // Identity comparison. A tuple already present in tupleLinkList is not
                        // created again, and createTupleElement receives that list too.
                        if( linkedEle != null && linkedEle == tupleElement ) {
                            alreadyCreated = true;
                            break;
                        }
                    }
                    if( !alreadyCreated ) {
                        NamedNodeMap tupleAttrs = tupleElement.getAttributes();
                        Node name = tupleAttrs.getNamedItemNS( null, "name" );
                        Node reflist = tupleAttrs.getNamedItemNS( null, "footnoteRefs" );
                        String[] nsName = name.getNodeValue().split( ":" );
                        ElementDecl tupleDecl = null;
                        try{
                            tupleDecl = tSet.getElementDecl( (String)namespaceMap.get(nsName[0]), nsName[1] );
                        } catch( Exception ex ) {
                            String eleName   = tupleElement.getLocalName();
                            String idAttr    = tupleElement.getAttributeNS( null, "id" );//id属性値
                            String[] scc        = { eleName, idAttr };
                            Object[] xergeObj   = { tupleElement };
                            String xerrmsg[] = createErrorMessage(tupleElement,scc,16404,true);
                            String xstArray[] = {"id"};
                            xerrmsg[0] += getAttrMessage( tupleElement, xstArray );
                            fatalError( new InlineXBRLException( 16404, xerrmsg[0], xergeObj, xerrmsg[1] ,ex ));
                        }
                        if( tupleDecl == null ) {
                            String eleName   = tupleElement.getLocalName();
                            String idAttr    = tupleElement.getAttributeNS( null, "id" );//id属性値
                            String[] scc        = { eleName, idAttr };
                            Object[] xergeObj   = { tupleElement };
                            String xerrmsg[] = createErrorMessage(tupleElement,scc,16404,true);
                            String xstArray[] = {"id"};
                            xerrmsg[0] += getAttrMessage( tupleElement, xstArray );
                            Exception xe = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                            fatalError(new InlineXBRLException( 16404, xerrmsg[0],xergeObj, xerrmsg[1], xe ));
                        }
                        Tuple tuple = createTupleElement( ins, tupleDecl, tupleElement, contextLinkList, unitLinkList, 0,
                                tupleManager, nonfractionLinkList, fractionLinkList, nonnumericLinkList, tupleLinkList );
                        copyIdAttrToUserElement( tupleElement, tuple );
                        copyOtherAttrToUserElement( tupleElement, tuple, ins );
                        Set addTuple = new HashSet();
                        addTuple.add( tuple );
                        addTuple.add( tupleElement );
                        tupleLinkList.add( addTuple );
                        try {
                            ins.addChild( tuple );
                        } catch( Exception ex ) {
                            String eleName = tupleElement.getLocalName();
                            String idAttr = tupleElement.getAttributeNS( null, "id" );//id属性値
                            String[] scc ={ eleName, idAttr };
                            Object[] xergeObj ={ tupleElement };
                            String[] xerrmsgArray =
                                    createErrorMessage( tupleElement, scc, 16404, true );
                            String[] nstArray ={ "id"};
                            xerrmsgArray[0] += getAttrMessage( tupleElement, nstArray );
                            fatalError( new InlineXBRLException( 16404,
                                    xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                        }
                        if( reflist != null ) {
                            String refKey = reflist.getNodeValue();
                            // ixtupleMap is keyed by the whole footnoteRefs string, such as "fn1
                            // fn2", and each single id is then registered as well. The check
                            // further down splits each key again.
                            if( ixtupleMap.containsKey( refKey ) ) {
                                ((ArrayList)ixtupleMap.get( refKey )).add( tupleElement );
                            } else {
                                List refTupleList = new ArrayList();
                                refTupleList.add( tupleElement );
                                ixtupleMap.put( refKey, refTupleList );
                            }
                            if( refKey.indexOf(" ")!=-1 ){
                                String[] refArray = refKey.split(" ");
                                for( int x =0;x<refArray.length;x++ ){
                                    addFactSetWithFootnoteRef2Map(refArray[x],tupleElement, tuple, ixtupleMap, footnoteRefsMap);
                                }
                            } else
                                addFactSetWithFootnoteRef2Map(refKey,tupleElement, tuple, ixtupleMap, footnoteRefsMap);
                        }
                    }
                }
            }

            HashMap refMapIg = new HashMap();
            if( outputFormat == 0 ) {
                // The 2013 namespace uses the builder that also takes idAttrMap and
                // footnotesOfContinuation. The result replaces footnoteMapList, which the
                // footnoteRefs checks below then use.
                if( "http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI) ) {
                    footnoteMapList =
                            createXBRLFootnoteLinkElementWithMap11( doc,
                                    instance,target, footnoteMap, idAttrMap,footnotesOfContinuation , refMapIg);
                }
                else{
	                footnoteMapList =
	                        createXBRLFootnoteLinkElementWithMap( doc,
	                                instance,target, footnoteMap );
                }
            }
            List footnoteElseList = new ArrayList();
            if( outputFormat == 1 ) {
                if( "http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI) ) {
                    footnoteElseList = createXBRLFootnoteLinkElementWithMap11( doc,
                            ins,instance,target,footnoteMap, fractionLinkList, nonfractionLinkList,
                            nonnumericLinkList, tupleLinkList, idAttrMap, footnotesOfContinuation );
                }
                else{
	                footnoteElseList =
	                        createXBRLFootnoteLinkElementWithMap( doc,
	                                ins,
	                                instance,
	                                target, footnoteMap, fractionLinkList, nonfractionLinkList,
	                                nonnumericLinkList, tupleLinkList );
                }
            }
            // Indentation is added only after all content is in place, and the root's end tag is
            // indented last.
            if( outputIndent ) {
                // インデント追加
                for( Iterator it = indentElements.iterator();it.hasNext(); ) {
                    appendIndent( (Element)it.next() );
                }
                for( Iterator it = indentEndTagElements.iterator();it.hasNext(); ) {
                    appendIndentBeforeEndTag( (Element)it.next() );
                }
                appendIndentBeforeEndTag( instance );
            }
            if( outputFormat == 1 ) {
                String tid = target;
			    if (tid == null)tid = "default_target_attr";
			    // systemIDを設定
			    try {
					// Example: target "a" gives "test_a.xml", and the default target gives
					// "test_default_target_attr.xml".
					ins.setSystemId( "test_" + tid + ".xml" );
				} catch( Exception ex ) {
                    String eleName = html.getLocalName();
                    String idAttr = html.getAttributeNS( null, "id" );//id属性値
                    String[] scc ={ eleName, idAttr };
                    Object[] xergeObj ={ html };
                    String[] xerrmsgArray =
                            createErrorMessage( html, scc, 16404, true );
                    String[] nstArray ={ "id"};
                    xerrmsgArray[0] += getAttrMessage( html, nstArray );
                    fatalError( new InlineXBRLException( 16404,
                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
				}
            }
            // Both formats run these reference checks: format 0 walks the source lists, and format
            // 1 walks only the facts that became items. Any other outputFormat skips them.
            if(( outputFormat == 0 )|| outputFormat == 1 ) {//fractionのcontextRef
                int faItemLinkLen = 0;
                if( outputFormat == 0 ) {
                    faItemLinkLen = fractionMapList.size();
                } else if( outputFormat == 1 ) {
                    faItemLinkLen = fractionLinkList.size();
                }
                for( int i = 0; i < faItemLinkLen; i++ ) {
                    Element faItEl = null;
                    if( outputFormat == 0 ) {
                        faItEl =
                                (Element)((Element[])fractionMapList.get(
                                        i ))[1];
                    } else if( outputFormat == 1 ) {
                        // Each link set holds one Element, so the one found is the source
                        // fraction.
                        Iterator hasIt = ((HashSet)fractionLinkList.get( i ))
                                .iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                faItEl = (Element)obj;
                            }
                        }
                    }

                    String ctstr = faItEl.getAttributeNS( null,"contextRef" ).trim();
                    // An empty contextRef is skipped because the missing-attribute check already
                    // reported it. This loop only reports references to contexts that do not
                    // exist, as 12320.
                    if(( ctstr != null )&&( ctstr.length() > 0 )) { //存在しないcontextRefがあった場合はエラーを出す。
                        int contextLinkListSize = 0;
                        if( outputFormat == 0 ) {
                            contextLinkListSize = contextList.size();
                        } else if( outputFormat == 1 ) {
                            contextLinkListSize = contextLinkList.size();
                        }

                        boolean ctstrexists = false;
                        for( int x = 0; x < contextLinkListSize; x++ ) {
                            Element cntx02 = null;
                            if( outputFormat == 0 ) {
                                cntx02 =(Element)((Element[])contextList.get(x))[1];
                            } else if( outputFormat == 1 ) {
                                Iterator hasIt =((HashSet)contextLinkList.get(x)).iterator();
                                while( hasIt.hasNext() ) {
                                    Object obj = hasIt.next();
                                    if( obj instanceof Element ) {
                                        cntx02 =(Element)obj;
                                    }
                                }
                            }
                            String cntx02id =cntx02.getAttributeNS( null, "id" );
                            if(ctstr.equals(cntx02id)) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String id      =  faItEl.getAttributeNS( null, "id");
                            String[] scc1        =  { id, ctstr };
                            Object[] xergeObj   = { faItEl, ctstr };
                            String xerrmsg[] = createErrorMessage(faItEl,scc1,12320,true);
                            String xstArray[] = {"id","contextRef"};
                            xerrmsg[0] += getAttrMessage( faItEl, xstArray );
                            error( new InlineXBRLException( 12320, xerrmsg[0],xergeObj, xerrmsg[1]));
                        }
                    }
                }
            }
            if(( outputFormat == 0 )|| outputFormat == 1 ) {//fractionのunitRef
                int faItemLinkLen = 0;
                if( outputFormat == 0 ) {
                    faItemLinkLen = fractionMapList.size();
                } else if( outputFormat == 1 ) {
                    faItemLinkLen = fractionLinkList.size();
                }
                for( int i = 0; i < faItemLinkLen; i++ ) {
                    Element faItEl = null;
                    if( outputFormat == 0 ) {
                        faItEl =(Element)((Element[])fractionMapList.get(i))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt = ((HashSet)fractionLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                faItEl = (Element)obj;
                            }
                        }
                    }
                    String ctstr =faItEl.getAttributeNS( null,"unitRef").trim();
                    // Same scan for unitRef against the unit ids; an unknown id reports 12321.
                    if(( ctstr != null )&&( ctstr.length() > 0 )) {
                        int contextLinkListSize = 0;
                        if( outputFormat == 0 ) {
                            contextLinkListSize = unitList.size();
                        } else if( outputFormat == 1 ) {
                            contextLinkListSize = unitLinkList.size();
                        }
                        boolean ctstrexists = false;
                        for( int x = 0; x < contextLinkListSize; x++ ) {
                            Element cntx02 = null;
                            if( outputFormat == 0 ) {
                                cntx02 = (Element)((Element[])unitList.get(x))[1];
                            } else if( outputFormat == 1 ) {
                                Iterator hasIt =((HashSet)unitLinkList.get(x)).iterator();
                                while( hasIt.hasNext() ) {
                                    Object obj = hasIt.next();
                                    if( obj instanceof Element ) {
                                        cntx02 =(Element)obj;
                                    }
                                }
                            }
                            String cntx02id =cntx02.getAttributeNS( null, "id" );
                            if(ctstr.equals(cntx02id)) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String id      =  faItEl.getAttributeNS( null, "id");
                            String[] scc1        =  { id, ctstr };
                            Object[] xergeObj   = { faItEl, ctstr };
                            String xerrmsg[] = createErrorMessage(faItEl,scc1,12321,true);
                            String xstArray[] = {"id","unitRef"};
                            xerrmsg[0] += getAttrMessage( faItEl, xstArray );
                            error( new InlineXBRLException( 12321, xerrmsg[0],xergeObj, xerrmsg[1]));
                        }
                    }
                }
            }
            if(( outputFormat == 0 )|| ( outputFormat == 1 ) ) {//fractionのfootnoteRefs
                int faItemLinkLen = 0;
                if( outputFormat == 0 ) {
                    faItemLinkLen = fractionMapList.size();
                } else if( outputFormat == 1 ) {
                    faItemLinkLen = fractionLinkList.size();
                }
                for( int i = 0; i < faItemLinkLen; i++ ) {
                    Element faItEl = null;
                    if( outputFormat == 0 ) {
                        faItEl =(Element)((Element[])fractionMapList.get(i))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt =((HashSet)fractionLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                faItEl =(Element)obj;
                                break;
                            }
                        }
                    }
                    // Every footnoteRefs id of a fraction is checked against footnoteMapList,
                    // reporting 12329.
                    String ctstr =faItEl.getAttributeNS( null, "footnoteRefs" );
                    if(( ctstr != null )&&( ctstr.length() != 0 )) {
                        checkFootnoteIdMatchedFootnoteRef(footnoteMapList, ctstr, faItEl, 12329);
                    }
                }
            }
            if(( outputFormat == 0 )|| ( outputFormat == 1 ) ) {//nonFractionのcontextRef
                int fItEl = 0;
                if( outputFormat == 0 ) {
                    fItEl = nonfractionMapList.size();
                } else if( outputFormat == 1 ) {
                    fItEl = nonfractionLinkList.size();
                }
                for( int i = 0; i < fItEl; i++ ) {
                    Element nfItEl = null;
                    if( outputFormat == 0 ) {
                        nfItEl = (Element)((Element[])nonfractionMapList.get(i))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt =((HashSet)nonfractionLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                nfItEl = (Element)obj;
                            }
                        }
                    }
                    // nonFraction contextRef must name an existing context; otherwise 12353 is
                    // reported.
                    String ctstr =nfItEl.getAttributeNS( null,"contextRef" ).trim();
                    if(( ctstr != null )&&( ctstr.length() > 0 )) {
                        int contextLinkListSize = 0;
                        if( outputFormat == 0 ) {
                            contextLinkListSize = contextList.size();
                        } else if( outputFormat == 1 ) {
                            contextLinkListSize = contextLinkList.size();
                        }
                        boolean ctstrexists = false;

                        for( int x = 0; x < contextLinkListSize; x++ ) {
                            Element cntx02 = null;
                            if( outputFormat == 0 ) {
                                cntx02 = (Element)((Element[])contextList.get(x))[1];
                            } else if( outputFormat == 1 ) {
                                Iterator hasIt =((HashSet)contextLinkList.get(x))
                                        .iterator();
                                while( hasIt.hasNext() ) {
                                    Object obj = hasIt.next();
                                    if( obj instanceof Element ) {
                                        cntx02 =(Element)obj;
                                    }
                                }
                            }
                            String cntx02id =cntx02.getAttributeNS( null, "id" );
                            if(ctstr.equals(cntx02id)) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String id      =  nfItEl.getAttributeNS( null, "id");
                            String[] scc1        =  { id, ctstr };
                            Object[] xergeObj   = { nfItEl, ctstr};
                            String xerrmsg[] = createErrorMessage(nfItEl,scc1,12353,true);
                            String xstArray[] = {"id","contextRef"};
                            xerrmsg[0] += getAttrMessage( nfItEl, xstArray );
                            error( new InlineXBRLException( 12353, xerrmsg[0],xergeObj, xerrmsg[1]) );
                        }
                    }
                }
            }
            if(( outputFormat == 0 )|| ( outputFormat == 1 ) ) {//nonFractionのunitRef
                int fItEl = 0;
                if( outputFormat == 0 ) {
                    fItEl = nonfractionMapList.size();
                } else if( outputFormat == 1 ) {
                    fItEl = nonfractionLinkList.size();
                }
                for( int i = 0; i < fItEl; i++ ) {
                    Element nfItEl = null;
                    if( outputFormat == 0 ) {
                        nfItEl =
                                (Element)((Element[])nonfractionMapList.get(
                                        i ))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt =((HashSet)nonfractionLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                nfItEl = (Element)obj;
                            }
                        }
                    }
                    String ctstr =
                            nfItEl.getAttributeNS( null,
                                    "unitRef" ).trim();
                    // nonFraction unitRef must name an existing unit; otherwise 12354 is reported.
                    if(( ctstr != null )&&( ctstr.length() > 0 )) {
                        int contextLinkListSize = 0;
                        if( outputFormat == 0 ) {
                            contextLinkListSize = unitList.size();
                        } else if( outputFormat == 1 ) {
                            contextLinkListSize = unitLinkList.size();
                        }

                        boolean ctstrexists = false;

                        for( int x = 0; x < contextLinkListSize; x++ ) {
                            Element cntx02 = null;
                            if( outputFormat == 0 ) {
                                cntx02 =
                                        (Element)((Element[])unitList.get(x))[1];
                            } else if( outputFormat == 1 ) {
                                Iterator hasIt = ((HashSet)unitLinkList.get(x))
                                        .iterator();
                                while( hasIt.hasNext() ) {
                                    Object obj = hasIt.next();
                                    if( obj instanceof Element ) {
                                        cntx02 = (Element)obj;
                                    }
                                }
                            }
                            String cntx02id = cntx02.getAttributeNS( null, "id" );
                            if( ctstr.equals( cntx02id ) ) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String id      =  nfItEl.getAttributeNS( null, "id");
                            String[] scc1        =  { id, ctstr };
                            Object[] xergeObj   = { nfItEl, ctstr };
                            String xerrmsg[] = createErrorMessage(nfItEl,scc1,12354,true);
                            String xstArray[] = {"id","unitRef"};
                            xerrmsg[0] += getAttrMessage( nfItEl, xstArray );
                            error( new InlineXBRLException( 12354, xerrmsg[0],xergeObj, xerrmsg[1])
                                    );
                        }
                    }
                }
            }
            if(( outputFormat == 0 )||( outputFormat == 1 ) ) {//nonFractionのfootnoteRefs
                int faItemLinkLen = 0;
                if( outputFormat == 0 ) {
                    faItemLinkLen = nonfractionMapList.size();
                } else if( outputFormat == 1 ) {
                    faItemLinkLen = nonfractionLinkList.size();
                }
                for( int i = 0; i < faItemLinkLen; i++ ) {
                    Element faItEl = null;
                    if( outputFormat == 0 ) {
                        faItEl =(Element)((Element[])nonfractionMapList.get(i))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt =((HashSet)nonfractionLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                faItEl =(Element)obj;
                                break;
                            }
                        }
                    }
                    String ctstr =
                            faItEl.getAttributeNS( null,
                                    "footnoteRefs" );
                    // Same footnoteRefs check for nonFraction, reporting 12358.
                    if(( ctstr != null )&&( ctstr.length() != 0 )) {
                        checkFootnoteIdMatchedFootnoteRef(footnoteMapList, ctstr, faItEl, 12358);
                    }
                }
            }
            // Format 0 checks nonNumeric contextRef against the source contexts, and format 1
            // checks it in the next block against the linked contexts. Both report 12368.
            if( outputFormat == 0 ) {//nonNumericのcontextRef
                int nnNum = nonnumericMapList.size();
                for( int i = 0; i < nnNum; i++ ) {
                    Element fItEl =(Element)((Element[])nonnumericMapList.get(i))[1];
                    String ctstr =fItEl.getAttributeNS( null, "contextRef" ).trim();
                    if(( ctstr != null )&&( ctstr.length() > 0 )) {
                        boolean ctstrexists = false;
                        int contextListSize = contextList.size();
                        for( int x = 0; x < contextListSize; x++ ) {
                            if( ctstr.equals( ((Element[])contextList.get( x ))[1].getAttributeNS( null, "id" ) ) ) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String[] scc =
                                    { fItEl.getAttributeNS( null, "id" ),ctstr  };
                            Object[] xergeObj =
                                    { fItEl,fItEl.getAttributeNS( null, "contextRef" )  };
                            String[] xerrmsgArray =
                                    createErrorMessage( fItEl, scc,
                                            12368, true );
                            String[] nstArray =
                                    { "id","contextRef"  };
                            xerrmsgArray[0] +=
                                    getAttrMessage( fItEl, nstArray );
                            error( new InlineXBRLException( 12368, xerrmsgArray[0], xergeObj, xerrmsgArray[1]));
                        }
                    }
                }
            }
            if( outputFormat == 1 ) {
                int nnNum = nonnumericLinkList.size();
                for( int i = 0; i < nnNum; i++ ) {
                    Iterator hasIt = ((HashSet)nonnumericLinkList.get(i)).iterator();
                    Element fItEl = null;
                    while( hasIt.hasNext() ) {
                        Object obj = hasIt.next();
                        if( obj instanceof Element ) {
                            fItEl =(Element)obj;
                        }
                    }
                    String ctstr =
                            fItEl.getAttributeNS( null,
                                    "contextRef" ).trim();
                    if(( ctstr != null )&&( ctstr.length() > 0 )) {
                        int contextLinkListSize =
                                contextLinkList.size();
                        boolean ctstrexists = false;
                        for( int x = 0; x < contextLinkListSize; x++ ) {
                            Iterator hasIt2 =((HashSet)contextLinkList.get(x)).iterator();
                            Element cntx02 = null;
                            while( hasIt2.hasNext() ) {
                                Object obj = hasIt2.next();
                                if( obj instanceof Element ) {
                                    cntx02 =(Element)obj;
                                }
                            }
                            String cntx02id =
                                    cntx02.getAttributeNS( null,
                                            "id" );
                            if( ctstr.equals( cntx02id ) ) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String[] scc =
                                    { fItEl.getAttributeNS( null, "id" ),ctstr  };
                            Object[] xergeObj =
                                    { fItEl,fItEl.getAttributeNS( null, "contextRef" )  };
                            String[] xerrmsgArray =createErrorMessage( fItEl, scc,12368, true );
                            String[] nstArray =
                                    { "id","contextRef"  };
                            xerrmsgArray[0] +=
                                    getAttrMessage( fItEl, nstArray );
                            error( new InlineXBRLException( 12368, xerrmsgArray[0], xergeObj,
                                            xerrmsgArray[1] ) );
                        }
                    }
                }
            }
            if(( outputFormat == 0 )||( outputFormat == 1 )) {//nonNumericのfootnoteRefs
                int nnNum = 0;
                if( outputFormat == 0 ) {
                    nnNum = nonnumericMapList.size();
                } else if( outputFormat == 1 ) {
                    nnNum = nonnumericLinkList.size();
                }
                for( int i = 0; i < nnNum; i++ ) {
                    Element fItEl = null;
                    if( outputFormat == 0 ) {
                        fItEl =(Element)((Element[])nonnumericMapList.get(i))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt =((HashSet)nonnumericLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                fItEl =(Element)obj;
                                break;
                            }
                        }
                    }
                    String ctstr =
                            fItEl.getAttributeNS( null,
                                    "footnoteRefs" );
                    // Same footnoteRefs check for nonNumeric, reporting 12371.
                    if(( ctstr != null )&&( ctstr.length() != 0 )) {
                        checkFootnoteIdMatchedFootnoteRef(footnoteMapList, ctstr, fItEl, 12371);
                    }
                }
            }
            if( outputFormat == 0 ) {//tupleのfootnoteRefs
                int tupleNum = tupleMapList.size();
                for( int i = 0; i < tupleNum; i++ ) {
                    Element tupleElement =(Element)((Element[])tupleMapList.get(i))[1];
                    String ctstr = tupleElement.getAttributeNS( null, "footnoteRefs" );
                    // Same footnoteRefs check for source tuples in format 0, reporting 12392.
                    if(( ctstr != null )&&( ctstr.length() != 0 )) {
                        checkFootnoteIdMatchedFootnoteRef(footnoteMapList, ctstr, tupleElement, 12392);
                    }
                }
            }
            if( outputFormat == 1 ) {
                for( Iterator it = ixtupleMap.keySet().iterator(); it.hasNext(); ) {
                    String linkRoleString = (String)it.next();
                    boolean aliveFlag2 = true;
                    String[] ary;
                    // Every id in the key must match the footnoteID of some footnote. One
                    // unmatched id reports 12392 for the whole key.
                    if(( linkRoleString.indexOf( " " ) != -1 ) ) {//" "区切りの時
                        ary = linkRoleString.split( " " );
                    } else ary = new String[]{ linkRoleString };
                    for( int chl = 0; chl < ary.length; chl++ ) {
                        // In format 1 footnoteMapList is still the list of source footnotes
                        // gathered for this target. Only format 0 replaces it with the footnote
                        // link builder's result.
                        int num = footnoteMapList.size();
                        int ment;
                        for( ment = 0; ment < num; ment++ ) {
                            String footnoteiD = ((Element[])footnoteMapList.get(ment))[1]
                                    .getAttributeNS( null, "footnoteID" );
                            if( ary[chl].equals( footnoteiD ) ) {
                                break;
                            }
                        }
                        if( ment == num ) {
                            aliveFlag2 = false;
                            break;
                        }
                    }
                    if( !aliveFlag2 ) {
                        String[] argAry = new String[]{ linkRoleString };
                        Object[] xergeObj ={ linkRoleString,ixtupleMap.get( linkRoleString ) };
                        String xerrmsg =mesCreator.createMessage( 12392, argAry);
                        error( new InlineXBRLException(
                                12392,
                                xerrmsg, xergeObj ) );
                    }
                }
            }
            // Format 0 checks the source tuples here; format 1 applies the same rule to the linked
            // tuples in the next block.
            if( outputFormat == 0 ) {//tupleの子要素のtarget属性
                int tupleNum = tupleMapList.size();
                for( int i = 0; i < tupleNum; i++ ) {
                    Element tupleElement =(Element)((Element[])tupleMapList.get(i))[1];
                    String ctstr =
                            tupleElement.getAttributeNS( null,
                                    "target" );
                    NodeList cNL = tupleElement.getChildNodes();
                    int cnlLen = cNL.getLength();
                    // invalid turns false at the first child element whose target differs from the
                    // tuple's, or that lacks a target while the tuple has one. False is what
                    // reports 12388.
                    boolean invalid = true;
                    for( int i2 = 0; i2 < cnlLen; i2++ ) {
                        Node cNode = cNL.item( i2 );
                        if( cNode.getNodeType() == Node.ELEMENT_NODE ) {
                            Node targetNode =
                                    cNode.getAttributes().getNamedItemNS( null, "target" );
                            if( targetNode != null ) {
                                if( !targetNode.getNodeValue().equals( ctstr ) ) {
                                    invalid = false;
                                    break;
                                }
                            } else if( ctstr != null && ctstr.length() > 0 ) {
                                invalid = false;
                                break;
                            }
                        }
                    }
                    if( invalid == false ) {
                        String[] scc ={ tupleElement.getAttributeNS( null,"id" ) };
                        Object[] xergeObj ={tupleElement};
                        String[] xerrmsgArray =createErrorMessage( tupleElement, scc,12388, true );
                        String[] nstArray ={ "id" };
                        xerrmsgArray[0] +=getAttrMessage(tupleElement, nstArray );
                        error( new InlineXBRLException( 12388, xerrmsgArray[0], xergeObj,
                                        xerrmsgArray[1] ) );
                    }
                }
            }
            if( outputFormat == 1 ) {
                int tupleNum = tupleLinkList.size();
                for( int i = 0; i < tupleNum; i++ ) {
                    Iterator hasIt = ((HashSet)tupleLinkList.get( i )).iterator();
                    Element tupleElement = null;
                    while( hasIt.hasNext() ) {
                        Object obj = hasIt.next();
                        if( obj instanceof Element ) {
                            tupleElement = (Element)obj;
                        }
                    }
                    if( tupleElement != null ) {
                        String ctstr =
                                tupleElement.getAttributeNS( null,
                                        "target" );
                        NodeList cNL = tupleElement.getChildNodes();
                        int cnlLen = cNL.getLength();
                        boolean invalid = true;
                        for( int i2 = 0; i2 < cnlLen; i2++ ) {
                            Node cNode = cNL.item( i2 );
                            if( cNode.getNodeType() == Node.ELEMENT_NODE ) {
                                Node targetNode =
                                        cNode.getAttributes().getNamedItemNS( null, "target" );
                                if( targetNode != null ) {
                                    if( !targetNode.getNodeValue().equals( ctstr ) ) {
                                        invalid = false;
                                        break;
                                    }
                                } else if( ctstr != null && ctstr.length() > 0 ) {
                                    invalid = false;
                                    break;
                                }
                            }
                        }
                        if( invalid == false ) {
                            String[] scc ={ tupleElement.getAttributeNS( null,"id" )  };
                            Object[] xergeObj ={ tupleElement };
                            String[] xerrmsgArray =
                                    createErrorMessage( tupleElement, scc,
                                            12388, true );
                            String[] nstArray ={ "id" };
                            xerrmsgArray[0] +=
                                    getAttrMessage( tupleElement, nstArray );
                            error( new InlineXBRLException( 12388, xerrmsgArray[0], xergeObj,
                                            xerrmsgArray[1] ) );
                        }
                    }
                }
            }
            if( outputFormat == 0 ) {
                checkTupleAttrOfTupleElementRefMyselfOrParent(tupleMapList);
            } else {
                checkTupleAttrOfTupleElementRefMyselfOrParent(tupleLinkList);
            }
            // The nonNumeric check passes an extra true flag; fraction and nonFraction use the
            // shorter form.
            if( outputFormat == 0 ) {
                checkDuplicateElements(outputFormat,"fraction",fractionMapList);
                checkDuplicateElements(outputFormat,"nonFraction",nonfractionMapList);
                checkDuplicateElements(outputFormat,"nonNumeric",nonnumericMapList,true);
            } else {
                checkDuplicateElements(outputFormat,"fraction",fractionLinkList);
                checkDuplicateElements(outputFormat,"nonFraction",nonfractionLinkList);
                checkDuplicateElements(outputFormat,"nonNumeric",nonnumericLinkList,true);
            }
            if( outputFormat == 0 ) {
                Document xOut = targetDocArray[docCounter];
                // Unneeded namespace declarations are pruned unless isAllNamespaceDeclCopied asks
                // for every declaration to be kept.
                if( isAllNamespaceDeclCopied() != true ) {
                    removeUnnecessaryNamespaceDecl( xOut);
                }
                targetDocumentList.put( target, xOut );
            } else if( outputFormat == 1 ) {
                if( isAllNamespaceDeclCopied() != true ) {
                    removeUnnecessaryNamespaceDecl( ins );
                }
                DOMResult result = new DOMResult();
                try {
                    xbrlProc.saveInstance(ins, result);
                } catch( XBRLProcessorException pe ) {
                    if( pe.getCode() == 1 ) {
                        Object[] obj = pe.getSupplementObjects();
                        if( obj.length == 1 ) {
                            if( obj[0] instanceof InlineXBRLException ) {
                                throw (InlineXBRLException)obj[0];
                            }
                        }
                    }
                    int errCode = 16392;
                    String msg = mesCreator.createMessage( errCode, new String[0] );
                    throw new InlineXBRLException( errCode, msg, pe );
                }
                catch( IOException ie ) {
                    int errCode = 16393;
                    String msg =
                            mesCreator.createMessage( errCode, new String[0] );
                    fatalError( new InlineXBRLException( errCode, msg, ie ) );
                }
                catch( SAXException se ) {
                    int errCode = 16400;
                    String msg =
                            mesCreator.createMessage( errCode, new String[0] );
                    fatalError( new InlineXBRLException( errCode, msg, se ) );
                }
                targetInstanceList.put( target, ins );
            }

            if( outputFormat == 0 ) {
                // allIFactMap is filled only for the 2013 namespace and only when a handler exists
                // to receive it.
                if( docHandler != null&&ixbrlNsURI.equals("http://www.xbrl.org/2013/inlineXBRL")) {
                    setAllIFactMapDoc(fractionMapList, allIFactMap);
                    setAllIFactMapDoc(nonfractionMapList, allIFactMap);
                    setAllIFactMapDoc(nonnumericMapList, allIFactMap);
                    setAllIFactMapDoc(tupleMapList, allIFactMap);
                }
            } else if( outputFormat == 1 && instanceHandler!=null&&ixbrlNsURI.equals("http://www.xbrl.org/2013/inlineXBRL") ){
                setAllIFactMap(fractionLinkList, allIFactMap);
                setAllIFactMap(nonfractionLinkList, allIFactMap);
                setAllIFactMap(nonnumericLinkList, allIFactMap);
                setAllIFactMap(tupleLinkList, allIFactMap);
            }
            // Format 0 handlers get the element pairs, and format 1 handlers get the link sets. In
            // both, the footnote notice receives what the footnote builder returned.
            if( outputFormat == 0 ) {
                if( docHandler != null ) {
                    notifyContext( docHandler, contextList );
                    notifyUnit( docHandler, unitList );
                    notifyRoleRef( docHandler, rlRefList );
                    notifyArcroleRef( docHandler, alRefList );
                    notifySchemaRef( docHandler, shRefList );
                    notifyLinkbaseRef( docHandler, lbRefList );
                    notifyFraction( docHandler, fractionMapList );
                    notifyNonFraction( docHandler, nonfractionMapList );
                    notifyNonNumeric( docHandler, nonnumericMapList );
                    notifyTuple( docHandler, tupleMapList );
                    notifyFactsWithFootnote( docHandler, footnoteMap, fractionMapList,
                            nonfractionMapList, nonnumericMapList, tupleMapList, footnoteMapList );
                }
            } else if( outputFormat == 1 && instanceHandler != null ) {
                notifyContext( instanceHandler, contextLinkList );
                notifyUnit( instanceHandler, unitLinkList );
                notifyFraction( instanceHandler, fractionLinkList );
                notifyNonFraction( instanceHandler, nonfractionLinkList );
                notifyNonNumeric( instanceHandler, nonnumericLinkList );
                notifyTuple( instanceHandler, tupleLinkList );
                notifyFactsWithFootnote( instanceHandler, footnoteMap, fractionLinkList,
                        nonfractionLinkList,
                        nonnumericLinkList,
                        tupleLinkList,
                        footnoteElseList );
            }
            docCounter++;
        }
        // Continuation checks run once after every target, because continuations and their
        // at-references are collected across targets.
        checkContuniationAttributes(idAttrMap,atAttrMap);
        checkContuniationAncestor(idAttrMap);
        Map arcMap = new HashMap();
        // Relationships are resolved only after all targets are built, because from and to facts
        // may belong to different targets.
        if( outputFormat == 1 ) {
            int arcSize = explanatoryFactRelationshipList.size();
            for( int i = 0; i < arcSize; i++ ) {
                RelationshipInfo relInfo = (RelationshipInfo)explanatoryFactRelationshipList.get( i );
                List fromAry = relInfo.getFromRefs();
                List toAry = relInfo.getToRefs();
                int fromSize = fromAry.size();
                for( int i2 = 0; i2 < fromSize; i2++ ) {
                    String fromId = (String)fromAry.get( i2 );
                    InstanceElement fromInsEle =
                            getMatchedInstanceElement( fromId );
                    // An unknown from id reports 12438 and none of its to ids are processed.
                    if( fromInsEle == null ) {
                        Element arcEle = relInfo.getElement();
                        String id =
                                arcEle.getAttributeNS( null, "id" );
                        final String[] messageRes ={ id,fromId };
                        Object[] xergeObj ={ arcEle };
                        String[] xerrmsgArray =
                                createErrorMessage( arcEle, messageRes,
                                        12438,
                                        true );
                        String[] nstArray =
                                { "id","fromRefs" };
                        xerrmsgArray[0] +=
                                getAttrMessage( arcEle, nstArray );
                        error( new InlineXBRLException( 12438, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                    } else {
                        Instance ownIns =
                                fromInsEle.getOwnerInstance();
                        int toSize = toAry.size();
                        for( int i3 = 0;
                             i3 < toSize;
                             i3++ ) {
                            String toId =
                                    (String)toAry.get( i3 );
                            InstanceElement toInsEl =
                                    getMatchedInstanceElement( toId );
                            // An unknown to id reports 12439; the remaining to ids are still
                            // processed.
                            if( toInsEl == null ) {
                                Element arcEle = relInfo.getElement();
                                String id =
                                        arcEle.getAttributeNS( null, "id" );
                                final String[] messageRes ={ id,toId };
                                Object[] xergeObj ={ arcEle };
                                String[] xerrmsgArray =
                                        createErrorMessage(
                                                arcEle, messageRes,
                                                12439,
                                                true );
                                String[] nstArray =
                                        { "id" };
                                xerrmsgArray[0] +=
                                        getAttrMessage( arcEle, nstArray );
                                error( new InlineXBRLException( 12439, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );

                            } else {
                                // When the to element belongs to another instance, it is cloned
                                // into the from instance and looked up again there. A null clone
                                // skips this pair without reporting anything.
                                if( !ownIns.equals( toInsEl.getOwnerInstance() ) ) {
                                    InstanceElement clone = addInstanceElement(ownIns,fromInsEle,toInsEl);
                                    if(clone==null)continue;
                                    toInsEl = getMatchedInstanceElement(toId, ownIns);
                                }
                                String xRole = relInfo.getXlinkRole();
                                XLinkDecl xLinkReleration =ownIns.createXLinkDecl();
                                try {
                                    xLinkReleration.setRole( xRole );
                                    ownIns.addXLinkDecl(xLinkReleration );
                                    ((UserElement)fromInsEle).addChild((short)6,(UserElement)toInsEl, xLinkReleration, relInfo.arcrole );
                                    // arcMap maps each to id to the distinct from ids linked to
                                    // it, in first-seen order. It feeds the explanatory-fact
                                    // notification after the loop.
                                    List arcTemp = (List)arcMap.get( toId );
                                    if( arcTemp == null ) {
                                        arcTemp = new ArrayList();
                                        arcMap.put( toId, arcTemp );
                                    }
                                    if( !arcTemp.contains( fromId ) ) arcTemp.add( fromId );
                                } catch( Exception ex ) {
                                    Element arcEle = relInfo.getElement();
                                    String eleName = arcEle.getLocalName();
                                    String idAttr = arcEle.getAttributeNS( null, "id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ arcEle };
                                    String[] xerrmsgArray =
                                            createErrorMessage( arcEle, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] +=
                                            getAttrMessage( arcEle, nstArray );
                                    fatalError( new InlineXBRLException( 16404, xerrmsgArray[0],
                                                    xergeObj, xerrmsgArray[1], ex ) );
                                }
                            }
                        }
                    }
                }
            }
        }
        else if( outputFormat == 0 ) {
            int arcSize = explanatoryFactRelationshipList.size();
            for( int i = 0; i < arcSize; i++ ) {
                RelationshipInfo relInfo = (RelationshipInfo)explanatoryFactRelationshipList.get( i );
                List fromAry = relInfo.getFromRefs();
                List toAry = relInfo.getToRefs();
                int fromSize = fromAry.size();
                for( int i2 = 0; i2 < fromSize; i2++ ) {
                    String fromId = (String)fromAry.get( i2 );
                    List ret =
                            getMatchedElement( null, fromId,
                                    elementsByTarget );
                    // Same rules in format 0. getMatchedElement returns the target as item 0 and
                    // the element as item 1; an unknown from id reports 12438 and moves on.
                    if( ret == null ) {
                        Element arcEle = relInfo.getElement();
                        String id =
                                arcEle.getAttributeNS( null, "id" );
                        final String[] messageRes ={ id,fromId };
                        Object[] xergeObj ={ arcEle };
                        String[] xerrmsgArray =
                                createErrorMessage( arcEle, messageRes,
                                        12438,
                                        true );
                        String[] nstArray =
                                { "id","fromRefs" };
                        xerrmsgArray[0] +=
                                getAttrMessage( arcEle, nstArray );
                        error( new InlineXBRLException( 12438, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                        continue;
                    }
                    String from_uri = (String)ret.get( 0 );
                    Element fromEle = (Element)ret.get( 1 );
                    int toSize = toAry.size();
                    for( int i3 = 0; i3 < toSize; i3++ ) {
                        String toId =
                                (String)toAry.get( i3 );
                        // The to lookup gets the from target as its first argument.
                        List toRet = getMatchedElement( from_uri, toId, elementsByTarget );
                        if( toRet == null ) {
                            Element arcEle = relInfo.getElement();
                            String id =
                                    arcEle.getAttributeNS( null, "id" );
                            final String[] messageRes ={ id,toId };
                            Object[] xergeObj ={ arcEle };
                            String[] xerrmsgArray =
                                    createErrorMessage( arcEle, messageRes, 12439,
                                            true );
                            String[] nstArray =
                                    { "id" };
                            xerrmsgArray[0] +=
                                    getAttrMessage( arcEle, nstArray );
                            error( new InlineXBRLException( 12439, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                            continue;
                        }
                        String to_uri = (String)toRet.get( 0 );
                        Element toEle = (Element)toRet.get( 1 );

                        Element ancecstor =
                                (Element)fromEle.getParentNode();
                        Element mostAnc = fromEle;
                        // Walks up until the parent is the xbrl element. mostAnc ends as the xbrl
                        // element's direct child that contains the from element, or as the from
                        // element itself when it sits directly under xbrl. The from element must
                        // lie inside an xbrl element.
                        while( !ancecstor.getLocalName().equals("xbrl"))  {//xbrl要素の直下にある祖先要素を探す
                            mostAnc = ancecstor;
                            ancecstor =(Element)ancecstor.getParentNode();
                        }
                        // The to element is copied when the two targets differ, with a null target
                        // counting as distinct from any named one. Example: from target null and
                        // to target "a" imports; both null, or both "a", does not.
                        if(
                                (from_uri!=null)&&
                                (!from_uri.equals(to_uri))
                                        ||
                                        ((from_uri==null)&&
                                         (to_uri!=null))
                        ) {
                            // 異なるターゲットの要素をfrom要素の文書に取り込む
                            Element insertMe = (Element) ancecstor.getOwnerDocument().importNode( toEle,true );
                            // The copy is deep and goes in front of the from element's top-level
                            // ancestor. That places it in the same document as the footnoteLink
                            // built below, whose href is the local "#" plus the to id.
                            ancecstor.insertBefore( insertMe , mostAnc );
                            // The imported copy is added to the list of the to element's target in
                            // elementsByTarget, not to the from target's list.
                            List tempList = (List)elementsByTarget.get( to_uri );
                            tempList.add( insertMe );
                        }
                        Document iDoc = ancecstor.getOwnerDocument();
                        String footPrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(
                                iDoc.getDocumentElement(),
                                "http://www.xbrl.org/2003/linkbase" );
                        // When the xbrl root declares no linkbase prefix, "link" is declared and
                        // used. An empty prefix means the default namespace and gives unprefixed
                        // names.
                        if( footPrefix == null ) {
                            Element rootE = iDoc.getDocumentElement();
                            footPrefix = "link";
                            rootE.setAttributeNS(
                                    "http://www.w3.org/2000/xmlns/",
                                    "xmlns:link",
                                    "http://www.xbrl.org/2003/linkbase" );
                        }
                        if( footPrefix.length() > 0 ) {
                            footPrefix += ":";
                        }
                        String xlinkPrefix =
                                com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix( iDoc.
                                        getDocumentElement(),
                                        "http://www.w3.org/1999/xlink" );
                        if( xlinkPrefix == null ) {
                            xlinkPrefix = "xlink";
                            addMissingNamespaceDecl(
                                    iDoc.getDocumentElement(),
                                    "http://www.w3.org/1999/xlink",
                                    xlinkPrefix );
                        }
                        if( xlinkPrefix.length() > 0 ) {
                            xlinkPrefix += ":";
                        }
                        String xRole = relInfo.getXlinkRole();
                        // Each from/to pair gets its own footnoteLink. It holds a "fact" locator
                        // at "#" plus the from id, a "footnote" locator at "#" plus the to id, and
                        // one arc between them carrying the relationship's role and arcrole.
                        // Example: from id "f1" and to id "n1" give hrefs "#f1" and "#n1".
                        Element footnoteLinkEl = iDoc.createElementNS( "http://www.xbrl.org/2003/linkbase",
                                footPrefix +
                                        "footnoteLink" );
                        appendChildWithIndent( ancecstor, footnoteLinkEl,true );
                        footnoteLinkEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "role", xRole );
                        footnoteLinkEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "type", "extended" );
                        Element loc =iDoc.createElementNS( "http://www.xbrl.org/2003/linkbase",
                                        footPrefix + "loc" );
                        loc.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "label", "fact");
                        loc.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "type", "locator");
                        loc.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "href", "#" + fromId );
                        appendChildWithIndent( footnoteLinkEl, loc,false );

                        Element loc2 =iDoc.createElementNS( "http://www.xbrl.org/2003/linkbase",
                                        footPrefix + "loc" );
                        loc2.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "label", "footnote");
                        loc2.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "type", "locator");
                        loc2.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "href", "#" + toId );
                        appendChildWithIndent( footnoteLinkEl, loc2,false );

                        Element footNoteEl =iDoc.createElementNS( "http://www.xbrl.org/2003/linkbase",
                                        footPrefix + "footnoteArc" );
                        footNoteEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "from", "fact");
                        footNoteEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "to", "footnote");
                        footNoteEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "type", "arc");
                        footNoteEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "arcrole",
                                relInfo.getArcrole() );
                        appendChildWithIndent( footnoteLinkEl, footNoteEl, false );
                        List arcTemp = (List)arcMap.get( toId );
                        if( arcTemp == null ) {
                            arcTemp = new ArrayList();
                            arcMap.put( toId, arcTemp );
                        }
                        if( !arcTemp.contains( fromId ) ) arcTemp.add( fromId );
                    }
                }
            }
        }

        // Explanatory-fact notices go only to the extended handler types, and only for the 2013
        // namespace.
        if( outputFormat == 0 ) {
            if( docHandler != null && ixbrlNsURI.equals("http://www.xbrl.org/2013/inlineXBRL")
                    && docHandler instanceof InlineXBRLDocumentResultHandlerEx ) {
                notifyFactsWithExplanatoryFact((InlineXBRLDocumentResultHandlerEx) docHandler, arcMap, allIFactMap, elementsByTarget);
            }
        }
        else if( outputFormat == 1 && instanceHandler != null && ixbrlNsURI.equals("http://www.xbrl.org/2013/inlineXBRL")
                && instanceHandler instanceof InlineXBRLInstanceResultHandlerEx ) {
            notifyFactsWithExplanatoryFact((InlineXBRLInstanceResultHandlerEx) instanceHandler, arcMap, allIFactMap);
        }
        // Per-call maps are cleared so the elements and items they hold are released.
        arcMap.clear();
        allIFactMap.clear();
        elementsByTarget.clear();

        // Format 0 returns the documents built in this call. Any other value returns
        // targetInstanceList, which this method only adds to.
        if( outputFormat == 0 ) {
            return targetDocumentList;
        }
        return targetInstanceList;

    }
}
