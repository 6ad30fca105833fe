package com.baidu.adt.hmi.taxihailingandroid.widget.enforceanimate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.baidu.adt.hmi.taxihailingandroid.utils.Util;

import java.lang.ref.SoftReference;

/**
 * One shared frame-by-frame animator; calling getInstance with arguments rebinds it to a new frame
 * array, frame rate and ImageView, replacing the previous binding.
 */
public class AnimationsContainer {
	public int FPS = 25;

	private Context mContext;

	private int[] mFrames; 				// animation frames
	private int mIndex; 					// current frame
	private boolean mShouldRun; 			// true if the animation should continue running.
											// Used to stop the animation
	private boolean mIsRunning; 			// true if the animation currently is running.
											// prevents starting the animation twice
	private SoftReference<ImageView> mSoftReferenceImageView; 	// Used to prevent holding ImageView when it should be dead.

	private Handler mHandler;
	private int mDelayMillis;
	private int resId;
	private OnAnimationStoppedListener mOnAnimationStoppedListener;

	private static AnimationsContainer mInstance;

	private BitmapFactory.Options mBitmapOptions;
	private Bitmap mBitmap = null;

	/** Get singleton instance */
	public static AnimationsContainer getInstance(int resId, int fps, ImageView img) {
		if(mInstance == null) {
			mInstance = new AnimationsContainer();
		}
		mInstance.reInit(resId, fps, img);
		return mInstance;
	}

	/** Get singleton instance */
	public static AnimationsContainer getInstance() {
		if(mInstance == null) {
			mInstance = new AnimationsContainer();
		}
		return mInstance;
	}

	/** Init the Container */
	private AnimationsContainer() {
		mContext = Util.getApplication();
		mHandler = new Handler();
	}

	private void reInit(int resId, int fps, ImageView img){
		this.resId = resId;
		FPS = fps;
		// translate FPS to millis between frames
		mDelayMillis = 1000 / fps;

		// The array resource must hold at least one frame, because frame 0 is shown at once and
		// sizes the shared bitmap.
		mFrames = mInstance.getData(resId);

		// set the ImageView member as a SoftRefrence
		img.setImageResource(mFrames[0]);
		mSoftReferenceImageView = new SoftReference<>(img);

		// The shared bitmap is sized only once, from the first frame array ever loaded, and later
		// calls keep that size.
		if (mBitmap == null) { // create bitmap config based on first frame
			// load the first frame of animation to get our bitmap width and height.
			mBitmapOptions = new BitmapFactory.Options();
			// this options will make decoding only the dimantions
			// of the picture not the pixels themselves (for quick loading)
			mBitmapOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(img.getResources(), mFrames[0],  mBitmapOptions);

			// create bitmap in the width and height of original pic
			mBitmap = Bitmap.createBitmap(
					mBitmapOptions.outWidth,
					mBitmapOptions.outHeight,
					Bitmap.Config.ARGB_8888);

			////////////////////////////////////////////////////////////////////////////////
			// we need to set the options to contain our bitmap and tell it how to sample.
			// the default we will use is 1 (ALL PIXELS SAMPLING)
			// the bigger this value is the less sample we will get from the image
			// value 2 will reduce our image to one forth
			////////////////////////////////////////////////////////////////////////////////
			mBitmapOptions = new BitmapFactory.Options();
			// Decoding into inBitmap reuses one buffer for every frame instead of allocating a
			// bitmap each tick; reuse needs inMutable.
			mBitmapOptions.inBitmap = mBitmap;
			mBitmapOptions.inMutable = true;
			mBitmapOptions.inSampleSize = 1;
		}

		// -1 so the first getNext returns frame 0.
		mIndex = -1;
		mShouldRun = false;
		mIsRunning = false;
	}

	/** Returns the next frame resource, or 0 once all frames have been shown. */
	private int getNext() {
		mIndex++;
		if (mIndex >= mFrames.length) {
			return 0;
		}
		return mFrames[mIndex];
	}

	/** Start the animation, if already running, ignore.  */
	synchronized public void start() {
		// prevents the animation start twice
		mShouldRun = true;
		if (mIsRunning) {
			return;
		}
		// Clearing a pending post first keeps only one callback chain queued.
		mHandler.removeCallbacks(runnable);
		mHandler.post(runnable);
	}

	/** Stops the animation */
	synchronized public void stop() {
		mShouldRun = false;
	}

	/** Shows the next frame and reschedules itself until stopped */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			ImageView imageView = mSoftReferenceImageView.get();
			if (!mShouldRun || imageView == null) {
				mIsRunning = false;
				if (mOnAnimationStoppedListener != null) {
					mOnAnimationStoppedListener.animationStopped();
				}
				return;
			}

			mIsRunning = true;
			// The next tick is scheduled before decoding, so decode time does not stretch the
			// interval. After the last frame, the next tick sees mShouldRun false, then clears
			// mIsRunning and notifies the listener.
			mHandler.postDelayed(this, mDelayMillis);

			// While the view is hidden the index does not advance, so the animation pauses rather
			// than skipping frames.
			if (imageView.isShown()) {
				int imageRes = getNext();
				if (imageRes == 0) {
					mShouldRun = false;
					return;
				}
				Bitmap bitmap = null;
				if (mBitmap != null) {
					try {
						bitmap = BitmapFactory.decodeResource(imageView.getResources(), imageRes, mBitmapOptions);
					} catch (Exception e) {
						e.printStackTrace();
						bitmap = null;
					}

					// check if failed to decode in previous step.
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						// If decoding fails, fall back to loading the resource directly and drop
						// the shared bitmap; all later frames take the setImageResource path.
						imageView.setImageResource(imageRes);
						mBitmap.recycle();
						mBitmap = null;
					}
				} else {
					imageView.setImageResource(imageRes);
				}
			}
		}
	};

	public interface OnAnimationStoppedListener {
		void animationStopped();
	}

	/**
	 * Only stores the values; the frames and delay change on the next reInit.
	 */
	public void setResId(int resId, int fps){
		this.resId = resId;
		this.FPS = fps;
	}
	private int[] getData(int resId){
		TypedArray ta = mContext.getResources().obtainTypedArray(resId);
		int len = ta.length();
		int[] resIds = new int[ta.length()];
		for (int i = 0; i < len; i++) {
			// Entries that are not resources become 0, which getNext treats as the end of the
			// animation.
			resIds[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
		return resIds;
	}
}
