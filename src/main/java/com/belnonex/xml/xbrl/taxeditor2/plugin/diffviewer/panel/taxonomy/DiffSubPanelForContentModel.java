/*
 * Shows a read-only, side-by-side detail view of content-model items for two compared taxonomies,
 * below the inherited diff tables. The constructor builds one card-layout container per side. Each
 * container holds a blank card and one locked edit panel per kind of item. setFirstRoot and
 * setSecondRoot load a root into the matching table model and record the schema that owns it;
 * several display calls later need that schema. When a table row is selected, tableSelected calls
 * showSelectedRow for each side. It picks the card that fits the class of the row's object,
 * colours the fields that the taxonomy-set diff reports as modified, and fills the panel.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffTableModelForContentModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.AnyAttrEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.AttrDeclEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.AttrGroupRefEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.DerivedTypeEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.FacetEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.ParticleEditPanel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * Panel for difference of CM.
 */
public class DiffSubPanelForContentModel extends DiffSubPanel {

    /**
     * Card containers for the first and second taxonomy. Each one switches among its edit panels
     * by the card names given in the constructor, and the same names are used on both sides.
     */
    private JPanel m_cmPanel1;
    private JPanel m_cmPanel2;

    /**
     * Panels come in pairs: suffix 1 serves the first taxonomy and suffix 2 the second. Each panel
     * is placed in exactly one card, inside its own side's container.
     */
    private FacetEditPanel      m_facetPanel1;
    private FacetEditPanel      m_facetPanel2;
    private DerivedTypeEditPanel m_dTypePanel1;
    private DerivedTypeEditPanel m_dTypePanel2;
    private AnyAttrEditPanel    m_anyAttrPanel1;
    private AnyAttrEditPanel    m_anyAttrPanel2;
    private AttrDeclEditPanel   m_attrDeclPanel1;
    private AttrDeclEditPanel   m_attrDeclPanel2;
    private AttrGroupRefEditPanel   m_attrGroupRefPanel1;
    private AttrGroupRefEditPanel   m_attrGroupRefPanel2;
    private ParticleEditPanel   m_particlePanel1;
    private ParticleEditPanel   m_particlePanel2;

    /**
     * Each layout is bound to the container of the same suffix. showSelectedRow must always pass a
     * layout together with its own container, because CardLayout.show works only on the container
     * it manages.
     */
    private CardLayout m_panelLayout1 = new CardLayout();
    private CardLayout m_panelLayout2 = new CardLayout();

    /**
     * Set by setFirstRoot and setSecondRoot from the owner of each root, and null until then. They
     * are passed to the display calls for derived types, attribute declarations and attribute
     * group references.
     */
    private XMLSchema m_schema1;
    private XMLSchema m_schema2;

