/*
 * Keeps a local SQLite table of calendar days, with one text row per year, month and date, and
 * rebuilds that table from a Firebase snapshot. Each static reader opens its own helper on
 * DB_NAME, runs one query, builds result objects from the cursor, and closes everything before
 * returning, so callers never hold a connection. insertFromBackup empties the table and refills it
 * inside one transaction, replacing numeric codes in the snapshot with text from the app's string
 * arrays. The readers then return those stored texts. onCreate creates the table only when the
 * helper was opened on DB_NAME.
 */
package mr.hindicalendar2019;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GSDBHelper extends SQLiteOpenHelper {

    public static final String TAG = "GSDBHelper";

    // Database Name
    public static final String DB_NAME = "GS_CAL2019";
    // Database Version
    public static int DB_VERSION = 1;

    /**
     * Both constructors set this when the database name equals DB_NAME. onCreate creates
     * DEVICE_TABLE only when it is true, so a helper opened on another name gets no table from
     * onCreate.
     */
    private boolean isOrgDB = false;
    /**
     * Only the two-argument constructor sets this; the one-argument constructor leaves it null.
     */
    private Context context;

    // Table Names
    public static final String DEVICE_TABLE = "DEVICE_TABLE";

    public static final String ROW_ID = "row_id";
    public static final String YEAR = "YEAR";
    public static final String MONTH = "MONTH";
    public static final String DATE = "DATE";
    public static final String STAR = "S";
    public static final String HOLIDAY = "H";
    public static final String FESTIVAL = "F";
    public static final String ECLIPSE = "E";
    public static final String OTHERS1 = "O1";
    public static final String OTHERS2 = "O2";
    public static final String TIDHI = "T";

    /**
     * Column order for the INSERT built in insertFromBackup: entry i binds to placeholder i + 1.
     * The first three entries come from snapshot keys and the rest, from index 3 on, come from
     * child values, so reordering changes which value lands in which column.
     */
    private static final String[] Tran_columns = {YEAR, MONTH, DATE, TIDHI, STAR, HOLIDAY, FESTIVAL, ECLIPSE, OTHERS1, OTHERS2};


    // Table create statement
    private static final String DEVICE_TABLE_Create = "create table IF NOT EXISTS " + DEVICE_TABLE + " (" + ROW_ID + " integer primary key autoincrement, "
            + YEAR + " VARCHAR(5) DEFAULT ''"
            + ", " + MONTH + " VARCHAR(5) DEFAULT ''"
            + ", " + DATE + " VARCHAR(5) DEFAULT ''"
            + ", " + STAR + " VARCHAR(50) DEFAULT ''"
            + ", " + HOLIDAY + " VARCHAR(100) DEFAULT ''"
            + ", " + FESTIVAL + " VARCHAR(100) DEFAULT ''"
            + ", " + ECLIPSE + " VARCHAR(100) DEFAULT ''"
            + ", " + OTHERS1 + " VARCHAR(100) DEFAULT ''"
            + ", " + OTHERS2 + " VARCHAR(50) DEFAULT ''"
            + ", " + TIDHI + " VARCHAR(100) DEFAULT ''"
            + ");";

    public GSDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        isOrgDB = true;
        System.out.println(DB_NAME + " DB just now invoked.");
    }

    public GSDBHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
        this.context = context;
        if(DB_NAME.equals(dbName)){
            isOrgDB = true;
        }
        System.out.println(dbName + " DB just now invoked.");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if( isOrgDB ) {
            System.out.println("Original DB created now");
            createTables(db);
        }else{
            System.out.println("Other DB created now");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "+ newVersion + ", which will destroy all old data");
        // Drops the only table and calls onCreate, which recreates it only for a helper on
        // DB_NAME. Stored days are gone until insertFromBackup runs again.
        db.execSQL("DROP TABLE IF EXISTS " + DEVICE_TABLE);
        onCreate(db);
    }

    /*
    * Create Tables
    * */
    public void createTables(SQLiteDatabase db) {
        // Errors are logged and swallowed, so onCreate finishes even if the statement fails. IF
        // NOT EXISTS makes a repeated call do nothing.
        try {
            db.execSQL(DEVICE_TABLE_Create);
            Log.d(TAG, "Tables created!");
        } catch (Exception e) {
            Log.d(TAG, "Error in createTables() : " + e.getMessage());
        }
    }

    /**
     * Counts rows in the named table of the DB_NAME database. tableName goes into the SQL text as
     * given, and the single COUNT(*) result is read as text and parsed to an int.
     */
    public static int getCount(Context context, String tableName){
        GSDBHelper helper = new GSDBHelper(context, DB_NAME);
        SQLiteDatabase db = helper.getReadableDatabase();
        String countQuery = "SELECT COUNT(*) FROM " + tableName;
        Cursor mcursor = db.rawQuery(countQuery, null);
        mcursor.moveToFirst();
        int count= Integer.parseInt(mcursor.getString(0));
        mcursor.close();
        db.close();
        return count;
    }


    /**
     * Returns one month's days keyed by each row's DATE value. month is zero-based and compared as
     * text with the stored MONTH, so month 0 matches rows whose MONTH is '1'. The HashMap does not
     * keep the query's ordering, and when two rows share a DATE only the last one read remains.
     */
    public static Map<String, TransactionPojo> getDays(Context context, int month){
        Log.e("Month",month+"");
        GSDBHelper helper = new GSDBHelper(context, DB_NAME);
        SQLiteDatabase db = helper.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+DEVICE_TABLE+" where "+MONTH+"='"+(month+1)+"' order by "+DATE+" asc;";
        Cursor mcursor = db.rawQuery(selectQuery, null);
        Map<String, TransactionPojo> monthDays = new HashMap<>();
        if ( mcursor.getCount() > 0 ) {
            while (mcursor.moveToNext()) {
                TransactionPojo row = new TransactionPojo(mcursor);
                monthDays.put(row.DATE, row);
            }
        }

        // Cursor, database and helper are all closed here, so no connection outlives the call.
        mcursor.close();
        db.close();
        helper.close();
        return monthDays;
    }

    /**
     * holidayType is used as a column name in the SQL, for example HOLIDAY or FESTIVAL. NOT IN
     * ('') keeps only rows whose value in that column is non-empty, and NULL values are dropped
     * too because the comparison yields NULL. Each kept row becomes a HolidayPojo built with the
     * same column name.
     */
    public static ArrayList<HolidayPojo> getHolidays(Context context, String holidayType){
        GSDBHelper helper = new GSDBHelper(context, DB_NAME);
        SQLiteDatabase db = helper.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+DEVICE_TABLE+" where "+ holidayType+" NOT IN ('');";
        Cursor mcursor = db.rawQuery(selectQuery, null);
        ArrayList<HolidayPojo> holidayList = new ArrayList<HolidayPojo>();
        if ( mcursor.getCount() > 0 ) {
            while (mcursor.moveToNext()) {
                HolidayPojo row = new HolidayPojo(mcursor, holidayType);
                holidayList.add(row);
            }
        }


        mcursor.close();
        db.close();
        helper.close();

        return holidayList;
    }

    /**
     * Replaces every stored day with one snapshot whose children are months and whose
     * grandchildren are dates. Returns true after committing, and false when an error other than a
     * constraint failure rolls back the delete and all inserts. The year is the part of the
     * snapshot key before the first 'V', so key 19V2 stores year 19.
     */
    public static boolean insertFromBackup(Context context, DataSnapshot children){
        Log.e("Inserting",children.toString());

        GSDBHelper helper = new GSDBHelper(context, DB_NAME);
        SQLiteDatabase db = helper.getReadableDatabase();

        // Because the delete runs inside the transaction, the old rows come back if the load fails
        // before setTransactionSuccessful.
        db.beginTransaction();
        db.delete(DEVICE_TABLE, null, null);


        // The HOLIDAY and FESTIVAL branches share this variable, and each resets or assigns it
        // before binding.
        String holiday = "";
        String sql;
        String insertQuery = "INSERT INTO "+DEVICE_TABLE+" ( ";
        String values = "VALUES ( ";

        // Lookup tables for the snapshot's numeric codes: code n is replaced by element n of the
        // matching string array. A code past an array's end throws and aborts the whole load.
        List<String> tidhis = Arrays.asList(context.getResources().getStringArray(R.array.tidhis));
        List<String> stars = Arrays.asList(context.getResources().getStringArray(R.array.stars));
        List<String> holidays = Arrays.asList(context.getResources().getStringArray(R.array.holidays));
        List<String> specialMuhurthaList = Arrays.asList(context.getResources().getStringArray(R.array.specialMuhurthas));

        try {
            // Builds INSERT INTO DEVICE_TABLE ( YEAR,MONTH,...,O2 ) VALUES ( ?,...,? ) with one
            // placeholder per Tran_columns entry. The substring calls then drop the trailing comma
            // left by the loop.
            for (int i = 0; i < Tran_columns.length; i++) {
                insertQuery += Tran_columns[i] + ",";
                values += "?,";
            }

            insertQuery = insertQuery.substring(0, insertQuery.length() - 1) + " ) ";
            values = values.substring(0, values.length() - 1) + ")";

            sql = insertQuery + values;
            System.out.println("sql :" + sql);
            // Compiled once and reused for every date, with fresh bindings for each row.
            SQLiteStatement stmt = db.compileStatement(sql);
            String yearKey = children.getKey().split("V")[0];

            // Month and date keys are trimmed and stored as text, so a month key ' 3 ' becomes
            // '3'.
            for (DataSnapshot monthStatistics : children.getChildren()) {
                String monthKey = monthStatistics.getKey().trim();
                Iterator<DataSnapshot> dateItr = monthStatistics.getChildren().iterator();
                Log.e("Month================", monthKey);
                while (dateItr.hasNext()) {
                    DataSnapshot dateStatistics;

                    try {
                        dateStatistics = dateItr.next();

                        Log.e("DATE",dateStatistics.getKey().trim());
                        stmt.bindString(1, yearKey);
                        stmt.bindString(2, monthKey);
                        stmt.bindString(3, dateStatistics.getKey().trim());

                        // Columns from index 3 on come from the date's children. A missing child
                        // binds an empty string, matching the column default, instead of leaving
                        // the placeholder NULL after clearBindings.
                        for (int col = 3; col < Tran_columns.length; col++){
                            if(!dateStatistics.hasChild(Tran_columns[col])){
                                stmt.bindString(col + 1, "");
                                continue;
                            }

                            // TIDHI values have the form code-text. The part before the first
                            // hyphen selects a tidhis entry and the second hyphen-separated piece
                            // is appended, so '4-ab' is stored as tidhis[4] + '-ab'. A value with
                            // no hyphen throws and aborts the load.
                            if (Tran_columns[col].equalsIgnoreCase(TIDHI)) {
                                stmt.bindString(col + 1,
                                        tidhis.get(Integer.parseInt(dateStatistics.child(Tran_columns[col]).getValue().toString().trim().split("\\-")[0]))  + "-" +
                                        dateStatistics.child(Tran_columns[col]).getValue().toString().trim().split("\\-")[1].trim()
                                );
                                continue;
                            }

                            // STAR follows the same code-text rule, using the stars array.
                            if (Tran_columns[col].equalsIgnoreCase(STAR)) {
                                String star = dateStatistics.child(Tran_columns[col]).getValue().toString().trim();
                                Log.e("star", star);
                                stmt.bindString(col + 1,
                                        stars.get(Integer.parseInt(star.split("\\-")[0]))  + "-" +
                                                star.split("\\-")[1].trim()
                                );
                                continue;
                            }

                            if (Tran_columns[col].equalsIgnoreCase(HOLIDAY)) {
                                String specialDay = dateStatistics.child(Tran_columns[col]).getValue().toString().trim();
                                Log.e("holiday", specialDay);

                                // HOLIDAY may hold several comma-separated codes. Empty pieces are
                                // skipped and the names are joined with commas, so '2,,5' becomes
                                // holidays[2] + ',' + holidays[5]. A value with no comma maps to a
                                // single name.
                                if(specialDay.contains(",")){
                                    String [] spDays = specialDay.split("\\,");
                                    holiday = "";
                                    for(String day:spDays){
                                        if(day==null || day.length()==0)continue;
                                        if(holiday.trim().length()>0)holiday += ",";
                                        holiday += holidays.get(Integer.parseInt(day));
                                    }
                                }
                                else
                                    holiday = holidays.get(Integer.parseInt(specialDay));

                                stmt.bindString(col + 1,
                                        holiday
                                );
                                continue;
                            }

                            // FESTIVAL follows the same rules as HOLIDAY but looks its codes up in
                            // the specialMuhurthas array.
                            if (Tran_columns[col].equalsIgnoreCase(FESTIVAL)) {
                                String specialDay = dateStatistics.child(Tran_columns[col]).getValue().toString().trim();
                                Log.e("Festival", specialDay);

                                if(specialDay.contains(",")){
                                    String [] spDays = specialDay.split("\\,");
                                    holiday = "";
                                    for(String day:spDays){
                                        if(day==null || day.length()==0)continue;
                                        if(holiday.trim().length()>0)holiday += ",";
                                        holiday += specialMuhurthaList.get(Integer.parseInt(day));
                                    }
                                }
                                else
                                    holiday = specialMuhurthaList.get(Integer.parseInt(specialDay));

                                stmt.bindString(col + 1,
                                        holiday
                                );
                                continue;
                            }

                            // The remaining columns (ECLIPSE, OTHERS1, OTHERS2) are stored as
                            // their trimmed text, with no lookup.
                            stmt.bindString(col + 1,
                                    dateStatistics.child(Tran_columns[col]).getValue().toString().trim());
                        }
                        stmt.execute();
                        stmt.clearBindings();
                    } catch (SQLiteConstraintException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
            }
            // Marks the delete and all inserts for commit; endTransaction then writes them as one
            // unit.
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
            helper.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ending the transaction without setTransactionSuccessful rolls it back, which restores
        // the rows deleted at the start. The inTransaction check skips the call when the
        // transaction has already ended.
        if (db.inTransaction()) db.endTransaction();
        db.close();
        helper.close();
        return false;
    }
}
