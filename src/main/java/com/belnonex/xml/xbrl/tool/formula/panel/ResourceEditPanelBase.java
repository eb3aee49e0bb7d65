/*
 * Abstract base for panels that each edit one formula linkbase resource. A subclass loads an
 * existing resource into its fields through setResource, and later builds a fresh DOM element from
 * those fields through getResourceElement. The linkbase field is set from outside through
 * setLinkbase and read by subclasses, for example by the ID check in TestAttributeFilterPanelBase.
 * The editor view, editability and regex search setters do nothing here, so a subclass that needs
 * them overrides them.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;

public abstract class ResourceEditPanelBase extends FormValidationPanel
{
    /**
     * Linkbase.
     */
    protected Linkbase linkbase;
    
    //  メッセージリソースを登録する
    static {
        // Registers the editor message bundle once when the class loads, so subclass constructors
        // can look up their label texts through MessageCreator.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                ResourceEditPanelBase.class.getClassLoader());
    }
    
    /**
     * Resource をセットする。
     * @param resource  Resource
     */
    public abstract void setResource(FLResource resource);

    /**
     * リソース要素を取得する。
     *
     * @param linkbase  Linkbase
     * @param documentBuilder   DocumentBuilder
     * @return  リソース要素
     */
    public abstract Element getResourceElement(Linkbase linkbase,
                                               DocumentBuilder documentBuilder);

    /**
     * Linkbase を返す。
     * 
     * @return  Linkbase
     */
    public Linkbase getLinkbase() {
        return linkbase;
    }

    /**
     *  Linkbase を設定する。
     * 
     * @param linkbase  Linkbase
     */
    public void setLinkbase(Linkbase linkbase) {
        this.linkbase = linkbase;
    }
    
    /**
     * FormulaEditorView を設定する。
     * 
     * @param editorView    FormulaEditorView
     */
    public void setFormulaEditorView(FormulaEditorView editorView)
    {
        
    }
    
    /**
     * Linkbase Editability を設定する
     * 
     * @param flLinkbaseEditability
     */
    public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability flLinkbaseEditability){
        
    }

    /**
     * 正規表現利用かどうか設定する。
     * 
     * @param useRegexpForSearch    正規表現利用の場合、 true
     */
    public void setUseRegexpForSearch(boolean useRegexpForSearch) {
        
    }

}
