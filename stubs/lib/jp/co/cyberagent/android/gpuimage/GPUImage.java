/*
 * Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), an OpenGL renderer that can't run
 * under Robolectric. It renders nothing: every image passes through unchanged, whatever filter is set.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {

	private Bitmap image;

	public GPUImage(Context context) {
	}

	public void setFilter(GPUImageFilter filter) {
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public Bitmap getBitmapWithFilterApplied() {
		return image;
	}

	/** Answers the listener once per filter, in the list's order, on the calling thread. */
	public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
			ResponseListener<Bitmap> listener) {
		for (int i = 0; i < filters.size(); i++) {
			listener.response(bitmap);
		}
	}

	public interface ResponseListener<T> {
		void response(T item);
	}
}
