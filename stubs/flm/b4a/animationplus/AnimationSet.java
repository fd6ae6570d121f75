// Stand-in for the AnimationPlus library (flm.b4a.animationplus, not served by any registry), written
// for this project: several AnimationPlus animations run together on one view.
package flm.b4a.animationplus;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class AnimationSet extends AbsObjectWrapper<android.view.animation.AnimationSet> {
    public void Initialize(boolean shareInterpolator) {
        setObject(new android.view.animation.AnimationSet(shareInterpolator));
    }

    public void AddAnimation(AnimationPlusWrapper animation) {
        getObject().addAnimation(animation.getObject());
    }

    public void setDuration(long duration) {
        getObject().setDuration(duration);
    }

    public void setPersistAfter(boolean persist) {
        getObject().setFillAfter(persist);
    }

    public void Start(View view) {
        view.startAnimation(getObject());
    }

    public void Stop(View view) {
        view.clearAnimation();
    }
}
