/*
 * Defines the inline XBRL transformation format types, each a fixed namespace URI and local name
 * pair, and a static engine that turns displayed dates and numbers into canonical text. Every
 * check against a type uses ==, so only the shared constants declared here are recognised; a new
 * FormatType built with the same two strings is a different object and falls through to the
 * default handling. Date text is parsed with a pattern chosen per type and reformatted as
 * yyyy-MM-dd, --MM-dd or yyyy-MM. Number text is reduced to digits, one decimal point and an
 * optional leading minus, then passed through BigDecimal. Further helpers return a validation
 * regex for a number type and test whether a type is one of the default date types.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Transformation Rules　拡張可能。
 */
public class FormatType {
    // ///////////////////////////////////////////////////
    // namespace
    // ///////////////////////////////////////////////////
    public static final String URI_INLINE_TRANS_2010_04_20 = "http://www.xbrl.org/inlineXBRL/transformation/2010-04-20";
    
    // Transformation Registry 2
    public static final String URI_INLINE_TRANS_2011_07_31 = "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31";
    
    // Transformation Registry 3
    public static final String URI_INLINE_TRANS_2015_02_26 = "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26";

    // SEC transformations
    public static final String URI_INLINE_TRANS_2015_08_31 = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";

    
    // //////////////////////////////////////////////////////
    // Localname
    // //////////////////////////////////////////////////////
    public static final String ATTR_DATE_DOT_EU = "datedoteu";
    public static final String ATTR_DATE_DOT_US = "datedotus";
    public static final String ATTR_DATE_LONG_UK = "datelonguk";
    public static final String ATTR_DATE_LONG_US = "datelongus";
    public static final String ATTR_DATE_SHORT_UK = "dateshortuk";
    public static final String ATTR_DATE_SHORT_US = "dateshortus";
    public static final String ATTR_DATE_SLASH_EU = "dateslasheu";
    public static final String ATTR_DATE_SLASH_US = "dateslashus";
    public static final String ATTR_NUM_COMMA = "numcomma";
    public static final String ATTR_NUM_COMMA_DOT = "numcommadot";
    public static final String ATTR_NUM_DASH = "numdash";
    public static final String ATTR_NUM_DOT_COMMA = "numdotcomma";
    public static final String ATTR_NUM_SPACE_COMMA = "numspacecomma";
    public static final String ATTR_NUM_SPACE_DOT = "numspacedot";
    /**
     * Local name of an internal number type whose constant is package-private; the number engine
     * keeps only the digits of a value in this type and drops every separator, including the
     * decimal one.
     */
    public static final String ATTR_NUM_INTERNAL = "__num__internal";

    public static final String ATTR_DATE_LONG_DAY_MONTH_UK = "datelongdaymonthuk";
    public static final String ATTR_DATE_LONG_MONTH_DAY_US = "datelongmonthdayus";
    public static final String ATTR_DATE_SHORT_DAY_MONTH_UK = "dateshortdaymonthuk";
    public static final String ATTR_DATE_SHORT_MONTH_DAY_US = "dateshortmonthdayus";
    public static final String ATTR_DATE_SLASH_DAY_MONTH_EU = "dateslashdaymontheu";
    public static final String ATTR_DATE_SLASH_MONTH_DAY_US = "dateslashmonthdayus";
    public static final String ATTR_DATE_LONG_YEAR_MONTH = "datelongyearmonth";
    public static final String ATTR_DATE_SHORT_YEAR_MONTH = "dateshortyearmonth";
    public static final String ATTR_DATE_LONG_MONTH_YEAR = "datelongmonthyear";
    public static final String ATTR_DATE_SHORT_MONTH_YEAR = "dateshortmonthyear";
    
    // ///////////////////////////////////////////////////////
    // localname Transformation Registry 2
    // ///////////////////////////////////////////////////////
    public static final String ATTR2_BOOLEAN_FALSE = "booleanfalse";
    public static final String ATTR2_BOOLEAN_TRUE = "booleantrue";
    public static final String ATTR2_DATE_DAY_MONTH = "datedaymonth";
    public static final String ATTR2_DATE_DAY_MONTH_EN = "datedaymonthen";
    public static final String ATTR2_DATE_DAY_MONTH_YEAR = "datedaymonthyear";
    public static final String ATTR2_DATE_DAY_MONTH_YEAR_EN = "datedaymonthyearen";
    public static final String ATTR2_DATE_ERA_YEAR_MONTH_DAY_JP = "dateerayearmonthdayjp";
    public static final String ATTR2_DATE_ERA_YEAR_MONTH_JP = "dateerayearmonthjp";
    public static final String ATTR2_DATE_MONTH_DAY = "datemonthday";
    public static final String ATTR2_DATE_MONTH_DAY_EN = "datemonthdayen";
    public static final String ATTR2_DATE_MONTH_DAY_YEAR = "datemonthdayyear";
    public static final String ATTR2_DATE_MONTH_DAY_YEAR_EN = "datemonthdayyearen";
    public static final String ATTR2_DATE_MONTH_YEAR_EN = "datemonthyearen";
    public static final String ATTR2_DATE_YEAR_MONTH_DAY_CJK = "dateyearmonthdaycjk";
    public static final String ATTR2_DATE_YEAR_MONTH_EN = "dateyearmonthen";
    public static final String ATTR2_DATE_YEAR_MONTH_CJK = "dateyearmonthcjk";
    public static final String ATTR2_NO_CONTENT = "nocontent";
    public static final String ATTR2_NUM_COMMA_DECIMAL = "numcommadecimal";
    public static final String ATTR2_NUM_DOT_DECIMAL = "numdotdecimal";
    public static final String ATTR2_NUM_UNIT_DECIMAL = "numunitdecimal";
    public static final String ATTR2_ZERO_DASH = "zerodash";
    
