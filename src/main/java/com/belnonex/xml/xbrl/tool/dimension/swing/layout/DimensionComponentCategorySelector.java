/*
 * Abstract panel that stands for one dimension component category, with an icon and a text label
 * across the top and an east slot where subclasses place their own selection control through
 * addSelectionComponent. Subclasses supply the iterator over the category's components and the
 * page-selector and ignore-not-present flags. They report iterator changes through
 * fireDimensionComponentIteratorChanged to the listeners registered here. The whole panel is also
 * a drag source that exports its category in a DimensionComponentCategoryTransferable, the flavour
 * DimensionComponentCategoryList accepts. A default property object is built from the category at
 * construction and may be replaced later.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.image.DimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class DimensionComponentCategorySelector
        extends JPanel {

    private DimensionComponentCategory category;

    // West,Center,Eastを持つコンポーネントを格納
    private JPanel panel;

    // 次元コンポーネントに対応する名称
    private String text;

    // アイコン用label
    private JLabel iconLabel;

    // 名称表示用label
    private JLabel textLabel;

    /**
     * Created lazily on the first registration, so it stays null for a selector that never gets a
     * listener.
     */
    private List listeners;

    private DragSource dragSource;
    private DragSourceListener dragSourceListener;

    /**
     * Optional; when null, getDimensionComponentCategoryName falls back to the category's own
     * name.
     */
    private HeaderStringConverter converter;

    private DimensionComponentCategoryProperty property;

    static {
        // Registers the resource bundle so the no-member label in setText can be resolved.
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,
                DimensionComponentCategorySelector.class.getClassLoader());
    }

    protected static final Color BG_COLOR = new Color(250, 250, 255);

    public DimensionComponentCategorySelector(DimensionComponentCategory category,
            DimensionComponentCategoryViewResolver viewResolver) {

        this.category = category;

        setOpaque(true);
        setLayout(new BorderLayout());
        panel = new JPanel(new BorderLayout());
        panel.setOpaque(true);
        setBackground(BG_COLOR);
        // The default category icon is used both when no resolver is given and when the resolver
        // returns null for this category.
        if (viewResolver == null) {
            iconLabel = new JLabel(DimensionIcons.DIMENSION_CATEGORY_ICON);
        } else {
            Icon icon = viewResolver.getIcon(category);
            if (icon != null) {
                iconLabel = new JLabel(icon);
            } else {
                iconLabel = new JLabel(DimensionIcons.DIMENSION_CATEGORY_ICON);
            }
        }
        iconLabel.setOpaque(true);
        iconLabel.setBackground(BG_COLOR);
        // A 3-pixel empty right inset separates the icon from the text label.
        iconLabel.setBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 3)
        );
        panel.add(iconLabel, BorderLayout.WEST);
        textLabel = new JLabel();
        textLabel.setHorizontalAlignment(SwingConstants.LEFT);
        textLabel.setOpaque(true);
        textLabel.setBackground(BG_COLOR);
        panel.add(textLabel, BorderLayout.CENTER);
        // Placing the row in NORTH keeps it at its preferred height at the top of the selector.
        add(panel, BorderLayout.NORTH);

        setBorder(BorderFactory.createRaisedBevelBorder());

        // The gesture recognizer covers the whole selector panel and allows copy or move; each
        // recognised drag carries a one-element category array.
        dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_COPY_OR_MOVE,
                new DragGestureListenerImpl());
        dragSourceListener = new DragSourceListenerImpl();

        // Each selector starts with its own default property built from its category; setProperty
        // replaces it.
        property = DimensionComponentCategoryProperty.createDefaultPropterty(category);
    }

    public DimensionComponentCategory getDimensionComponentCategory() {
        return category;
    }

    protected void setText(String str) {
        // The raw string is stored without a prefix, so getText returns it without the no-member
        // label. Example: for the text Region and a root structured component with zero children,
        // the label shows the no-member message followed by Region in red; with one or more
        // children it shows Region in black.
        text = str;

        // 次元データが一つも存在しない場合にはメンバなしのラベルを付けて赤色で表示します
        if (category.getRootStructuredDimensionComponent().getChildCount() == 0) {
            StringBuffer buf = new StringBuffer();
            String memberLabel = MessageCreator.createMessage("dimensiontool.labelNoMember");
            textLabel.setText(buf.append(memberLabel).append(text).toString());
            textLabel.setForeground(Color.RED);
        } else {
            textLabel.setText(str);
            textLabel.setForeground(Color.BLACK);
        }
    }

    protected String getText() {
        return text;
    }

    protected void addSelectionComponent(Component comp) {
        // BorderLayout holds one component per region, so a later call takes the EAST slot from an
        // earlier one.
        panel.add(comp, BorderLayout.EAST);
    }

    protected String getDimensionComponentCategoryName() {
        // When a converter is set it formats the category's presentation object; without one, the
        // plain category name is returned.
        if (null != converter) {
            return converter.getHeaderObjectString(category.getPresentationObject());
        }
        return category.getName();
    }

    public void addDimensionComponentIteratorChangeListener(
            DimensionComponentIteratorChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList(2);
        }

        listeners.add(listener);
    }

    public void removeDimensionComponentIteratorChangeListener(
            DimensionComponentIteratorChangeListener listener) {
        // Removing before any registration, or removing a listener that was never added, does
        // nothing.
        if (listeners == null) {
            return;
        }

        listeners.remove(listener);
    }

    protected void fireDimensionComponentIteratorChanged(
            DimensionComponentCategory category,
            DimensionComponentIterator iterator) {
        if (listeners == null) {
            return;
        }

        // Listeners are called in registration order, each receiving this selector as the source
        // along with the given category and iterator; the category argument is passed through as
        // given rather than read from this selector's field.
        final int size = listeners.size();
        for (int i = 0; i < size; i++) {
            DimensionComponentIteratorChangeListener listener
                    = (DimensionComponentIteratorChangeListener) listeners.get(i);
            listener.dimensionComponentIteratorChanged(this, category, iterator);
        }
    }

    public abstract DimensionComponentIterator getDimensionComponentIterator();

    /**
     * このセレクタがページセレクタである場合はtrueを返します。
     *
     * @return このセレクタがページセレクタの場合はtrue
     */
    public abstract boolean isPageSelector();

    public abstract boolean isIgnoreNotPresentMembers();

    public abstract void setIgnoreNotPresentMembers(boolean isIgnore);

    private class DragGestureListenerImpl
            implements DragGestureListener {

        /**
         * Starts a drag with the move cursor, carrying only this selector's category, and routes
         * drag events to the shared dragSourceListener.
         */
        public void dragGestureRecognized(DragGestureEvent dge) {
            DimensionComponentCategoryTransferable transferable = new DimensionComponentCategoryTransferable(
                    new DimensionComponentCategory[]{category});
            dge.startDrag(DragSource.DefaultMoveDrop,
                    transferable,
                    dragSourceListener);
        }

    }

    private class DragSourceListenerImpl
            implements DragSourceListener {

        public void dragDropEnd(DragSourceDropEvent dsde) {
            if (dsde.getDropSuccess()) {
            }
        }

        public void dragEnter(DragSourceDragEvent dsde) {
        }

        public void dragExit(DragSourceEvent dse) {
        }

        public void dragOver(DragSourceDragEvent dsde) {
        }

        public void dropActionChanged(DragSourceDragEvent dsde) {
        }

    }

    public HeaderStringConverter getHeaderStringConverter() {
        return converter;
    }

    public void setHeaderStringConverter(HeaderStringConverter c) {
        converter = c;
    }

    public DimensionComponentCategoryProperty getProperty() {
        return property;
    }

    public void setProperty(DimensionComponentCategoryProperty property) {
        this.property = property;
    }

}
