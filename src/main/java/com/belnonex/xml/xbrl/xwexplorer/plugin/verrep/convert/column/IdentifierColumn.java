/*
 * Renders an event's from or to identifiers as text for a report cell, choosing the side through
 * the constructor flag. Components that are not events get null. Each identifier's value is looked
 * up through VersioningReportPluginUtils.getValue. A tree value is dumped as indented lines, and
 * any other value is printed with toString, separated from the next identifier by a blank line.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.VersioningMutableTreeNode;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.util.VersioningReportPluginUtils;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 変更リポートレポートに含める情報を表す、from/to属性の値を示すカラムを表す実装クラス。
 */
public class IdentifierColumn extends ColumnBase {
     
    /** from属性かどうかを示すフラグ */
    private final boolean from; 

    /**
     * 新しいインスタンスを作成する。
     * 
     * @param from from属性かどうか
     */
    public IdentifierColumn( final boolean from ) {
        // true selects the from identifiers and the "from" heading; false selects the to side.
        this.from = from;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.Column#getName()
     */
    public String getName() {
        return ( from ) ? "from" : "to";
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.Column#getWidth()
     */
    public int getWidth() {
        // Wider than the 240 default because identifier values can be multi-line tree dumps.
        return 400;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.Column#getValue(com.belnonex.xml.xbrl.ver.common.VersioningComponent)
     */
    public String getValue( final VersioningComponent vc ) {

        // イベントでなければ表示しない
        if ( !vc.getComponentType().isExtendedTypeOf( VersioningComponent.COMPONENT_TYPE_EVENT ) ) {
            // The test uses isExtendedTypeOf, so subtypes of the event type also pass and may be
            // cast to Event below.
            return null;
        }
        
        // 識別子リストを取得する
        VersioningComponentList identList 
                = ( ( from ) ? ( ( Event )vc ).getFromIdentifiers() : ( ( Event )vc ).getToIdentifiers() );
        // The list is copied into an array sized to the list; an event with no identifiers
        // produces an empty string.
        Identifier[] idents = new Identifier[ identList.size() ];
        for ( int i = 0, size = identList.size(); i < size; i++ ) {
            idents[ i ] = ( Identifier )identList.get( i );
        }
        
        // 識別子の値を表すツリーをテキストにダンプする処理
        StringBuffer buf = new StringBuffer();
        for ( int i = 0, length = idents.length; i < length; i++ ) {
            Identifier ident = idents[ i ];
            // The value is either a VersioningMutableTreeNode to dump or any other object to print
            // as text.
            Object val = VersioningReportPluginUtils.getValue( ident );
            if ( val instanceof VersioningMutableTreeNode ) {
                VersioningMutableTreeNode root = ( VersioningMutableTreeNode )val;
                // The root node itself is not printed; its children start at level 0, so top-level
                // children get no indentation.
                for ( int j = 0, jSize = root.getChildCount(); j < jSize; j++ ) {
                    DefaultMutableTreeNode child = ( DefaultMutableTreeNode )root.getChildAt( j );
                    appendTreeNode( child, buf, 0 );
                }
                
            } else {
                // A null value becomes "(UNKNOWN)", so the cell shows a placeholder instead of an
                // empty gap.
                String str = ( val != null ) ? val.toString() : null;
                if ( str == null ) str = "(UNKNOWN)";
                buf.append( str );
                // The blank-line separator is added only between plain values. With values "a"
                // then "b" the cell is "a\n\nb". A tree dump ends with its own newline and adds no
                // separator.
                if ( i < length - 1 ) {
                    buf.append( "\n\n" );
                }
            }
        }
        
        return buf.toString();
    }
    
    /**
     * 再帰的にツリーノードをテキストにダンプする。
     * 
     * @param node 追加するノード
     * @param buf 文字列バッファ
     * @param level ツリーのレベル
     */
    private void appendTreeNode( final DefaultMutableTreeNode node, final StringBuffer buf, final int level ) {

        // 自ノードを表示する
        buf.append( getIndent( level ) );
        // Each node takes one line: two spaces per level, then the node's toString, then a
        // newline. A level-1 node "X" becomes "  X\n".
        buf.append( node.toString() );
        buf.append( '\n' );
        
        // 子ノードを順に表示する
        for ( int i = 0, size = node.getChildCount(); i < size; i++ ) {
            DefaultMutableTreeNode child = ( DefaultMutableTreeNode )node.getChildAt( i );
            // Recursion is depth-first in child order, so a child's whole subtree is written
            // before its next sibling.
            this.appendTreeNode( child, buf, level + 1 );
        }
    }
}
