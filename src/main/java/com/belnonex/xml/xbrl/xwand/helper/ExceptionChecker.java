/*
 * Checks, in debug runs only, that the additional objects an XBRL exception carries match a
 * per-code table of expected types. The static initializer folds two parallel tables, a code array
 * and an array of expected-type rows, into DOM and SAX maps keyed by code, and finds each code's
 * constant name by reflection. At check time the exception's own stack trace decides which parser
 * built it and whether a load or save was in progress, which picks the row and may skip the check.
 * Each object is then matched against its slot by assignability, and null passes only where the
 * slot allows it.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.transform.Source;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Debug-only checker that compares the additional objects of an XBRLProcessorException or
 * XBRLDataException with the types registered for its error code. All work is guarded by DEBUG,
 * which is on only when the system property com.belnonex.xml.xbrl.xwand.debug equals "yes".
 * Otherwise the lookup maps stay null and the check methods return at once. A mismatch throws
 * java.lang.Error, which catch (Exception) blocks do not intercept.
 */
public abstract class ExceptionChecker
{
    /**
     * Codes whose additional objects are checked. Position i here owns rows 2i and 2i+1 of
     * XPE_LOAD_ADDITIONAL_OBJS, so adding or removing a code means adding or removing exactly two
     * rows at the matching place.
     */
    public static final int[] XPE_LOAD_ERROR_CODES = {
        4128, 4129, 4352, 4097, 8246, 8225, 8231, 8232, 8247, 12546,
        12548, 12549, 12439, 12813, 12811, 12837, 12835, 12833, 13060, 12323,
        12325, 12326, 12327, 12328, 12329, 12418, 12419, 12429, 12304, 13057,
        13059, 12853, 12864, 12441, 12436, 12402, 12338, 12330, 12563, 12812,
        12810, 12836, 12834, 12832, 13058, 12342, 12865, 12341, 12336, 12403,
        12404, 12405, 12372, 12373, 12369, 12408, 12320, 12333, 12370, 12371,
        12368, 12407, 12334, 12335, 12339, 12346, 12331, 12544, 12545, 12321,
        12324, 12332, 13056, 12384, 12564, 12442, 12444, 12565, 12392, 39321,
        12599, 12596, 12445, 12600, 12609, 36864, 12309
    };

