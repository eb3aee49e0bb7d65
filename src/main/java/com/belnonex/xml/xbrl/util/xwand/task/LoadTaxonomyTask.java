package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * This class provides the functionality to load a DTS
 * from the given schema and linkbase sources.
 */
public class LoadTaxonomyTask extends Task
{
	/** Reference to the XBRLProcessor */
	private XBRLProcessor m_xbrlProc;
	/** Reference to the schema sources */
	private Source[] m_schemaSource;
	/** Reference to the linkbase sources */
	private Source[] m_linkbaseSource;
	/** Reference to the taxonomy set */
	private TaxonomySet m_taxonomySet;

	static {
	    // Registers both message bundles once, when the class loads, so the constructor's
	    // createMessage call can already resolve the task name key.
	    MessageCreator.addResourceBundle( CommonResourceKeys.RESOURCE_NAME );
        MessageCreator.addResourceBundle( CommonXWandResourceKeys.RESOURCE_NAME );
	}

	/**
	 *  Creates the task without a source.
	 */
	public LoadTaxonomyTask()
	{
		// The schema array ends up holding one null element. setSource or setSources must replace
		// it before performTask runs, because the escaping loop calls getSystemId on every schema
		// element.
		this( null );
	}

	/**
	 *  Creates the task for the given schema source.
	 *
	 *  @param  source  the schema source for the taxonomy
	 */
	public LoadTaxonomyTask( Source source )
	{
		setName( MessageCreator.createMessage( "common_xwand.msgLoadingTaxonomy" ) );
		setSource( source );
		// Each task owns its processor. The handler sends processor errors to this task, and the
		// fix-up calls in performTask reuse it through getErrorHandler.
		m_xbrlProc = XWandUtils.createXBRLProcessor();
		TaskXBRLErrorHandler handler = new TaskXBRLErrorHandler( this );
		m_xbrlProc.setErrorHandler( handler );
	}

	/**
	 *  Escapes the source URIs, loads the taxonomy set and fixes it.
	 *
	 * @exception  Exception if a problem has occurred
	 */
	protected void performTask() throws Exception
	{
		long startTime = System.currentTimeMillis();

		// fix URI
		if ( m_schemaSource != null ) {

			// System ids are rewritten in place on the caller's Source objects, so after the task
			// runs, the caller's arrays hold the escaped ids.
			for ( int i = 0; i < m_schemaSource.length; i++ ) {
				
				Source source = m_schemaSource[ i ];
				String uriAsStr = URIUtils.getEscapedSystemId( source.getSystemId() );
				source.setSystemId( uriAsStr );
				
			}
			
		}
		
		// fix URI
		if ( m_linkbaseSource != null ) {

			for ( int i = 0; i < m_linkbaseSource.length; i++ ) {
				
				Source source = m_linkbaseSource[ i ];
				String uriAsStr = URIUtils.getEscapedSystemId( source.getSystemId() );
				source.setSystemId( uriAsStr );
				
			}
			
		}
		
		// Load the taxonomy set
		try {
		    // Both arrays are passed as they stand. setSource leaves the linkbase array empty
		    // rather than null.
		    m_taxonomySet = m_xbrlProc.loadTaxonomySet( m_schemaSource, m_linkbaseSource );
		}
		catch ( FileNotFoundException fileNotFoundEx ) {
		    
		    // fix exception message
		    URIUtils.fixException( fileNotFoundEx );
		    
		}

		// Problems found while adding extra schemas are reported through the processor's error
		// handler and not thrown, so the three fix-up steps below still run.
		try {
            
            // 拡張リンクbaseのrootにあるschemaがインポートリストに含まれていなかった場合、追加する
            XWandUtils.addSchemasInSchemaLocations( m_xbrlProc, m_taxonomySet );
            
        }
        catch ( FileNotFoundException ex ) {
			
            m_xbrlProc.getErrorHandler().error( 
					new XBRLProcessorException( URIUtils.getFixedException( ex ).getMessage() ) );
            
		} catch ( IOException e ) {
			m_xbrlProc.getErrorHandler().error( new XBRLProcessorException( e.getMessage() ) );
		} catch ( SAXException e ) {
			m_xbrlProc.getErrorHandler().error( new XBRLProcessorException( e.getMessage() ) );
		} catch ( TransformerException e ) {
			m_xbrlProc.getErrorHandler().error( new XBRLProcessorException( e.getMessage() ) );
        } catch ( XBRLProcessorException ex ) {
            
            /* 例外は無視 */
            
        }
		
		// Fix referenceLinkbase 
		XWandUtils.fixReferenceLinkbases( m_taxonomySet, m_xbrlProc.getErrorHandler() );
		
		// Fix defaultPrefix
		XWandUtils.fixDefaultPrefix( m_taxonomySet, m_xbrlProc.getErrorHandler() );
		
		// Fix elementFormDefault
		XWandUtils.fixElementFormDefault( m_taxonomySet, m_xbrlProc.getErrorHandler() );
		
		// Elapsed wall time in milliseconds. For example, a start of 1000 and an end of 1250 log
		// 250 as argument 0 of the message.
		long endTime = System.currentTimeMillis();
		Long loadTime = new Long( endTime - startTime );
		Object[] args = { loadTime };
		getLogHandler().log( 
		        0,
		        MessageCreator.createMessage( "common.message.loadCompleted", args ) );
	}

