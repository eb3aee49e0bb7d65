package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaVM;
import com.belnonex.xml.xsc.SchemaVMCache;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Only the corpus is serialized. After deserialization the VM cache is rebuilt, but the compiler
 * and schema pool are null until set again, and until then no corpus updates happen.
 */
final class XSCValidator  implements Serializable {

	private static final long serialVersionUID = 3949757904025986266L;


	//
	// Serialized attributes					
	//

	private SchemaCorpus  m_corpus;


	//
	// Transient attributes
	//

	private transient SchemaVMCache  vmCache;
	private transient SchemaCompiler compiler;
	private transient XMLSchemaPool  schemaPool;

	private final String m_specVersion;



	//
	// Constructors					
	//

	public XSCValidator ( String specVersion )
	{
		super();
		if ( specVersion == null )
		{
			specVersion = "2006-12-18";
		}
		m_specVersion = specVersion;
	}


	//
	// Public members					
	//

	public synchronized SchemaCorpus getSchemaCorpus()
	{
		return m_corpus;
	}


	public synchronized void setSchemaCorpus ( SchemaCorpus corpus )
	{
		// Any new corpus rebuilds the VM cache. Setting the same instance again keeps the cached
		// VMs.
		if ( corpus == m_corpus )
		{
			// No need to allocate another cache
			return;
		}

		m_corpus = corpus;
		if ( corpus != null )
		{
			vmCache = new SchemaVMCache( corpus );
		}
		else
		{
			vmCache = null;
		}
	}


	public synchronized SchemaCompiler getSchemaCompiler()
	{
		return compiler;
	}


	public synchronized void setSchemaCompiler ( SchemaCompiler compiler )
	{
		this.compiler = compiler;
	}


	public synchronized XMLSchemaPool getSchemaPool()
	{
		return schemaPool;
	}


	public synchronized void setSchemaPool ( XMLSchemaPool pool )
	{
		this.schemaPool = pool;
	}


	public String getSpecVersion()
	{
		return m_specVersion;
	}


	public List validate ( Document document, String baseURI )
	{
		return validateNode( null,
				document.getDocumentElement(),
				baseURI,
				null,
				true );
	}


	public List validate ( Element element, String baseURI, Map nsMappings )
	{
		return validateNode( null,
				element,
				baseURI,
				nsMappings,
				false );
	}


	public List validate ( Element element, Node node, String baseURI, Map nsMappings )
	{
		return validateNode( element,
				node,
				baseURI,
				nsMappings,
				false );
	}


	private synchronized List validateNode ( Element element, 
			Node    node, 
			String  baseURI, 
			Map     nsMappings,
			boolean initialUpdateFromXBRLDocument )
	{
		// Preconditions. If element is given, it must be empty and node must be a document
		// fragment: element supplies the name and attributes, and the fragment's children are
		// validated as its content. Without element, node must itself be an element.
		if (  element != null
				&& (  element.getChildNodes().getLength() > 0
						|| node.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE ) )
		{
			throw new IllegalArgumentException( "Internal Error: 1" );
		}
		else if ( element == null && node.getNodeType() != Node.ELEMENT_NODE )
		{
			throw new IllegalArgumentException( "Internal Error: 2" );
		}

		List    resultList = new ArrayList();
		Element temp;

		if ( element != null )
		{
			temp = element;
		}
		else
		{
			temp = (Element) node;
		}

		String uri         = temp.getNamespaceURI();
		String localName   = temp.getLocalName();
		// With no namespace, no local name or no VM cache, an empty list is returned and nothing
		// is checked.
		if ( uri != null && localName != null && vmCache != null )
		{
			// Create a handler for the VM. The handler records
			// errors so the validator can continue.
			XSCValidatorErrorHandler handler = new XSCValidatorErrorHandler();

			// A SchemaValidatorException from the VM aborts the rest of the walk. Errors collected
			// before it stay in resultList.
			try
			{
				// Always provide the well-known linkbase schema location, since the
				// instance may not identify linkbases in an xsi:schemaLocation.
				String [] namespaceArray = new String[] { "http://www.xbrl.org/2003/linkbase" };
				String [] locationArray  = new String[] { "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd" };
                // The linkbase schema is added before the walk, so that VM lookups can resolve
                // linkbase elements.
                updateSchemaCorpusForLocations( namespaceArray, locationArray, baseURI );
				
				// Check the XBRL document against the VM.
				validateSubtree( element,
						node,
						baseURI,
						nsMappings,
						null,         // No SchemaVM instance yet
						true,         // Update corpus with schema references as we go
						initialUpdateFromXBRLDocument, 
						resultList,
						handler );
			}
			catch ( SchemaValidatorException ex )
			{
				// Keep the errors still held by the handler, then the aborting error itself
				// unless the handler already held it (a fatal error is reported, then thrown)
				boolean held = handler.getErrors().contains( ex );
				collectErrors( resultList, handler, null, null, -1, -1, temp );
				if ( !held )
					resultList.add( new XSCValidationException( ex, null, null, -1, -1, temp ) );
			}
		}

		return resultList;
	}
	
	