    /**
     * Builds the lower half of the inherited split pane. The edit panels are then created, locked
     * and registered as cards in the same order on both sides.
     */
    public DiffSubPanelForContentModel() {
        //--------------------------------------------------
        // for Content Model
        //--------------------------------------------------
        m_cmPanel1 = new JPanel(m_panelLayout1);
        m_cmPanel2 = new JPanel(m_panelLayout2);
        m_cmPanel1.setBorder(BorderFactory.createEtchedBorder());
        m_cmPanel2.setBorder(BorderFactory.createEtchedBorder());
        // The two card containers sit in equal columns under the tables. The divider is then
        // placed 200 pixels from the top edge, so the tables get that height.
        JPanel cmPanel = createSplitPanel(m_cmPanel1, m_cmPanel2);
        // m_panel is the inherited split pane. Its bottom part is given to the content-model
        // details, and the tables fill the other part.
        m_panel.add(cmPanel, JSplitPane.BOTTOM);
        m_panel.setDividerLocation(200);

        //--------------------------------------------------
        // Create Edit Panels
        //--------------------------------------------------
        m_facetPanel1      = new FacetEditPanel();
        m_facetPanel2      = new FacetEditPanel();
        m_dTypePanel1      = new DerivedTypeEditPanel();
        m_dTypePanel2      = new DerivedTypeEditPanel();
        m_anyAttrPanel1    = new AnyAttrEditPanel();
        m_anyAttrPanel2    = new AnyAttrEditPanel();
        m_attrDeclPanel1   = new AttrDeclEditPanel();
        m_attrDeclPanel2   = new AttrDeclEditPanel();
        m_attrGroupRefPanel1   = new AttrGroupRefEditPanel();
        m_attrGroupRefPanel2   = new AttrGroupRefEditPanel();
        m_particlePanel1   = new ParticleEditPanel();
        m_particlePanel2   = new ParticleEditPanel();

        //--------------------------------------------------
        // set read only
        //--------------------------------------------------
        m_facetPanel1.setEditable(false);
        // Every panel of both sides is made non-editable, so it only displays values. The calls
        // below it switch each panel to text fields instead of combo boxes.
        m_facetPanel2.setEditable(false);
        m_dTypePanel1.setEditable(false);
        m_dTypePanel2.setEditable(false);
        m_anyAttrPanel1.setEditable(false);
        m_anyAttrPanel2.setEditable(false);
        m_attrDeclPanel1.setEditable(false);
        m_attrDeclPanel2.setEditable(false);
        m_attrGroupRefPanel1.setEditable(false);
        m_attrGroupRefPanel2.setEditable(false);
        m_particlePanel1.setEditable(false);
        m_particlePanel2.setEditable(false);

        //--------------------------------------------------
        // setUseTextFieldInsteadOfComboBox
        //--------------------------------------------------
        m_facetPanel1.setUseTextFieldInsteadOfComboBox(true);
        m_facetPanel2.setUseTextFieldInsteadOfComboBox(true);
        m_dTypePanel1.setUseTextFieldInsteadOfComboBox(true);
        m_dTypePanel2.setUseTextFieldInsteadOfComboBox(true);
        m_anyAttrPanel1.setUseTextFieldInsteadOfComboBox(true);
        m_anyAttrPanel2.setUseTextFieldInsteadOfComboBox(true);
        m_attrDeclPanel1.setUseTextFieldInsteadOfComboBox(true);
        m_attrDeclPanel2.setUseTextFieldInsteadOfComboBox(true);
        m_attrGroupRefPanel1.setUseTextFieldInsteadOfComboBox(true);
        m_attrGroupRefPanel2.setUseTextFieldInsteadOfComboBox(true);
        m_particlePanel1.setUseTextFieldInsteadOfComboBox(true);
        m_particlePanel2.setUseTextFieldInsteadOfComboBox(true);
        
        // 1st/2nd == dummy panel
        m_cmPanel1.add(new JPanel(), "null");
        // The card named "null" is a string name, not the null reference, and holds an empty
        // panel. It is added first, so CardLayout shows it until a row is selected.
        // showSelectedRow also falls back to it whenever a row has nothing to display.
        m_cmPanel2.add(new JPanel(), "null");

        //--------------------------------------------------
        // add edit panel of content model.
        //--------------------------------------------------
        m_cmPanel1.add(createNorthPanel(m_facetPanel1),      "m_facetPanel");
        // Each edit panel is wrapped by createNorthPanel, so it keeps its preferred height at the
        // top of its card instead of stretching. These card names must match the strings passed to
        // layout.show in showSelectedRow.
        m_cmPanel2.add(createNorthPanel(m_facetPanel2),      "m_facetPanel");
        m_cmPanel1.add(createNorthPanel(m_dTypePanel1),      "m_dTypePanel");
        m_cmPanel2.add(createNorthPanel(m_dTypePanel2),      "m_dTypePanel");
        m_cmPanel1.add(createNorthPanel(m_anyAttrPanel1),    "m_anyAttrPanel");
        m_cmPanel2.add(createNorthPanel(m_anyAttrPanel2),    "m_anyAttrPanel");
        m_cmPanel1.add(createNorthPanel(m_attrDeclPanel1),   "m_attrDeclPanel");
        m_cmPanel2.add(createNorthPanel(m_attrDeclPanel2),   "m_attrDeclPanel");
        m_cmPanel1.add(createNorthPanel(m_attrGroupRefPanel1),   "m_attrGroupRefPanel");
        m_cmPanel2.add(createNorthPanel(m_attrGroupRefPanel2),   "m_attrGroupRefPanel");
        m_cmPanel1.add(createNorthPanel(m_particlePanel1),   "m_particlePanel");
        m_cmPanel2.add(createNorthPanel(m_particlePanel2),   "m_particlePanel");
    }

