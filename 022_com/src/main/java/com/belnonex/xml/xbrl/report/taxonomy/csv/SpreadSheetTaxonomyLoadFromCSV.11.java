package com.belnonex.xml.xbrl.report.taxonomy.csv;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.util.RelationLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * This class loads a spreadsheet with CSV format to Taxonomy.
 */
public class SpreadSheetTaxonomyLoadFromCSV 
{
	/**
	 * a handler processing an exception while loading a spreadsheet.
	 */
	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal( new DefaultErrorHandler( null ) );
			
	/**
	 * a definition linkbase table, keyed by system id.
	 */
	private Hashtable definitionLinkbases = null;
	
	/**
	 * a definition link table. A key of the hash table is {@link ElementDecl}.
	 * a value is {@link DefinitionLink}, 
	 * corresponding {@link com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl}.
	 */
	private Hashtable definitionLinks = null;	
	
	/**
	 * locator tables per extended link, each keyed by {@link ElementDecl}.
	 */
	private Hashtable labelTable = null;
	
	private Hashtable arcCache = null;		
				
	
	/**
	 * These options decide whether titles are put on locators and arcs, and whether detailed
	 * warnings are reported.
	 */
	SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();
	/**
	 * Adds one definition relationship from a spreadsheet row. It finds or creates the
	 * DefinitionLinks, linkbase, extended link, locators and arc, then links them. Problems in the
	 * row are reported to errorHandler with the file, row and column.
	 */
	private void addDefinitionRelationship( XMLSchema xmlSchema, String linkRole, ElementDecl parentConcept,  ElementDecl childConcept, 
			String arcrole, boolean isOrderSpecified, double order, boolean isPrioritySpecified, int priority,
			String targetRole, String usable, String closed, String Contentelment, 
			String linkbaseSystemId, boolean isRootConcept, 
			ArrayList arcRoutedLinks, 
			String fileName, int rowPos, 
			RelationLinkLoadColumnInfo columnInfo, TaxonomySet taxonomy, int baseColNum )
	{
		// This is one DefinitionLink per concept, shared across every link role and linkbase. It
		// is created on first use for both the parent and the child.
		Hashtable arcTable = definitionLinks;		
       
        DefinitionLink fromDefLink = (DefinitionLink)arcTable.get( parentConcept );
        if ( fromDefLink == null )
        {
	        fromDefLink = taxonomy.createDefinitionLink();
	        fromDefLink.setElementDecl( parentConcept );
	        arcTable.put( parentConcept, fromDefLink );
        }
        DefinitionLink toDefLink = (DefinitionLink)arcTable.get( childConcept );
        if ( toDefLink == null )
        {
        	toDefLink = taxonomy.createDefinitionLink();
        	toDefLink.setElementDecl( childConcept );
        	arcTable.put( childConcept, toDefLink );
        }
        if( isRootConcept )
        	taxonomy.addRootDefinitionLink( fromDefLink );
       	
        // A source link is listed once, however many arcs leave it.
        if( arcRoutedLinks.indexOf( fromDefLink ) < 0 )
        	arcRoutedLinks.add( fromDefLink );
                
        // Returning here is what turns a repeated row into a no-op. It happens only after both
        // DefinitionLinks exist, the root is registered and the source is added to arcRoutedLinks,
        // so a duplicate row still records those three things.
        if ( ! hasMatchingArc( fromDefLink,toDefLink, linkRole,  arcrole,  
    		isOrderSpecified,  order,  isPrioritySpecified,  priority,  
    		targetRole,  usable,  closed,  Contentelment, linkbaseSystemId )
    	    )
        {
        	// arcs that are applied to the above parameter is delivered
        	// in existing definition linkbase,
        	// the following processing is no longer necessary.
        	return;
        }
		
		// Create association between existing definition-linkbase
		// and definition-arcs
		Linkbase definitionLinkbase = null;		
		// When the system id is null or empty, the lookup is skipped and the fallback below picks
		// or creates a linkbase.
		if ( linkbaseSystemId != null && linkbaseSystemId.length() > 0  )
		{
			definitionLinkbase = (Linkbase)definitionLinkbases.get( linkbaseSystemId );
		}
		
		if( definitionLinkbase == null )
		{
			// in the first cases,
			// try to find unknown appropriate linkbase
			errorHandler.information( 
				new SpreadSheetTaxonomyLoadException( 
					fileName, rowPos, -1,
					"Unknown linkbase file sytemid is found. Try to find appropriate linkbase. "
					+ "Unknown linkbase sysid =" + linkbaseSystemId  ) );
				
			XBRLDocumentList possibleDefLinkbases = xmlSchema.getLinkbases((short)3);
			if( possibleDefLinkbases.size() > 0 )
			{
				// When several linkbases exist, the first one in the schema's list gets every arc
				// whose system id is unknown.
				definitionLinkbase = (Linkbase) possibleDefLinkbases.get( 0 );
				if( possibleDefLinkbases.size() > 1 )
					errorHandler.information( 
						new SpreadSheetTaxonomyLoadException( 
							fileName, rowPos, -1,
							"Multiple Linkbase files are found. Use first linkbase. "
							+ "Sysid =" + definitionLinkbase.getSystemId()  ) );
			}
			else
			{
				// create new definition linkbase and use a default name
				definitionLinkbase = taxonomy.createLinkbase();
				String schemaSysId = xmlSchema.getSystemId();
				// The schema system id must contain a '.', because the text after the last dot is
				// replaced. For example, "tax/abc.xsd" becomes "tax/abc-definition.xml".
				String newLinkbaseSystemId = schemaSysId.substring( 0, schemaSysId.lastIndexOf( '.' ) ) + "-definition.xml";
				definitionLinkbase.setSystemId( newLinkbaseSystemId);
				
				// The new linkbase is not added to definitionLinkbases. Later rows with the same
				// unknown id find it through getLinkbases on the schema instead, and log only the
				// information message.
				xmlSchema.addLinkbase( (short)3, definitionLinkbase );
				
				errorHandler.error( 
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, -1,
						"Missed to select appropriate Linkbase file to save the relationship. "
						+ "Created new linkbase file. "
						+ "New linkbase sysid =" + newLinkbaseSystemId ) );
			}
		}
		
