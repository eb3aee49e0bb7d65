/*
 * Backs the column that shows which linkbase document holds an element's reference, and lets the
 * user move that reference to another reference linkbase by typing its system id or file name. An
 * edit resolves the old and new linkbases and rejects unknown or uneditable targets with an error
 * dialog. Otherwise it fires an owner-linkbase change command built from the reference's link
 * model. As a command listener the column keeps one linkbase-change map per command sequence, so
 * several moves inside one sequence share it.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.ReferenceLinkResolver;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerLinkbaseChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public final class ElementDeclPartSysIdColumn
  extends ElementDeclPartColumnBase
  implements CommandListener
{
  /**
   * Non-null only between sequenceStarted and sequenceEnded; setValue falls back to a fresh map
   * when it is null.
   */
  private Map linkbaseChangeMap; 
  
  public ElementDeclPartSysIdColumn
  (String xLinkRole, String xLinkArcrole, String refLinkResRole, 
   ElementDecl partElementDecl, 
   Component parent, ReferenceLinkOperator refLinkOperator)
  {
    super(xLinkRole, xLinkArcrole, refLinkResRole, 
      partElementDecl, parent, refLinkOperator); 
  }
  
  protected String getTitle()
  {
    return "Ref. SysId"; 
  }
  
  public Class getColumnClass()
  {
    return xBRLDocumentClass != null ? xBRLDocumentClass 
        : (xBRLDocumentClass = loadClass("com.belnonex.xml.xbrl.xwand.common.XBRLDocument")); 
  }
  
  public int getPreferredWidth()
  {
    return 256; 
  }

  public Object getValue(ElementDecl elemDecl)
  {
    // Cleared so that references in uneditable documents are still shown.
    m_rlResolver.setTaxonomyEditability(null); 
    
    ReferenceLinkResolver.ReferenceInfo refInfo = m_rlResolver.getReferenceInfo(elemDecl); 
    
    if (refInfo != null) {
      return refInfo.getOwnerDocument(); 
    }
    
    return null; 
  }

  public boolean isCellEditable(ElementDecl elemDecl)
  {
    m_rlResolver.setTaxonomyEditability(null); 
    ReferenceLinkResolver.ReferenceInfo refInfo = m_rlResolver.getReferenceInfo(elemDecl); 
    
    // A cell without a reference is never editable; otherwise the reference document must pass the
    // editability model when one is set.
    if (refInfo != null) {
      XBRLDocument refDoc = refInfo.getOwnerDocument(); 
      TaxonomyEditability editability = getTaxonomyEditability(); 
      return (editability == null 
        || editability.isEditable(refDoc)); 
    }
    
    return false; 
  }

  public void setValue(Object value, ElementDecl elemDecl)
  {
    ReferenceLinkResolver.ReferenceInfo refInfo = m_rlResolver.getReferenceInfo(elemDecl); 
    LinkInformation linkInfo = (refInfo != null) ? refInfo.getLinkInformation() : null; 
    
    if (linkInfo != null) {
      XBRLDocument refDoc = linkInfo.getOwnerDocument(); 
      // The stored system id, in escaped absolute form, is compared with the trimmed input through
      // URIUtils.isSameURL, and a match causes no change.
      String oldSystemId = URIUtils.toEscapedAbsoluteURIStringNE(refDoc.getSystemId());
      String systemId = trim(getValueAsString(value)); 
      
      if (!URIUtils.isSameURL(systemId, oldSystemId)) {
        TaxonomySet taxonomySet = elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet(); 
        TaxonomyEditability editability = getTaxonomyEditability(); 
        
        // Exact system-id matches are tried first and file-name matching is only a fallback, so
        // typing just ref.xml can find a reference linkbase whose file name is ref.xml.
        Linkbase refOldDocument = findLinkbaseBySystemId(taxonomySet, oldSystemId); 
        Linkbase refNewDocument = findLinkbaseBySystemId(taxonomySet, systemId); 
        
        if (refOldDocument == null) {
          refOldDocument = findLinkbaseByFileName(taxonomySet, oldSystemId); 
        }
        
        if (refNewDocument == null) {
          refNewDocument = findLinkbaseByFileName(taxonomySet, systemId); 
        }
        
        // An input that matches no linkbase is reported back with the typed value, and nothing
        // changes.
        if (refNewDocument == null) {
          MessageDialog.showMessageDialog(m_parent, 
            MessageCreator.createMessage("taxeditor.msg.invalidInputValue", 
              new String[] { systemId }
            ), 
            JOptionPane.ERROR_MESSAGE
          ); 
          return; 
        }
        
        // Choosing the linkbase that already holds the reference fires nothing.
        if (refNewDocument != refOldDocument) {
          if (editability != null && !editability.isEditable(refNewDocument)) {
            MessageDialog.showMessageDialog(m_parent, 
              MessageCreator.createMessage("taxeditor.msg.canNotChangeLinkbaseToUnEditable"), 
              JOptionPane.ERROR_MESSAGE
            ); 
            return; 
          }
          
          XBRLDocument newOwnerDocument = null; 
          
          // The command receives the resource link, anchor and resource from a model built from
          // the reference's current link model, together with the target linkbase and the change
          // map.
          ResourceLinkModel linkModel = (ResourceLinkModel)LinkModel.createLinkModel(linkInfo.getOwnerLinkModel()); 
          
          ResourceLink resourceLink = linkModel.getResourceLink(); 
          Anchor anchor = linkModel.getAnchor(); 
          Resource resource = linkModel.getResource(); 
          
          LinkInformationModel linkInfoModel = new LinkInformationModel(linkModel, linkInfo); 
          
          // Outside a command sequence each move gets its own empty map.
          Map linkbaseChangeMap = (this.linkbaseChangeMap != null) ? this.linkbaseChangeMap : new HashMap(); 
          
          fireExecutionRequested(this, 
            new OwnerLinkbaseChangeCommand(this, linkInfoModel, 
              resourceLink, anchor, resource, refNewDocument, linkbaseChangeMap 
          )); 
        }
      }
    }
  }
  
  /**
   * Returns the first linkbase with the same URL. It searches the list for type code 5 first, then
   * the list for type code 0 filtered by isLinkbaseOfType with code 5, and returns null when
   * neither matches.
   */
  private Linkbase findLinkbaseBySystemId(TaxonomySet taxonomySet, String systemId)
  {
    XBRLDocumentList linkbases = taxonomySet.getAllLinkbases((short)5); 
    Linkbase linkbase; 
    
    for (int idx = 0, count = linkbases.size(); idx < count; idx++) {
      linkbase = (Linkbase)linkbases.get(idx); 
      if (URIUtils.isSameURL(linkbase.getSystemId(), systemId)) {
        return linkbase; 
      }
    }

    linkbases = taxonomySet.getAllLinkbases((short)0); 
    for (int idx = 0, count = linkbases.size(); idx < count; idx++) {
      linkbase = (Linkbase)linkbases.get(idx); 
      
      if (isLinkbaseOfType(linkbase, (short)5) 
      && URIUtils.isSameURL(linkbase.getSystemId(), systemId)) {
        return linkbase; 
      }
    }
    
    return null; 
  }
  
  /**
   * Uses the same two-stage search as findLinkbaseBySystemId but compares only file names, so the
   * same file name in different directories resolves to the first linkbase found.
   */
  private Linkbase findLinkbaseByFileName(TaxonomySet taxonomySet, String systemId)
  {
    String fileName = URIUtils.getFileName(systemId); 
    
    XBRLDocumentList linkbases = taxonomySet.getAllLinkbases((short)5); 
    Linkbase linkbase; 
    
    for (int idx = 0, count = linkbases.size(); idx < count; idx++) {
      linkbase = (Linkbase)linkbases.get(idx);
      if (XWandUtils.s_equals(URIUtils.getFileName(linkbase.getSystemId()), fileName)) {
        return linkbase; 
      }
    }
    
    linkbases = taxonomySet.getAllLinkbases((short)0); 
    for (int idx = 0, count = linkbases.size(); idx < count; idx++) {
      linkbase = (Linkbase)linkbases.get(idx); 
      String baseFileName = URIUtils.getFileName(linkbase.getSystemId()); 
      
      if (isLinkbaseOfType(linkbase, (short)5) 
      && XWandUtils.s_equals(baseFileName, fileName)) {
        return linkbase; 
      }
    }
    
    return null; 
  }
  
  private boolean isLinkbaseOfType(XBRLDocument document, short linkbaseType)
  {
    return LinkbaseUtils.isLinkType(document, linkbaseType); 
  }
  
  /**
   * Single execution requests need no handling here.
   */
  public void executionRequested(CommandEvent e) {}

  public void sequenceEnded(CommandEvent e)
  {
    linkbaseChangeMap = null; 
  }

  /**
   * Starting a sequence gives every move within it one shared map, which is dropped again when the
   * sequence ends.
   */
  public void sequenceStarted(CommandEvent e)
  {
    linkbaseChangeMap = new HashMap(); 
  }
	
	static Class xBRLDocumentClass;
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
