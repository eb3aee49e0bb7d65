/*
 * Holds the message templates for VersioningDataException error codes, keyed by each code's
 * expanded name. The table is filled during class initialization, then the static block validates
 * it together with the exception class before lookups happen. getContents then exposes it to
 * ListResourceBundle. With no locale suffix on its name, ResourceBundle.getBundle treats this
 * class as the base bundle, used when no locale-specific variant of the same base name matches.
 */
package com.belnonex.xml.xbrl.ver.res;

import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Each template uses numbered placeholders from $1 up to $5, where the number marks a value's
 * position rather than its place in the sentence. For example, the ID-attribute message names '$3'
 * before '$1' and '$2', and a translated template may move them freely. Renumbering a template
 * therefore changes which value fills each slot. Templates ending in 'is invalid: $2' or ': $3'
 * append a detail after the colon; for instance, the system-identifier message puts the identifier
 * in $1 and the trailing text in $2.
 */
public final class VersioningDataResource extends ListResourceBundle implements Serializable {

	/**
	 * The serialVersionUID is pinned so the serialized form does not shift when the message table
	 * is edited and recompiled.
	 */
	private static final long serialVersionUID = -5713476493165604831L;

    /* ----------------------------------------------------------------
	 * Constants
	 * ---------------------------------------------------------------- 
	 */

	private static final Object[][] messages = {
		{VersioningDataException.ERROR_CD_ILLEGAL_CUSTOM_ATTRIBUTE_EVENT.getExpandedName(), "The attribute, whose namespace name is '$2', cannot be specified for the component '$1'."},
		{VersioningDataException.ERROR_INVALID_TYPE.getExpandedName(), "The type '$1' is not expected."},
		{VersioningDataException.ERROR_INVALID_COMPONENT.getExpandedName(), "The component '$1' cannot be used here."},
		{VersioningDataException.ERROR_INVALID_IDENTIFIER.getExpandedName(), "The identifier '$1' whose type is '$2' cannot be used here."},
		{VersioningDataException.ERROR_INVALID_COMPONENT_TYPE.getExpandedName(), "The component type '$1' is not expected."},
		{VersioningDataException.ERROR_NOT_CONCEPT.getExpandedName(), "The element declaration (name=\"$2\"), which is not a concept, cannot be specified for the component '$1'."},
		{VersioningDataException.ERROR_NOT_ITEM.getExpandedName(), "The element declaration (name=\"$2\"), which is not an expected item, cannot be specified for the component '$1'."},
		{VersioningDataException.ERROR_OWNER_DOCUMENT_MISMATCH.getExpandedName(), "Owner document mismatch between '$1' & '$2'."},
		{VersioningDataException.ERROR_PARENT_COMPONENT_MISMATCH.getExpandedName(), "Parent component mismatch between '$1' & '$2'."},
		{VersioningDataException.ERROR_UNAVAILABLE_ATTRIBUTE.getExpandedName(), "The attribute '$1' is removed and unavailable."},
		{VersioningDataException.ERROR_UNAVAILABLE_NAMESPACE_DECLARATION.getExpandedName(), "The namespace declaration '$1' is removed and unavailable."},
		{VersioningDataException.ERROR_ATTRIBUTE_NOT_ALLOWED.getExpandedName(), "The attribute '$2' is not allowed to be set to the element '$1'."},
		{VersioningDataException.ERROR_ID_ATTRIBUTE_VALUE_ALREADY_USED.getExpandedName(), "The attribute '$3' is not allowed to be set to the element '$1'. It is already used by the element '$2'."},
		{VersioningDataException.ERROR_LINKBASE_NOT_ADDED.getExpandedName(), "The linkbase '$2', which references the component '$1', is not added to the report."},
		{VersioningDataException.ERROR_XLINK_DECL_NOT_ADDED.getExpandedName(), "The xlink declaration '$3', which references the component '$1', is not added to the linkbase '$2'."},
		{VersioningDataException.ERROR_INVALID_SYSTEM_ID.getExpandedName(), "The system identifier '$1' is invalid: $2"},
		{VersioningDataException.ERROR_INVALID_ELEMENT_NAME.getExpandedName(), "The element name '$1' is invalid: $2"},
		{VersioningDataException.ERROR_INVALID_ELEMENT_VALUE.getExpandedName(), "The value of the element '$1' is invalid: $2"},
		{VersioningDataException.ERROR_CAN_NOT_SET_ELEMENT_VALUE.getExpandedName(), "The element '$1' cannot have a value."},
		{VersioningDataException.ERROR_INVALID_ATTRIBUTE_NAME.getExpandedName(), "The attribute name '$2' of the element '$1' is invalid: $3"},
		{VersioningDataException.ERROR_INVALID_ATTRIBUTE_VALUE.getExpandedName(), "The value of the attribute '$2' of the element '$1' is invalid: $3"},
		{VersioningDataException.ERROR_INVALID_NS_DECL_NAME.getExpandedName(), "The namespace declaration name '$2' of the element '$1' is invalid: $3"},
		{VersioningDataException.ERROR_INVALID_NS_DECL_VALUE.getExpandedName(), "The value of the namespace declaration '$2' of the element '$1' is invalid: $3"},
		{VersioningDataException.ERROR_INVALID_CHILD.getExpandedName(), "The child element '$2' cannot be added to the element '$1' at the specified position."},
		{VersioningDataException.ERROR_INVALID_FRAGMENT.getExpandedName(), "The XML fragment added to the element '$1' is invalid: $2"},
		{VersioningDataException.ERROR_INVALID_NAMESPACE_PREFIX.getExpandedName(), "At the element '$2' or its attributes added to the element '$1', '$4' is used as a namespace name for the namespace prefix '$3', but it is inconsistent with the value '$5' defined by the namespace declaration."},
		{VersioningDataException.ERROR_INVALID_TAXONOMY_SET.getExpandedName(), "The taxonomy set is invalid or references XML schemas which are not accessible."},
		{VersioningDataException.ERROR_UNSUPPORTED_OPERATION.getExpandedName(), "The operation is not supported for the component '$1'."}	
	};

	/* ----------------------------------------------------------------
	 * Methods
	 * ---------------------------------------------------------------- 
	 */

	/*
	 * to validate resource contents
	 */
	static {
		// Runs after messages is built, and the exception class is already loaded because the
		// message keys come from its constants. Anything thrown here fails initialization of this
		// bundle class.
		VersioningUtils.check(messages, VersioningDataException.class);
	}

    /**
     * ListResourceBundle calls this when it first builds its lookup map rather than on every
     * getString, so the table is read once per bundle instance.
     */
    @Override
	protected Object[][] getContents() {
		// Returns the static array itself. A key absent here makes getString throw
		// MissingResourceException unless a parent bundle supplies it, and a null key or value
		// triggers NullPointerException when the map is built.
		return messages;
	}

	/* ----------------------------------------------------------------
	 * Class resolution
	 * ---------------------------------------------------------------- 
	 */

	/* ----------------------------------------------------------------
	 * Variables
	 * ---------------------------------------------------------------- 
	 */

}
