/*
 * Shares one SQLite helper across callers through a reference-counted singleton, and migrates the
 * schema when the stored version is older than DATABASE_VERSION. Callers get the manager with
 * getInstance, which counts each acquisition, and fetch a readable or writable database through
 * getDatabase. Every getInstance must be paired with close; the last close releases the helper and
 * clears the singleton, so the next getInstance builds a new one. The nested helper creates no
 * tables itself: DAOs such as GroupDao and GroupMemberDao issue CREATE TABLE IF NOT EXISTS on
 * open, and onUpgrade only adds columns or drops tables.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.PreferenceHelper;

import java.util.ArrayList;

/**
 * 数据库工具类
 */
public class DatabaseManager {

    public static final String TAG = "i";

    /**
     * Owned by this manager and closed only when the reference count reaches zero in close.
     */
    private DatabaseHelper dbHelper = null;
    private static DatabaseManager instance;
    /**
     * Number of getInstance calls not yet matched by close; it is guarded by the DatabaseManager
     * class lock, which both the static synchronized getInstance and the block in close take.
     */
    private static int refCount;


    private DatabaseManager(Context ctx) {
        dbHelper = new DatabaseHelper(ctx);
    }


    /**
     * The context is used only when no instance exists; later calls reuse the existing helper
     * whatever context they pass. Every call, including the first, adds one to refCount, so three
     * calls need three close calls before the helper is closed.
     */
    public synchronized static DatabaseManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DatabaseManager(ctx);
        }
        refCount++;
        return instance;
    }


    /**
     * Delegates to SQLiteOpenHelper, so the first call opens the file and runs onCreate or
     * onUpgrade as needed, and later calls return the already opened connection.
     */
    public SQLiteDatabase getDatabase(boolean modeWritable) {
        return modeWritable ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
    }


    public void close() {
        synchronized (DatabaseManager.class) {
        // Example: after two getInstance calls refCount is 2; the first close leaves 1 and does
        // nothing, and the second reaches 0 and closes the helper.
        if (--refCount <= 0) {

            try {
                if (instance != null) {
                    dbHelper.close();
                    // Clearing the singleton makes the next getInstance create a new manager and
                    // helper, with counting starting again from zero.
                    instance = null;

                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, e);
            } finally {
                // Resetting to zero even when closing fails keeps extra unmatched close calls from
                // leaving a negative count, which would let a later close release the helper while
                // another caller still holds it.
                refCount = 0;
            }
        }
        }

    }

    /**
     * Opens the database file and applies column migrations chosen by the version passed to the
     * super constructor.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * SQLiteOpenHelper passes this value to onUpgrade as newVersion, so with 14 only the
         * branch for 14 matches on an upgrade.
         */
        private static final int DATABASE_VERSION = 14; //要修改数据库，先修改版本号  做数据库升级

        public DatabaseHelper(Context context) {
            // The file name is "wowchat_" followed by a string PreferenceHelper derives from the
            // stored user token, so each distinct derived value opens its own database file.
            super(context, "wowchat_" +
                            PreferenceHelper.getSdkString(context, PreferenceHelper.getUserToken(context)),
                    null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AppLogger.verbose(TAG, "Create Database.");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLogger.verbose(TAG, "Upgrade Database.");

            // This first chain covers versions 10 to 14 inside one try. Any failing ALTER, such as
            // one for a column that already exists, skips the rest of its branch and returns. The
            // second chain below handles 2 to 9, so the return never skips a branch that would
            // have matched there.
            try {
                if (newVersion > oldVersion && newVersion == 13) {
                    String sql = "alter table GroupMemberEntity add column memberInBlacklistFlag INTEGER ";
                    db.execSQL(sql);
                } else if (newVersion > oldVersion && newVersion == 14) {
                    String sql = "alter table RosterElementEntity add column customerInformation TEXT ";
                    db.execSQL(sql);

                    sql = "alter table RosterElementEntity add column favouriteStatus TEXT ";
                    db.execSQL(sql);

                    sql = "alter table RosterElementEntity add column converStatus TEXT ";
                    db.execSQL(sql);

                    sql = "alter table RosterElementEntity add column addTime TEXT ";
                    db.execSQL(sql);
                } else if (newVersion > oldVersion && newVersion == 12) {
                    String sql = "alter table chatmsg_group add column showLabelIndex TEXT ";
                    db.execSQL(sql);
                } else if (newVersion > oldVersion && newVersion == 11) {
                    String sql = "alter table GroupMemberEntity add column showLabelIndex TEXT ";
                    db.execSQL(sql);
                } else if (newVersion > oldVersion && newVersion == 10) {
                    String sql = "alter table chat_msg add column readStatus INTEGER ";
                    db.execSQL(sql);

                    sql = "alter table chat_msg add column showLabelIndex TEXT ";
                    db.execSQL(sql);

                    sql = "alter table RosterElementEntity add column showLabelIndex TEXT ";
                    db.execSQL(sql);
                }
            } catch (SQLException e) {
                AppLogger.debug(TAG, e.getMessage());
                return;
            }

            if (newVersion > oldVersion && newVersion == 9) {
                try {
                    String sql = "alter table RosterElementEntity add column vipLevel TEXT ";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    AppLogger.debug(TAG, e.getMessage());
                }
                try {
                    String sql = "alter table chat_msg add column senderUserType TEXT ";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    AppLogger.debug(TAG, e.getMessage());
                }
                // The two ALTERs above each have their own try, so one failure does not block the
                // other. This block gives every table whose name contains chatmsg_group the
                // senderUserType column.
                try {

                    // 由于群聊的表是动态的，所以需要循环遍历添加
                    Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
                    // Names are copied into a list and the cursor is closed before any ALTER runs,
                    // so the schema is not changed while sqlite_master is still being read.
                    ArrayList<String> list = new ArrayList<>();
                    try {
                        while (cursor.moveToNext()) {
                            String tableName = cursor.getString(0);
                            AppLogger.info("SystemOutDB : ", "tableName :" + tableName);
                            list.add(tableName);
                        }
                    } finally {
                        cursor.close();
                    }

                    // An SQLException on one table ends the loop, so tables later in name order
                    // are left without the column.
                    for (String tableName : list) {
                        if (tableName.contains("chatmsg_group")) {
                            String sql = "alter table " + tableName + " add column senderUserType TEXT ";
                            db.execSQL(sql);
                            AppLogger.info("SystemOutDB : ", "添加成功 :");
                        }
                    }

                } catch (SQLException e) {
                    AppLogger.debug(TAG, e.getMessage());
                }

            } else if (newVersion > oldVersion && newVersion == 8) {
                db.execSQL("DROP TABLE IF EXISTS RosterElementEntity");
                try {
                    String sql = "alter table chat_msg add column senderId TEXT ";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    CommonUtils2.logError(e);
                } catch (Throwable e) {
                    // ignore it ...
                }
            } else if (newVersion > oldVersion && newVersion == 7) {
                try {
                    String sql = "alter table GroupEntity add column topAbout TEXT ";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    AppLogger.debug(TAG, e.getMessage());
                }
            } else if (newVersion > oldVersion && newVersion == 6) {
                try {
                    String sql = "alter table GroupEntity add column memberType TEXT ";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    AppLogger.debug(TAG, e.getMessage());
                }

                // All five GroupMemberEntity columns share one try, so the first failing ALTER
                // leaves the later columns unadded.
                try {
                    String sql = "alter table GroupMemberEntity add column memberType TEXT ";
                    db.execSQL(sql);

                    sql = "alter table GroupMemberEntity add column sourceUserUid TEXT ";
                    db.execSQL(sql);

                    sql = "alter table GroupMemberEntity add column memberBannedFlag INTEGER ";
                    db.execSQL(sql);

                    sql = "alter table GroupMemberEntity add column friendType TEXT ";
                    db.execSQL(sql);

                    sql = "alter table GroupMemberEntity add column mobile TEXT ";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    CommonUtils2.logError(e);
                }
            } else if (newVersion > oldVersion && newVersion == 5) {
                try {
                    String sql = "alter table alarms_history add column draft TEXT ";
                    db.execSQL(sql);

                    sql = "alter table FriendRequest add column isRead INTEGER ";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    CommonUtils2.logError(e);
                } catch (Throwable e) {
                    // ignore it ...
                }
            } else if (newVersion > oldVersion && newVersion == 4) {
                try {
                    String sql = "alter table GroupEntity add column GROUP_SETTING TEXT ";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    CommonUtils2.logError(e);
                } catch (Throwable e) {
                    // ignore it ...
                }
            } else if (newVersion > oldVersion && newVersion == 3) {
                try {
                    String sql = "alter table alarms_history add column at_me_count INTEGER ";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    CommonUtils2.logError(e);
                } catch (Throwable e) {
                    // ignore it ...
                }
            } else if (newVersion > oldVersion && newVersion == 2) {
                // GroupMemberEntity is dropped along with its rows; GroupMemberDao.open recreates
                // it with its full current column set through CREATE TABLE IF NOT EXISTS.
                db.execSQL("DROP TABLE IF EXISTS FriendRequest");
                db.execSQL("DROP TABLE IF EXISTS GroupMemberEntity");
                try {
                    String sql = "alter table RosterElementEntity add column remarkName TEXT ";
                    db.execSQL(sql);

                    sql = "alter table chat_msg add column senderId TEXT ";
                    db.execSQL(sql);
                } catch (SQLException e) {
                    CommonUtils2.logError(e);
                } catch (Throwable e) {
                    // ignore it ...
                }
            }
        }
    }

}
