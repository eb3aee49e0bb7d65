/*
 * Defines the checked exception that the Inline XBRL processor raises, and the integer codes it
 * uses to classify problems. The codes are grouped by their high hex digits: 0x1xxx for warnings,
 * 0x3xxx for errors, 0x4xxx for fatal errors, 0x5xxx for information, 0x6xxx for messages and
 * 0x7xxx for API misuse. Each instance carries a code, a message, an optional cause, an optional
 * document system ID and optional supplement objects. getMessage adds detail from the cause,
 * including line and column when the cause is a SAX parse error or a schema compiler error.
 * getSection looks up a specification section identifier from a resource bundle by code the first
 * time it is requested.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCompilerException;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * This class indicates general error of Inline XBRL Processor.
 */
public class InlineXBRLException extends Exception
{
  /**
   * Explicit serial version, so the serialized form does not depend on a value computed from the
   * class shape.
   */
  @SuppressWarnings("compatibility:-8578352185835129452")
	private static final long serialVersionUID = -2756577686208813837L;

  /**
   * Creates section identifiers from the section resource bundle
   */
	private static final MessageCreator mesCreator = new MessageCreator(
    "com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessorResourceSection");

  //--------------------------------------------------------------------------------------------
  // Public static preference values of error, warning and information id
  //--------------------------------------------------------------------------------------------
  /**
   * Error ID(s) : internal errors
   */
  public static final int INTERNAL_ERROR                                                       = 0x00000000;

  // Warnings

  public static final int WARNING_IXBRL_HEADER_ELEMENT_NOT_PARENT_HTML_DIV_ELEMENT             = 0x00001002;
  /**
   * Warning codes live in the 0x00001xxx range. WARNING_SEVERAL_IXBRL_VERSIONS_USED_IN_DOCUMENT
   * (0x00001009) is declared near the end of the class, so check there before choosing a new
   * warning value.
   */
  public static final int WARNING_IXBRL_HAS_DOCTYPE                                            = 0x00001003;
  public static final int WARNING_IXBRL_INCORRECT_XHTML_NAMESPACE_DECLARATION                  = 0x00001004;
  public static final int WARNING_IXBRL_SCHEMA_VALIDATION_INPUT_DATA                           = 0x00001005;
  public static final int WARNING_IXBRL_DUPLICATED_IXBRL_ELEMENTS_WITH_TRANSFORMED_DIFFERENT_VALUES_FOUND = 0x00001006;
  public static final int WARNING_IXBRL_ONE_TO_MANY_MAPPINGS                                   = 0x00001007;
  public static final int WARNING_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA                       = 0x00001008;
  

  // Errors

