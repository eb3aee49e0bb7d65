/*
 * Adapts a user-written custom function to the XPath 2 function machinery. The static initialize
 * method reads a function definition: its name, the types of its inputs and its output sequence
 * type. It stores the parsed result as a CustomFunctionInfo in the resource info. Each call
 * expression built by makeCallExpr resolves the implementation through CustomFunctions when it is
 * evaluated. It then turns the argument sequences into Java object arrays, runs the function,
 * checks and converts the returned objects to atomic values, and checks them against the declared
 * output sequence type.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.function.CustomFunction;
import com.belnonex.xml.xbrl.formula.function.CustomFunctionException;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLInputList;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.AtomicTypeSequenceType;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.SequenceType;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.List;

/** The class which satisfies com.belnonex.xml.xpath2.expr.Function interface
 * and wraps the class which implement com.belnonex.xml.xbrl.formula.function.CustomFunction interface. 
 */
public class CustomFunctionWrapper extends com.belnonex.xml.xpath2.expr.FunctionBase
{
    /**
     * Shared empty iterator, returned when the function yields no items at all.
     */
    private static final ItemIterator NULL_ITEM_ITERATOR =
        NullItemIterator.getInstance();
    
    /**
     * Holder that initialize fills and places as the only element of the resource info's infos
     * array. Its fields match the values the constructor takes, and argNum always equals
     * callSpecs.length.
     */
    protected static class CustomFunctionInfo
    {
        protected String namespace;
        protected String localName;
        protected String outputSpec;
        protected String[] callSpecs;
        protected int argNum;
        protected SequenceType outputSequenceType;
        protected QName outputExpectedDataType;
        protected QName outputExpectedBaseDataType;
    }

    /**
     * Output specification text as written; used only in error messages.
     */
    private String outputSpec;
    private CustomFunctions formulaFunctions;
    /**
     * Always this wrapper. Inside the anonymous call expression, "this" names the expression
     * object, so the field gives it the wrapper to pass to the resolver.
     */
    private com.belnonex.xml.xpath2.expr.Function thisFunction;
    private final FLFunction flFunction;
    /**
     * Null unless the output sequence type is a single atomic type known to the corpus; when null,
     * returned values are not cast.
     */
    private final QName outputExpectedDataType;
    /**
     * Primitive base of the expected output type; it decides which Java class returned objects
     * must belong to.
     */
    private final QName outputExpectedBaseDataType;
    private final SequenceType outputSequenceType;
    private final SchemaCorpus corpus;
    /**
     * Passed to every object-to-value and value-to-object conversion, so arguments and results use
     * the same mapping.
     */
    private final boolean useCompatibleObjectMapping;
    
    /**
     * argNumFrom and argNumTo go to the base class as the range of argument counts the function
     * accepts.
     */
    protected CustomFunctionWrapper(
        FLFunction function,
        String namespace,
        String localName,
        String outputSpec,
        ExprNamespacePrefixMap localNSMap,
        String[] callSpecs, int argNumFrom, int argNumTo,
        SchemaCorpus corpus,
        SequenceType outputSequenceType,
        QName outputExpectedDataType,
        QName outputExpectedBaseDataType,
        CustomFunctions formulaFunctions,
        boolean useCompatibleObjectMapping
        ) throws com.belnonex.xml.xpath2.expr.XPathParseException
    {
        super(localName, namespace, callSpecs, localNSMap,
            argNumFrom, argNumTo, corpus);
        this.outputSpec = outputSpec;
        this.formulaFunctions = formulaFunctions;
        this.thisFunction = this;
        this.outputSequenceType = outputSequenceType;
        this.outputExpectedDataType = outputExpectedDataType;
        this.outputExpectedBaseDataType = outputExpectedBaseDataType;
        this.flFunction = function;
        this.corpus = corpus;
        this.useCompatibleObjectMapping = useCompatibleObjectMapping;
    }

