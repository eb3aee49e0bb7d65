/*
 * Shows the root-level attributes of one XBRL document (its system ID, target namespace,
 * schemaLocation and namespace declarations) in four read-only text fields beside their labels.
 * setXBRLDocument derives each string from the document and passes it to the matching setter,
 * which also sets a tooltip. The schemaLocation and namespace-declaration tooltips are HTML,
 * wrapped by toHtmlBody and split into lines by convertNbspToBreaks. Those two setters fill a
 * tooltip only while it is still null. A diff tooltip set earlier by
 * setToolTipTextForSchemaLocation or setToolTipTextForNamespaceDeclarations is therefore kept,
 * while calling those methods afterwards replaces the plain one. Field backgrounds can be colored
 * one by one or all together.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class XBRLDocumentViewPanel extends JPanel
{
    JTextField m_sysIdTf;
    JTextField m_nsURITf;
    JTextField m_sLocTf;
    JTextField m_nsDeclTf;

    /**
     * Holds the four text fields in display order. setAllEditable walks this list, so a new field
     * must be added here in jbInit to become read-only.
     */
    private Vector m_componentList = new Vector();

    static {
        // Registers the bundles before any instance is built, so the MessageCreator lookups in
        // jbInit find the label and title keys. The diff-viewer bundle is loaded through the
        // plugin's own class loader.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }

    /**
     * An exception from jbInit is only printed, which can leave the panel partly built and its
     * fields null.
     */
    public XBRLDocumentViewPanel()
    {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
    }
    
    /**
     * A null document blanks all four fields and then clears the two HTML tooltips, so the next
     * setSchemaLocation and setNamespaceDeclarations calls can set fresh ones.
     */
    public void setXBRLDocument(XBRLDocument doc) {
        if(doc != null) {
            setSystemId(extractSystemId(doc));
            setNamespaceURI(extractNamespaceURI(doc));
            setSchemaLocation(extractSchemaLocation(doc));
            setNamespaceDeclarations(buildNamespaceDeclarations(doc));
        } else {
            setSystemId(null);
            setNamespaceURI(null);
            setSchemaLocation(null);
            setNamespaceDeclarations(null);
            // Cleared after the setters run, because setSchemaLocation(null) above leaves an
            // existing tooltip in place.
            m_sLocTf.setToolTipText(null);
            m_nsDeclTf.setToolTipText(null);
        }
    }

    private String extractSystemId(XBRLDocument doc) {
        return URIUtils.getUnescapedSystemId(doc.getSystemId());
    }

    /**
     * Only an XML schema has a target namespace. For any other document type null is returned and
     * the field is emptied.
     */
    private String extractNamespaceURI(XBRLDocument doc) {
        if(doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            return ((XMLSchema)doc).getTargetNamespace();
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the declarations as attribute text from the document's namespace-to-prefix map,
     * joined by single spaces. For example, prefix xsd bound to u1 and the empty prefix bound to
     * u2 give xmlns:xsd="u1" xmlns="u2".
     */
    private String buildNamespaceDeclarations(XBRLDocument doc) {
        List nsList = new ArrayList();
        Enumeration nsEnum = doc.getNamespaceURIs();
        while(nsEnum.hasMoreElements()) {
            String nsURI = (String)nsEnum.nextElement();
            String nsPrefix = doc.getNamespacePrefix(nsURI);
            // An empty prefix marks the default namespace, which is written without a colon.
            if(nsPrefix.length() > 0) {
                nsList.add("xmlns:" + nsPrefix + "=\"" + nsURI + "\"");
            } else {
                nsList.add("xmlns=\"" + nsURI + "\"");
            }
        }

        String[] nsDecls = new String[nsList.size()];
        nsList.toArray(nsDecls);
        
        return StringUtils.join(nsDecls, " ");
    }

    private String extractSchemaLocation(XBRLDocument doc) {
        return doc.getSchemaLocation();
    }

    public String getSystemId()
    {
        return m_sysIdTf.getText();
    }

    /**
     * Setting the caret to 0 scrolls a long value back to its start, and the tooltip shows the
     * whole value.
     */
    public void setSystemId(String value)
    {
        m_sysIdTf.setText(value);
        m_sysIdTf.setCaretPosition(0);
        m_sysIdTf.setToolTipText(StringUtils.getNonEmptyString(value));
    }

    public String getNamespaceURI()
    {
        return m_nsURITf.getText();
    }

    public void setNamespaceURI(String value)
    {
        m_nsURITf.setText(value);
        m_nsURITf.setCaretPosition(0);
        m_nsURITf.setToolTipText(StringUtils.getNonEmptyString(value));
    }
    
    public String getSchemaLocation()
    {
        return m_sLocTf.getText();
    }

    public void setSchemaLocation(String value)
    {
        m_sLocTf.setText(value);
        m_sLocTf.setCaretPosition(0);
        if(m_sLocTf.getToolTipText() == null) { // keep a tooltip that is already set
            // With skipFirst true, whitespace is paired. "ns1 loc1 ns2 loc2" becomes
            // "ns1&nbsp;loc1<br>ns2&nbsp;loc2", one namespace/location pair per line.
            m_sLocTf.setToolTipText(
                convertNbspToBreaks(toHtmlBody(StringUtils.getNonEmptyString(value)), true));
        }
    }

    public String getNamespaceDeclarations()
    {
        return m_nsDeclTf.getText();
    }

    /**
     * With skipFirst false every &nbsp; becomes <br>, so each space-separated declaration gets its
     * own tooltip line. For example, xmlns:a="u1" xmlns="u2" shows as two lines.
     */
    public void setNamespaceDeclarations(String value)
    {
        m_nsDeclTf.setText(value);
        m_nsDeclTf.setCaretPosition(0);
        if(m_nsDeclTf.getToolTipText() == null) { // keep a tooltip that is already set
            m_nsDeclTf.setToolTipText(convertNbspToBreaks(toHtmlBody(StringUtils.getNonEmptyString(value)), false));
        }
    }

    /**
     * Pairs each label with its field by position. Both grids have four rows and are filled in the
     * same order, with labels in the WEST column at their preferred width and fields in CENTER
     * taking the remaining width. The fields are then registered in m_componentList and made
     * read-only.
     */
    void jbInit()
        throws Exception
    {
        JLabel  sysIdL = new JLabel("System ID"),
                nsURIL = new JLabel(MessageCreator.createMessage("label.nsURI")),
                sLocL = new JLabel("schemaLocation"),
                nsDeclL = new JLabel(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.nsDecl"));

        m_sysIdTf = new JTextField();
        m_nsURITf = new JTextField();
        m_sLocTf = new JTextField();
        m_nsDeclTf = new JTextField();
        
        SwingUtils.arrangePreferredSize(new JComponent[]{
            sysIdL, nsURIL, sLocL, nsDeclL});

        JPanel panel1 = new JPanel(new GridLayout(4, 1));
        panel1.add(sysIdL);
        panel1.add(nsURIL);
        panel1.add(sLocL);
        panel1.add(nsDeclL);

        JPanel panel2 = new JPanel(new GridLayout(4, 1));
        panel2.add(m_sysIdTf);
        panel2.add(m_nsURITf);
        panel2.add(m_sLocTf);
        panel2.add(m_nsDeclTf);

        this.setLayout(new BorderLayout());
        this.add(panel1, BorderLayout.WEST);
        this.add(panel2, BorderLayout.CENTER);

        this.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.title.basicAttr")));

        m_componentList.add(m_sysIdTf);
        m_componentList.add(m_nsURITf);
        m_componentList.add(m_sLocTf);
        m_componentList.add(m_nsDeclTf);
        
        setAllEditable(false);
    }

    private void setAllEditable(boolean editable) {
        for(int i = 0; i < m_componentList.size(); i++) {
            SwingUtils.setEditable((Component)m_componentList.get(i), editable);
        }
    }

    public void setBackgroundForAll(Color color) {
        setBackgroundForSystemId(color);
        setBackgroundForNamespaceURI(color);
        setBackgroundForSchemaLocation(color);
        setBackgroundForNamespaceDeclarations(color);
    }
    
    public void setBackgroundForSystemId(Color color) {
        m_sysIdTf.setBackground(color);
    }
    
    public void setBackgroundForNamespaceURI(Color color) {
        m_nsURITf.setBackground(color);
    }
    
    public void setBackgroundForSchemaLocation(Color color) {
        m_sLocTf.setBackground(color);
    }
    
    public void setBackgroundForNamespaceDeclarations(Color color) {
        m_nsDeclTf.setBackground(color);
    }

    /**
     * Compares the schemaLocation of src with that of the other document in the diff pair. src is
     * matched against the first document by reference, and compare always receives the first
     * document's string first, so the diff direction does not depend on which side this panel
     * shows. isSrcFirstDoc tells getHtmlText which side is being rendered. The tooltip is set
     * unconditionally, replacing any earlier one.
     */
    public void setToolTipTextForSchemaLocation(
        XBRLDocumentDiffInfo xbrlDocDiffInfo, XBRLDocument src) {
        boolean isSrcFirstDoc = (src == xbrlDocDiffInfo.getFirstXBRLDocument());
        XBRLDocument dest = isSrcFirstDoc ? 
            xbrlDocDiffInfo.getSecondXBRLDocument() : 
            xbrlDocDiffInfo.getFirstXBRLDocument();

        String srcSLoc = StringUtils.getNonNullString(extractSchemaLocation(src));
        String value = null;
        // With no counterpart document, or an empty schemaLocation on this side, value stays null
        // and the tooltip is removed.
        if(dest != null && srcSLoc.length() > 0) {
            XBRLRootDiffInfo rootDiffInfo = xbrlDocDiffInfo.getXBRLRootDiffInfo();
            String destSLoc = StringUtils.getNonNullString(extractSchemaLocation(dest));

            value = DiffViewerUtils.getHtmlText(isSrcFirstDoc
                ? rootDiffInfo.compare(srcSLoc, destSLoc)
                : rootDiffInfo.compare(destSLoc, srcSLoc),
                isSrcFirstDoc);

            // break the HTML text into lines at the &nbsp; markers
            value = convertNbspToBreaks(value, true);
        }
        m_sLocTf.setToolTipText(value);
    }

    /**
     * Follows the same steps as setToolTipTextForSchemaLocation, applied to the rebuilt namespace
     * declarations. Here lines break at every &nbsp; rather than at every second one.
     */
    public void setToolTipTextForNamespaceDeclarations(
        XBRLDocumentDiffInfo xbrlDocDiffInfo, XBRLDocument src) {
        boolean isSrcFirstDoc = (src == xbrlDocDiffInfo.getFirstXBRLDocument());
        XBRLDocument dest = isSrcFirstDoc ? 
            xbrlDocDiffInfo.getSecondXBRLDocument() : xbrlDocDiffInfo.getFirstXBRLDocument();
        
        String srcNsDecl = StringUtils.getNonNullString(buildNamespaceDeclarations(src));
        String value = null;
        if(dest != null && srcNsDecl.length() > 0) {
            XBRLRootDiffInfo rootDiffInfo = xbrlDocDiffInfo.getXBRLRootDiffInfo();
            String destNsDecl = StringUtils.getNonNullString(buildNamespaceDeclarations(dest));
            
            value = DiffViewerUtils.getHtmlText(isSrcFirstDoc
                ? rootDiffInfo.compare(srcNsDecl, destNsDecl)
                : rootDiffInfo.compare(destNsDecl, srcNsDecl),
                isSrcFirstDoc);
            
            // break the HTML text into lines at the &nbsp; markers
            value = convertNbspToBreaks(value, false);
        }
        m_nsDeclTf.setToolTipText(value);
    }

    // Replaces &nbsp; with <br>; with skipFirst, only every second &nbsp; is replaced.
    private String convertNbspToBreaks(String s, boolean skipFirst)
    {
        if(s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // 6 is the length of "&nbsp;". For example, "a&nbsp;b&nbsp;c" gives "a<br>b<br>c" with
        // skipFirst false, and "a&nbsp;b<br>c" with true.
        int start = 0, idx = s.indexOf("&nbsp;");
        // skipped alternates: when it is set, the next &nbsp; is replaced and the flag resets.
        // With skipFirst true the first, third, fifth and later odd markers stay as spaces, and a
        // lone last marker in an odd count is never replaced.
        boolean skipped = false;

        while(idx >= 0) {
            if(!skipFirst || skipped) {
                sb.append(s.substring(start, idx));
                sb.append("<br>");
                // start moves past a marker only when that marker is replaced, so a skipped &nbsp;
                // is copied along with the text that follows it.
                start = idx + 6;
                skipped = false;
            } else if(skipFirst) {
                skipped = true;
            }
                
            // The search always resumes after the current marker, whether or not it was replaced.
            idx = s.indexOf("&nbsp;", idx + 6);
        }
        
        // Copies the tail after the last replaced marker, or the whole string if none was
        // replaced.
        sb.append(s.substring(start, s.length()));
        
        return sb.toString();
    }
    
    /**
     * Null stays null, which clears the tooltip. The html wrapper makes Swing render &nbsp; and
     * <br>.
     */
    private String toHtmlBody(String str) {
        if(str == null) {
            return null;
        }
        
        return "<html><body>" + replaceWhitespaceWithNbsp(str) + "</body></html>";
    }

    /**
     * Each whitespace character becomes its own &nbsp;. Runs of whitespace therefore count
     * separately in the pairing done by convertNbspToBreaks.
     */
    private String replaceWhitespaceWithNbsp(String str) {
        // Returns the input unchanged when it has no whitespace, which avoids the copy. Otherwise
        // the buffer is sized 20% above the input length as an estimate and grows if more room is
        // needed.
        if(containsWhitespace(str)) {
            StringBuffer sb = new StringBuffer((int)(str.length() * 1.2));
            for(int i = 0, end = str.length(); i < end; i++) {
                char c = str.charAt(i);
                // Character.isWhitespace also matches tabs and line breaks, so each of them
                // becomes &nbsp; too.
                if(Character.isWhitespace(c)) {
                    sb.append("&nbsp;");
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
        
        return str;
    }

    private boolean containsWhitespace(String s) {
        for(int i = 0, end = s.length(); i < end; i++) {
            if(Character.isWhitespace(s.charAt(i))) {
                return true;
            }
        }

        return false;
    }
}
