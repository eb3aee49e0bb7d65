/*
 * Builds the commands that remove and add label resources for nodes of a label link tree, handing
 * the actual link edits to the LabelLinkOperator. Adding is interactive: the role and linkbase
 * choices in the shared edit panel are refreshed from the first target schema, a dialog is shown,
 * and the confirmed text, language and role become a new Label. The arcrole comes from the
 * operator's role resolver, or else from its default role option model. The result is a sequence
 * command that adds a role type when one is needed and then adds the resource. The one panel per
 * instance is reused on every add, so the last language, role and linkbase choices carry over to
 * the next dialog.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.dialog.LabelEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * <code>Label</code> リンクを編集するハンドラです。
 * 
 * 
 * @see LabelLinkOperator
 */
public class LabelLinkModifier extends ResourceLinkModifier {

    /** リンク・オペレータです。 */
    protected LabelLinkOperator m_labelLinkOperator;

    /** パネルです。 */
    protected LabelEditPanel m_panel;

    /**
     * エディタ・インスタンスからLabelLinkModifierを生成する場合のコンストラクタです。
     *
     * @param editor エディタ
     * @param source この修飾子のソース
     * @param labelLinkOperator Label参照リンク・オペレータ
     */
    public LabelLinkModifier(Editor editor, Object source,
            LabelLinkOperator labelLinkOperator) {
        super(editor, source, labelLinkOperator);
        m_labelLinkOperator = labelLinkOperator;
        
        // The panel is created once here and reused by every getAddLinkCommand call, which is why
        // its selections persist between dialogs.
        m_panel = new LabelEditPanel(
            m_labelLinkOperator.getAutoCompleteManager());
    }

    /**
     * コマンド・リスナーからLabelLinkModifierを生成する場合のコンストラクタです。
     *
     * @param editor エディタ
     * @param commandListener コマンド・リスナー
     * @param source この修飾子のソース
     * @param labelLinkOperator Label参照リンク・オペレータ
     */
    public LabelLinkModifier(Editor editor, CommandListener commandListener,
            Object source, LabelLinkOperator labelLinkOperator) {

        super(editor, commandListener, source, labelLinkOperator);
        m_labelLinkOperator = labelLinkOperator;
        
        // Same single panel as in the other constructor, wired to the operator's autocomplete
        // manager.
        m_panel = new LabelEditPanel(
            m_labelLinkOperator.getAutoCompleteManager());
    }
    
    /**
     * Labelを除去する指示が与えられたときに呼び出されます。
     * 
     * @param node ノード
     * @param status ステータス
     * @return Labelを除去するコマンド
     */
    public Command getRemoveLinkCommand(TreeNode node, 
                                        OperationStatus status) {
        // Stays null for any node that is not a LabelLinkTreeNode, so callers get no command for
        // role nodes or other tree nodes.
        Command command = null;
        LabelLinkTreeNode target;
        if (node instanceof LabelLinkTreeNode) {
            target = (LabelLinkTreeNode)node;
            
            // 属性選択
            String extendedLinkRole = target.getXLinkRole();
            ElementDecl elementDecl = target.getElementDecl();
            Label label = target.getLabel();
            
            // The node supplies all three keys (extended link role, concept and label), so the
            // operator can locate the exact resource to remove.
            command = m_labelLinkOperator.removeResource(extendedLinkRole, 
                                                         elementDecl, 
                                                         label, 
                                                         status);
        }           
        return command;
        
    }
    
    // 言語をエディタより適用するか否か。
    private boolean languageApplied;
    
