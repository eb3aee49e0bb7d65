/*
 * Turns a tuple repeat location into display text and shows it in one reused JLabel. The text is
 * the element's label from the editor view when a taxonomy set and an editor view are both set and
 * the declaration is found. Otherwise it is the bare element name. The start index is appended
 * when it is above zero.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.MapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.TupleRepeatMappingInformation;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.TaxonomySetHolder;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class TupleMapLocationRenderer implements MapLocationRenderer, EditorViewHolder, TaxonomySetHolder {

    private EditorView editorView;
    /**
     * The same label is returned for every location, so each call overwrites the text from the
     * previous one.
     */
    private JLabel label = new JLabel();
    private TaxonomySet taxonomySet;

    public TupleMapLocationRenderer() {
        // Two pixels of padding on the left and right keep the text off the cell edges.
        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

    public Component getRendererComponent(Component parent,
                                          Mapping mapping,
                                          MapLocation mapLocation,
                                          boolean suppressedFlag) {
        String text = getDescription(mapping, mapLocation, suppressedFlag);
        label.setText(text);
        return label;
    }

    /**
     * タプル要素の項目部分で表される文字列を返す．
     */
    public String getDescription(Mapping mapping,
                                 MapLocation mapLocation,
                                 boolean suppressedFlag) {
        StringBuffer buf = new StringBuffer();
        // Callers must pass a TupleRepeatMappingInformation, the type that isSupportedMapLocation
        // accepts; anything else fails this cast.
        TupleRepeatMappingInformation tupleInfo = (TupleRepeatMappingInformation) mapLocation;
        if (taxonomySet == null || editorView == null) {
            buf.append(tupleInfo.getElementName());
        } else {
            ElementDecl decl = XWandUtils.getElementDecl(
                taxonomySet,
                tupleInfo.getElementNamespaceURI(),
                tupleInfo.getElementName()
            );
            // A name that the taxonomy set doesn't declare falls back to the raw element name
            // instead of a label.
            if (decl == null) {
                buf.append(tupleInfo.getElementName());
            } else {
                buf.append(editorView.getLabelString(decl));
            }
        }

        int startIndex = tupleInfo.getStartIndex();
        // A start index of 0 adds nothing; an index of 3 adds a space, the localized start index
        // label, " : " and 3.
        if (startIndex > 0) {
            buf.append(" ");
            buf.append(MessageCreator.createMessage("mappingeditor.labelStartIndex") + " : " + startIndex);
        }
        return buf.toString();
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public void setEditorView(EditorView view) {
        editorView = view;
    }

    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
    }

    public boolean isSupportedMapLocation(MapLocation mapLocation) {
        return mapLocation instanceof TupleRepeatMappingInformation;
    }
}
