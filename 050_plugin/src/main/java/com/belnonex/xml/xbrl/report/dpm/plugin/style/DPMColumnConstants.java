/*
 * Declares one shared ColumnStyle constant per report column, each built from seven constructor
 * arguments: a heading style from Constants, the heading text, the heading type "String", a style,
 * a numeric value written as a string, a second style, and a data type of either "String" or
 * "Number". Fields of an interface are implicitly public, static and final, so each constant is
 * created once when the interface is initialized and then read by every class that refers to it.
 * The constants hold no other state and need no order of calls. Every constant passes
 * STYLE_COLUMN_HEADB first and "String" third, so columns differ only in heading text, the two
 * styles, the numeric string and the data type.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.style;

import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;

/**
 * DPMColumnConstants
 * <p>
 * Summary:<BR>
 * Define the Column style.
 */
public interface DPMColumnConstants {
	
	/**
	 * The heading is "#", and this is the only constant that passes STYLE_NOBORDER_NUM_CELL as
	 * both its fourth and sixth arguments. Other "Number" columns keep STYLE_NOBORDER_CELL in the
	 * fourth position. Its "27" is also the smallest numeric string in the interface.
	 */
	public static final ColumnStyle COLUMN_NUMBER = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "#", "String", 
			Constants.STYLE_NOBORDER_NUM_CELL, "27", Constants.STYLE_NOBORDER_NUM_CELL, "Number");

	/**
	 * The heading text "code" is also used by COLUMN_DTS_CODE. The two constants differ only in
	 * their fifth argument, "51" here and "111" there. Because of this, the heading text alone
	 * does not show which constant built a column, so choose the field by name when changing a
	 * layout.
	 */
	public static final ColumnStyle COLUMN_CODE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "code", "String", 
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_DTS_CODE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "code", "String", 
			Constants.STYLE_NOBORDER_CELL, "111", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * "210.75" is shared by the name, filename, schema filename, target directory, schema
	 * location, label, ext. enum linkrole, standard label, verbose and preferredLabel columns.
	 * Because it is not a whole number, the fifth argument is not limited to integers.
	 */
	public static final ColumnStyle COLUMN_NAME = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "name", "String",
			Constants.STYLE_NOBORDER_CELL, "210.75", Constants.STYLE_NOBORDER_CELL, "String");;
			
	public static final ColumnStyle COLUMN_PREFIX = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "prefix", "String", 
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_FILENAME = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "filename", "String",
			Constants.STYLE_NOBORDER_CELL, "210.75", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_SCHEMA_FILENAME = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "schema filename", "String",
			Constants.STYLE_NOBORDER_CELL, "210.75", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_TARGET_DIRECTORY = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "target directory", "String",
			Constants.STYLE_NOBORDER_CELL, "210.75", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * "255" is shared by the namespace, comment, specific value, definition, arcrole and role
	 * columns. Changing this value here leaves those other columns as they are, because each
	 * constant carries its own string.
	 */
	public static final ColumnStyle COLUMN_NAMESPACE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "namespace", "String",
			Constants.STYLE_NOBORDER_CELL, "255", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_ITEM = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "item", "String", 
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_TUPLE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "tuple", "String", 
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_HYPERCUBE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "hypercube", "String", 
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_DIMENSION = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "dimension", "String", 
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_MEMBER = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "member", "String", 
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * The heading "type" is also used by COLUMN_LINKBASE_TYPE. The two constants match except for
	 * the fifth argument, "51" here and "111" there.
	 */
	public static final ColumnStyle COLUMN_TYPE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "type", "String", 
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_OTHER = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "other", "String", 
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_COMMENT = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "comment", "String",
			Constants.STYLE_NOBORDER_CELL, "255", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_LINKBASE_TYPE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "type", "String", 
			Constants.STYLE_NOBORDER_CELL, "111", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * The heading and fourth style are text, but the sixth argument is STYLE_NOBORDER_NUM_CELL and
	 * the data type is "Number". COLUMN_PRIORITY follows the same pattern with the same "33".
	 */
	public static final ColumnStyle COLUMN_LEVEL = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "level", "String",
			Constants.STYLE_NOBORDER_CELL, "33", Constants.STYLE_NOBORDER_NUM_CELL, "Number");
	
	public static final ColumnStyle COLUMN_LOCAL = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "local", "String",
			Constants.STYLE_NOBORDER_CELL, "111", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_SCHEMA_LOCATION = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "schema location", "String",
			Constants.STYLE_NOBORDER_CELL, "210.75", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_ABBREVIATION = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "abbreviation", "String",
			Constants.STYLE_NOBORDER_CELL, "111", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_LABEL = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "label", "String",
			Constants.STYLE_NOBORDER_CELL, "210.75", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_ITEM_TYPE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "item type", "String",
			Constants.STYLE_NOBORDER_CELL, "111", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * The heading "id" is also used by COLUMN_RELATION_ID. The two constants differ only in the
	 * fifth argument, "55" here and "177" there, and neither value is used by any other constant.
	 */
	public static final ColumnStyle COLUMN_CONCEPT_ID = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "id", "String",
			Constants.STYLE_NOBORDER_CELL, "55", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_RELATION_ID = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "id", "String",
			Constants.STYLE_NOBORDER_CELL, "177", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_PERIOD = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "period", "String",
			Constants.STYLE_NOBORDER_CELL, "111", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_DATA_TYPE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "data type", "String",
			Constants.STYLE_NOBORDER_CELL, "111", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_BALANCE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "balance", "String",
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_ABSTRACT = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "abstract", "String",
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_NILLABLE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "nillable", "String",
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_TYPEDDOMAINREF = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "typedDomainRef", "String",
			Constants.STYLE_NOBORDER_CELL, "111", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * The three "ext. enum" columns share this heading prefix and text styles. The linkrole column
	 * takes "210.75", while the domain and headUsable columns take "111".
	 */
	public static final ColumnStyle COLUMN_ENUM_DOMAIN = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "ext. enum domain", "String",
			Constants.STYLE_NOBORDER_CELL, "111", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_ENUM_LINKROLE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "ext. enum linkrole", "String",
			Constants.STYLE_NOBORDER_CELL, "210.75", Constants.STYLE_NOBORDER_CELL, "String");	
	
	public static final ColumnStyle COLUMN_ENUM_HEADUSABLE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "ext. enum headUsable", "String",
			Constants.STYLE_NOBORDER_CELL, "111", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_ROLE_FLAG = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "role flag", "String",
			Constants.STYLE_NOBORDER_CELL, "51", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_SPECIFIC_VALUE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "specific value", "String",
			Constants.STYLE_NOBORDER_CELL, "255", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * This constant passes STYLE_NOBORDER_NUM_CELL_DECIMAL as its sixth argument, as COLUMN_WEIGHT
	 * does. The level and priority columns instead pass the plain STYLE_NOBORDER_NUM_CELL, even
	 * though all four use "33" and "Number".
	 */
	public static final ColumnStyle COLUMN_ORDER = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "order", "String",
			Constants.STYLE_NOBORDER_CELL, "33", Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL, "Number");
	
	public static final ColumnStyle COLUMN_STANDARD_LABEL = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "standard label", "String",
			Constants.STYLE_NOBORDER_CELL, "210.75", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * The heading is "verbose", so renaming this field would not change the text shown in the
	 * column.
	 */
	public static final ColumnStyle COLUMN_VERBOSE_LABEL = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "verbose", "String",
			Constants.STYLE_NOBORDER_CELL, "210.75", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * "65" is used only by the default, usable and closed columns.
	 */
	public static final ColumnStyle COLUMN_DEFAULT = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "default", "String",
			Constants.STYLE_NOBORDER_CELL, "65", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_DEFINITION = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "definition", "String",
			Constants.STYLE_NOBORDER_CELL, "255", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_PRIORITY = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "priority", "String",
			Constants.STYLE_NOBORDER_CELL, "33", Constants.STYLE_NOBORDER_NUM_CELL, "Number");
	
	/**
	 * At "260", this is the largest numeric string among the constants, just above the "255" used
	 * by the namespace-like columns.
	 */
	public static final ColumnStyle COLUMN_TARGETROLE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "targetRole", "String",
			Constants.STYLE_NOBORDER_CELL, "260", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_USABLE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "usable", "String",
			Constants.STYLE_NOBORDER_CELL, "65", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_CLOSED = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "closed", "String",
			Constants.STYLE_NOBORDER_CELL, "65", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * "80" appears only in this constant.
	 */
	public static final ColumnStyle COLUMN_CONTEXT_ELEMENT = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "contextElement", "String",
			Constants.STYLE_NOBORDER_CELL, "80", Constants.STYLE_NOBORDER_CELL, "String");
	
	public static final ColumnStyle COLUMN_ARCROLE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "arcrole", "String",
			Constants.STYLE_NOBORDER_CELL, "255", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * This constant matches COLUMN_ORDER in every argument except the heading text.
	 */
	public static final ColumnStyle COLUMN_WEIGHT = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "weight", "String",
			Constants.STYLE_NOBORDER_CELL, "33", Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL, "Number");

	public static final ColumnStyle COLUMN_PREFERRED_LABEL = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "preferredLabel", "String",
			Constants.STYLE_NOBORDER_CELL, "210.75", Constants.STYLE_NOBORDER_CELL, "String");
	
	/**
	 * This is the last constant, and it uses the same "255" and text styles as COLUMN_ARCROLE and
	 * COLUMN_NAMESPACE.
	 */
	public static final ColumnStyle COLUMN_ROLE = new ColumnStyle(Constants.STYLE_COLUMN_HEADB, "role", "String",
			Constants.STYLE_NOBORDER_CELL, "255", Constants.STYLE_NOBORDER_CELL, "String");
}
