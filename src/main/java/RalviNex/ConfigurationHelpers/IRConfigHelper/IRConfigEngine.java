package RalviNex.ConfigurationHelpers.IRConfigHelper;

import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigurationNotAllowedException;
import RalviNex.ConfigurationHelpers.IlligalConfigOperationException;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

/**
 * The configuration engine of the entry-level controllers (adapter types 2 and 3). It is a
 * ConfigEngine, so the configuration wizard can take it too; only the rules differ.
 */
public class IRConfigEngine extends ConfigEngine {

    public IRConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException, IlligalConfigOperationException {
        super(adapter);
    }

    /**
     * RAID 0 needs two drives, and type 3 offers RAID 1E only when it is treated as RAID 10.
     */
    protected boolean isRAIDLevelAllowed(int prl, int numDrives) {
        if (prl == 0 && numDrives < 2) {
            return false;
        }
        // PRL 17 on type 3 is refused when the MFC defaults are missing or do not set
        // treatR1EAsR10 to 1.
        if (prl == 17 && adapter.getAdapterType() == 3
                && (getmfcDefaults() == null || getmfcDefaults().gettreatR1EAsR10() != 1)) {
            return false;
        }
        // These checks only narrow the base rules; the base may still refuse the level.
        return super.isRAIDLevelAllowed(prl, numDrives);
    }

    /**
     * No mixing of drive interfaces or media in one drive group.
     */
    protected boolean isDriveMixAllowed(SASPhysicalDrive pd1, SASPhysicalDrive pd2) {
        // Drive type and media type must both match; a difference in either refuses the pair.
        return pd1.getDriveType() == pd2.getDriveType() && pd1.getMediatype() == pd2.getMediatype();
    }
}
