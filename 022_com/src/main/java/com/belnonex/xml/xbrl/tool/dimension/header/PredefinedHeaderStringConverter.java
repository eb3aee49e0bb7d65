/*
 * Turns dimension components into header text, comments and colours. Labels come from the
 * EditorView, optionally under a labelXLinkRole swapped in for the call, falling back to element
 * names, per-language headers or toString. With an ObjectMarkManager set, a mark found for a
 * component or for its underlying element declaration rewrites the text, becomes the comment and
 * overrides the background colour. Foreground colour distinguishes explicit-dimension default
 * members and abstract components from other headers.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManagerHolder;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ElementDeclDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.MultipleLanguageHeader;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;

import org.w3c.dom.DocumentFragment;

public class PredefinedHeaderStringConverter
    implements HeaderStringConverter, EditorViewHolder, ObjectMarkManagerHolder
{
    /** ヘッダセルの交互背景色 */
    protected static final Color[] COLORS = {
	new Color(255, 255, 185),
	new Color(255, 235, 215)
    };
    /** ヘッダセルの文字色 */
    protected static final Color FOREGROUND = Color.BLUE;

    /**
     * Foreground for abstract components; defaultMemberColor, for an explicit dimension's default
     * member, is checked first and takes precedence.
     */
    private final Color abstractColor = Color.GREEN.darker().darker();
    private final Color defaultMemberColor = new Color(0xA8, 0, 0xFF);

    /**
     * The constructor sets its language to "en". If replaced with null, labels fall back to
     * element names and MultipleLanguageHeader to its default header.
     */
    protected EditorView editorView = new EditorView();
    protected ObjectMarkManager errorObjectMap;
    protected String labelXLinkRole;
    /**
     * When false, a default domain member resolves to an empty label.
     */
    protected boolean outputDefaultMemberName = true;

    public PredefinedHeaderStringConverter()
    {
	editorView.setLanguage("en");
    }

    public EditorView getEditorView()
    {
	return editorView;
    }

    public void setEditorView(EditorView editorView)
    {
	this.editorView = editorView;
    }

    public String getString(DimensionComponent header)
    {
	String str = getHeaderObjectString(header.getHeaderObject());
	// A mark found for the component rewrites the label through getObjectString; without a manager
	// or a mark the plain label is returned.
	if (errorObjectMap != null) {
	    ObjectMark oi = getErrorObjectInfo(header);
	    if (oi != null) {
		str = oi.getObjectString(str);
	    }
	}
	return str;
    }

    public String getHeaderObjectString(Object hobject)
    {
	// The view's role and default-label flag are saved first; when labelXLinkRole is set, labels
	// resolve under that role with default-label fallback on, and the saved settings are put back
	// after resolving.
	String xLinkRole = editorView != null ? editorView.getXLinkRole() : null;
	boolean saveUseDefaultLabel = editorView != null ? editorView.isUseDefaultLabel() : false;
	if (editorView != null && labelXLinkRole != null) {
	    editorView.setXLinkRole(labelXLinkRole);
	    editorView.setUseDefaultLabel(true);
	}

	String str = resolveLabel(hobject);

	if (editorView != null && labelXLinkRole != null) {
	    editorView.setXLinkRole(xLinkRole);
	    editorView.setUseDefaultLabel(saveUseDefaultLabel);
	}

	return str;
    }

    private String resolveLabel(Object hobject)
    {
	// Types are checked in order; a concept or domain member component carrying its own label role
	// resolves under that role, otherwise under the view's current one. An unrecognised object
	// yields toString, and null yields an empty string.
	if (hobject instanceof ElementDecl) {
	    ElementDecl decl = (ElementDecl) hobject;
	    if (editorView != null) {
		return editorView.getLabelString(decl);
	    }
	    else {
		return decl.getName();
	    }
	}
	else if (hobject instanceof ConceptDimensionComponent) {
	    ConceptDimensionComponent conceptComp = (ConceptDimensionComponent) hobject;
	    ElementDecl decl = conceptComp.getElementDecl();
	    if (editorView != null) {
		if (conceptComp.getLabelRole() != null) {
		    return editorView.getLabelString(decl, conceptComp.getLabelRole());
		}
		else {
		    return editorView.getLabelString(decl);
		}
	    }
	    else {
		return decl.getName();
	    }
	}
	else if (hobject instanceof ExplicitDomainMemberDimensionComponent) {
	    ExplicitDomainMemberDimensionComponent edmc = (ExplicitDomainMemberDimensionComponent) hobject;
	    // Blank only when the option is off and the member is the dimension's declared default,
	    // compared by reference.
	    if (!isOutputDefaultMemberName()
	    && edmc.getDimensionItem().getDefaultDomainMemberDecl() != null
		&& edmc.getMemberElementDecl() == edmc.getDimensionItem().getDefaultDomainMemberDecl()) {
		return "";
	    }

	    ElementDecl decl = edmc.getMemberElementDecl();
	    if (editorView != null) {
		if (edmc.getLabelRole() != null) {
		    return editorView.getLabelString(decl, edmc.getLabelRole());
		}
		else {
		    return editorView.getLabelString(decl);
		}
	    }
	    else {
		return decl.getName();
	    }
	}
	else if (hobject instanceof MultipleLanguageHeader) {
	    MultipleLanguageHeader mlh = (MultipleLanguageHeader) hobject;
	    if (editorView != null) {
		// A language with no header of its own falls through to the default header.
		String header = mlh.getHeaderForLanguage(editorView.getLanguage());
		if (header != null) return header;
	    }
	    return mlh.getDefaultHeader();
	}
	else if (hobject instanceof DocumentFragment) {
	    return XMLUtils.getDocumentFragmentContents((DocumentFragment) hobject);
	}
	else {
	    return hobject != null ? hobject.toString() : "";
	}
    }

    public String getComment(DimensionComponent header)
    {
	// Null when no manager is set or no mark matches; otherwise the mark's message becomes the
	// cell comment.
	if (errorObjectMap == null) return null;

	ObjectMark oi = getErrorObjectInfo(header);
	if (oi == null) return null;

	return oi.getMessage();
    }

    /**
     * Maps a component to the element declaration its marks may be keyed by; any other header
     * object is returned unchanged.
     */
    protected Object getErrorObjectMapTargetObject(DimensionComponent header)
    {
	Object hobject = header.getHeaderObject();
	if (hobject instanceof ElementDeclDimensionComponent) {
	    hobject = ((ElementDeclDimensionComponent) hobject).getElementDecl();
	}
	else if (hobject instanceof ExplicitDomainMemberDimensionComponent) {
	    hobject = ((ExplicitDomainMemberDimensionComponent)hobject).getMemberElementDecl();
	}
	return hobject;
    }


    public Color getHeaderBackgroundColor(DimensionComponent header, int depth)
    {
	if (errorObjectMap != null) {
	    ObjectMark oi = getErrorObjectInfo(header);
	    if (oi != null) {
		Color color = oi.getColor();
		if (color != null) return color;
	    }
	}

	// Without a coloured mark, the second argument alternates the colour: even values give
	// COLORS[0], odd ones COLORS[1], e.g. 3 gives COLORS[1].
	return COLORS[depth % 2];
    }

    public Color getHeaderForegroundColor(DimensionComponent header, int depth)
    {
	DimensionComponent comp = header;
	// A StructuredDimensionComponent is unwrapped first so the checks see its inner component; the
	// default-member test runs before the abstract test.
	if (comp instanceof StructuredDimensionComponent) {
	    comp = ((StructuredDimensionComponent) comp).getDimensionComponent();
	}
	if (comp instanceof ExplicitDomainMemberDimensionComponent) {
	    ExplicitDomainMemberDimensionComponent edmComponent = (ExplicitDomainMemberDimensionComponent) comp;
	    ExplicitDimensionItem edi = edmComponent.getDimensionItem();
	    if (edi.getDefaultDomainMemberDecl() != null
	    && edi.getDefaultDomainMemberDecl() == edmComponent.getMemberElementDecl()) {
		return defaultMemberColor;
	    }
	}
	if (comp.isAbstract()) {
	    return abstractColor;
	}
	return FOREGROUND;
    }

    public Color getTreeBackgroundColor(DimensionComponent header, int depth)
    {
	return Color.WHITE;
    }

    public boolean isHeaderBold(DimensionComponent header, int depth)
    {
	return false;
    }

    public ObjectMarkManager getObjectMarkManager()
    {
	return errorObjectMap;
    }

    public void setObjectMarkManager(ObjectMarkManager errorObjectMap)
    {
	this.errorObjectMap = errorObjectMap;
    }

    public ObjectMark getErrorObjectInfo(DimensionComponent header)
    {
	ObjectMark oi = null;

	// A mark registered on the component itself is returned whatever it holds; one found through
	// the underlying declaration counts only if it carries a colour. Null without a manager or a
	// match.
	if (errorObjectMap != null) {
	    oi = errorObjectMap.getObjectMark(header);
	    if (oi != null) {
		return oi;
	    }
	    Object target = getErrorObjectMapTargetObject(header);
	    oi = errorObjectMap.getObjectMark(target);
	    if (oi != null && oi.getColor() != null) {
		return oi;
	    }
	}
	return null;
    }

    public String getLabelXLinkRole()
    {
	return labelXLinkRole;
    }

    public void setLabelXLinkRole(String labelXLinkRole)
    {
	this.labelXLinkRole = labelXLinkRole;
    }

    public boolean isOutputDefaultMemberName()
    {
	return outputDefaultMemberName;
    }

    public void setOutputDefaultMemberName(boolean outputDefaultMemberName)
    {
	this.outputDefaultMemberName = outputDefaultMemberName;
    }

}
