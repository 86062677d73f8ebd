/*
 * Paints a two-slice pie whose first slice starts at 45 degrees and covers the capacity percentage
 * given to the constructor, while the second slice covers the rest of the circle. The static jp1
 * panel supplies the drawing origin, and main fills it with a titled border and a legend before
 * showing it in a frame.
 */
package Snapshot;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PieChartPanel extends JPanel{
	
	public static JPanel jp1  = new JPanel(new GridLayout(1,2));
	/**
	 * The center is taken from jp1's bounds when each panel is constructed.
	 */
	int center_x=jp1.getLocation().x + (jp1.getSize().width / 2);
	int center_y=jp1.getLocation().y + (jp1.getSize().height / 2);
	
	public float m_capcity_val=0;
	public int m_startAngle =45;
	public float m_endAngle= 0;
	
	public PieChartPanel(float capacity) {
		m_capcity_val=capacity;
	}
	
	public void paint(Graphics g){
			Graphics2D g2d=(Graphics2D)g;
	
	g2d.setPaint(new GradientPaint(75, 75,Color.white, 95, 95, Color.gray, true));
	setBackground(Color.cyan);
	g2d.fillArc(center_x,center_y,160, 160, m_startAngle,getEndAngle());
	g2d.setPaint(new GradientPaint(75, 75,Color.gray, 95, 95, Color.black, true));
	g2d.fillArc(center_x,center_y,160, 160, (m_startAngle+getEndAngle()),360-getEndAngle());
			
	}
	
	/**
	 * Converts the percentage to degrees: 25 gives 25*360/100 = 90, so the second arc starts at
	 * 45+90 = 135 and spans 270.
	 */
	public int getEndAngle() {
		m_endAngle=(m_capcity_val*360)/100;
		return ((int)m_endAngle);
	}
	
	public static void main(String[] args) {
		final JFrame jf1=new JFrame();
		jp1.setBorder(BorderFactory.createTitledBorder (
                  new TitledBorder("Graphical representation of repository")));
		
		JPanel notePanel = new JPanel(new GridLayout(3,1));
		JLabel jLabel3= new JLabel();
		jLabel3.setText("Legend: ");
		notePanel.add(jLabel3);
		
		JLabel jLabel1= new JLabel();
		jLabel1.setText("Total Capacity ");
		notePanel.add(jLabel1);
		
		JLabel jLabel2= new JLabel();
		jLabel2.setText("Total Capacity ");
		notePanel.add(jLabel2);
		
		jp1.add(notePanel);

		
		 
        jf1.getContentPane().add(jp1);
        jf1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jf1.setSize(460,400);
        jf1.setVisible(true);

	}

}
