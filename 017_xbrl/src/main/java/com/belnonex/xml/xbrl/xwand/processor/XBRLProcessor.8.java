package com.belnonex.xml.xbrl.xwand.processor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.SchemaTextCache;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LinkbaseMaker;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCompilerException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XMLSchemaPool;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The Processor class is responsible for processing/managing xml schemas and
 * linkbase documents.
 */
public class XBRLProcessor {

	/**
	 * {@code Transformer} to save XBRL linkbase documents in XML format.
	 */
	private Transformer transformer;

	/**
	 * {@code XBRLErrorHandler} to be used to report errors.
	 */
	private XBRLErrorHandler errHandler;

	/**
	 * {@code EntityResolver} used to resolve entities.
	 */
	private final DefaultEntityResolver entResolver;

	/**
	 * Whether progress messages are reported to the error handler.
	 */
	private boolean m_reportMessage;

	/**
	 * The XBRL specification version, "2006-12-18" by default.
	 */
	private String m_specVersion = "2006-12-18";

	/**
	 * Whether schemaLocation attributes are fixed before a document is saved.
	 * false by default.
	 */
	private boolean m_fixSchemaLocation = false;

	/**
	 * Whether the systemId of the XBRL standard schema is fixed before a document is saved.
	 * false by default.
	 */
	private boolean m_fixXbrlStdSchemaSystemId = false;

	/**
	 * Whether unused roleRef elements are removed before a document is saved.
	 * false by default.
	 */
	private boolean m_removeUnusedRoleRefs = false;

	/**
	 * Default schema locations used when updating a schema corpus.
	 * This property can be a whitespace separated list of URIs.
	 */
	private String m_defSchemaLocation = null;

	/**
	 * Whether the entity resolver is used while finalizing a Taxonomy Set.
	 * false by default.
	 */
	private boolean m_useResolverInFinalization = false;

	/**
	 * LinkbaseMaker used internally to serialize a linkbase in XML format.
	 */
	private LinkbaseMaker lbMaker;

	/**
	 * Prepares an XML Schema for saving.
	 * 
	 * @param schema - XML Schema to process
	 * @throws XBRLProcessorException if an error occurs.
	 * @throws IOException XBRLProcessorException if an i/o error occurs.
	 * @throws SAXException XBRLProcessorException if an SAX-related error occurs.
	 * @throws MalformedURLException XBRLProcessorException if URL format is invalid.
	 * @throws UnsupportedEncodingException XBRLProcessorException if file format is invalid.
	 */
	private void preProcess_saveXMLSchema( XMLSchema schema )
			throws XBRLProcessorException, IOException, SAXException, MalformedURLException, UnsupportedEncodingException  {
		if( schema.isReadOnly() == true )
			return;

		synchronized( schema ){
			String targetNsUri = schema.getTargetNamespace();
			if( XBRLStringManager.isXbrlIgnorableNsURI( targetNsUri ) )
				return;

			// Report and import each required base schema
			String baseNsUris[] = schema.getRequiredBaseSchemas();
			for( int i = 0; i < baseNsUris.length ; i++ ){
				String baseNsUri = baseNsUris[i];
				this.reportError_ERROR_XML_SCHEMA_NOT_IMPORTED_save( schema, baseNsUri );
				this.addSchemaImport( schema, baseNsUri );
			}

			// fix xbrl-std schema systemId
			if( m_fixXbrlStdSchemaSystemId == true )
				XBRLUtils.fixXbrlStdSchemaSystemId( schema, errHandler );

			// fix schemaLocation
			if( m_fixSchemaLocation == true )
				XBRLUtils.fixSchemaLocation( schema, errHandler );

			// remove unused RoleRef
			if( m_removeUnusedRoleRefs == true )
				XBRLUtils.removeUnusedRoleRefs( schema, errHandler );
		}
	}