    /**
     * Validates the function name, collects the input type strings, parses the output sequence
     * type and derives the expected output data types. Problems are raised as
     * FormulaLinkEvaluateException.
     */
    public static void initialize(
        FLFunction function,
        ParsedResourceInfo resourceInfo,
        FormulaStaticContext staticContext
        ) throws FormulaLinkEvaluateException
    {
        QName name = function.getName();
        // A definition without a name cannot be called, so it is rejected as a schema error before
        // anything else is read.
        if (name == null) {
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(
                function, "FNC_NoFunctionQName");
        }
        
        //They does not contain prefixes, since the values have been
        //already resolved from those of QName form.
        String localName = name.getLocalName();
        String namespaceName = name.getNamespaceURI();
        // A null namespace becomes the empty string, so the stored info and later error messages
        // always hold a string.
        if (namespaceName == null) {
            namespaceName = "";
        }

        //Namespace URI bindings
        ExprNamespacePrefixMap localNSMap = FLResourceBase.getExprNamespacePrefixMap(
            function, staticContext);
        
        FLInputList paramList = function.getInputList();
        // One entry per declared input, in declaration order; for example, two inputs give a
        // two-element array of type strings.
        String[] callSpecs = new String[paramList.size()];
        int argTotal = callSpecs.length;
        // The argument count is exactly the number of inputs; initialize gives no input an
        // optional form.
        int argNum = argTotal;
        for (int argIdx = 0; argIdx < argTotal; ++argIdx) {
            callSpecs[argIdx] = paramList.get(argIdx).getType();
        }

        String output = function.getOutput();
        SchemaCorpus corpus = staticContext.getSchemaCorpus();
        SequenceType outputSequenceType = null;
        try {
            // Parsed with the namespace bindings of the function element, so prefixes in the
            // output text resolve against them.
            outputSequenceType = com.belnonex.xml.xpath2.expr.ExprParser.parseSequenceType(
                output, localNSMap, corpus);
        } catch (XPathParseException ex) {
            // A bad output type is reported with the output text and the QName carried by the
            // parse exception, wrapped as an XPath error in the resource.
            CustomFunctionExprException fnExcep =
                new CustomFunctionExprException(
                    CustomFunctionExprException.INVALID_OUTPUT_SEQUENCETYPE,
                    namespaceName, localName, new Object[] {output}, ex.getQNameValue(), ex
                    );
            throw FormulaUtils.createXPathErrorInFLResource(fnExcep, function, null,
                fnExcep.getErrorMessage(), null);
        }
        QName outputExpectedDataType = null;
        QName outputExpectedBaseDataType = null;
        // variety 0: atomic type
        if (0 == outputSequenceType.getSequenceTypeVariety()) {
        	int atomicType = 
        		((AtomicTypeSequenceType)outputSequenceType).getAtomicType();
	    	// An atomic type code of -1 has no corpus name, so the expected types stay null in
	    	// that case too.
	    	if (atomicType != -1) {
	    		String dataTypeName = corpus.getNameOfType(atomicType);
	    		String dataTypeNS = corpus.getTargetNamespaceNameOfType(atomicType);
	    		// The expected type is built from the corpus name and target namespace of the
	    		// type, and its primitive base is then looked up.
	    		outputExpectedDataType = new QName(dataTypeNS, dataTypeName);
	    		outputExpectedBaseDataType =
	    			XPath2Utils.getBasePrimitiveDataType(corpus, outputExpectedDataType);
	    	} 
        } 
        
        CustomFunctionInfo functionInfo = new CustomFunctionInfo();
        functionInfo.namespace = namespaceName;
        functionInfo.localName = localName;
        functionInfo.argNum = argNum;
        functionInfo.callSpecs = callSpecs;
        functionInfo.outputSpec = output;
        functionInfo.outputSequenceType = outputSequenceType;
        functionInfo.outputExpectedDataType = outputExpectedDataType;
        functionInfo.outputExpectedBaseDataType = outputExpectedBaseDataType;
        
        // Replaces any earlier infos with a single-element array.
        resourceInfo.infos = new Object[] { functionInfo };
    }

