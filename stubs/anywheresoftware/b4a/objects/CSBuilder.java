// Stand-in for the B4A runtime (anywheresoftware.b4a), written for this project: styled text.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

/**
 * Typeface and Color open a span that runs until Pop or PopAll closes it; Image adds one
 * placeholder character shown as the bitmap (it opens nothing).
 */
public class CSBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
    private final ArrayList<Object> openSpans = new ArrayList<Object>();
    private final ArrayList<Integer> openStarts = new ArrayList<Integer>();

    public CSBuilder Initialize() {
        setObject(new SpannableStringBuilder());
        openSpans.clear();
        openStarts.clear();
        return this;
    }

    public CSBuilder Append(CharSequence text) {
        getObject().append(text);
        return this;
    }

    public CSBuilder Typeface(android.graphics.Typeface typeface) {
        return open(new TypefaceSpan(typeface));
    }

    public CSBuilder Color(int color) {
        return open(new ForegroundColorSpan(color));
    }

    /** Adds one placeholder character drawn as the bitmap at width x height pixels. */
    public CSBuilder Image(Bitmap bitmap, int width, int height, boolean alignBottom) {
        BitmapDrawable drawable = new BitmapDrawable(
                BA.applicationContext == null ? null : BA.applicationContext.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        SpannableStringBuilder sb = getObject();
        int start = sb.length();
        sb.append('.');
        sb.setSpan(new ImageSpan(drawable, alignBottom ? DynamicDrawableSpan.ALIGN_BOTTOM : DynamicDrawableSpan.ALIGN_BASELINE),
                start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Closes the last open span; does nothing when none is open. */
    public CSBuilder Pop() {
        int last = openSpans.size() - 1;
        if (last >= 0) {
            getObject().setSpan(openSpans.remove(last), openStarts.remove(last), getObject().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CSBuilder PopAll() {
        while (!openSpans.isEmpty())
            Pop();
        return this;
    }

    private CSBuilder open(Object span) {
        openSpans.add(span);
        openStarts.add(getObject().length());
        return this;
    }
}
