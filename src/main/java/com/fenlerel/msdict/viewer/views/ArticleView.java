/*
 * Shows one dictionary article by wrapping a DocView, which lays out and paints an HtmlNode tree,
 * and passing Android layout, scroll, key and touch events on to it. The scroll position is kept
 * in document units in docView.scroll, and the view's pixel scroll is that value times zoom,
 * rounded. scrollTo clamps the pixel values and always reaches onScrollChanged, which converts
 * them back and moves docView.bounds. Touch events go one of two ways: with a progressListener set
 * and mode equal to 1 they feed selectionDetector and the copy/share popup, otherwise they feed
 * pinch zoom and gestureDetector. Two ImageView handles mark the ends of the selection, and
 * updateHandles rebuilds the selection from text offsets and moves the handles to match.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.fenlerel.msdict.viewer.R;
import unnamed.PinchTracker;
import unnamed.KeyHandler;
import unnamed.Selection;
import unnamed.ProgressListener;
import unnamed.FontMetricsHolder;
import unnamed.DeviceUtils;
import unnamed.DocView;
import unnamed.Cursor2;
import unnamed.HtmlNode;
import unnamed.InlineSpan;
import unnamed.PinchState;
import unnamed.ImageDrawer;
import unnamed.Bounds;
import unnamed.ImageLoader;
import unnamed.LeftHandleGestures;
import unnamed.Position;
import unnamed.DictionaryListener;
import unnamed.RightHandleGestures;
import unnamed.DefaultKeyHandler;

/**
 * Prikazuje stranu clanka iz rjecnika. Wrapper za DocView, koji sa njim prosljeduje
 * dogadjaje i realizuje potprogram crtanja u prozoru.
 */
public class ArticleView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {

	/**
	 * Apstrakcija za crtanje teksta i slika na zadanom platnu pomocu
	 * fontova zadane velicine.
	 */
	public FontMetricsHolder graphicContext = new FontMetricsHolder(getContext());

	/**
	 * Relativni nivo zumiranja. Vrijednosti manje od 1 manji sadrzaj, vece veci.
	 * Normalna 1.
	 */
	public float zoom = 1.0f;

	/**
	 * Objekat za detekcije gesta dodira prsta kao sto su jednostruki,
	 * dvostruki dodiri, drzanja, hodanja, kliznja, bljeskanja i dr.
	 */
	public final GestureDetector gestureDetector;
	/**
	 * Gets a RightHandleGestures listener and is fed only while selection mode is on
	 * (progressListener set and mode 1); gestureDetector, with a LeftHandleGestures listener,
	 * covers every other touch.
	 */
	public final GestureDetector selectionDetector;

	/**
	 * Objekat za detekciju rastezanja/sazimanja
	 */
	public PinchTracker pinchTracker;

	/**
	 * Zadani dokument
	 */
	public HtmlNode document;

	/**
	 * Prikaz dokumenta
	 */
	public final DocView docView;

	/**
	 * Boja pozadine u nocnom modu
	 */
	public final Paint paint;

	/**
	 * Zaustavlja se pri promjeni dokumenta i pritisku tastera.
	 */
	public final Scroller scroller;

	/**
	 * Primatelj događaja otvaranja neke veze
	 */
	public DictionaryListener linkListener;

	/**
	 * Primatelj događaja koji se tiču indikatora progresa dugih operacija
	 */
	public ProgressListener progressListener;

	/**
	 * Trenutni nacin rada. Vrijednost 1 znaci da se selekcija mijenja ruckama,
	 * nakon ponistavanja selekcije vrijednost je 2.
	 */
	public int mode;

	/**
	 * Obradjuje pritiske tastera.
	 */
	public KeyHandler keyHandler;

	/**
	 * Odabran tekst
	 */
	public Selection selection;
	/**
	 * Set by onTouch for whichever handle was pressed and read by updateHandles, which moves only
	 * the active handle vertically; both are cleared on ACTION_UP in selection mode.
	 */
	public boolean leftHandleActive;
	public boolean rightHandleActive;
	/**
	 * Set to true on each touch outside selection mode and back to false when a selection-mode
	 * touch ends.
	 */
	public boolean touchActive;

	/**
	 * showPopup replaces this with a new window on each call; it is dismissed on touch down, on
	 * detach, after copy or share, and by clearSelection.
	 */
	public PopupWindow popupWindow;
	/**
	 * Looked up from the popup's content view in showPopup; onClick tells them apart by identity,
	 * so they must match the current popup.
	 */
	public Button selectAllButton;
	public Button copyButton;
	public Button shareButton;

	/**
	 * Selection markers that are children of this layout; clearSelection removes them, and their
	 * positions are set in content coordinates by updateHandles.
	 */
	public final ImageView leftHandle;
	public final ImageView rightHandle;
	/**
	 * Taken from the day drawable's intrinsic width whatever the theme, so it assumes the night
	 * drawable has the same width.
	 */
	public final int handleWidth;

	/**
	 * Da li se podrazumjeva touchMode umjesto desktop
	 */
	public boolean touchMode;

	/**
	 * Vraca drawable lijeve rucke u ovisnosti od dana/noci
	 */
	private int getLeftHandleByTheme() {
		// Picks the night or day drawable each time it is called, so handles redrawn after a theme
		// change get the right image.
		return DeviceUtils.isDarkTheme(getContext()) ? R.drawable.handle_top_left_night : R.drawable.handle_top_left;
	}

