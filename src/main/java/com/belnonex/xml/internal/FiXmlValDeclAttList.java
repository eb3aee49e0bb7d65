/*
 * Collects attribute declarations in a name-keyed table, plus two ordered name lists: required
 * attributes and those named defaultive. Builders append declarations and names. Readers look a
 * declaration up by name with hasDeclAttr and copy the name lists into their own vectors, which
 * they can then change without altering these lists.
 */
package com.belnonex.xml.internal;

import java.util.Vector;

/**
 * Summarize declaration information list of each attribute
 *
 */
public class FiXmlValDeclAttList implements EnumValidator {
 
  ///////////////////////////////////////////////////////////////////////
  //                      Constructors / Finalize
  ///////////////////////////////////////////////////////////////////////
 
  public FiXmlValDeclAttList() {
	m_attrTable = new FiXmlValAttrHashTable();
        m_attrTable.createTable(20);
        m_arrayRequiredName = new Vector();
        m_arrayDefaultiveAttrName = new Vector();
	}
 
  ///////////////////////////////////////////////////////////////////////
  //                 Constructors / Finalize(END)
  ///////////////////////////////////////////////////////////////////////
 
  ///////////////////////////////////////////////////////////////////////
  //                        Public methods
  ///////////////////////////////////////////////////////////////////////
 
  public void appendDeclAttr(FiXmlValDeclAttribute a_refDeclAttr) {
	// A declaration whose name is already present replaces the earlier one, and the name's hash
	// code is stored in it as it goes in.
	m_attrTable.setDeclAttr(a_refDeclAttr);
	       return;
	}
  /**
   * Names are appended in call order with no duplicate check, so a name added twice appears twice
   * in the copies.
   */
  public void appendRequiredAttrName(String a_name) {
      m_arrayRequiredName.addElement(a_name); 
  }
  public void appendDefaultiveAttrNameList(String a_name) {
      m_arrayDefaultiveAttrName.addElement(a_name);
  }
  
  /**
   * Returns the declaration for the name, or null when none was appended under it.
   */
  public FiXmlValDeclAttribute hasDeclAttr(String a_name) {
        return  m_attrTable.getDeclAttr(a_name);
	}

  /**
   * The target is cleared first, so afterwards it holds exactly this list's names in insertion
   * order; an empty list leaves it empty.
   */
  public void copyRequiredAttrNameList(Vector a_target) { 
      a_target.removeAllElements();            
      for (int i= 0; i< m_arrayRequiredName.size();i++) {   
	  a_target.addElement((String) m_arrayRequiredName.elementAt(i));
      }
      return;
  }
  public void copyDefaultiveAttrNameList(Vector a_target){ 
      a_target.removeAllElements();            
      for (int i= 0; i< m_arrayDefaultiveAttrName.size();i++) {   
	  a_target.addElement((String)m_arrayDefaultiveAttrName.elementAt(i));
      }
      return;

  }
 
  ///////////////////////////////////////////////////////////////////////
  //                  Public methods(END)
  ///////////////////////////////////////////////////////////////////////

  ///////////////////////////////////////////////////////////////////////
  //                        Private properties
  ///////////////////////////////////////////////////////////////////////
  private FiXmlValAttrHashTable m_attrTable;
  private Vector m_arrayRequiredName;
  private Vector m_arrayDefaultiveAttrName;
  ///////////////////////////////////////////////////////////////////////
  //                  Private properties(END)
  ///////////////////////////////////////////////////////////////////////
 
}
