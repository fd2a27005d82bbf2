/*
 * Stores cart products in a local SQLite table, CART, inside the products database. Each row holds
 * a product id, name, description, discount, count, quantity, two flags and a price. Rows are
 * keyed by an autoincrement ID. isViewed, updateRow and deleteRow match on PRODUCTID, while
 * deleteRecord alone uses ID. Each method except getLastId and updateRow's value setup reopens the
 * handle through the helper before use, so the cached database field is simply replaced, including
 * after deleteAllRecords closes it. getLastId walks the list that getAllViewed returns.
 */
package qualavia.uz.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import qualavia.uz.models.database.DBitemsProducts;

import java.util.ArrayList;
import java.util.Collections;

public class DatabaseAddedtoCard extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "products";
    public static final String TABLE_NAME = "CART";

    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_PRODUCTID = "PRODUCTID";
    public static final String COLUMN_NAME = "NAME";
    public static final String COLUMN_DESCRIPTION = "DESCRIPTION";
    public static final String COLUMN_DISCOUNT = "DISCOUNT";
    public static final String COLUMN_COUNT = "COUNT";
    public static final String COLUMN_QUANTITY = "QUANTITY";
    public static final String COLUMN_FAVORITE = "FAVORITE";
    public static final String COLUMN_COMPARED = "COMPARE";
    public static final String COLUMN_PRICE = "PRICE";


    /**
     * Raising this number makes the helper call onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    private SQLiteDatabase database;

    public DatabaseAddedtoCard(@Nullable Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Asking for a writable database here makes the helper create the file and run onCreate on
        // first construction.
        database = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " + TABLE_NAME
                + " ( "
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_PRODUCTID + " INTEGER, "
                + COLUMN_NAME + " VARCHAR, "
                + COLUMN_DESCRIPTION + " VARCHAR, "
                + COLUMN_DISCOUNT + " INTEGER, "
                + COLUMN_COUNT + " INTEGER, "
                + COLUMN_QUANTITY + " INTEGER, "
                + COLUMN_FAVORITE + " INTEGER, "
                + COLUMN_COMPARED + " INTEGER, "
                + COLUMN_PRICE + " INTEGER "
                + ");");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change discards all cart rows and recreates the empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public boolean isViewed(int id) {
        database = this.getWritableDatabase();
        // The product id is an int, so concatenating it into the selection only ever yields
        // digits. A match on any one row, duplicates included, returns true.
        Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_PRODUCTID,
                COLUMN_NAME, COLUMN_DESCRIPTION, COLUMN_DISCOUNT, COLUMN_COUNT,
                COLUMN_QUANTITY, COLUMN_FAVORITE, COLUMN_COMPARED, COLUMN_PRICE}, COLUMN_PRODUCTID + "=" + id, null, null, null, null);
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Each call inserts a new row, so one product can appear in several rows; isViewed can check
     * first. SQLite assigns ID.
     */
    public void addViewed(DBitemsProducts product) {

        database = this.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PRODUCTID, product.getId());
        contentValues.put(COLUMN_NAME, product.getName());
        contentValues.put(COLUMN_DESCRIPTION, product.getDescription());
        contentValues.put(COLUMN_DISCOUNT, product.getDiscount());
        contentValues.put(COLUMN_COUNT, product.getCount());
        contentValues.put(COLUMN_QUANTITY, product.getQuantity());
        contentValues.put(COLUMN_FAVORITE, product.getIsFavorite());
        contentValues.put(COLUMN_COMPARED, product.getIsCompared());
        contentValues.put(COLUMN_PRICE, product.getPrice());

        database.insert(TABLE_NAME, null, contentValues);
    }

    public ArrayList<DBitemsProducts> getAllViewed() {
        database = this.getReadableDatabase();
        ArrayList<DBitemsProducts> productsList = new ArrayList<>();
        Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_PRODUCTID, COLUMN_NAME, COLUMN_DESCRIPTION,
                COLUMN_DISCOUNT, COLUMN_COUNT,
                COLUMN_QUANTITY, COLUMN_FAVORITE, COLUMN_COMPARED,
                COLUMN_PRICE}, null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBitemsProducts product = new DBitemsProducts();
                // Column indexes follow the projection order above, with 0 as ID, 1 as PRODUCTID
                // and so on through 9 as PRICE. Reordering the projection would shift every field.
                product.setDBID(cursor.getInt(0));
                product.setId(cursor.getInt(1));
                product.setName(cursor.getString(2));
                product.setDescription(cursor.getString(3));
                product.setDiscount(cursor.getInt(4));
                product.setCount(cursor.getInt(5));
                product.setQuantity(cursor.getInt(6));
                product.setIsFavorite(cursor.getInt(7));
                product.setIsCompared(cursor.getInt(8));
                product.setPrice(cursor.getInt(9));

                productsList.add(product);
            }
        }

        cursor.close();

        if (productsList.size() != 0) {
            // Reverses the order the cursor returned. An empty table yields an empty list.
            Collections.reverse(productsList);
        }

        return productsList;
    }

    public void deleteAllRecords() {
        database = this.getReadableDatabase();
        database.delete(TABLE_NAME, null, null);
        // Later calls still work after this close because each one reopens through the helper.
        database.close();
    }

    public void deleteRecord(int id) {
        database = this.getWritableDatabase();
        // Deletes by the row's own ID, unlike deleteRow, which removes rows by PRODUCTID.
        database.delete(TABLE_NAME, COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * For distinct product ids, returns the id listed just before id in getAllViewed's order, and
     * each getAllViewed call queries the table again. Example: with ids [7, 5, 3] and id 3, index
     * 2 matches and 5 is returned. If id is missing or first, it comes back unchanged; with one
     * row, that row's id is returned whatever was passed; with none, id is returned. Because id is
     * replaced mid-loop, repeated ids can trigger a second replacement: [5, 7, 5] with id 7 gives
     * 7.
     */
    public int getLastId(int id) {
        if (getAllViewed().size() > 0) {
            if (getAllViewed().size() > 1) {
                for (int i = 0; i < getAllViewed().size(); i++) {
                    if (i > 0 && id == getAllViewed().get(i).getId()) {
                        id = getAllViewed().get(i - 1).getId();
                    }
                }
            } else if (getAllViewed().size() == 1) {
                id = getAllViewed().get(0).getId();
            }
        }

        return id;
    }

    public void updateRow(int id, int value) {
        ContentValues data = new ContentValues();
        // Sets COUNT on every row whose PRODUCTID matches. No row changes if none match.
        data.put(COLUMN_COUNT, value);
        String where = "PRODUCTID=?";

        database = this.getWritableDatabase();
        String[] whereArgs = {String.valueOf(id)};

        database.update(TABLE_NAME, data, where, whereArgs);
    }

    public void deleteRow(int id) {
        String where = "PRODUCTID=?";
        database = this.getWritableDatabase();
        String[] whereArgs = {String.valueOf(id)};
        // Removes every row for that product id, duplicates included.
        database.delete(TABLE_NAME, where, whereArgs);
    }


}