  public static final int ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA                             = 0x00003006;
  /**
   * Error codes live in the 0x00003xxx range but are not declared in value order, and more of them
   * appear below the API-misuse block. Nothing at compile time stops two constants from sharing a
   * value, so search the whole class before assigning a new one.
   */
  public static final int ERROR_IXBRL_EXCLUDE_ELEMENT_HAS_INCORRECT_ANCESTOR                   = 0x00003007;
  public static final int ERROR_IXBRL_FOOTNOTE_ELEMENT_HAS_NOT_FOOTNOTE_ID                     = 0x00003008;
  public static final int ERROR_IXBRL_FOOTNOTE_ID_NOT_UNIQUE                                   = 0x00003009;
  public static final int ERROR_IXBRL_FOOTNOTE_ELEMENT_HAS_NOT_XML_LANG                        = 0x00003011;
  public static final int ERROR_IXBRL_FRACTION_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE              = 0x00003012;
  public static final int ERROR_IXBRL_FRACTION_HAS_INCORRECT_DENOMINATOR                       = 0x00003013;
  public static final int ERROR_IXBRL_FRACTION_HAS_INCORRECT_NUMERATOR                         = 0x00003014;
  public static final int ERROR_IXBRL_FRACTION_HAS_UNNECESSARY_CHILD                           = 0x00003015;
  public static final int ERROR_IXBRL_FRACTION_ELEMENT_HAS_UNNECESSARY_CHILD_ELEMENT           = 0x00003016;
  public static final int ERROR_IXBRL_FRACTION_ELEMENT_HAS_UNNECESSARY_ATTRIBUTE               = 0x00003017;
  public static final int ERROR_IXBRL_FRACTION_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE        = 0x00003019;
  public static final int ERROR_IXBRL_FRACTION_ELEMENT_HAS_INCORRECT_CONTEXTREF                = 0x00003020;
  public static final int ERROR_IXBRL_FRACTION_ELEMENT_HAS_INCORRECT_UNITREF                   = 0x00003021;
  public static final int ERROR_IXBRL_DENOMINATOR_ELEMENT_FAIL_TRANSLATION                     = 0x00003022;
  public static final int ERROR_IXBRL_DENOMINATOR_ELEMENT_HAS_NEGATIVE_VALUE                   = 0x00003023;
  /**
   * The non-integer variants take values 0x3080 to 0x3082 but sit beside their related codes:
   * 0x3081 here, 0x3082 for the numerator and 0x3080 for nonFraction.
   */
  public static final int ERROR_IXBRL_DENOMINATOR_ELEMENT_HAS_NON_INTEGER_VALUE                = 0x00003081;
  public static final int ERROR_IXBRL_DENOMINATOR_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES       = 0x00003024;
  public static final int ERROR_IXBRL_NUMERATOR_ELEMENT_FAIL_TRANSLATION                       = 0x00003025;
  public static final int ERROR_IXBRL_NUMERATOR_ELEMENT_HAS_NEGATIVE_VALUE                     = 0x00003026;
  public static final int ERROR_IXBRL_NUMERATOR_ELEMENT_HAS_NON_INTEGER_VALUE                  = 0x00003082;
  public static final int ERROR_IXBRL_NUMERATOR_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES         = 0x00003027;
  public static final int ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE                                    = 0x00003028;
  public static final int ERROR_IXBRL_FRACTION_ELEMENT_HAS_INCORRECT_FOOTNOTEREF               = 0x00003029;
  public static final int ERROR_IXBRL_HEADER_ELEMENT_NOT_DESCENDANT_HTML_HEAD_ELEMENT          = 0x00003030;
  public static final int ERROR_IXBRL_HEADER_ELEMENT_HAS_MORE_THAN_ONE_HIDDEN_ELEMENT          = 0x00003031;
  public static final int ERROR_IXBRL_HEADER_ELEMENT_HAS_MORE_THAN_ONE_RESOURCES               = 0x00003032;
  public static final int ERROR_IXBRL_HIDDEN_ELEMENT_NOT_CHILD_HEAD_ELEMENT                    = 0x00003034;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE           = 0x00003035;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NOT_REQUIRED_ACCURACY_ATTRIBUTE = 0x00003036;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_MORE_REQUIRED_ACCURACY_ATTRIBUTE = 0x00003037;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_UNNECESSARY_ATTRIBUTE           = 0x00003038;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_SIGN_ATTRIBUTE        = 0x00003039;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE     = 0x00003040;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_CONTEXTREF_ATTRIBUTE   = 0x00003041;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_UNITREF_ATTRIBUTE      = 0x00003042;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_FAIL_TRANSLATION                     = 0x00003043;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NEGATIVE_VALUE                   = 0x00003044;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NON_INTEGER_VALUE                = 0x00003080;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES       = 0x00003045;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_FOOTNOTEREF            = 0x00003046;
  public static final int ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE            = 0x00003047;
  public static final int ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_UNNECESSARY_ATTRIBUTE             = 0x00003048;
  public static final int ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE      = 0x00003049;
  public static final int ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_INCORRECT_CONTEXTREF_ATTRIBUTE    = 0x00003050;
  public static final int ERROR_IXBRL_NONNUMERIC_ELEMENT_FAIL_TRANSLATION                      = 0x00003051;
  public static final int ERROR_IXBRL_NONNUMERIC_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES        = 0x00003052;
  public static final int ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_INCORRECT_FOOTNOTEREF             = 0x00003053;
  public static final int ERROR_IXBRL_REFERENCES_ELEMENT_NOT_CHILD_HEAD_ELEMENT                = 0x00003054;
  public static final int ERROR_IXBRL_REFERENCES_ELEMENT_HAS_UNNECESSARY_ATTRIBUTE             = 0x00003055;
  public static final int ERROR_IXBRL_REFERENCES_ELEMENTS_HAS_PLURAL_SAME_OTHER_ATTRIBUTE      = 0x00003056;
  public static final int ERROR_IXBRL_RESOURCES_ELEMENT_NOT_CHILD_HEAD_ELEMENT                 = 0x00003060;
  public static final int ERROR_IXBRL_TUPLE_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE                 = 0x00003061;
  public static final int ERROR_IXBRL_TUPLE_ELEMENT_HAS_NOT_CHILD_ELEMENT                      = 0x00003062;
  public static final int ERROR_IXBRL_TUPLE_ELEMENT_HAS_UNNECESSARY_ATTRIBUTE                  = 0x00003063;
  public static final int ERROR_IXBRL_TUPLE_PARENT_CHILD_TARGET_ATTRIBUTE_NOT_MATCH            = 0x00003064;
  public static final int ERROR_IXBRL_TUPLE_CHILD_HAS_NOT_ORDER_ATTRIBUTE                      = 0x00003065;
  public static final int ERROR_IXBRL_TUPLE_SAME_ORDER_CHILD_NOT_MATCH_VALUE                   = 0x00003066;
  public static final int ERROR_IXBRL_TUPLEID_NOT_UNIQUE                                       = 0x00003067;
  public static final int ERROR_IXBRL_TUPLE_ELEMENT_HAS_INCORRECT_FOOTNOTEREF                  = 0x00003068;
  public static final int ERROR_IXBRL_TUPLE_HAVING_NIL_ATTRIBUTE_TRUE_HAS_CHILD_ELEMENT        = 0x00003070;
  public static final int ERROR_IXBRL_TUPLE_ELEMENT_HAS_SAME_TUPLE_CONTENT                     = 0x00003071;
  public static final int ERROR_IXBRL_TUPLE_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE           = 0x00003072;
  public static final int ERROR_IXBRL_INCORRECT_VERSION_ATTRIBUTE_OF_HTML_ELEMENT               = 0x00003073;
  public static final int ERROR_IXBRL_NUMERICS_HAS_NEGATIVE_INDICATOR                          = 0x00003076;
  public static final int ERROR_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA                         = 0x00003077;
  public static final int ERROR_IXBRL_DENOMINATOR_ELEMENT_HAS_INCORRECT_SIGN_ATTRIBUTE         = 0x00003078;
  public static final int ERROR_IXBRL_NUMERATOR_ELEMENT_HAS_INCORRECT_SIGN_ATTRIBUTE           = 0x00003079;
  

