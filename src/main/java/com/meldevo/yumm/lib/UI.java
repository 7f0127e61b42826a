/*
 * A full-size RelativeLayout that keeps numbered views (images and labels) with percent-based
 * positions and applies changes through tasks posted to a Handler. Public methods update the id,
 * view and position tables at once and post the matching view work, so callers get ids and read
 * back values before the views change. Moving, scaling, rotating and fading go to the view unless
 * an animation target is pending. objectPrepareAnimation opens a target, later calls edit only
 * that target, and objectStartAnimation posts it as an AnimateObjectTask. Score events are relayed
 * to an optional listener.
 */
package com.meldevo.yumm.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.b.a.LabelView;

import java.io.IOException;
import java.io.InputStream;

public class UI extends RelativeLayout {
    private final String tag = "YummUI";
    /**
     * Last id handed out; ids start at 1, grow by one per created image or label, and restart
     * after clearAll.
     */
    private int idCounter = 0;
    /**
     * Multiplier applied to an image's pixel size when it is created; images that already exist
     * keep their size.
     */
    private float uiScale = 1.0f;
    /**
     * Built with no Looper argument, so posted tasks run on the thread that constructed this
     * layout.
     */
    private Handler handler;
    /**
     * Views by id, the lookup that every object and label method starts from.
     */
    SparseArray<View> views;
    Context context;
    /**
     * Pending animation targets by id; an entry makes the object setters edit the target instead
     * of the view.
     */
    private SparseArray<ObjectProperties> properties;
    /**
     * Last known position and transform per id, in percent of this layout.
     */
    private SparseArray<ViewPosition> positions;
    private YummListener listener;

    public UI(Context context) {
        super(context);
        handler = new Handler();
        this.views = new SparseArray<>();
        this.positions = new SparseArray<>();
        this.properties = new SparseArray<>();
        this.context = context;
    }

    /**
     * Rounds a percent of the current width: a width of 1080 and 25 give 270. Before layout the
     * width is 0, so every result is 0.
     */
    int widthFromPercent(float percent) {
        return Math.round(getWidth() * percent / 100.0f);
    }

    // Sizes and places a view; the position is given in percent of this layout's size.
    void applyLayout(View view, ViewPosition position) {
        // Size and margins all scale from percent: on a 1000x2000 layout, width 10 and y 50 give a
        // 100 px wide view with a 1000 px top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthFromPercent(position.width), heightFromPercent(position.height));
        params.leftMargin = widthFromPercent(position.x);
        params.topMargin = heightFromPercent(position.y);
        view.setLayoutParams(params);
    }

    private ViewPosition getViewPosition(int id) {
        ViewPosition position = this.positions.get(id);
        if (position == null) {
            // Unknown ids get a new 5 by 5 percent position with x and y 0, alpha 1 and scale 1;
            // it is not stored in positions.
            return new ViewPosition(5.0f, 5.0f);
        }
        return position;
    }

    final int heightFromPercent(float percent) {
        return Math.round(getHeight() * percent / 100.0f);
    }

    public void clearAll() {
        Log.i("YummUI", "clearAll");
        // The tables are emptied now, while the posted task runs later; the next created object
        // gets id 1 again.
        this.handler.post(new ClearAllTask(this));
        this.idCounter = 0;
        this.views.clear();
        this.positions.clear();
        this.properties.clear();
    }

    public void countLose() {
        if (this.listener != null) {
            this.listener.countLose();
        }
    }

    public void countWin() {
        if (this.listener != null) {
            this.listener.countWin();
        }
    }

    public YummListener getScoreListener() {
        return this.listener;
    }