	/**
	 * Vraca drawable desne rucke u ovisnosti od dana/noci
	 */
	private int getRightHandleByTheme() {
		return DeviceUtils.isDarkTheme(getContext()) ? R.drawable.handle_bottom_right_night : R.drawable.handle_bottom_right;
	}

	/**
	 * Klasicno se poziva iz XML-a
	 */
	public ArticleView(Context context, AttributeSet attrs) {
		// The handles and detectors are made first, then the DocView is created with a zero-size
		// Bounds and sized at once to the window's visible frame, so it has a layout size before
		// the first onSizeChanged.
		super(context, attrs);

		leftHandle = new ImageView(getContext());
		leftHandle.setImageResource(getLeftHandleByTheme());

		rightHandle = new ImageView(getContext());
		rightHandle.setImageResource(getRightHandleByTheme());

		handleWidth = getResources().getDrawable(R.drawable.handle_top_left).getIntrinsicWidth();

		// The listener only records which handle is being dragged; onTouch returns false, so the
		// event is not consumed there.
		leftHandle.setOnTouchListener(this);
		rightHandle.setOnTouchListener(this);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gestureDetector = new GestureDetector(getContext(), new LeftHandleGestures(this));
		selectionDetector = new GestureDetector(getContext(), new RightHandleGestures(this));
		touchMode = true;

		document = null;

		/**
		 * Bez focus-a se ne primaju dogadjaji ni sa tastature ni od roletne/trackball-a
		 */
		setFocusableInTouchMode(true);

		/**
		 * Pocetne dimenzije
		 */
		Bounds clientRect = new Bounds();
		// The zero size is temporary; the setSize call below and onSizeChanged later give the real
		// client area.
		clientRect.setSize(0, 0);
		docView = new DocView(graphicContext, clientRect, DeviceUtils.isDarkTheme(getContext()));

		/**
		 * Prikaz cijelog sadrzaja zaslona bez statusa i ostalog nekorisnog
		 */
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		docView.setSize(rect.width(), rect.height(), true);

		scroller = new Scroller(getContext());

		keyHandler = new DefaultKeyHandler(22);
	}

	/**
	 * Provjerava da li je dodir unutar zadane rucke.
	 */
	public static boolean isTouchOnHandle(ArticleView view, ImageView handle, MotionEvent event) {
		// The hit rect is in this view's child coordinates, which include the scroll, so the
		// event's Y is shifted by docView.bounds.top; for example a touch at y 50 with bounds.top
		// 300 is tested at 350.
		Rect rect = new Rect();
		handle.getHitRect(rect);
		return rect.contains((int) event.getX(), (int) event.getY() + view.docView.bounds.top);
	}

	/**
	 * Lets the gesture helpers get the theme-dependent drawables, since the instance methods are
	 * private.
	 */
	public static int leftHandleResource(ArticleView view) {
		return view.getLeftHandleByTheme();
	}

	public static int rightHandleResource(ArticleView view) {
		return view.getRightHandleByTheme();
	}

	/**
	 * x is a text offset, not a pixel; 0 sends the view to the top-left corner, any other value
	 * scrolls vertically to the line that holds that offset.
	 */
	public final void scrollToPosition(int x) {
		DocView docView = this.docView;

		Cursor2 storage = docView.cursor;
		Bounds client_rect = docView.bounds;
		Position scroll = docView.scroll;

		if (docView.rootBox != null) {
			// getPosition moves the shared cursor, so its state is saved first and restored
			// afterwards only if save reported success.
			boolean locked = storage.save();

			if (x != 0) {
				/* Da se ne bi moglo skrolati preko poslednjeg teksta */
				scroll.y = docView.rootBox.getPosition(storage, x).y;
				// Clamps so the last line cannot rise above the bottom edge: with a content height
				// of 2000 and a client height of 600 the largest scroll is 1400, and content
				// shorter than the client drives the limit negative, which is then raised to 0.
				if (scroll.y > docView.contentHeight() - client_rect.height()) {
					scroll.y = docView.contentHeight() - client_rect.height();
					if (scroll.y < 0) {
						scroll.y = 0;
					}
				}

				/* Ako je dokument uklopljen u vidljivu povrsinu, horizontalno skrolanje nema smisla */
				if (docView.rootBox.getWidth() == client_rect.width()) {
					scroll.x = 0;
				}
			} else {
				scroll.y = 0;
				scroll.x = 0;
			}

			// The client area is repainted and listeners are told before the real scroll, so
			// DocView's view of its scroll state is current.
			docView.invalidate(client_rect, null, null);
			docView.notifyChanged();

			if (locked) {
				storage.restore();
			}
		}

		/* Pozovi stvarno skrolanje */
		scrollTo((int) (docView.scroll.x * zoom + 0.5), (int) (docView.scroll.y * zoom + 0.5));
	}

