/*
 * Shows two taxonomy sets side by side, each in its own scrolling tree. The default GridLayout
 * puts the from tree on the left and the to tree on the right, and setTaxonomySets refreshes both
 * at once.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.main.dts;

import com.belnonex.xml.xbrl.swing.xwand.XBRLTree;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PanelDTS extends JPanel
{
  JScrollPane jscrFromDTS = new JScrollPane();
  JScrollPane jscrToDTS = new JScrollPane();
  GridLayout gridLayout1 = new GridLayout();
  XBRLTree jtreeFromDTS = new XBRLTree();
  XBRLTree jtreeToDTS = new XBRLTree();
  
  public PanelDTS()
  {
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  void jbInit() throws Exception
  {
    this.setLayout(gridLayout1);
    this.add(jscrFromDTS, null);
    jscrFromDTS.getViewport().add(jtreeFromDTS, null);
    this.add(jscrToDTS, null);
    jscrToDTS.getViewport().add(jtreeToDTS, null);
  }
  
  public void setTaxonomySets(TaxonomySet fromTaxSet, TaxonomySet toTaxSet)
  {
    // A null set clears its tree instead of loading one, so each side can be emptied on its own.
    if (fromTaxSet==null)
        this.jtreeFromDTS.clear();
    else
        this.jtreeFromDTS.loadTaxonomySet(fromTaxSet);
    if (toTaxSet==null)
        this.jtreeToDTS.clear();
    else
        this.jtreeToDTS.loadTaxonomySet(toTaxSet);
  }
}
