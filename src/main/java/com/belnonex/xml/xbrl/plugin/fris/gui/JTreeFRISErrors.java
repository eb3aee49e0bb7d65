/*
 * Shows FRIS validation results as a Swing tree: a fixed root holds three group nodes, one each
 * for MUST, SHOULD and MAY errors. The constructor builds that skeleton once and attaches it to a
 * DefaultTreeModel. setExceptionList refills the three groups from an FRISExceptionList, adding
 * one section node per section number and one FRISExceptionNode leaf per error under it, and clear
 * empties them again. Node labels begin with the public root constants, and
 * JTreeFRISErrorsCellRenderer picks icons by matching those prefixes, so labels and renderer must
 * stay in step.
 */
package com.belnonex.xml.xbrl.plugin.fris.gui;

import com.belnonex.xml.xbrl.fris.FRISException;
import com.belnonex.xml.xbrl.fris.FRISExceptionList;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class JTreeFRISErrors extends JTree {

  static {
    // Registers the FRTA resource bundle with this class's loader so MessageCreator can resolve
    // the frta.msgSkipped key used when a group was not checked.
    MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME, FRTAResourceKeys.class.getClassLoader());
  }

  /**
   * Label prefixes for the root, the groups and the section nodes; the renderer tests labels with
   * startsWith against these, so editing one changes which icon a node gets.
   */
  public static final String ROOT               = "FRIS Errors";
  public static final String MUST_ROOT          = "MUST Errors";
  public static final String SHOULD_ROOT        = "SHOULD Errors";
  public static final String MAY_ROOT           = "MAY Errors";
  public static final String SEC_ROOT           = "Section: ";

  /**
   * Holds the list last passed to setExceptionList; clear leaves it in place.
   */
  private FRISExceptionList expList             = null;

  /**
   * These four nodes are created once and kept for the tree's life; later calls change only their
   * labels and children, never the nodes themselves.
   */
  private DefaultMutableTreeNode root           = new DefaultMutableTreeNode();
  private DefaultMutableTreeNode mustRoot       = new DefaultMutableTreeNode();
  private DefaultMutableTreeNode shouldRoot     = new DefaultMutableTreeNode();
  private DefaultMutableTreeNode mayRoot        = new DefaultMutableTreeNode();

  private DefaultTreeModel tmodel               = new DefaultTreeModel( root );

  private JTreeFRISErrorsCellRenderer renderer  = new JTreeFRISErrorsCellRenderer();

  public JTreeFRISErrors() {
    super();

    // create JTree and set it's parameters

    root.setUserObject( ROOT );
    mustRoot.setUserObject( MUST_ROOT );
    shouldRoot.setUserObject( SHOULD_ROOT );
    mayRoot.setUserObject( MAY_ROOT );

    // The order of adding fixes the display order: MUST, then SHOULD, then MAY.
    root.add( mustRoot );
    root.add( shouldRoot );
    root.add( mayRoot );

    this.setModel( tmodel );

    this.putClientProperty( "JTree.lineStyle", "Angled" ); // "None", "Angled", "Horizontal"
    // Lets the user select several rows that need not be adjacent.
    this.getSelectionModel().setSelectionMode( javax.swing.tree.TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
    // A single renderer instance paints every row and chooses icons from the node labels.
    this.setCellRenderer( renderer );
  }

  /**
   * Returns the three groups to their bare labels and drops all section and error nodes, while the
   * root and the groups themselves stay.
   */
  public void clear() {
    mustRoot.setUserObject( MUST_ROOT );
    shouldRoot.setUserObject( SHOULD_ROOT );
    mayRoot.setUserObject( MAY_ROOT );

    mustRoot.removeAllChildren();
    shouldRoot.removeAllChildren();
    mayRoot.removeAllChildren();
    // Nodes are edited directly rather than through tmodel, so no model events fire; updateUI
    // reinstalls the tree's UI so the view picks up the new node state.
    this.updateUI();
  }

  /**
   * Rebuilds the groups from expList, which must be non-null. A group whose check flag is false
   * and whose count is zero or less gets a skipped label and no children. Otherwise it shows its
   * count and sections even when the flag is false, so mustCheck false with getMustCount 3 gives
   * "MUST Errors: Count=3".
   */
  public void setExceptionList( FRISExceptionList expList, boolean mustCheck, boolean shouldCheck, boolean mayCheck ) {
    this.expList = expList;
    // add MUST nodes
    mustRoot.removeAllChildren();
    shouldRoot.removeAllChildren();
    mayRoot.removeAllChildren();
    if ( ! mustCheck && expList.getMustCount() <= 0 ) {
      String skip = MUST_ROOT + ": " + MessageCreator.createMessage( "frta.msgSkipped" );
      mustRoot.setUserObject( skip );
    } else {
      int mustCount = expList.getMustCount();
      mustRoot.setUserObject( MUST_ROOT + ": Count=" + mustCount );
      Enumeration<String> sectNumList = expList.getMustErrorSections();
      while ( sectNumList.hasMoreElements() ) {
        String sectNum = sectNumList.nextElement();
        DefaultMutableTreeNode sectNode = new DefaultMutableTreeNode();
        mustRoot.add( sectNode );
        ArrayList<FRISException> errList = expList.getMustErrors( sectNum );
        // Label example: section 2.4.1 with two errors reads "Section: 2.4.1   count=2  " followed
        // by the first error's section title.
        sectNode.setUserObject( SEC_ROOT + sectNum + "   count=" + errList.size() + "  " + errList.get( 0 ).getSectionTitle() );
        if ( errList != null ) {
          for ( int ind = 0; ind < errList.size(); ind++ ) {
            FRISException exp = errList.get( ind );
            // Each error becomes its own leaf, in list order.
            sectNode.add( new FRISExceptionNode( exp ) );
          }
        }
      }
    }

    // add SHOULD nodes
    if ( ! shouldCheck && expList.getShouldCount() <= 0 ) {
      String skip = SHOULD_ROOT + ": " + MessageCreator.createMessage( "frta.msgSkipped" );
      shouldRoot.setUserObject( skip );
    } else {
      int shouldCount = expList.getShouldCount();
      shouldRoot.setUserObject( SHOULD_ROOT + ": Count=" + shouldCount );
      Enumeration<String> sectNumList = expList.getShouldErrorSections();
      while ( sectNumList.hasMoreElements() ) {
        String sectNum = sectNumList.nextElement();
        DefaultMutableTreeNode sectNode = new DefaultMutableTreeNode();
        shouldRoot.add( sectNode );
        ArrayList<FRISException> errList = expList.getShouldErrors( sectNum );
        sectNode.setUserObject( SEC_ROOT + sectNum + "   count=" + errList.size() + "  " + errList.get( 0 ).getSectionTitle() );
        if ( errList != null ) {
          for ( int ind = 0; ind < errList.size(); ind++ ) {
            FRISException exp = errList.get( ind );
            sectNode.add( new FRISExceptionNode( exp ) );
          }
        }
      }
    }

    // add MAY nodes
    if ( ! mayCheck && expList.getMayCount() <= 0 ) {
      String skip = MAY_ROOT + ": " + MessageCreator.createMessage( "frta.msgSkipped" );
      mayRoot.setUserObject( skip );
    } else {
      int mayCount = expList.getMayCount();
      mayRoot.setUserObject( MAY_ROOT + ": Count=" + mayCount );
      Enumeration<String> sectNumList = expList.getMayErrorSections();
      while ( sectNumList.hasMoreElements() ) {
        String sectNum = sectNumList.nextElement();
        DefaultMutableTreeNode sectNode = new DefaultMutableTreeNode();
        mayRoot.add( sectNode );
        ArrayList<FRISException> errList = expList.getMayErrors( sectNum );
        sectNode.setUserObject( SEC_ROOT + sectNum + "   count=" + errList.size() + "  " + errList.get( 0 ).getSectionTitle() );
        if ( errList != null ) {
          for ( int ind = 0; ind < errList.size(); ind++ ) {
            FRISException exp = errList.get( ind );
            sectNode.add( new FRISExceptionNode( exp ) );
          }
        }
      }
    }

    this.updateUI();
  }
}
