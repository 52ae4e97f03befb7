/*
 * Stands in for the device media store in Robolectric tests by keeping inserted rows in memory,
 * one list per URI path, and answering insert, query and delete from those lists. Insert assigns
 * an _id when none is given and returns the row URI. Query and delete both filter through
 * matches(), which understands "col=?" and "col like ?" parts joined with "and". Query can also
 * resolve a row URI ending in a numeric id against its parent table, then sorts and projects the
 * results into a MatrixCursor. Rows live only as long as the provider instance, so each test that
 * registers a new one starts empty.
 */
package com.valrerex.musicvideo.videoeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * MediaStore for tests (Robolectric has none): answers queries from the rows a test inserted, per
 * table path (e.g. external/images/media). Selections of the form "col like ?" and "col=?" (joined
 * with "and") filter; "col DESC|ASC" sorts. delete takes the same selections.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Keyed by Uri.getPath(), for example "/external/video/media"; each list keeps rows in
     * insertion order, which is the order query returns them in when no sort is given.
     */
    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    public static FakeMediaStore register() {
        return Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        // Creates an empty table on first use, so even a query or delete on an unknown path leaves
        // an entry behind.
        return tables.computeIfAbsent(uri.getPath(), k -> new ArrayList<>());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("_id")) {
            // The id comes from the current row count: the first row in a table gets 1, the second
            // 2.
            row.put("_id", (long) rows.size() + 1);
        }
        rows.add(row);
        // The returned URI, for example .../external/video/media/1, is the form query() resolves
        // back to a single row.
        return Uri.withAppendedPath(uri, String.valueOf(row.getAsLong("_id")));
    }

    private boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        // Part i is paired with args[i], so every part must hold exactly one "?" and the args must
        // follow the parts in order.
        String[] parts = selection.trim().split("(?i)\\s+and\\s+");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            String arg = args[i];
            // The column is the text before " like" or "=": "_data=?" gives "_data". A column the
            // row lacks compares as "".
            Object value = row.get(part.split("(?i)\\s+like|\\s*=")[0].trim());
            String text = value == null ? "" : value.toString();
            if (part.toLowerCase(Locale.US).contains(" like")) {
                // Builds the LIKE pattern from quoted literal pieces: "%" becomes any run of
                // characters and "_" becomes any single one, so "%.mp4" turns into \Q\E.*\Q.mp4\E,
                // which must match the whole text.
                String regex = ("\\Q" + arg + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                if (!text.matches("(?s)" + regex)) {
                    return false;
                }
            } else if (!text.equals(arg)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<ContentValues> rows = new ArrayList<>();
        String id = null;
        List<ContentValues> source = table(uri);
        // When the path's own table is empty and the last segment is a number, the URI is read as
        // one row: .../video/media/2 looks in .../video/media for _id 2.
        if (source.isEmpty() && uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
            id = uri.getLastPathSegment();
            source = tables.getOrDefault(uri.getPath().substring(0, uri.getPath().lastIndexOf('/')), new ArrayList<>());
        }
        for (ContentValues row : source) {
            if ((id == null || id.equals(String.valueOf(row.get("_id")))) && matches(row, selection, args)) {
                rows.add(row);
            }
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] sort = sortOrder.trim().split("\\s+");
            // Sorts on the first word of sortOrder. Two whole-number strings compare as longs, so
            // 1000 sorts before 2000 and 10000; anything else compares as text, and a missing
            // value counts as "".
            Comparator<ContentValues> order = Comparator.comparing(r -> r.get(sort[0]) == null ? "" : r.getAsString(sort[0]),
                    (a, b) -> a.matches("-?\\d+") && b.matches("-?\\d+") ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b));
            // Only a second word of DESC, in any case, reverses the order; anything else sorts
            // ascending.
            rows.sort(sort.length > 1 && sort[1].equalsIgnoreCase("DESC") ? order.reversed() : order);
        }
        String[] columns = projection;
        if (columns == null) {
            // With no projection, the columns are the first row's keys; with no rows, a lone _id
            // column keeps the cursor valid.
            columns = rows.isEmpty() ? new String[]{"_id"} : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> rows = table(uri);
        int before = rows.size();
        // A null or blank selection matches every row, so it clears the whole table.
        rows.removeIf(row -> matches(row, selection, args));
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // No row is ever changed; the result is always 0.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
