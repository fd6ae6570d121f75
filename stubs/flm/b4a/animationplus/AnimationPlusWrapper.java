// Stand-in for the AnimationPlus library (flm.b4a.animationplus, not served by any registry), written
// for this project: one view animation, raising event_animationend on its BA when it ends.
package flm.b4a.animationplus;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AnimationPlusWrapper extends AbsObjectWrapper<Animation> {
    public void InitializeAlpha(BA ba, String eventName, float fromAlpha, float toAlpha) {
        init(ba, eventName, new AlphaAnimation(fromAlpha, toAlpha));
    }

    public void InitializeTranslate(BA ba, String eventName, float fromDX, float toDX, float fromDY, float toDY) {
        init(ba, eventName, new TranslateAnimation(fromDX, toDX, fromDY, toDY));
    }

    /** Scales about the centre of the view it runs on. */
    public void InitializeScaleCenter(BA ba, String eventName, float fromX, float fromY, float toX, float toY, View view) {
        init(ba, eventName, new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
    }

    /** Rotates about the centre of the view it runs on. */
    public void InitializeRotateCenter(BA ba, String eventName, float fromDegrees, float toDegrees, View view) {
        init(ba, eventName, new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
    }

    private void init(final BA ba, String eventName, Animation animation) {
        setObject(animation);
        if (eventName.isEmpty())
            return;
        final String event = eventName.toLowerCase(BA.cul) + "_animationend";
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                ba.raiseEvent(a, event);
            }

            public void onAnimationRepeat(Animation a) {
            }
        });
    }

    public long getDuration() {
        return getObject().getDuration();
    }

    public void setDuration(long duration) {
        getObject().setDuration(duration);
    }

    public void setStartOffset(long offset) {
        getObject().setStartOffset(offset);
    }

    public void setRepeatCount(int count) {
        getObject().setRepeatCount(count);
    }

    public void setRepeatMode(int mode) {
        getObject().setRepeatMode(mode);
    }

    public void setPersistAfter(boolean persist) {
        getObject().setFillAfter(persist);
    }

    /** 0 accelerate-decelerate, 1 accelerate, 2 decelerate, anything else linear. */
    public void SetInterpolator(int type) {
        switch (type) {
            case 0:
                getObject().setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            case 1:
                getObject().setInterpolator(new AccelerateInterpolator());
                break;
            case 2:
                getObject().setInterpolator(new DecelerateInterpolator());
                break;
            default:
                getObject().setInterpolator(new LinearInterpolator());
        }
    }

    public void Start(View view) {
        view.startAnimation(getObject());
    }

    public static void Stop(View view) {
        view.clearAnimation();
    }
}
