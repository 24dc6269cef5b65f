package com.fenlerel.connect.common.beans;

/** Answer to payments:extend-microsoft-subscription; no caller reads its members, and the mapper skips the properties a class lacks. */
public class MicrosoftUpgradeResponse {
}
