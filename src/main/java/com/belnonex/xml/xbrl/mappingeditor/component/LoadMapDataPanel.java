/*
 * Stacks the supplied From and To components in titled panels in the NORTH and CENTER regions,
 * leaving SOUTH free for subclasses. Both getters delegate to the components unconditionally, with
 * no choice between current and loaded data. validateForms only notifies listeners with a new
 * event for this panel.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mappingeditor.history.MapDataInfo;
import com.belnonex.xml.xbrl.mappingeditor.pane.ComponentAndValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class LoadMapDataPanel extends FormValidationPanel {
    private ComponentAndValidator fromComp;
    private ComponentAndValidator toComp;

    public LoadMapDataPanel(ComponentAndValidator fromComp, ComponentAndValidator toComp) {
        setLayout(new BorderLayout());

        this.fromComp = fromComp;
        this.toComp = toComp;

        JPanel panel1 = new JPanel(new BorderLayout());
        JPanel panel2 = new JPanel(new BorderLayout());
        panel1.add(fromComp.getComponent(), BorderLayout.CENTER);
        panel1.setBorder(BorderFactory.createTitledBorder("From"));
        panel2.add(toComp.getComponent(), BorderLayout.CENTER);
        panel2.setBorder(BorderFactory.createTitledBorder("To"));

        add(panel1, BorderLayout.NORTH);
        add(panel2, BorderLayout.CENTER);
    }

    public void validateForms() {
        notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * The result is passed through exactly as the From component returns it, including null.
     */
    public MapDataInfo getFromMapDataInfo() {
        return fromComp.getMapDataInfo();
    }

    public MapDataInfo getToMapDataInfo() {
        return toComp.getMapDataInfo();
    }

}
