/*
 * Passes display and merge settings to every sub-panel that getDiffSubPanels returns, so one call
 * on the base updates all compared sections. Subclasses supply the editor views, editability,
 * regexp flags, sub-panels and tab pane through the abstract accessors. The protected helpers copy
 * namespace-to-prefix mappings into an EditorView without overwriting prefixes it already holds.
 * Other helpers set each tab's icon, or choose a tab, from the diff type each DiffSubPanel tab
 * reports.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

abstract public class DiffPanelBase extends JPanel implements DiffEditorViewHolder {

	abstract public EditorView getFirstEditorView();

	abstract public void setFirstEditorView(EditorView firstEditorView);

	abstract public EditorView getSecondEditorView();

	abstract public void setSecondEditorView(EditorView secondEditorView);

	abstract public TaxonomyEditability getFirstTaxonomyEditability();

	abstract public void setFirstTaxonomyEditability(
			TaxonomyEditability firstTaxonomyEditability);

	abstract public TaxonomyEditability getSecondTaxonomyEditability();

	abstract public void setSecondTaxonomyEditability(
			TaxonomyEditability secondTaxonomyEditability);

	abstract public boolean isFirstUseRegexp();

	abstract public void setFirstUseRegexp(boolean firstUseRegexp);

	abstract public boolean isSecondUseRegexp();

	abstract public void setSecondUseRegexp(boolean secondUseRegexp);

	abstract public DiffSubPanel[] getDiffSubPanels();

	abstract public JTabbedPane getTabbedPane();

	/**
	 * Each broadcast method calls getDiffSubPanels again on every call, so it reaches whatever
	 * sub-panels the subclass returns at that moment.
	 */
	public final void setMergeType( short mergeType ){
		DiffSubPanel[] diffSubPanels = getDiffSubPanels();
		for ( int i = 0; i < diffSubPanels.length; i++ ){
			diffSubPanels[i].setMergeType( mergeType );
		}
	
	}

	public final void addUpdateListener( DiffSubPanel.UpdateListener listener ){
		DiffSubPanel[] diffSubPanels = getDiffSubPanels();
		for ( int i = 0; i < diffSubPanels.length; i++ ){
			diffSubPanels[i].addUpdateListener( listener );
		}
	}

	public final void addEmptyRows(){
		DiffSubPanel[] diffSubPanels = getDiffSubPanels();
		for ( int i = 0; i < diffSubPanels.length; i++ ){
			diffSubPanels[i].addEmptyRows();
		}
	}

    public final void removeEmptyRows(){
    	DiffSubPanel[] diffSubPanels = getDiffSubPanels();
		for ( int i = 0; i < diffSubPanels.length; i++ ){
			diffSubPanels[i].removeEmptyRows();
		}
     
    }

	public void setShowOnlyDifferentRowsEnabled( boolean enabled ){
		DiffSubPanel[] diffSubPanels = getDiffSubPanels();
		for ( int i = 0; i < diffSubPanels.length; i++ ){
			diffSubPanels[i].setShowOnlyDifferentRowsEnabled(enabled);
		}
	}

	public final void showOnlyDifferentRows(){
		DiffSubPanel[] diffSubPanels = getDiffSubPanels();
		for ( int i = 0; i < diffSubPanels.length; i++ ){
			diffSubPanels[i].showOnlyDifferentRows();
		}
	}

    /**
     * 名前空間プレフィックスの登録
     * @param docs    XBRL 文書
     * @param editor  対照エディタ
     */
	protected void registNamespacePrefixes( XBRLDocumentList docs, EditorView editor ){
		// Null input does nothing; otherwise every entry in docs is cast to XMLSchema, so the list
		// must hold only schemas.
		if ( docs == null || editor == null ){
			return;
		}
    	int size = docs.size();
    	for ( int i = 0; i < size; i++ ){
    		registNamespacePrefixes_int( (XMLSchema)docs.get(i), editor );
    	}
    }

	/**
	 * The first prefix seen for a namespace wins: an existing editor prefix is never replaced, so
	 * when several documents share a namespace URI the earliest registered document decides its
	 * prefix.
	 */
	protected void registNamespacePrefixes_int( XBRLDocument doc, EditorView editor ){
		if ( doc == null || editor == null ){
			return;
		}
		Enumeration namespaces = doc.getNamespaceURIs();
        String ns = null;
        while( namespaces.hasMoreElements() ){
            ns = (String)namespaces.nextElement();
            if ( editor.getNamespacePrefix( ns ) == null ){
	    		editor.putNamespacePrefix( ns, doc.getNamespacePrefix( ns ) );
            }
        }
    }

    protected Map getNamespacePrefixMap( EditorView editor ){
    	// LinkedHashMap keeps the editor's enumeration order, so a later replay through
    	// registNamespacePrefixMap visits the URIs in that same order; a null editor yields an
    	// empty map.
    	Map map = new LinkedHashMap();
    	if ( editor != null ){
    		Enumeration namespaces = editor.getNamespaceURIs();
            String ns = null;
            while( namespaces.hasMoreElements() ){
                ns = (String)namespaces.nextElement();
                if ( map.get( ns ) == null ){
                	map.put( ns, editor.getNamespacePrefix( ns ) );
                }
            }
    	}
    	return map;
    }

	protected void registNamespacePrefixMap( EditorView editor, Map map ){
    	// map must be non-null whenever editor is non-null; as in registNamespacePrefixes_int,
    	// URIs that already have a prefix in the editor keep it, and only missing ones are added
    	// from the map.
    	if ( editor != null ){
    		Iterator iter = map.keySet().iterator();
    		String ns = null;
    		while ( iter.hasNext() ){
    			ns = (String)iter.next();
    			if ( editor.getNamespacePrefix( ns ) == null ){
    	    		editor.putNamespacePrefix( ns, (String)map.get( ns ) );
    			}
    		}
    	}
    }


    /**
     * タブの差分アイコンを設定する。
     * @param tabPane タブパネル
     */
    protected void updateModificationIcons( JTabbedPane tabPane ){
    	for ( int i = 0; i < tabPane.getTabCount(); i++ ){
			// Tabs whose component is not a DiffSubPanel keep whatever icon they already have.
			if ( tabPane.getComponentAt( i ) instanceof DiffSubPanel ){
				tabPane.setIconAt( i, DiffViewerUtils.getDiffIcon( DiffViewerUtils.getDiffType(
						 (DiffSubPanel)tabPane.getComponentAt( i ) ) ) );
			}
		}
    }

    /**
     * タブの選択を更新する。<br>
     * タブの選択が変更されているものがあれば、一番小さい差分タブを選択する。<br>
     * すでに、選択が変更されたものがあれば、何もしない。
     * @param tabPane タブパネル
     */
    protected void updateTabSelection( JTabbedPane tabPane ){
    	// Scans the tabs left to right. If the selected tab carries a diff icon, nothing changes;
    	// otherwise the lowest-index diff tab is selected. Example: with diff icons on tabs 1 and
    	// 3 and tab 0 selected, previous becomes 1 and tab 1 is selected. With tab 3 selected, the
    	// loop stops there and the selection stays.
    	boolean selected = false;
    	int selectedIndex = tabPane.getSelectedIndex();
    	int previous = -1;
    	for ( int i = 0; i < tabPane.getTabCount(); i++ ){
			if ( DiffViewerUtils.isDiffIcon( tabPane.getIconAt( i ) ) ){
				if ( i == selectedIndex ){
					selected = true;
					break;
				}
				if ( previous < 0 ){
					previous = i;
				}
			}
		}
    	// With no diff tab at all, previous stays -1 and the current selection is kept.
    	if ( previous >= 0 && !selected ){
    		tabPane.setSelectedIndex( previous );
    	}
    }

}
