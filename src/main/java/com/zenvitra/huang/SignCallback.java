package com.zenvitra.huang;

public interface SignCallback {
}
