/*
 * Holds a header string plus seven lists of engagement fields. The lists are final and start
 * empty, so callers fill them in place; nothing here keeps the lists the same length.
 */
package nic.hp.esrt.adapter;

import java.util.ArrayList;
import java.util.List;

public class Group {

	public String string;
	public final List<String> EngagementDate = new ArrayList<String>();
	public final List<String> EngagementFrom = new ArrayList<String>();
	public final List<String> EngagementTo = new ArrayList<String>();
	public final List<String> Venue = new ArrayList<String>();
	public final List<String> Subject = new ArrayList<String>();
	public final List<String> Participants = new ArrayList<String>();
	public final List<String> Remark = new ArrayList<String>();

	public Group(String string) {
		this.string = string;
	}

}
