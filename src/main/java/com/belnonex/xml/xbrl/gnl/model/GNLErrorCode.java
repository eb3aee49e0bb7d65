package com.belnonex.xml.xbrl.gnl.model;

/**
 * <p>Title: GNL error code</p>
 *
 */
public interface GNLErrorCode {

  /**
   * bit map for error code
   */
  int BIT_ERROR = 0x1000;
  /**
   * Each severity is a separate bit above 0x0FFF, and a code is its flag plus a number below
   * 0x1000. For example, BIT_ERROR + 0x0001 = 0x1001, and code & BIT_WARNING tests for a warning.
   * GNL_ERROR_NOT_SPECIFIED carries no flag.
   */
  int BIT_WARNING = 0x2000;
  /**
   * Low numbers repeat across flags, as 0x1001 and 0x4001 do, so compare whole codes. Error
   * numbers are not in order, since 0x000C comes before 0x0009, so check for reuse before adding
   * one. The DATA_TYPE constants are separate Integer objects made with new Integer, so compare
   * them with equals, not ==.
   */
  int BIT_FATAL_ERROR = 0x4000;

  /**
   * GNL error code: No error code
   */
  int GNL_ERROR_NOT_SPECIFIED = 0;

  // 4XXX

  /**
   * GNL error code: Element has no required attribute
   */
  int GNL_LOAD_ERROR_ELEMENT_HAS_NO_REQUIRED_ATTRIBUTE =
      BIT_ERROR + 0x0001;

  /**
   * GNL error code: Unsuitable attribute value
   */
  int GNL_LOAD_ERROR_UNSUITABLE_ATTRIBUTE_VALUE =
          BIT_ERROR + 0x0002;


  /**
   * GNL error code: Element has no required child element
   */
  int GNL_LOAD_ERROR_ELEMENT_HAS_NO_REQUIRED_CHILD_ELEMENT =
      BIT_ERROR + 0x0003;

  /**
   * GNL error code: Element has too many same child elements
   */
  int GNL_LOAD_ERROR_ELEMENT_HAS_TOO_MANY_SAME_CHILD_ELEMENT =
      BIT_ERROR + 0x0004;

  /**
   * GNL error code: Unsuitable node data
   */
  int GNL_LOAD_ERROR_UNSUITABLE_ELEMENT_TEXT_DATA =
      BIT_ERROR + 0x0005;

  /**
   * GNL error code: select-plural element has different child elements
   */
  int GNL_LOAD_ERROR_SELECT_PLURAL_DIFFERENT_CHILD_ELEMENT = BIT_ERROR + 0x0006;

  /**
   * GNL error code: child elements are specified in the wrong order.
   */
  int GNL_LOAD_ERROR_CHILD_ELEMENT_ORDER = BIT_ERROR + 0x0007;

  /**
   * <p>GNL error code</p>
   *
   * <p>A element has no any required child element</p>
   */
  int GNL_LOAD_ERROR_ELEMENT_HAS_NO_ANY_REQUIRED_CHILD_ELEMENT = BIT_ERROR + 0x0008;

  /**
   * <p>GNL error code</p>
   *
   * <p>A element has plural any required child element</p>
   */
  int GNL_LOAD_ERROR_ELEMENT_HAS_PLURAL_ANY_REQUIRED_CHILD_ELEMENT = BIT_ERROR + 0x000C;

  /**
   * <p>GNL error code</p>
   *
   * <p>The resource linked from the Link model has an unsupported resource
   * within the parent element</p>
   */
  int GNL_LOAD_ERROR_UNACCEPTABLE_PARENT_RESOURCE_OF_ARC = BIT_ERROR + 0x0009;

  /**
   * <p>GNL error code</p>
   *
   * <p>The resource linked from the Link model has an unsupported resource
   * within the child element</p>
   */
  int GNL_LOAD_ERROR_UNACCEPTABLE_CHILD_RESOURCE_OF_ARC = BIT_ERROR + 0x000A;

  /**
   * <p>GNL error code</p>
   *
   * <p>The value of the URI embedded in the resource in this error code is not
   * supported</p>
   */
  int GNL_LOAD_ERROR_UNACCEPTABLE_ARC_NAME_OF_ARC = BIT_ERROR + 0x000B;

  // 4XXX

  /**
   * <p>GNL error code</p>
   *
   * <p>Exception was thrown from handler</p>
   */
  int GNL_LOAD_FATAL_ERROR_EXCEPTION_THROWN_FROM_HANDLER = BIT_FATAL_ERROR + 0x0001;

  // 4XXX

  /**
   * <p>GNL error code</p>
   *
   * <p>Failed to finalize resource</p>
   */
  int GNL_GENERATE_FATAL_ERROR_FAILED_TO_FINALIZE_RESOURCE = BIT_FATAL_ERROR + 0x0002;

  /**
   * <p>GNL error code</p>
   *
   * <p>Failed to create resource</p>
   */
  int GNL_GENERATE_FATAL_ERROR_FAILED_TO_CREATE_RESOURCE = BIT_FATAL_ERROR + 0x0003;

  /**
   * <p>GNL error code</p>
   *
   * <p>Failed to set detail resource information</p>
   */
  int GNL_GENERATE_FATAL_ERROR_FAILED_TO_SET_DETAIL_RESOURCE_INFORMATION =
      BIT_FATAL_ERROR + 0x0004;

  /**
   * <p>GNL error code</p>
   *
   * <p>Failed to create relationship between resources</p>
   */
  int GNL_GENERATE_FATAL_ERROR_FAILED_TO_ASSOCIATE_WITH_RESOURCES = BIT_FATAL_ERROR + 0x0005;

  /**
   * <p>
   * data type for xs:qname
   * </p>
   */
  public final static Integer DATA_TYPE_XSD_QNAME = new Integer(0);

  /**
   * <p>
   * data type for boolean
   * </p>
   */
  public final static Integer DATA_TYPE_BOOLEAN = new Integer(1);

  /**
   * <p>
   * data type for xs:token
   * </p>
   */
  public final static Integer DATA_TYPE_TOKEN = new Integer(2);

  /**
   * <p>
   * data type for variableQname
   * </p>
   */
  public final static Integer DATA_TYPE_VARIABLE_QNAME = new Integer(3);

  /**
   * <p>
   * data type for xs:nonNegativeInteger
   * </p>
   */
  public final static Integer DATA_TYPE_NONNEGATIVEINTEGER = new Integer(4);

  /**
   * <p>
   * data type for xs:anyURI
   * </p>
   */
  public final static Integer DATA_TYPE_ANYURI = new Integer(5);

  /**
   * <p>
   * error number: prefix is not declared.
   * </p>
   */
  public final static int SUB_DATA_TYPE_ERROR_XSD_QNAME_PREFIX_DECLARED = 1;

  /**
   * <p>
   * error number:QName production rule mismatch.
   * </p>
   */
  public final static int SUB_DATA_TYPE_ERROR_XSD_QNAME_PRODUCTION_RULE = 2;

  /**
   * <p>
   * error number:Prefix is not declared.
   * </p>
   */
  public final static int SUB_DATA_TYPE_ERROR_VARIABLE_QNAME_PREFIX_DECLARED = 3;

  /**
   * <p>
   * error number:QName production rule mismatch.
   * </p>
   */
  public final static int SUB_DATA_TYPE_ERROR_VARIABLE_QNAME_PRODUCTION_RULE = 4;

}
