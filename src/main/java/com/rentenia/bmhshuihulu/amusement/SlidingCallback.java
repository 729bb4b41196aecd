package com.rentenia.bmhshuihulu.amusement;

/**
 * desc：回调
 * */
interface SlidingCallback {
}
