/*
 * Edits a period date/time filter resource through an ID field and two wrapped text areas for the
 * date and time expressions. setResource copies an FLPeriodDateTimeFilter into the fields.
 * validateForms checks the ID, then the date, then the time expression, and reports only the first
 * failure. getResourceElement writes the fields back as an element in the period filter namespace,
 * under the local name passed to the constructor. orgId carries the ID from the last load or write
 * into the ID check.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.filter.model.period.FLPeriodDateTimeFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PeriodDateTimeFilterPanel extends ResourceEditPanelBase
{
    /**
     * Holds the ID last taken from a loaded resource or written to an element; validateResourceId
     * receives it alongside the field's current text.
     */
    protected String orgId;

    protected JTextField idField;
    protected JTextArea dateTextArea;
    protected JTextArea timeTextArea;
    protected JScrollPane dateScPane;
    protected JScrollPane timeScPane;
    
    /**
     * Empty when built; it sits directly below the ID box in the NORTH area.
     */
    protected JPanel panelAfterIdField;

    private String localName;
    
    public PeriodDateTimeFilterPanel(String localName)
    {
        super();
        
        this.localName = localName;
        
        setLayout(new BorderLayout());

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder("ID"));
        idField = new JTextField();
        panel.add(idField);        
        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(panel, BorderLayout.NORTH);
        panelAfterIdField = new JPanel();
        panel2.add(panelAfterIdField, BorderLayout.CENTER);        
        
        JPanel panel0;
        
        panel0 = new JPanel(new BorderLayout());
        panel0.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelDateExpresseion")));
        dateTextArea = new JTextArea(4, 60);
        dateTextArea.setLineWrap(true);
        // The vertical bar is always shown and the horizontal bar never, so with line wrap on,
        // long expressions wrap instead of scrolling sideways.
        dateScPane = new JScrollPane(dateTextArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        panel0.add(dateScPane);
        
        // panel0 is reused for the time panel, so panel1 keeps hold of the date panel.
        JPanel panel1 = panel0;
        
        panel0 = new JPanel(new BorderLayout());
        panel0.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelTimeExpresseion")));
        timeTextArea = new JTextArea(4, 60);
        timeTextArea.setLineWrap(true);
        timeScPane = new JScrollPane(timeTextArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        panel0.add(timeScPane, BorderLayout.CENTER);
        
        JPanel panel3 = panel0;
        
        // The date panel takes CENTER and absorbs extra height, while the ID area and the time
        // panel keep their preferred sizes in NORTH and SOUTH.
        add(panel2, BorderLayout.NORTH);
        add(panel1);
        add(panel3, BorderLayout.SOUTH);

        addFormComponent(idField);
        addFormComponent(dateTextArea);
        addFormComponent(timeTextArea);
    }


    public String getDateAttribute()
    {
        return dateTextArea.getText();
    }
    
    public void setDateAttribute(String dateExpr)
    {
        dateTextArea.setText(dateExpr);
    }
    
    public String getTimeAttribute()
    {
        return timeTextArea.getText();
    }
    
    public void setTimeAttribute(String timeExpr)
    {
        timeTextArea.setText(timeExpr);
    }

    
    protected void updateIdField(FLResource fltr) 
    {
        // A resource with a definition locator id shows that id and records it as orgId. Otherwise
        // a new id is generated from the anchor's owner linkbase and the resource element's local
        // name, and orgId keeps its previous value.
        String fltrDefId = fltr.getDefinitionLocatorId();
        if (fltrDefId != null) {
            idField.setText(fltrDefId);
            setOrgId(fltrDefId);
        }
        else {
            ResourceAnchor anchor = FormulaResourceUtils.getAnchor(fltr);
            String newId = FormulaResourceUtils.createId((Linkbase)anchor.getOwnerDocument(), anchor.getResourceAsElement().getLocalName());
            idField.setText(newId);
        }
    }
    
    public String getIdAttribute() {
        return idField.getText();
    }
    public void setIdAttribute(String id) {
        idField.setText(id);
    }
    
    protected void setIdAttributeFromElement(Element element) {
        String idVal = idField.getText();
        // Null or empty text writes no id attribute and leaves orgId unchanged; an id that is
        // written becomes the new orgId.
        if (idVal != null && idVal.length() > 0) {
            element.setAttributeNS(null, "id", idVal);
            setOrgId(idVal);
        }        
    }

    
    public String getOrgId() {
        return orgId;
    }

    
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void validateForms()
    {
        FormValidationEvent validationEvent;

        validationEvent = FormulaFormValidationUtils.validateResourceId(this, idField, linkbase, idField.getText(), orgId);
        // Error level 0 marks a failure here: it is reported and checking stops, so only one
        // problem is shown at a time.
        if (validationEvent.getErrorLevel() == 0) {
            notifyValidationResult(validationEvent);
            return;
        }
        
        String dateAttrValue = dateTextArea.getText();
        validationEvent = FormulaFormValidationUtils.validateExpression(this, dateScPane, dateAttrValue, false);
        if (validationEvent.getErrorLevel() == 0) {
            notifyValidationResult(validationEvent);
            return;
        }
        
        String timeAttrValue = timeTextArea.getText();
        validationEvent = FormulaFormValidationUtils.validateExpression(this, timeScPane, timeAttrValue, true);
        if (validationEvent.getErrorLevel() == 0) {
            notifyValidationResult(validationEvent);
            return;
        }
                
        // Reached only when all three checks return a non-zero level.
        notifyValid();
    }

    public Element getResourceElement(Linkbase ownerLinkbase, DocumentBuilder db)
    {        
        Document doc = db.newDocument();
        
        Element dtFltrElement = FormulaXMLUtils.createElementNS(ownerLinkbase, doc, "http://xbrl.org/2008/filter/period", localName);
        
        setIdAttributeFromElement(dtFltrElement);
        // date is always written, even when the text area is empty.
        dtFltrElement.setAttributeNS(null, "date", getDateAttribute());
        
        String timeAttrVal = getTimeAttribute();
        // time is left out when null or only whitespace, so a value of two spaces writes no
        // attribute. A non-blank value is written untrimmed.
        if (timeAttrVal != null && timeAttrVal.trim().length() > 0) {
            dtFltrElement.setAttributeNS(null, "time", getTimeAttribute());            
        }
                
        return dtFltrElement;
    }

    public void setResource(FLResource fltr) {
        // Cast without a type check, so only FLPeriodDateTimeFilter instances may be passed. A
        // null time clears the area so an earlier value does not remain.
        FLPeriodDateTimeFilter pdt = (FLPeriodDateTimeFilter)fltr;
        setDateAttribute(pdt.getDate());
        if (pdt.getTime() != null) {
            setTimeAttribute(pdt.getTime());
        } else {
            setTimeAttribute("");
        }
        updateIdField(fltr);
    }
}
