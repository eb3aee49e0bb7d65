/*
 * Writes an XBRL instance, or a bare taxonomy, into an OOXML ZIP package. Each entry point builds
 * a TaxonomySet, plus a reloaded Instance when one is given, and ends in embedIntoOOXML. There a
 * ByteArraySaveEntityResolver supplies the XBRL documents' bytes, which are written first as
 * "xbrl/<name>" entries. The input package's entries are then copied, with [Content_Types].xml and
 * _rels/.rels rewritten to register the new parts. The whole ZIP is built in memory before it is
 * written to the output stream, which is then closed. The DocumentBuilder and Transformer fields
 * are reused by both rewrite helpers on every call.
 */
package com.belnonex.xml.xbrl.tool.plugin.ooxml;

import com.belnonex.xml.xbrl.ooxml.embed.ByteArraySaveEntityResolver;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLUtils;
import com.belnonex.xml.xbrl.ooxml.embed.ZipUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class EmbedXBRL {
	/**
	 * Used for the saves when save is true; it can be swapped through setXBRLProcessor.
	 */
	private XBRLProcessor xbrlProcessor;
	private DocumentBuilder documentBuilder;
	/**
	 * An indenting copy transformer that serialises the rewritten [Content_Types].xml and
	 * _rels/.rels documents.
	 */
	private Transformer transformer;

	/**
	 * Constructor
	 */
	public EmbedXBRL() {
		xbrlProcessor = new XBRLProcessor();
		documentBuilder = XMLUtils.createDocumentBuilder();
		transformer = XMLUtils.createCopyTransformer();
		transformer.setOutputProperty (OutputKeys.INDENT, "yes");
	}
	/**
	 * Embed a XBRL document object model in Office Open XML Format file.
	 */
	public void embedInstanceFileIntoOOXML(String instanceFilename, String inputOOXML, String outputOOXML) 
	throws IOException, SAXException, XBRLProcessorException, TransformerException {
    // The instance is loaded first only to learn its DTS. Its primary schemas and linkbases are
    // then loaded again as a taxonomy with linkbase processing on, and a new Instance is created
    // against that set.
    MinXBRLProcessor minxwand = new MinXBRLProcessor();
		Instance instance = minxwand.loadInstance (new StreamSource (instanceFilename));
		// A null resolver turns every source into a StreamSource of the document's system id, so
		// the taxonomy is read again from its original locations.
		Source[] schemaSources = primarySchemaSources (instance.getTaxonomySet(), null);
		Source[] linkbaseSources = linkbaseSources (instance.getTaxonomySet(), null);
		minxwand.clear();
		minxwand.setProperty ("http://www.belnonex.com/xml/minxwand/skip-process-linkbase", "no");// parse linkbases.
		minxwand.loadTaxonomySet (schemaSources, linkbaseSources);
		TaxonomySet taxonomySet = minxwand.getTaxonomySet();
		// The new Instance keeps the original system id and is embedded with save false, so no
		// save method of the processor runs on this path.
		Instance reloaded = xbrlProcessor.newInstance (taxonomySet, instance.getSystemId());
		embedXBRLIntoOOXML (reloaded, inputOOXML, outputOOXML, false);
	}
	public void embedTaxonomyFileIntoOOXML(String[] schemaSources, 
	String[] linkbaseSources, String inputOOXML, String outputOOXML)
	throws IOException, SAXException, XBRLProcessorException, TransformerException {
    // Each string is treated as a system id. Because the instance passed on is null, the resolver
    // below is built from the taxonomy set alone.
    MinXBRLProcessor minxwand = new MinXBRLProcessor();
		Source[] schemaSrcs = toStreamSources (schemaSources);
		Source[] linkbaseSrcs = toStreamSources (linkbaseSources);
		minxwand.clear();
		minxwand.setProperty ("http://www.belnonex.com/xml/minxwand/skip-process-linkbase", "no");// parse linkbases.
		minxwand.loadTaxonomySet (schemaSrcs, linkbaseSrcs);
		TaxonomySet taxonomySet = minxwand.getTaxonomySet();
		embedIntoOOXML (null, taxonomySet, new FileInputStream (inputOOXML),
														new FileOutputStream (outputOOXML), false);
  }
	/**
	 * Embed a XBRL document object model in Office Open XML Format file
	 * @param save if true, instance and linkbases are saved to output object.
	 */
	public void embedXBRLIntoOOXML(Instance instance, String filename, String output, boolean save)
	throws IOException, SAXException, XBRLProcessorException, TransformerException {
		// Both file streams are opened here; embedIntoOOXML closes them when it finishes normally.
		embedXBRLIntoOOXML (instance, new FileInputStream (filename), new FileOutputStream (output), save);
	}
	/**
	 * Embed a XBRL document in Office Open XML Format input stream.
	 * @param save if true, instance and linkbases are saved to output object.
	 */
	public void embedXBRLIntoOOXML(Instance instance, 
		InputStream istream, OutputStream output, boolean save)
	throws IOException, SAXException, XBRLProcessorException, TransformerException {
		embedIntoOOXML (instance, instance.getTaxonomySet(), istream, output, save);
  }
	private void embedIntoOOXML(Instance instance, TaxonomySet taxonomySet, 
		InputStream istream, OutputStream output, boolean save)
	throws IOException, SAXException, XBRLProcessorException, TransformerException {
		// The new package is buffered in memory, and nothing reaches output until the ZIP is
		// complete.
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		ZipOutputStream zostream = new ZipOutputStream (ostream);
		ByteArraySaveEntityResolver entityResolver = null;
		// The resolver is rooted at the instance when there is one, otherwise at the taxonomy set.
		if (instance != null) {
			entityResolver = new ByteArraySaveEntityResolver (instance);
		} else {
			entityResolver = new ByteArraySaveEntityResolver (taxonomySet);
		}
		// With save set, the processor is pointed at this resolver before the instance and the
		// taxonomy set are saved, so both saves resolve their output entities through it. The
		// resolver stays set on xbrlProcessor after this call.
		if (save) {
			xbrlProcessor.setEntityResolver (entityResolver);
			if (instance != null) {
				xbrlProcessor.saveInstance (instance, entityResolver.resolveOutputEntity (null, instance.getSystemId()));
			}
			saveTaxonomySet (taxonomySet);
    }
		// Holds the names already written. The copy loop skips input entries with these names,
		// because ZipOutputStream rejects a duplicate entry name.
		Set dtsEntries = new HashSet();

		// write xbrl file entries
		for (Iterator fnames = entityResolver.getFilenames(); fnames.hasNext();) {
			String fname = (String) fnames.next();
			// For example, the resolver file "a.xsd" becomes the entry "xbrl/a.xsd". The rewrite
			// helpers refer to it as part "/xbrl/a.xsd" and relationship target "xbrl/a.xsd".
			String entryName = "xbrl/"+ fname;
			ZipUtils.entry (zostream, entryName, new ByteArrayInputStream (entityResolver.getData (fname)));
			dtsEntries.add (entryName);
    }
		// rebuild zip file from existed entries.
		ZipInputStream zistream = new ZipInputStream (istream);
		ZipEntry ze = null;
		while ((ze = zistream.getNextEntry()) != null) {
			// Directory entries are dropped, and any older copy of an XBRL entry in the input is
			// replaced by the one written above.
			if (ze.isDirectory() || dtsEntries.contains (ze.getName())) {
				continue;
      }
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			ZipUtils.inflateFile (zistream, ze, data);

			// [Content_Types].xml
			InputStream docProps = null;
			// Only these two exact names are rewritten; every other entry is copied byte for byte.
			if (ze.getName().equals ("[Content_Types].xml")) {
				docProps = new ByteArrayInputStream (addContentTypes (data.toByteArray(), entityResolver));
			} else if (ze.getName().equals ("_rels/.rels")) {// package relationships
				docProps = new ByteArrayInputStream (addRelationships (data.toByteArray(), entityResolver));
			} else {// other parts
				docProps = new ByteArrayInputStream (data.toByteArray());
      }

			ZipUtils.entry (zostream, ze.getName(), docProps);
    }
		// The ZIP must be closed before toByteArray, because closing writes the central directory.
		// Closing the ZipInputStream also closes the caller's input stream.
		zistream.close();
		zostream.flush();
		zostream.close();
		// The output stream is closed here, so callers do not close it themselves.
		output.write (ostream.toByteArray());
		output.flush();
		output.close();
  }
	/**
	 * @return current <code>XBRLProcessor</code> instance.
	 */
	public XBRLProcessor getXBRLProcessor() {
		return xbrlProcessor;
  }
	/**
	 * @param processor new <code>XBRLProcessor</code> instance.
	 */
	public void setXBRLProcessor(XBRLProcessor processor) {
		xbrlProcessor = processor;
  }

	/**
	 * Parses the package's content types and sets Default types for the .xbrl and .xsd extensions.
	 * It then adds one Override per resolver file, chosen by document type, and returns the
	 * document serialised again.
	 */
	private byte[] addContentTypes(byte[] content, ByteArraySaveEntityResolver entityResolver) 
	throws SAXException, IOException, TransformerException {
		Document doc = documentBuilder.parse (new ByteArrayInputStream (content));
		Element root = doc.getDocumentElement();

		// add a default content type for .xbrl extension
		OOXMLUtils.addContentTypeDefault (root, "xbrl", "application/xbrl+xml",
																			true);// replace if found
		OOXMLUtils.addContentTypeDefault (root, "xsd", "application/xmlschema+xml",
																			true);// replace if found
		for (Iterator fnames = entityResolver.getFilenames(); fnames.hasNext();) {
			String fname = (String) fnames.next();
			String partName = "/xbrl/"+ fname;
			XBRLDocument xbrlDoc = entityResolver.getXBRLDocument (fname);
			String contentType = null;
			// Documents that are not an instance, schema or linkbase get no Override and keep
			// whatever the defaults give them.
			if (xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
				contentType = "application/xbrl.instance+xml";
			} else if (xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
				contentType = "application/xbrl.xmlschema+xml";
			} else if (xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
				// Link type codes 1 to 5 map to the presentation, calculation, definition, label
				// and reference linkbase types. Any other code maps to the otherLinkbase type.
				switch (XWandUtils.getLinkType (xbrlDoc)) {
					case 1:
						contentType = "application/xbrl.presentationLinkbase+xml";
						break;
					case 2:
						contentType = "application/xbrl.calculationLinkbase+xml";
						break;
					case 3:
						contentType = "application/xbrl.definitionLinkbase+xml";
						break;
					case 4:
						contentType = "application/xbrl.labelLinkbase+xml";
						break;
					case 5:
						contentType = "application/xbrl.referenceLinkbase+xml";
						break;
					default:
						contentType = "application/xbrl.otherLinkbase+xml";
						break;
        }
      }
			if (contentType != null) {
				OOXMLUtils.addContentTypeOverride (root, partName, contentType, true);// replace if found
      }
    }
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		transformer.transform (new DOMSource (doc), new StreamResult (ostream));
		return ostream.toByteArray();
  }
  /**
   * Parses _rels/.rels and adds one relationship per instance, schema or linkbase file, targeting
   * "xbrl/<name>", then serialises the document again.
   */
  private byte[] addRelationships(byte[] content, ByteArraySaveEntityResolver entityResolver)
  throws SAXException, IOException, TransformerException {
  	Document doc = documentBuilder.parse (new ByteArrayInputStream (content));
    Element root = doc.getDocumentElement();
		
		// add a relationship element per entry.
		int rid = 0;
		for (Iterator fnames = entityResolver.getFilenames(); fnames.hasNext();) {
			String fname = (String) fnames.next();
			String partName = "xbrl/"+ fname;
			XBRLDocument xbrlDoc = entityResolver.getXBRLDocument (fname);
			String relType = null;
			if (xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {// instance
				relType = "http://www.xbrl.org/oxml/2008/relationships/instance";
			} else if (xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {// schema
				relType = "http://www.xbrl.org/oxml/2008/relationships/schema";
			} else if (xbrlDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {// linkbase
				relType = "http://www.xbrl.org/oxml/2008/relationships/linkbase";
      }
			if (relType != null) {
				OOXMLUtils.addRelationship (root, partName, "xbrlId"+ rid++, relType, true);// replace if found
      }
    }
		
  	ByteArrayOutputStream ostream = new ByteArrayOutputStream();
  	transformer.transform (new DOMSource (doc), new StreamResult (ostream));
  	return ostream.toByteArray();
  }
  /**
   * Called only with save set, right after setEntityResolver, so getEntityResolver below returns
   * the ByteArraySaveEntityResolver. Primary schema trees are saved first, then the primary
   * linkbases of link types 0 to 5.
   */
  private void saveTaxonomySet(TaxonomySet taxonomySet)
  throws IOException, SAXException, XBRLProcessorException {
  	// save schemas
  	XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
  	Set saved = new HashSet();
  	for (int i = 0, n = schemas.size(); i < n; ++i) {
  		saveSchemaTree ((XMLSchema) schemas.get (i), saved);
    }

  	// Link types 0 to 5 are the same range that linkbaseSources reads.
  	for (short i = 0; i <= 5; ++i) {
  		XBRLDocumentList linkbases = taxonomySet.getPrimaryLinkbases (i);
  		for (int j = 0, n = linkbases.size(); j < n; ++j) {
  			Linkbase linkbase = (Linkbase) linkbases.get (j);
  			xbrlProcessor.saveLinkbase (linkbase, xbrlProcessor.getEntityResolver().resolveOutputEntity (null, linkbase.getSystemId()));
        }
      }
  	
  }
  /**
   * Walks the base schemas depth first. The schema is marked before recursing, so a shared base is
   * saved once and a cycle ends.
   */
  private void saveSchemaTree(XMLSchema schema, Set saved)
  throws IOException, SAXException, XBRLProcessorException {
  	if (saved.contains (schema)) {
      return;
    }
  	saved.add (schema);
  	
  	xbrlProcessor.saveTaxonomy (schema);
  	
  	XBRLDocumentList subSchemas = schema.getBaseSchemas();
  	for (int i = 0, n = subSchemas.size(); i < n; ++i) {
  		saveSchemaTree ((XMLSchema) subSchemas.get (i), saved);
    }
  	
  }
	////////////////////////////////////////////////////////////////////////////////
	public static void main(String[] args) throws Exception {
		// The arguments are the instance file, the input package and the output package, in that
		// order.
		EmbedXBRL plugin = new EmbedXBRL();
		plugin.embedInstanceFileIntoOOXML (args[0], args[1], args[2]);
	}
	
	/**
	 * Get Array of <code>Source</code> for the primary schemas.
	 * Entities not resolved by <code>resolver</code> become a <code>StreamSource</code> of the system id.
	 */
	private static Source[] primarySchemaSources(TaxonomySet taxonomySet, XBRLEntityResolver resolver) {
		return toSources (taxonomySet.getPrimarySchemas(), resolver);
	}

	/**
	 * Get Array of <code>Source</code> for the primary linkbases of every link type.
	 * Entities not resolved by <code>resolver</code> become a <code>StreamSource</code> of the system id.
	 */
	private static Source[] linkbaseSources(TaxonomySet taxonomySet, XBRLEntityResolver resolver) {
		// Sources are concatenated in link type order, 0 to 5.
		List arrayList = new ArrayList();
		
		for (short i = 0; i <= 5; ++i) {
			Source[] sources = toSources (taxonomySet.getPrimaryLinkbases (i), resolver);
			for (int j = 0; j < sources.length; ++j) {
				arrayList.add (sources [j]);
      }
    }
		return (Source[]) arrayList.toArray (new Source [arrayList.size()]);
	}

	/**
	 * A resolver that returns null, or a null resolver as both callers pass, falls back to a
	 * StreamSource of the system id. The array keeps the list's order.
	 */
	private static Source[] toSources(
		XBRLDocumentList documents, XBRLEntityResolver resolver) {
		Source[] arr = new Source [documents.size()];
		for (int i = 0; i < arr.length; ++i) {
			Source src = null;
			String systemId = documents.get (i).getSystemId();
			if (resolver != null) {
				src = resolver.resolveInputEntity (null, systemId);
      }
			if (src == null) {
				src = new StreamSource (systemId);
      }
			arr [i] = src;
    }
		return arr;
	}
	/**
	 * Each system id becomes a StreamSource in the same order; a null array throws
	 * NullPointerException.
	 */
	private static Source[] toStreamSources(String[] systemIds) {
		Source[] sources = new Source [systemIds.length];
		for (int i = 0; i < sources.length; ++i) {
			sources[i] = new StreamSource (systemIds [i]);
    }
		return sources;
	}
}
