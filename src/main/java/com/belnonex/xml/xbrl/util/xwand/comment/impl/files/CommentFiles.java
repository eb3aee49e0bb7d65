/*
 * Reads the bytes of a comments schema and two further resource files once, in the static block,
 * from the comment folder beside this class. It keeps them in maps keyed by namespace and by file
 * location. getSchemaSource fetches the bytes through loadBytes and passes them, together with the
 * namespace-to-location map, to the inherited createSchemaSource to build a JAXP Source.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl.files;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.FilesBase;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;

/**
 * Helper class for getting resource files for validating comment
 * structure documents.  
 *
 **/
public abstract class CommentFiles 
	extends FilesBase
{
	/**
	 * Parallel to schemaFiles by index. A null entry means that file has no namespace key, so it
	 * can be found only by its location in fileToBytes.
	 */
	private static final String[] namespaces = {
		"http://xbrl.belnonex.com/xwand/support/comments",
		null,
		null
	};
	private static final String[] schemaFiles = {
		"http://xbrl.belnonex.com/xwand/support/comments.xsd",
		"http://xbrl.belnonex.com/xwand/support/comments-presentation.xml",
		"http://xbrl.belnonex.com/xwand/support/comments-label.xml"
	};
	private static final Map namespaceToSchema = new HashMap();
	private static final Map namespaceToBytes = new HashMap();
	private static final Map fileToBytes = new HashMap();
	static {
		for (int i = 0; i < namespaces.length; i++) {
			if (namespaces[i] != null) {
				namespaceToSchema.put(namespaces[i], schemaFiles[i]);
			}
		}
		// Every file is read, including those without a namespace, so fileToBytes holds all three
		// locations while namespaceToBytes holds only the ones with a namespace.
		for (int i = 0; i < namespaces.length; i++) {
			// Every file's bytes are read once from "comment/" plus its file name, relative to
			// this class.
			byte[] calendaringBytes = getBytes("comment/" + URIUtils.getFileName(schemaFiles[i]), CommentFiles.class);
			if (namespaces[i] != null) {
				namespaceToBytes.put(namespaces[i], calendaringBytes);
			}
			fileToBytes.put(schemaFiles[i], calendaringBytes);
		}
	}
	public static final Source getSchemaSource(String source, String namespace) {
		Source schemaSource = null;
		try {
			byte[] bytes = loadBytes(source, namespace);
			schemaSource = createSchemaSource(source, namespace, bytes, namespaceToSchema);
		} catch (Exception e) {
			// Any failure while loading or building the source is swallowed, so callers get null
			// instead of an exception.
			;// ignore
		}
		return schemaSource;
	}

	private static final byte[] loadBytes(final String source, final String namespace) {
		return getBytes(source, namespace, namespaceToBytes, fileToBytes);
	}
	
}
