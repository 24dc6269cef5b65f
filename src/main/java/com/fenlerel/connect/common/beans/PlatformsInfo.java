package com.fenlerel.connect.common.beans;

/** Carried by ApiToken (the platforms an account last signed in from); no caller reads its members, and the mapper skips the properties a class lacks. */
public class PlatformsInfo {
}
