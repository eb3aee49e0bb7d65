package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.helper.ExceptionChecker;
import com.belnonex.xml.xbrl.xwand.util.MessageCreator;
import com.belnonex.xml.xbrl.xwand.util.NodeLocator;
import com.belnonex.xml.xbrl.xwand.util.SpecDescription;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xbrl.xwand.util.impl.SpecDescriptionImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Exception classes thrown when it is failed to operate XBRL process.
 * <p/>
 * This exception retains a code (int) that represents details of the error.
 * The constants named XXX_XXX expressing the code are defined for this
 * exception.
 * The description for each code is created from the
 * <code>mes.XBRLProcessorResource</code> resource.
 * In other words, this exception can contain not only specific errors specified
 * in XBRL specification but also errors not specified in XBRL specification
 * (e.g. validation failure of XML Schema).
 * <p/>
 * <code>ExceptionChecker</code> checks whether a code etc. are
 * normal when this exception is generated.
 *
 * @see com.belnonex.xml.xbrl.xwand.helper.ExceptionChecker
 */

public class XBRLProcessorException extends Exception {

    /**
     * The serialization ID.
     */
    private static final long serialVersionUID = 6206472241989734482L;

    /**
     * An error code.
     */
    private int code = USER_DEFINED;

    /**
     * A replacement string to generate the error message.
     */
    private String[] repStrs = new String[0];

    /**
     * An substitution object to generate the error message.
     */
    private transient Object[] supObjs = new Object[0];
    /**
     * Staging copy of supObjs for serialization. It holds the Serializable entries and is non-null
     * only while writeObject or readObject is running.
     */
    private Object[] m_supObjs2;
    /**
     * Staging byte form of the owner document for each DOM node entry, index-aligned with supObjs.
     * It is non-null only during serialization.
     */
    private byte[][] m_bufs;
    /**
     * Staging locators that find each DOM node entry again in its re-parsed document. They are
     * index-aligned with supObjs and non-null only during serialization.
     */
    private NodeLocator[] m_nodeLocs;

    /**
     * The public ID of the entity.
     */
    private String m_publicId = null;

    /**
     * The system ID of the entity.
     */
    private String m_systemId = null;

    /**
     * The line number in the entity.
     */
    private int m_lineNumber = -1;

    /**
     * The column number in the entity.
     */
    private int m_columnNumber = -1;

    /**
     * Lazily created by getSpecDescriptions and then reused. It is written with the exception if
     * it already exists at serialization time.
     */
    private SpecDescription[] m_specDescriptions;

    /**
     * One message creator shared by all instances. Descriptions for codes other than USER_DEFINED
     * are built from this resource bundle.
     */
    private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.xwand.processor.mes.XBRLProcessorResource");

    /**
     * Describes an error is generated
     * by system internal because of an internal error.
     */
    public static final int INTERNAL_ERROR = 0x00000000;

    /**
     * Describes that an error is used by users defined.
     */
    public static final int USER_DEFINED = 0x00000001;

    /**
     * Describes a message for creating a taxonomy set.
     */
    public static final int MESSAGE_CREATING_TAXONOMY_SET = 0x00001000;

    /**
     * Describes a message for loading an instance.
     */
    public static final int MESSAGE_LOADING_INSTANCE = 0x00001001;

    /**
     * Describes a message for loading a XML Schema.
     */
    public static final int MESSAGE_LOADING_XML_SCHEMA = 0x00001002;

    /**
     * Describes a message for loading a linkbase.
     */
    public static final int MESSAGE_LOADING_LINKBASE = 0x00001003;

    /**
     * Describes a message for saving an instance.
     */
    public static final int MESSAGE_SAVING_INSTANCE = 0x00001004;

    /**
     * Describes a message for saving a XML Schema.
     */
    public static final int MESSAGE_SAVING_XML_SCHEMA = 0x00001005;

    /**
     * Describes a message for saving a linkbase.
     */
    public static final int MESSAGE_SAVING_LINKBASE = 0x00001006;

    /**
     * Describes a message for serializing a taxonomy set.
     */
    public static final int MESSAGE_SERIALIZING_TAXONOMY_SET = 0x00001007;

    /**
     * Describes a message for deserializing a taxonomy set.
     */
    public static final int MESSAGE_DESERIALIZING_TAXONOMY_SET = 0x00001008;

    /**
     * Describes a message for importing a taxonomy set.
     */
    public static final int MESSAGE_IMPORTING_TAXONOMY_SET = 0x00001009;

    /**
     * Describes a message for collecting XBRL links.
     */
    public static final int MESSAGE_PROCESSING_LINKS = 0x00001020;

    /**
     * Describes a message for collecting semantics of XBRL links.
     */
    public static final int MESSAGE_ANALYZING_LINKS = 0x00001021;

    /**
     * Describes a message for analyzing XBRL instance.
     */
    public static final int MESSAGE_PROCESSING_INSTANCE = 0x00001100;

    /**
     * Describes a message for analyzing XML Schema.
     */
    public static final int MESSAGE_PROCESSING_XML_SCHEMA = 0x00001101;

    /**
     * Describes a message for skipping analysis of XBRL standard XML Schemas.
     */
    public static final int MESSAGE_SKIPPING_XML_SCHEMA = 0x00001102;

    /**
     * Describes a message that the use of abstract element in tuple was prohibited.
     */
    public static final int MESSAGE_ABSTRACT_ELEMENT_IN_TUPLE_WAS_PROHIBITED = 0x00001103;

    /**
     * Describes that same XML Schema is specified more than once.
     */
    public static final int WARNING_SAME_XML_SCHEMA_SPECIFIED = 0x00002001;

    /**
     * Describes that same linkbase is reffered more than once.
     */
    public static final int WARNING_SAME_LINKBASE_REFERRED = 0x00002002;

    /**
     * Describes that a XML Schema is not imported.
     */
    public static final int WARNING_XML_SCHEMA_NOT_IMPORTED = 0x00002003;

    /**
     * Describes that a linkbase is not imported.
     */
    public static final int WARNING_LINKBASE_NOT_IMPORTED = 0x00002004;

    /**
     * Describes that the XBRL version specified in roleRef or arcroleRef in  a linkbase is invalid.
     */
    public static final int WARNING_INVALID_XBRL_VERSION = 0x00002005;

    /**
     * Describes that the same target name space is used in XML Schemas.
     */
    public static final int WARNING_SAME_TARGET_NAMESPACE_USED_IN_DIFFERENT_XML_SCHEMAS = 0x00002006;

    /**
     * Describes that deriving types by restriction is not supported.
     */
    public static final int WARNING_DERIVING_TYPES_BY_RESTRICTION_NOT_SUPPORTED = 0x00002007;

    /**
     * Describes that deriving types from simple type is not supported.
     */
    public static final int WARNING_DERIVING_TYPES_FROM_SIMPLE_TYPE_NOT_SUPPORTED = 0x00002008;

    /**
     * Describes that simple type in restriction is not supported.
     */
    public static final int WARNING_SIMPLE_TYPE_IN_RESTRICTION_NOT_SUPPORTED = 0x00002009;

    /**
     * Describes that an unexpected element in XML Schema is detected.
     */
    public static final int WARNING_UNEXPECTED_XML_SCHEMA_ELEMENT = 0x00002010;