		XLinkDeclList defLinkList = definitionLinkbase.getXLinkDecls();
		
		XLinkDecl xLinkDecl = null;		
		// The first extended link whose role equals linkRole is reused. linkRole must not be null.
		for ( int i=0; i< defLinkList.size(); i++ )
		{
			XLinkDecl link = (XLinkDecl)defLinkList.get( i );
			if ( linkRole.equals( link.getRole() ) )
			{
				xLinkDecl = link;
				break;
			}
		}

		if ( xLinkDecl == null )
		{
			xLinkDecl = definitionLinkbase.createXLinkDecl();
			try 
			{
				xLinkDecl.setRole( linkRole );
			}
			catch ( IllegalArgumentException iae ) 
			{
				errorHandler.fatalError( 
					new SpreadSheetTaxonomyLoadException( 
						fileName, -1, -1,
    					"Invalid or undefined role. LinkRole=" + linkRole ) );
			}
			// The new extended link is added even when its role was rejected above.
			definitionLinkbase.addXLinkDecl(xLinkDecl);
		} 
		
		// create locators, reusing one locator per concept in each extended link
		
		LinkInformation linkInfo = null;
				
		// Each extended link has its own concept-to-locator table, so a concept gets one locator
		// per extended link and locators are never shared between links.
		Hashtable locTable = (Hashtable)labelTable.get( xLinkDecl );
		
				
		if ( locTable == null )
		{
			locTable = new Hashtable();
			labelTable.put( xLinkDecl, locTable );
		}
		
	    
        DefinitionLocator fromLocator = (DefinitionLocator)locTable.get( parentConcept );	    
		if ( fromLocator == null )
		{
		    fromLocator = xLinkDecl.createDefinitionLocator();
		    fromLocator.setLabel(
		        LinkbaseUtils.createLocatorLabel( (short)3, xLinkDecl, null, parentConcept,
		        valueResolver, null ) );
		    if( loadOption.isCreateTitleOnLocator() == true )
		    {
		    	fromLocator.setTitle( valueResolver.getLocTitle( (short)3, parentConcept ));
		    }
		    locTable.put( parentConcept, fromLocator  );
		}
        DefinitionLocator toLocator = (DefinitionLocator)locTable.get( childConcept );
        if ( toLocator == null )
        {
            toLocator = xLinkDecl.createDefinitionLocator();
            toLocator.setLabel(
            LinkbaseUtils.createLocatorLabel( (short)3, xLinkDecl, null, childConcept,
                valueResolver, null ) );
            if( loadOption.isCreateTitleOnLocator() == true )
	    	{
		    	toLocator.setTitle( valueResolver.getLocTitle( (short)3, childConcept ) );
	    	}
            locTable.put( childConcept, toLocator );
        }

