/*
 * Turns an aspect single-item map location into a one-line text label for the mapping editor's
 * grid. getRendererComponent asks getDescription for the text, puts it on a single reused JLabel,
 * and rescales that label's font when the owning GridCellPane's scale changes. The description
 * follows the location's concept mapping. A property name or a sheet cell position is prefixed
 * with "Concept : ". A fixed value is shown as the concept's label when both the taxonomy set and
 * the editor view are set, and as the raw value otherwise.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.mapping.model.FixedValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.MapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.PropertyValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.XBRLAspectUtils;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.TaxonomySetHolder;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Renderer for AspectSingleItemLocation
 *
 */
public class AspectSingleItemLocationRenderer implements MapLocationRenderer,
        EditorViewHolder, TaxonomySetHolder {
	
	/**
	 * Supplies the concept label for fixed values; while it is null, getDescription shows the raw
	 * fixed value.
	 */
	private EditorView editorView;
	
    /** 表示用コンポーネント */
	private JLabel label;
	
	/** タクソノミセット */
	private TaxonomySet taxonomySet;
	
    /** 表示フラグ */
    private boolean enabled = true;
    
    /** フォント */
    private Font baseFont;
    /**
     * Font currently on the label, derived from baseFont and scale.
     */
    private Font scaledFont;
    /**
     * Scale last applied to the label, compared with the grid cell's scale so the font is rebuilt
     * only when the scale changes.
     */
    private double scale;

    /**
     * コンストラクタ
     */
    public AspectSingleItemLocationRenderer() {
        label = new JLabel();
        // Adds 2 pixels of padding on the left and right of the text.
        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        
        // The label's default font is kept as the unscaled base, so each rescale starts from it
        // and sizes never compound.
        baseFont = label.getFont();
        scaledFont = baseFont;
        scale = 1.0;
    }
    
    /**
     * 引数で指定された位置参照情報を表現するコンポーネントを取得する。
     * @param owner 表示に用いるオーナーコンポーネント
     * @param mapping Mappingオブジェクト
     *
     * @return マップ位置参照情報を表現するコンポーネント
     */
    public Component getRendererComponent( Component owner, Mapping mapping,
                                           MapLocation location, boolean isSelected ) {
        String text = getDescription(mapping, location, isSelected);
        label.setText(text);
        // Only a GridCellPane owner carries a scale; for any other owner the label keeps whatever
        // font was last applied. Example: a 12-point base font at scale 1.5 is derived to 18
        // points.
        if (owner instanceof GridCellPane) {
        	GridCellPane cellPane = (GridCellPane) owner;
        	
        	if (cellPane.getScale() != scale) {
        		this.scale = cellPane.getScale();
        		this.scaledFont = baseFont.deriveFont((float) (baseFont.getSize2D() * scale));
        		this.label.setFont(scaledFont);
        	}
        }
        // The same label instance is returned on every call, so its text and font reflect only the
        // latest call.
        return label;
    }
    
    public String getDescription(Mapping mapping, MapLocation location, boolean isSelected){
        StringBuffer sb = new StringBuffer();
        // The cast needs an AspectSingleItemLocation, which isSupportedMapLocation checks; the
        // type of the concept mapping's own location then decides which text is built.
        SingleMapLocation mapLoc = ((AspectSingleItemLocation) location).getConceptMapping().getMapLocation(true);
		if( mapLoc instanceof PropertyValueMapLocation) {
			PropertyValueMapLocation propLoc = (PropertyValueMapLocation)mapLoc;
			sb.append("Concept : ");
			sb.append(propLoc.getPropertyName());
		}
		else if (mapLoc instanceof SingleSheetMapLocation) {
			SingleSheetMapLocation sheetLoc = (SingleSheetMapLocation)mapLoc;
			sb.append("Concept : ");
			sb.append(SheetUtils.getCellPositionString(
					sheetLoc.getRow(),
					sheetLoc.getColumn() ));	
		}
		else if (mapLoc instanceof FixedValueMapLocation) {
			// A fixed value gets no prefix. It becomes the concept's label only when both holders
			// are set and the value resolves to an ElementDecl, and falls back to the raw value
			// otherwise.
			FixedValueMapLocation fixedLoc = (FixedValueMapLocation)mapLoc;
			if(taxonomySet == null || editorView == null){
				sb.append(fixedLoc.getFixedValue());
			}
			else{
				ElementDecl decl = XBRLAspectUtils.getElementDecl(taxonomySet, fixedLoc.getFixedValue());
				if(decl == null){
					sb.append(fixedLoc.getFixedValue());
				}
				else{
					sb.append(editorView.getLabelString(decl));
				}
			}
		}
        // Any location type other than the three handled yields an empty string.
        return sb.toString();
    }

	/**
	 * エディタビューを取得する。
	 * @return エディタビュー
	 */
	public EditorView getEditorView() {
		return editorView;
	}

	/**
	 * エディタビューを設定する。
	 * @param editorView
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}

	/**
	 * @return taxonomySet を戻します。
	 */
	public TaxonomySet getTaxonomySet() {
		return taxonomySet;
	}

	/**
	 * @param taxonomySet taxonomySet を設定。
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
	}


    /**
     * 該当位置参照情報が描画対象かどうか調べる。
     * @param mapLoc 位置参照情報
     *
     * @return 描画対象の場合にtrue、そうでない場合はfalse
     */
    public boolean isSupportedMapLocation(MapLocation mapLoc) {
        // Matches the cast in getDescription, so only locations this renderer can describe are
        // accepted.
        return (mapLoc instanceof AspectSingleItemLocation);
    }

}
