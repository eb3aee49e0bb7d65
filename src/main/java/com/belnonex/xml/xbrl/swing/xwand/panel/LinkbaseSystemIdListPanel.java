/*
 * Shows one SingleLinkbaseSystemIdPanel for each linkbase of an XML schema, stacked in a vertical
 * box and grouped by linkbase type in a fixed order. setSchema rebuilds everything: it clears the
 * map from linkbase to panel and the ordered linkbase list, then creates each panel with the
 * current editable flag and a save-enabled state taken from the TaxonomyEditability policy. Later
 * changes to the sync mode, schema path and editable flag are pushed to the existing panels
 * through getPanels, which follows the list order. Changing the policy triggers a rebuild, because
 * the save state is decided only when the panels are built.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class LinkbaseSystemIdListPanel extends JPanel
implements TaxonomyEditabilityHolder{
    // linkbase type codes, in the order their panels are listed
    private static final short[] linkbaseTypeOrder = {1, 3, 2, 4, 5, 0};
    /**
     * Holds the panels in build order and is emptied at the start of every setSchema.
     */
    private Box m_box;
    /**
     * Stored, and pushed to the existing panels by setSyncSchemaDirMode; setSchema does not apply
     * it to the panels it creates.
     */
    private boolean syncSchemaDir;
    /**
     * Starts as true and is copied into each panel that setSchema creates, so the value carries
     * over when the schema changes.
     */
    private boolean editable = true;

    /**
     * Maps each Linkbase to its panel, while m_linkbaseList keeps the display order that a HashMap
     * does not.
     */
    private Map linkbaseMap;
    private List m_linkbaseList;

    private XMLSchema m_schema;

    private TaxonomyEditability m_editability;

    public LinkbaseSystemIdListPanel(){
        m_box = Box.createVerticalBox();
        setLayout(new BorderLayout());
        add(m_box , BorderLayout.CENTER);
        linkbaseMap = new HashMap();
        m_linkbaseList = new ArrayList();
    }

    public LinkbaseSystemIdListPanel(XMLSchema schema){
        this();
        setSchema(schema);
    }

    public void setSchema(XMLSchema schema){
        m_schema = schema;
        linkbaseMap.clear();
        m_linkbaseList.clear();

        m_box.removeAll();

        // A null schema leaves the box, map and list empty, and getSchema then returns null.
        if(schema == null){
            return;
        }
        int len = linkbaseTypeOrder.length;
        for(int i=0; i<len; i++){
            short type = linkbaseTypeOrder[i];
            // The outer loop follows linkbaseTypeOrder, so panels appear grouped by type in that
            // order, and within a type in the order the schema returns them.
            XBRLDocumentList linkbases = schema.getLinkbases(type);
            int number = linkbases.size();
            for(int j=0; j<number; j++){
                Linkbase linkbase = (Linkbase)linkbases.get(j);
                String schemaPath = URIUtils.getUnescapedSystemId(schema.getSystemId());
                String linkbasePath = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                SingleLinkbaseSystemIdPanel linkbasePanel = new SingleLinkbaseSystemIdPanel(type, schemaPath, linkbasePath);
                linkbasePanel.setEditable(editable);
                // Saving is enabled for every linkbase when no policy is set; otherwise the policy
                // decides for each linkbase.
                linkbasePanel.setSaveEnabled(m_editability == null || m_editability.isEditable(linkbase));
                linkbaseMap.put(linkbase, linkbasePanel);
                m_linkbaseList.add(linkbase);
                m_box.add(linkbasePanel);
            }
        }
    }

    public XMLSchema getSchema(){
        return m_schema;
    }

    public boolean isSyncSchemaDirMode(){
        return syncSchemaDir;
    }


    public void setSyncSchemaDirMode(boolean flag){
        syncSchemaDir = flag;

        Iterator itr = getPanels();
        while(itr.hasNext()){
            SingleLinkbaseSystemIdPanel parent = (SingleLinkbaseSystemIdPanel)itr.next();
            parent.setSyncSchemaDirMode(flag);
        }
    }

    public void setSchemaPath(String schemaPath){
        String newPath = URIUtils.getUnescapedSystemId(schemaPath);

        Iterator itr = getPanels();
        while(itr.hasNext()){
            SingleLinkbaseSystemIdPanel parent = (SingleLinkbaseSystemIdPanel)itr.next();
            parent.setSchemaPath(newPath);
        }
    }

    public Iterator getLinkbases(){
        return m_linkbaseList.iterator();
    }

    /**
     * Returns a fresh snapshot built from m_linkbaseList in display order, looking up each panel
     * in linkbaseMap.
     */
    public Iterator getPanels(){
        List panelList = new ArrayList();
        Iterator itr = getLinkbases();
        while(itr.hasNext()){
            panelList.add(getLinkbasePanel((Linkbase)itr.next()));
        }
        return panelList.iterator();
    }

    public SingleLinkbaseSystemIdPanel getLinkbasePanel(Linkbase linkbase){
        return (SingleLinkbaseSystemIdPanel)linkbaseMap.get(linkbase);
    }

    /**
     * The linkbase must be one listed by getLinkbases. Any other linkbase gives a null lookup and
     * this call throws NullPointerException, whereas getSystemIdField returns null.
     */
    public String getSystemId(Linkbase linkbase){
        return ((SingleLinkbaseSystemIdPanel)linkbaseMap.get(linkbase)).getSystemId();
    }

    public JTextComponent getSystemIdField(Linkbase linkbase){
        SingleLinkbaseSystemIdPanel panel = (SingleLinkbaseSystemIdPanel)linkbaseMap.get(linkbase);
        
        if(panel != null){
            return panel.getSystemIdField();
        }
        
        return null;
    }


    /**
     * Works in two passes. First, each panel whose saving is disabled is indexed by the file name
     * of its system ID. Then each save-enabled panel receives the unescaped new path together with
     * that index. If two disabled panels share a file name, the later one replaces the earlier one
     * in the index.
     */
    public void syncSchemaPath(String newPath){

        Map nameSystemMap = new HashMap();
        String schemaPath = URIUtils.getUnescapedSystemId(newPath);

        Iterator itr = getPanels();
        while(itr.hasNext()){
            SingleLinkbaseSystemIdPanel panel = (SingleLinkbaseSystemIdPanel)itr.next();
            if(!panel.isSaveEnabled()){
                nameSystemMap.put(URIUtils.getFileName(panel.getSystemId()), panel);
            }
        }
        
        itr = getPanels();
        while(itr.hasNext()){
            SingleLinkbaseSystemIdPanel panel = (SingleLinkbaseSystemIdPanel)itr.next();
            if(panel.isSaveEnabled()){
                panel.syncSchemaPath(schemaPath, nameSystemMap);
            }
        }
    }

    public boolean isEditable(){
        return editable;
    }

    public void setEditable(boolean flag){
        editable = flag;

        Iterator itr = getPanels();
        while(itr.hasNext()){
            SingleLinkbaseSystemIdPanel parent = (SingleLinkbaseSystemIdPanel)itr.next();
            parent.setEditable(flag);
        }

    }

    public TaxonomyEditability getTaxonomyEditability() {
        return m_editability;
    }

    /**
     * Rebuilds from the current schema so each panel's save-enabled state is recomputed under the
     * new policy. The new panels start from the schema's system IDs.
     */
    public void setTaxonomyEditability(TaxonomyEditability editability) {
        m_editability = editability;
        setSchema(getSchema());
    }
}