			// create definition-arc
		DefinitionArc defArc = xLinkDecl.createDefinitionArc();

		// Priority and order are set only when given, so an unspecified priority stays at the
		// arc's default.
		if ( isPrioritySpecified )
		{
			defArc.setPriority(priority);
		}

		if ( isOrderSpecified )
		{
			defArc.setOrder( order );
		}
		else
		{
			// derive the order value from the existing relationships.
			double lastOrderValue = getNextArcOrder( fromDefLink, linkRole, arcrole ); 	
			
			if( loadOption.isOutputDetailedWarning() == true )
			{
				errorHandler.warning(
				     new SpreadSheetTaxonomyLoadException(
				         fileName, rowPos, baseColNum + columnInfo.getOrderColPos() + 1,
				         "Create order value along with current existing relationships. "
				         + "Created order: " + lastOrderValue ) );
			}
				defArc.setOrder( lastOrderValue );
		}

		
		try
		{
			// The dimensional branches below compare the arcrole string as given in the row, not
			// the fallback. A rejected arcrole therefore takes none of them, and no xbrldt
			// attributes are written.
			defArc.setArcrole( arcrole );
		}
		catch(IllegalArgumentException iae )
		{
			errorHandler.error(
				new SpreadSheetTaxonomyLoadException(
					fileName, rowPos, baseColNum + columnInfo.getArcroleColPos() + 1,
					"Illegal arcorle value is specified. Check or put the appropriate value. "
					+ "Set the value as general-special. Original: " + arcrole ) );
    		// An arcrole the arc rejects is replaced with general-special, so the arc is still
    		// created.
    		defArc.setArcrole( "http://www.xbrl.org/2003/arcrole/general-special" );
		}
		if( loadOption.isCreateTitleOnArc() == true )
		{
			defArc.setTitle( valueResolver.getArcTitle( (short)3, 
				parentConcept, childConcept ) );
		}

		UserAttrList attrs = defArc.getUserAttrs();

		// The dimensional arcroles first register the xbrldt prefix on the owning document, then
		// keep only the attributes their arcrole allows. domain-member and dimension-domain keep
		// targetRole and usable; all and notAll keep targetRole, contextElement and closed;
		// hypercube-dimension keeps targetRole; dimension-default keeps none. Every dropped value
		// is reported as an error and is not written.
		if ( "http://xbrl.org/int/dim/arcrole/domain-member".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			if ( targetRole != null && targetRole.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "targetRole", targetRole );
			}
			
