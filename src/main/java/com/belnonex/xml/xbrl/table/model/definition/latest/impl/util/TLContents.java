package com.belnonex.xml.xbrl.table.model.definition.latest.impl.util;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Default values and constants for Table Linkbase
 *
 */
public class TLContents {

    /** Covered Aspect concept */
    public static final String COVERED_ASPECT_CONCEPT = "concept";
    /** Covered Aspect entity identifier */
    public static final String COVERED_ASPECT_ENTITY_IDENTIFIER = "entity-identifier";
    /** Covered Aspect period start */
    public static final String COVERED_ASPECT_PERIOD_START = "period-start";
    /** Covered Aspect period end */
    public static final String COVERED_ASPECT_PERIOD_END = "period-end";
    /** Covered Aspect period instant */
    public static final String COVERED_ASPECT_PERIOD_INSTANT = "period-instant";
    /** Covered Aspect period end (final instant) */
    public static final String COVERED_ASPECT_PERIOD_INSTANT_END = "period-instant-end";
    /** Covered Aspect unit */
    public static final String COVERED_ASPECT_UNIT = "unit";
    /** Covered Aspect open context component */
    public static final String COVERED_ASPECT_OCC = "open context component";
    /** Covered Aspect dimension */
    public static final String COVERED_DIMENSION = "dimension";
    /** Covered Aspect explicit dimension */
    public static final String COVERED_EXPLICIT_DIMENSION = "explicit dimension";
    /** Covered Aspect typed dimension */
    public static final String COVERED_TYPED_DIMENSION = "typed dimension";

    /**
     * Separator between prefix and local name. For example, "xfi" + QNAME_SEP + "root" gives
     * "xfi:root", the value of XFI_ROOT.
     */
    public static final String QNAME_SEP = ":";
    public static final String AXIS_DISPOSITION = "axisDispotision";

    /** aspect model */
    public static final String ASPECT_MODEL = "aspectModel";
    /** aspect model value 'dimensional' */
    public static final String ASPECT_MODEL_DIMENSIONAL = "dimensional";
    /** aspect model value 'non-dimensional' */
    public static final String ASPECT_MODEL_NON_DIMENSIONAL = "non-dimensional";
	
	/** Axis Name : X */
	public static final String X = "x";

	/** Axis Name : Y*/
	public static final String Y = "y";

	/** Axis Name : Z */
	public static final String Z = "z";

    /** Boolean true as String */
	public static final String TRUE = "true";

    /** Boolean false as String */
	public static final String FALSE = "false";

    /** Boolean value 'yes'. */
	public static final String YES = "yes";

    /** 'parent-first' Order value */
    public static final String PARENT_FIRST = "parent-first";

    /** 'children-first' Order value */
	public static final String CHILDREN_FIRST = "children-first";

    /** Empty String */
	public static final String EMPTY = "";

    /** Empty String */
    public static final String EMPTY_STRING = "";

    /**
     * Bare local name, with no prefix or QNAME_SEP.
     */
    public static final String ELM_NAME_TABLE = "table";

    public static final String FORM = "form";

    /** Label default element-label arcrole */
    public static final String LABEL_ARCROLE_DEF = "http://xbrl.org/arcrole/2008/element-label";

    /** Label default resource role */
	public static final String LABEL_RESROLE_DEF = "http://www.xbrl.org/2008/role/label";

    /** XBRL 2.1 namespace */
	public static final String NAMESPACE_XBRLI = "http://www.xbrl.org/2003/instance";

    /** xmlns namespace */
	public static final String NAMESPACE_XMLNS = "http://www.w3.org/2000/xmlns/";

    /** XPath function namespace */
    public static final String NAMESPACE_XPATH_FUNCTION = "http://www.w3.org/2005/xpath-functions";

    /** Namespace of XBRL Dimensions 1.0 (instance) */
	public static final String NAMESPACE_XBRLDI = "http://xbrl.org/2006/xbrldi";

