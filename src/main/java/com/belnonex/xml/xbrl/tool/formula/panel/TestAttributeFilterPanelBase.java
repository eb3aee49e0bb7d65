/*
 * Shared form for filters defined by an ID and an XPath test expression. A subclass fills the ID
 * field and text area from an existing resource, then reads them back to build its element.
 * updateIdField either shows the resource's existing ID and records it as the original ID, or
 * proposes a newly generated one; setIdAttributeFromElement writes the ID and records it as well.
 * validateForms checks the ID against the linkbase and the original ID, then checks the
 * expression, which may be empty when testAttrRequired is false.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.w3c.dom.Element;

public abstract class TestAttributeFilterPanelBase extends ResourceEditPanelBase
{
    /**
     * ID フィールド。
     */
    protected JTextField idField;
    
    /**
     * test アトリビュートテキストエリア。
     */
    protected JTextArea textArea;
    
    /**
     * スクロールペイン。
     */
    protected JScrollPane scrollPane;
    
    /**
     * ID アトリビュートフィールドの後のパネル。
     */
    protected JPanel panelAfterIdField;
    
    /**
     * 元の ID アトリビュート。
     * ベースリンクの場合ロケータの xlink:"label" アトリビュート。
     */
    protected String orgId;
    
    /**
     * テスト属性が必須かどうか。
     * デフォルト： true。
     */
    protected boolean testAttrRequired = true;
    
    /**
     * コンストラクタ。
     */
    public TestAttributeFilterPanelBase()
    {
    
        setLayout(new BorderLayout());
        //  id panel
        
        JPanel idPanel = new JPanel(new BorderLayout());
        idPanel.setBorder(BorderFactory.createTitledBorder("ID"));
        
        //  id field
        
        idField = new JTextField();
        idPanel.add(idField);
        
        JPanel fldPanel = new JPanel(new BorderLayout());
        fldPanel.add(idPanel, BorderLayout.NORTH);
        // Empty placeholder in the CENTER of fldPanel, below the ID box; subclasses reach it
        // through getPanelAfterIdField to add more fields.
        panelAfterIdField = new JPanel();
        fldPanel.add(panelAfterIdField, BorderLayout.CENTER);
        
        //  xpath panel
        
        JPanel xpathPanel = new JPanel(new BorderLayout());
        xpathPanel.setBorder(
         BorderFactory.createTitledBorder(
             MessageCreator.createMessage(
                 "formulaEditor.labelTestExpresseion")));
        
        //  XPath フィールド
        
        textArea = new JTextArea(4, 60);
        // With line wrapping on and the horizontal scroll bar disabled, long expressions wrap
        // instead of scrolling sideways.
        textArea.setLineWrap(true);
        
        //  XPath フィールドのスクロールペイン
        
        scrollPane = new JScrollPane(textArea,
                                    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        xpathPanel.add(scrollPane);
        
        
        add(fldPanel, BorderLayout.NORTH);
        add(xpathPanel, BorderLayout.CENTER);
        
        addFormComponent(idField);
        addFormComponent(textArea);
    }
    
    /**
     * test アトリビュートを返す。
     * 
     * @return  test アトリビュート
     */
    public String getTestAttribute()
    {
        // Returns the raw text untrimmed; the segment and scenario panels trim it only to test for
        // blankness.
        return textArea.getText();
    }
    
    /**
     * test アトリビュートを設定する。
     * 
     * @param testAttribute test アトリビュート
     */
    public void setTestAttribute(String testAttribute)
    {
        textArea.setText(testAttribute);
    }


    /**
     * ID アトリビュートフィールドの後ろのパネルを返す。
     * @return  ID アトリビュートフィールドの後ろのパネル
     */
    protected JPanel getPanelAfterIdField()
    {
        return panelAfterIdField;
    }
    
   
    protected void updateIdField(FLResource resource)
    {
        // This local orgId shadows the field; the setOrgId call below is what updates the field.
        String orgId = resource.getDefinitionLocatorId();
        if (orgId != null) {
            
            idField.setText(orgId);
            setOrgId(orgId);
        }
        else {
            
            // With no definition locator ID, a new ID is generated from the owning linkbase and
            // the resource element's local name, and orgId keeps its previous value.
            ResourceAnchor anchor = FormulaResourceUtils.getAnchor(resource);
            
            // The cast expects the anchor's owner document to be a Linkbase.
            Linkbase linkbase = (Linkbase) anchor.getOwnerDocument();
            
            String resourceType =
                anchor.getResourceAsElement().getLocalName();

            String id = FormulaResourceUtils.createId(linkbase, resourceType);

            idField.setText(id);
        }  
    }
    
    /**
     * id アトリビュート（プロンプトのない）を返す。
     * 
     * @return  id
     */
    public String getIdAttribute()
    {
        return idField.getText();
    }
    
    /**
     * id アトリビュートを設定する。
     * 
     * @param id    id
     */
    public void setIdAttribute(String id)
    {
        idField.setText(id);
    }
    
    protected void setIdAttributeFromElement(Element elem)
    {
        
        String id = idField.getText();
        // An empty field writes no id attribute and leaves orgId unchanged.
        if ((id != null) && (id.length() > 0)) {
            
            elem.setAttributeNS(null,
                                "id",
                                id);
            
            // This ID becomes the original ID that validateForms passes to validateResourceId.
            setOrgId(id);                       
        }
        
    }
    
    
    
    public boolean isTestAttrRequired()
    {
        return this.testAttrRequired;
    }
    
    
    public void setTestAttrRequired(boolean testAttrRequired)
    {
        this.testAttrRequired = testAttrRequired;
    }
    
    
    /**
     * 元の ID アトリビュートを返す。
     * 
     * @return  元の ID アトリビュート
     */
    public String getOrgId()
    {
        return this.orgId;
    }
    
    /**
     * 元の ID アトリビュートを設定する。
     * 
     * @param orgId 元の ID アトリビュート
     */
    public void setOrgId(String orgId)
    {
        this.orgId = orgId;
    }

    
    public void validateForms()
    {
        //  ID の入力チェック
        
        FormValidationEvent fe = 
            FormulaFormValidationUtils.validateResourceId(this, idField,
                linkbase,
                idField.getText(),
                orgId);
        // The ID check runs first; if its event has error level 0, that event is reported and the
        // expression is never checked.
        if (fe.getErrorLevel() == 0)
        {
            notifyValidationResult(fe);
            return;
        }
        
        //  XPath の入力チェック
        
        String testStr = textArea.getText();
        
        // The last argument is true when the test expression is optional, as set by the scenario
        // and segment panels.
        fe = FormulaFormValidationUtils.validateExpression(this,
                                                           textArea,
                                                           testStr,
                                                           (testAttrRequired == false));
        
        if (fe.getErrorLevel() == 0)
        {
            notifyValidationResult(fe);
            return;
        }
        
        // Reached only when neither check returned an event with error level 0.
        notifyValid();
    }
}
