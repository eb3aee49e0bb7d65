/*
 * Backs the reference Part column, whose cells show and edit the value of the first part of the
 * element's reference for the column's link role, arcrole and resource role. Reads go through the
 * reference link resolver. Writes point the reference link operator at the element, taxonomy set
 * and editability, then ask it for commands that edit, remove or add parts and resources, and fire
 * them. When the existing reference lies in a document that may not be edited, a new reference is
 * built that copies its parts and replaces the edited one. During a paste the status object
 * remembers created references and linkbases so that later cells reuse them.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.ReferenceLinkResolver;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class ElementDeclPartColumn
	extends ElementDeclPartColumnBase
{
  public ElementDeclPartColumn
  (String xLinkRole, String xLinkArcrole, String refLinkResRole, 
   ElementDecl partElementDecl, 
   Component parent, ReferenceLinkOperator refLinkOperator)
  {
    super(xLinkRole, xLinkArcrole, refLinkResRole, 
      partElementDecl, parent, refLinkOperator); 
  }
  
  protected String getTitle()
  {
    return "Ref."; 
  }
  
  public Class getColumnClass()
  {
    return stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")); 
  }
  
  public int getPreferredWidth()
  {
    return 256; 
  }

  public Object getValue(ElementDecl elemDecl)
  {
    // Editability is cleared on the resolver so the part is found whether or not its document may
    // be edited.
    m_rlResolver.setTaxonomyEditability(null); 
    
    Part part = m_rlResolver.getPart(elemDecl); 
    
    if (part != null) {
      return part.getValue(); 
    }
    
    return null; 
  }

  public boolean isCellEditable(ElementDecl elemDecl)
  {
    TaxonomyEditability editability = getTaxonomyEditability(); 
    
    // A cell is editable when there is no editability model, the element's schema is editable, or
    // a first target schema exists. The element must also be an item or tuple outside the XBRL
    // 2003 instance namespace.
    return 
        (editability == null 
      || editability.isEditable(elemDecl.getOwnerXMLSchema()) 
      || editability.getFirstTargetSchema() != null)
      && !"http://www.xbrl.org/2003/instance".equals(elemDecl.getNamespace()) 
      && (elemDecl.isItemDecl() || elemDecl.isTupleDecl()); 
  }

  public void setValue(Object value, ElementDecl elemDecl)
  {
    TaxonomySet taxonomySet = elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet(); 
    TaxonomyEditability editability = getTaxonomyEditability(); 
    
    m_rlResolver.setTaxonomyEditability(null); 
    
    ReferenceLinkResolver.ReferenceInfo refInfo = m_rlResolver.getReferenceInfo(elemDecl); 
    
    XBRLDocument refDoc = (refInfo != null) ? refInfo.getOwnerDocument() : null; 
    Reference refResource = (refInfo != null) ? refInfo.getReference() : null; 
    
    // A reference found in a document the editability model rejects cannot be changed in place and
    // is overridden instead.
    Reference unEditableRef = (refResource != null && editability != null && !editability.isEditable(refDoc)) ? refResource : null; 
    
    // Only the first part of the reference backs this cell.
    Part part = (refInfo != null && refInfo.getParts().length > 0) ? refInfo.getParts()[0] : null; 
    
    Part unEditablePart = (part != null && editability != null && !editability.isEditable(refDoc)) ? part : null; 
    
    String partValue = (part != null) ? part.getValue() : null; 
    
    String input = getValueAsString(value);
    
    String refLinkRole = getXLinkRole(); 
    String refLinkArcrole = getArcrole(); 
    String refResRole = getReferenceRole(); 
    // An empty resource role is normalised to null before it is used for matching and creating
    // resources.
    if (refResRole != null && refResRole.length() == 0) refResRole = null; 
    
    // The operator is pointed at this element, taxonomy set and editability before any command is
    // requested from it.
    m_refLinkOperator.setCurrentElementDecl(elemDecl); 
    m_refLinkOperator.setTaxonomySet(taxonomySet); 
    m_refLinkOperator.setTaxonomyEditability(getTaxonomyEditability()); 
    
    if (!XWandUtils.s_equals2(partValue, input)) {
      // An editable existing part is edited or removed in place; a missing or uneditable part
      // leads to the add path below.
      if (part != null && unEditablePart == null) {
        m_refLinkOperator.setResource(refResource); 
        
        if (input != null) {
          fireExecutionRequested(this, 
            m_refLinkOperator.editPartValue
              (refLinkRole, elemDecl, 
                refResource, part, input
            )
          ); 
        } else {
          // Clearing the cell removes the whole reference when this part is its only part;
          // otherwise only the part is removed.
          if (refResource.getParts().size() == 1 
          && refResource.getParts().get(0) == part) {
            OperationStatus status = new OperationStatus(false, false); 
            fireExecutionRequested(this, 
              m_refLinkOperator.removeResource(refLinkRole, elemDecl, refResource, status) 
            ); 
          } else {
            fireExecutionRequested(this, 
              m_refLinkOperator.removePart(refLinkRole, elemDecl, refResource, part, true) 
            ); 
          }
        }
      } else {
        // Every step of the add path is gathered into one sequence flagged to abort on error.
        DefaultSequenceCommand command = new DefaultSequenceCommand(
          this, MessageCreator.createMessage("taxeditor.command.addReference")); 
        
        command.setAbortWhenErrorOccurred(true); 
        
        // Overriding an uneditable part asks the user first; any answer but Yes returns before any
        // command is built.
        if (unEditablePart != null) {
          if (JOptionPane.showConfirmDialog(m_parent, 
                MessageCreator.createMessage("taxeditor.msg.overrideReference", 
                  new Object[] { unEditablePart.getValue() }), 
                MessageCreator.createMessage("taxeditor.panel.confirmation"), 
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) 
              != JOptionPane.YES_OPTION) {
            return; 
          }
        }
        
        // Looks for an existing reference on this element whose link may be edited and whose link
        // role, arcrole and resource role all match; the first match is reused.
        Reference reference = null; 
        LinkModelList refModels = taxonomySet.getReferenceLink().getResourceModels
          (elemDecl, ResourceLink.FILTER_RESOLVING, refLinkRole, refLinkArcrole); 
        for (int idx = 0, count = refModels.size(); idx < count; idx++) {
          ResourceLinkModel refLinkModel = (ResourceLinkModel)refModels.get(idx); 
          LinkInformation linkInfo = refLinkModel.getLinkInformation(); 
          
          String linkRole = linkInfo.getArc().getOwnerXLinkDecl().getRole(); 
          String arcrole = linkInfo.getArc().getArcrole(); 
          String refRole = linkInfo.getDestLocator().getRole(); 
          
          // 参照リンクが編集可能かつロール等が一致していること
          if ((editability == null || editability.isEditable(linkInfo)) 
              && XWandUtils.s_equals(linkRole, refLinkRole) 
              && XWandUtils.s_equals(arcrole, refLinkArcrole) 
              && XWandUtils.s_equals(refRole, refResRole)) {
            reference = (Reference)refLinkModel.getResource(); 
            break; 
          }
        }
        
        // While pasting, a reference already created for the same element and roles is reused so
        // that the parts end up together.
        if (reference == null && m_status.isPaste()) {
          reference = m_status.getReference
            (elemDecl, refLinkRole, refLinkArcrole, refResRole); 
        }
        
        // violateLink marks a freshly created reference that still has to be attached with
        // addResource.
        boolean violateLink = false; 
        if (reference == null) {
          reference = taxonomySet.createReference(); 
          violateLink = true; 
        }
        
        // The new part takes its name from the column's part element declaration.
        Part partRes = taxonomySet.createPart(); 
        partRes.setName(getPartElementDecl().getNamespace(), getPartElementDecl().getName()); 
        
        try {
          // If the part rejects the input, the error is shown and the method returns before any
          // command is fired.
          partRes.setValue(input); 
        } catch (Exception ex) {
          MessageDialog.showMessageDialog(m_parent, ex.getMessage(), JOptionPane.ERROR_MESSAGE); 
          return; 
        }
        
        m_refLinkOperator.setResource(reference); 
        
        // The extended link role is added first when the operator does not yet contain it.
        if (!m_refLinkOperator.containsXLinkRole(refLinkRole)) {
          command.addCommand(
            m_refLinkOperator.addXLinkRole(refLinkRole)
          ); 
        }
        
        String linkbaseSystemId = m_refLinkOperator.getNewLinkbaseSystemId(null); 
        
        // defaultViolate is true outside a paste; during a paste it is true only when the target
        // linkbase has not yet been registered for that paste.
        boolean defaultViolate = !m_status.isPaste() || 
          (linkbaseSystemId != null && !m_status.containsLinkbaseSystemId(linkbaseSystemId)); 
        
        OperationStatus status = new OperationStatus(defaultViolate, true); 
        
        // The uneditable reference is removed from the element before the replacement is attached.
        if (unEditablePart != null) {
          command.addCommand(m_refLinkOperator.removeResource(refLinkRole, 
            elemDecl, unEditableRef, status)
          ); 
        }
        
        // A new reference is attached when there is a value to store, or when the overridden
        // reference held further parts that must be carried over. Clearing the only part of an
        // uneditable reference therefore just removes that reference.
        if (violateLink && (input != null 
        || unEditableRef != null && unEditableRef.getParts().size() > 1)) { 
          command.addCommand(m_refLinkOperator.addResource(refLinkRole, 
            elemDecl, reference, null, 
            refLinkArcrole, refResRole, 
            null, 
            status 
          )); 
        }
        
        // Rebuilds the overridden reference part by part in its original order. The edited part is
        // replaced by the new part, or dropped when the input is null, and each other part is
        // copied by name and value.
        if (unEditablePart != null) {
          PartList parts = unEditableRef.getParts(); 
          for (int idx = 0, count = parts.size(); idx < count; idx++) {
            part = parts.get(idx); 
            
            if (part == unEditablePart) {
              if (input != null) {
                command.addCommand(
                  m_refLinkOperator.addPart(refLinkRole, elemDecl, 
                    reference, partRes, null)
                ); 
              }
            } else {
              Part partCopy = taxonomySet.createPart(); 
              partCopy.setName(part.getNamespaceURI(), part.getLocalName()); 
              try {
                partCopy.setValue(part.getValue()); 
              } catch (Exception ex) {
                MessageDialog.showMessageDialog(m_parent, ex.getMessage(), JOptionPane.ERROR_MESSAGE); 
                return; 
              }
              
              command.addCommand(
                m_refLinkOperator.addPart(refLinkRole, elemDecl, 
                  reference, partCopy, null)
              ); 
            }
          }
        } else {
          command.addCommand(
            m_refLinkOperator.addPart(refLinkRole, elemDecl, 
              reference, partRes, null)
          ); 
        }
        
        fireExecutionRequested(this, command); 
        
        // Registering the linkbase and the reference after firing lets later cells of the same
        // paste find them.
        if (m_status.isPaste() && linkbaseSystemId != null 
            && !m_status.containsLinkbaseSystemId(linkbaseSystemId)) {
          // リンクベースの新規追加を登録
          m_status.addAddLinkbaseSystemId(linkbaseSystemId); 
        }
        
        if (m_status.isPaste() 
        && m_status.getReference(elemDecl, refLinkRole, refLinkArcrole, refResRole) == null) {
          // 参照リソースを登録
          m_status.addReference(elemDecl, refLinkRole, refLinkArcrole, refResRole, reference); 
        }
      }
    }
  }
	
	static Class stringClass;
	/**
	 * Turns a missing class into NoClassDefFoundError.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
