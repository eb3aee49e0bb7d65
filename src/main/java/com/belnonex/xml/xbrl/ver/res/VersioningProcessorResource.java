/*
 * Supplies the English message templates of the versioning processor as a ListResourceBundle,
 * keyed by the expanded names of the message and error constants on VersioningProcessorException.
 * The table holds progress messages with no placeholders, specification errors,
 * implementation-specific warnings and errors, and general loading, parsing and attribute errors.
 * Most error and warning texts carry numbered placeholders, with $1 naming the reporting component
 * or event and $2 to $4 naming what it refers to. getContents hands the one static table to the
 * ListResourceBundle machinery. A static initializer passes that same table and the exception
 * class to VersioningUtils.check when the class is first initialized, so every later lookup works
 * against a table that has already gone through that call.
 */
package com.belnonex.xml.xbrl.ver.res;

import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * リソースバンドル
 */
public final class VersioningProcessorResource extends ListResourceBundle
		implements Serializable {

	/**
	 * Fixed serialization version for the bundle class; the message table is static, so it never
	 * travels in a serialized instance, and editing entries does not by itself require changing
	 * this number.
	 */
	private static final long serialVersionUID = -5713476493165604831L;

	/**
	 * Each row is {key, template}, the two-column shape ListResourceBundle requires; every key
	 * must be a String and neither key nor value may be null, or building the lookup fails with
	 * NullPointerException. Keys come from getExpandedName so they equal the names the exception
	 * constants carry. Placeholders are identified by number, not by order of appearance: in the
	 * namespace-mapping error '$1' is the component, '$2' the namespace name and '$3' sits just
	 * before '-DTS'. If two rows share a key, the later row replaces the earlier in the lookup
	 * map. The two duplicate-aspect errors have distinct keys but identical text.
	 */
	private static final Object [][] contents = {
		// -------------------------------------------------------
		// Progress Messages
		// -------------------------------------------------------

		{VersioningProcessorException.MESSAGE_LOADING_REPORT.getExpandedName(),"Loading the report."},
		{VersioningProcessorException.MESSAGE_LOADING_GNL.getExpandedName(),"Loading the generic links."},

		{VersioningProcessorException.MESSAGE_LOADING_FROM_DTS.getExpandedName(),"Loading the from-taxonomy set."},
		{VersioningProcessorException.MESSAGE_LOADING_TO_DTS.getExpandedName(),"Loading the to-taxonomy set."},
		{VersioningProcessorException.MESSAGE_CREATING_DIMENSIONS.getExpandedName(),"Creating dimensions."},

		{VersioningProcessorException.MESSAGE_SAVING_REPORT.getExpandedName(),"Saving the report."},
		{VersioningProcessorException.MESSAGE_SAVING_LINKBASE.getExpandedName(),"Saving the linkbase."},
		{VersioningProcessorException.MESSAGE_COMPARING_DTSS.getExpandedName(),"Comparing taxonomies."},
		{VersioningProcessorException.MESSAGE_CREATING_REPORT.getExpandedName(),"Creating a report."},

		// -------------------------------------------------------
		// Errors
		// -------------------------------------------------------

		{VersioningProcessorException.ERROR_BASE_INVALID_ASSIGNMENT_REF.getExpandedName(),
			"The assignment (id=\"$2\"), which is referenced from the component '$1', cannot be found."},
		{VersioningProcessorException.ERROR_BASE_INVALID_DTS_IDENTIFIER.getExpandedName(),
			"The taxonomy set, which is referenced from the component '$1', does not exist or is invalid."},
		{VersioningProcessorException.ERROR_BASE_INVALID_NAMESPACE_MAPPING.getExpandedName(),
			"The namespace name '$2', which is specified at the component '$1', does not exist in the $3-DTS."},
		{VersioningProcessorException.ERROR_BASE_INVALID_ROLE_CHANGE.getExpandedName(),
			"The role name '$2', which is specified at the component '$1', does not exist in the $3-DTS."},
		
		{VersioningProcessorException.ERROR_CU_INVALID_CONCEPT_REFERENCE.getExpandedName(),
			"The concept (name=\"$2\"), which is referenced from the component '$1', cannot be found."},
		{VersioningProcessorException.ERROR_CU_INCONSISTENT_PHYSICAL_ATTRIBUTE.getExpandedName(),
			"The event '$1' does not locate the valid components of the taxonomy set, or it does not have a valid physical attribute value."},
		{VersioningProcessorException.ERROR_CD_INVALID_CONCEPT_CORRESPONDENCE.getExpandedName(),
			"The concepts (name=\"$2\" and name=\"$3\"), which are referenced from the event '$1', are not equivalent. The concepts must be equivalent."},
		{VersioningProcessorException.ERROR_CD_INVALID_RESOURCE_IDENTIFIER.getExpandedName(),
			"The resource identifier '$2' of the component '$1' is not valid. A resource must be pointed by either a Shorthand Pointer or a Scheme-Based Pointer."},
		{VersioningProcessorException.ERROR_CD_INVALID_CONCEPT_LABEL_IDENTIFIER.getExpandedName(),
			"The concept (name=\"$2\") and the label, which are referenced from the component '$1', are not connected by any effective relationships or are connected using unexpected link elements or a arcrole. They must be connected using standard link elements and arcrole."},
		{VersioningProcessorException.ERROR_CD_INVALID_CONCEPT_REFERENCE_IDENTIFIER.getExpandedName(),
			"The concept (name=\"$2\") and the reference, which are referenced from the component '$1', are not connected by any effective relationships or are connected using unexpected link elements or a arcrole. They must be connected using standard link elements and arcrole."},
		{VersioningProcessorException.ERROR_CD_INVALID_TUPLE_CONCEPT_IDENTIFIER.getExpandedName(),
			"The concept (name=\"$2\"), which is referenced from the component '$1', is not a tuple."},
		{VersioningProcessorException.ERROR_CD_ILLEGAL_SCHEMA_ATTRIBUTE_CHANGE_EVENT.getExpandedName(),
			"The concept (name=\"$2\" and name=\"$3\"), which is referenced from the event '$1', doesn't have the attribute (name=\"$4\")."},
		{VersioningProcessorException.ERROR_CD_INVALID_ATTRIBUTE_CORRESPONDENCE.getExpandedName(),
			"The attributes (name=\"$2\" and name=\"$3\"), which are referenced from the event '$1', are not equivalent. The attributes must be equivalent."},
		{VersioningProcessorException.ERROR_CD_INVALID_ITEM_CONCEPT_IDENTIFIER.getExpandedName(),
			"The concept (name=\"$2\"), which is referenced from the component '$1', is not an item."},	

		{VersioningProcessorException.ERROR_RELS_INVALID_CONCEPT_REFERENCE.getExpandedName(),
			"The concept (xxxName=\"$2\"), which is referenced from the component '$1', cannot be found."},
		{VersioningProcessorException.ERROR_RELS_INVALID_LINK_ELEMENT_REFERENCE.getExpandedName(),
			"The link (link=\"$2\"), which is referenced from the component '$1', cannot be found."},
		{VersioningProcessorException.ERROR_RELS_INVALID_ARC_ELEMENT_REFERENCE.getExpandedName(),
			"The arc (arc=\"$2\"), which is referenced from the component '$1', cannot be found."},
		{VersioningProcessorException.ERROR_RELS_INVALID_LINKROLE.getExpandedName(),
			"The linkrole attribute value '$2' of the component '$1' is not defined in the taxonomy set or is invalid."},
		{VersioningProcessorException.ERROR_RELS_INVALID_ARCROLE.getExpandedName(),
			"The arcrole attribute value '$2' of the component '$1' is not defined in the taxonomy set or is invalid."},
		{VersioningProcessorException.ERROR_RELS_INVALID_RELATIONSHIP_REFERENCE.getExpandedName(),
			"The relationship, which is referenced from the component '$1', does not exist or cannot be identified."},

		{VersioningProcessorException.ERROR_DIM_INVALID_LINK_ELEMENT.getExpandedName(),
			"The link (link=\"$2\"), which is referenced from the component '$1', cannot be found."},
		{VersioningProcessorException.ERROR_DIM_INVALID_ARC_ELEMENT.getExpandedName(),
			"The arc (arc=\"$2\"), which is referenced from the component '$1', cannot be found."},
		{VersioningProcessorException.ERROR_DIM_INVALID_URI.getExpandedName(),
			"The arcrole or linkrole attribute value '$2' of the component '$1' is not defined in the taxonomy set or is not used."},
		{VersioningProcessorException.ERROR_DIM_DUPLICATE_EXPLICIT_DIMENSION_ASPECT.getExpandedName(),
			"At most one component '$1' can be specified for the dimension '$2' as an aspect identifier."},
		{VersioningProcessorException.ERROR_DIM_DUPLICATE_TYPED_DIMENSION_ASPECT.getExpandedName(),
			"At most one component '$1' can be specified for the dimension '$2' as an aspect identifier."},
		{VersioningProcessorException.ERROR_DIM_INVALID_EXPLICIT_DIMENSION_IDENTIFIER.getExpandedName(),
			"The concept (name=\"$2\"), which is referenced from the component '$1', doesn't define an explicit dimension."},
		{VersioningProcessorException.ERROR_DIM_INVALID_TYPED_DIMENSION_IDENTIFIER.getExpandedName(),
			"The concept (name=\"$2\"), which is referenced from the component '$1', doesn't define a typed dimension."},

		/*================================================================
		 *  以下、実装独自のエラー・警告
		 *================================================================
		 */

		{VersioningProcessorException.WARNING_BASE_FJ_COMPONENT_SHOULD_HAVE_GNL.getExpandedName(),
			"The component '$1' does not have labels. They should be provided."},
		{VersioningProcessorException.WARNING_BASE_FJ_INVALID_REFERENCED_VERSIONING_REPORT.getExpandedName(),
			"The report, which is referenced from the component '$1', does not exist or is invalid."},

		{VersioningProcessorException.WARNING_CU_FJ_EQUIVALENT_CONCEPTS_SHOULD_HAVE_SAME_DATA_TYPES.getExpandedName(),
			"The data types of the concepts (name=\"$2\" and name=\"$3\"), which are referenced from the event '$1', do not have the same value space. The data types should have the same value space."},
		{VersioningProcessorException.WARNING_CD_FJ_REDUNDANT_EVENT_SHOULD_NOT_BE_REPORTED.getExpandedName(),
			"The event '$1' is redundant and should not be reported."},
		{VersioningProcessorException.WARNING_RELS_DIM_FJ_LINK_OR_ARC_REQUIRED.getExpandedName(),
			"Different types of relation links are referenced from the component '$1'. Please use linkrole, arcrole, link, arc attributes, etc. to avoid ambiguity."},
		{VersioningProcessorException.ERROR_DIM_FJ_INVALID_DOMAIN_MEMBER.getExpandedName(),
			"'$3' is specified as a domain member of the dimension '$2' in the component '$1', but they have no relation."},
		{VersioningProcessorException.ERROR_IA_FJ_XPATH_EXPRESSION_MUST_NOT_BE_ORDINAL_POSITION.getExpandedName(),
			"The XPath predicate '$2' is specified as the value of the component '$1', but the ordinal position expression must not be used as a predicate."},

		// -------------------------------------------------------
		// Other messages.
		// -------------------------------------------------------

		{VersioningProcessorException.WARNING_NAMESPACE_DECLARATION_ADDED.getExpandedName(), 
			"The component '$1' and its ancestors does not have a namespace declaration for the namespace name '$2', so the namespace declaration '$3' has been added."},
		{VersioningProcessorException.ERROR_NO_NAMESPACE_DECLARATION.getExpandedName(), 
			"The component '$1' and its ancestors does not have a namespace declaration for the namespace name '$2'."},
		{VersioningProcessorException.ERROR_NO_SYSTEM_IDENTIFIER.getExpandedName(),
			"The component '$1' have no system identifiers."},
		{VersioningProcessorException.ERROR_IO_ERROR.getExpandedName(),
			"Failed to load the file referenced from the component '$1': $2"},
		{VersioningProcessorException.ERROR_XML_ERROR.getExpandedName(),
			"Failed to parse the XML file referenced from the component '$1': $2"},
		{VersioningProcessorException.ERROR_NO_DTS.getExpandedName(),
			"The taxonomy set, referenced from the component '$1', does not exist."},
		{VersioningProcessorException.ERROR_NO_SCHEMA.getExpandedName(),
			"The schema '$2', referenced from the component '$1', does not exist in the DTS."},
		{VersioningProcessorException.ERROR_NO_LINKBASE.getExpandedName(),
			"The linkbase '$2', referenced from the component '$1', does not exist in the DTS."},
		{VersioningProcessorException.ERROR_CAN_NOT_LOAD_REPORT.getExpandedName(),
			"The report has fatal errors, so it cannot be loaded."},
		{VersioningProcessorException.ERROR_INVALID_ELEMENT_CONTENT.getExpandedName(),
			"The content of the element '$1' is invalid: $2"},
		{VersioningProcessorException.WARNING_COMPONENT_AVAILABILITY_CHANGED.getExpandedName(),
			"The component addition or deletion is reported by the event '$1', but actually the component is not added nor deleted. It is not an error, but please fix it if it is not intended."},
		{VersioningProcessorException.ERROR_INVALID_EVENT.getExpandedName(),
			"The event '$1' does not locate the valid components of the taxonomy set, or there are no changes between the located components."},
		{VersioningProcessorException.ERROR_NO_REQUIRED_ATTRIBUTE.getExpandedName(),
			"The required attribute '$2' is not specified for the element '$1'."},
		{VersioningProcessorException.ERROR_INVALID_XLINK_TYPE.getExpandedName(),
			"The xlink:type attribute value of the component '$1' is '$2', but it must be 'simple'."},
		{VersioningProcessorException.ERROR_MISSING_XLINK_ARCROLE.getExpandedName(),
			"The xlink:arcrole attribute of the component '$1' does not exist."},
		{VersioningProcessorException.ERROR_INVALID_XLINK_ARCROLE.getExpandedName(),
			"The xlink:arcrole attribute value of the component '$1' is '$2', but it must be '$3'."},
		{VersioningProcessorException.ERROR_CAN_NOT_COMPARE_DTSS.getExpandedName(),
			"The taxonomy sets have fatal errors, so they cannot be compared."},
	};

	/*
	 * (非 Javadoc)
	 * 
	 * @see java.util.ListResourceBundle#getContents()
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the shared static array itself, not a copy, so any caller that writes into it
		// changes the messages for every instance. ListResourceBundle calls this lazily, once per
		// bundle instance, on the first key request, and copies the rows into its own map, so
		// later edits to the array do not reach a bundle that has already been loaded.
		return contents;
	}

	static {
		// Runs during class initialization, after the contents initializer above, because static
		// initializers execute in textual order, so check always receives the filled table. If
		// check throws an unchecked exception, initialization fails with
		// ExceptionInInitializerError and the bundle cannot be loaded at all.
		VersioningUtils.check(contents,VersioningProcessorException.class);
	}

	
}
