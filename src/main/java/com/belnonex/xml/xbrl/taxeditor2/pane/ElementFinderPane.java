/*
 * Supplies the editor's element-search feature through one finder and one search panel that every
 * call reuses. init registers the pane as provider of the element-find function and as a model
 * event listener, and builds those shared objects. findElement(JTree) shows the panel in a modal
 * dialog, while findElement(JTree, String) searches directly and wraps around once. The regexp
 * flag is seeded from the editor setting at init and later kept in step with FindOptionModel
 * events.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.ElementFindPanel;
import com.belnonex.xml.xbrl.taxeditor2.find.ElementFinderForTree;
import com.belnonex.xml.xbrl.taxeditor2.function.ElementFindFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.KeyStroke;

public class ElementFinderPane extends AbstractEditorPane implements
    ElementFindFunction, FunctionProvider, ModelEventListener
{
  public static final String ID = "pane.elementfind";

  /**
   * Runs once when the class loads, so the taxeditor message keys used for the dialog title
   * resolve before any instance exists.
   */
  static
  {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * Owner of every search dialog and the frame the dialog is centered on; setOwnerFrame can
   * replace it after init.
   */
  private Frame m_frame;

  /**
   * Single panel shared by all dialogs this pane opens, so its option and word carry over from one
   * search to the next.
   */
  ElementFindPanel m_panel;

  private ElementFinderForTree m_elemFinder;

  /**
   * No docked component: the search UI appears only inside the modal dialog built by findElement.
   */
  public Component getComponent()
  {
    return null;
  }

  public void repaint()
  {
  }

  public String getId()
  {
    return ID;
  }

  public EditorCore newInstance()
  {
    return new ElementFinderPane();
  }

  public void dispose()
  {
    super.dispose();
  }

  /**
   * Order matters: initModels dereferences m_elemFinder, which initComponents creates.
   */
  public void init()
  {
    initComponents();
    initFunctions();
    initModels();
    initListeners();
  }

  private void initComponents()
  {
    Platform PF;
    // The Platform is two parent levels up: the pane's editor, then that editor's parent.
    PF = getParent().getParent();

    // Falls back to a new, never shown Frame when the platform component is not a Frame, so the
    // dialog always has an owner.
    m_frame = (PF.getComponent() instanceof Frame) ? (Frame) PF.getComponent()
                                                  : new Frame();

    m_elemFinder = new ElementFinderForTree();
    m_panel = new ElementFindPanel(m_elemFinder);
  }

  private void initFunctions()
  {
    getParent().getFunctionManager().addFunctionProvider(this);
  }

  private void initModels()
  {
    m_elemFinder.getElementFindOption().setUseRegexp(TEUtils
        .isUseRegexpEnabled(getParent()));
  }

  private void initListeners()
  {
    getParent().getModelEventManager().addModelEventListener(this);
  }

  public Object getFunction(FunctionType ft)
  {
    // Identity comparison: returns this pane only for the element-find type, and null for every
    // other type.
    return ElementFindFunction.TYPE == ft ? this : null;
  }

  public boolean isFunctionTypeSupported(FunctionType ft)
  {
    return ElementFindFunction.TYPE == ft;
  }

  /**
   * Each call builds a fresh modal dialog around the shared panel and the current tree.
   */
  public void findElement(JTree tree)
  {
    m_elemFinder.setTree(tree);
    m_panel.setOption(m_elemFinder.getElementFindOption());

    final JDialog dialog;
    dialog = new JDialog(m_frame, MessageCreator
        .createMessage("taxeditor.panel.findElement"), true);

    dialog.getContentPane().removeAll();
    dialog.getContentPane().add(m_panel);

    // Escape anywhere in the focused dialog is routed to the panel's closeRequested rather than
    // disposing the dialog directly.
    dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");

    dialog.getRootPane().getActionMap().put("close-it", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_panel.closeRequested();
      }
    });

    // The listener is replaced on every call, so it always disposes the dialog created by this
    // call, captured as a final local.
    m_panel.setCloseButtonListener(new ElementFindPanel.CloseButtonListener()
    {
      public void closeRequested()
      {
        dialog.dispose();
      }
    });

    dialog.pack();

    SwingUtils.centeringComponent(m_frame, dialog);

    // Because the dialog is modal, this call blocks until the dialog is disposed.
    dialog.setVisible(true);
  }

  /**
   * The word is also put into the panel, so a later dialog opens with it. Example: a search from
   * the middle of the tree reaches the end and returns 1, the finder resets and searches again
   * from the start; if that second search does not return 0, the method returns false.
   */
  public boolean findElement(JTree tree, String word)
  {
    m_panel.setWord(word);

    m_elemFinder.setTree(tree);
    short retVal;
    retVal = m_elemFinder.findNext(word);

    // 1: reached the end without a match, so search once more from the start
    if (retVal == 1)
    {
      m_elemFinder.reset();
      retVal = m_elemFinder.findNext(word);
    }

    // 0: found
    return retVal == 0;
  }

  public void setDirection(short dir)
  {
    m_elemFinder.getElementFindOption().setDirection(dir);
  }

  public short getDirection()
  {
    return m_elemFinder.getElementFindOption().getDirection();
  }

  public Frame getOwnerFrame()
  {
    return m_frame;
  }

  public void setOwnerFrame(Frame frame)
  {
    m_frame = frame;
  }

  /**
   * Only FindOptionModel changes are used, and they update the regexp flag whatever the event
   * type; every other model is ignored.
   */
  public void eventOccurred(Object src, Model m, ModelEventType mt)
  {
    if (m.isModelTypeSupported(FindOptionModel.TYPE))
    {
      FindOptionModel mdl = (FindOptionModel) m;
      m_elemFinder.getElementFindOption().setUseRegexp(mdl.isUseRegexp());
    }
  }
}
