/*
 * A selectable grid pane over a styled sheet that draws a root mapping's mappings on top of the
 * cells, for one side and one sheet. setRootMapping builds a MappingCache, and paintOtherCells
 * asks it for the repeat and single infos in the painted range. Repeat blocks are drawn as
 * translucent orange boxes, with a yellow box for their max extent. Single mappings are drawn by a
 * LocationRenderer picked by location class and outlined in red. getMapping answers hit tests from
 * the same cache, so updateCache must be called after mappings change.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.RangeSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.swing.grid.SimpleOperationSelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MappingCellPane extends SimpleOperationSelectableGridCellPane
{
	protected RootMapping rootMap;
	protected Map rendererMap;
	protected MappingCache cache;
	protected int sheetNumber = 0;
	protected boolean isFrom;
	protected static final Color[] tupleColors = new Color[] {
			new Color(0,120,0),
			Color.magenta,
			Color.orange,
	};
	
	/**
	 * Used when no renderer is registered for a location class. It may be null, and then nothing
	 * is drawn inside the cell.
	 */
	private LocationRenderer defaultRenderer;
	
	public MappingCellPane(StyledSheet sheet, boolean fromTo)
	{
		super(sheet);
		this.rendererMap = new HashMap();
		this.isFrom = fromTo;
		
		initialize();
	}
	private void initialize()
	{
	}
	
	public LocationRenderer getDefaultRenderer() {
		return defaultRenderer;
	}
	
	public void setDefaultRenderer(LocationRenderer defaultRenderer) {
		this.defaultRenderer = defaultRenderer;
	}
	
	/**
	 * Lookup is by exact class, so a subclass of a registered class falls back to the default
	 * renderer.
	 */
	public LocationRenderer getRenderer (Class locationClass)
	{
		LocationRenderer r = (LocationRenderer) rendererMap.get(locationClass);
		if (r == null) return getDefaultRenderer();
		
		return r;
	}
	
	public void setRenderer(Class mappingClass, LocationRenderer renderer)
	{
		rendererMap.put(mappingClass, renderer);
	}
	
	public RootMapping getRootMapping() { return this.rootMap; }
	public void setRootMapping(RootMapping root)
	{
		this.rootMap = root;
		this.cache = new MappingCache(this, this.rootMap, this.sheetNumber, isFrom);
		revalidate();
		repaint();
	}
	public void updateCache()
	{
		// Before a root mapping is set there is no cache to rebuild.
		if (this.cache == null) return;
		
		this.cache.update();
		revalidate();
		repaint();
	}
	
	protected void paintOtherCells(Graphics g, int startRow, int startCol, int endRow,
			int endCol)
	{
		// The cache is created together with rootMap, so past this check it is present.
		if (rootMap == null) return;
		
		Rectangle rect = new Rectangle();
		Graphics2D g2 = (Graphics2D) g;
		Composite originalComposite = g2.getComposite();
		
		// The cache returns an info once per covered cell, so this set limits each block or
		// mapping to one paint per pass. It is cleared and reused for the singles.
		Set cells = new HashSet();
		
		SheetRepeatLocationInfo repeatInfo;
		Iterator repeatIterator = this.cache.getSheetRepeatLocationInfos(startRow, startCol, endRow, endCol);
		while (repeatIterator.hasNext())
		{
			repeatInfo = (SheetRepeatLocationInfo) repeatIterator.next();
			if (cells.contains(repeatInfo)) continue;
			cells.add(repeatInfo);
			paintRepeat(g, repeatInfo);
		}
						
		SheetSingleLocationInfo singleInfo;
		cells.clear();
		// Singles are painted after repeat blocks, so they lie on top.
		Iterator singleIterator = this.cache.getSheetSingleLocationInfos(startRow, startCol, endRow, endCol);
		while (singleIterator.hasNext())
		{
			singleInfo = (SheetSingleLocationInfo) singleIterator.next();
			if (cells.contains(singleInfo)) continue;
			cells.add(singleInfo);
			paintSingle(g, singleInfo);
		}
		
		g2.setComposite(originalComposite);
	}
	
	private void paintRepeat(Graphics g, SheetRepeatLocationInfo info)
	{
		SheetRepeatMappingInformation loc = info.getLocation();
		// The cache indexes repeat blocks from every sheet, so blocks on other sheets are filtered
		// out here.
		if (loc.getSheetNumber() != getSheetNumber()) return;
				
		Graphics2D g2 = (Graphics2D) g;
		Composite originalComposite = g2.getComposite();
		Stroke originalStroke = g2.getStroke();
		
		int row = info.getRow();
		int col = info.getColumn();
		// tmpRect is reused for every bounds query, so the start corner is copied into x and y
		// before it is overwritten.
		getCellBounds(row, col, tmpRect);
		int x = tmpRect.x;
		int y = tmpRect.y;

		int maxRow = row + loc.getRowSize() - 1;
		int maxCol = col + loc.getColumnSize() - 1;
		
		int maxBoundRow = maxRow;
		int maxBoundCol = maxCol;
		
		// The extent widens to the max sizes only when the default max repeat count exceeds 1. For
		// example, a block at (5,0) of 2x3 with max size 10x3 gets a yellow box over rows 5 to 14
		// behind an orange box over rows 5 to 6.
		if (loc.getDefaultMaxRepeatCount() > 1) {
			maxBoundRow = row + loc.getMaxRowSize() - 1;
			maxBoundCol = col + loc.getMaxColumnSize() - 1;
		}
		
		// The yellow box is drawn only when the max extent differs from the block itself.
		if (maxRow != maxBoundRow || maxCol != maxBoundCol) {
		
			getCellBounds(maxBoundRow, maxBoundCol, tmpRect);
			int xx = tmpRect.x + tmpRect.width;
			int yy = tmpRect.y + tmpRect.height;
			int width = xx - x;
			int height = yy - y;
			tmpRect.setBounds(x, y, width, height);
		
			g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.1f));
			g.setColor( Color.yellow);
			g.fillRect(tmpRect.x, tmpRect.y, tmpRect.width, tmpRect.height);

			g2.setStroke(new BasicStroke(2));
			g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.9f));
			g.setColor( Color.yellow.darker());			
			// The outline is inset by one pixel so the 2-pixel stroke stays inside the area.
			g.drawRect(tmpRect.x + 1, tmpRect.y + 1, tmpRect.width - 2, tmpRect.height - 2);
		}

		g.setColor(Color.orange);
		
		getCellBounds(maxRow, maxCol, tmpRect);
		int xx = tmpRect.x + tmpRect.width;
		int yy = tmpRect.y + tmpRect.height;
		int width = xx - x;
		int height = yy - y;
		tmpRect.setBounds(x, y, width, height);
		
		g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.1f));
		g.setColor( Color.orange);
		g.fillRect(tmpRect.x, tmpRect.y, tmpRect.width, tmpRect.height);

		g2.setStroke(new BasicStroke(2));
		g.setColor( Color.orange.darker());
		
		g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.8f));
		g.drawRect(tmpRect.x + 1, tmpRect.y + 1, tmpRect.width - 2, tmpRect.height - 2);
				
		g2.setStroke(originalStroke);
		g2.setComposite(originalComposite);
	}
	
	private void paintSingle(Graphics g, SheetSingleLocationInfo info)
	{
		paintSingleAt(g, info, info.getLocation());
	}
	
	private void paintSingleAt(Graphics g, SheetSingleLocationInfo info, SingleSheetMapLocation location)
	{	
		Graphics2D g2 = (Graphics2D) g;
		int row = info.getRow();
		int col = info.getColumn();
		// The renderer is picked and fed with the location on the opposite side, so a cell shows
		// where it maps to.
		SingleMapLocation loc = info.getMapping().getMapLocation(!isFrom);
		getCellBounds(row, col, tmpRect);
		
		// A range location stretches the rectangle from the start cell to the far corner. For
		// example, a range of 3 rows and 2 columns at (1,1) ends at the bottom-right of cell
		// (3,2).
		if (location instanceof RangeSheetMapLocation)
		{
			RangeSheetMapLocation rloc = (RangeSheetMapLocation) location;
			int x = tmpRect.x;
			int y = tmpRect.y;
			getCellBounds(row + rloc.getRowSize() - 1, col + rloc.getColumnSize() - 1, tmpRect);
			int xx = tmpRect.x + tmpRect.width;
			int yy = tmpRect.y + tmpRect.height;
			int width = xx - x;
			int height = yy - y;
			
			tmpRect.setBounds(x, y, width, height);
		}
		
		LocationRenderer r = getRenderer(loc.getClass());
		
		if ( r != null)
		{
			Component comp = r.getComponent(this, row, col, info.getMapping(), loc, isFrom);
			if ( comp != null)
			{
				comp.setForeground( Color.blue);
				rendererPane.paintComponent( g, comp, this, tmpRect.x, tmpRect.y, tmpRect.width, tmpRect.height);
			}
		}	
		
		Stroke originalStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(2));
		
		g.setColor(Color.red);
		

		// The red outline is drawn whether or not a renderer or component was found.
		g.drawRect(tmpRect.x, tmpRect.y, tmpRect.width, tmpRect.height);
				
		g2.setStroke(originalStroke);

	}
	
	/**
	 * Returns the first single mapping indexed at the cell, or null. Repeat blocks are not looked
	 * at, and when several singles share the cell only one is returned.
	 */
	public Mapping getMapping( int targetRow, int targetCol)
	{
		if ( cache == null) return null; // we cannot fetch location.
		
		int row = targetRow;
		int col = targetCol;
		
		Iterator singleIterator = cache.getSheetSingleLocationInfos(row, col, row, col);
		while (singleIterator.hasNext()) return ((SheetSingleLocationInfo)singleIterator.next()).getMapping();
		return null;

	}
	
	public boolean isMappedCell( int row, int col)
	{
		if ( rootMap == null) return false;
		return getMapping(row, col) != null;
	}
	
	public int getSheetNumber()
	{
		return this.sheetNumber;
	}
	
	/**
	 * A sheet number set before any root mapping is kept and used when the cache is created later.
	 */
	public void setSheetNumber(int sheetNumber)
	{
		this.sheetNumber = sheetNumber;
		if ( this.cache != null) this.cache.setSheetNumber(this.sheetNumber);
	}	
}
