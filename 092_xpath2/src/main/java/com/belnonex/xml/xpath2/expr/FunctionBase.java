package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

/** 
 * 
 * Base class of Function. 
 */
public abstract class FunctionBase
	implements Function 
{
	/**
	 * Name of this function.
	 */
	protected final Name m_name;
	
	/** The fallback prefix for the schema namespace. */
	protected static final String 
		XMLSCHEMA_PREFIX_FALLBACK= "xs";

	/**
	 * Minimum number of arguments.
	 */
	private final int minArity;
	
	/**
	 * Maximum number of arguments.
	 */
	private final int maxArity;
		
	/**
	 * Parameter types.
	 */
	private final SequenceType[] paramTypes;
	
	/**
	 * This map provides access to the mappings of prefixes to namespaces.
	 */
	protected ExprNamespacePrefixMap 
		m_namespacePrefixMap;

	/**
	 * Initialise a new instance of this class.
	 * 
	 * @param namespace            the namespace of the function.
	 * @param localName            the local name of the function.
	 * @param paramTypeNames       parameter types in string form used in grammar.
	 * @param namespacePrefixMap   defines mapping from prefix to namespace.
	 * @param minArity             minimum number of parameters.
	 * @param maxArity             maximum number of parameters or -1 if
	 *                             unbounded.
	 */
	protected FunctionBase( 
		final String namespace,
		final String localName,
		final String[] paramTypeNames,
		final ExprNamespacePrefixMap namespacePrefixMap,
		final int minArity,
		final int maxArity,
		final SchemaCorpus sc
	) throws XPathParseException {
		m_name = namespacePrefixMap.getNameTable().createName(
			namespace,
			localName
		);

		this.minArity = minArity;
		this.maxArity = maxArity;
		this.m_namespacePrefixMap = namespacePrefixMap;
		
		// Parameter types are parsed once here, so a bad type name fails construction with
		// XPathParseException instead of failing at call time.
		paramTypes = new SequenceType[paramTypeNames.length];
		
		for (int i = 0; i < paramTypeNames.length; i++) {
			paramTypes[i] = ExprParser.parseSequenceType(
				paramTypeNames[i], 
				m_namespacePrefixMap,
				sc
			);
		}
	}

	public final Name getName() { return m_name; }
	
	public final int getMinArity() { return minArity; }
	public final int getMaxArity() { return maxArity; }
	
	protected abstract ConvertibleExpr makeCallExpr(
		ConvertibleExpr[] arguments, 
		Item contextItem
	);
	
	public final ConvertibleExpr makeCheckedCallExpr(
		final ConvertibleExpr[] arguments,
		final Item contextItem,
		final ExprContext exprContext
	) throws XPathException {
		final int argsLength = arguments.length;
		ConvertibleItemIteratorExpr[] exprs =
			new ConvertibleItemIteratorExpr[argsLength];

		// Arity errors are reported through the context rather than thrown; the call then
		// evaluates as the empty sequence.
		if (argsLength < minArity) {
			final String[] arg = new String[3];
			arg[0] = m_name.getLocalPart();
			arg[1] = m_name.getNamespace();
			arg[2] = String.valueOf(minArity);
			
			new XPathExprException(
				5,
				arg,
				null,
				null	
			).report( exprContext );

			return EmptyExpr.getInstance();
		}

		if (maxArity != -1 && argsLength > maxArity) {
			final String[] arg = new String[2];
			arg[0] = m_name.getLocalPart();
			arg[1] = m_name.getNamespace();
			
			new XPathExprException(
				6,
				arg,
				null,
				null
			).report( exprContext );

			return EmptyExpr.getInstance();
		}
		
		// Arguments are wrapped rather than evaluated, so each one is type-checked only when the
		// function actually reads it.
		for (int i = 0; i < argsLength; i++){
			exprs[i] = new FunctionBaseItemSequenceExpr( arguments, i );
		}

		return makeCallExpr( exprs, contextItem );
	}

	/**
	 * Lazily evaluates one argument and checks it against its declared parameter type.
	 */
	private class FunctionBaseItemSequenceExpr
		extends ConvertibleItemIteratorExpr
	{
		private final ConvertibleExpr[] args;
		private final int index;
		private final FunctionBase
			owner = FunctionBase.this;
	
		FunctionBaseItemSequenceExpr(
			final ConvertibleExpr[] args,
			final int index
		){
			this.args = args;
			this.index = index;	
		}
	
		public ItemIterator eval( 
			final Item contextItem, 
			final ExprContext context 
		) throws XPathException {
			final SequenceType type;
			
			if (
				(index < getParamTypes( owner ).length)
				|| 
				(
					(
						(index > getMaxArityOf(owner) ) 
						&& 
						(getMaxArityOf(owner) >= 0)
					)
				)
			) {
				type = getParamTypes( owner )[index];
			} else {
				// Arguments past the declared parameter types reuse the last type, for functions
				// taking a variable number of arguments. With two declared types, index 4 is
				// checked against paramTypes[1].
				type = getParamTypes( owner )[getParamTypes( owner ).length-1];
			}
			
			return new CheckedItemIterator(
					args[index].makeItemIteratorExpr().eval(contextItem, context),
						type,
						context,
						true
			);
		}
	}

	static SequenceType[] getParamTypes( final FunctionBase receiver ){
		return receiver.paramTypes;
	}

	static int getMaxArityOf( final FunctionBase receiver ){
		return receiver.maxArity;
	}


}