    /**
     * Describes that local declaration of an element is not supported.
     */
    public static final int WARNING_LOCAL_ELEMENT_DECL_NOT_SUPPORTED = 0x00002011;

    /**
     * Describes that any element is not analyzed.
     */
    public static final int WARNING_ANY_ELEMENT_NOT_SUPPORTED = 0x00002019;

    /**
     * Describes that group element is not analyzed.
     */
    public static final int WARNING_GROUP_ELEMENT_NOT_SUPPORTED = 0x0000201A;

    /**
     * Describes that there are same namespaces which have different system id.
     */
    public static final int WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS = 0x00002012;

    /**
     * Describes that failed to process links with XLink of  W3C.
     */
    public static final int WARNING_FAILED_TO_PROCESS_XLINK = 0x00002013;

    /**
     * Describes that documentation of concept must be contained in label link.
     */
    public static final int WARNING_DOCUMENTATION_OF_CONCEPT_MUST_BE_CONTAINED_IN_LABEL_LINK = 0x00002014;

    /**
     * Describes that If id attribute value of element declaration is
     * not equal to name attribute value and is not empty,
     * id attribute value is modified in performing structural validation.
     */
    public static final int WARNING_ID_ATTRIBUTE_VALUE_OF_ELEMENT_DECL_MODIFIED = 0x00002015;

    /**
     * Describes that If id attribute value of element role type is
     * not equal to name attribute value and is not empty,
     * id attribute value is modified in performing structural validation.
     */
    public static final int WARNING_ID_ATTRIBUTE_VALUE_OF_ROLE_TYPE_MODIFIED = 0x00002016;

    /**
     * Describes that if id attribute value of element arcrole type is
     * not equal to name attribute value and is not empty,
     * id attribute value is modified in performing structural validation.
     */
    public static final int WARNING_ID_ATTRIBUTE_VALUE_OF_ARCROLE_TYPE_MODIFIED = 0x00002017;

    /**
     * Describes that locator is duplicated in an extended link.
     */
    public static final int WARNING_LOCATOR_DUPLICATED = 0x00002018;

    /**
     * Describes that id attributes must be defined in item and tuple declaration.
     */
    public static final int WARNING_ITEM_AND_TUPLE_SHOULD_HAVE_ID_ATTR_DECL = 0x00002020;

    /**
     * Describes that items or tuples are duplicated.
     */
    public static final int WARNING_ITEMS_OR_TUPLES_ARE_DUPLICATES = 0x00002021;

    /**
     * Describes that schemaLocation attribute value is invalid.
     */
    public static final int WARNING_INVALID_SCHEMA_LOCATION_ATTRIBUTE_VALUE = 0x00002022;

    /**
     * Describes that the tuple should not specify local attributes.
     */
    public static final int WARNING_TUPLE_SHOULD_NOT_SPECIFY_LOCAL_ATTRIBUTES = 0x00002023;

    /**
     * Describes that the abstract element should be included in substitution group item.
     */
    public static final int WARNING_ABSTRACT_ELEMENT_SHOULD_BE_IN_SUB_GROUP_ITEM = 0x00002024;

    /**
     * Describes that taxonomy schema should declare target namespace.
     */
    public static final int WARNING_TAXONOMY_SCHEMA_SHOULD_SPECIFY_TARGET_NAMESPACE = 0x00002025;

    /**
     * Describes that the prefix of element value changed.
     */
    public static final int WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED = 0x00002027;

    /**
     * Describes that the prefix of attribute value changed.
     */
    public static final int WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED = 0x00002028;

    /**
     * Describes that schema location entry was added.
     */
    public static final int WARNING_SCHEMA_LOCATION_ENTRY_ADDED = 0x00002029;

    /**
     * Describes that schema location entry was changed.
     */
    public static final int WARNING_SCHEMA_LOCATION_ENTRY_MODIFIED = 0x0000202A;

    /**
     * Describes that calculated item is not equal to specified item.
     */
    public static final int WARNING_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM = 0x00002030;

    /**
     * Describes that system ID of a XML Schema imported is mismatched with XBRL standard.
     */
    public static final int WARNING_SYSTEM_ID_OF_XBRL_STD_SCHEMA_IMPORT_FIXED = 0x00002031;

    /**
     * Describes that system ID of a XML Schema located is mismatched with XBRL standard.
     */
    public static final int WARNING_SYSTEM_ID_OF_XBRL_STD_SCHEMA_LOCATION_FIXED = 0x00002032;

    /**
     * Describes that a prefix is added.
     */
    public static final int WARNING_PREFIX_ADDED = 0x00002033;

    /**
     * Describes that a roleRef is not used.
     */
    public static final int WARNING_ROLE_REF_NOT_USED = 0x00002034;

    /**
     * Describes that an arcroleRef is not used.
     */
    public static final int WARNING_ARCROLE_REF_NOT_USED = 0x00002035;

    /**
     * Describes that link type is mismatched.
     */
    public static final int WARNING_LINK_TYPE_MISMATCH = 0x00002036;

    /**
     * Describes that schemaLocation is not supported.
     */
    public static final int WARNING_SCHEMA_LOCATION_NOT_SUPPORTED = 0x00002037;

    /**
     * Describes that a specified node is invalid.
     */
    public static final int ERROR_INVALID_NODE = 0x00003001;

    /**
     * Describes that system ID of instance is not specified.
     */
    public static final int ERROR_NO_SYSTEM_ID_OF_INSTANCE = 0x00003010;

    /**
     * Describes that system ID of XML Schema is not specified.
     */
    public static final int ERROR_NO_SYSTEM_ID_OF_XML_SCHEMA = 0x00003011;

    /**
     * Describes that system ID of linkbase is not specified.
     */
    public static final int ERROR_NO_SYSTEM_ID_OF_LINKBASE = 0x00003012;

    /**
     * Describes that system ID of a source XML node is not specified.
     */
    public static final int ERROR_NO_SYSTEM_ID_OF_SOURCE = 0x00003015;

    /**
     * Describes that target namespace of XML Schema is not specified.
     */
    public static final int ERROR_NO_TARGET_NAMESPACE_OF_XML_SCHEMA = 0x00003013;

    /**
     * Describes that XBRL instance schema is not imported.
     */
    public static final int ERROR_XBRL_INSTANCE_SCHEMA_NOT_IMPORTED = 0x00003014;

    /**
     * Describes that an XML Schema in which referred by name space is not imported.
     */
    public static final int ERROR_XML_SCHEMA_NOT_IMPORTED = 0x00003016;

    /**
     * Describes that an XBRL item is not specified.
     */
    public static final int ERROR_VALUE_OF_ITEM_NOT_SPECIFIED = 0x00003020;

    /**
     * Describes that neither precision nor decimals attribute is specified to numeric item.
     */
    public static final int ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED = 0x00003021;

    /**
     * Describes that both precision and decimals attributes are specified to numeric item.
     */
    public static final int ERROR_BOTH_PRECISION_AND_DECIMALS_SPECIFIED = 0x0000302B;

    /**
     * Describes that fraction item must not specifies precision and decimals attributes.
     */
    public static final int ERROR_FRACTION_MUST_NOT_HAVE_PRECISION_AND_DECIMALS = 0x00003024;