    /** Namespace of XBRL Dimensions 1.0 (taxonomy) */
    public static final String NAMESPACE_XBRLDT = "http://xbrl.org/2005/xbrldt";

    /** Link Namespace URI */
	public static final String NAMESPACE_LINK = "http://www.xbrl.org/2003/linkbase";

    /** XLink Namespace URI */
    public static final String NAMESPACE_XLINK = "http://www.w3.org/1999/xlink";

	/** Namespace URI of Table Linkbase */
    public static final String NSURI = "http://xbrl.org/2011/table";

    /** XFI namespace */
    public static final String NAMESPACE_XFI = "http://www.xbrl.org/2008/function/instance";

    /** XFI namespace (2005) */
    public static final String NAMESPACE_XFI_2005 = "http://www.xbrl.org/2005/function/instance";

    /** ISO 4217 namespace */
    public static final String NAMESPACE_ISO_4217 = "http://www.xbrl.org/2003/iso4217";

    /** Preferred label namespace */
    public static final String NAMESPACE_PREFERRED_LABEL = "http://xbrl.org/2013/preferred-label";
    public static final String PREFERRED_LABEL = "preferredLabel";

    /** ISO 4217 prefix */
    public static final String ISO_4217 = "iso4217";

    /** 'usable' attribute name */
	public static final String USABLE = "usable";

    /** XFI default prefix. */
    public static final String PREFIX_XFI = "xfi";

    /** fn default prefix. */
    public static final String PREFIX_FN = "fn";

    /** Axis Name suffix : -or-self */
    public static final String SUFFIX_OR_SELF = "-or-self";

    /** Prefix for the DRS */
    public static final String PREFIX_DRS = "DRS-";

    /** Axis Name : descendant */
    public static final String DESCENDANT = "descendant";

    /** Axis Name : descendant-or-self */
    public static final String DESCENDANT_OR_SELF = "descendant-or-self";

    /** Axis Name : child */
    public static final String CHILD = "child";

    /** Axis Name : child-or-self */
    public static final String CHILD_OR_SELF = "child-or-self";

    /** Axis Name : ancestor */
    public static final String ANCESTOR = "ancestor";

    /** Axis Name : ancestor-or-self */
    public static final String ANCESTOR_OR_SELF = "ancestor-or-self";

    /** Axis Name : parent */
    public static final String PARENT = "parent";

    /** Axis Name : parent-or-self */
    public static final String PARENT_OR_SELF = "parent-or-self";

    /** Axis Name : sibling */
    public static final String SIBLING = "sibling";

    /** Axis Name : sibling-or-self */
    public static final String SIBLING_OR_SELF = "sibling-or-self";

    /** Axis Name : sibling-or-descendant */
    public static final String SIBLING_OR_DESCENDANT = "sibling-or-descendant";

    /** Axis Name : sibling-or-descendant-or-self */
    public static final String SIBLING_OR_DESCENDANT_OR_SELF = "sibling-or-descendant-or-self";

    /** Member, Formula AxisのRelation定義 */
    public static final Set<String> CON_REL_AXIS_NAME_SET = new HashSet<>();

    /**
     * Holds only the descendant and child axes, with and without -or-self. Every entry is also in
     * CON_REL_AXIS_NAME_SET, but the sibling axes are left out here.
     */
    public static final Set<String> DIM_REL_AXIS_NAME_SET = new HashSet<>();

    /**
     * Holds the child, parent and sibling axes with their -or-self forms, and no descendant or
     * ancestor axis. Parent and parent-or-self appear only in this set, and ancestor and
     * ancestor-or-self are in none of the three sets.
     */
    public static final Set<String> GENERATIONS_ONE_FORMULA_AXIS_NAME_SET = new HashSet<>();

