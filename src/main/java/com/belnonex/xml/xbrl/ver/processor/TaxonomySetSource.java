package com.belnonex.xml.xbrl.ver.processor;

import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.transform.Source;

/**
 * This class provides taxonomy sets to a versioning instance.
 *
 */
public final class TaxonomySetSource {

	/**
	 * Each constructor fills in exactly one representation: a taxonomy set, Source arrays, or
	 * system ID strings. Only taxonomySet can be null, and only when it is unused. The other
	 * fields are zero-length arrays when unused.
	 */
	private final TaxonomySet taxonomySet;
	private final Source[] schemaSources;
	private final Source[] linkbaseSources;
	private final String[] schemaNamespaceURIs;
	private final String[] schemaSystemIds;
	private final String[] linkbaseSystemIds;

	//CONSTRUCTORS

	/**
	 * Constructs a taxonomy set source from a pre-compiled taxonomy set.
	 *
	 * @param taxonomySet The taxonomy set. The value may not be {@code null}.
	 * @throws NullPointerException The value is {@code null}.
	 */
	public TaxonomySetSource(final TaxonomySet taxonomySet) {
		if(taxonomySet==null) throw new NullPointerException();
		this.taxonomySet=taxonomySet;
		// Unused array fields are set to zero-length arrays rather than null, so callers can
		// iterate over every getter result without a null check.
		schemaSources=new Source[0];
		linkbaseSources=new Source[0];
		schemaNamespaceURIs=new String[0];
		schemaSystemIds=new String[0];
		linkbaseSystemIds=new String[0];
	}

	/**
	 * Constructs a taxonomy set source from a taxonomy schema document.
	 *
	 * @param schemaSource A {@link Source} implementation representing the taxonomy schema document. The value may not be
	 *                 {@code null}.
	 * @throws NullPointerException The value is {@code null}.
	 * @throws VersioningIllegalArgumentException The element does not have a system ID.
	 */
	public TaxonomySetSource(final Source schemaSource) {
		// A null source becomes a null array rather than a one-element array holding null, so the
		// delegated constructor throws NullPointerException as documented instead of reporting an
		// invalid array element.
		this(schemaSource!=null?new Source[]{schemaSource}:null,new Source[0]);
	}

	/**
	* Constructs a taxonomy set source from one or more taxonomy schema documents and/or linkbase documents.
	*
	* @param schemaSources An array of {@link Source} implementations representing taxonomy schema documents. The values may
	*                      not be {@code null}. The array may be of zero length.
	* @param linkbaseSources An array of {@link Source} implementations representing taxonomy linkbase documents. The values
	*                        may not be {@code null}. The array may be of zero length.
	* @throws NullPointerException The value of either argument is {@code null}.
	* @throws VersioningIllegalArgumentException Both arrays are of zero length, or an array element is {@code null} or
	*                                            the element does not have a system ID.
	*/
	public TaxonomySetSource(final Source[] schemaSources,final Source[] linkbaseSources) {
		if(schemaSources==null||linkbaseSources==null) throw new NullPointerException();
		// Either array may be empty on its own, but at least one document must be supplied.
		if(schemaSources.length==0&&linkbaseSources.length==0) throw emptyArrayError();
		// Both arrays are validated before any field is assigned, so no instance is ever built
		// with a null element or a missing system ID.
		validateSources(schemaSources);
		validateSources(linkbaseSources);
		// A null taxonomy set shows that this source was built from documents rather than from a
		// pre-compiled set.
		taxonomySet=null;
		// The caller's arrays are stored by reference and the getters return them unchanged, so
		// any later change to their elements is seen by this object and is not re-validated.
		this.schemaSources=schemaSources;
		this.linkbaseSources=linkbaseSources;
		schemaNamespaceURIs=new String[0];
		schemaSystemIds=new String[0];
		linkbaseSystemIds=new String[0];
	}

	/**
	 * Ensure that all array elements are non-null and have a system ID.
	 *
	 * @param sources A non-null array of sources to validate.
	 * @throws VersioningIllegalArgumentException The array contains a null element or an element that does not have a system
	 *                                            ID.
	 */
	private void validateSources(final Source[] sources) {
		for(final Source source:sources) {
			if(source==null) throw invalidArrayError();
			// An empty system ID is rejected in the same way as a null one.
			if(StringUtils.isNullOrEmpty(source.getSystemId())) throw missingSystemIdError();
		}
	}

	/**
	 * Constructs a taxonomy set source from a taxonomy schema document.
	 *
	 * @param schemaNamespaceURI The target namespace URI associated with the taxonomy schema.
	 * @param schemaSystemId A relative or absolute URI referencing the taxonomy schema. The value may not be {@code null}.
	 * @throws NullPointerException The system ID is {@code null}.
	 * @throws VersioningIllegalArgumentException The system ID is an empty string.
	 */
	public TaxonomySetSource(final String schemaNamespaceURI,final String schemaSystemId) {
		// A null system ID is passed as a null array so that NullPointerException is thrown, as
		// documented. The namespace URI is not checked and may be null.
		this(new String[]{schemaNamespaceURI},schemaSystemId!=null?new String[]{schemaSystemId}:null,new String[0]);
	}

