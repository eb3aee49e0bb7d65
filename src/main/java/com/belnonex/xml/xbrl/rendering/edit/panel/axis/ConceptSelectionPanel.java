/*
 * Lets the user pick one concept by browsing a relationship tree in a dialog, and shows the choice
 * as an underlined label. The reference button stays disabled until a taxonomy set is given.
 * Pressing it builds the tree from that set and the link type, link role and arcrole held here, so
 * those must be set before the click. On OK the selected node is unwrapped to an ElementDecl and
 * stored through setSelectedElementDecl, which also refreshes the label.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.axis;

import com.belnonex.xml.xbrl.inscrt2.tree.RoleDefRelationLinkTreeCellRenderer;
import com.belnonex.xml.xbrl.rendering.edit.panel.ElementDeclSelectionPanel;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkDefultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTree;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ConceptSelectionPanel extends JPanel {

    private JButton selectButton;
    private JLabel selectedConceptLabel;


    private TaxonomySet taxonomySet;
    private EditorView editorView;
    
    /**
     * Rebuilt on every button press and kept so its selection can be read once the dialog closes.
     */
    private RelationLinkTree relationLinkTree;
    
    /**
     * Link type, link role and arcrole decide which relationships the dialog tree is built from;
     * they are read only when the dialog opens.
     */
    private short linkType;
    private String xlinkRole;
    private String arcrole;
    
    
    
    private ElementDecl selectedElementDecl;

    
    static {
        // Registers the common and XWand message bundles once per class load, so keys such as
        // common.buttonRef resolve in the constructor.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME,
                                         ElementDeclSelectionPanel.class.getClassLoader());
        
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME,
                                         ElementDeclSelectionPanel.class.getClassLoader());
    }

    /**
     * ConceptSelectionPanel Constructor
     */
    public ConceptSelectionPanel() {

        setLayout( new BorderLayout() );
        JPanel topPanel = new JPanel( new BorderLayout() );
        selectButton = new JButton( MessageCreator.createMessage( "common.buttonRef" ) );
        // Stays disabled until setTaxonomySet receives a non-null set, since the tree is built
        // from it.
        selectButton.setEnabled( false );
        selectButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e ) {
                selectElementDecl();
            }
        } );
        JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttonPanel.add( selectButton );
        topPanel.add( buttonPanel, BorderLayout.EAST );

        selectedConceptLabel = new JLabel();
        
        // Shared border that draws a line under the label without adding insets.
        selectedConceptLabel.setBorder( UnderlineBorder.INSTANCE );
        topPanel.add( selectedConceptLabel, BorderLayout.CENTER );

        add( topPanel, BorderLayout.NORTH );
    }
    
    /**
     * Opens the picker; the selection is left unchanged when the dialog is cancelled, nothing is
     * selected, or the chosen node does not resolve to an ElementDecl.
     */
    private void selectElementDecl() {
        
        RelationLinkDefultMutableTreeNodeCreator treeCreator = new RelationLinkDefultMutableTreeNodeCreator(taxonomySet, false);
        
        RelationLinkInformationTreeCreator modelTreeCreator = treeCreator.getTreeCreator();
        modelTreeCreator.setLinkType(linkType);
        // Prohibited links are left out and the all-roles option is switched off before the role
        // and arcrole are applied.
        modelTreeCreator.setContainProhibitedLinks(false);
        modelTreeCreator.setAllRoleEnabled(false);
        modelTreeCreator.setLinkRole( xlinkRole );
        modelTreeCreator.setArcrole( arcrole );
        
        relationLinkTree = new RelationLinkTree(treeCreator);
        relationLinkTree.setCellRenderer(new RoleDefRelationLinkTreeCellRenderer());
        relationLinkTree.setEditorView(editorView);

        
        // Expanded fully up front so every concept is visible without the user opening nodes.
        JTreeUtils.expandAllTreeNode( relationLinkTree );
        
        JScrollPane scrollPane = new JScrollPane(relationLinkTree);
        OKCancelDialog dialog = new OKCancelDialog(SwingUtils.getFrameAncestor(this), "Select", scrollPane);        
        dialog.setSize(500,500);
        dialog.setResizable(true);
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        
        if(dialog.isAccepted()) {
            TreePath selectionPath = relationLinkTree.getSelectionPath();

            if(selectionPath != null) {
                // A node's user object may be a LinkModel wrapping a RelationLink whose anchor is
                // the concept, a bare RelationLink, or an ElementDecl itself; each check unwraps
                // one layer.
                Object selected = ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject();
                if(selected instanceof LinkModel) {
                    selected = ((LinkModel) selected).getLink();
                }
                if(selected instanceof RelationLink) {
                    selected = ((RelationLink) selected).getAnchor();
                }
                if(selected instanceof ElementDecl) {
                    setSelectedElementDecl((ElementDecl) selected);
                }
            }            
        }
    }
    
    public ElementDecl getSelectedElementDecl() {
        return selectedElementDecl;
    }

    /**
     * Null shows (None) with no icon. Without an editor view the icon still updates, but the label
     * keeps its previous text.
     */
    public void setSelectedElementDecl(ElementDecl selectedElementDecl) {
        this.selectedElementDecl = selectedElementDecl;
        if(selectedElementDecl == null) {
            selectedConceptLabel.setIcon(null);
            selectedConceptLabel.setText("(None)");
        } else {
            selectedConceptLabel.setIcon( XWandSwingUtils.getIcon( selectedElementDecl, true, false ) );
            if(editorView != null) {
                selectedConceptLabel.setText( editorView.getLabelString(selectedElementDecl));
            }
        }
    }

    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
        // A null set disables the button again.
        selectButton.setEnabled(taxonomySet != null);
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }

    public String getArcrole() {
        return arcrole;
    }

    public void setArcrole(String arcrole) {
        this.arcrole = arcrole;
    }

    public short getLinkType() {
        return linkType;
    }

    public void setLinkType(short linkType) {
        this.linkType = linkType;
    }

    public String getXLinkRole() {
        return xlinkRole;
    }

    public void setXLinkRole(String xlinkRole) {
        this.xlinkRole = xlinkRole;
    }
    




    /**
     * Zero-inset border that paints a one-pixel line two pixels above the bottom edge; e.g. for
     * height 20 at y 0 the line runs at y 18 across the full width.
     */
    private static final class UnderlineBorder implements Border {

        public static final UnderlineBorder INSTANCE = new UnderlineBorder( Color.DARK_GRAY );

        private Color color;

        public UnderlineBorder(Color color) {
            this.color = color;
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return new Insets( 0, 0, 0, 0 );
        }

        @Override
        public boolean isBorderOpaque() {
            return false;
        }

        @Override
        public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
            g.setColor( color );
            g.drawLine( x, y + height - 2, x + width - 1, y + height - 2 );
        }
    }

}
