/*
 * The recent-words screen that MainActivity.showRecentFragment opens in the content frame: the
 * words of RecentWordsStore, newest first, each removable with undo (PendingRemovalAdapter).
 * The argument "position" names the word to scroll to; -1 shows the list from the top.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ListFragment extends Fragment {
    public PendingRemovalAdapter adapter;

    public static ListFragment newInstance(int position) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireActivity());
        list.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new PendingRemovalAdapter(this);
        list.setAdapter(adapter);
        int position = getArguments() != null ? getArguments().getInt("position", -1) : -1;
        if (position >= 0 && position < adapter.getItemCount()) {
            list.scrollToPosition(position);
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        // Removals still pending when the screen goes are carried out now.
        if (adapter != null) {
            adapter.handler.removeCallbacksAndMessages(null);
            for (String word : new java.util.ArrayList<>(adapter.pendingRemovals)) {
                adapter.remove(word);
            }
        }
        super.onDestroyView();
    }
}
