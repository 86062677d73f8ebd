/*
 * Turns configuration objects (physical drives, spares, arrays, virtual drives, the adapter,
 * enclosures and raw configuration records) into localized display labels through toString,
 * keeping a flag and an isSet switch that change the wording. The adapter helper and configuration
 * data are static and shared by every instance, so setAdapterHelper, and for MR_ARRAY entries
 * setCFGdata, must be called before labels are built. Drive, spare and enclosure labels are not
 * built here: the wrapped object is matched by device id against the helper's device lists and
 * that helper's own text is returned.
 */
package Wizard.ConfigWizard;

import GUIHelper.AdapterHelper;
import GUIHelper.EnclosureHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.SpareData;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASEnclosure;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.util.Iterator;

public class GUIData
{
	/**
	 * Shared by all instances; toString reads drive, enclosure and adapter text through it, and
	 * RAIDLevelString reads the adapter's defaults through it.
	 */
	private static AdapterHelper m_adapterHelper = null;

	/**
	 * The configuration whose drive groups are shown (foreign configuration preview); the RAID
	 * level of an MR_ARRAY is read from its virtual drives here.
	 */
	private static MR_CONFIG_DATA m_cfgData = null;

	public Object value;// the wrapped drive, spare, array, LD, adapter or enclosure

	public int flag;	/* kind of entry; 1 marks a new array */

	/* isSet changes how the wrapped object is shown, e.g. an array is shown
	 * as a span or drive group instead of an array
	 */
	public boolean isSet = false;

	/**
	 * isSet stays false, so arrays get the "Array"/"New Array" wording and drives get the helper's
	 * unset text.
	 */
	public GUIData(Object value, int flag)
	{
		this.value = value;
		this.flag = flag;
	}

	public GUIData(Object value, int flag, boolean isSet)
	{
		this.value = value;
		this.flag = flag;
		this.isSet = isSet;
	}

	/** Returns the display text of a RAID level. For level 0x11 the value must
	 * be an ArrayData to tell R1, R10 and R1E apart, else R1E is shown.
	 */
	private String RAIDLevelString(int RAID_Level)
	{
		// Every result starts with the localized prefix and a space; an unlisted level falls to
		// default and returns only that prefix.
		String	str	= Resource.getString("RAID_TEXT", "RAID") + " ";
		switch (RAID_Level)
		{
			case 0x40:
				str = str + "00";
				break;
			case 0:
				str += "0";
				break;
			case 1:
				str += "1";
				break;
			case 0x41:
				str += "10";
				break;
			case 5:
				str += "5";
				break;
			case 0x45:
				str += "50";
				break;
			case 6:
				str += "6";
				break;
			case 0x51:
				str += "10";
				break;
			case 0X46:
				str += "60";
				break;
			case 0x11:	/* shown as R1, R10 or R1E depending on the adapter
						 * type and the adapter's treatR1EAsR10 default
						 */
				if (value instanceof ArrayData)
				{
					// Only the first virtual drive of the array decides. Example: its adapter type
					// is 1, giving "RAID 1"; type 3 with treatR1EAsR10 equal to 1 gives "RAID 10",
					// with any other value "RAID 1".
					Iterator lds = ((ArrayData)value).getSetOfLDsToBeDeletedIfIDeleteThisArray().iterator();
					if (lds.hasNext())
					{
						LDData ld = (LDData)lds.next();
						if (ld.getAdapter().getAdapterType() == 1)
						{
							str += "1";
							break;
						}
						if (ld.getAdapter().getAdapterType() == 3)
						{
							try
							{
								str +=
									(((SASAdapter)m_adapterHelper.getDeviceObject()).getMFCDefaults().gettreatR1EAsR10() == 1) ?
											"10" : "1";
								// This break leaves the switch so "1E" is not appended; if reading
								// the defaults throws, the trace is printed and control falls
								// through to "1E".
								break;
							}
							catch (Exception fwex)
							{
								fwex.printStackTrace();
							}
						}
					}
				}
				// Reached when the value is not an ArrayData, the array has no virtual drives, the
				// adapter type is neither 1 nor 3, or the defaults lookup failed.
				str += "1E";
				break;
			default:
				break;
		}
		return str;
	}