	/**
	 *  Sets a single schema source and no linkbase sources
	 */
	public void setSource( Source source )
	{
		// This replaces both arrays, so any linkbase sources given earlier through setSources are
		// dropped.
		m_schemaSource = new Source[]{ source };
		m_linkbaseSource = new Source[ 0 ];
	}

    /**
     *  Sets the schema and linkbase sources of this task.
     *
     * @param  schema    the schema sources
     * @param  linkbase  the linkbase sources
     */
    public void setSources( Source[] schema, Source[] linkbase )
    {
        // The arrays are kept by reference, not copied. Null is accepted for either array, and the
        // escaping loops skip it.
        m_schemaSource = schema;
        m_linkbaseSource = linkbase;
    }
    
	/**
	 * Return the taxonomyset that was loaded
	 * @return TaxonomySet
	 */
	public TaxonomySet getTaxonomySet()
	{
		return m_taxonomySet;
	}
	
	/**
	 * Set the entity resolver
	 * @param XBRLEntityResolver
	 */
	public void setEntityResolver( XBRLEntityResolver resolver )
	{
	    m_xbrlProc.setEntityResolver( resolver );
	}
	
	/**
	 * Get the entity resolver
	 * @return XBRLEntityResolver
	 */
	public XBRLEntityResolver getEntityResolver()
	{
	    return m_xbrlProc.getEntityResolver();
	}
	
	/**
	 * Is validation performed
	 * @return boolean
	 */
	public boolean isValidating()
	{
		// Returns false when the property is unset, when it holds anything other than the string
		// "yes", or when reading it throws.
		boolean val = false;
		try {
			Object validating = 
			    m_xbrlProc.getProperty( "http://www.belnonex.com/xml/xwand/validating" );
			if ( "yes".equals( validating ) ) {
			    val = true;
			}
		}
		catch ( Exception ex ) {
			// Problem loading the property, print message
			ex.printStackTrace();
		}
		return val;
	}
	
	/**
	 * If yes, validation is performed
	 * If no, validation is NOT performed
	 * @param boolean
	 */
	public void setValidating( boolean validating )
	{
		// Any exception from the processor is printed and swallowed, so this method returns
		// normally even when the property is not applied.
		String validatingStr = "no";
		if ( validating ) {
			validatingStr = "yes";
		} 
		
		try {
			m_xbrlProc.setProperty( "http://www.belnonex.com/xml/xwand/validating", validatingStr );
		}
		catch ( Exception ex ) {
			// print message, but do not throw the exeception
			ex.printStackTrace();
		}
		
	}

    /**
     * Is XMLSchema schema validation enabled?
     * @return boolean
     */
    public boolean isXMLSchemaValidationEnabled()
    {
        // Unlike isValidating, this catches only XBRLProcessorException, so other runtime
        // exceptions reach the caller.
        Object value = null;
        boolean isValidationEnabled = false;
        try {
            value = m_xbrlProc.getProperty( "http://www.belnonex.com/xml/xwand/perform-schema-validation" );
            if ( "yes".equals( value ) ) {
                isValidationEnabled = true;
            }
        }
        catch ( XBRLProcessorException procEx ) {
            // do nothing
        }
        
        return isValidationEnabled;
    }
    
    /**
     * setXMLSchemaValidationEnabled
     * @param boolean
     */
    public void setXMLSchemaValidationEnabled( boolean isValidationEnabled )
    {
        String value = "no";
        if ( isValidationEnabled ) {
            value = "yes";
        }
        
        // Note: if any exceptions are thrown, then property cannot be set.  Ignore exception
        try {
            m_xbrlProc.setProperty( "http://www.belnonex.com/xml/xwand/perform-schema-validation", value );
        }
        catch ( XBRLProcessorException procEx ) {
            // do nothing
        }
             
    }

    /**
     * Get the XBRL processor reference
     * @return XBRLProcessor
     */
    public XBRLProcessor getXBRLProcessor()
    {
        return m_xbrlProc;
    }

}
