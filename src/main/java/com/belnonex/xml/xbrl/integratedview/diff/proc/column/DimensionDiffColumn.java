/*
 * Fills the "Dimensions" diff column by combining the segment and scenario views of a fact's
 * dimensional context. It builds one segment column and one scenario column of its own and
 * forwards each configuration setter to both, so they share this column's mark manager,
 * declaration map, default-member flag, report page and editor view. The modification text comes
 * from those two inner columns, each part prefixed with a localized label. The displayed value is
 * built here directly from the fact's explicit and typed dimension components, two lines per
 * dimension.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.proc.ElementDeclMap;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.TypedDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionalInstanceSheetValue;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class DimensionDiffColumn extends OldNewDiffColumnBase {
    /**
     * Inner segment column; only its modification text is used, in getModified_sub.
     */
    private DiffColumnBase m_col1;
    /**
     * Inner scenario column, used the same way as m_col1.
     */
    private DiffColumnBase m_col2;
    /**
     * Localized segment label placed before m_col1's text.
     */
    private String m_pre1;
    /**
     * Localized scenario label placed before m_col2's text.
     */
    private String m_pre2;

    public DimensionDiffColumn(final boolean isOld) {
        super(isOld);
        m_col1 = new SegmentDiffColumn(isOld);
        m_col2 = new ScenarioDiffColumn(isOld);
        m_pre1 = MessageCreator.createMessage("dimensiontool.labelSegment");
        m_pre2 = MessageCreator.createMessage("dimensiontool.labelScenario");
    }

    public String getName_sub() {
        return "Dimensions";
    }

    public int getPreferredWidth() {
        return 260;
    }

    public void setObjectMarkManager(final ObjectMarkManager objectMarkManager) {
        super.setObjectMarkManager(objectMarkManager);
        m_col1.setObjectMarkManager(objectMarkManager);
        m_col2.setObjectMarkManager(objectMarkManager);
    }

    /**
     * Set mapping of element declarations.
     */
    public void setElementDeclMap(final ElementDeclMap elementDeclMap) {
        super.setElementDeclMap(elementDeclMap);
        m_col1.setElementDeclMap(elementDeclMap);
        m_col2.setElementDeclMap(elementDeclMap);
    }

    public void setOutputDefaultMember(final boolean ok) {
        super.setOutputDefaultMember(ok);
        m_col1.setOutputDefaultMember(ok);
        m_col2.setOutputDefaultMember(ok);
    }

    public void setRenderingReportPage(final RenderingReportPage page) {
        super.setRenderingReportPage(page);
        m_col1.setRenderingReportPage(page);
        m_col2.setRenderingReportPage(page);
    }

    public void setEditorView(final EditorView editorView) {
        super.setEditorView(editorView);
        m_col1.setEditorView(editorView);
        m_col2.setEditorView(editorView);
    }

    /**
     * Asks the segment column first and then the scenario column, and prefixes each non-null
     * answer with its label, so a segment change reads as the segment label, a space, then the
     * segment column's text; the two parts are passed to bindMessage, and a null part gets no
     * prefix.
     */
    public String getModified_sub(final ValueHandlerManager manager, final InstanceSheetValue value) {
        String str1 = m_col1.getModified_sub(manager, value);
        String str2 = m_col2.getModified_sub(manager, value);
        String msg1 = null, msg2 = null;
        if (str1 != null) msg1 = m_pre1 + " " + str1;
        if (str2 != null) msg2 = m_pre2 + " " + str2;
        return bindMessage(msg1, msg2);
    }

    /**
     * Each listed dimension adds one entry with the dimension label after "+" and, on an indented
     * second line, the member after "-", or after "*" when it is the dimension's default member;
     * entries are joined with newlines.
     */
    protected String getStringValue_sub(final ValueHandlerManager manager, final InstanceSheetValue value) {
        List eleList = new ArrayList();

        // Without a user element the list stays empty, so nothing is passed to the join.
        if (value.getUserElement() != null) {
            String h1 = "+";
            String h2 = "-";
            String h3 = "*";

            InstanceSheetValue sheetValue = value;
            // Only dimensional sheet values have dimension components; any other value also leaves
            // the list empty.
            if (sheetValue instanceof DimensionalInstanceSheetValue) {
                DimensionalInstanceSheetValue dValue = (DimensionalInstanceSheetValue)sheetValue;
                Iterator iter = dValue.getDimensionComponentCategoryIds();
                while (iter.hasNext()) {
                    String id = (String)iter.next();
                    DimensionComponent component = dValue.getDimensionComponent(id);
                    if (component instanceof ExplicitDomainMemberDimensionComponent) {
                        ExplicitDomainMemberDimensionComponent eComponent = (ExplicitDomainMemberDimensionComponent)component;
                        ExplicitDimensionItem item = eComponent.getDimensionItem();
                        ElementDecl dEleD = item.getElementDecl();
                        ElementDecl defEleD = item.getDefaultDomainMemberDecl();
                        ElementDecl eleD = eComponent.getMemberElementDecl();

                        // A component with no dimension declaration or no member declaration is
                        // skipped.
                        if (dEleD != null && eleD != null) {
                            // The default member is listed only when output of default members is
                            // on; for example, if member M is dimension D's default, it is skipped
                            // with the flag off, and with the flag on it gives "+ D" and then "  *
                            // M".
                            if (isOutputDefaultMember() || eleD != defEleD) {
                                String dEleDLabel = getValue_int(dEleD);
                                String eleDLabel = getValue_int(eleD);
                                // The default member is compared by reference, so "*" appears only
                                // when it is the very same declaration object.
                                String h = (eleD == defEleD) ? h3 : h2;
                                eleList.add(h1 + " " + dEleDLabel + "\n  " + h + " " + eleDLabel);
                            }
                        }
                    }
                    else if (component instanceof TypedDomainMemberDimensionComponent) {
                        TypedDomainMemberDimensionComponent tComponent = (TypedDomainMemberDimensionComponent)component;
                        ElementDecl dEleD = tComponent.getDimensionItem().getElementDecl();
                        Element domEle = tComponent.getDomainElement();

                        // Typed dimensions have no default member here, so the member line always
                        // uses "-" and shows the text content of the domain element.
                        if (dEleD != null && domEle != null) {
                            String dEleDLabel = getValue_int(dEleD);
                            String domEleLabel = getValue_int(domEle);
                            eleList.add(h1 + " " + dEleDLabel + "\n  " + h2 + " " + domEleLabel);
                        }
                    }
                }
            }
        }

        String[] strs = new String[eleList.size()];
        eleList.toArray(strs);

        return StringUtils.join(strs, "\n");
    }

    /**
     * Uses the editor view's label for the declaration when a view is set; otherwise it falls back
     * to "{namespace}name".
     */
    private String getValue_int(final ElementDecl decl) {
        EditorView editorView = getEditorView();
        return editorView != null ? editorView.getLabelString(decl) :
            "{" + decl.getNamespace() + "}" + decl.getName();
    }

    /**
     * Typed members have no declaration to label, so their element content is shown as is.
     */
    private String getValue_int(final Element element) {
        return XMLUtils.getElementContent(element);
    }
}
