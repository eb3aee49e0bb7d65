package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * An {@link ExprContext} which provides the variable value
 * which is to be calculated for each item in the result
 * sequence of the <em>bindings</em> part of a <b>for</b>
 * expression.
 */
class ExtraValueExprContext
    extends DelegateExprContext
{
    private final Name     m_name;
    private final Variant  m_value;

    /**
     * Constructor.
     */
    ExtraValueExprContext( Name       name,
                           Variant    value,
                           ExprContext origContext )
    {
        super( origContext );

        m_name = name;
        m_value = value;
    }

    // -----------------------------------------------------------------------
    // Overrides for DelegateExprContext
    // -----------------------------------------------------------------------

    public Variant getVariableValue( Name name, Item it )
        throws XPathException
    {
        // The bound name is checked before delegating, so an inner for-binding of the same name
        // hides the outer one. Every other variable comes from the wrapped context.
        if ( m_name.equals( name ) ) {
            return m_value;
        }

        return origContext.getVariableValue( name, it );        
    }
}