    /**
     * Describes that if contextRef attribute is specified for an item,
     * the required attribute must be specified.
     */
    public static final int ERROR_ITEM_REFERS_NO_CONTEXT = 0x00003050;

    /**
     * Describes that if unitRef attribute is specified for a numeric item,
     * the required attribute must be specified.
     */
    public static final int ERROR_NUMERIC_ITEM_REFERS_NO_UNIT = 0x00003051;

    /**
     * Describes that period start must not be after period end.
     */
    public static final int ERROR_INVALID_PERIOD_FOR_DURATION_ITEM = 0x00003053;

    /**
     * Describes that not only period instant but also period start or period end is specified.
     */
    public static final int ERROR_INVALID_PERIOD_FOR_INSTANT_ITEM = 0x00003052;

    /**
     * Describes that invalid unit is specified.
     */
    public static final int ERROR_INVALID_UNIT_FOR_MONETARY_ITEM = 0x00003054;

    /**
     * Describes that invalid unit is specified.
     */
    public static final int ERROR_INVALID_UNIT_FOR_SHARES_ITEM = 0x00003055;

    /**
     * Describes that invalid unit is specified.
     */
    public static final int ERROR_INVALID_UNIT_FOR_PURE_ITEM = 0x00003056;

    /**
     * Describes that invalid fraction is specified.
     */
    public static final int ERROR_INVALID_FRACTION_ITEM_FORMAT = 0x00003057;

    /**
     * Describes that invalid fraction is specified.
     */
    public static final int ERROR_INVALID_FRACTION_ITEM_VALUE = 0x00003058;

    /**
     * Describes that the format of period is invalid.
     */
    public static final int ERROR_INVALID_PERIOD_FORMAT = 0x00003070;

    /**
     * Describes that the format of unit is invalid.
     */
    public static final int ERROR_INVALID_UNIT_FORMAT = 0x00003071;

    /**
     * Describes that a namespace declaration is not found.
     */
    public static final int ERROR_NO_NAMESPACE_DECL = 0x00003072;

    /**
     * Describes that an element is not defined.
     */
    public static final int ERROR_ELEMENT_NOT_DEFINED = 0x00003073;

    /**
     * Describes that an element is not a user element.
     */
    public static final int ERROR_ELEMENT_IS_NOT_USER_ELEMENT = 0x00003074;

    /**
     * Describes that nil attribute value is invalid.
     */
    public static final int ERROR_INVALID_NIL_ATTRIBUTE_VALUE = 0x00003075;

    /**
     * Describes that the name of contextRef attribute is invalid.
     */
    public static final int ERROR_INVALID_CONTEXT_REF_ATTRIBUTE_NAME = 0x00003076;

    /**
     * Describes that the name of context element is invalid.
     */
    public static final int ERROR_INVALID_CONTEXT_ELEMENT_NAME = 0x00003079;

    /**
     * Describes that a context is not found.
     */
    public static final int ERROR_CONTEXT_NOT_FOUND = 0x00003077;

    /**
     * Describes that a unit is not found.
     */
    public static final int ERROR_UNIT_NOT_FOUND = 0x00003078;

    /**
     * Describes that precision and decimals attributes must not be specified for non-numeric item.
     */
    public static final int ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_PRECISION_AND_DECIMALS = 0x0000302C;


    /**
     * Describes that a unit reference must not be specified for non-numeric item.
     */
    public static final int ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_UNIT_REF = 0x0000302D;

    /**
     * Describes that contextRef attribute must not be specified for a tuple.
     */
    public static final int ERROR_TUPLE_MUST_NOT_HAVE_CONTEXT_REF = 0x0000302E;

    /**
     * Describes that unitRef attribute must not be specified for a tuple.
     */
    public static final int ERROR_TUPLE_MUST_NOT_HAVE_UNIT_REF = 0x0000302F;

    /**
     * Describes that XBRL attributes must not be specified for a user element.
     */
    public static final int ERROR_USER_ELEMENT_MUST_NOT_HAVE_XBRL_ATTRIBUTE = 0x00003033;

    /**
     * Describes that xsi:type attribute must not be specified for a user element.
     */
    public static final int ERROR_USER_ELEMENT_MUST_NOT_HAVE_XSI_TYPE = 0x0000303A;

    /**
     * Describes that name attribute value is not specified in element declaration.
     */
    public static final int ERROR_NAME_OF_ELEMENT_DECL_NOT_SPECIFIED = 0x00003022;

    /**
     * Describes that name attribute value is not specified in derived type definition.
     */
    public static final int ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED = 0x00003034;

    /**
     * Describes that ID attribute value is not specified in context definition.
     */
    public static final int ERROR_ID_OF_CONTEXT_NOT_SPECIFIED = 0x00003023;

    /**
     * Describes that entity of context is not specified in context defintion.
     */
    public static final int ERROR_ENTITY_OF_CONTEXT_NOT_SPECIFIED = 0x00003025;

    /**
     * Describes that period of context is not specified in context definition.
     */
    public static final int ERROR_PERIOD_OF_CONTEXT_NOT_SPECIFIED = 0x00003026;

    /**
     * Describes that identifier of entity is not specified in context definition.
     */
    public static final int ERROR_IDENTIFIER_OF_ENTITY_NOT_SPECIFIED = 0x00003027;

    /**
     * Describes that scheme attribute value of identifier is not specified in context definition.
     */
    public static final int ERROR_SCHEME_OF_IDENTIFIER_NOT_SPECIFIED = 0x00003028;

    /**
     * Describes that value of identifier is not specified in context definition.
     */
    public static final int ERROR_VALUE_OF_IDENTIFIER_NOT_SPECIFIED = 0x00003029;

    /**
     * Describes that date of period is not specified in context definition.
     */
    public static final int ERROR_DATE_OF_PERIOD_NOT_SPECIFIED = 0x0000302A;

    /**
     * Describes that ID attribute value of unit is not specified in unit definition.
     */
    public static final int ERROR_ID_OF_UNIT_NOT_SPECIFIED = 0x00003030;

    /**
     * Describes that measure of unit is not specified in unit definition.
     */
    public static final int ERROR_MEASURE_OF_UNIT_NOT_SPECIFIED = 0x00003031;

    /**
     * Describes that value of measure is not specified in unit definition.
     */
    public static final int ERROR_VALUE_OF_MEASURE_NOT_SPECIFIED = 0x00003032;

    /**
     * Describes that segment of entity is specified but its content is empty.
     */
    public static final int ERROR_SEGMENT_MUST_NOT_BE_EMPTY = 0x00003035;

    /**
     * Describes that scenario of context is specified but its content is empty.
     */
    public static final int ERROR_SCENARIO_MUST_NOT_BE_EMPTY = 0x00003036;

    /**
     * Describes that name attribute value is not specified in group declaration.
     */
    public static final int ERROR_NAME_OF_GROUP_DECL_NOT_SPECIFIED = 0x00003037;

    /**
     * Describes that name attribute value is not specified in attribute group declaration.
     */
    public static final int ERROR_NAME_OF_ATTR_GROUP_DECL_NOT_SPECIFIED = 0x00003039;

    /**
     * Describes that a prefix corresponds to a name space has not declared.
     */
    public static final int ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE = 0x00003040;

    /**
     * Describes that role attribute value is not specified in standard extended link.
     */
    public static final int ERROR_ROLE_OF_XLINK_DECL_NOT_SPECIFIED = 0x00003060;

