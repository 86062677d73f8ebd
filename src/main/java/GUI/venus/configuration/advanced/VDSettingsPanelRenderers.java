/*
 * Supplies list cell renderers for the virtual drive settings lists. Each one lets
 * DefaultListCellRenderer build the label, casts the value to Byte and replaces the text: most
 * look the code up as a Resource key, while the stripe size renderer computes a size string. The
 * renderers are inner, not static, classes, so creating one needs an instance of the outer class.
 */
package GUI.venus.configuration.advanced;

import Utils.Resource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class VDSettingsPanelRenderers {

	class LDAccessPolicyRenderer extends DefaultListCellRenderer{
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			// Get the renderer component from parent class

			JLabel label =(JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String strDisp = "";
			// A null entry keeps the empty text the parent renderer sets for null; any other value
			// must be a Byte or the cast throws ClassCastException.
			if (value != null){
				byte intValue = ((Byte)value).byteValue();
				if (intValue== (byte)0x0)
					strDisp = Resource.getString("ACCESS_READ_WRITE");
				else if (intValue== (byte)0x2)
					strDisp = Resource.getString("ACCESS_READ_ONLY");
				else if (intValue== (byte)0x3)
					strDisp = Resource.getString("ACCESS_BLOCKED");

				// setText runs even when no code matched, so an unknown code shows a blank label
				// instead of the value's own text.
				label.setText(strDisp);
			}
			// Return the modified component
			return label;
		}
	}
	
	
	/**
	 * Only codes 0x0 and 0x60 get text; any other code, such as 0x20, shows blank.
	 */
	class LDIOPolicyRenderer extends DefaultListCellRenderer{
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			// Get the renderer component from parent class

			JLabel label =(JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String strDisp = "";
			if (value != null){
				byte intValue = ((Byte)value).byteValue();
				if (intValue == (byte)0x0)
					strDisp = Resource.getString("DIRECT_IO");
				else if (intValue== (byte)0x60)
					strDisp = Resource.getString("CACHED_IO");

				label.setText(strDisp);
			}
			// Return the modified component
			return label;
		}
	}
	
	/**
	 * The byte is compared as a whole, so 0x11 and 0x01 select different keys and any other
	 * combination shows blank.
	 */
	class LDWritePolicyRenderer extends DefaultListCellRenderer{
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			// Get the renderer component from parent class

			JLabel label =(JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String strDisp = "";
			if (value != null){
				byte intValue = ((Byte)value).byteValue();
				if (intValue== (byte)0x00)
					strDisp = Resource.getString("WRITE_THROUGH");
				else if (intValue== (byte)0x11)
					strDisp = Resource.getString("WRITE_BACK");
				else if (intValue== (byte)0x01)
					strDisp = Resource.getString("WRITE_BACK_WITH_BBU");

				label.setText(strDisp);
			}
			// Return the modified component
			return label;
		}
	}
	
	class LDReadPolicyRenderer extends DefaultListCellRenderer{
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			// Get the renderer component from parent class

			JLabel label =(JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String strDisp = "";
			if (value != null){
				byte intValue = ((Byte)value).byteValue();
				 
				// Codes 0x0C and 0x4 both show the READ_AHEAD_ALWAYS text, so the label cannot
				// tell them apart.
				if (intValue== (byte)0x0)
					strDisp = Resource.getString("READ_AHEAD_NONE");
				else if (intValue== (byte)0x0C)
					strDisp = Resource.getString("READ_AHEAD_ALWAYS");
				else if (intValue== (byte)0x4)
					strDisp = Resource.getString("READ_AHEAD_ALWAYS");

				label.setText(strDisp);
			}
			// Return the modified component
			return label;
		}
	}
	
	class PDCachePolicyRenderer extends DefaultListCellRenderer{
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			// Get the renderer component from parent class

			JLabel label =(JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String strDisp = "";
			if (value != null){
				byte intValue = ((Byte)value).byteValue();
				// The byte is widened to int for these comparisons, so the int literals match;
				// only 0x0, 0x1 and 0x02 get text.
				if (intValue== 0x0)
					strDisp = Resource.getString("DISK_CACHE_UNCHANGED");
				else if (intValue== 0x1)
					strDisp = Resource.getString("DISK_CACHE_ENABLED");
				else if (intValue== 0x02)
					strDisp = Resource.getString("DISK_CACHE_DISABLED");

				label.setText(strDisp);
			}
			// Return the modified component
			return label;
		}
	}
	
	class StripeSizeRenderer extends DefaultListCellRenderer{
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			// Get the renderer component from parent class

			JLabel label =(JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String strDisp = "";
			if (value != null){
				byte intValue = ((Byte)value).byteValue();
				// Code 0 is a fixed 512 bytes; 1 to 10 give 2^(code-1) KB, e.g. 3 gives 4 KB and
				// 10 gives 512 KB; 11 and up give 2^(code-11) MB, e.g. 12 gives 2 MB. A negative
				// byte takes the KB branch, where the int cast of the fraction yields 0 KB.
				if (intValue == 0x0)
					strDisp = "512 bytes";
				else if (intValue < 11){
					int temp = (int)Math.pow(2, intValue-1);
					strDisp = (temp + " KB");
				}
				else{
					int temp = (int)Math.pow(2, intValue-11);
					strDisp = (temp + " MB");
				}

				label.setText(strDisp);
			}
			// Return the modified component
			return label;
		}
	}
	
	class InitStateRenderer extends DefaultListCellRenderer{
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			// Get the renderer component from parent class

			JLabel label =(JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String strDisp = "";			
			if (value != null){
				byte intValue = ((Byte)value).byteValue();
				if (intValue== (byte)0x0)
					strDisp = Resource.getString("NO_INIT_TEXT");
				else if (intValue== (byte)0x01)
					strDisp = Resource.getString("QUICK_INIT_TEXT");
				else if (intValue== (byte)0x02)
					strDisp = Resource.getString("FULL_INIT_TEXT");

				// As in the other renderers, a code other than 0x0, 0x01 or 0x02 leaves the label
				// blank.
				label.setText(strDisp);
			}
			// Return the modified component
			return label;
		}
	}
}
