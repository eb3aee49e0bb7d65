package com.belnonex.xml.xbrl.swing.file;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.MouseInputAdapter;

/**
 * A JFileChooser Accessory for FileSummaryPanel.
 * You shoud use the static method 
 * "FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser()"
 * to use instance of this class.<br>
 * 
 * <p><strong>How to use:</strong><br>
 * <code><br>
 * JFileChooser fileChooser = new JFileChooser();<br>
 * MyFileSummaryPanel panel = new MyFileSummaryPanel();<br>
 * FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(fileChooser, panel);<br>
 * fileChooser.showOpenDialog(this);<br>
 * </code></p>
 * 
 * @see FileSummaryPanel
 */
public class FileSummaryFileChooserAccessory extends JPanel implements PropertyChangeListener {

	static {
        // Registers the resource bundle at class load, before the constructor looks up
        // "label.fileSummary".
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }
	
	private JFileChooser fc;
	private FileSummaryPanel summaryPanel;
	private JComponent dividerComp;
	
	/**
	 * Constructs a FileSummaryFileChooserAccessory.
	 * You should use the static method 
	 * "FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser()" 
	 * instead of this constructor.
	 * 
	 * @param fc a file chooser to addAccesory by this class.
	 * @param summaryPanel a panel for summarizing selected file.
	 */
	public FileSummaryFileChooserAccessory(JFileChooser fc, FileSummaryPanel summaryPanel){
		this.fc=fc;
		this.fc.addPropertyChangeListener(this);
		this.fc.addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e) {
				// Shrinks the accessory when the chooser resizes so it is no wider than half the
				// chooser, or its maximum width if that is positive and smaller. It never widens
				// it here.
				Dimension acMaxSize=getMaximumSize();
				int maxWidth=fc.getWidth()/2;
				if(acMaxSize!=null&&acMaxSize.width>0)
				{	
					maxWidth=Math.min(maxWidth,acMaxSize.width);			
				}
				if(getWidth()>maxWidth)
				{	
					Dimension preferredSize=getPreferredSize();
					if(preferredSize!=null)
					setPreferredSize(new Dimension(maxWidth,preferredSize.height));
					setSize(maxWidth,getHeight());
					invalidate();
					fc.validate();		 	
				}				 
			}
		});		 
		this.summaryPanel = summaryPanel;
		
		setLayout(new BorderLayout());
		
		JPanel acPanel=new JPanel(new BorderLayout());
		acPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("label.fileSummary")));
		acPanel.add(new JScrollPane(summaryPanel),BorderLayout.CENTER);
		add(acPanel, BorderLayout.CENTER);
		
		dividerComp=new JComponent(){};
		dividerComp.setBorder(BorderFactory.createRaisedBevelBorder());
		dividerComp.setPreferredSize(new Dimension(4,10));
		add(dividerComp,BorderLayout.WEST);
		
	   
		MouseInputAdapter ml=new MouseInputAdapter(){
			private int pressX;
			public void mouseEntered(MouseEvent e)
			{
				dividerComp.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			}
			public void mouseExited(MouseEvent e)
			{
				dividerComp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			public void mousePressed(MouseEvent e)
			{
				pressX=e.getX();
			}
			public void mouseReleased(MouseEvent e)
			{
			}
			public void mouseDragged(MouseEvent e)
			{
				// The divider sits on the west edge, so dragging left gives a positive offset and
				// widens the panel. For example, pressing at x=2 and dragging to x=-18 gives an
				// offset of 20, so a width of 200 becomes 220.
				int offsetX = pressX-e.getX();
				//ドラッグ処理の抑制を行う
				if(offsetX==0)return;
	
				int maxPrevWidth = getWidth()+offsetX;//右辺に来る領域の幅を基準に合わせる
	
				Dimension acMinSize=getMinimumSize();
				int minWidth = (acMinSize!=null)?acMinSize.width:dividerComp.getWidth();
				// A drag that would go below the minimum width is ignored, not clamped, so the
				// width stays where it was.
				if(maxPrevWidth < minWidth) return;
	
				Dimension acMaxSize=getMaximumSize();
				// The cap is half the chooser width, or the positive maximum width if smaller. For
				// a 600-wide chooser the cap is 300, and a drag past it is ignored.
				int maxWidth=fc.getWidth()/2;
	
				if(acMaxSize!=null &&acMaxSize.width>0)
				{	
					maxWidth=Math.min(maxWidth,acMaxSize.width);			
				}
				if(maxPrevWidth > maxWidth) return;
	
				Dimension preferredSize=getPreferredSize();
				if(preferredSize!=null)
					setPreferredSize(new Dimension(maxPrevWidth,preferredSize.height));
				setSize(maxPrevWidth,getHeight());
				invalidate();
				fc.validate();		 	
			}	   	
		};
		dividerComp.addMouseListener(ml);
		dividerComp.addMouseMotionListener(ml);
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		// Only selected-file changes are forwarded. A cleared selection reaches the panel as null.
		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {		
			File file = fc.getSelectedFile();
			if(file == null){
				summaryPanel.setFilename(null);
			}else{
				summaryPanel.setFilename(file.getAbsolutePath());
			}
		}
	}

	/**
	 * To set FileSummary print on JFileChooser.
	 * @param fc spcefy JFileChooser for set FileSummaryPanel.
	 * @param summaryPanel print FileSummary of user origanaize.
	 */
	public static final void addFileSummaryPanelToFileChooser(JFileChooser fc, FileSummaryPanel summaryPanel){
		// Starts the accessory at 200 by 200.
		addFileSummaryPanelToFileChooser(fc,summaryPanel,200,200);
	}
	/**
	 * To set FileSummary print on JFileChooser.
	 * @param fc spcefy JFileChooser for set FileSummaryPanel.
	 * @param summaryPanel print FileSummary of user origanaize.
	 */
	public static final void addFileSummaryPanelToFileChooser(JFileChooser fc, FileSummaryPanel summaryPanel,int width ,int height){
		FileSummaryFileChooserAccessory accessory = new FileSummaryFileChooserAccessory(fc, summaryPanel);
		// ユーザがサイズ変更可能なので関係ない
		accessory.setPreferredSize(new Dimension(width, height));
		fc.setAccessory(accessory);   
	}
}
