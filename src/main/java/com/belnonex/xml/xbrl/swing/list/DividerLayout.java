/*
 * Lays out up to three components in a row. A center component keeps its preferred size, clipped
 * to the inner area, and its middle sits at the ratio point of the width. West and east fill the
 * space to the left and right of it at the full inner height. Components are tracked by the
 * constraint string used when they are added, and layoutContainer derives all bounds from the
 * current size on each call, so no layout state is kept between calls.
 */
package com.belnonex.xml.xbrl.swing.list;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

/**
 * 3つのコンポーネント（west, center, east）を横に並べるレイアウト。
 * westとeastの幅は全体幅に対する比率で分ける。
 * 
 */
public class DividerLayout implements LayoutManager2{

	public static final String WEST = "WEST";
	public static final String EAST = "EAST";
	public static final String CENTER = "CENTER";

	protected Component westComponent;
	protected Component centerComponent;
	protected Component eastComponent;

	/** 全体幅に対するwest側の比率 */
	protected float westComponentSizeRatio = 0.5F;

	public DividerLayout() {
	}
	
	public DividerLayout(float size1ratio){
		this();
		setWestComponentSizeRatio(size1ratio);
	}

	/**
	 * Constraints must be a String, or the cast throws ClassCastException. A null or unknown name
	 * leaves the component untracked and never laid out, and a second component under the same
	 * name replaces the first in this layout.
	 */
	public void addLayoutComponent(Component comp,Object constraints){
		if(WEST.equalsIgnoreCase((String)constraints)){
			westComponent = comp;
		}else if(CENTER.equalsIgnoreCase((String)constraints)){
			centerComponent = comp;
		}else if(EAST.equalsIgnoreCase((String)constraints)){
			eastComponent = comp;
		}
	}


	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
	
	public float getLayoutAlignmentX(Container target) {
		return 0.0f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.0f;
	}
	
	/**
	 * Nothing is cached between layouts, so there is nothing to clear.
	 */
	public void invalidateLayout(Container c){
	}

	public void addLayoutComponent(String name, Component comp) {
		// Delegates so that both add forms use the same case-insensitive name matching.
		addLayoutComponent(comp,name);
	}

	/**
	 * コンポーネント削除。
	 */
	public void removeLayoutComponent(Component comp) {
		// Matched by identity; a component this layout does not track is ignored.
		if(comp == westComponent){
			westComponent = null;
		}else if(comp == centerComponent){
			centerComponent = null;
		}else if(comp == eastComponent){
			eastComponent = null;
		}
	}

	/**
	 * コンポーネント全体の望ましい大きさ (幅はwestとeastのうち
	 * 大きい方の幅の2倍に中央の幅を足したもの)
	 */
	public Dimension preferredLayoutSize(Container parent) {
		// For a west width of 100, an east width of 120 and a center width of 40 with zero insets,
		// the width is 2*120+40 = 280. The height is that of the tallest visible part plus the top
		// and bottom insets.
		int maxw = 0;
		int maxh = 0;
		int by = 0;

		if(westComponent != null && westComponent.isVisible()){
			Dimension w = westComponent.getPreferredSize();
			maxw = Math.max(maxw,w.width);
			maxh = Math.max(maxh,w.height);
		}
		if(eastComponent != null && eastComponent.isVisible()){
			Dimension e = eastComponent.getPreferredSize();
			maxw = Math.max(maxw,e.width);
			maxh = Math.max(maxh,e.height);
		}
		// leftとrightの幅を合わせる
		by = 2 * maxw;
		if(centerComponent != null && centerComponent.isVisible() ){
			Dimension c = centerComponent.getPreferredSize();
			by += c.width;
			maxh = Math.max(maxh,c.height);
		}
		Insets ins = parent.getInsets();

		by += ins.left + ins.right;
		maxh += ins.top + ins.bottom;

		return new Dimension(by, maxh);				
	}

