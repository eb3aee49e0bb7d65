package com.belnonex.xml.xbrl.swing.general;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.LookAndFeel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Shows message popups next to a component.<br>
 */
public class ComponentPopupSupport {
    
    // Popup shown at the point set with setPoint.
    public static final short POSITION_FREE = 0;
    
    // Popup shown below the component.
    public static final short POSITION_BOTTOM = 1;
    
    // Popup centered over the component.
    public static final short POSITION_CENTER = 2;

    private Popup popup;
    
    private PopupFactory popupFactory = PopupFactory.getSharedInstance();
    
    // Text area holding the message
    private JTextArea textArea;

    // Panel wrapping the text area
    private JPanel panel;
    
    private Component component;
    
    // Popup location used with POSITION_FREE
    private Point point;

    private short position;

    public ComponentPopupSupport(Component comp) {

        this(comp, POSITION_BOTTOM);
    }

    public ComponentPopupSupport(Component comp, short position) {

        textArea = new JTextArea(3, 30);
        textArea.setEditable(false);
        textArea.setLineWrap(true);

        LookAndFeel.installColorsAndFont(textArea, "ToolTip.background",
                        "ToolTip.foreground", "ToolTip.font");
        textArea.setForeground(Color.red);

        panel = new JPanel(new BorderLayout(5, 5));
        panel.setOpaque(true);
        LookAndFeel.installColorsAndFont(panel, "ToolTip.background",
                "ToolTip.foreground", "ToolTip.font");

        panel.add(textArea, BorderLayout.CENTER);
        Border margin = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        CompoundBorder border = BorderFactory.createCompoundBorder(
                            BorderFactory.createLineBorder(Color.black), margin);

        panel.setBorder(border);

        this.component = comp;
        this.position = position;
    }

    public void setPosition(short value){
        this.position = value;
    }
     
    public short getPosition(){
        return this.position;
    }
    
    public void setPoint(Point value){
        this.point = value;
    }
    
    public Point getPoint(){
        return this.point;
    }
    
    /**
     * Shows the message in a popup, replacing any popup shown before.
     *
     * @param message the message to show.
     */
    synchronized public void showPopup(String message){
        if(message == null){
            message = "Internal Error: null popup message";
        }

        // Only one popup exists at a time; the previous one is closed before the text changes.
        hidePopup();

        textArea.setText(message);

        // Rows: one per 40 characters
        int rows = textArea.getText().length() / 40 + 1;
        // For example, an 85-character message gives 85 / 40 + 1 = 3 rows.
        textArea.setRows(rows);

        // Columns: at most 40
        if(message.length() < 40)
            textArea.setColumns(message.length() + 1);
        else
            textArea.setColumns(40);

        Point pt = component.getLocation();
        // getLocation is in the parent's coordinates, so it is converted with the parent to get
        // screen coordinates.
        SwingUtilities.convertPointToScreen(pt, component.getParent());

        Dimension screenSize = component.getToolkit().getScreenSize();
        // The preferred size is read after rows and columns are set, so it matches the new
        // message.
        Dimension d = panel.getPreferredSize();

        if(position == ComponentPopupSupport.POSITION_CENTER) {
            // The gap is negative when the panel is larger than the component. The popup then
            // sticks out equally on both sides.
            int widthGap = component.getWidth() - (int)d.getWidth();
            int x = pt.x + widthGap / 2;

            int heightGap = component.getHeight() - (int)d.getHeight();
            int y = pt.y + heightGap / 2;
            popup = popupFactory.getPopup(component,
                                          panel, x, y);
        }
        else if(position == ComponentPopupSupport.POSITION_FREE &&
           point != null){
            int x = (int)point.getX();
            int y = (int)point.getY();

            popup = popupFactory.getPopup(component, panel, x, y);
        }
        else{
            // The popup is placed 20 px right of the component's left edge and 2 px below its
            // bottom. Only x is kept on screen.
            int x = pt.x + 20;

            int y = pt.y + component.getHeight() + 2;

            // Keep the popup on screen horizontally
            if(x + d.getWidth() > screenSize.width)
                x = screenSize.width - (int)d.getWidth();
            else if(x < 0)
                x = 0;

            popup = popupFactory.getPopup(component, panel, x, y);
        }

        popup.show();
    }

    /**
     * Shows the message in a popup and hides it after the given time.
     *
     * @param message the message to show.
     * @param interval display time in milliseconds.
     */
    synchronized public void showPopup(final String message,
                                       final long interval){
        // Runs in its own thread so the caller is not blocked; the popup itself is shown and
        // hidden on the event dispatch thread.
        Thread popupThread = new Thread(){
            
            private final String popupMessage = message;
            private final long popupInterval = interval;
            private final ComponentPopupSupport owner = ComponentPopupSupport.this;
            
            public void run(){
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        owner.showPopup(popupMessage);
                    }
                });

                try{
                    // If the sleep is interrupted, the popup is hidden early.
                    sleep(popupInterval);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // This hides whichever popup is current at that moment, including one shown by a
                // later call.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        owner.hidePopup();
                    }
                });
            }
        };

        popupThread.start();

    }

    synchronized public void hidePopup(){
        if(popup != null){
            popup.hide();
            popup = null;
        }
    }
}
