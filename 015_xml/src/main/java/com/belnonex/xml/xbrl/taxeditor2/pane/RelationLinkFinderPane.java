package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.taxeditor2.find.RelationLinkFinderForTreeTable;
import com.belnonex.xml.xbrl.taxeditor2.function.RelationLinkFindFunction;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

import java.awt.Component;
import java.awt.Frame;

public class RelationLinkFinderPane
  extends AbstractEditorPane
  implements RelationLinkFindFunction, FunctionProvider
{
  public static final String ID = "pane.rellinkfind";
  
  static 
  {
    // Registers the message bundle once, when the class loads.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }
  
  
  private Frame ownerFrame;
  
  private RelationLinkFinderForTreeTable finder;
  

  /**
   * Creates a default instance of <code>RelationLinkFinderPane</code>.
   */
  public RelationLinkFinderPane()
  {
  }

  // ----------------------------------------------------------------------
  // Method implementation for EditorPane
  // ----------------------------------------------------------------------
  
  public Component getComponent()
  {
    // This pane has no visible component of its own. It only provides the find function.
    return null;
  }
  
  
  public void repaint()
  {
  }
  
  
  /**
   * Returns an identifier of this instance of EditorPane as <tt>pane.rellinkfind</tt>.
   */
  public String getId()
  {
    return ID;
  }

  
  /**
   * Creates a new instance of <code>RelationLinkFinderPane</code>.
   */
  public EditorCore newInstance()
  {
    return new RelationLinkFinderPane();
  }
  
  
  public void dispose()
  {
    super.dispose();
  }  
  
  
  public void init()
  {
    // The finder is created before the pane registers as a provider, so findLink never runs
    // without a finder.
    initFrameAndFinder();
    registerFunctionProvider();
  }

  
  private void initFrameAndFinder()
  {
    Platform platform = getParent().getParent();
    // Falls back to a new Frame, so ownerFrame is never null.
    ownerFrame = platform.getComponent() instanceof Frame ? (Frame)platform.getComponent() : new Frame();
    finder = new RelationLinkFinderForTreeTable();
  }

  
  private void registerFunctionProvider()
  {
    getParent().getFunctionManager().addFunctionProvider(this);
  }
  
  
  // ----------------------------------------------------------------------
  // Method implementation for FunctionProvider
  // ----------------------------------------------------------------------
  
  public Object getFunction(FunctionType type)
  {
    // The type is matched by identity with the constant.
    if (RelationLinkFindFunction.TYPE == type)
    {
      return this;
    }
    return null;
  }

  
  public boolean isFunctionTypeSupported(FunctionType type)
  {
    return RelationLinkFindFunction.TYPE == type;
  }
  
  
  /**
   * Finds the node specified by <tt>anchor</tt> in the table tree. 
   * 
   * @param table table tree.
   * @param anchor the link anchor to find.
   * @return true if <tt>anchor</tt> is found.
   */
  public boolean findLink(JTreeTable table, final Anchor anchor)
  {
    finder.setTreeTable(table);
    short result = finder.findNext(anchor);
    // On result 1 the search is restarted from the beginning once
    if (result == 1)
    {
      finder.reset();
      result = finder.findNext(anchor);
    }
  
    // Only a result of 0, from either attempt, counts as found.
    return result == 0;
  }
  
  
  /**
   * @param direction the finding direction.
   */
  public void setDirection(short direction)
  {
    finder.getRelationLinkFindOption().setDirection(direction);
  }
  
  
  /**
   * @return the finding direction.
   */
  public short getDirection()
  {
    return finder.getRelationLinkFindOption().getDirection();
  }
}