    /** 
     * @override
     */
    protected ConvertibleExpr makeCallExpr(
            final ConvertibleExpr[] args,
            com.belnonex.xml.xpath2.dm.Item focus
            )
    {
        // The returned expression keeps the argument expressions; each eval uses the focus and
        // context it is given at that time.
        return new com.belnonex.xml.xpath2.fn.ConvertibleItemIteratorFunctionExpr()
        {
            public com.belnonex.xml.xpath2.dm.ItemIterator eval(
                com.belnonex.xml.xpath2.dm.Item focus,
                com.belnonex.xml.xpath2.expr.ExprContext context)
            throws com.belnonex.xml.xpath2.dm.XPathException
            {
            	// Chosen before the implementation is resolved, so an output type with no Java
            	// class fails every call before user code runs.
            	Class outputClass = 
            		XPath2Utils.correspondObjectClass(
        				outputExpectedBaseDataType, useCompatibleObjectMapping);
            	if (outputClass == null) {
            		throw new CustomFunctionExprException(
        				CustomFunctionExprException.UNSUPPORTED_RETURN_SEQUENCE_TYPE, 
                        m_name.getNamespace(), m_name.getLocalPart(),
                        new Object[] { outputSpec });
            	}
                // A null argument array is treated as a call with no arguments.
                int argTotal = (args != null) ? args.length : 0;
                CustomFunction function = null;
                try {
                    // The implementation is looked up on every evaluation; a runtime failure in
                    // the resolver is wrapped with the function's name.
                    function = formulaFunctions.resolveCustomFunction(thisFunction);
                } catch (RuntimeException ex) {
                    throw new CustomFunctionExprException(
                        CustomFunctionExprException.UNEXPECTED_EXCEPTION_IN_RESOLVER,
                        m_name.getNamespace(), m_name.getLocalPart(), 
                        null, null, ex);
                }
                // A resolver returning null is reported with the XPST0017 code, the one for an
                // unknown function.
                if (function == null) {
                    throw new CustomFunctionExprException(
                        CustomFunctionExprException.FUNCTION_NOT_FOUND,
                        m_name.getNamespace(), m_name.getLocalPart(), 
                        null, com.belnonex.xml.xpath2.dm.XPathErrors.QNAME_XPST0017, null);
                }
                // One entry per argument, in order; a null argument expression adds a null entry.
                List input = new ArrayList();
                for (int argIdx = 0; argIdx < argTotal; ++argIdx) {
                    ConvertibleExpr argExpr = args[argIdx];
                    if (argExpr == null) {
                        input.add(null);
                    } else {
                        ConvertibleItemIteratorExpr iteratorExpr = 
                            argExpr.makeItemIteratorExpr();
                        // Each argument is evaluated with the same focus and context as the call
                        // itself.
                        ItemIterator argIterator = iteratorExpr.eval(focus, context);
                        List argObjList = new ArrayList();
                        while (true) {
                            Item argAtomOrNode = argIterator.next();
                            if (argAtomOrNode == null) { break; }
                            // The primitive base type picks the Java conversion for the item.
                            QName dataType = 
                            	XPath2Utils.getBasePrimitiveDataType(argAtomOrNode);
                            Object converted = null;
                            // Only atomic values are converted. A node, or an atomic value with no
                            // object mapping, leaves converted null and fails the call with code 6.
                            if (argAtomOrNode instanceof AtomicValue) {
                                converted = XPath2Utils.convertBuiltInDataToObject(
                                    dataType, argAtomOrNode, 
                                    argAtomOrNode.getStringValue(), useCompatibleObjectMapping); 
                            }
                            if (converted == null) {
                            	// When no primitive base is known, the item's own data type is
                            	// tried for the message, and "null" is written if that is also
                            	// missing.
                            	if (dataType == null) {
                                	dataType = XPath2Utils.getDataType(argAtomOrNode);
                            	}
                                String dataTypeStr = (dataType == null) ? "null" : dataType.toString();
                            	throw new CustomFunctionExprException(
                                    CustomFunctionExprException.UNSUPPORTED_ARGUMENT_DATATYPE,
                                    m_name.getNamespace(), m_name.getLocalPart(), 
                                    new Object[] { dataTypeStr });
                            }
                            argObjList.add(converted);
                        }
                        // An empty sequence becomes null, not an empty array, so the function sees
                        // the same value as for a null argument expression. For example, (1, 2)
                        // gives a two-element array and () gives null.
                        Object[] argValue = null;
                        if (argObjList.size() > 0) {
                            argValue = argObjList.toArray(new Object[0]);
                        }
                        input.add(argValue);
                    }
                }
                Object[] output = null;
                // A CustomFunctionException from user code is reported as a user error and any
                // runtime exception as an unexpected one; both keep the cause.
                try {
                    output = function.evaluate(input);
                } catch (CustomFunctionException ex) {
                    throw new CustomFunctionExprException(
                        CustomFunctionExprException.USER_EXCEPTION,
                        m_name.getNamespace(), m_name.getLocalPart(), 
                        null, null, ex);
                } catch (RuntimeException ex) {
                    throw new CustomFunctionExprException(
                        CustomFunctionExprException.UNEXPECTED_EXCEPTION_IN_EVALUATE,
                        m_name.getNamespace(), m_name.getLocalPart(), 
                        null, null, ex);
                }
                // First pass: every non-null result must be an instance of the output class before
                // any conversion is tried. Null elements are skipped. The error names both the
                // given class and the expected class.
                if (output != null) {
                	int numOfOutputs = output.length;
                	for (int j = 0; j < numOfOutputs; ++j) {
                		if (output[j] != null) {
                			Class givenClass = output[j].getClass();
                			if (!outputClass.isAssignableFrom(givenClass)) {
                        		throw new CustomFunctionExprException(
                        			CustomFunctionExprException.INVALID_RETURN_OBJECT, 
                        			m_name.getNamespace(), m_name.getLocalPart(), 
                        			new Object[] { 
                        				givenClass.getName(), outputClass.getName() });
                			}
                		}
                	}
                }
                // Second pass: null elements are dropped, so an array {a, null, b} yields two
                // items.
                Item[] outputSeq = null;
                if (output != null) {
                    List atomOrNodeList = new ArrayList();
                    int numOfOutputs = output.length;
                    for (int k = 0; k < numOfOutputs; ++k) {
                    	if (output[k] != null) {
	                        AtomicValue atomicValue = 
	                            XPath2Utils.convertObject2AtomicValue(
	                                output[k], useCompatibleObjectMapping);
	                        // An object that has no atomic value under the chosen mapping is
	                        // reported with the same error as a wrong class.
	                        if (atomicValue == null) {
	                    		throw new CustomFunctionExprException(
	                   				CustomFunctionExprException.INVALID_RETURN_OBJECT, 
	                    			m_name.getNamespace(), m_name.getLocalPart(), 
	                    			new Object[] { 
	                    				output[k].getClass().getName(), 
	                    				outputClass.getName() });
	                        }
	                        // When an expected atomic type is known, each value is cast to it. A
	                        // cast that throws is treated like one that returns null, and both end
	                        // in a sequence type mismatch.
	                        if (outputExpectedDataType != null) {
	                            AtomicValue castValue = null;
	                            try {
	                                castValue = XPath2Utils.castAtomicToAtomic(
	                                    corpus, outputExpectedDataType, atomicValue);
	                            } catch (XPathException ex) {}
	                            if (castValue == null) {
		                        	throw new CustomFunctionExprException(
		                                CustomFunctionExprException.MISMATCH_SEQUENCE_TYPE,
		                                m_name.getNamespace(), m_name.getLocalPart(), 
		                                null);
	                            }
	                            atomicValue = castValue;
	                        }
	                        atomOrNodeList.add(atomicValue);
                    	}
                    }
                    // A null array, an empty array or an array of only nulls all leave outputSeq
                    // null, which gives the empty iterator below.
                    if (atomOrNodeList.size() > 0) {
                        outputSeq = (Item[])atomOrNodeList.toArray(new Item[0]);
                    }
                }
                ItemIterator outputIterator = NULL_ITEM_ITERATOR;
                if (outputSeq != null) {
                    outputIterator = com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils.createXPath2ItemIterator(outputSeq);
                }
                // The whole result, including the number of items, is checked against the declared
                // output sequence type. For example, an empty result fails when the type requires
                // exactly one item.
                if (!outputSequenceType.matches(outputIterator, context)) {
                    throw new CustomFunctionExprException(
                        CustomFunctionExprException.MISMATCH_SEQUENCE_TYPE,
                        m_name.getNamespace(), m_name.getLocalPart(), 
                        null);
                }
                // The iterator given to matches is not reused; a new iterator over the same items
                // is returned to the caller.
                ItemIterator resultIterator = NULL_ITEM_ITERATOR;
                if (outputSeq != null) {
                    resultIterator = com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils.createXPath2ItemIterator(outputSeq);
                }
                return resultIterator;
            }
        };
    }

    /**
     * Builds a cast error that carries the output specification text, using "null" when there is
     * none.
     */
    public static XPathException createInvalidReturnValue(String outputSpec)
    {
        String insValue = (outputSpec == null) ? "null" : outputSpec;
        return new com.belnonex.xml.xpath2.dm.XPathDataModelException(
                XPathDataModelException.CAST_ERROR,
                new String[] { insValue }, null, null);
    }
}
