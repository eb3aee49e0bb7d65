/*
 * Renders dimension tree cells, giving three kinds of user objects their own look and deferring
 * other cells to DimensionTreeCellRenderer. XLinkRole nodes show a readable role name when both a
 * taxonomy set and an editor view are available, and fall back to the raw role string otherwise;
 * target roles get a distinct icon and a gray background. DimensionComponentKind nodes show their
 * kind's name and icon. Element declarations that are neither items nor tuples get a generic icon
 * and their QName.
 */
package com.belnonex.xml.xbrl.tool.dimension.tree;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.context.DimensionTreeCellRenderer;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExtendedDimensionTreeCellRenderer extends DimensionTreeCellRenderer
{
    private TaxonomySet taxonomySet;

    /**
     * Background for unselected rows; applied only while rendering an XLinkRole whose isTargetRole
     * is true.
     */
    private static Color TARGET_ROLE_BG_COLOR = new Color( 230, 230, 230 );

    public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus )
    {
        // The renderer is one component reused for every cell, so the background is reset to white
        // first; otherwise the gray set for a target-role row would carry over to rows painted
        // after it.
        setBackgroundNonSelectionColor( Color.white );

        if( value instanceof DefaultMutableTreeNode )
        {
            Object userObj = ((DefaultMutableTreeNode)value).getUserObject();
            if( userObj instanceof XLinkRole )
            {
                // The superclass call sets the selected flag and default colors; the foreground is
                // forced to black only for unselected rows, so selection coloring stays intact.
                super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );

                if( !selected )
                {
                    setForeground( Color.black );
                }

                XLinkRole xlRole = (XLinkRole)userObj;

                EditorView editorView = getEditorView();
                if( taxonomySet != null && editorView != null )
                {
                    setText( editorView.getXLinkRoleString( taxonomySet, xlRole.getXlLnkRole() ) );
                }
                else
                {
                    setText( xlRole.getXlLnkRole() );
                }

                if( xlRole.isTargetRole() )
                {
                    setIcon( Icons.RIGHT_ICON );
                    setBackgroundNonSelectionColor( TARGET_ROLE_BG_COLOR );
                }
                else
                {
                    setIcon( Icons.TOP_ICON );
                }
                return this;
            }
            else if( userObj instanceof DimensionComponentKind )
            {
                super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );

                if( !selected )
                {
                    setForeground( Color.black );
                }

                DimensionComponentKind kind = (DimensionComponentKind)userObj;
                setText( kind.getName() );
                setIcon( kind.getIcon() );
                return this;
            }
            else if( userObj instanceof ElementDecl )
            {
                super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );

                ElementDecl ed = (ElementDecl)userObj;
                if( ed.isItemDecl() || ed.isTupleDecl() )
                {
                    // 下の処理でやるのでここではなにもしない
                }
                else
                {
                    // item / tupleでない要素はOTHER_ICON
                    setIcon( Icons.OTHER_ICON );
                    EditorView editorView = getEditorView();
                    // Without an editor view, the text from the superclass call is kept and only
                    // the icon changes.
                    if( editorView != null )
                    {
                        setText( editorView.getQName( (ElementDecl)userObj ) );
                    }
                    return this;
                }
            }
        }
        // Reached by non-tree-node values, by unhandled user objects, and by item or tuple
        // declarations, which the superclass therefore renders a second time after the call above.
        return super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
    }

    public TaxonomySet getTaxonomySet()
    {
        return taxonomySet;
    }

    public void setTaxonomySet( TaxonomySet taxonomySet )
    {
        this.taxonomySet = taxonomySet;
    }
}