	@Override
	public final int computeHorizontalScrollExtent() {
		// The visible width inside the padding, in pixels; scrollTo uses it with the range to find
		// the largest offset.
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	public final int computeHorizontalScrollOffset() {
		// Document units to pixels with rounding: scroll.x 200 at zoom 1.5 gives 300.
		return (int) (docView.scroll.x * zoom + 0.5);
	}

	@Override
	public final int computeHorizontalScrollRange() {
		// Pixel width of the zoomed content, for example 800 document units at zoom 1.5 give 1200.
		return (int) (docView.contentWidth() * zoom + 0.5);
	}

	@Override
	public final int computeVerticalScrollExtent() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	@Override
	public final int computeVerticalScrollOffset() {
		return (int) (docView.scroll.y * zoom + 0.5);
	}

	@Override
	public final int computeVerticalScrollRange() {
		return (int) (docView.contentHeight() * zoom + 0.5);
	}

	/**
	 * Does nothing when the selection is empty, so mode and the handles stay as they are;
	 * otherwise the selection collapses to the caret, swiping is turned off and mode becomes 2,
	 * which makes onTouchEvent leave selection mode.
	 */
	public final void clearSelection() {
		if (docView.getSelectionLength() > 0) {
			docView.setSelection(docView.caret, docView.caret, null, null);
			if (graphicContext.dirty) {
				postInvalidate();
			}

			if (popupWindow != null) {
				popupWindow.dismiss();
			}

			mode = 2;
			if (progressListener != null) {
				progressListener.setSwipeEnabled(false);
			}

			removeView(leftHandle);
			removeView(rightHandle);
		}
	}

	/**
	 * Builds a new popup on each call, places it by where the two handles sit against this view's
	 * on-screen bounds, then wires the three buttons to onClick.
	 */
	public final void showPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_layout, null, false);

		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,   ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// Measured with no limits so the window can take the wrap_content size of the inflated
		// layout.
		popupView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec
				(0, MeasureSpec.UNSPECIFIED));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setElevation(8f);  // sets the shadow

		popupWindow.getContentView().measure(0,0);

		/**
		 * Provjeri da li su rucke iznad ili ispod vidljive povrsine
		 */
		int[] locations1 = new int[2];
		// Each of the four checks compares a handle's screen Y with this view's screen top or
		// bottom; the arrays are reused, first for the handle's location and then for this view's.
		leftHandle.getLocationOnScreen(locations1);
		int y1 = locations1[1];
		boolean leftTopOffscreen = false;
		getLocationOnScreen(locations1);
		if ( y1 < locations1[1]) {
			leftTopOffscreen = true;
		}
		int[] locations2 = new int[2];
		rightHandle.getLocationOnScreen(locations2);
		int y2 = locations2[1];
		boolean rightTopOffscreen = false;
		getLocationOnScreen(locations2);
		if ( y2 < locations2[1]) {
			rightTopOffscreen = true;
		}
		int[] locations3 = new int[2];
		leftHandle.getLocationOnScreen(locations3);
		int y3 = locations3[1];
		boolean leftBottomOffscreen = false;
		getLocationOnScreen(locations3);
		if ( y3 > locations3[1] + getHeight()) {
			leftBottomOffscreen = true;
		}
		int[] locations4 = new int[2];
		rightHandle.getLocationOnScreen(locations4);
		int y4 = locations4[1];
		boolean rightBottomOffscreen = false;
		getLocationOnScreen(locations4);
		if ( y4 > locations4[1] + getHeight()) {
			rightBottomOffscreen = true;
		}
		// When both handles are off the visible area, on the same or opposite sides, the popup is
		// anchored to this view at the X of one handle and lifted by half the view height, so it
		// appears near the middle.
		if (leftTopOffscreen && rightTopOffscreen) {
			if (isRightHandleFirst()) {
				popupWindow.showAsDropDown(this, (int) (leftHandle.getX()), ((-1*getHeight())/2), 0);
			}
			else {
				popupWindow.showAsDropDown(this, (int) (rightHandle.getX()), ((-1*getHeight())/2), 0);
			}
		}

		else if (leftBottomOffscreen && rightBottomOffscreen) {
			if (isRightHandleFirst()) {
				popupWindow.showAsDropDown(this, (int) (leftHandle.getX()), ((-1*getHeight())/2), 0);
			}
			else {
				popupWindow.showAsDropDown(this, (int) (rightHandle.getX()), ((-1*getHeight())/2), 0);
			}
		}

		else if (leftTopOffscreen && rightBottomOffscreen) {
			if (isRightHandleFirst()) {
				popupWindow.showAsDropDown(this, (int) (leftHandle.getX()), ((-1*getHeight())/2), 0);
			}
			else {
				popupWindow.showAsDropDown(this, (int) (rightHandle.getX()), ((-1*getHeight())/2), 0);
			}
		}

		else if (leftBottomOffscreen && rightTopOffscreen) {
			if (isRightHandleFirst()) {
				popupWindow.showAsDropDown(this, (int) (leftHandle.getX()), ((-1*getHeight())/2), 0);
			}
			else {
				popupWindow.showAsDropDown(this, (int) (rightHandle.getX()), ((-1*getHeight())/2), 0);
			}
		}

		//left offscreen
		else if ((leftTopOffscreen && !rightTopOffscreen) && !rightBottomOffscreen) {

			// Only the left handle is above the top, so the popup hangs off the right handle,
			// lifted by four handle heights so it sits above it.
			popupWindow.showAsDropDown(rightHandle, 0, (-4 * rightHandle.getHeight()), 0);
		}

		//right offscreen
		else if ((!leftTopOffscreen && rightTopOffscreen) && !leftBottomOffscreen) {

			popupWindow.showAsDropDown(leftHandle, 0, (-4 * leftHandle.getHeight()), 0);
		}

		//Default case
		else {

			// Both handles are visible: the popup goes above whichever handle comes first in
			// reading order.
			if (isRightHandleFirst()) {

				popupWindow.showAsDropDown(rightHandle, 0, (-4 * rightHandle.getHeight()), 0);
			}
			else {
				popupWindow.showAsDropDown(leftHandle, 0, (-4 * leftHandle.getHeight()), 0);
			}
		}

		// The buttons are looked up after the window is shown and are replaced on every call,
		// together with popupWindow.
		selectAllButton = (Button) popupWindow.getContentView().findViewById(R.id.select_all_button);
		copyButton = (Button) popupWindow.getContentView().findViewById(R.id.copy_button);
		shareButton = (Button) popupWindow.getContentView().findViewById(R.id.share_button);

		selectAllButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}
	/* JAVNI INTERFEJS */

	/**
	 * Mijenja nain izgleda korisnikog interfejsa
	 * @param value da li je dodirni ili desktop
	 */
	public final void setTouchMode(boolean value) {
		// Each mode gets its own key handler type, built with the same argument.
		if (value) {
			keyHandler = new DefaultKeyHandler(22);
		}
		else {
			keyHandler = new KeyHandler(22);
		}

		touchMode = value;
	}

	/**
	 * Vraca dokumentov view
	 * @return dokumnet view
	 */
	public DocView getDocView() {
		return docView;
	}

	/**
	 *  Sraunava visinu sadrzaja za trenutno zadanu siinu prikaza.
	 *  @return novu visinu sadrzaja
	 */
	public int getDocumentHeightInPixels() {
		return docView.contentHeight();
	}

	public int getDocumentWidth() {
		return docView.contentWidth();
	}

	/**
	 * Vraca duzinu sadrzaja dokumenta
	 * @return duzina teksta dokumenta
	 */
	public int getDocumnetLength() {
		return docView.getLength();
	}

	/**
	 * Vraca selektovani jezik
	 * @return jezik selektovanog teksta
	 */
	public String getSelectedLanguage() {
		// Returns the attribute stored at the first selected character, or null when nothing is
		// selected.
		if (docView.getSelectionLength() > 0) {
			return docView.getAttributeAt(docView.getSelectionStart());
		}

		return null;
	}

	/**
	 * Vraca ime za selektovanu vezu
	 * @return veza selektovanog teksta
	 */
	public String getSelectedLink() {
		// Only the Selection at the start offset is checked, so a link starting inside the
		// selection is not returned; null when there is no selection or no link there.
		String link = null;

		if (docView.getSelectionLength() > 0) {
			Selection selection = docView.getSelection(docView.getSelectionStart());
			if (selection != null) {
				link = selection.href;
			}
		}

		return link;
	}

	/**
	 * Vraca selektovani sadrzaj dokumenta
	 * @return odabrani tekst
	 */
	public String getSelectedText() {
		if (docView.getSelectionLength() > 0) {
			// Null, not an empty string, when nothing is selected.
			return docView.getTextRange(docView.getSelectionStart(), docView.getSelectionLength());
		}

		return null;
	}

	/**
	 * Vraca sadrzaj dokumenta
	 * @return tekst dokumenta
	 */
	public String getText() {
		return docView.getTextRange(0, docView.getLength());
	}

	/**
	 * Vraca poziciju teksta na zadanim koordinatama. Ako tu nema teksta,
	 * trazi ulijevo u koracima od 10.
	 * @param min horizontalna koordinata
	 * @param max vertikalna koordinata
	 * @return pozicija u tekstu ili -1
	 */
	public final int offsetAt(int min, int max) {
		// min is the x and max the y coordinate; y is clamped to the content height and probed one
		// pixel higher, so a point on the last row still hits text.
		if (max > docView.contentHeight()) {
			max = docView.contentHeight();
		}

		int result = docView.getOffsetAt(min, max - 1);
		if (result == -1) {
			// Scans left in steps of 10 while min stays at 10 or more; min 35 is probed at 35
			// twice, then 25 and 15, and the result stays -1 if all miss.
			while (min >= 10) {
				result = docView.getOffsetAt(min, max - 1);
				if (result != -1) {
					break;
				}

				min -= 10;
			}
		}

		return result;
	}

	/**
	 * Vraca da li je lijeva rucka iza desne
	 */
	public final boolean isRightHandleFirst() {

		// Compares screen order: a lower left handle, or the same Y with its horizontal centre
		// further right, means the handles have crossed; for example, equal Y with centres 220 and
		// 170 gives true.
		return (leftHandle.getY() > rightHandle.getY()) || ((leftHandle.getY() == rightHandle.getY()) &&
				((leftHandle.getX() + (leftHandle.getWidth() / 2)) > (rightHandle.getX() + (rightHandle.getWidth() / 2))));
	}

	/**
	 * After re-layout the content size may differ, so scrollTo re-clamps the stored scroll and
	 * syncs the pixel offset before repainting.
	 */
	public final void relayout() {
		DocView docView = this.docView;
		docView.reapplyLayout();

		/* Poravnaj sadrzaj sa zadanom pozicijom scrollanja */
		Position scroll = docView.scroll;
		scrollTo((int) (scroll.x * zoom + 0.5), (int) (scroll.y * zoom + 0.5));
		postInvalidate();
	}

	/**
	 * Zoom is clamped to 1..3 and the scroll is changed so that the content point under (focalX,
	 * focalY) stays on screen where it was.
	 */
	public final void zoomAt(float zoom, float focalX, float focalY) {
		/* Odrzi granice */
		if (zoom < 1) {
			zoom = 1;
		} else if (zoom > 3) {
			zoom = 3;
		}

		/* Izracunaj scroll u ovoj fazi */
		int toX = (int) (getScrollX() * zoom / this.zoom + (focalX * zoom / this.zoom - focalX) + 0.5);
		int toY = (int) (getScrollY() * zoom / this.zoom + (focalY * zoom / this.zoom - focalY) + 0.5);

		/* Primijeni zum */
		this.zoom = zoom;
		// Font sizes depend on zoom, so the cached line height, ascent and descent are marked
		// stale with -1.
		graphicContext.zoom = zoom;

		/* Sva metricna stanja postaju nevazea */
		graphicContext.cachedHeight = -1;
		graphicContext.cachedAscent = -1;
		graphicContext.cachedDescent = -1;

		/* Prosiri clijentsku povrsinu */
		int newWidth = (int) (((getWidth() - getPaddingLeft() - getPaddingRight()) / this.zoom + 0.5));
		int newHeight = (int) (((getHeight() - getPaddingTop() - getPaddingBottom()) / this.zoom + 0.5));
		docView.setSize(newWidth, newHeight, false);

		/* Scroll do nove pozicije */
		scrollTo(toX, toY);
		docView.setCaret(docView.getVisibleOffset(), false);

		postInvalidate();
	}

	/**
	 * An offset of -1 leaves that end as it is; nothing happens when both are -1 or when there is
	 * no selection object.
	 */
	public final void updateHandles(int leftOffset, int rightOffset) {
		if ((leftOffset == -1 && rightOffset == -1) || selection == null)
			return;

		if (leftOffset != -1) {
			// Moving the start keeps the end fixed: with start 10, length 5 and leftOffset 8 the
			// selection becomes start 8, length 7; when the handles have crossed, the offset is
			// taken one character later (start 9, length 6).
			if (isRightHandleFirst()) {
				int length =  selection.length;
				selection.length = selection.start - (leftOffset + 1) + length;
				selection.start = leftOffset + 1;

			} else {
				int length = selection.length;
				selection.length = selection.start - leftOffset + length;
				selection.start = leftOffset;
			}
		}

		// The end is inclusive when the handles are in order (rightOffset 20 with start 8 gives
		// length 13) and exclusive when they have crossed (length 12).
		if (rightOffset != -1) {
			if (isRightHandleFirst()) {
				selection.length = rightOffset - selection.start;
			}
			else {
				selection.length = rightOffset - selection.start + 1;
			}
		}

		// setSelection gets the points in swapped order when the handles have crossed, so each
		// ImageView reads the point for the end it now marks; a Y of 0 is taken as not set and the
		// handle keeps its Y.
		Point leftHandlePoint = new Point();
		Point rightHandlePoint = new Point();

		if (isRightHandleFirst()) {

			docView.setSelection(selection.start + selection.length, selection.start, rightHandlePoint, leftHandlePoint);
		}
		else {

			docView.setSelection(selection.start + selection.length, selection.start, leftHandlePoint, rightHandlePoint);
		}

		// Only the dragged handle moves vertically, but both are placed horizontally: the
		// start-side handle sits its own width left of the start position and the end-side handle
		// at the end, with drawables swapped when crossed so each points the right way.
		if (leftHandleActive) {
			if (leftHandlePoint.y != 0)
				leftHandle.setY(leftHandlePoint.y);

			Position endPosition = docView.getPosition(selection.start + selection.length);
			Position startPosition = docView.getPosition(selection.start);

			if (isRightHandleFirst()) {

				leftHandle.setX(startPosition.x);
				leftHandle.setImageResource(getRightHandleByTheme());
				rightHandle.setImageResource(getLeftHandleByTheme());
				rightHandle.setX(endPosition.x - rightHandle.getWidth());
			}
			else {

				leftHandle.setX(startPosition.x - leftHandle.getWidth());
				leftHandle.setImageResource(getLeftHandleByTheme());
				rightHandle.setImageResource(getRightHandleByTheme());
				rightHandle.setX(endPosition.x);
			}
		}

		if (rightHandleActive) {
			if (rightHandlePoint.y != 0)
				rightHandle.setY(rightHandlePoint.y);

			Position startPosition = docView.getPosition(selection.start);
			Position endPosition = docView.getPosition(selection.start + selection.length);

			if (isRightHandleFirst()) {

				rightHandle.setX(endPosition.x - rightHandle.getWidth());
				rightHandle.setImageResource(getLeftHandleByTheme());
				leftHandle.setImageResource(getRightHandleByTheme());
				leftHandle.setX(startPosition.x);
			}
			else {

				rightHandle.setX(endPosition.x);
				rightHandle.setImageResource(getRightHandleByTheme());
				leftHandle.setImageResource(getLeftHandleByTheme());
				leftHandle.setX(startPosition.x - leftHandle.getWidth());
			}
		}

		// Both handles are relaid out because either may have moved or changed image.
		leftHandle.requestLayout();
		rightHandle.requestLayout();

		// Redraw the selection with the new handles.
		if (graphicContext.dirty) {
			postInvalidate();
		}
	}

	@Override
	public void onClick(View view) {
		// Copy puts the selected text on the clipboard, then closes the popup and collapses the
		// selection.
		if (view == copyButton) {
			((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(getSelectedText());
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			clearSelection();
			return;
		}

		if (view == selectAllButton) {
			InlineSpan span = docView.rootBox;
			if (span != null) {
				// The flags are set only around each call, so updateHandles moves just one handle:
				// first the start to offset 0, then the end.
				leftHandleActive = true;
				updateHandles(0, -1);
				leftHandleActive = false;

				/* Nadji posljednji dio dokumenta */
				while (span.nextSibling != null) {
					span = span.nextSibling;
				}

				int endOffset = offsetAt(span.getX(), span.getY());
				rightHandleActive = true;
				updateHandles(-1, endOffset);
				rightHandleActive = false;

				// The popup is re-created so it is anchored again at the moved handles.
				if (popupWindow != null) {
					popupWindow.dismiss();
					showPopup();
				}
			}
		}
		else if (view == shareButton) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, getSelectedText());
			getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.share)));
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			clearSelection();
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		// Closes any open popup so no window is left attached after the view goes away.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		super.onDetachedFromWindow();
	}

	/* DSOKRINI INTERFEJS SUPERRAAUNA */
	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		/* Pretvori skrol u koordinate dokumenta */
		int x = (int) (l / zoom + 0.5);
		int y = (int) (t / zoom + 0.5);

		int scrollx = getPaddingLeft() + x;
		int scrolly = getPaddingTop() + y;
		DocView docView = this.docView;

		Bounds client_rect = docView.bounds;
		int width = client_rect.width();
		int height = client_rect.height();
		// The rectangle keeps its width and height and only its origin moves to the new scroll
		// position.
		client_rect.left = scrollx;
		client_rect.top = scrolly;
		client_rect.right = scrollx + width;
		client_rect.bottom = scrolly + height;

		/* Ovamo evidentiraj treenutno skrolanje */
		docView.scrollHorizontally(docView.scroll.x - x);
		docView.scrollVertically(docView.scroll.y - y);

		if (graphicContext.dirty) {
			postInvalidate();
		}
	}

	/**
	 * Mjeri visinu sadrzaja za zadanu sirinu.
	 */
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int myWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specMode = MeasureSpec.getMode(widthMeasureSpec);

		DocView docView = this.docView;

		/* Mjeri na nekonacnu sirinu zbog neogranicene sirine roditelja */
		if (specMode == MeasureSpec.UNSPECIFIED) {
			// When the parent sets no width, the view asks for the full content width.
			myWidth = docView.contentWidth();
		}

		int desiredHeight = 0;

		if (myWidth > 0 && document != null) {
			Bounds clientRect = new Bounds();
			clientRect.setSize(myWidth - getPaddingLeft() - getPaddingRight(), 0);
			// A separate DocView at the given width is built only to find the content height; the
			// local variable hides the field, so the shown DocView keeps its layout.
			docView = new DocView(graphicContext, clientRect, DeviceUtils.isDarkTheme(getContext()));

			if(document != null) {
				docView.setRootNode(document, false);
			}

			desiredHeight = docView.contentHeight();
		}

		/* Mjeri na poznatu visinu zbog poznate visine roditelja */
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			if (desiredHeight > MeasureSpec.getSize(heightMeasureSpec)) {
				desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
			}
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		}

		/* Izmjereno! */
		setMeasuredDimension(myWidth, desiredHeight);
	}

	/**
	 * Responsible for drawing the views content unto the provided canvas.
	 */
	@Override
	public final void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		int padding = getPaddingLeft();
		// The scroll is added because the canvas is already shifted by it, so the clip and the
		// night background cover the visible part of the content.
		int x = padding + this.getScrollX();
		padding = getPaddingTop();
		int y = padding + this.getScrollY();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();

		canvas.clipRect(x, y, x  + width , y + height);

		if (DeviceUtils.isDarkTheme(getContext())) {

			paint.setColor(Color.BLACK);
			canvas.drawRect(x, y, x + width, y + height, paint);
		}

		boolean hasFocus = isFocused();
		// graphicContext holds the canvas and focus state that DocView paints through, so they
		// must be set before the invalidate call below.
		graphicContext.focused = hasFocus;

		graphicContext.canvas = canvas;

		/* Obavlja crtanje odavde pa
		 * na dole dokle je sadrzaj. */
		graphicContext.dirty = false;
		docView.invalidate(docView.bounds, null, null);
		docView.notifyChanged();

		invalidate();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent message) {
		// Any fling still running is stopped first, so it cannot overwrite the scroll the key
		// sets.
		scroller.forceFinished(true);

		/* Delegiraj stvar keyHandleru. */
		if ( !keyHandler.handleKeyEvent(keyCode, message, this)) {
			return super.onKeyDown(keyCode, message);
		}

		// The key handler may have changed docView.scroll, so the pixel scroll is synced from it
		// and clamped.
		Position scroll = docView.scroll;
		scrollTo((int) (scroll.x * zoom + 0.5), (int) (scroll.y * zoom + 0.5));

		/* Pobrini se da se crta */
		if (graphicContext.dirty)
			postInvalidate();
		return true;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {

		switch (keyCode) {
			// Back clears the selection and turns swiping off, but returns false so the key is
			// still passed on.
			case KeyEvent.KEYCODE_BACK:
				if (progressListener != null) {
					progressListener.setSwipeEnabled(false);
				}
				clearSelection();
				return false;
		}
		return false;
    }

	/**
	 * Called when the size of the widget is changed.
	 * Postavlja klijentsku povrsinu prema novim dimenzijama i zumu.
	 */
	@Override
	public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

		// A zero or negative size gives no usable client area, so layout is skipped.
		if (newHeight <= 0)
			return;

		if (newWidth <= 0) {
			return;
		}

		DocView docView = this.docView;
		// With no selection the caret moves to the first visible offset, so it stays on screen
		// after the resize.
		if (docView.getSelectionLength() == 0) {
			docView.setCaret(docView.getVisibleOffset(), false);
		}

		int adjustedWidth = newWidth - (getPaddingLeft() + getPaddingRight());
		int adjustedHeigth = newHeight - (getPaddingTop() + getPaddingBottom());

		/* Pozicioniraj izgled */
		Bounds clientRect = docView.bounds;

		int width = clientRect.width();
		int height = clientRect.height();
		// The client rectangle returns to the padding origin and keeps its size until setSize
		// changes it.
		clientRect.left = getPaddingLeft();
		clientRect.top = getPaddingTop();
		clientRect.right = getPaddingLeft() + width;
		clientRect.bottom = getPaddingTop() + height;

		// Set first to the pixel size and then to the zoomed size: 1080 pixels at zoom 1.5 give
		// 720 document units.
		docView.setSize(adjustedWidth, adjustedHeigth, true);

		/* Prosiri clijentsku povrsinu */
		int newZoomedWidth = (int) (adjustedWidth / zoom + 0.5);
		int newZoomedHeight = (int) (adjustedHeigth / zoom + 0.5);
		docView.setSize(newZoomedWidth, newZoomedHeight, false);

		Position scrollPosition = docView.scroll;
		scrollTo((int) (scrollPosition.x * zoom + 0.5), (int) (scrollPosition.y * zoom + 0.5));

		postInvalidate();
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Only records which handle is under the finger; returning false leaves the event for the
		// normal touch path.
		if (view == leftHandle) {
			leftHandleActive = true;
			rightHandleActive = false;
		}
		else if (view == rightHandle) {
			leftHandleActive = false;
			rightHandleActive = true;
		}
		return false;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		// Outside selection mode every touch closes the popup and goes to pinch tracking and the
		// main gesture detector.
		if(progressListener == null || mode != 1) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}

			// Kad je dokument uvecan, roditeljski ScrollView ne smije preuzeti dodir
			if (getParent().getParent() instanceof ScrollView) {
				ScrollView parentScrollView = (ScrollView) getParent().getParent();
				parentScrollView.requestDisallowInterceptTouchEvent(zoom > 1.0f);
			}

			if(ev.getAction() == MotionEvent.ACTION_DOWN) {
				requestFocus();
			}

			if(pinchTracker != null) {
				PointF mid = pinchTracker.mid;
				if(ev.getPointerCount() >= 2) {
					/* Dokument se trenutno rasteze */
					switch(ev.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
						break;

						case MotionEvent.ACTION_POINTER_DOWN: {
							// A pinch begins only if the first two fingers are more than 10 pixels
							// apart; the midpoint becomes the zoom focus and the current zoom its
							// base.
							pinchTracker.startDistance = PinchTracker.distance(ev);
							if(pinchTracker.startDistance > 10) {
								mid.set((ev.getX(0) + ev.getX(1)) / 2, (ev.getY(0) + ev.getY(1)) / 2);
								pinchTracker.active = true;

								pinchTracker.lastDistance = pinchTracker.startDistance;
								pinchTracker.state.startZoom = pinchTracker.state.view.zoom;
								return true;
							}
						}
						break;

						case MotionEvent.ACTION_MOVE:
							if(pinchTracker.active) {
								float newdist = PinchTracker.distance(ev);
								if(newdist > 10) {
									float pinchAmount = pinchTracker.lastDistance - newdist;
									// Zoom is applied only after the distance changes by more than
									// 6 pixels since the last step, and is scaled from the
									// starting zoom: base 1 with a distance going from 200 to 300
									// gives 1.5.
									if(pinchAmount > 6 || pinchAmount < -6) {
										/* Zum relativno na nivo s kojim je rastezanje pocelo */
										float zoom = pinchTracker.state.startZoom * (newdist / pinchTracker.startDistance);
										pinchTracker.lastDistance = newdist;
										pinchTracker.state.view.zoomAt(zoom, mid.x, mid.y);
									}
								}
								return true;
							}
						break;

						case MotionEvent.ACTION_POINTER_UP:
							// Lifting a finger ends the pinch and consumes the event, so the
							// gesture detector does not see it.
							if(pinchTracker.active) {
								pinchTracker.active = false;
								return true;
							}

						break;

						case MotionEvent.ACTION_UP:
						break;

						default:
						break;
					}
				}
			}

			touchActive = true;
			if(gestureDetector.onTouchEvent(ev)) {
				return true;
			}
		}
		else {
			int action = ev.getAction();
			switch (action) {
				// In selection mode a new touch closes the popup, and lifting the finger shows it
				// again and clears the handle flags before the selection detector gets the event.
				case MotionEvent.ACTION_DOWN: {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					showPopup();
					leftHandleActive = false;
					rightHandleActive = false;
					touchActive = false;
				}
			}

			selectionDetector.onTouchEvent(ev);
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * Skrola relativno na trenutnu poziciju.
	 */
	@Override
	public final void scrollBy(int x, int y) {
		// The relative move is added to the current scroll converted to pixels, then clamped by
		// scrollTo.
		Position scroll = docView.scroll;
		/* Vrati relativni skrol u konveziju apsolutnog */
		scrollTo((int) (scroll.x * zoom + 0.5) + x, (int) (scroll.y * zoom + 0.5) + y);
	}

	/**
	 * Pravi da screen ide na zadane koordinate
	 */
	@Override
	public final void scrollTo(int x, int y) {
		/* Ograniciti skrol item za koliko moguce */
		if (computeHorizontalScrollExtent() + x > computeHorizontalScrollRange()) {
			x = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
		}

		if (x < 0) {
			x = 0;
		}

		if (computeVerticalScrollExtent() + y > computeVerticalScrollRange()) {
			y = computeVerticalScrollRange() - computeVerticalScrollExtent();
		}

		if (y < 0) {
			y = 0;
		}

		// View.scrollTo reports only real changes, so an unchanged position calls onScrollChanged
		// directly to keep docView.bounds in step.
		if (x != getScrollX() || y != getScrollY()) {
			super.scrollTo(x, y);
		}
		else {
			/* Nadklasa ne zove dogadjaj kad se pozicija ne mijenja,
			 * pa se onScrollChanged poziva direktno. */
			onScrollChanged(x, y, x, y);
		}
	}


	// JAVNE METODE KOJE MOGU IZVANJSKI POZIV //

	/**
	 * Sets the document shown in the component.
	 */
	public void setDocument(HtmlNode node) {
		document = node;
		
		//Stop scrolling and go back to the beginning of the document.
		scroller.forceFinished(true);

		docView.setRootNode(document, true);
		// Zoom goes back to 1, which also resizes the client area and resets cached metrics,
		// before scrolling to the top.
		zoomAt(1f, 0, 0);

		scrollTo(0, 0);
		postInvalidate();
	}

	public void setGraphicContext(FontMetricsHolder graphicContext) {
		// The cursor measures text through the same holder, so both references are updated
		// together.
		this.graphicContext = graphicContext;
		docView.cursor.metrics = graphicContext;
	}

	public void setImageDrawer(ImageDrawer drawer) {
		graphicContext.imageDrawer = drawer;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		docView.cursor.imageLoader = imageLoader;
	}

	public void setOnLinkListener(DictionaryListener listener) {
		linkListener = listener;
	}

	public void setProgressListener(ProgressListener pListener) {
		progressListener = pListener;
	}

	/**
	 * Postavlja velicinu teksta
	 * @param stepTag oznaka velicine
	 */
	public void setTextSize(String stepTag) {

		float zoomScale;

		// The selection is cleared even when the tag is unknown and the method returns without
		// changes.
		clearSelection();

		if ("small".equals(stepTag)) {
			zoomScale = 0.8f;
		}
		else if ("large".equals(stepTag)) {
			zoomScale = 1.4f;
		}
		else if ("normal".equals(stepTag)) {
			zoomScale = 1.0f;
		}
		else if ("0".equals(stepTag)) {
			zoomScale = 0.4f;
		}
		else if ("1".equals(stepTag)) {
			zoomScale = 0.6f;
		}
		else if ("2".equals(stepTag)) {
			zoomScale = 0.8f;
		}
		else if ("3".equals(stepTag)) {
			zoomScale = 1.0f;
		}
		else if ("4".equals(stepTag)) {
			zoomScale = 1.2f;
		}
		else if ("5".equals(stepTag)) {
			zoomScale = 1.4f;
		}
		else if ("6".equals(stepTag)) {
			zoomScale = 2.0f;
		}
		else {
			android.util.Log.w("ArticleView", "Unsuported text size");
			return;
		}

		// The chosen step is scaled by the system font scale: "large" at fontScale 1.15 gives
		// 1.61.
		zoomScale = zoomScale * getResources().getConfiguration().fontScale;

		/* Postavi novi korak u graphicContext i namjesti na default zoom */
		if(graphicContext.textScale != zoomScale) {
			graphicContext.textScale = zoomScale;

			/* Zum se vraca na 100% */
			zoom = 1;

			graphicContext.zoom = zoom;

			/* Sva metricna stanja postaju nevazea */
			graphicContext.cachedHeight = -1;
			graphicContext.cachedAscent = -1;
			graphicContext.cachedDescent = -1;

			/* Vrati klijentsku povrsinu na nezumiranu velicinu */
			int newWidth = (int) (((getWidth() - getPaddingLeft() - getPaddingRight()) / zoom + 0.5));
			int newHeight = (int) (((getHeight() - getPaddingTop() - getPaddingBottom()) / zoom + 0.5));
			docView.setSize(newWidth, newHeight, false);

			if(docView.getSelectionLength() == 0) {
				docView.setCaret(docView.getVisibleOffset(), false);
			}
			relayout();
		}
	}

	/**
	 * Ukljucuje ili iskljucuje zumiranje prstima
	 * @param value vrijednost
	 */
	public void setZoomEnabled(boolean value) {
		// Enabling does nothing if a tracker exists; disabling drops it, so onTouchEvent skips all
		// pinch handling.
		if(value) {
			if(pinchTracker != null) {
				return;
			}
			pinchTracker = new PinchTracker();
			pinchTracker.mid = new PointF();
			pinchTracker.active = false;

			// The state holds this view, so pinch moves call back into zoomAt.
			pinchTracker.state = new PinchState(this);
		} else {
			pinchTracker = null;
		}
	}
}