	/**
	 * コンポーネント全体の最小の大きさ (westとeastは最小サイズ、中央は望ましい大きさを使う)
	 */	
	 public Dimension minimumLayoutSize(Container parent) {
			// Hidden or absent parts add nothing, so with all three hidden the result is only the
			// insets.
			int maxw = 0;
			int maxh = 0;
			int by = 0;

			if(westComponent != null && westComponent.isVisible()){
				Dimension w = westComponent.getMinimumSize();
				maxw = Math.max(maxw,w.width);
				maxh = Math.max(maxh,w.height);
			}
			if(eastComponent != null && eastComponent.isVisible()){
				Dimension e = eastComponent.getMinimumSize();
				maxw = Math.max(maxw,e.width);
				maxh = Math.max(maxh,e.height);
			}
			// leftとrightの幅を合わせる
			by = 2 * maxw;
			if(centerComponent != null && centerComponent.isVisible()){
				Dimension c = centerComponent.getPreferredSize();
				by += c.width;
				maxh = Math.max(maxh,c.height);
			}
			Insets ins = parent.getInsets();

			by += ins.left + ins.right;
			maxh += ins.top + ins.bottom;

			return new Dimension(by, maxh);

	 }	

	 /**
	  * コンポーネントのbounds設定 boundsはcomponentによる。
	  */
	 public void layoutContainer(Container parent) {

	 	Insets insets = parent.getInsets();

		Dimension left = new Dimension(0,0);
		Dimension center = new Dimension(0,0);
		Dimension right = new Dimension(0,0);

		Rectangle cRect = new Rectangle(0,0,0,0);

		//まだ表示されていないので preferredSizeを利用
		Dimension size = parent.getSize();
		if(size.width==0 && size.height == 0){
			size = parent.getPreferredSize();
		}

		int yOffset = 0;
		int xOffset = 0;

		// west,eastWidthは抑えておく
		int westWidth = (int)(size.width * westComponentSizeRatio);
		int eastWidth = (int)(size.width * (1-westComponentSizeRatio));

		//中央のbounds設定
		yOffset = (size.height / 2);

		// The center's midpoint is placed at westWidth across and at half the height down; insets
		// limit only its size, not its position.
		if(centerComponent != null && centerComponent.isVisible()){
			Dimension dim = centerComponent.getPreferredSize();
			dim.width = Math.min(dim.width, size.width - insets.left - insets.right);
			dim.height = Math.min(dim.height, size.height - insets.top - insets.bottom);
			xOffset = westWidth;

			centerComponent.setBounds(
				xOffset - (dim.width/2),
				yOffset - (dim.height/2),
				dim.width, dim.height 
			);
			cRect = centerComponent.getBounds();
		}else{
			// With no visible center, cRect keeps a width of 0, so west ends and east begins
			// exactly at the ratio point.
			cRect.x = westWidth;
			cRect.y = yOffset;
		}

		if(westComponent != null && westComponent.isVisible()){
			left = westComponent.getPreferredSize();
		}
		if(eastComponent != null && eastComponent.isVisible()){
			right = eastComponent.getPreferredSize();
		}

		// centerの幅の半分を引く
		westWidth = (int)
			(size.width * westComponentSizeRatio 
			 - (cRect.width + insets.left + insets.right)/2
			);
		// Example: width 400, height 200, ratio 0.45, no insets and a center preferring 40x60. The
		// center gets the bounds (160,70,40,60), westWidth becomes 180-20 = 160 and eastWidth
		// 220-20 = 200, so west spans x 0 to 160 and east spans x 200 to 400. The halved term uses
		// int division, so an odd sum loses half a pixel.
		eastWidth = (int)
			(size.width * (1-westComponentSizeRatio) 
			 - (cRect.width + insets.left + insets.right)/2
			);	

		// 幅と高さの決定
		int westBoundsWidth = westWidth;
		int eastBoundsWidth= eastWidth;
		int overlayHeight = Math.max(left.height , right.height);

		// The final height is the parent's inner height, so west and east fill it vertically
		// whatever their preferred heights are.
		overlayHeight = size.height - insets.top - insets.bottom;

		// bounds設定
		if(westComponent != null){
			// West and east get bounds whenever they are non-null, even when hidden, and are
			// positioned from cRect rather than from the left inset.
			westComponent.setBounds(
				cRect.x - westBoundsWidth,
				yOffset - (overlayHeight / 2 ),
				westBoundsWidth, overlayHeight
			);
		}
		if(eastComponent != null){
			eastComponent.setBounds(
				cRect.x + cRect.width,
				yOffset - (overlayHeight / 2 ),
				eastBoundsWidth, overlayHeight
			);
		}
	}
	public float getWestComponentSizeRatio() {
		return westComponentSizeRatio;
	}

	/**
	 * No range check: the value is used as given for the west share, and 1 minus it for the east
	 * share.
	 */
	public void setWestComponentSizeRatio(float leftSizeRatio) {
		this.westComponentSizeRatio = leftSizeRatio;
	}

}