	/**
	 * Constructs a taxonomy set source from one or more taxonomy schema documents and/or linkbase documents.
	 *
	 * As each array entry contains strings that represent properties of a single taxonomy schema document, the arrays must be
	 * of equal size and the values at each array index constitute the properties of that taxonomy schema.
	 *
	 * @param schemaNamespaceURIs An array of namespace URIs of the taxonomy schemas. The array must be of the same length as
	 *                            {@code schemaSystemIds}.
	 * @param schemaSystemIds An array of URIs referencing taxonomy schemas. The values may not be {@code null} or empty.
	 *                        The array may be of zero length.
	 * @param linkbaseSystemIds An array of URIs referencing taxonomy linkbases to read for the taxonomy. The values may not
	 *                        be {@code null} or empty. The array may be of zero length.
	 * @throws NullPointerException The value of any argument is {@code null}.
	 * @throws VersioningIllegalArgumentException Both system ID arrays are of zero length, an entry in a system ID array is
	 *                                            {@code null} or is an empty string, or the schema arrays are different lengths.
	 */
	public TaxonomySetSource(final String[] schemaNamespaceURIs,final String[] schemaSystemIds,final String[] linkbaseSystemIds) {
		if(schemaNamespaceURIs==null||schemaSystemIds==null||linkbaseSystemIds==null) throw new NullPointerException();
		if(schemaSystemIds.length==0&&linkbaseSystemIds.length==0) throw emptyArrayError();
		// The namespace URI and system ID arrays are paired by index, so they must have the same
		// length. Entries in the namespace array are never checked for null or empty values.
		if(schemaNamespaceURIs.length!=schemaSystemIds.length) throw arraySizeMismatchError();
		validateStrings(schemaSystemIds);
		validateStrings(linkbaseSystemIds);
		taxonomySet=null;
		schemaSources=new Source[0];
		linkbaseSources=new Source[0];
		// The caller's arrays are stored by reference here too, so the same holds.
		this.schemaNamespaceURIs=schemaNamespaceURIs;
		this.schemaSystemIds=schemaSystemIds;
		this.linkbaseSystemIds=linkbaseSystemIds;
	}

	/**
	 * Ensure that all array elements are non-null and non-empty.
	 *
	 * @param strings A non-null array of strings to validate.
	 * @throws VersioningIllegalArgumentException The array contains a null or empty string element.
	 */
	private void validateStrings(final String[] strings) {
		for(final String string:strings) {
			if(StringUtils.isNullOrEmpty(string)) throw invalidArrayError();
		}
	}

	//PUBLIC METHODS

	/**
	 * Returns the taxonomy set.
	 *
	 * If the source is not constructed from a taxonomy set, returns {@code null}.
	 * @return The taxonomy set instance, or {@code null}.
	 */
	public TaxonomySet getTaxonomySet() {return taxonomySet;}

	/**
	 * Returns an array of sources representing the taxonomy schema documents.
	 *
	 * If the source is not constructed from taxonomy schema documents, returns a zero-length array.
	 * @return An array of sources, or a zero-length array.
	 */
	public Source[] getSchemaSources() {return schemaSources;}

	/**
	 * Returns an array of sources representing the taxonomy linkbase documents.
	 *
	 * If the source is not constructed from taxonomy linkbase documents, returns a zero-length array.
	 * @return An array of sources, or a zero-length array.
	 */
	public Source[] getLinkbaseSources() {return linkbaseSources;}

	/**
	 * Returns an array of taxonomy namespace URIs.
	 *
	 * If the source is not constructed from a taxonomy schema document, returns a zero-length array.
	 * @return An array of namespace URIs, or a zero-length array.
	 */
	public String[] getSchemaNamespaceURIs() {return schemaNamespaceURIs;}

	/**
	 * Returns an array of taxonomy schema system IDs.
	 *
	 * If the source is not constructed from a taxonomy schema document, returns a zero-length array.
	 * @return An array of system IDs, or a zero-length array.
	 */
	public String[] getSchemaSystemIds() {return schemaSystemIds;}

	/**
	 * Returns an array of taxonomy linkbase system IDs.
	 *
	 * If the source is not constructed from a taxonomy linkbase document, returns a zero-length array.
	 * @return An array of system IDs, or a zero-length array.
	 */
	public String[] getLinkbaseSystemIds() {return linkbaseSystemIds;}

	//PRIVATE METHODS

	/**
	 * Returns an exception that indicates that a zero-length source array was passed.
	 * @return An exception.
	 */
	private VersioningIllegalArgumentException emptyArrayError() {
		return new VersioningIllegalArgumentException("ERROR_EMPTY_ARRAY",null);
	}

	/**
	 * Returns an exception that indicates that an invalid array source was passed.
	 * @return An exception.
	 */
	private VersioningIllegalArgumentException invalidArrayError() {
		return new VersioningIllegalArgumentException("ERROR_INVALID_ARRAY",null);
	}

	/**
	 * Returns an exception that indicates that array sources were passed of different sizes.
	 * @return An exception.
	 */
	private VersioningIllegalArgumentException arraySizeMismatchError() {
		return new VersioningIllegalArgumentException("ERROR_ARRAY_SIZE_MISMATCH",null);
	}

	/**
	 * Returns an exception that indicates that a null or empty system ID was supplied when a valid system ID is required.
	 * @return An exception.
	 */
	private VersioningIllegalArgumentException missingSystemIdError() {
		return new VersioningIllegalArgumentException("ERROR_NO_SYSTEM_ID",null);
	}

}
