/*
 * Adds a tools-menu action to the explorer's taxonomy pane that gathers XML header output for the
 * loaded DTS documents and shows it in a separate read-only window. When an explorer data-loaded
 * event arrives, it caches the system-id resolver and the existing system-id set, and works out
 * once whether any schema, linkbase or instance id qualifies; that result gates acceptAll. The
 * operate method copies this state, runs a ViewXMLHeaderTask on a new thread that holds the
 * editor's lock, and collects the task's printed output in memory. It then builds the window on
 * the Swing event thread, and any failure is also reported there through processTaskError.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerTaxonomyPane;
import com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.XMLHeaderPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.res.XMLHeaderPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.task.ViewXMLHeaderTask;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The <code>ViewXMLHeaderFileOperator</code> is a
 * <code>FileOperator</code> implementation that shows
 * the XML headers for the document files in this XBRL DTS.
 */
public class ViewXMLHeaderFileOperator extends FileOperatorBase {

  private static final String ID = "xwexplorer.plugin.xmlheader.menu.view";

  private OtherSystemIdResolver m_resolver;

  private Set m_exSysIdSet;

  private boolean m_containsXMLs;

  static {
    // Registers the bundles that the message keys used by the getters are looked up in; the
    // plugin's own bundle is loaded through the plugin's class loader.
    MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(XMLHeaderPluginResourceKeys.RESOURCE_NAME,
                                     XMLHeaderPlugin.class.getClassLoader());
  }

  /**
   * Constructs a <code>ViewXMLHeaderFileOperator</code> instance.
   *
   * @param editor The <code>Editor</code>.
   */
  public ViewXMLHeaderFileOperator(Editor editor) {

    super(editor);
  }

  /**
   * {@inheritDoc}
   */
  public String getShortFunctionName() {

    return MessageCreator.createMessage(
            "common.menuOpen");
  }

  /**
   * {@inheritDoc}
   */
  public String getFunctionName() {

    return MessageCreator.createMessage(
            "xwexplorer.plugin.xmlheader.panel.viewXmlHeader");
  }

  /**
   * {@inheritDoc}
   */
  public String getFunctionDescription() {

    return MessageCreator.createMessage(
            "xwexplorer.plugin.xmlheader.panel.viewXmlHeaderDesc");
  }

  /**
   * {@inheritDoc}
   */
  public String getTargetName() {

    return MessageCreator.createMessage("xwexplorer.label.xmlFiles");
  }

  /**
   * {@inheritDoc}
   */
  public boolean acceptAll(EditorComponent editorComponent) {

    // All three fields are set together in eventOccurred, so before the first data-loaded event
    // this is false and the operator is not offered for the whole set of files.
    return m_resolver != null && m_exSysIdSet != null && m_containsXMLs;
  }

  private boolean containsXMLs() {

    // Needs m_resolver and m_exSysIdSet to be set already; the || below stops scanning the
    // linkbase and instance ids as soon as a schema id matches.
    String[] pathArray = m_resolver.getAllSchemaSystemIds();
    String[] linkArray = m_resolver.getAllLinkbaseSystemIds();
    String[] instanceArray = m_resolver.getAllInstanceSystemIds();

    return containsXMLs(pathArray) || containsXMLs(linkArray)
                                   || containsXMLs(instanceArray);
  }

