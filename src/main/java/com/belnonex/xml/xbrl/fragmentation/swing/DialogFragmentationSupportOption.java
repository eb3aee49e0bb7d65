package com.belnonex.xml.xbrl.fragmentation.swing;

import com.belnonex.xml.xbrl.fragmentation.TaxonomyFragmentationSupportOption;
import com.belnonex.xml.xbrl.fragmentation.swing.table.LinkRoleSelectionSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

/**
 * Specifies taxonomy fragmentation options.
 * Extends JDialog.
 */
public class DialogFragmentationSupportOption extends JDialog {

    JPanel panel1 = new JPanel();
    JPanel jPanelTop = new JPanel();
    JPanel jPanelTopWest = new JPanel();
    JLabel jlDialogTitle = new JLabel();
    JPanel jPanelBottom = new JPanel();
    JPanel jPanelBottomEast = new JPanel();
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    JTabbedPane jPanelCenter = new JTabbedPane();
    TitledBorder titledBorder;
    JPanel jPanelPresentation = new JPanel();
    JScrollPane jScrollPanePresentation = new JScrollPane();
    LinkRoleSelectionSortableTable jTableLinkRolePresentation;
    JPanel jPanelDefinition = new JPanel();
    JScrollPane jScrollPaneDefinition = new JScrollPane();
    LinkRoleSelectionSortableTable jTableLinkRoleDefinition;
    JPanel jPanelCalculation = new JPanel();
    JScrollPane jScrollPaneCalculation = new JScrollPane();
    LinkRoleSelectionSortableTable jTableLinkRoleCalculation;

    TaxonomyFragmentationSupportOption option;

    /**
     * There are three parallel arrays per linkbase: R holds the role URIs, F the selection flags
     * and D the definitions, and the same index means the same link role. Linkbase codes are 1 for
     * presentation, 3 for definition and 2 for calculation, here and in jbOK_actionPerformed.
     */
    String[] presR;
    /**
     * The OK handler writes the F arrays back as they are. Nothing else in this class assigns them
     * after they are passed to the tables.
     */
    boolean[] presF;
    String[] presD;
    String[] defsR;
    boolean[] defsF;
    String[] defsD;
    String[] calsR;
    boolean[] calsF;
    String[] calsD;

