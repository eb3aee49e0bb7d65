package com.belnonex.xml.xbrl.diff.res;

/**
 * リソースのキーです。<br>
 * ResourceBundle#getBundleを用いて本クラスを指定することで、
 * リソースが取得できます。<br>
 * This is a key of resources.<br>
 * By specifying this class using ResourceBundle#getBundle,
 * resource can be acquired.
 *
 */
public abstract class DiffResourceKeys {

    /**
     * リソースの名前を表す文字列です。ResourceBundle#getBundleの
     * 第1引数に指定してください。<br>
     * The name of resource.
     * Please specify for the first argument of ResourceBundle#getBundle.
     */
    public static final String RESOURCE_NAME
       = DiffResourceKeys.class
       .getPackage().getName() + ".DiffResource";

    /*-------------------
     * Word
     *-------------------*/

    /**
     * リソース中の "Added" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Added" in a resource
     * is mapped to this key.
     */
    public static final String WORD_ADDED
      = "com.belnonex.xml.xbrl.diff.word.added";
    /**
     * リソース中の "Removed" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Removed" in a resource
     * is mapped to this key.
     */
    public static final String WORD_REMOVED
      = "com.belnonex.xml.xbrl.diff.word.removed";
    /**
     * リソース中の "Modified" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Modified" in a resource
     * is mapped to this key.
     */
    public static final String WORD_MODIFIED
      = "com.belnonex.xml.xbrl.diff.word.modified";
    /**
     * リソース中の "Identical" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Identical" in a resource
     * is mapped to this key.
     */
    public static final String WORD_IDENTICAL
      = "com.belnonex.xml.xbrl.diff.word.identical";
    /**
     * リソース中の "Skipped" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Skipped" in a resource
     * is mapped to this key.
     */
    public static final String WORD_SKIPPED
      = "com.belnonex.xml.xbrl.diff.word.skipped";
    /**
     * リソース中の "Instance" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Instance" in a resource
     * is mapped to this key.
     */
    public static final String WORD_INSTANCE
      = "com.belnonex.xml.xbrl.diff.word.instance";
    /**
     * リソース中の "Schema" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Schema" in a resource
     * is mapped to this key.
     */
    public static final String WORD_SCHEMA
      = "com.belnonex.xml.xbrl.diff.word.schema";
    /**
     * リソース中の "Linkbase" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Linkbase" in a resource
     * is mapped to this key.
     */
    public static final String WORD_LINKBASE
      = "com.belnonex.xml.xbrl.diff.word.linkbase";
    /**
     * リソース中の "User-Defined Link" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "User-Defined Link" in a resource
     * is mapped to this key.
     */
    public static final String WORD_UNSPECIFIED_LINK
      = "com.belnonex.xml.xbrl.diff.word.unspecifiedLink";
    /**
     * リソース中の "Presentation Link" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Presentation Link" in a resource
     * is mapped to this key.
     */
    public static final String WORD_PRESENTATION_LINK
      = "com.belnonex.xml.xbrl.diff.word.presentationLink";
    /**
     * リソース中の "Calculation Link" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Calculation Link" in a resource
     * is mapped to this key.
     */
    public static final String WORD_CALCULATION_LINK
      = "com.belnonex.xml.xbrl.diff.word.calculationLink";
    /**
     * リソース中の "Definition Link" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Definition Link" in a resource
     * is mapped to this key.
     */
    public static final String WORD_DEFINITION_LINK
      = "com.belnonex.xml.xbrl.diff.word.definitionLink";
    /**
     * リソース中の "Label Link" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Label Link" in a resource
     * is mapped to this key.
     */
    public static final String WORD_LABEL_LINK
      = "com.belnonex.xml.xbrl.diff.word.labelLink";
    /**
     * リソース中の "Reference Link" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Reference Link" in a resource
     * is mapped to this key.
     */
    public static final String WORD_REFERENCE_LINK
      = "com.belnonex.xml.xbrl.diff.word.referenceLink";
    /**
     * リソース中の "Footnote Link" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Footnote Link" in a resource
     * is mapped to this key.
     */
    public static final String WORD_FOOTNOTE_LINK
      = "com.belnonex.xml.xbrl.diff.word.footnoteLink";
    /**
     * リソース中の "None" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "None" in a resource
     * is mapped to this key.
     */
    public static final String WORD_NONE
      = "com.belnonex.xml.xbrl.diff.word.none";
    /**
     * リソース中の "O" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "O" in a resource
     * is mapped to this key.
     */
    public static final String WORD_YES_MARK
      = "com.belnonex.xml.xbrl.diff.word.yesMark";
    /**
     * リソース中の "X" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "X" in a resource
     * is mapped to this key.
     */
    public static final String WORD_NO_MARK
      = "com.belnonex.xml.xbrl.diff.word.noMark";
    /**
     * リソース中の "Summary" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Summary" in a resource
     * is mapped to this key.
     */
    public static final String WORD_SUMMARY
      = "com.belnonex.xml.xbrl.diff.word.summary";
    /**
     * リソース中の "Category" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Category" in a resource
     * is mapped to this key.
     */
    public static final String WORD_CATEGORY
      = "com.belnonex.xml.xbrl.diff.word.category";
    /**
     * リソース中の "Total" という語句に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Total" in a resource
     * is mapped to this key.
     */
    public static final String WORD_TOTAL
      = "com.belnonex.xml.xbrl.diff.word.total";
    /**
     * リソース中の "Element of {0}" という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Element of {0}" in a resource
     * is mapped to this key.
     */
    public static final String WORD_ELEMENT_OF
      = "com.belnonex.xml.xbrl.diff.word.elementOf";