    /**
     * Labelを追加する指示が与えられたときに呼び出されます。
     * 
     * @param node ノード
     * @param element 要素
     * @param siblingNode 同じext:link内の別の<code>LabelLinkRoleTreeNode</code>ノード 
     * @param status ステータス
     * @return Labelを追加するコマンド
     */
    public Command getAddLinkCommand(TreeNode node, 
                                     ElementDecl element, 
                                     TreeNode siblingNode,
                                     OperationStatus status) {
        EditorView view = getEditorView();
        String lang = null;
        if (editor != null) {
            lang = view.getLanguage();
        }
        // The editor view's language is pushed into the panel only on the first call that finds
        // one; later calls keep whatever language the user last confirmed in the dialog.
        if (lang != null && !languageApplied) {
            languageApplied = true;
            m_panel.setLanguage(lang);
        }
        // Saved so the panel can be restored if the label rejects the entered language further
        // down.
        String oldLang = m_panel.getLanguage();
        DefaultSequenceCommand command = new DefaultSequenceCommand(getSource(), 
            MessageCreator.createMessage("taxeditor.command.addLabel"));
        // If one step fails, the remaining steps are skipped. For example, if the role type
        // addition fails, the resource is not added.
        command.setAbortWhenErrorOccurred(true);       
        LabelLinkTreeNode target;
        String extendedLinkRole;
        LabelLinkRoleTreeNode linkRoleNode;
        ElementDecl elementDecl;
        // A label node and a link role node both yield their extended link role. Any other node
        // returns null before any dialog is shown.
        if (node instanceof LabelLinkTreeNode) {
            target = (LabelLinkTreeNode)node;            
            extendedLinkRole = target.getXLinkRole();            
            elementDecl = element;            
        }
        else if (node instanceof LabelLinkRoleTreeNode) {
            linkRoleNode = (LabelLinkRoleTreeNode)node;            
            extendedLinkRole = linkRoleNode.getXLinkRole();          
            elementDecl = element;            
        }
        else {
            return null; // 不正なノード
        }
        
        XMLSchema rootSchema = getFirstTargetSchema();
        // The RoleType class is looked up by name once and cached in the static field. A missing
        // class surfaces as NoClassDefFoundError.
        Class clazz = roleTypeClass == null ? (roleTypeClass = 
            classForName("com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType")) 
                : roleTypeClass;
        XMLSchema roleTypeSchema = getFirstTargetSchema(clazz);
        // If the schema holding role types is not the root schema or one of its descendants, the
        // root schema is used instead, so a new role type is placed inside the target schema tree.
        if (rootSchema != null && !rootSchema.getDescendantAndSelfSchemas().contains(roleTypeSchema)) {
            roleTypeSchema = rootSchema;
        }
        
        // Without a root schema the combo candidates keep whatever they held from the previous
        // call.
        if (rootSchema != null) {
            updateRoleCandidates(rootSchema);
            updateLinkbaseCandidates(rootSchema);
        }
        
        m_panel.updateComboBox();

        // An unset role defaults to the standard label role before the dialog opens.
        if (m_panel.getRole() == null) {
            m_panel.setRole("http://www.xbrl.org/2003/role/label");
        }          
        
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(editor.getComponent()),
            MessageCreator.createMessage("taxeditor.panel.newLabel"),
            m_panel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        // 確定されたか否か
        if (!dialog.isAccepted()) {
            // On cancel no label is created, but the panel keeps any refreshed candidates and
            // edits for the next call.
            return null;
        }
        
        Label label = m_labelLinkOperator.getTaxonomySet().createLabel();
        label.setLabelElementsAsString (m_panel.getText());
        try {
            // If the language is rejected, the panel reverts to the language it had before the
            // dialog and the exception propagates, so no command is returned.
            label.setLanguage(m_panel.getLanguage());
        }
        catch (XBRLDataException e) {
            m_panel.setLanguage(oldLang);
            throw e;
        }
        String role = m_panel.getRole();
        // An empty role string is treated the same as no role.
        if (role != null && role.length() == 0) {
            role = null;
        }
        
        String arcrole = null;
        // ここで、ロールに基づいて仮に適するアークロールを取り出す。
        RoleResolveFunction resolver = m_labelLinkOperator.getRoleResolver();
        if (resolver != null) {
            arcrole = resolver.resolveArcrole(m_labelLinkOperator.getLinkbaseType(), 
                extendedLinkRole, elementDecl, label);
        }
        // Reached both when there is no resolver and when the resolver returns null.
        if (arcrole == null) {
            arcrole = m_labelLinkOperator.getDefaultRoleOptionModel()
                .getDefaultArcrole(m_labelLinkOperator.getTaxonomySet(), 
                m_labelLinkOperator.getLinkbaseType());
        }
        
        m_panel.updateHistory();                
        // The selected linkbase may be null, since updateLinkbaseCandidates can offer null as a
        // candidate.
        Linkbase selectedLinkbase = (Linkbase)m_panel.getSelectedLinkbase();
        Command addCmd = null;
        
        // A null result means there is no role type command to add. It is queued before the
        // resource so the role type is added first.
        if ((addCmd = TaxonomyUtils.getRoleTypeAddCommand(getSource(), roleTypeSchema, role,
          "{http://www.xbrl.org/2003/linkbase}label", null, null, m_labelLinkOperator.getTaxonomyEditability())) != null) {
            command.addCommand(addCmd);
        }

        command.addCommand(m_labelLinkOperator.addResource(extendedLinkRole, 
            elementDecl, label, null, arcrole, role, selectedLinkbase, status));
        
        return command;        
        
    }
    
