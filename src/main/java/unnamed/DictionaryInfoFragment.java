/*
 * Shows information about a dictionary, either as an AlertDialog or as an embedded view. If the
 * requested dictionary id differs from the engine's current dictionary, a DictionaryTask is
 * registered on the engine holder instead of loading. Otherwise loadDocuments parses the header's
 * cover and appendix bytes into headerDocument and footerDocument, reads the title into
 * dictionaryName, and initializes EncryptedIdStore on first use. buildArticleDocument then joins a
 * title, the header, an article-count line and the footer into one HtmlNode tree, shown in the
 * ArticleView that createContentView inflated.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msconnect.DebugInfoView;
import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.views.ArticleView;

import java.util.Calendar;

public class DictionaryInfoFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Counts taps on versionView; onClick returns early when the count reaches exactly ten.
     */
    public int clickCount = 0;
    public TextView versionView;
    public DebugInfoView debugInfoView;
    /**
     * A cached copy of the "dictionaryId" argument, refreshed by getDictionaryId.
     */
    public String dictionaryId;

    public int retryCount = 0;
    /**
     * loadDocuments fills this from the engine holder's cache size and uses it as the fallback
     * height passed to EncryptedIdStore.initialize.
     */
    public int displayHeight;
    /**
     * loadDocuments fills this with the header id, or with the dictionary flags when that id is 0,
     * and uses it as the fallback width passed to EncryptedIdStore.initialize.
     */
    public int displayWidth;
    public String dictionaryName;

    /**
     * The parsed cover data, or null when the header has none; it is set by loadDocuments and
     * appended by buildArticleDocument.
     */
    public HtmlNode headerDocument;
    /**
     * The parsed appendix data, with its "a" elements styled, or null when the appendix is empty.
     * buildArticleDocument gives its link nodes the theme's link color.
     */
    public HtmlNode footerDocument;
    public Button okButton;
    public ArticleView articleView;

    /**
     * The argument is read again on every call when arguments exist, so the cached field answers
     * alone only when getArguments() is null; the result may still be null.
     */
    public final String getDictionaryId() {
        if (getArguments() != null)
            dictionaryId = getArguments().getString("dictionaryId");
        return dictionaryId;
    }

    /**
     * Inflates one of two layouts depending on the package name, then wires the parts they share:
     * the debug view, an optional menu button, and an ArticleView in non-touch mode with an image
     * handler capped at four fifths of the display width.
     */
    public final View createContentView(LayoutInflater inflater) {
        final FragmentActivity activity = getActivity();
        final View contentView;
        // for mini Bulgarian only change layout
        if (activity.getPackageName().contains("oxford.minibulgarian")) {
            contentView = inflater.inflate(R.layout.article_layout_info_alt, null, false);
        } else {
            contentView = inflater.inflate(R.layout.article_layout, null, false);

            {
                // Only the default layout gets this line, and only when the view with this id is a
                // TextView.
                View view = contentView.findViewById(R.id.ps);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    @SuppressLint("StringFormatInvalid")
                    String cprString = String.format("%s%d", getString(R.string.copyright), Calendar.getInstance().get(Calendar.YEAR));
                    textView.setText(cprString);
                }
            }
        }
        debugInfoView = (DebugInfoView) contentView.findViewById(R.id.debug_info_view_container);

        // The menu button gets a listener only when MSDictApp reports the menu enabled.
        if (MSDictApp.isMenuEnabled(activity)) {
            contentView.findViewById(R.id.menu_button).setOnClickListener(new ToolbarClickHandler(this, 0));
        }

        final ArticleView contentArticleView = (ArticleView) contentView.findViewById(R.id.article_view);
        contentArticleView.setTouchMode(false);

        Context context = getActivity();
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        final HitTestResult imageHandler = new HitTestResult(4, false);
        imageHandler.context = context.getApplicationContext();
        // Example: a display 1080 pixels wide gives 1080 * 4 / 5 = 864. The multiplication runs
        // first, so the integer division does not truncate the fraction to 0.
        imageHandler.maxWidth = display.getWidth() * 4 / 5;
        display.getHeight();

        contentArticleView.setImageLoader(imageHandler);
        contentArticleView.setImageDrawer(imageHandler);
        contentArticleView.setOnLinkListener(new Dispatcher(this, 1));
        return contentView;
    }

    /**
     * Builds a new document tree on each call, taking dictionaryName, headerDocument and
     * footerDocument as loadDocuments left them. A null header or footer is simply left out.
     */
    public final void buildArticleDocument(final FragmentActivity activity) {
        HtmlNode documentNode = new HtmlNode();
        documentNode.type = 0;

        //title
        HtmlNode titleNode = documentNode.createChild(12);
        ParagraphParams params = new ParagraphParams();
        params.alignment = 2;
        params.mask = 4;
        titleNode.setStyle(params);

        HtmlNode linkNode = titleNode.createChild(13);
        linkNode.setAttribute(4, this.dictionaryName);

        //info text
        {
            params = new ParagraphParams();
            params.fontSize = 2;
            params.alignment = 2;
            params.marginLeft = 2;
            params.marginTop = 2;
            params.marginRight = 2;
            params.marginBottom = 2;
            params.mask = 70;
            // This is skipped when the cover data was empty or loadDocuments has not filled the
            // field.
            HtmlNode infoNode = headerDocument;
            if (infoNode != null) {
                documentNode.appendChild(infoNode);
                infoNode.setStyle(params);
            }
        }


        // article count
        {
            // A type-10 child is placed before the count line, before the footer, and before the
            // document-wide style step.
            documentNode.createChild(10);
            params = new ParagraphParams();

            params.alignment = 2;
            params.mask = 4;
            HtmlNode node = documentNode.createChild(2);
            node.setStyle(params);
            node = node.createChild(1);
            RegistrationInfo counter = RegistrationInfo.getInstance(getActivity());
            AppSettings.getSettingsHolder();

            String text = "";
            // The count line stays empty for premium users. Otherwise it is the fixed ArticleCount
            // text for static-count builds, a generic note when getArticleCount() is 0 or less, or
            // the count formatted into article_and_part_formatted.
            if (!MSDictEngine2.getInstance(getActivity()).isPremium()) {
                if (MSDictApp.usesStaticArticleCount(getActivity()))
                    text = getString(R.string.ArticleCount);
                else {
                    int articles = counter.getArticleCount();

                    if (articles <= 0)
                        text = getString(R.string.not_premium_dictionaries_users);
                    else {
                        text = String.format(getString(R.string.article_and_part_formatted), articles);
                    }
                }
            }
            node.setText(text);
        }

        //footer text
        documentNode.createChild(10);
        params = new ParagraphParams();
        params.marginLeft = 2;
        params.marginTop = 2;
        params.marginBottom = 2;
        params.marginRight = 2;
        params.mask = 2;

        HtmlNode footerDocument3 = this.footerDocument;

        if (footerDocument3 != null) {
            documentNode.appendChild(footerDocument3);
            footerDocument3.setStyle(params);
        }
        // text color of the whole document
        documentNode.createChild(10);
        params = new ParagraphParams();

        // The document-wide color starts from adjustColorForTheme's result. In a light theme the
        // style that getStyle returns then gets textColorSecondary instead.
        params.color = DeviceUtils.adjustColorForTheme(16777215L, DeviceUtils.isDarkTheme(getActivity()));
        params.mask = 512;

        documentNode.setStyle(params);

        if (!DeviceUtils.isDarkTheme(getActivity())) {
            params = documentNode.getStyle();
            int[] attrs = new int[]{android.R.attr.textColorSecondary};
            TypedArray ta = activity.getTheme().obtainStyledAttributes(attrs);
            int defValue = 0xFF0000;
            // 0xFF0000 is the fallback used when the theme lacks the attribute.
            int color = ta.getColor(ta.getIndex(0), defValue);
            ta.recycle();

            params.color = (color);
        }

        this.articleView.setDocument(documentNode);
        // define link colors
        int[] attrs = new int[]{android.R.attr.textColorLink};
        TypedArray ta = activity.getTheme().obtainStyledAttributes(attrs);
        int color = ta.getColor(ta.getIndex(0), 0xFF0000);
        ta.recycle();

        // Walks the footer's nodes through getNextNode. Every type-7 node that has attribute 1 and
        // a style gets the theme's textColorLink color.
        HtmlNode current = this.footerDocument;
        while (null != current) {
            if (7 == current.type) {
                if (current.getAttribute(1) != null) {
                    params = current.getStyle();
                    if (null != params) {
                        params.color = ((long) color);
                    }
                }
            }
            current = current.getNextNode();
        }
    }

    /**
     * Throws FormatException when the cover or appendix bytes do not parse as a complete text. In
     * that case the fields assigned before the failure keep their new values, and the later ones
     * keep their old values.
     */
    public final void loadDocuments() throws FormatException {
        short width;
        short height;
        MSDictEngine2 engineHolder = MSDictEngine2.getInstance(this.getActivity());
        MSDictEngine engine2 = (MSDictEngine) engineHolder.state;
        MSDictEngine engine = (MSDictEngine) engineHolder.state;
        // As in ZipUtil.initialize: the header's id, or the dictionary flags when it is 0.
        int headerId = engine2.dictionary.getDictionaryId2() & 0xff;
        if (headerId == 0) {
            headerId = engine2.dictionary.getFlags();
        }

        this.displayWidth = headerId;
        this.displayHeight = engineHolder.getCacheSize();
        engineHolder.getCacheDays();

        // Each of the two parses gets its own decoder for the dictionary's encoding.
        ParseTable table = MSDictEngine.createDecoder(engine.dictionary.getEncoding());
        int length = ((RawDocumentData) engine.dictionary.header).coverData.length;
        {
            HtmlNode handleNode = null;
            if (length != 0) {
                ParseTable table2 = new ParseTable(6);
                // TableParser reads the raw bytes and reports to TextParser, which builds the
                // HtmlNode tree under parser.root from the style table and the decoder.
                TextParser parser = new TextParser(table2, table);
                TableParser parser2 = new TableParser();
                parser2.setListener(parser);
                byte[] data = ((RawDocumentData) engine.dictionary.header).coverData;
                // As DictionaryReader's article parse: true asks for more input, a whole text gives false.
                if (parser2.decode(data.length, data)) {
                    throw new FormatException();
                } else {
                    handleNode = (HtmlNode) parser.root;
                }
            }

            // This is assigned even on the empty path, so a dictionary without cover data clears a
            // header left from an earlier load.
            this.headerDocument = handleNode;
        }

        table = MSDictEngine.createDecoder(engine.dictionary.getEncoding());
        {
            HtmlNode handleNode = null;
            // Unlike the cover, the appendix table gives "a" elements their own color and
            // decoration.
            if (((RawDocumentData) engine.dictionary.header).appendixData.length != 0) {
                ParseTable table3 = new ParseTable(6);
                ParagraphParams params = new ParagraphParams();

                params.color = 255L;
                params.decoration = 1;
                params.mask = 8704;
                table3.addStyle("a", params);
                TextParser parser = new TextParser(table3, table);
                TableParser parser2 = new TableParser();

                parser2.setListener(parser);
                byte[] data = ((RawDocumentData) engine.dictionary.header).appendixData;
                // As DictionaryReader's article parse: true asks for more input, a whole text gives false.
                if (parser2.decode(data.length, data)) {
                    throw new FormatException();
                } else {
                    handleNode = (HtmlNode) parser.root;
                }
            }

            // As with the header, empty appendix data sets this to null.
            this.footerDocument = handleNode;
        }

        this.dictionaryName = ((RawDocumentData) engine.dictionary.header).title;

        // This block runs only while EncryptedIdStore.instance is still null.
        if (EncryptedIdStore.instance == null) {
            width = (short) this.displayWidth;
            height = (short) this.displayHeight;
            engine.loadDictionaryList();
            Position position = engine.productInfo;
            if (null != position) {
                // When productInfo is present it overrides the fallback size, and each value is
                // cut to a short: 70000 becomes 4464.
                width = (short) position.x;
                height = (short) position.y;
            }
            WotdDataFetcher.initPrefs(getActivity());

            FragmentActivity activity = getActivity();
            Context context = getActivity();

            boolean clearRedeemFiles = false;

            // In editions that are not special, the stored flag is read and then written as true
            // into REDEEM_PREFS, and clearRedeemFiles is the inverse of the value read. Special
            // editions always pass false.
            if (!MSDictApp.isSpecialEdition(context)) {
                boolean alreadyCleared = Preferences.getInstance().getBoolean(context, "KEY_ARE_REDEEM_FILES_CLEARED");
                Preferences.getInstance();
                context.getSharedPreferences("REDEEM_PREFS", Context.MODE_PRIVATE).edit().putBoolean("KEY_ARE_REDEEM_FILES_CLEARED", true).apply();
                clearRedeemFiles = !alreadyCleared;
            }

            EncryptedIdStore.initialize(activity, width, height, clearRedeemFiles);
        }
    }

    /**
     * Only clicks on versionView and okButton are handled; a versionView click increments
     * clickCount.
     */
    @Override
    public void onClick(View v) {
        if (v == this.versionView) {
            this.clickCount++;
            if (this.clickCount == 10) {
                DebugFlags.INSTANCE.getClass();
                return;
            }
        } else if (v == this.okButton) {
            this.getContext();
            DebugFlags.INSTANCE.getClass();
        }
    }

    /**
     * For a dictionary other than the current one, registers a DictionaryTask and returns a dialog
     * with only a title and a Close button. Unlike onCreateView, this path needs getDictionaryId()
     * to be non-null.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = this.getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final MSDictEngine2 engineHolder = MSDictEngine2.getInstance(this.getActivity());

            if (!this.getDictionaryId().equals(((MSDictEngine) engineHolder.state).getCurrentDictName())) {
                String dictionaryId = this.getDictionaryId();
                engineHolder.addListener(new DictionaryTask(0, this, dictionaryId));

                builder.setTitle(R.string.dictionary_info);
                builder.setNeutralButton(R.string.close, null);
                return builder.create();
            } else {
                try {
                    // A parse failure gives a dialog with an error message instead of content.
                    this.loadDocuments();
                } catch (FormatException e) {
                    e.printStackTrace();
                    builder.setMessage(R.string.error_message);
                    builder.setNeutralButton(R.string.close, null);
                    return builder.create();
                }

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View contentView = this.createContentView(inflater);

                // createContentView has already set up this view; the field keeps it for
                // buildArticleDocument.
                this.articleView = (ArticleView) contentView.findViewById(R.id.article_view);
                this.articleView.setTouchMode(false);
                {
                    String version;
                    PackageInfo pInfo;
                    try {
                        // If the package is not found the version is empty, and the label ends in
                        // a trailing space.
                        pInfo = this.getActivity().getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                        version = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        version = "";
                    }

                    this.versionView = (TextView) contentView.findViewById(R.id.textView_version);
                    // Packages that match this check keep the layout's own version text.
                    if (!activity.getPackageName().contains("oxford.minibulgarian")) {
                        this.versionView.setText(this.getString(R.string.version) + " " + version);
                    }

                    this.versionView.setOnClickListener(this);
                    this.okButton = contentView.findViewById(R.id.button_ok);
                    Button okButton = this.okButton;
                    if (null != okButton) {
                        okButton.setOnClickListener(this);
                    }

                    contentView.findViewById(R.id.info_text_view);
                    builder.setView(contentView);
                    // This runs only after loadDocuments has succeeded and articleView has been
                    // set, and it needs both.
                    this.buildArticleDocument(activity);

                    builder.setNeutralButton(R.string.close, null);
                    return builder.create();
                }
            }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In dialog mode the content is built in onCreateDialog instead.
        if (this.getShowsDialog()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            // In embedded mode container must be non-null; it is cleared before the new content is
            // added.
            container.removeAllViews();
            View bottomBar = getActivity().findViewById(R.id.bottom_bar);
            // onStart hides the bar on screens that are not large, so in embedded mode it ends up
            // hidden in either case.
            if ((bottomBar != null) && (DeviceUtils.isLargeScreen(requireActivity()))) {
                bottomBar.setVisibility(View.GONE);
            }
            this.setHasOptionsMenu(false);
            ((MainActivity) this.getActivity()).clearToolbarMenu();

            //inflate base Info layout
            View contentView = createContentView(inflater);

            //set article view for content
            {
                this.articleView = (ArticleView) contentView.findViewById(R.id.article_view);
                this.articleView.setTouchMode(false);
            }

            //get engine holder
            MSDictEngine2 engineHolder = MSDictEngine2.getInstance(this.getActivity());

            // Unlike onCreateDialog, a null id takes the load path.
            if ((this.getDictionaryId() != null) && (!this.getDictionaryId().equals(((MSDictEngine) engineHolder.state).getCurrentDictName()))) {
                String dictionaryId = this.getDictionaryId();
                engineHolder.addListener(new DictionaryTask(0, this, dictionaryId));
            } else {
                try {
                    // A parse failure is only logged here, and building still goes ahead with
                    // whatever documents were set before.
                    this.loadDocuments();
                } catch (FormatException e) {
                    e.printStackTrace();
                }
            }
            try
            {
                // Any exception while building is logged, so the view is still returned.
                buildArticleDocument(getActivity());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            Context context = getActivity();
            PackageInfo pInfo = null;
            // This stays empty when the package lookup fails.
            String version = "";
            try
            {
                pInfo = getActivity().getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            this.versionView = (TextView) contentView.findViewById(R.id.textView_version);
{
            if (!context.getPackageName().contains("oxford.minibulgarian"))
            {
                String versionStr = this.getString(R.string.version) + " " + version;
                this.versionView.setText(versionStr);
            }
        }

            this.versionView.setOnClickListener(this);
            this.okButton = (Button) contentView.findViewById(R.id.button_ok);
            if(this.okButton != null)
                this.okButton.setOnClickListener(this);

            if (!context.getPackageName().contains("oxford.minibulgarian"))
            {
                String versionStr = this.getString(R.string.version) + " " + version;
                this.versionView.setText(versionStr);
            }

            contentView.findViewById(R.id.info_text_view);

            return contentView;
        }
    }

    /**
     * Runs only for embedded use on screens that are not large. It resets the host toolbar to the
     * word-of-the-day title and hides the search views, so the host must be a MainActivity.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (!DeviceUtils.isLargeScreen(requireActivity())) {
            if (this.getDialog() == null) {
                ((MainActivity) this.getActivity()).resetToolbar();
                ((MainActivity) this.getActivity()).setDrawerIndicator(true);
                ((MainActivity) this.getActivity()).findViewById(R.id.search_view).setVisibility(View.GONE);
                ((MainActivity) this.getActivity()).setSearchRightMargin((int) LayoutUtils.dpToPx(72.0F));
                ((MainActivity) this.getActivity()).setTitleVisible(true);
                ((MainActivity) this.getActivity()).setTitle(R.string.word_of_the_day);
                ((MainActivity) this.getActivity()).getSearchView().setVisibility(View.GONE);
                ((MainActivity) this.getActivity()).findViewById(R.id.dictionary_selector).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the bottom bar on screens that are not large, in dialog and embedded mode alike.
     */
    @Override
    public final void onStart() {
        super.onStart();
        View bottomBar = this.getActivity().findViewById(R.id.bottom_bar);
        if (bottomBar != null) {
            if (!DeviceUtils.isLargeScreen(requireActivity())) {
                bottomBar.setVisibility(View.GONE);
            }

        }
    }
}
