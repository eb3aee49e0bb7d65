package com.belnonex.xml.xmlschema.helpers;

public class SchemaExceptionCode
{


    /**
     * Every field here is a compile-time constant: static final String set from a literal. The
     * compiler copies its value into each class that reads it. After editing a text, recompile
     * those classes, or they keep showing the old wording.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NEEDS_NAME =
        "\u30b0\u30ed\u30fc\u30d0\u30eb\u306a\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u306f name\u5c5e\u6027\u304c\u5fc5\u9808\u3067\u3059\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NONEEDS_REF =
        "\u30b0\u30ed\u30fc\u30d0\u30eb\u306a\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u306f ref\u5c5e\u6027\u3092\u6307\u5b9a\u3059\u308b\u3053\u3068\u306f\u51fa\u6765\u307e\u305b\u3093\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NAME_CONFLICT =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u306f name\u5c5e\u6027\u3068ref\u5c5e\u6027\u3092\u540c\u6642\u306b\u6307\u5b9a\u3059\u308b\u3053\u3068\u306f\u51fa\u6765\u307e\u305b\u3093\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NAME_LENGTH_ZERO =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u306e name\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NAME_VALIDATE_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u306e name\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";
    
    
    
    /**
     * The name-based constants above and the ref-based constants below share the MGROUPDEF prefix.
     * Each keeps its own text, so changing one message does not change its counterpart.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NEEDS_REF =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u53c2\u7167\u306e\u5834\u5408\u306f group\u8981\u7d20\u306b ref\u5c5e\u6027\u304c\u5fc5\u9808\u3067\u3059\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_REF_CONFLICT =
        "group\u8981\u7d20\u3067\u306f ref\u5c5e\u6027\u3068 name\u5c5e\u6027\u3092\u540c\u6642\u306b\u6307\u5b9a\u3059\u308b\u3053\u3068\u306f\u51fa\u6765\u307e\u305b\u3093\u3002";
    
    /**
     * Holds two indexed placeholders, {0} and {1}. The caller must supply two arguments in that
     * order. If it passes fewer, the missing placeholder is left unreplaced in the output. The
     * escaped double quotes stay in the text around each inserted value.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_QNAME_UNSOLVED =
        "\u540d\u524d\u7a7a\u9593\"{0}\" \u306e\u30b0\u30ed\u30fc\u30d0\u30eb\u306a\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9 \"{1}\" \u306e\u5ba3\u8a00\u304c\u307f\u3064\u304b\u308a\u307e\u305b\u3093\u3002";
    
    /**
     * Holds only one placeholder, {0}, unlike the constant above it. A caller switching between
     * the two must change the number of arguments it passes, not just the constant it names.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NCNAME_UNSOLVED =
        "\u30b0\u30ed\u30fc\u30d0\u30eb\u306a\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9 \"{0}\" \u306e\u5ba3\u8a00\u304c\u307f\u3064\u304b\u308a\u307e\u305b\u3093\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_REF_LENGTH_ZERO =
        "group\u8981\u7d20\u306e ref\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_REF_VALIDATE_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u306e ref\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";
    
    
    /**
     * Unlike the placeholder messages, this text and the one after it are complete sentences with
     * no arguments. Pass them through unchanged.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NEEDS_CONTENT =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u306f \"all\"\u3001\"choice\"\u3001\"sequence\" \u5b50\u8981\u7d20\u306e\u3044\u305a\u308c\u304b\u304c\u5fc5\u9808\u3067\u3059\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_CONTENT_CONFLICT =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u306f \"all\"\u3001\"choice\"\u3001\"sequence\" \u5b50\u8981\u7d20\u306e\u3044\u305a\u308c\u304b\u3092 1\u3064\u3060\u3051\u3057\u304b\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_REF_CONTENT_CONFLICT =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u53c2\u7167\u3067\u306f ref\u5c5e\u6027\u304c\u6307\u5b9a\u3055\u308c\u305f\u5834\u5408\u3001\u5b50\u8981\u7d20\u3092\u6301\u3064\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_CIRCULAR_REF =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u5faa\u74b0\u53c2\u7167\u304c\u3042\u308a\u307e\u3059\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_MINOCCURS_LENGTH_ZERO =
        "group\u8981\u7d20\u306e minOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_MINOCCURS_VALIDATE_ILLEGAL =
        "group\u8981\u7d20\u306e minOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    /**
     * This constant and the next have no MGROUPDEF, MODELGRP or WILDCARD part in their names,
     * unlike their neighbours. Renaming them to match a group would break every caller that refers
     * to them by name.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MINOCCURS_CONFLICT =
        "\u6700\u5c0f\u51fa\u73fe\u56de\u6570\u306f\u6700\u5927\u51fa\u73fe\u56de\u6570\u4ee5\u4e0b\u306e\u5024\u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MAXOCCURS_CONFLICT =
        "\u6700\u5927\u51fa\u73fe\u56de\u6570\u306f\u6700\u5c0f\u51fa\u73fe\u56de\u6570\u4ee5\u4e0a\u306e\u5024\u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_MAXOCCURS_LENGTH_ZERO =
        "group\u8981\u7d20\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_MAXOCCURS_VALIDATE_ILLEGAL =
        "group\u8981\u7d20\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_ANNOTATION_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u306e\u6ce8\u91c8\u306f\u3001\u5b50\u8981\u7d20\u306e\u5148\u982d\u306b\uff11\u3064\u3060\u3051\u3057\u304b\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002";
    
    /**
     * The MODELGRP constants below mirror several MGROUPDEF and WILDCARD ones attribute for
     * attribute (minOccurs, maxOccurs, annotation). They are still separate values, so each must
     * be edited on its own.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_ANNOTATION_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e\u6ce8\u91c8\u306f\u3001\u5b50\u8981\u7d20\u306e\u5148\u982d\u306b\uff11\u3064\u3060\u3051\u3057\u304b\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_MINOCCURS_LENGTH_ZERO =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e minOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_MAXOCCURS_LENGTH_ZERO =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_MINOCCURS_VALIDATE_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e minOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_MAXOCCURS_VALIDATE_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_ALL_MAXOCCURS_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e <all>\u3067\u306f maxOccurs\u5c5e\u6027\u306e\u5024\u306f \"1\" \u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_ALL_MINOCCURS_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e <all>\u3067\u306f minOccurs\u5c5e\u6027\u306e\u5024\u306f \"0\" \u304b \"1\" \u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_ALLCONT_MAXOCCURS_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7 <all>\u306e\u5168\u3066\u306e\u5185\u5bb9\u7d20\u5b50\u3067\u306f\u3001maxOccurs\u5c5e\u6027\u306e\u5024\u306f \"0\" \u304b \"1\" \u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_COMPALL_MINOCCURS_ILLEGAL =
        "\u8907\u5408\u578b\u5b9a\u7fa9\u306e\u5185\u5bb9\u30e2\u30c7\u30eb <all>\u3067\u306f minOccurs\u5c5e\u6027\u306e\u5024\u306f \"1\" \u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_DO_NOT_DERIVE_ANYTYPE =
        "anyType\u578b\u3092\u6d3e\u751f\u3055\u305b\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093\u3002";



    /**
     * The WILDCARD constants cover the namespace, processContents, minOccurs, maxOccurs and
     * annotation attributes, in that order. Keeping new entries next to the same attribute makes
     * matching pairs easy to find.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_NAMESPACE_LENGTH_ZERO =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e namespace\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_ANY_CONFLICT =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e namespace\u5c5e\u6027\u306f \"##any\" \u3068\u540c\u6642\u306b\u4ed6\u306e\u5024\u3092\u8a2d\u5b9a\u3059\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_OTHER_CONFLICT =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e namespace\u5c5e\u6027\u306f \"##other\" \u3068\u540c\u6642\u306b\u4ed6\u306e\u5024\u3092\u8a2d\u5b9a\u3059\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_NAMESPACE_VALIDATE_ILLEGAL =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e namespace\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_PROCCONT_LENGTH_ZERO =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e processContents\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_PROCCONT_ILLEGAL =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e processContents\u5c5e\u6027\u306e\u5024\u306f \"lax\" \u307e\u305f\u306f \"skip\"\u3001\"strict\" \u306e\u3044\u305a\u308c\u304b\uff11\u3064\u3092\u8a2d\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_MINOCCURS_LENGTH_ZERO =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e minOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_MINOCCURS_VALIDATE_ILLEGAL =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e minOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_MAXOCCURS_LENGTH_ZERO =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_MAXOCCURS_VALIDATE_ILLEGAL =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_ANNOTATION_ILLEGAL =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e\u6ce8\u91c8\u306f\u3001\u5b50\u8981\u7d20\u306b\uff11\u3064\u3060\u3051\u3057\u304b\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002";


    /**
     * The NOTATION constants end the list. For name, system and public there is a LENGTH_ZERO and
     * a VALIDATE_ILLEGAL variant, and callers pick one of each pair.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_NAME_LENGTH_ZERO =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e name\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_NAME_VALIDATE_ILLEGAL =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e name\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_NEEDS_NAME =
        "\u8a18\u6cd5\u5ba3\u8a00\u3067\u306f name\u5c5e\u6027\u304c\u5fc5\u9808\u3067\u3059\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_SYSTEM_LENGTH_ZERO =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e system\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_SYSTEM_VALIDATE_ILLEGAL =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e system\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_PUBLIC_LENGTH_ZERO =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e public\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_PUBLIC_VALIDATE_ILLEGAL =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e public\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_NEEDS_SYSTEM_OR_PUBLIC =
        "\u8a18\u6cd5\u5ba3\u8a00\u3067\u306f system\u5c5e\u6027\u304b public\u5c5e\u6027\u306e\u3044\u305a\u308c\u304b\u3092\u6307\u5b9a\u3057\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";

    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_ANNOTATION_ILLEGAL =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e\u6ce8\u91c8\u306f\u3001\u5b50\u8981\u7d20\u306b\uff11\u3064\u3060\u3051\u3057\u304b\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002";
}
