/*
 * Holds one header string and nine lists of contact fields that HodExpandableListAdapter reads at
 * the same child index. The child count is name.size(). The lists are final and start empty, so
 * callers must fill them in place and keep each one at least as long as name.
 */
package nic.hp.esrt.adapter;

import java.util.ArrayList;
import java.util.List;

public class HodGroup {
	public final List<String> name = new ArrayList<String>();
	public final List<String> address = new ArrayList<String>();
	public final List<String> designation = new ArrayList<String>();
	public final List<String> fax = new ArrayList<String>();
	public final List<String> subDepartment = new ArrayList<String>();
	public final List<String> mobile = new ArrayList<String>();
	public final List<String> phone = new ArrayList<String>();
	public final List<String> email = new ArrayList<String>();
	public final List<String> EngAvl = new ArrayList<String>();

	public String string;
	public HodGroup(String string) {
		this.string = string;
	}
}
