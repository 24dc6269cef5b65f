/*
 * Runs a flashcard study session over one deck. onCreate turns the SOURCE extra into a deck: the
 * bookmarks of one favourites folder, the recent words, or 20 random dictionary words. Each card
 * has a progress byte in the deck's ByteCursor: 1 marks a correct answer, 2 a wrong one and 4 an
 * answer shown. refreshCard shows the current card's header and passes its word to a
 * FlashcardUpdater. The menu moves the cursor, flips the card with a 3D rotation, or reports the
 * score.
 */
package com.fenlerel.msdict.viewer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenlerel.msdict.viewer.views.ArticleView;

import java.util.ArrayList;
import java.util.Random;

import unnamed.RandomDeck;
import unnamed.Assert;
import unnamed.MSDictEngine;
import unnamed.FlashcardUpdater;
import unnamed.TreeNode;
import unnamed.FlashcardClickListener;
import unnamed.ScoreDialog;
import unnamed.WrongAnswerListener;
import unnamed.SourceDeck;
import unnamed.FlashcardFlipListener;
import unnamed.HeaderBuilder;
import unnamed.Rotate3dAnimation;
import unnamed.ByteCursor;
import unnamed.StudyDeck;
import unnamed.EdgeToEdgeUtils;
import unnamed.MSDictEngine2;
import unnamed.AppPrefs;
import unnamed.RecentWordsStore;

public class FlashcardActivity extends AppCompatActivity {
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Load deck
		String title = getIntent().getStringExtra(TITLE);
		// SOURCE is the position picked in chooseDeck's list and defaults to 0 when the extra is
		// absent.
		int source   = getIntent().getIntExtra(SOURCE, 0);
		setTitle(title);

		TreeNode bookmarkTree = AppPrefs.getBookmarkRoot(this);
		RecentWordsStore wlist = RecentWordsStore.getInstance(this);

		// When the bookmark tree has nodes, a list sized to their count is attached and filled;
		// otherwise items keeps whatever the constructor left, and it is checked for null below.
		HeaderBuilder hb = new HeaderBuilder(6);
		if(bookmarkTree != null) {
			int bookmarkCount = HeaderBuilder.countNodes(bookmarkTree);
			if(bookmarkCount > 0) {
				hb.items = new ArrayList<>(bookmarkCount);
				hb.collectValues(bookmarkTree);
			}
		}

		boolean hasRecents = wlist != null && wlist.words.size() > 0;

		ArrayList bookmarks = hb.items;
		int bookmarkSize = bookmarks != null ? bookmarks.size() : 0;

		ArrayList headers = hb.items;
		int headerSize = headers != null ? headers.size() : 0;

		// The index ranges follow chooseDeck. With 3 folder titles and some recent words, SOURCE 0
		// to 2 picks a folder, 3 the recents and 4 the dictionary; without recent words, 3 already
		// means the dictionary.
		if(source < bookmarkSize) {
			// Card source: Bookmark
			TreeNode tree = HeaderBuilder.findNode(source, AppPrefs.getBookmarkRoot(this));
			// The chosen folder must hold at least one bookmark, and its count of non-null
			// children sets the deck size.
			Assert.check(tree != null && tree.countNonNullChildren() > 0);
			mStudyDeck = new SourceDeck(tree.countNonNullChildren(), 0);
			((SourceDeck) mStudyDeck).source = tree;

		} else if (source == headerSize && hasRecents) {
			// Card source: Recent words
			RecentWordsStore recents = RecentWordsStore.getInstance(this);
			Assert.check(recents.words.size() > 0);
			mStudyDeck = new SourceDeck(recents.words.size(), 1);
			((SourceDeck) mStudyDeck).source = recents;

		} else {
			// Card source: dictionary
			MSDictEngine2 emgr = MSDictEngine2.getInstance(this);

			MSDictEngine engine = (MSDictEngine)emgr.state;

			// With no dictionary open, the first entry of the dictionary list is requested through
			// a FlashcardUpdater.
			if(engine.getCurrentDictName() == null) {
				String newDict = engine.loadDictionaryList()[0].id;

				emgr.addListener(new FlashcardUpdater(this, newDict, 0));
			}
			// -> Choose random words from the dictionary
			int wordCount = engine.getWordCount();
			String dictName = engine.getCurrentDictName();
			mStudyDeck = new RandomDeck(NUM_RANDOM_WORDS);
			((RandomDeck) mStudyDeck).indices = new int[NUM_RANDOM_WORDS];
			((RandomDeck) mStudyDeck).dictName = dictName;
			Random r = new Random();
			// Each of the 20 indices is drawn on its own from 0 to wordCount-1, so words can
			// repeat; Random.nextInt throws for a word count of 0.
			for (int i = 0; i < NUM_RANDOM_WORDS; ++i) {
				((RandomDeck) mStudyDeck).indices[i] = r.nextInt(wordCount);
			}
		}

