/*
 * Renders one cell of an XBRL instance value table, choosing among three components: a wrapping
 * text area for non-nil non-numeric items, a tuple panel for tuple declarations, or this label for
 * everything else. getTableCellRendererComponent resets shared state, sorts the cell object into a
 * sheet value, a bare user element or anything else, then sets colors from selection, error marks
 * and element kind and fills in the display text. For empty cells it works out why no item can be
 * entered, asking the table's item creator when the cached context state is unknown. One instance
 * is reused for every cell, so each call must overwrite text, colors, tooltips and marker flags.
 * The paint methods draw corner triangles from those flags, and getPreferredRowHeight lays out the
 * text area at a given width to size rows.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.pane.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.EditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.NotEditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.panel.TupleCellPanel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.BadLocationException;

/**
 * Valueがテーブル表示されるセルのレンダラです。
 */

public class EdinetValueTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Component chosen by the current render call and returned at its end; it is textArea,
     * tuplePanel or this renderer.
     */
    private JComponent valueComponent;

	/**
	 * Empty component returned for union cells so that nothing is drawn in them.
	 */
	private JComponent dummyComponent;

	/**
	 * Shared text area for non-nil non-numeric items; getPreferredRowHeight also lays it out to
	 * measure wrapped text.
	 */
	private MyTextArea textArea;

	/**
	 * Read by both paint methods to draw the red bottom-right triangle; reset to false on every
	 * render call.
	 */
	private boolean hasFootnote;

	/**
	 * Set when the rendered element has at least one user attribute; paint methods then draw a
	 * green top-right triangle.
	 */
	private boolean hasUserAttrs;

	private TupleCellPanel tuplePanel = new TupleCellPanel();

	/**
	 * Marks keyed by user element or element declaration; null turns off error coloring and
	 * tooltips.
	 */
	private ObjectMarkManager errorMap;

    /**
     * Gates the explanatory labels on non-inputtable empty cells; when false those cells only get
     * their colors.
     */
    private boolean explanationVisible = false;

    /**
     * インスタンスを構築します。
     */

	public EdinetValueTableCellRenderer() {
		super();
		textArea = new MyTextArea();
		// Uses the label's font so text-area cells look like label cells.
		textArea.setFont(getFont());
		// Wrapping lets long text flow onto more lines, which getPreferredRowHeight then measures.
		textArea.setLineWrap(true);
		dummyComponent = new JComponent() {};
		tuplePanel = new TupleCellPanel();
	}

    /**
     * レンダリングを行います。
     * @param table valueが表示されるテーブルです。
     * @param object valueのInstanceSheetValueまたはUserElement。
     * @param isSelected 選択されている場合はtrue
     * @param hasFocus フォーカスがある場合はtrue
     * @param row 行。
     * @param column 列。
     */

	public Component getTableCellRendererComponent(
		JTable table, Object object, boolean isSelected, boolean hasFocus,
		int row, int column) {
		// Lets the base label apply its default selection colors, border and value text before
		// they are overwritten below.
		super.getTableCellRendererComponent(table, object, isSelected, hasFocus, row, column);

		InstanceItemCreator itemCreator = null;
		if (table instanceof InstanceTable) {
			itemCreator = ((InstanceTable)table).getInstanceTableModel().getItemCreator();
		}

		// Swing reuses this one renderer for every cell, so icon, text and flags left from the
		// previous cell must be cleared first.
		setOpaque(true);
		setIcon(null);
		setText("");

		hasFootnote = false;
		hasUserAttrs = false;

		InstanceSheetValue value = null;

		UserElement userElement;
		if (object instanceof InstanceSheetValue) {
			value = (InstanceSheetValue)object;
			userElement = (value).getUserElement();
		}
		else if (object instanceof UserElement) {
			userElement = (UserElement)object;
		}
		else {
			// InstanceSheetValueでもUserElementでもない場合
			if (!isSelected) {
				setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
				setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
			}
			// Any other object, for example null, shows a centered dash in the empty colors.
			setHorizontalAlignment(SwingConstants.CENTER);
			setText("-");
			return this;
		}

		// Nil items are left out here so they fall through to this label, which shows the centered
		// nil text.
		if (value != null && value.getUserElement() instanceof NonNumericItem && !value.getUserElement().isNil()) {
			valueComponent = textArea;
		}
		else if (value != null && value.getElementDecl().isTupleDecl()) {
			valueComponent = tuplePanel;
		}
		else {
			valueComponent = this;
		}
		// Tooltips are cleared on all three components because an error tooltip from an earlier
		// cell would otherwise stay.
		setToolTipText(null);
		tuplePanel.setToolTipText(null);
		textArea.setToolTipText(null);

		if (!isSelected) {
			valueComponent.setForeground(java.awt.Color.black);
			valueComponent.setBackground(java.awt.Color.white);
		}
		else {
			valueComponent.setBackground(table.getSelectionBackground());
			valueComponent.setForeground(table.getSelectionForeground());
		}

		// Acts as a null check, since userElement stays null when the sheet value has no element
		// yet.
		if (userElement instanceof UserElement) {
			UserElement instanceUserElement = userElement;

			if (errorMap != null) {
				// The error color is applied before the kind-specific colors, so nil and tuple
				// branches below replace it when not selected; it stays only for non-nil items.
				ObjectMark errorInfo = errorMap.getObjectMark(instanceUserElement);
				if (errorInfo != null && !isSelected) {
					valueComponent.setBackground(errorInfo.getColor());
					valueComponent.setToolTipText(errorInfo.getMessage());
				}
			}

			UserAttrList userAttrList = instanceUserElement.getUserAttrs();
			hasUserAttrs = userAttrList != null && userAttrList.getLength() > 0;
		}

		if (userElement instanceof Item) {
			Item item = (Item)userElement;
			if (item.isNil()) {
				if (!isSelected) {
					setBackground(InstanceCreatorConstants.BGCOLOR_NIL);
					setForeground(InstanceCreatorConstants.FGCOLOR_NIL);
				}
				setHorizontalAlignment(SwingConstants.CENTER);
				setText("(" + MessageCreator.createMessage("inscrt.labelNil") + ")");
			}
			else {
				if (table instanceof InstanceTable) {
					// The table's value handler formats the view string; the same string goes to
					// both label and text area so whichever is returned shows it.
					ValueHandler valueHandler = ((InstanceTable)table).getValueHandlerManager().getValueHandler(value);
					setText(valueHandler.getViewStringValue(value));
					textArea.setText(valueHandler.getViewStringValue(value));
				}
				else if (item.getElementDecl().isFractionItemDecl()) {
					// A fraction item shows numerator and denominator, so 1 and 3 show as "1/3".
					NumericItem numericItem = (NumericItem)item;
					String viewValue = numericItem.getNumerator() + "/" + numericItem.getDenominator();
					setText(viewValue);
					textArea.setText(viewValue);
				}
				else {
					setText(item.getSpecifiedValue());
					textArea.setText(item.getSpecifiedValue());
				}
				// Numeric items are right-aligned and all other items left-aligned.
				if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
					setHorizontalAlignment(SwingConstants.RIGHT);
				}
				else {
					setHorizontalAlignment(SwingConstants.LEFT);
				}
			}
		}
		else if (userElement instanceof Tuple) {

			// Both the tuple panel and the label get tuple colors, because either may be the
			// returned component depending on the declaration check above.
			if (!isSelected) {
				tuplePanel.setForeground(InstanceCreatorConstants.FGCOLOR_TUPLE);
				tuplePanel.setBackground(InstanceCreatorConstants.BGCOLOR_TUPLE);
				setForeground(InstanceCreatorConstants.FGCOLOR_TUPLE);
				setBackground(InstanceCreatorConstants.BGCOLOR_TUPLE);
			}
			setHorizontalAlignment(SwingConstants.CENTER);
			Tuple tuple = (Tuple)userElement;
			tuplePanel.setTuple(tuple);
			// The tuple index starts at 0, so index 2 is shown as "[3]" in the label.
			int index = XWandUtils.getTupleIndex(tuple);
			String tupleName = "(" + MessageCreator.createMessage("inscrt.labelTuple") + "[" + (index + 1) + "])";
			tuplePanel.setText(tupleName);
			setText(tupleName);
		}
		else {
			// No user element exists here, so the cell is empty and the branches below decide why,
			// or whether, a value can be entered.
			ElementDecl decl = value.getElementDecl();
			Instance instance = value.getInstance();

			if (decl.isItemDecl() && decl.isAbstract()) {
				if (!isSelected) {
					setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
					setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
				}
				setHorizontalAlignment(SwingConstants.CENTER);
				if (explanationVisible) {
					setText(MessageCreator.createMessage("inscrt.labelFieldAbstract"));
				}
			}

			else if (decl.isTupleDecl()) {
				if (!isSelected) {
					tuplePanel.setForeground(InstanceCreatorConstants.FGCOLOR_TUPLE);
					tuplePanel.setBackground(InstanceCreatorConstants.BGCOLOR_TUPLE);
				}
				setHorizontalAlignment(SwingConstants.CENTER);
				// Binds the panel to the parent and declaration so it can show a tuple that does
				// not exist yet.
				tuplePanel.setElementDecl(value.getParent(), decl);
				tuplePanel.setText(MessageCreator.createMessage("inscrt.labelFieldTuple"));
			}

			else if (value instanceof NotEditableEmptyInstanceSheetValue) {
				setHorizontalAlignment(SwingConstants.CENTER);
				// 入力できない理由ごとに表示を切り替える
				switch (((NotEditableEmptyInstanceSheetValue)value).getCause()) {
					case NotEditableEmptyInstanceSheetValue.CAUSE_CONTENT_MODEL_UNMATCHED:
						if (!isSelected) {
							setForeground(InstanceCreatorConstants.FGCOLOR_UNMATCHED_CONTENT_MODEL);
							setBackground(InstanceCreatorConstants.BGCOLOR_UNMATCHED_CONTENT_MODEL);
						}
						if (explanationVisible) {
							setText(MessageCreator.createMessage("inscrt.labelFieldContentModelConstraint"));
						}
						break;
					case NotEditableEmptyInstanceSheetValue.CAUSE_TUPLE_NOT_EXISTS:
						if (explanationVisible) {
							setText(MessageCreator.createMessage("inscrt.labelFieldTuple"));
						}
						if (!isSelected) {
							setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
							setBackground(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS);
						}
						break;
					case NotEditableEmptyInstanceSheetValue.CAUSE_UNION_CELL:
						// Returns early, skipping all later setup, so a merged cell draws as a
						// blank component.
						return dummyComponent;
					case NotEditableEmptyInstanceSheetValue.CAUSE_CONTEXT_NOT_DEFINED:
						if (!isSelected) {
							setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
							setBackground(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS);
						}
						if (explanationVisible) {
							setText(MessageCreator.createMessage("inscrt.labelFieldNoContexts"));
						}
						break;
					case NotEditableEmptyInstanceSheetValue.CAUSE_UNIT_NOT_DEFINED:
						if (!isSelected) {
							setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
							setBackground(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS);
						}
						if (explanationVisible) {
							setText(MessageCreator.createMessage("inscrt.labelFieldNoUnits"));
						}
						break;
					default:
						if (!isSelected) {
							setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
							setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
						}
						setText("");
						break;
				}
			}

			else if (instance.getContexts().size() == 0) {
				if (!isSelected) {
					setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
					setBackground(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS);
				}
				setHorizontalAlignment(SwingConstants.CENTER);
				if (explanationVisible) {
					setText(MessageCreator.createMessage("inscrt.labelFieldNoContexts"));
				}
			}

			else {
				// 1: 期間型不一致, 3: 単位なし, 4: コンテキスト不一致, それ以外: 入力可能
				int itemCreatable = -1;
				if (itemCreator != null) {
					// A cached context state, when known, is used directly instead of asking the
					// item creator to compute it.
					if (value instanceof EditableEmptyInstanceSheetValue &&
						((EditableEmptyInstanceSheetValue)value).getContextExistense() != EditableEmptyInstanceSheetValue.EXISTENCE_UNKNOWN) {
						switch (((EditableEmptyInstanceSheetValue)value).getContextExistense()) {
							case EditableEmptyInstanceSheetValue.EXISTENCE_CONTEXT_NOT_DEFINED:
								itemCreatable = 4;
								break;
							case EditableEmptyInstanceSheetValue.EXISTENCE_PERIOD_TYPE_UNMATCHED:
								itemCreatable = 1;
								break;
							case EditableEmptyInstanceSheetValue.EXISTENCE_EXISTS:
								// A context exists but a numeric item also needs a unit; without
								// one the result is 3 (no unit).
								if (value.getElementDecl().isNumericItemDecl() && XWandUtils.getUnit(instance, value.getElementDecl()) == null) {
									itemCreatable = 3;
								}
								else {
									itemCreatable = 0;
								}
								break;
							default:
								itemCreatable = itemCreator.getItemCreatable(
									value.getParent(),
									value.getElementDecl(),
									value.getContextFilter(),
									value.getContextCondition());
								break;
						}
					}
					else {
						itemCreatable = itemCreator.getItemCreatable(
							value.getParent(),
							value.getElementDecl(),
							value.getContextFilter(),
							value.getContextCondition());
					}
				}

				// Maps the code to display: 1 is period type mismatch, 4 no matching context, 3 no
				// unit, any other value inputtable.
				if (itemCreatable == 1) {
					if (!isSelected) {
						setForeground(InstanceCreatorConstants.FGCOLOR_UNMATCHED_PERIOD_TYPE);
						setBackground(InstanceCreatorConstants.BGCOLOR_UNMATCHED_PERIOD_TYPE);
					}
					setHorizontalAlignment(SwingConstants.CENTER);
					if (explanationVisible) {
						setText(MessageCreator.createMessage("inscrt.labelFieldUnmatchedPeriodType"));
					}
				}
				else if (itemCreatable == 4) {
					if (!isSelected) {
						setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
						setBackground(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS);
					}
					setHorizontalAlignment(SwingConstants.CENTER);
					if (explanationVisible) {
						setText(MessageCreator.createMessage("inscrt.labelFieldNoContexts"));
					}
				}
				else if (itemCreatable == 3) {
					if (!isSelected) {
						setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
						setBackground(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS);
					}
					setHorizontalAlignment(SwingConstants.CENTER);
					if (explanationVisible) {
						setText(MessageCreator.createMessage("inscrt.labelFieldNoUnits"));
					}
				}
				else {
					if (!isSelected) {
						setBackground(InstanceCreatorConstants.BGCOLOR_INPUTABLE);
						setForeground(InstanceCreatorConstants.FGCOLOR_INPUTABLE);

						// For an empty inputtable cell the error mark is looked up by declaration,
						// since no user element exists.
						if (errorMap != null) {
							ObjectMark errorInfo = errorMap.getObjectMark(decl);
							if (errorInfo != null && !isSelected) {
								setBackground(errorInfo.getColor());
								setToolTipText(errorInfo.getMessage());
							}
						}
					}
					setHorizontalAlignment(SwingConstants.CENTER);
					setText("-");
				}
			}
		}

		// For most empty and nil cells this is the label itself, since valueComponent was chosen
		// before these branches ran.
		return valueComponent;
	}

	/**
	 * Draws the marker triangles over the label after its normal painting, on a copy of the
	 * graphics context so the color changes stay local.
	 */
	protected void paintComponent(Graphics graphic) {
		super.paintComponent(graphic);

		Graphics g = graphic.create();
		g.setColor(Color.red);

		if (hasFootnote) {
			Polygon polygon = new Polygon();
			// A 5-pixel right triangle in the bottom-right corner; for a 100 by 20 cell its points
			// are (99,14), (94,19) and (99,19).
			polygon.addPoint(getWidth() - 1, getHeight() - 6);
			polygon.addPoint(getWidth() - 6, getHeight() - 1);
			polygon.addPoint(getWidth() - 1, getHeight() - 1);
			polygon.addPoint(getWidth() - 1, getHeight() - 6);
			g.fillPolygon(polygon);
		}

		g.setColor(new Color(0, 200, 0));
		if (hasUserAttrs) {
			Polygon polygon = new Polygon();
			// The same triangle shape, mirrored to the top-right corner.
			polygon.addPoint(getWidth() - 1, 6);
			polygon.addPoint(getWidth() - 6, 1);
			polygon.addPoint(getWidth() - 1, 1);
			polygon.addPoint(getWidth() - 1, 6);
			g.fillPolygon(polygon);
		}
	}

    /**
     * 指定されたValueに対する適切な行高を計算します。
     * @param value value。
     * @param width 横幅。
     * @return 行高を返します。
     */

	public int getPreferredRowHeight(InstanceSheetValue value, int width) {
		// Only non-numeric items are measured; every other value gets the fixed height of 15.
		if (value.getUserElement() instanceof NonNumericItem) {
			// The width fixes where lines wrap; the large height leaves room for layout so only
			// the width matters.
			textArea.setSize(width, 1000);
			String text = ((NonNumericItem)value.getUserElement()).getSpecifiedValue();
			if (text == null) {
				text = "";
			}
			textArea.setText(text);
			int lastOffset = text.length();
			if (lastOffset >= 0) {
				try {
					// The caret rectangle at the end of the text gives the bottom of the last
					// wrapped line, so y plus height is the needed row height.
					Rectangle lastRect = textArea.modelToView(lastOffset);
					return lastRect.y + lastRect.height;
				}
				catch (BadLocationException ex) {
					// Falls back to the fixed height if the offset cannot be mapped.
					return 15;
				}
			}
		}
		return 15;
	}

    /**
     * ErrorObjectMapを設定します。
     * @param errorMap ErrorObjectMap
     */
     public void setErrorMap(ObjectMarkManager errorMap) {
	    // Passing null turns off error marking for later renders.
	    this.errorMap = errorMap;
    }

	/**
	 * Inner class so it can read the outer flags and draw the same corner markers when the text
	 * area is the returned cell component.
	 */
	private class MyTextArea extends JTextArea
	{
		protected void paintComponent(Graphics graphic) {
			super.paintComponent(graphic);

			Graphics g = graphic.create();
			g.setColor(Color.red);

			// Same shape and corner as the label's footnote marker, so both component types look
			// alike.
			if (hasFootnote) {
				Polygon polygon = new Polygon();
				polygon.addPoint(getWidth() - 1, getHeight() - 6);
				polygon.addPoint(getWidth() - 6, getHeight() - 1);
				polygon.addPoint(getWidth() - 1, getHeight() - 1);
				polygon.addPoint(getWidth() - 1, getHeight() - 6);
				g.fillPolygon(polygon);
			}

			g.setColor(new Color(0, 200, 0));
			if (hasUserAttrs) {
				Polygon polygon = new Polygon();
				polygon.addPoint(getWidth() - 1, 6);
				polygon.addPoint(getWidth() - 6, 1);
				polygon.addPoint(getWidth() - 1, 1);
				polygon.addPoint(getWidth() - 1, 6);
				g.fillPolygon(polygon);
			}
		}
	}
}
