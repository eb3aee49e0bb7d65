/*
 * Column for one user-defined attribute, fixed by the namespace URI and local name given at
 * construction. The header is that name as formatted by the editor view. Cells read the
 * attribute's value from the declaration's user attribute list, and edits become add, remove or
 * value-edit commands instead of direct changes.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclUserAttrModel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclUserAttrColumn
    extends ElementDeclListCommandTableColumn
    implements TaxonomyEditabilityHolder
{
  /**
   * Together with localName, this picks which entry of each declaration's user attribute list the
   * column reads and edits; neither field changes after construction.
   */
  private String namespaceURI;
  private String     localName;

  public ElementDeclUserAttrColumn(String namespaceURI, String localName)
  {
    this.namespaceURI = namespaceURI;
    this.localName = localName;
  }

  public String getColumnName()
  {
    // The header depends on how the editor view renders the qualified name, so the column needs
    // its editor view before it is asked for a name.
    return getEditorView().getQName(new QName(namespaceURI, localName));
  }

  public String getNamespaceURI()
  {
    return namespaceURI;
  }

  public String getLocalName()
  {
    return localName;
  }

  public Class getColumnClass()
  {
    return String.class;
  }

  public int getPreferredWidth()
  {
    return 128;
  }

  public Object getValue(ElementDecl base)
  {
    return base.getUserAttrs().getValue(namespaceURI, localName);
  }

  public void setValue(Object newValue, ElementDecl base)
  {
    // The same list object is passed into every command model, together with the owning schema and
    // the declaration.
    UserAttrList list = base.getUserAttrs();
    String oldValue = list.getValue(namespaceURI, localName);
    String newValue2= getValueAsString(newValue);

    // Both values pass through getNonEmptyString, and the command chosen below depends on which of
    // them is null afterwards.
    oldValue = StringUtils.getNonEmptyString(oldValue);
    newValue2= StringUtils.getNonEmptyString(newValue2);

    // For example, no stored value and new text "x" fires an add command carrying "x". A stored
    // value with a null new value fires a remove command carrying the old value. Two non-null
    // values that differ fire a value edit, built on the old value, with the new value as its
    // argument.
    if (oldValue==null && newValue2!=null)
    {
      fireExecutionRequested(this, new UserAttrAddCommand(this,
          new ElementDeclUserAttrModel(base.getOwnerXMLSchema(), new ElementDeclModel(base), list, namespaceURI, localName, newValue2), null));
    }
    else if (oldValue!=null && newValue2==null)
    {
      fireExecutionRequested(this, new UserAttrRemoveCommand(this,
          new ElementDeclUserAttrModel(base.getOwnerXMLSchema(), new ElementDeclModel(base), list, namespaceURI, localName, oldValue)));
    }
    else if (!XWandUtils.s_equals(oldValue, newValue2))
    {
      fireExecutionRequested(this, new UserAttrValueEditCommand(this,
          new ElementDeclUserAttrModel(base.getOwnerXMLSchema(), new ElementDeclModel(base), list, namespaceURI, localName, oldValue), newValue2));
    }
  }
}
