/*
 * Shows a compact picture of one taxonomy element declaration as a stack of swappable icons: a
 * slot for the element kind on top, then a row of four for abstract, period type, balance and
 * nillable, then a row of five for labels, references, and presentation, calculation and
 * definition links. Each slot is a DelegateIcon whose content is replaced in place, so the
 * composite built once in init() never has to be rebuilt. updateData passes a declaration through
 * init(ElementDecl), which picks each slot's image, and then asks Swing to lay out and repaint.
 * clear() restores the placeholders, and paintComponent centers the composite and draws it
 * magnified by scale.
 */
package com.belnonex.xml.xbrl.swing.component.table;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.swing.component.DelegateIcon;
import com.belnonex.xml.xbrl.swing.component.HorizontalCompositeIcon;
import com.belnonex.xml.xbrl.swing.component.VerticalCompositeIcon;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class VisualSummaryPanel extends JComponent implements DetailSubPanel {
	private final ImageIcon elemEmpIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/elemEmp.png"));
	private final ImageIcon itemIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/item.png"));
	private final ImageIcon tupleIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/tuple.png"));
	private final ImageIcon partIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/part.png"));
	private final ImageIcon hypercubeIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/hypercube.png"));
	private final ImageIcon explicitIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/explicit.png"));
	private final ImageIcon typedIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/typed.png"));
	private final ImageIcon otherIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/other.png"));
	private final ImageIcon memberIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/domainmember.png"));
	/**
	 * A single shared instance: each item declaration with a named type rewrites its text, and the
	 * composite put into labelElemType refers to this same object rather than a copy.
	 */
	private final ItemTypeIcon itemTypeIcon = 
		new ItemTypeIcon();
	private final ImageIcon abstractIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/abstract.png"));
	private final ImageIcon nonAbstractIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/nonAbstract.png"));
	private final ImageIcon instantIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/instant.png"));
	private final ImageIcon durationIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/duration.png"));
	private final ImageIcon debitIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/debit.png"));
	private final ImageIcon creditIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/credit.png"));
	private final ImageIcon emptyIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/empty.png"));
	private final ImageIcon nillableIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/nillable.png"));
	private final ImageIcon nonNillableIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/nonNillable.png"));
	private final ImageIcon labelIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/label.png"));
	private final ImageIcon noLabelIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/noLabel.png"));
	private final ImageIcon referenceIcon =  
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/reference.png"));
	private final ImageIcon noReferenceIcon =  
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/noReference.png"));
	private final ImageIcon presentationIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/presentation.png"));
	private final ImageIcon noPresentationIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/noPresentation.png"));
	private final ImageIcon definitionIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/definition.png"));
	private final ImageIcon noDefinitionIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/noDefinition.png"));
	private final ImageIcon calculationIcon = 
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/calculation.png"));
	private final ImageIcon noCalculationIcon =   
		new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/swing/component/images/noCalculation.png"));
 
	/**
	 * The ten slots held inside allIcon; after construction only their contents change, never the
	 * slot objects themselves.
	 */
	DelegateIcon labelElemType;
	DelegateIcon labelAbstract;
	DelegateIcon labelPeriodType;
	DelegateIcon labelBalance;
	DelegateIcon labelNillable;
	DelegateIcon labelLabel;
	DelegateIcon labelReference;
	DelegateIcon labelPresentation;
	DelegateIcon labelCalculation;
	DelegateIcon labelDefinition;
	Icon allIcon;
	double scale;
	/**
	 * Stays true until init(ElementDecl) receives a non-null declaration; clear() sets it back.
	 */
	boolean empty;

	/**
	 * The slots must exist before init(), because both clear() and the composite building
	 * dereference them; any exception from init() is only printed, and construction still
	 * completes.
	 */
	public VisualSummaryPanel() {
		scale = 1.0;
		labelElemType = createDelegateIcon();
		labelAbstract = createDelegateIcon();
		labelPeriodType = createDelegateIcon();
		labelBalance = createDelegateIcon();
		labelNillable = createDelegateIcon();
		labelLabel = createDelegateIcon();
		labelReference = createDelegateIcon();
		labelPresentation = createDelegateIcon();
		labelCalculation = createDelegateIcon();
		labelDefinition = createDelegateIcon();
		empty = true;

		try {
			init();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	void init() throws Exception {
		setOpaque(false);
		setBackground(Color.white);
		// Filling every slot first means the size measured below comes from the placeholder
		// images.
		clear();

		Icon firstRow = joinHorizontally(new Icon[] {
			labelAbstract, labelPeriodType, labelBalance, labelNillable
		});
		
		Icon secondRow = joinHorizontally(new Icon[] {
			labelLabel, labelReference, labelPresentation, labelCalculation, labelDefinition
		});

		// The kind slot sits above the two rows, and the rows are stacked with the four-slot row
		// first.
		allIcon = new VerticalCompositeIcon(labelElemType, 
											new VerticalCompositeIcon(firstRow, secondRow));
		updatePreferredSize();
	}

	public void clear() {
		labelElemType.setIcon(elemEmpIcon);
		labelAbstract.setIcon(emptyIcon);
		labelPeriodType.setIcon(emptyIcon);
		labelBalance.setIcon(emptyIcon);
		labelNillable.setIcon(emptyIcon);
		labelLabel.setIcon(noLabelIcon);
		labelReference.setIcon(noReferenceIcon);
		labelPresentation.setIcon(noPresentationIcon);
		labelCalculation.setIcon(noCalculationIcon);
		labelDefinition.setIcon(noDefinitionIcon);
		empty = true;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	/**
	 * The size is truncated toward zero, e.g. a 205x93 composite at scale 1.5 gives 307x139; only
	 * init() calls this, so the preferred size reflects the scale at that moment.
	 */
	private void updatePreferredSize() {
		setPreferredSize(new Dimension((int) (allIcon.getIconWidth() * scale), 
									   (int) (allIcon.getIconHeight() * scale)));
	}

	public boolean isEmpty() {
		return empty;
	}

	/**
	 * A null declaration resets every slot instead of failing; unlike updateData, this does not
	 * itself revalidate or repaint.
	 */
	public void init(ElementDecl decl) {
		if(decl == null) {
			clear();
			return;
		}
		
		empty = false;

		// The checks run in order and the first match wins, so a declaration that is both a
		// dimension and an item declaration gets the explicit or typed icon, never the item icon.
		if(DimensionalTaxonomyUtils.isHypercubeItem(decl)) {
			labelElemType.setIcon(hypercubeIcon);
		}
		else if(DimensionalTaxonomyUtils.isDimensionItem(decl)) {
			if(DimensionalTaxonomyUtils.isExplicitDimensionItem(decl)) {
				labelElemType.setIcon(explicitIcon);
			}
			else {
				labelElemType.setIcon(typedIcon);
			}
		}
		else if(decl.isItemDecl()) {
			String type = decl.getTypeLocalName();
			if(type == null) {
				labelElemType.setIcon(itemIcon);
			}
			else if("domainItemType".equals(type)) {
				labelElemType.setIcon(memberIcon);
			}
			else {
				// The type text is set only here, after the null check above, because setTypeFrom
				// would fail on a null type name.
				itemTypeIcon.setTypeFrom(decl);
				// Pairs the item image with the generated type badge, so a declaration of type
				// monetaryItemType shows the item image beside a badge reading Monetary.
				labelElemType.setIcon(new HorizontalCompositeIcon(itemIcon, itemTypeIcon, 10));
			}
		}
		else if(decl.isTupleDecl()) {
			labelElemType.setIcon(tupleIcon);
		}
		else if(decl.isPartDecl()) {
			labelElemType.setIcon(partIcon);
		}
		else {
			labelElemType.setIcon(otherIcon);
		}

		if(decl.isAbstract()) {
			labelAbstract.setIcon(abstractIcon);
		}
		else {
			labelAbstract.setIcon(nonAbstractIcon);
		}

		if(decl.isNillable()) {
			labelNillable.setIcon(nillableIcon);
		}
		else {
			labelNillable.setIcon(nonNillableIcon);
		}

		String balance = decl.getBalance();
		// Any non-null value other than "debit" shows the credit icon.
		if(balance == null) {
			labelBalance.setIcon(emptyIcon);
		}
		else if("debit".equals(balance)) {
			labelBalance.setIcon(debitIcon);
		}
		else {
			labelBalance.setIcon(creditIcon);
		}

		String periodType = decl.getPeriodType();
		// Any non-null value other than "duration" shows the instant icon.
		if(periodType == null) {
			labelPeriodType.setIcon(emptyIcon);
		}
		else if("duration".equals(periodType)) {
			labelPeriodType.setIcon(durationIcon);
		}
		else {
			labelPeriodType.setIcon(instantIcon);
		}

		// Declarations that are neither items nor tuples skip all link queries and get the absent
		// variants directly.
		if(!decl.isItemDecl() && !decl.isTupleDecl()) {
			labelLabel.setIcon(noLabelIcon);
			labelReference.setIcon(noReferenceIcon);
			labelPresentation.setIcon(noPresentationIcon);
			labelCalculation.setIcon(noCalculationIcon);
			labelDefinition.setIcon(noDefinitionIcon);
		}
		else {
			// label resources
			if(decl.getResourceLinkModels((short) 4,
											ResourceLink.FILTER_RESOLVING_AND_ORDERING,
											null, null).size() > 0) {
				labelLabel.setIcon(labelIcon);
			}
			else {
				labelLabel.setIcon(noLabelIcon);
			}

			// reference resources
			if(decl.getResourceLinkModels((short) 5,
											ResourceLink.FILTER_RESOLVING_AND_ORDERING,
											null, null).size() > 0) {
				labelReference.setIcon(referenceIcon);
			}
			else {
				labelReference.setIcon(noReferenceIcon);
			}

			// presentation arcs
			int numArcs = 0;
			// Arcs where the element is the source and arcs where it is the target are summed, so
			// one arc in either direction is enough to show the present icon.
			numArcs += decl.getChildRelationLinkModels((short) 1,
											RelationLink.FILTER_RESOLVING_AND_ORDERING,
											null, null).size();
			numArcs += decl.getParentRelationLinkModels((short) 1,
											RelationLink.FILTER_RESOLVING_AND_ORDERING,
											null, null).size();
			if(numArcs > 0) {
				labelPresentation.setIcon(presentationIcon);
			}
			else {
				labelPresentation.setIcon(noPresentationIcon);
			}

			// calculation arcs
			numArcs = 0;
			numArcs += decl.getChildRelationLinkModels((short) 2,
											RelationLink.FILTER_RESOLVING_AND_ORDERING,
											null, null).size();
			numArcs += decl.getParentRelationLinkModels((short) 2,
											RelationLink.FILTER_RESOLVING_AND_ORDERING,
											null, null).size();
			if(numArcs > 0) {
				labelCalculation.setIcon(calculationIcon);
			}
			else {
				labelCalculation.setIcon(noCalculationIcon);
			}

			// definition arcs
			numArcs = 0;
			numArcs += decl.getChildRelationLinkModels((short) 3,
											RelationLink.FILTER_RESOLVING_AND_ORDERING,
											null, null).size();
			numArcs += decl.getParentRelationLinkModels((short) 3,
											RelationLink.FILTER_RESOLVING_AND_ORDERING,
											null, null).size();
			if(numArcs > 0) {
				labelDefinition.setIcon(definitionIcon);
			}
			else {
				labelDefinition.setIcon(noDefinitionIcon);
			}
		}
	}

	public void updateData(ElementDecl decl) {
		// init only swaps slot contents, so the layout and repaint requests are what make the new
		// images appear.
		init(decl);
		revalidate();
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		// These offsets are computed in device pixels and applied before the transform is scaled.
		int x = (getWidth() - (int)(allIcon.getIconWidth() * scale)) / 2;
		int y = (getHeight() - (int)(allIcon.getIconHeight() * scale)) / 2;

		Graphics2D g2d = (Graphics2D) g;
		// The transform is saved and restored so the translation and scaling do not affect
		// anything Swing paints afterwards with the same Graphics.
		AffineTransform tr = g2d.getTransform();
		g2d.translate(x, y);
		g2d.scale(scale, scale);
		allIcon.paintIcon(this, g2d, 0, 0);
		g2d.setTransform(tr);
	}

	/**
	 * Folds to the left, so [a, b, c, d] becomes H(H(H(a, b), c), d); a single icon is returned as
	 * is and an empty array gives null.
	 */
	private Icon joinHorizontally(Icon[] icons) {
		Icon ret = null;

		for(int i=0; i < icons.length; ++i) {
			Icon next = icons[i];
			if(ret == null) {
				ret = next;
			}
			else {
				ret = new HorizontalCompositeIcon(ret, next);
			}
		}

		return ret;
	}
	
	/**
	 * Called from the constructor, so an override runs before any field initializers of a subclass
	 * have executed.
	 */
	protected DelegateIcon createDelegateIcon() {
		return new DelegateIcon();
	}

	/**
	 * Returns a panel whose flow layout centers its children with no horizontal or vertical gaps.
	 */
	protected JPanel createJPanel() {
		return new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
	}

	/**
	 * Draws a fixed 130x20 green rounded badge with the last type name set by setTypeFrom centered
	 * inside it.
	 */
	private static class ItemTypeIcon implements Icon {
		int width = 130;
		int height = 20;

		String typeText;

		Font impactFont = new Font("Impact", Font.PLAIN, 12);
		Font serifFont = new Font("Serif", Font.PLAIN, 12);
		Color fillColor = new Color(170, 255, 170);
		Color borderColor = new Color(40, 150, 40);

		public int getIconHeight() {
			return height;
		}

		public int getIconWidth() {
			return width;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2d = (Graphics2D) g;
			Stroke orgStroke = g2d.getStroke();
			// The shape is inset by one pixel on each side, so part of the three-pixel border
			// still lands inside the icon's bounds.
			RoundRectangle2D shape = new RoundRectangle2D.Float(x + 1, y + 1, width - 2, height - 2, 3.0f, 3.0f);
			g2d.setStroke(new BasicStroke(3));
			g2d.setColor(fillColor);
			g2d.fill(shape);
			g2d.setColor(borderColor);
			g2d.draw(shape);
			g2d.setStroke(orgStroke);

			if(typeText != null) {
				Font font = null;
				// Names made only of ASCII letters, digits, underscores and spaces use Impact; any
				// other character, such as an accented letter, switches to Serif.
				if(typeText.matches("[A-Za-z0-9_ ]+")) {
					font = impactFont;
				}
				else {
					font = serifFont;
				}

				g2d.setFont(font);
				g2d.setColor(Color.BLACK);
				Rectangle2D rect = g2d.getFontMetrics(font).getStringBounds(typeText, g2d);
				int tx = (width - (int) rect.getWidth()) / 2;
				// getStringBounds gives a negative y for the ascent, so subtracting it moves the
				// baseline down; e.g. bounds 15 high with y -12 give (20 - 15) / 2 + 12 = 14.
				int ty = (height - (int)rect.getHeight()) / 2 - (int) rect.getY();

				// Text wider than the badge would get a negative offset, so it is pinned near the
				// left edge and the clip below cuts off the overflow on the right.
				if(tx < 2) {
					tx = 2;
				}

				Shape orgClip = g2d.getClip();
				// Clipping to the area inside the border keeps long names from painting over it;
				// the original clip is restored afterwards, but the font and color are left
				// changed.
				g2d.clipRect(x+2, y+2, width-4, height-4);
				g2d.drawString(typeText, x + tx + 2, y + ty);
				g2d.setClip(orgClip);
			}

			g2d.setStroke(orgStroke);
		}
	
		// Strips a trailing "ItemType" and splits the camel-case name into words
		public void setTypeFrom(ElementDecl decl) {
			String type = decl.getTypeLocalName();
			// The test ignores case, and the 8 characters removed are the length of "ItemType".
			if(type.toLowerCase().endsWith("itemtype")) {
				type = type.substring(0, type.length() - 8);
			}

			StringBuffer buf = new StringBuffer();
			boolean before = false;

			// A space goes only before a capital that follows a non-capital, so runs of capitals
			// stay together: "perShare" becomes "Per Share" and "pureXML" becomes "Pure XML".
			for(int i=0,n=type.length(); i< n; ++i) {
				char c = type.charAt(i);
				if(i == 0) {
					buf.append(Character.toUpperCase(c));
					before = true;
				}
				else if(before != true && Character.isUpperCase(c)) {
					buf.append(' ').append(c);
					before = true;
				}
				else {
					buf.append(c);
					before = Character.isUpperCase(c);
				}
			}

			typeText = buf.toString();
		}
	}
}