  private boolean containsXMLs(String[] pathArray) {

    // A path qualifies if it is in the existing system-id set, or if it is an HTTP file that isn't
    // an XBRL standard file; an empty array gives false.
    for (int i=0; i<pathArray.length; i++) {
      String path = pathArray[i];
      if (m_exSysIdSet.contains(path)) {
        return true;
      }
      if (XWandExplorerUtils.isHttpFile(path) &&
          !XWandExplorerUtils.isXbrlStdFile(path)) {
        return true;
      }
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean accept(short docType, String systemId, String docId) {

    // Per-file acceptance is always false, so this operator is reached only through acceptAll on
    // the whole document set.
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isFunctionEnabled(EditorComponent editorComponent) {

    return super.isFunctionEnabled(editorComponent) &&
           editorComponent instanceof XWandExplorerTaxonomyPane;
  }

  /**
   * {@inheritDoc}
   */
  public short getDisplayType() {

    return FileOperateFunction.DISP_TYPE_TOOL_MENU;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isFilterItem() {

    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isOptionItem() {

    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean extractFiles() {

    return false;
  }

  /**
   * {@inheritDoc}
   */
  public String getId() {

    return ID;
  }

  /**
   * {@inheritDoc}
   */
  public boolean operate(EditorComponent editorComponent,
                         short[] docTypes, String[] titles, String[] systemIds) {

    // The task prints into an in-memory buffer, so the full text can be put into the text area in
    // one piece once the task has finished.
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final PrintStream printOut = new PrintStream(out);
    // Copying the fields into locals means the worker uses the values from call time, even if a
    // later data-loaded event replaces the fields.
    final OtherSystemIdResolver resolver = m_resolver;
    final XBRLEntityResolver entityResolver =
            createURIMapSupport().getEntityResolver();
    final Set exSysIdSet = m_exSysIdSet;

    (new Thread() {
      public void run() {
        // Locking the editor makes this task wait for, or hold off, other code that synchronizes
        // on the same editor.
        synchronized (m_editor) {
          ViewXMLHeaderTask extractTask =
                  new ViewXMLHeaderTask(resolver, entityResolver,
                                        exSysIdSet, printOut, true);
          try {
            setHandlers(extractTask);
            // Blocks only this worker thread, not the UI, so the buffer is complete before the UI
            // code below reads it.
            extractTask.startAndWait();
            // The window is built on the event dispatch thread, as Swing components require.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                String result = new String(out.toByteArray());
                JFrame frame = new JFrame();
                Frame eFrame = SwingUtils.getFrameAncestor(m_editor.getComponent());
                // eFrame is null when the editor component has no frame ancestor; the window then
                // keeps its default icon.
                if (eFrame != null) {
                  frame.setIconImage(eFrame.getIconImage());
                }
                frame.setSize(640, 480);
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.setTitle("XML Headers");
                JTextArea text = new JTextArea();
                text.setEditable(false);
                JScrollPane scroll = new JScrollPane(text);
                frame.getContentPane().add(scroll);
                SwingUtils.centeringComponent(eFrame, frame);
                text.append(result);
                // Moves the caret to the start so the window opens at the top instead of at the
                // end of the appended text.
                text.setCaretPosition(0);
                frame.setVisible(true);
              }
            });
          } catch (final Exception ex) {
            // Errors are also passed to the event thread before processTaskError shows them.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                processTaskError(ex,
                        "xwexplorer.plugin.xmlheader.msg.failedToProcessDocument");
              }
            });
          }
        }
      }
    }).start();
    // Returns at once; the window appears later, when the background thread finishes.
    return true;
  }

  public void eventOccurred(Object source, Model model,
                            ModelEventType eventType) {

    super.eventOccurred(source, model, eventType);

    // Skips events this operator raised itself; the casts expect a data-loaded event to come from
    // an ExplorerDataModel.
    if (source != this && eventType.isEventTypeSupported(
                          ExplorerDataModel.EXPLORER_DATA_LOADED)) {
      m_resolver = ((ExplorerDataModel) model).getOtherSystemIdResolver();
      m_exSysIdSet = ((ExplorerDataModel) model).getExistingSystemIdSet();
      m_containsXMLs = containsXMLs();
    }
  }

  private URIMapSupport createURIMapSupport() {

    // Each operate call gets a new URIMapSupport for "repository", whose entity resolver is given
    // to the task.
    return new URIMapSupport(m_editor, "repository");
  }

}
