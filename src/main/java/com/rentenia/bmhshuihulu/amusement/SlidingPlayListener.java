package com.rentenia.bmhshuihulu.amusement;

/**
 * desc：轮播
 * */
public abstract interface SlidingPlayListener {
}