    public synchronized void updateSchemaCorpus( Document doc, String baseURI, boolean recurse )
    {
          Element docElement = doc.getDocumentElement();
          if ( docElement == null )
          {
              return;
          }
		
          String uri         = docElement.getNamespaceURI();
          String localName   = docElement.getLocalName();
        
          if ( uri != null && localName != null && vmCache != null )
          {
              // Always provide the well-known linkbase schema location, since the
              // instance may not identify linkbases in an xsi:schemaLocation.
              String[] namespaceArray = new String[] { "http://www.xbrl.org/2003/linkbase" };
              String[] locationArray  = new String[] { "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd" };
              updateSchemaCorpusForLocations( namespaceArray, locationArray, baseURI );
              updateSchemaCorpusFromTree(docElement, baseURI, recurse);
          }
    }
	


	//
	// Non-public/internal members
	//

	private void validateSubtree ( Element  element,
			Node     node,
			String   baseURI,
			Map      nsMappings,    // Namespace mappings
			SchemaVM vm,            // Current schema VM, or null
			boolean  update,
			boolean  applyDefaults,
			List     resultList,
			XSCValidatorErrorHandler handler )
					throws SchemaValidatorException
	{
		Element temp = element != null ? element : (Element) node;

		// Expand the namespace URI and the local name
		String uri       = Utils.nullify( temp.getNamespaceURI() );
		String localName = Utils.nullify( temp.getLocalName() );
		if ( uri == null || localName == null )
		{
			return;    //Just ignore it and continue
		}

		// Should other corpus update occur?
		if ( update )
		{
			// The schemaLocation hints of the whole subtree are loaded once, before the first VM
			// lookup. Children then get update == false, so the tree is not scanned again.
			updateSchemaCorpusFromTree( temp, baseURI, true );
			// Don't update again
			update = false;
		}

		boolean topLevel = false;
		if ( vm == null )
		{
			// Top-level element to validate. Getting validator
			vm = findSchemaVM( uri, localName );
			// findSchemaVM resets the VM, so each validation root starts with fresh state. A VM
			// passed in from the parent continues instead.
			topLevel = true;
		}

		if ( vm != null )
		{
			// Only validate if a VM is available.

			// Reset handler between validation steps 
			handler.reset();

			// Set the flag to true since we are validating from a
			// subtree.
			vm.setValidatingSubtree( true );

			// Replace the default error handler with the XSC wrapper
			vm.setErrorHandler( handler );

			// Get the xsi:type value, if any
			String typeName = temp.getAttributeNS( "http://www.w3.org/2001/XMLSchema-instance", "type" );
			
			// DOM returns "" for an absent attribute, and the VM expects null in that case.
			if ( typeName != null && typeName.length() == 0 )
			{
				typeName = null;
			}

			Map ourMappings = XMLUtils.getNamespaceBindMap( temp, topLevel, true );
			// Inherited mappings are merged under the local ones, and local prefixes win. Children
			// then get null, so the inherited set is sent only once.
			if ( nsMappings != null )
			{
				if ( ourMappings.size() > 0 )
				{
					Map prevMappings = nsMappings;
					Map merged = new HashMap( prevMappings );
					merged.putAll( ourMappings );
					ourMappings = merged;
				}
				else
				{
					ourMappings = nsMappings;
				}
				// The inherited mappings are only applied at this level
				nsMappings = null;
			}

			// Turn the namespace bindings into a flat array
			String[] mappings = new String[ ourMappings.size() * 2 ];
			if ( mappings.length > 0 )
			{
				flattenMap( ourMappings, mappings );
			}

			// Call the VM to start checking the element
			int nodeId = vm.startElement( uri, localName, typeName, mappings );

			// Errors are drained after every VM call so each batch is tied to the node just
			// processed. Attribute errors are tied to the attribute node.
			collectErrors( resultList, handler, null, null, -1, -1, temp );

            // Defaults are applied only for whole-document validation, only to elements the VM
            // recognized, and never to schema, ignorable or XHTML namespaces. This mutates the
            // document. It runs before attributes and children are read, so defaulted attributes
            // and the added text are validated too.
            if ( applyDefaults && nodeId != -1 
                    && !XBRLStringManager.isXmlSchemaNsURI( uri )
                    && !XBRLStringManager.isXbrlIgnorableNsURI( uri )
                    && !XBRLStringManager.isXhtmlNsURI( uri ) )
			{
				if (  m_corpus != null
						&& m_corpus.getNodeType( nodeId ) == 513 )
				{
					applyDefaults( temp, nodeId );
				}
			}

			// Check attributes
			NamedNodeMap attrs = temp.getAttributes();

			vm.startAttributes();
			collectErrors( resultList, handler, null, null, -1, -1, temp );

			int          j     = attrs.getLength();
			for ( int i = 0; i < j; i++ )
			{
				Node   attr       = attrs.item( i );

				String attrURI   = Utils.nullify( attr.getNamespaceURI() );
				String attrLocal = Utils.nullify( attr.getLocalName() );

				// DOM Level 1 attributes have no namespace or local name, so the node name is used
				// instead.
				if ( attrURI == null && attrLocal == null )
				{
					// DOM Level 1
					attrLocal = Utils.nullify( attr.getNodeName() );
				}

				String attrValue = attr.getNodeValue();

				// Attributes in the xmlns namespace are declarations, already sent through
				// mappings.
				if ( !XBRLStringManager.isXmlnsNsURI( attrURI ) )
				{
					// Skip namespace declarations
					vm.attribute( attrURI, attrLocal, attrValue );
					collectErrors( resultList, handler, null, null, -1, -1, attr );
				}
			}

			vm.endAttributes();
			collectErrors( resultList, handler, null, null, -1, -1, temp );

			// Check for elements and texts
			NodeList children = node.getChildNodes();
			j      = children.getLength();

			for ( int i = 0; i < j; i++ )
			{
				Node child = children.item( i );

				if ( child.getNodeType() == Node.ELEMENT_NODE )
				{
					if ( nodeId != -1 )
					{
						// When the corpus reports code 5 for this node, the child starts a fresh
						// VM lookup. Otherwise the parent's VM continues into the child.
						if ( m_corpus == null || m_corpus.getNodeType( nodeId )
								!= 5 )
						{
							// Both parent and child elements can be validated
							validateSubtree( null,
									child,
									baseURI,
									nsMappings,
									vm,
									update,
									applyDefaults,
									resultList,
									handler );
						}
						else
						{
							// Parent element can be validated,
							// but not the child
							validateSubtree( null,
									child,
									baseURI,
									nsMappings,
									null,
									update,
									applyDefaults,
									resultList,
									handler );
						}
					}
					else
					{
						// Cannot verify the parent, but this 
						// does not mean that certain children
						// cannot be validated.
						validateSubtree( null,
								child,
								baseURI,
								nsMappings,
								null,
								update,
								applyDefaults,
								resultList,
								handler );
					}
				}
				else if ( XMLUtils.isTextNode( child ) )
				{
					// Check character data
					vm.characters( child.getNodeValue() );
					// Text errors are tied to the enclosing element, not the text node.
					collectErrors( resultList, handler, null, null, -1, -1, temp );
				}
			}

			// End the element
			vm.endElement( uri, localName );
			collectErrors( resultList, handler, null, null, -1, -1, temp );
			
		}
		else
		{
			// No SchemaVM available. This means that no schema is available
			// to validate the parent.
			//
			// Check for child elements - if no children, nothing left to check.
			NodeList children = node.getChildNodes();
			// Without a VM, attributes and text are not checked. Only child elements are searched
			// for their own VMs.
			int      j        = children.getLength();
			
			for ( int i = 0; i < j; i++ )
			{				
				Node child = children.item( i );

				if ( child.getNodeType() == Node.ELEMENT_NODE )
				{
					// Only the child elements can be validated
					validateSubtree( null,
							child,
							baseURI,
							nsMappings,
							null,
							update,
							applyDefaults,
							resultList,
							handler );
					
				}

			}
		}
	}


