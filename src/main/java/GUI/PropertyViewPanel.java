package GUI;

import GUIHelper.PropertyInfo;

import Utils.ColorHash;
import Utils.GUIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * This class creates panel for viewing server properties. This Panel is with border
 * and sub-panel added as center component. 
 *
 */
public class PropertyViewPanel extends JPanel{
	private JPanel inner = new JPanel();

	/**
	 * defCount is not used to show empty spaces but to give looks of original allocation to all the panels,
	 * Otherwise last panel will get extended in some of the cases.
	 */
	public PropertyViewPanel(ArrayList showpropList,int defCount){
		if(showpropList==null||showpropList.size()<0)
			return;
		Font propFont;

		int propCount = showpropList.size();
		// An odd count is rounded up so the two-column grid has no half-filled last row. Each slot
		// is one label pair.
		if(defCount % 2 == 1)	//to make it even
			defCount++;
		List showList = showpropList;
		// More than ten slots switch to two columns. Only then is the list reordered to match.
		if(defCount>10){
			inner.setLayout(new GridLayout(0,2,1,0));
			showList = shufflePropertyList(showpropList);
		}else
			inner.setLayout(new GridLayout(0,1,1,0));

//		to reduce the font size, if screen width is 800 pixels or less.
		if(VivaldiStartupDialog.isWindows)
			propFont = getFont();
		else {
			// Compares language codes by reference. This holds only when both strings are the same
			// interned instance.
			if(Locale.getDefault().getLanguage() == Locale.ENGLISH.getLanguage()) //For English
				propFont = new Font("Arial", Font.BOLD, 12);
			else //Get Default font for other languages
				propFont = GUIUtils.getDefaultFont(15, getFont().getFontName(getLocale()), 12, this);

			// Narrow screens of 800 px or less get smaller fonts. This overrides the choice just
			// made.
			if(MainFrame.SCREEN_SIZE.width <= 800){
				if(Locale.getDefault().getLanguage() == Locale.ENGLISH.getLanguage()) //For English
					propFont = new Font("Arial", Font.BOLD, 10);
				else //Get Default font for other languages
					propFont = GUIUtils.getDefaultFont(13, getFont().getFontName(), 10, this);
			}
		}

		// Loops over defCount, not the list size. Slots past propCount stay as blank but sized
		// pairs.
		for (int i = 0; i < defCount; i++) {
			JLabel p1 = new JLabel();
			JLabel p2 = new JLabel();
			JPanel pp = new JPanel(new GridLayout(0,2));
			PropertyInfo pInfo = null;
			if(i<propCount){
				pInfo = (PropertyInfo)showList.get(i);
				p1.setText(pInfo.name);
				p2.setText(pInfo.value);
				// A per-property font overrides the locale and screen-size font.
				if (pInfo.showFont == null) {
					p1.setFont(propFont);
					p2.setFont(propFont);
				} else {
					p1.setFont(pInfo.showFont);
					p2.setFont(pInfo.showFont);
				}

			}

			p1.setOpaque(true);
			p2.setOpaque(true);
			pp.add(p1); pp.add(p2);
			if(defCount>10){
				// In two-column mode each grid row holds two slots, so colours alternate per pair
				// of slots (i%4 of 0,1 vs 2,3). This keeps whole rows striped.
				if (i % 4 <= 1) {
					p1.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
					p2.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
				}
				else {
					p1.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
					p2.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
				}
			}else if (i % 2 == 0) {
				p1.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
				p2.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
			}
			else {
				p1.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
				p2.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
			}
			p1.setBorder(new EmptyBorder(8, 10, 8, 10));
			p2.setBorder(new EmptyBorder(8, 10, 8, 10));

			inner.add(pp);
		}
		inner.setBackground(Color.BLACK);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(5, 5, 5, 5),
								  new LineBorder(Color.black)));
		add(inner, BorderLayout.CENTER);
	}
	public PropertyViewPanel(ArrayList showpropList){
		this(showpropList,showpropList==null?0:showpropList.size());
	}
	/**
	 * Reorders the list so that a two-column grid, filled row by row, reads down the left column
	 * first. For 5 items, mid is 3, giving 0,3,1,4,2: left column 0,1,2 and right column 3,4.
	 */
	private static List shufflePropertyList(List Prop){
		ArrayList shuffleList =new ArrayList();
                shuffleList.ensureCapacity(Prop.size());
		int mid,size = Prop.size();
		mid = (size%2==0)?size/2:size/2 +1;
		int point=1;
		shuffleList.addAll(Prop);
		for(int i = 2;i < size; i +=2)
			shuffleList.set(i,Prop.get(point++));
		for(int i = 1; i < size; i +=2)
			shuffleList.set(i,Prop.get(mid++));
		return shuffleList;
	}

}