    /**
     * Describes that weight attribute value is not specified in calculation arc.
     */
    public static final int ERROR_WEIGHT_OF_CALCULATION_ARC_NOT_SPECIFIED = 0x00003061;

    /**
     * Describes that label is not specified in locator.
     */
    public static final int ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED = 0x00003062;

    /**
     * Describes that arcrole attribute value is not specified in arc.
     */
    public static final int ERROR_ARCROLE_OF_ARC_NOT_SPECIFIED = 0x00003063;

    /**
     * Describes that local name of title element is not specified in label link.
     */
    public static final int ERROR_LOCAL_NAME_OF_TITLE_NOT_SPECIFIED = 0x00003064;

    /**
     * Describes that local name of part element is not specified in reference link.
     */
    public static final int ERROR_LOCAL_NAME_OF_PART_NOT_SPECIFIED = 0x00003065;

    /**
     * Describes that value of part element is not specified in reference link.
     */
    public static final int ERROR_VALUE_OF_PART_NOT_SPECIFIED = 0x00003066;

    /**
     * Describes that source locator and destination locator have same label value.
     */
    public static final int ERROR_SRC_AND_DEST_LOCATOR_HAVE_SAME_LABEL = 0x00003067;

    /**
     * Describe that the pair of label values of source locator and destination locator is duplicated.
     */
    public static final int ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED = 0x00003068;

    /**
     * Describes that local name of usedOn element is not specified in reference link.
     */
    public static final int ERROR_LOCAL_NAME_OF_USEDON_NOT_SPECIFIED = 0x00003069;

    /**
     * Describe that label of locator is duplicated.
     */
    public static final int ERROR_LABEL_OF_LOCATOR_DUPLICATED = 0x00003080;

    /**
     * Describes that constraint of balance element is violated in calculation.
     */
    public static final int ERROR_INVALID_BALANCE = 0x00003081;

    /**
     * Describes that alias item is not equal to essence item.
     */
    public static final int ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM = 0x00003082;

    /**
     * Describes that required item or tuple is not found.
     */
    public static final int ERROR_REQUIRED_ITEM_OR_TUPLE_NOT_FOUND = 0x00003083;

    /**
     * Describes that calculated item is not equal to specified item.
     */
    public static final int ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM = 0x00003084;

    /**
     * Describes that preferred label is not found.
     */
    public static final int ERROR_PREFERRED_LABEL_NOT_FOUND = 0x0000308E;

    /**
     * Describes the order of tuple children is invalid in presentation link.
     */
    public static final int ERROR_INVALID_TUPLE_CONTENT = 0x0000308D;

    /**
     * Describes that a non-XBRL element is pointed by presentation link.
     */
    public static final int ERROR_NON_XBRL_ELEMENT_POINTED_BY_PRESENTATION_LINK = 0x00003085;

    /**
     * Describes that a non-numeric item is pointed by calculation link.
     */
    public static final int ERROR_NON_NUMERIC_ITEM_POINTED_BY_CALCULATION_LINK = 0x00003086;

    /**
     * Describes that a non-item is pointed by definition link.
     */
    public static final int ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK = 0x00003087;

    /**
     * Describes that item or tuple which is not used at essence or alias is pointed by definition link.
     */
    public static final int ERROR_NON_ITEM_TUPLE_POINTED_BY_DEFINITION_LINK = 0x0000308A;

    /**
     * Describes that a non-tuple is pointed by definition link.
     */
    public static final int ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK = 0x00003088;

    /**
     * Describes that item type at essence is not equal to item type at alias.
     */
    public static final int ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT = 0x00003089;

    /**
     * Describes that period type at essence is not equal to period type at alias.
     */
    public static final int ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT = 0x0000308B;

    /**
     * Describes that balance at essence is not equal to balance at alias.
     */
    public static final int ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT = 0x0000308C;

    /**
     * Describes that anchor is not specified in relation link.
     */
    public static final int ERROR_ANCHOR_NOT_SPECIFIED_TO_RELATION_LINK = 0x00003090;

    /**
     * Describes that ID attribute value of element declaration is not specified.
     */
    public static final int ERROR_ID_OF_ELEMENT_DECL_NOT_SPECIFIED = 0x00003091;

    /**
     * Describes that anchor is not found.
     */
    public static final int ERROR_ANCHOR_NOT_FOUND = 0x0000309C;

    /**
     * Describes that link information is not specified in relation link.
     */
    public static final int ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RELATION_LINK = 0x00003092;

    /**
     * Describes that the same locator is used to point different resources.
     */
    public static final int ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES = 0x00003093;

    /**
     * Describes that the name of locator element is invalid.
     */
    public static final int ERROR_INVALID_LOCATOR_ELEMENT_NAME = 0x00003094;

    /**
     * Describes that a non-XBRL element is pointed by locator.
     */
    public static final int ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR = 0x00003095;

    /**
     * Describes that a non-user element is pointed by locator.
     */
    public static final int ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR = 0x0000309A;

    /**
     * Describes that the element scheme is not supported.
     */
    public static final int ERROR_ELEMENT_SCHEME_NOT_SUPPORTED = 0x0000309D;

    /**
     * Describes that links are written in an unknown document.
     */
    public static final int ERROR_LINKS_ARE_WRITTEN_IN_UNKNOWN_DOCUMENT = 0x00003096;

    /**
     * Describes that XLink declaration must be contained in linkbase element.
     */
    public static final int ERROR_XLINK_DECL_MUST_BE_CONTAINED_IN_LINKBASE_ELEMENT = 0x0000309B;

    /**
     * Describes that the name of arc element is invalid.
     */
    public static final int ERROR_INVALID_ARC_ELEMENT_NAME = 0x00003097;

    /**
     * Describes that arcrole attribute value is unknown.
     */
    public static final int ERROR_UNKNOWN_ARCROLE_ATTRIBUTE_VALUE = 0x00003098;

    /**
     * Describes that the format of locator is invalid.
     */
    public static final int ERROR_INVALID_LOCATOR_FORMAT = 0x00003099;

    /**
     * Describes that id attribute value of init_user_element is not specified in resource link.
     */
    public static final int ERROR_ID_OF_USER_ELEMENT_NOT_SPECIFIED = 0x00003110;

    /**
     * Describes that id attribute value of init_locator is not specified in resource link.
     */
    public static final int ERROR_ID_OF_LOCATOR_NOT_SPECIFIED = 0x00003111;

    /**
     * Describe that link information is not specified in resource link.
     */
    public static final int ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RESOURCE_LINK = 0x00003112;

    /**
     * Describes that language attribute value is not specified in footonote element.
     */
    public static final int ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED = 0x00003113;

    /**
     * Describes that the locator which points resources is invalid in resource link.
     */
    public static final int ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR = 0x00003114;

    /**
     * Describe that document external is pointed by footnote link.
     */
    public static final int ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK = 0x00003115;

    /**
     * Describe that value of priority attribute is not equal to "prohibiting" in footnote link.
     */
    public static final int ERROR_OVERRIDING_MUST_BE_PROHIBITING_IN_RESOURCE_LINK = 0x00003116;

    /**
     * Description that definition locator is not registered to links.
     */
    public static final int ERROR_DEFINITION_LOCATOR_NOT_REGISTERED_TO_LINKS = 0x00003117;

