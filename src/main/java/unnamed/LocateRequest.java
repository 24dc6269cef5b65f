package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public final class LocateRequest extends DictionaryRequest {
    public final DictionaryListFragment owner;
    public boolean failed = false;
    public int index;

    public LocateRequest(DictionaryListFragment owner, FragmentActivity activity, int index) {
        this.owner = owner;
        super(TextHelper.appendTwoStrings(new StringBuilder(), ((MSDictEngine) MSDictEngine2.getInstance(activity).state).loadDictionaryList()[index].path, "?special&locate&idx=0"));
        this.index = index;
    }

    @Override
    public final Context getContext() {
        return owner.getActivity();
    }

    @Override
    public final void onError(Throwable e) {
        this.failed = true;
        super.onError(e);
    }

    @Override
    public final void onComplete() {
        DictionaryListFragment owner = this.owner;
        owner.onRequestFinished();
        if (!this.failed) {
            this.index++;
            final MSDictEngine2 instance = MSDictEngine2.getInstance(owner.getActivity());
            if (this.index < ((MSDictEngine) instance.state).loadDictionaryList().length) {
                instance.addListener(new LocateRequest(owner, owner.getActivity(), this.index));
            } else {
                DictionaryListFragment.dictionariesLoaded = true;
                if (!owner.indexRestored) {
                    owner.indexRestored = true;
                    MSDictEngine2.getInstance(owner.getActivity()).openEntry(owner.dictIndex, null);
                }
                if (owner.getView() != null) {
                    ((DictionaryHost) owner.getActivity()).getClass();
                }
            }
        }
    }

    @Override
    public final void recordResult(String s, final ArticleNode node, final String s2) {
        final MSDictEngine2 instance = MSDictEngine2.getInstance(this.owner.getActivity());
        final String currentDictName = ((MSDictEngine) instance.state).getCurrentDictName();
        final String dictionaryName = instance.getDictionaryName();
        final DictionaryEntry e = new DictionaryEntry();
        e.currentDictName = currentDictName;
        e.dictionaryName = dictionaryName;
        final Dispatcher c = new Dispatcher(22, false);
        c.value = null;
        if (node != null) {
            Assert.check(node.kind == 0 && node.firstChild != null);
            Assert.check(node.firstChild == node.lastChild);
            Assert.check(node.firstChild.kind == 8);
            c.value = node;
        }
        e.holder = c;
        DictionaryListFragment.dictionaries.add(e);
    }
}
