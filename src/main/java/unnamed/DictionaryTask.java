/*
 * Routes dictionary-engine callbacks to one of four owners chosen by mode: 0 a
 * DictionaryInfoFragment, 1 a HomeFragment, 2 a WordFilter and 3 a SuggestionCollector. The owner
 * is held in source and cast per mode, so mode and source must match. The superclass receives a
 * request string made of a base, "?" and a query. onProgress scans the engine's word list in
 * chunks for modes 2 and 3, and onEvent walks the returned HtmlNode tree for modes 1, 2 and 3.
 * onFinish refreshes or chains: in mode 3 each finished task registers a new one for the next
 * dictionary until none is left, then notifies on the collector.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.fenlerel.msdict.viewer.SearchSugguestionsProvider;
import com.fenlerel.msdict.viewer.views.ArticleView;

import java.util.StringTokenizer;

public final class DictionaryTask extends ErrorHandler {
	public final int mode;
	public final Object source;

	/**
	 * Suggestion task: the request is the collector's current base URI plus its query.
	 */
	public DictionaryTask(SuggestionCollector holder) {
		super(holder.getBaseUri() + "?" + holder.query);
		mode = 3;
		source = holder;
	}

	/**
	 * Filter task: the request is the dictionary id plus a serialized SearchOptions for the word.
	 */
	public DictionaryTask(WordFilter state, String dictionaryId, String word) {
		super(dictionaryId + "?" + buildQuery(word));
		mode = 2;
		source = state;
	}

	/**
	 * The caller must pass a fragment of the type mode expects: DictionaryInfoFragment for 0,
	 * HomeFragment for 1. Otherwise the casts in the callbacks fail.
	 */
	public DictionaryTask(int mode, Fragment fragment, String query) {
		super(query);
		this.mode = mode;
		this.source = fragment;
	}

	/**
	 * Builds the options with locateMethod 3 and the word, then returns SearchOptions.toString()
	 * as the request text.
	 */
	private static String buildQuery(String word) {
		SearchOptions builder = new SearchOptions(0);
		builder.locateMethod = 3;
		builder.setText(word);
		return builder.toString();
	}

	private void logMessage(String msg) {
	}

	private void logDetail(String msg) {
	}

	private void logError(Throwable throwable) {
	}

	private void logStatus(String msg) {
	}

	/**
	 * Modes 0 and 1 return the fragment's activity, which is null once the fragment is detached.
	 * Mode 2 returns the adapter's context, or null without an adapter. Mode 3 and any other mode
	 * return null.
	 */
	@Override
	public Context getContext3() {
		switch (mode) {
			case 0:
				return ((DictionaryInfoFragment) source).getActivity();
			case 1:
				return ((HomeFragment) source).getActivity();
			case 2: {
				SearchResultsAdapter adapter = ((WordFilter) source).adapter;
				return adapter != null ? adapter.context : null;
			}
			default:
				return null;
		}
	}

	/**
	 * Suggestion tasks drop errors silently; every other mode uses the ErrorHandler behaviour.
	 */
	@Override
	public void handleError2(Throwable throwable) {
		switch (mode) {
			case 3:
				break;
			default:
				super.handleError2(throwable);
				break;
		}
	}

	/**
	 * Mode 2 tests at most 1000 words from startIndex, clamped to the list size: with startIndex
	 * 2500 and 3200 words it checks 2500 to 3199. A null word ends the chunk early. Each match is
	 * added with addMatch(index, false), and the adapter is refreshed once after the chunk rather
	 * than once per match.
	 */
	@Override
	public void onProgress(int startIndex) {
		switch (mode) {
			case 2: {
				WordFilter state = (WordFilter) source;
				SearchResultsAdapter adapter = state.adapter;

				int endIndex = startIndex + 1000;
				if (endIndex > adapter.words.getCount()) {
					endIndex = adapter.words.getCount();
				}

				for (int index = startIndex; index < endIndex; ++index) {
					String word = adapter.words.getWord(index, true);
					if (word == null) {
						break;
					}

					String filter = state.text;
					DictionaryReader reader = ((MSDictEngine) MSDictEngine2.getInstance(
							adapter.words.owner.context).state).dictionary;
					// With no open dictionary the collator is null and the flags are 0; both
					// lookups are repeated for every word.
					BinaryCollator collator = reader == null ? null : (BinaryCollator) reader.blocks;

					DictionaryReader reader2 = ((MSDictEngine) MSDictEngine2.getInstance(
							adapter.words.owner.context).state).dictionary;
					boolean matches = WordMatcher.matches(word, filter, collator,
							reader2 == null ? 0 : reader2.getFlags());
					if (matches) {
						state.addMatch(index, false);
					}
				}

				adapter.notifyDataSetChanged();
				break;
			}

			case 3: {
				SuggestionCollector state = (SuggestionCollector) source;
				// maxCount caps newly accepted suggestions at the cursor's row count plus 5, e.g.
				// 8 when the cursor has 3 rows. The scan stops at the end of the word list, at a
				// null word, or at the first word whose lowercase form lacks the prefix. So only
				// the unbroken run starting at startIndex is collected.
				int maxCount = state.cursor.getCount() + 5;
				int count = 0;

				for (int index = startIndex;
				     index < ((MSDictEngine) MSDictEngine2.getInstance(null).state).getWordCount() && count < maxCount;
				     ++index) {

					String rawWord = MSDictEngine2.getInstance(null).getWordAt(index);
					if (rawWord == null) {
						break;
					}

					String lowerWord = rawWord.toLowerCase();
					if (!lowerWord.startsWith(state.prefix)) {
						break;
					}

					String uri = state.getBaseUri() + "?idx=" + Integer.toString(index);
					// Only entries that addSuggestion accepts count toward maxCount.
					if (state.addSuggestion(lowerWord, uri)) {
						++count;
					}
				}
				break;
			}
		}
	}

	@Override
	public void onFinish() {
		switch (mode) {
			// Mode 0 acts only if the fragment's dictionary is still the engine's current one and
			// the fragment is still added. A FormatException from loadDocuments goes through
			// handleError2, and the method then carries on.
			case 0: {
				DictionaryInfoFragment fragment = (DictionaryInfoFragment) source;
				if (!fragment.getDictionaryId().equals(((MSDictEngine) MSDictEngine2.getInstance(fragment.getActivity())
						.state).getCurrentDictName())) break;
				if (!fragment.isAdded()) break;

				try {
					fragment.loadDocuments();
				} catch (FormatException e) {
					handleError2(e);
				}

				// A fragment that has a dialog is dismissed and shown again under the same tag.
				// Otherwise its article view is rebuilt in place, and the view is looked up on
				// first use.
				if (fragment.getDialog() != null) {
					fragment.dismiss();
					fragment.show(fragment.getFragmentManager(), "AboutDictionaryFragment");
					break;
				}

				if (fragment.articleView == null) {
					fragment.articleView = (ArticleView) fragment.getView().findViewById(R.id.inner);
				}

				try {
					fragment.buildArticleDocument(fragment.getActivity());
					fragment.articleView.relayout();
					// -1 is the ARGB value 0xFFFFFFFF, opaque white. Runtime errors while building
					// are printed, not rethrown.
					fragment.articleView.setBackgroundColor(-1);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				break;
			}

			case 2: {
				WordFilter state = (WordFilter) source;
				DictionaryTask current = state.task;
				SearchResultsAdapter adapter = state.adapter;
				// Clears the owner's task only if it still points at this one, so a newer task
				// that replaced it stays registered.
				if (current == this) {
					state.task = null;
				}
				adapter.notifyDataSetChanged();

				// Longer filters start a search over the whole word list
				if (state.text.length() >= 2) {
					state.progress = 0;
					// The whole-list search runs in mode 2 when chunk matches already exist, and
					// in mode 1 otherwise; progress restarts at 0.
					int searchMode = state.results.size() != 0 ? 2 : 1;
					(state.search = new WordSearch(adapter.words, state.callback, searchMode)).start(state.text);
				}
				break;
			}

			case 3: {
				SuggestionCollector state = (SuggestionCollector) source;

				// Moves to the next dictionary; a null base URI afterwards means none is left.
				++state.dictionaryIndex;
				String nextUri = state.getBaseUri();

				if (nextUri == null) {
					// The engine goes back to the user's own dictionary once this last request is done.
					MSDictEngine2 engine2 = MSDictEngine2.getInstance(null);
					((Handler) engine2.handler).post(() -> engine2.openEntry(engine2.getLastOpenDictIndex(state.provider.getContext()), null));
					// notify needs the collector's monitor, hence the synchronized block. The
					// reopen is only posted to the engine handler, so it may run after the waiting
					// thread wakes.
					synchronized (state) {
						((SuggestionCollector) source).notify();
					}
				} else {
					// The next request is built from the new base URI and handed to the engine
					// through addListener.
					DictionaryTask task = new DictionaryTask((SuggestionCollector) source);
					MSDictEngine2.getInstance(null).addListener(task);
				}
				break;
			}
		}
	}

	@Override
	public void onEvent(String dictionary, HtmlNode root, String query) {
		switch (mode) {
			case 0:
				break;
			// Mode 1 fills an empty word field with the dictionary name, cut to 18 characters plus
			// "..." when it is longer than 20, so 25 characters become 21. The definition is the
			// sibling after the root's first child, with "<img></img>" removed. It is skipped when
			// WordOfTheDay is enabled or when the plain text begins with "Table of contents:".
			case 1: {
				HomeFragment fragment = (HomeFragment) source;
				if (TextUtils.isEmpty(fragment.wotdWord.getText())) {
					String safe = dictionary.length() > 20 ? dictionary.substring(0, 18) + "..." : dictionary;
					fragment.wotdWord.setText(safe);
				}

				HtmlNode node = root.firstChild;
				if (node != null && !WordOfTheDay.getInstance(fragment.getActivity()).enabled) {
					HtmlNode nextSibling = node.nextSibling;
					String text = nextSibling != null ?
							nextSibling.toString().replace("<img></img>", "") : "";

					String plain = Html.fromHtml(text).toString();
					if (!plain.startsWith("Table of contents:")) {
						fragment.wotdDefinition.setText(Html.fromHtml(text));
					}
				}

				// The first link of the current dictionary with a "data" parameter is the sound link;
				// a matching link without a query ends the search with no result.
				String soundUri = null;
				HtmlNode current = root;
				searchLoop:
				while (current != null) {
					// For each node of type 7, its href is compared with the id of the dictionary
					// whose name is current, and an empty href counts as a match. The query of
					// attribute 1 is split on "&", and a token qualifies only when it equals
					// "data" ignoring case, so "data=x" does not. The dictionary list is loaded
					// again for every such node.
					if (current.type == 7) {
						String uri = current.getHref();
						String activeDictName = ((MSDictEngine) MSDictEngine2.getInstance(fragment.getActivity())
								.state).getCurrentDictName();

						String uriHash = "";
						DictionaryInfo[] dictionaries = ((MSDictEngine) MSDictEngine2.getInstance(fragment.getActivity())
								.state).loadDictionaryList();

						for (DictionaryInfo desc : dictionaries) {
							if (desc.name.equals(activeDictName)) {
								uriHash = desc.id;
								break;
							}
						}

						boolean sameDict = TextUtils.isEmpty(uri) || uri.equalsIgnoreCase(uriHash);
						String href = current.getAttribute(1);

						if (href != null && sameDict) {
							int index = href.indexOf("?");
							if (index < 0) {
								break;
							}
							String query2 = href.substring(index + 1);
							StringTokenizer tokenizer = new StringTokenizer(query2, "&");
							while (tokenizer.hasMoreTokens()) {
								String token = tokenizer.nextToken();
								if ("data".equalsIgnoreCase(token)) {
									soundUri = href;
									break searchLoop;
								}
							}
						}
					}

					current = current.getNextNode();
				}

				fragment.soundUrl = soundUri;

				// With a sound link, the audio button shows and the info button drops its
				// right-edge alignment and gets a 4 dp right margin. Without one, the audio button
				// hides and the info button aligns right with no margin. The layout params are
				// changed in place.
				if (!TextUtils.isEmpty(soundUri)) {
					fragment.audioButton.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams)
							fragment.infoButton.getLayoutParams();
					infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					((RelativeLayout.LayoutParams) fragment.infoButton.getLayoutParams()).rightMargin =
							(int) LayoutUtils.dpToPx(4.0f);
				} else {
					fragment.audioButton.setVisibility(View.GONE);
					RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams)
							fragment.infoButton.getLayoutParams();
					infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
					((RelativeLayout.LayoutParams) fragment.infoButton.getLayoutParams()).rightMargin =
							(int) LayoutUtils.dpToPx(0.0f);
				}
				break;
			}

			// Unwraps a root of type 0 and then a child of type 8 to reach the first entry. Each
			// entry's first child must have attribute 1. Its text after the first character is
			// parsed by SearchOptions.parse, and the index is added with addMatch(index, true).
			case 2: {
				WordFilter state = (WordFilter) source;

				HtmlNode node = root;
				if (node.type == 0) node = node.firstChild;
				if (node.type == 8) node = node.firstChild;

				while (node != null) {
					String href = node.firstChild.getAttribute(1);
					SearchOptions positions = SearchOptions.parse(href.substring(1));

					state.addMatch(positions.index, true);
					node = node.nextSibling;
				}
				break;
			}

			// Each node of type 7 becomes one suggestion whose URI is the base URI plus the node's
			// attribute 1.
			case 3: {
				SuggestionCollector state = (SuggestionCollector) source;

				while (root != null) {
					if (root.type == 7) {
						String tail = root.getAttribute(1);
						String uri = state.getBaseUri() + tail;
						String[] searchData = SearchSugguestionsProvider.suggestColumns;

						// The entry's text ends at the next sibling of the closest ancestor that has one
						HtmlNode stop = root.parent;
						while (stop != null) {
							HtmlNode next = stop.nextSibling;
							if (next != null) {
								stop = next;
								break;
							}
							stop = stop.parent;
						}

						// The text is built from the link up to stop. Type 1 nodes are appended,
						// types 10 and 11 request one space before the next piece, and type 13
						// adds "?". For example, type 1 "run", type 10, type 10, type 1 "fast"
						// gives "run fast". If no ancestor has a sibling, stop stays null and the
						// text runs to the end of the tree.
						String combined = "";
						HtmlNode cursor = root;
						boolean needSpace = false;

						while (cursor != stop) {
							switch (cursor.type) {
								case 1:
									if (needSpace) {
										combined = combined + " ";
									}
									combined = combined + cursor.toString();
									needSpace = false;
									break;

								case 10:
								case 11:
									needSpace = true;
									break;

								case 13:
									if (needSpace) {
										combined = combined + " ";
									}
									combined = combined + "?";
									needSpace = false;
									break;

								default:
									break;
							}
							cursor = cursor.getNextNode();
						}

						state.addSuggestion(combined, uri);
					}

					root = root.getNextNode();
				}
				break;
			}
		}
	}
}
