/*
 * Three byte-typed query selectors, 0 to 2, with ALL as zero.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public class MR_LD_QUERY_TYPE {
	public final static byte MR_LD_QUERY_TYPE_ALL = 0;
	public final static byte MR_LD_QUERY_TYPE_EXPOSED_TO_HOST = 1;
	public final static byte MR_LD_QUERY_TYPE_USED_TGT_IDS = 2;
}