  // Fatal errors

  public static final int FATAL_ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA                         = 0x00004001;
  /**
   * Fatal error codes run contiguously from 0x00004001 to 0x00004016 across this block.
   */
  public static final int FATAL_ERROR_IXBRL_LOADING_INPUT_DATA                             = 0x00004002;
  public static final int FATAL_ERROR_IXBRL_XML_PROCESSING_INPUT_DATA                      = 0x00004003;
  public static final int FATAL_ERROR_IXBRL_INCORRECT_ROOT_ELEMENT                                 = 0x00004004;
  public static final int FATAL_ERROR_IXBRL_UNRESOLVED_QNAME_OF_NAME_ATTRIBUTE                 = 0x00004005;
  public static final int FATAL_ERROR_IXBRL_PARSE_NOT_EXIST_RESOURCES_ELEMENT_IN_IXDS         = 0x00004006;
  public static final int FATAL_ERROR_IXBRL_PARSE_NOT_EXIST_REFERENCES_ELEMENT_IN_IXDS        = 0x00004007;
  public static final int FATAL_ERROR_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA                  = 0x00004008;
  public static final int FATAL_ERROR_IXBRL_LOADING_OR_SAVING_TRANSFORMED_DATA                = 0x00004009;
  /**
   * "final static" and "static final" mean the same in Java; the mixed modifier order has no
   * effect.
   */
  public final static int FATAL_ERROR_IXBRL_XML_PROCESSING_TRANSFORMED_DATA = 0x00004010;
  public final static int FATAL_ERROR_IXBRL_RESOLVING_HREF_RELATIVE_URI = 0x00004011;
  public final static int FATAL_ERROR_IXBRL_PARSE_NOT_EXIST_HEADER_ELEMENT_IN_IXDS = 0x00004012;
  public final static int FATAL_ERROR_IXBRL_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER = 0x00004013;
  public final static int FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT = 0x00004014;
  public final static int FATAL_ERROR_IXBRL_ELEMENT_HAS_NOT_NAME_ATTRIBUTE = 0x00004015;
  public static final int FATAL_ERROR_IXBRL_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ENTITY_RESOLVER = 0x00004016;
  