    public int imageCreate(String path) {
        try {
            // Any IOException, whether from opening the asset or from closing the stream, returns
            // -1 without using up an id.
            InputStream stream = this.context.getAssets().open(path);
            Drawable drawable = Drawable.createFromStream(stream, null);
            stream.close();
            // An asset that does not decode also returns -1 and leaves the counter unchanged.
            if (drawable == null) {
                return -1;
            }
            this.idCounter++;
            int id = this.idCounter;
            ImageView view = new ImageView(this.context);
            view.setImageDrawable(drawable);
            int iw;
            int ih;
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                // Bitmap images take their pixel size times uiScale, so 200 px at scale 1.5 gives
                // 300; other drawables use their intrinsic size.
                iw = Math.round(bd.getBitmap().getWidth() * this.uiScale);
                ih = Math.round(bd.getBitmap().getHeight() * this.uiScale);
            } else {
                iw = Math.round(drawable.getIntrinsicWidth() * this.uiScale);
                ih = Math.round(drawable.getIntrinsicHeight() * this.uiScale);
            }
            this.views.append(id, view);
            // Size is stored as a percent of the current layout, so 300 px on a 1200 px wide
            // layout is 25.
            this.positions.append(id, new ViewPosition(iw * 100.0f / getWidth(), ih * 100.0f / getHeight()));
            // The view is stored and its id returned before CreateImageTask runs, so callers can
            // address it at once.
            this.handler.post(new CreateImageTask(this, iw, ih, view));
            return id;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * width and height are percents of this layout and become the stored position size; the new id
     * is returned and is never -1.
     */
    public int labelCreate(float width, float height) {
        Log.i("YummUI", "labelCreate");
        this.idCounter++;
        int id = this.idCounter;
        LabelView label = new LabelView(this.context);
        label.setGravity(Gravity.CENTER);
        try {
            // If the font fails to load, the error is printed and the label keeps its default
            // typeface.
            Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/Malina.otf");
            label.setTypeface(tf);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.views.append(id, label);
        this.positions.append(id, new ViewPosition(width, height));
        this.handler.post(new CreateLabelTask(this, width, height, label));
        return id;
    }

    /**
     * Returns null for unknown ids and for views that are not a LabelView.
     */
    LabelView getLabel(int ID) {
        Log.i("YummUI", "getLabel");
        View textView = this.views.get(ID);
        return textView instanceof LabelView ? (LabelView) textView : null;
    }

    /**
     * Each label setter only posts a task, so the change happens later on the handler's thread.
     * Ids that are unknown or not a LabelView are ignored there.
     */
    public void labelRemoveGradient(int ID) {
        Log.i("YummUI", "labelRemoveGradient - Java");
        this.handler.post(new RemoveGradientTask(this, ID));
    }

    public void labelRemoveInnerShadow(int ID) {
        this.handler.post(new RemoveInnerShadowTask(this, ID));
    }

    public void labelRemoveOutline(int ID) {
        this.handler.post(new RemoveOutlineTask(this, ID));
    }

    public void labelRemoveShadow(int ID) {
        this.handler.post(new RemoveShadowTask(this, ID));
    }

    public void labelSetAlignment(int ID, int align) {
        Log.i("YummUI", "labelSetAlignment");
        this.handler.post(new SetLabelAlignmentTask(this, ID, align));
    }

    public void labelSetColor(int ID, int color) {
        Log.i("YummUI", "labelSetColor - Java");
        this.handler.post(new SetLabelColorTask(this, ID, color));
    }

    public void labelSetFont(int ID, String path, float height) {
        // The log also shows height converted to pixels against the layout width.
        Log.i("YummUI", "labelSetFont - Java " + path + ", " + height + ", x(size)=" + widthFromPercent(height));
        this.handler.post(new SetLabelFontTask(this, ID, path, height));
    }

    public void labelSetGradientEndColor(int ID, int color) {
        Log.i("YummUI", "labelSetGradientEndColor - Java");
        this.handler.post(new SetGradientEndColorTask(this, ID, color));
    }

    public void labelSetGradientEndPoint(int ID, float x, float y) {
        this.handler.post(new SetGradientEndPointTask(this, ID, x, y));
    }

    public void labelSetGradientStartColor(int ID, int color) {
        Log.i("YummUI", "labelSetGradientStartColor - Java");
        this.handler.post(new SetGradientStartColorTask(this, ID, color));
    }

    public void labelSetGradientStartPoint(int ID, float x, float y) {
        this.handler.post(new SetGradientStartPointTask(this, ID, x, y));
    }

    public void labelSetInnerShadowColor(int ID, int color) {
        this.handler.post(new SetInnerShadowColorTask(this, ID, color));
    }

    public void labelSetInnerShadowOffset(int ID, float x, float y) {
        this.handler.post(new SetInnerShadowOffsetTask(this, ID, x, y));
    }

    public void labelSetOutlineColor(int ID, int color) {
        this.handler.post(new SetOutlineColorTask(this, ID, color));
    }

    public void labelSetOutlineWidth(int ID, float width) {
        this.handler.post(new SetOutlineWidthTask(this, ID, width));
    }

    public void labelSetShadowBlur(int ID, float radius) {
        this.handler.post(new SetShadowBlurTask(this, ID, radius));
    }

    public void labelSetShadowColor(int ID, int color) {
        this.handler.post(new SetShadowColorTask(this, ID, color));
    }

    public void labelSetShadowOffset(int ID, float x, float y) {
        this.handler.post(new SetShadowOffsetTask(this, ID, x, y));
    }

    public void labelSetText(int ID, String text) {
        Log.i("YummUI", "labelSetText");
        this.handler.post(new SetLabelTextTask(this, ID, text));
    }

    /**
     * Unknown ids return 0. A pending target's alpha wins over the stored one, and an id without a
     * stored position reports 1.
     */
    public float objectGetAlpha(int ID) {
        Log.i("YummUI", "objectGetAlpha");
        View view = this.views.get(ID);
        if (view == null) {
            return 0.0f;
        }
        ObjectProperties properties = this.properties.get(ID);
        if (properties != null) {
            return properties.position.alpha;
        }
        return getViewPosition(ID).alpha;
    }

    /**
     * Same lookup order as objectGetAlpha; the result is a percent, and an id without a stored
     * position reports 0.
     */
    public float objectGetX(int ID) {
        Log.i("YummUI", "objectGetX");
        View view = this.views.get(ID);
        if (view == null) {
            return 0.0f;
        }
        ObjectProperties properties = this.properties.get(ID);
        if (properties != null) {
            return properties.position.x;
        }
        return getViewPosition(ID).x;
    }

    public float objectGetY(int ID) {
        Log.i("YummUI", "objectGetY");
        View view = this.views.get(ID);
        if (view == null) {
            return 0.0f;
        }
        ObjectProperties properties = this.properties.get(ID);
        if (properties != null) {
            return properties.position.y;
        }
        return getViewPosition(ID).y;
    }

    /**
     * Opens or replaces the pending target with a copy of the current position, so later setters
     * edit the copy and the view stays put until objectStartAnimation. Rotation in the copy
     * restarts at 0, while scale and alpha carry over.
     */
    public void objectPrepareAnimation(int ID) {
        ObjectProperties properties = this.properties.get(ID);
        // Removing and then putting the same key keeps one target per id.
        this.properties.remove(ID);
        if (properties == null) {
            properties = new ObjectProperties();
        }
        ViewPosition p = getViewPosition(ID);
        // A new ViewPosition is built so that editing the target never touches the stored
        // position.
        properties.position = new ViewPosition(p.width, p.height);
        properties.position.x = p.x;
        properties.position.y = p.y;
        properties.position.scaleX = p.scaleX;
        properties.position.scaleY = p.scaleY;
        properties.position.rotation = 0.0f;
        properties.position.alpha = p.alpha;
        this.properties.put(ID, properties);
    }

    /**
     * With a pending target, that target gets rotation 0 and scale 1, and nothing is posted.
     */
    public void objectResetTransform(int ID) {
        View view = this.views.get(ID);
        if (view != null) {
            ObjectProperties properties = this.properties.get(ID);
            if (properties != null) {
                ViewPosition newP = properties.position;
                newP.rotation = 0.0f;
                newP.scaleX = 1.0f;
                newP.scaleY = 1.0f;
                return;
            }
            // Without a target, the stored position is changed in place and a posted task applies
            // it to the view.
            ViewPosition oldP = getViewPosition(ID);
            oldP.rotation = 0.0f;
            oldP.scaleX = 1.0f;
            oldP.scaleY = 1.0f;
            this.handler.post(new ResetObjectTransformTask(this, view, oldP));
        }
    }

    /**
     * Rotation accumulates: 30 then 15 gives 45, on the target if one is pending, else on the
     * stored position and then the view.
     */
    public void objectRotate(int ID, float angle) {
        View view = this.views.get(ID);
        if (view != null) {
            ObjectProperties properties = this.properties.get(ID);
            if (properties != null) {
                properties.position.rotation += angle;
                return;
            }
            ViewPosition p = getViewPosition(ID);
            p.rotation += angle;
            this.handler.post(new RotateObjectTask(this, view, p));
        }
    }

    /**
     * Scale multiplies rather than replaces: 2 followed by 0.5 returns to 1.
     */
    public void objectScale(int ID, float sx, float sy) {
        View view = this.views.get(ID);
        if (view != null) {
            ObjectProperties properties = this.properties.get(ID);
            if (properties != null) {
                properties.position.scaleX *= sx;
                properties.position.scaleY *= sy;
                return;
            }
            ViewPosition p = getViewPosition(ID);
            p.scaleX *= sx;
            p.scaleY *= sy;
            this.handler.post(new ScaleObjectTask(this, view, p));
        }
    }

    /**
     * With a pending target only the target's alpha changes and nothing is posted.
     */
    public void objectSetAlpha(int ID, float alpha) {
        Log.i("YummUI", "objectSetAlpha");
        View view = this.views.get(ID);
        if (view != null) {
            ObjectProperties properties = this.properties.get(ID);
            if (properties != null) {
                properties.position.alpha = alpha;
                return;
            }
            getViewPosition(ID).alpha = alpha;
            this.handler.post(new SetObjectAlphaTask(this, view, alpha));
        }
    }

    /**
     * x and y are percents of the layout and replace the old values rather than adding to them.
     */
    public void objectSetPosition(int ID, float x, float y) {
        Log.i("YummUI", "objectSetPosition");
        View view = this.views.get(ID);
        if (view != null) {
            ObjectProperties properties = this.properties.get(ID);
            if (properties != null) {
                properties.position.x = x;
                properties.position.y = y;
                return;
            }
            ViewPosition p = getViewPosition(ID);
            p.x = x;
            p.y = y;
            this.handler.post(new SetObjectPositionTask(this, view, p));
        }
    }

    /**
     * Does nothing for unknown ids or without a pending target. The target is removed before
     * posting, so each prepared animation starts once and later setters act on the view again.
     */
    public void objectStartAnimation(int ID, float delay, float duration, int ease) {
        View view = this.views.get(ID);
        if (view != null) {
            ObjectProperties properties = this.properties.get(ID);
            if (properties != null) {
                this.properties.remove(ID);
                ViewPosition p = getViewPosition(ID);
                // delay and duration are in seconds, and ease selects the interpolator inside
                // AnimateObjectTask.
                this.handler.post(new AnimateObjectTask(this, ease, view, duration, properties, delay, p));
            }
        }
    }

    public void setScoreListener(YummListener listener) {
        this.listener = listener;
    }

    /**
     * Only images created after this call use the new scale.
     */
    public void setUIScale(float scale) {
        this.uiScale = scale;
    }

    /**
     * A pending animation target, held between objectPrepareAnimation and objectStartAnimation.
     */
    final class ObjectProperties {
        /**
         * Replaced on every prepare call, so there is at most one target per id.
         */
        ViewPosition position;
    }

    /**
     * Position and size in percent of this layout, plus the transform applied to the view.
     */
    final class ViewPosition {
        /**
         * x, y, width and height are percents of the layout; scale and alpha apply on top, and
         * rotation is in degrees.
         */
        float x;
        float y;
        float width;
        float height;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        float rotation = 0.0f;
        float alpha = 1.0f;

        ViewPosition(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }
}
