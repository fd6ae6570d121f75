// Stand-in for the B4A runtime (anywheresoftware.b4a), written for this project: short sound clips.
package anywheresoftware.b4a.audio;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;

public class SoundPoolWrapper extends AbsObjectWrapper<SoundPool> {
    public void Initialize(int maxStreams) {
        setObject(new SoundPool.Builder().setMaxStreams(maxStreams).build());
    }

    /** Starts loading the clip and returns its sound id; loading finishes in the background. */
    public int Load(String dir, String fileName) throws IOException {
        if (File.getDirAssets().equals(dir)) {
            AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName);
            try {
                return getObject().load(fd, 1);
            } finally {
                fd.close();
            }
        }
        return getObject().load(File.Combine(dir, fileName), 1);
    }

    /** Returns the stream id, or 0 when the clip could not be played. */
    public int Play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        return getObject().play(soundId, leftVolume, rightVolume, priority, loop, rate);
    }

    public void Release() {
        getObject().release();
    }
}