  // Informations

  public static final int INFORMATION_IXBRL_DUPLICATED_IXBRL_ELEMENTS_FOUND                    = 0x00005001;
  /**
   * Information codes use the 0x00005xxx range.
   */
  public static final int INFORMATION_IXBRL_SAME_ORDER_TUPLE_CHILD_ELEMENTS_FOUND              = 0x00005002;
  

  //--------------------------------------------------------------------------------------------
  // Messages
  //--------------------------------------------------------------------------------------------
  public static final int MESSAGE_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA                       = 0x00006001;
  

  //--------------------------------------------------------------------------------------------
  // Errors for illegal usage of API
  //--------------------------------------------------------------------------------------------
  static final int ILLEGAL_ARGUMENT_EXCEPTION_INPUT_SOURCE_ARRAY_SIZE_ZERO                    = 0x00007001;
  /**
   * Package-private, unlike the other codes, so only classes in this package can refer to these
   * API-misuse codes by name.
   */
  static final int ILLEGAL_ARGUMENT_EXCEPTION_INPUT_SOURCE_ARRAY_INCLUDE_NULL                 = 0x00007002;
  static final int ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_NAME_UNSUPPORTED                       = 0x00007003;
  static final int ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_VALUE_UNSUPPORTED                      = 0x00007004;
  

  /**
   * These continuation, footnote, nonNumeric and relationship codes are still in the error range
   * and pick up from 0x3084. No constant here uses 0x3083 or 0x3088.
   */
  public static final int ERROR_IXBRL_CONTINUATION_ELEMENT_NOT_DESCENDANT_IXBRL_HIDDEN_ELEMENT = 0x00003084;
  public static final int ERROR_IXBRL_CONTINUATION_ELEMENT_NOT_CONNECTED                       = 0x00003085;
  public static final int ERROR_IXBRL_CONTINUATION_ELEMENT_HAS_NOT_UNIQUE_CONTINUEDAT_ATTRIBUTE = 0x00003086;
  public static final int ERROR_IXBRL_CONTINUATION_ELEMENT_HAS_INCORRECT_CONTINUEDAT_ATTRIBUTE = 0x00003087;
  public static final int ERROR_IXBRL_FOOTNOTE_ELEMENT_HAS_NOT_UNIQUE_CONTINUEDAT_ATTRIBUTE   = 0x00003089;
  public static final int ERROR_IXBRL_FOOTNOTE_ELEMENT_HAS_INCORRECT_CONTINUEDAT_ATTRIBUTE    = 0x00003090;
  public static final int ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_FOOTNOTE_ELEMENT_IS_NESTED = 0x00003091;
  public static final int ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_NOT_UNIQUE_CONTINUEDAT_ATTRIBUTE = 0x00003092;
  public static final int ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_INCORRECT_CONTINUEDAT_ATTRIBUTE = 0x00003093;
  public static final int ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_NONNUMERIC_ELEMENT_IS_NESTED = 0x00003094;
  public static final int ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_SAME_TOKEN_BETWEEN_FROMREFS_AND_TOREFS_ATTRIBUTE = 0x00003095;
  public static final int ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_INCORRECT_TOKEN_OF_FROMREFS_ATTRIBUTE = 0x00003096;
  public static final int ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_INCORRECT_TOKEN_OF_TOREFS_ATTRIBUTE = 0x00003097;
  public static final int ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_BOTH_FOOTNOTE_AND_OTHER_ELEMENT_REFERENCES = 0x00003098;
  public static final int ERROR_IXBRL_XBRLI_CONTEXT_HAS_IX_ELEMENT                             = 0x00003099;

