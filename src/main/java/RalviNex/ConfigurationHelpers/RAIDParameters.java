package RalviNex.ConfigurationHelpers;

import RalviNex.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;

/**
 * Default strip size and cache policies of a new virtual drive, taken from the controller's
 * manufacturing defaults the same way the simple configuration does.
 */
public class RAIDParameters {

    private byte stripeSize;
    private byte readPolicy = 0x00;
    private byte writePolicy = 0x00;
    private byte ioPolicy = 0x00;

    /**
     * Only getDefaultParams creates instances.
     */
    private RAIDParameters() {
    }

    /**
     * The policies come from the MFC defaults only on adapter type 1 with cache memory present;
     * otherwise they stay 0. mfc may be null.
     */
    public static RAIDParameters getDefaultParams(int oemType, MR_MFC_DEFAULTS mfc, SASAdapter adapter, byte guiRAIDLevel) {
        RAIDParameters params = new RAIDParameters();

        if (adapter.getAdapterType() == 1 && mfc != null) {
            params.stripeSize = mfc.getstripeSize();
        } else {
            // Without type-1 MFC defaults the strip size is the largest option the controller
            // offers.
            params.stripeSize = (byte) adapter.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax();
        }

        // Cache memory must be present as well; without it all three policies stay 0.
        if (adapter.getAdapterType() == 1 && mfc != null
                && adapter.getInformation().gethwPresent_MR_CTRL_INFO().getmemory() != 0) {
            // read ahead: 0 none, 1 always, 2 adaptive
            if (mfc.getreadAhead() == 1) {
                params.readPolicy = 0x04;
            } else if (mfc.getreadAhead() == 2) {
                params.readPolicy = 0x0C;
            }

            // OEM 2561 takes write policy 0x01 on an unspanned drive, whatever the MFC write-back
            // setting says.
            if (oemType == 2561 && (guiRAIDLevel & SASLogicalDrive.LD_GUI_SPAN_MASK) == 0) {
                params.writePolicy = 0x01;
            } else if (mfc.getwriteBack() == 0) {
                params.writePolicy = 0x00;
            } else if (mfc.getcacheWhenBBUBad() == 1) {
                // Write-back is on; 0x11 applies when the defaults allow caching with a bad
                // battery.
                params.writePolicy = 0x11;
            } else {
                params.writePolicy = 0x01;
            }

            if (mfc.getcachedIo() == 1) {
                // Left at 0 unless cachedIo is exactly 1.
                params.ioPolicy = 0x60;
            }
        }
        return params;
    }

    public byte getStripeSize() {
        return stripeSize;
    }

    public byte getReadPolicy() {
        return readPolicy;
    }

    public byte getWritePolicy() {
        return writePolicy;
    }

    public byte getIoPolicy() {
        return ioPolicy;
    }
}
