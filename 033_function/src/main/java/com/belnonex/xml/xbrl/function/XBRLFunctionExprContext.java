package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.function.common.XFIInitialExprContext4Function;
import com.belnonex.xml.xbrl.function.formula.XBRLFunctionFormulaExprContext;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.expr.ExprNameTable;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/** XPath2 Extension Context for XBRL Function
 *  This class define the XBRL Function Instance Extension Context
 *  and the Function Formula Extension Context.
 * 
 *  The context in this class will be calling back 
 *  when following Name Space is specified.
 * 
 *  Following Name Space represent XBRL Function Instance Extension. 
 *  <br>http://www.xbrl.org/2008/function/instance
 * 
 *  Following Name Space represent XBRL Function Formula Extension. 
 *  <br>http://www.xbrl.org/2010/function/formula
 *  <li>uncovered-aspect</li>
 */
public class XBRLFunctionExprContext extends XFIInitialExprContext4Function
{
    /** Name Space : XBRL Function Instance Extension. */
    public static final String XFI_NS_URI =
        "http://www.xbrl.org/2008/function/instance";

    /** Name Space :  XBRL Function Formula Extension. */
    public static final String XFF_NS_URI =
        "http://www.xbrl.org/2010/function/formula";
    
    /** It response to the dispatch of the XBRL Function Instance
     *  Extension Context.
     */
    private XFIFunctions instanceFunctions;

    /** It response to the dispatch of the XBRL Function Formula Extension
     *   Context.
     */
    private XFFFunctions formulaFunctions;

    public XBRLFunctionExprContext()
        throws XPathParseException
    {
        // Passes null variables. The two-argument constructor below then supplies the
        // VanillaSchema corpus.
        this( null );
    }

    public XBRLFunctionExprContext( VariableSet variables )
        throws XPathParseException
    {
        this( variables,
              VanillaSchema.getSchemaCorpus() );
    }

    /**
     * The formula functions start with no formula context. Until updateXFFFunction supplies one,
     * uncovered-aspect raises the invalid-use error instead of returning a value.
     */
    public XBRLFunctionExprContext( VariableSet variables,
                                    SchemaCorpus corpus )
        throws XPathParseException
    {
        super( variables,
               corpus );
        instanceFunctions = new XFIFunctions( corpus );
        formulaFunctions = new XFFFunctions( corpus,
                                             (XBRLFunctionFormulaExprContext) null );
    }

    /**
     * Same as the constructor above, except that the instance functions are built with the given
     * data model manager.
     */
    public XBRLFunctionExprContext( VariableSet variables,
                                    SchemaCorpus corpus,
                                    XPath2DataModelManager dmman )
        throws XPathParseException
    {
        super( variables,
               corpus );
        instanceFunctions = new XFIFunctions( corpus,
                                              dmman );
        formulaFunctions = new XFFFunctions( corpus,
                                             (XBRLFunctionFormulaExprContext) null );
    }

    /** Get the extension context in this container
     *  @param nsuri namespace URI
     *  @see com.belnonex.xml.xpath2.expr.ExtensionContext
     */
    public ExtensionContext getExtensionContext( String nsuri ) {
        // Only the two XBRL function namespaces are answered here. Every other URI, including
        // null, falls through to the inherited lookup.
        if ( XFI_NS_URI.equals( nsuri ) ) {
            return instanceFunctions;
        }else if ( XFF_NS_URI.equals( nsuri ) ) {
            return formulaFunctions;
        }
        else {
            return super.getExtensionContext( nsuri );
        }
    }

    /** Get the Name Table
     */
    public ExprNameTable getExprNameTable() {
        // The name table is taken from the instance functions, not from the formula functions.
        return instanceFunctions.getExprNameTable();
    }

    /** If in the specified string, In case namespace of XBRL Functions
     */
    public static boolean isXBRLFunctionsStandardNamespaceURI( String nsuri ) {
        if (XFI_NS_URI.equals( nsuri )) {
            return true;
        }
        if (XFF_NS_URI.equals( nsuri )) {
            return true;
        }
        return false;
    }
    
    /** Update the extension context in this container.
     *  @param  formulaContext  new formula context
     */
    public void updateXFFFunction(XBRLFunctionFormulaExprContext formulaContext)
            throws XPathParseException
    {
        // The whole formula function set is rebuilt because each function captures the formula
        // context when it is constructed. Expressions already built from the old set keep the old
        // context.
        formulaFunctions = new XFFFunctions(m_corpus, formulaContext);
    }

}
