/*
 * Fills the inherited name-to-class map with a fixed set of built-in function implementations:
 * string, conditional, aggregate, math, character, regular expression, XBRL, object and Java
 * functions. Each implementation class is loaded by its fully qualified name and cached in a
 * static field, so only the first construction calls Class.forName for that field and later
 * instances register the cached Class objects. Names go through addFunctionClass, which
 * lower-cases them, so lookups are case-insensitive. If any class cannot be loaded, the
 * constructor fails with a NoClassDefFoundError whose cause is the ClassNotFoundException, and no
 * usable manager is returned.
 */
package com.belnonex.xml.xbrl.access.sql.function;

public class PredefinedSQLFunctionManager extends DefaultSQLFunctionManager {
    /** length */
    static Class lengthFunctionClass = null;
    /** substr */
    static Class substrFunctionClass = null;
    /**
     * Each static field here stays null until the first construction loads its class, after which
     * every instance shares the same Class object; fields without their own doc comment belong to
     * the group named by the comment above them.
     */
    static Class concatFunctionClass = null;
    /** if */
    static Class ifFunctionClass = null;
    /** group */
    static Class maxFunctionClass = null;
    static Class minFunctionClass = null;
    static Class sumFunctionClass = null;
    static Class avgFunctionClass = null;
    /** math */
    static Class ceilFunctionClass = null;
    static Class floorFunctionClass = null;
    static Class roundFunctionClass = null;
    static Class absFunctionClass = null;
    /** character */
    static Class lowerFunctionClass = null;
    static Class upperFunctionClass = null;
    static Class instrFunctionClass = null;
    static Class replaceFunctionClass = null;
    static Class translateFunctionClass = null;
    /** regexp */
    static Class regexpLikeFunctionClass = null;
    static Class regexpReplaceFunctionClass = null;
    /** xbrl */
    static Class xbrlLabelFunctionClass = null;
    static Class xbrlExplicitMemberFunctionClass = null;
    static Class xbrlUserAttrFunctionClass = null;
    static Class xbrlRoleTypeLabelFunctionClass = null;
    /** others */
    static Class objectIdFunctionClass = null;
    static Class rowObjectFunctionClass = null;
    /** java */
    static Class invokeFunctionClass = null;
    static Class invokeStaticFunctionClass = null;
    static Class constructFunctionClass = null;
    static Class constantFunctionClass = null;