    /**
     * Expected-type rows in pairs: the even row applies when the exception came from the DOM path
     * or an unknown parser, and the odd row when it came from the SAX path. Each slot is a Class
     * (the object must be an instance of it), null (the object must be null) or a NullableClass
     * (either). For example, code 8246 at index 4 maps to rows 8 and 9, so DOM must pass one
     * Element while SAX must pass one null. Both rows of a pair must have the same length.
     */
    public static final Object[][] XPE_LOAD_ADDITIONAL_OBJS = {
        { Short.class },
        { Short.class },
        { String.class },
        { String.class },
        { String.class },
        { String.class },
        { new NullableClass( String.class ) },
        { new NullableClass( String.class ) },
        { Element.class },
        { null },
        { Element.class },
        { UserElement.class },
        { Element.class },
        { null },
        { Attr.class },
        { null },
        new Object[0],
        new Object[0],
        { Element.class },
        { Arc.class },
        { Element.class },
        { Arc.class },
        { Element.class },
        { Arc.class },
        { Element.class },
        { Arc.class },
        { Element.class },
        { null },
        { Element.class },
        { null },
        { Element.class },
        { null },
        { new NullableClass( Element.class ) },
        { null },
        { new NullableClass( Document.class ) },
        { XMLSchema.class },
        { Node.class },
        { null },
        { Element.class },
        { Context.class },
        { Element.class },
        { Context.class },
        { Element.class },
        { Context.class },
        { Element.class },
        { ContextEntity.class },
        { Element.class },
        { Identifier.class },
        { Element.class },
        { Identifier.class },
        { Item.class },
        { Item.class },
        { ElementDecl.class },
        { ElementDecl.class },
        { Tuple.class },
        { Tuple.class },
        { Instance.class },
        { Instance.class },
        { Node.class },
        { null },
        { Node.class },
        { null },
        { Element.class },
        { null },
        { Element.class },
        { null },
        { Element.class },
        { Locator.class },
        { Element.class },
        { Locator.class },
        { Element.class },
        { Measure.class },
        { Element.class },
        { Measure.class },
        { Element.class },
        { Period.class },
        { Element.class },
        { Resource.class },
        { Element.class },
        { null },
        { Element.class },
        { null },
        { Element.class },
        { null },
        { new NullableClass( Element.class ) },
        { null },
        { new NullableClass( Document.class ) },
        { XMLSchema.class },
        { Node.class },
        { null },
        { Element.class },
        { Scenario.class },
        { Element.class },
        { null },
        { Element.class },
        { Segment.class },
        { Element.class },
        { Unit.class },
        { Element.class },
        { null },
        { Element.class },
        { null },
        { Element.class },
        { UserElement.class },
        { Element.class },
        { NumericItem.class },
        { Element.class },
        { NumericItem.class },
        { Element.class },
        { NumericItem.class },
        { Element.class },
        { NumericItem.class },
        { Element.class },
        { Item.class },
        { Element.class },
        { NonNumericItem.class },
        { Element.class },
        { Item.class },
        { Element.class },
        { Item.class },
        { Element.class },
        { Item.class },
        { Element.class },
        { Tuple.class },
        { Element.class },
        { Tuple.class },
        { Element.class },
        { UserElement.class },
        { Element.class },
        { UserElement.class },
        { Element.class },
        { NumericItem.class },
        { Element.class },
        { NumericItem.class },
        { Element.class },
        { NumericItem.class },
        { Element.class },
        { NumericItem.class },
        { Element.class },
        { NumericItem.class },
        { Element.class },
        { NonNumericItem.class },
        { Node.class },
        { null },
        { Element.class },
        { XLinkDecl.class },
        { Element.class },
        { Locator.class },
        { Element.class },
        { Locator.class },
        { Element.class },
        { Locator.class },
        { Element.class },
        { Locator.class },
        { Element.class },
        { Arc.class },
        { RuntimeException.class, new NullableClass( Node.class ) },
        { RuntimeException.class, null },
        { Document.class },
        { null },
        { Document.class },
        { null },
        { Node.class },
        { new NullableClass( Locator.class ) },
        { Document.class },
        { null },
        { Exception.class },
        { Exception.class },
        { Exception.class, Node.class },
        { Exception.class, null },
        { Source.class },
        { InputSource.class },
    };

    /**
     * Empty, so the XDE maps stay empty, and checkXBRLDataException finds no entry for any code
     * and returns without checking.
     */
    public static final int[] XDE_ERROR_CODES = new int[0];

    /**
     * Uses the same two-rows-per-code layout as XPE_LOAD_ADDITIONAL_OBJS.
     */
    public static final Object[][] XDE_ADDITIONAL_OBJS = new Object[0][];

