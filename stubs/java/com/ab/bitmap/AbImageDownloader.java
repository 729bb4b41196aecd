// Stand-in for the andbase library's AbImageDownloader: the app only declares a field of this type.
package com.ab.bitmap;

public class AbImageDownloader {
}
