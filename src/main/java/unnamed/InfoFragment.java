/*
 * The dialog fragment that MainActivity adds under the tag "pl1" (ActivityTask action 3) and that
 * BillingManager closes once a subscription purchase has gone through. The code calls
 * no member of its own on it and names no layout for it, so it holds none.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

public class InfoFragment extends DialogFragment {
}
