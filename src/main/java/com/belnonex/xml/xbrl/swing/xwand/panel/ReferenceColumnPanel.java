/*
 * Lets the user choose the three settings of a reference column, each from its own combo box: a
 * part element declaration, an xlink:role value for the reference link, and a ref:Role value.
 * buildLayout creates the boxes and fills them through initCandidates(null), which supplies only
 * standard roles and no part declarations. A later call to initCandidates with a TaxonomySet
 * refills all three lists from that taxonomy and keeps earlier selections that are still listed.
 * validateForms reports a failure until a part declaration is selected, and the EditorView is
 * passed through to the part list's renderer.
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

public class ReferenceColumnPanel extends FormValidationPanel
        implements EditorViewHolder
    {
    static
        {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        }

    /**                    
     * Initializes an instance.
     */
    public ReferenceColumnPanel()
        {
        // The first fill of the lists also happens here, so the getters can be called right after
        // construction.
        buildLayout();
        }

    /**                    
     * Gets the selected 'Part' Element declaration.
     *                     
     * @return              the selected 'Part' Element declaration
     */
    public ElementDecl getPartElementDecl()
        {
        // The part model only ever receives ElementDecl objects, so the cast holds; the result is
        // null while the list is empty, which it stays until initCandidates gets a taxonomy that
        // has part declarations.
        return (ElementDecl)partList.getSelectedItem();
        }

    /**                    
     * Gets the selected 'xlink:role' attribute value.
     *                     
     * @return              the selected 'xlink:role' attribute value
     */
    public String getXLinkRole()
        {
        // The role models receive only String values, so this cast and the next one hold.
        return (String)xlinkRoleList.getSelectedItem();
        }

    /**                    
     * Gets the selected 'ref:Role' attribute value.
     *                     
     * @return              the selected 'ref:Role' attribute value
     */
    public String getRefRole()
        {
        // The ref role list starts with a blank entry, so that entry can be returned here as well.
        return (String)refRoleList.getSelectedItem();
        }

    /**                    
     * Gets candidates for 'Part' Element declaration.
     *                     
     * @return              candidates for 'Part' Element declaration
     */
    public List getPartElementDeclCandidates()
        {
        // Copies the items in list order into a new list, so a later refill of the combo box
        // leaves the returned list unchanged; the two methods below do the same.
        List candidates = new ArrayList(partList.getItemCount());
        for(int i = 0, n = partList.getItemCount(); i < n; i ++)
            {
            candidates.add(partList.getItemAt(i));
            }
        return candidates;
        }

    /**                    
     * Gets candidates for 'xlink:role' attribute value.
     *                     
     * @return              candidates for 'xlink:role' attribute value
     */
    public List getXLinkRoleCandidates()
        {
        List candidates = new ArrayList(xlinkRoleList.getItemCount());
        for(int i = 0, n = xlinkRoleList.getItemCount(); i < n; i ++)
            {
            candidates.add(xlinkRoleList.getItemAt(i));
            }
        return candidates;
        }

    /**                    
     * Gets candidates for 'ref:Role' attribute value.
     *                     
     * @return              candidates for 'ref:Role' attribute value
     */
    public List getRefRoleCandidates()
        {
        List candidates = new ArrayList(refRoleList.getItemCount());
        for(int i = 0, n = refRoleList.getItemCount(); i < n; i ++)
            {
            candidates.add(refRoleList.getItemAt(i));
            }
        return candidates;
        }

    private void buildLayout()
        {
        setLayout(new BorderLayout());
        // panel
        m_refPanel = new JPanel(new BorderLayout());
        add(m_refPanel, BorderLayout.CENTER);
        m_refPanel.setBorder(SwingUtils.createBoldTitledBorder(
                MessageCreator.createMessage("panel.title.partColumn")));
        Box box = new Box(BoxLayout.Y_AXIS);
        m_refPanel.add(box);
        // An empty left-aligned panel takes the first row of the box, above the three selector
        // rows.
        box.add(new JPanel(new FlowLayout(FlowLayout.LEFT)));
        // label
        JLabel titlePart =
                new JLabel(MessageCreator.createMessage("swing.labelRefPart"));
        JLabel titleXLinkRole =
                new JLabel(MessageCreator.createMessage("swing.labelRefLinkRole"));
        JLabel titleRefRole =
                new JLabel(MessageCreator.createMessage("swing.labelRefRole"));
        // combo box
        JPanel partPanel;
            {
            partModel = new DefaultComboBoxModel();
            partList = new JComboBox(partModel);
            // Only the part list gets this renderer, and it is the one that receives the
            // EditorView.
            m_renderer = new ElementDeclComboBoxRenderer();
            partList.setRenderer(m_renderer);
            // Only the width is fixed, at 150 pixels; the height stays the combo box's own
            // preferred height.
            Dimension size = partList.getPreferredSize();
            size.width = 150;
            partList.setPreferredSize(size);
            ItemSelectionComboBoxPanel panel =
                    new ItemSelectionComboBoxPanel(partList);
            SwingUtils.arrangePreferredSize(new JComponent[] {
                    titlePart, titleXLinkRole, titleRefRole });
            partPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            partPanel.add(titlePart);
            partPanel.add(panel);
            }
        JPanel xlinkRolePanel;
            {
            xlinkRoleModel = new DefaultComboBoxModel();
            xlinkRoleList = new JComboBox(xlinkRoleModel);
            ItemSelectionComboBoxPanel panel =
                    new ItemSelectionComboBoxPanel(xlinkRoleList);
            xlinkRolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            xlinkRolePanel.add(titleXLinkRole);
            xlinkRolePanel.add(panel);
            }
        JPanel refRolePanel;
            {
            refRoleModel = new DefaultComboBoxModel();
            refRoleList = new JComboBox(refRoleModel);
            ItemSelectionComboBoxPanel panel =
                    new ItemSelectionComboBoxPanel(refRoleList);
            refRolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            refRolePanel.add(titleRefRole);
            refRolePanel.add(panel);
            }
        // add to box layout.
        box.add(partPanel);
        box.add(xlinkRolePanel);
        // Top to bottom, the rows are the spacer, then the part, xlink role and ref role
        // selectors.
        box.add(refRolePanel);
        // initialize combo box.
        initCandidates(null);
        // validation check.
        addFormComponent(this);
        }

    /**                    
     * Initialize the candidates for all combo box models.
     *                     
     * @param taxonomy       a <tt>TaxonomySet</tt> object
     */
    public void initCandidates(TaxonomySet taxonomy)
        {
        // keep original.
        ElementDecl partSel =
                (ElementDecl)partList.getSelectedItem();
        // Selections are read before the models are cleared, because removeAllElements also drops
        // each model's selection.
        String xlinkRoleSel =
                (String)xlinkRoleList.getSelectedItem();
        String refRoleSel =
                (String)refRoleList.getSelectedItem();
        // remove all.
        partModel.removeAllElements();
        xlinkRoleModel.removeAllElements();
        refRoleModel.removeAllElements();
        // standard roles.
        String[] xlinkStdRoles = XWandUtils.getAvailableStdRoles(
                "http://www.xbrl.org/2003/linkbase", "referenceLink");
        // Standard roles are added first, so they lead each role list and taxonomy roles only
        // follow them; DefaultComboBoxModel selects the first element added to an empty model, so
        // each list that gets an entry has its first one selected until the restore at the end.
        String[] refStdRoles = XWandUtils.getAvailableStdRoles(
                "http://www.xbrl.org/2003/linkbase", "reference");
        // add to model.
        for(int i = 0; i < xlinkStdRoles.length; i ++)
            xlinkRoleModel.addElement(xlinkStdRoles[i]);
        // Only the ref role list gets this blank first entry; the xlink role list has none.
        refRoleModel.addElement("");
        for(int i = 0; i < refStdRoles.length; i ++)
            refRoleModel.addElement(refStdRoles[i]);
        // if taxonomy is not null
        if(taxonomy != null)
            {
            // list of schemas.
            XBRLDocumentList schemas = XWandUtils.getAllSchemas(taxonomy);
            // each schema.
            for(int i = 0; i < schemas.size(); i ++)
                {
                // element declarations in 'schema'
                ElementDeclList elemDecls = ((XMLSchema)schemas.get(i)).getElementDecls();
                int nMax = elemDecls.size();
                // each 'element declaration'.
                for(int j = 0; j < nMax; j ++)
                    {
                    // Only non-abstract part declarations are offered, listed in schema order and
                    // then in declaration order within each schema.
                    ElementDecl elemDecl = elemDecls.get(j);
                    // ignore when it is 'abstract' or not 'part'.
                    if(elemDecl.isAbstract() ||
                            !elemDecl.isPartDecl())
                        continue;
                    // add to model.
                    partModel.addElement(elemDecl);
                    }
                }
            // available roles.
            String[] xlinkRoles = XWandUtils.getAvailableRoles(
                    taxonomy, "http://www.xbrl.org/2003/linkbase", "referenceLink");
            // The getIndexOf checks below skip roles already listed, so a standard role that the
            // taxonomy also reports appears only once.
            String[] refRoles = XWandUtils.getAvailableRoles(
                    taxonomy, "http://www.xbrl.org/2003/linkbase", "reference");
            // add to model.
            for(int i = 0; i < xlinkRoles.length; i ++)
                if(xlinkRoleModel.getIndexOf(xlinkRoles[i]) < 0)
                    xlinkRoleModel.addElement(xlinkRoles[i]);
            for(int i = 0; i < refRoles.length; i ++)
                if(refRoleModel.getIndexOf(refRoles[i]) < 0)
                    refRoleModel.addElement(refRoles[i]);
            }
        // set model.
        partList.setModel(partModel);
        // These are the same model instances the boxes already hold.
        xlinkRoleList.setModel(xlinkRoleModel);
        refRoleList.setModel(refRoleModel);
        // defaults.
        if(partSel != null)
            partList.setSelectedItem(partSel);
        // On the first call, from buildLayout, the boxes are still empty, so both saved role
        // selections are null and the standard defaults are requested; on later calls the previous
        // choices take precedence.
        if(xlinkRoleSel != null)
            xlinkRoleList.setSelectedItem(xlinkRoleSel);
        else
            xlinkRoleList.setSelectedItem("http://www.xbrl.org/2003/role/link");
        // A non-editable JComboBox ignores setSelectedItem for an item it does not hold, so a
        // saved choice or default that is no longer listed leaves the first added entry selected.
        if(refRoleSel != null)
            refRoleList.setSelectedItem(refRoleSel);
        else
            refRoleList.setSelectedItem("http://www.xbrl.org/2003/role/reference");
        }

    // validation check.
    public void validateForms()
        {
        // 'part' element declaration.
        if(getPartElementDecl() == null)
            {
            // The failure carries code 0, a message and the part combo box, and stops here; while
            // initCandidates has only been given null, the part list is empty and this branch is
            // always taken.
            notifyValidationResult(new FormValidationEvent(this,
                    0,
                    MessageCreator.createMessage("msg.inputPartElement"),
                    partList));
            return;
            }
        // Otherwise an event carrying only this panel as its source is sent.
        notifyValidationResult(new FormValidationEvent(this));
        }

    // editor view.
    public void setEditorView(EditorView editorView)
        {
        // The role lists use default rendering and never see the view.
        m_renderer.setEditorView(editorView);
        }

    public EditorView getEditorView()
        {
        return m_renderer.getEditorView();
        }

    /**
     * The three combo boxes; their models are kept in the fields below and refilled in place by
     * initCandidates.
     */
    private JComboBox partList;
    private JComboBox xlinkRoleList;
    private JComboBox refRoleList;
    private JPanel m_refPanel;
    /**
     * The part model holds ElementDecl objects only, and the two role models hold String values
     * only.
     */
    private DefaultComboBoxModel partModel;
    private DefaultComboBoxModel xlinkRoleModel;
    private DefaultComboBoxModel refRoleModel;
    private ElementDeclComboBoxRenderer m_renderer;
    }