    /**
     * Every registration follows one pattern: test the static cache, load and store the class when
     * it is null, then pass the Class to addFunctionClass; the assignment inside the conditional
     * is what fills the cache. Registration order has no effect on lookup because the map is keyed
     * by name, but a load failure part way through stops the remaining registrations.
     */
    public PredefinedSQLFunctionManager() {
        // string functions
        addFunctionClass("length", (lengthFunctionClass == null ? (lengthFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.LengthFunctionColumn")) : lengthFunctionClass));
        addFunctionClass("substr", (substrFunctionClass == null ? (substrFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.SubstrFunctionColumn")) : substrFunctionClass));
        addFunctionClass("concat", (concatFunctionClass == null ? (concatFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.ConcatFunctionColumn")) : concatFunctionClass));

        // conditional
        addFunctionClass("if", (ifFunctionClass == null ? (ifFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.IfFunctionColumn")) : ifFunctionClass));

        // group functions
        addFunctionClass("max", (maxFunctionClass == null ? (maxFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.MaxFunctionColumn")) : maxFunctionClass));
        addFunctionClass("min", (minFunctionClass == null ? (minFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.MinFunctionColumn")) : minFunctionClass));
        addFunctionClass("sum", (sumFunctionClass == null ? (sumFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.SumFunctionColumn")) : sumFunctionClass));
        // The SQL name avg maps to AverageFunctionColumn, so the query name and the class name
        // differ here; callers must look it up as avg.
        addFunctionClass("avg", (avgFunctionClass == null ? (avgFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.AverageFunctionColumn")) : avgFunctionClass));

        // math functions
        addFunctionClass("ceil", (ceilFunctionClass == null ? (ceilFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.CeilFunctionColumn")) : ceilFunctionClass));
        addFunctionClass("floor", (floorFunctionClass == null ? (floorFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.FloorFunctionColumn")) : floorFunctionClass));
        addFunctionClass("round", (roundFunctionClass == null ? (roundFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.RoundFunctionColumn")) : roundFunctionClass));
        addFunctionClass("abs", (absFunctionClass == null ? (absFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.AbsFunctionColumn")) : absFunctionClass));
        
        // character functions
        addFunctionClass("lower", (lowerFunctionClass == null ? (lowerFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.LowerFunctionColumn")) : lowerFunctionClass));
        addFunctionClass("upper", (upperFunctionClass == null ? (upperFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.UpperFunctionColumn")) : upperFunctionClass));
        addFunctionClass("instr", (instrFunctionClass == null ? (instrFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.InstrFunctionColumn")) : instrFunctionClass));
        addFunctionClass("replace", (replaceFunctionClass == null ? (replaceFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.ReplaceFunctionColumn")) : replaceFunctionClass));
        addFunctionClass("translate", (translateFunctionClass == null ? (translateFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.TranslateFunctionColumn")) : translateFunctionClass));

        // regular expression functions
        addFunctionClass("regexp_like", (regexpLikeFunctionClass == null ? (regexpLikeFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.RegexpLikeFunctionColumn")) : regexpLikeFunctionClass));
        // Underscores in names such as regexp_replace are kept as written; addFunctionClass
        // changes only letter case, so REGEXP_REPLACE also resolves to this class.
        addFunctionClass("regexp_replace",
                (regexpReplaceFunctionClass == null ? (regexpReplaceFunctionClass = loadClass(
                        "com.belnonex.xml.xbrl.access.sql.function.impl.RegexpReplaceFunctionColumn"))
                        : regexpReplaceFunctionClass));

        // XBRL-specific functions
        addFunctionClass("xbrl_label", (xbrlLabelFunctionClass == null ? (xbrlLabelFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.ConceptLabelFunctionColumn"))
                : xbrlLabelFunctionClass));
        // The XBRL functions load from the impl.xbrl subpackage, and their SQL names carry an
        // xbrl_ prefix that the class names do not, e.g. xbrl_label maps to
        // ConceptLabelFunctionColumn.
        addFunctionClass("xbrl_explicitmember",
                (xbrlExplicitMemberFunctionClass == null ? (xbrlExplicitMemberFunctionClass = loadClass(
                        "com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.ExplicitMemberFunctionColumn"))
                        : xbrlExplicitMemberFunctionClass));
        addFunctionClass("xbrl_userattr",
                (xbrlUserAttrFunctionClass == null ? (xbrlUserAttrFunctionClass = loadClass(
                        "com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.UserAttrFunctionColumn"))
                        : xbrlUserAttrFunctionClass));
        addFunctionClass("xbrl_roletype_label",
                (xbrlRoleTypeLabelFunctionClass == null ? (xbrlRoleTypeLabelFunctionClass = loadClass(
                        "com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.RoleTypeLabelFunctionColumn"))
                        : xbrlRoleTypeLabelFunctionClass));

        // other functions
        addFunctionClass("objectid", (objectIdFunctionClass == null ? (objectIdFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.ObjectIdFunctionColumn")) : objectIdFunctionClass));
        // row_object keeps its underscore while objectid has none, so queries must spell both
        // exactly this way apart from letter case.
        addFunctionClass("row_object", (rowObjectFunctionClass == null ? (rowObjectFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.RowObjectFunctionColumn")) : rowObjectFunctionClass));

        // java/bean functions
        addFunctionClass("invoke", (invokeFunctionClass == null ? (invokeFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.java.InvokeMethodFunctionColumn"))
                : invokeFunctionClass));
        // The functions in this group come from the impl.java subpackage, and each SQL name
        // differs from its class name, e.g. invoke_static maps to
        // InvokeStaticMethodFunctionColumn.
        addFunctionClass("invoke_static",
                (invokeStaticFunctionClass == null ? (invokeStaticFunctionClass = loadClass(
                        "com.belnonex.xml.xbrl.access.sql.function.impl.java.InvokeStaticMethodFunctionColumn"))
                        : invokeStaticFunctionClass));
        addFunctionClass("construct",
                (constructFunctionClass == null ? (constructFunctionClass = loadClass(
                        "com.belnonex.xml.xbrl.access.sql.function.impl.java.ConstructMethodFunctionColumn"))
                        : constructFunctionClass));
        addFunctionClass("constant", (constantFunctionClass == null ? (constantFunctionClass = loadClass(
                "com.belnonex.xml.xbrl.access.sql.function.impl.java.ConstantMethodFunctionColumn"))
                : constantFunctionClass));
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked Error, which lets it be called
     * inside the constructor's conditional expressions without a throws clause; callers catching
     * only Exception will not intercept it.
     */
    static Class loadClass(String className) {
        try {
            // The one-argument Class.forName uses the class loader of this class and initializes
            // the loaded class, so any static initializer of an implementation runs here.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The error carries no message of its own; details of the failure are only in the
            // cause attached by initCause.
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }

}
