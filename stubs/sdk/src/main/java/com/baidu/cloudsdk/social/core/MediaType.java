// Stand-in for the Baidu social share SDK (not on a public registry): the share targets the app
// names.
package com.baidu.cloudsdk.social.core;

public enum MediaType {
	BAIDU
}