    /**
     * Description that resource is not registered to resource anchor.
     */
    public static final int ERROR_RESOURCE_NOT_REGISTERED_TO_RESOURCE_ANCHOR = 0x00003118;

    /**
     * Describe that a property name is invalid.
     */
    public static final int ERROR_UNKNOWN_PROPERTY_NAME = 0x00003120;

    /**
     * Describe that a value which is invalid in properties etc. is specified.
     */
    public static final int ERROR_INVALID_PROPERTY_VALUE = 0x00003121;

    /**
     * Describe that name space aware of SAX parser is not specified.
     */
    public static final int ERROR_PARSER_MUST_BE_NAMESPACE_AWARE = 0x00003122;


    /**
     * Describes that invalid location is referred by a link.
     */
    public static final int ERROR_INVALID_DOCUMENT_REFERRED_BY_LINK = 0x00003130;

    /**
     * Describes that invalid Schema location is specified.
     */
    public static final int ERROR_NO_VALID_XML_SCHEMA = 0x00003131;

    /**
     * Describes that serialized data is not a taxonomy set.
     */
    public static final int ERROR_SERIALIZED_DATA_IS_NOT_TAXONOMY_SET = 0x00003132;

    /**
     * Describes that a document is not an instance.
     */
    public static final int ERROR_DOCUMENT_IS_NOT_INSTANCE = 0x00003134;

    /**
     * Describes that a document is not an XML Schema.
     */
    public static final int ERROR_DOCUMENT_IS_NOT_XML_SCHEMA = 0x00003135;

    /**
     * Describes that a document is not a linkbase.
     */
    public static final int ERROR_DOCUMENT_IS_NOT_LINKBASE = 0x00003136;

    /**
     * Describes that no schemaRef is found in an instance.
     */
    public static final int ERROR_NO_SCHEMA_REF_IN_INSTANCE = 0x00003137;

    /**
     * Describes that no schema reference is found in an instance.
     */
    public static final int ERROR_NO_SCHEMA_REFERENCE_IN_INSTANCE = 0x00003138;

    /**
     * Describes that the value of schemaLocation is invalid.
     */
    public static final int ERROR_INVALID_SCHEMA_LOCATION_ATTRIBUTE_VALUE = 0x00003139;

    /**
     * Describes that XML Schema compilation process is failed.
     */
    public static final int ERROR_XML_SCHEMA_COMPILATION_FAILED = 0x00003133;

    /**
     * Describes that namespace name is not same which located in simbol index and XML Schama.
     */
    public static final int ERROR_DIFFERENT_NAMESPACE_NAMES_BY_SCHEMA_LOCATION = 0x00003140;

    /**
     * Describes that namespace name is not same which imported in multiple XML Schama documents.
     */
    public static final int ERROR_DIFFERENT_NAMESPACE_NAMES_BY_IMPORT = 0x00003238;

    /**
     * Describes that saving failed.
     */
    public static final int ERROR_SAVING_FAILED = 0x00003141;

    /**
     * Describes that parsing a precision attribute value is failed.
     */
    public static final int ERROR_INVALID_PRECISION_ATTRIBUTE_VALUE = 0x00003100;

    /**
     * Describes that parsing a decimals attribute value is failed.
     */
    public static final int ERROR_INVALID_DECIMALS_ATTRIBUTE_VALUE = 0x00003101;

    /**
     * Describes that parsing a order attribute value is failed.
     */
    public static final int ERROR_INVALID_ORDER_ATTRIBUTE_VALUE = 0x00003102;

    /**
     * Describes that parsing a weight attribute value is failed.
     */
    public static final int ERROR_INVALID_WEIGHT_ATTRIBUTE_VALUE = 0x00003103;

    /**
     * Describes that parsing a priority attribute value is failed.
     */
    public static final int ERROR_INVALID_PRIORITY_ATTRIBUTE_VALUE = 0x00003104;

    /**
     * Describes that parsing a use attribute value is failed.
     */
    public static final int ERROR_INVALID_USE_ATTRIBUTE_VALUE = 0x00003105;

    /**
     * Describes that roleURI of roleType is not specified.
     */
    public static final int ERROR_ROLE_URI_OF_ROLE_TYPE_NOT_SPECIFIED = 0x00003200;

    /**
     * Describes that usedOn of roleType is not specified.
     */
    public static final int ERROR_USED_ON_OF_ROLE_TYPE_NOT_SPECIFIED = 0x00003201;

    /**
     * Describes that ID of roleType is not specified.
     */
    public static final int ERROR_ID_OF_ROLE_TYPE_NOT_SPECIFIED = 0x0000321A;

    /**
     * Describes that arcroleURI of arcroleType is not specified.
     */
    public static final int ERROR_ARCROLE_URI_OF_ARCROLE_TYPE_NOT_SPECIFIED = 0x00003202;

    /**
     * Describes that cyclesAllowed of arcroleType is not specified.
     */
    public static final int ERROR_CYCLES_ALLOWED_OF_ARCROLE_TYPE_NOT_SPECIFIED = 0x00003203;

    /**
     * Describes that usedOn of arcroleType is not specified.
     */
    public static final int ERROR_USED_ON_OF_ARCROLE_TYPE_NOT_SPECIFIED = 0x00003204;

    /**
     * Describes that ID of arcroleType is not specified.
     */
    public static final int ERROR_ID_OF_ARCROLE_TYPE_NOT_SPECIFIED = 0x0000321B;

    /**
     * Describes that period type of element declaration is not specified.
     */
    public static final int ERROR_PERIOD_TYPE_OF_ELEMENT_DECL_NOT_SPECIFIED = 0x00003205;

    /**
     * Describes that documentation of concept must be contained in label link.
     */
    public static final int ERROR_DOCUMENTATION_OF_CONCEPT_MUST_BE_CONTAINED_IN_LABEL_LINK = 0x00003206;

    /**
     * Describes that item or tuple must not have abstract and block attributes, or they must not be contained in complex type definition.
     */
    public static final int ERROR_ITEM_AND_TUPLE_MUST_NOT_BE_DEFINED_LOCALLY = 0x00003242;

    /**
     * Describes that global element declaration has form attribute on itself when performing structural validation.
     */
    public static final int ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_FORM_ATTR = 0x00003244;

    /**
     * Describes that global element declaration has minOccurs attribute on itself when performing structural validation.
     */
    public static final int ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MIN_OCCURS_ATTR = 0x00003245;

    /**
     * Describes that global element declaration has maxOccurs attribute on itself when performing structural validation.
     */
    public static final int ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MAX_OCCURS_ATTR = 0x00003246;

    /**
     * Describes that global element declaration has ref attribute on itself when performing structural validation.
     */
    public static final int ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_REF_ATTR = 0x00003247;

    /**
     * Describes that combination of facets in simple content is invalid.
     */
    public static final int ERROR_INVALID_COMBINATION_OF_FACETS_IN_SIMPLE_CONTENT = 0x00003207;

    /**
     * Describes that combination of facets in simple type is invalid.
     */
    public static final int ERROR_INVALID_COMBINATION_OF_FACETS_IN_SIMPLE_TYPE = 0x00003208;

    /**
     * Describes that value of facet is not specified.
     */
    public static final int ERROR_VALUE_OF_FACET_NOT_SPECIFIED = 0x00003209;