    boolean ok_f = false;
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JPanel jPanelCenterFrame = new JPanel();
    JRadioButton jrbDefinition = new JRadioButton();
    JPanel jPanelPresViewWest = new JPanel();
    JPanel jPanelPresView = new JPanel();
    JRadioButton jrbURI = new JRadioButton();
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Constructs a dialog with a Frame
     * @param option taxonomy fragmentation options
     * @param owner Frame specifies a owner class
     * @param title dialog title
     * @param modal dialog modality
     */
    public DialogFragmentationSupportOption(TaxonomyFragmentationSupportOption option, Frame owner, String title,
                                            boolean modal) {
        super(owner, title, modal);
        // Any exception here is printed and swallowed, which leaves the dialog possibly half
        // built. isOK still returns false unless OK is pressed.
        try {
            // Set the taxonomy fragmentation option
            this.option = option;
            // Get all link roles of Linkbase:Presentation from the taxonomy fragmentation option
            presR = option.getAllLinkroles(1);
            // Get a selection status of presentation linkroles
            presF = option.getLinkroleOutputSelctionStatus(1);
            // Get all linkroles definitions of Linkbase:Presentation from the taxonomy fragmentation option
            presD = option.getLinkroleDefinitions(1);
            // Get all link roles of Linkbase:Definition from the taxonomy fragmentation option
            defsR = option.getAllLinkroles(3);
            // Get a selection status of definition linkroles
            defsF = option.getLinkroleOutputSelctionStatus(3);
            // Get all linkroles definitions of Linkbase:Definition from the taxonomy fragmentation option
            defsD = option.getLinkroleDefinitions(3);
            // Get all link roles of Linkbase:Calculation from the taxonomy fragmentation option
            calsR = option.getAllLinkroles(2);
            // Get a selection status of calculation link roles
            calsF = option.getLinkroleOutputSelctionStatus(2);
            // Get all link roles definitions of Linkbase:Calculation from taxonomy fragmentation option
            calsD = option.getLinkroleDefinitions(2);
            // Table:LinkRolePresetation for link roles information and its selection status.
            jTableLinkRolePresentation = new LinkRoleSelectionSortableTable(presR, presD, presF);
            // Table:LinkRoleDefinition for link roles information and its selection status.
            jTableLinkRoleDefinition = new LinkRoleSelectionSortableTable(defsR, defsD, defsF);
            // Table:LinkRoleCalculation for link roles information and its selection status.
            jTableLinkRoleCalculation = new LinkRoleSelectionSortableTable(calsR, calsD, calsF);
            // Must come after the three tables are created, because initComponents puts them into
            // the scroll pane viewports.
            initComponents();
            // Sizes the dialog to its preferred sizes, including the 600x400 tab area.
            this.pack();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Constructs a instance using the taxonomy fragmentation option object.
     * @param option taxonomy fragmentation option
     */
    public DialogFragmentationSupportOption(TaxonomyFragmentationSupportOption option) {
        // With no owner, the dialog is still modal.
        this(option, null, "Fragmentation Option", true);
    }

    /**
     * Constructs a instance using the Frame object and taxonomy fragmentation option object.
     * @param option taxonomy fragmentation option
     * @param frame Frame specifies a owner frame
     */
    public DialogFragmentationSupportOption(TaxonomyFragmentationSupportOption option, Frame frame) {
        this(option, frame, "Fragmentation Option", true);
    }
    private void initComponents() throws Exception {

        // A single border instance is shared by all three tabs.
        titledBorder = new TitledBorder("Check to preserve:");

        //set attributes of top panel
        jPanelTop.setLayout(new BorderLayout());
        jPanelTop.setBorder(BorderFactory.createEtchedBorder());
        jPanelTop.setBackground(Color.white);
        jPanelTop.setPreferredSize(new Dimension(169, 50));
        jPanelTop.add(jPanelTopWest, BorderLayout.WEST);
        jPanelTopWest.setLayout(new BorderLayout());
        jPanelTopWest.setBackground(Color.white);
        jPanelTopWest.add(jlDialogTitle, BorderLayout.CENTER);
        jlDialogTitle.setText("TAXONOMY FRAGMENTATION OPTION:");

        //set attributes of bottom panel
        jPanelBottom.setLayout(new BorderLayout());
        jPanelBottom.setBorder(BorderFactory.createEtchedBorder());
        jPanelBottom.add(jPanelBottomEast, BorderLayout.EAST);
        jPanelBottomEast.add(jbOK, null);
        jPanelBottomEast.add(jbCancel, null);
        jbCancel.setText("Cancel");
        jbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                jbCancel_actionPerformed(e);
            }
        });
        jbOK.setText("OK");
        jbOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                jbOK_actionPerformed(e);
            }
        });


        // The tab order is presentation, definition, calculation.
        jPanelCenter.add(jPanelPresentation,        "Presentation Link");
        jPanelCenter.add(jPanelDefinition,          "Definition Link");
        jPanelCenter.add(jPanelCalculation,         "Calculation Link");

        jPanelPresentation.setLayout(new BorderLayout());
        jPanelPresentation.setBorder(titledBorder);
        jPanelPresentation.add(jScrollPanePresentation, BorderLayout.CENTER);
        jScrollPanePresentation.getViewport().add(jTableLinkRolePresentation, null);

        jPanelDefinition.setLayout(new BorderLayout());
        jPanelDefinition.setBorder(titledBorder);
        jPanelDefinition.add(jScrollPaneDefinition, BorderLayout.CENTER);
        jScrollPaneDefinition.getViewport().add(jTableLinkRoleDefinition, null);

        jPanelCalculation.setLayout(new BorderLayout());
        jPanelCalculation.setBorder(titledBorder);
        jPanelCalculation.add(jScrollPaneCalculation, BorderLayout.CENTER);
        jScrollPaneCalculation.getViewport().add(jTableLinkRoleCalculation, null);

        jPanelCenter.setPreferredSize(new Dimension(600, 400));
        jPanelPresView.setLayout(new BorderLayout());
        jPanelPresView.add(jPanelPresViewWest, BorderLayout.WEST);

        // The initial selection is made before any listener is attached, so jrb_stateChanged does
        // not run here and the tables keep their own starting display mode.
        jrbURI.setSelected(true);
        jrbURI.setText("role URI");
        jrbURI.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                jrb_stateChanged();
            }
        });
        jPanelCenterFrame.setLayout(new BorderLayout());
        jPanelCenterFrame.add(jPanelPresView,   BorderLayout.NORTH);
        jPanelCenterFrame.add(jPanelCenter,   BorderLayout.CENTER);

        this.getContentPane().add(panel1);
        panel1.setLayout(new BorderLayout());
        panel1.add(jPanelTop, BorderLayout.NORTH);
        panel1.add(jPanelCenterFrame, BorderLayout.CENTER);
        panel1.add(jPanelBottom, BorderLayout.SOUTH);
        jPanelPresViewWest.add(jrbURI, null);
        jPanelPresViewWest.add(jrbDefinition, null);
        jrbDefinition.setText("definition");
        jrbDefinition.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                jrb_stateChanged();
            }
        });

        // The group makes the buttons exclusive. A switch fires itemStateChanged on both buttons,
        // so jrb_stateChanged runs twice, and it reads the current state each time with the same
        // result.
        buttonGroup1.add(jrbURI);
        buttonGroup1.add(jrbDefinition);
    }

    /**
     * radio button status has changed
     */
    void jrb_stateChanged() {
        // true shows role URIs and false shows definitions, always applied to all three tables
        // together.
        if (jrbDefinition.isSelected() == true) {
            jTableLinkRolePresentation.setDisplayMode(false);
            jTableLinkRoleDefinition.setDisplayMode(false);
            jTableLinkRoleCalculation.setDisplayMode(false);
        } else {
            jTableLinkRolePresentation.setDisplayMode(true);
            jTableLinkRoleDefinition.setDisplayMode(true);
            jTableLinkRoleCalculation.setDisplayMode(true);
        }
    }

    /**
     * Performs OK button proccecss.
     */
    void jbOK_actionPerformed(ActionEvent e) {
        // The codes must match those used for reading in the constructor. The short cast matches
        // the setter's parameter type.
        option.setLinkroleOutputSelctionStatus(presF, (short) 1);
        option.setLinkroleOutputSelctionStatus(defsF, (short) 3);
        option.setLinkroleOutputSelctionStatus(calsF, (short) 2);
        // Set before dispose. The modal setVisible call returns once the dialog is disposed, and
        // then the caller reads isOK.
        this.ok_f = true;
        dispose();
    }

    /**
     * Performs CANCEL button proccecss.
     */
    void jbCancel_actionPerformed(ActionEvent e) {
        // Closing by the window frame also leaves ok_f false.
        this.ok_f = false;
        dispose();
    }

    public boolean isOK() {
        return ok_f;
    }
}
