/*
 * An editor pane for isolated link information: a scroll pane holding one sub pane, which hosts a
 * locator editor, an XLink declaration editor, one linkbase system-id pane (fixed or selectable)
 * and, for link type 0, a user-resource editor. The outer pane subscribes to the editor's
 * selection and event managers and forwards each notification to the sub pane. The sub pane fans
 * notifications out to its children, which it has unsubscribed from the editor, so they are
 * reached only through this chain. The sub pane reads the react link type and the owner-linkbase
 * flag in its own initComponents, so those values shape the children only if they are set before
 * that runs.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.IsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeListener;

public class IsolatedLinkInfoEditorPane extends AbstractEditorPane implements
    ModelEventListener, ModelSelectionListener
{
  public static final String ID = "pane.isolinkinfo";

  static
  {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  private JScrollPane m_panel;

  private JPanel m_contentPanel;

  private IsolatedLinkInfoEditSubPane m_isoLinkInfoSubPane;

  /**
   * Last selected model whose link type matched m_reactLinkType; assigned only through
   * linkSelectionChanged.
   */
  private IsolatedLinkInformationModel m_currentIsoLinkInfoModel;

  /**
   * -1 makes modelSelectionChanged ignore every selection, since it reacts only when this is >= 0
   * and equals the model's link type.
   */
  private short m_reactLinkType = -1;

  /**
   * Taken from the editor property when present; otherwise a default TaxonomyEditability is used,
   * so the field is never null after init.
   */
  private TaxonomyEditability m_editability;

  private FileOptionModel m_fileOption;

  private DefaultRoleOptionModel m_defRoleOption;

  private DefaultValueOptionModel m_defValueOption;
  
  /**
   * Read by the sub pane to build LinkbaseSystemIdPane when false or LinkbaseSystemIdSelectPane
   * when true.
   */
  private boolean m_isOwnerLbChangable = false;

  public String getId()
  {
    return ID;
  }

  public EditorCore newInstance()
  {
    return new IsolatedLinkInfoEditorPane();
  }

  public void init()
  {
    setDisplayName(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorTitle"));

    initComponents();
    initModels();
    initMenus();
    initListeners();
  }

  private void initComponents()
  {
    Editor EDT;
    EDT = getParent();

    m_panel = new JScrollPane();
    
    m_contentPanel = new JPanel(new BorderLayout());

    // Horizontal scrolling is turned off, so the content has to fit the viewport width; vertical
    // scrolling keeps the JScrollPane default of appearing as needed.
    m_panel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    m_panel.setViewportView(m_contentPanel);

    // The sub pane keeps this pane as its owner so it can read the react link type and the
    // owner-linkbase flag when it builds its children.
    m_isoLinkInfoSubPane = new IsolatedLinkInfoEditSubPane(this);
    EDT.addPane(m_isoLinkInfoSubPane);

    m_contentPanel.add(m_isoLinkInfoSubPane.getComponent(), BorderLayout.CENTER);
  }

  private void initModels()
  {
    Editor EDT;
    EDT = getParent();

    TaxonomyEditabilityModel editMdl;
    // Null when the editor holds no editability property; the else branch below covers that case.
    editMdl = (TaxonomyEditabilityModel) EDT.getProperty(
        TaxonomyEditabilityModel.TYPE);

    if (editMdl != null)
    {
      m_editability = editMdl.getTaxonomyEditability();
    }
    else
    {
      m_editability = new TaxonomyEditability();
    }

    // Each option model is looked up by its type in the editor's option manager.
    m_fileOption = (FileOptionModel) EDT.getOptionManager().getOptionModel(
        FileOptionModel.TYPE);

    m_defRoleOption = (DefaultRoleOptionModel) EDT.getOptionManager()
                                                  .getOptionModel(
        DefaultRoleOptionModel.TYPE);

    m_defValueOption = (DefaultValueOptionModel) EDT.getOptionManager()
                                                    .getOptionModel(
        DefaultValueOptionModel.TYPE);
  }
  
  private void initListeners()
  {
    Editor EDT;
    EDT = getParent();
    EDT.getModelSelectionManager().addModelSelectionListener(this);
    EDT.getModelEventManager().addModelEventListener(this);
    
    // Both press and release are handled because platforms differ on which of them reports
    // isPopupTrigger.
    m_contentPanel.addMouseListener(new MouseAdapter(){
      public void mousePressed(MouseEvent e){
        showPopupMenu(e);
      }
      public void mouseReleased(MouseEvent e){
        showPopupMenu(e);
      }
    });

  }

  private void initMenus()
  {

  }

  protected void showPopupMenu(MouseEvent e)
  {
    if(!e.isPopupTrigger()){
      return;
    }

  }

  protected void linkSelectionChanged(IsolatedLinkInformationModel mdl)
  {
    m_currentIsoLinkInfoModel = mdl;

    updateMenu();
  }

  private void updateMenu()
  {

  }

  public void setReactLinkType(short type)
  {
    m_reactLinkType = type;
  }

  public short getReactLinkType()
  {
    return m_reactLinkType;
  }
  
  public void setOwnerLinkbaseChangable(boolean isOwnerLbChangable)
  {
    m_isOwnerLbChangable = isOwnerLbChangable;
  }

  public boolean isOwnerLinkbaseChangable()
  {
    return m_isOwnerLbChangable;
  }

  public Component getComponent()
  {
    return m_panel;
  }

  public void repaint()
  {
  }

  /**
   * Selections made by this pane itself skip stopEditing and the link-type check, but the sub pane
   * still receives every selection. Example with react type 0: a type-0 model from another source
   * stops editing and becomes the current model; a type-1 model only stops editing.
   */
  public void modelSelectionChanged(Object src, Model m)
  {
    if (m.isModelTypeSupported(IsolatedLinkInformationModel.TYPE))
    {
      if (src != this)
      {
        m_isoLinkInfoSubPane.stopEditing();

        IsolatedLinkInformationModel linkInfoMdl;
        linkInfoMdl = (IsolatedLinkInformationModel) m;

        if (m_reactLinkType >= 0 && linkInfoMdl.getLinkType() == m_reactLinkType)
        {
          linkSelectionChanged(linkInfoMdl);
        }
      }
    }
    
    m_isoLinkInfoSubPane.modelSelectionChanged(src, m);
  }

  /**
   * Every event goes to the sub pane first; role and arcrole type changes then also rebuild the
   * role candidates of its children.
   */
  public void eventOccurred(Object src, Model m, ModelEventType mt)
  {
    if (mt.isEventTypeSupported(IsolatedLinkInformationModel.ISOLATED_LINK_INFORMATION_CHANGED)
        || m.isModelTypeSupported(ArcUserAttrModel.TYPE))
    {

      if(m_currentIsoLinkInfoModel!=null){
      }
    }

    m_isoLinkInfoSubPane.eventOccurred(src, m, mt);

    if (m.isModelTypeSupported(RoleTypeModel.TYPE)
        || m.isModelTypeSupported(ArcroleTypeModel.TYPE))
    {
      m_isoLinkInfoSubPane.initRoleCandidates();
    }

    //オプション変更時
    if (mt.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED)
        && src != this)
    {

    }
    if (mt.isEventTypeSupported(DefaultRoleOptionModel.OPTION_DEFAULT_ROLE_CHANGED)
        && src != this)
    {

    }
    if (mt.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED)
        && src != this)
    {

    }
  }
  
  /**
   * Container that builds the child editors according to the owner's settings and relays editor
   * notifications to them.
   */
  private static class IsolatedLinkInfoEditSubPane extends AbstractEditorPane implements
      ModelEventListener, ModelSelectionListener
  {
    public static final String ID = "pane.linkinfo.sub";

    private JPanel m_panel;

    private JTabbedPane m_tabbedPane;

    private IsolatedLocatorEditorPane m_locPane;

    private XLinkDeclEditorPane m_xlDeclPane;

    private LinkbaseSystemIdPane m_sysIdPane;

    private LinkbaseSystemIdSelectPane m_sysIdSelPane;

    private IsolatedUserResourceEditorPane m_userResPane;

    /**
     * newInstance passes the same owner to the copy, so copies read the same configuration.
     */
    private final IsolatedLinkInfoEditorPane owner;

    private IsolatedLinkInfoEditSubPane(IsolatedLinkInfoEditorPane owner)
    {
      super();
      this.owner = owner;
    }

    /**
     * Exactly one system-id pane exists after initComponents, while the user-resource pane may be
     * null, hence the null checks.
     */
    public void setLinkInformationIndex(int idx)
    {
      m_locPane.setLinkInformationIndex(idx);
      m_xlDeclPane.setLinkInformationIndex(idx);
      if (m_sysIdPane != null)
      {
        m_sysIdPane.setLinkInformationIndex(idx);
      }
      else
      {
        if (m_sysIdSelPane != null)
        {
          m_sysIdSelPane.setLinkInformationIndex(idx);
        }
      }
      if (m_userResPane != null)
      {
        m_userResPane.setLinkInformationIndex(idx);
      }
    }

    public String getId()
    {
      return ID;
    }

    public EditorCore newInstance()
    {
      return new IsolatedLinkInfoEditSubPane(owner);
    }

    public void init()
    {
      setDisplayName(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorTitle"));

      initComponents();
      initListeners();

      // Must come after initComponents, because it dereferences the child panes created there.
      setLinkInformationIndex(Integer.MAX_VALUE);
    }

    private void initComponents()
    {
      Editor EDT;
      EDT = getParent();

      m_panel = new JPanel(new BorderLayout());

      m_tabbedPane = new JTabbedPane();

      m_locPane = new IsolatedLocatorEditorPane();
      m_xlDeclPane = new XLinkDeclEditorPane();
      if (!owner.m_isOwnerLbChangable)
      {
        m_sysIdPane = new LinkbaseSystemIdPane();
      }else{
        m_sysIdSelPane = new LinkbaseSystemIdSelectPane();
      }
      
      // user resources are only edited for link type 0
      if (owner.getReactLinkType() == 0)
      {
        m_userResPane = new IsolatedUserResourceEditorPane();
      }

      // Every child gets the owner's react link type before it is added to the editor.
      m_locPane.setReactLinkType(owner.getReactLinkType());
      m_xlDeclPane.setReactLinkType(owner.getReactLinkType());
      if (m_sysIdPane != null)
      {
        m_sysIdPane.setReactLinkType(owner.getReactLinkType());
      }
      else if(m_sysIdSelPane != null){
        m_sysIdSelPane.setReactLinkType(owner.getReactLinkType());
      }
      if (m_userResPane != null)
      {
        m_userResPane.setReactLinkType(owner.getReactLinkType());
      }

      // Each child is registered with the editor here; initListeners then removes it from the
      // editor's selection and event managers.
      EDT.addPane(m_locPane);
      EDT.addPane(m_xlDeclPane);
      if (m_sysIdPane != null)
      {
        EDT.addPane(m_sysIdPane);
      }else if(m_sysIdSelPane != null){
        EDT.addPane(m_sysIdSelPane);
      }
      if (m_userResPane != null)
      {
        EDT.addPane(m_userResPane);
      }
      
      
      // The system-id pane sits above the tabs instead of inside one.
      if(m_sysIdPane != null)
      {
        m_panel.add(m_sysIdPane.getComponent(), BorderLayout.NORTH);
      }else if(m_sysIdSelPane != null){
        m_panel.add(m_sysIdSelPane.getComponent(), BorderLayout.NORTH);
      }

      m_panel.add(m_tabbedPane, BorderLayout.CENTER);

      // Tab positions are 0 for the locator, 1 for the XLink declaration and 2 for user resources
      // when present; setSelectedIndex and getSelectedIndex use these positions.
      m_tabbedPane.addTab(MessageCreator
          .createMessage("taxeditor.pane.linkInfoEditorLocator"), m_locPane.getComponent());
      m_tabbedPane.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorXLDecl"),
          m_xlDeclPane.getComponent());
      if (m_userResPane != null)
      {
        m_tabbedPane.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource"),
            m_userResPane.getComponent());
      }

      // Width stays as computed, and the height is reduced by 32; a computed height of 300 becomes
      // 268.
      int prefWidth;
      int prefHeight;
      prefWidth = m_panel.getPreferredSize().width;
      prefHeight = m_panel.getPreferredSize().height - 32;

      m_panel.setPreferredSize(new Dimension(prefWidth, prefHeight));
    }

    private void initListeners()
    {
      Editor EDT;
      EDT = getParent();

      // the child panes are driven by this sub pane instead of the editor
      EDT.getModelSelectionManager().removeModelSelectionListener(m_locPane);
      EDT.getModelSelectionManager().removeModelSelectionListener(m_xlDeclPane);
      // Mirrors the either-or choice made in initComponents, so only the system-id pane that
      // exists is unsubscribed.
      if (m_sysIdPane != null)
      {
        EDT.getModelSelectionManager()
            .removeModelSelectionListener(m_sysIdPane);
      }else if(m_sysIdSelPane != null){
        EDT.getModelSelectionManager()
            .removeModelSelectionListener(m_sysIdSelPane);
      }
      
      if (m_userResPane != null)
      {
        EDT.getModelSelectionManager().removeModelSelectionListener(m_userResPane);
      }
      
      EDT.getModelEventManager().removeModelEventListener(m_locPane);
      EDT.getModelEventManager().removeModelEventListener(m_xlDeclPane);
      if (m_sysIdPane != null)
      {
        EDT.getModelEventManager().removeModelEventListener(m_sysIdPane);
      }else if(m_sysIdSelPane != null){
        EDT.getModelEventManager().removeModelEventListener(m_sysIdSelPane);
      }
      
      if (m_userResPane != null)
      {
        EDT.getModelEventManager().removeModelEventListener(m_userResPane);
      }
    }

    /**
     * Only the locator, XLink declaration and user-resource panes rebuild role candidates; the
     * system-id panes are not called.
     */
    public void initRoleCandidates()
    {
      m_locPane.initRoleCandidates();
      m_xlDeclPane.initRoleCandidates();
      if (m_userResPane != null)
      {
        m_userResPane.initRoleCandidates();
      }
    }

    /**
     * Uses the tab positions set in initComponents; JTabbedPane throws IndexOutOfBoundsException
     * for an index outside them.
     */
    public void setSelectedIndex(int idx)
    {
      m_tabbedPane.setSelectedIndex(idx);
    }

    public int getSelectedIndex()
    {
      return m_tabbedPane.getSelectedIndex();
    }

    public void addChangeListener(ChangeListener l)
    {
      m_tabbedPane.addChangeListener(l);
    }

    public Component getComponent()
    {
      return m_panel;
    }

    public void repaint()
    {
    }

    /**
     * Forwards in a fixed order: locator, XLink declaration, system-id pane, then user resources.
     */
    public void eventOccurred(Object src, Model m, ModelEventType mt)
    {
      m_locPane.eventOccurred(src, m, mt);
      m_xlDeclPane.eventOccurred(src, m, mt);
      if (m_sysIdPane != null)
      {
        m_sysIdPane.eventOccurred(src, m, mt);
      }else if(m_sysIdSelPane != null){
        m_sysIdSelPane.eventOccurred(src, m, mt);
      }
      if (m_userResPane != null)
      {
        m_userResPane.eventOccurred(src, m, mt);
      }
    }

    public void modelSelectionChanged(Object src, Model m)
    {
      m_locPane.modelSelectionChanged(src, m);
      m_xlDeclPane.modelSelectionChanged(src, m);
      if (m_sysIdPane != null)
      {
        m_sysIdPane.modelSelectionChanged(src, m);
      }else if(m_sysIdSelPane != null){
        m_sysIdSelPane.modelSelectionChanged(src, m);
      }
      if (m_userResPane != null)
      {
        m_userResPane.modelSelectionChanged(src, m);
      }
    }

    /**
     * Called by the owner before it reacts to a selection from another source, so pending edits
     * end before the selected model changes.
     */
    public void stopEditing()
    {
      m_locPane.stopEditing();
      m_xlDeclPane.stopEditing();
      if (m_sysIdPane != null)
      {
        m_sysIdPane.stopEditing();
      }else if(m_sysIdSelPane != null){
        m_sysIdSelPane.stopEditing();
      }
      if (m_userResPane != null)
      {
        m_userResPane.stopEditing();
      }      
    }
  }
}
