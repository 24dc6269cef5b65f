/*
 * Bean pairing an iso string with a numeric code, whose accessors carry SerializedKey names.
 * compareTo orders by iso alone, so equal iso values compare as 0 whatever their code.
 */
package unnamed;

public class CurrencyEntry implements Comparable<CurrencyEntry>  {
  public String iso;
  public int code;

  public CurrencyEntry() {
  }

  public CurrencyEntry(String iso, int code) {
    this.iso = iso;
    this.code = code;
  }

  @SerializedKey("code")
  public int getCode() {
    return code;
  }

  @SerializedKey("code")
  public void setCode(int code) {
    this.code = code;
  }

  @SerializedKey("iso")
  public String getIso() {
    return iso;
  }

  @SerializedKey("iso")
  public void setIso(String iso) {
    this.iso = iso;
  }

  @Override
  public int compareTo(CurrencyEntry o) {
    return  this.iso.compareTo(o.iso);
  }
}
