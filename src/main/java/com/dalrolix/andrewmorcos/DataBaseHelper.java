/*
 * Reads prayer texts, day listings and tables of contents from the bundled SQLite database through
 * one shared instance. Construction first clears an outdated database copy, according to a counter
 * in shared preferences, and then opens the database through DatabaseOpenHelper. getPrays replaces
 * the shared ContentsContainer and fills in header and line positions, and setupContentsContainer
 * then adds titles to that same container. setupContentsContainer must therefore run after
 * getPrays, or its titles are discarded.
 */
package com.dalrolix.andrewmorcos;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBaseHelper
{
    private SQLiteOpenHelper openHelper;
    private static DataBaseHelper instance;
    private SQLiteDatabase myDataBase;
    private Context myContext;
    private static String DB_NAME="newPraysDB.db";

    ContentsContainer contentsContainer;

    private DataBaseHelper(Context _context)
    {
        myContext = _context;
        deleteOldVersion(_context);
        openHelper = new DatabaseOpenHelper(_context);
        contentsContainer = new ContentsContainer();
    }

    /**
     * The first context builds the open helper; later calls only replace myContext, which the open
     * helper never sees.
     */
    public static DataBaseHelper getInstance(Context _context)
    {
        if(instance == null)
            instance = new DataBaseHelper(_context);
        else
            instance.myContext = _context;
        return instance;
    }

    private void deleteOldVersion(Context context)
    {
        // deletes the previously copied database once so the bundled one is used
        SharedPreferences prefs =  myContext.getSharedPreferences("textInfo", Context.MODE_PRIVATE);
        // A missing counter reads as 0, so a fresh install also takes the reset; once 4 is
        // written, later launches skip both branches.
        int initialDBVersion = prefs.getInt("firstOpen", 0);
        if(initialDBVersion <= 3) {
            context.deleteDatabase(DB_NAME);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("settingsOpened", false);
            editor.putInt("firstOpen", 4);
            editor.commit();
        }
        // After the reset above, so that version 2 keeps the settings from opening again.
        if(initialDBVersion == 2) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("settingsOpened", true);
            editor.commit();
        }
    }

    /**
     * Returns four parallel lists indexed by display line: text, colour number and hasCoptic flag
     * fill the first three, and the fourth stays empty. Content 0 loads one pray's sentences by
     * relation, while contents 1 and 2 load the books rows on either side of id 105.
     */
    public Object[] getPrays(int prayNumber, int contentNumber)
    {
        contentsContainer = new ContentsContainer();
        ArrayList[] arrays = new ArrayList[4];
        for(int i = 0; i < arrays.length; ++i)
            arrays[i] = new ArrayList();

        SQLiteDatabase db = openHelper.getReadableDatabase();
        // todo:: Maybe Using Cursor's move to position method to make things faster
        Cursor c = null;
        switch(contentNumber)
        {
            case 0:
                c = db.rawQuery("SELECT text, text_color, hasCoptic, isTitle " +
                            "FROM sentences " +
                            "INNER JOIN prays_relations " +
                            "ON sentences._id = prays_relations.sentence_id " +
                            "WHERE prays_relations.pray_number = " + prayNumber, null);
                break;
            case 1:
                c = db.rawQuery("SELECT text, text_color, hasCoptic, isTitle FROM books Where _id < 106;", null);
                break;
            case 2:
                c = db.rawQuery("SELECT text, text_color, hasCoptic, isTitle FROM books Where _id > 105;", null);
                break;
        }
        c.moveToFirst();
        // i counts the lines added so far, so after a row i - 1 is the index of that row's last
        // line.
        int i = 0;
        int headerPosition = -1;
        while(!c.isAfterLast()) {
            int colorNumber = c.getInt(c.getColumnIndex("text_color"));
            // Colour 8 rows, and every row of content 1 or 2, are split on '**' into separate
            // lines that share the row's colour and flag; for example, 'a**b' adds two lines.
            if (colorNumber == 8 || contentNumber > 0) {
                String[] lines = c.getString(c.getColumnIndex("text")).split("\\*\\*");
                for(String line: lines) {
                    arrays[0].add(line);
                    arrays[1].add(colorNumber);
                    arrays[2].add(Boolean.valueOf(c.getString(c.getColumnIndex("hasCoptic"))));
                    ++i;
                }
            } else {
                arrays[0].add(c.getString(c.getColumnIndex("text")));
                arrays[1].add(colorNumber);
                arrays[2].add(Boolean.valueOf(c.getString(c.getColumnIndex("hasCoptic"))));
                ++i;
            }
            int isTitle = c.getInt(c.getColumnIndex("isTitle"));
            // isTitle 2 opens the next header, numbered from 0 because headerPosition starts at
            // -1. isTitle 1 records the row's last line under the latest header: a header row at
            // index 0 followed by a title row at index 1 gives {0: [1]}.
            switch (isTitle) {
                case 1:
                    contentsContainer.addChildPosition(headerPosition,i-1);
                    break;
                case 2:
                    headerPosition += 1;
                    contentsContainer.addHeaderPosition(headerPosition);
                    break;
            }
            c.moveToNext();
        }
        c.close();

        return arrays;
    }

    /**
     * Returns one six-element array per days row, in the order text, hierarchy_level, image_title,
     * pray_number, content_number, header_percentage.
     */
    public ArrayList<Object[]> getDaysInformation()
    {
        ArrayList<Object[]> dayArray = new ArrayList();

        SQLiteDatabase db = openHelper.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM days", null);

        c.moveToFirst();
        while(!c.isAfterLast()) {

            dayArray.add(new Object[]{c.getString(c.getColumnIndex("text")),
                                c.getInt(c.getColumnIndex("hierarchy_level")),
                                c.getString(c.getColumnIndex("image_title")),
                                c.getInt(c.getColumnIndex("pray_number")),
                                c.getInt(c.getColumnIndex("content_number")),
                                c.getInt(c.getColumnIndex("header_percentage"))});
            c.moveToNext();

        }
        c.close();
        return dayArray;

    }

    /**
     * Fills the current container with one model's titles. A header row starts a group, and each
     * following non-header row becomes a child of the most recent header text.
     */
    public void setupContentsContainer(int modelNumber)
    {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String prevString = "";
        Cursor c = db.rawQuery("SELECT text, isHeader " +
                "FROM contents " +
                "INNER JOIN contents_relations " +
                "ON contents._id = contents_relations.content_id " +
                "WHERE contents_relations.model_number = " + modelNumber, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            if (Boolean.valueOf(c.getString(c.getColumnIndex("isHeader")))) {
                prevString = c.getString(c.getColumnIndex("text"));
                // A header text seen twice is listed twice, and its child list is replaced by a
                // new empty one.
                contentsContainer.addHeader(prevString);
            } else {
                contentsContainer.addChild(prevString,c.getString(c.getColumnIndex("text")));
            }
            c.moveToNext();
        }
        c.close();
    }

    /**
     * Holds a table of contents: header titles in order, each header's child titles, and, keyed by
     * header index, the display-line indexes of its children from getPrays.
     */
    class ContentsContainer {
        private ArrayList contentsHeader;
        private HashMap contentsChild;
        private HashMap contentsPositions;

        public ContentsContainer() {
            contentsHeader = new ArrayList();
            contentsChild = new HashMap();
            contentsPositions = new HashMap();
        }

        public void addHeader(String header) {
            contentsHeader.add(header);
            contentsChild.put(header,new ArrayList<String>());
        }

        public void addChild(String header, String child) {
            ((ArrayList<String>) contentsChild.get(header)).add(child);
        }

        public void addHeaderPosition(int header) {
            contentsPositions.put(header,new ArrayList<Integer>());
        }

        public void addChildPosition(int header, int position) {
            ((ArrayList<Integer>) contentsPositions.get(header)).add(position);
        }

        /**
         * Maps a header's child-th entry to its line index in getPrays' lists; for example,
         * positions {0: [1, 4]} give 4 for (0, 1).
         */
        public int getChildPosition(int header, int child) {
            return ((ArrayList<Integer>) contentsPositions.get(header)).get(child);
        }

        /**
         * Returns the stored map itself, so any change the caller makes shows in the container.
         */
        public HashMap<String,List<String>> getContentsChildList() {
            return this.contentsChild;
        }

        public ArrayList<String> getContentsHeaderList() {
            return this.contentsHeader;
        }
    }
}