    /**
     * Read once during class initialization, so setting the property later has no effect. When it
     * is off, none of the maps or name arrays below are created.
     */
    private static final boolean DEBUG = "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.debug"));

    /**
     * Parser that raised the exception, as inferred from its stack trace; only PARSER_SAX selects
     * the odd row of a pair.
     */
    private static final short PARSER_UNKNOWN = 0;
    private static final short PARSER_DOM = 1;
    private static final short PARSER_SAX = 2;

    /**
     * Phase in progress when the exception was created. The mode probes never return MODE_BOTH; it
     * is used only as a requested mode meaning that any phase is checked.
     */
    private static final short MODE_UNKNOWN = 0;
    private static final short MODE_LOAD = 1;
    private static final short MODE_SAVE = 2;
    private static final short MODE_BOTH = 3;

    /**
     * Code-to-row maps for the DOM rows and the SAX rows. Keys are Integer, and values are the
     * Object[] rows of the tables themselves.
     */
    private static Map XPE_LOAD_CODE_TO_CLSS_MAP;
    private static Map XPE_LOAD_CODE_TO_CLSS_MAP_SAX;
    private static Map XDE_CODE_TO_CLSS_MAP;
    private static Map XDE_CODE_TO_CLSS_MAP_SAX;
    private static List XPE_CHECKED_LOAD_CODE;
    private static List XDE_CHECKED_CODE;

    /**
     * Constant names found by reflection, index-aligned with the matching code array; null unless
     * DEBUG is on.
     */
    public static String[] XPE_LOAD_ERROR_NAMES;
    public static String[] XDE_ERROR_NAMES;

    static
    {
        if (DEBUG)
        {
            // Each code needs a DOM row and a SAX row, so half the row count must equal the code
            // count. An Error thrown here aborts class initialization, and later uses of the class
            // then fail with NoClassDefFoundError.
            if (XPE_LOAD_ERROR_CODES.length != XPE_LOAD_ADDITIONAL_OBJS.length / 2)
            {
                error("XPE_ADDITIONAL_OBJS is invalid.");
            }
            if (XDE_ERROR_CODES.length != XDE_ADDITIONAL_OBJS.length / 2)
            {
                error("XDE_ADDITIONAL_OBJS is invalid.");
            }

            XPE_LOAD_CODE_TO_CLSS_MAP = new HashMap();
            XPE_LOAD_CODE_TO_CLSS_MAP_SAX = new HashMap();
            XDE_CODE_TO_CLSS_MAP = new HashMap();
            XDE_CODE_TO_CLSS_MAP_SAX = new HashMap();
            XPE_CHECKED_LOAD_CODE = new ArrayList();
            XDE_CHECKED_CODE = new ArrayList();
            XPE_LOAD_ERROR_NAMES = new String[XPE_LOAD_ERROR_CODES.length];
            XDE_ERROR_NAMES = new String[XDE_ERROR_CODES.length];

            final Class xpeClass =
                XBRLProcessorException.class;
            final Class xdeClass =
                XBRLDataException.class;
            for (int i = 0, count = XPE_LOAD_ERROR_CODES.length; i < count; i++)
            {
                final int code = XPE_LOAD_ERROR_CODES[i];
                // Boxed so it matches the Integer keys that checkExceptionbuilds the same way;
                // equal values are equal keys, so lookups succeed even though the instances
                // differ.
                final Integer key = new Integer(code);
                final Object[] objs = XPE_LOAD_ADDITIONAL_OBJS[i * 2];
                final Object[] objsSax = XPE_LOAD_ADDITIONAL_OBJS[i * 2 + 1];
                // Both rows of a pair must expect the same number of objects; only the slot types
                // may differ between DOM and SAX.
                if (objs.length != objsSax.length)
                {
                    error("XPE_ADDITIONAL_OBJS is invalid.");
                }
                XPE_LOAD_CODE_TO_CLSS_MAP.put(key, objs);
                XPE_LOAD_CODE_TO_CLSS_MAP_SAX.put(key, objsSax);
                // Fails the whole initialization if the exception class declares no public static
                // int constant with this value, so every registered code must exist as a named
                // constant.
                final String name = getName(xpeClass, code);
                XPE_LOAD_ERROR_NAMES[i] = name;
            }
            for (int i = 0, count = XDE_ERROR_CODES.length; i < count; i++)
            {
                final int code = XDE_ERROR_CODES[i];
                final Integer key = new Integer(code);
                final Object[] objs = XDE_ADDITIONAL_OBJS[i * 2];
                final Object[] objsSax = XDE_ADDITIONAL_OBJS[i * 2 + 1];
                if (objs.length != objsSax.length)
                {
                    error("XDE_ADDITIONAL_OBJS is invalid.");
                }
                XDE_CODE_TO_CLSS_MAP.put(key, objs);
                XDE_CODE_TO_CLSS_MAP_SAX.put(key, objsSax);
                final String name = getName(xdeClass, code);
                XDE_ERROR_NAMES[i] = name;
            }
        }
    }

    /**
     * Scans the public fields of the given class, inherited ones included, for a static int whose
     * value equals the code, and returns the first such name. A missing match and a reflection
     * failure both end in error, which always throws, so the final return only satisfies the
     * compiler.
     */
    private static String getName(final Class cls, final int code)
    {
        try
        {
            final Field[] fields = cls.getFields();
            for (int i = 0; i < fields.length; i++)
            {
                final Field field = fields[i];
                final int mod = field.getModifiers();
                // The type test keeps getInt from being reached for non-int fields, and passing
                // null to getInt works because the field is static.
                if (Modifier.isPublic(mod) && Modifier.isStatic(mod)
                    && field.getType().equals(Integer.TYPE)
                    && field.getInt(null) == code)
                {
                    return field.getName();
                }
            }
            error("Field not found: 0x" + Integer.toHexString(code));
        } catch (final Exception e)
        {
            // A reflection failure is turned into an Error that carries the same message.
            error(e.getMessage());
        }
        return null;
    }

    /**
     * Entry point for processor exceptions. It checks them against the XPE tables, only when the
     * stack trace shows a load in progress, and returns at once when DEBUG is off.
     */
    public static final void checkXBRLProcessorException(
        final XBRLProcessorException ex,
        final int code,
        final String[] toke,
        final Object[] objs)
    {
        if (DEBUG)
        {
            checkException(
                ex,
                code,
                toke,
                objs,
                XPE_LOAD_CODE_TO_CLSS_MAP,
                XPE_LOAD_CODE_TO_CLSS_MAP_SAX,
                XPE_CHECKED_LOAD_CODE,
                XPE_LOAD_ERROR_CODES,
                XPE_LOAD_ERROR_NAMES,
                MODE_LOAD);
        }
    }

    /**
     * Entry point for data exceptions. It uses the XDE tables, and MODE_BOTH checks them whatever
     * phase is in progress.
     */
    public static final void checkXBRLDataException(
        final XBRLDataException ex,
        final int code,
        final String[] toke,
        final Object[] objs)
    {
        if (DEBUG)
        {
            checkException(
                ex,
                code,
                toke,
                objs,
                XDE_CODE_TO_CLSS_MAP,
                XDE_CODE_TO_CLSS_MAP_SAX,
                XDE_CHECKED_CODE,
                XDE_ERROR_CODES,
                XDE_ERROR_NAMES,
                MODE_BOTH);
        }
    }

    /**
     * Looks up the DOM and SAX rows for the code and returns silently when either is missing, so
     * unregistered codes are never checked. Otherwise it picks the row by parser and skips the
     * check when the requested mode is neither MODE_BOTH nor the mode found. It then requires objs
     * to match the row in length and, slot by slot, in type, and throws an Error naming the code
     * in hex at the first mismatch.
     */
    private static void checkException(
        final Exception ex,
        final int code,
        final String[] toke,
        final Object[] objs,
        final Map codeToClsMap,
        final Map codeToClsMapSax,
        final List checkedList,
        final int[] codes,
        final String[] names,
        final short modeNeeded)
    {
        final Integer key = new Integer(code);
        final Object[] objsClass = (Object[])codeToClsMap.get(key);
        final Object[] objsClassSax = (Object[])codeToClsMapSax.get(key);
        if (objsClass == null || objsClassSax == null)
        {
            return;
        }

        // Both probes read the stack trace recorded when the exception object was created, so they
        // describe where it was constructed rather than where it is checked.
        final short parser = getParser(ex);
        final short mode = getMode(ex);

        // An unknown parser falls back to the DOM row.
        final Object[] expectedObjs =
            (parser == PARSER_SAX) ? objsClassSax : objsClass;

        // For example, a processor exception raised under saveInstance has MODE_SAVE and is
        // skipped because MODE_LOAD was requested; one raised under loadInstance is checked.
        if (modeNeeded != MODE_BOTH && modeNeeded != mode)
        {
            return;
        }
        // Checking the length first keeps the loop below from indexing past the end of
        // expectedObjs.
        if (objs.length != expectedObjs.length)
        {
            error("The number of additional objects is invalid: code=0x" + Integer.toHexString(code));
        }
        for (int i = 0; i < objs.length; i++)
        {
            if (!isType(objs[i], expectedObjs[i]))
            {
                error("The type of additional objects is invalid: code=0x" + Integer.toHexString(code));
            }
        }
    }

    /**
     * Any frame of XBRLProcessorSax gives SAX, unless a taxonomy load method of XBRLProcessor is
     * also on the stack, in which case the DOM row applies. Without a SAX frame, any XBRLProcessor
     * frame gives DOM, and no frame of either class gives UNKNOWN. Class names are compared
     * exactly, so XBRLProcessorSax frames never count as XBRLProcessor frames.
     */
    private static short getParser(final Exception ex)
    {
        final StackTraceElement[] stes = ex.getStackTrace();
        if (contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorSax", null))
        {
            if (getMode_tax(ex) == MODE_LOAD)
            {
                return PARSER_DOM;
            }
            else
            {
                return PARSER_SAX;
            }
        }
        if (contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", null))
        {
            return PARSER_DOM;
        }
        return PARSER_UNKNOWN;
    }

    private static short getMode(final Exception ex)
    {
        // Instance methods take priority: a trace holding both loadInstance and saveTaxonomy gets
        // MODE_LOAD from the instance probe, and the taxonomy probe runs only when that probe
        // finds nothing.
        short mode = getMode_ins(ex);
        if (mode == MODE_UNKNOWN)
        {
            mode = getMode_tax(ex);
        }
        return mode;
    }

    private static short getMode_tax(final Exception ex)
    {
        final StackTraceElement[] stes = ex.getStackTrace();
        // Load methods are tested before save methods, so a trace holding both a taxonomy load and
        // a taxonomy save yields MODE_LOAD.
        if (contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "newTaxonomySet") ||
            contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "loadTaxonomySet") ||
            contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "appendTaxonomySet") ||
            contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "getXBRLSchema") ||
            contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "importTaxonomySet") ||
            contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "deserializeTaxonomySet"))
        {
            return MODE_LOAD;
        }
        if (contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "saveXMLSchema") ||
            contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "saveLinkbase") ||
            contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "saveTaxonomy") ||
            contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "serializeTaxonomySet") ||
            contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "finalizeTaxonomySet"))
        {
            return MODE_SAVE;
        }
        return MODE_UNKNOWN;
    }

    private static short getMode_ins(final Exception ex)
    {
        final StackTraceElement[] stes = ex.getStackTrace();
        // Matches only frames whose class is exactly XBRLProcessor; checkCalculation counts as a
        // load.
        if (contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "newInstance") ||
            contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "loadInstance") ||
            contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "checkCalculation"))
        {
            return MODE_LOAD;
        }
        if (contains(stes, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "saveInstance"))
        {
            return MODE_SAVE;
        }
        return MODE_UNKNOWN;
    }

    /**
     * Returns true at the first frame whose class and method both match. A null class or method
     * name matches anything, which is how getParser tests for any method of a class, and an empty
     * trace gives false.
     */
    private static boolean contains(
        final StackTraceElement[] stes,
        final String className,
        final String methodName)
    {
        for (int i = 0; i < stes.length; i++)
        {
            final StackTraceElement ste = stes[i];
            if ((className == null || className.equals(ste.getClassName())) &&
                (methodName == null || methodName.equals(ste.getMethodName())))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides one slot. A null object passes only against a null slot or a NullableClass, and a
     * non-null object fails against a null slot. Otherwise the slot's class must be the object's
     * class or a supertype of it. For example, against {RuntimeException.class,
     * NullableClass(Node.class)}, an IllegalStateException followed by a null passes, while a
     * checked IOException in the first slot fails.
     */
    private static boolean isType(
        final Object obj, final Object objClass)
    {
        if (obj == null && objClass == null)
        {
            return true;
        }
        else if (obj == null && objClass instanceof NullableClass)
        {
            return true;
        }
        else if (obj == null || objClass == null)
        {
            return false;
        }
        final Class cls = obj.getClass();
        // Unwraps NullableClass so that a non-null object is checked the same way whether or not
        // its slot allows null.
        final Class clsType = (objClass instanceof NullableClass) ? ((NullableClass)objClass).getNullableClass() : (Class)objClass;
        return clsType.isAssignableFrom(cls);
    }

    /**
     * Throws java.lang.Error so that a mismatch propagates through callers; inside the static
     * initializer it aborts class initialization.
     */
    private static void error(final String message)
    {
        throw new Error(message);
    }

    /**
     * Marks a slot that accepts either null or an instance of the wrapped class, whereas a bare
     * Class in a slot rejects null.
     */
    private static final class NullableClass
    {
        private Class m_cls;

        public NullableClass(Class cls)
        {
            m_cls = cls;
        }

        public Class getNullableClass()
        {
            return m_cls;
        }
    }
}
