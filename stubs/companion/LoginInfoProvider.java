// Stands in for the companion app's login-info provider
// (content://xy.game.logininfoprovide/logininfo) that InitdataActivity reads.
// Rows (_id, account, password) are kept in memory; insert adds one.
package companion;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class LoginInfoProvider extends ContentProvider {
    private final java.util.List<Object[]> rows = new java.util.ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Ignores projection, selection and sort order, returning all rows and columns, where
        // ContentProvider's contract lets them narrow and order the result.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "account", "password"});
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = rows.size() + 1;
        rows.add(new Object[]{id, values.getAsString("account"), values.getAsString("password")});
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
