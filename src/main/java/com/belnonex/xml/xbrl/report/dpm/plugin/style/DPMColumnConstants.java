/*
 * Shared, predefined ColumnStyle values for the spreadsheet columns. Every entry gives its header
 * cell STYLE_COLUMN_HEADB and header type "String". The entries differ in header text, width
 * string, and content style and type. Most content is "String" in STYLE_NOBORDER_CELL, and the
 * numeric entries pair content type "Number" with a numeric cell style. Interface fields are
 * implicitly public, static and final, so each constant is one instance built once and seen by
 * every user, and the Style objects it holds are shared too.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.style;

import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;

/**
 * The interface holds only constants, read as DPMColumnConstants.COLUMN_NAME or by bare name in an
 * implementing class. The first entry, COLUMN_NUMBER, has the header text "#". It is the only
 * entry whose second style is STYLE_NOBORDER_NUM_CELL rather than STYLE_NOBORDER_CELL, and at
 * width "27" it is the narrowest.
 */
public interface DPMColumnConstants {
	
	// セル初期スタイル(DTS列)
	public static final ColumnStyle COLUMN_NUMBER			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"#",		"String",
			Constants.STYLE_NOBORDER_NUM_CELL,	"27",
			Constants.STYLE_NOBORDER_NUM_CELL,	"Number"
	);
	/**
	 * COLUMN_CODE and COLUMN_DTS_CODE share the header text "code" and differ only in width, "51"
	 * against "111". Header text alone therefore does not tell which constant built a column.
	 */
	public static final ColumnStyle COLUMN_CODE			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"code",			"String",
			Constants.STYLE_NOBORDER_CELL,		"51" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_DTS_CODE			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"code",			"String",
			Constants.STYLE_NOBORDER_CELL,		"111" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	/**
	 * Width "210.75" recurs for NAME, FILENAME, SCHEMA_LOCATION, LABEL, STANDARD_LABEL,
	 * VERBOSE_LABEL and PREFERRED_LABEL, so these columns line up at the same size.
	 */
	public static final ColumnStyle COLUMN_NAME			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"name",			"String",
			Constants.STYLE_NOBORDER_CELL,			"210.75" ,				
			Constants.STYLE_NOBORDER_CELL,			"String"
	);
	public static final ColumnStyle COLUMN_PREFIX			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"prefix",			"String",
			Constants.STYLE_NOBORDER_CELL,		"51" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_FILENAME			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"filename",			"String",
			Constants.STYLE_NOBORDER_CELL,			"210.75" ,				
			Constants.STYLE_NOBORDER_CELL,			"String"
	);
	/**
	 * Width "255" is shared by NAMESPACE, COMMENT, SPECIFIC_VALUE, DEFINITION, ARCROLE and ROLE.
	 * Only TARGETROLE, at "260", is wider.
	 */
	public static final ColumnStyle COLUMN_NAMESPACE		= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"namespace",		"String",
			Constants.STYLE_NOBORDER_CELL,		"255",					
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	/**
	 * ITEM, TUPLE, HYPERCUBE, DIMENSION, MEMBER, TYPE and OTHER all use width "51" with plain
	 * string content; only their header text differs.
	 */
	public static final ColumnStyle COLUMN_ITEM			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"item",			"String",
			Constants.STYLE_NOBORDER_CELL,		"51" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_TUPLE			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"tuple",		"String",
			Constants.STYLE_NOBORDER_CELL,		"51",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_HYPERCUBE		= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"hypercube",		"String",
			Constants.STYLE_NOBORDER_CELL,		"51",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_DIMENSION		= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"dimension",		"String",
			Constants.STYLE_NOBORDER_CELL,		"51",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_MEMBER			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"member",		"String",
			Constants.STYLE_NOBORDER_CELL,		"51",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	/**
	 * COLUMN_TYPE and COLUMN_LINKBASE_TYPE both show the header "type" and are told apart only by
	 * width, "51" here against "111".
	 */
	public static final ColumnStyle COLUMN_TYPE			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"type",			"String",
			Constants.STYLE_NOBORDER_CELL,		"51",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_OTHER			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"other",		"String",
			Constants.STYLE_NOBORDER_CELL,		"51",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_COMMENT			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"comment",		"String",
			Constants.STYLE_NOBORDER_CELL,		"255",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_LINKBASE_TYPE	= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"type",			"String",
			Constants.STYLE_NOBORDER_CELL,		"111",				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	/**
	 * COLUMN_LEVEL keeps STYLE_NOBORDER_CELL as its second style but gives content
	 * STYLE_NOBORDER_NUM_CELL and type "Number". COLUMN_NUMBER, by contrast, uses the numeric
	 * style in both places.
	 */
	public static final ColumnStyle COLUMN_LEVEL			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"level",		"String",
			Constants.STYLE_NOBORDER_CELL,		"33" ,				
			Constants.STYLE_NOBORDER_NUM_CELL,		"Number"
	);
	public static final ColumnStyle COLUMN_LOCAL			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"local",		"String",
			Constants.STYLE_NOBORDER_CELL,		"111" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_SCHEMA_LOCATION	= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"schema location",	"String",
			Constants.STYLE_NOBORDER_CELL,		"210.75" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_ABBREVIATION = new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"abbreviation",	"String",
			Constants.STYLE_NOBORDER_CELL,		"111" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_LABEL			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"label",		"String",
			Constants.STYLE_NOBORDER_CELL,			"210.75" ,				
			Constants.STYLE_NOBORDER_CELL,			"String"
	);
	public static final ColumnStyle COLUMN_ITEM_TYPE		= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"item type",		"String",
			Constants.STYLE_NOBORDER_CELL,		"111",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	/**
	 * COLUMN_CONCEPT_ID and COLUMN_RELATION_ID share the header "id"; their widths, "55" and
	 * "177", are the only difference.
	 */
	public static final ColumnStyle COLUMN_CONCEPT_ID		= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"id",		"String",
			Constants.STYLE_NOBORDER_CELL,		"55",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_RELATION_ID		= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"id",		"String",
			Constants.STYLE_NOBORDER_CELL,		"177",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_PERIOD			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"period",		"String",
			Constants.STYLE_NOBORDER_CELL,		"111",				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_DATA_TYPE		= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"data type",	"String",
			Constants.STYLE_NOBORDER_CELL,		"111",				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_BALANCE			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"balance",		"String",
			Constants.STYLE_NOBORDER_CELL,		"51",				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_ABSTRACT			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"abstract",		"String",
			Constants.STYLE_NOBORDER_CELL,		"51" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_NILLABLE			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"nillable",		"String",
			Constants.STYLE_NOBORDER_CELL,		"51" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_ROLE_FLAG		= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"role flag",	"String",
			Constants.STYLE_NOBORDER_CELL,		"51" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_SPECIFIC_VALUE	= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"specific value",	"String",
			Constants.STYLE_NOBORDER_CELL,		"255" ,						
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	/**
	 * COLUMN_ORDER and COLUMN_WEIGHT are the only entries whose content style is
	 * STYLE_NOBORDER_NUM_CELL_DECIMAL. The other "Number" columns use STYLE_NOBORDER_NUM_CELL.
	 */
	public static final ColumnStyle COLUMN_ORDER			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"order",		"String",
			Constants.STYLE_NOBORDER_CELL,		"33" ,				
			Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,		"Number"
	);
	public static final ColumnStyle COLUMN_STANDARD_LABEL	= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"standard label",	"String",
			Constants.STYLE_NOBORDER_CELL,		"210.75" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	/**
	 * The header text here is "verbose". Header text is set apart from the constant name, so
	 * renaming either leaves the other unchanged.
	 */
	public static final ColumnStyle COLUMN_VERBOSE_LABEL		= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"verbose",		"String",
			Constants.STYLE_NOBORDER_CELL,		"210.75" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	/**
	 * COLUMN_DEFAULT, COLUMN_USABLE and COLUMN_CLOSED share width "65" with string content.
	 */
	public static final ColumnStyle COLUMN_DEFAULT			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"default",		"String",
			Constants.STYLE_NOBORDER_CELL,		"65" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_DEFINITION		= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"definition",	"String",
			Constants.STYLE_NOBORDER_CELL,			"255" ,				
			Constants.STYLE_NOBORDER_CELL,			"String"
	);
	/**
	 * COLUMN_PRIORITY matches COLUMN_LEVEL in width "33", in both styles and in its "Number"
	 * content type; only the header text differs.
	 */
	public static final ColumnStyle COLUMN_PRIORITY			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"priority",		"String",
			Constants.STYLE_NOBORDER_CELL,		"33",				
			Constants.STYLE_NOBORDER_NUM_CELL,		"Number"
	);
	/**
	 * At "260", COLUMN_TARGETROLE is the widest entry.
	 */
	public static final ColumnStyle COLUMN_TARGETROLE		= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"targetRole",	"String",
			Constants.STYLE_NOBORDER_CELL,		"260",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_USABLE			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"usable",		"String",
			Constants.STYLE_NOBORDER_CELL,		"65",				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_CLOSED			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"closed",		"String",
			Constants.STYLE_NOBORDER_CELL,		"65",				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	/**
	 * COLUMN_CONTEXT_ELEMENT is the only entry with width "80".
	 */
	public static final ColumnStyle COLUMN_CONTEXT_ELEMENT	= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"contextElement",	"String",
			Constants.STYLE_NOBORDER_CELL,		"80",				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_ARCROLE			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"arcrole",		"String",
			Constants.STYLE_NOBORDER_CELL,		"255",			
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	public static final ColumnStyle COLUMN_WEIGHT			= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"weight",		"String",
			Constants.STYLE_NOBORDER_CELL,		"33" ,				
			Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,		"Number"
	);
	public static final ColumnStyle COLUMN_PREFERRED_LABEL	= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"preferredLabel",	"String",
			Constants.STYLE_NOBORDER_CELL,		"210.75" ,				
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
	/**
	 * COLUMN_ROLE is the last entry. A new column needs one more constant with the seven
	 * ColumnStyle arguments in the constructor's order: header style, header text, header type,
	 * second style, width, content style and content type.
	 */
	public static final ColumnStyle COLUMN_ROLE				= new ColumnStyle(
			Constants.STYLE_COLUMN_HEADB,	"role",			"String",
			Constants.STYLE_NOBORDER_CELL,		"255", 
			Constants.STYLE_NOBORDER_CELL,		"String"
	);
}
