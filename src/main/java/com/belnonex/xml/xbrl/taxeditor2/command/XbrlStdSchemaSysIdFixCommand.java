package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A command that change System Identifiers of XBRL Standard Schemas to the default values.
 */
public class XbrlStdSchemaSysIdFixCommand implements Command
{
	static 
	{
		// Register resource bundle.
		MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
	}
	
	protected Object m_source;
	
	protected TaxonomySetModel m_model;
	
	/**
	 * Keyed by schema object. It holds only the schemas whose system id the last execute changed,
	 * each mapped to its old id.
	 */
	private Map m_schemaToOldSysIdMap = new HashMap();
	
	public Object getSource()
	{
		return m_source;
	}
	
	public XbrlStdSchemaSysIdFixCommand( Object source, TaxonomySet ts )
	{
		m_source = source;
		m_model = new TaxonomySetModel();
	
		m_model.setTaxonomySet( ts );
	}
	
	
	public ModelEventType getExecuteEventType()
	{
		return TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED;
	}


	public ModelEventType getUndoEventType()
	{
		return TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED;
	}


	public Model getModel()
	{
		return m_model;
	}
	
	
	public void execute() throws CommandExecutionException
	{
		// Cleared so that the map records only the changes made by this run.
		m_schemaToOldSysIdMap.clear();
		
		XBRLDocumentList schemas = m_model.getTaxonomySet().getAllSchemas();
		
		int size = schemas.size();	
		
		for ( int i = 0; i < size ; i++ )
		{
			XMLSchema schema = (XMLSchema) schemas.get( i );
		
			String nsuri = schema.getTargetNamespace();
			String sysId = schema.getSystemId();
		
			// Schemas with no target namespace or no system id are never touched.
			if ( nsuri == null || sysId == null )
			{
				continue;
			}
			
			// Check if it is a xbrl standard schema.
			if ( XBRLStringManager.isXbrlIgnorableNsURI( nsuri ) )
			{
				String defaultSysId = XBRLStringManager.getDefaultSystemId( nsuri );
				
				// If not equal, change.
				if ( URIUtils.isHttpFile( defaultSysId ) && ! URIUtils.isSameURL( sysId, defaultSysId ) )
				{
					// The old id must be stored before it is overwritten, or undo cannot restore
					// it.
					m_schemaToOldSysIdMap.put( schema, sysId );
					schema.setSystemId(  defaultSysId  );	
				}
			}	
		}	

	}
	
	
	/**
	 * Execute Undo command.
	 * If the 'execute' is properly done, this inverse transform should work properly.
	 * 
	 * @throws CommandExecutionException If undo failed.
	 */
	public void undo() throws CommandExecutionException
	{
		// Iterate over map and set backed up old system ids.
		Set keySet = m_schemaToOldSysIdMap.keySet();
		
		Iterator iter = keySet.iterator();
		
		while ( iter.hasNext() )
		{
			XMLSchema schema = ( XMLSchema) iter.next();

			// Only recorded schemas are reset. Schemas this command left alone keep their current
			// ids.
			schema.setSystemId( (String) m_schemaToOldSysIdMap.get( schema ) );
		}
	}
	
	/**
	 * Get the description label of this command.
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage( "taxeditor.command.fixXbrlStdSchemaSystemIds" );
	}
	
	/**
	 * Checks whether schema system ids need fix or not.
	 * 
	 * @return True if it needs fix, false otherwise.
	 */
	public boolean fixNeeded()
	{
		// Uses the same test as execute. Keep the two in step, or fixNeeded may report work that
		// execute does not do. It stops at the first mismatch.
		XBRLDocumentList schemas = m_model.getTaxonomySet().getAllSchemas();
		
		int size = schemas.size();	
		
		for ( int i = 0; i < size ; i++ )
		{
			XMLSchema schema = (XMLSchema) schemas.get( i );
		
			String nsuri = schema.getTargetNamespace();
			String sysId = schema.getSystemId();
		
			if ( nsuri == null || sysId == null )
			{
				continue;
			}
			
			// Check if it is a xbrl standard schema.
			if ( XBRLStringManager.isXbrlIgnorableNsURI( nsuri ) )
			{
				String defaultSysId = XBRLStringManager.getDefaultSystemId( nsuri );
				
				// If not equal, a fix is needed.
				if ( URIUtils.isHttpFile( defaultSysId ) && ! URIUtils.isSameURL( sysId, defaultSysId ) )
				{
					return true;
				}
			}	
		}	
		
		return false;
	}
	
	public Map getSchemaToOldSysIdMap()
	{
		// The field itself is returned, so changes made through it alter what undo restores.
		return m_schemaToOldSysIdMap;
	}
}
