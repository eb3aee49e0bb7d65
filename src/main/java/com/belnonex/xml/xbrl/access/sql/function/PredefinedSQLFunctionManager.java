package com.belnonex.xml.xbrl.access.sql.function;

/**
 * SQL関数を管理するクラスです。
 *
 */
public class PredefinedSQLFunctionManager extends DefaultSQLFunctionManager {
	
	/**
	 * コンストラクタです。
	 */
	public PredefinedSQLFunctionManager(){
		super();
		
		// Each implementation class is looked up by name only while its static field is still
		// null, and the result is stored there. Later instances reuse the cached Class and skip
		// the lookup. The fields are not synchronized, so two constructors running at once may
		// both load the same class. Class.forName then returns the same Class object from the same
		// loader, so the stored value is the same either way.
		addFunctionClass("length", lengthFunctionColumnClass == null ? (lengthFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.LengthFunctionColumn")) : lengthFunctionColumnClass);
		addFunctionClass("substr", substrFunctionColumnClass == null ? (substrFunctionColumnClass
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.SubstrFunctionColumn")) : substrFunctionColumnClass);
		addFunctionClass("concat", concatFunctionColumnClass == null ? (concatFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.ConcatFunctionColumn")) : concatFunctionColumnClass);
		addFunctionClass("if", ifFunctionColumnClass == null ? (ifFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.IfFunctionColumn")) : ifFunctionColumnClass);
		addFunctionClass("max", maxFunctionColumnClass == null ? (maxFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.MaxFunctionColumn")) : maxFunctionColumnClass);
		addFunctionClass("min", minFunctionColumnClass == null ? (minFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.MinFunctionColumn")) : minFunctionColumnClass);
		addFunctionClass("sum", sumFunctionColumnClass == null ? (sumFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.SumFunctionColumn")) : sumFunctionColumnClass);
		// The SQL name avg maps to the class AverageFunctionColumn, and its cache field is
		// averageFunctionColumnClass. The SQL name does not follow the class name here.
		addFunctionClass("avg", averageFunctionColumnClass == null ? (averageFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.AverageFunctionColumn")) : averageFunctionColumnClass);
		addFunctionClass("ceil", ceilFunctionColumnClass == null ? (ceilFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.CeilFunctionColumn")) : ceilFunctionColumnClass);
		addFunctionClass("floor", floorFunctionColumnClass == null ? (floorFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.FloorFunctionColumn")) : floorFunctionColumnClass);
		addFunctionClass("round", roundFunctionColumnClass == null ? (roundFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.RoundFunctionColumn")) : roundFunctionColumnClass);
		addFunctionClass("abs", absFunctionColumnClass == null ? (absFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.AbsFunctionColumn")) : absFunctionColumnClass);
		addFunctionClass("lower", lowerFunctionColumnClass == null ? (lowerFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.LowerFunctionColumn")) : lowerFunctionColumnClass);
		addFunctionClass("upper", upperFunctionColumnClass == null ? (upperFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.UpperFunctionColumn")) : upperFunctionColumnClass);
		addFunctionClass("instr", instrFunctionColumnClass == null ? (instrFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.InstrFunctionColumn")) : instrFunctionColumnClass);
		addFunctionClass("replace", replaceFunctionColumnClass == null ? (replaceFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.ReplaceFunctionColumn")) : replaceFunctionColumnClass);
		addFunctionClass("translate", translateFunctionColumnClass == null ? (translateFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.TranslateFunctionColumn")) : translateFunctionColumnClass);
		addFunctionClass("regexp_like", regexpLikeFunctionColumnClass == null ? (regexpLikeFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.RegexpLikeFunctionColumn")) : regexpLikeFunctionColumnClass);
		addFunctionClass("regexp_replace", regexpReplaceFunctionColumnClass == null ? (regexpReplaceFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.RegexpReplaceFunctionColumn")) : regexpReplaceFunctionColumnClass);
		// Functions prefixed with xbrl_ are loaded from the impl.xbrl package. The invoke,
		// invoke_static, construct and constant functions come from impl.java, and the xpath and
		// xml_decl functions come from impl.xml.
		addFunctionClass("xbrl_label", conceptLabelFunctionColumnClass == null ? (conceptLabelFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.ConceptLabelFunctionColumn")) : conceptLabelFunctionColumnClass);
		addFunctionClass("xbrl_explicitmember", explicitMemberFunctionColumnClass == null ? (explicitMemberFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.ExplicitMemberFunctionColumn")) : explicitMemberFunctionColumnClass);
		addFunctionClass("xbrl_userattr", userAttrFunctionColumnClass == null ? (userAttrFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.UserAttrFunctionColumn")) : userAttrFunctionColumnClass);
		addFunctionClass("xbrl_roletype_label", roleTypeLabelFunctionColumnClass == null ? (roleTypeLabelFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.RoleTypeLabelFunctionColumn")) : roleTypeLabelFunctionColumnClass);
		addFunctionClass("xbrl_typedmember", typedMemberFunctionColumnClass == null ? (typedMemberFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.TypedMemberFunctionColumn")) : typedMemberFunctionColumnClass);
		addFunctionClass("xbrl_typedmember_content", typedMemberContentFunctionColumnClass == null ? (typedMemberContentFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.TypedMemberContentFunctionColumn")) : typedMemberContentFunctionColumnClass);
		addFunctionClass("objectid", objectIdFunctionColumnClass == null ? (objectIdFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.ObjectIdFunctionColumn")) : objectIdFunctionColumnClass);
		addFunctionClass("row_object", rowObjectFunctionColumnClass == null ? (rowObjectFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.RowObjectFunctionColumn")) : rowObjectFunctionColumnClass);
		addFunctionClass("invoke", invokeMethodFunctionColumnClass == null ? (invokeMethodFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.java.InvokeMethodFunctionColumn")) : invokeMethodFunctionColumnClass);
		addFunctionClass("invoke_static", invokeStaticMethodFunctionColumnClass == null ? (invokeStaticMethodFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.java.InvokeStaticMethodFunctionColumn")) : invokeStaticMethodFunctionColumnClass);
		addFunctionClass("construct", constructMethodFunctionColumnClass == null ? (constructMethodFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.java.ConstructMethodFunctionColumn")) : constructMethodFunctionColumnClass);
		addFunctionClass("constant", constantMethodFunctionColumnClass == null ? (constantMethodFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.java.ConstantMethodFunctionColumn")) : constantMethodFunctionColumnClass);
		addFunctionClass("xpath", xPathFunctionColumnClass == null ? (xPathFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.xml.XPathFunctionColumn")) : xPathFunctionColumnClass);
		addFunctionClass("owner_table", ownerTableFunctionColumnClass == null ? (ownerTableFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.OwnerTableFunctionColumn")) : ownerTableFunctionColumnClass);
		addFunctionClass("owner_resource", ownerResourceFunctionColumnClass == null ? (ownerResourceFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.OwnerResourceFunctionColumn")) : ownerResourceFunctionColumnClass);
		addFunctionClass("substr_index", substrIndexFunctionColumnClass == null ? (substrIndexFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.SubstrIndexFunctionColumn")) : substrIndexFunctionColumnClass);
		addFunctionClass("xml_decl", xmlDeclFunctionColumnClass == null ? (xmlDeclFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.xml.XMLDeclFunctionColumn")) : xmlDeclFunctionColumnClass);
		addFunctionClass("list_agg", listAggFunctionColumnClass == null ? (listAggFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.ListAggFunctionColumn")) : listAggFunctionColumnClass);
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked Error. This lets the constructor
	 * call it inline inside the conditional expressions without declaring or catching anything.
	 * The original exception is kept as the cause.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// The cast is needed because initCause returns Throwable. Throwing the result directly
			// would otherwise require a checked throws clause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	/**
	 * Cache of the implementation classes, shared by all instances. Each field is null until the
	 * first constructor loads it and is never reset afterwards. The fields are package-private, so
	 * code in this package can read them or set them in advance.
	 */
	static Class lengthFunctionColumnClass;
	static Class substrFunctionColumnClass;
	static Class concatFunctionColumnClass;
	static Class ifFunctionColumnClass;
	static Class maxFunctionColumnClass;
	static Class minFunctionColumnClass;
	static Class sumFunctionColumnClass;
	static Class averageFunctionColumnClass;
	static Class ceilFunctionColumnClass;
	static Class floorFunctionColumnClass;
	static Class roundFunctionColumnClass;
	static Class absFunctionColumnClass;
	static Class lowerFunctionColumnClass;
	static Class upperFunctionColumnClass;
	static Class instrFunctionColumnClass;
	static Class replaceFunctionColumnClass;
	static Class translateFunctionColumnClass;
	static Class regexpLikeFunctionColumnClass;
	static Class regexpReplaceFunctionColumnClass;
	static Class conceptLabelFunctionColumnClass;
	static Class explicitMemberFunctionColumnClass;
	static Class userAttrFunctionColumnClass;
	static Class roleTypeLabelFunctionColumnClass;
	static Class typedMemberFunctionColumnClass;
	static Class typedMemberContentFunctionColumnClass;
	static Class objectIdFunctionColumnClass;
	static Class rowObjectFunctionColumnClass;
	static Class invokeMethodFunctionColumnClass;
	static Class invokeStaticMethodFunctionColumnClass;
	static Class constructMethodFunctionColumnClass;
	static Class constantMethodFunctionColumnClass;
	static Class xPathFunctionColumnClass;
	static Class ownerTableFunctionColumnClass;
	static Class ownerResourceFunctionColumnClass;
	static Class substrIndexFunctionColumnClass;
	static Class xmlDeclFunctionColumnClass;
	static Class listAggFunctionColumnClass;
}
