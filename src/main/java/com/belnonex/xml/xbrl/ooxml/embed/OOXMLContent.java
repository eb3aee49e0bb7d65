/*
 * Reads an OOXML zip package into memory, lets callers look up, add and remove parts, and writes
 * it back out as a zip. Reading stores every non-directory entry as raw bytes under its entry name
 * and parses [Content_Types].xml into an OOXMLContentTypeFile. It then moves each entry whose
 * content type is a relationship type out of parts and into relationships as a parsed
 * OOXMLRelationshipFile. Lookups by name, content type or relationship target work on these two
 * maps, and write emits every part followed by every relationship file.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class OOXMLContent {
	
	/**
	 * Also stored in parts under its own name, so write emits it along with the other parts.
	 */
	OOXMLContentTypeFile contentTypeFile;
	
	/**
	 * Part name, taken from the zip entry name as stored, to OOXMLPart; relationship parts are no
	 * longer here once the constructor finishes.
	 */
	Map parts;
	
	/**
	 * Relationship part name to its parsed OOXMLRelationshipFile.
	 */
	Map relationships;
	
	public OOXMLContent(String path) throws IOException, SAXException {
		this(new FileInputStream(path));
	}
	
	/**
	 * Throws IOException when no [Content_Types].xml entry is found, since relationship parts
	 * cannot be picked out without content types.
	 */
	public OOXMLContent(InputStream input) throws SAXException, IOException {
		DocumentBuilder db = XMLUtils.createDocumentBuilder();
		parts = new HashMap();
		relationships = new HashMap();
		
		ZipInputStream zi = new ZipInputStream(input);
		ZipEntry e;
		boolean isOOXML = false;
		List relFormats = new ArrayList();
		while ((e = zi.getNextEntry()) != null) {
			if (e.isDirectory()) {
				continue;
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Each entry is read fully into memory before the next getNextEntry call.
			ZipUtils.inflateFile(zi, e, baos);
			
			if (e.getName().equals("[Content_Types].xml")) {
				isOOXML = true;
				contentTypeFile = OOXMLContentTypeFile.parse(db.parse(new ByteArrayInputStream(baos.toByteArray())));
				// The parsed object is stored in place of raw bytes, so this part is an OOXMLFile
				// rather than an OOXMLNonXMLFile.
				parts.put(contentTypeFile.getPartName(), contentTypeFile);
			} else {
				OOXMLNonXMLFile f = new DefaultOOXMLNonXMLFile(e.getName(), baos.toByteArray());
				parts.put(f.getPartName(), f);
			}
		}
		
		if (! isOOXML) {
			throw new IOException("This file is not in OOXML format");
		}
		
		// This second pass needs the complete content type table, which may appear anywhere in the
		// zip. Removal goes through the iterator so the map can shrink while it is being walked.
		for (Iterator itr = parts.entrySet().iterator(); itr.hasNext(); ) {
			Map.Entry e2 = (Map.Entry)itr.next();
			String partName = (String)e2.getKey();
			String ct = contentTypeFile.getContentType(partName);
			if (OOXMLUtils.isRelationshipContentType(ct)) {
				OOXMLRelationshipFile rf = OOXMLRelationshipFile.parse(partName, db.parse(((OOXMLNonXMLFile)parts.get(partName)).getInputStream()));
				relationships.put(partName, rf);
				itr.remove();
			}
		}
	}
	
	public OOXMLContentTypeFile getContentTypeFile() {
		return contentTypeFile;
	}
	
	/**
	 * Live iterator over the map values; adding or removing parts while iterating makes it fail.
	 */
	public Iterator getParts() {
		return parts.values().iterator();
	}
	
	public Iterator getRelationships() {
		return relationships.values().iterator();
	}
	
	public OOXMLPart getPart(String partName) {
		return (OOXMLPart)parts.get(partName);
	}
	
	/**
	 * relativeTo is resolved against partName as the base URI. Example: partName xl/workbook.xml
	 * with relativeTo worksheets/sheet1.xml gives xl/worksheets/sheet1.xml. A malformed partName
	 * yields null.
	 */
	public OOXMLPart getPart(String partName, String relativeTo) {
		try {
			return getPart(new URI(partName).resolve(relativeTo).toString());
		} catch (URISyntaxException e) {
			return null;
		}
	}
	
	/**
	 * Override entries are checked first. Otherwise, the first part whose extension maps to
	 * contentType by default is returned, in map iteration order, or null when neither matches.
	 */
	public OOXMLPart getPartByContentType(String contentType) {
		String part = contentTypeFile.getPartNameByContentType(contentType);
		if (part != null) {
			return getPart(part);
		}
		for (Iterator itr = getParts(); itr.hasNext(); ) {
			OOXMLPart p = (OOXMLPart)itr.next();
			String partName = p.getPartName();
			int lastDot = partName.lastIndexOf('.');
			// A name without a dot has no extension and cannot match a default.
			if (lastDot == -1) {
				continue;
			}
			String extension = partName.substring(lastDot + 1);
			if (contentType.equals(contentTypeFile.getDefaultContentType(extension))) {
				return p;
			}
		}
		return null;
	}
	
	public OOXMLRelationshipFile getRelationship(String partName) {
		return (OOXMLRelationshipFile)relationships.get(partName);
	}
	
	/**
	 * Linear scan that returns the first match in map iteration order, or null.
	 */
	public OOXMLRelationshipFile getRelationshipForPart(String partName) {
		for (Iterator itr = getRelationships(); itr.hasNext();) {
			OOXMLRelationshipFile f = (OOXMLRelationshipFile)itr.next();
			if (partName.equals(f.getTargetPartName())) {
				return f;
			}
		}
		return null;
	}
	
	/**
	 * A part with the same name replaces the existing one; the content type table is not touched
	 * here.
	 */
	public void addPart(OOXMLPart part) {
		parts.put(part.getPartName(), part);
	}
	
	public void removePart(String partName) {
		parts.remove(partName);
	}
	
	public void addRelationship(OOXMLRelationshipFile file) {
		// Keyed by its own part name, as relationships loaded from a zip are, so
		// removeRelationship needs the key that was used when the entry was added.
		relationships.put(file.getPartName(), file);
	}
	
	public void removeRelationship(String relName) {
		relationships.remove(relName);
	}
	
	/**
	 * The file stream goes to write(OutputStream), which closes it when the zip stream is closed.
	 */
	public void write(String path) throws IOException, TransformerException {
		write(new FileOutputStream(path));
	}
	
	/**
	 * Parts are written first, then relationship files; map order decides the order within each
	 * group.
	 */
	public void write(OutputStream os) throws IOException, TransformerException {
		DocumentBuilder db = XMLUtils.createDocumentBuilder();
		Transformer t = XMLUtils.createCopyTransformer();
		// Indentation applies only to sources run through the transformer, not to raw parts or
		// StreamSources.
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		ZipOutputStream zos = new ZipOutputStream(os);
		for (Iterator itr = getParts(); itr.hasNext(); ) {
			OOXMLPart part = (OOXMLPart)itr.next();
			if (part instanceof OOXMLNonXMLFile) {
				ZipUtils.entry(zos, part.getPartName(), ((OOXMLNonXMLFile)part).getInputStream());
			} else if (part instanceof OOXMLFile) {
				Source s = ((OOXMLFile)part).getSource();
				// A StreamSource's input stream is copied as is, without parsing.
				if (s instanceof StreamSource) {
					InputStream serialized = ((StreamSource)s).getInputStream();
					ZipUtils.entry(zos, part.getPartName(), serialized);
				} else {
					// Other sources, such as the DOMSource of the content type file, are
					// serialized into a buffer first.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					t.transform(s, new StreamResult(baos));
					InputStream serialized = new ByteArrayInputStream(baos.toByteArray());
					ZipUtils.entry(zos, part.getPartName(), serialized);
				}
			}
		}
		
		for (Iterator itr = getRelationships(); itr.hasNext(); ) {
			OOXMLRelationshipFile relFile = (OOXMLRelationshipFile)itr.next();
			Source relS = relFile.getSource();
			if (relS instanceof StreamSource) {
				InputStream serialized = ((StreamSource)relS).getInputStream();
				ZipUtils.entry(zos, relFile.getPartName(), serialized);
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				t.transform(relS, new StreamResult(baos));
				InputStream serialized = new ByteArrayInputStream(baos.toByteArray());
				ZipUtils.entry(zos, relFile.getPartName(), serialized);
			}
		}
		
		// Closing finishes the zip and also closes the stream passed in.
		zos.close();
	}
	
}
