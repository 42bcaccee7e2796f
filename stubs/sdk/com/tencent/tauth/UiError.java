// Stand-in for the Tencent QQ SDK's UiError, which no registry serves: the stand-in never reports one.
package com.tencent.tauth;

/**
 * This stub is empty, while the QQ SDK's UiError carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
