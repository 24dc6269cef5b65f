/*
 * A request that walks the dictionary list one entry at a time. Each instance is built for one
 * index, and onEvent adds a DictionaryEntry for the engine's current dictionary to the static
 * list. onFinish refreshes the adapter and, unless an error was seen, queues a request for the
 * next index. After the last index it marks the dictionaries as loaded and reopens the fragment's
 * saved dictionary once.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msdict.viewer.MainActivity;

public final class LocateRequest extends ErrorHandler {
    public final DictionaryListFragment owner;
    public boolean failed = false;
    public int index;

    public LocateRequest(DictionaryListFragment owner, FragmentActivity activity, int index) {
        // The request string is the dictionary's id followed by "?special&locate&idx=0", so id
        // "en" gives "en?special&locate&idx=0". An index past the list's end throws
        // ArrayIndexOutOfBoundsException.
        super(TextHelper.appendTwoStrings(new StringBuilder(), ((MSDictEngine) MSDictEngine2.getInstance(activity).state).loadDictionaryList()[index].id, "?special&locate&idx=0"));
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final Context getContext3() {
        return owner.getActivity();
    }

    @Override
    public final void handleError2(Throwable e) {
        // Set before the base handling, so onFinish stops the chain and the remaining dictionaries
        // are not visited.
        this.failed = true;
        super.handleError2(e);
    }

    @Override
    public final void onFinish() {
        DictionaryListFragment owner = this.owner;
        owner.refreshAdapter();
        if (!this.failed) {
            this.index++;
            final MSDictEngine2 instance = MSDictEngine2.getInstance(owner.getActivity());
            // Example: with 3 dictionaries, the request for index 2 finishes, index becomes 3 and
            // is not below 3, so the completion branch runs.
            if (this.index < ((MSDictEngine) instance.state).loadDictionaryList().length) {
                instance.addListener(new LocateRequest(owner, owner.getActivity(), this.index));
            } else {
                DictionaryListFragment.dictionariesLoaded = true;
                // indexRestored limits the reopening of dictIndex to one time per fragment, even
                // if the walk is started again.
                if (!owner.indexRestored) {
                    owner.indexRestored = true;
                    MSDictEngine2.getInstance(owner.getActivity()).openEntry(owner.dictIndex, null);
                }
                if (owner.getView() != null) {
                    ((MainActivity) owner.getActivity()).getClass();
                }
            }
        }
    }

    @Override
    public final void onEvent(String s, final HtmlNode node, final String s2) {
        final MSDictEngine2 instance = MSDictEngine2.getInstance(this.owner.getActivity());
        final String currentDictName = ((MSDictEngine) instance.state).getCurrentDictName();
        final String dictionaryName = instance.getDictionaryName();
        final DictionaryEntry e = new DictionaryEntry();
        e.id = currentDictName;
        e.name = dictionaryName;
        // The entry's root carries the node only when one was given; otherwise its value stays
        // null.
        final Dispatcher c = new Dispatcher(22, false);
        c.value = null;
        if (node != null) {
            // A given node must be of type 0 with exactly one child, where first and last child
            // are the same node, and that child must be of type 8.
            Assert.check(node.type == 0 && node.firstChild != null);
            Assert.check(node.firstChild == node.lastChild);
            Assert.check(node.firstChild.type == 8);
            c.value = node;
        }
        e.root = c;
        DictionaryListFragment.dictionaries.add(e);
    }
}
