// Stand-in for the Baidu social share SDK (not on a public registry): the error type passed to
// IBaiduListener.onError.
package com.baidu.cloudsdk;

public class BaiduException extends Exception {
}
