/*
 * Searches a list of taxonomy schema documents and a list of instance documents for a search word
 * and records the system id of each document that matches, or that does not match when the search
 * is inverted. performTask runs search(), which runs the taxonomy pass and then the instance pass
 * as the option flags allow, and reports progress over both lists. Documents are loaded by a main
 * XBRLProcessor that skips most linkbases and all validation. The task is also that processor's
 * taxonomy set resolver: referenced taxonomies are loaded by pooled processors and cached by
 * system id in m_sysIdToTaxMap. m_loopChecker holds the roles being resolved, so nested resolution
 * of the same role stops.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.factory.ObjectFactory;
import com.belnonex.xml.xbrl.util.factory.ObjectPool;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx2;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.option.DocumentSearchOption;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class DetailSearchTask extends Task implements TaxonomySetResolverEx2
{
    /**
     * Registers both resource bundles once per class load, so MessageCreator can resolve the
     * message keys used below, such as "xwexplorer.msg.searchDocument".
     */
    static
    {
        MessageCreator.addResourceBundle( CommonResourceKeys.RESOURCE_NAME );
        MessageCreator.addResourceBundle( XWandExplorerResourceKeys.RESOURCE_NAME );
    }
    
    /**
     * Main processor for top-level documents; pooled processors copy its entity resolver before
     * each resolve.
     */
    private XBRLProcessor m_xbrlProc;
    private String m_word;
    private String[] m_xsSysIds;
    private String[] m_insSysIds;
    /**
     * Result list of matching system ids, possibly supplied and shared by the caller; every read
     * and write here synchronizes on this list.
     */
    private List m_tgtSysIdList;
    /**
     * Mirror of m_tgtSysIdList used only for duplicate checks, so a system id is added at most
     * once.
     */
    private Set m_tgtSysIdSet;
    private DocumentSearchOption m_option;
    private OtherSystemIdResolver m_othSysIdResolver;
    private SearchResultListener m_listener;
    private ObjectPool m_pool;
    /**
     * Taxonomy sets loaded by resolve(), keyed by system id; cleared at the start of each run.
     */
    private Map m_sysIdToTaxMap = new HashMap();
    /**
     * Stack of roles currently inside resolve(); a role already on it makes resolve return an
     * empty result.
     */
    private Stack m_loopChecker = new Stack();
    
    public DetailSearchTask( String word, String[] xsSysIds, String[] insSysIds, 
            DocumentSearchOption option, OtherSystemIdResolver othSysIdResolver )
    {
        // With no result list supplied, matches collect in a fresh empty ArrayList.
        this( word, xsSysIds, insSysIds, option, othSysIdResolver, new ArrayList() );
    }
    
    public DetailSearchTask( String word, String[] xsSysIds, String[] insSysIds, 
            DocumentSearchOption option, OtherSystemIdResolver othSysIdResolver, List tgtSysIdList )
    {
        m_word = word;
        m_xsSysIds = xsSysIds;
        m_insSysIds = insSysIds;
        m_option = option;
        m_othSysIdResolver = othSysIdResolver;
        m_tgtSysIdList = tgtSysIdList;
        // Seeded from the given list, so ids the caller already placed there are never added a
        // second time.
        m_tgtSysIdSet = new HashSet( m_tgtSysIdList );
        
        // m_option must be assigned before this call, because createXBRLProcessor reads its label
        // and reference flags to choose which linkbases to load.
        m_xbrlProc = createXBRLProcessor();
        m_xbrlProc.setTaxonomySetResolver( this );
        
        // Pooled processors come from XBRLProcessorFactory, so each one shares this configuration
        // and resolves through this task.
        m_pool = new ObjectPool( new XBRLProcessorFactory(), 3, 10 );
        
        setName( MessageCreator.createMessage( "xwexplorer.panel.searchDocument" ) );
    }
    
    protected void performTask() throws Exception
    {
        super.performTask();
        
        getStatusHandler().setProgressValue( 0 );
        getStatusHandler().setIndeterminate( false );
        getLogHandler().log( 0, MessageCreator.createMessage( "xwexplorer.msg.searchDocument" ) );
        getStatusHandler().setCurrentStatus( MessageCreator.createMessage( "xwexplorer.msg.searchDocument" ) );
        
        long start = System.currentTimeMillis();
        
        // Drops taxonomies cached by an earlier run, so each search loads referenced taxonomies
        // fresh.
        m_sysIdToTaxMap.clear();
        
        search();
        
        long end = System.currentTimeMillis();
        
        // Elapsed time in milliseconds goes into the completion message.
        Object[] args = new Object[] { new Long( end - start ) };
        getLogHandler().log( 0, MessageCreator.createMessage( "xwexplorer.msg.searchDocumentComp", args ) );
    }
    
    private void search()
    {
        // Progress is split by document count. For example, 4 schemas and 6 instances give TOTAL
        // 10, so progress reads 40 after the taxonomy pass.
        final int TOTAL = m_xsSysIds.length + m_insSysIds.length;
        
        if ( m_option.isElementSearchEnabled() )
            search_taxonomy();
        
        // Set even when element search is disabled, so the bar still jumps past the taxonomy
        // share.
        getStatusHandler().setProgressValue( m_xsSysIds.length * 100 / TOTAL );
        
        if ( m_option.isItemSearchEnabled() )
            search_instance();
        
        getStatusHandler().setProgressValue( 100 );
        
        // The count includes any ids that were in a caller-supplied list before the run.
        if ( m_tgtSysIdList.size() > 0 )
        {
            getLogHandler().log( 0, MessageCreator.createMessage( "xwexplorer.msg.searchDocumentResult", new Object[] { String.valueOf( m_tgtSysIdList.size() ) } ) );
        }
    }
    
    private void search_taxonomy()
    {
        final int TOTAL = m_xsSysIds.length + m_insSysIds.length;
        
        for ( int i = 0; i < m_xsSysIds.length; i++ )
        {
            String sysId = m_xsSysIds[ i ];
            // Namespace comes from XWandUtils with the other-system-id resolver and is only used
            // to ask the entity resolver for a source.
            String tns = getTargetNamespace( sysId );
            
            try
            {
                // A top-level schema is found here only if an earlier resolve() call cached it as
                // a referenced taxonomy; this loop never adds to the cache itself.
                TaxonomySet taxSet = (TaxonomySet)m_sysIdToTaxMap.get( sysId );

                if ( taxSet == null )
                {
                    // The entity resolver is tried first. When it returns null, a StreamSource on
                    // the system id is used, with a GZIP-aware stream opened for HTTP files; if
                    // opening fails, loading falls back to the bare system id.
                    Source is = m_xbrlProc.getEntityResolver().resolveInputEntity( tns, sysId );
                    if ( is == null )
                    {
                        StreamSource streamSource = new StreamSource( sysId );
                        try
                        {
                            if ( URIUtils.isHttpFile( sysId ) )
                                streamSource.setInputStream( URIUtils.openStreamGZIP( new URL( sysId ) ) );
                        }
                        catch ( Exception e )
                        {
                            // fall back to loading by system id only
                        }
                        is = streamSource;
                    }

                    // Applied to either kind of source, so the loaded taxonomy carries the
                    // document's own system id, which accept() compares against.
                    is.setSystemId( sysId );
                    
                    // Each top-level load starts with an empty role stack, so roles from a
                    // previous document cannot block resolution.
                    m_loopChecker.clear();
                    taxSet = m_xbrlProc.loadTaxonomySet( is );
                }

                // With invert on, documents with no matching element are the ones reported.
                boolean accepted = accept( taxSet, sysId );
                if ( m_option.isSearchInvert() )
                    accepted = !accepted;

                if ( accepted )
                {
                    // Locked because getTargetSystemIds may read the list while the search runs;
                    // the set check keeps ids unique.
                    synchronized ( m_tgtSysIdList )
                    {
                        if ( !m_tgtSysIdSet.contains( sysId ) )
                        {
                            m_tgtSysIdList.add( sysId );
                            m_tgtSysIdSet.add( sysId );
                        }
                    }
                    
                    // Code 2 marks taxonomy results in listener callbacks; the instance pass uses
                    // 1.
                    accepted( (short)2, sysId );
                }
                else
                {
                    notAccepted( (short)2, sysId );
                }
            }
            catch ( XBRLProcessorException e )
            {
                // documents that fail to load are skipped silently
            }
            catch ( Exception e )
            {
                // Other failures are logged at level 2 and the loop continues with the next
                // document.
                getLogHandler().log( 2, e.getMessage() );
            }
            
            // Uses i rather than i + 1, so with TOTAL 10 the first schema reports 0 and the fourth
            // reports 30.
            getStatusHandler().setProgressValue( i * 100 / TOTAL );
            // A cancel throws TaskCanceledException out of the loop, which also skips the instance
            // pass.
            checkCancel();
            
        }
    }
    
    private void search_instance()
    {
        final int TOTAL = m_xsSysIds.length + m_insSysIds.length;
        
        for ( int i = 0; i < m_insSysIds.length; i++ )
        {
            String sysId = m_insSysIds[ i ];
            
            try
            {
                // Same source selection as the taxonomy pass, but with no namespace; instances are
                // never cached.
                Source is = m_xbrlProc.getEntityResolver().resolveInputEntity( null, sysId );
                if ( is == null )
                {
                    StreamSource streamSource = new StreamSource( sysId );
                    try
                    {
                        if ( URIUtils.isHttpFile( sysId ) )
                            streamSource.setInputStream( URIUtils.openStreamGZIP( new URL( sysId ) ) );
                    }
                    catch ( Exception e )
                    {
                        // fall back to loading by system id only
                    }
                    is = streamSource;
                }

                is.setSystemId( sysId );
                
                m_loopChecker.clear();
                Instance instance = m_xbrlProc.loadInstance( is );

                boolean accepted = accept( instance );
                if ( m_option.isSearchInvert() )
                    accepted = !accepted;

                if ( accepted )
                {
                    synchronized ( m_tgtSysIdList )
                    {
                        if ( !m_tgtSysIdSet.contains( sysId ) )
                        {
                            m_tgtSysIdList.add( sysId );
                            m_tgtSysIdSet.add( sysId );
                        }
                    }
                    
                    accepted( (short)1, sysId );
                }
                else
                {
                    notAccepted( (short)1, sysId );
                }
            }
            catch ( XBRLProcessorException e )
            {
                // documents that fail to load are skipped silently
            }
            catch ( Exception e )
            {
                getLogHandler().log( 2, e.getMessage() );
            }
            
            // Offset by the schema count. With 4 schemas and 6 instances, i = 2 reports (4 + 2) *
            // 100 / 10 = 60.
            getStatusHandler().setProgressValue( ( m_xsSysIds.length + i ) * 100 / TOTAL );
            checkCancel();
            
        }
    }
    
    private void checkCancel()
    {
        if ( isCanceled() )
            throw new TaskCanceledException();
    }

    /**
     * Only the schema whose system id equals sysId is searched, so schemas imported into the set
     * do not make the document match. Returns true at the first matching element declaration.
     */
    private boolean accept( TaxonomySet taxSet, String sysId )
    {
        XBRLDocumentList schemaList = taxSet.getAllSchemas();
        
        for ( int i = 0, size2 = schemaList.size(); i < size2; i++ )
        {
            XMLSchema schema = (XMLSchema)schemaList.get( i );
            
            if ( sysId.equals( schema.getSystemId() ) )
            {
                ElementDeclList elementDecls = schema.getElementDecls();
                for ( int j = 0, size = elementDecls.size(); j < size; j++ )
                {
                    ElementDecl elementDecl = elementDecls.get( j );
                    
                    if ( accept( elementDecl ) )
                        return true;
                }
            }
        }
        
        return false;
    }
    
    private boolean accept( ElementDecl elementDecl ) 
    {
        return accept( elementDecl, m_option.isSearchByElementName(), m_option.isSearchByElementLabel(), m_option.isSearchByElementReference() );
    }
    
    /**
     * Tests name, then labels, then references, each only when its flag is set, and returns at the
     * first hit. Element searches and item searches pass different flags.
     */
    private boolean accept( ElementDecl elementDecl, boolean name, boolean label, boolean reference )
    {
        if ( name )
        {
            String elementName = elementDecl.getName();
            if ( StringUtils.accept( elementName, m_word, m_option.isCaseSensitive(), m_option.isUseRegexp() ) )
                return true;
        }
        
        if ( label )
        {
            // concept-label arcs
            LinkModelList lmList = elementDecl.getResourceLinkModels( (short)4, null, null, null );

            // Each arc's resource is cast to Label, relying on code 4 returning label arcs only.
            for ( int i = 0, size = lmList.size(); i < size; i++ )
            {
                ResourceLinkModel arcModel = (ResourceLinkModel)lmList.get( i );
                Label labelElem = (Label)arcModel.getResource();
                
                if ( accept( labelElem ) )
                    return true;
            }   

        }
        
        if ( reference )
        {
            // concept-reference arcs
            LinkModelList lmList = elementDecl.getResourceLinkModels( (short)5, null, null, null );

            // Each arc's resource is cast to Reference, relying on code 5 returning reference arcs
            // only.
            for ( int i = 0, size = lmList.size(); i < size; i++ )
            {
                ResourceLinkModel arcModel = (ResourceLinkModel)lmList.get( i );
                Reference refer = (Reference)arcModel.getResource();

                if ( accept( refer ) )    
                    return true;
            }
        }
        
        return false;
    }
    
    private boolean accept( Label label ) 
    {
        // Matches the label's element text using the same case-sensitivity and regular-expression
        // options as every other test.
        String value = label.getLabelElementsAsString();
        if ( StringUtils.accept( value, m_word, m_option.isCaseSensitive(), m_option.isUseRegexp() ) )
            return true;
        
        return false;
    }
    
    /**
     * Matches if any part of the reference matches.
     */
    private boolean accept( Reference refer ) 
    {
        PartList partList = refer.getParts();
        for ( int i = 0, size = partList.size(); i < size; i++ )
        {
            Part p = partList.get( i );
            if ( accept( p ) )
                return true;
        }
        return false;
    }
    
    /**
     * A part matches by its local name or, failing that, by its value.
     */
    private boolean accept( Part p )
    {
        String value = p.getLocalName();
        if ( StringUtils.accept( value, m_word, m_option.isCaseSensitive(), m_option.isUseRegexp() ) )
            return true;
        
        value = p.getValue();
        if ( StringUtils.accept( value, m_word, m_option.isCaseSensitive(), m_option.isUseRegexp() ) )
            return true;
        
        return false;
    }
    
    private boolean accept( Instance instance ) 
    {
        // Collects the instance and all its descendants, keeping only UserElement nodes.
        InstanceElementList userElementList = instance.getDescendantsAndSelf( new InstanceElementFilter() 
        {
            public boolean accept( InstanceElement element )
            {
                return ( element instanceof UserElement );
            }
        } );
        
        for ( int i = 0, size = userElementList.size(); i < size; i++ )
        {
            UserElement userElement = (UserElement)userElementList.get( i );
            if ( accept( userElement ) )
                return true;
            
        }
        
        return false;
    }
    
    /**
     * Checks the element's declaration using the item flags, then, for Item elements only, the
     * specified value when value search is on.
     */
    private boolean accept( UserElement element )
    {
        if ( accept( element.getElementDecl(), m_option.isSearchByItemName(), m_option.isSearchByItemLabel(), m_option.isSearchByItemReference() ) )
            return true;
        
        if ( m_option.isSearchByItemValue() && element instanceof Item )
        {
            String value = ( (Item)element ).getSpecifiedValue();
            if ( StringUtils.accept( value, m_word, m_option.isCaseSensitive(), m_option.isUseRegexp() ) )
                return true;
        }
        
        return false;
    }
    
    /**
     * Returns a snapshot array taken under the list lock; later additions do not change it.
     */
    public String[] getTargetSystemIds()
    {
        synchronized ( m_tgtSysIdList )
        {
            String[] sysId = new String[ m_tgtSysIdList.size() ];
            m_tgtSysIdList.toArray( sysId );
            return sysId;
        }
    }
    
    /**
     * Sets the resolver on the main processor only; pooled processors pick it up at each resolve.
     */
    public void setEntityResolver( XBRLEntityResolver entityResolver )
    {
        m_xbrlProc.setEntityResolver( entityResolver );
    }
    
    public XBRLEntityResolver getEntityResolver()
    {
        return m_xbrlProc.getEntityResolver();
    }
    
    public void setSearchResultListner( SearchResultListener listener )
    {
        m_listener = listener;
    }
    
    /**
     * Listener callbacks are skipped when no listener is set.
     */
    private void accepted( short type, String sysId )
    {
        if ( m_listener != null )
            m_listener.accepted( type, sysId );
    }
    
    private void notAccepted( short type, String sysId )
    {
        if ( m_listener != null )
            m_listener.notAccepted( type, sysId );
    }
    
    /**
     * Disables presentation, calculation, definition, footnote and user linkbase processing, and
     * every listed check and validation. Label links stay enabled when element or item label
     * search is on, and reference links when either reference search is on. If setting a property
     * fails, the trace is printed and the processor is returned with the properties set so far.
     */
    private XBRLProcessor createXBRLProcessor()
    {
        XBRLProcessor proc = XWandExplorerUtils.createXBRLProcessor();
        
        try
        {
            proc.setProperty( "http://www.belnonex.com/xml/xwand/process-presentation-link", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/process-calculation-link", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/process-definition-link", "no" );
            
            if ( !m_option.isSearchByElementLabel() && !m_option.isSearchByItemLabel() )
                proc.setProperty( "http://www.belnonex.com/xml/xwand/process-label-link", "no" );
            
            if ( !m_option.isSearchByElementReference() && !m_option.isSearchByItemReference() )
                proc.setProperty( "http://www.belnonex.com/xml/xwand/process-reference-link", "no" );
            
            proc.setProperty( "http://www.belnonex.com/xml/xwand/process-footnote-link", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/process-user-linkbase", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/check-calculation", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/check-id-attr-decl", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/check-item-consistency", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/check-network-cycles", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/validate-tuple", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/perform-schema-validation", "no" );
            proc.setProperty( "http://www.belnonex.com/xml/xwand/validating", "no" );
        }
        catch ( XBRLProcessorException e )
        {
            e.printStackTrace();
        }

        
        return proc;
    }
    
    private String getTargetNamespace( String sysId )
    {
        return XWandUtils.getTargetNamespace( sysId, m_othSysIdResolver );
    }

    /**
     * Called by a processor while it loads a taxonomy; returns the taxonomy sets for the
     * referenced system ids. tns[i] is paired with sysId[i], so tns must be at least as long as
     * sysId.
     */
    public TaxonomySet[] resolve( short type, String arcrole, String role, String[] tns, String[] sysId, String[] filterTargetNS )
    {
        // guard against recursive resolution of the same role
        if ( m_loopChecker.contains( role ) )
            return new TaxonomySet[ 0 ];
        
        // Pushed before loading so a nested request for the same role returns empty; the finally
        // block pops it on every exit.
        m_loopChecker.push( role );
        
        try
        {
            List taxList = new ArrayList();
            
            for ( int i = 0, size = sysId.length; i < size; i++ )
            {
                String tgtTns = tns[ i ];
                String tgtSysId = sysId[ i ];
                
                // Each referenced document uses a borrowed pooled processor, so loading does not
                // re-enter the main processor mid-load; the finally block returns it.
                XBRLProcessor xbrlProc = (XBRLProcessor)m_pool.getObject();
                xbrlProc.setEntityResolver( m_xbrlProc.getEntityResolver() );

                try
                {
                    TaxonomySet taxSet = (TaxonomySet)m_sysIdToTaxMap.get( tgtSysId );

                    // Loads only when the id is not cached, type is 2 and the namespace is not an
                    // XBRL standard one; otherwise the cached set is used, or nothing is added.
                    if ( taxSet == null && type == 2 && !XWandUtils.isXbrlStdNsURI( tgtTns ) )
                    {
                        Source is = xbrlProc.getEntityResolver().resolveInputEntity( tgtTns, tgtSysId );
                        if ( is == null )
                        {
                            StreamSource streamSource = new StreamSource( tgtSysId );
                            try
                            {
                                if ( URIUtils.isHttpFile( tgtSysId ) )
                                    streamSource.setInputStream( URIUtils.openStreamGZIP( new URL( tgtSysId ) ) );
                            }
                            catch ( Exception e )
                            {
                                // fall back to loading by system id only
                            }
                            is = streamSource;
                        }

                        is.setSystemId( tgtSysId );
                        taxSet = xbrlProc.loadTaxonomySet( is );

                        // Cached so later references and later top-level schemas with this id
                        // reuse the loaded set.
                        m_sysIdToTaxMap.put( tgtSysId, taxSet );
                    }

                    // Skips a set already in the list, so ids sharing one cached set yield a
                    // single entry.
                    if ( taxSet != null && !taxList.contains( taxSet ) )
                        taxList.add( taxSet );
                }
                catch ( XBRLProcessorException e )
                {
                    // documents that fail to load are skipped silently
                }
                catch ( Exception e )
                {
                    getLogHandler().log( 2, e.getMessage() );
                }
                finally
                {
                    m_pool.returnObject( xbrlProc );
                }
            }
            
            // Empty when nothing could be loaded or cached.
            TaxonomySet[] taxSets = new TaxonomySet[ taxList.size() ];
            taxList.toArray( taxSets );
            return taxSets;
        }
        finally
        {
            m_loopChecker.pop();
        }
    }
    
    /**
     * This overload always returns null.
     */
    public TaxonomySet resolve( String[] tns, String[] sysId )
    {
        return null;
    }
    
    /**
     * Supplies processors for the pool; each gets the same configuration and resolves back through
     * this task.
     */
    private class XBRLProcessorFactory implements ObjectFactory
    {
        public Object createObject()
        {
            XBRLProcessor obj = createXBRLProcessor();
            obj.setTaxonomySetResolver( DetailSearchTask.this );
            return obj;
        }
    }
    
    /**
     * Receives one callback per searched document that loads, with type 2 for taxonomies and 1 for
     * instances.
     */
    public interface SearchResultListener
    {
        public void accepted( short type, String sysId );
        public void notAccepted( short type, String sysId );
    }
    
    
}
