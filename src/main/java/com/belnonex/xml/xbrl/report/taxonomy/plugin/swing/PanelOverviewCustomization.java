package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lets the user split the overview cells into excluded and included lists, order the included
 * ones, and pick the roles. Changes reach the controller only through pressedOK.
 */
public class PanelOverviewCustomization extends JPanel {
    JPanel jpRoles = new JPanel();
    JComboBox jcbExtRole;
    JComboBox jcbPreArcrole;
    JComboBox jcbRefRole;
    JPanel jpExtRole = new JPanel();
    JPanel jpArcrole = new JPanel();
    JPanel jpRefRole = new JPanel();
    JPanel jpRoleCenter = new JPanel();
    DefaultListModel noOutputListModel = new DefaultListModel();
    DefaultListModel outputListModel = new DefaultListModel();
    JPanel jpGrid = new JPanel();
    JPanel jpNoOutput = new JPanel();
    JScrollPane jscrNoOutput = new JScrollPane();
    JList jlNoOutput = new JList(noOutputListModel);
    JPanel jpOutputOrNot = new JPanel();
    JPanel jpVerticalSpace = new JPanel();
    JPanel jpCenterizedButtons = new JPanel();
    JPanel jpOutputOrNotButtons = new JPanel();
    JButton jbInclude = new JButton();
    JButton jbExclude = new JButton();
    JPanel jpOutputOrNotInclude = new JPanel();
    JPanel jpOutputOrNotExclude = new JPanel();
    JPanel jpOutput = new JPanel();
    JScrollPane jscrOutput = new JScrollPane();
    JList jlOutput = new JList(outputListModel);
    JPanel jpControl = new JPanel();
    JPanel jpMove = new JPanel();
    JPanel jpMoveUp = new JPanel();
    JButton jbMoveUp = new JButton();
    JPanel jpMoveDown = new JPanel();
    JButton jbMoveDown = new JButton();
    JPanel jpEasyControl = new JPanel();
    JPanel jpIncludeAll = new JPanel();
    JButton jbAll = new JButton();
    JPanel jpExcludeAll = new JPanel();
    JButton jbEmpty = new JButton();
    ArrayList includedList;
    ArrayList excludedList;
    OverviewReportColumnListController overviewSetting;
    JButton jbSortRoot = new JButton();
    Frame ownerFrame = null;

    public PanelOverviewCustomization(Frame owner, OverviewReportColumnListController olc) {

        ownerFrame = owner;
        overviewSetting = olc;
        // The combo boxes are filled from the controller's candidate arrays. A saved role that is
        // not among the candidates is not shown as selected.
        String[] extRoleArray = olc.getPresentationXLinkCandidates();
        Object[] arcroleArray = olc.getPresentationArcrolecandidates();
        Object[] refRoleArray = olc.getReferenceRoleCandidates();

        jcbExtRole = new JComboBox(extRoleArray);
        jcbPreArcrole = new JComboBox(arcroleArray);
        jcbRefRole = new JComboBox(refRoleArray);

        includedList = olc.getIncludedOverviewCellList();
        excludedList = olc.getExcludedOverviewCellList();
        int i;
        for(i = 0; i < includedList.size(); i++) {
            outputListModel.addElement(includedList.get(i));
        }
        for(i = 0; i < excludedList.size(); i++) {
            noOutputListModel.addElement(excludedList.get(i));
        }
        
        // Selections are set before jbInit registers the jcbExtRole listener. That way the initial
        // selection does not reset the controller's root node sort setting.
        String extRole = olc.getExtendedLinkRole();
        if(extRole != null)
            jcbExtRole.setSelectedItem(extRole);
        String arcrole = olc.getPresentationArcrole();
        if(arcrole != null)
            jcbPreArcrole.setSelectedItem(arcrole);
        String refRole = olc.getReferenceRole();
        if(refRole != null)
            jcbRefRole.setSelectedItem(refRole);
        
        jbInit();

        // With no reference role candidates the box is disabled, so getSelectedItem returns null
        // and pressedOK stores null.
        if(jcbRefRole.getItemCount() == 0)
            jcbRefRole.setEnabled(false);
        // This applies the same enabling rule as jcbExtRole_actionPerformed, but without touching
        // the sort setting.
        String selectedExtRole = (String)jcbExtRole.getSelectedItem();
        jcbPreArcrole.setEnabled(this.needToSelectPresentationArcrole(selectedExtRole));
        jbSortRoot.setEnabled(this.needToSelectPresentationArcrole(selectedExtRole));

        updateButtonStatus();
    }
    