    /**
     * Describes that parsing a role attribute value is failed in XLink ref.
     */
    public static final int ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF = 0x0000320A;

    /**
     * Describes that parsing a role attribute value is failed in XLink ref.
     */
    public static final int ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ARCROLE_REF = 0x0000320B;

    /**
     * Describes that attribute representing roleURI of roleREF is not specified.
     */
    public static final int ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED = 0x0000320C;

    /**
     * Describes that attribute representing arcroleURI of arcroleREF is not specified.
     */
    public static final int ERROR_ARCROLE_URI_OF_ARCROLE_REF_NOT_SPECIFIED = 0x0000320D;

    /**
     * Describes that base on content type definition is not specified.
     */
    public static final int ERROR_BASE_OF_CONTENT_TYPE_NOT_SPECIFIED = 0x00003210;

    /**
     * Describes that base on simple type definition is not specified.
     */
    public static final int ERROR_BASE_OF_SIMPLE_TYPE_NOT_SPECIFIED = 0x00003211;

    /**
     * Describes that minOccurs is larger than maxOccurs in choice and sequence etc.
     */
    public static final int ERROR_MIN_OCCURS_MUST_NOT_BE_LARGER_THAN_MAX_OCCURS = 0x00003212;

    /**
     * Describes that neither name nor ref attribute is not specified in attribute declaration.
     */
    public static final int ERROR_NAME_AND_REF_OF_ATTR_DECL_NOT_SPECIFIED = 0x00003213;

    /**
     * Describes that minOccurs attribute value must be zero or one in all element particle.
     */
    public static final int ERROR_MIN_OCCURS_MUST_BE_ZERO_OR_ONE_IN_ALL = 0x00003214;

    /**
     * Describes that maxOccurs attribute value must be one in all element particle.
     */
    public static final int ERROR_MAX_OCCURS_MUST_BE_ONE_IN_ALL = 0x00003215;

    /**
     * Describes that element definition which is associated with  element reference is not specified.
     */
    public static final int ERROR_ELEMENT_DECL_NOT_SPECIFIED_TO_ELEMENT_REF = 0x00003216;

    /**
     * Describes that element information is not registered to xml schemas.
     */
    public static final int ERROR_ELEMENT_DECL_NOT_REGISTERED_TO_XML_SCHEMA = 0x00003217;

    /**
     * Describes that use of abstract attribute of element declaration is invalid.
     */
    public static final int ERROR_INVALID_ABSTRACT_ATTRIBUTE_VALUE = 0x00003218;

    /**
     * Describes that use of nillable attribute of element declaration is invalid.
     */
    public static final int ERROR_INVALID_NILLABLE_ATTRIBUTE_VALUE = 0x00003219;

    /**
     * Describes that group declaration associated with group reference is not specified.
     */
    public static final int ERROR_GROUP_DECL_NOT_SPECIFIED_TO_GROUP_REF = 0x0000321C;

    /**
     * Describes that attribute group declaration associated with attribute group reference is not specified.
     */
    public static final int ERROR_ATTR_GROUP_DECL_NOT_SPECIFIED_TO_ATTR_GROUP_REF = 0x0000321E;

    /**
     * Describes that role type is not defined in standard extended link of XML Schema.
     */
    public static final int ERROR_ROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA = 0x00003220;

    /**
     * Describes that arcrole type is not defined in standard extended link of XML Schema.
     */
    public static final int ERROR_ARCROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA = 0x00003221;

    /**
     * Describes that expected role is not defined in role type.
     */
    public static final int ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE = 0x00003222;

    /**
     * Describes that Expected arcrole is not defined in role type.
     */
    public static final int ERROR_EXPECTED_ARCROLE_NOT_DEFINED_IN_ARCROLE_TYPE = 0x00003223;

    /**
     * Describes that format of XBRL roleRef structure is incorrect in linkbase.
     */
    public static final int ERROR_INVALID_ROLE_REF_FORMAT = 0x00003224;

    /**
     * Describes that format of XBRL arcroleRef structure is incorrect in linkbase.
     */
    public static final int ERROR_INVALID_ARCROLE_REF_FORMAT = 0x00003225;

    /**
     * Describes that deriving types by restriction is not permitted.
     */
    public static final int ERROR_DERIVING_TYPES_BY_RESTRICTION_NOT_PERMITTED = 0x00003226;

    /**
     * Describes that xsd:simpleType deriving appears in a document to which xsd:schema doesn't belong.
     */
    public static final int ERROR_DERIVING_TYPES_FROM_SIMPLE_TYPE_NOT_PERMITTED = 0x00003227;

    /**
     * Describes that the value of minOccurs is not non-negative integer.
     */
    public static final int ERROR_MIN_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER = 0x00003228;

    /**
     * Describes that the value of maxOccurs is not non-negative integer.
     */
    public static final int ERROR_MAX_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER = 0x00003229;

    /**
     * Describes that element declaration referred by element reference is not found.
     */
    public static final int ERROR_ELEMENT_DECL_REFERRED_BY_ELEMENT_REF_NOT_FOUND = 0x00003230;

    /**
     * Describes that group declaration referred by group reference is not found.
     */
    public static final int ERROR_GROUP_DECL_REFERRED_BY_GROUP_REF_NOT_FOUND = 0x00003232;

    /**
     * Describes that attribute group declaration referred by attribute group reference is not found.
     */
    public static final int ERROR_ATTR_GROUP_DECL_REFERRED_BY_ATTR_GROUP_REF_NOT_FOUND = 0x0000323A;


    /**
     * Describes that attribute representing hrefURI of linkbaseref is not specified.
     */
    public static final int ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED = 0x00003240;

    /**
     * Describes that attribute representing hrefURI of schemaref is not specified.
     */
    public static final int ERROR_HREF_OF_SCHEMA_REF_NOT_SPECIFIED = 0x00003241;

    /**
     * Describes that the use of linkbaseref and schemaref in appinfo is invalid.
     */
    public static final int ERROR_INVALID_LINKBASE_REF_FORMAT = 0x00003231;

    /**
     * Describes that role attribute value is not defined in roleref, arcroleref const.
     */
    public static final int ERROR_ROLE_ATTRIBUTE_VALUE_NOT_DEFINED = 0x00003233;

    /**
     * Describes that linkbase load is failed.
     */
    public static final int ERROR_FAILED_TO_LOAD_LINKBASE = 0x00003234;

    /**
     * Describes that a link role attribute value is referred by more than one link.
     */
    public static final int ERROR_LINK_TYPE_MISMATCH = 0x00003235;

    /**
     * Describes namespace attribute value of import is not specified.
     */
    public static final int ERROR_NAMESPACE_OF_IMPORT_NOT_SPECIFIED = 0x00003236;

    /**
     * Describes that importing XML schema failed.
     */
    public static final int ERROR_FAILED_TO_IMPORT_XML_SCHEMA = 0x00003237;

    /**
     * Describes that including XML schema failed.
     */
    public static final int ERROR_FAILED_TO_INCLUDE_XML_SCHEMA = 0x00003239;

    /**
     * Describes that redefine is not permitted.
     */
    public static final int ERROR_REDEFINE_NOT_PERMITTED = 0x0000323B;

    /**
     * Describes that fail to process links with XLink of W3C.
     */
    public static final int ERROR_FAILED_TO_PROCESS_XLINK = 0x00003300;

