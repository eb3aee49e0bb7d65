/*
 * Validates, only when a debug system property equals "yes", that the additional objects attached
 * to processor and data exceptions match per-error-code type tables. The static initializer turns
 * the parallel code and type arrays into maps keyed by code and resolves each code to the name of
 * a public static int field on the exception class, throwing Error if a table is inconsistent or a
 * code has no field. The two public check methods delegate to validateArgs. validateArgs reads the
 * exception's own stack trace to classify it by which processor methods were on the stack, picks
 * the primary or alternate type list, and compares argument count and types. Any mismatch is
 * thrown as an Error; when debugging is off the check methods do nothing.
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
 * This class provides the facility to check the type of additional information of exceptions.
 */
public abstract class ExceptionChecker {

    /**
     * Error codes of {@link XBRLProcessorException}.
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
        12599, 12596, 12445, 12600, 12609, 36864, 12309,
    };

    /**
     * Additional objects of {@link XBRLProcessorException}.
     * Two entries per error code.
     */
    public static final Object[][] XPE_LOAD_ADDITIONAL_OBJS = {
        {Short.class}, {Short.class},
        {String.class}, {String.class},
        {String.class}, {String.class},
        {new NullableClass(String.class)}, {new NullableClass(String.class)},
        {Element.class}, {null},
        {Element.class}, {UserElement.class},
        {Element.class}, {null},
        {Attr.class}, {null},
        {}, {},
        {Element.class}, {Arc.class},
        {Element.class}, {Arc.class},
        {Element.class}, {Arc.class},
        {Element.class}, {Arc.class},
        {Element.class}, {null},
        {Element.class}, {null},
        {Element.class}, {null},
        {new NullableClass(Element.class)}, {null},
        {new NullableClass(Document.class)}, {XMLSchema.class},
        {Node.class}, {null},
        {Element.class}, {Context.class},
        {Element.class}, {Context.class},
        {Element.class}, {Context.class},
        {Element.class}, {ContextEntity.class},
        {Element.class}, {Identifier.class},
        {Element.class}, {Identifier.class},
        {Item.class}, {Item.class},
        {ElementDecl.class}, {ElementDecl.class},
        {Tuple.class}, {Tuple.class},
        {Instance.class}, {Instance.class},
        {Node.class}, {null},
        {Node.class}, {null},
        {Element.class}, {null},
        {Element.class}, {null},
        {Element.class}, {Locator.class},
        {Element.class}, {Locator.class},
        {Element.class}, {Measure.class},
        {Element.class}, {Measure.class},
        {Element.class}, {Period.class},
        {Element.class}, {Resource.class},
        {Element.class}, {null},
        {Element.class}, {null},
        {Element.class}, {null},
        {new NullableClass(Element.class)}, {null},
        {new NullableClass(Document.class)}, {XMLSchema.class},
        {Node.class}, {null},
        {Element.class}, {Scenario.class},
        {Element.class}, {null},
        {Element.class}, {Segment.class},
        {Element.class}, {Unit.class},
        {Element.class}, {null},
        {Element.class}, {null},
        {Element.class}, {UserElement.class},
        {Element.class}, {NumericItem.class},
        {Element.class}, {NumericItem.class},
        {Element.class}, {NumericItem.class},
        {Element.class}, {NumericItem.class},
        {Element.class}, {Item.class},
        {Element.class}, {NonNumericItem.class},
        {Element.class}, {Item.class},
        {Element.class}, {Item.class},
        {Element.class}, {Item.class},
        {Element.class}, {Item.class},
        {Element.class}, {Tuple.class},
        {Element.class}, {Tuple.class},
        {Element.class}, {UserElement.class},
        {Element.class}, {UserElement.class},
        {Element.class}, {NumericItem.class},
        {Element.class}, {NumericItem.class},
        {Element.class}, {NumericItem.class},
        {Element.class}, {NumericItem.class},
        {Element.class}, {NumericItem.class},
        {Element.class}, {NonNumericItem.class},
        {Node.class}, {null},
        {Element.class}, {XLinkDecl.class},
        {Element.class}, {Locator.class},
        {Element.class}, {Locator.class},
        {Element.class}, {Locator.class},
        {Element.class}, {Locator.class},
        {Element.class}, {Arc.class},
        {RuntimeException.class, new NullableClass(Node.class)}, {RuntimeException.class, null},
        {Document.class}, {null},
        {Document.class}, {null},
        {Node.class}, {new NullableClass(Locator.class)},
        {Document.class}, {null},
        {Exception.class}, {Exception.class},
        {Exception.class, Node.class}, {Exception.class, null},
        {Source.class}, {InputSource.class},
    };

