/*
 * Turns the Byte RAID level codes held by the combo box model into display text: -1 becomes the
 * select prompt, the spanned codes 64, 65, 69 and 70 get the spanned drive group suffix, and code
 * 17 is named from the adapter type. Codes with no case keep the text the superclass gave them.
 */
package GUI.venus.configuration.advanced;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.Resource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
* The RaidLevelRenderer class provides the implementation for the ListCellRenderer interface.
* Note that the RaidLevelRenderer extends DefaultListCellRenderer and the getListCellRendererComponent( ) 
* method is overriden.
* @see javax.swing.DefaultListCellRenderer
* @see RaidLevelComboBoxModel
*/
public class RaidLevelRenderer extends DefaultListCellRenderer
{
	/**
	 * The adapter helper object associated with this object
	 */
	private AdapterHelper m_AdapterHelper = null;
	
	/**
	 * Constructor for RaidLevelRenderer.
	 * @param adapterHelper
	 */
	public RaidLevelRenderer( AdapterHelper adapterHelper )
	{
		super();
		m_AdapterHelper = adapterHelper;
	}
	

	/**
	* {@inheritDoc}
	*/
	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
	{
	    // The superclass sets the colors, the selection look and a default text taken from the
	    // value, so the switch below only replaces the text.
	    JLabel label = ( JLabel )super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
	    String spannedDriveGroupNonGAD = Resource.getString( "SPANNED_DRIVE_GROUP_TEXT");
	    // A null value, such as an empty selection, keeps the superclass rendering; any other
	    // value must be a Byte or the cast throws.
	    if( value != null )
	    {
		    switch( ( ( Byte )value ).byteValue() )
			{
			case ( byte )-1:
			    label.setText( Resource.getString( "LABEL_RAID_LEVEL_SELECT", "Select" ) );
				break;
			case ( byte )0:
			    label.setText( Resource.getString( "", "RAID 0" ) );
				break;
			case ( byte )1:
			    label.setText( Resource.getString( "", "RAID 1" ) );
				break;
			case ( byte )5:
			    label.setText( Resource.getString( "", "RAID 5" ) );
				break;
			case ( byte )6:
			    label.setText( Resource.getString( "", "RAID 6" ) );
				break;
			case ( byte )17:
				// Adapter type 2 is the type for which the model checks the RAID 1E drive minimum;
				// on other adapters code 17 is shown as RAID 10. The type is read again on every
				// render.
				if( ( ( SASAdapter )m_AdapterHelper.getDeviceObject() ).getAdapterType() == 2 )
				{
					label.setText( Resource.getString( "", "RAID 1E" ) );
				}
				else
				{
					label.setText( Resource.getString( "", "RAID 10" ) );
				}
				break;
			case ( byte )64:
			    label.setText( Resource.getString( "", "RAID 00 \u2013 " ) + spannedDriveGroupNonGAD );
				break;
			case ( byte )65:
			    label.setText( Resource.getString( "", "RAID 10 \u2013 " ) + spannedDriveGroupNonGAD );
				break;
			case ( byte )69:
			    label.setText( Resource.getString( "", "RAID 50 \u2013 " ) + spannedDriveGroupNonGAD );
				break;
			case ( byte )70:
			    label.setText( Resource.getString( "", "RAID 60 \u2013 " ) + spannedDriveGroupNonGAD );
				break;
			}
	    }
	    return label;
	}
}