	private SchemaVM findSchemaVM ( String uri, String localName )
	{
		// An empty namespace or a missing corpus or cache gives null, and the subtree is then
		// walked without validation.
		if ( uri == null || uri.length() == 0
				|| localName == null || m_corpus == null
				|| vmCache == null )
		{
			// Nothing to do
			return null;
		}

		SchemaVM vm;
		vm = vmCache.getSchemaVM( uri, localName );
		if ( vm != null )
		{
			vm.reset();
		}

		return vm;
	}


	private void collectErrors ( List resultList,
			XSCValidatorErrorHandler handler,
			String publicId,
			String systemId,
			int lineNumber,
			int columnNumber,
			Object source )
	{
		// The handler is reset after copying, so each error is reported once.
		if ( handler.containsErrors() )
		{
			List errors = handler.getErrors();
			int j = errors.size();
			for ( int i = 0; i < j; i++ )
			{
				SchemaValidatorException ex = (SchemaValidatorException) errors.get( i );
				resultList.add( new XSCValidationException( ex,
						publicId,
						systemId,
						lineNumber,
						columnNumber,
						source ) );
			}

			handler.reset();
		}
	}


	private void updateSchemaCorpusFromTree ( Element doc, String baseURI, boolean branch )
	{
		if ( compiler == null || schemaPool == null || m_corpus == null )
		{
			// Nothing to do
			return;
		}
		if ( baseURI == null )
		{
			// A null base URI resolves relative schema locations against the working directory.
			baseURI = System.getProperty( "user.dir" );
		}

		// Check schema location
		updateSchemaCorpusFromLocation( doc, baseURI );

		if ( branch )
		{
			NodeList children = doc.getChildNodes();
			int      j        = children.getLength();
			for ( int i = 0; i < j; i++ )
			{
				Node child = children.item( i );

				if ( child.getNodeType() == Node.ELEMENT_NODE )
				{
					updateSchemaCorpusFromTree( (Element) child, baseURI, branch );
				}
			}
		}
	}


