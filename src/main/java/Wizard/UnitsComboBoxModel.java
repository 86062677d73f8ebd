package Wizard;

import javax.swing.DefaultComboBoxModel;

/**
 * The UnitsComboBoxModel is used by the combo box containing the sizes
 */
public class UnitsComboBoxModel extends DefaultComboBoxModel
{
	private	int	m_unit		= -1;

	/**
	 * Constructor
	 *
	 * @param unit The unit of the data (KB, MB, ...)
	 */
	public UnitsComboBoxModel(int unit)
	{
		m_unit = unit;
		updateModel();
	}

	public void setUnit(int unit)
	{
		m_unit = unit;
		updateModel();
	}

	/**
	 * -1 or any value outside 1..5 leaves the model empty.
	 */
	private void updateModel()
	{
		if (getSize() > 0)
			removeAllElements();

		// Add units that make sense
		if (m_unit != -1)
		{
			// The cases fall through on purpose, so a unit lists itself and every smaller unit
			// down to 2. For example, 4 gives 4, 3, 2, while 1 gives nothing.
			switch (m_unit)
			{
				case 5:
					addElement(new Integer(5));
				case 4:
					addElement(new Integer(4));
				case 3:
					addElement(new Integer(3));
				case 2:
					addElement(new Integer(2));
				case 1:
					break;

				default:
					return;
			}
		}
	}
}
