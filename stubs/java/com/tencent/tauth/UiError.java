// Stand-in for the Tencent Open SDK's UiError: the error passed to IUiListener.onError (the app
// reads nothing from it, and the Tencent stand-in never fails).
package com.tencent.tauth;

/**
 * Empty here; the Tencent SDK's UiError holds errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
