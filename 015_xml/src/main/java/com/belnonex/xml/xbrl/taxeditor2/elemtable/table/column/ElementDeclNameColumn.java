/*
 * Backs the editable Name column of the element table. Reading returns an element declaration's
 * local name. Writing a different name builds one command sequence that renames the element and,
 * when the option model asks for it, also assigns a unique id and rebuilds its link information.
 * The sequence is passed to fireExecutionRequested rather than run here, so the whole edit travels
 * as a single command.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

public final class ElementDeclNameColumn
	extends ElementDeclListCommandTableColumn
{
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME); 
	}

  /**
   * A null option model turns off both id syncing and link-info syncing in setValue.
   */
  private DefaultValueOptionModel optionModel;
  private TaxonomyEditability editability;
	private Editor editor;
  
  /**
   * Without an editor, the link-info rebuild is created with user-link editing turned off.
   */
  public ElementDeclNameColumn(DefaultValueOptionModel optionModel, TaxonomyEditability editability)
  {
  	this(optionModel, editability, null); 
  }

  public ElementDeclNameColumn(DefaultValueOptionModel optionModel, TaxonomyEditability editability, Editor editor)
  {
    super();
    this.optionModel = optionModel; 
    this.editability = editability; 
    this.editor = editor;
  }
  
  public String getColumnName()
  {
    return "Name"; 
  }
  
  public Class getColumnClass()
  {
    // Resolved once through loadClass and then cached in the static field.
    return stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")); 
  }
  
  public int getPreferredWidth()
  {
    return 256; 
  }

  public Object getValue(ElementDecl elemDecl)
  {
    return elemDecl.getName(); 
  }

  public void setValue(Object value, ElementDecl elemDecl)
  {
    // A null cell value is treated as an empty name.
    if (value == null) value = ""; 
    
    String oldLocalName = elemDecl.getName(); 
    String localName = trim(getValueAsString(value)); 
    
    // An unchanged name produces no command at all.
    if (!XWandUtils.s_equals2(oldLocalName, localName)) {
      ElementDeclModel elemDeclModel = new ElementDeclModel(elemDecl); 
      
      Command command; 
      // The sequence takes its source and description from the rename command, which is also its
      // first step.
      DefaultSequenceCommand elemDeclCommand = 
        new DefaultSequenceCommand(
          (command = new ElementNameEditCommand(this, elemDeclModel, localName)).getSource(), 
          command.getDescription()
        ); 
      
      // The sequence is flagged to abort when a step reports an error, which ties the id and link
      // steps to the rename.
      elemDeclCommand.setAbortWhenErrorOccurred(true); 
      elemDeclCommand.addCommand(command); 
      
      // Id syncing applies only to elements that already have an id or are item or tuple
      // declarations.
      if (optionModel != null && optionModel.isSyncElementNameToIdEnabled() 
      && (elemDecl.getId() != null || elemDecl.isItemDecl() || elemDecl.isTupleDecl())) {
        String elemDeclId = optionModel.getElementId(elemDecl, localName); 
        
        // An empty suggested id becomes null and adds no step; otherwise it is made unique within
        // the owner schema.
        if (elemDeclId == null || elemDeclId.length() <= 0) elemDeclId = null; 
        else elemDeclId = makeUniqueElementId(elemDecl.getOwnerXMLSchema(), elemDecl, elemDeclId); 
        
        // The id step is skipped when the owner schema already holds an element declaration under
        // the new local name.
        if (elemDeclId != null && elemDeclId.length() > 0 
        && elemDecl.getOwnerXMLSchema().getElementDeclByName(localName) == null) {
          elemDeclCommand.addCommand(
            new ElementIdEditCommand(this, elemDeclModel, elemDeclId)
          ); 
        }
      }
      
      // Any exception while preparing the link-info step leaves that step out, while the rename
      // and id steps still go ahead.
      if (optionModel != null && optionModel.isSyncElementNameToLinkInfoEnabled()) {
        try {
          // Auto namespace correction is switched off while the element is briefly renamed, and
          // the saved flag is restored in the finally block.
          XBRLDataProperties props = ((ElementDeclInt)elemDecl).getDataProperties(); 
          boolean nsCorrectionEnabled = props.isAutoNSCorrectionEnabled();
          try {
            boolean userlinkCommandEnabled = (editor != null) ? TEUtils.isFileEditUserLinkEnabled(editor) : false;
            props.setAutoNSCorrectionEnabled(false); 
            String oldElemDeclName = elemDecl.getName(); 
            // The link-info command is constructed while the element carries the new name, then
            // the old name is put back so the real rename is left to the command sequence.
            elemDecl.setName(localName); 
            LinkInfoRemakeCommand linkInfoCommand = new LinkInfoRemakeCommand(this, 
                elemDeclModel, editability, optionModel, userlinkCommandEnabled); 
            elemDecl.setName(oldElemDeclName); 
            elemDeclCommand.addCommand(linkInfoCommand); 
          } finally {
            props.setAutoNSCorrectionEnabled(nsCorrectionEnabled); 
          }
        } catch (Exception ignored) {
        }
      }
      
      fireExecutionRequested(this, elemDeclCommand); 
    }
  }

  /**
   * Returns the suggested id unchanged when the schema already maps it to this same element.
   * Otherwise it tries the bare id, then appends 2, 3 and so on until the id is neither used nor
   * bound to an element declaration. For example, with Sales taken and Sales2 free the result is
   * Sales2.
   */
  private String makeUniqueElementId(XMLSchema xmlSchema, ElementDecl elemDecl, String elemDeclId)
  {
    if (xmlSchema.getElementDeclById(elemDeclId) == elemDecl) return elemDeclId; 
    
    String retValue = elemDeclId; 
    String candidate = ""; 
    
    // The continue runs the update clause, which builds the next candidate from the number stored
    // just before id was incremented.
    for (int id = 2; ; id++, retValue = elemDeclId + candidate) {
      if (xmlSchema.isIdUsed(retValue)) {
        candidate = "" + id; 
        continue;
      }
      
      if (xmlSchema.getElementDeclById(retValue) != null) {
        candidate = "" + id; 
        continue; 
      }
      
      break;
    }
    
    return retValue; 
  }
	
	static Class stringClass;
	/**
	 * Turns a missing class into NoClassDefFoundError, which callers need not declare.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
