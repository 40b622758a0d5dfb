/*
 * Gives each child view, as it is added, a click listener that reports the child's current
 * position and the view to one settable listener.
 */
package welteVan.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** The banner of the exit dialog: its children are the banner images, each one a tap target. */
public class BannerLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int index, View view);
    }

    private OnItemClickListener onItemClickListener;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so the listener can be set after the children are added;
                // with no listener set, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(indexOfChild(v), v);
                }
            }
        });
    }
}