	/**
	 * Add a base schema if not found.
	 * @param schema - Schema to process
	 * @param schemaUri - URI of a schema to add
	 * @throws XBRLProcessorException if an error occurs.
	 * @throws IOException XBRLProcessorException if an i/o error occurs.
	 * @throws SAXException XBRLProcessorException if an SAX-related error occurs.
	 */
	private void addSchemaImport( XMLSchema schema, String schemaUri )
			throws XBRLProcessorException, IOException, SAXException {

		TaxonomySet taxSet = schema.getOwnerTaxonomySet();

		// from OwnerTaxonomySet
		XMLSchema baseSchema = taxSet.getXMLSchema( schemaUri );

		// If the schema is not part of the Taxonomy Set, look among its descendants.
		if( baseSchema == null && taxSet.getAllSchemas().contains( schema ) == false ){
			baseSchema = schema.getDescendantOrSelfSchema( schemaUri );
		}

		// from Standard Schema
		if( baseSchema == null && XBRLStringManager.isXbrlIgnorableNsURI( schemaUri ) == true ){
			String systemId = XBRLStringManager.getDefaultSystemId( schemaUri );
			baseSchema = taxSet.createXMLSchema( systemId, schemaUri );
		}

		if( baseSchema != null ){
			XBRLUtils.addBaseSchemaFixRoleTypes( schema, baseSchema, errHandler, null );
		}
	}

	/**
	 * Reports ERROR_XML_SCHEMA_NOT_IMPORTED_save.	
	 * 
	 * @param schema - Schema to process
	 * @param nsUri - namespace URI
	 * @throws XBRLProcessorException if an error occurs.
	 */
	private void reportError_ERROR_XML_SCHEMA_NOT_IMPORTED_save( XMLSchema schema, String nsUri ) throws XBRLProcessorException {
		String systemId = schema.getSystemId();
		XBRLProcessorException ex = new XBRLProcessorException( 
				12310, 
				new String[] { nsUri }, new Object[] { schema }, null, systemId, -1, -1 );
		errHandler.error( ex );
	}

	/**
	 * Saves a linkbase document in XML format.
	 * 
	 * @param linkbase - Linkbase document to process.
	 * @param result - Output target. If the parameter is null, the systemID of the document is used as the output target. If the systemID is also null, a fatal error occurs.
	 * @throws IOException XBRLProcessorException if an i/o error occurs.
	 * @throws SAXException XBRLProcessorException if an SAX-related error occurs.
	 * @throws XBRLProcessorException if an error occurs.
	 * @see #saveTaxonomy(XMLSchema)
	 */
	public synchronized void saveLinkbase( 
			Linkbase linkbase, Result result )
					throws IOException, SAXException, XBRLProcessorException {
		if( linkbase == null )
			throw new NullPointerException();

		String systemId = linkbase.getSystemId();

		if( m_reportMessage == true ){
			XBRLProcessorException ex = new XBRLProcessorException( 
					4102, 
					new String[] {}, new Object[] { systemId }, null, systemId, -1, -1 );
			errHandler.message( ex );
		}

		this.preProcess_saveLinkbase( linkbase );

		if( result == null ){
			if( systemId == null || systemId.length() == 0){
				XBRLProcessorException ex = new XBRLProcessorException( 
						12306, 
						null, new Object[] { linkbase } );
				this.fatalError( ex );
			}
			result = this.entResolver.resolveOutputEntity( null, systemId );
			if( result == null )
				result = new StreamResult( Utils.toUnescapedURIString( systemId ) );
		}

		// transform Linkbase to DOM document
		Document doc = this.lbMaker.process( linkbase );

		HashSet checked = new HashSet();
		checked.add( linkbase );
		if( containsPreferredLabel( linkbase ) == true )
			LinkbaseUtils.checkPreferredLabel( linkbase.getOwnerTaxonomySet(), checked, errHandler );		

		DOMSource source = new DOMSource( doc, systemId );
		// save
		String strSystemId = result.getSystemId(); // save systemId of Result obj
		result.setSystemId( Utils.toUnescapedURIString( strSystemId ) ); //unescape String such as %23 to #
		XBRLUtils.transform( transformer, source, result, errHandler );
		result.setSystemId( strSystemId ); // set back systemId of Result obj
	}

