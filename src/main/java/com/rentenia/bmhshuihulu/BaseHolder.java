package com.rentenia.bmhshuihulu;

import android.annotation.SuppressLint;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class BaseHolder {
}
