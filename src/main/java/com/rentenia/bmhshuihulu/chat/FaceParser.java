/*
 * Turns chat face codes into inline pictures. The constructor reads two resource arrays, the codes
 * and the pictures' resource ids, which are paired by index. parseFaces covers each occurrence of
 * each code in a text with an ImageSpan built by getIcon, and the face panel lists the faces
 * through getCount, getCode and getIcon.
 */
package com.rentenia.bmhshuihulu.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.rentenia.bmhshuihulu.R;

/**
 * The chat faces: codes such as [微笑] (values/chat.xml chat_face_codes) shown as their pictures
 * (chat_face_icons).
 */
public class FaceParser {
    private final Context context;
    private final String[] codes;
    private final int[] icons;

    public FaceParser(Context context) {
        this.context = context;
        codes = context.getResources().getStringArray(R.array.chat_face_codes);
        // A TypedArray is needed to read drawable references; getResourceId gives 0 for an entry
        // that is not a resource.
        TypedArray array = context.getResources().obtainTypedArray(R.array.chat_face_icons);
        icons = new int[array.length()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = array.getResourceId(i, 0);
        }
        // The ids have been copied into icons, so the TypedArray can go back to the system here.
        array.recycle();
    }

    /** text with each face code covered by its picture. */
    public CharSequence parseFaces(String text) {
        SpannableString faces = new SpannableString(text);
        for (int i = 0; i < codes.length; i++) {
            // The search resumes after the end of each match, so "[a][a]" with code "[a]" is found
            // at 0 and then at 3, and overlapping repeats of one code are covered once.
            for (int at = text.indexOf(codes[i]); at >= 0; at = text.indexOf(codes[i], at + codes[i].length())) {
                faces.setSpan(new ImageSpan(getIcon(i)), at, at + codes[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return faces;
    }

    public int getCount() {
        return codes.length;
    }

    public String getCode(int index) {
        return codes[index];
    }

    /** The picture of face index, sized to text (20dp). */
    public Drawable getIcon(int index) {
        Drawable icon = context.getResources().getDrawable(icons[index]);
        // 20dp in pixels, truncated by the cast: on a screen with density 2.0 this is 40.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        icon.setBounds(0, 0, size, size);
        return icon;
    }
}