    /**
     * Describes that roleRef of link is not found.
     */
    public static final int ERROR_ROLEREF_NOT_FOUND = 0x00003301;

    /**
     * Describes that roleRef duplicates found in XML schema.
     */
    public static final int ERROR_ROLEREF_DUPLICATES_FOUND = 0x00003302;

    /**
     * Describes that arcroleRef of link is not found.
     */
    public static final int ERROR_ARCROLEREF_NOT_FOUND = 0x00003303;

    /**
     * Describes that arcroleRef duplicates found in XML schema.
     */
    public static final int ERROR_ARCROLEREF_DUPLICATES_FOUND = 0x00003304;

    /**
     * Describes that expected role is not defined in link role type.
     */
    public static final int ERROR_ROLE_ATTRIBUTE_VALUE_NOT_USABLE = 0x00003305;

    /**
     * Describes that the same taxonomy set is specified.
     */
    public static final int ERROR_SAME_TAXONOMY_SET_SPECIFIED = 0x00003306;

    /**
     * Describes that the format of fragment ID is invalid in which the anchor in importing taxonomy set referres in linkbase of importedtaxonomy set.
     */
    public static final int ERROR_FRAGMENT_ID_MUST_USE_SHORTHAND_POINTER_OR_ELEMENT_SCHEME = 0x00003307;

    /**
     * Describes that loops of XML Schemas are detected.
     */
    public static final int ERROR_LOOP_OF_XML_SCHEMAS_DETECTED = 0x00003308;

    /**
     * Describes that the anchor in importing taxonomy set referred in linkbase of imported taxonomy set is not found.
     */
    public static final int ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET = 0x00003309;

    /**
     * Describes that the anchor in linkbase of importing taxonomy set referred in linkbase of imported taxonomy set is not found.
     */
    public static final int ERROR_ANCHOR_IN_LINKBASE_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET = 0x0000330A;

    /**
     * Describes that XML schema document fails to be analyzed
     * because of an invalid child element.
     */
    public static final int ERROR_INVALID_CHILD_ELEMENT = 0x00008000;

    /**
     * Describes that XML schema document fails to be analyzed
     * because of an invalid attribute.
     */
    public static final int ERROR_INVALID_ATTRIBUTE = 0x00008001;

    /**
     * Describes that XML schema validation has failed.
     */
    public static final int ERROR_SCHEMA_VALIDATION_ERROR = 0x00009000;

    /**
     * Describes that "data model creation error".
     */
    public static final int ERROR_DATA_MODEL_CREATION_ERROR = 0x00009999;


    /**
     * Create a new instance of <code>XBRLProcessorException</code>
     * that displays a specified message.
     *
     * @param message a message.
     *                This message is returned
     *                by the <code>getDescription()</code> method.
     * @see #getDescription
     */
    public XBRLProcessorException(String message) {
        // The code keeps its default, USER_DEFINED, so getDescription returns exactly this message
        // and ExceptionChecker is not run.
        super(message);
    }

    /**
     * An instance of <code>XBRLProcessorException</code>
     * that displays a specified message
     * and a position of an entity is created.
     *
     * @param message a message.
     *                This message is return that
     *                the <code>getDescription()</code> method.
     * @param publicId a public ID of an entity.
     * @param systemId a system ID of an entity.
     * @param lineNumber a line number on an entity.
     * @param columnNumber a column number in an entity.
     * @see #getDescription
     */
    public XBRLProcessorException(String message,
                                  String publicId,
                                  String systemId,
                                  int lineNumber,
                                  int columnNumber) {
        // This constructor does not run ExceptionChecker either. Any values may be stored here,
        // including a null system ID or negative positions.
        this(message);
        // The public ID is stored for callers only. getMessage prints the system ID, not the
        // public ID.
        m_publicId = publicId;
        m_systemId = systemId;
        m_lineNumber = lineNumber;
        m_columnNumber = columnNumber;
    }

    /**
     * Create a new instance of <code>XBRLProcessorException</code>
     * that is corresponded to a specified code.
     *
     * @param code      an error code.
     *                  This value should be any of the codes defined
     *                  as constants of this class.
     *                  It is checked by <code>ExceptionChecker</code>.
     * @param repStrs   values embedded into the description string.
     *                  If null is passed as this value,
     *                  a <code>String</code> array that is length 0 is set.
     * @param supObjs   additional information described concretely.
     *                  Data in detail allows to identify
     *                  where an error occurred.
     *                  If null is passed as this value,
     *                  a <code>Object</code> that is length 0 is set.
     * @see #getDescription
     * @see #getSupplementObjects
     */
    public XBRLProcessorException(int code,
                                  String[] repStrs,
                                  Object[] supObjs) {
        // The code, replacement strings and supplement objects are assigned before the checker
        // sees this instance. The checker receives the arguments as passed, which may be null, not
        // the empty arrays substituted below.
        this.code = code;
        // Null becomes an empty array, so getDescription always passes a non-null array to the
        // message creator. The caller's array is kept by reference, not copied, so later changes
        // to it show up in the message.
        this.repStrs = repStrs == null ? new String[0] : repStrs;
        // Null becomes an empty array, so writeObject can read its length and getSupplementObjects
        // never returns null. The array is kept by reference, as given.
        this.supObjs = supObjs == null ? new Object[0] : supObjs;
        // This constructor does not pass a message to the superclass. For any code other than
        // USER_DEFINED, the text therefore comes only from the message resource.
        ExceptionChecker.checkXBRLProcessorException(this, code, repStrs, supObjs);
    }

    /**
     * Create a new instance of <code>XBRLProcessorException</code>
     * that is corresponded to a specified code and position information
     * of an entity.
     *
     * @param code      an error code.
     *                  This value should be any of the codes defined
     *                  as constants of this class.
     *                  It is checked by <code>ExceptionChecker</code>.
     * @param repStrs   values embedded into the description string.
     *                  If null is passed as this value,
     *                  a <code>String</code> array that is length 0 is set.
     * @param supObjs   additional information described concretely.
     *                  Data in detail allows to identify
     *                  where an error occurred.
     *                  If null is passed as this value,
     *                  a <code>Object</code> that is length 0 is set.
     * @param publicId  a public ID of an entity.
     * @param systemId  a system ID of an entity.
     * @param lineNumber a line number on an entity.
     * @param columnNumber a column number in an entity.
     * @see #getDescription
     * @see #getSupplementObjects
     */
    public XBRLProcessorException(int code,
                                  String[] repStrs,
                                  Object[] supObjs,
                                  String publicId,
                                  String systemId,
                                  int lineNumber,
                                  int columnNumber) {
        // The checker runs inside the delegated constructor, before the position fields are set.
        // At that point it still sees a null public and system ID and -1 for line and column.
        this(code, repStrs, supObjs);
        m_publicId = publicId;
        m_systemId = systemId;
        m_lineNumber = lineNumber;
        m_columnNumber = columnNumber;
    }

    /**
     * This getter method returns an error code of this exception.
     */
    public int getCode() {
        // The code defaults to USER_DEFINED when a String constructor was used.
        return code;
    }

    /**
     * This getter method returns additional information of this exception.
     *
     * @return Additional information.
     */
    public Object[] getSupplementObjects() {
        // Never null: the field starts empty, constructors replace null with an empty array, and
        // readObject rebuilds it. The internal array itself is returned, so callers can change its
        // contents.
        return supObjs;
    }

