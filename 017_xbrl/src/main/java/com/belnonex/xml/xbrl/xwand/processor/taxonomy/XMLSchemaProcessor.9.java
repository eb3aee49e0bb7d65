package com.belnonex.xml.xbrl.xwand.processor.taxonomy;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Copies linkbase and linkbaseRef attributes into the data model and resolves xs:import and
 * xs:include elements of schema documents, loading or reusing the schemas they name.
 */
public final class XMLSchemaProcessor extends ProcessorBase {

	/**
	 * Link processors that also receive schema documents reused for an already known namespace.
	 */
	private ArrayList lbProcList;
	/**
	 * Namespaces that are imported as empty placeholder schemas instead of being loaded.
	 */
	private HashSet skipSchemaURISet;
    /**
     * Passed to both bundled-file lookups to select which set of files is searched.
     */
    private String m_specVersion = "2006-12-18";

    private void reportWarning_WARNING_LINK_TYPE_MISMATCH(
        XBRLDocument doc,
        Element elem,
        String linkType,
        String docType
        ) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
        // The document may be null, in which case the warning carries no system id. Line and
        // column are always -1.
        String sys_id = (doc != null) ? doc.getSystemId() : null;
        String[] dVals = new String[] { linkType, docType };
        Object[] dOtherInfo = new Object[] { elem };
        errHandler.warning(
            new XBRLProcessorException(
                8246,
                dVals,dOtherInfo,null, sys_id, -1,-1));
    }

	public void embedLinkbaseRef(XBRLDocument entry, Linkbase lb, Document lbDoc, Element element) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException {
		String lang = XMLUtils.getAttributeNS(element,
			"http://www.w3.org/XML/1998/namespace", "lang");
		String title = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "title");
		String show = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "show");
		String actuate = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "actuate");
		String role = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "role");
		String arcrole = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "arcrole");
		String href = XMLUtils.getAttributeNS(element,
                "http://www.w3.org/1999/xlink", "href");

		// For example, "lab.xml#l1" gives "l1", "lab.xml#" gives an empty string, which is not
		// stored below, and "lab.xml" gives null.
		int sharpPosition = (href != null) ? href.indexOf('#') : -1;
		String fragmentIdentifier = (sharpPosition < 0)
			? null
			: href.substring(sharpPosition + 1,href.length());

		short linkbaseRefType = LinkbaseUtils.getLinkType(role);
		// The linkbase must be registered under its ref type before its props are fetched below
		// with the same type and linkbase.
		entry.addLinkbase(linkbaseRefType,lb);

		if(lbDoc != null && lbDoc.getDocumentElement() != null) {

			// The ref role is checked against the linkbase document's own type only when that
			// document has a root element and is not marked invalid.
			if( !((XBRLDocumentInt)lb).isInvalid() ) {

				// check the link type

				short linkbaseType = LinkbaseUtils.getLinkType(lbDoc);

				// A ref type of 0 never raises an error. It only warns when the document declares
				// a positive type, which is used as an index into the role table.
				if( linkbaseRefType != 0 ){

					// validation and error report

					if( linkbaseType >= 0 && linkbaseType != linkbaseRefType ){

						reportError_ERROR_LINK_TYPE_MISMATCH(entry,element,role);
					}
				} else {

					if( linkbaseType > 0 ){

						reportWarning_WARNING_LINK_TYPE_MISMATCH(
							entry,element,role,
							XBRLWords.LINKBASE_REF_ROLES[linkbaseType]
							);
					}
				}
			}
		}

		// Props are keyed by the same ref type and linkbase used in addLinkbase above.
		SimpleLinkProps lbRefProps = entry.getLinkbaseRefProps(linkbaseRefType,lb);

		if (lang != null) {
			// Each attribute is set in its own try, so a rejected value is reported and the
			// remaining attributes are still applied.
			try {
				// Language, role and arcrole are interned. Title, show and actuate are stored as
				// read.
				lbRefProps.setLanguage(Utils.intern(lang));
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		if (title != null) {
			try {
				lbRefProps.setTitle(title);
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		if (show != null) {
			try {
				lbRefProps.setShow(show);
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		if (actuate != null) {
			try {
				lbRefProps.setActuate(actuate);
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		if (role != null) {
			try {
				lbRefProps.setRole(Utils.intern(role));
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		if (arcrole != null) {
			try {
				lbRefProps.setArcrole(Utils.intern(arcrole));
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, entry.getSystemId());
			}
		}
		try {
			if( fragmentIdentifier != null && fragmentIdentifier.length() > 0 ){
				lbRefProps.setFragmentIdentifier(fragmentIdentifier);
			}
		} catch (RuntimeException e) {
			dataModelCreationError(e, element, entry.getSystemId());
		}
	}

	private void embedLinkbase(Linkbase lb, Element element, XBRLDocToDupPrefixSetMap dupPrefixMap) throws XBRLProcessorException {
		String schemaLocationValue = XMLUtils.getAttributeNS(
			element, "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
		String id = XMLUtils.getAttribute(element, "id");
		String language = XMLUtils.getAttributeNS(
			element, "http://www.w3.org/XML/1998/namespace", "lang");
		String baseURI = XMLUtils.getAttributeNS(
			element, "http://www.w3.org/XML/1998/namespace", "base");

		if (schemaLocationValue != null) {
			try {
				// The schemaLocation is stored only after validation returns normally. A runtime
				// failure in validation leaves it unset.
				XBRLValidator validator = XBRLUtils.getValidator(lb);
				ValidationUtils.validateSchemaLocation(
					lb.getSystemId(),
					element,schemaLocationValue,validator,errHandler);
				lb.setSchemaLocation(schemaLocationValue);
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, lb.getSystemId());
			}
		}
		if (id != null) {
			try {
				lb.setId(id);
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, lb.getSystemId());
			}
		}
		if (language != null) {
			try {
				lb.setLanguage(Utils.intern(language));
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, lb.getSystemId());
			}
		}
		if (baseURI != null) {
			try {
				lb.setBaseURI(Utils.intern(baseURI));
			} catch (RuntimeException e) {
				dataModelCreationError(e, element, lb.getSystemId());
			}
		}

		// embed documentation
		XBRLUtils.embedDocumentationsToDM(lb,lb,element,
			dupPrefixMap.get(lb),XBRLUtils.getValidator(lb),errHandler,m_qNameResolver);
	}

	private void embedSchemaImports(
            TaxonomySet djvuTaxonomy,
            XMLSchema baseSchema, 
            Document schemaDocument, 
			String schemaDocSystemId,
            ProcessInformation information,
            Stack schemaSystemIdStack, 
            DocumentCache cache, 
            Set usedDocSysIdSet
        ) throws IOException, org.xml.sax.SAXException, XBRLProcessorException
    {

		// The importing document's id is made absolute once, so every import in the loop resolves
		// against the same base.
		schemaDocSystemId = Utils.toAbsoluteURLString(schemaDocSystemId);

		NodeList elemList = XMLUtils.getChildElementsByTagNameNS(
			schemaDocument.getDocumentElement(),"http://www.w3.org/2001/XMLSchema","import");

		int impLen = elemList.getLength();

		for (int idx = 0; idx < impLen; ++idx) {

			Element elem = (Element) elemList.item(idx);

			String namespaceURI = XMLUtils.getAttribute(elem, "namespace");

			String baseSchemaSystemId = XMLUtils.getAttribute(elem, "schemaLocation");

			if (namespaceURI == null && baseSchemaSystemId == null) {
				reportError_ERROR_FAILED_TO_IMPORT_XML_SCHEMA(baseSchema, elem);
				continue;
			}

			String baseDir;

			// With no system id for the importing document, relative locations resolve against the
			// working directory.
			if (schemaDocSystemId != null) {
				baseDir = schemaDocSystemId;
			} else {
				baseDir = System.getProperty("user.dir");
			}

			// When xml:base handling is on, any xml:base on the import element shifts the
			// directory that relative locations resolve against.
			if (xmlbase) {
				baseDir = Utils.toShortDirectory(
					XMLUtils.resolveBaseURI(Utils.toShortDirectory(baseDir),elem)
					);
			} else {
				baseDir = Utils.toShortDirectory(Utils.toEscapedURIString(baseDir));
			}

			// An empty schemaLocation is treated as absent, so the namespace alone must locate the
			// schema.
			if (baseDir != null && 
				baseSchemaSystemId != null && baseSchemaSystemId.length() != 0) {
				baseSchemaSystemId = Utils.toAbsoluteURLString(baseDir, baseSchemaSystemId);
			} else {
				baseSchemaSystemId = null;
			}

			// There are three paths. A namespace already processed reuses its schema. A namespace
			// in the skip set gets an empty placeholder. Anything else, including an import with a
			// location but no namespace, is loaded and parsed.
			if (namespaceURI != null && 
				information.nsURIToSchemaMap.containsKey(namespaceURI)) {
				embedCachedBaseSchema(
					djvuTaxonomy,
					baseSchema,elem,namespaceURI,baseSchemaSystemId,
					information,schemaSystemIdStack,cache,usedDocSysIdSet);
			} else if (namespaceURI != null && skipSchemaURISet.contains(namespaceURI)){
				embedEmptyBaseSchema(
					djvuTaxonomy,baseSchema,elem,namespaceURI,baseSchemaSystemId,information);
			} else {
				embedBaseSchema(
					djvuTaxonomy,baseSchema,elem,namespaceURI,baseSchemaSystemId,
					information,schemaSystemIdStack,cache,usedDocSysIdSet);
			}
		}

	}

	private void embedCachedBaseSchema(
        TaxonomySet djvuTaxonomy,
        XMLSchema baseSchema, Element elem, String namespaceURI, String baseSchemaSystemId,
        ProcessInformation information,
        Stack schemaSystemIdStack, DocumentCache cache, Set usedDocSysIdSet
        ) throws XBRLProcessorException, IOException, org.xml.sax.SAXException {

		XMLSchema existingXMLSchema = (XMLSchema)information.nsURIToSchemaMap.get(namespaceURI);

		// A known namespace imported from another location is mapped to the existing schema under
		// that location too. Later lookups by either system id then find the same object.
		if( XMLSchemaUtils.isSameNamespaceButDifferentSystemId(existingXMLSchema,namespaceURI,baseSchemaSystemId) ) {
			information.sysIdToSchemaMap.put(Utils.toEscapedAbsoluteURIString(baseSchemaSystemId),existingXMLSchema);
			reportWarning_WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS(baseSchema,elem,namespaceURI);
		}

		try {
			XBRLUtils.addBaseSchemaFixRoleTypes(
				baseSchema,existingXMLSchema,errHandler,elem);
		} catch (RuntimeException e) {
			dataModelCreationError(e, elem, existingXMLSchema.getSystemId());
		}
	}

	private void reportWarning_WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS(
        XMLSchema parentSchema,
        Element elem,
        String namespaceURI
        ) throws XBRLProcessorException {
        String sys_id = parentSchema.getSystemId();
        String[] dVals = new String[] {namespaceURI};
        Object[] dOtherInfo = new Object[] {elem};
        errHandler.warning(
            new XBRLProcessorException(
                8210,
                dVals, dOtherInfo,
                null, sys_id, -1,-1));
    }

	private void embedBaseSchema(
        TaxonomySet djvuTaxonomy, 
        XMLSchema baseSchema,  
        Element elem,  
        String namespaceURI, 
		String baseSchemaSystemId,
        ProcessInformation information, 
        Stack schemaSystemIdStack, 
        DocumentCache cache, 
        Set usedDocSysIdSet
        ) throws XBRLProcessorException, UnsupportedEncodingException, IOException, org.xml.sax.SAXException {

		DOMResource baseDOMResource = getBaseDOMResource(baseSchema,elem,namespaceURI,baseSchemaSystemId,cache);

		// A null resource means the failure was already reported, so the import is dropped.
		if (baseDOMResource == null) return;

		// If the import gave no location, the id of the loaded resource stands in for it.
		if (baseSchemaSystemId == null) baseSchemaSystemId = baseDOMResource.getSystemId();
		Document baseSchemaDoc = baseDOMResource.getDocument();

		XMLSchema importedSchema = null;

		String targetNamespace = XMLUtils.getAttribute(
			baseSchemaDoc.getDocumentElement(), "targetNamespace");
		{

			if(
				targetNamespace != null &&
				information.nsURIToSchemaMap.containsKey(targetNamespace)) {

				importedSchema = (XMLSchema) information.nsURIToSchemaMap.get(targetNamespace);

                if(
					importedSchema != null &&
					importedSchema.getSystemId() != null &&
					baseSchemaSystemId != null) {

                    // If the importing location was already marked as used but the existing
                    // schema's own location was not, mark the existing schema as used too, since
                    // this import now resolves to it.
                    if( !usedDocSysIdSet.contains(
                            Utils.toEscapedAbsoluteURIString(importedSchema.getSystemId())) &&
                            usedDocSysIdSet.contains(
                                Utils.toEscapedAbsoluteURIString(baseSchemaSystemId) )){

                        usedDocSysIdSet.add(Utils.toEscapedAbsoluteURIString(importedSchema.getSystemId()));
                    }

					information.docToSchemaMap.put(baseSchemaDoc,importedSchema);
					if (baseSchemaSystemId != null && baseSchemaSystemId.length() > 0) {
						information.sysIdToSchemaMap.put(Utils.toEscapedAbsoluteURIString(baseSchemaSystemId),importedSchema);
					}

                    if(!XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)){

                        if( !importedSchema.isReadOnly() && !((XBRLDocumentInt)importedSchema).isInvalid() ){

                            // The same namespace arrived from a second document. Rather than
                            // building a new schema, its document is handed to every link
                            // processor so that its links are still read into the existing schema.
                            // This is skipped for ignorable namespaces and for read-only or
                            // invalid schemas.
                            DOMResource baseResource = new DOMResource(baseSchemaDoc,null,baseSchemaSystemId);
                            int size = lbProcList.size();
                            
                            for(int idx = 0 ; idx < size ; idx++ ){
                                LinkProcessor linkProc = (LinkProcessor)lbProcList.get(idx);

                                linkProc.addDocument(baseResource);
                            }
                        }
                    }


                }

            } else {
                // Only an unseen or absent target namespace is parsed as a new schema. The shared
                // stack and used-id set are passed down to the recursive call.
                importedSchema = processTaxonomy(
                    djvuTaxonomy,baseSchemaDoc,baseSchemaSystemId,information,
                    schemaSystemIdStack,cache,usedDocSysIdSet);
			}
		}

		if (importedSchema != null) {

			// An import without a namespace must load a schema with no target namespace. An import
			// with a namespace must load a schema whose target namespace equals it. A mismatch is
			// reported but the schema is still attached.
			if( (namespaceURI == null && importedSchema.getTargetNamespace() != null) || 
				(namespaceURI != null && !namespaceURI.equals(importedSchema.getTargetNamespace()))) {
				reportError_ERROR_DIFFERENT_NAMESPACE_NAMES_BY_IMPORT(baseSchema,elem);
			}

			try {
				XBRLUtils.addBaseSchemaFixRoleTypes(
					baseSchema,importedSchema,errHandler,elem);
			} catch (RuntimeException e) {
				dataModelCreationError(e, elem, importedSchema.getSystemId());
			}
		}
	}

	private DOMResource getBaseDOMResource(
        XMLSchema baseSchema,  
        Element elem,  
        String namespaceURI, 
        String baseSchemaSystemId,
        DocumentCache cache
        ) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, XBRLProcessorException, IOException, org.xml.sax.SAXException {

		boolean foundInCacheOrFiles = false;

		// The lookup order is cache, bundled files, entity resolver, non-bundled files, and
		// finally a plain stream on the location itself. Changing the order changes which copy of
		// a schema wins.
		Source baseSchemaSource = null;
		if( cache != null ){
			baseSchemaSource = cache.get(namespaceURI,baseSchemaSystemId);
		}
		if( baseSchemaSource == null ) {
			baseSchemaSource = XBRLFiles.getSchemaSource(namespaceURI,baseSchemaSystemId,m_specVersion);
		}
		// Only a source from the cache or the bundled files counts as found. Sources from the
		// entity resolver, the non-bundled files or a plain stream are put into the cache below,
		// so later lookups hit the cache.
		if( baseSchemaSource != null ) {
			foundInCacheOrFiles = true;
		}
		if( baseSchemaSource == null ) {
			baseSchemaSource = entResolver.resolveInputEntity(namespaceURI,baseSchemaSystemId);
		}
		if( baseSchemaSource == null ) {
			baseSchemaSource = XBRLFilesNC.getSchemaSource(namespaceURI,baseSchemaSystemId,m_specVersion);
		}
		if( baseSchemaSource == null ) {
			// With no location and no source found, there is nothing to open. The error is
			// reported here and null tells the caller to skip the import.
			if(baseSchemaSystemId == null){
				reportError_ERROR_FAILED_TO_IMPORT_XML_SCHEMA(baseSchema,elem);
				return null;
			} else {
				baseSchemaSource = new StreamSource(baseSchemaSystemId);
			}
		}
		if( baseSchemaSystemId == null ) baseSchemaSystemId = baseSchemaSource.getSystemId();

		if( m_reportMessage ){
			String[] dVals = new String[0];
			Object[] dOtherInfo = new Object[1];
			dOtherInfo[0] = baseSchemaSystemId;
			errHandler.message(
				new XBRLProcessorException(
					4098,
					dVals,dOtherInfo,null, baseSchemaSystemId, -1,-1));
		}

		// sources not taken from the cache or the bundled files are added to the cache
		if(  !foundInCacheOrFiles &&
			cache != null &&
			(namespaceURI != null || baseSchemaSystemId != null ) &&
			!cache.contains(namespaceURI,baseSchemaSystemId) ) {
			cache.put(namespaceURI,baseSchemaSystemId,baseSchemaSource);
			// process the Source object in the cache
			baseSchemaSource = cache.get(namespaceURI,baseSchemaSystemId);
		}

		DOMResource baseDOMResource = 
			XBRLUtils.getDOMResource(
				parser,transformer,baseSchemaSource,
				false,errHandler
				);
		// The resource carries the requested location, or the source's id when none was given, and
		// not whatever id the parser set.
		baseDOMResource.setSystemId(baseSchemaSystemId);
		return baseDOMResource;
	}

	private void embedEmptyBaseSchema(
        TaxonomySet djvuTaxonomy,
        XMLSchema baseSchema, Element elem, String namespaceURI, String baseSchemaSystemId,
        ProcessInformation information) throws XBRLProcessorException, MalformedURLException, UnsupportedEncodingException {

		// A namespace in the skip set is never read. An empty schema stands in, carrying only the
		// location and namespace.
		XMLSchema importedSchema = djvuTaxonomy.createXMLSchema(false);

		try {
			XBRLUtils.addBaseSchemaFixRoleTypes(
				baseSchema,importedSchema,errHandler,elem);
		} catch (RuntimeException e) {
			dataModelCreationError(e, elem, importedSchema.getSystemId());
		}

		try {
			importedSchema.setSystemId(baseSchemaSystemId);
		} catch (RuntimeException e) {
			dataModelCreationError(e, elem, importedSchema.getSystemId());
		}

		try {
			importedSchema.setTargetNamespace(namespaceURI);
		} catch (RuntimeException e) {
			dataModelCreationError(e, elem, importedSchema.getSystemId());
		}

		// The placeholder is registered under its namespace, so a later import of the same
		// namespace takes the cached path instead of creating another placeholder.
		information.nsURIToSchemaMap.put(namespaceURI,importedSchema);
		if (baseSchemaSystemId != null && baseSchemaSystemId.length() > 0) {
			information.sysIdToSchemaMap.put(Utils.toEscapedURIString(baseSchemaSystemId),importedSchema);
		}

		if( m_reportMessage ){

			String[] dVals = new String[0];
			Object[] dOtherInfo = new Object[1];
			dOtherInfo[0] = baseSchemaSystemId;
			errHandler.message(
				new XBRLProcessorException(
					4354,
					dVals,dOtherInfo,null, baseSchemaSystemId, -1,-1));
		}

	}

	private void reportError_ERROR_FAILED_TO_IMPORT_XML_SCHEMA(
        XMLSchema parentSchema,
        Element elem
        ) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
        String sys_id = parentSchema.getSystemId();
        String[] dVals = new String[0];
        Object[] dOtherInfo = new Object[] {elem};
        errHandler.error(
            new XBRLProcessorException(
                12855,
                dVals, dOtherInfo,
                null, sys_id, -1,-1));
    }

    private void reportError_ERROR_DIFFERENT_NAMESPACE_NAMES_BY_IMPORT(
        XMLSchema parentSchema,
        Element elem
        ) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
        String sys_id = parentSchema.getSystemId();
        String[] dVals = new String[0];
        Object[] dOtherInfo = new Object[] {elem};
        errHandler.error(
            new XBRLProcessorException(
                12856,
                dVals, dOtherInfo,
                null, sys_id, -1,-1));
    }

	private void embedSchemaIncludes(
        TaxonomySet djvuTaxonomy,
        XMLSchema baseSchema, Document schemaDocument, String schemaDocSystemId,
        ProcessInformation information, Stack schemaSystemIdStack, DocumentCache cache, Set usedDocSysIdSet
        ) throws IOException, org.xml.sax.SAXException, XBRLProcessorException
    {

		schemaDocSystemId = Utils.toAbsoluteURLString(schemaDocSystemId);

		NodeList elemList = XMLUtils.getChildElementsByTagNameNS(
			schemaDocument.getDocumentElement(),"http://www.w3.org/2001/XMLSchema","include");

		int impLen = elemList.getLength();

		for (int idx = 0; idx < impLen; ++idx) {

			Element elem = (Element) elemList.item(idx);

			// Every include is looked up under the including schema's target namespace.
			String targetNamespace = baseSchema.getTargetNamespaceOfIncludingSchema();

			String baseSchemaSystemId = XMLUtils.getAttribute(elem, "schemaLocation");

			// Unlike an import, an include needs a location. Without one it is reported and
			// skipped.
			if (baseSchemaSystemId == null) {
				reportError_ERROR_FAILED_TO_INCLUDE_XML_SCHEMA(baseSchema,elem);
				continue;
			}

			String baseDir;

			if (schemaDocSystemId != null) {
				baseDir = schemaDocSystemId;
			} else {
				baseDir = System.getProperty("user.dir");
			}

			if (xmlbase) {
				baseDir = Utils.toShortDirectory(
					XMLUtils.resolveBaseURI(Utils.toShortDirectory(baseDir),elem)
					);
			} else {
				baseDir = Utils.toShortDirectory(Utils.toEscapedURIString(baseDir));
			}

			baseSchemaSystemId = Utils.toAbsoluteURLString(baseDir, baseSchemaSystemId);

			Source baseSchemaSource = null;

			boolean foundInCacheOrFiles = false;

			if( cache != null ){
				baseSchemaSource = cache.get(targetNamespace,baseSchemaSystemId);
			}
			if( baseSchemaSource == null ) {
				baseSchemaSource = XBRLFiles.getSchemaSource(targetNamespace,baseSchemaSystemId,m_specVersion);
			}
			if( baseSchemaSource != null ) {
				foundInCacheOrFiles = true;
			}
			if( baseSchemaSource == null ) {
				baseSchemaSource = entResolver.resolveInputEntity(targetNamespace,baseSchemaSystemId);
			}
			if( baseSchemaSource == null ) {
				baseSchemaSource = XBRLFilesNC.getSchemaSource(targetNamespace,baseSchemaSystemId,m_specVersion);
			}
			// Includes have no error path for an unresolved source. They always fall back to
			// opening the location directly.
			if( baseSchemaSource == null ) {
				baseSchemaSource = new StreamSource(baseSchemaSystemId);
			}
			if( baseSchemaSystemId == null ) baseSchemaSystemId = baseSchemaSource.getSystemId();

			if( m_reportMessage ){
				String[] dVals = new String[0];
				Object[] dOtherInfo = new Object[1];
				dOtherInfo[0] = baseSchemaSystemId;
				errHandler.message(
					new XBRLProcessorException(
						4098,
						dVals,dOtherInfo,null, baseSchemaSystemId, -1,-1));
			}

			// sources not taken from the cache or the bundled files are added to the cache
			if(  !foundInCacheOrFiles &&
				cache != null &&
				baseSchemaSystemId != null &&
				!cache.contains(null,baseSchemaSystemId) ) {
				cache.put(null,baseSchemaSystemId,baseSchemaSource);
				// process the Source object in the cache
				baseSchemaSource = cache.get(null,baseSchemaSystemId);
			}

			DOMResource baseDOMResource = 
				XBRLUtils.getDOMResource(
					parser,transformer,baseSchemaSource,
					(baseSchemaSystemId == null ),errHandler
					);

			baseDOMResource.setSystemId(baseSchemaSystemId);

			Document baseSchemaDoc = baseDOMResource.getDocument();

			// The included document is merged into the including schema, not registered as a
			// separate schema.
			appendToTaxonomy(
                djvuTaxonomy,baseSchema,baseSchemaDoc,baseSchemaSystemId,
                information,schemaSystemIdStack,cache,usedDocSysIdSet);
		}
	}

	private void reportError_ERROR_FAILED_TO_INCLUDE_XML_SCHEMA(
        XMLSchema parentSchema,
        Element elem) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {

        String sys_id = parentSchema.getSystemId();
        String[] dVals = new String[0];
        Object[] dOtherInfo = new Object[] {elem};

        errHandler.error(
            new XBRLProcessorException(
                12857,
                dVals, dOtherInfo,
                null, sys_id, -1,-1));
    }

}
