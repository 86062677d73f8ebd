/*
 * Builds plain text summaries for the simple configuration wizard, with one label and value per
 * line. A generator made from SimpleConfigParams serves getSummaryForNewDriveGroup, and one made
 * from SimpleConfigEngine serves getSummaryForExistingDriveGroup. Each constructor sets only its
 * own field, so calling the other summary throws NullPointerException. The new-group summary
 * formats its values itself, while the existing-group summary appends what the engine returns.
 */
package GUI.venus.configuration.simple;

import Services.KernelConstants;

import Utils.Resource;

/**
 * Builds the summary text of a simple configuration, either for a new drive group or for the
 * free capacity of an existing one.
 */
public class SimpleConfigSummaryGenerator
{
    /**
     * Each label takes three or four of these tabs, chosen per label, and its value follows on the
     * same line.
     */
    private static final String TABS_4 = "\t\t\t\t";
    private static final String TABS_3 = "\t\t\t";
    private static final String NEW_LINE = "\n";

    private SimpleConfigParams m_objSimpleConfigParams = null;
    private SimpleConfigEngine m_objSimpleConfigEngine = null;

    public SimpleConfigSummaryGenerator(SimpleConfigParams objSimpleConfigParams)
    {
        m_objSimpleConfigParams = objSimpleConfigParams;
    }

    public SimpleConfigSummaryGenerator(SimpleConfigEngine objSimpleConfigEngine)
    {
        m_objSimpleConfigEngine = objSimpleConfigEngine;
    }

    public String getSummaryForNewDriveGroup()
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(Resource.getString("SUMMARY_TEXT_RAID_LEVEL")).append(TABS_4);
        sbuf.append(getRAIDLevelText(m_objSimpleConfigParams.getRAIDLevel())).append(NEW_LINE);

        sbuf.append(Resource.getString("SUMMARY_TEXT_NO_OF_VDS", "Number of virtual drives:")).append(TABS_3);
        sbuf.append(m_objSimpleConfigParams.getNumVirtualDrives()).append(NEW_LINE);

        sbuf.append(Resource.getString("SUMMARY_TEXT_CAPACITY")).append(TABS_4);
        // The stored capacity is converted for display here, whereas the existing-group summary
        // appends the engine's capacity as returned.
        sbuf.append(KernelConstants.getConvertedSize(m_objSimpleConfigParams.getCapacity())).append(NEW_LINE);

        sbuf.append(Resource.getString("SUMMARY_NO_OF_DRIVES_USED")).append(TABS_3);
        // Counts the drives in the list, which must not be null.
        sbuf.append(m_objSimpleConfigParams.getPDListForDriveGroup().size()).append(NEW_LINE);

        sbuf.append(Resource.getString("SUMMARY_TEXT_HOT_SPARE")).append(TABS_4);
        // Yes whenever a hot spare drive is set, whether or not the level code is a "with hot
        // spare" one.
        sbuf.append(getYesNoText(m_objSimpleConfigParams.getHotSpare() != null)).append(NEW_LINE);

        sbuf.append(Resource.getString("SUMMARY_TEXT_DRIVE_SECURITY_METHOD")).append(TABS_3);
        byte bMethod = m_objSimpleConfigParams.getDriveSecurityMethod();
        // Codes follow SimpleConfigParams: 1 is FDE, 2 is controller based, and 0 or any other
        // value prints no encryption.
        if(bMethod == 1)
            sbuf.append(Resource.getString("DESC_ENCRYPTION_METHOD_FDE"));
        else if(bMethod == 2)
            sbuf.append(Resource.getString("DESC_ENCRYPTION_METHOD_CTRL"));
        else
            sbuf.append(Resource.getString("TEXT_NO_ENCRYPTION"));
        sbuf.append(NEW_LINE);
        return sbuf.toString();
    }

    public String getSummaryForExistingDriveGroup()
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(Resource.getString("SUMMARY_TEXT_RAID_LEVEL")).append(TABS_4);
        // This line puts a literal "RAID " before the engine's value instead of mapping it through
        // getRAIDLevelText.
        sbuf.append("RAID ").append(m_objSimpleConfigEngine.getRAIDLevelForExistingArray()).append(NEW_LINE);

        sbuf.append(Resource.getString("SUMMARY_TEXT_CAPACITY")).append(TABS_4);
        sbuf.append(m_objSimpleConfigEngine.getAvailableCapacityForFreeNode()).append(NEW_LINE);

        sbuf.append(Resource.getString("SUMMARY_NO_OF_DRIVES_USED")).append(TABS_3);
        sbuf.append(m_objSimpleConfigEngine.getNumPDsInExistingArray()).append(NEW_LINE);

        sbuf.append(Resource.getString("SUMMARY_TEXT_HOT_SPARE")).append(TABS_4);
        sbuf.append(getYesNoText(m_objSimpleConfigEngine.isHotSpareAssignedForExistingArray())).append(NEW_LINE);

        sbuf.append(Resource.getString("SUMMARY_TEXT_DRIVE_SECURITY_METHOD")).append(TABS_3);
        sbuf.append(m_objSimpleConfigEngine.getDriveSecurityForExistingArray()).append(NEW_LINE);
        return sbuf.toString();
    }

    private String getYesNoText(boolean bYes)
    {
        // The same two hot spare strings serve both summaries.
        return bYes ? Resource.getString("SUMMARY_TEXT_HSP_YES") : Resource.getString("SUMMARY_TEXT_HSP_NO");
    }

    /**
     * Names a RAID level code of SimpleConfigConstants; the "with hot spare" codes name their
     * plain level.
     */
    private String getRAIDLevelText(int iRAIDLevel)
    {
        // For example, RAID_LEVEL_5_WITH_HS gives "RAID 5"; any code not listed, unknown ones
        // included, falls through to "RAID 0".
        switch(iRAIDLevel)
        {
            case SimpleConfigConstants.RAID_LEVEL_1:
            case SimpleConfigConstants.RAID_LEVEL_1_WITH_HS:
                return "RAID 1";
            case SimpleConfigConstants.RAID_LEVEL_5:
            case SimpleConfigConstants.RAID_LEVEL_5_WITH_HS:
                return "RAID 5";
            case SimpleConfigConstants.RAID_LEVEL_6:
            case SimpleConfigConstants.RAID_LEVEL_6_WITH_HS:
                return "RAID 6";
            case SimpleConfigConstants.RAID_LEVEL_1E:
                return "RAID 1E";
            case SimpleConfigConstants.RAID_LEVEL_10:
                return "RAID 10";
            default:
                return "RAID 0";
        }
    }
}