    /*-------------------
     * Message
     *-------------------*/

    /**
     * リソース中の ※"{0}" is added.※ というメッセージに対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to ""{0}" is added." in a resource
     * is mapped to this key.
     */
    public static final String MESSAGE_ADDED
      = "com.belnonex.xml.xbrl.diff.mes.added";
    /**
     * リソース中の ※"{0}" is removed.※ というメッセージに対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to ""{0}" is removed." in a resource
     * is mapped to this key.
     */
    public static final String MESSAGE_REMOVED
      = "com.belnonex.xml.xbrl.diff.mes.removed";
    /**
     * リソース中の ※"{0}" is modified to "{1}".※ というメッセージに対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to ""{0}" is modified to "{1}"." in a resource
     * is mapped to this key.
     */
    public static final String MESSAGE_MODIFIED
      = "com.belnonex.xml.xbrl.diff.mes.modified";
    /**
     * リソース中の ※"{0}" is added. ({1})※ というメッセージに対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to ""{0}" is added. ({1})" in a resource
     * is mapped to this key.
     */
    public static final String MESSAGE_ADDED_WITH_ROLE
      = "com.belnonex.xml.xbrl.diff.mes.addedWithRole";
    /**
     * リソース中の ※"{0}" is removed. ({1})※ というメッセージに対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to ""{0}" is removed. ({1})" in a resource
     * is mapped to this key.
     */
    public static final String MESSAGE_REMOVED_WITH_ROLE
      = "com.belnonex.xml.xbrl.diff.mes.removedWithRole";
    /**
     * リソース中の ※"{0}" is modified to "{1}". ({2})※ というメッセージに対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to ""{0}" is modified to "{1}". ({2})" in a resource
     * is mapped to this key.
     */
    public static final String MESSAGE_MODIFIED_WITH_ROLE
      = "com.belnonex.xml.xbrl.diff.mes.modifiedWithRole";
    /**
     * リソース中の "Child elements or/and attributes are modified."
     * というメッセージに対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Child elements or/and attributes are
     * modified." in a resource
     * is mapped to this key.
     */
    public static final String MESSAGE_MODIFIED_OTHER
      = "com.belnonex.xml.xbrl.diff.mes.modifiedOther";

    /*-------------------
     * Error
     *-------------------*/

    /**
     * リソース中の ※Cannot make the directory "{0}".※
     * というメッセージに対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Cannot make the directory "{0}"."
     * in a resource
     * is mapped to this key.
     */
    public static final String ERROR_CAN_NOT_MAKE_DIR
      = "com.belnonex.xml.xbrl.diff.mes.canNotMakeDir";
    /**
     * リソース中の ※The specified path "{0}" is invalid.※
     * というメッセージに対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "The specified path "{0}" is invalid."
     * in a resource
     * is mapped to this key.
     */
    public static final String ERROR_INVALID_PATH
       = "com.belnonex.xml.xbrl.diff.mes.invalidPath";
    /*-------------------
     * Option
     *-------------------*/