    // ///////////////////////////////////////////////////////
    // localname Transformation Registry 3
    // ///////////////////////////////////////////////////////
    public static final String ATTR3_BOOLEAN_FALSE = "booleanfalse";
    /**
     * Registry 3 reuses many of the registry 2 local names, for example "booleanfalse"; the
     * matching FormatType constants differ only by namespace URI, and they are distinct objects,
     * so an == test against one never matches the other.
     */
    public static final String ATTR3_BOOLEAN_TRUE = "booleantrue";
    public static final String ATTR3_CALINDAY_MONTH_YEAR = "calindaymonthyear";
    public static final String ATTR3_DATE_DAY_MONTH = "datedaymonth";
    public static final String ATTR3_DATE_DAY_MONTH_DK = "datedaymonthdk";
    public static final String ATTR3_DATE_DAY_MONTH_EN = "datedaymonthen";
    public static final String ATTR3_DATE_DAY_MONTH_YEAR = "datedaymonthyear";
    public static final String ATTR3_DATE_DAY_MONTH_YEAR_DK = "datedaymonthyeardk";
    public static final String ATTR3_DATE_DAY_MONTH_YEAR_EN = "datedaymonthyearen";
    public static final String ATTR3_DATE_DAY_MONTH_YEAR_IN = "datedaymonthyearin";
    public static final String ATTR3_DATE_ERA_YEAR_MONTH_DAY_JP = "dateerayearmonthdayjp";
    public static final String ATTR3_DATE_ERA_YEAR_MONTH_JP = "dateerayearmonthjp";
    public static final String ATTR3_DATE_MONTH_DAY = "datemonthday";
    public static final String ATTR3_DATE_MONTH_DAY_EN = "datemonthdayen";
    public static final String ATTR3_DATE_MONTH_DAY_YEAR = "datemonthdayyear";
    public static final String ATTR3_DATE_MONTH_DAY_YEAR_EN = "datemonthdayyearen";
    public static final String ATTR3_DATE_MONTH_YEAR = "datemonthyear";
    
    public static final String ATTR3_DATE_MONTH_YEAR_DK = "datemonthyeardk";
    public static final String ATTR3_DATE_MONTH_YEAR_EN = "datemonthyearen";
    public static final String ATTR3_DATE_MONTH_YEAR_IN = "datemonthyearin";
    public static final String ATTR3_DATE_YEAR_MONTH_DAY = "dateyearmonthday";
    public static final String ATTR3_DATE_YEAR_MONTH_DAY_CJK = "dateyearmonthdaycjk";
    public static final String ATTR3_DATE_YEAR_MONTH_CJK = "dateyearmonthcjk";
    public static final String ATTR3_DATE_YEAR_MONTH_EN = "dateyearmonthen";
    public static final String ATTR3_NO_CONTENT = "nocontent";
    public static final String ATTR3_NUM_COMMA_DECIMAL = "numcommadecimal";
    public static final String ATTR3_NUM_DOT_DECIMAL = "numdotdecimal";
    
    public static final String ATTR3_NUM_DOT_DECIMAL_IN = "numdotdecimalin";
    public static final String ATTR3_NUM_UNIT_DECIMAL = "numunitdecimal";
    public static final String ATTR3_NUM_UNIT_DECIMAL_IN = "numunitdecimalin";
    public static final String ATTR3_ZERO_DASH = "zerodash";
        
    
    
    // ///////////////////////////////////////////////////////
    // localname SEC
    // ///////////////////////////////////////////////////////

