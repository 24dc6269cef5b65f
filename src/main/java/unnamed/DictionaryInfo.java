/*
 * One dictionary the app offers, read by MSDictEngine.parseDictionaries from a <dictionary> element
 * of res/xml/dictionary.xml. id is the url without its scheme, made safe for a file name; a local
 * copy of the dictionary lives at <cache folder>/<id>. url (or premiumUrl for a premium user)
 * streams it, downloadUrl (premiumDownloadUrl) serves the whole file; a paid edition uses
 * alternateUrl and alternateDownloadUrl instead where the list gives them. customName is the name the
 * user gave it; requiresUnlock keeps it closed to a restricted user.
 */
package unnamed;

public final class DictionaryInfo {
    public String id;
    public String name;
    public String customName;
    public String url;
    public String alternateUrl;
    public String lang;
    public int productId;
    public int siteId;
    public String audioServerUri;
    public String downloadUrl;
    public String alternateDownloadUrl;
    public String premiumUrl;
    public String premiumDownloadUrl;
    public boolean premiumDb;
    public boolean requiresUnlock;
}
