package com.taptap.sdk;

/**
 * Stand-in for the TapTap login SDK's access token of a signed-in account.
 */
public class AccessToken {
}
