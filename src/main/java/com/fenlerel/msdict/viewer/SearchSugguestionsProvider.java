/*
 * Serves search suggestions to the Android search framework; querying is the only operation it
 * supports. attachInfo builds the URI matcher that getType and query both use, mapping
 * suggestion-query URIs to code 0 and shortcut URIs to code 1. For a suggestion query, query hands
 * the typed text to a SuggestionCollector, posts it to the main thread and blocks the calling
 * thread until the collector supplies its cursor. Inserts, updates and deletes throw
 * UnsupportedOperationException.
 */
package com.fenlerel.msdict.viewer;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.CallbackDispatcher;
import unnamed.CommonUtils;
import unnamed.SuggestionCollector;

public class SearchSugguestionsProvider extends ContentProvider
{

    /**
     * Suggestion cursor columns in SearchManager's layout: the row id, the first and second
     * display lines, and the intent data sent when a row is picked.
     */
    public static final String[] suggestColumns = {
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
    };

    @Override
    public final Uri insert(@NonNull Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean onCreate()
    {
        // Returning true marks the provider as loaded; the matcher was already built in
        // attachInfo, which calls onCreate.
        return true;
    }

    public UriMatcher uriMatcher;

    @Override
    public final void attachInfo(Context context, ProviderInfo info) {
        // The matcher answers only for an authority equal to the package name, so the provider's
        // declared authority must be that name.
        String authority = context.getPackageName();

        // The matcher is built before super.attachInfo runs onCreate, so it exists before the
        // provider can receive any request.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 0);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 0);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT, 1);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", 1);
        super.attachInfo(context, info);
    }

    @Override
    public final String getType(@NonNull Uri uri)
    {
        switch (uriMatcher.match(uri))
        {
            case 0:
                return SearchManager.SUGGEST_MIME_TYPE;
            case 1:
                return SearchManager.SHORTCUT_MIME_TYPE;
            default:
                return null;
        }
    }

    @Override
    public final int delete(@NonNull Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Filtering and sorting are not supported: any selection, selection arguments or sort
        // order is passed to CallbackDispatcher.throwIllegalArgument, and the method returns null
        // if that call returns. The projection is ignored.
        if (!TextUtils.isEmpty(selection))
        {
            CallbackDispatcher.throwIllegalArgument(CommonUtils.concat("selection not allowed for ", uri.toString()));
            return null;
        }
        if ((selectionArgs != null) && (selectionArgs.length != 0))
        {
            CallbackDispatcher.throwIllegalArgument(CommonUtils.concat("selectionArgs not allowed for ", uri.toString()));
            return null;
        }
        if (!TextUtils.isEmpty(sortOrder))
        {
            CallbackDispatcher.throwIllegalArgument(CommonUtils.concat("sortOrder not allowed for ", uri.toString()));
            return null;
        }
        switch (uriMatcher.match(uri))
        {
            case 0:
                List<String> segments = uri.getPathSegments();
                // A bare suggestion path has one segment and no query text, while
                // "search_suggest_query/cat" has two segments and gives "cat".
                String query = segments.size() > 1 ? uri.getLastPathSegment() : null;
                if (query == null)
                {
                    Log.w("MSDict", "DONE [query==null]");
                    return null;
                }

                SuggestionCollector task = new SuggestionCollector(this, query);

                // The task builds the cursor on the main thread and wakes this thread when done
                synchronized (task)
                {
                    try
                    {
                        // The task's monitor is held while posting, so the task cannot take the
                        // monitor to wake this thread until wait() releases it, and the wake-up
                        // cannot be missed. Because this thread blocks, query must not run on the
                        // main thread, which would then never run the task.
                        Handler handler = new Handler(getContext().getMainLooper());
                        handler.post(task);

                        task.wait();

                        return task.result;
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt abandons the query, and the method falls through to return
                        // null.
                        Log.w("MSDict", "query=\'" + query + "\' DONE [interupted]");
                    }
                }
                return null;
            case 1:
                // Shortcut URIs yield a null cursor in both branches.
                if (uri.getPathSegments().size() > 1)
                    uri.getLastPathSegment();
                return null;
            default:
                CallbackDispatcher.throwIllegalArgument(CommonUtils.concat("Unknown URL ", uri.toString()));
                return null;
        }
    }
}
