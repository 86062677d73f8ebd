/*
 * Stand-in for the RAID controller: what the simulated controller keeps about one virtual drive
 * beside its MR_CONFIG_DATA entry (background work, reconstruction, snapshots). Not part of the program.
 */
package plugins;

import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_PIT_VIEW_PARAMS;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;

import java.util.ArrayList;
import java.util.List;

final class SimVd
{
	// background work: progress 0..65535, -1 = not running
	int cc = -1, bgi = -1, fgi = -1, recon = -1;
	boolean fullInit;
	int partitions;					// partitions the host made on it (for the OS-drive checks)
	long opStart;
	MR_RECON reconInfo;				// the reconstruction asked for (LD op 12), read back by op 13
	short[] reconMembers;			// member list the drive group gets when the reconstruction ends
	int reconLevel;
	long reconBlocks;

	// snapshots (this drive as base): repository target id, blocks reserved on it, points in time, views
	boolean snapshots, autoSnapshot;
	int repository = -1;
	long snapshotSpace;
	final List<MR_LD_SNAPSHOT_PIT_VIEW_PARAMS> pits = new ArrayList<MR_LD_SNAPSHOT_PIT_VIEW_PARAMS>();
	final List<MR_LD_SNAPSHOT_PIT_VIEW_PARAMS> views = new ArrayList<MR_LD_SNAPSHOT_PIT_VIEW_PARAMS>();

	boolean busy()
	{
		return cc >= 0 || bgi >= 0 || fgi >= 0 || recon >= 0;
	}
}
