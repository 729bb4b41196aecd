package com.rentenia.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.rentenia.bmhshuihulu.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * dp/px conversion, level badges, distance text and image-file helpers. Constructing it (done on
 * every activity resume) records the display metrics for the static helpers.
 */
public class DensityUtil {
	/** Badge drawables for levels 0..5; higher levels use the last one. */
	private static final int[] LEVEL_ICONS = { R.drawable.level_0, R.drawable.level_1, R.drawable.level_2,
			R.drawable.level_3, R.drawable.level_4, R.drawable.level_5 };

	/** Longest side of an image written by compressImage. */
	private static final int COMPRESS_MAX_SIDE = 800;

	/**
	 * The metrics live in static fields. Before any instance exists, DisplayUtils reads them from
	 * the application resources instead.
	 */
	public DensityUtil(Activity activity) {
		DisplayUtils.setMetrics(activity.getResources().getDisplayMetrics());
	}

	public static int dip2px(float dp) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
		// 1.5 is 4.5, which gives 5.
		return (int) (dp * DisplayUtils.getDensity() + 0.5f);
	}

	public static int dp2px(int dp) {
		return dip2px(dp);
	}

	/**
	 * The badge drawable of a wealth/charm level: a fractional level counts as the next whole
	 * level, and the level is clamped to 0..5.
	 */
	public static int getLevelIcon(double level) {
		// Examples: 2.1 gives index 3, 2.0 gives 2, -0.5 gives 0, and 9 gives 5.
		int index = (int) Math.ceil(level);
		if (index < 0)
			index = 0;
		if (index >= LEVEL_ICONS.length)
			index = LEVEL_ICONS.length - 1;
		return LEVEL_ICONS[index];
	}

	/**
	 * A distance in metres as km text with two decimals (truncated), at least "0.01km"; "" when the
	 * value is empty or not a number.
	 */
	public static String formatDistance(String meters) {
		if (TextUtils.isEmpty(meters))
			return "";
		double distance;
		try {
			// Truncates to 10 m steps: "1234" gives 123.4, cut to 123, which is 1.23 km. "5" gives
			// 0.0, which becomes 0.01 below.
			distance = (int) (Double.valueOf(meters) / 10) / 100.0;
		} catch (NumberFormatException e) {
			return "";
		}
		if (distance == 0) {
			distance = 0.01;
		}
		// Double.toString drops trailing zeros, so 1200 m gives "1.2km", not "1.20km".
		return distance + "km";
	}

	/**
	 * A gallery pick Intent for one image.
	 */
	public static Intent getImagePickIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	public static Intent getPickImageIntent() {
		return getImagePickIntent();
	}

	public static void copyFile(String src, String dst) throws IOException {
		// copy closes the stream opened here.
		copy(new FileInputStream(src), dst);
	}

	/** Writes in to the file dst, then closes in. */
	public static void copy(InputStream in, String dst) throws IOException {
		try {
			// If dst cannot be opened, the outer finally still closes in.
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static void saveImage(String src, String dst) throws IOException {
		copyFile(src, dst);
	}

	/**
	 * MD5 of the text as lower-case hex, used as a file name.
	 */
	public static String hashName(String text) {
		try {
			// UTF-8 bytes give the same name for the same text on every device; the result is
			// always 32 hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 keeps each byte at exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so neither catch is expected to run.
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Writes src as a JPEG (quality 80) scaled down so its longest side is at most 800 px. Nothing
	 * is written when src cannot be decoded or dst cannot be written.
	 */
	public static void compressImage(String src, String dst) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, options);
		// For an undecodable file both sizes are -1, so the loop below does not run and the next
		// decode returns null.
		int longest = Math.max(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Halves until the decoded side is at most 1600. Example: 4000 px needs sample 4 and
		// decodes at 1000, which the scaling below brings to 800.
		while (longest / options.inSampleSize > COMPRESS_MAX_SIDE * 2) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(src, options);
		if (bitmap == null) {
			Logger.error("compressImage: cannot decode " + src);
			return;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > COMPRESS_MAX_SIDE) {
			// Example: 1000x750 gives a scale of 0.8 and an output of 800x600.
			float scale = COMPRESS_MAX_SIDE / (float) side;
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
		}
		try {
			OutputStream out = new FileOutputStream(new File(dst));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.error("compressImage: " + e.getMessage());
		}
	}

	/**
	 * Same job as TextUtils.join.
	 */
	public static String join(String separator, String[] parts) {
		return TextUtils.join(separator, parts);
	}
}