  /**
   * Values are written so the hex digits read like decimal numbers. So 0x00003099 is followed by
   * 0x00003100, which skips 0x309A through 0x30FF numerically. 0x3009 to 0x3011 above follows the
   * same pattern. Keep to this when adding codes.
   */
  public static final int ERROR_IXBRL_FRACTION_ELEMENT_HAVING_NIL_ATTRIBUTE_TRUE_HAS_ANCESTOR_FRACTION = 0x00003100;
  public static final int ERROR_IXBRL_FRACTION_ELEMENT_HAS_NOT_SAME_UNITREF_ATTRIBUTE_AS_ANCESTOR = 0x00003101;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAVING_NIL_ATTRIBUTE_TRUE_HAS_ANCESTOR_NONFRACTION = 0x00003102;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NOT_SAME_FORMAT_SCALE_UNITREF_AS_ANCESTOR_NONFRACTION = 0x00003103;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_WITHOUT_NIL_ATTRIBUTE_TRUE_HAS_INCORRECT_CONTENTS = 0x00003104;
  public static final int ERROR_IXBRL_NONFRACTION_ELEMENT_WITHOUT_NIL_ATTRIBUTE_TRUE_HAS_EMPTY_STRING = 0x00003105;
  public static final int ERROR_IXBRL_REFERENCES_ELEMENT_HAS_NOT_SAME_DEFAULT_OR_NONDEFAULT_NAMESPACE = 0x00003106;
  public static final int ERROR_IXBRL_REFERENCES_ELEMENT_HAS_NOT_SAME_PREFIX_WITH_DIFFERENT_NAMESPACE = 0x00003107;
  public static final int ERROR_IXBRL_DOCUMENT_HAS_PLURAL_REFERENCES_ELEMENTS_WITH_ID_ATTRIBUTE = 0x00003108;
  public static final int ERROR_IXBRL_NOT_TUPLE_CHILD_ELEMENT_HAS_UNNECESSARY_ORDER_ATTRIBUTE  = 0x00003109;
  public static final int ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_FOOTNOTE_ELEMENT_IS_LOOPED = 0x00003110;
  public static final int ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_NONNUMERIC_ELEMENT_IS_LOOPED = 0x00003111;
  public static final int ERROR_IXBRL_FOOTNOTE_ELEMENT_HAS_NOT_CHILD_ELEMENTS_OR_TEXT_NODE   = 0x00003112;
  
  /**
   * A warning-range code declared after the error codes; it follows 0x00001008 from the warning
   * block above.
   */
  public static final int WARNING_SEVERAL_IXBRL_VERSIONS_USED_IN_DOCUMENT                     = 0x00001009;

  /**
   * Starts as an empty array, so an instance built by a constructor without supplement objects
   * returns an empty array rather than null. Being transient, it is left out of the serialized
   * form.
   */
  private transient Object[] supObjs = new Object[0];

  /**
   * Constructor ( Must not instantiate )
   */
  protected InlineXBRLException()
  {
    // With no arguments, code keeps its default 0, which equals INTERNAL_ERROR. The message and
    // system ID stay null and the supplement array stays empty.
    sectionID = "";
  }

  /**
   * Constructor
   * 
   * @param code
   *          Error ID
   * @param msg
   *          Message
   */
  protected InlineXBRLException(int code, String msg)
  {
    // The message goes to Throwable. getDescription returns it unchanged, while getMessage may
    // append detail from the cause.
    super(msg);
    this.code = code;
    // The empty string marks the section as not yet resolved, so the first getSection call will
    // look it up by code.
    sectionID = "";
  }

  /**
   * Constructor
   * 
   * @param code
   *          Error ID
   * @param msg
   *          Message
   * @param supObjs
   *          Supplement objects
   */
  protected InlineXBRLException(int code, String msg, Object[] supObjs)
  {
    super(msg);
    this.code = code;
    sectionID = "";
    // A null argument is replaced by an empty array, keeping the rule that the supplement array is
    // non-null after construction.
    if (supObjs == null)
    {
      this.supObjs = new Object[0];
    } else
    {
      // The caller's array is stored as given, not copied, so later changes the caller makes to it
      // show through getSupplementObjects.
      this.supObjs = supObjs;
    }
  }

