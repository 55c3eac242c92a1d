/*
 * Holds one calendar cell: year, month, date and the T, S, H, F, E, O1 and O2 text fields. Grid
 * placeholders are built from a String or int date with every other field emptied. Real days come
 * from a Firebase date snapshot or a database cursor row.
 */
package mr.hindicalendar2019;

import android.database.Cursor;

import com.google.firebase.database.DataSnapshot;

public class TransactionPojo  {

    /**
     * Each field starts out holding its own key string, and the snapshot constructor uses those
     * values as child keys before replacing them.
     */
    public String YEAR = "YEAR";
    public String MONTH = "MONTH";
    public String DATE = "DATE";
    public String TIDHI = "T";
    public String STAR = "S";
    public String HOLIDAY = "H";
    public String FESTIVAL = "F";
    public String ECLIPSE = "E";

    public String OTHERS1 = "O1";
    public String OTHERS2 = "O2";

    /**
     * DATE keeps the given text and clearData empties the rest, so RecyclerAdapter finds no tidhi,
     * star or other data. Example: new TransactionPojo(5) gives DATE "5".
     */
    public TransactionPojo(String date) {
        DATE = date;
        clearData();
    }

    public TransactionPojo(int date) {
        DATE = date + "";
        clearData();
    }



    /**
     * Each hasChild test reads the field while it still holds its key (TIDHI as "T", for instance)
     * and only then overwrites it with the trimmed child value or "". If a step throws, the error
     * is printed, and fields not yet reached keep their key strings.
     */
    public TransactionPojo(int year, int month,DataSnapshot theDate){
        try{
            YEAR=year+"";
            MONTH=month+"";
            DATE=theDate.getKey().trim();
            if(theDate.hasChild(TIDHI)) {
                TIDHI = theDate.child(TIDHI).getValue().toString().trim();
            }else{
                TIDHI="";
            }
            if(theDate.hasChild(STAR)) {
                STAR = theDate.child(STAR).getValue().toString().trim();
            }else{
                STAR="";
            }
            if(theDate.hasChild(HOLIDAY)) {
                HOLIDAY = theDate.child(HOLIDAY).getValue().toString().trim();
            }else{
                HOLIDAY="";
            }
            if(theDate.hasChild(FESTIVAL)) {
                FESTIVAL = theDate.child(FESTIVAL).getValue().toString().trim();
            }else{
                FESTIVAL="";
            }
            if(theDate.hasChild(ECLIPSE)) {
                ECLIPSE = theDate.child(ECLIPSE).getValue().toString().trim();
            }else{
                ECLIPSE="";
            }
            if(theDate.hasChild(OTHERS1)) {
                OTHERS1 = theDate.child(OTHERS1).getValue().toString().trim();
            }else{
                OTHERS1="";
            }
            if(theDate.hasChild(OTHERS2)) {
                OTHERS2 = theDate.child(OTHERS2).getValue().toString().trim();
            }else{
                OTHERS2="";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads columns by name from the cursor's current row. With a null cursor, every field keeps
     * its key string.
     */
    public TransactionPojo(Cursor cursor) {
        if (cursor != null) {
            YEAR = cursor.getString(cursor.getColumnIndex("YEAR"));
            MONTH = cursor.getString(cursor.getColumnIndex("MONTH"));
            DATE = cursor.getString(cursor.getColumnIndex("DATE"));
            TIDHI = cursor.getString(cursor.getColumnIndex("T"));
            STAR = cursor.getString(cursor.getColumnIndex("S"));
            HOLIDAY = cursor.getString(cursor.getColumnIndex("H"));
            FESTIVAL = cursor.getString(cursor.getColumnIndex("F"));
            ECLIPSE = cursor.getString(cursor.getColumnIndex("E"));
            OTHERS1 = cursor.getString(cursor.getColumnIndex("O1"));
            OTHERS2 = cursor.getString(cursor.getColumnIndex("O2"));
        }
    }

    /**
     * DATE is not touched, so it keeps the value the caller set.
     */
    private void clearData() {
        YEAR = "";
        MONTH = "";
        TIDHI = "";
        STAR = "";
        HOLIDAY = "";
        FESTIVAL = "";
        ECLIPSE = "";
        OTHERS1 = "";
        OTHERS2 = "";
    }
}
