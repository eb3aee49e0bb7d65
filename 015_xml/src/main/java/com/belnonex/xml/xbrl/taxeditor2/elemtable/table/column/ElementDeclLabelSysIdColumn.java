/*
 * Provides the column showing which document owns each element's label, and lets the user move
 * that label into another linkbase by typing its system ID or file name. The cell value is the
 * owning XBRLDocument, which the base class shows as an escaped absolute URI. An edit resolves
 * both the old and the new ID to linkbases in the taxonomy set, first by URL and then by file
 * name, and fires an OwnerLinkbaseChangeCommand when the two differ. As a command listener, the
 * column keeps one map between sequenceStarted and sequenceEnded, so commands fired in one
 * sequence share it; outside a sequence each command gets a fresh map.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.LabelLinkResolver;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerLinkbaseChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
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

public final class ElementDeclLabelSysIdColumn
  extends ElementDeclLabelColumnBase
  implements CommandListener {
  public ElementDeclLabelSysIdColumn(
      String columnId, String language, String linkRole, String arcrole,
      Component parent, LabelLinkOperator llOperator) {
    super(columnId, language, linkRole, arcrole, parent, llOperator);
  }
  protected String getTitle() {
    return "Label SysId";
  }
  /**
   * Loads the XBRLDocument class on first call and caches it in the static field.
   */
  public Class getColumnClass() {
    return s_class$com$fujitsu$xml$xbrl$xwand$common$XBRLDocument != null ?
           s_class$com$fujitsu$xml$xbrl$xwand$common$XBRLDocument :
           (s_class$com$fujitsu$xml$xbrl$xwand$common$XBRLDocument =
            classForName("com.belnonex.xml.xbrl.xwand.common.XBRLDocument"));
  }
  public int getPreferredWidth() {
    return 256;
  }
  public Object getValue(ElementDecl elemDecl) {
    LabelLinkResolver llResolver = m_llResolver;
    llResolver.setTaxonomyEditability(null);
    LabelLinkResolver.LabelInfo labelInfo =
        llResolver.getLabelInfo(elemDecl);
    return labelInfo != null ? labelInfo.getOwnerDocument() : null;
  }
  /**
   * Editable only when the element has a label and its owning document is editable, or when no
   * editability is set.
   */
  public boolean isCellEditable(ElementDecl elemDecl) {
    LabelLinkResolver llResolver = m_llResolver;
    llResolver.setTaxonomyEditability(null);
    LabelLinkResolver.LabelInfo labelInfo =
        llResolver.getLabelInfo(elemDecl);
    if (labelInfo != null) {
      XBRLDocument owner = labelInfo.getOwnerDocument();
      TaxonomyEditability e = getTaxonomyEditability();
      return e == null || e.isEditable(owner);
    }
    return false;
  }
  public void setValue(Object value, ElementDecl elemDecl) {
    LabelLinkResolver llResolver = m_llResolver;
    LabelLinkResolver.LabelInfo labelInfo =
        llResolver.getLabelInfo(elemDecl);
    LinkInformation linkInfo =
        labelInfo != null ? labelInfo.getLinkInformation() : null;
    if (linkInfo != null) {
      // Normalises the old ID to the same escaped absolute form the cell displays, so comparing
      // against the trimmed input matches what the user saw.
      String oldLabelSysId =
          URIUtils.toEscapedAbsoluteURIStringNE(
              linkInfo.getOwnerDocument().getSystemId());
      String newLabelSysId = trim(getValueAsString(value));
      // Input naming the current document as a URL does nothing.
      if (!URIUtils.isSameURL(newLabelSysId, oldLabelSysId)) {
        TaxonomySet taxonomySet =
            elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
        TaxonomyEditability e = getTaxonomyEditability();
        Linkbase oldInfoLinkbase =
            findLinkbaseBySystemId(taxonomySet, oldLabelSysId);
        Linkbase newInfoLinkbase =
            findLinkbaseBySystemId(taxonomySet, newLabelSysId);
        // Falls back to matching by file name; for example, typing just "lab.xml" matches the
        // first linkbase whose system ID ends in that file name.
        if (oldInfoLinkbase == null) {
          oldInfoLinkbase = findLinkbaseByFileName(taxonomySet, oldLabelSysId);
        }
        if (newInfoLinkbase == null) {
          newInfoLinkbase = findLinkbaseByFileName(taxonomySet, newLabelSysId);
        }
        // Input that matches no linkbase shows an error and fires no command.
        if (newInfoLinkbase == null) {
          String message =
              MessageCreator.createMessage(
                  "taxeditor.msg.invalidInputValue",
                  new String[] { newLabelSysId });
          MessageDialog.showMessageDialog(m_parent, message, 0);
          return;
        }
        // An input that resolves to the same linkbase, for example by file name only, changes
        // nothing.
        if (newInfoLinkbase != oldInfoLinkbase) {
          // Moving a label into a linkbase that cannot be edited is refused with a message.
          if (e != null && !e.isEditable(newInfoLinkbase)) {
            String message =
                MessageCreator.createMessage(
                    "taxeditor.msg.canNotChangeLinkbaseToUnEditable");
            MessageDialog.showMessageDialog(m_parent, message, 0);
            return;
          }
          LinkInformationModel linkInfoModel = null;
          // Create a resource link model from the owner link.
          ResourceLinkModel resLinkModel =
              (ResourceLinkModel) LinkModel.createLinkModel(linkInfo.getOwnerLinkModel());
          ResourceLink resourceLink = resLinkModel.getResourceLink();
          Anchor anchor = resLinkModel.getAnchor();
          Resource resource = resLinkModel.getResource();
          // Create new LinkInformationModel.
          linkInfoModel = new LinkInformationModel(resLinkModel, linkInfo);
          // Inside a sequence all commands share m_sequenceMap; otherwise a new empty map is used
          // for this command alone.
          Map sequenceMap =
              m_sequenceMap != null ? m_sequenceMap : new HashMap();
          Command command =
              new OwnerLinkbaseChangeCommand(
                  this, linkInfoModel, resourceLink, anchor,
                  resource, newInfoLinkbase, sequenceMap);
          // Add the command.
          fireExecutionRequested(this, command);
        }
      }
    }
  }
  /**
   * Searches the linkbases returned for type code 4 first. It then searches those returned for
   * code 0, keeping only linkbases that LinkbaseUtils reports as type 4. The first URL match wins;
   * null is returned if none is found.
   */
  private Linkbase findLinkbaseBySystemId(
      TaxonomySet targetTaxonomySet, String systemId) {
    XBRLDocumentList linkbaseList =
        targetTaxonomySet.getAllLinkbases((short) 4);
    Linkbase targetLinkbase = null;
    int counti = linkbaseList.size();
    for (int i = 0; i < counti; i++) {
      targetLinkbase = (Linkbase) linkbaseList.get(i);
      if (URIUtils.isSameURL(targetLinkbase.getSystemId(), systemId)) {
        return targetLinkbase;
      }
    }
    linkbaseList = targetTaxonomySet.getAllLinkbases((short) 0);
    counti = linkbaseList.size();
    for (int i = 0; i < counti; i++) {
      targetLinkbase = (Linkbase) linkbaseList.get(i);
      if (isLinkbaseOfType(targetLinkbase, (short) 4)) {
        if (URIUtils.isSameURL(targetLinkbase.getSystemId(), systemId)) {
          return targetLinkbase;
        }
      }
    }
    return null;
  }
  /**
   * Matches on the file name part only, in the same two passes as findLinkbaseBySystemId, so if
   * two folders hold files with the same name, the first one listed is returned.
   */
  private Linkbase findLinkbaseByFileName(
      TaxonomySet targetTaxonomySet, String systemId) {
    String fileName = URIUtils.getFileName(systemId);
    XBRLDocumentList linkbaseList =
        targetTaxonomySet.getAllLinkbases((short) 4);
    Linkbase targetLinkbase = null;
    int counti = linkbaseList.size();
    for (int i = 0; i < counti; i++) {
      targetLinkbase = (Linkbase) linkbaseList.get(i);
      if (XWandUtils.s_equals(
          URIUtils.getFileName(targetLinkbase.getSystemId()), fileName)) {
        return targetLinkbase;
      }
    }
    linkbaseList = targetTaxonomySet.getAllLinkbases((short) 0);
    counti = linkbaseList.size();
    for (int i = 0; i < counti; i++) {
      targetLinkbase = (Linkbase) linkbaseList.get(i);
      String s = URIUtils.getFileName(targetLinkbase.getSystemId());
      if (isLinkbaseOfType(targetLinkbase, (short) 4)) {
        if (XWandUtils.s_equals(s, fileName)) {
          return targetLinkbase;
        }
      }
    }
    return null;
  }
  private boolean isLinkbaseOfType(XBRLDocument targetDoc, short linkType) {
    return LinkbaseUtils.isLinkType(targetDoc, linkType);
  }
  /**
   * Individual command requests are ignored; only sequence boundaries matter to this column.
   */
  public void executionRequested(CommandEvent evt) {
    // Not implemented.
  }
  /**
   * Dropping the map ends sharing, so commands fired afterwards get their own maps.
   */
  public void sequenceEnded(CommandEvent evt) {
    m_sequenceMap = null;
  }
  public void sequenceStarted(CommandEvent evt) {
    m_sequenceMap = new HashMap();
  }
  private static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Shared by commands fired within one command sequence; null outside a sequence.
   */
  private Map m_sequenceMap;
  private static Class s_class$com$fujitsu$xml$xbrl$xwand$common$XBRLDocument;
}
