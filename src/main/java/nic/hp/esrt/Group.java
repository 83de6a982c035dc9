/*
 * Holds a label string and two string lists, children and amount, that callers fill.
 */
package nic.hp.esrt;

import java.util.ArrayList;
import java.util.List;

public class Group {

    public String string;
    public final List<String> children = new ArrayList<String>();
    public final List<String> amount = new ArrayList<String>();

    public Group(String string) {
        this.string = string;
    }

}
