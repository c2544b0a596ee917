// Stand-in for DirectionalViewPager, a ViewPager that pages horizontally or vertically, which no
// registry serves. Horizontal is the plain ViewPager; vertical turns each page's slide from the
// x axis to the y axis and swaps the touch events' x and y, so swiping up goes to the next page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DirectionalViewPager extends ViewPager {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int mOrientation = HORIZONTAL;

	private final PageTransformer mVerticalTransformer = new PageTransformer() {
		@Override
		public void transformPage(View page, float position) {
			page.setTranslationX(-position * page.getWidth());
			page.setTranslationY(position * page.getHeight());
		}
	};

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
		setPageTransformer(false, orientation == VERTICAL ? mVerticalTransformer : null);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationX(0);
			getChildAt(i).setTranslationY(0);
		}
		transformPages();
	}

	public int getOrientation() {
		return mOrientation;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		transformPages();
	}

	/**
	 * ViewPager moves its pages through the transformer only while it scrolls; pages laid out
	 * otherwise are placed here, the way ViewPager does it.
	 */
	private void transformPages() {
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		if (mOrientation != VERTICAL || width <= 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			mVerticalTransformer.transformPage(child, (float) (child.getLeft() - getScrollX()) / width);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mOrientation == HORIZONTAL) {
			return super.onInterceptTouchEvent(ev);
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(mOrientation == HORIZONTAL ? ev : swapXY(ev));
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		return ev;
	}
}
