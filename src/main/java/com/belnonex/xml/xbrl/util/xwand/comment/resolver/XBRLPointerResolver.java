/*
 * Translates between pointer strings and the objects they denote. resolveComponent parses a
 * pointer into a tree of XPFunction objects and evaluates it against the sources; each call form
 * name(...)[n] becomes the class XPFunctionName in the function package, built by reflection.
 * resolvePointer goes the other way, handing the object to the first registered writer that
 * accepts it. Both pass the current error handler to initialize before the work and call dispose
 * after it.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.ComponentResolver;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPWriter;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func.AbstractXPFunction;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func.XPFunctionConst;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterArcroleType;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterAttribute;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterAttributeGroup;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterComplexType;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterContext;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterElement;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterGroup;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterItem;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterRelationLink;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterResourceLink;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterRoleType;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterSchema;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterSimpleType;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterTuple;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer.XPWriterUnit;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is an implementation of ComponentResolver for XBRLPointer.
 */
public class XBRLPointerResolver
	implements ComponentResolver
{
	/**
	 * Constructor 
	 */
	public XBRLPointerResolver() {
		// Order matters: findWriter returns the first writer whose isTarget accepts the object, so
		// an earlier entry wins when several would match.
		writers.add(new XPWriterArcroleType());
		writers.add(new XPWriterAttribute());
		writers.add(new XPWriterComplexType());
		writers.add(new XPWriterContext());
		writers.add(new XPWriterDocument());
		writers.add(new XPWriterElement());
		writers.add(new XPWriterGroup());
		writers.add(new XPWriterAttributeGroup());
		writers.add(new XPWriterItem());
		writers.add(new XPWriterRelationLink());
		writers.add(new XPWriterResourceLink());
		writers.add(new XPWriterRoleType());
		writers.add(new XPWriterSchema());
		writers.add(new XPWriterSimpleType());
		writers.add(new XPWriterTuple());
		writers.add(new XPWriterUnit());
	}
	
	/**
	 * Gets the XBRLObject or Object related to the given pointer
	 * in the context of the source document.
	 */
	public Object resolveComponent(Object[] sources, String pointer, NamespaceTable namespaceTable)
		throws CommentManagerException
	{
		Object root = null;
		XPFunction function = createFunction(pointer);
		// A pointer that cannot be parsed or matched to a function class gives null here, and the
		// method then returns null instead of throwing.
		if (function != null) {
			function.initialize(errorHandler);
			root = function.getComponent(sources, namespaceTable);
			function.dispose();
		}
		return root;
	}
	/**
	 * Gets a pointer of the given XBRL object in the context of the source document.
	 */
	public String resolvePointer(Object[] sources, Object object, NamespaceTable namespaceTable)
		throws CommentManagerException
	{
		String pointer = null;
		XPWriter writer = findWriter(object);
		// No accepting writer means the result stays null.
		if (writer != null) {
			writer.initialize(errorHandler);
			pointer = writer.getPointer(sources, object, namespaceTable);
			writer.dispose();
		}
		return pointer;
	}

	/**
	 * Gets the error handler.
	 */
	public CommentErrorHandler getErrorHandler() {
		return errorHandler;
	}
	
	/**
	 * Sets the error handler.
	 */
	public void setErrorHandler(CommentErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}
	
	// create a function for the given pointer string
	private XPFunction createFunction(String pointer) {
		// pointer must not be null, or trim throws NullPointerException.
		String trimmedPointer = pointer.trim();
		// A quoted pointer is a literal: "abc" becomes XPFunctionConst holding abc, with no
		// further parsing.
		if (trimmedPointer.startsWith("\"") && trimmedPointer.endsWith("\"")) {
			String content = trimmedPointer.substring(1, trimmedPointer.length() - 1);
			return new XPFunctionConst(content);
		}
		FuncStr funcStr = new FuncStr();	// parsed function string
		
		// The first '(' and the last ')' are used so that the outer call's parentheses enclose any
		// nested calls; the last '[' and ']' are used so that the index is found after the closing
		// parenthesis.
		int paramStart = trimmedPointer.indexOf('(');
		int paramEnd = trimmedPointer.lastIndexOf(')');
		int indexStart = trimmedPointer.lastIndexOf('[');
		int indexEnd = trimmedPointer.lastIndexOf(']');
		
		// paramStart > 0 requires a non-empty name. Example: for pick(a(x,y),b(z))[2] the name is
		// pick, the argument texts are a(x,y) and b(z), and the index is 2. Text without this form
		// leaves the name unset, so the class lookup below fails and null is returned.
		if ((paramStart > 0) && (paramEnd > paramStart)) {	// a function
			funcStr.setName(trimmedPointer.substring(0, paramStart));
			String param = trimmedPointer.substring(paramStart + 1, paramEnd);
			funcStr.getArguments().addAll(splitArguments(param));
			// set the index, if any
			if ((indexStart > paramEnd) && (indexEnd > indexStart)) {	// index
				String index = trimmedPointer.substring(indexStart + 1, indexEnd);
				// This parse is outside the try, so non-numeric index text throws
				// NumberFormatException to the caller.
				funcStr.setIndex(Integer.parseInt(index));
			}
		}
		
		try {
			// Function classes are looked up in the package of AbstractXPFunction.
			String packageName = AbstractXPFunction.class.getPackage().getName();
			String funcClassName = funcStr.getClassName();
			// For the name pick, getClassName gives XPFunctionPick. A missing class, a failing
			// constructor or a failed cast all end in the catch and give null.
			Class funcClass = Class.forName(packageName + "." + funcClassName);
			Constructor[] constructors = funcClass.getConstructors();
			if (constructors.length != 1) {	// exactly one constructor is expected
				return null;
			}
			// get arguments for the constructor
			Constructor constructor = constructors[0];
			Object[] newArgs = buildArguments(constructor.getParameterTypes(), funcStr);
			if (newArgs == null) {
				return null;
			}
			return (XPFunction)constructor.newInstance(newArgs);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Fills the constructor's parameters by position. Each parsed argument text is turned into an
	 * XPFunction by a recursive createFunction call, so a nested argument that fails to parse is
	 * passed as null rather than failing the whole pointer. For parameters (XPFunction,
	 * XPFunction, int) with two arguments and index 2, the result is [function, function, 2].
	 */
	private Object[] buildArguments(final Class[] paramTypes, final FuncStr funcStr) {
		List params = new ArrayList();
		int length = paramTypes.length;
		for (int i = 0; i < length; i++) {
			// argument type is XPFunction or int
			if (i < funcStr.getArguments().size()) {
				XPFunction param = createFunction((String)funcStr.getArguments().get(i));
				params.add(param);
			} else if ((i == length - 1) && paramTypes[i] == int.class) {
				params.add(new Integer(funcStr.getIndex()));
			} else {
				params.add(null); // no argument given
			}
		}
		Object[] newArgs = new Object[params.size()];
		params.toArray(newArgs);
		return newArgs;
	}
	
	// split the parameter text on commas outside nested parentheses
	private static List splitArguments(String param) {
		List result = new ArrayList();
		Object[] parts = StringUtils.split(param, ",");
		StringBuffer current = null;
		int depth = 0;
		// Example: a(x,y),b splits into a(x, y) and b. After a(x the depth is 1, so the next piece
		// is rejoined with a comma until y) brings the depth back to 0, giving a(x,y) and then b.
		for (int i = 0; i < parts.length; i++) {
			String part = (String)parts[i];
			if (current == null) {
				current = new StringBuffer(part);
			} else {
				current.append(',').append(part);
			}
			for (int j = 0; j < part.length(); j++) {
				char c = part.charAt(j);
				if (c == '(') {
					depth++;
				} else if (c == ')') {
					depth--;
				}
			}
			// A negative depth from a stray ')' is reset to 0, so the arguments that follow are
			// not merged into it.
			if (depth <= 0) {
				result.add(current.toString());
				current = null;
				depth = 0;
			}
		}
		// An unclosed '(' leaves everything after it joined into one final argument.
		if (current != null) {
			result.add(current.toString());
		}
		return result;
	}

	// find a writer for the given object
	private XPWriter findWriter(Object object) {
		int writerCount = writers.size();
		for (int i = 0; i < writerCount; ++i) {
			XPWriter writer = (XPWriter)writers.get(i);
			if (writer.isTarget(object)) {
				return writer;
			}
		}
		return null;
	}
	/**
	 * Holds the parsed parts of one call: the name, the raw argument texts, and the trailing
	 * index, which defaults to 0.
	 */
	private static class FuncStr {
		public String getName2() {
			return name;
		}
		public void setName(final String name) {
			this.name = name;
		}
		private String name;
		public List getArguments() {
			return arguments;
		}
		private final List arguments = new ArrayList();
		public int getIndex() {
			return index;
		}
		public void setIndex(final int index) {
			this.index = index;
		}
		private int index = 0;
		/**
		 * Only the first character is upper-cased, so pick gives XPFunctionPick. A null or empty
		 * name gives null, which makes the class lookup fail.
		 */
		public String getClassName() {
			String name = getName2();
			if (name != null && name.length() > 0) {
				return "XPFunction" + name.substring(0, 1).toUpperCase() + name.substring(1);
			} else {
				return null;
			}
		}
	}
	/**
	 * Filled once in the constructor and searched in insertion order by findWriter.
	 */
	private List writers = new ArrayList();
	/**
	 * Passed to each function and writer through initialize. It is null until setErrorHandler is
	 * called.
	 */
	private CommentErrorHandler errorHandler;
}
