package RalviNex.ConfigurationHelpers;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.DDFRAIDLevelInfo;
import RalviNex.SASLogical.SASLogicalDrive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * The configuration engine of the RAID controllers: proposes RAID levels for array holes and
 * writes the session's new drive groups, logical drives and spares with configuration operation 1.
 */
public class ConfigEngine extends BaseConfigEngine {

    // at most this many arrays (spans) in one logical drive
    private static final int MAX_SPANS = 8;

    /**
     * isRAIDLevelAllowed checks 17 against the controller's RAID 1E support.
     */
    private static final int[] PRIMARY_RAID_LEVELS = {0, 1, 5, 6, 17};

    public ConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException, IlligalConfigOperationException {
        super(adapter);
    }

    /**
     * One entry per RAID level the holes can take together as one logical drive; more than one
     * hole makes a spanned drive. An array that already holds logical drives keeps its level. The
     * size is the smallest hole times the data drives of the level times the number of holes.
     */
    public ArrayList getPossibleRAIDLevelAndSize(ArrayList arrayHoles) throws IlligalConfigOperationException {
        // Between 1 and MAX_SPANS holes are accepted.
        if (arrayHoles == null || arrayHoles.isEmpty() || arrayHoles.size() > MAX_SPANS) {
            throw new IlligalConfigOperationException();
        }

        ArrayData first = ((ArrayHoleData) arrayHoles.get(0)).getArrayData();
        ArrayList arrays = new ArrayList();
        DDFRAIDLevelInfo level = null;
        long smallestHole = Long.MAX_VALUE;
        for (int i = 0; i < arrayHoles.size(); i++) {
            ArrayHoleData hole = (ArrayHoleData) arrayHoles.get(i);
            ArrayData array = hole.getArrayData();
            // Each group may appear once, and the hole index must exist. The group must still take
            // a logical drive and be able to span with the first group.
            if (arrays.contains(array) || hole.getFreeIndex() >= array.getSLArrayInfoT().getfreeCount()
                    || !array.canAddLd() || (array != first && !first.canSpan(array))) {
                throw new IlligalConfigOperationException();
            }
            arrays.add(array);
            if (array.getRAIDLevelInfo() != null) {
                // Groups with a level must all agree. Groups without one follow the level found.
                if (level != null && !level.equals(array.getRAIDLevelInfo())) {
                    throw new IlligalConfigOperationException();
                }
                level = array.getRAIDLevelInfo();
            }
            smallestHole = Math.min(smallestHole, hole.getFreeSpace().getnumBlocks());
        }

        // The first group's drive count is used for every level check and size.
        int numDrives = first.getRowSize();
        int[] levels = (level == null) ? PRIMARY_RAID_LEVELS : new int[] {level.getPRL()};
        ArrayList possible = new ArrayList();
        for (int i = 0; i < levels.length; i++) {
            if (isRAIDLevelAllowed(levels[i], numDrives)) {
                byte guiLevel = (byte) (levels[i] | (arrayHoles.size() > 1 ? SASLogicalDrive.LD_GUI_SPAN : 0));
                possible.add(new RAIDLevelAndSize((byte) levels[i], guiLevel,
                        ArrayHoleData.usableBlocks(smallestHole, levels[i], numDrives) * arrayHoles.size()));
            }
        }
        if (possible.isEmpty()) {
            throw new IlligalConfigOperationException();
        }
        return possible;
    }

    /**
     * Sends the arrays the new logical drives use (sorted by array reference), the new logical
     * drives with the encryption of their array, and the new spares.
     */
    public void writeConfiguration() throws IlligalConfigOperationException,
            InternalDataStructureCorruptionException, VKNotRespondingException,
            VKInvalidOperationException, VKOperationFailedException {
        ArrayList lds = getNewlyCreatedLDs();
        ArrayList spares = getNewlyCreatedSpares();
        // A write needs at least one new logical drive or spare.
        if (lds.isEmpty() && spares.isEmpty()) {
            throw new IlligalConfigOperationException();
        }

        // Keyed by array reference, so a group used by several new drives is sent once, in
        // ascending order. New groups without a logical drive are not sent.
        TreeMap arrays = new TreeMap();
        MR_LD_CONFIG[] ldConfigs = new MR_LD_CONFIG[lds.size()];
        for (int i = 0; i < lds.size(); i++) {
            LDData ld = (LDData) lds.get(i);
            ArrayList holes = ld.constituentArrayHoles();
            for (int j = 0; j < holes.size(); j++) {
                ArrayData array = ((ArrayHoleData) holes.get(j)).getArrayData();
                arrays.put(new Short(array.getSLArrayInfoT().getarray().getarrayRef()), array);
            }
            ldConfigs[i] = ld.getLdConfig();
            // Each drive takes the encryption of the group of its first hole.
            ldConfigs[i].getparams().setEncryptionType(((ArrayHoleData) holes.get(0)).getArrayData().getEncryptionType());
        }

        MR_ARRAY[] mrArrays = new MR_ARRAY[arrays.size()];
        Iterator iterator = arrays.values().iterator();
        for (int i = 0; iterator.hasNext(); i++) {
            mrArrays[i] = ((ArrayData) iterator.next()).getSLArrayInfoT().getarray();
        }

        // a spare is dedicated only to arrays that exist or are written now
        MR_SPARE[] mrSpares = new MR_SPARE[spares.size()];
        for (int i = 0; i < spares.size(); i++) {
            SpareData spare = (SpareData) spares.get(i);
            // A spare holds at most 16 dedicated references.
            short[] arrayRefs = new short[16];
            byte count = 0;
            ArrayList dedicated = spare.getDedicatedArrays();
            for (int j = 0; j < dedicated.size(); j++) {
                ArrayData array = (ArrayData) dedicated.get(j);
                // Dedications to groups that are not sent are dropped. A spare left with none is
                // written as global.
                if (array.isOld() || arrays.containsValue(array)) {
                    arrayRefs[count++] = array.getSLArrayInfoT().getarray().getarrayRef();
                }
            }
            mrSpares[i] = new MR_SPARE(spare.getSASPhysicalDrive().getInformation().getref());
            mrSpares[i].setarrayRef(arrayRefs, count);
            mrSpares[i].getspareType_MR_SPARE1().setisDedicated((char) (count > 0 ? 1 : 0));
        }

        MR_CONFIG_DATA configData = new MR_CONFIG_DATA();
        configData.setarray(mrArrays);
        configData.setld(ldConfigs);
        configData.setspare(mrSpares);

        // The arrays, logical drives and spares are all sent in one operation.
        getCurrentAdapter().fireConfigOperation(new OperationDetails(1, configData));
    }
}
