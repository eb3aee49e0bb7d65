/*
 * Displays an FRTAExceptionList as a tree with a fixed root and three category nodes for MUST,
 * SHOULD and MAY results. Each category holds one node per section, and each section node holds
 * that section's exceptions as FRTAExceptionNode leaves. The root and category nodes are created
 * once and kept; setExceptionList and clear only relabel the categories and replace their
 * children, then call updateUI to redraw. Labels begin with the public name constants because
 * JTreeFRTAErrorsCellRenderer picks icons by those prefixes. A static block registers the plugin's
 * resource bundle so that the skipped-category message can be looked up.
 */
package com.belnonex.xml.xbrl.plugin.frta.gui;

import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAExceptionList;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * FRTA Error Information Tree Panel
 *
 *
 */
public class JTreeFRTAErrors extends JTree{
	
	
	/**
	 * root node name
	 */
	public static final String ROOT = "FRTA Errors";
	/**
	 * MUST node name
	 */
	public static final String MUST_ROOT = "MUST Errors";
	/**
	 * SHOULD node name
	 */
	public static final String SHOULD_ROOT = "SHOULD Errors";
	/**
	 * MAY node name
	 */
	public static final String MAY_ROOT = "MAY Errors";
	/**
	 * Section node name JTreeFRTAErrorsCellRenderer is referenced.
	 */
	public static final String SEC_ROOT = "Section: ";
	
	private FRTAExceptionList expList = null;
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private DefaultMutableTreeNode mustRoot = new DefaultMutableTreeNode();
	private DefaultMutableTreeNode shouldRoot = new DefaultMutableTreeNode();
	private DefaultMutableTreeNode mayRoot = new DefaultMutableTreeNode();
	/**
	 * Model over the fixed root; later node edits are made in place and fire no model events.
	 */
	private DefaultTreeModel tmodel = new DefaultTreeModel(root);
	private JTreeFRTAErrorsCellRenderer renderer = new JTreeFRTAErrorsCellRenderer();
	/**
	 * Constructor
	 */
	public JTreeFRTAErrors(){
		super();
		root.setUserObject(ROOT);
		mustRoot.setUserObject(MUST_ROOT);
		shouldRoot.setUserObject(SHOULD_ROOT);
		mayRoot.setUserObject(MAY_ROOT);

		// The order in which children are added fixes the display order: MUST, SHOULD, then MAY.
		root.add(mustRoot);
		root.add(shouldRoot);
		root.add(mayRoot);
		
		this.setModel(tmodel);
		this.putClientProperty("JTree.lineStyle", "Angled");
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);				
		this.setCellRenderer(renderer);
	}
	
	/**
	 * Clear all error information
	 *
	 */
	public void clear(){
		// Restores plain category labels, dropping any count or skipped suffix left by an earlier
		// setExceptionList.
		mustRoot.setUserObject(MUST_ROOT);
		shouldRoot.setUserObject(SHOULD_ROOT);
		mayRoot.setUserObject(MAY_ROOT);
		
		mustRoot.removeAllChildren();
		shouldRoot.removeAllChildren();
		mayRoot.removeAllChildren();

		// The node edits above fire no tree-model events, so updateUI reinstalls the UI delegate
		// to make the tree redraw from the current nodes.
		updateUI();
	}
	
	/**
	 * Set error list & display errors on JTree
	 * @param expList
	 * @param showMust - if false, skip MUST errors.
	 * @param showShould - if false, skip SHOULD errors.
	 * @param showMay - if false, skip MAY errors.
	 * 
	 */
	public void setExceptionList(FRTAExceptionList expList, boolean showMust, boolean showShould, boolean showMay){
		this.expList = expList;
        // Old section nodes are removed first, so repeated calls replace the previous results
        // instead of appending to them.
        mustRoot.removeAllChildren();
        shouldRoot.removeAllChildren();
        mayRoot.removeAllChildren();

        
		// ** Must
		if (showMust || expList.getMustCount() > 0){
			int cnt = expList.getMustCount();
			mustRoot.setUserObject(MUST_ROOT + ": Count=" + cnt);
			
			for (Enumeration e=expList.getMustErrorSections(); e.hasMoreElements();){
				String sec = (String) e.nextElement(); // target section
				
				DefaultMutableTreeNode secnode = new DefaultMutableTreeNode();
				mustRoot.add(secnode);
				
				ArrayList errs = expList.getMustErrors(sec);
				// The label shows the section id, its error count and the title of its first
				// exception; e.g. 2 errors give "Section: " + sec + "   count=2  " + title. The
				// SEC_ROOT prefix is what the renderer matches to give section icons.
				secnode.setUserObject(SEC_ROOT + sec + "   count=" + errs.size() + "  " + ((FRTAException)errs.get(0)).getSectionTitle());
				// add MUST error nodes
				if (errs != null){
					int size = errs.size();
					for (int i=0; i<size; i++){
						FRTAException ex = (FRTAException) errs.get(i);
						secnode.add(new FRTAExceptionNode(ex));
					}
				}
			}
		} else {
			mustRoot.setUserObject(MUST_ROOT + ": " + MessageCreator.createMessage("frta.msgSkipped"));
		}

		// ** Should
		if (showShould || expList.getShouldCount() > 0){
			int cnt = expList.getShouldCount();
			shouldRoot.setUserObject(SHOULD_ROOT + ": Count=" + cnt);

			for (Enumeration e=expList.getShouldErrorSections(); e.hasMoreElements();){
				String sec = (String) e.nextElement(); // target section
				
				DefaultMutableTreeNode secnode = new DefaultMutableTreeNode();
				shouldRoot.add(secnode);
				
				ArrayList errs = expList.getShouldErrors(sec);
				secnode.setUserObject(SEC_ROOT + sec + "   count=" + errs.size() + "  " + ((FRTAException)errs.get(0)).getSectionTitle());
				// add SHOULD error nodes
				if (errs != null){
					int size = errs.size();
					for (int i=0; i<size; i++){
						FRTAException ex = (FRTAException) errs.get(i);
						secnode.add(new FRTAExceptionNode(ex));
					}
				}
			}
		} else {
			shouldRoot.setUserObject(SHOULD_ROOT + ": " + MessageCreator.createMessage("frta.msgSkipped"));
		}
		
		// ** May
		if (showMay || expList.getMayCount() > 0){
			int cnt = expList.getMayCount();
			mayRoot.setUserObject(MAY_ROOT + ": Count=" + cnt);

			for (Enumeration e=expList.getMayErrorSections(); e.hasMoreElements();){
				String sec = (String) e.nextElement(); // target section
				
				DefaultMutableTreeNode secnode = new DefaultMutableTreeNode();
				mayRoot.add(secnode);
				
				ArrayList errs = expList.getMayErrors(sec);
				secnode.setUserObject(SEC_ROOT + sec + "   count=" + errs.size() + "  " + ((FRTAException)errs.get(0)).getSectionTitle());
				// add MAY error nodes
				if (errs != null){
					int size = errs.size();
					for (int i=0; i<size; i++){
						FRTAException ex = (FRTAException) errs.get(i);
						secnode.add(new FRTAExceptionNode(ex));
					}
				}
			}
		} else {
			mayRoot.setUserObject(MAY_ROOT + ": " + MessageCreator.createMessage("frta.msgSkipped"));
		}

		// The tree is redrawn once, after all three categories have been rebuilt.
		updateUI();
	}
	
    static{
        // Runs at class load, before any instance can call setExceptionList, so frta.msgSkipped
        // resolves from the plugin bundle.
        MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME,  FRTAResourceKeys.class.getClassLoader());
    }
}
