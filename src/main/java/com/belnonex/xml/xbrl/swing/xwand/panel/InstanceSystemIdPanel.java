/*
 * Shows and edits the system ids of an instance document and of its primary schemas. The
 * constructor builds one tab per primary schema and a file field holding the instance path in
 * unescaped form. updateSystemId writes the edited values back: the escaped path to the instance
 * and each panel's system id to its schema. Two handlers cache the latest event from the schema
 * tabs and from the instance field. Each new event reruns validateForms, which reports a schema
 * error first, then an instance error, and otherwise success.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationTabPane;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class InstanceSystemIdPanel extends FormValidationPanel
{
  private Instance    instance;
  /**
   * Holds the SchemaSystemIdPanel objects in tab order; updateSystemId and setEditable walk it.
   */
  List         schemaPanelList;
  FileSelectionPanel  instancePanel;

  FormValidationEvent validEvent;

  /**
   * Each handler keeps the most recent event from its source; validateForms reads both.
   */
  MyValidationHandler instancePanelValidationHandler;
  MyValidationHandler schemaPanelValidationHandler;

  private boolean editable = true;

  static{
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
  }

  public InstanceSystemIdPanel(Instance doc)
  {
    instance = doc;
    validEvent = new FormValidationEvent(this);
    // buildSchemaPanels must run first because it fills schemaPanelList and creates
    // schemaPanelValidationHandler.
    JComponent sPanel = buildSchemaPanels(doc);
    setLayout(new BorderLayout());
    sPanel.setBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("label.schema")));
    add(sPanel, BorderLayout.NORTH);

    JLabel sttLabel = new JLabel(MessageCreator.createMessage("label.instancePath") + " : ");
    sttLabel.setPreferredSize(new Dimension(155, 20));

    instancePanel  = new FileSelectionPanel(false);
    instancePanel.addChoosableFileFilter(new InstanceFileFilter());
    instancePanel.setOpenFlag(false);
    // The stored system id is shown unescaped; updateSystemId escapes it again before writing it
    // back.
    String fileString = URIUtils.getUnescapedSystemId(doc.getSystemId());
    instancePanel.setFileString(fileString);
    JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    tmpPanel.add(sttLabel);
    tmpPanel.add(instancePanel);

    tmpPanel.setBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("label.instance")));
    add(tmpPanel, BorderLayout.CENTER);

    // Every insert, removal or attribute change in the path text calls filenameUpdated, which is
    // empty here as a protected method.
    instancePanel.getFileField().getDocument().addDocumentListener(new DocumentListener(){
      public void changedUpdate(DocumentEvent e)
      {
        filenameUpdated();
      }

      public void insertUpdate(DocumentEvent e)
      {
        filenameUpdated();
      }

      public void removeUpdate(DocumentEvent e)
      {
        filenameUpdated();
      }
    });

    instancePanelValidationHandler = new MyValidationHandler(instancePanel);
  }

  private JComponent buildSchemaPanels(Instance doc)
  {
    int                       i, c, prefixNum;
    String                    key;
    XMLSchema                 sd;
    SchemaSystemIdPanel         sPanel;

    schemaPanelList = new ArrayList();
    XBRLDocumentList sl = doc.getTaxonomySet().getPrimarySchemas();
    JPanel root = new JPanel(new BorderLayout());
    FormValidationTabPane tPane = new FormValidationTabPane(false);
    root.add(tPane, BorderLayout.CENTER);

    prefixNum = 0;
    for(i = 0, c = sl.size(); i < c; ++i){
      sd = (XMLSchema)doc.getTaxonomySet().getPrimarySchemas().get(i);
      // Null schemas and schemas without a target namespace get no tab, so a tab's position can
      // differ from its schema's index in the primary schema list.
      if (sd == null) continue;
      if (sd.getTargetNamespace() == null) continue;

      String prefix = sd.getNamespacePrefix(sd.getTargetNamespace());

      if(prefix == null){
        prefix = doc.getNamespacePrefix(sd.getTargetNamespace());
      }
      if(prefix == null){
        prefix = "p" + prefixNum++;
      }

      key = sd.getSystemId();
      String tPaneTitle = "";
      // For a schema with a system id, the tab is titled with its file name, and the schema's own
      // system id is replaced by the unescaped form; a null id gives an empty title.
      if (key != null) {
        String sddUri= URIUtils.getUnescapedSystemId(key);
        tPaneTitle = URIUtils.getFileName(sddUri);
        sd.setSystemId(sddUri);
      }

      sPanel = new SchemaSystemIdPanel(sd);
      // The schema panel as a whole is read-only, but its system id stays editable.
      sPanel.setEditable(false);
      sPanel.setSystemIdEditable(true);
      tPane.addComponent(tPaneTitle, sPanel, sPanel.getSchemaPathPanel());
      schemaPanelList.add(sPanel);

      addFormComponent(sPanel.getSchemaPathField());
    }

    // Registering on the tab pane routes the events from all schema tabs through a single handler.
    schemaPanelValidationHandler = new MyValidationHandler(tPane);
    return root;
  }

  protected void filenameUpdated()
  {

  }

  /**
   * The instance path is escaped before it is stored, while each schema takes its panel's system
   * id unchanged.
   */
  public void updateSystemId()
  {
    String                    fileString;
    int                 i, c;
    XMLSchema                 sd;
    SchemaSystemIdPanel         sPanel;

    fileString = instancePanel.getFileString();
    fileString = URIUtils.getEscapedSystemId(fileString);
    instance.setSystemId(fileString);

    for(i = 0, c = schemaPanelList.size(); i < c; ++i){
      sPanel = (SchemaSystemIdPanel)schemaPanelList.get(i);
      // Each panel holds the schema it was built for in buildSchemaPanels.
      sd = sPanel.getSchema();
      sd.setSystemId(sPanel.getSystemId());
    }
  }

  /**
   * A null event, meaning none has been received yet, is skipped, and only events with error level
   * 0 stop the check. The schema result takes priority over the instance result.
   */
  public void validateForms()
  {
    FormValidationEvent sev = schemaPanelValidationHandler.getValidationEvent();

    if(sev != null && sev.getErrorLevel() == 0){
      notifyValidationResult(sev);
      return;
    }

    FormValidationEvent dev = instancePanelValidationHandler.getValidationEvent();

    if(dev != null && dev.getErrorLevel() == 0){
      notifyValidationResult(dev);
      return;
    }

    notifyValidationResult(new FormValidationEvent(this));
  }

  public boolean isEditable()
  {
    return editable;
  }

  /**
   * Passing true makes each schema panel fully editable, unlike the constructor, which leaves only
   * the system id editable.
   */
  public void setEditable(boolean editable)
  {
    this.editable = editable;
    instancePanel.setEditable(editable);

    if(schemaPanelList != null){
      int i, c;
      for(i = 0, c = schemaPanelList.size(); i < c; ++i){
        SchemaSystemIdPanel ssp = (SchemaSystemIdPanel)schemaPanelList.get(i);
        ssp.setEditable(editable);
      }
    }
  }

  private class MyValidationHandler implements FormValidationHandler
  {
    FormValidationEvent validationEvent;

    MyValidationHandler(FormValidationPanel tPane)
    {
      tPane.addFormValidationHandler(this);
    }

    public void formValidated(FormValidationEvent aValidationEvent)
    {
      // The event is stored before validateForms runs, so the combined check already sees it.
      validationEvent = aValidationEvent;
      validateForms();
    }

    public FormValidationEvent getValidationEvent()
    {
      return validationEvent;
    }
  }
}
