/*
 * Evaluation context for table expressions that is also its own XPath error handler and node
 * resolver. The constructor registers itself for both roles, installs a schema compiler with a
 * fresh error handler, and builds a namespace-aware SAX-based XML processor. resolveDocument uses
 * that processor, a lazily created DOM builder and the schema corpus to turn document URIs into
 * cached XDM root nodes, which are typed when the document declares schema locations. Base URIs of
 * resources and per-id QName sinkers are cached in synchronized maps. Variable lookup goes to a
 * separately set variable set when one exists, and otherwise to the inherited context.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.expression;

import com.belnonex.xml.xbrl.formula.FormulaLinkEntityResolver;
import com.belnonex.xml.xbrl.formula.evaluate.EntityResolverWrapper;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.SchemaCompilerErrorHandlerImpl;
import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.NodeResolver;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xpath2.sax.XMLProcessor;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCompilerException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaTranscriber;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TableEvalContext extends XBRLFunctionExprContext implements ExprErrorHandler, NodeResolver {
    /**
     * Holds only the first error reported through error(); later errors are dropped until
     * clearError() resets it, so reading getError() after an evaluation gives the earliest
     * failure.
     */
    private XPathExprException xpathError;
    /**
     * Maps each resource to its resolved base URI; only non-null results are stored, and access is
     * guarded by synchronizing on the map itself.
     */
    private HashMap baseUriCache = new HashMap();
    /**
     * Maps an id to its ExprQNameSinker, filled on first request by getExprQNameSinker.
     */
    private HashMap exprQNameSinkers = new HashMap();
    /**
     * uri -> document instance
     */
    private HashMap documentCache = new HashMap();

    /**
     * Created on the first resolveDocument call and reused for every later parse, together with
     * the entity resolver wrapper set on it at creation.
     */
    private DocumentBuilder documentBuilder = null;
    private EntityResolverWrapper entityResolverWrapper = null;
    private FormulaLinkEntityResolver formulaEntityResolver = null;
    /**
     * Created lazily inside resolveDocument, and only when a formula entity resolver is present;
     * otherwise schemas are compiled without a pool.
     */
    private XMLSchemaPool schemaPool = null;
    private SchemaCompiler schemaCompiler;
    private SchemaCompilerErrorHandlerImpl compilerErrorHandler;
    /**
     * Starts as the corpus passed to the constructor and is replaced by a merged corpus each time
     * resolveDocument compiles a document's schemas, so later typed loads see every schema
     * compiled so far.
     */
    private SchemaCorpus schemaCorpus = null;
    private XMLProcessor xmlProcessor;
    /**
     * Last IO, XPath or SAX exception caught in resolveDocument; a later successful call does not
     * reset it.
     */
    private Exception docFuncException = null;
    /**
     * Stays null until setVariableSet is called, even though the constructor passes a variable set
     * to the superclass; while it is null, getVariableValue defers to the inherited lookup.
     */
    private VariableSet variableSet = null;
    private TLTable table;

    public TableEvalContext(VariableSet variableSet, SchemaCorpus schemaCorpus, TLTable table) throws XPathParseException  {
        super(variableSet);

        // With this instance registered, XPath errors arrive in error() and document resolution
        // requests arrive in resolveDocument().
        setErrorHandler(this);
        setNodeResolver(this);
        
        this.schemaCorpus = schemaCorpus;
        this.table = table;

        setSchemaCompiler(new SchemaCompiler());

        try {
            // If parser creation fails, the exception is dropped and xmlProcessor stays null until
            // setXMLProcessor supplies one.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            this.xmlProcessor = new XMLProcessor( parser.getXMLReader() );
        } catch (SAXException e) {
        } catch (ParserConfigurationException e) {
        }
    }
    
    public void error(XPathExprException err) throws XPathException, XPathExprException {
        if (xpathError != null) return;
        xpathError = err;
    }
    
    /**
     * Each non-null compiler gets its own new error handler; passing null clears the compiler but
     * keeps the previous handler reference.
     */
    public void setSchemaCompiler(SchemaCompiler compiler) {
        schemaCompiler = compiler;
        if (schemaCompiler != null) {
            compilerErrorHandler = new SchemaCompilerErrorHandlerImpl();
            schemaCompiler.setCompilerErrorHandler(compilerErrorHandler);
        }
    }
    
    public void setXMLProcessor(XMLProcessor xmlProcessor) {
        this.xmlProcessor = xmlProcessor;
    }
    
    public XPathExprException getError() {
        return xpathError;
    }
    
    public void clearError() {
        xpathError = null;
    }
    
    public Exception getDocFuncException() {
        return docFuncException;
    }
    
    /**
     * Returns the cached root node for a URI, or parses the document, compiles any schemas it
     * names and builds an XDM tree. Failures yield null: IO, XPath and SAX exceptions are kept in
     * docFuncException, while a schema compile failure or a source that cannot be converted
     * returns null without recording anything.
     */
    public RootNode resolveDocument(String uri) {
        if (uri == null) return null;
        
        RootNode rootNode = (RootNode) documentCache.get(uri);
        if (rootNode != null) return rootNode; // already resolved
        
        try {
            Source source = null;
            
            if (formulaEntityResolver != null) {
                // When the resolver maps the URI, the source is given the URI as its system id if
                // it has none; otherwise the source's own system id replaces uri, which then
                // serves as the base for schema locations and as the cache key.
                source = formulaEntityResolver.resolveEntity(uri);

                if (source != null) {
                    if (source.getSystemId() == null)
                        source.setSystemId(uri);  
                    else
                        uri = source.getSystemId();
                }
            }

            Document doc = null;
            // The DOM builder and its entity resolver wrapper are set up once and reused across
            // calls.
            if (documentBuilder == null) {
                documentBuilder = XMLUtils.createDocumentBuilder();

                if (entityResolverWrapper == null) {
                    entityResolverWrapper = new EntityResolverWrapper(formulaEntityResolver, null, "2006-12-18");
                }

                documentBuilder.setEntityResolver(entityResolverWrapper);
            }

            InputSource inputSource = null;
            // The loaded document
            if (source == null)
                doc = documentBuilder.parse(uri);
            else {
                inputSource = XMLUtils.sourceToInputSource(source);
                if (inputSource == null)
                    return null;

                doc = documentBuilder.parse(inputSource);
            }

            SchemaCorpus corpus = null;

            // Retrieves schemas
            String[] schemaLocation = FLXWandUtils.getSchemaLocationDeclaration(doc);

            InputSource[] inputSources = null;
            // Schemas are compiled only when the document declares at least one location; with
            // none, corpus stays null and the document is loaded untyped below.
            if (schemaLocation.length > 0) {
                inputSources = new InputSource[schemaLocation.length];

                int l = schemaLocation.length;
                for (int i = 0; i < l; i++) {
                    // Each location is made absolute against the document URI and then looked up
                    // in this order: XBRLFiles, the formula entity resolver, XBRLFilesNC, and
                    // finally a plain InputSource on the absolute URI.
                    String sl = URIUtils.toAbsoluteURIString(uri, schemaLocation[i]);
                    Source sl_source = null;

                    sl_source = XBRLFiles.getSchemaSource(null, sl);
                    if(sl_source == null){
                        if (formulaEntityResolver != null) {
                            sl_source = formulaEntityResolver.resolveEntity(sl);
                            if (sl_source != null && sl_source.getSystemId() == null)
                                sl_source.setSystemId(sl);
                        }
                    }
                    if (sl_source == null) {
                        sl_source = XBRLFilesNC.getSchemaSource(null, sl);
                    }

                    if (sl_source == null) {
                        inputSources[i] = new InputSource(sl);
                    } else {
                        inputSource = XMLUtils.sourceToInputSource(sl_source);
                        if (inputSource == null)
                            return null;

                        inputSources[i] = inputSource;
                    }
                }

                try {
                    // The pool is built once, only when a formula entity resolver exists, and is
                    // reused for all later compilations.
                    if (formulaEntityResolver != null
                    && schemaPool == null) {
                        if (entityResolverWrapper == null) {
                            entityResolverWrapper = new EntityResolverWrapper(formulaEntityResolver, null, "2006-12-18");
                        }

                        schemaPool = new XMLSchemaPool(entityResolverWrapper);
                    }

                    if (schemaPool == null)
                        corpus = schemaCompiler.compile(inputSources);
                    else
                        corpus = schemaCompiler.compile(inputSources, schemaPool);
                    
                    // merge
                    SchemaTranscriber sc = new SchemaTranscriber(schemaCorpus);
                    sc.append(corpus);
                    schemaCorpus = sc.toSchemaCorpus();
                } catch (SchemaCompilerException e) {
                    return null;
                }
            }

            // The parsed DOM is fed back in as an input source; if it cannot be converted, the
            // document is read again from its URI.
            InputSource is = XMLUtils.sourceToInputSource(new DOMSource(doc));
            if (is == null)
                is = new InputSource(uri);

            // Creates a XDM builder & create an XDM node tree.
            XMLProcessor.XDMBuilder xdmBuilder = null;
            // corpus is non-null only when this call compiled schemas; in that case the XDM
            // builder uses the accumulated schemaCorpus so that nodes get schema types.
            if (corpus == null)
                rootNode = (RootNode) xmlProcessor.load(is);
            else {
                xdmBuilder = xmlProcessor.createXDMBuilder(null, schemaCorpus);
                rootNode = (RootNode) xmlProcessor.load(is, xdmBuilder);
            }

            documentCache.put(uri, rootNode);
            return rootNode;

        } catch (IOException e) {
            docFuncException = e;
        } catch (XPathException e) {
            docFuncException = e;
        } catch (SAXException e) {
            docFuncException = e;
        }
        return null;
    }

    /**
     * Starts from the owner linkbase's system id and resolves, in turn, the linkbase-level,
     * link-declaration-level and resource-level base values against the result, each only when
     * present. If the string is not a valid URI, an escaped form is tried; if that also fails, or
     * no string exists, null is returned and nothing is cached, so the work repeats on the next
     * call.
     */
    public URI getBaseURI(GNLResource res) {
        synchronized (baseUriCache) {
            URI base = (URI) baseUriCache.get(res);
            if (base == null) {
                String baseS = res.getOwnerLinkbase().getSystemId();
                String base_linkbase = res.getBaseURI_Linkbase();
                if (base_linkbase != null)
                    baseS = URIUtils.toAbsoluteURIString(baseS, base_linkbase);
                String base_UserXLinkDecl = res.getBaseURI_UserXLinkDecl();
                if (base_UserXLinkDecl != null)
                    baseS = URIUtils.toAbsoluteURIString(baseS, base_UserXLinkDecl);
                String base_UserResource = res.getBaseURI_UserResource();
                if (base_UserResource != null)
                    baseS = URIUtils.toAbsoluteURIString(baseS, base_UserResource);
    
                if (baseS != null) {
                try {
                    base = new URI(baseS);
                } catch (URISyntaxException e) {
                    try {
                        base = new URI(URIUtils.toEscapedAbsoluteURIString(baseS));
                    } catch (Exception e2) {
                    }
                }
                }
    
                if (base != null)
                    baseUriCache.put(res, base);
            }
            return base;
        }
    }

    /**
     * Returns one sinker per id, creating it on first request; the same id yields the same
     * instance for the life of this context.
     */
    public ExprQNameSinker getExprQNameSinker(Object id) {
        synchronized (exprQNameSinkers) {
            ExprQNameSinker sinker = (ExprQNameSinker) exprQNameSinkers.get(id);
            if (sinker == null) {
                sinker = new ExprQNameSinker();
                exprQNameSinkers.put(id, sinker);
            }
    
            return sinker;
        }
    }

    /**
     * Uses the variable set given to setVariableSet when there is one, passing this context to it,
     * and otherwise the inherited lookup; a missing value comes back as null.
     */
    @Override
    public Variant getVariableValue(Name name, Item contextItem) throws XPathException {
        Variant value = null;
        if (variableSet != null)
            value = variableSet.getValue(name, contextItem, this);
        else
            value = super.getVariableValue(name, contextItem);

        if (value != null)
            return value;

        return null;
    }
    
    public void setVariableSet(VariableSet variableSet) {
        this.variableSet = variableSet;
    }
    
    public TLTable getTable() {
        return table;
    }
}