	private void updateSchemaCorpusFromLocation ( Element doc, String baseURI )
	{
		String schemaLocation = XMLUtils.getAttributeNS( doc,
				"http://www.w3.org/2001/XMLSchema-instance",
				"schemaLocation" );

		SchemaCorpus newCorpus = XMLSchemaUtils.updateSchemaCorpus( schemaLocation,
				baseURI,
				compiler,
				schemaPool,
				m_corpus,
				m_specVersion );

		// A non-null result is a new corpus. Installing it replaces the VM cache.
		if ( newCorpus != null )
		{
			// Was updated
			setSchemaCorpus( newCorpus );
		}
	}
	
	
    private void updateSchemaCorpusForLocations( String[] namespaces, String [] locations, String baseURI )
    {
          if ( compiler == null || schemaPool == null || m_corpus == null )
          {
              // Nothing to do
              return;
          }
          if ( baseURI == null )
          {
              baseURI = System.getProperty( "user.dir" );
          }

          // Check schema location

          SchemaCorpus newCorpus = XMLSchemaUtils.updateSchemaCorpus( namespaces,
                      locations,
                      baseURI,
                      compiler,
                      schemaPool,
                      m_corpus,
                      m_specVersion );

          if ( newCorpus != null )
          {
              // Was updated
              setSchemaCorpus( newCorpus );
          }
    }


	private void applyDefaults ( Element elementNode, int nodeId )
	{
		Document document = elementNode.getOwnerDocument();
		String defValue = ValidationUtils.getDefaultElemValue( m_corpus, elementNode, nodeId );
		if ( defValue != null )
		{
			// The default text is appended after any existing children.
			elementNode.appendChild( document.createTextNode( defValue ) );
		}

		Attr[] defAttrs = ValidationUtils.getDefaultAttrValues( m_corpus, elementNode, nodeId );

		// Apply them
		for ( Attr defAttr : defAttrs )
		{
			// This replaces any existing attribute with the same namespace and local name.
			elementNode.setAttributeNodeNS( defAttr );
		}

	}


	private Object[] flattenMap ( Map map, Object[] array )
	{
		int i = 0;
		Map.Entry entry;

		for ( Iterator iter = map.entrySet().iterator(); iter.hasNext(); )
		{

			entry = (Map.Entry) iter.next();

			Object key   = entry.getKey();
			Object value = entry.getValue();

			array[i++] = key;
			array[i++] = value;
		}

		return array;
	}


	// Special read method
	private void readObject ( ObjectInputStream in )
					throws IOException, ClassNotFoundException
	{
		// Only non-transient fields are deserialized
		in.defaultReadObject();

		// Reconstruct the necessary transient objects
		if ( m_corpus != null )
		{
			// Only the cache is rebuilt here. The compiler and pool are transient and stay null.
			vmCache = new SchemaVMCache( m_corpus );
		}
		else
		{
			vmCache = null;
		}
	}

}
