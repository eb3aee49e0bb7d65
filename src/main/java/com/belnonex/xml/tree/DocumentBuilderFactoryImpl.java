/*
 * Builds DOM parsers from the standard JAXP switches and a small table of attributes that this
 * factory accepts and checks. setAttribute keeps three names in a lazily created table, and
 * getAttribute reads them back. newDocumentBuilder passes the switches and that table to each new
 * DocumentBuilderImpl. The builder applies the table to its parser only in its constructor, so an
 * attribute set later affects only builders created afterwards. Features go in a separate table
 * that newDocumentBuilder does not read.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.internal.FjXmlMessage;

import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public  class DocumentBuilderFactoryImpl extends DocumentBuilderFactory {
  /**
   * Only these three names are accepted as attributes; setAttribute and getAttribute reject any
   * other name with message code 5648.
   */
  protected static final String strSCHEMAS_Language       = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
  protected static final String strSCHEMAS_Language_Value = "http://www.w3.org/2001/XMLSchema";
  protected static final String strSCHEMAS_Source         = "http://java.sun.com/xml/jaxp/properties/schemaSource";
  protected static final String strFEATURES_datanor       = "http://xml.belnonex.com/xml/features/datatype-normalization";
  
  /**
   * This stays null until the first setAttribute call, and the getters treat null as nothing set;
   * each new builder receives this same table.
   */
  private Hashtable m_HashAtts;
  
  public DocumentBuilder newDocumentBuilder() throws ParserConfigurationException{

    try {
            return new DocumentBuilderImpl(
                        isNamespaceAware(),
                        isValidating(),
                        isIgnoringElementContentWhitespace(),
                        isExpandEntityReferences(),
                        isIgnoringComments(),
                        isCoalescing(),
                        m_HashAtts
                        );
        } catch (SAXException e) {
            // The builder fails with a SAXException when its parser refuses an attribute; only the
            // message text is kept in the JAXP exception.
            throw new ParserConfigurationException(e.getMessage());
        }
    }

    public void setAttribute(String name, Object value) throws IllegalArgumentException{
        if(m_HashAtts==null){
            m_HashAtts = new Hashtable();
        }
        // For each accepted name, a null value removes the entry instead of storing null, which
        // Hashtable would refuse.
        if (strSCHEMAS_Language.equals( name)) {
            if (value == null) {
                m_HashAtts.remove(name);
            } else if (strSCHEMAS_Language_Value.equals(value)) {
                m_HashAtts.put(name, value);
            } else {
                throw new IllegalArgumentException(FjXmlMessage.getMessage((short)5649,null));
            }
        } else if (strSCHEMAS_Source.equals( name)) {
            if (value == null) {
                m_HashAtts.remove(name);
            } else if (m_HashAtts.get(strSCHEMAS_Language) != null) {
                m_HashAtts.put(name, value);
            } else {
                throw new IllegalArgumentException(FjXmlMessage.getMessage((short)4242,null));
            }
        } else if (strFEATURES_datanor.equals( name)) {
            if (value == null) {
                m_HashAtts.remove(name);
            } else if (value instanceof Boolean) {
                m_HashAtts.put(name, value);
            } else {
                throw new IllegalArgumentException(FjXmlMessage.getMessage((short)5649,null));
            }
        } else {
            throw new IllegalArgumentException(FjXmlMessage.getMessage((short)5648,null));
        }
    }


    public Object getAttribute(String name) throws IllegalArgumentException{

        // The language and source read back as null when unset, including before any attribute has
        // been set.
        if (strSCHEMAS_Language.equals( name)||strSCHEMAS_Source.equals( name)) {
            if (m_HashAtts == null) {
                return null;
            }
            return m_HashAtts.get(name);

        } else if (strFEATURES_datanor.equals( name)) {
            if (m_HashAtts == null) {
                // An unset normalization flag reads as false, which matches what the builder
                // applies to its parser.
                return Boolean.FALSE;
            }
            if (m_HashAtts.get(name) != null) {
              return m_HashAtts.get(name);
            } else {
              return Boolean.FALSE;
            }

        } else {
            throw new IllegalArgumentException(FjXmlMessage.getMessage((short)5648,null));
        }
    }

    /**
     * setFeature accepts any name and creates this table on first use; newDocumentBuilder does not
     * pass these values on.
     */
    private Hashtable m_HashFeatures;

    /** A feature's value is kept in its own table, as the attributes are; an unset one reads false. */
    public void setFeature(String name, boolean value) throws ParserConfigurationException {
        if(m_HashFeatures==null){
            m_HashFeatures = new Hashtable();
        }
        m_HashFeatures.put(name, Boolean.valueOf(value));
    }

    public boolean getFeature(String name) throws ParserConfigurationException {
        if (m_HashFeatures == null || m_HashFeatures.get(name) == null) {
            return false;
        }
        return ((Boolean)m_HashFeatures.get(name)).booleanValue();
    }
}
