/*
 * Registers the formula extension function uncovered-aspect as an XPath extension context and
 * describes it for callers such as completion lists. The constructor builds the function objects,
 * sorts them by local name and registers each one. It also builds a description array in the same
 * order. At evaluation the call expression reads an aspect name and an optional QName and maps the
 * name to a numeric aspect code. It then asks the shared formula context for the matching
 * uncovered-aspect object and turns its value into an item iterator. A null formula context makes
 * every call that passes the argument checks throw.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectCompleteScenario;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectCompleteSegment;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectConcept;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectEntityIdentifier;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectExplicitDimension;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectLocation;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectNonXDTScenario;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectNonXDTSegment;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectObject;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectPeriod;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectTypedDimension;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectUnit;
import com.belnonex.xml.xbrl.function.formula.XBRLFunctionFormulaExprContext;
import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNameTable;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.Function;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XFFFunctions 
    extends ExtensionContextBase
    implements XPath2FunctionDescriptionProvider
{
    /**
     * May be null. It is handed unchanged to the function and from there to every call expression
     * the function builds.
     */
    private XBRLFunctionFormulaExprContext formulaContext;
    /**
     * Same length and order as the sorted functions list; filled once in the constructor.
     */
    private XPath2FunctionDescription[] descriptions;
    private List functions;

    public XFFFunctions( SchemaCorpus corpus,
                         XBRLFunctionFormulaExprContext formulaContext )
        throws XPathParseException
    {
        this.formulaContext = formulaContext; 
        // The function receives this prefix map together with argument types written with the xs
        // prefix.
        ExprNamespacePrefixMap fns = 
            m_nameTable.getEmptyExprNamespacePrefixMap().
            bind("xs", "http://www.w3.org/2001/XMLSchema").
            bind("xff", XBRLFunctionExprContext.XFF_NS_URI)
            ;
            
        functions = new ArrayList();
        functions.add( new UncoveredAspectFunction( fns, corpus, this.formulaContext ) );

        // Sorting by local name fixes the order of registration and of the description array. With
        // a single entry the list is left unchanged.
        Collections.sort( functions,
                          new Comparator() {
                              public int compare( Object o1,
                                                  Object o2 ) {
                                  Function a = (Function) o1;
                                  Function b = (Function) o2;
                                  return a.getName().getLocalPart().compareTo( b.getName().getLocalPart() );
                              }
                          }
                          );

        descriptions = new XPath2FunctionDescription[functions.size()];

        int fnc = functions.size();
        for ( int i = 0; i < fnc; ++i ) {
            // Final local, so each anonymous description captures the function of its own
            // iteration.
            final Function function = (Function) functions.get( i );
            addFunction( function );
            // Completion string, description and local name all return the bare local name. Only
            // the namespace is fixed, to the formula namespace.
            descriptions[i] = new XPath2FunctionDescription() {
                    public String getCompletionString() {
                        return function.getName().getLocalPart();
                    }

                    public String getDescription() {
                        return function.getName().getLocalPart();
                    }

                    public String getNamespaceURI() {
                        return XBRLFunctionExprContext.XFF_NS_URI;
                    }

                    public String getLocalName() {
                        return function.getName().getLocalPart();
                    }
                };
        }
    }

    /**
     * A null item gives the shared empty iterator instead of a one-item iterator holding null.
     */
    private static ItemIterator singleItemIterator( Item item ) {
        if (item == null) {
            return NullItemIterator.getInstance();
        }
        else {
            return new SingleItemIterator( item );
        }
    }

    private static ItemIterator listIterator( List list ) {
        if (list == null) {
            return NullItemIterator.getInstance();
        }
        else {
            // Every list element must be a Node, because toArray into a Node array throws
            // ArrayStoreException otherwise. An empty list gives an empty array iterator.
            return new ArrayItemIterator( (Node[]) list.toArray(new Node[list.size()]) );
        }
    }
    
    /**
     * Matches aspect names exactly and case-sensitively. Unknown names, including null, give -1,
     * and codes 8 and 9 are never produced here.
     */
    private static int aspectTypeCode( String aspectTypeStr ) {
        if ( "location".equals( aspectTypeStr ) ) { 
            return 0;
        }else if ( "concept".equals( aspectTypeStr ) ) {
            return 1;
        }else if ( "entity-identifier".equals( aspectTypeStr ) ) {
            return 2;
        }else if ( "period".equals( aspectTypeStr ) ) {
            return 3;
        }else if ( "complete-segment".equals( aspectTypeStr ) ) {
            return 4;
        }else if ( "non-XDT-segment".equals( aspectTypeStr ) ) {
            return 5;
        }else if ( "complete-scenario".equals( aspectTypeStr ) ) {
            return 6;
        }else if ( "non-XDT-scenario".equals( aspectTypeStr ) ) {
            return 7;
        }else if ( "unit".equals( aspectTypeStr ) ) {
            return 10;
        }else if ( "dimension".equals( aspectTypeStr ) ) {
            return 11;
        }else {
            return -1; // undefined
        }
    }

    /** 拡張関数のセットを取得する
     *  @return フォーミュラ拡張関数のセット
     */
    public XPath2FunctionDescription[] getAvailableFunctionDescriptions() {
        if ( descriptions == null ) {
            return null;
        }else {
            int fnc = descriptions.length;
            // Returns a copy, so callers cannot replace entries of the internal array. The
            // description objects themselves are shared.
            XPath2FunctionDescription[] funcSet = new XPath2FunctionDescription[fnc];
            System.arraycopy( descriptions, 0, funcSet, 0, fnc );
            return funcSet;
        }
    }

    public ExprNameTable getExprNameTable() {
        return m_nameTable;
    }

    /**
     * Declares uncovered-aspect with an xs:string aspect name and an optional xs:QName.
     * makeCallExpr builds a call expression for either one or two arguments.
     */
    private static class UncoveredAspectFunction extends XBRLFormulaFunction {
        private XBRLFunctionFormulaExprContext context;
        private static final String[] ARG_TYPES = { "xs:string", "xs:QName?" };

        public UncoveredAspectFunction( ExprNamespacePrefixMap fns,
                                        SchemaCorpus corpus,
                                        XBRLFunctionFormulaExprContext formulaContext )
            throws XPathParseException
        {
            super( "uncovered-aspect", fns, ARG_TYPES, 1, 2, corpus );
            this.context = formulaContext;
        }

        protected ConvertibleExpr makeCallExpr( ConvertibleExpr[] exprs,
                                                Item node )
        {
            ConvertibleItemIteratorExpr aspectTypeExpr = exprs[0].makeItemIteratorExpr();
            ConvertibleItemIteratorExpr concQNameExpr = null;
            // The second argument is only wrapped when present, so concQNameExpr stays null for
            // one-argument calls.
            if ( exprs.length == 2 ) {
                concQNameExpr = exprs[1].makeItemIteratorExpr();
            }
            // Each call expression keeps the same formula context reference that was given at
            // construction.
            return new UncoveredAspectFunctionExpr( aspectTypeExpr, concQNameExpr, context );
        }
    }

    private static class UncoveredAspectFunctionExpr 
        extends ConvertibleItemIteratorExpr
    {
        private XBRLFunctionFormulaExprContext context;
        private final ItemIteratorExpr valueExpr;
        private final ItemIteratorExpr qnameExpr;

        public UncoveredAspectFunctionExpr( ItemIteratorExpr aspectTypeExpr, 
                                            ItemIteratorExpr concQNameExpr,
                                            XBRLFunctionFormulaExprContext formulaContext ) 
        {
            this.valueExpr = aspectTypeExpr;
            this.qnameExpr = concQNameExpr;
            this.context = formulaContext;
        }

        public ItemIterator eval( Item node,
                                  ExprContext ctx )
            throws XPathException 
        {
            // Only the first item of the aspect argument is read. An empty sequence gives an empty
            // result before any other check runs.
            Item aspectTypeItem = valueExpr.eval( node, ctx ).next();        
            if ( aspectTypeItem == null ) {
                return NullItemIterator.getInstance();
            }
            // The cast relies on the declared xs:string argument type.
            AtomicStringValue aspectTypeAtomic = (AtomicStringValue) aspectTypeItem;
            String aspectTypeStr = aspectTypeAtomic.getStringValue();
            AtomicQNameValue qValue = null;
            // qValue stays null if the specified qname is an empty sequence
            if ( qnameExpr != null ) {
                // Only the first item is read, and an empty sequence leaves qValue null.
                qValue = (AtomicQNameValue) qnameExpr.eval(node,ctx).next();
            }
            // For example, "period" maps to 3, "unit" to 10 and "dimension" to 11.
            int aspectType = aspectTypeOf( aspectTypeStr );
            
            // Unknown aspect names give an empty result and are not reported as errors.
            if ( aspectType == -1 ) {
                return NullItemIterator.getInstance();
            }

            // These empty-result checks run before the context checks. An unknown name, or
            // "dimension" without a QName, therefore returns empty even when there is no formula
            // context.
            if ( aspectType == 11 ) {
                // dimension without a QName is invalid
                if ( qnameExpr == null || qValue == null ) {
                    return NullItemIterator.getInstance();
                }
            }
            
            // Reaching this point without a formula context, or while the context refuses
            // uncovered-aspect use, raises the invalid-use error built from the current node.
            if (context == null) {
                throw XBRLFunctionUtils.createInvalidFunctionUseException(node);
            }

            if (!context.isValidUncoveredAspectFunctionUse()) {
                throw XBRLFunctionUtils.createInvalidFunctionUseException(node);
            }

            // The switch tests the code carried by the returned object rather than aspectType.
            // Codes 8 and 9, which the name mapping never yields, can only be reached this way. A
            // null object throws NullPointerException at the switch.
            UncoveredAspectObject aspectObj = context.getUncoveredAspectObject( aspectType, qValue );
            Item aspectNode;
            
            switch( aspectObj.getAspectType() ) {
            // Single-valued aspects become a one-item iterator, or the empty iterator when the
            // accessor returns null.
            case 0: 
                aspectNode = ((UncoveredAspectLocation)aspectObj).getUncoveredLocation();
                return itemIterator( aspectNode );

            case 1:
                aspectNode = ((UncoveredAspectConcept)aspectObj).getConceptQName();
                return itemIterator( aspectNode );

            case 2:
                aspectNode = ((UncoveredAspectEntityIdentifier)aspectObj).getUncoveredEntityIdentifer();
                return itemIterator( aspectNode );

            case 3:
                aspectNode = ((UncoveredAspectPeriod)aspectObj).getUncoveredPeriod();
                return itemIterator( aspectNode );

            case 4:
                aspectNode = ((UncoveredAspectCompleteSegment)aspectObj).getUncoveredCompleteSegment();
                return itemIterator( aspectNode );

            // Non-XDT segment and scenario values come back as lists of nodes and become one array
            // iterator. A null list gives the empty iterator.
            case 5:
                List nodes = ((UncoveredAspectNonXDTSegment)aspectObj).getUncoveredNonXDTSegment();
                return nodeIterator( nodes );
                
            case 6:
                Node scenario = ((UncoveredAspectCompleteScenario)aspectObj).getUncoveredCompleteScenario();
                return itemIterator( scenario );
                
            case 7:
                List nonxdtScenario = ((UncoveredAspectNonXDTScenario)aspectObj).getUncoveredNonXDTScenario();
                return nodeIterator( nonxdtScenario );

            case 8:

                // A dimension value is only returned when the object's aspect model is 0; any
                // other model gives an empty result.
                if ( aspectObj.getAspectModel() != 0 ) {
                    return NullItemIterator.getInstance();
                }
                aspectNode = ((UncoveredAspectExplicitDimension)aspectObj).getUncoveredExplicitDimension();
                return itemIterator( aspectNode );
                
            case 9:

                // Same aspect model test as in the explicit dimension case.
                if ( aspectObj.getAspectModel() != 0 ) {
                    return NullItemIterator.getInstance();
                }
                aspectNode = ((UncoveredAspectTypedDimension)aspectObj).getUncoveredTypedDimension();
                return itemIterator( aspectNode );

            case 10:
                aspectNode = ((UncoveredAspectUnit)aspectObj).getUncoveredUnit();
                return itemIterator( aspectNode );

            // Codes outside 0 to 10 leave the switch and reach the empty result below.
            default:
                break;

            }
            
            return NullItemIterator.getInstance();
        }
    }

    /**
     * Package-visible wrappers that delegate to the private helpers above; the call expression
     * uses these names.
     */
    static int aspectTypeOf( String aspectTypeStr ) {
        return aspectTypeCode( aspectTypeStr );
    }

    static ItemIterator itemIterator( Item item ) {
        return singleItemIterator( item );
    }
    
    static ItemIterator nodeIterator( List list ) {
        return listIterator( list );
    }
    

}
