/*
 * Lets the user pick the parts of a reference column: a part element declaration, an extended-link
 * role, an arcrole and a reference role, each held in a combo box backed by its own
 * DefaultComboBoxModel. init builds the layout and calls initCandidates(null), which fills the
 * role models with the standard roles XWandUtils reports for the linkbase namespace. Calling
 * initCandidates again with a TaxonomySet adds the taxonomy's part elements and further roles, and
 * keeps the current selections where they still exist. validateForms reports an error on the part
 * combo until a part is chosen, and the EditorView set through EditorViewHolder is stored in the
 * part combo's renderer.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.renderer.ElementDeclComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * 参照カラムを表すためのパネルクラス。
 */
public class ReferenceColumnPanel extends FormValidationPanel
    implements EditorViewHolder
{
    private static final long serialVersionUID = -6102575334774153966L;

    /*-----------------------------------------------------------------------
      Members
    ----------------------------------------------------------------------*/
    private JComboBox partList;
    /**
     * The role combos hold String items, which the getters cast to; partList holds ElementDecl
     * items.
     */
    private JComboBox xlinkRoleList;
    private JComboBox arcroleList;
    private JComboBox refRoleList;

    /**
     * Bordered container for all rows, titled from the resource bundle in init.
     */
    private JPanel m_refPanel;

    /**
     * Models are kept as fields so initCandidates can clear and refill them in place and test for
     * duplicates with getIndexOf.
     */
    private DefaultComboBoxModel partModel;
    private DefaultComboBoxModel xlinkRoleModel;
    private DefaultComboBoxModel arcroleModel;
    private DefaultComboBoxModel refRoleModel;

    /**
     * Renderer installed on partList; it also stores the EditorView for this panel.
     */
    private ElementDeclComboBoxRenderer m_renderer;
    
    static{
        // Runs once when the class loads, before any constructor, so the message keys used in init
        // and validateForms can be resolved from this bundle.
        MessageCreator.addResourceBundle(
            SwingXWandResourceKeys.RESOURCE_NAME
        );
    }

    /*-----------------------------------------------------------------------
      Constructors
    ----------------------------------------------------------------------*/
    /** デフォルトコンストラクタ。 */
    public ReferenceColumnPanel()
    {
        // All components and models are created here, so every getter works right after
        // construction.
        init();
    }/*---ReferenceColumnPanel()---*/

    /**-----------------------------------------------------------------------
     * <br>
     * =====================================================================
     * part column fields
     * ---------------------------------------------------------------------
     * <br>
     */
    public ElementDecl getPartElementDecl(){
        // Returns null when no part is chosen, the state that validateForms rejects; before a
        // TaxonomySet is given the part list is empty, so this is null.
        return (ElementDecl)partList.getSelectedItem();
    }
    public String getXLinkRole(){
        return (String)xlinkRoleList.getSelectedItem();
    }
    public String getArcrole(){
        return (String)arcroleList.getSelectedItem();
    }
    public String getRefRole(){
        // Can return the empty string, which initCandidates places first in the reference role
        // list.
        return (String)refRoleList.getSelectedItem();
    }

    /**
     * Copies the items in list order into a new list sized to the item count, so later changes to
     * the combo do not affect the result; the three methods below do the same for the role combos.
     */
    public List getPartElementDeclCandidates(){
        List candidates=new ArrayList(partList.getItemCount());
        for(int i=0,s=partList.getItemCount();i<s;i++){
            candidates.add(partList.getItemAt(i));
        }
        return candidates;
    }/*---getPartElementDeclCandidates()---*/

    public List getXLinkRoleCandidates(){
        List candidates=new ArrayList(xlinkRoleList.getItemCount());
        for(int i=0,s=xlinkRoleList.getItemCount();i<s;i++){
            candidates.add(xlinkRoleList.getItemAt(i));
        }
        return candidates;
    }/*---getXLinkRoleCandidates()---*/

    public List getArcroleCandidates(){
        List candidates=new ArrayList(arcroleList.getItemCount());
        for(int i=0,s=arcroleList.getItemCount();i<s;i++){
            candidates.add(arcroleList.getItemAt(i));
        }
        return candidates;
    }/*---getArcroleCandidates()---*/

    public List getRefRoleCandidates(){
        List candidates=new ArrayList(refRoleList.getItemCount());
        for(int i=0,s=refRoleList.getItemCount();i<s;i++){
            candidates.add(refRoleList.getItemAt(i));
        }
        return candidates;
    }/*---getRefRoleCandidates()---*/
    /**-----------------------------------------------------------------------
     * <br>
     * =====================================================================
     * UI init. <br>
     * ---------------------------------------------------------------------
     * <br>
     */
    private void init(){
        setLayout(new BorderLayout());
        
        m_refPanel=new JPanel(new BorderLayout());
        add(m_refPanel,BorderLayout.CENTER);
        
        {//set up border
            Border eb=SwingUtils.createBoldTitledBorder(
                MessageCreator.createMessage("panel.title.partColumn"));
            m_refPanel.setBorder(eb);
        }
        Box eouterBox=new Box(BoxLayout.Y_AXIS);
        m_refPanel.add(eouterBox);
        eouterBox.add(new JPanel(new FlowLayout(FlowLayout.LEFT)));
        JLabel partLabel=new JLabel(MessageCreator.createMessage("swing.labelRefPart"));
        JLabel roleLabel=new JLabel(MessageCreator.createMessage("swing.labelRefLinkRole"));
        JLabel arcRoleLabel=new JLabel(MessageCreator.createMessage("swing.labelRefRole"));

        partModel=new DefaultComboBoxModel();
        partList=new JComboBox(partModel);
        {
            m_renderer=new ElementDeclComboBoxRenderer();
            partList.setRenderer(m_renderer);
        }

        // Keeps the combo's default preferred height but fixes its width at 150 pixels, so long
        // element names do not widen the row.
        Dimension cmbPreferredSize=partList.getPreferredSize();
        cmbPreferredSize.width=150;
        partList.setPreferredSize(cmbPreferredSize);

        ItemSelectionComboBoxPanel partCmbPanel=new ItemSelectionComboBoxPanel(partList);

        SwingUtils.arrangePreferredSize(
            new JComponent[]{partLabel,roleLabel,arcRoleLabel}
        );
        
        {//make part arrangement
            JPanel partPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
            partPanel.add(partLabel);
            partPanel.add(partCmbPanel);
            xlinkRoleModel=new DefaultComboBoxModel();
            xlinkRoleList=new JComboBox(xlinkRoleModel);
            ItemSelectionComboBoxPanel xlinkRoleCmbPanel=new ItemSelectionComboBoxPanel(xlinkRoleList);

            JPanel xlinkRolePanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
            xlinkRolePanel.add(roleLabel);
            xlinkRolePanel.add(xlinkRoleCmbPanel);
            arcroleModel=new DefaultComboBoxModel();
            arcroleList=new JComboBox(arcroleModel);
            refRoleModel=new DefaultComboBoxModel();
            refRoleList=new JComboBox(refRoleModel);
            ItemSelectionComboBoxPanel refRoleCmbPanel=new ItemSelectionComboBoxPanel(refRoleList);
            
            JPanel arcRolePanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
            arcRolePanel.add(arcRoleLabel);
            arcRolePanel.add(refRoleCmbPanel);
            eouterBox.add(partPanel);
            eouterBox.add(xlinkRolePanel);
            eouterBox.add(arcRolePanel);
        }

        // Fills the role models with standard candidates and default selections before any
        // taxonomy is known; the part list stays empty.
        initCandidates(null);

        // Registers the panel itself as the form component with FormValidationPanel.
        addFormComponent(this);
    }/*---init()---*/

    /**
     * コンボBox への要素候補の初期登録を行います。
     * @param set 候補を取得するタクソノミセット。null の場合は標準の候補のみ登録します。
     */
    public void initCandidates(TaxonomySet set){
        // Selections are read before the models are cleared, because removeAllElements drops the
        // selection; they are restored at the end.
        ElementDecl selected=(ElementDecl)partList.getSelectedItem();
        String sel=(String)xlinkRoleList.getSelectedItem();
        String arcrole=(String)arcroleList.getSelectedItem();
        String refRole=(String)refRoleList.getSelectedItem();
        
        partModel.removeAllElements();
        xlinkRoleModel.removeAllElements();
        arcroleModel.removeAllElements();
        refRoleModel.removeAllElements();
        
        // Standard candidates come from XWandUtils for the linkbase namespace, keyed by the
        // element names referenceLink, referenceArc and reference.
        String[] linkRoles=XWandUtils.getAvailableStdRoles(
            "http://www.xbrl.org/2003/linkbase",
            "referenceLink"
        );
        String[] arcRoles=XWandUtils.getAvailableStdArcroles(
            "http://www.xbrl.org/2003/linkbase",
            "referenceArc"
        );
        String[] refRoles=XWandUtils.getAvailableStdRoles(
            "http://www.xbrl.org/2003/linkbase",
            "reference"
        );
                
        // On an empty DefaultComboBoxModel the first addElement also selects that item, so each
        // combo has a selection as soon as it holds anything.
        for(int i=0;i<linkRoles.length;i++){
            xlinkRoleModel.addElement(linkRoles[i]);
        }
        for(int i=0;i<arcRoles.length;i++){
            arcroleModel.addElement(arcRoles[i]);
        }
        // The empty string goes first so the reference role can be left blank.
        refRoleModel.addElement("");//empty.
        for(int i=0;i<refRoles.length;i++){
            refRoleModel.addElement(refRoles[i]);
        }

        if(set!=null){
            XBRLDocumentList schemas = XWandUtils.getAllSchemas(set);
            for(int i=0;i<schemas.size();i++){
                XMLSchema s=(XMLSchema)schemas.get(i);
                ElementDeclList elems=s.getElementDecls();
                for(int j=0,e=elems.size();j<e;j++){
                    ElementDecl elem=elems.get(j);
                    // Only non-abstract declarations that isPartDecl accepts become part
                    // candidates.
                    if(elem.isAbstract()==false && elem.isPartDecl()!=false){
                        partModel.addElement(elem);
                    }
                }
            }

            String[]roles=XWandUtils.getAvailableRoles(
                set,
                "http://www.xbrl.org/2003/linkbase",
                "referenceLink"
            );
            String[]arcroles=XWandUtils.getAvailableArcroles(
                set,
                "http://www.xbrl.org/2003/linkbase",
                "referenceArc"
            );
            String[]refRoles2=XWandUtils.getAvailableRoles(
                set,
                "http://www.xbrl.org/2003/linkbase",
                "reference"
            );
        
            // Taxonomy roles are appended only when getIndexOf finds no equal string, so a role
            // that is both standard and declared in the taxonomy appears once.
            for(int i=0;i<roles.length;i++){
                if(xlinkRoleModel.getIndexOf(roles[i])<0){
                    xlinkRoleModel.addElement(roles[i]);
                }
            }
            for(int i=0;i<arcroles.length;i++){
                if(arcroleModel.getIndexOf(arcroles[i])<0){
                    arcroleModel.addElement(arcroles[i]);
                }
            }
            for(int i=0;i<refRoles2.length;i++){
                if(refRoleModel.getIndexOf(refRoles2[i])<0){
                    refRoleModel.addElement(refRoles2[i]);
                }
            }
        }//---addtional elements.---//
        
        
        partList.setModel(partModel);
        xlinkRoleList.setModel(xlinkRoleModel);
        arcroleList.setModel(arcroleModel);
        refRoleList.setModel(refRoleModel);

        // These combos are not editable, so JComboBox ignores setSelectedItem for an item missing
        // from the new list; for example, a previous part absent from the new taxonomy leaves the
        // first part added selected.
        if(selected!=null){
            partList.setSelectedItem(selected);
        }
        // With no previous selection, as on the first call from init, the standard link role, the
        // concept-reference arcrole and the standard reference role become the defaults.
        if(sel!=null){
            xlinkRoleList.setSelectedItem(sel);
        }else{
            xlinkRoleList.setSelectedItem("http://www.xbrl.org/2003/role/link");
        }
        if(arcrole!=null){
            arcroleList.setSelectedItem(arcrole);
        }else{
            arcroleList.setSelectedItem("http://www.xbrl.org/2003/arcrole/concept-reference");
        }
        if(refRole!=null){
            refRoleList.setSelectedItem(refRole);
        }else{
            refRoleList.setSelectedItem("http://www.xbrl.org/2003/role/reference");
        }
        
    }/*---initCandidates(TaxonomySet)---*/

    /**
     * An empty part selection sends an event with code 0, a message and partList as the related
     * component; otherwise an event built from the panel alone is sent.
     */
    public void validateForms(){
        if(getPartElementDecl()==null){
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("msg.inputPartElement"),
                partList
            ));
        }else{
            notifyValidationResult(new FormValidationEvent(this));
        }
    }/*---validateForms()---*/
    
    /*--- getter/setter ---*/

    public void setEditorView(EditorView view){
        // The view is handed to the part combo's renderer, and getEditorView reads it back from
        // there, so the panel keeps no separate field for it.
        m_renderer.setEditorView(view);
    }/*---setEditorView(EditorView)---*/

    public EditorView getEditorView(){
        return m_renderer.getEditorView();
    }/*---getEditorView()---*/
    
}/*---ReferenceColumnPanel---*/