	/**
	 * Prepares a linkbase document for saving.
	 * 
	 * @param linkbase - Linkbase document to process
	 * @throws MalformedURLException XBRLProcessorException if URL format is invalid.
	 * @throws UnsupportedEncodingException XBRLProcessorException if file format is invalid.
	 * @throws XBRLProcessorException if an error occurs.
	 */
	private void preProcess_saveLinkbase( Linkbase linkbase ) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
		if( linkbase.isReadOnly() == true )
			return;

		synchronized( linkbase ){
			// fix xbrl-std schema systemId
			if( m_fixXbrlStdSchemaSystemId == true )
				XBRLUtils.fixXbrlStdSchemaSystemId( linkbase, errHandler );

			// fix schemaLocation
			if( m_fixSchemaLocation == true )
				XBRLUtils.fixSchemaLocation( linkbase, errHandler );

			if( m_removeUnusedRoleRefs == true )
				XBRLUtils.removeUnusedRoleRefs( linkbase, errHandler );
		}
	}

	/**
	 * Verify that this Document contains a presentation arc with a preferredLabel.
	 * 
	 * @param linkbase - Linkbase document to check
	 * @return true if this document contains a preferredLabel.
	 */
	private boolean containsPreferredLabel( Linkbase linkbase ){
		XLinkDeclList decls = linkbase.getXLinkDecls();
		for( int i = 0, count = decls.size() ; i < count ; i++ ){
			XLinkDecl decl = decls.get(i);
			short type = ((XLinkDeclInt)decl).getLinkType();
			// presentation links
			if( type == 1 ){
				LinkInformationList infoList = decl.getLinkInformationList();
				for(  int j = 0, count2 = infoList.size() ; j < count2 ; j++ ){
					LinkInformation info = infoList.get( j );
					if( ((PresentationArc)info.getArc()).getPreferredLabel() != null )
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Saves this document in XML format with all embedded linkbases.
	 * The document is saved to the URI specified in schemaDoc.getSystemId().
	 * 
	 * @param schemaDoc - Schema Document to save
	 * @throws IOException Throws an IOException in the event of a file processing error
	 * @throws SAXException Throws a SAXException in the event of a SAX-related error 
	 * @throws XBRLProcessorException if an error occurs.
	 * @see #saveLinkbase(Linkbase, Result)
	 */
	public void saveTaxonomy( XMLSchema schemaDoc )
			throws IOException, SAXException, XBRLProcessorException {
		saveXMLSchema( schemaDoc, null );
		saveLinkbases( schemaDoc );
	}

	/**
	 * Saves XML Linkbase documents.
	 * 
	 * @param xbrlDoc - XBRL document includes Linkbase(s)
	 * @throws XBRLProcessorException if an error occurs.
	 * @throws IOException XBRLProcessorException if an i/o error occurs.
	 * @throws SAXException XBRLProcessorException if an SAX-related error occurs.
	 * @see #saveLinkbase(Linkbase, Result)
	 * @see #saveTaxonomy(XMLSchema)
	 */
	private void saveLinkbases( 
			XBRLDocument xbrlDoc )
					throws IOException, SAXException, XBRLProcessorException {
		// document type 3 is a linkbase
		if( xbrlDoc.getDocumentType() == 3 )
			saveLinkbase( (Linkbase)xbrlDoc, null );
		else
			// XMLSchema: walk the linkbases of every type
			for( short i=0 ; i<=5 ; i++ ){
				XBRLDocumentList lbCol = xbrlDoc.getLinkbases( i );
				for( int j=0, size=lbCol.size() ; j<size ; j++ ){
					Linkbase lb = (Linkbase)lbCol.get( j );
					saveLinkbases( lb );
				}
			}
	}

	/**
	 * Saves an object of Taxonomy Set, compressed, to the output stream.
	 * 
	 * @param taxSet - TaxonomySet to process
	 * @param out - OutputStream to write
	 * @throws IOException XBRLProcessorException if an i/o error occurs.
	 * @throws XBRLProcessorException if an error occurs.
	 * @see #deserializeTaxonomySet(InputStream)
	 */
	public void serializeTaxonomySet( TaxonomySet taxSet, OutputStream out )
			throws IOException, XBRLProcessorException {
		if( taxSet == null || out == null )
			throw new NullPointerException();

		if( this.m_reportMessage == true ){
			XBRLProcessorException ex = new XBRLProcessorException( 
					4103, (String[])null, (Object[])null );
			errHandler.message( ex );
		}

		ObjectOutputStream outStream = 
				new ObjectOutputStream( new DeflaterOutputStream( out, new Deflater( Deflater.BEST_SPEED ) ) );
		try {
			outStream.writeObject( taxSet );
		}
		finally {
			outStream.close();
		}
	}

	/**
	 * Restores an object of Taxonomy Set from the compressed input stream.
	 * 
	 * @param in - InputStream from which the object should be retrieved.
	 * @throws IOException XBRLProcessorException if an i/o error occurs.
	 * @throws ClassNotFoundException XBRLProcessorException if an class I/F mismatch error occurs.
	 * @throws XBRLProcessorException if an error occurs.
	 * @return the object (TaxonomySet) that is restored.
	 * @see #serializeTaxonomySet(TaxonomySet, OutputStream)
	 */
	public TaxonomySet deserializeTaxonomySet( InputStream in )
			throws IOException, ClassNotFoundException, XBRLProcessorException {
		if( in == null )
			throw new NullPointerException();

		if( this.m_reportMessage == true ){
			XBRLProcessorException ex = new XBRLProcessorException( 
					4104, (String[])null, (Object[])null );
			errHandler.message( ex );
		}

		ObjectInputStream inputStream = new ObjectInputStream( new InflaterInputStream( in ) );
		TaxonomySet taxSet = null;
		try {
			taxSet = (TaxonomySet)inputStream.readObject();
		} catch ( java.lang.ClassCastException ccEx ){
			// the restored object is not a TaxonomySet
			this.fatalError( new XBRLProcessorException( 
					12594, (String[])null, (Object[])null ) );
		}
		finally {
			inputStream.close();
		}
		return taxSet;
	}

	/**
	 * Compile all of XBRL schemas corresponding to the DOM documents and return a Schema Corpus object.
	 * 
	 * @param compiler - XML Schema Compiler 
	 * @param pool - XMLSchemaPool
	 * @param resources - DOMResource[]
	 * @param cache - DocumentCache for schema documents
	 * @return SchemaCorpus for successfully loaded schemas
	 * @throws IOException XBRLProcessorException if an i/o error occurs.
	 * @throws XBRLProcessorException if an error occurs.
	 * @see #compile(SchemaCompiler, XMLSchemaPool, InputSource[] )
	 * @see #compile(SchemaCompiler, XMLSchemaPool, Source[] )
	 */
	private SchemaCorpus compile( SchemaCompiler compiler, XMLSchemaPool pool, DOMResource[] resources, DocumentCache cache )
			throws IOException, XBRLProcessorException {
		ArrayList<Source> sourceList2 = new ArrayList<Source>();
		for( int i=0 ; i<resources.length ; i++ ){
			Document doc = resources[i].getDocument();
			Element root = doc.getDocumentElement();
			if( XBRLUtils.isXMLSchemaRootElement( root ) == true ){
				String systemId = resources[i].getSystemId();
				Source source2 = (Source)(cache != null ? cache.get( null, systemId ) : null);
				if( source2 == null )
					source2 = new DOMSource( doc, systemId );
				sourceList2.add( source2 );
			}
		}
		Source sources[] = new Source [sourceList2.size() ];
		sourceList2.toArray( sources );
		return this.compile( compiler, pool, sources );
	}

	/**
	 * Compile the XML schemas contained in the Source array that have a systemId and return a SchemaCorpus object.
	 * 
	 * @param compiler - XML Schema Compiler 
	 * @param pool - XMLSchemaPool
	 * @param sources - array of Source
	 * @return SchemaCorpus for successfully loaded schemas
	 * @throws IOException XBRLProcessorException if an i/o error occurs.
	 * @throws XBRLProcessorException if an error occurs.
	 * @see #compile(SchemaCompiler, XMLSchemaPool, InputSource[] )
	 * @see #compile(SchemaCompiler, XMLSchemaPool, DOMResource[], DocumentCache )
	 */
	private SchemaCorpus compile( SchemaCompiler compiler, XMLSchemaPool pool, Source sources[] )
			throws IOException, XBRLProcessorException {
		ArrayList<InputSource> sourceList2 = new ArrayList<InputSource>();
		for( int i=0; i<sources.length; i++ ){
			Source source = sources[i];
			if( source.getSystemId() != null ){
				InputSource inputSource = XMLUtils.sourceToInputSource( source );
				inputSource.setSystemId( Utils.toAbsoluteURLString( inputSource.getSystemId() ) );
				sourceList2.add( inputSource );
			}
		}
		InputSource[] sources2 = new InputSource[ sourceList2.size() ];
		sourceList2.toArray( sources2 );
		return this.compile( compiler, pool, sources2 );
	}

	/**
	 * Compile an XML schema.
	 * 
	 * @param compiler - XML Schema Compiler 
	 * @param pool - XMLSchemaPool
	 * @param sources - array of InputSource
	 * @return Schema Corpus for compiled (successfully loaded) schemas
	 * @throws IOException XBRLProcessorException if an i/o error occurs.
	 * @throws XBRLProcessorException if an error occurs.
	 */
	private SchemaCorpus compile( SchemaCompiler compiler, XMLSchemaPool pool, InputSource sources[] )
			throws IOException, XBRLProcessorException {
		SchemaCorpus corpus = null;
		try{
			if( sources.length > 0 ){
				corpus = compiler.compile( sources, pool );
			}
			else {
				corpus = XBRLValidator.getXBRLSchemaCorpus( this.m_specVersion );
			}
			SchemaCorpus corpus2 = XMLSchemaUtils.updateSchemaCorpus( m_defSchemaLocation, null, compiler, pool, corpus, m_specVersion );
			if( corpus2 != null )
				corpus = corpus2;
		}
		catch( SchemaCompilerException compEx ){
			org.xml.sax.Locator locator = compEx.getLocator();
			String publicId = null;
			String systemId = null;
			int lineNumber = -1;
			int columnNumber = -1;
			if( locator != null ){
				publicId = locator.getPublicId();
				systemId = locator.getSystemId();
				lineNumber = locator.getLineNumber();
				columnNumber = locator.getColumnNumber();
			}
			XBRLProcessorException ex = new XBRLProcessorException( 
					12595, 
					new String[] { compEx.getMessage() }, new Object[] { compEx }, 
					publicId, systemId, lineNumber, columnNumber );
			errHandler.error( ex );
		}
		return corpus;
	}

	/**
	 * Finalize Taxonomy Set.
	 * 
	 * @param taxSet - Taxonomy Set to process
	 * @return The same instance as the method call parameter, after finalizing 
	 * @throws SAXException if an SAX-related error occurs.
	 * @throws IOException if an I/O error occurs.
	 * @throws XBRLProcessorException if an error occurs.
	 */
	public TaxonomySet finalizeTaxonomySet( TaxonomySet taxSet )
			throws IOException, SAXException, XBRLProcessorException {
		return this.finalizeTaxonomySet( taxSet, false );
	}

	/**
	 * Finalize Taxonomy Set.
	 * 
	 * @param taxSet - Taxonomy Set to process
	 * @param compileFromFiles - true to compile the primary schemas from their files instead of the in-memory documents.
	 * @return The same instance as the method call parameter, after finalizing 
	 * @throws SAXException if an SAX-related error occurs.
	 * @throws IOException if an I/O error occurs.
	 * @throws XBRLProcessorException if an error occurs.
	 */
	public synchronized TaxonomySet finalizeTaxonomySet( TaxonomySet taxSet, boolean compileFromFiles )
			throws IOException, SAXException, XBRLProcessorException {
		if( ((TaxonomySetImpl)taxSet).getValidator() == null || ((TaxonomySetImpl)taxSet).isFinalized() == true )
			// No need to finalize it.
			return taxSet; 

		synchronized( taxSet ){

			// A temporal systemId is given to the schema document of which the systemId is null.
			HashSet toResetSystemId = new HashSet();
			XBRLDocumentList schemaList = taxSet.getAllSchemas();
			for( int i = 0, size = schemaList.size() ; i < size ; i++ ){
				XMLSchema schema = (XMLSchema)schemaList.get( i );
				if( schema.getSystemId() == null || schema.getSystemId().length() == 0 ){
					String tSystemId = "http://tmp.example/2004/xbrl/tmp" + i + "xsd";
					schema.setSystemId( tSystemId );
					toResetSystemId.add( schema );
				}
			}
			try {
				SchemaCompiler schemaCompiler = null;

				EntityResolverWrapper resolver = new EntityResolverWrapper( entResolver, null, this.m_specVersion );
				XMLSchemaPool schemaPool = new XMLSchemaPool( resolver );
				SchemaTextCache cache = null;
				InputSource[] sources = null;
				if( compileFromFiles == false ){
					cache = new SchemaTextCache( this.m_useResolverInFinalization == true ? resolver : null, this.m_specVersion );
					sources = this.populateSchemaTextCache( taxSet.getPrimarySchemas(), cache, new Stack() );
					schemaCompiler = new SchemaCompiler();
					schemaPool.setEntityResolver( cache );
				}
				else {
					XBRLDocumentList primarySchemas = taxSet.getPrimarySchemas();
					int numPrimarySchemas = primarySchemas.size();
					if( numPrimarySchemas == 0 )
						sources = new InputSource[0];
					else {
						sources = new InputSource[ numPrimarySchemas ];
						for( int i=0; i<numPrimarySchemas; i++ ){
							XMLSchema primarySchema = (XMLSchema)primarySchemas.get( i );
							String systemId = primarySchema.getSystemId();
							if( systemId == null ){
								XBRLProcessorException ex1 = new XBRLProcessorException( 
										12305, 
										new String[] { null }, new Object[] { primarySchema } );
								this.fatalError( ex1 );
							}
							String targetNsUri = primarySchema.getTargetNamespaceOfIncludingSchema();
							InputSource inputSource = XBRLFiles.getSchemaInputSource( targetNsUri, systemId, this.m_specVersion );
							if( inputSource == null )
								inputSource = resolver.resolveEntity( null, systemId, targetNsUri );
							if( inputSource == null )
								inputSource = XBRLFilesNC.getSchemaInputSource( targetNsUri, systemId, this.m_specVersion );
							if( inputSource == null )
								inputSource = XMLUtils.createInputSource( systemId );
							sources[ i ] = inputSource;
							sources[ i ].setSystemId( Utils.toAbsoluteURLString( sources[ i ].getSystemId() ) );
						}
						schemaCompiler = new SchemaCompiler();
						schemaPool.setEntityResolver( resolver );
					}
				}

				if( schemaCompiler != null ) {
					schemaCompiler.setCompilerErrorHandler( new DefaultCompilerErrorHandler( errHandler ) );
					SchemaCorpus corpus = (sources.length > 0) ? this.compile( schemaCompiler, schemaPool, sources ) : XBRLValidator.getXBRLSchemaCorpus( this.m_specVersion ) ;
					if( corpus != null ){
						// Import missing SchemaCorpus
						String nonDtsSchemas = XMLSchemaUtils.getRequiredNonDtsSchemas( corpus, (TaxonomySetImpl)taxSet );
						nonDtsSchemas = this.addDefaultSchemaLocation( nonDtsSchemas );
						if( this.m_useResolverInFinalization == false && cache != null ){
							nonDtsSchemas = this.removeExternalSchemaLocation( nonDtsSchemas, cache );
						}
						SchemaCorpus corpus2 = XMLSchemaUtils.updateSchemaCorpus( nonDtsSchemas, null, schemaCompiler, schemaPool, corpus, this.m_specVersion );
						if( corpus2 != null )
							corpus = corpus2;	
						XBRLValidator validator = XBRLUtils.getValidator( taxSet );
						XBRLValidator validator2 = this.createValidator( validator, corpus );
						XBRLUtils.setValidator( taxSet, validator2 );
					}
				}
			}
			finally {
				// The temporal systemIds
				for( Iterator it = toResetSystemId.iterator() ; it.hasNext() ; )
					((XMLSchema)it.next()).setSystemId( null );
			}
			((TaxonomySetImpl)taxSet).setModified( false ); // finalized
		}
		return taxSet;
	}

	/**
	 * Populate SchemaTextCache.
	 * 
	 * @param start - XBRLDocument to process
	 * @param cache - SchemaTextCache
	 * @param visitedList - documents to ignore to avoid loops
	 * @return InputSource array corresponding to this document.
	 * @throws IOException if an I/O error occurs.
	 * @throws SAXException if an SAX-related error occurs.
	 * @throws XBRLProcessorException if an error occurs.
	 */
	private InputSource[] populateSchemaTextCache( XBRLDocumentList start, SchemaTextCache cache, Stack visitedList ) throws IOException, SAXException, XBRLProcessorException {
		if( visitedList.contains( start ) == true )
			return new InputSource[ 0 ];

		try {
			visitedList.push( start );

			ArrayList<InputSource> inputSources = new ArrayList<InputSource>();
			for( int i = 0, size = start.size() ; i < size ; i++ ){
				XMLSchema schema = (XMLSchema)start.get( i );
				if( schema == null )
					continue;	
				String contentSystemId = schema.getSystemId();
				if( contentSystemId == null || contentSystemId.length() <= 0 ){
					XBRLProcessorException ex = new XBRLProcessorException( 
							12305, 
							new String[] { null }, new Object[] { schema } );
					this.fatalError( ex );
					continue;
				}
				String targetNsUri = schema.getTargetNamespaceOfIncludingSchema();
				if( XBRLStringManager.isXbrlIgnorableNsURI( targetNsUri ) == false ){
					if( cache.containsEntity( null, contentSystemId, targetNsUri ) == false ){
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						StreamResult result = new StreamResult( contentSystemId );
						result.setOutputStream( outputStream );
						this._saveXMLSchema( schema, result, false );
						cache.putEntity( contentSystemId, outputStream.toByteArray() );
					
						XBRLDocumentList imported = schema.getIncludedSchemas();
						if( imported != null )
							this.populateSchemaTextCache( imported, cache, visitedList );
						XBRLDocumentList baseSchemas = schema.getBaseSchemas();
						if( baseSchemas != null )
							this.populateSchemaTextCache( baseSchemas, cache, visitedList );
					}
					InputSource inputSource = cache.resolveEntity( null, contentSystemId, targetNsUri );
					inputSources.add( inputSource );		
				}
			}
			InputSource[] inputSourceArray = new InputSource[ inputSources.size() ];
			for( int i=0 ; i<inputSourceArray.length ; i++ )
				inputSourceArray[ i ] = inputSources.get( i );
			return inputSourceArray;

		} finally {
			visitedList.pop();
		}
	}

	/**
	 * Add the m_defSchemaLocation URIs to the specified SchemaLocation.
	 * @param schemaLocation - URI list separated by a whitespace
	 * @return A URI list separated by a whitespace.
	 */
	private String addDefaultSchemaLocation( String schemaLocation ){
		if( m_defSchemaLocation != null && m_defSchemaLocation.length() > 0 ){
			if( schemaLocation != null && schemaLocation.length() > 0 )
				schemaLocation = schemaLocation + " " + m_defSchemaLocation;
			else
				schemaLocation = m_defSchemaLocation;
		}

		return schemaLocation;
	}
}
