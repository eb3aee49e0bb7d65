/*
 * Collects schema errors reported by the SchemaVM into a list instead of throwing, so the
 * validator can drain them after each event; fatal and non-fatal errors are stored the same way.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xsc.SchemaValidatorErrorHandler;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*--- CLASS DECLARATION --------------------------------------------------*/

class XSCValidatorErrorHandler implements SchemaValidatorErrorHandler, Serializable
{

    /*--- STATIC CLASS VARIABLES -----------------------------------------*/

    private static final long serialVersionUID = -4107212293169446300L;

    /*--- INSTANCE VARIABLES ---------------------------------------------*/

    private List m_errorList = new ArrayList();

    /*--- METHODS --------------------------------------------------------*/

    public void error(SchemaValidatorException e) throws SchemaValidatorException
    {
        m_errorList.add(e);
    }

    public void fatalError(SchemaValidatorException e) throws SchemaValidatorException
    {
        m_errorList.add(e);
    }

    public List getErrors()
    {
        // Returns the live list, not a copy, so a later reset also empties what the caller holds.
        return m_errorList;
    }

    public boolean containsErrors()
    {
        return m_errorList.size() > 0;
    }

    public void reset()
    {
        m_errorList.clear();
    }
}