    /**
     * A GridLayout of one row and two columns gives both sides equal width. Each container is
     * pinned to the top of its column at its preferred height, which CardLayout takes from its
     * largest card.
     */
    private JPanel createSplitPanel(JPanel p1, JPanel p2) {
        JPanel result = new JPanel(new java.awt.GridLayout(1, 2));
        result.add(createNorthPanel(p1));
        result.add(createNorthPanel(p2));

        return result;
    }

    /**
     * In BorderLayout, a component placed in NORTH keeps its preferred height and gets the full
     * width. Any extra space below it stays empty.
     */
    private JPanel createNorthPanel(Component panel) {
        JPanel result = new JPanel(new java.awt.BorderLayout());
        result.add(panel, java.awt.BorderLayout.NORTH);

        return result;
    }

    /**
     * Create Table panel for each taxonomy.
     */
    @Override
    public DiffTablePanel createDiffTablePanel() {
        // The tables of both sides are built by this factory. setFirstRoot and setSecondRoot cast
        // the table models to DiffTableModelForContentModel, and they rely on these table panels
        // supplying that model type.
        return new DiffTablePanelForContentModel();
    }

    /**
     * set root for first scheme.
     */
    public void setFirstRoot(Object root) {
        // Both models are fetched even though only the first root changes, because the equivalence
        // check below needs the roots of both sides. If either table has no model yet, the method
        // returns before the root and m_schema1 are set.
        DiffTableModelForContentModel model1 = (DiffTableModelForContentModel)getFirstDiffTablePanel().getDiffTableModel();
        DiffTableModelForContentModel model2 = (DiffTableModelForContentModel)getSecondDiffTablePanel().getDiffTableModel();
        if ((model1 == null)||(model2 == null)) {
            return;
        }
        model1.setRoot(root);
        // Stores the owning schema so that later row selections on the first side can pass it to
        // the panels that need it.
        m_schema1 = XWandUtils.getOwnerXMLSchema(root);
        Object root1 = model1.getRoot();
        Object root2 = model2.getRoot();

        // Empty rows are added only when both roots are set, a diff info is present, and that diff
        // info calls the two roots equivalent. Example: when this runs before any second root is
        // set, root2 is null, so no rows are added and only the filter below runs.
        TaxonomySetDiffInfo diffInfo = model1.getTaxonomySetDiffInfo();
        if ((root1 != null) && (root2 != null) && (diffInfo != null)
                && (diffInfo.isEquivalent(root1, root2))) {
            addEmptyRows();
        }
        // The row filter is applied on every call that gets past the model check, whether or not
        // empty rows were added.
        showOnlyDifferentRows();
    }

    /**
     * set root for second scheme.
     */
    public void setSecondRoot(Object root) {
        // Mirror of setFirstRoot for the second side. It needs both models for the equivalence
        // check and returns without changes if either one is missing.
        DiffTableModelForContentModel model1 = (DiffTableModelForContentModel)getFirstDiffTablePanel().getDiffTableModel();
        DiffTableModelForContentModel model2 = (DiffTableModelForContentModel)getSecondDiffTablePanel().getDiffTableModel();
        if ((model1 == null)||(model2 == null)) {
            return;
        }
        // Only the second model receives the new root. The owning schema is stored in m_schema2
        // for selections on the second side.
        model2.setRoot(root);
        m_schema2 = XWandUtils.getOwnerXMLSchema(root);
        Object root1 = model1.getRoot();
        Object root2 = model2.getRoot();

        // Here the diff info comes from the second model, but the same test on both current roots
        // decides whether empty rows are added before filtering.
        TaxonomySetDiffInfo diffInfo = model2.getTaxonomySetDiffInfo();
        if ((root1 != null) && (root2 != null) && (diffInfo != null)
                && (diffInfo.isEquivalent(root1, root2))) {
            addEmptyRows();
        }
        showOnlyDifferentRows();
    }