    /**
     * This getter method returns a message of this exception.
     *
     * @return A generated message.
     */
    public String getMessage() {
        // The message is the description, followed by the entity location when a system ID is
        // known. For example, with the description "desc", system ID "file:/a.xsd", line 3 and
        // column 5, the result is "desc (file:/a.xsd, line=3, column=5)", given that
        // Utils.toUnescapedURIString returns the ID unchanged. Without a system ID, only the
        // description is returned.
        String message = getDescription();
        if (m_systemId != null) {
            try {
                // If Utils.toUnescapedURIString throws, the whole right-hand side fails before the
                // assignment. The message then stays as the bare description, with no opening
                // parenthesis left behind.
                message += " (" + Utils.toUnescapedURIString(m_systemId);
                // Line and column are shown only when both are zero or greater. The default of -1
                // on either one means the position is unknown, so neither number is printed. A
                // line or column of 0 is still shown.
                if (m_lineNumber >= 0 && m_columnNumber >= 0) {
                    message += ", line=" + m_lineNumber + ", column=" + m_columnNumber;
                }
                message += ")";
            } catch (Exception ex) {
                // invalid systemId
            }
        }
        return message;
    }

    /**
     * This getter method returns a description of this exception.
     * <p/>
     * For a user defined exception the given message is returned.
     * Otherwise a description is generated from the message resource
     * by using the code and the replacement strings.
     *
     * @return A generated message.
     * @see #getMessage
     */
    public String getDescription() {
        // Only USER_DEFINED uses the message given to the String constructors. Every other code is
        // looked up in the XBRLProcessorResource bundle and filled in with the replacement strings
        // in their array order.
        if (code == XBRLProcessorException.USER_DEFINED) {
            return super.getMessage();
        } else {
            // The resource text is built again on each call, not cached.
            return mesCreator.createMessage(code, repStrs);
        }
    }

    /**
     * This getter method returns a public ID of an entity that described location
     * where this exception occurs.
     */
    public String getPublicId() {
        return m_publicId;
    }

    /**
     * This getter method returns a system ID of an entity that described location
     * where this exception occurs.
     */
    public String getSystemId() {
        // When null, getMessage adds no location text at all.
        return m_systemId;
    }

    /**
     * This getter method returns a position of a line that described location
     * where this exception occurs.
     */
    public int getLineNumber() {
        // -1 when no position was given. getMessage then prints no line or column.
        return m_lineNumber;
    }

    /**
     * This getter method returns a position of a column that described location
     * where this exception occurs.
     */
    public int getColumnNumber() {
        // -1 when no position was given. getMessage then prints no line or column.
        return m_columnNumber;
    }

    /**
     * This getter method returns  <code>SpecDescription</code> corresponded to this exception.
     */
    public synchronized SpecDescription[] getSpecDescriptions() {
        // Spec descriptions are created at most once, on first request, and then cached.
        // Synchronization stops two threads from building them twice. They are created from this
        // exception, so the code and other fields they depend on must already be final by then.
        if (m_specDescriptions == null) {
            m_specDescriptions = SpecDescriptionImpl.createSpecDescriptions(this);
        }
        return m_specDescriptions;
    }

    /**
     * Get a string expressing this exception.
     * <p/>
     * <code>getMessage()</code> result is returned.
     * If null is returned as this result, the result of
     * <code>Exception#toString()</code> is returned.
     */
    public String toString() {
        // getMessage can return null when the description is null and no system ID is set. In that
        // case the standard Throwable text is used instead.
        String str = getMessage();
        return str != null ? str : super.toString();
    }

    /**
     * Turns the transient supplement objects into three staging arrays that default serialization
     * can write. All three arrays have the same length as supObjs and are aligned by index. For
     * each index, exactly one of these holds: an object in m_supObjs2, or a document byte buffer
     * plus a NodeLocator. Otherwise all three slots stay null. The method is synchronized because
     * the staging arrays are instance fields: two threads serializing this exception at the same
     * time would overwrite each other's arrays. It also shares the lock with getSpecDescriptions,
     * so that cache cannot be filled in part way through a write.
     */
    private synchronized void writeObject(ObjectOutputStream out)
            throws IOException {
        m_supObjs2 = new Object[supObjs.length];
        m_bufs = new byte[supObjs.length][];
        m_nodeLocs = new NodeLocator[supObjs.length];
        for (int index = 0; index < supObjs.length; ++index) {
            Object obj = supObjs[index];
            // The Serializable test comes before the Node test. A DOM node class that also
            // implements Serializable is therefore written as it is, not rebuilt from its
            // document. An object that is neither Serializable nor a Node leaves all three slots
            // null and comes back as null after reading. The array length is still kept.
            if (obj instanceof Serializable) {
                m_supObjs2[index] = obj;
                m_bufs[index] = null;
                m_nodeLocs[index] = null;
            } else if (obj instanceof Node) {
                // DOM nodes are stored as their serialized document plus a locator
                Node node = (Node) obj;
                // A document node is its own document. Any other node is located inside its owner
                // document.
                Document doc = node.getNodeType() == Node.DOCUMENT_NODE
                        ? (Document) node : node.getOwnerDocument();
                m_supObjs2[index] = null;
                // The whole owning document is written, even when only one node of it is
                // referenced. The stream size grows with the document, not the node. Two
                // supplement nodes from the same document are written as two separate copies.
                m_bufs[index] = XMLUtils.convertDocumentToByteArray(doc);
                // The locator records where the node sits in this document, so the same node can
                // be found again in the re-parsed copy after reading.
                m_nodeLocs[index] = new NodeLocator(doc, node);
            }
        }
        // The default write stores the staging arrays together with the code, the replacement
        // strings, the position fields and any already created spec descriptions. supObjs itself
        // is transient and is not written.
        out.defaultWriteObject();
        // The staging arrays are only meaningful during a write. They are dropped afterwards so
        // the exception does not keep document bytes alive between serializations.
        m_supObjs2 = null;
        m_bufs = null;
        m_nodeLocs = null;
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // After the default read, supObjs is null. It is transient, and field initializers do not
        // run on deserialization. It must be rebuilt below before getSupplementObjects can be
        // used.
        in.defaultReadObject();
        // The rebuilt array has the same length as the array that was written, because m_supObjs2
        // was sized from supObjs.
        supObjs = new Object[m_supObjs2.length];
        for (int index = 0; index < m_supObjs2.length; ++index) {
            // A non-null stored object takes priority. A slot with neither an object nor a buffer
            // and locator stays null.
            if (m_supObjs2[index] != null) {
                supObjs[index] = m_supObjs2[index];
            } else if (m_bufs[index] != null && m_nodeLocs[index] != null) {
                // Each node slot is parsed into a fresh Document of its own. Nodes that shared one
                // document before writing no longer share a document after reading.
                Document doc = XMLUtils.convertByteArrayToDocument(m_bufs[index]);
                Node node = m_nodeLocs[index].getNode(doc);
                supObjs[index] = node;
            }
        }
        // The staging arrays are cleared again so they only exist between the default read and the
        // rebuild.
        m_supObjs2 = null;
        m_bufs = null;
        m_nodeLocs = null;
    }
}