    /**
     * Copies the dialog state back into the controller. The two lists are the controller's own
     * instances, so they are cleared and refilled in place.
     */
    public void pressedOK(){
        overviewSetting.setExtendedLinkRole((String)jcbExtRole.getSelectedItem());
        overviewSetting.setPresentationArcrole((String)jcbPreArcrole.getSelectedItem());
        overviewSetting.setReferenceRole((String)jcbRefRole.getSelectedItem());
        
        int i;
        includedList.clear();
        for(i=0;i<outputListModel.size();i++){
            includedList.add(outputListModel.get(i));
        }
        excludedList.clear();
        for(i=0;i<noOutputListModel.size();i++){
            excludedList.add(noOutputListModel.get(i));
        }
    }
    
    void jbInit() {
        JLabel jLabelExtRole;
        JLabel jLabelArcrole;
        JLabel jLabelRefRole;
        JPanel jpRoleFields;
        JPanel jpRolesSouth;
        JPanel jpWestSpace;
        JPanel jpMain;
        
        jbInclude.setText(ResourceManager.getMsg(7001, null));
        jbInclude.setIcon(Icons.RIGHT_ICON);
        jbInclude.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbInclude_actionPerformed(e);
            }
        });
        jbExclude.setToolTipText("");
        jbExclude.setText(ResourceManager.getMsg(7002, null));
        jbExclude.setIcon(Icons.LEFT_ICON);
        jbExclude.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbExclude_actionPerformed(e);
            }
        });
        // Each pair of buttons is arranged together so the two buttons in the pair match in size.
        SwingUtils.arrangePreferredSize(new JComponent[]{jbInclude, jbExclude});

        jbMoveUp.setToolTipText("");
        jbMoveUp.setText(ResourceManager.getMsg(7003, null));
        jbMoveUp.setIcon(Icons.UP_ICON);
        jbMoveUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbMoveUp_actionPerformed(e);
            }
        });
        jbMoveDown.setText(ResourceManager.getMsg(7004, null));
        jbMoveDown.setIcon(Icons.DOWN_ICON);
        jbMoveDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbMoveDown_actionPerformed(e);
            }
        });
        SwingUtils.arrangePreferredSize(new JComponent[]{jbMoveUp, jbMoveDown});

        jbAll.setText(ResourceManager.getMsg(7005, null));
        jbAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbAll_actionPerformed(e);
            }
        });
        jbEmpty.setText(ResourceManager.getMsg(7006, null));
        jbEmpty.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbEmpty_actionPerformed(e);
            }
        });
        SwingUtils.arrangePreferredSize(new JComponent[]{jbAll, jbEmpty});

        jlNoOutput.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtonStatus();
            }
        });
        jlOutput.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtonStatus();
            }
        });
        jcbRefRole.setRequestFocusEnabled(true);
        jcbExtRole.setRequestFocusEnabled(true);
        jcbExtRole.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jcbExtRole_actionPerformed(e);
            }
        });
        
        // Center
        jscrNoOutput.getViewport().add(jlNoOutput, null);
        jpNoOutput.setLayout(new BorderLayout());
        jpNoOutput.setBorder(new TitledBorder(ResourceManager.getMsg(7007, null)));
        jpNoOutput.add(jscrNoOutput, BorderLayout.CENTER);

        jpOutputOrNotButtons.setLayout(new GridLayout(2, 1));
        jpOutputOrNotInclude.add(jbInclude, null);
        jpOutputOrNotExclude.add(jbExclude, null);
        jpOutputOrNotButtons.add(jpOutputOrNotInclude, null);
        jpOutputOrNotButtons.add(jpOutputOrNotExclude, null);
        // The 120 pixel spacer pushes the Include and Exclude buttons down from the top of their
        // column.
        jpVerticalSpace.setPreferredSize(new Dimension(80, 120));
        jpOutputOrNot.setLayout(new BorderLayout());
        jpOutputOrNot.add(jpVerticalSpace, BorderLayout.NORTH);
        jpCenterizedButtons.setLayout(new BorderLayout());
        jpCenterizedButtons.add(jpOutputOrNotButtons, BorderLayout.NORTH);
        jpOutputOrNot.add(jpCenterizedButtons, BorderLayout.CENTER);
        
        jscrOutput.getViewport().add(jlOutput, null);
        jpOutput.setLayout(new BorderLayout());
        jpOutput.setBorder(
            new TitledBorder(ResourceManager.getMsg(7008, null)));
        jpOutput.add(jscrOutput, BorderLayout.CENTER);
        
        jpMove.setLayout(new GridLayout(2, 1));
        jpMoveUp.add(jbMoveUp, null);
        jpMoveDown.add(jbMoveDown, null);
        jpMove.add(jpMoveUp, null);
        jpMove.add(jpMoveDown, null);
        jpEasyControl.setLayout(new GridLayout(2, 1));
        jpIncludeAll.add(jbAll, null);
        jpExcludeAll.add(jbEmpty, null);
        jpEasyControl.add(jpIncludeAll, null);
        jpEasyControl.add(jpExcludeAll, null);
        jpControl.setLayout(new BorderLayout());
        jpControl.setPreferredSize(new Dimension(63, 120));
        jpControl.add(jpMove, BorderLayout.NORTH);
        jpControl.add(jpEasyControl, BorderLayout.SOUTH);
        
        // Grid
        jpGrid.setLayout(new GridLayout());
        jpGrid.add(jpNoOutput, null);
        jpGrid.add(jpOutputOrNot, null);
        jpGrid.add(jpOutput, null);
        jpGrid.add(jpControl, null);

        // Panel containing above.
        jpWestSpace = new JPanel();
        jpWestSpace.setPreferredSize(new Dimension(20, 0));
        jpMain = new JPanel();
        jpMain.setLayout(new BorderLayout());
        jpMain.setBorder(BorderFactory.createEtchedBorder());
        jpMain.add(jpWestSpace, BorderLayout.WEST);
        jpMain.add(jpGrid, BorderLayout.CENTER);
        
        jLabelExtRole = new JLabel(ResourceManager.getMsg(7009, null));
        jLabelArcrole = new JLabel(ResourceManager.getMsg(7010, null));
        jLabelRefRole = new JLabel(ResourceManager.getMsg(7011, null));
        jLabelExtRole.setPreferredSize(new Dimension(170, 15));
        jLabelArcrole.setPreferredSize(new Dimension(170, 15));
        jLabelRefRole.setPreferredSize(new Dimension(170, 15));

        jpExtRole.setLayout(new BorderLayout());
        jpArcrole.setLayout(new BorderLayout());
        jpRefRole.setLayout(new BorderLayout());

        jpExtRole.add(jLabelExtRole,BorderLayout.LINE_START);
        jpArcrole.add(jLabelArcrole,BorderLayout.LINE_START);
        jpRefRole.add(jLabelRefRole,BorderLayout.LINE_START);
        jpExtRole.add(jcbExtRole,BorderLayout.CENTER);
        jpExtRole.add(jbSortRoot,BorderLayout.LINE_END);
        jbSortRoot.setPreferredSize(new Dimension(100,15));
        jbSortRoot.setToolTipText("");
        jbSortRoot.setText(ResourceManager.getMsg(7012, null));
        jbSortRoot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbSortRoot_actionPerformed(e);
            }
        });
        jpArcrole.add(jcbPreArcrole,BorderLayout.CENTER);
        jpRefRole.add(jcbRefRole,BorderLayout.CENTER);

        jpRolesSouth = new JPanel();
        jpRolesSouth.setPreferredSize(new Dimension(0, 10));
        jpRoleFields = new JPanel();
        jpRoleFields.setLayout(new BorderLayout());
        jpRoleFields.add(jpExtRole,BorderLayout.NORTH);
        jpRoleFields.add(jpArcrole, BorderLayout.CENTER);
        jpRoleFields.add(jpRefRole, BorderLayout.SOUTH);
        jpRoleCenter.setLayout(new BorderLayout());
        jpRoleCenter.add(jpRoleFields, BorderLayout.CENTER);
        jpRoles.setLayout(new BorderLayout());
        jpRoles.setBorder(BorderFactory.createEtchedBorder());
        jpRoles.add(jpRoleCenter, BorderLayout.CENTER);
        jpRoles.add(jpRolesSouth, BorderLayout.SOUTH);

        this.setLayout(new BorderLayout());
        this.add(jpMain, BorderLayout.CENTER);
        this.add(jpRoles, BorderLayout.NORTH);        
    }

    /**
     * Must run after any change to either list or its selection. Move buttons also rely on it to
     * keep their index arithmetic in range.
     */
    void updateButtonStatus() {
        // Set All and Empty enable or disable. If no element exists in the list,
        // disable them.
        if(jlNoOutput.getModel().getSize() == 0) {
            jbAll.setEnabled(false);
        } else {
            jbAll.setEnabled(true);
        }
        if(jlOutput.getModel().getSize() == 0) {
            jbEmpty.setEnabled(false);
        } else {
            jbEmpty.setEnabled(true);
        }

        // On selection of element in Candidate list
        // Include button is enabled.
        if(jlNoOutput.isSelectionEmpty()) {
            jbInclude.setEnabled(false);
        } else {
            jbInclude.setEnabled(true);
        }

        // On selection of element in Output list
        // Exclude button is enabled.
        if(jlOutput.getSelectedIndex() < 0) {
            jbExclude.setEnabled(false);
            jbMoveUp.setEnabled(false);
            jbMoveDown.setEnabled(false);
        } else {
            jbExclude.setEnabled(true);
            // Disable MoveUp if the first item of the list is selected.
            // Disable MoveDown if the last item of the list is selected.
            if(jlOutput.getSelectedIndex() == 0) {
                jbMoveUp.setEnabled(false);
            } else {
                jbMoveUp.setEnabled(true);
            }

            // This uses the highest selected index, so MoveDown never pushes past the end. For
            // example, with 5 items and 4 selected, 4 + 1 == 5 disables it.
            if(jlOutput.getMaxSelectionIndex() + 1 == outputListModel.getSize()) {
                jbMoveDown.setEnabled(false);
            } else {
                jbMoveDown.setEnabled(true);
            }
        }
    }
    
    /**
     * Opens the root node sort dialog for the selected extended link role.
     */
    void jbSortRoot_actionPerformed(ActionEvent event){
        DialogRootNodeSortInExtendedLink dialog;
        
        dialog = new DialogRootNodeSortInExtendedLink(ownerFrame,
                overviewSetting,
                (String)jcbExtRole.getSelectedItem(),
                ResourceManager.getMsg(7013, null),
                true);
        // The clamp only changes this copy of the size, so the location stays non-negative. For
        // example, a 1024x768 screen and an 800x600 dialog give (112, 84).
        Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = dialog.getSize();

        if( size.height > frameSize.height ){
            size.height = frameSize.height;
        }
        if( size.width > frameSize.width ){
            size.width = frameSize.width;
        }
        dialog.setLocation( ( frameSize.width-size.width)/2,
                            ( frameSize.height-size.height)/2);
        dialog.setVisible( true );
    }

    /**
     * Moves the selected excluded cells to the end of the output list, keeping their relative
     * order.
     */
    void jbInclude_actionPerformed(ActionEvent event) {
        int i;
        int[] selectedIndex;

        selectedIndex = jlNoOutput.getSelectedIndices();
        for(i = 0; i < selectedIndex.length; i++) {
            outputListModel.addElement(noOutputListModel.get(selectedIndex[i]));
        }
        // Removal runs from the highest index down so earlier removals do not shift later ones.
        // For example, selection [1, 3] removes 3 first, then 1.
        for(i = selectedIndex.length; i > 0; i--) {
            noOutputListModel.removeElementAt(selectedIndex[i - 1]);
        }
    }

    void jbExclude_actionPerformed(ActionEvent event) {
        int i;
        int[] selectedIndex;

        selectedIndex = jlOutput.getSelectedIndices();
        for(i = 0; i < selectedIndex.length; i++) {
            noOutputListModel.addElement(outputListModel.get(selectedIndex[i]));
        }
        for(i = selectedIndex.length; i > 0; i--) {
            outputListModel.removeElementAt(selectedIndex[i - 1]);
        }
    }

    /**
     * Each selected item swaps with the item above it. The loop goes upward so that a block of
     * adjacent selections moves together. For example, [2, 3] becomes [1, 2].
     */
    void jbMoveUp_actionPerformed(ActionEvent event) {
        int i = 0;
        int[] selectedIndices = null;
        Object tmpObject = null;

        selectedIndices = jlOutput.getSelectedIndices();
        int[] newIndices = new int[selectedIndices.length];
        
        for(i = 0; i < selectedIndices.length; i++) {
            tmpObject = outputListModel.remove(selectedIndices[i]);
            outputListModel.add(selectedIndices[i] - 1, tmpObject);
            newIndices[i] = selectedIndices[i] - 1;
        }

        jlOutput.setSelectedIndices(newIndices);
        // newIndices is never empty here because the button is disabled without a selection.
        jlOutput.ensureIndexIsVisible(newIndices[0]);
    }
    
    /**
     * Mirror of MoveUp. The loop runs from the last selected index down so the item below has not
     * been moved yet. For example, [1, 2] in 4 items becomes [2, 3].
     */
    void jbMoveDown_actionPerformed(ActionEvent event) {
        int i = 0;
        int[] selectedIndices = null;
        Object tmpObject = null;
        
        selectedIndices = jlOutput.getSelectedIndices();
        int[] newIndices = new int[selectedIndices.length];
        
        for(i = selectedIndices.length; i > 0; i--) {
            tmpObject = outputListModel.remove(selectedIndices[i - 1]);
            outputListModel.add(selectedIndices[i - 1] + 1, tmpObject);
            newIndices[i - 1] = selectedIndices[i - 1] + 1;
        }

        jlOutput.setSelectedIndices(newIndices);
        jlOutput.ensureIndexIsVisible(newIndices[newIndices.length - 1]);
    }
    
    /**
     * Appends every excluded cell to the output list in order, then empties the excluded list.
     */
    void jbAll_actionPerformed(ActionEvent event) {
        int i;

        for(i = 0; i < noOutputListModel.size(); i++) {
            outputListModel.addElement(noOutputListModel.get(i));
        }
        noOutputListModel.clear();

        // Called explicitly because clearing one model may leave the selection of the other list
        // unchanged, so no selection event fires.
        updateButtonStatus();
    }

    void jbEmpty_actionPerformed(ActionEvent event) {
        int i;

        for(i = 0; i < outputListModel.size(); i++) {
            noOutputListModel.addElement(outputListModel.get(i));
        }
        outputListModel.clear();

        updateButtonStatus();
    }
    
    /**
     * Changing the extended link role resets the controller's root node sort setting. It is either
     * initialized for the new role or cleared when the role has no presentation arcrole.
     */
    void jcbExtRole_actionPerformed(ActionEvent event){
        String selectedExtRole = (String)jcbExtRole.getSelectedItem();
        jcbPreArcrole.setEnabled(this.needToSelectPresentationArcrole(selectedExtRole));
        boolean needToSelectPresentationArcrole = this.needToSelectPresentationArcrole(selectedExtRole);
        jbSortRoot.setEnabled(needToSelectPresentationArcrole);
        
        if(needToSelectPresentationArcrole){
            overviewSetting.initRootNodeSortSetting(selectedExtRole);
        }else{
            overviewSetting.clearRootNodeSortSetting();
        }
    }

    /**
     * Only the "(XML Schema View)" entry returns false. Any other value, including null, returns
     * true.
     */
    public boolean needToSelectPresentationArcrole(String roleOfExtendedLink){
        return !"(XML Schema View)".equals(roleOfExtendedLink);
    }

}
