/*
 * Builds a scrollable Swing view that lists the linkbase file sets of a pattern set, followed by a
 * fixed colour legend. Each set appears as a blue title label over an HTML description label.
 * setLinkbasePatternSet rebuilds the whole component tree and, for every linkbase file of every
 * set, records the set's description label, title label and a ColorIcon in three maps.
 * setIconColor and updateEnabledState later find components by system id through those maps.
 * Labels whose files are not among the selected system ids are painted translucently by JLabelEx,
 * and actionPerformed passes any action on to the registered ChangeListener.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.viewpattern;

import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetLinkbaseFileSet;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetStatementLinkbasePattenSet;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PatternLinkbaseViewPanel extends JPanel implements ActionListener
{
    /**
     * Pattern set currently shown; stays null until setLinkbasePatternSet runs.
     */
    private EdinetStatementLinkbasePattenSet        linkbasePatternSet = null;

    /**
     * Every title and description label built by the last setLinkbasePatternSet call.
     * updateEnabledState disables all of them before re-enabling the selected ones.
     */
    private Component[]                             labelComponents;

    /**
     * Private copy of the system ids passed to setLinkbasePatternSet; decides which labels stay
     * enabled.
     */
    private String[]                                selectedLinkbaseFiles;

    private ChangeListener                          changeListener;

    /**
     * Linkbase file of a set mapped to that set's description label, looked up by system id. All
     * files of one set share one label, so colouring one file colours the whole row.
     */
    private Map                                     filenameComponentMap = new HashMap();

    /**
     * Same keys as filenameComponentMap, mapped to the set's blue title label instead.
     */
    private Map                                     filenameComponentMap2 = new HashMap();

    /**
     * Same keys again, mapped to the one ColorIcon created per set; setIconColor updates its fill.
     */
    private Map                                     filenameIconMap = new HashMap();

    /**
     * Legend background colours, taken from the tree renderer so legend and tree match. Entries
     * line up by index with fgColors and legendTexts, and the legend loop runs over
     * groupColors.length, so the three arrays must stay the same length.
     */
    private static final Color[]                    groupColors =
    {
        PatternLinkbaseViewTreeCellRenderer.LOCAL_A_GROUP,
        PatternLinkbaseViewTreeCellRenderer.LOCAL_B_GROUP,
        PatternLinkbaseViewTreeCellRenderer.LOCAL_ADDED,
    };

    private static final Color[]                    fgColors =
    {
        PatternLinkbaseViewTreeCellRenderer.FG_NORMAL,
        PatternLinkbaseViewTreeCellRenderer.FG_NORMAL,
        PatternLinkbaseViewTreeCellRenderer.FG_ADDED,
    };

    /**
     * Captions of the three legend rows: display link changed, display link added, concept added.
     */
    private static final String[]                   legendTexts =
    {
        "表示リンクの変更",
        "表示リンクの追加",
        "科目の追加",
    };

    static String               SELECTED_LANG = "ja";

    public PatternLinkbaseViewPanel()
    {
        super(new BorderLayout());
    }

    /**
     * Empties the description-label map and removes every child, leaving a blank panel. The
     * pattern set and selection fields keep their values.
     */
    public void reset()
    {
        filenameComponentMap.clear();
        removeAll();
    }

    public EdinetStatementLinkbasePattenSet getLinkbasePatternSet()     {   return linkbasePatternSet;  }

    public void setLinkbasePatternSet(
            EdinetStatementLinkbasePattenSet linkbasePatternSet,
            String[] systemIds)
    {
        this.linkbasePatternSet = linkbasePatternSet;
        // Cloned so that later changes to the caller's array do not alter the stored selection.
        this.selectedLinkbaseFiles = systemIds.clone();

        List removeItems = new ArrayList(Arrays.asList(systemIds));

        filenameComponentMap.clear();

        JPanel groupPanel = new JPanel();

        groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.Y_AXIS));

        // matches() must cover the whole name, and the greedy leading .* captures the last
        // two-digit segment between hyphens. For example, "a-01-b-02-c" yields "02", and a name
        // without such a segment yields no group id.
        Pattern pattern = Pattern.compile(".*-(\\d\\d)-.*");
        String  groupId = null;

        List allLabelComponents = new ArrayList();

        int n = linkbasePatternSet.getLinkbaseFileSetCount();

        for (int i = 0; i < n; i++)
        {
            EdinetLinkbaseFileSet   fileSet = linkbasePatternSet.getLinkbaseFileSet(i);

            Matcher matcher = pattern.matcher(fileSet.getName());
            String  mgroupId = null;

            if (matcher.matches())
            {
                mgroupId = matcher.group(1);
            }

            JLabelEx    titleLabel = new JLabelEx(
                    new StringBuffer()
                        .append("<html><body><font color=\"blue\">")
                        .append(fileSet.getName())
                        .append("</body></html>")
                            .toString());
            titleLabel.setForeground(Color.BLUE);

            JPanel  filesLabelPanel = new JPanel(new BorderLayout());
                    filesLabelPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));

            JPanel  titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
                    titlePanel.add(titleLabel);

            filesLabelPanel.add(titlePanel, BorderLayout.NORTH);

            JLabelEx    filesLabel = new JLabelEx(new StringBuffer()
                .append("<html><body>")
                .append(fileSet.getDescription())
                .append("</body></html>")
                .toString());

            allLabelComponents.add(filesLabel);
            allLabelComponents.add(titleLabel);

            JPanel  inn = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                    inn.add(filesLabel);

            filesLabelPanel.add(inn, BorderLayout.CENTER);

            ColorIcon   iconMark = new ColorIcon(25, 18);

            // A separator goes in when the group id differs from the previous set's. For sets
            // "x-01-a", "x-01-b" and "x-02-a", only the third gets one. The first set never does,
            // because groupId is still null.
            if (groupId != null && !groupId.equals(mgroupId))
            {
                groupPanel.add(createSeparator());
            }

            groupPanel.add(filesLabelPanel);

            // Closes the file list with a separator after the last set; with zero sets there are
            // no rows and no separator.
            if (i == n - 1)
            {
                groupPanel.add(createSeparator());
            }

            int m = fileSet.getLinkbaseFileCount();

            // Registers every file of the set in all three maps. A file that appears in two sets
            // ends up pointing at the later set's components.
            for (int j = 0; j < m; j++)
            {
                filenameComponentMap.put(fileSet.getLinkbaseFile(j), filesLabel);
                filenameComponentMap2.put(fileSet.getLinkbaseFile(j), titleLabel);
                filenameIconMap.put(fileSet.getLinkbaseFile(j), iconMark);
                removeItems.remove(fileSet.getLinkbaseFile(j));
            }

            // Kept for the separator test on the next set.
            groupId = mgroupId;
        }

        // Heading above the legend, meaning definitions in the company-specific taxonomy.
        JLabel  subtitleLabel = new JLabel("企業別タクソノミでの定義");
        JPanel  subtitleLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));

        subtitleLabelPanel.add(subtitleLabel);

        groupPanel.add(subtitleLabelPanel);

        // n is reused, now counting legend rows instead of file sets.
        n = groupColors.length;

        for (int i = 0; i < n; i++)
        {
            JLabelEx label = null;
            StringBuffer    buf = new StringBuffer();

            buf.append("<html><body>");
            buf.append(legendTexts[i]);
            buf.append("</body></html>");

            label = new JLabelEx(buf.toString());
            // A JLabel paints its background only when it is opaque, so the legend colour would
            // not show without this.
            label.setOpaque(true);
            label.setBackground(groupColors[i]);
            label.setForeground(fgColors[i]);

            JPanel    panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
            panel.add(label);

            groupPanel.add(panel);

            if (i == n - 1)
            {
                groupPanel.add(this.createSeparator());
            }
        }

        // Snapshot of all labels, so updateEnabledState can reach them without walking the panel
        // tree.
        labelComponents = (Component[])allLabelComponents.toArray(new Component[allLabelComponents.size()]);

        // layout panel
        JPanel  fileViewPanel = new JPanel(new BorderLayout());
        fileViewPanel.add(groupPanel, BorderLayout.NORTH);

        JScrollPane scrollPanel = new JScrollPane(fileViewPanel);

        JPanel  basePanel = new JPanel();
        basePanel.setLayout(new BorderLayout());
        basePanel.add(scrollPanel, BorderLayout.CENTER);

        // Discards the previous view before adding the new one.
        removeAll();
        add(basePanel, BorderLayout.CENTER);

        // Must come after labelComponents and both label maps are filled, or the enabled state
        // would be applied to the old labels.
        updateEnabledState();

        // Children were swapped after the panel may already be shown, so the layout is invalidated
        // and rebuilt.
        invalidate();
        validate();
        revalidate();
    }

    /**
     * Returns a 5-pixel-high empty component with a one-pixel black top line. The anonymous
     * subclass is needed because JComponent is abstract.
     */
    private JComponent createSeparator()
    {
        JComponent  comp = new JComponent(){};
                    comp.setPreferredSize(new Dimension(100, 5));
                    comp.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK));

        return  comp;
    }

    /**
     * Colours the description label of the set that holds this file and sets the fill of its icon.
     * A null colour makes the label non-opaque, so the parent background shows through. An unknown
     * id changes nothing, but the panel is still repainted.
     */
    public void setIconColor(String linkbaseSystemId, Color color)
    {
        JComponent  comp = (JComponent)filenameComponentMap.get(linkbaseSystemId);
        if (comp != null)
        {
            if (color != null)
            {
                comp.setOpaque(true);
                comp.setBackground(color);
            }
            else
            {
                comp.setOpaque(false);
            }
        }

        ColorIcon   iconMark = (ColorIcon)filenameIconMap.get(linkbaseSystemId);
        if (iconMark != null)
        {
            iconMark.setFillColor(color);
        }

        this.revalidate();
        this.repaint();
    }

    /**
     * Returns a copy of the selection, or null before any pattern set has been given.
     */
    public String[] getSelectedLinkbaseSystemIDs()
    {
        String[]    ret = null;

        if (selectedLinkbaseFiles != null)
        {
            ret = selectedLinkbaseFiles.clone();
        }

        return  ret;
    }

    /**
     * Disables every label, then enables the title and description labels of each selected system
     * id. Ids found in neither map are skipped.
     */
    private void updateEnabledState()
    {
        int n = labelComponents.length;

        for (int i = 0; i < n; i++)
        {
            labelComponents[i].setEnabled(false);
        }

        if (selectedLinkbaseFiles != null)
        {
            n = selectedLinkbaseFiles.length;
            for (int i = 0; i < n; i++)
            {
                String  systemId = selectedLinkbaseFiles[i];

                Component   comp = (Component)filenameComponentMap.get(systemId);

                if (comp != null)
                {
                    comp.setEnabled(true);
                }

                comp = (Component)filenameComponentMap2.get(systemId);

                if (comp != null)
                {
                    comp.setEnabled(true);
                }
            }
        }
    }

    public ChangeListener getChangeListener()               {   return changeListener;  }

    public void setChangeListener(ChangeListener listener)  {   this.changeListener = listener;    }

    /**
     * Turns any action event into a ChangeEvent with this panel as its source. It does nothing
     * when no listener is set.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (changeListener != null)
        {
            ChangeEvent event = new ChangeEvent(this);
            changeListener.stateChanged(event);
        }
    }

    /**
     * Fixed-size icon that fills and outlines its area only while a fill colour is set. It draws
     * centred text only when textColor is non-null.
     */
    private static class ColorIcon implements Icon
    {
        private int     width;
        private int     height;
        private Color   fillColor, textColor = null;
        private Font    font = new Font("SansSerif", Font.PLAIN, 10);
        private String  text = "Abc";

        public ColorIcon(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

        public void setFillColor(Color color)                   {   this.fillColor = color;     }

        public int getIconHeight()                              {   return height;              }

        public int getIconWidth()                               {   return width;               }

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            if (fillColor != null)
            {
                g.setColor(fillColor);
                g.fillRect(x, y, width, height);
                g.setColor(Color.BLACK);
                g.drawRect(x, y, width, height);
            }

            if (textColor != null && text != null)
            {
                g.setColor(textColor);
                g.setFont(font);
                FontMetrics fm = g.getFontMetrics();
                Rectangle2D rect = fm.getStringBounds(text, g);
                // Horizontal centring: with width 25 and a text width of 15, px is (25 - 15) / 2 =
                // 5.
                int px = (getIconWidth() - (int)rect.getWidth()) / 2;
                // The baseline is offset by the font height less half the vertical slack. With
                // height 18, text height 13 and font height 13: slack 5, integer half 2, py = 11.
                int py = fm.getHeight() - (getIconHeight() - (int)rect.getHeight()) / 2;
                g.drawString(text, x + px, y + py);
            }
        }
    }

    /**
     * Label that paints at 40 percent opacity while disabled, so unselected file sets look faded
     * rather than greyed.
     */
    private static class JLabelEx extends JLabel
    {
        private Composite   alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .4F);

        public JLabelEx(Icon icon)
        {
            super(icon);
        }

        public JLabelEx(String text)
        {
            super(text);
        }

        protected void paintComponent(Graphics g)
        {
            Graphics2D  g2 = (Graphics2D)g;

            // The original composite is saved and restored afterwards, so painting that later
            // shares this Graphics is not left translucent.
            Composite   comp = g2.getComposite();
            if (!isEnabled())
            {
                g2.setComposite(alphaComp);
            }

            super.paintComponent(g);

            g2.setComposite(comp);
        }
    }
}
