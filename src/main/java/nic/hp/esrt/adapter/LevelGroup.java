/*
 * Holds a header string plus three lists. heading.size() sets the child count, and filled and
 * vaccant hold counts as strings read at the same index.
 */
package nic.hp.esrt.adapter;

import java.util.ArrayList;
import java.util.List;

public class LevelGroup {

	public String string;
	public final List<String> heading = new ArrayList<String>();
	public final List<String> filled = new ArrayList<String>();
	public final List<String> vaccant = new ArrayList<String>();

	public LevelGroup(String string) {
		this.string = string;
	}

}
