package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import pojo.PojoStudent;
import pojo.Pojo_NotificationDetails;

/**
 * Local store of the parent's coupons and of the alerts pushed by the school.
 */
public class DatabaseAdapter {

    private static final String DB_NAME = "parentapp.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_COUPON = "coupon";
    private static final String C_COUPONCODE = "couponcode";
    private static final String C_NAME = "name";
    private static final String C_CLASS = "classname";
    private static final String C_EMAIL = "email";
    private static final String C_BUS = "bus";
    private static final String C_EXPIREDATE = "expiredate";
    private static final String C_STATUS = "status";

    private static final String TABLE_NOTIFICATION = "notification";
    private static final String N_ID = "id";
    private static final String N_MESSAGEID = "messageid";
    private static final String N_MESSAGETYPEID = "messagetypeid";
    private static final String N_INFOTYPE = "infotype";
    private static final String N_SENDERTYPE = "sendertype";
    private static final String N_SENDERID = "senderid";
    private static final String N_TEXT = "text";
    private static final String N_IMAGEURL = "imageurl";
    private static final String N_URL = "url";
    private static final String N_VIDEOURL = "videourl";
    private static final String N_GIFURL = "gifurl";
    private static final String N_GEOPOINTS = "geopoints";
    private static final String N_SENTAT = "sentat";
    private static final String N_RECEIVEDAT = "receivedat";
    private static final String N_READSTATUS = "readstatus";
    private static final String N_CATEGORYNAME = "categoryname";

    private final DbHelper helper;
    private SQLiteDatabase db;

    public DatabaseAdapter(Context context) {
        helper = new DbHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
        db = null;
    }

    public void addStudentInfromation(String couponcode, String name, String className, String email,
                                      String bus, String expireDate, String status) {
        ContentValues values = new ContentValues();
        values.put(C_COUPONCODE, couponcode);
        values.put(C_NAME, name);
        values.put(C_CLASS, className);
        values.put(C_EMAIL, email);
        values.put(C_BUS, bus);
        values.put(C_EXPIREDATE, expireDate);
        values.put(C_STATUS, status);
        db.insert(TABLE_COUPON, null, values);
    }

    /** Empties the coupon table. */
    public void refreshCoupons() {
        db.delete(TABLE_COUPON, null, null);
    }

    public ArrayList<PojoStudent> getStudentInfo() {
        return readStudents(db.query(TABLE_COUPON, null, null, null, null, null, null));
    }

    /** Coupons with the given status ("0" is an active coupon). */
    public ArrayList<PojoStudent> getStudentInfo(String status) {
        return readStudents(db.query(TABLE_COUPON, null, C_STATUS + " = ?", new String[]{status},
                null, null, null));
    }

    private ArrayList<PojoStudent> readStudents(Cursor cursor) {
        ArrayList<PojoStudent> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(new PojoStudent(
                        cursor.getString(cursor.getColumnIndexOrThrow(C_COUPONCODE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(C_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(C_CLASS)),
                        cursor.getString(cursor.getColumnIndexOrThrow(C_EMAIL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(C_BUS)),
                        cursor.getString(cursor.getColumnIndexOrThrow(C_EXPIREDATE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(C_STATUS))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void StoreNotificationDetail(String messageId, String messageTypeId, String infoType,
                                        String senderType, String senderId, String text, String imageUrl,
                                        String url, String videoUrl, String gifUrl, String geoPoints,
                                        String sentAt, String receivedAt, String readStatus,
                                        String categoryName) {
        ContentValues values = new ContentValues();
        values.put(N_MESSAGEID, messageId);
        values.put(N_MESSAGETYPEID, messageTypeId);
        values.put(N_INFOTYPE, infoType);
        values.put(N_SENDERTYPE, senderType);
        values.put(N_SENDERID, senderId);
        values.put(N_TEXT, text);
        values.put(N_IMAGEURL, imageUrl);
        values.put(N_URL, url);
        values.put(N_VIDEOURL, videoUrl);
        values.put(N_GIFURL, gifUrl);
        values.put(N_GEOPOINTS, geoPoints);
        values.put(N_SENTAT, sentAt);
        values.put(N_RECEIVEDAT, receivedAt);
        values.put(N_READSTATUS, readStatus);
        values.put(N_CATEGORYNAME, categoryName);
        db.insert(TABLE_NOTIFICATION, null, values);
    }

    /** All stored alerts, newest first. */
    public ArrayList<Pojo_NotificationDetails> getNotificationDetail() {
        ArrayList<Pojo_NotificationDetails> list = new ArrayList<>();
        Cursor c = db.query(TABLE_NOTIFICATION, null, null, null, null, null, N_ID + " DESC");
        try {
            while (c.moveToNext()) {
                list.add(new Pojo_NotificationDetails(
                        c.getInt(c.getColumnIndexOrThrow(N_ID)),
                        c.getString(c.getColumnIndexOrThrow(N_MESSAGEID)),
                        c.getString(c.getColumnIndexOrThrow(N_MESSAGETYPEID)),
                        c.getString(c.getColumnIndexOrThrow(N_INFOTYPE)),
                        c.getString(c.getColumnIndexOrThrow(N_SENDERTYPE)),
                        c.getString(c.getColumnIndexOrThrow(N_SENDERID)),
                        c.getString(c.getColumnIndexOrThrow(N_TEXT)),
                        c.getString(c.getColumnIndexOrThrow(N_IMAGEURL)),
                        c.getString(c.getColumnIndexOrThrow(N_URL)),
                        c.getString(c.getColumnIndexOrThrow(N_VIDEOURL)),
                        c.getString(c.getColumnIndexOrThrow(N_GIFURL)),
                        c.getString(c.getColumnIndexOrThrow(N_GEOPOINTS)),
                        c.getString(c.getColumnIndexOrThrow(N_SENTAT)),
                        c.getString(c.getColumnIndexOrThrow(N_RECEIVEDAT)),
                        c.getString(c.getColumnIndexOrThrow(N_READSTATUS)),
                        c.getString(c.getColumnIndexOrThrow(N_CATEGORYNAME))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Deletes every alert when type is "all", else only the alert with the given id. */
    public void deleteNotification(int id, String type) {
        if ("all".equals(type)) {
            db.delete(TABLE_NOTIFICATION, null, null);
        } else {
            db.delete(TABLE_NOTIFICATION, N_ID + " = ?", new String[]{String.valueOf(id)});
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_COUPON + " ("
                    + C_COUPONCODE + " TEXT, "
                    + C_NAME + " TEXT, "
                    + C_CLASS + " TEXT, "
                    + C_EMAIL + " TEXT, "
                    + C_BUS + " TEXT, "
                    + C_EXPIREDATE + " TEXT, "
                    + C_STATUS + " TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + " ("
                    + N_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + N_MESSAGEID + " TEXT, "
                    + N_MESSAGETYPEID + " TEXT, "
                    + N_INFOTYPE + " TEXT, "
                    + N_SENDERTYPE + " TEXT, "
                    + N_SENDERID + " TEXT, "
                    + N_TEXT + " TEXT, "
                    + N_IMAGEURL + " TEXT, "
                    + N_URL + " TEXT, "
                    + N_VIDEOURL + " TEXT, "
                    + N_GIFURL + " TEXT, "
                    + N_GEOPOINTS + " TEXT, "
                    + N_SENTAT + " TEXT, "
                    + N_RECEIVEDAT + " TEXT, "
                    + N_READSTATUS + " TEXT, "
                    + N_CATEGORYNAME + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUPON);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
            onCreate(db);
        }
    }
}
