package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.common.XBRLResultSetEx;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Validator for version 16 of the EDGAR manual rules. Per-document state lives in fields, and the
 * dimension warning list is cleared on each build, so one instance should check one document at a
 * time.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {
	private static final HashSet allowedAttributeNames;
	private static final HashSet labelRoleUris;
	private static final HashSet excludedNamespaces;
	private static final HashSet deiElementNames;
	private List schemas = null;
	private List calculationLinkbases = null;
	private List labelLinkbases = null;
	private List definitionLinkbases = null;
	private List calculationLinkbases2 = null;
	private List referenceLinkbases = null;
	private List errorList = null;
	private List balanceSheetItems = null;
	private String documentName = "";
	private SQLXBRLQuery query = null;
	private DimensionalInstance dimensionalInstance = null;
	private ERXL erxl;
	private String baseUri;
	private Set ignoredDocuments;
	private ResourceLinkFilter resourceFilter;
	private List collectedInstances = new ArrayList();
	private SchemaLocationChecker activeFilter = defaultFilter;

	/**
	 * Reports every schema and linkbase in the taxonomy set that is not supported, not ignored and
	 * not known to erxl. Returns false once any file has been reported, true otherwise.
	 */
	private boolean checkSupportedVersions( Instance instance, List errorInfoList ) {
		boolean errorExist;
		int i;
		int nSchemas;
		int nLinkbases;

		errorExist = true;

		// Without erxl no file is checked. A 6.22 message of severity 2 is raised only when
		// baseUri is set, and the result is still true.
		if ( erxl == null ) {
			if ( baseUri != null ) {
				reportMessage( "6.22", "Supported Versions of XBRL Standard Taxonomies", baseUri, null, 2 );
			}
			return true;
		}

		Map versionMap = new TreeMap();

		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		nSchemas = allSchemas.size();
		for ( i = 0; i < nSchemas; i++ ) {
			XMLSchema schema = ( XMLSchema )allSchemas.get( i );

			if ( !schemas.contains( schema ) && !ignoredDocuments.contains( schema ) && !schema.getSystemId().matches( "http://([^.]+\\.)?xbrl\\.org/.*" ) && !erxl.containsSystemId( schema.getSystemId() ) ) {
				errorExist = false;
				reportMessage( "6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage( "edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId( schema.getSystemId() )} ), new XMLSchema[]{schema}, 1 );
			}
			ERXLItem item = erxl.getItemBySystemId( schema.getSystemId() );
			if ( item != null && item.getFamily() != null && item.getVersion() != null ) {
				List list = ( List )versionMap.get( item.getFamily() );
				if ( list == null ) {
					list = new ArrayList( 5 );
					versionMap.put( item.getFamily(), list );
				}
				if ( !list.contains( item.getVersion() ) ) {
					list.add( item.getVersion() );
				}
			}
		}
		// linkbase types, each paired with the supported linkbase list at the same index
		short[] types = {
				1,
				2,
				3,
				4,
				5,
				0
		};
		// Must keep the same length and order as types. Moving an entry checks the linkbases of
		// one type against another type's list.
		List[] lists = {
				labelLinkbases,
				calculationLinkbases,
				definitionLinkbases,
				calculationLinkbases2,
				referenceLinkbases,
				errorList
		};
		for ( int j = 0; j < types.length; j++ ) {
			short type = types[j];
			List supportedList = lists[j];
			XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases( type );
			nLinkbases = allLinkbases.size();
			for ( int k = 0; k < nLinkbases; k++ ) {
				Linkbase linkbase = ( Linkbase )allLinkbases.get( k );

				if ( !supportedList.contains( linkbase ) && !isIgnoredLinkbase( instance, linkbase ) && !erxl.containsSystemId( linkbase.getSystemId() ) ) {
					errorExist = false;
					reportMessage( "6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage( "edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId( linkbase.getSystemId() )} ), new Object[]{linkbase}, 1 );
				}

				ERXLItem item = erxl.getItemBySystemId( linkbase.getSystemId() );
				if ( item != null && item.getFamily() != null && item.getVersion() != null ) {
					List list = ( List )versionMap.get( item.getFamily() );
					if ( list == null ) {
						list = new ArrayList( 5 );
						versionMap.put( item.getFamily(), list );
					}
					if ( !list.contains( item.getVersion() ) ) {
						list.add( item.getVersion() );
					}
				}

			}
		}

		return errorExist;
	}

	private DimensionalInstance buildDimensionalInstance( Instance instance ) {
		DimensionalInstance dimensionalInstance;

		if ( !DimensionalTaxonomyUtils.isDimensionalTaxonomy( instance.getTaxonomySet() ) )
			return null;

		// Cleared before each build so warnings from an earlier instance are not reported again.
		// When the taxonomy is not dimensional the method returns before this line, and earlier
		// warnings remain.
		collectedInstances.clear();
		dimensionalInstance = null;

		try {
			XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
			processor.setErrorHandler( new XBRLDimensionErrorHandler() {

				public void error( XBRLDimensionException ex ) {
				}

				public void fatalError( XBRLDimensionException ex ) {
				}

				public void message( String msg ) {
				}

				// Only warnings with code 769 are kept. Errors, fatal errors, messages and all
				// other warnings are dropped.
				public void warning( XBRLDimensionException ex ) {
					if ( ex.getCode() == 769 ) {
						getDimensionWarnings( EDGARManualValidatorV16.this ).add( ex );
					}
				}
			} );
			dimensionalInstance = processor.createDimensionalInstance( instance );
		}
		catch ( Exception e ) {
			dimensionalInstance = null;
		}

		return dimensionalInstance;
	}

	private boolean isSupportedSchema( XMLSchema schema, Instance instance ) {

		return schemas.contains( schema );
	}

	private List getSupportedSchemas( Instance instance ) {

		return schemas;
	}

	/**
	 * Type 5 selects referenceLinkbases, and every other type returns calculationLinkbases2.
	 */
	private List getLinkbasesByType( short type, Instance instance ) {
		List list;

		list = calculationLinkbases2;

		switch ( type ) {
			case 5:
				list = referenceLinkbases;
				break;
		}

		return list;
	}

	/**
	 * Schemas without a target namespace, or in an excluded namespace, are never counted as
	 * unsupported.
	 */
	private List getUnsupportedSchemas( Instance instance ) {
		XBRLDocumentList allSchemas;
		List supportedSchemas;
		List unsupportedSchemas;
		String targetNamespace;
		int nSchemas;

		unsupportedSchemas = new ArrayList();
		supportedSchemas = getSupportedSchemas( instance );
		allSchemas = instance.getTaxonomySet().getAllSchemas();
		nSchemas = allSchemas.size();
		for ( int i = 0; i < nSchemas; i++ ) {
			XMLSchema schema = ( XMLSchema )allSchemas.get( i );
			targetNamespace = schema.getTargetNamespace();
			if ( targetNamespace != null && !isExcludedNamespace( targetNamespace ) && !supportedSchemas.contains( schema ) ) {
				unsupportedSchemas.add( schema );
			}
		}

		return unsupportedSchemas;
	}

	private boolean isExcludedNamespace( String namespace ) {

		return excludedNamespaces.contains( namespace );
	}

	/**
	 * Both schema tests need an http URL containing the given path segment that activeFilter also
	 * accepts as a standard namespace. An https URL never matches.
	 */
	private boolean isUsTypesSchema( String systemId ) {

		return systemId != null && systemId.matches( "http://.*/us-types/.*" ) && activeFilter.isStandardNamespace( systemId );
	}

	private boolean isDeiSchema( String systemId ) {

		return systemId != null && systemId.matches( "http://.*/dei/.*" ) && activeFilter.isStandardNamespace( systemId );
	}

	/**
	 * Gives prefix:name, e.g. us-gaap:Assets. With no prefix or an empty one, the element's own
	 * toString is used.
	 */
	private String getQualifiedName( ElementDecl element ) {
		String prefix;

		prefix = element.getPrefix();
		if ( prefix == null || prefix.length() == 0 )
			return element.toString();
		else
			return (new StringBuffer()).append( prefix ).append( ":" ).append( StringUtils.getNonNullString( element.getName() ) ).toString();
	}

	/**
	 * Parse and runtime failures are printed and turned into null, so callers must check the
	 * result before use.
	 */
	private XBRLResultSet executeQuery( String query ) {
		XBRLResultSet resultSet;

		resultSet = null;
		try {
			resultSet = this.query.execute( query );
		}
		catch ( QueryParseException e ) {
			e.printStackTrace();
		}
		catch ( QueryRuntimeException e ) {
			e.printStackTrace();
		}

		return resultSet;
	}

	private XBRLResultSet queryByRow( String selectQuery, XBRLResultSet rs ) {

		return queryByRowWithFilter( selectQuery, null, rs, null );
	}

	/**
	 * Builds a query that selects rows equal to the current row of rs, column by column,
	 * optionally narrowed by an extra filter clause. For a row with name O'Brien and amount 12.5
	 * this gives "... where name = 'O''Brien' and amount = 12.5".
	 */
	private XBRLResultSet queryByRowWithFilter( String selectQuery, String filter, XBRLResultSet rs, Set ignoreFields ) {
		StringBuffer sb;
		XBRLResultSetEx rsEx;
		boolean needAnd;
		int nColumns;

		rsEx = rs instanceof XBRLResultSetEx ? ( XBRLResultSetEx )rs : null;

		sb = new StringBuffer( selectQuery );
		sb.append( " where " );
		needAnd = false;
		nColumns = rs.getColumnCount();
		for ( int col = 0; col < nColumns; col++ ) {
			// Column names are lowercased before lookup, so ignoreFields must hold lowercase names
			// or nothing is skipped.
			if ( ignoreFields == null || !ignoreFields.contains( rs.getColumn( col ).getName().toLowerCase() ) ) {

				if ( needAnd ) {
					sb.append( " and " );
				}
				else {
					needAnd = true;
				}

				sb.append( rs.getColumn( col ).getName() );
				// Values readable as BigDecimal go in unquoted. Everything else is quoted text,
				// and a null string becomes the empty literal ''.
				if ( rsEx != null && rsEx.getBigDecimal( col ) != null ) {
					sb.append( " = " );
					sb.append( rsEx.getBigDecimal( col ).toString() );
				}
				else {
					sb.append( " = '" );
					if ( rs.getString( col ) != null )
						appendQuotedLiteral( sb, rs.getString( col ) );
					sb.append( "'" );
				}
			}
		}

		if ( filter != null ) {
			sb.append( " and " );
			sb.append( filter );
		}

		return executeQuery( sb.toString() );
	}

	/**
	 * Doubles each single quote so the value stays inside one quoted literal, e.g. it's becomes
	 * it''s.
	 */
	private static void appendQuotedLiteral( StringBuffer sb, String value ) {
		for ( int i = 0, n = value.length(); i < n; i++ ) {
			char c = value.charAt( i );
			if ( c == '\'' )
				sb.append( '\'' );
			sb.append( c );
		}
	}

	/**
	 * A failed view creation is only printed, not thrown, so the caller is not told that the view
	 * is missing.
	 */
	private void createView( String viewName, String query ) {

		try {
			this.query.createView( viewName, query, false );
		}
		catch ( QueryParseException e ) {
			e.printStackTrace();
		}
		catch ( QueryRuntimeException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * A null testNamespace matches any namespace, so only the names must then agree.
	 */
	private boolean matchesName( String compareNamespace, String compareName, String testNamespace, String testName ) {

		return (testNamespace == null || XWandUtils.s_equals( testNamespace, compareNamespace )) && XWandUtils.s_equals( testName, compareName );
	}

	/**
	 * A null typeNamespaceUri matches any namespace. typeName must not be null.
	 */
	private boolean hasTypeName( ElementDecl element, String typeNamespaceUri, String typeName ) {

		return (typeNamespaceUri == null || typeNamespaceUri.equals( element.getTypeNamespaceURI() )) && typeName.equals( element.getTypeLocalName() );
	}

	/**
	 * True when the declared type, or any type reached by following base types upward, has the
	 * given name. The walk ends when a type has no base or the base cannot be resolved.
	 */
	private boolean hasTypeInHierarchy( ElementDecl element, String osNamespaceUri, String osName ) {
		ContentType contentType;

		if ( hasTypeName( element, osNamespaceUri, osName ) )
			return true;

		contentType = XWandUtils.getContentType( element );
		if ( contentType == null ) {
			return false;
		}

		do {
			// A content type's own name is compared using the target namespace of its including
			// schema.
			if ( matchesName( contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), contentType.getName(), osNamespaceUri, osName ) )
				return true;

			if ( contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null )
				return false;

			contentType = XWandUtils.getContentType( element.getOwnerXMLSchema().getOwnerTaxonomySet(), contentType.getBaseNamespaceURI(), contentType.getBaseLocalName() );
		} while ( contentType != null );

		return false;
	}

	private LinkModel findLinkModel( Arc arc ) {
		LinkInformationList linkInfos;
		int nLinkInfos;

		linkInfos = arc.getOwnerXLinkDecl().getLinkInformationList();
		nLinkInfos = linkInfos.size();
		for ( int i = 0; i < nLinkInfos; i++ ) {
			LinkInformation linkInfo = linkInfos.get( i );
			// Arcs are matched by identity, not equality. The result is null when the arc's link
			// declaration has no entry for it.
			if ( linkInfo.getArc() == arc )
				return linkInfo.getOwnerLinkModel();
		}

		return null;
	}

	private boolean isIgnoredLinkbase( Instance instance, Linkbase linkbase ) {

		return ignoredDocuments.contains( linkbase );
	}

	public String getVersion() {

		return "16";
	}

	public String getDocumentLocation() {

		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v16.pdf";
	}

	public static Context getRequiredContext( Instance instance ) {

		return getRequiredContext( instance, true );
	}

	/**
	 * With strict false, the context of the first matching item is returned as is. With strict
	 * true, the first context whose segment and scenario are both absent or empty is returned. The
	 * result is null when no item carries one of the required element names.
	 */
	public static Context getRequiredContext( Instance instance, boolean strict ) {
		InstanceElementFilter filter = new InstanceElementFilter() {

			public boolean accept( InstanceElement element ) {
				if ( element instanceof Item ) {
					Item item = ( Item )element;
					return getRequiredElementNames().contains( item.getElementDecl().getName() ) && item.getContext() != null;
				}
				else {
					return false;
				}
			}
		};

		InstanceElementList elements = instance.getDescendantsAndSelf( filter );
		if ( elements.size() > 0 ) {
			int size = elements.size();
			for ( int i = 0; i < size; i++ ) {
				Context ctx = ( ( Item )elements.get( i ) ).getContext();
				if ( !strict )
					return ctx;

				if ( ctx == null )
					continue;

				if ( ( ctx.getEntity().getSegment() == null || ctx.getEntity().getSegment().getSegmentElements().getFirstChild() == null ) && ( ctx.getScenario() == null || ctx.getScenario().getScenarioElements().getFirstChild() == null ) ) {
					return ctx;
				}
			}

			return null;
		}
		else {
			return null;
		}
	}

	/**
	 * A null context matches items in any context. When several items match, the first one found
	 * wins.
	 */
	private static String getItemValue( Instance instance, final Context context, final String lName ) {
		InstanceElementFilter filter = new InstanceElementFilter() {

			public boolean accept( InstanceElement element ) {
				if ( element instanceof Item ) {
					Item item = ( Item )element;
					return lName.equals( item.getElementDecl().getName() ) && (context == null || context.s_equals( item.getContext() ));
				}
				else {
					return false;
				}
			}
		};

		InstanceElementList elements = instance.getDescendantsAndSelf( filter );
		if ( elements.size() > 0 )
			return ( ( Item )elements.get( 0 ) ).getSpecifiedValue();
		else
			return null;
	}

	public static String getRegistrantName( Instance instance, Context context ) {

		return getItemValue( instance, context, "EntityRegistrantName" );
	}

	public static String getDocumentType( Instance instance, Context context ) {

		return getItemValue( instance, context, "DocumentType" );
	}

	public static String getDocumentPeriodEndDate( Instance instance, Context context ) {

		return getItemValue( instance, context, "DocumentPeriodEndDate" );
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the
	 * original as its cause.
	 */
	static Class classForName( String className ) {
		try {
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e ) {
			throw ( NoClassDefFoundError )new NoClassDefFoundError().initCause( e );
		}
	}

	static String getDocumentName( EDGARManualValidatorV16 validator ) {
		return validator.documentName;
	}

	static boolean matchesElementType( EDGARManualValidatorV16 validator, ElementDecl element, String typeNamespaceUri, String typeName ) {
		return validator.hasTypeInHierarchy( element, typeNamespaceUri, typeName );
	}

	static List getSupportedSchemaList( EDGARManualValidatorV16 validator ) {
		return validator.schemas;
	}

	/**
	 * Dimension warnings are stored in collectedInstances, and this returns that live list itself.
	 */
	static List getDimensionWarnings( EDGARManualValidatorV16 validator ) {
		return validator.collectedInstances;
	}

	/**
	 * Returns the shared static set itself, so changes to it affect every validator.
	 */
	static HashSet getRequiredElementNames() {
		return deiElementNames;
	}

	private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
		private Set excludedDocuments;
		private ResourceLinkFilter delegate;

		ResourceLinkFilterImpl( Set excludedDocuments, ResourceLinkFilter delegate ) {
			this.excludedDocuments = excludedDocuments;
			this.delegate = delegate;
		}

		public ResourceList filter( ResourceLink resLink, Anchor anchor, ResourceList resources, String linkRole, String arcRole ) {

			return delegate.filter( resLink, anchor, resources, linkRole, arcRole );
		}

		/**
		 * Link models whose owning document is excluded are removed before the delegate filter
		 * sees the list. Resource filtering passes straight through.
		 */
		public LinkModelList filter( LinkModelList linkModels, String linkRole, String arcRole ) {
			LinkModelListImpl list;

			list = new LinkModelListImpl( linkModels.size() );
			for ( int i = 0, n = linkModels.size(); i < n; i++ ) {
				LinkModel linkModel = linkModels.get( i );
				if ( !excludedDocuments.contains( linkModel.getLinkInformation().getOwnerDocument() ) )
					list.add( linkModel );
			}

			return delegate.filter( list, linkRole, arcRole );
		}
	}

	private static class RelationLinkFilterImpl implements RelationLinkFilter {
		private Set excludedDocuments;
		private RelationLinkFilter delegate;

		RelationLinkFilterImpl( Set excludedDocuments, RelationLinkFilter delegate ) {
			this.excludedDocuments = excludedDocuments;
			this.delegate = delegate;
		}

		/**
		 * Applies the same exclusion of link models as ResourceLinkFilterImpl. Both relation
		 * filters below pass straight through.
		 */
		public LinkModelList filter( LinkModelList linkModels, String linkRole, String arcRole ) {
			LinkModelListImpl list;

			list = new LinkModelListImpl( linkModels.size() );
			for ( int i = 0, n = linkModels.size(); i < n; i++ ) {
				LinkModel linkModel = linkModels.get( i );
				if ( !excludedDocuments.contains( linkModel.getLinkInformation().getOwnerDocument() ) )
					list.add( linkModel );
			}

			return delegate.filter( list, linkRole, arcRole );
		}

		public LinkList filter( RelationLink relation, LinkList relations, String linkRole, String arcRole ) {

			return delegate.filter( relation, relations, linkRole, arcRole );
		}

		public LinkList filter( LinkList relations, RelationLink relation, String linkRole, String arcRole ) {

			return delegate.filter( relations, relation, linkRole, arcRole );
		}
	}

	/**
	 * Prints every severity to standard error with a tag and never throws, so validation runs to
	 * the end.
	 */
	static class DefaultValidationHandler implements EDGARManualValidationHandler {

		private void print( String msg ) {

			System.err.println( msg );
		}

		public void fatalError( EDGARManualValidationException ex ) {
			print( new StringBuffer().append( "[Fatal Error] " ).append( ex.getMessage() ).toString() );
		}

		public void error( EDGARManualValidationException ex ) {
			print( new StringBuffer().append( "[Error] " ).append( ex.getMessage() ).toString() );
		}

		public void warning( EDGARManualValidationException ex ) {
			print( new StringBuffer().append( "[Warning] " ).append( ex.getMessage() ).toString() );
		}

		public void message( EDGARManualValidationException ex ) {
			print( new StringBuffer().append( "[Message] " ).append( ex.getMessage() ).toString() );
		}
	}
}
