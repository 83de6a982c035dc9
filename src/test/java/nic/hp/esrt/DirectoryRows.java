/*
 * Test helpers that insert rows into tbl_directory and tbl_engagements through the database handle
 * from PaySrtTest.db(). officer sets the address and contact columns to empty strings and takes
 * the other columns from its arguments. engagement fixes the venue and leaves the end time,
 * participants and remark empty.
 */
package nic.hp.esrt;

import android.content.ContentValues;

/** Writes the directory's input rows, which the app reads and nothing in it loads. */
class DirectoryRows {
    /**
     * Incremented before each insert, so the first officer row gets ID 1 and later rows count up
     * from there.
     */
    private static int id;

    /** A tbl_directory row; every column the screens read is given, "" unless named. */
    static void officer(String level, String designation, String district, String name, String fillOrVaccant,
                        String extra1, String extra4, String date) {
        ContentValues row = new ContentValues();
        // These columns are written as "" rather than left out, so the screens read empty text
        // instead of null.
        for (String column : new String[]{"Address", "TehsilName", "SdoName", "BlockName", "Phone_Office", "Mobile",
                "Phone_Residence", "Fax", "Email"}) {
            row.put(column, "");
        }
        row.put("ID", ++id);
        row.put("LevelOfDirectory", level);
        row.put("DesignationName", designation);
        row.put("DistrictName", district);
        row.put("Name", name);
        row.put("FillOrVaccant", fillOrVaccant);
        row.put("Extra1", extra1);
        row.put("Extra4", extra4);
        row.put("DateOfJoiningOrVaccant", date);
        // Each call opens a new writable handle through PaySrtTest.db().
        PaySrtTest.db().insert("tbl_directory", null, row);
    }

    /**
     * The officer name is matched later through OFFICER_MATCH, so spacing and case in it need not
     * match the directory's Name.
     */
    static void engagement(String officerName, String date, String from, String subject) {
        ContentValues row = new ContentValues();
        row.put("OfficerName", officerName);
        row.put("EngagementDate", date);
        row.put("EngagementFrom", from);
        row.put("EngagementTo", "");
        row.put("Venue", "Secretariat");
        row.put("Subject", subject);
        row.put("Participants", "");
        row.put("Remark", "");
        PaySrtTest.db().insert("tbl_engagements", null, row);
    }
}