    /**
     * Error codes of {@link XBRLDataException}.
     */
    public static final int[] XDE_ERROR_CODES = {
    };

    /**
     * Additional objects of {@link XBRLDataException}.
     */
    public static final Object[][] XDE_ADDITIONAL_OBJS = {
    };

    // Error kinds and processing phases judged from the stack trace.
    private static final short CATEGORY_OTHER = 0;
    /**
     * LOAD_ERROR and CALLBACK_ERROR serve both as an error kind, which selects the primary or
     * alternate type list, and as a phase, which is compared against the mask passed by the
     * caller.
     */
    private static final short LOAD_ERROR = 1;
    private static final short CALLBACK_ERROR = 2;
    // Checks the additional objects regardless of the processing phase.
    private static final short CALLBACK_MASK = 3;

    /**
     * Read once at class load; any value other than exactly "yes", including an unset property,
     * disables all checks, and then the maps, lists and name arrays below are never created and
     * stay null.
     */
    private static final boolean debugEnabled = "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.debug"));

    /**
     * Raw maps from boxed error code to the Object[] type list; the Alt maps hold the second entry
     * of each pair from the additional-objects tables.
     */
    private static Map xpeParamTypes;   // Key: XBRLProcessorException error code  Value: Object[]
    private static Map xpeAltParamTypes;
    private static Map xdeParamTypes;   // Key: XBRLDataException error code       Value: Object[]
    private static Map xdeAltParamTypes;
    private static List xpeCheckedList;
    private static List xdeCheckedList;
    /**
     * Error names of {@link XBRLProcessorException}.
     */
    public static String[] XPE_LOAD_ERROR_NAMES;
    /**
     * Error names of {@link XBRLDataException}.
     */
    public static String[] XDE_ERROR_NAMES;


    static {
        // All table validation and map building happens only in debug mode, so a malformed table
        // is only detected when the property is set.
        if (debugEnabled) {
            // Validate arrays.
            if (XPE_LOAD_ERROR_CODES.length != XPE_LOAD_ADDITIONAL_OBJS.length/2) {
                // Integer division halves the table length, so each code needs its pair of
                // entries; because fail throws Error inside a static initializer, a mismatch
                // surfaces as ExceptionInInitializerError on first use of the class.
                fail("XPE_ADDITIONAL_OBJS is invalid.");
            }
            // Both data-exception tables are empty, so this check passes and the loop below adds
            // nothing; the data maps stay empty and every data-exception check returns early in
            // validateArgs.
            if (XDE_ERROR_CODES.length != XDE_ADDITIONAL_OBJS.length/2) {
                fail("XDE_ADDITIONAL_OBJS is invalid.");
            }

            // After validating the arrays, we create maps for reference.
            xpeParamTypes = new HashMap();
            xpeAltParamTypes = new HashMap();
            xdeParamTypes = new HashMap();
            xdeAltParamTypes = new HashMap();

            xpeCheckedList = new ArrayList();
            xdeCheckedList = new ArrayList();

            // Create arrays of error names.
            XPE_LOAD_ERROR_NAMES = new String[XPE_LOAD_ERROR_CODES.length];
            XDE_ERROR_NAMES = new String[XDE_ERROR_CODES.length];

            // Prepare classes for search.
            final Class xbrlProcessorExceptionClass =
                XBRLProcessorException.class;
            final Class xbrlDataExceptionClass =
                XBRLDataException.class;

            // Pair i of the table sits at indexes i*2 and i*2+1; for example code 4129 at index 1
            // takes entries 2 and 3, both {String.class}.
            for (int i = 0, n = XPE_LOAD_ERROR_CODES.length; i < n; i++) {
                Integer errorCodeKey = new Integer(XPE_LOAD_ERROR_CODES[i]);
                Object[] paramArray = (Object[])XPE_LOAD_ADDITIONAL_OBJS[i*2];
                Object[] altParamArray = (Object[])XPE_LOAD_ADDITIONAL_OBJS[i*2+1];

                // The primary and alternate lists must have the same length because validateArgs
                // compares args.length against whichever one it chooses.
                if (paramArray.length != altParamArray.length) {
                    fail("XPE_ADDITIONAL_OBJS is invalid.");
                }
                // A duplicate code in the array would overwrite the earlier pair here, leaving
                // only the last pair in effect.
                xpeParamTypes.put(errorCodeKey, paramArray);
                xpeAltParamTypes.put(errorCodeKey, altParamArray);

                // Search a name.
                String name = findErrorName(xbrlProcessorExceptionClass,
                                            XPE_LOAD_ERROR_CODES[i]);
                // Names are stored at the same index as their code, so XPE_LOAD_ERROR_NAMES[i]
                // names XPE_LOAD_ERROR_CODES[i].
                XPE_LOAD_ERROR_NAMES[i] = name;
            }

            for (int i = 0, n = XDE_ERROR_CODES.length; i < n; i++) {
                Integer errorCodeKey = new Integer(XDE_ERROR_CODES[i]);
                Object[] paramArray = (Object[])XDE_ADDITIONAL_OBJS[i*2];
                Object[] altParamArray = (Object[])XDE_ADDITIONAL_OBJS[i*2+1];

                if (paramArray.length != altParamArray.length) {
                    fail("XDE_ADDITIONAL_OBJS is invalid.");
                }
                xdeParamTypes.put(errorCodeKey, paramArray);
                xdeAltParamTypes.put(errorCodeKey, altParamArray);

                // Search a name.
                String name = findErrorName(xbrlDataExceptionClass,
                                            XDE_ERROR_CODES[i]);
                XDE_ERROR_NAMES[i] = name;
            }
        }
    }

    /**
     * Returns the name of the first public static int field whose value equals the code; getFields
     * also returns inherited public fields, and its order is unspecified, so if two constants
     * share a value the name picked is not fixed.
     */
    private static String findErrorName(final Class clazz, int errorCode) {
        try {
            Field[] fields = clazz.getFields();
            for (int i = 0, n = fields.length; i < n; i++) {
                Field field = fields[i];
                int modifiers = field.getModifiers();
                if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) &&
                    field.getType().equals(int.class) && field.getInt(null) == errorCode) {
                    return field.getName();
                }
            }
            // Reached only when no field matched; fail throws Error, which the catch below does
            // not intercept because it only catches Exception, so the return null is never reached
            // after either fail call.
            fail("Field not found: 0x" + Integer.toHexString(errorCode));
        }
        catch (Exception e) {
            // Reflection exceptions such as IllegalAccessException are converted into an Error
            // carrying their message.
            fail(e.getMessage());
        }
        return null;
    }

    /**
     * Validates an instance of {@link XBRLProcessorException}.
     * @param xe an instance of {@link XBRLProcessorException}.
     * @param errorCode an error code.
     * @param strings additional strings.
     * @param args additional objects.
     */
    public static final void checkXBRLProcessorException(final XBRLProcessorException xe,
        int errorCode, String[] strings, final Object[] args) {

        // Passing LOAD_ERROR as the mask means only exceptions whose phase is judged to be a load
        // phase are checked.
        if (debugEnabled) {
            validateArgs(xe, errorCode, strings, args,
                         xpeParamTypes, xpeAltParamTypes, xpeCheckedList,
                         XPE_LOAD_ERROR_CODES, XPE_LOAD_ERROR_NAMES,
                         LOAD_ERROR);
        }
    }

    /**
     * Validates an instance of {@link XBRLDataException}.
     * @param xe an instance of {@link XBRLDataException}.
     * @param errorCode an error code.
     * @param strings additional strings.
     * @param args additional objects.
     */
    public static final void checkXBRLDataException(final XBRLDataException xe,
        int errorCode, String[] strings, final Object[] args) {

        // CALLBACK_MASK checks regardless of phase, but with the empty data tables no code is ever
        // found, so nothing is compared.
        if (debugEnabled) {
            validateArgs(xe, errorCode, strings, args,
                         xdeParamTypes, xdeAltParamTypes, xdeCheckedList,
                         XDE_ERROR_CODES, XDE_ERROR_NAMES,
                         CALLBACK_MASK);
        }
    }


    /**
     * Steps: look up the pair for the code, classify the exception, choose a type list, filter by
     * phase, then compare count and per-position types; the strings parameter takes no part.
     */
    private static void validateArgs(final Exception e,
        int errorCode, String[] strings, final Object[] args,
        final Map paramTypes, final Map altParamTypes, final List checkedList,
        final int[] errorCodes, final String[] errorNames,
        short typeMask) {

        // Boxed so the lookup matches the Integer keys built in the static initializer; Integer
        // equality is by value, not identity.
        Integer errorCodeKey = new Integer(errorCode);

        // If not found, this error code is not managed.
        Object[] paramArray = (Object[])paramTypes.get(errorCodeKey);
        Object[] altParamArray = (Object[])altParamTypes.get(errorCodeKey);
        // Codes absent from the tables are accepted without any check.
        if (paramArray == null || altParamArray == null) {
            return;
        }

        // Determining the error kind.
        short category = CATEGORY_OTHER;
        // Only the two known kinds are copied; anything else stays CATEGORY_OTHER and uses the
        // primary list.
        switch (errorKind(e)) {
        case LOAD_ERROR:
            category = LOAD_ERROR;
            break;
        case CALLBACK_ERROR:
            category = CALLBACK_ERROR;
            break;
        }

        // Determining the processing phase.
        short phase = errorPhase(e);
        // Example: code 8246 maps to {Element.class} and {null}; a callback-kind exception must
        // carry one null argument, any other kind must carry one Element.
        Object[] chosenParamArray = category == CALLBACK_ERROR ? altParamArray : paramArray;

        // Only the requested phase is checked, unless all phases are requested.
        if (typeMask != CALLBACK_MASK && typeMask != phase) {
            // The phase also comes from the stack trace, so an exception created outside every
            // listed processor method has phase CATEGORY_OTHER and is skipped under the LOAD_ERROR
            // mask.
            return;
        }

        // Making sure the length of arguments.
        if (args.length != chosenParamArray.length) {
            // The count is checked first so the loop below never indexes past the chosen list.
            fail("The number of additional objects is invalid: code=0x" + Integer.toHexString(errorCode));
        }

        // Making sure the types of arguments.
        for (int i = 0; i < args.length; i++) {
            // Types are compared position by position; the first mismatch ends validation with an
            // Error.
            if (!isTypeCompatible(args[i], chosenParamArray[i])) {
                fail("The type of additional objects is invalid: code=0x" + Integer.toHexString(errorCode));
            }
        }
    }


    // Judging the error type based on the stack trace.
    private static short errorKind(final Exception e) {
        // Frames are matched by exact fully qualified class name, so XBRLProcessorSax and
        // XBRLProcessor are distinct and frames of a subclass or nested class match neither.
        StackTraceElement[] stackTrace = e.getStackTrace();
        // Within the SAX processor only a taxonomy-loading method on the stack yields LOAD_ERROR;
        // a save method or no recognised method both count as a callback error.
        if (hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorSax", null)) {
            short kind = taxonomyErrorKind(e);
            if (kind == LOAD_ERROR) {
                return LOAD_ERROR;
            }
            else {
                return CALLBACK_ERROR;
            }
        }
        else
        if (hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", null)) {
            return LOAD_ERROR;
        }
        return CATEGORY_OTHER;
    }

    // Judging the processing phase based on the stack trace.
    private static short errorPhase(final Exception e) {
        // Instance methods take priority: taxonomy methods are consulted only when no instance
        // method is on the stack, so a taxonomy save reached during an instance load still gives
        // LOAD_ERROR.
        short kind = instanceErrorKind(e);
        if (kind == CATEGORY_OTHER) {
            kind = taxonomyErrorKind(e);
        }
        return kind;
    }

    private static short taxonomyErrorKind(final Exception e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        // Load-side methods are tested before save-side ones, so a stack holding, say, both
        // loadTaxonomySet and saveTaxonomy yields LOAD_ERROR.
        if (hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "newTaxonomySet") ||
            hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "loadTaxonomySet") ||
            hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "appendTaxonomySet") ||
            hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "getXBRLSchema") ||
            hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "importTaxonomySet") ||
            hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "deserializeTaxonomySet")) {
            return LOAD_ERROR;
        }
        else
        if (hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "saveXMLSchema") ||
            hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "saveLinkbase") ||
            hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "saveTaxonomy") ||
            hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "serializeTaxonomySet") ||
            hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "finalizeTaxonomySet")) {
            return CALLBACK_ERROR;
        }
        return CATEGORY_OTHER;
    }

    private static short instanceErrorKind(final Exception e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        // As with taxonomies, saveInstance counts as a callback phase only when none of these
        // load-side methods is on the stack.
        if (hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "newInstance") ||
            hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "loadInstance") ||
            hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "checkCalculation")) {
            return LOAD_ERROR;
        }
        else
        if (hasStackFrame(stackTrace, "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor", "saveInstance")) {
            return CALLBACK_ERROR;
        }
        return CATEGORY_OTHER;
    }

    /**
     * A null class or method name acts as a wildcard; the scan stops at the first frame matching
     * both, and an empty stack trace yields false.
     */
    private static boolean hasStackFrame(final StackTraceElement[] elements,
        final String className, final String methodName) {

        for (int i = 0, n = elements.length; i < n; i++) {
            StackTraceElement element = elements[i];
            if ((className == null || className.equals(element.getClassName())) &&
                (methodName == null || methodName.equals(element.getMethodName()))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Expected-type entries come in three forms: a Class requires a non-null instance of it or a
     * subtype, a NullableClass accepts that or null, and null accepts only a null argument.
     */
    private static boolean isTypeCompatible(final Object obj, final Object valueType) {
        if (obj == null && valueType == null) {
            return true;
        }
        else
        if (obj == null && valueType instanceof NullableClass) {
            return true;
        }
        else
        if (obj == null || valueType == null) {
            return false;
        }

        Class clazz = obj.getClass();
        Class accepted;
        if (valueType instanceof NullableClass) {
            accepted = ((NullableClass)valueType).getType();
        }
        else {
            accepted = (Class)valueType;
        }
        // isAssignableFrom accepts subtypes, so an IllegalStateException passes where
        // RuntimeException.class or Exception.class is expected.
        return accepted.isAssignableFrom(clazz);
    }


    private static void fail(final String message) {
        // An Error is unchecked and not an Exception, so it escapes catch (Exception) blocks,
        // including the one in findErrorName.
        throw new Error(message);
    }


    /**
     * Wraps a Class to mark a table entry that also accepts null; isTypeCompatible unwraps it with
     * getType before the assignability test.
     */
    private static final class NullableClass {
        private Class type;

        public NullableClass(final Class type) {
            this.type = type;
        }

        public Class getType() {
            return type;
        }

    }

}