  /**
   * Constructor
   * 
   * @param code
   *          Error ID
   * @param msg
   *          Message
   * @param supObjs
   *          Supplement objects
   * @param inlineXBRLSystemID
   *          Inline XBRL system ID error is detected
   */
  protected InlineXBRLException(int code, String msg, Object[] supObjs, String inlineXBRLSystemID)
  {
    super(msg);
    this.code = code;
    this.inlineXBRLSystemID = inlineXBRLSystemID;
    // Only a non-null system ID is converted, so null stays null and getSystemId returns null.
    if (this.inlineXBRLSystemID != null)
    {
      try
      {
        // Any Throwable from the conversion is swallowed and the assignment is skipped, so the
        // field keeps the raw string exactly as passed.
        this.inlineXBRLSystemID = Utils.toUnescapedURIString(this.inlineXBRLSystemID);
      } catch (Throwable T)
      {
        // ignore
      }
    }
    // No section is supplied here; the empty sentinel defers the lookup to getSection.
    sectionID = "";
    if (supObjs == null)
    {
      this.supObjs = new Object[0];
    } else
    {
      this.supObjs = supObjs;
    }
  }

  /**
   * Constructor
   * 
   * @param code
   *          Error ID
   * @param msg
   *          Message
   * @param supObjs
   *          Supplement objects
   * @param inlineXBRLSystemID
   *          Inline XBRL system ID error is detected
   * @param sectionID
   *          Section ID of specification of Inline XBRL
   */
  protected InlineXBRLException(int code, String msg, Object[] supObjs, String inlineXBRLSystemID, String sectionID)
  {
    // Same system ID handling as the constructor above. This one also stores an explicit section
    // identifier, which getSection returns without a lookup unless it is the empty string.
    super(msg);
    this.code = code;
    this.inlineXBRLSystemID = inlineXBRLSystemID;
    if (this.inlineXBRLSystemID != null)
    {
      try
      {
        this.inlineXBRLSystemID = Utils.toUnescapedURIString(this.inlineXBRLSystemID);
      } catch (Throwable T)
      {
        // ignore
      }
    }
    // Stored without a check. Passing "" is equivalent to the constructors that omit the section
    // and triggers the lazy lookup.
    this.sectionID = sectionID;
    if (supObjs == null)
    {
      this.supObjs = new Object[0];
    } else
    {
      this.supObjs = supObjs;
    }
  }

  /**
   * Constructor
   * 
   * @param code
   *          Error ID
   * @param msg
   *          Message
   * @param supObjs
   *          supplement objects
   * @param inlineXBRLSystemID
   *          Inline XBRL system ID error is detected
   * @param cause
   *          Cause error
   */
  protected InlineXBRLException(int code, String msg, Object[] supObjs, String inlineXBRLSystemID, Throwable cause)
  {
    // Records the cause, so getMessage will append its details, with a location for SAX and schema
    // compiler causes.
    super(msg, cause);
    this.code = code;
    this.inlineXBRLSystemID = inlineXBRLSystemID;
    if (this.inlineXBRLSystemID != null)
    {
      try
      {
        this.inlineXBRLSystemID = Utils.toUnescapedURIString(this.inlineXBRLSystemID);
      } catch (Throwable T)
      {
        // ignore
      }
    }
    sectionID = "";
    if (supObjs == null)
    {
      this.supObjs = new Object[0];
    } else
    {
      this.supObjs = supObjs;
    }
  }

  /**
   * Constructor
   * 
   * @param code
   *          Error ID
   * @param msg
   *          Message
   * @param cause
   *          Error to be caused
   */
  protected InlineXBRLException(int code, String msg, Throwable cause)
  {
    // No system ID or supplement objects: getSystemId returns null and getSupplementObjects
    // returns the initial empty array.
    super(msg, cause);
    this.code = code;
    sectionID = "";
  }

  /**
   * Gets cause of this exception.
   * 
   * @return Cause error ID.
   */
  public int getCode()
  {
    // Compare the result against the public constants; its hex range tells warning, error, fatal,
    // information, message or API misuse apart.
    return code;
  }

