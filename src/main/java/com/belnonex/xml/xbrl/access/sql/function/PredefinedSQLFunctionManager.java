/*
 * Builds a function manager whose constructor registers each predefined SQL function name, such as
 * length, avg or xbrl_label, with the class that implements it, by calling the inherited
 * addFunctionClass once per name. Most classes are given directly as class literals. The xpath
 * class is instead loaded reflectively on the first construction and then reused from a static
 * field by every later instance. The loadClass helper wraps that reflective load so it can sit
 * inside a single expression.
 */
package com.belnonex.xml.xbrl.access.sql.function;

import com.belnonex.xml.xbrl.access.sql.function.impl.AbsFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.AverageFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.CeilFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.ConcatFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.FloorFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.IfFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.InstrFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.LengthFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.ListAggFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.LowerFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.MaxFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.MinFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.ObjectIdFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.RegexpLikeFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.RegexpReplaceFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.ReplaceFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.RoundFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.RowObjectFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.SubstrFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.SubstrIndexFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.SumFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.TranslateFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.UpperFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.java.ConstantMethodFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.java.ConstructMethodFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.java.InvokeMethodFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.java.InvokeStaticMethodFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.ConceptLabelFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.ExplicitMemberFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.OwnerResourceFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.OwnerTableFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.RoleTypeLabelFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.TypedMemberContentFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.TypedMemberFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.xbrl.UserAttrFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.xml.XMLDeclFunctionColumn;


/**
 * SQL関数を管理するクラスです。
 *
 */
public class PredefinedSQLFunctionManager extends DefaultSQLFunctionManager {
	
	/**
	 * コンストラクタです。
	 */
	public PredefinedSQLFunctionManager(){
		// The inherited constructor finishes before any name is registered, so every
		// addFunctionClass call below runs on a fully constructed base manager.
		super();
		
		// Names are passed in lower case exactly as written, and each call pairs one SQL name with
		// one implementing class.
		addFunctionClass("length", LengthFunctionColumn.class);
		addFunctionClass("substr", SubstrFunctionColumn.class);
		addFunctionClass("concat", ConcatFunctionColumn.class);
		addFunctionClass("if", IfFunctionColumn.class);
		addFunctionClass("max", MaxFunctionColumn.class);
		addFunctionClass("min", MinFunctionColumn.class);
		addFunctionClass("sum", SumFunctionColumn.class);
		// The SQL name avg maps to the class AverageFunctionColumn. The SQL name does not follow
		// the class name here.
		addFunctionClass("avg", AverageFunctionColumn.class);
		addFunctionClass("ceil", CeilFunctionColumn.class);
		addFunctionClass("floor", FloorFunctionColumn.class);
		addFunctionClass("round", RoundFunctionColumn.class);
		addFunctionClass("abs", AbsFunctionColumn.class);
		addFunctionClass("lower", LowerFunctionColumn.class);
		addFunctionClass("upper", UpperFunctionColumn.class);
		addFunctionClass("instr", InstrFunctionColumn.class);
		addFunctionClass("replace", ReplaceFunctionColumn.class);
		addFunctionClass("translate", TranslateFunctionColumn.class);
		// Underscored names such as regexp_like are registered as one whole string, underscore
		// included.
		addFunctionClass("regexp_like", RegexpLikeFunctionColumn.class);
		addFunctionClass("regexp_replace", RegexpReplaceFunctionColumn.class);
		// Names with the xbrl_ prefix map to classes from the impl.xbrl package.
		addFunctionClass("xbrl_label", ConceptLabelFunctionColumn.class);
		addFunctionClass("xbrl_explicitmember", ExplicitMemberFunctionColumn.class);
		addFunctionClass("xbrl_userattr", UserAttrFunctionColumn.class);
		addFunctionClass("xbrl_roletype_label", RoleTypeLabelFunctionColumn.class);
		addFunctionClass("xbrl_typedmember", TypedMemberFunctionColumn.class);
		addFunctionClass("xbrl_typedmember_content", TypedMemberContentFunctionColumn.class);
		addFunctionClass("objectid", ObjectIdFunctionColumn.class);
		addFunctionClass("row_object", RowObjectFunctionColumn.class);
		// These four names map to classes from the impl.java package, and each of those class
		// names ends in MethodFunctionColumn, constant included.
		addFunctionClass("invoke", InvokeMethodFunctionColumn.class);
		addFunctionClass("invoke_static", InvokeStaticMethodFunctionColumn.class);
		addFunctionClass("construct", ConstructMethodFunctionColumn.class);
		// If the xpath lookup that follows throws, the constructor stops after the names above and
		// the cached class stays null, so a later construction attempts the load again.
		addFunctionClass("constant", ConstantMethodFunctionColumn.class);
		// XPathFunctionColumn is looked up by name because Class.forName also initializes it, and
		// its static initializer loads the compiled vanilla schema corpus (VanillaSchema).
		addFunctionClass("xpath", xPathFunctionColumnClass == null ? (xPathFunctionColumnClass 
				= loadClass("com.belnonex.xml.xbrl.access.sql.function.impl.xml.XPathFunctionColumn")) : xPathFunctionColumnClass);
		// owner_table and owner_resource also use classes from impl.xbrl, although their SQL names
		// lack the xbrl_ prefix.
		addFunctionClass("owner_table", OwnerTableFunctionColumn.class);
		addFunctionClass("owner_resource", OwnerResourceFunctionColumn.class);
		addFunctionClass("substr_index", SubstrIndexFunctionColumn.class);
		// xml_decl and the earlier xpath are the two names whose classes come from the impl.xml
		// package.
		addFunctionClass("xml_decl", XMLDeclFunctionColumn.class);
		addFunctionClass("list_agg", ListAggFunctionColumn.class);
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked Error. This lets the constructor
	 * call it inline inside the conditional expression without declaring or catching anything.
	 * The original exception is kept as the cause.
	 */
	static Class loadClass(String name) {
		try {
			// The one-argument form loads through the defining loader of this class and runs its
			// static initializer. A failure inside that initializer surfaces as
			// ExceptionInInitializerError, which the catch below does not handle.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// initCause returns Throwable, so the cast back to NoClassDefFoundError keeps the
			// throw unchecked. A freshly created NoClassDefFoundError has no cause yet, so
			// initCause accepts the ClassNotFoundException.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	/**
	 * Cache of the XPathFunctionColumn class, shared by all instances. It is null until the first
	 * constructor loads it and is never reset afterwards. The field is package-private, so code in
	 * this package can read it or set it in advance.
	 */
	static Class xPathFunctionColumnClass;
}
