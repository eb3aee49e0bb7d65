package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.internal.FiXmlEntityNamespace;
import com.belnonex.xml.internal.FiXmlSystemId;

/**
 * Wraps an entity namespace and records whether its first entry has been marked.
 */
public class FiDtdEntityNamespace {
    
    private boolean m_bAddFirstEntry = false;
    
    FiXmlEntityNamespace m_pFiXmlEntityNamespace;
    
    public FiDtdEntityNamespace()
    {
        m_pFiXmlEntityNamespace = null;
    }
    
    
    public FiDtdEntityNamespace(FiXmlEntityNamespace ns)
    {
        m_pFiXmlEntityNamespace = ns;
    }
    
    public void createEntityNamespace()
    {
    }
    
    /* Return this namespace reference*/
    
    public FiXmlEntityNamespace getEntityNamespace()
    {
        return m_pFiXmlEntityNamespace;
    }
    
    /* Mark the first entry as added */
    /* only if one is not added yet */
    
    public boolean AddFirstEntry(FiXmlSystemId system_id)
    {
        // Without a wrapped namespace nothing is marked, and the flag stays unset.
        if (m_pFiXmlEntityNamespace == null)
        {
            return false;
        }
        
        // Only the first call on a wrapped namespace returns true, and later calls return false.
        // The system id is not used.
        if ( this.m_bAddFirstEntry )
        {
            /* first entry is already added */
            /* cannot add again */
            return false;
        }else
        {
            m_bAddFirstEntry = true;
            return true;
        }
    }
    
}
