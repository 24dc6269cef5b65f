/*
 * An immutable pair of a policy name and a raw config map, compared by value; both parts must be
 * non-null.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Map;

public final class PolicySelection {
  public final String policyName;
  public final Map rawConfig;

  public PolicySelection(String policyName, Map rawConfigValue) {
    // checkNotNull throws a NullPointerException naming the missing argument, so a half-built
    // instance never exists.
    this.policyName = Preconditions.checkNotNull(policyName, "policyName");
    this.rawConfig = Preconditions.checkNotNull(rawConfigValue, "rawConfigValue");
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof PolicySelection) {
      PolicySelection that = (PolicySelection) o;
      // Equality compares the name and then the map contents with Map.equals; the class is final,
      // so no subclass can break symmetry.
      return this.policyName.equals(that.policyName) && this.rawConfig.equals(that.rawConfig);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, keeping the two consistent.
    return Objects.hashCode(policyName, rawConfig);
  }

  @Override public String toString() {
    // The map is labelled rawConfigValue in the text, even though the field is named rawConfig.
    return MoreObjects.toStringHelper(this)
      .add("policyName", policyName)
      .add("rawConfigValue", rawConfig).toString();
  }
}
