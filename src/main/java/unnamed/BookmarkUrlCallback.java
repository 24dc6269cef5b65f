/*
 * Lookup callback with two modes. Kind 0 tracks a bookmark TreeNode: progress rewrites the node's
 * idx parameter and label and saves bookmarks, a matching message removes the node, and errors
 * refresh the bookmark view. Kind 1 serves MainActivity: progress turns the stored URL into an idx
 * URL and runs the pending task when that definition is not cached.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;

public final class BookmarkUrlCallback extends ErrorHandler {
    public final Context context;
    public final int kind;
    /**
     * Holds the bookmark TreeNode for kind 0 and the ActivityTask for kind 1.
     */
    public final Object context2;
    /**
     * Holds the search text for kind 0 and a URL that may contain &txt= for kind 1.
     */
    public final String context3;

    public BookmarkUrlCallback(Context context, TreeNode treeNode, String arg1, String arg2) {
        super(buildUrl(arg1, arg2));
        this.kind = 0;
        this.context = context;
        this.context2 = treeNode;
        this.context3 = arg2;
    }

    public BookmarkUrlCallback(String arg0, MainActivity arg1, String arg2, ActivityTask arg3) {
        super(arg0);
        this.kind = 1;
        this.context = arg1;
        this.context3 = arg2;
        this.context2 = arg3;
    }

    @Override
    public final Context getContext3() {
        Context appContext;
        switch (this.kind) {
            case 0:
            default:
                appContext = this.context;
                break;
            case 1:
                appContext = (MainActivity) this.context;
                break;
        }
        return appContext;
    }

    @Override
    public void handleError2(Throwable th) {
        switch (this.kind) {
            case 0:
                super.handleError2(th);
                // After the default handling, kind 0 also refreshes bookmarks when a refresher is
                // registered.
                Runnable refresher = AppPrefs.bookmarks;
                if (refresher != null) {
                    refresher.run();
                    break;
                }
                break;
            default:
                super.handleError2(th);
                break;
        }
    }

    @Override
    public final void onProgress(int i) {
        String str;
        switch (this.kind) {
            case 0:
                TreeNode treeNode = (TreeNode) this.context2;
                String str2 = treeNode.value;
                // A node without a value is left unchanged and nothing is saved.
                if (str2 != null) {
                    int lastIndexOf = str2.lastIndexOf("&idx=");
                    // Everything from the last &idx= on is replaced, so x&idx=3 at progress 7
                    // becomes x&idx=7, and the label becomes the word at index i. Without &idx=
                    // the node is still saved.
                    if (lastIndexOf != -1) {
                        treeNode.value = str2.substring(0, lastIndexOf) + "&idx=" + i;
                        Context context = this.context;
                        treeNode.label = MSDictEngine2.getInstance(context).getWordAt(i);
                    }
                    boolean initialized = MSDictApp.initialized;
                    Context context2 = this.context;
                    // Removes the dirty entry keyed by the node's current value, then saves
                    // bookmarks and refreshes the view.
                    SharedPreferences.Editor edit = context2.getSharedPreferences("com.fenlerel.msdict.viewer.MSDictApp#bookmarks.dirty", 0).edit();
                    edit.remove(treeNode.value);
                    edit.apply();
                    AppPrefs.saveBookmarks(context2);
                    Runnable refresher = AppPrefs.bookmarks;
                    if (refresher != null) {
                        refresher.run();
                        return;
                    }
                    return;
                }
                return;
            default:
                MainActivity mainActivity2 = (MainActivity) this.context;
                ActivityTask activityTask = (ActivityTask) this.context2;
                String str3 = this.context3;
                if (str3 != null) {
                    // Everything from the last &txt= on becomes &idx=i, so u&txt=cat with i = 5
                    // gives u&idx=5. A URL without &txt= leads to no action.
                    int lastIndexOf2 = str3.lastIndexOf("&txt=");
                    if (lastIndexOf2 != -1) {
                        str = str3.substring(0, lastIndexOf2) + "&idx=" + i;
                    } else {
                        str = null;
                    }
                    if (str != null && !MSDictEngine2.isDefinitionCached(mainActivity2, str)) {
                        activityTask.run();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onBytes(long j, long j2) {
    }

    @Override
    public void onEvent(String str, HtmlNode articleNode, String str2) {
    }

    @Override
    public void onMessage(String str) {
        switch (this.kind) {
            case 0:
                // The text after the last &txt= must equal the URL-encoded bookmark text exactly.
                // On a match the node is removed from its parent, bookmarks are saved, and a toast
                // shows the node's path.
                int lastIndexOf = str.lastIndexOf("&txt=");
                if (lastIndexOf != -1) {
                    String encode = Uri.encode(this.context3);
                    if (encode.equals(str.substring(lastIndexOf + 5))) {
                        TreeNode treeNode = (TreeNode) this.context2;
                        treeNode.getParent().children.remove(treeNode);
                        Context context = this.context;
                        AppPrefs.saveBookmarks(context);
                        Toast.makeText(context, context.getString(R.string.bookmark_saved_in, new Object[]{treeNode.path}), 1).show();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    // Appends the search options for the given text as the query of the URL.
    private static String buildUrl(String str, String str2) {
        SearchOptions search_for = new SearchOptions(0);
        search_for.locateMethod = 2;
        search_for.setText(str2);
        return str + "?" + search_for.toString();
    }
}
