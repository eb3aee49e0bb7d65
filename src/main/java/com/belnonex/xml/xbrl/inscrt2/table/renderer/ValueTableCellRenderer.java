/*
 * Renders the cells of an XBRL instance input table, one value at a time, on a single shared
 * renderer. getTableCellRendererComponent picks one of three components per call: the shared text
 * area for non-nil non-numeric items, the tuple panel for tuple declarations, and otherwise this
 * label. It then sets colors, text and tooltips from the value's kind: nil item, filled item,
 * tuple, abstract declaration, not-editable cause or item creatability. The flags hasFootnote and
 * hasUserAttrs are reset on each call and read by the paintComponent of both this label and the
 * text area to draw corner markers. getPreferredRowHeight and canShowAllText measure wrapped text
 * with that same text area, so each call replaces its size and content.
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import com.belnonex.xml.xbrl.inscrt2.inputtable.EditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.NotEditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.panel.TupleCellPanel;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.general.LongTextSafeTextArea;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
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
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Comparator;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.BadLocationException;

public class ValueTableCellRenderer extends DefaultTableCellRenderer {

  /**
   * Wrapping width handed to LineBreakMeasurer by getWrapedText when footnote and object-mark
   * tooltips are built.
   */
  private static final float    MAX_TOOLTIP_WIDTH               = 700;

  /**
   * Number of tooltip lines after which getWrapedText stops and appends "...".
   */
  private static final float    MAX_LINE_COUNT                  = 10;

  /**
   * Upper bound on displayed text length; longer values are cut to 9997 characters plus "...", so
   * the result is exactly 10000 characters long, and canShowAllText reports false above it.
   */
  private static final int      MAX_TEXT_LENGTH                 = 10000;

  /**
   * Component returned for the cell currently being rendered
   */
  private JComponent            valueComponent;

  /**
   * Empty component returned for not editable tuple cells
   */
  private JComponent            dummyComponent;

  /**
   * Line-wrapping area that serves both as the cell component for non-numeric items and as the
   * tool that measures wrapped text for row heights.
   */
  private MyTextArea            textArea;

  /**
   * Set on each render when the element has footnotes; paintComponent here and in MyTextArea draws
   * a red triangle in the bottom-right corner.
   */
  private boolean               hasFootnote;

  /**
   * Set on each render when the element has a non-empty user attribute list; drives the green
   * triangle in the top-right corner.
   */
  private boolean               hasUserAttrs;

  private TupleCellPanel        tuplePanel                      = new TupleCellPanel();

  /**
   * Optional; while null, getViewText returns text unchanged and no object-mark colors or tooltips
   * are applied.
   */
  private ObjectMarkManager     markManager;

  /**
   * When true, explanations such as the missing-context text are shown in the cell; when false
   * they go to the label's tooltip and the cell stays blank.
   */
  private boolean               explanationVisible              = true;

  /**
   * When true, measuring cuts text to what fits above three default row heights and appends "
   * ...".
   */
  private boolean               displayPartOfLongText           = false;

  private Font                  normalFont;

  private Font                  boldFont;

  private boolean               signFlipByNegatedLabelEnabled   = InstanceCreatorConstants.SIGN_FLIP_BY_NAGATED_LABEL_ENABLED;

  /**
   * Negative until getDefaultRowHeight computes and caches it on the first call.
   */
  private int                   defaultHeight                   = -1;

  /**
   * Handed to value handlers that are EditorViewHolder before they produce a view string.
   */
  private EditorView            editorView;

  public ValueTableCellRenderer() {
    this.normalFont = getFont();
    // The bold font keeps the label font's name and size, so negated values differ only in weight.
    this.boldFont = new Font(this.normalFont.getFontName(), Font.BOLD, this.normalFont.getSize());
    this.textArea = new MyTextArea(this);
    this.textArea.setFont(getFont());
    this.textArea.setLineWrap(true);
    this.dummyComponent = new DummyComponent(this);
    this.tuplePanel = new TupleCellPanel();

    // This Swing client property stops the label from interpreting text that starts with "<html>",
    // so such values appear literally; tooltips are separate and still use HTML.
    putClientProperty("html.disable", Boolean.TRUE);
  }

  /**
   * The super call sets the default selection colors and text from value.toString(); everything
   * after overrides them. All branches set state on the shared components, and the method returns
   * whichever component was chosen, which may be a component other than this label.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
      int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    InstanceItemCreator itemCreator = null;
    boolean editable = true;
    boolean negated = false;
    // Outside an InstanceTable, itemCreator stays null and editable stays true, so creatability is
    // never checked and item text comes straight from the item.
    if (table instanceof InstanceTable) {
      InstanceTable instanceTable = (InstanceTable) table;
      itemCreator = instanceTable.getInstanceTableModel().getItemCreator();
      editable = instanceTable.getInstanceTableModel().isEditable();
    }

    // Clears the icon and the toString() text left by the super call, so only the text chosen
    // below is shown.
    setOpaque(true);
    super.setIcon(null);
    super.setText("");

    // The renderer is shared across cells, so the marker flags must be reset or markers from the
    // previous cell would be painted here.
    this.hasFootnote = false;
    this.hasUserAttrs = false;

    InstanceSheetValue val = null;
    UserElement userElement = null;
    if (value instanceof InstanceSheetValue) {
      val = (InstanceSheetValue) value;
      userElement = val.getUserElement();
    } else if (value instanceof UserElement) {
      userElement = (UserElement) value;
    } else {
      // Values that are neither sheet values nor user elements, null included, show a centered "-"
      // on the label and return early without touching valueComponent.
      if (!isSelected) {
        setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
        setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
      }
      setHorizontalAlignment(SwingConstants.CENTER);
      setText("-"); // empty
      return this;
    }

    // Non-nil non-numeric items need line wrapping, so they use the text area; tuple declarations
    // use the tuple panel whether or not a tuple exists yet; numeric, nil and empty cells use this
    // label.
    if (val != null && val.getUserElement() instanceof NonNumericItem && !val.getUserElement().isNil()) {
      this.valueComponent = this.textArea;
    } else if (val != null && val.getElementDecl().isTupleDecl()) {
      this.valueComponent = this.tuplePanel;
      this.tuplePanel.setEditable(editable);
    } else {
      this.valueComponent = this;
    }

    // All three components are reused, so each tooltip is cleared and only the chosen component
    // gets a new one below.
    super.setToolTipText(null);
    this.tuplePanel.setToolTipText(null);
    this.textArea.setToolTipText(null);

    // For negated-label values the font turns bold and the foreground takes the negated color;
    // selection replaces only the background, so the negated foreground remains visible.
    if (this.signFlipByNegatedLabelEnabled && FormattedNumericValueHandler.isNegatedInstanceSheetValue(val)) {
      negated = true;
      this.valueComponent.setFont(this.boldFont);
      this.valueComponent.setForeground(InstanceCreatorConstants.FGCOLOR_NAGATED);
      if (!isSelected) {
        this.valueComponent.setBackground(InstanceCreatorConstants.BGCOLOR_NAGATED);
      } else {
        this.valueComponent.setBackground(table.getSelectionBackground());
      }
    } else {
      this.valueComponent.setFont(this.normalFont);
      if (!isSelected) {
        this.valueComponent.setForeground(Color.black);
        this.valueComponent.setBackground(Color.white);
      } else {
        this.valueComponent.setBackground(table.getSelectionBackground());
        this.valueComponent.setForeground(table.getSelectionForeground());
      }
    }

    if (userElement instanceof UserElement) {

      UserElement element = userElement;
      // Collects resource links of kind 6 with resolving and ordering applied; a non-empty result
      // sets the footnote marker and the HTML tooltip.
      LinkModelList footnotes = element.getResourceLinkModels((short) 6, ResourceLink.FILTER_RESOLVING_AND_ORDERING,
          null, null);

      if (footnotes.size() > 0) {
        this.hasFootnote = true;

        StringBuffer buf = new StringBuffer();

        // The tooltip is HTML: a localized heading, then one line per footnote, each starting
        // after a line break and a non-breaking space.
        buf.append("<html>" + MessageCreator.createMessage("inscrt.labelFootnotes") + ":");
        Footnote fn;
        int cnt = footnotes.size();

        String footnoteElementText = null;
        for (int i = 0; i < cnt; i++) {
          // The cast assumes that every link of this kind holds a Footnote resource.
          fn = (Footnote) ((ResourceLinkModel) footnotes.get(i)).getResource();
          buf.append("<br>");
          buf.append("&nbsp;");
          footnoteElementText = fn.getFootnoteElementsAsString();
          if (footnoteElementText != null) {
            // The "&" is escaped before "<" so that the "&" of an inserted "&lt;" is not escaped a
            // second time.
            footnoteElementText = footnoteElementText.replaceAll("&", "&amp;");
            footnoteElementText = footnoteElementText.replaceAll("<", "&lt;");
          } else {
            footnoteElementText = "";
          }
          // Escaping happens before wrapping, so the <br> tags that getWrapedText inserts stay
          // markup. When the table has no Graphics, for example before it is displayable, the text
          // comes back unwrapped.
          footnoteElementText = getWrapedText(footnoteElementText, table.getGraphics(), MAX_TOOLTIP_WIDTH);
          buf.append(footnoteElementText);
        }

        buf.append("</html>");

        this.valueComponent.setToolTipText(buf.toString());
      }

      // Runs after the footnote tooltip, so a mark message replaces that tooltip and a mark color
      // overrides the colors set above.
      if (this.markManager != null) {
        setupObjectMark(table.getGraphics(), userElement, isSelected);
      }

      UserAttrList attrs = element.getUserAttrs();
      this.hasUserAttrs = attrs != null && attrs.getLength() > 0;
    }

    if (userElement instanceof Item) {
      Item item = (Item) userElement;
      // Nil items show a localized "(nil)" label, passed through getViewText so an object mark can
      // decorate it.
      if (item.isNil()) {
        if (!isSelected) {
          setBackground(InstanceCreatorConstants.BGCOLOR_NIL);
          setForeground(InstanceCreatorConstants.FGCOLOR_NIL);

          // The mark is reapplied after the nil colors, so when the label is the returned
          // component a mark color wins over the nil colors; this happens only when the cell is
          // not selected.
          if (this.markManager != null) {
            setupObjectMark(table.getGraphics(), item, isSelected);
          }
        }
        setHorizontalAlignment(SwingConstants.CENTER);

        String str = "(" + MessageCreator.createMessage("inscrt.labelNil") + ")";
        str = getViewText(item, str);
        setText(str); // Nil表示

      } else {

        if (table instanceof InstanceTable) {
          InstanceTable instanceTable = (InstanceTable) table;
          // The table's handler manager picks the handler that turns this sheet value into display
          // text.
          ValueHandler valueHandler = instanceTable.getValueHandlerManager().getValueHandler(val);
          if (valueHandler instanceof EditorViewHolder) {
            ((EditorViewHolder) valueHandler).setEditorView(this.editorView);
          }
          if (valueHandler instanceof FormattedNumericValueHandler) {
            FormattedNumericValueHandler numericValueHandler = (FormattedNumericValueHandler) valueHandler;
            // Numeric values shown with decimals as scale get their own foreground color on the
            // label, with a separate color when negated; selected cells keep the selection colors.
            if (!isSelected && numericValueHandler.isEnabled() && numericValueHandler.isUseDecimalsAsScale()) {
              if (!negated) {
                setForeground(InstanceCreatorConstants.FGCOLOR_DECIMAL_BASED_SCALE);
              } else {
                setForeground(InstanceCreatorConstants.FGCOLOR_DECIMAL_BASED_SCALE_NAGATED);
              }
            }
          }

          String str = valueHandler.getViewStringValue(val);
          str = getViewText(item, str);

          // For example, a 12000-character string becomes its first 9997 characters plus "...".
          if (str != null && str.length() > MAX_TEXT_LENGTH) {
            str = str.substring(0, MAX_TEXT_LENGTH - 3) + "...";
          }

          setText(str);

          // The width stays 0 when the column index is outside the table's columns.
          int columnWidth = 0;
          if (column < table.getColumnCount()) {
            columnWidth = table.getColumnModel().getColumn(column).getWidth();
          }
          // The returned height is discarded; the call sizes the text area to the column and loads
          // it with this text, which is what the text area paints for non-numeric items.
          getPreferredRowHeight(val, getText(), columnWidth);
        } else {
          // Outside an InstanceTable, a fraction item shows numerator/denominator, for example 1
          // and 3 as "1/3". Both the label and the text area get the text, because either may be
          // the returned component.
          if (item.getElementDecl().isFractionItemDecl()) {
            NumericItem fitem = (NumericItem) item;
            String str = String.valueOf(fitem.getNumerator()) + "/" + String.valueOf(fitem.getDenominator());
            setText(str);
            this.textArea.setText(str);
          } else {
            setText(item.getSpecifiedValue());
            this.textArea.setText(item.getSpecifiedValue());
          }
        }

        // element type 2: numeric item, right aligned
        if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
          setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
          setHorizontalAlignment(SwingConstants.LEFT);
        }
      }
    } else if (userElement instanceof Tuple) {
      // Colors go to both the tuple panel and the label, because without a sheet value the label
      // is the returned component.
      this.valueComponent.setFont(this.normalFont);
      if (!isSelected) {
        this.tuplePanel.setForeground(InstanceCreatorConstants.FGCOLOR_TUPLE);
        this.tuplePanel.setBackground(InstanceCreatorConstants.BGCOLOR_TUPLE);
        setForeground(InstanceCreatorConstants.FGCOLOR_TUPLE);
        setBackground(InstanceCreatorConstants.BGCOLOR_TUPLE);
      }
      setHorizontalAlignment(SwingConstants.CENTER);

      final Tuple tuple = (Tuple) userElement;
      this.tuplePanel.setTuple(tuple);

      // The tuple index is zero-based and shown one-based, so the first tuple reads "[1]".
      final int idx = XWandUtils.getTupleIndex(tuple) + 1;
      final String datastr = "(" + MessageCreator.createMessage("inscrt.labelTuple") + "[" + idx + "])";
      this.tuplePanel.setText(datastr);
      setText(datastr);
    } else {
      // No element exists for this cell; the declaration and the instance state decide what an
      // empty cell shows.
      this.valueComponent.setFont(this.normalFont);
      final ElementDecl elementDecl = val.getElementDecl();
      final Instance instance = val.getInstance();
      if (elementDecl.isItemDecl() && elementDecl.isAbstract()) {
        if (!isSelected) {
          setForeground(InstanceCreatorConstants.FGCOLOR_ABSTRACT);
          setBackground(InstanceCreatorConstants.BGCOLOR_ABSTRACT);
        }
        setHorizontalAlignment(SwingConstants.CENTER);

        String str = MessageCreator.createMessage("inscrt.labelFieldAbstract");
        setExplanation(str);
      } else if (elementDecl.isTupleDecl()) {
        if (!isSelected) {
          this.tuplePanel.setForeground(InstanceCreatorConstants.FGCOLOR_TUPLE);
          this.tuplePanel.setBackground(InstanceCreatorConstants.BGCOLOR_TUPLE);
        }
        setHorizontalAlignment(SwingConstants.CENTER);
        // The panel gets the parent and the declaration because no tuple exists yet to show.
        this.tuplePanel.setElementDecl(val.getParent(), elementDecl);
        this.tuplePanel.setText(MessageCreator.createMessage("inscrt.labelFieldTuple"));
      } else if (val instanceof NotEditableEmptyInstanceSheetValue) {
        setHorizontalAlignment(SwingConstants.CENTER);
        // The cause decides colors and explanation; every case except the union cell falls through
        // to return valueComponent.
        switch (((NotEditableEmptyInstanceSheetValue) val).getCause()) {
        case NotEditableEmptyInstanceSheetValue.CAUSE_CONTENT_MODEL_UNMATCHED:
          if (!isSelected) {
            setForeground(InstanceCreatorConstants.FGCOLOR_UNMATCHED_CONTENT_MODEL);
            setBackground(InstanceCreatorConstants.BGCOLOR_UNMATCHED_CONTENT_MODEL);
          }
          setExplanation(MessageCreator.createMessage("inscrt.labelFieldContentModelConstraint"));
          break;

        case NotEditableEmptyInstanceSheetValue.CAUSE_TUPLE_NOT_EXISTS:
          setExplanation(MessageCreator.createMessage("inscrt.labelFieldTuple"));
          if (!isSelected) {
            setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
            setBackgroundSub(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS, InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
          }
          break;

        case NotEditableEmptyInstanceSheetValue.CAUSE_UNION_CELL:
          // Union cells return the dummy component, so none of the text or colors set on this
          // label show for them.
          return this.dummyComponent;

        case NotEditableEmptyInstanceSheetValue.CAUSE_CONTEXT_NOT_DEFINED:
          if (!isSelected) {
            setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
            setBackgroundSub(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS, InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
          }
          setExplanation(MessageCreator.createMessage("inscrt.labelFieldNoContexts"));
          break;

        case NotEditableEmptyInstanceSheetValue.CAUSE_UNIT_NOT_DEFINED:
          if (!isSelected) {
            setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
            setBackgroundSub(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS, InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
          }
          setExplanation(MessageCreator.createMessage("inscrt.labelFieldNoUnits"));
          break;

        default:
          if (!isSelected) {
            setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
            setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
          }
          setText(""); // empty
          break;

        }
      } else {
        // An instance without any contexts cannot hold a new item, so editable cells explain the
        // missing contexts and the others stay blank.
        if (instance.getContexts().size() == 0) {
          if (val.isEditable()) {
            if (!isSelected) {
              setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
              setBackgroundSub(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS, InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
            }
            setHorizontalAlignment(SwingConstants.CENTER);
            setExplanation(MessageCreator.createMessage("inscrt.labelFieldNoContexts"));
          } else {
            if (!isSelected) {
              setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
              setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
            }
            setHorizontalAlignment(SwingConstants.CENTER);
            setText(""); // empty
          }
        } else {
          // states: 0 creatable, 1 unmatched period type, 3 no units, 4 no contexts
          int itemCreatableState = -1;
          // Creatability is checked only with an item creator and an editable value; otherwise the
          // state stays -1, and the cell shows the inputable "-" when editable or stays blank.
          if (itemCreator != null && val.isEditable()) {

            // An editable empty value can carry a precomputed context existence. Known results are
            // mapped directly to states, while EXISTENCE_UNKNOWN and unmatched cases ask
            // itemCreator.
            if (val instanceof EditableEmptyInstanceSheetValue && ((EditableEmptyInstanceSheetValue) val).getContextExistense() != EditableEmptyInstanceSheetValue.EXISTENCE_UNKNOWN) {
              // EmptySheetValueの事前調査が既に終わっているので調べ直す必要なし。
              switch (((EditableEmptyInstanceSheetValue) val).getContextExistense()) {
              case EditableEmptyInstanceSheetValue.EXISTENCE_CONTEXT_NOT_DEFINED:
                itemCreatableState = 4;
                break;

              case EditableEmptyInstanceSheetValue.EXISTENCE_PERIOD_TYPE_UNMATCHED:
                itemCreatableState = 1;
                break;

              case EditableEmptyInstanceSheetValue.EXISTENCE_EXISTS:
                // Contextは存在している => じゃあ、unitは
                if (val.getElementDecl().isNumericItemDecl()) {
                  if (XWandUtils.getUnit(instance, val.getElementDecl()) == null) {
                    // unitはない。
                    itemCreatableState = 3;
                  } else {
                    // すべての条件がそろっている。
                    itemCreatableState = 0;
                  }
                } else {
                  // Unitがセットされようとしているのは数字系のデータでないため。
                  // すべての条件がそろっている。
                  itemCreatableState = 0;
                }
                break;

              default:
                itemCreatableState = itemCreator.getItemCreatable(val.getParent(), val.getElementDecl(), val.getContextFilter(),
                    val.getContextCondition());
                break;
              } // switch
            } else {
              itemCreatableState = itemCreator.getItemCreatable(val.getParent(), val.getElementDecl(), val.getContextFilter(),
                  val.getContextCondition());
            }
          } // if (val.isEditable()

          // States 1, 4 and 3 get explanations; any other state, 0 and -1 included, falls through
          // to the editable or blank branches.
          if (itemCreatableState == 1) {
            if (!isSelected) {
              setForeground(InstanceCreatorConstants.FGCOLOR_UNMATCHED_PERIOD_TYPE);
              setBackground(InstanceCreatorConstants.BGCOLOR_UNMATCHED_PERIOD_TYPE);
            }
            setHorizontalAlignment(SwingConstants.CENTER);
            setExplanation(MessageCreator.createMessage("inscrt.labelFieldUnmatchedPeriodType"));
          } else if (itemCreatableState == 4) {
            if (!isSelected) {
              setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
              setBackgroundSub(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS, InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
            }
            setHorizontalAlignment(SwingConstants.CENTER);
            setExplanation(MessageCreator.createMessage("inscrt.labelFieldNoContexts"));
          } else if (itemCreatableState == 3) {
            if (!isSelected) {
              setForeground(InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
              setBackgroundSub(InstanceCreatorConstants.BGCOLOR_NO_CONTEXTS, InstanceCreatorConstants.FGCOLOR_NO_CONTEXTS);
            }
            setHorizontalAlignment(SwingConstants.CENTER);
            setExplanation(MessageCreator.createMessage("inscrt.labelFieldNoUnits"));
          } else if (val.isEditable()) {
            if (!isSelected) {
              setBackground(InstanceCreatorConstants.BGCOLOR_INPUTABLE);
              setForeground(InstanceCreatorConstants.FGCOLOR_INPUTABLE);
            }
            setHorizontalAlignment(SwingConstants.CENTER);
            setText("-"); // 入力可能
          } else {
            if (!isSelected) {
              setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
              setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
            }
            setHorizontalAlignment(SwingConstants.CENTER);
            setText(""); // 普通にempty。
          }
        }
      }
    }

    // Tuple declarations return the tuple panel, non-nil non-numeric items the text area, and the
    // rest this label.
    return this.valueComponent;
  }

  /**
   * Acts on the label itself, not on valueComponent; when hidden, the explanation becomes the
   * label's tooltip and the cell text is cleared.
   */
  private void setExplanation(String str) {
    if (this.explanationVisible) {
      setText(str);
    } else {
      setToolTipText(str);
      setText("");
    }
  }

  private void setBackgroundSub(Color back, Color fore) {
    if (!this.explanationVisible) {
      setBackground(back);
    } else {
      setBackground(back);
    }
  }

  /**
   * Passes the text through the element's object mark, if a manager exists and it has a mark for
   * this element; otherwise the text is returned as is.
   */
  protected String getViewText(UserElement item, String str) {
    if (this.markManager == null) {
      return str;
    }
    ObjectMark objm = this.markManager.getObjectMark(item);
    if (objm == null) {
      return str;
    }
    return objm.getObjectString(str);
  }

  /**
   * When not selected, a mark color becomes the background with black text; when selected, only
   * the foreground turns white so the selection background stays.
   */
  private void setupObjectMark(Graphics graphics, UserElement item, boolean isSelected) {
    ObjectMark objm = this.markManager.getObjectMark(item);
    if (objm != null) {
      if (objm.getColor() != null) {
        if (!isSelected) {
          this.valueComponent.setBackground(objm.getColor());
          this.valueComponent.setForeground(Color.BLACK);
        } else {
          this.valueComponent.setForeground(Color.WHITE);
        }
      }

      String tip = objm.getMessage();
      if (tip != null) {
        // Multi-line plain messages are escaped and wrapped into an HTML body so that their line
        // breaks show; single-line messages and those starting with "<html>" in any case are used
        // as given.
        if (tip.indexOf('\n') != -1 && !tip.toLowerCase().startsWith("<html>")) {
          StringBuffer buf = new StringBuffer("<html><body>");
          String footnoteElementText = tip.replaceAll("&", "&amp;");
          footnoteElementText = footnoteElementText.replaceAll("<", "&lt;");
          footnoteElementText = getWrapedText(footnoteElementText, graphics, MAX_TOOLTIP_WIDTH);
          buf.append(footnoteElementText);
          buf.append("</body></html>");
          tip = buf.toString();
        }
        this.valueComponent.setToolTipText(tip);
      }
    }
  }

  /**
   * Marker triangles are drawn on a copy of the Graphics after the normal label painting, so the
   * color changes do not leak into the caller's Graphics. With width 100 and height 20 the
   * footnote triangle has corners (99,14), (94,19) and (99,19).
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    final Graphics g2 = g.create();
    g2.setColor(Color.red);

    if (this.hasFootnote) {
      final Polygon p = new Polygon();
      p.addPoint(getWidth() - 1, getHeight() - 6);
      p.addPoint(getWidth() - 6, getHeight() - 1);
      p.addPoint(getWidth() - 1, getHeight() - 1);
      p.addPoint(getWidth() - 1, getHeight() - 6);
      g2.fillPolygon(p);
    }

    g2.setColor(new Color(0, 200, 0));
    if (this.hasUserAttrs) {
      final Polygon p = new Polygon();
      p.addPoint(getWidth() - 1, 6);
      p.addPoint(getWidth() - 6, 1);
      p.addPoint(getWidth() - 1, 1);
      p.addPoint(getWidth() - 1, 6);
      g2.fillPolygon(p);
    }

  }

  /**
   * Only non-numeric items with a non-null value are measured, using the mark-adjusted text; every
   * other value gets the default height.
   */
  public int getPreferredRowHeight(InstanceSheetValue val, int columnWidth) {
    if (val.getUserElement() instanceof NonNumericItem) {
      String sval = ((NonNumericItem) val.getUserElement()).getSpecifiedValue();
      if (sval != null) {
        return getPreferredRowHeight(val, getViewText(val.getUserElement(), sval), columnWidth);
      }
    }
    return getDefaultRowHeight();
  }

  /**
   * Lays the text out in the shared text area at the column width and takes the bottom of the
   * caret rectangle at the end of the text as the height. For example, a last line starting at
   * y=32 with a line height of 16 gives 48; the default height is kept when no rectangle or an
   * exception comes back.
   */
  public int getPreferredRowHeight(InstanceSheetValue val, String text, int columnWidth) {
    int height = getDefaultRowHeight();

    if (val.getUserElement() instanceof NonNumericItem) {
      // Only the width matters; the height is a placeholder that lets the area lay out several
      // lines.
      this.textArea.setSize(columnWidth, 1000); //dummy

      if (text == null) {
        text = "";
      }

      if (this.displayPartOfLongText) {
        int maxlen = MAX_TEXT_LENGTH;
        if (text.length() > maxlen) {
          text = text.substring(0, maxlen);
        }

        this.textArea.setText(text);

        // The model offset at y equal to three default heights, for example 54 for a height of 18,
        // marks where the fourth line starts; if text continues past it, the text is cut there and
        // " ..." is added.
        Point pt = new Point(0, 3 * height);
        int viewIdx = this.textArea.viewToModel(pt);
        if (viewIdx != -1 && viewIdx < text.length() - 1) {
          String shortFootnote = text.substring(0, viewIdx) + " ...";
          this.textArea.setText(shortFootnote);
          text = shortFootnote;
        }
      } else {
        // Same cut as during rendering, so the measured text matches the displayed text.
        if (text != null && text.length() > MAX_TEXT_LENGTH) {
          text = text.substring(0, MAX_TEXT_LENGTH - 3) + "...";
        }
        this.textArea.setText(text);
      }

      int pos = text.length();
      if (pos >= 0) {
        try {
          Rectangle rect = this.textArea.modelToView(pos);
          if (rect != null) {
            height = rect.y + rect.height;
          }

        } catch (BadLocationException ex) {
          // ignore;
        }
      }
    }
    return height;

  }

  /**
   * Uses the Look and Feel "Label.font" metrics height plus 2, or 15 without such a font; the
   * value is computed only once and then cached.
   */
  private int getDefaultRowHeight() {
    if (this.defaultHeight < 0) {
      Font font = UIManager.getDefaults().getFont("Label.font");
      if (font != null) {
        FontMetrics metrics = getFontMetrics(font);
        this.defaultHeight = metrics.getHeight() + 2;
      } else {
        this.defaultHeight = 15;
      }

    }
    return this.defaultHeight;
  }

  /**
   * Returns false when the raw value exceeds MAX_TEXT_LENGTH, or, in partial mode, when it runs
   * past the three-row point; values other than non-numeric items always return true. The text
   * area's size and content are replaced as a side effect.
   */
  public boolean canShowAllText(InstanceSheetValue val, int columnWidth) {
    if (val.getUserElement() instanceof NonNumericItem) {
      this.textArea.setSize(columnWidth, 1000); //dummy

      String text = ((NonNumericItem) val.getUserElement()).getSpecifiedValue();
      if (text == null) {
        text = "";
      }

      if (text.length() > MAX_TEXT_LENGTH) {
        return false;
      }

      this.textArea.setText(text);

      if (this.displayPartOfLongText) {
        Point pt = new Point(0, 3 * getDefaultRowHeight());
        int viewIdx = this.textArea.viewToModel(pt);
        if (viewIdx != -1 && viewIdx < text.length() - 1) {
          return false;
        }
      }
    }
    return true;
  }

  public EditorView getEditorView() {
    return this.editorView;
  }

  public void setEditorView(EditorView editorView) {
    this.editorView = editorView;
  }

  public void setObjectMarkManager(ObjectMarkManager manager) {
    this.markManager = manager;
  }

  public ObjectMarkManager getObjectMarkManager() {
    return this.markManager;
  }

  public boolean isExplanationVisible() {
    return this.explanationVisible;
  }

  public void setExplanationVisible(boolean value) {
    this.explanationVisible = value;
  }

  public boolean isDisplayPartOfLongText() {
    return this.displayPartOfLongText;
  }

  public void setDisplayPartOfLongText(boolean value) {
    this.displayPartOfLongText = value;
  }

  public boolean isSignFlipByNegatedLabelEnabled() {
    return this.signFlipByNegatedLabelEnabled;
  }

  public void setSignFlipByNegatedLabelEnabled(boolean value) {
    this.signFlipByNegatedLabelEnabled = value;
  }

  /**
   * Turns each newline into "<br>" and breaks longer lines with LineBreakMeasurer at the given
   * width in the renderer's font. After MAX_LINE_COUNT lines it adds "...<br>" and stops. With no
   * width or no Graphics the text comes back unchanged, with its raw newlines.
   */
  protected String getWrapedText(String footnoteElementText, Graphics graphics, float width) {
    if (width <= 0) {
      return footnoteElementText;
    }
    Graphics2D g2d = (Graphics2D) graphics;
    if (g2d == null) {
      return footnoteElementText;
    }
    FontRenderContext context = g2d.getFontRenderContext();

    StringBuffer buf = new StringBuffer();
    String token;
    int lineCount = 0;

    // Newlines come back as their own tokens, so each one, including those in consecutive blank
    // lines, produces a "<br>".
    StringTokenizer tokenizer = new StringTokenizer(footnoteElementText, "\n", true);
    while (tokenizer.hasMoreTokens()) {
      token = tokenizer.nextToken();
      if (token.length() == 1 && token.charAt(0) == '\n') {
        // LF
        buf.append("<br>");

        lineCount++;
        if (lineCount >= MAX_LINE_COUNT) {
          if (tokenizer.hasMoreTokens()) {
            buf.append("..." + "<br>");
          }
          break;
        }
      } else {
        AttributedString as = new AttributedString(token);

        as.addAttribute(TextAttribute.FONT, getFont());

        AttributedCharacterIterator cit = as.getIterator();
        LineBreakMeasurer lbm = new LineBreakMeasurer(cit, context);
        if (lbm != null) {
          float wrappingWidth = width;
          int offset = 0;
          lbm.setPosition(offset);

          int begin = 0;
          int end = token.length();
          // Each nextLayout call advances past one wrapped segment; "<br>" goes only between
          // segments, so a token split into three segments adds two breaks and two to the line
          // count.
          while (lbm.getPosition() < end) {
            lbm.nextLayout(wrappingWidth);

            buf.append(token.substring(begin, lbm.getPosition()));
            if (lbm.getPosition() < end) {
              buf.append("<br>");
              lineCount++;
            }
            begin = lbm.getPosition();

            if (lineCount >= MAX_LINE_COUNT) {
              buf.append("..." + "<br>");
              return buf.toString();
            }
          }

          if (begin < end - 1) {
            buf.append(token.substring(begin));
            buf.append("<br>");

            lineCount++;
            if (lineCount >= MAX_LINE_COUNT) {
              buf.append("..." + "<br>");
              return buf.toString();
            }
          }
        }
      }
    }
    return buf.toString();
  }

  /**
   * Orders footnotes by the string form of their footnote elements, using String.compareTo.
   */
  private final static class FootnoteComparator implements Comparator {

    public int compare(Object o1, Object o2) {
      Footnote f1 = (Footnote) o1;
      Footnote f2 = (Footnote) o2;

      String t1 = XMLUtils.documentFragmentToString(f1.getFootnoteElements());
      String t2 = XMLUtils.documentFragmentToString(f2.getFootnoteElements());

      return t1.compareTo(t2);
    }
  }

  /**
   * Keeps the renderer so it can read its marker flags and draw the same corner triangles as the
   * label for cells rendered as text.
   */
  private static class MyTextArea extends LongTextSafeTextArea {
    private final ValueTableCellRenderer  renderer;

    private MyTextArea(final ValueTableCellRenderer renderer) {
      super();
      this.renderer = renderer;
    }

    protected void paintComponent(Graphics g) {
      super.paintComponent(g);

      final Graphics g2 = g.create();
      g2.setColor(Color.red);

      if (this.renderer.hasFootnote) {
        final Polygon p = new Polygon();
        p.addPoint(getWidth() - 1, getHeight() - 6);
        p.addPoint(getWidth() - 6, getHeight() - 1);
        p.addPoint(getWidth() - 1, getHeight() - 1);
        p.addPoint(getWidth() - 1, getHeight() - 6);
        g2.fillPolygon(p);
      }

      g2.setColor(new Color(0, 200, 0));
      if (this.renderer.hasUserAttrs) {
        final Polygon p = new Polygon();
        p.addPoint(getWidth() - 1, 6);
        p.addPoint(getWidth() - 6, 1);
        p.addPoint(getWidth() - 1, 1);
        p.addPoint(getWidth() - 1, 6);
        g2.fillPolygon(p);
      }
    }

  }
}
