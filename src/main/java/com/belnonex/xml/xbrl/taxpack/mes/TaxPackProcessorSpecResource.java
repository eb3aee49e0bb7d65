/*
 * Maps each taxonomy package error's expanded name to a description of the specification rule it
 * breaks, packed into one string. Unlike the two message bundles, its rows can be read without
 * ResourceBundle lookup. The contents array is package-private and getContents is public, so other
 * classes can read the rows directly.
 */
package com.belnonex.xml.xbrl.taxpack.mes;

import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class TaxPackProcessorSpecResource extends ListResourceBundle implements Serializable{
	
	private static final long serialVersionUID = -5693215260456374067L;
	/**
	 * Each value holds four fields joined by "<,>": section number, section title, requirement
	 * level and rule text. For example, the archive format row splits into "3.1", "Package
	 * Structure", "MUST" and the rule sentence. None of the fields contains the separator, so
	 * splitting on it yields exactly four parts, and the rule text equals the English message for
	 * the same key.
	 */
	static final Object[][] contents = {
				{ TaxPackProcessorException.ERROR_DUPLICATE_LANGUAGES_FOR_ELEMENT.getExpandedName() , "3.4<,>Multi-lingual elements<,>MUST<,>The language identified by the applicable @xml:lang declaration MUST be unique across sibling occurrences of the same Multi-lingual element."},
				{ TaxPackProcessorException.ERROR_INVALID_ARCHIVE_FORMAT.getExpandedName() , "3.1<,>Package Structure<,>MUST<,>A Taxonomy Package MUST conform to the .ZIP File Format Specification [ZIP]." },
				{ TaxPackProcessorException.ERROR_INVALID_CATALOG_FILE.getExpandedName() , "3.3<,>The catalog.xml file<,>MUST<,>The catalog.xml file MUST be a valid XML Catalog file, as defined by the XML Catalog specification [XML Catalogs] and MUST also conform to the restricted schema defined by this specification (see Appendix B.2)." },
				{ TaxPackProcessorException.ERROR_INVALID_DIRECTORY_STRUCTURE.getExpandedName() , "3.1<,>Package Structure<,>MUST<,>A Taxonomy Package MUST contain a single top-level directory, with all other files being contained within that directory or descendant subdirectories." },
				{ TaxPackProcessorException.ERROR_INVALID_META_DATA_FILE.getExpandedName() , "3.2<,>The taxonomyPackage.xml file<,>MUST<,>The taxonomyPackage.xml file MUST be an XML file [XML] with a root element of <tp:taxonomyPackage> , and MUST conform to the taxonomy-package.xsd schema (Appendix B.1)."},
				{ TaxPackProcessorException.ERROR_METADATA_DIRECTORY_NOT_FOUND.getExpandedName() , "3.1<,>Package Structure<,>MUST<,>The top-level directory MUST contain a sub directory named META-INF." },
				{ TaxPackProcessorException.ERROR_METADATA_FILE_NOT_FOUND.getExpandedName() , "3.1<,>Package Structure<,>MUST<,>The META-INF directory MUST contain a taxonomyPackage.xml file." },
				{ TaxPackProcessorException.ERROR_MISSING_LANGUAGE_ATTRIBUTE.getExpandedName() , "3.4<,>Multi-lingual elements<,>MUST<,>The element MUST be subject to an applicable, non-empty xml:lang declaration, as defined by [XML]." },
				{ TaxPackProcessorException.ERROR_MULTIPLE_REWRITE_URIS_FOR_START_STRING.getExpandedName() , "3.3<,>The catalog.xml file<,>MUST<,>A Taxonomy Package MUST NOT include a catalog file which includes more than one rewriteURI element with the same value for the @uriStartString attribute." },
			};
	
	/** (非 Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents() {
		// Returns the same static array on every call rather than a copy, so every caller and the
		// bundle lookup see one shared set of rows.
		return contents;
	}

}