    public static final String ATTR_SEC_DURYEAR="duryear";
    /**
     * None of the SEC types is named in the engine methods below, so the date engine returns their
     * text trimmed, the number engine uses its default '.' and ',' separators, and
     * getNumberFormatPatternString returns null for them.
     */
    public static final String ATTR_SEC_DURMONTH="durmonth";
    public static final String ATTR_SEC_DURWEEK="durweek";
    public static final String ATTR_SEC_DURDAY="durday";
    public static final String ATTR_SEC_DURHOUR="durhour";
    public static final String ATTR_SEC_DURWORDSEN="durwordsen";
    public static final String ATTR_SEC_NUM_WORDSEN="numwordsen";

    
    /**
     * Used to spot a zero result so that a requested minus sign can be put back, because
     * BigDecimal keeps no sign on zero. compareTo ignores scale, so 0 and 0.00 both count as zero.
     */
    private static final BigDecimal ZERO = new BigDecimal(0);

    // ///////////////////////////////////////////////////
    // Format type definitions
    // ///////////////////////////////////////////////////
    public static final FormatType DATE_DOT_EU       = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_DOT_EU);
    /**
     * Each constant is one shared instance, and the engine compares types by reference, so callers
     * must pass these objects rather than new ones with equal names.
     */
    public static final FormatType DATE_DOT_US       = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_DOT_US);
    public static final FormatType DATE_LONG_UK      = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_LONG_UK);
    public static final FormatType DATE_LONG_US      = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_LONG_US);
    public static final FormatType DATE_SHORT_UK     = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_SHORT_UK);
    public static final FormatType DATE_SHORT_US     = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_SHORT_US);
    public static final FormatType DATE_SLASH_EU     = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_SLASH_EU);
    public static final FormatType DATE_SLASH_US     = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_SLASH_US);
    public static final FormatType NUM_COMMA         = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_NUM_COMMA);
    public static final FormatType NUM_COMMA_DOT     = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_NUM_COMMA_DOT);
    public static final FormatType NUM_DASH          = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_NUM_DASH);
    public static final FormatType NUM_DOT_COMMA     = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_NUM_DOT_COMMA);
    public static final FormatType NUM_SPACE_COMMA   = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_NUM_SPACE_COMMA);
    public static final FormatType NUM_SPACE_DOT     = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_NUM_SPACE_DOT);
    /**
     * Package-private and absent from NUMBER_FORMAT_TYPES, so only code in this package can ask
     * for the digits-only conversion.
     */
    static final FormatType NUM_INTERNAL             = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_NUM_INTERNAL);
    public static final FormatType DATE_LONG_DAY_MONTH_UK   = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_LONG_DAY_MONTH_UK);
    public static final FormatType DATE_LONG_MONTH_DAY_US   = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_LONG_MONTH_DAY_US);
    public static final FormatType DATE_SHORT_DAY_MONTH_UK  = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_SHORT_DAY_MONTH_UK);
    public static final FormatType DATE_SHORT_MONTH_DAY_US  = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_SHORT_MONTH_DAY_US);
    public static final FormatType DATE_SLASH_DAY_MONTH_EU  = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_SLASH_DAY_MONTH_EU);
    public static final FormatType DATE_SLASH_MONTH_DAY_US  = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_SLASH_MONTH_DAY_US);
    public static final FormatType DATE_LONG_YEAR_MONTH = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_LONG_YEAR_MONTH);
    public static final FormatType DATE_SHORT_YEAR_MONTH = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_SHORT_YEAR_MONTH);
    public static final FormatType DATE_LONG_MONTH_YEAR = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_LONG_MONTH_YEAR);
    public static final FormatType DATE_SHORT_MONTH_YEAR = new FormatType(URI_INLINE_TRANS_2010_04_20,
            ATTR_DATE_SHORT_MONTH_YEAR);
    
    /**
     * Holds the six public number types of the 2010 namespace. NUM_INTERNAL and the registry 2 and
     * registry 3 number types are not included.
     */
    static final FormatType[] NUMBER_FORMAT_TYPES = { NUM_COMMA,
            NUM_COMMA_DOT, NUM_DASH, NUM_DOT_COMMA, NUM_SPACE_COMMA,
            NUM_SPACE_DOT };
    /**
     * Holds all eighteen date types of the 2010 namespace, which are the same eighteen types that
     * getTranslatedNonNumericValue gives a parse pattern. isDefaultDateFormat searches this array,
     * so a type added to one place should be added to the other.
     */
    static final FormatType[] DATE_FORMAT_TYPES = { DATE_DOT_EU,
            DATE_DOT_US, DATE_LONG_UK, DATE_LONG_US, DATE_SHORT_UK,
            DATE_SHORT_US, DATE_SLASH_EU, DATE_SLASH_US, DATE_LONG_DAY_MONTH_UK, DATE_LONG_MONTH_DAY_US,
            DATE_SHORT_DAY_MONTH_UK, DATE_SHORT_MONTH_DAY_US, DATE_SLASH_DAY_MONTH_EU, DATE_SLASH_MONTH_DAY_US,
            DATE_LONG_YEAR_MONTH, DATE_SHORT_YEAR_MONTH, DATE_LONG_MONTH_YEAR, DATE_SHORT_MONTH_YEAR };
    
    
    // Transformation Registry 2
    public static final FormatType TRR2_BOOLEAN_FALSE = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_BOOLEAN_FALSE);
    /**
     * Registry 2 types. Of these, only the comma-decimal and dot-decimal number types get special
     * handling in the engine methods below.
     */
    public static final FormatType TRR2_BOOLEAN_TRUE = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_BOOLEAN_TRUE);
    public static final FormatType TRR2_DATE_DAY_MONTH = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_DAY_MONTH);
    public static final FormatType TRR2_DATE_DAY_MONTH_EN = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_DAY_MONTH_EN);
    public static final FormatType TRR2_DATE_DAY_MONTH_YEAR = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_DAY_MONTH_YEAR);
    public static final FormatType TRR2_DATE_DAY_MONTH_YEAR_EN = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_DAY_MONTH_YEAR_EN);
    public static final FormatType TRR2_DATE_ERA_YEAR_MONTH_DAY_JP = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_ERA_YEAR_MONTH_DAY_JP);
    public static final FormatType TRR2_DATE_ERA_YEAR_MONTH_JP = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_ERA_YEAR_MONTH_JP);
    public static final FormatType TRR2_DATE_MONTH_DAY = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_MONTH_DAY);
    public static final FormatType TRR2_DATE_MONTH_DAY_EN = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_MONTH_DAY_EN);
    public static final FormatType TRR2_DATE_MONTH_DAY_YEAR = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_MONTH_DAY_YEAR);
    public static final FormatType TRR2_DATE_MONTH_DAY_YEAR_EN = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_MONTH_DAY_YEAR_EN);
    public static final FormatType TRR2_DATE_MONTH_YEAR_EN = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_MONTH_YEAR_EN);
    public static final FormatType TRR2_DATE_YEAR_MONTH_DAY_CJK = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_YEAR_MONTH_DAY_CJK);
    public static final FormatType TRR2_DATE_YEAR_MONTH_EN = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_YEAR_MONTH_EN);
    public static final FormatType TRR2_DATE_YEAR_MONTH_CJK = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_DATE_YEAR_MONTH_CJK);
    public static final FormatType TRR2_NO_CONTENT = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_NO_CONTENT);
    public static final FormatType TRR2_NUM_COMMA_DECIMAL = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_NUM_COMMA_DECIMAL);
    public static final FormatType TRR2_NUM_DOT_DECIMAL = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_NUM_DOT_DECIMAL);
    public static final FormatType TRR2_NUM_UNIT_DECIMAL = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_NUM_UNIT_DECIMAL);
    public static final FormatType TRR2_ZERO_DASH = new FormatType(URI_INLINE_TRANS_2011_07_31,
            ATTR2_ZERO_DASH);
    
    // Transformation Registry 3
    public static final FormatType TRR3_BOOLEAN_FALSE = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_BOOLEAN_FALSE);
    /**
     * Registry 3 types. As with registry 2, only the comma-decimal and dot-decimal number types
     * are named by the engine methods.
     */
    public static final FormatType TRR3_BOOLEAN_TRUE = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_BOOLEAN_TRUE);
    public static final FormatType TRR3_CALINDAY_MONTH_YEAR = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_CALINDAY_MONTH_YEAR);
    public static final FormatType TRR3_DATE_DAY_MONTH = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_DAY_MONTH);
    public static final FormatType TRR3_DATE_DAY_MONTH_DK = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_DAY_MONTH_DK);
    public static final FormatType TRR3_DATE_DAY_MONTH_EN = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_DAY_MONTH_EN);
    public static final FormatType TRR3_DATE_DAY_MONTH_YEAR = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_DAY_MONTH_YEAR);
    public static final FormatType TRR3_DATE_DAY_MONTH_YEAR_DK = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_DAY_MONTH_YEAR_DK);
    public static final FormatType TRR3_DATE_DAY_MONTH_YEAR_EN = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_DAY_MONTH_YEAR_EN);
    public static final FormatType TRR3_DATE_DAY_MONTH_YEAR_IN = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_DAY_MONTH_YEAR_IN);
    public static final FormatType TRR3_DATE_ERA_YEAR_MONTH_DAY_JP = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_ERA_YEAR_MONTH_DAY_JP);
    public static final FormatType TRR3_DATE_ERA_YEAR_MONTH_JP = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_ERA_YEAR_MONTH_JP);
    public static final FormatType TRR3_DATE_MONTH_DAY = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_MONTH_DAY);
    public static final FormatType TRR3_DATE_MONTH_DAY_EN = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_MONTH_DAY_EN);
    public static final FormatType TRR3_DATE_MONTH_DAY_YEAR = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_MONTH_DAY_YEAR);
    public static final FormatType TRR3_DATE_MONTH_DAY_YEAR_EN = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_MONTH_DAY_YEAR_EN);
    public static final FormatType TRR3_DATE_MONTH_YEAR = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_MONTH_YEAR);
    public static final FormatType TRR3_DATE_MONTH_YEAR_DK = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_MONTH_YEAR_DK);
    public static final FormatType TRR3_DATE_MONTH_YEAR_EN = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_MONTH_YEAR_EN);
    public static final FormatType TRR3_DATE_MONTH_YEAR_IN = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_MONTH_YEAR_IN);
    public static final FormatType TRR3_DATE_YEAR_MONTH_DAY = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_YEAR_MONTH_DAY);
    public static final FormatType TRR3_DATE_YEAR_MONTH_DAY_CJK = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_YEAR_MONTH_DAY_CJK);
    public static final FormatType TRR3_DATE_YEAR_MONTH_CJK = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_YEAR_MONTH_CJK);
    public static final FormatType TRR3_DATE_YEAR_MONTH_EN = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_DATE_YEAR_MONTH_EN);
    public static final FormatType TRR3_NO_CONTENT = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_NO_CONTENT);
    public static final FormatType TRR3_NUM_COMMA_DECIMAL = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_NUM_COMMA_DECIMAL);
    public static final FormatType TRR3_NUM_DOT_DECIMAL = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_NUM_DOT_DECIMAL);
    public static final FormatType TRR3_NUM_DOT_DECIMAL_IN = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_NUM_DOT_DECIMAL_IN);
    public static final FormatType TRR3_NUM_UNIT_DECIMAL = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_NUM_UNIT_DECIMAL);
    public static final FormatType TRR3_NUM_UNIT_DECIMAL_IN = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_NUM_UNIT_DECIMAL_IN);
    public static final FormatType TRR3_ZERO_DASH = new FormatType(URI_INLINE_TRANS_2015_02_26,
            ATTR3_ZERO_DASH);

    // SEC
    public static final FormatType SEC_DURYEAR = new FormatType(URI_INLINE_TRANS_2015_08_31,
            ATTR_SEC_DURYEAR);
    public static final FormatType SEC_DURMONTH = new FormatType(URI_INLINE_TRANS_2015_08_31,
            ATTR_SEC_DURMONTH);
    public static final FormatType SEC_DURWEEK = new FormatType(URI_INLINE_TRANS_2015_08_31,
            ATTR_SEC_DURWEEK);
    public static final FormatType SEC_DURDAY = new FormatType(URI_INLINE_TRANS_2015_08_31,
            ATTR_SEC_DURDAY);
    public static final FormatType SEC_DURHOUR = new FormatType(URI_INLINE_TRANS_2015_08_31,
            ATTR_SEC_DURHOUR);
    public static final FormatType SEC_DURWORDSEN = new FormatType(URI_INLINE_TRANS_2015_08_31,
            ATTR_SEC_DURWORDSEN);
    public static final FormatType SEC_NUM_WORDSEN = new FormatType(URI_INLINE_TRANS_2015_08_31,
            ATTR_SEC_NUM_WORDSEN);

    // FormatType namespace and localname
    private String namespaceURI;
    /**
     * Set once in the constructor and never reassigned in this class, so a type's identity stays
     * fixed after creation.
     */
    private String localName;

    /**
     * コンストラクタ
     */
    public FormatType(String namespaceURI, String localName) {
        // The fields are assigned before the null checks, but a null argument still throws
        // NullPointerException, so no instance escapes with a null namespace or local name.
        super();
        this.namespaceURI = namespaceURI;
        this.localName = localName;
        if (null == this.namespaceURI) {
            throw new NullPointerException("Error. Namespace URI is null.");
        }
        if (null == this.localName) {
            throw new NullPointerException("Error. Local name is null.");
        }
    }

    public String getNamespaceURI() {
        return this.namespaceURI;
    }

    public String getLocalName() {
        return this.localName;
    }

    // /////////////////////////////////////////////////
    // Transformation Engine
    // /////////////////////////////////////////////////
    /**
     * Date形式の文字列内容を変換する。
     */
    static String getTranslatedNonNumericValue(String value, FormatType formatType) {
        // whitespace-normalized and trimmed value
        String trimedValue = value.replaceAll("\\s+", " ").trim();
        String pattern = null;
        // The default locale is kept only by the four slash and dot types, whose patterns are all
        // numeric. Every type whose pattern has month names sets an English locale.
        Locale locale = Locale.getDefault();
        // The output uses a full ISO date by default. Types without a day or without a year
        // replace it below so that the missing field is left out of the result.
        DateFormat outpuFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
        // two-digit years are shifted by 2000 after parsing
        boolean addTwoThousand = false;

        if (DATE_SLASH_US == formatType) {
            pattern = "MM/dd/yyyy";
            // The test is true when the text ends in exactly two digits after a non-digit.
            // "12/31/15" matches, while "12/31/2015" does not, because the character before its
            // last two digits is also a digit. A yyyy pattern reads "15" literally as year 15, so
            // the flag later shifts it to 2015.
            addTwoThousand = trimedValue.matches(".*[^\\d]\\d\\d$");
        } else if (DATE_SLASH_EU == formatType) {
            pattern = "dd/MM/yyyy";
            addTwoThousand = trimedValue.matches(".*[^\\d]\\d\\d$");
        } else if (DATE_DOT_US == formatType) {
            pattern = "MM.dd.yyyy";
            addTwoThousand = trimedValue.matches(".*[^\\d]\\d\\d$");
        } else if (DATE_DOT_EU == formatType) {
            pattern = "dd.MM.yyyy";
            addTwoThousand = trimedValue.matches(".*[^\\d]\\d\\d$");
        } else if (DATE_LONG_US == formatType) {
            // Uses the same pattern and locale as DATE_SHORT_US, so the long and short US forms
            // are parsed the same way. The UK pair below is handled the same way.
            pattern = "MMM dd,yyyy";
            locale=Locale.US;
            addTwoThousand = trimedValue.matches(".*[^\\d]\\d\\d$");
        } else if (DATE_LONG_UK == formatType) {
            pattern = "dd MMM yyyy";
            locale=Locale.UK;
            addTwoThousand = trimedValue.matches(".*[^\\d]\\d\\d$");
        } else if (DATE_SHORT_US == formatType) {
            pattern = "MMM dd,yyyy";
            locale=Locale.US;
            addTwoThousand = trimedValue.matches(".*[^\\d]\\d\\d$");
        } else if (DATE_SHORT_UK == formatType) {
            pattern = "dd MMM yyyy";
            locale=Locale.UK;
            addTwoThousand = trimedValue.matches(".*[^\\d]\\d\\d$");
        } else if (DATE_LONG_DAY_MONTH_UK == formatType) {
            // There is no year in the pattern and the flag stays false. The "--MM-dd" output drops
            // whatever year the parser filled in, so "05 Mar" becomes "--03-05".
            pattern = "dd MMM";
            locale=Locale.UK;
            outpuFormat = new SimpleDateFormat("--MM-dd",Locale.UK);
        } else if (DATE_LONG_MONTH_DAY_US == formatType) {
            pattern = "MMM dd";
            locale=Locale.US;
            outpuFormat = new SimpleDateFormat("--MM-dd",Locale.US);
        } else if (DATE_SHORT_DAY_MONTH_UK == formatType) {
            pattern = "dd MMM";
            locale=Locale.UK;
            outpuFormat = new SimpleDateFormat("--MM-dd",Locale.UK);
        } else if (DATE_SHORT_MONTH_DAY_US == formatType) {
            pattern = "MMM dd";
            locale=Locale.US;
            outpuFormat = new SimpleDateFormat("--MM-dd",Locale.US);
        } else if (DATE_SLASH_DAY_MONTH_EU == formatType) {
            // The numeric day-month pattern still sets a locale here, unlike the four full slash
            // and dot types above.
            pattern = "dd/MM";
            locale=Locale.UK;
            outpuFormat = new SimpleDateFormat("--MM-dd",Locale.UK);
        } else if (DATE_SLASH_MONTH_DAY_US == formatType) {
            pattern = "MM/dd";
            locale=Locale.US;
            outpuFormat = new SimpleDateFormat("--MM-dd",Locale.US);
        } else if (DATE_LONG_YEAR_MONTH == formatType) {
            pattern = "yyyy MMM";
            locale=Locale.UK;
            outpuFormat = new SimpleDateFormat("yyyy-MM",Locale.UK);
            // The year comes first, so the test looks for two leading digits followed by a
            // non-digit. For example, "15 Jan" parses to year 15, then the flag shifts it to 2015,
            // and the output is "2015-01".
            addTwoThousand = trimedValue.matches("^\\d\\d[^\\d].*");
        } else if (DATE_SHORT_YEAR_MONTH == formatType) {
            pattern = "yyyy MMM";
            locale=Locale.UK;
            outpuFormat = new SimpleDateFormat("yyyy-MM",Locale.UK);
            addTwoThousand = trimedValue.matches("^\\d\\d[^\\d].*");
        } else if (DATE_LONG_MONTH_YEAR == formatType) {
            pattern = "MMM yyyy";
            locale=Locale.UK;
            outpuFormat = new SimpleDateFormat("yyyy-MM",Locale.UK);
            // The year comes last, so this uses the same trailing-two-digit test as the full
            // dates. "Jan 15" gives "2015-01", while "Jan 2015" gives "2015-01" with no shift.
            addTwoThousand = trimedValue.matches(".*[^\\d]\\d\\d$");
        } else if (DATE_SHORT_MONTH_YEAR == formatType) {
            pattern = "MMM yyyy";
            locale=Locale.UK;
            outpuFormat = new SimpleDateFormat("yyyy-MM",Locale.UK);
            addTwoThousand = trimedValue.matches(".*[^\\d]\\d\\d$");
        }
        
        // The pattern stays null only for types outside the eighteen 2010 date types, for example
        // any registry 2, registry 3 or SEC type. Those types skip parsing and get the trimmed
        // text back.
        if (null != pattern) {
            try {
                // A new formatter is built on every call, so no SimpleDateFormat instance is
                // shared between calls or threads.
                SimpleDateFormat sdf = new SimpleDateFormat(pattern,locale);
                // DateFormat.parse(String) reads from the start of the text and does not have to
                // use all of it, so trailing characters after a valid date do not cause a
                // ParseException.
                Date date = sdf.parse(trimedValue);
                // Calendar.add is used rather than adding milliseconds, so month and day stay as
                // parsed and only the year moves by 2000.
                if (addTwoThousand) {
                    Calendar cal = new GregorianCalendar();
                    cal.setTime(date);
                    cal.add(Calendar.YEAR, 2000);
                    date = cal.getTime();
                }
                
                // The output formatter is built with an English locale, but every output pattern
                // here is numeric, so the result is plain ISO-style digits and dashes.
                return  outpuFormat.format(date);
                
            } catch (ParseException e) {
                // could not be parsed, return the trimmed value
                return trimedValue;
            }
        }

        // no date pattern for this type, return the trimmed value unformatted
        return trimedValue;
    }

    /**
     * Converts a formatted number string to a plain decimal string, applying the
     * sign and shifting the decimal point right by the given number of places.
     */
    static String getTranslatedNumberItemValue(String value, FormatType formatType, String decimalPlaces, String sign) {
        // default parameters for 1,000,000.00
        char decimalSeparator = '.';
        // Default separators apply to any type not named in the branches below. This includes the
        // registry 2 and registry 3 dot-decimal and unit-decimal types, the SEC types and
        // NUM_INTERNAL, though NUM_INTERNAL ignores separators later anyway.
        char thousandsSeparator = ',';

        // NUM_COMMA, NUM_DOT_COMMA and the TRR2 and TRR3 comma-decimal types are treated alike,
        // with a comma as the decimal mark. Any type not named here, such as the other TRR2 and
        // TRR3 number types, keeps the default of '.' for decimals and ',' for thousands.
        if ((NUM_COMMA == formatType) || (NUM_DOT_COMMA == formatType)
                || (TRR2_NUM_COMMA_DECIMAL == formatType) || (TRR3_NUM_COMMA_DECIMAL == formatType)) {
            // 1.000.000,00
            decimalSeparator = ',';
            // With these settings, "1.234,5" is read as 1234.5: each '.' is skipped and the ','
            // becomes the decimal point.
            thousandsSeparator = '.';
        } else if (NUM_COMMA_DOT == formatType) {
            // 1,000,000.00 (default)
            decimalSeparator = '.';
            // The values match the defaults, so this branch only makes the choice explicit.
            thousandsSeparator = ',';
        } else if (NUM_SPACE_DOT == formatType) {
            // 1 000 000.00
            decimalSeparator = '.';
            // Spaces are the grouping mark, so "1 000 000.50" becomes "1000000.50".
            thousandsSeparator = ' ';
        } else if (NUM_SPACE_COMMA == formatType) {
            // 1 000 000,00
            decimalSeparator = ',';
            // Spaces are the grouping mark and the comma is the decimal mark, so "1 000,5" becomes
            // "1000.5".
            thousandsSeparator = ' ';
        } else if (NUM_DASH == formatType) {
            // A lone dash would lose its only character in the digit filter and leave an empty
            // string, which BigDecimal rejects; turning it into "0" lets "-" convert to "0". Any
            // other text under NUM_DASH keeps the default separators.
            if ("-".equals(value.trim())) {
                // detect zero with single dash: - => 0
                value = "0";
            }
        }

        // Collects the cleaned number. A minus sign can come only from the sign argument, because
        // a '-' inside the value is dropped as a non-digit.
        StringBuffer converted = new StringBuffer();

        // The sign argument must be exactly "-" to negate the value. Any other value, including
        // null, leaves the number positive.
        if ("-".equals(sign)) {
            converted.append('-');
        }

        for (int i = 0, j = value.length(); i < j; i++) {
            // Both branches keep digits and drop every other character they are not told to keep.
            // Only the normal branch turns a decimal separator into '.', so for NUM_INTERNAL the
            // text "1.5" becomes "15".
            if (NUM_INTERNAL != formatType) {
                // remove specific format characters

                char s = value.charAt(i);
                // The decimal test comes before the thousands test. Each branch above uses two
                // different characters, so a character can match at most one of them.
                if (s == decimalSeparator) {
                    converted.append('.');
                } else if (s == thousandsSeparator) {
                    // nothing to do, skip the character
                } else if ((s >= '0') && (s <= '9')) {
                    // keep digits, drop any other character
                    converted.append(s);
                }
            } else {
                // remove all non-digit characters
                char s = value.charAt(i);
                if ((s >= '0') && (s <= '9')) {
                    converted.append(s);
                }
            }
        }

        BigDecimal bigDecimal;
        try {
            // This throws NumberFormatException when the cleaned text is not a number. Examples
            // are an empty result, such as "abc" in a type other than NUM_DASH, or two decimal
            // points, such as "1.2.3".
            bigDecimal = new BigDecimal(converted.toString());
            // decimalPlaces scales the value by powers of ten. For example, "1,234.5" with "3"
            // becomes 1234.5 moved three places, or 1234500, and a negative count moves the point
            // left. A count that is not an integer is ignored and the value stays unscaled.
            if (null != decimalPlaces && decimalPlaces.length() > 0) {
                try {
                    bigDecimal = bigDecimal.movePointRight(Integer.parseInt(decimalPlaces));
                } catch (NumberFormatException nfe) {
                    // ignore
                }
            }

            // The text form comes from the project's BigDecimalFormat helper, not from
            // BigDecimal.toString.
            converted = new StringBuffer(BigDecimalFormat.convertBigDecimalToString(bigDecimal));

        } catch (NumberFormatException e) {
            // Illegal number format string
            // return converted string (sign, decimal and thousandsSeparator removed)
            return converted.toString();
        }

        // Inputs such as "0.00" with sign "-" parse to a BigDecimal zero with no sign. This puts
        // the minus back so the result reflects the sign the caller asked for.
        if (ZERO.compareTo(bigDecimal) == 0 && "-".equals(sign)) {
            return "-" + converted.toString();
        }

        return converted.toString();
    }

    /**
     * 指定されたFormatTypeが許可する数値の文字列フォーマットパターンを返す
     * 
     * @param formatType 種類
     */
    static String getNumberFormatPatternString(FormatType formatType) {
        // Each regex has three groups: text before the number that holds no digit or separator,
        // the number body, which starts with a digit or an allowed separator, and trailing text
        // that again holds no digit or separator. For example, "$1,234 USD" splits into "$",
        // "1,234" and " USD". The NUM_COMMA body allows only digits and commas.
        if (formatType == NUM_COMMA) {
            return "^([^\\d,]*)([\\d]+[\\d,]*)([^\\d,]*)$";
        }
        if (formatType == NUM_COMMA_DOT
        		|| formatType == TRR2_NUM_DOT_DECIMAL
        		|| formatType == TRR3_NUM_DOT_DECIMAL) {
            // The body may start with a dot, so ".5" matches. Digits cannot appear in the prefix
            // or suffix, so all digits must sit in one run of digits, commas and dots.
            return "^([^\\d,\\.]*)([\\d\\.]+[\\d,\\.]*)([^\\d,\\.]*)$";
        }
        if (formatType == NUM_DOT_COMMA
        		|| formatType == TRR2_NUM_COMMA_DECIMAL
        		|| formatType == TRR3_NUM_COMMA_DECIMAL) {
            // The body may start with a comma and contain dots, so "1.234,5" matches with an empty
            // prefix and an empty suffix.
            return "^([^\\d\\.,]*)([\\d,]+[\\d\\.,]*)([^\\d\\.,]*)$";
        }
        if (formatType == NUM_SPACE_COMMA) {
            // Spaces are allowed in the body but cannot start it. The greedy body can take a
            // trailing space, so "1 000,5 EUR" gives the body "1 000,5 " and the suffix "EUR".
            return "^([^\\d,]*)([\\d,]+[\\d ,]*)([^\\d,]*)$";
        }
        if (formatType == NUM_SPACE_DOT) {
            // The space-dot form mirrors the space-comma one, with the dot as the separator that
            // may open the body.
            return "^([^\\d\\.]*)([\\d\\.]+[\\d \\.]*)([^\\d\\.]*)$";
        }
        if (formatType == NUM_DASH) {
            // This needs at least one dash, and the first dash splits the text. Group 1 is
            // everything before it, group 2 is that dash, and group 3 is the rest, which may hold
            // more dashes or any other characters.
            return "^([^\\-]*)([\\-]{1})(.*)$";
        }
        // Types without a pattern get null here. These include the unit-decimal types, the boolean
        // and date types, the SEC types and NUM_INTERNAL, so callers must handle a null pattern.
        return null;
    }

    /**
     * A linear search by reference over DATE_FORMAT_TYPES. A true result means
     * getTranslatedNonNumericValue has a parse pattern for the type, and a null argument returns
     * false.
     */
    static boolean isDefaultDateFormat(FormatType formatType) {
        for (int i = 0, j = FormatType.DATE_FORMAT_TYPES.length; i < j; i++) {
            if (FormatType.DATE_FORMAT_TYPES[i] == formatType) {
                return true;
            }
        }
        // not found in the array of default Date format types
        return false;
    }

}