    /**
     * set EditorView for first scheme.
     */
    @Override
    public void setFirstEditorView(EditorView view) {
        // The inherited view is set first. The view is then handed only to the three panels whose
        // display calls also take the first schema.
        super.setFirstEditorView(view);
        m_attrDeclPanel1.setEditorView(view);
        m_attrGroupRefPanel1.setEditorView(view);
        m_dTypePanel1.setEditorView(view);
    }

    /**
     * set EditorView for second scheme.
     */
    @Override
    public void setSecondEditorView(EditorView view) {
        // Same as setFirstEditorView, but for the second side's attribute-declaration,
        // attribute-group-reference and derived-type panels.
        super.setSecondEditorView(view);
        m_attrDeclPanel2.setEditorView(view);
        m_attrGroupRefPanel2.setEditorView(view);
        m_dTypePanel2.setEditorView(view);

    }

    /**
     * Called after row of table was selected.
     * show object specified by row.
     */
    @Override
    protected void tableSelected() {
        // show content model of element.
        showSelectedRow(getFirstDiffTablePanel(), true);
        // The second side reads its own table's selection, so the two sides are refreshed
        // independently.
        showSelectedRow(getSecondDiffTablePanel(), false);
        // The inherited selection handling runs only after both detail views have been updated.
        super.tableSelected();
    }

