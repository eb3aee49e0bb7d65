package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * Holds per-run state that initialize rebuilds for each instance, so one validator should not
 * check two instances at the same time.
 */
public class EDGARManualValidatorV27
		implements EDGARManualValidator {

	//extension DTS documents
	private List	extensionSchemaList					= null;
	private List	extensionCalculationLinkbaseList	= null;
	private List	extensionPresentationLinkbaseList	= null;
	private List	extensionDefinitionLinkbaseList		= null;
	private List	extensionLabelLinkbaseList			= null;
	private List	extensionReferenceLinkbaseList		= null;
	private List	extensionUnspecifiedLinkbaseList	= null;
	private List	linkroleForBSorPL					= null;
	private String	usTypeURI							= "";
	private String	usDeiURI							= "";
	private boolean	containsUTRElementInStandardNamespace;
	
	//properties
	private EDGARManualValidationOption		option			= null;
	private EDGARManualValidationHandler	handler			= new DefaultValidationHandler();
	private XBRLEntityResolver				entityResolver	= null;
	
	//for internal use
	private InstanceAccessUtility	instanceUtil				= null;
	private SQLXBRLQuery			query						= null;
	private Context					requiredContext				= null;
	private EDGARManualDOMValidator	domValidator;
	private DimensionalInstance		dimInstance					= null;
	private ERXL					erxl						= null;
	private String					erxlLoadFailedMessage		= null;
	private Set						ignoreXBRLDocuments;
	private RelationLinkFilter		relDoNothingFilter;
	private RelationLinkFilter		relResolvingFilter;
	private RelationLinkFilter		relResolvingOrderingFilter;
	private ResourceLinkFilter		resDoNothingFilter;
	private ResourceLinkFilter		resResolvingFilter;
	private ResourceLinkFilter		resResolvingOrderingFilter;
	private List					dimWarningList				= new ArrayList();
	private StandardSchemaManager	simpleStdSchemaManager		= new SimpleStandardSchemaManager();
	private StandardSchemaManager	stdSchemaManager			= simpleStdSchemaManager;
	/**
	 * Default handler that writes each message to System.err, prefixed with its severity.
	 */
	static class DefaultValidationHandler
		implements EDGARManualValidationHandler
		{
			private void msgOut( String msg ){
					System.err.println(msg);
					return;
			}

			public void fatalError( EDGARManualValidationException ex ){
					msgOut("[Fatal Error] " + ex.getMessage());
					return;
			}

			public void error( EDGARManualValidationException ex ){
					msgOut("[Error] " + ex.getMessage());
					return;
			}

			public void warning( EDGARManualValidationException ex ){
					msgOut("[Warning] " + ex.getMessage());
					return;
			}

			public void message( EDGARManualValidationException ex ){
					msgOut("[Message] " + ex.getMessage());
					return;
			}
		}
	
	// severity 1 is an error, 2 a warning, anything else a message
	private void reportError(
			String ruleId,
			String errLocation,
			String adviceId,
			Object [] args,
			int severity ){
		EDGARManualValidationException ex = new EDGARManualValidationException(
				ruleId,
				errLocation,
				adviceId,
				args,
				severity );
		// fatalError is never called from here. Any severity other than 1 or 2 goes to message.
		switch ( severity ) {
		case 1:
			handler.error( ex );
			break;
		case 2:
			handler.warning( ex );
			break;
		default:
			handler.message( ex );
			break;
		}
		return;
	}
	public EDGARManualValidationOption getValidationOption(){
		return option;
	}
	public void setValidationOption(
			EDGARManualValidationOption option ){
		// initialize dereferences option unconditionally, so a null option is rejected here.
		if (option == null)
			throw new NullPointerException();
		this.option = option;
		return;
	}
	public void setValidationHandler(
			EDGARManualValidationHandler handler ){
		// Passing null restores the default handler, so handler is never null.
		if (handler != null)
			this.handler = handler;
		else
			this.handler = new DefaultValidationHandler();
		return;
	}
	public EDGARManualValidationHandler getValidationHandler(){
		return handler;
	}
	
	private boolean lc3CheckEnabled = true;
	
	protected boolean isLC3CheckEnabled() {
		return lc3CheckEnabled;
	}
	
	protected void setLC3CheckEnabled(boolean b) {
		this.lc3CheckEnabled = b;
	}
	private void initialize( Instance instance , Set ignoreXBRLDocuments ) {
		// The caller's set is copied, and null becomes an empty set. The extension lists and all
		// six filters use this copy.
		this.ignoreXBRLDocuments =
				(ignoreXBRLDocuments != null) ?
						new HashSet( ignoreXBRLDocuments ) : new HashSet( 0 )
				;
		
		instanceUtil = new InstanceAccessUtility( instance );
		
		// Cleared on every run so dimensional warnings from a previous instance do not carry over.
		dimWarningList.clear();
		dimInstance			= getDimensionalInstance ( instance );
		query				= new SQLXBRLQuery       ( instance );
		// Reset to the simple manager on every run, so a missing or failed taxonomy file list
		// never reuses the ERXL manager from an earlier instance.
		stdSchemaManager	= simpleStdSchemaManager;
		
		String taxonomyFileListLocation = this.option.getTaxonomyFileListLocation();
		this.erxl                  = null;
		this.erxlLoadFailedMessage = null;
		if ( taxonomyFileListLocation != null ) {
			Source src = null;
			if ( entityResolver != null ) {
				src = entityResolver.resolveInputEntity( null , taxonomyFileListLocation );
			}
			if ( src == null )
				src = new StreamSource( taxonomyFileListLocation );
			try {
				erxl = ERXL.parse( src );
				stdSchemaManager = new ERXLStandardSchemaManager( erxl );
			}
			catch ( Exception ex ) {
				String msg = ex.getMessage();
				if ( ex instanceof UnknownHostException ) {
					msg = MessageCreator.createMessage(
							"common.errUnknownHost" , new String[] { ex.getMessage() }
					);
				}
				else
				if ( ex instanceof java.io.FileNotFoundException ) {
					// msg is replaced only when fixException throws. Otherwise the original
					// exception text is kept.
					try {
						URIUtils.fixException( (java.io.FileNotFoundException) ex );
					}
					catch ( java.io.FileNotFoundException fne ) {
						msg = fne.getMessage();
					}
				}
				// A failed load is only recorded here. stdSchemaManager stays the simple manager
				// and erxl stays null.
				erxlLoadFailedMessage = MessageCreator.createMessage(
						"edgarManual.warnFailedToLoadTaxonomyFileList" )
						+ " : "
						+ taxonomyFileListLocation
						+ " "
						+ msg
				;
			}
		}
		
		// initialize the extension DTS list
		this.extensionSchemaList               = createExtensionScehma( instance );
		// These calls read stdSchemaManager, so they must run after the taxonomy file list has
		// been loaded above. Otherwise the standard system ids from ERXL would be ignored.
		this.extensionCalculationLinkbaseList  = createExtensionLinkbases( (short) 2 , instance );
		this.extensionPresentationLinkbaseList = createExtensionLinkbases( (short) 1 , instance );
		this.extensionDefinitionLinkbaseList   = createExtensionLinkbases( (short) 3 , instance );
		this.extensionLabelLinkbaseList        = createExtensionLinkbases( (short) 4 , instance );
		this.extensionReferenceLinkbaseList    = createExtensionLinkbases( (short) 5 , instance );
		this.extensionUnspecifiedLinkbaseList  = createExtensionLinkbases( (short) 0 , instance );
		
		// ELR for BS/PL
		this.linkroleForBSorPL = new ArrayList( 5 );
		TaxonomySet taxonomySet = instance.getTaxonomySet();
		// Link type 1 is the same type used for extensionPresentationLinkbaseList.
		List allLinkroles = XWandUtils.getXLinkRolesAsList( taxonomySet , (short) 1 );
		for ( int i = 0, count = allLinkroles.size(); i < count; i++ ) {
			String uri    = (String)allLinkroles.get(i);
			Definition def = XWandUtils.getDefinition( taxonomySet , uri );
			if ( def != null ) {
				String value = def.getValue();
				if ( value != null ) {
					// Lowercasing and collapsing whitespace runs let spacing variants match. For
					// example "100  -  Statement - Balance Sheet" becomes "100 - statement -
					// balance sheet", which matches both patterns.
					value = value.toLowerCase().replaceAll( "\\s+" , " " );
					if (
							value.matches( ".* - [Ss]tatement - .*" ) && // "- Statement -" are included
							(
									value.matches( ".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*" ) )
						) {
						this.linkroleForBSorPL.add( uri );
					}
				}
			}
		}
		
		//initialize the US type and DEI namespace URIs and the UTR flag
		this.containsUTRElementInStandardNamespace = false;
		XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
		for ( int i = 0, count = schemaList.size(); i < count; i++ ) {
			XMLSchema schema       = (XMLSchema)schemaList.get(i);
			String targetNamespace = schema.getTargetNamespace();
			if ( targetNamespace != null ) {
				// When several schemas match, the last one in getAllSchemas order wins.
				if (isUsTypeURI(targetNamespace))
					this.usTypeURI = targetNamespace;
				else if (isUsDeiURI(targetNamespace))
					this.usDeiURI = targetNamespace;
				if (
						(
								stdSchemaManager.isStandardTaxonomyTargetNamespace( targetNamespace ) )
							&&
							(!containsUTRElementInStandardNamespace)
						) {
					// Once true, the flag stays true. It is set when any standard-namespace schema
					// declares an element named "UTR".
					containsUTRElementInStandardNamespace = ( schema.getElementDeclByName( "UTR" ) != null );
				}
			}
			
		}
		
		//initialize the context of Required Context
		requiredContext = null;
		String reportingPeriodStart = this.option.getReportingPeriodStart();
		String reportingPeriodEnd   = this.option.getReportingPeriodEnd();
		if( ( reportingPeriodStart != null )
				&& ( reportingPeriodEnd != null ) ) {
			ContextList contexts = instance.getContexts();
			for ( int i = 0 , size = contexts.size() ; i < size; i ++ ) {
				Context context = contexts.get( i );
				// Check the context is reported by this operation
				if ( ( option.getCIKCode() == null )
						|| ( option.getCIKCode().equals( context.getEntity().getIdentifier().getValue() ) ) ) {
					// Even when no CIK code is set, the identifier scheme must still be the SEC
					// CIK URI.
					if ( ! ( "http://www.sec.gov/CIK"
							.equals( context.getEntity().getIdentifier().getScheme() ) ) )
					{
						continue;
					}
				}
				else {
					continue;
				}
				
				Period period = context.getPeriod();
				// period type 3 is a duration
				if ( period.getPeriodType() == 3 ) {
					Duration duration = ( Duration ) period;
					String startDate  = duration.getStartDate();
					String endDate    = duration.getEndDate();
					// Dates are compared as exact strings, so "2010-01-01" does not match
					// "2010-01-01T00:00:00". The first qualifying context wins.
					if ( ( reportingPeriodStart.equals( startDate ) )
							&& ( reportingPeriodEnd.equals( endDate ) ) ) {
						// Check dimensional information is alone, if there is these information
						if ( ( context.getEntity().getSegment() != null )
								&& ( context.getEntity().getSegment().getSegmentElements().getFirstChild() != null ) ) {
							continue;
						}
						else if ( ( context.getScenario() != null )
								&& ( context.getScenario().getScenarioElements().getFirstChild() != null ) ) {
							continue;
						}
						else {
							requiredContext = context;
							break;
						}
					}
				}
			}
		}
		else {
		// Without both reporting period bounds, the required context is chosen by
		// getRequiredContext instead.
		requiredContext = getRequiredContext( instance );
		}
		
		domValidator = new EDGARManualDOMValidator( instance );
		domValidator.setEntityResolver( entityResolver );
		// The manager passed here is the final one for this run, either ERXL-based or the simple
		// fallback.
		domValidator.setStandardSchemaManager( stdSchemaManager );
		
		relDoNothingFilter         = new RelationLinkFilterImpl( this.ignoreXBRLDocuments , RelationLink.FILTER_DO_NOTHING  );
		relResolvingFilter         = new RelationLinkFilterImpl( this.ignoreXBRLDocuments , RelationLink.FILTER_RESOLVING  );
		relResolvingOrderingFilter = new RelationLinkFilterImpl( this.ignoreXBRLDocuments , RelationLink.FILTER_RESOLVING_AND_ORDERING );
		
		resDoNothingFilter         = new ResourceLinkFilterImpl( this.ignoreXBRLDocuments , ResourceLink.FILTER_DO_NOTHING  );
		resResolvingFilter         = new ResourceLinkFilterImpl( this.ignoreXBRLDocuments , ResourceLink.FILTER_RESOLVING  );
		resResolvingOrderingFilter = new ResourceLinkFilterImpl( this.ignoreXBRLDocuments , ResourceLink.FILTER_RESOLVING_AND_ORDERING );
	}
	private List createExtensionScehma( Instance instance ) {
		List schemaList = new ArrayList();
		createExtensionSchemaSub( instance.getTaxonomySet().getAllSchemas() , schemaList );
		return schemaList;
	}
	private void createExtensionSchemaSub(
			XBRLDocumentList xbrlDocumentList ,
			List schemaList ) {
		XMLSchema schema;
		for ( int index = 0, size = xbrlDocumentList.size(); index < size; index++ ) {
			schema = (XMLSchema)xbrlDocumentList.get( index );
			String targetNamespace = schema.getTargetNamespace();
			// A null namespace becomes "" so the namespace checks below always get a non-null
			// string.
			if ( targetNamespace == null ) targetNamespace = "";
			String systemID = schema.getSystemId();
			// A schema counts as extension unless it is in an XBRL public namespace, is ignored,
			// or is listed by isnotExtensionList. A schema with a standard target namespace is
			// still treated as extension when its system id is not a standard one; both must be
			// standard to exclude it.
			if ( ( ! isXBRLPublicURI( targetNamespace ) )
					&& ( ! ignoreXBRLDocuments.contains( schema ) )
					&& ( ! stdSchemaManager.isStandardTaxonomyTargetNamespace( targetNamespace )
							|| ( ! stdSchemaManager.isStandardTaxonomySystemId( systemID )) )
					&& ( ! isnotExtensionList( systemID ) ) ) {
				schemaList.add( schema );
			}
		}
		return;
	}
	private List createExtensionLinkbases( short type , Instance instance ) {
		List linkbases = new ArrayList();
		List schemas        = getExtensionSchemas( instance );
		XBRLDocumentList allLinkbaseList = instance.getTaxonomySet().getAllLinkbases( type );
		StandardSchemaManager m = stdSchemaManager;
		Linkbase   linkbase;
		for ( int index = 0, size = allLinkbaseList.size(); index < size; index++ ) {
			linkbase = (Linkbase)allLinkbaseList.get( index );
			String systemID = linkbase.getSystemId();
			if (
					( ! m.isStandardTaxonomySystemId( systemID ) ) &&
					( ! ignoreXBRLDocuments.contains( linkbase ) ) &&
					( ! isnotExtensionList( systemID ) )
				) {
				for ( int schemaCount = 0, countSchema = schemas.size();
						schemaCount < countSchema; schemaCount++ ) {
					XMLSchema schema = (XMLSchema)schemas.get( schemaCount );
					// A linkbase joins an extension list only if at least one extension schema
					// references it through a linkbaseRef. The break stops it from being added
					// twice when several schemas refer to it.
					if ( schema.getLinkbaseRefProps( linkbase ) != null ) {
						linkbases.add( linkbase );
						break;
					}
				}
			}
		}
		return linkbases;
	}
	public XBRLEntityResolver getEntityResolver(){
		return entityResolver;
	}
	public void setEntityResolver( XBRLEntityResolver resolver ){
		this.entityResolver = resolver;
	}
	
	public void validate( Instance instance ){
		// Validates with no documents ignored.
		validate( instance , new HashSet( 0 ) );
	}
}