	public String toString()
	{
		// Types are tested in this order and the first match decides; a null value gives an empty
		// label.
		if (value == null)
		{
			return "";
		}
		else if (value instanceof SASPhysicalDrive)
		{
			SASPhysicalDrive pd = (SASPhysicalDrive)value;
			PhysicalDriveHelper[] pds = m_adapterHelper.getPhysicalDrives();
			for (int i = 0; i < pds.length; i++)
			{
				// The helper entry with the same device id supplies the text, with isSet passed
				// on; no match gives an empty label.
				if (((SASPhysicalDrive)pds[i].getDeviceObject()).getDeviceId() == pd.getDeviceId())
				{
					return pds[i].getText(isSet);
				}
			}
			return "";
		}
		else if (value instanceof SpareData)
		{
			SpareData sp = (SpareData)value;
			SASPhysicalDrive pd = sp.getSASPhysicalDrive();
			PhysicalDriveHelper[] pds = m_adapterHelper.getPhysicalDrives();
			for (int i = 0; i < pds.length; i++)
			{
				if (((SASPhysicalDrive)pds[i].getDeviceObject()).getDeviceId() == pd.getDeviceId())
				{
					return pds[i].getText(isSet);
				}
			}
			return "";
		}
		else if (value instanceof ArrayData)
		{
			if (isSet)
			{
				ArrayData array = (ArrayData)value;
				// A span depth above 1 is labeled as a span with no RAID level, e.g. depth 2 and
				// array ref 3 give "Span: 3".
				if (array.getSpanDepth() > 1)
				{
					return Resource.getString("SPAN_TEXT", "Span") + ": " + array.getSLArrayInfoT().getarray().getarrayRef();
				}
				else
				{
					return Resource.getString("DRIVE_GROUP_TEXT", "Drive Group") + ": "
					+ array.getSLArrayInfoT().getarray().getarrayRef() + ", " + RAIDLevelString(
							array.getGUIRAIDLevel());
				}
			}
			else
			{
				// A flag of 1 forces the "New Array" wording even for an array that isOld reports
				// as existing.
				if ((flag == 1) || (!((ArrayData)value).isOld()))
				{
					return Resource.getString("NEW_ARRAY_TEXT", "New Array") + " " + ((ArrayData)value).getSLArrayInfoT().getarray().getarrayRef();
				}
				else
				{
					return Resource.getString("ARRAY_TEXT", "Array") + " " + ((ArrayData)value).getSLArrayInfoT().getarray().getarrayRef();
				}
			}
		}
		else if (value instanceof LDData)
		{
			LDData ld = (LDData)value;

			// the ld name is shown only for locales supported for the OEM
			String LDName=ld.getLDName();
			// The name is added only when it is non-empty and the locale is supported; the size is
			// converted from blocks by KernelConstants.
			if(LDName.length()>0&&Resource.isLocaleSupportedForOEM())
			{			
				return Resource.getString("VIRTUAL_DRIVE_TEXT", "Virtual Drive") + ": " + ld.getLDID() + ", "
				+ LDName + ", "
				+ (KernelConstants.getConvertedSize(ld.getSizeInBlocks())) + ", "
				+ Resource.getString("LDRIVE_STATE_OPTIMAL", "Optimal");
			}
			else
			{
				return Resource.getString("VIRTUAL_DRIVE_TEXT", "Virtual Drive") + ": " + ld.getLDID() + ", "
				+ (KernelConstants.getConvertedSize(ld.getSizeInBlocks())) + ", "
				+ Resource.getString("LDRIVE_STATE_OPTIMAL", "Optimal");
			}
		}
		else if (value instanceof SASAdapter)
		{
			return m_adapterHelper.toString();
		}
		else if (value instanceof SASEnclosure)
		{
			SASEnclosure enc = (SASEnclosure)value;
			EnclosureHelper[] encs = m_adapterHelper.getEnclosures();
			for (int i = 0; i < encs.length; i++)
			{
				SASEnclosure aux = (SASEnclosure)encs[i].getDeviceObject();
				if (enc.getDeviceId() == aux.getDeviceId())
				{
					return encs[i].toString();
				}
			}
			return "";
		}
		else if (value instanceof MR_ARRAY)
		{
			MR_ARRAY array = (MR_ARRAY)value;
			MR_LD_CONFIG[] lds = m_cfgData.getld();
			// The loop is bounded by logDrvCount, and the first virtual drive whose first span
			// references this array decides the label.
			for (int i = 0; i < m_cfgData.getlogDrvCount(); i++)
			{
				if (lds[i].getspan()[0].getarrayRef() != array.getarrayRef())
					continue;
				byte prl = lds[i].getparams().getPRL();
				// As for ArrayData: a span is shown without a RAID level.
				if (lds[i].getparams().getspanDepth() > 1)
				{
					return Resource.getString("SPAN_TEXT", "Span") + ": " + array.getarrayRef();
				}
				// Since the value here is not an ArrayData, level 0x11 would show "1E"; on adapter
				// type 1 it is passed as 1 instead, giving "RAID 1".
				return Resource.getString("DRIVE_GROUP_TEXT", "Drive Group") + ": " + array.getarrayRef() + ", "
					+ RAIDLevelString((prl == 0x11 && ((SASAdapter)m_adapterHelper.getDeviceObject()).getAdapterType() == 1) ? 1 : prl);
			}
			// No virtual drive references this array, so the label has no RAID level.
			return Resource.getString("DRIVE_GROUP_TEXT", "Drive Group") + ": " + array.getarrayRef();
		}
		else if (value instanceof MR_LD_CONFIG)
		{
			MR_LD_CONFIG ld = (MR_LD_CONFIG)value;
			// The stored name is trimmed with zeroTrim before its length is tested; the target id
			// is widened to int for display.
			String LDName = Resource.zeroTrim(ld.getproperties().getname());
			String text = Resource.getString("VIRTUAL_DRIVE_TEXT", "Virtual Drive") + ": " + (int)ld.getproperties().getldRef().gettargetId();
			if (LDName.length() > 0 && Resource.isLocaleSupportedForOEM())
			{
				text += ", " + LDName;
			}
			return text;
		}
		else if (value instanceof pd_MR_ARRAY || value instanceof MR_PD_REF)
		{
			// a drive of the configuration, by device id; a row without a drive is missing
			MR_PD_REF ref = (value instanceof pd_MR_ARRAY) ? ((pd_MR_ARRAY)value).getref() : (MR_PD_REF)value;
			PhysicalDriveHelper[] pds = m_adapterHelper.getPhysicalDrives();
			for (int i = 0; i < pds.length; i++)
			{
				if (((SASPhysicalDrive)pds[i].getDeviceObject()).getDeviceId() == ref.getdeviceId())
				{
					return pds[i].getText(isSet);
				}
			}
			// A referenced drive with no matching helper entry is shown as missing rather than
			// empty.
			return Resource.getString("LDRIVE_MISSING", "Missing");
		}
		else
		{
			// Any other type keeps its own toString.
			return value.toString();
		}
	}

	/**
	 * Static: replaces the helper for every existing and future instance.
	 */
	public static void setAdapterHelper(AdapterHelper m_adapterHelper)
	{
		GUIData.m_adapterHelper = m_adapterHelper;
	}

	public static AdapterHelper getAdapterHelper()
	{
		return m_adapterHelper;
	}

	/**
	 * Needed before any MR_ARRAY entry is labeled, since that branch reads its virtual drives from
	 * here.
	 */
	public static void setCFGdata(MR_CONFIG_DATA cfgData)
	{
		GUIData.m_cfgData = cfgData;
	}
}
