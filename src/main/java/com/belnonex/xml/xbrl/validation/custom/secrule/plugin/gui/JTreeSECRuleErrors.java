/*
 * Shows a validation result as a Swing tree: a fixed root with three category nodes for errors,
 * warnings and messages, each filled with one node per section key and, under that, one
 * SECRuleExceptionNode per exception. The constructor builds this skeleton once and installs
 * JTreeSECRuleErrorsCellRenderer, which picks icons by matching the label prefixes defined here.
 * setExceptionList rebuilds the category children from a result list, and clear empties them; the
 * category nodes themselves stay for the tree's whole life.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.plugin.gui;

import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleException;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleExceptionList;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class JTreeSECRuleErrors extends JTree{
    public static final String ROOT = "SEC Public Validation Result";
    public static final String ERROR_ROOT = "Errors";
    public static final String WARNING_ROOT = "Warnings";
    public static final String MESSAGE_ROOT = "Messages";

    /**
     * Prefix of every section node label; the renderer recognises section nodes by it, so it must
     * not begin like any category label.
     */
    public static final String SEC_ROOT = "Section: ";
    private SECRuleExceptionList expList = null;
    /**
     * The four nodes are created once and only their labels and children change, so the model
     * keeps the same root throughout.
     */
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private DefaultMutableTreeNode errorRoot = new DefaultMutableTreeNode();
    private DefaultMutableTreeNode warningRoot = new DefaultMutableTreeNode();
    private DefaultMutableTreeNode messageRoot = new DefaultMutableTreeNode();
    private DefaultTreeModel tmodel = new DefaultTreeModel(root);
    private JTreeSECRuleErrorsCellRenderer renderer = new JTreeSECRuleErrorsCellRenderer();

    public JTreeSECRuleErrors() {
        root.setUserObject(ROOT);
        errorRoot.setUserObject(ERROR_ROOT);
        warningRoot.setUserObject(WARNING_ROOT);
        messageRoot.setUserObject(MESSAGE_ROOT);
        root.add(errorRoot);
        root.add(warningRoot);
        root.add(messageRoot);
        this.setModel(tmodel);
        this.putClientProperty("JTree.lineStyle", "Angled");
        // Lets the user select several rows that need not be adjacent.
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        this.setCellRenderer(renderer);
    }

    /**
     * Clear all errors, warnings and messages.
     */
    public void clear(){
        // Restores the plain category labels, dropping the count suffix that setExceptionList
        // adds.
        errorRoot.setUserObject(ERROR_ROOT);
        warningRoot.setUserObject(WARNING_ROOT);
        messageRoot.setUserObject(MESSAGE_ROOT);
        errorRoot.removeAllChildren();
        warningRoot.removeAllChildren();
        messageRoot.removeAllChildren();
        // Child changes here fire no model events, so the view is refreshed by re-creating the
        // tree's UI.
        this.updateUI();
    }
    /**
     * Set SEC Rule error and warning list and refresh tree UI.
     * @param expList SECRuleExceptionList object
     */
    public void setExceptionList(SECRuleExceptionList expList){
        this.expList = expList;
        // Old children are removed first so that a repeated call replaces, rather than appends to,
        // the previous result.
        errorRoot.removeAllChildren();
        warningRoot.removeAllChildren();
        messageRoot.removeAllChildren();
        int errorCount = expList.getErrorCount();
        // The header total comes from getErrorCount, not from summing the section sizes; with 3
        // errors the label reads "Errors: Count=3", which still starts with ERROR_ROOT so the
        // renderer keeps the category icon.
        errorRoot.setUserObject(ERROR_ROOT + ": " +"Count=" + errorCount);
        Enumeration errorKeys = expList.getErrorKeys();
        while(errorKeys.hasMoreElements()){
            String s = (String)errorKeys.nextElement();
            DefaultMutableTreeNode m = new DefaultMutableTreeNode();
            errorRoot.add(m);
            ArrayList exps = expList.getErrorExcepitons(s);
            // The section label joins the key, the size of its list and the first exception's
            // description; a key with two exceptions shows "Section: key   count=2  " followed by
            // that description.
            m.setUserObject(SEC_ROOT+s + "   count="+exps.size()+ "  " +((SECRuleException)exps.get(0)).getDescription());
            if(exps!=null){
                for(int i=0;i<exps.size();i++){
                    SECRuleException ex = (SECRuleException)exps.get(i);
                    m.add( new SECRuleExceptionNode(ex));
                }
           }
        }
        // Warnings and messages are filled the same way as errors, each from its own key
        // enumeration and lookup method.
        int warningCount = expList.getWarningCount();
        warningRoot.setUserObject(WARNING_ROOT+ ": " +"Count=" +warningCount);
        Enumeration warningKeys = expList.getWarningKeys();
        while(warningKeys.hasMoreElements()){
            String s = (String)warningKeys.nextElement();
            DefaultMutableTreeNode m = new DefaultMutableTreeNode();
            warningRoot.add(m);
            ArrayList exps = expList.getWarningExceptions(s);
            m.setUserObject(SEC_ROOT+s + "   count="+exps.size()+ "  " +((SECRuleException)exps.get(0)).getDescription());
            if(exps!=null){
                for(int i=0;i<exps.size();i++){
                    SECRuleException ex = (SECRuleException)exps.get(i);
                    m.add( new SECRuleExceptionNode(ex));
                }
           }

        }
        int messageCount = expList.getMessageCount();
        messageRoot.setUserObject(MESSAGE_ROOT +": "+ "Count="+messageCount);
        Enumeration messgaeKeys = expList.getMessageKeys();
        while(messgaeKeys.hasMoreElements()){
            String s = (String)messgaeKeys.nextElement();
            DefaultMutableTreeNode m = new DefaultMutableTreeNode();
            messageRoot.add(m);
            ArrayList exps = expList.getMessages(s);
            m.setUserObject(SEC_ROOT+s + "   count="+exps.size()+ "  " +((SECRuleException)exps.get(0)).getDescription());
            if(exps!=null){
                for(int i=0;i<exps.size();i++){
                    SECRuleException ex = (SECRuleException)exps.get(i);
                    m.add(new SECRuleExceptionNode(ex));
                }
           }
        }
        this.updateUI();
    }

}
