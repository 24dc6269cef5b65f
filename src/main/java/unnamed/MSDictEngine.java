/*
 * Turns msdict query strings into dictionary lookups and reports every result, progress step and
 * error through the ResultSink in callback. select resolves a query against currentQuery, opens
 * the named dictionary (from a cached local file's page table or from a remote source backed by a
 * disk cache), builds the DictionaryReader, loads the audio word index and the table of contents,
 * and then hands the parsed query to executeQuery. executeQuery branches on the query's type and
 * locate method and ends in showEntry, showRecord, queryText or a sound request. The dictionary
 * list and many app settings come from one XML resource, parsed once into the dictionaries array.
 * The fields dictionary, stream, currentQuery and codec are shared by all these methods; reset
 * clears them, and background work runs through runOnCacheThread, whose thread getCacheFolder
 * waits for.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fenlerel.msdict.viewer.MSDictApp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

public final class MSDictEngine {
  /**
   * Wraps a new CharsetDecoder for the named charset in a kind-5 ParseTable; Charset.forName
   * throws for an unknown or illegal name, and a new decoder is made per call because a
   * CharsetDecoder keeps state between calls.
   */
  public static ParseTable createDecoder(String s) {
    ParseTable th = new ParseTable(5, false);
    th.payload = Charset.forName(s).newDecoder();
    return th;
  }

  /**
   * Collects the text of a link or list item, skipping the wrapping paragraph and list nodes.
   */
  public static String textOf(HtmlNode node) {
    HtmlNode current = node;
    // Each of the three optional wrappers (type 8, then 9, then 7) is stepped into only when
    // present, so a bare text run can be passed in as well.
    if (node.type == 8) {
      current = node.firstChild;
    }
    if (current.type == 9) {
      current = current.firstChild;
    }
    int type = current.type;
    String text = "";
    if (type == 7) {
      current = current.firstChild;
    }
    // Joins the text of the node and its following siblings; a sibling with no text of its own
    // contributes its first child's text, and it must have a first child. For example, a link
    // whose children are the text "run" and a node whose child holds " up" gives "run up".
    for (; current != null; current = current.nextSibling) {
      char[] chars = current.text;
      if (chars != null) {
        text = text.concat(new String(chars));
      } else {
        char[] childText = current.firstChild.text;
        if (childText != null) {
          text = text.concat(new String(childText));
        }
      }
    }
    return text;
  }

  /**
   * Receives every result, progress value, message and error of this engine; it must be set before
   * select, reset or any query runs.
   */
  public ResultSink callback;
  /**
   * The last resolved query; the next query string is resolved relative to it, and its
   * dictionaryName decides whether select has to open another dictionary.
   */
  public CollationTable currentQuery;
  /**
   * Passed to every decompressBlock call, which uses it to build the node tree of a block.
   */
  public ActionDispatcher parserFactory;
  /**
   * Audio request holder built by loadDictionary, with a RequestBuilder as payload; it is set to
   * null when the dictionary has no audio server, and sound queries fail then.
   */
  public ParseTable codec;

  /**
   * Null until select loads a dictionary; isLoaded and getWordCount test it, and reset drops it
   * together with everything it cached.
   */
  public DictionaryReader dictionary;
  /**
   * Written by work run through runOnCacheThread; read it through getCacheFolder so that the
   * writing thread has finished first.
   */
  public volatile String cacheFolder;
  /**
   * Used to post ErrorPoster tasks, so errors met during loading or sound requests are reported
   * through this handler rather than on the failing thread.
   */
  public Handler handler;
  /**
   * Audio server URI of the open dictionary, copied from its DictionaryInfo in select; it is the
   * default for sound queries and for hasSound.
   */
  public String defaultDict;
  /**
   * Byte source of the open dictionary, from openDictionary; reset closes it, and select reopens
   * only when it is null or the dictionary name changes.
   */
  public ByteStream stream;
  public boolean ready;
  /**
   * Set by loadIndex when the dictionary has no table-of-contents block, so later loadIndex calls
   * return false at once; reset clears it.
   */
  public boolean contentDisabled;
  public boolean premium;
  /**
   * Cleared when the root tag has disable-toc="yes"; loadIndex then reports a contents page as
   * disabled.
   */
  public boolean tocEnabled = true;
  /**
   * Its value must be an MSDictEngine2, which reportError casts it to.
   */
  public Dispatcher reporter;
  /**
   * Names of the table-of-contents items, in order, filled by loadIndex.
   */
  public String[] tocNames;
  /**
   * Filled once by loadDictionaryList; it stays null when parsing failed, so the next call tries
   * again.
   */
  public DictionaryInfo[] dictionaries;
  /**
   * The newest thread started by runOnCacheThread; each such thread joins the one before it, so
   * joining this one waits for all of them.
   */
  public volatile Thread initThread;
  public String home;
  /**
   * Attached by loadDictionary as the listener of each new RequestBuilder.
   */
  public AudioPlaybackView observer;
  public boolean notifications;
  public boolean shouldRequestConsentInfo;
  public int trialDays;
  public boolean shouldApplyDefinedInAppPromo;
  /**
   * This and the following ad and in-app identifiers are copied from attributes of the
   * dictionaries root tag and stay null when the attribute is absent.
   */
  public String adUnitId;
  public String adUnitIdFacebook;
  public int personalPromoInterval;
  public String interstitialAdUnitId;
  public String inAppPersonalPromo;
  public String adUnitIdList;
  public String adUnitIdArticle;
  public String admobNativeId;
  public String admobRewardId;
  public String admobOpenAppId;
  public String inAppId;
  public String inAppIdYearly;
  public String inAppIdMonthChargedYearly;
  public String inAppIdYearly20;
  public String inAppIdWeekly;
  public String inAppIdMonthly;
  public String inAppIdQuarterly;
  public String inAppIdYearlyPromo;
  public String inAppIdMonthlyPromo;
  public String inAppIdQuarterlyPromo;
  public String inAppIdMonthChargedYearlyPromo;
  public String inAppIdYearly20Promo;
  public String inAppIdTrial;
  public String inAppIdMonthPromo;
  public String inAppIdYearly10Promo;
  public String inAppIdYearlyMonthlyIntroPrice;
  public String extraInAppId;
  public String appKey;
  /**
   * Product and site ids of the root tag; null when it has no product-id of zero or more.
   */
  public Position productInfo;
  public String userGuide;
  public Context context;

  /**
   * Drops every cache held by the reader before dropping the reader, so no part of it outlives the
   * dictionary it came from. A failing close is reported, and the stream is still cleared so the
   * next select opens a new one. The static storage and shared PublicSuffixHelper are cleared as
   * well, so getStorage builds fresh storage on next use. Ends by telling the callback through
   * onReset.
   */
  public final void reset() {
    DictionaryReader dictionary = this.dictionary;
    if (dictionary != null) {
      dictionary.decoder = null;
      dictionary.blocks = null;
      dictionary.entries = null;
      dictionary.header = null;
      dictionary.table = null;
      dictionary.source = null;
    }
    this.dictionary = null;
    ByteStream stream = this.stream;
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException ioe) {
        this.reportError(ioe);
      }
      this.stream = null;
    }
    this.contentDisabled = false;
    this.tocNames = null;
    this.callback.onReset();
    Dispatcher.storage = null;
    PublicSuffixHelper.sharedInstance = null;
  }

  public final ByteStream openDictionary(DictionaryInfo entry) throws IOException {
    // getCacheFolder may block until the cache-init thread has finished, because the folder is
    // only known after that.
    String cacheFilePath = this.getCacheFolder() + "/" + entry.id;
    File cachedFile = new File(cacheFilePath);
    if (cachedFile.isFile()) {
      // A local file: read its page table of record offsets
      Dispatcher dispatcher = new Dispatcher(27, false);
      VariantHolder index = new VariantHolder(12, false);
      // The 32-byte header, two shorts and nine longs that follow it are read only to move past
      // them; the page table starts after them.
      byte[] header = new byte[32];
      index.second = new ArrayList<>(100);
      index.first = cachedFile;
      FileInputStream fileStream = new FileInputStream(cachedFile);
      try {
      BufferedInputStream input = new BufferedInputStream(fileStream);
      input.read(header);
      VariantHolder.readShortBigEndian(input);
      VariantHolder.readShortBigEndian(input);
      VariantHolder.readLongBigEndian(input);
      VariantHolder.readLongBigEndian(input);
      VariantHolder.readLongBigEndian(input);
      VariantHolder.readLongBigEndian(input);
      VariantHolder.readLongBigEndian(input);
      VariantHolder.readLongBigEndian(input);
      VariantHolder.readLongBigEndian(input);
      VariantHolder.readLongBigEndian(input);
      VariantHolder.readLongBigEndian(input);
      // Each page holds the offset of the next page, a record count and then 12 bytes per record:
      // an 8-byte offset, a short and two skipped bytes. Offsets are kept in file order. For
      // example, a page with count 3 and next page 0 adds three records and ends the loop.
      while (true) {
        long nextPage = VariantHolder.readLongBigEndian(input);
        int recordCount = VariantHolder.readShortBigEndian(input);
        for (int i = 0; i < recordCount; i++) {
          long offset = VariantHolder.readLongBigEndian(input);
          VariantHolder.readShortBigEndian(input);
          input.skip(2L);
          ArrayList offsets = (ArrayList) index.second;
          TimestampHolder record = new TimestampHolder();
          record.offset = offset;
          offsets.add(record);
        }
        if (nextPage == 0L) {
          dispatcher.value = index;
          return dispatcher;
        }
        // The channel position is moved and a new buffered stream is made, because the old buffer
        // may still hold bytes read from before the jump.
        fileStream.getChannel().position(nextPage);
        input = new BufferedInputStream(fileStream);
      }
      } finally {
        // Runs on the return too; the returned Dispatcher keeps only the File and the offset list,
        // not the open stream.
        fileStream.close();
      }
    }
    String id = entry.id;
    // The plain field can be read here because getCacheFolder above already waited for the init
    // thread.
    String cacheFolder = this.cacheFolder;
    CacheKey cacheKey = new CacheKey();
    // The -1 size and block count and the null etag stay in place when the HEADER file is missing
    // or unreadable, as the catch below allows.
    cacheKey.blockCount = -1;
    cacheKey.size = -1;
    cacheKey.etag = null;
    String cachePath = new StringBuilder(cacheFolder).append(CacheKey.encodeName(id)).toString();
    File cacheDir = cacheKey.directory = new File(cachePath);
    synchronized (cacheKey) {
      Assert.log("[FileSystemCache] ", "loadHeader()");
      try (FileInputStream headerStream = new FileInputStream(new File(cacheDir, "HEADER"));
           DataInputStream headerInput = new DataInputStream(headerStream)) {
        // HEADER layout: an int that is skipped, the size, a flag telling whether an etag in
        // modified UTF-8 follows, then the block size.
        headerInput.readInt();
        cacheKey.size = headerInput.readInt();
        cacheKey.etag = null;
        if (headerInput.readBoolean()) {
          cacheKey.etag = headerInput.readUTF();
        }
        cacheKey.blockSize = headerInput.readInt();
      } catch (IOException e) {
        // A missing or unreadable header keeps the defaults
      }
    }
    String uriString = entry.url;
    // Premium users read from premiumUrl; when a dictionary has none, the plain url is used.
    if (MSDictApp.isPremium(this.context)) {
      uriString = entry.premiumUrl;
    }
    String sourceUrl = uriString == null ? entry.url : uriString;
    // The remote stream reads over HTTP from the chosen url and keeps its data under the cacheKey
    // folder; the engine reference lets it reach the engine's methods.
    CachedRemoteStream remoteStream = new CachedRemoteStream();
    remoteStream.closed = false;
    RecordHttpLoader source = new RecordHttpLoader();
    source.baseUrl = sourceUrl;
    remoteStream.source = source;
    remoteStream.engine = this;
    remoteStream.cache = cacheKey;
    return remoteStream;
  }

  public final void select(String str) {
    // Resolves the string relative to the previous query, so a bare fragment or query keeps the
    // current dictionary.
    CollationTable j7 = CollationTable.resolve(this.currentQuery, str);
    String plugin = j7.scheme;
    Assert.check(plugin == null || plugin.equalsIgnoreCase("msdict"));
    String dictName = j7.dictionaryName;
    // Either a dictionary name is given or one is already open; otherwise there is nothing to
    // query.
    Assert.check(dictName != null || this.dictionary != null);
    try {
      // When a stream is open, currentQuery must be set as well, since its name is read here. A
      // null dictName with an open stream keeps the current dictionary.
      if (this.stream == null || dictName != null && !dictName.equals(this.currentQuery.dictionaryName)) {
        DictionaryInfo found = this.findDictionary(dictName);
        if (found == null) {
          throw new Exception("Dictionary not found");
        }
        // reset closes the old stream and drops the reader first, so the new stream is not mixed
        // with data cached from the old dictionary.
        this.reset();
        this.stream = this.openDictionary(found);
        this.defaultDict = found.audioServerUri;
      }
      this.currentQuery = j7;
      // True after reset or on first use; the reader is loaded from the stream, and then the audio
      // index of the dictionary's own server is loaded.
      if (this.dictionary == null) {
        DictionaryReader block = new DictionaryReader();
        block.header = null;
        block.source = null;
        block.blocks = null;
        block.entries = null;
        block.table = null;
        block.decoder = null;
        block.load(this.stream);
        this.dictionary = block;
        this.loadDictionary(this.defaultDict);
      }
      // onReset is sent only when loadIndex reports a usable table of contents.
      if (this.loadIndex()) {
        this.callback.onReset();
      }
      // Sound queries (type 3) have already sent onPause and run their request, so onFinish is
      // skipped for them; every other query, and a missing query, ends with onFinish.
      if (j7.query != null && this.executeQuery(j7).type == 3) {
        return;
      }
      this.callback.onFinish();
    } catch (DictionaryException e) {
      this.callback.onPause();
      this.currentQuery = j7;
    } catch (Exception exc) {
      this.reportError(exc);
      this.callback.onFinish();
    }
  }

  /**
   * Dispatches on the query's type (0 words, 1 contents page, 2 raw record bytes, 3 sound, 4
   * records) and its locate method; operations 5 and 4 are handled first for every type.
   */
  public final SearchOptions executeQuery(CollationTable state) throws Exception {
    CollationTable target = state;
    SearchOptions parsedQuery = new SearchOptions(1);
    if (!parsedQuery.parseQuery(state.query)) {
      throw new Exception("Invalid query");
    }
    byte operation = parsedQuery.locateMethod;
    // Operation 5 only reports how many entries there are.
    if (operation == 5) {
      EntryRecord[] records = this.dictionary.getEntries();
      this.callback.onBytes(records.length, 0L);
      this.callback.onFinish();
      return parsedQuery;
    }
    if (operation == 4) {
      // Touch every block so the whole dictionary gets cached
      EntryRecord[] records = this.dictionary.getEntries();
      if (records != null) {
        this.callback.onBytes(records.length, 0L);
        int i = 0;
        while (i < records.length) {
          // Each entry record names the block it lives in, and loadBlock fetches that block;
          // progress counts entries done, 1 to length.
          int blockIndex = records[i].type;
          this.dictionary.loadBlock(blockIndex);
          ResultSink resultSink = this.callback;
          i++;
          resultSink.onProgress(i);
        }
      }
      this.callback.onFinish();
      return parsedQuery;
    }
    switch (parsedQuery.type) {
      case 0: {
        if (operation == 0) {
          byte subtype = parsedQuery.format;
          int position;
          // Format 1 finds the position of the text with a non-exact readEntry; format 2 takes the
          // index from the query as it is.
          if (1 == subtype) {
            LongRef entryOffset = new LongRef();
            DictionaryReader block = this.dictionary;
            block.readEntry(parsedQuery.text.getBytes(block.getEncoding()), false, entryOffset);
            position = (int) entryOffset.value;
            // A position equal to the word count means the text sorts after every word, so the
            // last word is selected instead. For example, with 500 words a text beyond the end
            // gives 500, which becomes 499.
            if (position == this.getWordCount() && position > 0) {
              position--;
            }
          } else {
            Assert.check(2 == subtype);
            position = parsedQuery.index;
          }
          this.callback.onProgress(position);
          return parsedQuery;
        }
        if (operation == 1) {
          byte subtype = parsedQuery.format;
          if (subtype == 2) {
            // Without an anchor in the query, the word's stored key is read; when it contains '#',
            // the part from '#' on is resolved against the query, so the reported address carries
            // the word's anchor. For example, the key "run#verb" adds "#verb".
            if (state.anchor == null) {
              DictionaryReader block = this.dictionary;
              int number = parsedQuery.index;
              Assert.check((RawDocumentData) block.header != null);
              // The decoder is made and attached to the source only once; later calls reuse it,
              // changing only its collator and variants.
              if ((ParserState) block.decoder == null) {
                ParserState parserState = new ParserState();
                block.decoder = parserState;
                parserState.attach((ByteStream) block.source);
              }
              ParserState wordState = (ParserState) block.decoder;
              BinaryCollator binaryCollator = (BinaryCollator) block.blocks;
              EntryRecord[] wordRecords = ((RawDocumentData) block.header).wordRecords;
              wordState.collator = binaryCollator;
              wordState.variants = wordRecords;
              String charsetName = block.getEncoding();
              LongRef keyOffset = new LongRef();
              LongRef keyLength = new LongRef();
              wordState.locateRange(number, null, null, keyOffset, keyLength);
              ParserState.parseKey(wordState.buffer, (int) keyOffset.value, (int) keyLength.value, keyOffset, keyLength, null, null);
              String baseKeyText = new String(wordState.buffer, (int) keyOffset.value, (int) keyLength.value, charsetName);
              int separatorIndex = baseKeyText.indexOf('#');
              if (separatorIndex >= 0) {
                target = CollationTable.resolve(state, baseKeyText.substring(separatorIndex));
              }
            }
            this.showEntryAt(parsedQuery.index, target.toString());
            return parsedQuery;
          }
          if (subtype != 1) {
            throw new Exception("Not Implemented");
          }
          LongRef offsetHolder = new LongRef();
          DictionaryReader block = this.dictionary;
          // An exact readEntry; on a match the suffix of that entry goes to onWarning, the clamped
          // position to onProgress, and the entry itself is shown at the unclamped position.
          if (block.readEntry(parsedQuery.text.getBytes(block.getEncoding()), true, offsetHolder)) {
            int found = (int) offsetHolder.value;
            int position = found == this.getWordCount() && found > 0 ? found - 1 : found;
            this.callback.onWarning(this.dictionary.extractSuffix((int) offsetHolder.value));
            this.callback.onProgress(position);
            this.showEntryAt((int) offsetHolder.value, state.toString());
            return parsedQuery;
          }
          this.callback.onMessage(state.toString());
          return parsedQuery;
        }
        if (operation == 2) {
          // Operations 2 and 3 both search text; only operation 2 opens a single hit directly.
          this.queryText(parsedQuery.text, state, true);
          return parsedQuery;
        }
        if (operation != 3) {
          throw new Exception("MSDict Query: Invalid operation");
        }
        this.queryText(parsedQuery.text, state, false);
        return parsedQuery;
      }
      case 1: {
        DictionaryReader block = this.dictionary;
        RawDocumentData rawDocument = (RawDocumentData) block.header;
        int contentsBlock = rawDocument.contentsBlock;
        long contentsOffset;
        long blockIndex;
        boolean hasContents = false;
        // A block number of 65535 or more marks a dictionary without a contents page.
        if (contentsBlock >= 65535) {
          contentsOffset = 0L;
          blockIndex = 0L;
        } else {
          contentsOffset = rawDocument.contentsOffset;
          blockIndex = contentsBlock;
          hasContents = true;
        }
        if (!hasContents) {
          this.callback.onMessage(state.toString());
          return parsedQuery;
        }
        HtmlNode unifiedBlock = block.decompressBlock((int) blockIndex, (int) contentsOffset, createDecoder(block.getEncoding()), this.parserFactory);
        // Operation 1 opens the contents item whose name equals the query text; the tree must be
        // one root holding one paragraph.
        if (operation == 1) {
          if (parsedQuery.format != 1) {
            throw new Exception("Not Implemented");
          }
          if (unifiedBlock != null) {
            Assert.check(unifiedBlock.type == 0 && unifiedBlock.lastChild != null);
            Assert.check(unifiedBlock.lastChild == unifiedBlock.firstChild);
            Assert.check(unifiedBlock.lastChild.type == 8);
          } else {
            unifiedBlock = null;
          }
          String article = parsedQuery.text;
          if (article != null) {
            // Walks the whole tree in document order looking for a list item of that name; an item
            // whose first child is plain text, or a link without address, ends the search with
            // onMessage.
            for (HtmlNode documentNode = unifiedBlock; documentNode != null; documentNode = documentNode.getNextNode()) {
              int nodeType = documentNode.type;
              if (nodeType == 9) {
                String dictionaryName = Dispatcher.parseName(documentNode);
                if (dictionaryName != null && dictionaryName.compareTo(article) == 0) {
                  Assert.check(true);
                  Assert.check(nodeType == 9);
                  HtmlNode linkNode = documentNode.firstChild;
                  Assert.check(linkNode != null);
                  int linkType = linkNode.type;
                  Assert.check(linkType == 1 || linkType == 7);
                  HtmlNode nextNode = linkNode.nextSibling;
                  Assert.check(nextNode == null || nextNode.type == 8);
                  if (linkNode.type != 7) {
                    break;
                  }
                  String href1 = linkNode.getAttribute(1);
                  if (href1 == null) {
                    break;
                  }
                  Assert.check(href1.startsWith("rec://"));
                  // "rec://<block>/<offset>"
                  int index = 6;
                  long recId1 = 0L;
                  for (; href1.charAt(index) >= '0' && href1.charAt(index) <= '9'; index++) {
                    recId1 = recId1 * 10L + (href1.charAt(index) - '0');
                  }
                  long byteOffset1 = 0L;
                  for (int i22 = index + 1; i22 < href1.length() && href1.charAt(i22) >= '0' && href1.charAt(i22) <= '9'; i22++) {
                    byteOffset1 = byteOffset1 * 10L + (href1.charAt(i22) - '0');
                  }
                  String aliasText1 = null;
                  String aliasTarget = parsedQuery.text;
                  if (aliasTarget != null) {
                    // unifiedBlock still points at the root here, so this second walk searches the
                    // tree again from the start for the same name and takes its trailing name as
                    // the title.
                    for (; unifiedBlock != null; unifiedBlock = unifiedBlock.getNextNode()) {
                      if (unifiedBlock.type == 9) {
                        String name1 = Dispatcher.parseName(unifiedBlock);
                        if (name1 != null && name1.compareTo(aliasTarget) == 0) {
                          aliasText1 = Dispatcher.parseTrailingName(unifiedBlock);
                          break;
                        }
                      }
                    }
                  }
                  // showEntry hands these two numbers to decompressBlock as block index and
                  // offset.
                  this.showEntry((int) recId1, (int) byteOffset1, aliasText1, state.toString());
                  return parsedQuery;
                }
              }
            }
          }
          this.callback.onMessage(state.toString());
          return parsedQuery;
        }
        if (operation != 0) {
          throw new Exception("MSDict Query: Invalid operation");
        }
        ParagraphParams style = new ParagraphParams();
        // These two styles are given to links and list items below; the numbers are kept exactly
        // as written.
        style.limit = 255L;
        style.level = 1;
        style.flags = 8704;
        ParagraphParams headingStyle = new ParagraphParams();
        headingStyle.minLevel = 2;
        headingStyle.maxLevel = 2;
        headingStyle.flags = 16384;
        // Only these flag and revision pairs of the dictionary turn on the flattening of nested
        // paragraphs below.
        boolean flattenNested = this.dictionary.getFlags() == 26 && this.dictionary.getRevision() == 1 || this.dictionary.getFlags() == 59 && this.dictionary.getRevision() == 4 || this.dictionary.getFlags() == 59 && this.dictionary.getRevision() == 5 || this.dictionary.getFlags() == 56 && this.dictionary.getRevision() == 3 || this.dictionary.getFlags() == 56 && this.dictionary.getRevision() == 4 || this.dictionary.getFlags() == 56 && this.dictionary.getRevision() == 5;
        for (HtmlNode node6 = unifiedBlock; node6 != null; node6 = node6.getNextNode()) {
          if (node6.type == 8 && flattenNested) {
            HtmlNode ancestor = node6.parent;
            int paragraphCount = 0;
            for (; ancestor != null; ancestor = ancestor.parent) {
              if (ancestor.type == 8) {
                paragraphCount++;
              }
            }
            // A paragraph nested inside two or more other paragraphs is detached, and the walk
            // carries on from the node before it, so getNextNode is not called on a detached node.
            if (paragraphCount >= 2) {
              HtmlNode previous = node6.getPreviousNode();
              node6.detach();
              node6 = previous;
            }
          }
          int nodeType = node6.type;
          if (nodeType == 9) {
            node6.setStyle(headingStyle);
          } else if (nodeType == 7 && node6.getAttribute(1) != null) {
            node6.setStyle(style);
            // Each link with an address is rewritten to a query of type 1, locate method 1,
            // holding the link's own text, so following it comes back here to the contents-item
            // branch.
            SearchOptions linkQuery = new SearchOptions(0);
            linkQuery.type = 1;
            linkQuery.locateMethod = 1;
            if (node6.getAttribute(2) == null) {
              HtmlNode previousNode = node6.firstChild;
              Assert.check(previousNode != null && previousNode.type == 1 && previousNode == node6.lastChild);
              char[] chars = node6.firstChild.text;
              if (chars != null) {
                new String(chars);
              }
            }
            linkQuery.setText(textOf(node6));
            node6.setAttribute(1, "?" + linkQuery.toString());
          }
        }
        // The contents page is sent with a null title.
        this.callback.onEvent(null, unifiedBlock, state.toString());
        return parsedQuery;
      }
      case 2: {
        if (parsedQuery.format != 2) {
          throw new Exception("Not Implemented");
        }
        // The first iterator is used only to pull every block of the record into the stream; a
        // fresh iterator is then made, so the result starts at the record's beginning.
        ChunkReader record = this.dictionary.getRangeIterator(parsedQuery.index);
        if (!this.stream.isComplete()) {
          // Read the record through once so it is fully fetched
          byte[] chunk = new byte[1000];
          for (int read = record.readChunk(1000, chunk); read > 0; read = record.readChunk(1000, chunk)) {}
        }
        ChunkReader document = this.dictionary.getRangeIterator(parsedQuery.index);
        BufferedByteStream cursor = new BufferedByteStream();
        // The cursor starts empty with a 65535-byte buffer and refills it from the iterator as it
        // is read.
        cursor.buffer = new byte[65535];
        cursor.position = 0;
        cursor.limit = 0;
        cursor.chunkReader = document;
        ResultSink resultSink = this.callback;
        String url = "?" + state.query;
        if (document.length < 0) {
          // Read a little to learn the length, then rewind
          int blockIndex = document.blockIndex;
          int blockOffset = document.blockOffset;
          document.readChunk(1, new byte[4]);
          // The block position, finished flag and decoder are put back as they were, so the
          // one-byte read leaves no trace except the known length.
          document.blockIndex = blockIndex;
          document.blockOffset = blockOffset;
          document.finished = false;
          document.decoder.reset();
        }
        resultSink.onResult(url, document.length, cursor);
        return parsedQuery;
      }
      case 3: {
        if (parsedQuery.format != 1) {
          throw new Exception("Not Implemented");
        }
        String secondaryTags = parsedQuery.lang;
        // A language tag switches to the audio server of a dictionary for that language, found by
        // findDictionaryFor; loadDictionary sets codec to that server, and it stays current until
        // loadDictionary is called again.
        if (secondaryTags != null) {
          DictionaryInfo localeInfo = this.findDictionaryFor(state.dictionaryName, secondaryTags);
          String remoteUrl;
          if (localeInfo == null || (remoteUrl = localeInfo.audioServerUri) == null) {
            throw new Exception("Missing dictionary");
          }
          this.loadDictionary(remoteUrl);
        } else {
          this.loadDictionary(this.defaultDict);
        }
        if (this.codec == null) {
          throw new ErrorCodeException(2);
        }
        // onPause is sent before the request runs; an ErrorCodeException from dispatch is posted
        // to the handler with kind 0 rather than thrown.
        this.callback.onPause();
        ParseTable codec2 = this.codec;
        String string3 = parsedQuery.text;
        RequestBuilder requestBuilder = (RequestBuilder) codec2.payload;
        if (requestBuilder != null) {
          try {
            requestBuilder.dispatch(this, string3);
            return parsedQuery;
          } catch (ErrorCodeException e) {
            this.handler.post(new ErrorPoster(this, e, 0));
            return parsedQuery;
          }
        }
        return parsedQuery;
      }
      case 4: {
        if (operation != 1) {
          throw new Exception("Invalid operation");
        }
        byte subtype = parsedQuery.format;
        if (subtype == 2) {
          this.showRecord(parsedQuery.index, state.toString());
          return parsedQuery;
        }
        if (subtype != 1) {
          throw new Exception("Invalid query");
        }
        // Records are compared with a new collator built with flags 0 and one table, not the word
        // collator, and the shared decoder is switched to the record keys for this search.
        LongRef found = new LongRef();
        DictionaryReader block = this.dictionary;
        byte[] bytes = parsedQuery.text.getBytes(block.getEncoding());
        Assert.check((RawDocumentData) block.header != null);
        BinaryCollator recordCollator = new BinaryCollator();
        recordCollator.flags = 0;
        recordCollator.count = 1;
        recordCollator.addTable();
        if ((ParserState) block.decoder == null) {
          ParserState parserState = new ParserState();
          block.decoder = parserState;
          parserState.attach((ByteStream) block.source);
        }
        ParserState recordState = (ParserState) block.decoder;
        EntryRecord[] recordKeys = ((RawDocumentData) block.header).recordKeys;
        recordState.collator = recordCollator;
        recordState.variants = recordKeys;
        // An exact search; no match sends onMessage, and a match shows the record found.
        if (!recordState.readEntry(bytes, true, found)) {
          this.callback.onMessage(state.toString());
          return parsedQuery;
        }
        this.showRecord((int) found.value, state.toString());
        return parsedQuery;
      }
      default:
        throw new Exception("Unexpected");
    }
  }

  /**
   * Compares ids ignoring case; a null name matches nothing and gives null.
   */
  public final DictionaryInfo findDictionary(String s) {
    DictionaryInfo[] dictionaries = this.loadDictionaryList();
    for (int i = 0; i < dictionaries.length; ++i) {
      if (dictionaries[i].id.equalsIgnoreCase(s)) {
        return dictionaries[i];
      }
    }
    return null;
  }

  /**
   * Tries, in order: a sibling of the base dictionary (same product and site id, other id) whose
   * language equals the alias or starts with it before a '-'; then any dictionary with exactly
   * that language; then any whose language before its '-' equals it. If all fail, the alias is cut
   * at its first '-' and the search repeats, so "en-GB" is retried as "en".
   */
  public final DictionaryInfo findDictionaryFor(String base, String alias) {
    DictionaryInfo found = null;
    DictionaryInfo baseInfo = this.findDictionary(base);
    if (baseInfo != null) {
      // The dictionaries array is read directly here because findDictionary has just loaded it.
      for (DictionaryInfo candidate : this.dictionaries) {
        if (baseInfo.productId == candidate.productId &&
                baseInfo.siteId == candidate.siteId && !base.equals(candidate.id)) {
          found = candidate;
          break;
        }
      }
    }
    if (found != null && found.lang != null) {
      if (found.lang.equalsIgnoreCase(alias)) {
        return found;
      }
      int dash = found.lang.indexOf('-');
      String prefix = dash >= 0 ? found.lang.substring(0, dash) : found.lang;
      if (prefix.equalsIgnoreCase(alias)) {
        return found;
      }
    }
    for (DictionaryInfo entry : this.dictionaries) {
      if (entry.lang != null && entry.lang.equalsIgnoreCase(alias)) {
        return entry;
      }
    }
    for (DictionaryInfo entry : this.dictionaries) {
      if (entry.lang != null) {
        int idx = entry.lang.indexOf('-');
        if (idx >= 0) {
          String prefix = entry.lang.substring(0, idx);
          if (prefix.equalsIgnoreCase(alias)) {
            return entry;
          }
        }
      }
    }
    int i = alias.indexOf('-');
    if (i >= 0) {
      return this.findDictionaryFor(base, alias.substring(0, i));
    }
    return null;
  }

  public final Dispatcher getStorage() {
    // Static, so it is shared by all engines and bound to the first one that asks; reset clears it
    // so the next call binds it again.
    if (Dispatcher.storage == null) {
      Dispatcher storage = new Dispatcher(6, false);
      storage.value = this;
      Dispatcher.storage = storage;
    }
    return Dispatcher.storage;
  }

  public final String getCacheFolder() {
    Thread n = this.initThread;
    // The init thread is not joined from itself, which would never return; on interrupt the flag
    // is restored and the folder, possibly still null, is returned.
    if (n != null && n != Thread.currentThread() && n.isAlive()) {
      try {
        n.join();
      } catch (final InterruptedException cause) {
        Thread.currentThread().interrupt();
      }
    }
    return this.cacheFolder;
  }

  public final DictionaryInfo[] loadDictionaryList() {
    // Parsed only once; a parse failure is reported and leaves the field null, so a later call
    // parses again.
    if (this.dictionaries == null) {
      Context context = this.context;
      Vector vector = new Vector<>();
      DictionaryInfo[] loaded = null;
      try {
        String packageName = context.getPackageName();
        XmlResourceParser xml;
        try {
          Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
          // Looks up the XML resource named "dictionary" in this app's own package; with no such
          // resource the list is empty rather than null.
          int identifier = resources.getIdentifier("dictionary", "xml", packageName);
          if (identifier != 0) {
            xml = resources.getXml(identifier);
          } else {
            xml = null;
          }
        } catch (Exception ex) {
          System.out.println(ex.getMessage());
          xml = null;
        }
        if (xml != null) {
          try {
            this.parseDictionaries(xml, vector);
          } finally {
            // The parser is closed even when parsing throws, and the exception then goes to
            // reportError.
            xml.close();
          }
        }
        DictionaryInfo[] dictionaries = new DictionaryInfo[vector.size()];
        vector.copyInto(dictionaries);
        loaded = dictionaries;
      } catch (Exception cause) {
        this.reportError(cause);
      }
      this.dictionaries = loaded;
    }
    return this.dictionaries;
  }

  public final String getCurrentDictName() {
    // Null while no dictionary is loaded; the name comes from the last resolved query.
    return this.isLoaded() ? this.currentQuery.dictionaryName : null;
  }

  /**
   * Report error to the user using help of other classes
   */
  public final void reportError(Throwable e) {
    // A listener registered on the MSDictEngine2 takes every error first; without one,
    // unrecoverable errors open a dialog on its activity, and the rest are only printed.
    MSDictEngine2 mSDictEngine2 = (MSDictEngine2) this.reporter.value;
    ErrorHandler listener = (ErrorHandler) mSDictEngine2.cacheHelper;
    if (listener != null) {
      listener.handleError2(e);
      return;
    }
    if (ErrorHandler.isUnrecoverable(e)) {
      ErrorHandler.showCacheIndexDialog2((Activity) mSDictEngine2.extra);
      return;
    }
    e.printStackTrace();
  }

  public final boolean isLoaded() {
    return this.dictionary != null;
  }

  public final int getWordCount() {
    DictionaryReader dictionary = this.dictionary;
    // Zero when no dictionary is open; otherwise the count of the word records in the header.
    if (dictionary == null) {
      return 0;
    }
    Assert.check((RawDocumentData) dictionary.header != null);
    return ParserState.countOf(((RawDocumentData) dictionary.header).wordRecords);
  }

  public final void showEntry(final int startOffset, final int endOffset, final String title, final String text) throws IOException, DictionaryException, ParseException {
    final DictionaryReader dictionary = this.dictionary;
    // The two numbers are the block index and the offset within it; the decoded tree is sent with
    // the title and the query address.
    final HtmlNode htmlNode = dictionary.decompressBlock(startOffset, endOffset, createDecoder(dictionary.getEncoding()), this.parserFactory);
    this.callback.onEvent(title, htmlNode, text);
  }

  public final void showEntryAt(int entryIndex, String text) throws IOException, DictionaryException, ParseException {
    LongRef startOffset = new LongRef();
    LongRef endOffset = new LongRef();
    // locate turns the entry index into its block and offset; the title is that entry's suffix.
    this.dictionary.locate(entryIndex, startOffset, endOffset);
    String title = this.dictionary.extractSuffix(entryIndex);
    this.showEntry((int) startOffset.value, (int) endOffset.value, title, text.toString());
  }

  public final void loadDictionary(final String s) {
    SeekableIndexReader indexFile = null;
    // A null or empty server URI means no audio, and codec is set to null at the end.
    if (s != null && s.length() > 0) {
      ParseTable codec = new ParseTable(4, false);
      AudioIndexLoader loader = new AudioIndexLoader();
      loader.empty = false;
      this.codec = codec;
      boolean hadRequest = (RequestBuilder) codec.payload != null;
      RequestBuilder requestBuilder = new RequestBuilder(0);
      requestBuilder.listener = null;
      requestBuilder.engine = this;
      requestBuilder.serverUri = s;
      requestBuilder.marker = new StateMarker(s, 4);
      // Makes the folder for downloaded sound files under the storage path for this server before
      // any request can write there.
      String wavFolder = ((MSDictEngine) requestBuilder.engine).getStorage().resolvePath((String) requestBuilder.serverUri) + "wav/";
      new File(wavFolder).mkdirs();
      codec.payload = requestBuilder;
      StateMarker marker = new StateMarker(s, 4);
      Handler handler = this.handler;
      try {
        try {
          // openMarkerFile fails when the word list has not been fetched yet, which leaves
          // indexFile null and starts a download below.
          indexFile = this.getStorage().openMarkerFile(s);
        } catch (IOException ex) {
        }
        try {
          Dispatcher indexStorage = this.getStorage().createAscFile(s);
          // An existing word list with count 0 marks the server as having no words; otherwise the
          // index combines the word list with the collation table bytes.
          if (indexFile != null) {
            if (indexFile.offset == 0L) {
              loader.empty = true;
            } else {
              loader.index = new VariantHolder(indexFile, indexStorage.readFileBytes());
            }
          } else {
            loader.engine = this;
            // Without a word list, any old collation file is deleted and the loader fetches both
            // from the server.
            loader.serverUri = s;
            ((File) indexStorage.value).delete();
            loader.load(marker, indexStorage);
          }
        } catch (IOException ex) {
          // Errors are posted to the handler with kind 1 rather than thrown, so select goes on
          // without audio.
          handler.post(new ErrorPoster(this, ex, 1));
        }
      } catch (ErrorCodeException ex) {
        handler.post(new ErrorPoster(this, ex, 1));
      } catch (LoadException ex) {
        handler.post(new ErrorPoster(this, ex, 1));
      }
      if (hadRequest && (Thread) loader.thread == null && !loader.empty) {
        VariantHolder index = (VariantHolder) loader.index;
        if (index != null) {
          // Probe the checkpoints and the word index with a fixed test word
          LookupTable table = (LookupTable) index.first;
          BinaryCollator collator = (BinaryCollator) table.collator;
          SmsTokenInfo[] checkpoints = (SmsTokenInfo[]) table.buckets;
          CheckpointMatch match;
          search: {
            // Matches the test word against 256 checkpoint labels, indices 0 to 255: before the
            // first or with no labels gives an out-of-range match, equal to the first or last
            // label takes its count, and otherwise a binary search over 1 to 254 looks for an
            // equal label.
            if (checkpoints[0].label == null) {
              match = new CheckpointMatch(1, true);
            } else {
              int compared = collator.compare("absurdalny".getBytes(), checkpoints[0].label.getBytes());
              if (compared < 0) {
                match = new CheckpointMatch(1, true);
              } else if (compared == 0) {
                match = new CheckpointMatch(checkpoints[0].count, false);
              } else {
                int comparedLast = collator.compare("absurdalny".getBytes(), checkpoints[255].label.getBytes());
                if (comparedLast > 0) {
                  match = new CheckpointMatch(1, true);
                } else if (comparedLast != 0) {
                  int high = 254;
                  int low = 1;
                  while (low <= high) {
                    int mid = (low + high) / 2;
                    int comparedMid = collator.compare("absurdalny".getBytes(), checkpoints[mid].label.getBytes());
                    if (comparedMid < 0) {
                      high = mid - 1;
                      continue;
                    }
                    if (comparedMid <= 0) {
                      match = new CheckpointMatch(checkpoints[mid].count, false);
                      break search;
                    }
                    low = mid + 1;
                  }
                  match = new CheckpointMatch(1, false);
                } else {
                  match = new CheckpointMatch(checkpoints[255].count, false);
                }
              }
            }
          }
          // Only an out-of-range match goes on to search the word list on disk.
          if (match.outOfRange) {
            SeekableIndexReader wordIndex = (SeekableIndexReader) index.second;
            System.out.println("findWord: absurdalny");
            FoundRange range;
            find: {
              try {
                // Binary search over the word list: the start of word i is a little-endian int at
                // 8 + 4·i, and the next int is where the following entry starts, so the word is
                // the bytes from start + 2 with length next − start − 2. For example, for mid 3
                // the offset is read at 20.
                long high = wordIndex.offset - 1L;
                long low = 0L;
                long mid = -1L;
                while (low <= high) {
                  mid = (high + low) / 2L;
                  byte[] bytes = "absurdalny".getBytes();
                  RandomAccessFile file = (RandomAccessFile) wordIndex.source;
                  Assert.check(mid >= 0L && mid < wordIndex.offset);
                  file.seek(4L * mid + 8L);
                  long start = wordIndex.readLittleEndianInt();
                  int length = (int) (wordIndex.readLittleEndianInt() - start - 2L);
                  byte[] word = new byte[length];
                  file.seek(start + 2L);
                  file.read(word, 0, length);
                  int compared = collator.compare(bytes, word);
                  if (compared < 0) {
                    high = mid - 1L;
                  } else {
                    if (compared <= 0) {
                      // An exact hit gives exact and nearest both equal to mid; a miss gives exact
                      // -1 and the last mid probed; a read error gives -1 for both.
                      range = new FoundRange(mid, mid);
                      break find;
                    }
                    low = mid + 1L;
                  }
                }
                range = new FoundRange(-1L, mid);
              } catch (IOException ex) {
                range = new FoundRange(-1L, -1L);
              }
            }
            long nearest = range.nearest;
            if (nearest != -1L) {
              long first;
              // Picks where to reload the 256 checkpoints: 230 before the nearest word when the
              // test word is below the first label, 25 before when above the last, 128 before when
              // there are no labels, never below 0.
              if (checkpoints[0].label != null) {
                if (collator.compare("absurdalny".getBytes(), checkpoints[0].label.getBytes()) < 0) {
                  if (nearest < 230L) {
                    first = 0L;
                  } else {
                    first = nearest - 230L;
                  }
                } else {
                  first = -1L;
                }
                if (collator.compare("absurdalny".getBytes(), checkpoints[255].label.getBytes()) > 0) {
                  if (nearest < 25L) {
                    first = 0L;
                  } else {
                    first = nearest - 25L;
                  }
                }
                Assert.check(first != -1L);
              } else if (nearest < 128L) {
                first = 0L;
              } else {
                first = nearest - 128L;
              }
              long count = wordIndex.offset;
              // Keeps the window inside the list. For example, with 1000 words, no labels and
              // nearest 990, first is 862, and since 256 + 862 ≥ 1000 it becomes 743.
              if (256L + first >= count) {
                first = count - 257L;
              }
              try {
                // Refills the checkpoint labels and counts from that start index.
                wordIndex.readStrings(first, checkpoints);
                long exact = range.exact;
                if (exact != -1L) {
                  long slot = exact - first;
                  Assert.check(slot >= 0L && slot < checkpoints.length);
                  int position = checkpoints[(int) slot].count;
                }
              } catch (IOException ex) {
              }
            }
          }
        }
      }
      if (indexFile != null) {
        // The word list file is closed here whatever happened above; a failing close is ignored.
        try {
          ((RandomAccessFile) indexFile.source).close();
        } catch (IOException ex) {
        }
      }
      ParseTable current = this.codec;
      AudioPlaybackView observer = this.observer;
      RequestBuilder c2 = (RequestBuilder) current.payload;
      if (c2 != null) {
        // The observer is attached to the request builder of the current codec, which is the one
        // made above.
        c2.listener = observer;
      }
      return;
    }
    this.codec = null;
  }

  /** Whether the audio server's word list (AWL.dat, as loadDictionary keeps it) holds the word. */
  public final boolean hasSound(String word) {
    try {
      // Opens the word list and its collation table on every call and closes the file afterwards;
      // any failure, including a missing file, gives false.
      SeekableIndexReader words = this.getStorage().openMarkerFile(this.defaultDict);
      RandomAccessFile file = (RandomAccessFile) words.source;
      try {
        BinaryCollator collator = new BinaryCollator(this.getStorage().createAscFile(this.defaultDict).readFileBytes());
        long low = 0L;
        long high = words.offset - 1L;
        while (low <= high) {
          long mid = (low + high) / 2L;
          // The same layout as in loadDictionary: an int table from offset 8 gives each word's
          // start, and the word bytes begin two bytes after it. For example, with 7 words the
          // search starts at mid 3.
          file.seek(4L * mid + 8L);
          long start = words.readLittleEndianInt();
          byte[] entry = new byte[(int) (words.readLittleEndianInt() - start - 2L)];
          file.seek(start + 2L);
          file.readFully(entry);
          int compared = collator.compare(word.getBytes(), entry);
          if (compared == 0) {
            return true;
          }
          if (compared < 0) {
            high = mid - 1L;
          } else {
            low = mid + 1L;
          }
        }
      } finally {
        file.close();
      }
    } catch (Exception e) {
      // No word list on the device (not fetched yet, or the server has none): no sound known.
    }
    return false;
  }

  public final void showRecord(final int recordIndex, final String text) throws IOException, DictionaryException, ParseException {
    final LongRef offsetHolder = new LongRef();
    final LongRef offsetHolder2 = new LongRef();
    final DictionaryReader dictionary = this.dictionary;
    Assert.check((RawDocumentData) dictionary.header != null);
    // The shared decoder is made once; the collator is set to null because records are located by
    // index, not by comparison.
    if ((ParserState) dictionary.decoder == null) {
      ParserState parserState = new ParserState();
      dictionary.decoder = parserState;
      parserState.attach((ByteStream) dictionary.source);
    }
    final ParserState f = (ParserState) dictionary.decoder;
    final EntryRecord[] keys = ((RawDocumentData) dictionary.header).recordKeys;
    f.collator = null;
    f.variants = keys;
    // Gives the two numbers, passed on to showEntry as block and offset, for the record at that
    // index.
    f.locateRange(recordIndex, offsetHolder, offsetHolder2, null, null);
    final DictionaryReader dictionary2 = this.dictionary;
    Assert.check((RawDocumentData) dictionary2.header != null);
    if ((ParserState) dictionary2.decoder == null) {
      ParserState parserState = new ParserState();
      dictionary2.decoder = parserState;
      parserState.attach((ByteStream) dictionary2.source);
    }
    final ParserState f2 = (ParserState) dictionary2.decoder;
    final RawDocumentData header = (RawDocumentData) dictionary2.header;
    final EntryRecord[] keys2 = header.recordKeys;
    f2.collator = null;
    f2.variants = keys2;
    // The title is read from the record keys in the format the header gives.
    final String title = f2.getTitle(recordIndex, header.recordFormat);
    this.showEntry((int) offsetHolder.value, (int) offsetHolder2.value, title, text.toString());
  }

  public final boolean loadIndex() throws IOException, DictionaryException, ParseException {
    // Once the table of contents is known to be absent, later calls return false without reading
    // the header again.
    if (this.contentDisabled) {
      return false;
    }
    final DictionaryReader dictionary = this.dictionary;
    final RawDocumentData header = (RawDocumentData) dictionary.header;
    final int tocBlock = header.tocBlock;
    // A block number of 65535 or more means there is no table of contents.
    if (tocBlock >= 65535) {
      this.contentDisabled = true;
    } else {
      final HtmlNode block = dictionary.decompressBlock(tocBlock, header.tocOffset, createDecoder(dictionary.getEncoding()), this.parserFactory);
      int n = 0;
      // Counts the children before lastChild, so the last child gets no name. For example, four
      // children give three names.
      for (HtmlNode child = block.firstChild; child != block.lastChild; child = child.nextSibling) {
        ++n;
      }
      this.tocNames = new String[n];
      int n2 = 0;
      HtmlNode item = block.firstChild;
      while (item != block.lastChild) {
        // Each counted child must be a list item whose first child is text; the first one that is
        // not stops loading, leaves the remaining names null and returns false.
        if (item.type == 9) {
          final HtmlNode firstChild = item.firstChild;
          if (firstChild != null && firstChild.type == 1) {
            this.tocNames[n2] = new String(firstChild.text);
            item = item.nextSibling;
            ++n2;
            continue;
          }
        }
        Warnings.report("Expected list item");
        return false;
      }
    }
    this.loadDictionaryList();
    // With the table of contents enabled, the index is ready; when disabled, a contents page that
    // exists anyway is recorded in LongRef.EMPTY and reported, and false is returned.
    if (this.tocEnabled) {
      return true;
    }
    final RawDocumentData header2 = (RawDocumentData) this.dictionary.header;
    if (header2.contentsBlock >= 65535) {
      return true;
    }
    LongRef.EMPTY.value = header2.contentsOffset;
    Warnings.report("WARNING: Disabled content found");
    return false;
  }

  public final void queryText(final String s, CollationTable state, boolean searchText) throws IOException, LoadException {
    final byte[] bytes = s.getBytes(this.dictionary.getEncoding());
    final LongRef offsetHolder = new LongRef();
    // A non-exact search gives the position of the text among the words, clamped to the last word
    // like in executeQuery.
    this.dictionary.readEntry(bytes, true, offsetHolder);
    int n = (int) offsetHolder.value;
    if (n == this.getWordCount() && n > 0) {
      --n;
    }
    final DictionaryReader block = this.dictionary;
    final ParseTable codec = createDecoder(block.getEncoding());
    final ActionDispatcher parserFactory = this.parserFactory;
    final ResultSink callback = this.callback;
    Assert.check((RawDocumentData) block.header != null);
    // The styles block must be loaded before the tables built from it are used.
    block.loadBlock(((RawDocumentData) block.header).stylesBlock);
    if ((ParseTable) block.table == null) {
      block.initTables();
    }
    final LongRef wordStart = new LongRef();
    final LongRef wordCount = new LongRef();
    Assert.check((RawDocumentData) block.header != null);
    // The word collator is built once from the bytes of its block; the block is loaded first so
    // its size and contents can be read.
    if ((BinaryCollator) block.blocks == null) {
      final int collatorBlock = ((RawDocumentData) block.header).wordCollatorBlock;
      block.loadBlock(collatorBlock);
      final byte[] array = new byte[((ByteStream) block.source).size(collatorBlock)];
      ((ByteStream) block.source).readInto(collatorBlock, 0, array);
      block.blocks = new BinaryCollator(array);
    }
    if ((ParserState) block.decoder == null) {
      final ParserState parserState = new ParserState();
      block.decoder = parserState;
      parserState.attach((ByteStream) block.source);
    }
    final ParserState f = (ParserState) block.decoder;
    final BinaryCollator c = (BinaryCollator) block.blocks;
    final EntryRecord[] h = ((RawDocumentData) block.header).wordRecords;
    f.collator = c;
    f.variants = h;
    // Gives the first matching word and the number of matches.
    f.findRange(bytes, false, wordStart, wordCount);
    final LongRef indexStart = new LongRef();
    final LongRef indexCount = new LongRef();
    Assert.check((RawDocumentData) block.header != null);
    final RawDocumentData header = (RawDocumentData) block.header;
    // Dictionaries without index records report no index matches; otherwise the index collator is
    // built once the same way and used for the search.
    if (header.indexRecords == null) {
      indexCount.value = 0L;
      indexStart.value = 0L;
    } else {
      if ((BinaryCollator) block.entries == null) {
        final int collatorBlock = header.indexCollatorBlock;
        block.loadBlock(collatorBlock);
        final byte[] array2 = new byte[((ByteStream) block.source).size(collatorBlock)];
        ((ByteStream) block.source).readInto(collatorBlock, 0, array2);
        block.entries = new BinaryCollator(array2);
      }
      if ((ParserState) block.decoder == null) {
        final ParserState parserState = new ParserState();
        block.decoder = parserState;
        parserState.attach((ByteStream) block.source);
      }
      final ParserState f2 = (ParserState) block.decoder;
      final BinaryCollator d = (BinaryCollator) block.entries;
      final EntryRecord[] h2 = ((RawDocumentData) block.header).indexRecords;
      f2.collator = d;
      f2.variants = h2;
      f2.findRange(bytes, true, indexStart, indexCount);
    }
    final long wordMatches = wordCount.value;
    HtmlNode htmlNode2;
    long selected;
    build: {
      if (wordMatches != 0L || indexCount.value != 0L) {
        final LongRef blockIndex = new LongRef();
        final LongRef blockOffset = new LongRef();
        // Reports the number of word and index matches before anything is shown.
        callback.onBytes(wordMatches, indexCount.value);
        if (searchText) {
          final long words = wordCount.value;
          // A single hit is shown directly
          if (1L == words && indexCount.value == 0L) {
            block.locate((int) wordStart.value, blockIndex, blockOffset);
            selected = wordStart.value;
            htmlNode2 = block.decompressBlock((int) blockIndex.value, (int) blockOffset.value, codec, parserFactory);
            break build;
          }
          if (1L == indexCount.value && 0L == words) {
            selected = block.getOffset((int) indexStart.value);
            wordStart.value = selected;
            block.locate((int) selected, blockIndex, blockOffset);
            htmlNode2 = block.decompressBlock((int) blockIndex.value, (int) blockOffset.value, codec, parserFactory);
            break build;
          }
        }
        // Otherwise build an "x-variants" list of all hits
        final ParseTable styles = (ParseTable) block.table;
        // The variants list is built as a body element marked "x-variants", with one header per
        // word hit and then per index hit, each index hit mapped to its word first. For example, 3
        // word hits from 40 write words 40, 41 and 42.
        final TextParser builder = ActionDispatcher.setupSymbolStyles(styles, codec);
        builder.onElementStart(0);
        builder.onValue(0, 10, "x-variants".getBytes());
        ((ParseTable) block.table).getStyle("body.x-variants");
        Assert.check(true);
        final long wordEnd = wordStart.value + wordCount.value;
        while (wordStart.value < wordEnd) {
          block.writeVariantHeaders((int) wordStart.value, builder);
          wordStart.value += 1L;
        }
        final long indexEnd = indexStart.value + indexCount.value;
        while (indexStart.value < indexEnd) {
          block.writeVariantHeaders((int) (wordStart.value = block.getOffset((int) indexStart.value)), builder);
          indexStart.value += 1L;
        }
        builder.onElementEnd(0);
        htmlNode2 = (HtmlNode) builder.root;
      } else {
        htmlNode2 = null;
      }
      // A list or no result leaves selected at -1, so progress falls back to the searched
      // position.
      selected = -1L;
    }
    final int n7 = selected != -1L ? (int) selected : n;
    this.callback.onWarning(s);
    this.callback.onProgress(n7);
    final ResultSink resultSink = this.callback;
    // No hits at all gives onMessage; otherwise the entry or list is sent with the searched text
    // as title.
    if (htmlNode2 == null) {
      resultSink.onMessage(state.toString());
      return;
    }
    resultSink.onEvent(s, htmlNode2, state.toString());
  }

  public final void parseDictionaries(final XmlResourceParser xmlResourceParser, final Vector vector) throws IOException, XmlPullParserException {
    // depth counts the open tags: the root tag is at depth 1 and each dictionary tag at depth 2.
    int depth = 0;
    // 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
    for (int eventType = xmlResourceParser.getEventType(); eventType != 1; eventType = xmlResourceParser.next()) {
      if (eventType != 2) {
        if (eventType == 3) {
          depth--;
        }
        continue;
      }
      depth++;
      String name = xmlResourceParser.getName();
      String premiumUrl = null;
      if (depth == 1) {
        // Any tag at depth 1 other than dictionaries stops parsing with an XmlPullParserException.
        if (!name.equals("dictionaries")) {
          throw new XmlPullParserException("Expected 'dictionaries' tag", xmlResourceParser, null);
        }
        int productId = -1;
        int siteId = -1;
        for (int i = 0; i < xmlResourceParser.getAttributeCount(); ++i) {
          final String attributeName = xmlResourceParser.getAttributeName(i);
          String attributeValue = xmlResourceParser.getAttributeValue(i);
          if (attributeName.equals("product-id")) {
            // A product-id or site-id that is not a number throws NumberFormatException, which
            // ends parsing and reaches the caller.
            productId = Integer.valueOf(attributeValue);
          } else if (attributeName.equals("site-id")) {
            siteId = Integer.valueOf(attributeValue);
          } else if (attributeName.equals("disable-toc") && attributeValue.equalsIgnoreCase("yes")) {
            this.tocEnabled = false;
          } else if (attributeName.equals("disable-index") && attributeValue.equalsIgnoreCase("yes")) {
            // recognised, nothing to do
          } else if (attributeName.equals("native-ad-unit-id")) {
            if (attributeValue.equalsIgnoreCase("AD_UNIT_ID_PLACEHOLDER")) {
              Build.MANUFACTURER.equalsIgnoreCase("sony");
            }
          } else if (attributeName.equals("ad-unit-id")) {
            // The placeholder ad unit id is swapped for another placeholder on devices from one
            // manufacturer.
            if (attributeValue.equalsIgnoreCase("AD_UNIT_ID_PLACEHOLDER") && Build.MANUFACTURER.equalsIgnoreCase("sony")) {
              attributeValue = "SONY_AD_UNIT_ID_PLACEHOLDER";
            }
            this.adUnitId = attributeValue;
          } else if (attributeName.equals("ad-unit-id-facebook")) {
            this.adUnitIdFacebook = attributeValue;
          } else if (attributeName.equals("interstitial-ad-unit-id")) {
            this.interstitialAdUnitId = attributeValue;
          } else if (attributeName.equals("ad-most-publisher-id") || attributeName.equals("ad-most-banner-id") || attributeName.equals("ad-most-intersitial-id") || attributeName.equals("facebook-interstitial-id")) {
            // recognised, nothing to do
          } else if (attributeName.equals("ad-unit-id-list")) {
            this.adUnitIdList = attributeValue;
          } else if (attributeName.equals("ad-unit-id-article")) {
            this.adUnitIdArticle = attributeValue;
          } else if (attributeName.equals("ad-id-admob-native")) {
            this.admobNativeId = attributeValue;
          } else if (attributeName.equals("ad-id-admob-reward")) {
            this.admobRewardId = attributeValue;
          } else if (attributeName.equals("ad-id-admob-reward-interstitial")) {
            // recognised, nothing to do
          } else if (attributeName.equals("ad-id-admob-open-app")) {
            this.admobOpenAppId = attributeValue;
          } else if (attributeName.equals("advertising-url")) {
            Warnings.report("OPS! Use show-ads='yes'");
            // This attribute, like a non-numeric trial-days, stops parsing at once; as the root
            // tag comes first, the dictionary list is then empty.
            return;
          } else if (attributeName.equals("word-of-the-day")) {
            new String(attributeValue);
          } else if (attributeName.equals("home")) {
            this.home = new String(attributeValue);
          } else if (attributeName.equals("should-request-consent-info") && attributeValue.equalsIgnoreCase("yes")) {
            this.shouldRequestConsentInfo = true;
          } else if (attributeName.equals("should-apply-defined-in-app-promo") && attributeValue.equalsIgnoreCase("yes")) {
            this.shouldApplyDefinedInAppPromo = true;
          } else if ("personal-promo-interval".equals(attributeName)) {
            int personalPromoInterval;
            try {
              // A non-numeric interval becomes -1 instead of stopping the parse.
              personalPromoInterval = Integer.parseInt(attributeValue);
            } catch (NumberFormatException ex) {
              personalPromoInterval = -1;
            }
            this.personalPromoInterval = personalPromoInterval;
          } else if (attributeName.equals("trial-days")) {
            try {
              this.trialDays = Integer.parseInt(attributeValue);
            } catch (NumberFormatException ex2) {
              Warnings.report("OPS! trial-days must be a number");
              return;
            }
          } else if (attributeName.equals("in-mobi") && attributeValue.equalsIgnoreCase("yes")) {
            // recognised, nothing to do
          } else if (attributeName.equals("in-app-id")) {
            this.inAppId = attributeValue;
          } else if (attributeName.equals("in-app-personal-promo")) {
            this.inAppPersonalPromo = attributeValue;
          } else if (attributeName.equals("app-key")) {
            this.appKey = attributeValue;
          } else if (attributeName.equals("huawei-app-id") || attributeName.equals("huawei-iap-public-key") || attributeName.equals("facebook-app-id") || attributeName.equals("ad-id-facebook-native")) {
            // recognised, nothing to do
          } else if (attributeName.equals("userguide")) {
            this.userGuide = attributeValue;
          } else if (attributeName.equals("notifications") && attributeValue.equalsIgnoreCase("yes")) {
            this.notifications = true;
          } else if (attributeName.equals("in-app-id-yearly")) {
            this.inAppIdYearly = attributeValue;
          } else if (attributeName.equals("in-app-id-month-charged-yearly")) {
            this.inAppIdMonthChargedYearly = attributeValue;
          } else if (attributeName.equals("in-app-id-yearly-20")) {
            this.inAppIdYearly20 = attributeValue;
          } else if (attributeName.equals("in-app-id-weekly")) {
            this.inAppIdWeekly = attributeValue;
          } else if (attributeName.equals("in-app-id-monthly")) {
            this.inAppIdMonthly = attributeValue;
          } else if (attributeName.equals("in-app-id-quarterly")) {
            this.inAppIdQuarterly = attributeValue;
          } else if (attributeName.equals("in-app-id-yearly-promo")) {
            this.inAppIdYearlyPromo = attributeValue;
          } else if (attributeName.equals("in-app-id-month-charged-yearly-promo")) {
            this.inAppIdMonthChargedYearlyPromo = attributeValue;
          } else if (attributeName.equals("in-app-id-yearly-20-promo")) {
            this.inAppIdYearly20Promo = attributeValue;
          } else if (attributeName.equals("in-app-id-trial")) {
            this.inAppIdTrial = attributeValue;
          } else if (attributeName.equals("in-app-id-month-promo")) {
            this.inAppIdMonthPromo = attributeValue;
          } else if (attributeName.equals("in-app-id-yearly-10-promo")) {
            this.inAppIdYearly10Promo = attributeValue;
          } else if (attributeName.equals("in-app-id-yearly-monthly-intro-price")) {
            this.inAppIdYearlyMonthlyIntroPrice = attributeValue;
          } else if (attributeName.equals("in-app-id-monthly-promo")) {
            this.inAppIdMonthlyPromo = attributeValue;
          } else if (attributeName.equals("in-app-id-quarterly-promo")) {
            this.inAppIdQuarterlyPromo = attributeValue;
          }
        }
        this.productInfo = null;
        if (productId >= 0) {
          // id the product, kind the site
          this.productInfo = new Position(productId, siteId);
        }
      } else if (depth == 2 && name.equals("dictionary")) {
        String dictionaryName = null;
        String url = null;
        String lang = null;
        String audioServerUri = null;
        String downloadUrl = null;
        String alternateUrl = null;
        String alternateDownloadUrl = null;
        String premiumDownloadUrl = null;
        int siteId = -1;
        int productId = -1;
        boolean premiumDb = false;
        for (int j = 0; j < xmlResourceParser.getAttributeCount(); ++j) {
          final String attributeName2 = xmlResourceParser.getAttributeName(j);
          final String attributeValue8 = xmlResourceParser.getAttributeValue(j);
          if (attributeName2.equals("product-id")) {
            productId = Integer.valueOf(attributeValue8);
          } else if (attributeName2.equals("site-id")) {
            siteId = Integer.valueOf(attributeValue8);
          } else if (attributeName2.equals("name")) {
            dictionaryName = attributeValue8;
          } else if (attributeName2.equals("lang")) {
            lang = attributeValue8;
          } else if (attributeName2.equals("url")) {
            url = attributeValue8;
          } else if (attributeName2.equals("audio-server-uri")) {
            audioServerUri = attributeValue8;
          } else if (attributeName2.equals("download-url")) {
            downloadUrl = attributeValue8;
          } else if (attributeName2.equals("alternate-url")) {
            alternateUrl = attributeValue8;
          } else if (attributeName2.equals("alternate-download-url")) {
            alternateDownloadUrl = attributeValue8;
          } else if (attributeName2.equals("premium-url")) {
            // Any dictionary with a premium-url marks the engine as premium.
            this.premium = true;
            premiumUrl = attributeValue8;
          } else if (attributeName2.equals("premium-download-url")) {
            premiumDownloadUrl = attributeValue8;
          } else if (attributeName2.equals("premium-db") && attributeValue8.equalsIgnoreCase("yes")) {
            premiumDb = true;
          }
        }
        // name and url are required; either one missing stops parsing with an exception.
        if (dictionaryName == null) {
          throw new XmlPullParserException("Expected 'name' attribute", xmlResourceParser, null);
        }
        if (url == null) {
          throw new XmlPullParserException("Expected 'url' attribute", xmlResourceParser, null);
        }
        final DictionaryInfo e = new DictionaryInfo();
        e.premiumDb = false;
        e.url = url;
        e.name = dictionaryName;
        e.lang = lang;
        e.productId = productId;
        e.siteId = siteId;
        e.audioServerUri = audioServerUri;
        e.downloadUrl = downloadUrl;
        e.alternateUrl = alternateUrl;
        e.alternateDownloadUrl = alternateDownloadUrl;
        // substring(46) drops the 46-character query prefix the url was checked for and keeps the
        // file name, which goes under the download path.
        if (downloadUrl == null && url.startsWith("http://dicts.samples.example/cgi-bin/pdb?file=")) {
          e.downloadUrl = "http://dicts.samples.example/dicts/" + e.url.substring(46);
        }
        e.premiumUrl = premiumUrl;
        e.premiumDownloadUrl = premiumDownloadUrl;
        if (premiumUrl != null && premiumDownloadUrl == null && premiumUrl.startsWith("http://dicts.samples.example/cgi-bin/pdb?file=")) {
          e.premiumDownloadUrl = "http://dicts.samples.example/dicts/" + e.premiumUrl.substring(46);
        }
        e.premiumDb = premiumDb;
        // The id is the url without its scheme, made safe for a file name
        int n = url.indexOf(":");
        if (n >= 0) {
          do {
            ++n;
          } while (url.charAt(n) == '/');
          e.id = url.substring(n);
        } else {
          e.id = url;
        }
        e.id = e.id.replace('/', '.');
        e.id = e.id.replace('?', '.');
        e.id = e.id.replace(':', '.');
        vector.add(e);
      }
    }
  }

  public final void runOnCacheThread(final Runnable runnable) {
    synchronized (this) {
      // On the main thread the task moves to a new thread; elsewhere it runs at once, holding this
      // engine's lock until it ends.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        final Thread initThread = this.initThread;
        // The new thread waits for the one before it, then runs the task
        this.initThread = new Thread(() -> {
          if (initThread != null) {
            try {
              initThread.join();
            } catch (InterruptedException e) {
              Thread.currentThread().interrupt();
            }
          }
          // Tasks run in the order they were queued, since each thread first waits for the one
          // before it.
          runnable.run();
        }, "MSDictEngine-cacheFolderInit");
        this.initThread.start();
        return;
      }
      runnable.run();
    }
  }
}