    protected Resource copyResource(Resource resource) {
        // Only Label resources can be copied; anything else yields null.
        if (!(resource instanceof Label)) {
            return null;
        }
        Label label = (Label)resource;
        Label copy = m_labelLinkOperator.getTaxonomySet().createLabel();
        // The copy carries over only the label text and the language.
        copy.setLabelElementsAsString (label.getLabelElementsAsString());
        copy.setLanguage(label.getLanguage());
        return copy;
    }
    
    private void updateRoleCandidates(XMLSchema schema) {
        
        String[] standardRoles = XWandUtils.getAvailableStdRoles(
            "http://www.xbrl.org/2003/linkbase", "label");                        
        String[] roles = XWandUtils.getAvailableRoles(schema, 
            "http://www.xbrl.org/2003/linkbase", "label");
        // Schema roles are ordered by how the role combo's renderer displays them, so the list
        // order follows the visible text.
        String[] sortedRoles = sortRoles(roles, m_panel.getLabelRoleCmb());
        
        // Captured before the candidates are cleared so the selection can be restored afterwards.
        String currentRole = m_panel.getRole();
        m_panel.removeAllRoleCandidates();

        // The first entry is a null candidate, followed by the standard roles and then the sorted
        // schema roles.
        m_panel.addRoleCandidate(null);       
        for (int i = 0; i < standardRoles.length; i++) {                        
            m_panel.addRoleCandidate(standardRoles[i]);                                 
        }
        for (int i = 0; i < sortedRoles.length; i++) {                        
            m_panel.addRoleCandidate(sortedRoles[i]);                                 
        }

        // A previous role that no longer appears among the candidates is replaced by the standard
        // label role.
        if (currentRole == null || !m_panel.containsRole(currentRole)) {
            m_panel.setRole("http://www.xbrl.org/2003/role/label");                    
        } else {
            m_panel.setRole(currentRole);  
        }
    }
    
    private String[] sortRoles(String[] roles, JComboBox combo) {
        ListCellRenderer renderer = combo.getRenderer();
        return (String[]) XWandSwingUtils.sortListItems(roles, renderer);
    }
    
    private void updateLinkbaseCandidates(XMLSchema schema) {
        
        // The selection is read before the candidates are cleared so it can be restored at the
        // end.
        XBRLDocumentList tmpCandidates = schema.getLinkbases((short) 4);               
        XBRLDocument currentLinkbase = m_panel.getSelectedLinkbase();
        m_panel.removeAllLinkbaseCandidates();

        // A null candidate is offered when linkbases are divided by language or when the schema
        // has no matching linkbase.
        if (m_linkOperator.isDivLbByLang() || tmpCandidates.size() == 0) {
            m_panel.addLinkbaseCandidate(null);
        }    
        int size = tmpCandidates.size();
        for (int i = 0; i < size; i++) {            
            m_panel.addLinkbaseCandidate(tmpCandidates.get(i));
        }    
        
        // The previous linkbase is reselected only if it is still among the candidates.
        if (currentLinkbase != null && m_panel.containsLinkbase(currentLinkbase)) {            
            m_panel.setSelectedLinkbase(currentLinkbase);
        }
    }
    
    /**
     * Cache filled lazily by getAddLinkCommand.
     */
    static Class roleTypeClass;
    
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    static {
        // Registers the editor's resource bundle when the class is loaded, so the message keys
        // used above resolve.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
}