    /**
     * Selects the layout, container and schema of one side, then tests the row's object against
     * the types in a fixed order: Facet, DerivedType, AnyAttr, AttrDecl, AttrGroupRef, Particle.
     * The first match wins. An object matching none of these types leaves the blank card showing.
     */
    private void showSelectedRow(DiffTablePanel table, boolean isFirst) {
        CardLayout layout = null;
        JPanel cmPanel = null;
        XMLSchema schema = null;
        if (isFirst) {
            layout = m_panelLayout1;
            cmPanel = m_cmPanel1;
            schema = m_schema1;
        } else {
            layout = m_panelLayout2;
            cmPanel = m_cmPanel2;
            schema = m_schema2;
        }
        // The blank card is shown before anything else. That way, every early return below leaves
        // an empty detail area rather than the previous row's details.
        layout.show(cmPanel, "null");

        //----------------------------------------
        // get selected row.
        //----------------------------------------
        int row = table.getSelectedRow();
        // Guards against having no selection and against a row index past the table's end. In both
        // cases the blank card stays visible.
        if ((row < 0)||(row >= table.getRowCount())) {
            return;
        }
        // The node's object decides which card is used, and its diff type decides whether fields
        // are coloured or reset.
        DiffNode node = table.getDiffNodeAt(row);
        //----------------------------------------
        // get Object about selected row
        //----------------------------------------
        Object nodeObject = node.getObject();
        // diff type 3: modified
        if (nodeObject instanceof com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet) {
            com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet facet = (com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet)nodeObject;
            FacetEditPanel facetPanel = isFirst ? m_facetPanel1 : m_facetPanel2;

            // Only a row of type TYPE_MODIFIED has its fields coloured. Any other row has the
            // facet's fields reset to the text-field colour, so colours from an earlier selection
            // do not carry over.
            if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                // if different among file, set color.
                markFacetDifferences(facetPanel, facet);
            } else {
                resetFacetBackgrounds(facetPanel);
            }
            // The card is switched first, and then dispFacet fills the panel with this side's
            // facet.
            layout.show(cmPanel, "m_facetPanel");
            // show detail about selected object.
            facetPanel.dispFacet(facet);
        } else if (nodeObject instanceof DerivedType) {
            DerivedType dType = (DerivedType)nodeObject;
            DerivedTypeEditPanel dTypePanel = isFirst ? m_dTypePanel1 : m_dTypePanel2;
            // Same colour-or-reset choice as for facets, this time for the derived type's name and
            // base fields.
            if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                markDerivedTypeDifferences(dTypePanel, dType);
            } else {
                resetDerivedTypeBackgrounds(dTypePanel);
            }
            layout.show(cmPanel, "m_dTypePanel");
            // The derived type is shown together with this side's schema, which is null if no root
            // has been set for the side.
            dTypePanel.dispDerivedType(schema, dType);
        } else if (nodeObject instanceof AnyAttr) {
            AnyAttr anyAttr = (AnyAttr)nodeObject;
            AnyAttrEditPanel attrPanel = isFirst ?
                m_anyAttrPanel1 : m_anyAttrPanel2;
            // A modified row colours the namespace and processContents fields, and any other row
            // resets them.
            if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                markAnyAttrDifferences(attrPanel, anyAttr);
            } else {
                resetAnyAttrBackgrounds(attrPanel);
            }
            layout.show(cmPanel, "m_anyAttrPanel");
            attrPanel.dispAnyAttr(anyAttr);
        } else if (nodeObject instanceof AttrDecl) {
            AttrDecl attrDecl = (AttrDecl)nodeObject;
            AttrDeclEditPanel declPanel = isFirst ?
                    m_attrDeclPanel1 : m_attrDeclPanel2;
            // A modified row colours each of the seven declaration fields that its diff entries
            // flag. Any other row resets all seven fields.
            if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                markAttrDeclDifferences(declPanel, attrDecl);
            } else {
                resetAttrDeclBackgrounds(declPanel);
            }
            layout.show(cmPanel, "m_attrDeclPanel");
            // Like derived types, an attribute declaration is displayed with the schema of its own
            // side.
            declPanel.dispAttrDecl(schema, attrDecl);
        } else if (nodeObject instanceof AttrGroupRef) {
            AttrGroupRef attrGroupRef = (AttrGroupRef)nodeObject;
            AttrGroupRefEditPanel groupRefPanel = isFirst ?
                    m_attrGroupRefPanel1 : m_attrGroupRefPanel2;
            // The group reference panel has a single field, the ref field, which is coloured or
            // reset here.
            if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                markAttrGroupRefDifferences(groupRefPanel, attrGroupRef);
            } else {
                resetAttrGroupRefBackground(groupRefPanel);
            }
            layout.show(cmPanel, "m_attrGroupRefPanel");
            groupRefPanel.dispAttrGroupRef(schema, attrGroupRef);
        } else if (nodeObject instanceof Particle) {
            // An element-declaration particle is cast to ElementDecl to test whether it is global.
            // This relies on that particle type being an ElementDecl.
            Particle particle = (Particle)nodeObject;
            // DO NOT DISPLAY PARTICLE OF GLOBAL ELEMENT.
            if ((particle.getParticleType()==Particle.PARTICLE_TYPE_ELEMENT_DECL)
                && (XWandUtils.isGlobal((ElementDecl)particle))) {
                // For a global element declaration the method returns here, so the blank card
                // stays visible and no colouring takes place.
                return;
            }
             ParticleEditPanel particlePanel = isFirst ?
                     m_particlePanel1 : m_particlePanel2;
            // For other particles, a modified row colours the minOccurs and maxOccurs fields, and
            // any other row resets them.
            if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED) {
                markParticleDifferences(particlePanel, particle);
            } else {
                resetParticleBackgrounds(particlePanel);
            }
            layout.show(cmPanel, "m_particlePanel");
            particlePanel.dispParticle(particle);
        }
    }
    
    /**
     * Each reset method sets exactly the fields that its matching mark method can colour. The
     * colour is the look-and-feel's text-field background, taken from UIManager.
     */
    private void resetFacetBackgrounds(FacetEditPanel panel) {
        Color color = UIManager.getColor("TextField.background");
        panel.setBackgroundForValue(color);
        panel.setBackgroundForFixed(color);
    }
    private void resetDerivedTypeBackgrounds(DerivedTypeEditPanel panel) {
        Color color = UIManager.getColor("TextField.background");
        panel.setBackgroundForName(color);
        panel.setBackgroundForBase(color);
    }
    private void resetAnyAttrBackgrounds(AnyAttrEditPanel panel) {
        Color color = UIManager.getColor("TextField.background");
        panel.setBackgroundForNamespace(color);
        panel.setBackgroundForProcessContents(color);
    }
    
    private void resetAttrDeclBackgrounds(AttrDeclEditPanel panel) {
        Color color = UIManager.getColor("TextField.background");
        panel.setBackgroundForDefault(color);
        panel.setBackgroundForFixed(color);
        panel.setBackgroundForForm(color);
        panel.setBackgroundForName(color);
        panel.setBackgroundForRef(color);
        panel.setBackgroundForType(color);
        panel.setBackgroundForUse(color);
    }
    /**
     * An attribute group reference has only one field that can be coloured, its ref field.
     */
    private void resetAttrGroupRefBackground(
        AttrGroupRefEditPanel panel) {
        panel.setBackgroundForRef(UIManager.getColor("TextField.background"));
    }
    /**
     * Only the occurrence bounds are reset, because they are the only particle fields that
     * markParticleDifferences colours.
     */
    private void resetParticleBackgrounds(ParticleEditPanel panel) {
        Color color = UIManager.getColor("TextField.background");
        panel.setBackgroundForMinOccurs(color);
        panel.setBackgroundForMaxOccurs(color);
    }


    /**
     * Set background to indicate different objects for Facet.<br>
     *
     * @param panel an instance of FacetEditPanel.
     * @param facet an instance of Facet of first taxonomy.
     * @return true if any difference was marked. false if not.
     */
    private boolean markFacetDifferences(FacetEditPanel panel,
                                         Facet facet) {
        // Walks every diff entry the taxonomy-set diff holds for this facet. Only entries of type
        // 3 that are FacetDiffInfo are used. A flagged field gets the colour that the inherited
        // getColor picks for the entry and the field name. Fields that are not flagged keep their
        // current background.
        TaxonomySetDiffInfo diffInfo = getTaxonomySetDiffInfo();
        DiffInfoList diffList = diffInfo.getDiffInfoList(facet);

        boolean diff = false;
        int size = diffList.size();
        for (int i = 0; i < size; i++) {
            DiffInfo difference = diffList.get(i);
            // Entries whose type is anything other than 3 are skipped before the class check.
            if (difference.getType() != 3) {
                continue;
            }
            if (!(difference instanceof FacetDiffInfo)) {
                continue;
            }
            FacetDiffInfo facetInfo = (FacetDiffInfo)difference;
            // If several entries flag the same field, the last entry in the list decides its
            // colour. The result is true when at least one field was coloured, and false for an
            // empty list.
            if (facetInfo.isValueModified()) {
                panel.setBackgroundForValue(
                    getColor(facetInfo, "Value"));
                diff = true;
            }
            if (facetInfo.isFixedModified()) {
                panel.setBackgroundForFixed(
                    getColor(facetInfo, "Fixed"));
                diff = true;
            }
        }
        return diff;
    }

    /**
     * Set background to indicate different objects for DerivedType.<br>
     *
     * @param panel an instance of DerivedTypeEditPanel.
     * @param dType an instance of DerivedType of first taxonomy.
     * @return true if any difference was marked. false if not.
     */
    private boolean markDerivedTypeDifferences(
        DerivedTypeEditPanel panel, DerivedType dType) {
        // Follows the same scheme as markFacetDifferences: type-3 DerivedTypeDiffInfo entries for
        // this derived type colour the flagged name and base fields.
        TaxonomySetDiffInfo diffInfo = getTaxonomySetDiffInfo();
        DiffInfoList diffList = diffInfo.getDiffInfoList(dType);

        boolean diff = false;
        int size = diffList.size();
        for (int i = 0; i < size; i++) {
            DiffInfo difference = diffList.get(i);
            if (difference.getType() != 3) {
                continue;
            }
            if (!(difference instanceof DerivedTypeDiffInfo)) {
                continue;
            }
            DerivedTypeDiffInfo derivedType = (DerivedTypeDiffInfo)difference;
            // The name and base fields are tested independently, so a single entry can colour both
            // fields.
            if (derivedType.isNameModified()) {
                panel.setBackgroundForName(
                    getColor(derivedType, "Name"));
                diff = true;
            }
            if (derivedType.isBaseModified()) {
                panel.setBackgroundForBase(
                    getColor(derivedType, "Base"));
                diff = true;
            }
            // ContentTypeDiffInfo adds the extension flag. DerivedTypeEditPanel has no
            // extension/restriction field to colour, so the change only counts as a difference.
            if (derivedType instanceof ContentTypeDiffInfo) {
                if (((ContentTypeDiffInfo)derivedType).isExtensionModified()) {
                    diff = true;
                }
            }
        }
        return diff;
    }
    /**
     * Set background to indicate different objects for AnyAttr.<br>
     *
     * @param panel an instance of AnyAttrEditPanel.
     * @param anyAttr an instance of AnyAttr of first taxonomy.
     * @return true if any difference was marked. false if not.
     */
    private boolean markAnyAttrDifferences(
        AnyAttrEditPanel panel, AnyAttr anyAttr) {
        // Colours the namespace and processContents fields that are flagged by type-3
        // AnyAttrDiffInfo entries for this wildcard.
        TaxonomySetDiffInfo diffInfo = getTaxonomySetDiffInfo();
        DiffInfoList diffList = diffInfo.getDiffInfoList(anyAttr);

        boolean diff = false;
        int size = diffList.size();
        for (int i = 0; i < size; i++) {
            DiffInfo difference = diffList.get(i);
            if (difference.getType() != 3) {
                continue;
            }
            if (!(difference instanceof AnyAttrDiffInfo)) {
                continue;
            }
            AnyAttrDiffInfo anyAttrInfo = (AnyAttrDiffInfo)difference;
            // The second argument to getColor is the field name that the colour is chosen for.
            if (anyAttrInfo.isNamespaceModified()) {
                panel.setBackgroundForNamespace(
                    getColor(anyAttrInfo, "Namespace"));
                diff = true;
            }
            if (anyAttrInfo.isProcessContentsModified()) {
                panel.setBackgroundForProcessContents(
                    getColor(anyAttrInfo, "ProcessContents"));
                diff = true;
            }
        }
        return diff;
    }
    /**
     * Set background to indicate different objects for AttrDeclPanel.<br>
     *
     * @param panel an instance of AttrDeclEditPanel.
     * @param attrDecl an instance of AttrDecl of first taxonomy.
     * @return true if any difference was marked. false if not.
     */
    private boolean markAttrDeclDifferences(
        AttrDeclEditPanel panel, AttrDecl attrDecl) {
        // Each of the seven flags is checked on its own, so one entry can colour any subset of
        // default, fixed, form, name, ref, type and use.
        TaxonomySetDiffInfo diffInfo = getTaxonomySetDiffInfo();
        DiffInfoList diffList = diffInfo.getDiffInfoList(attrDecl);

        boolean diff = false;
        int size = diffList.size();
        for (int i = 0; i < size; i++) {
            DiffInfo difference = diffList.get(i);
            if (difference.getType() != 3) {
                continue;
            }
            if (!(difference instanceof AttrDeclDiffInfo)) {
                continue;
            }
            AttrDeclDiffInfo declInfo = (AttrDeclDiffInfo)difference;
            // Fields are coloured in the order the flags are checked, but each setter affects only
            // its own field, so the order does not change the result.
            if (declInfo.isDefaultModified()) {
                panel.setBackgroundForDefault(
                    getColor(declInfo, "Default"));
                diff = true;
            }
            if (declInfo.isFixedModified()) {
                panel.setBackgroundForFixed(
                    getColor(declInfo, "Fixed"));
                diff = true;
            }
            if (declInfo.isFormModified()) {
                panel.setBackgroundForForm(
                    getColor(declInfo, "Form"));
                diff = true;
            }
            if (declInfo.isNameModified()) {
                panel.setBackgroundForName(
                    getColor(declInfo, "Name"));
                diff = true;
            }
            if (declInfo.isRefModified()) {
                panel.setBackgroundForRef(
                    getColor(declInfo, "Ref"));
                diff = true;
            }
            if (declInfo.isTypeModified()) {
                panel.setBackgroundForType(
                    getColor(declInfo, "Type"));
                diff = true;
            }
            if (declInfo.isUseModified()) {
                panel.setBackgroundForUse(
                    getColor(declInfo, "Use"));
                diff = true;
            }
        }
        return diff;
    }
    /**
     * Set background to indicate different objects for AttrGroupRef.<br>
     *
     * @param panel an instance of AttrGroupRefEditPanel.
     * @param attrGroupRef an instance of AttrGroupRef of first taxonomy.
     * @return true if any difference was marked. false if not.
     */
    private boolean markAttrGroupRefDifferences(
        AttrGroupRefEditPanel panel, AttrGroupRef attrGroupRef) {
        // A change to the referenced attribute group declaration is shown on the panel's ref
        // field, since that is the field through which the panel presents the group.
        TaxonomySetDiffInfo diffInfo = getTaxonomySetDiffInfo();
        DiffInfoList diffList = diffInfo.getDiffInfoList(attrGroupRef);

        boolean diff = false;
        int size = diffList.size();
        for (int i = 0; i < size; i++) {
            DiffInfo difference = diffList.get(i);
            if (difference.getType() != 3) {
                continue;
            }
            if (!(difference instanceof AttrGroupRefDiffInfo)) {
                continue;
            }
            AttrGroupRefDiffInfo refInfo = (AttrGroupRefDiffInfo)difference;
            if (refInfo.isAttrGroupDeclModified()) {
                panel.setBackgroundForRef(
                    getColor(refInfo, "AttrGroupDecl"));
                diff = true;
            }
        }
        return diff;
    }
    /**
     * Set background to indicate different objects for Paricle.<br>
     *
     * @param panel an instance of ParticleEditPanel.
     * @param particle an instance of Particle of first taxonomy.
     * @return true if any difference was marked. false if not.
     */
    private boolean markParticleDifferences(ParticleEditPanel panel,
                                            Particle particle) {
        // Only type-3 ParticleDiffInfo entries for this particle are used. Their minOccurs and
        // maxOccurs flags drive the two colourable fields.
        TaxonomySetDiffInfo diffInfo = getTaxonomySetDiffInfo();
        DiffInfoList diffList = diffInfo.getDiffInfoList(particle);

        boolean diff = false;
        int size = diffList.size();
        for (int i = 0; i < size; i++) {
            DiffInfo difference = diffList.get(i);
            if (difference.getType() != 3) {
                continue;
            }
            if (!(difference instanceof ParticleDiffInfo)) {
                continue;
            }
            ParticleDiffInfo particleInfo = (ParticleDiffInfo)difference;
            // The minOccurs and maxOccurs fields are tested separately, so changing only one bound
            // colours only that bound's field.
            if (particleInfo.isMinOccursModified()) {
                panel.setBackgroundForMinOccurs(
                    getColor(particleInfo, "MinOccurs"));
                diff = true;
            }
            if (particleInfo.isMaxOccursModified()) {
                panel.setBackgroundForMaxOccurs(
                    getColor(particleInfo, "MaxOccurs"));
                diff = true;
            }
        }
        return diff;
    }

} // end of class DiffSubPanelForContentModel