		setupLayout();
	}

	/**
	 * Offers the decks in the order of SOURCE: the favourites' folders that hold bookmarks, the
	 * recent words when there are any, then random words of the dictionary.
	 */
	public static void chooseDeck(final Activity activity) {
		// Titles are added in the same order that onCreate decodes, so the picked position can go
		// straight into SOURCE.
		TreeNode bookmarkTree = AppPrefs.getBookmarkRoot(activity);
		ArrayList<String> titles = new ArrayList<>();
		HeaderBuilder hb = new HeaderBuilder(6);
		hb.items = titles;
		hb.collectValues(bookmarkTree);
		if (RecentWordsStore.getInstance(activity).words.size() > 0)
			titles.add(activity.getString(R.string.drawer_item_201));
		String home = ((MSDictEngine) MSDictEngine2.getInstance(activity).state).home;
		titles.add(home != null ? home : activity.getString(R.string.drawer_home));
		final String[] names = titles.toArray(new String[0]);
		new AlertDialog.Builder(activity).setTitle(R.string.drawer_item_402)
				.setItems(names, (dialog, which) -> activity.startActivity(new Intent(activity, FlashcardActivity.class)
						.putExtra(TITLE, names[which]).putExtra(SOURCE, which))).show();
	}

	/**
	 * Rebuilds every view and ends with refreshCard, so it also restores the current card after a
	 * configuration change.
	 */
	public final void setupLayout() {
		setContentView(R.layout.activity_flashcard);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		EdgeToEdgeUtils.enableEdgeToEdge(this, false);
		EdgeToEdgeUtils.applyInsetPaddingType1(findViewById(android.R.id.content));

		mArticle = (ArticleView)findViewById(R.id.flashcard_article);
		mHeader  = (TextView)   findViewById(R.id.flashcard_title);

		TextView tv = (TextView)findViewById(R.id.flashcard_prompt);
		tv.setText(R.string.answer_question);

		RadioButton correct = (RadioButton)findViewById(R.id.answer_1);
		correct.setOnClickListener(new FlashcardClickListener(this));
		RadioButton wrong   = (RadioButton)findViewById(R.id.answer_2);
		wrong.setOnClickListener(new WrongAnswerListener(this));

		refreshCard();
	}

	@Override
	public final void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Stop animation if there is one
		View v = findViewById(R.id.flashcard_layout);
		// Clearing the animation first stops any running flip on the old view before the layout is
		// replaced.
		v.clearAnimation();

		setupLayout();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.flashcard, menu);
		return true;
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Previous is enabled only past the first card; Next follows hasTwoMoreBytes on the
		// cursor.
		if(mStudyDeck != null) {
			MenuItem item = menu.findItem(R.id.menu_previous);
			item.setEnabled(mStudyDeck.progress.position > 0);

			item = menu.findItem(R.id.menu_next);
			item.setEnabled(mStudyDeck.progress.hasTwoMoreBytes());
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_previous) {
			// Moving the position redraws both the menu and the card, so the enabled states and
			// the content match the new card.
			ByteCursor a = mStudyDeck.progress;
			if(a.position > 0) {
				// Back
				Assert.check(a.position > 0);
				a.position--;
				// Refresh the menu and the card
				invalidateOptionsMenu();
				refreshCard();
			}
			return true;

		} else if (id == R.id.menu_next) {
			ByteCursor a = mStudyDeck.progress;
			if(a.hasTwoMoreBytes()) {
				// Forward
				Assert.check(a.hasTwoMoreBytes());
				a.position++;
				// Refresh the menu and the card
				invalidateOptionsMenu();
				refreshCard();
			}
			return true;

		} else if (id == R.id.menu_flip) {
			// isFlipping blocks a second flip while it is set. A GONE article means the header
			// side is up, so the card turns 90 degrees to show the answer and sets 4 in the card's
			// byte; otherwise it turns -90 degrees and clears that bit.
			if(!isFlipping) {
				if(mArticle.getVisibility() == View.GONE) {
					// Show answer: Flip to article view
					animateFlip(0, 90, new FlashcardFlipListener(this, true));
					// Mark the answer of this card as shown
					ByteCursor a = mStudyDeck.progress;
					a.data[a.position] |= 4;
				} else {
					// Hide answer: Flip back to header
					animateFlip(0, -90, new FlashcardFlipListener(this, true));
					ByteCursor a = mStudyDeck.progress;
					a.data[a.position] &= ~4;
				}
				// The prompt and the answer buttons are shown or hidden at once from the cursor's
				// flag, without waiting for the animation to end.
				updateAnswerChoices(true);
			}
			return true;

		} else if (id == R.id.menu_flip_odd) {
			ByteCursor a = mStudyDeck.progress;
			// Compute statistics: bit 1 = correct, bit 2 = incorrect
			int correct = 0;
			int wrong   = 0;
			// The counts run over all limit cards, not just the visited ones, and a card with
			// neither bit set adds to neither count. For example, bytes 1, 2, 0, 5 give 2 correct
			// (1 and 5), 1 wrong and 4 questions.
			int total   = a.limit;
			byte[] bits = a.data;
			for(int i = 0; i < total; ++i) {
				if((bits[i] & 1)   != 0)  ++correct;
			}
			for(int i = 0; i < total; ++i) {
				if((bits[i] & 2)   != 0)  ++wrong;
			}
			// Show the final score
			ScoreDialog dialog = new ScoreDialog();
			Bundle bundle = new Bundle();
			bundle.putString("TITLE", null);
			bundle.putInt("QUESTIONS", total);
			bundle.putInt("CORRECT", correct);
			bundle.putInt("INCORRECT", wrong);
			dialog.setArguments(bundle);
			dialog.show(getSupportFragmentManager(), null);
			return true;

		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	public final void refreshCard() {
		Assert.check(mStudyDeck != null);

		// A forced redraw makes exactly one of header and article visible: the article when the
		// cursor's flag is set, the header otherwise.
		boolean force = mStudyDeck.progress.isPaddedFlagSet() !=
			(mArticle.getVisibility() == View.VISIBLE) || mHeader.getVisibility() == mArticle.getVisibility();

		if(force) {
			if(mStudyDeck.progress.isPaddedFlagSet()) {
				mHeader.setVisibility(View.GONE);
				if(mArticle.getVisibility() == View.GONE)
					mArticle.setVisibility(View.VISIBLE);
			} else {
				mArticle.setVisibility(View.GONE);
				if(mHeader.getVisibility() == View.GONE)
					mHeader.setVisibility(View.VISIBLE);
			}
		}

		updateAnswerChoices(force);

		// A deck that gives no header falls back to the flashcard_article string.
		String header = mStudyDeck.getHeader();
		if(header == null)
			header = getResources().getString(R.string.flashcard_article);
		mHeader.setText(header);

		// Dispatch query to engine
		MSDictEngine2 emgr = MSDictEngine2.getInstance(this);
		String word  = mStudyDeck.getWord();
		// The card's word is passed to the engine manager through a FlashcardUpdater listener.
		emgr.addListener(new FlashcardUpdater(this, word, 1));
	}

	public final void updateAnswerChoices(boolean force) {
		ByteCursor a = mStudyDeck.progress;

		// Update visibility
		if(force) {
			// With force set, the prompt and both answer buttons share one visibility, taken from
			// the cursor's flag.
			int visibility = a.isPaddedFlagSet() ? View.VISIBLE : View.GONE;

			TextView prompt = (TextView)findViewById(R.id.flashcard_prompt);
			prompt.setVisibility(visibility);
			RadioButton correct = (RadioButton)findViewById(R.id.answer_1);
			correct.setVisibility(visibility);
			RadioButton wrong   = (RadioButton)findViewById(R.id.answer_2);
			wrong.setVisibility(visibility);
		}

		// Radio state comes from the current card's byte. Bit 1 checks the first answer, otherwise
		// bit 2 checks the second, otherwise neither is checked; bit 1 wins if both are set.
		if(a.isPaddedFlagSet()) {
			// Update the state of the check buttons
			RadioGroup column = (RadioGroup)findViewById(R.id.flashcard_check_buttons);
			byte bits = a.data[a.position];
			if((bits & 1) != 0)
				column.check(R.id.answer_1);
			else if((bits & 2) != 0)
				column.check(R.id.answer_2);
			else
				column.clearCheck();
		}
	}

	public final void animateFlip(float start, final float end, final FlashcardFlipListener res) {
		View v = findViewById(R.id.flashcard_layout);
		// The rotation pivots on the layout's centre, and setFillAfter keeps the end angle after
		// the linear run; the listener receives the animation callbacks.
		float cx = v.getWidth() / 2.0f;
		float cy = v.getHeight() / 2.0f;
		Animation a = new Rotate3dAnimation(start, end, cx, cy);
		a.setDuration(ANIMATION_DURATION);
		a.setInterpolator(new LinearInterpolator());
		a.setFillAfter(true);
		a.setAnimationListener(res);
		v.startAnimation(a);
	}

	public StudyDeck      mStudyDeck;
	public ArticleView    mArticle;
	public TextView       mHeader;

	public boolean        isFlipping = false;

	private static final String TITLE    = "TITLE";
	private static final String SOURCE   = "SOURCE";

	/**
	 * Size of the random dictionary deck and of its index array.
	 */
	private static final int NUM_RANDOM_WORDS = 20;

	/**
	 * Length of each flip animation in milliseconds.
	 */
	private static final long ANIMATION_DURATION = 1000;
}