    /*
     * static定義
     */
    static {
        // This block must stay below the three set declarations, since static initializers run in
        // source order. The sets are filled only here, but they are public HashSets, so any later
        // add or remove is seen by every reader. Membership is exact, case-sensitive string
        // equality.
        CON_REL_AXIS_NAME_SET.add(DESCENDANT);
        CON_REL_AXIS_NAME_SET.add(DESCENDANT_OR_SELF);
        CON_REL_AXIS_NAME_SET.add(CHILD);
        CON_REL_AXIS_NAME_SET.add(CHILD_OR_SELF);
        CON_REL_AXIS_NAME_SET.add(SIBLING);
        CON_REL_AXIS_NAME_SET.add(SIBLING_OR_SELF);
        CON_REL_AXIS_NAME_SET.add(SIBLING_OR_DESCENDANT);
        CON_REL_AXIS_NAME_SET.add(SIBLING_OR_DESCENDANT_OR_SELF);

        DIM_REL_AXIS_NAME_SET.add(DESCENDANT);
        DIM_REL_AXIS_NAME_SET.add(DESCENDANT_OR_SELF);
        DIM_REL_AXIS_NAME_SET.add(CHILD);
        DIM_REL_AXIS_NAME_SET.add(CHILD_OR_SELF);

        GENERATIONS_ONE_FORMULA_AXIS_NAME_SET.add(CHILD);
        GENERATIONS_ONE_FORMULA_AXIS_NAME_SET.add(CHILD_OR_SELF);
        GENERATIONS_ONE_FORMULA_AXIS_NAME_SET.add(PARENT);
        GENERATIONS_ONE_FORMULA_AXIS_NAME_SET.add(PARENT_OR_SELF);
        GENERATIONS_ONE_FORMULA_AXIS_NAME_SET.add(SIBLING);
        GENERATIONS_ONE_FORMULA_AXIS_NAME_SET.add(SIBLING_OR_SELF);
    }



	/** zero */
    public static final String ZERO = "0";

	/** segment */
	public static final String SEGMENT = "segment";

	/** scenario */
	public static final String SCENARIO = "scenario";

	/** context. namespace prefix. */
	public static final String PREFIX_CONTEXT = "xbrli"; 
	

	/** context. namespace prefix. */
	public static final String PREFIX_XBRLI = "xbrli";
	
	/** explicitMember. local name. */
	public static final String LOCAL_NAME_EXPLICIT_MEMBER = "explicitMember";

	/** typedMember. local name. */
	public static final String LOCAL_NAME_TYPED_MEMBER = "typedMember";


    /** ELEMENT : presentationLink */
    public static final String PRESENTATIONLINK = "presentationLink";
    /**
     * QName of the presentationLink element in the linkbase namespace. It is created once when the
     * class initializes, so every caller shares this one instance.
     */
    public static final QName QNAME_PRESENTATIONLINK = new QName(NAMESPACE_LINK, PRESENTATIONLINK);

    /** ELEMENT : calculationLink */
    public static final String CALCULATIONLINK = "calculationLink";
    /**
     * Built the same way as QNAME_PRESENTATIONLINK, for calculationLink.
     */
    public static final QName QNAME_CALCULATIONLINK = new QName(NAMESPACE_LINK, CALCULATIONLINK);

    /** ELEMENT : definitionLink */
    public static final String DEFINITIONLINK = "definitionLink";
    /**
     * Built the same way again, for definitionLink.
     */
    public static final QName QNAME_DEFINITIONLINK = new QName(NAMESPACE_LINK, DEFINITIONLINK);

    /**
     * Written as one literal equal to PREFIX_XFI + QNAME_SEP + ROOT. Changing any of those three
     * does not change this value, so keep them in step.
     */
    public static final String XFI_ROOT = "xfi:root";

    /**
     * Local-name part of XFI_ROOT, with no prefix.
     */
    public static final String ROOT = "root";

    /** Link Role Default */
	public static final String LINKROLE_DEFAULT = "http://www.xbrl.org/2003/role/link";
	
