/*
 * Tests an Intent or an Activity against a stored set by type: 0 casts to Intent and calls
 * EmbeddingAdapter.c, any other type casts to Activity and calls EmbeddingAdapter.b.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.window.embedding.EmbeddingAdapter;

import java.util.Set;
import java.util.function.Predicate;

public final class EmbeddingPredicate implements Predicate {
   public final int type;
   public final Set value;

   public EmbeddingPredicate(Set set, int type) {
      this.type = type;
      this.value = set;
   }

   @Override
   public final boolean test(Object obj) {
      switch (this.type) {
         case 0:
            return EmbeddingAdapter.c(this.value, (Intent) obj);
         default:
            return EmbeddingAdapter.b(this.value, (Activity) obj);
      }
   }
}
