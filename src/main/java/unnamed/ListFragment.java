/*
 * The recent-words screen that MainActivity.showRecentFragment opens in the content frame: the
 * words of RecentWordsStore, newest first, each removable with undo (PendingRemovalAdapter).
 * The argument "position" names the word to scroll to; -1 shows the list from the top. Its menu
 * item clears the list after a question (OnClickDispatcher kind 5).
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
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
        setHasOptionsMenu(true);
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.menu_clear_recent, Menu.NONE, R.string.recent_clear);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_clear_recent) {
            return super.onOptionsItemSelected(item);
        }
        new AlertDialog.Builder(requireActivity()).setMessage(R.string.recent_clear_question)
                .setPositiveButton(android.R.string.ok, new OnClickDispatcher(this, 5))
                .setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }

    @Override
    public void onDestroyView() {
        // Removals still pending when the screen goes are carried out now.
        if (adapter != null) {
            adapter.handler.removeCallbacksAndMessages(null);
            for (String word : new java.util.ArrayList<>(adapter.pendingRemovals)) {
                adapter.removeAt(adapter.getStore().indexOf(word));
            }
        }
        super.onDestroyView();
    }
}