    /**
     * リソース中の "Compares also referenced taxonomies in comparing instances"
     * という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to
     * "Compares also referenced taxonomies in comparing instances"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_TAX_OF_INS
      = "com.belnonex.xml.xbrl.diff.option.ProcTaxonomySetOfInstance";
    /**
     * リソース中の "Compares DTS structures"
     * という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Compares DTS structures"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_DTS
      = "com.belnonex.xml.xbrl.diff.option.ProcDts";
    /**
     * リソース中の "Compares XML schemas"
     * という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Compares XML schemas"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_XML_SCHEMAS
      = "com.belnonex.xml.xbrl.diff.option.ProcXmlSchemas";
    /**
     * リソース中の "Compares linkbases"
     * という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Compares linkbases"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_LINKBASES
      = "com.belnonex.xml.xbrl.diff.option.ProcLinkbases";
    /**
     * リソース中の "Compares presentation links"
     * という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Compares presentation links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_PRE_LINKS
      = "com.belnonex.xml.xbrl.diff.option.ProcPreLinks";
    /**
     * リソース中の "Compares calculation links"
     * という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Compares calculation links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_CAL_LINKS
      = "com.belnonex.xml.xbrl.diff.option.ProcCalLinks";
    /**
     * リソース中の "Compares definition links"
     * という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Compares definition links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_DEF_LINKS
      = "com.belnonex.xml.xbrl.diff.option.ProcDefLinks";
    /**
     * リソース中の "Compares label links"
     * という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Compares label links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_LAB_LINKS
      = "com.belnonex.xml.xbrl.diff.option.ProcLabLinks";
    /**
     * リソース中の "Compares reference links"
     * という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Compares reference links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_REF_LINKS
      = "com.belnonex.xml.xbrl.diff.option.ProcRefLinks";
    /**
     * リソース中の "Compares footnote links"
     * という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Compares footnote links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_FOO_LINKS
      = "com.belnonex.xml.xbrl.diff.option.ProcFooLinks";
    /**
     * リソース中の "Compares dimensions"
     * という表現に対応する値は、
     * このキーに対応づけられています。<br>
     * A value corresponding to "Compares dimensions"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_DIMENSION
      = "com.belnonex.xml.xbrl.diff.option.ProcDimension";
    /**
     * リソース中の "Compares user-defined attributes of arcs"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares user-defined attributes of arcs"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_USER_ATTRS_OF_ARC
      = "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfArc";
    /**
     * リソース中の "Compares user-defined attributes of element declarations"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Compares user-defined attributes of element declarations"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_USER_ATTRS_OF_ELEM_DECL
      = "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfElemDecl";
    /**
     * リソース中の "Compares user-defined attributes of type definitions"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Compares user-defined attributes of type definitions"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_USER_ATTRS_OF_TYPE
      = "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfType";
    /**
     * リソース中の "Compares user-defined attributes of document elements of XML schemas"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares user-defined attributes of 
     * document elements of XML schemas" in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_USER_ATTRS_OF_XML_SCHEMA
       = "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfXMLSchema";
    /**
     * リソース中の "Compares user-defined attributes of documentations"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Compares user-defined attributes of documentations"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_USER_ATTRS_OF_DOCUMENTATION
      = "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfDocumentation";
    /**
     * リソース中の "Compares user-defined attributes of user-defined elements
     * of instances" という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares user-defined attributes of
     * user-defined elements of instances" in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_USER_ATTRS_OF_USER_ELEMENT
      = "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfUserElement";
    /**
     * リソース中の "Detects movements of links"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Detects movements of links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_LINK_POSITIONS
      = "com.belnonex.xml.xbrl.diff.option.ProcLinkPositions";
    /**
     * リソース中の "Compares system ids of links"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares system ids of links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_SYSTEM_ID_OF_LINK
      = "com.belnonex.xml.xbrl.diff.option.ProcSystemIdOfLink";
    /**
     * リソース中の "Compares order attributes of links"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares order attributes of links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_ORDER_ATTRS_OF_LINK
      = "com.belnonex.xml.xbrl.diff.option.ProcOrderAttrsOfLink";
    /**
     * リソース中の "Compares title attributes of links"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares title attributes of links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_TITLE_ATTRS_OF_LINK
      = "com.belnonex.xml.xbrl.diff.option.ProcTitleAttrsOfLink";
    /**
     * リソース中の "Compares label attributes of links"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares label attributes of links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_LABEL_ATTRS_OF_LINK
      = "com.belnonex.xml.xbrl.diff.option.ProcLabelAttrsOfLink";
    /**
     * リソース中の "Compares id attributes of links"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares id attributes of links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_ID_ATTRS_OF_LINK
      = "com.belnonex.xml.xbrl.diff.option.ProcIdAttrsOfLink";
    /**
     * リソース中の "Compares contextRef attributes of items"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares contextRef attributes of items"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_CONTEXT_REF_ATTRS_OF_ITEM
      = "com.belnonex.xml.xbrl.diff.option.ProcContextRefAttrsOfItem";
    /**
     * リソース中の "Compares unitRef attributes of items"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares unitRef attributes of items"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_UNIT_REF_ATTRS_OF_ITEM
      = "com.belnonex.xml.xbrl.diff.option.ProcUnitRefAttrsOfItem";
    /**
     * リソース中の "Compares calculated values of items"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares calculated values of items"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_CALCULATED_VALUE
       = "com.belnonex.xml.xbrl.diff.option.ProcCalculatedValue";
    /**
     * リソース中の "Compares targetRole attributes of Dimensions"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to "Compares targetRole attributes of Dimensions"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_PROC_TARGET_ROLE
       = "com.belnonex.xml.xbrl.diff.option.ProcTargetRole";
    /**
     * リソース中の "Compares taxonomies after deleting prohibited links"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Compares taxonomies after deleting prohibited links"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_RESOLVE_LINKS
       = "com.belnonex.xml.xbrl.diff.option.ResolveLinks";
    /**
     * リソース中の "Resource links are regarded to be identical only if their values are identical"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Resource links are regarded to be identical only if their values are identical"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_RESOURCE_VALUES
        = "com.belnonex.xml.xbrl.diff.option.UseResourceValues";
    /**
     * リソース中の "Documentations are regarded to be identical only if their values are identical"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Documentations are regarded to be identical only if their values are identical"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_DOCUMENTATION_VALUES
        = "com.belnonex.xml.xbrl.diff.option.UseDocumentationValues";
    /**
     * リソース中の "Links are regarded to be identical only if their owner linkbases are identical"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Links are regarded to be identical only if their owner linkbases are identical"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_OWNER_DOCUMENT_OF_LINK
       = "com.belnonex.xml.xbrl.diff.option.UseOwnerDocumentOfLink";
    /**
     * リソース中の "Contexts are regarded to be identical only if they are s-equal"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Contexts are regarded to be identical only if they are s-equal"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_CONTEXT_SEQUALITY
       = "com.belnonex.xml.xbrl.diff.option.UseContextSEquality";
    /**
     * リソース中の "Units are regarded to be identical only if they are s-equal"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Units are regarded to be identical only if they are s-equal"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_UNIT_SEQUALITY
       = "com.belnonex.xml.xbrl.diff.option.UseUnitSEquality";
    /**
     * リソース中の "Components are regarded to be identical only if their orders are identical"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Components are regarded to be identical only if their orders are identical"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_DEFINITION_ORDER
       = "com.belnonex.xml.xbrl.diff.option.UseDefinitionOrder";
    /**
     * リソース中の "Uses the file map for comparing file names themselves"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Uses the file map for comparing file names themselves"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_MAP_FOR_SYSTEM_ID
       = "com.belnonex.xml.xbrl.diff.option.UseMapForSystemId";
    /**
     * リソース中の "Uses the namespace URI map for comparing target namespace names themselves"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Uses the namespace URI map for comparing target namespace names themselves"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_MAP_FOR_TARGET_NAMESPACE
       = "com.belnonex.xml.xbrl.diff.option.UseMapForTargetNamespace";
    /**
     * リソース中の "Uses the XLink role map for comparing roleURIs themselves"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Uses the XLink role map for comparing roleURIs themselves"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_MAP_FOR_ROLE_URI
       = "com.belnonex.xml.xbrl.diff.option.UseMapForRoleURI";
    /**
     * リソース中の "Uses the arcrole map for comparing arcroleURIs themselves"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Uses the arcrole map for comparing arcroleURIs themselves"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_MAP_FOR_ARCROLE_URI
       = "com.belnonex.xml.xbrl.diff.option.UseMapForArcroleURI";
    /**
     * リソース中の "Uses an automatic file mapping"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Uses an automatic file mapping"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_AUTO_MAPPING
       = "com.belnonex.xml.xbrl.diff.option.UseAutoMapping";
    /**
     * リソース中の "Estimates changes of file names and register them to the file map"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Estimates changes of file names and register them to the file map"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_INTELLIGENT_MAPPING
       = "com.belnonex.xml.xbrl.diff.option.UseIntelligentMapping";
    /**
     * リソース中の "Uses identifiers in target documents as identifiers of difference information"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Uses identifiers in target documents as identifiers of difference information"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_USE_SECOND_IDENTIFIER
       = "com.belnonex.xml.xbrl.diff.option.UseSecondIdentifier";
    /**
     * リソース中の "Registers components, which have no difference, to the data model map"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Registers components, which have no difference, to the data model map"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_REGIST_IDENTICAL
       = "com.belnonex.xml.xbrl.diff.option.RegistIdentical";
    /**
     * リソース中の "Registers components, which are in added or removed XBRL documents, to the data model map"
     * という表現に対応する値は、
     * このキーに対応づけられている。<br>
     * A value corresponding to
     * "Registers components, which are in added or removed XBRL documents, to the data model map"
     * in a resource
     * is mapped to this key.
     */
    public static final String OPTION_REGIST_ADDED_REMOVED_DOC_COMP
       = "com.belnonex.xml.xbrl.diff.option.RegistAddedRemovedDocComp";

}
