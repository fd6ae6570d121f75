// Stand-in for the B4A runtime (anywheresoftware.b4a, not served by any registry), written for this
// project: what every view wrapper offers. Positions live in the view's BALayout.LayoutParams.
package anywheresoftware.b4a.objects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.util.HashMap;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    /** The running SetLayoutAnimated animation of each view, so a new one replaces it. */
    private static final HashMap<View, ValueAnimator> layoutAnimators = new HashMap<View, ValueAnimator>();

    /** The background image set by SetBackgroundImageNew. */
    public static class BitmapDrawableWrapper extends AbsObjectWrapper<BitmapDrawable> {
        public void setGravity(int gravity) {
            getObject().setGravity(gravity);
        }
    }

    /** Gives the view an id and, when eventName is not empty, raises its click, long click and touch events on ba. */
    protected void innerInitialize(final BA ba, String eventName) {
        T view = getObject();
        view.setId(++lastId);
        final String name = eventName.toLowerCase(BA.cul);
        if (name.isEmpty())
            return;
        if (ba.subExists(name + "_click"))
            view.setOnClickListener(v -> ba.raiseEvent(v, name + "_click"));
        if (ba.subExists(name + "_longclick"))
            view.setOnLongClickListener(v -> {
                ba.raiseEvent(v, name + "_longclick");
                return true;
            });
        if (ba.subExists(name + "_touch"))
            view.setOnTouchListener((v, event) -> {
                ba.raiseEvent(v, name + "_touch", event.getActionMasked(), event.getX(), event.getY());
                return true;
            });
    }

    public void RemoveView() {
        T view = getObject();
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public Object getParent() {
        return getObject().getParent();
    }

    public int getLeft() {
        T view = getObject();
        return view.getLayoutParams() instanceof BALayout.LayoutParams lp ? lp.left : view.getLeft();
    }

    public int getTop() {
        T view = getObject();
        return view.getLayoutParams() instanceof BALayout.LayoutParams lp ? lp.top : view.getTop();
    }

    public int getWidth() {
        T view = getObject();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : view.getWidth();
    }

    public int getHeight() {
        T view = getObject();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : view.getHeight();
    }

    public void setLeft(int left) {
        SetLayout(left, getTop(), getWidth(), getHeight());
    }

    public void setTop(int top) {
        SetLayout(getLeft(), top, getWidth(), getHeight());
    }

    public void SetLayout(int left, int top, int width, int height) {
        T view = getObject();
        if (view.getLayoutParams() instanceof BALayout.LayoutParams lp) {
            lp.left = left;
            lp.top = top;
            lp.width = width;
            lp.height = height;
            view.requestLayout();
        } else {
            view.setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
        }
    }

    /** Moves and resizes the view over duration ms; the last frame sets the exact values. */
    public void SetLayoutAnimated(int duration, final int left, final int top, final int width, final int height) {
        final T view = getObject();
        ValueAnimator running = layoutAnimators.remove(view);
        if (running != null)
            running.cancel();
        if (duration <= 0) {
            SetLayout(left, top, width, height);
            return;
        }
        if (!(view.getLayoutParams() instanceof BALayout.LayoutParams))
            SetLayout(getLeft(), getTop(), getWidth(), getHeight());
        final BALayout.LayoutParams lp = (BALayout.LayoutParams) view.getLayoutParams();
        final int left0 = lp.left, top0 = lp.top, width0 = lp.width, height0 = lp.height;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            lp.left = left0 + Math.round((left - left0) * f);
            lp.top = top0 + Math.round((top - top0) * f);
            lp.width = width0 + Math.round((width - width0) * f);
            lp.height = height0 + Math.round((height - height0) * f);
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                layoutAnimators.remove(view, a);
            }
        });
        layoutAnimators.put(view, animator);
        animator.start();
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setElevation(float elevation) {
        getObject().setElevation(elevation);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public BitmapDrawableWrapper SetBackgroundImageNew(Bitmap bitmap) {
        T view = getObject();
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        view.setBackground(drawable);
        BitmapDrawableWrapper wrapper = new BitmapDrawableWrapper();
        wrapper.setObject(drawable);
        return wrapper;
    }
}