			if ( Contentelment != null && Contentelment.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is set for attribute 'contextElement' in 'domain-member' relationships. "
						+ "Drop the data. "
						+ "contextElement=" + Contentelment ) );
			}
			
			if ( closed != null && closed.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getClosedColPos() + 1,
						"A value is set for attribute 'closed' in 'domain-member' relationships. "
						+ "Drop the data. "
						+ "closed=" + closed ) );
			}
			
			if ( usable != null && usable.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "usable", usable );
			}
		}
		else if( "http://xbrl.org/int/dim/arcrole/notAll".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			if ( targetRole != null && targetRole.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "targetRole", targetRole );
			}
			
			if ( Contentelment != null && Contentelment.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "contextElement", Contentelment );
			}
			else
			{
				// the attribute value is required.
				String contentElment_Segment = "segment";
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is missing for attribute 'contextElement' in 'notAll' relationships. "
						+ "Set the data as " + contentElment_Segment ) );

				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "contextElement", contentElment_Segment );
			}
			
			
			if ( closed != null && closed.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "closed", closed );
			}
			
			if ( usable != null && usable.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getUsableColPos() + 1,
						"A value is set for attribute 'usable' in 'notAll' relationships. "
						+ "Drop the data. "
						+ "usable=" + usable ) );
			}		
		}
				
		else if( "http://xbrl.org/int/dim/arcrole/all".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			if ( targetRole != null && targetRole.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "targetRole", targetRole );
			}

			if ( Contentelment != null && Contentelment.length() > 0 )
			{
			    
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "contextElement", Contentelment );
			}
			else
			{
				// the attribute value is required.
				String contentElment_Segment = "segment";
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is missing for attribute 'contextElement' in 'all' relationships. "
						+ "Set the data as " + contentElment_Segment ) );
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "contextElement", contentElment_Segment );
			}
			
			
			if ( closed != null && closed.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "closed", closed );
			}
			
			if ( usable != null && usable.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getUsableColPos() + 1,
						"A value is set for attribute 'usable' in 'all' relationships. "
						+ "Drop the data. "
						+ "usable=" + usable ) );
			}		
		}
		else if ( "http://xbrl.org/int/dim/arcrole/dimension-domain".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			if ( targetRole != null && targetRole.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "targetRole", targetRole );
			}
			
			if ( Contentelment != null && Contentelment.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is set for attribute 'contextElement' in 'dimension-domain' relationships. "
						+ "Drop the data. "
						+ "contextElement=" + Contentelment ) );
			}
			
			if ( closed != null && closed.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getClosedColPos() + 1,
						"A value is set for attribute 'closed' in 'dimension-domain' relationships. "
						+ "Drop the data. "
						+ "closed=" + closed ) );
			}
			
			if ( usable != null && usable.length() > 0 )
			{				
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "usable", usable );
			}
		}
		else if ( "http://xbrl.org/int/dim/arcrole/hypercube-dimension".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			if ( targetRole != null && targetRole.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "targetRole", targetRole );
			}
			
			if ( Contentelment != null && Contentelment.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is set for attribute 'contextElement' in 'hypercube-dimension' relationships. "
						+ "Drop the data. "
						+ "contextElement=" + Contentelment ) );
			}
			
			if ( closed != null && closed.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getClosedColPos() + 1,
						"A value is set for attribute 'closed' in 'hypercube-dimension' relationships. "
						+ "Drop the data. "
						+ "closed=" + closed ) );
			}
			
			if ( usable != null && usable.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getUsableColPos() + 1,
						"A value is set for attribute 'usable' in 'hypercube-dimension' relationships. "
						+ "Drop the data. "
						+ "usable=" + usable ) );
			}
		}
		else if ( "http://xbrl.org/int/dim/arcrole/dimension-default".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			
			if ( targetRole != null && targetRole.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getTargetRoleColPos() + 1,
						"A value is set for attribute 'targetRole' in 'dimension-default' relationships. "
						+ "Drop the data. "
						+ "targetRole=" + targetRole ) );
			}
			
			if ( Contentelment != null && Contentelment.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is set for attribute 'contextElement' in 'dimension-default' relationships. "
						+ "Drop the data. "
						+ "contextElement=" + Contentelment ) );
			}
			
			if ( closed != null && closed.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getClosedColPos() + 1,
						"A value is set for attribute 'closed' in 'dimension-default' relationships. "
						+ "Drop the data. "
						+ "closed=" + closed ) );
			}
			
			if ( usable != null && usable.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getUsableColPos() + 1,
						"A value is set for attribute 'usable' in 'dimension-default' relationships. "
						+ "Drop the data. "
						+ "usable=" + usable ) );
			}
		}

		// if the destination locator's label is already used in this extended link,
		// create a new locator with a numbered label.
		 
		String label = null;
		// Locator labels already used by any arc in this extended link are collected. If the
		// child's label is among them, "_2", "_3" and so on are appended until one is free. With
		// "Assets" and "Assets_2" taken, the result is "Assets_3". The very first arc in a link
		// keeps its label unchanged.
		LinkInformationList linkInfoList = xLinkDecl.getLinkInformationList();
		if ( linkInfoList.size() > 0 )
		{
			HashSet labelSet = new HashSet();
			for ( int i = 0; i< linkInfoList.size(); i++ )
			{
				LinkInformation li = (LinkInformation)linkInfoList.get( i );
				labelSet.add( li.getSrcLocator().getLabel() );
				labelSet.add( li.getDestLocator().getLabel() );
			}

			int n = 2;
			boolean needPostfix = false;
			String label_wo_post = toLocator.getLabel();
			label = toLocator.getLabel();
			
			while( labelSet.contains( label ) )
			{
				label = label_wo_post + "_" + n;
				needPostfix = true;
				n++;
			}
			
			if( needPostfix == true )
			{
				String title = toLocator.getTitle();
				// The numbered locator takes the old title and is not put into locTable. Later
				// rows still start from the original locator and are renumbered here again.
				toLocator = xLinkDecl.createDefinitionLocator();
				toLocator.setTitle( title );
				toLocator.setLabel( label );
			}
		}
			
		// The link information is built only after both locators and the arc are final, so it
		// carries any renumbered child locator.
		linkInfo = xLinkDecl.createLinkInformation( fromLocator, toLocator , defArc );
				
		xLinkDecl.addLinkInformation( linkInfo );
		// Registering the child here builds the DefinitionLink tree alongside the linkbase
		// content.
		fromDefLink.addChild( toDefLink );		
		fromDefLink.addLinkInformation( toDefLink, linkInfo );				
		
		xLinkDecl.addLinkInformation( linkInfo );
		fromDefLink.addChild( toDefLink );		
		fromDefLink.addLinkInformation( toDefLink, linkInfo );				
					
	}
		
	
	/**
	 * returns false when an arc with the same attributes already exists
	 * in the given linkbase, true otherwise.
	 */
	private boolean hasMatchingArc( DefinitionLink fromDefLink, DefinitionLink toDefLink, 
	    String linkRole, String arcrole, 
	    boolean isOrderSpecified, double order, boolean isPrioritySpecified, int priority,
	    String targetRole, String usable, String closed, String contentelment, String linkbaseSystemId )
    {
        // Only arcs already resolved between this pair with the same link role and arcrole are
        // compared, and arcs stored in another linkbase document are skipped. When
        // linkbaseSystemId is null no arc's system id equals it, so every arc is skipped and true
        // is returned.
        LinkInformationList li_list = fromDefLink.getResolvedLinkInformationList( toDefLink, linkRole, arcrole );
        for ( int j=0; j<li_list.size(); j++ )
        {
            LinkInformation li = (LinkInformation)li_list.get( j );

            DefinitionArc arc = (DefinitionArc)li.getArc();
            if( arc.getOwnerXLinkDecl().getOwnerDocument().getSystemId().equals( linkbaseSystemId ) == false )
            	continue;
            		
        	// matching conditions are ...
            if( ( ( isOrderSpecified == false ) && ( arc.isOrderSpecified() == false  ) )
        	    || ( isOrderSpecified == true ) && ( order == arc.getOrder() )
        	)
        	{
        	    // when order values are basically matched, and then
        	    // do other encounted arc attributes match ?
        	    if( ( ( ( isPrioritySpecified == false ) && ( arc.isPrioritySpecified() == false ) )
        	            || ( isPrioritySpecified == true ) && ( priority == arc.getPriority() ) )
            	  && matchesArcAttribute( arc, "targetRole", targetRole )
            	  && matchesArcAttribute( arc, "usable", usable )
            	  && matchesArcAttribute( arc, "closed", closed )
                  && matchesArcAttribute( arc, "contextElement", contentelment )
                )
                {
                	// duplicated arc is registred !!
                	return false;
                }
        	}
        }
        return true;    	
    }

	/**
	 * A null or empty value from the row matches only an absent attribute, and a present attribute
	 * must equal the row value exactly. For example, an arc with closed="true" does not match an
	 * empty closed cell.
	 */
	private boolean matchesArcAttribute( DefinitionArc arc, String attrName, String attrValue )
	{
		String value = arc.getUserAttrs().getValue( null, attrName );
		if( ( value == null && ( attrValue == null || attrValue.length() == 0 ) )
		     || ( value != null && value.equals( attrValue ) )
		  )
		{
			return true;
		}
		return false;
	}
	
	

	 /**
	  * Supplies locator labels and the locator and arc titles.
	  */
	 private DefaultValueResolver valueResolver = new DefaultValueOptionModel();
	 
}
