/*
 * Dialog fragment that creates a bookmark entry or renames, moves or deletes an existing bookmark
 * tree node. onCreateDialog reads the arguments, walks the stored bookmark tree to the target
 * node, and builds an alert dialog with a name field and, in most cases, a spinner of folders.
 * countSubtree and countPrecedingNodes number the folders in tree order so a spinner position and
 * a node can be matched. Text and spinner listeners enable the positive button only while
 * hasChanges reports an edit; the buttons are handled by OnClickDispatcher kind 3, which changes and
 * saves the tree and re-sorts nodeTree, the favourites list that opened the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msdict.viewer.MSDictApp;

public class CreateBookmarkDialog extends DialogFragment {
   public EditText input;
   public FavoritesFragment nodeTree;
   public Spinner spinner;
   /**
    * Adapter over the folder tree; root and count are set in the constructor and shared by both
    * spinner modes.
    */
   public final TreeSpinnerAdapter adapter = new TreeSpinnerAdapter();
   public TreeNode currentNode = null;
   public boolean createBookmark = false;
   public String bookmarkUrl = null;
   /**
    * Stays null in create mode, so any non-empty name counts as a change there.
    */
   public String originalText = null;
   /**
    * Spinner position when the dialog was built, used by hasChanges to detect a move; stays -1
    * when no spinner is shown.
    */
   public int originalPosition = -1;

   public CreateBookmarkDialog() {
      // Built before it is attached (also when restored), so the tree is read with the app's context.
      this.adapter.root = AppPrefs.getBookmarkRoot(BaseApplication.dictApp);
      // count is the number of folder rows, computed by countSubtree over the whole tree.
      this.adapter.count = countSubtree(this.adapter.root);
   }

   // Number of folder entries in the subtree; leaves with a value count as none.
   public static int countSubtree(TreeNode root) {
      if(root.value != null) {
         return 0;
      } else {
         // Count this folder itself, then add its descendants; e.g. a root holding one bookmark
         // and one empty folder gives 1 + 0 + 1 = 2.
         int total = 1;

         for(int i = 0; i < root.getChildCount(); ++i) {
            total += countSubtree(root.getChild(i));
         }

         return total;
      }
   }

   // Position of the node in the flattened folder list shown by the spinner.
   public static int countPrecedingNodes(TreeNode node) {
      // The root has no parent and is row 0.
      if(node.getParent() == null) {
         return 0;
      } else {
         // Starts at 1 for the node's own row after its parent, then adds the rows used by each
         // earlier sibling's subtree; bookmark siblings add 0.
         int index = 1;

         // Stops on reaching the node itself, so the node must really be one of its parent's
         // children.
         for(int i = 0; node.getParent().getChild(i) != node; ++i) {
            index += countSubtree(node.getParent().getChild(i));
         }

         // Adds the parent's own row; e.g. root with children [A holding one subfolder, B] puts B
         // at 1 + 2 + 0 = 3, matching rows root 0, A 1, subfolder 2, B 3.
         index += countPrecedingNodes(node.getParent());
         return index;
      }
   }

   /**
    * True only for a non-empty name that differs from originalText, or for a spinner selection
    * that moved away from originalPosition.
    */
   public final boolean hasChanges() {
      String name = this.input.getText().toString();
      // A blank name never counts as a change, so the positive button stays disabled while the
      // field is empty.
      if(name != null && name.length() != 0) {
         if(this.spinner != null && this.spinner.getSelectedItemPosition() != this.originalPosition) {
            return true;
         } else if(!name.equals(this.originalText)) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public final void hideKeyboard() {
      // Does nothing once the fragment is no longer attached to an activity.
      if(this.isAdded()) {
         InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService("input_method");
         if(this.getActivity().getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
         }
      }
   }

   @Override
   public final Dialog onCreateDialog(Bundle dialogState) {
      // bookmark-path lists child indexes from the root down; e.g. {2, 0} selects the first child
      // of the root's third child.
      int[] treePath = this.getArguments().getIntArray("bookmark-path");
      this.createBookmark = this.getArguments().getBoolean("create-bookmark", false);
      this.bookmarkUrl = this.getArguments().getString("bookmark-url");
      TreeNode changeSelection = AppPrefs.getBookmarkRoot(this.getActivity());
      // No index check is made here, so the path must match the tree as currently stored.
      for(int i = 0; i < treePath.length; i++) {
         changeSelection = changeSelection.getChild(treePath[i]);
      }
      this.currentNode = changeSelection;
      FragmentActivity activity = this.getActivity();
      boolean initialized = MSDictApp.initialized;
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setNegativeButton(17039360, (DialogInterface.OnClickListener)null);
      // The neutral button is offered only when editing an existing node.
      if(!this.createBookmark) {
         builder.setNeutralButton(R.string.delete_bookmark, new OnClickDispatcher(this, 3));
      }

      // Both buttons share dispatcher kind 3; onClick tells them apart by which.
      builder.setPositiveButton(17039370, new OnClickDispatcher(this, 3));
      View inner = View.inflate(activity, R.layout.create_bookmark_dialog, null);
      this.input = (EditText)inner.findViewById(R.id.bookmark_name_input);
      // Re-evaluates the positive button on every text change.
      this.input.addTextChangedListener(new TextWatcher() {
         public final void afterTextChanged(Editable s) {
         }

         public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         private void onTextChanged(CharSequence s) {
            // Edit mode fills the field before the dialog exists; onStart sets the button then.
            AlertDialog dialog = (AlertDialog)CreateBookmarkDialog.this.getDialog();
            if (dialog != null) dialog.getButton(-1).setEnabled(CreateBookmarkDialog.this.hasChanges());
         }
         public final void onTextChanged(CharSequence s, int start, int before, int count) {
            s.toString();
            onTextChanged(s);
         }
      });
      if(this.createBookmark) {
         // With no URL no spinner is set up and part of the layout is hidden, so the dispatcher
         // later passes position 0.
         if(this.bookmarkUrl == null) {
            builder.setTitle(R.string.create_folder);
            inner.findViewById(R.id.folder_row).setVisibility(8);
         } else {
            builder.setTitle(R.string.add_bookmark);
            this.spinner = (Spinner)inner.findViewById(R.id.folder_spinner);
            this.spinner.setAdapter(this.adapter);
            // No selection listener is attached in this mode, so only text edits change the button
            // state.
            this.originalPosition = 0;
            this.spinner.setSelection(0);
         }
      } else {
         builder.setTitle(R.string.add_bookmark);
         // Editing pre-fills the field with the node's path, so hasChanges starts false and the
         // positive button begins disabled.
         this.originalText = this.currentNode.path;
         this.input.setText(this.originalText);
         this.spinner = (Spinner)inner.findViewById(R.id.folder_spinner);
         this.spinner.setAdapter(this.adapter);
         // The selected row is the node's parent folder, located with countPrecedingNodes.
         this.originalPosition = countPrecedingNodes(this.currentNode.getParent());
         this.spinner.setSelection(this.originalPosition);
         this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
               AlertDialog dialog = (AlertDialog)CreateBookmarkDialog.this.getDialog();
               dialog.getButton(-1).setEnabled(CreateBookmarkDialog.this.hasChanges());
            }

            public final void onNothingSelected(AdapterView<?> parent) {
            }
         });
         // Nodes without a value are treated as folders, as in countSubtree, and for them part of
         // the layout is hidden.
         if(this.currentNode.value == null) {
            inner.findViewById(R.id.folder_row).setVisibility(8);
         }
      }

      builder.setView(inner);
      AlertDialog dialog = builder.create();
      return dialog;
   }

   @Override
   public final void onDestroyView() {
      // Views are dropped with the view hierarchy; hideKeyboard reads focus from the activity, not
      // from these fields.
      this.input = null;
      this.spinner = null;
      this.hideKeyboard();
      super.onDestroyView();
   }

   @Override
   public final void onStart() {
      super.onStart();
      AlertDialog dialog = (AlertDialog)this.getDialog();
      // The dialog's buttons exist only once it has been shown, so the initial enabled state is
      // set here rather than in onCreateDialog.
      dialog.getButton(-1).setEnabled(this.hasChanges());
   }
}
