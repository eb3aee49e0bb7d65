/*
 * Implements xpath(ROW, query), which evaluates an XPath 2 expression against the XML element
 * behind a row object and returns the string value of the first result item. convertToString
 * follows a Locator to its anchor, takes the element and owner document from a ResourceAnchor or
 * UserNode, and calls evaluate. evaluate gets a per-document namespace prefix map and deep-copies
 * the element with the document's namespace declarations added. It reparses the copy into the
 * XPath data model through an XMLProcessor built for the taxonomy set's schema corpus, then parses
 * and runs the query. The processor and builder live in fields and are rebuilt only when the
 * corpus changes. Any exception during evaluation becomes the returned string.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xml;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.StringFunctionColumnBase;
import com.belnonex.xml.xbrl.access.sql.function.impl.xml.xpath2.InitialExprContext4Function;
import com.belnonex.xml.xbrl.access.sql.function.impl.xml.xpath2.QueryXPath2Utils;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.expr.EmptyVariableSet;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExprParser;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.sax.XMLProcessor;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

import java.util.Enumeration;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

// ----------------------------------------------------------------------
// DESCRIPTION
//      Query xml 
//      Returns the string value of the first item of the XPath result.  
//      xpath(ROW, query)
//
// ----------------------------------------------------------------------

public class XPathFunctionColumn extends StringFunctionColumnBase{
    
  /**
   * Used whenever the document gives no taxonomy-set corpus.
   */
  private static final SchemaCorpus DEFAULT_SCHEMA_CORPUS = VanillaSchema.getSchemaCorpus();
  /**
   * Bound as the default function namespace, so unprefixed function calls resolve to the standard
   * XPath functions.
   */
  private static final String NS_XPATH2_FUNCTION = "http://www.w3.org/2005/xpath-functions";
  private static final String XMLNS_ATTRIBUTE = "xmlns"; 
  private static final String XMLNS_ATTRIBUTE_NS_URI = "http://www.w3.org/2000/xmlns/";
  
    /**
     * These three fields form one cache. init_xpath reuses the processor and builder only while
     * the requested corpus is the same object as this.corpus.
     */
    private XMLProcessor xmlproc = null;
    private XMLProcessor.XDMBuilder builder = null;
    private SchemaCorpus corpus = null;

    /**
     * Maps each XBRLDocument to its prefix map; entries are never removed.
     */
    private java.util.Map cachedMap = new java.util.HashMap();
    
    public XPathFunctionColumn(){
        super();
    }


    public String getFunctionName(){
        return "xpath";
    } 
    
    public String convertToString(XBRLQueryContext c, Object o){
       
        
        SQLTableColumn[] cols = getArguments();
        
        Object ocol = cols[0].convertToObject(c, o);
        // The query is evaluated with the first argument's result as its input, not the original
        // row, and before the null check on that result.
        String query = cols[1].convertToString(c, ocol);

        if(ocol == null){
            return null;
        }
        
        ResourceAnchor anchor = null;

        // A locator is replaced by the anchor it points to, so the ResourceAnchor branch below
        // handles it.
        if(ocol instanceof Locator){
            ocol = ((Locator)ocol).getReferencedAnchor();
        }
        
        Node node = null;
        XBRLDocument doc = null;

        if(ocol instanceof ResourceAnchor){
            anchor = (ResourceAnchor)ocol;
            node = anchor.getResourceAsElement();
            doc = anchor.getOwnerDocument();
        } else if(ocol instanceof UserNode){
            UserNode userNode = (UserNode)ocol;
            node = userNode.getNode();
            doc = userNode.getOwnerDocument();
        }
        
        // Other object types, and anchors or user nodes lacking an element or document, return
        // null.
        if(node == null || doc == null){
            return null;
        }

        String result = null;
        try{
            result = evaluate(query, node, doc);
        } catch(Exception e){
            // The exception message becomes the column value, and it can be null.
            result = e.getMessage();
        } 
        return result;
    }

    /**
     * set arguments for this function column.
     * @param columns arguments
     */
    public void setArguments(SQLTableColumn[] columns) throws ParseException{

        if(columns.length != 2){
            throw new ParseException(getFunctionName() + " function : "
                + "Invalid argument count : " + columns.length);
        }

        super.setArguments(columns);
    }

    private ExprNamespacePrefixMap getExprNamespacePrefixMap(XBRLDocument doc){

        ExprNamespacePrefixMap result = null;

        if(cachedMap.containsKey(doc)){
            result = (ExprNamespacePrefixMap)cachedMap.get(doc);
        } else {
            result = createExprNamespacePrefixMap(doc);
            cachedMap.put(doc, result);
        }
        return result;
    }

    private ExprNamespacePrefixMap createExprNamespacePrefixMap(XBRLDocument doc){
        // Each bind returns a map, and the result is reassigned. An empty prefix sets the default
        // element namespace, and a null prefix is skipped.
        ExprNamespacePrefixMap map = QueryXPath2Utils.createExprNamespacePrefixMap();
        if(doc != null){
            Enumeration e = doc.getNamespaceURIs();
            while(e.hasMoreElements()){
                String uri = (String)e.nextElement();
                String prefix = doc.getNamespacePrefix(uri);
                if(prefix != null){
                    if("".equals(prefix)){
                        map = map.bindDefault(uri);
                    } else {
                        map = map.bind(prefix, uri);
                    }
                }
            }
        }
        map = map.bindFunctionDefault(NS_XPATH2_FUNCTION);
       
        return map;

    }

    private String evaluate(String xpath, Node node, XBRLDocument doc)
    throws java.io.IOException, org.xml.sax.SAXException, com.belnonex.xml.xpath2.dm.XPathException,
    com.belnonex.xml.xpath2.expr.XPathParseException{

        ExprNamespacePrefixMap map = getExprNamespacePrefixMap(doc);
        // getSchemaCorpus may return null here; init_xpath then uses DEFAULT_SCHEMA_CORPUS.
        com.belnonex.xml.xpath2.dm.Node xpathNode = convertNode(node, doc, getSchemaCorpus(doc));

        if(xpathNode == null){
            return null;
        }
        // The corpus comes from the converted node, so parsing and evaluation use the same schema
        // context as the data.
        SchemaCorpus corpus = xpathNode.getSchemaCorpus();
        ItemIteratorExpr expr = ExprParser.parseExpr(xpath, map, corpus);
        EmptyVariableSet vars = new EmptyVariableSet();
        InitialExprContext4Function ctx = new InitialExprContext4Function(vars, corpus);
        // Only the first item is read; a null item gives a null result.
        Item item = expr.eval(xpathNode, ctx).next();
        
        String result = null;
        if(item != null){
            result = item.getStringValue();
        }
        return result;
    }

    private void init_xpath(SchemaCorpus corpus) throws SAXException{
        if(corpus == null){
            corpus = DEFAULT_SCHEMA_CORPUS;
        }
        // Compared by reference: an equal but distinct corpus still rebuilds the parser and
        // builder.
        if(this.xmlproc != null && this.builder != null && this.corpus == corpus){
            return;
        }
        
        this.corpus = corpus;

        SAXParser parser;
        try {
            // The configuration failure is wrapped so that callers see only SAXException, which
            // convertToString catches.
            parser = com.belnonex.xml.xbrl.util.xml.XMLUtils.createSAXParser();
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new SAXException(e);
        }
        
        this.xmlproc = new XMLProcessor(parser.getXMLReader());
        builder = this.xmlproc.createXDMBuilder(null, this.corpus);
    }

    private com.belnonex.xml.xpath2.dm.Node convertNode(Node node, XBRLDocument doc, SchemaCorpus schemaCorpus)
    throws java.io.IOException, org.xml.sax.SAXException, com.belnonex.xml.xpath2.dm.XPathException{
        
        init_xpath(schemaCorpus);

        // The copy keeps the added namespace attributes out of the document's own DOM.
        node = copyNode(node, doc);
        InputSource src = XMLUtils.sourceToInputSource(new DOMSource(node));
        // The DOM copy is serialized through an InputSource and reloaded; the first child of the
        // loaded node becomes the evaluation context.
        com.belnonex.xml.xpath2.dm.Node result = this.xmlproc.load(src, builder).getFirstChild();

        return result;
    }
    
    private Node copyNode(Node node, XBRLDocument doc){

        // A deep clone. Non-element nodes are returned unchanged, without namespace attributes.
        Node result = node.cloneNode(true);

        if(result.getNodeType() != Node.ELEMENT_NODE){
            return result;
        }
        setNSAtts((Element)result, doc);

        return result;
    }

    /**
     * Adds each document-level prefix binding to the copied element unless the element's binding
     * map or an existing xmlns attribute already covers that prefix. Bindings nearer the element
     * therefore win; for example, an element that already declares xmlns:ex keeps its own URI.
     */
    private void setNSAtts(Element node, XBRLDocument doc){
        
        Map ns = XMLUtils.getNamespaceBindMap(node, false);
        Enumeration e = doc.getNamespaceURIs();

        while(e.hasMoreElements()){
            String uri = (String)e.nextElement();
            String prefix = doc.getNamespacePrefix(uri);
            if(prefix != null){
                if("".equals(prefix)){
                    if(!ns.containsKey("")){
                        if(!node.hasAttributeNS(XMLNS_ATTRIBUTE_NS_URI, XMLNS_ATTRIBUTE)){
                            node.setAttributeNS(XMLNS_ATTRIBUTE_NS_URI,
                                XMLNS_ATTRIBUTE, uri);
                        }
                    }
                } else {
                    if(!ns.containsKey(prefix)){
                        if(!node.hasAttributeNS(XMLNS_ATTRIBUTE_NS_URI, prefix)){
                            node.setAttributeNS(XMLNS_ATTRIBUTE_NS_URI,
                            (XMLNS_ATTRIBUTE + ":" + prefix), uri);
                        }
                    }
                }
            }
        }
    }

    private TaxonomySet getTaxonomySet(XBRLDocument doc){

        if(doc == null){
            return null;
        }
        // document types: 1 = instance, 2 = schema, 3 = linkbase
        switch(doc.getDocumentType()){
            case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
                return ((Instance)doc).getTaxonomySet();
            case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
                return ((XMLSchema)doc).getOwnerTaxonomySet();
            case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
                return ((Linkbase)doc).getOwnerTaxonomySet();
        }
        return null;
    }

    private SchemaCorpus getSchemaCorpus(XBRLDocument doc){

        if(doc == null){
            return null;
        }

        TaxonomySet ts = getTaxonomySet(doc);
        if(ts == null){
            return null;
        }
        // Requires the implementation class; a different TaxonomySet type throws
        // ClassCastException, which convertToString turns into the returned message.
        return ((TaxonomySetImpl)ts).getSchemaCorpus();
    } 
}
