/*
 * Client authentication choices: FAKE, MTLS and CUSTOM_MANAGERS.
 */
package unnamed;

public enum ClientAuthMode {
  FAKE,
  MTLS,
  CUSTOM_MANAGERS
}
