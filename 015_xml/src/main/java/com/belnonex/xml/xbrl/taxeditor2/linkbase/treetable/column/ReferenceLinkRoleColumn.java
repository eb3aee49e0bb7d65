/*
 * Supplies the role column of a reference-link tree table: it shows, offers choices for and
 * changes the role of the destination locator of a ReferenceLinkTreeNode, and every method skips
 * ReferenceLinkPartTreeNode rows. getValue reads the role, and iniEditorComponent fills a combo
 * box with the roles the owning schema allows. setValue turns the edited text into one sequence
 * command and runs it through m_modifier. A role that is missing but borrowed from an equivalent
 * link is shown in parentheses, and setValue recognizes that form and ignores it, so accepting
 * such a cell unchanged does not copy the borrowed role onto this locator.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

public final class ReferenceLinkRoleColumn extends LinkColumnBase {

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public ReferenceLinkRoleColumn(final LinkOperator linkOperator, final LinkModifier modifier, final String columnTitle) {
    super(linkOperator, modifier, columnTitle);
  }

  @Override
  public int getHorizontalAlignment() {
    return SwingConstants.LEADING;
  }

  @Override
  public Object getValue(Object node) {
    Object result = null;
    // Part rows are excluded explicitly, and they, like any other node type, give null.
    if(node != null && node instanceof ReferenceLinkTreeNode && !(node instanceof ReferenceLinkPartTreeNode)) {
      ReferenceLinkTreeNode refNode = (ReferenceLinkTreeNode) node;
      LinkInformation linkInfo = refNode.getResolvedLinkInformation();
      if(linkInfo != null) {
        Locator dest = linkInfo.getDestLocator();
        result = dest.getRole();
        if(result == null) {
          // Without an own role, show the role of the first equivalent link in parentheses.
          LinkInformationList equivalentList = refNode.getEquivalentLinkInformationList();
          // The fallback needs at least two equivalent links: with no own role and a first
          // equivalent role R, the cell shows (R), but with a single equivalent link it stays
          // null.
          if(equivalentList.size() > 1 && equivalentList.get(0).getDestLocator().getRole() != null) {
            result = '(' + equivalentList.get(0).getDestLocator().getRole() + ')';
          }
        }
      }
    }
    return result;
  }

  @Override
  public boolean isCellEditable(Object node) {
    // Without a modifier no command could be executed, so no cell is editable.
    if(m_modifier == null) {
      return false;
    }

    if(node != null && node instanceof ReferenceLinkTreeNode && !(node instanceof ReferenceLinkPartTreeNode)) {
      ReferenceLinkTreeNode refNode = (ReferenceLinkTreeNode) node;
      LinkInformation linkInfo = refNode.getResolvedLinkInformation();
      // The operator decides editability from the resolved link information, which may be null
      // here.
      return m_linkOperator.isEditable(linkInfo);
    }
    return false;
  }

  @Override
  public void iniEditorComponent(Object node, Component editorComp) {
    if(editorComp instanceof JComboBox) {
      if(node != null && node instanceof ReferenceLinkTreeNode && !(node instanceof ReferenceLinkPartTreeNode)) {
        JComboBox editor = (JComboBox) editorComp;
        // Items are rebuilt for each edit because the role list depends on the schema of the node
        // being edited.
        editor.removeAllItems();
        editor.setEditable(true);
        ReferenceLinkTreeNode refNode = (ReferenceLinkTreeNode) node;

        LinkInformation linkInfo = refNode.getResolvedLinkInformation();
        if(linkInfo != null) {
          Locator dest = linkInfo.getDestLocator();
          XBRLDocument document = dest.getOwnerXLinkDecl().getOwnerDocument();
          // A document of type 2 is cast and used as the schema itself; any other document is
          // mapped to its parent schema, which can be null and then leaves the list without items,
          // though the current role is still selected as editable text.
          XMLSchema schema = document.getDocumentType() == 2 ? (XMLSchema) document : XWandUtils.getParentSchema(document);
          if(schema != null) {
            String[] stdRoles = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "reference");
            String[] availableRoles = sortRoles(XWandUtils.getAvailableRoles(schema, "http://www.xbrl.org/2003/linkbase", "reference"), editor);
            // The single-space item comes first, then the standard reference roles, then the roles
            // from the schema.
            editor.addItem(" ");
            for(int i = 0; i < stdRoles.length; ++i) {
              editor.addItem(stdRoles[i]);
            }
            for(int i = 0; i < availableRoles.length; ++i) {
              editor.addItem(availableRoles[i]);
            }
          }
          // A null role selects the empty string, which setValue turns back into null.
          editor.setSelectedItem(dest.getRole() == null ? "" : dest.getRole());
        }
      }
    }
  }

  /**
   * Passes the combo box renderer with the roles to XWandSwingUtils.sortListItems and casts the
   * result back to String[].
   */
  private String[] sortRoles(String[] roles, final JComboBox comboBox) {
    return (String[]) XWandSwingUtils.sortListItems(roles, comboBox.getRenderer());
  }

  @Override
  public void setValue(Object node, Object value) {
    try {
      if(node == null || !(node instanceof ReferenceLinkTreeNode) || node instanceof ReferenceLinkPartTreeNode) {
        return;
      }
      ReferenceLinkTreeNode refNode = (ReferenceLinkTreeNode) node;
      LinkModel linkModel = getLinkModel(refNode);
      LinkInformation linkInfo = refNode.getResolvedLinkInformation();
      if(linkInfo == null) {
        return;
      }
      Locator dest = linkInfo.getDestLocator();
      String oldRole = dest.getRole();
      String newRole = getInputString(value, true, false);

      // An empty entry clears the role: it becomes null and is compared and stored as null.
      if(newRole != null && newRole.length() == 0) {
        newRole = null;
      }

      // A parenthesized role is only the displayed role of an equivalent link; nothing to set.
      if(newRole != null && newRole.startsWith("(http://") && newRole.endsWith(")")) {
        return;
      } else {
        // Nothing is built when XWandUtils.s_equals2 finds the old and new roles equal; either may
        // be null.
        if(!XWandUtils.s_equals2(oldRole, newRole)) {
          XBRLDocument document = dest.getOwnerXLinkDecl().getOwnerDocument();
          XMLSchema schema;
          if(document.getDocumentType() == 2) {
            schema = (XMLSchema) document;
          } else {
            schema = XWandUtils.getParentSchema(document);
          }
          // Without a parent schema, the first target schema of the taxonomy editability is used;
          // schema can still be null when passed on.
          if(schema == null) {
            TaxonomyEditability editability = m_linkOperator.getTaxonomyEditability();
            if(editability != null) {
              schema = editability.getFirstTargetSchema();
            }
          }

          String roleTypeSpec = "{http://www.xbrl.org/2003/linkbase}reference";

          // The steps run in order as one command: add a role type for the new role when
          // getRoleTypeAddCommand returns one, edit the locator role, and, when the option is on,
          // rebuild the link information with the new role.
          DefaultSequenceCommand sCommand = new DefaultSequenceCommand(m_modifier.getSource(), MessageCreator.createMessage("taxeditor.command.editLocRole"));
          sCommand.setAbortWhenErrorOccurred(true);
          Command command = TaxonomyUtils.getRoleTypeAddCommand(m_modifier.getSource(), schema, newRole, roleTypeSpec, null, null, m_linkOperator.getTaxonomyEditability());
          if(command != null) {
            sCommand.addCommand(command);
          }

          // This LocatorModel is shared by the role edit and the link information rebuild.
          LocatorModel parentModel = new LocatorModel(linkModel, linkInfo, dest);
          command = new LocatorRoleEditCommand(m_modifier.getSource(), parentModel, newRole);
          sCommand.addCommand(command);

          DefaultValueOptionModel optionModel = m_linkOperator.getDefaultValueOptionModel();
          if(optionModel != null && optionModel.isSyncResRoleToLinkInfoEnabled()) {
            command = new LinkInfoRemakeCommand(this, parentModel, newRole, m_linkOperator.getTaxonomyEditability(), optionModel);
            sCommand.addCommand(command);
          }

          if(!m_modifier.executeCommand(sCommand)) {
            return;
          }
        }
      }
    } catch(Exception e) {
      // Any failure, including one raised inside the commands, is rethrown as
      // IllegalArgumentException carrying only the message.
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  @Override
  public int getMaxWidth() {
    return -1;
  }

  @Override
  public int getMinWidth() {
    return 100;
  }

  @Override
  public int getPreferredWidth() {
    return 200;
  }

}
