package com.belnonex.xml.xbrl.validation.custom.secrule.plugin.gui;

import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree leaf holding one SECRuleException: toString gives the exception's detail, which the tree
 * shows as the label and the renderer as tooltip, and getType selects the icon.
 */
public class SECRuleExceptionNode extends DefaultMutableTreeNode{
    private SECRuleException exp;
    public SECRuleExceptionNode(SECRuleException exp){
        this.exp = exp;
    }
    public SECRuleException getException(){
        return exp;
    }
    public String toString(){
        return exp.getDetail();
    }
    public int getType(){
        return exp.getType();
    }
}
