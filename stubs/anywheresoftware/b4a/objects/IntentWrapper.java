// Stand-in for the B4A runtime (anywheresoftware.b4a), written for this project: an Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    /** An intent with the given action; an empty uri leaves the intent without data. */
    public void Initialize(String action, String uri) {
        Intent intent = new Intent(action);
        if (uri != null && uri.length() > 0)
            intent.setData(Uri.parse(uri));
        setObject(intent);
    }

    /** The project puts texts and Uris. */
    public void PutExtra(String name, Object value) {
        if (value instanceof Parcelable)
            getObject().putExtra(name, (Parcelable) value);
        else
            getObject().putExtra(name, String.valueOf(value));
    }

    /** Sets the MIME type, keeping the intent's data (Intent.setType alone would clear it). */
    public void SetType(String type) {
        Intent intent = getObject();
        if (intent.getData() != null)
            intent.setDataAndType(intent.getData(), type);
        else
            intent.setType(type);
    }

    /** Replaces the wrapped intent with a chooser that offers it. */
    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }
}