	/** GNL Resource default extended link role */
	public static final String GNLRESOURCE_DEFAULT_EXTENDED_LINKROLE = "http://www.xbrl.org/2008/role/link";
	
	/** Table Linkbase Message default arcrole */
	public static final String GNLMESSAGE_DEFAULT_ARCROLE = "http://xbrl.org/arcrole/PWD/2013-01-16/definition-node-message";
	
	/** Table Linkbase Message default resource role */
	public static final String GNLMESSAGE_DEFAULT_RES_ROLE = "http://www.xbrl.org/2010/role/message";
	
	/** GNL Label default element-label arcrole */
	public static final String GNLLABEL_DEFAULT_ARCROLE = "http://xbrl.org/arcrole/2008/element-label";
	
	/** GNL Label default resource role */
	public static final String GNLLABEL_DEFAULT_RES_ROLE = "http://www.xbrl.org/2008/role/label";
	
	/** XDTElement Default extended role value */
	public static final String ELEMENT_DEFAULT_LABEL_EXTENDED_ROLE = "http://www.xbrl.org/2003/role/link";
	
	/** XDTElement Default label arcrole value */
	public static final String ELEMENT_DEFAULT_LABEL_ARCROLE = "http://www.xbrl.org/2003/arcrole/concept-label";
	
	/** XDTElement Default resource role value */
	public static final String ELEMENT_DEFAULT_RES_ROLE = "http://www.xbrl.org/2003/role/label";
	
	/** Node Aspect Tag Key */
	public static final String ASPECT_NODE_CONCEPT = "conceptAspect";
	/**
	 * These keys follow the pattern of ASPECT_NODE_CONCEPT: the aspect name plus "Aspect". The
	 * entity identifier key is entityIdentifierAspect, not identifierAspect.
	 */
	public static final String ASPECT_NODE_UNIT = "unitAspect";
	public static final String ASPECT_NODE_IDENTIFIER = "entityIdentifierAspect";
	public static final String ASPECT_NODE_PERIOD = "periodAspect";
	public static final String ASPECT_NODE_DIMENSION = "dimensionAspect";

    /** Table schema target namespace */
    public static final String SCHEMA_TARGETNAMESPACE = "http://xbrl.org/PWD/2013-05-17/table";

    /** パラメータLink のArcroleの固有値宣言 */
    public static final String PARAMETER_ARCROLE = "http://xbrl.org/arcrole/2014/table-parameter";
    
    /** パラメータLink のArcroleの固有値宣言 */
    public static final String PARAMETER_ARCROLE_CR_2013_11_13 = "http://xbrl.org/arcrole/CR/2013-11-13/table-parameter";

    /** パラメータLink のArcroleの固有値宣言 */
    public static final String PARAMETER_ARCROLE_PR_2013_12_18 = "http://xbrl.org/arcrole/PR/2013-12-18/table-parameter";

    /** 値の型、QName */
    public static final int TYPE_ATOMIC_QNAME_VALUE = 1;

    /** 値の型、Int型 */
    public static final int TYPE_ATOMIC_INTEGER_VALUE = 2;

    /** 値の型、基本型 */
    public static final int TYPE_ATOMIC_VALUE = 3;

    /** 値の型、Node型 */
    public static final int TYPE_NODE = 4;

    /** 高速利用モード(オプション) */
    public static final String SYSTEM_PERFORMANCE_OPTIMIZED_MODE = "performanceOptimizedMode";

    /** システムオプション設定初期化 */
    public static final Map<String, Boolean> TABLE_PROPERTIES = new HashMap<>();
    static {
        // Defaults the optimized mode to true. The map is a public HashMap, so a caller's put
        // replaces this default for everyone. A get on any key not put here returns null, and
        // unboxing that null to boolean throws NullPointerException.
        TABLE_PROPERTIES.put(SYSTEM_PERFORMANCE_OPTIMIZED_MODE,  true);
    }
}
