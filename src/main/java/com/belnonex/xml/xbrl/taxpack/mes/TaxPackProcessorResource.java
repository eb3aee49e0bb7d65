/*
 * Supplies the base-locale English message text for taxonomy package processing errors, as a
 * ListResourceBundle keyed by each error constant's expanded name. ResourceBundle lookup returns
 * this bundle when no closer locale variant exists. It is also the parent bundle that supplies any
 * key a locale variant, such as the Japanese one, lacks. Entries are read through getContents,
 * which the bundle machinery calls on first lookup to build its key map.
 */
package com.belnonex.xml.xbrl.taxpack.mes;

import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class TaxPackProcessorResource extends ListResourceBundle implements Serializable{
	
	private static final long serialVersionUID = -5713476493165604831L;
	/**
	 * Each row is a {key, message} pair whose key is computed when this class initializes, so
	 * loading it also initializes TaxPackProcessorException. Keys must stay distinct, since a
	 * repeated key overwrites the earlier row when the map is built. Neither a key nor a message
	 * may be null, or building the map throws NullPointerException.
	 */
	private static final Object[][] contents = {
				{ TaxPackProcessorException.ERROR_DUPLICATE_LANGUAGES_FOR_ELEMENT.getExpandedName() , "The language identified by the applicable @xml:lang declaration MUST be unique across sibling occurrences of the same Multi-lingual element." },
				{ TaxPackProcessorException.ERROR_INVALID_ARCHIVE_FORMAT.getExpandedName() , "A Taxonomy Package MUST conform to the .ZIP File Format Specification [ZIP]." },
				{ TaxPackProcessorException.ERROR_INVALID_CATALOG_FILE.getExpandedName() , "The catalog.xml file MUST be a valid XML Catalog file, as defined by the XML Catalog specification [XML Catalogs] and MUST also conform to the restricted schema defined by this specification (see Appendix B.2)." },
				{ TaxPackProcessorException.ERROR_INVALID_DIRECTORY_STRUCTURE.getExpandedName() , "A Taxonomy Package MUST contain a single top-level directory, with all other files being contained within that directory or descendant subdirectories." },
				{ TaxPackProcessorException.ERROR_INVALID_META_DATA_FILE.getExpandedName() , "The taxonomyPackage.xml file MUST be an XML file [XML] with a root element of <tp:taxonomyPackage> , and MUST conform to the taxonomy-package.xsd schema (Appendix B.1)."},
				{ TaxPackProcessorException.ERROR_METADATA_DIRECTORY_NOT_FOUND.getExpandedName() , "The top-level directory MUST contain a sub directory named META-INF." },
				{ TaxPackProcessorException.ERROR_METADATA_FILE_NOT_FOUND.getExpandedName() , "The META-INF directory MUST contain a taxonomyPackage.xml file." },
				{ TaxPackProcessorException.ERROR_MISSING_LANGUAGE_ATTRIBUTE.getExpandedName() , "The element MUST be subject to an applicable, non-empty xml:lang declaration, as defined by [XML]." },
				{ TaxPackProcessorException.ERROR_MULTIPLE_REWRITE_URIS_FOR_START_STRING.getExpandedName() , "A Taxonomy Package MUST NOT include a catalog file which includes more than one rewriteURI element with the same value for the @uriStartString attribute." },
			};
	
	/** (非 Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		return contents;
	}

}