  /**
   * Gets description of contents for this exception.
   */
  public String getDescription()
  {
    // Returns the constructor message alone, without any cause text, because it calls Throwable's
    // getMessage directly rather than the override below.
    return super.getMessage();
  }

  /**
   * Gets error message of this exception.
   * 
   * @return Error message.
   */
  @Override
    public String getMessage()
  {
    // Builds on the plain description, which may be null when the no-argument constructor was
    // used.
    String msgStr = getDescription();
    Throwable cause = getCause();
    String causeMessage;
    // Without a cause the description is returned unchanged.
    if (cause != null)
    {
      if (cause instanceof SAXParseException)
      {
        return (msgStr + " " + getErrorMessage((SAXParseException)cause));
      } else if (cause instanceof SchemaCompilerException)
      {
        // Schema compiler causes get the same treatment, taking their position from the
        // exception's locator.
        return (msgStr + " " + getErrorMessage((SchemaCompilerException)cause));
      }

      // Any other cause adds its own message, separated by one space.
      causeMessage = cause.getMessage();
      // A null or empty cause message is skipped, so the result has no trailing space.
      if ((causeMessage != null) && (causeMessage.length()>0))
      {
        msgStr = msgStr + " " + causeMessage;
      }
    }
    return msgStr;
  }

  /**
   * Gets section identifier to explain this exception.
   *
   * @return Section identifier.
   */
  public String getSection()
  {
    // Lazy lookup on first use. If the lookup itself yields an empty string, every call repeats
    // it, because the sentinel stays in place.
    if (sectionID.equals(""))
    {
      createSection();
    }
    return sectionID;
  }

  /**
   * Creates section identifier to explain this exception.
   */
  void createSection()
  {
    // No parameters are passed, so the section text is chosen by the code alone and has no
    // placeholders filled.
    String[] params = new String[0];
    // Overwrites the sentinel, so later getSection calls return this cached value.
    sectionID = mesCreator.createMessage(code, params);
  }

  /**
   * Gets inline XBRL system ID an error is detected
   * 
   * @return inline XBRL system ID(URI)
   */
  public String getSystemId()
  {
    // Null when the exception was built without a system ID. Otherwise it is the unescaped form,
    // or the raw string if unescaping threw.
    return inlineXBRLSystemID;
  }

  /**
   * Returns supplement objects
   *
   * @return Object[]
   */
  public Object[] getSupplementObjects()
  {
    // Returns the stored array itself, so changes made through the returned array alter what later
    // callers see.
    return supObjs;
  }

  // ***********************************************
  // private
  // ***********************************************

  private int      code;
  /**
   * Document URI where the problem was found, set only by the constructors that take a system ID.
   */
  private String   inlineXBRLSystemID;
  /**
   * Empty string means "not yet looked up" for getSection; a non-empty value is returned as is.
   */
  private String   sectionID;

  /**
   * Formats a SAX parse error as its message followed by the position carried in the exception, in
   * the form "msg [line=L, col=C]".
   */
  private String getErrorMessage(SAXParseException e)
  {
    StringBuffer msgBuf = new StringBuffer();

    // The exception's message comes first; the location is appended after it in square brackets.
    msgBuf.append(e.getMessage());
    msgBuf.append(" [line=");
    msgBuf.append(e.getLineNumber());
    msgBuf.append(", col=");
    msgBuf.append(e.getColumnNumber());
    msgBuf.append("]");

    return msgBuf.toString();
  }
  
  /**
   * Same "[line=L, col=C]" format as the SAX version, but the position comes from the exception's
   * Locator rather than from the exception itself.
   */
  private String getErrorMessage(SchemaCompilerException e)
  {
    // The locator supplies the line and column that a SAXParseException would carry directly.
    Locator loc = e.getLocator();
    StringBuffer msgBuf = new StringBuffer();

    msgBuf.append(e.getMessage());
    msgBuf.append(" [line=");
    msgBuf.append(loc.getLineNumber());
    msgBuf.append(", col=");
    msgBuf.append(loc.getColumnNumber());
    msgBuf.append("]");

    return msgBuf.toString();
  }
}
