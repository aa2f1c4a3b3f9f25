// Stand-in for CleverTap's CleverTapMetaDataNotFoundException: CleverTapAPI.getInstance's "account settings
// missing from the manifest" error. The stand-in needs no account, so it is never thrown.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
