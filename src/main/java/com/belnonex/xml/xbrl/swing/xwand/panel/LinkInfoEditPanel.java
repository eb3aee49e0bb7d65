/*
 * Builds an editing form for link information: a linkbase system ID panel sits above a tabbed pane
 * with locator, arc and XLink declaration tabs, and a scroll pane wraps both. The panels are built
 * once in the constructor and never replaced, so the getters always return the same instances.
 * Callers reach the inner edit panels through those getters, and setEditable and
 * setUseTextFieldInsteadOfComboBox push one flag down to several of them at once. A static
 * initializer adds the resource bundle to MessageCreator before any instance asks for its titles.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;

public class LinkInfoEditPanel extends JPanel{
    /**
     * Kept only so it can be handed to ArcPanel; the constructor stores it before buildPanelLayout
     * runs, so ArcPanel gets the real value.
     */
    private Frame m_parent;
    private LocatorPanel m_locPanel;
    private ArcPanel m_arcPanel;
    private XLinkDeclPanel m_xlDeclPanel;
    private LinkbaseSysIdPanel m_sysIdPanel;
    private JTabbedPane m_tabbedPane;
    
    /**
     * Passed on to ArcPanel, which hands it to its user-attribute list editor; like m_parent, it
     * must be set before the layout is built.
     */
    private AutoCompleteManager m_compManager;
    
    public LinkInfoEditPanel(Frame parent){
        // Uses whatever AutoCompleteManager.getSharedInstance returns as the completion manager.
        this(parent, AutoCompleteManager.getSharedInstance());
    }

    public LinkInfoEditPanel(Frame parent, AutoCompleteManager compManager){
        m_parent = parent;
        m_compManager = compManager;
        buildPanelLayout();
    }

    /**
     * The system ID panel and the tab pane share one inner panel inside a scroll pane, so a frame
     * smaller than the form's preferred size scrolls the whole form rather than squeezing each
     * part.
     */
    private void buildPanelLayout(){
        setLayout(new BorderLayout());
        
        JPanel panel = new JPanel(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(panel);
        
        m_tabbedPane = new JTabbedPane();
        m_locPanel = new LocatorPanel();
        // ArcPanel is the only child that receives the frame and the completion manager.
        m_arcPanel = new ArcPanel(m_parent,m_compManager);
        m_xlDeclPanel = new XLinkDeclPanel();
        m_sysIdPanel = new LinkbaseSysIdPanel();
        
        panel.add(m_sysIdPanel,BorderLayout.NORTH);
        panel.add(m_tabbedPane,BorderLayout.CENTER);
        
        add(scrollPane,BorderLayout.CENTER);
  
        // The order of these calls fixes the tab indexes seen through getTabbedPane: locator 0,
        // arc 1, XLink declaration 2.
        m_tabbedPane.addTab(MessageCreator.createMessage("panel.title.locator"),m_locPanel);
        m_tabbedPane.addTab(MessageCreator.createMessage("panel.title.arc"),m_arcPanel);
        m_tabbedPane.addTab(MessageCreator.createMessage("panel.title.xlDecl"),m_xlDeclPanel);
    
        // This must come after the tabs are added, because the pane's preferred size is measured
        // from its tabs. The width is kept and the height is cut by 48, so a measured 300 by 400
        // becomes a request for 300 by 352.
        int width = m_tabbedPane.getPreferredSize().width;
        int height = m_tabbedPane.getPreferredSize().height-48;
        m_tabbedPane.setPreferredSize(new Dimension(width,height));
    }
        
    public LocatorPanel getLocatorPanel(){
        return m_locPanel;
    }
    
    public ArcPanel getArcPanel(){
        return m_arcPanel;
    }
    
    public XLinkDeclPanel getXLinkDeclPanel(){
        return m_xlDeclPanel;
    }
    
    public LinkbaseSysIdPanel getLinkbaseSysIdPanel(){
        return m_sysIdPanel;
    }
    
    public JTabbedPane getTabbedPane(){
        return m_tabbedPane;
    }

    /**
     * Reaches all six inner edit panels: both locators, the arc editor and its user-attribute
     * list, the XLink declaration editor and the system ID panel. The flag is not stored here.
     */
    public void setEditable(boolean flag){
        getLocatorPanel().getParentLocatorEditPanel().setEditable(flag);
        getLocatorPanel().getChildLocatorEditPanel().setEditable(flag);
        getArcPanel().getArcEditPanel().setEditable(flag);
        getArcPanel().getUserAttrListEditPanel().setEditable(flag);
        getXLinkDeclPanel().getXLinkDeclEditPanel().setEditable(flag);
        getLinkbaseSysIdPanel().getSystemIdPanel().setEditable(flag);
    }

    /**
     * Reaches only four editors: both locators, the arc editor and the XLink declaration editor.
     * The user-attribute list and the system ID panel are not touched.
     */
    public void setUseTextFieldInsteadOfComboBox(boolean flag){
        getLocatorPanel().getParentLocatorEditPanel().setUseTextFieldInsteadOfComboBox(flag);
        getLocatorPanel().getChildLocatorEditPanel().setUseTextFieldInsteadOfComboBox(flag);
        getArcPanel().getArcEditPanel().setUseTextFieldInsteadOfComboBox(flag);
        getXLinkDeclPanel().getXLinkDeclEditPanel().setUseTextFieldInsteadOfComboBox(flag);
    }
    
    /**
     * Stacks the parent locator editor above the child locator editor, each under its own bold
     * titled border.
     */
    public static class LocatorPanel extends JPanel{
        private JPanel m_gridPanel;
        private LocatorEditPanel m_pLocPanel;
        private LocatorEditPanel m_cLocPanel;

        public LocatorPanel(){
            buildLocatorLayout();
        }

        private void buildLocatorLayout(){
            setLayout(new BorderLayout());

            // A grid of two rows and one column gives both locator editors the same height.
            // Placing the grid in NORTH keeps that preferred height instead of stretching it to
            // fill the tab.
            m_gridPanel = new JPanel(new GridLayout(2,1));
            m_pLocPanel = new LocatorEditPanel();
            m_cLocPanel = new LocatorEditPanel();

            m_pLocPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.locp")));
            m_cLocPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.locc")));

            add(m_gridPanel,BorderLayout.NORTH);
            m_gridPanel.add(m_pLocPanel);
            m_gridPanel.add(m_cLocPanel);
        }

        public LocatorEditPanel getParentLocatorEditPanel(){
            return m_pLocPanel;
        }

        public LocatorEditPanel getChildLocatorEditPanel(){
            return m_cLocPanel;
        }
    }

    /**
     * Splits arc editing into two tabs placed along the bottom: basic attributes from
     * ArcEditPanel, and other attributes from a UserAttrListEditPanel that needs the owner frame
     * and the completion manager.
     */
    public static class ArcPanel extends JPanel{
        private Frame m_parent;
        
        private JTabbedPane m_panel;
        private ArcEditPanel m_arcPanel;
        private UserAttrListEditPanel m_userAttrPanel;
        
        private AutoCompleteManager m_compManager;

        public ArcPanel(Frame parent, AutoCompleteManager compManager){
            m_parent = parent;
            m_compManager = compManager;
            buildArcLayout();
        }

        private void buildArcLayout(){
            setLayout(new BorderLayout());

            m_panel = new JTabbedPane(JTabbedPane.BOTTOM);
            
            JPanel mainPanel = new JPanel(new BorderLayout());
            JPanel otherAttrPanel = new JPanel(new BorderLayout());
            
            m_arcPanel = new ArcEditPanel();
            m_arcPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.arcptoc")));

            m_userAttrPanel = new UserAttrListEditPanel(m_parent, m_compManager);
            m_userAttrPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.title.otherAttr")));
            // Fixes the list's preferred size at 100 by 100. Because it sits in CENTER it still
            // grows to fill its tab, so this only sets how much room the tab asks for.
            m_userAttrPanel.setPreferredSize(new Dimension(100,100));
            
            // In NORTH the arc editor keeps its preferred height at the top of the basic tab.
            mainPanel.add(m_arcPanel,BorderLayout.NORTH);
            otherAttrPanel.add(m_userAttrPanel,BorderLayout.CENTER);
            
            add(m_panel,BorderLayout.CENTER);

            m_panel.addTab(MessageCreator.createMessage("panel.title.basicAttr"),mainPanel);
            m_panel.addTab(MessageCreator.createMessage("panel.title.otherAttr"),otherAttrPanel);
        }

        public ArcEditPanel getArcEditPanel(){
            return m_arcPanel;
        }
        
        public UserAttrListEditPanel getUserAttrListEditPanel(){
            return m_userAttrPanel;
        }
        
        public JTabbedPane getTabbedPane(){
            return m_panel;
        }
        
    }

    /**
     * Holds a single XLinkDeclEditPanel at the top of a BorderLayout, under a titled border.
     */
    public static class XLinkDeclPanel extends JPanel{
        private XLinkDeclEditPanel m_xlDeclPanel;

        public XLinkDeclPanel(){
            buildXLinkDeclLayout();
        }

        private void buildXLinkDeclLayout(){
            setLayout(new BorderLayout());
            m_xlDeclPanel = new XLinkDeclEditPanel();
            m_xlDeclPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.title.xlDecl")));
            add(m_xlDeclPanel,BorderLayout.NORTH);
        }

        public XLinkDeclEditPanel getXLinkDeclEditPanel(){
            return m_xlDeclPanel;
        }

    }
    
    public static class LinkbaseSysIdPanel extends JPanel{
        private SystemIdPanel m_sysIdPanel;
        
        public LinkbaseSysIdPanel(){
            buildSysIdLayout();
        }
        
        private void buildSysIdLayout(){
            setLayout(new BorderLayout());
            
            m_sysIdPanel = new SystemIdPanel();
            m_sysIdPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.ltitle.inkbaseSysId")));
            
            add(m_sysIdPanel,BorderLayout.NORTH);
            
            // Registering with the shared ToolTipManager lets the system ID panel show its
            // tooltips.
            ToolTipManager.sharedInstance().registerComponent(m_sysIdPanel);
        }
        
        public SystemIdPanel getSystemIdPanel(){
            return m_sysIdPanel;
        }
    }

    static{
        // Runs once, when this outer class is initialised, so the bundle is added before any
        // LinkInfoEditPanel constructor requests its tab and border titles.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }
}
