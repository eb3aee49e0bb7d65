/*
 * Builds, at construction, a sequence of XLinkDeclIdEditCommand sub-commands that give new
 * @xlink:id values to a document's XLink declarations. Each declaration takes the link type of its
 * first link information entry and is filtered by the requested link type and the acceptStandard
 * flag. LinkbaseUtils.createXdId then derives its id from that type, its role and the first
 * non-empty role type definition. Only declarations whose id would change get a sub-command, and
 * the new ids gathered so far are passed into each createXdId call.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.HashSet;
import java.util.Set;

/**
 * A command to remake @xlink:id of all locator definitions and resource definitions.
 */
public class XdIdRemakeCommand extends ExtendedSequenceCommand
{
	/**
	 * Sentinel meaning no link type filter; the three-argument constructor uses it, and the
	 * four-argument one sets acceptStandard to true.
	 */
	public static final short LINK_TYPE_ALL = -1;
	
	static {
		// Register resource bundle.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}	
	
	
	public XdIdRemakeCommand( Object source, XBRLDocumentModel model, DefaultValueResolver resolver )
	{
		this( source, model, resolver,LINK_TYPE_ALL );
	}
	
	public XdIdRemakeCommand( Object source, XBRLDocumentModel model, DefaultValueResolver resolver, short linkType )
	{
		this(source, model, resolver, linkType, true );
	}
	
	public XdIdRemakeCommand( Object source, XBRLDocumentModel model, DefaultValueResolver resolver, short linkType, boolean acceptStandard )
	{
		super( source,
		       MessageCreator.createMessage( "taxeditor.command.remakeXlinkDeclId" ) );
		
		XBRLDocument doc = model.getDocument();
		
		XLinkDeclList decls = doc.getXLinkDecls();
		// Non-null ids handed to queued sub-commands; ids left unchanged are never added.
		Set xdIds = new HashSet();
		Set processed = new HashSet(); 
	
		int size = decls.size();
		for ( int i = 0; i < size; i++ )
		{
			XLinkDecl dec = decls.get( i );
			
			// Link type 0 is used when the declaration has no link information.
			short lt = dec.getLinkInformationList().size() > 0 ? dec.getLinkInformationList().get(0).getLinkType() : (short) 0;
			
			// With acceptStandard false, a declaration with no link information (type 0) is
			// skipped, even when linkType is LINK_TYPE_ALL.
			if ( lt == 0 && acceptStandard == false )
			{
				continue;
			}
			
			// Lastly, check link type.
			if ( linkType != LINK_TYPE_ALL && lt != linkType )
			{
				continue;	
			}
			
			String role = dec.getRole();
			String def = getDefinition( dec );
			
			// A declaration that appears twice in the list gets only one sub-command.
			if ( ! processed.contains( dec ) )
			{
				String xdIdOld = dec.getId();
				String xdIdNew = LinkbaseUtils.createXdId( lt, doc, dec, role, def, resolver, xdIds ); 
				
				if ( ! XWandUtils.s_equals2( xdIdNew, xdIdOld ) )
				{
					XLinkDeclIdEditCommand cmd = new XLinkDeclIdEditCommand( source,
					                                                         new XLinkDeclModel( null, null, dec ),
					                                                         xdIdNew );
					
					addCommand( cmd );
					
					if ( xdIdNew != null )
					{
						xdIds.add( xdIdNew );
					}
				}
				
				processed.add( dec );
			}
		}
	}
	
	
	/**
	 * Returns the first non-empty definition among the role types registered for the declaration's
	 * role URI in its related taxonomy set, or null when none has one.
	 */
	private String getDefinition( XLinkDecl dec )
	{
		TaxonomySet ts = XWandUtils.getRelatedTaxonomySet( dec.getOwnerDocument() );
		
		RoleTypeList rtList = ts.getRoleTypesByRoleURI( dec.getRole() );
	
		int size = rtList.size();
		
		for ( int i = 0; i < size; i++ )
		{
			Definition def = rtList.get( i ).getDefinition();
			
			if ( def != null && def.getValue() != null && def.getValue().length() > 0 )
			{
				return def.getValue();
			}
		}
		
		return null;
	}
}
