/*
 * Backs the Nillable column, showing each element declaration's nillable flag as a Boolean and
 * turning an edit that changes it into a nillable edit command for listeners to run.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementNillableEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclNillableColumn
	extends ElementDeclListCommandTableColumn
{
  public String getColumnName()
  {
    return "Nillable"; 
  }
  
  public Class getColumnClass()
  {
    return booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")); 
  }
  
  public Object getValue(ElementDecl elemDecl)
  {
    // The primitive is autoboxed to match the Boolean column class.
    return elemDecl.isNillable(); 
  }

  public void setValue(Object value, ElementDecl elemDecl)
  {
    String oldNillable = Boolean.toString(elemDecl.isNillable()); 
    String nillable = trim(getValueAsString(value)); 
    
    // A null input counts as false, and the comparison ignores case, so TRUE against true issues
    // no command.
    if (nillable == null) nillable = Boolean.FALSE.toString(); 
    
    if (!oldNillable.equalsIgnoreCase(nillable)) {
      fireExecutionRequested(
        this, 
        new ElementNillableEditCommand(this, new ElementDeclModel(elemDecl), nillable)
      ); 
    }
  }
	
	static Class booleanClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
