/*
 * A click listener that ignores every click, because onClick has an empty body.
 */
package unnamed;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
    }
}
