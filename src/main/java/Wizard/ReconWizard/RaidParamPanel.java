package Wizard.ReconWizard;

import RalviNex.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import RalviNex.SASLogical.SASLogicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Read-only view of the current RAID parameters of the virtual disk on the last step of the
 * reconstruction wizard: RAID level, number of drives, stripe size and capacity. The stripe size
 * is shown only, since a reconstruction request carries no stripe size.
 */
public class RaidParamPanel extends JPanel
{
	public RaidParamPanel(ReconFinishWizardDialog parent, SASLogicalDrive ld, boolean canChangeStripSize)
	{
		MR_LD_PARAMETERS params = ld.getInformation().getldConfig().getparams();
		int stripeSize = params.getstripeSize();
		// PRL 17 shows as 1E. The stripe size is a power of two: 0 is 512 bytes, n up to 10 is
		// 2^(n-1) KB, and 11 and up is 2^(n-11) MB. For example, 7 gives 64 KB and 11 gives 1 MB.
		String[][] rows = {
			{ Resource.getString("CURRENT_RAID_LEVEL_TEXT", "Current RAID Level"),
				Resource.getString("RAID_TEXT", "RAID") + " " + (params.getPRL() == 17 ? "1E" : "" + params.getPRL()) },
			{ Resource.getString("CURRENT_DRIVE_COUNT_TEXT", "Number of Drives"), "" + ld.getConstituentPDList().size() },
			{ Resource.getString("CURRENT_STRIPE_SIZE_TEXT", "Stripe Size"),
				stripeSize == 0 ? "512 bytes" : (stripeSize < 11 ? (1 << (stripeSize - 1)) + " KB" : (1 << (stripeSize - 11)) + " MB") },
			{ Resource.getString("CURRENT_CAPACITY_TEXT", "Capacity"), KernelConstants.getConvertedSize(ld.getInformation().getsize()) } };

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(Resource.getString("CURRENT_RAID_PARAMS_TEXT", "Current RAID Parameters")));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 15, 5, 15);
		// Each parameter takes one row, with its label in column 0 and its value in column 1.
		for (int i = 0; i < rows.length; i++)
		{
			gbc.gridy = i;
			gbc.gridx = 0;
			add(new JLabel(rows[i][0]), gbc);
			gbc.gridx = 1;
			add(new JLabel(rows[i][1]), gbc);
		}
	}
}
